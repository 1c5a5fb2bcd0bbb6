package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.logger.LassoLogger;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.PDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

public class IscsiStorageCollector extends BaseCollector implements PDUFactory
{
	private String oidValueStr;
	private Snmp snmp;
	private CommunityTarget comtarget;
	private TableUtils tableUtils;
	private PDU request;
	private String respStr;
	private TableEvent event;
	private Map memToIPMap = new Hashtable();	
	private boolean bUseMgmtIP = true;
	private static final LassoLogger log = new LassoLogger(
			IscsiStorageCollector.class);
	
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

	
}
