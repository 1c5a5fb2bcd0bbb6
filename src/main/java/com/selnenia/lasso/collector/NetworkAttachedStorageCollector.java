package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.connectionmgr.SSHConnectionMgr;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoStorageArray;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.HostReachability;
import com.selnenia.util.LassoFTP;
import com.selnenia.util.LassoMatchUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.net.ftp.FTPClient;

public class NetworkAttachedStorageCollector extends BaseCollector {
	
	private static final long ONE_MIN = 60000;
	private static final String CLI_USERNAME = "cli";
	private static String PROPSFILE = "NAS.properties";
	private volatile SSHConnectionMgr connMgr = null;
	private static final LassoLogger log = new LassoLogger(NetworkAttachedStorageCollector.class);
	private boolean isVersion3 = false;	
	private String usernamePrompt = "";
	private String passwordPrompt = "";
	private String promptLoggedIn = "";
	private long validationTimeout = ONE_MIN;
	private volatile long defautCollectionTimeout = 30 * ONE_MIN;
	private volatile boolean found = false;
	private int portNo;

	/**
	 * @param saDevice - Holds Storage Array Information
	 * @param lcred - Holds credentials to access storage array
	 * @param result - Holds result of collection/validation
	 * @param observer - listens to activities performed during collection
	 */
	public NetworkAttachedStorageCollector( LassoStorageArray saDevice, LassoCredential lcred, LassoDeviceResult result,
			LassoDeviceObserver observer) {
		super( saDevice, lcred, result, observer );		
		loadProperties(PROPSFILE);
		populateFromProperties();
	}

	// Populates this collector's members or fields from properties
	protected void populateFromProperties() {
		String verboseMode = props.getProperty("verbose.collection.output");
		if (verboseMode != null && "true".equals(verboseMode.toLowerCase()) ) {
			verboseOutputFlag = true;
		} 

		// Setting the prompts to look for
		usernamePrompt = trimEnclosingCharacters(props.getProperty("nas.prompt.username"), "\"");
		passwordPrompt = trimEnclosingCharacters(props.getProperty("nas.prompt.password"), "\"");
		promptLoggedIn = trimEnclosingCharacters(props.getProperty("nas.prompt.loggedin"),	"\"");
		
		portNo = Integer.parseInt(props.getProperty("nas.ftp.port.listening"));
		// Setting Validation Timeout
		String valTimeout = props.getProperty("nas.validation.timeout.value");
		if (valTimeout != null && !valTimeout.isEmpty()) {
			validationTimeout = Long.parseLong(valTimeout);
		}
	}
	
	/***
	 * This method will copy the corresponding members and field values from the 
	 * DellEquipment or LassoCredential into this class's internal member variables
	 * */
	@Override
	protected void populateMemberValues() {
		this.username = this.lcred.getUserId();
		this.password = this.lcred.getPassword();
		this.hostname = ((LassoStorageArray) this.ldevice).getSpAHostName();
	}

	// Tries to logon and returns the result which is basically
	// pass or fail
	private boolean logonUsingSSH() throws IOException {
		boolean isAuthenticated = false;
		
		//IOException possibility raising as we try to connect to hostname lower layers
		try{			
			log.info("Attempting Connection to " + this.hostname);
			this.connMgr.connect();
		}catch(IOException connExcep){
			log.error("Connection Failed - " + connExcep.getMessage() );
			return false;
		}

		log.info("Connected to the Storage Array " + this.hostname);
		log.info("Validating Authentication ...");
		// Authentication with cli
		isVersion3 = connMgr.getSshConn().authenticateWithNone(CLI_USERNAME);

		if (isVersion3) {
			log.info("FluidFS Version 3 detected");
			isAuthenticated = continueWithValidation();
			if (!isAuthenticated) {
				setReturnCodeAndWriteErrorOutputAndLogInfo(194);
				log.error("Authentication Failed for user " + this.username + NEWLINE
						+ "Please ensure that you have provided CLI credentials");
				return false;
			}
		}else{
			log.info("FluidFS Version 2 detected");
			// Attempt to authenticate the host with credentials
			// passed from Lasso command line
			connMgr.close();
			connMgr = new SSHConnectionMgr(hostname);
			this.connMgr.connect();
			isAuthenticated = this.connMgr.authenticateHost(this.username, this.password);
			
			if (!isAuthenticated) {
				setReturnCodeAndWriteErrorOutputAndLogInfo(199);
				log.error("Authentication Failed for user " + this.username + NEWLINE
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}
		}
		log.info("Credentials validated for user " + this.username);
		return true;
	}

	// For Version 3: interactive login through the username and password prompts
	private boolean continueWithValidation() throws IOException {
		ArrayList<String> patterns = new ArrayList<String>();
		ArrayList<String> matches = new ArrayList<String>();
		StringBuffer buffer = new StringBuffer();
		connMgr.getSession();
		log.info("Session is established");
		patterns.add(usernamePrompt);
		boolean status = readUntil(connMgr.getInputStream(), connMgr.getOutputStream(), buffer,
				patterns, matches, validationTimeout, null);
		if (!status) {
			return status;
		}
		// Trying to fetch FluidFS version
		LassoMatchUtility matchUtil = new LassoMatchUtility();
		String version = matchUtil.getSingleMatch(buffer.toString(), "3\\.\\d+\\.\\d+", 0,Pattern.DOTALL);
		if(!version.isEmpty() ){
			writeOutput("FluidFS Version : " + version);
		}
		// Provide username to ssh connection
		connMgr.printToConsole(this.username);
		patterns.remove(usernamePrompt);
		patterns.add(this.passwordPrompt);
		// Now received patterns has the password prompt
		status = readUntil(connMgr.getInputStream(), connMgr.getOutputStream(), buffer,
				patterns, matches, validationTimeout, null);
		if (!status) {
			return status;
		}
		// Provide password to the ssh connection
		connMgr.printToConsole(this.password);
		patterns.remove(this.passwordPrompt);
		patterns.add(promptLoggedIn);
		// Read buffer to have logged in prompt
		return readUntil(connMgr.getInputStream(), connMgr.getOutputStream(), buffer,
				patterns, matches, validationTimeout, null);
	}
	
	/**
	 * Valiates the credentials and SSH connectivity to the host hostname
	 * @return  true if successfully validated otherwise false.
	 * @throws DellIOException  when unable to connect to the hostname
	 * 
	 * */
	@Override
	public boolean validate() throws DellIOException {
		boolean status = false;
		try {
			status = logon();			
		} catch (Exception e) {
			setReturnCodeAndWriteErrorOutputAndLogInfo(199);
			log.error("Error Occured in validate method: " + e.getMessage());
			return false;
		} finally {
			if(connMgr!= null){
				connMgr.close();
			}
			closeDefaultLoggerHandler();
		}
		return status;
	}

	/**
	 * Method to login into NAS appliance
	 * @return true if later is properly login with provided credentials
	 * @throws IOException
	 * @throws SocketException
	 * @throws DellIOException
	 */
	private boolean logon() throws IOException, SocketException, DellIOException {
		boolean status = false;
		FTPClient fClient = null;
		boolean ftpStatus = false;
		
		if (HostReachability.isSSHEnabled(this.hostname)) {
			//Log if host reachable through both ssh & ftp
			writeOutput("Device is reachable through SSH"); 
			if (!this.username.isEmpty()){
				writeOutput("Validating authentication of " + this.hostname +" with: ["+this.username +"]");
			} else	{
				writeOutput("Validating authentication of " + this.hostname);
			}			
			connMgr = new SSHConnectionMgr(this.hostname);
			status = logonUsingSSH();
			if(!status){
				return false;
			}
			fClient = LassoFTP.getFTPClientHandle(this.hostname,portNo);
			//If ftp connection not successful retrun with error
			if(fClient == null){				
				setReturnCodeAndWriteErrorOutputAndLogInfo(187);
				return false;	
			}
			writeOutput("Device is reachable through FTP");
			ftpStatus = LassoFTP.loginFTP(this.username,this.password,fClient);
			if (!ftpStatus) {
				writeOutput("NOTE: Username and Password are case sensitive");
				System.out.println("NOTE: Username and Password are case sensitive");
				setReturnCodeAndWriteErrorOutputAndLogInfo(199);
				return false;
			}
			//Validation is success
			writeOutput("Authentication validation is successful");
		} else {
			setReturnCodeAndWriteErrorOutputAndLogInfo(193);
			return false;
		}
		return status;
	}
	
	/**
	 * To get the IP address in String and convert to byte format
	 * @param deviceOutput
	 * @return ip address of NAS appliance in byte start index
	 */
	public InetAddress getFTPIPAddress(String deviceOutput){		
		InetAddress inetAddress = null;
		String ftpIpAddress = null;
		int tokenCount = 0;
		byte[] inetinByte = new byte[4];
		try{
			Pattern ftpIPPattern = Pattern.compile(props.getProperty("regex.ftp.string"));		
			Matcher matcher = ftpIPPattern.matcher(deviceOutput.toString());
			if(matcher.find()){
				ftpIpAddress = matcher.group().toString();
				Pattern ipPattern = Pattern.compile(props.getProperty("regex.ftp.ipaddress"));
				Matcher matchIp = ipPattern.matcher(ftpIpAddress);
				if(matchIp.find()){
					ftpIpAddress =matchIp.group().toString();
				}			
			}
			
			StringTokenizer stoken = new StringTokenizer(ftpIpAddress,".");
			while(stoken != null && stoken.hasMoreTokens()){
				inetinByte[tokenCount] = new Integer(Integer.parseInt(stoken.nextToken().toString())).byteValue();
				tokenCount++;
			}
			inetAddress = InetAddress.getByAddress(inetinByte);
		}catch(UnknownHostException unknowHostException){
			writeErrorOutput(unknowHostException.getMessage());
		}
		return inetAddress;
	}
	
	/**
	 * Method to retrieve the log files from NAS FTP client to current directory
	 * @param ipAddress
	 * @param port
	 * @param lcred
	 * @param resultDirectory
	 * @return true if diagnost file retrive successfully
	 */
	public boolean retrieveNASCollection(InetAddress ipAddress,int port,LassoCredential lcred, String resultDirectory){
		try {
			writeOutput ("Trying to retrieve diagnostic files");
			log.info ("Trying to retrieve diagnostic files");
			if (!LassoFTP.getNASFTPFile(ipAddress,port,lcred,resultDirectory,
					Integer.parseInt(props.getProperty("nas.ftp.connection.timeout")),
					isVersion3)){
				//error logging is being performed in the LassoFTP class while raising 
				return false;
			}
			writeOutput (("Diagnostic files retrieved successfully"));
			log.info ("Diagnostic files retrieved successfully");
			return true;
		} catch (DellIOException dio){
			log.error ("Exception occured while retrieving the Diagnostics file", dio);
			return false;	
		}
	}
		
	/**
	 * Method should perform the complete the NAS device collection process
	 */
	@Override
	public boolean doCollect() throws DellIOException{
		boolean retreived = false;
		ArrayList<String> pattern = new ArrayList <String>();
		ArrayList<String> matches = new ArrayList<String>();
		boolean registered = false;
		StringBuffer buf = new StringBuffer();
		boolean status = false;
		try{
			status = logon();
			if(!status){
				return false;
			}
			registered = CollectionSessionManager.getInstance().registerHostCollection(
					this.hostname, this.ldevice.getSubType());
			if (!registered) {
				devResult.setReturnCode(109);
				writeErrorOutput("109: Another collection process may already be running on the host! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.error("109: Another collection process may already be running on the host! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}
			String nasCollectCmd = "";
			if(isVersion3){
				nasCollectCmd = props.getProperty("nas.fluidfsv3.cmd");
			}else{
				nasCollectCmd = props.getProperty("nas.fluidfsv2.cmd");
			}
						
			// Reports the result location for this host
			writeOutput(this.devResult.getResultDir() + File.separator + this.hostname);
					
			//This segment of the code will be applicable for version 2 only
			if(!isVersion3){
				//ssh connection is obtained
				connMgr.getSession();
				//Builds pattern to be checked while logging in
				pattern.add(promptLoggedIn);
				//Now reads from the interactive console
				found = readUntil(connMgr.getInputStream(), pattern, matches, ONE_MIN); 
				//Checks if prompt checked above is found out with in respective timeframe
				if (!found) {
					devResult.setReturnCode(420);
					writeErrorOutput("Login Prompt not found");
					log.info("Login Prompt not found");
					return false;
				}
			}
			
			pattern.clear();
			matches.clear();
			//Tests if the cancel is done or not
			if (this.cancelled){
				return true;
			}
			
			//Once we found the prompt, so that we can start executing the commands
			//The timeout value read from the property file is used for the collection.
			String val = props.getProperty("nas.collection.timeout.value");
			if(!"".equals(val) && null != val){
				defautCollectionTimeout = Long.parseLong(val);
			}
			
			this.writeVerboseOutput("Started Collection - Executing Command " + nasCollectCmd);
			log.info("Started Collection - Executing Command " + nasCollectCmd);
			
			writeOutput("Please wait until the collection completes." +
					"This may take few minutes...");
			log.info("Please wait until the collection completes." +
					"This may take few minutes...");
			
			connMgr.executeCommand(nasCollectCmd);
			
			if (isVersion3){
				Thread diagMonitor = new Thread (new DiagnosticsMonitorThread());
				diagMonitor.start();
				diagMonitor.join();
			} else {
				pattern.clear(); 
				pattern.add(props.getProperty("nas.pattern.output"));
				found = readUntil(connMgr.getInputStream(), buf, pattern, matches, 
						defautCollectionTimeout, null);
			}
			
			if(!found){
				devResult.setReturnCode(417);
				writeErrorOutput("417 :Collection timed out!. Failed to execute collection command:  " + nasCollectCmd + "\n" + 
						"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.error("417 :Collection timed out!. Failed to execute collection command:  " + nasCollectCmd + "\n" + 
						"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}
			writeOutput("output file creation done");
			log.info("output file creation done");
			
			//Now we are going to issue ftp commands and fetch the NAS files
			//InetAddress and Integer values used to fetch FTP file			
			InetAddress ftpIpAddress = null;
			if (isVersion3){
				ftpIpAddress = InetAddress.getByName(this.hostname);
			} else {
				ftpIpAddress = getFTPIPAddress(buf.toString());
			}
			retreived = retrieveNASCollection(ftpIpAddress,	portNo ,this.lcred, 
					this.devResult.getResultDir() + File.separator + this.hostname);
			if (retreived){
				return true;
			} else {
				devResult.setReturnCode(422);
				this.writeWarningOutput("Encountered Error/s while retrieving Diagnostic Files." );
				log.warn("Encountered Error/s while retrieving Diagnostic Files." );
				return false;
			}
		}catch(UnknownHostException uexp){
			writeErrorOutput(uexp.getMessage());
			devResult.setReturnCode(909);
			throw new DellIOException(uexp.getMessage());
		}catch (IOException ioe) {
			writeErrorOutput("Exception: " + ioe.getMessage());
			log.error("Exception: " + ioe.getMessage());
			throw new DellIOException(ioe.getMessage());			
		}catch(Exception e){
			writeErrorOutput("Exception: " + e.getMessage());
			log.error("Exception: " + e.getMessage());
			throw new DellIOException(e.getMessage());	
		}finally{
			if (registered){
				CollectionSessionManager.getInstance().purgeHostFromSession(
						this.hostname, this.ldevice.getSubType());
			}
			if(connMgr!= null){
				connMgr.close();
			}
			closeDefaultLoggerHandler();
		}
	}
	
	/**
	 * Informs when a collection was cancelled. It will clean up all rotuines initialized for a collection.
	 */
	@Override
	public void cleanUpCollection() {
		this.writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");
		CollectionSessionManager.getInstance().purgeHostFromSession(
				this.hostname, this.ldevice.getSubType());
		if (null != connMgr){
			connMgr.close();
		}
		closeDefaultLoggerHandler();
	}
	
	// Started As independent thread for diagnostics monitoring
	class DiagnosticsMonitorThread implements Runnable {
		private final LassoLogger logger = new LassoLogger(
				DiagnosticsMonitorThread.class);
		@Override
		public void run() {
			long starttime = System.currentTimeMillis();
			
			String diagStatusCmd = props.getProperty("nas.fluidfsv3.diag.status.cmd");
			String pattern = props.getProperty("nas.fluidfsv3.pattern.cmd.completed");
			
			try {
				while (!found && ((System.currentTimeMillis() - starttime) < defautCollectionTimeout)) {
					Thread.sleep(ONE_MIN);
					connMgr.executeCommand(diagStatusCmd);
					
					found = readUntilForNASDevice(connMgr.getInputStream(),pattern);
				}
			} catch (IOException e) {
				this.logger.error("Error while checking the status of the Diagnostics command");
			} catch (InterruptedException e) {
				this.logger.error("Sleeping thread interrupted");
			}			
		}
		
		// Reads whatever is currently available and checks it for the pattern
		private boolean readUntilForNASDevice(InputStream in, String pattern) 
		throws IOException{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int length = 0;
			if(in.available() > 0) {
				length = in.available();
				byte[] bytes = new byte[length];
				in.read(bytes, 0, length);
				baos.write(bytes);
				String chunk = baos.toString();
				if(chunk.indexOf(pattern) != -1) {
					return true;
				}
			}
			return false;
		}
	}
}
