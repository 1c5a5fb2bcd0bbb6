/*
 * Checks a stacked PowerConnect 35xx collection fixture through three stages: model detection,
 * template parsing and XSLT conversion. The stacked status that detection yields picks the parsing
 * template. The parsed XML is written to the temporary folder and transformed by the stylesheet.
 * The converted document is then queried by XPath for values held in the fixture.
 */
package com.selnenia.parserengine.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selnenia.collectionengine.devicemanagement.DeviceInfo;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.parserengine.util.XMLDocument;
import com.selnenia.util.LoadDeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

public class ParserTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void stackedPowerConnect35xxCollectionIsParsedAndConverted() throws Exception {
		// getResource returns null when the fixture is absent from the test classpath, so a
		// missing file fails here.
		File collection = new File(getClass().getResource("/PowerConnect3548P_Stacked.txt").toURI());
		File dir = tmp.getRoot();

		// the switch collector's model detection and the new bridge decision (Decision.properties)
		LassoDeviceResult result = new LassoDeviceResult();
		result.setResultDir(dir.getPath());
		LoadDeviceInfo loadDeviceInfo = new LoadDeviceInfo(result);
		ArrayList<String> matches = loadDeviceInfo.findModel(new String(Files.readAllBytes(collection.toPath())));
		assertEquals("3548P", matches.get(0));
		assertTrue(matches.contains("Stacked"));
		loadDeviceInfo.setDeviceInfo(DeviceInfo.Protocol.SSH, DeviceInfo.DeviceType.SWITCH, "PowerConnect", "3548P",
				"lab-stack-1", "admin", "pw", "", DeviceInfo.ManagementStatus.Stacked);
		// Checked only after setDeviceInfo has recorded the Stacked management status for this
		// 3548P.
		assertTrue(loadDeviceInfo.isToTriggerNewBridge());

		XMLDocument parsed = new Parser("Templates/PC35xx_" + DeviceInfo.ManagementStatus.Stacked + ".xml", collection).parse();
		File parsedFile = new File(dir, "lab-stack-1.xml");
		FileOutputStream out = new FileOutputStream(parsedFile);
		// Closing in finally flushes the parsed XML fully to disk before the stylesheet reads the
		// same file.
		try {
			parsed.write(out);
		} finally {
			out.close();
		}
		File converted = new File(dir, "lab-stack-1_Converted.xml");
		// The stylesheet path is relative, so it resolves against the working directory and needs
		// the built stylesheet under bin.
		TransformerFactory.newInstance().newTransformer(new StreamSource(new File("bin/Stylesheets/PC35xx.xsl")))
				.transform(new StreamSource(parsedFile), new StreamResult(converted));

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(converted);
		XPath xpath = XPathFactory.newInstance().newXPath();
		assertEquals("3548P", xpath.evaluate("/STACKMEMBERS/STACKMEMBER/Model", doc));
		assertEquals("lab-stack-1", xpath.evaluate("//STACKMEMBER/HostName", doc));
		assertEquals("7QX2K4J", xpath.evaluate("//STACKMEMBER/ServiceTag", doc));
		assertEquals("2.0.1.3", xpath.evaluate("//STACKMEMBER/FirmwareVersion", doc));
		// The predicate picks the Unit element whose UnitID child equals 2, so role and serial are
		// checked for the second stack unit, not the first.
		assertEquals("member", xpath.evaluate("//Unit[UnitID='2']/Role", doc));
		assertEquals("CN0F987654321", xpath.evaluate("//Unit[UnitID='2']/SerialNumber", doc));
		assertEquals("3", xpath.evaluate("//STACKMEMBER/PortCount", doc));
		assertEquals("2", xpath.evaluate("//STACKMEMBER/PortsUp", doc));
	}
}
