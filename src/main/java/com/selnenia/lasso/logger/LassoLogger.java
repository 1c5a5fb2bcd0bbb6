/*
 * Wraps one log4j Logger per class and routes every call through Logger.log with this class's name
 * as the wrapper, so log4j reports the caller's location rather than this class. Single-message
 * calls pass the object straight through; calls with extra arguments first check that the level is
 * enabled, then fill placeholders through format.
 */
package com.selnenia.lasso.logger;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Lasso's logger: writes through log4j 1.2, as configured by
 * LassoLogConfigurator from Log4j.conf.
 */
public class LassoLogger implements ILogger {

	public enum LOG_LEVEL {
		FATAL(Level.FATAL), ERROR(Level.ERROR), WARN(Level.WARN), INFO(Level.INFO), DEBUG(Level.DEBUG);

		private final Level level;

		LOG_LEVEL(final Level pLevel) {
			level = pLevel;
		}
	}

	private static final String FQCN = LassoLogger.class.getName();
	private final Logger logger;

	/**
	 * @param pClass The class whose messages this logger writes
	 */
	public LassoLogger(final Class<?> pClass) {
		logger = Logger.getLogger(pClass);
	}

	/**
	 * @return String The current time, as it stands in front of a log line
	 */
	public String getTimestamp() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss,SSS").format(new Date());
	}

	public void fatal(final Object pMessage) {
		write(LOG_LEVEL.FATAL, pMessage);
	}

	public void fatal(final Object pMessage, final Throwable pThrowable) {
		logger.log(FQCN, Level.FATAL, pMessage, pThrowable);
	}

	public void error(final Object pMessage) {
		write(LOG_LEVEL.ERROR, pMessage);
	}

	public void error(final Object pMessage, final Throwable pThrowable) {
		logger.log(FQCN, Level.ERROR, pMessage, pThrowable);
	}

	/**
	 * A lone Throwable second argument picks error(Object, Throwable) as the more specific
	 * overload, so it is not formatted in.
	 */
	public void error(final Object pMessage, final Object... pObjects) {
		write(LOG_LEVEL.ERROR, pMessage, pObjects);
	}

	public void warn(final Object pMessage) {
		write(LOG_LEVEL.WARN, pMessage);
	}

	public void warn(final Object pMessage, final Throwable pThrowable) {
		logger.log(FQCN, Level.WARN, pMessage, pThrowable);
	}

	public void info(final Object pMessage) {
		write(LOG_LEVEL.INFO, pMessage);
	}

	public void info(final Object pMessage, final Throwable pThrowable) {
		logger.log(FQCN, Level.INFO, pMessage, pThrowable);
	}

	public void info(final Object pMessage, final Object... pObjects) {
		write(LOG_LEVEL.INFO, pMessage, pObjects);
	}

	public void debug(final Object pMessage) {
		write(LOG_LEVEL.DEBUG, pMessage);
	}

	public void debug(final Object pMessage, final Throwable pThrowable) {
		logger.log(FQCN, Level.DEBUG, pMessage, pThrowable);
	}

	public void debug(final Object pMessage, final Object... pObjects) {
		write(LOG_LEVEL.DEBUG, pMessage, pObjects);
	}

	public void write(final LOG_LEVEL pLogLevel, final Object pMessage) {
		// No placeholder filling here; a message containing {0} is logged as written.
		logger.log(FQCN, pLogLevel.level, pMessage, null);
	}

	public void write(final LOG_LEVEL pLogLevel, final Object pMessage, final Object... pObjects) {
		// Returning early avoids building the formatted string for a level that would be dropped.
		if (!logger.isEnabledFor(pLogLevel.level)) {
			return;
		}
		logger.log(FQCN, pLogLevel.level, format(String.valueOf(pMessage), pObjects), null);
	}

	/**
	 * Fills the arguments into the message's {0}-style and %s placeholders.
	 */
	static String format(final String pMessage, final Object... pObjects) {
		// Without arguments the message is returned unchanged, placeholders and all.
		if (pObjects == null || pObjects.length == 0) {
			return pMessage;
		}
		String message = pMessage;
		for (int i = 0; i < pObjects.length; i++) {
			// Example: format("{0} of %s", "a") replaces {0} to give "a of %s", and the step below
			// then gives "a of a".
			message = message.replace("{" + i + "}", String.valueOf(pObjects[i]));
		}
		if (message.contains("%s")) {
			try {
				// String.format receives all arguments again; one whose conversion fails, for
				// instance on a stray % sign, leaves the message as the {n} replacement left it.
				message = String.format(message, pObjects);
			} catch (Exception e) {
				// leave the message as it is
			}
		}
		return message;
	}
}
