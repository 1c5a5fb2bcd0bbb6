package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoStorageArray;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.HostReachability;
import com.selnenia.util.LassoMatchUtility;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.Session;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;
import org.apache.commons.net.telnet.TelnetClient;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.util.PDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

public class IscsiStorageCollector extends BaseCollector
		implements PDUFactory {
	private static String PROPSFILE = "OID.properties";
    private String iSCSIHostName;
    private String communityString;
    private String sArrayType;
    private Logger colVolumeLogger;
    private Logger colGrpLogger;
    private Logger colMemberLogger;
    private Logger colPoolLogger;
    private Logger colEnclosureLogger;
    private Logger colNetworkLogger;
    private Logger colACLLogger;
    private Logger colDiskLogger;
    private Logger colReplLogger;
    private Logger errorLogger;
    private Logger colConnLogger;
    private Logger colAdvLogger;
    private Logger  colPingTestLogger;
    private Logger colNASApplianceLogger;
    private Logger colSCsLogger;
    private Logger colARsLogger;
    
    private String strAddress;
    
    private Address targetaddress;
    private TransportMapping transport;
    private TransportMapping memberTransport;
    private CommunityTarget comtarget;
    private OctetString community;
    private PDU request;
    private Snmp snmp;
    private Snmp snmpPerMember;
    
    private TableUtils tableUtils;
    private TableEvent event;

    private Map[] arrayOfHM = new HashMap[40];
    
    private Iterator volNameKeysItr;
    private Iterator memNameKeysItr;
    private Iterator replNameKeysItr;
    private Iterator encSNItr;
    private Iterator memIDItr;
    private Iterator memIPItr;
    private Iterator scNameKeysItr;
    private Iterator arNameKeysItr;

    private String respStr;
    private String oidValueStr;
    private String volStoragePreferenceRaidType;
    private String grpIPAddress;
    private String memIPAddress; 
    private Map memToIPMap = new Hashtable();
    private Set memIDSet = new HashSet();
    private Set memIPSet = new HashSet();
    private Map IPToPortRoleMap = new Hashtable();
    private String poolName;
    private int deviceId;
    private boolean groupIP;
    
    public static final String READ_COMMUNITY = "public";
    public static final String WRITE_COMMUNITY = "private";
    public static final int SNMP_PORT = 161;
    
    private Session sshSess = null;
    private PrintStream sshIn = null;
    private Connection sshConn = null;
    private boolean usingSsh = true;

    private String promptLoggedin;
    private String promptUserName;
    private String promptPassword;
    private String invalidCmdMesg;
    
    
    private TelnetClient tc;
    private InputStream in;
    private OutputStream out;
    private PrintWriter outPw;
	private ArrayList<String> telnetEnabledDevices = new ArrayList<String>();
	private ArrayList<String> sshEnabledDevices = new ArrayList<String>();
	private ArrayList<String> networkInterfaces = new ArrayList<String>();

    
    LassoMatchUtility matchUtil = new LassoMatchUtility();
   
    private final String GROUPLEADPATTERN = "Technical\\sSupport\\.\\s+(.*)";
    private final String IPPATTERN = ".*,.*,(.*),.*";    
    private final String PORTPATTERN = ".*,.*,.*,(.*)";	
    private final String INTERFACEPATTERN = ".*,(.*),.*,.*";
    private final String MEMBERPATTERN = "(.*),.*,.*,.*";
    private final String PINGCOMMAND= "ping \"-q -c 2 -I ";
    private final String PINGTESTPATTERN = "Technical Support";
    private final String PINGRESULT = "\\d+\\s+packets\\s+transmitted,\\s+\\d+\\s+packets\\s+received,\\s+(.*)\\spacket\\s+loss";
    private final int MINMEMBERCOUNT = 1;
    private boolean bUseMgmtIP  = true;
    
    private String minSupportedFWVersion;
    private String strCurrentFWVersion = "";
    private Map poolHM =  new HashMap();
    private static final String UNKNOWN     = "unknown";
    private static final String  NOT_AVAILABLE ="Not Available";
    
    private Map<String, String> volumeIndexNameMap = new HashMap<String, String>();
    
    private boolean useSSH = false;
    private boolean useTelnet = false;
   
    public static final String DELIM = "|";
    public static final String DOT = ".";
    public static final String UNIT_MB = " MB";
    public static final String NEVER = "Never";
    private static final LassoLogger log = new LassoLogger(IscsiStorageCollector.class);
    
	/**
     * Replication status of data connection. Status can be one of the several states.
     */
	public enum SynchReplicationStatus {
	    IN_SYNC("in-sync"),
        OUT_SYNC("out-of-sync"),
        OUT_SYNC_PAUSED("out-of-sync-due-to-paused"),
        OUT_SYNC_SNAP_RESERVE("out-of-sync-due-to-snap-reserve-met"),
        OUT_SYNC_SNAP_MEM_OFFLINE("out-of-sync-due-to-member-offline"),
        OUT_SYNC_NO_POOL_SPACE("out-of-sync-due-to-no-pool-space-for-auto-grow"),
        OUT_SYNC_ALT_POOL_LOST_BLOCKS("out-of-sync-due-to-alt-pool-lost-blocks"),
        UNKNOWN("Unknown");
	    
	    private String status=null;
	    SynchReplicationStatus(String type){
	        status=type;
	    }
	    
	    public static SynchReplicationStatus fromOrdinal(Short ordinal) {
	        SynchReplicationStatus statusObj = null;
	        if (ordinal != null) {
	            statusObj = SynchReplicationStatus.values()[ordinal];
	        }
	        return statusObj;
	    }
	    
	    /**
	     * Returns the associated string value of the replication status state
	     * 
	     * @return replication status string value
	     */
	    @Override
	    public String toString(){
	        return status;
	    }
	    
	} 
	
	

	/**
	 * Creates a collector for the given iSCSI storage array and loads its properties.
	 * 
	 * @param iSADecive
	 * @param iCred
	 * @param iResult
	 * @param iObserver
	 */
	public IscsiStorageCollector(LassoStorageArray iSADecive,
			LassoCredential iCred, LassoDeviceResult iResult,
			LassoDeviceObserver iObserver) {
		super(iSADecive, iCred, iResult, iObserver);
		loadProperties(PROPSFILE);
        populateFromProperties();
	}

	/**
	 * No-argument constructor.
	 */
	public IscsiStorageCollector() {
	}
		
	/**
     * Validates that the array is reachable through SNMP, that the login
     * succeeds and that the firmware version is supported.
     */
	@Override
	public boolean validate() throws DellIOException{
		try {
			return this.validateDevice();
		} catch (Exception e) {
			setReturnCodeAndWriteErrorOutputAndLogInfo(195);
			return false;
		}
		finally{
		    closeSnmpSessionObjects();
		    closeDefaultLoggerHandler();
		}
	}
	
	/**
	 * Checks SNMP reachability, login and firmware version, then runs the
	 * advanced validation when required.
	 */
	private boolean validateDevice() throws IOException, DellIOException{

		boolean status = false;
		if(HostReachability.isSNMPEnabled(iSCSIHostName, communityString)){
			writeOutput("Device is reachable through SNMP");
			status = logon();
			if(!status){
				setReturnCodeAndWriteErrorOutputAndLogInfo(196);
				return false;
			}
			
		status = compareFirmwareVersion();
		if(!status){
			setReturnCodeAndWriteErrorOutputAndLogInfo(197);
			return false;
		}
			
		if( diagnosticsMode || authenticatePingTest()){
				status =advValidate();
				return status;
			}
		
		writeOutput("Authentication validation is successful");
		
		return status;
		}else{
		    
		    setReturnCodeAndWriteErrorOutputAndLogInfo(195);
		    return false;
		}
	}
	
	private boolean retreiveCurrentFirmwareVersion(){
		try {
			createSnmpSessionObjects();
			tableUtils = new TableUtils(snmp, this);
			OID[] oidArray = new OID[1];
			oidArray[0] = new OID(props.getProperty("EnclosureTable.oid"));
			List tableList = tableUtils.getTable(comtarget, oidArray, null, null);
			Iterator tlstItr = tableList.iterator();

			while (tlstItr.hasNext()) {
				event = (TableEvent) tlstItr.next();
				int subIdx = event.getIndex().get(0);
				
				if(subIdx != 4)
					continue;
				
				request = createPDU(comtarget);
				
				for (int i = 0; i < event.getColumns().length; i++) {
					request.add(event.getColumns()[i]);
				}
				
				snmp.get(request, comtarget);
				Object objVarBinding = request.getVariableBindings().lastElement();
            	if(null == objVarBinding){
            		log.error("Failed to get Storage Array Firmware Version");
            		return false;
            	}else{
            		String strVarBinding = objVarBinding.toString().trim();
            		if(null != strVarBinding && strVarBinding.contains("=")){
            			
            			int index = strVarBinding.indexOf("=");
            			strCurrentFWVersion = strVarBinding.substring(index+1, strVarBinding.length());
            			
            			if(null == strCurrentFWVersion || strCurrentFWVersion.equals("")){
            				log.error("The Storage Array Firmware Version is blank");
            				return false;
            			}
            			break;
            		}else{
            			log.error("Failed to get Storage Array Firmware Version");
            			return false;
            		}
            	} 
			}
			// Removing  "Storage Array Firmware V" from the version string
			strCurrentFWVersion = strCurrentFWVersion.replace("Storage Array Firmware V", "").trim();
			// Keeps only the first token, e.g. "12.6.11" of "12.6.11 (R839953)"
			strCurrentFWVersion = strCurrentFWVersion.split("\\s")[0].trim();
			
		} catch (Exception e) {
			log.error(e);
			return false;
		}finally{
			closeSnmpSessionObjects();
		}
		return true;
	}
	
	
	/**
	 *  Returns whether the current firmware version is at least the minimum
	 *  supported version. An "Unreleased" version is always accepted.
	 * 
	 * @return Boolean
	 * @throws NumberFormatException
	 */
	
	private boolean compareFirmwareVersion() throws NumberFormatException{
		
		retreiveCurrentFirmwareVersion();
		
		if(strCurrentFWVersion.equalsIgnoreCase("Unreleased")){
			return true;
		}
		
		String[] requiredArray = minSupportedFWVersion.split("\\.");
		String[] actualArray   = strCurrentFWVersion.split("\\.");
		
		if(null == actualArray || actualArray.length == 0 || actualArray.length > 3){
			writeErrorOutput("Invalid Storage Array Firmware Version format");
			log.error("Invalid Storage Array Firmware Version format");
			return false;
		}
		
		for(int i=0;i<actualArray.length;i++){
			
			int reqValue = Integer.parseInt(requiredArray[i]);
			int actValue = Integer.parseInt(actualArray[i]);
			
			if(actValue<reqValue) return false;
			
			else if(actValue > reqValue) return true;
		}				

		if(actualArray.length<3){
			writeErrorOutput("Invalid Storage Array Firmware Version format");
			log.error("Invalid Storage Array Firmware Version format");
			return false;
		}

		return true;
	}

	@Override
	public boolean doCollect() throws DellIOException {
		boolean validationStatus = false;
		boolean volumeStatus = false;
		boolean groupStatus = false;
		boolean memberStatus = false;
		boolean networkStatus = false;
		boolean poolStatus = false;
		boolean aclStatus = false;
		boolean enclosureStatus = false;
		boolean diskStatus = false;
		boolean replStatus = false;
		boolean retrieveStatus = false;
		boolean advCollectionStatus = false;
		boolean pingStatus = false;
		boolean nasApplianceStatus = false;
		boolean scCollectionStatus = false;
		boolean agCollectionStatus = false;
		boolean connStatus = false;
		boolean registered = false;
		try {
			validationStatus = validateDevice();
			if (!validationStatus) {
				return false;
			}
			if(cancelled){
				return true;
			}
			registered = CollectionSessionManager.getInstance()
					.registerHostCollection(iSCSIHostName, ldevice.getSubType());
			if ( !registered ) {
				writeErrorOutput("109 : Another collection process may already be running on "+hostname);
				devResult.setReturnCode(109);
				log.error("109: Another collection process may already be running on the host! " +
						"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, " +
						"Error Code definitions, and how to get support on this issue.");
				return false;
			}

			nasApplianceStatus = doNasDeviceCollection();
			if(!nasApplianceStatus) {
				writeWarningOutput("Encountered Error/s while Collecting one or more NAS Appliance Details.");
			}
			if(cancelled){
				return true;
			}

			connStatus = doConnectionsCollection();
			if(!connStatus) {
				writeWarningOutput("Encountered Error/s while Collecting one or more Connection Details.");
			}
			if(cancelled){
				return true;
			}

			volumeStatus = doVolumeCollection();
			if(!volumeStatus){
				writeWarningOutput("Encountered Error/s while Collecting one or more Volume Details.");
			}
			if(cancelled){
				return true;
			}

			groupStatus = doGroupCollection();
			if(!groupStatus) {
				writeWarningOutput("Encountered Error/s while  Collecting one or more Group Details.");
			}
			if(cancelled){
				return true;
			}

			networkStatus = doNetworkCollection();
			if(!networkStatus){
				writeWarningOutput("Encountered Error/s while Collecting one or more Network Details.");
			}
			if(cancelled){
				return true;
			}

			memberStatus = doMemberCollection();
			if(!memberStatus){
				writeWarningOutput("Encountered Error/s while Collecting one or more Member Details.");
			}
			if(cancelled){
				return true;
			}

			poolStatus = doPoolCollection();
			if(!poolStatus) {
				writeWarningOutput("Encountered Error/s while Collecting one or more Pool Details.");
			}
			if(cancelled){
				return true;
			}

			enclosureStatus = doEnclosureCollection();
			if(!enclosureStatus) {
				writeWarningOutput("Encountered Error/s while Collecting one or more Enclosure Details.");
			}
			if(cancelled){
				return true;
			}

			aclStatus = doACLCollection();
			if(!aclStatus){
				writeWarningOutput("Encountered Error/s while Collecting one or more ACL Details.");
			}
			if(cancelled){
				return true;
			}

			diskStatus = doDiskCollection();
			if(!diskStatus) {
				writeWarningOutput("Encountered Error/s while Collecting one or more Disk Details.");
			}
			if(cancelled){
				return true;
			}

			replStatus = doReplicationCollection();
			if(!replStatus) {
				writeWarningOutput("Encountered Error/s while Collecting one or more Replication Details.");
			}
			if(cancelled){
				return true;
			}

			scCollectionStatus = doStorageContainerDataCollection();
			if(!scCollectionStatus) {
				writeWarningOutput("Encountered Error/s while Collecting one or more Storage Container Details.");
			}
			if(cancelled){
				return true;
			}

			agCollectionStatus = doAccessRuleDataCollection();
			if(!agCollectionStatus) {
				writeWarningOutput("Encountered Error/s while Collecting one or more Access Group Details.");
			}
			if(cancelled){
				return true;
			}

			if(lcred.getUserId() != null && lcred.getPassword() != null &&
					lcred.getUserId().length() > 0 && lcred.getPassword().length() > 0){
				if(networkInterfaces != null && !(networkInterfaces.isEmpty()) && createTheListOfMembers().size() > MINMEMBERCOUNT){
					writeOutput(" Starting InterArray Ping Test for  " +iSCSIHostName);
					pingStatus = doInterArrayPingTest(iSCSIHostName);
				}else if(networkInterfaces.isEmpty()){
					writeOutput("Unable to perform ping test as the access to Management network is restricted.");
					pingStatus = false;
				}else{
					writeOutput("Can not perform ping test for a single member ..");
					pingStatus = true;
				}
			}

			if(diagnosticsMode){
				ArrayList tempAdvIPList = new ArrayList();
				if(memIDSet.isEmpty()){
					tempAdvIPList.add(iSCSIHostName);
				}else if(!groupIP){
					tempAdvIPList.add(iSCSIHostName);
					determineLeadMember(iSCSIHostName, tempAdvIPList);
				}else{
					tempAdvIPList = createTheListOfMembers();
				}
				String colAdvLogFile = devResult.getResultDir() + File.separator +
						"StorageArray_EqualLogic_" + hostname + "advancedcollection.txt";
				colAdvLogger = getLogger("EqualLogicArrayCollectorLogger" + hostname, colAdvLogFile);
				Handler handlers[] = colAdvLogger.getHandlers();
				if (handlers == null || handlers.length == 0) {
					FileHandler handler = new FileHandler(colAdvLogFile);
					handler.setFormatter(new CollectorLogFormatter());
					colAdvLogger.addHandler(handler);
				}
				Iterator tempAdvIPListIterator = tempAdvIPList.iterator();
				while(tempAdvIPListIterator.hasNext()){
					String IP = (String) tempAdvIPListIterator.next();
					advCollectionStatus = doAdvancedCollection(IP);
					if(!advCollectionStatus){
						writeWarningOutput("Encountered Error/s while collecting Diagnostic Files.");
					}
					retrieveStatus = retrieveAdvancedCollection(IP, iSCSIHostName);
					if(!retrieveStatus){
						writeWarningOutput("Encountered Error/s while retrieving Diagnostic Files.");
					}
				}
			}else{
				advCollectionStatus = true;
				retrieveStatus = true;
				pingStatus = true;
			}

			if(volumeStatus && groupStatus && memberStatus && poolStatus && enclosureStatus && aclStatus &&
					networkStatus && diskStatus && replStatus && connStatus && advCollectionStatus && retrieveStatus && nasApplianceStatus) {
				writeOutput("Collection Completed Successfully!");
				return true;
			}
			if(!pingStatus){
				writeOutput("Collection Completed With..");
				writeWarningOutput("905: Unable to perform ping test ! Access to Management Network is restricted.... " +
						"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				devResult.setReturnCode(905);
				return false;
			}
			if (volumeStatus || groupStatus || memberStatus || poolStatus || enclosureStatus || aclStatus
					|| networkStatus || diskStatus || replStatus || connStatus || advCollectionStatus || retrieveStatus || nasApplianceStatus
					|| scCollectionStatus || agCollectionStatus){
				writeOutput("Collection Completed With..");
				writeWarningOutput("903: Collection of one or more EQL Details Failed or Timed Out! Make sure the network is reachable and SNMP is enabled on EQL. " +
						"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				devResult.setReturnCode(903);
				return false;
			}
			writeErrorOutput("904: Collection of EQL Details Failed! Make sure the network is reachable and SNMP is enabled on EQL. " +
					"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			devResult.setReturnCode(904);
			return false;
		} catch (NumberFormatException e) {
			log.error(e);
			writeErrorOutput("904: Collection of EQL Details Failed! Make sure the network is reachable and SNMP is enabled on EQL. " +
					"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			devResult.setReturnCode(904);
			return false;
		} catch (NullPointerException e) {
			log.error(e);
			writeErrorOutput("904: Collection of EQL Details Failed! Make sure the network is reachable and SNMP is enabled on EQL. " +
					"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			devResult.setReturnCode(904);
			return false;
		} catch (UnknownHostException uhe) {
			writeErrorOutput(uhe.getMessage());
			devResult.setReturnCode(909);
			throw new DellIOException(uhe.getMessage());
		} catch (Exception e) {
			log.error(e);
			writeErrorOutput("904: Collection of EQL Details Failed! Make sure the network is reachable and SNMP is enabled on EQL. " +
					"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			devResult.setReturnCode(904);
			return false;
		} finally {
			closeDefaultLoggerHandler();
			if(null != colAdvLogger)
				closeLogHandler(colAdvLogger);
			closeSnmpSessionObjects();
			if(registered) {
				CollectionSessionManager.getInstance().
					purgeHostFromSession(iSCSIHostName, ldevice.getSubType());
			}
		}
	}

}
