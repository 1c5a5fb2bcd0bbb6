/*
 * Represents a DAS array as a device entity whose array name serves as its host name and whose DAS
 * type serves as its sub type. Clone copies it through the private copy constructor, which runs
 * the base copy and then update. Label and toString render the name and type for display and text
 * output.
 */
package com.selnenia.lasso.dellentity;

public class LassoDASArray extends LassoDeviceEntity {
	
	private String mdArrayName = null;
	private String dasType = null;

	public LassoDASArray() {
	}

	/**
	 * @param dasType
	 * @param mdArrayName
	 * @param vaultId
	 * @param validated
	 */
	public LassoDASArray(String dasType, String mdArrayName, String vaultId, boolean validated) {
		setDasType(dasType); 
		setHostName(mdArrayName);
		setVaultId(vaultId);
		setValidated(validated);
	}

	private LassoDASArray(LassoDASArray entity) {
		super(entity);
		update(entity);
	}

	@Override
	public String getHostName() {
		return mdArrayName;
	}
	
	public void setHostName(String value) {
		mdArrayName = (value == null) ? null : value.trim();
	}
	
	/**
	 * Falls back to a fixed default type name when none or an empty string is set, so callers
	 * never get null here.
	 */
	public String getDasType() {
		if(dasType == null || "".equals(dasType)){
			return "MD3000";
		}else{
		return dasType;
		}
	}
	
	public void setDasType(String value) {
		dasType = value;
	}
	
	/**
	 * Because it reads through getDasType, a source with no type passes the default into this
	 * entity, which then stores it explicitly.
	 */
	public void update(LassoDASArray entity) {
		super.update(entity);
		
		setHostName(entity.getHostName());
		setDasType(entity.getDasType());
	}

	public LassoDASArray Clone() {
		
		LassoDASArray entity = new LassoDASArray(this);
		
		return entity;
	}

	@Override
	public String toString(String pDelim) {
		return "LassoDAS Array:" + pDelim
				+ "EntityId: " + getLassoId() + pDelim
				+ "Das Type: " + getDasType() + pDelim
				+ "Host Name: " + getHostName() + pDelim
				+ "Vault Id: " + getVaultId() + pDelim
				+ "Collect: " + (doCollect() ? "Yes" : "No") + pDelim
				+ "Validated: " + (isValidated() ? "Yes" : "No") + pDelim
				+ "State: " + getState().toString();

	}

	@Override
	public String getLabel() {
		if (getHostName() == null || getHostName().length() == 0) {
			return null;
		}
		
		StringBuilder summaryString = new StringBuilder(getHostName());
		summaryString.append("   ");
		
		if (getDasType() != null && getDasType().length() > 0) {
			summaryString.append(getDasType());
		}
		
		return summaryString.toString();
	}

	@Override
	public String getType() {
		return "DASArray";
	}

	@Override
	public String getSubType() {
		return getDasType();
	}

}
