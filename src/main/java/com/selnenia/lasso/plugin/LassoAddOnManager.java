package com.selnenia.lasso.plugin;

import com.selnenia.exception.FTPException;
import com.selnenia.exception.LassoAddOnException;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.model.LassoAddOnModel;
import com.selnenia.lasso.model.LassoCatalogModel;
import com.selnenia.lasso.view.dialogs.AddOnDialog;
import com.selnenia.util.LassoFTP;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPHTTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the Add-On catalog from the Dell FTP host, downloads the selected
 * packages, checks them against the catalog checksum and installs them under
 * AddOnConstants.PACKAGES_LOCATION, one folder per package ID.
 *
 * The catalog (LassoAddOnCatalog.xml, in the FTP login directory) reads:
 * <pre>
 * &lt;catalog version="1" packageURL="/lasso/addons"&gt;
 *   &lt;addon id="DSET" title="DSET Client" version="3.7" date="2024-05-01" lassoVersion="4.8"&gt;
 *     &lt;description&gt;...&lt;/description&gt;
 *     &lt;package checksum="MD5" value="md5 of the zip"&gt;DSET.zip&lt;/package&gt;
 *   &lt;/addon&gt;
 * &lt;/catalog&gt;
 * </pre>
 * The FTP host is "host" or "host:port"; the connection is anonymous, through
 * the HTTP proxy when one is given.
 */
public class LassoAddOnManager {

	private static final LassoLogger log = new LassoLogger(LassoAddOnManager.class);

	private static final String CATALOG_FILE = "LassoAddOnCatalog.xml";
	private static final String FTP_USER = "anonymous";
	private static final String FTP_PASSWORD = "lasso@";
	private static final int CONNECT_TIMEOUT = 30000;

	private final String ftpHost;
	private final String proxyIp;
	private final int proxyPort;
	private final String proxyUser;
	private final char[] proxyPwd;

	private AddOnDialog callBackUI = null;
	private volatile FTPClient catalogClient = null;
	private volatile boolean catalogCancelled = false;

	/* Add-ons of the last catalog read, by package ID */
	private final Map<String, LassoAddOnModel> catalogAddOns = new HashMap<String, LassoAddOnModel>();

	/* Downloads in progress, by package ID */
	private final Map<String, PackageDownload> activeDownloads = new HashMap<String, PackageDownload>();

	/**
	 * @param ftpHost	FTP host holding the catalog and the packages
	 * @param proxyIp	HTTP proxy, or null for a direct connection
	 * @param proxyPort	proxy port
	 * @param proxyUser	proxy user, or null
	 * @param proxyPwd	proxy password, or null
	 */
	public LassoAddOnManager(String ftpHost, String proxyIp, int proxyPort, String proxyUser, char[] proxyPwd) {
		this.ftpHost = ftpHost;
		this.proxyIp = proxyIp;
		this.proxyPort = proxyPort;
		this.proxyUser = proxyUser;
		this.proxyPwd = proxyPwd;
	}

	/**
	 * @param dialog dialog told of the download progress
	 */
	public void registerCallBackUI(AddOnDialog dialog) {
		this.callBackUI = dialog;
	}

	/**
	 * Downloads and reads the catalog.
	 *
	 * @return the add-ons of the catalog, with their installed version ("-" if not installed)
	 * @throws LassoAddOnException if the catalog cannot be read or its download is cancelled
	 */
	public List<LassoAddOnModel> getAvailablePackages() throws LassoAddOnException {
		catalogCancelled = false;
		ByteArrayOutputStream catalogData = new ByteArrayOutputStream();
		FTPClient client = createClient(proxyIp, proxyPort, proxyUser, proxyPwd);
		catalogClient = client;
		try {
			openClient(client, ftpHost);
			if (!client.retrieveFile(CATALOG_FILE, catalogData)) {
				throw new IOException("Unable to download the Add-on catalog: " + client.getReplyString().trim());
			}
		} catch (IOException e) {
			if (catalogCancelled) {
				throw new LassoAddOnException("Catalog download cancelled.");
			}
			log.error("Error while downloading the catalog from " + ftpHost + " - " + e.getMessage());
			throw new LassoAddOnException("Unable to get the Add-on catalog from " + ftpHost + ". " + e.getMessage());
		} finally {
			catalogClient = null;
			closeClient(client);
		}
		if (catalogCancelled) {
			throw new LassoAddOnException("Catalog download cancelled.");
		}
		LassoCatalogModel catalog = parseCatalog(catalogData.toByteArray());
		log.info("Add-on catalog version " + catalog.getCatalogVersion() + " lists " + catalog.getAddOnsList().size() + " add-ons");
		synchronized (catalogAddOns) {
			catalogAddOns.clear();
			for (LassoAddOnModel addOn : catalog.getAddOnsList()) {
				catalogAddOns.put(addOn.getPackageID(), addOn);
			}
		}
		return catalog.getAddOnsList();
	}

	/**
	 * Stops a catalog download in progress.
	 *
	 * @throws LassoAddOnException if the connection cannot be closed
	 */
	public void cancelCatalogDownload() throws LassoAddOnException {
		catalogCancelled = true;
		FTPClient client = catalogClient;
		if (client != null && client.isConnected()) {
			try {
				client.disconnect();
			} catch (IOException e) {
				throw new LassoAddOnException("Unable to cancel the catalog download. " + e.getMessage());
			}
		}
	}

	/**
	 * Starts downloading and installing packages of the catalog, each in its own
	 * thread; progress is reported to the registered dialog.
	 *
	 * @param packageIdToFtpPath	package ID to its FTP path, as the catalog gives it
	 * @param ftpHost				FTP host
	 * @param proxyIp				HTTP proxy, or null
	 * @param proxyPort				proxy port
	 * @param proxyUser				proxy user, or null
	 * @param proxyPwd				proxy password, or null
	 * @throws LassoAddOnException	if a package is not in the catalog read last
	 * @throws FTPException			if the host or a package path is missing
	 */
	public void downloadAndInstallAddOns(Map<String, String> packageIdToFtpPath, String ftpHost, String proxyIp, int proxyPort,
			String proxyUser, char[] proxyPwd) throws LassoAddOnException, FTPException {
		if (ftpHost == null || ftpHost.trim().isEmpty()) {
			throw new FTPException("The Add-on FTP host is not configured.");
		}
		List<PackageDownload> downloads = new ArrayList<PackageDownload>();
		for (Map.Entry<String, String> entry : packageIdToFtpPath.entrySet()) {
			if (entry.getValue() == null || entry.getValue().trim().isEmpty()) {
				throw new FTPException("No FTP path given for package " + entry.getKey());
			}
			LassoAddOnModel addOn;
			synchronized (catalogAddOns) {
				addOn = catalogAddOns.get(entry.getKey());
			}
			if (addOn == null) {
				throw new LassoAddOnException("Package " + entry.getKey() + " is not in the Add-on catalog.");
			}
			downloads.add(new PackageDownload(addOn, entry.getValue(), ftpHost, proxyIp, proxyPort, proxyUser, proxyPwd));
		}
		synchronized (activeDownloads) {
			if (!downloads.isEmpty()) {
				File touchFile = new File(AddOnConstants.DOWNLOAD_TOUCH_FILE);
				try {
					touchFile.getParentFile().mkdirs();
					touchFile.createNewFile();
				} catch (IOException e) {
					log.error("Unable to create " + touchFile.getAbsolutePath() + " - " + e.getMessage());
				}
			}
			for (PackageDownload download : downloads) {
				if (!activeDownloads.containsKey(download.packageId)) {
					activeDownloads.put(download.packageId, download);
					download.start();
				}
			}
		}
	}

	/**
	 * Cancels the download of one package.
	 *
	 * @param packageId package ID
	 * @throws IOException if the transfer cannot be closed
	 */
	public void cancelDownloadInstallByPckgId(String packageId) throws IOException {
		PackageDownload download;
		synchronized (activeDownloads) {
			download = activeDownloads.get(packageId);
		}
		if (download != null) {
			download.cancel();
		}
	}

	/**
	 * @return true while a package download or install is in progress
	 */
	public boolean isPackageDownloadActive() {
		synchronized (activeDownloads) {
			return !activeDownloads.isEmpty();
		}
	}

	/**
	 * Cancels every package download in progress.
	 *
	 * @throws IOException if a transfer cannot be closed
	 */
	public void cancelAllActiveDownloads() throws IOException {
		List<PackageDownload> downloads;
		synchronized (activeDownloads) {
			downloads = new ArrayList<PackageDownload>(activeDownloads.values());
		}
		for (PackageDownload download : downloads) {
			download.cancel();
		}
	}

	private LassoCatalogModel parseCatalog(byte[] data) throws LassoAddOnException {
		LassoCatalogModel catalog = new LassoCatalogModel();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// a catalog has no document type: no entity of it is read from files or the network
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(data)).getDocumentElement();
			catalog.setCatalogVersion(root.getAttribute("version"));
			catalog.setFtpPckgURL(root.getAttribute("packageURL"));
			NodeList addOns = root.getElementsByTagName("addon");
			for (int i = 0; i < addOns.getLength(); i++) {
				Element addOnElement = (Element) addOns.item(i);
				Element pckg = (Element) addOnElement.getElementsByTagName("package").item(0);
				NodeList description = addOnElement.getElementsByTagName("description");
				LassoAddOnModel addOn = new LassoAddOnModel();
				addOn.setPackageID(addOnElement.getAttribute("id"));
				addOn.setTitle(addOnElement.getAttribute("title"));
				addOn.setAvailableVersion(addOnElement.getAttribute("version"));
				addOn.setReleaseDate(addOnElement.getAttribute("date"));
				addOn.setSupportedLassoVersion(addOnElement.getAttribute("lassoVersion"));
				addOn.setDescription(description.getLength() > 0 ? description.item(0).getTextContent().trim() : "");
				String fileName = pckg.getTextContent().trim();
				addOn.setFtpPath(catalog.getFtpPckgURL().isEmpty() ? fileName : catalog.getFtpPckgURL() + "/" + fileName);
				if (!pckg.getAttribute("checksum").isEmpty()) {
					addOn.setCheckSum(AddOnConstants.CheckSum.valueOf(pckg.getAttribute("checksum")));
				}
				addOn.setChecksumValue(pckg.getAttribute("value"));
				addOn.setInstalledVersion(getInstalledVersion(addOn.getPackageID()));
				catalog.getAddOnsList().add(addOn);
			}
		} catch (Exception e) {
			log.error("Error while reading the Add-on catalog - " + e.getMessage());
			throw new LassoAddOnException("The Add-on catalog is not valid. " + e.getMessage());
		}
		return catalog;
	}

	/**
	 * @return the installed version of a package, "-" if it is not installed
	 */
	private static String getInstalledVersion(String packageId) throws IOException {
		File versionFile = new File(AddOnConstants.PACKAGES_LOCATION + File.separator + packageId, AddOnConstants.VERSION_FILE);
		if (!versionFile.isFile()) {
			return "-";
		}
		return new String(Files.readAllBytes(versionFile.toPath()), StandardCharsets.UTF_8).trim();
	}

	private static FTPClient createClient(String proxyIp, int proxyPort, String proxyUser, char[] proxyPwd) {
		FTPClient client;
		if (proxyIp == null) {
			client = new FTPClient();
		} else if (proxyUser == null) {
			client = new FTPHTTPClient(proxyIp, proxyPort);
		} else {
			client = new FTPHTTPClient(proxyIp, proxyPort, proxyUser, proxyPwd == null ? "" : new String(proxyPwd));
		}
		client.setConnectTimeout(CONNECT_TIMEOUT);
		return client;
	}

	/**
	 * Connects and logs in anonymously, in passive binary mode.
	 */
	private static void openClient(FTPClient client, String host) throws IOException {
		String address = host.trim();
		int port = FTP.DEFAULT_PORT;
		int colon = address.lastIndexOf(':');
		if (colon > 0) {
			port = Integer.parseInt(address.substring(colon + 1));
			address = address.substring(0, colon);
		}
		client.connect(address, port);
		if (!FTPReply.isPositiveCompletion(client.getReplyCode()) || !LassoFTP.loginFTP(FTP_USER, FTP_PASSWORD, client)) {
			throw new IOException("FTP host " + host + " refused the connection. " + client.getReplyString().trim());
		}
		client.enterLocalPassiveMode();
		client.setFileType(FTP.BINARY_FILE_TYPE);
	}

	private static void closeClient(FTPClient client) {
		if (client != null && client.isConnected()) {
			try {
				client.logout();
				client.disconnect();
			} catch (IOException e) {
				log.debug("Error while closing the FTP connection - " + e.getMessage());
			}
		}
	}

	/**
	 * Throws if the file's checksum is not the catalog's.
	 */
	private static void verifyChecksum(File file, LassoAddOnModel addOn) throws IOException, LassoAddOnException {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance(addOn.getCheckSum().name());
		} catch (NoSuchAlgorithmException e) {
			throw new LassoAddOnException(e.getMessage());
		}
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				digest.update(buf, 0, len);
			}
		} finally {
			in.close();
		}
		StringBuffer checksum = new StringBuffer();
		for (byte b : digest.digest()) {
			checksum.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
		}
		if (!checksum.toString().equalsIgnoreCase(addOn.getChecksumValue())) {
			throw new LassoAddOnException(addOn.getCheckSum() + " checksum of " + addOn.getTitle() + " does not match the catalog.");
		}
	}

	/**
	 * Replaces the package folder with the content of the zip and records the version.
	 */
	private static void install(File zip, LassoAddOnModel addOn) throws IOException, ZipException {
		Path packageDir = new File(AddOnConstants.PACKAGES_LOCATION, addOn.getPackageID()).toPath();
		if (!new File(AddOnConstants.PACKAGES_LOCATION).toPath().normalize().equals(packageDir.normalize().getParent())) {
			throw new IOException("Package ID " + addOn.getPackageID() + " names no folder of " + AddOnConstants.PACKAGES_LOCATION);
		}
		if (Files.exists(packageDir)) {
			delete(packageDir.toFile());
		}
		Files.createDirectories(packageDir);
		new ZipFile(zip).extractAll(packageDir.toString());
		Files.write(packageDir.resolve(AddOnConstants.VERSION_FILE), addOn.getAvailableVersion().getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * Deletes a file, or a folder with all it holds.
	 */
	private static void delete(File file) throws IOException {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		if (!file.delete()) {
			throw new IOException("Unable to delete " + file.getAbsolutePath());
		}
	}

	/**
	 * Download and install of one package.
	 */
	private class PackageDownload extends Thread {

		private final LassoAddOnModel addOn;
		private final String packageId;
		private final String ftpPath;
		private final String host;
		private final FTPClient client;
		private volatile InputStream data = null;
		private volatile boolean cancelled = false;

		PackageDownload(LassoAddOnModel addOn, String ftpPath, String host, String proxyIp, int proxyPort, String proxyUser,
				char[] proxyPwd) {
			super("AddOnDownload-" + addOn.getPackageID());
			this.addOn = addOn;
			this.packageId = addOn.getPackageID();
			this.ftpPath = ftpPath;
			this.host = host;
			this.client = createClient(proxyIp, proxyPort, proxyUser, proxyPwd);
		}

		void cancel() throws IOException {
			cancelled = true;
			InputStream in = data;
			if (in != null) {
				in.close();
			} else if (client.isConnected()) {
				client.disconnect();
			}
		}

		@Override
		public void run() {
			String message = null;
			boolean installed = false;
			File zip = null;
			try {
				report(AddOnConstants.DownloadInstallStatus.DOWNLOADING, null);
				zip = File.createTempFile(packageId, ".zip");
				openClient(client, host);
				data = client.retrieveFileStream(ftpPath);
				if (data == null) {
					throw new IOException("Unable to download " + ftpPath + ". " + client.getReplyString().trim());
				}
				try {
					OutputStream out = new FileOutputStream(zip);
					try {
						byte[] buf = new byte[8192];
						int len;
						while (!cancelled && (len = data.read(buf)) != -1) {
							out.write(buf, 0, len);
						}
					} finally {
						out.close();
					}
				} finally {
					data.close();
				}
				if (!cancelled && !client.completePendingCommand()) {
					throw new IOException("Download of " + ftpPath + " failed. " + client.getReplyString().trim());
				}
				if (!cancelled) {
					verifyChecksum(zip, addOn);
					report(AddOnConstants.DownloadInstallStatus.INSTALLING, null);
					install(zip, addOn);
					installed = true;
					log.info(addOn.getTitle() + " version " + addOn.getAvailableVersion() + " installed");
				}
			} catch (IOException e) {
				message = failure(e);
			} catch (ZipException e) {
				message = failure(e);
			} catch (LassoAddOnException e) {
				message = failure(e);
			} finally {
				closeClient(client);
				if (zip != null) {
					zip.delete();
				}
			}
			if (cancelled) {
				message = "Download of " + addOn.getTitle() + " cancelled.";
				log.info(message);
			}
			report(installed ? AddOnConstants.DownloadInstallStatus.SUCCESS : AddOnConstants.DownloadInstallStatus.FAILED,
					installed ? addOn.getAvailableVersion() : message);
			boolean last;
			synchronized (activeDownloads) {
				activeDownloads.remove(packageId);
				last = activeDownloads.isEmpty();
				if (last) {
					new File(AddOnConstants.DOWNLOAD_TOUCH_FILE).delete();
				}
			}
			if (last && callBackUI != null) {
				callBackUI.changeButtonState(true, true);
			}
		}

		/**
		 * @return the failure message, logged; null once the download is cancelled
		 */
		private String failure(Exception e) {
			if (cancelled) {
				return null;
			}
			String message = "Installation of " + addOn.getTitle() + " failed. " + e.getMessage();
			log.error(message);
			return message;
		}

		private void report(AddOnConstants.DownloadInstallStatus status, String message) {
			if (callBackUI != null) {
				callBackUI.updateDownloadStatus(packageId, status, message);
			}
		}
	}
}
