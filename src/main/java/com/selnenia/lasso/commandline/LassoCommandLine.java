/*
 * Parses the collection command-line arguments into a LassoCommandLineData record and, when no
 * customer configuration file or Excel import file is given, registers the described device and
 * its credential. The constructor takes the shared LassoMgrData from the LassoMgr singleton and
 * loads the supported device names from the configuration controller. parseCmdLine is the main
 * path: it checks the run context, then has an OptionGroupManager build, resolve, fill and execute
 * an option group, and converts that group into command-line data. Some options go into the
 * returned record and others straight into the shared LassoMgrData. The resolved group is kept for
 * getGroupOptionHelpMessage and for registering the device.
 */
package com.selnenia.lasso.commandline;

import com.selnenia.exception.DellIOException;
import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.controller.LassoConfigController;
import com.selnenia.lasso.controller.LassoCustomerDataController;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrData;
import com.selnenia.lasso.controller.LassoVaultController;
import com.selnenia.lasso.dellentity.LassoCompany;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoEnclosure;
import com.selnenia.lasso.dellentity.LassoEthernetSwitch;
import com.selnenia.lasso.dellentity.LassoHost;
import com.selnenia.lasso.dellentity.LassoMgmtMonitoring;
import com.selnenia.lasso.dellentity.LassoMobilityController;
import com.selnenia.lasso.dellentity.LassoStorageArray;
import com.selnenia.lasso.dellentity.LassoSwitch;
import com.selnenia.lasso.dellentity.LassoTapeLibrary;
import com.selnenia.lasso.logger.LassoLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is the entry point class to the Lasso Command Line collection.
 */
public class LassoCommandLine {
    
    /**
     * Source of user input that parseCmdLine hands to OptionGroupManager, which can use it to ask
     * for options missing from the command line.
     */
    public static interface IConsole {
        String readLine();
    }
    /**
     * Shared by all instances; it records the resolved group, parsed values and constructor
     * failures.
     */
    private static final LassoLogger logger = new LassoLogger(LassoCommandLine.class);
    /**
     * Starts as an empty record and is replaced by the one built in parseCmdLine;
     * getDeviceCredential and addToCustomerDataController read from it afterwards.
     */
    protected LassoCommandLineData myLassoCommandLineData = null;
    /**
     * Comes from the LassoMgr singleton, so values written here by buildCommandLineData (file
     * names, vault password, proxy, upload flags) are shared beyond this object.
     */
    protected LassoMgrData myLassoMgrData;
    protected String deviceArgs = "";
    /**
     * Stays null if loading the list in the constructor throws, because that failure is only
     * logged.
     */
    private List<String> mySupportedDevices;
    private LassoVaultController myLassoVaultController;
    private LassoCustomerDataController myLassoCustomerDataController;
    private LassoConfigController myLassoConfigController;
    /**
     * Stays null until parseCmdLine resolves a group; addToCustomerDataController and
     * getGroupOptionHelpMessage both check for null.
     */
    private OptionGroup optionGroup = null;

    /**
     * Constructor for LassoCommandLine class
     *
     * @param lassoVaultController
     * @param lassoConfigController
     * @param lassoCustDataController
     */
    public LassoCommandLine(LassoVaultController lassoVaultController, LassoConfigController lassoConfigController, LassoCustomerDataController lassoCustDataController) {
        // Must come first, because checkforContext and buildCommandLineData read and write this
        // shared data.
        myLassoMgrData = LassoMgr.getInstance().getLassoData();
        myLassoCommandLineData = new LassoCommandLineData();
        myLassoVaultController = lassoVaultController;
        myLassoConfigController = lassoConfigController;
        myLassoCustomerDataController = lassoCustDataController;

        // An error from the configuration controller is logged and not rethrown, so the object is
        // still built, with no supported device list.
        try {
            setSupportedDevices(myLassoConfigController.getAllSupportedDevices());
        } catch (Exception e) {
            e.printStackTrace();
            logger.error("ERROR: LassoMgr.getConfigController(): Failed: {0}\n", e.getMessage());
            logger.error(e);
        }
    }

    /**
     * Routine to set list of device types supported by this MASTER application
     * 
     * @param supportedDevices 
     */
    public final void setSupportedDevices(List<String> supportedDevices) {
        // The list is stored as given; mapDeviceType later searches it to turn user input into a
        // supported name.
        this.mySupportedDevices = supportedDevices;
    }

    /**
     * Routine to get list of device types supported by this MASTER application
     * 
     * @return list of device types.
     */
    protected final List<String> getSupportedDevices() {
        // May be null when the constructor failed to load the device list.
        return this.mySupportedDevices;
    }

    /**
     * Routine to verify if lasso.cmd trying to run in different Context. Only
     * supports -RD for now
     *
     *
     * @param cmdParams parameters from command line
     * @return aList Parameters if lasso.cmd ran on Windows.
     */
    public ArrayList<String> checkforContext(String[] cmdParams) {
        // Returns an empty list unless the user profile path contains "windows" in any case; in
        // that case it returns every argument, so a non-empty result means a Windows profile with
        // at least one argument.
        ArrayList<String> aList = new ArrayList<String>();
        // case-insensitive check of the user profile path
        if (myLassoMgrData.getUserProfPath().toLowerCase().contains("Windows".toLowerCase())) {
            aList.addAll(Arrays.asList(cmdParams));
        }
        return aList;
    }

    /**
     * Contains Algorithm to parseCmdLine arguments.
     *
     * @param args
     * @param console
     * @return The resolved LassoCommandLineData
     * @throws DellIOException
     * @throws LassoDataException
     */
    public LassoCommandLineData parseCmdLine(String[] args, IConsole console) throws DellIOException, LassoDataException {
        // On Windows, running in another context is only allowed together with -RD
        if ((checkforContext(args).size() > 0) && (!checkforContext(args).contains("-RD")) && (!checkforContext(args).contains("-rd"))) {
            // Reached only on a Windows profile with arguments where neither "-RD" nor "-rd"
            // appears as an exact argument; other spellings such as "-Rd" do not count, and empty
            // argument arrays never fail here.
            throw new DellIOException(Constants.Error.ERR_USER_RUNNING_COLLECTION_ANOTHER_CONTEXT.toString());
        }
        // Done before option parsing, so the flag is set on the shared data even when resolving
        // options fails below.
        myLassoMgrData.setEMCInstalled();
        /*
         * FIRST: parse command line args
         */
        OptionGroupManager optionGrpManager = new OptionGroupManager(console);


        // The given options must be recorded before the groups are built and resolved, since
        // resolution works against what the user typed.
        optionGrpManager.buildGivenOptions(args);
        // Builds the candidate groups that the next step matches the given options against.
        optionGrpManager.createOptionGroups();

        /*
         * SECOND : find the option group, if found/resolved
         */
        OptionGroup lassoOptionGroup = optionGrpManager.resolveToOptionGroup();
        if (lassoOptionGroup == null) {
            // No group fitting the given options means nothing more can be parsed, so the run
            // stops with an error.
            throw new DellIOException(Constants.Error.ERR_UNABLE_TO_RESOLVE_TO_OPTIONGROUP.toString());
        }

        /*
         * THIRD: Get the missing option from user
         */
        logger.info("Resolved to option group : " + lassoOptionGroup.getDeviceName());

        // Fills in any option values still missing, which may read from the console, before the
        // group is executed.
        optionGrpManager.fillOptionGroup(lassoOptionGroup);
        // Runs the group's own handling once it is complete, before its values are copied into
        // command-line data.
        optionGrpManager.executeOptionGroup(lassoOptionGroup);

        /*
         * FOURTH: build command line data
         */
        myLassoCommandLineData = buildCommandLineData(lassoOptionGroup, optionGrpManager.getGivenOptions());
        // Must be set before addToCustomerDataController, which returns at once while this field
        // is null.
        optionGroup = lassoOptionGroup;
        // Logs the resolved values; passwords are left out of the log.
        printLassoCommandLineData(myLassoCommandLineData);

        /*
         * FIFTH: save to device list DB if NO input of Customer Config file is
         * given
         */
        if ((myLassoMgrData.getCustomerConfigFileName() == null) && (myLassoMgrData.getXLSDeviceConfigFileName() == null)) {
            addToCustomerDataController(optionGrpManager);
        }

        return (myLassoCommandLineData);
    }

    /**
     * Update Company information to CustomerDataController
     *
     * @param companyName
     *
     */
    private void updateCompanyInfoToCustomerDataController(String companyName) {
        // Builds a company entry carrying only the name.
        LassoCompany company = new LassoCompany();
        company.setName(companyName);
        // Goes through the LassoMgr singleton's controller instead of the injected one held by
        // this object.
        LassoMgr.getInstance().getCustomerDataController().updateCompany(company);
    }

    /**
     * Save the Crednetial and Device information to Vault and Device List DB
     *
     * @param optionGrpManager
     * @throws LassoDataException
     *
     */
    private void addToCustomerDataController(OptionGroupManager optionGrpManager) throws LassoDataException {
        if (optionGroup == null) {
            return;
        }
        // The credential is built from the parsed record, so this must follow
        // buildCommandLineData.
        LassoCredential credential = getDeviceCredential();
        // The credential is added to the vault before any device; every device below refers to it
        // by its Lasso id.
        myLassoVaultController.addCredential(credential);
        // Maps the resolved group to a device type enum; each case groups the types that share one
        // entity class and one controller add method.
        Constants.DeviceType deviceType = optionGrpManager.getDeviceTypeByOptionGroup(optionGroup);
        // A type not listed falls to default, so its credential stays in the vault while no device
        // entry is added.
        switch (deviceType) {
            case WirelessController:
                LassoMobilityController mobilityController = new LassoMobilityController(myLassoCommandLineData.getDeviceType(), myLassoCommandLineData.getDeviceIP(), credential.getLassoId(), false);                
                myLassoCustomerDataController.addMobilityControllers(mobilityController);
                break;
            case CiscoFCoE:
            case CiscoNexus:
            case PowerConnect:
            case CiscoEthernet:
            case BrocadeEthernet:
            case Force10:
            case EthernetSwitch:
            case DellNetworking:                
                LassoEthernetSwitch ethernetSwitch = new LassoEthernetSwitch(myLassoCommandLineData.getDeviceType(), myLassoCommandLineData.getDeviceIP(), credential.getLassoId(), false);
                myLassoCustomerDataController.addEthernetSwitch(ethernetSwitch);
                break;
            case M1000e:
            case VRTX:
            case PowerEdgeFX2:
                LassoEnclosure enclosure = new LassoEnclosure(myLassoCommandLineData.getDeviceType(), myLassoCommandLineData.getDeviceIP(), credential.getLassoId(), false); 
                myLassoCustomerDataController.addEnclosure(enclosure);
                break;
            case BrocadeFC:
            case McDataFC:
            case McDataBladeFC:
            case CiscoFC:               
                LassoSwitch lassoSwitch = new LassoSwitch(myLassoCommandLineData.getDeviceType(), myLassoCommandLineData.getDeviceIP(), credential.getLassoId(), false); 
                myLassoCustomerDataController.addSwitch(lassoSwitch);
                break;
            case CLARiiON:
            case Celerra:
            case EqualLogicFSNAS:
            case PVFluidFSNAS:
            case CompellentFSNAS:
            case Compellent:
            case EqualLogic:
            case MDSeries:                
                // Storage arrays are the only entities given the second IP and the diagnostics
                // mode from the parsed data.
                LassoStorageArray storageArray = new LassoStorageArray(myLassoCommandLineData.getDeviceType(), myLassoCommandLineData.getDeviceIP(),
                        myLassoCommandLineData.getDeviceIP2(), credential.getLassoId(), false, myLassoCommandLineData.getDiagnosticsMode()); 
                myLassoCustomerDataController.addStorageArray(storageArray);
                break;
            case Windows:
            case Linux:
            case VMware:
            case Solaris:
            case HPUX:
            case AIX:
            case OracleVMServer:          
                // Hosts also carry the sudo flag and the HIT Kit advanced-logs flag from the
                // parsed data.
                LassoHost host = new LassoHost(myLassoCommandLineData.getDeviceType(), myLassoCommandLineData.getDeviceIP(), credential.getLassoId(), false,
                        myLassoCommandLineData.getSudoUser(), myLassoCommandLineData.getAdvancedLogsForVMwareRequired());
                //Setting storage type
                host.setStorageArrayType(myLassoCommandLineData.getStorageType());
                myLassoCustomerDataController.addHost(host);
                break;
            case HITKITVM:
            case SANHQ:
            case vCenter:
            case SCVMM:
                // Management and monitoring entries carry the advanced-logs flag, which is set by
                // the -A or -B option.
                LassoMgmtMonitoring mgmtMonitoringDevice = new LassoMgmtMonitoring(myLassoCommandLineData.getDeviceType(), myLassoCommandLineData.getDeviceIP(), credential.getLassoId(), false, myLassoCommandLineData.getAdvancedLogsForVMwareRequired());
                myLassoCustomerDataController.addMgmtAndMonitoring(mgmtMonitoringDevice);
                break;
              case ML6000:
              case PV132T:
              case PV136T:
              case TL2000:
              case TL4000:              
                LassoTapeLibrary tapeLibrary = new LassoTapeLibrary(myLassoCommandLineData.getDeviceType(), myLassoCommandLineData.getDeviceIP(), credential.getLassoId(), false);
                myLassoCustomerDataController.addTapeLibrary(tapeLibrary);
                break;
            default:
                break;
        }
    }

    private LassoCredential getDeviceCredential() {
        // Every credential field is copied as parsed, so fields the user did not give stay as
        // unset values in the record.
        LassoCredential cred = new LassoCredential(myLassoCommandLineData.getDomainName(), myLassoCommandLineData.getUserName(),
                myLassoCommandLineData.getPassword(), myLassoCommandLineData.getCommunityString(), myLassoCommandLineData.getRootPassword(),
                myLassoCommandLineData.getEnablePassword());
        return (cred);
    }

    protected BufferedReader getBufferedReader() {
        // Each call wraps System.in in a new reader.
        return (new BufferedReader(new InputStreamReader(System.in)));
    }

    /**
     * Static, so usage text can be built without an instance; lines are joined with
     * Constants.NEWLINE, and the option list here should follow the options handled in
     * buildCommandLineData.
     */
    public static String buildUsage() {
        StringBuilder lassoUsage = new StringBuilder("USAGE: Lasso.cmd <options>");
        lassoUsage.append(Constants.NEWLINE).append("options :");
        lassoUsage.append(Constants.NEWLINE).append("    -Q                            (Quiet mode; No GUI)");
        lassoUsage.append(Constants.NEWLINE).append("    -F <FileName>                 (Customer configuration XML file)");
        lassoUsage.append(Constants.NEWLINE).append("    -IMPORT <Ms-ExcelConfigFile>  (Ms-Excel device configuration data file)");
        lassoUsage.append(Constants.NEWLINE).append("    -DT <DeviceType>              (Device Type)");
        lassoUsage.append(Constants.NEWLINE).append("    -P <VaultPassword>            (Vault Password)");
        lassoUsage.append(Constants.NEWLINE).append("    -IP <IP/Hostname>             (Device IP/Hostname)");
        lassoUsage.append(Constants.NEWLINE).append("    -UN <Username>                (Username for the device)");
        lassoUsage.append(Constants.NEWLINE).append("    -PD <Password>                (Device Password)");
        lassoUsage.append(Constants.NEWLINE).append("    -EP <EnablePassword>          (Enable Password for Switches)");
        lassoUsage.append(Constants.NEWLINE).append("    -GD                           (EqualLogic Collection to Gather Diagnostics Data)");
        lassoUsage.append(Constants.NEWLINE).append("    -RP <RootPassword>            (Root password for Unix Devices)");
        lassoUsage.append(Constants.NEWLINE).append("    -D <Domain>                   (Domain name fro Windows Host)");
        lassoUsage.append(Constants.NEWLINE).append("    -CS <CommunityStr>            (Community String)");
        lassoUsage.append(Constants.NEWLINE).append("    -ST <StorageType>             (Storage Type for Host Collection)");
        lassoUsage.append(Constants.NEWLINE).append("    -SU                           (Sudo User)");
        lassoUsage.append(Constants.NEWLINE).append("    -OF <OutputFileName>          (Change output File Name)");
        lassoUsage.append(Constants.NEWLINE).append("    -RD <ResultDirectory>         (Results Directory Path)");
        lassoUsage.append(Constants.NEWLINE).append("    -NA                           (No Archiving. Results Directory will not be archived)");
        lassoUsage.append(Constants.NEWLINE).append("    -UZ                           (Upload Full Collection)");
        lassoUsage.append(Constants.NEWLINE).append("    -UX                           (Upload Partial Collection)");
        lassoUsage.append(Constants.NEWLINE).append("    -NU                           (No Upload)");
        lassoUsage.append(Constants.NEWLINE).append("    -SECURED                      (Strips out sensitive information)");
        lassoUsage.append(Constants.NEWLINE).append("    -DELTASR <DeltaSR#>           (DeltaSR#, it should be greater than 0 and lesser than or equal to 10 digit number)");
        lassoUsage.append(Constants.NEWLINE).append("    -A                            (HitKit Collection for Advanced Mode)");
        lassoUsage.append(Constants.NEWLINE).append("    -B                            (HitKit Collection for Basic Mode)");
        lassoUsage.append(Constants.NEWLINE).append("    -PMMAIL <MailId>              (Dell Support Contact)");
        lassoUsage.append(Constants.NEWLINE).append("    -CN <CompanyName>             (Company Name)");
        lassoUsage.append(Constants.NEWLINE).append("    -PI <ProxyIP>                 (Proxy IP/Hostname)");
        lassoUsage.append(Constants.NEWLINE).append("    -PN <ProxyPort>               (Proxy Port)");
        lassoUsage.append(Constants.NEWLINE).append("    -PU <ProxyUser>               (Proxy Username)");
        lassoUsage.append(Constants.NEWLINE).append("    -PP <ProxyUser>               (Proxy Password)");
        lassoUsage.append(Constants.NEWLINE).append("    -VALIDATE                     (Device Validation)");
        lassoUsage.append(Constants.NEWLINE).append("    -SP                           (Show Progress in CLI)");
        return (lassoUsage.toString());
    }

    private LassoCommandLineData buildCommandLineData(OptionGroup optionGroup, Map<Constants.LassoOption, String> givenOptions) throws DellIOException {
        LassoCommandLineData cmdLineData = new LassoCommandLineData();
        // Walks every option of the resolved group, not only the ones the user typed; where that
        // difference matters, a case checks givenOptions before acting.
        for (Option option : optionGroup.getOptions()) {
            String value = option.getCommandLineValue();
            // The switch has no default, so an option not listed here is skipped without error.
            switch (option.getLassoOpt()) {
                case QUITEMODE:
                    cmdLineData.setQuietMode(true);
                    break;
                case USERNAME:
                    cmdLineData.setUserName(value);
                    break;
                case DEV_TYPE:
                    // Maps the typed text to a supported device name instead of storing it as
                    // typed.
                    mapDeviceType(value, cmdLineData);
                    break;
                case FILE:
                    // Sets the shared data without checking givenOptions; parseCmdLine later reads
                    // this to decide whether to register the device.
                    myLassoMgrData.setCustomerConfigFileName(value);
                    break;
                case VAULT_PWD:
                    myLassoMgrData.setVaultPassword(value);
                    break;
                case IMPORTXLS:
                    myLassoMgrData.setXLSDeviceConfigFileName(value);
                    break;
                case IP:
                    // The plain value is tried first; the parsed list is used only when that value
                    // is null or empty.
                    String ip = value;
                    if ((ip == null) || ("".equals(ip))) {
                        List<String> ipList = option.getCommandLineParsedValue();
                        if ((ipList != null) && (ipList.size() > 0)) {
                            // For a two-entry list the first entry becomes the device IP and the
                            // second becomes IP2, so a storage array can get both; entries after
                            // the second are ignored.
                            cmdLineData.setDeviceIP(ipList.get(0));
                            if (ipList.size() > 1) {
                                cmdLineData.setDeviceIP2(ipList.get(1));
                            }
                        }
                    } else {
                        cmdLineData.setDeviceIP(ip);
                    }
                    break;
                case PASSWORD:
                    cmdLineData.setPassword(value);
                    break;
                case COMMUNITY_STR:
                    cmdLineData.setCommunityString(value);
                    break;
                case ENABLE_PWD:
                    cmdLineData.setEnablePassword(value);
                    break;
                case DOMAIN:
                    cmdLineData.setDomainName(value);
                    break;
                case STORAGE_TYPE:
                    // Converts the typed storage type to the enum's string form before storing it.
                    setStorageType(value, cmdLineData);
                    break;
                case HITKIT_A:
                    if (givenOptions.containsKey(Constants.LassoOption.HITKIT_A)) {
                        // HITKIT_A and HITKIT_B write the same flag, so if both are given the one
                        // found later in the group's option order wins.
                        cmdLineData.setAdvancedLogsForVMwareRequired(Boolean.TRUE);
                    }
                    break;
                case HITKIT_B:
                    if (givenOptions.containsKey(Constants.LassoOption.HITKIT_B)) {
                        cmdLineData.setAdvancedLogsForVMwareRequired(Boolean.FALSE);
                    }
                    break;
                case SUDO_USER:
                    if (givenOptions.containsKey(Constants.LassoOption.SUDO_USER)) {
                        cmdLineData.setSudoUser(Boolean.TRUE);
                    }
                    break;
                case ROOT_PWD:
                    cmdLineData.setRootPassword(value);
                    break;
                case DIAG_MODE:
                    // Diagnostics mode is true only when -GD was given and the group's username
                    // option has a non-null value; in all other cases it is set to false.
                    if (givenOptions.containsKey(Constants.LassoOption.DIAG_MODE) &&
                            (getUserNameFromOptionGroup(optionGroup) != null)) {
                        cmdLineData.setDiagnosticsMode(Boolean.TRUE);
                    } else {
                        cmdLineData.setDiagnosticsMode(Boolean.FALSE);
                    }
                    break;
                case SECURED:
                    if (givenOptions.containsKey(Constants.LassoOption.SECURED)) {
                        // Written to the shared data, not to the returned record.
                        myLassoMgrData.setSecuredSite(Boolean.TRUE);
                    }
                    break;
                case UPLOAD_ZIP:
                    if (givenOptions.containsKey(Constants.LassoOption.UPLOAD_ZIP)) {
                        // UPLOAD_ZIP and UPLOAD_XML write the same shared flag, so if both are
                        // given the later option in the group decides.
                        myLassoMgrData.setUploadFullCollection(Boolean.TRUE);
                    }
                    break;
                case UPLOAD_XML:
                    if (givenOptions.containsKey(Constants.LassoOption.UPLOAD_XML)) {
                        myLassoMgrData.setUploadFullCollection(Boolean.FALSE);
                    }
                    break;
                case NO_UPLOAD:
                    if (givenOptions.containsKey(Constants.LassoOption.NO_UPLOAD)) {
                        // Only turns upload off; nothing in this method sets it back to true.
                        cmdLineData.setUploadCollection(Boolean.FALSE);
                    }
                    break;
                case DELTA_SR:
                    if (givenOptions.containsKey(Constants.LassoOption.DELTA_SR)) {
                        myLassoMgrData.setDeltaSr(value);
                    }
                    break;
                case OUTPUT_FILE:
                    if (givenOptions.containsKey(Constants.LassoOption.OUTPUT_FILE)) {
                        cmdLineData.setOutputCollectionName(value);
                    }
                    break;
                case RESULT_DIR:
                    if (givenOptions.containsKey(Constants.LassoOption.RESULT_DIR)) {
                        myLassoMgrData.setResultsDirectory(value);
                    }
                    break;
                case PM_MAILID:
                    if (givenOptions.containsKey(Constants.LassoOption.PM_MAILID)) {
                        myLassoMgrData.setPmEmail(value);
                    }
                    break;
                case ARCHIVE_FLG:
                    if (givenOptions.containsKey(Constants.LassoOption.ARCHIVE_FLG)) {
                        // The option turns archiving off, so finding it stores false.
                        myLassoMgrData.setArchivingFlag(Boolean.FALSE);
                    }
                    break;
                case COMPANY_NAME:
                    if (givenOptions.containsKey(Constants.LassoOption.COMPANY_NAME)) {
                        // The name is stored in the record and also pushed to the customer data
                        // controller while parsing is still under way.
                        cmdLineData.setCompanyName(value);
                        updateCompanyInfoToCustomerDataController(value);
                    }
                    break;
                case PROXY_IP:
                    if (givenOptions.containsKey(Constants.LassoOption.PROXY_IP)) {
                        myLassoMgrData.setProxyIP(value);
                    }
                    break;
                case PROXY_PORT:
                    if (givenOptions.containsKey(Constants.LassoOption.PROXY_PORT)) {
                        myLassoMgrData.setProxyPort(value);
                    }
                    break;
                case PROXY_USER:
                    if (givenOptions.containsKey(Constants.LassoOption.PROXY_USER)) {
                        myLassoMgrData.setProxyUsername(value);
                    }
                    break;
                case PROXY_PWD:
                    // Unlike the other proxy settings, the password is written whether or not the
                    // option was typed.
                    myLassoMgrData.setProxyPassword(value);
                    break;
                case DEVICE_VALIDATION:
                    if (givenOptions.containsKey(Constants.LassoOption.DEVICE_VALIDATION)) {
                        cmdLineData.setDeviceValidationFlag(true);
                    }
                    break;
                case SHOW_PROGRESS:
                    if (givenOptions.containsKey(Constants.LassoOption.SHOW_PROGRESS)) {
                        cmdLineData.setShowProgress(true);
                    }
                    break;
            }
        }
        return cmdLineData;
    }

    /**
     * Set the proper device type
     *
     * @param deviceType
     * @param cmdLineData
     */
    private void mapDeviceType(String deviceType, LassoCommandLineData cmdLineData) {
        // The exact, case-sensitive match is tried first; the loop below only runs when that
        // fails.
        Iterator<String> deviceItr = this.mySupportedDevices.iterator();
        if (!mySupportedDevices.contains(deviceType)) {
            while (deviceItr.hasNext()) {
                String device = deviceItr.next().toString();
                // A case-insensitive match keeps the supported list's spelling rather than the
                // user's.
                if (deviceType.equalsIgnoreCase(device)) {
                    cmdLineData.setDeviceType(device);
                    return;
                } else if (deviceType.equalsIgnoreCase(device.replaceAll("\\s", ""))) {
                    cmdLineData.setDeviceType(device);
                    return;
                } else if(deviceType.equalsIgnoreCase("HITKITVM")){
                    cmdLineData.setDeviceType("HIT Kit for VMware");
                    return;
                }else if(deviceType.equalsIgnoreCase("Cisco Nexus".replaceAll("\\s", "")) || deviceType.equalsIgnoreCase("Cisco Nexus")){
                    cmdLineData.setDeviceType("Cisco FCoE");
                    return;
                }else if(deviceType.equalsIgnoreCase("EthernetSwitch".replaceAll("\\s", "")) || deviceType.equalsIgnoreCase("EthernetSwitch")){
                    // The EthernetSwitch alias selects the "Auto-Detect" type.
                    cmdLineData.setDeviceType("Auto-Detect");
                    return;
                }
            }
        } else {
            // If no branch matches, the device type in the record is left as it was.
            cmdLineData.setDeviceType(deviceType);
        }
    }

    /**
     * Method to set storage type
     *
     * @param storageType
     * @param cmdLineData
     */
    private void setStorageType(String storageType, LassoCommandLineData cmdLineData) {
        // Compares the typed value with each enum's string form in any case; when one matches,
        // that enum's string is stored.
        for (Constants.StorageType storageTypeEnum : Constants.StorageType.values()) {
            if (storageTypeEnum.toString().equalsIgnoreCase(storageType)) {
                cmdLineData.setStorageType(storageTypeEnum.toString());
            }
        }
        // Reads the value back after matching and swaps the enum's string for the spaced form "MD
        // Series".
        if (cmdLineData.getStorageType().equals(Constants.StorageType.MDSeries.toString())) {
            cmdLineData.setStorageType("MD Series");
        }
    }

    /**
     * Returns the UserName from the input option group
     *
     * @param optionGroup
     * @return username, the user name of the device
     */
    private String getUserNameFromOptionGroup(OptionGroup optionGroup) {
        // Returns null when the group has no USERNAME option; otherwise the value of the first one
        // is returned.
        String username = null;
        List<Option> options = optionGroup.getOptions();
        for (Option option : options) {
            if (option.getLassoOpt() == Constants.LassoOption.USERNAME) {
                username = option.getCommandLineValue();
                break;
            }
        }
        return username;
    }

    /**
     * Get the command line option group help message
     * 
     * @return The resovled option group help message
     */
    public String getGroupOptionHelpMessage() {
        // Returns an empty string until parseCmdLine has resolved and stored a group.
        if (optionGroup != null) {
            return optionGroup.getOptionGroupHelpMessage();
        } else {
            return "";
        }

    }
    
    /**
     * Log the parsed command line data
     *
     */
    private void printLassoCommandLineData(LassoCommandLineData cmdLineData) {
        // Only the device type, IP, user name and quiet flag are logged; secrets from the record
        // are left out.
        logger.info("DeviceType : " + cmdLineData.getDeviceType());
        logger.info("Device IP : " + cmdLineData.getDeviceIP());
        logger.info("User Name : " + cmdLineData.getUserName());
        logger.info("Is -Q enabled : " + cmdLineData.getQuietMode());
    }
}
