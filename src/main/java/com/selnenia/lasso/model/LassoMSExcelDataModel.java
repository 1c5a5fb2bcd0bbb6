package com.selnenia.lasso.model;

import com.selnenia.lasso.commandline.Constants;

/**
 * Model object class to represent one device row of an imported MS-Excel device list.
 *
 */
public class LassoMSExcelDataModel {

	/* IP/Hostname */
	private String hostname = "";

	private String domain = "";

	private String username = "";

	private String password = "";

	/* Enable/Root Password */
	private String enable_root_pwd = "";

	private String community_str = "";

	private Constants.DeviceType deviceType = null;

	/* Storage Type, hosts only */
	private String storageType = null;

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getEnable_root_pwd() {
		return enable_root_pwd;
	}

	public void setEnable_root_pwd(String enable_root_pwd) {
		this.enable_root_pwd = enable_root_pwd;
	}

	public String getCommunity_str() {
		return community_str;
	}

	public void setCommunity_str(String community_str) {
		this.community_str = community_str;
	}

	public Constants.DeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(Constants.DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	/* the model is not kept: nothing reads it */
	public void setDeviceModel(String deviceModel) {
	}

	public String getStorageType() {
		return storageType;
	}

	public void setStorageType(String storageType) {
		this.storageType = storageType;
	}

	/**
	 * Two rows are the same device when they name the same host for the same device type.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof LassoMSExcelDataModel)) {
			return false;
		}
		LassoMSExcelDataModel other = (LassoMSExcelDataModel) obj;
		return hostname.equalsIgnoreCase(other.hostname) && deviceType == other.deviceType;
	}
}
