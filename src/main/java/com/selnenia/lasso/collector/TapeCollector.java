/*
 * Connects to a tape library, checks its credentials and captures the output of configured
 * commands into a per-host collection file. The constructor loads Tape.properties, reads prompt
 * strings keyed by the lowercased device subtype, and sets at most one family flag from the
 * subtype prefix. PV and TL devices are reached by telnet on port 23 through tc, in and outPw. ML
 * devices are reached by SSH, and from that shell a telnet to an I/O module, using sshConn,
 * sshSess and sshIn. validate() logs on and off, doCollect() registers the host, logs on and runs
 * the commands, and cleanUpCollection() tears down the same resources after a cancel.
 */
package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoTapeLibrary;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.Session;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.apache.commons.net.telnet.EchoOptionHandler;
import org.apache.commons.net.telnet.InvalidTelnetOptionException;
import org.apache.commons.net.telnet.TelnetClient;

// TapeCollector Class : It is responsible for handling collection activities from tape devices.
public class TapeCollector extends BaseCollector {
	/**
	 * Properties resource read by the constructor; prompt, message and command keys inside it are
	 * prefixed with the lowercased subtype.
	 */
	private static String PROPSFILE = "Tape.properties";
	/**
	 * Prompt strings are filled by populateFromProperties with enclosing double quotes removed,
	 * and are passed to readUntil as patterns to wait for in the device output.
	 */
	private String promptUserName;
	private String promptPassword;
	/**
	 * Loaded only for ML subtypes; this is the prompt of the I/O module reached by the nested
	 * telnet, and doCollect waits for it after the ML main command.
	 */
	private String promptLoggedin1;
	private String promptLoggedin;
	private String invalidCmdMesg;
	/**
	 * When this text is matched during a main command, the code answers "y" and keeps waiting.
	 */
	private String warningMesg;
	private Session sshSess = null; //Session object for ml6000
	/**
	 * Commands for ML devices are printed here with an explicit "\n" rather than through outPw.
	 */
	private PrintStream sshIn = null; //Input stream encapsulation
	private Connection sshConn= null; //Connection object for ml6000
	/**
	 * A new client is created on each logon call; in, out and outPw are taken from it after
	 * connect.
	 */
	private TelnetClient tc;
	private InputStream in;
	private OutputStream out;
	/**
	 * Each println is followed by flush so the command reaches the device before readUntil starts
	 * waiting.
	 */
	private PrintWriter outPw;
	/**
	 * Dedicated logger for one doCollect run, passed to readUntil; its handlers are closed and
	 * removed in doCollect's finally block and in cleanUpCollection.
	 */
	private Logger colLogger;
	/**
	 * initTapeSpecific sets at most one of these three flags; if none is set, logon returns false.
	 */
	private boolean tlFamily;
	private boolean pvFamily;
	private boolean mlFamily;
	/**
	 * Starts true and becomes false only on a SocketException; writeConnectionMessages then
	 * reports 602 instead of a logon failure.
	 */
	private boolean connStatus=true;
	/**
	 * True once logonMl6000 has set its own return code (499 or 489), so writeConnectionMessages
	 * does not overwrite it with 602.
	 */
	private boolean mlCodeSet=false;
	private static final LassoLogger log = new LassoLogger(TapeCollector.class);

	/*
	 * This class sets the properties based on tape
	 * @param tapeStorage tape instance to collect from
	 * @param credentials  tape credentials
	 *  @param devResult object is passed to add the collection files to result and also to set the result code
	 * @param obs observer of the device collection
	 */
	public TapeCollector(LassoTapeLibrary tapeStorage, LassoCredential credentials, LassoDeviceResult devResult, LassoDeviceObserver obs) {
		// super must run first because ldevice and lcred come from it, and loadProperties must run
		// before populateFromProperties reads props.
		super(tapeStorage, credentials, devResult, obs);
		loadProperties(PROPSFILE);
		populateFromProperties();
		initTapeSpecific();
	}

	/*
	 * This method is used to load properties specific to tape device. 
	 */	
	protected void populateFromProperties() {	
		// Keys are built from the lowercased subtype, so subtype "PV1" reads
		// "pv1.prompt.username".
		promptUserName = trimEnclosingCharacters(props.getProperty(this.ldevice.getSubType().toLowerCase() + ".prompt.username"), "\"");
		promptPassword = trimEnclosingCharacters(props.getProperty(this.ldevice.getSubType().toLowerCase() + ".prompt.password"), "\"");
		promptLoggedin = trimEnclosingCharacters(props.getProperty(this.ldevice.getSubType().toLowerCase() + ".prompt.loggedin"), "\"");
		invalidCmdMesg = trimEnclosingCharacters(props.getProperty(this.ldevice.getSubType().toLowerCase() + ".invalid.command.mesg"), "\"");
		warningMesg = trimEnclosingCharacters(props.getProperty(this.ldevice.getSubType().toLowerCase() + ".warning.mesg"), "\"");
		if(this.ldevice.getSubType().startsWith("ML")) {
			promptLoggedin1 = trimEnclosingCharacters(props.getProperty(this.ldevice.getSubType().toLowerCase() + ".prompt.loggedin1"), "\"");
		}
		
		// The verbose setting is compared case-insensitively against "true"; any other value or a
		// missing key leaves verboseOutputFlag unchanged.
		String verboseMode = props.getProperty("verbose.collection.output");
		if(null != verboseMode && "true".equals(verboseMode.toLowerCase())) {
			verboseOutputFlag = true;
		}
	}

	/*
	 * This method will initialize username, password, hostname  specific to tape device. It sets values based on ml-6000, pv, tl family.
	 */
	@Override
	protected void populateMemberValues() {
		// ML devices log in with a fixed account name, the same one used by
		// authenticateWithPassword in logonMl6000; other families use the credential's user id.
		this.hostname = this.ldevice.getHostName();
		if(this.ldevice.getSubType().startsWith("ML")) {
			this.username = "ilinkacc";
			this.password = this.lcred.getPassword();
		} else {
			this.username = this.lcred.getUserId();
			this.password = this.lcred.getPassword();
		}
	}

	/*
	 * This method will initialize variables specific to tape device.
	 */
	private void initTapeSpecific() {
		// Prefix checks are case-sensitive and tried in the order PV, TL, ML, so only the first
		// match sets its flag.
		if(this.ldevice.getSubType().startsWith("PV")) {
			pvFamily = true;
		} else if(this.ldevice.getSubType().startsWith("TL")) {
			tlFamily = true;
		} else if(this.ldevice.getSubType().startsWith("ML")) {
			mlFamily = true;
		}
	}

	/*
	 * This method will make initial connect and logon configurations to tape device.
	 * @param logger collection output logger, may be null. 
	 */
	private boolean logon(Logger logger) throws Exception {
		tc = new TelnetClient(); //create telnet client
		try {
			// The telnet echo option handler is registered before connect; an
			// InvalidTelnetOptionException from it is ignored.
			EchoOptionHandler eopt = new EchoOptionHandler(true, true, true, true);
			tc.addOptionHandler(eopt);
		} catch (InvalidTelnetOptionException e) {
			//should never really occur, as used above, option respects the norm
		}
		
		try {
			writeOutput("Attempting Connection to " + this.hostname);
			log.info("Attempting Connection to " + this.hostname);
			
			// A SocketException from connect falls to the handler below, which marks connStatus
			// false.
			tc.connect(this.hostname, 23);
			in = tc.getInputStream();
			out = tc.getOutputStream();
			outPw = new PrintWriter(out);
			boolean status=false;
			// readUntil waits for any string in patterns and records what it found in matches;
			// both lists are cleared before reuse so a stale match is not read again.
			ArrayList<String> patterns = new ArrayList<String>();
			ArrayList<String> matches = new ArrayList<String>();
		
			if(pvFamily) {
				writeOutput("Connected to the Tape " + this.hostname);
				log.info("Connected to the Tape " + this.hostname);
				writeOutput("* Validating authentication to " + this.hostname + " with: [" + this.username + "]");
				log.info("* Validating authentication to " + this.hostname + " with: [" + this.username + "]");
				// The PV sequence waits for the username prompt, sends the user id, waits for the
				// password prompt, sends the password, then waits up to 40000 for either the
				// logged-in or the username prompt.
				patterns.add(promptUserName);				
				
				status = readUntil(in, patterns, matches, 20000, logger);
				if(!status) {
					writeVerboseOutput("UserName Prompt not found");
					return status;
				}
				writeVerboseOutput("Sending User Name :" + this.username);
				outPw.println(this.username);
				outPw.flush();
									
				patterns.clear();
				matches.clear();
				patterns.add(promptPassword);
				status = readUntil(in, patterns, matches, 20000, logger);
				if(!status) {
					writeVerboseOutput("Password Prompt not found");
					return status;
				}
					
				writeVerboseOutput("User Name accepted " + BaseCollector.NEWLINE +"Sending Password :<masked> ");
				log.info("User Name accepted " + BaseCollector.NEWLINE +"Sending Password :<masked> ");
				outPw.println(this.password);
				outPw.flush();
				
				patterns.clear();
				matches.clear();
				patterns.add(promptLoggedin);
				patterns.add(promptUserName);
				status = readUntil(in, patterns, matches, 40000, logger);
				// If the username prompt reappears after the password was sent, the login was
				// rejected, so false is returned even though readUntil succeeded.
				if(status && matches.contains(promptUserName)) {
					return false;
				} else {
					return status;
				}
			} else if (tlFamily) {
				writeOutput("Connected to the Tape " + this.hostname);
				log.info("Connected to the Tape " + this.hostname);
				// TL devices are not sent credentials; logon succeeds once the logged-in prompt
				// appears.
				patterns.add(promptLoggedin);
				status = readUntil(in, patterns, matches, 40000, logger);
				
				if(status) {
					return status;
				} else {
					writeVerboseOutput("Tape Prompt not found");
					return status;
				}
			}	
		} catch(SocketException connEx) {
			writeErrorOutput("** Connect Exception ** - " + connEx.getMessage());
			log.error("** Connect Exception ** - " + connEx.getMessage());
			connStatus=false;
			return connStatus;	
		} catch(Exception ex) {
			writeErrorOutput("** Logon() Exception ** - " + ex.getMessage());
			log.error("** Logon() Exception ** - " + ex.getMessage());
		}
		
		// Reached when no family flag is set, or after a non-socket exception.
		return false;
	}
	
	/*
	 * This method will make  connection to Ml6000 via ssh  to tape device.
	 * @param logger collection output logger, may be null. 
	 */
	private boolean logonMl6000(Logger logger) throws Exception 
	{
		// ML logon runs in three stages: SSH password login, a shell command whose output returnIP
		// scans for I/O module addresses, then a telnet from the shell to each address until the
		// module prompt appears.
		this.sshConn = new Connection(this.hostname);
		// Reset on every call so a code set by an earlier attempt does not stop
		// writeConnectionMessages from reporting 602.
		mlCodeSet = false;
		String[] inputOutputModuleIp = null;
		
	        // Now connect
	        // For ml6000 ssh should be enabled port 22.
	  	writeOutput("Establishing SSH connection ..... " + this.hostname);
	  	log.info("Establishing SSH connection ..... " + this.hostname);
		try {
			sshConn.connect();
		} catch(IOException connExcep) {
			writeOutput("SSH connection failed to IP" + this.hostname);
			log.info("SSH connection failed to IP" + this.hostname);
			return false;
		}
		writeOutput("Connected to the Host using SSH  " + this.hostname);
		log.info("Connected to the Host using SSH  " + this.hostname);
		// Now check if authenticated
		writeOutput("Validating Authentication ...");
		boolean isAuthenticated = false;
		try {
			// A refused login and an IOException are handled the same way, giving return code 499
			// and setting mlCodeSet.
			isAuthenticated = sshConn.authenticateWithPassword("ilinkacc", password);
		} catch(IOException ioe) {
			isAuthenticated = false;
		}
		if (!isAuthenticated) {
			writeErrorOutput("499: Authentication validation failed! ");
			devResult.setReturnCode(499);
			log.error("499: Authentication validation failed! ");
			devResult.setReturnCode(499);
			mlCodeSet = true;
			return false;
			
		}
		
		ArrayList<String> patterns = new ArrayList<String>();
		ArrayList<String> matches = new ArrayList<String>();
		
		try {
			sshSess = sshConn.openSession();
			// A PTY is requested before startShell so the remote side runs an interactive shell
			// whose prompts readUntil can match.
			sshSess.requestPTY("dumb");
			sshSess.startShell();
		
		
		// Send out Commands
		sshIn = new PrintStream(sshSess.getStdin());
		// Wait for confirmation
		patterns.add(promptLoggedin);
		patterns.add(promptUserName);
		patterns.add(promptPassword);
		
		// A username or password prompt here instead of the logged-in prompt means the shell asked
		// for credentials again, so the logon is treated as a 499 failure.
		boolean status = readUntil(sshSess.getStdout(), patterns, matches, 10000, logger);
		patterns.clear();
		if(!status) {
			writeOutput("Not able to find 1st level of prompt");
			log.info("Not able to find 1st level of prompt");
			return false;
		} else if(matches.contains(promptUserName) || matches.contains(promptPassword)) {
			matches.clear();
			writeErrorOutput("Password entered by Lasso is incorrect ");
			log.info("Password entered by Lasso is incorrect ");
			writeErrorOutput("499: Authentication validation failed! ");
			devResult.setReturnCode(499);
			mlCodeSet = true;
			return false;
		}
		else {
			matches.clear();
			writeOutput("Credentials validated for user ");
			log.info("Credentials validated for user ");
		}
		} catch(Exception ex) {
		
			writeErrorOutput("* logon() exception - " + ex.toString());
			}
		
		try{
			// The command comes from "ml6000.show.cmd1" whatever the actual ML subtype is.
			String mainCmd = props.getProperty("ml6000.show.cmd1");
			writeOutput("Attempting  to find I.O. module Ip ");
			sshIn.print(mainCmd+"\n" );
			//  We will search for the MAC Address of IO module to find its Ip  
			boolean status = false;
			
			writeOutput(" Arp Command executed successfully  ");
			log.info(" Arp Command executed successfully  ");
			// We will return the Ip below:
			inputOutputModuleIp = returnIP(sshSess.getStdout(),null, hostname, 10000, logger);
			
			// returnIP fills an array of module addresses; a null first slot means none was found,
			// and false is returned without a code, so writeConnectionMessages later reports 602.
			if(inputOutputModuleIp[0] == null) // Means both the IO module have no IP
			 { 
				writeOutput("I.O. Module ip was not found .May be I.O. module is not installed ");
				return false;
			 }
		}catch(Exception ex)
		{
			writeOutput("Command was not able to return IP..Exception occured "+ ex.getMessage());
			log.error("Command was not able to return IP..Exception occured "+ ex.getMessage());
			return false;
			}
	
		try {
			
			// Addresses are tried in order; the first one whose telnet reaches promptLoggedin1
			// returns true, leaving the shell at that module's prompt for doCollect. If an attempt
			// fails and the next slot holds an address, the loop continues; otherwise code 489 is
			// set.
			for (int i=0 ;i< inputOutputModuleIp.length; i++)  // Loop will execute only for the IO modules which have IP assigned..
			{
				writeOutput("Performing telnet  to " + inputOutputModuleIp[i]);
				log.info("Performing telnet  to " + inputOutputModuleIp[i]);
				// Now telnet to the IO module and run show commands
				String command= "telnet " + inputOutputModuleIp[i] ;
				sshIn.print(command+"\n");
				boolean status = false;
				patterns.add(promptLoggedin1);
				status = readUntil(sshSess.getStdout(), patterns, matches, 10000, logger);
				if(status) {
					writeOutput("Connected to 2nd level of the Tape " + inputOutputModuleIp[i]);
					log.info("Connected to 2nd level of the Tape " + inputOutputModuleIp[i]);
					return status;
				} else if( inputOutputModuleIp[i+1] !=null)
					{
					writeErrorOutput("2nd level of Prompt not found with ip " + inputOutputModuleIp[i]);
					log.error("2nd level of Prompt not found with ip " + inputOutputModuleIp[i]);
					continue;
					}
				else
					{
					writeErrorOutput("2nd level prompt  not found.Either Telnet is disabled or I.O. module is not configured properly   ");
					log.error("2nd level prompt  not found.Either Telnet is disabled or I.O. module is not configured properly   ");
					writeErrorOutput("489: I.O. Module dont have any IP using which telnet session can be eastablished ");
					devResult.setReturnCode(489);
					mlCodeSet = true;
					return false;
					}
			}	
		} catch(SocketException connEx) {
			writeErrorOutput("** Connect Exception ** - " + connEx.getMessage());
			log.error("** Connect Exception ** - " + connEx.getMessage());
			connStatus=false;
			return connStatus;	
		} catch(Exception ex) {
			writeErrorOutput("** Logon() Exception ** - " + ex.getMessage());
			log.error("** Logon() Exception ** - " + ex.getMessage());
		}
		
		
	// Reached after a non-socket exception in the telnet stage.
	return false;

	}
	
	
	/*
	 * This method will write connection error messages to result. 
	 */
	private void writeConnectionMessages() {
		
		// With connStatus false, 602 is reported and nothing else is written. Otherwise PV gets
		// 499 because credentials were sent, ML keeps any code already set by logonMl6000, and the
		// remaining cases get 602.
		if(!connStatus) {
	        	devResult.setReturnCode(602);
	        	writeErrorOutput("602: Connection Failed.Lasso was not able to connect to the device or the Telnet Service is disabled.Ensure that the IP/device is valid and reachable. ");
	        	log.error("602: Connection Failed.Lasso was not able to connect to the device or the Telnet Service is disabled.Ensure that the IP/device is valid and reachable. ");
	        	return;
		}
		
	       	writeErrorOutput("Logon failed. Make sure network connectivity is proper ");
		log.error("Logon failed. Make sure network connectivity is proper ");
	        
	        if(pvFamily) {
	        	devResult.setReturnCode(499);
		        writeErrorOutput("499: Authentication validation failed! ");
				log.error("499: Authentication validation failed! ");
	        } else if(!mlCodeSet) {
	        	devResult.setReturnCode(602);
	        }
	        
	        writeOutput("Make sure the Tape does not have an active telnet/SSH  console open to it. Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			log.info("Make sure the Tape does not have an active telnet/SSH  console open to it. Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
	}
	
	/*
	 *This method will call logon method to establish connection and set return code accordingly.
	 *Return Values  - true: to establish connection 
	 *               - false: user is considered as invalid
	 */
	@Override
	public boolean validate() throws DellIOException {
		// A null logger is passed, so readUntil receives no collection logger during a validation.
		try {
			boolean status;
			if(mlFamily)
				status = logonMl6000(null); // for ml6000 we need to get device on ssh
			else
				 status = logon(null);
			if(!status) {
				//incase mlxxxx-1 unable to logon..
				writeConnectionMessages();
				return false;
			} 
		
			// The success note goes to user output only for PV and ML, but it is logged for every
			// family.
			if(pvFamily || mlFamily){
				writeOutput("NOTE: Authentication validation was successful");
			}
		
			log.info("NOTE: Authentication validation was successful");
				
			// This is needed for PV library. Without this we cant logout.
			try {
				// Any failure while sending logout is ignored so the sleep and the cleanup still
				// run.
				outPw.println("logout");
				outPw.flush();
			} catch(Exception ex){}
			
			try {
				//this is needed. Sometimes we are terminating too soon and causing problems with connections. 
				Thread.sleep(5000);
			} catch(InterruptedException ie){}	
			
			return status;
		} catch(Exception ex){
			writeErrorOutput("Logon failed. Make sure network connectivity is proper"); log.error("Logon failed. Make sure network connectivity is proper");				
			devResult.setReturnCode(499);
			writeErrorOutput("499: Authentication validation failed! Make sure the Tape does not have an active telnet or SSH console open to it. Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue."); log.error("499: Authentication validation failed! Make sure the Tape does not have an active telnet or SSH console open to it. Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
		} finally {			
			// Runs on every return path and closes the telnet client, the SSH stream, the session
			// and the connection, each in its own try so one failure does not skip the rest.
			if( tc!=null && tc.isConnected()) {
				try {
					tc.disconnect();
				} catch(Exception ex){}
			}
			if(sshIn !=null){
				try{
					sshIn.close();
				}catch(Exception ex){}
			}
			if(sshSess != null){
				try {
					sshSess.close();
				}catch(Exception ex){}
			}
			if(sshConn!=null){
				try {
				sshConn.close();
				} catch(Exception ex){}
			}
			closeDefaultLoggerHandler();
		}
		
		return false;
	}
	
	/*
	 * This method will do show commands and write the collected output to the collection file. 
	 */	
	@Override
	public boolean doCollect() throws DellIOException {

		// The lowercased subtype is the prefix for every property key read below.
		String tapeType = this.ldevice.getSubType().toLowerCase();
		writeOutput("* Starting collection for " + this.hostname);
		log.info("* Starting collection for " + this.hostname);
		writeVerboseOutput("* Tape subtype = " + this.ldevice.getSubType());
		
		String colFileName = devResult.getResultDir() + File.separator + this.hostname + "-snc.txt";
		boolean registered = false;
		boolean status=false;
		
		try {
			
			// Registration is keyed by hostname and subtype and refuses a second concurrent
			// collection; the registered flag limits the purge in finally to entries this call
			// created.
			registered = CollectionSessionManager.getInstance().registerHostCollection(this.hostname, this.ldevice.getSubType());
			if(!registered) {
				writeErrorOutput("Another collection process may already be running on " + this.hostname); 
				log.error("Another collection process may already be running on " + this.hostname);
				
				// Because registered is false here, the finally block leaves the other process's
				// session entry in place.
				devResult.setReturnCode(109);
				writeErrorOutput("109: Another collection process may already be running on the host! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue."); 
				return false;
			}
			
			//get dedicated logger for this one instance
			colLogger = getLogger(this.ldevice.getSubType() + "-" + this.hostname, colFileName);
			
			//add a new filehandler to write to this collection output file
			Handler[] handlers = colLogger.getHandlers();
			// A FileHandler is added only when the logger has none; since handlers are removed in
			// finally, each run normally attaches a fresh one.
			if(null == handlers || 0 == handlers.length) {
				FileHandler handler = new FileHandler(colFileName);
				handler.setFormatter(new CollectorLogFormatter(null));
				colLogger.addHandler(handler);
			}

			if(mlFamily)
				status= logonMl6000(colLogger);  //getting ssh connection with ml6000
			else
				status = logon(colLogger);
			if(!status) {
				//incase mlxxxx-1 unable to logon..
				writeConnectionMessages();
				return false;
			}

			ArrayList<String> patterns = new ArrayList<String>();
			ArrayList<String> matches = new ArrayList<String>();

			// Cancellation returns true immediately, and finally still releases connections and
			// the registration.
			if(cancelled) {
				return true;
			}
			String mainCmd = props.getProperty(tapeType + ".main.cmd");
			if(mlFamily) {
					if(null != mainCmd && (!"".equals(mainCmd))) {
					// ML waits for either the warning text or the module prompt; the warning is
					// answered with "y" and waiting resumes, the prompt ends the loop, and a
					// timeout of 600000 sets 417.
					patterns.add(warningMesg);
					patterns.add(promptLoggedin1);
					writeOutput("-Performing '" + mainCmd + "' ...");
					if(cancelled) {
							return true;
			}

					sshIn.print(mainCmd+"\n" );
					while(true) {
					status = readUntil(sshSess.getStdout(), patterns, matches, 600000, colLogger);
					if(!status) {
							devResult.setReturnCode(417);
					        	writeOutput("417: Collection timed out! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
							log.info("417: Collection timed out! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue."); 
							return status;
			}
					// Only the first recorded match decides the outcome; if readUntil succeeds
					// with no match, the loop simply waits again.
					if(matches.size() > 0) {
							if(matches.get(0).equals(promptLoggedin1)) {
							writeOutput("Command '" + mainCmd + "' completed"); 
							log.info("Command '" + mainCmd + "' completed");
							break;
			} else if(matches.get(0).equals(warningMesg)) {
							// send a yes response and continue on for up to 10mins
							sshIn.print("y\n");
							matches.clear();
			}
			}
			} //while
			} //if mainCmd
				// ML collection ends after the main command, so the numbered show commands below
				// are never sent to ML devices.
				return true;
			}	//if mlxxxx
			if(null != mainCmd && (!"".equals(mainCmd))) {
				if(pvFamily) {
					// Only PV waits for the warning text; TL waits for the logged-in prompt alone.
					patterns.add(warningMesg);
				}

				patterns.add(promptLoggedin);
				writeOutput("-Performing '" + mainCmd + "' ...");
				log.info("-Performing '" + mainCmd + "' ...");
				outPw.println(mainCmd);
				outPw.flush();

				while(true) {
					status = readUntil(in, patterns, matches, 600000, colLogger);
					
					if(!status) {
						devResult.setReturnCode(417);
						writeOutput("417: Collection timed out! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
						log.info("417: Collection timed out! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue."); 
						return status;
					}

					if(matches.size() > 0) {
						if(matches.get(0).equals(promptLoggedin)) {
							writeOutput("Command '" + mainCmd + "' completed"); 
							log.info("Command '" + mainCmd + "' completed");
							break;
						} else if(matches.get(0).equals(warningMesg)) {
							// send a yes response and continue on for up to 10mins
							outPw.println("y");
							outPw.flush();
							matches.clear();
						}
					}
				} //while
			} //if mainCmd
		
			// A missing count key makes parseInt throw NumberFormatException, which the catch
			// below rethrows as DellIOException.
			int manualCmdCount = Integer.parseInt(props.getProperty(tapeType + ".manual.cmd.count"));
			
			// Commands are numbered from 1, so a count of 3 sends show.cmd1, show.cmd2 and
			// show.cmd3 in turn; a timeout on any of them sets 417 and skips the rest.
			for(int i=1; i <= manualCmdCount; i++) {
				if(cancelled) {
					return true;
				}

				patterns.clear();
				matches.clear();				
				patterns.add(promptLoggedin);
				String cmd = props.getProperty(tapeType + ".show.cmd" + i);
				writeOutput("Performing " + cmd + " ...");
				outPw.println(cmd);
				outPw.flush();
				status = readUntil(in, patterns, matches, 600000, colLogger);
				if(!status) {
					devResult.setReturnCode(417);
					writeOutput("417: Collection timed out! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					log.info("417: Collection timed out! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					return status;
				} else {
					// The completion message is written only when the first match is the logged-in
					// prompt.
					if(matches.size() > 0 && matches.get(0).equals(promptLoggedin)) {
						writeOutput("Command '" + cmd + "' completed");
						log.info("Command '" + cmd + "' completed");
					}
				}
			}		
			return true;
		} catch(UnknownHostException uexp){
			writeErrorOutput(uexp.getMessage());
			devResult.setReturnCode(909); 
			throw new DellIOException(uexp.getMessage());
		}catch(Exception ex) {
			throw new DellIOException(ex.getMessage());
		} finally {
			
			// Logger handlers are closed, which releases the collection file, and removed before
			// the connections are closed.
			closeDefaultLoggerHandler();
			if(null != colLogger){
				Handler[] handlers = colLogger.getHandlers();
				if(null != handlers) {
					for(Handler h : handlers) {
						try {
							h.close();
						} catch(SecurityException se) {
						} finally {
							colLogger.removeHandler(h);
						}
					}
				}
			}
			
			if( tc!=null && tc.isConnected()) {
				try {
					tc.disconnect();
				} catch(Exception ex){}
			}
			if(sshIn !=null){
				try{
					sshIn.close();
				}catch(Exception ex){}
			}
			if(sshSess != null){
				try {
					sshSess.close();
				}catch(Exception ex){}
			}
			if(sshConn!=null){
				try {
				sshConn.close();
				} catch(Exception ex){}
			}
			
			// The host is purged from the session manager only when this call registered it.
			if(registered)
				CollectionSessionManager.getInstance().purgeHostFromSession(this.hostname, this.ldevice.getSubType());
		}
	}
	/*
	 * This method will close all the connections to tape device and will purge the collection session.
	 */	
	@Override
	public void cleanUpCollection() {
		// The 423 message is only written to error output; no return code is set here. The same
		// handlers, connections and streams as in doCollect's finally block are then released.
		writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");	
		closeDefaultLoggerHandler();
		
		if(null != colLogger){
			Handler[] handlers = colLogger.getHandlers();
			if(null != handlers) {
				for(Handler h : handlers) {
					try {
						h.close();
					} catch(SecurityException se) {
					} finally {
						colLogger.removeHandler(h);
					}
				}
			}
		}
		
		if( tc!=null && tc.isConnected()) {
			try {
				tc.disconnect();
			} catch(Exception ex){}
		}
		if(sshIn !=null){
			try{
				sshIn.close();
			}catch(Exception ex){}
		}
		if(sshSess != null){
			try {
				sshSess.close();
			}catch(Exception ex){}
		}
		if(sshConn!=null){
			try {
				sshConn.close();
			} catch(Exception ex){}
		}

		//forcefully pull off guy from session
		CollectionSessionManager.getInstance().purgeHostFromSession(this.hostname, this.ldevice.getSubType());
	}
}
