package com.selnenia.lasso.io;

import com.selnenia.exception.DellIOException;

import java.io.File;
import java.io.OutputStreamWriter;

/**
 * I/O Adaptors provide an interface between the Worker classes and execution
 * of the various command lines configured by the Configuration Controller. 
 *
 */
public interface LassoIOAdaptorInterface {
	

	public enum AdaptorStatus { INITIALIZED, RUNNING, ERROR, COMPLETED };
	
	
	/**
	 * This method is called by the Worker class to configure the command line
	 * that is to be processed IO specific entity.
	 * @param pCommand
	 * @throws DellIOException
	 */
	public void setCommand(String pCommand) throws DellIOException;

	
	/**
	 * This method is optionally invoked to set/override arguments to the Adaptors. 
	 * If this method is not invoked, the Adaptor is responsible for stripping the
	 * arguments off the command string for execution.
	 * @param pArgs
	 * @throws DellIOException
	 */
	public void setArgs(String[] pArgs) throws DellIOException;
	
	
	/**
	 * This method allows the caller specify an OutputStreamWriter to be associated
	 * with any output that would be sent to stdout. 
	 * @param pStream
	 * @throws DellIOException
	 */
	public void setOutput(OutputStreamWriter pStream) throws DellIOException;
	
	
	/**
	 * This method allows the caller specify a file to be associated
	 * with any output that would be sent to stdout. 
	 * @param pFile
	 * @throws DellIOException
	 */
	public void setOutput(File pFile) throws DellIOException;
	
	/**
	 * This method allows the caller specify an OutputStreamWriter to be associated
	 * with any output that would be sent to stderr. 
	 * @param pStream
	 * @throws DellIOException
	 */
	public void setError(OutputStreamWriter pStream) throws DellIOException;
	
	/**
	 * This method allows the caller specify a file to be associated
	 * with any output that would be sent to stderr. 
	 * @param pFile
	 * @throws DellIOException
	 */
	public void setError(File pFile) throws DellIOException;
	
	
	/**
	 * This is the method that actually kicks-off the execution of the
	 * configured command.
	 * @throws DellIOException
	 */
	public void execute() throws DellIOException;
	
	
	/**
	 * This method will return the status of command execution
	 * @return instance of AdaptorStatus
	 */
	public AdaptorStatus getStatus();
	
	
	/**
	 * Retrieve any Adaptor specific messages
	 * @return
	 */
	public String getMessage();
	
	
	/**
	 * This method will reset the adaptor back to its original state
	 * so the same Adaptor can be used again.
	 * @throws DellIOException
	 */
	public void reset() throws DellIOException;

}
