package com.selnenia.collectionengine.collector;

import static org.junit.Assert.assertTrue;

import com.selnenia.collectionengine.devicemanagement.DeviceInfo;
import com.selnenia.stubs.SshDeviceStandIn;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.Session;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CollectorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** As the switch collector's new bridge: a logged in shell on a stacked PowerConnect 3548. */
	@Test
	public void collectsAStackedPowerConnectOverSsh() throws Exception {
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		SshDeviceStandIn pc = new SshDeviceStandIn(port, "admin", "secret",
				new File(getClass().getResource("/powerconnect-3548.txt").toURI()));
		Connection conn = new Connection("127.0.0.1", port);
		try {
			conn.connect();
			assertTrue(conn.authenticateWithPassword("admin", "secret"));
			Session sess = conn.openSession();
			sess.requestPTY("dumb");
			sess.startShell();
			// Written on the raw shell before the collector is handed the session, so the
			// collector starts on a shell already set to page length zero.
			sess.getStdin().write("terminal length 0\n".getBytes());

			Collector collector = new Collector();
			collector.setDebugLogFileName(new File(tmp.getRoot(), "NewBridgeCollection.log").getPath());
			File colFile = new File(tmp.getRoot(), "127.0.0.1.txt");
			collector.setCollectOutFileName(colFile.getPath());
			collector.setCollectLogFile(new File(tmp.getRoot(), "Switch.log").getPath());
			// The device is described as stacked, and the checks below include the stack command's
			// output.
			collector.setSession(new DeviceInfo(DeviceInfo.Protocol.SSH, DeviceInfo.DeviceType.SWITCH, "PowerConnect", "3548",
					"127.0.0.1", "admin", "secret", "", DeviceInfo.ManagementStatus.Stacked), sess);
			assertTrue(collector.startCollection());  // the switch collector's return code 0, else 420

			// Carriage returns are dropped so every check can match on line feeds alone.
			String collected = new String(Files.readAllBytes(colFile.toPath()), "UTF-8").replace("\r", "");
			assertTrue(collected, collected.contains("show system\n\nSystem Description:"));
			assertTrue(collected, collected.contains("show system id\n\nUnit    Service tag"));
			// Spans the end of one command's output, the prompt and the next command, so it also
			// checks the order in which commands were sent.
			assertTrue(collected, collected.contains(" 2      2.0.1.3       1.0.0.13        00.00.02\n\nconsole# show interfaces status\n"));
			assertTrue(collected, collected.contains("show stack\n\nUnit  MAC Address"));
			// The file must end on a bare prompt after an unrecognised command, so nothing may be
			// written after the last reply.
			assertTrue(collected, collected.endsWith("% Unrecognized command\nconsole# "));
		} finally {
			conn.close();
			pc.stop();
		}
	}
}
