/*
 * Keeps per-device results of validation and collection runs in maps keyed by each device's lasso
 * id, plus separate in-progress placeholder entries, and folds the finished collection results and
 * an upload error code into one process exit value. Each save keys its result by getLassoId, so a
 * later save for the same id replaces the earlier one. getExitValue reads only the finished
 * collection map and uploadErrorCode, which is set on its own through
 * setCollectionUploadErrorCode.
 */
package com.selnenia.lasso.controller;

import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.device.LassoDeviceMgr;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;

import java.io.File;
import java.util.HashMap;

/**
 * This class contains the results of Lasso collections.
 * Results contain the exit code and result string, like stdout/stderr.
 * 
 * 
 */
public class LassoResults {
	
	// For validation
	private HashMap<String, LassoDeviceResult> validationResults = new HashMap<String, LassoDeviceResult>();
	
	private static final LassoLogger logger = new LassoLogger(LassoResults.class);
	
	/**
	 * Stays 0 unless set, and getExitValue only looks at it when at least one collection result
	 * exists.
	 */
	private int uploadErrorCode = 0;
			
	
	public void setCollectionUploadErrorCode (int value) {
		uploadErrorCode = value;
	}
	
	public LassoDeviceResult getValidationResult(String lassoId) {
		return validationResults.get(lassoId);
	}
	
	public void saveValidationResult(LassoDeviceResult pResult) {
		validationResults.put(pResult.getLassoId(), pResult);
	}
	
	public void removeValidationResult(String lassoId) {
		validationResults.remove(lassoId);
	}

	
	// For collection
	private HashMap<String, LassoDeviceResult> collectionResults = new HashMap<String, LassoDeviceResult>();
	
	public LassoDeviceResult getCollectionResult(String lassoId) {
		return collectionResults.get(lassoId);
	}
	public HashMap<String, LassoDeviceResult> getAllCollectionResult() {
		// Returns the field itself, so a caller that adds or removes entries changes the map that
		// hasCollectionResults and getExitValue read.
		return collectionResults;
	}
	
	public void saveCollectionResult(LassoDeviceResult pResult) {
		collectionResults.put(pResult.getLassoId(), pResult);
	}
	public void removeCollectionResult(String lassoId) {
		collectionResults.remove(lassoId);
	}
	
	public boolean hasCollectionResults() {
		return !collectionResults.isEmpty();
	}
	
	// for collection in progress:
	private HashMap<String, LassoDeviceResult> collectionInProgressResults = new HashMap<String, LassoDeviceResult>();
	private HashMap<String, LassoDeviceResult> validationInProgressResults = new HashMap<String, LassoDeviceResult>();
	public LassoDeviceResult getCollectionInProgressResult (String lassoId) {
		return collectionInProgressResults.get(lassoId);
	}
	public LassoDeviceResult getValidationInProgressResult (String lassoId) {
		return validationInProgressResults.get(lassoId);
	}
	public void saveCollectionInProgressResult(LassoDeviceEntity device, String resultDir, String logsDir) {
		if(device == null) return;
		LassoDeviceResult resultData = new LassoDeviceResult();
		resultData.setDevice(device);
		resultData.setOperation(LassoDeviceMgr.Operation.COLLECT);
		// Need to generate output and log file names
		File logFile = new File(logsDir+File.separator+device.getType()+"_"+device.getSubType()+"_"+device.getHostName()+"_"+LassoDeviceMgr.Operation.COLLECT.toString()+".log");
		// The log name is type_subtype_host, then an underscore, the operation's string form and
		// ".log", under logsDir.
		resultData.setlogFile(logFile.getAbsolutePath());
		// The result directory uses the same type_subtype_host stem without the operation, so a
		// device's collect and validate entries point at the same directory.
		resultDir = resultDir+File.separator+device.getType()+"_"+device.getSubType()+"_"+device.getHostName();
		resultData.setResultDir(resultDir);
		resultData.setMessage("Collection In Progress...");
		// Code 4 means "in progress" in the exit code table below, but these entries live in their
		// own map, which getExitValue never reads.
		resultData.setReturnCode(4);
		resultData.setStatus(LassoDeviceMgr.Status.COLLECTING);
		// A repeat call for the same device overwrites the earlier placeholder rather than adding
		// a second one.
		collectionInProgressResults.put(device.getLassoId(), resultData);
	}	
	public void saveValidationInProgressResult (LassoDeviceEntity device, String resultDir, String logsDir) {
		if(device == null) return;
		LassoDeviceResult resultData = new LassoDeviceResult();
		resultData.setDevice(device);
		resultData.setOperation(LassoDeviceMgr.Operation.VALIDATE);
		// Need to generate output and log file names
		File logFile = new File(logsDir+File.separator+device.getType()+"_"+device.getSubType()+"_"+device.getHostName()+"_"+LassoDeviceMgr.Operation.VALIDATE.toString()+".log");
		resultData.setlogFile(logFile.getAbsolutePath());
		resultDir = resultDir+File.separator+device.getType()+"_"+device.getSubType()+"_"+device.getHostName();
		resultData.setResultDir(resultDir);
		resultData.setMessage("Validation In Progress...");
		resultData.setReturnCode(4);
		resultData.setStatus(LassoDeviceMgr.Status.VALIDATING);
		// Validation placeholders differ from collection ones only in operation, status, message
		// and the log name's operation part.
		validationInProgressResults.put(device.getLassoId(), resultData);
	}
	
	public void removeCollectionInProgressResult (String lassoId) {
		collectionInProgressResults.remove(lassoId);
	}
	
	/*
	Exit codes:
		0 -- Success
		4 -- Operation currently in progress
		5 -- Multiple results with at least one error
		6 -- Errors during collection and upload
	 */
	public int getExitValue() {
		Object[] results = collectionResults.values().toArray();
		
		LassoDeviceResult resultObj = null;
		
		// -1 is returned when there are no collection results; in that case any upload error is
		// ignored.
		int exitCode = -1;
		
		boolean resultsExist =  (results != null) && (results.length > 0);
		
		if (resultsExist) {
			// With exactly one result its own return code passes through unchanged, for example 3
			// stays 3 before the upload check.
			if (results.length == 1) {
				// get actual exit code
				resultObj = (LassoDeviceResult) results[0];
				if (resultObj != null) {
					exitCode = resultObj.getReturnCode();
				}
			} else {
				// multiple results
				for (int i = 0; i < results.length; i++) {
					resultObj = (LassoDeviceResult) results[i];
					
					if (resultObj != null) {
						// A null entry leaves exitCode as it was, so a null first entry leaves -1,
						// which the check below turns into 5.
						exitCode = resultObj.getReturnCode();
					}
					
					// The loop stops at the first non-zero code, so codes 0 and 0 give 0, while 0
					// and 2 give 5 whatever the map's iteration order.
					if (exitCode != 0) {
						// at least one error
						// error 5
						exitCode = 5;
						// The message for code 5 is fetched only to be logged.
						String message = LassoMgr.getInstance().getConfigController().getMessage(exitCode).getShortText();
						logger.info("ERROR 5: " + message);
						break;
					}
				}
			}
			
			// Worked cases: collection 0 with upload error 7 gives 7; collection 5 with upload
			// error 7 gives 6 and logs both messages.
			if (uploadErrorCode != 0) {
				// If we have an upload error, 
				// replace the success code with upload error code
				if (exitCode == 0) {
					exitCode = uploadErrorCode;
				} else {
					//  Got error at collection and got error at uploading
					exitCode = 6;
					String uploadErrorMessage = LassoMgr.getInstance().getConfigController().getMessage(uploadErrorCode).getShortText();
					String exitCodeMessage = LassoMgr.getInstance().getConfigController().getMessage(exitCode).getShortText();
					logger.info(uploadErrorMessage);
					logger.info("ERROR 6: " + exitCodeMessage);
				}
			}
		}
		
		return exitCode;
	}

}
