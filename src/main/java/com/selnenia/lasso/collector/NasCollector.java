/*
 * Runs a remote diagnostic collection on a NAS storage array over SSH and downloads the resulting
 * archives into the device result directory. validate only checks SSH reachability and a password
 * login. doCollect does the same checks, then registers the host with CollectionSessionManager and
 * opens one interactive shell. In that shell it runs the configured commands one after another,
 * each bracketed by exported header and footer markers, and reads their output until the footer
 * appears. It parses file listings and fetches each archive by SCP under a host-prefixed name. The
 * connection, session and input stream are held in fields so that doCollect's finally block or
 * cleanUpCollection can close them, and the cancelled flag is checked between steps.
 */
package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoStorageArray;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.FileUtils;
import com.selnenia.util.HostReachability;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.SCPClient;
import com.trilead.ssh2.Session;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.UnknownHostException;
import java.util.ArrayList;

public class NasCollector extends BaseCollector {

	/**
	 * Properties file loaded in the constructor; most keys read from it are prefixed with the
	 * lower-cased device subtype, e.g. subtype ABC gives abc.cmd1, abc.cmd2, abc.cmd3,
	 * abc.upgrade.string and abc.timeout.value.
	 */
	private static String PROPSFILE = "SAC.properties";

	/**
	 * Compared with the first recorded match after the third command; it is set only for the one
	 * subtype tested in populateFromProperties, so for any other subtype it stays null and that
	 * comparison is false.
	 */
	private String invalidCmdMsg;

	/** The conn is the connection. */
	private Connection conn = null;
	
	/** The sess here for the session of the connection. */
	private Session sess = null;
	
	/** The stdin is the standard input given for the command execution. */
	private PrintStream stdin = null;

	/** The log. */
	private static final LassoLogger log = new LassoLogger(
			NasCollector.class);

	public NasCollector(LassoStorageArray saDevice,
			LassoCredential cred, LassoDeviceResult result,LassoDeviceObserver observer) {
		super(saDevice, cred, result,observer);

		// loadProperties must run first because populateFromProperties reads this.props.
		loadProperties(PROPSFILE);
		populateFromProperties();
	}

	protected void populateFromProperties() {

		// Only the subtype literal tested here gets an invalid-command message; its key is the
		// lower-cased subtype plus .invalid.command.mesg, with surrounding double quotes trimmed
		// off.
		if( ldevice.getSubType().equalsIgnoreCase("Celerra") ) {
			this.invalidCmdMsg = trimEnclosingCharacters(
					this.props.getProperty(ldevice.getSubType().toLowerCase()  +".invalid.command.mesg") , "\"" );
		}

		String verboseMode = this.props.getProperty( "verbose.collection.output" );
		// The flag is set only for a case-insensitive "true"; any other value or a missing key
		// leaves verboseOutputFlag as it was, since nothing here clears it.
		if( verboseMode != null && "true".equals(verboseMode.toLowerCase()) ) {
			verboseOutputFlag = true;
		}

	}

	@Override
	protected void populateMemberValues() {
		username = lcred.getUserId();
		password = lcred.getPassword();
		// The cast requires ldevice to be a LassoStorageArray, otherwise a ClassCastException is
		// thrown; the host used for SSH and SCP comes from getSpAHostName.
		hostname = ((LassoStorageArray) ldevice).getSpAHostName();

	}
	
	/**
	 * Login.
	 *
	 * @param conn the conn
	 * @return true, if successful
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private boolean logon(Connection conn)throws IOException {

		// A connect failure is logged and returned as false rather than thrown, but an IOException
		// from authenticateWithPassword still reaches the caller. The result is true only when
		// both the connect and the password login succeed.
		boolean isAuthenticated = false;
		try {
			log.info("Attempting Connection to " + hostname);
			conn.connect();
		} catch (IOException connExcep) {
			log.error("Connection Failed - " + connExcep.getMessage());
			return false;
		}

		log.info("Connected to the Storage Array " + hostname);
		log.info("Validating Authentication ..."); 
		
		// The SSH library returns false for rejected credentials instead of throwing; callers map
		// false to return code 199 and make no retry.
		isAuthenticated = conn.authenticateWithPassword(username,password);

		if (!isAuthenticated) {
			log.error("Authentication Failed for user "+username
							+ NEWLINE
							+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			return false;
		}
		
		log.info("Credentials validated for user "+username);
		return true;

	}

	@Override
	public boolean validate() throws DellIOException {

		// A local Connection is used, not the conn field, so validation leaves the fields that
		// doCollect and cleanUpCollection rely on untouched.
		Connection conn=null;
		conn = new Connection(hostname);
		boolean status=false;
		try{
			// Reachability is checked before any connect attempt; an unreachable host ends with
			// code 193.
			if(!HostReachability.isSSHEnabled(hostname)) {
				setReturnCodeAndWriteErrorOutputAndLogInfo(193);
				return false;
			}else
				writeOutput("Device is reachable through SSH");
			
			// The user name is shown only when it is non-empty. A null username would throw here
			// and be reported by the catch below as code 199.
			if (!username.isEmpty())
				writeOutput("Validating authentication of "+hostname+" with: ["+username+"]");
			else 
				writeOutput("Validating authentication of "+hostname);

			status= logon(conn);
			if(status)
				writeOutput("Authentication validation is successful");
			else {
				setReturnCodeAndWriteErrorOutputAndLogInfo(199);
				return status;
			}
		}catch(Exception e){
			setReturnCodeAndWriteErrorOutputAndLogInfo(199);
			log.error("Error occured in validate method: "+e.getMessage());
			return false;
		}finally {
			if (conn!=null)
				conn.close();
			closeDefaultLoggerHandler();
		}

		return status;

	}

	@Override
	public boolean doCollect() throws DellIOException {

		boolean status=false;
		boolean found = false;
		// pattern and matches are shared by every readUntil call below and are cleared before each
		// step, so patterns or matches from one command do not carry into the next.
		ArrayList<String> pattern = new ArrayList<String>();
        ArrayList<String> matches = new ArrayList<String>();
        // Records whether this call obtained the host slot, so the finally block releases it only
        // in that case.
        boolean registered = false;

		String storageType = ldevice.getSubType().toLowerCase();
		// Stored in the field, like sess and stdin later, so cleanUpCollection can also close it.
		conn = new Connection(hostname);

		try {
		
			if(!HostReachability.isSSHEnabled(hostname)) {
				setReturnCodeAndWriteErrorOutputAndLogInfo(193);
				return false;
			}else
				writeOutput("Device is reachable through SSH");
			
			if (!username.isEmpty())
				writeOutput("Validating authentication of "+hostname+" with: ["+username+"]");
			else 
				writeOutput("Validating authentication of "+hostname);
						
			status = logon(conn);
			if (!status) {
				setReturnCodeAndWriteErrorOutputAndLogInfo(199);
				return status;
			} writeOutput("Authentication validation is successful");			

	
			/* Create a session to register */
	        registered = CollectionSessionManager.getInstance().registerHostCollection(hostname, ldevice.getSubType());
	        
	        /* Cannot collect. Another collect is already in progress for this host */
	        if (!registered) {
	            // The finally block still runs after this return, but because registered is false
	            // it leaves the entry of the running collection in place.
	            devResult.setReturnCode(109);
	            writeErrorOutput("109: Another collection process may already be running on the host!" +
	                    " Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
	            log.error("109: Another collection process may already be running on the host!" +
	                    " Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
	            return false;
	        }

			String celerraCollectCmd = this.props.getProperty(storageType + ".cmd1");
			// One SCP client on the authenticated connection serves all three downloads below.
			SCPClient scpClient = new SCPClient(conn);

			/* Create a session and a new shell */
			sess = conn.openSession();
			// A single shell with a dumb terminal runs every later command, so variables exported
			// in it stay set for all of them.
			sess.requestPTY("dumb");
			sess.startShell();
			stdin = new PrintStream(sess.getStdin());

			// Check for UPGRADE.
			pattern.clear();
			matches.clear();
			// An empty or null property value falls back to the built-in upgrade phrase.
			String upgradeString = trimEnclosingCharacters(this.props.getProperty(storageType + ".upgrade.string"), "\"");
			if("".equals(upgradeString) || upgradeString == null)
				upgradeString = "upgrade is in progress";

			pattern.add(upgradeString);
			boolean isUpgrade = false;
			// Scans the shell's opening output for up to 4000 ms. A true result means the upgrade
			// phrase appeared, and the run stops with code 315 before any command is sent.
			isUpgrade = readUntil(sess.getStdout(), null, pattern, matches, 4000l, null);
			if(isUpgrade){
				writeOutput("While upgrade of Celerra is in progress, it is not recommended to use Lasso");
				log.info("While upgrade of Celerra is in progress, it is not recommended to use Lasso");
				devResult.setReturnCode(315);
				return false;
			}

			// Set the export variables
			String random = ""+System.currentTimeMillis();
			pattern.clear();
			matches.clear();
			boolean error_Status_Of_Export = false;
			// Any output containing "not" within 4000 ms of an export counts as a failure. Each
			// later export runs only while no failure has been seen, and any failure ends the run
			// with code 313.
			pattern.add("not");

			// Add /nas/bin to the session path
			stdin.print("NAS_DB=/nas && export NAS_DB && PATH=$PATH:$NAS_DB/bin && export PATH\n");
			writeOutput("Trying to include /nas/bin to session path");
			log.info("Trying to include /nas/bin to session path");

			error_Status_Of_Export = readUntil(sess.getStdout(),null,pattern,matches,4000l,null);

			if (!error_Status_Of_Export) {
				//export LASSO_HEADER_MARKER
				stdin.print("export LASSO_HEADER_MARKER=LASSO_HEADER_"+ random + "\n");
				writeOutput("Trying to set Lasso Header");
				log.info("Trying to set Lasso Header");
				error_Status_Of_Export = readUntil(sess.getStdout(),null,pattern,matches,4000l,null);
			}

			if (!error_Status_Of_Export) {
				// export LASSO_FOOTER_MARKER
				stdin.print("export LASSO_FOOTER_MARKER=LASSO_FOOTER_"+ random + "\n");
				writeOutput("Trying to set Lasso Footer");
				log.info("Trying to set Lasso Footer");
				error_Status_Of_Export = readUntil(sess.getStdout(),null,pattern,matches,4000l,null);
			}

			if (error_Status_Of_Export) {
				writeErrorOutput("Export Command not supported");
				log.info("Export Command not supported");
				devResult.setReturnCode(313);
				return false;
			}
			pattern.clear();matches.clear();
			// Cancellation is checked only between steps. Returning true here still runs the
			// finally block, which releases the host and closes the shell.
			if(cancelled)
				return true;			

			String val = this.props.getProperty(storageType + ".timeout.value" );
			// The default wait for each command is 1800000 ms (30 minutes). A non-numeric property
			// makes parseLong throw, and the generic catch turns that into a DellIOException.
			long timeout = 1800000l;
			if( !"".equals(val) && val != null ) timeout = Long.parseLong(val);

			// now trying to collect Collection File
			StringBuffer buf = new StringBuffer();
			found = false;

			writeVerboseOutput("Started Collection - Executing Command " +celerraCollectCmd);
			log.info("Started Collection - Executing Command " +celerraCollectCmd);
			writeOutput("Please wait until the collection completes.This may take few minutes...");
			log.info("Please wait until the collection completes.This may take few minutes...");
			// Because of the && chain, the footer is printed only when the command exits with
			// status 0. A failing command therefore shows up as a 417 timeout after the full wait.
			stdin.print("echo $LASSO_HEADER_MARKER && "+celerraCollectCmd+" && echo $LASSO_FOOTER_MARKER\n");
			pattern.clear();
			pattern.add("LASSO_FOOTER_" + random);
			// Output accumulates in buf until the footer text appears or the timeout passes; a
			// false result is treated as a timeout.
			found = readUntil(sess.getStdout(),buf,pattern,matches,timeout,null);

			if(!found){
				devResult.setReturnCode(417);
				writeErrorOutput("417 :Collection timed out!. Failed to execute celerra collection command:  "+ celerraCollectCmd
						+ "\nPlease see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.error("417 :Collection timed out!. Failed to execute celerra collection command:  "+ celerraCollectCmd
						+ "\nPlease see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}

			String buffer = buf.toString();				
			// The +1 skips the one character after the header, such as a line break. For example,
			// LASSO_HEADER_42 (15 characters) found at index 10 gives begIndex 26, and the text
			// from there up to the footer is the command's log.
			int begIndex = buffer.indexOf("LASSO_HEADER_" + random) + new String("LASSO_HEADER_" + random).length()+1;
			int endIndex = buffer.indexOf("LASSO_FOOTER_" + random);
			String logStr = buffer.substring(begIndex,endIndex);

			writeOutput("**********************************************************");
			writeOutput("Log of "+celerraCollectCmd+" Command Begins");
			writeOutput("**********************************************************");
			writeOutput(logStr);			
			writeOutput("**********************************************************");
			writeOutput("Log of "+celerraCollectCmd+" Command Ends");
			writeOutput("**********************************************************");

			if(cancelled)
				return true;
			
			
			// Retrieve the Zip and copy to local Directory
			String retrieveZipCmd = "ls -t /nas/var/emcsupport/support_materials_*.zip";
			// ls -t lists newest first, so the first usable line below names the most recent
			// archive.
			boolean colFileFound = false;
			String colFileName = null;
			pattern.clear();
			matches.clear();
			buf = new StringBuffer();

			found = false;
			writeVerboseOutput("Executing Command " +retrieveZipCmd);
			log.info("Executing Command " +retrieveZipCmd);
			stdin.print("echo $LASSO_HEADER_MARKER && "+retrieveZipCmd+" && echo $LASSO_FOOTER_MARKER\n");
			pattern.add("LASSO_FOOTER_" + random);
			found = readUntil(sess.getStdout(), buf , pattern, matches, timeout, null);

			if(!found){
				devResult.setReturnCode(417);
				writeErrorOutput("417 : Collection timed out!. Failed to execute retrieveZipCmd collection command:  "+ retrieveZipCmd
						+ "\nPlease see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.error("417 : Collection timed out!. Failed to execute retrieveZipCmd collection command:  "+ retrieveZipCmd
						+ "\nPlease see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}

			String buffer1 = buf.toString();				
			int begIndex1 = buffer1.indexOf("LASSO_HEADER_" + random) + new String("LASSO_HEADER_" + random).length()+1;
			int endIndex1 = buffer1.indexOf("LASSO_FOOTER_" + random);
			String logStr1 = buffer1.substring(begIndex1,endIndex1);

			writeOutput("**********************************************************");
			writeOutput("Log of "+retrieveZipCmd+" Command Begins");
			writeOutput("**********************************************************");
			writeOutput(logStr1);			
			writeOutput("**********************************************************");
			writeOutput("Log of "+retrieveZipCmd+" Command Ends");
			writeOutput("**********************************************************");

			// Splitting a full path on "/" yields an empty first element, so
			// /nas/var/emcsupport/name.zip gives 5 parts with the file name at index 4; lines with
			// fewer parts are skipped.
			String lines[] = logStr1.split("\n");
			for(String line : lines) {
				String linesSub[] = line.split("/");
				if(linesSub != null && linesSub.length > 4) {
					String tempcolFileName = linesSub[4];
					// Keeps the text before the first ".zip" match and adds the extension back,
					// which drops anything trailing, e.g. support_materials_A.zip followed by a
					// carriage return becomes support_materials_A.zip.
					String tempcolFileNamearray[] = tempcolFileName.split(".zip");
					colFileName = tempcolFileNamearray[0]+".zip";
					colFileFound = true;
					break;
				}
			}
			
			if(!colFileFound){
				devResult.setReturnCode(210);
				writeOutput("210: Failed to determine name of collection file to retrieve!"+NEWLINE
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.error("210: Failed to determine name of collection file to retrieve!"+NEWLINE
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}

			// SCP writes the file under its remote name in the result directory (fOrg), and it is
			// then copied to a host-prefixed name (fNew); for example, host h and file a.zip give
			// h-a.zip.
			File fOrg = new File(devResult.getResultDir() +File.separator + colFileName);
			File fNew = new File(devResult.getResultDir() +File.separator + hostname+"-"+colFileName);
			
			//copy file from remote device to logger device
			try{
				writeOutput("Copying the Collection File " + colFileName+" to "+devResult.getResultDir());
				log.info("Copying the Collection File " + colFileName+" to "+devResult.getResultDir());
				scpClient.get("/nas/var/emcsupport/" + colFileName,
						devResult.getResultDir());
				writeOutput(colFileName+" was retrieved successfully.");
				log.info(colFileName+" was retrieved successfully.");
				FileUtils.copyFile(fOrg, fNew);
			}catch(Exception ioe){
				devResult.setReturnCode(206);
				writeErrorOutput("206:  Failed to retrieve remote collection file "+ colFileName +NEWLINE
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.error("206:  Failed to retrieve remote collection file "+ colFileName +NEWLINE
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}finally{
				if(fOrg.exists())
					fOrg.delete();
			}

			if(cancelled)
				return true;
			
			// SPA/SPB collection command execution starts.
			String spCollectCmd = this.props.getProperty(storageType+ ".cmd2");
			pattern.clear();matches.clear();
			buf = new StringBuffer();

			found = false;
			writeVerboseOutput("Executing Command " +spCollectCmd);
			log.info("Executing Command " +spCollectCmd);
			stdin.print("echo $LASSO_HEADER_MARKER && "+spCollectCmd+" && echo $LASSO_FOOTER_MARKER\n");
			pattern.add("LASSO_FOOTER_" + random);

			found = readUntil(sess.getStdout(),buf,pattern,matches,timeout,null);

			if(!found){
				devResult.setReturnCode(417);
				writeErrorOutput("417 : Collection timed out!. Failed to execute spCollect collection command:  "+ spCollectCmd
						+ "\nPlease see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.error("417 : Collection timed out!. Failed to execute spCollect collection command:  "+ spCollectCmd
						+ "\nPlease see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}

			String buffer2 = buf.toString();				
			int begIndex2 = buffer2.indexOf("LASSO_HEADER_" + random) + new String("LASSO_HEADER_" + random).length()+1;
			int endIndex2 = buffer2.indexOf("LASSO_FOOTER_" + random);
			String logStr2 = buffer2.substring(begIndex2,endIndex2);

			writeOutput("**********************************************************");
			writeOutput("Log of "+spCollectCmd+" Command Begins");
			writeOutput("**********************************************************");
			writeOutput(logStr2);			
			writeOutput("**********************************************************");
			writeOutput("Log of "+spCollectCmd+" Command Ends");
			writeOutput("**********************************************************");

			if(cancelled)
				return true;
			
			boolean spaColFileFound = false;
			boolean spbColFileFound = false;
			String spaColFileName = null;
			String spbColFileName = null;

			// Unlike the other steps, this scan uses the whole buffer rather than the text between
			// markers. A line such as "  adding: X_spa_data.zip (deflated 5%)" splits on single
			// spaces into "", "", "adding:", "X_spa_data.zip", and so on, so index 3 holds the
			// name; the loop stops once both an spa and an spb _data.zip name have been seen.
			String[] lines1 = buf.toString().split("\n");
			for(String line : lines1) {
				if(line.indexOf("adding:") != -1) {
					String[] linesSub = line.split(" ");
					if(linesSub != null && linesSub.length > 3) {
						if((linesSub[3].toLowerCase().contains("spa")) && (linesSub[3].toLowerCase().indexOf("_data.zip") != -1)) {
							spaColFileName = linesSub[3].trim();
							spaColFileFound = true;
						} else if((linesSub[3].toLowerCase().contains("spb")) && (linesSub[3].toLowerCase().indexOf("_data.zip") != -1)) {
							spbColFileName = linesSub[3].trim();
							spbColFileFound = true;
						}
						if(spaColFileFound && spbColFileFound)
							break;
					}
				}
			}
			// These names are only reported. The file actually fetched below is the fixed
			// SPCOLLECT.zip.
			if(spaColFileFound)
				writeOutput("SPA Collection FileName : "+spaColFileName+NEWLINE);
			if(spbColFileFound)
				writeOutput("SPB Collection FileName : "+spbColFileName+NEWLINE);

			// Both the archive name and its remote folder /nas/var/log are fixed here rather than
			// parsed from output.
			String spCollectFileName = "SPCOLLECT.zip";
			File fOrg1 = new File(devResult.getResultDir() +File.separator + spCollectFileName);
			File fNew1 = new File(devResult.getResultDir() +File.separator + hostname+"-"+spCollectFileName);

			//copy file from remote device to logger device
			try{
				writeOutput("Copying the Collection File " + spCollectFileName+" to "+devResult.getResultDir());
				scpClient.get("/nas/var/log/" + spCollectFileName,
						devResult.getResultDir());
				writeOutput(spCollectFileName+" was retrieved successfully.");

				FileUtils.copyFile(fOrg1, fNew1);
			}catch(Exception ioe){
				devResult.setReturnCode(206);
				writeErrorOutput("206:  Failed to retrieve remote collection file "+ spCollectFileName +NEWLINE
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.error("206:  Failed to retrieve remote collection file "+ spCollectFileName +NEWLINE
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}finally{
				if(fOrg1.exists())
					fOrg1.delete();
			}

			if(cancelled)
				return true;
			
			// syrreport Logic starts from here.
			String syrReportCmd = this.props.getProperty(storageType + ".cmd3");
			pattern.clear();matches.clear();
			buf = new StringBuffer();

			found = false;
			writeVerboseOutput("Executing Command " + syrReportCmd);
			log.info("Executing Command " + syrReportCmd);
			stdin.print("echo $LASSO_HEADER_MARKER && "+syrReportCmd+" && echo $LASSO_FOOTER_MARKER\n");
			pattern.add("LASSO_FOOTER_" + random);
			found = readUntil(sess.getStdout(),buf,pattern,matches,timeout,null);

			if(!found){
				devResult.setReturnCode(417);
				writeErrorOutput("417 : Collection timed out!. Failed to execute syrReport collection command:  "+ syrReportCmd 
						+ "\nPlease see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.error("417 : Collection timed out!. Failed to execute syrReport collection command:  "+ syrReportCmd
						+ "\nPlease see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}

			String buffer3 = buf.toString();				
			int begIndex3 = buffer3.indexOf("LASSO_HEADER_" + random) + new String("LASSO_HEADER_" + random).length()+1;
			int endIndex3 = buffer3.indexOf("LASSO_FOOTER_" + random);
			String logStr3;

			// Only this step handles a missing footer: when endIndex3 is -1, the log runs from
			// begIndex3 to the end of the buffer.
			if(endIndex3 == -1) 
				logStr3 = buffer3.substring(begIndex3);
			else
				logStr3 = buffer3.substring(begIndex3,endIndex3);

			writeOutput("**********************************************************");
			writeOutput("Log of "+syrReportCmd+" Command Begins");
			writeOutput("**********************************************************");
			writeOutput(logStr3);			
			writeOutput("**********************************************************");
			writeOutput("Log of "+syrReportCmd+" Command Ends");
			writeOutput("**********************************************************");

			// If the first recorded match is the subtype's invalid-command text, the run ends with
			// a warning and code 397 but still returns true, and the log_config download is
			// skipped.
			if(matches.size() > 0 && matches.get(0).equals(invalidCmdMsg)) { 
				writeWarningOutput("Command "+syrReportCmd + " failed."+"log_config -d command succeeds only with the root login on Celerra");
				devResult.setReturnCode(397);
				return true;
			}

			//retrieve log_config archive
			String retrieveGzCmd = "ls -t /nas/var/log/log_config*.gz";
			pattern.clear();
			matches.clear();
			buf = new StringBuffer();

			found = false;
			writeVerboseOutput("Executing Command " + retrieveGzCmd);
			log.info("Executing Command " + retrieveGzCmd);
			stdin.print("echo $LASSO_HEADER_MARKER && "+retrieveGzCmd+" && echo $LASSO_FOOTER_MARKER\n");
			pattern.add("LASSO_FOOTER_" + random);
			found = readUntil(sess.getStdout(),buf,pattern,matches,timeout,null);
			if(!found){
				devResult.setReturnCode(417);
				writeErrorOutput("417 : Collection timed out!. Failed to execute retrieveGzCmd collection command:  "+ retrieveGzCmd 
						+ "\nPlease see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.error("417 : Collection timed out!. Failed to execute retrieveGzCmd collection command:  "+ retrieveGzCmd
						+ "\nPlease see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}

			String buffer4 = buf.toString();				
			int begIndex4 = buffer4.indexOf("LASSO_HEADER_" + random) + new String("LASSO_HEADER_" + random).length()+1;
			int endIndex4 = buffer4.indexOf("LASSO_FOOTER_" + random);
			String logStr4 = buffer4.substring(begIndex4,endIndex4);

			writeOutput("**********************************************************");
			writeOutput("Log of "+retrieveGzCmd+" Command Begins");
			writeOutput("**********************************************************");
			writeOutput(logStr4);			
			writeOutput("**********************************************************");
			writeOutput("Log of "+retrieveGzCmd+" Command Ends");
			writeOutput("**********************************************************");

			String colFileName1 = null;
			// Uses the same path parsing as the zip listing: /nas/var/log/log_config_X.gz splits
			// into 5 parts with the name at index 4, and the text before the first ".gz" match
			// gets its extension back.
			String lines2[] = logStr4.split("\n");
			for(String line : lines2) {
				String linesSub[] = line.split("/");
				if(linesSub != null && linesSub.length > 4) {
					String tempcolFileName = linesSub[4];
					String tempcolFileNamearray[] = tempcolFileName.split(".gz");
					colFileName1 = tempcolFileNamearray[0]+".gz";
					break;
				}
			}

			// Here a null name, rather than a flag, shows that no listing line had enough path
			// parts.
			if(colFileName1 == null) {
				devResult.setReturnCode(210);
				writeOutput("210: Failed to determine name of collection file to retrieve!"+NEWLINE
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.error("210: Failed to determine name of collection file to retrieve!"+NEWLINE
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}

			// fOrg and fNew are reused for the third download, with the same copy-then-delete
			// handling as the first.
			fOrg = new File(devResult.getResultDir() +File.separator + colFileName1);
			fNew = new File(devResult.getResultDir() +File.separator + hostname+"-"+colFileName1);
			
			//copy file from remote device to logger device
			try{
				writeOutput("Copying the Collection File " + colFileName1+" to "+devResult.getResultDir());
				log.info("Copying the Collection File " + colFileName1+" to "+devResult.getResultDir());
				scpClient.get("/nas/var/log/" + colFileName1,
						devResult.getResultDir());
				writeOutput(colFileName1+" was retrieved successfully.");
				log.info(colFileName1+" was retrieved successfully.");
				FileUtils.copyFile(fOrg, fNew);
			}catch(Exception ioe){
				devResult.setReturnCode(206);
				writeErrorOutput("206:  Failed to retrieve remote collection file "+ colFileName1 +NEWLINE
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.error("206:  Failed to retrieve remote collection file "+ colFileName1 +NEWLINE
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}finally{
				if(fOrg.exists())
					fOrg.delete();
			}
			
		
		}catch(UnknownHostException uexp){
			// UnknownHostException must be caught before its superclass IOException. It is also
			// the only handler that sets a return code, 909.
			writeErrorOutput(uexp.getMessage());
			devResult.setReturnCode(909);
			throw new DellIOException(uexp.getMessage());

		}
		catch(IOException ioe){
			writeErrorOutput("Exception: "+ioe.getMessage());
			log.error("Exception: "+ioe.getMessage());
			throw new DellIOException(ioe.getMessage());

		}
		catch(Exception e){
			// Any other failure, including runtime exceptions, is rethrown as a DellIOException
			// that carries only the message.
			writeErrorOutput("Exception: "+e.getMessage());
			log.error("Exception: "+ e.getMessage());
			throw new DellIOException(e.getMessage());

		}finally{
			// The host entry is purged only if this call registered it. Resources close in reverse
			// order of opening: input stream, session, connection.
			if(registered)
				CollectionSessionManager.getInstance().purgeHostFromSession(hostname, ldevice.getSubType());

			if( stdin != null ) stdin.close();
			if( sess != null ) sess.close();
			if( conn != null ) conn.close();
			closeDefaultLoggerHandler();
		}
		// Reached only after all three downloads have succeeded and the invalid-command check did
		// not end the run early.
		return true;

	}

	@Override
	public void cleanUpCollection() {
		// Unlike doCollect's finally block, this purges the host entry without checking for a
		// registration. The fields may still be null if the shell was never opened, which is why
		// each one is checked before closing.
		writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");
		CollectionSessionManager.getInstance().purgeHostFromSession(hostname, ldevice.getSubType());

		if( stdin != null ) stdin.close();
		if( sess != null ) sess.close();
		if( conn != null ) conn.close();
		closeDefaultLoggerHandler();
	}
	
}
