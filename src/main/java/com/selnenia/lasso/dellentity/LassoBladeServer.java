/*
 * Represents a blade server in an enclosure as a device entity that holds a host name, enclosure
 * name and type, subtype, a revalidation flag and a GUID. Clone goes through the private copy
 * constructor: the superclass copies its own state, then update copies the host name and
 * revalidation flag.
 */
package com.selnenia.lasso.dellentity;

import com.selnenia.util.GUID;

public class LassoBladeServer extends LassoDeviceEntity {

	private String hostName = null;
	/**
	 * Static and shared, so getType returns the same value for every instance.
	 */
	private static String TYPE="EnclosureBlade";
	private String subType = "";
	private boolean enableRevalidation = true;
	private String enclosureName = null;
	private String enclosureType = null;
	
	
	public String getEnclosureType() {
        return enclosureType;
    }

    public void setEnclosureType(String enclosureType) {
        this.enclosureType = enclosureType;
    }

    private GUID guid = null;
	
	public LassoBladeServer() {
		guid = new GUID();
	}

	public LassoBladeServer(String hostName, String enclosureName, String subType, String enclosureType) {
		setHostName(hostName);
		this.enclosureName=enclosureName;
		this.subType=subType;
		guid = new GUID();
		this.enclosureType = enclosureType;
	}

	/**
	 * The guid field is still null when update runs here, so the copy gets a new GUID rather than
	 * the source's.
	 */
	private LassoBladeServer(LassoBladeServer entity) {
		super(entity);
		update(entity);
	}

	@Override
	public String getHostName() {
		return hostName;
	}

	public void setHostName(String value) {
		// Trims surrounding whitespace, so " blade1 " is stored as "blade1"; null stays null.
		hostName = (value == null) ? null : value.trim();
	}

	public String getEnclosureName() {
		return enclosureName;
	}
	
	public void setEnclosureName(String name) {
		enclosureName = name;
	}
	
	public boolean isRevalidationEnabled() {
		return enableRevalidation;
	}

	public void enableRevalidation(boolean flag) {
		enableRevalidation = flag;
	}
	public String getGuid() {
		return guid.toString();
	}
	public void setGuid(GUID guid) {
		this.guid = guid;
	}
	public void update(LassoBladeServer entity) {
		super.update(entity);

		setHostName(entity.getHostName());
		enableRevalidation(entity.isRevalidationEnabled());
		// Creates a GUID only when none exists, so an object that already has an identifier keeps
		// it.
		if(null==guid) {
			setGuid(new GUID());
		}
	}

	public LassoBladeServer Clone() {

		LassoBladeServer entity = new LassoBladeServer(this);

		return entity;
	}

	@Override
	public String toString(String pDelim) {
		// Puts pDelim after every field except the final state, so there is no trailing delimiter.
		return "LassoHost:" + pDelim
				+ "EntityId: " + getLassoId() + pDelim
				+ "Host Name: " + getHostName() + pDelim
				+ "Sub Type: " + getSubType() + pDelim
				+ "Vault Id: " + getVaultId() + pDelim
				+ "Collect: " + (doCollect() ? "Yes" : "No") + pDelim
				+ "Validated: " + (isValidated() ? "Yes" : "No") + pDelim
				+ "State: " + getState().toString();

	}

	@Override
	public String getLabel() {
		// Callers get null, not an empty label, when there is no usable host name.
		if (getHostName() == null || getHostName().length() == 0) {
			return null;
		}
		
		StringBuilder summaryString = new StringBuilder(getHostName());
		// A fixed run of spaces separates the two parts, so host "srv1" with subtype "M620" gives
		// "srv1           M620".
		summaryString.append("           ");
		summaryString.append(getSubType());
		
		return summaryString.toString();
	}

	@Override
	public String getType() {
		return TYPE;
	}

	@Override
	public String getSubType() {
		return subType;
	}
	public void setSubType(String subType) {
		this.subType=subType;
	}


}
