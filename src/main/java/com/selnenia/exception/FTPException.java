/*
 * Checked exception whose two constructors pass an optional detail message to Exception.
 */
package com.selnenia.exception;

public class FTPException extends Exception 
{
	private static final long serialVersionUID = 1L;

	public FTPException ()
	{
		super();
	}
	
	public FTPException (String msg)
	{
		super (msg);
	}
	
}
