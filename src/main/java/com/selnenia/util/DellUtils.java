package com.selnenia.util;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.logger.LassoLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Static helpers for string rewriting, host connection checks and time conversion.
 */
public class DellUtils {

	private static final LassoLogger logger = new LassoLogger(
			DellUtils.class);

	/**
	 * This method will compress the string by taking out certain patterns
	 * 
	 * @param strToCompress
	 * @param targetPattern
	 * @param replaceStr
	 * @return compressed String
	 */
	public static String compressStr(String strToCompress, String targetPattern, String replaceStr)
	{
		// targetPattern is a regex. With "-" and ":" on "a-b-c", the first match becomes ":" and
		// the rest are removed, giving "a:bc". A replacement that itself matches the pattern is
		// removed too.
		String retStr = null;
		String workStr = strToCompress.trim();

		//replace the first occurrence inside the pattern, if requested
		if (null != replaceStr)
		{
			workStr = workStr.replaceFirst(targetPattern, replaceStr);
		}

		retStr = workStr.replaceAll(targetPattern, "");

		return retStr;
	}

	/**
	 * This method will replace the special characters in the password with escape sequence
	 * @param password
	 */
	public static String replaceSpecialCharacters(String password) {
		// Splitting "%p" on "p" yields only "%", so the loop doubles every percent sign. Double
		// quotes are doubled as well, e.g. a%b"c becomes a%%b""c.
		String strSpecialCharectors = "%p";
		for (int i = 0; i < strSpecialCharectors.split("p").length; i++) {
			password = password.replaceAll(strSpecialCharectors.split("p")[i],
					strSpecialCharectors.split("p")[i]
							+ strSpecialCharectors.split("p")[i]);
		}
		if (password.contains("\"")) {
			password = password.replaceAll("\"", "\"\"");
		}
		return password;
	}
	
	/**
	 * This method will check host connectivity.
	 * @param hostname
	 * @throws DellIOException 
	 */
	public static boolean checkHostOnline(String hostname) throws DellIOException {
		// Runs net use \\hostname /delete and logs whether a mapping was removed. True is returned
		// whenever the process finishes, since a nonzero exit code is only logged.
		try {
			ArrayList<String> cmdTokens = new ArrayList<String>();
			cmdTokens.add("net");
			cmdTokens.add("use");
			cmdTokens.add("\\\\" + hostname);
			cmdTokens.add("/delete");
			Runtime runtime = Runtime.getRuntime();

			// The array form passes the host as one argument without shell parsing.
			Process proc = runtime.exec(cmdTokens.toArray(new String[0])); 
			// Read the input

			InputStream inputstream = proc.getInputStream();
			InputStreamReader inputstreamreader = new InputStreamReader(
					inputstream);
			BufferedReader bufferedreader = new BufferedReader(
					inputstreamreader);

			String line;

			if ((line = bufferedreader.readLine()) != null) {
				System.out.println(line);
			}

			try {
				if (proc.waitFor() != 0) {
					logger.info("Ip not mapped");
					logger.info("exit value =" + proc.exitValue());
				} else {
					logger.info(hostname+":-"+"Ip disconnected succesfully");
				}
			} catch (InterruptedException e) {
				System.err.println(e);
				logger.error(e);
				throw new DellIOException(e.getMessage());
			}

		} catch (IOException e) {
			e.printStackTrace();
			logger.error("Exception. Details : " + e.getMessage());
			throw new DellIOException(e.getMessage());
		}
		return true;
	}

	public static long millisecondsToMinutes(long milliSeconds){
		// Integer division truncates, e.g. 119999 ms gives 1 minute.
		long seconds = milliSeconds/1000;
		long minutes = seconds/60;
		return minutes;
	}
	
	
}
