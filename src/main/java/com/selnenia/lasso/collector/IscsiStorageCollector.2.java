package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.model.EQLAccessRulesModel;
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

public class IscsiStorageCollector extends BaseCollector implements PDUFactory {
	private Logger colSCsLogger, colARsLogger;

	private CommunityTarget comtarget;
	private PDU request;
	private Snmp snmp;
	private TableUtils tableUtils;
	private TableEvent event;

	private Map[] arrayOfHM = new HashMap[40];
	private Iterator scNameKeysItr, arNameKeysItr;
	private String respStr;
	private String oidValueStr;

	
	private int deviceId;
	private Map poolHM = new HashMap();
	private Map<String, String> volumeIndexNameMap = new HashMap<String, String>();

	private static final LassoLogger log = new LassoLogger(IscsiStorageCollector.class);
	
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
}
