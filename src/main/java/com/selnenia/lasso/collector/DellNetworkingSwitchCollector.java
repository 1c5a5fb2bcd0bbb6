/*
 * Checks a switch's credentials over SSH or Telnet, logs into privileged exec mode and detects the
 * switch family, then hands the real collection to EthernetSwitchCollector. The constructor loads
 * prompts, type-check commands and vendor strings, and validate then tests reachability and tries
 * SSH before Telnet. The prompt ending in '#' that is captured at logon is stored in loginPrompt,
 * and readOutput later uses it to know when a command's output has ended. Type commands run one at
 * a time until ethernetSwitchType is non-empty, and that value is mapped to a stored type on the
 * switch entity. Connections are closed and the log file is renamed in validate's finally block.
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
import java.util.List;

public class DellNetworkingSwitchCollector extends BaseCollector{
	private static final LassoLogger log = new LassoLogger(DellNetworkingSwitchCollector.class);
	private TelnetConnectionMgr telnetConnMgr;
	private InputStream telnetInputStream = null;
	private SSHConnectionMgr sshConnMgr;
	private static final String PROPSFILE = "ESC.properties";
	private static final String DISABLE_PAGING = "terminal length 0";
	private List<String> typeCheckCommands = new ArrayList<String>();
	private ArrayList<String> promptUserNameList = new ArrayList<String>();
	private String promptPassword, promptLoggedin, promptExecModeLoggedin;
	/**
	 * Stays empty until a type command's output contains a known vendor string; a non-empty value
	 * stops further type commands, and an empty value at the end makes validation fail.
	 */
	private String ethernetSwitchType = "";
	/**
	 * Set only after logon succeeds, to the text before and including '#' (for example
	 * "switch1#"); readOutput treats its appearance as the end of a command's output.
	 */
	private String loginPrompt = "";
	private LassoEthernetSwitch ethernetSwitchData = null;
	private BaseCollector collector = null;	
	private LassoMatchUtility matchUtility = new LassoMatchUtility();
	/**
	 * Order matters because matchSwitchType returns the first hit: output containing "Dell
	 * Networking N3048" matches "Dell Networking N" before the shorter "Dell Networking" is tried.
	 */
	private List<String> switchTypePatterns = new ArrayList<String>();

	public DellNetworkingSwitchCollector(LassoEthernetSwitch ethernetSwitch, LassoCredential deviceCredential,
			LassoDeviceResult result, LassoDeviceObserver observer) {
		super(ethernetSwitch, deviceCredential, result, observer);
		this.ethernetSwitchData = ethernetSwitch;
		// Properties must be loaded before populateFromProperties reads props.
		super.loadProperties(PROPSFILE);
		populateFromProperties();
		loadSwitchTypePatternsList();
    }

	private void loadSwitchTypePatternsList() {	
		switchTypePatterns.add("Dell Networking N");
		switchTypePatterns.add("Dell Networking");
		switchTypePatterns.add("Force10");
		switchTypePatterns.add("PowerConnect");
		switchTypePatterns.add("M8428-k");		
	}

	private void populateFromProperties() {
		// cmd2 is added before cmd1, so it is tried first; findSwitchType skips cmd1 if cmd2
		// already identified the type.
		typeCheckCommands.add(props.getProperty("switch.typecheck.cmd2"));
		typeCheckCommands.add(props.getProperty("switch.typecheck.cmd1"));
		
		promptUserNameList = getValuesFromProperties("switch.typecheck.username");
		promptPassword =trimEnclosingCharacters(props.getProperty("switch.typecheck.password"), "\"");
		promptLoggedin = trimEnclosingCharacters(props.getProperty("switch.typecheck.loggedin"), "\"");
		promptExecModeLoggedin = trimEnclosingCharacters(props.getProperty("switch.typecheck.exec.mode.loggedin"), "\"");
	}
	
	/**
	 * Reads numbered keys starting at 1 and stops at the first missing index. With username1 and
	 * username2 set but not username3, it returns two values; a gap hides any later keys. Each
	 * value has its enclosing double quotes removed.
	 */
	private ArrayList<String> getValuesFromProperties(String propKey) {
		ArrayList<String> cmdList = new ArrayList<String>();
		int idx = 1;
		while (props.getProperty(propKey+idx) != null) {
			cmdList.add(trimEnclosingCharacters(props.getProperty(propKey+idx), "\""));
			idx++;
		}
		return cmdList;
	}

	@Override
	protected void populateMemberValues() {
		// validate depends on these values; a null username makes its isEmpty call throw, which
		// its catch turns into return code 199.
		hostname =  ldevice.getHostName();
		username = lcred.getUserId();
		password = lcred.getPassword();
		enablePassword = lcred.getEnablePassword();
	}

	@Override
	public boolean validate() throws DellIOException {		
		try{
			if(!username.isEmpty()){
				writeOutput("Validating authentication of "+hostname+" with"+(": [")+username+"]");
  		}else{
  		  writeOutput("Validating authentication of "+hostname);
  		}
		boolean useSSH=false;		
		if(HostReachability.isSSHEnabled(hostname)){
			writeOutput("Device is reachable through SSH");
			useSSH=true;
		}
		boolean useTelnet=false;
		if(HostReachability.isTelnetEnabled(hostname)){
			writeOutput("Device is reachable through Telnet");
			useTelnet=true;			
		}
		if(useSSH || useTelnet){	
			Thread.sleep(3*1000);
			// SSH is preferred. Telnet is tried only when SSH is unreachable or the SSH logon
			// fails.
			if(useSSH && logonUsingSsh()){
				findSwitchType(ConnectionType.SSH);
			}
			else if(useTelnet && logonUsingTelnet()){
				findSwitchType(ConnectionType.Telnet);
			}
			else{
				// Code 199 covers a logon failure on every reachable protocol. Code 198 below is
				// used only when neither port is reachable.
				super.setReturnCodeAndWriteErrorOutputAndLogInfo(199);
  		  return false;
			}
			// A failed or silent type detection still reaches this point, and the empty
			// ethernetSwitchType then makes it return false.
			return determineSwitchTypeAndUpdateDeviceEntity();
		}else{
			super.setReturnCodeAndWriteErrorOutputAndLogInfo(198);
  		return false;
		}
		}catch(Exception ex){
			log.error("Exception in the validate method. " + ex.getMessage()) ;
			super.setReturnCodeAndWriteErrorOutputAndLogInfo(199);
  		return false;		
		}
		finally{
			// This finally block runs on every return path, including success. It closes both
			// managers, closes the logger and renames the output to
			// type_subtype_host_OPERATION.log. The device result gets the log path only if the
			// rename succeeds.
			if( sshConnMgr != null){
				sshConnMgr.close();
			}
			if(telnetConnMgr != null){
				try {
					telnetConnMgr.close();
				} catch (IOException e) {
					log.error("Exception while closing telnet connection: "+e.getMessage());
				}
			} 
			super.closeDefaultLoggerHandler();			  
		    File logFile = new File(
		    		LassoMgr.getInstance().getLassoData().getLogsDir() + File.separator +  ethernetSwitchData.getType()+
		    		"_" + ethernetSwitchData.getSubType()+ "_" + ethernetSwitchData.getHostName()+"_" +
		    		devResult.getOperation().toString().toUpperCase() + ".log");		    
		    boolean renameSuccess = super.outFile.renameTo(logFile);
			if (renameSuccess) {
				devResult.setlogFile(logFile.getAbsolutePath());				
			} else {
				log.debug("Log file "+logFile.getName()+" could not be renamed.");
			}			
		}		
	}

	private boolean determineSwitchTypeAndUpdateDeviceEntity() {
		if(ethernetSwitchType.isEmpty()){
			writeOutput("Failed to identify the switch type");
			super.setReturnCodeAndWriteErrorOutputAndLogInfo(199);
  		return false;
		}else{		
		  // Maps the matched vendor string to the stored type; for example, "M8428-k" and
		  // "PowerConnect" both become "PowerConnect".
		  if(ethernetSwitchType.equals("Dell Networking N")){
				ethernetSwitchData.setEthernetSwitchType("Dell Networking_PowerConnect");
			}else if(ethernetSwitchType.equals("Dell Networking")){
				ethernetSwitchData.setEthernetSwitchType("Dell Networking_Force10");
			}else if(ethernetSwitchType.equals("PowerConnect") || ethernetSwitchType.equals("M8428-k")){
				ethernetSwitchData.setEthernetSwitchType("PowerConnect");
			}else if(ethernetSwitchType.equals("Force10")){
				ethernetSwitchData.setEthernetSwitchType("Force10");
			}
		  LassoCustomerDataController customerDataController = LassoMgr.getInstance().getCustomerDataController();
		  try {
				// A failure to save is only logged, so the method still returns true.
				customerDataController.updateEthernetSwitch(ethernetSwitchData);
				customerDataController.updateValidation();
		  } catch (LassoDataException e) {
				log.error(e.getMessage(), e);
		  }			
		return true;
		}
	}

	private boolean logonUsingSsh() {
		if(establishSSHConnection()){			
			return logonToEnableMode();
		}else{
			return false;
		}		
	}
	
	/**
	 * sshConnMgr is assigned before connect so that validate's finally block can close it even
	 * when connect or authentication fails.
	 */
	private boolean establishSSHConnection(){
		try {			
			writeOutput("Connecting using SSH...");
			sshConnMgr = new SSHConnectionMgr(hostname);
			sshConnMgr.connect();
			writeOutput("Connected to the Switch"+" "+hostname);
			writeOutput("Validating Authentication ...");
			if(sshConnMgr.authenticateHost(username, password)){			
				writeOutput("Credentials validated for user:"+" "+username);
				writeOutput("Authentication is successful");				
        return true;
			}else{
				writeErrorOutput("Authentication Failed for the host:"+" "+hostname);									
        return false;
			}
		} catch (IOException connExcep) {
			writeErrorOutput("Error occured while authenticating with SSH");
			return false;			
		}
	}
	

	/**
	 * Escalates step by step until a '#' prompt appears: first the initial prompt, then "cmsh",
	 * then "enable" with the enable password if asked. The buffer keeps growing across reads, so
	 * each prompt extraction searches the whole transcript so far.
	 */
	private boolean logonToEnableMode() {		
		try{
			writeOutput("Checking if the switch is in execution mode...");
			StringBuffer buffer = new StringBuffer();
			ArrayList<String> patterns = new ArrayList<String>();  
			ArrayList<String> matches = new ArrayList<String>(); 
			// '>' and '#' both end a read; only '#' counts as privileged mode.
			patterns.add(">");
			patterns.add("#");			
			Session sshSess = sshConnMgr.getSession();
			readUntil(sshSess.getStdout(), buffer, patterns, matches, 60000L, null);
			if(matches.contains("#")){
				loginPrompt = matchUtility.getMatch(buffer.toString(), "(\\S+#)", 1);
				writeOutput("Switch is in exec mode and login prompt found is " + loginPrompt);
				return true;
			}else{
				writeOutput("Switch is not in execution mode.");
				writeOutput("logging in to execution mode.");
				sshConnMgr.executeCommand("cmsh");
				// Matches are cleared so that a '>' from the previous read is not mistaken for
				// this read's result.
				matches.clear();
				readUntil(sshSess.getStdout(), buffer, patterns, matches, 60000L, null);	
				if(matches.contains("#")){
					loginPrompt = matchUtility.getMatch(buffer.toString(), "(\\S+#)", 1);
					writeOutput("Switch is in exec mode and login prompt found is " + loginPrompt);
					return true;
				}else{					
					sshConnMgr.executeCommand("enable");	
					matches.clear();
					// After "enable" the switch may ask for a password, so that prompt also ends
					// the read.
					patterns.add("Password:");				
					readUntil(sshSess.getStdout(), buffer, patterns, matches, 60000L, null);
					if(matches.contains("#")){
						loginPrompt = matchUtility.getMatch(buffer.toString(), "(\\S+#)", 1);
						writeOutput("Switch is in exec mode and login prompt found is " + loginPrompt);
						return true;
					}else if(matches.contains("Password:")){
						sshConnMgr.executeCommand(enablePassword);
						readUntil(sshSess.getStdout(), buffer, patterns, matches, 60000L, null);
						if(matches.contains("#")){
							loginPrompt = matchUtility.getMatch(buffer.toString(), "(\\S+#)", 1);
							writeOutput("Switch is in exec mode and login prompt found is " + loginPrompt);
							return true;
						}else{
							writeOutput("Enable password provided is incorrect.");
							return false;
						}
					}else{
						return false;
					}					
				}
			}			
		}
		catch(IOException ioe){
			writeOutput("Exception while logging into enable mode." + ioe.getMessage());
			log.error("Exception while logging into enable mode." + ioe.getMessage(), ioe);
			return false;
		}						
	}	
	
	/**
	 * Paging is disabled first so that long output is not held back by a pager before the prompt
	 * appears. Any exception is logged and swallowed, which leaves ethernetSwitchType empty so
	 * that validation then fails.
	 */
	private void findSwitchType(ConnectionType conType) {
		try {
			log.debug("Inside findswitchtype method of Dell Networking Collector.");
			writeOutput("Detecting the switch type");
			switch(conType){
			case SSH:
				sshConnMgr.executeCommand(DISABLE_PAGING);
				for(String command : typeCheckCommands){
					if(!ethernetSwitchType.isEmpty()){
						return;
					}else{						
						executeTypeCommand(command, ConnectionType.SSH);
					}
				}				
				break;				
			case Telnet:			
				telnetConnMgr.executeCommand(DISABLE_PAGING);
				for(String command : typeCheckCommands){
					if(!ethernetSwitchType.isEmpty()){
						return;
					}else{						
						executeTypeCommand(command, ConnectionType.Telnet);
					}
				}
				break;
			}
		} catch (Exception ex) {
			log.error (ex.getMessage(), ex);
		}		
	}

	
	/**
	 * Waits two seconds after sending the command, then reads until the login prompt or a timeout.
	 * ethernetSwitchType is overwritten on every call, so a non-matching output resets it to
	 * empty. Telnet reads use the stream saved at logon.
	 */
	private void executeTypeCommand(String command, ConnectionType conType) throws IOException {
		
		String cmdOutput = "";
		switch(conType){
		case SSH:
			sshConnMgr.executeCommand(command);
			writeOutput("Command issued: " + command);
			try{
				Thread.sleep(2*1000);
			}catch(InterruptedException ie){
				//do nothing
			}			
			cmdOutput = readOutput(sshConnMgr.getInputStream());
			ethernetSwitchType = matchSwitchType(cmdOutput);			
			break;
		case Telnet:
			telnetConnMgr.executeCommand(command);
			writeOutput("Command issued: " + command);
			try{
				Thread.sleep(2*1000);
			}catch(InterruptedException ie){
				//do nothing
			}			
			cmdOutput = readOutput(telnetInputStream);
			ethernetSwitchType = matchSwitchType(cmdOutput);
			break;
		}
	}

	/**
	 * Case-insensitive substring test against the ordered vendor list; returns "" when nothing
	 * matches.
	 */
	private String matchSwitchType(String cmdOutput) {
		for(String switchPattern:switchTypePatterns){
			if(cmdOutput.toLowerCase().contains(switchPattern.toLowerCase())){
				return switchPattern;				
			}
		}
		return "";
	}

	/**
	 * Polls the stream for up to 60 seconds. It reads whatever bytes are available, or sleeps two
	 * seconds when none are. It stops early once loginPrompt appears in the most recent chunk.
	 * baos holds only the latest chunk, and earlier chunks are moved into outputBuf.
	 */
	private String readOutput(InputStream is) {
		long starttime = System.currentTimeMillis();
		StringBuffer outputBuf = new StringBuffer();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int length = 0;
		try {
			while ((System.currentTimeMillis() - starttime < 60000L)) {
				try {
					if (is.available() > 0) {
						// Moves the previous chunk into the result before baos is replaced by the
						// next read.
						outputBuf.append(baos.toString());
						baos = new ByteArrayOutputStream();
						length = is.available();
						byte[] bytes = new byte[length];
						is.read(bytes);
						baos.write(bytes);
					}else{						
						try{
							Thread.sleep(2*1000);
						}catch(InterruptedException ie){
							log.debug(ie.getMessage());
						}						
					}
				} catch (IOException e) {
					log.debug(e.getMessage(), e);
				}
					String chunk = baos.toString();
					if (chunk == null) {
						continue;
					}					
					// Only the newest chunk is searched, so a prompt that arrives split across two
					// reads is not seen, and the loop runs until the timeout.
					int count = matchUtility.getMatchCount(chunk, loginPrompt);
					if(count >= 1){
						log.debug("Match count of loginPrompt: "+loginPrompt+" is "+count);
						break;
					}					
				} 
			} catch (Exception ex) {
			log.debug(ex.getMessage());			
			}finally{
				// Adds the last chunk, which the loop never moved into outputBuf, including when
				// the prompt caused the break.
				if(baos.size() > 0 && outputBuf != null){
					outputBuf.append(baos.toString());
				}
			}
		return outputBuf.toString();
	}
	
	/**
	 * Waits for a username prompt and sends the username. It then waits for a password or
	 * logged-in prompt and sends the password if asked. Finally it looks for a privileged prompt
	 * and, failing that, escalates through "cmsh" and "enable" as the SSH path does.
	 */
	private boolean logonUsingTelnet(){
		try {
			log.info("Failed using SSH,switching to telnet..");
			writeOutput("Connecting using Telnet...");			
			telnetConnMgr = new TelnetConnectionMgr();
			telnetConnMgr.connect(hostname);
			telnetInputStream = telnetConnMgr.getTelnetInputStream();
			ArrayList<String> patterns = new ArrayList<String>();  
			ArrayList<String> matches = new ArrayList<String>();  
			patterns.addAll(this.promptUserNameList);
			patterns.add(promptLoggedin);
			patterns.add(promptPassword);
			patterns.add("password");
			patterns.add(promptExecModeLoggedin);
			// This first read waits only for the configured username prompts; if none appears, the
			// logon fails.
			boolean status = super.readUntil(telnetInputStream, this.promptUserNameList, matches, 60000L,null);			
			if(!status){
				return false;
			}else{
				if(super.isTargetFoundInSource(matches, this.promptUserNameList)){					
					writeOutput("Found Username pattern: [ "+matches.get(0)+" ]");
					telnetConnMgr.executeCommand(this.username);						
				}
				matches.clear();				
				//if username fails, "password" pattern is found when invalid username is given.
				// Read if login pattern is found
				patterns.removeAll(this.promptUserNameList);
				status = super.readUntil(this.telnetInputStream, patterns, matches, 60000L, null);
				if(!status){
					return false;
				}else{					
					if(matches.contains(this.promptPassword)){
						writeOutput("Found Password pattern: [" + this.promptPassword + " ]");
						telnetConnMgr.executeCommand(this.password);
					}
				}	
				// Username prompts are added back because seeing one again after the password
				// means the login was rejected.
				patterns.clear();
				matches.clear();
            patterns.addAll(this.promptUserNameList);
            patterns.add(this.promptLoggedin);
            patterns.add(this.promptExecModeLoggedin);
        StringBuffer buffer = new StringBuffer();                
        status = super.readUntil(this.telnetInputStream,buffer,patterns,matches,60000L,null);	
						if(status && super.isTargetFoundInSource(matches, this.promptUserNameList)){
							return false;
						}else if(matches.contains("#")){
            	loginPrompt = matchUtility.getMatch(buffer.toString(), "(\\S+#)", 1);
          	  writeOutput("Switch is in exec mode and login prompt found is " + loginPrompt);
          	  return true;
            }else{
            	writeOutput("Switch is not in execution mode.");
				writeOutput("logging in to execution mode.");
				telnetConnMgr.executeCommand("cmsh");
				matches.clear();
				super.readUntil(telnetInputStream, buffer, patterns, matches, 60000L, null);	
				if(matches.contains("#")){
					loginPrompt = matchUtility.getMatch(buffer.toString(), "(\\S+#)", 1);
					writeOutput("Switch is in exec mode and login prompt found is " + loginPrompt);
					return true;
				}else{
					telnetConnMgr.executeCommand("enable");	
					matches.clear();
					// After "enable" the switch may ask for a password, so that prompt also ends
					// the read.
					patterns.add("Password:");				
					super.readUntil(telnetInputStream, buffer, patterns, matches, 60000L, null);							
					if(matches.contains("#")){
						loginPrompt = matchUtility.getMatch(buffer.toString(), "(\\S+#)", 1);
						writeOutput("Switch is in exec mode and login prompt found is " + loginPrompt);
						return true;
					}else if(matches.contains("Password:")){
						telnetConnMgr.executeCommand(enablePassword);							
						super.readUntil(telnetInputStream, buffer, patterns, matches, 60000L, null);
						if(matches.contains("#")){
							loginPrompt = matchUtility.getMatch(buffer.toString(), "(\\S+#)", 1);
							writeOutput("Switch is in exec mode and login prompt found is " + loginPrompt);
							return true;
						}else{
							writeOutput("Enable password provided is incorrect.");
							return false;
						}
					}else{
						return false;
					}					
				}            
            }
				}
		}catch (Exception ex) {
			writeErrorOutput("Error occured while authenticating with Telnet");
			log.error("Error occured while authenticating with Telnet"+ex.getMessage(),ex);
			return false;
    	}
	}
	
	@Override
	public boolean doCollect() throws DellIOException {		
		// validate closes its own connections before returning, so the delegate collector opens
		// its own. The method returns true whether or not validation succeeded.
		boolean validation_status = this.validate();		
		if(validation_status && ethernetSwitchType!=null){
			collector = new EthernetSwitchCollector(this.ethernetSwitchData,this.lcred,this.devResult,this.lobserver);
			// The delegate writes to a separate type_subtype_host_COLLECT.log.
			this.outFile = new File(LassoMgr.getInstance().getLassoData().getLogsDir()+
					File.separator+ethernetSwitchData.getType()+"_"+ethernetSwitchData.getSubType()+"_"+
					this.ethernetSwitchData.getHostName()+"_"+"COLLECT.log");
			collector.setOutput(this.outFile);
			collector.doCollect();
		}
		return true;
	}

	@Override
	public void cleanUpCollection() {
		// Once delegation has started, cleanup is passed to the delegate. Otherwise the collection
		// stopped before delegation, so error 423 is reported and this object's connections and
		// logger are closed.
		if(collector != null){
			collector.cleanUpCollection();
		}
		else{
			writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");		  
			if(sshConnMgr != null){
				sshConnMgr.close();
			}
			if(telnetConnMgr != null){
				try {
					telnetConnMgr.close();
				} catch (IOException e) {
					log.error("Exception while closing telnet connection: "+e.getMessage());
				}
			}
			this.closeDefaultLoggerHandler();
		}
	}	
}
