/*
 * Logs in to a wireless controller over SSH or Telnet and confirms its type with SNMP, then
 * collects its configuration into a text file and its SNMP data into an XML file. Settings come
 * from a properties file: prompt patterns, enable command, timeouts, the show-command list and the
 * validation OID. validate and doCollect share one sequence: a reachability probe,
 * getLoginStatusForDevice (SSH first, then Telnet), and validateUsingSNMP. doCollect then
 * registers the host and runs executeCommands through whichever transport logged in. The transport
 * managers, streams, usingSsh and cbOut are instance state that carries this sequence from one
 * step to the next.
 */
package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.connectionmgr.SSHConnectionMgr;
import com.selnenia.lasso.connectionmgr.TelnetConnectionMgr;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoMobilityController;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.snmp.ILogger;
import com.selnenia.snmp.collector.DeviceConfig;
import com.selnenia.snmp.collector.SnmpCollector;
import com.selnenia.snmp.collector.SnmpConfig;
import com.selnenia.util.HostReachability;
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

/**
 * This class holds the logic to collect {@linkplain LassoMobilityController} and
 * invokes appropriate methods in <code>TelnetConnectionMgr</code> class.
 */
public class DellMobilityControllerCollector extends BaseCollector {

    // About the controller properties
    private static final String DISABLE_PAGING = "no paging";
    /**
     * Resource name given to loadProperties in the constructor; all prompt, command and timeout
     * keys below are read from it.
     */
    private static String PROPSFILE = "WirelessController.properties";

    /**
     * Username prompt variants read from the numbered keys prompt.username1, prompt.username2 and
     * so on; each logon path matches any of them as the first prompt.
     */
    private ArrayList<String> promptUserNameList = new ArrayList<String>();
    private String promptPassword;
    /**
     * The plain logged-in prompt is reached before the enable step; the exec-mode prompt appears
     * after it, and only the exec-mode prompt counts as ready for show commands.
     */
    private String promptLoggedin;
    private String promptExecModeLoggedin;
    private String invalidCmdMesg;
    /**
     * Sent to move from the logged-in prompt to exec mode; a null value makes the Telnet enable
     * step give up.
     */
    private String enableCommand;

    /**
     * Wraps the loaded properties for the device subtype; the get and getAsLong lookups in this
     * class go through it.
     */
    DeviceProperty deviceProperty;

    /**
     * Created in the constructor, so it is never null when validate or doCollect closes it, even
     * if Telnet was never used.
     */
    private TelnetConnectionMgr telnetConnMgr;
    /**
     * Stays null until establishSSHConnection builds a new manager for the host, which is why the
     * close calls check it for null.
     */
    private SSHConnectionMgr sshConnMgr;

    /**
     * Set by logonUsingTelnet and later read by the continue methods and by executeCommands in
     * Telnet mode, so Telnet logon must run first.
     */
    InputStream telnetInputStream;
    OutputStream telnetOutputStream;

    /**
     * Default timeouts in milliseconds; populateFromProperties overwrites all three with property
     * values during construction.
     */
    private long validationTimeout = 120000L;
    private long collectionTimeOut = 180000L;
    private long snmpTimeout = 5000L;
    /**
     * Created by createLogHandler during collection; removeHandler closes and detaches its
     * handlers afterwards.
     */
    private Logger colLogger; // per-Device logger

    /**
     * File-backed buffer that receives command output; it stays null until a collection registers,
     * which is why the finally block and cleanUpCollection check it before committing.
     */
    private CollectionBuffer cbOut = null;
    /**
     * Set true only when logonUsingSsh completes; executeCommands uses it to choose the SSH or the
     * Telnet streams.
     */
    private boolean usingSsh = false;
    private String deviceTypeInLowerCase;

    /** OID for validating the device against SNMP **/
    private String modelOID;
    /**
     * Reachability flags set by validate and doCollect; they decide which transports
     * getLoginStatusForDevice tries, unlike usingSsh, which records which one logged in.
     */
    private boolean useSSH = false;
    private boolean useTelnet =false;
    /**
     * findTypeCheckCmd maps deviceTypeInLowerCase to a constant with valueOf, so the lower-case
     * device type must equal a constant name exactly, or valueOf throws IllegalArgumentException.
     */
    private enum SwitchType {                         
        powerconnectcontroller
        
    }
    
    private static final LassoLogger log = new LassoLogger(DellMobilityControllerCollector.class);
    /**
     * Empty until doCollect builds the result path; cleanUpCollection hands it to
     * appendSwitchInfo.
     */
    private String colFileName = "";
  

    /**
     * The class constructor
     * 
     * @param lassoDevice
     *            contains the details of the device to be collected
     * @param lassoCredential
     *            contains the credentials to connect to the device
     * @param devResult
     *            part of the Observer chain that will be notified when the
     *            collection/validation is complete and updated with the
     *            collection results
     * @param observer
     *            the observer to be notified when collection completes.
     */
    public DellMobilityControllerCollector(LassoMobilityController lassoDevice, LassoCredential lassoCredential,
            LassoDeviceResult devResult, LassoDeviceObserver observer) {
        // Order matters: props must be loaded before DeviceProperty is built from it, and
        // populateFromProperties reads both deviceProperty and props.
        super(lassoDevice, lassoCredential, devResult, observer);
        this.loadProperties(PROPSFILE);
        deviceProperty = new DeviceProperty(ldevice.getSubType(), props);
        deviceTypeInLowerCase = deviceProperty.getDeviceTypeInLowerCase(ldevice.getSubType());
        populateFromProperties();
        // Telnet manager is built up front, while the SSH manager is built per attempt in
        // establishSSHConnection.
        this.telnetConnMgr = new TelnetConnectionMgr();

    }

    /**
     * Copies the prompt, command and timeout settings into fields, so the logon and collection
     * code reads them without repeating property lookups.
     */
    private void populateFromProperties() {
        this.promptUserNameList = getValuesFromProperties("prompt.username");
        this.promptPassword = deviceProperty.get("prompt.password");
        this.promptLoggedin = deviceProperty.get("prompt.loggedin");
        this.promptExecModeLoggedin = deviceProperty.get("prompt.exec.mode.loggedin");
        this.enableCommand = deviceProperty.get("exec.mode.cmd");
        this.invalidCmdMesg = deviceProperty.get("invalid.command.mesg");
        // These replace the field defaults; the values come from getAsLong on the matching keys.
        this.validationTimeout = deviceProperty.getAsLong("validation.timeout");
        this.collectionTimeOut = deviceProperty.getAsLong("collection.timeout"); 
       this.snmpTimeout = deviceProperty.getAsLong("snmp.timeout");
        
        // Builds the OID key from the subtype, lower-cased with spaces removed; for example
        // "Mobility Controller" becomes the key "mobilitycontroller.validate.OID".
        // validateUsingSNMP treats a null modelOID as a configuration error.
        String controllerType = ldevice.getSubType().toLowerCase().replace(" ", "");
        this.modelOID = trimEnclosingCharacters(props.getProperty(controllerType + ".validate.OID"), "\"");
    }

    /**
     * Collects values for propKey1, propKey2 and onward, stopping at the first missing index. With
     * keys 1 and 2 present and 3 absent, two trimmed values are returned, and a gap hides every
     * later key.
     */
    private ArrayList<String> getValuesFromProperties(String propKey) {
        ArrayList<String> cmdList = new ArrayList<String>();

        // Each index is looked up twice: once for the loop test and once for the value.
        for (int idx = 1; deviceProperty.get(propKey + idx) != null; idx++) {
            cmdList.add(deviceProperty.get(propKey + idx).trim().toString());
        }
        return cmdList;
    }

    /**
     * Hook that copies host and credential values from the device and credential objects into the
     * fields used by the connection and SNMP code.
     */
    @Override
    protected void populateMemberValues() {
        this.hostname = ldevice.getHostName();
        this.username = lcred.getUserId();
        this.password = lcred.getPassword();
        this.enablePassword = lcred.getEnablePassword();
        this.communityString = lcred.getCommunityString();
    }

    /**
     * Password authentication happens here at the SSH layer; the prompt handling in logonUsingSsh
     * only follows after this returns true.
     */
    private boolean establishSSHConnection() {
        try {
        	// A new manager replaces any earlier one on each call, so sshConnMgr always refers to
        	// the latest attempt.
        	sshConnMgr = new SSHConnectionMgr(this.hostname);
            sshConnMgr.connect();
            log.info("Connected to the Controller ", hostname);
            log.info("Validating Authentication ...", "");
            if (sshConnMgr.authenticateHost(this.username, this.password)) {
                log.info("Credentials validated for user:", username);
                return true;
            } else {
                log.error("Authentication Failed for the Controller: " + this.hostname);
                return false;
            }

        } catch (IOException connExcep) {
            log.error("Error occured while authenticating with SSH: " + connExcep.getMessage());
            return false;
        }
    }

    /**
     * Opens the socket only; Telnet credentials are typed in later by logonUsingTelnet in answer
     * to prompts.
     */
    private boolean establishTELNETConnection() {
        try {
            telnetConnMgr.connect(this.hostname);
            log.info("Connected to the Controller ", hostname);
            return true;
        } catch (IOException connExcep) {
            log.error("Error occured while authenticating with TELNET: " + connExcep.getMessage());
            return false;
        }

    }

    /**
     * Drives the SSH shell to exec mode, disables paging and runs the type-check command; true
     * means the prompts showed a logged-in state after the check. Any exception resets usingSsh
     * and yields false.
     */
    private boolean logonUsingSsh(Logger logger) throws Exception {
        boolean status = false;
        String typeCheckCmd = null;
        ArrayList<String> patterns = new ArrayList<String>();
        ArrayList<String> matches = new ArrayList<String>();
        
        try {
        	Session sshSess = this.sshConnMgr.getSession();
            // patterns and matches are passed by reference, so whatever logonWithEnableCommand
            // adds or clears stays in them for the fallback steps below.
            if (!logonWithEnableCommand(logger, status, patterns, matches, sshSess)) {
                // Fall back to the username/password prompts
                patterns.addAll(promptUserNameList);
                patterns.add(promptPassword);
                patterns.add(promptExecModeLoggedin);
                patterns.add(promptLoggedin);
                status = readUntil(sshSess.getStdout(), patterns, matches, validationTimeout, logger);
                // The username is sent only if a username prompt matched; a missing or empty
                // username ends the logon with false.
                if ((status) && (isTargetFoundInSource(matches, promptUserNameList))) {
                    log.info("Found username pattern: [ " + matches.get(0) + " ]");
                    if ((null == this.username) || (username.isEmpty())) {
                        writeOutputAndLogInfo("Username is required for validation/collection to succeed", "");
                        return false;
                    }
                    this.sshConnMgr.executeCommand(username);
                }
                // A second read is needed only when the first read stopped at the username prompt
                // and no later prompt has been seen yet.
                if (!matches.contains(promptPassword) && !matches.contains(promptLoggedin)
                        && !matches.contains(promptExecModeLoggedin)) {
                    status = readUntil(sshSess.getStdout(), patterns, matches, validationTimeout, logger);
                }
                if ((status) && (matches.contains(promptPassword))) {
                    log.info("Found password pattern: [ " + matches.get(0) + " ]");
                    if ((null == this.password) || (password.isEmpty())) {
                        writeOutputAndLogInfo("Password is required for validation/collection to succeed", "");
                        return false;
                    }
                    this.sshConnMgr.executeCommand(password);
                }
                // Narrows the wait to the two logged-in prompts; the read is skipped if one of
                // them has already been matched.
                patterns.clear();
                patterns.add(promptLoggedin);
                patterns.add(promptExecModeLoggedin);
                if (!matches.contains(promptLoggedin) && !matches.contains(promptExecModeLoggedin)) {
                    status = readUntil(sshSess.getStdout(), patterns, matches, validationTimeout, logger);
                }
                // With a logged-in prompt reached, the enable sequence is tried once more; its
                // result is not checked, and the type check below decides the outcome.
                if (status) {
                    log.info("The controller is not in exec mode", "");
                    clearListValues(patterns, matches);
                    logonWithEnableCommand(logger, status, patterns, matches, sshSess);
                }
            }
            
            // Continue with other Operations
            // Execute command no paging
            writeOutput("-Disabling paging");
            writeOutput("Determining if the user provided IP/hostname,Credentials are valid for the Controller type..");
            // Paging is turned off before the type check so that long output does not stop at a
            // pager prompt; an invalid-command reply only produces a notice and does not stop the
            // logon.
            this.sshConnMgr.executeCommand(DISABLE_PAGING);
            status = readUntil(sshSess.getStdout(), patterns, matches, validationTimeout, logger);
            if ((status) && (matches.contains(invalidCmdMesg))) {
                writeOutputAndLogInfo("-Command failed to execute: ", DISABLE_PAGING);
            }
            // Execute Type Check Command
            typeCheckCmd = getTypeCheckCommand(patterns);
            this.sshConnMgr.executeCommand(typeCheckCmd);
            status = readUntil(sshSess.getStdout(), patterns, matches, validationTimeout, logger);
            if (!status) {
                writeErrorOutput("Provided IP/hostname,Credentials are not valid for Controller type <"
                        + ldevice.getSubType() + ">.");
                log.error("Provided IP/hostname,Credentials are not valid for Controller type <" + ldevice.getSubType() + ">.");
                return status;
            } else if (status) {
                // The logon succeeds only if the read succeeded and matches holds one of the
                // logged-in prompts; otherwise the current status is returned.
                if (((matches.contains(promptLoggedin)) || (matches.contains(promptExecModeLoggedin)))) {
                    writeOutput("Provided IP/hostname,Credentials are valid for Controller type.");
                    clearListValues(patterns, matches);
                    log.info("The Controller is in exec mode", "");
                    usingSsh = true;
                } else {
                    writeErrorOutput("Provided IP/hostname,Credentials are not valid for Controller type <"
                            + ldevice.getSubType() + ">.");
                    log.error("Provided IP/hostname,Credentials are not valid for Controller type <" + ldevice.getSubType() + ">.");
                    
                    return status;
                }
            }

            // Reached only through the success branch, so this returns true.
            return usingSsh;
        } catch (Exception ex) {
            log.error("Error occured while validating with SSH " + ex.getMessage());
            usingSsh = false;
            return usingSsh;
        }
    }

	/**
	 * Waits for the logged-in prompt and, if exec mode is not yet shown, sends the enable command
	 * and, when asked, the enable password. It returns false if any wait fails. The incoming
	 * status argument is replaced by the first read's result.
	 */
	private boolean logonWithEnableCommand(Logger logger, boolean status, ArrayList<String> patterns,
			ArrayList<String> matches, Session sshSess) throws IOException {
		 // Initial prompt. Verify that the connection is established
        patterns.add(promptLoggedin);
        status = readUntil(sshSess.getStdout(), patterns, matches, validationTimeout, logger);
        
        if (!status)
            return false;
        // If promptLoggedin is found, proceed with Enable Command
        if ((status) && (matches.contains(promptLoggedin) && (!matches.contains(promptExecModeLoggedin)))) {
            clearListValues(patterns, matches);
            patterns.add(promptPassword);
            patterns.add(promptExecModeLoggedin);
            
            sshConnMgr.executeCommand(enableCommand);
            status = readUntil(sshSess.getStdout(), patterns, matches, validationTimeout, logger);

            // Send the enable password if the exec mode prompt is not reached yet
            if ((status) && (!matches.contains(promptExecModeLoggedin))) {
                patterns.clear();
                patterns.add(promptExecModeLoggedin);
                sshConnMgr.executeCommand(this.enablePassword);
                status = readUntil(sshSess.getStdout(), patterns, matches, validationTimeout, logger);
            }
            if (!status)
                return false;
        }
		return true;
	}

    /**
     * Joins message and value with one space, so an empty value leaves a trailing space.
     */
    private void writeOutputAndLogInfo(String message, String value) {
        writeOutput(message + " " + value);
        log.info(message + " " + value);
    }

    /**
     * Clears the caller's patterns and then adds the text expected in the type-check output,
     * returning the command from the typecheck.cmd property. A device type with no enum constant
     * makes valueOf throw, and the calling logon method's catch turns that into false.
     */
    private String findTypeCheckCmd(ArrayList<String> patterns, String switchType) {
        String typeCheckCmd = null;
        patterns.clear();

        // this will be one of the match criteria
        switch (SwitchType.valueOf(switchType)) {                            
            case powerconnectcontroller:
                patterns.add("Dell PowerConnect");
                typeCheckCmd = deviceProperty.get("typecheck.cmd");
                break;
            

        }
        return typeCheckCmd;

    }

    /**
     * Drives a Telnet session through whichever prompt appears first (username, password,
     * logged-in or exec mode), then disables paging and runs the type check. The result is false
     * if a read times out, if the type-check output holds the invalid-command message, or if an
     * exception occurs.
     */
    private boolean logonUsingTelnet(Logger logger) throws Exception {
        boolean status = false;

        StringBuffer bufContent = new StringBuffer();
        ArrayList<String> patterns = new ArrayList<String>();
        ArrayList<String> matches = new ArrayList<String>();
        
        try {
            String typeCheckCmd = null;
            log.info("Validating Authentication ...");
            // Stores the stream in the field because the continue methods and executeCommands read
            // from it after this method returns.
            this.telnetInputStream = telnetConnMgr.getTelnetInputStream();

            patterns.addAll(promptUserNameList);
            patterns.add(promptPassword);
            patterns.add(promptLoggedin);
            patterns.add(promptExecModeLoggedin);

            // The readUntil overload used on this path takes a null output stream and fills
            // bufContent with the text it read.
            status = readUntil(telnetInputStream, null, bufContent, patterns, matches, validationTimeout,
                    logger);

            if (!status) {
                log.error("Error occurred after the connection is established", "");
                
                return status;
            } else if (isTargetFoundInSource(matches, promptUserNameList)) {
                log.info("Found Username pattern: [ " + matches.get(0) + " ]");
                status = continueWithUsernameOnwards(matches, patterns, logger, bufContent);
            } else if (matches.contains(promptPassword)) {
                log.info("Found Password pattern: [" + promptPassword + " ]");
                status = continueWithPasswordOnwards(matches, patterns, logger, bufContent);
            } else if (matches.contains(promptLoggedin)) {
                log.info("The controller is not in exec mode");
                status = continueWithLoggedInOnwards(matches, patterns, logger, bufContent);
            } else if (bufContent.toString().contains(promptExecModeLoggedin)) {
                status = true;
            }

            // If the first read succeeded but none of the branches applied, status is still true,
            // so the paging and type-check steps run anyway.
            if (status) {
                writeOutput("-Disabling paging");
                writeOutput("Determining if the user provided IP/hostname,Credentials are valid for the Controller type..");
                // A bare newline is sent before the paging command, so its reply lands on a fresh
                // prompt.
                telnetConnMgr.executeCommand("\n");
                telnetConnMgr.executeCommand(DISABLE_PAGING);
                status = readUntil(telnetInputStream, null, bufContent, patterns, matches,
                        validationTimeout, logger);
                if ((status) && (matches.contains(invalidCmdMesg))) {
                    writeOutputAndLogInfo("-Command failed to execute: ", DISABLE_PAGING);
                }
                // Execute Type Check Command
                typeCheckCmd = getTypeCheckCommand(patterns);
                telnetConnMgr.executeCommand(typeCheckCmd);
                // A fresh buffer makes the invalid-command test below look only at the type-check
                // reply.
                bufContent = new StringBuffer();
                status = readUntil(telnetInputStream, null, bufContent, patterns, matches,
                        validationTimeout, logger);
                if (!status) {
                    writeErrorOutput("Provided IP/hostname,Credentials are not valid for Controller type <"
                            + ldevice.getSubType() + ">.");
                    log.error("Provided IP/hostname,Credentials are not valid for Controller type <"
                            + ldevice.getSubType() + ">.");
                } else if (bufContent.toString().contains(invalidCmdMesg)) {
                    writeErrorOutput("Provided IP/hostname,Credentials are not valid for Controller type <"
                            + ldevice.getSubType() + ">.");
                    log.error("Provided IP/hostname,Credentials are not valid for Controller type <"
                            + ldevice.getSubType() + ">.");
                    status = false;
                } else {
                    writeOutput("Provided IP/hostname,Credentials are valid for Controller type.");
                }

            }
            return status;
        } catch (Exception ex) {
            log.error("Error occured while validating with Telnet " + ex.getMessage());
            return false;
        }
    }

    /**
     * Wraps findTypeCheckCmd and turns a null or empty command into an IOException; the logon
     * methods catch it as a failed logon.
     */
    private String getTypeCheckCommand(ArrayList<String> patterns) throws IOException {
        String typeCheckCmd = findTypeCheckCmd(patterns, deviceTypeInLowerCase);
        if ((typeCheckCmd == null) || ("".equals(typeCheckCmd))) {
            writeVerboseOutput("typecheckcmd is empty or null");
            log.info("typecheckcmd is empty or null");
            throw (new IOException("typeCheckCmd is empty. Expecting a valid typecheck command"));
        }
        return typeCheckCmd;
    }

    /**
     * This method contains Logon script for Validation
     */

    @Override
    public boolean validate() throws DellIOException {
        // Validation runs a reachability probe, then a prompt-level login, then an SNMP type
        // check. Return codes 198, 199 and 195 mark the first failing stage: no reachable
        // transport, failed login, or SNMP mismatch.
        boolean status = false;
        boolean matchResults = false;
      
        try {
        	if(HostReachability.isSSHEnabled(this.hostname)) {
        		writeOutput("Device is reachable through SSH");
        		useSSH = true;
        	} 
        	 if(HostReachability.isTelnetEnabled(this.hostname)) {
        		 writeOutput("Device is reachable through Telnet");
        		 useTelnet = true;
        	 } 
        	if (!useSSH && !useTelnet ) {
                // Neither SSH nor Telnet answered the probe, so no login is attempted; the finally
                // block still closes the connections.
                setReturnCodeAndWriteErrorOutputAndLogInfo(198);
                return false;
            } 
        	// Only affects the progress message; an empty username is still passed on to the logon
        	// steps.
        	if (!this.username.isEmpty()) {
        	writeOutput("Validating authentication of " + this.hostname + " with: [" + this.username + "]");  
            }
            else writeOutput("Validating authentication of " + this.hostname);
           	// OperationType.Validation only changes the log text in getLoginStatusForDevice.
           	matchResults = getLoginStatusForDevice(OperationType.Validation);
            	if (!matchResults) {
                setReturnCodeAndWriteErrorOutputAndLogInfo(199);
                return false;
            	}
            	writeOutput("Authentication using SSH/Telnet validation is successful");
            	
            	
        } catch (Exception ex) {
            // Any exception during probing or login is reported as code 199.
            setReturnCodeAndWriteErrorOutputAndLogInfo(199);
            closeDefaultLoggerHandler();
            return false;
        }
        finally{
        	// Runs after every return and exception above: sends logout and closes Telnet, and
        	// closes SSH if a manager was created. SNMP validation therefore starts with the shell
        	// connections already released.
        	try{
        		if(telnetConnMgr != null){
        		telnetConnMgr.executeCommand("logout");
        	telnetConnMgr.close();
        		}
        		if(sshConnMgr != null)
        			sshConnMgr.close();
        	}catch(IOException e){
        		log.error("Exception while Closing the telnet connection");
        	}
        }
        // Reached only after a successful shell login, because every failure path above has
        // already returned.
        status = validateUsingSNMP();
        if(status){
        	 writeOutput("Authentication using SNMP validation is successful");
        	 closeDefaultLoggerHandler();
             return status;
        }
        setReturnCodeAndWriteErrorOutputAndLogInfo(195);
        return false;
    }

    /**
     * Tries SSH first when reachable, and Telnet only when SSH did not succeed and Telnet is
     * reachable. A null logger is passed to both logon methods.
     */
    private boolean getLoginStatusForDevice(OperationType OpType) throws Exception
    	{
    	 boolean status = false;
    	// If establishSSHConnection fails, status stays false, which lets the Telnet branch run.
    	if(useSSH){
    		log.info("- Using SSH for " + OpType + "...");
    		if (establishSSHConnection()) {
    			status = logonUsingSsh(null);
    		} 
    	}
    	   // The "SSH failed" message is logged whenever this branch runs, including when SSH was
    	   // never tried because it was not reachable.
    	   if (!status && useTelnet) {
    		   log.info("- SSH failed. Switching to Telnet...");    		
    		    log.info("- Using Telnet for " + OpType + "...");
        		if (establishTELNETConnection()) {    	
        		status = logonUsingTelnet(null);
        	}	    		
    	   }
    	  return status; 
    }

    /**
     * Empties both lists in place, so every holder of these references sees them cleared.
     */
    private void clearListValues(ArrayList<String> patterns, ArrayList<String> matches) {
        patterns.clear();
        matches.clear();
    }

    /**
     * Sets the result code and writes it before the message plus a fixed help sentence; for
     * example, code 417 gives "417: Controller Collection timed out! Please see ...".
     */
    private void displayOutput(int errorCode, String message) {
        devResult.setReturnCode(errorCode);
        writeErrorOutput(errorCode + ": " + message
                + "Please see Lasso Help Manual for details " + "on Troubleshooting, Manual Collections, Error Code "
                + "definitions, and how to get support " + "on this issue.");
    }

    /**
     * This method contains logon script and command execution list for
     * collecting the configuration information of the controller
     */
    @Override
    public boolean doCollect() throws DellIOException {
        // Collection repeats the validation steps, registers the host so that two collections
        // cannot run at once, and saves command output to a text file. It then runs a separate
        // SNMP collection into an XML file. A failed command run only writes an error, so the
        // method can still return true if the SNMP phase succeeds.
        boolean status = false;
        boolean registered = false;
        writeOutputAndLogInfo("* Starting collection for ", hostname);
        writeOutputAndLogInfo("* Wireless Controller subtype = ", ldevice.getSubType());
        // For example, a result dir "res", type "WLC", subtype "M1" and host "ctl1" give
        // res/WLC_M1_ctl1.txt; the SNMP phase writes the same name with .xml.
        colFileName = devResult.getResultDir() + File.separator + ldevice.getType() + "_" + ldevice.getSubType() + "_"
                + hostname + ".txt";
       
        try {
        	
        	// Same reachability probe as validate, with the same code 198 when neither transport
        	// answers.
        	if(HostReachability.isSSHEnabled(this.hostname)) {
        		writeOutput("Device is reachable through SSH");
        		useSSH = true;
        	}if(HostReachability.isTelnetEnabled(this.hostname)) {
        		writeOutput("Device is reachable through Telnet");
        		useTelnet = true;
        	 } 
        	if (!useSSH && !useTelnet ) {
                setReturnCodeAndWriteErrorOutputAndLogInfo(198);
                return false;
            } 
        	 if(!this.username.isEmpty()){
        	 writeOutput("Validating authentication of " + this.hostname + " with: [" + this.username + "]");
        	 }else
        	writeOutput("Validating authentication of " + this.hostname);        	
       		// This login leaves the session open; executeCommands later reuses whichever transport
       		// succeeded.
       		status = getLoginStatusForDevice(OperationType.Collection);	
            if (!status) {
                setReturnCodeAndWriteErrorOutputAndLogInfo(199);
                removeHandler();
                closeDefaultLoggerHandler();
                return false;
           }
            writeOutput("Authentication using SSH/Telnet validation is successful");
            // Runs while the shell session is still open, unlike validate, which closes the
            // session first.
            status = validateUsingSNMP();
            if (!status) {
                setReturnCodeAndWriteErrorOutputAndLogInfo(195);
                removeHandler();
                closeDefaultLoggerHandler();
                return false;
           }
            writeOutput("Authentication using SNMP validation is successful");
           

            // Registration must come before any file is written; if it fails, registered stays
            // false, so the finally block neither adds the header nor purges the entry.
            registered = CollectionSessionManager.getInstance().registerHostCollection(hostname, ldevice.getSubType());
            if (!registered) {
                displayOutput(109, "Another collection process may already be running on the host! ");
                log.error("{0}", "109, Another collection process may already be running on the host! ");
                closeDefaultLoggerHandler();
               return registered;
            } 
           // The buffer and the log handler below both point at colFileName.
           File getColBufFile = new File(colFileName);
            cbOut = new CollectionBuffer(getColBufFile);
            
            
            // Attaches a file handler to the per-device logger; the handler is later closed by
            // removeHandler.
            createLogHandler(colFileName);
            
            // A cancel seen here returns true, and the finally block still commits the buffer,
            // closes the connections and purges the host.
            if (this.cancelled) {
                return true;
            }           
            writeOutputAndLogInfo("Executing commands on ", ldevice.getSubType());
           
            // A false result is only reported, and control still reaches the SNMP phase after the
            // finally block.
            status = executeCommands();
            if (!status) {
                writeErrorOutput("commands on " + ldevice.getSubType() + " failed!");
                
            }
 
        } catch (UnknownHostException uexp) {
            // An unknown host is turned into code 909 and the checked exception type, after the
            // finally block runs.
            writeErrorOutput(uexp.getMessage());
            devResult.setReturnCode(909);
            throw new DellIOException(uexp.getMessage());

        } catch (Exception ex) {
            displayOutput(812, "Collection is not successful" + ex.getMessage());
            log.error("Exception thrown during wireless controller collection "+ ex.getMessage());
            closeDefaultLoggerHandler();
            removeHandler();
            return false;
        }
        
        finally {
            // Save and close the CollectionBuffer
            if (cbOut != null) {
                // Commits whatever output the buffer holds, even after a failure, so partial
                // results reach the file.
                try {
                    cbOut.commit(true);
                } catch (IOException ioe) {
                    writeErrorOutput("Exception while saving the file backed buffer " + ioe.getMessage());
                    log.error("Exception while saving the file backed buffer "+ ioe.getMessage());
                }
            }

            // Close any resources
            try {
            	if(telnetConnMgr != null)
            	telnetConnMgr.close();
            	if(sshConnMgr != null)
            		sshConnMgr.close();
                // The header is added after the buffer commit above, so appendSwitchInfo reads the
                // saved output.
                if (registered)
                    appendSwitchInfo(colFileName);
            } catch (Exception ex) {
                writeErrorOutput("Exception while saving the Device IP Address " + ex.getMessage());
                log.error("Exception while saving the Device IP Address " + ex.getMessage());
            }

            // Frees the host for later collections, but only when this run registered it.
            if (registered)
                CollectionSessionManager.getInstance().purgeHostFromSession(hostname, ldevice.getSubType());

        }
        
        
        // Runs only when the try block above did not return or throw. SNMP failures give code 812,
        // and the logger is closed in every case.
        try {
            log.info("SNMP Collection starting...");
            writeOutput("SNMP Collection starting...");
            // The SNMP settings file is looked up in the process working directory.
            String fileName = System.getProperty("user.dir") + File.separator + "controllerConfig.txt";
            DeviceConfig dc = new DeviceConfig(fileName);
            SnmpConfig conf = dc.snmpConfig;
            SnmpCollector coll = startSNMPColl(conf);
            coll.setTimeout(snmpTimeout);         
            // The result directory and naming match the text file, with an .xml extension.
            coll.setOutputFile(devResult.getResultDir() + File.separator + ldevice.getType() + "_" + ldevice.getSubType() + "_" + this.hostname + ".xml");
            coll.doCollect();
            log.info("SNMP collection succeeded.");
            writeOutput("SNMP collection succeeded.");
        } catch (Exception e) {
            log.info("Collection is not successful " + e.getMessage(), 812);
            displayOutput(812, "Collection is not successful " +e.getMessage());
            return false;
        }
        finally{
        	 // Closes the loggers after the SNMP phase, whether it succeeded or failed.
        	 closeDefaultLoggerHandler();
        	 removeHandler();  
        }
	    return true;
        
    }

    /**
     * Adds a header with the host and device type, then a blank line, in front of the existing
     * content. An empty or unreadable file is left as it is; for host "ctl1" the file starts
     * "Lasso_Device_IP_Address:ctl1".
     */
    private void appendSwitchInfo(String colFileName) throws FileNotFoundException, IOException {
        File fileObj = new File(colFileName);

        // getContents is called up to three times, reading the file again each time.
        if ((getContents(fileObj) != null) && (!getContents(fileObj).isEmpty())) {
            String fileContent = "Lasso_Device_IP_Address:" + hostname + "\r\n";
            fileContent = fileContent + "Lasso_Device_Type:" + this.ldevice.getDeviceType() + "_" + this.ldevice.getSubType() + "\r\n\r\n";
            fileContent = fileContent + getContents(fileObj);
            setContents(fileObj, fileContent);
        }
    }

    /**
     * Closes and detaches every handler on the per-device logger; it does nothing before
     * createLogHandler has run.
     */
    private void removeHandler() {
        if (colLogger != null) {
            // remove Handlers
            Handler[] handlers = colLogger.getHandlers();
            if (handlers != null) {
                for (Handler h : handlers) {
                    // Removal sits in finally, so a handler that throws SecurityException on close
                    // is still detached.
                    try {
                        h.close();
                    } catch (SecurityException se) {
                    } finally {
                        colLogger.removeHandler(h);
                    }
                }
            }
        }
    }

    /**
     * Runs each show.cmd entry in numbered order, writing output into cbOut. A timeout stops the
     * run with code 417; an invalid-command reply marks code 397 but the run goes on. Returns
     * false only on timeout or exception.
     */
    private boolean executeCommands() {
        ArrayList<String> patterns = new ArrayList<String>();
        ArrayList<String> matches = new ArrayList<String>();
        boolean status = false;
        try {

            writeOutput("-Performing all " + ldevice.getSubType() + " collection commands ... this may take a few minutes...");
            log.info("-Performing all " + ldevice.getSubType() + " collection commands ... this may take a few minutes...");

            boolean cmdFailed = false;
            StringBuffer buf = new StringBuffer();
            // Each command is complete once the exec-mode prompt is seen again.
            patterns.add(this.promptExecModeLoggedin);

            // Sleeps add at least nine seconds per command (2 + 2 + 5), so ten commands need at
            // least ninety seconds on top of read time.
            for (String cmd:getValuesFromProperties("show.cmd")) {
                if (this.cancelled)
                    return true;

                matches.clear();
                writeOutput("-Performing cmd - " + cmd);
                // Chooses the transport from the result of the logon, not from reachability.
                if(usingSsh){
                	Thread.sleep(2000);
                	this.sshConnMgr.executeCommand(cmd);
                	Thread.sleep(2000);
                	status = doReadUntilForEthernetSwitches(this.sshConnMgr.getInputStream(), this.sshConnMgr.getOutputStream(), 
                            buf, patterns, matches, collectionTimeOut, cbOut);
                	// A marker line in the buffer after each command's output; the empty command
                	// sent next returns a fresh prompt.
                	cbOut.append("Command " + cmd + " execution completed."); // Send Empty String after the cmd to test the completion
                	this.sshConnMgr.executeCommand("");
                }else{
                	Thread.sleep(2000);
                	this.telnetConnMgr.executeCommand(cmd);
                	Thread.sleep(2000);
                	status = doReadUntilForEthernetSwitches(telnetInputStream, telnetOutputStream, 
                            buf, patterns, matches, collectionTimeOut, cbOut);
                	cbOut.append("Command " + cmd + " execution completed."); // Send Empty String after the cmd to test the completion
                	this.telnetConnMgr.executeCommand("");
                }
                
                // An interrupt during this pause is printed and the loop goes on.
                try {
                	Thread.sleep(5000);
                } catch (InterruptedException e) {
                	e.printStackTrace();
                }
                
               // timeout
                if (!status) {
                    // A false read result is treated as a timeout and ends the whole run.
                    displayOutput(417, "Controller Collection timed out! ");
                    log.info("417, Controller Collection timed out! ");
                    return status;
                }

                // Only the first match is checked; an exec-mode match moves straight to the next
                // command.
                if (matches.size() > 0) {
                    if (matches.get(0).equals(promptExecModeLoggedin)) {
                        writeOutput("Command '" + cmd + "' completed");
                        log.info("Command '" + cmd + "' completed");
                        continue; // continue with next command
                    } else if (matches.get(0).equals(invalidCmdMesg)) {
                        writeWarningOutput("Command '" + cmd + "' failed");
                        log.warn("Command '" + cmd + "' failed");
                        cmdFailed = true;  
                    }
                }
            } // end command execution
            
            writeOutputAndLogInfo("-Collection complete through command line...", "");

            // Failed commands change the return code but not the result; the method still returns
            // true.
            if (cmdFailed) {
                devResult.setReturnCode(397);
                writeErrorOutput("One or more manual commands failed");
                log.error("One or more manual commands failed");
            }
        } catch (Exception ex) {
            writeErrorOutput("Exception thrown during controller collection " +ex.getMessage());
            log.error("Exception thrown during controller collection " +ex.getMessage());
           
            return false;

        }
        return true;

    }

    /**
     * Gets the logger named after subtype and host, and adds a file handler only when it has none,
     * so repeated calls do not stack handlers.
     */
    private void createLogHandler(String colFileName) throws IOException {
        // Create the per-device result logger
        colLogger = getLogger(ldevice.getSubType() + "-" + hostname, colFileName);

        Handler[] handlers = colLogger.getHandlers();
        // The handler writes to colFileName, the same file the collection buffer uses.
        if ((handlers == null) || (handlers.length == 0)) {
            FileHandler handler = new FileHandler(colFileName);
            handler.setFormatter(new CollectorLogFormatter(null));
            colLogger.addHandler(handler);
        }
    }

    /**
     * Telnet step after a username prompt: sends the username, then passes on to the password or
     * logged-in step, or accepts an exec-mode prompt seen in the buffer. A missing or empty
     * username returns false without sending anything.
     */
    private boolean continueWithUsernameOnwards(ArrayList matches, ArrayList patterns, Logger logger,
            StringBuffer bufContent) throws IOException {
        boolean status = false;
        matches.clear();

        if ((null != this.username) && (!username.isEmpty())) {
            telnetConnMgr.executeCommand(username);
            // Assigns only the local parameter; the caller's buffer keeps its earlier text.
            bufContent = new StringBuffer();
            status = readUntil(telnetInputStream, null, bufContent, patterns, matches,
                    this.validationTimeout, logger);
            if (status) {
                if (matches.contains(promptPassword)) {
                    log.info("Found the password pattern: [" + promptPassword + " ]");
                    status = continueWithPasswordOnwards(matches, patterns, logger, bufContent);
                } else if (matches.contains(promptLoggedin)) {
                    log.info("The controller is not in exec mode");
                    status = continueWithLoggedInOnwards(matches, patterns, logger, bufContent);
                } else if (bufContent.toString().contains(promptExecModeLoggedin)) {
                    log.info("The controller is in exec mode");
                    status = true;
                } else
                    status = false;
                return status;

            } else {
                log.error("Error occurred after providing the username");
                return false;

            }

        } else {
            writeOutputAndLogInfo("username is required for validation/collection to succeed", "");
            return status;
        }

    }

    /**
     * Sends the password, or a bare newline when none is set, so an account with an empty password
     * can still log in. It then moves on to the logged-in step or accepts exec mode.
     */
    private boolean continueWithPasswordOnwards(ArrayList matches, ArrayList patterns, Logger logger,
            StringBuffer bufContent) throws IOException {
        boolean status = false;
        matches.clear();

        if ((null != this.password) && (!password.isEmpty())) {
            telnetConnMgr.executeCommand(password);
        } else { // in case there is no password
            writeOutputAndLogInfo("No Password is provided. Checking if the user has set empty password.", "");
            // The newline acts as an empty password entry.
            telnetConnMgr.executeCommand("\n");
        }
        bufContent = new StringBuffer();
        status = readUntil(telnetInputStream, null, bufContent, patterns, matches, this.validationTimeout,
                logger);
        if (status) {
            if (matches.contains(promptLoggedin)) {
                log.info("The controller is not in exec mode");
                status = continueWithLoggedInOnwards(matches, patterns, logger, bufContent);
            } else if (bufContent.toString().contains(promptExecModeLoggedin)) {
                log.info("The controller is in exec mode");
                status = true;
            } else
                status = false;
            return status;

        } else {
            log.error("Error occurred after providing the password");
            return false;
        }

    }

    /**
     * Sends the enable command and, if asked, the enable password. Success needs the exec-mode
     * prompt in the buffer, or an enable reply that matches neither a password prompt nor a
     * logged-in prompt. Patterns are reset first, so the caller's list changes too.
     */
    private boolean continueWithLoggedInOnwards(ArrayList matches, ArrayList patterns, Logger logger,
            StringBuffer bufContent) throws IOException {
        boolean status = false;
        patterns.clear();
        patterns.add(promptExecModeLoggedin);
        patterns.add(promptLoggedin);

        // When matches already holds the exec-mode prompt, the block is skipped and status stays
        // false.
        if (!matches.contains(promptExecModeLoggedin)) {
            matches.clear();
            patterns.addAll(promptUserNameList);
            patterns.add(promptPassword);
            // With no enable command configured, exec mode cannot be reached, so false is
            // returned.
            if (null == this.enableCommand)
                return status;

            else {
                telnetConnMgr.executeCommand(this.enableCommand);
                bufContent = new StringBuffer();
                status = readUntil(telnetInputStream, null, bufContent, patterns, matches,
                        this.validationTimeout, logger);

                if (!status) {
                    log.error("Error occurred after providing the enable command");
                    return false;
                } else if (matches.contains(promptPassword)) {
                    if ((null != this.enablePassword) && (!enablePassword.isEmpty())) {
                        telnetConnMgr.executeCommand(enablePassword);
                    } else { // in case there is no enablePassword
                        writeOutputAndLogInfo(
                                "No enablePassword is provided. Checking if the user has set empty enablePassword.", "");
                        telnetConnMgr.executeCommand("\n");
                    }
                    matches.clear();
                    bufContent = new StringBuffer();
                    status = readUntil(telnetInputStream, null, bufContent, patterns, matches,
                            this.validationTimeout, logger);

                    if (!status) {
                        log.error("Error occurred after providing the enable password");
                        return false;
                    } else if (bufContent.toString().contains(promptExecModeLoggedin)) {
                        log.info("The controller is in exec mode");
                        status = true;
                    } else
                        status = false;
                    return status;

                } else if (matches.contains(promptLoggedin)) {
                    // Getting the logged-in prompt back means enable did not take effect.
                    log.info("The controller is still not in exec mode.");
                    status = false;
                }

            }
        }
        return status;
    }

    /**
     * Queries the single configured OID and passes only if the first returned value contains "W-".
     * Every failure, including an exception thrown here, an empty result or a null value, is
     * caught and returns false.
     */
    private boolean validateUsingSNMP() throws DellIOException {
        boolean status = false;
        try {
            writeOutput("SNMP validation started.");
            // Thrown inside the try, so the catch below turns it into a false result rather than
            // passing it to the caller.
            if(this.modelOID == null){
                throw new DellIOException("Collector configuration for SNMP has error");
            }
            ArrayList<String> OIDList = new ArrayList<String>();
            OIDList.add(modelOID);
            SnmpCollector coll = startSNMPColl(null);
            coll.setTimeout(snmpTimeout); 
            ArrayList<String> values = new ArrayList<String>();
            values = coll.getOIDValues(OIDList);
            
            // get(0) on an empty result throws IndexOutOfBoundsException, which the catch turns
            // into false.
            if ((values.get(0)).contains("W-")) {
                status = true;
                log.info("Device Type is proper. SNMP validation succeeded.");
                writeOutput("Device Type is proper. SNMP validation succeeded.");
            } else {
                status = false;
                log.error("Device Type not matched with SNMP.");
                writeErrorOutput("Device Type not matched with SNMP.");
            }

            return status;
        } catch (Exception e) {
            log.error("Error occured while validating device with SNMP: " + e.getMessage());
            return false;
        }
    }

    /**
     * Builds a collector for the host and community string; validation passes a null config, while
     * collection passes the config loaded from file.
     */
    private SnmpCollector startSNMPColl(SnmpConfig conf) {
        SnmpCollector coll = new SnmpCollector(this.hostname, this.communityString, conf);

        // Sends each collector message to the class log and to the output stream.
        coll.setLogger(new ILogger() {
            @Override
            public void log(String arg0) {
                log.info(arg0);
                writeOutput(arg0);

            }

        });

        return coll;
    }

    /**
     * Cancel path: saves partial output, closes the connections, adds the header and frees the
     * host. Unlike doCollect, it adds the header and purges without checking whether this run
     * registered.
     */
    @Override
    public void cleanUpCollection() {
        writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");
        // Save and close the CollectionBuffer
        if (cbOut != null) {
            try {
                cbOut.commit(true);
            } catch (IOException ioe) {
                writeErrorOutput("Exception while saving the file backed buffer " + ioe.getMessage());
                log.error("Exception while saving the file backed buffer " + ioe.getMessage());
            }
        }

        // Close any resources
        try {
        	if(telnetConnMgr != null)
        		{
        	this.telnetConnMgr.close();
        		}
        if(sshConnMgr != null)
    		sshConnMgr.close();
            // If colFileName is still empty because collection had not started, any error here is
            // caught and only reported.
            appendSwitchInfo(colFileName);
        } catch (Exception ex) {
            writeErrorOutput("Exception while saving the Device IP Address " + ex.getMessage());
            log.error("Exception while saving the Device IP Address " + ex.getMessage());
        }

        // Purges unconditionally, so the host is freed even if the cancel came before
        // registration.
        CollectionSessionManager.getInstance().purgeHostFromSession(hostname, ldevice.getSubType());
    }

}
