package com.selnenia.lasso.device;

import com.selnenia.collectionengine.devicemanagement.DeviceInfo;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;

/**
 * This class contains the results associated with a completed
 * DeviceRequest.
 *
 */
public class LassoDeviceResult {
	private LassoDeviceEntity device 		= null;
	private LassoDeviceMgr.Operation operation		= null;
	private LassoDeviceMgr.Status status			= null; 
	private DeviceInfo deviceInfo   = null;
	private int returnCode			= 0;
	private String message			= null;
	private String logFile			= null;
	private String resultDir		= null;
	private boolean isNewBridge     = false;
	
	/**
	 * Constructor
	 */
	public LassoDeviceResult() {
		deviceInfo = new DeviceInfo();
	}
	
	

	/**
	 * @return the device
	 */
	public LassoDeviceEntity getDevice() {
		return device;
	}

	public void setDevice(LassoDeviceEntity lDeviceEntity){
		
		this.device = lDeviceEntity;
		
	}
	/**
	 * @return the lasso id of the device, or an empty string if no device is set
	 */
	public String getLassoId() {
		
		if(device!=null){
			return device.getLassoId();
		}
		
		return "";
	}

	/**
	 * @return the operation
	 */
	public LassoDeviceMgr.Operation getOperation() {
		return operation;
	}

	/**
	 * @param operation the operation to set
	 */
	public void setOperation(LassoDeviceMgr.Operation operation) {
		this.operation = operation;
	}

	/**
	 * @return the status
	 */
	public LassoDeviceMgr.Status getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(LassoDeviceMgr.Status status) {
		this.status = status;
	}

	/**
	 * @return the returnCode
	 */
	public int getReturnCode() {
		return returnCode;
	}

	/**
	 * @param returnCode the returnCode to set
	 */
	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message != null ? message : "";
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the resultDir
	 */
	public String getResultDir() {
		return resultDir;
	}

	/**
	 * @param resultDir the resultDir to set
	 */
	public void setResultDir(String resultDir) {
		this.resultDir = resultDir;
	}


	/**
	 * @return the logFile
	 */
	public String getLogFile() {
		return logFile;
	}


	/**
	 * @param value the logFile to set
	 */
	public void setlogFile(String value) {
		this.logFile = value;
	}
	
	/**
	 * Override toString for debugging
	 */
	@Override
	public String toString(){
		return toString(" ");
	}

	/**
	 * Overload to accept a different line delimiter
	 * @param pDelim
	 * @return
	 */
	public String toString(String pDelim){
		return (
				"DeviceResult:" +
				pDelim + "EntityId: " + this.getLassoId() + 
				pDelim + "Operation: " + this.getOperation().toString() + 
				pDelim + "Status: " + this.getStatus().toString() + 
				pDelim + "Return Code: " + this.getReturnCode() + 
				pDelim + "Message: " + this.getMessage() +
				pDelim + "Result Directory: " + (this.getResultDir() == null ? "null" : this.getResultDir()) +
				pDelim + "Log File: " + (this.getLogFile() == null ? "null" : this.getLogFile())
				);
		
	}


	public void setDeviceInfo(DeviceInfo ldeviceInfo) {
		this.deviceInfo=ldeviceInfo;
	}
	public DeviceInfo getDeviceInfo(){
		return deviceInfo;
	}



	public void setIsNewBridge(boolean bridge) {
		this.isNewBridge=bridge;
	}

	public boolean getIsNewBridge(){
		return isNewBridge;
	}
	
}
