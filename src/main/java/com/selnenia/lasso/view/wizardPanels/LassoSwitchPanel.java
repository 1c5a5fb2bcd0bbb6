/*
 * Shows the customer's switches as a wizard page list and lets the user add, edit, delete and view
 * validation results for them. refresh rebuilds rows and statuses from the data controller,
 * execCommand answers row commands, and saveDeviceData stores the input panel's switch and then
 * requests its validation. firstSwitch is shared by all three and names the switch whose vault id
 * the input panel offers as the default credential through setDefaultCredentialId.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.dellentity.LassoArrayList;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.dellentity.LassoSwitch;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.LassoFrameInterface;
import com.selnenia.lasso.view.dialogs.LassoResultDialog;

import java.util.Iterator;

import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class LassoSwitchPanel extends LassoDeviceBasePanel implements
		DeviceInputPanelCommandInterface {

	private final static LassoLogger logger = new LassoLogger(LassoSwitchPanel.class);
	
	private LassoSwitchInputPanel inputPanel;
	/**
	 * Holds the switch whose credential is the default, or null; refresh, DELETE and
	 * saveDeviceData replace it.
	 */
	private LassoSwitch firstSwitch = null;
	
	/**
	 * Constructor for LassoSwitchPanel
	 * @param pParent
	 */
	public LassoSwitchPanel(LassoFrameInterface pParent) {
		super(pParent);

		inputPanel = new LassoSwitchInputPanel(this);
		setDeviceInputPanel(inputPanel);
		// The device type is FC_SWITCH, matching the Fibre Channel title this page returns.
		setDeviceType(DeviceType.FC_SWITCH);
		deviceListPanel.displayCollectCheckbox(true);
	}

	@Override
	public void refresh() {
		// Load and display data
		deviceListPanel.removeAllItems();
		
		// Each stored switch is added as a row, then marked ValidatePassed if validated,
		// GeneralFailure if in ERROR, or ValidateFailed if INITIAL; any other state gets no status
		// call.
		LassoArrayList switches = myCustomerDataController.getSwitches();
		Iterator<LassoSwitch> iSwitches = switches.iterator();
		while (iSwitches.hasNext()) {
			LassoSwitch switchData =
					(LassoSwitch) iSwitches.next();
			addEntryToList(switchData);
			if (switchData.isValidated()) {
				deviceListPanel
				.updateItemStatus(
						switchData.getLassoId(),
						LassoListPanel.DeviceOperationStatus.ValidatePassed);
			} else if (switchData.getState() == LassoDeviceEntity.State.ERROR) {
				deviceListPanel
				.updateItemStatus(
						switchData.getLassoId(),
						LassoListPanel.DeviceOperationStatus.GeneralFailure);
			} else if (switchData.getState() == LassoDeviceEntity.State.INITIAL) {
                deviceListPanel
                    .updateItemStatus(
                              switchData.getLassoId(),
                              LassoListPanel.DeviceOperationStatus.ValidateFailed);
            }
		}
		// With no switches, firstSwitch keeps its current value and no default credential is
		// pushed.
		if (switches.size() > 0) {
			firstSwitch = (LassoSwitch) myCustomerDataController.getDefaultEntity(myCustomerDataController.getSwitches());
			if (firstSwitch != null) {
				inputPanel.setDefaultCredentialId(firstSwitch.getVaultId());
			} 
		}
		parent.showStatusPanel();
		inputPanel.reset();
		setupRevalidateComponentsVisibility();
	}
	
	/**
	 * Add a switch to the list.
	 * 
	 * @param switchData
	 */
    private void addEntryToList(LassoSwitch switchData) {
        // A switch with a null label gets no row, and its collect checkbox mirrors doRevalidate().
        String summaryString = switchData.getLabel();

        if (summaryString == null) {
            return;
        }
        deviceListPanel.addItem(switchData.getLassoId(), summaryString);
        deviceListPanel.updateItemCollect(switchData.getLassoId(), switchData.doRevalidate());
    }	

    /**
     * Update a switch in the list.
     * 
     * @param switchData
     */
    private void updateEntrySummary(LassoSwitch switchData) {
        String summaryString = switchData.getLabel();

        // A null label leaves the row text as it was.
        if (summaryString == null) {
            return;
        }
        deviceListPanel.updateItemSummary(switchData.getLassoId(), summaryString);
    }

	@Override
	public boolean isInputPanelEmpty() {
		if (inputPanel == null) {
			return true;
		} 
		
		return inputPanel.isInputPanelEmpty();
	}	
	
	@Override
	public String getPageTitle() {
		return "Your Hardware Environment: Fibre Channel Switches";
	}
	
	@Override
	public LassoWizardStage getWizrardStage() {
		return LassoWizardStage.Environment;
	}
	
	@Override
	public String getInstructions() {
		return "Please provide information for the Switch(s) in your environment.\n";
	}
	
	@Override
	public boolean showRequiredText() {
		return false;
	}
	
	@Override
	public String getPanelHeading() {
		return "Switches in your environment";
	}
	
	@Override
	public void execCommand(LassoCommandInterface.Command pCommand, String entityId) {
		
		LassoDeviceResult resultData = null;
		// A queued validation for this id has its in-progress result saved and its finished result
		// removed before the command is handled.
		if (requestQueue.containsKey(entityId)) {
			LassoDeviceEntity deviceEntity = requestQueue.get(entityId);
			myLassoResults.saveValidationInProgressResult(deviceEntity, resultDir, logsDir);
			myLassoResults.removeValidationResult(deviceEntity.getLassoId());
		}
		
		LassoSwitch switchData = myCustomerDataController.getSwitch(entityId);
		// An id that is not a stored switch is logged and ignored for every command.
		if (switchData == null) {
			logger.info("LassoSwitchPanel.execCommnad(): Switch not found for entityId {0}",
					entityId);
			return;
		}
		
		switch (pCommand) {
			case STATUS:
				// The finished result is preferred, the in-progress result is the fallback, and no
				// dialog opens if neither exists.
				resultData = myLassoResults.getValidationResult(entityId);
				if (resultData == null) {
					if (myLassoResults.getValidationInProgressResult(entityId) != null) {
						resultData = myLassoResults.getValidationInProgressResult(entityId);
					}
				}
				
				if (resultData != null) {
					LassoResultDialog.showResult(parent.getJFrame(), resultData);
				}
				
				break;
	        case EDIT:
	        	// true tells the input panel that the loaded switch is the current default holder.
	        	if (firstSwitch != null && switchData.getLassoId().equals(firstSwitch.getLassoId())) {
	        		inputPanel.loadSwitch(switchData, true);
	        	} else {
	        		inputPanel.loadSwitch(switchData, false);
	        	}
	            	
	            break;
	        case DELETE:
	        	String deviceSummary = switchData.getLabel();
	        	// Only Yes (return value 0) deletes; the revalidation controls are refreshed
	        	// either way.
	        	if (0 == JOptionPane.showConfirmDialog(this,
	        			"Do you wish to delete Switch " + deviceSummary + "?", myLassoProductName, 
	        			JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {
	        		try {
	        			// Deleting the default holder asks executeUserOption for a replacement. If
	        			// a different switch comes back, the deleted one is removed and the
	        			// replacement's vault id becomes the default. If null comes back, it is
	        			// removed and the default is cleared. If the same id comes back, nothing
	        			// is removed. The answer always becomes firstSwitch.
	        			if (firstSwitch != null && firstSwitch.getLassoId().equals(switchData.getLassoId())) {
		        			LassoSwitch newDefaultSwitch = (LassoSwitch) 
		        					executeUserOption(firstSwitch, myCustomerDataController.getSwitches());
		        			if (newDefaultSwitch != null) {
		        				// Set new default
		        				if (!newDefaultSwitch.getLassoId().equals(firstSwitch.getLassoId())) {
		    						myCustomerDataController.removeDeviceEntity(switchData);
		    						deviceListPanel.removeItem(entityId);
		        					inputPanel.setDefaultCredentialId(newDefaultSwitch.getVaultId());
		        				}
		        			} else if (newDefaultSwitch == null) {
		    					myCustomerDataController.removeDeviceEntity(switchData);
		    					deviceListPanel.removeItem(entityId);
		    					inputPanel.setDefaultCredentialId(null);
		        				
		        			}
		        			firstSwitch = newDefaultSwitch;
	        			} else {
							// A switch that is not the default goes through removeSwitch rather
							// than removeDeviceEntity.
							myCustomerDataController.removeSwitch(switchData);
							deviceListPanel.removeItem(entityId);
	        			}
	    				
						// Ensure inPutPanel is cleared
						LassoSwitch editSwitch = inputPanel.getSwitch();
						// The form is cleared only when it holds the deleted switch; otherwise
						// navigation is recomputed.
						if (editSwitch.getLassoId().equals(switchData.getLassoId())) {
							inputPanel.reset();
						} else {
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
		}
	}

	@Override
	public boolean buttonContinueClicked() {
		// The superclass decides whether the page may be left, and its false is passed on.
		if (!super.buttonContinueClicked()) {
			return false;
		}
		
		LassoArrayList switches = myCustomerDataController.getSwitches();
		Iterator<LassoSwitch> iSwitches = 
				switches.iterator();
		while (iSwitches.hasNext()) {
			LassoSwitch switchData =
					(LassoSwitch) iSwitches.next();
		}
		
		return true;
	}
	
	@Override
	public void saveDeviceData() {
		LassoSwitch switchData = inputPanel.getSwitch();
		// A failed host name check returns early, keeping the form filled and requesting no
		// validation.
		if (!validateHostName(switchData.getHostName(),
				switchData.getLassoId())) {
			return;
		}
		LassoCredential credentialData = inputPanel.getCredential();
		
		// The presence of the form's lassoId in the data controller decides between add and
		// update.
		if (myCustomerDataController.getSwitch(
				switchData.getLassoId()) == null) {
			// New switch being added
			try {
				myCustomerDataController.addSwitch(switchData);
				addEntryToList(switchData);
				if (credentialData != null) {
					myLassoVaultController.addCredential(credentialData);
				}
				parent.updateStatusPanel();
			} catch (LassoDataException ex) {
				logger.error("LassoArrayPanel.saveDeviceData(): Unable to add Switch: {0}",ex.getMessage());
				logger.error(ex);
			}
		} else {
			// Allready have a switch with this lassoId, 
			// so presume this is an update.
			try {
				myCustomerDataController.updateSwitch(switchData);
				updateEntrySummary(switchData);
				if (credentialData != null) {
					myLassoVaultController.addCredential(credentialData);
				 }
	
			} catch (LassoDataException ex) {
				logger.error("LassoArrayPanel.saveDeviceData(): Unable to update Switch: {0}",ex.getMessage());
				logger.error(ex);
			}
		}
		
		// Update status if this is first switch we are adding
		if (firstSwitch == null && inputPanel.getUseCredentialAsDefault()) {
			firstSwitch = switchData;
			inputPanel.setDefaultCredentialId(firstSwitch.getVaultId());
		} 
		
		// Check switch credential
		if (firstSwitch != null && firstSwitch.getLassoId().equals(switchData.getLassoId())) {
			// update firstSwitch so everyone knows.
			firstSwitch = switchData;
			if (inputPanel.getUseCredentialAsDefault()) {
				inputPanel.setDefaultCredentialId(firstSwitch.getVaultId());
			} else if (!inputPanel.isDefaultCheckLabelDefault()) {
				firstSwitch = (LassoSwitch) executeUserOption(firstSwitch, myCustomerDataController.getSwitches());
				if (firstSwitch != null) {
					inputPanel.setDefaultCredentialId(firstSwitch.getVaultId());
				} else {
					firstSwitch = null;
					inputPanel.setDefaultCredentialId(null);
				}
			}
			
		}
		
		// Validation is requested even when storing failed, as long as the host name check passed.
		requestDeviceValidation(switchData);
		
		inputPanel.reset();
		setupRevalidateComponentsVisibility();
	}
}
