package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;
import org.snmp4j.CommunityTarget;
import org.snmp4j.Snmp;
import org.snmp4j.util.PDUFactory;

/**
 *  Class created for retrieving all the required data from the EqualLogic iSCSI storage system
 *
 */
public class IscsiStorageCollector extends BaseCollector implements PDUFactory{
	
	private Logger colMemberLogger;	
	private CommunityTarget comtarget;
	private Snmp snmp;
	private Map[] arrayOfHM = new HashMap[40];
	private Iterator memIDItr;
	private String oidValueStr;
	private Map memToIPMap = new Hashtable();
	private Set memIDSet = new HashSet();	
	private String poolName;
	
	
	public boolean doMemberCollection()
	throws DellIOException
	{						
		try
		{		
			writeOutput("Starting Collection of EQL Member Details....");	
			
			createSnmpSessionObjects();
			
			String colMemberLogFile = getLogFilePath() + "member.txt";
			colMemberLogger = getLogger("EqualLogicArrayCollectorLogger" + hostname, colMemberLogFile);
			
			Handler[] handlers = colMemberLogger.getHandlers();
			if(handlers == null || handlers.length == 0) {	
				FileHandler fh = new FileHandler(colMemberLogFile);
				fh.setFormatter(new CollectorLogFormatter());
				colMemberLogger.addHandler(fh);
			}
			if (memIDSet.size() == 0 && memToIPMap.size() == 0)
				executeCommonSteps();
							
			memIDItr = memIDSet.iterator();
			
			String memID="", memNameOid="", memVerOid="", serialNumOid="", diskCountOid="", serviceTagOid="", memStatusOid="", memRaidStatusOid="", memCapacityOid="", memUsedStorageOid="", familyTypeOid="", healthStatusOid ="", healthCriticalFlagsOid ="", healthWarningFlagsOid ="", gatewayAddressOid ="", cacheModeOid, raidOperationPercentComplOid ="", lostRAIDBlocksOid = "", memRAIDPolicyOid = "", compressionCapableOid = "", memberVirtualStorageOid = "", memberCompressStackStorageOid = "", chassisDiskSectorSizeOid = "";
			boolean name = false, version = false, serialNum = false, disks = false, serviceTag = false, status = false, raidStatus = false, capacity = false, usedStorage = false, isPoolName = false, familyType = false, healthStatus = false, healthCriticalFlags = false, healthWarningFlags = false, gatewayAddress = false, cacheMode = false,  raidOperationPercentCompl = false, lostRAIDBlocks = false, RAIDPolicy = false, bCompressionCapable = false, bMemberVirtualStorage = false, bMemberCompressStackStorage = false, bChassisDiskSectorSize = false;
			String memName ="", memVer ="", memSerialNum ="", diskCount = "", memServiceTag ="", memStatus = "", memRaidStatus = "", memCapacity = "", memUsedStorage = "", memFamilyType = "", memHealthStatus = "", memHealthCriticalFlags = "", memHealthWarningFlags ="", memGatewayAddress ="", memCacheMode = "", memRAIDOperationPercentCompl = "", memLostRAIDBlocks = "", memRAIDPolicy = "", compressionCapable = "", memberVirtualStorage = "", memberCompressStackStorage = "", chassisDiskSectorSize = "";
			int memFreeSpace = 0;
			
			while(memIDItr.hasNext())
			{				
				
				memID = (String) memIDItr.next();
				
				writeColNetworkOutput("--------------------Member Information-------------------");
				
				//Retriving Member Name
				memNameOid = props.getProperty("MemberName.oid") + "." + memID;
				name = getMember(snmp, comtarget, memNameOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					memName= oidValueStr.trim();
					
				writeColMemberOutput("Member Name: " + memName);
								
				//Retriving Member Status
				memStatusOid = props.getProperty("MemberStatus.oid") + "." + memID;
				status = getMember(snmp, comtarget, memStatusOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
				{
					memStatus= oidValueStr.trim();
					
					if (memStatus.equals("1"))				
						memStatus = "Online";
					else if (memStatus.equals("2"))
						memStatus = "Offline";
					else if (memStatus.equals("3"))
						memStatus = "vacation-in-progress";
					else if (memStatus.equals("4"))
						memStatus = "vacated";
				}
				
				writeColMemberOutput("Member Status: " + memStatus);
				
				
				//Retriving Member Firmware Version Number
				memVerOid = props.getProperty("MemberVersion.oid") + "." + memID;
				version = getMember(snmp, comtarget, memVerOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					memVer= oidValueStr.trim();
					
				writeColMemberOutput("Member Version: " + memVer);
				
				
				//Retriving Member Serial Number
				serialNumOid = props.getProperty("MemberSerialNumber.oid") + "." + memID;
				serialNum = getMember(snmp, comtarget, serialNumOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					memSerialNum= oidValueStr.trim();
					
				writeColMemberOutput("Member Serial Number: " + memSerialNum);
				
				
				//Retriving Member Family Type
				familyTypeOid = props.getProperty("MemberFamilyType.oid") + "." + memID;
				familyType = getMember(snmp, comtarget, familyTypeOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					memFamilyType= oidValueStr.trim();
					
				writeColMemberOutput("Member Family Type: " + memFamilyType);
				
				
				//Retriving Member Health Status
				healthStatusOid = props.getProperty("MemberHealthStatus.oid") + "." + memID;
				healthStatus = getMember(snmp, comtarget, healthStatusOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))									
				{
					if (oidValueStr.trim().equals("0"))			
						memHealthStatus = "unknown";
					else if (oidValueStr.trim().equals("1"))
						memHealthStatus = "normal";
					else if (oidValueStr.trim().equals("2"))
						memHealthStatus = "warning";
					else if (oidValueStr.trim().equals("3"))
						memHealthStatus = "critical";
					else 
						memHealthStatus = oidValueStr.trim();
				}
				
				writeColMemberOutput("Member Health Status: " + memHealthStatus);
				
				
				//Retriving Member Health Critical Flags
				healthCriticalFlagsOid = props.getProperty("MemberHealthCriticalFlags.oid") + "." + memID;
				healthCriticalFlags = getMember(snmp, comtarget, healthCriticalFlagsOid);
				
				boolean foundCritical = false;
				memHealthCriticalFlags = "";
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
				{
					//Flags come as a string of bits; each '1' marks a set flag
				    char[] oidValueChars = oidValueStr.toCharArray();
				    				    
				    for(int i = 0; i < oidValueChars.length; i++)
						if(oidValueChars[i] == '1')		
						{
							foundCritical = true;
							
							if(props.getProperty("Member.Critical." + i) != null)
								memHealthCriticalFlags += (props.getProperty("Member.Critical." + i) + ",");
						}
				}
				
				if (!foundCritical)
					memHealthCriticalFlags = "No Critical flags";
				
				writeColMemberOutput("Member Health Critical Flags: " + memHealthCriticalFlags);
											
				
				//Retriving Member Health Warning Flags
				healthWarningFlagsOid = props.getProperty("MemberHealthWarningFlags.oid") + "." + memID;
				healthWarningFlags = getMember(snmp, comtarget, healthWarningFlagsOid);
				
				boolean foundWarning = false;
				memHealthWarningFlags = "";
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
				{
					
				    char[] oidValueChars = oidValueStr.toCharArray();
				    				    
				    for(int i = 0; i < oidValueChars.length; i++)
				    	if(oidValueChars[i] == '1')		
							{
					    		foundWarning = true;
							
					    		if(props.getProperty("Member.Warning." + i) != null)
					    			memHealthWarningFlags += (props.getProperty("Member.Warning." + i) + ",");
							}
				}
				
				if (!foundWarning)
					memHealthWarningFlags = "No Warning flags";
				
				writeColMemberOutput("Member Health Warning Flags: " + memHealthWarningFlags);
				
				
				//Retriving Member Gateway Address
				gatewayAddressOid = props.getProperty("MemberGatewayAddress.oid") + "." + memID;
				gatewayAddress = getMember(snmp, comtarget, gatewayAddressOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					memGatewayAddress= oidValueStr.trim();
					
				writeColMemberOutput("Member Gateway Address: " + memGatewayAddress);
				
				
				//Retriving Member Cache Mode
				cacheModeOid = props.getProperty("MemberCacheMode.oid") + "." + memID;
				cacheMode = getMember(snmp, comtarget, cacheModeOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
				{
					if (oidValueStr.trim().equals("0"))			
						memCacheMode = "unknown";
					else if (oidValueStr.trim().equals("1"))
						memCacheMode = "write-thru";
					else if (oidValueStr.trim().equals("2"))
						memCacheMode = "write-back";
					else 
						memCacheMode = oidValueStr.trim();
				}				
				
				
				writeColMemberOutput("Member Cache Mode: " + memCacheMode);
				
				
				//Retriving Member Raid Operation Percent Complete
				raidOperationPercentComplOid = props.getProperty("MemberRAIDOperationPercentageComplete.oid") + "." + memID;
				raidOperationPercentCompl = getMember(snmp, comtarget, raidOperationPercentComplOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
						memRAIDOperationPercentCompl= oidValueStr.trim();
					
				writeColMemberOutput("Member RAID Operation Percent complete: " + memRAIDOperationPercentCompl);
				
				
				//Retriving Member Lost Raid bloacks
				lostRAIDBlocksOid = props.getProperty("MemberLostRAIDBlocks.oid") + "." + memID;
				lostRAIDBlocks = getMember(snmp, comtarget, lostRAIDBlocksOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
				{
					if (oidValueStr.trim().equals("1"))			
						memLostRAIDBlocks = "true";
					else if (oidValueStr.trim().equals("2"))
						memLostRAIDBlocks = "false";
					else
						memLostRAIDBlocks = oidValueStr.trim();
				}				
				
				writeColMemberOutput("Member Lost RAID Blocks: " + memLostRAIDBlocks);
				
				
				//Retriving Number of Disks
				diskCountOid = props.getProperty("MemberNumberofDisks.oid") + "." + memID;
				disks = getMember(snmp, comtarget, diskCountOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					diskCount = oidValueStr.trim();
					
				writeColMemberOutput("No. of Disks: " + diskCount);
				
				
				//Retriving Member Service Tag
				serviceTagOid = props.getProperty("MemberServiceTag.oid") + "." + memID;
				serviceTag = getMember(snmp, comtarget, serviceTagOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					memServiceTag= oidValueStr.trim();
					
				writeColMemberOutput("Member Service Tag: " + memServiceTag);
				
				
				//Retriving Member RAID Status
				memRaidStatusOid = props.getProperty("MemberRAIDStatus.oid") + "." + memID;
				raidStatus = getMember(snmp, comtarget, memRaidStatusOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
				{
					memRaidStatus= oidValueStr.trim();
					
					if (memRaidStatus.equals("1"))				
						memRaidStatus = "OK";
					else if (memRaidStatus.equals("2"))
						memRaidStatus = "degraded";
					else if (memRaidStatus.equals("3"))
						memRaidStatus = "verifying";
					else if (memRaidStatus.equals("4"))
						memRaidStatus = "reconstructing";
					else if (memRaidStatus.equals("5"))
						memRaidStatus = "failed";
					else if (memRaidStatus.equals("6"))
						memRaidStatus = "catastrophicLoss";
					else if (memRaidStatus.equals("7"))
						memRaidStatus = "expanding";
				}
				
				writeColMemberOutput("Member RAID Status: " + memRaidStatus);
				
				
				//Retriving Member Capacity
				memCapacityOid = props.getProperty("MemberCapacity.oid") + "." + memID;
				capacity = getMember(snmp, comtarget, memCapacityOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					memCapacity= oidValueStr.trim();
				
				writeColMemberOutput("Member Capacity: " + memCapacity + "MB");
				
				
				//Retriving Used Member Storage
				memUsedStorageOid = props.getProperty("MemberUsedStorage.oid") + "." + memID;
				usedStorage = getMember(snmp, comtarget, memUsedStorageOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					memUsedStorage= oidValueStr.trim();
				
				memFreeSpace = Integer.parseInt(memCapacity) - Integer.parseInt(memUsedStorage);
				
				writeColMemberOutput("Member Free Space: " + memFreeSpace + "MB");
				
				//Retriving RAID Policy
				memRAIDPolicyOid = props.getProperty("MemberRAIDPolicy.oid") + "." + memID + ".1";
				RAIDPolicy = getMember(snmp, comtarget, memRAIDPolicyOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
				{
					memRAIDPolicy = oidValueStr.trim();
					
					if (memRAIDPolicy.equals("0"))			
						memRAIDPolicy = "unconfigured";
					else if (memRAIDPolicy.equals("1"))
						memRAIDPolicy = "raid50";
					else if (memRAIDPolicy.equals("2"))
						memRAIDPolicy = "raid10";
					else if (memRAIDPolicy.equals("3"))
						memRAIDPolicy = "raid5";
					else if (memRAIDPolicy.equals("4"))
						memRAIDPolicy = "raid50-nospares";
					else if (memRAIDPolicy.equals("5"))
						memRAIDPolicy = "raid10-nospares";
					else if (memRAIDPolicy.equals("6"))
						memRAIDPolicy = "raid5-nospares";
					else if (memRAIDPolicy.equals("7"))
						memRAIDPolicy = "raid6";
					else if (memRAIDPolicy.equals("8"))
						memRAIDPolicy = "raid6-nospares";
					else if (memRAIDPolicy.equals("9"))
						memRAIDPolicy = "raid6-accelerated";
				}
				else
				{
					writeColMemberOutput("Raid Policy: none");
				}
				
				writeColMemberOutput("Raid Policy: " + memRAIDPolicy);
				
				
				//Retrieving pool index and pool name
				String poolNameOid = "", poolName = "",  poolIdxOid = "", poolIdx = "";
				
				poolIdxOid = props.getProperty("PoolIndex.oid") + "." + memID + ".1";
				
				getMember(snmp, comtarget, poolIdxOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					poolIdx = oidValueStr.trim();
				
				poolNameOid = props.getProperty("StoragePoolName.oid") + ".1." + poolIdx;			
				
				isPoolName = getMember(snmp, comtarget, poolNameOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null"))
					poolName = oidValueStr.trim();
				
				writeColMemberOutput("Pool Name: " + poolName);
				
				
				//Retrieving Value of Compression Capable 
				compressionCapableOid = props.getProperty("CompressionCapable.oid") + "." + memID;	
				
				bCompressionCapable = getMember(snmp, comtarget, compressionCapableOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null")
					&& !oidValueStr.trim().equalsIgnoreCase("noSuchObject"))
				{
					compressionCapable = oidValueStr.trim();
					
					if (compressionCapable.equals("0"))
						compressionCapable = "false";
					else if (compressionCapable.equals("1"))
						compressionCapable = "true";
				}
				
				writeColMemberOutput("Compression Capable: " + compressionCapable);
				
				
				//Retrieving Value of Virtual Storage
				memberVirtualStorageOid = props.getProperty("CompressionCapable.oid") + "." + memID;	
				
				bMemberVirtualStorage = getMember(snmp, comtarget, memberVirtualStorageOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null")
					&& !oidValueStr.trim().equalsIgnoreCase("noSuchObject"))
				{
					memberVirtualStorage = oidValueStr.trim();
				}
				
				writeColMemberOutput("Virtual Storage: " + memberVirtualStorage);
				
				
				//Retrieving Value of Compress Stack Storage
				memberCompressStackStorageOid = props.getProperty("CompressionCapable.oid") + "." + memID;	
				
				bMemberCompressStackStorage = getMember(snmp, comtarget, memberCompressStackStorageOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null")
					&& !oidValueStr.trim().equalsIgnoreCase("noSuchObject"))
				{
					memberCompressStackStorage = oidValueStr.trim();
				}
				
				writeColMemberOutput("Compress Stack Storage: " + memberCompressStackStorage);
				
				
				//Retrieving Value of Chassis Disk Sector Size
				chassisDiskSectorSizeOid = props.getProperty("CompressionCapable.oid") + "." + memID;	
				
				bChassisDiskSectorSize = getMember(snmp, comtarget, chassisDiskSectorSizeOid);
				
				if ((oidValueStr != null) && !oidValueStr.trim().equalsIgnoreCase("Null")
					&& !oidValueStr.trim().equalsIgnoreCase("noSuchObject"))
				{
					chassisDiskSectorSize = oidValueStr.trim();
					
					if (chassisDiskSectorSize.equals("0"))
						chassisDiskSectorSize = "512 bytes";
					else if (chassisDiskSectorSize.equals("1"))
						chassisDiskSectorSize = "4096 bytes";
					else if (chassisDiskSectorSize.equals("2"))
						chassisDiskSectorSize = "unknown";
					else if (chassisDiskSectorSize.equals("3"))
						chassisDiskSectorSize = "mixed";
				}
				
				writeColMemberOutput("Chassis Disk Sector Size: " + chassisDiskSectorSize);
			}	
										
			if (name && version &&serialNum && disks && serviceTag && raidStatus && status && capacity && usedStorage && isPoolName && familyType && healthStatus && healthCriticalFlags && healthWarningFlags && gatewayAddress && cacheMode && raidOperationPercentCompl &&lostRAIDBlocks && bCompressionCapable && bMemberVirtualStorage && bMemberCompressStackStorage && bChassisDiskSectorSize)
			{	
				writeOutput("Member Details Collected Successfully.");
									
				return true;
			}
			else
				return false;
			
		}
		catch(Exception excp)
		{			
			return false;
		}		
		finally
		{
			closeSnmpSessionObjects();
			
			if (null != colMemberLogger)
				closeLogHandler(colMemberLogger);
			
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
		}
	}
}
