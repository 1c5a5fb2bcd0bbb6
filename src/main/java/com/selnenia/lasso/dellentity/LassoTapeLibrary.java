/*
 * Models a tape library as a device entity holding a tape library type and a host name, following
 * the same pattern as the other device entities. update copies these fields after the base fields,
 * and Clone builds a separate instance through a private copy constructor. The remaining overrides
 * render the entity as delimited text, a short display label, and a fixed type plus a free-form
 * subtype.
 */
package com.selnenia.lasso.dellentity;

public class LassoTapeLibrary extends LassoDeviceEntity {
	private String tapeLibraryType = null;
	private String hostName = null;
	

	public LassoTapeLibrary() {
	}

	
	/**
	 * Values pass through the setters, so only the host name is normalised by trimming.
	 */
	public LassoTapeLibrary(String pTapeLibraryType, String pHostName, String pVaultId, boolean pValidated) {
		
		setTapeLibraryType(pTapeLibraryType);
		setHostName(pHostName);
		setVaultId(pVaultId);
		setValidated(pValidated);
	}

	
	/**
	 * Private so that copies are made only through Clone; super copies base state before update
	 * fills in this class's fields.
	 */
	private LassoTapeLibrary(LassoTapeLibrary entity) {
		
		super(entity);
		update(entity);
	}


	public String getTapeLibraryType() {
		return tapeLibraryType;
	}


	public void setTapeLibraryType(String value) {
		this.tapeLibraryType = value;
	}


	@Override
	public String getHostName() {
		return hostName;
	}


	public void setHostName(String value) {
		// Null stays null; " lib1 " is stored as "lib1".
		this.hostName = (value == null) ? null : value.trim();
	}


	/**
	 * The library type is copied as given, with no trimming.
	 */
	public void update(LassoTapeLibrary entity) {
		super.update(entity);

		setTapeLibraryType(entity.getTapeLibraryType());
		setHostName(entity.getHostName());
	}


	public LassoTapeLibrary Clone() {
		
		LassoTapeLibrary entity = new LassoTapeLibrary(this);
		
		return entity;
	}
	
	
	@Override
	public String toString(String pDelim) {

		// Each field is followed by pDelim, so passing a newline produces one field per line.
		String string = "LassoTapeLibrary:" + pDelim +
				
				"EntityId: " + getLassoId() + pDelim +
				"Tape Library Type: " + getTapeLibraryType() + pDelim +
				"Host Name: " + getHostName() + pDelim +
				"Vault Id: " + getVaultId() + pDelim +
				"Collect: " + (doCollect() ? "Yes" : "No") + pDelim +
				"Validated: " + (isValidated() ? "Yes" : "No") + pDelim +
				"State: " + getState().toString();
		
		return string;
	}

	
	@Override
	public String getLabel() {

		// A null or blank host name yields a null label rather than one showing only the type.
		if ((getHostName() == null) || (getHostName().length() == 0))
			return null;
		
		StringBuilder summaryString = new StringBuilder(getHostName());
		// The three-space gap is appended even when no type follows, so "lib1" with no type gives
		// "lib1" plus three trailing spaces.
		summaryString.append("   ");
		
		if ((getTapeLibraryType() != null) && (getTapeLibraryType().length() > 0))
			summaryString.append(getTapeLibraryType());
		
		return summaryString.toString();
	}


	@Override
	public String getType() {
		return("TapeLibrary");
	}


	@Override
	public String getSubType() {
		// Unlike getType, which is always "TapeLibrary", this may be null or empty.
		return(getTapeLibraryType());
	}
}
