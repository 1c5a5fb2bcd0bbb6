/*
 * Validates access to a storage array's two storage processors and collects their diagnostic data
 * by running NaviCLI.exe and NaviSECCli.exe as child processes; it also discovers hosts attached
 * to the array. validate and doCollect set currentHostName to SPA and then SPB, rebuild the
 * host-specific token lists with constructCmdTokensWithHost, and call executeCommonSteps. That
 * method checks the binaries, reads tool and agent revisions, picks a tool from the revision, and
 * checks authentication and LUNs. When collecting, it starts an SP collect, polls for a new
 * data.zip and retrieves it, or falls back to a zipped getall and getlog. Outcomes are devResult
 * return codes plus text sent through writeOutput and the logger. Static maps shared by every
 * instance keep each SP's chosen tokens and revision for discovery: discoverArrayAttachedHosts
 * fills hostIpVector and hostIpEnum, then each executeDiscoveryProcess call queries one host's OS.
 */
package com.selnenia.lasso.collector;

import com.selnenia.exception.CancelledException;
import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrHelper;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoStorageArray;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.plugin.AddOnConstants;
import com.selnenia.lasso.view.util.validators.FieldValidator;
import com.selnenia.util.ZipUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * DellEmcSACollector purpose is to collect SA meta data and save it to a known
 * output directory.
 * 
 */
public class DellEmcSACollector extends BaseCollector {

	/**
	 * Define the constants
	 */
	private static String PROPSFILE = "SAC.properties";
	
	//Navisphere CLI tool names
	private static final String NAVISECCLI = "naviseccli";
	/**
	 * Together with NAVISECCLI, these are the only values naviCmdType takes besides null; code
	 * compares naviCmdType to them with equals to choose between the ncCmdTkns and nscCmdTkns
	 * prefixes, and never runs these strings as commands.
	 */
	private static final String NAVICLI = "navicli";
	
	// Global Settings
	private String ncliVer = null;  // The Navisphere CLI version info
	/**
	 * Revision number as text, cut from the agent's 'Agent Rev' line as the piece between its
	 * first and second dots; for example '6.24.5' yields '24', which becomes intSpVer 24.
	 */
	private String spVer = null;  // The FLARE CLI version info

    /**
     * OS text of the host last queried by executeDiscoveryProcess, or 'unknown' when that query
     * exits non-zero; the same value is stored per IP in IPtoOS.
     */
    private String hostOS = null;
    /**
     * Server IP address taken from the latest 'Server IP Address' line of port -list -hba output;
     * only addresses that pass FieldValidator go on to hostIpVector.
     */
    private String hostIpAddrs = null;
    /**
     * SP host names copied from the LassoStorageArray in populateMemberValues; validate and
     * doCollect stop when the SPA name is null or blank, and skip SPB when its name is.
     */
    private String spAHostName;
	private String spBHostName;
	/**
	 * SP currently being worked on; constructCmdTokensWithHost appends it after '-h', and it names
	 * output files and keys ctrlOfEmcObj, so it must be set before the token lists are rebuilt.
	 */
	private String currentHostName;
	/**
	 * Numeric form of spVer; executeCommonSteps compares it to 6, 13 and 19, and doCollect reads
	 * it through getSpVersion after SPA, so it is still 0 if the revision was never parsed.
	 */
	private int intSpVer = 0;
	/**
	 * Set by getAllLog when a getall/getlog bundle was zipped for an SP below revision 13;
	 * doCollect treats that SPA result as enough to go on to SPB and then clears the flag.
	 */
	private boolean unsupportedVer = false;
    // Polling and timeout variables
    private int totalPollsAllowed = 50;					// default when not found in property file
	/**
	 * Pause between polls in milliseconds, while the property gives seconds. With both defaults an
	 * SP collect is waited on for up to 50 x 30000 ms of sleeping, which is 25 minutes.
	 */
	private long timeToSleepMillis = 30000;				// default when not found in property file
	
	/**
	 * Join timeout in milliseconds that gulpProcess applies to each stream reader thread;
	 * attachedhoststhread.timeout overrides it but cannot go below 40000.
	 */
	private long timeoutAAH = 60000;					// default when not found in property file (milliseconds)		
	
    // Built in cmd tokens, to make sure known args are never mistyped

	private String naviCmdType; // Either NaviSECCli or NaviCli
	/**
	 * SP identifier read by getAllLog, for example 'A'; it is part of the getall/getlog file names
	 * and of the zip names and file filter built by doFakeSpCollect.
	 */
	private String currentSpId;
	private String naviPath; // Directory of the Navi CLI executables.
	/**
	 * Text of the latest getagent output captured in executeCommonSteps; getTokens searches it for
	 * the SP identifier after a successful validation step.
	 */
	private String outPut;
	/**
	 * Set by validate when the last ':'-separated piece of the SP Identifier line, trimmed, equals
	 * 'A'; sFlagB does the same for 'B'. A mismatch gives return code 312.
	 */
	private boolean sFlagA = false;
	private boolean sFlagB = false;

	/**
	 * nscCmdTknsWithoutHost plus currentHostName, rebuilt as a new list for each SP; every
	 * NaviSECCli command here is this prefix followed by its verb and options.
	 */
	private List<String> nscCmdTknsWithHost;
	/**
	 * ncCmdTknsWithoutHost plus currentHostName; the prefix for NaviCli commands, which carry no
	 * credentials.
	 */
	private List<String> ncCmdTknsWithHost;

	/**
	 * Executable path and credentials ending in '-h', so the host name appended later becomes the
	 * value of '-h'.
	 */
	private List<String> nscCmdTknsWithoutHost;
	/**
	 * Static, so each populateMemberValues call on any instance replaces it for all instances;
	 * executeDiscoveryProcess builds its NaviCli fallback from it with a host IP in place of an SP
	 * name.
	 */
	private static List<String> ncCmdTknsWithoutHost;
	
	/**
	 * Enumeration over hostIpVector, set by discoverArrayAttachedHosts; executeDiscoveryProcess
	 * takes one element per call, so discovery must set this before that method runs.
	 */
	private static Enumeration hostIpEnum;
	/**
	 * Host IPs found on SPA ports that are valid addresses, not yet present and not matched to an
	 * existing device; capacity starts at 10 and grows by 10.
	 */
	public static Vector<String> hostIpVector = new Vector<String>(10,10);
	
	/**
	 * Discovery log file; discovery output is redirected to it with setOutput, and it is handed to
	 * WindowsHostCollector.
	 */
	public static File arrayAttachHostsLogFile;
	
	/**
	 * Names of data.zip files listed through NaviSECCli before an SP collect starts;
	 * checkSpCollectStatus treats a later listed name missing from here as the new collect.
	 * nCliFilesOld is the NaviCli counterpart. collectDataZipFileNames appends without clearing,
	 * so SPA's names stay when SPB is listed.
	 */
	private ArrayList<String> nSecCliFilesOld = new ArrayList<String>();
	private ArrayList<String> nCliFilesOld = new ArrayList<String>();
	
    /**
     * Host IP to OS text or 'unknown', written by executeDiscoveryProcess; wrapped as a
     * synchronized map, unlike the plain HashMaps below.
     */
    public static Map<String,String> IPtoOS = Collections.synchronizedMap(new HashMap<String,String>());
    /**
     * Host IP to '1' or '0', recording whether WindowsHostCollector.host_validate passed; only
     * hosts whose OS text contains 'Windows' or 'windows' get an entry.
     */
    public static HashMap<String,String> IpValidated = new HashMap<String, String>();
  	/**
  	 * Host IP to the SPA host name of the array it was found on; findEMCFlare uses it to reach
  	 * that array's entry in ctrlOfEmcObj.
  	 */
  	public static HashMap<String,String> arrayNameToHostNameMap = new HashMap<String, String>(); 
  	/**
  	 * SP host name to a one-entry map from the chosen command token list to the SP revision,
  	 * written by executeCommonSteps; a later run for the same host name replaces the entry. For
  	 * example 'spa01' maps to {nscCmdTknsWithHost: 24}.
  	 */
  	public static HashMap<String,HashMap<List<String>,Integer>> ctrlOfEmcObj = new HashMap<String,HashMap<List<String>,Integer>>();
    /**
     * True until executeCommonSteps falls back to NaviCli for the SP collect; while true, polling
     * and retrieval use NaviSECCli tokens and nSecCliFilesOld, otherwise NaviCli tokens and
     * nCliFilesOld.
     */
    private boolean use_nSecCliFilesOld = true;
	/**
	 * Set when the agent's Model token starts with 'AX'; together with isFullNavi being false it
	 * makes createProcessBuilder add the AX environment variables.
	 */
	private boolean spIsAx1xx = false;
	/**
	 * True when the software package listing shows the manager package active; when false, several
	 * calls add the AX environment variables.
	 */
	private boolean isFullNavi = false;
	
	// Vector for Reader Threads holding 
	// their References for destroy the threads.
	public static Vector<ProcessStreamReaderThread> outThreadVector = new Vector<ProcessStreamReaderThread>();  
	public static Vector<ProcessStreamReaderThread> errThreadVector = new Vector<ProcessStreamReaderThread>();
	
	private static final LassoLogger log = new LassoLogger(DellEmcSACollector.class);
		
	/**
	 * @param saDevice
	 * @param cred
	 * @param result
	 * @param observer
	 */
	public DellEmcSACollector(LassoStorageArray saDevice,
			LassoCredential cred, LassoDeviceResult result,
			LassoDeviceObserver observer) {
		
		// The base class stores device, credential, result and observer. The order below matters:
		// populateFromProperties reads the props that loadProperties loaded, and
		// populateMemberValues builds the executable paths from naviPath, which comes from the
		// properties.
		super(saDevice, cred, result, observer);
		
		loadProperties(PROPSFILE);
        populateFromProperties();
        populateMemberValues();
	}
	
    /**
	 * Construct the collector.
	 */
	public DellEmcSACollector() {
		// Only properties are read here; device and credential values are not filled in by this
		// constructor.
		loadProperties(PROPSFILE);
        populateFromProperties();
	}
	
    /**
     * With no properties loaded, every field keeps its default. A missing or empty key keeps the
     * default, while a non-numeric value makes parseInt or parseLong throw NumberFormatException
     * out of the constructor.
     */
    protected void populateFromProperties() {
        if (null == props)
            return;

        String val = props.getProperty("total.polls.allowed", "");

        if (!"".equals(val)) {
            totalPollsAllowed = Integer.parseInt(val);
        }
        
        val = props.getProperty("sleep.time.polling", "");

        if (!"".equals(val)) {
            // For example sleep.time.polling=20 gives 20 * 1000L = 20000 ms; the long literal
            // keeps the product in long arithmetic.
            timeToSleepMillis = Integer.parseInt(val) * 1000L;	// multiply by 1000 so we have milliseconds
        }
        
        String verboseMode = props.getProperty("verbose.collection.output");

        // 'true' in any letter case turns verbose output on; any other value leaves
        // verboseOutputFlag as it was.
        if (null != verboseMode && "true".equals(verboseMode.toLowerCase())) {
            verboseOutputFlag = true;
        }
        
        // Time out values for Host Discovery
    	long timeoutMin = 40000;
        // Applied only when present; a smaller value is raised to the 40000 ms floor, so 10000
        // becomes 40000 while 90000 stays 90000.
        String timeout = props.getProperty("attachedhoststhread.timeout", "");
        if (!"".equals(timeout)) {
            timeoutAAH = Long.parseLong(timeout);
            if (timeoutAAH < timeoutMin)
            	timeoutAAH = timeoutMin;
        }
        
        // naviPath is the allusersprofile environment variable joined by a backslash to the
        // relative path from navicli.path; without that property it stays null.
        String strNaviPath = props.getProperty("navicli.path");
		if (null != strNaviPath)
			naviPath = System.getenv("allusersprofile") + "\\" + strNaviPath;
    }

	@Override
	protected void populateMemberValues() {
		// The casts require ldevice to be a LassoStorageArray; any other device type throws
		// ClassCastException here.
		hostname = ldevice.getHostName();
		username = lcred.getUserId();
		password = lcred.getPassword();
		spAHostName = ((LassoStorageArray) ldevice).getSpAHostName();
		spBHostName =  ((LassoStorageArray) ldevice).getSpBHostName();
		
		// Arrays.asList gives a fixed-size list, so constructCmdTokensWithHost copies it before
		// appending the host. With host spa01 a getagent call runs NaviSECCli.exe -User <user>
		// -Password <password> -Scope 0 -h spa01 getagent.
		nscCmdTknsWithoutHost = Arrays.asList(naviPath + "\\" + "NaviSECCli.exe",
				"-User", username, "-Password", password, "-Scope", "0", "-h");
		
		// NaviCli commands carry no user or password, which is why executeCommonSteps warns that
		// credentials do not matter for arrays handled by NaviCli.
		ncCmdTknsWithoutHost = Arrays.asList(naviPath + "\\" + "NaviCli.exe",
				"-h");
	}

	/**
	 * Writes two variables into the builder's environment, which ProcessBuilder copies from the
	 * current process, so only children started from this builder see them; a null builder is
	 * ignored.
	 */
	private void setAx1xxEnvVars(ProcessBuilder pb) {
		if(null == pb) {
			return;
		}
		
		Map<String, String> env = pb.environment();
		env.put("ALLOW_AX100_CLI", "1");
		env.put("ALLOW_AX_CLI_QUAL", "1");		
	}
	
	/**
	 * Most commands are built here; the AX variables are added only when spIsAx1xx is set and
	 * isFullNavi is false. executeCommonSteps sets both partway through, so earlier commands in a
	 * run see the values left by a previous SP of this instance.
	 */
	private ProcessBuilder createProcessBuilder(String[] cmdTokens) {
		ProcessBuilder pb = new ProcessBuilder(cmdTokens);
		if(spIsAx1xx && !isFullNavi) {
			setAx1xxEnvVars(pb);
		}
		
		return pb;
	}	
	
	/**
	 * Execute the validation or collection steps on the current SP.
	 * 
	 * @param isValidation
	 *            true to stop after validation
	 * @throws DellIOException
	 */
	private boolean executeCommonSteps(boolean isValidation) throws DellIOException {
		// pOut and pErr are passed to every CLI call in this method, and each parse below reads
		// pOut as left by the call just before it, so no call may be inserted between a call and
		// its parse.
		StringBuffer pOut = new StringBuffer();
		StringBuffer pErr = new StringBuffer();
		String model = null;

		// Validation returns true after the LUN check; collection goes on to getresume and the SP
		// collect.
		writeOutput("NOTE: Starting " + ldevice.getSubType() + (isValidation ? " validation" : " collection") +
				" on " + currentHostName);
		log.info("NOTE: Starting " + ldevice.getSubType() + (isValidation ? " validation" : " collection") +
				" on " + currentHostName);
		
		// check to see if the Navi CLI binaries are available before collection
		if(isFileInPath(AddOnConstants.DOWNLOAD_TOUCH_FILE, "")) {
			// An upgrade touch file found by isFileInPath with an empty path stops the run with
			// 316 before either binary is checked or run.
			devResult.setReturnCode(316);  
			writeErrorOutput("316: EMC Add-On upgrade in progress. "
					+ "Failed to run NaviCLI.exe. "
					+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			log.info("316: EMC Add-On upgrade in progress. "
					+ "Failed to run NaviCLI.exe. "
					+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			return false;
		}	
		
		// The binary checks run in order, so a missing NaviCLI.exe reports 300 even when
		// NaviSECCli.exe is also missing.
		if(!isFileInPath("NaviCLI.exe", naviPath)) {
			devResult.setReturnCode(300);
			writeOutput("300: NaviCli.exe was not found in the path! " + 
					"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			log.info("300: NaviCli.exe was not found in the path! " + 
					"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			return false;
		}
		if(!isFileInPath("NaviSECCli.exe", naviPath)) {
			devResult.setReturnCode(310);
			writeOutput("310: NaviSECCli.exe was not found in the path! " + 
					"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			log.info("310: NaviSECCli.exe was not found in the path! " + 
					"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			return false;
		}
		
		// Get the Navisphere CLI Tool version
		try {
			writeOutput("Getting Navisphere CLI version (NaviCLI) ...");
			log.info("Getting Navisphere CLI version (NaviCLI) ...");
			// The tool is started with -help and its output searched for a 'Revision' line; a
			// non-zero exit gives 301.
			ProcessBuilder pb = new ProcessBuilder(naviPath + "\\" + "NaviCLI", "-help");
			// Long.MAX_VALUE is non-zero, so an unset result would read as failure; here both
			// catch blocks throw, so the comparison below only sees a real exit code.
			long result = Long.MAX_VALUE;
			try {
				Process proc = pb.start();
				result = gulpProcessOutput(proc, pOut, pErr);
			} catch (InterruptedException ie) {
				writeErrorOutput("InterruptedException thrown : " + genSafeExceptionMessage(ie));
				log.error("InterruptedException thrown : " + genSafeExceptionMessage(ie));
				throw new DellIOException(getCollectorName() + " first block : " + genSafeExceptionMessage(ie));
			} catch (IOException ioe) {
				writeErrorOutput("IOException thrown : " + genSafeExceptionMessage(ioe));
				log.error("IOException thrown : " + genSafeExceptionMessage(ioe));
				throw new DellIOException(getCollectorName() + " first block : " + genSafeExceptionMessage(ioe));
			} finally {
				// The finally block echoes both streams whether the call succeeded, failed or
				// threw.
				if (pErr.length() > 0)
					writeOutput("Process error stream :" + NEWLINE + pErr.toString());
				if (pOut.length() > 0)
					writeOutput("Process output stream :" + NEWLINE + pOut.toString());
			}
			
			if (result != 0) {
				writeErrorOutput("Process <NaviCLI getversion> returned non-zero value:"
						+ result);	
				log.error("Process <NaviCLI getversion> returned non-zero value:"
						+ result);
				devResult.setReturnCode(301);
				writeOutput("301: NaviCLI version could not be determined "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.error("301: NaviCLI version could not be determined "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}
			writeOutput("Process <NaviCLI getversion> executed successfully");
			log.info("Process <NaviCLI getversion> executed successfully");
			
			// The first line containing 'Revision' is split on single spaces and its fourth piece
			// kept; 'a b Revision 7.33' gives pieces a, b, Revision, 7.33, so ncliVer becomes
			// 7.33. Leading or doubled spaces add empty pieces and shift the index.
			String[] lines = pOut.toString().split(NEWLINE);
			for (String line : lines) {
				if (line.indexOf("Revision") != -1) {
					String[] tokens = line.split(" ");
					if (tokens != null && tokens.length > 3)
						ncliVer =  tokens[3];
					else {
						writeErrorOutput("Cannot find NaviCLI Version");
						log.error("Cannot find NaviCLI Version");
						devResult.setReturnCode(301);
						writeOutput("301: NaviCLI version could not be determined "
								+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
						log.info("301: NaviCLI version could not be determined "
								+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
						return false;
					}
					// Only the first Revision line is read; with none at all ncliVer keeps its
					// earlier value and the run continues.
					break;
				} 
			}
			
			writeOutput(getCollectorName() + " is using Navisphere CLI (NaviCLI) version : "
					+ ncliVer);
			log.info(getCollectorName() + " is using Navisphere CLI (NaviCLI) version : "
					+ ncliVer);
			
			writeOutput("Getting Navisphere CLI version (NaviSECCli)...");
			log.info("Getting Navisphere CLI version (NaviSECCli)...");
			// Same probe for NaviSECCli; ncliVer is overwritten with this revision, so the message
			// after the parse reports it.
			ProcessBuilder pb1 = new ProcessBuilder(naviPath + "\\" + "NaviSECCli", "-help");
			long result1 = Long.MAX_VALUE;
			try {
				Process proc = pb1.start();
				result1 = gulpProcessOutput(proc, pOut, pErr);
			} catch (InterruptedException ie) {
				writeErrorOutput("InterruptedException thrown : " + genSafeExceptionMessage(ie));
				log.error("InterruptedException thrown : " + genSafeExceptionMessage(ie));
				throw new DellIOException(getCollectorName() + " first block : " + genSafeExceptionMessage(ie));
			} catch (IOException ioe) {
				writeErrorOutput("IOException thrown : " + genSafeExceptionMessage(ioe));
				log.error("IOException thrown : " + genSafeExceptionMessage(ioe));
				throw new DellIOException(getCollectorName() + " first block : " + genSafeExceptionMessage(ioe));
			} finally {
				if (pErr.length() > 0)
					writeOutput("Process error stream :" + NEWLINE + pErr.toString());
				if (pOut.length() > 0)
					writeOutput("Process output stream :" + NEWLINE + pOut.toString());
			}
			
			writeOutput("Process <NaviSECCli getversion> executed successfully");
			log.info("Process <NaviSECCli getversion> executed successfully");
			
			String[] lines1 = pOut.toString().split(NEWLINE);
			for (String line : lines1) {
				if (line.indexOf("Revision") != -1) {
					String[] tokens = line.split(" ");
					if (tokens != null && tokens.length > 3)
						ncliVer = tokens[3];
					else {
						writeErrorOutput("Cannot find NaviSECCli Version");
						log.error("Cannot find NaviSECCli Version");
						devResult.setReturnCode(301);
						writeOutput("301: NaviSECCli version could not be determined "
								+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
						log.info("301: NaviSECCli version could not be determined "
								+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
						return false;
					}
					break;
				} 
			}
			
			writeOutput(getCollectorName() + " is using Navisphere CLI (NaviSECCli.exe) version : "
					+ ncliVer);
			log.info(getCollectorName() + " is using Navisphere CLI (NaviSECCli.exe) version : "
					+ ncliVer);
			
			// Cancellation is honoured only when collecting; during validation cancelled is
			// ignored. The CancelledException is caught at the end of this method, which then
			// returns true.
			if (cancelled && !isValidation) {
				throw new CancelledException();
			}
			
			writeOutput("* Checking the name of the software package on CLARiiON..");
			log.info("* Checking the name of the software package on CLARiiON..");
			// Up to four getall -host probes run, stopping at the first zero exit: NaviCli,
			// NaviSECCli, NaviCli with the AX variables, then NaviSECCli with them. Failing all
			// four gives 314.
			ArrayList<String> cmdTokens = new ArrayList<String>();
			cmdTokens.addAll(ncCmdTknsWithHost);
			cmdTokens.add("getall");
			cmdTokens.add("-host");

			boolean status = false;
			status = determineSoftwarePackage(cmdTokens, pOut, pErr, false);
			
			if(status) {
				writeOutput("Process <NaviCLI getall -host> executed successfully");
				log.info("Process <NaviCLI getall -host> executed successfully");
			} else {
				cmdTokens.clear();
				cmdTokens.addAll(nscCmdTknsWithHost);
				cmdTokens.add("getall");
				cmdTokens.add("-host");
				status = determineSoftwarePackage(cmdTokens, pOut, pErr, false);
				if(status) {
					writeOutput("Process <NaviSecCLI getall -host> executed successfully");
					log.info("Process <NaviSecCLI getall -host> executed successfully");
				} else {
					// some odd AX100S try this to deal with it
					writeOutput("Setting Environment Variables..");
					log.info("Setting Environment Variables..");
					cmdTokens.clear();
					cmdTokens.addAll(ncCmdTknsWithHost);
					cmdTokens.add("getall");
					cmdTokens.add("-host");
					status = determineSoftwarePackage(cmdTokens, pOut, pErr, true);
					if(status) {
						writeOutput("Process <NaviCLI getall -host> executed successfully");
						log.info("Process <NaviCLI getall -host> executed successfully");
					} else {
						cmdTokens.clear();
						cmdTokens.addAll(nscCmdTknsWithHost);
						cmdTokens.add("getall");
						cmdTokens.add("-host");
						status = determineSoftwarePackage(cmdTokens, pOut, pErr, true);
						if(!status) {
							devResult.setReturnCode(314);
							writeErrorOutput("314: Navisphere CLI and NaviSecCLI commands failed when trying to determine installed software package! "
									+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
							log.error("314: Navisphere CLI and NaviSecCLI commands failed when trying to determine installed software package! "
									+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
							return false;
						}
						writeOutput("Process <NaviSecCLI getall -host> executed successfully");
						log.info("Process <NaviSecCLI getall -host> executed successfully");
					}
				}
			}
			
			// pOut now holds the output of whichever probe succeeded; its package listing decides
			// isFullNavi.
			String[] lines2 = pOut.toString().split(NEWLINE);
			isFullNavi = determineIfItIsFullNavi(lines2);
			
			if(isFullNavi) {
				writeOutput("Navisphere Manager/Unisphere is in active state\n");
				log.info("Navisphere Manager/Unisphere is in active state\n");
			} else {
				writeOutput("Navisphere Express is in active state\n");
				log.info("Navisphere Express is in active state\n");
			}

			
			// Get the SP Agent Server Revision
			writeOutput("* Checking SP Agent Version using NaviCli...");
			log.info("* Checking SP Agent Version using NaviCli...");
						
			// getagent through NaviCli supplies the agent revision, SP identifier and model; the
			// AX variables are added whenever isFullNavi is false, without the model check that
			// createProcessBuilder applies.
			ArrayList<String> cmdTokens1 = new ArrayList<String>();;
			cmdTokens1.addAll(ncCmdTknsWithHost);
			cmdTokens1.add("getagent");
			
			ProcessBuilder pb2 = new ProcessBuilder(cmdTokens1.toArray(new String[0]));
			
            if (!isFullNavi) {
                setAx1xxEnvVars(pb2);
            }
            
			long result2 = Long.MAX_VALUE;
			try {
				Process proc = pb2.start();
				result2 = gulpProcessOutput(proc, pOut, pErr);
				// Kept in outPut so getTokens can find the SP identifier after this method
				// returns.
				outPut = pOut.toString();
			} catch (IOException ioe) {
				writeErrorOutput("IOException thrown : " + genSafeExceptionMessage(ioe));
				log.error("IOException thrown : " + genSafeExceptionMessage(ioe));
				throw new DellIOException(getCollectorName() + " check SP agent : " + genSafeExceptionMessage(ioe));
			} catch (InterruptedException ie) {
				writeErrorOutput("InterruptedException thrown : " + genSafeExceptionMessage(ie));
				log.error("InterruptedException thrown : " + genSafeExceptionMessage(ie));
				throw new DellIOException(getCollectorName() + " check SP agent : " + genSafeExceptionMessage(ie));
			} finally {
				if (pErr.length() > 0)
					writeOutput("Process error stream :" + NEWLINE + pErr.toString());
				if (pOut.length() > 0)
					writeOutput("Process output stream :" + NEWLINE + pOut.toString());
			}
			
            // Fall back to NaviSecCli if NaviCli getagent failed
			if (result2 != 0) {
				// Retry through NaviSECCli; if it also fails the result is 302. result2 stays
				// non-zero, which the message after this block uses to tell which tool succeeded.
				writeErrorOutput("Process <NaviCLI getagent> returned non-zero value:"
						+ result2);
				log.error("Process <NaviCLI getagent> returned non-zero value:"
						+ result2);	
				
				writeOutput("* Checking SP Agent Version using NaviSecCli ...");
				log.info("* Checking SP Agent Version using NaviSecCli ...");
							
				ArrayList<String> cmdTokensAX45 = new ArrayList<String>();;
				cmdTokensAX45.addAll(nscCmdTknsWithHost);
				cmdTokensAX45.add("getagent");
				
				ProcessBuilder pbAX45 = new ProcessBuilder(cmdTokensAX45.toArray(new String[0]));
				
	            if (!isFullNavi) {
	                setAx1xxEnvVars(pbAX45);
	            }

				long resultAX45 = Long.MAX_VALUE;
				try {
					Process proc = pbAX45.start();
					resultAX45 = gulpProcessOutput(proc, pOut, pErr);
					outPut = pOut.toString();
				} catch (IOException ioe) {
					writeErrorOutput("IOException thrown : " + genSafeExceptionMessage(ioe));
					log.error("IOException thrown : " + genSafeExceptionMessage(ioe));
					throw new DellIOException(getCollectorName() + " check SP agent : " + genSafeExceptionMessage(ioe));
				} catch (InterruptedException ie) {
					writeErrorOutput("InterruptedException thrown : " + genSafeExceptionMessage(ie));
					log.error("InterruptedException thrown : " + genSafeExceptionMessage(ie));
					throw new DellIOException(getCollectorName() + " check SP agent : " + genSafeExceptionMessage(ie));
				} finally {
					if (pErr.length() > 0)
						writeOutput("Process error stream :" + NEWLINE + pErr.toString());
					if (pOut.length() > 0)
						writeOutput("Process output stream :" + NEWLINE + pOut.toString());
				}
				
				// both CLIs failed
				if (resultAX45 != 0) {
					writeErrorOutput("Process <NaviSecCLI getagent> returned non-zero value:"
							+ resultAX45);
					log.error("Process <NaviSecCLI getagent> returned non-zero value:"
							+ resultAX45);
					devResult.setReturnCode(302);
					writeOutput("302: Navisphere CLI and NaviSecCLI commands failed when trying to retrieve Agent Revision! "
							+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					log.info("302: Navisphere CLI and NaviSecCLI commands failed when trying to retrieve Agent Revision! "
							+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");					return false;
				}				
			}
			
			if(result2 != 0) {
				writeOutput("Process <NaviSecCli getagent> executed successfully");
				log.info("Process <NaviSecCli getagent> executed successfully");
			} else {
				writeOutput("Process <NaviCLI getagent> executed successfully");
				log.info("Process <NaviCLI getagent> executed successfully");
			}
			
			boolean foundVer = false;
			// The first 'Agent Rev' line is split at dots and the second piece becomes spVer;
			// 'Agent Rev: 6.24.5 (1.0)' yields '24'. A matching line without a dot only logs an
			// error and the search goes on; no usable line gives 302.
			String[] lines3 = pOut.toString().split(NEWLINE);
			for (String line : lines3) {
				if (line.indexOf("Agent Rev") != -1) { // pickup the FLARE version
					String[] tokens = line.split("\\.");
					if (tokens != null && tokens.length > 1) {
						spVer = tokens[1];
						foundVer = true;
						break;
					} else {
						writeErrorOutput("Cannot find SP Version");
						log.error("Cannot find SP Version");
					}
				}
			}
			if (!foundVer) {
				devResult.setReturnCode(302);
				writeOutput("302: Navisphere CLI command failed when trying to retrieve Agent Revision! "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.info("302: Navisphere CLI command failed when trying to retrieve Agent Revision! "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}

			// parseInt needs that piece to be digits only; otherwise NumberFormatException leaves
			// this method, and validate or doCollect wraps it in DellIOException.
			intSpVer = Integer.parseInt(spVer);
			setSpVersion(intSpVer);

			HashMap<List<String>,Integer> tmpHashMap = new HashMap<List<String>,Integer>();

			// The revision picks the tool: 19 or more uses NaviSECCli, below 6 is refused with
			// 309, and 6 to 18 uses NaviCli. For example 24 gives NAVISECCLI and 14 gives NAVICLI.
			if (intSpVer >= 19) {
				tmpHashMap.put(nscCmdTknsWithHost, intSpVer);
				naviCmdType = NAVISECCLI;
			} else if(intSpVer < 6) {
				naviCmdType = null;
				writeErrorOutput("Non-supported SP Version");
				log.error("Non-supported SP Version");
				devResult.setReturnCode(309);
				writeOutput("309: Mon-supported SP Version : 6." + spVer +"! " 
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.info("309: Mon-supported SP Version : 6." + spVer +"! " 
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			} else {
				tmpHashMap.put(ncCmdTknsWithHost, intSpVer);
				naviCmdType = NAVICLI;

				writeOutput("NaviCli donot  require any credentials .Hence credentials entred by user for all those arrays which uses navicli to execute all commands are just dummy .Array will validate even if user enter wrong credentials  ");
				log.info("NaviCli donot  require any credentials .Hence credentials entred by user for all those arrays which uses navicli to execute all commands are just dummy .Array will validate even if user enter wrong credentials  ");
			}
		
			// Stored under the SP host name so discovery can later reuse this SP's tokens and
			// revision through decideOnNavisphereCLI and fetchCmdTokens.
			addToctrlOfEmcObj(currentHostName, tmpHashMap);

			boolean foundModel = false;
			// Reuses the getagent lines: the first line containing 'Model' is split on whitespace
			// and its second piece taken, so 'Model: AX4-5' gives 'AX4-5' and marks the SP as AX.
			// The loop stops at that line even when it has a single piece.
			for (String line : lines3) {
				if (line.indexOf("Model") != -1) {
					String[] tokens = line.split("\\s+");
					if (tokens != null && tokens.length > 1) {
						model = tokens[1];
						if (null != model && model.trim().startsWith("AX")) {
							if (!isFullNavi) {
								writeVerboseOutput("- AX1xx found. Special environment variables will be set.");
								log.info("- AX1xx found. Special environment variables will be set.");
							}
							spIsAx1xx = true;
						}
						foundModel = true;
					}
					break;
				}
			}
			
			// A missing model is only a warning; model stays null, which steers the NaviCli
			// authentication check to arraycommpath.
			if (!foundModel) {
				writeWarningOutput("Cannot find SP Model");
			}
			
			if (cancelled && !isValidation) {
				throw new CancelledException();
			}
			
			
			//  Make sure the CLI will validate
			writeOutput("* Validating authentication to " + currentHostName);
			log.info("* Validating authentication to " + currentHostName);
		
			// Authentication check: NaviSECCli runs security -list, while NaviCli runs arrayname
			// on AX models and arraycommpath otherwise. A non-zero exit gives 199.
			ProcessBuilder pb3 = null;
			if (NAVISECCLI.equals(naviCmdType)) {
				ArrayList<String> cmdTokens2 = new ArrayList<String>();;
				cmdTokens2.addAll(nscCmdTknsWithHost);
				cmdTokens2.add("security");
				cmdTokens2.add("-list");
				writeVerboseOutput("* Executing <NaviSecCli> security -list");	
				log.info("* Executing <NaviSecCli> security -list");	

				pb3 = createProcessBuilder(cmdTokens2.toArray(new String[0]));
			} else if (NAVICLI.equals(naviCmdType)) {
				ArrayList<String> cmdTokens2 = new ArrayList<String>();;
				if (null != model && model.trim().startsWith("AX")) {
					cmdTokens2.addAll(ncCmdTknsWithHost);
					cmdTokens2.add("arrayname");
					writeVerboseOutput("* Executing <NaviCli> arrayname");
					log.info("* Executing <NaviCli> arrayname");	
				} else {
					cmdTokens2.addAll(ncCmdTknsWithHost);
					cmdTokens2.add("arraycommpath");
					writeVerboseOutput("* Executing <NaviCli> arraycommpath");	
					log.info("* Executing <NaviCli> arraycommpath");	
				}
				pb3 = createProcessBuilder(cmdTokens2.toArray(new String[0]));				
			} else {
				// naviCmdType is null only after the below-6 branch, which has already returned,
				// so this throw guards against an unset type.
				throw new DellIOException(
						"Command is neither NaviCli or NaviSecCli");
			}

			long result3 = Long.MAX_VALUE;
			try {
				Process proc = pb3.start();
				result3 = gulpProcessOutput(proc, pOut, pErr);
			} catch (IOException ioe) {
				writeErrorOutput("IOException thrown : " + genSafeExceptionMessage(ioe));
				log.error("IOException thrown : " + genSafeExceptionMessage(ioe));
				throw new DellIOException(getCollectorName() + " validate authentication : " + genSafeExceptionMessage(ioe));
			} catch (InterruptedException ie) {
				writeErrorOutput("InterruptedException thrown : " + genSafeExceptionMessage(ie));
				log.error("InterruptedException thrown : " + genSafeExceptionMessage(ie));
				throw new DellIOException(getCollectorName() + " validate authentication : " + genSafeExceptionMessage(ie));
			} finally {
				if (pErr.length() > 0)
					writeOutput("Process error stream :" + NEWLINE + pErr.toString());
				if (pOut.length() > 0)
					writeOutput("Process output stream :" + NEWLINE + pOut.toString());
			}
			if (result3 != 0) {
				writeErrorOutput("Process <" + naviCmdType + " authentication>" + " returned non-zero value:"
						+result3);	
				log.error("Process <" + naviCmdType + " authentication>" + " returned non-zero value:"
						+result3);
				devResult.setReturnCode(199);
				writeOutput("199: " + getShortTextErrorMessage(199) + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.error("199: Authentication validation failed! "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}
			writeOutput("Process <" + naviCmdType + " authentication>" + " executed successfully");
			log.info("Process <" + naviCmdType + " authentication>" + " executed successfully");
			if (cancelled && !isValidation) {
				throw new CancelledException();
			}
			// Check to see if user has access to at least one LUN
			writeOutput("NOTE: Authentication validation was successful, checking for at"
					+ " least one LUN on Storage Array ...");
			log.info("NOTE: Authentication validation was successful, checking for at"
					+ " least one LUN on Storage Array ...");

			// A non-zero getlun exit gives 311 and false; a zero exit with no 'LOGICAL UNIT
			// NUMBER' line only prints a note and the run continues.
			ArrayList<String> cmdTokens2 = new ArrayList<String>();

			writeVerboseOutput("* Executing: <" + naviCmdType + "> getlun");
			
			if (NAVISECCLI.equals(naviCmdType)) {
				cmdTokens2.addAll(nscCmdTknsWithHost);
			} else if (NAVICLI.equals(naviCmdType)) {
				cmdTokens2.addAll(ncCmdTknsWithHost);
			} else {
				throw new DellIOException(
						"Command is neither NaviCli or NaviSecCli");
			}
			cmdTokens2.add("getlun");

			ProcessBuilder pb4 = createProcessBuilder(cmdTokens2.toArray(new String[0]));

			long result4 = Long.MAX_VALUE;
			try {
				Process proc = pb4.start();
				result4 = gulpProcessOutput(proc, pOut, pErr);
			} catch (IOException ioe) {
				writeErrorOutput("IOException thrown : " + genSafeExceptionMessage(ioe));
				log.error("IOException thrown : " + genSafeExceptionMessage(ioe));
				throw new DellIOException(getCollectorName() + " get lun : " + genSafeExceptionMessage(ioe));
			} catch (InterruptedException ie) {
				writeErrorOutput("InterruptedException thrown : " + genSafeExceptionMessage(ie));
				log.error("InterruptedException thrown : " + genSafeExceptionMessage(ie));
				throw new DellIOException(getCollectorName() + " get lun : " + genSafeExceptionMessage(ie));
			} finally {
				if (pErr.length() > 0)
					writeOutput("Process error stream :" + NEWLINE + pErr.toString());
				if (pOut.length() > 0)
					writeOutput("Process output stream :" + NEWLINE + pOut.toString());
			}
			if (result4 != 0) {
				writeErrorOutput("Process <" + naviCmdType + " getlun>" + " returned non-zero value:" + result4);	
				log.error("Process <" + naviCmdType + " getlun>" 
						+ " returned non-zero value:" + result4);
				devResult.setReturnCode(311);
				writeOutput("No LUNs found!");
				log.info("No LUNs found!");
				return false;
			}

			writeOutput("Process <" + naviCmdType + " getlun>" + " executed successfully");
			log.info("Process <" + naviCmdType + " getlun>" + " executed successfully");
			String[] lines4 = pOut.toString().split(NEWLINE);

			boolean foundLUN = false;
			for (String line : lines4) {
				if (null != line && line.trim().startsWith("LOGICAL UNIT NUMBER")) {
					foundLUN = true;
					break;
				}
			}
			if(!foundLUN) {
				writeOutput("No LUNs found!");
				log.info("No LUNs found!");
			}
			
			// Only go further if this is a COLLECT
			if (isValidation) {
				return true;
			}

			if (cancelled) {
				throw new CancelledException();
			}

			// resume
			writeOutput("* Gathering Resume information ...");
			log.info("* Gathering Resume information ...");
			// A getresume failure is only logged; on success the output is saved in the result
			// directory as '<host>.resume.txt', for example spa01.resume.txt.
			ProcessBuilder pb5 = null;

			ArrayList<String> cmdTokens3 = new ArrayList<String>();
			
			if (NAVISECCLI.equals(naviCmdType)) {
				cmdTokens3.addAll(nscCmdTknsWithHost);
			} else if (NAVICLI.equals(naviCmdType)) {
				cmdTokens3.addAll(ncCmdTknsWithHost);
			} else {
				throw new DellIOException(
						"Command is neither NaviCli or NaviSecCli");
			}
			cmdTokens3.add("getresume");

			pb5 = createProcessBuilder(cmdTokens3.toArray(new String[0]));

			long result5 = Long.MAX_VALUE;
			try {
				Process proc = pb5.start();
				result5 = gulpProcessOutput(proc, pOut, pErr);
			} catch (IOException ioe) {
				writeErrorOutput("IOException thrown : " + genSafeExceptionMessage(ioe));
				log.error("IOException thrown : " + genSafeExceptionMessage(ioe));
				throw new DellIOException(getCollectorName() + " getresume : " + genSafeExceptionMessage(ioe));
			} catch (InterruptedException ie) {
				writeErrorOutput("InterruptedException thrown : " + genSafeExceptionMessage(ie));
				log.error("InterruptedException thrown : " + genSafeExceptionMessage(ie));
				throw new DellIOException(getCollectorName() + " getresume : " + genSafeExceptionMessage(ie));
			} finally {
				if (pErr.length() > 0)
					writeOutput("Process error stream :" + NEWLINE + pErr.toString());
				if (pOut.length() > 0)
					writeOutput("Process output stream :" + NEWLINE + pOut.toString());
			}
			
			if (result5 != 0) {
				writeErrorOutput("Process <" + naviCmdType + " getresume>" + " returned non-zero value:" + result5);	
				log.error("Process <" + naviCmdType + " getresume>" + " returned non-zero value:" + result5);	
			} else {
				writeOutput("Process <" + naviCmdType + " getresume>" + " executed successfully");
				log.info("Process <" + naviCmdType + " getresume>" + " executed successfully");

				String resumeFileString = currentHostName + ".resume.txt";
    			saveToFile(devResult.getResultDir(), resumeFileString, pOut
						.toString());
			}
			
			if (cancelled) {
				throw new CancelledException();
			}
			
			// SP versions below 13 cannot run SP Collect, fall back to getall/getlog
			if (intSpVer < 13) { 
				writeOutput("NOTE: SP " + currentHostName + " current agent is 6." + spVer
						 + " which is less than Release 13, so SP Collects could not be automated."
						 + " getall/getlog will be attempted instead.");
				log.info("NOTE: SP " + currentHostName + " current agent is 6." + spVer
						 + " which is less than Release 13, so SP Collects could not be automated."
						 + " getall/getlog will be attempted instead.");	
				return getAllLog();				
			} else {
				writeVerboseOutput("NOTE: " + ldevice.getSubType() + " " + currentHostName + " is Release " + intSpVer + ", starting SP Collect ...");
				log.info("NOTE: " + ldevice.getSubType() + " " + currentHostName + " is Release " + intSpVer + ", starting SP Collect ...");
			}
			
			ProcessBuilder pb6 = null;
			boolean status1 = false;
			
			// Existing data.zip names are recorded first so that checkSpCollectStatus can spot the
			// one the collect creates; which list is filled depends on naviCmdType.
			writeOutput("* Building a list of existing SP Collections on " + currentHostName);
			log.info("* Building a list of existing SP Collections on " + currentHostName);

			writeVerboseOutput("* Executing <" + naviCmdType + "> managefiles -list");
			if (NAVISECCLI.equals(naviCmdType)) {
				ArrayList<String> cmdTokens4 = new ArrayList<String>();
				cmdTokens4.addAll(nscCmdTknsWithHost);
				cmdTokens4.add("managefiles");
				cmdTokens4.add("-list");
				
				pb6 = createProcessBuilder(cmdTokens4.toArray(new String[0]));
				status1 = collectDataZipFileNames(pb6, nSecCliFilesOld);
			} else if (NAVICLI.equals(naviCmdType)) {
				ArrayList<String> cmdTokens4 = new ArrayList<String>();
				cmdTokens4.addAll(ncCmdTknsWithHost);
				cmdTokens4.add("managefiles");
				cmdTokens4.add("-list");
				
				pb6 = createProcessBuilder(cmdTokens4.toArray(new String[0]));	
				status1 = collectDataZipFileNames(pb6, nCliFilesOld);
			}
			// The listing result is not used; a failed listing leaves the old list as it was.
			status1 = true; // default to true, we don't care about this return
			
			writeOutput("* Starting SP Collect on " + currentHostName);
			log.info("* Starting SP Collect on " + currentHostName);
			
			// Only the NaviSECCli type runs SPcollect through NaviSECCli first; the NaviCli type
			// goes straight to collectUsingNaviCli below.
			if (NAVISECCLI.equals(naviCmdType)) {
				status1 = collectUsingNaviSecCli();
			}

			// some weird case where naviseccli starts up is is unable to complete the SPC request
			if (!status1) {
				// After a failed NaviSECCli SPcollect, which already slept 60 s, another 30 s pass
				// before the NaviCli attempt.
				writeOutput("NOTE: NaviSECCLI command 'SPcollect' failed, attempting getall/getlog instead!");
				log.info("NOTE: NaviSECCLI command 'SPcollect' failed, attempting getall/getlog instead!");
				writeOutput("      Do NOT cancel this collection, it will timeout after an appropriate period.");
				try {
					Thread.sleep(30000);	
				} catch (InterruptedException ie) {
					log.error(ie.getMessage());
				}
			}
			
			if (!status1 || NAVICLI.equals(naviCmdType)) {
				// Clearing the flag moves polling and retrieval to NaviCli tokens and
				// nCliFilesOld.
				use_nSecCliFilesOld = false; // Navi CLI for downloading use old file list.
				status1 = collectUsingNaviCli();
			}
			
			if (!status1) {
				// If NaviCli also fails, getall/getlog is the last resort; it returns false, so
				// this method then returns false.
				writeOutput("NOTE: NaviCLI command 'SPcollect' failed, attempting getall/getlog instead!");
				log.info("NOTE: NaviCLI command 'SPcollect' failed, attempting getall/getlog instead!");
				writeOutput("      Do NOT cancel this collection, it will timeout after an appropriate period.");
				try {
					Thread.sleep(30000);	
				} catch (InterruptedException ie) {
					log.error(ie.getMessage());
				}				
				
				status1 = getAllLog();
			}
			
			if (!status1) {
				return false;
			}

			ArrayList<String> newFileList = new ArrayList<String>();
			// now poll the array until a new data zip file shows up.
			status1 = checkSpCollectStatus(newFileList);

			if (!status1) {
				return false;
			}

			// Retrieves the first new name into the result directory.
			status1 = retrieveSpCollect(newFileList);

			if (!status1) {
				return false;
			}
			
			return true;
		} 
		// If the operation was cancelled, we simply return true.
		catch(CancelledException ce) {
			// A cancelled collection counts as success here.
			return true;
		}
	}

	/**
	 * Returns false with 306 only when getagent exits non-zero; when no identifier is found it
	 * still returns true with spId empty, and getAllLog checks the length.
	 */
	private boolean getSpIdentifierUsingNaviCli(StringBuffer spId) throws DellIOException {
		
		ArrayList<String> cmdTokens = new ArrayList<String>();
		if (NAVISECCLI.equals(naviCmdType)) {
			cmdTokens.addAll(nscCmdTknsWithHost);
		} else {
			cmdTokens.addAll(ncCmdTknsWithHost);
		}
		cmdTokens.add("getagent");
		
		ProcessBuilder pb = createProcessBuilder(cmdTokens.toArray(new String[0]));

		long result = Long.MAX_VALUE;
		StringBuffer pErr = new StringBuffer();
		StringBuffer pOut = new StringBuffer();
		
		try {
			Process proc = pb.start();
			result = gulpProcessOutput(proc, pOut, pErr);	
		} catch (IOException ioe) {
			writeErrorOutput("IOException thrown : " + genSafeExceptionMessage(ioe));
			log.error("IOException thrown : " + genSafeExceptionMessage(ioe));
			throw new DellIOException(getCollectorName() + " get agent : " + genSafeExceptionMessage(ioe));
		} catch (InterruptedException ie) {
			writeErrorOutput("InterruptedException thrown : " + genSafeExceptionMessage(ie));
			log.error("InterruptedException thrown : " + genSafeExceptionMessage(ie));
			throw new DellIOException(getCollectorName() + " get agent : " + genSafeExceptionMessage(ie));
		} finally {
			if (pErr.length() > 0)
				writeOutput("Process error stream :" + NEWLINE + pErr.toString());
			if (pOut.length() > 0)
				writeOutput("Process output stream :" + NEWLINE + pOut.toString());
		}
		
		if (result != 0) {
			writeErrorOutput("Process <" + naviCmdType + " getagent>" + " returned non-zero value:"
					+ result);	
			log.error("Process <" + naviCmdType + " getagent>" + " returned non-zero value:"
					+ result);	
			devResult.setReturnCode(306);
			writeOutput("306: NaviCLI getagent failed! "
					+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			log.error("306: NaviCLI getagent failed! "
					+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			return false;
		}
		writeOutput("Process <" + naviCmdType + " getagent>" + " executed successfully");
		log.info("Process <" + naviCmdType + " getagent>" + " executed successfully");
		
		// 'SP Identifier:   A' splits on whitespace into SP, Identifier:, A, so the third piece
		// 'A' is appended; the first matching line with three pieces wins.
		String[] lines = pOut.toString().split(NEWLINE);
		for (String line : lines) {
			if (line.indexOf("SP Identifier") != -1) { 
				String[] tokens = line.split("\\s+");
				if (tokens != null && tokens.length > 2) {
					spId.append(tokens[2]);
					return true;
				} else {
					writeErrorOutput("Cannot find SP Identifier");
				}
			}
		}
		
		return true; // we ignore the validity of the SP
	}

	// collect getall and getlog output instead of an SP Collect
	private boolean getAllLog() throws DellIOException {
		// Fallback for SPs that cannot run an SP collect: saves getall text and getlog output to
		// the result directory, then wraps them with doFakeSpCollect. Every path here returns
		// false or throws.
		StringBuffer spIdBuf = new StringBuffer();
		writeVerboseOutput("* Determining SP identifier ...");
		log.info("* Determining SP identifier ...");
		boolean status = getSpIdentifierUsingNaviCli(spIdBuf);
		
		// currentSpId is set even when empty, but the empty case returns below before anything
		// uses it.
		currentSpId  = spIdBuf.toString();
		
		if (!status || (spIdBuf.length() == 0)) {
			return false;
		} else {
			writeOutput("* Collecting 'getall' from "
					+ currentHostName + "...");
			log.info("* Collecting 'getall' from "
					+ currentHostName + "...");
			ArrayList<String> cmdTokens = new ArrayList<String>();
			writeVerboseOutput("* Executing <" + naviCmdType + "> getall");
			log.info("* Executing <" + naviCmdType + "> getall");
			if (NAVISECCLI.equals(naviCmdType)) {
				cmdTokens.addAll(nscCmdTknsWithHost);
			} else {
				cmdTokens.addAll(ncCmdTknsWithHost);
			}
			cmdTokens.add("getall");
			
			ProcessBuilder pb = createProcessBuilder(cmdTokens.toArray(new String[0]));

			long result = Long.MAX_VALUE;
			StringBuffer pErr = new StringBuffer();
			StringBuffer pOut = new StringBuffer();
			try {
				Process proc = pb.start();
				result = gulpProcessOutput(proc, pOut, pErr);
			} 
			catch (IOException ioe) {
				writeErrorOutput("IOException thrown : " + genSafeExceptionMessage(ioe));
				log.error("IOException thrown : " + genSafeExceptionMessage(ioe));
				throw new DellIOException(getCollectorName() + " getall : " + genSafeExceptionMessage(ioe));
			} catch (InterruptedException ie) {
				writeErrorOutput("InterruptedException thrown : " + genSafeExceptionMessage(ie));
				log.error("InterruptedException thrown : " + genSafeExceptionMessage(ie));
				throw new DellIOException(getCollectorName() + " getall : " + genSafeExceptionMessage(ie));
			} finally {
				if (pErr.length() > 0)
					writeOutput("Process error stream :" + NEWLINE + pErr.toString());
				if (pOut.length() > 0)
					writeVerboseOutput("Process output stream :" + NEWLINE + pOut.toString());
			}
			if (result != 0) {
				writeErrorOutput("Process <" + naviCmdType + " getall)>" + " returned non-zero value:"
						+ result);	
				log.error("Process <" + naviCmdType + " getall)>" + " returned non-zero value:"
						+ result);	
				devResult.setReturnCode(304);
				writeOutput("304 Failed to collect 'getall' from "
						+currentHostName+ "! "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.error("304 Failed to collect 'getall' from "
						+currentHostName+ "! "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}
			writeOutput("Process <" + naviCmdType + " getall)>" + " executed successfully");
			log.info("Process <" + naviCmdType + " getall)>" + " executed successfully");
			
			// With host spa01 and identifier A the file is spa01.SPA_navi_getall.txt;
			// doFakeSpCollect selects files by this prefix.
			String getallFileString = currentHostName + ".SP"+ spIdBuf.toString() + "_navi_getall.txt";
			saveToFile(devResult.getResultDir(), getallFileString, pOut.toString());
			
			writeOutput("* Collecting 'getlog' from "
					+ currentHostName + "...");
			log.info("* Collecting 'getlog' from "
					+ currentHostName + "...");
			ArrayList<String> cmdTokens1 = new ArrayList<String>();
			writeVerboseOutput("* Executing <" + naviCmdType + "> getlog");
			if (NAVISECCLI.equals(naviCmdType)) {
				cmdTokens1.addAll(nscCmdTknsWithHost);
			} else {
				cmdTokens1.addAll(ncCmdTknsWithHost);
			}
			cmdTokens1.add("getlog");
		
			ProcessBuilder pb1 = createProcessBuilder(cmdTokens1.toArray(new String[0]));

			long result1 = Long.MAX_VALUE;
			StringBuffer pErr1 = new StringBuffer();
           // getlog output goes to a CollectionBuffer bound to a file in the result directory
           // rather than to a StringBuffer, and gulpProcessOutput is called with false and 5 for
           // it.
           CollectionBuffer cbOut =  null;
			try {
				// getlog output is buffered straight to a file
				File getLogBufFile = new File(devResult.getResultDir(),
						currentHostName + ".SP" + spIdBuf.toString()
								+ "_navi_getlog.txt");
				cbOut  = new CollectionBuffer(getLogBufFile);
				Process proc = pb1.start();
				result1 = gulpProcessOutput(proc, cbOut, pErr1, false, 5);
			} 
			catch (IOException ioe) {
				writeErrorOutput("IOException thrown : " + genSafeExceptionMessage(ioe));
				log.error("IOException thrown : " + genSafeExceptionMessage(ioe));
				throw new DellIOException(getCollectorName() + " getlog : " + genSafeExceptionMessage(ioe));
			} catch (InterruptedException ie) {
				writeErrorOutput("InterruptedException thrown : " + genSafeExceptionMessage(ie));
				log.error("InterruptedException thrown : " + genSafeExceptionMessage(ie));
				throw new DellIOException(getCollectorName() + " getlog : " + genSafeExceptionMessage(ie));
			} finally {
				if (pErr1.length() > 0)
					writeOutput("Process error stream :" + NEWLINE + pErr1.toString());
				// cbOut is still null when the CollectionBuffer constructor threw, so the echo is
				// skipped in that case.
				if (null != cbOut && cbOut.length() > 0)
					writeVerboseOutput("Process output stream :" + NEWLINE + cbOut.toString());
			}
			if (result1 != 0) {
				writeOutput("Process <" + naviCmdType + ">"
						+ " getlog" + " returned non-zero value:"
						+ result1);	
				log.info("Process <" + naviCmdType + ">"
						+ " getlog" + " returned non-zero value:"
						+ result1);
				devResult.setReturnCode(305);
				writeOutput("305: Failed to collect 'getlog' from "
						+currentHostName+ "! "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.info("305: Failed to collect 'getlog' from "
						+currentHostName+ "! "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				// commit is called with false on failure and with true on success; exceptions from
				// commit are ignored in both places.
				try {
					cbOut.commit(false);
				} catch (IOException ioe) {
					//ignore 
				}		
				return false;
			}
			writeOutput("Process <" + naviCmdType + ">"
					+ " getlog" + " executed successfully");
			log.info("Process <" + naviCmdType + ">"
					+ " getlog" + " executed successfully");
			
			try {
				cbOut.commit(true);
			} catch (IOException ioe) {
				// Ignore
			}		

			// A successful zip still returns false, with 398 and unsupportedVer set; doCollect
			// uses that flag to go on to SPB.
			if(!doFakeSpCollect() ) {
				return false;
			} else {
				devResult.setReturnCode(398);
				writeWarningOutput("SPCollect could not be automated, so a getall and getlog was collected instead. "
						+ "Dell will not be able to determine the configuration of layered applications on this Storage Array. "
						+ "Please refer to the Help documentation for steps on gathering a full SPCollect for full analysis. "
						+ "However, Lasso was able to gather enough data to get started for now.");
				log.warn("SPCollect could not be automated, so a getall and getlog was collected instead. "
						+ "Dell will not be able to determine the configuration of layered applications on this Storage Array. "
						+ "Please refer to the Help documentation for steps on gathering a full SPCollect for full analysis. "
						+ "However, Lasso was able to gather enough data to get started for now.");
				unsupportedVer = true;
				return false;
			}
		}
	}

	// This will take the files generated from getall and getlog and place them into a sus zip wrapped in a data zip.
	private boolean doFakeSpCollect() throws DellIOException {
		// file should contain a susfile and data file Zipped.
		String susZipFileName = "APM000" + "_" + currentHostName + "_SP" + currentSpId
				+ "_" + getDataTimeString_1() + "_sus" + ".zip";
		
		// Both names follow APM000_<host>_SP<id>_<time> with a _sus.zip or _data.zip ending; for
		// spa01 and A the data name is APM000_spa01_SPA_<time>_data.zip. getDataTimeString_1 is
		// called once for each name.
		String dataZipFileName = "APM000" + "_" + currentHostName + "_SP" + currentSpId
				+ "_" + getDataTimeString_1() + "_data" + ".zip";		
		
		File fzdir = new File(devResult.getResultDir());
		// Selects the files getAllLog wrote for this SP: names starting '<host>.SP<id>_navi_get'
		// and ending '.txt', which matches both the getall and getlog files. A null listing leaves
		// the list empty.
		String[] files = fzdir.list(new FilenameFilter() {

			@Override
			public boolean accept(File dir, String name) {
				if (name == null) {
					return false;
				} else if (name.startsWith(currentHostName + ".SP" + currentSpId + "_navi_get")
						&& name.endsWith(".txt")) {
					return true;
				}
				return false;
			}

		});
		
		// First step zips those files into the sus zip in the result directory; an IOException
		// gives 307.
		ZipUtil zu = new ZipUtil(susZipFileName, devResult.getResultDir());
		ArrayList<String> firstlist = new ArrayList<String>();
		for (int i = 0; files != null && i < files.length; i++) {
			firstlist.add(devResult.getResultDir() + File.separator + files[i]);
		}
		zu.setFilesToZip(firstlist);
		try {
			zu.createZipFile();
		} 
		catch (IOException ioe) {
			writeErrorOutput("Process <FakeSpCollect first step> threw exception - " + genSafeExceptionMessage(ioe));
			log.error("Process <FakeSpCollect first step> threw exception - " + genSafeExceptionMessage(ioe));
			devResult.setReturnCode(307);
			writeOutput("307: Unable to add getall and getlog to zip file! " 
					+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			log.info("307: Unable to add getall and getlog to zip file! " 
					+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			
			return false;
		}
		
		File susFile = new File(devResult.getResultDir() + File.separator + susZipFileName);
		
		// The sus zip is checked on disk before being zipped again into the data zip; when it is
		// absent, 307 is set at the end of the method.
		if (susFile.exists()) {		
			writeOutput("Process <FakeSpCollect first step> executed successfully");
			
			zu = new ZipUtil(dataZipFileName, devResult.getResultDir()); // create a zip file to mimic a real data.zip
			ArrayList<String> seclist = new ArrayList<String>();
			try {
				// getCanonicalPath can also throw IOException, which is handled like a zip failure
				// with 307.
				seclist.add(susFile.getCanonicalPath()); // we re feeding the sus file into the data zip
				zu.setFilesToZip(seclist);
				zu.createZipFile();
			} catch (IOException ioe) {
				writeErrorOutput("Process <FakeSpCollect second step> threw exception - " + genSafeExceptionMessage(ioe));
				log.error("Process <FakeSpCollect second step> threw exception - " + genSafeExceptionMessage(ioe));
				devResult.setReturnCode(307);
				writeOutput("307: Unable to add getall and getlog to zip file! " 
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				log.info("307: Unable to add getall and getlog to zip file! " 
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}

			writeOutput("Process <FakeSpCollect second step> executed successfully");
			log.info("Process <FakeSpCollect second step> executed successfully");
			
			// Once both zips exist, the source text files and the sus zip are deleted; delete
			// failures only produce verbose warnings, and the data zip stays in the result
			// directory.
			Iterator<String> fliter = firstlist.iterator();
			while (fliter.hasNext()) { // delete all old files 
				File f = new File(fliter.next());
				boolean status = f.delete(); // if this fails, i don't really care.
				if (!status) {
					writeVerboseOutput("WARNING : Delete failed! File - " + f.getPath());
				}
			}					
			
			boolean status2 = susFile.delete(); // delete the consolidated file.
			if (!status2){
			writeVerboseOutput("WARNING : Delete failed! File - " + susFile.getPath());
			}

			writeOutput("* Successfully added getall and getlog to zip file");
			log.info("* Successfully added getall and getlog to zip file");
			return true;
		}
		
		// the sus zip file was not created
		devResult.setReturnCode(307);
		// Reached only when createZipFile returned without error but the sus zip is not on disk.
		writeOutput("307: Unable to add getall and getlog to zip file! " 
				+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
		return false;
	}

	// Get the file from the array.
	private boolean retrieveSpCollect(ArrayList<String> fileList)
			throws DellIOException {
		// Ok for the retrieval, we can fail for a few reasons and we need to
		// account for all of them (new versions, firewalled etc)
		// The default method will be NaviSECCLI.
		writeOutput("* Retrieving SP Collect from " + currentHostName);
		log.info("* Retrieving SP Collect from " + currentHostName);
		writeOutput("* NOTE : Firewalls may attempt to block this retrieval. See emc112310 for details.");
		log.info("* NOTE : Firewalls may attempt to block this retrieval. See emc112310 for details.");
			
	    // NaviSECCli is tried first unless the NaviCli fallback was used; in this attempt start
	    // and wait exceptions are only logged, result stays Long.MAX_VALUE and the NaviCli attempt
	    // follows.
	    if (use_nSecCliFilesOld) {
	    	writeOutput("- Using NaviSecCli to retrieve file ...");
			ArrayList<String> cmdTokens = new ArrayList<String>();
			cmdTokens.addAll(nscCmdTknsWithHost);
			cmdTokens.add("managefiles");
			cmdTokens.add("-retrieve");
			cmdTokens.add("-file");
			// Only the first new name is fetched; checkSpCollectStatus returns true only after
			// adding at least one name, so get(0) has an element.
			cmdTokens.add(fileList.get(0));
			cmdTokens.add("-o");
			
			writeOutput("Retrieving file - " + fileList.get(0));
			ProcessBuilder pb = createProcessBuilder(cmdTokens.toArray(new String[0]));
			// The child runs with the result directory as its working directory.
			pb.directory(new File(devResult.getResultDir()));
			long result = Long.MAX_VALUE;
			StringBuffer pErr = new StringBuffer();
			StringBuffer pOut = new StringBuffer();
	
			try {
				Process proc = pb.start();
				result = gulpProcessOutput(proc, pOut, pErr);
			} 
			catch (IOException ioe) {
				writeErrorOutput("IOException thrown : " + genSafeExceptionMessage(ioe));
				log.error("IOException thrown : " + genSafeExceptionMessage(ioe));
			} catch (InterruptedException ie) {
				writeErrorOutput("InterruptedException thrown : " + genSafeExceptionMessage(ie));
				log.error("InterruptedException thrown : " + genSafeExceptionMessage(ie));
			} finally {
				if (pErr.length() > 0)
					writeOutput("Process error stream :" + NEWLINE + pErr.toString());
				if (pOut.length() > 0)
					writeOutput("Process output stream :" + NEWLINE + pOut.toString());
			}
	
			// A zero exit ends the method with true; any other result falls through to NaviCli.
			if (result != 0) {
				writeErrorOutput("Process <Retrieve file using NaviSECCli> returned non-zero value:"
						+ result);	
				log.error("Process <Retrieve file using NaviSECCli> returned non-zero value:"
						+ result);
				writeOutput("Trying with NaviCLI ...");
				log.info("Trying with NaviCLI ...");
			}
			else {
				writeOutput("Process <Retrieve File using NaviSECCli> executed successfully");
				log.info("Process <Retrieve File using NaviSECCli> executed successfully");
				return true;
			}
	    }
		
		// In this attempt exceptions are rethrown as DellIOException and a non-zero exit gives
		// 303.
		writeOutput("- Using NaviCli to retrieve file ...");
		log.info("- Using NaviCli to retrieve file ...");
		ArrayList<String> cmdTokens = new ArrayList<String>();
		cmdTokens.addAll(ncCmdTknsWithHost);
		cmdTokens.add("managefiles");
		cmdTokens.add("-retrieve");
		cmdTokens.add("-file");
		cmdTokens.add(fileList.get(0));
		cmdTokens.add("-o");
		
		writeOutput("Retrieving file - " + fileList.get(0));

		ProcessBuilder pb = createProcessBuilder(cmdTokens.toArray(new String[0]));
		pb.directory(new File(devResult.getResultDir()));
		long result = Long.MAX_VALUE;
		StringBuffer pErr = new StringBuffer();
		StringBuffer pOut = new StringBuffer();

		try {
			Process proc = pb.start();
			result = gulpProcessOutput(proc, pOut, pErr);
		} 
		catch (IOException ioe) {
			writeErrorOutput("IOException thrown : " + genSafeExceptionMessage(ioe));
			log.error("IOException thrown : " + genSafeExceptionMessage(ioe));
			throw new DellIOException(getCollectorName() + " retrive spcollection : " + genSafeExceptionMessage(ioe));
		} catch (InterruptedException ie) {
			writeErrorOutput("InterruptedException thrown : " + genSafeExceptionMessage(ie));
			log.error("InterruptedException thrown : " + genSafeExceptionMessage(ie));
			throw new DellIOException(getCollectorName() + " retrive spcollection : " + genSafeExceptionMessage(ie));
		} finally {
			if (pErr.length() > 0)
				writeOutput("Process error stream :" + NEWLINE + pErr.toString());
			if (pOut.length() > 0)
				writeOutput("Process output stream :" + NEWLINE + pOut.toString());
		}
		if (result != 0) {
			writeErrorOutput("Process <Retrieve File using NaviCli> returned non-zero value:"
					+ result);	
			log.error("Process <Retrieve File using NaviCli> returned non-zero value:"
					+ result);
			devResult.setReturnCode(303);
			writeOutput("303: Failed to retrieve file " +fileList.get(0)+ " from " +hostname+ "! "  
					+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			log.info("303: Failed to retrieve file " +fileList.get(0)+ " from " +hostname+ "! "  
					+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			return false;
		}
		writeOutput("Process <Retrieve File using NaviCli> executed successfully");
		log.info("Process <Retrieve File using NaviCli> executed successfully");
		return true;
	}
	
	private boolean collectUsingNaviSecCli() throws DellIOException {
		ArrayList<String> cmdTokens = new ArrayList<String>();
		cmdTokens.addAll(nscCmdTknsWithHost);
		// A non-zero SPcollect exit waits 60 s before returning false, and the caller then pauses
		// a further 30 s.
		cmdTokens.add("SPcollect");
		
		ProcessBuilder pb = createProcessBuilder(cmdTokens.toArray(new String[0]));
		
		long result = Long.MAX_VALUE;
		StringBuffer pErr = new StringBuffer();
		StringBuffer pOut = new StringBuffer();
		try {
			Process p = pb.start();
			result = gulpProcessOutput(p, pOut, pErr);
		} 
		catch (IOException ioe) {
			writeErrorOutput("IOException thrown : " + genSafeExceptionMessage(ioe));
			log.error("IOException thrown : " + genSafeExceptionMessage(ioe));
			throw new DellIOException(getCollectorName() + " naviseccli collect : " + genSafeExceptionMessage(ioe));
		} catch (InterruptedException ie) {
			writeErrorOutput("InterruptedException thrown : " + genSafeExceptionMessage(ie));
			log.error("InterruptedException thrown : " + genSafeExceptionMessage(ie));
			throw new DellIOException(getCollectorName() + " naviseccli : " + genSafeExceptionMessage(ie));
		} finally {
			if (pErr.length() > 0)
				writeOutput("Process error stream :" + NEWLINE + pErr.toString());
			if (pOut.length() > 0)
				writeOutput("Process output stream :" + NEWLINE + pOut.toString());
		}
		if (result != 0) {
			writeErrorOutput("Process <NaviSecCli> SPcollect returned non-zero value:"
					+ result);	
			log.error("Process <NaviSecCli> SPcollect returned non-zero value:"
					+ result);
			try {
				// sleep one minute before failing out
				Thread.sleep(60000);	
			} catch (InterruptedException ie) {
				log.error(ie.getMessage());
			}	
			return false;
		}
		
		writeOutput("Process <NaviSecCli> SPcollect executed successfully");
		log.info("Process <NaviSecCli> SPcollect executed successfully");
		
		return true;
	}
	
	private boolean collectUsingNaviCli() throws DellIOException {
		writeVerboseOutput("* Executing <NaviCli> Spcollect");			
		log.info("* Executing <NaviCli> Spcollect");	


		ArrayList<String> cmdTokens = new ArrayList<String>();
		cmdTokens.addAll(ncCmdTknsWithHost);
		cmdTokens.add("SPcollect");
		// The NaviCli form appends -messner after SPcollect; on failure it also waits 60 s before
		// returning false.
		cmdTokens.add("-messner");
		
		ProcessBuilder pb = createProcessBuilder(cmdTokens.toArray(new String[0]));

		long result = Long.MAX_VALUE;
		StringBuffer pErr = new StringBuffer();
		StringBuffer pOut = new StringBuffer();
		
		try {
			Process proc = pb.start();
			result = gulpProcessOutput(proc, pOut, pErr);
		} 
		catch (IOException ioe) {
			writeErrorOutput("IOException thrown : " + genSafeExceptionMessage(ioe));
			log.error("IOException thrown : " + genSafeExceptionMessage(ioe));
			throw new DellIOException(getCollectorName() + " navicli collect : " + genSafeExceptionMessage(ioe));
		} catch (InterruptedException ie) {
			writeErrorOutput("InterruptedException thrown : " + genSafeExceptionMessage(ie));
			log.error("InterruptedException thrown : " + genSafeExceptionMessage(ie));
			throw new DellIOException(getCollectorName() + " navicli collect : " + genSafeExceptionMessage(ie));
		} finally {
			if (pErr.length() > 0)
				writeOutput("Process error stream :" + NEWLINE + pErr.toString());
			if (pOut.length() > 0)
				writeOutput("Process output stream :" + NEWLINE + pOut.toString());
		}
		if (result != 0) {
			writeErrorOutput("Process <NaviCli> SPcollect returned non-zero value:"
					+ result);	
			log.error("Process <NaviCli> SPcollect returned non-zero value:"
					+ result);
			try {
				// sleep one minute before failing out
				Thread.sleep(60000);	
			} catch (InterruptedException ie) {
				log.error(ie.getMessage());
			}	
			return false;
		}
		
		writeOutput("Process <NaviCli> SPcollect executed successfully");				
		log.info("Process <NaviCli> SPcollect executed successfully");	
		return true;
	}
	
	private boolean checkSpCollectStatus(ArrayList<String> newFileList)
			throws DellIOException {
		// Each pass lists data.zip names, adds every name absent from the old list to newFileList
		// and returns true, or else sleeps timeToSleepMillis. The do-while lists at least once
		// even when totalPollsAllowed is 0 or less.
		int loopCnt = 0;
		do {
			writeOutput("* Checking SP Collect progress to determine if it is done ...");
			log.info("* Checking SP Collect progress to determine if it is done ...");

			ArrayList<String> currentFilesList = new ArrayList<String>();
			ArrayList<String> cmdTokens = new ArrayList<String>();
			
			if (use_nSecCliFilesOld) {
				cmdTokens.addAll(nscCmdTknsWithHost);
			} else {
				cmdTokens.addAll(ncCmdTknsWithHost);
			}

			cmdTokens.add("managefiles");
			cmdTokens.add("-list");
			
			ProcessBuilder pb = createProcessBuilder(cmdTokens.toArray(new String[0]));
			// The listing result is ignored; a failed listing yields an empty list, which counts
			// as not done yet.
			collectDataZipFileNames(pb, currentFilesList);
			
			ArrayList<String> oldFileList = null;
			if(use_nSecCliFilesOld){
			oldFileList = nSecCliFilesOld;
			}else
			oldFileList = nCliFilesOld;
			// compare new with old
			boolean found = false;
			
			for (String exsitingFile : currentFilesList) {
				if (!oldFileList.contains(exsitingFile)) {
					writeOutput("New file found during sp collect - "
							+ exsitingFile);
					log.info("New file found during sp collect - "
							+ exsitingFile);					
					newFileList.add(exsitingFile);
					found = true;
				}
			}
			// Found it lets move on
			if (found) {
				return true;
			}

			// Minutes use integer division; with defaults the first pass prints 1/50 polls,
			// 30000/60000 = 0m waited and 49 * 30000 / 60000 = 24m to die.
			writeOutput("SP: "
					+ (loopCnt + 1)
					+ "/"
					+ totalPollsAllowed
					+ " polls, "
					+ ((loopCnt + 1) * timeToSleepMillis) / 60000
					+ "m waited, "
					+ ((totalPollsAllowed - loopCnt - 1) * timeToSleepMillis)
					/ 60000 + "m to die");
			
			log.info("SP: "
					+ (loopCnt + 1)
					+ "/"
					+ totalPollsAllowed
					+ " polls, "
					+ ((loopCnt + 1) * timeToSleepMillis) / 60000
					+ "m waited, "
					+ ((totalPollsAllowed - loopCnt - 1) * timeToSleepMillis)
					/ 60000 + "m to die");
			// An interruption only ends the current sleep; the loop continues.
			try {
				Thread.sleep(timeToSleepMillis);
			} catch (InterruptedException ie) {
				log.error(ie.getMessage());
			}

			loopCnt++;

		} while (loopCnt < totalPollsAllowed);

		// After totalPollsAllowed passes without a new name the result is 308.
		devResult.setReturnCode(308);
		writeOutput("308: SP Collection timed out after " +loopCnt+ " polls after waiting <mins> minutes! "
				+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
		log.info("308: SP Collection timed out after " +loopCnt+ " polls after waiting <mins> minutes! "
				+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
		return false;
	}

	/**
	 * Unlike most helpers here, start and wait failures return false instead of throwing. Each
	 * line containing 'data.zip' that splits on whitespace into at least five pieces adds its
	 * fifth piece, so 'a b c d x_data.zip' adds x_data.zip; entries are appended and never
	 * cleared.
	 */
	private boolean collectDataZipFileNames(ProcessBuilder pb, List<String> outLines)
			throws DellIOException {
		long result = Long.MAX_VALUE;
		StringBuffer pErr = new StringBuffer();
		StringBuffer pOut = new StringBuffer();
		try {
			Process proc = pb.start();
			result = gulpProcessOutput(proc, pOut, pErr);
		} catch (IOException ioe) {
			writeErrorOutput("IOException thrown : " + genSafeExceptionMessage(ioe));
			log.error("IOException thrown : " + genSafeExceptionMessage(ioe));
			return false;
		} catch (InterruptedException ie) {
			writeErrorOutput("InterruptedException thrown : " + genSafeExceptionMessage(ie));
			log.error("InterruptedException thrown : " + genSafeExceptionMessage(ie));
			return false;
		} finally {
			if (pErr.length() > 0)
				writeOutput("Process error stream :" + NEWLINE + pErr.toString());
			if (pOut.length() > 0)
				writeVerboseOutput("Process output stream :" + NEWLINE + pOut.toString());
		}
		// A non-zero exit returns false without adding to outLines.
		if (result != 0) {
			writeErrorOutput("Process <Navi[Sec]CLI managefiles -list> returned non-zero value:"
					+ result);	
			log.error("Process <Navi[Sec]CLI managefiles -list> returned non-zero value:"
					+ result);
			return false;
		}
		writeOutput("Process <Navi[Sec]CLI managefiles -list> executed successfully");
		log.info("Process <Navi[Sec]CLI managefiles -list> executed successfully");
	
		String[] lines = pOut.toString().split(NEWLINE);
		for (String line : lines) {
			if (line.indexOf("data.zip") != -1) { 
				String[] lineTokens = line.split("\\s+");
				if (lineTokens != null && lineTokens.length > 4)
					outLines.add(lineTokens[4]);
			}
		}
	
		return true;
	}

	/**
	 * Builds the command token lists for the current host.
	 */
	private void constructCmdTokensWithHost() {
		// New lists are made on each call instead of clearing the old ones, because
		// executeCommonSteps stores the current list as a key in ctrlOfEmcObj; reusing it would
		// change SPA's stored tokens when switching to SPB. populateMemberValues must have set the
		// WithoutHost lists first, or addAll throws NullPointerException.
		nscCmdTknsWithHost = new ArrayList<String>();
		nscCmdTknsWithHost.addAll(nscCmdTknsWithoutHost);
		nscCmdTknsWithHost.add(currentHostName);
		
		ncCmdTknsWithHost = new ArrayList<String>();
		ncCmdTknsWithHost.addAll(ncCmdTknsWithoutHost);
		ncCmdTknsWithHost.add(currentHostName);
	}
	
	private StringTokenizer getTokens() {
		String[] lines = null;
		StringTokenizer tokens = null;		
		// Splits outPut on newlines and returns a ':' tokenizer over the last line containing 'SP
		// Identifier:', or null when there is none; outPut must already hold getagent output.
		lines = outPut.split("\n");
		for (String line : lines) {
			if (line.contains("SP Identifier:")) {
				tokens = new StringTokenizer(line, ":");
			}
		}
		
		return tokens;
	}

	@Override
	public boolean validate() throws DellIOException {
		try {
			// assume both SPs are good
			boolean spAstatus = true;
			// spAstatus starts true but is replaced by the executeCommonSteps result before it is
			// read; spBstatus is likewise set before use.
			boolean spBstatus = false;
			
			StringTokenizer sToken = null;
			
			if (null == spAHostName || "".equals(spAHostName.trim())) {
				writeErrorOutput("SPA is not defined, exiting ...");
				log.error("SPA is not defined, exiting ...");
				return false;
			}
			
			// currentHostName must be set before the token lists are rebuilt, since they take it
			// as the host argument.
			currentHostName = spAHostName;
			constructCmdTokensWithHost();
			writeOutput("Calling SPA Validation ...");
			log.info("Calling SPA Validation ...");
			
			try {
				spAstatus = executeCommonSteps(true);
				// getTokens runs only when SPA passed; a failed SPA leaves sToken null and sFlagA
				// false, and the 312 check is skipped because spAstatus is false.
				sToken = spAstatus ? getTokens() : null;
				if(sToken != null) {
					// Only the last token decides the flag: 'SP Identifier: A' gives the pieces
					// 'SP Identifier' and ' A', and the trimmed 'A' sets sFlagA.
					while(sToken.hasMoreTokens()) {
						sFlagA = sToken.nextToken().trim().equals("A");
					}
				}
				
				if (spAstatus && !sFlagA) {
					devResult.setReturnCode(312);
					writeOutput("312: Not a Valid SPA Identifier "
							+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					log.info("312: Not a Valid SPA Identifier "
							+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					return false;
				}  
			} catch (DellIOException dioe) {
		     	// Rethrow the DellIOException to keep the error message as is.
				throw dioe;
     		} catch (Exception ex) {
				// Other exceptions, such as NumberFormatException from the revision parse, are
				// wrapped so callers see only DellIOException.
				throw new DellIOException(genSafeExceptionMessage(ex));
			}
			
			if (spAstatus == false) {
				// announce what we know so far
				writeOutput("SPA command completed with ErrorLevel = "+ devResult.getReturnCode());
				log.info("SPA command completed with ErrorLevel = "+ devResult.getReturnCode());
				return false;
			}
			writeOutput("SPA command completed successfully");
			log.info("SPA command completed successfully");
			
			// SPB is optional; without it SPA's success alone makes validation pass.
			if (null == spBHostName || "".equals(spBHostName.trim())) {
				// announce what we know so far
				writeOutput("SPB is not defined, skipping ...");
				log.info("SPB is not defined, skipping ...");
				return true;
			}
			
			currentHostName = spBHostName;
			constructCmdTokensWithHost();
			writeOutput("Calling SPB Validation ...");
			log.info("Calling SPB Validation ...");
	
			try {
				spBstatus = executeCommonSteps(true);
				sToken = spBstatus ? getTokens() : null;
				if(sToken != null) {
					while(sToken.hasMoreTokens()) {
						sFlagB = sToken.nextToken().trim().equals("B");
					}
				}
				
				if (spBstatus && !sFlagB) {
					devResult.setReturnCode(312);
					writeOutput("312: Not a Valid SPB Identifier "
							+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					log.info("312: Not a Valid SPB Identifier "
							+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					return false;
				}  
			} catch (DellIOException dioe) {
		     	// Rethrow the DellIOException to keep the error message as is.
				throw dioe;
     		} catch (Exception ex) {
				throw new DellIOException(genSafeExceptionMessage(ex));
			}
			
			if (spBstatus == false) {
				writeOutput("SPB command completed with ErrorLevel = "+ devResult.getReturnCode());
				log.info("SPB command completed with ErrorLevel = "+ devResult.getReturnCode());
				return false;
			}
		
			// if we have both SPA and SPB - great! we are good!
			return true;
		}
		finally {
			// Closes the logger handler on every exit, including early returns and thrown
			// exceptions.
			closeDefaultLoggerHandler();
		}
	}
	
	//returns true if successful. Unsuccesful if SPCollect is not supported [prior to AR13]
	@Override
	public boolean doCollect() throws DellIOException {
	// assume both SPs are good
		boolean spAstatus = true;
		boolean spBstatus = false;
		
		try {
				if (null == spAHostName || "".equals(spAHostName.trim())) {
					writeErrorOutput("SPA is not defined, exiting ...");
					log.error("SPA is not defined, exiting ...");
					return false;
				}
				
				currentHostName = spAHostName;
				constructCmdTokensWithHost();
				writeOutput("Calling SPA Collection ...");
				log.info("Calling SPA Collection ...");
				
				// See if we can register the host with the collection session manager.
				boolean registered = false;
				try {
					// Registration with CollectionSessionManager, keyed by host and device
					// subtype, refuses a second collection on the same SP with 109; the finally
					// block purges the registration only when it was granted.
					registered = CollectionSessionManager.getInstance().registerHostCollection(currentHostName, ldevice.getSubType());
					
					if(!registered) {
						devResult.setReturnCode(109);
						writeErrorOutput("109: Another collection process may already be running on the host! " +
						"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");		
						log.error("109: Another collection process may already be running on the host! " +
						"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");		
						return false;
					}
					
					spAstatus = executeCommonSteps(false);					
				} catch(UnknownHostException uexp) {
					// An UnknownHostException from registration sets 909 and is rethrown as
					// DellIOException.
					writeErrorOutput(uexp.getMessage());
					devResult.setReturnCode(909);
					throw new DellIOException(uexp.getMessage());
				} catch (DellIOException dioe) {
			     	// Rethrow the DellIOException to keep the error message as is.
					throw dioe;
	     		} catch (Exception ex) {
					throw new DellIOException(genSafeExceptionMessage(ex));

				} finally {
					if(registered) {
						CollectionSessionManager.getInstance().purgeHostFromSession(currentHostName, ldevice.getSubType());
					}
				}

				if (spAstatus == false) {	
					// announce what we know so far
					writeOutput("SPA command completed with ErrorLevel = "+ devResult.getReturnCode());
					log.info("SPA command completed with ErrorLevel = "+ devResult.getReturnCode());
					// A failed SPA ends the run unless the revision is below 13 and getAllLog
					// zipped fallback data; that case clears unsupportedVer and goes on to SPB.
					// Revision 12 with a successful fallback continues, while revision 24 with a
					// failed retrieval returns false.
					if (getSpVersion() >= 13) {
						return false;
					} else if (getSpVersion() < 13 && !unsupportedVer){
						return false;
					} else if (getSpVersion() < 13 && unsupportedVer){
						unsupportedVer = false;											
					}
				}	
				
				// After a fallback SPA, spAstatus is false, so no success message is written.
				if (spAstatus) {
					writeOutput("SPA command completed successfully");
					log.info("SPA command completed successfully");
				}	
				
	
				// A cancelled collection returns true after SPA without touching SPB.
				if (cancelled) {
					return true;
				}
				
				if (null == spBHostName || "".equals(spBHostName.trim())) {
					// announce what we know so far
					writeOutput("SPB is not defined, skipping ...");
					log.info("SPB is not defined, skipping ...");
					return true;
				} 
				// we have a SPB so call it as well
				currentHostName = spBHostName;
				constructCmdTokensWithHost();
				writeOutput("Calling SPB Collection ...");
				log.info("Calling SPB Collection ...");

	
				
				// See if we can register the host with the collection session manager.
				registered = false;
				try {
					// Same registration and purge as for SPA, now under the SPB host name.
					registered = CollectionSessionManager.getInstance().registerHostCollection(currentHostName, ldevice.getSubType());
					
					if(!registered) {
						devResult.setReturnCode(109);
						writeErrorOutput("109: Another collection process may already be running on the host! " +
						"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");		
						log.error("109: Another collection process may already be running on the host! " +
						"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");						
						return false;
					}
					
					spBstatus = executeCommonSteps(false);
				}catch(UnknownHostException uexp) {
					writeErrorOutput(uexp.getMessage());
					devResult.setReturnCode(909);
					throw new DellIOException(uexp.getMessage());
				} catch (DellIOException dioe) {
			     	// Rethrow the DellIOException to keep the error message as is.
					throw dioe;
	     		} catch (Exception ex) {
					throw new DellIOException(genSafeExceptionMessage(ex));
				} finally {
					if(registered) {
						CollectionSessionManager.getInstance().purgeHostFromSession(currentHostName, ldevice.getSubType());
					}
				}
				
				// For SPB a false result fails the collection whatever the revision;
				// unsupportedVer is not consulted.
				if (spBstatus == false) {
					writeOutput("SPB command completed with ErrorLevel = "
								+ devResult.getReturnCode());
					log.info("SPB command completed with ErrorLevel = "
								+ devResult.getReturnCode());
					return false;
				} 
				
				// if we have both SPA and SPB - great! we are good!
				return true;
		}
		finally {
			closeDefaultLoggerHandler();
		}
	}

	/**
	 * Discover All Hosts attached to Array
	 */
	public boolean discoverArrayAttachedHosts() throws DellIOException {
		StringBuffer pOutForHost = new StringBuffer();
    	StringBuffer pErrForHost = new StringBuffer();
    	StringBuffer pOutForOS = new StringBuffer();
    	StringBuffer pErrForOS = new StringBuffer();


        // Same binary checks and return codes as executeCommonSteps.
        if(!isFileInPath("NaviCLI.exe", naviPath)) {
 			devResult.setReturnCode(300);
 			writeOutput("300: NaviCli.exe was not found in the path! " + 
 					"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
 			log.info("300: NaviCli.exe was not found in the path! " + 
 					"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
 			return false;
 		}
 		if(!isFileInPath("NaviSECCli.exe", naviPath)) {
 			devResult.setReturnCode(310);
 			writeOutput("310: NaviSECCli.exe was not found in the path! " + 
 					"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
 			log.info("310: NaviSECCli.exe was not found in the path! " + 
 					"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
 			return false;
 			
 		}
 		 		
		try {
            String attachedHostsLog = "ArrayAttachedHosts.log";
        	// Creates the discovery log and sends subsequent writeOutput text to it.
        	arrayAttachHostsLogFile = LassoMgrHelper.createLogFile(attachedHostsLog); 
        	setOutput(arrayAttachHostsLogFile);
        	
        	writeOutput("* Discovering Array Attached Hosts...");
            log.info("* Discovering Array Attached Hosts...");
        	// Fills credentials and executable paths from the device; discovery then runs on SPA
        	// only.
        	populateMemberValues();
        	currentHostName = spAHostName;
        	writeOutput("* Starting discovery process on SPA: " + spAHostName);           
            log.info("* Starting discovery process on SPA: " + spAHostName);
        	// The boolean from subDiscoverArrayAttachedHosts is not checked, and any exception in
        	// this block is only logged, so the method returns true whenever both binaries exist.
        	subDiscoverArrayAttachedHosts(); // give me the IP address of the host(s) attached to the SPA
        	
        	// hostIpEnum walks hostIpVector, which is static and may hold IPs from earlier
        	// discoveries.
        	hostIpEnum = hostIpVector.elements();
        	
		}
        catch (Exception e) {
        	writeOutput("Exception thrown while discovering host IP Address" + e.getMessage());
            log.error("Exception thrown while discovering host IP Address" + e.getMessage());        	
        }        
    	return true;
	}	
	
	public void executeDiscoveryProcess() throws DellIOException{
    	// Each call handles one host IP from hostIpEnum; callers repeat it to cover the list, and
    	// it does nothing once the enumeration is exhausted.
    	ArrayList<String> cmdTokensForHost = new ArrayList<String>(); 
    	WindowsHostCollector validator = null;
    	
    	String hostIpAddress = null;
    	if(hostIpEnum.hasMoreElements())
    		hostIpAddress = (String)hostIpEnum.nextElement();
    	// findEMCFlare returns the stored token list of the host's array when its revision is 29
    	// or more, giving '... -h spa01 server -getagent -host <ip> -os'; otherwise NaviCli runs
    	// '-h <ip> getagent -os'.
    	List<String> tempCmdwithhost = findEMCFlare(hostIpAddress);
		String naviOption = "NaviCLI";
		if (null != tempCmdwithhost) {
			cmdTokensForHost.addAll(tempCmdwithhost);
			cmdTokensForHost.add("server");
			cmdTokensForHost.add("-getagent");
			cmdTokensForHost.add("-host");
			cmdTokensForHost.add(hostIpAddress);
			cmdTokensForHost.add("-os");
			naviOption = "NaviSECCli";
		} else {
			cmdTokensForHost.addAll(ncCmdTknsWithoutHost);
			cmdTokensForHost.add(hostIpAddress);
			cmdTokensForHost.add("getagent");
			cmdTokensForHost.add("-os");
		}
		
        // With no IP left the method returns and the token list built above is discarded.
        if(hostIpAddress == null) return ;
		try {
        	setOutput(arrayAttachHostsLogFile);
        	
	    	StringBuffer pOutForHost = new StringBuffer();
	    	//Determine the OS type
	    	StringBuffer pErrForHost = new StringBuffer();
	    	ProcessBuilder pbForHost = new ProcessBuilder(cmdTokensForHost.toArray(new String[0]));
	    	
			long resultForHost = Long.MAX_VALUE;
			try {
	    			Process procForHost = pbForHost.start();
					// gulpProcess clears both buffers, runs its readers at priority 5 and waits at
					// most timeoutAAH for each.
					resultForHost = gulpProcess(procForHost, pOutForHost, pErrForHost, true, 5);
			} catch (IOException ioe) {
	    			writeErrorOutput("IOException thrown : " + genSafeExceptionMessage(ioe));
	    			log.error("IOException thrown : " + genSafeExceptionMessage(ioe));
	            throw new DellIOException(getCollectorName() + " Error while discovering attached Hosts: " + genSafeExceptionMessage(ioe));
	        } catch (InterruptedException ie) {
	    			writeErrorOutput("InterruptedException thrown : " + genSafeExceptionMessage(ie));
	    			log.error("InterruptedException thrown : " + genSafeExceptionMessage(ie));
	            throw new DellIOException(getCollectorName() + " Error while discovering attached Hosts: " + genSafeExceptionMessage(ie));
	        } finally {
	            if (pErrForHost.length() > 0)
	                writeOutput("\nProcess error stream :" + NEWLINE + pErrForHost.toString());
	            if (pOutForHost.length() > 0)
	                writeOutput("\nProcess output stream :" + NEWLINE + pOutForHost.toString());
	        }
			// A non-zero exit records the host as 'unknown' in IPtoOS.
			if (resultForHost != 0) {
				hostOS = "unknown";
				IPtoOS.put(hostIpAddress, hostOS);
				writeErrorOutput("Process <" + naviOption + " getagent -os>" + " returned non-zero value:"
						+ resultForHost);	
				log.error("Process <" + naviOption + " getagent -os>" + " returned non-zero value:"
						+ resultForHost);	
	            writeOutput("Navisphere CLI command failed when trying to discover operating system type for the host: " + hostIpAddress + " ! ");
	            log.info("Navisphere CLI command failed when trying to discover operating system type for the host: " + hostIpAddress + " ! ");

			} else {
				writeOutput("Process <" + naviOption + " getagent -os>"
							+ " executed successfully for host: " + hostIpAddress);
				log.info("Process <" + naviOption + " getagent -os>"
						+ " executed successfully for host: " + hostIpAddress);
				
				// The first 'Operating System' line is split at colons and the trimmed second
				// piece kept, so 'Operating System: Windows Server' yields 'Windows Server'; text
				// after any further colon is dropped.
				String[] linesForHost = pOutForHost.toString().split(NEWLINE);
				for (String lineForHost : linesForHost) {
					if (lineForHost.indexOf("Operating System") != -1) { 
						String[] tokensForHost = lineForHost.split("\\:");
						// An exception from Windows validation is caught and logged per line, the
						// break is skipped, and later lines are still examined.
						try
						{
						if (tokensForHost != null && tokensForHost.length > 1) {
							hostOS = tokensForHost[1].trim();
							//Populate the IP to OS map with normally discovered information
							IPtoOS.put(hostIpAddress, hostOS);
							writeOutput("IPAddress of Host: " + hostIpAddress + " Operating System of host: " + hostOS);
							log.info("IPAddress of Host: " + hostIpAddress + " Operating System of host: " + hostOS);
							// Only Windows hosts are validated, through a new WindowsHostCollector
							// writing to the discovery log; its result becomes '1' or '0' in
							// IpValidated.
							if(hostOS.contains("Windows") || hostOS.contains("windows"))
							{
								validator = new WindowsHostCollector(arrayAttachHostsLogFile);
								if(validator.host_validate(hostIpAddress, hostOS))
								{
									IpValidated.put(hostIpAddress,"1");
								}
								else 
								{
									IpValidated.put(hostIpAddress,"0");
								}
							}
							break;
						}
						}catch(Exception e)
						{
							writeOutput("Exception thrown while Validating windows  host OS for host: " + hostIpAddress + e.getMessage());
				            log.error("Exception thrown while Validating windows  host OS for host: " + hostIpAddress + e.getMessage());
						}

						
					}
				}
			}

		}catch(Exception e)
		{
			// This handler also receives the DellIOExceptions thrown above for start or wait
			// failures and any IllegalThreadStateException from gulpProcess, so none leave the
			// method; each is logged with the host IP.
			writeOutput("Exception thrown while determing host OS for host: " + hostIpAddress  + e.getMessage());
            log.error("Exception thrown while determing host OS for host: " + hostIpAddress  + e.getMessage());
		}
	 		
    
	
	}

    /**
     * Returns the child's exit code after draining stdout and stderr on two threads into
     * CollectionBuffers wrapping out and err; with clearBuffers the old contents are deleted
     * first.
     */
    private int gulpProcess(Process p, StringBuffer out, StringBuffer err, boolean clearBuffers, int threadPriority) throws InterruptedException {

        if (clearBuffers) {
            out.delete(0, out.length());
            err.delete(0, err.length());
        }

        CollectionBuffer outBuf = new CollectionBuffer(out);
        CollectionBuffer errBuf = new CollectionBuffer(err);

        InputStream is = p.getInputStream();//Output Stream
        InputStream es = p.getErrorStream();//Error stream
        // Two separate readers drain the pipes at the same time, so a child that fills one pipe is
        // not stalled while the other is being read.
        ProcessStreamReaderThread outThread = new ProcessStreamReaderThread(is, outBuf);
        ProcessStreamReaderThread errThread = new ProcessStreamReaderThread(es, errBuf);
        outThread.setPriority(threadPriority);
        errThread.setPriority(threadPriority);
        outThread.start();
        errThread.start();

    	try {
			// The joins run one after the other, so a silent process can hold the caller for up to
			// twice timeoutAAH, 120 s with the 60000 ms default; an interruption here is only
			// logged.
			outThread.join(timeoutAAH); //Threads wait for certain amount of time. 
			errThread.join(timeoutAAH);
        } catch (InterruptedException ie) {
        	writeErrorOutput("Interrupted exception thrown while joining thethread" + genSafeExceptionMessage(ie));
        	log.error("Interrupted exception thrown while joining thethread" + genSafeExceptionMessage(ie));
        }
    	
    	storeThreads(outThread, errThread);
    		
        // Both streams are closed after the joins whether or not the readers finished.
        try {
            if (null != is)
                is.close();
            if(null != es) {
            	es.close();
            }
        } catch (IOException ex) {
        	writeErrorOutput("Interrupted exception thrown while closing the input stream "
                    + ex.getMessage());
        	log.error("Interrupted exception thrown while closing the input stream "
                    + ex.getMessage());
        }
        // If the child is still running here, for example after both joins timed out,
        // Process.exitValue throws IllegalThreadStateException.
        return p.exitValue();//Return value
    }
    
    @Override
    protected void storeThreads(ProcessStreamReaderThread outThread, ProcessStreamReaderThread errThread) {

		// Keeps the reader threads reachable through the static vectors, which grow in step.
		outThreadVector.add(outThread);
		errThreadVector.add(errThread);
	}
	
	/**
	 * @return the timeoutAAH
	 */
	protected long getTimeoutAAH() {
		return timeoutAAH;
	}
    private void setSpVersion(int spVer) {
		intSpVer = spVer;
    }
    private int getSpVersion() {
		return intSpVer;
    }
    private boolean findInctrlOfEmcObj(String emcIP) {
		// Case-insensitive search of the ctrlOfEmcObj keys that stops at the first match.
		boolean found = false;
    	Set<String> hostNames = ctrlOfEmcObj.keySet();
		Iterator<String> ctrlOfEmcObjItr = hostNames.iterator();
		String tmpEmcIP;
    	while (ctrlOfEmcObjItr.hasNext()) {
			tmpEmcIP = ctrlOfEmcObjItr.next();
			if (tmpEmcIP.equalsIgnoreCase(emcIP)) {
				found = true;
				break;
			}
		}
		
		return found;
	}
    private void addToctrlOfEmcObj(String emcIP,
    		HashMap<List<String>,Integer> cmdTokens) {
		// put replaces any earlier entry for the same key, so the latest executeCommonSteps run
		// for an SP wins.
		if (null != ctrlOfEmcObj) {
			ctrlOfEmcObj.put(emcIP, cmdTokens);
		}
    }
    public void removeFromctrlOfEmcObj(String emcIP) {
		// Presence is checked case-insensitively, then the entry is removed under the given key.
		if (findInctrlOfEmcObj(emcIP)) {
			ctrlOfEmcObj.remove(emcIP);
		}
    }
	/**
	 * Decides whether NaviSecCli should be used for the array,
	 * based on the SP version stored for it.
	 */
	private boolean decideOnNavisphereCLI(String emcIP, int boundary) {		
    	// Finds the host's entry case-insensitively, takes the revision from its inner map and
    	// compares it with boundary; a stored 24 gives true for boundary 19 and false for 29. An
    	// unknown or null host gives false.
    	Set<String> hostNames = ctrlOfEmcObj.keySet();
		Iterator<String> ctrlOfEmcObjItr = hostNames.iterator();
		String tmpEmcIP;
		boolean navisec = false;
		int spVer = 0;
    	while (ctrlOfEmcObjItr.hasNext()) {
			tmpEmcIP = ctrlOfEmcObjItr.next();
			if (!tmpEmcIP.equalsIgnoreCase(emcIP)) {
				continue;
			}
			
			HashMap<List<String>,Integer> tmpMap = ctrlOfEmcObj.get(emcIP);
			Collection<Integer> spVerCollection = tmpMap.values();
			Iterator<Integer> spVerItr = spVerCollection.iterator();
			
			// Were the inner map to hold several entries, the last one iterated would win;
			// executeCommonSteps writes a single entry.
			while (spVerItr.hasNext()) {
				spVer = spVerItr.next();
			}
			
			if (spVer >= boundary) { // decide whether to use navisphere sec 
				navisec = true;
			}
			
			break;
		}
		
		return navisec;
	}
	
	/*
	 * Determine Array Attached Hosts using NaviCli
	 */
	private boolean subDiscoverArrayAttachedHosts() throws DellIOException {
		StringBuffer pOut = new StringBuffer();
		StringBuffer pErr = new StringBuffer();
		StringBuffer pOutForOS = new StringBuffer();
	    StringBuffer pErrForOS = new StringBuffer();
		
		// Rebuilds the host token lists for currentHostName, which the caller has set to SPA.
		constructCmdTokensWithHost();   //Combination of latest array Host IP Address and cmdtokens		
		ArrayList<String> cmdTokens = new ArrayList<String>();
		String naviOption = "NAVICLI";
		
		// NaviSECCli is used when SPA's stored revision is 19 or more, which needs an earlier
		// executeCommonSteps for that SPA name in this process; otherwise NaviCli.
		if (decideOnNavisphereCLI(spAHostName, 19)) {
			cmdTokens.addAll(nscCmdTknsWithHost);
			naviOption = "NaviSECCli";
		} else {	
			cmdTokens.addAll(ncCmdTknsWithHost);
		}
		cmdTokens.add("port");
		cmdTokens.add("-list");
		cmdTokens.add("-hba");
		
		ProcessBuilder pb = new ProcessBuilder(cmdTokens.toArray(new String[0]));
		
		// isFullNavi is false unless this instance ran executeCommonSteps, so a fresh instance
		// adds the AX variables.
		if (!isFullNavi) {
			setAx1xxEnvVars(pb);
		}

		long result = Long.MAX_VALUE;
		try {
			Process proc = pb.start();
			result = gulpProcessOutput(proc, pOut, pErr);
		} catch (IOException ioe) {
			writeErrorOutput("IOException thrown : " + genSafeExceptionMessage(ioe));
			log.error("IOException thrown : " + genSafeExceptionMessage(ioe));
			throw new DellIOException(getCollectorName() + " Discover attached Hosts : " + genSafeExceptionMessage(ioe));
		} catch (InterruptedException ie) {
			writeErrorOutput("InterruptedException thrown : " + genSafeExceptionMessage(ie));
			log.error("InterruptedException thrown : " + genSafeExceptionMessage(ie));
			throw new DellIOException(getCollectorName() + " Discover attached Hosts : " + genSafeExceptionMessage(ie));
		} finally {
			if (pErr.length() > 0)
				writeOutput("Process error stream :" + NEWLINE + pErr.toString());
			if (pOut.length() > 0)
				writeOutput("Process output stream :" + NEWLINE + pOut.toString());
		}
		// A non-zero exit sets 302 and returns false.
		if(result != 0) {
			devResult.setReturnCode(302);
			writeOutput("Navisphere CLI command failed when trying to discover array attached hosts for array: " 
					+currentHostName+ " ! "
					+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			log.error("Navisphere CLI command failed when trying to discover array attached hosts for array: " 
					+currentHostName+ " ! "
					+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			return false;
		}	
		writeOutput("Process <" + naviOption + " port -list -hba>"
				+ " executed successfully");
		log.info("Process <" + naviOption + " port -list -hba>"
				+ " executed successfully");
		
		boolean foundHost = false;
		String[] lines = pOut.toString().split(NEWLINE);
		for (String line : lines) {
			// Every 'Server IP Address' line is split at colons and its trimmed second piece
			// checked with FieldValidator.isValidIPAddress.
			if (line.indexOf("Server IP Address") != -1) { 
				String[] tokens = line.split("\\:");
				if (tokens != null && tokens.length > 1){
					hostIpAddrs = tokens[1].trim(); // give me the host IP address
					if (FieldValidator.isValidIPAddress(hostIpAddrs)) {
						foundHost = true;
						
						// An IP joins hostIpVector once, and only when the customer data
						// controller finds no device with that IP; the array mapping is written
						// under the same device condition, so a repeated IP overwrites its SPA
						// name.
						if(! hostIpVector.contains(hostIpAddrs) && 
								(LassoMgr.getInstance().getCustomerDataController().findDeviceByIPExcludingHost(hostIpAddrs) == null)) {
							hostIpVector.add(hostIpAddrs);
						}
				
						if(LassoMgr.getInstance().getCustomerDataController().findDeviceByIPExcludingHost(hostIpAddrs) == null) {
							arrayNameToHostNameMap.put(hostIpAddrs, spAHostName);
						}
					}
				} else {
					writeErrorOutput("Cannot find Server IP Address");
					log.error("Cannot find Server IP Address");
				}
			}
		}
		
		// No valid IP at all sets 302; an IP already in the vector still counts as found.
		if(!foundHost) {
			devResult.setReturnCode(302);
			writeOutput("No valid hosts were discovered while discovering array attached hosts for array: " 
					+currentHostName+ " ! "
					+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			log.error("No valid hosts were discovered while discovering array attached hosts for array: " 
					+currentHostName+ " ! "
					+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			return false;
		}
		return true;
	}		
	/**
	 * Returns the stored command tokens of the array the host is attached to
	 * if its SP version is at least 29, otherwise null.
	 */
	private List<String> findEMCFlare(String hostIpAddress) {	
		// A null IP, an IP without an array mapping, or an array revision below 29 gives null,
		// which sends executeDiscoveryProcess to the NaviCli form.
		if (hostIpAddress != null) {		
			boolean spGetAgentCmd = false;
			String emcHostname = arrayNameToHostNameMap.get(hostIpAddress);
			spGetAgentCmd = decideOnNavisphereCLI(emcHostname, 29);
					
			if (spGetAgentCmd) {
				return fetchCmdTokens(emcHostname);		
			}
		}
		return null;
	}
	
	private List<String> fetchCmdTokens(String emcHostname) {
		String tmpEmcIP;
		// Returns the token list stored as the inner map's key for the matching host, the same
		// list object executeCommonSteps stored; executeDiscoveryProcess copies it with addAll
		// before appending. An unknown host gives null.
		Set<String> hostNames = ctrlOfEmcObj.keySet();
		Iterator<String> ctrlOfEmcObjItr = hostNames.iterator();
		while (ctrlOfEmcObjItr.hasNext()) {
			tmpEmcIP = ctrlOfEmcObjItr.next();
			if (tmpEmcIP.equalsIgnoreCase(emcHostname)) {
				HashMap<List<String>,Integer> tmpMap = ctrlOfEmcObj.get(emcHostname);
				Set<List<String>> cmdTokensList = tmpMap.keySet();
				Iterator<List<String>> spVerItr = cmdTokensList.iterator();
				while (spVerItr.hasNext()) {
					List<String> tempCmdTokens = spVerItr.next();
					return tempCmdTokens;
				}
			}
			
		}
		
		return null;
	}
	
	// This cli will return a list of NAvi Packages installed. If the either a Unisphere or NaviSphere manager shows of in the 
	// output, it is a full navi else navi express.
	private boolean determineIfItIsFullNavi(String lines[]) {
		// A package-name line carrying either manager marker tested below, except the QoS manager,
		// arms the flag; the next 'Active State:' line then decides, true when it contains 'yes'
		// in any case and false otherwise. State lines before that are ignored, and no decision
		// gives false.
		boolean isNavisphereBlock = false;
		for (String line : lines) {					
			
			if (line.indexOf("Name of the software package:") != -1  && 
					(line.indexOf("-NavisphereManager") != -1 ||
					 (line.indexOf("-Unisphere") != -1 && line.indexOf("UnisphereQosManager") == -1))) { 
				isNavisphereBlock = true;
			}
			else if (line.indexOf("Active State:") != -1 && isNavisphereBlock) {
				if (line.toLowerCase().indexOf("yes") != -1)
					return true;
				else
					return false;
			}
		}
		
		return false;
	}
	
	// determine if a software package is installed
	private boolean determineSoftwarePackage(ArrayList<String> cmdTokens, StringBuffer pOut, StringBuffer pErr, boolean setEnvVars) throws DellIOException {
		// Builds its process directly rather than through createProcessBuilder, so the AX
		// variables depend only on setEnvVars; a non-zero exit returns false, while start and wait
		// failures throw.
		ProcessBuilder pb = new ProcessBuilder(cmdTokens.toArray(new String[0]));
		
		if(setEnvVars) {
			setAx1xxEnvVars(pb);
		}
		
		long result = Long.MAX_VALUE;
		try {
			Process proc = pb.start();
			result = gulpProcessOutput(proc, pOut, pErr);
		} catch (IOException ioe) {
			writeErrorOutput("IOException thrown : " + genSafeExceptionMessage(ioe));
			log.error("IOException thrown : " + genSafeExceptionMessage(ioe));
			throw new DellIOException(getCollectorName() + " check SP agent : " + genSafeExceptionMessage(ioe));
		} catch (InterruptedException ie) {
			writeErrorOutput("InterruptedException thrown : " + genSafeExceptionMessage(ie));
			log.error("InterruptedException thrown : " + genSafeExceptionMessage(ie));
			throw new DellIOException(getCollectorName() + " check SP agent : " + genSafeExceptionMessage(ie));
		} finally {
			if (pErr.length() > 0)
				writeOutput("Process error stream :" + NEWLINE + pErr.toString());
			if (pOut.length() > 0)
				writeOutput("Process output stream :" + NEWLINE + pOut.toString());
		}
		
		if(result != 0) {
			return false;
		}
		
		return true;
	}
	
	@Override
	public void cleanUpCollection() {
		 // Reports code 423 as a cancellation and closes the logger handler; no process is started
		 // or stopped here.
		 writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");
		 closeDefaultLoggerHandler();
	}
}
