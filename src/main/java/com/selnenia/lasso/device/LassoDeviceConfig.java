package com.selnenia.lasso.device;

import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.io.LassoIOAdaptorFactory;

/**
* This class holds all of the command information and arguments needed
* to perform an operation against a specified type of device. Command 
* string is the command line that will be passed to the target IOAdaptor
* for exectution.
*/
public class LassoDeviceConfig{
	private String type				= null;
	private String subType			= null;
	private LassoDeviceMgr.Operation operation		= null;
	private LassoIOAdaptorFactory.AdaptorType adaptorType = null;
	private String command			= null;
	
	
	/**
	 * Constructor
	 * @param pType
	 * @param pSubType
	 * @param pOperation
	 * @param pAdaptorType
	 * @param pCommand
	 */
	public LassoDeviceConfig(
			String pType,
			String pSubType,
			LassoDeviceMgr.Operation pOperation,
			LassoIOAdaptorFactory.AdaptorType pAdaptorType,
			String pCommand) 
	{
		setType(pType);
		setSubType(pSubType);
		setOperation(pOperation);
		setAdaptorType(pAdaptorType);
		setCommand(pCommand);
	}
	
	
	/**
	 * Constructor
	 */
	public LassoDeviceConfig() {	}


	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param value the type to set
	 */
	public void setType(String value) {
		type = value;
	}

	/**
	 * @return the subType
	 */
	public String getSubType() {
		return subType;
	}

	/**
	 * @param value the subType to set; an empty value is stored as null
	 */
	public void setSubType(String value) {
		if((value == null) || (value.equals(""))){
			subType = null;
		}else{
			subType = value;
		}
	}

	/**
	 * @return the operation
	 */
	public LassoDeviceMgr.Operation getOperation() {
		return operation;
	}

	/**
	 * @param value the operation to set
	 */
	public void setOperation(LassoDeviceMgr.Operation value) {
		operation = value;
	}

	/**
	 * Overload to handle String
	 * @param value
	 * @throws LassoDataException
	 */
	public void setOperation(String value) throws LassoDataException{
		try{
			operation = LassoDeviceMgr.Operation.valueOf(value.toUpperCase());
			
		}catch (Exception e){
			throw new LassoDataException("Invalid Device Operation: "+value);
		}
	}
	
	/**
	 * @return the adaptorType
	 */
	public LassoIOAdaptorFactory.AdaptorType getAdaptorType() {
		return adaptorType;
	}

	/**
	 * @param value the adaptorType to set
	 */
	public void setAdaptorType(LassoIOAdaptorFactory.AdaptorType value) {
		adaptorType = value;
	}
	
	/**
	 * Overload to support String
	 * @param value
	 */
	public void setAdaptorType(String value) throws LassoDataException{
		try{
			adaptorType = LassoIOAdaptorFactory.AdaptorType.valueOf(value.toUpperCase());
			
		}catch (Exception e){
			throw new LassoDataException("Invalid Device Adaptor Type: "+value);
		}
	}

	/**
	 * @return the command
	 */
	public String getCommand() {
		return command;
	}

	/**
	 * @param value the command to set
	 */
	public void setCommand(String value) {
		this.command = value;
	}

	
	/**
	 * Return a key that can be used as an index
	 * @return
	 */
	public String getKey(){
		return genKey(type, subType, operation);
	}
	
	
	/**
	 * Static method that generates a key value based on the parameters
	 * passed.
	 * @return
	 */
	public static String genKey(String pType, String pSubType, LassoDeviceMgr.Operation pOperation){
		StringBuilder sbKey = new StringBuilder();
		if(pType != null){
			sbKey.append(pType);
		}
		
		sbKey.append(':');
		
		if(pSubType != null){
			sbKey.append(pSubType);
		}
		
		sbKey.append(':');
		
		if(pOperation != null){
			sbKey.append(pOperation.toString());
		}
		
		return sbKey.toString();
		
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
				"LassoDeviceConfig:" + pDelim +  
				"Type: " +	this.getType() +
				pDelim + "SubType: " + this.getSubType() +
				pDelim + "Operation: " + this.getOperation().toString() + 
				pDelim + "Adaptor Type: " + this.getAdaptorType().toString() +
				pDelim + "Command: " + this.getCommand()
				);
		
	}
	
}
