/*
 * Holds login details for a device: domain, user id, community string and several passwords. Clone
 * goes through the private copy constructor, which runs the base copy and then update to take over
 * every credential field. toString prints the identity fields but replaces each password and the
 * community string with asterisks.
 */
package com.selnenia.lasso.dellentity;

public class LassoCredential extends LassoBaseEntity {
	private static final long serialVersionUID = 1L;
	private String domain = null;
	private String userId = null;
	private String password = null;
	private String rootPassword = null;
	private String enablePassword = null;
	private String communityString = null;
	@SuppressWarnings("unused")
	private String hitkitPwd = null;

	public LassoCredential() {
	}
	/**
	 * The community string comes before the root and enable passwords here, unlike the order in
	 * which the setters are called.
	 */
	public LassoCredential(String domain, String userId,
			String password, String communityString, 
			String rootPwd, String enablePwd) {
		SetDomain(domain);
		setUserId(userId);
		setPassword(password);
		setRootPassword(rootPwd);
		setEnablePassword(enablePwd);
		setCommunityString(communityString);
	}

	private LassoCredential(LassoCredential entity) {
		super(entity);
		update(entity);
	}

	public String getDomain() {
		return domain;
	}

	public void SetDomain(String value) {
		domain = value;
	}
	
	public String getUserId() {
		return userId;
	}
	
	public void setUserId(String value) {
		userId = value;
	}
	
	public String getCommunityString() {
		return communityString;
	}
	
	public void setCommunityString(String value) {
		communityString = value;
	}
	
	/**
	 * Builds a Windows-style account name: domain "CORP" and user "admin" give "CORP\admin"; a
	 * null or empty domain returns the user id alone.
	 */
	public String getWinUserId() {
	
		if (domain == null || domain.length() == 0) {
			return userId;
		}
		
		return domain + "\\" + userId;
	}

	public String getPassword() {
		return password;
	}
	
	public void setPassword(String value) {
		password = value;
	}

	public String getRootPassword() {
		return rootPassword;
	}
	
	public void setRootPassword(String value) {
		rootPassword = value;
	}

	public String getEnablePassword() {
		return enablePassword;
	}
	
	public void setEnablePassword(String enablePassword) {
        this.enablePassword = enablePassword;
    }
	/**
	 * When the source has no enable password, its root password is copied into the enable password
	 * instead, so the result is null only if both are null.
	 */
	public void update(LassoCredential entity) {
		SetDomain(entity.getDomain());
		setUserId(entity.getUserId());
		setPassword(entity.getPassword());
		setRootPassword(entity.getRootPassword());
		setEnablePassword(null == entity.getEnablePassword() ? entity.getRootPassword() : entity.getEnablePassword());
		setCommunityString(entity.getCommunityString());
	}

	public LassoCredential Clone() {
		
		LassoCredential entity = new LassoCredential(this);
		
		return entity;
	}

	@Override
	public String toString(String pDelim) {
		return "LassoCredential:" + pDelim
				+ "EntityId: " + getLassoId() + pDelim
				+ "Domain: " + getDomain() + pDelim
				+ "UserId: " + getUserId() + pDelim
				+ "Password: " + "********" + pDelim
				+ "RootPassword : "+"********"+pDelim
				+ "EnablePassword : "+"********"+pDelim
				+"Community String : "+"********"+pDelim;
	}

}
