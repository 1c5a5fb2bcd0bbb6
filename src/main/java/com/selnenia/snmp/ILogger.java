package com.selnenia.snmp;

/**
 * Receives the progress messages of the SNMP collector.
 */
public interface ILogger {

	void log(String message);
}
