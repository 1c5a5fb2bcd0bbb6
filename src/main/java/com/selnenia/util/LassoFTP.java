package com.selnenia.util;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.logger.LassoLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * 
 * Grabs list of files in ftp directory and grabs specific files only
 * 
 */
public class LassoFTP {

	private static final LassoLogger logger = new LassoLogger(LassoFTP.class);

	/** Whether passive mode was chosen, based on the firewall state */
	private static boolean setModeValue = false;

	private LassoFTP() {
		// Empty Constructor
	}

	/**
	 * This method is used to transfer file from the FTP and download the same from the server.
	 * 
	 * @param ftpURL 			String IP address of the FTP server.
	 * @param opPattern			String Pattern to search the file
	 * @param resultDirectory	String Directory to place the FTP file
	 * @param username			String FTP username
	 * @param password			String FTP password
	 * @param groupHost 		String Group host value
	 * @return boolean			Boolean status true for success and false for failure
	 * @throws DellIOException Throws DellIOException
	 */
	public static boolean GetFile(final String ftpURL, final String opPattern, final String resultDirectory,
			final String username, final String password, final String groupHost) throws DellIOException {

		FTPClient ftpClient = null;
		FileOutputStream fos = null;
		String[] names = null;
		String fileName = "";
		boolean matched = false;
		boolean status = true;

		try {
			ftpClient = getFTPClientHandle(ftpURL);
			boolean ftpStatus = loginFTP(username, password, ftpClient);
			if (!ftpStatus) {
				logger.error("Unable to login");
				return false;
			}
			// The mode is set after login but before listNames, because passive mode only affects
			// later data connections.
			setFTPMode(ftpClient);

			names = ftpClient.listNames();

			for (String name : names) {

				// This is a plain substring test, not a pattern, and every matching name is
				// downloaded.
				if (name.contains(opPattern)) {

					fileName = resultDirectory + File.separator + groupHost + "_" + ftpURL + "_" + new File(name).getName();
					fos = new FileOutputStream(fileName);
					matched = true;
					// The leading slash resolves the listed name from the server root.
					if (!ftpClient.retrieveFile("/" + name, fos)) {
						status = false;
					}
					fos.close();

				}
			}
		} catch (Exception e) {
			logger.error("Error occured in GetFile() method. " + e.getMessage(), e);
			throw new DellIOException (e.getMessage());
		} finally {
			try {
				if (ftpClient != null) {
					ftpClient.logout();
					ftpClient.disconnect();
				}
				if(fos!= null) {
				fos.close();
				}
			} catch (Exception e) {
				logger.error("Error occured while closing the resources. " + e.getMessage(), e);
			}
		}
		// Returns true only if at least one name matched and every matching retrieval succeeded.
		// Later files are still fetched after a failed one.
		return matched && status;
	}

	/**
	 * This method is used to set the FTP mode
	 * 
	 * @param ftpClient	FTPClient ftp Client handle
	 * @throws IOException Throws IOException
	 */
	private static void setFTPMode(final FTPClient ftpClient) throws IOException {

		// The static field is overwritten on every call. Passive mode is chosen only when the
		// domain firewall reports State ON; otherwise the client keeps its default mode.
		setModeValue = checkFirewallState();
		if (setModeValue) {
			ftpClient.enterLocalPassiveMode();
		}

	}

	/**
	 * This method is used to get the FTPClient handle
	 * 
	 * @param ftpURL	String IP address of the FTP server.
	 * @return			FTPClient FTP Client handle
	 * @throws SocketException Throws SocketException
	 * @throws IOException	Throws IOException
	 * @throws DellIOException Throws DellIOException
	 */
	public static FTPClient getFTPClientHandle(final String ftpURL) throws SocketException, IOException, DellIOException {

		// 21 is the standard FTP control port.
		return getFTPClientHandle(ftpURL, 21);

	}

	/**
	 * This method is used to identify the ftpclient handle along with the port number
	 * 
	 * @param ftpURL	String IP address of the FTP server
	 * @param port		int port number to be used
	 * @return			FTPClient FTP Client handle
	 * @throws SocketException Throws SocketException
	 * @throws IOException	Throws IOException
	 * @throws DellIOException Throws DellIOException
	 */
	public static FTPClient getFTPClientHandle(final String ftpURL, final int port) throws SocketException, IOException, DellIOException {

		FTPClient ftpClient = null;
		int reply = 0;
		
		try {
			ftpClient = new FTPClient();
			ftpClient.connect(ftpURL, port);

			reply = ftpClient.getReplyCode();
			// Only a 2xx greeting is accepted. Any other reply, or a connect error, returns null
			// instead of throwing.
			if (FTPReply.isPositiveCompletion(reply)) {
				return ftpClient;
			} else {
				logger.error("Error occured while checking the reply code. ");
				ftpClient = null;
				return null;
			}
		} catch (Exception ex) {
			logger.error("Error occured while connecting with FTPClient. " + ex.getMessage());
			ftpClient = null;
			return null;
		}

	}

	/**
	 * This method is used to perform login authentication
	 * 
	 * @param username		String authentication username
	 * @param password		String authenticaion password
	 * @param fClient		FTPClient FTP client handle
	 * @return boolean		Boolean boolean status of the method
	 */
	public static boolean loginFTP(final String username, final String password, final FTPClient fClient) {

		boolean ftpStatus = false;
		try {
			// A null username or password returns false without contacting the server.
			if (username != null && password != null) {
				ftpStatus = fClient.login(username, password);
			}
		} catch (IOException ex) {
			logger.error("Error occured while validating the credentials in loginFTP() method " + ex.getMessage());
		}
		return ftpStatus;
	}

	/**
	 * This method is used to transfer file from NAS(FTP) and download the same from the server.
	 * 
	 * @param ipAddress			InetAddress IP address
	 * @param port				int port number
	 * @param lcred				LassoCredential Credentials object
	 * @param resultDirectory	String Directory path where the result has be placed
	 * @param ftpConTimeOut		int connection time out.
	 * @param isVersion3		boolean variable to denote whether it is version 3 or not
	 * @return 	boolean			Boolean status true or false
	 * @throws DellIOException Throws DellIOException
	 */
	public static boolean getNASFTPFile(final InetAddress ipAddress, final int port,
			final LassoCredential lcred, final String resultDirectory, final int ftpConTimeOut, final boolean isVersion3) throws DellIOException {

		FTPClient ftpClient = null;
		FileOutputStream ftpOutStream = null;
		boolean status = false;

		try {

			ftpClient = new FTPClient();
			
			//Setting the time out value.
			ftpClient.setConnectTimeout(ftpConTimeOut);
			ftpClient.connect(ipAddress, port);
			boolean ftpStatus = loginFTP(lcred.getUserId(), lcred.getPassword(), ftpClient);

			if (!ftpStatus) {
				logger.error("Unable to login");
				status = false;
				return status;
			} else {

				setFTPMode(ftpClient);
				if (isVersion3) {
					ftpClient.changeWorkingDirectory("/diagnostics/archive/GeneralSystemDiagnostic/");

					String diagOutFile = "";
					String[] fileList = ftpClient.listNames();
					// The first name containing "Summary" in the server's listing order is used.
					// If none matches, status stays false.
					for (String fileName : fileList) {
						if (fileName.contains("Summary")) {
							diagOutFile = fileName;
							break;
						}
					}
					if (!diagOutFile.isEmpty()) {
						// resultDirectory acts as a prefix, not a folder: "/out/nas1" and
						// "Summary.txt" give "/out/nas1_Summary.txt".
						ftpOutStream = new FileOutputStream(resultDirectory + "_" + new File(diagOutFile).getName());
						if (ftpClient.retrieveFile(new File(diagOutFile).getName().toString(), ftpOutStream)) {
							status = true;
						}
					}

				} else {
					ftpClient.changeWorkingDirectory("/diagnostics/archive/");
					String[] ftpFlieNames = ftpClient.listNames();
					
					// Sorts in ascending lexicographic order. String.valueOf turns a null
					// left-hand entry into "null".
					Arrays.sort(ftpFlieNames, new Comparator<String>() {
						public int compare(String f1, String f2) {
							return String.valueOf(f1).compareTo(f2);
						}
					});
				
					String finalCollectFileName = null;
					String[] resultFile;

					// Take the first matching entry in sorted order
					for (int index=0;index<ftpFlieNames.length;index++) {
						if (ftpFlieNames[index].contains("GeneralSystemDiagnostic")){
							finalCollectFileName = ftpFlieNames[index];
							break;
						}
					}
					
					// With no match, finalCollectFileName is null, new File throws, and the caller
					// gets a DellIOException.
					ftpClient.changeWorkingDirectory(new File(finalCollectFileName).getName());
					resultFile = ftpClient.listNames();
					
					// Only the first entry of that subdirectory is downloaded. An empty listing
					// throws and ends as a DellIOException.
					ftpOutStream = new FileOutputStream(resultDirectory + "_" + new File(resultFile[0]).getName().toString());
					if (ftpClient.retrieveFile(new File(resultFile[0]).getName().toString(), ftpOutStream)) {
						status = true;
					}
				}
			}


		} catch (Exception e) {
			logger.error("Error occured in getNASFTPFile() method. " + e.getMessage(), e);
			throw new DellIOException (e.getMessage());
		} finally {
			try {
				if (ftpOutStream != null) {
					ftpOutStream.close();
				}

				if (ftpClient != null) {
					ftpClient.logout();
					ftpClient.disconnect();
				}

			} catch (Exception e) {
				logger.error("Error occured while closing the resources. " + e.getMessage(), e);
			}
		}

		return status;
	}

	/**
	 * This method is used to check the firewall state on the server
	 * 
	 * @return boolean	true if the state is ON or false otherwise
	 * @throws IOException Throws IOException
	 */
	public static boolean checkFirewallState() throws IOException {

		boolean setModeValue = false;

		Runtime runtime = Runtime.getRuntime();

		// netsh is a Windows command, and only the domain profile is checked. stdout is read to
		// the end before matching.
		Process proc = runtime.exec("netsh advfirewall show domain");

		InputStream inputstream = proc.getInputStream();

		InputStreamReader inputstreamreader = new InputStreamReader(inputstream);

		BufferedReader bufferedreader = new BufferedReader(inputstreamreader);

		String line;

		String ContentBuffer = "";

		logger.debug("Output of netsh advfirewall show domain command: ");
		while ((line = bufferedreader.readLine()) != null) {
			logger.debug(line);
			// Lines are joined without separators, so the pattern has to match within a single
			// line, e.g. "State    ON". The match is case-sensitive.
			ContentBuffer += line;
		}

		Pattern lassoPattern = Pattern.compile("State\\s+ON");

		Matcher matcher = lassoPattern.matcher(ContentBuffer);

		if (matcher.find()) {
			setModeValue = true;
		}

		return setModeValue;

	}

}
