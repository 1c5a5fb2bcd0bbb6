package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.commandline.Constants.DeviceType;
import com.selnenia.lasso.logger.LassoLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* CollectionSessionManager.java 
* 
* CollectionSessionManager class acts as a manager for multi thread collection sessions. 
* It registers/removes a host from a session based on its status. 
* Any particular host shouldn't be allowed to have two different collections at same time for same deviceType collection.
* 
* In our case, this class make sure no current running collection for given host and particular DeviceType.
*
*/

public class CollectionSessionManager {

	private List<String> deviceKeyList = null;
	private static CollectionSessionManager s_sessMgr;
	private InetAddress[] localNics;
	// resolve host name to IP. A client can support different types of resources
	// such as Windows servers, SANHQ agents and SCVMM servers.
	private HashMap<String, String> hostToIP;	
	// maps session keys such as host~Windows , host~SANHQ , host~SCVMM back to the host name
	private HashMap<String, String> hostKeyToHost;
	private Map<String, List<DeviceType>> hostToAllowedDTMap = null;
	private static final String UNKNOWN_HOST_MESSAGE="Unable to resolve IP/Hostname specified.";
	private static final String DELIM="~";
	private static final String LOOPBACK_ADDR="127.0.0.1";
	private static final LassoLogger logger = new LassoLogger(CollectionSessionManager.class);

	
	private CollectionSessionManager()
	{
		hostKeyToHost = new HashMap<String, String>();
		hostToIP = new HashMap<String, String>();
		deviceKeyList = new ArrayList<String>();
		hostToAllowedDTMap = new HashMap<String, List<DeviceType>>();
		fillAllowedDeviceTypeMap(); //set up the allowed deviceTypes for each loghost.
		
		// Get all local nics and prepare localNics array
		String compName = System.getenv("COMPUTERNAME");
		// XXX : We will have to handle the exception more gracefully
		try {
			localNics =InetAddress.getAllByName(compName);
		} catch (UnknownHostException e) {
			localNics = new InetAddress[0];
		}
	}
	
	/**
	 * Synchronized so that concurrent first calls create a single shared instance.
	 */
	public static synchronized CollectionSessionManager getInstance()
	{
		if(s_sessMgr == null)
			s_sessMgr = new CollectionSessionManager();
		return s_sessMgr;
	}
	
	/**
	 * Register a particular host in a manager session.  This function
	 * will perform a collection run confirmation to see if the host
	 * and device type is not currently part of the collection list.
	 * 
	 * @param host host name or IP address of the agent host
	 * @param devicetype device type to be collected
	 * @return returns true if host's registration is successful or it returns false.
	 * @throws DellIOException
	 */
	public synchronized boolean registerHostCollection(String host, String devicetype)
	   throws UnknownHostException, DellIOException	
	{
		// The session key keeps the device type exactly as passed, spaces and case included, so
		// purge and isCollectionRunning must be called with the same string.
		String sessionKey = getSessionKey(host, devicetype);
		String deviceType = null;
		
		// Nothing to register without a host
		if(host == null || host.isEmpty())			
			return false;
		
		if(devicetype != null && !devicetype.isEmpty())
			deviceType = devicetype.replaceAll("\\s",""); 
		
		if (hostToIP != null) {
			// A host absent from hostToIP has nothing running, so any device type is accepted and
			// the host's IP is resolved once here.
			if (!hostToIP.containsKey(host)) {
				hostKeyToHost.put(sessionKey, host);
				hostToIP.put(host, resolveToIP(host));
				deviceKeyList.add(host + DELIM + deviceType);
				logger.info(
						"Registration Success for Host - {0} and DeviceType - {1}",
						host, deviceType);
				return true;
			}
			else
			{
				// A host already collecting gets a second type only if that type isn't running yet
				// and some running type lists it as allowed. For example, with Windows running,
				// SANHQ or SCVMM is accepted and a second Windows is refused.
				if(isDeviceTypeListContainsHost(host) && !isDeviceTypeRunningForHost(host, deviceType))
				{
					List<String> deviceTypeList = getDeviceTypeListByHost(host);
					for(String deviceT : deviceTypeList)
					{
					// Map keys are lower-case type names. Types mapped to null allow no companion
					// type.
					List<DeviceType> deviceTList = hostToAllowedDTMap.get(deviceT.toLowerCase());
					if(deviceTList != null)
					{
						for(DeviceType devType : deviceTList)
						{
							if(devType!=null && devType.getDeviceType().toLowerCase().equals(deviceType.toLowerCase()))
							{
								hostKeyToHost.put(sessionKey, host);
								// Stores the enum's own spelling, not the caller's casing.
								deviceKeyList.add(host + DELIM + devType.getDeviceType());
								logger.info("Registration Success for Host - {0} and DeviceType - {1}",host, deviceType);
								return true;
							}	
						}
					}
					}
				}  
			}
		}
		
		// Host is contained in the map, so collection already running
		logger.info("Registration Failed for Host - {0} and DeviceType - {1}",host, deviceType);
		return false;
	}
	
	public synchronized boolean purgeHostFromSession(String hostname, String devicetype)
	{
		String sessionKey = getSessionKey(hostname, devicetype);
		// The host is found only through the key built at registration, so both arguments must
		// match that call.
		String host =  hostKeyToHost.get(sessionKey);
		String deviceType = getDeviceTypeFromKey(sessionKey);
		if(deviceType != null && !deviceType.isEmpty())
			deviceType = deviceType.replaceAll("\\s",""); 
		if( host != null &&  hostToIP.containsKey(host))
		{
			deviceKeyList.remove(host + DELIM + deviceType);
			// The host's IP entry stays while any other device type is still registered for it.
			if(!isDeviceTypeListContainsHost(host))
				hostToIP.remove(host);
			hostKeyToHost.remove(sessionKey);
			logger.info("Purging Success for sessionKey - {0}", sessionKey);
			return true;
		}
		else
		{
			logger.info("Purging Failure for sessionKey - {0}", sessionKey);
			return false;
		}
	}
	
	private boolean isDeviceTypeListContainsHost(String host)
	{
		for(String deviceKey : deviceKeyList)
	    {
	    	String hostT = getHostNameFromKey(deviceKey);
	    	if(hostT.equals(host))
	    		return true;
	    }
		return false;
	}
	
	private boolean isDeviceTypeRunningForHost(String host, String deviceType)
	{
		for(String deviceT : getDeviceTypeListByHost(host))
		{
			// Compared ignoring case, so "windows" and "Windows" count as the same running type.
			if(deviceT.equalsIgnoreCase(deviceType))
				return true;
		}
		return false;
	}
	
	private List<String> getDeviceTypeListByHost(String host)
	{
		List<String> deviceTypeList = new ArrayList<String>();
		for(String deviceKey : deviceKeyList)
	    {
	    	String hostT = getHostNameFromKey(deviceKey);
	    	String deviceType = getDeviceTypeFromKey(deviceKey);
	    	if(deviceType != null && !deviceType.isEmpty())
	    		deviceType = deviceType.replaceAll("\\s",""); 
	    	if(hostT.equals(host))
	    		deviceTypeList.add(deviceType);
	    }
		return deviceTypeList;
	}
	
	public synchronized boolean isCollectionRunning(String hostDTKey)
	{
		if(hostKeyToHost.containsKey(hostDTKey))
			return true;
		else
			return false;
	}
	
	/**
	 * The table is symmetric, so Windows, SANHQ and SCVMM can run together on one host in any
	 * order. Every other type runs alone.
	 */
	private void fillAllowedDeviceTypeMap() {
		// Fill the deviceType(a) combination to (b) deviceTypes allowed.
		for (DeviceType deviceType : DeviceType.values()) {
			switch (deviceType) {
			case Windows:
				hostToAllowedDTMap.put(deviceType.getDeviceType().toLowerCase(),
						Arrays.asList((new DeviceType[] { DeviceType.SANHQ, DeviceType.SCVMM })));
				break;
			case SANHQ:
				hostToAllowedDTMap.put(deviceType.getDeviceType().toLowerCase(),
						Arrays.asList((new DeviceType[] { DeviceType.Windows, DeviceType.SCVMM })));
				break;
			case SCVMM:
				hostToAllowedDTMap.put(deviceType.getDeviceType().toLowerCase(),
						Arrays.asList((new DeviceType[] { DeviceType.Windows, DeviceType.SANHQ })));
				break;
			default:
				hostToAllowedDTMap.put(deviceType.getDeviceType().toLowerCase(),null);
				break;
			}
		}
	}
	
	private String resolveToIP(String host)	throws DellIOException, UnknownHostException
	{
	        InetAddress[] remoteNics = null;
	        // first special case, where user specifies localhost or 127.0.0.1.
	        // In this case we always pick 127.0.0.1 as the IP address
	        if ("localhost".equals(host.toLowerCase()) ||
	            LOOPBACK_ADDR.equals(host)) {
	            return LOOPBACK_ADDR;
	        }

	        /* 
	         * 1. first query for all addresses of host
	         * 2. for each IP address found, try to match one with local
	         *    IP address. This tells us possibility that target host 
	         *    is same as localhost
	         * 3. if possibility is matched, use 127.0.0.1 
	         * 4. else, pick the first IP in result.
	         */         
	        try {
	            remoteNics = InetAddress.getAllByName(host);
	            if ((remoteNics == null) || remoteNics.length < 1) {
	                return null;
	            }
	        } catch (UnknownHostException uhe) {
	            throw new UnknownHostException(UNKNOWN_HOST_MESSAGE + " Details: " + uhe.getMessage());
	        }
	        
	        // compare every remote address against every local address
	        for (InetAddress rnic : remoteNics) {
	            for (InetAddress lnic : localNics) {
	                if (rnic.equals(lnic)) {
	                    return "127.0.0.1";
	                }
	            }
	        }
	        
	        /* 
	         * When server host is not same as local host, the FIRST of address list
	         * must be used.    
	         */     
	        return remoteNics[0].getHostAddress();
	 }
	
	 
	    private String getSessionKey(String host, String deviceType) {
	        return (host + DELIM + deviceType);
	     }
	    
	    private String getHostNameFromKey(String key)
	    {
	    	// Splits at the last "~", so a host containing "~" stays whole. For example,
	    	// "a~b~SANHQ" gives host "a~b".
	    	return key.substring(0, key.lastIndexOf(DELIM));
	    }
	    
	    private String getDeviceTypeFromKey(String key)
	    {
	    	// For example, "srv~Windows" gives "Windows". The result is trimmed, and an empty
	    	// string is returned when nothing follows the "~".
	    	return key.substring(key.lastIndexOf(DELIM)+1, key.length()).trim();
	    }

}
