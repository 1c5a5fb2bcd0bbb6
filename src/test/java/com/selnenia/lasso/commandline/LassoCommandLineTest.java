/*
 * Checks how the command line parser turns argument arrays into command line data, and that bad
 * lines end in one of its two exception types. Each test builds a fresh parser from the
 * controllers of the shared manager instance.
 */
package com.selnenia.lasso.commandline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.selnenia.exception.DellIOException;
import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrInterface;

import org.junit.Test;

public class LassoCommandLineTest {

	private LassoCommandLine newCommandLine() {
		LassoMgrInterface lassoMgr = LassoMgr.getInstance();
		return new LassoCommandLine(lassoMgr.getVaultController(), lassoMgr.getConfigController(), lassoMgr.getCustomerDataController());
	}

	@Test
	public void quietLineIsParsedForTheBatch() throws Exception {
		// A quiet line with a device type, address, user name and password; the second argument is
		// null.
		LassoCommandLineData data = newCommandLine().parseCmdLine(
				new String[] { "-Q", "-DT", "Brocade", "-IP", "127.0.0.2", "-UN", "admin", "-PD", "secret", "-NU" }, null);
		assertTrue(data.getQuietMode());
		assertEquals("127.0.0.2", data.getDeviceIP());
		assertEquals("admin", data.getUserName());
		assertEquals("secret", data.getPassword());
		assertEquals("Brocade", data.getDeviceType());
	}

	// An MD Series array given with one controller's address in its address list
	@Test
	public void arrayWithOneControllerIsParsed() throws Exception {
		// The address list ends in a comma, and the parsed address must come back without it or an
		// empty second entry.
		LassoCommandLineData data = newCommandLine().parseCmdLine(
				new String[] { "-Q", "-DT", "MDSeries", "-IP", "127.0.0.2,", "-NU" }, null);
		assertEquals("127.0.0.2", data.getDeviceIP());
	}

	@Test
	public void invalidLinesAreRejected() {
		// Rejected lines: an unknown device type, an unknown option, and a quiet flag with nothing
		// else.
		String[][] lines = { { "-Q", "-DT", "Toaster", "-IP", "127.0.0.2", "-UN", "admin", "-PD", "secret", "-NU" },
				{ "-Q", "-DT", "Brocade", "-IP", "127.0.0.2", "-UN", "admin", "-PD", "secret", "-XX" },
				{ "-Q" } };
		for (String[] line : lines) {
			// Either exception counts as a rejection; a line that parses reaches the failure
			// instead.
			try {
				newCommandLine().parseCmdLine(line, null);
				fail("must be rejected: " + String.join(" ", line));
			} catch (DellIOException expected) {
			} catch (LassoDataException expected) {
			}
		}
	}
}
