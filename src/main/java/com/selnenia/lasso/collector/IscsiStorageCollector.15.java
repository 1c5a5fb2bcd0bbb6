package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.dellentity.LassoStorageArray;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.LassoFTP;
import com.selnenia.util.LassoMatchUtility;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.Session;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;
import org.apache.commons.net.telnet.TelnetClient;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.util.PDUFactory;

public class IscsiStorageCollector extends BaseCollector implements PDUFactory {

    //For SNMP
    private String iSCSIHostName;
    private String communityString;
    private String sArrayType;
    private Logger colAdvLogger;    
    private String strAddress;
    private Address targetaddress;
    private CommunityTarget comtarget;
    private PDU request;
    private Snmp snmp;
    private Map[] arrayOfHM = new HashMap[40];
    private Iterator volNameKeysItr;
    private String respStr;
    private String oidValueStr;
    private String grpIPAddress;
    private Map memToIPMap = new Hashtable();
    private Set memIPSet = new HashSet();
    private boolean groupIP;
    
    //For SSH
    private Session sshSess = null;
    private PrintStream sshIn = null;
    private Connection sshConn = null;
    private boolean usingSsh = true;
    private String promptLoggedin;
    private String invalidCmdMesg;

    //For Telnet
    private TelnetClient tc;
    private InputStream in;
    private PrintWriter outPw;
    LassoMatchUtility matchUtil = new LassoMatchUtility();
    
    
	//Logger
    private final static LassoLogger log = new LassoLogger(
            IscsiStorageCollector.class);

	
	public void LoopInterArrayPorts(ArrayList networkInterfaces, StringBuffer buffer, ArrayList pingTestPattern, ArrayList pingTestMatches, long defaultTimeOut,PrintStream pingTestStream, PrintWriter pingTestWriter ,InputStream inputPingStream) {
		try
		{
			ArrayList destinationList = new ArrayList();
			
			String groupLead = matchUtil.getMatch(buffer.toString(), "Technical\\sSupport\\.\\s+(.*)", 1);
			
			writeOutput("The Group Lead is  " + groupLead);
			
			writePingTestResultOutput("InterArray Ping Test (Group Lead - " + groupLead + ")");
			writePingTestResultOutput("---------------------------------------------------------------------------");
			destinationList = networkInterfaces;
			for(int sCount=0; sCount<networkInterfaces.size(); sCount++)
			{
				String sourcePattern = matchUtil.getMatch(networkInterfaces.get(sCount).toString(), "(.*),.*,.*,.*", 1);
				if(groupLead.equals(sourcePattern))
				{
					String sourceInterfaceIP = matchUtil.getMatch(networkInterfaces.get(sCount).toString(), ".*,.*,(.*),.*", 1);
					String sourceIfacePattern = matchUtil.getMatch(networkInterfaces.get(sCount).toString(), ".*,(.*),.*,.*", 1);
					String destPattern;
					String destIfacePattern;
					String destInterfaceIP;
					String sourcePortRole = matchUtil.getMatch(networkInterfaces.get(sCount).toString(), ".*,.*,.*,(.*)", 1);
					String destportRole;
					
				    for(int dCount=0; dCount<destinationList.size(); dCount++)
					{	
			        	buffer = new StringBuffer();
						destInterfaceIP = matchUtil.getMatch(destinationList.get(dCount).toString(), ".*,.*,(.*),.*", 1);
						destIfacePattern = matchUtil.getMatch(destinationList.get(dCount).toString(), ".*,(.*),.*,.*", 1);
			   			destPattern = matchUtil.getMatch(destinationList.get(dCount).toString(), "(.*),.*,.*,.*", 1);
			   			destportRole = matchUtil.getMatch(destinationList.get(dCount).toString(), ".*,.*,.*,(.*)", 1);
		    				String command = "ping \"-q -c 2 -I " + sourceInterfaceIP + " " + destInterfaceIP + "\"";
		    		    
		    				if(!sourceInterfaceIP.equals(destInterfaceIP) && !sourceInterfaceIP.equals("Not Set") && !destInterfaceIP.equals("Not Set"))
						{				
							
							if(destportRole.equals(sourcePortRole) && !sourcePattern.equals(destPattern))
					    	{
			   		  		        writeOutput("Executing the ping command ping \"-q -c 2 -I " + sourceInterfaceIP + " " + destInterfaceIP + "\"");
			   		  		  	                                                   
                            if (pingTestWriter != null) {
							pingTestWriter.println(command);
							pingTestWriter.flush();
							}
			   		       else if (pingTestStream != null) {
							pingTestStream.println(command);
							pingTestStream.flush();
							}
			   		       
			   		       pingTestPattern.add(promptLoggedin);
			   		       readUntil(inputPingStream, buffer, pingTestPattern, pingTestMatches, defaultTimeOut, null);
			   		       
			   		       writePingTestResultOutput("Ping from " + sourcePattern + " " + sourceIfacePattern + " - " + sourceInterfaceIP + " - " + sourcePortRole + " to " + destPattern + " " + destIfacePattern + " - " + destInterfaceIP + " - " + destportRole + " - " + getPingResult(buffer.toString())); 
			   		       pingTestPattern.clear();
					       }
                     }
		    				else if ((sourceInterfaceIP.equals("Not Set") || destInterfaceIP.equals("Not Set")) && (destportRole.equals(sourcePortRole) && !sourcePattern.equals(destPattern)) )
					{
			   				writeOutput("Skip Executing the ping command for the ports which are not configured");
			   				writePingTestResultOutput("Ping from " + sourcePattern + " " + sourceIfacePattern + " - " + sourceInterfaceIP + " - " + sourcePortRole + " to " + destPattern + " " + destIfacePattern + " - " + destInterfaceIP + " - " + destportRole + " - " + "Not Configured"); 
					}
				}
			}
		}
			writePingTestResultOutput("---------------------------------------------------------------------------");
		}
		catch(Exception ex)  	      	      
		{    
	            writeErrorOutput(ex.getMessage());
	    }
	}
	
	public boolean determineLeadMember(String IP, ArrayList tempAdvIPList) throws DellIOException {
		String arrayType = ldevice.getSubType().toLowerCase();
		writeOutput("****************************************");
		writeOutput("* Determining the Lead Member IP Address  " + IP);
		String mainCmd = props.getProperty(arrayType + ".determine.group.lead");
		StringBuffer buf = new StringBuffer();
		String val = props.getProperty(arrayType + ".timeout");
		long timeout = 180000;
		String leadMemberId = "";
		String leadMemberDeviceId = "";
		String leadMemberIP = "";

		if (!"".equals(val) && val != null) {
			timeout = Long.parseLong(val);
		}
		try {
			boolean status = false;
			log.info("- Using ssh for collection ...");

			status = logonUsingSsh(IP);

			if (cancelled) {
				return true;
			}

			if (!status) {
				log.info("- ssh failed. Switching to telnet..");
				log.info("- Using telnet for collection ...");
				status = logonUsingTelnet(IP);
			}

			if (cancelled) {
				return true;
			}

			if (!status) {
				setReturnCodeAndWriteErrorOutputAndLogInfo(199);
				return false;
			}

			ArrayList<String> patterns = new ArrayList<String>();
			ArrayList<String> matches = new ArrayList<String>();
			ArrayList<String> excludePatterns = new ArrayList<String>();

			if (usingSsh) {
				sshSess = sshConn.openSession();
				sshSess.requestPTY("dumb");
				sshSess.startShell();
				sshIn = new PrintStream(sshSess.getStdin());
				if (mainCmd != null && !"".equals(mainCmd)) {
					patterns.clear();
					patterns.add(promptLoggedin);
					excludePatterns.clear();
					excludePatterns.add(promptLoggedin);
					matches.clear();
					Thread.sleep(5000);
					writeOutput("-Performing " + mainCmd + " ...");
					sshIn.print(mainCmd + "\n");
					sshIn.print("\r\n");
					Thread.sleep(5000);
					status = readUntil(sshSess.getStdout(), sshSess.getStdin(),
							buf, patterns, excludePatterns, matches, timeout,
							colAdvLogger);
					if (!status) {
						devResult.setReturnCode(417);
						writeOutput("417: EqualLogic Array Collection timed out! Command is '"
								+ mainCmd
								+ "'. "
								+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
						return false;
					} else {
						if (matches.size() > 0) {
							if (matches.get(0).equals(promptLoggedin)) {
								writeOutput("-Command " + mainCmd
										+ " completed.");

								writeOutput("Determining the Lead Member ID");
								
									leadMemberId = findLeadMemberId(buf);
									
									writeOutput("Determining the Lead Member Device ID");
									leadMemberDeviceId = findLeadMemberDeviceId(
											buf, leadMemberId);
								
									writeOutput("Determining the Lead Member IP Address");
									leadMemberIP = findLeadMemberIP(leadMemberDeviceId);
								
									if (!leadMemberIP.isEmpty()) {
										tempAdvIPList.add(leadMemberIP);
									}
							
								return true;
							} else if (matches.get(0).equals(invalidCmdMesg)) {
								writeWarningOutput("Command " + mainCmd
										+ " failed.");
								return false;
							}
						}
						sshIn.print("logout\n");
						try {
							Thread.sleep(5000);
						} catch (InterruptedException ie) {
						}

					}

				} else {
					return true;
				}

			} else {
				if (mainCmd != null && !"".equals(mainCmd)) {
					patterns.add(promptLoggedin);
					writeOutput("-Performing " + mainCmd + " ...");
					outPw.println(mainCmd);
					outPw.flush();
					
					matches.clear();
					status = readUntil(in, buf, patterns, matches, timeout,
							colAdvLogger);
					if (!status) {
						devResult.setReturnCode(417);
						writeOutput("417: EqualLogic Array Collection timed out! Command is '"
								+ mainCmd
								+ "'. "
								+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
						return false;
					} else {
						if (matches.size() > 0) {
							if (matches.get(0).equals(promptLoggedin)) {
								writeOutput("-Command " + mainCmd
										+ " completed.");
								
								
								writeOutput("Determining the Lead Member ID");
								leadMemberId = findLeadMemberId(buf);
								
								writeOutput("Determining the Lead Member Device ID");
								leadMemberDeviceId = findLeadMemberDeviceId(buf, leadMemberId);
								
								writeOutput("Determining the Lead Member IP Address");
								leadMemberIP = findLeadMemberIP(leadMemberDeviceId);
								
								if(!leadMemberIP.isEmpty()){
								tempAdvIPList.add(leadMemberIP);
								}
								return true;
							} else if (matches.get(0).equals(invalidCmdMesg)) {
								writeWarningOutput("Command " + mainCmd
										+ " failed.");
								return false;
							}
						}
						outPw.println("logout");
						outPw.flush();
						try {
							Thread.sleep(5000);
						} catch (InterruptedException ie) {
						}
					}
				} else {
					return true;
				}
			}
			return true;

		} catch (Exception ex) {
			writeErrorOutput("Exception thrown during array collection "
					+ ex.getMessage());
			return false;
		} finally {
			if (tc != null && tc.isConnected()) {
				try {
					tc.disconnect();
				} catch (Exception ex) {
				}
			}
			if (sshIn != null) {
				try {
					sshIn.close();
				} catch (Exception ex) {
				}
			}
			if (sshSess != null) {
				try {
					sshSess.close();
				} catch (Exception ex) {
				}
			}
			if (sshConn != null) {
				try {
					sshConn.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	

	public boolean retrieveAdvancedCollection(String IP, String groupHost) {

		String ftpURL = IP;

		log.info("ftpURL: " + ftpURL);
		String opFilePattern = ".dgo";

		try {
					writeOutput("Trying to retrieve diagnostic files");
					LassoFTP.GetFile(ftpURL, opFilePattern,
							devResult.getResultDir(), username, password, groupHost);
					writeOutput("Diagnostic files retrieved successfully");
					return true;
		} catch (DellIOException dio) {
			log.error("Error occured while retrieving advanced collection. "+ dio.getMessage());
			return false;
		}

	}
	
	public void addToHM(String oid, int HMIdx) throws IOException{
		volNameKeysItr = arrayOfHM[0].keySet().iterator(); // iterate over all the keys;
		while(volNameKeysItr.hasNext()){
			String constantIdx = (String)volNameKeysItr.next();
			
			request = createPDU(comtarget);
			request.add(new VariableBinding(new OID(oid+constantIdx.trim())));
	    	ResponseEvent response = snmp.get(request, comtarget);
		
		   	if(response != null) {
		   		PDU pduresponse = response.getResponse();
		   		if(pduresponse == null) {
		   			return;
		   		}
		   	
		   		respStr = pduresponse.getVariableBindings().firstElement().toString();
		   	
		   	}
		   	// parse it to get the volume name
		   	if(respStr!=null && respStr.contains("=")){
		   		int len = respStr.indexOf("=");	    		
		   		oidValueStr = respStr.substring(len+1, respStr.length());	    		
		   		if(oidValueStr != null && (!oidValueStr.equals(""))&& (!oidValueStr.trim().equalsIgnoreCase("Null"))  && (!oidValueStr.trim().equalsIgnoreCase("noSuchObject"))) {
		   			arrayOfHM[HMIdx].put(constantIdx, oidValueStr);	              
		   		} 
		   	}		
		}
	}//addToHM
	
	public boolean getGroup(Snmp snmp, CommunityTarget comTarget, String grpAttr) throws DellIOException{
		try{
			respStr = "";
			oidValueStr ="";
			PDU req = new PDU();
    		req.setType(PDU.GET);
			String oid=props.getProperty(grpAttr);
			req.add(new VariableBinding(new OID(oid)));
	    	ResponseEvent response = snmp.get(req, comTarget);
	    	if(response == null) {
	    		return false;
	    	}
		    	
	    	PDU pduresponse = response.getResponse();	    	
	    	if(pduresponse == null) {
		    		return false;	    		
		    }    	
		   	respStr = pduresponse.getVariableBindings().firstElement().toString();

	    	if (respStr != null && respStr.contains("=")){
	    		int len = respStr.indexOf("=");	    		
	    		oidValueStr = respStr.substring(len+1, respStr.length());	    		
	    	} else{
	    		return false;
	    	}
		}catch (IOException e){
			writeWarningOutput("Unable to collect group attribute: "+grpAttr);
			return false;
		}
		return true;
	}// getGroup
	
	public boolean getNetwork(Snmp snmp, CommunityTarget comTarget, String oid){
		try{
			respStr = "";
			oidValueStr ="";
			PDU req = new PDU();
    		req.setType(PDU.GET);
			req.add(new VariableBinding(new OID(oid)));
	    	ResponseEvent response = snmp.get(req, comTarget);
	    	if(response == null) {
	    		return false;
	    	}
		    	
	    	PDU pduresponse = response.getResponse();	    	
	    	if(pduresponse == null) {
		    		return false;	    		
		    }    	
		   	respStr = pduresponse.getVariableBindings().firstElement().toString();

	    	if (respStr != null && respStr.contains("=")){
	    		int len = respStr.indexOf("=");	    		
	    		oidValueStr = respStr.substring(len+1, respStr.length());	    		
	    	} else{
	    		return false;
	    	}
		}catch (IOException e){
			writeWarningOutput("Exception thrown while Collecting one of the Network Details");
			return false;
		}
		return true;
	}// getNetwork
	
	public boolean getNASAppliance(Snmp snmp, CommunityTarget comTarget, String oid) throws DellIOException{
		try{
			respStr = "";
			oidValueStr ="";
			PDU req = new PDU();
    		req.setType(PDU.GET);
			req.add(new VariableBinding(new OID(oid)));
	    	ResponseEvent response = snmp.get(req, comTarget);
	    	if(response == null) {
	    		return false;
	    	}
		    	
	    	PDU pduresponse = response.getResponse();	    	
	    	if(pduresponse == null) {
		    		return false;	    		
		    }    	
		   	respStr = pduresponse.getVariableBindings().firstElement().toString();

	    	if (respStr != null && respStr.contains("=")){
	    		int len = respStr.indexOf("=");	    		
	    		oidValueStr = respStr.substring(len+1, respStr.length());	    		
	    	} else{
	    		return false;
	    	}
		}catch (IOException e){
			writeWarningOutput("Exception thrown while Collecting one of the NAS Appliance Details");
			return false;
		}
		return true;
	}// getNASAppliance
	
	public boolean getMgmtIPStatus(Snmp snmp, CommunityTarget comTarget, String oid) throws IOException{
		try{
			respStr = "";
			oidValueStr ="";
			PDU req = new PDU();
    		req.setType(PDU.GET);
			req.add(new VariableBinding(new OID(oid)));
	    	ResponseEvent response = snmp.get(req, comTarget);
	    	if(response == null) {
	    		return false;
	    	}
		    	
	    	PDU pduresponse = response.getResponse();	    	
	    	if(pduresponse == null) {
		    		return false;	    		
		    }    	
		   	respStr = pduresponse.getVariableBindings().firstElement().toString();

	    	if (respStr != null && respStr.contains("=")){
	    		int len = respStr.indexOf("=");	    		
	    		oidValueStr = respStr.substring(len+1, respStr.length());	    		
	    	} else{
	    		return false;
	    	}
		}catch (IOException e){
			writeWarningOutput("Exception thrown while Collecting one of the Network Details");
			return false;
		}
		return true;
	}// getMgmtIPStatus
	
	public boolean getMember(Snmp snmp, CommunityTarget comTarget, String oid) throws DellIOException{
		try{
			respStr = "";
			oidValueStr ="";
			PDU req = new PDU();
    		req.setType(PDU.GET);
			req.add(new VariableBinding(new OID(oid)));
	    	ResponseEvent response = snmp.get(req, comTarget);
	    	if(response == null) {
	    		return false;
	    	}
		    	
	    	PDU pduresponse = response.getResponse();	    	
	    	if(pduresponse == null) {
		    		return false;	    		
		    }    	
		   	respStr = pduresponse.getVariableBindings().firstElement().toString();

	    	if (respStr != null && respStr.contains("=")){
	    		int len = respStr.indexOf("=");	    		
	    		oidValueStr = respStr.substring(len+1, respStr.length());	    		
	    	} else{
	    		return false;
	    	}
		}catch (IOException e){
			writeWarningOutput("Exception thrown while Collecting one of the Member Details");
			return false;
		}
		return true;
	}// getMember
	
	public PDU createPDU(Target target) {
        PDU request = new PDU();
        request.setType(PDU.GETNEXT);
        
        
        return request;
    }
    
    
    public PDU createPDU(MessageProcessingModel target) {
        PDU request = new PDU();
        request.setType(PDU.GETNEXT);
        return request;
    }

    
	@Override
	protected void populateMemberValues() {
		hostname = ldevice.getHostName();
		iSCSIHostName = ((LassoStorageArray) ldevice).getSpAHostName();
		sArrayType = ((LassoStorageArray) ldevice).getSArrayType();
		if (((LassoStorageArray)ldevice).getSpBHostName().length() > 0) {
			communityString = ((LassoStorageArray)ldevice).getSpBHostName();
		} else {
			communityString = lcred.getCommunityString();
		}
		diagnosticsMode = ((LassoStorageArray) ldevice).getDiagnosticsMode();
		if (authenticatePingTest()) {
			username = lcred.getUserId();
			password = lcred.getPassword();
		}		
	}

	public boolean authenticatePingTest(){
		boolean status = false;
		if (!(lcred.getUserId() == null) && !(lcred.getPassword() == null)) {
			if (lcred.getUserId().length() > 0 && lcred.getPassword().length() > 0) {
				status = true;
			}
		}
		return status;
	}
	protected boolean logon() throws IOException {
		boolean validTarget = false;
		groupIP = false;

		writeOutput("Validating the Given IP...");
		
		try {
			validTarget = parseTarget(this.strAddress);
			
			if (!validTarget) {
				return false;
			}
			createSnmpSessionObjects();
			PDU req = new PDU();
			req.setType(PDU.GET);
			String grpIpOid = props.getProperty("GroupIpAddress.oid");
			req.add(new VariableBinding(new OID(grpIpOid)));

			ResponseEvent response = snmp.get(req, comtarget);

			if (response == null) {
				return false;
			}

			PDU pduresponse = response.getResponse();
			if (pduresponse == null) {
				return false;
			}
			
			String targetAddressWithoutPort = targetaddress.toString().split("/")[0];
			
			respStr = pduresponse.getVariableBindings().firstElement().toString();
			if (respStr == null || !respStr.contains("=")) {
				return false;
			}

			int len = respStr.indexOf("=");
			grpIPAddress = respStr.substring(len + 1, respStr.length());
			if (null != grpIPAddress && !grpIPAddress.trim().equalsIgnoreCase("Null")
					&& grpIPAddress.trim().equals(targetAddressWithoutPort))
			{	
				grpIPAddress = grpIPAddress.trim();
				writeOutput("It is a valid Group IP.");
				groupIP = true;
				return true;
			}
			else
			{	
				writeOutput("It is not a valid Group IP.");
			    
			    executeCommonSteps();
			    memIPSet = createSetOfMemIP(memToIPMap);
			     
			    // check for member IP 
			    if(memIPSet.contains(targetAddressWithoutPort))
			    {
			    	writeOutput("It is a valid Member IP.");
			    	return true;
			    }
			    else
			    {
			    	writeOutput("It is not a valid Member IP.");
			    	// check for Network Management IP 
			    	String mgmtIP = getMgmtIP();
			    	if(mgmtIP != null && !mgmtIP.trim().equals("") && mgmtIP.trim().equals(targetAddressWithoutPort))
			    	{
			    		writeOutput("It is a valid Network Management IP.");
			    		groupIP = true;
			    		return true;
			    	}
			    	else
				    {
			    		writeOutput("It is not a valid Network Management IP.");
			            return false;
				    }
			    }
				
			}
		} finally {
			closeSnmpSessionObjects();
		}
	}
    
    	
}
