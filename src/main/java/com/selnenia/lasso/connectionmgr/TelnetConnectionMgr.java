/*
 * Wraps an Apache Commons Net telnet client for sending text commands to a host. The constructor
 * registers an echo option handler, and connect() opens the connection and builds the writer that
 * executeCommand uses. Until connect() succeeds, executeCommand sends nothing and returns false.
 */
package com.selnenia.lasso.connectionmgr;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.SocketException;

import org.apache.commons.net.telnet.EchoOptionHandler;
import org.apache.commons.net.telnet.InvalidTelnetOptionException;
import org.apache.commons.net.telnet.TelnetClient;

public class TelnetConnectionMgr {

private TelnetClient lClient;
private PrintWriter prnWriter = null;

public TelnetConnectionMgr() {

	lClient = new TelnetClient();
	addEchoOptionHandler();

}

private void addEchoOptionHandler() {
	try {
		// The four true flags ask the client to initiate and to accept echo on both the local and
		// the remote side.
		EchoOptionHandler eopt = new EchoOptionHandler(true, true, true, true);
		lClient.addOptionHandler(eopt);
	} catch (InvalidTelnetOptionException e) {
		// Registration failures are only printed, so the client is still created without the
		// handler.
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
}

public void connect(String hostname) throws SocketException, IOException {
	lClient.connect(hostname);
	prnWriter = new PrintWriter(lClient.getOutputStream());
}

public InputStream getTelnetInputStream() {
	return lClient.getInputStream();
}

public boolean executeCommand(String cmd) {
	boolean status = false;

	if (prnWriter != null) {
		prnWriter.println(cmd);
		// checkError flushes the writer before reporting, so the command is sent here, and true
		// means the write failed.
		status = prnWriter.checkError();
	}

	return (!status);
}

public void close() throws IOException {
	if (lClient != null && isConnected()) {
		lClient.disconnect();
	}
}

public boolean isConnected() {
	return lClient.isConnected();
}

public OutputStream getTelnetOutputStream() {
	return lClient.getOutputStream();
}

}
