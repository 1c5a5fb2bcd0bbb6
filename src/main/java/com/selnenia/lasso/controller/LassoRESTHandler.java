/*
 * Answers HTTP requests from a storage array with mostly fixed JSON replies and records the
 * array's uploaded data on disk. A POST to the exact upload path reads the HardwareSN value from
 * the request JSON, marks that serial "In Progress" on the web server and issues a GUID, which it
 * stores in guidToHSN and returns as UploadId. A later POST to upload/<guid>/chunk/ looks that
 * GUID up to find the serial, then appends the body to a file in that serial's folder. The upload
 * POST must therefore come before any chunk POST for the same GUID. Other POST paths, GET and PUT
 * return canned JSON whose URLs are built from hostIP and webserverPort. Every branch writes its
 * response body through the shared tail of handle.
 */
package com.selnenia.lasso.controller;

import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.GUID;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.Inflater;

/**
 * REST Handler for Api end points.
 * 
 */
public class LassoRESTHandler implements HttpHandler {

	private static LassoLogger logger = new LassoLogger(LassoRESTHandler.class);

	/**
	 * Used only to build URLs in replies, so setHostIPAddress must be called before requests
	 * arrive or the URLs carry an empty host.
	 */
	private String hostIP = "";
	private int webserverPort = 443;
	private CompellentWebServer compellentWebServer;
	/**
	 * Links each issued upload GUID string to the hardware serial it was issued for; no entry is
	 * removed in this class.
	 */
	private Map<String, Integer> guidToHSN = new HashMap<String, Integer>(); 

	/**
	 * The web server given here receives every status update made while uploads are handled.
	 */
	public LassoRESTHandler(CompellentWebServer webserver) {
		compellentWebServer = webserver;
	}
	
	@Override
	public void handle(HttpExchange t) throws IOException {
		String requestMethod = t.getRequestMethod();
		String response = "";
		logger.info("//////////  COMMUNICATION FROM ARRAY ////////////////////////");
		logger.info("REQUEST METHOD = "+ requestMethod + "\nURI = " + t.getRequestURI().toASCIIString());
		logger.info(t.getRemoteAddress().toString());
		
		// Logs every request header name and each of its values, one log line per value.
		Map<String,List<String>> x = t.getRequestHeaders();
		
		for(Map.Entry<String, List<String>> entry: x.entrySet()){
			String key = entry.getKey();
			List<String> y = entry.getValue();
			
			logger.info("KEY = " + key);
			for(String s:y){
				logger.info("VALUE = " + s);
			}
		}
		
		if(requestMethod.equalsIgnoreCase("POST"))
		{
			String uri = t.getRequestURI().toASCIIString();

			// contentEquals needs the whole URI to match, so a trailing slash or a query string
			// makes this branch miss.
			if (uri.contentEquals("/ClientConfiguration/api/topology")) {
				InputStream is = t.getRequestBody();
				int bytesRead = 0;
				byte[] buffer = new byte[4096];
				String msg = "";
				// The body is read in blocks of up to 4096 bytes and joined into one string, which
				// is only logged.
				while((bytesRead = is.read(buffer, 0, 4096)) != -1) {
					if(bytesRead > 0) {
						byte[] tmpBuf = new byte[bytesRead];
						tmpBuf = Arrays.copyOf(buffer, bytesRead);
						String tmpStr = new String(tmpBuf);
						msg += tmpStr;
					}
				}
				logger.info(msg);
				Headers responseHeaders = t.getResponseHeaders();
				responseHeaders.set("Content-Type", "application/json; charset=\"utf-8\"");
				responseHeaders.set("Expires", "-1");
				responseHeaders.set("Location", "http://" + hostIP+":"+webserverPort + "/ClientConfiguration/api/topology/1/configuration");
				response = "{\"Id\":\"1\",\"Clients\":[{\"ProductTypeCode\":\"com.selnenia.enterprise.storage.storagecenter\",\"ClientId\":\"64074\",\"Model\":\"SC8000\",\"Product\":\"076DKC\",\"Version\":\"06.06.01.371\",\"ContactInformation\":{\"CompanyName\":\"Example Eng\",\"CompanyCountryTerritory\":\"USA\",\"FirstName\":\"Alex\",\"LastName\":\"Sample\",\"PhoneNumber\":\"555-0100\",\"AlternatePhoneNumber\":\"555-0101\",\"EmailAddress\":\"alex.sample@example.com\",\"AlternateEmailAddress\":\"alex_sample@example.com\",\"AddressLine1\":\"100 Example St\",\"AddressLine2\":\"\",\"AddressLine3\":\"\",\"AddressCityTown\":\"Sampletown\",\"AddressCountryTerritory\":\"USA\",\"AddressStateProvinceRegion\":\"MN\",\"AddressZipPostalCode\":\"00000\",\"TimeZone\":\"-5\",\"PreferredContactMethod\":\"0\",\"PreferredContactHoursStartTime\":10,\"PreferredContactHoursEndTime\":17,\"PreferredEmailLanguage\":\"En\",\"EmailNotifications\":false},\"ProductTypeExtensions\":{\"ServiceTag\":\"8WHNMV1\",\"EnclosureServiceTags\":[]},\"Dependencies\":[{\"ProductTypeCode\":\"com.selnenia.enterprise.storage.storagecenter.controller\",\"ClientId\":\"64074\"}]},{\"ProductTypeCode\":\"com.selnenia.enterprise.storage.storagecenter.controller\",\"ClientId\":\"64074\",\"Model\":\"SC8000\",\"Product\":\"076DKC\",\"Version\":\"06.06.01.371\",\"ContactInformation\":null,\"ProductTypeExtensions\":null,\"Dependencies\":null}]}";
				t.sendResponseHeaders(201, response.length());
				logger.info("RESPONSE to Array = 201 : " + response);
			} 
			
			if(uri.contentEquals("/ClientConfiguration/api/upload")) {
				InputStream is = t.getRequestBody();
				int bytesRead = 0;
				byte[] buffer = new byte[4096];
				String msg = "";
				while((bytesRead = is.read(buffer, 0, 4096)) != -1) {
					if(bytesRead > 0) {
						byte[] tmpBuf = new byte[bytesRead];
						tmpBuf = Arrays.copyOf(buffer, bytesRead);
						String tmpStr = new String(tmpBuf);
						msg += tmpStr;
					}
				}
				logger.info(msg);
				ObjectMapper mapper = new ObjectMapper();
				// If ProductTypeExtensions or HardwareSN is absent, get returns null and the next
				// line throws NullPointerException; a non-numeric serial throws
				// NumberFormatException. Either way handle exits without sending a reply.
				JsonNode node = mapper.readTree(msg);
				JsonNode productTypeExt = node.get("ProductTypeExtensions");
				int hardwareSN = Integer.parseInt(productTypeExt.get("HardwareSN").asText());
				compellentWebServer.UpdateStatus(hardwareSN, "In Progress");
				Headers responseHeaders = t.getResponseHeaders();
				responseHeaders.set("Content-Type", "application/json; charset=\"utf-8\"");
				responseHeaders.set("Expires", "-1");
				// generate GUID
				GUID guid = new GUID();
				// The key is guid.toString(), the same text placed into UploadId by string
				// concatenation below, so the GUID the array echoes in its chunk URL finds this
				// entry.
				guidToHSN.put(guid.toString(), hardwareSN);
				
				response = "{\"UploadId\":\"" + guid + "\",\"ClientId\":\"64074\",\"ProductTypeCode\":\"com.selnenia.enterprise.storage.storagecenter\",\"PayloadType\":\"ALLTABLES\",\"Version\":\"06.06.01.371\",\"ProductTypeExtensions\":{\"HardwareSN\":\"64074\",\"Description\":\"phonehome data request\"},\"ChunksSent\":0,\"ChunksReceived\":0,\"ClientSha256\":\"\",\"ServerSha256\":\"\"}";
				t.sendResponseHeaders(201, response.length());
				logger.info("RESPONSE to Array =  201 : " + response);
			}
			// This cannot fire for the exact upload path above, because that URI has no "/chunk/"
			// in it.
			if(uri.contains("/ClientConfiguration/api/upload")&&uri.contains("/chunk/")) {
				String startStr = "upload/";
				String endStr = "/chunk";
				// For "/ClientConfiguration/api/upload/abc/chunk/1", s = 25 + 7 = 32 and e = 35,
				// so the substring is "abc".
				int s = uri.indexOf(startStr) + startStr.length();
				int e = uri.indexOf(endStr);
				String guid = uri.substring(s, e);
				// A GUID this handler never issued makes get return null, and intValue then throws
				// NullPointerException.
				int hardwareSN = guidToHSN.get(guid).intValue();
				String outputFoler = LassoMgr.Dir_PHHome.get(hardwareSN);
				InputStream is = t.getRequestBody();
				int bytesRead = 0;
				int totalBytes = 0;
				byte[] buffer = new byte[4096];
				String msg = "";
				while((bytesRead = is.read(buffer, 0, 4096)) != -1) {
					if(bytesRead > 0) {
						totalBytes += bytesRead;
						byte[] tmpBuf = new byte[bytesRead];
						tmpBuf = Arrays.copyOf(buffer, bytesRead);
						String tmpStr = new String(tmpBuf);
						msg += tmpStr;

						// The file is reopened in append mode for each block and closed after
						// writing it. Because the name is fixed, every upload for the same serial
						// adds to one resultfile.gzip. The raw bytes are written, not the decoded
						// string.
						FileOutputStream fOutStream = new FileOutputStream(outputFoler+File.separator+"resultfile" + ".gzip", true);
						DataOutputStream os = new DataOutputStream(fOutStream);
						os.write(tmpBuf);
						os.close();
						logger.info("..." + totalBytes);
						compellentWebServer.UpdateStatus(hardwareSN, "In Progress");
					}
				}
				t.getResponseHeaders();
				t.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
				t.getResponseHeaders().set("Expires", "-1");
				// BytesReceived is reported as the byte total less a fixed 188; for example, 1000
				// bytes read gives 812.
				totalBytes = totalBytes -188;
				response = "{\"UploadChunkId\":10002,\"UploadId\":\"0\",\"SequenceNumber\":1,\"BytesReceived\":"+totalBytes+"}";
				logger.info("RESPONSE to Array =  201 :" + response);
				t.sendResponseHeaders(201, response.length());
				// The serial is marked "Completed" after the headers are sent but before the
				// shared tail writes the body.
				compellentWebServer.UpdateStatus(hardwareSN, "Completed");
			}
		} else if(requestMethod.equalsIgnoreCase("GET")) {
			String msg = "";
			logger.info("IN GET");
			// The body is kept both as raw bytes for inflating and as text for logging; an empty
			// GET body skips the inflate step.
			ByteArrayOutputStream zipped = new ByteArrayOutputStream();
			InputStream is = t.getRequestBody();
			int bytesRead = 0;
			byte[] buffer = new byte[4096];
			
			while((bytesRead = is.read(buffer, 0, 4096)) != -1) {
				if(bytesRead > 0) {
					byte[] tmpBuf = new byte[bytesRead];
					tmpBuf = Arrays.copyOf(buffer, bytesRead);
					zipped.write(tmpBuf, 0, bytesRead);
					String tmpStr = new String(tmpBuf);
					msg += tmpStr;
				}
			}
			if (zipped.size() > 0) {
				logger.info(UnzipData(zipped.toByteArray()));
			}
			logger.info(msg);
			Headers responseHeaders = t.getResponseHeaders();
			responseHeaders.set("Content-Type", "application/json; charset=\"utf-8\"");
			responseHeaders.set("Expires", "-1");
			// The three service URLs point back to this handler's own host and port over https.
			response = "{\"ConfigurationSettings\":{\"CheckUpgradeInterval\":\"01.00:00:00\",\"ClientConfigurationUrl\":\"https://"+hostIP+":"+webserverPort+"/ClientConfiguration/api"+"\",\"DataTransferUrl\":\"https://"+hostIP+":"+webserverPort+"/ClientConfiguration/api"+"\",\"EventsUrl\":\"https://"+hostIP+":"+webserverPort+"/ClientConfiguration/api"+"\",\"GetConfigurationRefreshInterval\":\"01.00:00:00\",\"LicenseUrl\":\"http://license.example/LicenseService/License.asmx\",\"PhoneHomeDataCommunicationsEnabled\":\"true\",\"PhoneHomeEventsCommunicationsEnabled\":\"true\",\"SystemStateDataTransferInterval\":\"07.00:00:00\",\"UpgradeDistroUrl\":\"http://172.23.2.40/Engineering/UpgradeService/api\",\"UpgradeUrl\":\"http://172.23.2.40/Engineering/UpgradeService/api\",\"UploadSimultaneousChunksLimit\":\"10\",\"UploadSingleChunkSizeLimit\":\"104857600\"}}";
			logger.info("RESPONSE to Array = 200 :" + response);
			t.sendResponseHeaders(200, response.length());
			logger.info("//////////  END  COMMUNICATION FROM ARRAY ////////////////////////");
		} else if(requestMethod.equalsIgnoreCase("PUT")) {
			logger.info("IN PUT ");
			Headers responseHeaders = t.getResponseHeaders();
			responseHeaders.set("Content-Type", "application/json; charset=\"utf-8\"");
			responseHeaders.set("Expires", "-1");
			responseHeaders.set("Location", "https://"+hostIP+":"+webserverPort+"/DataTransfet/api/upload/0");
			response = "{\"UploadId\":\"0\",\"ClientId\":\"64074\",\"ProductTypeCode\":\"com.selnenia.enterprise.storage.storagecenter\",\"PayloadType\":\"ALLTABLES\",\"Version\":\"06.06.01.371\",\"ProductTypeExtensions\":{\"HardwareSN\":\"64074\",\"Description\":\"phonehome data request\"},\"ChunksSent\":1,\"ChunksReceived\":1,\"ClientSha256\":null,\"ServerSha256\":null}"; 
			logger.info("RESPONSE to Array = 200 : " + response);
			t.sendResponseHeaders(200, response.length());			
		}

		// Shared by all branches. If a POST matched no path, response is still "" and
		// sendResponseHeaders was never called.
		OutputStream os = t.getResponseBody();
		os.write(response.getBytes());
		os.close();
	}
	
	/**
	 * Expects zlib-format deflate data, which is the Inflater default, and returns the
	 * decompressed bytes as text in the platform charset.
	 */
	public String UnzipData(byte[] zippedData) {
		Inflater inflator = new Inflater();
	    inflator.setInput(zippedData);
	    // The output buffer starts at the compressed size and grows as needed.
	    ByteArrayOutputStream bos = new ByteArrayOutputStream(zippedData.length);
	    byte[] buf = new byte[4096];
	    try {
	      while (true) {
	        int count = inflator.inflate(buf);
	        // Zero output means either the stream ended, which breaks the loop, or the inflater
	        // needs more input or a dictionary, which is treated as corrupt data.
	        if (count == 0) {
	          if (inflator.finished()) {
	            break;
	          }
	          throw new RuntimeException("Bad zip data, size:" + zippedData.length);
	        }
	        byte[] tmp = Arrays.copyOf(buf, count);
	        bos.write(tmp, 0, count);
	      }
	    } catch (Throwable t) {
	      // Every failure, including the RuntimeException thrown just above, is wrapped in a new
	      // RuntimeException.
	      throw new RuntimeException(t);
	    } finally {
	      // Releases the inflater's native memory on both success and failure.
	      inflator.end();
	    }
	    return bos.toString();
	}
	
	public void setHostIPAddress(String ipAddress) {
		hostIP = ipAddress;
	}

	/**
	 * Sets the port used in every URL the replies build; it is 443 until this is called.
	 */
	public void setWebserverPort (int portNo) {
		webserverPort = portNo;
	}
	
}
