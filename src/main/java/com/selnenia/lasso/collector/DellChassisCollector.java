package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.exception.LassoDeviceXmlException;
import com.selnenia.lasso.dellentity.LassoBladeServer;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoEnclosure;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.CommandsXMLReader;
import com.selnenia.util.HostReachability;
import com.selnenia.util.LassoMatchUtility;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.Session;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.apache.commons.net.telnet.EchoOptionHandler;
import org.apache.commons.net.telnet.TelnetClient;

/**********************************************************************
 * @Class   : DellChassisCollector
 *
 * @Purpose : In this class, the methods related to Connecting to the
 *            Chassis through Telnet and also via SSH, 
 *            Executing commands (taken from the commands XML file or
 *            the properties file), 
 *            Retrieving the data and creating the results files and 
 *            log files in the results directory are being implemented.
 *
 **********************************************************************/
public class DellChassisCollector extends BaseCollector
{
	private static final String RACADM_GETDCINFO_N = "racadm getdcinfo -n";
	private static final String IPADDRESS_REGEX = "IP\\s+Address\\s+=\\s+(\\S+)";
	
	private static final String DCINFO_REGEX = "(\\S+)\\s+(Present|Not\\sPresent)";
	private static final String ENCLOSURE_COMMANDS_XML = "EnclosureCommands.xml";

	// The Properties file to use for Dell Enclosure Collector.
	// This file will have various prompts to look for and also commands
	// to execute during the collection process.
	private static String MGMTPROPSFILE = "Enclosure.properties";
	
	private ArrayList<String> telnetEnabledDevices = new ArrayList<String>();
	private ArrayList<String> sshEnabledDevices = new ArrayList<String>();
	// The commands to be executed on the Dell Enclosure.
	private ArrayList<String> listCmd = new ArrayList<String>();
	private Logger colLogger;

	private TelnetClient tnetChassisClient;
	private InputStream iStream;
	private OutputStream outStream;
	private PrintWriter pWriter;

	// Set once a logon over SSH or Telnet has succeeded.
	private boolean isSSH = false;
	private boolean isTelnet = false;
	private boolean isDeviceTypeValid = false;

	private String promptLoggedin;
	private String promptUserName;
	private String promptPassword;

	private String invalidCmd;
	
	private final String[] M1000E_OFFICIAL_NAME = { "PowerEdge M1000e", "PowerEdgeM1000e" };
	private final String[] PLASMA_OFFICIAL_NAME = { "PowerEdge VRTX", "PowerEdgeVRTX" };
	private final String[] STOMP_OFFICIAL_NAME = { "PowerEdge FX2s", "PowerEdge FX2"};
	
	private LassoEnclosure enclosureData;
	
	private boolean useSSH = false;
	private boolean useTelnet = false;

	public enum EnclosureType {
		m1000e("m1000e"), vrtx("vrtx"), pe_fx2("fx2");

		/**
		 * The readable name for this enum
		 */
		private String displayName;

		/**
		 * Constructor for the element. Only supports a single string reference
		 * 
		 * @param displayName
		 *            The name of the format
		 */
		private EnclosureType(String displayName) {
			this.displayName = displayName;
		}

		/**
		 * Returns the name, e.g. "m1000e"
		 */
		public String displayName() {
			return displayName;
		}

		@Override
		public String toString() {
			return displayName;
		}

		/**
		 * Helper method to convert to this enum given a string
		 * 
		 * @param value
		 *            The text to convert
		 * @return The appropriate enum
		 * @exception IllegalArgumentException
		 *                if the string does not match any of the enums.
		 */
		public static EnclosureType getEnum(String value) {
			if (value == null)
				throw new IllegalArgumentException();

			for (EnclosureType v : values()) {
				if (value.equalsIgnoreCase(v.displayName())) {
					return v;
				}
			}
			throw new IllegalArgumentException();
		}

	}

	private static final LassoLogger log = new LassoLogger(
			DellChassisCollector.class);
	
	/*************************************************************
     * @Synopsis  public DellChassisCollector(LassoEnclosure lEnclosure,
     *                           LassoCredential cred,
     *                           LassoDeviceResult result,
     *                           LassoDeviceObserver observer)
     *
     * @Purpose   Class Constructor
     *
     * @param     lEnclosure - The enclosure device to collect from.
     * @param     cred - The credential used in the connection process.
     * @param     result - The result object of this collection.
     * @param     observer - The observer of the device.
     *
     * @Algorithm   - Pass the arguments on to the super class.
     *              - Load the Enclosure properties file and populate
     *                 the prompts from it.
     *
     *************************************************************/	
	public DellChassisCollector(LassoEnclosure lEnclosure,
								LassoCredential cred, 
								LassoDeviceResult result,
								LassoDeviceObserver observer) 
	{		
		super(lEnclosure, cred, result, observer);
		
		enclosureData = lEnclosure;
		
		loadProperties(MGMTPROPSFILE);
		populateFromProperties();
		
	}
	
	/**************************************************************************
	 * Description: Populate some variables from the Enclosure property file
	 */
	protected void populateFromProperties() {
			promptUserName = trimEnclosingCharacters(props.getProperty("enclosure.prompt.username"), "\"");
			promptPassword = trimEnclosingCharacters(props.getProperty("enclosure.prompt.password"), "\"");
			promptLoggedin = trimEnclosingCharacters(props.getProperty("enclosure.prompt.loggedin"), "\"");

			invalidCmd = trimEnclosingCharacters((props.getProperty("enclosure.prompt.invalid.cmd")), "\"");
			
			sshEnabledDevices = listEnabledDevices("ssh.enabled.devices"); 
			telnetEnabledDevices = listEnabledDevices("telnet.enabled.devices");
	}		
	
	/*************************************************************
     * @Synopsis  private void commandExecutionStatus(ArrayList matches, 
     *                         int commandNo)
     *
     * @Purpose   Reports whether a command completed, depending on
     *              whether the logged in prompt was matched.
     * @throws    None
     *
     * @param     matches - The patterns matched after the command.
     * @param     commandNo - Index of the command in the command list.
     *
     *************************************************************/
    private void commandExecutionStatus(ArrayList<String> matches, int commandNo)
    {
        if (matches.size() > 0 && matches.get(0).equals(promptLoggedin))
		{
            writeOutput("Command " + listCmd.get(commandNo) + " completed");
            log.info("Command " + listCmd.get(commandNo) + " completed");            
        }
		else
		{
            writeWarningOutput("Command '" + listCmd.get(commandNo) + "' failed");            
            log.warn("Command '" + listCmd.get(commandNo) + "' failed");            
        }
    }
	
	/*************************************************************
     * @Synopsis  private void sleepOnExecute()
     *
     * @Purpose   To sleep the commands
     * @throws    None
     *************************************************************/	
	private void sleepOnExecute()
	{
		sleepOnExecute(5000);
	}
	
	/*************************************************************
     * @Synopsis  private void sleepOnExecute(long time)
     *
     * @Purpose   To sleep the commands following the command execution
     * @throws    None
     *************************************************************/	
	private void sleepOnExecute(long time)
	{
		try 
		{
			Thread.sleep(time);  
		} 
		catch (InterruptedException ex)
		{
			writeErrorOutput("Exception: " + ex.getMessage());
			log.error("Exception: " + ex.getMessage());
		}
	}
	
	/*************************************************************
     * @Synopsis  public void addEncCommandsToList()
     *
     * @Purpose   To read the commands from the properties file and add each
     *              command to the 'listCmd' list.
     * @throws    None
     *************************************************************/	
	public void addEncCommandsToList() 
	{
		int i = 0;
		while (props.getProperty("enc.chassis.cmd" + i) != null) 
		{
			listCmd.add(props.getProperty("enc.chassis.cmd" + i).trim().toString());
				++i;
		}// while 
	}
	
	/*************************************************************
     * @Synopsis  protected void populateMemberValues()
     *
     * @Purpose   To read the 'Hostname, Username, password' from the device
     *              and credential and populate in member variables.
     * @throws    None
     *************************************************************/		
	@Override
	protected void populateMemberValues()
    {
		hostname = ldevice.getHostName();
		username = lcred.getUserId();
		password = lcred.getPassword();
    }
	
	/*************************************************************
     * @Synopsis  private boolean logonUsingSsh(Connection conn) 
     * 				throws IOException
     *
     * @Purpose   To check the SSH Connection to the host name specified
     *            by user.
     * @throws    IOException
     *
     * @param     conn - Connection class object. This will be used to
     *              check and create a SSH Connection to the host
     *              name given by the user.
     *
     * @Algorithm - Connect to the host; return false if that fails.
     *            - Authenticate with the user name and password.
     *            - If not authenticated, log the error and return false.
     *            - If validated, set isSSH and return true.
     *
     *************************************************************/	
	private boolean logonUsingSsh(Connection conn) throws IOException
	{
		boolean isAuthenticated = false;

		try 
		{
			log.info("Attempting Connection to " + hostname);
			conn.connect();
		} 
		catch (IOException connExcep) 
		{
			return isAuthenticated;
		}// try-catch
		log.info("Connected to the Enclosure " + hostname);

		log.info("\nValidating Authentication ...");
		
		isAuthenticated = conn.authenticateWithPassword(username, password);

		if (!isAuthenticated) 
		{
			log.error("Authentication Failed for user " + username + NEWLINE +			
			"Please see Lasso Help Manual for details on Troubleshooting, " +
			"Manual Collections, Error Code definitions, and how to get " +
			"support on this issue.");
			return isAuthenticated;
		}// if
		log.info("Credentials validated for user " + username);
		isSSH = isAuthenticated;
		return isAuthenticated;		
	}
	
	/*************************************************************
     * @Synopsis  private boolean logonUsingTelnet()throws IOException
     *
     * @Purpose   To check the Telnet Connection to the host name specified
     *            by user. 
     *
     * @throws    IOException
     *
     *
     * @Algorithm  
     *          - Create the Telnet Client instance tnetChassisClient and get
     *            the inputStream and outputStream along with this get a PrintWriter.
     *          - Get pattern for username and Call readUntil to compare with the inputStream.
     *          - If the matched pattern then write username.
     *          - Get pattern for password and call the readUntil to compare with the inputStream.
     *          - If the matched pattern then write password.
     *          - Using readUntil compare the inputstream with the logged in and username prompts.
     *          - If the username prompt shows up again, the logon failed.
     *          - Then assign isTelnet flag and return it.
     *          - If any Exception occurs, return false.
     *************************************************************/	
	private boolean logonUsingTelnet() throws IOException
	{
		tnetChassisClient = new TelnetClient();
		boolean status = false;		
		try 
		{
			EchoOptionHandler eopt = new EchoOptionHandler(true, true, true,true);
			tnetChassisClient.addOptionHandler(eopt);

			tnetChassisClient.connect(hostname);

			iStream = tnetChassisClient.getInputStream();
			outStream = tnetChassisClient.getOutputStream();

			pWriter = new PrintWriter(outStream);
			ArrayList<String> patterns = new ArrayList<String>();

			ArrayList<String> matches = new ArrayList<String>();
			
			patterns.add(promptUserName);
			log.info("Checking for the Username Pattern [" + promptUserName + "]");
			status = readUntil(iStream, patterns, matches, 60000, null);
			
			if (!status)
				return status;
			pWriter.println(username);
			pWriter.flush();
			patterns.clear();
			matches.clear();
			log.info("Checking for the Password Pattern [" + promptPassword + "]");
			patterns.add(promptPassword);
			status = readUntil(iStream, patterns, matches, 60000, null);

			if (!status)
				return status;
			pWriter.println(password);
			pWriter.flush();
			patterns.clear();
			matches.clear();
			patterns.add(promptLoggedin);
			patterns.add(promptUserName);
			status = readUntil(iStream, patterns, matches, 180000, null);

			// The username prompt coming back means the logon was rejected.
			if(status && matches.contains(promptUserName)){
				return false;
			}
		} 
		catch (Exception ex) 
		{
			log.error("Please Make sure that Telnet is running on Dell " + ldevice.getSubType()
					+ " Chassis and enabled for the user");
			return false;
		}
		isTelnet = status;

		return status;
	}
	
	/*************************************************************
     * @Synopsis  public boolean doValidateDeviceType(Connection sshConn,
     *                           ConnectionType conType, 
     *                           InputStream iStream,
     *                           boolean discoverIDRAC)
     *
     * @Purpose   To check the Enclosure Type. If the device type specified by user
     *                is found in the device output it will return true otherwise false.
     *
     * @param     sshConn - The SSH connection
     * @param     conType - The Telnet/SSH connection type.
     * @param     iStream - The input stream of the telnet client.
     * @param     discoverIDRAC - Whether the blade servers' iDRAC addresses are discovered.
     *
     *
     * @Algorithm  
     * 			- The first enclosure command is sent and the output is matched
     * 			against the official names of the enclosure type.
     * 			- Here, based on the "conType" the command is executed: a PrintWriter
     * 			for the telnet client, a shell session for SSH.
     * 			- If any error occurs, false is returned.
     *          - The isDeviceTypeValid flag is set to the result.
     *
     *************************************************************/	
	public boolean doValidateDeviceType(Connection sshConn, ConnectionType conType, InputStream iStream, boolean discoverIDRAC)
	{
		Session sshSession = null;
		PrintStream stdin = null;
		boolean deviceStatus = false;

		ArrayList<String> patterns = new ArrayList<String>();
		ArrayList<String> matches = new ArrayList<String>();
		StringBuffer buffer = new StringBuffer();
	    String enclosureType = enclosureData.getSubType().toLowerCase();	    
		findEnclosureType(patterns, enclosureType);

		try 
		{			
			writeOutput("Determining if the user provided IP/hostname,Credentials are valid for the Enclosure type..");
			// For SSH connection, a Session and a PrintStream are given
			// and commands are executed with it.
			switch (conType) 
			{
			case SSH:
				sshSession = sshConn.openSession();
				sshSession.requestPTY("dumb");
				sshSession.startShell();
				stdin = new PrintStream(sshSession.getStdin());
				// Write the Command
				stdin.print(props.getProperty("enc.chassis.cmd0") + "\n");
				stdin.flush();

				deviceStatus = readUntil(sshSession.getStdout(), buffer, patterns,	matches, 60000, null);
				
				if (deviceStatus) 
				{
					writeOutput("Provided IP/hostname,Credentials are valid for Enclosure type..");
				}   
		    if(discoverIDRAC) {
				if (deviceStatus && enclosureData.isDiscoverHosts() ) 
				{
					writeOutput("Discovering Blade Servers IPAddress...");
					enclosureData.setBladeServers(discoverIDRACIPAddress(stdin, sshSession, pWriter, iStream ));
				} 
				else 
				{
					enclosureData.setBladeServers(null);
				}//if-else - end
		     }//if discoverIDRAC
		    break;
				

			case Telnet:
				// Now Write the command onto the TCP connection.
				pWriter.println(props.getProperty("enc.chassis.cmd0"));
				pWriter.flush();
				// Now read the output. This flushes the Input Stream such that
				// further usage of Input Stream is unaffected.
				buffer.delete(0, buffer.length());
				deviceStatus = readUntil(iStream, buffer, patterns, matches, 60000, null);
				if (deviceStatus) 
				{
					writeOutput("Provided IP/hostname,Credentials are valid for Enclosure type..");
				}   
			 if(discoverIDRAC) {
				if (deviceStatus && enclosureData.isDiscoverHosts()) 
				{
					writeOutput("Discovering Blade Servers IPAddress...");
					enclosureData.setBladeServers(discoverIDRACIPAddress(stdin, sshSession, pWriter, iStream ));
				} 
				else 
				{
					enclosureData.setBladeServers(null);
				}//if-else - end
			 }//if discoverIDRAC
			break;
		    default:
			    deviceStatus = false;			    
			    break;
   
			}// SWITCH
			if (!deviceStatus) 
			{
				writeOutput("Provided IP/hostname,Credentials are not valid for Enclosure type <" + ldevice.getSubType() + ">.");
			} 
			isDeviceTypeValid = deviceStatus;
			return deviceStatus;
		} 
		catch (IOException ex) 
		{
			
			log.error("Exception caught while determining the device type " + ex.getMessage());
			return deviceStatus;
		}// TRY-CATCH
	} 

	/**
	 * @Synopsis  private ArrayList discoverIDRACIPAddress(PrintStream stdin,
	 * 													Session sshSession, 
	 * 													PrintWriter pw,
	 * 													InputStream is)
	 *
	 * @Purpose   Runs the dcinfo command and, for every server which is present,
	 * the niccfg command which discovers the IPAddress of the iDRAC of that server.
	 */
	private ArrayList<LassoBladeServer> discoverIDRACIPAddress(PrintStream stdin, Session sshSession, PrintWriter pw, InputStream is) 
	{
		ArrayList<LassoBladeServer> bladeServersList = new ArrayList<LassoBladeServer>();
		LassoMatchUtility matchUtility = new LassoMatchUtility();
		String serverPresence = "";
		String serverName = "";
        StringBuffer buffer = new StringBuffer();
        ArrayList<String> matches = new ArrayList<String>();
		ArrayList<String> patterns = new ArrayList<String>();
		String IDRAC_IP = "";
	
		try {
			
			String RACADM_GETNICCFG = props.getProperty("enc.chassis.cmd5");
			String RACADM_GETDCINFO_N = props.getProperty("enc.chassis.cmd9");
			
			patterns.add(promptLoggedin);
			if(isSSH) 
			{
				stdin.print(RACADM_GETDCINFO_N + "\n");
				stdin.flush();				
				readUntil(sshSession.getStdout(), buffer, patterns, matches, 10000);					
			} 
			else 
			{
				pw.print(RACADM_GETDCINFO_N + "\n");				
				pw.flush();
				readUntil(is, buffer, patterns, matches, 10000);
			
			}
			
			String output = buffer.toString();
			String lines[] = output.split("\n");

			for (String individualLine : lines) 
			{
				serverName = matchUtility.getMatch(individualLine,DCINFO_REGEX, 1);
				serverPresence = matchUtility.getMatch(individualLine, DCINFO_REGEX, 2);
				
				if (serverPresence.equalsIgnoreCase("Present")) 
				{
						buffer = new StringBuffer();
					    
					    if(isSSH) 
					    {
							stdin.print(RACADM_GETNICCFG + " -m " + serverName + "\n");
							stdin.flush();
							readUntil(sshSession.getStdout(), buffer, patterns, matches, 10000);					
						} 
					    else 
						{
							pw.print(RACADM_GETNICCFG + " -m " + serverName + "\n");
							pw.flush();
							readUntil(is, buffer, patterns, matches, 10000);
						
						}
							
						IDRAC_IP = matchUtility.getMatch(buffer.toString(),IPADDRESS_REGEX, 1);
					    
						if (!"".equals(IDRAC_IP) && !IDRAC_IP.equals("0.0.0.0")) 
					    {
							writeOutput("MODULE: " + serverName + "  " + "iDRAC_IP:" + IDRAC_IP);
							LassoBladeServer bladeServer =new LassoBladeServer(IDRAC_IP,enclosureData.getHostName(),"iDRAC",enclosureData.getEnclosureType());
							bladeServersList.add(bladeServer);
					    }//if

				}// Present - end
			}// loop
			if (bladeServersList.size() == 0) 
			{
				writeOutput("No Blade Servers Found!!");
			}//if
			
		} // try
		catch (IOException e) 
		{
			writeErrorOutput("Error occured while discovering Blade Servers IPAddress: " + e.getMessage());
			log.error("Error occured while discovering Blade Servers IPAddress: " + e.getMessage());
		}//catch
		return bladeServersList;
	}//function
	
    /*************************************************************	
     * @Synopsis  public boolean validate()
     *
     * @Purpose   To validate the user information for the specified enclosure
     *
     * @throws    DellIOException	
     *
     * @Algorithm - Check whether the host is reachable through SSH and Telnet.
     *            - If SSH is reachable, ssh login is performed
     *               using logonUsingSsh and the device type is validated.
     *            - Otherwise, if Telnet is reachable, a Telnet connection is established.
     *            - If authentication fails, 199 error will be given or else	
     *              validation is successful.	 
     * 
     *************************************************************/
	
	@Override
	public boolean validate() throws DellIOException 
	{
		Connection conn = null;
		conn = new Connection(hostname);
		boolean status = false;
		try 
		{
			// checking which device is reachable through ssh
			if(HostReachability.isSSHEnabled(hostname)) {
				writeOutput("Device is reachable through SSH");
				useSSH = true;
			}//if
			// checking is telnet is reachable.
			if(HostReachability.isTelnetEnabled(hostname)) {
				writeOutput("Device is reachable through Telnet");
				useTelnet = true;				
			}//if
			
	            if(!useSSH && !useTelnet)
	            {
	    			setReturnCodeAndWriteErrorOutputAndLogInfo(198);

	            	clearVRTXbladeServer(enclosureData);
	    	        return false;    
	            }//if
			
			if(!username.isEmpty()) 
			{
				writeOutput("Validating authentication of " + hostname + " with: [" + username +"]");			
			}
			else 
			{
				writeOutput("Validating authentication of " + hostname);
			}//if else		
			

			if(useSSH){
				
				log.info("- Using SSH for validation ...");
				if (logonUsingSsh(conn)) 
				{
					status = doValidateDeviceType(conn, ConnectionType.SSH, null, true);
				}// if
			}//if
			else if(!status && useTelnet)
			{
				
				log.info("-SSH failed. Switching to Telnet  ..." );
				log.info("-Using Telnet for validation ..");
				if (logonUsingTelnet()) 
				{
					status = doValidateDeviceType(null, ConnectionType.Telnet,  iStream, true);
				}//if
			}//if
			if(!status) 
			{
				clearVRTXbladeServer(enclosureData);
				setReturnCodeAndWriteErrorOutputAndLogInfo(199);
								
				return false;
			}//if
			writeOutput("Authentication validation is successful");
		} 
		catch (Exception ex) 
		{
				setReturnCodeAndWriteErrorOutputAndLogInfo(199);

				return false;
		} 
		finally {
			if (conn != null) {
				conn.close();
			}//if
			// Nullify the defaultLoggerHandler
			this.closeDefaultLoggerHandler();

		}// finally
		return status;
	}//validate
	
	/**
	 * @Purpose   Clears the VRTX blade server
	 */
    void clearVRTXbladeServer(LassoEnclosure vrtxEnclosure)
    {
        if(vrtxEnclosure.getEnclosureType().equals("VRTX"))
        {
            if(vrtxEnclosure.getBladeServers() != null && vrtxEnclosure.getBladeServers().size() > 0)
            {
                vrtxEnclosure.emptyBladeServer();
            }//if
        }	        
    }//function

	/*************************************************************
     * @Synopsis  public boolean doCollect()
     *
     * @Purpose   To run the collection for M1000e, VRTX and FX2 enclosures.
     *              The commands will be executed and data will be got back
     *              from the device.
     * @throws    DellIOException 
     *
     *************************************************************/
	@Override
	public boolean doCollect() throws DellIOException {
		boolean status = false;
		LassoEnclosure lhost = (LassoEnclosure)ldevice;
		if (lhost.getEnclosureType().equalsIgnoreCase("M1000e") || 
			lhost.getEnclosureType().equalsIgnoreCase("VRTX")    ||
			lhost.getEnclosureType().equalsIgnoreCase("FX2")) {			
				status = collectChassis(); 

		}
		return status;
	}// doCollect

	
	public boolean executeEnclosureCommands(PrintStream stdin, StringBuffer buf, Session sshSess,InputStream iStream) 
	{
		ArrayList<String> pattern = new ArrayList<String>();
		ArrayList<String> matches = new ArrayList<String>();

		boolean found = false;
		String val = props.getProperty("enclosure.timeout.value");
		long timeoutMhc = 120000;
		if (!"".equals(val) && val != null) 
		{
			timeoutMhc = Long.parseLong(val);
		}// if

		CommandsXMLReader xmlReader = new CommandsXMLReader(ENCLOSURE_COMMANDS_XML);
		try {
			listCmd = xmlReader.getCommandsList(ldevice.getSubType(), sshSess, tnetChassisClient);
		}
		catch(LassoDeviceXmlException e) 
		{
			log.error("Error while getting command list from Chassis XML File " + e.getMessage() + ". Continuing with properties file");
			addEncCommandsToList();
		}
		catch (IOException e) 
		{
			log.error("Error reading the console " + e.getMessage() + ". Continuing with properties file");
			addEncCommandsToList();
		}		
		
		for (int i = 0; i < listCmd.size(); i++) 
		{		
			long starttime = System.currentTimeMillis();
			if (this.cancelled)
				return true;
			// Stop once the remaining time is used up.
			if (timeoutMhc <= (System.currentTimeMillis() - starttime)) 
			{
				devResult.setReturnCode(803);
				writeErrorOutput("803 : Collection timed out!. Failed to execute " + listCmd.get(i) + " command remotely"
						+ NEWLINE +
						"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.error("803 : Collection timed out!. Failed to execute " + listCmd.get(i) + " command remotely"
						+ NEWLINE +
						"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return found;
			}// TIMEOUT CHECK
			writeOutput("Executing Command " + listCmd.get(i));
			log.info("Executing Command " + listCmd.get(i));
			// SSH Connection done
			if (isSSH) 
			{
				// Now Write the command into the PrintStream and flush it.
				stdin.print(listCmd.get(i) + "\n");
				stdin.flush();
				buf.delete(0, buf.length());
				sleepOnExecute();

				matches.clear();
				pattern.clear();
				pattern.add(promptLoggedin);
				try 
				{
					found = readUntil(sshSess.getStdout(), buf, pattern,matches, timeoutMhc, colLogger);
					colLogger.severe("Command " + listCmd.get(i)
							+ " execution completed.");
					// Checking whether the logged in prompt came back
					commandExecutionStatus(matches, i);

					if (listCmd.get(i).equalsIgnoreCase("racadm getdcinfo -n")
							&& (ldevice.getSubType().equalsIgnoreCase(
									"M1000e") || ldevice.getSubType()
									.equalsIgnoreCase("VRTX"))) {
						writeOutput("Executing Sub-commands of racadm getniccfg");
						executeSubCommands(stdin, sshSess, null, null, buf,
								pattern, matches, timeoutMhc);
						writeOutput("Sub-commands of racadm getniccfg completed");
					}

				} 
				catch (IOException ex) 
				{
					writeErrorOutput("Exception: " + listCmd.get(i) + ex.getMessage());
					log.error("Exception: " + listCmd.get(i) + ex.getMessage());
					return false;
				}// CATCH

				if (!found)
				{
					devResult.setReturnCode(803);
					writeErrorOutput("803 : Collection timed out!. Failed to execute " + listCmd.get(i) + " command remotely"
							+ NEWLINE +
							"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					log.error("803 : Collection timed out!. Failed to execute " + listCmd.get(i) + " command remotely"
							+ NEWLINE +
							"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					return found;
				}// if
			} 
			else 
			{
				pWriter.println(listCmd.get(i));
				pWriter.flush();
				buf.delete(0, buf.length());
				sleepOnExecute();
				matches.clear();
				pattern.clear();

				pattern.add(promptLoggedin);
				try
				{
					found = readUntil(iStream, buf, pattern, matches, timeoutMhc, colLogger);
					colLogger.severe("Command " + listCmd.get(i)
							+ " execution completed.");
					commandExecutionStatus(matches, i);

					if (listCmd.get(i).equalsIgnoreCase("racadm getdcinfo -n")
							&& (ldevice.getSubType().equalsIgnoreCase(
									"M1000e") || ldevice.getSubType()
									.equalsIgnoreCase("VRTX"))) {
						writeOutput("Executing Sub-commands of racadm getniccfg");
						executeSubCommands(null, null, pWriter, iStream, buf,
								pattern, matches, timeoutMhc);
						writeOutput("Sub-commands of racadm getniccfg completed");
					}

				}// COMMAND
				catch (IOException ex)
				{
					writeErrorOutput("Exception: " + listCmd.get(i) + ex.getMessage());
					log.error("Exception: " + listCmd.get(i) + ex.getMessage()); 
					return false;
				}// CATCH
				if (!found)
				{
					devResult.setReturnCode(803);
					writeErrorOutput("803 : Collection timed out!. Failed to execute " + listCmd.get(i) + " command remotely"
							+ NEWLINE +
							"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					log.error("803 : Collection timed out!. Failed to execute " + listCmd.get(i) + " command remotely"
							+ NEWLINE +
							"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					return found;
				}// if
			} // else
			timeoutMhc = timeoutMhc - (System.currentTimeMillis() - starttime);
		}// Command list	
				
		return found;
	}// Execute enclosure commands
	
	/**
	 * Executes the niccfg subcommand for every server marked present
	 * in the dcinfo output held by the buffer.
	 * @param stdin
	 * @param sshSession
	 * @param pw
	 * @param is
	 * @param buffer
	 * @param pattern
	 * @param matches
	 * @param timeoutMhc
	 */
	private void executeSubCommands(PrintStream stdin,
			Session sshSession, PrintWriter pw, InputStream is,
			StringBuffer buffer, ArrayList<String> pattern, ArrayList<String> matches,
			long timeoutMhc) {
		LassoMatchUtility matchUtility = new LassoMatchUtility();
		String serverPresence = "";
		String serverName = "";
		try {

			String RACADM_GETNICCFG = props.getProperty("enc.chassis.cmd5");
			String output = buffer.toString();
			String lines[] = output.split("\n");

			for (String individualLine : lines) 
			{
				serverName = matchUtility.getMatch(individualLine,
						DCINFO_REGEX, 1);
				serverPresence = matchUtility.getMatch(individualLine,
						DCINFO_REGEX, 2);

				if (serverPresence.equalsIgnoreCase("Present")) 
				{
						buffer = new StringBuffer();
								
						writeOutput(" Executing Command " + RACADM_GETNICCFG + " -m " + serverName);
						
						if (isSSH) {
							
							stdin.print(RACADM_GETNICCFG + " -m " + serverName
									+ "\n");
							stdin.flush();
							readUntil(sshSession.getStdout(), buffer, pattern,
									matches, timeoutMhc, colLogger);
						} else {
							pw.print(RACADM_GETNICCFG + " -m " + serverName
									+ "\n");
							pw.flush();
							readUntil(iStream, buffer, pattern, matches, timeoutMhc,
									colLogger);

						}
						colLogger.severe("Command " + RACADM_GETNICCFG + " -m "+ serverName + " execution completed.");
						writeOutput(" Command " + RACADM_GETNICCFG + " -m "+ serverName + " execution completed");

				}
			}// loop
		} // try
		catch (IOException e) 
		{
			log.error("Error occured while executing subcommands of racadm getniccfg "
					+ e.getMessage());
		}
	}// executeSubCommands

	public void addHandlerToEnclosure() throws IOException 
	{
		String colLogFile = devResult.getResultDir() + File.separator + "Enclosure_" + ldevice.getSubType() + "_" + hostname +".txt";
		colLogger = this.getLogger(ldevice.getSubType() + "CollectorLogger" + hostname, colLogFile);
		Handler[] handlers = colLogger.getHandlers();

		if ((handlers == null) || (handlers.length == 0)) 
		{
			FileHandler handler = new FileHandler(colLogFile);
			handler.setFormatter(new CollectorLogFormatter());
			colLogger.addHandler(handler);
		}// IF
	}// handler function ends
	
	/*************************************************************
     * @Synopsis  public boolean collectChassis() throws DellIOException
     *
     * @Purpose   This is the main method in this class. 
     *            This is where the various operations like Connecting,
     *            gathering data by executing commands and Disconnecting
     *            from the Dell Enclosure takes place.
     *              
     * @throws    DellIOException
     *
     *
     * @Algorithm - Check reachability and log on using SSH, or else Telnet,
     *              validating the device type.
     *            - Register the host collection; fail if it is already running.
     *            - Depending on isSSH and isTelnet, set up the collector log
     *              and call executeEnclosureCommands(), which takes care of
     *              running the commands for SSH and Telnet.
     *            - Close the sessions, handlers and registration at the end.
     * 
     *************************************************************/
	public boolean collectChassis() throws DellIOException 
	{
		Connection sshConn = null;
		Session sshSess = null;
		sshConn = new Connection(hostname);
		boolean status = false;
		StringBuffer buf = new StringBuffer();
		PrintStream stdin = null;
		boolean registered = false;
		try {
		
			if(HostReachability.isSSHEnabled(hostname)) {
				writeOutput("Device is reachable through SSH");
				useSSH = true;
			}//if
			// checking is telnet is reachable.
			if(HostReachability.isTelnetEnabled(hostname)) {
				writeOutput("Device is reachable through Telnet");
				useTelnet = true;				
			}//if

	        if(!useSSH && !useTelnet)
	        {
    			setReturnCodeAndWriteErrorOutputAndLogInfo(198);
    	        return false;    
	        }//if
			
			if(!username.isEmpty()) 
			{
				writeOutput("Validating authentication of " + hostname + " with: [" + username +"]");			
			}
			else 
			{
				writeOutput("Validating authentication of " + hostname);
			}//if else		

		
			if(useSSH){
				
				log.info("- Using SSH for validation ...");
				if (logonUsingSsh(sshConn)) 
				{
					status = doValidateDeviceType(sshConn, ConnectionType.SSH, null, false);
				}// if
			}//if
			else if(!status && useTelnet)
			{
				
				log.info("-SSH failed. Switching to Telnet  ..." );
				log.info("-Using Telnet for validation ..");
				if (logonUsingTelnet()) 
				{
					status = doValidateDeviceType(null, ConnectionType.Telnet,  iStream, false);
				}//if
			}//if
			if(!status) 
			{
				setReturnCodeAndWriteErrorOutputAndLogInfo(199);

				return false;
			}//if
			writeOutput("Authentication validation is successful");


			// Register the host so that a concurrent collection on it is refused
			registered = CollectionSessionManager.getInstance()
					.registerHostCollection(hostname, ldevice.getSubType());
			if (!registered) {
				String errorMsg = "Either the host is not reachable or Another collection process may already be running on ";
				writeWarningOutput(errorMsg + hostname);
				log.error(errorMsg + hostname);
				devResult.setReturnCode(802);
				writeErrorOutput("802: "
						+ errorMsg
						+ hostname
						+ " "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.error("802: "
						+ errorMsg
						+ hostname
						+ " "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}// if

			if (cancelled)
				return true;

			// SSH Connection
			if (isSSH && isDeviceTypeValid) {
				try {
					writeOutput("- Using ssh for collection ...");
					log.info("- Using ssh for collection ...");
					// Create the Collector Logger
					addHandlerToEnclosure();
					if (ldevice.getSubType().equalsIgnoreCase("VRTX")|| ldevice.getSubType().equalsIgnoreCase("FX2")) {
						printIDRACInfoToOutputFile();
					}
					writeOutput("Calling " + ldevice.getSubType()+ " Collection.......");
					log.info("Calling " + ldevice.getSubType()
							+ " Collection.......");
					// Open a shell on the Enclosure and print a message
					sshSess = sshConn.openSession();
					sshSess.requestPTY("dumb");
					sshSess.startShell();
					stdin = new PrintStream(sshSess.getStdin());
					writeOutput("Please wait until the collection completes."
							+ "This may take few minutes...");
					log.info("Please wait until the collection completes."
							+ "This may take few minutes...");

				}// TRY
				catch (IOException connEx) 
				{
					writeErrorOutput("Please Make sure that SSH service is running on the server and enabled"
							+ connEx.getMessage());
					log.error("Please Make sure that SSH service is running on the server and enabled"
							+ connEx.getMessage());
					return false;
				}// CATCH
				// Run the commands and get the status
				status = executeEnclosureCommands(stdin, buf, sshSess, null);
				return status;
			} else if (isTelnet && isDeviceTypeValid) {
				try 
				{
					writeOutput("- Using Telnet for collection ...");
					log.info("- Using Telnet for collection ...");
					addHandlerToEnclosure();
					if (ldevice.getSubType().equalsIgnoreCase("VRTX")) 
					{
						printIDRACInfoToOutputFile();
					}
					writeOutput("Please wait until the collection completes."	+ "This may take few minutes...");
					log.info("Please wait until the collection completes."
							+ "This may take few minutes...");
					// Run the commands and get the status
					status = executeEnclosureCommands(stdin, buf, null,
							iStream);
					return status;
				} 
				catch (IOException ioc) 
				{
					writeErrorOutput("Please Make sure that Telnet service is running on the server and enabled"
							+ ioc.getMessage());
					log.error("Please Make sure that Telnet service is running on the server and enabled"
							+ ioc.getMessage());
					return false;
				}// CATCH
			}// elseif
			else {
				devResult.setReturnCode(805);
				writeErrorOutput("Collection failed due to wrong IP/hostname,Credentials for Enclosure type ..");
				log.error("Collection failed due to wrong IP/hostname,Credentials for Enclosure type ..");
				status = isDeviceTypeValid;
				return status;
			}// ELSE
		}
		catch (UnknownHostException uexp) 
		{
				writeErrorOutput(uexp.getMessage());
				devResult.setReturnCode(909);
				throw new DellIOException(uexp.getMessage());

		} 
		catch (IOException ioe) 
		{
				writeErrorOutput("Exception: " + ioe.getMessage());
				log.error("Exception: " + ioe.getMessage());
				throw new DellIOException(ioe.getMessage());
		} 
		catch (Exception ex) 
		{
				throw new DellIOException(genSafeExceptionMessage(ex));
		} 
		finally {
			// Nullify the defaultLoggerHandler
			closeDefaultLoggerHandler();
			// to close telnet session before closing if required
			logOutTelnetClient();
			if (colLogger != null) 
			{
				Handler[] handlers = colLogger.getHandlers();

				if (handlers != null) 
				{
					for (Handler h : handlers) 
					{
						try 
						{
							h.close();// flush and close
						} 
						catch (SecurityException se) 
						{
							;
						} 
						finally 
						{
							colLogger.removeHandler(h);
						}// finally
					}// for
				}// if
			}// if
			if (sshSess != null) 
			{
				try 
				{
					sshSess.close();
				} 
				catch (Exception ex) 
				{
					writeErrorOutput("Exception:" + ex.getMessage());
					log.error("Exception:" + ex.getMessage());
				}// catch
			}// if
			if (stdin != null) 
			{
				stdin.close();
			}// if
			if (sshConn != null) 
			{
				sshConn.close();
			}// if

			if (registered) 
			{
				CollectionSessionManager.getInstance().purgeHostFromSession(
						hostname, ldevice.getSubType());
				}// if
				
			}// finally
	}// CHASSIS
	
	/**
	* writes the blade server information to output file
	*/
	
	private void printIDRACInfoToOutputFile(){
		Map<String,String> integratedServerInfo = ((LassoEnclosure)ldevice).getIServersResultDir();
		colLogger.severe("Integrated Server Info - Start");
		for(Map.Entry<String,String> mapEntry:integratedServerInfo.entrySet()){
			colLogger.severe(mapEntry.getKey()+"\t"+mapEntry.getValue());
		}//for
		colLogger.severe("Integrated Server Info - End");
	}// printIDRACInfoToOutputFile


	/*************************************************************
     * @Synopsis  public void logOutTelnetClient()
     *
     * @Purpose   To Logout from the Telnet client
     * @throws    None
     *************************************************************/	
	public void logOutTelnetClient() 
	{
		try 
		{			
			if (pWriter != null) 
			{
				pWriter.println("logout");
				pWriter.flush();
			}// pWriter
		}// TRY
		catch (Exception ex) 
		{
			writeErrorOutput("Exception:" + ex.getMessage());
			log.error("Exception:" + ex.getMessage());
		}// CATCH
	}

	/*************************************************************
     * @Synopsis  public void cleanUpCollection()
     *
     * @Purpose   Performs cleanUp() related to this class instance 
     *             data after the user cancelled the collection.
     *
     * @throws    None
     *
     *************************************************************/
    @Override
    public void cleanUpCollection()
    {
    	writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");
    	closeDefaultLoggerHandler();
		// to close telnet session before closing if required
		logOutTelnetClient();
		if (colLogger != null) 
		{
			Handler[] handlers = colLogger.getHandlers();

			if (handlers != null) 
			{
				for (Handler h : handlers) 
				{
					try 
					{
						h.close();// flush and close
					} 
					catch (SecurityException se) 
					{
						;
					} 
					finally 
					{
						colLogger.removeHandler(h);
					}// finally
				}// for
			}// if
		}// if
		CollectionSessionManager.getInstance().purgeHostFromSession(hostname, ldevice.getSubType());
    }
    
	private void findEnclosureType(ArrayList<String> patterns, String enclosureType) 
	{
		patterns.clear();
		switch (EnclosureType.getEnum(enclosureType)) 
		{
		case m1000e:
			patterns.addAll(Arrays.asList(M1000E_OFFICIAL_NAME));
			break;
		case vrtx:
			patterns.addAll(Arrays.asList(PLASMA_OFFICIAL_NAME));
			break;
           case pe_fx2:
                  patterns.addAll(Arrays.asList(STOMP_OFFICIAL_NAME));
                  break;
		}
	}	
}// CLASS
