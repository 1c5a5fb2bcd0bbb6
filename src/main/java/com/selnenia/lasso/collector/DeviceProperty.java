/*
 * Reads settings from a Properties object and strips enclosing double quotes with
 * BaseCollector.trimEnclosingCharacters. The get, getAsInt and getAsLong methods prefix the key
 * with a device type, lowercased and with spaces removed. getAsString reads the key exactly as
 * given.
 */
package com.selnenia.lasso.collector;

import java.util.Properties;

/**
 * DeviceProperty provides access to the Lasso properties
 * The properties could be generic or specific to a device.
 *
 */
public class DeviceProperty {

	private Properties props;
	private String deviceType;

	public DeviceProperty(String deviceType, Properties props) {
		this.props = props;
		String deviceTypeWithSpace = deviceType.toLowerCase();
		// For example, "Cisco Router" becomes "ciscorouter", so get("port") reads
		// "ciscorouter.port".
		this.deviceType = deviceTypeWithSpace.replace(" ", "");
	}
	
	/**
	 * Applies the constructor's normalization to the argument only; the stored deviceType field is
	 * neither used nor changed.
	 */
	public String getDeviceTypeInLowerCase(String deviceType){
		String deviceTypeWithSpace = deviceType.toLowerCase();
		return deviceTypeWithSpace.replace(" ", "");
	}
		
	public String get(String propName) {
		return BaseCollector.trimEnclosingCharacters(props.getProperty(deviceType + "." + propName), "\"");
	}
	
	public int getAsInt(String propName) {
		// Integer.parseInt throws NumberFormatException when the trimmed value isn't a valid
		// integer.
		return Integer.parseInt(get(propName));
	}
	
	public long getAsLong(String propName) {
		return Long.parseLong(get(propName));
	}
	
	public String getAsString(String propName) {
		return BaseCollector.trimEnclosingCharacters(props.getProperty(propName), "\"");
	}
}
