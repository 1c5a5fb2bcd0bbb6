/*
 * Checked exception with an optional message, which throwing methods must declare or catch.
 */
package com.selnenia.exception;

public class DellIOException extends Exception {
	private static final long serialVersionUID = 1L;

	public DellIOException(){
		super();
	}
	
	public DellIOException(String msg){
		super(msg);
	}
	
}
