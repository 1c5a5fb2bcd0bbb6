/*
 * Collects virtual machine manager data from a Windows host by running a PowerShell script there
 * and copying back the text file it writes. The constructor loads properties and builds a
 * RemoteProcessManager, with credentials only for a network host. doCollect first validates the
 * host through WMI, checking for the 2008 service name and then the 2012 one, and the version
 * found picks how the script is started. It then registers the host, finds its system drive, and
 * builds a timestamped temp folder on the administrative share. The script is copied there and run
 * on a timed daemon thread, and the result file is copied into the result directory. Fields set by
 * earlier steps (drive, folder paths, vmmService, executionStatus) are read by later ones; the
 * finally block removes the folder, leaves the session and reverts impersonation, while failures
 * surface as return codes on devResult.
 */
package com.selnenia.lasso.collector;

import com.selnenia.exception.CancelledException;
import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoMgmtMonitoring;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.FileUtils;
import com.selnenia.util.INetAddressUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Properties;

public class SCVMMCollector extends BaseCollector {

	private static final LassoLogger logger = new LassoLogger(SCVMMCollector.class);

	/**
	 * Drive letter without a colon, for example "D". setSystemDrive defaults it to "C". Both
	 * folder paths and the share name used for impersonation are built from it.
	 */
	private String remSystemDrive = null;
	/**
	 * The temp folder as the host itself sees it, for example
	 * "D:\temp\...\SCVMM_Collector_<millis>". It is passed to the script process, and the script
	 * thread appends a separator to it.
	 */
	private String localSCVMMCollectorDir = null;
	/**
	 * The same temp folder as a UNC path on the host's administrative share; once this is
	 * non-null, the finally block tries to delete the folder.
	 */
	private String remoteSCVMMCollectorDir = null;
	/**
	 * Relative name, so the file is opened from the process working directory.
	 */
	private static final String MGMT_MON_PROPS = "MgmtMonitoring.properties";

	/**
	 * Property lookups scoped to the device subtype; it reads props, so it is created after
	 * loadProperties.
	 */
	private DeviceProperty deviceProperty = null;
	
	// Collect Script
	private String scvmmCollectorScript = "SCVMMCollector.ps1";

	// Timeout Value
	private long collectionTimeout = 60000L;
	
	/**
	 * Every WMI query and script run goes through this manager; the constructor always assigns it,
	 * even after a failed setup.
	 */
	private RemoteProcessManager rpManager = null;

	private static final String VIRTUAL_MACHINE_MANAGER_PSD_FILE = "virtualmachinemanager.psd1";
	/**
	 * Appended to the service's install directory to locate the 2012 module manifest.
	 */
	private static final String VM_MANAGER_PSD_MODULE_PATH = "psModules" + File.separator + "virtualmachinemanager";

	/**
	 * True for a remote host: credentials are passed, impersonation is used, and the wait for the
	 * local result file is skipped.
	 */
	private boolean isNetworkHost = false;
	/**
	 * Set only by the script thread and only to true on success; read after the join in
	 * executeVMMScript and in executeSCVMMCollectionSteps.
	 */
	private boolean executionStatus = false;
	/**
	 * Set by doCollect so that validate leaves the logger handler open for the collection that
	 * follows.
	 */
	private boolean isCollect = false;
	private JnaUtil jnaUtil = new JnaUtil();
	/**
	 * The host name for a network host, "." otherwise; it stays empty if setup fails before it is
	 * assigned.
	 */
	private String hostNameToScript = "";

	private static final String QUOTE_DELIM = "\"";
	/**
	 * Starts at 2008 and changes to 2012 only when validation finds just the 2012 service.
	 */
	private VMMService vmmService = VMMService.VMM_SERVICE_2008;

	/**
	 * Order matters: props must be loaded before DeviceProperty reads it, and the host must be
	 * resolved before the manager is built. Any exception is logged, not thrown; an
	 * UnknownHostException also sets return code 909.
	 */
	public SCVMMCollector(
			LassoMgmtMonitoring lassoMgmtAndMonitoring,
			LassoCredential deviceCredential, LassoDeviceResult result,
			LassoDeviceObserver observer) {
		super(lassoMgmtAndMonitoring, deviceCredential, result, observer);
		logger.debug("In SCVMMCollector()");
		try {
			loadProperties(MGMT_MON_PROPS);
			deviceProperty = new DeviceProperty(ldevice.getSubType(), props);
			populateValuesFromProperties();
			isNetworkHost = INetAddressUtil.isNetworkHost(hostname);
			hostNameToScript = isNetworkHost?hostname:".";
		} catch(Exception exp) {
			if(exp instanceof UnknownHostException) {
				devResult.setReturnCode(909);
				logger.error("Unknown VMM Host specified. Collection will fail. Details - " + ((UnknownHostException)exp).getMessage());
			}
			else {
				logger.error("Exception - "+exp.getMessage());				
			}
		}
		// This runs even when the try failed. In that case isNetworkHost is still false, so a
		// local manager is built with whatever hostNameToScript holds.
		if(isNetworkHost) {
			rpManager = new RemoteProcessManager(hostNameToScript, username, password);
		}
		else {
			rpManager = new RemoteProcessManager(hostNameToScript);
		}
	}


	/**
	 * Replaces the constructor's manager; it must be called before validate or doCollect to affect
	 * them.
	 */
	protected void setRemoteProcessManager(RemoteProcessManager manager) {
		this.rpManager = manager;
	}

	/**
	 * props is replaced by a new Properties before the file is opened. A missing or unreadable
	 * file therefore leaves props empty rather than null, and the error is only logged.
	 */
	@Override
	protected void loadProperties(String propsFilename) {

		propsFn = propsFilename;
		FileInputStream fs = null;
		try {
			props = new Properties();

			fs = new FileInputStream(new File(propsFn));

			props.load(fs);

		} catch(Exception ex) {
			logger.error("Failed to load " + MGMT_MON_PROPS + ". Details"
					+ ex.getMessage());

		}finally{
			if(fs!=null){
				try {
					fs.close();
				} catch(Exception ex) {
					logger.error("Failed to close Property file."
							+ ex.getMessage());
				}
			}
		}
	}

	@Override
	protected void populateMemberValues() {

		hostname = ldevice.getHostName();

		sType = ldevice.getStorageArrayType();
		if(lcred.getDomain() != null && !"".equals(lcred.getDomain())) {
			username = lcred.getDomain() + "\\" + lcred.getUserId();
		} else {
			username = lcred.getUserId();
		}
		password = lcred.getPassword();
	}

	/**
	 * Returns the service check result; an exception is logged and yields false. The handler is
	 * closed here only for a validate-only call.
	 */
	@Override
	public boolean validate() {

		// Validate the host.
		boolean isValidateSuccess = false;
		logger.debug("In SCVMMCollector Validator method");
		writeOutput("Validating SCVMM Host - " + hostname);

		try {

			isValidateSuccess = getVMMHostValidationStatus();
			if(isValidateSuccess) {
				switch(vmmService) {
				case VMM_SERVICE_2008:
					writeOutput("SCVMM 2008 host " + hostname + " validation successful.");
					break;
				case VMM_SERVICE_2012:
					writeOutput("SCVMM 2012 host " + hostname + " validation successful.");
					break;
				default:
					break;
				}
			}
		} catch (Exception ex) {
			logger.error("Exception while performing Host validation. Details - "+ ex.getMessage());
		} finally {
			// If call is for only Host validation not collection process then we need to close logger handler. Generally , logger handler is closed after collection is complete
			if(!isCollect) {
				closeDefaultLoggerHandler();
			}
		}
		return isValidateSuccess;
	}

	/**
	 * fromOrdinal indexes values(), so ordinal 0 must stay VMM_SERVICE_2008 and ordinal 1
	 * VMM_SERVICE_2012. When both checks fail, this sets return code 901 and returns false.
	 */
	private boolean getVMMHostValidationStatus() throws Exception {

		boolean isValidateSuccess = false;
		// First check SCVMM 2008 service on remote host.
		isValidateSuccess = isSCVMMInstalled(VMMService.fromOrdinal((short)0));
		if(!isValidateSuccess) {
			// If not found, check SCVMM 2012 service on remote host.
			writeOutput("SCVMM 2008 host " + hostname + " validation failed. Trying to validate for SCVMM 2012 service.");
			isValidateSuccess = isSCVMMInstalled(VMMService.fromOrdinal((short)1));
			if(!isValidateSuccess) {
				writeErrorOutput("901: SCVMM Service is not running for " + vmmService.toString() + " "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue."
						);
				writeOutput("SCVMM host " + hostname + " Validation failed.");
				return setResultAndReturn(901);
			}
			vmmService = VMMService.VMM_SERVICE_2012;
		}
		return isValidateSuccess;
	}

	/**
	 * The parameter shadows the vmmService field, so this check never changes the selected
	 * version. The WQL selects the named service only while it is running, and success is whatever
	 * checkInputStreamForSuccess decides for the query output.
	 */
	private boolean isSCVMMInstalled(VMMService vmmService) throws Exception {

		String wmiQuery = null;
		boolean isInstalled = false;
		switch(vmmService) {
		case VMM_SERVICE_2008:
			wmiQuery = "select name from win32_service where (state='running' and name='" + VMMService.VMM_SERVICE_2008.toString() + "')";
			break;
		case VMM_SERVICE_2012:
			wmiQuery = "select name from win32_service where (state='running' and name='" + VMMService.VMM_SERVICE_2012.toString() + "')";
			break;
		default:
			break;
		}

		String content = rpManager.executeScriptWMIQuery(wmiQuery);
		logger.debug(content);
		boolean status = rpManager.checkInputStreamForSuccess(content);
		if(status) {
			isInstalled = true;
		}
		return isInstalled;
	}

	/**
	 * isCollect is set before validate so the logger stays open. A host that fails validation is
	 * never registered with the session manager.
	 */
	@Override
	public boolean doCollect() throws DellIOException {
		logger.info("Host {0} is a {1}", hostname, isNetworkHost?"Network Host.":"Local Host.");
		isCollect = true;
		// Validate the host.
		if(!validate()) {
			return false;
		}

		return executeSCVMMCollectionSteps();

	}

	private boolean executeSCVMMCollectionSteps() throws DellIOException {

		boolean registered = false; // true if we were able to rgister for this collection.
		File timeStampedFolder = null;
		String outputTextFilePath = null;
		try {
			// Refuses a second concurrent collection of the same host and subtype. The registered
			// flag later decides whether finally purges the session entry.
			registered = CollectionSessionManager.getInstance().registerHostCollection(hostname, ldevice.getSubType());

			if (!registered) {
				devResult.setReturnCode(109);
				writeErrorOutput("109: Another SCVMM collection process may already be running on the host - "
						+ hostname + ". "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue."
						);
				// Write into logger.
				logger.error("109: Another SCVMM collection process may already be running on the host - "
						+ hostname + ". "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue."
						);
				return false;
			}

			// A CancelledException from any of these checks falls into the generic catch, and the
			// finally block then reports code 423.
			checkUserCancelled();
			logger.debug("SCVMM Collector started.");
			writeOutput("Started Collecting Virtual Machine Manager information from host - " + hostname);

			// Check for valid Remote System Drive.
			checkUserCancelled();
			// This must run before the paths are built, since both paths embed remSystemDrive.
			setSystemDrive();

			writeVerboseOutput("Remote SystemRoot for " + hostname + " is \""
					+ remSystemDrive + ":\\");

			// Compute the timestamped collection directory path
			String timestampedFolderName = "SCVMM_Collector_" + System.currentTimeMillis();
			// For host "vmm01" and drive "D", this gives "\\vmm01\D$\temp\...\" on the
			// administrative share.
			String remoteTempFolder = "\\\\" + hostname + "\\"+remSystemDrive+"$"+"\\temp\\Dell\\Lasso\\";  
			remoteSCVMMCollectorDir = remoteTempFolder + timestampedFolderName;
			localSCVMMCollectorDir = remSystemDrive + ":" + 
					"\\temp\\Dell\\Lasso\\" + timestampedFolderName;
			
			
			// Base name "<subtype>_<hostname>"; the script is told to write "<base>.txt".
			String outputFile = ldevice.getSubType()+"_"+hostname;

			checkUserCancelled();
			
			if(isNetworkHost) {
				// Logs on as the configured user so the File operations on the UNC path below use
				// those credentials; finally reverts this for network hosts.
				impersonateUserLogon();
			}
			
			timeStampedFolder = new File(remoteSCVMMCollectorDir);

			logger.info("Outer folder name is " + remoteSCVMMCollectorDir);
			writeOutput("* Creating SCVMMCollector directory");

			// Creating the timestamped folder on the remote host.
			checkUserCancelled();
			// mkdirs also returns false when the folder already exists; the millisecond timestamp
			// in the name keeps separate runs apart.
			boolean makeDir = timeStampedFolder.mkdirs();
			if (!makeDir) {
				devResult.setReturnCode(104);
				writeErrorOutput(
						"104: Failed to create temporary directory on remote host.\nfor directory "+timeStampedFolder.getName()+
						"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
				return false;

			}
			writeOutput("** Created temporary SCVMM collection directory on remote host.");

			// Ensure creation of folder on the remote host
			checkUserCancelled();
			// Polls about every 10 s, so a 30000 ms timeout allows roughly four checks before
			// giving up.
			boolean fileExists = isFolderExist(remoteSCVMMCollectorDir,30000L );
			if(!fileExists){
				return false;
			}

			// Copy the necessary files to the remote host. Note that we use
			// UNC paths for this.
			checkUserCancelled();
			boolean copied = false;

			// Being copying files.
			// ***COPY SCVMM SCRIPT TO THE REMOTE HOST***
			writeOutput("** Copying SCVMM collection scripts to host - " + hostname );
			copied = copySCVMMCollectorScript(remoteSCVMMCollectorDir);
			if (!copied) {
				writeOutput("Process SCVMM collector script copy returned non-zero exit value :" + copied );
				writeErrorOutput("700: Unable to copy " + scvmmCollectorScript
						+ " to " + localSCVMMCollectorDir+"! "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue."
						);
				return setResultAndReturn(700);
			}

			checkUserCancelled();

			writeOutput("Started executing SCVMM script on " + hostname
					+ " ...");
			long start = System.currentTimeMillis();

			// For 2008 the literal text "null" is passed as the module path. For 2012 the path is
			// "<dir>\psModules\virtualmachinemanager\virtualmachinemanager.psd1".
			if(vmmService.ordinal() == VMMService.VMM_SERVICE_2008.ordinal()) {
				executeVMMScript(outputFile+".txt", "null");
			}
			else {
				String psdFilePath = getVirtualMachineManagerPSDPath();
				StringBuilder psdPath = null;
				// A null path means the WMI lookup returned nothing; this gives code 424.
				if (psdFilePath == null) {
					writeOutput("Error 424 : Can not run script as PSD File path not Found.");
					devResult.setReturnCode(424);
					return false;
				}
				psdPath = new StringBuilder(psdFilePath);
				psdPath.append(File.separator);
				psdPath.append(VM_MANAGER_PSD_MODULE_PATH);
				psdPath.append(File.separator);
				psdPath.append(VIRTUAL_MACHINE_MANAGER_PSD_FILE);
				executeVMMScript(outputFile+".txt", psdPath.toString());
			}

			// executeVMMScript has already set 707 or 702 when this is false.
			if(!executionStatus) {
				return false;
			}
			writeOutput("** SCVMM collector script execution successful.");
			_sleep(1000L);

			checkUserCancelled();

			// The result file is read through the UNC folder, not the host-local path.
			outputTextFilePath = timeStampedFolder.getPath() + "\\"+ outputFile+".txt";
			writeOutput("** Started checking result file @ " + outputTextFilePath);

			// Only for a local host does this wait, up to the collection timeout, for the file; a
			// network host goes straight to the copy.
			if(!isNetworkHost) {
				boolean isFileExist = isFolderExist(outputTextFilePath, getTimeoutAAH());
				if (!isFileExist) {
					writeErrorOutput("Unable to find the result file.");
					devResult.setReturnCode(105);
					writeErrorOutput("105: Unable to retrieve completed collection! "
							+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue."
							);
					return false;
				}
			}

			// ***COPY COLLECTED RESULT FILE(s) FROM THE TEMP DIR ON THE REMOTE
			// HOST TO THE LOCAL DIR***
			writeOutput("* Copying " + outputFile + " text file to "
					+ devResult.getResultDir());

			// Success is the only path that sets return code 0 and returns true.
			boolean copiedSCVMMOutputFile = copyFromRemoteHost(
					outputTextFilePath, devResult.getResultDir() + "\\"
					+ outputFile+".txt");

			if (copiedSCVMMOutputFile) {
				writeOutput("** Completed SCVMM Collection for "
						+ ldevice.getSubType() + " on " + hostname);
				long end = System.currentTimeMillis();
				logger.info("Total time taken for SCVMM Collection: "
						+ (end - start) / 1000 + " seconds.");
				return setResultAndReturn(0);

			} else {
				writeErrorOutput("Process <Copying "
						+ outputFile
						+ " text to local box>"
						+ " returned non-zero exit value :"
						+ copiedSCVMMOutputFile);
				// After this the method falls through to the final return false.
				devResult.setReturnCode(108);
				writeOutput("108: Unable to retrieve completed collection! "
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue."
						);
			}
		} catch(UnknownHostException uexp) {
			writeErrorOutput(uexp.getMessage());
			// Code 909 is recorded before the exception is rethrown as a DellIOException.
			devResult.setReturnCode(909);
			throw new DellIOException(uexp.getMessage());
		} catch (Exception ex) {
			logger.error("Exception {0}" + ex.getMessage());
			// An earlier non-zero code is kept; only an unset code becomes 1.
			if (devResult.getReturnCode() == 0)
				devResult.setReturnCode(1);
		} finally {
			// A return inside finally overrides any pending return value or exception, and the
			// steps below run only when the run was not cancelled.
			if(cancelled){
				writeErrorOutput("Error 423: Collection Failed as user cancelled the remote process.");
				devResult.setReturnCode(423);
				return false;
			}


			// Non-null once the paths are computed, so deletion is tried even when folder creation
			// failed.
			if (remoteSCVMMCollectorDir != null) {
				removeSCVMMTempCollectionDir();
			}
			_sleep(2000);

			// Purging only after a successful registration keeps this run from removing the entry
			// of the collection that refused it.
			if (registered) { // We need to purge ourselves from the management
				// session
				CollectionSessionManager.getInstance().purgeHostFromSession(
						hostname, ldevice.getSubType());
			}
			closeDefaultLoggerHandler();
			// Impersonation was only started for network hosts.
			if(isNetworkHost) {
				revertImpersonation();
			}

		}
		return false;
	}

	/**
	 * The directory is emptied before delete, because File.delete fails on a non-empty directory.
	 * A folder that does not exist also ends in 705, and 705 is set only when no earlier code was
	 * recorded.
	 */
	private void removeSCVMMTempCollectionDir(){

		writeOutput("* Removing " + remoteSCVMMCollectorDir
				+ " folder on " + hostname + " ...");
		boolean deleteFolder = false;
		File scvmmTempCollectDir = null;
		scvmmTempCollectDir = new File(remoteSCVMMCollectorDir);

		if (scvmmTempCollectDir.exists()
				&& scvmmTempCollectDir.isDirectory()) {
			FileUtils.emptyDirectory(scvmmTempCollectDir);
			deleteFolder = scvmmTempCollectDir.delete();
		}

		_sleep(1000);
		if (!deleteFolder) {
			if (devResult.getReturnCode() == 0)
				devResult.setReturnCode(705);
			writeOutput("705: Failed to delete the temporary folder "
					+ "from the remote host! "
					+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue."
					);
		}
		else {
			writeOutput("** Successfully deleted temporary SANHQCollector folder"
					+ " on remote host.");
		}
	}

	/**
	 * Runs the script on a daemon thread and waits at most getTimeoutAAH() ms, so that a hung
	 * script cannot block the JVM from exiting. If the thread is still alive after the wait, the
	 * result is 707; if it finished without success, the result is 702. An interrupted wait counts
	 * as failure.
	 */
	private void executeVMMScript(final String outFile, final String psdFilePath) {

		final Thread timeoutThread = new Thread() {
			public void run() {
				// Appends a separator each time a thread starts, for example
				// "...\SCVMM_Collector_<millis>" becomes "...\SCVMM_Collector_<millis>\".
				localSCVMMCollectorDir += File.separator;
				try {
					String[] processWithParams = buildSCVMMPwrShellCommand(outFile, psdFilePath);
					// replace doubles every backslash, so "D:\temp\" is passed on as "D:\\temp\\".
					String content = rpManager.executeScriptProcess(localSCVMMCollectorDir.replace("\\","\\\\"), processWithParams);
					boolean status = rpManager.checkInputStreamForSuccess(content);
					if(status) {
						executionStatus = true;
					}
					logger.debug("Status for the collection - " + status);
				} catch (Exception ex) {
					logger.error("error - ", ex);
				}
			}
		};

		timeoutThread.setDaemon(true);
		timeoutThread.start();
		try {
			timeoutThread.join(getTimeoutAAH());
		} catch (InterruptedException interrupExcept) {
			writeOutput("Interrupt Exception caught" + interrupExcept.getMessage());
			logger.info("Interrupt Exception caught" + interrupExcept.getMessage());
			executionStatus = false;
		}
		if (!executionStatus) {
			if (timeoutThread.isAlive()) {
				// interrupt only flags the thread; nothing here waits for it to finish.
				stopRequest(timeoutThread);	 
				devResult.setReturnCode(707);
				writeErrorOutput("707: SCVMM collection timed out! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue." );
				logger.error("707: SCVMM collection timed out! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue." );
			}
			else {
				// If for some reason the exit status is non-zero we fail
				logger.error("702: Process " + scvmmCollectorScript + " returned non-zero exit");
				devResult.setReturnCode(702);
				writeErrorOutput("702: SCVMM collection execution failed! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue." );
			}
		}
	}
	/**
	 * Each value is wrapped in double quotes, and the password goes through getFormattedCredential
	 * first. The script name comes from the collectscript property.
	 */
	private String[] buildSCVMMPwrShellCommand(String outFile, String psdFilePath) {
		String[] commandParams = { "powershell.exe", "-NoProfile",			
				"-WindowStyle", "Hidden","-ExecutionPolicy", "Unrestricted",
				"-File", scvmmCollectorScript,				
				"-user", QUOTE_DELIM + this.username + QUOTE_DELIM,
				"-password", QUOTE_DELIM + getFormattedCredential() + QUOTE_DELIM, 
				"-outFolder", QUOTE_DELIM + outFile + QUOTE_DELIM, 
				"-psdFilePath",	QUOTE_DELIM + psdFilePath + QUOTE_DELIM, };
		return commandParams;
	}

	/**
	 * Any IOException, FileNotFoundException included, yields false, which the caller turns into
	 * code 700.
	 */
	private boolean copySCVMMCollectorScript(String timestampedDir)
			throws DellIOException, CancelledException {

		boolean copied = true;
		try {
			FileUtils.copyDirectory(new File(CWD + "\\bin\\SCVMMCollector.ps1"),
					new File(timestampedDir + File.separator + "SCVMMCollector.ps1"));
		} catch (FileNotFoundException e) {
			copied = false;
		}catch (IOException e) {
			copied = false;
		}
		return copied;
	}

	/**
	 * Logs on through jnaUtil and checks access to the root of the administrative share, for
	 * example "\\vmm01\D$". Failure sets code 113.
	 */
	private boolean impersonateUserLogon() {
		logger.info("Using impersonation for login");
		boolean loggedin = jnaUtil.logonuserAndCheckPermission(hostname, username, password, "\\\\"+hostname + "\\"+remSystemDrive + "$");
		if (!loggedin) {
			devResult.setReturnCode(113);
			writeErrorOutput("113: Unable to access the remote folder.\n"
					+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
			return false;
		}
		logger.info("User login successful using impersonation"); 
		return true;

	}

	private void revertImpersonation() {
		if (jnaUtil != null) {
			jnaUtil.revertToSelf();
		}
	}

	/**
	 * Records the code and returns true only for 0. For example, 901 is logged with its short text
	 * and the method returns false.
	 */
	private boolean setResultAndReturn(int value) {

		devResult.setReturnCode(value);
		   if(value == 0) {
             return true;
		   }
		   else {
			   logger.error(getShortTextErrorMessage(value));
               return false;
		   }
	}
	

	/**
	 * Keeps "C" unless the WMI output passes the success check. The drive is the text between the
	 * first and last double quote with colons removed, so output containing SystemDrive = "D:"
	 * yields "D". With no quote, substring(0, -1) throws, and "C" stays.
	 */
	private void setSystemDrive() {
		writeOutput("* Discovering remote %SystemDrive% and %SystemRoot% on "+ hostname);
		remSystemDrive = "C";

		String output = rpManager.executeWMICmdQuery("select SystemDrive from win32_operatingsystem", "SystemDrive\\s*=");
		boolean status = rpManager.checkInputStreamForSuccess(output);
		logger.debug("win32_operatingsystem - " + output);
		if(status) {
			try {
				remSystemDrive = output.substring(output.indexOf(QUOTE_DELIM)+1, output.lastIndexOf(QUOTE_DELIM)).replaceAll(":","");
				logger.debug("SystemDrive - "+ remSystemDrive);
			} catch(Exception ex){
				logger.error("Error in getting system drive - " + ex.getMessage() + " . Default drive will be set.");
			}
		}

	}
	
	/**
	 * Returns null when the query output is null or empty; the caller maps that to 424. After
	 * quotes and semicolons are stripped, the text between the first and last backslash is kept,
	 * and then its last segment is dropped. For example, "PathName = C:\Apps\VMM\Bin\svc.exe"
	 * gives "Apps\VMM\Bin" and then "Apps\VMM". Output with no backslash throws out of this
	 * method.
	 */
	private String getVirtualMachineManagerPSDPath() {
		
		String psdFilePath = null;
		String wmiQuery = "select PathName from win32_service where (state='running' and name='" + VMMService.VMM_SERVICE_2012.toString() + "')";
		String pathName = rpManager.executeWMICmdQuery(wmiQuery, "PathName\\s*=");
		boolean status = pathName != null && !pathName.isEmpty();
		if(status) {
			pathName = pathName.replaceAll("\\\""	, "").replaceAll(";", "");
			pathName = new File(pathName.substring(pathName.indexOf("\\")+1, pathName.lastIndexOf("\\"))).getPath();
			psdFilePath = pathName.substring(0, pathName.lastIndexOf("\\"));
		}		
		return psdFilePath;		
	}

	/**
	 * A property lookup that throws stops here and is logged by the constructor, leaving later
	 * values at their defaults. The verbose flag accepts "true" in any case.
	 */
	private void populateValuesFromProperties() throws Exception {

		if (props == null)
			return;

		// Collect Script name.
		scvmmCollectorScript = deviceProperty.get("collectscript");

		// Milliseconds; this replaces the 60000 default.
		collectionTimeout = deviceProperty.getAsLong("timeout.value");
		String verboseMode = deviceProperty.get("verbose.collection.output");
		if (verboseMode != null && "true".equals(verboseMode.toLowerCase())) {
			verboseOutputFlag = true;
		}
	}

	/**
	 * Used both as the script's join timeout and as the wait for a local host's result file.
	 */
	protected long getTimeoutAAH() {
		return collectionTimeout;
	}

	/**
	 * Purges the session entry without checking whether registration succeeded, then closes the
	 * logger.
	 */
	@Override
	public void cleanUpCollection(){
		writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");
		CollectionSessionManager.getInstance().purgeHostFromSession(hostname, ldevice.getSubType());
		closeDefaultLoggerHandler();

	}

	/**
	 * An interruption ends the pause early and is only logged; the caller continues.
	 */
	private void _sleep(final long period) {
		try {
			Thread.sleep(period);
		} catch (InterruptedException ie) {
			logger.error("process interrupted - ", ie);
		}
	}

	/**
	 * cancelled is a base-class flag; a true value aborts the collection through a
	 * CancelledException.
	 */
	private void checkUserCancelled() throws CancelledException {
		if (this.cancelled)
			throw new CancelledException(true);
	}

	/**
	 * A helper thread polls every 10 s while the caller waits up to timeout, then the helper is
	 * interrupted. The answer is a fresh exists() check, so a file that appears right at the
	 * deadline still counts. Only an interrupted wait sets code 104.
	 */
	private boolean isFolderExist(String path, final long timeout) {

		final File fileOnTest = new File(path);

		Thread processPollThread = new Thread(){
			public void run() {
				try {

					while(!fileOnTest.exists()){
						Thread.sleep(10000);
					}
				} catch (InterruptedException e) {
					logger.debug(e.getMessage());
				}
			}
		};
		processPollThread.start();
		try {

			processPollThread.join(timeout);
			stopRequest(processPollThread);

		} catch (InterruptedException e) {
			writeErrorOutput("104: Given File "+path+" does not exist! "+path);
			devResult.setReturnCode(104);
			return false;
		}
		return fileOnTest.exists();
	}


	/**
	 * Accepts null; otherwise it only sets the interrupt flag.
	 */
	public void stopRequest(Thread runThread) {
		if (runThread != null ) {
			runThread.interrupt();
		}
	}

	/**
	 * Both exception types are logged, and the method returns false instead of throwing.
	 */
	private boolean copyFromRemoteHost(String source, String destination) throws DellIOException {
		try {
			FileUtils.copyFile(new File(source), new File(destination));
			return true;
		} catch (FileNotFoundException e) {
			logger.error("File not found - ", e);
		} catch (IOException e) {
			logger.error("File copy Failed - ", e);
		}
		return false;
	}
	
	/**
	 * password must be non-null. When it contains a double quote, each quote gets a PowerShell
	 * backtick and one extra quote is appended, so pa"ss becomes pa`"ss".
	 */
	private String getFormattedCredential() {
		String credential = password;
		if (credential.contains(QUOTE_DELIM)) {
			credential = credential.replaceAll(QUOTE_DELIM , "`" + QUOTE_DELIM) + QUOTE_DELIM;
		}
		return credential;
	}
	
	/**
	 * Each constant carries a Windows service name. toString returns that name, which the WQL
	 * queries embed.
	 */
	enum VMMService {
		VMM_SERVICE_2008("vmmservice"), VMM_SERVICE_2012("scvmmservice");
	
		private String service = null;
		VMMService(String service) {
			this.service = service;
		}
		
		/**
		 * A null ordinal gives null; any value other than 0 or 1 throws
		 * ArrayIndexOutOfBoundsException.
		 */
		public static VMMService fromOrdinal(Short ordinal) {
			VMMService vmmService = null;
			if(ordinal != null) {
				vmmService = values()[ordinal];	
			}
			return vmmService;
		}
	
		public String toString() {
			return service;
		}
	}

}
