package com.selnenia.lasso.io;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.device.LassoDeviceObserver;

import java.io.File;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public abstract class BaseAdaptor implements LassoIOAdaptorInterface{
	
	private AdaptorStatus status				     = null;
	private OutputStreamWriter outputStreamWriter    = null;
	private PrintWriter outputPrintWriter		     = null;
	private OutputStreamWriter errorStreamWriter     = null;
	private PrintWriter errorPrintWriter		 	 = null;
	private Exception adaptorException			     = null;
	private String entityId                          = null;
	private LassoDeviceObserver observer             = null;
	
	protected String command					     = null;
	protected String[] args						     = null;
	
	
	/**
	 * Constructor. Store the entity id and the observer that receives
	 * output and error lines.
	 */
	public BaseAdaptor(String pEntityId, LassoDeviceObserver pObserver) {
		entityId = pEntityId;
		observer = pObserver;
	}


	/**
	 * Set the command to run. Don't allow it to be set while the adaptor
	 * is in a running state.
	 */
	@Override
	public void setCommand(String pCommand) throws DellIOException {
		this.checkStatus(AdaptorStatus.RUNNING, "setCommand");
		command = pCommand;		
	}

	/**
	 * Set the arguments for the command. Don't allow it to be set while 
	 * the adaptor is in a running state.
	 */
	@Override
	public void setArgs(String[] pArgs) throws DellIOException {
		this.checkStatus(AdaptorStatus.RUNNING, "setArgs");
		args = pArgs;		
	}

	
	@Override
	public void setOutput(OutputStreamWriter pWriter) throws DellIOException{
		this.checkStatus(AdaptorStatus.RUNNING, "setOutput");
		outputStreamWriter = pWriter;
	}
	
	/**
	 * Set the file to be used for standard output
	 * @param pFile
	 * @throws DellIOException 
	 */
	@Override
	public void setOutput(File pFile) throws DellIOException{
		this.checkStatus(AdaptorStatus.RUNNING, "setOutput");
		
		try {
			if(pFile.exists()){
				pFile.delete();
			}
			pFile.createNewFile();
			outputPrintWriter = new PrintWriter(pFile);
			
		}catch (Exception e){
			throw new DellIOException(e.toString());			
		}
	}
	
	
	@Override
	public void setError(OutputStreamWriter pWriter) throws DellIOException{
		this.checkStatus(AdaptorStatus.RUNNING, "setError");
		errorStreamWriter = pWriter;
	}
	
	/**
	 * Set the file to be used for error output
	 * @param pFile
	 * @throws DellIOException 
	 */
	@Override
	public void setError(File pFile) throws DellIOException {
		
		this.checkStatus(AdaptorStatus.RUNNING, "setError");
		
		try {
			if(pFile.exists()){
				pFile.delete();
			}
			pFile.createNewFile();
			errorPrintWriter = new PrintWriter(pFile);
			
		}catch (Exception e){
			throw new DellIOException(e.toString());			
		}
	}
	
	
	
	/**
	 * Validate that the adaptor can start execution. If it can, set the status
	 * RUNNING before executing the command
	 * @throws DellIOException
	 */
	@Override
	public void execute() throws DellIOException {
		
		this.checkStatus(AdaptorStatus.RUNNING, "execute");
		this.setStatus(AdaptorStatus.RUNNING); 
		this.executeCommand();
	}
	
	/**
	 * This method must be implemented by its child classes. Its intent is to 
	 * manage the execution of the requested command.
	 * @throws DellIOException
	 */
	protected abstract void executeCommand() throws DellIOException;

	
	/**
	 * @return the status
	 */
	@Override
	public AdaptorStatus getStatus() {
		return status;
	}


	/**
	 * @param pStatus the status to set
	 */
	protected void setStatus(AdaptorStatus pStatus) {
		this.status = pStatus;
	}

	
	
	/**
	 * @param pException the adaptorException to set
	 */
	protected void setAdaptorxception(Exception pException) {
		this.adaptorException = pException;
	}


	/**
	 * @return the message of the adaptor exception, or null if none was set
	 */
	@Override
	public String getMessage() {
		
		if(adaptorException != null){
			return adaptorException.getMessage();
		}
		
		return null;
	}


	/**
	 * @throws DellIOException
	 */
	@Override
	public void reset() throws DellIOException {
		this.checkStatus(AdaptorStatus.RUNNING, "reset");
		status = AdaptorStatus.INITIALIZED;
		command = null;
		args = null;
		outputStreamWriter = null;
		outputPrintWriter = null;
	    errorStreamWriter = null;
		errorPrintWriter = null;
		adaptorException = null;	
	}

	
	/**
	 * Check to see if the Adaptor is currently in the specified status. 
	 * Throw an exception if so
	 * @param pStatus
	 * @param pCall
	 * @throws DellIOException
	 */
	protected void checkStatus( AdaptorStatus pStatus, String pCall) throws DellIOException{
		if (status == pStatus){
			throw new DellIOException(pCall+" call not allowed while adaptor has status of"+pStatus.toString());
		}
	}
	
	/**
	 * Calls by command specific implementations of this class to send output.
	 * If the outputFile was set, each line will get outputted to a file.
	 * @param pString
	 * @throws DellIOException
	 */
	protected void writeOutput(String pString) throws DellIOException{
		try{
		    if(outputStreamWriter != null){
		    	outputStreamWriter.write(pString);
		    	outputStreamWriter.flush();
		    }
		    
		    if(outputPrintWriter != null){
		    	outputPrintWriter.println(pString);
		    	outputPrintWriter.flush();
		    }
		    
		    if(observer != null){
		    	observer.formatLogMessage(entityId, pString);
		    }
		    
		}catch (Exception e){
			throw new DellIOException(e.toString());	
		}
	}
	
	/**
	 * Calls by command specific implementations of this class to close output.
	 * @throws DellIOException
	 */
	protected void closeOutput() throws DellIOException{
		try{
		    if(outputStreamWriter != null){
		    	outputStreamWriter.close();
		    }
		    
		    if(outputPrintWriter != null){
		    	outputPrintWriter.close();
		    }
		    
		}catch (Exception e){
			throw new DellIOException(e.toString());	
		}
	}
	
	/**
	 * Calls by command specific implementations of this class to send error.
	 * If the ErrorFile was set, each line will get outputted to a file.
	 * @param pString
	 * @throws DellIOException
	 */
	protected void writeError(String pString) throws DellIOException{
		try{
		    if(errorStreamWriter != null){
		    	errorStreamWriter.write(pString);
		    	errorStreamWriter.flush();
		    }
		    
		    if(errorPrintWriter != null){
		    	errorPrintWriter.println(pString);
		    	errorPrintWriter.flush();
		    }
		    
		    if(observer != null){
		    	observer.formatLogMessage(entityId, pString);
		    }
		    
		    if(errorStreamWriter == null && errorPrintWriter == null){
		    	writeOutput("ERROR: "+pString);
		    }
		}catch (Exception e){
			throw new DellIOException(e.toString());	
		}
	}
	
	/**
	 * Calls by command specific implementations of this class to close error output.
	 * @throws DellIOException
	 */
	protected void closeError() throws DellIOException{
		try{
		    if(errorStreamWriter != null){
		    	errorStreamWriter.close();
		    }
		    
		    if(errorPrintWriter != null){
		    	errorPrintWriter.close();
		    }
		    
		}catch (Exception e){
			throw new DellIOException(e.toString());	
		}
	}
	

}
