package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.SortedSet;
import org.snmp4j.CommunityTarget;
import org.snmp4j.Snmp;
import org.snmp4j.util.PDUFactory;

public class IscsiStorageCollector extends BaseCollector implements PDUFactory {

    private CommunityTarget comtarget;
    private  Snmp snmp;
    private Snmp snmpPerMember;
    private String oidValueStr;
    private boolean groupIP;
    private ArrayList<String> networkInterfaces=new ArrayList<String>();
    private boolean executeMemberSpecificInfo(String givenMemID) throws DellIOException, IOException
    {
        String memberName = "";
        String memInf = "";
        String memNetmask = "";
        String defaultGwy = "";
        String ifindex = "";
        String ifSpeed = "";
        String ifStatus = "";
        String ifPortRole = "";
        String ifPhyAddress = "";
        String ifHighSpeed = "";
        String memIPAddr = "";
        String mtuSize = "";
        String portId = "";
        String lldpRemPortDesc = "";
        String lldpRemSysName = "";
        String lldpRemSysDesc = "";
        String lldpRemMacAddress = "";
        String lldpState = "";
        String lldpRemChassisID = "";
        String remoteMgmtAddress = "";
        String dcbState = "";
        String pfcState = "";
        String etsState = "";
        String cnState = "";
        String dcbCapabilityExchange = "";
        String dcbETSConfig = "";
        String dcbPFCConfig = "";
        String dcbRemoteETSConfig = "";
        String dcbETSLocalTrafficBandwidth = "";
        String dcbETSRemoteTrafficBandwidth = "";
        String dcbPFCEnableOnPriority0 = "";
        String dcbPFCEnableOnPriority1 = "";
        String dcbPFCEnableOnPriority2 = "";
        String dcbPFCEnableOnPriority3 = "";
        String dcbPFCEnableOnPriority4 = "";
        String dcbPFCEnableOnPriority5 = "";
        String dcbPFCEnableOnPriority6 = "";
        String dcbPFCEnableOnPriority7 = "";
        String priority4TrafficClassGroup = "";
        String dcbVLANId = "";
        String dcbISCSIPriority = "";
        String dcbFCoEPriority = "";
        boolean name = false;
        boolean interfac = false;
        boolean netmask = false;
        boolean gateway = false;
        boolean index = false;
        boolean speed = false;
        boolean status = false;
        boolean role = false;
        boolean phyAddr = false;
        boolean highSpeed = false;
        boolean memNetwork = true;
        boolean bMTUSize = false;
        boolean bLldpRemPortDesc= false;
        boolean bPortId= false;
        boolean bLldpRemSysName= false;
        boolean bLldpRemSysDesc= false;
        // Group members
        memberName = props.getProperty("MemberName.oid") + "." + givenMemID;
        name = getNetwork(snmp, comtarget, memberName);
        if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
            memberName = oidValueStr.trim();
        SortedSet setOfMemIfIndex;
        if(groupIP==false)
        {
        setOfMemIfIndex= FindListOfIfIndexes(snmp, comtarget);
        }
        else
        {
            setOfMemIfIndex= FindListOfIfIndexes(snmpPerMember, comtarget);
        }
        if ((null != setOfMemIfIndex) && !setOfMemIfIndex.isEmpty())
        {
            HashMap masterListOfIndex = mapInterfaceNames(setOfMemIfIndex, givenMemID);

            Iterator keySetItr = masterListOfIndex.keySet().iterator();
            String key = "";
            boolean bFirmwareVerMessageDisplay = false;
            
            // Iterate through the interfaces to determine each interface's details
            while(keySetItr.hasNext())
            {
                memInf = props.getProperty("Interface.oid") + "." + givenMemID;
                memNetmask = props.getProperty("NetMask.oid") + "." + givenMemID;
                defaultGwy = props.getProperty("DefaultGateway.oid") + "."
                        + givenMemID;
                ifindex = props.getProperty("ifindex.oid") + "." + givenMemID;
                ifSpeed = props.getProperty("ifspeed.oid");
                ifStatus = props.getProperty("ifstatus.oid");
                ifHighSpeed = props.getProperty("ifHighSpeed.oid");
                ifPortRole = props.getProperty("ifPortRole.oid") + "." + givenMemID;
                ifPhyAddress = props.getProperty("ifPhyAddress.oid");
                key = (String) keySetItr.next();
                memIPAddr = (String) masterListOfIndex.get(key);
                memInf = memInf + "." + memIPAddr;
                memNetmask = memNetmask + "." + memIPAddr;
                ifindex = ifindex + "." + memIPAddr;
                if(memIPAddr.contains("eth")){
                   memInf = memIPAddr;
                   interfac = true;
                   memNetmask = "Not Set";
                   netmask = true;
                   defaultGwy = "Not Set";
                   gateway = true;
                   ifindex = key.split("_")[1];
                   index = true;
               }
                else{
                    interfac = getNetwork(snmp, comtarget, memInf);
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
                   memInf = oidValueStr.trim();
                netmask = getNetwork(snmp, comtarget, memNetmask);
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
                   memNetmask = oidValueStr.trim();
                gateway = getNetwork(snmp, comtarget, defaultGwy);
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
                   defaultGwy = oidValueStr.trim();
                index = getNetwork(snmp, comtarget, ifindex);
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
                    ifindex = oidValueStr.trim();
                }
                ifSpeed = ifSpeed + "." + ifindex;
                if(groupIP==false)
                {
                   speed = getNetwork(snmp, comtarget, ifSpeed);
                }
                else
                {
                speed = getNetwork(snmpPerMember, comtarget, ifSpeed); 
                }

                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
                {
                   ifSpeed = oidValueStr.trim();
                   if (ifSpeed.equals("4294967295")) {
                        ifHighSpeed = ifHighSpeed + "." + ifindex;
                        if(groupIP==false)
                            {
                                highSpeed = getNetwork(snmp, comtarget, ifHighSpeed);
                            }
                            else
                            {
                            highSpeed = getNetwork(snmpPerMember, comtarget, ifHighSpeed);
                            }
                        if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
                        {
                            ifSpeed = oidValueStr.trim();
                            try {
                                long ifSpeedInt=Long.parseLong(ifSpeed);
                                ifSpeedInt= (ifSpeedInt*1000000);
                                ifSpeed = Long.toString(ifSpeedInt);
                            } catch(NumberFormatException nfe) {
                                writeOutput("Error thrown while converting highspeed to long");
                            }
                        }
                        speed=highSpeed;
                   }
                }
                ifStatus = ifStatus + "." + ifindex;
                if(groupIP==false)
                {
                status = getNetwork(snmp, comtarget, ifStatus);
                }
                else
                {
                status = getNetwork(snmpPerMember, comtarget, ifStatus); 
                }
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
                {
                   ifStatus = oidValueStr.trim(); // Interface is
                                                  // Up,Testing,Down
                   if (ifStatus.equals("1"))
                      ifStatus = "up";
                   else if (ifStatus.equals("2"))
                      ifStatus = "down";
                   else if (ifStatus.equals("3"))
                      ifStatus = "testing";
                }
                ifPortRole = ifPortRole + "." + ifindex;
                role = getNetwork(snmp,comtarget,ifPortRole);
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
                {
                   ifPortRole = oidValueStr.trim(); // interface port role as iscsi-only or mgmt-only
                   if (ifPortRole.equals("0"))
                      ifPortRole = "iscsi-only";
                   else if (ifPortRole.equals("1"))
                   {
                      ifPortRole = "mgmt-only";
                      defaultGwy = getMgmtGateway();
                   }
                }
                else
                {
                    ifPortRole = "Not Set";
                }
                
                ifPhyAddress = ifPhyAddress + "." + ifindex;
                if(groupIP==false)
                {
                phyAddr = getNetwork(snmp, comtarget, ifPhyAddress);
                }
                else
                {
                phyAddr = getNetwork(snmpPerMember, comtarget, ifPhyAddress);
                }
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null")))
                {
                    ifPhyAddress = oidValueStr.trim();
                }

                //Fetching DCB Information
                boolean bDcbInfo = false;
                dcbState = props.getProperty("DCBState.oid") + "." + givenMemID +"." +ifindex;
                bDcbInfo = getNetwork(snmp, comtarget , dcbState);
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))&&
                        (!oidValueStr.trim().equalsIgnoreCase("noSuchObject")))
                {
                    dcbState = oidValueStr.trim();
                    if (dcbState.equals("0"))
                        dcbState = "off";
                    else if (dcbState.equals("1"))
                        dcbState = "on";
                    else if (dcbState.equals("2"))
                        dcbState = "disabled";

                    pfcState = props.getProperty("PFCState.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , pfcState);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        pfcState = oidValueStr.trim();
                        if (pfcState.equals("0"))
                            pfcState = "off";
                        else if (pfcState.equals("1"))
                            pfcState = "on";
                        else if (pfcState.equals("2"))
                            pfcState = "disabled";
                    }

                    etsState = props.getProperty("ETSState.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , etsState);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        etsState = oidValueStr.trim();
                        if (etsState.equals("0"))
                            etsState = "off";
                        else if (etsState.equals("1"))
                            etsState = "on";
                        else if (etsState.equals("2"))
                            etsState = "disabled";
                    }

                    cnState = props.getProperty("CNState.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , cnState);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        cnState = oidValueStr.trim();
                        if (cnState.equals("1"))
                            cnState = "true";
                        else if (cnState.equals("2"))
                            cnState = "false";
                    }

                    dcbCapabilityExchange = props.getProperty("DCBCapabilityExchange.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbCapabilityExchange);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbCapabilityExchange = oidValueStr.trim();
                        if (dcbCapabilityExchange.equals("0"))
                            dcbCapabilityExchange = "false";
                        else if (dcbCapabilityExchange.equals("1"))
                            dcbCapabilityExchange = "true-CEE";
                        else if (dcbCapabilityExchange.equals("2"))
                            dcbCapabilityExchange = "true-IEEE";
                    }

                    dcbETSConfig = props.getProperty("DCBETSConfig.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbETSConfig);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbETSConfig = oidValueStr.trim();
                        if (dcbETSConfig.equals("1"))
                            dcbETSConfig = "true";
                        else if (dcbETSConfig.equals("2"))
                            dcbETSConfig = "false";
                    }

                    dcbPFCConfig = props.getProperty("DCBPFCConfig.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbPFCConfig);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbPFCConfig = oidValueStr.trim();
                        if (dcbPFCConfig.equals("1"))
                            dcbPFCConfig = "true";
                        else if (dcbPFCConfig.equals("2"))
                            dcbPFCConfig = "false";
                    }

                    dcbRemoteETSConfig = props.getProperty("DCBRemoteETSConfig.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbRemoteETSConfig);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbRemoteETSConfig = oidValueStr.trim();
                        if (dcbRemoteETSConfig.equals("1"))
                            dcbRemoteETSConfig = "true";
                        else if (dcbRemoteETSConfig.equals("2"))
                            dcbRemoteETSConfig = "false";
                    }

                    dcbETSLocalTrafficBandwidth = props.getProperty("DCBETSLocalTrafficBandwidth.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbETSLocalTrafficBandwidth);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbETSLocalTrafficBandwidth = "";
                        String[] hexValueArray = oidValueStr.trim().split(":");
                        if(null != hexValueArray)
                        {
                            for (int i= 0; i < hexValueArray.length ; i++)
                            {
                                try
                                {
                                    int decimalValue = Integer.parseInt(hexValueArray[i],16);
                                    if(0!=decimalValue)
                                    {
                                       dcbETSLocalTrafficBandwidth = dcbETSLocalTrafficBandwidth+"Grp-"+i+":"+decimalValue+"%"+", ";
                                    }
                                }
                                catch (Exception e)
                                {
                                    writeErrorOutput("Error while fetching ETS Local Traffic Bandwidth.");
                                }
                                
                            }
                            if(dcbETSLocalTrafficBandwidth.equals("") == false)
                            {
                                dcbETSLocalTrafficBandwidth = dcbETSLocalTrafficBandwidth.substring(0, dcbETSLocalTrafficBandwidth.length() - 2);
                            }
                        }
                        
                        }

                    dcbETSRemoteTrafficBandwidth = props.getProperty("DCBETSRemoteTrafficBandwidth.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbETSRemoteTrafficBandwidth);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbETSRemoteTrafficBandwidth = "";
                        String[] hexValueArray = oidValueStr.trim().split(":");
                        if(null != hexValueArray)
                        {
                        for (int i= 0; i < hexValueArray.length ; i++)
                        {
                            try
                            {
                                int decimalValue = Integer.parseInt(hexValueArray[i],16);
                                if(0!=decimalValue)
                                {
                                    dcbETSRemoteTrafficBandwidth = dcbETSRemoteTrafficBandwidth+"Grp-"+i+":"+decimalValue+"%"+", ";
                                }
                            }
                            catch (Exception e)
                            {
                                   writeErrorOutput("Error while fetching ETS Remote Traffic Bandwidth.");
                            }

                        }
                        if(dcbETSRemoteTrafficBandwidth.equals("") == false)
                        {
                            dcbETSRemoteTrafficBandwidth = dcbETSRemoteTrafficBandwidth.substring(0, dcbETSRemoteTrafficBandwidth.length() - 2);
                        }
                        }
                        
                    }

                    dcbPFCEnableOnPriority0 = props.getProperty("DCBPFCEnableOnPriority0.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbPFCEnableOnPriority0);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbPFCEnableOnPriority0 = oidValueStr.trim();
                        if (dcbPFCEnableOnPriority0.equals("1"))
                            dcbPFCEnableOnPriority0 = "true";
                        else if (dcbPFCEnableOnPriority0.equals("2"))
                            dcbPFCEnableOnPriority0 = "false";
                    }

                    dcbPFCEnableOnPriority1 = props.getProperty("DCBPFCEnableOnPriority1.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbPFCEnableOnPriority1);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbPFCEnableOnPriority1 = oidValueStr.trim();
                        if (dcbPFCEnableOnPriority1.equals("1"))
                            dcbPFCEnableOnPriority1 = "true";
                        else if (dcbPFCEnableOnPriority1.equals("2"))
                            dcbPFCEnableOnPriority1 = "false";
                    }

                    dcbPFCEnableOnPriority2 = props.getProperty("DCBPFCEnableOnPriority2.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbPFCEnableOnPriority2);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbPFCEnableOnPriority2 = oidValueStr.trim();
                        if (dcbPFCEnableOnPriority2.equals("1"))
                            dcbPFCEnableOnPriority2 = "true";
                        else if (dcbPFCEnableOnPriority2.equals("2"))
                            dcbPFCEnableOnPriority2 = "false";
                    }

                    dcbPFCEnableOnPriority3 = props.getProperty("DCBPFCEnableOnPriority3.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbPFCEnableOnPriority3);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbPFCEnableOnPriority3 = oidValueStr.trim();
                        if (dcbPFCEnableOnPriority3.equals("1"))
                            dcbPFCEnableOnPriority3 = "true";
                        else if (dcbPFCEnableOnPriority3.equals("2"))
                            dcbPFCEnableOnPriority3 = "false";
                    }

                    dcbPFCEnableOnPriority4 = props.getProperty("DCBPFCEnableOnPriority4.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbPFCEnableOnPriority4);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbPFCEnableOnPriority4 = oidValueStr.trim();
                        if (dcbPFCEnableOnPriority4.equals("1"))
                            dcbPFCEnableOnPriority4 = "true";
                        else if (dcbPFCEnableOnPriority4.equals("2"))
                            dcbPFCEnableOnPriority4 = "false";
                    }

                    dcbPFCEnableOnPriority5 = props.getProperty("DCBPFCEnableOnPriority5.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbPFCEnableOnPriority5);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbPFCEnableOnPriority5 = oidValueStr.trim();
                        if (dcbPFCEnableOnPriority5.equals("1"))
                            dcbPFCEnableOnPriority5 = "true";
                        else if (dcbPFCEnableOnPriority5.equals("2"))
                            dcbPFCEnableOnPriority5 = "false";
                    }

                    dcbPFCEnableOnPriority6 = props.getProperty("DCBPFCEnableOnPriority6.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbPFCEnableOnPriority6);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbPFCEnableOnPriority6 = oidValueStr.trim();
                        if (dcbPFCEnableOnPriority6.equals("1"))
                            dcbPFCEnableOnPriority6 = "true";
                        else if (dcbPFCEnableOnPriority6.equals("2"))
                            dcbPFCEnableOnPriority6 = "false";
                    }

                    dcbPFCEnableOnPriority7 = props.getProperty("DCBPFCEnableOnPriority7.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbPFCEnableOnPriority7);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbPFCEnableOnPriority7 = oidValueStr.trim();
                        if (dcbPFCEnableOnPriority7.equals("1"))
                            dcbPFCEnableOnPriority7 = "true";
                        else if (dcbPFCEnableOnPriority7.equals("2"))
                            dcbPFCEnableOnPriority7 = "false";
                    }

                    priority4TrafficClassGroup = props.getProperty("Priority4TrafficClassGroup.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , priority4TrafficClassGroup);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        priority4TrafficClassGroup = oidValueStr.trim();
                    }

                    dcbVLANId = props.getProperty("DCBVLANId.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbVLANId);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbVLANId = oidValueStr.trim();
                        }

                    dcbISCSIPriority = props.getProperty("DCBiSCSIPriority.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbISCSIPriority);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbISCSIPriority = oidValueStr.trim();
                    }

                    dcbFCoEPriority = props.getProperty("DCBFCoEPriority.oid") + "." + givenMemID +"." +ifindex;
                    bDcbInfo = getNetwork(snmp, comtarget , dcbFCoEPriority);
                        if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                        dcbFCoEPriority = oidValueStr.trim();
                        }
                    }
              else{
                    bDcbInfo = false;
                    String strMessage = "";
                    if (oidValueStr.trim().equalsIgnoreCase("noSuchObject"))
                    {
                        if(bFirmwareVerMessageDisplay==false)
                        {
                            strMessage = "The DCB information is not available. The Storage Array Firmware version do not support DCB."; 
                            writeOutput(strMessage);
                            bFirmwareVerMessageDisplay = true;
                        }
                    }
                    else
                    {
                        strMessage = "The DCB information is not obtained. This may be because DCB is not configured/enabled for interface "+memInf;
                        writeOutput(strMessage);
                    }
              }


                mtuSize = props.getProperty("MTUSize.oid") + "." + ifindex;
                bMTUSize  = getNetwork(snmp, comtarget , mtuSize);
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))) {
                    mtuSize = oidValueStr.trim() + " bytes";
                    }
                portId  = props.getProperty("PortId.oid") + "." + givenMemID +"." +ifindex;
                bPortId = getNetwork(snmp, comtarget , portId);
                if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))
                       && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject")) )
                    {
                        portId = oidValueStr.trim();
                    }
                    else
                    {
                      portId = "";
                    }

                    lldpRemPortDesc = props.getProperty("LldpRemotePortDescription.oid") + "." + givenMemID +"." +ifindex;
                    bLldpRemPortDesc = getNetwork(snmp, comtarget , lldpRemPortDesc);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))
                       && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject")) )
                    {
                        lldpRemPortDesc = oidValueStr.trim();
                    }
                    else
                    {
                        lldpRemPortDesc = "";
                    }

                    lldpRemSysName = props.getProperty("LldpRemoteSysName.oid") + "." + givenMemID +"." +ifindex;
                    bLldpRemSysName = getNetwork(snmp, comtarget , lldpRemSysName);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))
                          && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject")))
                    {
                        lldpRemSysName = oidValueStr.trim();
                    }
                    else
                    {
                      lldpRemSysName = "";
                    }

                    lldpRemSysDesc = props.getProperty("LldpRemoteSysDescription.oid") + "." + givenMemID +"." +ifindex;
                    bLldpRemSysDesc = getNetwork(snmp, comtarget , lldpRemSysDesc);
                    if ((oidValueStr != null) && (!oidValueStr.trim().equalsIgnoreCase("Null"))
                         && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject")))
                    {
                        lldpRemSysDesc = oidValueStr.trim();
                    }
                    else
                    {
                      lldpRemSysDesc = "";
                    }

                    lldpState = getValueForOid(givenMemID,ifindex,"LldpState.oid");
                    lldpState = getLldpStateString(lldpState);
                    lldpRemChassisID = getValueForOid(givenMemID,ifindex,"LldpRemoteChassisID.oid");
                    lldpRemChassisID = getLldpRemChassisIDString(lldpRemChassisID);
                    remoteMgmtAddress = getValueForOid(givenMemID,ifindex,"RemoteManageMentAddress.oid");

                   writeColNetworkOutput("--------------------Network Information-------------------");
                   writeColNetworkOutput("Member Name: " + memberName);
                   if(memIPAddr.contains("eth")){
                    writeColNetworkOutput("IPAddress: Not Set");
                    networkInterfaces.add(memberName+","+memInf+","+"Not Set"+","+ifPortRole);
                    }
                   else{
                    writeColNetworkOutput("IPAddress: " + memIPAddr);
                     networkInterfaces.add(memberName+","+memInf+","+memIPAddr+","+ifPortRole);
                   }
                   writeColNetworkOutput("Interface: " + memInf);
                   writeColNetworkOutput("Netmask: " + memNetmask);
                   writeColNetworkOutput("Default Gateway: " + defaultGwy);
                   writeColNetworkOutput("Speed: " + ifSpeed);
                   writeColNetworkOutput("Status: " + ifStatus);
                   writeColNetworkOutput("Port Role: " + ifPortRole);
                   writeColNetworkOutput("MAC Address: " + ifPhyAddress);
                   writeColNetworkOutput("MTU Size: " + mtuSize);
                   writeColNetworkOutput("Port ID: " + portId);
                   writeColNetworkOutput("Lldp Remote Port Description: " + lldpRemPortDesc);
                   writeColNetworkOutput("Lldp Remote System Name: " + lldpRemSysName);
                   writeColNetworkOutput("Lldp Remote System Description: " + lldpRemSysDesc);
                   writeColNetworkOutput("Lldp Remote mac Address: " + getValueForOid(givenMemID,ifindex,"LldpRemoteMacAddress.oid"));
                   writeColNetworkOutput("Lldp State: " + lldpState);
                   writeColNetworkOutput("Lldp Remote Chassis: " + lldpRemChassisID);
                   writeColNetworkOutput("Remote Management Address: " + remoteMgmtAddress);

                   extractSFPInformation(givenMemID,memInf);

                   if(bDcbInfo == true)
                   {
                    writeColNetworkOutput("DCB State: " + dcbState);
                    writeColNetworkOutput("DCB PFC State: " + pfcState);
                    writeColNetworkOutput("DCB ETS State: " + etsState);
                    writeColNetworkOutput("Congestion Notification State: " + cnState);
                    writeColNetworkOutput("DCB Capability Exchange State: " + dcbCapabilityExchange);
                    writeColNetworkOutput("DCB ETS Config State: " + dcbETSConfig);
                    writeColNetworkOutput("DCB PFC Config State: " + dcbPFCConfig);
                    writeColNetworkOutput("DCB Remote ETS Config State: " + dcbRemoteETSConfig);
                    writeColNetworkOutput("DCB ETS Local Traffic Bandwidth: " + dcbETSLocalTrafficBandwidth);
                    writeColNetworkOutput("DCB ETS Remote Traffic Bandwidth: " + dcbETSRemoteTrafficBandwidth);
                    writeColNetworkOutput("DCB PFC State on Priority0: " + dcbPFCEnableOnPriority0);
                    writeColNetworkOutput("DCB PFC State on Priority1: " + dcbPFCEnableOnPriority1);
                    writeColNetworkOutput("DCB PFC State on Priority2: " + dcbPFCEnableOnPriority2);
                    writeColNetworkOutput("DCB PFC State on Priority3: " + dcbPFCEnableOnPriority3);
                    writeColNetworkOutput("DCB PFC State on Priority4: " + dcbPFCEnableOnPriority4);
                    writeColNetworkOutput("DCB PFC State on Priority5: " + dcbPFCEnableOnPriority5);
                    writeColNetworkOutput("DCB PFC State on Priority6: " + dcbPFCEnableOnPriority6);
                    writeColNetworkOutput("DCB PFC State on Priority7: " + dcbPFCEnableOnPriority7);
                    writeColNetworkOutput("Priority4 Traffic Class Group: " + priority4TrafficClassGroup);
                    writeColNetworkOutput("DCB VLAN Id: " + dcbVLANId);
                    writeColNetworkOutput("DCB iSCSI Priority: " + dcbISCSIPriority);
                    writeColNetworkOutput("DCB FCoE Priority: " + dcbFCoEPriority);
                   }

                if (name == false || netmask == false || index == false || interfac == false
                        || gateway == false || speed == false || status == false
                        || role == false || phyAddr == false || bMTUSize == false
                        || bPortId == false || bLldpRemPortDesc == false || bLldpRemSysName == false
                        || bLldpRemSysDesc == false){
                    memNetwork = false;
                }
            }
             return memNetwork;
         }
       return false;
      }
}
