/*
 * Collects diagnostic command output from a switch of the configured subtype over SSH or Telnet.
 * validate and doCollect both probe which protocols the host answers on. getLoginStatusForDevice
 * then logs in over SSH first and falls back to Telnet, with validateDeviceType confirming that
 * the device answers a subtype-specific check command. doCollect then runs either Brocade's single
 * main command or the numbered show commands into a file-backed buffer, closes the connections and
 * prepends a device header to the result file. The flags usingSsh, maxSessions and
 * deviceTypeMismatch, set during login, steer the fallback, the error code and the connection
 * later commands use.
 */
package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.connectionmgr.SSHConnectionMgr;
import com.selnenia.lasso.connectionmgr.TelnetConnectionMgr;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoSwitch;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.HostReachability;
import com.trilead.ssh2.Session;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

public class FCSwitchCollector extends BaseCollector {

	/**
	 * Properties file loaded by the constructor; per-subtype prompts, commands and timeouts are
	 * read from it through deviceProperty.
	 */
	private static String PROPSFILE = "FCSC.properties";


	/**
	 * Prompt texts looked up per subtype in populateFromProperties; they serve both as readUntil
	 * patterns and as the values that matches are compared against.
	 */
	private String promptUserName, promptPassword, promptLoggedin, invalidCmdMesg;

	private static final String DISABLE_PAGING = "terminal length 0";
	/**
	 * Banners a switch may print after login when passwords are unchanged; seeing either makes the
	 * login code send Ctrl-C to get back to a prompt.
	 */
	private static final String PASSWORD_MESG1 = "Please change your passwords now.";
	private static final String PASSWORD_MESG2 = "Please change passwords for switch default accounts now.";
	private TelnetConnectionMgr telnetConnMgr ;
	InputStream telnetInputStream;
	OutputStream telnetOutputStream;
	private SSHConnectionMgr sshConnMgr;
	/**
	 * True only after the SSH path passes the type check; executeCommands and
	 * executeCommandForBrocade use it to pick the SSH or Telnet streams.
	 */
	private boolean usingSsh = false;
	private enum SwitchType {brocade, cisco, mcdata, mcdatablade};
	private Logger colLogger;
	private CollectionBuffer cbOut = null;
	DeviceProperty deviceProperty;
	private long collectionTimeOut;
	/**
	 * Set when a Brocade switch prints "Max remote sessions" after login; it stops the Telnet
	 * fallback and makes the callers report code 498 instead of 199.
	 */
	private boolean maxSessions = false;
	/**
	 * Set only on the SSH path when the type check fails, which also stops the Telnet fallback.
	 */
	private boolean deviceTypeMismatch = false;
	/**
	 * Field initializers run after the superclass constructor returns, so ldevice is already set
	 * here. Lowercasing and dropping spaces turns the subtype into an enum constant name, e.g.
	 * "McDataBlade" becomes "mcdatablade" for SwitchType.valueOf in getTypeCheckCmd.
	 */
	private String switchType = ldevice.getSubType().toLowerCase().replace(" ", "");
	private String deviceSubType = ldevice.getSubType();
	private String colFileName = "";
	/**
	 * Set by the reachability probes in validate and doCollect and read by
	 * getLoginStatusForDevice; the shown code only ever sets them true.
	 */
	private boolean useSSH = false;
	private boolean useTelnet = false;
	
	private final static LassoLogger log = new LassoLogger(FCSwitchCollector.class);
	

	
	

	// Constructor
	public FCSwitchCollector(LassoSwitch fcswitch, LassoCredential cred,
			LassoDeviceResult result, LassoDeviceObserver observer) {
		// The order matters: props must be loaded before DeviceProperty is built from it, and
		// populateFromProperties reads through deviceProperty. The Telnet manager is created here
		// unconditionally, so it is non-null in every cleanup path.
		super(fcswitch,cred,result,observer);
		loadProperties(PROPSFILE);		
		deviceProperty = new DeviceProperty(deviceSubType, props);
		populateFromProperties();
		telnetConnMgr = new TelnetConnectionMgr();
		
	}
		
	/**
	 * Reads the prompt strings and the invalid-command message for this subtype, and turns on
	 * verbose output when the property says true in any letter case.
	 */
	protected void populateFromProperties() {
		promptUserName = deviceProperty.get("prompt.username");
		promptPassword = deviceProperty.get("prompt.password");
		promptLoggedin = deviceProperty.get("prompt.loggedin");
		invalidCmdMesg = deviceProperty.get("invalid.command.mesg");
		
		// For these two subtypes the logged-in prompt is a MessageFormat pattern whose {0} is
		// replaced by the user name, so a pattern {0}> with user admin becomes admin>.
		if (deviceSubType.equals("Brocade") || deviceSubType.equals("McDataBlade")) {
			promptLoggedin = MessageFormat.format(promptLoggedin, username);
			
		}
		
		// Check for any verbose output request
		String verboseMode = deviceProperty.getAsString("verbose.collection.output");
		if (verboseMode != null && "true".equals(verboseMode.toLowerCase())) 
			verboseOutputFlag = true;
	}
		

	/**
	 * Copies the host name and credentials into the fields used to connect and to build prompts.
	 */
	@Override
	protected void populateMemberValues() {
		
		hostname = ldevice.getHostName();
		username = lcred.getUserId();
		password = lcred.getPassword();
		
	}
	
	
	/**
	 * Opens an SSH connection and authenticates with the stored credentials, returning true only
	 * when authentication succeeds. An IOException from connecting or authenticating is logged and
	 * yields false; other exceptions reach the caller.
	 */
	private boolean logonUsingSsh(Logger logger) throws Exception {		
		
		try {
			
			sshConnMgr = new SSHConnectionMgr(hostname);	
			
			sshConnMgr.connect();
			log.info( "Connected to the Switch ", hostname);
			log.info("Validating Authentication ...", "");			
			if( sshConnMgr.authenticateHost(username, password)) {	
				
				log.info("Credentials validated for user:", username);
				
				return true;
			}
			log.error("Authentication Failed for the host: " + hostname);
			
		}
		catch (IOException connExcep) { 
			log.error("Error occured while authenticating with SSH: " + connExcep.getMessage());
		}
		
		return false;
	}
	


	/**
	 * Checks that the host answers on SSH or Telnet (code 198 if neither), then logs in and runs
	 * the type check through getLoginStatusForDevice. A failed login yields 498 when the session
	 * limit was hit and 199 otherwise; any exception also yields 199. No commands are collected.
	 */
	@Override
	public boolean validate() throws DellIOException {
		try {
			
			// Both probes run, so a host may end up with both flags set; SSH is then tried first.
			if(HostReachability.isSSHEnabled(hostname)) {
				
					writeOutput("Device is reachable through SSH");
					useSSH = true;			
			}
			
			if(HostReachability.isTelnetEnabled(hostname)) {
				
				writeOutput("Device is reachable through Telnet");
				useTelnet = true;			
			}
			
			if( !(useSSH ||  useTelnet)) {
				
				setReturnCodeAndWriteErrorOutputAndLogInfo(198);
				
				return false;
				
			}
			
			
			if(!username.isEmpty()) {
				writeOutput("Validating authentication of " + hostname + " with: [" + username +"]");
			}
			else {
				writeOutput("Validating authentication of " + hostname);
				
			}	
	
		
			if(!getLoginStatusForDevice(OperationType.Validation)) {
				
				if(maxSessions) {
					setReturnCodeAndWriteErrorOutputAndLogInfo(498);
					return false;
				}
						
				setReturnCodeAndWriteErrorOutputAndLogInfo(199);				
				return false;
			}		
			
			writeOutput("Authentication validation is successful");		
				
			return true;
			
		} // End of Try block
		catch(Exception ex) { 
			setReturnCodeAndWriteErrorOutputAndLogInfo(199);
			log.error("Error occured in validate method: " + ex.getMessage());
			return false;		
			
		} finally {		
				
			// This block runs on every return above. Telnet is sent a logout command before being
			// closed; an IOException here is only logged, so it does not replace the method's
			// result.
			closeDefaultLoggerHandler();		
			try {				
				
				if (telnetConnMgr != null)
				{
					telnetConnMgr.executeCommand("logout");
					telnetConnMgr.close();
					
				}
				if (sshConnMgr != null)
				{
					sshConnMgr.close();
					
				}
									
			} catch (IOException e) { 
				
				log.error("Exception while Closing the telnet connection");
			} 
		}	
	}

	

	
	private void writeOutputAndLogInfo(String message, String value) {
		writeOutput(message +" "+value);
		log.info(message +" "+value);	
		
	}
	
	/**
	 * Tries SSH first when it is reachable: authenticate, then validate the device type. Telnet is
	 * tried only if that did not succeed, Telnet is reachable, and neither the session limit nor a
	 * type mismatch was seen. For example, rejected SSH credentials leave both flags false, so
	 * Telnet is attempted; a Brocade "Max remote sessions" reply sets maxSessions and ends with
	 * false.
	 */
	private boolean getLoginStatusForDevice(OperationType OpType) throws Exception {
		
		boolean status = false;

		if(useSSH) {
			
			log.info("- Using SSH for "+ OpType +"...");
			if(logonUsingSsh(null)) {
				
				status = validateDeviceType(ConnectionType.SSH);
			}			
			
		}
				
		if(!maxSessions && !deviceTypeMismatch) {
			
			if(!status) {
				
				if(useTelnet) {
				
					// Try telnet
					log.info("- ssh failed. Switching to telnet...", "");
					log.info("- Using telnet for "+ OpType +"...");
					status = validateDeviceType(ConnectionType.Telnet);
					
				}
			
			}
		}
		
	
		return status;
	}
	
	
	/**
	 * Handles the prompts and the type check for one connection type, returning true only when the
	 * switch output shows the subtype's signature string. On SSH the login was already done by
	 * logonUsingSsh; on Telnet this method connects and answers the user name and password prompts
	 * itself. It sets maxSessions, deviceTypeMismatch and usingSsh for the callers.
	 */
	private boolean validateDeviceType(ConnectionType conType) throws IOException {		

		boolean deviceStatus = false;
		ArrayList<String> patterns = new ArrayList<String>(); 
		ArrayList<String> matches = new ArrayList<String>(); 
		long timeOut = 60000;
		switch(conType) {
		
		case SSH:			
			try {
				
				Session sshSess = sshConnMgr.getSession();
				
				// "terminal length 0" turns off Cisco paging so long command output is not held at
				// a more prompt.
				if(deviceSubType.equals("Cisco")) {
					writeOutputAndLogInfo("-Disabling paging", "");
					sshConnMgr.executeCommand(DISABLE_PAGING);
				}
				if(deviceSubType.equals("Brocade")) {
					// Waits only 6 seconds for the session-limit message; finding it means the
					// switch refused this session.
					patterns.add("Max remote sessions");
					deviceStatus = readUntil(sshSess.getStdout(), patterns, matches, 6000);
					if(deviceStatus) {
						maxSessions = true ;
						return false;
					}
				}
				
				// The wait list now holds the logged-in prompt, the user name prompt, both
				// password banners and, for McData and McDataBlade only, the other variant's
				// logged-in prompt.
				clearListValues(patterns, matches);				
				addPatterns(patterns);
				addMisMatchPrompt(patterns);
								
				deviceStatus = readUntil(sshSess.getStdout(), patterns, matches, 60000);
				if(deviceStatus) {
								
									
					// Seeing the other McData variant's prompt means the selected subtype is
					// wrong.
					if(checkMisMatchPrompt(matches)) {
						
						return false; 
					}
					
					// A repeated user name prompt means the login was rejected.
					if(matches.contains(promptUserName)) {
						return false;						
					}
					else if(matches.contains(PASSWORD_MESG1) || matches.contains(PASSWORD_MESG2)) {							
						// Drops the last pattern added: PASSWORD_MESG2 for Brocade and Cisco, the
						// mismatch prompt for McData and McDataBlade. Byte 3 is Ctrl-C, sent so
						// the switch leaves the password-change dialog and shows a prompt.
						patterns.remove((patterns.size() -1));							
						matches.clear();
						sshSess.getStdin().write(3);
						sshSess.getStdin().flush();
						// If the console is not responding, type Ctrl-c to get prompt back
						
						timeOut = 20000;
						deviceStatus = readUntil(sshSess.getStdout(), patterns, matches, timeOut);						
						
					}					
				}	
				
				// Reached whether or not a prompt was matched above; the type check alone decides
				// the result.
				writeOutput("Determining if the user provided IP/hostname,Credentials are valid for the Switch type..");
				
				// Replaces the patterns with the subtype's signature string, such as "Fabric OS"
				// for brocade. A missing check command throws, and the catch below turns that into
				// false.
				String typeCheckCmd = getUniqueSwitchCommand(patterns , switchType);
				timeOut = 10000;
				sshConnMgr.executeCommand(typeCheckCmd);
				sshConnMgr.executeNewLineCommand();
				
				deviceStatus = readUntil(sshSess.getStdout(), patterns, matches, timeOut);
				 
				// If no signature arrives within 10 seconds, the type is marked as mismatched,
				// which also keeps getLoginStatusForDevice from trying Telnet.
				if(!deviceStatus) {
					
					writeErrorOutput("Provided IP/hostname,Credentials are not valid for Switch type <" + ldevice.getSubType() + ">.");
					log.error("Provided IP/hostname,Credentials are not valid for Switch type <" + ldevice.getSubType() + ">.");
					deviceTypeMismatch = true;					
					return deviceStatus;
					
				}else {
					
					writeOutput("Provided IP/hostname,Credentials are valid for Switch type.");
					usingSsh = deviceStatus;
					return deviceStatus;
					
				}			
				
			}			
				catch (Exception ex) { 
				log.error("Error occured while validating with SSH " + ex.getMessage());
				return false;
				}			
			
			
		// The SSH case returns on every path, including its catch, so control never falls through
		// to here.
		case Telnet:			
			
			// Reset so that later commands use the Telnet streams even if an earlier SSH attempt
			// set it.
			usingSsh = false;
			try {
				
				telnetConnMgr.connect(hostname);
				log.info( "Connected to the Switch ", hostname);
				log.info("Validating Authentication ...", "");			
				
				telnetInputStream = telnetConnMgr.getTelnetInputStream();
				telnetOutputStream = telnetConnMgr.getTelnetOutputStream();
				
				patterns.add(promptUserName);
				
				// Waits up to two minutes for the user name prompt; if it never appears, the login
				// steps are skipped and the type check below still runs.
				deviceStatus = readUntil(telnetInputStream, patterns, matches, 120000, null);
				
				if(deviceStatus) {
				
					if(checkMisMatchPrompt(matches)) {
						
						return false; 
					}
					else {
				
						telnetConnMgr.executeCommand(username);
						
					}
					
						// Each step clears both lists so a match from the previous prompt cannot
						// satisfy the next wait.
						clearListValues(patterns, matches);
						
						patterns.add(promptPassword);				
						deviceStatus = readUntil(telnetInputStream, patterns, matches, 120000);
						if(!deviceStatus) 						
							return deviceStatus;					
						
						telnetConnMgr.executeCommand(password);
						
						
						
						clearListValues(patterns, matches);				
						addPatterns(patterns);
						addMisMatchPrompt(patterns);
						
						// Only Brocade reads the post-login output here. For other subtypes
						// matches is still empty, so the checks below match nothing and control
						// goes on to the type check.
						if(deviceSubType.equals("Brocade")) {
							patterns.add("Max remote sessions");
							deviceStatus = readUntil(telnetInputStream, patterns, matches, 60000);
							if(deviceStatus && matches.contains("Max remote sessions")) {
								maxSessions = true;
								return false;
							}
						}
					
						if(deviceStatus) {
						
							if(matches.contains(promptUserName)) {
						
								return false;
								
							}
							else if(matches.contains(PASSWORD_MESG1) || matches.contains(PASSWORD_MESG2)) {
								
								// Same Ctrl-C recovery as on the SSH path, preceded by an empty
								// line.
								patterns.remove((patterns.size() -1));
								
								matches.clear();
								telnetConnMgr.executeCommand("");
								// If the console is not responding, type Ctrl-c to get prompt back
								telnetOutputStream.write(3);
								telnetOutputStream.flush();
								
								timeOut = 20000;
								deviceStatus = readUntil(telnetInputStream, patterns, matches, timeOut);								
								
							}
							
						}
				}
				
				writeOutput("Determining if the user provided IP/hostname,Credentials are valid for the Switch type..");
							
				String typeCheckCmd = getUniqueSwitchCommand(patterns , switchType);
				// Paging is turned off for Cisco before the check command is sent.
				if(deviceSubType.equals("Cisco")) {
					writeOutputAndLogInfo("-Disabling paging", "");
					telnetConnMgr.executeCommand(DISABLE_PAGING);
				}
				telnetConnMgr.executeCommand(typeCheckCmd);
				StringBuffer bufContent = new StringBuffer();
				
				// bufContent receives the output so that it can be searched for the
				// invalid-command message even when the signature matched.
				deviceStatus = readUntil(telnetInputStream, null, bufContent , patterns, matches, 10000, null);
				
				if(!deviceStatus) {
					
					writeErrorOutput("Provided IP/hostname,Credentials are not valid for Switch type <" + ldevice.getSubType() + ">.");
					log.error("Provided IP/hostname,Credentials are not valid for Switch type <" + ldevice.getSubType() + ">.");
					return false;
				}
				else {
					// A signature match is overruled when the switch also reports an unknown
					// command. Unlike the SSH path, this path does not set deviceTypeMismatch.
					if(bufContent.toString().contains(invalidCmdMesg)) {
						writeErrorOutput("Provided IP/hostname,Credentials are not valid for Switch type <" + ldevice.getSubType() + ">.");
						log.error("Provided IP/hostname,Credentials are not valid for Switch type <" + ldevice.getSubType() + ">.");
						deviceStatus = false;
					} 
					else {
					writeOutput("Provided IP/hostname,Credentials are valid for Switch type.");
					clearListValues(patterns, matches);
					}					
									
				}
					
				return deviceStatus;								
				
				}
					catch (Exception ex) { 
						log.error("Error occured while validating with Telnet " + ex.getMessage());
						return false;
					}
			
		default:					
				return deviceStatus;			
				}
			
	}
	
	
	/**
	 * Returns the subtype's check command and leaves patterns holding only its signature string; a
	 * null or empty command raises IOException.
	 */
	private String getUniqueSwitchCommand(ArrayList<String> patterns , String switchType) throws IOException {
		
		String typeCheckCmd = getTypeCheckCmd(patterns , switchType);
		
		if(typeCheckCmd != null && !("".equals(typeCheckCmd))) {
			
			return typeCheckCmd;			
		} 
		writeVerboseOutput("typecheckcmd is empty or null");
		throw new IOException("typeCheckCmd is empty. Expecting a valid typecheck command");
	}
	
		
	/**
	 * The order matters, because the password-banner recovery removes the last element of the
	 * list.
	 */
	private void addPatterns(ArrayList<String> patterns) {
		
		patterns.add(promptLoggedin);
		patterns.add(promptUserName);
		patterns.add(PASSWORD_MESG1);
		patterns.add(PASSWORD_MESG2);
	
	}
	
	/**
	 * Empties both lists in place so the same instances can be reused for the next wait.
	 */
	private void clearListValues(ArrayList<String> patterns, ArrayList<String> matches) {
		
		patterns.clear();
		matches.clear();
	}


	
	
	
	
	/**
	 * Sets the result code and writes the message followed by a help reference. Callers pass a
	 * message ending in a space because the help text is appended directly.
	 */
	private void displayOutput(int errorCode,  String message) {
		
		devResult.setReturnCode(errorCode);
		writeOutput(errorCode +": " + message + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
	}

	//Creates the Log handler responsible for saving the verbose output.
	 private void createLogHandler (String colFileName) throws IOException {
		 
		// The logger is keyed by subtype and host. A FileHandler writing to colFileName is added
		// only when the logger has none, so a second call does not open the file twice.
		colLogger = getLogger(deviceSubType + "-" + hostname, colFileName);
		Handler[] handlers = colLogger.getHandlers();
		if(handlers == null || handlers.length == 0) {
			FileHandler handler = new FileHandler(colFileName);		
			handler.setFormatter(new CollectorLogFormatter(null));
			colLogger.addHandler(handler);		
		}	
	}
	
	/**
	 * Runs a full collection. It probes reachability, logs in and checks the device type as
	 * validate does, registers the host so only one collection runs against it, and runs the
	 * subtype's commands into hostname.txt in the result directory. Codes: 198 unreachable, 498
	 * session limit, 199 login failure, 109 host already registered, 909 unknown host (also
	 * rethrown as DellIOException).
	 */
	@Override
	public boolean doCollect() throws DellIOException {
		
		boolean registered = false;
		writeOutput("* Starting collection for " + hostname);

		log.info("* Starting collection for " + hostname);

		writeOutput("* Switch subtype = " + deviceSubType);	
		log.info("* Switch subtype = " + deviceSubType);
		
		colFileName = devResult.getResultDir() + File.separator + hostname + ".txt";
		try {
						
			if(HostReachability.isSSHEnabled(hostname)) {
				
					writeOutput("Device is reachable through SSH");
					useSSH = true;			
			}
			
			if(HostReachability.isTelnetEnabled(hostname)) {
				
				writeOutput("Device is reachable through Telnet");
				useTelnet = true;			
			}
			
			if( !(useSSH ||  useTelnet)) {
				
				setReturnCodeAndWriteErrorOutputAndLogInfo(198);
				
				return false;
				
			}

			
			if(!username.isEmpty()) {
				writeOutput("Validating authentication of " + hostname + " with: [" + username +"]");
			}
			else {
				writeOutput("Validating authentication of " + hostname);
				
			}				
			if(!getLoginStatusForDevice(OperationType.Collection)) {
				
				if(maxSessions) {
					setReturnCodeAndWriteErrorOutputAndLogInfo(498);
					return false;
				}
						
				setReturnCodeAndWriteErrorOutputAndLogInfo(199);				
				return false;
			}				
			
			writeOutput("Authentication validation is successful");		
			
			// On failure cbOut is not yet created, and the finally block skips the header and the
			// purge because registered stays false.
			registered = CollectionSessionManager.getInstance().registerHostCollection(hostname, ldevice.getSubType());	
			
			if(!registered) {					
				devResult.setReturnCode(109);
				writeErrorOutput("109: Another collection process may already be running on the host! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				
				log.error("109: Another collection process may already be running on the host! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");						
				
				return false;
			}	
			File getColBufFile = new File(colFileName);
			cbOut = new CollectionBuffer(getColBufFile);			
			
			createLogHandler(colFileName);
			
			// Break out if the collection was cancelled
						if(cancelled)
							return true;
						
			ArrayList<String> patterns = new ArrayList<String>(); 
			ArrayList<String> matches = new ArrayList<String>();
			ArrayList<String> excludePatterns = new ArrayList<String>();
			patterns.add(promptLoggedin);

			collectionTimeOut = deviceProperty.getAsLong("timeout");
	
			// A zero timeout falls back to 180000 ms, three minutes per command wait.
			if(collectionTimeOut == 0)
				collectionTimeOut = 180000;					
			
			writeOutput("Executing switch commands on " + deviceSubType + " switch");
			
			log.info("Executing switch commands on " + deviceSubType + " switch");
			
			// Both halves of the condition reduce to the subtype being Brocade, whichever protocol
			// is in use.
			if ((this.usingSsh && this.deviceSubType.equals("Brocade")) || (!this.usingSsh && this.deviceSubType.equals("Brocade") )) {

				return executeCommandForBrocade(switchType, patterns,	matches, excludePatterns);
				
			} else
				
				return executeCommands();	
			
		}
		
		catch (UnknownHostException uexp ) {
			
			writeErrorOutput( uexp.getMessage());
			devResult.setReturnCode(909);
			// The finally block still runs before this exception leaves the method.
			throw new DellIOException(uexp.getMessage());
		}
				
		catch (Exception ex) {
			
			writeErrorOutput("Exception thrown during switch collection " + ex.getMessage());
			log.error("Exception thrown during switch collection " + ex.getMessage());
			return false;
			
		}
			
		finally {
			
			// Cleanup order: save the buffer, detach the log handlers, close both connections,
			// then prepend the header. registered gates the header and the purge, so a run that
			// failed to register leaves the other collection's entry in place.
			if (cbOut != null) {
				try {				
				cbOut.commit(true);				
				}
				catch (IOException ioe) {
					writeErrorOutput("Exception while saving the file backed buffer " + ioe.getMessage());
					log.error("Exception while saving the file backed buffer " + ioe.getMessage());
					
				}
			}			
			closeDefaultLoggerHandler();
			removeHandler();	

			try {
				if(telnetConnMgr != null)
				{
					
					telnetConnMgr.close();
				}
				if(sshConnMgr != null )
				{
					
					sshConnMgr.close();
				}
				if(registered)
					appendSwitchInfo(colFileName);
					
			} 
			catch (Exception ex) { 		
				
				writeErrorOutput("Exception while saving the Device IP Address " + ex.getMessage());				
				log.error("Exception while saving the Device IP Address " + ex.getMessage());
				
			} 
			
			
			if(registered)
				CollectionSessionManager.getInstance().purgeHostFromSession(hostname, ldevice.getSubType());
		
		}
	
		
	}
	
	
	
	/**
	 * Rewrites the file with two header lines and a blank line before the existing content. For
	 * host sw1, device type T and subtype Cisco, the header reads Lasso_Device_IP_Address:sw1 and
	 * Lasso_Device_Type:FC_T_Cisco. A file whose contents come back null or empty is left
	 * unchanged.
	 */
	private void appendSwitchInfo(String colFileName) throws FileNotFoundException, IOException {
		File fileObj = new File(colFileName);
		String fileContent = null;
		if( (getContents(fileObj) != null)  && (!getContents(fileObj).isEmpty())){
			
			fileContent = "Lasso_Device_IP_Address:" + hostname + "\r\n";
			fileContent += "Lasso_Device_Type:FC_"+ ldevice.getDeviceType() + "_" + deviceSubType + "\r\n\r\n";
			fileContent += getContents(fileObj);			
			setContents(fileObj, fileContent );
		}
	
		
	}

	/**
	 * Closes and detaches every handler on the collection logger. A SecurityException from close
	 * is ignored, and the finally block still removes the handler.
	 */
	private void removeHandler() {

		if (colLogger != null) {
			Handler[] handlers = colLogger.getHandlers();
			if (handlers != null) {
				for (Handler h : handlers) {
					try {						
						 h.close();
					}
					catch (SecurityException se)
					{						
						
					}
					finally {
						colLogger.removeHandler(h);
					}
				}
			}
		}
	}

	/**
	 * Runs each numbered show command on the active connection and waits for the logged-in prompt
	 * after each one. Returns false on a timeout (code 417) or an exception, and true when all
	 * commands ran or the collection was cancelled. Commands answered with the invalid-command
	 * message set code 397 but still return true.
	 */
	private boolean executeCommands()  {
		
		  
		ArrayList<String> patterns = new ArrayList<String>(); 
		ArrayList<String> matches = new ArrayList<String>(); 
		
		boolean status = false;			
		try {			
					
			writeOutput("-Performing all " + deviceSubType + " collection commands ... this may take a few minutes...");
			log.info("-Performing all " +  deviceSubType + " collection commands ... this may take a few minutes...");
									
			boolean cmdFailed = false;
			StringBuffer buf = new StringBuffer();
			
			// The pattern holds the prompt read from properties. For McData the field is then
			// replaced by the manual prompt, which the completion check below compares against,
			// and that change stays on this instance.
			patterns.add(promptLoggedin);
			
			if (deviceSubType.equals("McData")) {
				
				promptLoggedin = deviceProperty.get("mcdata.manual.prompt");
			}			
		
			// Checked before each command, so a cancel takes effect between commands.
			for (String cmd : getValuesFromProperties("show.cmd")) {
				// Check for cancellation
								if(cancelled)
									return true;
				
				matches.clear();						
				// Perform command
				writeOutput("-Performing cmd - " + cmd);
				// buf is shared by all commands and is not cleared inside the loop.
				if (usingSsh) {
					sshConnMgr.executeCommand(cmd);
					status = doReadUntilForEthernetSwitches(sshConnMgr.getInputStream(), sshConnMgr.getOutputStream(), buf, patterns, matches, collectionTimeOut,cbOut);
				}
				else  {
					telnetConnMgr.executeCommand(cmd);							
					status = doReadUntilForEthernetSwitches(telnetInputStream, telnetOutputStream, buf, patterns, matches, collectionTimeOut,cbOut);	
				}
				// A false status means no pattern was seen within collectionTimeOut, so the
				// remaining commands are skipped.
				if (!status) { // Timeout
					
					displayOutput(417, "Switch Collection timed out! ");
					log.info("417, Switch Collection timed out! ");					
					return status;
				}
				if (matches.size() > 0){
							
					if (matches.get(0).equals(promptLoggedin)){

						writeOutput("Command '" + cmd + "' completed");
						log.info("Command '" + cmd + "' completed");

						continue;
					}
					
					if (matches.get(0).equals(invalidCmdMesg)) {
						writeWarningOutput("Command '" + cmd + "' failed");
						
						log.warn("Command '" + cmd + "' failed");
						
						cmdFailed = true;
						continue;
					}
				}
				
			}
			writeOutput("-Collection complete... Exiting.");
			
			log.info("-Collection complete... Exiting.");
			
			if (cmdFailed) {
				devResult.setReturnCode(397);
				writeErrorOutput("One or more manual commands failed");
				log.error("One or more manual commands failed");
				
			}			
			
		return true;
		} 
		
		catch (Exception ex) { 
		
			writeErrorOutput("Exception thrown during switch collection " + ex.getMessage());
			log.error("Exception thrown during switch collection " + ex.getMessage());
			
			return false;
		}
		
	}
	
	
	
	/**
	 * Collects propKey1, propKey2 and so on until the first missing index, trimming each value.
	 * With show.cmd1 and show.cmd2 set and show.cmd3 absent, it returns two commands; a gap stops
	 * the list, so cmd1 and cmd3 alone give one.
	 */
	private ArrayList<String> getValuesFromProperties(String propKey) {
		
		ArrayList<String> cmdList = new ArrayList<String>();
		int idx = 1;
		while (deviceProperty.get(propKey + idx) != null) {
			cmdList.add(deviceProperty.get(propKey + idx).trim().toString());			
			idx = idx + 1;
		}
		return cmdList;
	}

		

	/**
	 * Runs the single main.cmd and succeeds when the logged-in prompt is the first match. If
	 * main.cmd is missing, or the wait ends on the invalid-command message, a Brocade switch gets
	 * code 418 and instructions for manual collection, unless the collection was cancelled.
	 */
	private boolean executeCommandForBrocade(String switchType, 
			ArrayList<String> patterns, ArrayList<String> matches,
			ArrayList<String> excludePatterns)  throws IOException  {
		
			String mainCmd = deviceProperty.get("main.cmd");
			
			if (mainCmd != null && !("".equals(mainCmd))) {

				patterns.add(promptLoggedin);				
				writeOutput("-Performing " + mainCmd + " ...");				
				log.info("-Performing " + mainCmd + " ...");			
				boolean status;
				if (usingSsh) {
					sshConnMgr.executeCommand(mainCmd);
					// Over SSH an extra carriage return is sent after the command.
					sshConnMgr.executeCommand("\r");
					status = doReadUntil(sshConnMgr.getInputStream(), sshConnMgr.getOutputStream(), null, patterns, matches, collectionTimeOut, cbOut);
				}
				else  {
					telnetConnMgr.executeCommand(mainCmd);							
					status = doReadUntil(telnetInputStream, telnetOutputStream, null, patterns, matches, collectionTimeOut, cbOut);	
				}
				
				if (!status) { // Timeout
					
					devResult.setReturnCode(417);
					writeOutput("417: Collection timed out! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					log.error("417: Collection timed out! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");					
					return status;
				}
				if (matches.size() > 0){
							
					if (matches.get(0).equals(promptLoggedin)){
						
						writeOutput("-Command " + mainCmd +" completed.");
						log.info("-Command " + mainCmd +" completed.");						
						return true;
					}
					
					if (matches.get(0).equals(invalidCmdMesg)) {
						
						writeWarningOutput("WARNING: Command " + mainCmd +" failed.");						
						log.warn("WARNING: Command " + mainCmd +" failed.");
					}
				}
			}
			
			// Break out if the collection was cancelled
						if(cancelled)
							return true;
			
			// Reached only when main.cmd was missing or did not end at the prompt.
			if (deviceSubType.equals("Brocade")) {	
				
				writeErrorOutput("Command " + mainCmd +" failed, and manual commands not yet implemented");
				log.error("Command " + mainCmd +" failed, and manual commands not yet implemented");
				
				writeOutput("If you can read this error please follow these steps:");
				writeOutput("   1. Manually telnet/ssh into this switch " + hostname);
				writeOutput("   2. type 'supportShow'");
				writeOutput("   3. copy/paste the output and send it to support@vendor.example");
				
				
				devResult.setReturnCode(418);		
				writeOutput("418: Switch Collection failed! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				
				log.error("418: Switch Collection failed! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");						
				
				return false;
				
				
			} else {				
				
				return true;
				
			}
	}
	
	/**
	 * Clears patterns and adds the signature string expected in the check command's output. cisco,
	 * mcdata and mcdatablade share switch.typecheck.cmd2, while brocade uses cmd1. A switchType
	 * that names no SwitchType constant makes valueOf throw IllegalArgumentException.
	 */
	private String getTypeCheckCmd(ArrayList<String> patterns , String switchType) {
		
		
		String typeCheckCmd = null;

		patterns.clear();

		switch (SwitchType.valueOf(switchType)) {

		case brocade:

			patterns.add("Fabric OS");
			typeCheckCmd = props.getProperty("switch.typecheck.cmd1");
			
			break;

		case cisco:

			patterns.add("cisco");
			typeCheckCmd = props.getProperty("switch.typecheck.cmd2");
		
		break;

		case mcdata:
		case mcdatablade:

			patterns.add("McDATA");
			typeCheckCmd = props.getProperty("switch.typecheck.cmd2");
			
			break;
		}

		return typeCheckCmd;
	}
		
	/**
	 * Adds the other McData variant's logged-in prompt to the wait list. McData also waits for the
	 * McDataBlade prompt formatted with the user name, and McDataBlade for the McData prompt;
	 * other subtypes add nothing.
	 */
	private void addMisMatchPrompt(ArrayList<String> patterns) {
		//to check for mismatch.
		String mcDataBladePromptLoggedin = ""; 
		if (deviceSubType.equals("McData")) {
			mcDataBladePromptLoggedin = deviceProperty.getAsString("mcdatablade.prompt.loggedin");
			
			mcDataBladePromptLoggedin = MessageFormat.format(mcDataBladePromptLoggedin, username);
			
			patterns.add(mcDataBladePromptLoggedin);		
			
		}
				
		String mcDataPromptLoggedin = "";
		if (deviceSubType.equals("McDataBlade")) {
			mcDataPromptLoggedin = deviceProperty.getAsString("mcdata.prompt.loggedin");
			patterns.add(mcDataPromptLoggedin);			
		}
		
	}
	/**
	 * Returns true when matches holds the prompt that addMisMatchPrompt added, meaning the switch
	 * belongs to the other McData variant. It rebuilds those strings the same way, so both methods
	 * must change together.
	 */
	private boolean checkMisMatchPrompt(ArrayList<String> matches)
	{
		boolean result = false;
		//to check for mismatch.
				String mcDataBladePromptLoggedin = ""; 
				if (deviceSubType.equals("McData")) {

					mcDataBladePromptLoggedin = deviceProperty.getAsString("mcdatablade.prompt.loggedin");
					
					mcDataBladePromptLoggedin = MessageFormat.format(mcDataBladePromptLoggedin, username);
					if(matches.contains(mcDataBladePromptLoggedin)) {
						
						writeVerboseOutput("The user selected Switch Type <" + deviceSubType + "> does not match");
						result = true;
					}
				}
						
				String mcDataPromptLoggedin = "";
				if (deviceSubType.equals("McDataBlade")) {
					mcDataPromptLoggedin = deviceProperty.getAsString("mcdata.prompt.loggedin");				
					
					if(matches.contains(mcDataPromptLoggedin)) {
						writeVerboseOutput("The user selected Switch Type <" + deviceSubType + "> does not match");
						result = true;
					}
				}	
			return result;
	}


	/**
	 * Cleanup when the user cancels: reports error 423, saves the buffer, detaches the log
	 * handlers, closes both connections and prepends the header. Unlike the finally block in
	 * doCollect, it purges the host registration without checking whether this run registered it.
	 */
	@Override
	public void cleanUpCollection() {
		writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");
		if (cbOut != null) {
			try {				
			cbOut.commit(true);				
			}
			catch (IOException ioe) {
				writeErrorOutput("Exception while saving the file backed buffer " + ioe.getMessage());
				log.error("Exception while saving the file backed buffer " + ioe.getMessage());
				
			}
		}
		closeDefaultLoggerHandler();
		removeHandler();
		try {
			if(telnetConnMgr != null)
			{
				telnetConnMgr.close();
			}
			if(sshConnMgr != null )
			{
				sshConnMgr.close();
			}
			appendSwitchInfo(colFileName);
				
		} 
		catch (Exception ex) { 
			writeErrorOutput("Exception while saving the Device IP Address " + ex.getMessage());
			
			log.error("Exception while saving the Device IP Address " + ex.getMessage());
			
		} 
		CollectionSessionManager.getInstance().purgeHostFromSession(hostname,ldevice.getSubType());
	
		
	}

	

}
