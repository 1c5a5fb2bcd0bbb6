/*
 * Declares a Swing entity list panel whose entries are keyed by a string Id given when added and
 * reused by the update and remove calls.
 */
package com.selnenia.lasso.view.util.list;

import javax.swing.JPanel;

/**
 * Defines an interface into the EntityListpanel 
 */

public interface EntityListPanelInterface {
	public enum EntityType
    {
		Undefined,
		CustomerContact,
    	Switch,
    	Host,
    	TapeLibrary,
    	StorageArray
    };

	/**
	 * Validation and collection each have pending, passed and failed states.
	 */
	public enum EntityDeviceStatus
    {
		Undefined,
		Cancelled,
		GeneralFailure,
		ValidationPending,
    	ValidatePassed, 
    	ValidateFailed,	
    	CollectionPending,
    	CollectionPassed,
    	CollectionFailed
    };
    	
    EntityListItem 	addEntryToList(String Id, String summaryString);
    
    void	addTitleToList(String title);
    
    void 	updateEntrySummary (String Id, String summaryString);	
    
    /**
     * Status is set per Id, with hint and icon text alongside.
     */
    void 	updateEntryStatus (String Id, EntityDeviceStatus status, String hintText, String iconText);    
    
    void	removeListItem(String Id);
    
    JPanel	getPanel();
    
    void	displayCheckbox(boolean flag);
    
    void	displayStatus(boolean flag);
    
    void	displayDelete(boolean flag);
}
