/*
 * Tests SnmpCollector against an in-process SNMP agent that answers from a TreeMap on a loopback
 * UDP port. The test fills the map and starts the agent. It then reads one value by GET and runs a
 * full collection under the shipped controller config, checking the written XML. The static
 * answering responder serves the map in OID order.
 */
package com.selnenia.snmp.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class SnmpCollectorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The controller's MIB, answered to GET and GETNEXT on a local UDP port. */
	private final TreeMap<OID, Variable> mib = new TreeMap<OID, Variable>();

	@Test
	public void getsValuesAndWalksTheShippedControllerConfig() throws Exception {
		mib.put(new OID("1.3.6.1.2.1.1.1.0"), new OctetString("Dell PowerConnect W-3200"));
		mib.put(new OID("1.3.6.1.2.1.1.5.0"), new OctetString("wlc-1"));
		mib.put(new OID("1.3.6.1.2.1.2.2.1.2.1"), new OctetString("gige 1/0"));
		mib.put(new OID("1.3.6.1.2.1.2.2.1.8.1"), new Integer32(1));
		mib.put(new OID("1.3.6.1.2.1.4.1.0"), new Integer32(2));
		mib.put(new OID("1.3.6.1.2.1.47.1.1.1.1.11.1"), new OctetString("AX0012345"));

		// Port 0 lets the system pick a free port; the collector is then given the port actually
		// bound.
		DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
		Snmp agent = new Snmp(transport);
		agent.addCommandResponder(answering(mib));
		agent.listen();
		try {
			SnmpCollector collector = new SnmpCollector("127.0.0.1/" + transport.getListenAddress().getPort(), "public",
					new DeviceConfig("controllerConfig.txt").snmpConfig);
			ArrayList<String> values = collector.getOIDValues(new ArrayList<String>(Arrays.asList("1.3.6.1.2.1.1.1.0")));
			assertEquals("Dell PowerConnect W-3200", values.get(0));

			File out = tmp.newFile("controller.xml");
			collector.setOutputFile(out.getPath());
			collector.doCollect();
			String xml = new String(Files.readAllBytes(out.toPath()), "UTF-8");
			assertTrue(xml, xml.contains("<Value oid=\"1.3.6.1.2.1.1.5.0\">wlc-1</Value>"));
			assertTrue(xml, xml.contains("<Value oid=\"1.3.6.1.2.1.2.2.1.8.1\">1</Value>"));
			assertTrue(xml, xml.contains("<Value oid=\"1.3.6.1.2.1.47.1.1.1.1.11.1\">AX0012345</Value>"));
			// The agent answers this OID, yet the written output is expected to leave it out.
			assertFalse(xml, xml.contains("1.3.6.1.2.1.4.1.0"));
		} finally {
			agent.close();
		}
	}

	/** Answers GET, and GETNEXT or GETBULK (one row a request), from the given MIB. */
	public static CommandResponder answering(final TreeMap<OID, Variable> mib) {
		return new CommandResponder() {
			public void processPdu(CommandResponderEvent event) {
				PDU request = event.getPDU();
				PDU response = new PDU();
				response.setType(PDU.RESPONSE);
				// The manager pairs a response with its request by this ID.
				response.setRequestID(request.getRequestID());
				for (VariableBinding vb : request.getVariableBindings()) {
					// GETNEXT and GETBULK get the smallest key strictly above the requested OID,
					// one row per binding: a request for 1.3.6.1.2.1.1.1.0 is answered with
					// 1.3.6.1.2.1.1.5.0.
					OID oid = request.getType() == PDU.GET ? vb.getOid() : mib.higherKey(vb.getOid());
					// No higher key means the walk has passed the last entry, so the requested OID
					// is echoed with endOfMibView and the walker stops; a GET for an absent OID
					// gets noSuchObject.
					Variable value = oid == null ? Null.endOfMibView : mib.getOrDefault(oid, Null.noSuchObject);
					response.add(new VariableBinding(oid == null ? vb.getOid() : oid, value));
				}
				try {
					event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
							event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
							event.getStateReference(), new StatusInformation());
				} catch (Exception e) {
					// processPdu cannot throw checked exceptions, so a failed send is rethrown
					// unchecked.
					throw new IllegalStateException(e);
				}
				event.setProcessed(true);
			}
		};
	}
}
