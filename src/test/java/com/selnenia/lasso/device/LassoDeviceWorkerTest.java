package com.selnenia.lasso.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnenia.lasso.commandline.LassoCommandLine;
import com.selnenia.lasso.controller.LassoCustomerDataController;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.dellentity.LassoStorageArray;
import com.selnenia.lasso.dellentity.LassoSwitch;
import com.selnenia.snmp.collector.SnmpCollectorTest;
import com.selnenia.stubs.SshDeviceStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.snmp4j.Snmp;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.transport.DefaultUdpTransportMapping;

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
		// Takes the last switch, the one the command line has just added; getSwitchCount minus one
		// is its index.
		LassoSwitch device = (LassoSwitch) devices.getSwitches().get(devices.getSwitchCount() - 1);
		// The folder the collection writes into; the file asserted inside it is named after the
		// address alone.
		File resultDir = new File(tmp.getRoot(), "Switch_Brocade_127.0.0.1");
		try {
			LassoDeviceResult result = collect(lassoMgr, device, resultDir);
			assertEquals(LassoDeviceMgr.Status.COLLECT_PASSED, result.getStatus());

			String collected = new String(Files.readAllBytes(new File(resultDir, "127.0.0.1.txt").toPath()), "UTF-8");
			assertTrue(collected, collected.startsWith("Lasso_Device_IP_Address:127.0.0.1"));
			assertTrue(collected, collected.contains("Fabric OS:  v7.4.2c"));
			assertTrue(collected, collected.contains("switchWwn:\t10:00:00:05:33:a1:b2:c3"));
			assertTrue(collected, collected.contains("50:00:d3:10:00:5e:c4:01"));
		} finally {
			devices.removeSwitch(device);
			fcsw.stop();
		}
	}

	/**
	 * The NAS collector runs the diagnostics over SSH on port 22, then fetches them over FTP on the port
	 * NAS.properties names, after asking netsh (stubs/bin, first on the tests' PATH) for the firewall state.
	 */
	@Test
	public void collectsAFluidFsNasDiagnosticsFile() throws Exception {
		// The diagnostics file sits under the nested archive path inside the FTP home; its short
		// marker text lets the fetched copy be compared exactly.
		File ftpRoot = tmp.newFolder("ftp");
		File archive = tmp.newFolder("ftp", "diagnostics", "archive", "GeneralSystemDiagnostic_2018_01_06_04_46");
		Files.write(new File(archive, "GeneralSystemDiagnostic.tar.gz").toPath(), "NAS diagnostics".getBytes("UTF-8"));
		BaseUser admin = new BaseUser();
		admin.setName("admin");
		admin.setPassword("secret");
		admin.setHomeDirectory(ftpRoot.getPath());
		FtpServerFactory serverFactory = new FtpServerFactory();
		serverFactory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		serverFactory.getUserManager().save(admin);
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// If NAS.properties names another port, the fetch reaches no server and the collection
		// cannot pass.
		listener.setPort(44421);
		serverFactory.addListener("default", listener.createListener());
		FtpServer ftp = serverFactory.createServer();
		ftp.start();
		SshDeviceStandIn nas = new SshDeviceStandIn(22, "admin", "secret",
				new File(getClass().getResource("/fluidfs-nas.txt").toURI()));
		LassoMgrInterface lassoMgr = LassoMgr.getInstance();
		LassoCustomerDataController devices = lassoMgr.getCustomerDataController();
		new LassoCommandLine(lassoMgr.getVaultController(), lassoMgr.getConfigController(), devices).parseCmdLine(
				new String[] { "-Q", "-DT", "EQLFluidFSNAS", "-IP", "127.0.0.1", "-UN", "admin", "-PD", "secret", "-NU" }, null);
		LassoStorageArray device = (LassoStorageArray) devices.getStorageArrays().get(devices.getStorageArrayCount() - 1);
		File resultDir = new File(tmp.getRoot(), "StorageArray_EQLFluidFSNAS_127.0.0.1");
		try {
			assertEquals(LassoDeviceMgr.Status.COLLECT_PASSED, collect(lassoMgr, device, resultDir).getStatus());
			assertEquals("NAS diagnostics", new String(Files.readAllBytes(
					new File(resultDir, "127.0.0.1_GeneralSystemDiagnostic.tar.gz").toPath()), "UTF-8"));
		} finally {
			devices.removeStorageArray(device);
			nas.stop();
			// Stopped in finally, so ports 22 and 44421 are released even after a failed
			// assertion.
			ftp.stop();
		}
	}

	/**
	 * An EqualLogic group with two members, its MIB answered on port 161, the collector's port. The group has an
	 * address of its own, apart from the switch and the NAS of the other tests.
	 */
	@Test
	public void collectsBothMembersOfAnEqualLogicGroup() throws Exception {
		// This map, handed to SnmpCollectorTest.answering, is the agent's whole MIB; any OID not
		// put here has no value.
		TreeMap<OID, Variable> mib = new TreeMap<OID, Variable>();
		mib.put(new OID("1.3.6.1.4.1.12740.1.1.1.1.36.1"), new OctetString("127.0.0.2"));
		mib.put(new OID("1.3.6.1.4.1.12740.2.2.1.4.1.1"), new OctetString("Storage Array Firmware V7.1.4 (R1)"));
		for (int m = 1; m <= 2; m++) {
			mib.put(new OID("1.3.6.1.4.1.12740.9.1.1.1.2.1." + m + ".127.0.0." + (m + 1)), new Integer32(m));
			mib.put(new OID("1.3.6.1.4.1.12740.2.1.1.1.1.1." + m), new OctetString("member" + m));
			// The assertions expect 700MB and 1700MB free, which is this 1000·m less the 300 on
			// the next line: 1000 − 300 and 2000 − 300.
			mib.put(new OID("1.3.6.1.4.1.12740.2.1.1.1.7.1." + m), new Integer32(1000 * m));
			mib.put(new OID("1.3.6.1.4.1.12740.2.1.1.1.8.1." + m), new Integer32(300));
			mib.put(new OID("1.3.6.1.4.1.12740.2.1.1.1.20.1." + m + ".1"), new Integer32(1));
			// not compression capable; virtual storage, compress stack storage; disks of 4096 bytes
			mib.put(new OID("1.3.6.1.4.1.12740.2.1.1.1.19.1." + m), new Integer32(0));
			mib.put(new OID("1.3.6.1.4.1.12740.2.1.1.1.21.1." + m), new Integer32(2));
			mib.put(new OID("1.3.6.1.4.1.12740.2.1.1.1.22.1." + m), new Integer32(3));
			mib.put(new OID("1.3.6.1.4.1.12740.2.1.1.1.23.1." + m), new Integer32(1));
		}
		mib.put(new OID("1.3.6.1.4.1.12740.16.1.1.1.3.1.1"), new OctetString("default"));
		// the members' interface eth0, answered at the group address through which each member is collected
		mib.put(new OID("1.3.6.1.2.1.2.2.1.1.1"), new Integer32(1));
		mib.put(new OID("1.3.6.1.2.1.2.2.1.2.1"), new OctetString("eth0"));
		mib.put(new OID("1.3.6.1.2.1.2.2.1.4.1"), new Integer32(9000));
		mib.put(new OID("1.3.6.1.2.1.2.2.1.5.1"), new Integer32(1000000000));
		mib.put(new OID("1.3.6.1.2.1.2.2.1.6.1"), OctetString.fromHexString("00:09:8a:07:01:02"));
		Snmp agent = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.2/161")));
		agent.addCommandResponder(SnmpCollectorTest.answering(mib));
		agent.listen();
		LassoMgrInterface lassoMgr = LassoMgr.getInstance();
		LassoCustomerDataController devices = lassoMgr.getCustomerDataController();
		new LassoCommandLine(lassoMgr.getVaultController(), lassoMgr.getConfigController(), devices).parseCmdLine(
				new String[] { "-Q", "-DT", "EqualLogic", "-IP", "127.0.0.2", "-CS", "public", "-NU" }, null);
		LassoStorageArray device = (LassoStorageArray) devices.getStorageArrays().get(devices.getStorageArrayCount() - 1);
		File resultDir = new File(tmp.getRoot(), "StorageArray_EqualLogic_127.0.0.2");
		try {
			// The return code is checked here instead of the status; the member and network files
			// below carry the results for each member.
			assertEquals(0, collect(lassoMgr, device, resultDir).getReturnCode());
			String members = new String(Files.readAllBytes(new File(resultDir,
					"StorageArray_EqualLogic_127.0.0.2_member.txt").toPath()), "UTF-8");
			assertTrue(members, members.contains("Member Name: member1"));
			assertTrue(members, members.contains("Member Free Space: 700MB"));
			assertTrue(members, members.contains("Member Name: member2"));
			assertTrue(members, members.contains("Member Free Space: 1700MB"));
			assertTrue(members, members.contains("Compression Capable: false"));
			assertTrue(members, members.contains("Virtual Storage: 2"));
			assertTrue(members, members.contains("Compress Stack Storage: 3"));
			assertTrue(members, members.contains("Chassis Disk Sector Size: 4096 bytes"));
			String network = new String(Files.readAllBytes(new File(resultDir,
					"StorageArray_EqualLogic_127.0.0.2_network.txt").toPath()), "UTF-8");
			for (int m = 1; m <= 2; m++) {
				// Name, unset address and interface must appear on consecutive lines joined by
				// single newline characters, so the line endings written by the collector matter.
				assertTrue(network, network.contains("Member Name: member" + m + "\nIPAddress: Not Set\nInterface: eth0"));
			}
		} finally {
			devices.removeStorageArray(device);
			agent.close();
		}
	}

	/** Runs one collection through the device manager's worker, logging into the temporary folder. */
	private LassoDeviceResult collect(LassoMgrInterface lassoMgr, LassoDeviceEntity device, File resultDir) throws Exception {
		String logsDir = lassoMgr.getLassoData().getLogsDir();
		// Logs go to a fresh temporary folder; newFolder throws if the folder already exists, and
		// each test calls collect only once.
		lassoMgr.getLassoData().setLogsDir(tmp.newFolder("logs").getPath());
		try {
			// With capacity one, the first result waits here for poll; add throws
			// IllegalStateException if a second result arrives before the first is taken.
			final BlockingQueue<LassoDeviceResult> done = new ArrayBlockingQueue<LassoDeviceResult>(1);
			// The observer ignores log records; update is the only signal that the collection has
			// finished.
			lassoMgr.getDeviceMgr().execute(device, LassoDeviceMgr.Operation.COLLECT, resultDir.getPath(), new LassoDeviceObserver() {
				public void update(LassoDeviceResult result) {
					done.add(result);
				}
				public void formatLogMessage(String entityId, String logRecord) {
				}
			});
			// poll returns null after four minutes without a result, and the caller's getStatus or
			// getReturnCode call then fails the test with a NullPointerException.
			return done.poll(4, TimeUnit.MINUTES);
		} finally {
			// Restored in finally, so the singleton's logs folder goes back to its earlier value
			// even if execute throws or the wait times out.
			lassoMgr.getLassoData().setLogsDir(logsDir);
		}
	}
}
