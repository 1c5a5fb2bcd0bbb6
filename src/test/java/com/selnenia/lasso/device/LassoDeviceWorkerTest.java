package com.selnenia.lasso.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnenia.lasso.commandline.LassoCommandLine;
import com.selnenia.lasso.controller.LassoCustomerDataController;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.dellentity.LassoSwitch;
import com.selnenia.stubs.SshDeviceStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LassoDeviceWorkerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The FC switch collector only speaks SSH on port 22, so the switch stand-in listens there. */
	@Test
	public void collectsABrocadeSwitchOverSsh() throws Exception {
		SshDeviceStandIn fcsw = new SshDeviceStandIn(22, "admin", "secret",
				new File(getClass().getResource("/brocade-fcswitch.txt").toURI()));
		LassoMgrInterface lassoMgr = LassoMgr.getInstance();
		LassoCustomerDataController devices = lassoMgr.getCustomerDataController();
		new LassoCommandLine(lassoMgr.getVaultController(), lassoMgr.getConfigController(), devices).parseCmdLine(
				new String[] { "-Q", "-DT", "Brocade", "-IP", "127.0.0.1", "-UN", "admin", "-PD", "secret", "-NU" }, null);
		LassoSwitch device = (LassoSwitch) devices.getSwitches().get(devices.getSwitchCount() - 1);
		String logsDir = lassoMgr.getLassoData().getLogsDir();
		lassoMgr.getLassoData().setLogsDir(tmp.newFolder("logs").getPath());
		File resultDir = new File(tmp.getRoot(), "Switch_Brocade_127.0.0.1");
		try {
			final BlockingQueue<LassoDeviceResult> done = new ArrayBlockingQueue<LassoDeviceResult>(1);
			lassoMgr.getDeviceMgr().execute(device, LassoDeviceMgr.Operation.COLLECT, resultDir.getPath(), new LassoDeviceObserver() {
				public void update(LassoDeviceResult result) {
					done.add(result);
				}
				public void formatLogMessage(String entityId, String logRecord) {
				}
			});
			LassoDeviceResult result = done.poll(4, TimeUnit.MINUTES);
			assertEquals(LassoDeviceMgr.Status.COLLECT_PASSED, result.getStatus());

			String collected = new String(Files.readAllBytes(new File(resultDir, "127.0.0.1.txt").toPath()), "UTF-8");
			assertTrue(collected, collected.startsWith("Lasso_Device_IP_Address:127.0.0.1"));
			assertTrue(collected, collected.contains("Fabric OS:  v7.4.2c"));
			assertTrue(collected, collected.contains("switchWwn:\t10:00:00:05:33:a1:b2:c3"));
			assertTrue(collected, collected.contains("50:00:d3:10:00:5e:c4:01"));
		} finally {
			lassoMgr.getLassoData().setLogsDir(logsDir);
			devices.removeSwitch(device);
			fcsw.stop();
		}
	}
}
