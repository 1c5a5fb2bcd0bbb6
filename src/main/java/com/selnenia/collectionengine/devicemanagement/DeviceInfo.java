package com.selnenia.collectionengine.devicemanagement;

/**
 * What the collection engine knows of a device: how it is reached, what it is
 * and how it is managed.
 */
public class DeviceInfo {

	public enum Protocol {
		SSH, TELNET
	}

	public enum DeviceType {
		SWITCH
	}

	/**
	 * Whether the switch is a stack; toString() is the suffix of the parser
	 * template file names (Templates/PC35xx_Stacked.xml).
	 */
	public enum ManagementStatus {
		Stacked, NonStacked
	}

	private Protocol protocol = Protocol.SSH;
	private DeviceType deviceType = DeviceType.SWITCH;
	private String family = "";
	private String model = "";
	private String hostname = "";
	private String user = "";
	private String credential = "";
	private String enableCredential = "";
	private ManagementStatus managementStatus = ManagementStatus.NonStacked;

	public DeviceInfo() {
	}

	public DeviceInfo(Protocol protocol, DeviceType deviceType, String family, String model, String hostname,
			String user, String credential, String enableCredential, ManagementStatus managementStatus) {
		this.protocol = protocol;
		this.deviceType = deviceType;
		this.family = family;
		this.model = model;
		this.hostname = hostname;
		this.user = user;
		this.credential = credential;
		this.enableCredential = enableCredential;
		this.managementStatus = managementStatus;
	}

	public String getModel() {
		return model;
	}

	public String getHostname() {
		return hostname;
	}

	public ManagementStatus getManagementStatus() {
		return managementStatus;
	}
}
