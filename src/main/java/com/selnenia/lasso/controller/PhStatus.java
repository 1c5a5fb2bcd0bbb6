package com.selnenia.lasso.controller;

/**
 * This interface provides an internal notification
 * call back mechanism for Platform Harvesting.
 * 
 * There is a callback function defined for Send File Chunk
 * and Commit Chunk File SW Ver.
 */
public interface PhStatus {
	/**
	 * @name
	 * 	InitFileTransferCallback
	 * 
	 * @description
	 *  Callback for a file transfer initialisation
	 */
	void InitFileTransferCallback();
	/**
	 * @name 
	 * 	SendFileChunkCallback
	 * 
	 * @description
	 * 	Callback invoked after a Send File Chunk
	 * 	message has been handled
	 * 
	 * @parameters
	 * 	@param data		Structure sent to the function containing the 
	 * 					data from the status
	 */
	void SendFileChunkCallback(SendFileChunkData data);

	/**
	 * @name 
	 * 	CommitChunkFileCallback
	 * 
	 * @description
	 * 	Callback invoked after a Commit Chunk File SW Ver
	 * 	message has been handled
	 * 
	 * @parameters
	 * 	@param data		Structure sent to the function containing the 
	 * 					data from the status
	 */
	void CommitChunkFileCallback(CommitChunkFileSWVerData data);
}
