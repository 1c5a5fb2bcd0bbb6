/*
 * Holds one customer contact's name, title, email and two phone entries on top of the inherited
 * Lasso id. Every field starts as null and there is no reset, so getters return null until a value
 * is set. update copies all seven fields. The private copy constructor applies update after the
 * base constructor has handled the id, and Clone wraps that constructor. toString(String) joins
 * labelled fields with the delimiter, and unset fields print as "null".
 */
package com.selnenia.lasso.dellentity;

public class LassoCustomerContact extends LassoBaseEntity {

	private String name = null; 
	private String title = null;
	private String emailAddress = null;
	private String primaryPhoneNumber = null;
	private String primaryPhoneType = null;
	private String secondaryPhoneNumber = null;
	private String secondaryPhoneType = null;
	
	public LassoCustomerContact() {
	}
	
	/**
	 * Parameters map one to one onto the setters in the order they are declared, and nulls are
	 * stored as given.
	 */
	public LassoCustomerContact(String name, String title, String emailAddress, 
								String primaryPhoneNumber, String primaryPhoneType, 
								String secondayPhoneNumber, String secondaryPhoneType) {
		setName(name);
		setTitle(title);
		setEmailAddress(emailAddress);
		setPrimaryPhoneNumber(primaryPhoneNumber);
		setPrimaryPhoneType(primaryPhoneType);
		setSecondaryPhoneNumber(secondayPhoneNumber);
		setSecondaryPhoneType(secondaryPhoneType);
	}
	
	private LassoCustomerContact(LassoCustomerContact entity) {
		super(entity);
		update(entity);
	}
	
	public String getName() {
		return name;
	}

	public void setName(String value) {
		name = value;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String value) {
		title = value;
	}
	
	public String getEmailAddress() {
		return emailAddress;
	}
	
	public void setEmailAddress(String value) {
		emailAddress = value;
	}

	public String getPrimaryPhoneNumber() {
		return primaryPhoneNumber;
	}
	
	public void setPrimaryPhoneNumber(String value) {
		primaryPhoneNumber = value;
	}
	
	public String getPrimaryPhoneType() {
		return primaryPhoneType;
	}
	
	public void setPrimaryPhoneType(String value) {
		primaryPhoneType = value;
	}
	
	public String getSecondaryPhoneNumber() {
		return secondaryPhoneNumber;
	}
	
	public void setSecondaryPhoneNumber(String value) {
		secondaryPhoneNumber = value;
	}
	
	public String getSecondaryPhoneType() {
		return secondaryPhoneType;
	}
	
	public void setSecondaryPhoneType(String value) {
		secondaryPhoneType = value;
	}
	
	/**
	 * Copies field values only, so this contact keeps its own id. A null argument throws on the
	 * first getter call.
	 */
	public void update(LassoCustomerContact entity) {
	
		setName(entity.getName());
		setTitle(entity.getTitle()); 
		setEmailAddress(entity.getEmailAddress());
		setPrimaryPhoneNumber(entity.getPrimaryPhoneNumber());
		setPrimaryPhoneType(entity.getPrimaryPhoneType());
		setSecondaryPhoneNumber(entity.getSecondaryPhoneNumber());
		setSecondaryPhoneType(entity.getSecondaryPhoneType());
	}

	public LassoCustomerContact Clone() {
		
		LassoCustomerContact entity = new LassoCustomerContact(this);
		
		return entity;
	}

	/**
	 * With the delimiter "\n" each label sits on its own line, starting with the class tag and
	 * then EntityId.
	 */
	@Override
	public String toString(String pDelim) {
		return "LassoCustomerContact:" + pDelim
				+ "EntityId: " + getLassoId() + pDelim
				+ "Name: " + getName() + pDelim
				+ "Title: " + getTitle() + pDelim
				+ "Email Address: " + getEmailAddress() + pDelim
				+ "Primary Phone Number: " + getPrimaryPhoneNumber() + pDelim
				+ "Primary Phone Type: " + getPrimaryPhoneType() + pDelim
				+ "Secondary Phone Number: " + getSecondaryPhoneNumber() + pDelim
				+ "Secondary Phone Type: " + getSecondaryPhoneType();
	}

}
