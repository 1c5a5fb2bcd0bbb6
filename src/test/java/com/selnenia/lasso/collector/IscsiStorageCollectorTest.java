package com.selnenia.lasso.collector;

import static org.junit.Assert.assertTrue;

import com.selnenia.lasso.commandline.LassoCommandLine;
import com.selnenia.lasso.controller.LassoCustomerDataController;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.dellentity.LassoStorageArray;
import com.selnenia.lasso.device.LassoDeviceMgr;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.snmp.collector.SnmpCollectorTest;

import java.io.File;
import java.nio.file.Files;
import java.util.TreeMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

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

public class IscsiStorageCollectorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The group's MIB, answered on 127.0.0.1:161, the collector's port. */
	private final TreeMap<OID, Variable> mib = new TreeMap<OID, Variable>();

	@Test
	public void collectsBothMembersOfAnEqualLogicGroup() throws Exception {
		mib.put(new OID("1.3.6.1.4.1.12740.1.1.1.1.36.1"), new OctetString("127.0.0.1"));
		mib.put(new OID("1.3.6.1.4.1.12740.2.2.1.4.1.1"), new OctetString("Storage Array Firmware V7.1.4 (R1)"));
		for (int m = 1; m <= 2; m++) {
			mib.put(new OID("1.3.6.1.4.1.12740.9.1.1.1.2.1." + m + ".127.0.0." + (m + 1)), new Integer32(m));
			mib.put(new OID("1.3.6.1.4.1.12740.2.1.1.1.1.1." + m), new OctetString("member" + m));
			mib.put(new OID("1.3.6.1.4.1.12740.2.1.1.1.7.1." + m), new Integer32(1000 * m));
			mib.put(new OID("1.3.6.1.4.1.12740.2.1.1.1.8.1." + m), new Integer32(300));
			mib.put(new OID("1.3.6.1.4.1.12740.2.1.1.1.20.1." + m + ".1"), new Integer32(1));
		}
		mib.put(new OID("1.3.6.1.4.1.12740.16.1.1.1.3.1.1"), new OctetString("default"));
		Snmp agent = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/161")));
		agent.addCommandResponder(SnmpCollectorTest.answering(mib));
		agent.listen();
		LassoMgrInterface lassoMgr = LassoMgr.getInstance();
		LassoCustomerDataController devices = lassoMgr.getCustomerDataController();
		new LassoCommandLine(lassoMgr.getVaultController(), lassoMgr.getConfigController(), devices).parseCmdLine(
				new String[] { "-Q", "-DT", "EqualLogic", "-IP", "127.0.0.1", "-CS", "public", "-NU" }, null);
		LassoStorageArray device = (LassoStorageArray) devices.getStorageArrays().get(devices.getStorageArrayCount() - 1);
		try {
			final BlockingQueue<LassoDeviceResult> done = new ArrayBlockingQueue<LassoDeviceResult>(1);
			lassoMgr.getDeviceMgr().execute(device, LassoDeviceMgr.Operation.COLLECT, tmp.getRoot().getPath(), new LassoDeviceObserver() {
				public void update(LassoDeviceResult result) {
					done.add(result);
				}
				public void formatLogMessage(String entityId, String logRecord) {
				}
			});
			done.poll(4, TimeUnit.MINUTES);
			String members = new String(Files.readAllBytes(new File(tmp.getRoot(),
					"StorageArray_EqualLogic_127.0.0.1_member.txt").toPath()), "UTF-8");
			assertTrue(members, members.contains("Member Name: member1"));
			assertTrue(members, members.contains("Member Free Space: 700MB"));
			assertTrue(members, members.contains("Member Name: member2"));
			assertTrue(members, members.contains("Member Free Space: 1700MB"));
		} finally {
			devices.removeStorageArray(device);
			agent.close();
		}
	}
}
