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
	private Logger colPoolLogger;
	private CommunityTarget comtarget;
	private PDU request;
	private Snmp snmp;
	private TableUtils tableUtils;
	private TableEvent event;

	private Map[] arrayOfHM = new HashMap[40];

	private Iterator volNameKeysItr;
	private String respStr;
	private String oidValueStr;

	private String poolName;
	private int deviceId;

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



}
