/*
 * Runs the SMcli tool against a storage array and gathers its output, taking the tool's folder
 * from a Windows registry value. doCollect runs three steps in order, each only if the one before
 * it succeeded: a connection check, a profile collection written to a text file, and a
 * support-data collection written to a zip file in the result directory. validate runs only the
 * connection check. Each command is built from strings in the properties file, with the array's
 * two host names appended as arguments. Each step reads the process output until a success or
 * failure marker from the properties appears or a timeout passes, and failures are turned into
 * numeric return codes.
 */
package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoStorageArray;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.WinRegistry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

public class DASArrayCollector extends BaseCollector
{
	/**
	 * Loaded by the constructor; it supplies every command string, output marker and timeout read
	 * through props below.
	 */
	private static String PROPSFILE = "DasArray.properties";	
	private Logger colLogger;    
	/**
	 * Created only when the profile command has produced output; it is handed to doReadUntil as
	 * the destination of the collection text.
	 */
	private CollectionBuffer cbOut = null; 
	private static final LassoLogger log = new LassoLogger(DASArrayCollector.class);
	/**
	 * Set by populateMemberValues; either host name may be null or empty, and buildCommand and the
	 * file-name helpers check for both.
	 */
	private String raid0HostName;
	private String raid1HostName;
	public DASArrayCollector(LassoStorageArray dasArray, LassoCredential cred,
			LassoDeviceResult result, LassoDeviceObserver lObserver) {
		super(dasArray, cred, result, lObserver);
		// Every later method reads props, so the properties must be loaded before validation or
		// collection runs.
		loadProperties(PROPSFILE);
	}
	
	@Override
	protected void populateMemberValues() {
		hostname = ldevice.getHostName();
		// The casts throw ClassCastException if ldevice is not a LassoStorageArray.
		raid0HostName = ((LassoStorageArray) ldevice).getSpAHostName();
		raid1HostName = ((LassoStorageArray) ldevice).getSpBHostName();
	}
	
	/**
	 * Tests the markers in a fixed order (success, exception, failure), and the first one found
	 * wins, so output holding both the success and failure markers counts as success; returns null
	 * when no marker appears. String.contains throws NullPointerException if a property is
	 * missing.
	 */
	private String validateDevice(String outPut) {
		String validateString = null;
		
		if (outPut.contains(props.getProperty("mdseries.smcli.host.connect.success"))) {
			validateString = props.getProperty("mdseries.smcli.host.connect.success");
		} else if (outPut.contains(props
				.getProperty("mdseries.smcli.host.connect.exception"))) {
			validateString = props.getProperty("mdseries.smcli.host.connect.exception");
		} else if (outPut.contains(props
				.getProperty("mdseries.smcli.host.connect.failure"))) {
			validateString = props.getProperty("mdseries.smcli.host.connect.failure");
		}

		return validateString;
	}
	
	/**
	 * With hosts "a" and "b" this gives "a_b", and with only "a" it gives "a"; otherwise
	 * raid1HostName is returned as is, even if it is null or empty. The result is used in output
	 * file names.
	 */
	private String getCurrentHostName() {
		String currentHostName = "";
		if (raid0HostName != null && !raid0HostName.isEmpty() && raid1HostName != null && !raid1HostName.isEmpty()) {
			currentHostName = raid0HostName + "_" + raid1HostName;
		} else if (raid0HostName != null && !raid0HostName.isEmpty()) {
			currentHostName = raid0HostName;
		} else {
			currentHostName = raid1HostName;
		}
		return currentHostName;
	}
	/**
	 * If either reflection exception is thrown, the error is reported on three channels and null
	 * is returned; executeSMcliValidation treats null as a missing MD Storage Manager.
	 */
	public String getSmcliPath() {
		String smcliPath = null;
		try {
			smcliPath = WinRegistry.readString(
					WinRegistry.HKEY_LOCAL_MACHINE,
					"SOFTWARE\\storage\\SMclient", "path");
		} catch (IllegalAccessException iAcessException) {
			writeErrorOutput("IllegalAccessException Exception " + iAcessException.getMessage());
			log.error("IllegalAccessException Exception " + iAcessException.getMessage());
			System.err.println(iAcessException.getMessage());
		} catch (InvocationTargetException iTargetException) {
			writeErrorOutput("InvocationTargetException " + iTargetException.getMessage());
			log.error("InvocationTargetException " + iTargetException.getMessage());
			System.err.println(iTargetException.getMessage());
		}
		return smcliPath;
	}

	private boolean executeSMcliCollection() {
		boolean collected = false; 
		Process collectionProcess = null; 
		InputStream iStream = null; 
		String collectPath = null;
		ArrayList<String> pattern = new ArrayList<String>();
		ArrayList<String> matches = new ArrayList<String>();
		StringBuffer sbuf = new StringBuffer();
		Handler [] handlers = null;
		try { 
			// Gets the SMclient path from the registry
			String regPath = getSmcliPath();
			// The registry folder is joined to the profile command from the properties;
			// buildCommand then splits it into arguments.
			collectPath = regPath + File.separator + props.getProperty("mdseries.smcli.host.collect.storagearray");
			writeOutput("Executing the SMcli show storagearray profile command");
			log.info("Executing the SMcli show storagearray profile command");
			collectionProcess = Runtime.getRuntime().exec(buildCommand(collectPath));
			iStream = collectionProcess.getInputStream();
			// Waits up to the collection timeout before checking the output
			synchronized (collectionProcess)
			{
				// Object.wait requires holding the process's monitor, hence the synchronized
				// block. It returns after the timeout in milliseconds or earlier if notified, and
				// an interrupt goes to the InterruptedException handler.
				collectionProcess.wait(Integer.parseInt(props.getProperty("mdseries.timeout.value.collection")));
			}
			// Output is checked only once, after the wait; if none is ready, the method returns
			// false without setting a code here, and doCollect then sets 420.
			if(iStream.available() > 0){
				//Get a File object from resultDir with the collection file Path
				String colFileName = devResult.getResultDir()+ File.separator+ "StorageArray_MD Series_" + getCurrentHostName() +".txt";
				File getColBufFile = new File(colFileName);
				cbOut = new CollectionBuffer(getColBufFile);
				//Create a Logger Object for collection writing
				colLogger = getLogger(ldevice.getSubType() + "-" +hostname,colFileName);
				//Getting Handlers from colLogger
				handlers = colLogger.getHandlers();
				//If No Handlers add a FileHandler to colLogger for writing collection file 
				if(handlers==null || handlers.length ==0)
				{
					FileHandler handler =  new FileHandler(colFileName);
					handler.setFormatter(new CollectorLogFormatter());
		    		colLogger.addHandler(handler);
				}
		
				pattern.add(props.getProperty("mdseries.smcli.host.connect.success"));	
				// Reads until the success marker appears or the timeout passes, sending the text
				// to cbOut; the output left in sbuf is then matched below to choose a failure
				// code.
				collected = doReadUntil(iStream,null,sbuf,pattern,matches,Integer.parseInt(props.getProperty("mdseries.timeout.value.collection")),cbOut);
				if(collected)
				{
					writeOutput("Execution of SMcli show storagearray profile completed");
					log.info("Execution of SMcli show storagearray profile completed");
				}
				
				else if(sbuf.toString().contains(props.getProperty("mdseries.mdsm.not.compatible.pattern"))&&sbuf.toString().contains(props.getProperty("mdseries.smcli.host.connect.failure"))){
					// Each failure branch needs the general failure marker plus one specific
					// marker, tested in order: not-compatible, TCP, network, then initialization.
					// The first pair found decides the return code.
					writeOutput("Collection for PowerVault MD Series Failed ");
					log.info("Collection for PowerVault MD Series Failed ");
					writeOutput("401:"+sbuf.toString()+ " "+"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					log.info("401:"+sbuf.toString()+ " "+"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					devResult.setReturnCode(401);
					return collected;
				}
				else if(sbuf.toString().contains(props.getProperty("mdseries.smcli.host.connect.tcpexception"))&&sbuf.toString().contains(props.getProperty("mdseries.smcli.host.connect.failure"))){
					writeOutput("Collection for PowerVault MD Series Failed ");
					log.info("Collection for PowerVault MD Series Failed ");
					writeOutput("403:"+sbuf.toString()+ " "+"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					log.info("403:"+sbuf.toString()+ " "+"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					devResult.setReturnCode(403);
					return collected;
				}
				else if(sbuf.toString().contains(props.getProperty("mdseries.smcli.host.connect.networkexception"))&&sbuf.toString().contains(props.getProperty("mdseries.smcli.host.connect.failure"))){
					writeOutput("Collection for PowerVault MD Series Failed ");
					log.info("Collection for PowerVault MD Series Failed ");
					writeOutput("404:"+sbuf.toString()+ " "+"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					log.info("404:"+sbuf.toString()+ " "+"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					devResult.setReturnCode(404);
					return collected;
				}
				else if(sbuf.toString().contains(props.getProperty("mdseries.smcli.host.connect.initializationexception"))&&sbuf.toString().contains(props.getProperty("mdseries.smcli.host.connect.failure"))){
					writeOutput("Collection for PowerVault MD Series Failed ");
					log.info("Collection for PowerVault MD Series Failed ");
					writeOutput("405:"+sbuf.toString()+ " "+"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					log.info("405:"+sbuf.toString()+ " "+"Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					devResult.setReturnCode(404);
					return collected;
				}
									
				else {
					// Output with no recognized failure pair falls through to code 192.
					writeOutput("Collection for PowerVault MD Series Failed ");
					setReturnCodeAndWriteErrorOutputAndLogInfo(192);
					return collected; 
				}
				
			}
			return collected; 
		}
		catch(IOException ioExcep)
		{
			// Any I/O error while starting the process or writing the file gives code 188.
			collected = false; 
			setReturnCodeAndWriteErrorOutputAndLogInfo(188);
			log.error("188 :"+ioExcep.getMessage());
			return collected;
		}
		catch(InterruptedException interExcep)
		{
			writeErrorOutput("Interrupted Exception in SMCli Collection" + interExcep.getMessage());
			log.error("Interrupted Exception in SMCli Collection" + interExcep.getMessage());
			System.err.println(interExcep.getMessage());
			collected = false ;
			return collected;
		}
		finally {
			try {
					// The stream and every handler on colLogger are closed. Each handler is
					// removed in an inner finally, so removal happens even when close throws
					// SecurityException, and a later run with the same logger name adds a new
					// FileHandler.
					if (null != iStream) iStream.close();
					// close all handlers associated with colLogger
					if (colLogger != null) {
						handlers = colLogger.getHandlers();
						if (handlers != null) {
							for (Handler h : handlers) {
								try {
									h.close();
								} catch (SecurityException se) {
									// Ignore
								} finally {
									colLogger.removeHandler(h);
								}
							}
						}						
					}
			} catch (IOException ioExcep) {
				writeErrorOutput(ioExcep.getMessage());
			}
		}
	}
	/**
	 * Same polling pattern as the validation step, but it ends only on the success or failure
	 * marker or on the timeout. A timeout returns false without setting a code here, and doCollect
	 * then sets 420.
	 */
	private boolean executeSMcliSupportDataCollection() {
		
		boolean collected = false;
		int preLen = 0;
		String supportCollectPath = null;
		Process collectionSupportProcess = null;
		InputStream iStream = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			// Gets the SMclient path from the registry
			String regSupportPath = getSmcliPath();
			String collectionFile = devResult.getResultDir() + File.separator
					+ "StorageArray_MD Series_"
					+ getCurrentHostName() + ".zip";
			// The zip path is wrapped in backslash-quote pairs, then a semicolon and a quote are
			// added. For a file R\x.zip the tail becomes \"R\x.zip\";".
			supportCollectPath = regSupportPath
					+ File.separator
					+ props.getProperty("mdseries.smcli.host.collect.storagearray.supportdata")
					+ "\\\"" + collectionFile + "\\\";\"";
			writeOutput("Executing the SMCLI Supportdata command");
			log.info("Executing the SMCLI Supportdata command");
			collectionSupportProcess = Runtime.getRuntime().exec(buildCommand(supportCollectPath));
			iStream = collectionSupportProcess.getInputStream();
			long timeoutmillis = Integer.parseInt(props.getProperty("mdseries.timeout.value.collection"));
			long starttime = System.currentTimeMillis();
			while (true) {
				if (System.currentTimeMillis() - starttime >= timeoutmillis) {
					collected = false;
					return collected;
				}
				if (iStream.available() > 0) {
					// Reads exactly the number of bytes reported as available and appends them to
					// baos, so markers are searched in all output received so far.
					byte[] bytes = new byte[iStream.available()];
					iStream.mark(preLen);
					iStream.read(bytes);
					preLen = preLen + bytes.length;
					baos.write(bytes);
					// Searching the whole accumulated text finds a marker even when it is split
					// across two reads.
					if (baos.toString().contains(
							props.getProperty("mdseries.smcli.host.connect.success"))) {
						writeOutput("Execution of SMCLI Supportdata completed");
						log.info("Execution of SMCLI Supportdata completed");
						collected = true;
						return collected;
					}else if (baos.toString().contains(
							props.getProperty("mdseries.smcli.host.connect.failure"))){
							 collected = false ;
							setReturnCodeAndWriteErrorOutputAndLogInfo(192);
							return collected;
	
					}
				}
				else {
					try {
						// Polls every two seconds; on an interrupt the error is written and the
						// loop keeps going until a marker or the timeout ends it.
						Thread.sleep(2000);
						collected = false;	
						continue ;
					} catch (InterruptedException ie) {
						writeErrorOutput(ie.getMessage());					
					}
				}
			}
		} catch(IOException ioExcep) {
			collected = false; 
			setReturnCodeAndWriteErrorOutputAndLogInfo(188);
			log.error("188 :"+ioExcep.getMessage());
			return collected;
		} finally {
				try {
					// baos is in memory, so only closing the process stream releases an outside
					// resource.
					baos.flush();
					if (null != iStream) {
						iStream.close();
					}
					baos.close();
					if (null != iStream) iStream.close();
				} catch(IOException iexcep) {
					System.err.println(iexcep.getMessage());
				}
		}
	}	
	/**
	 * Return codes set here: 191 for the timeout, 192 for the failure marker, 190 for the
	 * exception marker (shown as a request to log in as an administrator), 189 when no registry
	 * path is found, and 188 for I/O errors.
	 */
	private boolean executeSMcliValidation() throws DellIOException {
		// The validation timeout is a separate property from the collection timeout used by the
		// two collection steps.
		long timeoutmillis = Integer.parseInt(props.getProperty("mdseries.timeout.value.validation"));
		boolean connected = false;
		int preLen = 0;
		Process validateProcess = null;
		InputStream iStream = null;
		String validatePath = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			writeOutput("Starting validation for PowerVault MD Series  ");
			// Gets the SMclient path from the registry
			String regPath = getSmcliPath();
			writeOutput("Verifying MD Storage Manager Path");
			if (regPath != null) {
				validatePath = regPath + File.separator
						+ props.getProperty("mdseries.smcli.host.connect");
				writeOutput("Found MD Storage Manager at " + regPath);
				writeOutput("Attempting Connection to " + hostname);
				validateProcess = Runtime.getRuntime().exec(buildCommand(validatePath));
				iStream = validateProcess.getInputStream();
				long starttime = System.currentTimeMillis();
				while (true) {
					// The elapsed time is checked before each read, so a process that keeps
					// writing output without any marker still stops at the timeout.
					if (System.currentTimeMillis() - starttime >= timeoutmillis) {
						connected = false;
						setReturnCodeAndWriteErrorOutputAndLogInfo(191);
						break;
					} else {
						if (iStream.available() > 0) {
							byte[] bytes = new byte[iStream.available()];
							iStream.mark(preLen);
							iStream.read(bytes);
							preLen = preLen + bytes.length;
							baos.write(bytes);
							// Because validateDevice checks success first, accumulated output
							// holding both success and failure markers is treated as connected.
							String status = validateDevice(baos.toString());
							if (status != null && status.equals(props
									.getProperty("mdseries.smcli.host.connect.success"))) {
								connected = true;
								writeOutput("New PowerVault MD Series was discovered at address :" + hostname);
								break;
							} else if (status != null && status.equals(props
									.getProperty("mdseries.smcli.host.connect.failure"))) {
								connected = false;
								writeOutput("No new PowerVault MD Series was discovered at address :" + hostname);
								setReturnCodeAndWriteErrorOutputAndLogInfo(192);
								break;

							} else if (status != null && status.equals(props.getProperty("mdseries.smcli.host.connect.exception"))) {
								connected = false;
								log.info("Please login as an administrator to validate the PowerVault MD Series Storage Array :" + hostname);
								setReturnCodeAndWriteErrorOutputAndLogInfo(190);
								break;
							}
						} else {
							try {
								// Waits two seconds when no output is ready; an interrupt is
								// reported and the loop continues until the timeout.
								Thread.sleep(2000);
								connected = false;
							} catch(InterruptedException ie) {
								writeOutput(ie.getMessage());
								log.error(ie.getMessage());
							}
						}
					}
				}
			} else {
				connected = false;
				writeOutput("Unable to find MD Storage Manager");
				setReturnCodeAndWriteErrorOutputAndLogInfo(189);
			}
		} catch (IOException ioExcep) {
			setReturnCodeAndWriteErrorOutputAndLogInfo(188);
			log.error("188:"+ioExcep.getMessage());
			connected = false;
		} finally {
			try {
				baos.flush();
				baos.close();
				if (null != iStream) iStream.close();
			} catch (Exception ex) {
					System.err.println(ex.getMessage());
			}
		}
		return connected;
	}

	/**
	 * Splits on whitespace and then appends the non-empty host names. For example, "SMcli -S" with
	 * hosts "a" and "" gives ["SMcli", "-S", "a"].
	 */
	private String[] buildCommand(String command) {
		List<String> args = new ArrayList<String>();
		StringTokenizer st = new StringTokenizer(command);
		while (st.hasMoreTokens()) {
			args.add(st.nextToken());
		}
		// String.valueOf(null) returns "null", so the null check is needed before isEmpty is
		// trusted.
		String raid0 = String.valueOf(raid0HostName);
		if (raid0HostName != null && !raid0.isEmpty()) {
			args.add(raid0);
		}
		if (raid1HostName != null && !raid1HostName.isEmpty()) {
			args.add(raid1HostName);
		}
		return args.toArray(new String[args.size()]);
	}

	/**
	 * Gives "a b" when raid1 is set; otherwise it gives raid0HostName alone, which may itself be
	 * null.
	 */
	private String getHostName() {
		if (raid1HostName != null && !raid1HostName.isEmpty()) {
			return raid0HostName + " " + raid1HostName;
		} else {
			return raid0HostName;
		}
	}
	/**
	 * Runs only the connection check and closes the default logger handler whatever the result.
	 */
	@Override
	public boolean validate() throws DellIOException {
		boolean connected = false;
		boolean smcliConnect = executeSMcliValidation();
		if (smcliConnect) {
			connected = smcliConnect;
			writeOutput("Validation for PowerVault MD Series is successful");
		}
		closeDefaultLoggerHandler();
		return connected;
	}

	/**
	 * Any step that fails stops the later steps. A failed profile step sets 420 and returns false.
	 */
	@Override
	public boolean doCollect() throws DellIOException {
		boolean validated = false;
		boolean collected = false;
		try {
			writeOutput("*****************************************************************");
			writeOutput("            Collection for PowerVault MD Series                  ");
			writeOutput("*****************************************************************");
			log.info("            Collection for PowerVault MD Series                  ");
			validated = executeSMcliValidation();
			if (!validated) {
				writeOutput("Unable to perform collection for the host " + getCurrentHostName());
				return collected;
			}
			writeOutput("*****************************************************************");
			writeOutput(" Collecting Configuration Information for PowerVault MD Series ");
			writeOutput("*****************************************************************");
			log.info(" Collecting Configuration Information for PowerVault MD Series ");
			boolean smclicollect = executeSMcliCollection();
			if(!smclicollect) {
				writeOutput("Collection for PowerVault MD Series Failed");
				log.info("Collection for PowerVault MD Series Failed");
				devResult.setReturnCode(420);
				return collected;
			} else {
				collected = smclicollect;
				writeOutput("*****************************************************************");
				writeOutput(" Collecting Diagnostic Information for PowerVault MD Series ");
				writeOutput("*****************************************************************");
				log.info(" Collecting Diagnostic Information for PowerVault MD Series ");
				boolean supportCollected = executeSMcliSupportDataCollection();
				if (supportCollected) {
					// A failed support step still sets 420, but the method returns true because
					// the profile step succeeded.
					collected = supportCollected;
				} else {
					writeOutput("SupportData Collection for PowerVault MD Series Failed");
					log.info("SupportData Collection for PowerVault MD Series Failed");
					devResult.setReturnCode(420);
				}
			}
		} catch (Exception ex) {
			// Any other exception is reported, and whatever value collected held at that point is
			// returned.
			writeErrorOutput(ex.getMessage());
			log.error(ex.getMessage());
		} finally { 
			// Runs on every path, including the early returns, so the default handler is always
			// closed after a collection attempt.
			closeDefaultLoggerHandler();
		}
		return collected ;
	}

	@Override
	public void cleanUpCollection() {
		// Sets code 423 to mark a cancelled collection, then closes the default handler as the
		// other entry points do.
		writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");		
		devResult.setReturnCode(423);
		closeDefaultLoggerHandler();		
	}

}
