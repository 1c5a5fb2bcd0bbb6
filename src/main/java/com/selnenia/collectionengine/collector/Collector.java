package com.selnenia.collectionengine.collector;

import com.selnenia.collectionengine.devicemanagement.DeviceInfo;
import com.selnenia.lasso.logger.LassoLogger;
import com.trilead.ssh2.Session;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.net.telnet.TelnetClient;

/**
 * Collection engine for PowerConnect switches: runs the show commands on a
 * session the switch collector has already logged in (exec mode, paging off)
 * and writes the console transcript to the collection output file, which the
 * parser engine reads section by section.
 */
public class Collector {

	private static final String[] SHOW_COMMANDS = { "show system", "show system id", "show version",
			"show interfaces status" };

	/** Stack members: "show stack" on the 35xx family, "show switch" on the 62xx/70xx family. */
	private static final String[] STACK_COMMANDS = { "show stack", "show switch" };

	private static final Pattern PROMPT = Pattern.compile("(\\S+#)\\s*$");

	private static final long COMMAND_TIMEOUT = 180000L;

	private String debugLogFileName;
	private String collectOutFileName;
	private String collectLogFile;
	private DeviceInfo deviceInfo;
	private InputStream in;
	private OutputStream out;
	private PrintWriter debugLog;
	private PrintWriter collectLog;

	private static final LassoLogger log = new LassoLogger(Collector.class);

	public void setDebugLogFileName(String debugLogFileName) {
		this.debugLogFileName = debugLogFileName;
	}

	public void setCollectOutFileName(String collectOutFileName) {
		this.collectOutFileName = collectOutFileName;
	}

	public void setCollectLogFile(String collectLogFile) {
		this.collectLogFile = collectLogFile;
	}

	/**
	 * @param session the logged in trilead Session or commons-net TelnetClient
	 */
	public void setSession(DeviceInfo deviceInfo, Object session) {
		this.deviceInfo = deviceInfo;
		if (session instanceof Session) {
			in = ((Session) session).getStdout();
			out = ((Session) session).getStdin();
		} else {
			in = ((TelnetClient) session).getInputStream();
			out = ((TelnetClient) session).getOutputStream();
		}
	}

	/**
	 * Runs the show commands and writes their output.
	 * @return true when every command came back to the prompt
	 */
	public boolean startCollection() throws IOException {
		debugLog = new PrintWriter(new FileWriter(debugLogFileName, true), true);
		collectLog = new PrintWriter(new FileWriter(collectLogFile, true), true);
		FileWriter collectOut = new FileWriter(collectOutFileName);
		boolean status = true;
		try {
			List<String> commands = new ArrayList<String>();
			for (String cmd : SHOW_COMMANDS) {
				commands.add(cmd);
			}
			if (deviceInfo.getManagementStatus() == DeviceInfo.ManagementStatus.Stacked) {
				for (String cmd : STACK_COMMANDS) {
					commands.add(cmd);
				}
			}
			logLine("Collecting from " + deviceInfo.getHostname() + ", model " + deviceInfo.getModel() + ", "
					+ deviceInfo.getManagementStatus());

			while (in.available() > 0) {
				in.read(new byte[in.available()]);
			}
			Matcher prompt = PROMPT.matcher(runCommand("", PROMPT));
			if (!prompt.find()) {
				logLine("The switch prompt was not found, collection stopped.");
				return false;
			}
			collectOut.write(prompt.group(1));
			Pattern end = Pattern.compile(Pattern.quote(prompt.group(1)) + "\\s*$");
			for (String cmd : commands) {
				logLine("-Performing cmd - " + cmd);
				String output = runCommand(cmd, end);
				collectOut.write(output);
				collectOut.flush();
				debugLog.println(new Date() + " " + cmd + ": " + output.length() + " characters");
				if (!end.matcher(output).find()) {
					logLine("Command '" + cmd + "' timed out");
					status = false;
				}
			}
			logLine("-Collection complete.");
		} catch (InterruptedException e) {
			log.error("Collection interrupted: " + e.getMessage());
			status = false;
		} finally {
			collectOut.close();
			debugLog.close();
			collectLog.close();
		}
		return status;
	}

	/**
	 * Sends the command and reads until the output ends with the prompt or the
	 * timeout passes.
	 */
	private String runCommand(String cmd, Pattern end) throws IOException, InterruptedException {
		out.write((cmd + "\n").getBytes());
		out.flush();
		StringBuilder buf = new StringBuilder();
		byte[] bytes = new byte[4096];
		long deadline = System.currentTimeMillis() + COMMAND_TIMEOUT;
		while (System.currentTimeMillis() < deadline) {
			if (in.available() > 0) {
				int n = in.read(bytes);
				buf.append(new String(bytes, 0, n));
				if (end.matcher(buf).find()) {
					break;
				}
			} else {
				Thread.sleep(100);
			}
		}
		return buf.toString();
	}

	private void logLine(String line) {
		log.info(line);
		collectLog.println(line);
		debugLog.println(new Date() + " " + line);
	}
}
