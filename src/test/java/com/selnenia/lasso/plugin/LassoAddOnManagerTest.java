/*
 * Exercises LassoAddOnManager against an embedded FTP server that serves a catalog and one zipped
 * package. setUp builds the package, records its MD5 and starts the server on a free port. install
 * writes a catalog naming a given checksum, lists the available packages, starts the download and
 * waits for it to end. One test passes the real checksum and expects the package unpacked and
 * valid; the other passes a wrong one and expects validation to fail. tearDown stops the server
 * and deletes what an install left under the packages location.
 */
package com.selnenia.lasso.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.selnenia.lasso.model.LassoAddOnModel;
import com.selnenia.lasso.util.DeviceEnabler;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HexFormat;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The add-on manager against an anonymous FTP server on 127.0.0.1 serving a
 * catalog and a DSET package.
 */
public class LassoAddOnManagerTest {

	@Rule
	public TemporaryFolder ftpRoot = new TemporaryFolder();

	private FtpServer server;
	private String host;
	private String zipMd5;

	@Before
	public void setUp() throws Exception {
		// The zip holds one entry, bin/DellSystemInfo.exe, whose unpacked path the install test
		// checks.
		File pckgDir = ftpRoot.newFolder("addons");
		File zip = new File(pckgDir, "DSET.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("bin/DellSystemInfo.exe"));
		out.write("DSET".getBytes(StandardCharsets.UTF_8));
		out.close();
		// Hex MD5 of the zip's bytes, taken after the stream is closed so the digest covers the
		// finished file.
		zipMd5 = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(Files.readAllBytes(zip.toPath())));

		BaseUser anonymous = new BaseUser();
		anonymous.setName("anonymous");
		// The anonymous user has no password and is rooted at the folder that holds addons/ and
		// the catalog.
		anonymous.setHomeDirectory(ftpRoot.getRoot().getAbsolutePath());
		FtpServerFactory serverFactory = new FtpServerFactory();
		serverFactory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		serverFactory.getUserManager().save(anonymous);
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// Port 0 lets the system pick a free port; the chosen port is read back after start and
		// added to the host string.
		listener.setPort(0);
		serverFactory.addListener("default", listener.createListener());
		server = serverFactory.createServer();
		server.start();
		host = "127.0.0.1:" + serverFactory.getListener("default").getPort();
	}

	@After
	public void tearDown() {
		server.stop();
		// Deletes the unpacked file, then its folder, the version file and the package folder in
		// that order, since File.delete removes only files and empty directories.
		File dset = new File(AddOnConstants.PACKAGES_LOCATION, "DSET");
		new File(dset, "bin/DellSystemInfo.exe").delete();
		new File(dset, "bin").delete();
		new File(dset, AddOnConstants.VERSION_FILE).delete();
		dset.delete();
		// remove the package folders the test made, as far as they are empty
		for (File dir = new File(AddOnConstants.PACKAGES_LOCATION); dir != null && dir.delete(); dir = dir.getParentFile()) {
		}
	}

	private List<LassoAddOnModel> install(String md5) throws Exception {
		// packageURL and the package name together give the FTP path /addons/DSET.zip, and md5 is
		// the value the download is checked against.
		Files.write(ftpRoot.getRoot().toPath().resolve("LassoAddOnCatalog.xml"), ("<catalog version=\"1\" packageURL=\"/addons\">"
				+ "<addon id=\"DSET\" title=\"DSET Client\" version=\"3.7\"><description>DSET</description>"
				+ "<package checksum=\"MD5\" value=\"" + md5 + "\">DSET.zip</package></addon></catalog>").getBytes(StandardCharsets.UTF_8));
		LassoAddOnManager manager = new LassoAddOnManager(host, null, 0, null, null);
		List<LassoAddOnModel> addOns = manager.getAvailablePackages();
		// The one catalog entry is mapped by its id to its FTP path; the download runs on while
		// this method polls.
		manager.downloadAndInstallAddOns(Collections.singletonMap("DSET", addOns.get(0).getFtpPath()), host, null, 0, null, null);
		// Polls every 50 ms for at most 200 rounds, about ten seconds, before asserting that the
		// download has ended.
		for (int i = 0; i < 200 && manager.isPackageDownloadActive(); i++) {
			Thread.sleep(50);
		}
		assertFalse(manager.isPackageDownloadActive());
		// In both tests the touch file must be gone once the download is over, whether or not the
		// checksum matched.
		assertFalse(new File(AddOnConstants.DOWNLOAD_TOUCH_FILE).exists());
		return addOns;
	}

	@Test
	public void installsTheCatalogPackage() throws Exception {
		List<LassoAddOnModel> addOns = install(zipMd5);
		assertEquals("/addons/DSET.zip", addOns.get(0).getFtpPath());
		// Nothing is installed when the catalog is read, so the installed version shows as a dash.
		assertEquals("-", addOns.get(0).getInstalledVersion());
		assertTrue(DeviceEnabler.validateAddOns("DSET"));
		assertTrue(new File(AddOnConstants.PACKAGES_LOCATION, "DSET/bin/DellSystemInfo.exe").isFile());
	}

	@Test
	public void refusesAPackageWithAWrongChecksum() throws Exception {
		// This checksum does not match the zip: the download still ends, but the add-on then fails
		// validation.
		install("0123456789abcdef0123456789abcdef");
		assertFalse(DeviceEnabler.validateAddOns("DSET"));
	}
}
