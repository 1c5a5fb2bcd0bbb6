package com.selnenia.exception;

/**
 * This exception is thrown when the user cancels a collection or validation
 * while it is running.
 *
 */
public class CancelledException extends Exception {

	private boolean doCleanup = false;

	public CancelledException() {
	}

	public CancelledException(boolean cleanup) {
		this.doCleanup = cleanup;
	}

	/**
	 * Indicates if it is necessary to perform any cleanup operations.
	 * @return true if cleanup required, false if not
	 */
	public boolean requireCleanup() {
		return doCleanup;
	}
}
