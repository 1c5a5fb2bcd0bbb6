/*
 * Callback contract through which device results and per-entity log messages are delivered.
 */
package com.selnenia.lasso.device;

public interface LassoDeviceObserver {
	
	void update(LassoDeviceResult pResult);
	void formatLogMessage(String pEntityId, String logRecord);

}
