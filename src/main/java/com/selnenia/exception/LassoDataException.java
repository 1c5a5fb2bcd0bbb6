/*
 * Checked exception; the message constructor stores text returned later by getMessage.
 */
package com.selnenia.exception;

public class LassoDataException extends Exception {

	private static final long serialVersionUID = 1L;
	
	public LassoDataException(){
		super();
	}
	
	public LassoDataException(String msg){
		super(msg);
	}
	
}
