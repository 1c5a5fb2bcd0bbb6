/*
 * Collects diagnostic data from a storage array by first checking credentials with an external
 * command-line client, then triggering "phone home" uploads that a shared web service receives
 * into the result directory. validate() runs the client and parses ManagementIP and Version from
 * its output, falling back to a REST check when no version appears. doCollect() registers the
 * management IP with CollectionSessionManager, picks the REST path or the client path, polls the
 * web service status until completion or timeout, and purges the registration in finally.
 * validate() must run first because it fills localManagementIP, version and isMirageVersion.
 */
package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.controller.CompellentRESTClient;
import com.selnenia.lasso.controller.CompellentWebServer;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoStorageArray;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.Extractor;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CompellentCollector extends BaseCollector {
	/**
	 * Properties file loaded by the four-argument constructor; the keys read are
	 * verbose.collection.output, System.IPAddress, Port.Number, ArrayTimeOut and ChunkTimeOut.
	 */
	private static String PROPSFILE = "Compellent.properties";
	/**
	 * Executable name used as the first token of every client command.
	 */
	private String compellentSCClientExe = "CSC_Client.exe";
	/**
	 * Static, so all collector instances share it; on the client path it guards web service
	 * registration and status reads and writes to LassoMgr.Dir_PHHome.
	 */
	private static Object lockObject = new Object();
	/**
	 * Filled by validate() from the client's ManagementIP= line, or set to hostname on REST
	 * success; it is the key for session registration and purge.
	 */
	private String localManagementIP = "";
	/**
	 * Firmware version parsed during validate(); left empty when no Version= line matched, which
	 * makes isMirageVersion() return false.
	 */
	private String version = "";
	/**
	 * Address of the local web service, passed to the client command and the REST client; read
	 * from properties or taken from the local host.
	 */
	private String systemIP = "";
	/**
	 * Kept as text for the client command; the REST paths convert it with Integer.parseInt.
	 */
	private String portNo = "";
	// Set when the array answered through the REST API during validation
	private boolean isMirageVersion = false;
	private static final LassoLogger log = new LassoLogger(
			CompellentCollector.class);

	/**
	 * Does not load properties, so props-dependent fields keep their empty defaults.
	 */
	public CompellentCollector() {
		super();
	}

	public CompellentCollector(LassoStorageArray saDevice, LassoCredential cred,
			LassoDeviceResult result, LassoDeviceObserver observer) {
		super(saDevice, cred, result, observer);
		// Properties must be loaded before populateFromProperties reads them.
		loadProperties(PROPSFILE);
		populateFromProperties();
	}

	protected void populateFromProperties() {
		// Without properties, systemIP and portNo stay empty and verbose mode stays off.
		if (props == null) {
			return;
		}
		String verboseMode = props.getProperty("verbose.collection.output");
		// Only the text "true", in any letter case, turns verbose output on.
		if (verboseMode != null && verboseMode.toLowerCase().equals("true")) {
			verboseOutputFlag = true;
		}
		systemIP = props.getProperty("System.IPAddress");
		if (systemIP == null || systemIP.isEmpty()) {
			InetAddress thisIP = null;
			try {
				// Fallback when no address is configured; if it throws, systemIP keeps the null or
				// empty value read from properties.
				thisIP = Inet4Address.getLocalHost();
				systemIP = thisIP.getHostAddress();
			} catch (Exception ex) {
				writeOutput("Exception occured :"
						+ genSafeExceptionMessage(ex));
				log.error("Exception occured :"+ genSafeExceptionMessage(ex));
			}

		}
		portNo = props.getProperty("Port.Number");
		if (portNo == null || portNo.isEmpty()) {
			portNo = "443";
		}
	}

	@Override
	protected void populateMemberValues() {
		// Copies credentials and the array's SP A host name into the fields used by every client
		// command and REST call.
		username = lcred.getUserId();
		password = lcred.getPassword();
		hostname =  ((LassoStorageArray) ldevice).getSpAHostName();
	}

	@Override
	public boolean validate() throws DellIOException {
		// Both the REST fallback and the later collection depend on this web service to receive
		// uploads, so its absence fails early with return code 199.
		if (!isCompellentWebServiceRunning()) {
			writeErrorOutput(
					"Unable to initialize Compellent Web Service on IP Address: "
							+ systemIP + " Port: " + portNo);
			log.error("Unable to initialize Compellent Web Service on IP Address: "
							+ systemIP + " Port: " + portNo);
			setReturnCodeAndWriteErrorOutputAndLogInfo(199);
			return false;
		}
		try {
			// Arguments go to ProcessBuilder as separate tokens, so none of them is split on
			// spaces.
			ArrayList<String> cmdTokens = new ArrayList<String>();
			cmdTokens.add(compellentSCClientExe);	
			cmdTokens.add("validate");
			cmdTokens.add(hostname);
			cmdTokens.add(username);
			cmdTokens.add(password);

			ProcessBuilder pb = new ProcessBuilder(
					cmdTokens.toArray(new String[0]));
			StringBuffer pOut = new StringBuffer();
			StringBuffer pErr = new StringBuffer();
			// Starts non-zero so the check below reads failure unless a result is assigned.
			long result = Long.MAX_VALUE;
			try {
				writeOutput("Starting validation for " + hostname);
				log.info("Starting validation for " + hostname);
				Process proc = pb.start();
				// Fills pOut and pErr from the process streams; the value it returns is compared
				// with 0 below.
				result = gulpProcessOutput(proc, pOut, pErr);
			} catch (IOException ioe) {
				// A failure to start the client sets 295 and is rethrown; the finally block still
				// runs first.
				devResult.setReturnCode(295);
				writeErrorOutput("\nError Code 295: "+ genSafeExceptionMessage(ioe) + ". "
						+ "Please see Lasso Help Manual for details on "
						+ "Troubleshooting, Manual Collections, Error Code definitions, "
						+ "and how to get support on this issue.");
				log.info("\nError Code 295: "+ genSafeExceptionMessage(ioe) + ". "
						+ "Please see Lasso Help Manual for details on "
						+ "Troubleshooting, Manual Collections, Error Code definitions, "
						+ "and how to get support on this issue.");
				throw new DellIOException(getCollectorName()
						+ genSafeExceptionMessage(ioe));
			} catch (InterruptedException ie) {
				writeErrorOutput("InterruptedException thrown : "
						+ genSafeExceptionMessage(ie));
				log.error("InterruptedException thrown : "+ genSafeExceptionMessage(ie));
				throw new DellIOException(getCollectorName()
						+ genSafeExceptionMessage(ie));
			} finally {
				// This runs even when an exception is about to propagate, so output parsing and
				// the REST fallback can happen on those paths too.
				if (pErr.length() > 0) {
					writeOutput("Process error stream :" + NEWLINE
							+ pErr.toString());
					log.info("Process error stream :" + NEWLINE+ pErr.toString());
				}
				if (pOut.length() > 0) {
					writeOutput("Process output stream :" + NEWLINE
							+ pOut.toString());
					log.info("Process output stream :" + NEWLINE+ pOut.toString());
					Pattern ftpIPPattern = Pattern.compile("ManagementIP=(.*)");
					Matcher matcher = ftpIPPattern.matcher(pOut.toString());
					if (matcher.find()) {
						String ManagementIP = matcher.group(1).toString();
						if (ManagementIP != null) {
							localManagementIP = ManagementIP;
						}
					}
					Pattern fwVersion = Pattern
							.compile("Version=(\\d+\\.\\d+\\.\\d+\\.\\d+)");
					matcher = fwVersion.matcher(pOut.toString());
					if (matcher.find()) {
						String ver = matcher.group(1);
						if (ver != null) {
							version = ver;
							// Records the version against the management IP in the shared data and
							// on the device entry.
							LassoMgr.getInstance().getLassoData()
									.setCompellentVersion(localManagementIP, ver);
							((LassoStorageArray) devResult.getDevice()).setVersion(ver);
						}
					} else {
						// The REST outcome (0 or 1) replaces the client's result, so a REST
						// success makes validation pass whatever the client returned.
						result = validateUsingRESTAPI();
					}

				}
			}
			// Any non-zero result, including the untouched sentinel, is reported with return code
			// 199.
			if (result != 0) {
				setReturnCodeAndWriteErrorOutputAndLogInfo(199);
				return false;
			} else {
				writeOutput("Authentication validation successful");
				log.info("Authentication validation successful");
				return true;
			}
		} finally {
			// Runs on every exit, including thrown exceptions.
			closeDefaultLoggerHandler();
		}
	}

	/**
	 * Returns 0 when the array's REST API answers and 1 otherwise; on success it sets
	 * localManagementIP to hostname and isMirageVersion so doCollect() takes the REST path.
	 */
	private int validateUsingRESTAPI() {
		int result = 0;
		writeOutput("Starting validation using REST API for " + hostname);
		log.info("Starting validate using REST API for " + hostname);
		CompellentRESTClient restClient = new CompellentRESTClient(systemIP,
				hostname, username, password, Integer.parseInt(portNo));
		CompellentRESTClient.disableCertificateValidation();
		writeOutput("Logon on to Array " + hostname);
		log.info("Logon on to Array " + hostname);
		String sessionId = restClient.logonPostMsg();
		// An empty session id marks failure but does not stop the method, so the check and log-off
		// below still run.
		if (sessionId.isEmpty()) {
			result = 1; 
			log.error("REST API is not enabled");
			writeErrorOutput("REST API is not enabled");
		}
		// Fixed three-second pauses separate the REST calls.
		_sleep(3000);
		// The success branch does not reset result, so an empty session id still yields 1 here
		// even when the API reports enabled.
		if (!restClient.isRESTAPIEnabled()) {
			result = 1;
			log.error("REST API is not enabled");
			writeErrorOutput("REST API is not enabled");
		} else {
			localManagementIP = hostname;
			isMirageVersion = true;
			log.info("REST API is enabled");
			writeOutput("REST API is enabled");
		}

		_sleep(3000);
		// Log-off is attempted on every path, including when the session id is empty.
		restClient.logOff(sessionId);
		writeOutput("Logging off from Array " + hostname);
		log.info("Logging off from Array " + hostname);
		return result;
	}

	private boolean isCompellentWebServiceRunning() {
		return LassoMgr.getInstance().isCompellentWebServiceRunning();
	}

	@Override
	public boolean doCollect() throws DellIOException {
		// Tracks whether this call owns the session registration, so finally knows whether to
		// purge it.
		boolean registered = false;
		boolean result = false;
		try {
			// Must come first: it fills localManagementIP, version and isMirageVersion, which
			// registration and path choice read.
			if (!validate()) {
				return false;
			}

			// Registration is keyed by management IP and device subtype; false means another
			// collection holds that key, reported as 109.
			registered = CollectionSessionManager.getInstance()
					.registerHostCollection(localManagementIP,
							ldevice.getSubType());
			if (!registered) {
				devResult.setReturnCode(109);
				writeErrorOutput("109: Another collection process may already be running on "
						+ hostname
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "
						+ "Error Code definitions, and how to get support on this issue.");
				log.error("109: Another collection process may already be running on the "
						+ hostname
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "
						+ "Error Code definitions, and how to get support on this issue.");
				return false;
			}

			log.info("Values from Compellent.properties\tIP Address : "
					+ systemIP + " and Port no.: " + portNo);
			writeOutput("Starting collection for " + hostname);
			log.info("Starting collection for " + hostname);
			// The REST path is taken when the firmware is 6.6.x.x or when validation succeeded
			// through the REST API.
			if (isMirageVersion() || isMirageVersion ) {
				
				CompellentWebServer webserver = LassoMgr.getInstance().getWebServiceInstance();
				// ************* All Tables *************
				// Calling the collect for AllTables command
				String outputFilename = "";
				// For device type "A", subtype "B" and host "arr1" this gives
				// "A_B_arr1ALLTABLES.xml", with no separator before the suffix.
				outputFilename = ldevice.getDeviceType() + "_"
						+ ldevice.getSubType() + "_" + ldevice.getHostName()+ "ALLTABLES.xml";
				writeOutput("Starting with AllTables command section");
				log.info("Starting with AllTables command section");
				if (!getAllTablestDataUsingRESTAPI(webserver)) {
					devResult.setReturnCode(906);
					writeOutput("Error Code 906:Compellent Collection for AllTables is Failed");
					log.info("Error Code 906:Compellent Collection for AllTables is Failed");
					return false;
				}
				// The upload is expected as resultfile.gzip in the result directory; the same path
				// is reused for the Logs step.
				String inputFilename = devResult.getResultDir() + File.separator + "resultfile.gzip";
				File inFile = new File(inputFilename);
				try{
					if (inFile.exists()) {
						// Writes the extracted content to the named file in the result directory.
						Extractor.extract(inputFilename, devResult.getResultDir()
								+ File.separator + outputFilename);
					} else {
						log.error(inFile.toString()
								+ " doesn't seem to be in the output folder: "
								+ devResult.getResultDir());
						devResult.setReturnCode(906);
						writeOutput("Error Code 906:Compellent Collection for AllTables is Failed");
						log.info("Error Code 906:Compellent Collection for AllTables is Failed");
						return false;			
					}
				}catch (IOException e) {
					writeErrorOutput("Error while extracting the zip content");
					log.error("Error while extracting the zip content");
					devResult.setReturnCode(906);
					return false;
				}
				// Removing the archive means the Logs step's existence check can only pass on a
				// newly arrived upload.
				inFile.delete();
				// Wait for three seconds before starting Logs Task
				_sleep(3000);
				writeOutput("Compellent Collection for AllTables is successful");
				log.info("Compellent Collection for AllTables is successful");
				// ************* Logs *************************
				// Calling the collect for Logs command
				outputFilename = ldevice.getDeviceType() + "_"
						+ ldevice.getSubType() + "_" + ldevice.getHostName()+ "Logs.log";
				if (!getLogsDataUsingRESTAPI(webserver)) {
					log.error(inFile.toString()
							+ " doesn't seem to be in the output folder: "
							+ devResult.getResultDir());
					devResult.setReturnCode(907);
					writeOutput("Error Code 907:Compellent Collection for Logs is Failed");
					log.info("Error Code 907:Compellent Collection for Logs is Failed");
					return false;
				}
				
				try{
					// The archive exists again only if the Logs upload arrived after the earlier
					// delete.
					if (!inFile.exists()) {
						devResult.setReturnCode(907);
						writeOutput("Error Code 907:Compellent Collection for Logs is Failed");
						log.info("Error Code 907:Compellent Collection for Logs is Failed");
						return false;
					}
					Extractor.extract(inputFilename, devResult.getResultDir()
							+ File.separator + outputFilename);
				}catch (IOException e) {
					writeErrorOutput("Error while extracting the zip content");
					log.error("Error while extracting the zip content");
					devResult.setReturnCode(907);
					return false;
				}
				inFile.delete();
				_sleep(3000);
				writeOutput("Compellent Collection for Logs is successful");
				log.info("Compellent Collection for Logs is successful");
				// The finally block still purges the registration and closes the logger after this
				// return.
				return true;
			} else {
				try {
					// ************* All Tables *************
					// Calling the collect for AllTables command
					String cmd = compellentSCClientExe;
					cmd += " initph ";
					// Built as one string; InvokePhoneHome runs it with Runtime.exec, which splits
					// it on whitespace into tokens.
					cmd += hostname + " " + username + " " + password + " ";
					cmd += systemIP + " " + portNo;
					cmd += " AllTables";
					writeOutput("Starting with AllTables command section");
					log.info("Starting with AllTables command section");
					if (!collectCompellentInfo(cmd)) {
						devResult.setReturnCode(906);
						writeOutput("Error Code 906:Compellent Collection for AllTables is Failed");
						log.info("Error Code 906:Compellent Collection for AllTables is Failed");
						return false;
					} else {
						writeOutput("Compellent Collection for AllTables is successful");
						log.info("Compellent Collection for AllTables is successful");
					}
					// ************* Logs *************************
					// Calling the collect for Logs command
					cmd = compellentSCClientExe;
					cmd += " initph ";
					cmd += hostname + " " + username + " " + password + " ";
					cmd += systemIP + " " + portNo;
					cmd += " Logs";
					writeOutput("Starting with Logs command section");
					log.info("Starting with Logs command section");
					// On Logs failure this sets 907 and falls through, so the method ends at the
					// final return of result, which is false.
					if (!collectCompellentInfo(cmd)) {
						devResult.setReturnCode(907);
						writeOutput("Error Code 907:Compellent Collection for Logs is Failed");
						log.info("Error Code 907:Compellent Collection for Logs is Failed");
						result = false;
					} else {
						writeOutput("Compellent Collection for Logs is successful");
						log.info("Compellent Collection for Logs is successful");
						return true;
					}
				} catch (Exception ex) {
					writeOutput("Exception: " + genSafeExceptionMessage(ex));
					log.error("Exception: " + genSafeExceptionMessage(ex));
					// Keeps a more specific return code set earlier and uses 1 only when none was
					// set.
					if (devResult.getReturnCode() == 0)
						devResult.setReturnCode(1);
					return false;
				}
			}
		} catch (UnknownHostException uexp) {
			writeErrorOutput(uexp.getMessage());
			// Mapped to return code 909 and rethrown after finally purges the registration.
			devResult.setReturnCode(909);
			throw new DellIOException(uexp.getMessage());
		} finally {
			// Purges only when this call registered, so a rejected registration never removes
			// another run's entry.
			if (registered) {
				CollectionSessionManager.getInstance()
						.purgeHostFromSession(localManagementIP,
								ldevice.getSubType());
			}
			closeDefaultLoggerHandler();
		}
		// Reached only when the Logs step failed on the client path.
		return result;
	}

	// Checks whether the firmware version is a 6.6.x.x release
	private boolean isMirageVersion() {
		// An empty version means validate() parsed none.
		if (version.isEmpty()) {
			return false;
		}
		Pattern mirageVersion = Pattern.compile("6\\.6\\.\\d+\\.\\d+");
		Matcher versionMatcher = mirageVersion.matcher(version);
		return versionMatcher.find();
	}

	// This method is used only in case of REST API
	private boolean getAllTablestDataUsingRESTAPI(CompellentWebServer webserver) {
		writeOutput("Getting AllTables data using REST API");
		log.info("Getting AllTables data using REST API");
		CompellentRESTClient restClient = new CompellentRESTClient(systemIP,
				hostname, username, password, Integer.parseInt(portNo));
		CompellentRESTClient.disableCertificateValidation();
		writeOutput("Logon on to Array " + hostname);
		log.info("Logon on to Array " + hostname);
		String sessionId = restClient.logonPostMsg();
		// Unlike validateUsingRESTAPI, an empty session id aborts here before any further call.
		if (sessionId.isEmpty()) {
			log.error("Log on to Array was not successfull.");
			writeErrorOutput("Log on to Array was not successfull.");
			return false;
		}
		_sleep(3000);
		// Check if the REST API is enabled
		if (!restClient.isRESTAPIEnabled()) {
			log.error("REST API is not enabled, stopping collection");
			writeErrorOutput("REST API is not enabled, stopping collection");
			return false;
		} else {
			writeOutput("REST API is enabled");
			log.info("REST API is enabled");
		}
		_sleep(3000);
		String outputFolder = devResult.getResultDir();
		// Each hardware serial is registered with the web service under hostname with a blank
		// status and mapped to this result directory in LassoMgr.Dir_PHHome.
		List<Integer> hardwareSNs = restClient.getHSN();
		for (Integer serialNumber : hardwareSNs) {
			int hardwareSN = serialNumber;
			webserver.AddSysSN_IP(hostname, hardwareSN);
			webserver.UpdateStatus(hardwareSN, "");
			LassoMgr.Dir_PHHome.put(hardwareSN, outputFolder);
		}
		_sleep(3000);
		restClient.sendGetAttrCommand();
		_sleep(3000);
		restClient.sendSETAttrCommand();
		_sleep(3000);
		restClient.checkConnectionCommand();
		_sleep(3000);
		restClient.invokePhoneHomeAllTables();
		writeOutput("Invoking Phone Home AllTables successfull");
		log.info("Invoking Phone Home AllTables successfull");
		_sleep(3000);
		restClient.logOff(sessionId);
		writeOutput("Logging off from Array " + hostname);
		log.info("Logging off from Array " + hostname);

		// Wait until the web server reports the phone home as completed
		int offset = 0;
		Date date = new Date();
		// Start of the wait used for the ArrayTimeOut check below.
		Timestamp startTimeStamp = new Timestamp(date.getTime());
		// Default of 1 minute when ArrayTimeOut is absent or not a number.
		int timeOut = 1;
		String tempString = props.getProperty("ArrayTimeOut");
		if (tempString != null) {
			try {
				timeOut = Integer.parseInt(tempString);
			} catch (Exception ex) {
				writeOutput("Could not read ArrayTimeOut value. Considering default timeout as 1 min");
				log.info("Could not read ArrayTimeOut value. Considering default timeout as 1 min");
			}
		}
		// Polls every three seconds; the status comparison here ignores letter case.
		while (!webserver.GetStatus(hostname).strStatus.equalsIgnoreCase("Completed")) {
			Date tempArraydate = new Date();
			Timestamp waitTimeStamp = new Timestamp(tempArraydate.getTime());
			// Difference of minute-of-hour fields, wrapping at the hour: start at minute 58 and
			// now at minute 2 gives 60 - 58 + 2 = 4.
			if (waitTimeStamp.getMinutes() < startTimeStamp.getMinutes()) {
				offset = 60 - startTimeStamp.getMinutes();
				offset += waitTimeStamp.getMinutes();
			} else {
				offset = waitTimeStamp.getMinutes()
						- startTimeStamp.getMinutes();
			}
			// With the default timeout of 1, polling gives up once the minute difference reaches
			// 2.
			if (offset > timeOut) {
				devResult.setReturnCode(906);
				writeOutput("Array did not respond within time."
						+ "It could be because of the network connectivity issue"
						+ "or another phonehome session is in progress. Please retry after some time.");
				log.info("Array did not respond within time."
						+ "It could be because of the network connectivity issue"
						+ "or another phonehome session is in progress. Please retry after some time.");
				return false;
			}
			_sleep(3000);
		}
		return true;
	}

	// This method is used only in case of REST API
	private boolean getLogsDataUsingRESTAPI(CompellentWebServer webserver) {
		writeOutput("Getting Logs data using REST API");
		log.info("Getting Logs data using REST API");
		CompellentRESTClient restClient = new CompellentRESTClient(systemIP,
				hostname, username, password, Integer.parseInt(portNo));
		CompellentRESTClient.disableCertificateValidation();
		writeOutput("Logon on to Array " + hostname);
		log.info("Logon on to Array " + hostname);
		String sessionId = restClient.logonPostMsg();
		if (sessionId.isEmpty()) {
			log.error("Log on to Array was not successfull.");
			writeErrorOutput("Log on to Array was not successfull.");
			return false;
		}
		_sleep(3000);
		if (!restClient.isRESTAPIEnabled()) {
			log.error("REST API is not enabled, stopping collection");
			writeErrorOutput("REST API is not enabled, stopping collection");
			return false;
		} else {
			writeOutput("REST API is enabled");
			log.info("REST API is enabled");
		}
		_sleep(3000);
		String outputFolder = devResult.getResultDir();
		List<Integer> hardwareSNs = restClient.getHSN();
		for (Integer serialNumber : hardwareSNs) {
			int hardwareSN = serialNumber;
			webserver.AddSysSN_IP(hostname, hardwareSN);
			webserver.UpdateStatus(hardwareSN, "");
			LassoMgr.Dir_PHHome.put(hardwareSN, outputFolder);
		}
		_sleep(3000);
		restClient.sendGetAttrCommand();
		_sleep(3000);
		restClient.sendSETAttrCommand();
		_sleep(3000);
		restClient.checkConnectionCommand();
		_sleep(3000);
		restClient.invokePhoneHomeLogs();
		writeOutput("Invoking Phone Home Logs successfull");
		log.info("Invoking Phone Home Logs successfull");
		_sleep(3000);
		restClient.logOff(sessionId);
		writeOutput("Logging off from Array " + hostname);
		log.info("Logging off from Array " + hostname);
		int offset = 0;
		Date date = new Date();
		Timestamp startTimeStamp = new Timestamp(date.getTime());
		int timeOut = 1;
		String tempString = props.getProperty("ArrayTimeOut");
		if (tempString != null) {
			try {
				timeOut = Integer.parseInt(tempString);
			} catch (Exception ex) {
				writeOutput("Could not read ArrayTimeOut value. Considering default timeout as 1 min");
				log.info("Could not read ArrayTimeOut value. Considering default timeout as 1 min");
			}
		}
		while (!webserver.GetStatus(hostname).strStatus.equals("Completed")){
			Date tempArraydate = new Date();
			Timestamp waitTimeStamp = new Timestamp(tempArraydate.getTime());
			if (waitTimeStamp.getMinutes() < startTimeStamp.getMinutes()) {
				offset = 60 - startTimeStamp.getMinutes();
				offset += waitTimeStamp.getMinutes();
			} else {
				offset = waitTimeStamp.getMinutes()
						- startTimeStamp.getMinutes();
			}
			if (offset > timeOut) {
				devResult.setReturnCode(906);
				writeOutput("Array did not respond within time."
						+ "It could be because of the network connectivity issue"
						+ "or another phonehome session is in progress. Please retry after some time.");
				log.info("Array did not respond within time."
						+ "It could be because of the network connectivity issue"
						+ "or another phonehome session is in progress. Please retry after some time.");
				return false;
			}
			_sleep(3000);
		}
		return true;
	}

	/**
	 * An interrupt ends the pause early and is only logged; the caller carries on.
	 */
	private void _sleep(long timeToSleep) {
		try {
			Thread.sleep(timeToSleep);
		} catch (InterruptedException e) {
			log.error("Error while sleeping");
		}
	}
	
	
	// Collection through the command line client, used for versions other than 6.6
	public boolean collectCompellentInfo(String cmd) {
		boolean returnValue = false;
		// Blocks until the client's output stream ends; a non-numeric serial throws out of this
		// method to doCollect's catch.
		ArrayList<Integer> ssn = InvokePhoneHome(cmd);
		CompellentWebServer cc = null;
		// Serials are registered under the shared lock because other collectors use the same web
		// service instance.
		synchronized (lockObject) {
			cc = LassoMgr.getInstance().getWebServiceInstance();
			// With no serials nothing is registered, and only the timeouts below end the loop.
			for (int i = 0; i < ssn.size(); i++) {
				cc.AddSysSN_IP(hostname, ssn.get(i));
				cc.UpdateStatus(ssn.get(i), "");
			}
		}
		// Start time used for the array response timeout
		Date date = new Date();
		Timestamp startTimeStamp = new Timestamp(date.getTime());
		try {
			while (true) {
				// Polls every two seconds; an interrupt here is caught below and returns false.
				Thread.sleep(2000);// sleep for 2 secs
				synchronized (lockObject) {
					// When no status exists for hostname, the iteration does nothing and neither
					// timeout is checked.
					CompellentWebServer.Status st = cc.GetStatus(hostname);
						if (st != null) {
							writeOutput("HostName: " + hostname
									+ " Chunk Count: " + st.intChunkCount
									+ " Received Last Chunk at: "
									+ st.lastChunkTimeStamp.toString());
							log.info("HostName: " + hostname
									+ " Chunk Count: " + st.intChunkCount
									+ " Received Last Chunk at: "
									+ st.lastChunkTimeStamp.toString());
						}
					if (st != null) {
						// Status and timeouts are checked once more than two chunks have arrived
						if (st.intChunkCount > 2) {
							// Substring checks, so any status text containing "Completed" or
							// "Failed" ends the loop.
							if (st.strStatus.contains("Completed")) {
								returnValue = true;
								break;
							}
							if (st.strStatus.contains("Failed")) {
								returnValue = false;
								break;
							}

							Date tempdate = new Date();
							Timestamp timeStamp = new Timestamp(
									tempdate.getTime());
							int timeDif = 0;
							// Minutes since the last chunk, wrapping at the hour: last chunk at
							// minute 59 and now minute 1 gives 60 - 59 + 1 = 2.
							if (timeStamp.getMinutes() < st.lastChunkTimeStamp
									.getMinutes()) {
								timeDif = 60 - st.lastChunkTimeStamp
										.getMinutes();
								timeDif += timeStamp.getMinutes();

							} else {
								timeDif = timeStamp.getMinutes()
										- st.lastChunkTimeStamp.getMinutes();
							}
							// Default of 1 minute, so with no ChunkTimeOut the wait ends once two
							// minute boundaries pass without a chunk.
							int chunkTimeout = 1;
							String tempString = props.getProperty("ChunkTimeOut");
							if (tempString != null) {
								try {
									chunkTimeout = Integer.parseInt(tempString);
								} catch (Exception ex) {
									writeOutput("Could not read ChunkTimeOut value. Considering default timeout as 1 min");
									log.error("Could not read ChunkTimeOut value. Considering default timeout as 1 min");
								}
							}
							if (timeDif > chunkTimeout) {
								writeOutput("The chunk is not received in ("
										+ timeDif
										+ " minutes) which is longer than expected. Timed out!");
								log.info("The chunk is not received in ("
										+ timeDif
										+ " minutes) which is longer than expected. Timed out!");
								// Only an AllTables timeout sets 908; a Logs timeout leaves
								// doCollect to set 907.
								if (cmd.contains("AllTables")) {
									devResult
											.setReturnCode(908);
								}
								returnValue = false;
								break;
							}
							timeStamp = st.lastChunkTimeStamp;
						} else {
							// Before three chunks have arrived, the wait is measured from the
							// start time against ArrayTimeOut, whose default here is 3 minutes
							// rather than the REST paths' 1.
							int offset = 0;
							Date tempArraydate = new Date();
							Timestamp waitTimeStamp = new Timestamp(
									tempArraydate.getTime());
							if (waitTimeStamp.getMinutes() < startTimeStamp
									.getMinutes()) {
								offset = 60 - startTimeStamp.getMinutes();
								offset += waitTimeStamp.getMinutes();
							} else {
								offset = waitTimeStamp.getMinutes()
										- startTimeStamp.getMinutes();
							}
							int timeOut = 3;
							String tempString = props
									.getProperty("ArrayTimeOut");
							if (tempString != null) {
								try {
									timeOut = Integer.parseInt(tempString);
								} catch (Exception ex) {
									writeOutput("Could not read ArrayTimeOut value. Considering default timeout as 3 min");
									log.info("Could not read ArrayTimeOut value. Considering default timeout as 3 min");
								}
							}
							if (offset > timeOut) {
								// No early chunk within the array timeout is reported as 906.
								devResult.setReturnCode(906);
								writeOutput("Array did not respond within time."
										+ "It could be because of the network connectivity issue"
										+ "or another phonehome session is in progress. Please retry after some time.");
								log.info("Array did not respond within time."
										+ "It could be because of the network connectivity issue"
										+ "or another phonehome session is in progress. Please retry after some time.");
								returnValue = false;
								break;
							}
						}
					}
				}// End of lock section
			}// End of loop
		} catch (Exception ex) {
			returnValue = false;
			writeOutput("Exception: " + genSafeExceptionMessage(ex));
			log.error("Exception: " + genSafeExceptionMessage(ex));
		}
		return returnValue;
	}

	// Runs the command line client and reads the controller serial numbers from its output
	public ArrayList<Integer> InvokePhoneHome(String cmd) {
		// Serial numbers in the order the client printed them.
		ArrayList<Integer> controllerList = new ArrayList<Integer>();
		int sysSN = 0;
		try {
			String outPutPath = devResult.getResultDir();
			writeOutput("Invoking PhoneHome");
			log.info("Invoking PhoneHome");
			// Runtime.exec(String) splits cmd on whitespace; only standard output is read below.
			Process proc = Runtime.getRuntime().exec(cmd);
			BufferedReader br = new BufferedReader(new InputStreamReader(
					proc.getInputStream()));

			String line = "";
			String strLine = "";
			String strManagementIP = "";
			String strAltPhHomeIPAddr = "";
			String strAltPhHomeIPPort = "";
			String strUseAltPhHomeIpAddr = "";
			String strStatus = "";
			String strUsePhHomeProxy = "";

			// Keys are tested in order and the first one found in a line wins, so a line
			// containing "ManagementIP" is never read as any other key.
			while ((line = br.readLine()) != null) {
				strLine = new String(line);
				int index = -1;
				if ((index = strLine.indexOf("ManagementIP")) != -1) {
					strManagementIP = new String(strLine.substring(index + 13));
					writeOutput("ManagementStation Information");
					log.info("ManagementStation Information");
					writeOutput("*************************************************");
					log.info("*************************************************");
					writeOutput("ManagementIP" + strManagementIP);
					log.debug("ManagementIP" + strManagementIP);
				} else if ((index = strLine.indexOf("ControllerSN")) != -1
						&& strManagementIP.length() > 0) {
					String controllerSN = new String(strLine.substring(index
							+ 13));
					// "ControllerSN=12345" yields 12345; a non-numeric value throws
					// NumberFormatException, which the IOException catch below does not handle.
					sysSN = Integer.parseInt(controllerSN);
					controllerList.add(sysSN);
					synchronized (lockObject) {
						// The shared map is written under the same static lock used by
						// collectCompellentInfo.
						LassoMgr.Dir_PHHome.put(sysSN, outPutPath);
					}
					writeOutput("Controller SerialNumber: " + controllerSN);
					log.debug("Controller SerialNumber: " + controllerSN);
				} else if ((index = strLine.indexOf("AltPhoneHomeIPAddr")) != -1) {
					strAltPhHomeIPAddr = new String(strLine.substring(index
							+ 19));
					writeOutput("AltPhoneHomeIPAddr :" + strAltPhHomeIPAddr);
					log.info("AltPhoneHomeIPAddr :" + strAltPhHomeIPAddr);
				} else if ((index = strLine.indexOf("AltPhHomeIPPort")) != -1) {
					strAltPhHomeIPPort = new String(strLine
							.substring(index + 16));
					writeOutput("AltPhHomeIPPort :" + strAltPhHomeIPPort);
					log.info("AltPhHomeIPPort :" + strAltPhHomeIPPort);
				} else if ((index = strLine.indexOf("UseAltPhHomeIPAddr")) != -1) {
					strUseAltPhHomeIpAddr = new String(strLine
							.substring(index + 19));
					writeOutput("UseAltPhHomeIPAddr : "
							+ strUseAltPhHomeIpAddr);
					log.info("UseAltPhHomeIPAddr : " + strUseAltPhHomeIpAddr);
				} else if ((index = strLine.indexOf("Status")) != -1) {
					strStatus = new String(strLine.substring(index + 7));
					writeOutput("PhoneHomeStatus : " + strStatus);
					log.info("PhoneHomeStatus : " + strStatus);
				} else if ((index = strLine.indexOf("UsePhHomeProxy")) != -1) {
					strUsePhHomeProxy = new String(strLine
							.substring(index + 15));
					writeOutput("UsePhHomeProxy : " + strUsePhHomeProxy);
					log.info("UsePhHomeProxy : " + strUsePhHomeProxy);
				}
			}
			// Closes the reader once output ends; the process exit status is not read.
			br.close();
			writeOutput(strManagementIP + " " + strAltPhHomeIPAddr + "  "
					+ strAltPhHomeIPPort + "  " + strUseAltPhHomeIpAddr + " "
					+ strUsePhHomeProxy);
			log.info(strManagementIP + " " + strAltPhHomeIPAddr + "  "
					+ strAltPhHomeIPPort + "  " + strUseAltPhHomeIpAddr + " "
					+ strUsePhHomeProxy);
		} catch (IOException ioe) {
			writeOutput("Exception: " + genSafeExceptionMessage(ioe));
			log.error("Exception: " + genSafeExceptionMessage(ioe));
		}
		// Empty when the client could not be started or printed no serials after a ManagementIP
		// line.
		return controllerList;
	}
	
	@Override
	public void cleanUpCollection() {
		writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");
		closeDefaultLoggerHandler();
		CollectionSessionManager.getInstance().purgeHostFromSession(localManagementIP, ldevice.getSubType());
	}
}
