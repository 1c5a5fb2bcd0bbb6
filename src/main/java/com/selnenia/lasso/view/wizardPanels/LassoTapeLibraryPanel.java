/*
 * A wizard page that lists the tape libraries, edits one at a time through
 * LassoTapeLibraryInputPanel, and receives that panel's save request through saveDeviceData.
 * refresh rebuilds the list with a status for each library and looks up the default library, whose
 * vault id the input panel offers as the shared credential. execCommand shows results, loads a
 * library for editing, or deletes one, keeping firstTapeLibrary and the input panel's default id
 * in step when the default library is removed. saveDeviceData adds or updates the library and its
 * credential, re-decides the default, and requests validation.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.dellentity.LassoArrayList;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.dellentity.LassoTapeLibrary;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.LassoFrameInterface;
import com.selnenia.lasso.view.dialogs.LassoResultDialog;

import java.util.Iterator;

import javax.swing.JOptionPane;

@SuppressWarnings("serial")
public class LassoTapeLibraryPanel extends LassoDeviceBasePanel implements
		DeviceInputPanelCommandInterface {

	private final static LassoLogger logger = new LassoLogger(LassoTapeLibraryPanel.class);
	
	private LassoTapeLibraryInputPanel inputPanel;
	/**
	 * Library whose credential is the default for the others; null when there is none.
	 */
	private LassoTapeLibrary firstTapeLibrary = null;
	
	/**
	 * Constructor for LassoTapeLibraryPanel
	 * @param pParent
	 */
	public LassoTapeLibraryPanel(LassoFrameInterface pParent) {
		super(pParent);

		// The input panel receives this page as its command target, so its save control calls
		// saveDeviceData here.
		inputPanel = new LassoTapeLibraryInputPanel(this);
		setDeviceInputPanel(inputPanel);
		setDeviceType(DeviceType.TAPE_LIBRARY);
		deviceListPanel.displayCollectCheckbox(true);
	}

	@Override
	public void refresh() {
		// Load and display data
		deviceListPanel.removeAllItems();
		
		LassoArrayList tapeLibraries = myCustomerDataController.getTapeLibraries();
		Iterator<LassoTapeLibrary> iTapeLibraries = tapeLibraries.iterator();
		while (iTapeLibraries.hasNext()) {
			LassoTapeLibrary tapeLibraryData =
					(LassoTapeLibrary) iTapeLibraries.next();
			addEntryToList(tapeLibraryData);
			// Validation success is checked first, so a validated library shows as passed whatever
			// its state; libraries in other states get no status.
			if (tapeLibraryData.isValidated()) {
				deviceListPanel
				.updateItemStatus(
						tapeLibraryData.getLassoId(),
						LassoListPanel.DeviceOperationStatus.ValidatePassed);
			} else if (tapeLibraryData.getState() == LassoDeviceEntity.State.ERROR) {
				deviceListPanel
				.updateItemStatus(
						tapeLibraryData.getLassoId(),
						LassoListPanel.DeviceOperationStatus.GeneralFailure);
			} else if (tapeLibraryData.getState() == LassoDeviceEntity.State.INITIAL) {
                deviceListPanel
                    .updateItemStatus(
                              tapeLibraryData.getLassoId(),
                              LassoListPanel.DeviceOperationStatus.ValidateFailed);
            }
		}
		// The default is looked up only when at least one library exists.
		if (tapeLibraries.size() > 0) {
			firstTapeLibrary = (LassoTapeLibrary) myCustomerDataController.getDefaultEntity(myCustomerDataController.getTapeLibraries());
			if (firstTapeLibrary != null) {
				inputPanel.setDefaultCredentialId(firstTapeLibrary.getVaultId());
			} 
		}
		parent.showStatusPanel();
		// Runs after the default id is set; setDefaultCredentialId itself may already have reset
		// the input panel.
		inputPanel.reset();
		setupRevalidateComponentsVisibility();
	}
	
	/**
	 * Add a tape library to the list.
	 * 
	 * @param tapeLibraryData
	 */
    private void addEntryToList(LassoTapeLibrary tapeLibraryData) {
        String summaryString = tapeLibraryData.getLabel();

        // Entries without a label are left out of the list.
        if (summaryString == null) {
            return;
        }
        deviceListPanel.addItem(tapeLibraryData.getLassoId(), summaryString);
        // The list's collect check box mirrors the library's revalidate flag.
        deviceListPanel.updateItemCollect(tapeLibraryData.getLassoId(), tapeLibraryData.doRevalidate());
    }	

    /**
     * Update a tape library in the list.
     * 
     * @param tapeLibraryData
     */
    private void updateEntrySummary(LassoTapeLibrary tapeLibraryData) {
        String summaryString = tapeLibraryData.getLabel();

        if (summaryString == null) {
            return;
        }
        deviceListPanel.updateItemSummary(tapeLibraryData.getLassoId(), summaryString);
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
		return "Your Hardware Environment: Tape Libraries";
	}
	
	@Override
	public LassoWizardStage getWizrardStage() {
		return LassoWizardStage.Environment;
	}
	
	@Override
	public String getInstructions() {
		return "Please provide information for the Tape Library(s) in your environment.\n";
	}
	
	@Override
	public boolean showRequiredText() {
		return false;
	}
	
	@Override
	public String getPanelHeading() {
		return "Tape Libraries in your environment";
	}
	
	@Override
	public void execCommand(LassoCommandInterface.Command pCommand, String entityId) {
		
		LassoDeviceResult resultData = null;
		// For an entity with a queued request, an in-progress result is saved and its earlier
		// validation result removed before any command runs.
		if (requestQueue.containsKey(entityId)) {
			LassoDeviceEntity deviceEntity = requestQueue.get(entityId);
			myLassoResults.saveValidationInProgressResult(deviceEntity, resultDir, logsDir);
			myLassoResults.removeValidationResult(deviceEntity.getLassoId());
		}
		
		LassoTapeLibrary tapeLibraryData = myCustomerDataController.getTapeLibrary(entityId);
		if (tapeLibraryData == null) {
			logger.info("LassoTapeLibraryPanel.execCommnad(): Tape Library not found for entityId {0}",
					entityId);
			return;
		}
		
		switch (pCommand) {
			case STATUS:
				// A finished validation result is preferred, an in-progress one is the fallback,
				// and nothing is shown when neither exists.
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
	        	// The second argument is true only for the default library, so only that one is
	        	// edited as the default's owner.
	        	if (firstTapeLibrary != null && tapeLibraryData.getLassoId().equals(firstTapeLibrary.getLassoId())) {
	        		inputPanel.loadTapeLibrary(tapeLibraryData, true);
	        	} else {
	        		inputPanel.loadTapeLibrary(tapeLibraryData, false);
	        	}
	            	
	            break;
	        case DELETE:
	        	String deviceSummary = tapeLibraryData.getLabel();
	        	// 0 is the Yes answer of the confirmation.
	        	if (0 == JOptionPane.showConfirmDialog(this,
	        			"Do you wish to delete Tape Library " + deviceSummary + "?", myLassoProductName, 
	        			JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {
	        		try {
	        			// Deleting the default library asks executeUserOption for a new default.
	        			// If it returns a different library, the old one is removed and the new
	        			// one's vault id becomes the default; if it returns null, the library is
	        			// removed and the default cleared; if it returns the same library, nothing
	        			// is removed.
	        			if (firstTapeLibrary != null && firstTapeLibrary.getLassoId().equals(tapeLibraryData.getLassoId())) {
		        			LassoTapeLibrary newDefaultTapeLibrary = (LassoTapeLibrary) 
		        					executeUserOption(firstTapeLibrary, myCustomerDataController.getTapeLibraries());
		        			if (newDefaultTapeLibrary != null) {
		        				// Set new default
		        				if (!newDefaultTapeLibrary.getLassoId().equals(firstTapeLibrary.getLassoId())) {
		    						myCustomerDataController.removeDeviceEntity(tapeLibraryData);
		    						deviceListPanel.removeItem(entityId);
		        					inputPanel.setDefaultCredentialId(newDefaultTapeLibrary.getVaultId());
		        				}
		        			} else if (newDefaultTapeLibrary == null) {
		    					myCustomerDataController.removeDeviceEntity(tapeLibraryData);
		    					deviceListPanel.removeItem(entityId);
		    					inputPanel.setDefaultCredentialId(null);
		        				
		        			}
		        			firstTapeLibrary = newDefaultTapeLibrary;
	        			} else {
							// A library that is not the default is removed directly, without
							// touching the default.
							myCustomerDataController.removeTapeLibrary(tapeLibraryData);
							deviceListPanel.removeItem(entityId);
	        			}
	    				
						// Ensure inPutPanel is cleared
						LassoTapeLibrary editTapeLibrary = inputPanel.getTapeLibrary();
						// The input panel is cleared only when it holds the deleted library;
						// otherwise only the navigation state is refreshed.
						if (editTapeLibrary.getLassoId().equals(tapeLibraryData.getLassoId())) {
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
	public void saveDeviceData() {
		LassoTapeLibrary tapeLibraryData = inputPanel.getTapeLibrary();
		// A host name rejected by the inherited check stops the save before anything is stored.
		if (!validateHostName(tapeLibraryData.getHostName(),
				tapeLibraryData.getLassoId())) {
			return;
		}
		// A null credential means the default credential is used, so no credential is stored for
		// this library.
		LassoCredential credentialData = inputPanel.getCredential();
		
		// A library unknown to the controller is added; a known lasso id is treated as an update
		// of that library.
		if (myCustomerDataController.getTapeLibrary(
				tapeLibraryData.getLassoId()) == null) {
			// New tape library being added
			try {
				myCustomerDataController.addTapeLibrary(tapeLibraryData);
				addEntryToList(tapeLibraryData);
				if (credentialData != null) {
					myLassoVaultController.addCredential(credentialData);
				}
				parent.updateStatusPanel();
			} catch (LassoDataException ex) {
				logger.error("LassoTapeLibraryPanel.saveDeviceData(): Unable to add Tape Library: {0}",ex.getMessage());
				logger.error(ex);
			}
		} else {
			// Allready have a tape library with this lassoId, 
			// so presume this is an update.
			try {
				myCustomerDataController.updateTapeLibrary(tapeLibraryData);
				updateEntrySummary(tapeLibraryData);
				if (credentialData != null) {
					myLassoVaultController.addCredential(credentialData);
				 }
	
			} catch (LassoDataException ex) {
				logger.error("LassoTapeLibraryPanel.saveDeviceData(): Unable to update Tape Library: {0}",ex.getMessage());
				logger.error(ex);
			}
		}
		
		// Update status if this is first tape library we are adding
		if (firstTapeLibrary == null && inputPanel.getUseCredentialAsDefault()) {
			firstTapeLibrary = tapeLibraryData;
			inputPanel.setDefaultCredentialId(firstTapeLibrary.getVaultId());
		} 
		
		// Check tape library credential
		if (firstTapeLibrary != null && firstTapeLibrary.getLassoId().equals(tapeLibraryData.getLassoId())) {
			// update firstTapeLibrary so everyone knows.
			firstTapeLibrary = tapeLibraryData;
			if (inputPanel.getUseCredentialAsDefault()) {
				inputPanel.setDefaultCredentialId(firstTapeLibrary.getVaultId());
			} else if (!inputPanel.isDefaultCheckLabelDefault()) {
				firstTapeLibrary = (LassoTapeLibrary) executeUserOption(firstTapeLibrary, myCustomerDataController.getTapeLibraries());
				if (firstTapeLibrary != null) {
					inputPanel.setDefaultCredentialId(firstTapeLibrary.getVaultId());
				} else {
					firstTapeLibrary = null;
					inputPanel.setDefaultCredentialId(null);
				}
			}
			
		}
		
		// Validation is requested for the saved library before the input panel is cleared for the
		// next entry.
		requestDeviceValidation(tapeLibraryData);
		
		inputPanel.reset();
		setupRevalidateComponentsVisibility();
	}
}
