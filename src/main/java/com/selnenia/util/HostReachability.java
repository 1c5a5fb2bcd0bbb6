/*
 * Probes whether a host answers over SNMP, SSH or Telnet. Each static method opens its own
 * connection, logs the outcome and returns true on success or false on failure. The probes share
 * no state apart from the logger, so they can be called in any order.
 */
package com.selnenia.util;

import com.selnenia.lasso.logger.LassoLogger;
import com.trilead.ssh2.Connection;

import java.io.IOException;

import org.apache.commons.net.telnet.TelnetClient;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class HostReachability {

	private static LassoLogger logger = new LassoLogger(
			HostReachability.class);

	private static final String SNMPDefaultPort = "161";

	public static boolean isSNMPEnabled(String hostName,
			String communityString) throws IOException {
		DefaultUdpTransportMapping transport = null;
		CommunityTarget comtarget = null;
		PDU request;
		ResponseEvent response = null;
		Snmp snmp = null;
		try {
			transport = new DefaultUdpTransportMapping();
			// Listening must start before the request is sent, or the reply arriving on the UDP
			// socket would never be read.
			transport.listen();
			comtarget = new CommunityTarget();
			OctetString community = new OctetString(communityString);
			comtarget.setCommunity(community);
			comtarget.setVersion(SnmpConstants.version2c);
			comtarget.setAddress(UdpAddress.parse(hostName + "/" + SNMPDefaultPort));
			// One retry with a 3000 ms timeout allows up to two attempts, about six seconds in all
			// before giving up.
			comtarget.setRetries(1);
			comtarget.setTimeout(3000L);

			request = new PDU();
			request.setType(PDU.GET);

			snmp = new Snmp(transport);
			logger.info("Sending Request to Agent...");
			
			response = snmp.get(request, comtarget);
			
			// A timeout yields a null response rather than an exception, so it lands in the false
			// branch.
			if (response.getResponse() != null) {
				logger.info("Got Response from Agent");
				logger.info(hostName+" is reachable through SNMP");
				return true;
			} else {
				logger.error(hostName+" is not reachable through SNMP");
				return false;
			}
		} catch (IOException ex) {
			logger.error(hostName+" is not reachable through SNMP "+ ex.getMessage());
			return false;
		} catch (Exception ex) {
			logger.error(hostName+" is not reachable through SNMP "+ ex.getMessage());
			return false;
		} finally {
			if (snmp != null)
				snmp.close();
		}
	}

	public static boolean isSSHEnabled(String hostName) throws IOException {
		
		Connection sshConn = new Connection(hostName);
		try {
			// Success means only that connect completed; no authentication is attempted.
			sshConn.connect();
			logger.info(hostName+" is reachable through SSH");
			return true;
		} catch (IOException ex) {
			logger.error(hostName+" is not reachable through SSH "+ ex.getMessage());
			return false;
		}finally{
			if(sshConn!=null){
				sshConn.close();
			}
		}
			
	}
	
	public static boolean isTelnetEnabled(String hostName) throws IOException {
		TelnetClient telnetConn = new TelnetClient();
		try {
			telnetConn.connect(hostName);
			logger.info(hostName+" is reachable through Telnet");
			return true;
		} catch (IOException ex) {
			logger.error(hostName+" is not reachable through Telnet "+ ex.getMessage());
			return false;
		}finally{
			// A failed connect leaves the client unconnected, so disconnect runs only after a
			// successful connect.
			if(telnetConn!=null && telnetConn.isConnected()){
				telnetConn.disconnect();
			}
		}
			
	}

}
