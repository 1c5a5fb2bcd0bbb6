/*
 * Runs the collection step of a device wizard. It lists the customer's devices by category, each
 * with a collect checkbox and a status, and sends a collection request for every checked device
 * through the device manager. It then takes the results back as a LassoDeviceObserver.
 * requestDeviceCollection records each pending device in requestQueue and logQueue under its Lasso
 * ID, formatLogMessage adds to that device's log while the request is open, and update removes the
 * entry when the result arrives, so collection counts as finished once the queue is empty. The
 * collectionInProgress flag controls which list commands are allowed, and setNavigation turns it
 * into button states. Continue then starts CollectionPackageThread, which packages and encrypts
 * the results off the event thread and switches to the upload panel.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.collector.DellEmcSACollector;
import com.selnenia.lasso.controller.LassoCustomerDataController;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrHelper;
import com.selnenia.lasso.controller.LassoPostProcessor;
import com.selnenia.lasso.dellentity.LassoArrayList;
import com.selnenia.lasso.dellentity.LassoBladeServer;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.dellentity.LassoEnclosure;
import com.selnenia.lasso.dellentity.LassoEthernetSwitch;
import com.selnenia.lasso.dellentity.LassoHost;
import com.selnenia.lasso.dellentity.LassoMgmtMonitoring;
import com.selnenia.lasso.dellentity.LassoMobilityController;
import com.selnenia.lasso.dellentity.LassoStorageArray;
import com.selnenia.lasso.dellentity.LassoSwitch;
import com.selnenia.lasso.dellentity.LassoTapeLibrary;
import com.selnenia.lasso.device.LassoDeviceMgr;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.LassoFrameInterface;
import com.selnenia.lasso.view.LassoWizardFrame;
import com.selnenia.lasso.view.dialogs.LassoResultDialog;
import com.selnenia.util.CommandsXMLReader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * LASSO Panel for device collection.
 */
public class LassoCollectionPanel extends LassoBasePanel implements LassoCommandInterface, LassoDeviceObserver {
    private static final String VRTX = "VRTX";
    /**
     * Run of spaces placed between a blade server's label, its enclosure name and its enclosure
     * type, so the extra fields line up in the single summary string of that list entry.
     */
    private static final String SPACE ="           ";
	private static final LassoLogger logger = new LassoLogger(LassoCollectionPanel.class);	
    /**
     * List of devices shown in the panel, with collect checkbox and status columns. Both refresh
     * and the result callbacks write to it, keyed by the device's Lasso ID.
     */
    private LassoListPanel collectionList;
    /**
     * True from the start of a collection until update finds requestQueue empty. While set,
     * execCommand blocks edits, checkbox changes are ignored, and Previous and Continue refuse to
     * move.
     */
    private boolean collectionInProgress = false;
    /**
     * Devices whose collection was submitted and whose result has not arrived, keyed by Lasso ID.
     * requestDeviceCollection uses it to reject a second request for the same device, and update
     * uses it to ignore results it did not ask for.
     */
    private HashMap<String, LassoDeviceEntity> requestQueue = new HashMap<String, LassoDeviceEntity>();
    /**
     * Per-device log text gathered while a request is pending. STATUS shows it, and the entry is
     * dropped with its requestQueue entry once the result is saved.
     */
    private HashMap<String, StringBuilder> logQueue = new HashMap<String, StringBuilder>();
    /**
     * Blade-server host name to result sub-directory for the enclosure being processed.
     * buttonStartCollectionClicked makes a fresh map before each enclosure's blades are requested,
     * and requestDeviceCollection fills it.
     */
    private Map<String,String>iServerResultsDir = new HashMap<String,String>();
    /**
     * Number of requests accepted in the current run. It sets the progress bar's total and the
     * count shown when cancelling.
     */
    private int requestCount = 0;
    /**
     * Results received in the current run, passed to the progress bar after each update. It is
     * reset at each start.
     */
    private int requestsCompleted = 0;
    /**
     * Root directory under which each device gets its own result sub-directory. It is assigned
     * only when the manager data holds no collection directory yet, and otherwise keeps its
     * earlier value.
     */
    private String resultDir = null;
    /**
     * Set when the user confirms cancelling and cleared at the start of each collection run.
     */
    private boolean cancelled = false;
    private boolean outPutCollection = false;
	
    /**
     * Set to true at the end of every start-collection click, including runs in which no request
     * was accepted.
     */
    public void setOutPutCollection(boolean value){
	this.outPutCollection = value;
    }
	
	public boolean getOutPutCollection() {
		return this.outPutCollection;
	}
	
	/**
	 * Marks that a run with at least one request has started and not yet been packaged.
	 * buttonContinueClicked packages only when it is set, and CollectionPackageThread clears it
	 * when it finishes.
	 */
	private boolean isCollectionDone = false;
	/**
	 * Storage arrays of the checked sub-type whose version fails the supported-version pattern.
	 * After the last result arrives, update lists them in a message. It is cleared when the user
	 * declines the confirmation, so no message follows.
	 */
	private List<LassoStorageArray> compellentDevicesWithLessThanSupportedVersion = new ArrayList<LassoStorageArray>();

    /**
     * Creates new collection panel.
     */
    public LassoCollectionPanel(LassoFrameInterface pParent) {
        // The base panel must be built first, because it provides parent and the controllers used
        // by refresh and the button handlers.
        super(pParent);
        // Sets the layout before the list is added, so the list fills the single grid cell.
        initComponents();

        //add customer data list panel
        collectionList = new LassoListPanel(this);
        // Shows the collect checkbox and status columns, which execCommand (CHECK and UNCHECK) and
        // update write to by Lasso ID.
        collectionList.displayCollectCheckbox(true);
        collectionList.displayStatus(true);

        collectionList.displayDelete(false);//chnage to true if we want Delete column
        add(collectionList);
    }

    /**
     * Update UI (rebuild lists). This is called when the panel is selected.
     */
    @Override
    public void refresh() {
        logger.info("LassoCollectionPanel.refresh(): starting...");
        LassoCustomerDataController dataCtrl = myCustomerDataController;

        // Clears the list first, because refresh runs each time the panel is selected and would
        // otherwise add every device again.
        collectionList.removeAllItems();
        // Each category gets a title only when it has at least one device, and its entries follow
        // that title in controller order.
        if (dataCtrl.getStorageArrayCount() > 0) {
            collectionList.addTitle("Storage Arrays");
            LassoArrayList storageArrays = myCustomerDataController.getStorageArrays();
            Iterator<LassoStorageArray> iStorageArrays = storageArrays.iterator();
            while (iStorageArrays.hasNext()) {
                addEntryToList(iStorageArrays.next());
            }
        }
        if (dataCtrl.getSwitchCount() > 0) {
            collectionList.addTitle("Fibre Channel Switches");
            LassoArrayList switches = myCustomerDataController.getSwitches();
            Iterator<LassoSwitch> iSwitches = switches.iterator();
            while (iSwitches.hasNext()) {
                addEntryToList(iSwitches.next());
            }
        }
        if (dataCtrl.getTapeLibraryCount() > 0) {
            collectionList.addTitle("Tape Libraries");
            LassoArrayList tapeLibraries = myCustomerDataController.getTapeLibraries();
            Iterator<LassoSwitch> iTapeLibraries = tapeLibraries.iterator();
            while (iTapeLibraries.hasNext()) {
                addEntryToList(iTapeLibraries.next());
            }
        }
        if (dataCtrl.getHostCount() > 0) {
            collectionList.addTitle("Hosts");
            LassoArrayList hosts = myCustomerDataController.getHosts();
            Iterator<LassoHost> ihosts = hosts.iterator();
            while (ihosts.hasNext()) {
            	LassoHost hostData = ihosts.next();
                addEntryToList(hostData);
    			// A validated host whose vault credential equals all three fixed dummy values gets
    			// its marker switched on only when it is in the ERROR state; otherwise the marker
    			// is switched off. A null credential leaves the item alone.
    			if(hostData.isValidated()){
    				LassoCredential credentialData = new LassoCredential();
    				credentialData = myLassoVaultController.getCredential(hostData.getVaultId());    				
    				if (credentialData != null && "LassoDummyDomain".equalsIgnoreCase(credentialData.getDomain()) && "LassoDummyUserName".equalsIgnoreCase(credentialData.getUserId())
    						&& "LassoDummyPassword".equalsIgnoreCase(credentialData.getPassword())) {
    					if(hostData.getState()==LassoDeviceEntity.State.ERROR) {
    						collectionList.updateItem(hostData.getLassoId(),true);	
    					}
    					else {
    						collectionList.updateItem(hostData.getLassoId(),false);	
    					}
    				}
    			}
            }                      
        }
        if (dataCtrl.getEthernetSwitchCount() > 0) {
            collectionList.addTitle("Ethernet & FCoE Switches");
            LassoArrayList ethernetSwitches = myCustomerDataController.getEthernetSwitches();
            Iterator<LassoSwitch> iEthernetSwitches = ethernetSwitches.iterator();
            while (iEthernetSwitches.hasNext()) {
                addEntryToList(iEthernetSwitches.next());
            }
        }
        if (dataCtrl.getEnclosureCount() > 0) {
            collectionList.addTitle("Enclosure");
            LassoArrayList enclosures = myCustomerDataController.getEnclosures();
            Iterator<LassoSwitch> iEnclosures = enclosures.iterator();
            while (iEnclosures.hasNext()) {
                addEntryToList(iEnclosures.next());
            }
        }
        // Second pass over enclosures. It adds blade servers only for enclosures that discover
        // hosts, under one "Enclosure Modules" title that the first blade found adds.
        if (dataCtrl.getEnclosureCount() > 0) {
        	boolean bladeServerPresent = false;
            LassoArrayList enclosures = myCustomerDataController.getEnclosures();
            Iterator<LassoEnclosure> iEnclosures = enclosures.iterator();
            while (iEnclosures.hasNext()) {
            	LassoEnclosure enclosureData = iEnclosures.next();
            	if (enclosureData != null && enclosureData.isDiscoverHosts()) {
            		// Works only because the loop above has already added every enclosure entry,
            		// so the enclosure's checkbox state can be read here.
            		LassoListItem enclosureItem = collectionList.findListItem(enclosureData.getLassoId());
            		boolean isSelected = enclosureItem.isCollectCheckBoxSelected();
            		ArrayList<LassoBladeServer> bladeServerList = enclosureData.getBladeServers();
            		// An enclosure with no blade list is skipped, and later enclosures are still
            		// checked.
            		if(bladeServerList == null)
                    	continue;
            		for(LassoBladeServer bladeServer : bladeServerList){
                		if(!bladeServerPresent){
                			collectionList.addTitle("Enclosure Modules");
                			bladeServerPresent = true;
                		}
                		addEntryToList(bladeServer);
                		// Blades of an unchecked enclosure are shown disabled and unchecked,
                		// whatever their own state. For example, a COLLECTED blade under an
                		// unchecked enclosure shows Disabled rather than CollectionPassed.
                		if(!isSelected){
                			collectionList.updateItemStatus(bladeServer.getLassoId(), LassoListPanel.DeviceOperationStatus.Disabled);
               				collectionList.updateItemCollect(bladeServer.getLassoId(), false); 
                		}
                	}
            	}
            }
        }
        if (dataCtrl.getMgmtAndMonitoringCount() > 0) {
            collectionList.addTitle("Management & Monitoring Software");
            LassoArrayList mgmtAndMonitoring = myCustomerDataController.getMgmtAndMonitoring();
            Iterator<LassoSwitch> iMgmtAndMonitoring = mgmtAndMonitoring.iterator();
            while (iMgmtAndMonitoring.hasNext()) {
                addEntryToList(iMgmtAndMonitoring.next());
            }
        }
        if (dataCtrl.getMobilityControllersCount() > 0) {
            collectionList.addTitle("Wireless Controllers");
            LassoArrayList mobilityController = myCustomerDataController.getMobilityControllers();
            Iterator<LassoSwitch> imobilityController = mobilityController.iterator();
            while (imobilityController.hasNext()) {
                addEntryToList(imobilityController.next());
            }
        }

        // Navigation depends on the rebuilt list and on checkDoCollect, so it is set after the
        // list has been filled.
        parent.showStatusPanel();
        setNavigation();
    }

    /**
     * Add device to list.
     *
     * @param device LASSO device.
     */
    private void addEntryToList(LassoDeviceEntity device) {
        LassoBladeServer server;		
        // Builds the summary text from the label. A blade server gets its enclosure name and type
        // appended after runs of spaces.
        String summaryString = device.getLabel();
        if(device instanceof LassoBladeServer){
        	server = (LassoBladeServer)device;
        	summaryString = summaryString + SPACE + server.getEnclosureName() + SPACE + server.getEnclosureType();	//adding Enclosure name and type
        }
        // String concatenation never gives null, so for a blade server this check can no longer be
        // true. It only stops other devices whose label is null from being listed.
        if(summaryString == null)
            return;
        
        collectionList.addItem(device.getLassoId(), summaryString);
        // Maps the stored device state to a list status. INITIAL is shown as ValidateFailed, and
        // any state not listed, such as COLLECTING, leaves the status the list gives a newly added
        // item.
        switch (device.getState()) {
            case VALIDATED:
                collectionList.updateItemStatus(device.getLassoId(), LassoListPanel.DeviceOperationStatus.ValidatePassed);
                break;
            case COLLECTED:
                collectionList.updateItemStatus(device.getLassoId(), LassoListPanel.DeviceOperationStatus.CollectionPassed);
                break;
            case COLLECTED_WITH_WARNING:
                collectionList.updateItemStatus(device.getLassoId(), LassoListPanel.DeviceOperationStatus.CollectionPassedWithWarnings);
                break;
            case CANCELLED:
                collectionList.updateItemStatus(device.getLassoId(), LassoListPanel.DeviceOperationStatus.Cancelled);
                break;
            case ERROR:
                collectionList.updateItemStatus(device.getLassoId(), LassoListPanel.DeviceOperationStatus.GeneralFailure);
                break;
            case INITIAL:
                collectionList.updateItemStatus(device.getLassoId(), LassoListPanel.DeviceOperationStatus.ValidateFailed);
                break;
            default:
                break;
        }
        // The checkbox follows the device's own doCollect flag. refresh may later override it for
        // blades of an unchecked enclosure.
        collectionList.updateItemCollect(device.getLassoId(), device.doCollect());
    }

    @Override
    public boolean canExit() {
        // With no collection running, the wizard may leave this panel without asking.
        if (collectionInProgress == false) {
            return true;
        } else {
            // showConfirmDialog returns 0 for Yes, so only an explicit Yes allows exit. No, or
            // closing the dialog, keeps the panel.
            if (0 == JOptionPane.showConfirmDialog(this, "Collections are in progress and may continue for some time in the background even after cancellation.\n Restarting collection on the same device until the background collection is over may fail with a warning/error.\nAre you sure you want to exit?", myLassoProductName, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Initializes the layout, background and sizes of the panel.
     */
    private void initComponents() {
        // One row with as many columns as components; the panel holds only the list, so the list
        // fills the whole area.
        this.setLayout(new GridLayout(1, 0));
        setBackground(new Color(255, 255, 255));
        setMinimumSize(new Dimension(600, 320));
        setPreferredSize(new Dimension(600, 320));
    }

    @Override
    public String getPageTitle() {
        return "Device Collection";
    }

    @Override
    public LassoPanelInterface.LassoWizardStage getWizrardStage() {
        return LassoPanelInterface.LassoWizardStage.Collection;
    }

    @Override
    public String getInstructions() {
        return "Please verify the devices to collect and uncheck any that you don't want to collect. When ready, click the Start Collection button to proceed with collection.\n\n Note: Once you click \"Start Collection\" it could take a while to collect the devices on your SAN.\n          Once you click \"Cancel Collection\", wait for a while before proceeding with package creation. ";
    }

    @Override
    public boolean showRequiredText() {
        return false;
    }

    @Override
    public String getPanelHeading() {
        return "Devices in Your Environment";
    }

    /**
     * Process commands from list.
     *
     * @param pCommand Command from list.
     * @param entityId Device entity ID.
     */
    @Override
    public void execCommand(Command pCommand, String entityId) {
        LassoDeviceResult resultData = null;
        LassoDeviceEntity device = null;

        // During collection, STATUS falls through to the normal handling, CHECK and UNCHECK are
        // dropped silently, and every other command (such as EDIT) shows an error and stops.
        if (collectionInProgress == true) {
            switch (pCommand) {
                case STATUS:
                    break;
                case CHECK:
                    case UNCHECK:
                        return;
                    default:
                        JOptionPane.showMessageDialog(this, "Device information may not be modified while Collection is in progress.", myLassoProductName, JOptionPane.ERROR_MESSAGE);
                        return;
                }
        }

        switch (pCommand) {
            case STATUS:
                // Lookup order for STATUS: final collection result, then in-progress result, then
                // the pending log, then a "Collection in process" note, then the validation
                // result, then the host log file checks.
                resultData = myLassoResults.getCollectionResult(entityId);
                // The in-progress result is what requestDeviceCollection saves before submitting,
                // so a device still being collected can show partial details.
                if (resultData == null && (myLassoResults.getCollectionInProgressResult(entityId) != null))
                    resultData = myLassoResults.getCollectionInProgressResult(entityId);
                if (resultData != null) {
                    // The log may be null here, because update removes the log entry once the
                    // final result is saved.
                    LassoResultDialog.showResult(parent.getJFrame(), resultData, logQueue.get(entityId));
                } else {
                    if (logQueue.containsKey(entityId)) {
                        LassoResultDialog.showLog(parent.getJFrame(), logQueue.get(entityId));
                    } else if (requestQueue.containsKey(entityId)) {
                        JOptionPane.showMessageDialog(this, "Collection in process.", myLassoProductName, JOptionPane.INFORMATION_MESSAGE);
                    } else {
						// validation result of host
						resultData = myLassoResults.getValidationResult(entityId);
						if (resultData != null) {
							LassoResultDialog.showResult(parent.getJFrame(), resultData, logQueue.get(entityId));
						} else if (myCustomerDataController.getHost(entityId) != null) {
							String hostName = myCustomerDataController.getHost(entityId).getHostName();
							// Looks the host's name up in the static map of host name to OS held
							// by DellEmcSACollector. The loop stops at the first entry whose name
							// equals the host name and whose OS contains the checked string,
							// whether or not the log file exists.
							Set<String> hostNames = DellEmcSACollector.IPtoOS.keySet();
							Iterator<String> iHostNames = hostNames.iterator();
							String hostRemoveName = null;
							boolean foundAAH = false;
							boolean foundCustAAH = false;
							while (iHostNames.hasNext()) {
								hostRemoveName = iHostNames.next();
								if (hostRemoveName.equals(hostName) && (DellEmcSACollector.IPtoOS.get(hostRemoveName).contains("windows") || DellEmcSACollector.IPtoOS.get(hostRemoveName).contains("Windows"))) {

									// The log path is built as logs directory, separator, then
									// "Host_Windows_" plus the host name and "_VALIDATE.log"; the
									// dialog opens only if that file exists.
									String logFileName = myLassoMgrData.getLogsDir() + File.separator + "Host" + "_" + "Windows" + "_" + hostName + "_" + "VALIDATE" + ".log";
									File logFile = new File(logFileName);
									if (logFile.exists()) {
										foundAAH = true;
										LassoResultDialog.showResult_AutoAttached(parent.getJFrame(), entityId);
									}
									break;
								}
							}
							// Fallback when the map gave no dialog: a host with dummy credentials
							// and a matching OS per isWindowsCostumerConfig has the same log file
							// checked.
							if (foundAAH == false && isWindowsCostumerConfig(hostName)) {
								String logFileName = myLassoMgrData.getLogsDir() + File.separator + "Host" + "_" + "Windows" + "_" + hostName + "_" + "VALIDATE" + ".log";
								File logFile = new File(logFileName);
								if (logFile.exists()) {
									foundCustAAH = true;
									LassoResultDialog.showResult_AutoAttached(parent.getJFrame(), entityId);
								}
							}
							// Neither source opened a dialog, so the user gets a plain "no
							// information" message.
							if (foundAAH == false && foundCustAAH == false) {
								JOptionPane.showMessageDialog(this, "No additional information available.", myLassoProductName, JOptionPane.INFORMATION_MESSAGE);
							}
						}else {
                            JOptionPane.showMessageDialog(this, "No additional information available.", myLassoProductName, JOptionPane.INFORMATION_MESSAGE);
                        }
                    }
                }
                break;
            case CHECK:
                // Persists the collect flag before the checkbox is updated, so checkDoCollect
                // (through setNavigation) sees the new value.
                device = myCustomerDataController.getDevice(entityId);
                if (device != null) {
                    try {
                        device.setCollect(true);
                        myCustomerDataController.updateDevice(device);
                        collectionList.updateItemCollect(entityId, true);
                        // Checking an enclosure also refreshes its blade servers. Only blades in
                        // VALIDATED, COLLECTED or COLLECTED_WITH_WARNING get their collect flag
                        // and checkbox turned back on; the others only have their status restored.
                        if(device instanceof LassoEnclosure) {
                        	ArrayList<LassoBladeServer> servers = ((LassoEnclosure) device).bladeServers;
                        	if(servers != null) {
                        	  for(LassoBladeServer lassoBladeServer : servers){
                             	   String entityIdDevice = lassoBladeServer.getLassoId();                           	  
                       				// The blade is saved to the controller before its collect flag
                       				// is changed in the switch below.
                       				myCustomerDataController.updateDevice(lassoBladeServer);
                                    switch (lassoBladeServer.getState()) {
                                    	case VALIDATED:
                                    		collectionList.updateItemStatus(entityIdDevice,LassoListPanel.DeviceOperationStatus.ValidatePassed);
                                    		lassoBladeServer.setCollect(true);
                                    		collectionList.updateItemCollect(entityIdDevice, true);
                                    		break;
                                    	case COLLECTED:
                                    		collectionList.updateItemStatus(entityIdDevice,LassoListPanel.DeviceOperationStatus.CollectionPassed);
                                    		lassoBladeServer.setCollect(true);
                                    		collectionList.updateItemCollect(entityIdDevice, true);
                                    		break;
                                    	case COLLECTED_WITH_WARNING:
                                    		collectionList.updateItemStatus(entityIdDevice,LassoListPanel.DeviceOperationStatus.CollectionPassedWithWarnings);
                                    		lassoBladeServer.setCollect(true);
                                    		collectionList.updateItemCollect(entityIdDevice, true);
                                    		break;
                                    	case CANCELLED:
                                    		collectionList.updateItemStatus(entityIdDevice,LassoListPanel.DeviceOperationStatus.Cancelled);
                                    		break;
                                    	case ERROR:
                                    		collectionList.updateItemStatus(entityIdDevice,LassoListPanel.DeviceOperationStatus.GeneralFailure);
                                    		break;
                                    	case INITIAL:
                                    		collectionList.updateItemStatus(entityIdDevice,LassoListPanel.DeviceOperationStatus.ValidateFailed);
                                    		break;
                                    	default:
                                    		break;
                                    }
                             	   
                                }
                        	}
                        }
                        // Recomputes Start Collection, since this check may be the first device
                        // selected.
                        setNavigation();
                    } catch (Exception e) {
                        logger.error("LassoCollectionPanel.execCommand(): Unable to CHECK device: {0}", e.getMessage());
                        logger.error(e);
                    }
                }
                break;
            case UNCHECK:
                // Unchecking saves the flag and clears the checkbox, mirroring CHECK.
                device = myCustomerDataController.getDevice(entityId);
                if (device != null) {
                    try {
                        device.setCollect(false);
                        myCustomerDataController.updateDevice(device);
                        collectionList.updateItemCollect(entityId, false);
                        // Unchecking an enclosure disables all its blade servers, whatever their
                        // state, so none of them is requested.
                        if(device instanceof LassoEnclosure) {
                         	   ArrayList<LassoBladeServer> servers = ((LassoEnclosure) device).bladeServers;                        	
                         	   if(servers != null) {
                         		   for(LassoBladeServer lassoBladeServer : servers){
                         		   String entityIdDevice = lassoBladeServer.getLassoId();
                         		   lassoBladeServer.setCollect(false);
                         		   myCustomerDataController.updateDevice(lassoBladeServer);
                         		   collectionList.updateItemStatus(entityIdDevice,LassoListPanel.DeviceOperationStatus.Disabled);
                         		   collectionList.updateItemCollect(entityIdDevice, false);
                         		   }
                         	   }
                         }
                        setNavigation();
                    } catch (Exception e) {
                        logger.error("LassoCollectionPanel.execCommand(): Unable to UNCHECK device: {0}", e.getMessage());
                        logger.error(e);
                    }
                }
                break;
            case EDIT:
                // Editing is passed to the wizard frame; execCommand has already refused it during
                // collection.
                parent.editDevice(entityId);
                break;
            default:
                logger.error("ERROR: LassoCollectionPanel.execCommnad(): Unsupported command: " + pCommand.toString());
        }
    }

    private void setNavigation() {
        // While collecting, checkboxes and Previous and Continue are disabled, Start is hidden and
        // Cancel is shown. The output name field and its label are hidden.
        if (collectionInProgress == true) {
            collectionList.setAllCollectCheckBoxEnabled(false);
            parent.displayButton(LassoWizardFrame.NavigationButtonType.Previous, LassoWizardFrame.NavigationButtonState.Disabled);
            parent.displayButton(LassoWizardFrame.NavigationButtonType.StartCollection, LassoWizardFrame.NavigationButtonState.Hidden);
            parent.displayButton(LassoWizardFrame.NavigationButtonType.CancelCollection, LassoWizardFrame.NavigationButtonState.Enabled);
            parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Disabled);
            parent.displayTextField(LassoWizardFrame.TextFieldType.OutPutFieldName, LassoWizardFrame.TextFieldState.Hidden);
            parent.displayTextLabel(LassoWizardFrame.TextLabelType.OutPutLabel,LassoWizardFrame.TextLabelState.Hidden);
        } else {
            // When idle, Start is enabled only if at least one device (or discover-hosts blade) is
            // marked for collection.
            collectionList.setAllCollectCheckBoxEnabled(true);
            parent.displayButton(LassoWizardFrame.NavigationButtonType.Previous, LassoWizardFrame.NavigationButtonState.Enabled);
            parent.displayButton(LassoWizardFrame.NavigationButtonType.CancelCollection, LassoWizardFrame.NavigationButtonState.Hidden);
            if (checkDoCollect())
                parent.displayButton(LassoWizardFrame.NavigationButtonType.StartCollection, LassoWizardFrame.NavigationButtonState.Enabled);
            else
                parent.displayButton(LassoWizardFrame.NavigationButtonType.StartCollection, LassoWizardFrame.NavigationButtonState.Disabled);

            // Continue needs at least one stored collection result, so a run that produced nothing
            // keeps it disabled.
            if (myLassoResults.hasCollectionResults()) {
                parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Enabled);
            } else {
                parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Disabled);
            }
        }
    }

    /**
     * Enables the Previous button after switching to the upload panel.
     */
    private void enablePreviousButton() {
        parent.displayButton(LassoWizardFrame.NavigationButtonType.Previous, LassoWizardFrame.NavigationButtonState.Enabled);
    }
    /**
     * Returns true if any devices are selected for collection.
     */
    private boolean checkDoCollect() {
        // Returns on the first device whose doCollect is true, checking categories in the same
        // order refresh lists them; if none is marked the result is false.
        LassoCustomerDataController dataCtrl = myCustomerDataController;

        if (dataCtrl.getStorageArrayCount() > 0) {
            LassoArrayList storageArrays = myCustomerDataController.getStorageArrays();
            Iterator<LassoStorageArray> iStorageArrays = storageArrays.iterator();
            while (iStorageArrays.hasNext()) {
                if(iStorageArrays.next().doCollect())
                    return true;
            }
        }
        if (dataCtrl.getSwitchCount() > 0) {
            LassoArrayList switches = myCustomerDataController.getSwitches();
            Iterator<LassoSwitch> iSwitches = switches.iterator();
            while (iSwitches.hasNext()) {
                if(iSwitches.next().doCollect())
                    return true;
            }
        }
            if (dataCtrl.getTapeLibraryCount() > 0) {
                LassoArrayList tapeLibraries = myCustomerDataController.getTapeLibraries();
                Iterator<LassoTapeLibrary> iTapeLibraries = tapeLibraries.iterator();
                while (iTapeLibraries.hasNext()) {
                    if (iTapeLibraries.next().doCollect())
                        return true;
                }
            }
            if (dataCtrl.getHostCount() > 0) {
                LassoArrayList hosts = myCustomerDataController.getHosts();
                Iterator<LassoHost> ihosts = hosts.iterator();
                while (ihosts.hasNext()) {
                    if(ihosts.next().doCollect())
                        return true;
                }
            }
            if (dataCtrl.getEthernetSwitchCount() > 0) {
                LassoArrayList ethernetSwitches = myCustomerDataController.getEthernetSwitches();
                Iterator<LassoEthernetSwitch> iEthernetSwitches = ethernetSwitches.iterator();
                while (iEthernetSwitches.hasNext()) {
                    if(iEthernetSwitches.next().doCollect())
                        return true;
                }
            }
            // Enclosures count on their own flag. The next block also counts blades, but only for
            // enclosures set to discover hosts.
            if (dataCtrl.getEnclosureCount() > 0) {
                LassoArrayList enclosures = myCustomerDataController.getEnclosures();
                Iterator<LassoEnclosure> iEnclosures = enclosures.iterator();
                while (iEnclosures.hasNext()) {
                    if(iEnclosures.next().doCollect())
                        return true;
                }
            }
            if (dataCtrl.getEnclosureCount() > 0) {
                LassoArrayList enclosures = myCustomerDataController.getEnclosures();
                Iterator<LassoEnclosure> iEnclosures = enclosures.iterator();
                while (iEnclosures.hasNext()) {
                	LassoEnclosure enclosureData = iEnclosures.next();
                	if (enclosureData != null && enclosureData.isDiscoverHosts()) {
                		ArrayList<LassoBladeServer>bladeServerList = enclosureData.getBladeServers();
                		if(bladeServerList == null)
                    		continue;
                		Iterator<LassoBladeServer> bladeServers = bladeServerList.iterator();
                        while(bladeServers.hasNext()){
                        	if(bladeServers.next().doCollect())
                            return true;
                        }
     
                	}
                }
            }

            if (dataCtrl.getMgmtAndMonitoringCount() > 0) {
                LassoArrayList mgmtAndMonitoring = myCustomerDataController.getMgmtAndMonitoring();
                Iterator<LassoMgmtMonitoring> iMgmtAndMonitoring = mgmtAndMonitoring.iterator();
                while (iMgmtAndMonitoring.hasNext()) {
                    if (iMgmtAndMonitoring.next().doCollect())
                        return true;
                }
            }
            if (dataCtrl.getMobilityControllersCount() > 0) {
                LassoArrayList mobilityController = myCustomerDataController.getMobilityControllers();
                Iterator<LassoMobilityController> iMobilityController = mobilityController.iterator();
                while (iMobilityController.hasNext()) {
                    if (iMobilityController.next().doCollect())
                        return true;
                }
            }
        return false;
    }


    @Override
    public boolean buttonPreviousClicked() {
        // The base class may veto first; leaving is also refused while a collection is running.
        if (super.buttonPreviousClicked() == false) {
            return false;
        }

        if (collectionInProgress) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean buttonStartCollectionClicked() {
        // The base class may veto the start. Nothing is reset in that case.
        if(super.buttonStartCollectionClicked() == false) {
            return false;
        }

        // Per-run counters and flags start from zero so the progress bar and completion check
        // reflect only this run.
        requestCount = 0;
        requestsCompleted = 0;
        cancelled = false;
        LassoCustomerDataController dataCtrl = myCustomerDataController;

        logger.info("LassoCollectionPanel.buttonStartCollectionClicked(): Starting Device Collection...\n");
        // The collection directory is generated only once and then reused. For example, a second
        // run writes under the same directory as the first.
        if (myLassoMgrData.getCollectionDir()==null) {
            resultDir = LassoMgrHelper.generateCollectionDir(myLassoMgrData.getResultDir(), myLassoMgrData.getUserProfPath());
            myLassoMgrData.setCollectionDir(resultDir);
        }

        // Set before any request is sent, so results arriving quickly see the run as active.
        // setNavigation runs now to lock the controls.
        collectionInProgress = true;
        requestQueue.clear();
        logQueue.clear();
        setNavigation();
        collectionList.updateListItemsControls(false);

        if (dataCtrl.getStorageArrayCount() > 0) {
            // Defaults to Yes, so with no flagged arrays every checked storage array is requested.
            int option = JOptionPane.YES_OPTION;
        	LassoArrayList storageArrays = myCustomerDataController.getStorageArrays();
			/* Check for Compellent  arrays with unsupported release */
			compellentDevicesWithLessThanSupportedVersion = getCompellentDevicesWithLessThanSupportedVersion(storageArrays);
			if (compellentDevicesWithLessThanSupportedVersion.size() > 0) {
				// Asks for confirmation only when some checked array failed the version check.
				option = JOptionPane.showConfirmDialog(this,
						"Please confirm that this is a new deployment and no customer data is present on this device.\n"
						+ "If this is not a new deployment, you will not be allowed to collect data from it at this time.",
						myLassoProductName, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				// On No, each flagged array is removed from the storage array list through its
				// iterator, so it is not requested below. A checked one is first marked Cancelled.
				if (option == JOptionPane.NO_OPTION) {
					/* Remove the storage array instances if These pre deployment Compellent arrays */
					Iterator<LassoStorageArray> arrayIterator = storageArrays.iterator();
					while (arrayIterator.hasNext()) {
						LassoStorageArray arrayEntity = arrayIterator.next();
						for (LassoStorageArray compellentArray : compellentDevicesWithLessThanSupportedVersion) {
							// Compared with equals against the flagged list. Each removal ends
							// that array's inner loop only by running out of entries, so
							// duplicates in the flagged list are matched once per entry.
							if (arrayEntity.equals(compellentArray)) {
								if (arrayEntity.doCollect()) {
									collectionList.updateItemStatus(arrayEntity.getLassoId(),
											LassoListPanel.DeviceOperationStatus.Cancelled);
								}
								arrayIterator.remove();
							}
						}
					}
				}
			}
			Iterator<LassoStorageArray> iStorageArrays = storageArrays.iterator();
			while (iStorageArrays.hasNext()) {
				// requestDeviceCollection returns true only for accepted requests, so unchecked or
				// already-queued devices do not raise the count.
				if(requestDeviceCollection(iStorageArrays.next()))
					requestCount++;
			}
			// Clearing the flagged list after a No stops update from showing the follow-up message
			// for arrays that were removed.
			if (option == JOptionPane.NO_OPTION) {
				compellentDevicesWithLessThanSupportedVersion.clear();
			}
		}
        if (dataCtrl.getSwitchCount() > 0) {
            LassoArrayList switches = myCustomerDataController.getSwitches();
            Iterator<LassoSwitch> iSwitches = switches.iterator();
            while (iSwitches.hasNext()) {
                if(requestDeviceCollection(iSwitches.next()))
                    requestCount++;
            }
		}
        
        if (dataCtrl.getTapeLibraryCount() > 0) {
			LassoArrayList tapeLibraries = myCustomerDataController.getTapeLibraries();
			Iterator<LassoTapeLibrary> iTapeLibraries = tapeLibraries.iterator();
			while (iTapeLibraries.hasNext()) {
				if (requestDeviceCollection(iTapeLibraries.next()))
					requestCount++;
			}
		}
        if (dataCtrl.getHostCount() > 0) {
			LassoArrayList hosts = myCustomerDataController.getHosts();
			Iterator<LassoHost> ihosts = hosts.iterator();
			while (ihosts.hasNext()) {
				if (requestDeviceCollection(ihosts.next()))
					requestCount++;
			}
		}
        
		if (dataCtrl.getEthernetSwitchCount() > 0) {

			// The switch command file is checked against its schema first. On failure no switch is
			// requested, and each checked switch is marked XmlValidationFailed.
			CommandsXMLReader cmdReader = new CommandsXMLReader("EthernetSwitchCommands.xml");
			LassoArrayList ethernetSwitches = myCustomerDataController.getEthernetSwitches();
			Iterator<LassoEthernetSwitch> iEthernetSwitches = ethernetSwitches.iterator();
            if (!cmdReader.validateAgainstXSD()) {
                logger.info("EtehrnetSwitchcommand.xml validation failed.");
                JOptionPane.showMessageDialog(this,
                            "Xml validation failed. Collection will not continue for Ethernet switches.",
                            myLassoProductName, JOptionPane.INFORMATION_MESSAGE);
                    while (iEthernetSwitches.hasNext()) {
                        LassoDeviceEntity pDevice = iEthernetSwitches.next();
                        if (pDevice.doCollect()) {
                            collectionList.updateItemStatus(pDevice.getLassoId(),
                                    LassoListPanel.DeviceOperationStatus.XmlValidationFailed);
                        }
                    }
                }else {
				while (iEthernetSwitches.hasNext()) {
					if (requestDeviceCollection(iEthernetSwitches.next()))
						requestCount++;
				}
                }
			}

		if (dataCtrl.getEnclosureCount() > 0) {
			// Request collection of the blade servers of each enclosure
			LassoArrayList enclosures = myCustomerDataController.getEnclosures();
			Iterator<LassoEnclosure> iEnclosures = enclosures.iterator();
			while (iEnclosures.hasNext()) {
				LassoEnclosure enclosureEntity = iEnclosures.next();
				// A fresh map for each enclosure, so each enclosure records only its own blades'
				// result directories, filled as a side effect of requestDeviceCollection.
				iServerResultsDir = new HashMap<String,String>();
				ArrayList<LassoBladeServer>bladeServers = enclosureEntity.getBladeServers();
				// An enclosure without blades is skipped here, but it is still requested itself in
				// the block below.
				if(bladeServers == null)
					continue;
				Iterator<LassoBladeServer> ibladeServersEntity = bladeServers.iterator();
				while (ibladeServersEntity.hasNext()) {
					LassoDeviceEntity pDevice = ibladeServersEntity.next();
						if (requestDeviceCollection(pDevice))
							requestCount++;
				}
				// The directory map is stored only when at least one blade was accepted. A failure
				// to update the controller is logged and the loop goes on.
				if(iServerResultsDir.size() > 0) {
					enclosureEntity.setIServersResultDir(iServerResultsDir);
					try {
						myCustomerDataController.updateEnclosure(enclosureEntity);
					} catch (LassoDataException e) {
						logger.error("Error while updating the Customer Data Controller with the Enclosure details");
					}
				}
			}
		}
		//XML validation check.
		if (dataCtrl.getEnclosureCount() > 0) {
		CommandsXMLReader cmdReader = new CommandsXMLReader("EnclosureCommands.xml");
		LassoArrayList enclosures = myCustomerDataController.getEnclosures();
		Iterator<LassoEnclosure> iEnclosures = enclosures.iterator();
		// Enclosures are requested after their blades. If the enclosure command file fails schema
		// validation, no enclosure is requested, but blades already requested above stay queued.
		if (!cmdReader.validateAgainstXSD()) {
            logger.info("EnclosureCommands.xml validation failed.");
            JOptionPane.showMessageDialog(this,
                        "Xml validation failed. Collection will not continue for Enclosure(s)",
                        myLassoProductName, JOptionPane.INFORMATION_MESSAGE);
                while (iEnclosures.hasNext()) {
                    LassoDeviceEntity pDevice = iEnclosures.next();
                    if (pDevice.doCollect()) {
                        collectionList.updateItemStatus(pDevice.getLassoId(),
                                LassoListPanel.DeviceOperationStatus.XmlValidationFailed);
                    }
                }
            }else {
			while (iEnclosures.hasNext()) {
				if (requestDeviceCollection(iEnclosures.next()))
					requestCount++;
			}
            }
		}
		
		if (dataCtrl.getMgmtAndMonitoringCount() > 0) {
			LassoArrayList mgmtAndMonitoring = myCustomerDataController.getMgmtAndMonitoring();
			Iterator<LassoMgmtMonitoring> iMgmtAndMonitoring = mgmtAndMonitoring.iterator();
			while (iMgmtAndMonitoring.hasNext()) {
				if (requestDeviceCollection(iMgmtAndMonitoring.next()))
					requestCount++;
			}
		}
		if (dataCtrl.getMobilityControllersCount() > 0) {
			LassoArrayList mobilityController = myCustomerDataController.getMobilityControllers();
			Iterator<LassoMobilityController> iMobilityController = mobilityController.iterator();
			while (iMobilityController.hasNext()) {
				if (requestDeviceCollection(iMobilityController.next()))
					requestCount++;
			}
		}

		// With nothing accepted, the run ends at once: the flag is cleared and navigation
		// restored, and no progress bar is shown.
		if (requestCount == 0) {
			collectionInProgress = false;
			setNavigation();
		} else {
			// Marks that packaging is needed on Continue. The progress bar total is the count of
			// accepted requests.
			isCollectionDone = true;
			parent.showProgressBar(requestCount, "%d of %d Collections completed", "Starting device collections...");
		}
		setOutPutCollection(true);
		return true;
	}
	
	/**
	 * Get the list of Compellent devices selected for collection whose version does not match 6.6.x.x.
	 * 
	 * @param storageArrays
	 *            list of LASSO StorageArray entities
	 * @return list of Compellent devices whose version does not match 6.6.x.x
	 */
	private List<LassoStorageArray> getCompellentDevicesWithLessThanSupportedVersion(List<LassoStorageArray> storageArrays) {
		List<LassoStorageArray> compellentArray = new ArrayList<LassoStorageArray>();
		Iterator<LassoStorageArray> iStorageArrays = storageArrays.iterator();
		while (iStorageArrays.hasNext()) {
			LassoStorageArray arrayEntity = iStorageArrays.next();
			// Only checked arrays of the matching sub-type are considered. A null sub-type would
			// throw here.
			if (arrayEntity.getSubType().equalsIgnoreCase("Compellent")&& arrayEntity.doCollect()) {
				// The version recorded by the manager for the SP-A host name wins; the array's own
				// version is used only when none is recorded.
				String compellentVersion = LassoMgr.getInstance().getLassoData().getCompellentVersion(arrayEntity.getSpAHostName());
				if (compellentVersion == null) {
					compellentVersion = arrayEntity.getVersion();
				}
				// An array with no known version (null or empty) is never flagged.
				if (compellentVersion != null && !compellentVersion.isEmpty()) {
					Pattern mirageVersion = Pattern.compile("6\\.6\\.\\d+\\.\\d+");
					Matcher versionMatcher = mirageVersion.matcher(compellentVersion);
					if (!versionMatcher.find()) {
						compellentArray.add(arrayEntity);
					}
				}
			}
		}
		return compellentArray;
	}

    @Override
    public boolean buttonCancelCollectionClicked() {
        if(super.buttonCancelCollectionClicked() == false) {
            return false;
        }
        // Cancel is disabled while the dialog is open, so a second click cannot start another
        // cancel; it is enabled again only if the user answers No.
        parent.displayButton(LassoWizardFrame.NavigationButtonType.CancelCollection, LassoWizardFrame.NavigationButtonState.Disabled);
        if(0 == JOptionPane.showConfirmDialog(this, "Collections are in progress and may continue for some time in the background even after cancellation.\nRestarting collection on the same device until the background collection is over may fail with a warning/error.\nAre you sure you want to cancel them?", myLassoProductName, JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE)) {

            logger.info("LassoCollectionPanel.buttonCancelCollectionClicked(): Cancelling Device Collection...\n");
            // The progress bar is restarted with the original request count and cancel wording
            // before the requests are cancelled.
            parent.showProgressBar(requestCount, "%d of %d Collections cancelled", "Cancelling device collections...");
            cancelled = true;
            // Asks the device manager to cancel outstanding requests. Cancelled results still
            // arrive through update and drain requestQueue.
            myLassoMgr.getDeviceMgr().cancelRequests();
            // The list controls are enabled again at once, although collectionInProgress stays
            // true until update empties the queue.
            collectionList.updateListItemsControls(true);
            parent.hideProgressBar();
        } else {
            parent.displayButton(LassoWizardFrame.NavigationButtonType.CancelCollection, LassoWizardFrame.NavigationButtonState.Enabled);
        }
        // Returns true in both branches once the base class allows it, whether or not the user
        // confirmed.
        return true;
    }
    
    @Override
	public boolean buttonContinueClicked() {
		// Buttons are disabled before any check, so a double click cannot start packaging twice.
		// If this method returns early, setNavigation must restore them.
		parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Disabled);
		parent.displayButton(LassoWizardFrame.NavigationButtonType.StartCollection, LassoWizardFrame.NavigationButtonState.Disabled);
		parent.displayButton(LassoWizardFrame.NavigationButtonType.Previous, LassoWizardFrame.NavigationButtonState.Disabled);

		if (super.buttonContinueClicked() == false) {
			return false;
		}

		if (collectionInProgress) {
			return false;
		}
		// When no collection ran in this session, the wizard advances normally without packaging.
		if (!isCollectionDone) {
			return true;
		}

		// Collection packaging is done here. Show progress indicator
		// while packaging the collected data.
		collectionList.updateListItemsControls(false);
		// A progress bar with zero total shows only the message while the packaging thread runs.
		parent.showProgressBar(0, "", " Packaging may take several minutes . Please wait . . . ");
		CollectionPackageThread packageThread = new CollectionPackageThread();
		packageThread.start();
		// Returns false so the wizard does not move on by itself. CollectionPackageThread switches
		// to the upload panel when it finishes.
		return false;
	}
	   
    private boolean requestDeviceCollection(LassoDeviceEntity pDevice) {
        logger.info("LassoCollectionPanel.requestDeviceCollection(): starting Collection for " + pDevice.toString());
        // A device already in requestQueue is rejected, so requesting the same device twice in one
        // run counts once.
        if (requestQueue.containsKey(pDevice.getLassoId())) {
            logger.info("LassoCollectionPanel.requestDeviceCollection(): Request already in progress for " + pDevice.getLassoId());
            return false;
        }

        // Unchecked devices are skipped without touching results or the list.
        if (pDevice.doCollect() == false) {
            return false;
        }

        // The in-progress result is saved and the old final result removed before submitting, so
        // STATUS shows the pending data and not a stale result.
        myLassoResults.saveCollectionInProgressResult(pDevice, resultDir, myLassoMgrData.getLogsDir());
        myLassoResults.removeCollectionResult(pDevice.getLassoId());
        boolean submitted = false;
        try {
        // Queue entries are added before execute, because the manager may call update or
        // formatLogMessage for this device before execute returns.
        requestQueue.put(pDevice.getLassoId(), pDevice);
        logQueue.put(pDevice.getLassoId(), new StringBuilder());
        String pDeviceResultDir = getDeviceResultDir(pDevice);
        // The device writes under resultDir plus its own sub-directory from getDeviceResultDir,
        // and this panel receives its results.
        myLassoMgr.getDeviceMgr().execute(pDevice, LassoDeviceMgr.Operation.COLLECT, resultDir + File.separator + pDeviceResultDir, this);
        submitted = true;
        // Blade servers record their sub-directory by host name so the enclosure can later be
        // linked to its blades' output.
        if (pDevice instanceof LassoBladeServer) 
        	iServerResultsDir.put(pDevice.getHostName(), pDeviceResultDir);        
        pDevice.setState(LassoDeviceEntity.State.COLLECTING);
        myCustomerDataController.updateDevice(pDevice);
        } catch (Exception e) {
		logger.error("ERROR: LassoCollectionPanel.startCollection(): Device request failed: {0}", e.getMessage());
			logger.error(e);
			// If execute itself failed, the queue entries and in-progress result are rolled back
			// and the device is not counted. A failure after submission (for example while saving
			// the state) still counts the request.
			if (!submitted) {
				requestQueue.remove(pDevice.getLassoId());
				logQueue.remove(pDevice.getLassoId());
				myLassoResults.removeCollectionInProgressResult(pDevice.getLassoId());
				return false;
			}
        }
        // Pending is shown only for submitted requests. A result that has already arrived may have
        // its status overwritten here.
        collectionList.updateItemStatus(pDevice.getLassoId(), LassoListPanel.DeviceOperationStatus.CollectionPending);
        return true;
    }

    private String getDeviceResultDir(LassoDeviceEntity pDevice) {
		String deviceResultDir = "";
		if (pDevice instanceof LassoBladeServer) {
			deviceResultDir = pDevice.getType() + "_" + pDevice.getSubType() + "_"
					+ ((LassoBladeServer) pDevice).getGuid();
		} else
			deviceResultDir = pDevice.getType() + "_" + pDevice.getSubType() + "_" + pDevice.getHostName();
		return deviceResultDir;
	}
    
    @Override
    public synchronized void formatLogMessage(String entityId, String logRecord) {
        // Lines for a device with no open log entry, such as one whose result was already handled,
        // are dropped.
        StringBuilder sbLog = logQueue.get(entityId);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

        // Each record becomes one line: a millisecond timestamp from the pattern above, " - ", the
        // record text, and a newline.
        if (sbLog != null)
            sbLog.append(sdf.format(new Date()) + " - ".concat(logRecord) + "\n");
    }

    @Override
    public synchronized void update(LassoDeviceResult pResult) {

        // Only results for queued requests are handled; an unknown or repeated result is logged
        // and ignored, leaving counters untouched.
        if (requestQueue.containsKey(pResult.getLassoId()) == false) {
            logger.error("ERROR: LassoCollectionPanel.update(): Request not found for " + pResult.getLassoId());
            return;
        }

        logger.info("LassoCollectionPanel.update(): {0}-{1}: {2}\n", pResult.getDevice().getType(), pResult.getDevice().getHostName(), pResult.toString());
        int retCode = pResult.getReturnCode();
        LassoDeviceEntity deviceData = pResult.getDevice();
   	 LassoCredential credentialData = new LassoCredential();            

        // Every branch clears the collect flag except CANCELLED, so cancelled devices stay
        // selected for a later run.
        switch (pResult.getStatus()) {
        // A general failure sets ERROR and switches on the item's marker.
        case FAILED:
            deviceData.setState(LassoDeviceEntity.State.ERROR);
            deviceData.setCollect(false);
            collectionList.updateItemStatus(pResult.getLassoId(), LassoListPanel.DeviceOperationStatus.GeneralFailure);
            pResult.setMessage("General failure... ");
            collectionList.updateItem(pResult.getLassoId(),true);
            break;
        // Success marks the device validated. For a host with the three dummy credential values,
        // the marker is switched off.
        case COLLECT_PASSED:
            deviceData.setValidated(true);
            deviceData.setState(LassoDeviceEntity.State.COLLECTED);
            deviceData.setCollect(false);
            pResult.setMessage("Collection Successful... ");
            collectionList.updateItemStatus(pResult.getLassoId(), LassoListPanel.DeviceOperationStatus.CollectionPassed);
            if (deviceData.getDeviceType().equalsIgnoreCase("host")) {
    			credentialData = myLassoVaultController.getCredential(deviceData.getVaultId());
    			if (credentialData != null && "LassoDummyDomain".equalsIgnoreCase(credentialData.getDomain()) && "LassoDummyUserName".equalsIgnoreCase(credentialData.getUserId())
    					&& "LassoDummyPassword".equalsIgnoreCase(credentialData.getPassword())) {
    				// unset the exclamation symbol if the error has been fixed.
    				collectionList.updateItem(deviceData.getLassoId(),false);
    			}            	
            }            
            break;
        case COLLECT_FAILED:
            // these return codes are treated as collection with warnings
            if(retCode == 703
            	||retCode == 297
            	||retCode == 398
            	||retCode == 397
            	||retCode == 221
            	||retCode == 903
            	||retCode == 708
            	||retCode == 705
            	||retCode == 905
            	||retCode == 150
            	) {
	            deviceData.setValidated(true);
	            deviceData.setState(LassoDeviceEntity.State.COLLECTED_WITH_WARNING);
	            deviceData.setCollect(false);
	            collectionList.updateItemStatus(pResult.getLassoId(), LassoListPanel.DeviceOperationStatus.CollectionPassedWithWarnings);
	            pResult.setMessage("Collected with warnings... ");
	            if (deviceData.getDeviceType().equalsIgnoreCase("host")) {
	    			credentialData = myLassoVaultController.getCredential(deviceData.getVaultId());
	    			if (credentialData != null && "LassoDummyDomain".equalsIgnoreCase(credentialData.getDomain()) && "LassoDummyUserName".equalsIgnoreCase(credentialData.getUserId())
	    					&& "LassoDummyPassword".equalsIgnoreCase(credentialData.getPassword())) {
	    				// unset the exclamation symbol if the error has been fixed.
	    				collectionList.updateItem(deviceData.getLassoId(),false);
	    			}            	
	            }               
            }
            else{
	            // Any other return code is a real failure: ERROR state, CollectionFailed status
	            // and the marker switched on.
	            deviceData.setState(LassoDeviceEntity.State.ERROR);
	            deviceData.setCollect(false);
	            collectionList.updateItemStatus(pResult.getLassoId(), LassoListPanel.DeviceOperationStatus.CollectionFailed);
	            pResult.setMessage("Collection Failed... ");
	            collectionList.updateItem(pResult.getLassoId(),true);
            }
            break;
        // Cancelled devices keep their collect flag. A dummy-credential host has its marker
        // switched off, as on success.
        case CANCELLED:
            deviceData.setState(LassoDeviceEntity.State.CANCELLED);
            collectionList.updateItemStatus(pResult.getLassoId(), LassoListPanel.DeviceOperationStatus.Cancelled);
            pResult.setMessage("Collection cancelled... ");
            if (deviceData.getDeviceType().equalsIgnoreCase("host")) {
    			credentialData = myLassoVaultController.getCredential(deviceData.getVaultId());
    			if (credentialData != null && "LassoDummyDomain".equalsIgnoreCase(credentialData.getDomain()) && "LassoDummyUserName".equalsIgnoreCase(credentialData.getUserId())
    					&& "LassoDummyPassword".equalsIgnoreCase(credentialData.getPassword())) {
    				// unset the exclamation symbol if the error has been fixed.
    				collectionList.updateItem(deviceData.getLassoId(),false);
    			}            	
            }               
            break;
        default:
            break;
        }
        // The checkbox is synced to the updated flag and the device saved. Errors here are only
        // printed, and the queue clean-up below still runs.
        try {
	    	collectionList.updateItemCollect(deviceData.getLassoId(), deviceData.doCollect());
	    	myCustomerDataController.updateDevice(deviceData);
        } catch (Exception e) {
        	e.printStackTrace();
        }

        // Queue and log entries go first, then the in-progress result is replaced by the final
        // result, so STATUS finds the final data.
        requestQueue.remove(pResult.getLassoId());
        logQueue.remove(pResult.getLassoId());
        myLassoResults.removeCollectionInProgressResult(pResult.getLassoId());
        myLassoResults.saveCollectionResult(pResult);    
        // Counts this result for the progress bar. For example, with 3 requests the second result
        // shows 2 of 3.
        requestsCompleted++;
        parent.updateProgressBar(requestsCompleted);

		// An empty queue means every accepted request has returned: list controls are enabled
		// again, and any flagged storage arrays are named in one message.
		if (requestQueue.size() == 0) { // Collection completed
			collectionList.updateListItemsControls(true);
			if (compellentDevicesWithLessThanSupportedVersion.size() > 0) {
				String message = "Please perform a Phone Home collection on the following Compellent devices:\n";
				for (LassoStorageArray array : compellentDevicesWithLessThanSupportedVersion) {
					message += array.getSpAHostName() + ", ";
				}
				message += "\nYou must ensure that the Phone Home operation completes successfully.\n"
						+ "If it does not, please troubleshoot and fix.\n"
						+ "Once the Phone Home operation has completed successfully, click \"OK\" to proceed.";
				JOptionPane.showMessageDialog(this, message, myLassoProductName, JOptionPane.INFORMATION_MESSAGE);
			}
		}
        try {
			// Waits 100 ms before recomputing collectionInProgress from the queue, so requests
			// still being submitted can enter it first. If interrupted, the flag is left
			// unchanged.
			Thread.sleep(100);
			collectionInProgress = !(requestQueue.isEmpty());
        } catch (InterruptedException e) {
			logger.error("Request are submitted sequentially so a delay introduced to wait for other request to come in before marking collection Complete"+e.getMessage());
        }

        // Navigation is recomputed after every result, so the buttons are restored once the flag
        // clears.
        setNavigation();
    }
    
    /*
	 * Function Name: isWindowsCostumerConfig
	 * 
	 * Input parameters:
	 * 
	 * IP address
	 * 
	 * Return type : Boolean 
	 * 
	 * 	This function will check Windows Customer set ups
	 * 
	 */
    public boolean isWindowsCostumerConfig(String hostIP) {
        // True only if some host with the exact name has the three dummy credential values and an
        // OS equal to the checked string, ignoring case. Hosts without a vault credential are
        // skipped.
        LassoArrayList hosts = myCustomerDataController.getHosts();
        Iterator<LassoHost> iHosts = hosts.iterator();
		String hostRemoveName = null;
		boolean foundDiscoveredHost = false;
	      while (iHosts.hasNext()) {
	    	  LassoHost hostData = iHosts.next();
	    	  LassoCredential credentialData = new LassoCredential();
	    	  credentialData = myLassoVaultController.getCredential(hostData.getVaultId());
    			if (credentialData != null && "LassoDummyDomain".equalsIgnoreCase(credentialData.getDomain()) && "LassoDummyUserName".equalsIgnoreCase(credentialData.getUserId())
    					&& "LassoDummyPassword".equalsIgnoreCase(credentialData.getPassword())) {
                			if (hostData.getHostName().equals(hostIP) && hostData.getHostOS().equalsIgnoreCase("windows")) {
                			return true;
                			}
    			}
    	  }

		return false;
    }

	/**
	 * Collection packaging is done in a different thread as we don't want to hold
	 * the event dispatcher thread. Show the progress indicator before starting the
	 * process.
	 *
	 */
	class CollectionPackageThread extends Thread {
		/**
		 * Holds the last packaging or encryption error so the dialog runnables can read its
		 * message.
		 */
		Exception ex = null;
		LassoCollectionPanel collnPnal;

		public CollectionPackageThread() {
			super();
			// Takes the panel from the frame's static reference, so that field must point at this
			// panel before the thread is built.
			collnPnal = LassoWizardFrame.collnPnl;
		}

		@Override
		public void run() {
			try {
				// Full packaging, pre-processing of the result and collection directories, then
				// partial packaging. If any step throws, the remaining steps are skipped and an
				// error dialog is shown.
				LassoMgrHelper.packageCollection(myLassoResults.getAllCollectionResult(), null);
				LassoPostProcessor.preprocessForWrangler(false, myLassoMgrData.getResultDir(),
						myLassoMgrData.getCollectionDir(), null);
				LassoMgrHelper.packagePartialCollection(myLassoResults.getAllCollectionResult(), null);
			} catch (Exception e) {
				ex = e;
				// Used only as a Runnable given to invokeAndWait; it is never started as a thread.
				// The dialog and the list re-enabling run on the event thread.
				Thread throwErrorMsg = new Thread() {
					@Override
					public void run() {
						JOptionPane.showMessageDialog(collnPnal, ex.getMessage(), myLassoProductName,
								JOptionPane.ERROR_MESSAGE);
						collectionList.updateListItemsControls(true);
					}
				};
				try {
					// The worker waits for the user to close the error dialog, then goes on to
					// encryption even though packaging failed.
					SwingUtilities.invokeAndWait(throwErrorMsg);
				} catch (InterruptedException ie) {
					logger.error("Interrupted Exception thrown " + ie.getMessage());
				} catch (InvocationTargetException ite) {
					logger.error("Invocation Target Exception thrown " + ite.getMessage());
				}
			}

			// Show progress while the collection is being encrypted.
			Thread showProgressBar = new Thread() {
				@Override
				public void run() {
					parent.showProgressBar(0, "", "Encrypting Collection packaging...");
				}
			};
			try {
				// The progress bar message is changed on the event thread before encryption
				// starts.
				SwingUtilities.invokeAndWait(showProgressBar);
			} catch (InterruptedException ie) {
				logger.error("Interrupted Exception thrown " + ie.getMessage());
			} catch (InvocationTargetException ite) {
				logger.error("Invocation Target Exception thrown " + ite.getMessage());
			}

			try {
				// The main collection is always encrypted. The XML and partial encrypts run only
				// when an upload file name is set.
				LassoMgr.getInstance().encryptCollection();
				if (myLassoMgrData.getUploadCollectionFilename() != null) {
					LassoMgr.getInstance().encryptXmlCollection();
					LassoMgr.getInstance().encryptPartialCollection();
				}
			} catch (Exception e) {
				ex = e;
				Thread throwErrorMsg = new Thread() {
					@Override
					public void run() {
						// An encryption failure is reported, but the flow still switches to the
						// upload panel without the encrypted package.
						JOptionPane.showMessageDialog(collnPnal,
								"Unable to encrypt collection: " + ex.getMessage()
										+ "\nProceeding without encrypted Collection.",
								myLassoProductName, JOptionPane.ERROR_MESSAGE);
						collectionList.updateListItemsControls(true);
					}
				};
				try {
					SwingUtilities.invokeAndWait(throwErrorMsg);
				} catch (InterruptedException ie) {
					logger.error("Interrupted Exception thrown " + ie.getMessage());
				} catch (InvocationTargetException ite) {
					logger.error("Invocation Target Exception thrown " + ite.getMessage());
				}
			}

			// Switch to upload collection panel on the event dispatch thread.
			Thread showSubPanel = new Thread() {
				@Override
				public void run() {
					collnPnal.showSubPanel(LassoWizardFrame.LassoSubPanelType.UploadPanel);
					enablePreviousButton();
				}
			};
			try {
				// Switching to the upload panel and enabling Previous happen on the event thread,
				// after packaging and encryption have finished or failed.
				SwingUtilities.invokeAndWait(showSubPanel);
			} catch (InterruptedException ie) {
				logger.error("Interrupted Exception thrown " + ie.getMessage());
			} catch (InvocationTargetException ite) {
				logger.error("Invocation Target Exception thrown " + ite.getMessage());
			} finally {
				// Cleared in finally, so the next Continue will not package again unless a new
				// collection run sets the flag.
				collnPnal.isCollectionDone = false;
			}

		}
	}
}
