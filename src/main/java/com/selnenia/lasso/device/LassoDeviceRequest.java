package com.selnenia.lasso.device;

import com.selnenia.lasso.dellentity.LassoDeviceEntity;

/**
 * This class holds information related to a device request. This
 * information provide back to the requester of an operation when complete.
 *
 */
public class LassoDeviceRequest {
	private LassoDeviceEntity device			= null; 
	private LassoDeviceMgr.Operation operation	= null;
	private String resultDir				= null;
	private LassoDeviceObserver observer	= null;
	private LassoDeviceWorker worker		= null;
	
	/**
	 * Constructor
	 */
	public LassoDeviceRequest() {
	}


	/**
	 * @return the device
	 */
	public LassoDeviceEntity getDevice() {
		return device;
	}


	/**
	 * @param value the device to set
	 */
	public void setDevice(LassoDeviceEntity value) {
		device = value;
	}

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
	 * @param pOperation the operation to set
	 */
	public void setOperation(LassoDeviceMgr.Operation pOperation) {
		this.operation = pOperation;
	}
	

	/**
	 * @return the observer
	 */
	public LassoDeviceObserver getObserver() {
		return observer;
	}


	/**
	 * @param value the observer to set
	 */
	public void setObserver(LassoDeviceObserver value) {
		this.observer = value;
	}
	
	/**
	 * @return the resultDir
	 */
	public String getResultDir() {
		return resultDir;
	}


	/**
	 * @param pResultDir the resultDir to set
	 */
	public void setResultDir(String pResultDir) {
		this.resultDir = pResultDir;
	}

	/**
	 * @return the worker
	 */
	public LassoDeviceWorker getWorker() {
		return worker;
	}
	/**
	 * @param worker the worker to set
	 */
	public void setWorker(LassoDeviceWorker worker) {
		this.worker = worker;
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
				"DeviceRequest:" +
				pDelim + "Device: " + this.getLassoId() + 
				pDelim + "Operation: " + this.getOperation().toString() + 
				pDelim + "Result Directory: " + (this.getResultDir() == null ? "null" : this.getResultDir())
				);
		
	}
}
