package com.selnenia.stubs;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.sshd.common.NamedFactory;
import org.apache.sshd.common.config.keys.KeyUtils;
import org.apache.sshd.common.kex.BuiltinDHFactories;
import org.apache.sshd.server.Environment;
import org.apache.sshd.server.ExitCallback;
import org.apache.sshd.server.ServerBuilder;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.auth.password.PasswordAuthenticator;
import org.apache.sshd.server.channel.ChannelSession;
import org.apache.sshd.server.command.Command;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.session.ServerSession;
import org.apache.sshd.server.shell.ShellFactory;

/**
 * Stands in for a network device's SSH console (a Brocade FC switch, a PowerConnect switch, ...): an SSH
 * server on 127.0.0.1 that takes one user/password and answers the commands a collector types in its shell
 * from a command file, e.g. the FC switch's version and supportshow:
 * <pre>
 * prompt={0}:{1}&gt;        (first lines: settings; {0} switch name, {1} user)
 * name=fcsw01
 * &gt; version               (a command, followed by its output lines)
 * Fabric OS:  v7.4.2c
 * &gt; supportshow
 * =&gt; version              (runs another command under a "command:" heading)
 * </pre>
 * Unknown commands answer "rbash: CMD: command not found" as the switch's restricted shell does.
 */
public class SshDeviceStandIn {

	private final SshServer sshd = SshServer.setUpDefaultServer();
	private final Map<String, String> settings = new LinkedHashMap<String, String>();
	private final Map<String, String> outputs = new LinkedHashMap<String, String>();

	public SshDeviceStandIn(int port, final String user, final String password, File commandFile) throws IOException {
		settings.put("prompt", "{0}:{1}>");
		settings.put("name", "switch");
		String command = null;
		for (String line : Files.readAllLines(commandFile.toPath(), StandardCharsets.UTF_8)) {
			if (line.startsWith("> ")) {
				command = line.substring(2).trim().toLowerCase();
				outputs.put(command, "");
			} else if (command != null) {
				outputs.put(command, outputs.get(command) + line + "\n");
			} else if (line.contains("=")) {
				settings.put(line.substring(0, line.indexOf('=')).trim(), line.substring(line.indexOf('=') + 1).trim());
			}
		}
		SimpleGeneratorHostKeyProvider hostKey = new SimpleGeneratorHostKeyProvider();
		hostKey.setAlgorithm(KeyUtils.RSA_ALGORITHM);
		sshd.setKeyPairProvider(hostKey);
		// Fabric OS 6/7 offers the SHA-1 key exchange, the only one older SSH clients know
		sshd.setKeyExchangeFactories(NamedFactory.setUpTransformedFactories(false,
				Collections.singletonList(BuiltinDHFactories.dhg14), ServerBuilder.DH2KEX));
		sshd.setHost("127.0.0.1");
		sshd.setPort(port);
		sshd.setPasswordAuthenticator(new PasswordAuthenticator() {
			public boolean authenticate(String u, String p, ServerSession session) {
				return user.equals(u) && password.equals(p);
			}
		});
		sshd.setShellFactory(new ShellFactory() {
			public Command createShell(ChannelSession channel) {
				return new Shell();
			}
		});
		sshd.start();
	}

	public void stop() throws IOException {
		sshd.stop(true);
	}

	/** The output of one command line, as the switch prints it. */
	String answer(String line) {
		String cmd = line.trim();
		if (cmd.isEmpty()) {
			return "";
		}
		String out = outputs.get(cmd.toLowerCase());  // Fabric OS commands ignore case
		if (out == null) {
			return "rbash: " + cmd.split("\\s+")[0] + ": command not found\n";
		}
		StringBuilder sb = new StringBuilder();
		for (String outLine : out.split("\n", -1)) {
			if (outLine.startsWith("=> ")) {
				sb.append(outLine.substring(3).trim()).append(":\n").append(answer(outLine.substring(3))).append('\n');
			} else {
				sb.append(outLine).append('\n');
			}
		}
		return sb.substring(0, sb.length() - 1);
	}

	/** A login shell. */
	private class Shell implements Command, Runnable {
		private InputStream in;
		private OutputStream out;
		private ExitCallback exit;
		private String prompt;

		public void setInputStream(InputStream in) { this.in = in; }
		public void setOutputStream(OutputStream out) { this.out = out; }
		public void setErrorStream(OutputStream err) { }
		public void setExitCallback(ExitCallback exit) { this.exit = exit; }

		public void start(ChannelSession channel, Environment env) {
			prompt = MessageFormat.format(settings.get("prompt"), settings.get("name"), channel.getSession().getUsername()) + " ";
			new Thread(this, "switch-shell").start();
		}

		public void destroy(ChannelSession channel) { }

		public void run() {
			try {
				write(prompt);
				StringBuilder line = new StringBuilder();
				int c, last = 0;
				while ((c = in.read()) >= 0) {
					if (c == '\n' && last == '\r') {
						last = c;
						continue;
					}
					last = c;
					if (c == '\r' || c == '\n') {
						write("\n");
						String cmd = line.toString().trim();
						line.setLength(0);
						if (cmd.equals("exit") || cmd.equals("logout")) {
							break;
						}
						write(answer(cmd) + prompt);
					} else {
						line.append((char) c);
						out.write(c);  // the terminal echoes what is typed
						out.flush();
					}
				}
				exit.onExit(0);
			} catch (IOException e) {
				exit.onExit(1, e.getMessage());
			}
		}

		private void write(String s) throws IOException {
			out.write(s.replace("\n", "\r\n").getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
	}

	/** Usage: SshDeviceStandIn PORT USER PASSWORD COMMANDFILE */
	public static void main(String[] args) throws Exception {
		new SshDeviceStandIn(Integer.parseInt(args[0]), args[1], args[2], new File(args[3]));
		System.out.println("SSH device stand-in listening on 127.0.0.1:" + args[0]);
		Thread.currentThread().join();
	}
}
