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

public class IscsiStorageCollector extends BaseCollector implements PDUFactory {

	private Logger colEnclosureLogger;
	private Logger colACLLogger;
	private CommunityTarget comtarget;
	private PDU request;
	private Snmp snmp;
	private TableUtils tableUtils;
	private TableEvent event;
	private Map[] arrayOfHM = new HashMap[40];
	private Iterator volNameKeysItr;
	private Iterator encSNItr;
	private String respStr;
	private String oidValueStr;
	private int deviceId;
	private Map poolHM = new HashMap();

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

}
