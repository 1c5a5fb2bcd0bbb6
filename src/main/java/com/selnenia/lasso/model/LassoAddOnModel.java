package com.selnenia.lasso.model;

import com.selnenia.lasso.plugin.AddOnConstants;

/**
 * Model object class to represent Add-On Utilities
 *
 */
public class LassoAddOnModel {

	/* CheckSum */
	private AddOnConstants.CheckSum checkSum = AddOnConstants.CheckSum.MD5;
	
	/* checksum Value */
	private String checksumValue = null;

	/* FTP */
	private String ftpPath = null;
	
	/* Title */
	private String title = null;

	/* description*/
	private String description = null;
	
	/* Installed Version */
	private String installedVersion = null;
	
	/* Available Version */
	private String availableVersion = null;
	
	/* date */
	private String releaseDate  = null;
	
	/* package ID */
	private String packageID = null;
	
	private String supportedLassoVersion = null;
	
	/* Selected Flag */
	private boolean isChecked = false;
	
	/* Download Status */
	private String downloadStatus = null;

	
	/**
	 * @return CheckSum
	 */
	public AddOnConstants.CheckSum getCheckSum() {
		return checkSum;
	}

	/**
	 * @param checkSum
	 */
	public void setCheckSum(AddOnConstants.CheckSum checkSum) {
		this.checkSum = checkSum;
	}

	
	/**
	 * @return checksumValue
	 */
	public String getChecksumValue() {
		return checksumValue;
	}

	/**
	 * @param checksumValue
	 */
	public void setChecksumValue(String checksumValue) {
		this.checksumValue = checksumValue;
	}
	
	/**
	 * @return ftpPath
	 */
	public String getFtpPath() {
		return ftpPath;
	}

	/**
	 * @param ftpPath
	 */
	public void setFtpPath(String ftpPath) {
		this.ftpPath = ftpPath;
	}

	/**
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return installedVersion
	 */
	public String getInstalledVersion() {
		return installedVersion;
	}

	/**
	 * @param installedVersion
	 */
	public void setInstalledVersion(String installedVersion) {
		this.installedVersion = installedVersion;
	}

	/**
	 * @return availableVersion
	 */
	public String getAvailableVersion() {
		return availableVersion;
	}

	/**
	 * @param availableVersion
	 */
	public void setAvailableVersion(String availableVersion) {
		this.availableVersion = availableVersion;
	}

	/**
	 * @return releaseDate
	 */
	public String getReleaseDate() {
		return releaseDate;
	}

	/**
	 * @param releaseDate
	 */
	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	/**
	 * @return packageID
	 */
	public String getPackageID() {
		return packageID;
	}

	/**
	 * @param packageID
	 */
	public void setPackageID(String packageID) {
		this.packageID = packageID;
	}
	
	/**
	 * @return isChecked
	 */
	public boolean isSelectChecked() {
		return isChecked;
	}

	/**
	 * @param isChecked
	 */
	public void setSelectChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	/**
	 * @return downloadStatus
	 */
	public String getDownloadStatus() {
		return downloadStatus;
	}

	/**
	 * @param downloadStatus
	 */
	public void setDownloadStatus(String downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
	

	/**
	 * @return supportedLassoVersion
	 */
	public String getSupportedLassoVersion() {
		return supportedLassoVersion;
	}

	/**
	 * @param supportLassoVersion
	 */
	public void setSupportedLassoVersion(String supportLassoVersion) {
		 this.supportedLassoVersion  = supportLassoVersion;
	}

	

}
