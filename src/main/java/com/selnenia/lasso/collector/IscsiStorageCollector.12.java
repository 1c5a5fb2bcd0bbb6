package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.logger.LassoLogger;
import java.io.IOException;
import java.util.ArrayList;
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

/**
 * Collector class for collecting info of the ISCSI array
 *
 */
public class IscsiStorageCollector extends BaseCollector implements PDUFactory{
	//Loggers
	private Logger colDiskLogger, colReplLogger, colNASApplianceLogger;
	
	//SNMP Objects
	private CommunityTarget comtarget;
	private PDU request;
	private Snmp snmp;
	
	//TableUtils and other variable initialization
	private TableUtils tableUtils;
	private TableEvent event;
	private Map[] arrayOfHM = new HashMap[40];
	private Iterator volNameKeysItr, replNameKeysItr;
	private String respStr, oidValueStr;
	private int deviceId;

	private static final LassoLogger log = new LassoLogger(IscsiStorageCollector.class);
	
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


}
