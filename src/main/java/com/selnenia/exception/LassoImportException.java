package com.selnenia.exception;

/**
 * This exception is thrown for all the exception scenarios which occur during
 * LassoImport process.
 * 
 */
public class LassoImportException extends Exception {

	private static final long serialVersionUID = 1L;

	public LassoImportException() {
		super();
	}

	public LassoImportException(String msg) {
		super(msg);
	}

}
