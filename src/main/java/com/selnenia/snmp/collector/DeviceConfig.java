package com.selnenia.snmp.collector;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Device configuration file of an SNMP collection (controllerConfig.txt):
 * one "name = OID" a line, the subtrees to walk; blank lines and lines
 * starting with # are skipped.
 */
public class DeviceConfig {

	public SnmpConfig snmpConfig = new SnmpConfig();

	public DeviceConfig(String fileName) throws IOException {
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		try {
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				int eq = line.indexOf('=');
				snmpConfig.subtrees.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
			}
		} finally {
			reader.close();
		}
	}
}
