/*
 * Runs a quiet batch collection the way LassoMgr.main starts it, against an address where no
 * switch answers. It checks the exit value and that a collection file is still written under the
 * chosen result directory. The command line is parsed into the singleton's customer data, and the
 * directories are built and the manager initialized before LassoBatchCollect starts.
 */
package com.selnenia.lasso.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnenia.lasso.commandline.LassoCommandLine;
import com.selnenia.lasso.commandline.LassoCommandLineData;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.controller.LassoResults;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LassoBatchCollectTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A quiet run, as LassoMgr.main starts it, against a switch that is not there */
	@Test
	public void quietRunOfAnAbsentSwitchEndsWithItsResultCode() throws Exception {
		LassoMgrInterface lassoMgr = LassoMgr.getInstance();
		try {
			// -RD sends results to the temporary folder, so the collection file lands there and is
			// deleted with it after the test.
			LassoCommandLineData commandLine = new LassoCommandLine(lassoMgr.getVaultController(), lassoMgr.getConfigController(),
					lassoMgr.getCustomerDataController()).parseCmdLine(new String[] { "-Q", "-DT", "Brocade", "-IP", "127.0.0.2",
					"-UN", "admin", "-PD", "secret", "-NU", "-RD", tmp.getRoot().getPath() }, null);
			lassoMgr.createUserProfDirStruct();
			lassoMgr.initialize();
			LassoResults results = new LassoResults();
			new LassoBatchCollect(commandLine, results).start();

			// Even with the device unreachable, the run reports exit value 198 and still packages
			// a collection file.
			assertEquals(198, results.getExitValue());
			File collection = new File(lassoMgr.getLassoData().getCollectionFilename());
			assertTrue(collection.getPath(), collection.getPath().startsWith(tmp.getRoot().getPath()) && collection.isFile());
		} finally {
			// Clearing removes the parsed device from the shared customer data.
			lassoMgr.getCustomerDataController().clear();
		}
	}
}
