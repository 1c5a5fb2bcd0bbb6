/*
 * Sets up log4j once per process from a property file named Log4j.conf, resolved against the
 * working directory, and keeps a single shared instance. createInstance checks that this file can
 * be loaded, creates the given log file if it is missing, and then configures log4j from
 * Log4j.conf. Later, addAppender rebuilds the whole configuration so that the deviceLogs appender
 * writes to a new file, and supressWarnings turns all logging off.
 */
package com.selnenia.lasso.logger;

import com.selnenia.exception.DellIOException;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class LassoLogConfigurator {

	/* class variables */
	public static Logger log = null;
	private static String LOG4j_PROPERTY_FILE = "Log4j.conf";
	private static LassoLogConfigurator instance = null;

	/**
	 * Constructor
	 *
	 * @param pLogFileURL The URL to the log file
	 * @throws com.selnenia.exception.DellIOException
	 *          error
	 */
	private LassoLogConfigurator(final String pLogFileURL) throws DellIOException {
		initializeLog4jProperty(pLogFileURL);
	}

	/**
	 * @param pLogFileURL The URL to the log file
	 * @return LassoLogConfigurator The configurator instance
	 * @throws DellIOException Something weird happened
	 */
	public static LassoLogConfigurator createInstance(String pLogFileURL) throws DellIOException {
		// Only the first call configures log4j. Later calls return the existing instance and
		// ignore pLogFileURL.
		if (instance == null) {
			// This has to be set before the constructor runs, because initializeLog4jProperty
			// writes to log when it finishes.
			log = Logger.getLogger(LassoLogConfigurator.class.getName());
			instance = new LassoLogConfigurator(pLogFileURL);
		}
		return instance;

	}

	public static void supressWarnings() throws DellIOException {
		// This turns off output from every logger that inherits the root level. A later
		// addAppender call resets the configuration and undoes it.
		Logger.getRootLogger().setLevel(Level.OFF);
	}

	/**
	 * @return LassoLogConfigurator Configurator instance
	 * @throws com.selnenia.exception.DellIOException
	 */
	public static LassoLogConfigurator getInstance() throws DellIOException {
		// createInstance must run first. Until then this throws instead of returning null.
		if (instance == null) {
			throw new DellIOException("Logger instance has not been initialized yet.");
		}
		return instance;
	}

	/**
	 * @param pLogFileURL A URL to the log file
	 * @throws com.selnenia.exception.DellIOException
	 */
	private static void initializeLog4jProperty(String pLogFileURL) throws DellIOException {
		File f = new File(pLogFileURL);
		// If Log4j.conf is missing or cannot be read, this throws before any log file is created.
		testLoadLog4jProperty();
		try {
			if (!f.exists()) {
				f.createNewFile();
			}
		} catch(Exception ex) {
			throw new DellIOException(ex.getMessage());
		}
		
		PropertyConfigurator.configure(LOG4j_PROPERTY_FILE);
		log.debug("....Log4j Property file configured....");
	}

	/**
	 * @throws com.selnenia.exception.DellIOException
	 */
	private static void testLoadLog4jProperty() throws DellIOException {
		FileInputStream fs = null;
		Properties props  = null;
		
		try {
			props   = new Properties();
			fs      = new FileInputStream (new File(LOG4j_PROPERTY_FILE));
			props.load( fs ) ;
		} catch (Exception ex) {
			// Every load failure, including a malformed file, gets this same message, and the
			// original exception is not attached.
			throw new DellIOException("Log4j Configuration File doesnot exist.");
		} finally {
			if ( fs!= null ) {
				try { fs.close(); } catch (Exception ex) {}
			}
		}
	}


	public static void addAppender(String pLogFile) throws DellIOException {
		try {
			File f = new File(pLogFile);
			Properties props = new Properties();
			FileInputStream fs = new FileInputStream(new File(LOG4j_PROPERTY_FILE));
			try { props.load(fs); } finally { fs.close(); }
			if (!f.exists()) {
				f.createNewFile();
			}
			props.setProperty("log4j.appender.deviceLogs.File", pLogFile);
			// The reset clears all runtime changes, so only the settings in Log4j.conf plus the
			// new deviceLogs file apply afterwards.
			LogManager.resetConfiguration();
			PropertyConfigurator.configure(props);
		} catch(Exception ex) {
			throw new DellIOException("Can not switch appenders");
		}
	}

}
