/*
 * Checked exception with an optional message; the no-argument form leaves the message null.
 */
package com.selnenia.exception;

public class DellTransformException extends Exception {

	public DellTransformException(){
		super();
	}
	
	public DellTransformException(String msg){
		super(msg);
	}
		
}
