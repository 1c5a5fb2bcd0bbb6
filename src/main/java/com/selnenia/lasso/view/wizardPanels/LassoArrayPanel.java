package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.exception.DellIOException;
import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.collector.DellEmcSACollector;
import com.selnenia.lasso.collector.HostOSThread;
import com.selnenia.lasso.collector.ProcessStreamReaderThread;
import com.selnenia.lasso.dellentity.LassoArrayList;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.dellentity.LassoStorageArray;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.device.LassoDeviceWorker;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.LassoFrameInterface;
import com.selnenia.lasso.view.dialogs.LassoResultDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Wizard panel for entering and validating the storage arrays of the environment.
 */
public class LassoArrayPanel extends LassoDeviceBasePanel implements DeviceInputPanelCommandInterface {

    private static final LassoLogger logger = new LassoLogger(LassoArrayPanel.class);
    
    private LassoArrayScanPanel arrayScanPanel = null;
    private LassoArrayInputPanel inputPanel;
    private LassoStorageArray firstStorageArray = null;
    /**
     * Static, so shared by every instance of this panel. Host OS discovery in
     * buttonContinueClicked sets hostIpLength and completedHosts, then resets both to 0 when it
     * finishes.
     */
    public static int hostIpLength = 0;
    public static int completedHosts = 0;
    /**
     * Maps host IP address to OS type, with "unknown" for hosts whose OS could not be determined.
     * This class never clears it, so entries from earlier continue runs are kept.
     */
    public static Map<String, String> IpOsMap = Collections.synchronizedMap(new HashMap<String, String>());
    /**
     * This is the constructor for LassoArrayPanel.
     * @param pParent  The LassoFrameInterface that is used to update the model.
     */
    public LassoArrayPanel (LassoFrameInterface pParent) {
        super (pParent);

        // The input panel gets the pointer to the parent view right after creation
        inputPanel = new LassoArrayInputPanel(this);
        inputPanel.parent = pParent;

        arrayScanPanel = new LassoArrayScanPanel(this);
        // Only display the scan array panel if the control is intended to
        // be displayed
        if (myLassoConfigController.showSPSearch()) {
            setHeaderPanel(arrayScanPanel);
        }
        setDeviceInputPanel(inputPanel);
        setDeviceType(DeviceType.STORAGE_ARRAY);
        // Need to display the "Collect" checkbox on the Storage Array Panel
        deviceListPanel.displayCollectCheckbox(true);
    }

    /**
     * The refresh() method is used to populate the arrays list
     * with items already defined in the application object model.
     */
    @Override
    public void refresh() {
        // refresh rebuilds every entry from the data controller. Clearing first keeps re-entry
        // from listing items twice.
        deviceListPanel.removeAllItems();//In case wizard re-entered from summary panel
        
        if(getCheck()){
            inputPanel.check(true);
        }else{
            if(getCheck()) {
                if (inputPanel.showHost)
                    inputPanel.check(true);
                else 
                    inputPanel.check(false);
            }else{
                inputPanel.check(false);
            }
        }

        // Cycle through all the arrays known to the data control layer and add their labels
        // to the ListPanel component, updating each item's validation status.
        LassoArrayList storageArrays  = myCustomerDataController.getStorageArrays();
        Iterator<LassoStorageArray> iStorageArrays = storageArrays.iterator();
        LassoStorageArray storageArrayData;
        while (iStorageArrays.hasNext()) {
	    storageArrayData = (LassoStorageArray) iStorageArrays.next();
	    addEntryToList(storageArrayData);

	    // Validated takes precedence over state. An array that is not validated and is in neither
	    // the ERROR nor the INITIAL state gets no status update here.
	    if(storageArrayData.isValidated())
		deviceListPanel.updateItemStatus(
			storageArrayData.getLassoId(),
			LassoListPanel.DeviceOperationStatus.ValidatePassed
			);
	    else if(storageArrayData.getState() == LassoDeviceEntity.State.ERROR )
		deviceListPanel.updateItemStatus(
			storageArrayData.getLassoId(),
			LassoListPanel.DeviceOperationStatus.GeneralFailure
			);
	    else if(storageArrayData.getState() == LassoDeviceEntity.State.INITIAL )
		deviceListPanel.updateItemStatus(
			storageArrayData.getLassoId(),
			LassoListPanel.DeviceOperationStatus.ValidateFailed
			);
        }

        // With no arrays, firstStorageArray keeps whatever value it had before.
        if (storageArrays.size() > 0) {
            firstStorageArray = (LassoStorageArray) myCustomerDataController.getDefaultEntity(myCustomerDataController.getStorageArrays());

            if (firstStorageArray != null)
                inputPanel.setDefaultCredentialId(firstStorageArray.getVaultId());
        }
        
        parent.showStatusPanel();
	inputPanel.reset();
	setupRevalidateComponentsVisibility();
    }



    private void addEntryToList (LassoStorageArray storageArrayData) {

        // The label that appears in the array panel is the storage array label
        String summaryString = storageArrayData.getLabel();
        // Arrays without a label are not listed, although the data controller still holds them.
        if (summaryString == null ) return;
        deviceListPanel.addItem(
		storageArrayData.getLassoId(),
		summaryString
		);
	// The Collect checkbox mirrors the array's doRevalidate flag.
	deviceListPanel.updateItemCollect(
		storageArrayData.getLassoId(),
		storageArrayData.doRevalidate()
		);
    }

    // Update the summary of an existing Device entry
    // Needed for edit side
    private void updateEntrySummary(LassoStorageArray storageArrayData){
	// The label that appears in the array panel is the storage array label
	String summaryString = storageArrayData.getLabel();
	// Without a label the list entry is left as it was.
	if (summaryString == null ) return;
	deviceListPanel.updateItemSummary(
	storageArrayData.getLassoId(),
	summaryString
	);
    }

    @Override
    public boolean isInputPanelEmpty() {
        if (inputPanel == null)
            return true;
        else
            return inputPanel.isInputPanelEmpty();
    }

    /**
     * This method returns the title of the panel that will be
     * displayed when the panel is presented to the user.
     *
     * @return String - the title of the panel.
     */
    public String getPageTitle() {
        return "Your Hardware Environment: Storage Arrays";
    }

    public LassoWizardStage getWizrardStage() {
        return LassoWizardStage.Environment;
    }

    /**
     * This method returns instructions on the use of the device panel
     * to the user.
     *
     * @return String - the instructions.
     */
    public String getInstructions() {
        return "Please provide information for the Storage Array(s) in your environment.\n";

    }
    public boolean showRequiredText() {return false;} // text generated by subcomponent
    
    /**
     * This method returns the heading of the panel.
     *
     * @return String - the panel heading
     */
    public String getPanelHeading() {
        return "Storage Arrays in your environment";
    }

    /**
     * Finds the persistable object associated with the specified entityId
     * and performs the specified action against it.
     *
     * @param pCommand Specify the command to be executed. Command is defined by LassoCommandInterface
     * @param entityId The id of the persistable object against which the
     * command is performed
     */
    public void execCommand(Command pCommand, String entityId) {

        // Take the scan for arrays (SNMP) command
        if (pCommand == Command.SCAN) {
            // SCAN returns before any lookup, so it is answered even for an unknown entityId.
            JOptionPane.showMessageDialog(this,
                    "SNMP Scan for Storage Arrays not implemented at this time.",
                    myLassoProductName,
                    JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        
        LassoDeviceResult resultData = null;

	// Cancel any Validation that is already in progress or In the request queue waiting for the
	// validation sequence to start. Validation request for this device is about to be overwritten
	// Remove contents from LassoResultController
	if(requestQueue.containsKey(entityId)){
	    LassoDeviceEntity deviceEntity = requestQueue.get(entityId);
	    myLassoResults.saveValidationInProgressResult(deviceEntity, resultDir, logsDir);
	    myLassoResults.removeValidationResult(deviceEntity.getLassoId());
        }

        // Get a reference to the Storage Array from the DataControl layer
        LassoStorageArray storageArrayData = myCustomerDataController.getStorageArray(entityId);
        // An unknown id is only logged. Commands for it never reach the base class.
        if (storageArrayData == null) {
            logger.info("LassoArrayPanel.execCommnad(): Storage Array not found for entityId {0}", entityId);
            return;
        }

        switch (pCommand) {
            // Display the result set
            case STATUS:
                resultData = myLassoResults.getValidationResult(entityId);
		// This falls back to the in-progress result. Nothing is shown when neither result exists.
		if(resultData == null && myLassoResults.getValidationInProgressResult(entityId) != null){
		    resultData = myLassoResults.getValidationInProgressResult(entityId);
		}
                if (resultData != null) {
                    LassoResultDialog.showResult(parent.getJFrame(), resultData);
                }

                break;

            // Get the information from the object model and load it into the creational panel
            case EDIT:
                // The second argument tells the input panel whether this array is the current
                // default.
                if (firstStorageArray != null && storageArrayData.getLassoId().equals(firstStorageArray.getLassoId()))
                    inputPanel.loadStorageArray(storageArrayData, true);
                else
                    inputPanel.loadStorageArray(storageArrayData, false);

                break;

            // If selected by the user, remove all viewModel and the DataControl information
            // from the persistence store
            case DELETE:
                int option;
                String deviceSummary = storageArrayData.getLabel();
                boolean boolShowHost = false;
                option = JOptionPane.showConfirmDialog(this,
                        "Do you wish to delete Storage Array " + deviceSummary + "?" + "\n" +
                        " By deleting Storage Array, hosts attached to it (if any) will be retained in the host panel.",
                        myLassoProductName,
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                // 0 is JOptionPane.YES_OPTION. Choosing No or closing the dialog changes nothing.
                if (option == 0)
                    boolShowHost = true;
                if (boolShowHost) {
                    try {
                        // User has requested to delete the default SP.  Perform actions to set new default
                        if (firstStorageArray != null && firstStorageArray.getLassoId().equals(storageArrayData.getLassoId()) ) {

                            // The user picks the new default. When it returns the current default
                            // again, the array is neither removed nor dropped from the list.
                            LassoStorageArray newDefaultStorageArray = (LassoStorageArray) executeUserOption(firstStorageArray, myCustomerDataController.getStorageArrays());
                            // If the new default is not null and has a different LassoId, then a new
                            // default storage array has been chosen and it is different from the current
                            if (newDefaultStorageArray != null) {
                                if (!newDefaultStorageArray.getLassoId().equals(firstStorageArray.getLassoId())) {
                                    myCustomerDataController.removeDeviceEntity(storageArrayData);
                                    deviceListPanel.removeItem(entityId);
                                    inputPanel.setDefaultCredentialId(newDefaultStorageArray.getVaultId());
                                }
                            }
                            // The new default was null, reset the default array and delete
                            else if (newDefaultStorageArray == null) {
                                myCustomerDataController.removeDeviceEntity(storageArrayData);
                                deviceListPanel.removeItem(entityId);
                                inputPanel.setDefaultCredentialId(null);
                            }

                            firstStorageArray = newDefaultStorageArray;
                        }
                        // If the Storage Array is not the default SP
                        else {
                            // A non-default array goes through removeStorageArray, while the
                            // default goes through removeDeviceEntity above.
                            myCustomerDataController.removeStorageArray(storageArrayData);
                            deviceListPanel.removeItem(entityId);
                        }

                        // Get the storage array currently held by the input panel
                        LassoStorageArray editStorageArray = inputPanel.getStorageArray();

                        // If the deleted array is the one being edited, reset the input panel,
    			// otherwise just update the navigation.
                        if (editStorageArray.getLassoId().equals(storageArrayData.getLassoId()))
                            inputPanel.reset();
                        else
                            setNavigation();

                        // Update the status panel after the delete actions
                        parent.updateStatusPanel();
                    } catch (Exception e) {
                        // Any failure during deletion is only printed, and the visibility update
                        // still runs.
                        e.printStackTrace();
                    }
                }
                // This runs whether or not the deletion was confirmed.
                setupRevalidateComponentsVisibility();
            break;

            // If the operation is not found to be one of the new commands defined in this class
            // pass the operation to the base class.
            default:
                super.execCommand(pCommand, entityId);
                break;
        }
    }

    /**
     * Lets the super class handle any unsaved input, sets the host panel navigation
     * and, when hosts are included and EMC tools are installed, discovers the hosts
     * attached to the validated CLARiiON arrays and determines their OS types.
     *
     * @return boolean indicating if this panel is ready to continue
     */
    @Override
    public boolean buttonContinueClicked() {
        // The base class returns false while unsaved edits are pending, and then nothing below
        // runs.
        if (!super.buttonContinueClicked()) return false; // check if there are any un-saved edits
        LassoDeviceWorker device = null;

        // Collect the types of all the arrays known to the data control layer
        LassoArrayList storageArrays = myCustomerDataController.getStorageArrays();
        Iterator<LassoStorageArray> iStorageArrays = storageArrays.iterator();
        LassoStorageArray storageArrayData;
        String arrayType;
        List<String> arrayTypes = new ArrayList<>();
        while (iStorageArrays.hasNext()) {
            storageArrayData = (LassoStorageArray) iStorageArrays.next();
            arrayType = storageArrayData.getSArrayType();
            arrayTypes.add(arrayType);
        }
//Set the HostPanel navigation bit based on the input panel host flags
        if(inputPanel.showHost && inputPanel.displayHostPanel){
           setCheck(true);
        }
        else{
          setCheck(false);
          inputPanel.displayHostPanel = false;
        }
        int requestCount = 0;
        if(inputPanel.showHost && inputPanel.displayHostPanel){
            if (myLassoMgrData.IsEMCInstalled()){
			DellEmcSACollector collector = null;
                    try{
                        // Discover the hosts attached to the arrays
                        inputPanel.setNavigation(true);
                        parent.setHasHosts(true);
                        LassoArrayList arraysAll = myCustomerDataController.getStorageArrays();
                        LassoArrayList arrays = filterValidArrays(arraysAll);
                        // With no CLARiiON array there is nothing to discover. Continue succeeds
                        // without the progress bar, and the list controls stay enabled.
                        if(arrays == null || arrays.size() == 0) return true;
                        deviceListPanel.updateListItemsControls(false);
			// show progress while attached hosts are discovered
                        parent.showProgressBar(0, "", "Discovering Array Attached Hosts...");

                        LassoDeviceObserver observer = null;
                        HashMap<String, Boolean> mapArrayToAttachedHosts = myCustomerDataController.getBoolArrayAttachedHosts();
                        Iterator<LassoStorageArray> iArrays = arrays.iterator();
                        LassoStorageArray storageArrayData1 = null;
                        String spAHostName = null;
                        Boolean discoverAttHosts = null;
			LassoCredential deviceCredential = null;
			LassoDeviceResult result = null;

                        while (iArrays.hasNext()) {
                            storageArrayData1 = (LassoStorageArray) iArrays.next();
                            spAHostName = storageArrayData1.getSpAHostName();

                            // Arrays without an entry in the attached-hosts map are skipped. An
                            // entry of true means hosts were already discovered, so each SP A host
                            // name is discovered once.
                            discoverAttHosts = mapArrayToAttachedHosts.get(spAHostName);
                            if(discoverAttHosts == null)
                                continue;

                            // Look up the credential, result and observer stored for the array
                            deviceCredential = (LassoCredential) myCustomerDataController
                                                        .fetchFromarrayCreResObsMap(spAHostName,0);
                            if(null == deviceCredential) continue;

                            result = (LassoDeviceResult) myCustomerDataController
                                                        .fetchFromarrayCreResObsMap(spAHostName,1);
                            if(null == result) continue;

                            observer = (LassoDeviceObserver) myCustomerDataController
                                                        .fetchFromarrayCreResObsMap(spAHostName,2);
                            if(null == observer) continue;

                            if(!discoverAttHosts){
                                // Only arrays whose attached hosts have not been discovered yet
                                if(storageArrayData1.isValidated()){
                                    collector = new DellEmcSACollector(storageArrayData1,
							    deviceCredential,
							    result,
							    observer
							    );
				    collector.discoverArrayAttachedHosts();

				    // mark the array's attached hosts as discovered
				    myCustomerDataController.setBoolArrayAttachedHosts(storageArrayData1, true);
				}
				else{
				    // not validated: mark as not discovered
				    myCustomerDataController.setBoolArrayAttachedHosts(storageArrayData1, false);
				}
                            }
                        }
			// Determine the host OS types in parallel worker threads
			Vector<String> hostIpVector = DellEmcSACollector.hostIpVector;
			// The progress bar total and the counters come from the host IPs collected during
			// discovery. completedHosts starts again from 0 for this run.
			hostIpLength = hostIpVector.size();
			requestCount = hostIpVector.size();
			completedHosts = 0;

			parent.showProgressBar(requestCount, "%d of %d Array Attached Hosts Discovered",
										"Discovering Array Attached Hosts...");
			logger.info("Create threads to determine host OS type");

			logger.info("Start the thread");

			// IPtoOS is emptied before the workers start, so OS results from an earlier continue
			// are not copied into IpOsMap below.
			if ((DellEmcSACollector.IPtoOS).size()  != 0)
				(DellEmcSACollector.IPtoOS).clear();

				// One HostOSThread object schedules one worker for each entry in hostIpVector. The
				// loop index itself is not passed on.
				HostOSThread threadObj = new HostOSThread();
			//Start all the threads
			for (int i = 0; i < hostIpVector.size(); i++){
			//Pass mainframe object to HostOSThread class
				threadObj.storeParentObj(parent);
				threadObj.scheduleThread(false);
			}
			logger.info("Wait for worker threads to complete");
			Vector<ProcessStreamReaderThread> outThreadVector = DellEmcSACollector.outThreadVector;
			Vector<ProcessStreamReaderThread> errThreadVector = DellEmcSACollector.errThreadVector;
			//Block main thread
			while(outThreadVector.size() != hostIpVector.size() &&
			      outThreadVector.size() != hostIpVector.size()){
			    try {
				Thread.currentThread().sleep(1000);
			    } catch (InterruptedException e) {
				System.out.println("Interrupted Exception thrown");
			    }
			}
			// This is the same wait for the error-stream readers. Both reader vectors are cleared
			// after the run, so the counts start from zero on the next continue.
			while(errThreadVector.size() != hostIpVector.size() &&
			      errThreadVector.size() != hostIpVector.size()){
			    try {
				Thread.currentThread().sleep(1000);
			    } catch (InterruptedException e) {
				System.out.println("Interrupted Exception thrown");
			    }
			}
			// Determined OS types are copied in before the fill-in step below, so a known OS is
			// never replaced by "unknown".
			if((DellEmcSACollector.IPtoOS).size() > 0){
			    (IpOsMap).putAll(DellEmcSACollector.IPtoOS);
			}
			String hostIpAddress = null;
			// mark the OS as unknown for every host whose OS could not be determined
                        if((IpOsMap).size() != hostIpVector.size()){
                            Enumeration ipVectorEnum = hostIpVector.elements();

			    while(ipVectorEnum.hasMoreElements()) {
				hostIpAddress = (String) ipVectorEnum.nextElement();
				if(!((IpOsMap).containsKey(hostIpAddress))){
				    
                                    (IpOsMap).put(hostIpAddress, "unknown");
				}
			     }

                        }

			// Workers are joined only after IpOsMap has been filled.
			threadObj.joinThreads();
			logger.info("All Threads completed");

			// Static state of the collector and HostOSThread is reset so the next discovery starts
			// with empty vectors and zero counters. These resets are inside the try, so they do
			// not run when a DellIOException is thrown before them.
			hostIpLength = 0;
			HostOSThread.currentThreads = 0;
			completedHosts = 0;
			outThreadVector.clear();
			errThreadVector.clear();
			HostOSThread.threadStateVector.clear();
			DellEmcSACollector.hostIpVector.clear();
                    } catch(DellIOException e){
                        System.out.println("Dell IO Exception while discovering array attached hosts");
                    }
		    finally {
			// collector refers to the last collector created in the loop. It stays null when no
			// array needed discovery.
			if (collector != null) collector.closeDefaultLoggerHandler();
		    }
                   // This runs after a caught DellIOException too. It is not reached when no array
                   // is left after filtering, because that path returns first.
                   inputPanel.setNavigation(false);
            }
        }
    return true;
    }
    
    /**
     * This method is called by the web panel controls to
     * enable user data to be entered on a panel and saved based
     * on user choices, validation, etc.
     */
    public void saveDeviceData() {
        String arrayType;
        LassoStorageArray storageArrayData = inputPanel.getStorageArray();
        arrayType = storageArrayData.getSArrayType();

        // Check the SP host names; SP B is only checked for non EqualLogic arrays
        if(storageArrayData.getSpAHostName().length() > 0 &&
                !validateHostName(storageArrayData.getSpAHostName(),storageArrayData.getLassoId()))
            return;
        if(!(arrayType.equals("EqualLogic")) && storageArrayData.getSpBHostName().length() > 0 &&
                !validateHostName(storageArrayData.getSpBHostName(),storageArrayData.getLassoId()))
            return;

        LassoCredential credentialData = inputPanel.getCredential();

        // If the DataControl layer does not yet have a reference to the
        // Storage Array, then it is a new entry, add information to the
        // ListPanel, the DataControl Layer and then update
        if (myCustomerDataController.getStorageArray(storageArrayData.getLassoId()) == null) {
            try {
                // The array is added first, so if addStorageArray throws, neither the list nor the
                // vault is changed.
                myCustomerDataController.addStorageArray(storageArrayData);
                addEntryToList(storageArrayData);

                // Only add the credential to the vault if one is available
                if (credentialData != null) {
                    myLassoVaultController.addCredential(credentialData);
                }
                parent.updateStatusPanel();
            }
            catch (LassoDataException ex) {
                logger.error("LassoArrayPanel.saveDeviceData(): Unable to add Storage Array: {0}", ex.getMessage());
                logger.error(ex);
            }
        }
        // If the DataControl layer already has a reference to the Storage Array in its model,
        // then it is an update (Or edit), so just perform the update function
        // All button states will be the same since this is an edit, so none
        // should be be changed
        else {
            try {
                // update the array-credential-result-observer map as well
                myCustomerDataController.updatearrayCreResObsMap(storageArrayData);
                myCustomerDataController.updateStorageArrayHashMap(storageArrayData);
                myCustomerDataController.updateStorageArray(storageArrayData);

                updateEntrySummary(storageArrayData);
                if (credentialData != null) {
                    myLassoVaultController.addCredential(credentialData);
                }        
            }
            catch (LassoDataException ex) {
                logger.error("LassoArrayPanel.saveDeviceData(): Unable to update Storage Array: {0}", ex.getMessage());
                logger.error(ex);
            }
        }

        // If there is currently no default SP, use this one if requested
        if (firstStorageArray == null && inputPanel.getUseCredentialAsDefault()) {
            firstStorageArray = storageArrayData;
            inputPanel.setDefaultCredentialId(firstStorageArray.getVaultId());
        }

        // If the existing array is the default, then see if the default should be changed
        if (firstStorageArray != null && firstStorageArray.getLassoId().equals(storageArrayData.getLassoId())) {
            firstStorageArray = storageArrayData;
            // If the check box is selected, then the SP is set to the default
            if (inputPanel.getUseCredentialAsDefault())
                inputPanel.setDefaultCredentialId(firstStorageArray.getVaultId());
            else if (!inputPanel.isDefaultCheckLabelDefault()) {
                // With the box unticked and the label not showing the default, the user picks a
                // new default. A null choice clears the default credential.
                firstStorageArray = (LassoStorageArray) executeUserOption(firstStorageArray, myCustomerDataController.getStorageArrays());

                if (firstStorageArray != null)
                    inputPanel.setDefaultCredentialId(firstStorageArray.getVaultId());
                else {
                    firstStorageArray = null;
                    inputPanel.setDefaultCredentialId(null);
                }
            }
        }
        
        // request validation for the storage array
        requestDeviceValidation(storageArrayData);
        
        inputPanel.reset();
	setupRevalidateComponentsVisibility();
    }

    /**
     * Keeps only the CLARiiON arrays.
     *
     * @param arrays the arrays to filter
     * @return the CLARiiON arrays, never null
     */
    private LassoArrayList filterValidArrays(LassoArrayList arrays){
        LassoArrayList tempArrays = new LassoArrayList();
        if(arrays == null || arrays.size() == 0) return tempArrays;

        Iterator iterArrays = arrays.iterator();
        LassoStorageArray tempSArray = null;
        while(iterArrays.hasNext()){
            tempSArray = (LassoStorageArray)iterArrays.next();
            // The type comparison ignores case. Other array types are left out of host discovery.
            if(tempSArray.getSArrayType().equalsIgnoreCase("CLARiiON"))
                tempArrays.add(tempSArray);
        }
        return tempArrays;
    }
}
