/*
 * Keeps one static log file for a parser run: initiateLogger opens it for appending, log adds
 * lines with a date prefix, and closeLogger closes it; log drops messages while no file is open.
 */
package com.selnenia.parserengine.util;

import com.selnenia.lasso.logger.LassoLogger;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * Log of one parser engine run, written next to the parsed collection.
 */
public class ParserLogger {

	private static PrintWriter writer;

	private static final LassoLogger log = new LassoLogger(ParserLogger.class);

	public static synchronized void initiateLogger(String fileName) {
		// Closing first stops a second initiation from leaking the earlier writer; if the open
		// then fails, writer stays null.
		closeLogger();
		try {
			writer = new PrintWriter(new FileWriter(fileName, true), true);
		} catch (IOException e) {
			log.error("Unable to open the parser log " + fileName + ": " + e.getMessage());
		}
	}

	public static synchronized void log(String message) {
		if (writer != null) {
			writer.println(new Date() + " " + message);
		}
	}

	public static synchronized void closeLogger() {
		if (writer != null) {
			writer.close();
			writer = null;
		}
	}
}
