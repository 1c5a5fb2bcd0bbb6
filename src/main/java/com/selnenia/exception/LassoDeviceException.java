/*
 * Checked exception; the no-argument constructor leaves getMessage returning null.
 */
package com.selnenia.exception;

public class LassoDeviceException extends Exception {	
	
	public LassoDeviceException() {
        super();
	}
    public LassoDeviceException(String message) {
        super(message);
    }
    
	
}
