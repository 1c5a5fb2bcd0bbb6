package com.selnenia.collectionengine.devicemanagement;

/**
 * What the collection engine knows of a device: its model, host name and
 * whether it is a stack.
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

	private String model = "";
	private String hostname;
	private ManagementStatus managementStatus;

	public DeviceInfo() {
	}

	/**
	 * Only the model, host name and management status are kept: the collection
	 * engine is given the session the switch collector has logged in.
	 */
	public DeviceInfo(Protocol protocol, DeviceType deviceType, String family, String model, String hostname,
			String user, String credential, String enableCredential, ManagementStatus managementStatus) {
		this.model = model;
		this.hostname = hostname;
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
