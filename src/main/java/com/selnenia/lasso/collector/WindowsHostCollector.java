package com.selnenia.lasso.collector;

import com.selnenia.exception.CancelledException;
import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrHelper;
import com.selnenia.lasso.dellentity.LassoArrayList;
import com.selnenia.lasso.dellentity.LassoBladeServer;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoHost;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.FileUtils;
import com.selnenia.util.INetAddressUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class WindowsHostCollector extends BaseCollector {

	/**
	 * Every constructor passes this name to loadProperties, and populateFromProperties then reads
	 * the whc.* timeout, exe and verbosity keys from the loaded props.
	 */
	private static String PROPSFILE = "WinHC.properties";// Windows Host
															// Collector

	private String zipFilePattern = null;
	/**
	 * Default executable name; doCollectEMC replaces it with the whc.x64 or whc.x86 property and
	 * keeps this value only when that key is absent.
	 */
	private String emcReportExe = "EMCRPTS_V31.EXE";
	/**
	 * Base name used for the remote subfolder, for the expected result zip (DellCollector.zip) and
	 * for matching the debug log file.
	 */
	private String dellUtilityName = "DellCollector";
	/**
	 * Alternative base name; doCollectEQL accepts a zip with this name when the full one is
	 * missing, and that choice later triggers the 708 warning.
	 */
	private String dellUtilityName_Without_SANSurfer = "DellCollector_No_SANSurfer";
	private String serviceTagExe = "serviceTag.exe";
	/**
	 * Path as the remote machine sees it (drive letter form), passed to the VBScript helpers; set
	 * in doCollectEQL and ends with a backslash.
	 */
	private String remDellCollectorDir = null;
	/**
	 * Same folder in \\host\drive$ form, used for local File operations over the share; unlike
	 * remDellCollectorDir it has no trailing backslash.
	 */
	private String remUncDellCollectorDir = null;
	/**
	 * Name of the result zip; in the EMC path the worker thread sets it from script output and the
	 * directory scan then overwrites it with the file actually found.
	 */
	private String colZipFileName = null;
	private String colHyperVFileName = "HyperVRecognize.txt";
	File attachLogfile = null;
	/**
	 * Built by initializeRemoteProcessUtil from localHost and hostNameToVBScript; host_validate
	 * rebuilds it after pointing hostNameToVBScript at another address.
	 */
	private RemoteProcessManager rpManager = null;
	private boolean localHost = false;
	/**
	 * Static, so one value is shared by every instance and by getTimeoutAAH;
	 * populateFromProperties overwrites it for all instances when attachedhosts.timeout is set.
	 */
	private static long timeoutAAH = 60 * 1000; // Default timeout of 60 seconds
	/**
	 * Milliseconds to wait for the worker thread in doCollectEMC; populateFromProperties replaces
	 * the 15-minute default.
	 */
	private long windowsEmcHostTimeOut = 15 * 60 * 1000;
	/**
	 * Milliseconds to wait for the worker thread in doCollectEQL; it is also converted to whole
	 * minutes and passed to the collector script.
	 */
	private long windowsEqlHostTimeOut = 15 * 60 * 1000;
	/**
	 * Set by isAttachHost when a match is found; no shown code sets it back to false.
	 */
	public boolean foundDiscoveredHost = false;

	/**
	 * Drive-letter path of the EMCReports folder, set at the start of doCollectEMC and read by its
	 * worker thread and by executeServiceTagUtility(true).
	 */
	String remEmcRepDir = ""; // RemoteEMCReportsDir
	/**
	 * UNC form of the same folder, used for mkdirs, listing, copying and the service-tag file.
	 */
	String remUncEmcRepDir = ""; // RemoteUNC EMCReportsDir
	String pOutStatus = new String();
	/**
	 * Both timestamped names stay empty until doCollect fills them, and both collection branches
	 * build their subfolder paths from them.
	 */
	String timeStampedFolderName = "";
	String timeStampedUncFolderName = "";

	/**
	 * One minute; doCollectEMC waits this long for its folder to appear, while doCollectEQL passes
	 * twice this value.
	 */
	private static long FILE_OPERATIONS_TIMEOUT = 1 * 60 * 1000; // 1 min

	/**
	 * validate logs on through this object for remote hosts, and doCollect reverts that
	 * impersonation in its finally block.
	 */
	JnaUtil jnaUtil = new JnaUtil();
	BufferedReader bufferedreader = null;

	StringBuffer line = null;
	BufferedWriter writer = null;
	Thread inputStreamThread = null;
	/**
	 * Written by the worker threads when their script reports success and read by the calling
	 * thread after join, to tell success from failure or timeout.
	 */
	boolean processDone = false;
	private String strComputerName = "";
	/**
	 * Host argument for the scripts and the RemoteProcessManager: "." addresses the local machine
	 * and a name or IP addresses a remote one.
	 */
	private String hostNameToVBScript = "";
	/**
	 * System drive letter without the colon, for example C; setSystemDrive sets it during
	 * validate, and it forms both the C$ share path and the drive-letter folder names.
	 */
	String remSystemDrive = null;
	/**
	 * Relative path, so cscript finds the .vbs helpers relative to the working directory of this
	 * process.
	 */
	private static final String SCRIPT_PATH = "scripts\\";

	private static final LassoLogger log = new LassoLogger(
			WindowsHostCollector.class);

	/**
	 * This constructor skips populateFromProperties, so the timeouts, serviceTagExe and verbose
	 * flag keep their defaults, and isLocalHost reads whatever hostname the base class holds at
	 * this point.
	 */
	public WindowsHostCollector(File logfile) {
		attachLogfile = logfile;
		loadProperties(PROPSFILE);
		// localHost must be known before hostNameToVBScript and the RemoteProcessManager are set,
		// since both depend on it; isLocalHost may also change hostname from "localhost" to
		// 127.0.0.1.
		localHost = isLocalHost(hostname);
		// If remote server, vbscript use hostname instead of '.'
		hostNameToVBScript = (localHost) ? "." : hostname;
		initializeRemoteProcessUtil();
	}

	/**
	 * Same sequence as the other constructors, with properties applied; hostname comes from
	 * inherited state.
	 */
	public WindowsHostCollector() {
		loadProperties(PROPSFILE);
		populateFromProperties();
		localHost = isLocalHost(hostname);
		// If remote server, vbscript use hostname instead of '.'
		hostNameToVBScript = (localHost) ? "." : hostname;
		initializeRemoteProcessUtil();
	}

	/**
	 * isLocalHost reads hostname right after super returns, so the base constructor must leave
	 * hostname filled in for this host.
	 */
	public WindowsHostCollector(LassoHost host, LassoCredential cred,
			LassoDeviceResult result, LassoDeviceObserver observer) {
		super(host, cred, result, observer);
		loadProperties(PROPSFILE);
		populateFromProperties();
		localHost = isLocalHost(hostname);
		// If remote server, vbscript use hostname instead of '.'
		hostNameToVBScript = (localHost) ? "." : hostname;
		initializeRemoteProcessUtil();
	}

	/**
	 * Same set-up as the LassoHost constructor, for a blade server device.
	 */
	public WindowsHostCollector(LassoBladeServer host, LassoCredential cred,
			LassoDeviceResult result, LassoDeviceObserver observer) {
		super(host, cred, result, observer);
		loadProperties(PROPSFILE);
		populateFromProperties();
		localHost = isLocalHost(hostname);
		// If remote server, vbscript use hostname instead of '.'
		hostNameToVBScript = (localHost) ? "." : hostname;
		initializeRemoteProcessUtil();
	}

	/**
	 * Initialize remote process execution utility
	 */
	private void initializeRemoteProcessUtil() {
		// A remote host gets the stored username and password; the local one gets none, so the
		// calls run under the identity of the current process.
		if (!localHost) {
			rpManager = new RemoteProcessManager(hostNameToVBScript, username,
					password);
		} else {
			rpManager = new RemoteProcessManager(hostNameToVBScript);
		}
	}

	/**
	 * Returns at once when no properties were loaded, leaving every field at its default.
	 */
	protected void populateFromProperties() {

		if (props == null) {
			return;
		}

		// The second argument is the fallback, so a missing key keeps the current exe name.
		serviceTagExe = props.getProperty("whc.servicetag.exe", serviceTagExe);

		String verboseMode = props.getProperty("verbose.collection.output");
		// Only a case-insensitive "true" turns verbose output on; any other value leaves the flag
		// as it was instead of clearing it.
		if ((verboseMode != null) && ("true".equals(verboseMode.toLowerCase()))) {
			verboseOutputFlag = true;
		}

		// An empty default means a missing key leaves the static timeout unchanged; otherwise the
		// value is parsed as milliseconds like the 60-second default.
		String timeout = props.getProperty("attachedhosts.timeout", "");
		if (!"".equals(timeout)) {
			timeoutAAH = Long.parseLong(timeout);
		}
		// These two keys have no default: Long.parseLong throws NumberFormatException on null or
		// non-numeric text, so the properties file must define both.
		timeout = props.getProperty("whc.emc.timeout.value");
		windowsEmcHostTimeOut = Long.parseLong(timeout);
		timeout = props.getProperty("whc.eql.timeout.value");
		windowsEqlHostTimeOut = Long.parseLong(timeout);

	}

	/**
	 * Validation runs in three stages: a WMI credential check, reading the computer name and
	 * system drive, and for remote hosts a logon that opens the drive share; the logger handler is
	 * closed on every exit.
	 */
	@Override
	public boolean validate() throws DellIOException {
		try {
			WriteOutputAndLogInfo("Starting validation of Windows host");
			String query = "select name from win32_computersystem";
			// A simple computer-name query doubles as the authentication test, because it fails
			// when the credentials are rejected.
			String output = rpManager.executeScriptWMIQuery(query);
			boolean status = rpManager.checkInputStreamForSuccess(output);
			log.debug(output);
			if (!status) {
				// Return code 199 marks a credential failure; non-empty script output is reported
				// first so the user sees the remote error text.
				devResult.setReturnCode(199);
				if (!output.isEmpty()) {
					WriteOutputAndLogError(output);
				}
				String msg = "199: Authentication validation failed! Verify the username and password and try to validate again. \n"
						+ "Please see Lasso Help Manual for details on Troubleshooting, "
						+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
				WriteErrorOutputAndLogError(msg);
				return false;
			}
			WriteOutputAndLogInfo("Process Host Validation is successful\n"
					+ output);
			// The output must contain "Value:"; the piece after the first occurrence is the
			// computer name, for example "... Value: HOST01" gives HOST01, and a missing marker
			// throws ArrayIndexOutOfBoundsException.
			strComputerName = output.split("Value:")[1].trim();
			// Must run before the logon below, because the share path is built from
			// remSystemDrive.
			setSystemDrive();
			if (!localHost) {
				log.info("Before login using impersonation");
				boolean loggedin = jnaUtil.logonuserAndCheckPermission(
						hostname, username, password, "\\\\" + hostname + "\\"
								+ remSystemDrive + "$");
				if (!loggedin) {
					// When the share cannot be opened, a cluster address is reported with code 115
					// so the user supplies a node address; any other case gets 113.
					boolean clusterIP = checkIfGivenIPIsCluster();
					if (clusterIP) {
						devResult.setReturnCode(115);
						writeErrorOutput("115: Cluster IP cannot be provided for windows host collection. Please provide the node IP and retry the collection.\n"
								+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
						return false;
					}
					devResult.setReturnCode(113);
					writeErrorOutput("113: Unable to access the remote folder.\n"
							+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					return false;
				}
			}

			log.info("logged on user");

		} finally {
			// Runs on every return path, including both failure returns above.
			closeDefaultLoggerHandler();
		}
		return true;
	}

	/**
	 * Checks via WMI whether the given host is a cluster IP rather than a
	 * node IP.
	 * 
	 * @return true if the given host is a cluster IP
	 */
	private boolean checkIfGivenIPIsCluster() {
		// A host is treated as a cluster address only when the ClusSvc service shows up and the
		// cluster network interface list does not contain hostname; a missing service or a failed
		// interface query gives false.
		String query = "Select name from win32_service where name='ClusSvc'";
		String output = rpManager.executeWMICmdQuery(query, "Name\\s*=");
		boolean status = (output != null) && (!output.isEmpty());
		log.debug(output);
		if (status) {
			log.debug("Cluster service is running on the given IP.");
			query = "Select address from mscluster_networkinterface";
			output = rpManager.executeWMICmdQueryOnMsCluster(query);
			status = rpManager.checkInputStreamForSuccess(output);
			log.debug("Ips of the cluster network interface " + output);
			if (status && (!output.contains(hostname))) {
				log.debug("The given IP is a cluster IP.");
				return true;
			}
		} else {
			log.debug("Cluster service is not running in this IP.");
		}
		return false;
	}

	/**
	 * Besides returning the result, this sets the localHost field; an unresolvable name counts as
	 * remote, and only a parameter of "localhost" rewrites this.hostname to 127.0.0.1.
	 */
	private boolean isLocalHost(String hostname) {
		try {
			localHost = !INetAddressUtil.isNetworkHost(hostname);
			if (hostname.equalsIgnoreCase("localhost")) {
				this.hostname = "127.0.0.1";
			}
		} catch (UnknownHostException e) {
			localHost = false;
		}
		if (localHost) {
			log.debug("Windows collection triggered on local host");
		}
		return localHost;
	}

	private void WriteOutputAndLogInfo(String message) {
		writeOutput(message);
		log.info(message);
	}

	/**
	 * Besides printing and logging, stores the message in devResult, so the last message reported
	 * through here is the one the result keeps.
	 */
	private void WriteOutputAndLogError(String message) {
		writeErrorOutput(message);
		log.error(message);
		devResult.setMessage(message);
	}

	/**
	 * Same effect as WriteOutputAndLogError: error output, error log and the result message.
	 */
	private void WriteErrorOutputAndLogError(String message) {
		writeErrorOutput(message);
		log.error(message);
		devResult.setMessage(message);
	}

	/**
	 * Synchronized on this instance, because it repoints hostNameToVBScript and rpManager, which
	 * other methods share; the VALIDATE log file is kept, while output goes to the AutoAttached
	 * file deleted in finally.
	 */
	synchronized public boolean host_validate(String host_ip, String host_os)
			throws DellIOException {
		String LogFileNameFormat = "Host_Windows_" + host_ip + "_"
				+ "VALIDATE" + ".log";
		LassoMgrHelper.createLogFile(LogFileNameFormat);
		// Create log for Attached Hosts when it's a child
		String autoAttachedLogFileName = "Host_Windows_" + host_ip + "_"
				+ "VALIDATE" + "_AutoAttached" + ".log";
		File fTemp = LassoMgrHelper.createLogFile(autoAttachedLogFileName);
		setOutput(fTemp);
		boolean validationStatus = false;
		try {
			// Only the script target changes; hostname, username and password stay as they were,
			// so validate's share logon and messages still use hostname.
			hostNameToVBScript = host_ip;
			initializeRemoteProcessUtil();
			validationStatus = validate();

		} catch (Exception e) {
			// Any exception, including DellIOException from validate, becomes a false result with
			// the message stored in devResult.
			WriteOutputAndLogError("Exception thrown while determing host OS for Host: "
					+ host_ip + e.getMessage());
			return false;
		} finally {
			closeDefaultLoggerHandler();
			if (fTemp.exists()) {
				fTemp.delete();
			}
		}

		return validationStatus;
	}

	/**
	 * interrupt only sets the thread's flag; a worker blocked in a call that ignores interrupts
	 * keeps running after this returns.
	 */
	public void stopRequest(Thread runThread) {
		if (runThread != null) {
			runThread.interrupt();
		}
	}

	/**
	 * Runs the EMC report tool on the host: creates EMCReports, chooses the x64 or x86 exe from
	 * the system type, copies and runs it on a timed worker thread, fetches the zip, then runs the
	 * service-tag step; the folder is removed only after full success.
	 */
	public boolean doCollectEMC() throws CancelledException, DellIOException,
			IOException {

		long starttime = System.currentTimeMillis();

		boolean success = false;
		// creat remote unc emc report directories
		remEmcRepDir = timeStampedFolderName + File.separator + "EMCReports\\";
		remUncEmcRepDir = timeStampedUncFolderName + File.separator
				+ "EMCReports\\";
		File emcRepDir = new File(remUncEmcRepDir);

		try {

			// A cancel seen before any work returns true; success is still false, so the finally
			// block deletes nothing.
			if (cancelled)
				return true;

			WriteOutputAndLogInfo("* Creating EMCReports directory");

			emcRepDir.mkdirs();
			// The result of mkdirs is not checked; this polling check on the share decides whether
			// the folder exists.
			boolean exists = doesFileExist(remUncEmcRepDir,
					FILE_OPERATIONS_TIMEOUT);
			if (!exists) {
				devResult.setReturnCode(104);
				String msg = "104: Failed to create temporary directory on remote host! "
						+ remUncEmcRepDir
						+ "Please see Lasso Help Manual for details on Troubleshooting, "
						+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
				WriteErrorOutputAndLogError(msg);
				return false;
			}

			WriteOutputAndLogInfo("Created temporary EMCReports directory on remote host.");

			if (cancelled)
				throw new CancelledException(true);

			WriteOutputAndLogInfo("* Executing systemtype command");
			try {
				String systemtype = null;
				String query = "select systemtype from win32_computersystem";
				systemtype = rpManager.executeWMICmdQuery(query, "SystemType\\s*=");
				boolean status = (systemtype != null) && (!systemtype.isEmpty());

				boolean foundOSArch = false;
				if (!status) {
					WriteErrorOutputAndLogError("Process <wmic computersystem get systeminfo> returned non-zero exit value :"
							+ status);
					devResult.setReturnCode(111);
					writeOutput("111: Failed to execute systemtype command! "
							+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections,"
							+ " Error Code definitions, and how to get support on this issue.");
					return false;
				}

				WriteOutputAndLogInfo("OS Architecture: " + systemtype);

				// Only a system type containing "x64-based pc" (case-insensitive) selects the x64
				// properties; anything else is treated as 32-bit.
				if (systemtype.toLowerCase().contains("x64-based pc")) {
					emcReportExe = props
							.getProperty("whc.x64.emc.report.exe", emcReportExe);
					zipFilePattern = props
							.getProperty("whc.x64.coll.zipfile.pattern");
					foundOSArch = true;
				} else {
					// If not contain x64-based PC, assumption it is 32 bit system
					emcReportExe = props
							.getProperty("whc.x86.emc.report.exe", emcReportExe);
					zipFilePattern = props
							.getProperty("whc.x86.coll.zipfile.pattern");
					foundOSArch = true;
				}

				if (cancelled)
					throw new CancelledException(true);

				if (!foundOSArch) {
					emcReportExe = props
							.getProperty("whc.x86.emc.report.exe", emcReportExe);
					zipFilePattern = props
							.getProperty("whc.x86.coll.zipfile.pattern");
				}

				WriteOutputAndLogInfo("* Copying EMC Report Utility");
				// EMC_Grab_Location is the local folder that holds the report executables; the
				// copy goes into the remote folder through the UNC path.
				boolean copied = copyToRemoteHost(EMC_Grab_Location
						+ File.separator + emcReportExe, remUncEmcRepDir
						+ File.separator + emcReportExe);

				if (!copied) {
					devResult.setReturnCode(106);
					String msg = "106: Failed to copy emcexe to remote host.\n"
							+ remUncEmcRepDir
							+ "Please see Lasso Help Manual for details on Troubleshooting, "
							+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
					writeErrorOutput(msg);
					return false;
				}
				WriteOutputAndLogInfo("Process <xcopy>  EMC Report Utility returned zero exit value");

				if (cancelled)
					throw new CancelledException(true);

				writeOutput("* Executing EMC Report Utility on " + hostname + " ...");

				// The script runs on its own thread so the caller can give up after
				// windowsEmcHostTimeOut; the thread reports success only through processDone and
				// colZipFileName.
				Thread emcTimeoutThread = new Thread() {
					public void run() {
						ArrayList<String> cmdTokens = new ArrayList<String>();
						boolean state = false;
						cmdTokens.clear();
						cmdTokens.add("cscript");
						cmdTokens.add(SCRIPT_PATH + "ExecuteEmcProcess.vbs");
						cmdTokens.add(hostNameToVBScript);
						// Each backslash in the remote path is doubled before it is handed to the
						// script, for example C:\temp becomes C:\\temp.
						cmdTokens.add(remEmcRepDir.replace("\\", "\\\\"));
						cmdTokens.add(emcReportExe);
						cmdTokens
								.add(zipFilePattern.substring(0,
										zipFilePattern.indexOf(".zip")).trim());
						String output = rpManager
								.executeScriptAndReturnOutput(cmdTokens);
						state = rpManager.checkInputStreamForSuccess(output);
						log.debug(output);
						if (state) {
							// The script prints the zip stem after "Value:", and ".zip" is
							// appended here; the directory scan further down replaces this name
							// with the file actually found.
							colZipFileName = output.split("Value:")[1].trim();
							colZipFileName += ".zip";
							WriteOutputAndLogInfo(emcReportExe
									+ " executed succesfully on the remote host.");
							processDone = true;
						}
					}
				};

				// join returns when the script thread ends or the timeout passes, whichever comes
				// first; the thread's state afterwards tells the two apart.
				emcTimeoutThread.start();
				try {
					// Wait for EMC process execution
					emcTimeoutThread.join(windowsEmcHostTimeOut);
				} catch (InterruptedException e) {
					log.debug("Interuptted exception occurred while executing "
							+ e.getMessage());
				}

				// Three outcomes: processDone set means success; a thread still alive means
				// timeout (707) and it is interrupted; a finished thread without processDone means
				// the script failed.
				if (!processDone) {
					if (emcTimeoutThread.isAlive()) {
						stopRequest(emcTimeoutThread);
						devResult.setReturnCode(707);
						String msg = "707: Windows host collection timed out! "
								+ "Please see Lasso Help Manual for details on Troubleshooting, "
								+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
						WriteOutputAndLogError(msg);
						return false;
					} else {
						writeErrorOutput("Process " + emcReportExe
								+ " returned non-zero exit value :");
						devResult.setReturnCode(702);
						String msg = "107: Host collection execution failed! "
								+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "
								+ "Error Code definitions, and how to get support on this issue.";
						writeOutput(msg);
						return false;
					}
				} else {
					writeOutput("Successfully executed EmcReportsExe on the remote host: "
							+ hostname);
				}

				if (cancelled)
					throw new CancelledException(true);

				_sleep(2000);

				writeOutput("* Checking if EMC Report zip file is available on remote system");
				File[] listOfFiles = null;
				// The folder is listed through the share; the first entry whose name ends with
				// zipFilePattern wins, and File.listFiles returns entries in no guaranteed order.
				if (emcRepDir.isDirectory()) {
					listOfFiles = emcRepDir.listFiles();
				}
				boolean found = false;
				if (listOfFiles != null) {
					for (File file : listOfFiles) {
						if (file.getName().endsWith(zipFilePattern)) {
							found = true;
							colZipFileName = file.getName();
							break;
						}
					}
				}
				if (!found) {
					WriteErrorOutputAndLogError("Cannot find EMCReport zip file");
					devResult.setReturnCode(108);
					String msg = "108: Unable to retrieve completed collection! "
							+ "Please see Lasso Help Manual for details on Troubleshooting, "
							+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
					WriteOutputAndLogError(msg);
					return false;
				}

				WriteOutputAndLogInfo("Found collection zip file - "
						+ colZipFileName);

				if (cancelled)
					throw new CancelledException(true);

				writeOutput("* Copying EMC Report zip file to "
						+ devResult.getResultDir());
				// copyToRemoteHost copies between any two paths; here it pulls the zip from the
				// share into the local result directory.
				copied = copyToRemoteHost(remUncEmcRepDir + File.separator
						+ colZipFileName, devResult.getResultDir() + File.separator
						+ colZipFileName);

				if (copied) {
					writeOutput("Process <Copying EMCRESULT to local box> returned zero exit value");
					writeOutput("* Completed EMCReports for "
							+ ldevice.getSubType() + " on " + hostname);
				} else {
					writeErrorOutput("Process <Copying EMCRESULT to local box> returned non-zero exit value :"
							+ copied);
					devResult.setReturnCode(108);
					String msg = "108: Unable to retrieve completed collection! "
							+ "Please see Lasso Help Manual for details on Troubleshooting, "
							+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
					WriteOutputAndLogError(msg);
					return false;
				}

				if (cancelled)
					throw new CancelledException(true);

				/* Copy ServiceTag if exists */
				writeOutput("* Copying Service Tag Utility");

				// A failed copy of the service-tag exe only raises warning code 221; the
				// service-tag script is still run afterwards.
				copied = copyToRemoteHost(
						CWD + "\\bin\\DellCollector\\" + serviceTagExe,
						remUncEmcRepDir + File.separator + serviceTagExe);

				if (!copied) {
					writeWarningOutput("Process <xcopy> Service Tag Utility returned non-zero exit value :"
							+ copied);
					devResult.setReturnCode(221);
					String msg = "221: Unable to copy Service Tag exe to the remote system.!"
							+ " Please see Lasso Help Manual for details on Troubleshooting, "
							+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
					writeOutput(msg);
				} else {
					writeOutput("Process <xcopy>  Service Tag Utility returned zero exit value");
				}

				if (cancelled)
					throw new CancelledException(true);

				// true selects the EMCReports folder paths for the service-tag file and script
				// argument.
				executeServiceTagUtility(true);

				if (cancelled)
					throw new CancelledException(true);

				success = true;

			} catch (CancelledException ce) {
				if (!ce.requireCleanup()) {
					return true;
				}
			}
		} finally {
			writeOutput("* Removing temporary directory on " + hostname + " ...");
			// The folder is deleted only after full success and is left on the host otherwise; it
			// is emptied first because File.delete cannot remove a non-empty directory.
			if (success && emcRepDir.exists() && emcRepDir.isDirectory()) {
				FileUtils.emptyDirectory(emcRepDir);
				boolean deleted = emcRepDir.delete();
				if (!deleted) {
					writeWarningOutput("705: Unable to delete the remote EMC Directory.");
				} else {
					writeOutput("Successully deleted the remote EMC Directory.");
				}
			}
		}

		long endtime = System.currentTimeMillis();
		log.info("emc dell collector took " + (endtime - starttime) / 1000
				+ " seconds");
		return true;
	}

	/**
	 * EQL collection on Windows
	 */
	public boolean doCollectEQL() throws CancelledException, DellIOException,
			IOException {
		// Runs the collector on the host: creates its subfolder, copies its files, runs it on a
		// timed worker thread, pulls the debug log, finds the zip, runs the service-tag step, then
		// copies and renames the zip into the result directory; noSANSurfer and success steer the
		// finally block.
		boolean noSANSurfer = false;
		boolean success = false;
		try {
			// creat remote unc dell collector report directories
			remDellCollectorDir = timeStampedFolderName + "\\"
					+ dellUtilityName + "\\";
			// Unlike remDellCollectorDir this UNC path has no trailing backslash, so later code
			// adds "\\" before file names.
			remUncDellCollectorDir = timeStampedUncFolderName + "\\"
					+ dellUtilityName;

			try {
				writeOutput("* Creating " + dellUtilityName + " directory");
				File remDellCollectorDirHandler = new File(
						remUncDellCollectorDir);
				remDellCollectorDirHandler.mkdirs();// Creating Directory on the remote host

				// The wait here is twice FILE_OPERATIONS_TIMEOUT, two minutes with the default.
				boolean fileExists = doesFileExist(remUncDellCollectorDir,
						(2 * FILE_OPERATIONS_TIMEOUT));
				if (!fileExists) {
					devResult.setReturnCode(104);
					String msg = "104: Failed to create temporary directory on remote host! "
							+ " for directory "
							+ remDellCollectorDir
							+ "Please see Lasso Help Manual for details on Troubleshooting, "
							+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
					WriteErrorOutputAndLogError(msg);
					return false;
				}

				WriteOutputAndLogInfo("Created temporary DellCollector directory on remote host.");

				if (cancelled)
					throw new CancelledException(true);

				// Copies the collector folder, the zip library DLL and the SAS HBA libraries; the
				// result reflects the SAS step once the first two copies succeed.
				boolean copied = copyDellCollectorFiles();
				if (!copied) {
					String msg = "700: Failed to copy Dell Collector files to remote host! "
							+ " for directory "
							+ remDellCollectorDir
							+ "Please see Lasso Help Manual for details on Troubleshooting, "
							+ "Manual Collections, Error Code definitions, and how to get support on this issue.";

					WriteErrorOutputAndLogError(msg);
					return false;
				}

				writeOutput("Executing Dell Collector Utility on " + hostname
						+ " ...");

				StringBuffer pOut = new StringBuffer();
				StringBuffer pErr = new StringBuffer();
				String msg;
				long start = System.currentTimeMillis();

				// The timeout is passed in whole minutes and truncated by toMinutes, so 15*60*1000
				// ms gives 15 and 90000 ms gives 1.
				Thread eqlTimeoutThread = new Thread() {
					public void run() {

						ArrayList<String> cmdTokens = new ArrayList<String>();
						cmdTokens.add("cscript");
						cmdTokens.add(SCRIPT_PATH
								+ "executedellcollector.vbs");
						cmdTokens.add(hostNameToVBScript);
						cmdTokens.add(remDellCollectorDir.replace("\\", "\\\\"));
						String timeout = String.valueOf(TimeUnit.MILLISECONDS
								.toMinutes(windowsEqlHostTimeOut));
						cmdTokens.add(timeout);
						String output = rpManager
								.executeScriptAndReturnOutput(cmdTokens);
						boolean status = rpManager
								.checkInputStreamForSuccess(output);
						log.debug(output);
						if (status) {
							processDone = true;
						}

					}

				};

				eqlTimeoutThread.start();
				// Waits at most windowsEqlHostTimeOut milliseconds for the script thread; an
				// interrupt here is only reported.
				try {
					// Wait for Dell Collector process execution
					eqlTimeoutThread.join(windowsEqlHostTimeOut);

				} catch (InterruptedException interrupExcept) {
					writeOutput("InterruptException caught"
							+ interrupExcept.getMessage());
					log.info("InterruptException caught"
							+ interrupExcept.getMessage());
				}

				// A finished thread without processDone is a failure (702): the debug log is
				// pulled for diagnosis and false is returned; a live thread is a timeout (707),
				// and execution goes on to pull the debug log and look for a zip.
				if (!processDone) {
					if (!eqlTimeoutThread.isAlive()) {
						writeErrorOutput("Process " + dellUtilityName
								+ " returned non-zero exit value :");
						devResult.setReturnCode(702);
						msg = "702: Host collection execution failed! "
								+ "Please make sure dot net version 2.0 or above is installed on the remote system."
								+ "Please see Lasso Help Manual for details on Troubleshooting, "
								+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
						writeOutput(msg);
						writeOutput("copying debug log and dell collector zip from remote machine  "
								+ hostname + " ...");
						writeOutputAndPullDebugLog(pOut, pErr);
						return false;

					} else {
						stopRequest(eqlTimeoutThread);
						devResult.setReturnCode(707);
						msg = "707: Windows host collection timed out! "
								+ "Please see Lasso Help Manual for details on Troubleshooting, "
								+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
						WriteOutputAndLogError(msg);
						writeOutput("copying debug log and dell collector zip from remote machine  "
								+ hostname + " ...");

					}
				} else {
					writeOutput("Successfully executed dell collector on the remote host: "
							+ hostname);
				}
				writeOutput("copying debug log and dell collector zip from remote machine  "
						+ hostname + " ...");
				// The debug log must be retrieved for the collection to go on; false here ends the
				// run with whatever code PullDebugLogger set.
				boolean debugFileFound = writeOutputAndPullDebugLog(pOut, pErr);
				if (!debugFileFound) {
					writeOutput("copying debug log failed.");
					return false;
				}
				long end = System.currentTimeMillis();
				log.info("Time taken for dellcollector execution: "
						+ (end - start) / 1000 + " seconds");

				if (cancelled)
					throw new CancelledException(true);
				boolean found = false;

				writeOutput("* Checking if " + dellUtilityName
						+ " zip file is available on remote system");

				// The full zip is looked for first, then the variant without SANSurfer; each check
				// can wait up to two minutes.
				boolean directoryCheckresult = doesFileExist(
						remUncDellCollectorDir + "\\" + dellUtilityName
								+ ".zip", (2 * FILE_OPERATIONS_TIMEOUT));

				if (directoryCheckresult == false) {
					directoryCheckresult = doesFileExist(
							remUncDellCollectorDir + "\\"
									+ dellUtilityName_Without_SANSurfer
									+ ".zip", (2 * FILE_OPERATIONS_TIMEOUT));

					if (directoryCheckresult) {
						colZipFileName = dellUtilityName_Without_SANSurfer
								+ ".zip";
						found = true;
					} else {
						writeErrorOutput("Unable to find the result file.");
						devResult.setReturnCode(105);
						msg = "105: Unable to retrieve completed collection! "
								+ "Please make sure dot net version 2.0 or above is installed "
								+ "on the remote system. "
								+ "Please see Lasso Help Manual for details on Troubleshooting, "
								+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
						WriteOutputAndLogError(msg);
						return false;
					}
				} else {
					colZipFileName = dellUtilityName + ".zip";
					found = true;
				}

				if (!found) {
					WriteErrorOutputAndLogError("Cannot find "
							+ dellUtilityName + " zip file");
					devResult.setReturnCode(105);
					msg = "105: Unable to retrieve completed collection! "
							+ "Please make sure dot net version 2.0 or above is installed "
							+ "on the remote system. "
							+ "Please see Lasso Help Manual for details on Troubleshooting, "
							+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
					writeOutput(msg);
					return false;
				}

				writeOutput("Found collection zip file - " + colZipFileName);

				if (cancelled)
					throw new CancelledException(true);

				// Executing Service Tag Utility
				executeServiceTagUtility(false);

				if (cancelled)
					throw new CancelledException(true);

				String dtstr = getDataTimeString_2();

				// Picking the No_SANSurfer zip makes the finally block replace the return code
				// with the 708 warning.
				if (colZipFileName.contains("No_SANSurfer")) {
					noSANSurfer = true;
				}
				// Rename Dell Collector zip with computer name and date
				if (strComputerName != null && dtstr != null) {
					// For computer name HOST01 the zip becomes
					// HOST01_<timestamp>_DellCollector.zip, whichever of the two zip names was
					// found.
					String goodDellCollectorZipFileName = strComputerName + "_"
							+ dtstr + "_" + "DellCollector.zip";

					writeOutput("* Copying " + colZipFileName
							+ " zip file to " + devResult.getResultDir());

					boolean copiedDellCollectorZip = copyToRemoteHost(
							remUncDellCollectorDir + "\\" + colZipFileName,
							devResult.getResultDir() + File.separator
									+ colZipFileName);

					if (!copiedDellCollectorZip) {
						writeErrorOutput("Process <Copying "
								+ colZipFileName + " ZIP to local box>"
								+ " returned non-zero exit value :"
								+ copiedDellCollectorZip);
						devResult.setReturnCode(108);
						msg = "108: Unable to retrieve completed collection! "
								+ "Please see Lasso Help Manual for details on Troubleshooting, "
								+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
						writeOutput(msg);
						return false;
					} else {
						writeOutput("Process <Copying " + colZipFileName
								+ " ZIP to local box>"
								+ " returned zero exit value");
						File dellCollectorZip = new File(
								devResult.getResultDir() + File.separator
										+ colZipFileName);

						writeOutput("* Renaming " + dellUtilityName
								+ ".zip for " + hostname + " ...");
						// A failed rename is only logged; the zip stays in the result directory
						// under its original name.
						boolean renamed = dellCollectorZip
								.renameTo(new File(devResult.getResultDir()
										+ File.separator
										+ goodDellCollectorZipFileName));
						if (!renamed) {
							log.info("Renaming dell collector exe failed.");
						}

					}

				} else {
					writeWarningOutput("Unable to rename "
							+ dellUtilityName
							+ " zip with Hostname , date and time stamp appendeded to it.");
				}

				if (cancelled)
					throw new CancelledException(true);

				writeOutput("* Completed Dell Collection for "
						+ ldevice.getSubType() + " on " + hostname);
				if (cancelled)
					throw new CancelledException(true);
			} catch (CancelledException ce) {
				if (!ce.requireCleanup()) {
					return true;
				}
			}
			// Reached after normal completion and also after a CancelledException that asks for
			// cleanup, so in both cases the finally block deletes the remote folder.
			success = true;
			return true;

		} catch (Exception e) {
			log.error("Exception occurred in doCollectEQL "
					+ e.getMessage());
			log.error(e.getStackTrace());
			if (devResult.getReturnCode() == 0)
				devResult.setReturnCode(1);
			return false;
		} finally {
			// The folder is emptied before delete because File.delete cannot remove a non-empty
			// directory; a failed delete sets code 705, but true is still returned.
			if (success) {
				writeOutput("* Removing " + remDellCollectorDir + " folder on "
						+ hostname + " ...");
				boolean deleteFolder = false;
				File dellCollectorDirectory = new File(remUncDellCollectorDir);
				if (dellCollectorDirectory.exists()
						&& dellCollectorDirectory.isDirectory()) {
					FileUtils.emptyDirectory(dellCollectorDirectory);
					deleteFolder = dellCollectorDirectory.delete();
				}

				if (!deleteFolder) {
					devResult.setReturnCode(705);
					String msg = "705: Failed to delete the temporary folder from the remote host! "
							+ "Please see Lasso Help Manual for details on Troubleshooting, "
							+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
					writeOutput(msg);
				} else {
					writeOutput("Successfully deleted temporary DellCollector folder on remote host.");
				}

			}

			// An exception thrown from finally replaces the value the try block was returning, so
			// a cancel seen here reaches the caller as CancelledException.
			if (cancelled)
				throw new CancelledException(true);

			if (noSANSurfer && success)// if No_SanSurfer zip file string exists
			{
				writeOutput("\nCollection completed successfully with the below warning/s.");
				devResult.setReturnCode(708);
				String msg = "708: QLogic SANSurferCLI is not found on this machine. "
						+ "Lasso has gathered minimum information about the QLogic HBA card on this machine."
						+ "Please see Lasso Help Manual for details on Troubleshooting, "
						+ "Manual Collections, Error Code definitions, and how to get support on this issue.";

				writeWarningOutput(msg);
				return true;
			}
		}
	}

	/**
	 * PullDebugLogger copies the debug log into the result directory under a hostname prefix; this
	 * method then finds the first file there whose name contains DellCollector_DebugLog and echoes
	 * its STATUS lines.
	 */
	private boolean writeOutputAndPullDebugLog(StringBuffer pOut,
			StringBuffer pErr) {
		try {
			boolean debugFileStatus = PullDebugLogger();
			if (debugFileStatus) {
				String debugFileName = "";
				String debugFileNamePath = "";
				File resultdirectory = new File(devResult.getResultDir());
				File[] allTextFiles = resultdirectory.listFiles();
				for (File fileDebug : allTextFiles) {
					debugFileName = fileDebug.getName();
					debugFileNamePath = fileDebug.getAbsolutePath();

					if ((debugFileName.contains(dellUtilityName + "_DebugLog"))) {
						readStatusLogsfromDebugLog(debugFileNamePath);
						return true;
					}
				}
			} else {
				String msg = "122: Unable to retrieve debug log file! "
						+ "Please see Lasso Help Manual for details on Troubleshooting, "
						+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
				writeErrorOutput(msg);
				devResult.setReturnCode(122);
				return false;
			}

		} catch (DellIOException delIO) {
			writeOutput("Exception caught while retrieving debug logs"
					+ delIO.getMessage());
		}
		return true;
	}

	/**
	 * Echoes each line containing "STATUS" with every occurrence of that word removed, so "STATUS:
	 * copying files" prints ": copying files".
	 */
	private void readStatusLogsfromDebugLog(String debugFileNamePath) {
		try {
			File file = new File(debugFileNamePath);
			BufferedReader debugFileContent = null;
			debugFileContent = new BufferedReader(new FileReader(file));
			String line = null;
			while (debugFileContent.ready()) {
				line = debugFileContent.readLine();
				if ((line != null) && (line.contains("STATUS"))) {
					writeOutput(line.replace("STATUS", ""));
				}
			}
			debugFileContent.close();
		} catch (IOException e) {
			writeOutput("Exception caught while retrieving status logs from debug log file"
					+ e.getMessage());
		}
	}

	/**
	 * CWD is the local install folder; the collector binaries and the DLL go into the remote UNC
	 * folder, followed by the SAS HBA libraries in the same folder.
	 */
	private boolean copyDellCollectorFiles() throws DellIOException,
			CancelledException {

		writeOutput("* Copying Dell Collector Utility and other dependent files");
		String source = CWD + "\\bin\\DellCollector\\";
		String destination = remUncDellCollectorDir;
		try {
			// copy dell collector exe file and associated files
			FileUtils.copyDirectory(new File(source), new File(destination));

			// copy ICSharpCode.SharpZipLib.dll to the remote unc Location
			FileUtils
					.copyDirectory(
							new File(CWD + "\\bin\\ICSharpCode.SharpZipLib.dll"),
							new File(remUncDellCollectorDir + File.separator
									+ "ICSharpCode.SharpZipLib.dll"));

		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		writeOutput("Started Copying SASHBA files");
		boolean copied = TransferSASHBAUtilities();
		if (copied) {
			writeOutput("SAS HBA utilities are copied successfully");
		} else {
			writeOutput("Problem while copying SAS HBA utility. Could not collect SAS HBA information");
		}

		return copied;
	}

	/**
	 * Uses the first line containing "Existing Service Tag:"; a line mentioning vmware is not
	 * saved, and any other is written, trimmed, to <hostname>.svctag.txt in the result directory.
	 */
	private void processServiceTagContent(String serviceTagContent) {

		boolean foundstag = false;
		boolean vmware = false;

		if (!serviceTagContent.isEmpty()) {
			// NEWLINE is the inherited line separator; content that splits into no matching line
			// ends with the "not found" warning.
			String[] lines = serviceTagContent.split(NEWLINE);
			for (String line : lines) {
				if (line.indexOf("Existing Service Tag:") != -1) {
					if (line.toLowerCase().indexOf("vmware") != -1) {
						vmware = true;
					} else {

						saveToFile(devResult.getResultDir(), hostname
								+ ".svctag.txt", line.trim());

						foundstag = true;
					}
					break;
				}
			}
		} else {
			String errorMessage = "serviceTag.exe generated empty output while retrieving serviceTag for this host";
			WriteOutputAndLogError(errorMessage);
		}

		if (!foundstag) {
			if (vmware) {
				writeWarningOutput("Service Tag not applicable for vmware guest instance - " + hostname);
			} else {
				writeWarningOutput("Service Tag not found for host - " + hostname);
			}

		}
	}

	/**
	 * Runs the whole collection: session registration, validate, temporary folder creation, the
	 * hyper-v check and one collection branch; the finally block releases the session, removes the
	 * folder after success and reverts impersonation.
	 */
	@Override
	public boolean doCollect() throws DellIOException {
		boolean registered = false;
		long startTime = System.currentTimeMillis();
		File timeStampedFolder = null;
		boolean success = false;
		try {
			// Registration stops two collections of the same host and subtype from running
			// together; the finally block releases it only when this call obtained it.
			registered = CollectionSessionManager.getInstance()
					.registerHostCollection(hostname, ldevice.getSubType());
			if (!registered) {
				devResult.setReturnCode(109);
				String msg = "109: Another collection process may already be running on the host - "
						+ hostname
						+ ". "
						+ "Please see Lasso Help Manual for details on Troubleshooting, "
						+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
				writeErrorOutput(msg);
				log.error(msg);
				return false;
			}

			// validate also sets remSystemDrive and strComputerName, which the folder names and
			// the zip rename below need.
			if (!validate()) {
				return false;
			}
			String storageArrayType = null;
			storageArrayType = sType;
			try {
				String remoteTempFolder = "\\\\" + hostname + "\\"
						+ remSystemDrive + "$" + "\\temp\\Dell\\Lasso\\";

				// The process ID after the timestamp keeps folders of separate processes apart
				// when they start at the same time.
				String outerFolderName = getDataTimeString_2() + "_"
						+ LassoMgrHelper.getProcessID();
				log.info("outer folder name is " + outerFolderName);
				timeStampedFolderName = remSystemDrive + ":"
						+ "\\temp\\Dell\\Lasso\\" + outerFolderName;
				timeStampedUncFolderName = remoteTempFolder + outerFolderName;
				timeStampedFolder = new File(timeStampedUncFolderName);
				writeOutput("Creating temporary directory on remote host "
						+ timeStampedUncFolderName);
				// mkdirs also returns false when the folder already exists, and that case too ends
				// with code 104.
				boolean makeDir = timeStampedFolder.mkdirs();
				if (!makeDir) {
					devResult.setReturnCode(104);
					String msg = "104: Failed to create temporary directory on remote host.\n"
							+ "for directory "
							+ timeStampedFolderName
							+ "Please see Lasso Help Manual for details on Troubleshooting, "
							+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
					writeErrorOutput(msg);
					return false;
				}

				writeOutput("Temporary folder succesfully created "
						+ timeStampedUncFolderName);
				// Its return value is ignored here; it writes the hyper-v status file into the
				// result directory.
				recognizeHyperV();

				// CLARiiON or Celerra (case-insensitive) selects the EMC branch; any other type,
				// null included, runs the EQL branch.
				if ((storageArrayType != null)
						&& (storageArrayType.equalsIgnoreCase("CLARiiON") || storageArrayType
								.equalsIgnoreCase("Celerra"))) {
					if (!doCollectEMC()) {
						return false;
					}
				} else {
					if (!doCollectEQL()) {
						return false;
					}
				}
			} catch (CancelledException ce) {
				// A cancel that needs no cleanup returns true at once; otherwise success is still
				// set and the finally block runs.
				if (!ce.requireCleanup()) {
					return true;
				}
			} catch (IOException e) {
				log.error(e.getMessage());
				return false;
			}

			success = true;
		} catch (UnknownHostException uexp) {
			writeErrorOutput(uexp.getMessage());
			devResult.setReturnCode(909);
			throw new DellIOException(uexp.getMessage());
		} finally {
			if (registered) {
				CollectionSessionManager.getInstance().purgeHostFromSession(
						hostname, ldevice.getSubType());
			}

			// Only the top folder is removed here; each branch has already deleted its own
			// subfolder after success.
			if ((success) && (timeStampedFolder != null)
					&& (timeStampedFolder.exists())) {
				FileUtils.emptyDirectory(timeStampedFolder);
				timeStampedFolder.delete();
			}
			// close the impersonation
			revertImpersonation(jnaUtil);

		}
		long endTime = System.currentTimeMillis();
		log.info("Windows host collection took: " + (endTime - startTime)
				/ 1000 + " seconds");
		return true;
	}

	/**
	 * Ends the impersonation that validate started through logonuserAndCheckPermission.
	 */
	private void revertImpersonation(JnaUtil jnaUtil) {
		if (jnaUtil != null) {
			jnaUtil.revertToSelf();
		}
	}

	@Override
	public void cleanUpCollection() {
		writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");
		CollectionSessionManager.getInstance().purgeHostFromSession(hostname,
				ldevice.getSubType());

		closeDefaultLoggerHandler();

	}

	/**
	 * An interrupt during the sleep is swallowed, which also clears the thread's interrupt flag.
	 */
	private void _sleep(long period) {
		try {
			Thread.sleep(period);
		} catch (InterruptedException ie) {
		}
	}

	/**
	 * Keeps C unless the WMI output holds a quoted drive: the text between the first and last
	 * double quote, minus colons, so "D:" gives D; output without quotes makes substring throw,
	 * and the default is kept.
	 */
	private void setSystemDrive() {
		String query = "";

		writeOutput("* Discovering remote %SystemDrive% and %SystemRoot% on "
				+ hostname);

		String defaultDrive = "C";
		remSystemDrive = defaultDrive;

		query = "select SystemDrive from win32_operatingsystem";
		String output = rpManager.executeWMICmdQuery(query, "SystemDrive\\s*=");
		boolean status = rpManager.checkInputStreamForSuccess(output);
		log.debug("win32_operatingsystem - " + output);

		if (status) {
			try {
				remSystemDrive = output.substring(output.indexOf("\"") + 1,
						output.lastIndexOf("\"")).replaceAll(":", "");
				log.debug("SystemDrive - " + remSystemDrive);

			} catch (Exception ex) {
				log.error("Error in getting system drive - " + ex.getMessage()
						+ " . Default drive will be set.");
			}
		}
	}

	/**
	 * The service-tag script writes into serviceTag.txt in the chosen remote folder; the file is
	 * created empty first through the share, then read back and parsed once the script succeeds.
	 */
	private void executeServiceTagUtility(boolean isEMCHostCollection)
			throws IOException {
		writeOutput("* Executing Service Tag Utility on " + hostname + " ...");

		String serviceTagOutput = "";
		ArrayList<String> cmdTokens = new ArrayList<String>();
		File svTagFile = null;
		if (isEMCHostCollection) {
			svTagFile = new File(remUncEmcRepDir + File.separator
					+ "serviceTag.txt");
		} else {
			svTagFile = new File(remUncDellCollectorDir + File.separator
					+ "serviceTag.txt");
		}
		// createNewFile does nothing when the file already exists, so an existing file is kept.
		svTagFile.createNewFile();
		cmdTokens.add("cscript");
		cmdTokens.add(SCRIPT_PATH + "ExecuteServiceTag.vbs");
		cmdTokens.add(hostNameToVBScript);
		if (isEMCHostCollection) {
			cmdTokens.add(remEmcRepDir.replace("\\", "\\\\"));
		} else {
			cmdTokens.add(remDellCollectorDir.replace("\\", "\\\\"));
		}

		String output = rpManager.executeScriptAndReturnOutput(cmdTokens);
		boolean status = rpManager.checkInputStreamForSuccess(output);
		log.debug(output);
		if (!status) {
			writeWarningOutput("Process " + serviceTagExe
					+ " did not execute successfully.");
			// A failed run sets 297 and stores the message, but no exception is thrown, so the
			// collection goes on.
			devResult.setReturnCode(297);
			String msg = "297: Failed to get Service Tag Information.!"
					+ " Please see Lasso Help Manual for details on Troubleshooting, "
					+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
			WriteOutputAndLogError(msg);
		} else {
			if (svTagFile.exists()) {
				serviceTagOutput = getContents(svTagFile);
				processServiceTagContent(serviceTagOutput);
			}
		}
		writeOutput("* Service Tag Utility is executed succesfully.");
	}

	/**
	 * Checks whether the given host IP is among the hosts discovered by
	 * DellEmcSACollector. Once a match is found, foundDiscoveredHost stays
	 * set.
	 */
	synchronized public boolean isAttachHost(String hostIP) {

		// Reads the keys of the static DellEmcSACollector.IPtoOS map and needs an exact,
		// case-sensitive match with hostIP.
		Set<String> hostNames = DellEmcSACollector.IPtoOS.keySet();
		Iterator<String> iHostNames = hostNames.iterator();
		String hostRemoveName = null;

		while (iHostNames.hasNext()) {
			hostRemoveName = (String) iHostNames.next();

			if (hostRemoveName.equals(hostIP)) {
				foundDiscoveredHost = true;
				break;
			}

		}
		if (foundDiscoveredHost) {
			return true;
		} else
			return false;
	}

	/**
	 * Checks whether the given host IP belongs to a configured customer host
	 * whose credential is the dummy credential.
	 */
	synchronized public boolean isAttachHostCustomerConfig(String hostIP) {

		// A host matches only when its vault credential is the dummy domain, user and password
		// (compared case-insensitively) and its host name equals hostIP exactly.
		LassoArrayList hosts = LassoMgr.getInstance().getCustomerDataController().getHosts();
		Iterator<LassoHost> iHosts = hosts.iterator();
		String hostRemoveName = null;
		
		while (iHosts.hasNext()) {
			
			LassoHost hostData = (LassoHost) iHosts.next();
			LassoCredential credentialData = new LassoCredential();
			credentialData=LassoMgr.getInstance().getVaultController().getCredential(hostData.getVaultId());
			if ((credentialData != null) && ("LassoDummyDomain".equalsIgnoreCase(credentialData.getDomain()))
					&& ("LassoDummyUserName".equalsIgnoreCase(credentialData
							.getUserId()))
					&& ("LassoDummyPassword"
							.equalsIgnoreCase(credentialData.getPassword()))) {

				hostRemoveName = hostData.getHostName();
				if (hostRemoveName.equals(hostIP))
					return true;

			}
		}

		return false;
	}

	/**
	 * Returns the static timeout shared by every instance, as last set by populateFromProperties.
	 */
	public static long getTimeoutAAH() {
		return timeoutAAH;
	}

	/**
	 * Reads the lines of a text file and compares each with the input String.
	 * 
	 * @return <code>true</code> if a line of the text file matches the input
	 *         string, else false
	 */
	private boolean readContentsFromTXTfile(String TxtFileName,
			String version) {
		// Compares whole lines case-insensitively; a missing or unreadable file is reported and
		// gives false, and the reader is closed on every path.
		File file = new File(TxtFileName);
		BufferedReader reader = null;
		String text = null;
		boolean matched = false;

		try {
			reader = new BufferedReader(new FileReader(file));

			while ((text = reader.readLine()) != null) {
				if (text.equalsIgnoreCase(version)) {
					matched = true;
					return matched;
				}
			}
		} catch (FileNotFoundException e) {
			writeErrorOutput("FileNotFoundException thrown : "
					+ genSafeExceptionMessage(e));
		} catch (IOException e) {
			writeErrorOutput("IOException thrown : "
					+ genSafeExceptionMessage(e));
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				writeErrorOutput("IOException thrown : "
						+ genSafeExceptionMessage(e));
			}
		}
		return false;
	}

	/**
	 * Queries server features over WMI, writes "Hyper-V: Enabled" or "Hyper-V is not enabled" to
	 * <hostname>.HyperVRecognize.txt, and reads that file back to decide the result; exceptions
	 * are logged and give false, and an early cancel gives true.
	 */
	public boolean recognizeHyperV() throws CancelledException,
			DellIOException {
		boolean foundHyperV = false;
		String hyperVStatus = "";
		try {
			if (cancelled)
				return true;

			colHyperVFileName = hostname + "." + colHyperVFileName;

			writeOutput("* Executing Hyper-V command");

			String output = rpManager
					.executeScriptWMIQuery("select name from win32_serverfeature");
			boolean status = rpManager.checkInputStreamForSuccess(output);
			log.debug(output);
			if (status) {
				// The feature names follow the first "Value:" marker and are searched
				// case-insensitively for hyper-v.
				String serverFeatures = output.split("Value:")[1];
				if (serverFeatures.toLowerCase().indexOf("hyper-v") > 0) {
					hyperVStatus = "Hyper-V: Enabled";
				} else {
					hyperVStatus = "Hyper-V is not enabled";
				}
			} else {
				hyperVStatus = "Hyper-V is not enabled";
			}

			File txtFile = new File(devResult.getResultDir() + "\\"
					+ colHyperVFileName);
			boolean written = writeToFile(txtFile, hyperVStatus);
			if (!written) {
				String msg = "120: Writing the hyper-v status to the file "
						+ colHyperVFileName + " failed"
						+ "Please see Lasso Help Manual for details on Troubleshooting, "
						+ "Manual Collections, Error Code definitions, and how to get support on this issue.";

				writeErrorOutput(msg);
				devResult.setReturnCode(120);
				return false;
			}

			foundHyperV = readContentsFromTXTfile(
					devResult.getResultDir() + "\\" + colHyperVFileName,
					"Hyper-V: Enabled");

			if (foundHyperV) {
				writeOutput("HyperV is found");
			} else {
				writeOutput("HyperV is not found");
			}

			if (cancelled)
				throw new CancelledException(true);
		} catch (Exception e) {
			log.error(e.getMessage());
		}

		return foundHyperV;
	}

	/**
	 * Writes the input String to a File.
	 * 
	 * @param txtFile
	 * @param message
	 * @return <code>true</code> if contents successfully written to the file.
	 *         <code>false</code> otherwise
	 */
	private boolean writeToFile(File txtFile, String message) {

		// FileWriter without an append flag replaces any existing content; closing the
		// BufferedWriter flushes it and closes the FileWriter beneath it.
		FileWriter fw = null;
		BufferedWriter bw = null;
		try {
			fw = new FileWriter(txtFile);
			bw = new BufferedWriter(fw);
			bw.write(message);
		} catch (IOException e) {
			log.error(e.getMessage());
			return false;
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					genSafeExceptionMessage(e);
				}
			}
		}
		return true;
	}

	/**
	 * Copies between any two paths, pushing to the share or pulling from it; failures are logged
	 * at debug level and give false instead of an exception.
	 */
	private boolean copyToRemoteHost(String source, String destination)
			throws DellIOException {
		try {
			FileUtils.copyFile(new File(source), new File(destination));
		} catch (FileNotFoundException e) {
			log.debug("Copying from " + source + " to " + destination
					+ " failed" + e.getStackTrace());
			return false;
		} catch (IOException e) {
			log.debug("Copying from " + source + " to " + destination
					+ " failed" + e.getStackTrace());
			return false;
		}
		return true;
	}

	/**
	 * This method checks the file existence within given time out duration
	 * 
	 * @param path
	 *            path of the file to query
	 * @param timeout
	 *            time to wait for file existence
	 * @return true if file is exists.
	 */
	private boolean doesFileExist(final String path, final long timeout) {
		// The helper thread checks once and, if the file is missing, sleeps timeout/2; the caller
		// joins for up to timeout and then checks again, so with 60000 ms a missing file is
		// checked again after about 30 seconds.
		long now = System.currentTimeMillis();

		final File fileOnTest = new File(path);
		Thread processPollThread = new Thread() {
			public void run() {
				try {
					boolean exists = fileOnTest.exists();
					if (exists) {
						return;
					}
					Thread.sleep(timeout / 2);
				} catch (InterruptedException e) {
					log.debug(e.getMessage());
				}
			}
		};
		processPollThread.start();
		try {
			processPollThread.join(timeout);
			log.debug("Time taken to check file " + path + "existence "
					+ (System.currentTimeMillis() - now) / 1000 + " seconds.");
		} catch (InterruptedException e) {
			// Only an interrupt of the waiting thread lands here; it sets code 104 and gives false
			// without the final existence check.
			WriteErrorOutputAndLogError("104: Given File " + path
					+ " does not exist! " + path);
			devResult.setReturnCode(104); // set failure code as 104
			return false;
		}
		return fileOnTest.exists();
	}

	/**
	 * Lists .txt files (extension matched case-insensitively) in the remote collector folder,
	 * takes the first whose name contains either debug-log name, copies it to the result directory
	 * and renames it with a hostname prefix; exceptions are logged and give true.
	 */
	private boolean PullDebugLogger() throws DellIOException {

		String debugFileName = "";
		boolean debugFileFound = false;
		String msg;
		try {
			writeOutput("* Checking if debug logger file is available on remote system");
			File dellCollectorDirectory = new File(remUncDellCollectorDir);
			if (dellCollectorDirectory.exists()
					&& dellCollectorDirectory.isDirectory()) {

				File[] allTextFiles = dellCollectorDirectory
						.listFiles(new FilenameFilter() {
							public boolean accept(File dir, String name) {
								return name.toLowerCase().endsWith(".txt");
							}
						});
				for (File file : allTextFiles) {
					debugFileName = file.getName();
					if ((debugFileName.contains(dellUtilityName + "_DebugLog"))
							|| (debugFileName
									.contains(dellUtilityName_Without_SANSurfer
											+ "_DebugLog"))) {
						debugFileFound = true;
						break;
					}

				}
			}

			if (!debugFileFound) {
				writeErrorOutput("Process <Listing txt files> returned non-zero exit value :");
				devResult.setReturnCode(121);
				msg = "121: Unable to find debug log file!";
				writeOutput(msg);
				return false;
			} else {
				writeOutput("Process <Listing txt file> returned zero exit value");
				writeOutput("Found debug Log file - " + debugFileName);
				_sleep(2000);
				String goodDellCollectorDebugFileName = "";
				goodDellCollectorDebugFileName = hostname + "_" + debugFileName;

				writeOutput("* Copying " + debugFileName + " file to "
						+ devResult.getResultDir());

				boolean copyResult = copyToRemoteHost(remUncDellCollectorDir
						+ "\\" + debugFileName, devResult.getResultDir()
						+ File.separator + debugFileName);

				if (!copyResult) {
					writeErrorOutput("Process <Copying " + debugFileName
							+ " to local box>" + " returned non-zero exit value :"
							+ copyResult);
					devResult.setReturnCode(122);
					msg = "122: Unable to retrieve debug log file! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.";
					writeOutput(msg);
					return false;
				} else {
					writeOutput("Process <Copying " + debugFileName
							+ " to local box>" + " returned zero exit value");
					File debugFile = new File(devResult.getResultDir()
							+ File.separator + debugFileName);

					boolean renamed = debugFile.renameTo(new File(devResult
							.getResultDir()
							+ File.separator
							+ goodDellCollectorDebugFileName));

					if (renamed) {
						return true;
					}

					else {
						devResult.setReturnCode(703);
						msg = "703: Failed to rename" + debugFileName
								+ "!"
								+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.";
						writeWarningOutput(msg);
						return false;

					}
				}
			}
		} catch (Exception e) {
			log.error("Exception occurred in PullDebugLogger "
					+ e.getMessage());
			log.error(e.getStackTrace());
		}
		return true;
	}

	/**
	 * Copies the local SASHBALibraries folder into the same remote collector folder, next to the
	 * files already copied there.
	 */
	private boolean TransferSASHBAUtilities() {

		try {

			FileUtils.copyDirectory(new File(CWD
					+ "\\bin\\SASHBALibraries"), new File(
					remUncDellCollectorDir));

		} catch (FileNotFoundException e) {
			// A missing source gives code 120 and false.
			writeErrorOutput("Process <Copying SAS HBA to local box> failed");
			devResult.setReturnCode(120);
			String msg = "120: Unable to retrieve completed collection! Please see Lasso Help Manual for details on Troubleshooting, "
					+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
			WriteOutputAndLogError(msg);
			return false;

		} catch (IOException e) {
			writeErrorOutput("Process <Copying SAS HBA to local box> failed: "
					+ e.getMessage());
			devResult.setReturnCode(120);

			String msg = "120: Unable to retrieve completed collection! Please see Lasso Help Manual "
					+ "for details on Troubleshooting, "
					+ "Manual Collections, Error Code definitions, and how to get support on this issue.";
			WriteOutputAndLogError(msg);

		}
		return true;
	}

	@Override
	protected void populateMemberValues() {
		// hostname and sType come from the device, and sType later chooses between the EMC and EQL
		// branches.
		hostname = ldevice.getHostName();
		sType = ldevice.getStorageArrayType();

		if ((lcred.getDomain() != null) && (!"".equals(lcred.getDomain())))
			username = lcred.getDomain() + "\\" + lcred.getUserId();
		else
			username = lcred.getUserId();

		password = lcred.getPassword();

	}

}
