/*
 * Packages one finished Ethernet switch collection through LassoMgrHelper.packageCollection and
 * checks the zip it leaves in the result directory. The test first builds the state the packager
 * reads from the shared LassoMgr singleton: a company in the customer data, the user profile
 * directories, the collection date and time, and a collection directory. It then writes two device
 * files into a per-device folder. Finally it checks the zip's entries, their contents, and the XML
 * manifest that names the company and the device. Customer data is cleared before and after,
 * because the singleton outlives the test.
 */
package com.selnenia.lasso.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selnenia.lasso.dellentity.LassoCompany;
import com.selnenia.lasso.dellentity.LassoEthernetSwitch;
import com.selnenia.lasso.device.LassoDeviceResult;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LassoMgrHelperTest {

	// A finished collection of one Ethernet switch, packaged as LassoBatchCollect does
	@Test
	public void packagesDeviceResultsWithManifest() throws Exception {
		LassoMgrInterface lassoMgr = LassoMgr.getInstance();
		LassoMgrData data = lassoMgr.getLassoData();
		LassoCustomerDataController customer = lassoMgr.getCustomerDataController();
		// The singleton keeps company and device data from earlier tests, so clearing first leaves
		// only this company for the manifest.
		customer.clear();
		try {
			customer.updateCompany(new LassoCompany(false, "Acme Ltd", "1 Main St", "", "Springfield",
					"Americas", "12345", "USA", "IL", "", ""));
			// The profile directory structure is built before the collection directory is derived
			// from the result directory and the user profile path.
			lassoMgr.createUserProfDirStruct();
			// The collection date and time are set before the collection directory is generated
			// and the files are packaged.
			LassoMgrHelper.setCollectionDate();
			LassoMgrHelper.setCollectionTime();
			new File(data.getLogsDir()).mkdirs();
			data.setCollectionDir(LassoMgrHelper.generateCollectionDir(data.getResultDir(), data.getUserProfPath()));

			LassoEthernetSwitch device = new LassoEthernetSwitch("PowerConnect", "switch1.acme.example", "", true);
			// The per-device folder is named type_subtype_hostName; the result below points the
			// packager at it.
			File deviceDir = new File(data.getCollectionDir(),
					device.getType() + "_" + device.getSubType() + "_" + device.getHostName());
			deviceDir.mkdirs();
			Files.write(new File(deviceDir, "running-config.txt").toPath(), "hostname switch1\n".getBytes(StandardCharsets.UTF_8));
			Files.write(new File(deviceDir, "version.txt").toPath(), "5.1.2\n".getBytes(StandardCharsets.UTF_8));
			LassoDeviceResult result = new LassoDeviceResult();
			result.setDevice(device);
			result.setResultDir(deviceDir.getPath());
			Map<String, LassoDeviceResult> results = new HashMap<String, LassoDeviceResult>();
			// Results are keyed by the device's Lasso id, one entry per collected device.
			results.put(device.getLassoId(), result);

			// Writes acme-collection.zip into the result directory, records it as the collection
			// file name and removes the collection directory.
			LassoMgrHelper.packageCollection(results, "acme-collection");

			File zip = new File(data.getCollectionFilename());
			assertEquals(new File(data.getResultDir(), "acme-collection.zip"), zip);
			assertFalse("collection dir is emptied", new File(data.getCollectionDir()).exists());
			ZipFile zipFile = new ZipFile(zip);
			try {
				// Entries sit at the zip root as type_subtype_fileName, so the host name in the
				// folder's name is not part of them.
				ZipEntry config = zipFile.getEntry("EthernetSwitch_PowerConnect_running-config.txt");
				assertNotNull(config);
				assertEquals("hostname switch1\n", new String(zipFile.getInputStream(config).readAllBytes(), StandardCharsets.UTF_8));
				assertNotNull(zipFile.getEntry("EthernetSwitch_PowerConnect_version.txt"));

				// The manifest name joins the collection prefix, the company name with its space
				// turned into an underscore ("Acme Ltd" becomes "Acme_Ltd") and the collection
				// directory's name; getCollectionDir still gives that path though the directory is
				// gone.
				String manifestName = lassoMgr.getConfigController().getDellCollectionPrefix() + "_Acme_Ltd_"
						+ new File(data.getCollectionDir()).getName() + ".xml";
				ZipEntry manifest = zipFile.getEntry(manifestName);
				assertNotNull(manifestName, manifest);
				org.w3c.dom.Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(zipFile.getInputStream(manifest));
				assertEquals("Acme Ltd", ((Element) doc.getElementsByTagName("companyName").item(0)).getAttribute("name"));
				Element collection = (Element) ((Element) doc.getElementsByTagName("collections").item(0))
						.getElementsByTagName("collection").item(0);
				assertEquals("EthernetSwitch", collection.getAttribute("deviceType"));
				assertEquals("switch1.acme.example", collection.getAttribute("hostName"));
				// Two files were written, so two file entries are expected, each naming an entry
				// that exists in the zip.
				NodeList files = collection.getElementsByTagName("collection");
				assertEquals(2, files.getLength());
				for (int i = 0; i < files.getLength(); i++) {
					String fileName = ((Element) files.item(i)).getAttribute("fileName");
					assertNotNull(fileName, zipFile.getEntry(fileName));
					assertTrue(fileName.startsWith("EthernetSwitch_PowerConnect_"));
				}
			} finally {
				zipFile.close();
			}
		} finally {
			// Clearing again keeps this company out of later tests that share the singleton.
			customer.clear();
		}
	}
}
