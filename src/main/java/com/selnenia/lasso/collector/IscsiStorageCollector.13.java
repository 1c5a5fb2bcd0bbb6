package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.PDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

public class IscsiStorageCollector extends BaseCollector implements PDUFactory {

    private CommunityTarget comtarget;
    private PDU request;
    private Snmp snmp;
    private TableUtils tableUtils;
    private TableEvent event;
    private Map[] arrayOfHM = new HashMap[40];
    private String respStr;
    private String oidValueStr;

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
}
