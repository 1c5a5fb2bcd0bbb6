/*
 * Wizard page where the user lists management and monitoring software; each entry is stored by the
 * customer data controller and shown as a row in deviceListPanel. refresh rebuilds the rows from
 * stored data and marks each with a status, saveDeviceData takes an entry from the input panel,
 * stores it with its credential and asks for validation, and execCommand handles the row buttons
 * for status, edit and delete. firstMgmtAndMonitoring holds the default entry, whose vault id is
 * passed to the input panel as the default credential, and refresh, save and delete all keep it in
 * step.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.dellentity.LassoArrayList;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.dellentity.LassoMgmtMonitoring;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.LassoFrameInterface;
import com.selnenia.lasso.view.dialogs.LassoResultDialog;

import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class LassoMgmtMonitoringPanel extends LassoDeviceBasePanel implements DeviceInputPanelCommandInterface{
	
	private static final LassoLogger logger = new LassoLogger( LassoMgmtMonitoringPanel.class );
	
	private LassoMgmtMonitoringInputPanel inputPanel;
	/**
	 * The entry whose credential is offered as the default, or null when there is none; it is
	 * compared to other entries by lasso id, not by reference.
	 */
	private LassoMgmtMonitoring firstMgmtAndMonitoring = null;
		
	public LassoMgmtMonitoringPanel( LassoFrameInterface pParent ) {
		super( pParent );

		inputPanel = new LassoMgmtMonitoringInputPanel( this );
		setDeviceInputPanel(inputPanel);
		
		setDeviceType( DeviceType.MGMT_MONITOR );
		// Set before refresh adds any rows, because LassoListPanel copies this flag onto a row
		// only when the row is created.
		deviceListPanel.displayCollectCheckbox( true );
	}
	
	public void refresh(){
		
		// Rows are cleared and rebuilt from the controller's data on each call, so the list
		// follows the stored entries.
		deviceListPanel.removeAllItems();
			
		LassoArrayList mgmtAndMonitoring = myCustomerDataController.getMgmtAndMonitoring();
		Iterator<LassoMgmtMonitoring> iMgmtAndMonitoring = mgmtAndMonitoring.iterator();
		
		while(iMgmtAndMonitoring.hasNext()){
			LassoMgmtMonitoring mgmtMonitoringData = iMgmtAndMonitoring.next();
				
			addEntryToList(mgmtMonitoringData);
			// Validated entries show ValidatePassed; otherwise ERROR shows GeneralFailure and
			// INITIAL shows ValidateFailed, and any other state leaves the row without a status.
			// An entry with a null label has no row, so these updates find nothing and return.
			if (mgmtMonitoringData.isValidated())
			{
				deviceListPanel.updateItemStatus(mgmtMonitoringData.getLassoId(), LassoListPanel.DeviceOperationStatus.ValidatePassed);
			}
				
			else
			{
				if(mgmtMonitoringData.getState() == LassoDeviceEntity.State.ERROR){
					deviceListPanel.updateItemStatus(mgmtMonitoringData.getLassoId(), LassoListPanel.DeviceOperationStatus.GeneralFailure);
				}
				else if(mgmtMonitoringData.getState()==LassoDeviceEntity.State.INITIAL){
					deviceListPanel.updateItemStatus(mgmtMonitoringData.getLassoId(), LassoListPanel.DeviceOperationStatus.ValidateFailed);
				}					
			}			
		}
		// With no entries, firstMgmtAndMonitoring keeps its previous value; when getDefaultEntity
		// gives null, the input panel keeps whatever default credential it had.
		if( mgmtAndMonitoring.size() > 0 ){
			// Pick the default entry and use its credential as the default.
			firstMgmtAndMonitoring = (LassoMgmtMonitoring)myCustomerDataController.getDefaultEntity( myCustomerDataController.getMgmtAndMonitoring() );
			if( firstMgmtAndMonitoring != null ) 
				inputPanel.setDefaultCredentialId(firstMgmtAndMonitoring.getVaultId());
		}		
		
		parent.showStatusPanel();
		inputPanel.reset();	
		setupRevalidateComponentsVisibility();
		
	}
	
	private void addEntryToList(LassoMgmtMonitoring mgmtMonitoringData) {
		String summaryString = mgmtMonitoringData.getLabel();
		// Entries without a label get no row; for the rest, the collect box is seeded from the
		// entry's doRevalidate value.
		if( summaryString == null ) return;
		deviceListPanel.addItem( mgmtMonitoringData.getLassoId(), summaryString );
		
		// update collect
		deviceListPanel.updateItemCollect(mgmtMonitoringData.getLassoId(), mgmtMonitoringData.doRevalidate());
	}

	private void updateEntrySummary(LassoMgmtMonitoring mgmtMonitoringData) {
		String summaryString = mgmtMonitoringData.getLabel();
		if( summaryString == null ) return;
		deviceListPanel.updateItemSummary(mgmtMonitoringData.getLassoId(), summaryString );
	}
	
	/**
	 * True before the input panel exists, otherwise whatever that panel reports.
	 */
	public boolean isInputPanelEmpty()
	{
		if (inputPanel== null)
			return true;
		
		return inputPanel.isInputPanelEmpty();
	}
	
	@Override
	public String getPageTitle() {
		return "Your Hardware Environment: Management & Monitoring Software";
	}

	@Override
	public LassoWizardStage getWizrardStage() {
		return LassoWizardStage.Environment;
	}

	@Override
	public String getInstructions() {
		return "Please provide information for the Management & Monitoring " +
			   "Software in your environment.\n";
	}
	
	@Override
	public boolean showRequiredText( ) {
		return( false );
	}
	
	@Override
	public String getPanelHeading() {
		return "Management & Monitoring Software in your environment";
	}

	public void execCommand( Command pCommand, String entityId ) {
		
		LassoDeviceResult resultData = null;
		// Runs for every command, including those passed on to the superclass: an entry still
		// queued for validation has its in-progress result saved and its earlier validation result
		// dropped.
		if (requestQueue.containsKey(entityId))
		{
			LassoDeviceEntity deviceEntity = requestQueue.get(entityId);
			myLassoResults.saveValidationInProgressResult(deviceEntity, resultDir, logsDir);
			
			myLassoResults.removeValidationResult(deviceEntity.getLassoId());	
		}
		
		LassoMgmtMonitoring mgmtMonitoringData = myCustomerDataController.getMgmtAndMonitoring( entityId );
		// An id with no stored entry is logged and ignored, so the default branch never sees it.
		if( mgmtMonitoringData == null ) {
			logger.info( "LassoMgmtMonitoringPanel.execCommnad(): Management And Monitoring not found for entityId {0}", entityId );
			return;
		}
		
		switch( pCommand ) {
			case STATUS:
				// The finished validation result is preferred, and the in-progress one saved above
				// is the fallback; with neither, no dialog opens.
				resultData = myLassoResults.getValidationResult(entityId);
				if (resultData == null )
				{
					if (myLassoResults.getValidationInProgressResult(entityId) != null)
						resultData = myLassoResults.getValidationInProgressResult(entityId);
				}
				
				if( resultData != null )
					LassoResultDialog.showResult( parent.getJFrame(), resultData );
				break;
				
				
			case EDIT:
					// The second argument tells the input panel whether the entry being edited is
					// the current default.
					if(firstMgmtAndMonitoring != null && mgmtMonitoringData.getLassoId().equals(firstMgmtAndMonitoring.getLassoId())){
					inputPanel.loadMgmtMonitoringData(mgmtMonitoringData, true);
				}
				else{
				inputPanel.loadMgmtMonitoringData(mgmtMonitoringData, false);
			}
				break;
				
				
			case DELETE:
				// Ask the user if they really want to delete this entry
				String deviceSummary = mgmtMonitoringData.getLabel();
				if( JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(
						this,
						"Do you wish to delete Management & Monitoring Software " + deviceSummary + "?",
						myLassoProductName,
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE ) ) 
				{	
					try {	
			LassoMgmtMonitoring editMgmtAndMonitoring;
			// Deleting the default goes through executeUserOption, whose result becomes the new
			// default. A non-null result with a different id removes the entry and moves the
			// default credential, and null removes it and clears the default credential; a result
			// with the same id removes nothing and keeps the entry as the default.
			if(firstMgmtAndMonitoring != null && firstMgmtAndMonitoring.getLassoId().equals(mgmtMonitoringData.getLassoId()))
			{
				LassoMgmtMonitoring newDefaultMgmtAndMonitoring = (LassoMgmtMonitoring)executeUserOption(firstMgmtAndMonitoring, 
																				myCustomerDataController.getMgmtAndMonitoring());
				if(newDefaultMgmtAndMonitoring!= null)
				{
				if(!newDefaultMgmtAndMonitoring.getLassoId().equals(firstMgmtAndMonitoring.getLassoId()))
					{
						myCustomerDataController.removeDeviceEntity(mgmtMonitoringData);
						deviceListPanel.removeItem(entityId);
						inputPanel.setDefaultCredentialId(newDefaultMgmtAndMonitoring.getVaultId());
					}
						
				}
				else if(newDefaultMgmtAndMonitoring==null)
				{
					myCustomerDataController.removeDeviceEntity(mgmtMonitoringData);
					deviceListPanel.removeItem(entityId);
					inputPanel.setDefaultCredentialId(null);
				}
					
				firstMgmtAndMonitoring = newDefaultMgmtAndMonitoring;
				}
				else{
							
					// A non-default entry is removed with removeMgmtAndMonitoring rather than
					// removeDeviceEntity.
					myCustomerDataController.removeMgmtAndMonitoring(mgmtMonitoringData);
					deviceListPanel.removeItem(entityId);
				}
				
				editMgmtAndMonitoring = inputPanel.getMgmtAndMonitoring();
				// If the form still holds the entry just handled it is cleared, otherwise
				// navigation is refreshed.
				if(editMgmtAndMonitoring.getLassoId().equals(mgmtMonitoringData.getLassoId()))
									inputPanel.reset();
							else 
								setNavigation();
				
				parent.updateStatusPanel();
			} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Runs whether or not the user confirmed the delete.
				setupRevalidateComponentsVisibility();
				break;
								
			default:
				super.execCommand(pCommand, entityId);
			}
		}

	
	public boolean buttonContinueClicked() {
		// Stops here when the base page's own check fails.
		if( super.buttonContinueClicked() == false ) return( false );	

		LassoArrayList mgmtAndMonitoring = myCustomerDataController.getMgmtAndMonitoring();
		Iterator<LassoMgmtMonitoring> iMgmtAndMonitoring = mgmtAndMonitoring.iterator();
		
		while(iMgmtAndMonitoring.hasNext()){
			LassoMgmtMonitoring mgmtAndMonitoringData = iMgmtAndMonitoring.next();
		}
		return( true );
	}
	
	public void saveDeviceData(){
		
		LassoMgmtMonitoring mgmtAndMonitoringData = inputPanel.getMgmtAndMonitoring();//Get the mgmt and monitoring data
		
		// Checked before anything is stored, so a duplicate leaves the data, the credentials and
		// the form untouched.
		if(isDuplicateHost(mgmtAndMonitoringData.getHostName(), mgmtAndMonitoringData.getLassoId(), mgmtAndMonitoringData.getMgmtAndMonitoringType())){
			JOptionPane.showMessageDialog(this, "Duplicate IP/Hostname found. Please change.",
					myLassoProductName, JOptionPane.ERROR_MESSAGE );
			return;
		}
		
		LassoCredential credentialData = inputPanel.getCredential();
		
		// new mgmt and monitoring data
		if(myCustomerDataController.getMgmtAndMonitoring( mgmtAndMonitoringData.getLassoId())==null){
			try {
				myCustomerDataController.addMgmtAndMonitoring(mgmtAndMonitoringData);
				addEntryToList(mgmtAndMonitoringData);
																			
				if( credentialData != null )
					myLassoVaultController.addCredential( credentialData );
				
				parent.updateStatusPanel();
				
			} catch (LassoDataException ex) {
				logger.error( "LassoMgmtMonitoringPanel.saveDeviceData(): Unable to add Management And Monitoring Software: {0}", ex.getMessage() );
				logger.error(ex);
			}
		}
		else{
		
			try {
				myCustomerDataController.updateMgmtAndMonitoring(mgmtAndMonitoringData);
				updateEntrySummary(mgmtAndMonitoringData);
				
				if( credentialData != null )
					myLassoVaultController.addCredential( credentialData );
			} catch (LassoDataException ex) {
				logger.error( "LassoMgmtMonitoringPanel.saveDeviceData(): Unable to update Management And Monitoring Software: {0}", ex.getMessage() );
				logger.error(ex);
			}
		}
		// When there is no default yet, ticking the use-as-default box makes this entry the
		// default.
		if( ( firstMgmtAndMonitoring == null ) && inputPanel.getUseCredentialAsDefault() ){
			firstMgmtAndMonitoring = mgmtAndMonitoringData;
			inputPanel.setDefaultCredentialId(firstMgmtAndMonitoring.getVaultId());
		}

		// When this entry is the default, the reference is swapped for the freshly read object, so
		// later id checks and vault id reads use its current data. With the box unticked and the
		// label no longer showing default, executeUserOption picks a replacement, and a null
		// result leaves no default.
		if((firstMgmtAndMonitoring != null) && (firstMgmtAndMonitoring.getLassoId().equals( mgmtAndMonitoringData.getLassoId())) ){
			
			firstMgmtAndMonitoring = mgmtAndMonitoringData;
			if( inputPanel.getUseCredentialAsDefault() ){ // Set new item as default hence no for the rest.
				inputPanel.setDefaultCredentialId(firstMgmtAndMonitoring.getVaultId());
			}
			else{ // It is not checked. Check whether it is supposed to be default.
				// find a new default and after resetting the default panel.
				if( inputPanel.isDefaultCheckLabelDefault() == false ){ // The default was set but now should not be.
					firstMgmtAndMonitoring = (LassoMgmtMonitoring)executeUserOption( firstMgmtAndMonitoring, myCustomerDataController.getMgmtAndMonitoring());
					if( firstMgmtAndMonitoring != null )
						inputPanel.setDefaultCredentialId(firstMgmtAndMonitoring.getVaultId());
					else{
						firstMgmtAndMonitoring = null;
						inputPanel.setDefaultCredentialId(null);
					}
					
				}
			}
		}
		
		// Validation is requested only after the default has been settled, and then the form is
		// cleared.
		requestDeviceValidation(mgmtAndMonitoringData);
		inputPanel.reset();
		setupRevalidateComponentsVisibility();
	}
	
	/**
	 * An entry counts as a duplicate only when it is a LassoMgmtMonitoring on the same host with
	 * the same sub type and a different lasso id. For example, two entries of one type on one host
	 * clash, while an entry of another type on that host, or the entry being edited itself, does
	 * not.
	 */
	private boolean isDuplicateHost(String pHostName, String pLassoId, String mGmtMonType) {
		boolean isHostDuplicated = false;
		LassoDeviceEntity device;

		List<LassoDeviceEntity> deviceList = myCustomerDataController.getMgmtHostListByIP(pHostName);

		if (deviceList != null && deviceList.size() > 0) {
			Iterator<?> iterator = deviceList.iterator();
			while (iterator.hasNext()) {
				device = (LassoDeviceEntity) iterator.next();
				
				// Another entry of the same software type on this host counts as a duplicate.
				if(device instanceof  LassoMgmtMonitoring){
					if(!device.getLassoId().equals(pLassoId) && device.getSubType().equals(mGmtMonType)){
						isHostDuplicated = true;
						break;
					}
				}
			}
		}
		return isHostDuplicated;	
	
	}
}
