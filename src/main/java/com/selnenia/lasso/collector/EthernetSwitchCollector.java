package com.selnenia.lasso.collector;

import com.selnenia.collectionengine.collector.Collector;
import com.selnenia.collectionengine.devicemanagement.DeviceInfo;
import com.selnenia.exception.DellIOException;
import com.selnenia.exception.LassoDataException;
import com.selnenia.exception.LassoDeviceXmlException;
import com.selnenia.lasso.controller.LassoCustomerDataController;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoEthernetSwitch;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.CommandsXMLReader;
import com.selnenia.util.DellUtils;
import com.selnenia.util.HostReachability;
import com.selnenia.util.INetAddressUtil;
import com.selnenia.util.LassoMatchUtility;
import com.selnenia.util.LoadDeviceInfo;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.Session;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.net.telnet.EchoOptionHandler;
import org.apache.commons.net.telnet.InvalidTelnetOptionException;
import org.apache.commons.net.telnet.TelnetClient;

/**
 * Each instance handles one device and one credential; the connection fields are filled during
 * logon and closed in validate's finally block, in doCollect's finally block or in
 * cleanUpCollection.
 */
public class EthernetSwitchCollector extends BaseCollector {
	
	/**
	 * Sent once after logon so long command output is not split into pages; if the reply shows
	 * invalidCmdMesg, only a warning is written and the logon goes on.
	 */
	private final static String DISABLE_PAGING = "terminal length 0";
	/**
	 * Read by cmdReader for the one switch type whose commands are listed in XML; if reading it
	 * fails, the command list comes from the properties file instead.
	 */
	private final static String ETHERNET_SWITCH_COMMANDS_XML = "EthernetSwitchCommands.xml";
	/**
	 * Loaded in the constructor; almost every key read from it starts with ethernetSwitchType or
	 * with the key returned by getSwitchType.
	 */
	private static String PROPSFILE = "ESC.properties";
		
	private String promptPassword;
	
	/**
	 * Prompt of a logged-in session that is not yet in privileged exec mode; for one subtype the
	 * property holds a {0} placeholder that populateFromProperties fills with the username.
	 */
	private String promptLoggedin;

	/**
	 * Privileged exec prompt, the default wait target after logon and for most collection
	 * commands.
	 */
	private String promptExecModeLoggedin;
	
	/**
	 * Text that marks a command the switch rejected; callers compare it with matches.get(0) after
	 * each read.
	 */
	private String invalidCmdMesg;
	
	/**
	 * May be empty, in which case every standby-unit branch is skipped and the text is not added
	 * to the logon patterns.
	 */
	private String promptStandByUnit;
	
	/**
	 * Telnet handles; they are set only by logonUsingTelnet, and outPw wraps out so each command
	 * is sent with println and then flushed.
	 */
	private TelnetClient tc;

	private InputStream in;
	
	private OutputStream out;

	private PrintWriter outPw;
	
	/**
	 * Collection logger that writes to colFileName; it is assigned only in doCollect, after logon
	 * has finished.
	 */
	private Logger colLogger;
	
	private String enablePassword;
	
	/**
	 * Prompt token read from the console for the XML-driven switch type, for example "sw1#", and
	 * used in place of promptExecModeLoggedin as the wait target for that type's commands.
	 */
	private String commandprompt;
	
	/**
	 * File-backed buffer over colFileName; it is committed in doCollect's finally block and in
	 * cleanUpCollection so collected output is kept on every exit.
	 */
	private CollectionBuffer cbOut = null;	
	
	private Session sshSess = null;
	private PrintStream sshIn = null;
	private Connection sshConn = null;
	/**
	 * Becomes true only once an SSH logon reaches the exec prompt; every command helper uses it to
	 * choose between the SSH streams and the Telnet streams.
	 */
	private boolean usingSsh = false;
	
	/**
	 * Created when the object is built and reads the XML command file named above for the
	 * XML-driven switch type.
	 */
	private CommandsXMLReader cmdReader = new CommandsXMLReader(ETHERNET_SWITCH_COMMANDS_XML);
	
	/**
	 * Set only by loadDeviceInfo; when it is non-null, doCollect asks it whether to hand the
	 * collection to the new bridge Collector.
	 */
	private LoadDeviceInfo loadDeviceInfo;
	
	/**
	 * Every accepted username prompt variant; the properties give their count and then one entry
	 * per index starting at 1.
	 */
	private ArrayList<String> promptUserNameList = new ArrayList<String>();
	
	/**
	 * The type pattern that matched in checkDeviceSubType, empty until then; getSwitchType and the
	 * output file header choose their values from it.
	 */
	private String powerConnectType = "";
	
	/**
	 * Device description built by loadDeviceInfo and passed with the live session to the new
	 * bridge Collector.
	 */
	private DeviceInfo deviceInfo = null;	
	
	/**
	 * Command that makes the collection loop send "exit" first and then wait for the logged-in
	 * prompt instead of the exec prompt.
	 */
	private final String CHASSIS_SHOW = "chassisshow";

	private static final String DETAIL = "detail";

	private static final String PRIORITY_FLOW_CONTROL = "priority-flow-control";

	private static final String SHOW_LLDP_DCBX_INTERFACE_TENGIGABITETHERNET = "show lldp dcbx interface tengigabitethernet";

	private static final String SHOW_LLDP_TLV_SELECT_INTERFACE_TENGIGABITETHERNET = "show lldp tlv-select interface tengigabitethernet";

	private static final String SHOW_LLDP_INTERFACE_TENGIGABITETHERNET = "show lldp interface tengigabitethernet";

	private static final String SHOW_INTERFACES_COUNTERS_TENGIGABITETHERNET = "show interfaces counters tengigabitethernet";

	private static final String SHOW_INTERFACES_TENGIGABITETHERNET = "show interfaces tengigabitethernet";
	
	private static final String SHOW_LLDP_DCBX_INTERFACE_FORTYGIGABITETHERNET = "show lldp dcbx interface fortygigabitethernet";
	
	private static final String SHOW_LLDP_TLV_SELECT_INTERFACE_FORTYGIGABITETHERNET = "show lldp tlv-select interface fortygigabitethernet";
	
	private static final String SHOW_LLDP_INTERFACE_FORTYGIGABITETHERNET = "show lldp interface fortygigabitethernet";
	
	private static final String SHOW_INTERFACES_COUNTERS_FORTYGIGABITETHERNET = "show interfaces counters fortygigabitethernet";
	
	private static final String SHOW_INTERFACES_FORTYGIGABITETHERNET = "show interfaces fortygigabitethernet";
	
	private static final String SHOW_SWITCH = "show switch";

	private static final String SHOW_INTERFACES_PRIORITY_FLOW_CONTROL = "show interfaces priority-flow-control";
	
	private static final String SHOW_INTERFACES_PORT_CHANNEL_BRIEF = "show interfaces port-channel brief";
	
	/**
	 *  Unwanted text related Strings
	 */
	
	private static final String UNWANTED_TEXT_REGEX = "#(.*-(?:CONN|DISCONN|REJ)?ECT:(?:(?:\\s\\S+)+)\\sfor\\suser\\s\\S+.*)";
	
	//Timeout Values
	private static final long MAX_TIMEOUT_IN_MILLISECONDS = 1200000L;
	/**
	 * One minute; used as the read timeout for every logon step and as the lower clamp for the
	 * collection timeout, while MAX_TIMEOUT_IN_MILLISECONDS (1200000 ms) is a twenty-minute upper
	 * clamp.
	 */
	private static final long MIN_TIMEOUT_IN_MILLISECONDS = 60000L;
	
	/**
	 * Constant names must equal the lowercase, space-free ethernetSwitchType key, because
	 * findTypeCheckCmd looks them up with valueOf; any other key makes valueOf throw
	 * IllegalArgumentException.
	 */
	private enum SwitchType {
	    ciscoethernet,
	    powerconnect,
	    brocadeethernet,
	    force10
	}
	
	/**
	 * Stays SSH unless logonUsingTelnet switches it to TELNET; loadDeviceInfo passes it into the
	 * device description.
	 */
	private DeviceInfo.Protocol activeProtocol = DeviceInfo.Protocol.SSH;
    /**
     * Live SSH session or Telnet client handed to the new bridge Collector; it is set only by
     * loadDeviceInfo.
     */
    private Object session = null;
    /**
     * Set at the start of doCollect so checkDeviceSubType, which runs during logon, also parses
     * device info; validate leaves it false.
     */
    private boolean collect = false;
	private boolean isNewBridge = false;
	/**
	 * Path of the collected output file, "<resultDir>/<hostname>.txt"; it stays empty until
	 * doCollect sets it, which cleanUpCollection relies on.
	 */
	private String colFileName = "";
	
    /**
     * These flags record only whether the SSH and Telnet ports answered, not whether a logon
     * succeeded; usingSsh records that.
     */
    private boolean useSSH  = false;
    private boolean useTelnet  = false;
    
	/**
	 * Shared between the logon methods and checkDeviceSubType, which reads the prompts found
	 * during logon; doCollect and executeCEECommands declare local lists with the same names that
	 * hide these fields.
	 */
	private ArrayList<String> patterns = null;
	private ArrayList<String> matches  = null;
	
	/**
	 * Lowercase subtype with spaces removed, for example "Ab Cd" becomes "abcd"; it is the prefix
	 * of most property keys and the key used for session registration.
	 */
	private String ethernetSwitchType = "";
	
	private static final LassoLogger log = new LassoLogger(EthernetSwitchCollector.class);
	

	/**
	 * Properties must be loaded before populateFromProperties, since every prompt and command is
	 * read from props.
	 */
	public EthernetSwitchCollector(LassoEthernetSwitch ethernetSwitch, LassoCredential cred, LassoDeviceResult result, LassoDeviceObserver observer) {
		super(ethernetSwitch, cred, result, observer);
		loadProperties(PROPSFILE);
		populateFromProperties();
	}

	protected void populateFromProperties() {		
		// The lowercase form that keeps its spaces is kept so the two compound subtype names and
		// the one subtype with a username placeholder can be recognised exactly.
		String ethernetSwitchTypeWithSpace = ldevice.getSubType().toLowerCase();
		ethernetSwitchType = ldevice.getSubType().toLowerCase().replace(" ", "");
		// Two compound subtype names are mapped onto the plain key of their family, so they share
		// that family's prompts and enum constant.
		if(ethernetSwitchTypeWithSpace.equalsIgnoreCase("Dell Networking_Force10")){
			ethernetSwitchType = "Force10".toLowerCase();
		}else if(ethernetSwitchTypeWithSpace.equalsIgnoreCase("Dell Networking_PowerConnect")){
			ethernetSwitchType = "PowerConnect".toLowerCase();
		}
		// Reads "<key>.prompt.user.count" as N and then the username prompts at indexes 1 to N;
		// Integer.parseInt throws NumberFormatException if the count is not a number.
		int countOfUserPrompts = Integer.parseInt(trimEnclosingCharacters(props.getProperty(ethernetSwitchType+".prompt.user.count"), "\""));
		for (int count = 1; count <= countOfUserPrompts; count++) {
			promptUserNameList.add(trimEnclosingCharacters(props.getProperty(ethernetSwitchType+".prompt.username." + count), "\""));
		}		
		promptPassword = trimEnclosingCharacters(props.getProperty(ethernetSwitchType+".prompt.password"), "\"");	
		promptLoggedin = trimEnclosingCharacters(props.getProperty(ethernetSwitchType+".prompt.loggedin"), "\"");
		promptExecModeLoggedin = trimEnclosingCharacters(props.getProperty(ethernetSwitchType+".prompt.exec.mode.loggedin"), "\"");	
		promptStandByUnit =trimEnclosingCharacters(props.getProperty(ethernetSwitchType+".standby.mode"), "\"");
		invalidCmdMesg =trimEnclosingCharacters(props.getProperty(ethernetSwitchType+".invalid.command.mesg"), "\"");
		// MessageFormat replaces {0} in the logged-in prompt with username, so username must
		// already hold the credential's user id when this runs.
		if(ethernetSwitchTypeWithSpace.equalsIgnoreCase("PowerConnect B-Series")){
			promptLoggedin = MessageFormat.format(promptLoggedin, username);
		}		
		// Only the exact value "true", ignoring case, turns verbose output on; a missing property
		// leaves verboseOutputFlag as it was.
		String verboseMode = props.getProperty("verbose.collection.output");
		if (verboseMode != null && "true".equals(verboseMode.toLowerCase()))
        {
            verboseOutputFlag = true;
        }		
	}
	
	@Override
	protected void populateMemberValues() {
		hostname = ldevice.getHostName();
		username = lcred.getUserId();
		password = lcred.getPassword();
		enablePassword = lcred.getEnablePassword();
	}
	
	/**
	 * Returns true only when both the TCP connect and one of the two authentication methods
	 * succeed; on any failure it returns false and the caller reports code 199.
	 */
	private boolean establishSSHConnection() {
		boolean isAuthenticated = false;
		sshConn = new Connection(hostname);
		try {
			sshConn.connect();
		} catch (IOException connExcep) {
			return false;
		}
			
		log.info("Connected to the Switch " + hostname);
		log.info("Validating Authentication ...");	
		try {
			// "none" authentication is tried first so a switch that needs no password accepts the
			// user; only if it is refused is the password sent.
			isAuthenticated = sshConn.authenticateWithNone(username);
			if (!isAuthenticated) {
				isAuthenticated = sshConn.authenticateWithPassword(username, password);
			}
			return isAuthenticated;
		} catch (Exception e) {
			log.error("Authentication Failed for user " + username + NEWLINE
					+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			return false;
		}
			
	}	
	
	/**
	 * Drives an interactive shell prompt by prompt: it waits for whichever stage the switch shows
	 * first, answers username and password, raises the session to exec mode if needed, switches
	 * paging off and then checks the switch type. Each wait lasts up to one minute, and any
	 * exception closes the connection and yields false.
	 */
	private boolean logonUsingSsh(Logger logger) throws Exception {
		
		boolean status = true;
		
		try {
			patterns = new ArrayList<String>();
			matches = new ArrayList<String>();
			sshSess = sshConn.openSession();
			log.info("Session is established");
			// A pseudo-terminal is requested before the shell starts, so the switch runs its
			// interactive logon and prompts.
			sshSess.requestPTY("dumb");
			sshSess.startShell();
			sshIn = new PrintStream(sshSess.getStdin());
			
			// The first wait accepts every stage at once because a switch may skip the username or
			// password step.
			patterns.addAll(promptUserNameList);
			patterns.add(promptPassword);
			patterns.add(promptExecModeLoggedin);
			patterns.add(promptLoggedin);			
			
			status = readUntil(sshSess.getStdout(), sshIn, null, patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, logger);
			// isTargetFoundInSource is used to ask whether one of the username prompt variants is
			// among the prompts found; an empty username ends the logon early because the switch
			// could not accept it.
			if (status && isTargetFoundInSource( matches , promptUserNameList)) {
				log.info("Found username pattern: [ " + matches.get(0) + " ]");
				if (null == username || username.isEmpty()) {
					writeOutput("Username is required for validation/collection to succeed");
					log.info("Username is required for validation/collection to succeed");
					return false;
				}
				sshIn.print(username);		 
				sshIn.print("\n");
				sshIn.flush();				
			}
			
			// ping checks that the channel still answers before the next read.
			sshSess.ping();
			// A second read is needed only when the first one stopped at the username prompt; if a
			// later prompt is already in matches, the code moves straight on.
			if (!matches.contains(promptPassword) && !matches.contains(promptLoggedin) && !matches.contains(promptExecModeLoggedin)) {							
				status = readUntil(sshSess.getStdout(), sshIn, null, patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, logger);
			}						
			
			if (status && matches.contains(promptPassword)) {
				log.info("Found password pattern: [ " + matches.get(0) + " ]");
				if (null == password || password.isEmpty()) {
					writeOutput("Password is required for validation/collection to succeed");
					log.info("Password is required for validation/collection to succeed");
					return false;
				}
				sshIn.print(password);
				sshIn.print("\n");
				sshIn.flush();
			}
			
			// After the password only the two logged-in prompts are awaited, so a repeated
			// password prompt makes the read fail rather than loop.
			patterns.clear();
			patterns.add(promptLoggedin);
			patterns.add(promptExecModeLoggedin);
			sshSess.ping();
			if (!matches.contains(promptLoggedin) && !matches.contains(promptExecModeLoggedin)) {				
				status = readUntil(sshSess.getStdout(), sshIn, null, patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, logger);
			}
			if(status){
				StringBuffer buffer = new StringBuffer();
				// Logged in but not privileged: exec.mode.cmd1 is sent first, and the wait also
				// accepts a password prompt.
				if(matches.contains(promptLoggedin) && !matches.contains(promptExecModeLoggedin)) {
					log.info("The switch is not in exec mode");
					patterns.clear();
					patterns.add(promptPassword);
					patterns.add(promptExecModeLoggedin);
					patterns.add(promptLoggedin);
					String cmshMode =  props.getProperty(ethernetSwitchType+".exec.mode.cmd1");
					sshIn.print(cmshMode);
					sshIn.print("\n");
					sshIn.flush();
					status = readUntil(sshSess.getStdout(),  sshIn, buffer, patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, logger);
				}
				// If the exec prompt still has not appeared, matches is cleared and the enable
				// command from exec.mode.cmd is sent; when that does not reach exec mode directly,
				// enablePassword is sent as the answer to the prompt that followed.
				if (!matches.contains(promptExecModeLoggedin)) {
					patterns.clear();
					patterns.add(promptPassword);
					patterns.add(promptExecModeLoggedin);
					matches.clear();
					String enableCmd = props.getProperty(ethernetSwitchType+".exec.mode.cmd");
					sshIn.print(enableCmd);
					sshIn.print("\n");
					sshIn.flush();
					status = readUntil(sshSess.getStdout(),  sshIn, null, patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, logger);
					if (status && !matches.contains(promptExecModeLoggedin)) {
						patterns.clear();
						patterns.add(promptExecModeLoggedin);
						sshIn.print(enablePassword);
						sshIn.print("\n");
						sshIn.flush();
						status = readUntil(sshSess.getStdout(),  sshIn, null, patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, logger);
					}
					if (!status) {
						return false;
					}
				}					
				patterns.clear();
				patterns.add(promptExecModeLoggedin);
				writeOutput("Disabling paging");
				// println("\n") sends two line ends, which brings up fresh prompts before the
				// paging command is sent.
				sshIn.println("\n");
				sshIn.flush();
				sshIn.println(DISABLE_PAGING);
				sshIn.flush();
				status = readUntil(sshSess.getStdout(), patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, colLogger);
				if(matches.contains(invalidCmdMesg)){
					writeOutput("Warning : Command 'terminal length 0' failed. ");
					log.warn("Warning : Command 'terminal length 0' failed. ");
				}
				// usingSsh must be set before checkDeviceSubType, because that method sends its
				// type-check commands over the transport this flag selects.
				usingSsh = true;
				status = checkDeviceSubType(logger);
				if(status){
					log.info("Credentials validated for user " + username);
					usingSsh = true;
					return status;
				}
			} 
		}catch(Exception ex){ 
			log.error("Error occured while validating with SSH " + ex.getMessage()); 
			status = false; 
			// On failure the connection is closed here; validate's finally block closes it again,
			// and those errors are ignored.
			if (sshConn != null) sshConn.close();
		}
		return status;
	}
	
    /**
     * Sends the type-check command for the key, tries each type pattern in order against its
     * output and stops at the first hit. For the key with three type-check commands, properties
     * cmd2 and then cmd3 are tried when cmd1 gives no hit. The hit is stored in powerConnectType
     * and can also rewrite the device's stored subtype. It returns false when nothing matches or
     * no logged-in prompt was seen, and throws IOException when the property holds no command.
     */
    private boolean checkDeviceSubType(Logger logger) throws IOException{
    	
    	String typeCheckCmd = null;
		writeOutput("Determining if the user provided IP/hostname,Credentials are valid for the Switch type..");
		ArrayList<String> types = new ArrayList<String>();
		typeCheckCmd = findTypeCheckCmd(types, ethernetSwitchType);
		
		if (typeCheckCmd!=null && !"".equals(typeCheckCmd)){
			StringBuffer cmdOutput = new StringBuffer();
			if (usingSsh) {
				executeCommandForSSH(typeCheckCmd + "\n", cmdOutput, patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, logger);
			} else {
				executeCommandForTelnet(typeCheckCmd + "\n", cmdOutput, patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, logger);
			}
			String typeMatch = new String();
			// The order of the list built by findTypeCheckCmd sets the priority, because the loop
			// keeps the first pattern that matches.
			for(String type : types){
				LassoMatchUtility matchUtility = new LassoMatchUtility();
				typeMatch =matchUtility.getSingleMatch(cmdOutput.toString(), type, 0,2);
				if (!typeMatch.isEmpty()) {
					break;
				}
			}
			// Device info is parsed from the same output only during a collection, so validate
			// never builds it.
			if (!typeMatch.isEmpty() && ethernetSwitchType.equalsIgnoreCase("PowerConnect") && collect) {
			  loadDeviceInfo(cmdOutput);				
			}
			if (typeMatch.isEmpty() && ethernetSwitchType.equalsIgnoreCase("PowerConnect")) {
				cmdOutput = new StringBuffer();
				if (usingSsh) {
					executeCommandForSSH(props.getProperty("switch.typecheck.cmd2") + "\n", cmdOutput, patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, logger);
				} else {
					executeCommandForTelnet(props.getProperty("switch.typecheck.cmd2") + "\n", cmdOutput, patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, logger);
				}
				typeMatch = new String();
				for(String type : types){
					LassoMatchUtility matchUtility = new LassoMatchUtility();
					typeMatch = matchUtility.getMatch(cmdOutput.toString(), type, 0);
					if (!typeMatch.isEmpty()) {
						break;
					}
				}
				if (!typeMatch.isEmpty() && collect) {
				  loadDeviceInfo(cmdOutput);
				}					
			}
			// The third command loads device info whenever collect is set, even when no pattern
			// matched its output.
			if (typeMatch.isEmpty() && ethernetSwitchType.equalsIgnoreCase("PowerConnect")) { 
				matches.clear();
				cmdOutput = new StringBuffer();
				if (usingSsh) {
					executeCommandForSSH(props.getProperty("switch.typecheck.cmd3") + "\n", cmdOutput, patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, logger);
				} else {
					executeCommandForTelnet(props.getProperty("switch.typecheck.cmd3") + "\n", cmdOutput, patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, logger);
				}
				typeMatch = new String();
				for(String type : types){
					LassoMatchUtility matchUtility = new LassoMatchUtility();
					typeMatch = matchUtility.getMatch(cmdOutput.toString(), type, 0);
					if (!typeMatch.isEmpty()) {
						break;
					}
				}
				if (collect) {
					loadDeviceInfo(cmdOutput);						
				}
			}
			if (typeMatch.isEmpty()) {
				writeErrorOutput("Provided IP/hostname,Credentials are not valid for Switch type <" + ethernetSwitchType + ">.");
				log.error("Provided IP/hostname,Credentials are not valid for Switch type <" + ethernetSwitchType + ">.");
				return false;
			}

			// A hit on the generic vendor pattern, or on the pattern for the newer family,
			// rewrites the device's stored subtype to the compound name.
			if (ethernetSwitchType.equalsIgnoreCase("Force10") && typeMatch.equalsIgnoreCase("Dell Networking")) {
				((LassoEthernetSwitch) ldevice).setEthernetSwitchType("Dell Networking_Force10");
			}
		
			if(ethernetSwitchType.equalsIgnoreCase("PowerConnect") && typeMatch.equalsIgnoreCase("Dell Networking N")){
				((LassoEthernetSwitch) ldevice).setEthernetSwitchType("Dell Networking_PowerConnect");				
			}
			// Only the two compound subtypes are written back through the customer data
			// controller; a LassoDataException is logged and the type check still goes on.
			if (ldevice.getSubType().equalsIgnoreCase("Dell Networking_Force10") || ldevice.getSubType().equalsIgnoreCase("Dell Networking_PowerConnect")) {			
				LassoCustomerDataController customerDataController = LassoMgr.getInstance().getCustomerDataController();
				try {
					customerDataController.updateEthernetSwitch((LassoEthernetSwitch)ldevice);
					customerDataController.updateValidation(); 
				} catch (LassoDataException e) {
					log.error("Error while updating the device type: " + e.getMessage(),e);
				}
			}
			// Besides the type match, one of the logged-in prompts must be in matches; the
			// third-command path clears matches before its read, so there only that read's prompts
			// count.
			if (!matches.contains(promptLoggedin) && !matches.contains(promptExecModeLoggedin)) {
				writeErrorOutput("Provided IP/hostname,Credentials are not valid for Switch type <" + ethernetSwitchType + ">.");
				log.error("Provided IP/hostname,Credentials are not valid for Switch type <" + ethernetSwitchType + ">.");
				return false;
			} else {
				writeOutput("Provided IP/hostname,Credentials are valid for Switch type.");
				log.info("The switch is in exec mode");
			}
			writeOutput("Switch Type : "+typeMatch);
			log.info("Switch Type : "+typeMatch);
			// Later read by getSwitchType and by the output file header to pick the command key
			// and the subtype suffix.
			powerConnectType = typeMatch;
			log.info("Credentials validated for user " + username);
		}else{
			log.info("typecheckcmd is empty or null");
			// Logon methods catch this exception and report the logon as failed.
			throw new IOException("typeCheckCmd is empty. Expecting a valid typecheck command");
		}
		return true;
    }

	
	/*
	 * @return typeCheckCmd
	 * This property specific to switch type
	 * provide patterns list for each type 
	 */
	private String findTypeCheckCmd(ArrayList<String> patterns, String switchType) {
   
		// Fills the caller's list with the regex patterns for the key and returns that key's
		// type-check command from the properties, or null when the property is missing.
		String typeCheckCmd = null;
		patterns.clear();
	 switch(SwitchType.valueOf(switchType)){
	    case ciscoethernet :
	    		patterns.add("Cisco");
				typeCheckCmd = props.getProperty("switch.typecheck.cmd2");
	    		break;
	    case powerconnect :
	    		patterns.add("Brocade 8000");
	    		patterns.add("PowerConnect");
	    		patterns.add("M8428-k");
	    		patterns.add("Dell Networking N");
				typeCheckCmd = props.getProperty("switch.typecheck.cmd1");
	    		break;	
	    case force10:
	    		patterns.add("Force10");
	    		// The negative lookahead rejects the vendor phrase when a space and N or S follow
	    		// it, so the newer family's type string is not taken for this type.
	    		patterns.add("Dell\\sNetworking(?!\\sN|\\sS)");
				typeCheckCmd = props.getProperty("switch.typecheck.cmd2");
	    		break;	
	    case brocadeethernet:
	    		patterns.add("Brocade 8000");
				typeCheckCmd = props.getProperty("switch.typecheck.cmd2");
	    		break;	
	    default:
	    		break;
	 }   
		return typeCheckCmd;
	}
	
	/**
	 * Connects with TelnetClient and walks the first prompt seen into one of the continueWith
	 * methods: username, password, logged-in, or, judged from the buffered text, standby or exec.
	 * Then paging is switched off and the type is checked. Any exception is logged and yields
	 * false.
	 */
	private boolean logonUsingTelnet(Logger logger) throws Exception {
		
		tc = new TelnetClient();
    	try
        {
			// Initialize the echo option handler 
            EchoOptionHandler eopt = new EchoOptionHandler(true, true, true,true);
            // The four true arguments ask for echo and accept it on both sides; if the option is
            // refused, the connection goes on without the handler.
            tc.addOptionHandler(eopt);
        }
        catch (InvalidTelnetOptionException e)
        {
        	/*IGNORE THIS*/
        }
		
		try{
			// connect(String) uses the default Telnet port.
			tc.connect(hostname);
			log.info("Connected to the hostname: "+hostname);

			in = tc.getInputStream();
			out = tc.getOutputStream();
			outPw = new PrintWriter(out);
			
			patterns = new ArrayList<String>();
			matches = new ArrayList<String>();
			boolean status = false;

			patterns.addAll(promptUserNameList);
			patterns.add(promptPassword);
			patterns.add(promptLoggedin);
			// The standby text is awaited only when configured; an empty value would not help tell
			// the stages apart.
			if(!promptStandByUnit.isEmpty()){
				patterns.add(promptStandByUnit);
			}
			patterns.add(promptExecModeLoggedin);
			
			StringBuffer bufContent = new StringBuffer();
			status = readUntil(in , out, bufContent, patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, logger);
					
			if (!status) {
				log.error("Error occurred after the connect is established");
				return status;
			}
			
			// The order matters, because a buffer can hold more than one prompt: a username prompt
			// wins over a password prompt, and both win over the logged-in prompt.
			if (isTargetFoundInSource( matches , promptUserNameList) ) {
				log.info("Found Username pattern: [ " + matches.get(0) + " ]");
				status = continueWithUsernameOnwards(matches, patterns, logger, bufContent);
			} else if (matches.contains(promptPassword)) {
				log.info("Found Password pattern: [" + promptPassword + " ]");
				status = continueWithPasswordOnwards(matches, patterns, logger,
						bufContent);
			} else if (matches.contains(promptLoggedin)) {
				log.info("The switch is not in exec mode");
				status = continueWithLoggedInOnwards(matches, patterns, logger,
						bufContent);
			} else {
				// Standby and exec mode are judged from the buffered console text rather than from
				// matches, since the exec prompt can appear inside other output.
				if (!promptStandByUnit.isEmpty()
						&& bufContent.toString().contains(promptStandByUnit)) {
					log.info("The switch is in standby mode");
					status = continueWithStandbyOnwards(patterns, matches,
							logger, bufContent);
				} else if (bufContent.toString().contains(promptExecModeLoggedin)) {
					status = true;
				}
			}
	
			
			if(status){
				patterns.clear();
				patterns.add(promptExecModeLoggedin);
				// Two blank lines are sent before the paging command so the read that follows
				// starts from a fresh exec prompt.
				outPw.println();
				outPw.flush();
				outPw.println("\n");
				outPw.flush();
				writeOutput("Disabling paging");
				outPw.println(DISABLE_PAGING);
				outPw.flush();
				
				status = readUntil(in , out, new StringBuffer(), patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, colLogger);
				// The exec prompt is removed so that any remaining first match can be tested for
				// the invalid-command text with indexOf.
				matches.remove(promptExecModeLoggedin);
				if(matches.size()>0 && matches.get(0).indexOf(invalidCmdMesg) != -1){
					writeOutput("Warning : Command 'terminal length 0' failed. ");
					log.warn("Warning : Command 'terminal length 0' failed. ");
				}
				// TELNET is set before checkDeviceSubType because loadDeviceInfo, which it may
				// call, copies activeProtocol into the device description.
				activeProtocol = DeviceInfo.Protocol.TELNET;	
				
				status = checkDeviceSubType(logger);						

			}
			return status;

		}catch(Exception ex){
			log.error("Error occured while validating with Telnet " + ex.getMessage());
			return false;
		} 
	}
	
	/**
	 * Checks reachability and credentials only; collect stays false, so no device info is loaded,
	 * and the finally block always ends the session and closes every handle.
	 */
	@Override 
	public boolean validate() throws DellIOException{
		
        try{
        	//checking ssh and telnet status
        	try
    		 { 
    			 // Both ports are checked and the results are only reported here; when neither
    			 // answers, code 198 is set.
    			 if(HostReachability.isSSHEnabled(hostname)){
    				 writeOutput("Device is reachable through SSH");
    				 useSSH=true;
    			 }
    			 if(HostReachability.isTelnetEnabled(hostname)){
    				 writeOutput("Device is reachable through Telnet");
    				 useTelnet = true;
    			 }       			
    			 if(!useSSH && !useTelnet){
    				 //error code scenario
    				 setReturnCodeAndWriteErrorOutputAndLogInfo(198);
    				 return false;
    			 }	        			
    			 if(username != null && !username.isEmpty()){
    				 writeOutput("Validating authentication of " + hostname + " with: [" + username + "]");
    			 }else{
    				 writeOutput("Validating authentication of " + hostname);
    			 }            				 
    			 boolean status = false;
    			 // Waits three seconds before connecting.
    			 Thread.sleep(3000);//wait for 3 seconds for establish the connection
    			 // SSH is used whenever its port answered; Telnet is tried only when the SSH check
    			 // failed, so a failed SSH logon is not retried over Telnet.
    			 if(useSSH){
    				 log.info("- Using SSH for validation ...");
    				 status = establishSSHConnection();
    				 if (status) {
    					 status = logonUsingSsh(null);
    				 }
    				 
    			 } else if(!status && useTelnet){
    				 // telnet is used only when SSH is not reachable
    				 log.info("- SSH failed. Switching to Telnet...");
    				 status = logonUsingTelnet(null);
    			 }
    			 
    			 if(!status){
    				 //error code scenario
    				 setReturnCodeAndWriteErrorOutputAndLogInfo(199);
    				 return false;
    			 }else{
    				 writeOutput("Authentication validation is successful");
    				 try{
    				 // After a successful validation the method waits five more seconds; an
    				 // interrupt during this pause is only logged.
    				 Thread.sleep(5000);
    				 } catch (InterruptedException ie) {
    				 log.error(ie.getMessage());
    				 }
    			 }
    			 return status;
    		 }catch(Exception ex){
    			 //error code scenario
    			 setReturnCodeAndWriteErrorOutputAndLogInfo(199);
    			 return false;
    		 }
		}finally{
			
			// "logout" is sent over Telnet before the client disconnects; every close call ignores
			// its own errors so the rest of the cleanup still runs.
			if(outPw != null){
				try{
					outPw.println("logout");
					outPw.flush();
				}catch(Exception ex){/*IGNORE THIS*/}
			}
			
			if (tc != null && tc.isConnected()) {				
				try{
					tc.disconnect();
				}catch(Exception ex){/*IGNORE THIS*/}
			}
			
			if (sshIn != null) {		
				try{
					sshIn.close();
			}catch(Exception ex){/*IGNORE THIS*/}
			}
			
			if (sshSess != null) {				
				try{
					sshSess.close();
				}catch(Exception ex){/*IGNORE THIS*/}
			}
			
			if (sshConn != null) {				
				try{
					sshConn.close();
				}catch(Exception ex){/*IGNORE THIS*/}
			}

			// closeDefaultLoggerHandler runs before outFile is renamed below.
			closeDefaultLoggerHandler();
			
			// For the two compound subtypes the log is renamed to
			// "<logsDir>/<type>_<subtype>_<host>_<OPERATION>.log", with the operation name in
			// upper case; if the rename fails, only a debug line is logged.
			if (ldevice.getSubType().equalsIgnoreCase("Dell Networking_Force10") || ldevice.getSubType().equalsIgnoreCase("Dell Networking_PowerConnect")) {
				File logFile = new File(LassoMgr.getInstance().getLassoData().getLogsDir() + File.separator
						+ ldevice.getType() + "_" + ldevice.getSubType() + "_" + ldevice.getHostName()
						+ "_" + devResult.getOperation().toString().toUpperCase() + ".log");

				boolean renameSuccess = outFile.renameTo(logFile);
				if(renameSuccess){
					devResult.setlogFile(logFile.getAbsolutePath());
				}else{
					log.debug("Log file "+ logFile.getName() +" could not be renamed.");
				}
			}			
		}
	}

	/**
	 * Logs on like validate, then either hands the live session to the new bridge Collector or
	 * runs the legacy command list over SSH or Telnet, writing output to colFileName. The finally
	 * block saves the buffer, closes connections unless cancelled, prepends the header and
	 * releases the host registration.
	 */
	@Override
	public boolean doCollect() throws DellIOException {
		// Must be set before logon, because checkDeviceSubType loads device info only while
		// collect is true.
		collect = true;		
		writeOutput("Starting collection for " + hostname);
		writeOutput("Ethernet Switch subtype = " + ethernetSwitchType);
		colFileName = devResult.getResultDir() + File.separator + hostname + ".txt";
		boolean registered = false;
		try {
			// checking ssh and telnet status
			if (HostReachability.isSSHEnabled(hostname)) {
				writeOutput("Device is reachable through SSH");
				useSSH = true;
			}
			if (HostReachability.isTelnetEnabled(hostname)) {
				writeOutput("Device is reachable through Telnet");
				useTelnet = true;
			}
			if (!useSSH && !useTelnet) {
				// error code scenario
                setReturnCodeAndWriteErrorOutputAndLogInfo(198);
				return false;
			}

			if (username != null && !username.isEmpty()) {
				writeOutput("Validating authentication of " + hostname + " with: [" + username + "]");
			} else {
				writeOutput("Validating authentication of " + hostname);
			}

			boolean status = false;
			
			Thread.sleep(3000);// wait for 3 seconds for establish the connection
			if (useSSH) {
				log.info("- Using SSH for validation ...");
				status = establishSSHConnection();
				if (status) {
					status = logonUsingSsh(null);
				}
			} else if (!status && useTelnet) {
				// telnet is used only when SSH is not reachable
				log.info("- SSH failed. Switching to Telnet...");
				status = logonUsingTelnet(null);
			}

			if (!status) {
				// error code scenario
				setReturnCodeAndWriteErrorOutputAndLogInfo(199);
				return false;
			}
			writeOutput("Authentication validation is successful");
			
			
			// Registration is keyed by hostname and type key; if another collection already holds
			// it, code 109 is set and the method returns without writing anything.
			registered = CollectionSessionManager.getInstance().registerHostCollection(hostname, ethernetSwitchType);
			if (!registered) {
				devResult.setReturnCode(109);
				writeErrorOutput("109: Another collection process may already be running on the host! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.error("109: Another collection process may already be running on the host! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}
			File getColBufFile = new File(colFileName);
			cbOut = new CollectionBuffer(getColBufFile);
			colLogger = getLogger(ldevice.getSubType() + "-" + hostname, colFileName);
			// A FileHandler is added only when the logger has no handler yet, so the same file
			// does not get a second writer.
			Handler[] handlers = colLogger.getHandlers();
			if (handlers == null || handlers.length == 0) {
				FileHandler handler = new FileHandler(colFileName);
				handler.setFormatter(new CollectorLogFormatter(null));
				colLogger.addHandler(handler);
			}

			// loadDeviceInfo exists only when the type check reached loadDeviceInfo; otherwise the
			// legacy collector runs.
			if (loadDeviceInfo != null) {
				isNewBridge = loadDeviceInfo.isToTriggerNewBridge();
				devResult.setIsNewBridge(isNewBridge);
			}
			
			// On this path the whole collection is delegated: success sets code 0, while a failure
			// or an exception sets code 420, and the method returns true either way.
			if (isNewBridge) {
				log.info("Calling New Bridge Collection engine for hostname: " + hostname);
				Collector collector = new Collector();
				collector.setDebugLogFileName(LassoMgr.getInstance().getLassoData().getResultDir() + File.separator + "NewBridgeCollection.log");
				collector.setCollectOutFileName(colFileName);
				collector.setCollectLogFile(outFile.getAbsolutePath());
				try {
					collector.setSession(deviceInfo, getActiveSession());
					boolean isCollectSuccess = collector.startCollection();
					if (isCollectSuccess) {
						devResult.setReturnCode(0);
					} else {
						devResult.setReturnCode(420);
					}
				} catch (Exception ex) {
					log.error("Exception while collecting with new collector bridge. Details - " + ex.getMessage());
					devResult.setReturnCode(420);
				}		
				return isNewBridge;
			} else {
				log.info("Calling Legacy Collector..");
				ArrayList<String> patterns = new ArrayList<String>();
				ArrayList<String> matches = new ArrayList<String>();
				// switchType can differ from ethernetSwitchType, because getSwitchType refines it
				// from the matched type pattern.
				String switchType = getSwitchType();
				
				
				// The "<switchType>.timeout" property is clamped to between one and twenty
				// minutes, and defaults to three minutes when it is missing or not a number.
				long timeout = getTimeoutValue(props.getProperty(switchType + ".timeout"), 180000L, 
						MIN_TIMEOUT_IN_MILLISECONDS, MAX_TIMEOUT_IN_MILLISECONDS);
			
				writeOutput("-Performing all " + switchType + " collection commands with the timeout of "
						+ DellUtils.millisecondsToMinutes(timeout) +" minutes.");
				log.info("-Performing all " + switchType + " collection commands with the timeout of "
						+ DellUtils.millisecondsToMinutes(timeout) +" minutes.");
				if (usingSsh) {
					StringBuffer consoleOut = new StringBuffer();
					// A cancelled run returns true at once; cleanUpCollection then saves output
					// and closes the connections.
					if(cancelled) return true;
						// patterns is a new local list here, so the exec prompt is always added at
						// this point.
						if (!patterns.contains(promptExecModeLoggedin)) {
						   patterns.add(promptExecModeLoggedin);
					    }
						ArrayList<String> commandList = new ArrayList<String>();
					    // For the XML-driven type, a blank line brings up the prompt, the "(\S+#)"
					    // match pulls the token ending in "#" out of it, and that token replaces
					    // the configured exec prompt as the wait target.
					    if (switchType.equalsIgnoreCase("Force10")) {
					    	try {
					    		StringBuffer consoleOutput = new StringBuffer();
					    		sshIn.println("\n");
								sshIn.flush();
					    		readUntil(sshSess.getStdout(), sshIn, consoleOutput, patterns, matches, timeout, colLogger);
								LassoMatchUtility match = new LassoMatchUtility();
								commandprompt = match.getMatch(consoleOutput.toString(), "(\\S+#)", 1);
								patterns.remove(promptExecModeLoggedin);
								patterns.add(commandprompt); 
								commandList = cmdReader.getCommandsList(switchType, sshSess, null);
						    } catch (LassoDeviceXmlException e) {
						    	log.info("Exception while getting the swicth commands for Force10 from XML file. " + e.getMessage()
										+ "Continue collection with properties file.");
						    	getCmdListFromPropertiesFile(switchType, commandList);
						    } catch (IOException e) {
									// A console read error ends the collection with false; only an
									// XML error falls back to the properties list.
									log.info("Exception occurred while reading from console. " + e.getMessage()
											+ "Continue collection with properties file.");
									return false;
							}
						} else {
							getCmdListFromPropertiesFile(switchType, commandList);
						}						
						for (int i = 0; i < commandList.size(); i++) {
							if(cancelled) return true;
							matches.clear();
							String cmd = commandList.get(i);
							writeOutput("-Performing cmd - " + cmd);
							consoleOut = new StringBuffer();
							// After "exit" the patterns list holds only the logged-in prompt for
							// the rest of the loop.
							if(cmd.equalsIgnoreCase(CHASSIS_SHOW)) {
								sshIn.println("exit");
								patterns.clear();
								patterns.add(promptLoggedin);
							}
							try {
			                    // A two-second pause before and after each command gives the
			                    // switch time to accept input over the shell.
			                    Thread.sleep(2000);
			                } catch (InterruptedException e) {
			                     log.error(e.getMessage());
			                }
							sshIn.print(cmd + "\n");
							try {
			                    Thread.sleep(2000);
			                } catch (InterruptedException e) {
			                     log.error(e.getMessage());
			                }
							status = readUntil(sshSess.getStdout(), sshIn, consoleOut, patterns, matches, timeout, colLogger);
							if (switchType.equalsIgnoreCase("Force10")) {
								colLogger.severe("Command " + cmd + " execution completed.");
							}
							// The first timed-out command ends the run with code 417; commands
							// after it are not sent.
							if (!status) {
								devResult.setReturnCode(417);
								writeOutput("417: Switch Collection timed out! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
								log.info("417: Switch Collection timed out! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
							return status;
						}
						if (matches.size() > 0) {
							if (matches.get(0).equals(invalidCmdMesg)) {
								writeWarningOutput("Command '"+cmd+"' failed");
								log.info("Command '"+cmd+"' failed");
								}
							else if(matches.get(0).endsWith(promptExecModeLoggedin)){
								writeOutput("Command '"+cmd+"' completed");
								log.info("Command '"+cmd+"' completed");
								status = executeSubCommands(cmd, consoleOut, patterns, timeout, status);
								if(!status){
								writeWarningOutput("Sub commands for " + cmd + " did not execute successfully.");
		         			}

		          		  }
		     		   }
		      		}
					writeOutput("-Collection complete... Exiting.");
    				log.info("-Collection complete... Exiting.");
					// After logout the method waits five seconds and returns true even when some
					// commands failed.
					sshIn.print("logout\n");
					try {
						Thread.sleep(5000);
					} catch (InterruptedException ie) {
						return true;
					}
					return true;
				} else {
					// The Telnet branch commits the buffer before running the commands, and the
					// main command writes into cbOut as well.
					if (null != cbOut) {
						cbOut.commit(true);
					}
					writeOutput("Executing CEE commands on " + switchType+" switch");
					status = executeCEECommands(timeout);
					if(status){
						return true;
					}
					log.error("CEE commands on " + switchType+" switch failed!");
					return false;
				}
			}
			
		} catch (UnknownHostException uexp) {
			writeErrorOutput(uexp.getMessage());
			devResult.setReturnCode(909);
			throw new DellIOException(uexp.getMessage());
		} catch (Exception ex) {
			log.error("Exception thrown during Ethernet switch collection " + ex.getMessage());
			devResult.setReturnCode(420);
			return false;
		} finally {
			if (cbOut != null) {
				try {
					cbOut.commit(true);
				} catch (IOException ioe) {
					writeErrorOutput("Exception while saving the file backed buffer "
							+ ioe.getMessage());
					log.error("Exception while saving the file backed buffer "
							+ ioe.getMessage());
				}
			}
			// When cancelled, closing is left to cleanUpCollection.
			if (!cancelled) {
				closeConnectionsAndFileHandlers();
			}
			try {
				String SubType = "";
				File fileObj = new File(colFileName);

				// The header is written only when this run held the registration and the file is
				// not empty: an IP address line, then a device type line "<deviceType>_<subtype
				// plus suffix>", a blank line, and then the collected text.
				if (registered && (getContents(fileObj)) != null
						&& !(getContents(fileObj).equals(""))) {
					String fileContent = "Lasso_Device_IP_Address:"
							+ INetAddressUtil.findIpAddressFromHostName(hostname)
							+ "\r\n";
					// The suffix depends on both the stored subtype and the matched type pattern;
					// any pair not listed uses the stored subtype unchanged.
					if (ldevice.getSubType().equalsIgnoreCase("PowerConnect")
							&& powerConnectType.equalsIgnoreCase("PowerConnect")) {
						SubType = ldevice.getSubType() + " Ethernet";
						fileContent = fileContent
								+ "Lasso_Device_Type:"
								+ ldevice.getDeviceType() + "_" + SubType
								+ "\r\n\r\n";
					} else if ((ldevice.getSubType().equalsIgnoreCase("PowerConnect") || 
							ldevice.getSubType().equalsIgnoreCase("Brocade Ethernet")) 
							&& powerConnectType.equalsIgnoreCase("Brocade 8000")) {
						SubType = ldevice.getSubType() + " B-Series";
						fileContent = fileContent
								+ "Lasso_Device_Type:"
								+ ldevice.getDeviceType() + "_" + SubType
								+ "\r\n\r\n";
					}else if(ldevice.getSubType().equalsIgnoreCase("PowerConnect")
							&& powerConnectType.equalsIgnoreCase("M8428-k")) {
						SubType = ldevice.getSubType() + " M8428-k";
						fileContent = fileContent
								+ "Lasso_Device_Type:"
								+ ldevice.getDeviceType() + "_" + SubType
								+ "\r\n\r\n";
					} else {
						fileContent = fileContent + "Lasso_Device_Type:"
								+ ldevice.getDeviceType() + "_"
								+ ldevice.getSubType() + "\r\n\r\n";
					}
					fileContent = fileContent + getContents(fileObj);
					// For the one key, login and logout notice lines are stripped from the output
					// before it is saved.
					if (ethernetSwitchType.equalsIgnoreCase("PowerConnect")) {
						fileContent = deleteUnwantedText(fileContent);
					}
					setContents(fileObj, fileContent);

				}
			} catch (Exception ex) {
				writeErrorOutput("Exception while saving the Device IP Address "
						+ ex.getMessage());
			}
			// The registration is released only if this run acquired it, so a rejected duplicate
			// run leaves the running collection's registration alone.
			if (registered) {
				CollectionSessionManager.getInstance().purgeHostFromSession(hostname, ethernetSwitchType);
			}
		}
	}

	
	/**
	 * Examples: "30000" is raised to 60000, "2400000" is lowered to 1200000, and a missing
	 * property makes Long.parseLong throw NumberFormatException, which returns the 180000 default;
	 * a message is written each time a value is replaced.
	 */
	private long getTimeoutValue(String propertyValue, long defaultValue, long min, long max) {
		long returnValue = defaultValue;
		try {
			returnValue = Long.parseLong(propertyValue);
		} catch (NumberFormatException e) {		
			writeOutput(String.format("The configured %s is invalid hence changing to %s and proceeding.", "timeout value", DellUtils.millisecondsToMinutes(defaultValue) + " minute(s)"));
			return returnValue;
		}	
		if (returnValue < min) {
			writeOutput(String.format("The configured %s is lesser than the minimum permitted hence changing to %s.", "timeout value", DellUtils.millisecondsToMinutes(min) + " minute(s)"));
			returnValue = min;
		} else if (returnValue > max) {
			writeOutput(String.format("The configured %s is greater than the maximum permitted hence changing to %s.", "timeout value", DellUtils.millisecondsToMinutes(max) + " minute(s)"));
			returnValue = max;	
		}		
		return returnValue;		
	}
	
	
	
	/**
	 * Builds the property prefix for collection commands from the stored subtype and
	 * powerConnectType; the three matched patterns of one family each get their own prefix, any
	 * other case of that family falls back to its ethernet prefix, and every other subtype keeps
	 * ethernetSwitchType.
	 */
	private String getSwitchType() {
		String switchType = ethernetSwitchType;
		if ((ldevice.getSubType().equalsIgnoreCase("PowerConnect") &&
				powerConnectType.equalsIgnoreCase("PowerConnect")) || 
				(ldevice.getSubType().equalsIgnoreCase("PowerConnect") 
						&& powerConnectType.equalsIgnoreCase("Dell Networking N"))) {
			switchType = "powerconnectethernet";
		} else if ((ldevice.getSubType().equalsIgnoreCase("PowerConnect") ||  
				ldevice.getSubType().equalsIgnoreCase("Brocade Ethernet")) 
				&& powerConnectType.equalsIgnoreCase("Brocade 8000")) {
			switchType = "powerconnectb-series";
		} else if (ldevice.getSubType().equalsIgnoreCase("PowerConnect") 
				&& powerConnectType.equalsIgnoreCase("M8428-k")){
				switchType = "powerconnectM8428-k";
		}else if(ldevice.getSubType().equalsIgnoreCase("PowerConnect") || ethernetSwitchType.equalsIgnoreCase("PowerConnect")){
				switchType = "powerconnectethernet";
		}
		return switchType;
	}
	/**
	 * Reads "<type>.manual.cmd.count" as N and then "<type>.show.cmd1" to "<type>.show.cmdN" in
	 * order; a missing count makes Integer.parseInt throw NumberFormatException.
	 */
	private void getCmdListFromPropertiesFile(String ethernetSwitchType,
			ArrayList<String> commandList) {
		int manualCmdCount = Integer.parseInt(props.getProperty(ethernetSwitchType+".manual.cmd.count"));
		for (int i = 1; i <= manualCmdCount; i++) {
			String cmd = props.getProperty(ethernetSwitchType+".show.cmd"+i);
			commandList.add(cmd);
		}
	}


	
	/**
	 * Runs the collection over Telnet. If "<switchType>.main.cmd" is set and its output does not
	 * end with the invalid-command text, that single command is the whole collection. Otherwise it
	 * runs the per-command list the same way the SSH branch of doCollect does, and it returns
	 * false only on a timeout, a console read error or an exception.
	 */
	private boolean executeCEECommands(long timeout) {
		boolean status = false;
		ArrayList<String> patterns = new ArrayList<String>();
		ArrayList<String> matches = new ArrayList<String>(); 
		String switchType = getSwitchType();
		try{						
			if(cancelled) return true;
			// Blank lines refresh the prompt before the first command.
			outPw.println();
			outPw.flush();
			outPw.println("\n");
			outPw.flush();
			patterns.add(promptExecModeLoggedin);
			String mainCmd = props.getProperty(switchType+".main.cmd");
			if(mainCmd!=null && !"".equals(mainCmd)){								
				if(cancelled) return true;
				writeOutput("-Performing " + mainCmd + "...");
				log.info("-Performing " + mainCmd + "...");
				matches.clear();
				outPw.println(mainCmd);
				outPw.flush();
				// The main command's output is read into cbOut by doReadUntilForEthernetSwitches
				// rather than into a local buffer.
				status = doReadUntilForEthernetSwitches(in , out, null, patterns, matches, timeout, cbOut);
				if (!status) {
					devResult.setReturnCode(417);
					writeOutput("417: Collection timed out! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					log.info("417: Collection timed out! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					return status;
				}
				// A rejected main command, or a read with no match, falls through to the
				// per-command list.
				if (matches.size() >0) {
					if(!matches.get(0).equals(invalidCmdMesg)) {
						writeOutput("-Command " + mainCmd + " completed.");
						log.info("-Command " + mainCmd + " completed.");
						return true;
					}else{
						writeWarningOutput("Command " + mainCmd + " failed.");
						log.warn("Command " + mainCmd + " failed.");	
					}
				} 
			}
			
			ArrayList<String> commandList = new ArrayList<String>();
			if (switchType.equalsIgnoreCase("Force10")){
				try {
					StringBuffer consoleOutput = new StringBuffer();
					// The prompt token is read from what the earlier blank lines brought up, so no
					// extra line end is sent here.
					readUntil(in, out, consoleOutput, patterns, matches, timeout, colLogger);
	       			LassoMatchUtility match = new LassoMatchUtility();
	       			commandprompt = match.getMatch(consoleOutput.toString(), "(\\S+#)", 1);
					patterns.remove(promptExecModeLoggedin);
					patterns.add(commandprompt); 
					// The XML reader gets the Telnet client in place of the SSH session.
					commandList = cmdReader.getCommandsList(switchType, null, tc);
				}catch (LassoDeviceXmlException e) {
					log.info("Exception while getting the swicth commands for Force10 from XML file. " + e.getMessage()+"Continue collection with properties file.");
					getCmdListFromPropertiesFile(switchType, commandList);
				} catch (IOException e) {
					log.info("Exception occurred while reading from console. "+ e.getMessage()+"Continue collection with properties file.");
					return false;
				}
			} else {
				getCmdListFromPropertiesFile(switchType, commandList);
			}						
	   		for(int i=0; i< commandList.size() ; i++) {
				if(cancelled) return true;
				matches.clear();
				String cmd = commandList.get(i);
				writeOutput("-Performing cmd - " + cmd);
				log.info("-Performing cmd - " + cmd);
				if(cmd.equalsIgnoreCase(CHASSIS_SHOW)) {
					outPw.println("exit");
					patterns.clear();
					patterns.add(promptLoggedin);
				}
				outPw.println(cmd);
				outPw.flush();					
				StringBuffer buf = new StringBuffer();	
				try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                     log.error(e.getMessage());
                }
				status =  readUntil(in, out, buf, patterns, matches, timeout, colLogger);
				if (switchType.equalsIgnoreCase("Force10")) {
					colLogger.severe("Command " + cmd + " execution completed.");
				}
				if (!status) {
					devResult.setReturnCode(417);
					writeOutput("417: Ethernet Switch Collection timed out! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					log.info("417: Ethernet Switch Collection timed out! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					return status;
				}
				// Here any first match other than the invalid-command text counts as completed,
				// while the SSH branch also requires it to end with the exec prompt.
				if (matches.size() > 0) {
					if (matches.get(0).equals(invalidCmdMesg)) {
						writeWarningOutput("Command " + cmd + " failed.");
						log.warn("Command " + cmd + " failed.");
					   }else{
					           	writeOutput("-Command " + cmd + " completed.");
					            log.info("-Command " + cmd + " completed.");
					            status = executeSubCommands(cmd, buf, patterns, timeout, status);
							if(!status){
								writeWarningOutput("Sub commands for " + cmd + " did not execute successfully.");
							}
				               }
		      		}
	    	        }
	    	  
			 writeOutput("-Collection complete... Exiting.");
			 log.info("-Collection complete... Exiting.");			 
			 outPw.println("logout");
			 outPw.flush();
				try {
					Thread.sleep(5000);
				} catch (InterruptedException ie) {
					log.error(ie.getMessage());
					return true;
				}
				return true;	   	    							
			}catch(Exception ex){
				log.error("Exception thrown during switch collection "+ex.getMessage(), ex);
				return false;
			}
		}


	/**
	 * Only three commands have follow-up commands, and the port-channel one only when the subtype
	 * contains the family key; for any other command the given status is returned unchanged.
	 */
	private boolean executeSubCommands(String cmd, StringBuffer buf,
			ArrayList<String> patterns, long timeout, boolean status) {
		if (cmd.equalsIgnoreCase(SHOW_SWITCH)) {
			status = ParseShowSwitchCommandOutput(buf, patterns, timeout, cmd);
		} else if (cmd.equalsIgnoreCase(SHOW_INTERFACES_PRIORITY_FLOW_CONTROL)) {
			status = ParseShowInterfacesPriorityFlowControlCommandOutput(buf, patterns, timeout, cmd);
		} else if (cmd.equalsIgnoreCase(SHOW_INTERFACES_PORT_CHANNEL_BRIEF) 
				&& ldevice.getSubType().toLowerCase().contains("Force10".toLowerCase())) {
			status = parseShowInterfacesPortChannelBriefForForce10(buf, patterns, timeout, cmd);
		}
		return status;
	}


	/**
	 * Collects the port-channel numbers from the brief output and runs three lacp commands for
	 * each, stopping at the first port channel that fails.
	 */
	private boolean parseShowInterfacesPortChannelBriefForForce10( StringBuffer buf, ArrayList<String> patterns, long timeout, String cmd) {
		boolean status = false;
		String cmdOutput = buf.toString();
		String[] lines = cmdOutput.split("\n");
		ArrayList<Integer> portChannelList = new ArrayList<Integer>();
		// Example: the trimmed line "L    12   L2   up" gives port channel 12.
		Pattern pattern = Pattern.compile("L\\s+(\\d+)\\s+");
		for (String line : lines) {
			line = (line.trim());
			Matcher m = pattern.matcher(line);
			if (m.find()) {
				portChannelList.add(Integer.parseInt(m.group(1)));
			}
		}
		for (Integer portChannel : portChannelList) {
			ArrayList<String> subCommandList = new ArrayList<String>();
			subCommandList.add("show lacp " + portChannel);
			subCommandList.add("show lacp " + portChannel + " sys-id");
			subCommandList.add("show lacp " + portChannel + " counters");
			status = executeLACPSubCommandsForPortChannel(patterns, timeout, subCommandList);
			if (!status) {
				break;
			}
		}
		// status starts false, so output with no port-channel line returns false and the caller
		// writes a warning.
		return status;
	}


	/**
	 * Runs each lacp command over the active transport with a fresh matches list; a timeout, an
	 * invalid-command reply or an exception ends the run with false.
	 */
	private boolean executeLACPSubCommandsForPortChannel(ArrayList<String> patterns, long timeout, ArrayList<String> subCommandList) {
		boolean status = false;
		for (String cmd : subCommandList) {
			ArrayList<String> matches = new ArrayList<String>();
			status = false;
			try {
				matches.clear();
				writeOutput("-Performing cmd - " + cmd);
				log.info("-Performing cmd - " + cmd);
				StringBuffer buf = new StringBuffer();
				if (usingSsh) {
					status = executeCommandForSSH(cmd, buf, patterns, matches, timeout, colLogger);
				} else {
					status = executeCommandForTelnet(cmd, buf, patterns, matches, timeout, colLogger);
				}
				
				if (!status) {
					writeWarningOutput("Sub cmds of show lacp timed out");
					log.warn("Sub cmds of show lacp timed out");
					return status;
				}
				// With no match, status keeps the read's result.
				if (matches.size() > 0) {
					if (matches.get(0).equals(invalidCmdMesg)) {
						writeWarningOutput("Command " + cmd + " failed.");
						log.warn("Command " + cmd + " failed.");
						return false;
					} else {
						writeOutput("-Command " + cmd + " completed.");
						log.info("-Command " + cmd + " completed.");
						status = true;
					} 
				}
				// Logged at severe level so the completion line always reaches the collection log,
				// whatever the level filter.
				colLogger.severe("Command " + cmd + " execution completed.");
			} catch (Exception ex) {
				writeErrorOutput("Exception thrown during switch collection " + ex.getMessage());
				log.error("Exception thrown during switch collection "+ ex.getMessage());
				return false;
			}
		}
		return status;
	}


	/**
	 * Reads the unit number from each stack member line of the show switch output and runs "show
	 * switch <unit>" for it.
	 */
	private boolean ParseShowSwitchCommandOutput(StringBuffer buf,
			ArrayList<String> patterns, long timeout, String cmd) {
		String logStr = buf.toString();
        String[] lines = logStr.split("\n");
        boolean status = false;
        int linesCount = 0;
        for (String line : lines) {
                linesCount++;
                // the trailing prompt line is not a unit entry
                if((lines.length==linesCount) && line.toLowerCase().endsWith("#")){
                   continue;
                }
                else if(!line.contains("Unit")) {
                	// Lines holding "Unit" are skipped as headers; any other line must hold one of
                	// the role words, in any case, to count as a unit entry.
                	if(line.toLowerCase().contains("mgmt") ||
                		line.toLowerCase().contains("stack member") ||
                		line.toLowerCase().contains("stack mbr") ||
                		line.toLowerCase().contains("master") ||	
                		line.toLowerCase().contains("member") ||
                		line.toLowerCase().contains("slave")){
                		 // Example: "  1   Mgmt Sw ..." splits into "", "1", ..., so the first
                		 // non-empty token, "1", is the unit; a token "*2" marks the current unit
                		 // and gives "2".
                		 String[] lineSub = line.split("\\s+");
                         String UnitNo = "";
                         int UnitNoField = -1;
                         for (int i = 0; i < lineSub.length; i++) {
                             if (!lineSub[i].isEmpty() && !lineSub[i].trim().isEmpty()) {
                                 UnitNoField = i;
                                 break;
                             }
                         }
                         if (UnitNoField == -1)
                             return false;
                         UnitNo = lineSub[UnitNoField];
                         if (lineSub[UnitNoField].contains("*")) {
                             UnitNo = lineSub[UnitNoField].split("\\*")[1];
                         }
                         
					if (usingSsh) {
						status = ExecutesubCmdsOfShowSwitchForSSH(Integer.parseInt(UnitNo), patterns,
								timeout, cmd);
                         } else {
						status = ExecutesubCmdsOfShowSwitch(Integer.parseInt(UnitNo), patterns, timeout, cmd);
                         }
                
                 
                         // The first failed unit command stops parsing with false; if no unit line
                         // is found, the method returns true.
                         if (!status) {
                        return status;
                           }
                     }
                }
          }
         return true;
 }

	/**
	 * For each interface line in the priority-flow-control output, runs five per-interface show
	 * commands, with the ten-gigabit or forty-gigabit set chosen by the interface prefix.
	 */
	private boolean ParseShowInterfacesPriorityFlowControlCommandOutput(StringBuffer buf, ArrayList<String> patterns, long timeout, String cmd) {
		String logStr = buf.toString();
		String[] lines = logStr.split("\n");
		ArrayList<String> matches = new ArrayList<String>();
		LassoMatchUtility matchUtility = new LassoMatchUtility();
		// Example: "Te0/12  Enabled  On  Active" gives group 1 "Te" and group 2 "0/12"; the number
		// part needs at least three characters.
		final String INDIVIDUAL_INTERFACE_REGEX = "(?:(Te|Fo)(\\d+\\S+\\d+))\\s+(?:\\S+)\\s+(?:\\S+|)\\s+(?:Active|Inactive)";
		boolean status = false;
		for (String line : lines) {
			String interfaceType = matchUtility.getMatch(line, INDIVIDUAL_INTERFACE_REGEX, 1);
			String individualInterface = matchUtility.getMatch(line, INDIVIDUAL_INTERFACE_REGEX, 2);
			ArrayList<String> subCommands = new ArrayList<String>();
			if (!individualInterface.isEmpty()) {
				try {
					matches.clear();
					writeOutput("-Performing sub cmds of show interfaces priority-flow-control " + interfaceType + individualInterface);
					log.info("-Performing sub cmds of show interfaces priority-flow-control " + interfaceType + individualInterface);
					// Each sub-command already ends with a line end, and both execute helpers add
					// one more.
					if (interfaceType.contains("Te")) {
					subCommands.add(SHOW_INTERFACES_TENGIGABITETHERNET + " "
							+ individualInterface + " " + PRIORITY_FLOW_CONTROL + "\n");
					subCommands.add(SHOW_INTERFACES_COUNTERS_TENGIGABITETHERNET + " " + individualInterface + "\n");
					subCommands.add(SHOW_LLDP_INTERFACE_TENGIGABITETHERNET + " " + individualInterface + "\n");
					subCommands.add(SHOW_LLDP_TLV_SELECT_INTERFACE_TENGIGABITETHERNET + " " + individualInterface + "\n");
					subCommands.add(SHOW_LLDP_DCBX_INTERFACE_TENGIGABITETHERNET + " " + individualInterface + " " + DETAIL + "\n");
					}
					if (interfaceType.contains("Fo")) {
						subCommands.add(SHOW_INTERFACES_FORTYGIGABITETHERNET + " "
								+ individualInterface + " " + PRIORITY_FLOW_CONTROL + "\n");
						subCommands.add(SHOW_INTERFACES_COUNTERS_FORTYGIGABITETHERNET + " " + individualInterface + "\n");
						subCommands.add(SHOW_LLDP_INTERFACE_FORTYGIGABITETHERNET + " " + individualInterface + "\n");
						subCommands.add(SHOW_LLDP_TLV_SELECT_INTERFACE_FORTYGIGABITETHERNET + " " + individualInterface + "\n");
						subCommands.add(SHOW_LLDP_DCBX_INTERFACE_FORTYGIGABITETHERNET + " " + individualInterface + " " + DETAIL + "\n");
					}
					// Output is appended to buf, which was already copied into logStr, so the
					// lines being parsed do not change.
					if (usingSsh) {
						for (String subCommand : subCommands) {
							status = executeCommandForSSH(subCommand, buf, patterns, matches, timeout, colLogger);
							if (status == false) {
								break;
							}
						}
					} else {
						for (String subCommand : subCommands) {
							status = executeCommandForTelnet(subCommand, buf, patterns, matches, timeout, colLogger);
							if (status == false) {
								break;								
							}
						}
					}
					if (!status) {
						writeWarningOutput("Sub cmds of show interfaces priority-flow-control " + interfaceType + individualInterface + " timed out");
						log.warn("Sub cmds of show interfaces priority-flow-control " + interfaceType + individualInterface + " timed out");
						return false;
					}
					if (matches.size() > 0) {
						if (matches.get(0).equals(invalidCmdMesg)) {
							writeWarningOutput("Sub cmds of show interfaces priority-flow-control " + interfaceType + individualInterface + " failed.");
							log.warn("Sub cmds of show interfaces priority-flow-control " + interfaceType + individualInterface + " failed.");
							return false;
						} else {
							writeOutput("Sub cmds of show interfaces priority-flow-control " + interfaceType + individualInterface + " completed.");
							log.info("Sub cmds of show interfaces priority-flow-control " + interfaceType + individualInterface + " completed.");
						}
					}
				} catch (Exception ex) {
					writeErrorOutput("Exception thrown during switch collection " + ex.getMessage());
					log.error("Exception thrown during switch collection " + ex.getMessage());
				}
			}
			}
		// The result is that of the last interface handled, and false when no interface line is
		// found.
		return status;
   }
	/**
	 * Sends the command with a line end over the shell input and waits on the shell output; the
	 * field colLogger is the logger passed to readUntil.
	 */
	private boolean executeCommandForSSH(String cmd, StringBuffer buf, ArrayList<String> patterns, ArrayList<String> matches, long timeout, Logger colLogger1) throws IOException {
		log.info("Executing command : " + cmd);
		sshIn.print(cmd + "\n");
		sshIn.flush();
		return readUntil(sshSess.getStdout(), sshIn, buf, patterns, matches, timeout, colLogger);
	}

	/**
	 * Sends the command with println over the Telnet writer and waits on the Telnet input; the
	 * field colLogger is the logger passed to readUntil.
	 */
	private boolean executeCommandForTelnet(String cmd, StringBuffer buf, ArrayList<String> patterns, ArrayList<String> matches, long timeout, Logger colLogger1) throws IOException {
		log.info("Executing command : " + cmd);
		outPw.println(cmd);
		outPw.flush();
		return readUntil(in, out, buf, patterns, matches, timeout, colLogger);
	}

	/**
	 * Sends "<command> <unit>", for example "show switch 2", over Telnet; it returns true when the
	 * read succeeds without any match, and false on a timeout, an invalid-command reply or an
	 * exception.
	 */
	private boolean ExecutesubCmdsOfShowSwitch(int unitNo, ArrayList<String> patterns, long timeout,String commnd) {
		ArrayList<String> matches = new ArrayList<String>();
		boolean status = false;
		try {
			matches.clear();
			String cmd = commnd + " " + unitNo;
			writeOutput("-Performing cmd - " + cmd);					
			outPw.println(cmd);
			outPw.flush();
			StringBuffer buf = new StringBuffer();
			status = readUntil(in, out, buf, patterns, matches, timeout, colLogger);
			if (!status) {
				writeWarningOutput("Sub cmds of show switch "+ unitNo + " timed out");
				log.warn("Sub cmds of show switch "+ unitNo + " timed out");
				return status;
			}
			if (matches.size() > 0) {
				if (matches.get(0).equals(invalidCmdMesg)) {
					writeWarningOutput("Command " + cmd + " failed.");
					log.warn("Command " + cmd + " failed.");
					return false;
				} else {
					writeOutput("-Command " + cmd + " completed.");
					log.info("-Command " + cmd + " completed.");
					return status;
				} 
			}
			return true;
		} catch (Exception ex) {
			writeErrorOutput("Exception thrown during switch collection "+ ex.getMessage());
			log.error("Exception thrown during switch collection "+ ex.getMessage());
			return false;
		}
	}
	
	 /**
	  * SSH form of the per-unit command; the shell's stdin is passed to readUntil as its output
	  * stream.
	  */
	 private boolean ExecutesubCmdsOfShowSwitchForSSH(int unitNo, ArrayList<String> patterns, long timeout,String commnd) {
         ArrayList<String> matches = new ArrayList<String>();
         boolean status = false;
         try {
                 matches.clear();
                 String cmd = commnd + " " + unitNo;
		writeOutput("-Performing cmd - " + cmd);
		log.info("-Performing cmd - " + cmd);
                 
                 sshIn.println(cmd);

                 sshIn.flush();
                 StringBuffer buf = new StringBuffer();
                 status = readUntil(sshSess.getStdout(), sshSess.getStdin(), buf, patterns, matches, timeout,
                                 colLogger);
                 
                 if (!status) {
					writeWarningOutput("Sub cmds of show switch " + unitNo + " timed out");
                         log.warn("Sub cmds of show switch " + unitNo + " timed out");
                         return status;
                 }
                 if (matches.size() > 0) {
                         if (matches.get(0).equals(invalidCmdMesg)) {
					writeWarningOutput("Command " + cmd + " failed.");
					log.warn("Command " + cmd + " failed.");
					return false;
                         } else {
					writeOutput("-Command " + cmd + " completed.");
					log.info("-Command " + cmd + " completed.");
					return status;
                         }
                 }
                 return true;
         } catch (Exception ex) {
			writeErrorOutput("Exception thrown during switch collection "+ ex.getMessage());
			log.error("Exception thrown during switch collection "+ ex.getMessage());
			return false;
         }
 }
	/**
	 * Sends the username and routes on the next prompt to the password, logged-in, standby or exec
	 * step; if no username is set, it returns false without sending anything.
	 */
	private boolean continueWithUsernameOnwards(ArrayList matches, ArrayList patterns, Logger logger,
			StringBuffer bufContent) throws IOException {
		boolean status = false;
		matches.clear();
		if (null != username && !username.isEmpty()) {
		outPw.println(username);
		outPw.flush();
		
		// The new buffer replaces only this local parameter; the caller's buffer does not receive
		// the later output.
		bufContent = new StringBuffer();
		status = readUntil(in , out, bufContent, patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, logger);
		if (status) {
				if (matches.contains(promptPassword)) {
					log.info("Found the password pattern: [" + promptPassword + " ]");
					status = continueWithPasswordOnwards(matches, patterns, logger, bufContent);
				} else if (matches.contains(promptLoggedin)) {
					log.info("The switch is not in exec mode");
					status = continueWithLoggedInOnwards(matches, patterns, logger, bufContent);
				} else if (!promptStandByUnit.isEmpty() && bufContent.toString().contains(promptStandByUnit)) {
					log.info("The switch is in standby mode");
					status = continueWithStandbyOnwards(patterns, matches, logger, bufContent);
				} else if (bufContent.toString().contains(promptExecModeLoggedin)) {
					log.info("The switch is in exec mode");
					status = true;
				} else {
					status = false;
				}
				return status;
				}
		log.info("Error occurred after the username is provided");
		return false;
		} else {
			writeOutput("Username is required for validation/collection to succeed");
			log.info("Username is required for validation/collection to succeed");
			return status;
				}
			}
	/**
	 * Sends the password, or a blank line when none is set so an account with an empty password
	 * can still log on, and then routes to the logged-in, standby or exec step.
	 */
	private boolean continueWithPasswordOnwards(ArrayList matches, ArrayList patterns, Logger logger,
			StringBuffer bufContent) throws IOException {
		boolean status = false;
		matches.clear();
		if (null != password && !password.isEmpty()) {
			outPw.println(password);
			outPw.flush();
		} else {
			writeOutput("No Password is provided. Checking if the user has set empty password.");
			log.info("No Password is provided. Checking if the user has set empty password.");
			// println("\n") sends two line ends.
			outPw.println("\n");
			outPw.flush();
		}
		
		bufContent = new StringBuffer();
		status = readUntil(in, out, bufContent, patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, logger);
		if (status) {
			if (matches.contains(promptLoggedin)) {
				log.info("The switch is not in exec mode");
				status = continueWithLoggedInOnwards(matches, patterns, logger, bufContent);
			} else if (!promptStandByUnit.isEmpty() && bufContent.toString().contains(promptStandByUnit)) {
				log.info("The switch is in standby mode");
				status = continueWithStandbyOnwards(patterns, matches, logger, bufContent);
			} else if (bufContent.toString().contains(promptExecModeLoggedin)) {
				log.info("The switch is in exec mode");
				status = true;
			} else {
				status = false;
			}
			return status;
		}
		log.error("Error occurred after providing the password");
		return false;
	}
	/**
	 * Sends exec.mode.cmd1 and, if exec mode is still not reached, the enable command from
	 * exec.mode.cmd, answering a password prompt with enablePassword or a blank line. It ends in
	 * exec mode, in the standby step or with false.
	 */
	private boolean continueWithLoggedInOnwards(ArrayList matches, ArrayList patterns, Logger logger,
	StringBuffer bufContent) throws  IOException {
		boolean status = false;
		patterns.clear();
		patterns.add(promptExecModeLoggedin);
		patterns.add(promptLoggedin);
		String cmshMode =  props.getProperty(ethernetSwitchType+".exec.mode.cmd1");
		executeCommand(cmshMode);
		outPw.print("\n");
		outPw.flush();
		status = readUntil(in, out, bufContent, patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, logger);
		if (!matches.contains(promptExecModeLoggedin)) {
			String enableCmd = props.getProperty(ethernetSwitchType+".exec.mode.cmd");
			matches.clear();
			// Username and password prompts are added so a credential request after the enable
			// command is recognised.
			patterns.addAll(promptUserNameList);
			patterns.add(promptPassword);
			// Without an enable command, the result is that of the read after exec.mode.cmd1.
			if (null == enableCmd) {
				return status;
			} else {
				executeCommand(enableCmd);
				bufContent = new StringBuffer();
				status = readUntil(in, out, bufContent, patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, logger);
				if (!status) {
					log.error("Error occurred after providing the enable command");
					return false;
				}
				if (matches.contains(promptPassword)) {
					if (null != enablePassword && !enablePassword.isEmpty()) {
						outPw.println(enablePassword);
						outPw.flush();
					} else {
						writeOutput("No enablePassword is provided. Checking if the user has set empty enablePassword.");
						log.info("No enablePassword is provided. Checking if the user has set empty enablePassword.");
						outPw.println("\n");
						outPw.flush();
					}
					matches.clear();
					bufContent = new StringBuffer();
	
					status = readUntil(in, out, bufContent, patterns, matches, MIN_TIMEOUT_IN_MILLISECONDS, logger);
					if (!status) {
						log.error("Error occurred after providing the enable password");	
						return false;
					}
					if (!promptStandByUnit.isEmpty() && bufContent.toString().contains(promptStandByUnit)) {
						log.info("The switch is in standby mode");
						status = continueWithStandbyOnwards(patterns, matches, logger, bufContent);
					} else if (bufContent.toString().contains(promptExecModeLoggedin)) {
						log.info("The switch is in exec mode");
						status = true;
					} else {
						status = false;
					}
				} else if (matches.contains(promptLoggedin)) {
					log.info("The switch is still not in exec mode.");
					status = false;
				}
			}
		}
		return status;	
	}
	
	/**
	 * On a standby unit, sends the "<key>.prompt.telnet.stack" command and answers the username or
	 * password prompt that follows; any exception is logged and returns false.
	 */
	public boolean continueWithStandbyOnwards(ArrayList patterns, ArrayList matches, Logger logger, StringBuffer bufContent)
	 {
		boolean status = false;
		long time = MIN_TIMEOUT_IN_MILLISECONDS;
		try {
			log.info("Executing the peer telnet stack unit command");
			executeCommand(props.getProperty(ethernetSwitchType+".prompt.telnet.stack"));
			status = readUntil(in , out, bufContent, patterns, matches, time, logger);
			if (isTargetFoundInSource(  matches , promptUserNameList)) {
				log.info("Found Username pattern: [ " + matches.get(0) + " ]");
				status = continueWithUsernameOnwards(matches, patterns, logger, bufContent);
			} else if (matches.contains(promptPassword)) {
				log.info("Found Password pattern: [" + promptPassword + " ]");
				status = continueWithPasswordOnwards(matches, patterns, logger, bufContent);
			}
		} catch (Exception exContinueStandby) {
			log.error("Exception caught in continueWithStandbyOnwards" + exContinueStandby.getMessage());
		}
			return status;
	}
	
	/**
	 * Needs outPw, so it works only after logonUsingTelnet has connected.
	 */
	public void executeCommand(String command) {
		outPw.println(command);
		outPw.flush();
	}

	/**
	 * Each line part that starts at "#" and holds a "-CONNECT:", "-DISCONNECT:" or "-REJECT:"
	 * notice ending in "for user <name>" is cut back to "#"; for example "sw1#LOG-CONNECT: session
	 * opened for user u1 on vty" becomes "sw1#".
	 */
	private String deleteUnwantedText(String content){
		return content.replaceAll(UNWANTED_TEXT_REGEX, "#");
	}

	/**
	 * Builds the device description used by the new bridge path from the type-check output. A
	 * model already known in devResult is reused; otherwise it is parsed, and a "Stacked" entry in
	 * the result marks a stacked unit and is removed before index 0 is taken as the model.
	 */
	private void loadDeviceInfo(StringBuffer cmdOutPut) {		
		writeOutput("Loading device info for PowerConnect switch...");
		log.info("Loading device info for PowerConnect switch...");
		loadDeviceInfo = new LoadDeviceInfo(devResult);
		String model = new String();
		DeviceInfo.ManagementStatus mgmtStatus = DeviceInfo.ManagementStatus.NonStacked;
		ArrayList<String> matches = new ArrayList<String>();
		if(devResult.getDeviceInfo() !=null){
			model = devResult.getDeviceInfo().getModel();
		}
		if(model.equals("")){
			matches = loadDeviceInfo.findModel(cmdOutPut.toString());
		}
		if (matches.size() > 0) {
			if (matches.contains("Stacked")) {
				matches.remove("Stacked");
				mgmtStatus = DeviceInfo.ManagementStatus.Stacked;
			}
			model = matches.get(0);
			writeOutput("PowerConnect switch model found: " + model);
		}		
		// Without a model, code 150 is set and no device description or session is stored,
		// although the loadDeviceInfo field is already set.
		if (model.equals("")) {
			writeWarningOutput("PowerConnect switch model type not found.");
			log.warn("PowerConnect switch model type not found.");
			devResult.setReturnCode(150);			
			return;
		}	
		ldeviceInfo = loadDeviceInfo.setDeviceInfo(activeProtocol, DeviceInfo.DeviceType.SWITCH, "PowerConnect", model, hostname, username, password, enablePassword, mgmtStatus);
		deviceInfo = loadDeviceInfo.getDeviceInfo();
		// The SSH session is preferred whenever one was opened; otherwise the Telnet client is
		// used.
		if (sshSess != null) {
			session = sshSess;
		} else {
			session = tc;
		}
	}
	
	private Object getActiveSession(){
		return session;	
	}
	
	/**
	 * Loggers are released before the network handles, and each close ignores its own errors so
	 * the rest still run.
	 */
	private void closeConnectionsAndFileHandlers() {
		closeDefaultLoggerHandler();		
		if (colLogger != null) {
			Handler[] handlers = colLogger.getHandlers();
			if (handlers != null) {
				for (Handler h : handlers) {
					try {
						h.close();
					} catch (SecurityException se) {
						/*IGNORE THIS*/
					} finally {
						// The handler is removed in finally, so it is detached even when close
						// throws SecurityException.
						colLogger.removeHandler(h);
					}
				}
			}
		}
		if (tc != null && tc.isConnected()) {				
			try{
				tc.disconnect();
			}catch(Exception ex){/*IGNORE THIS*/}
		}
		if (sshIn != null) {		
			try{
				sshIn.close();
			}catch(Exception ex){/*IGNORE THIS*/}
		}
		
		if (sshSess != null) {				
			try{
				sshSess.close();
			}catch(Exception ex){/*IGNORE THIS*/}
		}
		
		if (sshConn != null) {				
			try{
				sshConn.close();
			}catch(Exception ex){/*IGNORE THIS*/}
		}
	}

	/**
	 * Runs when a collection is cancelled: it saves the buffer, closes everything and writes the
	 * same header as doCollect's finally block.
	 */
	@Override
	public void cleanUpCollection() {
		writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");
		if (cbOut != null) {
			try {
				cbOut.commit(true);
			} catch (IOException ioe) {
				writeErrorOutput("Exception while saving the file backed buffer "+ ioe.getMessage());
				log.error("Exception while saving the file backed buffer "+ ioe.getMessage());
			}
		}
		closeConnectionsAndFileHandlers();
		try {
			String SubType = "";
			File fileObj = new File(colFileName);
			// Unlike doCollect, the header is written without checking whether this run held the
			// registration.
			if ((getContents(fileObj)) != null && !(getContents(fileObj).equals(""))) {
				String fileContent = "Lasso_Device_IP_Address:"+ INetAddressUtil.findIpAddressFromHostName(hostname)+ "\r\n";
				if (ldevice.getSubType().equalsIgnoreCase("PowerConnect")
						&& powerConnectType.equalsIgnoreCase("PowerConnect")) {
					SubType = ldevice.getSubType() + " Ethernet";
					fileContent = fileContent + "Lasso_Device_Type:"+ ldevice.getDeviceType() + "_" + SubType + "\r\n\r\n";
				} else if ((ldevice.getSubType().equalsIgnoreCase("PowerConnect")|| 
						ldevice.getSubType().equalsIgnoreCase("Brocade Ethernet")) && 
						powerConnectType.equalsIgnoreCase("Brocade 8000")) 
				{
					SubType = ldevice.getSubType() + " B-Series";
					fileContent = fileContent + "Lasso_Device_Type:"+ ldevice.getDeviceType() + "_" + SubType + "\r\n\r\n";
				}else if(ldevice.getSubType().equalsIgnoreCase("PowerConnect") && 
						powerConnectType.equalsIgnoreCase("M8428-k")){
					SubType = ldevice.getSubType() + " M8428-k";
					fileContent = fileContent + "Lasso_Device_Type:"+ ldevice.getDeviceType() + "_" + SubType + "\r\n\r\n";
				}else {
					fileContent = fileContent + "Lasso_Device_Type:"+ ldevice.getDeviceType() + "_" + ldevice.getSubType() + "\r\n\r\n";
				}
				fileContent = fileContent + getContents(fileObj);
				if (ethernetSwitchType.equalsIgnoreCase("PowerConnect")) {
					fileContent = deleteUnwantedText(fileContent);
				}
				setContents(fileObj, fileContent);

			}
		} catch (Exception ex) {
			writeErrorOutput("Exception while saving the Device IP Address "
					+ ex.getMessage());
		}
		// The host registration is released in every case.
		CollectionSessionManager.getInstance().purgeHostFromSession(hostname, ethernetSwitchType);
	}
}
