package com.selnenia.lasso.collector;

import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.LassoMatchUtility;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.SCPClient;
import com.trilead.ssh2.Session;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;

public class UnixFamilyHostCollector extends BaseCollector {
	private String rootPassword;
	private Connection conn = null;
	private Session sess = null;
	PrintStream stdin = null;
    private static final LassoLogger log = new LassoLogger(UnixFamilyHostCollector.class);

  
	private void logCopyToRemoteHostFailed(String emcExe, String errMsg) {
		writeErrorOutput("207 : Copying " + emcExe
				+ " to the remote host " + hostname + " failed \n");
		log.error("207 : Copying " + emcExe + " to the remote host"
				+ hostname + " failed: "
				+ errMsg);
	}


	private void CollectVMSupportLogs(Connection conn, long timeout, boolean isSudo, boolean isNormalUser) {

		Session sess = null;
		boolean read = false;

		PrintStream stdin = null;
		ArrayList<String> pattern = new ArrayList<String>();
		ArrayList<String> matches = new ArrayList<String>();

		SCPClient scpClient = new SCPClient(conn);

		StringBuffer buf = new StringBuffer();

		String fileNameMatchRegex = "";
		String remoteFilePath = "";
		String vmsupportCmd = "vm-support\n";

		try {

			sess = conn.openSession();
			sess.requestPTY("dumb");
			sess.startShell();

			stdin = new PrintStream(sess.getStdin());

			writeOutput("Executing vm-support to gather vm support logs.");

			if (isSudo) {
				vmsupportCmd = "sudo " + vmsupportCmd;
			}

			if (isNormalUser) {

				// su root and enter the root's password
				String suRoot = "su root" + "\n";
				stdin.print(suRoot);

				pattern.add("password:");
				pattern.add("Password:");

				read = readUntil(sess.getStdout(), buf, pattern, matches, timeout, null);
				pattern.clear();
				matches.clear();
				if (read) {
					String pwd = this.rootPassword + "\n";
					stdin.print(pwd);
					pattern.clear();
					matches.clear();
				}
			}

			stdin.print(vmsupportCmd);

			pattern.add("To see the files collected");
			if (isSudo) {
				read = this.readOutputWithPassword(sess, buf, pattern, matches, timeout);
			} else {
				read = this.readUntil(sess.getStdout(), buf, pattern, matches, timeout, null);
			}

			if (!read) {
				// A timeout has occurred.
				writeErrorOutput("VM support logs collection timed out." + NEWLINE);
			} else {

				// To see the files collected, run: tar -tzf <path of the collected .tgz file>

				LassoMatchUtility matchUtil = new LassoMatchUtility();

				fileNameMatchRegex = "To\\ssee\\sthe\\sfiles\\scollected,\\srun:\\star\\s-tzf\\s(.*)";

				remoteFilePath = matchUtil.getMatch(buf.toString(), fileNameMatchRegex, 1);

				if (remoteFilePath.isEmpty()) {
					writeErrorOutput("204 : Could not locate the vm support logs collection file." + NEWLINE);
					log.error("204 : Could not locate the vm support logs collection file." + NEWLINE);
					this.devResult.setReturnCode(204);
				} else {
					remoteFilePath = remoteFilePath.replaceAll("(^')|('$)", "");
					// copy the file.
					writeOutput("Copying the Collection File " + remoteFilePath + " to " + this.devResult.getResultDir());
					scpClient.get(remoteFilePath, this.devResult.getResultDir());
					String[] filePart = remoteFilePath.split("/");

					String fileName = "";

					if (filePart.length > 0) {
						fileName = filePart[filePart.length - 1];
					}

					File supportLogsFile = new File(this.devResult.getResultDir() + "\\" + fileName);

					if (supportLogsFile.exists()) {
						File dstFile = new File(this.devResult.getResultDir() + "\\" + "vm_support_logs_" + fileName);
						supportLogsFile.renameTo(dstFile);
					} else {
						writeErrorOutput("Could not locate the vm support logs collection file." + NEWLINE);
					}
				}
			}
		} catch (Exception e) {
			writeErrorOutput("204 : vm support logs collection - " + e.getMessage());
			log.error("204 : vm support logs collection - " + e.getMessage());
			writeOutput("An error occurred while trying to collect vm support logs.");
			this.devResult.setReturnCode(204);
			return;
		} finally {
			if (stdin!=null)
			{
				stdin.close();
			}
			
			if(sess!=null)
			{
				sess.close();
			}
		}

	}

	/**
	 * This function reads the command output stream reader blocks till it reaches specified patterns and then sends the
	 * root password (or the collector password when no root password is set) when it finds password pattern and then
	 * reads till it reaches specified pattern
	 */
	private boolean readOutputWithPassword(Session sess, StringBuffer buf, ArrayList<String> pattern, ArrayList<String> matches, long timeout)
			throws IOException {
		boolean read = false;
		PrintStream stdin = null;
		ArrayList<String> pwdPatterns = new ArrayList<String>();

		pwdPatterns.add("password");
		pwdPatterns.add("Password");

		stdin = new PrintStream(sess.getStdin());

		pattern.addAll(pwdPatterns);

		read = this.readUntil(sess.getStdout(), buf, pattern, matches, timeout);
		boolean pwdSent = false;

		if (read) {
			for (Object match : matches) {
				if (pwdPatterns.contains(match.toString())) {
					pwdSent = true;
					break;
				}
			}
		}

		if (pwdSent) {
			// Send the password and then read till the pattern is found.
			pattern.removeAll(pwdPatterns);

			if ((this.rootPassword != null) && (this.rootPassword.length() > 0)) {
				stdin.println(this.rootPassword);
			} else {
				stdin.println(this.password);
			}
			read = this.readUntil(sess.getStdout(), buf, pattern, matches, timeout);
		}

		return read;
	}
	
	@Override
	public void cleanUpCollection() {
		this.writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");
		if(sess!=null)
		{
			sess.close();
		}
		CollectionSessionManager.getInstance().purgeHostFromSession(hostname, ldevice.getSubType());
		
		if(stdin!=null)
		{
			stdin.close();
		}
		if (conn!=null)
		{
			conn.close();
		}
		this.closeDefaultLoggerHandler();
	}
}
