/*
 * Checks that every device type the command line accepts maps to a type with a collect
 * configuration in at least one device family, and that two messages read back with their expected
 * text. The private mapping method is called through reflection.
 */
package com.selnenia.lasso.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnenia.lasso.collector.DiagnosticsConstants;
import com.selnenia.lasso.commandline.Constants;
import com.selnenia.lasso.commandline.LassoCommandLine;
import com.selnenia.lasso.commandline.LassoCommandLineData;
import com.selnenia.lasso.device.LassoDeviceMgr;

import java.lang.reflect.Method;

import org.junit.Test;

public class LassoConfigControllerTest {

	/** the device families LassoDeviceWorker looks configurations up under */
	private static final String[] FAMILIES = { "StorageArray", "Switch", "TapeLibrary", "Host", "EthernetSwitch",
			"Enclosure", "BladeServer", "ManagementAndMonitoring", "WirelessController" };

	@Test
	public void everyCommandLineDeviceTypeCanBeCollected() throws Exception {
		LassoConfigController config = LassoMgr.getInstance().getConfigController();
		// Only the mapping method is used, so the other two controllers can be null.
		LassoCommandLine commandLine = new LassoCommandLine(null, config, null);
		Method mapDeviceType = LassoCommandLine.class.getDeclaredMethod("mapDeviceType", String.class, LassoCommandLineData.class);
		mapDeviceType.setAccessible(true);

		for (Constants.DeviceType deviceType : Constants.DeviceType.values()) {
			LassoCommandLineData data = new LassoCommandLineData();
			mapDeviceType.invoke(commandLine, deviceType.getDeviceType(), data);
			boolean found = false;
			for (String family : FAMILIES) {
				// Any one family with a collect configuration is enough.
				found |= config.getDeviceConifg(family, data.getDeviceType(), LassoDeviceMgr.Operation.COLLECT) != null;
			}
			// The failure message shows the option value and the type it was mapped to.
			assertTrue("-DT " + deviceType.getDeviceType() + " -> " + data.getDeviceType(), found);
		}

		assertEquals("Invalid vault password", config.getMessage("601").getShortText());
		assertTrue(config.getMessage(DiagnosticsConstants.ERROR_CODE_499).getLongText().startsWith("Authentication validation failed"));
	}
}
