package com.selnenia.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;

import javax.xml.bind.DatatypeConverter;

public class INetAddressUtil {
	public static String findIpAddressFromHostName(String hostname){
		String resolvedIpAddress = hostname;
        //check, if the input is already an IP address or hostname
        if (!hostname.matches("\\d+.\\d+.\\d+.\\d+")) 
        {
            try
            {
                //this code resolves the hostname and finds the IP address
                resolvedIpAddress = InetAddress.getByName(hostname).getHostAddress();

                //this code will successfully resolve only the local address/host name of the IP
                String resolvedHostName = InetAddress.getByName(resolvedIpAddress).getHostName();

                //understand if the needed code above for remote IP-to-host name resolution fails
                if (!resolvedHostName.equalsIgnoreCase(hostname)) 
                {
                    resolvedIpAddress = hostname;
                }
            }
            catch (UnknownHostException e)
            {
               e.printStackTrace();
               resolvedIpAddress = hostname;
            }
        }
        return resolvedIpAddress;
    }
	
	 public static boolean isNetworkHost(String hostname) throws UnknownHostException {
	        InetAddress addr =  InetAddress.getByName(hostname);
	        if (addr.isAnyLocalAddress() || addr.isLoopbackAddress()){
	        	return false;
	        }	        
	        try {
	           return NetworkInterface.getByInetAddress(addr) == null;
	        } catch (SocketException se) {
	           return false;
	        }
	    }
	 
	 public static String hexToIPAddress(String hexString){
		 try {
			byte[] ipAsBytes = DatatypeConverter.parseHexBinary(hexString);
			InetAddress inetAddress = Inet4Address.getByAddress(ipAsBytes);
			return inetAddress.getHostAddress();
		} catch (UnknownHostException e) {
			
		}
		 return "";
	 }
	 
}
