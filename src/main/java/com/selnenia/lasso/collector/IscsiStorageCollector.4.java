package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.INetAddressUtil;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;
import org.snmp4j.util.PDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

public class IscsiStorageCollector extends BaseCollector implements PDUFactory {

    private Logger colGrpLogger;
    private CommunityTarget comtarget;
    private PDU request;
    private Snmp snmp;
    private TableUtils tableUtils;
    private TableEvent event;
    private String respStr;
    private String oidValueStr;
    private String grpIPAddress;
    private static final LassoLogger log = new LassoLogger(IscsiStorageCollector.class);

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
}
