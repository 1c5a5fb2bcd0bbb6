/*
 * Checked exception that passes an optional message straight to the Exception constructor.
 */
package com.selnenia.exception;

public class LassoDeviceXmlException extends Exception {	
	
	public LassoDeviceXmlException() {
        super();
	}
    public LassoDeviceXmlException(String message) {
        super(message);
    }
    
	
}
