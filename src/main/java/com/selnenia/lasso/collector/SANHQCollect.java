/*
 * Validates a Windows host running the EQLXPerf service, then copies a collector executable and
 * its libraries into a uniquely named temp folder on the host's system drive, runs it through
 * RemoteProcessManager, waits for the resulting zip, pulls it into the result directory under the
 * host's name and deletes the temporary files. The constructor loads properties, resolves whether
 * the host is remote and builds rpManager, which every later WMI query and process launch uses.
 * doCollect registers the host, calls validate, discovers the system drive, builds the folder
 * paths and hands off to executeSANHQCollectionSteps. The isNetworkhost flag decides throughout
 * whether paths use the UNC admin share and whether the configured user is impersonated.
 */
package com.selnenia.lasso.collector;

import com.selnenia.exception.CancelledException;
import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoMgmtMonitoring;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.DellUtils;
import com.selnenia.util.FileUtils;
import com.selnenia.util.INetAddressUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Properties;

public class SANHQCollect extends BaseCollector{

	
	/**
	 * Opened by loadProperties as a path relative to the process working directory.
	 */
	private static String SANHQ_PROPS = "MgmtMonitoring.properties";
	private String remSystemDrive = null;
	/**
	 * Comma-separated paths checked by isDependentFilesExists before validation; replaced by the
	 * "files" property once properties load.
	 */
	private String sanHQFiles = "SANHQCollector.exe,SANHQCollector.exe.xml,ICSharpCode.SharpZipLib.dll";
	/**
	 * Milliseconds executeSANHQUtil waits for the collector thread; replaced by the
	 * "timeout.value" property.
	 */
	private long collectionTimeout = 60000;
	/**
	 * Passed as the only command-line argument to the collector executable; replaced by the
	 * "collector.timespan" property.
	 */
	private long collectionTimeSpan = 168;
	/**
	 * Utility name plus the current milliseconds, so each run gets its own folder name, for
	 * example "SANHQCollector123".
	 */
	private String remoteSANHQCollectorUniqueFolder= null;
	/**
	 * Drive-letter form of the run folder, used when the host is local; the UNC form below is used
	 * for a network host.
	 */
	private String localSANHQCollectorDir = null;
	private String remoteSANHQCollectorDir = null; 
	private String SANHQUtilityName = "SANHQCollector";
	/**
	 * Set by doCollect so that the finally block in validate leaves the logger handler open during
	 * a collection; a standalone validate closes it.
	 */
	private boolean isCollect = false;
	private String rephrasedSANHQCollectionZip = null;
	private String colZipFileName = null;
	/**
	 * True when the host name refers to another machine; selects credentials, UNC paths and
	 * impersonation.
	 */
	private boolean isNetworkhost = false;
	String pOutStatus = new String();
	private RemoteProcessManager rpManager = null;
	/**
	 * Milliseconds to wait for the result zip to appear after the collector finishes.
	 */
	private static long FILE_OPERATIONS_TIMEOUT = 60000;
	private static final String SANHQ_SERVICE = "EQLXPerf";
	private DeviceProperty deviceProperty = null;
	/**
	 * Written by the worker thread in executeSANHQUtil and read by the caller after join returns
	 * or times out.
	 */
	private boolean isCollectorExecutionSuccess = false;
	private JnaUtil jnaUtil = new JnaUtil();
	private String hostNameToScript = "";

	private static final LassoLogger logger = new LassoLogger(SANHQCollect.class);

	public SANHQCollect(LassoMgmtMonitoring lMgmtMonitoring, LassoCredential cred, LassoDeviceResult result, LassoDeviceObserver observer) {

		super(lMgmtMonitoring, cred, result, observer);
		logger.debug("In SANHQCollector()");
		// Failures here are logged rather than thrown, and rpManager is still built after the try,
		// so the object is always usable for validate, which then reports its own errors.
		try {
			loadProperties(SANHQ_PROPS);
			// deviceProperty must exist before populateValuesFromProperties, which reads every
			// setting through it.
			deviceProperty = new DeviceProperty(ldevice.getSubType(), props);
			populateValuesFromProperties();
			// If the host lookup throws, isNetworkhost stays false, hostNameToScript keeps its
			// empty initial value and the return code becomes 909.
			isNetworkhost = INetAddressUtil.isNetworkHost(hostname);
			hostNameToScript = isNetworkhost ? hostname : ".";

		} catch (Exception exp) {
			// If host is Unknown
			if (exp instanceof UnknownHostException) {
				devResult.setReturnCode(DiagnosticsConstants.ERROR_CODE_909);
				logger.error("Unknown SANHQ Host specified. Collection will fail. Details - " + ((UnknownHostException) exp).getMessage());
			} else {
				logger.error("Exception - " + exp.getMessage());
			}
		}
		initializeRemoteProcessUtil();
	}

	@Override
	protected void loadProperties(String propsFilename) {

		propsFn = propsFilename;
		FileInputStream fs = null;
		try {
			// props is replaced with a new empty object before loading, so even when the file
			// cannot be read props is non-null and the null check in populateValuesFromProperties
			// does not return early.
			props = new Properties();
			fs = new FileInputStream(new File(propsFn));
			props.load(fs);
		} catch (Exception ex) {
			logger.error("Failed to load SANHQ.properties. Details" + ex.getMessage());
		} finally {
			// Closing in finally releases the stream whether load succeeded or threw.
			try {
				if (fs != null) {
					fs.close();
				}
			} catch (Exception ex) {
				logger.error("Failed to close Property file." + ex.getMessage());
			}
		}
	}

	private void initializeRemoteProcessUtil() {
		// A network host gets the resolved domain-qualified user and password; a local host is
		// addressed by name only.
		if (isNetworkhost) {
			rpManager = new RemoteProcessManager(hostNameToScript, username, password);
		} else {
			rpManager = new RemoteProcessManager(hostNameToScript);
		}
	}

	private void populateValuesFromProperties() throws Exception {
		// Returning here keeps the field defaults for files, timeout and timespan.
		if (props == null)
			return;
		sanHQFiles = deviceProperty.get("files");
		collectionTimeout = deviceProperty.getAsLong("timeout.value");
		collectionTimeSpan = deviceProperty.getAsLong("collector.timespan");

		String verboseMode = deviceProperty.get("verbose.collection.output");
		// Only a case-insensitive "true" turns verbose output on; any other value or a missing key
		// leaves the flag unchanged.
		if (verboseMode != null) {
			if ("true".equals(verboseMode.toLowerCase()))
				verboseOutputFlag = true;
		}
	}

	@Override
	protected void populateMemberValues() {
		hostname = ldevice.getHostName();
		if ((lcred.getDomain() != null) && (!"".equals(lcred.getDomain()))) {
			username = lcred.getDomain() + "\\" + lcred.getUserId();
		} else {
			username = lcred.getUserId();
		}
		password = lcred.getPassword();

	}


	/**
	 * Returns the collection timeout in milliseconds as set from properties.
	 */
	protected long getTimeoutAAH() {
		return collectionTimeout;
	}

	@Override
	public boolean validate() throws DellIOException {
		// Checks run cheapest first: local dependent files, host reachability, a WMI login test,
		// then the service check; each failure records its own return code and stops.
		writeOutput("Validating Host - " + hostname);
		if (!isDependentFilesExists()) {
			writeErrorOutput("Error 222: Dependent exe's and dll's not Found. Files : " + sanHQFiles);
			logger.error("222" + getShortTextErrorMessage(DiagnosticsConstants.ERROR_CODE_222));
			devResult.setReturnCode(DiagnosticsConstants.ERROR_CODE_222);
			return false;
		}
		if (!DellUtils.checkHostOnline(hostname)) {
			writeErrorOutput("Host " + hostname + " is not reachable");
			logger.error("415" + getShortTextErrorMessage(DiagnosticsConstants.ERROR_CODE_415));
			writeErrorOutput("415" + getShortTextErrorMessage(DiagnosticsConstants.ERROR_CODE_415));
			devResult.setReturnCode(DiagnosticsConstants.ERROR_CODE_415);
			return false;
		}

		writeOutput("Starting validation of SAN HQ Host");

		try {
			if (isAuthenticationSuccess()) {
				boolean isSANHQServerInstalled = false;
				writeOutput("Authentication Success for SAN HQ Host : " + hostname);
				writeOutput("Checking SAN HQ Installed or not..");
				if (isSANHQInstalled()) {
					writeOutput("SAN HQ Server Validation Success.");
					logger.info("Validation Success for host " + hostname);
					isSANHQServerInstalled = true;
				} else {
					// isSANHQInstalled already records 110 when the service check fails, so 223
					// applies only if no code was set yet.
					if (devResult.getReturnCode() == 0)
						devResult.setReturnCode(DiagnosticsConstants.ERROR_CODE_223);
				}
				writeOutput("Process <validate host> executed.");
				return isSANHQServerInstalled;
			} else {
				// isAuthenticationSuccess records 199 on a failed query, so 499 is used only when
				// nothing earlier was recorded.
				if (devResult.getReturnCode() == 0) {
					devResult.setReturnCode(DiagnosticsConstants.ERROR_CODE_499);
					logger.error("499 : " + getShortTextErrorMessage(DiagnosticsConstants.ERROR_CODE_499));
					writeErrorOutput("499 : " + getShortTextErrorMessage(DiagnosticsConstants.ERROR_CODE_499));
				}
			}
		} catch (Exception ex) {
			devResult.setReturnCode(DiagnosticsConstants.ERROR_CODE_499);
			logger.error("499 : " + getShortTextErrorMessage(DiagnosticsConstants.ERROR_CODE_499));
			writeErrorOutput("499 : " + getShortTextErrorMessage(DiagnosticsConstants.ERROR_CODE_499));
			throw new DellIOException(ex.getMessage());
		} finally {
			// During doCollect the handler stays open; doCollect closes it in its own finally
			// block.
			if (!isCollect) {
				closeDefaultLoggerHandler();
			}
		}
		// Reached only when authentication failed.
		return false;
	}

	private boolean isDependentFilesExists() throws DellIOException {
		String[] files = null;
		boolean isFileExists = true;
		try {
			// Entries are split without trimming, so "a.exe, b.dll" tests " b.dll" with a leading
			// space; the loop stops at the first missing path.
			files = sanHQFiles.split(",");
			for (String file : files) {
				if (!new File(file).exists()) {
					isFileExists = false;
					break;
				}
			}

		} catch (Exception ex) {
			throw new DellIOException(ex.getMessage());
		}
		return isFileExists;
	}

	private boolean isSANHQInstalled() throws DellIOException {
		boolean isValidateSuccess = false;
		writeOutput("Performing a SANHQ Service check for host - " + hostname);
		// The query names only a running service called EQLXPerf; whether the output counts as
		// success is decided by checkInputStreamForSuccess.
		String content = rpManager.executeScriptWMIQuery("select name from win32_service where (state='running' and name='" + SANHQ_SERVICE + "')");
		boolean status = false;
		logger.debug(content);
		status = rpManager.checkInputStreamForSuccess(content);
		if (status == false) {
			writeErrorOutput("110: SANHQ(EQLxPerf) service not running."
					+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			writeOutput("SANHQ host " + hostname + " Validation failed.");
			return setResultAndReturn(DiagnosticsConstants.ERROR_CODE_110);
		} else {
			isValidateSuccess = true;
		}
		return isValidateSuccess;
	}

	/**
	 * Maps a code to a boolean: 0 means true with no side effects, any other code is stored on the
	 * result, logged, and gives false.
	 */
	private boolean setResultAndReturn(int value) {
		if (value == 0) {
			return true;
		} else {
			devResult.setReturnCode(value);
			logger.error(value + " : " + getShortTextErrorMessage(value));
		}
		return false;
	}

	private boolean isAuthenticationSuccess() throws DellIOException {
		boolean isAuthenticationSuccess = false;
		// Queries a standard WMI class only to prove that the credentials can run a WMI query on
		// the host.
		String output = rpManager.executeScriptWMIQuery("select name from win32_computersystem");
		boolean status = rpManager.checkInputStreamForSuccess(output);
		logger.debug(output);
		if (status) {
			writeOutput("Process <validate SAN HQ Host> executed successfully");
			isAuthenticationSuccess = true;
		} else {
			devResult.setReturnCode(DiagnosticsConstants.ERROR_CODE_199);
			writeErrorOutput("199: Authentication validation failed! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			logger.error("199 : " + getShortTextErrorMessage(DiagnosticsConstants.ERROR_CODE_199));
		}
		return isAuthenticationSuccess;
	}

	@Override
	public boolean doCollect() throws DellIOException {
		// Set first so that the validate call below keeps the logger handler open.
		isCollect = true;
		boolean registered = false;
		File timeStampedFolder = null;
		boolean isSuccess = false;
		try {
			// Registration is keyed by host and device subtype; a refusal ends with 109, and only
			// a successful registration is purged in the finally block.
			registered = CollectionSessionManager.getInstance().registerHostCollection(hostname, ldevice.getSubType());
			if (!registered) {
				devResult.setReturnCode(DiagnosticsConstants.ERROR_CODE_109);
				writeErrorOutput("109: Another SANHQ collection process may already be running on the host - " + hostname + ". "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				logger.error("109: Another SANHQ collection process may already be running on the host - " + hostname + ". "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}

			// Validation runs only when not cancelled; cancellation itself is reported in the
			// finally block.
			if (!cancelled && !validate()) {
				return false;
			}

			// The drive letter must be known before any path below is built and before
			// impersonation, which checks access to that drive's share.
			setSystemDrive();
			writeVerboseOutput("Remote SystemRoot for " + hostname + " is \"" + remSystemDrive + ":\\");
			remoteSANHQCollectorUniqueFolder = (SANHQUtilityName + System.currentTimeMillis());
			// For host "srv1" and drive "D" this yields remote
			// "\\srv1\D$\temp\Dell\Lasso\SANHQCollector123" and local
			// "D:\temp\Dell\Lasso\SANHQCollector123".
			String remoteTempFolder = "\\\\" + hostname + "\\" + remSystemDrive + "$" + "\\temp\\Dell\\Lasso\\";
			remoteSANHQCollectorDir = remoteTempFolder + remoteSANHQCollectorUniqueFolder;
			localSANHQCollectorDir = remSystemDrive + ":" + "\\temp\\Dell\\Lasso\\" + remoteSANHQCollectorUniqueFolder;

			if (isNetworkhost) {
				// Impersonation is needed so File operations on the UNC share run as the
				// configured user; a failure records 113.
				impersonateUserLogon();
			}

			if (!cancelled) {
				if (isNetworkhost) {
					timeStampedFolder = new File(remoteSANHQCollectorDir);
					logger.info("Outer folder name is " + remoteSANHQCollectorDir);
				} else {
					timeStampedFolder = new File(localSANHQCollectorDir);
					logger.info("Outer folder name is " + localSANHQCollectorDir);
				}

			}
			writeOutput("* Creating " + SANHQUtilityName + " directory");
			// mkdirs returns false when the folder already exists as well as on failure; the
			// millisecond suffix keeps each run's folder new.
			boolean makeDir = timeStampedFolder.mkdirs();
			if (!makeDir) {
				devResult.setReturnCode(DiagnosticsConstants.ERROR_CODE_104);
				writeErrorOutput("104: Failed to create temporary directory on remote host.\n" + "for directory " + timeStampedFolder.getName()
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;
			}

			writeOutputAndLogInfo("Created temporary SANHQCollector directory on remote host.");
			isSuccess = executeSANHQCollectionSteps();

		} catch (UnknownHostException uexp) {
			writeErrorOutput(uexp.getMessage());
			devResult.setReturnCode(DiagnosticsConstants.ERROR_CODE_909);
			throw new DellIOException(uexp.getMessage());
		}catch(Exception ex){
			logger.error("Exception {0}"+ex.getMessage());
			
		}finally {
			// When cancelled, the method returns false with code 423 from here, which takes the
			// place of any return value or exception from the try block.
			_sleep(2000);
			if (cancelled) {
				writeErrorOutput("Error 423: Collection Failed as user cancelled the remote process.");
				devResult.setReturnCode(DiagnosticsConstants.ERROR_CODE_423);
				return false;
			}
			// Only this call's own registration is released, so a refused run does not clear
			// another run's session.
			if (registered) {
				CollectionSessionManager.getInstance().purgeHostFromSession(hostname, ldevice.getSubType());
			}
			closeDefaultLoggerHandler();
			// Impersonation is reverted last, after all file work on the share is done.
			if (isNetworkhost) {
				revertImpersonation();
			}
		}
		return isSuccess;
	}

	private void revertImpersonation() {
		if (jnaUtil != null)
			jnaUtil.revertToSelf();
	}

	private boolean executeSANHQCollectionSteps() throws CancelledException, DellIOException {
		boolean output = false;
		String zipPath = null;
		try {
			// Cancellation is checked between every long step; the thrown exception skips the
			// remaining steps but still reaches the cleanup in finally.
			checkUserCancelled();
			boolean fileExists = false;
			if (isNetworkhost) {
				// Waits up to 30 seconds for the run folder to become visible, which matters for a
				// freshly created UNC folder.
				fileExists = isFolderExist(remoteSANHQCollectorDir, 1000 * 30);
			} else {
				fileExists = isFolderExist(localSANHQCollectorDir, 1000 * 30);
			}
			if (!fileExists) {
				return output;
			}
			checkUserCancelled();
			boolean copied = false;
			if (isNetworkhost) {
				copied = copySANHQCollectorFiles(remoteSANHQCollectorDir);
			} else {
				copied = copySANHQCollectorFiles(localSANHQCollectorDir);
			}
			if (!copied) {
				return output;
			}
			writeOutput("Started executing SANHQ Collector Utility on " + hostname + " ...");
			// Start time for the elapsed-time log written after a successful run.
			long start = System.currentTimeMillis();
			if (!executeSANHQUtil()) {
				writeOutput("SANHQ Collection is failed.");
				return output;
			}
			_sleep(2000);
			checkUserCancelled();
			boolean found = false;
			writeOutput("* Checking if " + SANHQUtilityName + " zip file is available on remote system");
			if (isNetworkhost) {
				// The zip is looked for in the shared temp folder, one level above the run folder,
				// e.g. "\\srv1\D$\temp\Dell\Lasso\SANHQCollector.zip".
				zipPath = "\\\\" + hostname + "\\" + remSystemDrive + "$" + "\\temp\\Dell\\Lasso\\";
			} else {
				zipPath = remSystemDrive + ":" + "\\temp\\Dell\\Lasso\\";
			}
			// isFolderExist works for files too, since it only polls File.exists on the path.
			boolean isDirExist = isFolderExist(zipPath + SANHQUtilityName + ".zip", FILE_OPERATIONS_TIMEOUT);
			if (!isDirExist) {
				writeErrorOutput("Unable to find the result file.");
				devResult.setReturnCode(DiagnosticsConstants.ERROR_CODE_105);
				writeOutputAndLogError("105: Unable to retrieve completed collection! Please make sure dot net version 2.0 or above is installed on the remote system. "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return output;
			} else {
				colZipFileName = SANHQUtilityName + ".zip";
				found = true;
			}
			if (!found) {
				writeErrorOutputAndLogError("Cannot find " + SANHQUtilityName + " zip file");
				devResult.setReturnCode(DiagnosticsConstants.ERROR_CODE_105);
				writeOutput("105: Unable to retrieve completed collection! Please make sure dot net version 2.0 or above is installed on the remote system."
						+ " Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return output;
			}
			writeOutput("Found collection zip file - " + colZipFileName);
			checkUserCancelled();
			writeOutput("* Copying " + colZipFileName + " zip file to " + devResult.getResultDir());
			// Pulls the zip from the host's temp folder into the result directory under its
			// original name.
			boolean copiedSANHQCollectorZip = copyToRemoteHost(zipPath + colZipFileName, devResult.getResultDir() + File.separator + colZipFileName);
			if (!copiedSANHQCollectorZip) {
				writeErrorOutput("Process <Copying " + colZipFileName + " ZIP to local box>" + " returned non-zero exit value :" + copiedSANHQCollectorZip);
				devResult.setReturnCode(DiagnosticsConstants.ERROR_CODE_108);
				writeOutput("108: Unable to retrieve completed collection! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return output;
			}
			writeOutput("Process <Copying " + colZipFileName + " ZIP to local box>" + " returned zero exit value");
			// The copied zip is renamed after the host, e.g. "srv1.zip", so results from several
			// hosts can share one directory.
			rephrasedSANHQCollectionZip = hostname + ".zip";
			File sanHQCollectorZip = new File(devResult.getResultDir() + File.separator + colZipFileName);
			writeOutput("* Renaming " + SANHQUtilityName + ".zip for " + hostname + " ...");
			boolean renamed = sanHQCollectorZip.renameTo(new File(devResult.getResultDir() + File.separator + rephrasedSANHQCollectionZip));
			// A failed rename is only logged; the file stays as SANHQCollector.zip and the run
			// still counts as successful.
			if (!renamed) {
				logger.info("Renaming SANHQ collection ZIP failed.");
			}
			output = true;
			writeOutput("* Completed SANHQ GRPX Collection for " + ldevice.getSubType() + " on " + hostname);
			long end = System.currentTimeMillis();
			// Integer division truncates, so 65400 ms is logged as 65 seconds.
			logger.info("Time taken for SANHQ Collection: " + (end - start) / 1000 + " seconds.");

		} catch (CancelledException ce) {
			if (!ce.requireCleanup()) {
				return true;
			}
		} catch (Exception ex) {
			// Any other failure is wrapped in DellIOException after the cleanup below has run.
			throw new DellIOException(ex.getMessage());
		} finally {
			// Cleanup runs on every exit path; the folder is emptied first because File.delete
			// removes only empty directories.
			writeOutput("* Removing " + remoteSANHQCollectorDir + " folder on " + hostname + " ...");
			boolean deleteFolder = false;
			boolean deleteZip = false;
			File sanHQCollectorDirectory = null;

			if (isNetworkhost) {
				sanHQCollectorDirectory = new File(remoteSANHQCollectorDir);
			} else {
				sanHQCollectorDirectory = new File(localSANHQCollectorDir);
			}

			if (sanHQCollectorDirectory.exists() && sanHQCollectorDirectory.isDirectory()) {
				FileUtils.emptyDirectory(sanHQCollectorDirectory);
				deleteFolder = sanHQCollectorDirectory.delete();

			}
			File sanHQCollectionZip = new File(zipPath + colZipFileName);
			if (sanHQCollectionZip.exists()) {
				deleteZip = sanHQCollectionZip.delete();
			}
			_sleep(2000);

			// Both deletions must succeed for the success message; otherwise 705 is recorded only
			// when no earlier code was set.
			if (deleteFolder && deleteZip) {
				writeOutput("Successfully deleted temporary SANHQCollector folder on remote host.");
			} else {
				if (devResult.getReturnCode() == 0)
					devResult.setReturnCode(DiagnosticsConstants.ERROR_CODE_705);
				writeOutput("705: Failed to delete the temporary folder from the remote host! "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			}
		}
		return true;
	}

	private void setSystemDrive() {
		writeOutput("* Discovering remote %SystemDrive% and %SystemRoot% on " + hostname);
		// "C" is the fallback used when the query returns nothing or the output cannot be parsed.
		remSystemDrive = "C";
		String output = rpManager.executeWMICmdQuery("select SystemDrive from win32_operatingsystem", "SystemDrive\\s*=");
		boolean status = (output != null && !output.isEmpty());
		logger.debug("win32_operatingsystem - " + output);
		if (status) {
			try {
				// Takes the text between the first and last double quote and strips colons, so
				// SystemDrive = "D:"; gives "D"; output without quotes makes substring throw and
				// the fallback stays.
				remSystemDrive = output.substring(output.indexOf("\"") + 1, output.lastIndexOf("\"")).replaceAll(":",
						"");
				logger.debug("SystemDrive - " + remSystemDrive);
			} catch (Exception ex) {
				logger.error("Error in getting system drive - " + ex.getMessage() + " . Default drive will be set.");
			}
		}
	}

	private boolean impersonateUserLogon() {
		logger.info("Using impersonation for login");
		// Login is verified against the system drive's admin share, so setSystemDrive must have
		// run first; a failure records 113.
		boolean loggedin = jnaUtil.logonuserAndCheckPermission(hostname, username, password, "\\\\" + hostname + "\\" + remSystemDrive + "$");
		if (loggedin == false) {
			devResult.setReturnCode(DiagnosticsConstants.ERROR_CODE_113);
			writeErrorOutput("113: Unable to access the remote folder."
					+ "\nPlease see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			return false;
		} else {
			logger.info("User login successful using impersonation");
		}
		return true;
	}

	private void _sleep(long period) {
		try {
			// An interrupt just ends the pause early; the thread's interrupt status is left
			// cleared.
			Thread.sleep(period);
		} catch (InterruptedException ie) {
			// do nothing
		}
	}

	private void checkUserCancelled() throws CancelledException {
		// Turns the shared cancelled flag into an exception so the collection steps unwind to
		// their cleanup.
		if (cancelled)
			throw new CancelledException(true);

	}

	public void stopRequest(Thread runThread) {
		if (runThread == null) {
			return;
		}
		// Only sets the thread's interrupt flag; whether the work stops depends on the code
		// running in that thread.
		runThread.interrupt();
	}

	private boolean executeSANHQUtil() {
		// The collector runs on its own thread so the caller can bound the wait with join; daemon
		// status keeps a hung run from blocking JVM exit.
		Thread timeoutThread = new Thread() {
			public void run() {

				// Appends to the shared field on each call, then backslashes are doubled for the
				// call, e.g. "D:\temp\x\" becomes "D:\\temp\\x\\".
				localSANHQCollectorDir += File.separator;
				String[] processWithParams = new String[2];
				processWithParams[0] = SANHQUtilityName + ".exe";
				processWithParams[1] = String.valueOf(collectionTimeSpan);
				String content = rpManager.executeScriptProcess(localSANHQCollectorDir.replace("\\", "\\\\"),processWithParams);
				boolean status = rpManager.checkInputStreamForSuccess(content);
				logger.debug(content);
				logger.debug("Status for the collection - " + status);
						if(status ==true){
							isCollectorExecutionSuccess = true;
						}
						
					

			}
		};

		timeoutThread.setDaemon(true);
		timeoutThread.start();
		try {
			// Returns as soon as the worker ends, or after collectionTimeout milliseconds,
			// whichever comes first.
			timeoutThread.join(collectionTimeout);
		} catch (InterruptedException interrupExcept) {
			writeOutput("Interrupt Exception caught" + interrupExcept.getMessage());
			logger.info("Interrupt Exception caught" + interrupExcept.getMessage());
			isCollectorExecutionSuccess = false;
		}

		if (isCollectorExecutionSuccess == false) {

			// A thread still alive after join means the timeout elapsed (707); a finished thread
			// without success means the collector reported failure (702).
			if (timeoutThread.isAlive()) {
				// Timed out: interrupt the worker thread
				stopRequest(timeoutThread);
				devResult.setReturnCode(DiagnosticsConstants.ERROR_CODE_707);
				writeErrorOutput("707: SAN HQ collection timed out! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				logger.error("707: SAN HQ collection timed out! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			} else {
				logger.error("702: Process " + SANHQUtilityName + " returned non-zero exit");
				devResult.setReturnCode(DiagnosticsConstants.ERROR_CODE_702);
				writeErrorOutput("702: SANHQ collection execution failed! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");

			}
		}

		return isCollectorExecutionSuccess;
	}

	private boolean isFolderExist(final String path, long timeout) {

		final File fileOnTest = new File(path);
		// Polls every 10 seconds, so with a 30000 ms timeout the poller checks at roughly 0, 10
		// and 20 seconds; the final exists call after join decides the result.
		Thread processPollThread = new Thread() {
			public void run() {
				try {
					while (!fileOnTest.exists()) {
						Thread.sleep(10000);
					}
				} catch (InterruptedException ie) {
					logger.debug(ie.getMessage());
				}
			}
		};
		processPollThread.setDaemon(true);
		processPollThread.start();
		try {
			processPollThread.join(timeout);
		} catch (InterruptedException e) {
			writeErrorOutputAndLogError("104: Given File " + path + " does not exist! " + path);
			devResult.setReturnCode(DiagnosticsConstants.ERROR_CODE_104);
			return false;
		} finally {
			// Interrupting ends the poll loop when join timed out, so no polling thread is left
			// behind.
			processPollThread.interrupt();
		}

		return fileOnTest.exists();

	}

	private boolean copySANHQCollectorFiles(String timestampedDir) throws DellIOException, CancelledException {
		writeOutput("* Copying SANHQ Collector Utility and other dependent files");
		boolean copied = true;
		try {
			// Three fixed files are copied from the bin folder under the working directory into
			// the run folder; any IO failure returns false.
			FileUtils.copyDirectory(new File(CWD + "\\bin\\SANHQCollector.exe"), new File(timestampedDir + File.separator + "SANHQCollector.exe"));
			FileUtils.copyDirectory(new File(CWD + "\\bin\\SANHQCollector.exe.config"),
					new File(timestampedDir + File.separator + "SANHQCollector.exe.config"));
			FileUtils.copyDirectory(new File(CWD + "\\bin\\ICSharpCode.SharpZipLib.dll"),
					new File(timestampedDir + File.separator + "ICSharpCode.SharpZipLib.dll"));

		} catch (FileNotFoundException e) {

			return false;
		} catch (IOException e) {

			return false;
		}
		return copied;
	}

	private boolean copyToRemoteHost(String source, String destination) throws DellIOException {

		try {
			// Any IO failure, including a missing source, is reported as false instead of thrown.
			FileUtils.copyFile(new File(source), new File(destination));
		} catch (FileNotFoundException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	private void writeOutputAndLogInfo(String message) {
		writeOutput(message);
		logger.info(message);
	}

	/**
	 * Besides writing and logging, stores the text as the result message.
	 */
	private void writeOutputAndLogError(String message) {
		writeErrorOutput(message);
		logger.error(message);
		devResult.setMessage(message);
	}

	/**
	 * Same as the helper above: writes the error, logs it and stores it as the result message.
	 */
	private void writeErrorOutputAndLogError(String message) {
		writeErrorOutput(message);
		logger.error(message);
		devResult.setMessage(message);
	}

	@Override
	public void cleanUpCollection() {
		writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");
		CollectionSessionManager.getInstance().purgeHostFromSession(hostname, ldevice.getSubType());
		closeDefaultLoggerHandler();
	}

}
