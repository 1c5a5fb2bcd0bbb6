package com.selnenia.snmp.collector;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What an SNMP collection walks: name and root OID of each subtree, in
 * the order of the device configuration file.
 */
public class SnmpConfig {

	final Map<String, String> subtrees = new LinkedHashMap<String, String>();
}
