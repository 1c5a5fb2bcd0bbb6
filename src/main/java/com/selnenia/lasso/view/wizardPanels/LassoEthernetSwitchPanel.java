/*
 * A Swing wizard panel for Ethernet switches. It lists the switches held by the customer data
 * controller and routes STATUS, EDIT and DELETE commands from that list. It writes the switch and
 * credential from the input panel back to the customer and vault controllers, then asks for the
 * switch to be validated. The field firstEthernetSwitch is shared by refresh, execCommand and
 * saveDeviceData. Each of them updates it and passes its vault id to the input panel as the
 * default credential.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.dellentity.LassoArrayList;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.dellentity.LassoEthernetSwitch;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.LassoFrameInterface;
import com.selnenia.lasso.view.dialogs.LassoResultDialog;

import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * 
 * The class that represents the interactions in Lasso required to gather the data
 * necessary to collect data for an Ethernet Switch.
 * 
 * 
 */
public class LassoEthernetSwitchPanel extends LassoDeviceBasePanel implements DeviceInputPanelCommandInterface {
	private static final LassoLogger logger = new LassoLogger(LassoEthernetSwitchPanel.class);
	private LassoEthernetSwitchInputPanel inputPanel;
	/**
	 * The switch treated as the default. Its vault id is what the input panel receives as the
	 * default credential id, and null means there is no default.
	 */
	private LassoEthernetSwitch firstEthernetSwitch = null;
		
	/**
	 *	Construct a LassoEthernetSwitchPanel object
	 *
	 *	@param pParent Reference to the parent frame
	 */	
	public LassoEthernetSwitchPanel(LassoFrameInterface pParent)
	{
		// call our parent
		super(pParent);
		// and now add the input interface content to the content panel
		inputPanel = new LassoEthernetSwitchInputPanel(this);
		// The input panel was built with this panel as its owner, so it is registered here as the
		// panel's device input area.
		setDeviceInputPanel(inputPanel);
		setDeviceType(DeviceType.ETH_SWITCH);
		// Turns on the per-row collect checkbox; addEntryToList sets each row's box from the
		// switch's doRevalidate().
		deviceListPanel.displayCollectCheckbox(true);
	}

	/**
	 * refresh the list of Switches
	 * @see com.selnenia.lasso.view.wizardPanels.LassoDeviceBasePanel#refresh()
	 */
	public void refresh()
	{
		// Clears the list first so that calling refresh again rebuilds the rows instead of adding
		// duplicates.
		deviceListPanel.removeAllItems();

		LassoArrayList ethernetSwitches = myCustomerDataController
	    													.getEthernetSwitches();
		LassoEthernetSwitch ethernetSwitchData;

	    	Iterator<LassoEthernetSwitch> iEthernetSwitches = ethernetSwitches.iterator();
	    	while (iEthernetSwitches.hasNext()) {
	    		ethernetSwitchData = iEthernetSwitches.next();
	    		addEntryToList(ethernetSwitchData);
	    		// isValidated() is checked before the state, so a validated switch shows
	    		// ValidatePassed whatever its state. ERROR maps to GeneralFailure and INITIAL to
	    		// ValidateFailed. Any other state leaves the status the row got when it was added.
	    		if (ethernetSwitchData.isValidated()) {
	    			deviceListPanel.updateItemStatus(ethernetSwitchData.getLassoId(), LassoListPanel.DeviceOperationStatus.ValidatePassed);	    			
	    		} else if (ethernetSwitchData.getState() == LassoDeviceEntity.State.ERROR) {
	    			deviceListPanel.updateItemStatus(ethernetSwitchData.getLassoId(), LassoListPanel.DeviceOperationStatus.GeneralFailure);
	    		} else if (ethernetSwitchData.getState() == LassoDeviceEntity.State.INITIAL) {
	    			deviceListPanel.updateItemStatus(ethernetSwitchData.getLassoId(), LassoListPanel.DeviceOperationStatus.ValidateFailed);
	    		}
	    	}

	    	// The default is looked up only when at least one switch exists. With an empty list,
	    	// firstEthernetSwitch keeps whatever value it had before.
	    	if (ethernetSwitches.size() > 0) {
	    		// gets the default switch
	    		firstEthernetSwitch = (LassoEthernetSwitch) myCustomerDataController
						.getDefaultEntity(myCustomerDataController.getEthernetSwitches());
	    		if (firstEthernetSwitch != null) {
	    			inputPanel.setDefaultCredentialId(firstEthernetSwitch.getVaultId());
	    		}
	    	}
	    	parent.showStatusPanel();

	    	// Resets the input panel after the list and default credential are set up, so the form
	    	// starts blank.
	    	inputPanel.reset();
	    	setupRevalidateComponentsVisibility();
	}


	/**
	 * Added the entry to the list
	 * @param ethernetSwitchData Lasso DellEntity class LassoEthernetSwitch
	 */
	private void addEntryToList(LassoEthernetSwitch ethernetSwitchData) {
		String summaryString = ethernetSwitchData.getLabel();
		// A switch with a null label gets no row in the list.
		if (summaryString == null) return;
		deviceListPanel.addItem(ethernetSwitchData.getLassoId(),
								 summaryString);
		deviceListPanel.updateItemCollect(ethernetSwitchData.getLassoId(), 
				ethernetSwitchData.doRevalidate());
	}

	/**
	 * Update the entry in the device list
	 * @param ethernetSwitchData Lasso DellEntity class LassoEthernetSwitch
	 */
	private void updateEntrySummary(LassoEthernetSwitch ethernetSwitchData) {
		String summaryString = ethernetSwitchData.getLabel();
		if (summaryString == null)  return;
		// Changes only the summary text of the existing row; the row's status and collect flag are
		// left as they are.
		deviceListPanel.updateItemSummary(ethernetSwitchData.getLassoId(), 
				 summaryString);
				}
				
				public boolean isInputPanelEmpty() {
					// A panel whose input panel was never created counts as empty.
					if (inputPanel == null) return true;
					return inputPanel.isInputPanelEmpty();
				}
				
				/**
				 * Get method for pane title
				 *
				 * @return The String value for the pane title
				 */	
				public String getPageTitle() {
					return "Your Hardware Environment: Ethernet Switches";
				}
				
				public LassoPanelInterface.LassoWizardStage getWizrardStage() {
					return LassoPanelInterface.LassoWizardStage.Environment;
				}
	
				/**
				 * Get method for pane instructions
				 *
				 * @return The String value for the pane instructions
				 */	
				public String getInstructions() {
					return "Please provide information for the Switch(s) in your environment.\n";
				}
				
	    	/**
	    	 * Method that returns whether the "Required field" text should be shown
	    	 * on the pane
	    	 *
	    	 * @return True if the "Required field" text should be visiable
	    	 */	
	    	public boolean showRequiredText() {
	    		return false;
	    	}
	    	
	    	/**
	    	 * Get method for the panel header
	    	 *
	    	 * @return The String value for the panel header
	    	 */	
	    	public String getPanelHeading() {
	    		return "Switches in your environment";
	    	}
	    	
	    	@Override
	    	public void execCommand(LassoCommandInterface.Command pCommand, String entityId) {
	    		LassoDeviceResult resultData = null;
	    		// This runs for every command before the entity lookup. If a request for this
	    		// entity is queued, its in-progress result is saved to the result and log
	    		// directories and its stored validation result is dropped. A later STATUS then
	    		// falls back to the in-progress result.
	    		if(requestQueue.containsKey(entityId)) {
	    			LassoDeviceEntity deviceEntity = requestQueue.get(entityId);
	    			myLassoResults.saveValidationInProgressResult(deviceEntity, resultDir, logsDir);
	    			myLassoResults.removeValidationResult(deviceEntity.getLassoId());
	    		}
	    		LassoEthernetSwitch  ethernetSwitchData = myCustomerDataController.getEthernetSwitch(entityId);
	    		// An unknown id is only logged. Any queue handling above has already taken place.
	    		if (ethernetSwitchData == null) {
	    			logger.info("LassoEthernetSwitchPanel.execCommnad(): Ethernet Switch not found for entityId {0}", entityId);
	    			return;
	    		}
	    		switch (pCommand) {
	    			case STATUS:
	    				// STATUS prefers the final validation result and falls back to the
	    				// in-progress one. If neither exists, no dialog appears.
	    				resultData = myLassoResults.getValidationResult(entityId);
	    				if(resultData == null 
	    					&& myLassoResults.getValidationInProgressResult(entityId) != null) {
	    					resultData = myLassoResults.getValidationInProgressResult(entityId);
	    				}
	    				if(null != resultData) {
	    					LassoResultDialog.showResult(parent.getJFrame(), resultData);
	    			}
	    			break;
	    		case EDIT:
	    			// The second argument to loadEthernetSwitch is true only when the switch being
	    			// edited is the current default.
	    			if (firstEthernetSwitch != null 
	    				&& ethernetSwitchData.getLassoId().equals(firstEthernetSwitch.getLassoId())) {
	    				inputPanel.loadEthernetSwitch(ethernetSwitchData, true);
	    			} else {
	    				inputPanel.loadEthernetSwitch(ethernetSwitchData, false);
	    			}
	    			break;
	    		case DELETE:
	    			String deviceSummary = ethernetSwitchData.getLabel();
	    			// showConfirmDialog returns 0 for YES_OPTION, so the switch is deleted only
	    			// after the user answers Yes.
	    			if (0 == JOptionPane.showConfirmDialog(this, 
	    					                               "Do you wish to delete Switch " + deviceSummary + "?", 
	    					                               myLassoProductName, JOptionPane.YES_NO_OPTION,
	    					                               JOptionPane.QUESTION_MESSAGE))
	    					                               {
	    					try {
	    						// Deleting the default switch first asks executeUserOption for a
	    						// replacement. A different switch means this one is removed and
	    						// the other becomes the default, with its vault id passed on.
	    						// Getting the same switch back removes nothing. A null result
	    						// removes this switch and clears the default credential.
	    						if( firstEthernetSwitch != null && firstEthernetSwitch.getLassoId().equals(ethernetSwitchData.getLassoId())) {
	    							LassoEthernetSwitch newDefaultSwitch = (LassoEthernetSwitch) executeUserOption(firstEthernetSwitch, myCustomerDataController.getEthernetSwitches());
	    							if(newDefaultSwitch != null) {
	    								if(!newDefaultSwitch.getLassoId().equals(firstEthernetSwitch.getLassoId())) {
	    									myCustomerDataController.removeDeviceEntity(ethernetSwitchData);
	    									deviceListPanel.removeItem(entityId);
	    									inputPanel.setDefaultCredentialId(newDefaultSwitch.getVaultId());
	    								}
	    							} else if(newDefaultSwitch == null) {
	    								myCustomerDataController.removeDeviceEntity(ethernetSwitchData);
	    								deviceListPanel.removeItem(entityId);
	    								inputPanel.setDefaultCredentialId(null);
	    							}
	    							 // firstEthernetSwitch always takes the returned value, even
	    							 // when nothing was removed.
	    							 firstEthernetSwitch = newDefaultSwitch;
	    					} else {
	    							// A switch that is not the default is removed through
	    							// removeEthernetSwitch rather than removeDeviceEntity.
	    							myCustomerDataController.removeEthernetSwitch(ethernetSwitchData);
	    							deviceListPanel.removeItem(entityId);
	    					}
	    					// If the deleted switch is the one loaded in the form, the form is
	    					// reset. Otherwise only the navigation state is refreshed.
	    					LassoEthernetSwitch editEthernetSwitch = inputPanel.getEthernetSwitch();
	    					if (editEthernetSwitch.getLassoId().equals(ethernetSwitchData.getLassoId())) {
	    						inputPanel.reset();
	    					}else {
	    						setNavigation();
	    					}
	    					parent.updateStatusPanel();
	    				} catch (Exception e) {
	    					e.printStackTrace();
	    				}
	    			}
	    			setupRevalidateComponentsVisibility();
	    			break;
	    		default:
	    			super.execCommand(pCommand, entityId);
	    			break;
	    		}
	    	}
	    	
	    	public boolean buttonContinueClicked()
	    	{
	    		// The base class checks run first; if they fail, continuing is refused.
	    		if (!super.buttonContinueClicked())
	    			return false;
	    		
	    		LassoArrayList ethernetSwitches = myCustomerDataController.getEthernetSwitches();
	    		LassoEthernetSwitch ethernetSwitchData;

	    	    	Iterator<LassoEthernetSwitch> iEthernetSwitches = ethernetSwitches.iterator();
	    	    	while (iEthernetSwitches.hasNext()) {
	    	    		ethernetSwitchData = iEthernetSwitches.next();
	    	    	}
	    	    	
	    		return true;
	    	}
			
	    	public void saveDeviceData() {
	    		LassoEthernetSwitch ethernetSwitchData = inputPanel.getEthernetSwitch();
	    		// If the host name is rejected, nothing is saved or validated and the form keeps
	    		// its contents.
	    		if(!validateHostName(ethernetSwitchData.getHostName(), ethernetSwitchData.getLassoId())) return;
	    		LassoCredential credentialData = inputPanel.getCredential();
	    		// Whether the switch is added or updated depends on whether its lassoId is already
	    		// known to the controller.
	    		if (myCustomerDataController.getEthernetSwitch(ethernetSwitchData.getLassoId()) == null)
	    		{
	    			try {
	    				myCustomerDataController.addEthernetSwitch(ethernetSwitchData);
	    				addEntryToList(ethernetSwitchData);
	    				// The credential is stored in the vault only when the input panel supplies
	    				// one, both for a new switch and for an updated one.
	    				if (credentialData != null) {
	    					myLassoVaultController.addCredential(credentialData);
	    				}
	    				parent.updateStatusPanel();
	    			} catch (LassoDataException ex) {
	    				logger.error("LassoArrayPanel.saveDeviceData(): Unable to add Switch: {0}", ex.getMessage());
	    				logger.error(ex);
	    			}  
	    		} else {
	    			try {
	    				myCustomerDataController.updateEthernetSwitch(ethernetSwitchData);
	    				updateEntrySummary(ethernetSwitchData);
	    				if (credentialData != null) {
	    					myLassoVaultController.addCredential(credentialData);
	    				}
	    			} catch (LassoDataException ex) {
	    				logger.error("LassoArrayPanel.saveDeviceData(): Unable to update Ethernet Switch: {0}", ex.getMessage());
	    				logger.error(ex);
	    			}  
	    		}
	    		// When there is no default yet, the saved switch becomes the default if the user
	    		// ticked the option to use its credential as the default.
	    		if (firstEthernetSwitch == null && inputPanel.getUseCredentialAsDefault()) {
					firstEthernetSwitch = ethernetSwitchData;
					inputPanel.setDefaultCredentialId(firstEthernetSwitch.getVaultId());
				}
				
				// When the saved switch is the default, the stored reference is replaced with the
				// newly edited object. If the option is still ticked, its vault id is passed on
				// again. If the option was unticked and isDefaultCheckLabelDefault() is false,
				// executeUserOption picks a new default, and a null result clears the default
				// credential.
				if (firstEthernetSwitch !=null && firstEthernetSwitch.getLassoId().equals(ethernetSwitchData.getLassoId())) {
					firstEthernetSwitch = ethernetSwitchData;
					if (inputPanel.getUseCredentialAsDefault()) {
						inputPanel.setDefaultCredentialId(firstEthernetSwitch.getVaultId());
					} else if (!inputPanel.isDefaultCheckLabelDefault()) {
						firstEthernetSwitch = (LassoEthernetSwitch) executeUserOption(firstEthernetSwitch, myCustomerDataController.getEthernetSwitches());
						if (firstEthernetSwitch != null) {
							inputPanel.setDefaultCredentialId(firstEthernetSwitch.getVaultId());
						} else {
							firstEthernetSwitch = null;
							inputPanel.setDefaultCredentialId(null);
						}
					}
				}
				// Validation is requested after the add or update step, including when that step
				// threw a LassoDataException and was logged above.
				requestDeviceValidation(ethernetSwitchData);
				
				// Clears the form after saving so that the next entry starts blank.
				inputPanel.reset();
				setupRevalidateComponentsVisibility();
			}	    	
}
