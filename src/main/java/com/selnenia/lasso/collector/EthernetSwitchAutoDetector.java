/*
 * Works out which kind of Ethernet switch a host is and then hands collection to a collector for
 * that kind. validate checks which of SSH and Telnet the host answers on, logs in over SSH first
 * and falls back to Telnet, and climbs to a prompt ending in '#'. It then disables paging, sends
 * the configured type-check commands and tests their output against an ordered table of
 * case-insensitive patterns. The detected key is saved on the switch entity and through the
 * customer data controller, connections are closed and the validation log is renamed. doCollect
 * runs validate and, on success, starts a second collector that writes to its own COLLECT log.
 */
package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.connectionmgr.SSHConnectionMgr;
import com.selnenia.lasso.connectionmgr.TelnetConnectionMgr;
import com.selnenia.lasso.controller.LassoCustomerDataController;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoEthernetSwitch;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.HostReachability;
import com.selnenia.util.LassoMatchUtility;
import com.trilead.ssh2.Session;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EthernetSwitchAutoDetector extends BaseCollector {
	private static final LassoLogger log = new LassoLogger(EthernetSwitchAutoDetector.class);
	private TelnetConnectionMgr telnetConnMgr;
	private SSHConnectionMgr sshConnMgr;
	private static String PROPSFILE = "ESC.properties";
	/**
	 * Stays empty until matchSwitchType returns a key; validate treats empty as a detection
	 * failure, and findSwitchType stops sending commands once it is non-empty.
	 */
	private String ethernetSwitchType = "";

	/**
	 * Set from the '#' prompt captured during logon; readOutput stops reading as soon as the
	 * latest chunk contains it.
	 */
	private String loginPrompt = "";
	private LassoMatchUtility matchUtility = new LassoMatchUtility();
	private static final String DISABLE_PAGING = "terminal length 0";
	private static final String PCETHERNET_REGEX = "PowerConnect|M8428-k";
	private static final String CISCO_ETHERNET_REGEX = "Cisco";
	private static final String FORCE10_REGEX = "force10";
	private static final String DELL_NETWORKING_PCT_REGEX = "Dell\\sNetworking\\sN";
	private static final String DELL_NETW_STRING_F10_REGEX = "Dell\\sNetworking";
	private static final String CISCO_FCOE_REGEX = "cisco\\sNexus";
	private static final String BROCADE_REGEX = "Brocade\\s8000";

	private BaseCollector collector = null;
	private LassoEthernetSwitch ethernetSwitchData = null;
	private InputStream telnetInputStream;

	/**
	 * Filled in populateFromProperties with cmd2 ahead of cmd1, so cmd2 is sent first.
	 */
	private ArrayList<String> typeCheckCommands = new ArrayList();
	private ArrayList<String> promptUserNameList = new ArrayList();
	private String promptPassword;
	private String promptLoggedin;
	private String promptExecModeLoggedin;
	/**
	 * Insertion order decides precedence, because matchSwitchType returns the first key whose
	 * pattern is found.
	 */
	private LinkedHashMap<String, String> switchTypeHashTable = new LinkedHashMap();
	private boolean useSSH = false;
	private boolean useTelnet = false;

	public EthernetSwitchAutoDetector(LassoEthernetSwitch ethernetSwitch, LassoCredential cred,
			LassoDeviceResult result, LassoDeviceObserver observer) {
		super(ethernetSwitch, cred, result, observer);
		// props is read by populateFromProperties below, so loading must come first; loadMap must
		// run before any output is matched.
		loadProperties(PROPSFILE);
		loadMap();
		ethernetSwitchData = ethernetSwitch;
		new DeviceProperty(ldevice.getSubType(), props);
		populateFromProperties();
		// Only the Telnet manager is built here; the SSH manager is created fresh on each call to
		// establishSSHConnection.
		telnetConnMgr = new TelnetConnectionMgr();
	}

	private void populateFromProperties() {
		typeCheckCommands.add(props.getProperty("switch.typecheck.cmd2"));
		typeCheckCommands.add(props.getProperty("switch.typecheck.cmd1"));
		promptUserNameList = getValuesFromProperties("switch.typecheck.username");
		promptPassword = trimEnclosingCharacters(props.getProperty("switch.typecheck.password"), "\"");
		promptLoggedin = trimEnclosingCharacters(props.getProperty("switch.typecheck.loggedin"), "\"");
        promptExecModeLoggedin = trimEnclosingCharacters(props.getProperty("switch.typecheck.exec.mode.loggedin"), "\"");
	}

	/**
	 * Collects numbered values key1, key2 and so on, and stops at the first missing index, so with
	 * username1, username2 and username4 set, only the first two are returned.
	 */
	private ArrayList<String> getValuesFromProperties(String propKey) {
		ArrayList<String> cmdList = new ArrayList();
		for (int idx = 1; props.getProperty(propKey + idx) != null; idx++) {
			cmdList.add(trimEnclosingCharacters(props.getProperty(propKey + idx), "\""));
		}
		return cmdList;
	}

	protected void populateMemberValues() {
		this.hostname = this.ldevice.getHostName();
		this.username = this.lcred.getUserId();
		this.password = this.lcred.getPassword();
		this.enablePassword = this.lcred.getEnablePassword();
	}

	/**
	 * Returns true only when a logon succeeded and a type was matched; every path, including
	 * exceptions, passes through the finally block, which closes connections and renames the log.
	 */
	public boolean validate() throws DellIOException {
		try {
			writeOutput("Detecting Switch Type....");

			if (!this.username.isEmpty()) {
				writeOutput("Validating authentication of " + this.hostname + " with: [" + this.username + "]");
			} else {
				writeOutput("Validating authentication of " + this.hostname);
			}
			// Both probes run, so a host reachable on both ports can still fall back to Telnet
			// when the SSH logon fails.
			if (HostReachability.isSSHEnabled(this.hostname)) {
				writeOutput("Device is reachable through SSH");
				this.useSSH = true;
			}
			if (HostReachability.isTelnetEnabled(this.hostname)) {
				writeOutput("Device is reachable through Telnet");
				this.useTelnet = true;
			}
			if ((!this.useSSH) && (!this.useTelnet)) {

				// 198 is used only when neither port answers; every later failure in this method
				// uses 199.
				setReturnCodeAndWriteErrorOutputAndLogInfo(198);
				return false;
			}

			Thread.sleep(3000L);
			// SSH is preferred; Telnet is tried when SSH is unreachable or its logon fails, and
			// findSwitchType is told which connection succeeded.
			if ((this.useSSH) && (logonUsingSsh())) {
				findSwitchType(BaseCollector.ConnectionType.SSH);
			} else if ((this.useTelnet) && (logonUsingTelnet())) {
				findSwitchType(BaseCollector.ConnectionType.Telnet);
			} else {
				setReturnCodeAndWriteErrorOutputAndLogInfo(199);
				return false;
			}
			if (this.ethernetSwitchType.isEmpty()) {
				writeOutput("Failed to identify the switch type");
				setReturnCodeAndWriteErrorOutputAndLogInfo(199);
				return false;
			}
			writeOutput("Switch type detected as " + this.ethernetSwitchType);
			this.ethernetSwitchData.setEthernetSwitchType(this.ethernetSwitchType);
			LassoCustomerDataController customerDataController = LassoMgr.getInstance().getCustomerDataController();
			try {
				// A failure to persist is only logged, so validation still reports success once
				// the type is known.
				customerDataController.updateEthernetSwitch(this.ethernetSwitchData);
				customerDataController.updateValidation();
			} catch (LassoDataException e) {
				log.error(e.getMessage());
			}
			return true;
		} catch (Exception ex) {
			log.error("Exception in the validate method. " + ex.getMessage());
			setReturnCodeAndWriteErrorOutputAndLogInfo(199);
			return false;
		} finally {
			// Closes both connections before the log is renamed, so the collector created in
			// doCollect starts without these sessions open.
			cleanUpCollection();
			File validationFile = new File(
					LassoMgr.getInstance().getLassoData().getLogsDir() + File.separator + this.ethernetSwitchData.getType() + "_" +
							        this.ethernetSwitchData.getSubType() + "_" + this.ethernetSwitchData.getHostName() + "_" + "VALIDATE" + ".log");

			boolean renameSuccess = this.outFile.renameTo(validationFile);
			if (renameSuccess) {
				this.devResult.setlogFile(validationFile.getAbsolutePath());
			} else {
				log.debug("Auto-detect file name could not be renamed.");
			}
		}
	}

	public boolean doCollect() throws DellIOException {
		// The collector is built only after validate succeeds, which ensures a non-empty type; the
		// method returns true whether or not validation passed.
		if (validate()) {
			if (this.ethernetSwitchType != null) {
				// Only the FCoE key from loadMap selects the FCoE collector; every other detected
				// type gets the general Ethernet collector.
				if ("Cisco FCoE".equalsIgnoreCase(this.ethernetSwitchType.toLowerCase())) {
					this.collector = new CiscoFCOESwitchCollector(this.ethernetSwitchData, this.lcred, this.devResult,
							this.lobserver);
				} else {
					this.collector = new EthernetSwitchCollector(this.ethernetSwitchData, this.lcred, this.devResult,
							this.lobserver);
				}

			}

			if (this.collector != null) {
				// The collector writes to a separate type_subType_host_COLLECT.log in the same
				// logs directory.
				this.outFile = new File(LassoMgr.getInstance().getLassoData().getLogsDir() + File.separator +
						ethernetSwitchData.getType() + "_" + ethernetSwitchData.getSubType() + "_" + this.ethernetSwitchData.getHostName() + "_" + "COLLECT" + ".log");
				this.collector.setOutput(this.outFile);
				this.collector.doCollect();
			}
		}
		return true;
	}

    private boolean logonUsingSsh() {
        if (establishSSHConnection()) {
			return logonToEnableMode();
        }
        return false;
    }

	/**
	 * Reaches a '#' prompt over the open SSH session: answers username and password prompts if
	 * shown, waits for '>' or '#', and when only '>' appears tries 'cmsh', then 'enable' with the
	 * enable password; any exception gives false.
	 */
	private boolean logonToEnableMode()
    {
        try
        {
            writeOutput("Checking if the switch is in execution mode...");
            StringBuffer buffer = new StringBuffer();
			ArrayList<String> patterns = new ArrayList<String>();
			ArrayList<String> matches = new ArrayList<String>();
			patterns.add(">");
			patterns.add("#");
			Session sshSess = sshConnMgr.getSession();
			// One buffer gathers output across all steps, so each prompt capture below searches
			// everything read so far.
			readUntil(sshSess.getStdout(), buffer, promptUserNameList, matches, 60000L, null);
			if (isTargetFoundInSource(matches, promptUserNameList)) {
				sshConnMgr.executeCommand(username);
				matches.clear();
				// 'Password' is added to the shared username prompt list for this read and removed
				// again once it matches.
				promptUserNameList.add("Password");
				readUntil(sshSess.getStdout(), buffer, promptUserNameList, matches, 60000L, null);
				if (matches.contains("Password")) {
					sshConnMgr.executeCommand(password);
					promptUserNameList.remove("Password");
					matches.clear();
					readUntil(sshSess.getStdout(), buffer, patterns, matches, 60000L, null);
				}
			} else {
				readUntil(sshSess.getStdout(), buffer, patterns, matches, 60000L, null);
			}
			if (matches.contains("#")) {
					// Captures a non-space run ending in '#', e.g. output ending in 'sw1#' sets
					// loginPrompt to 'sw1#'.
					loginPrompt = (matchUtility.getMatch(buffer.toString(), "(\\S+#)", 1));
					writeOutput("Switch is in exec mode and login prompt found is " + loginPrompt);
					return true;
			} else {
				writeOutput("Switch is not in execution mode.");
				writeOutput("logging in to execution mode.");
				// 'cmsh' is tried first; if the reply still lacks '#', the method moves on to
				// 'enable'.
				sshConnMgr.executeCommand("cmsh");
				matches.clear();
				readUntil(sshSess.getStdout(), buffer, patterns, matches, 60000L, null);
				if (matches.contains("#")) {
					loginPrompt = (matchUtility.getMatch(buffer.toString(), "(\\S+#)", 1));
					writeOutput("Switch is in exec mode and login prompt found is " + loginPrompt);
					return true;
				} else {
					sshConnMgr.executeCommand("enable");
					matches.clear();
					// 'Password:' is added so this read can stop at an enable password prompt as
					// well as at '>' or '#'.
					patterns.add("Password:");
					readUntil(sshSess.getStdout(), buffer, patterns, matches, 60000L, null);
					if (matches.contains("#")) {
						loginPrompt = (matchUtility.getMatch(buffer.toString(), "(\\S+#)", 1));
						writeOutput("Switch is in exec mode and login prompt found is " + loginPrompt);
						return true;
					} else if (matches.contains("Password:")) {
						sshConnMgr.executeCommand(enablePassword);
						readUntil(sshSess.getStdout(), buffer, patterns, matches, 60000L, null);
						if (matches.contains("#")) {
							loginPrompt = (matchUtility.getMatch(buffer.toString(), "(\\S+#)", 1));
							writeOutput("Switch is in exec mode and login prompt found is " + loginPrompt);
							return true;
						}
						writeOutput("Enable password provided is incorrect.");
					}
				}
            }
        }
        catch (Exception ex)
        {
            writeOutput("Exception while logging into enable mode.");

        }
        return false;

    }

	/**
	 * Order matters: the FCoE pattern precedes the broader pattern of the same vendor, and the
	 * pattern needing a trailing 'N' precedes the one without it, so output matching both gets the
	 * narrower key.
	 */
	private void loadMap() {
		this.switchTypeHashTable.put("Cisco FCoE", CISCO_FCOE_REGEX);
		this.switchTypeHashTable.put("Cisco Ethernet", CISCO_ETHERNET_REGEX);
		this.switchTypeHashTable.put("PowerConnect", PCETHERNET_REGEX);
		this.switchTypeHashTable.put("Dell Networking_PowerConnect", DELL_NETWORKING_PCT_REGEX);
		this.switchTypeHashTable.put("Dell Networking_Force10", DELL_NETW_STRING_F10_REGEX);
		this.switchTypeHashTable.put("Force10", FORCE10_REGEX);
		this.switchTypeHashTable.put("Brocade Ethernet", BROCADE_REGEX);
	}

	/**
	 * Any exception is only logged and leaves ethernetSwitchType as it was, which validate reports
	 * as a failure when it is still empty.
	 */
	private void findSwitchType(BaseCollector.ConnectionType conType) {
		try {
            log.debug("Inside findswitchtype method of Auto-detect collector.");
			writeOutput("Detecting the switch type");
			switch (conType) {
			case SSH: 
				// Paging is turned off first so each command's full output arrives without
				// stopping for more input.
				this.sshConnMgr.executeCommand(DISABLE_PAGING);
				for (String command : this.typeCheckCommands) {
					if (!this.ethernetSwitchType.isEmpty()) {
						break;
					}
					executeTypeCommand(command, BaseCollector.ConnectionType.SSH);
				}

				break;
			case Telnet: 
				this.telnetConnMgr.executeCommand(DISABLE_PAGING);
				for (String command : this.typeCheckCommands) {
					if (!this.ethernetSwitchType.isEmpty()) {
						break;
					}
					executeTypeCommand(command, BaseCollector.ConnectionType.Telnet);
				}

				break;
			}
		} catch (Exception ex) {
			log.error(ex.getMessage());
		}
	}

	/**
	 * Sends one command, waits two seconds, reads until the login prompt or the timeout, and
	 * overwrites ethernetSwitchType with the match result, which is empty when nothing matched.
	 */
	private void executeTypeCommand(String command, BaseCollector.ConnectionType conType) throws IOException {
		StringBuffer cmdOutput = new StringBuffer();
		switch (conType) {
		case SSH:
			this.sshConnMgr.executeCommand(command);
			writeOutput("Command issued: " + command);
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException localInterruptedException) {
			}
			cmdOutput = readOutput(this.sshConnMgr.getInputStream());

			this.ethernetSwitchType = matchSwitchType(cmdOutput);

			break;
		case Telnet: 
			this.telnetConnMgr.executeCommand(command);
			writeOutput("Command issued: " + command);
			try {
				Thread.sleep(2000L);
			} catch (InterruptedException localInterruptedException1) {
			}
			// Reads from the stream saved in logonUsingTelnet, so Telnet detection depends on that
			// logon having run.
			cmdOutput = readOutput(this.telnetInputStream);

			this.ethernetSwitchType = matchSwitchType(cmdOutput);
		}
	}

	/**
	 * Tries patterns in map order and returns the first key whose pattern is found, or an empty
	 * string; flag 2 is Pattern.CASE_INSENSITIVE, so the case of the output does not matter.
	 */
	private String matchSwitchType(StringBuffer cmdOutput) {
		Pattern pattern;
		for (Map.Entry<String, String> entry : this.switchTypeHashTable.entrySet()) {
			String regexStr = (String) entry.getValue();

			pattern = Pattern.compile(regexStr, 2);
			Matcher matcher = pattern.matcher(cmdOutput);
			if (matcher.find()) {
				writeOutput("Match found :" + matcher.group());
				return (String) entry.getKey();
			}
		}
		return "";
	}

	// Reads from the stream until the login prompt shows up or 60 seconds pass.
	private StringBuffer readOutput(InputStream is) {

		// The 60-second limit counts from entry, not from the last data received.
		long starttime = System.currentTimeMillis();
		StringBuffer outputBuf = new StringBuffer();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		String chunk = "";
		int length = 0;
		try {
			while (System.currentTimeMillis() - starttime < 60000L) {

				try {

					if (is.available() > 0) {
						// Before each new read the previous chunk moves into outputBuf, so baos
						// holds only the latest chunk and the prompt test below sees only that
						// chunk.
						outputBuf.append(baos.toString());
						baos = new ByteArrayOutputStream();

						// Reads exactly what is available now; when nothing is, the loop sleeps
						// two seconds before checking again.
						length = is.available();
						byte[] bytes = new byte[length];
						is.read(bytes);
						baos.write(bytes);
					} else {

						try{
							Thread.sleep(2000);

						}catch(InterruptedException ie){
							log.debug(ie.getMessage());
						}
					}

				}
				catch (IOException e) {
					log.debug(e.getMessage());
				}
				chunk = baos.toString();
				if (chunk == null) {
					continue;
				}

				int count = matchUtility.getMatchCount(chunk, loginPrompt);

				if (count >= 1) {
					log.debug("Match count of loginPrompt: " + loginPrompt + " is " + count);
					break;
				}
				log.debug("inside readoutput");
			}
		} catch (Exception ex) {
			log.debug(ex.getMessage());
		} finally {
			// Appends the last chunk, e.g. chunks 'abc' then 'sw1#' leave 'abc' in outputBuf
			// inside the loop and 'abcsw1#' after this step.
			if ((baos.size() > 0) && (outputBuf != null)) {
				outputBuf.append(baos.toString());
			}
		}
		return outputBuf;
	}

	/**
	 * Creates a new SSH manager on each call; returns true only when authenticateHost accepts the
	 * credentials, and an IOException from connecting or authenticating gives false.
	 */
	private boolean establishSSHConnection() {
		try {
			writeOutput("Connecting using SSH...");
			this.sshConnMgr = new SSHConnectionMgr(this.hostname);
			this.sshConnMgr.connect();
			writeOutput("Connected to the Switch " + this.hostname);
			writeOutput("Validating Authentication ...");
			if (this.sshConnMgr.authenticateHost(this.username, this.password)) {
				writeOutput("Credentials validated for user: " + this.username);
				writeOutput("Authentication is successful");
				return true;
			}
			writeErrorOutput("Authentication Failed for the host: " + this.hostname);

		} catch (IOException connExcep) {
			writeErrorOutput("Error occured while authenticating with SSH");
		}
		return false;
	}

	/**
	 * Logs in over Telnet in three reads (username prompts, then password or logged-in prompts,
	 * then logged-in prompts) followed by the same 'cmsh' and 'enable' climb as SSH; any exception
	 * gives false.
	 */
	private boolean logonUsingTelnet() {
		try {
			log.info("Failed using SSH,switching to telnet..");
			writeOutput("Connecting using Telnet...");
			this.telnetConnMgr.connect(this.hostname);
			// Kept in a field because executeTypeCommand later reads detection output from this
			// stream.
			this.telnetInputStream = this.telnetConnMgr.getTelnetInputStream();
			ArrayList<String> patterns = new ArrayList();
			ArrayList<String> matches=new ArrayList<String>();
			patterns.addAll(this.promptUserNameList);
			patterns.add(this.promptLoggedin);
			patterns.add(this.promptPassword);
			patterns.add("password");
            patterns.add(this.promptExecModeLoggedin);
			// Waits only for username prompts; a false status ends the logon.
			boolean status = readUntil(this.telnetInputStream, promptUserNameList, matches, 60000L, null);
			if (!status) {
				return false;
			}
			if (isTargetFoundInSource(matches, promptUserNameList)) {
				writeOutput("Found Username pattern: [ " + matches.get(0) + " ]");
				this.telnetConnMgr.executeCommand(this.username);
			}
			matches.clear();
			// Username prompts are dropped so the second read waits for a password prompt or a
			// logged-in prompt.
			patterns.removeAll(this.promptUserNameList);
			status = readUntil(this.telnetInputStream, patterns, matches, 60000L, null);
			if (!status) {
				return false;
			}
			// The password is sent only when the configured password prompt matched, not the
			// lowercase 'password' literal.
			if (matches.contains(this.promptPassword)) {
				writeOutput("Found Password pattern: [" + this.promptPassword + " ]");
				this.telnetConnMgr.executeCommand(this.password);
			}
			patterns.clear();
			matches.clear();

			// Username prompts are watched again: seeing one after the password means the switch
			// asked for a login again, and the method returns false.
			patterns.addAll(this.promptUserNameList); 
			patterns.add(this.promptLoggedin);
			patterns.add(this.promptExecModeLoggedin);
			
			StringBuffer buffer = new StringBuffer(); 
			status = readUntil(this.telnetInputStream, buffer, patterns, matches, 60000L, null);
			if (status) {
				if (isTargetFoundInSource(matches, promptUserNameList)) {
					return false;
				}
				
			}
			if (matches.contains("#")) {
                loginPrompt = matchUtility.getMatch(buffer.toString(), "(\\S+#)", 1);
                writeOutput("Switch is in exec mode and login prompt found is " + loginPrompt);
                return true;
            }
			else {
				writeOutput("Switch is not in execution mode.");
				writeOutput("logging in to execution mode.");
				this.telnetConnMgr.executeCommand("cmsh");
				matches.clear();
				readUntil(this.telnetInputStream, buffer, patterns, matches, 60000L, null);
				if (matches.contains("#")) {
					loginPrompt = (matchUtility.getMatch(buffer.toString(), "(\\S+#)", 1));
					writeOutput("Switch is in exec mode and login prompt found is " + loginPrompt);
					return true;
				} else {
					this.telnetConnMgr.executeCommand("enable");
					matches.clear();
					patterns.add("Password:");
					readUntil(this.telnetInputStream, buffer, patterns, matches, 60000L, null);
					if (matches.contains("#")) {
						loginPrompt = (matchUtility.getMatch(buffer.toString(), "(\\S+#)", 1));
						writeOutput("Switch is in exec mode and login prompt found is " + loginPrompt);
                     return true;
					} else if (matches.contains("Password:")) {
						this.telnetConnMgr.executeCommand(this.enablePassword);
						readUntil(this.telnetInputStream, buffer, patterns, matches, 60000L, null);
						if (matches.contains("#"))  {
							loginPrompt = matchUtility.getMatch(buffer.toString(), "(\\S+#)", 1);
							writeOutput("Switch is in exec mode and login prompt found is " + loginPrompt);
							return true;
						}
						 else {
							 writeOutput("Enable password provided is incorrect.");
                        }
                    }
                }
			}
		}
		catch (Exception ex) {
			writeErrorOutput("Error occured while authenticating with Telnet");

		}
		return false;
	}

	
	/**
	 * Also called from validate's finally block; a Telnet close error is only logged, so the
	 * logger handler is still closed afterwards.
	 */
	public void cleanUpCollection() {
		if (this.sshConnMgr != null) {
			this.sshConnMgr.close();
		}
		if (this.telnetConnMgr != null) {
			try {
				this.telnetConnMgr.close();
			} catch (IOException e) {
				log.error("Exception while closing telnet connection: " + e.getMessage());
			}
		}
		closeDefaultLoggerHandler();
	}
}
