package com.selnenia.lasso.device;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.collector.BaseCollector;
import com.selnenia.lasso.collector.CiscoFCOESwitchCollector;
import com.selnenia.lasso.collector.CompellentCollector;
import com.selnenia.lasso.collector.DASArrayCollector;
import com.selnenia.lasso.collector.DellChassisCollector;
import com.selnenia.lasso.collector.DellEmcSACollector;
import com.selnenia.lasso.collector.DellMobilityControllerCollector;
import com.selnenia.lasso.collector.DellNetworkingSwitchCollector;
import com.selnenia.lasso.collector.EthernetSwitchAutoDetector;
import com.selnenia.lasso.collector.EthernetSwitchCollector;
import com.selnenia.lasso.collector.FCSwitchCollector;
import com.selnenia.lasso.collector.IscsiStorageCollector;
import com.selnenia.lasso.collector.LassoBladeServerCollector;
import com.selnenia.lasso.collector.NasCollector;
import com.selnenia.lasso.collector.NetworkAttachedStorageCollector;
import com.selnenia.lasso.collector.SANHQCollect;
import com.selnenia.lasso.collector.SCVMMCollector;
import com.selnenia.lasso.collector.TapeCollector;
import com.selnenia.lasso.collector.UnixFamilyHostCollector;
import com.selnenia.lasso.collector.VCenterCollector;
import com.selnenia.lasso.collector.VMwareHITKITCollector;
import com.selnenia.lasso.collector.WindowsHostCollector;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.controller.LassoPostProcessor;
import com.selnenia.lasso.dellentity.LassoBladeServer;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.dellentity.LassoEnclosure;
import com.selnenia.lasso.dellentity.LassoEthernetSwitch;
import com.selnenia.lasso.dellentity.LassoHost;
import com.selnenia.lasso.dellentity.LassoMgmtMonitoring;
import com.selnenia.lasso.dellentity.LassoMobilityController;
import com.selnenia.lasso.dellentity.LassoStorageArray;
import com.selnenia.lasso.dellentity.LassoSwitch;
import com.selnenia.lasso.dellentity.LassoTapeLibrary;
import com.selnenia.lasso.device.LassoDeviceMgr.Status;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.parserengine.parser.Parser;
import com.selnenia.parserengine.util.ParserLogger;
import com.selnenia.parserengine.util.XMLDocument;
import com.selnenia.util.FileUtils;
import com.selnenia.util.LassoMatchUtility;
import com.selnenia.util.ParserExcludeList;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Class LassoDeviceWorker to perform one operation on one device in a separate
 * thread. Implements Runnable is a worker too execute a device task in parallel
 * with other device worker threads.
 * 
 */
public class LassoDeviceWorker implements Runnable
{
	/** static logger for the file */
	private static final LassoLogger logger = new LassoLogger(LassoDeviceWorker.class);

	/** the LassoDeviceEntity data this worker is performing operation on */
	private LassoDeviceEntity device = null;

	/** device operation to be performed */
	private LassoDeviceMgr.Operation operation = null;

	/** directory to store results */
	private String resultDir = null;

	/** the observer to be notified */
	private LassoDeviceObserver observer = null;

	/** single credential to access the device */
	private LassoCredential deviceCredential = null;

	/** log file */
	private File logFile = null;

	/** lasso install bin directory */
	private String binDir = null;

	/**
	 * variable to hold the interim result of device operation before passing it
	 * to observer
	 */
	private LassoDeviceResult result = null;

	/** variable to hold the thread instance */
	private Thread workerThread = null;

	/** flag to track if cancelled */
	private boolean cancelled = false;

	/**
	 * Shared with cancel(), which runs on another thread. Both cancel() and the final reset in
	 * run() take the worker's own lock around it.
	 */
	private BaseCollector collector = null;
	
	/** folder to hold the template files */
	private static final String TEMPLATES_FOLDER = "Templates";

	/**
	 * Constructor to instantiate a device worker object
	 */
	public LassoDeviceWorker(LassoDeviceEntity pDevice, LassoDeviceMgr.Operation pOperation, String pResultDir,
			LassoDeviceObserver pObserver)
	{
		logger.debug("In LassoDeviceWorker()..");
		device = pDevice;
		operation = pOperation;
		resultDir = pResultDir;
		observer = pObserver;

		// The thread starts inside the constructor, so every field run() depends on must be
		// assigned above this line. Thread.start makes those earlier writes visible to the new
		// thread.
		workerThread = new Thread(this);
		workerThread.start();
	}

	/**
	 * cancel any operations in progress for this device
	 */
	public void cancel()
	{
		// Set first so that run(), if it has not yet reached its own notification, skips it and
		// leaves reporting to this method.
		cancelled = true;

		// Cancellation builds its own result instead of reusing the worker's, so the observer gets
		// a CANCELLED report even before run() has created one.
		LassoDeviceResult cResult = new LassoDeviceResult();
		// Read result once so the null checks and the getters below all see the same object while
		// run() may be replacing it.
		LassoDeviceResult current = result;
		cResult.setDevice(device);
		cResult.setOperation(operation);
		// Falls back to the constructor's directory, which is still relative if run() has not yet
		// made it absolute.
		cResult.setResultDir(current != null ? current.getResultDir() : resultDir);
		cResult.setlogFile(current != null ? current.getLogFile() : null);
		cResult.setStatus(Status.CANCELLED);
		cResult.setMessage("Operation Cancelled");

		// cancel the collector if one is active
		synchronized (this)
		{
			// The lock pairs with the reset at the end of run(), so the collector cannot be
			// cleared between this null check and the cancel call.
			if (collector != null)
			{
				collector.cancel();
			}
		}

		// if not self cancellation, cleanup and cancel the worker thread
		if (workerThread.isAlive())
		{
			// Clean-up and interrupt happen only while the worker thread is still running. A
			// worker that finished normally has already dropped its collector.
			if (collector != null)
			{
				collector.cleanUpCollection();
			}
			workerThread.interrupt();
		}

		// notify observer of cancellation status
		observer.update(cResult);
	}

	/**
	 * run the device operation till completion and notify status
	 */
	@Override
	public void run()
	{
		logger.debug("In DeviceWorker run() method..");

		// use absolute path for all directories
		File binDirFile = new File("bin");
		// Relative paths resolve against the process working directory, so they are fixed once
		// here. The result and log paths recorded below use the absolute form.
		binDir = binDirFile.getAbsolutePath();
		File resultDirFile = new File(resultDir);
		resultDir = resultDirFile.getAbsolutePath();

		// cleanup result dir before collect
		if (operation == LassoDeviceMgr.Operation.COLLECT)
		{
			if (!resultDirFile.exists())
			{
				resultDirFile.mkdirs();
			}
			else
			{
				// A new COLLECT removes whatever an earlier run left in the result directory.
				// VALIDATE and the other operations leave it untouched.
				FileUtils.emptyDirectory(resultDirFile);
			}
		}

		// set the output file
		logFile = new File(LassoMgr.getInstance().getLassoData().getLogsDir() + File.separator + device.getType() + "_"
				+ device.getSubType() + "_" + device.getHostName() + "_" + operation.toString() + ".log");
		// The log file is named <type>_<subType>_<hostName>_<operation>.log in the logs directory.
		// The same device and operation therefore reuse one file name across runs.
		logger.info("Log File " + logFile);

		// init the result
		result = new LassoDeviceResult();
		result.setDevice(device);
		result.setOperation(operation);
		result.setlogFile(logFile.getAbsolutePath());
		result.setResultDir(resultDir);

		logger.info("LassoDeviceWorker.Run(): Starting {0} for {1}: {2}", operation.toString(), device.getType(),
				device.getHostName());

		// pick up the credential for the device from vault
		deviceCredential = LassoMgr.getInstance().getVaultController().getCredential(device.getVaultId());

		// execute device operation as per the type of device
		try
		{
			// Without a credential no collector is built, and the result fails before any device
			// is contacted.
			if (deviceCredential != null)
			{
				// The checks run in this order, so an entity that is an instance of more than one
				// listed class takes the first matching branch.
				if (LassoStorageArray.class.isInstance(device))
				{
					executeStorageArray((LassoStorageArray) device);
				}
				else if (LassoSwitch.class.isInstance(device))
				{
					executeSwitch((LassoSwitch) device);
				}
				else if (LassoTapeLibrary.class.isInstance(device))
				{
					executeTapeLibrary((LassoTapeLibrary) device);
				}
				else if (LassoHost.class.isInstance(device))
				{
					executeHost((LassoHost) device);
				}
				else if (LassoEthernetSwitch.class.isInstance(device))
				{
					executeEthernetSwitch((LassoEthernetSwitch) device);
				}else if (LassoEnclosure.class.isInstance(device))
				{
					executeEnclosure((LassoEnclosure) device);
				}
				else if (LassoBladeServer.class.isInstance(device))
				{
					executeBladeServer((LassoBladeServer) device);

				}
				else if (LassoMgmtMonitoring.class.isInstance(device))
				{
					executeMgmtAndMonitoring((LassoMgmtMonitoring) device);
				}
				else if (LassoMobilityController.class.isInstance(device))
				{
					executeMobilityController((LassoMobilityController) device);
				}
				else
				{
					result.setStatus(Status.FAILED);
					result.setMessage("Invalid Device Class - " + device.getClass().getName());
				}
			}
			else
			{
				result.setStatus(Status.FAILED);
				result.setMessage("Credential not specified for Device");
			}

			// notify operation completion to observer if not cancelled
			if (!cancelled)
			{
				// When cancelled, cancel() sends its own CANCELLED result, so this one is
				// withheld.
				observer.update(result);
			}

			// reset the collector to break any reference
			synchronized (this)
			{
				// Cleared under the same lock cancel() uses, so a late cancel does not act on the
				// collector of a finished run.
				collector = null;
			}
		}
		catch (Throwable ex)
		{
			logger.error(ex.getMessage(), ex);
			// Any error escaping the device methods, unchecked ones included, ends as FAILED with
			// a nonzero return code. A code the collector already set is kept, and 0 becomes 1.
			if (result.getReturnCode() == 0)
			{
				result.setReturnCode(1);
			}
			result.setStatus(Status.FAILED);
			if (!cancelled)
			{
				observer.update(result);
			}
		}
	}

	/**
	 * perform device operation on storage array
	 */
	private void executeStorageArray(LassoStorageArray storageArrayData)
	{
		// An empty array type defaults to CLARiiON before the config lookup, so both the lookup
		// key and the collector choice use the default.
		if (("").equals(storageArrayData.getSArrayType()))
		{
			storageArrayData.setSArrayType("CLARiiON");
		}
		// pickup the corresponding config
		LassoDeviceConfig deviceConfig = LassoMgr.getInstance().getConfigController()
				.getDeviceConifg("StorageArray", storageArrayData.getSArrayType().toString(), operation);
		// check if the configuration exists
		if (deviceConfig != null)
		{

			logger.info("executeStorageArray(): device command = " + deviceConfig.getCommand());

			// Type comparisons here ignore case, while the config lookup above takes the type
			// exactly as stored.
			if (storageArrayData.getSArrayType().equalsIgnoreCase("CLARiiON"))
			{
				collector = new DellEmcSACollector(storageArrayData, deviceCredential, result, observer);
			}
			else if (("EqualLogic").equalsIgnoreCase(storageArrayData.getSArrayType().toString()))
			{
				collector = new IscsiStorageCollector(storageArrayData, deviceCredential, result, observer);
			}
			else if (("Celerra").equalsIgnoreCase(storageArrayData.getSArrayType().toString()))
			{
				collector = new NasCollector(storageArrayData, deviceCredential, result, observer);
			}
			else if (("MD Series").equalsIgnoreCase(storageArrayData.getSArrayType().toString()))
			{
				collector = new DASArrayCollector(storageArrayData, deviceCredential, result, observer);
			}
			else if (("PV FluidFS NAS").equalsIgnoreCase(storageArrayData.getSArrayType().toString())
					|| ("EQL FluidFS NAS").equalsIgnoreCase(storageArrayData.getSArrayType().toString())
					|| ("Compellent FluidFS NAS").equalsIgnoreCase(storageArrayData.getSArrayType().toString()))
			{
				collector = new NetworkAttachedStorageCollector(storageArrayData, deviceCredential, result, observer);
			}
			else if (("Compellent").equalsIgnoreCase(storageArrayData.getSArrayType().toString()))
			{
				collector = new CompellentCollector(storageArrayData, deviceCredential, result, observer);
			}

			// perform the operation
			switch (operation)
			{
				case VALIDATE:
					try
					{

						// perform validation on device by running the executable
						collector.setOutput(logFile);
						collector.validate();
						// storing the worker params for initial validation in
						// the customer data controller
						LassoMgrInterface lassoMgr = LassoMgr.getInstance();
						// Positions 0, 1 and 2 carry the credential, the result and the observer,
						// keyed by the SP A host name. Any reader of this map has to use the same
						// keys.
						HashMap<Integer, Object> tempHashMap = new HashMap<Integer, Object>();
						tempHashMap.put(0, deviceCredential);
						tempHashMap.put(1, result);
						tempHashMap.put(2, observer);

						lassoMgr.getCustomerDataController().addToarrayCreResObsMap(storageArrayData.getSpAHostName(),
								tempHashMap);
						lassoMgr.getCustomerDataController().setBoolArrayAttachedHosts(storageArrayData, false);

						// set result based on return code code
						switch (result.getReturnCode())
						{
							// Only return code 0 counts as success. Any other value, negative ones
							// included, gives VALIDATE_FAILED. The same rule holds for every
							// device type below.
							case 0:
								result.setStatus(Status.VALIDATE_PASSED);
								break;

							default:
								result.setStatus(Status.VALIDATE_FAILED);
								break;
						}
					}
					catch (DellIOException e)
					{
						// set result in case of exceptions thrown
						if (result.getReturnCode() == 0)
						{
							// Forcing 1 means a FAILED status never pairs with return code 0. A
							// nonzero code set by the collector before the exception is kept.
							result.setReturnCode(1);
						}

						result.setStatus(Status.FAILED);
						result.setMessage(e.getMessage());
					}
					break;

				case COLLECT:
					try
					{
						// perform collection on device by running the executable
						collector.setOutput(logFile);
						collector.doCollect();

						// set result based on return code code
						switch (result.getReturnCode())
						{
							case 0:
								result.setStatus(Status.COLLECT_PASSED);
								break;

							default:
								result.setStatus(Status.COLLECT_FAILED);
								break;
						}
					}
					catch (DellIOException e)
					{
						// set result in case of exceptions thrown
						if (result.getReturnCode() == 0)
						{
							result.setReturnCode(1);
						}

						result.setStatus(Status.FAILED);
						result.setMessage(e.getMessage());
					}
					break;
				// SCAN and HOSTSEARCH are accepted operations, but for arrays they only report
				// their own failure statuses.
				case SCAN:
					result.setStatus(Status.SCAN_FAILED);
					result.setMessage("Scan operation not implemented for Storage Arrays");
					break;

				case HOSTSEARCH:
					result.setStatus(Status.HOSTSEARCH_FAILED);
					result.setMessage("Host Search operation not implemented for Storage Arrays");
					break;
					
				default:
					result.setStatus(Status.FAILED);
					result.setMessage("Invalid Device Operation - " + operation.toString());
					break;
			}
		}
		else
		{
			result.setStatus(Status.FAILED);
			result.setMessage("Device Configuration not found - "
					+ LassoDeviceConfig.genKey("StorageArray", storageArrayData.getSArrayType(), operation));
		}
	}

	/**
	 * perform device operation on switch
	 */
	private void executeSwitch(LassoSwitch switchData)
	{
		// pickup the corresponding config
		LassoDeviceConfig deviceConfig = LassoMgr.getInstance().getConfigController()
				.getDeviceConifg("Switch", switchData.getSwitchType(), operation);

		// check if the configuration exists
		if (deviceConfig != null)
		{
			logger.info("executeSwitch(): binDir = " + binDir);

			// Every Fibre Channel switch type uses the same collector. The type only selects the
			// configuration.
			collector = new FCSwitchCollector(switchData, deviceCredential, result, observer);

			// perform the operation
			switch (operation)
			{
				case VALIDATE:

					try
					{
						// perform validation on device by running the executable
						collector.setOutput(logFile);
						collector.validate();

						// set result based on return code code
						switch (result.getReturnCode())
						{
							case 0:
								result.setStatus(Status.VALIDATE_PASSED);
								break;

							default:
								result.setStatus(Status.VALIDATE_FAILED);
								break;
						}
					}
					catch (DellIOException e)
					{
						// set result in case of exceptions thrown
						if (result.getReturnCode() == 0)
						{
							result.setReturnCode(1);
						}

						result.setStatus(Status.FAILED);
						result.setMessage(e.getMessage());
					}
					break;

				case COLLECT:
					try
					{
						// perform collection on device by running the executable
						collector.setOutput(logFile);
						collector.doCollect();

						// set result based on return code code
						switch (result.getReturnCode())
						{
							case 0:
								result.setStatus(Status.COLLECT_PASSED);
								break;

							default:
								result.setStatus(Status.COLLECT_FAILED);
								break;
						}
					}
					catch (DellIOException e)
					{
						// set result in case of exceptions thrown
						if (result.getReturnCode() == 0)
						{
							result.setReturnCode(1);
						}

						result.setStatus(Status.FAILED);
						result.setMessage(e.getMessage());
					}
					break;

				default:
					result.setStatus(Status.FAILED);
					result.setMessage("Invalid Device Operation - " + operation.toString());
					break;
			}

		}
		else
		{
			result.setStatus(Status.FAILED);
			result.setMessage("Device Configuration not found - "
					+ LassoDeviceConfig.genKey("Switch", switchData.getSwitchType(), operation));
		}
	}

	/**
	 * perform device operation on tape library
	 */
	private void executeTapeLibrary(LassoTapeLibrary tapeLibraryData)
	{
		// pickup the corresponding config
		LassoDeviceConfig deviceConfig = LassoMgr.getInstance().getConfigController()
				.getDeviceConifg("TapeLibrary", tapeLibraryData.getTapeLibraryType(), operation);

		// check if the configuration exists
		if (deviceConfig != null)
		{
			logger.info("executeTapeLibrary(): binDir = " + binDir);
			logger.info("executeTapeLibrary(): device command = " + deviceConfig.getCommand());

			collector = new TapeCollector(tapeLibraryData, deviceCredential, result, observer);

			// perform the operation
			switch (operation)
			{
				case VALIDATE:

					try
					{
						// perform validation on device by running the executable
						collector.setOutput(logFile);
						collector.validate();

						// set result based on return code code
						switch (result.getReturnCode())
						{
							case 0:
								result.setStatus(Status.VALIDATE_PASSED);
								break;

							default:
								result.setStatus(Status.VALIDATE_FAILED);
								break;
						}
					}
					catch (DellIOException e)
					{
						// set result in case of exceptions thrown
						if (result.getReturnCode() == 0)
						{
							result.setReturnCode(1);
						}

						result.setStatus(Status.FAILED);
						result.setMessage(e.getMessage());
					}
					break;

				case COLLECT:
					try
					{
						// perform collection on device by running the executable
						collector.setOutput(logFile);
						collector.doCollect();

						// set result based on return code code
						switch (result.getReturnCode())
						{
							case 0:
								result.setStatus(Status.COLLECT_PASSED);
								break;

							default:
								result.setStatus(Status.COLLECT_FAILED);
								break;
						}
					}
					catch (DellIOException e)
					{
						// set result in case of exceptions thrown
						if (result.getReturnCode() == 0)
						{
							result.setReturnCode(1);
						}

						result.setStatus(Status.FAILED);
						result.setMessage(e.getMessage());
					}
					break;

				default:
					result.setStatus(Status.FAILED);
					result.setMessage("Invalid Device Operation - " + operation.toString());
					break;
			}

		}
		else
		{
			result.setStatus(Status.FAILED);
			result.setMessage("Device Configuration not found - "
					+ LassoDeviceConfig.genKey("TapeLibrary", tapeLibraryData.getTapeLibraryType(), operation));
		}
	}

	/*
	 * perform device operation on Host
	 */
	private void executeHost(LassoHost hostData)
	{
		// pick-up the corresponding config
		LassoDeviceConfig deviceConfig = LassoMgr.getInstance().getConfigController()
				.getDeviceConifg("Host", hostData.getHostOS(), operation);
		if (deviceConfig != null)
		{
			logger.info("executeHost(): binDir = " + binDir);

			// OS names match case-sensitively here, unlike the storage array types.
			if (hostData.getHostOS().equals("Windows"))
			{
				collector = new WindowsHostCollector(hostData, deviceCredential, result, observer);
				collector.setHostData(hostData);
			}
			else if (hostData.getHostOS().equals("Linux") || hostData.getHostOS().equals("VMware")
					|| hostData.getHostOS().equals("Solaris") || hostData.getHostOS().equals("HP-UX")
					|| hostData.getHostOS().equals("AIX") || hostData.getHostOS().equals("Oracle VM Server"))
			{
				collector = new UnixFamilyHostCollector(hostData, deviceCredential, result, observer);
			}
			else
			{
				// An OS that has a configuration but no collector returns with no status set.
				// run() still passes the result to the observer as it stands.
				return;
			}

			// perform the operation
			switch (operation)
			{
				case VALIDATE:
					try
					{
						collector.setOutput(logFile);
						collector.validate();

						switch (result.getReturnCode())
						{
							case 0:
								result.setStatus(Status.VALIDATE_PASSED);
								break;
							default:
								result.setStatus(Status.VALIDATE_FAILED);
								break;
						 }
						
					}
					catch (DellIOException e)
					{
						if (result.getReturnCode() == 0)
						{
							result.setReturnCode(1);
						}
						result.setStatus(Status.FAILED);
						result.setMessage(e.getMessage());
						;
					}
					break;

				case COLLECT:
					try
					{
						collector.setOutput(logFile);
						collector.doCollect();

						switch (result.getReturnCode())
						{
							case 0:
								result.setStatus(Status.COLLECT_PASSED);
								
								if(result.getIsNewBridge()){
								}
								
							
								break;

							default:
								result.setStatus(Status.COLLECT_FAILED);
								break;
						};

					}
					catch (DellIOException e)
					{
						if (result.getReturnCode() == 0)
						{
							result.setReturnCode(1);
						}
						result.setStatus(Status.FAILED);
						result.setMessage(e.getMessage());
					}
					;
					break;

				default:
					result.setStatus(Status.FAILED);
					result.setMessage("Invalid Device Operation - " + operation.toString());
					break;

			}
		}
		else
		{
			result.setStatus(Status.FAILED);
			result.setMessage("Device Configuration not found - "
					+ LassoDeviceConfig.genKey("Host", hostData.getHostOS(), operation));
		}
	}

	/**
	 * Perform operation on Ethernet Switch
	 * 
	 * @param ethernetSwitchData
	 */
	private void executeEthernetSwitch(LassoEthernetSwitch ethernetSwitchData)
	{
		String ethernetSwitchType = ethernetSwitchData.getEthernetSwitchType();
		// Both Dell Networking variants are folded into one type before the lookup, so they share
		// one configuration and one collector.
		if (ethernetSwitchType.equalsIgnoreCase("Dell Networking_Force10")
				|| ethernetSwitchType.equalsIgnoreCase("Dell Networking_PowerConnect"))
			ethernetSwitchType = "Dell Networking";

		// pickup the corresponding configuration
		LassoDeviceConfig deviceConfig = LassoMgr.getInstance().getConfigController()
				.getDeviceConifg("EthernetSwitch", ethernetSwitchType, operation);
		// check if the configuration exists
		if (deviceConfig != null)
		{
			logger.info("executeEthernetSwitch(): binDir = " + binDir);

			if (ethernetSwitchType.equalsIgnoreCase("Auto-Detect"))
			{
				collector = new EthernetSwitchAutoDetector(ethernetSwitchData, deviceCredential, result, observer);
			}
			else if (ethernetSwitchType.equalsIgnoreCase("Cisco FCoE"))
			{
				collector = new CiscoFCOESwitchCollector(ethernetSwitchData, deviceCredential, result, observer);
			}
			else if (ethernetSwitchType.equalsIgnoreCase("Dell Networking"))
			{

				collector = new DellNetworkingSwitchCollector(ethernetSwitchData, deviceCredential, result, observer);
			}
			else
			{
				// Any other type falls back to the generic Ethernet collector.
				collector = new EthernetSwitchCollector(ethernetSwitchData, deviceCredential, result, observer);
			}

			// perform the operation
			switch (operation)
			{
				case VALIDATE:
					try
					{
						// perform validation on device by running the executable
						collector.setOutput(logFile);
						collector.validate();

						// set result based on return code code
						switch (result.getReturnCode())
						{
							case 0:
								result.setStatus(Status.VALIDATE_PASSED);
								result.setDevice(ethernetSwitchData);
								break;
							default:
								result.setStatus(Status.VALIDATE_FAILED);
								break;
						}
					}
					catch (DellIOException e)
					{
						// set result in case of exceptions thrown
						if (result.getReturnCode() == 0)
						{
							result.setReturnCode(1);
						}

						result.setStatus(Status.FAILED);
						result.setMessage(e.getMessage());
					}
					break;

				case COLLECT:
					try
					{
						// perform collection on device by running the executable
						collector.setOutput(logFile);
						collector.doCollect();

						// set result based on return code code
						switch (result.getReturnCode())
						{
							case 0:
								result.setStatus(Status.COLLECT_PASSED);
								// A new-bridge collection is also parsed with the template engine.
								// Every failure in that step is only logged, so the status stays
								// COLLECT_PASSED.
								if (result.getIsNewBridge())
								{
									// parse the collected output with the template chosen for the model
									String model = result.getDeviceInfo().getModel();
									String hostname = ethernetSwitchData.getHostName();
									String mgmtStatus = result.getDeviceInfo().getManagementStatus().toString();
									// The raw output is read from <result dir>/<hostname>.txt,
									// e.g. sw01.txt for host sw01. The same bare file name is
									// added to ParserExcludeList.
									String collectionFile = result.getResultDir() + File.separator + hostname + ".txt";
									ParserExcludeList.add(hostname + ".txt");

									String templateXml = chooseTemplateForModel(model, mgmtStatus);

									File tempate_xmlFile = new File(templateXml);
									// A missing template is only logged, and parsing is skipped.
									// The parser log is never opened in that case.
									if (!tempate_xmlFile.exists())
									{
										logger.error("NEW PARSER: Parser template file " + templateXml
												+ " does not exist");
									}
									else
									{
										logger.info("NEW PARSER: Picked up template file " + templateXml
												+ " for model " + model + " status " + mgmtStatus);
										logger.info("NEW PARSER: Parsing using the new parser engine started");
										// create the parsing engine and call the
										// parse() method
										Parser parser = new Parser(templateXml, new File(collectionFile));

										// create the logger for parser engine
										ParserLogger.initiateLogger(result.getResultDir() + File.separator + hostname
												+ "_parser.log");

										// The parser log opened above is closed on both branches
										// below, whether or not a document was produced.
										XMLDocument xmlDocument = null;

										try
										{
											// Parse errors are logged without detail and leave
											// xmlDocument null, which leads to the else branch.
											xmlDocument = parser.parse();
										}
										catch (Exception e)
										{
											logger.info("NEW PARSER: Exception occured while parsing");
										}

										if (xmlDocument != null)
										{
											// parser engine output, input for the XSL conversion
											String unConvertedEngineOutputFile = resultDir + File.separator + hostname
													+ ".xml";

											// write output file
											FileOutputStream outStream = null;
											try
											{
												// If the file cannot be opened, the error is logged
												// and the XSL step below still runs.
												outStream = new FileOutputStream(unConvertedEngineOutputFile);
												xmlDocument.write(outStream);
											}
											catch (FileNotFoundException e)
											{
												logger.error("NEW PARSER: Exception occurred while writing the parsed contents to the file "
														+ e.getMessage());
											}
											finally
											{
												try
												{
													if (outStream != null)
													{
														outStream.close();
													}
												}
												catch (IOException e)
												{
												}
											}

											// this will be the file we need to store in results folder after doing XSL
											// conversion
											String convertedOutFile = hostname + "_Converted.xml";

											// The stylesheet is chosen from the template path, not
											// from the model directly.
											String xslPath = getxslPath(templateXml);

											// creating parser engine folder to store the converted XML files
											String parserEngineDirPath = LassoMgr.getInstance().getLassoData()
													.getResultDir()
													+ File.separator + "ParserEngine";
											File parserEngineDir = new File(parserEngineDirPath);
											// Converted files from all devices go into one
											// ParserEngine folder under the global result
											// directory, each named <hostname>_Converted.xml.
											// mkdirs does nothing when the folder already exists.
											parserEngineDir.mkdirs();

											// apply the XSL and store the converted file
											LassoPostProcessor.tranformXML(unConvertedEngineOutputFile, xslPath,
													parserEngineDirPath, convertedOutFile);
											ParserLogger.closeLogger();

										}
										else
										{
											logger.error("NEW PARSER: XMLDocument not initialized");
											ParserLogger.closeLogger();
										}

									}

								}
								break;
							default:
								result.setStatus(Status.COLLECT_FAILED);
								break;
						}
					}
					catch (DellIOException e)
					{
						// set result in case of exceptions thrown
						if (result.getReturnCode() == 0)
						{
							result.setReturnCode(1);
						}

						result.setStatus(Status.FAILED);
						result.setMessage(e.getMessage());
					}
					break;

				default:
					result.setStatus(Status.FAILED);
					result.setMessage("Invalid Device Operation - " + operation.toString());
					break;
			}

		}
		else
		{
			result.setStatus(Status.FAILED);
			// The not-found message uses the type as entered, before the Dell Networking folding
			// above.
			result.setMessage("Device Configuration not found - "
					+ LassoDeviceConfig.genKey("EthernetSwitch", ethernetSwitchData.getEthernetSwitchType(), operation));
		}
	}

	/**
	 * gets the xsl file path to perform the XSL conversion
	 * 
	 * @param templateXml
	 */
	private String getxslPath(String templateXml)
	{
		// LASSO_BIN_PATH is joined without a separator, so it must already end with one.
		String styleSheetPath = LassoMgrInterface.LASSO_BIN_PATH + "Stylesheets" + File.separator;
		// The whole path is checked in this order, so a template path containing 35xx gives
		// PC35xx.xsl. A path matching none of the three returns an empty string.
		if (templateXml.contains("35xx"))
		{
			return styleSheetPath + "PC35xx.xsl";
		}
		else if (templateXml.contains("7024"))
		{
			return styleSheetPath + "PC7024.xsl";
		}
		else if (templateXml.contains("28xx"))
		{
			return styleSheetPath + "PC28xx.xsl";
		}
		return "";
	}

	/**
	 * Helper method peform logic and find out template file for model, looked up in the Templates folder
	 * 
	 */
	private String chooseTemplateForModel(String model, String mgmtStatus)
	{
		// fetch the model number sub string from whole string
		String modelNumber = new LassoMatchUtility().getSingleMatch(model, "\\d{4}", 0, 0);

		ArrayList<String> fileNames = new ArrayList<String>();

		File file = new File(TEMPLATES_FOLDER);

		// Templates resolves against the working directory and must exist. Otherwise listFiles
		// returns null and the loop cannot run.
		File[] files = file.listFiles();

		// Adding the matched files to fileNames list
		for (File f : files)
		{
			// Only the first two digits of the matched four-digit model number select templates.
			// For model number 3548 the key is 35, so every 35xx model shares the same candidates.
			// Names containing CDF are never picked.
			if (f.getName().indexOf(modelNumber.substring(0, 2)) != -1 && !f.getName().contains("CDF"))
			{
				fileNames.add(f.getAbsolutePath());
			}
		}
		// If only one file is in the List, we could directly return.
		if (fileNames.size() == 1)
			return fileNames.get(0);
		// If more files are there in the fileNames
		if (fileNames.size() > 1)
		{
			// based on the management status derive the template being chosen
			for (String fileName : fileNames)
			{

				// With several candidates, the text between the last underscore and the last .xml
				// is compared with the management status, ignoring case. For example, a file
				// ending _Managed.xml matches status managed. The first such file wins.
				int startPos = fileName.lastIndexOf("_");
				int endPos = fileName.lastIndexOf(".xml");

				String name = fileName.substring(startPos + 1, endPos);
				if (name.equalsIgnoreCase(mgmtStatus))
					return fileName;
			}
		}
		// No candidate, or several candidates with none fitting the status, yields an empty path.
		return "";
	}
	
	/**
	 * perform operation on Enclosure
	 */
	private void executeEnclosure(LassoEnclosure lassoEnclosure)
	{
		// pick-up the corresponding config
		LassoDeviceConfig deviceConfig = LassoMgr.getInstance().getConfigController()
				.getDeviceConifg("Enclosure", lassoEnclosure.getEnclosureType(), operation);
		if (deviceConfig != null)
		{
			logger.info("executeEnclosure(): binDir = " + binDir);

			// Only these three chassis types, matched exactly, have a collector. Any other type
			// returns with no status set.
			if (lassoEnclosure.getEnclosureType().equals("M1000e") || lassoEnclosure.getEnclosureType().equals("VRTX")
					||lassoEnclosure.getEnclosureType().equals("FX2"))
			{
				collector = new DellChassisCollector(lassoEnclosure, deviceCredential, result, observer);
			}
			else
			{
				return;
			}

			// perform the operation
			switch (operation)
			{
				case VALIDATE:
					try
					{
						collector.setOutput(logFile);
						collector.validate();

						switch (result.getReturnCode())
						{
							case 0:
								result.setStatus(Status.VALIDATE_PASSED);
								break;
							default:
								result.setStatus(Status.VALIDATE_FAILED);
								break;
						}
					}
					catch (DellIOException e)
					{
						if (result.getReturnCode() == 0)
						{
							result.setReturnCode(1);
						}
						result.setStatus(Status.FAILED);
						result.setMessage(e.getMessage());
						;
					}
					break;

				case COLLECT:
					try
					{
						collector.setOutput(logFile);
						collector.doCollect();

						switch (result.getReturnCode())
						{
							case 0:
								result.setStatus(Status.COLLECT_PASSED);
								break;
							default:
								result.setStatus(Status.COLLECT_FAILED);
								break;
						}
						;
					}
					catch (DellIOException e)
					{
						if (result.getReturnCode() == 0)
						{
							result.setReturnCode(1);
						}
						result.setStatus(Status.FAILED);
						result.setMessage(e.getMessage());
						;
					}
					;
					break;

				default:
					result.setStatus(Status.FAILED);
					result.setMessage("Invalid Device Operation - " + operation.toString());
					break;

			}
		}
		else
		{
			result.setStatus(Status.FAILED);
			result.setMessage("Device Configuration not found - "
					+ LassoDeviceConfig.genKey("Enclosures", lassoEnclosure.getEnclosureType(), operation));
		}
	}
	

	/**
	 * perform operation on Blade server
	 */
	private void executeBladeServer(LassoBladeServer bladeServer)
	{
		// pickup the corresponding config
		LassoDeviceConfig deviceConfig = LassoMgr.getInstance().getConfigController()
				.getDeviceConifg("BladeServer", bladeServer.getSubType(), operation);

		// check if the configuration exists
		if (deviceConfig != null)
		{
			logger.info("executeBladeServer(): binDir = " + binDir);

			collector = new LassoBladeServerCollector(bladeServer, deviceCredential, result, observer);

			// perform the operation
			switch (operation)
			{
				case VALIDATE:
					try
					{
						// perform validation on device by running the executable
						collector.setOutput(logFile);
						collector.validate();

						// set result based on return code code
						switch (result.getReturnCode())
						{
							case 0:
								result.setStatus(Status.VALIDATE_PASSED);
								break;
							default:
								result.setStatus(Status.VALIDATE_FAILED);
								break;
						}
					}
					catch (DellIOException e)
					{
						// set result in case of exceptions thrown
						if (result.getReturnCode() == 0)
						{
							result.setReturnCode(1);
						}

						result.setStatus(Status.FAILED);
						result.setMessage(e.getMessage());
					}
					break;

				case COLLECT:
					try
					{
						collector.setOutput(logFile);
						collector.doCollect();

						// set result based on return code code
						switch (result.getReturnCode())
						{
							case 0:
								result.setStatus(Status.COLLECT_PASSED);
								break;
							default:
								result.setStatus(Status.COLLECT_FAILED);
								break;
						}
					}
					catch (DellIOException e)
					{
						// set result in case of exceptions thrown
						if (result.getReturnCode() == 0)
						{
							result.setReturnCode(1);
						}
						result.setStatus(Status.FAILED);
						result.setMessage(e.getMessage());
					}
					break;

				default:
					result.setStatus(Status.FAILED);
					result.setMessage("Invalid Device Operation - " + operation.toString());
					break;
			}

		}
		else
		{
			result.setStatus(Status.FAILED);
			result.setMessage("Device Configuration not found - "
					+ LassoDeviceConfig.genKey("BladeServer", bladeServer.getType(), operation));
		}
	}
	
	
	/**
	 * perform operation on Mgmt and monitoring
	 */
	private void executeMgmtAndMonitoring(LassoMgmtMonitoring lassoMgmtAndMonitoring)
	{
		// pick-up the corresponding config
		LassoDeviceConfig deviceConfig = LassoMgr.getInstance().getConfigController()
				.getDeviceConifg("ManagementAndMonitoring", lassoMgmtAndMonitoring.getMgmtAndMonitoringType(),
						operation);
		if (deviceConfig != null)
		{
			logger.info("executeMgmtAndMonitoring(): binDir = " + binDir);

			// Types are matched exactly. An unlisted type returns with no status set, and run()
			// reports the result unchanged.
			if (lassoMgmtAndMonitoring.getMgmtAndMonitoringType().equals("HIT Kit for VMware"))
			{
				collector = new VMwareHITKITCollector(lassoMgmtAndMonitoring, deviceCredential, result, observer);
			}
			else if (lassoMgmtAndMonitoring.getMgmtAndMonitoringType().equals("SAN HQ"))
			{
				collector = new SANHQCollect(lassoMgmtAndMonitoring, deviceCredential, result, observer);
			}
			else if (lassoMgmtAndMonitoring.getMgmtAndMonitoringType().equals("vCenter"))
			{
				collector = new VCenterCollector(lassoMgmtAndMonitoring, deviceCredential, result, observer);
			}
			else if (lassoMgmtAndMonitoring.getMgmtAndMonitoringType().equals("SCVMM"))
			{
				collector = new SCVMMCollector(lassoMgmtAndMonitoring, deviceCredential, result, observer);
			}
			else
			{
				return;
			}

			// perform the operation
			switch (operation)
			{
				case VALIDATE:
					try
					{
						collector.setOutput(logFile);
						collector.validate();

						switch (result.getReturnCode())
						{
							case 0:
								result.setStatus(Status.VALIDATE_PASSED);
								break;
							default:
								result.setStatus(Status.VALIDATE_FAILED);
								break;
						}
					}
					catch (DellIOException e)
					{
						if (result.getReturnCode() == 0)
						{
							result.setReturnCode(1);
						}
						result.setStatus(Status.FAILED);
						result.setMessage(e.getMessage());
						;
					}
					break;

				case COLLECT:
					try
					{
						collector.setOutput(logFile);
						collector.doCollect();

						switch (result.getReturnCode())
						{
							case 0:
								result.setStatus(Status.COLLECT_PASSED);
								break;
							default:
								result.setStatus(Status.COLLECT_FAILED);
								break;
						}
						;
					}
					catch (DellIOException e)
					{
						if (result.getReturnCode() == 0)
						{
							result.setReturnCode(1);
						}
						result.setStatus(Status.FAILED);
						result.setMessage(e.getMessage());
						;
					}
					;
					break;

				default:
					result.setStatus(Status.FAILED);
					result.setMessage("Invalid Device Operation - " + operation.toString());
					break;

			}
		}
		else
		{
			result.setStatus(Status.FAILED);
			result.setMessage("Device Configuration not found - "
					+ LassoDeviceConfig.genKey("ManagementAndMonitoring",
							lassoMgmtAndMonitoring.getMgmtAndMonitoringType(), operation));
		}
	}
	
   /**
	 * perform operation on MobilityController
	 */
	private void executeMobilityController(LassoMobilityController lassomobilityController)
	{
		// pick-up the corresponding config
		LassoDeviceConfig deviceConfig = LassoMgr.getInstance().getConfigController()
				.getDeviceConifg("WirelessController", lassomobilityController.getMobilityControllerType(),
						operation);
		if (deviceConfig != null)
		{
			logger.info("executeMobilityController(): binDir = " + binDir);

			// Only this exact controller type has a collector. Any other type returns with no
			// status set.
			if (lassomobilityController.getMobilityControllerType().equals("PowerConnect Controller"))
			{
				collector = new DellMobilityControllerCollector(lassomobilityController, deviceCredential, result, observer);
			}
			else
			{
				return;
			}

			// perform the operation
			switch (operation)
			{
				case VALIDATE:
					try
					{
						collector.setOutput(logFile);
						collector.validate();

						switch (result.getReturnCode())
						{
							case 0:
								result.setStatus(Status.VALIDATE_PASSED);
								break;
							default:
								result.setStatus(Status.VALIDATE_FAILED);
								break;
						}
					}
					catch (DellIOException e)
					{
						if (result.getReturnCode() == 0)
						{
							result.setReturnCode(1);
						}
						result.setStatus(Status.FAILED);
						result.setMessage(e.getMessage());
						;
					}
					break;

				case COLLECT:
					try
					{
						collector.setOutput(logFile);
						collector.doCollect();

						switch (result.getReturnCode())
						{
							case 0:
								result.setStatus(Status.COLLECT_PASSED);
								break;
							default:
								result.setStatus(Status.COLLECT_FAILED);
								break;
						}
						;
					}
					catch (DellIOException e)
					{
						if (result.getReturnCode() == 0)
						{
							result.setReturnCode(1);
						}
						result.setStatus(Status.FAILED);
						result.setMessage(e.getMessage());
						;
					}
					;
					break;

				default:
					result.setStatus(Status.FAILED);
					result.setMessage("Invalid Device Operation - " + operation.toString());
					break;

			}
		}
		else
		{
			result.setStatus(Status.FAILED);
			result.setMessage("Device Configuration not found - "
					+ LassoDeviceConfig.genKey("WirelessController",
							lassomobilityController.getMobilityControllerType(), operation));
		}
	}
	
}
