/*
 * Declares logging by severity: fatal, error, warn, info and debug calls take a message, alone or
 * with a Throwable or extra arguments, while write takes the level as a LassoLogger.LOG_LEVEL
 * value.
 */
package com.selnenia.lasso.logger;

public interface ILogger {

	void fatal(final Object pMessage);

	void fatal(final Object pMessage,final Throwable pThrowable);

	void error(final Object pMessage);

	void error(final Object pMessage,final  Throwable pThrowable);

	/**
	 * Java prefers non-varargs overloads, so one Throwable argument reaches the Throwable form.
	 */
	void error(final Object pMessage,final Object... pObjects);

	void warn(final Object pMessage);

	void warn(final Object pMessage, final Throwable pThrowable);

	void info(final Object pMessage);

	void info(final Object pMessage, final Throwable pThrowable);

	void info(final Object pMessage, final Object... pObjects);

	void debug(final Object pMessage);

	void debug(final Object pMessage,final Throwable pThrowable);

	void debug(final Object pMessage, final Object... pObjects);
	
	void write(final LassoLogger.LOG_LEVEL pLogLevel, final Object pMessage);

	void write(final LassoLogger.LOG_LEVEL pLogLevel, final Object pMessage, final Object... pObjects);
}
