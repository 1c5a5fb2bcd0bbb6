/*
 * Runs one batch pass that either validates or collects data from the devices in the customer
 * configuration. For a collection, it then packages, encrypts and optionally uploads the results.
 * start() loads the customer, vault and spreadsheet device data and hands each device to the
 * device manager with this object as observer, recording each request in the requests table under
 * its id. update() removes each finished request and saves its result, while start() polls that
 * table every two seconds until it is empty or the wait budget runs out. writeToLog and the
 * ProgressBar thread share one static lock, so console messages and spinner frames do not
 * interleave. The static operation field is set in start() before any request is submitted, and
 * submitCollectRequest, update and the finally block all read it.
 */
package com.selnenia.lasso.device;

import com.selnenia.exception.DellIOException;
import com.selnenia.exception.LassoDataException;
import com.selnenia.exception.LassoImportException;
import com.selnenia.lasso.commandline.Constants;
import com.selnenia.lasso.commandline.LassoCommandLineData;
import com.selnenia.lasso.controller.LassoConfigController;
import com.selnenia.lasso.controller.LassoCustomerDataController;
import com.selnenia.lasso.controller.LassoDelta;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrData;
import com.selnenia.lasso.controller.LassoMgrHelper;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.controller.LassoPostProcessor;
import com.selnenia.lasso.controller.LassoResults;
import com.selnenia.lasso.controller.LassoVaultController;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.dellentity.LassoEnclosure;
import com.selnenia.lasso.dellentity.LassoEthernetSwitch;
import com.selnenia.lasso.dellentity.LassoHost;
import com.selnenia.lasso.dellentity.LassoMessageText;
import com.selnenia.lasso.dellentity.LassoMgmtMonitoring;
import com.selnenia.lasso.dellentity.LassoMobilityController;
import com.selnenia.lasso.dellentity.LassoStorageArray;
import com.selnenia.lasso.dellentity.LassoSwitch;
import com.selnenia.lasso.dellentity.LassoTapeLibrary;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.CommandsXMLReader;
import com.selnenia.util.DotNetFx;
import com.selnenia.util.FileUtils;
import com.selnenia.util.LassoUpload;
import com.selnenia.util.MSExcelReaderUtil;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * This class is responsible for collecting the device data by sending the
 * valid collection request to each configured device through DeviceMgr interface.
 *
 */
public class LassoBatchCollect implements LassoDeviceObserver {
    /**
     * Shared by every instance; writeToLog always writes here and prints to the console only when
     * asked.
     */
    private static final LassoLogger logger = new LassoLogger(LassoBatchCollect.class);

    /**
     * This and the controllers below are fetched once, in the constructor, from the LassoMgr
     * singleton and are then used by start(), submitCollectRequest and update.
     */
    private LassoMgrInterface lassoMgr = null;
    private LassoCustomerDataController lassoCustData = null;
    private LassoVaultController lassoVault = null;
    private LassoDeviceMgr deviceMgr = null;
    /**
     * Maps the id of each outstanding device to its entity: submitCollectRequest adds an entry,
     * update removes it, and start() waits until the table is empty. Hashtable synchronizes each
     * method call, so additions and removals need no extra lock if the device manager reports from
     * another thread.
     */
    private Hashtable requests = null;
    /**
     * Key looked up in the environment map to find the root of the system drive, where the
     * previous XML result is saved.
     */
    private static final String SYSTEMDRIVE = "SYSTEMDRIVE";

    private final LassoCommandLineData myLassoCommandLineData;
    private final LassoMgrData myLassoMgrData;
    /**
     * Receives every device result in update; start() later reads all of them back for packaging
     * and stores the upload status code here.
     */
    private LassoResults myCommandLineResults = null;
    private LassoConfigController configController = null;
    /**
     * Created only when progress display is requested and left null otherwise, which the finally
     * block in start() checks before stopping it.
     */
    private ProgressBar pb;

    /** Object to be used for synchronizing console and log file */
    private static Object lockObject = new Object();

    /**
     * Static, so the value outlives this instance; the enum constant names appear in log text
     * through string concatenation, for example "Lasso Starting Collection for 3 Host(s)".
     */
    private static OpType operation;
    private enum OpType{Validation, Collection};

    /**
     * Only wires up collaborators; no files are read and no device is contacted until start()
     * runs.
     */
    public LassoBatchCollect(LassoCommandLineData lassoCommandLineData, LassoResults lassoResults) {
        lassoMgr = LassoMgr.getInstance();
        lassoCustData = lassoMgr.getCustomerDataController();
        lassoVault = lassoMgr.getVaultController();
        deviceMgr = lassoMgr.getDeviceMgr();
        // Each instance starts with an empty request table, so a new run never waits on requests
        // from an earlier one.
        requests = new Hashtable();
        myLassoCommandLineData = lassoCommandLineData;
        myLassoMgrData = lassoMgr.getLassoData();
        configController = lassoMgr.getConfigController();
        this.myCommandLineResults = lassoResults;
    }

    /**
     * Drives the whole run. Every failure is reported to the log and console instead of being
     * thrown, and the finally block always stops the spinner.
     */
    public void start() {
        int collections = 0;
        int sleepInterval = 2000; // 2 seconds sleep time (milliseconds).
        // A count of sleeps rather than a time: each unit costs one sleepInterval, so a value of 5
        // allows at most 4 sleeps of 2 seconds before the wait gives up.
        int waitIntervals = lassoMgr.getConfigController().getMaxDeviceWaitTime();

        String excelFile = myLassoMgrData.getXLSDeviceConfigFileName();        /*Get xl file name*/
        // The computed collection directory is stored back into the shared manager data, so later
        // packaging and post-processing read the same directory that device results are written
        // under.
        String resultDir = LassoMgrHelper.generateCollectionDir(myLassoMgrData.getResultDir(),myLassoMgrData.getUserProfPath());
        myLassoMgrData.setCollectionDir(resultDir);
        try {
            // When no customer config file name is set, both the customer data and the vault reads
            // are skipped.
            if (myLassoMgrData.getCustomerConfigFileName() != null) {
                lassoCustData.read(myLassoMgrData.getCustomerConfigFileName());
                lassoVault.read(myLassoMgrData.getCustomerVaultFileName(), myLassoMgrData.getVaultPassword(),false);
            }

            if (excelFile != null) {
                long startTime = System.currentTimeMillis();
                MSExcelReaderUtil reader = new MSExcelReaderUtil(excelFile);
                // Shows only the part after the last backslash: "C:\cfg\devices.xls" prints as
                // "devices.xls", and a name with no backslash gives lastIndexOf -1, so the whole
                // name is printed.
                writeToLog("\nValidating " + excelFile.substring(excelFile.lastIndexOf("\\") + 1, excelFile.length()) + " device configuration file..\n", true, LassoLogger.LOG_LEVEL.INFO);
                reader.parseFileContent();
                // The device tree must be built here, before the per-category counts below are
                // queried, or spreadsheet devices would not be submitted.
                lassoCustData.buildFromExcelDataModel(reader.getExcelDataList()); // building the Device Tree model using the excelDataList
                long endTime = System.currentTimeMillis();
                writeToLog("Device configuration content validation took: " + (endTime - startTime) + " ms.", false, LassoLogger.LOG_LEVEL.INFO);
            }
            // The validation flag picks the operation; in validation mode the "collection started"
            // console lines are not printed.
            if (!myLassoCommandLineData.getDeviceValidationFlag()) {
                writeToLog("\nCollection started for " + lassoCustData.getTotalDeviceCount() + " device(s)...\n", true, LassoLogger.LOG_LEVEL.INFO);
                writeToLog("Lasso Collection may take several minutes to complete. Please wait...\n", true, LassoLogger.LOG_LEVEL.INFO);
                operation = OpType.Collection;
            } else {
                operation = OpType.Validation;
            }

            //Writing log file location to Console and Collection Log file
            writeToLog("For more information refer to the Lasso logs at: " + myLassoMgrData.getLogsDir() + "\n", true, LassoLogger.LOG_LEVEL.INFO);

            // Started before any request is submitted, so the spinner runs for the whole wait
            // below.
            if (myLassoCommandLineData.isShowProgress()) {
                pb = new ProgressBar();
                pb.start();
            }

            // Categories are submitted in a fixed order: storage arrays, FC switches, tape
            // libraries, hosts, Ethernet switches, enclosures, management software, wireless
            // controllers. Each submission adds one to collections.
            if (lassoCustData.getStorageArrayCount() > 0) {
                writeToLog("Lasso Starting " + operation + " for " + lassoCustData.getStorageArrayCount() + " Storage Array(s)", false, LassoLogger.LOG_LEVEL.INFO);
                Iterator<LassoStorageArray> iStorageArray = lassoCustData.getStorageArrays().iterator();
                while (iStorageArray.hasNext()) {
                    LassoStorageArray storageArray = iStorageArray.next();
                    submitCollectRequest(storageArray, resultDir);
                    collections++;
                }
            } else {
                writeToLog("Lasso Batch Collect: No Storage Arrays in Customer configuration, skipping " + operation + ".", false, LassoLogger.LOG_LEVEL.INFO);
            }

            if (lassoCustData.getSwitchCount() > 0) {
                writeToLog("Lasso Starting " + operation + " for " + lassoCustData.getSwitchCount() + " Switch(s)", false, LassoLogger.LOG_LEVEL.INFO);
                Iterator<LassoSwitch> iSwitch = lassoCustData.getSwitches().iterator();
                while (iSwitch.hasNext()) {
                    LassoSwitch fcswitch = iSwitch.next();
                    submitCollectRequest(fcswitch, resultDir);
                    collections++;
                }
            } else {
                writeToLog("Lasso Batch Collect: No FC Switches in Customer configuration, skipping " + operation + ".", false, LassoLogger.LOG_LEVEL.INFO);
            }

            if (lassoCustData.getTapeLibraryCount() > 0) {
                writeToLog("Lasso Starting " + operation + " for " + lassoCustData.getTapeLibraryCount() + " Tape Library(s)", false, LassoLogger.LOG_LEVEL.INFO);
                Iterator<LassoTapeLibrary> iTapeLibrary = lassoCustData.getTapeLibraries().iterator();
                while (iTapeLibrary.hasNext()) {
                    submitCollectRequest(iTapeLibrary.next(), resultDir);
                    collections++;
                }
            } else {
                writeToLog("Lasso Batch Collect: No Tape Libraries in Customer configuration, skipping " + operation + ".", false, LassoLogger.LOG_LEVEL.INFO);
            }

            if (lassoCustData.getHostCount() > 0) {
                writeToLog("Lasso Starting " + operation + " for " + lassoCustData.getHostCount() + " Host(s)", false, LassoLogger.LOG_LEVEL.INFO);
                Iterator<LassoHost> iHost = lassoCustData.getHosts().iterator();
                while (iHost.hasNext()) {
                    LassoHost host = iHost.next();
                    // Whitespace is removed and case is ignored before comparing with the
                    // NoStorage constant, so "no storage" becomes "nostorage", matches, and the
                    // host's storage type is cleared to an empty string before submission.
                    if (host.getStorageArrayType().replaceAll("\\s+", "").equalsIgnoreCase(Constants.StorageType.NoStorage.toString())) {
                        host.setStorageArrayType("");
                    }
                    submitCollectRequest(host, resultDir);
                    collections++;
                }
            } else {
                writeToLog("Lasso Batch Collect: No Hosts in Customer configuration, skipping " + operation + ".", false, LassoLogger.LOG_LEVEL.INFO);
            }

            //EthernetSwitchCommands.xml is validated before we intialize the collection of Ethernet switches
            if (lassoCustData.getEthernetSwitchCount() > 0) {
                // A command file that fails its schema check skips the whole Ethernet category;
                // none of its devices are submitted or counted in collections.
                CommandsXMLReader cmdReader = new CommandsXMLReader("EthernetSwitchCommands.xml");
                if (!cmdReader.validateAgainstXSD()) {
                    writeToLog("Lasso Batch Collect: Ethernet Switch Force10 command Xml validation failed. " + operation + " will not continue for Ethernet switches.", true, LassoLogger.LOG_LEVEL.ERROR);
                } else {
                    writeToLog("Lasso Starting " + operation + " for " + lassoCustData.getEthernetSwitchCount() + " Ethernet & FCoE Switch(s)", false, LassoLogger.LOG_LEVEL.INFO);
                    Iterator<LassoEthernetSwitch> iEthernetSwitch = lassoCustData.getEthernetSwitches().iterator();
                    while (iEthernetSwitch.hasNext()) {
                        LassoEthernetSwitch fcswitch = iEthernetSwitch.next();
                        submitCollectRequest(fcswitch, resultDir);
                        collections++;
                    }
                }
            } else {
                writeToLog("Lasso Batch Collect: No Ethernet & FCoE Switches in Customer configuration, skipping " + operation + ".", false, LassoLogger.LOG_LEVEL.INFO);
            }

            if (lassoCustData.getEnclosureCount() > 0) {
                // Enclosure Commands are read from EnclosureCommands.xml
                CommandsXMLReader cmdReader = new CommandsXMLReader("EnclosureCommands.xml");
                // Same gate for enclosures, except that this failure goes only to the log and not
                // to the console.
                if (!cmdReader.validateAgainstXSD()) {
                    writeToLog("Lasso Batch Collect: Enclosure command Xml validation failed. " + operation + " will not continue for Enclosure(s).",
                                      false, LassoLogger.LOG_LEVEL.ERROR);
                } else {
                    writeToLog("Lasso Starting " + operation + " for " + lassoCustData.getEnclosureCount() + " Enclosure(s)", false, LassoLogger.LOG_LEVEL.INFO);
                    Iterator<LassoEnclosure> iEnclosures = lassoCustData.getEnclosures().iterator();
                    while (iEnclosures.hasNext()) {
                        LassoEnclosure fcswitch = iEnclosures.next();
                        submitCollectRequest(fcswitch, resultDir);
                        collections++;
                    }
                }
            } else {
                writeToLog("Lasso Batch Collect: No Enclosures in Customer configuration, skipping " + operation + ".", false, LassoLogger.LOG_LEVEL.INFO);
            }

            if (lassoCustData.getMgmtAndMonitoringCount() > 0) {
                writeToLog("Lasso Starting " + operation + " for " + lassoCustData.getMgmtAndMonitoringCount() + " Management And Monitoring Software", false, LassoLogger.LOG_LEVEL.INFO);
                Iterator<LassoMgmtMonitoring> iMgmtAndMonitoring = lassoCustData.getMgmtAndMonitoring().iterator();
                while (iMgmtAndMonitoring.hasNext()) {
                    submitCollectRequest(iMgmtAndMonitoring.next(), resultDir);
                    collections++;
                }
            } else {
                writeToLog("Lasso Batch Collect: No Management And Monitoring Software in Customer configuration, skipping " + operation + ".", false, LassoLogger.LOG_LEVEL.INFO);
            }

            if (lassoCustData.getMobilityControllersCount() > 0) {
                writeToLog("Lasso Starting " + operation + " for " + lassoCustData.getMobilityControllersCount() + " Wireless Controller", false, LassoLogger.LOG_LEVEL.INFO);
                Iterator<LassoMobilityController> iMobilityController = lassoCustData.getMobilityControllers().iterator();
                while (iMobilityController.hasNext()) {
                    submitCollectRequest(iMobilityController.next(), resultDir);
                    collections++;
                }
            } else {
                writeToLog("Lasso Batch Collect: No Wireless Controller in Customer configuration, skipping " + operation + ".", false, LassoLogger.LOG_LEVEL.INFO);
            }
            // With nothing submitted there is no wait, packaging or upload; only the finally block
            // runs.
            if (collections > 0) {
                // wait for collection, break at 0.
                while (!requests.isEmpty() && --waitIntervals > 0) {
                    Thread.sleep(sleepInterval);
                }

                // Reaching 0 means the budget ran out with requests still pending; those requests
                // are reported by count and are not cancelled here.
                if (waitIntervals == 0) {
                    writeToLog("Lasso Batch Collect: " + requests.size() + " collections did not complete", true, LassoLogger.LOG_LEVEL.INFO);
                }

                // Validation ends after the wait; only a collection run goes on to packaging,
                // encryption and upload.
                if (operation == OpType.Collection) {
                    writeToLog("Packaging started for " + collections + " device(s)...", true, LassoLogger.LOG_LEVEL.INFO);
                    // Generate the collection
                    try {
                        // A packaging failure is logged and the run continues to post-processing
                        // and encryption.
                        LassoMgrHelper.packageCollection(myCommandLineResults.getAllCollectionResult(), myLassoCommandLineData.getOutputCollectionName());
                        writeToLog("Collections packaged into " + myLassoMgrData.getCollectionFilename(), true, LassoLogger.LOG_LEVEL.INFO);
                        writeToLog("Packaging Completed Successfully.\n ", true, LassoLogger.LOG_LEVEL.INFO);
                    } catch (DellIOException e) {
                        writeToLog("Packaging failed: " + e.getMessage(), true, LassoLogger.LOG_LEVEL.ERROR);
                    }

                    // Post process for Wrangler
                    LassoPostProcessor.preprocessForWrangler(true, myLassoMgrData.getResultDir(), myLassoMgrData.getCollectionDir(), myLassoCommandLineData.getOutputCollectionName());

                    // Encrypt the full collection.
                    DotNetFx dotNetFx = new DotNetFx();
                    // The full collection is encrypted only when this installation check returns
                    // true; otherwise this step is skipped without a message.
                    if (dotNetFx.IsInstalled()){
                        lassoMgr.encryptCollection();
                    }

                    // Saving the parser output in Previous folder
                    if (myLassoMgrData.getXmlFilename() != null) {
                        //Creating Delta for XML results
                        if (myLassoCommandLineData.isFindDelta()) {
                            // A failure building the delta is printed, and the run continues to
                            // save the current XML.
                            try {
                                LassoDelta lassoDeltaObj = new LassoDelta();
                                myLassoCommandLineData.setDeltaStatus(lassoDeltaObj.createDelta(myLassoMgrData.getLogsDir(), myLassoMgrData.getXmlFilename(), myLassoMgrData.getFinalOutputFileName()));
                            } catch (Exception e) {
                                System.out.printf("Unable to create Delta: %s", e.getMessage());
                            }
                            // The folder path is built from the system-drive value in the
                            // environment map and created, with any missing parents, if it is
                            // absent.
                            File prevParserLocation = new File(LassoMgrHelper.getEnvMap().get(SYSTEMDRIVE) + File.separator + "Dell" + File.separator + "Lasso");
                            if (!prevParserLocation.exists()) {
                                prevParserLocation.mkdirs();
                            }
                            File oldParserOutputLocation = new File(myLassoMgrData.getXmlFilename());
                            // The copy comes after the delta step, so Previous.xml is overwritten
                            // with the current XML only once the delta has run. A failed copy only
                            // prints a warning.
                            File newParserOutputLocation = new File(prevParserLocation + "\\" + "Previous.xml");
                            try {
                                FileUtils.copyFile(oldParserOutputLocation, newParserOutputLocation);
                            } catch (Exception ioe) {
                                System.out.println("** Warning**: Could not store current results. Make sure you have proper permissions");
                                System.out.println(ioe.getMessage());
                            }
                        }
                        // Generate the collection
                        writeToLog("Packaging started for partial upload...", true, LassoLogger.LOG_LEVEL.INFO);
                        try {
                            // The partial package is built from the same saved results as the full
                            // one; a failure is logged and encryption below still runs.
                            LassoMgrHelper.packagePartialCollection(myCommandLineResults.getAllCollectionResult(), myLassoCommandLineData.getOutputCollectionName());
                            writeToLog("Collections packaged into " + myLassoMgrData.getUploadCollectionFilename(), true, LassoLogger.LOG_LEVEL.INFO);
                            writeToLog("Packaging Completed Successfully.\n ", true, LassoLogger.LOG_LEVEL.INFO);
                        } catch (DellIOException e) {
                            writeToLog("Packaging failed: " + e.getMessage(), true, LassoLogger.LOG_LEVEL.ERROR);
                        }
                        // Encrypt the lassoMgrXML and partial collection.
                        lassoMgr.encryptXmlCollection();
                        // Both encryption calls run whether or not the partial packaging
                        // succeeded.
                        lassoMgr.encryptPartialCollection();
                    }
                    // The file to upload is the encrypted full collection when a full upload is
                    // configured and the site is not secured, and the partial upload file in every
                    // other case.
                    String uploadFilename = null;
                    if (myLassoCommandLineData.isUploadCollection()) {
                        if (!LassoUpload.isNoUploadConfigFilePresent()) {
                            writeToLog("Uploading Collection to Dell...", true, LassoLogger.LOG_LEVEL.INFO);
                            // uploading the collection file to phone home
                            if (myLassoMgrData.isUploadFullCollection() && !myLassoMgrData.isSecuredSite()) {
                                uploadFilename = myLassoMgrData.getEncryptionFilename();
                            } else {
                                uploadFilename = myLassoMgrData.getUploadCollectionFilename();
                            }
                            // Fallback for a full upload at a non-secured site with no encrypted
                            // file name set: the unencrypted full collection file name is used. If
                            // the name is still null, nothing is uploaded and no message is
                            // written.
                            if (uploadFilename == null && myLassoMgrData.isUploadFullCollection() && !myLassoMgrData.isSecuredSite()) {
                                uploadFilename = myLassoMgrData.getCollectionFilename();
                            }
                            if (uploadFilename != null) {

                                try {
                                    logger.info("Uploading the collection to Phone Home Server");
                                    // The returned status is stored on the results object as is; 0
                                    // counts as success and any other value as failure.
                                    int status = LassoUpload.uploadFile(uploadFilename);
                                    myCommandLineResults.setCollectionUploadErrorCode(status);
                                    if (status == 0) {
                                        writeToLog("Collection file " + uploadFilename + "\nsuccessfully uploaded to Dell\n", true, LassoLogger.LOG_LEVEL.INFO);
                                    } else {
                                        writeToLog("Collection file " + uploadFilename + "\nnot uploaded to Dell\n", true, LassoLogger.LOG_LEVEL.ERROR);
                                    }
                                } catch (DellIOException e) {
                                    logger.error(e);
                                    writeToLog("Collection file " + uploadFilename + "\nnot uploaded to Dell\n", true, LassoLogger.LOG_LEVEL.ERROR);
                                    // An I/O failure during upload is recorded as error code 7,
                                    // unlike a non-zero status returned by the upload call.
                                    myCommandLineResults.setCollectionUploadErrorCode(7);
                                }
                            }
                        } else {
                            writeToLog("The noupload flag is configured globally and hence the collection is not uploaded.", true, LassoLogger.LOG_LEVEL.INFO);
                        }
                    } else {
                        writeToLog("Collection file not uploaded to Dell\n", true, LassoLogger.LOG_LEVEL.INFO);
                    }
                }
            }
        } catch (DellIOException e) {
            // Each early return below still runs the finally block, so the spinner is stopped on
            // these paths too.
            System.out.println("Lasso Batch Collect: " + e.getMessage());
            System.out.println("Lasso Batch Collect: Collection terminated");
            logger.error(e);
            return;
        } catch (LassoDataException e) {
            // A data error in the customer configuration ends the run before any further devices
            // are submitted or packaged.
            writeToLog("Invalid Customer Configuration file." + "Ensure that the file is created by Lasso." + "Collection terminated.", true, LassoLogger.LOG_LEVEL.ERROR);
            logger.error(e);
            return;
        } catch (LassoImportException importExp) {
            //Excel Validation Error has occured - output the reason to o/p console
            writeToLog("Validation Failed. \n" + (importExp.getMessage() == null ? "" : importExp.getMessage()), true, LassoLogger.LOG_LEVEL.ERROR);
            // Only the message is logged here, while the console line includes the message or an
            // empty string when it is null.
            logger.error(importExp.getMessage());
            return; //Do not continue - just exit the program
        } catch (Exception e) {
            // Any other exception only prints a stack trace; the finally block then runs as on the
            // other paths.
            e.printStackTrace();
        } finally {
            // Clearing the volatile flag makes the spinner loop end after its current frame; the
            // thread is not joined.
            if (myLassoCommandLineData.isShowProgress() && pb != null) {
                pb.showProgress = false;
            }
            // If a failure happens before operation is assigned, this test uses whatever the
            // static field already held, which is null on a first run, so the report line is
            // skipped.
            if (operation == OpType.Collection) {
                writeToLog("For complete Lasso Collection Report refer to the directory: " + myLassoMgrData.getResultDir(), true, LassoLogger.LOG_LEVEL.INFO);
            }
        }
    }

    /**
     * collection request for device passed in
     *
     * @param pDevice the device for which to collect data
     * @param pResultDir the directory where the results are found for this device
     */
    private void submitCollectRequest(LassoDeviceEntity pDevice, String pResultDir) {
        // Builds a per-device result folder: base "C:\out", type Host, subtype Linux and host
        // "srv1" give "C:\out\Host_Linux_srv1" on Windows.
        String resultDir = pResultDir + File.separator + pDevice.getType() + "_" + pDevice.getSubType() + "_" + pDevice.getHostName();
        // The request is recorded before execute is called, so a result reported immediately by
        // the device manager still finds its entry in update.
        requests.put(pDevice.getLassoId(), pDevice);
        // The same device manager call is used for both modes; only the operation argument
        // changes.
        if(operation == OpType.Validation) {
            deviceMgr.execute(pDevice, LassoDeviceMgr.Operation.VALIDATE, resultDir, this);
        } else {
            deviceMgr.execute(pDevice, LassoDeviceMgr.Operation.COLLECT, resultDir, this);
        }
        writeToLog("Lasso " + operation + " started for " + pDevice.getType() + " [ " + getFormattedHostName(pDevice.getHostName()) + " ]\n", false, LassoLogger.LOG_LEVEL.INFO);
    }

    /**
     * The update routine as defined by the observer pattern
     */
    @Override
    public void update(LassoDeviceResult pResult) {
        // Results are matched to requests only by lasso id; the payload device is not compared
        // with the stored entity.
        LassoDeviceEntity request = (LassoDeviceEntity) requests.get(pResult.getLassoId());

        if (request != null) {
            // Removing the entry shrinks the table that the wait loop in start() polls, so the
            // last removal ends the wait early.
            requests.remove(pResult.getLassoId());
            myCommandLineResults.saveCollectionResult(pResult);
            // The message text is looked up for every result but read only in the failure branch;
            // return code 0 means success.
            LassoMessageText msgTxt = configController.getMessage(pResult.getReturnCode());
            if (pResult.getReturnCode() == 0) {
                writeToLog(operation + " completed for " + getFormattedHostName(pResult.getDevice().getHostName()) + " successfully.\n", true, LassoLogger.LOG_LEVEL.DEBUG);
            } else {
                writeToLog(operation + " failed for " + getFormattedHostName(pResult.getDevice().getHostName()) + ": " + msgTxt.getShortText() + ". " + msgTxt.getLongText() + " \n", true, LassoLogger.LOG_LEVEL.DEBUG);
            }
        } else {
            // Reached for an id that was never submitted or was already removed, for example a
            // second report for the same device; that result is not saved.
            writeToLog("Lasso Batch Collect: Unable to find request" + pResult.getLassoId(), true, LassoLogger.LOG_LEVEL.DEBUG);
        }
    }        

    /**
     * Writing the message into collection log and console.
     * @param message - Messge to be display in console/logged. 
     * @param printToConsole - flag to decide if the message should be printed to the console
     * @param logLevel - Log Level of the message to be logged
     */
    private void writeToLog(String message, boolean printToConsole, LassoLogger.LOG_LEVEL logLevel) {
        // Every message reaches the log file, whether or not it is shown on the console.
        logger.write(logLevel, message);
        if (printToConsole) {
            // Holding the lock shared with ProgressBar keeps a spinner frame from being written in
            // the middle of this clear-and-print sequence.
            synchronized (lockObject) {
                //clearing the progress bar if running
                System.err.print("\r");
                // Ten spaces cover a full spinner frame such as "\r[  |  ]", which is seven
                // visible characters, before the cursor returns to the line start.
                for (int i = 0; i < 10; i++) {
                    System.err.print(" ");
                }
                System.err.println("\r");
                // The message goes to standard output while the clearing goes to standard error,
                // so the blanked line appears only where both streams share a terminal.
                System.out.println(message);
            }
        }
    }

    private String getFormattedHostName(String hostName) {
        String hostname = hostName;
        // Drops only a trailing underscore: "srv01_" becomes "srv01", while "srv_01" has its last
        // underscore mid-name and is returned unchanged.
        if (hostName.lastIndexOf("_") + 1 == hostName.length()) {
            hostname = hostName.substring(0, hostName.lastIndexOf("_"));
        }
        return hostname;
    }
    
    /**
     * The observer's log-formatting callback has an empty body, so records passed to it are not
     * written by this class.
     */
    @Override
    public void formatLogMessage(String pEntityId, String logRecord){
        
    }

    /**
     * Console spinner thread that runs until start() clears showProgress.
     */
    private class ProgressBar extends Thread {

        /**
         * Volatile, so the write from the main thread in the finally block of start() is seen by
         * this loop.
         */
        volatile boolean showProgress = true;

        public void run() {
            String anim = "|/-\\";
            int x = 0;
            while (showProgress) {
                // The counter cycles through four characters: x = 0,1,2,3 give |, /, -, \ and then
                // repeat. The leading carriage return makes each frame overwrite the previous one.
                String data = "\r[  " + anim.charAt(x++ % anim.length()) + "  ]";
                // The 200 ms sleep happens while this lock is held, so a console message from
                // writeToLog may wait up to that long.
                synchronized (lockObject) {
                    try {
                        System.err.write(data.getBytes());
                    } catch (IOException e) {
                        logger.error("Error while writing the progress to the error stream" + e.getMessage());
                    }
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        // An interruption is only logged; the loop keeps spinning while
                        // showProgress stays true.
                        logger.error("Thread Interpreted while showing CLI progress");
                    }
                }

            }
        }
    }
}
