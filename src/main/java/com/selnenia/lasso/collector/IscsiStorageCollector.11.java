package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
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
 * Collector that walks the iSCSI volume, connection and session tables over
 * SNMP, builds lookup maps from the results, and writes the connection report
 * to a log.
 */
public class IscsiStorageCollector extends BaseCollector implements PDUFactory {

    /** The collection connection logger. */
    private Logger colConnLogger;
    
    /** Snmp session object. */
    private Snmp snmp;

    /** CommunityTarget object. */
    private CommunityTarget comtarget;

  	/** PDU object. */
    private PDU request;

    /** TableUtils object. */
    private TableUtils tableUtils;

    /** Current table event. */
    private TableEvent event;

    /** HashMap array object*/
    private Map[] arrayOfHM=new HashMap[40];

 	/** Iterator object. */
 	private Iterator volNameKeysItr;

    /** Response string. */
	private String respStr;

	/** OID value string. */
	private String oidValueStr;

	/** Device Id. */
	private int deviceId;

	/** StoragePool Hashmap.*/
	private Map poolHM=new HashMap();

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
}
