/*
 * Starts the phone home web server on a free port and posts uploads to it over HTTPS the way an
 * array does: once through the REST upload calls, once through a SOAP file chunk. Before each test
 * the array name, its serial and its result directory are registered, so the server can find where
 * to write and which status to update.
 */
package com.selnenia.lasso.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnenia.util.Extractor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Base64;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompellentWebServerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String ip;
	private int port;
	private CompellentWebServer server;
	private File resultDir;

	/** A REST call answers 201; a SOAP call (with its action) answers 200. The array trusts the service's own certificate. */
	private static String post(String url, String soapAction, byte[] body) throws Exception {
		// The client side trusts only the certificates in the service's own keystore, read from
		// the working directory; no key managers are given.
		KeyStore keystore = KeyStore.getInstance("JKS");
		FileInputStream in = new FileInputStream("LassoCompellent.keystore");
		keystore.load(in, "KEYSTORE_PASSWORD".toCharArray());
		in.close();
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(keystore);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, trust.getTrustManagers(), null);
		HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
		conn.setSSLSocketFactory(context.getSocketFactory());
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		if (soapAction != null) {
			conn.setRequestProperty("SOAPAction", soapAction);
		}
		OutputStream os = conn.getOutputStream();
		os.write(body);
		os.close();
		// Fails the test when the status does not match the kind of call, before the body is read.
		assertEquals(soapAction == null ? 201 : 200, conn.getResponseCode());
		return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Before
	public void startServer() throws Exception {
		// The server is bound to the address in the properties file, so the tests connect to that
		// same address.
		ip = LassoMgr.getInstance().loadProperties("Compellent.properties").getProperty("System.IPAddress");
		ServerSocket free = new ServerSocket(0);
		port = free.getLocalPort();
		free.close();
		server = new CompellentWebServer(ip, port);
		new Thread(server).start();
		// Polls up to 100 times at 50 ms, about five seconds, until the server thread accepts a
		// connection.
		for (int i = 0; i < 100; i++) {
			try {
				new Socket(ip, port).close();
				break;
			} catch (IOException notYet) {
				Thread.sleep(50);
			}
		}

		// what CompellentCollector registers before it invokes the phone home
		resultDir = tmp.newFolder("StorageArray_Compellent_array1");
		// Registers the array name against serial 64074 with an empty status, and the result
		// directory under that serial in the shared static map.
		server.AddSysSN_IP("array1", 64074);
		server.UpdateStatus(64074, "");
		LassoMgr.Dir_PHHome.put(64074, resultDir.getPath());
	}

	// An array phones home its AllTables data: upload request, then one chunk, as CompellentCollector awaits it
	@Test
	public void storesArrayUploadWhereCollectorReadsIt() throws Exception {
		ByteArrayOutputStream gzip = new ByteArrayOutputStream();
		GZIPOutputStream out = new GZIPOutputStream(gzip);
		out.write("<AllTables><Controller sn=\"64074\"/></AllTables>".getBytes(StandardCharsets.UTF_8));
		out.close();
		// The gzip stream is wrapped in filler bytes, 148 before and 40 after, to form the single
		// chunk.
		byte[] header = new byte[148];
		Arrays.fill(header, (byte) '-');
		byte[] trailer = new byte[40];
		Arrays.fill(trailer, (byte) '-');
		ByteArrayOutputStream chunk = new ByteArrayOutputStream();
		chunk.write(header);
		chunk.write(gzip.toByteArray());
		chunk.write(trailer);

		String base = "https://" + ip + ":" + port + "/ClientConfiguration/api";
		// The upload request names serial 64074, which ties the upload to the registered array.
		String upload = post(base + "/upload", null,
				"{\"ClientId\":\"64074\",\"PayloadType\":\"ALLTABLES\",\"ProductTypeExtensions\":{\"HardwareSN\":\"64074\"}}".getBytes(StandardCharsets.UTF_8));
		String uploadId = new ObjectMapper().readTree(upload).get("UploadId").asText();
		assertEquals("In Progress", server.GetStatus("array1").strStatus);
		// After the upload request alone the status is In Progress and no file has been written.
		assertFalse(new File(resultDir, "resultfile.gzip").exists());

		String ack = post(base + "/upload/" + uploadId + "/chunk/1", null, chunk.toByteArray());
		// The server reports the gzip payload length, 188 bytes less than the chunk it was sent.
		assertEquals(gzip.size(), new ObjectMapper().readTree(ack).get("BytesReceived").asInt());
		// One chunk is enough to move the status to Completed.
		assertEquals("Completed", server.GetStatus("array1").strStatus);

		File received = new File(resultDir, "resultfile.gzip");
		// The stored file is the whole chunk byte for byte, filler included; the extraction below
		// must still get the XML back from it.
		assertTrue(Arrays.equals(chunk.toByteArray(), Files.readAllBytes(received.toPath())));
		File tables = new File(resultDir, "StorageArray_Compellent_array1ALLTABLES.xml");
		Extractor.extract(received.getPath(), tables.getPath());
		assertEquals("<AllTables><Controller sn=\"64074\"/></AllTables>", new String(Files.readAllBytes(tables.toPath()), StandardCharsets.UTF_8));
	}

	// An older array phones home over SOAP: each chunk arrives deflated and in base64, and is appended to Comp<fileID>
	@Test
	public void storesSoapChunk() throws Exception {
		ByteArrayOutputStream deflated = new ByteArrayOutputStream();
		DeflaterOutputStream out = new DeflaterOutputStream(deflated);
		out.write("<AllTables/>".getBytes(StandardCharsets.UTF_8));
		out.close();
		// The SOAP action header selects the chunk call; fileID 7 names the output file, and
		// actualSize 12 is the length of the 12-character text before deflating.
		post("https://" + ip + ":" + port + "/PhoneHome/phonehome.asmx", "http://ws.compellent.com/SendFileChunk",
				("<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ "<SendFileChunk xmlns=\"http://ws.compellent.com/\"><fileID>7</fileID><systemSN>64074</systemSN><fileData>"
				+ Base64.getEncoder().encodeToString(deflated.toByteArray()) + "</fileData><actualSize>12</actualSize></SendFileChunk>"
				+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8));
		// A SOAP chunk leaves the status at In Progress.
		assertEquals("In Progress", server.GetStatus("array1").strStatus);
		// The file holds the inflated text; its path joins the directory and Comp7 with a
		// backslash.
		assertEquals("<AllTables/>", new String(Files.readAllBytes(new File(resultDir.getPath() + "\\Comp7").toPath()), StandardCharsets.UTF_8));
	}
}
