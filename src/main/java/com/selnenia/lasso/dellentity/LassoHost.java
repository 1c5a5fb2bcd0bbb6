package com.selnenia.lasso.dellentity;

/**
 * Provides the details of a Host
 * Container for getters and setters to match host properties
 * Host OS, Hostname, etc...
 * Methods to update and clone host objects
 *
 */
public class LassoHost extends LassoDeviceEntity {
	private String hostOS;
	private String hostName;
	/**
	 * Starts true, so a host made by either constructor has revalidation on until
	 * enableRevalidation(false) is called.
	 */
	private boolean enableRevalidation = true;

	/**
	 * Constructor for host object class
	 */
	public LassoHost() {
		super();
		this.hostOS = null;
		this.hostName = null;
		enableRevalidation = true;
	}

	/**
	 * Constructor for the host object.
	 *
	 * @param pHostOS
	 *            String repsesentation of host OS
	 * @param pHostName
	 *            String representation of hostname
	 * @param pVaultId
	 *            Vault Id
	 * @param pValidated
	 *            Boolean flag to determine if host validated
	 * @param isSudoer
	 *            Boolean indicating Sudoer check
	 * @param isVmAdvLogs
	 * 			  Boolean indicating VMAdvAnceLogs Checkbox         
	 */
	public LassoHost(String pHostOS, String pHostName, String pVaultId, boolean pValidated, boolean isSudoer, boolean isVmAdvLogs) {
		super();

		this.setHostOS(pHostOS);
		this.setHostName(pHostName);
		this.setVaultId(pVaultId);
		this.setValidated(pValidated);
		this.setSudoUser(isSudoer);
		this.setVmAdvanceLogs(isVmAdvLogs);
	}

	/**
	 * Constructor for the host object passsing an existing host.
	 *
	 * @param entity
	 *            Copy the host properties from the entity
	 */
	private LassoHost(LassoHost entity) {
		super(entity);

		// The copy goes through update, so a clone keeps the source's revalidation flag as well as
		// its OS and trimmed host name.
		update(entity);
	}

	public String getHostOS() {
		return this.hostOS;
	}

	public void setHostOS(String value) {
		this.hostOS = value;
	}

	@Override
	public String getHostName() {
		return this.hostName;
	}

	public void setHostName(String value) {
		this.hostName = (value == null) ? null : value.trim();
	}

	public boolean isRevalidationEnabled() {
		return enableRevalidation;
	}

	public void enableRevalidation(boolean flag) {
		enableRevalidation = flag;
	}

	/**
	 * The sudo user and VMware advanced log flags are not set in this method. It copies only the
	 * OS, the host name and the revalidation flag after super.update.
	 */
	public void update(LassoHost entity) {
		super.update(entity);

		this.setHostOS(entity.getHostOS());
		this.setHostName(entity.getHostName());
		this.enableRevalidation(entity.isRevalidationEnabled());
	}

	public LassoHost Clone() {
		LassoHost entity = new LassoHost(this);

		return entity;
	}

	@Override
	public String toString(String pDelim) {
		StringBuilder sb = new StringBuilder();

		sb.append("LassoHost:");
		sb.append(pDelim).append("EntityId: ").append(this.getLassoId());
		sb.append(pDelim).append("Host OS: ").append(this.getHostOS());
		sb.append(pDelim).append("Host Name: ").append(this.getHostName());
		sb.append(pDelim).append("Vault Id: ").append(this.getVaultId());
		sb.append(pDelim).append("Collect: ").append(this.doCollect() ? "Yes" : "No");
		sb.append(pDelim).append("Validated: ").append(this.isValidated() ? "Yes" : "No");

		sb.append(pDelim).append("State: ").append(this.getState().toString());

		sb.append(pDelim).append("Storage Array Type: ").append(this.getStorageArrayType());

		sb.append(pDelim).append("Sudoer:").append(this.isSudoUser());
		sb.append(pDelim).append("VMware Advance Logs:").append(this.isVmAdvanceLogs());

		return sb.toString();
	}

	@Override
	public String getLabel() {
		String displayString = null;
		// Null label when the host name is null or empty. Otherwise the label is the name, a fixed
		// run of spaces, then the OS with three spaces on each side. The storage array type
		// follows after a longer run of spaces. Each part appears only when non-empty. The runs
		// are fixed, not padded to a width, so later parts shift with the name's length.
		if ((this.getHostName() != null) && (this.getHostName().length() != 0)) {
			StringBuilder summaryString = new StringBuilder(this.getHostName());
			summaryString.append("           ");
			if ((this.getHostOS() != null) && (this.getHostOS().length() > 0)) {
				summaryString.append("   " + this.getHostOS() + "   ");
			}
			if ((getStorageArrayType()) != null
					&& (this.getStorageArrayType().length() > 0)) {
				summaryString.append("                              "
						+ this.getStorageArrayType());
			}

			displayString = summaryString.toString();
		}
		return displayString;
	}

	@Override
	public String getType() {
		return "Host";
	}

	@Override
	public String getSubType() {
		return this.getHostOS();
	}

}
