/*
 * Drives the REST client against a local HTTPS server that fakes an array's API: a login that sets
 * a session cookie, a storage center list, a controller list and the phone home update. The client
 * must log on first, since every other path answers 401 without the cookie the login set.
 */
package com.selnenia.lasso.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Test;

public class CompellentRESTClientTest {

	/**
	 * Holds the body of the last PUT to the phone home path, so the test can inspect what the
	 * client sent.
	 */
	private String putBody = "";

	// A tiny array: logon with admin/secret, one storage center with two controllers
	private void answer(HttpExchange t) throws IOException {
		String path = t.getRequestURI().getPath().replace("/api/rest/", "");
		String body = new String(t.getRequestBody().readAllBytes(), "UTF-8");
		// The only accepted header is Basic followed by the base64 of the user name, a colon and
		// the password.
		String auth = "Basic " + Base64.getEncoder().encodeToString("admin:secret".getBytes("UTF-8"));
		String response = "";
		int code = 200;
		if (path.equals("ApiConnection/Login")) {
			if (auth.equals(t.getRequestHeaders().getFirst("Authorization"))) {
				t.getResponseHeaders().set("Set-Cookie", "JSESSIONID=s1; Path=/; Secure");
			} else {
				code = 401;
			}
		} else if (!"JSESSIONID=s1".equals(t.getRequestHeaders().getFirst("Cookie"))) {
			code = 401;
		} else if (path.equals("StorageCenter/StorageCenter")) {
			// Its instanceId, 64074, is the id the controller list path and the phone home path
			// below expect.
			response = "[{\"instanceId\":\"64074\",\"name\":\"SC1\"}]";
		} else if (path.equals("StorageCenter/StorageCenter/64074/ControllerList")) {
			response = "[{\"hardwareSerialNumber\":64074},{\"hardwareSerialNumber\":64075}]";
		} else if (path.equals("StorageCenter/ScPhoneHome/64074") && t.getRequestMethod().equals("PUT")) {
			putBody = body;
		} else {
			code = 404;
		}
		// A length of -1 tells the exchange there is no body; otherwise the string length equals
		// the byte length because the JSON is plain ASCII.
		t.sendResponseHeaders(code, response.isEmpty() ? -1 : response.length());
		OutputStream os = t.getResponseBody();
		os.write(response.getBytes("UTF-8"));
		os.close();
	}

	@Test
	public void logsOnReadsSerialsAndPointsPhoneHomeHere() throws Exception {
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// The server uses the same SSL setup the phone home web server uses.
		server.setHttpsConfigurator(CompellentWebServer.ConfigureSSLCertificate());
		server.createContext("/api/rest/", new HttpHandler() {
			@Override
			public void handle(HttpExchange t) throws IOException {
				answer(t);
			}
		});
		server.start();
		try {
			String array = "127.0.0.1:" + server.getAddress().getPort();
			CompellentRESTClient.disableCertificateValidation();
			// With the wrong password the login answers 401, and the logon returns an empty
			// string.
			assertEquals("", new CompellentRESTClient("127.0.0.1", array, "admin", "wrong", 8443).logonPostMsg());

			CompellentRESTClient client = new CompellentRESTClient("127.0.0.1", array, "admin", "secret", 8443);
			assertEquals("JSESSIONID=s1", client.logonPostMsg());
			assertTrue(client.isRESTAPIEnabled());
			// Serials come back as integers, in the order the controller list gives them.
			assertEquals(Arrays.asList(64074, 64075), client.getHSN());
			// The PUT body must point the alternate phone home at the address and the last
			// constructor argument, 8443, not at the fake server's port.
			client.sendSETAttrCommand();
			JsonNode attrs = new ObjectMapper().readTree(putBody);
			assertEquals("127.0.0.1", attrs.get("altPhoneHomeIpAddress").asText());
			assertEquals(8443, attrs.get("altPhoneHomePort").asInt());
			assertTrue(attrs.get("useAltPhoneHomeIpAddress").asBoolean());
		} finally {
			server.stop(0);
		}
	}
}
