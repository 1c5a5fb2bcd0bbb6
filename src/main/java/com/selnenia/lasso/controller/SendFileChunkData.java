package com.selnenia.lasso.controller;

/**
 * @description
 * 	Data passed through the SendFileChunkCallback function.
 */
public class SendFileChunkData {

	// Variables
	public byte[] fileData;
	/**
	 * The fileData above must be one whole zlib stream; partial data is rejected.
	 */
	public int actualSize;
	// File ID
	public int fileID;
	// The serial number of the system
	public int systemSN;
}
