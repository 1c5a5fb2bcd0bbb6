/*
 * Talks SNMP v2c over UDP to one agent. getOIDValues sends one GET for a list of OIDs and returns
 * their values as strings. doCollect walks each configured subtree with GETNEXT and writes every
 * binding as a Value element under a Walk element to outputFile. Each call opens its own session,
 * closes it in a finally block, and builds a new target from host, community and timeout.
 * setOutputFile must be called before doCollect, while the logger is optional.
 */
package com.selnenia.snmp.collector;

import com.selnenia.snmp.ILogger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;
import org.snmp4j.util.TreeEvent;
import org.snmp4j.util.TreeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Collects a device over SNMP v2c: values of single OIDs, or the walk of the
 * subtrees an SnmpConfig names, written as XML to the output file.
 */
public class SnmpCollector {

	private final String host;
	private final String community;
	private final SnmpConfig config;
	private ILogger logger;
	/**
	 * The timeout is in milliseconds and applies to each attempt, so with one retry a request can
	 * wait about twice this long.
	 */
	private long timeout = 5000L;
	private String outputFile;

	/**
	 * @param host host name or address, with "/port" when the agent is not on 161
	 */
	public SnmpCollector(String host, String community, SnmpConfig config) {
		this.host = host;
		this.community = community;
		this.config = config;
	}

	public void setLogger(ILogger logger) {
		this.logger = logger;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}

	/**
	 * @return the value of each OID, in the order asked
	 */
	public ArrayList<String> getOIDValues(ArrayList<String> oids) throws IOException {
		Snmp snmp = open();
		try {
			PDU pdu = new PDU();
			pdu.setType(PDU.GET);
			for (String oid : oids) {
				pdu.add(new VariableBinding(new OID(oid)));
			}
			ResponseEvent event = snmp.get(pdu, getTarget());
			// A null response means both attempts timed out.
			if (event.getResponse() == null) {
				throw new IOException("No SNMP response from " + host);
			}
			// An agent error fails the whole request, and no partial values are returned.
			if (event.getResponse().getErrorStatus() != PDU.noError) {
				throw new IOException("SNMP error from " + host + ": " + event.getResponse().getErrorStatusText());
			}
			ArrayList<String> values = new ArrayList<String>();
			// Bindings keep the request order, so values line up with oids; in v2c a missing
			// object comes back as the text of its exception value, such as noSuchObject, not as
			// an error.
			for (VariableBinding vb : event.getResponse().getVariableBindings()) {
				values.add(vb.getVariable().toString());
			}
			return values;
		} finally {
			snmp.close();
		}
	}

	/**
	 * Walks each subtree of the configuration and writes the values to the
	 * output file.
	 */
	public void doCollect() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = doc.createElement("SnmpCollection");
		root.setAttribute("host", host);
		doc.appendChild(root);

		Snmp snmp = open();
		try {
			TreeUtils treeUtils = new TreeUtils(snmp, new DefaultPDUFactory(PDU.GETNEXT));
			for (Map.Entry<String, String> subtree : config.subtrees.entrySet()) {
				log("Walking " + subtree.getKey() + " (" + subtree.getValue() + ")");
				Element walk = doc.createElement("Walk");
				walk.setAttribute("name", subtree.getKey());
				walk.setAttribute("oid", subtree.getValue());
				root.appendChild(walk);
				List<TreeEvent> events = treeUtils.getSubtree(getTarget(), new OID(subtree.getValue()));
				for (TreeEvent event : events) {
					// The first failed event aborts the whole collection, so no file is written,
					// even for subtrees already walked.
					if (event.isError()) {
						throw new IOException("Walk of " + subtree.getKey() + " failed: " + event.getErrorMessage());
					}
					for (VariableBinding vb : event.getVariableBindings()) {
						Element value = doc.createElement("Value");
						value.setAttribute("oid", vb.getOid().toString());
						value.setTextContent(vb.getVariable().toString());
						walk.appendChild(value);
					}
				}
			}
		} finally {
			snmp.close();
		}

		// The file is written only after the session is closed and every walk has succeeded; a
		// null outputFile fails here.
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(doc), new StreamResult(new File(outputFile)));
		log("SNMP collection written to " + outputFile);
	}

	private Snmp open() throws IOException {
		// listen() must run before any request so that replies on the UDP transport are received.
		Snmp snmp = new Snmp(new DefaultUdpTransportMapping());
		snmp.listen();
		return snmp;
	}

	private CommunityTarget getTarget() {
		CommunityTarget target = new CommunityTarget();
		target.setCommunity(new OctetString(community));
		target.setAddress(GenericAddress.parse("udp:" + (host.indexOf('/') < 0 ? host + "/161" : host)));
		target.setVersion(SnmpConstants.version2c);
		target.setTimeout(timeout);
		target.setRetries(1);
		return target;
	}

	private void log(String message) {
		// Messages are dropped when no logger has been set.
		if (logger != null) {
			logger.log(message);
		}
	}
}
