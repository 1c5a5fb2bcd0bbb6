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
import com.selnenia.lasso.model.EQLAccessRulesModel;
import org.snmp4j.smi.VariableBinding;
import com.selnenia.util.INetAddressUtil;
import java.util.SortedSet;
import java.util.TreeSet;
import com.selnenia.util.LassoFTP;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.MessageProcessingModel;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.telnet.EchoOptionHandler;
import org.apache.commons.net.telnet.InvalidTelnetOptionException;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.snmp4j.smi.Variable;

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

	
	public boolean doAccessRuleDataCollection() throws DellIOException {
		boolean status = true;
		writeOutput("Starting Collection of EQL Access Rule Details....");
		List<EQLAccessRulesModel> accessRuleList = new ArrayList<EQLAccessRulesModel>();
		Map<String, String> accessRulesNamesMap = new HashMap<String, String>();
		try {
			createSnmpSessionObjects();

			String colAGCollectFile = getLogFilePath() + "AccessRules.txt";
			colARsLogger = getLogger("EqualLogicArrayCollectorLogger" + hostname, colAGCollectFile);

			// Attach a file handler only if the logger has none yet
			Handler[] agHandlers = colARsLogger.getHandlers();
			if (agHandlers == null || agHandlers.length <= 0) {
				FileHandler handler = new FileHandler(colAGCollectFile);
				handler.setFormatter(new CollectorLogFormatter());
				colARsLogger.addHandler(handler);
			}

			tableUtils = new TableUtils(snmp, this);

			OID[] oidArray = new OID[1];
			oidArray[0] = new OID(props.getProperty("AccessGroupEntryTable.OID"));

			List agTableList = tableUtils.getTable(comtarget, oidArray, null, null);
			if (agTableList.size() == 0) {
				writeColAROutput("There are no Access Rule data found on this array.");
				writeOutput("There are no Access Rule data found on this array.");
				return true;
			}

			Iterator agtlsItr = agTableList.iterator();
			int arryOfHMSize = Integer.parseInt(props.getProperty("AccessGroup.reportable.items"));
			for (int i = 0; i < arryOfHMSize; i++) {
				arrayOfHM[i] = new HashMap(30);
			}

			while (agtlsItr.hasNext()) {
				event = (TableEvent) agtlsItr.next();
				int subIndex = (Integer) event.getIndex().get(0);
				deviceId = (Integer) event.getIndex().get(1);

				if (subIndex != 4 && subIndex != 6 && subIndex != 8)
					continue;

				// Building the snmp request pdu
				request = createPDU(comtarget);

				for (int i = 0; i < event.getColumns().length; i++) {
					request.add(event.getColumns()[i]);
				}

				snmp.get(request, comtarget);

				if (request.getVariableBindings().lastElement() != null) {
					respStr = ((VariableBinding) request.getVariableBindings().lastElement()).toString().trim();
				}

				if (respStr != null && respStr.contains("=")) {
					int len = respStr.indexOf("=");
					oidValueStr = respStr.substring(len + 1, respStr.length());

					if (oidValueStr != null && !oidValueStr.equals("")) {
						StringBuffer oidKey = new StringBuffer();
						int[] idxAry = (int[]) event.getIndex().getValue();

						for (int i = 1; i < idxAry.length; i++) {
							oidKey.append(".");
							oidKey.append(Integer.toString((Integer) event.getIndex().get(i)));
						}
						String oidKeyStr = oidKey.toString();

						switch (subIndex) {

						case 4:
							arrayOfHM[0].put(oidKeyStr, oidValueStr);
							String trimmedOidKey = oidKeyStr.substring(oidKeyStr.indexOf(".") + 1, oidKeyStr.length());
							if (!accessRulesNamesMap.containsKey(trimmedOidKey)) {
								accessRulesNamesMap.put(trimmedOidKey, oidValueStr.trim());
							}
							break;

						case 6:
							arrayOfHM[1].put(oidKeyStr, oidValueStr);
							break;

						case 8:
							arrayOfHM[2].put(oidKeyStr, oidValueStr);
							break;
						}
					}
				}
			}

			Map<String, String> accessRuleAssocMap = readAccessGroupObjectAssociation(snmp, comtarget);
			Map<String, List<String>> hostToClusterRuleMap = readAccessGroupMemberTableEntries(snmp, comtarget);

			arNameKeysItr = arrayOfHM[0].keySet().iterator();

			EQLAccessRulesModel accessRuleDataModel = null;

			while (arNameKeysItr.hasNext()) {
				accessRuleDataModel = new EQLAccessRulesModel();
				EQLAccessRulesModel.AccessRuleType accessRule = EQLAccessRulesModel.AccessRuleType.UNKNOWN;

				String key = (String) arNameKeysItr.next();
				String accessGrpIndex = key.substring(key.indexOf(".") + 1, key.length());

				/** Access Rule Name **/
				accessRuleDataModel.setAccessRuleName(getFormattedValue(arrayOfHM[0].get(key)));

				/** Access Rule Desc **/
				accessRuleDataModel.setAccessRuleDesc(getFormattedValue(arrayOfHM[1].get(key)));

				/** Access Rule Type **/
				accessRule = EQLAccessRulesModel.AccessRuleType.fromOrdinal((short) (Integer.parseInt(getFormattedValue(arrayOfHM[2].get(key))) - 1));
				accessRuleDataModel.setAccessType(accessRule);				

				switch (accessRule) {
				case ACCESS_GROUP:
					accessRuleDataModel.setClusterRule(true);
					accessRuleDataModel.setRuleSet(EQLAccessRulesModel.RuleSet.CLUSTER);
					break;

				case ACCESS_RECORD:
					accessRuleDataModel.setRuleSet(EQLAccessRulesModel.RuleSet.HOST);
				default:
					break;
				}

				/**列表卷名和已申请规则 **/
				if (accessRuleAssocMap != null) {
					Iterator<String> keyAcccessGrpAssocList = accessRuleAssocMap.keySet().iterator();
					List<String> matchedKeyIndexList = new ArrayList<String>();
					
					while (keyAcccessGrpAssocList.hasNext()) {
						String keyValue = keyAcccessGrpAssocList.next();
						if (keyValue.indexOf(accessGrpIndex + ".") != -1) {
							matchedKeyIndexList.add(keyValue);
						}
					}

					if (matchedKeyIndexList.size() > 0) {
						List<String> volumeNameList = new ArrayList<String>();
						List<EQLAccessRulesModel.RuleAppliedTo> ruleAppliedList = new ArrayList<EQLAccessRulesModel.RuleAppliedTo>();
						for (String keyValue : matchedKeyIndexList) {
							EQLAccessRulesModel.RuleAppliedTo ruleApplied = EQLAccessRulesModel.RuleAppliedTo.UNKNOWN;
							String accessRuleAssoc = accessRuleAssocMap.get(keyValue);

							String volIndex = accessRuleAssoc.substring(0, accessRuleAssoc.indexOf("|"));
							if (volumeIndexNameMap.size() > 0 && volumeIndexNameMap.containsKey(volIndex)) {
								volumeNameList.add(volumeIndexNameMap.get(volIndex));

								ruleApplied = EQLAccessRulesModel.RuleAppliedTo.fromOrdinal((short)(Integer.parseInt(accessRuleAssoc.substring(accessRuleAssoc.indexOf("|") + 1, accessRuleAssoc.length())) - 1));
								ruleAppliedList.add(ruleApplied);
							}
						}

						accessRuleDataModel.setVolumeNameList(volumeNameList);
						accessRuleDataModel.setRuleAppliedToList(ruleAppliedList);
					}
				}

				/** Host Rule Association with Cluster Rule **/
				if (accessRuleDataModel.isClusterRule()) {
					List<String> hostRuleNames = new ArrayList<String>();
					if (hostToClusterRuleMap != null && hostToClusterRuleMap.containsKey(accessGrpIndex)) {
						List<String> hostRulesList = hostToClusterRuleMap.get(accessGrpIndex);
						for (String hostRule : hostRulesList) {
							if (accessRulesNamesMap.containsKey(hostRule)) {
								hostRuleNames.add(accessRulesNamesMap.get(hostRule));
							}
						}

						accessRuleDataModel.setHostRuleAssociationsList(hostRuleNames);
					}
				}

				accessRuleList.add(accessRuleDataModel);
			}

			writeObjectModelToAccessRuleFile(accessRuleList);

			writeOutput("Access Rule Details Collected Successfully.");

		} catch (Exception ex) {
			log.error("Exception when trying to collect Access Rule Data - " + ex.getMessage());
			writeErrorOutput("Exception - " + ex.getMessage());
			status = false;
			throw new DellIOException(ex.getMessage());
		} finally {
			closeSnmpSessionObjects();
			if (null != colARsLogger)
				closeLogHandler(colARsLogger);

			for (int i = 0; i < arrayOfHM.length; i++) {
				arrayOfHM[i] = null;
			}
		}
		return status;
	}

	private Map readAccessGroupMemberTableEntries(Snmp snmp, CommunityTarget comtarget) throws IOException {

		Map<String, List<String>> hostRulesToClusterRuleMap = new HashMap<String, List<String>>();
		TableUtils tableUtils = new TableUtils(snmp, this);
		OID[] oidArray = new OID[1];
		oidArray[0] = new OID(props.getProperty("AccessGroupMemberEntry.OID"));

		List agTableList = tableUtils.getTable(comtarget, oidArray, null, null);
		if (agTableList.size() == 0) {
			return null;
		}

		Iterator agtlsItr = agTableList.iterator();
		List<String> hostRuleIdList = null;
		String keyOidValue;
		while (agtlsItr.hasNext()) {
			event = (TableEvent) agtlsItr.next();

			// Building the snmp request pdu
			request = createPDU(comtarget);

			for (int i = 0; i < event.getColumns().length; i++) {
				request.add(event.getColumns()[i]);
			}

			snmp.get(request, comtarget);

			if (request.getVariableBindings().lastElement() != null) {
				respStr = ((VariableBinding) request.getVariableBindings().lastElement()).toString().trim();
			}

			StringBuffer oidKey = new StringBuffer();
			int[] idxAry = (int[]) event.getIndex().getValue();

			for (int i = 1; i < idxAry.length; i++) {
				oidKey.append(".");
				oidKey.append(Integer.toString((Integer) event.getIndex().get(i)));
			}

			// Assembling the Host Rules mapping to Cluster Rules
			keyOidValue = oidKey.toString().trim();
			keyOidValue = keyOidValue.substring(keyOidValue.indexOf(".") + 1, keyOidValue.lastIndexOf("."));
			hostRuleIdList = new ArrayList<String>();

			String hostRuleId = oidKey.toString().trim();
			hostRuleId  = hostRuleId.substring(hostRuleId.lastIndexOf(".") + 1, hostRuleId.length());
			if (!hostRulesToClusterRuleMap.containsKey(keyOidValue)) {
				hostRuleIdList.add(hostRuleId);
				hostRulesToClusterRuleMap.put(keyOidValue, hostRuleIdList);
			} else {
				hostRuleIdList.addAll(hostRulesToClusterRuleMap.get(keyOidValue));
				if (!hostRuleIdList.contains(hostRuleId)) {
					hostRuleIdList.add(hostRuleId);
					hostRulesToClusterRuleMap.put(keyOidValue, hostRuleIdList);
				}				
			}
		}

		return hostRulesToClusterRuleMap;
	}

	private Map readAccessGroupObjectAssociation(Snmp snmp, CommunityTarget comtarget) throws IOException {
		Map<String, String> accessRulesAssocList = new HashMap<String, String>();
		TableUtils tableUtils = new TableUtils(snmp, this);
		OID[] oidArray = new OID[1];
		oidArray[0] = new OID(props.getProperty("AccessGroupObjectAssocTableEntry.OID"));

		List agTableList = tableUtils.getTable(comtarget, oidArray, null, null);
		if (agTableList.size() == 0) {
			return null;
		}

		Iterator agtlsItr = agTableList.iterator();
		while (agtlsItr.hasNext()) {
			event = (TableEvent) agtlsItr.next();
			int subIndex = (Integer) event.getIndex().get(0);

			if (subIndex != 3 && subIndex != 4) {
				continue;
			}

			// Building the snmp request pdu
			request = createPDU(comtarget);

			for (int i = 0; i < event.getColumns().length; i++) {
				request.add(event.getColumns()[i]);
			}

			snmp.get(request, comtarget);

			if (request.getVariableBindings().lastElement() != null) {
				respStr = ((VariableBinding) request.getVariableBindings().lastElement()).toString().trim();
			}

			StringBuffer oidKey = new StringBuffer();
			int[] idxAry = (int[]) event.getIndex().getValue();

			for (int i = 1; i < idxAry.length; i++) {
				oidKey.append(".");
				oidKey.append(Integer.toString((Integer) event.getIndex().get(i)));
			}

			String oidKeyIndex = oidKey.toString().trim();
			oidKeyIndex = oidKeyIndex.substring(oidKeyIndex.indexOf(".") + 1, oidKeyIndex.length());

			if (respStr != null && respStr.contains("=")) {
				int len = respStr.indexOf("=");
				oidValueStr = respStr.substring(len + 1, respStr.length());

				if (oidValueStr != null && !oidValueStr.equals("")) {
					switch (subIndex) {
					case 3:
						oidValueStr = oidValueStr.trim().substring(oidValueStr.trim().lastIndexOf(".") + 1, oidValueStr.trim().length());
						accessRulesAssocList.put(oidKeyIndex, oidValueStr);
						break;

					case 4:
						if (accessRulesAssocList.containsKey(oidKeyIndex)) {
							accessRulesAssocList.put(oidKeyIndex, accessRulesAssocList.get(oidKeyIndex) + "|" + oidValueStr.trim());
						}
						break;
					}
				}
			}
		}

		return accessRulesAssocList;
	}

	private void writeObjectModelToAccessRuleFile(List<EQLAccessRulesModel> accessRuleList) {
		for (EQLAccessRulesModel accessRule : accessRuleList) {
			boolean isClusterRule = accessRule.isClusterRule();
			List<String> assocVolumeList = accessRule.getVolumeNameList();

			writeColAROutput("----------------------Access Rule Information----------------------");
			writeColAROutput("AccessRule Name: " + accessRule.getAccessRuleName());
			writeColAROutput("AccessRule Description: " + accessRule.getAccessRuleDesc());
			writeColAROutput("AccessRule Type: " + accessRule.getAccessType().toString());

			if (assocVolumeList != null && assocVolumeList.size() > 0) {
				StringBuilder volumeInfo = new StringBuilder("Volume Name(s) : ");
				for (String volume : assocVolumeList) {
					volumeInfo.append(volume);
					volumeInfo.append("|");
				}
				writeColAROutput(volumeInfo.toString());

				StringBuilder ruleAppliedToVolumes = new StringBuilder("Rule Applied To Volume(s) : ");
				for (EQLAccessRulesModel.RuleAppliedTo ruleApplied : accessRule.getRuleAppliedToList()) {
					ruleAppliedToVolumes.append(ruleApplied.toString());
					ruleAppliedToVolumes.append("|");
				}
				writeColAROutput(ruleAppliedToVolumes.toString());
			}

			writeColAROutput("AccessRule : " + accessRule.getRuleSet().toString());

			if (isClusterRule) {
				List<String> hostRulesList = accessRule.getHostRuleAssociationsList();
				if (hostRulesList != null && hostRulesList.size() > 0) {
					StringBuilder hostRules = new StringBuilder("Host Rule(s) Associated with Cluster Rule: ");
					for (String hostRule : hostRulesList) {
						hostRules.append(hostRule);
						hostRules.append("|");
					}
					writeColAROutput(hostRules.toString());
				}
			}

			writeColAROutput("\n");
		}
	}

	public boolean doStorageContainerDataCollection() throws DellIOException {
		boolean status = true;
		writeOutput("Starting Collection of EQL Storage Container Details....");

		try {
			createSnmpSessionObjects();

			String colSCCollectFile = getLogFilePath() + "SCs.txt";
			colSCsLogger = getLogger("EqualLogicArrayCollectorLogger" + hostname, colSCCollectFile);

			// Attach a file handler only if the logger has none yet
			Handler[] scHandlers = colSCsLogger.getHandlers();
			if (scHandlers == null || scHandlers.length <= 0) {
				FileHandler handler = new FileHandler(colSCCollectFile);
				handler.setFormatter(new CollectorLogFormatter());
				colSCsLogger.addHandler(handler);
			}

			tableUtils = new TableUtils(snmp, this);

			OID[] oidArray = new OID[1];
			oidArray[0] = new OID(props.getProperty("StorageContainerEntryTable.OID"));

			List scTableList = tableUtils.getTable(comtarget, oidArray, null, null);
			if (scTableList.size() == 0) {
				writeColSCOutput("There are no Storage container data found on this array.");
				writeOutput("There are no Storage container data found on this array.");
				return true;
			}

			Iterator sctlsItr = scTableList.iterator();
			int arryOfHMSize = Integer.parseInt(props.getProperty("StorageContainer.reportable.items"));
			for (int i = 0; i < arryOfHMSize; i++) {
				arrayOfHM[i] = new HashMap(30);
			}

			while (sctlsItr.hasNext()) {
				event = (TableEvent) sctlsItr.next();
				int subIndex = (Integer) event.getIndex().get(0);
				deviceId = (Integer) event.getIndex().get(1);

				if (subIndex != 4 && subIndex != 5 && subIndex != 6 && subIndex != 7)
					continue;

				// Building the snmp request pdu
				request = createPDU(comtarget);

				for (int i = 0; i < event.getColumns().length; i++) {
					request.add(event.getColumns()[i]);
				}

				snmp.get(request, comtarget);

				if (request.getVariableBindings().lastElement() != null) {
					respStr = ((VariableBinding) request.getVariableBindings().lastElement()).toString().trim();
				}

				if (respStr != null && respStr.contains("=")) {
					int len = respStr.indexOf("=");
					oidValueStr = respStr.substring(len + 1, respStr.length());

					if (oidValueStr != null && !oidValueStr.equals("")) {
						StringBuffer oidKey = new StringBuffer();
						int[] idxAry = (int[]) event.getIndex().getValue();

						for (int i = 1; i < idxAry.length; i++) {
							oidKey.append(".");
							oidKey.append(Integer.toString((Integer) event.getIndex().get(i)));
						}
						String oidKeyStr = oidKey.toString();

						switch (subIndex) {

						case 4:
							arrayOfHM[0].put(oidKeyStr, oidValueStr);
							break;

						case 5:
							arrayOfHM[1].put(oidKeyStr, oidValueStr);
							break;

						case 6:
							arrayOfHM[2].put(oidKeyStr, oidValueStr);
							break;

						case 7:
							arrayOfHM[3].put(oidKeyStr, oidValueStr);
							break;
						}
					}
				}
			}

			collectSCStatisticsInfo();

			collectPoolIndexForSCs();

			scNameKeysItr = arrayOfHM[0].keySet().iterator();

			while (scNameKeysItr.hasNext()) {
				String key = (String) scNameKeysItr.next();

				writeColSCOutput("----------------------Storage Container Information----------------------");
				writeColSCOutput("SC Name: " + getFormattedValue(arrayOfHM[0].get(key)));
				writeColSCOutput("SC Lookup Name: " + getFormattedValue(arrayOfHM[1].get(key)));
				writeColSCOutput("SC Description: " + getFormattedValue(arrayOfHM[2].get(key)));
				writeColSCOutput("SC Logical Limit: " + addUnitAsMBToValue(getFormattedValue(arrayOfHM[3].get(key))));
				writeColSCOutput("SC Statistics Logical Used: " + addUnitAsMBToValue(getFormattedValue(arrayOfHM[4].get(key))));
				writeColSCOutput("SC Statistics Logical Free: " + addUnitAsMBToValue(getFormattedValue(arrayOfHM[5].get(key))));
				writeColSCOutput("SC Statistics Physical Used: " + addUnitAsMBToValue(getFormattedValue(arrayOfHM[6].get(key))));
				writeColSCOutput("SC Statistics Physical Free: " + addUnitAsMBToValue(getFormattedValue(arrayOfHM[7].get(key))));
				fillStoragePoolHM(key, arrayOfHM[8]);
				writeColSCOutput("SC Pool Name: " + poolHM.get(key).toString());

			}

			writeOutput("Storage Container Details Collected Successfully.");

		} catch (Exception ex) {
			log.error("Exception when trying to collect Storage Container Data - " + ex.getMessage());
			writeErrorOutput("Exception - " + ex.getMessage());
			status = false;
			throw new DellIOException(ex.getMessage());
		} finally {
			closeSnmpSessionObjects();
			if (null != colSCsLogger)
				closeLogHandler(colSCsLogger);

			for (int i = 0; i < arrayOfHM.length; i++) {
				arrayOfHM[i] = null;
			}
		}
		return status;
	}

	/**
	 * Input: Size Value as String Output: Size Value as String with added unit
	 * MB (Tag means Mega Bytes)
	 */
	private String addUnitAsMBToValue(String value) {
		return value.equals("Not Available") ? "Not Available" : new StringBuilder(value).append(" MB").toString();
	}
	
	/**
	 * Input: Object Output: String (If it is null or "null" return value as "Not Available")
	 */
	private String getFormattedValue(Object value) {	
		return (value == null || value.toString().trim().equalsIgnoreCase("null")) ? "Not Available" : 
			value.toString().trim();
	}

	// Collects the storage container statistics (sub-indexes 1 to 4) into arrayOfHM[4] to arrayOfHM[7].
	private boolean collectSCStatisticsInfo() throws IOException {
		tableUtils = new TableUtils(snmp, this);

		OID[] oidArray = new OID[1];
		oidArray[0] = new OID(props.getProperty("StorageContainerStatsEntryTab.OID"));
		List scTableList = tableUtils.getTable(comtarget, oidArray, null, null);
		if (scTableList.size() == 0) {
			writeColReplOutput("There are no SC Stats info found on this array.");
			return false;
		}
		int[] idxAry;
		int len, val;
		final int SF_VALUE = 0;

		Iterator sctStatsItr = scTableList.iterator();
		while (sctStatsItr.hasNext()) {
			event = (TableEvent) sctStatsItr.next();
			val = event.getIndex().get(SF_VALUE);
			deviceId = event.getIndex().get(1);

			// Just valid indexes 1, 2, 3, 4
			// (inDataMB, outDataMB, inAccessCount, outAccessCount)
			switch (val) {
			case 1:
			case 2:
			case 3:
			case 4:
				break;
			default:
				continue;
			}

			request = createPDU(comtarget);

			for (int i = 0; i < event.getColumns().length; i++) {
				request.add(event.getColumns()[i]);
			}
			snmp.get(request, comtarget);
			if ((request.getVariableBindings().lastElement()) != null)
				respStr = ((VariableBinding) request.getVariableBindings().lastElement()).toString().trim();
			if(respStr != null && respStr.contains("="))
			{
				len = respStr.indexOf("=");
				oidValueStr = respStr.substring(len + 1, respStr.length());
				if (oidValueStr == null || oidValueStr.equals("")) {
					continue;
				}

			
				StringBuffer tmpStr = new StringBuffer();
				idxAry = event.getIndex().getValue();

				// Make indexes as String to filter them
				for (int i = 1; i < idxAry.length; i++) {
					tmpStr.append(".");
					tmpStr.append(Integer.toString(event.getIndex().get(i)));
				}
				String oidKeyStr = tmpStr.toString();
	
				switch (val) {
				case 1: // inDataMb
					arrayOfHM[4].put(oidKeyStr, oidValueStr);
					break;
				case 2: // outDataMB
					arrayOfHM[5].put(oidKeyStr, oidValueStr);
					break;
				case 3: // inAccessCount
					arrayOfHM[6].put(oidKeyStr, oidValueStr);
					break;
				case 4: // outAccessCount
					arrayOfHM[7].put(oidKeyStr, oidValueStr);
					break;
				}
			}
			
		}
		return true;
	}

	// Collects the pool index (sub-index 12) of each storage container into arrayOfHM[8].
	private boolean collectPoolIndexForSCs() throws IOException {
		tableUtils = new TableUtils(snmp, this);

		OID[] oidArray = new OID[1];
		oidArray[0] = new OID(props.getProperty("StorageBucketTableEntryForPool.OID"));
		List scBucketListEntry = tableUtils.getTable(comtarget, oidArray, null, null);
		if (scBucketListEntry.size() == 0) {
			writeColReplOutput("There are no data in Storage Bucket entry table.");
			return false;
		}
		int[] idxAry;
		int len;

		final int SF_VALUE = 0;

		Iterator scBucketItr = scBucketListEntry.iterator();
		while (scBucketItr.hasNext()) {
			event = (TableEvent) scBucketItr.next();
			int val = event.getIndex().get(SF_VALUE);
			deviceId = event.getIndex().get(1);

			// Only index 12 is collected
			switch (val) {
			case 12:
				break;
			default:
				continue;
			}

			request = createPDU(comtarget);

			for (int i = 0; i < event.getColumns().length; i++) {
				request.add(event.getColumns()[i]);
			}
			snmp.get(request, comtarget);
			if ((request.getVariableBindings().lastElement()) != null)
				respStr = ((VariableBinding) request.getVariableBindings().lastElement()).toString().trim();
			if(respStr != null && respStr.contains("="))
			{
				len = respStr.indexOf("=");
				oidValueStr = respStr.substring(len + 1, respStr.length());
				if (oidValueStr == null || oidValueStr.equals("")) {
					continue;
				}

				StringBuffer tmpStr = new StringBuffer();
				idxAry = event.getIndex().getValue();
	

				// Make indexes as String to filter them
				for (int i = 1; i < idxAry.length; i++) {
					tmpStr.append(".");
					tmpStr.append(Integer.toString(event.getIndex().get(i)));
				}
				String oidKeyStr = tmpStr.toString();

				switch (val) {
				case 12:
					arrayOfHM[8].put(oidKeyStr, oidValueStr);
					break;
				}
			}
			
		}
		return true;
	}
	
	public boolean doVolumeCollection() throws DellIOException {
		try {
			writeOutput("Starting Collection of EQL Volume Details....");
			createSnmpSessionObjects();
			
			String colVolumeLogFile = getLogFilePath() + "volume.txt";
			colVolumeLogger =  getLogger("EqualLogicArrayCollectorLogger"+hostname, colVolumeLogFile);
			// create log file of custom format
			Handler[] handlers = colVolumeLogger.getHandlers();
			if(handlers==null || handlers.length==0)
			{
				FileHandler handler = new FileHandler(colVolumeLogFile);
				handler.setFormatter(new CollectorLogFormatter());
				colVolumeLogger.addHandler(handler);
			}

			tableUtils = new TableUtils(snmp, this);
			OID[] oidArray = new OID[1];
			oidArray[0] = new OID(props.getProperty("VolumeTable.oid"));
			List tableList = tableUtils.getTable(comtarget, oidArray, null, null);
			Iterator tlstItr = tableList.iterator();

			int arryOfHMSize = Integer.parseInt(props.getProperty("Volume.reportable.items"));
			for (int i = 0; i < (arryOfHMSize); i++) {
				arrayOfHM[i] = new HashMap(30);
			}
			int subIdx = 0;
			// Collected indexes:
			// 4 => Volume name
			// 8 => size
			// 9 => status (online/offline)
			// 7 => permission
			// 26 => Thin provision
			// 27 => Thin minimum reserve
			// 28 => Thin growth warn
			// 29 => Thin growth max
			// 22 => Storage Bucket identifier (pool index)
			// 10 => Snapshot reserve
			// 41 => Snapshot Borrow allowed
			// 33 => Volume Flags (For UnDelete & replication)
			// 40 => Qerr Management
			// 42 => Sector Size
			
			
			while (tlstItr.hasNext()) {
				event = (TableEvent) tlstItr.next();
				subIdx = event.getIndex().get(0);
				deviceId = event.getIndex().get(1);
				// Only the indexes below are collected
				switch (subIdx) {
				case 4:
				case 8:
				case 9:
				case 7:
				case 22:
				case 26:
				case 27:
				case 28:
				case 29:
				case 10:
				case 41:
				case 33:
				case 40:
				case 42:
					break;
				default:
					continue;
				}
				request = createPDU(comtarget);

				for (int i = 0; i < event.getColumns().length; i++) {
					request.add(event.getColumns()[i]);
				}
				snmp.get(request, comtarget);
				if ((request.getVariableBindings().lastElement()) != null)
					respStr = ((VariableBinding) (request.getVariableBindings().lastElement())).toString().trim();
				
				if(respStr != null && respStr.contains("="))
				{
					int len = respStr.indexOf("=");
					oidValueStr = respStr.substring(len + 1, respStr.length());
					if (oidValueStr == null || oidValueStr.equals("")) {
						continue;
					}
					StringBuffer tmpStr = new StringBuffer();
					int[] idxAry = event.getIndex().getValue();
	
					// Make indexes as String to filter them
					for (int i = 1; i < idxAry.length; i++) {
						tmpStr.append(".");
						tmpStr.append(Integer.toString(event.getIndex().get(i)));
					}
					String oidKeyStr = tmpStr.toString();
					
					String oidKeyLastIndex=(oidKeyStr.trim()).substring((oidKeyStr.trim()).lastIndexOf(".") +1, (oidKeyStr.trim()).length());

					switch (subIdx) {
					case 4: // Volume name
						arrayOfHM[0].put(oidKeyStr, oidValueStr);
						if(!volumeIndexNameMap.containsKey(oidKeyLastIndex))
							volumeIndexNameMap.put(oidKeyLastIndex, oidValueStr);
						break;
						
					case 8: // size In MB
						arrayOfHM[1].put(oidKeyStr, oidValueStr + "MB");
						break;
						
					case 9: // Online/offline
						oidValueStr = oidValueStr.trim();
						
						if (oidValueStr.equals("1") || oidValueStr.equals("3") || oidValueStr.equals("4"))
							oidValueStr = "online";
						
						else if (oidValueStr.equals("2") || oidValueStr.equals("5") )
							oidValueStr = "offline";
						
						arrayOfHM[2].put(oidKeyStr, oidValueStr);
						break;

					case 7: // Volume Permission
						if (oidValueStr.trim().equals("1"))
							oidValueStr = "read-write";
						else if (oidValueStr.trim().equals("2"))
							oidValueStr = "read-only";
						arrayOfHM[3].put(oidKeyStr, oidValueStr);
						break;

					case 26: // Thin provision
						
						// 1-true  2-false
						oidValueStr = oidValueStr.trim();
						
						if (oidValueStr.equals("1"))
							oidValueStr = "true";
						else if (oidValueStr.equals("2"))
							oidValueStr = "false";
						else
							oidValueStr = "value too small, not within range!";	
						arrayOfHM[4].put(oidKeyStr, oidValueStr);
						break;

					case 27: // Thin minimum reserve
						arrayOfHM[5].put(oidKeyStr, oidValueStr);
						break;

					case 28: // Thin growth warn
						arrayOfHM[6].put(oidKeyStr, oidValueStr);
						break;

					case 29: // Thin growth max
						arrayOfHM[7].put(oidKeyStr, oidValueStr);
						break;
						
					case 22: // Storage bucket identifier (i.e. pool index)
						arrayOfHM[12].put(oidKeyStr, oidValueStr);
						break;
					
					case 10: // Snapshot reserve
						arrayOfHM[14].put(oidKeyStr, oidValueStr);
						break;
					
					case 41: // Snapshot Borrow allowed
						if (oidValueStr.trim().equals("0"))
							oidValueStr = "auto";
						else if (oidValueStr.trim().equals("1"))
							oidValueStr = "enabled";
						else if (oidValueStr.trim().equals("2"))
							oidValueStr = "disabled";
						
						arrayOfHM[16].put(oidKeyStr, oidValueStr);
						break;

					case 40: // Qerr Management
						String qerrValue = getQerrManagementString(oidValueStr.trim());
						arrayOfHM[19].put(oidKeyStr, qerrValue);
						break;

					case 33: // Volume Flags (for UnDelete and Sync Replication)
						arrayOfHM[17].put(oidKeyStr, oidValueStr);
						break;

					case 42: // Sector Size
						oidValueStr = oidValueStr.trim();
						
						if (oidValueStr.equals("0"))
							oidValueStr = "512 bytes";
						else if (oidValueStr.equals("1"))
							oidValueStr = "4096 bytes";
						else oidValueStr = "";
						
						
						arrayOfHM[20].put(oidKeyStr, oidValueStr );
						break;
					}
				}
			}
			
			addToHM(props.getProperty("VolumeNumSnapshots.oid"),8);
			addToHM(props.getProperty("VolumeNumConnections.oid"),9);
			addToHM(props.getProperty("VolumeMultiHostAccess.oid"),10);
			addToHM(props.getProperty("VolumeNumReplicas.oid"),11);
			addToHM(props.getProperty("VolumeChap.oid"),13);
			addToHM(props.getProperty("VolumeStoragePreferenceRaidType.oid"),15);
			addToHM(props.getProperty("VolumeSyncRepStatus.oid"),18);
			
			createSnmpSessionObjects();
			
			PDU req = new PDU();
			req.setType(PDU.GET);
			// now get response to our request
			snmp.get(req, comtarget);

			volNameKeysItr = arrayOfHM[0].keySet().iterator();
			while (volNameKeysItr.hasNext())
			{
				String key = (String) volNameKeysItr.next();
				writeColVolumeOutput("----------------------Volume Information----------------------");
				writeColVolumeOutput("Volume Name: " + arrayOfHM[0].get(key));
				writeColVolumeOutput("Volume Size: " + arrayOfHM[1].get(key));
				writeColVolumeOutput("Volume Status: " + arrayOfHM[2].get(key));
				writeColVolumeOutput("Volume Permission: " + arrayOfHM[3].get(key));
				writeColVolumeOutput("Volume Thin Provision: " + arrayOfHM[4].get(key));
				writeColVolumeOutput("Volume Thin Mininimum Reserve: " + arrayOfHM[5].get(key) + "%");
				writeColVolumeOutput("Volume Thin Growth Warn: " + arrayOfHM[6].get(key) + "%");
				writeColVolumeOutput("Volume Thin Growth Max: " + arrayOfHM[7].get(key) + "%");
				writeColVolumeOutput("No. of Snapshots: " + arrayOfHM[8].get(key));
				writeColVolumeOutput("No. of Connections: " + arrayOfHM[9].get(key));
				if(arrayOfHM[10].get(key).toString().trim().equals("0"))
					writeColVolumeOutput("MultiHostAccess: allowed");
				else if(arrayOfHM[10].get(key).toString().trim().equals("1"))
					writeColVolumeOutput("MultiHostAccess: not-allowed");
				writeColVolumeOutput("No. of Replicas : " + arrayOfHM[11].get(key));

				String volRAIDPolicy = (String)arrayOfHM[15].get(key);
				if (volRAIDPolicy == null || (volRAIDPolicy.trim()).equalsIgnoreCase("Null")) {
					writeColVolumeOutput("Raid Policy: Automatic");
				}
				else
				{
					if(volRAIDPolicy.trim().equals("0"))
						volRAIDPolicy = "Automatic";
					else if(volRAIDPolicy.trim().equals("5"))
						volRAIDPolicy = "raid5";
					else if(volRAIDPolicy.trim().equals("6"))
						volRAIDPolicy = "raid6";
					else if(volRAIDPolicy.trim().equals("10"))
						volRAIDPolicy = "raid10";
					else if(volRAIDPolicy.trim().equals("50"))
						volRAIDPolicy = "raid50";
					else if(volRAIDPolicy.trim().equals("60"))
						volRAIDPolicy = "raid60";
						
					writeColVolumeOutput("Raid Policy: " + volRAIDPolicy);
				}
				
				//Pool info is taken from hashmap
				if(poolHM.isEmpty()) {
				   fillStoragePoolHM(key, arrayOfHM[12]);
				}
					writeColVolumeOutput("Storage Pool: " + poolHM.get(key).toString());

				writeColVolumeOutput("Snapshot Reserve: " + arrayOfHM[14].get(key) + "%");
				writeColVolumeOutput("Snapshot Space Borrow: " + arrayOfHM[16].get(key));
				
				String volumeFlags = (String)arrayOfHM[17].get(key);
				
				String isSyncReplicated = "";
				String isUndeleted = "";
				String deletedVolumedate = "";
				String volumeSyncState = "";
				
				if (volumeFlags != null && !(volumeFlags.trim()).equalsIgnoreCase("Null")) 
				{
					if(volumeFlags.trim().charAt(3) == '2')
					{
						isUndeleted = "true";
						deletedVolumedate = getOIDValue("VolumeDeletedTime.oid", key);
						
					}
					else
						isUndeleted = "false";
			   
					if(volumeFlags.trim().charAt(0) == '2'){
						isSyncReplicated = "true";
						//get Additional volume data
						volumeSyncState = getVolumeSyncState(key);
					}
					else
						isSyncReplicated = "false";
			   }
			   
				String syncStatus = (String)arrayOfHM[18].get(key);
				SynchReplicationStatus syncStatusEnum = SynchReplicationStatus.UNKNOWN ;

				if(syncStatus != null && !(syncStatus.trim()).equalsIgnoreCase("Null") 
						&& !(syncStatus.trim().equalsIgnoreCase("noSuchObject")))
				{
					syncStatusEnum = SynchReplicationStatus.fromOrdinal((short) (Integer.parseInt(syncStatus.trim())-1));
					syncStatus = syncStatusEnum.toString(); 					
				}
				else
				{
					syncStatus = syncStatusEnum.toString(); 
				}
				
				writeColVolumeOutput("Is Volume Sync Replicated: " + isSyncReplicated);
				writeColVolumeOutput("Sync Rep Status: " + syncStatus);
				writeColVolumeOutput("Is Volume Deleted: " + isUndeleted);
		   
				String deletedDate = "";
				String dueDateToPurge = "";
	
				if (deletedVolumedate != null && !(deletedVolumedate.trim()).equalsIgnoreCase("Null") && !deletedVolumedate.equals(""))
				{
					try {
						// Get recovery volume time
						String grpVolumeRecoveryTime = "";
	
						getGroup(snmp, comtarget, "GroupRecoveryLifeTime.oid");
	
						if (oidValueStr != null && !(oidValueStr.trim()).equalsIgnoreCase("Null") && !(oidValueStr.trim()).equalsIgnoreCase("noSuchObject"))
						{
							if (oidValueStr.trim().equals("0")) 
							{
								// Default value is 604800
								grpVolumeRecoveryTime = "604800";
							} 
							else
							{
								grpVolumeRecoveryTime = oidValueStr.trim();
							}
						}
	
						// get deleted date
						long deletedTime = Long.parseLong(deletedVolumedate.trim());
						deletedDate = convertSecondstoDate(deletedTime);
						// get purged date
						long purgeDate = Long.parseLong(deletedVolumedate.trim())+ Long.parseLong(grpVolumeRecoveryTime.trim());
						dueDateToPurge = convertSecondstoDate(purgeDate);
					} 
					catch (Exception e) 
					{
						log.error("Exception occured while collection volume deleted date. " + e.getMessage());
					}
				}
				writeColVolumeOutput("Volume Deleted Date: " + deletedDate);
				writeColVolumeOutput("Volume Due to be Purged: " + dueDateToPurge);
				
				if (volumeSyncState != null && !(volumeSyncState.trim()).equalsIgnoreCase("Null")){
					if (volumeSyncState.trim().equals("1"))
						volumeSyncState= "active";
					
					writeColVolumeOutput("Volume Sync Status: " + volumeSyncState);
				}
				
				writeColVolumeOutput("Qerr Management: " + (arrayOfHM[19].get(key) == null ? "" : arrayOfHM[19].get(key) )) ;
				writeColVolumeOutput("Sector Size: " + (arrayOfHM[20].get(key) == null ? "" : arrayOfHM[20].get(key) )) ;
	
			}
			
			writeOutput("Volume Details Collected Successfully.");
			return true;
		} catch (Exception e) {
			return false;
		}finally{
			closeSnmpSessionObjects();
			if (null != colVolumeLogger) { closeLogHandler(colVolumeLogger);}
			
			arrayOfHM[0] = null;
			arrayOfHM[1] = null;
			arrayOfHM[2] = null;
			arrayOfHM[3] = null;
			arrayOfHM[4] = null;
			arrayOfHM[5] = null;
			arrayOfHM[6] = null;
			arrayOfHM[7] = null;
			arrayOfHM[8] = null;
			arrayOfHM[9] = null;
			arrayOfHM[10] = null;
			arrayOfHM[11] = null;
			arrayOfHM[12] = null;
			arrayOfHM[13] = null;
			arrayOfHM[14] = null;
			arrayOfHM[15] = null;
			arrayOfHM[16] = null;
			arrayOfHM[17] = null;
			arrayOfHM[18] = null;
			arrayOfHM[19] = null;
			arrayOfHM[20] = null;
			
		}
	}
	
	/**
	 * Return the bare file path to the log file with out extension.
	 * @return the file path to the log file with out extension
	 */
	private String getLogFilePath()
	{
		return devResult.getResultDir()+File.separator+"StorageArray_EqualLogic_"+hostname+"_";
	}

	private void closeLogHandler(Logger logger)
	{
		if (logger != null)
		{
			Handler[] handlers = logger.getHandlers();
			if (handlers != null)
			{
				for (Handler h : handlers)
				{
					try
					{
						h.close();
					} catch (SecurityException se)
					{
						// ignore. Do not need to worry
					} 
					finally
					{
						logger.removeHandler(h);
					}
				}
			}
		}
	}
	
	private String getQerrManagementString(String value)
	{
		String qerrMgmt = value ;
		try
		{
			int val = Integer.parseInt(value);
			switch(val)
			{
				case 0 :qerrMgmt = "none"; break;
				case 1 :qerrMgmt = "ZeroZero"; break;
				case 2 :qerrMgmt = "ZeroOne"; break;
				case 3 :qerrMgmt = "OneZero"; break;
				case 4 :qerrMgmt = "OneOne"; break;
			}
		}
		catch(NumberFormatException e)
		{
			qerrMgmt = value ;
		}
		
		return qerrMgmt;
	}

    private enum SupportAssistStatus {

        NONE("None"), InstalledNotEnabled("Installed Not Enabled"), Enabled("Enabled"), CommunicatingWithDell("Communicating with Dell"), UNKNOWN("Unknown");

        private final String description;

        private SupportAssistStatus(final String desc) {
            description = desc;
        }

        public String getDescription() {
            return description;
        }

        public static SupportAssistStatus getByOrdinal(final int ordinal) {
            if((ordinal >= 0) && (ordinal < SupportAssistStatus.values().length)) {
                return SupportAssistStatus.values()[ordinal];
            } else {
                return SupportAssistStatus.UNKNOWN;
            }
        }

    }

    public boolean doGroupCollection() throws DellIOException {
        String grpName;
        String grpMembers;
        String grpVolumes;

        int poolCount;
        int grpCapacityInt;
        String grpSnapshotReserveSpaceFree;
        String grpReplicationReserveSpace;
        String grpDelegatedSpace;
        String grpFreeSpace;
        String grpTimeZone;
        String grpConnections;
        String grpDefaultSnapshotReserve;
        String grpDefaultSnapshotDeletePolicy;
        String grpDefaultThinMaxGrowth;
        String grpWebAccessSecure;
        String grpWebAccessUnsecure;
        String grpCliAccessSecure;
        String grpCliAccessTelnet;
        String grpEmailNotifications;
        String grpVolumesInUse;
        String grpSnapshostsInUse;
        String grpFailbackReserve;
        String grpDelegatedSpaceUsed;
        String grpDefaultSnapshotWarningLevel;
        String grpDefaultThinWarningLevel;
        boolean grpSyslogNotify;
        String grpStatusPoolSpaceReserved;
        String grpStatusReservedSpaceInUse;
        boolean networkMgmtIPEnabled;
        String grpNetworkMgmtIP;
        String grpNetworkMgmtGateway;
        String grpSSOStatus;
        String grpSSORegGroupName;
        String grpSSODomainName;
        String grpSnapshotBorrow;
        String grpRecoveryLifeTime;
        String grpPerformanceLoadBalance;
        String grpMaxConcurrentReplicas;
        String grpVirtualVolumeOnline;
        String grpRepWindowSize;
        String grpVirtualVolumeCount;
        String grpVirtualVolumeUse;
        String grpDefaultSectorSize;

        String grpRunCompressionScan;
        String grpSCVolumesOnline;
        String grpStorageContainerVolumeCount;
        String grpSCCompressedSpaceUsed;
        String grpCompressionScanFreq;
        String grpSCSpaceReserved;
        String grpStorageContainerCount;
        String grpSCSnapCount;
        String grpVirtualSpaceSize;

        String groupEmailSrcDomain;
        String groupEmailSrcUserName;
        String groupEmailSupportContact;
        String groupAlertEmailAddress;

        boolean grpStatus;

        try {
            writeOutput("Starting Collection of EQL Group Details....");
            log.info("Starting Collection of EQL Group Details....");

            // Create a collector group logger for EQL Group Collection
            String colGrpLogFile = getLogFilePath() + "group.txt";
            colGrpLogger = getLogger("EqualLogicArrayCollectorLogger" + hostname, colGrpLogFile);
            Handler[] handlers = colGrpLogger.getHandlers();
            if((handlers == null) || (handlers.length == 0)) {
                FileHandler handler;
                handler = new FileHandler(colGrpLogFile);
                handler.setFormatter(new CollectorLogFormatter());
                colGrpLogger.addHandler(handler);
            }

            createSnmpSessionObjects();

            grpName = "";
            grpMembers = "";
            grpVolumes = "";
            grpSnapshotReserveSpaceFree = "";
            grpReplicationReserveSpace = "";
            grpDelegatedSpace = "";
            grpTimeZone = "";
            grpConnections = "";
            grpDefaultSnapshotReserve = "";
            grpDefaultSnapshotDeletePolicy = "";
            grpDefaultThinMaxGrowth = "";
            grpWebAccessSecure = "";
            grpWebAccessUnsecure = "";
            grpCliAccessSecure = "";
            grpCliAccessTelnet = "";
            grpEmailNotifications = "";
            grpVolumesInUse = "";
            grpSnapshostsInUse = "";
            grpFailbackReserve = "";
            grpDelegatedSpaceUsed = "";
            grpDefaultSnapshotWarningLevel = "";
            grpDefaultThinWarningLevel = "";
            grpStatusPoolSpaceReserved = "";
            grpStatusReservedSpaceInUse = "";
            grpNetworkMgmtIP = "";
            grpNetworkMgmtGateway = "";
            grpSSOStatus = "";
            grpSSORegGroupName = "";
            grpSSODomainName = "";
            grpSnapshotBorrow = "";
            grpRecoveryLifeTime = "";
            grpMaxConcurrentReplicas = "";
            grpVirtualVolumeOnline = "";
            grpRepWindowSize = "";
            grpVirtualVolumeCount = "";
            grpVirtualVolumeUse = "";
            grpDefaultSectorSize = "";

            grpRunCompressionScan = "";
            grpSCVolumesOnline = "";
            grpStorageContainerVolumeCount = "";
            grpSCCompressedSpaceUsed = "";
            grpCompressionScanFreq = "";
            grpSCSpaceReserved = "";
            grpStorageContainerCount = "";
            grpSCSnapCount = "";
            grpVirtualSpaceSize = "";

            grpFreeSpace = "";
            grpPerformanceLoadBalance = "";

            groupEmailSrcDomain = "";
            groupEmailSrcUserName = "";
            groupEmailSupportContact = "";
            groupAlertEmailAddress = "";

            grpCapacityInt = 0;
            poolCount = 0;

            grpSyslogNotify = false;
            networkMgmtIPEnabled = false;

            // group.txt
            // 1. Group Name
            grpStatus = getGroup(snmp, comtarget, "GroupName.oid");
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                grpName = oidValueStr;
            }

            // 2. Group Member count
            grpStatus = getGroup(snmp, comtarget, "GroupMembers.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                grpMembers = oidValueStr;
            }

            // 3. Group Volume Count
            grpStatus = getGroup(snmp, comtarget, "GroupVolumes.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                grpVolumes = oidValueStr;
            }

            // 7. Group SnapShot Space Free
            grpStatus = getGroup(snmp, comtarget, "GroupSnapReserveSpaceFree.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                grpSnapshotReserveSpaceFree = oidValueStr + "MB";
            }

            // 8. Repication Reserve Space
            grpStatus = getGroup(snmp, comtarget, "GroupReplicationReserveSpace.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                grpReplicationReserveSpace = oidValueStr + "MB";
            }

            // 9. Group Delegated Space
            grpStatus = getGroup(snmp, comtarget, "GroupDelegatedSpace.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                grpDelegatedSpace = oidValueStr + "MB";
            }

            // 10. Group Free Space
            grpStatus = getGroup(snmp, comtarget, "GroupFreeSpace.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                grpFreeSpace = oidValueStr + "MB";
            }

            grpStatus = getGroup(snmp, comtarget, "GroupTimeZone.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                grpTimeZone = oidValueStr.trim();
                if(props.getProperty(grpTimeZone) != null) {
                    grpTimeZone = props.getProperty(grpTimeZone);
                }
            }

            // 11. Max number of iSCSI connections
            grpStatus = getGroup(snmp, comtarget, "GroupConnections.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                grpConnections = oidValueStr;
            }

            grpStatus = getGroup(snmp, comtarget, "GroupDefaultSnapshotReserve.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                grpDefaultSnapshotReserve = oidValueStr + "% of Volume Reserve";
            }

            grpStatus = getGroup(snmp, comtarget, "GroupDefaultSnapshotDeletePolicy.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                oidValueStr = oidValueStr.trim();
                if(oidValueStr.equals("1")) {
                    grpDefaultSnapshotDeletePolicy = "make-volume-offline";
                } else if(oidValueStr.equals("2")) {
                    grpDefaultSnapshotDeletePolicy = "delete-oldest";
                } else if(oidValueStr.equals("3")) {
                    grpDefaultSnapshotDeletePolicy = "stop-snapshots";
                }
            }

            grpStatus = getGroup(snmp, comtarget, "GroupDefaultThinGrowthMax.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                grpDefaultThinMaxGrowth = oidValueStr + "%";
            }

            // 12. Secure Web Access
            grpStatus = getGroup(snmp, comtarget, "GroupWebAccessSecure.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                oidValueStr = oidValueStr.trim();
                if(oidValueStr.equals("1")) {
                    oidValueStr = "TRUE";
                } else {
                    oidValueStr = "FALSE";
                }
                grpWebAccessSecure = oidValueStr;
            }

            // 13. UnSecure Web Access
            grpStatus = getGroup(snmp, comtarget, "GroupWebAccessUnsecure.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                oidValueStr = oidValueStr.trim();
                if(oidValueStr.equals("1")) {
                    oidValueStr = "TRUE";
                } else {
                    oidValueStr = "FALSE";
                }
                grpWebAccessUnsecure = oidValueStr;
            }

            // 14. Secure CLI Access
            grpStatus = getGroup(snmp, comtarget, "GroupCliAccessSecure.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                oidValueStr = oidValueStr.trim();
                if(oidValueStr.equals("1")) {
                    oidValueStr = "TRUE";
                } else {
                    oidValueStr = "FALSE";
                }
                grpCliAccessSecure = oidValueStr;
            }

            // 15. CLI Telnet Access
            grpStatus = getGroup(snmp, comtarget, "GroupCliAccessTelnet.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                oidValueStr = oidValueStr.trim();
                if(oidValueStr.equals("1")) {
                    oidValueStr = "TRUE";
                } else {
                    oidValueStr = "FALSE";
                }
                grpCliAccessTelnet = oidValueStr;
            }

            // 16. Email Notifications
            grpStatus = getGroup(snmp, comtarget, "GroupEmailNotify.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                oidValueStr = oidValueStr.trim();
                if(oidValueStr.equals("1")) {
                    oidValueStr = "enabled";
                } else if(oidValueStr.equals("2")) {
                    oidValueStr = "disabled";
                }
                grpEmailNotifications = oidValueStr;
            }

            // 18. Group Volumes In Use
            grpStatus = getGroup(snmp, comtarget, "GroupVolumesInUse.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                grpVolumesInUse = oidValueStr;
            }

            // 19. Group SnapShot in use
            grpStatus = getGroup(snmp, comtarget, "GroupSnapshotsInUse.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                grpSnapshostsInUse = oidValueStr;
            }

            // 20. Failback Reserve
            grpStatus = getGroup(snmp, comtarget, "GroupFailbackReserve.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                grpFailbackReserve = oidValueStr;
            }

            // 21. Delegated Space Used
            grpStatus = getGroup(snmp, comtarget, "GroupDelegatedSpaceUsed.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                grpDelegatedSpaceUsed = oidValueStr;
            }

            // 22. Snapshot Warning Level
            grpStatus = getGroup(snmp, comtarget, "GroupDefaultSnapshotWarn.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                grpDefaultSnapshotWarningLevel = oidValueStr + "%";
            }

            // 23. Thin Warning Level
            grpStatus = getGroup(snmp, comtarget, "GroupDefaultThinWarn.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                grpDefaultThinWarningLevel = oidValueStr + "%";
            }

            // 24. Syslog Notify
            grpStatus = getGroup(snmp, comtarget, "GroupEnableSyslogNotify.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                oidValueStr = oidValueStr.trim();
                if(oidValueStr.equals("1")) {
                    grpSyslogNotify = true;
                } else if(oidValueStr.equals("2")) {
                    grpSyslogNotify = false;
                }
            }

            // 25. Status Pool Space Reserved
            grpStatus = getGroup(snmp, comtarget, "GroupStatusPoolSpaceReserved.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                grpStatusPoolSpaceReserved = oidValueStr + "MB";
            }

            // 26. Status Reserved Space in use
            grpStatus = getGroup(snmp, comtarget, "GroupStatusReservedSpaceInUse.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                grpStatusReservedSpaceInUse = oidValueStr + "MB";
            }

            // SingleSignOnStatus
            grpStatus = getGroup(snmp, comtarget, "SingleSignOnStatus.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                if(oidValueStr.trim().equals("1")) {
                    grpSSOStatus = "ready";
                } else if(oidValueStr.trim().equals("0")) {
                    grpSSOStatus = "not-ready";
                }
            }

            // SingleSignOnGroup
            grpStatus = getGroup(snmp, comtarget, "SingleSignOnRegGroupName.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                grpSSORegGroupName = oidValueStr;
            }

            // SingleSignOnDomain
            grpStatus = getGroup(snmp, comtarget, "SingleSignOnKrbRealm.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                grpSSODomainName = oidValueStr;
            }

            // Snapshot Pool Default Borrow
            grpStatus = getGroup(snmp, comtarget, "eqlStoragePoolBorrow.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                if(oidValueStr.trim().equals("1")) {
                    grpSnapshotBorrow = "true";
                } else {
                    grpSnapshotBorrow = "false";
                }
            }

            // Volume Recovery Life Time
            grpStatus = getGroup(snmp, comtarget, "GroupRecoveryLifeTime.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                if(oidValueStr.trim().equals("0")) {
                    grpRecoveryLifeTime = "1 week";
                } else {
                    grpRecoveryLifeTime = oidValueStr + " seconds";
                }
            }

            // Performance Load Balancing
            grpStatus = getGroup(snmp, comtarget, "GroupPerformanceLoadBalance.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                if(oidValueStr.trim().equals("1")) {
                    grpPerformanceLoadBalance = "enabled";
                } else {
                    grpPerformanceLoadBalance = "disabled";
                }
            }

            // Max Concurrent Replicas
            grpStatus = getGroup(snmp, comtarget, "MaxConcurrentReplicas.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                grpMaxConcurrentReplicas = oidValueStr.trim();
            }

            // VirtualVolumesOnline
            grpStatus = getGroup(snmp, comtarget, "VirtualVolumesOnline.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                grpVirtualVolumeOnline = oidValueStr.trim();
            }

            // Replication Window Size
            grpStatus = getGroup(snmp, comtarget, "ReplicationWindowSize.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                grpRepWindowSize = oidValueStr.trim();
            }

            // Virtual Volume Count
            grpStatus = getGroup(snmp, comtarget, "VirtualVolumeCount.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                grpVirtualVolumeCount = oidValueStr.trim();
            }

            // Virtual Volume Use
            grpStatus = getGroup(snmp, comtarget, "VirtualVolumesInUse.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                grpVirtualVolumeUse = oidValueStr.trim();
            }

            // Storage Table - Capacity
            tableUtils = new TableUtils(snmp, this);
            List tableList;
            Iterator tblLstItr;
            int subIdx;
            int len;
            OID[] oidArray = new OID[1];
            oidArray[0] = new OID(props.getProperty("GroupStoragePoolStatsTable.oid"));
            // Get the Column Groups
            tableList = tableUtils.getTable(comtarget, oidArray, null, null);
            tblLstItr = tableList.iterator();
            while (tblLstItr.hasNext()) {
                // Get the rows in a table
                event = (TableEvent)tblLstItr.next();
                // Get the index
                subIdx = event.getIndex().get(0);
                // subIdx of 1 represents the Group Capacity.
                if(subIdx != 1) {
                    continue;
                }
                request = createPDU(comtarget);
                for(int i = 0; i < event.getColumns().length; i++)  {
                    request.add(event.getColumns()[i]);
                }

                snmp.get(request, comtarget);
                if(request.getVariableBindings().lastElement() != null) {
                    respStr = request.getVariableBindings().lastElement().toString().trim();
                }
                // Get the value
                if((respStr == null) || (!respStr.contains("="))) {
                    // Continue with the next Table row
                    continue;
                }
                len = respStr.indexOf("=");
                oidValueStr = respStr.substring(len + 1, respStr.length());
                if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                    grpCapacityInt = grpCapacityInt + Integer.parseInt(oidValueStr.trim());
                }
            }

            // Get the Pool Names
            oidArray = new OID[1];
            oidArray[0] = new OID(props.getProperty("GroupStoragePoolTable.oid"));
            // Get the Column Groups
            tableList = tableUtils.getTable(comtarget, oidArray, null, null);
            tblLstItr = tableList.iterator();
            while (tblLstItr.hasNext()) {
                // Get the rows in a table
                event = (TableEvent)tblLstItr.next();
                // Get the index
                subIdx = event.getIndex().get(0);
                // subIdx of 3 represents the number of pools
                if(subIdx != 3) {
                    continue;
                }
                request = createPDU(comtarget);
                for(int i = 0; i < event.getColumns().length; i++)  {
                    request.add(event.getColumns()[i]);
                }

                snmp.get(request, comtarget);
                if(request.getVariableBindings().lastElement() == null) {
                    return false;
                }
                poolCount += 1;
            } // Close of while

            // Get the IpAddress
            // Get the Alternate Control Address
            grpNetworkMgmtIP = getMgmtIP();
            if (grpNetworkMgmtIP != "") {
                networkMgmtIPEnabled = true;

                // Get the Default Gateway
                grpNetworkMgmtGateway  = getMgmtGateway();
            }

            // grpDefaultSectorSize
            grpStatus = getGroup(snmp, comtarget, "GroupDefaultSectorSize.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                if(oidValueStr.trim().equals("1")) {
                    grpDefaultSectorSize = "4096 bytes";
                } else if (oidValueStr.trim().equals("0")) {
                    grpDefaultSectorSize = "512 bytes";
                }
            }

            // grpRunCompressionScan
            grpStatus = getGroup(snmp, comtarget, "GroupRunCompressionScan.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                if(oidValueStr.trim().equals("1")) {
                    grpRunCompressionScan = "disabled";
                } else if (oidValueStr.trim().equals("0")) {
                    grpRunCompressionScan = "enabled";
                }
            }

            // grpSCVolumesOnline
            grpStatus = getGroup(snmp, comtarget, "GroupStorageContainerVolumesOnline.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                grpSCVolumesOnline  = oidValueStr;
            }

            // grpStorageContainerVolumeCount
            grpStatus = getGroup(snmp, comtarget, "GroupStorageContainerVolumeCount.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                grpStorageContainerVolumeCount = oidValueStr;
            }

            // grpSCCompressedSpaceUsed
            grpStatus = getGroup(snmp, comtarget, "GroupStorageContainerSpaceUsed.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                grpSCCompressedSpaceUsed = oidValueStr;
            }

            // grpCompressionScanFreq
            grpStatus = getGroup(snmp, comtarget, "GroupCompressionScanFrequency.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                grpCompressionScanFreq = oidValueStr;
            }

            // grpSCSpaceReserved
            grpStatus = getGroup(snmp, comtarget, "GroupStorageContainerSpaceReserved.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                grpSCSpaceReserved = oidValueStr;
            }

            // grpStorageContainerCount
            grpStatus = getGroup(snmp, comtarget, "GroupStorageContainerCount.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                grpStorageContainerCount = oidValueStr;
            }

            // grpSCSnapCount
            grpStatus = getGroup(snmp, comtarget, "GroupStorageContainerSnapCount.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                grpSCSnapCount = oidValueStr;
            }

            // grpVirtualSpaceSize
            grpStatus = getGroup(snmp, comtarget, "GroupVirtualSpaceSize.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                grpVirtualSpaceSize = oidValueStr;
            }

            // build Monitoring Information
            ArrayList<OID> oidsList = new ArrayList<OID>();
            oidsList.add(new OID(props.getProperty("MonitoringServerName.oid")));
            oidsList.add(new OID(props.getProperty("MonitoringDomainName.oid")));
            oidsList.add(new OID(props.getProperty("MonitoringInetAddressType.oid")));
            oidsList.add(new OID(props.getProperty("MonitoringInetAddress.oid")));
            oidsList.add(new OID(props.getProperty("MonitoringTimeStamp.oid")));
            oidsList.add(new OID(props.getProperty("MonitoringStatus.oid")));
            oidsList.add(new OID(props.getProperty("MonitoringSupportAssist.oid")));
            oidsList.add(new OID(props.getProperty("MonitoringSupportAssistTimeStamp.oid")));

            ArrayList<String[]> monitoringTableData = getTableData(oidsList);

            // Write the Info tags
            writeColGrpOutput("----------------------Group Information----------------------");
            writeColGrpOutput("Group Name: " + grpName);
            writeColGrpOutput("No. of Members: " + grpMembers);
            writeColGrpOutput("No. of Volumes: " + grpVolumes);
            writeColGrpOutput("No. of Pools: " + poolCount);
            writeColGrpOutput("Group Capacity: " + grpCapacityInt + "MB");
            writeColGrpOutput("Group Free Space: " + grpFreeSpace);
            writeColGrpOutput("Snapshot Reserve Space Free: " + grpSnapshotReserveSpaceFree);
            writeColGrpOutput("Replication Reserve Space: " + grpReplicationReserveSpace);
            writeColGrpOutput("Delegated Space: " + grpDelegatedSpace);
            writeColGrpOutput("TimeZone: " + grpTimeZone);
            writeColGrpOutput("No. of Connections: " + grpConnections);
            writeColGrpOutput("Default Snapshot Size: " + grpDefaultSnapshotReserve);
            writeColGrpOutput("Default Snapshot Delete Policy: " + grpDefaultSnapshotDeletePolicy);
            writeColGrpOutput("Default Thin Max Growth: " + grpDefaultThinMaxGrowth);
            writeColGrpOutput("Secure Web Access?: " + grpWebAccessSecure);
            writeColGrpOutput("Unsecure Web Access?: " + grpWebAccessUnsecure);
            writeColGrpOutput("Secure CLI Access?: " + grpCliAccessSecure);
            writeColGrpOutput("CLI Telnet Access?: " + grpCliAccessTelnet);
            writeColGrpOutput("Send Email Notifications?: " + grpEmailNotifications);
            if(grpIPAddress != null) {
                writeColGrpOutput("Group IPAddress: " + grpIPAddress);
            }
            writeColGrpOutput("Volumes In Use:" + grpVolumesInUse);
            writeColGrpOutput("Snapshots In Use: " + grpSnapshostsInUse);
            writeColGrpOutput("Failback Reserve: " + grpFailbackReserve);
            writeColGrpOutput("Delegated Space Used:" + grpDelegatedSpaceUsed);
            writeColGrpOutput("Default Snapshot Warning Level: " + grpDefaultSnapshotWarningLevel);
            writeColGrpOutput("Default Thin Warning Level: " + grpDefaultThinWarningLevel);
            writeColGrpOutput("Enable Syslog Notify: " + grpSyslogNotify);
            writeColGrpOutput("Pool Space Reserved: " + grpStatusPoolSpaceReserved);
            writeColGrpOutput("Reserved Space In Use: " + grpStatusReservedSpaceInUse);
            writeColGrpOutput("Management Network Enabled?: " + networkMgmtIPEnabled);
            if(networkMgmtIPEnabled) {
                writeColGrpOutput("Management IP Address: " + grpNetworkMgmtIP);
                writeColGrpOutput("Management Gateway: " + grpNetworkMgmtGateway);
            }

            // Get the SMTP Server Address List
            ArrayList<String> serverTable = new ArrayList<String>();
            String smtpServerTableName = "GroupSMTPServerTable.oid";
            serverTable = getServerList(smtpServerTableName, 5, 6);

            Iterator<String> iServerTable  = serverTable.iterator();
            String strServerTable = "";

            // Write values with comma delimiter
            while(iServerTable.hasNext()) {
                strServerTable = strServerTable + iServerTable.next() + ",";
            }

            if(strServerTable.isEmpty()) {
                strServerTable = "NONE";
            }

            writeColGrpOutput("SMTP Server Address List: " + strServerTable);

            // Get the SysLog Server Address List
            String sysLogServerTableName = "GroupSysLogServerTable.oid";
            serverTable = getServerList(sysLogServerTableName, 4, 5);

            iServerTable  = serverTable.iterator();
            strServerTable = "";

            // Write values with comma delimiter
            while(iServerTable.hasNext()) {
                strServerTable = strServerTable + iServerTable.next() + ",";
            }

            if(strServerTable.isEmpty()) {
                strServerTable = "NONE";
            }

            writeColGrpOutput("SysLog Server Address List: " + strServerTable);

            // Get the NTP Server Address List
            String NTPServerTableName = "GroupNTPServerTable.oid";
            serverTable = getServerList(NTPServerTableName, 5, 6);

            iServerTable  = serverTable.iterator();
            strServerTable = "";

            // Write values with comma delimiter
            while(iServerTable.hasNext()) {
                strServerTable = strServerTable + iServerTable.next() + ",";
            }

            if(strServerTable.isEmpty()) {
                strServerTable = "NONE";
            }

            writeColGrpOutput("NTP Server Address List: " + strServerTable);

            writeColGrpOutput("Single Sign On Status: " + grpSSOStatus);
            writeColGrpOutput("Single Sign On Registered Group Name: " + grpSSORegGroupName);
            writeColGrpOutput("Single Sign On Domain Name: " + grpSSODomainName);
            writeColGrpOutput("Default Snapshot space Borrow: " + grpSnapshotBorrow);
            writeColGrpOutput("Volume Recovery Life Time: " + grpRecoveryLifeTime);
            writeColGrpOutput("Performance Load Balancing: " + grpPerformanceLoadBalance);

            writeColGrpOutput("Max Concurrent Replicas: " + grpMaxConcurrentReplicas);
            writeColGrpOutput("Virtual Volume Online: " + grpVirtualVolumeOnline);
            writeColGrpOutput("Replication window size: " + grpRepWindowSize);
            writeColGrpOutput("Virtual Volume count: " + grpVirtualVolumeCount);
            writeColGrpOutput("Virtual Volume use: " + grpVirtualVolumeUse);

            writeColGrpOutput("Default Sector Size: " + grpDefaultSectorSize);

            writeColGrpOutput("Run Compression Scan: " + grpRunCompressionScan);
            writeColGrpOutput("Storage Container Volumes Online: " + grpSCVolumesOnline);
            writeColGrpOutput("Storage Container Volume Count: " + grpStorageContainerVolumeCount);
            writeColGrpOutput("Storage Container Compressed Space Used: " + grpSCCompressedSpaceUsed);
            writeColGrpOutput("Compression Scan Frequency: " + grpCompressionScanFreq);
            writeColGrpOutput("Storage Container Space Reserved: " + grpSCSpaceReserved);
            writeColGrpOutput("Storage Container Count: " + grpStorageContainerCount);
            writeColGrpOutput("Storage Container Snap Count: " + grpSCSnapCount);
            writeColGrpOutput("Virtual Space Size: " + grpVirtualSpaceSize);

            // Get the Email Settings Data
            grpStatus = getGroup(snmp, comtarget, "GroupEmailSrcDomain.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                groupEmailSrcDomain = oidValueStr;
            }

            grpStatus = getGroup(snmp, comtarget, "GroupEmailSrcUserName.oid") && grpStatus;
            if((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                groupEmailSrcUserName = oidValueStr;
            }

            grpStatus = getGroup(snmp, comtarget, "GroupEmailSupportContact.oid") && grpStatus;
            if((oidValueStr != null ) && (!oidValueStr.trim().equalsIgnoreCase("Null")) && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
                groupEmailSupportContact = oidValueStr;
            }

            // Get the Email Address List of the GroupAlertEmailAddressTable
            String alertEmailTableName = "GroupAlertEmailAddress.oid";
            ArrayList<String> alertEmailTable = getAlertEmailList(alertEmailTableName);

            Iterator<String> iAlertEmailTable  = alertEmailTable.iterator();
            String strAlertEmailTable = "";

            // Write values with comma delimiter
            while(iAlertEmailTable.hasNext()) {
                strAlertEmailTable = strAlertEmailTable + iAlertEmailTable.next() + ",";
            }

            if(strAlertEmailTable.isEmpty()) {
                strAlertEmailTable = "NONE";
            }
            else {
                if(strAlertEmailTable.charAt(strAlertEmailTable.length() - 1) == ',') {
                    strAlertEmailTable = strAlertEmailTable.substring(0, strAlertEmailTable.length() - 1);
                }
            }

            writeColGrpOutput("Email Src Domain: " + groupEmailSrcDomain);
            writeColGrpOutput("Email Src UserName: " + groupEmailSrcUserName);
            writeColGrpOutput("Email Support Contact: " + groupEmailSupportContact);
            writeColGrpOutput("Alert Email Address: " + strAlertEmailTable);

            for (int i = 0; i < monitoringTableData.size(); i++) {
                String[] colValues = monitoringTableData.get(i);

                writeColGrpOutput(String.format("----------------------Monitoring Information %d----------------------", i));

                // convert InetAddress
                String ipAddress = "";
                if (!isNullOrEmpty(colValues[3])) {
                    String hexString = "";

                    Integer type = convertToInteger(colValues[2]);
                    if (type == null) {
                        type = 1;
                    }

                    if (type == 1) {
                        // 4 byte address
                        hexString = colValues[3].replaceAll(":", "").substring(0, 8);
                    } else {
                        // 16 byte address
                        hexString = colValues[3].replaceAll(":", "");
                    }

                    ipAddress = INetAddressUtil.hexToIPAddress(hexString);
                }

                // convert TimeStamp
                String lastAccessedTime = "";
                if (!isNullOrEmpty(colValues[4])) {
                    lastAccessedTime = convertSecondsToDate(colValues[4]);
                }
                if (isNullOrEmpty(lastAccessedTime)) {
                    lastAccessedTime = "Never";
                }

                // convert Status
                Integer status = convertToInteger(colValues[5]);
                String statusText = "";
                if (status != null) {
                    statusText = (status == 1 ? "Active" : "Inactive");
                }

                // convert SupportAssist
                String supportAssistStatusText = "";
                if (!isNullOrEmpty(colValues[6])) {
                    Integer supportAssistStatus = convertToInteger(colValues[6]);
                    supportAssistStatusText = SupportAssistStatus.getByOrdinal(supportAssistStatus).getDescription();
                }

                // convert SupportAssistTimeStamp
                String supportAssistLastAccessedTime = "";
                if (!isNullOrEmpty(colValues[7])) {
                    supportAssistLastAccessedTime = convertSecondsToDate(colValues[7]);
                }
                if (isNullOrEmpty(supportAssistLastAccessedTime)) {
                    supportAssistLastAccessedTime = "Never";
                }

                // output
                writeColGrpOutput("Server Name: " + colValues[0]);
                writeColGrpOutput("Domain Name: " + colValues[1]);
                writeColGrpOutput("Inet Address: " + ipAddress);
                writeColGrpOutput("SANHQ Last Accessed: " + lastAccessedTime);
                writeColGrpOutput("Status: " + statusText);
                writeColGrpOutput("SupportAssist: " + supportAssistStatusText);
                writeColGrpOutput("SupportAssist Last Accessed: " + supportAssistLastAccessedTime);
            }

            if(grpStatus) {
                writeOutput("Group Details Collected Successfully.");
                return true;
            } else {
                return false;
            }

        } catch(Exception ex) {
            return false;
        } finally {
            closeSnmpSessionObjects();
            if(null != colGrpLogger) {
                closeLogHandler(colGrpLogger);
            }
        }
    }

	/**
	 * Collects the network details, either for the given member or for
	 * each member of the group. Methods used within this method:
	 * @see IscsiStorageCollector#createSnmpSessionObjects()
	 * @see IscsiStorageCollector#executeCommonSteps()
	 * @see IscsiStorageCollector#executeMemberSpecificInfo(String)
	 * 
	 * @return true if the network details of all members were collected
	 */
	public boolean doNetworkCollection() throws DellIOException {

		boolean networkInfoFiles = false;
		try {
			networkInfoFiles = true;
			writeOutput("Starting Collection of EQL Network Details....");
			createSnmpSessionObjects();

			String colNwLogFile = getLogFilePath() + "network.txt";
			colNetworkLogger = getLogger("EqualLogicArrayCollectorLogger" + hostname,
					colNwLogFile);
			//we need to set the formatter only if a log handler was not set
			//from a previous invocation
			Handler[] handlers = colNetworkLogger.getHandlers();
			if (handlers == null || handlers.length == 0) {
				FileHandler handler = new FileHandler(colNwLogFile);
				handler.setFormatter(new CollectorLogFormatter());
				colNetworkLogger.addHandler(handler);
			}
			
			//only during initialization
			if(memIDSet.isEmpty() && memToIPMap.isEmpty()){
				executeCommonSteps();
			}

			//Without a group IP only the given member is collected, otherwise
			//every member of the group is collected through its own session.
			if (!groupIP) {
				String givenMemID = getMemberID();
				if(givenMemID.equals("")){
					return false;
				}
				networkInfoFiles = executeMemberSpecificInfo(givenMemID);
			} else {

				HashMap<String, String> membersMap = new HashMap<>();
				membersMap = createTheListOfMembersHavingMemID();

				Iterator memIDIterator = memIDSet.iterator();
				String memID;
				while (memIDIterator.hasNext()) {
					memID = (String) memIDIterator.next();

					try {

						parseTarget(membersMap.get(memID));
						createSnmpSessionObjectsPerMember();
						networkInfoFiles = executeMemberSpecificInfo(memID) && networkInfoFiles;

					} catch (IOException ioe) {
						//connection failures are not logged, the collection is
						//only marked as failed
						networkInfoFiles = false;
					}

					finally {

						if (memberTransport != null) {
							try {
								memberTransport.close();
							} catch (IOException ioe) {
								log.error(ioe);
							}
							memberTransport = null;
						}

						if (snmpPerMember != null) {
							try {
								snmpPerMember.close();
							} catch (IOException ioe) {
								log.error(ioe);
							}
						}
					}
				}

				if (!networkInfoFiles) {
					writeOutput("Failed to collect Network details of one or more members. ");
				}

			}
			if (networkInfoFiles) {
				writeOutput("Network Details Collected Successfully.");
			}
		} catch (Exception e) {
			networkInfoFiles = false;
		}

		finally {

			//point the target back to the given host and close the
			//session objects after we are done with collection
			parseTarget(hostname);
			closeSnmpSessionObjects();

			if (null != colNetworkLogger) {
				closeLogHandler(colNetworkLogger);
			}
		}

		return networkInfoFiles;

	}
    private boolean executeMemberSpecificInfo(String givenMemID) throws DellIOException, IOException
    {
        String memberName = "";
        String memInf = "";
        String memNetmask = "";
        String defaultGwy = "";
        String ifindex = "";
        String ifSpeed = "";
        String ifStatus = "";
        String ifPortRole = "";
        String ifPhyAddress = "";
        String ifHighSpeed = "";
        String memIPAddr = "";
        String mtuSize = "";
        String portId = "";
        String lldpRemPortDesc = "";
        String lldpRemSysName = "";
        String lldpRemSysDesc = "";
        String lldpRemMacAddress = "";
        String lldpState = "";
        String lldpRemChassisID = "";
        String remoteMgmtAddress = "";
        String dcbState = "";
        String pfcState = "";
        String etsState = "";
        String cnState = "";
        String dcbCapabilityExchange = "";
        String dcbETSConfig = "";
        String dcbPFCConfig = "";
        String dcbRemoteETSConfig = "";
        String dcbETSLocalTrafficBandwidth = "";
        String dcbETSRemoteTrafficBandwidth = "";
        String dcbPFCEnableOnPriority0 = "";
        String dcbPFCEnableOnPriority1 = "";
        String dcbPFCEnableOnPriority2 = "";
        String dcbPFCEnableOnPriority3 = "";
        String dcbPFCEnableOnPriority4 = "";
        String dcbPFCEnableOnPriority5 = "";
        String dcbPFCEnableOnPriority6 = "";
        String dcbPFCEnableOnPriority7 = "";
        String priority4TrafficClassGroup = "";
        String dcbVLANId = "";
        String dcbISCSIPriority = "";
        String dcbFCoEPriority = "";
        boolean name = false;
        boolean interfac = false;
        boolean netmask = false;
        boolean gateway = false;
        boolean index = false;
        boolean speed = false;
        boolean status = false;
        boolean role = false;
        boolean phyAddr = false;
        boolean highSpeed = false;
        boolean memNetwork = true;
        boolean bMTUSize = false;
        boolean bLldpRemPortDesc= false;
        boolean bPortId= false;
        boolean bLldpRemSysName= false;
        boolean bLldpRemSysDesc= false;
        // Group members
        memberName = props.getProperty("MemberName.oid") + "." + givenMemID;
        name = getNetwork(snmp, comtarget, memberName);
        if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
            memberName = oidValueStr.trim();
        SortedSet setOfMemIfIndex;
        if(groupIP==false)
        {
        setOfMemIfIndex= FindListOfIfIndexes(snmp, comtarget);
        }
        else
        {
            setOfMemIfIndex= FindListOfIfIndexes(snmpPerMember, comtarget);
        }
        if ((null != setOfMemIfIndex) && !setOfMemIfIndex.isEmpty())
        {
            HashMap masterListOfIndex = mapInterfaceNames(setOfMemIfIndex, givenMemID);

            Iterator keySetItr = masterListOfIndex.keySet().iterator();
            String key = "";
            boolean bFirmwareVerMessageDisplay = false;
            
            // Iterate through the interfaces to determine each interface's details
            while(keySetItr.hasNext())
            {
                memInf = props.getProperty("Interface.oid") + "." + givenMemID;
                memNetmask = props.getProperty("NetMask.oid") + "." + givenMemID;
                defaultGwy = props.getProperty("DefaultGateway.oid") + "."
                        + givenMemID;
                ifindex = props.getProperty("ifindex.oid") + "." + givenMemID;
                ifSpeed = props.getProperty("ifspeed.oid");
                ifStatus = props.getProperty("ifstatus.oid");
                ifHighSpeed = props.getProperty("ifHighSpeed.oid");
                ifPortRole = props.getProperty("ifPortRole.oid") + "." + givenMemID;
                ifPhyAddress = props.getProperty("ifPhyAddress.oid");
                key = (String) keySetItr.next();
                memIPAddr = (String) masterListOfIndex.get(key);
                memInf = memInf + "." + memIPAddr;
                memNetmask = memNetmask + "." + memIPAddr;
                ifindex = ifindex + "." + memIPAddr;
                if(memIPAddr.contains("eth")){
                   memInf = memIPAddr;
                   interfac = true;
                   memNetmask = "Not Set";
                   netmask = true;
                   defaultGwy = "Not Set";
                   gateway = true;
                   ifindex = key.split("_")[1];
                   index = true;
               }
                else{
                    interfac = getNetwork(snmp, comtarget, memInf);
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
                   memInf = oidValueStr.trim();
                netmask = getNetwork(snmp, comtarget, memNetmask);
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
                   memNetmask = oidValueStr.trim();
                gateway = getNetwork(snmp, comtarget, defaultGwy);
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
                   defaultGwy = oidValueStr.trim();
                index = getNetwork(snmp, comtarget, ifindex);
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
                    ifindex = oidValueStr.trim();
                }
                ifSpeed = ifSpeed + "." + ifindex;
                if(groupIP==false)
                {
                   speed = getNetwork(snmp, comtarget, ifSpeed);
                }
                else
                {
                speed = getNetwork(snmpPerMember, comtarget, ifSpeed); 
                }

                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
                {
                   ifSpeed = oidValueStr.trim();
                   if (ifSpeed.equals("4294967295")) {
                        ifHighSpeed = ifHighSpeed + "." + ifindex;
                        if(groupIP==false)
                            {
                                highSpeed = getNetwork(snmp, comtarget, ifHighSpeed);
                            }
                            else
                            {
                            highSpeed = getNetwork(snmpPerMember, comtarget, ifHighSpeed);
                            }
                        if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
                        {
                            ifSpeed = oidValueStr.trim();
                            try {
                                long ifSpeedInt=Long.parseLong(ifSpeed);
                                ifSpeedInt= (ifSpeedInt*1000000);
                                ifSpeed = Long.toString(ifSpeedInt);
                            } catch(NumberFormatException nfe) {
                                writeOutput("Error thrown while converting highspeed to long");
                            }
                        }
                        speed=highSpeed;
                   }
                }
                ifStatus = ifStatus + "." + ifindex;
                if(groupIP==false)
                {
                status = getNetwork(snmp, comtarget, ifStatus);
                }
                else
                {
                status = getNetwork(snmpPerMember, comtarget, ifStatus); 
                }
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
                {
                   ifStatus = oidValueStr.trim(); // Interface is
                                                  // Up,Testing,Down
                   if (ifStatus.equals("1"))
                      ifStatus = "up";
                   else if (ifStatus.equals("2"))
                      ifStatus = "down";
                   else if (ifStatus.equals("3"))
                      ifStatus = "testing";
                }
                ifPortRole = ifPortRole + "." + ifindex;
                role = getNetwork(snmp,comtarget,ifPortRole);
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
                {
                   ifPortRole = oidValueStr.trim(); // interface port role as iscsi-only or mgmt-only
                   if (ifPortRole.equals("0"))
                      ifPortRole = "iscsi-only";
                   else if (ifPortRole.equals("1"))
                   {
                      ifPortRole = "mgmt-only";
                      defaultGwy = getMgmtGateway();
                   }
                }
                else
                {
                    ifPortRole = "Not Set";
                }
                
                ifPhyAddress = ifPhyAddress + "." + ifindex;
                if(groupIP==false)
                {
                phyAddr = getNetwork(snmp, comtarget, ifPhyAddress);
                }
                else
                {
                phyAddr = getNetwork(snmpPerMember, comtarget, ifPhyAddress);
                }
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
                {
                    ifPhyAddress = oidValueStr.trim();
                }

                //Fetching DCB Information
                boolean bDcbInfo = false;
                dcbState = props.getProperty("DCBState.oid") + "." + givenMemID +"." +ifindex;
                bDcbInfo = getNetwork(snmp, comtarget , dcbState);
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))&&
                        (!oidValueStr.trim().equalsIgnoreCase("noSuchObject")))
                {
                    dcbState = oidValueStr.trim();
                    if (dcbState.equals("0"))
                        dcbState = "off";
                    else if (dcbState.equals("1"))
                        dcbState = "on";
                    else if (dcbState.equals("2"))
                        dcbState = "disabled";

                    pfcState = props.getProperty("PFCState.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , pfcState);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        pfcState = oidValueStr.trim();
                        if (pfcState.equals("0"))
                            pfcState = "off";
                        else if (pfcState.equals("1"))
                            pfcState = "on";
                        else if (pfcState.equals("2"))
                            pfcState = "disabled";
                    }

                    etsState = props.getProperty("ETSState.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , etsState);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        etsState = oidValueStr.trim();
                        if (etsState.equals("0"))
                            etsState = "off";
                        else if (etsState.equals("1"))
                            etsState = "on";
                        else if (etsState.equals("2"))
                            etsState = "disabled";
                    }

                    cnState = props.getProperty("CNState.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , cnState);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        cnState = oidValueStr.trim();
                        if (cnState.equals("1"))
                            cnState = "true";
                        else if (cnState.equals("2"))
                            cnState = "false";
                    }

                    dcbCapabilityExchange = props.getProperty("DCBCapabilityExchange.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbCapabilityExchange);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbCapabilityExchange = oidValueStr.trim();
                        if (dcbCapabilityExchange.equals("0"))
                            dcbCapabilityExchange = "false";
                        else if (dcbCapabilityExchange.equals("1"))
                            dcbCapabilityExchange = "true-CEE";
                        else if (dcbCapabilityExchange.equals("2"))
                            dcbCapabilityExchange = "true-IEEE";
                    }

                    dcbETSConfig = props.getProperty("DCBETSConfig.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbETSConfig);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbETSConfig = oidValueStr.trim();
                        if (dcbETSConfig.equals("1"))
                            dcbETSConfig = "true";
                        else if (dcbETSConfig.equals("2"))
                            dcbETSConfig = "false";
                    }

                    dcbPFCConfig = props.getProperty("DCBPFCConfig.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbPFCConfig);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbPFCConfig = oidValueStr.trim();
                        if (dcbPFCConfig.equals("1"))
                            dcbPFCConfig = "true";
                        else if (dcbPFCConfig.equals("2"))
                            dcbPFCConfig = "false";
                    }

                    dcbRemoteETSConfig = props.getProperty("DCBRemoteETSConfig.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbRemoteETSConfig);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbRemoteETSConfig = oidValueStr.trim();
                        if (dcbRemoteETSConfig.equals("1"))
                            dcbRemoteETSConfig = "true";
                        else if (dcbRemoteETSConfig.equals("2"))
                            dcbRemoteETSConfig = "false";
                    }

                    dcbETSLocalTrafficBandwidth = props.getProperty("DCBETSLocalTrafficBandwidth.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbETSLocalTrafficBandwidth);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbETSLocalTrafficBandwidth = "";
                        String[] hexValueArray = oidValueStr.trim().split(":");
                        if(null != hexValueArray)
                        {
                            for (int i= 0; i < hexValueArray.length ; i++)
                            {
                                try
                                {
                                    int decimalValue = Integer.parseInt(hexValueArray[i],16);
                                    if(0!=decimalValue)
                                    {
                                       dcbETSLocalTrafficBandwidth = dcbETSLocalTrafficBandwidth+"Grp-"+i+":"+decimalValue+"%"+", ";
                                    }
                                }
                                catch (Exception e)
                                {
                                    writeErrorOutput("Error while fetching ETS Local Traffic Bandwidth.");
                                }
                                
                            }
                            if(dcbETSLocalTrafficBandwidth.equals("") == false)
                            {
                                dcbETSLocalTrafficBandwidth = dcbETSLocalTrafficBandwidth.substring(0, dcbETSLocalTrafficBandwidth.length() - 2);
                            }
                        }
                        
                        }

                    dcbETSRemoteTrafficBandwidth = props.getProperty("DCBETSRemoteTrafficBandwidth.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbETSRemoteTrafficBandwidth);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbETSRemoteTrafficBandwidth = "";
                        String[] hexValueArray = oidValueStr.trim().split(":");
                        if(null != hexValueArray)
                        {
                        for (int i= 0; i < hexValueArray.length ; i++)
                        {
                            try
                            {
                                int decimalValue = Integer.parseInt(hexValueArray[i],16);
                                if(0!=decimalValue)
                                {
                                    dcbETSRemoteTrafficBandwidth = dcbETSRemoteTrafficBandwidth+"Grp-"+i+":"+decimalValue+"%"+", ";
                                }
                            }
                            catch (Exception e)
                            {
                                   writeErrorOutput("Error while fetching ETS Remote Traffic Bandwidth.");
                            }

                        }
                        if(dcbETSRemoteTrafficBandwidth.equals("") == false)
                        {
                            dcbETSRemoteTrafficBandwidth = dcbETSRemoteTrafficBandwidth.substring(0, dcbETSRemoteTrafficBandwidth.length() - 2);
                        }
                        }
                        
                    }

                    dcbPFCEnableOnPriority0 = props.getProperty("DCBPFCEnableOnPriority0.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbPFCEnableOnPriority0);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbPFCEnableOnPriority0 = oidValueStr.trim();
                        if (dcbPFCEnableOnPriority0.equals("1"))
                            dcbPFCEnableOnPriority0 = "true";
                        else if (dcbPFCEnableOnPriority0.equals("2"))
                            dcbPFCEnableOnPriority0 = "false";
                    }

                    dcbPFCEnableOnPriority1 = props.getProperty("DCBPFCEnableOnPriority1.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbPFCEnableOnPriority1);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbPFCEnableOnPriority1 = oidValueStr.trim();
                        if (dcbPFCEnableOnPriority1.equals("1"))
                            dcbPFCEnableOnPriority1 = "true";
                        else if (dcbPFCEnableOnPriority1.equals("2"))
                            dcbPFCEnableOnPriority1 = "false";
                    }

                    dcbPFCEnableOnPriority2 = props.getProperty("DCBPFCEnableOnPriority2.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbPFCEnableOnPriority2);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbPFCEnableOnPriority2 = oidValueStr.trim();
                        if (dcbPFCEnableOnPriority2.equals("1"))
                            dcbPFCEnableOnPriority2 = "true";
                        else if (dcbPFCEnableOnPriority2.equals("2"))
                            dcbPFCEnableOnPriority2 = "false";
                    }

                    dcbPFCEnableOnPriority3 = props.getProperty("DCBPFCEnableOnPriority3.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbPFCEnableOnPriority3);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbPFCEnableOnPriority3 = oidValueStr.trim();
                        if (dcbPFCEnableOnPriority3.equals("1"))
                            dcbPFCEnableOnPriority3 = "true";
                        else if (dcbPFCEnableOnPriority3.equals("2"))
                            dcbPFCEnableOnPriority3 = "false";
                    }

                    dcbPFCEnableOnPriority4 = props.getProperty("DCBPFCEnableOnPriority4.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbPFCEnableOnPriority4);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbPFCEnableOnPriority4 = oidValueStr.trim();
                        if (dcbPFCEnableOnPriority4.equals("1"))
                            dcbPFCEnableOnPriority4 = "true";
                        else if (dcbPFCEnableOnPriority4.equals("2"))
                            dcbPFCEnableOnPriority4 = "false";
                    }

                    dcbPFCEnableOnPriority5 = props.getProperty("DCBPFCEnableOnPriority5.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbPFCEnableOnPriority5);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbPFCEnableOnPriority5 = oidValueStr.trim();
                        if (dcbPFCEnableOnPriority5.equals("1"))
                            dcbPFCEnableOnPriority5 = "true";
                        else if (dcbPFCEnableOnPriority5.equals("2"))
                            dcbPFCEnableOnPriority5 = "false";
                    }

                    dcbPFCEnableOnPriority6 = props.getProperty("DCBPFCEnableOnPriority6.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbPFCEnableOnPriority6);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbPFCEnableOnPriority6 = oidValueStr.trim();
                        if (dcbPFCEnableOnPriority6.equals("1"))
                            dcbPFCEnableOnPriority6 = "true";
                        else if (dcbPFCEnableOnPriority6.equals("2"))
                            dcbPFCEnableOnPriority6 = "false";
                    }

                    dcbPFCEnableOnPriority7 = props.getProperty("DCBPFCEnableOnPriority7.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbPFCEnableOnPriority7);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbPFCEnableOnPriority7 = oidValueStr.trim();
                        if (dcbPFCEnableOnPriority7.equals("1"))
                            dcbPFCEnableOnPriority7 = "true";
                        else if (dcbPFCEnableOnPriority7.equals("2"))
                            dcbPFCEnableOnPriority7 = "false";
                    }

                    priority4TrafficClassGroup = props.getProperty("Priority4TrafficClassGroup.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , priority4TrafficClassGroup);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        priority4TrafficClassGroup = oidValueStr.trim();
                    }

                    dcbVLANId = props.getProperty("DCBVLANId.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbVLANId);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbVLANId = oidValueStr.trim();
                        }

                    dcbISCSIPriority = props.getProperty("DCBiSCSIPriority.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbISCSIPriority);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbISCSIPriority = oidValueStr.trim();
                    }

                    dcbFCoEPriority = props.getProperty("DCBFCoEPriority.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbFCoEPriority);
                        if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbFCoEPriority = oidValueStr.trim();
                        }
                    }
              else{
                    bDcbInfo = false;
                    String strMessage = "";
                    if (oidValueStr.trim().equalsIgnoreCase("noSuchObject"))
                    {
                        if(bFirmwareVerMessageDisplay==false)
                        {
                            strMessage = "The DCB information is not available. The Storage Array Firmware version do not support DCB."; 
                            writeOutput(strMessage);
                            bFirmwareVerMessageDisplay = true;
                        }
                    }
                    else
                    {
                        strMessage = "The DCB information is not obtained. This may be because DCB is not configured/enabled for interface "+memInf;
                        writeOutput(strMessage);
                    }
              }


                mtuSize = props.getProperty("MTUSize.oid") + "." + ifindex;
                bMTUSize  = getNetwork(snmp, comtarget , mtuSize);
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                    mtuSize = oidValueStr.trim() + " bytes";
                    }
                portId  = props.getProperty("PortId.oid") + "." + givenMemID +"." +ifindex;
                bPortId = getNetwork(snmp, comtarget , portId);
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))
                       && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject")) )
                    {
                        portId = oidValueStr.trim();
                    }
                    else
                    {
                      portId = "";
                    }

                    lldpRemPortDesc = props.getProperty("LldpRemotePortDescription.oid") + "." + givenMemID +"." +ifindex;
                    bLldpRemPortDesc = getNetwork(snmp, comtarget , lldpRemPortDesc);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))
                       && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject")) )
                    {
                        lldpRemPortDesc = oidValueStr.trim();
                    }
                    else
                    {
                        lldpRemPortDesc = "";
                    }

                    lldpRemSysName = props.getProperty("LldpRemoteSysName.oid") + "." + givenMemID +"." +ifindex;
                    bLldpRemSysName = getNetwork(snmp, comtarget , lldpRemSysName);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))
                          && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject")))
                    {
                        lldpRemSysName = oidValueStr.trim();
                    }
                    else
                    {
                      lldpRemSysName = "";
                    }

                    lldpRemSysDesc = props.getProperty("LldpRemoteSysDescription.oid") + "." + givenMemID +"." +ifindex;
                    bLldpRemSysDesc = getNetwork(snmp, comtarget , lldpRemSysDesc);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))
                         && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject")))
                    {
                        lldpRemSysDesc = oidValueStr.trim();
                    }
                    else
                    {
                      lldpRemSysDesc = "";
                    }

                    lldpState = getValueForOid(givenMemID,ifindex,"LldpState.oid");
                    lldpState = getLldpStateString(lldpState);
                    lldpRemChassisID = getValueForOid(givenMemID,ifindex,"LldpRemoteChassisID.oid");
                    lldpRemChassisID = getLldpRemChassisIDString(lldpRemChassisID);
                    remoteMgmtAddress = getValueForOid(givenMemID,ifindex,"RemoteManageMentAddress.oid");

                   writeColNetworkOutput("--------------------Network Information-------------------");
                   writeColNetworkOutput("Member Name: " + memberName);
                   if(memIPAddr.contains("eth")){
                    writeColNetworkOutput("IPAddress: Not Set");
                    networkInterfaces.add(memberName+","+memInf+","+"Not Set"+","+ifPortRole);
                    }
                   else{
                    writeColNetworkOutput("IPAddress: " + memIPAddr);
                     networkInterfaces.add(memberName+","+memInf+","+memIPAddr+","+ifPortRole);
                   }
                   writeColNetworkOutput("Interface: " + memInf);
                   writeColNetworkOutput("Netmask: " + memNetmask);
                   writeColNetworkOutput("Default Gateway: " + defaultGwy);
                   writeColNetworkOutput("Speed: " + ifSpeed);
                   writeColNetworkOutput("Status: " + ifStatus);
                   writeColNetworkOutput("Port Role: " + ifPortRole);
                   writeColNetworkOutput("MAC Address: " + ifPhyAddress);
                   writeColNetworkOutput("MTU Size: " + mtuSize);
                   writeColNetworkOutput("Port ID: " + portId);
                   writeColNetworkOutput("Lldp Remote Port Description: " + lldpRemPortDesc);
                   writeColNetworkOutput("Lldp Remote System Name: " + lldpRemSysName);
                   writeColNetworkOutput("Lldp Remote System Description: " + lldpRemSysDesc);
                   writeColNetworkOutput("Lldp Remote mac Address: " + getValueForOid(givenMemID,ifindex,"LldpRemoteMacAddress.oid"));
                   writeColNetworkOutput("Lldp State: " + lldpState);
                   writeColNetworkOutput("Lldp Remote Chassis: " + lldpRemChassisID);
                   writeColNetworkOutput("Remote Management Address: " + remoteMgmtAddress);

                   extractSFPInformation(givenMemID,memInf);

                   if(bDcbInfo == true)
                   {
                    writeColNetworkOutput("DCB State: " + dcbState);
                    writeColNetworkOutput("DCB PFC State: " + pfcState);
                    writeColNetworkOutput("DCB ETS State: " + etsState);
                    writeColNetworkOutput("Congestion Notification State: " + cnState);
                    writeColNetworkOutput("DCB Capability Exchange State: " + dcbCapabilityExchange);
                    writeColNetworkOutput("DCB ETS Config State: " + dcbETSConfig);
                    writeColNetworkOutput("DCB PFC Config State: " + dcbPFCConfig);
                    writeColNetworkOutput("DCB Remote ETS Config State: " + dcbRemoteETSConfig);
                    writeColNetworkOutput("DCB ETS Local Traffic Bandwidth: " + dcbETSLocalTrafficBandwidth);
                    writeColNetworkOutput("DCB ETS Remote Traffic Bandwidth: " + dcbETSRemoteTrafficBandwidth);
                    writeColNetworkOutput("DCB PFC State on Priority0: " + dcbPFCEnableOnPriority0);
                    writeColNetworkOutput("DCB PFC State on Priority1: " + dcbPFCEnableOnPriority1);
                    writeColNetworkOutput("DCB PFC State on Priority2: " + dcbPFCEnableOnPriority2);
                    writeColNetworkOutput("DCB PFC State on Priority3: " + dcbPFCEnableOnPriority3);
                    writeColNetworkOutput("DCB PFC State on Priority4: " + dcbPFCEnableOnPriority4);
                    writeColNetworkOutput("DCB PFC State on Priority5: " + dcbPFCEnableOnPriority5);
                    writeColNetworkOutput("DCB PFC State on Priority6: " + dcbPFCEnableOnPriority6);
                    writeColNetworkOutput("DCB PFC State on Priority7: " + dcbPFCEnableOnPriority7);
                    writeColNetworkOutput("Priority4 Traffic Class Group: " + priority4TrafficClassGroup);
                    writeColNetworkOutput("DCB VLAN Id: " + dcbVLANId);
                    writeColNetworkOutput("DCB iSCSI Priority: " + dcbISCSIPriority);
                    writeColNetworkOutput("DCB FCoE Priority: " + dcbFCoEPriority);
                   }

                if (name == false || netmask == false || index == false || interfac == false
                        || gateway == false || speed == false || status == false
                        || role == false || phyAddr == false || bMTUSize == false
                        || bPortId == false || bLldpRemPortDesc == false || bLldpRemSysName == false
                        || bLldpRemSysDesc == false){
                    memNetwork = false;
                }
            }
             return memNetwork;
         }
       return false;
      }
	
	private void extractSFPInformation(String memberId, String memInf) throws DellIOException, IOException {
		String interfaceId = "";
		String value = "";
		
		int copperConnector = 33;
		//we need to get the eth port id from the memInf variable
		interfaceId = memInf.split("eth")[1];
		
		//get the interface ID to SFP Index mapping to correctly get the SFP info
		Map<String, String> interfaceIdtoSfpIndex = getInterfaceIdtoSFPIndexMapping(memberId);
		String sfpIndex = interfaceIdtoSfpIndex.get(interfaceId);
		
		if(sfpIndex != null) {
			//get the SFP Mode first, the lengths depend on it
			value = getValueForOid(memberId, sfpIndex, "eqlSFPMode.oid");
			int sfpModeIntValue = Integer.parseInt(value);
			writeColNetworkOutput("SFPMode: " + getSFPModeString(sfpModeIntValue));
			
			//get the SFPIfIndex
			value = getValueForOid(memberId, sfpIndex, "eqlSFPIfIndex.oid");
			writeColNetworkOutput("SFPIndex: " + value);
			
			//get the SFP Identifier
			value = getValueForOid(memberId, sfpIndex, "eqlSFPIdentifier.oid");
			writeColNetworkOutput("SFPIdentifier: " + getSfpIdentifierString(value));
			
			//get the SFPConnector
			value = getValueForOid(memberId, sfpIndex, "eqlSFPConnector.oid");
			int sfpConnectorIntValue = Integer.parseInt(value);
			writeColNetworkOutput("SFPConnector: " + getSFPConnectorString(value));
			
			
			//get SFPBitrate
			value = getValueForOid(memberId, sfpIndex, "eqlSFPBitrate.oid");
			//multiplied by 100 and divided by 1024
			int sfpBitRate = Integer.parseInt(value);
			writeColNetworkOutput("SFPBitRate: " + ((sfpConnectorIntValue==copperConnector) ? "N/A" : Math.round(sfpBitRate*100/1024)));
			
			//get SFPlength1
			value = getValueForOid(memberId, sfpIndex, "eqlSFPLength1.oid");			
			writeColNetworkOutput("SFPLenght1: " + ((sfpConnectorIntValue==copperConnector) ? "N/A" : getLength1InMeters(value, sfpModeIntValue, sfpConnectorIntValue)));
			
			//get SFPlength2
			value = getValueForOid(memberId, sfpIndex, "eqlSFPLength2.oid");
			writeColNetworkOutput("SFPLength2: " + ((sfpConnectorIntValue==copperConnector) ? "N/A" : getLength2InMeters(value, sfpModeIntValue, sfpConnectorIntValue)));
			
			//get Firmware rev
			value = getValueForOid(memberId, sfpIndex, "eqlSFPFirmwareRev.oid");
			writeColNetworkOutput("SFPFirmwareVersion: " + value);

			
			//get SFP partNumber
			value = getValueForOid(memberId, sfpIndex, "eqlSFPPartNumber.oid");
			writeColNetworkOutput("SFPPartNumber: " + value);

			
			//get SFPDateCode
			value = getValueForOid(memberId, sfpIndex, "eqlSFPDateCode.oid");
			writeColNetworkOutput("SFPDateCode: " + value);
			
			//get SFPStatus
			value = getValueForOid(memberId, sfpIndex, "eqlSFPStatus.oid");
			writeColNetworkOutput("SFPStatus: " + getSFPStatus(value));
			
			//get SFPSerialNumber
			value = getValueForOid(memberId, sfpIndex, "eqlSFPSerialNumber.oid");
			writeColNetworkOutput("SFPSerialNumber: " + value);
			
			//get SFPVendorName
			value = getValueForOid(memberId, sfpIndex, "eqlSFPVendorName.oid");
			writeColNetworkOutput("SFPVendorName: " + value);
			
			
		}
		
	}
	
	private String getSfpIdentifierString (String value) {
		int val = Integer.parseInt(value);
		String sfpIdentifer = value;
		switch (val) {
		case 0:
			sfpIdentifer = "unknown";
			break;
		case 3:
			sfpIdentifer = "sfp-transceiver";
			break;
		default:
			break;
		}
		return sfpIdentifer;
	}
		
	
	private String getSFPStatus (String value) {
		int val = Integer.parseInt(value);
		String sfpStatus = value;
		
		switch (val) {
		case 0:
			sfpStatus = "unknown";
			break;
		case 1:
			sfpStatus = "not-present";
			break;
		case 2:
			sfpStatus = "failed";
			break;
		case 3:
			sfpStatus = "good";
			break;
		default:
			break;
		}
		
		return sfpStatus;
		
	}
	
	private int getLength1InMeters(String value, int sfpMode, int sfpConnector) {
		int lengthInMeters = Integer.parseInt(value);
		
		if (sfpMode == 1) { //single-mode
			lengthInMeters = lengthInMeters * 1000;
		}
		else if (sfpMode == 2) {//multi-mode
			lengthInMeters = lengthInMeters * 10;
		}
		
		return lengthInMeters;
	}
	
	private int getLength2InMeters(String value, int sfpMode, int sfpConnector) {
		int lengthInMeters = Integer.parseInt(value);
		
		if (sfpMode == 1) { //single-mode
			lengthInMeters = lengthInMeters * 100;
		}
		else if (sfpMode == 2) {//multi-mode
			lengthInMeters = lengthInMeters * 10;
		}
		
		return lengthInMeters;

	}
	
	private String getSFPConnectorString (String value) {
		int val = Integer.parseInt(value);
		String valueStr = value;
		
		switch (val) {
		case 7:
			valueStr = "optical";
			break;
		case 33:
			valueStr = "copper";
			break;
		default:
			break;
		
		}
		
		return valueStr;
	}
	
	private String getSFPModeString (int value) {
		String valueStr = "";
		
		switch (value) {
		case 0:
			valueStr = "unknown";
			break;
		case 1:
			valueStr = "single-mode";
			break;
		case 2:
			valueStr = "multi-mode";
			break;
		case 3:
			valueStr = "copper";
			break;
		case 4:
			valueStr = "not-present";
			break;
		default:
			break;
		
		}
		
		return valueStr;
	}
	
	private String getValueForOid (String memberId, String sfpIndex, String oid) throws DellIOException {
			String eqlOidForMemberSFP = props.getProperty(oid)+ "." + memberId + "." + sfpIndex;

			getNetwork(snmp, comtarget, eqlOidForMemberSFP);

			String oidValue;
			if (oidValueStr != null
					&& !oidValueStr.trim().equalsIgnoreCase("Null")
					&& !oidValueStr.trim().equalsIgnoreCase("noSuchObject")) {

				oidValue = oidValueStr.trim();
			} else {
				oidValue = "Not Available";
			}
			
			if (oidValue.isEmpty()) {
				oidValue = "Not Available";
			}
			
			return oidValue;
	}
	
	private Map<String, String> getInterfaceIdtoSFPIndexMapping (String givenMemID) throws IOException {
		Map<String, String> interfaceIdtoSfpIndexMap = new HashMap<String, String>();
		
		tableUtils = new TableUtils(snmp, this);
		OID[] oidArray = new OID[1];
		oidArray[0] = new OID(props.getProperty("eqlSFPIfIndex.oid") + "." + givenMemID);
		
		List tableList = tableUtils.getTable(comtarget, oidArray, null, null);
		Iterator tlstItr = tableList.iterator();

		VariableBinding vb = null;
		while (tlstItr.hasNext()) {
			event = ((TableEvent) tlstItr.next());

			int subIdx = event.getIndex().get(0);

			request = createPDU(comtarget);

			for (int i = 0; i < event.getColumns().length; i++) {
				request.add(event.getColumns()[i]);
			}

			snmp.get(request, comtarget);
			if (request.getVariableBindings().lastElement() == null) 
				log.error("error");

			vb = (VariableBinding) request.getVariableBindings().lastElement();

			respStr = vb.toString().trim();
			if ((respStr != null) && (respStr.contains("="))) {
				int len = respStr.indexOf("=");
				oidValueStr = respStr.substring(len + 1, respStr.length());
				if ((oidValueStr != null) && (!oidValueStr.equals("")))
					interfaceIdtoSfpIndexMap.put(oidValueStr.trim(), String.valueOf(subIdx));
					
			}
		}
		
		return interfaceIdtoSfpIndexMap;
	}

	private SortedSet FindListOfIfIndexes(Snmp snmp, CommunityTarget comTarget) {
		SortedSet setOfIfIndexes = new TreeSet();

		tableUtils = new TableUtils(snmp, this);
		OID[] oidArray = new OID[1];
		oidArray[0] = new OID(props.getProperty("ifTable.oid"));

		boolean bMgmtIPStatus = false;
		try {
			String oidPrefix = oidArray[0].toString();
			bMgmtIPStatus = getMgmtIPStatus(snmp, comTarget, oidPrefix);
		} catch (IOException e) {
		}

		if (!bMgmtIPStatus) {
			writeOutput("Access to Management Network is restricted....");
			writeOutput("Allow management access in highest ethernet port and Enable eth0 interface....");
			bUseMgmtIP = false;
			return setOfIfIndexes;
		}

		List tableList = tableUtils.getTable(comTarget, oidArray, null, null);
		Iterator tlstItr = tableList.iterator();

		while (tlstItr.hasNext()) {
			event = ((TableEvent) tlstItr.next());

			if (null == event.getIndex()) {
				writeOutput("Event Index is null. Hence, returning!!!");
				continue;
			}

			int subIdx = event.getIndex().get(0);

			if (subIdx != 1)
				continue;

			String tempOID = new String(oidArray[0] + "." + event.getIndex());
			boolean ifIndex = false;
			ifIndex = getNetwork(snmp, comTarget, tempOID);
			if (ifIndex) {
				setOfIfIndexes.add(oidValueStr.trim());
			}
		}

		return setOfIfIndexes;
	}

	private HashMap mapInterfaceNames(SortedSet setOfIfIndexes, String memID) {
		HashMap MasterListOfEthPorts = new HashMap();
		String key = null;

		Iterator it = setOfIfIndexes.iterator();
		int i = 0;
		while (it.hasNext()) {
			String ifIndex = (String) it.next();
			key = memID + "_" + ifIndex;
			if (!memToIPMap.containsKey(key)) {
				MasterListOfEthPorts.put(key, "eth" + i);
			} else {
				MasterListOfEthPorts.put(key, memToIPMap.get(key));
			}
			i++;
		}

		return MasterListOfEthPorts;
	}
	
	
	public boolean doMemberCollection()
	throws DellIOException
	{						
		try
		{		
			writeOutput("Starting Collection of EQL Member Details....");	
			
			createSnmpSessionObjects();
			
			String colMemberLogFile = getLogFilePath() + "member.txt";
			colMemberLogger = getLogger("EqualLogicArrayCollectorLogger" + hostname, colMemberLogFile);
			
			Handler[] handlers = colMemberLogger.getHandlers();
			if(handlers == null || handlers.length == 0) {	
				FileHandler fh = new FileHandler(colMemberLogFile);
				fh.setFormatter(new CollectorLogFormatter());
				colMemberLogger.addHandler(fh);
			}
			if (memIDSet.size() == 0 && memToIPMap.size() == 0)
				executeCommonSteps();
							
			memIDItr = memIDSet.iterator();
			
			String memID="", memNameOid="", memVerOid="", serialNumOid="", diskCountOid="", serviceTagOid="", memStatusOid="", memRaidStatusOid="", memCapacityOid="", memUsedStorageOid="", familyTypeOid="", healthStatusOid ="", healthCriticalFlagsOid ="", healthWarningFlagsOid ="", gatewayAddressOid ="", cacheModeOid, raidOperationPercentComplOid ="", lostRAIDBlocksOid = "", memRAIDPolicyOid = "", compressionCapableOid = "", memberVirtualStorageOid = "", memberCompressStackStorageOid = "", chassisDiskSectorSizeOid = "";
			boolean name = false, version = false, serialNum = false, disks = false, serviceTag = false, status = false, raidStatus = false, capacity = false, usedStorage = false, isPoolName = false, familyType = false, healthStatus = false, healthCriticalFlags = false, healthWarningFlags = false, gatewayAddress = false, cacheMode = false,  raidOperationPercentCompl = false, lostRAIDBlocks = false, RAIDPolicy = false, bCompressionCapable = false, bMemberVirtualStorage = false, bMemberCompressStackStorage = false, bChassisDiskSectorSize = false;
			String memName ="", memVer ="", memSerialNum ="", diskCount = "", memServiceTag ="", memStatus = "", memRaidStatus = "", memCapacity = "", memUsedStorage = "", memFamilyType = "", memHealthStatus = "", memHealthCriticalFlags = "", memHealthWarningFlags ="", memGatewayAddress ="", memCacheMode = "", memRAIDOperationPercentCompl = "", memLostRAIDBlocks = "", memRAIDPolicy = "", compressionCapable = "", memberVirtualStorage = "", memberCompressStackStorage = "", chassisDiskSectorSize = "";
			int memFreeSpace = 0;
			
			while(memIDItr.hasNext())
			{				
				
				memID = (String) memIDItr.next();
				
				writeColNetworkOutput("--------------------Member Information-------------------");
				
				//Retriving Member Name
				memNameOid = props.getProperty("MemberName.oid") + "." + memID;
				name = getMember(snmp, comtarget, memNameOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					memName= oidValueStr.trim();
					
				writeColMemberOutput("Member Name: " + memName);
								
				//Retriving Member Status
				memStatusOid = props.getProperty("MemberStatus.oid") + "." + memID;
				status = getMember(snmp, comtarget, memStatusOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
				{
					memStatus= oidValueStr.trim();
					
					if (memStatus.equals("1"))				
						memStatus = "Online";
					else if (memStatus.equals("2"))
						memStatus = "Offline";
					else if (memStatus.equals("3"))
						memStatus = "vacation-in-progress";
					else if (memStatus.equals("4"))
						memStatus = "vacated";
				}
				
				writeColMemberOutput("Member Status: " + memStatus);
				
				
				//Retriving Member Firmware Version Number
				memVerOid = props.getProperty("MemberVersion.oid") + "." + memID;
				version = getMember(snmp, comtarget, memVerOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					memVer= oidValueStr.trim();
					
				writeColMemberOutput("Member Version: " + memVer);
				
				
				//Retriving Member Serial Number
				serialNumOid = props.getProperty("MemberSerialNumber.oid") + "." + memID;
				serialNum = getMember(snmp, comtarget, serialNumOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					memSerialNum= oidValueStr.trim();
					
				writeColMemberOutput("Member Serial Number: " + memSerialNum);
				
				
				//Retriving Member Family Type
				familyTypeOid = props.getProperty("MemberFamilyType.oid") + "." + memID;
				familyType = getMember(snmp, comtarget, familyTypeOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					memFamilyType= oidValueStr.trim();
					
				writeColMemberOutput("Member Family Type: " + memFamilyType);
				
				
				//Retriving Member Health Status
				healthStatusOid = props.getProperty("MemberHealthStatus.oid") + "." + memID;
				healthStatus = getMember(snmp, comtarget, healthStatusOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))									
				{
					if (oidValueStr.trim().equals("0"))			
						memHealthStatus = "unknown";
					else if (oidValueStr.trim().equals("1"))
						memHealthStatus = "normal";
					else if (oidValueStr.trim().equals("2"))
						memHealthStatus = "warning";
					else if (oidValueStr.trim().equals("3"))
						memHealthStatus = "critical";
					else 
						memHealthStatus = oidValueStr.trim();
				}
				
				writeColMemberOutput("Member Health Status: " + memHealthStatus);
				
				
				//Retriving Member Health Critical Flags
				healthCriticalFlagsOid = props.getProperty("MemberHealthCriticalFlags.oid") + "." + memID;
				healthCriticalFlags = getMember(snmp, comtarget, healthCriticalFlagsOid);
				
				boolean foundCritical = false;
				memHealthCriticalFlags = "";
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
				{
					//Flags come as a string of bits; each '1' marks a set flag
				    char[] oidValueChars = oidValueStr.toCharArray();
				    				    
				    for(int i = 0; i < oidValueChars.length; i++)
						if(oidValueChars[i] == '1')		
						{
							foundCritical = true;
							
							if(props.getProperty("Member.Critical." + i) != null)
								memHealthCriticalFlags += (props.getProperty("Member.Critical." + i) + ",");
						}
				}
				
				if (!foundCritical)
					memHealthCriticalFlags = "No Critical flags";
				
				writeColMemberOutput("Member Health Critical Flags: " + memHealthCriticalFlags);
											
				
				//Retriving Member Health Warning Flags
				healthWarningFlagsOid = props.getProperty("MemberHealthWarningFlags.oid") + "." + memID;
				healthWarningFlags = getMember(snmp, comtarget, healthWarningFlagsOid);
				
				boolean foundWarning = false;
				memHealthWarningFlags = "";
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
				{
					
				    char[] oidValueChars = oidValueStr.toCharArray();
				    				    
				    for(int i = 0; i < oidValueChars.length; i++)
				    	if(oidValueChars[i] == '1')		
							{
					    		foundWarning = true;
							
					    		if(props.getProperty("Member.Warning." + i) != null)
					    			memHealthWarningFlags += (props.getProperty("Member.Warning." + i) + ",");
							}
				}
				
				if (!foundWarning)
					memHealthWarningFlags = "No Warning flags";
				
				writeColMemberOutput("Member Health Warning Flags: " + memHealthWarningFlags);
				
				
				//Retriving Member Gateway Address
				gatewayAddressOid = props.getProperty("MemberGatewayAddress.oid") + "." + memID;
				gatewayAddress = getMember(snmp, comtarget, gatewayAddressOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					memGatewayAddress= oidValueStr.trim();
					
				writeColMemberOutput("Member Gateway Address: " + memGatewayAddress);
				
				
				//Retriving Member Cache Mode
				cacheModeOid = props.getProperty("MemberCacheMode.oid") + "." + memID;
				cacheMode = getMember(snmp, comtarget, cacheModeOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
				{
					if (oidValueStr.trim().equals("0"))			
						memCacheMode = "unknown";
					else if (oidValueStr.trim().equals("1"))
						memCacheMode = "write-thru";
					else if (oidValueStr.trim().equals("2"))
						memCacheMode = "write-back";
					else 
						memCacheMode = oidValueStr.trim();
				}				
				
				
				writeColMemberOutput("Member Cache Mode: " + memCacheMode);
				
				
				//Retriving Member Raid Operation Percent Complete
				raidOperationPercentComplOid = props.getProperty("MemberRAIDOperationPercentageComplete.oid") + "." + memID;
				raidOperationPercentCompl = getMember(snmp, comtarget, raidOperationPercentComplOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
						memRAIDOperationPercentCompl= oidValueStr.trim();
					
				writeColMemberOutput("Member RAID Operation Percent complete: " + memRAIDOperationPercentCompl);
				
				
				//Retriving Member Lost Raid bloacks
				lostRAIDBlocksOid = props.getProperty("MemberLostRAIDBlocks.oid") + "." + memID;
				lostRAIDBlocks = getMember(snmp, comtarget, lostRAIDBlocksOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
				{
					if (oidValueStr.trim().equals("1"))			
						memLostRAIDBlocks = "true";
					else if (oidValueStr.trim().equals("2"))
						memLostRAIDBlocks = "false";
					else
						memLostRAIDBlocks = oidValueStr.trim();
				}				
				
				writeColMemberOutput("Member Lost RAID Blocks: " + memLostRAIDBlocks);
				
				
				//Retriving Number of Disks
				diskCountOid = props.getProperty("MemberNumberofDisks.oid") + "." + memID;
				disks = getMember(snmp, comtarget, diskCountOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					diskCount = oidValueStr.trim();
					
				writeColMemberOutput("No. of Disks: " + diskCount);
				
				
				//Retriving Member Service Tag
				serviceTagOid = props.getProperty("MemberServiceTag.oid") + "." + memID;
				serviceTag = getMember(snmp, comtarget, serviceTagOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					memServiceTag= oidValueStr.trim();
					
				writeColMemberOutput("Member Service Tag: " + memServiceTag);
				
				
				//Retriving Member RAID Status
				memRaidStatusOid = props.getProperty("MemberRAIDStatus.oid") + "." + memID;
				raidStatus = getMember(snmp, comtarget, memRaidStatusOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
				{
					memRaidStatus= oidValueStr.trim();
					
					if (memRaidStatus.equals("1"))				
						memRaidStatus = "OK";
					else if (memRaidStatus.equals("2"))
						memRaidStatus = "degraded";
					else if (memRaidStatus.equals("3"))
						memRaidStatus = "verifying";
					else if (memRaidStatus.equals("4"))
						memRaidStatus = "reconstructing";
					else if (memRaidStatus.equals("5"))
						memRaidStatus = "failed";
					else if (memRaidStatus.equals("6"))
						memRaidStatus = "catastrophicLoss";
					else if (memRaidStatus.equals("7"))
						memRaidStatus = "expanding";
				}
				
				writeColMemberOutput("Member RAID Status: " + memRaidStatus);
				
				
				//Retriving Member Capacity
				memCapacityOid = props.getProperty("MemberCapacity.oid") + "." + memID;
				capacity = getMember(snmp, comtarget, memCapacityOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					memCapacity= oidValueStr.trim();
				
				writeColMemberOutput("Member Capacity: " + memCapacity + "MB");
				
				
				//Retriving Used Member Storage
				memUsedStorageOid = props.getProperty("MemberUsedStorage.oid") + "." + memID;
				usedStorage = getMember(snmp, comtarget, memUsedStorageOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					memUsedStorage= oidValueStr.trim();
				
				memFreeSpace = Integer.parseInt(memCapacity) - Integer.parseInt(memUsedStorage);
				
				writeColMemberOutput("Member Free Space: " + memFreeSpace + "MB");
				
				//Retriving RAID Policy
				memRAIDPolicyOid = props.getProperty("MemberRAIDPolicy.oid") + "." + memID + ".1";
				RAIDPolicy = getMember(snmp, comtarget, memRAIDPolicyOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
				{
					memRAIDPolicy = oidValueStr.trim();
					
					if (memRAIDPolicy.equals("0"))			
						memRAIDPolicy = "unconfigured";
					else if (memRAIDPolicy.equals("1"))
						memRAIDPolicy = "raid50";
					else if (memRAIDPolicy.equals("2"))
						memRAIDPolicy = "raid10";
					else if (memRAIDPolicy.equals("3"))
						memRAIDPolicy = "raid5";
					else if (memRAIDPolicy.equals("4"))
						memRAIDPolicy = "raid50-nospares";
					else if (memRAIDPolicy.equals("5"))
						memRAIDPolicy = "raid10-nospares";
					else if (memRAIDPolicy.equals("6"))
						memRAIDPolicy = "raid5-nospares";
					else if (memRAIDPolicy.equals("7"))
						memRAIDPolicy = "raid6";
					else if (memRAIDPolicy.equals("8"))
						memRAIDPolicy = "raid6-nospares";
					else if (memRAIDPolicy.equals("9"))
						memRAIDPolicy = "raid6-accelerated";
				}
				else
				{
					writeColMemberOutput("Raid Policy: none");
				}
				
				writeColMemberOutput("Raid Policy: " + memRAIDPolicy);
				
				
				//Retrieving pool index and pool name
				String poolNameOid = "", poolName = "",  poolIdxOid = "", poolIdx = "";
				
				poolIdxOid = props.getProperty("PoolIndex.oid") + "." + memID + ".1";
				
				getMember(snmp, comtarget, poolIdxOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					poolIdx = oidValueStr.trim();
				
				poolNameOid = props.getProperty("StoragePoolName.oid") + ".1." + poolIdx;			
				
				isPoolName = getMember(snmp, comtarget, poolNameOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					poolName = oidValueStr.trim();
				
				writeColMemberOutput("Pool Name: " + poolName);
				
				
				//Retrieving Value of Compression Capable 
				compressionCapableOid = props.getProperty("CompressionCapable.oid") + "." + memID;	
				
				bCompressionCapable = getMember(snmp, comtarget, compressionCapableOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null")
					&& !oidValueStr.trim().equalsIgnoreCase("noSuchObject"))
				{
					compressionCapable = oidValueStr.trim();
					
					if (compressionCapable.equals("0"))
						compressionCapable = "false";
					else if (compressionCapable.equals("1"))
						compressionCapable = "true";
				}
				
				writeColMemberOutput("Compression Capable: " + compressionCapable);
				
				
				//Retrieving Value of Virtual Storage
				memberVirtualStorageOid = props.getProperty("MemberVirtualStorage.oid") + "." + memID;	
				
				bMemberVirtualStorage = getMember(snmp, comtarget, memberVirtualStorageOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null")
					&& !oidValueStr.trim().equalsIgnoreCase("noSuchObject"))
				{
					memberVirtualStorage = oidValueStr.trim();
				}
				
				writeColMemberOutput("Virtual Storage: " + memberVirtualStorage);
				
				
				//Retrieving Value of Compress Stack Storage
				memberCompressStackStorageOid = props.getProperty("MemberCompressStackStorage.oid") + "." + memID;	
				
				bMemberCompressStackStorage = getMember(snmp, comtarget, memberCompressStackStorageOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null")
					&& !oidValueStr.trim().equalsIgnoreCase("noSuchObject"))
				{
					memberCompressStackStorage = oidValueStr.trim();
				}
				
				writeColMemberOutput("Compress Stack Storage: " + memberCompressStackStorage);
				
				
				//Retrieving Value of Chassis Disk Sector Size
				chassisDiskSectorSizeOid = props.getProperty("ChassisDiskSectorSize.oid") + "." + memID;	
				
				bChassisDiskSectorSize = getMember(snmp, comtarget, chassisDiskSectorSizeOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null")
					&& !oidValueStr.trim().equalsIgnoreCase("noSuchObject"))
				{
					chassisDiskSectorSize = oidValueStr.trim();
					
					if (chassisDiskSectorSize.equals("0"))
						chassisDiskSectorSize = "512 bytes";
					else if (chassisDiskSectorSize.equals("1"))
						chassisDiskSectorSize = "4096 bytes";
					else if (chassisDiskSectorSize.equals("2"))
						chassisDiskSectorSize = "unknown";
					else if (chassisDiskSectorSize.equals("3"))
						chassisDiskSectorSize = "mixed";
				}
				
				writeColMemberOutput("Chassis Disk Sector Size: " + chassisDiskSectorSize);
			}	
										
			if (name && version &&serialNum && disks && serviceTag && raidStatus && status && capacity && usedStorage && isPoolName && familyType && healthStatus && healthCriticalFlags && healthWarningFlags && gatewayAddress && cacheMode && raidOperationPercentCompl &&lostRAIDBlocks && bCompressionCapable && bMemberVirtualStorage && bMemberCompressStackStorage && bChassisDiskSectorSize)
			{	
				writeOutput("Member Details Collected Successfully.");
									
				return true;
			}
			else
				return false;
			
		}
		catch(Exception excp)
		{			
			return false;
		}		
		finally
		{
			closeSnmpSessionObjects();
			
			if (null != colMemberLogger)
				closeLogHandler(colMemberLogger);
			
			arrayOfHM[0] = null;
	  		arrayOfHM[1] = null;
	  		arrayOfHM[2] = null;
	  		arrayOfHM[3] = null;
	  		arrayOfHM[4] = null;
	  		arrayOfHM[5] = null;
	  		arrayOfHM[6] = null;
	  		arrayOfHM[7] = null;
	  		arrayOfHM[8] = null;
	  		arrayOfHM[9] = null;
	  		arrayOfHM[10] = null;
		}
	}

	public boolean doPoolCollection() throws DellIOException {
		boolean suc = false;
		try {
			writeOutput("Starting Collection of EQL Pool Details....");

			createSnmpSessionObjects();

			String colPoolLogFile = this.getLogFilePath() + "pool.txt";
			colPoolLogger = getLogger("EqualLogicArrayCollectorLogger"
					+ hostname, colPoolLogFile);
			Handler[] handlers = colPoolLogger.getHandlers();
			if (handlers == null || handlers.length == 0) {
				FileHandler handler = new FileHandler(colPoolLogFile);
				handler.setFormatter(new CollectorLogFormatter());
				colPoolLogger.addHandler(handler);
			}

			tableUtils = new TableUtils(snmp, this);

			OID[] arrayOfOID = { new OID(props.getProperty("PoolTable.oid")) };

			List<TableEvent> list = tableUtils.getTable(comtarget, arrayOfOID,
					null, null);
			Iterator<TableEvent> tlstItr = list.iterator();
			int arryOfHMSize = Integer.parseInt(props
					.getProperty("pool.reportable.items"));

			for (int i = 0; i < arryOfHMSize; i++) {
				arrayOfHM[i] = new HashMap<String, String>(30);
			}

			while (tlstItr.hasNext()) {
				event = tlstItr.next();
				int subIdx = event.getIndex().get(0);
				deviceId = event.getIndex().get(1);
				// Only the pool table columns 3, 4, 12, 17 and 19 are read here
				if (subIdx != 3 && subIdx != 4 && subIdx != 12 && subIdx != 17
						&& subIdx != 19) {
					continue;
				}
				request = createPDU(comtarget);
				for (int i = 0; i < event.getColumns().length; i++)
					request.add(event.getColumns()[i]);

				snmp.get(request, comtarget);
				if (request.getVariableBindings().lastElement() == null) {
					return false;
				}
				respStr = ((VariableBinding) request.getVariableBindings()
						.lastElement()).toString().trim();
				if ((respStr == null) || (!respStr.contains("=")))
					continue;
				int len = respStr.indexOf("=");
				oidValueStr = respStr.substring(len + 1, respStr.length());
				if (oidValueStr != null) {
					if (oidValueStr.equals(""))
						continue;
					StringBuffer oidKey = new StringBuffer();
					int[] idxAry = event.getIndex().getValue();
					for (int i = 1; i < idxAry.length; i++) {
						oidKey.append(".");
						oidKey.append(Integer.toString(event.getIndex().get(i)));
					}
					String oidKeyStr = oidKey.toString();

					if (subIdx == 3) {
						poolName = oidValueStr;
						arrayOfHM[0].put(oidKeyStr, poolName);
					}
					if (subIdx == 4) {

						if (oidValueStr.trim().equals("1")) {
							oidValueStr = "True";
						} else {
							oidValueStr = "False";
						}
						arrayOfHM[1].put(oidKeyStr, oidValueStr);
					}
					if (subIdx == 12) {
						if (oidValueStr.trim().equals("0")) {
							oidValueStr = "enabled";
						} else {
							oidValueStr = "disabled";
						}
						arrayOfHM[7].put(oidKeyStr, oidValueStr);
					}
					if (subIdx == 17) {
						if (oidValueStr.trim().equals("0")) {
							oidValueStr = "automatic";
						} else if (oidValueStr.trim().equals("1")) {
							oidValueStr = "always";
						} else if (oidValueStr.trim().equals("2")) {
							oidValueStr = "never";
						} else {
							oidValueStr = "";
						}
						arrayOfHM[8].put(oidKeyStr, oidValueStr);
					}
					if (subIdx == 19) {
						if (oidValueStr == null || oidValueStr.trim().equalsIgnoreCase("Null") || oidValueStr.trim().equalsIgnoreCase("noSuchObject")) {
							arrayOfHM[9].put(oidKeyStr, "");
						} else {
							arrayOfHM[9].put(oidKeyStr, oidValueStr);
						}
					}
				}
			}
			addToHM(props.getProperty("PoolCapacity.oid"), 2);
			addToHM(props.getProperty("PoolFreeSpace.oid"), 3);
			addToHM(props.getProperty("PoolVolumes.oid"), 4);
			addToHM(props.getProperty("PoolNumberofConnections.oid"), 5);
			addToHM(props.getProperty("PoolMembers.oid"), 6);
			
			/* Per-pool storage container and compression OIDs */
			addToHM(props.getProperty("PoolSCCount.oid"), 10);
			addToHM(props.getProperty("PoolSCSpaceReserved.oid"), 11);
			addToHM(props.getProperty("PoolCompressedSpaceUsed.oid"), 12);
			addToHM(props.getProperty("PoolVirtualSpaceSize.oid"), 13);
			addToHM(props.getProperty("PoolSCVolumeCount.oid"), 14);
			addToHM(props.getProperty("PoolSCSnapCount.oid"), 15);
			addToHM(props.getProperty("PoolSCVolumeOnline.oid"), 16);
			addToHM(props.getProperty("PoolOperationStatusCompression.oid"), 17);

			volNameKeysItr = arrayOfHM[0].keySet().iterator();
			while (volNameKeysItr.hasNext()) {
				String key = (String) volNameKeysItr.next();
				// Pool Information
				writeColPoolOutput("----------------------Pool Information----------------------");
				writeColPoolOutput("Pool Name: " + arrayOfHM[0].get(key));
				writeColPoolOutput("Default Flag: " + arrayOfHM[1].get(key));
				writeColPoolOutput("Capacity: " + arrayOfHM[2].get(key) + "MB");
				writeColPoolOutput("Free Space: " + arrayOfHM[3].get(key) + "MB");
				writeColPoolOutput("No. of Volumes: " + arrayOfHM[4].get(key));
				writeColPoolOutput("No. of Connections: " + arrayOfHM[5].get(key));
				writeColPoolOutput("No. of Members: " + arrayOfHM[6].get(key));
				
				// Snapshot, compression and storage container details
				writeColPoolOutput("Snapshot Space Borrow: " + arrayOfHM[7].get(key));
				writeColPoolOutput("Default Compression Stratergy: " + ((arrayOfHM[8].get(key) == null) ? "" : arrayOfHM[8].get(key)));
				writeColPoolOutput("Default Compression Min Snap Age: " + ((arrayOfHM[9].get(key) == null) ? "" : arrayOfHM[9].get(key)));		
				writeColPoolOutput("Storage Container Count: "+((arrayOfHM[10].get(key)==null)? "" : arrayOfHM[10].get(key)));
				writeColPoolOutput("Storage Container Space Reserved: "+((arrayOfHM[11].get(key)==null)? "" : arrayOfHM[11].get(key)));
				writeColPoolOutput("Compressed Space Used: "+((arrayOfHM[12].get(key)==null)? "" : arrayOfHM[12].get(key)));
				writeColPoolOutput("Virtual Space Size: "+((arrayOfHM[13].get(key)==null)? "" : arrayOfHM[13].get(key)));
				writeColPoolOutput("Storage Container Volume Count: "+((arrayOfHM[14].get(key)==null)? "" : arrayOfHM[14].get(key)));
				writeColPoolOutput("Storage Container Snap Count: "+((arrayOfHM[15].get(key)==null)? "" : arrayOfHM[15].get(key)));
				writeColPoolOutput("Storage Container Volume Online: "+((arrayOfHM[16].get(key)==null)? "" : arrayOfHM[16].get(key)));

				if(arrayOfHM[17].get(key)!=null){
					String OperStatCompression=GetOperStatCompression(arrayOfHM[17].get(key).toString());
					writeColPoolOutput("Operation Status Compression: "+ OperStatCompression);
				}else{writeColPoolOutput("Operation Status Compression: "+"");}
				
			}

			writeOutput("Pool Details Collected Successfully.");
			suc = true;
		} catch (Exception e) {
			suc = false;
		} finally {
			

			closeSnmpSessionObjects();
			if (null != colPoolLogger) {
				closeLogHandler(colPoolLogger);
			}

			arrayOfHM[0] = null;
			arrayOfHM[1] = null;
			arrayOfHM[2] = null;
			arrayOfHM[3] = null;
			arrayOfHM[4] = null;
			arrayOfHM[5] = null;
			arrayOfHM[6] = null;
			arrayOfHM[7] = null;
			arrayOfHM[8] = null;
			arrayOfHM[9] = null;
			arrayOfHM[10] = null;
			arrayOfHM[11] = null;
			arrayOfHM[12] = null;
			arrayOfHM[13] = null;
			arrayOfHM[14] = null;
			arrayOfHM[15] = null;
			arrayOfHM[16] = null;
			arrayOfHM[17] = null;
			
		}

		return suc;
	}

	public boolean doEnclosureCollection() throws DellIOException {
		try {
			writeOutput("Starting Collection of EQL Enclosure Details....");
			createSnmpSessionObjects();
			final String colEnclosureLogFile = getLogFilePath() + "enclosure.txt";
			
			colEnclosureLogger = getLogger("EqualLogicArrayCollectorLogger"
					+ hostname, colEnclosureLogFile);
			final Handler[] handlers = colEnclosureLogger.getHandlers();
			if (handlers == null || handlers.length == 0) {
				final FileHandler handler = new FileHandler(colEnclosureLogFile);
				handler.setFormatter(new CollectorLogFormatter());
				colEnclosureLogger.addHandler(handler);
			}
			
			tableUtils = new TableUtils(snmp, this);
			OID[] oidArray = new OID[1];
			oidArray[0] = new OID(props.getProperty("EnclosureTable.oid"));
			String memID = "";
			String memNameOid = "";
			String memName = "";
			String cntrlSlotNo = "";
			List tableList = tableUtils.getTable(comtarget, oidArray,
					null, null);
			Iterator tlstItr = tableList.iterator();
			int arryOfHMSize = Integer.parseInt(props
					.getProperty("enclosure.reportable.items"));
			
			for(int i=0; i<arryOfHMSize; i++) {
				arrayOfHM[i] = new HashMap(30);
			}
			
			while (tlstItr.hasNext()) {
				event = (TableEvent) tlstItr.next();
				int subIdx = event.getIndex().get(0);
				deviceId = event.getIndex().get(1);
				
				if (subIdx == 2 || subIdx == 3 || subIdx == 4 || subIdx == 5
						|| subIdx == 6 || subIdx == 9 || subIdx == 22 || subIdx == 23
						|| subIdx == 24 || subIdx == 32 || subIdx == 33 || subIdx == 34
						|| subIdx == 35) {
					
					request = createPDU(comtarget);
					for (int i = 0; i < event.getColumns().length; i++) {
						request.add(event.getColumns()[i]);
					}

					snmp.get(request, comtarget);

					if (request.getVariableBindings().lastElement() == null) {
						return false;
					}
					respStr = ((VariableBinding) request.getVariableBindings()
							.lastElement()).toString().trim();

					if (respStr != null && respStr.contains("=")) {
						int len = respStr.indexOf("=");
						oidValueStr = respStr.substring(len + 1, respStr.length());
						if (oidValueStr != null && !oidValueStr.equals("")) {
							StringBuffer oidKey = new StringBuffer();
							int[] idxAry = event.getIndex().getValue();
							for (int i = 1; i < idxAry.length; i++) {
								oidKey.append(".");
								oidKey.append(Integer.toString(event.getIndex()
										.get(i)));
							}
							String oidKeyStr = oidKey.toString();
							
							if (subIdx == 2) {
								arrayOfHM[0].put(oidKeyStr, oidValueStr);
							}
							if (subIdx == 3) {
								arrayOfHM[1].put(oidKeyStr, oidValueStr);
							}
							if (subIdx == 4) {
								arrayOfHM[2].put(oidKeyStr, oidValueStr);
							}
							if (subIdx == 5) {
								if (oidValueStr.trim().equals("1"))
									oidValueStr = "OK";
								else if (oidValueStr.trim().equals("2"))
									oidValueStr = "failed";
								else if (oidValueStr.trim().equals("3"))
									oidValueStr = "good-battery-is-charging";
								else if (oidValueStr.trim().equals("4"))
									oidValueStr = "low-voltage-status";
								else if (oidValueStr.trim().equals("5"))
									oidValueStr = "low-voltage-is-charging";
								else if (oidValueStr.trim().equals("6"))
									oidValueStr = "missing-battery";
								
								arrayOfHM[3].put(oidKeyStr, oidValueStr);
							}
							if (subIdx == 6) {
								arrayOfHM[4].put(oidKeyStr, oidValueStr);
							}

							if (subIdx == 9) {
								if (oidValueStr.trim().equals("1"))
									oidValueStr = "Primary";
								else if (oidValueStr.trim().equals("2"))
									oidValueStr = "Secondary";
								arrayOfHM[5].put(oidKeyStr, oidValueStr);
							}
							
							if (subIdx == 22) {
								arrayOfHM[6].put(oidKeyStr, oidValueStr);
							}

							if (subIdx == 32) {
								if (oidValueStr.trim().equals("0"))
									oidValueStr = "Not Present";
								else if (oidValueStr.trim().equals("1"))
									oidValueStr = "Good";
								else if (oidValueStr.trim().equals("2"))
									oidValueStr = "Bad";
								else if (oidValueStr.trim().equals("3"))
									oidValueStr = "unknown";
								
								arrayOfHM[7].put(oidKeyStr, oidValueStr);
							}
							
							if (subIdx == 33) {
								arrayOfHM[8].put(oidKeyStr, oidValueStr);
							}
							if (subIdx == 34) {
								arrayOfHM[9].put(oidKeyStr, oidValueStr);
							}
							
							if (subIdx == 23) {
								arrayOfHM[10].put(oidKeyStr, oidValueStr);
							}
							if (subIdx == 24) {
								// value is colon-separated hex bytes; decode them to text
								String[] hexString = oidValueStr.trim().split(
										":");
								StringBuilder sb = new StringBuilder();
								for (int i = 0; i < hexString.length; i++) {
									int decimal = Integer.parseInt(hexString[i],
											16);
									sb.append((char) decimal);
								}
								arrayOfHM[11].put(oidKeyStr, sb.toString().trim());
							}
							if (subIdx == 35) {
								arrayOfHM[12].put(oidKeyStr, oidValueStr);
							}

						}
					}
				}// end of if(subIdx==2||subIdx==3||subIdx==4...)
			}

			encSNItr = arrayOfHM[8].keySet().iterator();
			while (encSNItr.hasNext()) {
				String key = (String) encSNItr.next();
				writeColEnclosureOutput("----------------------Enclosure Information----------------------");
				writeColEnclosureOutput("Controller SerialNumber: "+arrayOfHM[8].get(key));
				key = key.trim();
				int idx = key.lastIndexOf(".");
				memID = key.substring(0, idx);
				cntrlSlotNo = key.substring(idx + 1);
				memNameOid = props.getProperty("MemberName.oid")+memID;
				getMember(snmp, comtarget, memNameOid);
				if (oidValueStr != null
						&& !oidValueStr.trim().equalsIgnoreCase("Null")) {
					memName = oidValueStr.trim();
				}
				writeColEnclosureOutput("Member Name: "+memName);
				writeColEnclosureOutput("Controller Model: "+arrayOfHM[0].get(key));
				writeColEnclosureOutput("Controller CM Revision: "+arrayOfHM[1].get(key));
				writeColEnclosureOutput("Controller SW Revision: "+arrayOfHM[2].get(key));
				writeColEnclosureOutput("Controller Battery Status: "+arrayOfHM[3].get(key));
				writeColEnclosureOutput("Controller Up Time: "+arrayOfHM[4].get(key)+" seconds");
				writeColEnclosureOutput("Controller Primary Or Secondary: "+arrayOfHM[5].get(key));
				writeColEnclosureOutput("Controller Physical RAM: "+arrayOfHM[6].get(key)+"MB");
				writeColEnclosureOutput("Controller NV RAM Battery: "+arrayOfHM[7].get(key));
				writeColEnclosureOutput("Controller Type: "+arrayOfHM[9].get(key));
				writeColEnclosureOutput("Controller SlotNo: "+cntrlSlotNo);
				writeColEnclosureOutput("Controller BootROM: "+arrayOfHM[10].get(key)+" ("+arrayOfHM[11].get(key)+")");
				writeColEnclosureOutput("Controller Boot Time: "+arrayOfHM[12].get(key)+" seconds");
			}
			writeOutput("Enclosure Details Collected Successfully.");
			return true;

		} catch (Exception e) {
			return false;
		} finally {
			closeSnmpSessionObjects();
			if(null != colEnclosureLogger) {
				closeLogHandler(colEnclosureLogger);
			}
			arrayOfHM[0] = null;
			arrayOfHM[1] = null;
			arrayOfHM[2] = null;
			arrayOfHM[3] = null;
			arrayOfHM[4] = null;
			arrayOfHM[5] = null;
			arrayOfHM[6] = null;
			arrayOfHM[7] = null;
			arrayOfHM[8] = null;
			arrayOfHM[9] = null;
			arrayOfHM[10] = null;
			arrayOfHM[11] = null;
			arrayOfHM[12] = null;
		}
	}// end of method : doEnclosureCollection()
	
	public boolean doACLCollection() throws DellIOException {
		try {
			writeOutput("Starting Collection of EQL ACL Details....");
			createSnmpSessionObjects();
			final String colACLLogFile = getLogFilePath() + "acl.txt";
			colACLLogger = getLogger("EqualLogicArrayCollectorLogger"
					+ hostname, colACLLogFile);
			final Handler[] handlers = colACLLogger.getHandlers();
			if (handlers == null || handlers.length == 0) {
				final FileHandler handler = new FileHandler(colACLLogFile);
				handler.setFormatter(new CollectorLogFormatter());
				colACLLogger.addHandler(handler);
			}
			
			tableUtils = new TableUtils(snmp, this);
			OID[] oidArray = new OID[1];
			oidArray[0] = new OID(props.getProperty("VolumeTable.oid"));

			List tableList = tableUtils.getTable(comtarget, oidArray,
					null, null);
			Iterator tlstItr = tableList.iterator();
			int arryOfHMSize = Integer.parseInt(props.getProperty("acl.reportable.items"));

			for(int i=0; i<arryOfHMSize; i++) {
				arrayOfHM[i] = new HashMap(30);
			}
			
			while (tlstItr.hasNext()) {
				event = (TableEvent) tlstItr.next();
				int subIdx = event.getIndex().get(0);
				deviceId = event.getIndex().get(1);
				if (subIdx == 4 || subIdx == 7 || subIdx == 22) {
					request = createPDU(comtarget);
					for (int i = 0; i < event.getColumns().length; i++) {
						request.add(event.getColumns()[i]);
					}

					snmp.get(request, comtarget);

					if (request.getVariableBindings().lastElement() == null) {
						return false;
					}
					respStr = ((VariableBinding) request.getVariableBindings()
							.lastElement()).toString().trim();

					if (respStr != null && respStr.contains("=")) {
						int len = respStr.indexOf("=");
						oidValueStr = respStr.substring(len + 1, respStr
								.length());
						if (oidValueStr != null && !oidValueStr.equals("")) {

							StringBuffer oidKey = new StringBuffer();
							int[] idxAry = event.getIndex().getValue();
							for (int i = 1; i < idxAry.length; i++) {
								oidKey.append(".");
								oidKey.append(Integer.toString(event.getIndex()
										.get(i)));
							}
							String oidKeyStr = oidKey.toString();
							
							if (subIdx == 4) {
								arrayOfHM[0].put(oidKeyStr, oidValueStr);
							}
							if (subIdx == 7) {
								if (oidValueStr.trim().equals("1"))
									oidValueStr = "read-write";
								else if (oidValueStr.trim().equals("2"))
									oidValueStr = "read-only";
								
								arrayOfHM[1].put(oidKeyStr, oidValueStr);
							}
							
							if (subIdx == 22) {
								arrayOfHM[5].put(oidKeyStr, oidValueStr);
							}
						}
					}
				}
			}// end of while (tlstItr.hasNext())

			oidArray[0] = new OID(props.getProperty("VolumeACLTable.oid"));
			tableList.clear();
			tableList = tableUtils.getTable(comtarget, oidArray,
					null, null);
			Iterator aclTblItr = tableList.iterator();
			int idx = 0;
			while (aclTblItr.hasNext()) {
				event = (TableEvent) aclTblItr.next();
				int subIdx = event.getIndex().get(0);
				deviceId = event.getIndex().get(1);
				if (subIdx == 5 || subIdx == 2 || subIdx == 3) {
					request = createPDU(comtarget);
					for (int i = 0; i < event.getColumns().length; i++) {
						request.add(event.getColumns()[i]);
					}

					snmp.get(request, comtarget);

					if (request.getVariableBindings().lastElement() == null) {
						return false;
					}
					respStr = ((VariableBinding) request.getVariableBindings()
							.lastElement()).toString().trim();

					if (respStr != null && respStr.contains("=")) {
						int len = respStr.indexOf("=");
						oidValueStr = respStr.substring(len + 1, respStr
								.length());
						if (oidValueStr != null && !oidValueStr.equals("")) {

							StringBuffer oidKey = new StringBuffer();
							int[] idxAry = event.getIndex().getValue();
							for (int i = 1; i < idxAry.length; i++) {
								oidKey.append(".");
								oidKey.append(Integer.toString(event.getIndex()
										.get(i)));
							}
							String oidKeyStr = oidKey.toString();
							idx = oidKeyStr.lastIndexOf(".");
							oidKeyStr = oidKeyStr.substring(0, idx);
							if (subIdx == 5) {
								if (!arrayOfHM[2].containsKey(oidKeyStr)) {
									arrayOfHM[2].put(oidKeyStr, oidValueStr);
								} else if (arrayOfHM[2].containsKey(oidKeyStr)) {
									oidValueStr = arrayOfHM[2].get(oidKeyStr)
											+ "," + oidValueStr;
									arrayOfHM[2].put(oidKeyStr, oidValueStr);
								}
							}
							if (subIdx == 2) {
								if (!arrayOfHM[3].containsKey(oidKeyStr)) {
									arrayOfHM[3].put(oidKeyStr, oidValueStr);
								} else if (arrayOfHM[3].containsKey(oidKeyStr)) {
									oidValueStr = arrayOfHM[3].get(oidKeyStr)
											+ "," + oidValueStr;
									arrayOfHM[3].put(oidKeyStr, oidValueStr);
								}
							}
							if (subIdx == 3) {
								if (!arrayOfHM[4].containsKey(oidKeyStr)) {
									arrayOfHM[4].put(oidKeyStr, oidValueStr);
								} else if (arrayOfHM[4].containsKey(oidKeyStr)) {
									oidValueStr = arrayOfHM[4].get(oidKeyStr)
											+ "," + oidValueStr;
									arrayOfHM[4].put(oidKeyStr, oidValueStr);
								}
							}
						}
					}
				}
			}
			
			volNameKeysItr = arrayOfHM[0].keySet().iterator();

			while (volNameKeysItr.hasNext()) {
				String key = (String) volNameKeysItr.next();
				writeColACLOutput("----------------------ACL Information----------------------");
				writeColACLOutput("Volume Name: "+arrayOfHM[0].get(key));
				writeColACLOutput("ACL: "+arrayOfHM[1].get(key));
				
				if (arrayOfHM[2].get(key) != null) {
					writeColACLOutput("CHAP User/s: "
								+ arrayOfHM[2].get(key));
					
				} else {
					writeColACLOutput("No CHAP User/s");
				}
				if (arrayOfHM[3].get(key) != null) {
					writeColACLOutput("Initiator Name/s: "+arrayOfHM[3].get(key));
				} else {
					writeColACLOutput("No Initiator Name/s");
				}
				if (arrayOfHM[4].get(key) != null) {
					writeColACLOutput("IPAddress/es: "+arrayOfHM[4].get(key));
				} else {
					writeColACLOutput("No IPAddress/es");
				}
				if (poolHM.isEmpty()) {
					fillStoragePoolHM(key, arrayOfHM[5]);
				}
				writeColACLOutput("Storage Pool: "+poolHM.get(key).toString());
								

			}//end of while(volNameKeysItr.hasNext()) 
			writeOutput("ACL Details Collected Successfully.");
			return true;

		} catch (Exception e) {
			return false;
		} finally {
			closeSnmpSessionObjects();
			if(null != colACLLogger) {
				closeLogHandler(colACLLogger);
			}
			arrayOfHM[0] = null;
			arrayOfHM[1] = null;
			arrayOfHM[2] = null;
			arrayOfHM[3] = null;
			arrayOfHM[4] = null;
			arrayOfHM[5] = null;
		}
	}// end of method : doACLCollection()

	public boolean doConnectionsCollection() throws DellIOException { 
    	boolean found=false;

		try{
			writeOutput("Starting Collection of EQL Connection Details....");

			/** Create SNMP session and Target objects etc.*/
			createSnmpSessionObjects();
	    	        	    	
	    	/** Create and get the connections logger object. */
	    	String colConnectionLogFile = getLogFilePath() + "connections.txt";
	    	colConnLogger = getLogger("EqualLogicArrayCollectorLogger"+hostname, colConnectionLogFile);
	    	Handler []handlers = colConnLogger.getHandlers();
			if (handlers == null || handlers.length == 0) {
				FileHandler fh = new FileHandler(colConnectionLogFile);
				fh.setFormatter(new CollectorLogFormatter());
				colConnLogger.addHandler(fh);
			}

	    	tableUtils = new TableUtils(snmp, this);
			OID[] oidArray=new OID[1];
			
			oidArray[0]=new OID(props.getProperty("VolumeTable.oid"));
			List tableList=tableUtils.getTable(comtarget, oidArray, null, null);			
			Iterator tlstItr=tableList.iterator();
						
			int arryOfHMSize=Integer.parseInt(props.getProperty("connection.reportable.items"));
			for(int i=0;i<arryOfHMSize;i++){
				arrayOfHM[i]=new HashMap(30);
			}

			while(tlstItr.hasNext()){
				int subIdx;
				event = (TableEvent) tlstItr.next();				
				subIdx = event.getIndex().get(0);
				deviceId= event.getIndex().get(1);

				if(subIdx == 4 ||subIdx == 16 ||subIdx == 22 ){
					request = createPDU(comtarget);   
					for (int i = 0; i < event.getColumns().length; i++) {
						request.add(event.getColumns()[i]);
					}
					snmp.get( request,comtarget );

					if(request.getVariableBindings().lastElement() == null) {
						return false;
					} else {						
						respStr=((VariableBinding)request.getVariableBindings().lastElement()).toString().trim();						
						
						if(respStr != null && respStr.contains("=")){
							int len=respStr.indexOf("=");							
							oidValueStr = respStr.substring(len+1,respStr.length());							
							
							if(oidValueStr != null && !(oidValueStr.equals(""))){
								final StringBuffer oidKey=new StringBuffer();
								int[] idxAry=event.getIndex().getValue();
								
								for(int i=1;i<idxAry.length;i++){
									oidKey.append(".");
									oidKey.append(Integer.toString(event.getIndex().get(i)));
								}
								String oidKeyStr=oidKey.toString();
								
								if(subIdx == 4){									
									arrayOfHM[0].put(oidKeyStr, oidValueStr);
								}
								if(subIdx == 16){									
									arrayOfHM[1].put(oidKeyStr, oidValueStr);
								}
								if(subIdx == 22){
									arrayOfHM[6].put(oidKeyStr, oidValueStr);
								}
							}
						}
					}
				} else{ continue; }
			} // end of while loop

			oidArray[0]=new OID(props.getProperty("iscsiConnectionAttributesTable.oid"));
			tableList.clear();
			tableList=tableUtils.getTable(comtarget, oidArray, null, null);
			Iterator connTblItr=tableList.iterator();
			int idx=0;

			while(connTblItr.hasNext()){
				int subIdx;
				event = (TableEvent) connTblItr.next();				
				subIdx = event.getIndex().get(1);				

				if(subIdx == 5 || subIdx == 4){
					request = createPDU(comtarget);   
					for (int i = 0; i < event.getColumns().length; i++) {
						request.add(event.getColumns()[i]);
					}
					snmp.get( request,comtarget );

					if(request.getVariableBindings().lastElement() == null) {
						return false;
					} else {		
						respStr=((VariableBinding)request.getVariableBindings().lastElement()).toString().trim();			            
						
						if(respStr != null && respStr.contains("=")){
							int len=respStr.indexOf("=");				
							oidValueStr = respStr.substring(len+1,respStr.length());							
							
							if(oidValueStr != null && !(oidValueStr.equals(""))){
								final StringBuffer oidKey=new StringBuffer();
								int[] idxAry=event.getIndex().getValue();
								
								for(int i=3;i<idxAry.length;i++){
									oidKey.append(".");
									oidKey.append(Long.toString(event.getIndex().getUnsigned(i)));
								}
								String oidKeyStr=oidKey.toString();								
								idx = oidKeyStr.lastIndexOf(".");								
								oidKeyStr = oidKeyStr.substring(0,idx);
								
								if(subIdx == 4){									
									if(!arrayOfHM[2].containsKey(oidKeyStr)){
										arrayOfHM[2].put(oidKeyStr,oidValueStr);
									}									
									String[] tempOidKeyStr=oidKeyStr.split("\\.");									
									
									if(!arrayOfHM[4].containsKey(tempOidKeyStr[1])){										
										arrayOfHM[4].put(tempOidKeyStr[1],oidKeyStr);
									}else if(arrayOfHM[4].containsKey(tempOidKeyStr[1])){										
										String tempValue=arrayOfHM[4].get(tempOidKeyStr[1])+","+oidKeyStr;
										arrayOfHM[4].put(tempOidKeyStr[1],tempValue);
									}
								}
								if(subIdx == 5){									
									if(!arrayOfHM[3].containsKey(oidKeyStr)){
										arrayOfHM[3].put(oidKeyStr,oidValueStr);
									}
								}
							}
						}
					}
				} else{ continue; }
			} // end of while loop
			
			oidArray[0]=new OID(props.getProperty("iscsiSessionAttributesTable.oid"));		
			tableList.clear();
			tableList=tableUtils.getTable(comtarget, oidArray, null, null);			
			connTblItr=tableList.iterator();

			while(connTblItr.hasNext()){
				int subIdx;										
				event = (TableEvent) connTblItr.next();				
				subIdx = event.getIndex().get(1);	

				if(subIdx == 3){
					request = createPDU(comtarget);   
										
					for (int i = 0; i < event.getColumns().length; i++) {
						request.add(event.getColumns()[i]);
					}
					snmp.get( request,comtarget );
					
					if(request.getVariableBindings().lastElement() == null) {
						return false;
					} else {						
						respStr=((VariableBinding)request.getVariableBindings().lastElement()).toString().trim();						
						
						if(respStr != null && respStr.contains("=")){
							int len=respStr.indexOf("=");						
							oidValueStr = respStr.substring(len+1,respStr.length());						
							
							if(oidValueStr != null && !(oidValueStr.equals(""))){
								final StringBuffer oidKey=new StringBuffer();
								int[] idxAry=event.getIndex().getValue();
								
								for(int i=3;i<idxAry.length;i++){
									oidKey.append(".");
									oidKey.append(Long.toString(event.getIndex().getUnsigned(i)));
								}								
								String oidKeyStr=oidKey.toString();								
														
								if(subIdx == 3){									
									if(!arrayOfHM[5].containsKey(oidKeyStr)){
										arrayOfHM[5].put(oidKeyStr,oidValueStr);
									}
								}
							}
						}
					}
				} else{ continue; }
			} // end of while loop			

			volNameKeysItr=arrayOfHM[0].keySet().iterator();
				
			while(volNameKeysItr.hasNext()){
				String key=(String)volNameKeysItr.next();
				
				writeColConnOutput("----------------------Connections Information----------------------");					
				writeColConnOutput("Volume Name: "+arrayOfHM[0].get(key));				
				String connectionList=(String) arrayOfHM[4].get(arrayOfHM[1].get(key).toString().replaceAll(" ",""));
				
				if(connectionList != null){
					String[] tempConnList=connectionList.split(",");
					
					for(int connCount=0;connCount<tempConnList.length;connCount++){
						
						if(((arrayOfHM[2].get(tempConnList[connCount]) != null) && (arrayOfHM[2].get(tempConnList[connCount]).toString().replaceAll(" ","").equals("1")))){
							
							if(arrayOfHM[3].get(tempConnList[connCount]) != null){
								writeColConnOutput("IP Address Connected from: "+ parseIP(arrayOfHM[3].get(tempConnList[connCount]).toString(),4));
							}else{
								writeColConnOutput("IP Address Connected from: Not Available");
							}
							if(arrayOfHM[5].get(tempConnList[connCount]) != null){
 	    						writeColConnOutput("Initiator Name Connected from:  "+arrayOfHM[5].get(tempConnList[connCount]).toString());
							}else{
								writeColConnOutput("Initiator Name Connected from:  Not Available");
							}
						}
					}
				}				
				fillStoragePoolHM(key, arrayOfHM[6]);				
				writeColConnOutput("Storage Pool: "+poolHM.get(key).toString());
			}
			found = true;
			writeOutput("Connection Details Collected Successfully.");
	    } catch (Exception e) {
	    	found = false;
	    } finally {
			/** Close the SNMP connection. */
			closeSnmpSessionObjects();
	    	if (null != colConnLogger) {
	    		closeLogHandler(colConnLogger);
	    	}
	    	arrayOfHM[0]=null;arrayOfHM[1]=null;arrayOfHM[2]=null;arrayOfHM[3]=null;arrayOfHM[4]=null;
	    	arrayOfHM[5]=null;arrayOfHM[6]=null;
	    }
		
		return found;
	}
	
	public boolean doDiskCollection() throws DellIOException{
		
		try{
			writeOutput("Starting Collection of EQL Disk Details....");
			createSnmpSessionObjects();
			String colDiskLogFile = getLogFilePath() + "disk.txt";
            colDiskLogger = getLogger("EqualLogicArrayCollectorLogger"+hostname, colDiskLogFile);
            Handler[] handlers = colDiskLogger.getHandlers();
            if (handlers == null || handlers.length == 0){
            	FileHandler fileHandlerColDisk = new FileHandler(colDiskLogFile);
            	fileHandlerColDisk.setFormatter(new CollectorLogFormatter());
            	colDiskLogger.addHandler(fileHandlerColDisk);
            }
            
            //construct the OIDs
            String diskOID    = props.getProperty("DiskTable.oid");   //This is the NODE's OID corrsponding to the table 
            String memNameOID = props.getProperty("MemberName.oid");
            String oidKeyStr = null;
            tableUtils = new TableUtils(snmp, this);
            List tableList = tableUtils.getTable(comtarget, new OID[]{new OID(diskOID)}, null, null);
            Iterator tlstItr = tableList.iterator();	
			int arryOfHMSize = Integer.parseInt(props.getProperty("disks.reportable.items"));
			for(int i = 0 ; i < arryOfHMSize ;i++){
				arrayOfHM[i] = new HashMap(30);
			}
            while(tlstItr.hasNext()){
  				event = (TableEvent)tlstItr.next();
				int subIdx = event.getIndex().get(0);
				deviceId = event.getIndex().get(1);
				if(subIdx == 3 || subIdx == 4 || subIdx == 5 || subIdx == 6 || subIdx == 8 || subIdx == 9 
						|| subIdx == 11 || subIdx == 12 || subIdx == 13 || subIdx == 14 ){
					request = createPDU(comtarget);
		            for(int i = 0; i < event.getColumns().length; i++){
		            	request.add(event.getColumns()[i]);
		            }
			        snmp.get(request, comtarget);
			        if(request.getVariableBindings().lastElement() != null){
			        	respStr = (((VariableBinding)request.getVariableBindings().lastElement()).toString().trim());
					}
			        else
			        	return false;
					if(respStr!=null && respStr.contains("=")){
						int len = respStr.indexOf("=");
						oidValueStr = respStr.substring(len+1,respStr.length());
						if(null != oidValueStr && !oidValueStr.equals("")){
							StringBuffer oidKey = new StringBuffer();
							//To form key
							int[] idxAry = event.getIndex().getValue(); 
							for(int i = 1 ; i < idxAry.length ; i++){
								oidKey.append(".");
								oidKey.append(Integer.toString(event.getIndex().get(i)));
							}
					        oidKeyStr = oidKey.toString();
							if(subIdx == 11){
								arrayOfHM[0].put(oidKeyStr,oidValueStr);
							}
							if(subIdx == 3){
								arrayOfHM[1].put(oidKeyStr,oidValueStr);
							}
							if(subIdx == 4){
								arrayOfHM[2].put(oidKeyStr,oidValueStr);
							}
							if(subIdx == 5){
								arrayOfHM[3].put(oidKeyStr,oidValueStr);
							}
							if(subIdx == 6){
								arrayOfHM[4].put(oidKeyStr, (oidValueStr));
							}
							if(subIdx == 8){
								if(oidValueStr.trim().equals("1")){
									oidValueStr = "online";
								}else if(oidValueStr.trim().equals("2")){
									oidValueStr = "spare";
								}else if(oidValueStr.trim().equals("3")){
									oidValueStr = "failed";
								}else if(oidValueStr.trim().equals("4")){
									oidValueStr = "offline";
								}else if(oidValueStr.trim().equals("5")){
									oidValueStr = "alt-sig";
								}else if(oidValueStr.trim().equals("6")){
									oidValueStr = "too-small";
								}else if(oidValueStr.trim().equals("7")){
									oidValueStr = "history-of-failures";
								}else if(oidValueStr.trim().equals("8")){
									oidValueStr = "unsupported-version";
								}
								arrayOfHM[5].put(oidKeyStr,oidValueStr);
							}
							if(subIdx == 9){
								arrayOfHM[6].put(oidKeyStr,oidValueStr);
							}
							if(subIdx == 12){
								if(oidValueStr.trim().equals("0")){
									oidValueStr = "unknown";
								}else if(oidValueStr.trim().equals("1")){
									oidValueStr = "SATA";
								}else if(oidValueStr.trim().equals("2")){
									oidValueStr = "SAS";
								}
								arrayOfHM[7].put(oidKeyStr,oidValueStr);
							}
							if(subIdx == 13){
								arrayOfHM[8].put(oidKeyStr,oidValueStr);
							}
							if(subIdx == 14){
								if(oidValueStr != null && !oidValueStr.trim().equalsIgnoreCase("Null"))
									arrayOfHM[9].put(oidKeyStr,oidValueStr);
								else
									arrayOfHM[9].put(oidKeyStr,"");
							}
						}
					}
				}
			}
            volNameKeysItr = arrayOfHM[0].keySet().iterator();
            String memID = "", memName = "", memNameOid = "";
			//Display the constructed map
            while(volNameKeysItr.hasNext()){
            	String key = (String)volNameKeysItr.next();
				int lstIdx = key.lastIndexOf(".");
				memID = key.substring(0,lstIdx);
				memNameOid = memNameOID + memID;
				writeColDiskOutput("----------------------Disk Information----------------------");
				writeColDiskOutput("Disk Slot: " + (String)arrayOfHM[0].get(key));
				getMember(snmp,comtarget,memNameOid);
				if(null != oidValueStr && !oidValueStr.trim().equalsIgnoreCase("Null"))
					memName = oidValueStr.trim();
				writeColDiskOutput("Disk Member Name: " + memName);
				writeColDiskOutput("Disk Model Number: " + (String)arrayOfHM[1].get(key));
				writeColDiskOutput("Disk FW Revision Number: " + (String)arrayOfHM[2].get(key));
				writeColDiskOutput("Disk Serial Number: " + (String)arrayOfHM[3].get(key));
				writeColDiskOutput("Disk Size: " + (String)arrayOfHM[4].get(key) + "MB");
				writeColDiskOutput("Disk Status: " + (String)arrayOfHM[5].get(key));
				writeColDiskOutput("Disk Errors: " + (String)arrayOfHM[6].get(key));
				writeColDiskOutput("Disk Type: " + (String)arrayOfHM[7].get(key));
				writeColDiskOutput("Disk RPM: " + (String)(arrayOfHM[8].get(key) != null ? arrayOfHM[8].get(key) : ""));
				writeColDiskOutput("Disk Sector Size: " + (String)(arrayOfHM[9].get(key) != null ? arrayOfHM[9].get(key) : ""));
            }
            writeOutput("Disk Details Collected Successfully.");
            return true;
		}catch(Exception e){
			return false;
		}
		finally{
        	closeSnmpSessionObjects();
        	if(null != colDiskLogger)
        		closeLogHandler(colDiskLogger);
        	arrayOfHM[0] = null;
			arrayOfHM[1] = null;
			arrayOfHM[2] = null;
			arrayOfHM[3] = null;
			arrayOfHM[4] = null;
			arrayOfHM[5] = null;
			arrayOfHM[6] = null;
			arrayOfHM[7] = null;
			arrayOfHM[8] = null;
			arrayOfHM[9] = null;
        }
		
	}
	
		
	public boolean doReplicationCollection() throws DellIOException{
		
		try{
			String delegatedSpace, delegatedSpaceUsed;
			writeOutput("Starting Collection of EQL Replication Details....");
			createSnmpSessionObjects();
			String colReplLogFile = getLogFilePath() + "replication.txt";
            colReplLogger = getLogger("EqualLogicArrayCollectorLogger"+hostname, colReplLogFile);
            Handler[] handlers = colReplLogger.getHandlers();
            if (handlers == null || handlers.length == 0){
            	FileHandler fileHandlerColRepl = new FileHandler(colReplLogFile);
            	fileHandlerColRepl.setFormatter(new CollectorLogFormatter());
            	colReplLogger.addHandler(fileHandlerColRepl);
            }
            
            //construct the OID
            String replicationOID    = props.getProperty("ReplicationTable.oid");   //This is the NODE's OID corrsponding to the table               
            String oidKeyStr = null;
            tableUtils = new TableUtils(snmp, this);
            List tableList = tableUtils.getTable(comtarget, new OID[]{new OID(replicationOID)}, null, null);
            if(tableList.size() == 0){
            	writeColReplOutput("There are no Replication Partner/s on this array.");
            	return true;
            }
            else{
            	Iterator tlstItr = tableList.iterator();	
            	int arryOfHMSize = Integer.parseInt(props.getProperty("Replication.reportable.items"));
            	for(int i = 0 ; i < arryOfHMSize ; i++){
            		arrayOfHM[i] = new HashMap(30);
            	}
                while(tlstItr.hasNext()){
                	event = (TableEvent)tlstItr.next();
                	int subIdx = event.getIndex().get(0);
                	deviceId = event.getIndex().get(1);
                	if(subIdx == 3 || subIdx == 13 || subIdx == 14 || subIdx == 16){
                		request = createPDU(comtarget);
                		for(int i = 0; i < event.getColumns().length; i++){
                			request.add(event.getColumns()[i]);
                		}
                		snmp.get(request, comtarget);
                		if(request.getVariableBindings().lastElement() != null){
                			respStr = (((VariableBinding)request.getVariableBindings().lastElement()).toString().trim());
                		}
                		if(respStr!=null && respStr.contains("=")){
                			int len = respStr.indexOf("=");
                			oidValueStr = respStr.substring(len+1,respStr.length());
                			if(null != oidValueStr && !oidValueStr.equals("")){
                				StringBuffer oidKey = new StringBuffer();
                				//To form key
                				int[] idxAry = event.getIndex().getValue(); 
                				for(int i = 1 ; i < idxAry.length ; i++){
                					oidKey.append(".");
                					oidKey.append(Integer.toString(event.getIndex().get(i)));
                				}
                				oidKeyStr = oidKey.toString();
                				if(subIdx == 3){
                					arrayOfHM[0].put(oidKeyStr,oidValueStr);
                				}
                				if(subIdx == 13){
                					arrayOfHM[1].put(oidKeyStr,oidValueStr + "MB");
                				}
                				if(subIdx == 14){
                					arrayOfHM[2].put(oidKeyStr, oidValueStr + "MB");
                				}
                				if(subIdx == 16){
                					if(oidValueStr.trim().equals("1")){
                						oidValueStr = "enabled";
                					}else if(oidValueStr.trim().equals("2")){
                						oidValueStr = "paused";
                					}
                					arrayOfHM[3].put(oidKeyStr,oidValueStr);
                				}
                			}
                		}
                	}
                }
                
                replNameKeysItr = arrayOfHM[0].keySet().iterator();
				//Display the constructed map
                while(replNameKeysItr.hasNext()){
                	String key = (String)replNameKeysItr.next();
                	writeColReplOutput("----------------------Replication Information----------------------");
                	writeColReplOutput("Replication Name: " + (String)arrayOfHM[0].get(key));
                	writeColReplOutput("Replication Site Space: " + (String)arrayOfHM[1].get(key));
                	writeColReplOutput("Replication Site Space Used: " + (String)arrayOfHM[2].get(key));
                	writeColReplOutput("Outbound Status: " + (String)arrayOfHM[3].get(key));
                }
                //getting the consolidated report for ReplicationSpaces
                delegatedSpace = "";
                delegatedSpaceUsed  =""; 
                
                createSnmpSessionObjects();
                getGroup(snmp, comtarget, "DelegatedSpace.oid");
                if(null != oidValueStr && !oidValueStr.trim().equalsIgnoreCase("Null"))
                	delegatedSpace = oidValueStr;
                
                getGroup(snmp, comtarget, "DelegatedSpaceUsed.oid");
                if(null != oidValueStr && !oidValueStr.trim().equalsIgnoreCase("Null"))
                	delegatedSpaceUsed = oidValueStr;
                
                writeColReplOutput("---------------------------------Total Space Delegated to Partner/s---------------------------------");
                writeColReplOutput("Total Space Delegated: " + delegatedSpace + "MB");
                writeColReplOutput("Total Delegated Used Space: " + delegatedSpaceUsed + "MB");
                writeOutput("Replication Details Collected Successfully.");
                return true;
            }
		}catch(Exception e){
			return false;
		}
		finally{
        	closeSnmpSessionObjects();
        	if(null != colReplLogger)
        		closeLogHandler(colReplLogger);
        	arrayOfHM[0] = null;
			arrayOfHM[1] = null;
			arrayOfHM[2] = null;
			arrayOfHM[3] = null;
        }
	}
		
	
	public boolean doNasDeviceCollection(){
		boolean status = false;
		try{
			status = true;
			writeOutput("Starting Collection of EQL NAS Appliance Details....");
			createSnmpSessionObjects();
			
			String colNASApplianceFile = getLogFilePath() + "Appliance.txt";
			colNASApplianceLogger = getLogger("EqualLogicArrayCollectorLogger" + hostname, colNASApplianceFile);
			Handler[] handlers = colNASApplianceLogger.getHandlers();
			if (handlers == null || handlers.length == 0){
				FileHandler fileHandlerColREPTO = new FileHandler(colNASApplianceFile);
				fileHandlerColREPTO.setFormatter(new CollectorLogFormatter());
				colNASApplianceLogger.addHandler(fileHandlerColREPTO);
			}
			
			ArrayList<String> applianceIndexList = new ArrayList<String>();
			applianceIndexList = determineApplianceIndexes();
			
			if(applianceIndexList.size() == 0){
				writeOutput("No appliances are attached to EQL array");
			} else {
				Iterator<String> tempNASApplianceListIterator = applianceIndexList.iterator();
				String applianceIndex = null;
				
				while(tempNASApplianceListIterator.hasNext()) {
					applianceIndex = tempNASApplianceListIterator.next();
					writeOutput("Gathering information for appliance Index: " + applianceIndex);
					status = status && executeApplianceSpecificInfo(applianceIndex);
				}
			}
		} catch(Exception e) {
			log.error("Exception occured while collecting NAS Devices Data. Details - " + e.getMessage());
			status = false;
		} finally {
			//Close SNMP session objects
			closeSnmpSessionObjects();
			if(null != colNASApplianceLogger)
				closeLogHandler(colNASApplianceLogger);
		}
		return status;
	}
	
	/*
	 * Identify the number of appliances attached to the EQL array and 
	 * return the list of Appliance Indexes for the active appliances
	 */
	ArrayList<String> determineApplianceIndexes() throws IOException {
		ArrayList<String> applianceIndexList = new ArrayList<>();
		writeOutput("Determining the count of appliances");
		
		tableUtils = new TableUtils(snmp, this);
		List tableList = tableUtils.getTable(comtarget, new OID[]{new OID(props.getProperty("ApplianceTable.oid"))}, null, null);
		Iterator tlstItr = tableList.iterator();
		while (tlstItr.hasNext()) {
			event = (TableEvent) tlstItr.next();
			int subIdx = event.getIndex().get(1);
			int applianceIndex = event.getIndex().get(2);
			if (subIdx != 2)
				continue;
			
			this.request = createPDU(comtarget);
			for (int i = 0; i < event.getColumns().length; i++) {
				this.request.add(event.getColumns()[i]);
			}
			
			snmp.get(this.request, comtarget);
			
			if (request.getVariableBindings().lastElement() != null) {
				respStr = (((VariableBinding)this.request.getVariableBindings().lastElement()).toString().trim());
			}
			
			if (respStr != null && respStr.contains("=")) {
				int len = respStr.indexOf("=");
				oidValueStr = respStr.substring(len + 1, respStr.length());
				if (oidValueStr != null && !oidValueStr.equals("")) {
					if (oidValueStr.trim().equalsIgnoreCase("1")) {
						applianceIndexList.add(Integer.toString(applianceIndex));
					}
				}
			}
		}
		return applianceIndexList;
	}

    private boolean executeApplianceSpecificInfo(String applianceIndex) throws DellIOException, IOException {
        boolean status = true;
        String tempString = "";
        printToApplianceFile("----------------------Appliance Information----------------------", null);
        printToApplianceFile("Index: ", applianceIndex);
        tempString = props.getProperty("ApplianceName.oid") + "." + applianceIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        printToApplianceFile("Name: ", oidValueStr.trim());

        tempString = props.getProperty("ApplianceType.oid") + "." + applianceIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        if (oidValueStr != null && !oidValueStr.trim().equalsIgnoreCase("Null")) {
            tempString = oidValueStr.trim();
            if (tempString.equals("1")) {
                tempString = "nas";
            } else if (tempString.equals("2")) {
                tempString = "blade-chassis";
            }
        } else {
            tempString = "";
        }
        printToApplianceFile("Type: ", tempString);

        tempString = props.getProperty("ApplianceState.oid") + "." + applianceIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        if (oidValueStr != null && !oidValueStr.trim().equalsIgnoreCase("Null")) {
            tempString = oidValueStr.trim();
            tempString = props.getProperty("ApplianceState." + tempString);
        } else {
            tempString = "";
        }
        printToApplianceFile("State: ", tempString);

        tempString = props.getProperty("ApplianceMgmtAddressType.oid") + "." + applianceIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        if (oidValueStr != null && !oidValueStr.trim().equalsIgnoreCase("Null")) {
            tempString = oidValueStr.trim();
            String MgmtAddressType = tempString;
            tempString = props.getProperty("ApplianceMgmtAddress.oid") + "." + applianceIndex;
            status = status && getNASAppliance(snmp, comtarget, tempString);
            if (oidValueStr != null && !oidValueStr.trim().equalsIgnoreCase("Null")) {
                tempString = oidValueStr.trim();
                if (MgmtAddressType.equals("1")) {
                    tempString = parseIP(tempString, 4);
                } else if (MgmtAddressType.equals("2")) {
                    tempString = parseIP(tempString, 16);
                }
            } else {
                tempString = "";
            }
        } else {
            tempString = "";
        }
        printToApplianceFile("Management IP Address: ", tempString);

        tempString = props.getProperty("ApplianceMajorVersion.oid") + "." + applianceIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        int MajorVersion = converToInt(oidValueStr);

        tempString = props.getProperty("ApplianceMinorVersion.oid") + "." + applianceIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        int MinorVersion = converToInt(oidValueStr);

        tempString = props.getProperty("ApplianceMaintenanceVersion.oid") + "." + applianceIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        int MaintenanceVersion = converToInt(oidValueStr);
        printToApplianceFile("Version: ", Integer.toString(MajorVersion) + "." + Integer.toString(MinorVersion) + "." + Integer.toString(MaintenanceVersion));

        tempString = props.getProperty("ApplianceAdminStatus.oid") + "." + applianceIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        if (oidValueStr != null && !oidValueStr.trim().equalsIgnoreCase("Null")) {
            tempString = oidValueStr.trim();
            tempString = props.getProperty("ApplianceAdminStatus." + tempString);
        } else {
            tempString = "";
        }
        printToApplianceFile("Admin Status: ", tempString);

        tempString = props.getProperty("ApplianceNumberOfNodes.oid") + "." + applianceIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        int numberOfNodes = converToInt(oidValueStr);
        printToApplianceFile("Number of Nodes: ", Integer.toString(numberOfNodes));

        determineApplianceActiveDirectorySettings(applianceIndex);
        determineApplianceConfigurationSettings(applianceIndex);
        determineApplianceNetworkSettings(applianceIndex);
        determineApplianceIPSettings(applianceIndex);

        for (int i = 0; i < numberOfNodes; i++) {
            String nodeIndex = Integer.toString(i + 1);
            writeOutput("Gathering information for appliance: " + applianceIndex + " Node: " + nodeIndex);
            determineNodeSpecificInfo(applianceIndex, nodeIndex);
            determineNodeIPSettings(applianceIndex, nodeIndex);
        }
        return status;
    }

    private boolean determineNodeSpecificInfo(String applianceIndex, String nodeIndex) throws DellIOException {
        boolean status = true;

        printToApplianceFile("----------------------Node Information----------------------", null);
        String tempString = "";
        printToApplianceFile("Index: ", nodeIndex);
        tempString = props.getProperty("ApplianceNodeRowStatus.oid") + "." + applianceIndex + "." + nodeIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        if (oidValueStr != null && !oidValueStr.trim().equalsIgnoreCase("Null")) {
            tempString = oidValueStr.trim();
            tempString = props.getProperty("ApplianceRowStatus." + tempString);
        } else {
            tempString = "";
        }
        printToApplianceFile("Row Status: ", tempString);

        tempString = props.getProperty("ApplianceNodeProductType.oid") + "." + applianceIndex + "." + nodeIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        if (oidValueStr != null && !oidValueStr.trim().equalsIgnoreCase("Null")) {
            tempString = oidValueStr.trim();
            if (tempString.equals("1")) {
                tempString = "fs7500";
            }
        } else {
            tempString = "";
        }
        printToApplianceFile("Product Type: ", tempString);

        tempString = props.getProperty("ApplianceNodeProductServiceTag.oid") + "." + applianceIndex + "." + nodeIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        printToApplianceFile("Product Service Tag: ", oidValueStr.trim());

        tempString = props.getProperty("ApplianceNodeModel.oid") + "." + applianceIndex + "." + nodeIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        printToApplianceFile("Model: ", oidValueStr.trim());

        tempString = props.getProperty("ApplianceNodeVendor.oid") + "." + applianceIndex + "." + nodeIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        printToApplianceFile("Vendor: ", oidValueStr.trim());

        tempString = props.getProperty("ApplianceNodeName.oid") + "." + applianceIndex + "." + nodeIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        printToApplianceFile("Name: ", oidValueStr.trim());

        tempString = props.getProperty("ApplianceNodePeerIndex.oid") + "." + applianceIndex + "." + nodeIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        printToApplianceFile("Peer Node Index: ", oidValueStr.trim());

        tempString = props.getProperty("ApplianceNodeAdminStatus.oid") + "." + applianceIndex + "." + nodeIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        if (oidValueStr != null && !oidValueStr.trim().equalsIgnoreCase("Null")) {
            tempString = oidValueStr.trim();
            tempString = props.getProperty("ApplianceNodeAdminStatus." + tempString);
        } else {
            tempString = "";
        }
        printToApplianceFile("Admin Status: ", tempString);

        tempString = props.getProperty("ApplianceNodeMajorVersion.oid") + "." + applianceIndex + "." + nodeIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        int MajorVersion = converToInt(oidValueStr);

        tempString = props.getProperty("ApplianceNodeMinorVersion.oid") + "." + applianceIndex + "." + nodeIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        int MinorVersion = converToInt(oidValueStr);

        tempString = props.getProperty("ApplianceNodeMaintenanceVersion.oid") + "." + applianceIndex + "." + nodeIndex;
        status = status && getNASAppliance(snmp, comtarget, tempString);
        int MaintenanceVersion = converToInt(oidValueStr);
        printToApplianceFile("Version: ", Integer.toString(MajorVersion) + "." + Integer.toString(MinorVersion) + "." + Integer.toString(MaintenanceVersion));

        return status;
    }

    private void determineApplianceActiveDirectorySettings(String applianceIndex) throws IOException {
        printToApplianceFile("----------------------ActiveDirectory Information----------------------", null);
        tableUtils = new TableUtils(snmp, this);

        //start getting list of desired OID values of the table
        OID[] oidArray = new OID[1];
        oidArray[0] = new OID(props.getProperty("ApplianceActiveDirectoryTable.oid"));
        List tableList = tableUtils.getTable(comtarget, oidArray, null, null);

        //if list of OID values for this table find nothing, just return without failing
        if (tableList.isEmpty()) {
            printToApplianceFile("Settings Available: ", "No");
            return;
        }
        //else iterate through the table rows and print their values
        printToApplianceFile("Settings Available: ", "Yes");
        Iterator tlstItr = tableList.iterator();

        while (tlstItr.hasNext()) {
            event = (TableEvent) tlstItr.next();
            int subIdx = event.getIndex().get(1);
            //subApplianceIdx column corresponds to same info in determineApplianceNetworkSettings method
            int subApplianceIdx = event.getIndex().get(2);
            String subApplianceStringIdx = Integer.toString(subApplianceIdx);
            if (!subApplianceStringIdx.equals(applianceIndex)) {
                continue;
            }
            request = createPDU(comtarget);
            for (int i = 0; i < event.getColumns().length; i++) {
                request.add(event.getColumns()[i]);
            }

            snmp.get(request, comtarget);

            if (request.getVariableBindings().lastElement() != null) {
                respStr = ((VariableBinding) request.getVariableBindings().lastElement()).toString().trim();
            }

            if (respStr != null && respStr.contains("=")) {
                int len = respStr.indexOf("=");
                oidValueStr = respStr.substring(len + 1, respStr.length());
                if (oidValueStr == null || oidValueStr.equals("") || oidValueStr.equalsIgnoreCase("null")) {
                    continue;
                }

                //finished getting all the needed information, write it to the appliance file
                if (subIdx == 1) {
                    String tempString = oidValueStr.trim();
                    tempString = props.getProperty("ApplianceRowStatus." + tempString);
                    oidValueStr = tempString;
                    printToApplianceFile("Status: ", oidValueStr);
                } else if (subIdx == 3) {
                    printToApplianceFile("NetBiosName: ", oidValueStr);
                } else if (subIdx == 4) {
                    printToApplianceFile("Domain: ", oidValueStr);
                } else if (subIdx == 5) {
                    printToApplianceFile("UserName: ", oidValueStr);
                } else if (subIdx == 7) {
                    printToApplianceFile("Description: ", oidValueStr);
                } else if (subIdx == 9) {
                    printToApplianceFile("Windows Server: ", oidValueStr);
                } else if (subIdx == 10) {
                    printToApplianceFile("Work Group: ", oidValueStr);
                } else if (subIdx == 11) {
                    printToApplianceFile("Domain Controllers: ", oidValueStr);
                }
            }
        }
    }

    private void determineApplianceNetworkSettings(String applianceIndex) throws IOException {

        tableUtils = new TableUtils(snmp, this);

        //start getting list of desired OID values of the table
        OID[] oidArray = new OID[1];
        oidArray[0] = new OID(props.getProperty("ApplianceNetworksTable.oid"));

        printToApplianceFile("----------------------Network Information----------------------", null);

        List tableList = tableUtils.getTable(comtarget, oidArray, null, null);
        //if list of OID values for this table find nothing, just return without failing
        if (tableList.isEmpty()) {
            printToApplianceFile("Settings Available: ", "No");
            writeOutput("There are no Network Settings for Appliance data found on this array.");
            return;
        }
        //else iterate through the table rows and collect their values
        printToApplianceFile("Settings Available: ", "Yes");
        Iterator tlstItr = tableList.iterator();

        int networkId = 0;

        int arryOfHMSize = Integer.parseInt(props.getProperty("ApplianceNetworksCount.oid"));
        for (int i = 0; i < arryOfHMSize; i++) {
            arrayOfHM[i] = new HashMap(30);
        }

        HashMap<String, Set<String>> networkIdsMap = new HashMap<String, Set<String>>();

        //iterate through the rows, read the sub column values (networkType, networkId, etc.) and store each value in the map for its network type

        while (tlstItr.hasNext()) {
            event = (TableEvent) tlstItr.next();
            int subIdx = event.getIndex().get(1);
            int subApplianceIdx = event.getIndex().get(2);
            String subApplianceStringIdx = Integer.toString(subApplianceIdx);
            int networkType = event.getIndex().get(3);
            networkId = event.getIndex().get(4);
            if (!subApplianceStringIdx.equals(applianceIndex)) {
                continue;
            }
            request = createPDU(comtarget);
            for (int i = 0; i < event.getColumns().length; i++) {
                request.add(event.getColumns()[i]);
            }

            snmp.get(request, comtarget);

            if (request.getVariableBindings().lastElement() != null) {
                respStr = ((VariableBinding) request.getVariableBindings().lastElement()).toString().trim();
            }

            if (respStr != null && respStr.contains("=")) {
                int len = respStr.indexOf("=");
                oidValueStr = respStr.substring(len + 1, respStr.length());
                if (oidValueStr == null || oidValueStr.equals("") || oidValueStr.equalsIgnoreCase("null")) {
                    continue;
                }

                if (subIdx == 1) {
                    String tempString = oidValueStr.trim();
                    tempString = props.getProperty("ApplianceRowStatus." + tempString);
                    oidValueStr = tempString;
                    if (oidValueStr.equals("active")) {
                        String networkStringType = Integer.toString(networkType - 1);
                        if (networkIdsMap.containsKey(networkStringType)) {
                            Set<String> networkIds = networkIdsMap.get(networkStringType);
                            networkIds.add(Integer.toString(networkId));
                            networkIdsMap.put(networkStringType, networkIds);
                        } else {
                            Set<String> networkIds = new HashSet<String>();
                            networkIds.add(Integer.toString(networkId));
                            networkIdsMap.put(networkStringType, networkIds);
                        }
                    }
                }
                if (subIdx == 2) {
                    String tempString = oidValueStr.trim();
                    tempString = props.getProperty("ApplianceNetworkType." + tempString);
                    oidValueStr = tempString;
                }
                if (subIdx == 10) {
                    String tempString = oidValueStr.trim();
                    tempString = props.getProperty("ApplianceAdminState." + tempString);
                    oidValueStr = tempString;
                }
                if (subIdx == 12) {
                    String tempString = oidValueStr.trim();
                    tempString = props.getProperty("ApplianceNetworkBondingMode." + tempString);
                    oidValueStr = tempString;
                }

                arrayOfHM[networkType - 1].put((networkType - 1) + "." + networkId + "." + subIdx, oidValueStr.trim());
            }
        }
        int sizeOfHM = Integer.parseInt(props.getProperty("ApplianceNetworksCount.oid"));
        for (int i = 0; i < sizeOfHM; i++) {
            String networkType = Integer.toString(i);
            Set<String> networkStringIds = networkIdsMap.get(networkType);
            // no active network of this type
            if (networkStringIds == null) {
                continue;
            }
            for (Iterator<String> networkStringIdsItr = networkStringIds.iterator(); networkStringIdsItr.hasNext();) {
                String networkStringId = networkStringIdsItr.next();
                String networkName = (String) arrayOfHM[i].get(formID(networkType, networkStringId, 4));
                //finished getting all the needed information, write it to the appliance file
                printToApplianceFile("----Start----", null);
                printToApplianceFile("Type: ", networkName);
                printToApplianceFile("Id: ", networkStringId);
                printToApplianceFile("Status: ", doNullCheckAndgetString(arrayOfHM[i].get(formID(networkType, networkStringId, 1))));
                printToApplianceFile("Block IP Address: ", getIPAddress((String) arrayOfHM[i].get(formID(networkType, networkStringId, 5)), (String) arrayOfHM[i].get(formID(networkType, networkStringId, 6))));
                printToApplianceFile("Block NetMask Address: ", getIPAddress((String) arrayOfHM[i].get(formID(networkType, networkStringId, 7)), (String) arrayOfHM[i].get(formID(networkType, networkStringId, 8))));
                printToApplianceFile("VLAN Tag: ", doNullCheckAndgetString(arrayOfHM[i].get(formID(networkType, networkStringId, 9))));
                printToApplianceFile("Admin State: ", doNullCheckAndgetString(arrayOfHM[i].get(formID(networkType, networkStringId, 10))));
                printToApplianceFile("MTU Size: ", doNullCheckAndgetString(arrayOfHM[i].get(formID(networkType, networkStringId, 11))));
                printToApplianceFile("Bonding Mode: ", doNullCheckAndgetString(arrayOfHM[i].get(formID(networkType, networkStringId, 12))));
                printToApplianceFile("----End----", null);
            }
        }
    }

    private void determineApplianceIPSettings(String applianceIndex) throws IOException {
        printToApplianceFile("----------------------Appliance IP Address Information----------------------", null);
        tableUtils = new TableUtils(snmp, this);

        OID[] oidArray = new OID[1];
        oidArray[0] = new OID(props.getProperty("ApplianceIPTable.oid"));

        List tableList = tableUtils.getTable(comtarget, oidArray, null, null);

        if (tableList.isEmpty()) {
            printToApplianceFile("Settings Available: ", "No");
            writeOutput("No IP Settings for Appliance Found.");
            return;
        }
        printToApplianceFile("Settings Available: ", "Yes");
        Iterator tlstItr = tableList.iterator();

        while (tlstItr.hasNext()) {
            event = (TableEvent) tlstItr.next();
            int subIdx = event.getIndex().get(1);
            int subApplianceIdx = event.getIndex().get(2);
            String subApplianceStringIdx = Integer.toString(subApplianceIdx);
            int networkType = event.getIndex().get(3);
            int networkId = event.getIndex().get(4);
            if (!subApplianceStringIdx.equals(applianceIndex)) {
                continue;
            }
            request = createPDU(comtarget);
            for (int i = 0; i < event.getColumns().length; i++) {
                request.add(event.getColumns()[i]);
            }

            snmp.get(request, comtarget);

            if (request.getVariableBindings().lastElement() != null) {
                respStr = ((VariableBinding) request.getVariableBindings().lastElement()).toString().trim();
            }

            if (respStr != null && respStr.contains("=")) {
                int len = respStr.indexOf("=");
                oidValueStr = respStr.substring(len + 1, respStr.length());
                if (oidValueStr == null || oidValueStr.equals("") || oidValueStr.equalsIgnoreCase("null")) {
                    continue;
                }

                if (subIdx == 1) {
                    String tempString = oidValueStr.trim();
                    tempString = props.getProperty("ApplianceRowStatus." + tempString);
                    oidValueStr = tempString;

                    // the row index holds the address length at position 6, followed by its octets
                    int[] idxArr = this.event.getIndex().getValue();
                    int count = idxArr[6];
                    int startfrom = 7;
                    String IP = "";
                    for (int i = 0; i < count; i++) {
                        if (i == 0) {
                            IP = Integer.toString(idxArr[(startfrom + i)]);
                        } else {
                            IP = IP + "." + Integer.toString(idxArr[(startfrom + i)]);
                        }
                    }

                    String networkStringType = props.getProperty("ApplianceNetworkType." + networkType);

                    printToApplianceFile(networkStringType + " " + networkId + " IPAddress " + IP + " Status: " + tempString, null);
                }
            }
        }
    }

	private void determineApplianceConfigurationSettings(
			String applianceIndex) throws IOException {
		printToApplianceFile(
				"----------------------Default Configuration Information----------------------",
				null);
		tableUtils = new TableUtils(snmp, this);
		@SuppressWarnings("rawtypes")
		List tableList = null;
		OID[] oidArray = new OID[1];
		oidArray[0] = new OID(props.getProperty("ApplianceConfigurationTable.oid"));

		tableList = tableUtils.getTable(comtarget, oidArray, null, null);
		if (tableList.isEmpty() == true) {
			printToApplianceFile("Settings Available: ", "No");
		} else {
			printToApplianceFile("Settings Available: ", "Yes");
			Iterator tlstItr = tableList.iterator();

			while (tlstItr.hasNext()) {
				this.event = (TableEvent) tlstItr.next();
				int subIdx = this.event.getIndex().get(1);// Default
															// Configurations
															// Options
															// (1,2,3,4.........)//
															// Just
															// integer

				int subApplianceIdx = this.event.getIndex().get(2);
				String subApplianceStringIdx = Integer
						.toString(subApplianceIdx);

				if (!(subApplianceStringIdx.equals(applianceIndex))) {
					continue;
				}

				request = createPDU(comtarget);
				for (int i = 0; i < this.event.getColumns().length; i++) {
					request.add(event.getColumns()[i]);
				}

				snmp.get(request, comtarget);

				if (request.getVariableBindings().lastElement() != null)
					respStr = (request.getVariableBindings().lastElement())
							.toString().trim();

				if (respStr != null) {
					if (respStr.contains("=")) {
						int len = respStr.indexOf("=");
						oidValueStr = respStr.substring(len + 1,
								respStr.length());
						if (oidValueStr != null && !(oidValueStr.equals(""))
								&& !oidValueStr.equalsIgnoreCase("null")) {

							if (subIdx == 1) {
								printToApplianceFile(
										"Config used space alert: ",
										oidValueStr + "%");
							} else if (subIdx == 2) {
								printToApplianceFile("Config snap space alert: ",
										oidValueStr + "%");
							} else if (subIdx == 3) {
								printToApplianceFile("Config snap hard quota: ",
										oidValueStr + "%");
							}  else if (subIdx == 6) {
								String tempString = oidValueStr.trim();
								if (tempString.equals("1")) {
									tempString = "mixed";
								} else if (tempString.equals("2")) {
									tempString = "ntfs";
								} else if (tempString.equals("3")) {
									tempString = "unix";
								}
								printToApplianceFile("Container File Security: ",
										tempString);
							} else if (subIdx == 11) {
								String tempString = oidValueStr.trim();
								tempString = props.getProperty("booleanVaule." + tempString);
								printToApplianceFile("Default CIFS Allow Guest Access: ", tempString);
							} else if (subIdx == 14) {
								String tempString = oidValueStr.trim();
								if (tempString.equals("1")) {
									tempString = "read-write";
								} else if (tempString.equals("2")) {
									tempString = "read-only";
								}
								printToApplianceFile("NFS Export Read Write: ",
										tempString);
							} else if (subIdx == 15) {
								String tempString = oidValueStr.trim();
								if (tempString.equals("1")) {
									tempString = "all-except-root";
								} else if (tempString.equals("2")) {
									tempString = "none";
								} else if (tempString.equals("3")) {
									tempString = "all";
								}
								printToApplianceFile("NFS Export Trusted Users: ",
										tempString);
							}
						}
					}
				}
			}
		}
	}

	private void determineNodeIPSettings(String applianceIndex,
			String nodeIndex) throws IOException {
		printToApplianceFile(
				"----------------------IP Address Information----------------------",
				null);
		tableUtils = new TableUtils(snmp, this);
		@SuppressWarnings("rawtypes")
		List tableList = null;
		OID[] oidArray = new OID[1];
		oidArray[0] = new OID(props.getProperty("ApplianceNodeIPTable.oid"));
		tableList = tableUtils.getTable(comtarget, oidArray, null, null);
		Iterator tlstItr = tableList.iterator();
		int networkId = 0;
		int arryOfHMSize = Integer.parseInt(props.getProperty("ApplianceNetworksCount.oid"));
		for (int i = 0; i < arryOfHMSize; i++) {
			arrayOfHM[i] = new HashMap(30);
		}

		while (tlstItr.hasNext()) {
			this.event = (TableEvent) tlstItr.next();
			int subIdx = this.event.getIndex().get(1);// 1,2,3(Status)
			// Info
			int subApplianceIdx = this.event.getIndex().get(2);// Appliance
																// Idx
																// (1,2,3,4.........)//
																// Just
																// integer
			String subApplianceStringIdx = Integer
					.toString(subApplianceIdx);
			int networkType = this.event.getIndex().get(3);
			networkId = this.event.getIndex().get(4);

			int nodeIdx = this.event.getIndex().get(5);
			String nodeStringIndex = Integer.toString(nodeIdx);
			if (subApplianceStringIdx.equals(applianceIndex) == false) {
				continue;
			}
			if (nodeStringIndex.equals(nodeIndex) == false) {
				continue;
			}

			request = createPDU(comtarget);

			for (int i = 0; i < this.event.getColumns().length; i++) {
				request.add(event.getColumns()[i]);
			}

			snmp.get(request, comtarget);

			if (request.getVariableBindings().lastElement() != null)
				respStr = (request.getVariableBindings().lastElement())
						.toString().trim();

			if (respStr != null) {
				if (respStr.contains("=")) {
					int len = respStr.indexOf("=");
					oidValueStr = respStr.substring(len + 1, respStr.length());
					if (oidValueStr == null || oidValueStr.equals("")
							|| oidValueStr.equalsIgnoreCase("null")) {

						continue;
					}
					if (subIdx == 1) {

						String tempString = oidValueStr.trim();
						tempString = props.getProperty("ApplianceRowStatus."
								+ tempString);
						oidValueStr = tempString;
						// the index holds the address length at position 7,
						// followed by the address parts
						int[] idxArr = this.event.getIndex().getValue();
						int count = idxArr[7];
						int startfrom = 8;
						String IP = "";
						for (int i = 0; i < count; i++) {
							if (i == 0) {
								IP = Integer.toString(idxArr[startfrom + i]);
							} else {
								IP = IP + "."
										+ Integer.toString(idxArr[startfrom + i]);
							}
						}
						String networkStringType = props.getProperty("ApplianceNetworkType."
								+ networkType);

						printToApplianceFile(networkStringType + " "
								+ networkId + " IPAddress " + IP + " Status: "
								+ tempString, null);
					}
				}
			}
		}
	}


	private String doNullCheckAndgetString(Object obj) {
		if (null != obj) {
			return (String) obj;
		} else {
			return "";
		}
	}

	private String formID(String networkType, String networkStringId, int index) {

		return (networkType + "." + networkStringId + "." + Integer
				.toString(index));
	}

	String getIPAddress(String addressType, String input) {
		if (addressType.trim().equals("1")) {
			return parseIP(input.trim(), 4);
		}
		if (addressType.trim().equals("2")) {
			return parseIP(input.trim(), 16);
		} else {
			return "";
		}
	}

	private int converToInt(String intString) throws DellIOException {
		if (intString != null && !(intString.trim().equalsIgnoreCase("Null")))
			return Integer.parseInt(intString.trim());
		else
			return 0;
	}

	private void printToApplianceFile(String LHS, String RHS) {
		if (RHS != null && !(RHS.trim().equalsIgnoreCase("Null"))) {
			writeColApplianceOutput(LHS + RHS);
		} else {
			writeColApplianceOutput(LHS);
		}
	}

	public boolean doAdvancedCollection(String IP) throws DellIOException {

		/*
		 * The command and the timeout come from the props file, keyed by the
		 * lowercased device sub type, not from the arguments of this method.
		 * The timeout is in milliseconds.
		 */

		String arrayType = ldevice.getSubType().toLowerCase();

		writeOutput("****************************************");
		writeOutput("Starting Advanced Collection for " + IP);


		String mainCmd = props.getProperty(arrayType + ".main.cmd");
		String val = props.getProperty(arrayType + ".timeout"); // default 180,000 milliseconds (3
									// minutes)
		long timeout = 180000;
		if ("".equals(val) == false && val != null) {
			timeout = Long.parseLong(val);
		}

		try {

			boolean status = false;

			// use ssh first
			log.info("- Using ssh for collection ...");
			status = logonUsingSsh(IP);

			if (cancelled) {
				return true;
			}

			// if ssh failed then try telnet
			if (!status) {
				log.info("- ssh failed. Switching to telnet..");
				log.info("- Using telnet for collection ...");
				status = logonUsingTelnet(IP);
			}

			if (cancelled) {
				return true;
			}

			// if both failed then report and return false
			if (!status) {
				setReturnCodeAndWriteErrorOutputAndLogInfo(199);
				return false;
			}


			ArrayList<String> patterns = new ArrayList<String>();
			ArrayList<String> matches = new ArrayList<String>();
			ArrayList<String> excludePatterns = new ArrayList<String>();

			if (usingSsh) {

				sshSess = sshConn.openSession();
				sshSess.requestPTY("dumb");
				sshSess.startShell();
				sshIn = new PrintStream(sshSess.getStdin());

				if (mainCmd != null && ("".equals(mainCmd) == false)) {

					// wait for prompt
					patterns.clear();
					patterns.add(promptLoggedin);
					excludePatterns.clear();
					excludePatterns.add(promptLoggedin);
					matches.clear();

					writeOutput("-Performing " + mainCmd + " ...");
					sshIn.print(mainCmd+ "\n");
					sshIn.print("\r\n");

					status = readUntil(sshSess.getStdout(),sshSess.getStdin(), null,
										patterns, excludePatterns, matches,
										timeout, colAdvLogger);
					if (!status) {
						// returns 417 and writes out an error message to the
						// device output
						devResult.setReturnCode(417); // general collection
						// timeout
						writeOutput("417: EqualLogic Array Collection timed out! Command is '"
								+ mainCmd
								+ "'. "
								+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
						return false;
					}
					if (matches.size() > 0) {
						if (matches.get(0).equals(promptLoggedin)) {
							writeOutput("-Command " + mainCmd + " completed.");
							return true;
						} else if (matches.get(0).equals(invalidCmdMesg)) {
							writeWarningOutput("Command " + mainCmd
											+ " failed.");
							return false;
						}
					}


					sshIn.print("logout\n");

					try {
						Thread.sleep(5000);
					} catch (InterruptedException ie) {
					}

					return true;
				}

				return true;

			} else {

				if (mainCmd == null || ("".equals(mainCmd) == true)) {
					return true;
				}

				patterns.add(promptLoggedin);

				writeOutput("-Performing " + mainCmd + " ...");
				outPw.println(mainCmd);
				outPw.flush();

				matches.clear();
				status = readUntil(in, patterns, matches, timeout, colAdvLogger);
				if (!status) {
					// returns 417 and writes out an error message to the device
					// output
					devResult.setReturnCode(417); // general collection timeout
					writeOutput("417: EqualLogic Array Collection timed out! Command is '"
									+ mainCmd
									+ "'. "
									+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					return false;
				}
				if (matches.size() > 0) {
					if (matches.get(0).equals(promptLoggedin)) {
						writeOutput("-Command " + mainCmd + " completed.");
						return true;
					} else if (matches.get(0).equals(invalidCmdMesg)) {
						writeWarningOutput("Command " + mainCmd + " failed.");
						return false;
					}
				}

				outPw.println("logout");
				outPw.flush();
				try {
					Thread.sleep(5000);
				} catch (InterruptedException ie) {
				}

				return true;
			}

		} catch (Exception ex) {
			writeErrorOutput("Exception thrown during array collection "
					+ ex.getMessage());

			return false;
		} finally {
			if (tc != null && tc.isConnected()) {
				try {
					tc.disconnect();
				} catch (Exception ex) {
				}
			}

			if (sshIn != null) {
				try {
					sshIn.close();
				} catch (Exception ex) {
				}
			}

			if (sshSess != null) {
				try {
					sshSess.close();
				} catch (Exception ex) {
				}
			}

			if (sshConn != null) {
				try {
					sshConn.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	public boolean getTelnet(String IPAddress) {
		boolean status = false;
		try {
			log.info("- ssh failed. Switching to telnet..");
			log.info("- Using telnet for collection ...");
			status = logonUsingTelnet(IPAddress);
			return status;
		} catch (Exception exTelnet) {
			writeErrorOutput(exTelnet.getMessage());
			return status;
		}
	}

	public Session getSSHSession(String IPAddress) {
		Session SSHsess = null;
		try {
			logonUsingSsh(IPAddress);

			SSHsess = sshConn.openSession();
			SSHsess.requestPTY("dumb");

			SSHsess.startShell();

			return SSHsess;
		} catch (IOException ioEx) {
			writeErrorOutput(ioEx.getMessage());
			return SSHsess;
		}

	}

	public String getPingResult(String pingResult) {
		String result = matchUtil.getMatch(pingResult, "\\d+\\s+packets\\s+transmitted,\\s+\\d+\\s+packets\\s+received,\\s+(.*)\\spacket\\s+loss", 1); //$NON-NLS-1$
		if (result.equals("0.0%")) {
			return "passed";
		}
		return "failed";
	}

	public boolean doInterArrayPingTest(String iSCSIHostName)
			throws DellIOException {
		Session pingSession = null;
		PrintStream sshPingInput = null;

		try {

			boolean found = false;
			ArrayList<String> pingTestPattern = new ArrayList<String>();
			ArrayList<String> pingTestMatches = new ArrayList<String>();
			StringBuffer buffer = new StringBuffer();

			String arrayType = ldevice.getSubType().toLowerCase();
			long defaultTimeOut = 60000;
			if (props.getProperty(arrayType + ".pingtest.timeout") != null)
				defaultTimeOut = Long.parseLong(props.getProperty(arrayType + ".pingtest.timeout"));

			String colPingTestFile = getLogFilePath()
					+ "InterArrayPingTest.txt";

			// create the logger for the inter-array ping test
			colPingTestLogger = getLogger("EqualLogicArrayCollectorLogger"
					+ hostname, colPingTestFile);

			Handler[] handlers = colPingTestLogger.getHandlers();

			if (null == handlers || (handlers.length == 0)) {
				FileHandler handler = new FileHandler(colPingTestFile);
				handler.setFormatter(new CollectorLogFormatter());
				colPingTestLogger.addHandler(handler);
			}

			if (getSSHSession(iSCSIHostName) != null) {
				writeOutput("Received the session object to the array");

				pingSession = getSSHSession(iSCSIHostName);

				sshPingInput = new PrintStream(pingSession.getStdin());

				if (props.getProperty(arrayType + ".member.grouplead.cmd") != null) {
					writeOutput("Executing the command "
							+ props.getProperty(arrayType + ".member.grouplead.cmd"));

					try {
						Thread.sleep(2000);
					} catch (InterruptedException interException) {
						writeErrorOutput(interException.getMessage());

					}

					sshPingInput.println(props.getProperty(arrayType + ".member.grouplead.cmd"));
				}

				pingTestPattern.add("Technical Support");

				found = readUntil(pingSession.getStdout(), buffer,
						pingTestPattern, pingTestMatches, defaultTimeOut,
						null);

				if (found) {

					writeOutput("Found the pattern Technical Support");

					LoopInterArrayPorts(networkInterfaces, buffer,
							pingTestPattern, pingTestMatches, defaultTimeOut,
							sshPingInput, null,
							pingSession.getStdout());

					return true;

				} else {

					writeOutput("Execution of the command"
							+ "Technical Support" + "failed ");
					return false;
				}

			} else {

				if (getTelnet(iSCSIHostName)) {

					writeOutput("Using Telnet for Inter Array Ping Test");

					if (props.getProperty(arrayType + ".member.grouplead.cmd") != null) {
						writeOutput("Executing the command "
								+ props.getProperty(arrayType + ".member.grouplead.cmd"));

						pingTestPattern.add("Technical Support");

						writeOutput("-Performing "
								+ props.getProperty(arrayType + ".member.grouplead.cmd") + " ...");
						outPw.println(props.getProperty(arrayType + ".member.grouplead.cmd"));
						outPw.flush();

						pingTestMatches.clear();

					}

					found = readUntil(in, buffer, pingTestPattern,
							pingTestMatches, defaultTimeOut, null);

					if (found) {
						writeOutput("Found the pattern Technical Support");
						LoopInterArrayPorts(networkInterfaces, buffer,
								pingTestPattern, pingTestMatches,
								defaultTimeOut, null, outPw, in);
						outPw.println("logout");
						outPw.flush();
						return true;
					} else {
						writeOutput("Execution of the command"
								+ "Technical Support" + "failed ");
						return false;
					}

				} else
					return true;
			}

		} catch (Exception ex) {
			writeErrorOutput(ex.getMessage());
			return false;
		} finally {
			if (null != tc && tc.isConnected()) {
				try {
					tc.disconnect();
				} catch (Exception ex) {
				}
			}

			if (null != pingSession) {
				pingSession.close();
			}

			if (null != sshPingInput) {
				sshPingInput.close();
			}
			if (null != colPingTestLogger) {
				closeLogHandler(colPingTestLogger);
			}

		}

	}

	
	public void LoopInterArrayPorts(ArrayList networkInterfaces, StringBuffer buffer, ArrayList pingTestPattern, ArrayList pingTestMatches, long defaultTimeOut,PrintStream pingTestStream, PrintWriter pingTestWriter ,InputStream inputPingStream) {
		try
		{
			ArrayList destinationList = new ArrayList();
			
			String groupLead = matchUtil.getMatch(buffer.toString(), "Technical\\sSupport\\.\\s+(.*)", 1);
			
			writeOutput("The Group Lead is  " + groupLead);
			
			writePingTestResultOutput("InterArray Ping Test (Group Lead - " + groupLead + ")");
			writePingTestResultOutput("---------------------------------------------------------------------------");
			destinationList = networkInterfaces;
			for(int sCount=0; sCount<networkInterfaces.size(); sCount++)
			{
				String sourcePattern = matchUtil.getMatch(networkInterfaces.get(sCount).toString(), "(.*),.*,.*,.*", 1);
				if(groupLead.equals(sourcePattern))
				{
					String sourceInterfaceIP = matchUtil.getMatch(networkInterfaces.get(sCount).toString(), ".*,.*,(.*),.*", 1);
					String sourceIfacePattern = matchUtil.getMatch(networkInterfaces.get(sCount).toString(), ".*,(.*),.*,.*", 1);
					String destPattern;
					String destIfacePattern;
					String destInterfaceIP;
					String sourcePortRole = matchUtil.getMatch(networkInterfaces.get(sCount).toString(), ".*,.*,.*,(.*)", 1);
					String destportRole;
					
				    for(int dCount=0; dCount<destinationList.size(); dCount++)
					{	
			        	buffer = new StringBuffer();
						destInterfaceIP = matchUtil.getMatch(destinationList.get(dCount).toString(), ".*,.*,(.*),.*", 1);
						destIfacePattern = matchUtil.getMatch(destinationList.get(dCount).toString(), ".*,(.*),.*,.*", 1);
			   			destPattern = matchUtil.getMatch(destinationList.get(dCount).toString(), "(.*),.*,.*,.*", 1);
			   			destportRole = matchUtil.getMatch(destinationList.get(dCount).toString(), ".*,.*,.*,(.*)", 1);
		    				String command = "ping \"-q -c 2 -I " + sourceInterfaceIP + " " + destInterfaceIP + "\"";
		    		    
		    				if(!sourceInterfaceIP.equals(destInterfaceIP) && !sourceInterfaceIP.equals("Not Set") && !destInterfaceIP.equals("Not Set"))
						{				
							
							if(destportRole.equals(sourcePortRole) && !sourcePattern.equals(destPattern))
					    	{
			   		  		        writeOutput("Executing the ping command ping \"-q -c 2 -I " + sourceInterfaceIP + " " + destInterfaceIP + "\"");
			   		  		  	                                                   
                            if (pingTestWriter != null) {
							pingTestWriter.println(command);
							pingTestWriter.flush();
							}
			   		       else if (pingTestStream != null) {
							pingTestStream.println(command);
							pingTestStream.flush();
							}
			   		       
			   		       pingTestPattern.add(promptLoggedin);
			   		       readUntil(inputPingStream, buffer, pingTestPattern, pingTestMatches, defaultTimeOut, null);
			   		       
			   		       writePingTestResultOutput("Ping from " + sourcePattern + " " + sourceIfacePattern + " - " + sourceInterfaceIP + " - " + sourcePortRole + " to " + destPattern + " " + destIfacePattern + " - " + destInterfaceIP + " - " + destportRole + " - " + getPingResult(buffer.toString())); 
			   		       pingTestPattern.clear();
					       }
                     }
		    				else if ((sourceInterfaceIP.equals("Not Set") || destInterfaceIP.equals("Not Set")) && (destportRole.equals(sourcePortRole) && !sourcePattern.equals(destPattern)) )
					{
			   				writeOutput("Skip Executing the ping command for the ports which are not configured");
			   				writePingTestResultOutput("Ping from " + sourcePattern + " " + sourceIfacePattern + " - " + sourceInterfaceIP + " - " + sourcePortRole + " to " + destPattern + " " + destIfacePattern + " - " + destInterfaceIP + " - " + destportRole + " - " + "Not Configured"); 
					}
				}
			}
		}
			writePingTestResultOutput("---------------------------------------------------------------------------");
		}
		catch(Exception ex)  	      	      
		{    
	            writeErrorOutput(ex.getMessage());
	    }
	}
	
	public boolean determineLeadMember(String IP, ArrayList tempAdvIPList) throws DellIOException {
		String arrayType = ldevice.getSubType().toLowerCase();
		writeOutput("****************************************");
		writeOutput("* Determining the Lead Member IP Address  " + IP);
		String mainCmd = props.getProperty(arrayType + ".determine.group.lead");
		StringBuffer buf = new StringBuffer();
		String val = props.getProperty(arrayType + ".timeout");
		long timeout = 180000;
		String leadMemberId = "";
		String leadMemberDeviceId = "";
		String leadMemberIP = "";

		if (!"".equals(val) && val != null) {
			timeout = Long.parseLong(val);
		}
		try {
			boolean status = false;
			log.info("- Using ssh for collection ...");

			status = logonUsingSsh(IP);

			if (cancelled) {
				return true;
			}

			if (!status) {
				log.info("- ssh failed. Switching to telnet..");
				log.info("- Using telnet for collection ...");
				status = logonUsingTelnet(IP);
			}

			if (cancelled) {
				return true;
			}

			if (!status) {
				setReturnCodeAndWriteErrorOutputAndLogInfo(199);
				return false;
			}

			ArrayList<String> patterns = new ArrayList<String>();
			ArrayList<String> matches = new ArrayList<String>();
			ArrayList<String> excludePatterns = new ArrayList<String>();

			if (usingSsh) {
				sshSess = sshConn.openSession();
				sshSess.requestPTY("dumb");
				sshSess.startShell();
				sshIn = new PrintStream(sshSess.getStdin());
				if (mainCmd != null && !"".equals(mainCmd)) {
					patterns.clear();
					patterns.add(promptLoggedin);
					excludePatterns.clear();
					excludePatterns.add(promptLoggedin);
					matches.clear();
					Thread.sleep(5000);
					writeOutput("-Performing " + mainCmd + " ...");
					sshIn.print(mainCmd + "\n");
					sshIn.print("\r\n");
					Thread.sleep(5000);
					status = readUntil(sshSess.getStdout(), sshSess.getStdin(),
							buf, patterns, excludePatterns, matches, timeout,
							colAdvLogger);
					if (!status) {
						devResult.setReturnCode(417);
						writeOutput("417: EqualLogic Array Collection timed out! Command is '"
								+ mainCmd
								+ "'. "
								+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
						return false;
					} else {
						if (matches.size() > 0) {
							if (matches.get(0).equals(promptLoggedin)) {
								writeOutput("-Command " + mainCmd
										+ " completed.");

								writeOutput("Determining the Lead Member ID");
								
									leadMemberId = findLeadMemberId(buf);
									
									writeOutput("Determining the Lead Member Device ID");
									leadMemberDeviceId = findLeadMemberDeviceId(
											buf, leadMemberId);
								
									writeOutput("Determining the Lead Member IP Address");
									leadMemberIP = findLeadMemberIP(leadMemberDeviceId);
								
									if (!leadMemberIP.isEmpty()) {
										tempAdvIPList.add(leadMemberIP);
									}
							
								return true;
							} else if (matches.get(0).equals(invalidCmdMesg)) {
								writeWarningOutput("Command " + mainCmd
										+ " failed.");
								return false;
							}
						}
						sshIn.print("logout\n");
						try {
							Thread.sleep(5000);
						} catch (InterruptedException ie) {
						}

					}

				} else {
					return true;
				}

			} else {
				if (mainCmd != null && !"".equals(mainCmd)) {
					patterns.add(promptLoggedin);
					writeOutput("-Performing " + mainCmd + " ...");
					outPw.println(mainCmd);
					outPw.flush();
					
					matches.clear();
					status = readUntil(in, buf, patterns, matches, timeout,
							colAdvLogger);
					if (!status) {
						devResult.setReturnCode(417);
						writeOutput("417: EqualLogic Array Collection timed out! Command is '"
								+ mainCmd
								+ "'. "
								+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
						return false;
					} else {
						if (matches.size() > 0) {
							if (matches.get(0).equals(promptLoggedin)) {
								writeOutput("-Command " + mainCmd
										+ " completed.");
								
								
								writeOutput("Determining the Lead Member ID");
								leadMemberId = findLeadMemberId(buf);
								
								writeOutput("Determining the Lead Member Device ID");
								leadMemberDeviceId = findLeadMemberDeviceId(buf, leadMemberId);
								
								writeOutput("Determining the Lead Member IP Address");
								leadMemberIP = findLeadMemberIP(leadMemberDeviceId);
								
								if(!leadMemberIP.isEmpty()){
								tempAdvIPList.add(leadMemberIP);
								}
								return true;
							} else if (matches.get(0).equals(invalidCmdMesg)) {
								writeWarningOutput("Command " + mainCmd
										+ " failed.");
								return false;
							}
						}
						outPw.println("logout");
						outPw.flush();
						try {
							Thread.sleep(5000);
						} catch (InterruptedException ie) {
						}
					}
				} else {
					return true;
				}
			}
			return true;

		} catch (Exception ex) {
			writeErrorOutput("Exception thrown during array collection "
					+ ex.getMessage());
			return false;
		} finally {
			if (tc != null && tc.isConnected()) {
				try {
					tc.disconnect();
				} catch (Exception ex) {
				}
			}
			if (sshIn != null) {
				try {
					sshIn.close();
				} catch (Exception ex) {
				}
			}
			if (sshSess != null) {
				try {
					sshSess.close();
				} catch (Exception ex) {
				}
			}
			if (sshConn != null) {
				try {
					sshConn.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	

	public boolean retrieveAdvancedCollection(String IP, String groupHost) {

		String ftpURL = IP;

		log.info("ftpURL: " + ftpURL);
		String opFilePattern = ".dgo";

		try {
					writeOutput("Trying to retrieve diagnostic files");
					LassoFTP.GetFile(ftpURL, opFilePattern,
							devResult.getResultDir(), username, password, groupHost);
					writeOutput("Diagnostic files retrieved successfully");
					return true;
		} catch (DellIOException dio) {
			log.error("Error occured while retrieving advanced collection. "+ dio.getMessage());
			return false;
		}

	}
	
	public void addToHM(String oid, int HMIdx) throws IOException{
		volNameKeysItr = arrayOfHM[0].keySet().iterator(); // iterate over all the keys;
		while(volNameKeysItr.hasNext()){
			String constantIdx = (String)volNameKeysItr.next();
			
			request = createPDU(comtarget);
			request.add(new VariableBinding(new OID(oid+constantIdx.trim())));
	    	ResponseEvent response = snmp.get(request, comtarget);
		
		   	if(response != null) {
		   		PDU pduresponse = response.getResponse();
		   		if(pduresponse == null) {
		   			return;
		   		}
		   	
		   		respStr = pduresponse.getVariableBindings().firstElement().toString();
		   	
		   	}
		   	// parse it to get the volume name
		   	if(respStr!=null && respStr.contains("=")){
		   		int len = respStr.indexOf("=");	    		
		   		oidValueStr = respStr.substring(len+1, respStr.length());	    		
		   		if(oidValueStr != null && (!oidValueStr.equals(""))&& (!oidValueStr.trim().equalsIgnoreCase("Null"))  && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
		   			arrayOfHM[HMIdx].put(constantIdx, oidValueStr);	              
		   		} 
		   	}		
		}
	}//addToHM
	
	public boolean getGroup(Snmp snmp, CommunityTarget comTarget, String grpAttr) throws DellIOException{
		try{
			respStr = "";
			oidValueStr ="";
			PDU req = new PDU();
    		req.setType(PDU.GET);
			String oid=props.getProperty(grpAttr);
			req.add(new VariableBinding(new OID(oid)));
	    	ResponseEvent response = snmp.get(req, comTarget);
	    	if(response == null) {
	    		return false;
	    	}
		    	
	    	PDU pduresponse = response.getResponse();	    	
	    	if(pduresponse == null) {
		    		return false;	    		
		    }    	
		   	respStr = pduresponse.getVariableBindings().firstElement().toString();

	    	if (respStr != null && respStr.contains("=")){
	    		int len = respStr.indexOf("=");	    		
	    		oidValueStr = respStr.substring(len+1, respStr.length());	    		
	    	} else{
	    		return false;
	    	}
		}catch (IOException e){
			writeWarningOutput("Unable to collect group attribute: "+grpAttr);
			return false;
		}
		return true;
	}// getGroup
	
	public boolean getNetwork(Snmp snmp, CommunityTarget comTarget, String oid){
		try{
			respStr = "";
			oidValueStr ="";
			PDU req = new PDU();
    		req.setType(PDU.GET);
			req.add(new VariableBinding(new OID(oid)));
	    	ResponseEvent response = snmp.get(req, comTarget);
	    	if(response == null) {
	    		return false;
	    	}
		    	
	    	PDU pduresponse = response.getResponse();	    	
	    	if(pduresponse == null) {
		    		return false;	    		
		    }    	
		   	respStr = pduresponse.getVariableBindings().firstElement().toString();

	    	if (respStr != null && respStr.contains("=")){
	    		int len = respStr.indexOf("=");	    		
	    		oidValueStr = respStr.substring(len+1, respStr.length());	    		
	    	} else{
	    		return false;
	    	}
		}catch (IOException e){
			writeWarningOutput("Exception thrown while Collecting one of the Network Details");
			return false;
		}
		return true;
	}// getNetwork
	
	public boolean getNASAppliance(Snmp snmp, CommunityTarget comTarget, String oid) throws DellIOException{
		try{
			respStr = "";
			oidValueStr ="";
			PDU req = new PDU();
    		req.setType(PDU.GET);
			req.add(new VariableBinding(new OID(oid)));
	    	ResponseEvent response = snmp.get(req, comTarget);
	    	if(response == null) {
	    		return false;
	    	}
		    	
	    	PDU pduresponse = response.getResponse();	    	
	    	if(pduresponse == null) {
		    		return false;	    		
		    }    	
		   	respStr = pduresponse.getVariableBindings().firstElement().toString();

	    	if (respStr != null && respStr.contains("=")){
	    		int len = respStr.indexOf("=");	    		
	    		oidValueStr = respStr.substring(len+1, respStr.length());	    		
	    	} else{
	    		return false;
	    	}
		}catch (IOException e){
			writeWarningOutput("Exception thrown while Collecting one of the NAS Appliance Details");
			return false;
		}
		return true;
	}// getNASAppliance
	
	public boolean getMgmtIPStatus(Snmp snmp, CommunityTarget comTarget, String oid) throws IOException{
		try{
			respStr = "";
			oidValueStr ="";
			PDU req = new PDU();
    		req.setType(PDU.GET);
			req.add(new VariableBinding(new OID(oid)));
	    	ResponseEvent response = snmp.get(req, comTarget);
	    	if(response == null) {
	    		return false;
	    	}
		    	
	    	PDU pduresponse = response.getResponse();	    	
	    	if(pduresponse == null) {
		    		return false;	    		
		    }    	
		   	respStr = pduresponse.getVariableBindings().firstElement().toString();

	    	if (respStr != null && respStr.contains("=")){
	    		int len = respStr.indexOf("=");	    		
	    		oidValueStr = respStr.substring(len+1, respStr.length());	    		
	    	} else{
	    		return false;
	    	}
		}catch (IOException e){
			writeWarningOutput("Exception thrown while Collecting one of the Network Details");
			return false;
		}
		return true;
	}// getMgmtIPStatus
	
	public boolean getMember(Snmp snmp, CommunityTarget comTarget, String oid) throws DellIOException{
		try{
			respStr = "";
			oidValueStr ="";
			PDU req = new PDU();
    		req.setType(PDU.GET);
			req.add(new VariableBinding(new OID(oid)));
	    	ResponseEvent response = snmp.get(req, comTarget);
	    	if(response == null) {
	    		return false;
	    	}
		    	
	    	PDU pduresponse = response.getResponse();	    	
	    	if(pduresponse == null) {
		    		return false;	    		
		    }    	
		   	respStr = pduresponse.getVariableBindings().firstElement().toString();

	    	if (respStr != null && respStr.contains("=")){
	    		int len = respStr.indexOf("=");	    		
	    		oidValueStr = respStr.substring(len+1, respStr.length());	    		
	    	} else{
	    		return false;
	    	}
		}catch (IOException e){
			writeWarningOutput("Exception thrown while Collecting one of the Member Details");
			return false;
		}
		return true;
	}// getMember
	
	public PDU createPDU(Target target) {
        PDU request = new PDU();
        request.setType(PDU.GETNEXT);
        
        
        return request;
    }
    
    
    public PDU createPDU(MessageProcessingModel target) {
        PDU request = new PDU();
        request.setType(PDU.GETNEXT);
        return request;
    }

    
	@Override
	protected void populateMemberValues() {
		hostname = ldevice.getHostName();
		iSCSIHostName = ((LassoStorageArray) ldevice).getSpAHostName();
		sArrayType = ((LassoStorageArray) ldevice).getSArrayType();
		if (((LassoStorageArray)ldevice).getSpBHostName().length() > 0) {
			communityString = ((LassoStorageArray)ldevice).getSpBHostName();
		} else {
			communityString = lcred.getCommunityString();
		}
		diagnosticsMode = ((LassoStorageArray) ldevice).getDiagnosticsMode();
		if (authenticatePingTest()) {
			username = lcred.getUserId();
			password = lcred.getPassword();
		}		
	}

	public boolean authenticatePingTest(){
		boolean status = false;
		if (!(lcred.getUserId() == null) && !(lcred.getPassword() == null)) {
			if (lcred.getUserId().length() > 0 && lcred.getPassword().length() > 0) {
				status = true;
			}
		}
		return status;
	}
	protected boolean logon() throws IOException {
		boolean validTarget = false;
		groupIP = false;

		writeOutput("Validating the Given IP...");
		
		try {
			validTarget = parseTarget(this.strAddress);
			
			if (!validTarget) {
				return false;
			}
			createSnmpSessionObjects();
			PDU req = new PDU();
			req.setType(PDU.GET);
			String grpIpOid = props.getProperty("GroupIpAddress.oid");
			req.add(new VariableBinding(new OID(grpIpOid)));

			ResponseEvent response = snmp.get(req, comtarget);

			if (response == null) {
				return false;
			}

			PDU pduresponse = response.getResponse();
			if (pduresponse == null) {
				return false;
			}
			
			String targetAddressWithoutPort = targetaddress.toString().split("/")[0];
			
			respStr = pduresponse.getVariableBindings().firstElement().toString();
			if (respStr == null || !respStr.contains("=")) {
				return false;
			}

			int len = respStr.indexOf("=");
			grpIPAddress = respStr.substring(len + 1, respStr.length());
			if (null != grpIPAddress && !grpIPAddress.trim().equalsIgnoreCase("Null")
					&& grpIPAddress.trim().equals(targetAddressWithoutPort))
			{	
				grpIPAddress = grpIPAddress.trim();
				writeOutput("It is a valid Group IP.");
				groupIP = true;
				return true;
			}
			else
			{	
				writeOutput("It is not a valid Group IP.");
			    
			    executeCommonSteps();
			    memIPSet = createSetOfMemIP(memToIPMap);
			     
			    // check for member IP 
			    if(memIPSet.contains(targetAddressWithoutPort))
			    {
			    	writeOutput("It is a valid Member IP.");
			    	return true;
			    }
			    else
			    {
			    	writeOutput("It is not a valid Member IP.");
			    	// check for Network Management IP 
			    	String mgmtIP = getMgmtIP();
			    	if(mgmtIP != null && !mgmtIP.trim().equals("") && mgmtIP.trim().equals(targetAddressWithoutPort))
			    	{
			    		writeOutput("It is a valid Network Management IP.");
			    		groupIP = true;
			    		return true;
			    	}
			    	else
				    {
			    		writeOutput("It is not a valid Network Management IP.");
			            return false;
				    }
			    }
				
			}
		} finally {
			closeSnmpSessionObjects();
		}
	}

	protected void populateFromProperties() {
		promptUserName = trimEnclosingCharacters(props
				.getProperty(ldevice.getSubType().toLowerCase()
						+ ".prompt.username"), "\"");

		promptPassword = trimEnclosingCharacters(props
				.getProperty(ldevice.getSubType().toLowerCase()
						+ ".prompt.password"), "\"");

		promptLoggedin = trimEnclosingCharacters(props
				.getProperty(ldevice.getSubType().toLowerCase()
						+ ".prompt.loggedin"), "\"");

		invalidCmdMesg = trimEnclosingCharacters(props
				.getProperty(ldevice.getSubType().toLowerCase()
						+ ".invalid.command.mesg"), "\"");

		minSupportedFWVersion = getMinSupportedFWVersion();
		
		sshEnabledDevices = listEnabledDevices("ssh.enabled.devices");

		telnetEnabledDevices = listEnabledDevices("telnet.enabled.devices");
	}

	/*
	 * This method obtains the minimum supported firmware version from the
	 * properties, defaulting to 4.3.0.
	 */
	protected String getMinSupportedFWVersion() { 
		String minSupportedFWVersion = props.getProperty("equallogic.MINSUPPORTEDFWVERSION");
		
		if (minSupportedFWVersion == null || minSupportedFWVersion.equals("")) { 
			 minSupportedFWVersion = "4.3.0";
		}
		
		return minSupportedFWVersion.trim();
	}
	
	public boolean advValidate() throws DellIOException {
		try {
			/*
			 * - If SSH is enabled, then use SSH for validation of credentials.
			 * - If SSH is not enabled, then use Telnet for validation of
			 * credentials.
			 */

			try {
				if (HostReachability.isSSHEnabled(hostname)) {
					writeOutput("Device is reachable through SSH");

					useSSH = true;
				}

				if (HostReachability.isTelnetEnabled(hostname)) { 
					writeOutput("Device is reachable through Telnet");

					useTelnet = true;
				}

				if ((useSSH == false) && (useTelnet == false)) {
					setReturnCodeAndWriteErrorOutputAndLogInfo(198);

					return false;
				}

				boolean status = false;

				writeOutput("Validating authentication of " + iSCSIHostName
						+ " with: [" + username + "]");

				if (useSSH) {
					log.info("- Using SSH for validation ...");

					status = logonUsingSsh(iSCSIHostName);
				} else if ((status == false) && (useTelnet)) {
					log.info("- SSH failed. Switching to Telnet...");

					log.info("- Using Telnet for validation ...");

					status = logonUsingTelnet(iSCSIHostName);
				}

				if (status == false) {
					setReturnCodeAndWriteErrorOutputAndLogInfo(199);

					return false;
				}

				/* Validating FTP access of Dell EqualLogic Array */
				FTPClient fClient = LassoFTP.getFTPClientHandle(iSCSIHostName);

				// FTP Access failed!
				if (fClient == null) {
					setReturnCodeAndWriteErrorOutputAndLogInfo(187);

					return false;
				}

				writeOutput("Device is reachable through FTP");

				/* Login FTP */
				boolean ftpStatus = LassoFTP.loginFTP(username, password, fClient);

				if (ftpStatus == false) {
					setReturnCodeAndWriteErrorOutputAndLogInfo(199);

					return false;
				}

				writeOutput("Authentication validation is successful");

				// Giving a pause
				try {
					Thread.sleep(5000);
				} catch (InterruptedException ie) {
				}

				return status;

			} catch (Exception ex) {
				setReturnCodeAndWriteErrorOutputAndLogInfo(199);
				
				return false;
			}
		} finally {
			/* Closing The Telnet and SSH Session */
			if (outPw != null) {
				try {
					// Logout from the Telnet Session
					outPw.println("logout");

					outPw.flush();
				} catch (Exception ex) {
				}
			}

			if ((tc != null) && (tc.isConnected())) {
				try {
					tc.disconnect();
				} catch (Exception ex) {
				}
			}

			if (sshConn != null) {
				try {
					sshConn.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	private boolean logonUsingSsh(String IP) throws IOException {
		/** Create a connection instance */

		sshConn = new Connection(IP);

		boolean isAuthenticated = false;

		/*
		 * Now connect and authenticate
		 */

		try {
			sshConn.connect();
		} catch (IOException connExcep) {
			log
					.error("Error occured while validating with SSH "
							+ connExcep.getMessage());

			return false;
		}

		isAuthenticated = sshConn.authenticateWithPassword(username, password);

		if (isAuthenticated == false) {
			return false;
		}

		usingSsh = true;

		return true;
	}

	private boolean logonUsingTelnet(String IP) throws Exception {
		usingSsh = false;

		tc = new TelnetClient();

		/* Register option handlers */

		try {
			EchoOptionHandler eopt = new EchoOptionHandler(true, true, true,
					true);

			tc.addOptionHandler(eopt);

		}

		catch (InvalidTelnetOptionException e) {
			;
		}

		try {
			tc.connect(IP);

			in = tc.getInputStream();

			out = tc.getOutputStream();

			outPw = new PrintWriter(out);

			ArrayList<String> patterns = new ArrayList<String>();

			patterns.add(promptUserName);

			ArrayList<String> matches = new ArrayList<String>();

			boolean status = readUntil(in, patterns, matches, 180000, null);

			if (status == false) {
				return status;
			}

			outPw.println(username);

			outPw.flush();

			patterns.clear();

			matches.clear();

			patterns.add(promptPassword);

			status = readUntil(in, patterns, matches, 180000, null);

			if (status == false) {
				return status;
			}

			outPw.println(password);

			outPw.flush();

			patterns.clear();

			matches.clear();

			patterns.add(promptLoggedin);

			patterns.add(promptUserName);

			status = readUntil(in, patterns, matches, 180000, null);

			if ((status == false)
					|| (matches.contains(promptUserName) == false)) {
				return status;
			}

		} catch (Exception ex) {
			log.error("Error occured while validating with Telnet "
					+ ex.getMessage());

			return false;
		}

		// Username prompt shown again: authentication failed!
		return false;
	}

	private boolean parseTarget(String strAddress) {
		// try to parse the address
		if ((strAddress != null) && (!strAddress.equals(""))) {
			strAddress += "/" + SnmpConstants.DEFAULT_COMMAND_RESPONDER_PORT;
		} else {
			strAddress = hostname + "/" + SnmpConstants.DEFAULT_COMMAND_RESPONDER_PORT;
		}

		// create a target host object with default settings
		targetaddress = UdpAddress.parse(strAddress);
		if (targetaddress == null) {
			return false;
		}
		return true;
	}

	private void createSnmpSessionObjects() throws IOException {

		if (transport != null && !transport.isListening()) {
			transport.close();
			transport = null;
		}

		boolean newtransport = false;

		if (transport == null) {

			transport = new DefaultUdpTransportMapping();

			transport.listen();

			newtransport = true;

		}

		comtarget = new CommunityTarget();

		if (("").equals(communityString)) {
			// set the default community
			communityString = "public";
		}

		community = new OctetString(communityString);

		comtarget.setCommunity(community);

		comtarget.setVersion(SnmpConstants.version2c);

		comtarget.setAddress(targetaddress);

		comtarget.setRetries(2);

		comtarget.setTimeout(Integer.parseInt(props
				.getProperty("equallogic.snmp.timeout")));

		if (snmp != null && newtransport) {
			snmp.close();
			snmp = null;
		}

		if (snmp == null) {
			// Create Snmp object for sending data to Agent
			snmp = new Snmp(transport);
		}
	}

	private void createSnmpSessionObjectsPerMember() throws IOException {

		if (memberTransport != null) {
			memberTransport.close();
			memberTransport = null;
		}

		memberTransport = new DefaultUdpTransportMapping();

		memberTransport.listen();

		comtarget = new CommunityTarget();

		if (("").equals(communityString)) {

			// set the default community

			communityString = "public";

		}

		community = new OctetString(communityString);

		comtarget.setCommunity(community);

		comtarget.setVersion(SnmpConstants.version2c);

		comtarget.setAddress(targetaddress);

		comtarget.setRetries(2);

		comtarget.setTimeout(Integer.parseInt(props
				.getProperty("equallogic.snmp.timeout")));

		if (snmpPerMember != null) {

			snmpPerMember.close();

			snmpPerMember = null;

		}

		// Create Snmp object for sending data to Agent

		snmpPerMember = new Snmp(memberTransport);
	}

	public void closeSnmpSessionObjects() {
		if (transport != null) {

			try {
				transport.close();
			} catch (IOException e) {
				log.error(e);
			}

			transport = null;

		}

		if (snmp != null) {

			try {
				snmp.close();
			} catch (IOException e) {
				log.error(e);
			}

			snmp = null;

		}
	}

	private void writeColVolumeOutput(String mesg) {
		if (colVolumeLogger == null)
			return;

		colVolumeLogger.severe(mesg);
	}

	private void writeColReplOutput(String mesg) {
		if (colReplLogger == null)
			return;

		colReplLogger.severe(mesg);
	}

	private void writeColGrpOutput(String mesg) {
		if (colGrpLogger == null)
			return;

		colGrpLogger.severe(mesg);
	}

	private void writeColNetworkOutput(String mesg) {
		if (colNetworkLogger == null)
			return;

		colNetworkLogger.severe(mesg);
	}

	private void writeColMemberOutput(String mesg) {
		if (colMemberLogger == null)
			return;

		colMemberLogger.severe(mesg);
	}

	private void writeColApplianceOutput(String mesg) {
		if (colNASApplianceLogger == null)
			return;

		colNASApplianceLogger.severe(mesg);
	}

	private void writeColPoolOutput(String mesg) {
		if (colPoolLogger == null)
			return;

		colPoolLogger.severe(mesg);
	}

	private void writeColEnclosureOutput(String mesg) {
		if (colEnclosureLogger == null)
			return;

		colEnclosureLogger.severe(mesg);
	}

	private void writeColACLOutput(String mesg) {
		if (colACLLogger == null)
			return;

		colACLLogger.severe(mesg);
	}

	private void writeColConnOutput(String mesg) {
		if (colConnLogger == null)
			return;

		colConnLogger.severe(mesg);
	}

	private void writeColDiskOutput(String mesg) {
		if (colDiskLogger == null)
			return;

		colDiskLogger.severe(mesg);
	}

	private void writeColSCOutput(String mesg) {
		if (colSCsLogger == null)
			return;

		colSCsLogger.severe(mesg);
	}

	private void writeColAROutput(String mesg) {
		if (colARsLogger == null)
			return;

		colARsLogger.severe(mesg);
	}

	private void writePingTestResultOutput(String mesg) {
		if (colPingTestLogger == null)
			return;

		colPingTestLogger.severe(mesg);
	}

	/**
	 * This method maps the member ID to the member IP address, both taken
	 * from the IpAddrTable. The key format of the map is memID_portNo
	 * 
	 * @param memID
	 * @param i
	 * @return Map
	 * @throws IOException
	 */
	private Map mapMemIDToIP(String memID, int i) throws IOException {
	
		// Create Snmp Session Objects
		createSnmpSessionObjects();
	
		// Initialize table utils
		tableUtils = new TableUtils(snmp, this);
	
		/*
		 * Providing the main OID i.e. IpAddrTable and the table utils converts
		 * the SnmpTableAPI into OIDAPiS having IPS and child OIDS as the
		 * indices.
		 */
	
		OID[] oidArray = new OID[1];
	
		oidArray[0] = new OID(props.getProperty("IpAddrTable.oid"));
	
		List tableList = tableUtils.getTable(comtarget, oidArray, null, null);
	
		Iterator tlstItr = tableList.iterator();
	
		int subIdx1 = 0;
	
		String itrMemID = "";
	
		String tempOID = "";
	
		for (; tlstItr.hasNext();) {
			event = (TableEvent) tlstItr.next();
	
			subIdx1 = event.getIndex().get(0);
	
			if (subIdx1 != 4) {
				continue;
			} else {
				int[] idxArr = event.getIndex().getValue();
	
				itrMemID = idxArr[1] + "." + idxArr[2]; // 1.2 with garp=1 and
				// member=2
	
				/*
				 * Skip entries that belong to other members
				 */
				if (!(itrMemID.contains(memID))) {
					continue;
				}
	
				memIPAddress = idxArr[3] + "." + idxArr[4] + "." + idxArr[5]
						+ "." + idxArr[6];
	
				tempOID = oidArray[0] + "." + event.getIndex();
	
				boolean isReachable = false;
	
				// Call to common reusable method by passing the current snmp
				// session objects and oid to work with
	
				isReachable = getNetwork(snmp, comtarget, tempOID);
	
				if (isReachable) {
	
					memToIPMap.put(itrMemID + "_" + oidValueStr.trim(),
							memIPAddress);
	
				}
			}
		}
		/*
		 * The same member IP may be stored under several memID_portNo keys
		 */

		return memToIPMap;
	
	}

	/**
	 * Find the role of each port of the member. Only ports with role 1 whose
	 * status is up are kept.
	 * 
	 * @param memID
	 * @return
	 * @throws IOException
	 */
	private Map mapPortRole(String memID) throws IOException {
	
		// Create Snmp Session Objects
	
		createSnmpSessionObjects();
	
		Iterator mapItr = memToIPMap.keySet().iterator();
	
		/*
		 * In a member just iterate through ports of those written in step 1
		 * 
		 * The key format is memID_portNumber
		 * 
		 * There is no need in traversing portRole through all ports of a member
		 */
	
		while (mapItr.hasNext()) {
	
			String deviceIdWithIndex = "";
	
			String ifPortRoleOID = "";
	
			String key = (String) mapItr.next();
	
			if (!(key.startsWith(memID + "_"))) {
				continue;
			}
	
			deviceIdWithIndex = key.replace('_', '.');
	
			ifPortRoleOID = props.getProperty("ifPortRole.oid");
	
			ifPortRoleOID = ifPortRoleOID + "." + deviceIdWithIndex;
	
			boolean isReachable = false;
	
			boolean isPortStatusUp = false;
	
			isReachable = getNetwork(snmp, comtarget, ifPortRoleOID);
	
			if (isReachable) {
	
				if (oidValueStr.trim().equals("1")) {
	
					isPortStatusUp = checkPortStatus(deviceIdWithIndex);
	
					if (isPortStatusUp) {
	
						IPToPortRoleMap.put(memToIPMap.get(key), oidValueStr
								.trim());
	
					}
	
				}
	
			}
	
		}
	
		return IPToPortRoleMap;
	
	}

	/**
	 * Before storing the IP to port information check whether port status is
	 * up.
	 * 
	 * @param memIDWithIndex
	 * @return
	 * @throws IOException
	 */
	private boolean checkPortStatus(String memIDWithIndex) throws IOException {

		// Create Snmp Session Objects

		createSnmpSessionObjects();

		String ifPortStatusIOD = props.getProperty("ifAdminStatus.oid");

		ifPortStatusIOD = ifPortStatusIOD + "." + memIDWithIndex;

		boolean isReachable = false;

		isReachable = getNetwork(snmp, comtarget, ifPortStatusIOD);

		if (isReachable) {

			/*
			 * Port status is up when status code is 1
			 */

			if (oidValueStr.trim().equals("1")) {

				return true;
			}

		}

		return false;

	}

	/**
	 * @throws IOException
	 */
	private void getMemberIDs() throws IOException {
		// Create SNMP session objects
		createSnmpSessionObjects();

		tableUtils = new TableUtils(snmp, this);

		OID[] oidArray = new OID[1];

		oidArray[0] = new OID(props.getProperty("IpAddrTable.oid"));

		List tableList = tableUtils.getTable(comtarget, oidArray, null, null);

		Iterator tlstItr = tableList.iterator();

		int subIdx1 = 0;

		String memID = "";

		/*
		 * LOOP through Member IP address table rows and populate my member IDs
		 */

		for (; tlstItr.hasNext();) {
			event = (TableEvent) tlstItr.next();

			subIdx1 = event.getIndex().get(0);

			if (subIdx1 != 2) {
				continue;
			} else {
				int[] idxArr = event.getIndex().getValue();

				// Construct my member ID

				memID = idxArr[1] + "." + idxArr[2]; // 1.2 with garp=1 and
				// member=2

				if (memID != null) {
					memIDSet.add(memID);
				}
			}

		}

	}

	/**
	 * @return String
	 * @throws IOException
	 */
	private String getMemberID() throws IOException {
		// Create SNMP session objects
		createSnmpSessionObjects();

		tableUtils = new TableUtils(snmp, this);

		OID[] oidArray = new OID[1];

		oidArray[0] = new OID(props.getProperty("IpAddrTable.oid"));

		List tableList = tableUtils.getTable(comtarget, oidArray, null, null);

		Iterator tlstItr = tableList.iterator();

		int subIdx1 = 0;

		String memID = "";

		/*
		 * LOOP through Member IP address table rows and find the member ID of
		 * the device IP
		 */

		String specificMemberIP = "";

		for (; tlstItr.hasNext();) {

			event = (TableEvent) tlstItr.next();

			subIdx1 = event.getIndex().get(0);

			if (subIdx1 != 2) {

				continue;
			} else {

				int[] idxArr = event.getIndex().getValue();

				// Construct the member IP

				specificMemberIP = idxArr[3] + "." + idxArr[4] + "." + idxArr[5]
						+ "." + idxArr[6];

				if ((specificMemberIP != null)
						&& (specificMemberIP.equals(iSCSIHostName))) {

					memID = idxArr[1] + "." + idxArr[2]; // 1.2 with garp=1 and
					// member=2

					if (memID != null) {

						return memID;

					}
				} else {

					continue;

				}

			}

		}

		/*
		 * No member matches the device IP
		 */

		return "";
	}

	/**
	 * Create a set of memIPs from the map of memIDs and mem IPs
	 * 
	 * @param mapMemIDToIP
	 * @return Set
	 */
	private Set createSetOfMemIP(Map mapMemIDToIP) {
		Iterator valSetItr = mapMemIDToIP.values().iterator();

		String memIP = "";

		while (valSetItr.hasNext()) {
			memIP = (String) valSetItr.next();

			memIPSet.add(memIP);
		}

		return memIPSet;

	}

	/**
	 * This method gets the management IP of the array from the eqlWKATable.
	 * The management IP returned is the one whose active and management
	 * statuses are both 1.
	 * 
	 * @return String
	 * @throws IOException
	 */
	private String getMgmtIP() throws IOException {

		// Create Snmp Session Objects

		createSnmpSessionObjects();

		// Initialize table utils

		tableUtils = new TableUtils(snmp, this);

		/*
		 * Providing the main OID i.e. eqlWKATable and the table utils converts
		 * the SnmpTableAPI into OIDAPiS having IPS and child OIDS as the
		 * indices.
		 */

		OID[] oidArray = new OID[1];

		oidArray[0] = new OID(props.getProperty("eqlWKATable.oid"));

		List tableList = tableUtils.getTable(comtarget, oidArray, null, null);

		Iterator tlstItr = tableList.iterator();

		int subIdx1 = 0;

		String activeStatus = "";

		String mgmtStatus = "";

		HashMap<String,String> activeStatusMap = new HashMap<String,String>();

		HashMap<String,String> mgmtStatusMap = new HashMap<String,String>();

		int xIds = 0;

		for (; tlstItr.hasNext();) {
			event = (TableEvent) tlstItr.next();

			subIdx1 = event.getIndex().get(1);

			if (subIdx1 != 2 && subIdx1 != 1) {
				continue;
			}

			xIds = event.getIndex().get(2);

			String xIds2Str = Integer.toString(xIds);

			int isIPV4 = event.getIndex().get(3);

			boolean isReachable = false;

			if (subIdx1 == 1) {

				isReachable = getMgmtIPStatus(snmp, comtarget, oidArray[0] + "."
						+ event.getIndex());

				if (isReachable) {

					activeStatusMap.put(xIds2Str, oidValueStr);

				}

			}

			if (subIdx1 == 2) {

				isReachable = getMgmtIPStatus(snmp, comtarget, oidArray[0] + "."
						+ event.getIndex());

				if (isReachable) {

					mgmtStatusMap.put(xIds2Str, oidValueStr);

				}

			}

			int[] idxArr = event.getIndex().getValue();

			String mgmtIP = null;

			if (isIPV4 == 1) {

				mgmtIP = idxArr[5] + "." + idxArr[6] + "." + idxArr[7] + "."
						+ idxArr[8];

			} else {

				mgmtIP = idxArr[5] + "." + idxArr[6] + "." + idxArr[7] + "."
						+ idxArr[8] + "." + idxArr[9] + "." + idxArr[10] + "."
						+ idxArr[11] + "." + idxArr[12] + "." + idxArr[13] + "."
						+ idxArr[14] + "." + idxArr[15] + "." + idxArr[16] + "."
						+ idxArr[17] + "." + idxArr[18] + "." + idxArr[19] + "."
						+ idxArr[20];
			}

			if ((activeStatusMap.containsKey(xIds2Str))
					&& (mgmtStatusMap.containsKey(xIds2Str)) && (mgmtIP != null)) {

				if ((activeStatusMap.get(xIds2Str).trim().equals("1"))
						&& (mgmtStatusMap.get(xIds2Str).trim().equals("1"))) {

					return mgmtIP;
				}

			}

		}
		return "";
	}

	/**
	 * This method gets the management gateway of the array from the GroupTable
	 * 
	 * @return String
	 * @throws IOException
	 */
	private String getMgmtGateway() throws IOException {

		// Create Snmp Session Objects

		createSnmpSessionObjects();

		// Initialize table utils

		tableUtils = new TableUtils(snmp, this);

		/*
		 * Providing the main OID i.e. GroupTable and the table utils converts
		 * the SnmpTableAPI into OIDAPiS having coulumns and child OIDs as the
		 * indices.
		 */

		OID[] oidArray = new OID[1];

		oidArray[0] = new OID(props.getProperty("GroupTable.oid"));

		List tableList = tableUtils.getTable(comtarget, oidArray, null, null);

		Iterator tlstItr = tableList.iterator();

		int subIdx1 = 0;

		HashMap<String,String> addrTypeMap = new HashMap<String,String>();

		HashMap<String,String> addrMap = new HashMap<String,String>();

		int xIds = 0;

		for (; tlstItr.hasNext();) {
			event = (TableEvent) tlstItr.next();

			subIdx1 = event.getIndex().get(1);

			if (subIdx1 != 51 && subIdx1 != 52) {
				continue;
			}

			xIds = event.getIndex().get(2);

			String xIds2Str = Integer.toString(xIds);

			boolean isReachable = false;

			if (subIdx1 == 51) {

				isReachable = getMgmtIPStatus(snmp, comtarget, oidArray[0] + "."
						+ event.getIndex());

				if (isReachable) {

					addrTypeMap.put(xIds2Str, oidValueStr);

				}

			}

			if (subIdx1 == 52) {

				isReachable = getMgmtIPStatus(snmp, comtarget, oidArray[0] + "."
						+ event.getIndex());

				if (isReachable) {

					addrMap.put(xIds2Str, oidValueStr);

				}

			}

			if ((addrTypeMap.containsKey(xIds2Str))
					&& (addrMap.containsKey(xIds2Str))) {

				if (addrTypeMap.get(xIds2Str).trim().equals("1")) {

					String[] gatewayHex = addrMap.get(xIds2Str).split(":");

					String gateway = "";

					for (int count = 0; count < 4; count++) {

						gateway += Integer.parseInt(
								gatewayHex[count].replaceAll(" ", ""), 16);

						if (count != 3) {

							gateway += ".";
						}
					}
					return gateway;
				
				}
			
			}
		
		}
	
		return "";
	}

    /**
     * Gets the server list.
     *
     * @param serverTableName the server table name
     * @param addrTypeParam the addr type param
     * @param addrParam the addr param
     * @return the server list
     * @throws IOException Signals that an I/O exception has occurred.
     */
    @SuppressWarnings("unchecked")	//TableUtils.getTable() is not generic, hence the unchecked cast warning.
    private ArrayList<String> getServerList(String serverTableName, int addrTypeParam, int addrParam ) throws IOException {

        createSnmpSessionObjects();
        tableUtils = new TableUtils(snmp, this);

        OID[] oidArray = new OID[1];
        oidArray[0]= new OID(props.getProperty(serverTableName));
        List tableList = tableUtils.getTable(comtarget, oidArray, null, null);

        // parsing responses
        Iterator tlstItr = tableList.iterator();
        // Maps to associate subindices with indices
        HashMap<String,String> addrTypeMap = new HashMap<String,String>();
        HashMap<String,String> addrMap = new HashMap<String,String>();
        // Table of servers
        // Destination IPs may repeat themselves, hence a list
        ArrayList<String> serverTable=new ArrayList<String>();

        while (tlstItr.hasNext()) {
            event = (TableEvent) tlstItr.next();
            int subIdx1 =	event.getIndex().get(1);
            if(subIdx1 == addrTypeParam || subIdx1 == addrParam){
                int xIs = event.getIndex().get(3);
                String xIsString = Integer.toString(xIs);
                if ( subIdx1 == addrTypeParam ){
                    if(getMgmtIPStatus(snmp, comtarget, oidArray[0].toString()+"."+event.getIndex().toString())) {
                        addrTypeMap.put(xIsString, oidValueStr);
                    }
                }
                if ( subIdx1 == addrParam ){
                    if(getMgmtIPStatus(snmp, comtarget, oidArray[0].toString()+"."+event.getIndex().toString())) {
                        addrMap.put(xIsString, oidValueStr);
                    }
                }
                //Iterating through the xIsString:addrType Map and xIsString:addr Map
                // getting the IP address
                if(addrTypeMap.containsKey(xIsString) && addrMap.containsKey(xIsString)){
                    if (addrTypeMap.get(xIsString).trim().equals("1")){
                        String addr = parseIP(addrMap.get(xIsString),4);
                        serverTable.add(addr);
                    }
                    else if (addrTypeMap.get(xIsString).trim().equals("2")){
                        String addr = parseIP(addrMap.get(xIsString),16);
                        serverTable.add(addr);
                    }
                }
            }
        }
        return serverTable;
    }

    /**
     * Gets the list of alert e-mail addresses.
     *
     * @param alertEmailTableName the alert e-mail table name
     * @return the alert e-mail addresses
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private ArrayList<String> getAlertEmailList(String alertEmailTableName) throws IOException {

        createSnmpSessionObjects();
        tableUtils = new TableUtils(snmp, this);

        OID[] oidArray = new OID[1];
        oidArray[0] = new OID(props.getProperty(alertEmailTableName));

        List tableList = tableUtils.getTable(comtarget, oidArray, null, null);

        Iterator tlstItr = tableList.iterator();
        ArrayList<String> alertEmailTable = new ArrayList<String>();

        while (tlstItr.hasNext()) {
            event = (TableEvent) tlstItr.next();
            VariableBinding[] vb = event.getColumns();
            Variable emailAddress = vb[0].getVariable();
            alertEmailTable.add(emailAddress.toString());
        }
        return alertEmailTable;
    }

    /**
     * Execute common steps.
     *
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void executeCommonSteps() throws IOException{

        int i = 0;
        String memID="";
        /* Get the list of all member Ids*/
        getMemberIDs();
        Iterator memIDItr = memIDSet.iterator();
        while(memIDItr.hasNext()){
            {
                i=1;
                memID = (String)memIDItr.next();
                memToIPMap = mapMemIDToIP(memID, i);
                IPToPortRoleMap = mapPortRole(memID);
            }
        }
    }

    /**
     * Parses the ip.
     *
     * @param hexString the hex string
     * @param limit the limit
     * @return the string
     */
    private String parseIP(String hexString,int limit){
        String[] addrHex = hexString.split(":");
        String addr = "";
        for (int count=0; count < limit; count++){
            addr += Integer.parseInt(addrHex[count].replaceAll(" ", ""), 16);
            if (count != 3){
                addr += ".";
            }
        }
        return addr;
    }

    /**
     * Creates the list of members.
     *
     * @return ArrayList<String>
     */
    @SuppressWarnings("unchecked")
    private ArrayList createTheListOfMembers(){
        String chosenRandomMemberIP = null;
        ArrayList tempAdvIPList = new ArrayList<String>();
        Iterator memIDIterator = memIDSet.iterator();
        while(memIDIterator.hasNext()){
            String memID = (String)memIDIterator.next();
            Iterator memIDKeysIterator = memToIPMap.keySet().iterator();
            boolean foundMgmt = false;
            while (memIDKeysIterator.hasNext()){
                String memIDAppWithNumber = (String)memIDKeysIterator.next();
                if(memIDAppWithNumber.startsWith(memID)){
                    if(IPToPortRoleMap.get(memToIPMap.get(memIDAppWithNumber)) == null){
                        chosenRandomMemberIP = (String)memToIPMap.get(memIDAppWithNumber);
                    }
                    else{
                        if(bUseMgmtIP == true){
                            tempAdvIPList.add(memToIPMap.get(memIDAppWithNumber));
                            foundMgmt = true;
                            break;
                        }
                    }
                }
            }
            if(foundMgmt == false){
                tempAdvIPList.add(chosenRandomMemberIP);
            }
        }
        return tempAdvIPList;
    }

    /**
     * Find lead member id.
     *
     * @param buf the buf
     * @return String
     */
    private String findLeadMemberId(StringBuffer buf){
        String leadMemberId = "";
        if (null != buf) {
            Pattern leadMemberIdPattern = Pattern.compile("Leader.*id\\[(\\d+)]");
            Matcher matcher = leadMemberIdPattern.matcher(buf.toString());
            if (matcher.find()) {
                String[] leadMemberIdLine = matcher.group().split("\\sid\\[");
                if (leadMemberIdLine.length > 1) {
                    String[] leadMemberIdSub = leadMemberIdLine[1].split("]");
                    if (leadMemberIdSub.length > 0) {
                        leadMemberId = leadMemberIdSub[0];
                    }
                }
            }
        }
        return leadMemberId;
    }

    /**
     * Find lead member device id.
     *
     * @param buf the buf
     * @param leadMemberId the lead member id
     * @return String
     */
    private String findLeadMemberDeviceId(StringBuffer buf, String leadMemberId){
        String leadMemberDeviceId = "";
        if (null != buf) {
            Pattern leadMemberDeviceIdPattern = Pattern.compile("db\\[(\\d+)],\\sid\\[" + leadMemberId + "]");
            Matcher matcher = leadMemberDeviceIdPattern.matcher(buf.toString());
            if (matcher.find()) {
                String[] leadMemberDeviceIdLine = matcher.group().split("db\\[");
                if (leadMemberDeviceIdLine.length > 1) {
                    String[] leadMemberDeviceIdSub = leadMemberDeviceIdLine[1].split("]");
                    if (leadMemberDeviceIdSub.length > 0) {
                        leadMemberDeviceId = leadMemberDeviceIdSub[0];
                    }
                }
            }
        }
        return leadMemberDeviceId;
    }

    /**
     * Find lead member ip.
     *
     * @param leadMemberDeviceId the lead member device id
     * @return String
     */
    @SuppressWarnings("unchecked")
    private String findLeadMemberIP(String leadMemberDeviceId){
        String leadMemberIP = "";
        try{
            // Check if the leader member is already in our member device ID list which has mgmt IPs
            if(!checkIfLeadMemberIsAlreadyInMemIDSet(leadMemberDeviceId)){
                memIDSet.clear();
                memIDSet.add(leadMemberDeviceId);
                //Get data about the Lead memberdeviceID
                memToIPMap.clear();
                memToIPMap = mapMemIDToIP(leadMemberDeviceId, 1);

                memIDSet.clear();
                memIDSet.add(getMemberDeviceId());
                //Checking for interface properties (data ports or mgmt ports?)
                IPToPortRoleMap.clear();
                IPToPortRoleMap = mapPortRole(getMemberDeviceId());

                ArrayList arrayListIP = createTheListOfMembers();
                if(!arrayListIP.isEmpty()){
                    leadMemberIP = (String)arrayListIP.get(0);
                }
            }
        }
        catch(IOException ioe){}
        return leadMemberIP;
    }

    /**
     * Gets the member device id.
     *
     * @return String
     */
    @SuppressWarnings("unchecked")
    private String getMemberDeviceId(){
        String memberDeviceIdAppendWithNum = "";
        if(!memToIPMap.isEmpty()){
            Set keyIPMap =  memToIPMap.keySet();
            Iterator it = keyIPMap.iterator();
            if(it.hasNext()){
                memberDeviceIdAppendWithNum = (String)it.next();
            }
            String[] memberDeviceId = memberDeviceIdAppendWithNum.split("_");
            if(memberDeviceId.length > 0){
                return memberDeviceId[0];
            }
        }
        return "";
    }

    /**
     * Check if lead member is already in mem id set.
     *
     * @param leadMemberDeviceId the lead member device id
     * @return boolean
     */
    private boolean checkIfLeadMemberIsAlreadyInMemIDSet(String leadMemberDeviceId){
        try{
            if(groupIP == true){
                return false;
            }
            else{
                if(getMemberID().contains(leadMemberDeviceId)){
                    return true;
                }else{
                    return false;
                }
            }
        }
        catch (Exception e) {
            writeOutput("Error occurred while checking if the user provided the lead member details");
        }
        return false;
    }

    /*
    * @param key.  VolumeMember index and volume index (VolumeMember,Volume)
    * @Method name: fillStoragePoolHM
    * @param hmPoolIndex.  Storage Pool index number and VolumeMember Index (volume,poolIndex)
    * @param data type = String
    * @description : populates a Hashmap with key=(VolumeMemberIndex,VolumeIndex) and value = storage pool
    * @access: private
    * @return Type : Void
    */
    private void fillStoragePoolHM(String key, Map hmPoolIndex) throws DellIOException{
        try {
            PDU req = new PDU ();
            req.setType(PDU.GET);
            ResponseEvent response = snmp.get(req, comtarget);
            String oidVolPool = props.getProperty("StoragePoolName.oid");
            String lastElStr = hmPoolIndex.get(key).toString().trim();
            req.add(new VariableBinding (new OID(oidVolPool + ".1" +"."+lastElStr)));
            ResponseEvent responseVolPool = snmp.get(req, comtarget);
            if(response != null)  {
                PDU volpduresponse = responseVolPool.getResponse();
                if (volpduresponse !=null && !volpduresponse.getVariableBindings().isEmpty()){
                    respStr = volpduresponse.getVariableBindings().lastElement().toString();
                    if (respStr!=null && respStr.contains("=")){
                        int leng = respStr.indexOf("=");
                        oidValueStr = respStr.substring(leng+1, respStr.length());
                        String volPoolIndexKeyStr = key.toString();
                        poolHM.put(volPoolIndexKeyStr, oidValueStr);
                    }
                }
            }
        }
        catch (Exception e) {
            writeOutput("Error occurred while getting storage pool for volume " + e.getMessage());
        }
    }

    private String getOIDValue(String oid,String index) throws DellIOException{
        try {
            PDU req = new PDU ();
            req.setType(PDU.GET);
            ResponseEvent response = snmp.get(req, comtarget);
            String oidNumber = props.getProperty(oid);
            req.add(new VariableBinding (new OID(oidNumber.trim()+index)));
            ResponseEvent responseVolume = snmp.get(req, comtarget);
            if(response != null)  {
                PDU volpduresponse = responseVolume.getResponse();
                if (volpduresponse !=null && !volpduresponse.getVariableBindings().isEmpty()){
                    respStr = volpduresponse.getVariableBindings().lastElement().toString();
                    if (respStr!=null && respStr.contains("=")){
                        int leng = respStr.indexOf("=");
                        oidValueStr = respStr.substring(leng+1, respStr.length());
                    }
                    else{
                        return "";
                    }
                }
                else{
                    return "";
                }
            }
            else{
                return "";
            }
        }
        catch (Exception e) {
            writeOutput("Error occurred while getting Sync Replication attributes." + e.getMessage());
            return "";
        }
        return oidValueStr;
    }
    /**
     *
    * @Method name: convertSecondstoDate
    * @param seconds.  data type = long
    * @description : converts the incoming seconds value to the mentioned format. On error, return empty string
    * @access: private
    * @return Type : String
    */
    private String convertSecondstoDate(long seconds){
        try{
            long millis = seconds*1000;
            Date date = new java.util.Date(millis);
            SimpleDateFormat sdf= new java.text.SimpleDateFormat("dd MMM yyyy hh:mm:ss zzz", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(date);
        }
        catch(Exception e)
        {
            writeOutput("Error occurred while converting seconds to date. " +e.getMessage());
        }
        return "";
    }

    /**
     *
     * @Method name : getVolumeSyncState
     * @param volume index. data type = String
     * @description : returns the synchronization status of the volume
     * @access: public
     * @return Type : String
     */
    public String getVolumeSyncState(String volumeIndex) throws DellIOException{
        try {
            String volumeSyncState="";
            //-----------------for volumeSyncMemberID---------------
            String volumeSyncMemberID = getOIDValue("VolumeSyncRepMemberID.oid", volumeIndex);
            //-----------------for volumeSyncRepIndex--------------
            String volumeSyncRepIndex = getOIDValue("VolumeSyncRepIndex.oid", volumeIndex);
            String indexToBeAppended = "."+volumeSyncMemberID.trim()+"."+ volumeSyncRepIndex.trim();

            String VolumeMemberId = getOIDValue("VolumeActiveSyncMember.oid", indexToBeAppended);

            //-------------------for volumeIndex----------------
            String volumeIndexNew = getOIDValue("VolumeActiveIndex.oid", indexToBeAppended);

            String activeVolIndex =  "."+VolumeMemberId.trim()+"."+volumeIndexNew.trim();

            if(activeVolIndex.equals(volumeIndex)){
                volumeSyncState  = getOIDValue("volumeSyncState.oid", indexToBeAppended);
            }
            else{
                volumeSyncState  = "";
            }
            return volumeSyncState;
        }
        catch (Exception e) {
            writeOutput("Error occurred while collecting volume sync status. " +e.getMessage());
        }
        return "";
    }

    /**
     * Creates the list of members.
     *
     * @return HashMap<String,String>
     */
    @SuppressWarnings("unchecked")
    private HashMap<String,String> createTheListOfMembersHavingMemID(){
        String chosenRandomMemberIP = null;
        String memberwithIndex = null;
        String memIDAppWithNumber = null;
        HashMap<String,String> tempAdvIPList = new HashMap<String,String> ();
        Iterator memIDIterator = memIDSet.iterator();
        while(memIDIterator.hasNext()){
            String memID = (String)memIDIterator.next();
            Iterator memIDKeysIterator = memToIPMap.keySet().iterator();
            boolean foundMgmt = false;
            while (memIDKeysIterator.hasNext()){
                memIDAppWithNumber = (String)memIDKeysIterator.next();
                if (memIDAppWithNumber.startsWith(memID)){
                    if(IPToPortRoleMap.get(memToIPMap.get(memIDAppWithNumber)) == null){
                        try{
                            memberwithIndex=memIDAppWithNumber.replace('_', '.');

                            boolean status = checkPortStatus(memberwithIndex);
                            if(status)
                            {
                                chosenRandomMemberIP = (String)memToIPMap.get(memIDAppWithNumber);
                            }
                        }
                        catch(IOException ioe)
                        {
                            writeOutput("Error occurred while getting member IP. " +ioe.getMessage());
                        }
                    }
                    else{
                        tempAdvIPList.put(memID,(String)memToIPMap.get(memIDAppWithNumber));
                        foundMgmt = true;
                        break;
                    }
                }
            }
            if(foundMgmt == false){
                tempAdvIPList.put(memID,chosenRandomMemberIP);
            }
        }
        return tempAdvIPList;
    }

    /**
    * @Method name: getLldpStateString
    * @description : Get LLDP state string from lldp state number
    * @access: private
    * @return Type : String
    */
    private String getLldpStateString(String value) {
        String lldpState = value;

        try {
            int val = Integer.parseInt(value);

            switch(val) {
            case 0:
                lldpState = "off";
                break;
            case 1:
                lldpState = "noPeer";
                break;
            case 2:
                lldpState = "active";
                break;
            case 3:
                lldpState = "multiplePeers";
                break;
            default:
                break;
            }
        }
        catch(NumberFormatException e) {
            lldpState = value;
        }

        return lldpState;
    }

    /**
     * Get LLDP Remote Chassis ID subtype
    * @Method name: getLldpRemChassisIDString
    * @description : Get LLDP Remote Chassis ID string from number
    * @access: private
    * @return Type : String
     */
    private String getLldpRemChassisIDString(String value) {
        String lldpRemChassisID = value;

        try {
            int val = Integer.parseInt(value);

            switch(val) {
            case 1:
                lldpRemChassisID = "chassisCompenent";
                break;
            case 2:
                lldpRemChassisID = "interfaceAlias";
                break;
            case 3:
                lldpRemChassisID = "portComponent";
                break;
            case 4:
                //macAddress(4),
                lldpRemChassisID = "macAddress";
                break;
            case 5:
                //networkAddress(5),
                lldpRemChassisID = "networkAddress";
                break;
            case 6:
                //interfaceName(6),
                lldpRemChassisID = "interfaceName";
                break;
            case 7:
                //local(7)
                lldpRemChassisID = "local";
                break;
            default:
                break;
            }
        }
        catch(NumberFormatException e) {
            lldpRemChassisID = value;
        }

        return lldpRemChassisID;
    }

    private String GetOperStatCompression(String OperStatCompression){
        String OperStatus= "";
        if(OperStatCompression != null && !OperStatCompression.trim().equalsIgnoreCase("Null")
                && !OperStatCompression.trim().equalsIgnoreCase("noSuchObject")){
            if(OperStatCompression.trim().equals("0")){
                OperStatus = "disabled";
            }
            else if(OperStatCompression.trim().equals("1")){
                OperStatus = "enabled";
            }
            else if(OperStatCompression.trim().equals("2")){
                OperStatus = "paused";
            }
            else if(OperStatCompression.trim().equals("3")){
                OperStatus = "no-capable-hardware";
            }
            else if(OperStatCompression.trim().equals("4")){
                OperStatus = "no-capable-raid";
            }
            else if(OperStatCompression.trim().equals("5")){
                OperStatus = "unknown";
            }

        }
        return OperStatus;
    }

    /**
     * The clean up function executed for cleaning data.
     */
    @Override
    public void cleanUpCollection() {

        writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");

        closeDefaultLoggerHandler();
        closeLogHandler(this.colACLLogger);
        closeLogHandler(this.colARsLogger);
        closeLogHandler(this.colARsLogger);
        closeLogHandler(this.colConnLogger);
        closeLogHandler(this.colDiskLogger);
        closeLogHandler(this.colEnclosureLogger);
        closeLogHandler(this.colGrpLogger);
        closeLogHandler(this.colMemberLogger);
        closeLogHandler(this.colNASApplianceLogger);
        closeLogHandler(this.colNetworkLogger);
        closeLogHandler(this.colPingTestLogger);
        closeLogHandler(this.colPoolLogger);
        closeLogHandler(this.colReplLogger);
        closeLogHandler(this.colSCsLogger);
        closeLogHandler(this.colVolumeLogger);
        closeSnmpSessionObjects();
        CollectionSessionManager.getInstance().purgeHostFromSession(this.iSCSIHostName, this.ldevice.getSubType());
    }


    /**
     * Retrieves an SNMP table. Column OIDs are to be given in the
     * order in which they are provided by the agent
     * @return ArrayList<String[]> one array of column values per row
     */

    private ArrayList<String[]> getTableData(List<OID> columnOids) {
        ArrayList<String[]> rows = new ArrayList<String[]>();

        try {
            createSnmpSessionObjects();
            TableUtils tableUtils = new TableUtils(snmp, this);
            OID[] oidArray = columnOids.toArray(new OID[0]);
            List tableList = tableUtils.getTable(comtarget, oidArray, null, null);

            Iterator tableIterator = tableList.iterator();
            String output="";
            while (tableIterator.hasNext()) {
                String[] columnValues = new String[columnOids.size()];
                TableEvent tableEvent = (TableEvent) tableIterator.next();
                VariableBinding[] varBindingArrays = tableEvent.getColumns();
                if (varBindingArrays == null) {
                    continue;
                }
                for(int i=0; i< varBindingArrays.length; i++) {
                    columnValues[i]="";
                    VariableBinding varBinding = varBindingArrays[i];
                    if (varBinding == null ) {
                        continue;
                    }
                    columnValues[i]= varBinding.toValueString();
                }
                rows.add(columnValues);
            }
        } catch (Exception e){
            log.error(e);
        } finally {
            closeSnmpSessionObjects();
        }
        return rows;
    }

    /**
     * Convert the string to Integer object without throwing an exception.
     * @param value
     * @return Integer or null
     */
    public Integer convertToInteger(String value) {
        Integer returnValue = null;
        if (!isNullOrEmpty(value)) {
            try {
                returnValue = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                log.debug("NumberFormatException while converting to Integer.");
            }
        }
        return returnValue;
    }

    /**
     * Convert seconds to date
     *
     * @param seconds number of seconds
     *
     * @return the date formatted
     */
    public String convertSecondsToDate(String seconds) {
        Long secondsInLong = null;

        try {
            if (!isNullOrEmpty(seconds))
                secondsInLong = Long.parseLong(seconds);
        } catch (NumberFormatException e) {
            log.debug("NumberFormatException while converting to Long.");
        }

        if (secondsInLong != null && secondsInLong > 0) {
            return convertSecondstoDate(secondsInLong);
        }

        return "";
    }

    /**
     * Tests, if a String is null or empty.
     *
     * @param value
     * @return true or false
     */
    private boolean isNullOrEmpty(String value) {
        return (value == null || value.isEmpty());
    }
}
