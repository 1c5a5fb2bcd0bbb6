package com.selnenia.lasso.io;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.logger.LassoLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class ScriptAdaptor extends BaseAdaptor {

	/* class members */
	private static final LassoLogger logger = new LassoLogger(ScriptAdaptor.class);
	private int exitValue = 0;
	
	/**
	 *	Constructor
	 */	
	public ScriptAdaptor(String pEntityId, LassoDeviceObserver pObserver) {
		super(pEntityId, pObserver);
	}

	
	/**
	 *	@return int	the exit value returned by the script or command
	 */	
	public int getExitValue() {
		return exitValue;
	}
	
	
	/**
	 *	run the script or command
	 */	
	@Override
	protected void executeCommand() throws DellIOException {		
		ProcessBuilder pbScript = new ProcessBuilder();
		String osName = System.getProperty("os.name");
		String[] cmdArgs = null;
		String outputLine = "";
		String errorLine = "";
		boolean scriptComplete = false;
		int sleepInterval = 250; // 250 milliseconds = 1/4 second
		int initialSkipCount = 10; // skip 10 reads of stdOut and stdErr streams
		// Number of exit-value checks allowed, each made after ten idle passes of which nine sleep
		// 250 ms. For example, a 30 s limit gives 30 * 1000 / 250 / 10 = 12 checks. Integer
		// division makes any limit under 3 s give 0.
		int initialMaxWaitTime = LassoMgr.getInstance().getConfigController().getMaxDeviceWaitTime() * 1000/ sleepInterval / initialSkipCount; // wait a total of getMaxDeviceWaitTime seconds for data from stdOut and stdErr
		long startTime = 0;
		long duration = 0;
		int skipCount = initialSkipCount;
		int maxWaitTime = initialMaxWaitTime;
		int outputCount = 0;
		int errorCount = 0;
		
		// Three slots for the shell, its switch and the command, followed by any extra arguments.
		if (args != null) {
			cmdArgs = new String[3 + args.length];
		} else {
			cmdArgs = new String[3];
		}
		
		// set the command arguments
		if(osName.equalsIgnoreCase("Windows 95")) {
			 cmdArgs[0] = "command.com";
			 cmdArgs[1] = "/C";
			 cmdArgs[2] = command;
		} else if(osName.equalsIgnoreCase("Windows XP")) {
			 cmdArgs[0] = "cmd.exe";
			 cmdArgs[1] = "/C";
			 cmdArgs[2] = command;
		} else if(osName.equalsIgnoreCase("Windows")) {
			 cmdArgs[0] = "cmd.exe";
			 cmdArgs[1] = "/C";
			 cmdArgs[2] = command;
		} else if(osName.equalsIgnoreCase("Windows 2003")) {
			 cmdArgs[0] = "cmd.exe";
			 cmdArgs[1] = "/C";
			 cmdArgs[2] = command;
		} else if(osName.equalsIgnoreCase("Windows 2000")) {
			 cmdArgs[0] = "cmd.exe";
			 cmdArgs[1] = "/C";
			 cmdArgs[2] = command;
		} else {
			// Every other os.name value also runs through cmd.exe /C.
			try {
				cmdArgs[0] = "cmd.exe";
				cmdArgs[1] = "/C";
				cmdArgs[2] = command;

			} catch (Exception ex) {
				logger.error("ERROR: ScriptAdaptor.executeCommnad: Unsupported operating System: {0}", osName);
				throw new DellIOException(osName + " operating system not supported for running Scripts " + ex.getMessage());
			}
		} 
		if (args != null) {
			for(int i=0; i<args.length; i++) {
				cmdArgs[3+i] = args[i];
			}
		}
		
		pbScript.command(cmdArgs);
		
		try {
			startTime = System.nanoTime();
			// Stays -1 unless the process is seen to have exited before the loop ends.
			exitValue = -1;
			Process pScript = pbScript.start();
			BufferedReader outputReader = new BufferedReader(new InputStreamReader(pScript.getInputStream()));
			BufferedReader errorReader = new BufferedReader(new InputStreamReader(pScript.getErrorStream()));

			// Stops when the exit value has been read, when either stream reaches end of data, or
			// when the wait budget is used up.
			while(!scriptComplete && outputLine != null && errorLine != null && maxWaitTime >= 0) {
				boolean outputRead = false;
				boolean errorRead = false;
				
				// read stdOut stream
				while (outputLine != null && outputReader.ready()) {
					outputRead = true;	// if at least one line of data was read set this flag to true
					// read one line of data from the output stream
					outputLine = outputReader.readLine();
					if(outputLine != null) {
						// write the data to observers
						writeOutput(outputLine);
						outputCount++;
						continue;
					}
					logger.info("ScriptAdaptor.executeCommand: outputLine == null");
					// End of stream: observers are told that output is closed, and the null line
					// also ends the outer loop.
					closeOutput();
					outputReader.close();
				}

				// read stdErr stream
				while (errorLine != null && errorReader.ready()) {
					errorRead = true;	// if at least one line of data was read set this flag to true
					// read one line of data from the error stream
					errorLine = errorReader.readLine();
					if(errorLine != null) {
						// write the data to observers
						writeError(errorLine);
						errorCount++;
						continue;
					}
					logger.info("ScriptAdaptor.executeCommand: errorLine == null");
					closeError();
					errorReader.close();
				}

				// if nothing was read from either stream this may mean there is no more data, or it may be a temporary condition.
				// The process is given several sleep intervals to write more data before its exit value is checked.
				// If it has completed the loop exits cleanly, otherwise reading is retried until the maximum wait time expires.
				if (!outputRead && !errorRead) {
					if (--skipCount <= 0) {
						// see if we can get an exit value. If the process has completed we can do this.  If it hasn't completed we'll get an exception
						try {
							// Throws IllegalThreadStateException while the process is still
							// running.
							exitValue = pScript.exitValue();
							scriptComplete = true;
						} catch (Exception e) {
							scriptComplete = false;
						}
						logger.info("ScriptAdaptor.executeCommand: waiting for data; outputCount={0} errorCount={1}", outputCount, errorCount);
						// re-initialize skip counter BEFORE testing max wait time
						skipCount = initialSkipCount;
						// If we have waited too long we should terminate the script here.
						if(--maxWaitTime < 0) {
							logger.info("ScriptAdaptor.executeCommand: Maximum wait time has expired. Terminating Script\n");
							// terminate the running script process
							pScript.destroy();
							setStatus(LassoIOAdaptorInterface.AdaptorStatus.ERROR);
						}
					} else {
						Thread.sleep(sleepInterval);
					}
				} else {
					// if we have a good read of data then re-initialize skip counter and max wait time
					skipCount = initialSkipCount;
					// Any line read restores the full budget, so the limit applies to idle time,
					// not total run time.
					maxWaitTime = initialMaxWaitTime;
				}
			}

			// close output streams and notify observing threads
			outputReader.close();
			// Runs even if end of stream already closed these inside the loop, so the close calls
			// can happen twice.
			closeOutput();
			errorReader.close();
			closeError();

			// process completed
			if (maxWaitTime >= 0) {
				// After a timeout the ERROR status set above is left in place.
				setStatus(LassoIOAdaptorInterface.AdaptorStatus.COMPLETED);
			}
			// Whole seconds, truncated, so a run of 2.9 s is logged as 2.
			duration = (System.nanoTime() - startTime) / 1000000000;
			logger.info("ScriptAdaptor.executeCommand: script completed in {0} seconds, exitValue = {1}", duration, exitValue);
		} catch (Exception e) {
			// An exception from start() or from reading is recorded and the status is set to
			// ERROR.
			setAdaptorxception(e);
			setStatus(LassoIOAdaptorInterface.AdaptorStatus.ERROR);
		}
	}

}
