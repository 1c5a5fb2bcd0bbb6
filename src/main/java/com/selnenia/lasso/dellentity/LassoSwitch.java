/*
 * Models a switch device as a device entity carrying a switch type and a host name. Callers copy
 * data between instances through update or take an independent copy through Clone. toString,
 * getLabel, getType and getSubType supply the text the shared device base needs to describe and
 * categorise it.
 */
package com.selnenia.lasso.dellentity;

public class LassoSwitch extends LassoDeviceEntity {
	private String switchType = null;
	private String hostName = null;

	public LassoSwitch() {
	}


	/**
	 * Goes through the setters, so the host name is trimmed here as well.
	 */
	public LassoSwitch(String pSwitchType, String pHostName, String pVaultId, boolean pValidated) {
		
		setSwitchType(pSwitchType);
		setHostName(pHostName);
		setVaultId(pVaultId);
		setValidated(pValidated);
	}

	
	/**
	 * Used only by Clone; the base copy runs first, then update overwrites the switch-specific
	 * fields.
	 */
	private LassoSwitch(LassoSwitch entity) {
		
		super(entity);
		update(entity);
	}


	public String getSwitchType() {
		return switchType;
	}


	public void setSwitchType(String value) {
		this.switchType = value;
	}


	@Override
	public String getHostName() {
		return hostName;
	}


	public void setHostName(String value) {
		// Trimming means a whitespace-only name becomes empty, which getLabel then treats as
		// missing.
		this.hostName = (value == null) ? null : value.trim();
	}


	/**
	 * The type is copied unchanged, while the host name passes through setHostName again.
	 */
	public void update(LassoSwitch entity) {
		super.update(entity);

		setSwitchType(entity.getSwitchType());
		setHostName(entity.getHostName());
	}


	public LassoSwitch Clone() {
		
		LassoSwitch entity = new LassoSwitch(this);
		
		return entity;
	}
	
	
	@Override
	public String toString(String pDelim) {

		String string = "LassoSwitch:" + pDelim +
				
				"EntityId: " + getLassoId() + pDelim +
				"Switch Type: " + getSwitchType() + pDelim +
				"Host Name: " + getHostName() + pDelim +
				"Vault Id: " + getVaultId() + pDelim +
				"Collect: " + (doCollect() ? "Yes" : "No") + pDelim +
				"Validated: " + (isValidated() ? "Yes" : "No") + pDelim +
				"State: " + getState().toString();
		
		return string;
	}
	
	
	@Override
	public String getLabel() {

		// With no usable host name there is no label at all, whatever the type holds.
		if ((getHostName() == null) || (getHostName().length() == 0))
			return null;
		
		StringBuilder summaryString = new StringBuilder(getHostName());
		// For host "sw01" and type "S4048" the label is "sw01   S4048"; with an empty type it is
		// "sw01" plus three spaces.
		summaryString.append("   ");
		
		if ((getSwitchType() != null) && (getSwitchType().length() > 0))
			summaryString.append(getSwitchType());
		
		return summaryString.toString();
	}


	@Override
	public String getType() {
		return("Switch");
	}


	@Override
	public String getSubType() {
		return(getSwitchType());
	}
}
