/*
 * Drives an interactive shell on a remote host over SSH. The constructor only creates the
 * connection; connect() opens it, authenticateHost() logs in, and getSession() starts a shell on a
 * "dumb" pseudo-terminal and builds the print stream over its stdin. Command methods write through
 * that stream, and the input and output stream getters read the session, so getSession() must run
 * before any of them. close() releases the stream, the session and the connection in that order,
 * skipping any not yet created.
 */
package com.selnenia.lasso.connectionmgr;

import com.trilead.ssh2.Connection;
import com.trilead.ssh2.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

public class SSHConnectionMgr {

private Connection sshConn = null;
private Session sshSession;
private PrintStream sshPrintStream;

public SSHConnectionMgr(String hostname) {
	sshConn = new Connection(hostname);
}

public void connect() throws IOException {
	sshConn.connect();
}

public Connection getSshConn() {
	return sshConn;
}

public boolean authenticateHost(String username, String password) throws IOException {
	// The server is first asked to accept the user with no credentials; the password is sent only
	// if that fails.
	boolean isAuthenticated = sshConn.authenticateWithNone(username);

	if (!isAuthenticated) {
		isAuthenticated = sshConn.authenticateWithPassword(username, password);
	}
	return isAuthenticated;
}

public Session getSession() throws IOException {
	sshSession = sshConn.openSession();
	sshSession.requestPTY("dumb");
	sshSession.startShell();
	getSSHPrintStream();
	return sshSession;
}

public PrintStream getSSHPrintStream() throws IOException {
	// Each call replaces the stored stream, so close() closes only the most recent one.
	this.sshPrintStream = new PrintStream(this.sshSession.getStdin());
	return this.sshPrintStream;
}

public void close() {

	if (sshPrintStream != null) {
		sshPrintStream.close();
	}

	if (sshSession != null) {
		sshSession.close();
	}

	if (sshConn != null) {
		sshConn.close();
	}
}

public void executeCommand(String cmd) throws IOException {
	printToConsole(cmd);
}

public void printToConsole(String content) {
	// The newline ends the command and the flush sends it to the shell at once.
	this.sshPrintStream.print(content + "\n");
	this.sshPrintStream.flush();
}

public void executeNewLineCommand() throws IOException {
	this.sshPrintStream.println();
	this.sshPrintStream.flush();
}

public InputStream getInputStream() {
	return this.sshSession.getStdout();
}

public OutputStream getOutputStream() {
	return this.sshSession.getStdin();
}
}
