/*
 * Holds the settings read from the command line as a plain mutable bean: login credentials, device
 * and domain details, output naming and several mode flags. Callers fill it through the setters
 * and read it back through the getters, and no setter checks its value. Text fields start as
 * either null (the credentials and the output name) or the empty string, and the three isValid
 * checks treat blank text as invalid.
 */
package com.selnenia.lasso.commandline;

public class LassoCommandLineData {

	private String userName = null;
	private String outputFileName = null;
	/**
	 * Shared default for the text fields that start empty rather than null.
	 */
	private final String EMPTY_STRING = "";

	public String getUserName() {
		return this.userName;
	}

	public void setUserName(String value) {
		this.userName = value;
	}

	private String password = null;
	public String getPassword() {
		return this.password;
	}

	public void setPassword(String value) {
		this.password = value;
	}

	/**
	 * Trims before measuring, so a whitespace-only name such as "  " counts as invalid; userName
	 * starts null, so setUserName must run before this is called.
	 */
	public boolean isValidUserName() {
		if (this.getUserName().trim().length() <= 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Same blank test as isValidUserName; password also starts null and must be set before this
	 * check.
	 */
	public boolean isValidPassword() {
		if (this.getPassword().trim().length() <= 0) {
			return false;
		} else {
			return true;
		}
	}    

	private String deviceType = EMPTY_STRING;
	public String getDeviceType() {
		return this.deviceType;
	}

	public void setDeviceType(String value) {
		this.deviceType = value;
	}

	private String domain = EMPTY_STRING;
	public String getDomainName() {
		return this.domain;
	}

	public void setDomainName(String value) {
		this.domain = value;
	}

	private String storageType = EMPTY_STRING;

	public String getStorageType() {
		return this.storageType;
	}

	public void setStorageType(String value) {
		this.storageType = value;
	}

	private String deviceIp = EMPTY_STRING;
	public String getDeviceIP() {
		return this.deviceIp;
	}

	public void setDeviceIP(String value) {
		this.deviceIp = value;
	}
	
	private String deviceIP2 = EMPTY_STRING;
	public String getDeviceIP2() {
		return this.deviceIP2;
	}

	public void setDeviceIP2(String value) {
		this.deviceIP2 = value;
	}

	private String communityString = EMPTY_STRING;

	public String getCommunityString() {
		return this.communityString;
	}

	public void setCommunityString(String value) {
		this.communityString = value;
	}

	private String companyName = EMPTY_STRING;

	public String getCompanyName() {
		return this.companyName;
	}

	public void setCompanyName(String value) {
		this.companyName = value;
	}

	/**
	 * enablePassword and rootPassword default to null rather than to the empty string, so code
	 * that reads them must allow for null.
	 */
	private String enablePassword = null;
	public String getEnablePassword() {
		return this.enablePassword;
	}

	public void setEnablePassword(String value) {
		this.enablePassword = value;
	}

	private String rootPassword = null;
	public String getRootPassword() {
		return this.rootPassword;
	}

	public void setRootPassword(String value) {
		this.rootPassword = value;
	}

	/**
	 * Unlike the credential checks, a null domain passes and only a set but blank value fails:
	 * null gives true, "corp" gives true and "  " gives false.
	 */
	public boolean isValidDomain() {
		if (this.getDomainName() != null) {
			if (this.getDomainName().trim().length() <= 0) {
				return false;
			}
		}

		return true;
	}

	private boolean quietMode = false;
	public boolean getQuietMode() {
		return this.quietMode;
	}

	public void setQuietMode(boolean value) {
		this.quietMode = value;
	}

	private boolean diagMode = false;
	public boolean getDiagnosticsMode() {
		return this.diagMode;
	}

	public void setDiagnosticsMode(boolean value) {
		this.diagMode = value;
	}

	private boolean isSudoUser = false;
	public void setSudoUser(boolean sudo){
		this.isSudoUser = sudo;
	}

	public boolean getSudoUser(){
		return this.isSudoUser;
	}

	private boolean advancedLogsForVmware = false;
	public void setAdvancedLogsForVMwareRequired(boolean mode){
		this.advancedLogsForVmware = mode;
	}

	public boolean getAdvancedLogsForVMwareRequired(){
		return this.advancedLogsForVmware;
	}

	/**
	 * Reads and writes outputFileName, which stays null until a collection name is set.
	 */
	public String getOutputCollectionName() {
		return this.outputFileName;
	}

	public void setOutputCollectionName(String value) {
		this.outputFileName = value;
	}

	/**
	 * Boxed Boolean that defaults to true, so uploading is on unless turned off;
	 * setUploadCollection(null) makes the getter return null, which throws if a caller unboxes it.
	 */
	private Boolean isUploadCollection = true;
	public Boolean isUploadCollection() {
		return this.isUploadCollection;
	}

	public void setUploadCollection(Boolean value) {
		this.isUploadCollection = value;
	}

	private boolean findDelta = false;
	public boolean isFindDelta() {
		return this.findDelta;
	}

	public void setFindDelta(boolean value) {
		this.findDelta = value;
	}
	
	private boolean deltaStatus = false;
	public boolean getDeltaStatus() {
		return this.deltaStatus;
	}

	public void setDeltaStatus(boolean value) {
		this.deltaStatus = value;
	}
	
	private boolean deviceValidation = false;
	public boolean getDeviceValidationFlag() {
		return this.deviceValidation;
	}

	public void setDeviceValidationFlag(boolean value) {
		this.deviceValidation = value;
	}
	
	private boolean showProgress = false;
	public boolean isShowProgress() {
		return showProgress;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}
}
