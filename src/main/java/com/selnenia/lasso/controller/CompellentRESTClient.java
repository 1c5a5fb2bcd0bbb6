package com.selnenia.lasso.controller;

import com.selnenia.lasso.logger.LassoLogger;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Client of the REST API of a Compellent array (firmware 6.6 and later), used to make the array
 * phone home to the CompellentWebServer of this program instead of the support site.
 * 
 * Calls, relative to https://arrayHost/api/rest/ (JSON bodies, session kept in the cookie set at logon):
 * POST ApiConnection/Login (basic authentication), POST ApiConnection/Logout,
 * GET StorageCenter/StorageCenter (the array, its instanceId), GET StorageCenter/StorageCenter/{id}/ControllerList
 * (hardwareSerialNumber of each controller), GET and PUT StorageCenter/ScPhoneHome/{id} (phone home attributes),
 * POST StorageCenter/ScPhoneHome/{id}/CheckConnection and POST StorageCenter/ScPhoneHome/{id}/PhoneHome
 * ({"phoneHomeType": "AllTables" or "Logs"}).
 */
public class CompellentRESTClient {

	private static final LassoLogger log = new LassoLogger(CompellentRESTClient.class);
	private static final int TIMEOUT = 60000;
	/**
	 * Both stay null until disableCertificateValidation succeeds. open() installs them only when
	 * both are set, so a failed setup leaves the platform's default certificate and host name
	 * checks in force. They are static, so they apply to every client instance.
	 */
	private static volatile SSLSocketFactory trustAllFactory = null;
	private static volatile HostnameVerifier acceptAllHosts = null;

	private String lassoIP;
	private String arrayHost;
	private String user;
	private String pwd;
	private int lassoPort;
	/**
	 * Holds only the "name=value" part of the logon cookie. While it is "", call() sends no Cookie
	 * header.
	 */
	private String sessionId = "";
	private String storageCenterId = null;
	private ObjectMapper mapper = new ObjectMapper();

	public CompellentRESTClient(String lassoIP, String arrayHost, String user, String pwd, int lassoPort) {
		this.lassoIP = lassoIP;
		this.arrayHost = arrayHost;
		this.user = user;
		this.pwd = pwd;
		this.lassoPort = lassoPort;
	}

	/**
	 * Accepts any certificate and host name on this client's HTTPS connections: the arrays use self-signed certificates.
	 */
	public static void disableCertificateValidation() {
		TrustManager[] trustAll = new TrustManager[] { new X509TrustManager() {
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}

			public void checkClientTrusted(X509Certificate[] certs, String authType) {
			}

			public void checkServerTrusted(X509Certificate[] certs, String authType) {
			}
		} };
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, trustAll, new SecureRandom());
			acceptAllHosts = new HostnameVerifier() {
				public boolean verify(String hostname, SSLSession session) {
					return true;
				}
			};
			trustAllFactory = sc.getSocketFactory();
		} catch (Exception e) {
			log.error("Could not disable certificate validation", e);
		}
	}

	/**
	 * Logs on to the array.
	 * 
	 * @return	the session cookie, or "" if the logon failed
	 */
	public String logonPostMsg() {
		try {
			HttpsURLConnection conn = open("POST", "ApiConnection/Login");
			// Basic credentials are "user:pwd" in UTF-8, Base64 encoded. For example, "a:b"
			// becomes "YTpi".
			String auth = Base64.getEncoder().encodeToString((user + ":" + pwd).getBytes(StandardCharsets.UTF_8));
			conn.setRequestProperty("Authorization", "Basic " + auth);
			writeBody(conn, "{}");
			int code = conn.getResponseCode();
			log.info("Logon to " + arrayHost + " returned " + code);
			// The header is read before readBody, which drains and closes the stream whether or
			// not the logon succeeded.
			String cookie = conn.getHeaderField("Set-Cookie");
			readBody(conn, code);
			if (code / 100 == 2 && cookie != null) {
				// Cookie attributes are dropped: "JSESSIONID=abc; Path=/; Secure" keeps
				// "JSESSIONID=abc", which call() sends back as is.
				sessionId = cookie.split(";")[0].trim();
				return sessionId;
			}
		} catch (IOException e) {
			log.error("Logon to " + arrayHost + " failed: " + e.getMessage());
		}
		return "";
	}

	public boolean isRESTAPIEnabled() {
		// Any failure of the StorageCenter lookup reads as a disabled API: an HTTP error, an IO
		// error, an empty list or no instanceId.
		return getStorageCenterId() != null;
	}

	public void logOff(String session) {
		// The given session is used for the logout, and sessionId is "" afterwards whether or not
		// the logout succeeded.
		sessionId = session;
		call("POST", "ApiConnection/Logout", null);
		sessionId = "";
	}

	/**
	 * @return	the hardware serial numbers of the array's controllers
	 */
	public List<Integer> getHSN() {
		// Never null: an unresolved array id or a failed list call gives an empty list.
		List<Integer> serials = new ArrayList<Integer>();
		if (getStorageCenterId() == null) {
			return serials;
		}
		JsonNode controllers = call("GET", "StorageCenter/StorageCenter/" + storageCenterId + "/ControllerList", null);
		if (controllers != null) {
			for (JsonNode controller : controllers) {
				JsonNode hsn = controller.get("hardwareSerialNumber");
				if (hsn != null) {
					// A value that Jackson cannot read as an int becomes 0.
					serials.add(hsn.asInt());
					log.info("Controller hardware serial number: " + hsn.asText());
				}
			}
		}
		return serials;
	}

	/**
	 * Reads the phone home attributes of the array and logs them.
	 */
	public void sendGetAttrCommand() {
		JsonNode attrs = call("GET", phoneHomePath(""), null);
		if (attrs != null) {
			log.info("Phone home attributes: " + attrs.toString());
		}
	}

	/**
	 * Points the array's phone home at this program's web service.
	 */
	public void sendSETAttrCommand() {
		Map<String, Object> attrs = new LinkedHashMap<String, Object>();
		attrs.put("altPhoneHomeIpAddress", lassoIP);
		attrs.put("altPhoneHomePort", lassoPort);
		attrs.put("useAltPhoneHomeIpAddress", true);
		attrs.put("usePhoneHomeProxy", false);
		call("PUT", phoneHomePath(""), attrs);
	}

	public void checkConnectionCommand() {
		call("POST", phoneHomePath("/CheckConnection"), null);
	}

	public void invokePhoneHomeAllTables() {
		invokePhoneHome("AllTables");
	}

	public void invokePhoneHomeLogs() {
		invokePhoneHome("Logs");
	}

	private void invokePhoneHome(String type) {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("phoneHomeType", type);
		call("POST", phoneHomePath("/PhoneHome"), body);
	}

	private String phoneHomePath(String action) {
		return "StorageCenter/ScPhoneHome/" + getStorageCenterId() + action;
	}

	private String getStorageCenterId() {
		// Only a found id is cached, so a failed lookup is retried on the next call. Only the
		// first StorageCenter in the answer is used.
		if (storageCenterId == null) {
			JsonNode centers = call("GET", "StorageCenter/StorageCenter", null);
			if (centers != null && centers.size() > 0 && centers.get(0).has("instanceId")) {
				storageCenterId = centers.get(0).get("instanceId").asText();
			}
		}
		return storageCenterId;
	}

	/**
	 * Sends one request with the session cookie.
	 * 
	 * @return	the JSON answer (empty for no content), or null if the call failed
	 */
	private JsonNode call(String method, String path, Object body) {
		try {
			HttpsURLConnection conn = open(method, path);
			if (!sessionId.isEmpty()) {
				conn.setRequestProperty("Cookie", sessionId);
			}
			// Every non-GET request carries a JSON body, "{}" when none is given, so Logout and
			// CheckConnection still send an object.
			if (body != null || !method.equals("GET")) {
				writeBody(conn, body == null ? "{}" : mapper.writeValueAsString(body));
			}
			int code = conn.getResponseCode();
			// The body is read before the status is tested so that the error text can be logged.
			String answer = readBody(conn, code);
			log.info(method + " " + path + " returned " + code);
			if (code / 100 != 2) {
				log.error(method + " " + path + " failed: " + code + " " + answer);
				return null;
			}
			// A 2xx answer with no body gives an empty object, so callers can take null to mean
			// failure only.
			return answer.trim().isEmpty() ? mapper.createObjectNode() : mapper.readTree(answer);
		} catch (IOException e) {
			log.error(method + " " + path + " failed: " + e.getMessage());
			return null;
		}
	}

	private HttpsURLConnection open(String method, String path) throws IOException {
		HttpsURLConnection conn = (HttpsURLConnection) new URL("https://" + arrayHost + "/api/rest/" + path).openConnection();
		if (trustAllFactory != null && acceptAllHosts != null) {
			conn.setSSLSocketFactory(trustAllFactory);
			conn.setHostnameVerifier(acceptAllHosts);
		}
		conn.setRequestMethod(method);
		// Both connecting and each read give up after 60 seconds.
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestProperty("Accept", "application/json");
		return conn;
	}

	private static void writeBody(HttpsURLConnection conn, String body) throws IOException {
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		OutputStream os = conn.getOutputStream();
		os.write(body.getBytes(StandardCharsets.UTF_8));
		os.close();
	}

	private static String readBody(HttpsURLConnection conn, int code) throws IOException {
		// For 4xx and 5xx the answer is in the error stream, which is null when the server sent no
		// body.
		InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (is == null) {
			return "";
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int bytesRead;
		while ((bytesRead = is.read(buffer)) != -1) {
			bos.write(buffer, 0, bytesRead);
		}
		is.close();
		return new String(bos.toByteArray(), StandardCharsets.UTF_8);
	}
}
