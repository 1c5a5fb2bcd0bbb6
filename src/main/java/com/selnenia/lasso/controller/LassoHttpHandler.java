/*
 * Serves a SOAP phone-home endpoint on the JDK's built-in HTTP server. A POST to
 * /PhoneHome/phonehome.asmx has its whole body read into a string, then the Soapaction header
 * chooses the reply: chunk-transfer setup, file chunk, commit, or an unsupported-action reply
 * built by LassoSOAPHandler. File chunk and commit bodies are also passed to a PhFileHandler,
 * which the constructor builds from the shared PhStatus. GET returns a fixed HTML page, and every
 * request, including other methods and paths, ends with status 200.
 */
package com.selnenia.lasso.controller;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

public class LassoHttpHandler implements HttpHandler
{
	private PhStatus pStatus = null;
	private PhFileHandler pFileHandler = null;
	private String SendChunkFileResponse =  "<?xml version=\"1.0\"?>\n\n" +
							   "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
							   "<s:Body xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n" +
							   "<SendFileChunkResponse xmlns=\"http://ws.compellent.com/\">\n" +
							   "<SendFileChunkResult>true</SendFileChunkResult>\n" +
							   "</SendFileChunkResponse>\n" +
							   "</s:Body>\n" + 
							   "</s:Envelope>\n";
	private String CommitChunkFileSWVerResponse =  "<?xml version=\"1.0\"?>\n\n" +
							   "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">\n" +
							   "<s:Body xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">\n" +
							   "<CommitChunkFileSWVerResponse xmlns=\"http://ws.compellent.com/\">\n" +
							   "<CommitChunkFileSWVerResult>true</CommitChunkFileSWVerResult>\n" +
							   "</CommitChunkFileSWVerResponse>\n" +
							   "</s:Body>\n" + 
							   "</s:Envelope>\n";
	private String HtmlResponse = "<html>\n" +
								  "<body>\n" +
								  "<h1>Lasso PhoneHome WebService</h1>\n" +
								  "</body>\n" +
								  "</html>\n";

	/**
	 * The one PhStatus is kept here and also handed to the PhFileHandler, so both work with the
	 * same status object.
	 */
	public LassoHttpHandler(PhStatus ps) {
		pStatus = ps;
		pFileHandler = new PhFileHandler(ps);
	}

	@Override
	public void handle(HttpExchange t) throws IOException {
		String requestMethod = t.getRequestMethod();
		Headers requestHeaders = t.getRequestHeaders(); 
		String response = "";
		if (requestMethod.equalsIgnoreCase("POST")) {
			String uri = t.getRequestURI().toASCIIString();
			if (uri.contentEquals("/PhoneHome/phonehome.asmx")) {
				InputStream is = t.getRequestBody();
				int bytesRead = 0;
				byte[] buffer = new byte[4096];
				String msg = "";
				// Reads until read returns -1 at end of stream, appending each chunk decoded with
				// the platform default charset; a zero-byte read adds nothing.
				while ((bytesRead = is.read(buffer, 0, 4096)) != -1) {
					if (bytesRead > 0) {
						byte[] tmpBuf = new byte[bytesRead];
						tmpBuf = Arrays.copyOf(buffer, bytesRead);
						String tmpStr = new String(tmpBuf);
						msg += tmpStr;
					}
				}

				Headers responseHeaders = t.getResponseHeaders(); 
				List SoapAction = requestHeaders.get("Soapaction");
				String strSoapAction = SoapAction.toString();
				responseHeaders.set("Content-Type", "text/xml; charset=\"utf-8\"");
				if (strSoapAction.contains("http://ws.compellent.com/InitChunkTransfer")) {
					responseHeaders.set("Action", "http://ws.compellent.com/InitChunkTransferResponse");
					response = LassoSOAPHandler.buildInitChunkTransferResponse();
				}
				else if (strSoapAction.contains("http://ws.compellent.com/SendFileChunk")) {
					responseHeaders.set("Action", "http://ws.compellent.com/SendFileChunkResponse");
					response = SendChunkFileResponse;
					pFileHandler.LassoSendFileChunkHandler(msg);
				}
				else if (strSoapAction.contains("http://ws.compellent.com/CommitChunkFileSWVer")) {
					responseHeaders.set("Action", "http://ws.compellent.com/CommitChunkFileSWVerResponse");
					response = CommitChunkFileSWVerResponse;
					pFileHandler.LassoCommitChunkFileSWVerHandler(msg);
				}
				else {
					// The Action header is the bracketed header text with Response appended, e.g.
					// "[urn:x]" becomes "[urn:x]Response".
					String rsp = strSoapAction + "Response";
					responseHeaders.set("Action", rsp);
					response = LassoSOAPHandler.buildUnsupportedResponse(strSoapAction);
				}
			}
		}
		else if (requestMethod.equalsIgnoreCase("GET")) {
			System.out.print("IN GET");
			response = HtmlResponse;
		}
		
		// The length is the reply's character count. For an unmatched POST path or any other
		// method the reply is empty, and a length of 0 tells the JDK server to use chunked
		// encoding.
		t.sendResponseHeaders(200, response.length());
		OutputStream os = t.getResponseBody();
		os.write(response.getBytes());
		// Closing the body stream completes the exchange.
		os.close();
	}
}
