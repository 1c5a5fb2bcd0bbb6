package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.logger.LassoLogger;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.PDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

public class IscsiStorageCollector extends BaseCollector implements PDUFactory  {

	private Logger colVolumeLogger;
	private CommunityTarget comtarget;

	private PDU request;
	private Snmp snmp;
	private TableUtils tableUtils;

	private TableEvent event;

	private Map[] arrayOfHM = new HashMap[40];

	private Iterator volNameKeysItr;
	private String respStr;
	private String oidValueStr;
	
	private int deviceId;

	private Map poolHM = new HashMap();
	
	private Map<String, String> volumeIndexNameMap = new HashMap<String, String>();

	private static final LassoLogger log =  new LassoLogger(
			IscsiStorageCollector.class);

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

}
