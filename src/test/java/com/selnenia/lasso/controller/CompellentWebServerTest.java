package com.selnenia.lasso.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.selnenia.util.Extractor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompellentWebServerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static String post(String url, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		try (OutputStream os = conn.getOutputStream()) {
			os.write(body);
		}
		assertEquals(201, conn.getResponseCode());
		return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	// An array phones home its AllTables data: upload request, then one chunk, as CompellentCollector awaits it
	@Test
	public void storesArrayUploadWhereCollectorReadsIt() throws Exception {
		String ip = LassoMgr.getInstance().loadProperties("Compellent.properties").getProperty("System.IPAddress");
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		CompellentWebServer server = new CompellentWebServer(ip, port);
		new Thread(server).start();
		for (int i = 0; i < 100; i++) {
			try (Socket probe = new Socket(ip, port)) {
				break;
			} catch (IOException notYet) {
				Thread.sleep(50);
			}
		}

		// what CompellentCollector registers before it invokes the phone home
		File resultDir = tmp.newFolder("StorageArray_Compellent_array1");
		server.AddSysSN_IP("array1", 64074);
		server.UpdateStatus(64074, "");
		LassoMgr.Dir_PHHome.put(64074, resultDir.getPath());

		ByteArrayOutputStream gzip = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(gzip)) {
			out.write("<AllTables><Controller sn=\"64074\"/></AllTables>".getBytes(StandardCharsets.UTF_8));
		}
		byte[] header = new byte[148];
		Arrays.fill(header, (byte) '-');
		byte[] trailer = new byte[40];
		Arrays.fill(trailer, (byte) '-');
		ByteArrayOutputStream chunk = new ByteArrayOutputStream();
		chunk.write(header);
		chunk.write(gzip.toByteArray());
		chunk.write(trailer);

		CompellentRESTClient.disableCertificateValidation();
		String base = "https://" + ip + ":" + port + "/ClientConfiguration/api";
		String upload = post(base + "/upload",
				"{\"ClientId\":\"64074\",\"PayloadType\":\"ALLTABLES\",\"ProductTypeExtensions\":{\"HardwareSN\":\"64074\"}}".getBytes(StandardCharsets.UTF_8));
		String uploadId = new ObjectMapper().readTree(upload).get("UploadId").asText();
		assertEquals("In Progress", server.GetStatus("array1").strStatus);
		assertFalse(new File(resultDir, "resultfile.gzip").exists());

		String ack = post(base + "/upload/" + uploadId + "/chunk/1", chunk.toByteArray());
		assertEquals(gzip.size(), new ObjectMapper().readTree(ack).get("BytesReceived").asInt());
		assertEquals("Completed", server.GetStatus("array1").strStatus);

		File received = new File(resultDir, "resultfile.gzip");
		assertTrue(Arrays.equals(chunk.toByteArray(), Files.readAllBytes(received.toPath())));
		File tables = new File(resultDir, "StorageArray_Compellent_array1ALLTABLES.xml");
		Extractor.extract(received.getPath(), tables.getPath());
		assertEquals("<AllTables><Controller sn=\"64074\"/></AllTables>", new String(Files.readAllBytes(tables.toPath()), StandardCharsets.UTF_8));
	}
}
