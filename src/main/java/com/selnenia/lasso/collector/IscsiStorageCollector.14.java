package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.LassoMatchUtility;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.Session;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;
import org.apache.commons.net.telnet.TelnetClient;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;
import org.snmp4j.util.PDUFactory;
import org.snmp4j.util.TableEvent;
import org.snmp4j.util.TableUtils;

/**
 * Collects data from iSCSI storage arrays over SNMP, SSH and Telnet.
 */
public class IscsiStorageCollector extends BaseCollector implements PDUFactory {

	private Logger colAdvLogger;

	private Logger colPingTestLogger;
	private CommunityTarget comtarget;
	private PDU request;
	private Snmp snmp;
	private TableUtils tableUtils;
	private TableEvent event;
	private Map[] arrayOfHM = new HashMap[40];
	private String respStr;
	private String oidValueStr;
	private Session sshSess = null; // used for advanced collection
	private PrintStream sshIn = null; // used for advanced collection
	private Connection sshConn = null; // used for advanced collection
	private boolean usingSsh = true;
	private String promptLoggedin;
	private String invalidCmdMesg;
	private TelnetClient tc;
	private InputStream in;
	private PrintWriter outPw;
	private ArrayList<String> networkInterfaces = new ArrayList<String>();
	LassoMatchUtility matchUtil = new LassoMatchUtility();

	private static final LassoLogger log = new LassoLogger(
			IscsiStorageCollector.class);

	private void determineApplianceConfigurationSettings(
			String applianceIndex) throws IOException {
		printToApplianceFile(
				"----------------------Default Configuration Information----------------------",
				null);
		tableUtils = new TableUtils(snmp, this);
		@SuppressWarnings("rawtypes")
		List tableList = null;
		OID[] oidArray = new OID[1];
		oidArray[0] = new OID(props.getProperty("ApplianceConfigurationTable.oid"));

		tableList = tableUtils.getTable(comtarget, oidArray, null, null);
		if (tableList.isEmpty() == true) {
			printToApplianceFile("Settings Available: ", "No");
		} else {
			printToApplianceFile("Settings Available: ", "Yes");
			Iterator tlstItr = tableList.iterator();

			while (tlstItr.hasNext()) {
				this.event = (TableEvent) tlstItr.next();
				int subIdx = this.event.getIndex().get(1);// Default
															// Configurations
															// Options
															// (1,2,3,4.........)//
															// Just
															// integer

				int subApplianceIdx = this.event.getIndex().get(2);
				String subApplianceStringIdx = Integer
						.toString(subApplianceIdx);

				if (!(subApplianceStringIdx.equals(applianceIndex))) {
					continue;
				}

				request = createPDU(comtarget);
				for (int i = 0; i < this.event.getColumns().length; i++) {
					request.add(event.getColumns()[i]);
				}

				snmp.get(request, comtarget);

				if (request.getVariableBindings().lastElement() != null)
					respStr = (request.getVariableBindings().lastElement())
							.toString().trim();

				if (respStr != null) {
					if (respStr.contains("=")) {
						int len = respStr.indexOf("=");
						oidValueStr = respStr.substring(len + 1,
								respStr.length());
						if (oidValueStr != null && !(oidValueStr.equals(""))
								&& !oidValueStr.equalsIgnoreCase("null")) {

							if (subIdx == 1) {
								printToApplianceFile(
										"Config used space alert: ",
										oidValueStr + "%");
							} else if (subIdx == 2) {
								printToApplianceFile("Config snap space alert: ",
										oidValueStr + "%");
							} else if (subIdx == 3) {
								printToApplianceFile("Config snap hard quota: ",
										oidValueStr + "%");
							}  else if (subIdx == 6) {
								String tempString = oidValueStr.trim();
								if (tempString.equals("1")) {
									tempString = "mixed";
								} else if (tempString.equals("2")) {
									tempString = "ntfs";
								} else if (tempString.equals("3")) {
									tempString = "unix";
								}
								printToApplianceFile("Container File Security: ",
										tempString);
							} else if (subIdx == 11) {
								String tempString = oidValueStr.trim();
								tempString = props.getProperty("booleanVaule." + tempString);
								printToApplianceFile("Default CIFS Allow Guest Access: ", tempString);
							} else if (subIdx == 14) {
								String tempString = oidValueStr.trim();
								if (tempString.equals("1")) {
									tempString = "read-write";
								} else if (tempString.equals("2")) {
									tempString = "read-only";
								}
								printToApplianceFile("NFS Export Read Write: ",
										tempString);
							} else if (subIdx == 15) {
								String tempString = oidValueStr.trim();
								if (tempString.equals("1")) {
									tempString = "all-except-root";
								} else if (tempString.equals("2")) {
									tempString = "none";
								} else if (tempString.equals("3")) {
									tempString = "all";
								}
								printToApplianceFile("NFS Export Trusted Users: ",
										tempString);
							}
						}
					}
				}
			}
		}
	}

	private void determineNodeIPSettings(String applianceIndex,
			String nodeIndex) throws IOException {
		printToApplianceFile(
				"----------------------IP Address Information----------------------",
				null);
		tableUtils = new TableUtils(snmp, this);
		@SuppressWarnings("rawtypes")
		List tableList = null;
		OID[] oidArray = new OID[1];
		oidArray[0] = new OID(props.getProperty("ApplianceNodeIPTable.oid"));
		tableList = tableUtils.getTable(comtarget, oidArray, null, null);
		Iterator tlstItr = tableList.iterator();
		int networkId = 0;
		int arryOfHMSize = Integer.parseInt(props.getProperty("ApplianceNetworksCount.oid"));
		for (int i = 0; i < arryOfHMSize; i++) {
			arrayOfHM[i] = new HashMap(30);
		}

		while (tlstItr.hasNext()) {
			this.event = (TableEvent) tlstItr.next();
			int subIdx = this.event.getIndex().get(1);// 1,2,3(Status)
			// Info
			int subApplianceIdx = this.event.getIndex().get(2);// Appliance
																// Idx
																// (1,2,3,4.........)//
																// Just
																// integer
			String subApplianceStringIdx = Integer
					.toString(subApplianceIdx);
			int networkType = this.event.getIndex().get(3);
			networkId = this.event.getIndex().get(4);

			int nodeIdx = this.event.getIndex().get(5);
			String nodeStringIndex = Integer.toString(nodeIdx);
			if (subApplianceStringIdx.equals(applianceIndex) == false) {
				continue;
			}
			if (nodeStringIndex.equals(nodeIndex) == false) {
				continue;
			}

			request = createPDU(comtarget);

			for (int i = 0; i < this.event.getColumns().length; i++) {
				request.add(event.getColumns()[i]);
			}

			snmp.get(request, comtarget);

			if (request.getVariableBindings().lastElement() != null)
				respStr = (request.getVariableBindings().lastElement())
						.toString().trim();

			if (respStr != null) {
				if (respStr.contains("=")) {
					int len = respStr.indexOf("=");
					oidValueStr = respStr.substring(len + 1, respStr.length());
					if (oidValueStr == null || oidValueStr.equals("")
							|| oidValueStr.equalsIgnoreCase("null")) {

						continue;
					}
					if (subIdx == 1) {

						String tempString = oidValueStr.trim();
						tempString = props.getProperty("ApplianceRowStatus."
								+ tempString);
						oidValueStr = tempString;
						// the index holds the address length at position 7,
						// followed by the address parts
						int[] idxArr = this.event.getIndex().getValue();
						int count = idxArr[7];
						int startfrom = 8;
						String IP = "";
						for (int i = 0; i < count; i++) {
							if (i == 0) {
								IP = Integer.toString(idxArr[startfrom + i]);
							} else {
								IP = IP + "."
										+ Integer.toString(idxArr[startfrom + i]);
							}
						}
						String networkStringType = props.getProperty("ApplianceNetworkType."
								+ networkType);

						printToApplianceFile(networkStringType + " "
								+ networkId + " IPAddress " + IP + " Status: "
								+ tempString, null);
					}
				}
			}
		}
	}


	private String doNullCheckAndgetString(Object obj) {
		if (null != obj) {
			return (String) obj;
		} else {
			return "";
		}
	}

	private String formID(String networkType, String networkStringId, int index) {

		return (networkType + "." + networkStringId + "." + Integer
				.toString(index));
	}

	String getIPAddress(String addressType, String input) {
		if (addressType.trim().equals("1")) {
			return parseIP(input.trim(), 4);
		}
		if (addressType.trim().equals("2")) {
			return parseIP(input.trim(), 16);
		} else {
			return "";
		}
	}

	private int converToInt(String intString) throws DellIOException {
		if (intString != null && !(intString.trim().equalsIgnoreCase("Null")))
			return Integer.parseInt(intString.trim());
		else
			return 0;
	}

	private void printToApplianceFile(String LHS, String RHS) {
		if (RHS != null && !(RHS.trim().equalsIgnoreCase("Null"))) {
			writeColApplianceOutput(LHS + RHS);
		} else {
			writeColApplianceOutput(LHS);
		}
	}

	public boolean doAdvancedCollection(String IP) throws DellIOException {

		/*
		 * The command and the timeout come from the props file, keyed by the
		 * lowercased device sub type, not from the arguments of this method.
		 * The timeout is in milliseconds.
		 */

		String arrayType = ldevice.getSubType().toLowerCase();

		writeOutput("****************************************");
		writeOutput("Starting Advanced Collection for " + IP);


		String mainCmd = props.getProperty(arrayType + ".main.cmd");
		String val = props.getProperty(arrayType + ".timeout"); // default 180,000 milliseconds (3
									// minutes)
		long timeout = 180000;
		if ("".equals(val) == false && val != null) {
			timeout = Long.parseLong(val);
		}

		try {

			boolean status = false;

			// use ssh first
			log.info("- Using ssh for collection ...");
			status = logonUsingSsh(IP);

			if (cancelled) {
				return true;
			}

			// if ssh failed then try telnet
			if (!status) {
				log.info("- ssh failed. Switching to telnet..");
				log.info("- Using telnet for collection ...");
				status = logonUsingTelnet(IP);
			}

			if (cancelled) {
				return true;
			}

			// if both failed then report and return false
			if (!status) {
				setReturnCodeAndWriteErrorOutputAndLogInfo(199);
				return false;
			}


			ArrayList<String> patterns = new ArrayList<String>();
			ArrayList<String> matches = new ArrayList<String>();
			ArrayList<String> excludePatterns = new ArrayList<String>();

			if (usingSsh) {

				sshSess = sshConn.openSession();
				sshSess.requestPTY("dumb");
				sshSess.startShell();
				sshIn = new PrintStream(sshSess.getStdin());

				if (mainCmd != null && ("".equals(mainCmd) == false)) {

					// wait for prompt
					patterns.clear();
					patterns.add(promptLoggedin);
					excludePatterns.clear();
					excludePatterns.add(promptLoggedin);
					matches.clear();

					writeOutput("-Performing " + mainCmd + " ...");
					sshIn.print(mainCmd+ "\n");
					sshIn.print("\r\n");

					status = readUntil(sshSess.getStdout(),sshSess.getStdin(), null,
										patterns, excludePatterns, matches,
										timeout, colAdvLogger);
					if (!status) {
						// returns 417 and writes out an error message to the
						// device output
						devResult.setReturnCode(417); // general collection
						// timeout
						writeOutput("417: EqualLogic Array Collection timed out! Command is '"
								+ mainCmd
								+ "'. "
								+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
						return false;
					}
					if (matches.size() > 0) {
						if (matches.get(0).equals(promptLoggedin)) {
							writeOutput("-Command " + mainCmd + " completed.");
							return true;
						} else if (matches.get(0).equals(invalidCmdMesg)) {
							writeWarningOutput("Command " + mainCmd
											+ " failed.");
							return false;
						}
					}


					sshIn.print("logout\n");

					try {
						Thread.sleep(5000);
					} catch (InterruptedException ie) {
					}

					return true;
				}

				return true;

			} else {

				if (mainCmd == null || ("".equals(mainCmd) == true)) {
					return true;
				}

				patterns.add(promptLoggedin);

				writeOutput("-Performing " + mainCmd + " ...");
				outPw.println(mainCmd);
				outPw.flush();

				matches.clear();
				status = readUntil(in, patterns, matches, timeout, colAdvLogger);
				if (!status) {
					// returns 417 and writes out an error message to the device
					// output
					devResult.setReturnCode(417); // general collection timeout
					writeOutput("417: EqualLogic Array Collection timed out! Command is '"
									+ mainCmd
									+ "'. "
									+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
					return false;
				}
				if (matches.size() > 0) {
					if (matches.get(0).equals(promptLoggedin)) {
						writeOutput("-Command " + mainCmd + " completed.");
						return true;
					} else if (matches.get(0).equals(invalidCmdMesg)) {
						writeWarningOutput("Command " + mainCmd + " failed.");
						return false;
					}
				}

				outPw.println("logout");
				outPw.flush();
				try {
					Thread.sleep(5000);
				} catch (InterruptedException ie) {
				}

				return true;
			}

		} catch (Exception ex) {
			writeErrorOutput("Exception thrown during array collection "
					+ ex.getMessage());

			return false;
		} finally {
			if (tc != null && tc.isConnected()) {
				try {
					tc.disconnect();
				} catch (Exception ex) {
				}
			}

			if (sshIn != null) {
				try {
					sshIn.close();
				} catch (Exception ex) {
				}
			}

			if (sshSess != null) {
				try {
					sshSess.close();
				} catch (Exception ex) {
				}
			}

			if (sshConn != null) {
				try {
					sshConn.close();
				} catch (Exception ex) {
				}
			}
		}
	}

	public boolean getTelnet(String IPAddress) {
		boolean status = false;
		try {
			log.info("- ssh failed. Switching to telnet..");
			log.info("- Using telnet for collection ...");
			status = logonUsingTelnet(IPAddress);
			return status;
		} catch (Exception exTelnet) {
			writeErrorOutput(exTelnet.getMessage());
			return status;
		}
	}

	public Session getSSHSession(String IPAddress) {
		Session SSHsess = null;
		try {
			logonUsingSsh(IPAddress);

			SSHsess = sshConn.openSession();
			SSHsess.requestPTY("dumb");

			SSHsess.startShell();

			return SSHsess;
		} catch (IOException ioEx) {
			writeErrorOutput(ioEx.getMessage());
			return SSHsess;
		}

	}

	public String getPingResult(String pingResult) {
		String result = matchUtil.getMatch(pingResult, "\\d+\\s+packets\\s+transmitted,\\s+\\d+\\s+packets\\s+received,\\s+(.*)\\spacket\\s+loss", 1); //$NON-NLS-1$
		if (result.equals("0.0%")) {
			return "passed";
		}
		return "failed";
	}

	public boolean doInterArrayPingTest(String iSCSIHostName)
			throws DellIOException {
		Session pingSession = null;
		PrintStream sshPingInput = null;

		try {

			boolean found = false;
			ArrayList<String> pingTestPattern = new ArrayList<String>();
			ArrayList<String> pingTestMatches = new ArrayList<String>();
			StringBuffer buffer = new StringBuffer();

			String arrayType = ldevice.getSubType().toLowerCase();
			long defaultTimeOut = 60000;
			if (props.getProperty(arrayType + ".pingtest.timeout") != null)
				defaultTimeOut = Long.parseLong(props.getProperty(arrayType + ".pingtest.timeout"));

			String colPingTestFile = getLogFilePath()
					+ "InterArrayPingTest.txt";

			// create the logger for the inter-array ping test
			colPingTestLogger = getLogger("EqualLogicArrayCollectorLogger"
					+ hostname, colPingTestFile);

			Handler[] handlers = colPingTestLogger.getHandlers();

			if (null == handlers || (handlers.length == 0)) {
				FileHandler handler = new FileHandler(colPingTestFile);
				handler.setFormatter(new CollectorLogFormatter());
				colPingTestLogger.addHandler(handler);
			}

			if (getSSHSession(iSCSIHostName) != null) {
				writeOutput("Received the session object to the array");

				pingSession = getSSHSession(iSCSIHostName);

				sshPingInput = new PrintStream(pingSession.getStdin());

				if (props.getProperty(arrayType + ".member.grouplead.cmd") != null) {
					writeOutput("Executing the command "
							+ props.getProperty(arrayType + ".member.grouplead.cmd"));

					try {
						Thread.sleep(2000);
					} catch (InterruptedException interException) {
						writeErrorOutput(interException.getMessage());

					}

					sshPingInput.println(props.getProperty(arrayType + ".member.grouplead.cmd"));
				}

				pingTestPattern.add("Technical Support");

				found = readUntil(pingSession.getStdout(), buffer,
						pingTestPattern, pingTestMatches, defaultTimeOut,
						null);

				if (found) {

					writeOutput("Found the pattern Technical Support");

					LoopInterArrayPorts(networkInterfaces, buffer,
							pingTestPattern, pingTestMatches, defaultTimeOut,
							sshPingInput, null,
							pingSession.getStdout());

					return true;

				} else {

					writeOutput("Execution of the command"
							+ "Technical Support" + "failed ");
					return false;
				}

			} else {

				if (getTelnet(iSCSIHostName)) {

					writeOutput("Using Telnet for Inter Array Ping Test");

					if (props.getProperty(arrayType + ".member.grouplead.cmd") != null) {
						writeOutput("Executing the command "
								+ props.getProperty(arrayType + ".member.grouplead.cmd"));

						pingTestPattern.add("Technical Support");

						writeOutput("-Performing "
								+ props.getProperty(arrayType + ".member.grouplead.cmd") + " ...");
						outPw.println(props.getProperty(arrayType + ".member.grouplead.cmd"));
						outPw.flush();

						pingTestMatches.clear();

					}

					found = readUntil(in, buffer, pingTestPattern,
							pingTestMatches, defaultTimeOut, null);

					if (found) {
						writeOutput("Found the pattern Technical Support");
						LoopInterArrayPorts(networkInterfaces, buffer,
								pingTestPattern, pingTestMatches,
								defaultTimeOut, null, outPw, in);
						outPw.println("logout");
						outPw.flush();
						return true;
					} else {
						writeOutput("Execution of the command"
								+ "Technical Support" + "failed ");
						return false;
					}

				} else
					return true;
			}

		} catch (Exception ex) {
			writeErrorOutput(ex.getMessage());
			return false;
		} finally {
			if (null != tc && tc.isConnected()) {
				try {
					tc.disconnect();
				} catch (Exception ex) {
				}
			}

			if (null != pingSession) {
				pingSession.close();
			}

			if (null != sshPingInput) {
				sshPingInput.close();
			}
			if (null != colPingTestLogger) {
				closeLogHandler(colPingTestLogger);
			}

		}

	}

}
