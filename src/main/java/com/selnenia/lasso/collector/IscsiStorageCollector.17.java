package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.logger.LassoLogger;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.PDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

public class IscsiStorageCollector extends BaseCollector implements PDUFactory{

    private String iSCSIHostName;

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

    private CommunityTarget comtarget;
    private Snmp snmp;
    private TableUtils tableUtils;
    private TableEvent event;
    private String respStr;
    private String oidValueStr;
    private Map memToIPMap = new Hashtable();
    private Set memIDSet = new HashSet();
    private Map IPToPortRoleMap = new Hashtable();
    private boolean groupIP;
    private boolean bUseMgmtIP = true;
    private Map poolHM = new HashMap();

    private static final LassoLogger log = new LassoLogger(IscsiStorageCollector.class);

    /**
     * Gets the server list.
     *
     * @param serverTableName the server table name
     * @param addrTypeParam the addr type param
     * @param addrParam the addr param
     * @return the server list
     * @throws IOException Signals that an I/O exception has occurred.
     */
    @SuppressWarnings("unchecked")	//TableUtils.getTable() is not generic, hence the unchecked cast warning.
    private ArrayList<String> getServerList(String serverTableName, int addrTypeParam, int addrParam ) throws IOException {

        createSnmpSessionObjects();
        tableUtils = new TableUtils(snmp, this);

        OID[] oidArray = new OID[1];
        oidArray[0]= new OID(props.getProperty(serverTableName));
        List tableList = tableUtils.getTable(comtarget, oidArray, null, null);

        // parsing responses
        Iterator tlstItr = tableList.iterator();
        // Maps to associate subindices with indices
        HashMap<String,String> addrTypeMap = new HashMap<String,String>();
        HashMap<String,String> addrMap = new HashMap<String,String>();
        // Table of servers
        // Destination IPs may repeat themselves, hence a list
        ArrayList<String> serverTable=new ArrayList<String>();

        while (tlstItr.hasNext()) {
            event = (TableEvent) tlstItr.next();
            int subIdx1 =	event.getIndex().get(1);
            if(subIdx1 == addrTypeParam || subIdx1 == addrParam){
                int xIs = event.getIndex().get(3);
                String xIsString = Integer.toString(xIs);
                if ( subIdx1 == addrTypeParam ){
                    if(getMgmtIPStatus(snmp, comtarget, oidArray[0].toString()+"."+event.getIndex().toString())) {
                        addrTypeMap.put(xIsString, oidValueStr);
                    }
                }
                if ( subIdx1 == addrParam ){
                    if(getMgmtIPStatus(snmp, comtarget, oidArray[0].toString()+"."+event.getIndex().toString())) {
                        addrMap.put(xIsString, oidValueStr);
                    }
                }
                //Iterating through the xIsString:addrType Map and xIsString:addr Map
                // getting the IP address
                if(addrTypeMap.containsKey(xIsString) && addrMap.containsKey(xIsString)){
                    if (addrTypeMap.get(xIsString).trim().equals("1")){
                        String addr = parseIP(addrMap.get(xIsString),4);
                        serverTable.add(addr);
                    }
                    else if (addrTypeMap.get(xIsString).trim().equals("2")){
                        String addr = parseIP(addrMap.get(xIsString),16);
                        serverTable.add(addr);
                    }
                }
            }
        }
        return serverTable;
    }

    /**
     * Gets the list of alert e-mail addresses.
     *
     * @param alertEmailTableName the alert e-mail table name
     * @return the alert e-mail addresses
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private ArrayList<String> getAlertEmailList(String alertEmailTableName) throws IOException {

        createSnmpSessionObjects();
        tableUtils = new TableUtils(snmp, this);

        OID[] oidArray = new OID[1];
        oidArray[0] = new OID(props.getProperty(alertEmailTableName));

        List tableList = tableUtils.getTable(comtarget, oidArray, null, null);

        Iterator tlstItr = tableList.iterator();
        ArrayList<String> alertEmailTable = new ArrayList<String>();

        while (tlstItr.hasNext()) {
            event = (TableEvent) tlstItr.next();
            VariableBinding[] vb = event.getColumns();
            Variable emailAddress = vb[0].getVariable();
            alertEmailTable.add(emailAddress.toString());
        }
        return alertEmailTable;
    }

    /**
     * Execute common steps.
     *
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void executeCommonSteps() throws IOException{

        int i = 0;
        String memID="";
        /* Get the list of all member Ids*/
        getMemberIDs();
        Iterator memIDItr = memIDSet.iterator();
        while(memIDItr.hasNext()){
            {
                i=1;
                memID = (String)memIDItr.next();
                memToIPMap = mapMemIDToIP(memID, i);
                IPToPortRoleMap = mapPortRole(memID);
            }
        }
    }

    /**
     * Parses the ip.
     *
     * @param hexString the hex string
     * @param limit the limit
     * @return the string
     */
    private String parseIP(String hexString,int limit){
        String[] addrHex = hexString.split(":");
        String addr = "";
        for (int count=0; count < limit; count++){
            addr += Integer.parseInt(addrHex[count].replaceAll(" ", ""), 16);
            if (count != 3){
                addr += ".";
            }
        }
        return addr;
    }

    /**
     * Creates the list of members.
     *
     * @return ArrayList<String>
     */
    @SuppressWarnings("unchecked")
    private ArrayList createTheListOfMembers(){
        String chosenRandomMemberIP = null;
        ArrayList tempAdvIPList = new ArrayList<String>();
        Iterator memIDIterator = memIDSet.iterator();
        while(memIDIterator.hasNext()){
            String memID = (String)memIDIterator.next();
            Iterator memIDKeysIterator = memToIPMap.keySet().iterator();
            boolean foundMgmt = false;
            while (memIDKeysIterator.hasNext()){
                String memIDAppWithNumber = (String)memIDKeysIterator.next();
                if(memIDAppWithNumber.startsWith(memID)){
                    if(IPToPortRoleMap.get(memToIPMap.get(memIDAppWithNumber)) == null){
                        chosenRandomMemberIP = (String)memToIPMap.get(memIDAppWithNumber);
                    }
                    else{
                        if(bUseMgmtIP == true){
                            tempAdvIPList.add(memToIPMap.get(memIDAppWithNumber));
                            foundMgmt = true;
                            break;
                        }
                    }
                }
            }
            if(foundMgmt == false){
                tempAdvIPList.add(chosenRandomMemberIP);
            }
        }
        return tempAdvIPList;
    }

    /**
     * Find lead member id.
     *
     * @param buf the buf
     * @return String
     */
    private String findLeadMemberId(StringBuffer buf){
        String leadMemberId = "";
        if (null != buf) {
            Pattern leadMemberIdPattern = Pattern.compile("Leader.*id\\[(\\d+)]");
            Matcher matcher = leadMemberIdPattern.matcher(buf.toString());
            if (matcher.find()) {
                String[] leadMemberIdLine = matcher.group().split("\\sid\\[");
                if (leadMemberIdLine.length > 1) {
                    String[] leadMemberIdSub = leadMemberIdLine[1].split("]");
                    if (leadMemberIdSub.length > 0) {
                        leadMemberId = leadMemberIdSub[0];
                    }
                }
            }
        }
        return leadMemberId;
    }

    /**
     * Find lead member device id.
     *
     * @param buf the buf
     * @param leadMemberId the lead member id
     * @return String
     */
    private String findLeadMemberDeviceId(StringBuffer buf, String leadMemberId){
        String leadMemberDeviceId = "";
        if (null != buf) {
            Pattern leadMemberDeviceIdPattern = Pattern.compile("db\\[(\\d+)],\\sid\\[" + leadMemberId + "]");
            Matcher matcher = leadMemberDeviceIdPattern.matcher(buf.toString());
            if (matcher.find()) {
                String[] leadMemberDeviceIdLine = matcher.group().split("db\\[");
                if (leadMemberDeviceIdLine.length > 1) {
                    String[] leadMemberDeviceIdSub = leadMemberDeviceIdLine[1].split("]");
                    if (leadMemberDeviceIdSub.length > 0) {
                        leadMemberDeviceId = leadMemberDeviceIdSub[0];
                    }
                }
            }
        }
        return leadMemberDeviceId;
    }

    /**
     * Find lead member ip.
     *
     * @param leadMemberDeviceId the lead member device id
     * @return String
     */
    @SuppressWarnings("unchecked")
    private String findLeadMemberIP(String leadMemberDeviceId){
        String leadMemberIP = "";
        try{
            // Check if the leader member is already in our member device ID list which has mgmt IPs
            if(!checkIfLeadMemberIsAlreadyInMemIDSet(leadMemberDeviceId)){
                memIDSet.clear();
                memIDSet.add(leadMemberDeviceId);
                //Get data about the Lead memberdeviceID
                memToIPMap.clear();
                memToIPMap = mapMemIDToIP(leadMemberDeviceId, 1);

                memIDSet.clear();
                memIDSet.add(getMemberDeviceId());
                //Checking for interface properties (data ports or mgmt ports?)
                IPToPortRoleMap.clear();
                IPToPortRoleMap = mapPortRole(getMemberDeviceId());

                ArrayList arrayListIP = createTheListOfMembers();
                if(!arrayListIP.isEmpty()){
                    leadMemberIP = (String)arrayListIP.get(0);
                }
            }
        }
        catch(IOException ioe){}
        return leadMemberIP;
    }

    /**
     * Gets the member device id.
     *
     * @return String
     */
    @SuppressWarnings("unchecked")
    private String getMemberDeviceId(){
        String memberDeviceIdAppendWithNum = "";
        if(!memToIPMap.isEmpty()){
            Set keyIPMap =  memToIPMap.keySet();
            Iterator it = keyIPMap.iterator();
            if(it.hasNext()){
                memberDeviceIdAppendWithNum = (String)it.next();
            }
            String[] memberDeviceId = memberDeviceIdAppendWithNum.split("_");
            if(memberDeviceId.length > 0){
                return memberDeviceId[0];
            }
        }
        return "";
    }

    /**
     * Check if lead member is already in mem id set.
     *
     * @param leadMemberDeviceId the lead member device id
     * @return boolean
     */
    private boolean checkIfLeadMemberIsAlreadyInMemIDSet(String leadMemberDeviceId){
        try{
            if(groupIP == true){
                return false;
            }
            else{
                if(getMemberID().contains(leadMemberDeviceId)){
                    return true;
                }else{
                    return false;
                }
            }
        }
        catch (Exception e) {
            writeOutput("Error occurred while checking if the user provided the lead member details");
        }
        return false;
    }

    /*
    * @param key.  VolumeMember index and volume index (VolumeMember,Volume)
    * @Method name: fillStoragePoolHM
    * @param hmPoolIndex.  Storage Pool index number and VolumeMember Index (volume,poolIndex)
    * @param data type = String
    * @description : populates a Hashmap with key=(VolumeMemberIndex,VolumeIndex) and value = storage pool
    * @access: private
    * @return Type : Void
    */
    private void fillStoragePoolHM(String key, Map hmPoolIndex) throws DellIOException{
        try {
            PDU req = new PDU ();
            req.setType(PDU.GET);
            ResponseEvent response = snmp.get(req, comtarget);
            String oidVolPool = props.getProperty("StoragePoolName.oid");
            String lastElStr = hmPoolIndex.get(key).toString().trim();
            req.add(new VariableBinding (new OID(oidVolPool + ".1" +"."+lastElStr)));
            ResponseEvent responseVolPool = snmp.get(req, comtarget);
            if(response != null)  {
                PDU volpduresponse = responseVolPool.getResponse();
                if (volpduresponse !=null && !volpduresponse.getVariableBindings().isEmpty()){
                    respStr = volpduresponse.getVariableBindings().lastElement().toString();
                    if (respStr!=null && respStr.contains("=")){
                        int leng = respStr.indexOf("=");
                        oidValueStr = respStr.substring(leng+1, respStr.length());
                        String volPoolIndexKeyStr = key.toString();
                        poolHM.put(volPoolIndexKeyStr, oidValueStr);
                    }
                }
            }
        }
        catch (Exception e) {
            writeOutput("Error occurred while getting storage pool for volume " + e.getMessage());
        }
    }

    private String getOIDValue(String oid,String index) throws DellIOException{
        try {
            PDU req = new PDU ();
            req.setType(PDU.GET);
            ResponseEvent response = snmp.get(req, comtarget);
            String oidNumber = props.getProperty(oid);
            req.add(new VariableBinding (new OID(oidNumber.trim()+index)));
            ResponseEvent responseVolume = snmp.get(req, comtarget);
            if(response != null)  {
                PDU volpduresponse = responseVolume.getResponse();
                if (volpduresponse !=null && !volpduresponse.getVariableBindings().isEmpty()){
                    respStr = volpduresponse.getVariableBindings().lastElement().toString();
                    if (respStr!=null && respStr.contains("=")){
                        int leng = respStr.indexOf("=");
                        oidValueStr = respStr.substring(leng+1, respStr.length());
                    }
                    else{
                        return "";
                    }
                }
                else{
                    return "";
                }
            }
            else{
                return "";
            }
        }
        catch (Exception e) {
            writeOutput("Error occurred while getting Sync Replication attributes." + e.getMessage());
            return "";
        }
        return oidValueStr;
    }
    /**
     *
    * @Method name: convertSecondstoDate
    * @param seconds.  data type = long
    * @description : converts the incoming seconds value to the mentioned format. On error, return empty string
    * @access: private
    * @return Type : String
    */
    private String convertSecondstoDate(long seconds){
        try{
            long millis = seconds*1000;
            Date date = new java.util.Date(millis);
            SimpleDateFormat sdf= new java.text.SimpleDateFormat("dd MMM yyyy hh:mm:ss zzz", Locale.ENGLISH);
            sdf.setTimeZone(TimeZone.getDefault());
            return sdf.format(date);
        }
        catch(Exception e)
        {
            writeOutput("Error occurred while converting seconds to date. " +e.getMessage());
        }
        return "";
    }

    /**
     *
     * @Method name : getVolumeSyncState
     * @param volume index. data type = String
     * @description : returns the synchronization status of the volume
     * @access: public
     * @return Type : String
     */
    public String getVolumeSyncState(String volumeIndex) throws DellIOException{
        try {
            String volumeSyncState="";
            //-----------------for volumeSyncMemberID---------------
            String volumeSyncMemberID = getOIDValue("VolumeSyncRepMemberID.oid", volumeIndex);
            //-----------------for volumeSyncRepIndex--------------
            String volumeSyncRepIndex = getOIDValue("VolumeSyncRepIndex.oid", volumeIndex);
            String indexToBeAppended = "."+volumeSyncMemberID.trim()+"."+ volumeSyncRepIndex.trim();

            String VolumeMemberId = getOIDValue("VolumeActiveSyncMember.oid", indexToBeAppended);

            //-------------------for volumeIndex----------------
            String volumeIndexNew = getOIDValue("VolumeActiveIndex.oid", indexToBeAppended);

            String activeVolIndex =  "."+VolumeMemberId.trim()+"."+volumeIndexNew.trim();

            if(activeVolIndex.equals(volumeIndex)){
                volumeSyncState  = getOIDValue("volumeSyncState.oid", indexToBeAppended);
            }
            else{
                volumeSyncState  = "";
            }
            return volumeSyncState;
        }
        catch (Exception e) {
            writeOutput("Error occurred while collecting volume sync status. " +e.getMessage());
        }
        return "";
    }

    /**
     * Creates the list of members.
     *
     * @return HashMap<String,String>
     */
    @SuppressWarnings("unchecked")
    private HashMap<String,String> createTheListOfMembersHavingMemID(){
        String chosenRandomMemberIP = null;
        String memberwithIndex = null;
        String memIDAppWithNumber = null;
        HashMap<String,String> tempAdvIPList = new HashMap<String,String> ();
        Iterator memIDIterator = memIDSet.iterator();
        while(memIDIterator.hasNext()){
            String memID = (String)memIDIterator.next();
            Iterator memIDKeysIterator = memToIPMap.keySet().iterator();
            boolean foundMgmt = false;
            while (memIDKeysIterator.hasNext()){
                memIDAppWithNumber = (String)memIDKeysIterator.next();
                if (memIDAppWithNumber.startsWith(memID)){
                    if(IPToPortRoleMap.get(memToIPMap.get(memIDAppWithNumber)) == null){
                        try{
                            memberwithIndex=memIDAppWithNumber.replace('_', '.');

                            boolean status = checkPortStatus(memberwithIndex);
                            if(status)
                            {
                                chosenRandomMemberIP = (String)memToIPMap.get(memIDAppWithNumber);
                            }
                        }
                        catch(IOException ioe)
                        {
                            writeOutput("Error occurred while getting member IP. " +ioe.getMessage());
                        }
                    }
                    else{
                        tempAdvIPList.put(memID,(String)memToIPMap.get(memIDAppWithNumber));
                        foundMgmt = true;
                        break;
                    }
                }
            }
            if(foundMgmt == false){
                tempAdvIPList.put(memID,chosenRandomMemberIP);
            }
        }
        return tempAdvIPList;
    }

    /**
    * @Method name: getLldpStateString
    * @description : Get LLDP state string from lldp state number
    * @access: private
    * @return Type : String
    */
    private String getLldpStateString(String value) {
        String lldpState = value;

        try {
            int val = Integer.parseInt(value);

            switch(val) {
            case 0:
                lldpState = "off";
                break;
            case 1:
                lldpState = "noPeer";
                break;
            case 2:
                lldpState = "active";
                break;
            case 3:
                lldpState = "multiplePeers";
                break;
            default:
                break;
            }
        }
        catch(NumberFormatException e) {
            lldpState = value;
        }

        return lldpState;
    }

    /**
     * Get LLDP Remote Chassis ID subtype
    * @Method name: getLldpRemChassisIDString
    * @description : Get LLDP Remote Chassis ID string from number
    * @access: private
    * @return Type : String
     */
    private String getLldpRemChassisIDString(String value) {
        String lldpRemChassisID = value;

        try {
            int val = Integer.parseInt(value);

            switch(val) {
            case 1:
                lldpRemChassisID = "chassisCompenent";
                break;
            case 2:
                lldpRemChassisID = "interfaceAlias";
                break;
            case 3:
                lldpRemChassisID = "portComponent";
                break;
            case 4:
                //macAddress(4),
                lldpRemChassisID = "macAddress";
                break;
            case 5:
                //networkAddress(5),
                lldpRemChassisID = "networkAddress";
                break;
            case 6:
                //interfaceName(6),
                lldpRemChassisID = "interfaceName";
                break;
            case 7:
                //local(7)
                lldpRemChassisID = "local";
                break;
            default:
                break;
            }
        }
        catch(NumberFormatException e) {
            lldpRemChassisID = value;
        }

        return lldpRemChassisID;
    }

    private String GetOperStatCompression(String OperStatCompression){
        String OperStatus= "";
        if(OperStatCompression != null && !OperStatCompression.trim().equalsIgnoreCase("Null")
                && !OperStatCompression.trim().equalsIgnoreCase("noSuchObject")){
            if(OperStatCompression.trim().equals("0")){
                OperStatus = "disabled";
            }
            else if(OperStatCompression.trim().equals("1")){
                OperStatus = "enabled";
            }
            else if(OperStatCompression.trim().equals("2")){
                OperStatus = "paused";
            }
            else if(OperStatCompression.trim().equals("3")){
                OperStatus = "no-capable-hardware";
            }
            else if(OperStatCompression.trim().equals("4")){
                OperStatus = "no-capable-raid";
            }
            else if(OperStatCompression.trim().equals("5")){
                OperStatus = "unknown";
            }

        }
        return OperStatus;
    }

    /**
     * The clean up function executed for cleaning data.
     */
    @Override
    public void cleanUpCollection() {

        writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");

        closeDefaultLoggerHandler();
        closeLogHandler(this.colACLLogger);
        closeLogHandler(this.colARsLogger);
        closeLogHandler(this.colARsLogger);
        closeLogHandler(this.colConnLogger);
        closeLogHandler(this.colDiskLogger);
        closeLogHandler(this.colEnclosureLogger);
        closeLogHandler(this.colGrpLogger);
        closeLogHandler(this.colMemberLogger);
        closeLogHandler(this.colNASApplianceLogger);
        closeLogHandler(this.colNetworkLogger);
        closeLogHandler(this.colPingTestLogger);
        closeLogHandler(this.colPoolLogger);
        closeLogHandler(this.colReplLogger);
        closeLogHandler(this.colSCsLogger);
        closeLogHandler(this.colVolumeLogger);
        closeSnmpSessionObjects();
        CollectionSessionManager.getInstance().purgeHostFromSession(this.iSCSIHostName, this.ldevice.getSubType());
    }


    /**
     * Retrieves an SNMP table. Column OIDs are to be given in the
     * order in which they are provided by the agent
     * @return ArrayList<String[]> one array of column values per row
     */

    private ArrayList<String[]> getTableData(List<OID> columnOids) {
        ArrayList<String[]> rows = new ArrayList<String[]>();

        try {
            createSnmpSessionObjects();
            TableUtils tableUtils = new TableUtils(snmp, this);
            OID[] oidArray = (OID[]) columnOids.toArray(new OID[0]);
            List tableList = tableUtils.getTable(comtarget, oidArray, null, null);

            Iterator tableIterator = tableList.iterator();
            String output="";
            while (tableIterator.hasNext()) {
                String[] columnValues = new String[columnOids.size()];
                TableEvent tableEvent = (TableEvent) tableIterator.next();
                VariableBinding[] varBindingArrays = tableEvent.getColumns();
                if (varBindingArrays == null) {
                    continue;
                }
                for(int i=0; i< varBindingArrays.length; i++) {
                    columnValues[i]="";
                    VariableBinding varBinding = varBindingArrays[i];
                    if (varBinding == null ) {
                        continue;
                    }
                    columnValues[i]= varBinding.toValueString();
                }
                rows.add(columnValues);
            }
        } catch (Exception e){
            log.error(e);
        } finally {
            closeSnmpSessionObjects();
        }
        return rows;
    }

    /**
     * Convert the string to Integer object without throwing an exception.
     * @param value
     * @return Integer or null
     */
    public Integer convertToInteger(String value) {
        Integer returnValue = null;
        if (!isNullOrEmpty(value)) {
            try {
                returnValue = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                log.debug("NumberFormatException while converting to Integer.");
            }
        }
        return returnValue;
    }

    /**
     * Convert seconds to date
     *
     * @param seconds number of seconds
     *
     * @return the date formatted
     */
    public String convertSecondsToDate(String seconds) {
        Long secondsInLong = null;

        try {
            if (!isNullOrEmpty(seconds))
                secondsInLong = Long.parseLong(seconds);
        } catch (NumberFormatException e) {
            log.debug("NumberFormatException while converting to Long.");
        }

        if (secondsInLong != null && secondsInLong > 0) {
            return convertSecondstoDate(secondsInLong);
        }

        return "";
    }

    /**
     * Tests, if a String is null or empty.
     *
     * @param value
     * @return true or false
     */
    private boolean isNullOrEmpty(String value) {
        return (value == null || value.isEmpty());
    }

    private enum SupportAssistStatus {
        NONE("None"),
        InstalledNotEnabled("Installed Not Enabled"),
        Enabled("Enabled"),
        CommunicatingWithDell("Communicating with Dell"),
        UNKNOWN("Unknown");
        private final String description;

        SupportAssistStatus(String description) {
            this.description = description;
        }

        public String getDescription() { return this.description; }

        public static SupportAssistStatus getByOrdinal(int value) {
            return value >= 0 && value < values().length ? values()[value] : UNKNOWN;
        }
    }

}
