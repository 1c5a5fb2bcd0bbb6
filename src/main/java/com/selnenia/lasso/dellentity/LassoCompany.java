/*
 * Holds a company's site and address data on top of the inherited Lasso id. Every string field
 * starts as an empty string, and reset puts all of them back to that state with the secured flag
 * false. update copies all eleven fields from another company. The private copy constructor runs
 * update after the base constructor has built the id from the source, and Clone wraps that
 * constructor to return a separate object. toString(String) joins labelled fields with the given
 * delimiter.
 */
package com.selnenia.lasso.dellentity;

public class LassoCompany extends LassoBaseEntity {
		
	private String name = ""; 
	private String address1 = ""; 
	private String address2 = ""; 
	private String city = ""; 
	private String postalCode = ""; 
	private String region = ""; 
	private String country = ""; 
	private String subRegion = "";
	private boolean securedSite = false;
	private String deltaSr = "";
	private String pmEmail = "";

	public LassoCompany() {
	}
	
	/**
	 * Arguments go straight to the setters with no null checks, so a null argument is stored as
	 * null instead of the empty-string default.
	 */
	public LassoCompany(boolean secure, String name, String addr1, String addr2, String city, 
		    			String region, String postCode, String county, String subRegion, 
		    			String deltaSr, String pmEmail)
	{
		setSecuredSite(secure);
		setName(name);
		setAddress1(addr1);
		setAddress2(addr2);
		setCity(city);
		setRegion(region);
		setPostalCode(postCode);
		setCountry(county);
		setSubRegion(subRegion);
		setDeltaSr(deltaSr);
		setPmEmail(pmEmail);		
	}

	/**
	 * Private, so within this class it is reached only through Clone.
	 */
	private LassoCompany(LassoCompany entity) {
		super(entity);		
		update(entity);
	}	
	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}

	public String getAddress1() {
		return address1;
	}

	public void setAddress1(String value) {
		address1 = value;
	}

	public String getAddress2() {
		return address2;
	}

	public void setAddress2(String value) {
		address2 = value;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String value) {
		city = value;
	}
	
	public String getRegion() {
		return region;
	}
	
	public void setRegion(String value) {
		region = value;
	}
	
	public String getPostalCode() {
		return postalCode;
	}
	
	public void setPostalCode(String value) {
		postalCode = value;
	}
	
	public String getCountry() {
		return country;
	}
	
	public void setCountry(String value) {
		country = value;
	}
	
	public String getSubRegion() {
		return subRegion;
	}
	
	public void setSubRegion(String value) {
		subRegion = value;
	}
	
	public boolean isSecuredSite() {
		return securedSite;
	}
	
	public void setSecuredSite(boolean value) {
		securedSite = value;
	}
	
	public String getDeltaSr() {
		return deltaSr;
	}
	
	public void setDeltaSr(String value) {
		deltaSr = value;
	}
	
	public String getPmEmail() {
		return pmEmail;
	}
	
	public void setPmEmail(String value) {
		pmEmail = value;
	}


	/**
	 * Copies field values only and leaves this object's id unchanged. Strings are shared by
	 * reference, which cannot leak changes because String is immutable. Passing null throws a
	 * NullPointerException on the first getter call.
	 */
	public void update(LassoCompany entity) {
		setSecuredSite(entity.isSecuredSite());
		setName(entity.getName());
		setAddress1(entity.getAddress1());
		setAddress2(entity.getAddress2());
		setCity(entity.getCity());
		setRegion(entity.getRegion());
		setPostalCode(entity.getPostalCode());
		setCountry(entity.getCountry());
		setSubRegion(entity.getSubRegion());
		setDeltaSr(entity.getDeltaSr());
		setPmEmail(entity.getPmEmail());
	}

	public LassoCompany Clone() {
		
		LassoCompany entity = new LassoCompany(this);
		
		return entity;
	}
	public void reset(){
		setSecuredSite(false);
		setName("");
		setAddress1("");
		setAddress2("");
		setCity("");
		setRegion("");
		setPostalCode("");
		setCountry("");
		setSubRegion("");
		setDeltaSr("");
		setPmEmail("");
	}

	/**
	 * With the delimiter ", " the output reads "LassoCompany:, EntityId: ..., Name: ..." and so
	 * on. The secured flag and the PM email are not printed.
	 */
	@Override
	public String toString(String pDelim) {
		return "LassoCompany:" + pDelim
				+ "EntityId: " + getLassoId() + pDelim
				+ "Name: " + getName() + pDelim
				+ "Address1: " + getAddress1() + pDelim
				+ "Address2: " + getAddress2() + pDelim
				+ "City: " + getCity() + pDelim
				+ "Sub Region: " + getSubRegion() + pDelim
				+ "Postal Code: " + getPostalCode() + pDelim
				+ "Country: " + getCountry() + pDelim
				+ "Region: " + getRegion() + pDelim
				+ "Delta Sr#: " + getDeltaSr();
	}

}
