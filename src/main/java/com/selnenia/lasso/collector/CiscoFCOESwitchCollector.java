package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.connectionmgr.SSHConnectionMgr;
import com.selnenia.lasso.connectionmgr.TelnetConnectionMgr;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoEthernetSwitch;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.HostReachability;
import com.selnenia.util.LassoMatchUtility;
import com.trilead.ssh2.Session;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

public class CiscoFCOESwitchCollector extends BaseCollector {

		/**
		 * Paging is turned off so long outputs are not held at a "--More--" prompt, which would
		 * stall the pattern reads.
		 */
		private static final String DISABLE_PAGING = "terminal length 0";
		private static final String SHOW_VERSION_CMD = "show version";

		private static final String DEVICE_TYPE = "Cisco Nexus";
		
		private static final String PORT_CHANNEL_SUMMARY = "show port-channel summary";
		private static final String INTERFACE_PORT_CHANNEL = "show interface port-channel";
		private static final String PORT_CHANNEL_REGEX = "(\\d+)\\s+Po\\d+.*";
		
		private static String PROPSFILE = "ESC.properties"; 
	    private ArrayList <String> promptUserNameList = new ArrayList <String>();
	    private String promptPassword;	
	    private String promptLoggedin;
	    DeviceProperty deviceProperty;
	    private TelnetConnectionMgr telnetConnMgr;
	    private SSHConnectionMgr sshConnMgr;
	    InputStream telnetInputStream;
	    OutputStream telnetOutputStream;
	    private long validationTimeout = 120000;
	    private Logger colLogger;
	    private String invalidCmdMesg;
	    private CollectionBuffer cbOut;
	    private ArrayList <String> telnetEnabledDevices = new ArrayList<String>();
	    private ArrayList <String> sshEnabledDevices = new ArrayList <String>();
	    private boolean usingSsh = false;
	    private long collectionTimeOut;
	    private String colFileName = "";
	    private boolean useSSH = false;
	    private boolean useTelnet = false;

	    private static final LassoLogger log =
	        new LassoLogger(CiscoFCOESwitchCollector.class);	   

	    public CiscoFCOESwitchCollector(LassoEthernetSwitch ethernetSwitch,
				LassoCredential cred, LassoDeviceResult result,
				LassoDeviceObserver observer) {

			super(ethernetSwitch, cred, result, observer);
			loadProperties(PROPSFILE);
			deviceProperty = new DeviceProperty(ldevice.getSubType(), props);
			populateFromProperties();
			telnetConnMgr = new TelnetConnectionMgr();
		}

		/***
	     * Load specific properties for a Cisco FCoE switch device.
	     */
	    private void populateFromProperties()
	    {    	
	    	promptUserNameList = getValuesFromProperties("prompt.username");
	    	promptPassword = deviceProperty.get("prompt.password");	    	
	    	promptLoggedin = deviceProperty.get("prompt.loggedin");
	    	deviceProperty.get("invalid.command.mesg");
	    	long timeout = deviceProperty.getAsLong("validation.timeout");
	    	// A validation timeout of 0 keeps the 120000 ms default.
	    	if (timeout != 0)
				validationTimeout = timeout;	    	
	    	telnetEnabledDevices = listEnabledDevices ("telnet.enabled.devices");
			sshEnabledDevices = listEnabledDevices ("ssh.enabled.devices");
			invalidCmdMesg = deviceProperty.get("invalid.command.mesg");
	    }
			
		/***
		 * Returns the all the commands info in a array list from properties file
		 * @param propKey
		 * @return ArrayList<String>
		 */
		private ArrayList <String> getValuesFromProperties (String propKey)
		{
			ArrayList <String> cmdList = new ArrayList <String> ();
			int idx = 1;
			// Keys are read as numbered suffixes starting at 1, such as show.cmd1, show.cmd2, and
			// reading stops at the first missing index. With show.cmd1, show.cmd2 and show.cmd4
			// defined, only the first two are returned. If the first key is absent, the list is
			// empty.
			while (deviceProperty.get(propKey + idx) != null)
			{		
				// Values are trimmed, so trailing spaces in the properties file do not become part
				// of a prompt or command.
				String item = deviceProperty.get(propKey + idx).trim().toString();			
				cmdList.add(item);
				idx++;
			}
			return cmdList;
		}
		
		@Override
		protected void populateMemberValues() {
			hostname = ldevice.getHostName();
	        username = lcred.getUserId();
	        password = lcred.getPassword();        
		}
		
		@Override
		public boolean validate() throws DellIOException
	    {	        
	    try
	    {	        
	{
	    	// Check reachability through SSH and Telnet.
	    	// If the device is reachable through neither, an error is
	    	// flagged and validation will not continue.

	    	boolean hasError = false;
	    	if (HostReachability.isSSHEnabled(hostname))
	    	{
	    		writeOutput("Device is reachable through SSH");
	    		useSSH = true;
	    	}
	    	if (HostReachability.isTelnetEnabled(hostname))
	    	{
	    		writeOutput("Device is reachable through Telnet");
	    		useTelnet = true;
	    	}
	    	if (!useSSH && !useTelnet)
			{		
				// Code 198 marks a host reachable on neither SSH nor Telnet. Code 199 marks a
				// login or device-type failure.
				setReturnCodeAndWriteErrorOutputAndLogInfo(198);
				hasError = true;
	    	}
	    	if (hasError) return false;
	    	if (!username.isEmpty())
	    		writeOutput("Validating authentication of " + hostname +
	    				" with: [" + username + "]");
	    	else 
	    		writeOutput("Validating authentication of " + hostname);

	    	// Login using the available connection.
	    	if (!getLoginStatusForDevice (OperationType.Validation)) {
	    		setReturnCodeAndWriteErrorOutputAndLogInfo(199);
	    			return false;
	    	}
	    	writeOutput("Authentication validation is successful");
	    	return true;
	    }	            

	    } 
	    catch(Exception ex)
		{
			setReturnCodeAndWriteErrorOutputAndLogInfo(199);
			
		} 
		finally
		{
		    closeDefaultLoggerHandler();
		    try
		    {		
			if (telnetConnMgr != null)
			{
				// Telnet sends logout before closing so the device ends the session. SSH is closed
				// directly.
				telnetConnMgr.executeCommand("logout");
				telnetConnMgr.close();
			}
			if (sshConnMgr != null) {
				sshConnMgr.close();
			}
		    }	    
		    catch(IOException e)
		    {
				log.error("Exception while Closing the telnet connection");
		    }
		}
		return false;
	    }


		/***
		 * The method, which connects to the Cisco Nexus Device using a SSH connection
		 * @return True - if successfully connected and logged on to the Cisco Nexus Device
		 * False - otherwise
		 */
		private boolean logonUsingSsh(Logger logger)
		{
			try
			{
				sshConnMgr = new SSHConnectionMgr(hostname);
				sshConnMgr.connect();
				log.info("Connected to the Switch " + hostname);

				log.info("Validating Authentication ...");
			if (sshConnMgr.authenticateHost(username, password) == true)
				{
					log.info("Credentials validated for user: " + username);
					return true;
				}			

			log.error("Authentication Failed for the host: " + hostname);
			return false; 
		} 
			catch (IOException connExcep)
		{
			log.error("Error occured while authenticating with SSH");
			return false;
		}
		}
		
		/***
		 * Validates that the device is a Cisco Nexus switch using SSH/Telnet connection
		 * @return True - if the device reports the expected Cisco Nexus type
		 * False - otherwise
		 * @throws IOException 
		 */
		public boolean validateDeviceType( ConnectionType conType) throws IOException{
			boolean deviceStatus = false;
			ArrayList<String> patterns = new ArrayList<String>();
			ArrayList<String> matches = new ArrayList<String>();
			writeOutput("-Disabling paging");		
			writeOutput("Determining if the user provided IP/hostname,Credentials are valid for the Switch type..");

			patterns.add(DEVICE_TYPE);

			switch(conType){
			
			case SSH:
				Session sshSess = sshConnMgr.getSession();
				sshConnMgr.executeCommand(DISABLE_PAGING);
				sshConnMgr.executeCommand(SHOW_VERSION_CMD);
			try
				{
				// wait for the command response, if not already present on input stream 
				Thread.sleep(5000);
				}
			catch(InterruptedException ie)
			{
				log.error(ie.getMessage());
			}
			deviceStatus = readUntil(sshSess.getStdout(),patterns, matches,
					validationTimeout,null);
			// usingSsh becomes true only after the device type is confirmed over SSH.
			// executeCommands and the port-channel step rely on it to pick the SSH streams; when
			// it is false they use the Telnet streams.
			usingSsh = deviceStatus;
			break;
			
			case Telnet:
				telnetConnMgr.executeCommand("\n");
				telnetConnMgr.executeCommand(DISABLE_PAGING);
				telnetConnMgr.executeCommand(SHOW_VERSION_CMD);
			deviceStatus = readUntil(telnetInputStream, patterns, matches, validationTimeout, null);
				break;
			default: // Nothing to do 
			}

			// Success needs both a finished read and the Cisco Nexus string in the matches. A read
			// that ends on anything else is treated as the wrong switch type.
			if(deviceStatus == true && matches.contains(DEVICE_TYPE)){
				writeOutput("Provided IP/hostname,Credentials are valid for Switch type.");
				clearListValues(patterns,matches);
				return deviceStatus;
			}
			writeErrorOutput("Provided IP/hostname,Credentials are not valid for Switch type <"+ldevice.getSubType()+">.");
			return deviceStatus;
		}

		/***
		 * Cleans up the patterns and the matches list
		 * @param patterns
		 * @param matches
		 */
		private void clearListValues(ArrayList<String> patterns, ArrayList<String> matches){
			patterns.clear();
			matches.clear();
		}

		/***
		 * The method, which connects to the Cisco Nexus Device using a Telnet connection
		 * @return True - if successfully connected and logged on to the Cisco Nexus Device
		 * False - otherwise
		 */
		private boolean logonUsingTelnet(Logger logger) {
			try{
			telnetConnMgr.connect(hostname);
			telnetInputStream = telnetConnMgr.getTelnetInputStream();		
			ArrayList<String> patterns = new  ArrayList<String>();
			ArrayList<String> matches = new  ArrayList<String>();
			patterns.addAll(promptUserNameList);
			
			long currentTimeInMillis = System.currentTimeMillis();
			boolean status = readUntil(telnetInputStream,patterns,matches,validationTimeout,logger);
			// calculate the amount of time elapsed so far and decrement it from the timeout
			validationTimeout -= timeElapsed(currentTimeInMillis);
			if(status != true){
				return status;
			}	
			telnetConnMgr.executeCommand(username);
			clearListValues(patterns,matches);
			patterns.add(promptPassword);
			
			currentTimeInMillis = System.currentTimeMillis();
			status =  readUntil(telnetInputStream,patterns,matches,validationTimeout,logger);            
			validationTimeout -= timeElapsed(currentTimeInMillis);
			if(status != true){
				return status;
			}
			telnetConnMgr.executeCommand(password);
			
			// Waiting for either a username prompt or the logged-in prompt lets a rejected
			// password be detected at once, rather than waiting out the timeout.
			clearListValues(patterns,matches);
			patterns.addAll(promptUserNameList);
			patterns.add(promptLoggedin);
			status =  readUntil(telnetInputStream,patterns,matches,validationTimeout,logger);
			if(!status){
				return status;
			}
			// A repeated username prompt means the login was rejected
			if(isTargetFoundInSource(matches, promptUserNameList)){
				return false;
			}
			return true;			
			}
			catch(Exception ex){
				log.error("Error occured while validating with Telnet " + ex.getMessage());
				return false;
			}    
		}


		/***
		 * Returns the Elapsed Time in milliseconds
		 * @param currentTimeInMillis
		 * @return long 
		 */
		private long timeElapsed(long currentTimeInMillis){
			return (System.currentTimeMillis() - currentTimeInMillis);
		}
		
		/* (non-Javadoc)
		 * @see com.selnenia.lasso.collector.BaseCollector#doCollect()
		 */
		@Override
		public boolean doCollect() throws DellIOException
		{
		writeOutput("Starting collection for " + hostname);    
	    writeOutput("Ethernet Switch subtype = " + ldevice.getSubType());

	    // One output file per host, for example <resultDir>/sw01.txt, keeps hosts from writing
	    // into each other's data.
	    colFileName = devResult.getResultDir() + File.separator + hostname + ".txt";
	    File getColBufFile = null;
	    boolean registered = false;
	    
		try
		{        
		{
		    	// Check reachability through SSH and Telnet.
		    	// If the device is reachable through neither, an error is
		    	// flagged and collection flow will not continue.

		    	if (HostReachability.isSSHEnabled(hostname))
		    	{
		    		writeOutput("Device is reachable through SSH");
		    		useSSH = true;
		    	}
		    	if (HostReachability.isTelnetEnabled(hostname))
		    	{
		    		writeOutput("Device is reachable through Telnet");
		    		useTelnet = true;
		    	}
		    	if (!useSSH && !useTelnet)
				{
					setReturnCodeAndWriteErrorOutputAndLogInfo(198);
		    		return false;
		    	}
		    	if (!username.isEmpty())
		    		writeOutput("Validating authentication of " + hostname +
		    				" with: [" + username + "]");
		    	else
		    		writeOutput("Validating authentication of " + hostname);

		    	// Login using the available connection.
		    	if (!getLoginStatusForDevice (OperationType.Validation)) {
		    		setReturnCodeAndWriteErrorOutputAndLogInfo(199);
		    			return false;
		    	}
		    	writeOutput("Authentication validation is successful");
		    }

		
		// Registration is keyed by host and subtype, so only one collection per pair can run at a
		// time.
		registered = CollectionSessionManager.getInstance().registerHostCollection(hostname, ldevice.getSubType());
		if(!registered){
			displayOutput(109,"Another collection process may already be running on the host! ");
			log.error("{0}", "109, Another collection process may already be running on the host! ");
			return registered;
		}
		// Create a different file  for each host, so that each host's collection data can be written to a different file
		getColBufFile = new File(colFileName);		    		
		cbOut = new CollectionBuffer(getColBufFile);
		createLogHandler(colFileName);	
		boolean status = false;		
		// A cancel seen after registration returns true, but the finally block still commits the
		// buffer and purges the host.
		if(cancelled) {
			return true;
		}		
		// A collection timeout of 0 from the properties falls back to 180000 ms, which is three
		// minutes per command wait.
		collectionTimeOut = deviceProperty.getAsLong("collection.timeout");		
		if (collectionTimeOut == 0)			
			collectionTimeOut = 180000;				 	
	 	// Both branches run the same method, because executeCommands chooses the transport itself
	 	// from usingSsh.
	 	if(usingSsh){
			writeOutput("Executing Cisco FCoE commands on " + ldevice.getSubType()+" switch");
			log.info("Executing Cisco FCoE commands on " + ldevice.getSubType()+" switch");
	 		status = executeCommands();
	 	}	
		else{
			writeOutput("Executing Cisco FCoE commands on " + ldevice.getSubType()+" switch");
			log.info("Executing Cisco FCoE commands on " + ldevice.getSubType()+" switch");
			status = executeCommands();
		}
		if(status == false){
			writeErrorOutput("Cisco FCoE commands on " + ldevice.getSubType()+" switch failed!");
		}
		return status;
		}		
		catch (UnknownHostException uexp){
			writeErrorOutput(uexp.getMessage());
			// An unknown host is the only failure that sets 909 and is rethrown. All other
			// exceptions end the collection with false.
			devResult.setReturnCode(909);
			throw new DellIOException(uexp.getMessage());
		}
		catch(Exception ex)
		{
			writeErrorOutput("Exception thrown during Cisco FCoE switch collection " + ex.getMessage());
			log.error("Exception thrown during Cisco FCoE switch collection " + ex.getMessage());
	        return false;
	    }
	    finally
	    {
	    	// Write the contents of the CollectionBuffer to the output stream
	    	if(cbOut != null){
	    		try{
				// Committing in finally saves whatever output was buffered, even when collection
				// failed, timed out or was cancelled.
				cbOut.commit(true);
	    		}catch(IOException ioe){
	    			writeErrorOutput("Exception while saving the file backed buffer " + ioe.getMessage());
	    			log.error("Exception while saving the file backed buffer " + ioe.getMessage());
	    		}
	    	}
	    	
	    	closeDefaultLoggerHandler(); 
	    	removeHandler();
		    try{
		    if (telnetConnMgr != null)
		    	telnetConnMgr.close();
		    if (sshConnMgr != null)
		    	sshConnMgr.close();	
		    // The header is written only after the connections are closed, and only when this call
		    // registered the host.
		    if (registered)
		    	appendSwitchInfo(colFileName);
		    }
			catch(Exception ex)
			{
				 writeErrorOutput("Exception while saving the Device IP Address " + ex.getMessage());
				 log.error("Exception while saving the Device IP Address " + ex.getMessage());
			}
	    	// Purging only when this call registered the host keeps a rejected second collection
	    	// from removing the registration of the collection that is still running.
	    	if(registered){	    		
	    		CollectionSessionManager.getInstance().purgeHostFromSession(hostname,ldevice.getSubType());	    		
	    	}
	    }
		}
	
	/***
	 * The method determines the connection ( Telnet/SSH)  and validates the device Type and logs on
	 * to the Host accordingly
	 * @throws IOException 
	 */
private boolean getLoginStatusForDevice( OperationType OpType ) throws IOException{
	boolean status = false;			
	if (useSSH)
	{
		log.info("- Using SSH for " + OpType + "...");
		if (logonUsingSsh (null)){
			
			status = validateDeviceType(ConnectionType.SSH);
		}
	}
	else if(status == false && useTelnet)
	{           		
		log.info("- SSH failed. Switching to Telnet...");
		log.info("- Using Telnet for " + OpType + "...");
		if(logonUsingTelnet(null)){			
		status = validateDeviceType(ConnectionType.Telnet);
		}
	}			
	return status;
}

	/***
	 * Appends the IP address of the host to the collection File
	 * @param colFileName
	 * @throws FileNotFoundException
	 * @throws IOException
	 */
	private void appendSwitchInfo(String colFileName) throws FileNotFoundException,IOException {
		File fileObj = new File(colFileName);		
		String collectionData = getContents(fileObj);			
		if (collectionData != null && !collectionData.isEmpty())	
		{				
			// The header is prepended to existing data, for example
			// "Lasso_Device_IP_Address:sw01", then "Lasso_Device_Type:<type>_<subtype>", then a
			// blank line, then the collected output. An empty or missing-content file is left
			// untouched.
			String fileContent = 	"Lasso_Device_IP_Address:" + hostname + "\r\n";				
			fileContent = fileContent + "Lasso_Device_Type:" + ldevice.getDeviceType() +"_"+ldevice.getSubType()+ "\r\n"+"\r\n";				
			fileContent = fileContent + collectionData;
			setContents(fileObj, fileContent);		          
		}
	}

	/***
	 * Removes the CollectionLog Handler attached during start of the Host Collection
	 */
	private void removeHandler() {
		if(colLogger != null){				
		Handler[] handlers = colLogger.getHandlers();
		if(handlers !=null){
			// Every handler is closed, then removed in the finally block, so removal still happens
			// if close throws SecurityException and the collection file is released.
			for (Handler h : handlers){
			  try {
				h.close();
			} catch (SecurityException se) {
				 
			}finally{
				colLogger.removeHandler(h);
			}
			}
		  }			
		}
	}	
	
	/***
	 * Executes all the Cisco FCoE collection commands for a Cisco Nexus Device
	 * and returns the status of the command execution
	 * @return True unless a command times out or an exception occurs, False otherwise
	 */
	private boolean executeCommands() {
		
		ArrayList<String> patterns = new ArrayList<String>();
		ArrayList<String> matches = new ArrayList<String>();
		boolean status = false;
		
		try
	{
		writeOutput("-Performing all " + ldevice.getSubType()+" collection commands ... this may take a few minutes...");
		log.info("-Performing all " + ldevice.getSubType()+" collection commands ... this may take a few minutes...");
		
		boolean cmdFailed = false;		
		StringBuffer buf = new StringBuffer();
		patterns.add(promptLoggedin);	
		for(String cmd :getValuesFromProperties ("show.cmd"))
		{
		if (cancelled)
		{
			// Stop when the user has cancelled the collection
		    return true;
		}
		
		// Matches are cleared per command so that index 0 reflects the first pattern seen for this
		// command only.
		matches.clear();
		writeOutput( "-Performing cmd - " + cmd);		
		if(usingSsh)
		{
			Thread.sleep(2000);
			sshConnMgr.executeCommand(cmd);
			status =  doReadUntilForEthernetSwitches(sshConnMgr.getInputStream(), sshConnMgr.getOutputStream(), buf, 
					patterns, matches,collectionTimeOut,cbOut);
		}
		else{
			telnetConnMgr.executeCommand(cmd);		
			status =  doReadUntilForEthernetSwitches(telnetInputStream, telnetOutputStream, buf, 
					patterns, matches,collectionTimeOut,cbOut);      			
		}	
		// A timeout on any command stops the remaining commands and fails the collection. An
		// invalid-command reply only marks cmdFailed, so collection continues and still returns
		// true, with return code 397.
		if(!status)
		{
			displayOutput(417, "Switch Collection timed out! ");
			log.info(417 + ", " + "Switch Collection timed out! ");
			return status;
		}
		// If there are matches, check whether the logged-in prompt or the invalid command message appeared first
		if(matches.size() > 0)
		{
			// Only the first match decides the outcome. A reply matching neither the logged-in
			// prompt nor the invalid-command message is neither reported as completed nor counted
			// as failed.
			if(matches.get(0).equals(promptLoggedin))
			{
				writeOutput( "Command '" + cmd + "' completed");
				log.info("Command '" + cmd + "' completed");
				// parse the buffer data using regular expressions, if the command is a port-channel summary					
				if(cmd.equalsIgnoreCase(PORT_CHANNEL_SUMMARY)){
					ParseShowPortChannelCommandOutput(buf,patterns,collectionTimeOut);
				}
				continue;
			}			
			else if(matches.get(0).equals(invalidCmdMesg)){				
				writeWarningOutput("Command '" + cmd + "' failed");
				log.warn("Command '" + cmd + "' failed");
				cmdFailed = true;          				
			}	
		}
		}

		writeOutput("-Collection complete... Exiting.");
		log.info("-Collection complete... Exiting.");

		if (cmdFailed)
		{
		devResult.setReturnCode(397);
		writeErrorOutput("One or more manual commands failed");
		log.error("One or more manual commands failed");
		}

	} catch (Exception ex)
	{
		writeErrorOutput("Exception thrown during switch collection " + ex.getMessage());
		log.error("Exception thrown during switch collection " + ex.getMessage());
		return false;
	}
		return true;
	}
		
	/***
	 * Runs "show interface port-channel" for every port-channel group found
	 * in the port-channel summary output held in the buffer
	 */
	private void ParseShowPortChannelCommandOutput(StringBuffer buf,ArrayList<String> patterns,long timeout){
		String logStr = buf.toString();
		String[] lines = logStr.split("\n");		
		ArrayList<String> matches = new ArrayList<String>();		
		LassoMatchUtility matchUtility = new LassoMatchUtility();	
	for(String line : lines)
	{
		// Group 1 of the regex is the leading group number of a summary row. A row like "10
		// Po10(SU)   Eth   LACP" yields "10", which becomes "show interface port-channel 10".
		// Lines that do not match give an empty string and are skipped.
		String groupId = matchUtility.getMatch(line,PORT_CHANNEL_REGEX,1);		
		if(!groupId.isEmpty()){
			try	
			{
				matches.clear();
				// parseInt normalises the captured digits, so "010" is sent as 10. The regex only
				// captures digits, so the parse cannot fail on letters.
				String cmd = INTERFACE_PORT_CHANNEL + " " + Integer.parseInt(groupId);
				writeOutput( "-Performing cmd - " + cmd);
				log.info("-Performing cmd - " + cmd);
				boolean status;
				if(usingSsh)
				{
					sshConnMgr.executeCommand(cmd);
					status =  doReadUntilForEthernetSwitches(sshConnMgr.getInputStream(), sshConnMgr.getOutputStream(), buf, 
							patterns, matches,collectionTimeOut,cbOut);
				}
				else{
					telnetConnMgr.executeCommand(cmd);		
					status =  doReadUntilForEthernetSwitches(telnetInputStream, telnetOutputStream, buf, 
							patterns, matches,collectionTimeOut,cbOut);      			
				}	
				// Unlike executeCommands, a timeout here is only reported, and the loop still
				// tries the remaining port-channel groups.
				if(!status)
				{
					displayOutput(417, "Cisco FcoE Switch Collection timed out! ");
					log.info(417 + ", " + "Cisco FcoE Switch Collection timed out! ");
				}				
				
				if(matches.size() > 0)
				{
					if(matches.get(0).equals(invalidCmdMesg)){
						writeWarningOutput("Command " + cmd + " failed.");
						log.warn("Command " + cmd + " failed.");						
					}
					else{
						writeOutput("-Command " + cmd + " completed.");
						log.info("-Command " + cmd + " completed.");
					}						
				}
			}catch (Exception ex)
				{
					writeErrorOutput("Exception thrown during switch collection " + ex.getMessage());
					log.error("Exception thrown during switch collection " + ex.getMessage());						
				}    						
		}		
	}	
}
	private void createLogHandler(String colFileName)throws IOException{
		colLogger = getLogger(ldevice.getSubType()+"-" + hostname,colFileName);
		Handler[] handlers = colLogger.getHandlers();
		// A handler is added only when the logger named "<subtype>-<hostname>" has none, so
		// repeated collections of the same host do not attach duplicate file handlers.
		if(handlers == null || handlers.length == 0){
			FileHandler handler = new FileHandler(colFileName);
			handler.setFormatter(new CollectorLogFormatter(null));
			colLogger.addHandler(handler);
		}
	}

	private void displayOutput(int errorCode, String message)
	{
		devResult.setReturnCode(errorCode);
		// The given code becomes the device result's return code, replacing any earlier one.
		writeErrorOutput(errorCode + ": " + message + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
	}
	
	/***
	 * If the collection was 'cancelled' by the user, the same currently running
	 * collection has to be cleaned up i.e, the connections are closed,
	 * the Loggers created are closed and the host is purged from the session
	 */
	@Override
	public void cleanUpCollection(){
		// Cancellation always purges the host and prepends the header, without checking
		// registration.
		writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");
		closeDefaultLoggerHandler(); 
	    removeHandler();
		try{
			if (telnetConnMgr != null)
				telnetConnMgr.close();
			if (sshConnMgr != null)
				sshConnMgr.close(); 
			appendSwitchInfo(colFileName);
			}
			catch(Exception ex)
			{
				 writeErrorOutput("Exception while saving the Device IP Address " + ex.getMessage());
				 log.error("Exception while saving the Device IP Address " + ex.getMessage());
			}
		
		CollectionSessionManager.getInstance().purgeHostFromSession(hostname,ldevice.getSubType());
	}


}
