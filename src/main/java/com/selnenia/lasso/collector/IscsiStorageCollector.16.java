package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.HostReachability;
import com.selnenia.util.LassoFTP;
import com.trilead.ssh2.Connection;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.telnet.EchoOptionHandler;
import org.apache.commons.net.telnet.InvalidTelnetOptionException;
import org.apache.commons.net.telnet.TelnetClient;
import org.snmp4j.CommunityTarget;
import org.snmp4j.Snmp;
import org.snmp4j.TransportMapping;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.PDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

public class IscsiStorageCollector extends BaseCollector implements PDUFactory {
	/* Properties of EQL objects */
	private String iSCSIHostName;

	private String communityString;

	/*각각의 Logger 선언부 */
	private Logger colVolumeLogger;

	private Logger colGrpLogger;

	private Logger colMemberLogger;

	private Logger colPoolLogger;

	private Logger colEnclosureLogger;

	private Logger colNetworkLogger;

	private Logger colACLLogger;

	private Logger colDiskLogger;

	private Logger colReplLogger;

	private Logger colConnLogger;

	private Logger colPingTestLogger;

	private Logger colNASApplianceLogger;

	private Logger colSCsLogger;

	private Logger colARsLogger;

	private Address targetaddress;

	private TransportMapping transport;

	private TransportMapping memberTransport;

	private CommunityTarget comtarget;

	private OctetString community;

	private Snmp snmp;

	private Snmp snmpPerMember;

	private TableUtils tableUtils;

	private TableEvent event;

	private String oidValueStr;

	private String memIPAddress;

	private Map memToIPMap = new Hashtable();

	private Set memIDSet = new HashSet();

	private Set memIPSet = new HashSet();

	private Map IPToPortRoleMap = new Hashtable();

	private Connection sshConn = null;

	/* SSH Access for EqualLogic configuration */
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
	
	private String minSupportedFWVersion;

	private boolean useSSH = false;

	private boolean useTelnet = false;

	private static final LassoLogger log = new LassoLogger(
			IscsiStorageCollector.class);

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
			strAddress += "/" + SnmpConstants.DEFAULT_PORT;
		} else {
			strAddress = hostname + "/" + SnmpConstants.DEFAULT_PORT;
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

}
