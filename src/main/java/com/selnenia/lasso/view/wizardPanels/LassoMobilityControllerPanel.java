/*
 * Shows the customer's mobility controllers as a wizard page list and lets the user add, edit,
 * delete and view validation results for them. refresh rebuilds the list from the data controller,
 * execCommand handles list row commands, and saveDeviceData stores what the input panel holds and
 * then requests validation for it. All three read and replace firstMobilityController, the entity
 * whose vault id is pushed into the input panel through setDefaultCredentialId as the default
 * credential.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.dellentity.LassoArrayList;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.dellentity.LassoMobilityController;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.LassoFrameInterface;
import com.selnenia.lasso.view.dialogs.LassoResultDialog;

import java.util.Iterator;

import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class LassoMobilityControllerPanel extends LassoDeviceBasePanel implements
		DeviceInputPanelCommandInterface {

	private final static LassoLogger logger = new LassoLogger(LassoMobilityControllerPanel.class);
	
	private LassoMobilityControllerInputPanel inputPanel;
	/**
	 * Holds the entity whose credential is offered as the default in the input panel, or null when
	 * there is none; refresh, DELETE and saveDeviceData replace it.
	 */
	private LassoMobilityController firstMobilityController = null;
	
	/**
	 * Constructor for LassoMobilityControllerPanel
	 * @param pParent
	 */
	public LassoMobilityControllerPanel(LassoFrameInterface pParent) {
		super(pParent);

		inputPanel = new LassoMobilityControllerInputPanel(this);
		setDeviceInputPanel(inputPanel);
		setDeviceType(DeviceType.MOBILITY_CONTROLLERS);
		// Turns on the collect checkbox column, which addEntryToList fills from each entity's
		// doRevalidate().
		deviceListPanel.displayCollectCheckbox(true);
	}

	@Override
	public void refresh() {
		// Load and display data
		deviceListPanel.removeAllItems();
		
		// The list is cleared and rebuilt from scratch, and each entity gets one status: validated
		// gives ValidatePassed, ERROR gives GeneralFailure, INITIAL gives ValidateFailed, and any
		// other state gets no status call.
		LassoArrayList mobilityController = myCustomerDataController.getMobilityControllers();
		Iterator<LassoMobilityController> iMobilityController = 
				mobilityController.iterator();
		while (iMobilityController.hasNext()) {
			LassoMobilityController mobilityControllerData =
					iMobilityController.next();
			addEntryToList(mobilityControllerData);
			if (mobilityControllerData.isValidated()) {
				deviceListPanel
				.updateItemStatus(
						mobilityControllerData.getLassoId(),
						LassoListPanel.DeviceOperationStatus.ValidatePassed);
			} else if (mobilityControllerData.getState() == LassoDeviceEntity.State.ERROR) {
				deviceListPanel
				.updateItemStatus(
						mobilityControllerData.getLassoId(),
						LassoListPanel.DeviceOperationStatus.GeneralFailure);
			} else if (mobilityControllerData.getState() == LassoDeviceEntity.State.INITIAL) {
                deviceListPanel
                    .updateItemStatus(
                              mobilityControllerData.getLassoId(),
                              LassoListPanel.DeviceOperationStatus.ValidateFailed);
            }
		}
		// A default is looked up only when at least one controller exists; with an empty list
		// firstMobilityController keeps its current value.
		if (mobilityController.size() > 0) {
			firstMobilityController = (LassoMobilityController) myCustomerDataController.getDefaultEntity(myCustomerDataController.getMobilityControllers());
			if (firstMobilityController != null) {
				inputPanel.setDefaultCredentialId(firstMobilityController.getVaultId());
			}
		}
		parent.showStatusPanel();
		inputPanel.reset();
		setupRevalidateComponentsVisibility();
	}
	
	/**
	 * Add a mobility controller to the list.
	 * 
	 * @param mobilityControllerData
	 */
    private void addEntryToList(LassoMobilityController mobilityControllerData) {
        // An entity with a null label is not added as a row; otherwise its collect checkbox is set
        // from doRevalidate().
        String summaryString = mobilityControllerData.getLabel();

        if (summaryString == null) {
            return;
        }
        deviceListPanel.addItem(mobilityControllerData.getLassoId(), summaryString);
        deviceListPanel.updateItemCollect(mobilityControllerData.getLassoId(),
                                          mobilityControllerData.doRevalidate());
    }	

    /**
     * Update a mobility controller in the list.
     * 
     * @param mobilityControllerData
     */
    private void updateEntrySummary(LassoMobilityController mobilityControllerData) {
        String summaryString = mobilityControllerData.getLabel();

        // A null label leaves the row text unchanged.
        if (summaryString == null) {
            return;
        }
        deviceListPanel.updateItemSummary(mobilityControllerData.getLassoId(), summaryString);
    }

	@Override
	public boolean isInputPanelEmpty() {
		// With no input panel there is nothing to fill, so the panel counts as empty.
		if (inputPanel == null) {
			return true;
		} 
		
		return inputPanel.isInputPanelEmpty();
	}

	@Override
	public String getPageTitle() {
		return "Your Hardware Environment: Wireless Controllers";
	}
	
	@Override
	public LassoWizardStage getWizrardStage() {
		return LassoWizardStage.Environment;
	}
	
	@Override
	public String getInstructions() {
		return "Please provide information for the Wireless Controller(s) in your environment.\n";
	}
	
	@Override
	public boolean showRequiredText() {
		return false;
	}
	

	@Override
	public String getPanelHeading() {
		return "Wireless Controllers in your environment";
	}
	
	@Override
	public void execCommand(LassoCommandInterface.Command pCommand, String entityId) {
		
		LassoDeviceResult resultData = null;
		// If a validation for this entity is still queued, its in-progress result is saved to the
		// result and log directories and its finished result is dropped before any command runs,
		// so STATUS then falls back to the in-progress result.
		if (requestQueue.containsKey(entityId)) {
			LassoDeviceEntity deviceEntity = requestQueue.get(entityId);
			myLassoResults.saveValidationInProgressResult(deviceEntity, resultDir, logsDir);
			myLassoResults.removeValidationResult(deviceEntity.getLassoId());
		}
		
		LassoMobilityController mobilityControllerData = 
				myCustomerDataController.getMobilityControllers(entityId);
		// An unknown id is logged and the method returns, so no command runs for it, including
		// those passed to the superclass.
		if (mobilityControllerData == null) {
			logger.info("LassoMobilityControllerPanel.execCommnad(): Mobility Controller not found for entityId {0}",
					entityId);
			return;
		}

		switch (pCommand) {
			case STATUS:
				// A finished result is shown first, the in-progress result is the fallback, and no
				// dialog opens when neither exists.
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
	        	// The second argument tells the input panel whether the entity being loaded is the
	        	// current default holder.
	        	if (firstMobilityController != null && mobilityControllerData.getLassoId().equals(firstMobilityController.getLassoId())) {
	        		inputPanel.loadMobilityControllerData(mobilityControllerData, true);
	        	} else {
	        		inputPanel.loadMobilityControllerData(mobilityControllerData, false);
	        	}
	        	break;
	        case DELETE:
	        	String deviceSummary = mobilityControllerData.getLabel();
	        	// showConfirmDialog returns 0 (YES_OPTION) only for Yes; No or closing the dialog
	        	// skips the delete, but the revalidation controls are still updated.
	        	if (0 == JOptionPane.showConfirmDialog(this,
	        			"Do you wish to delete Wireless Controller " + deviceSummary + "?", myLassoProductName, 
	        			JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {
	        		try {
	        			// For the default holder, executeUserOption takes the current default and
	        			// the full list and returns the new default or null. If a different entity
	        			// is returned, the deleted one is removed and the new default's vault id
	        			// is pushed. If null is returned, the deleted one is removed and the
	        			// default is cleared. If the same id is returned, nothing is removed. In
	        			// every case the returned value becomes firstMobilityController.
	        			if (firstMobilityController != null && firstMobilityController.getLassoId().equals(mobilityControllerData.getLassoId())) {
		        			LassoMobilityController newDefaultSwitch = (LassoMobilityController) 
		        					executeUserOption(firstMobilityController, myCustomerDataController.getMobilityControllers());
		        			if (newDefaultSwitch != null) {
		        				// Set new default
		        				if (!newDefaultSwitch.getLassoId().equals(firstMobilityController.getLassoId())) {
		        					myCustomerDataController.removeDeviceEntity(mobilityControllerData);
		        					deviceListPanel.removeItem(entityId);
		    						inputPanel.setDefaultCredentialId(newDefaultSwitch.getVaultId());
		        				}
		        			} else if (newDefaultSwitch == null) {
		    					myCustomerDataController.removeDeviceEntity(mobilityControllerData);
		    					deviceListPanel.removeItem(entityId);
		    					inputPanel.setDefaultCredentialId(null);
		        				
		        			}
		        			firstMobilityController = newDefaultSwitch;
	        			} else {
	        				// An entity that is not the default is removed through
	        				// removeMobilityControllers rather than removeDeviceEntity.
	        				myCustomerDataController.removeMobilityControllers(mobilityControllerData);
    						deviceListPanel.removeItem(entityId);
	        			}
	    				
						// Ensure inPutPanel is cleared
						LassoMobilityController editMobilityController = inputPanel.getMobilityController();
						if (editMobilityController.getLassoId().equals(mobilityControllerData.getLassoId())) {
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
		// The superclass check can block leaving the page, and in that case false is returned as
		// is.
		if (!super.buttonContinueClicked()) {
			return false;
		}
		
		LassoArrayList mobilityController = myCustomerDataController.getMobilityControllers();
		Iterator<LassoMobilityController> iMobilityController = 
				mobilityController.iterator();
		while (iMobilityController.hasNext()) {
			LassoMobilityController mobilityControllerData =
					iMobilityController.next();
		}
		
		return true;
	}

	@Override
	public void saveDeviceData() {
		// If the host name check fails, the method returns before anything is stored, validated or
		// reset, so the user's input stays in the form.
		LassoMobilityController mobilityControllerData = inputPanel.getMobilityController();
		if (!validateHostName(mobilityControllerData.getHostName(),
				mobilityControllerData.getLassoId())) {
			return;
		}
		
		LassoCredential credentialData = inputPanel.getCredential();
		
		// Whether this is an add or an update depends only on whether the data controller already
		// holds an entity with the form's lassoId.
		if (myCustomerDataController.getMobilityControllers(
				mobilityControllerData.getLassoId()) == null) {
			// New mobilityController being added
			try {
				myCustomerDataController.addMobilityControllers(mobilityControllerData);
				addEntryToList(mobilityControllerData);
				// On both paths a credential from the form is added to the vault; null means there
				// is none to store.
				if (credentialData != null) {
					myLassoVaultController.addCredential(credentialData);
				}
				parent.updateStatusPanel();
				
			} catch (LassoDataException ex) {
				// After a data error the method still goes on to handle the default and request
				// validation.
				logger.error("LassoMobilityControllerPanel.saveDeviceData(): Unable to add Mobility Controller : {0}", ex.getMessage());
				logger.error(ex);
			}
		} else {
			// Allready have a mobilityController with this lassoId, 
			// so presume this is an update.
			try {
				myCustomerDataController.updateMobilityControllers(mobilityControllerData);
				updateEntrySummary(mobilityControllerData);
				
				if (credentialData != null) {
					myLassoVaultController.addCredential(credentialData);
				 }
	
			} catch (LassoDataException ex) {
				logger.error("LassoMobilityControllerPanel.saveDeviceData(): Unable to update Mobility Controller : {0}", ex.getMessage());
				logger.error(ex);
			}
		}
		
		// Update status if this is first mobilityController we are adding
		if (firstMobilityController == null && inputPanel.getUseCredentialAsDefault()) {
			firstMobilityController = mobilityControllerData;
			inputPanel.setDefaultCredentialId(firstMobilityController.getVaultId());
		} 
		
		// Check default mobility controller credential
		if (firstMobilityController != null && firstMobilityController.getLassoId().equals(mobilityControllerData.getLassoId())) {
			// update firstMobilityController so everyone knows.
			firstMobilityController = mobilityControllerData;
			if (inputPanel.getUseCredentialAsDefault()) {
				inputPanel.setDefaultCredentialId(firstMobilityController.getVaultId());
			} else if (!inputPanel.isDefaultCheckLabelDefault()) {
				firstMobilityController = (LassoMobilityController) 
						executeUserOption(firstMobilityController, myCustomerDataController.getMobilityControllers());
				if (firstMobilityController != null) {
					inputPanel.setDefaultCredentialId(firstMobilityController.getVaultId());
				} else {
					firstMobilityController = null;
					inputPanel.setDefaultCredentialId(null);
				}
			}
			
		}
		
		// Validation is requested for every save that passed the host name check, even one where
		// storing threw LassoDataException.
		requestDeviceValidation(mobilityControllerData);
		
		// The form is cleared only after validation has been requested, because
		// mobilityControllerData was taken from it.
		inputPanel.reset();
		setupRevalidateComponentsVisibility();
	}
}
