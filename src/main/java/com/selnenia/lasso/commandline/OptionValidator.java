/*
 * Checks the value a user gave for one command-line option against rules chosen by the option's
 * type, and throws LassoDataException with a message when the value is rejected. validate() reads
 * the option's type, raw value and rule, then runs the check for that type; types without a case
 * pass unchecked. Some checks do more than inspect text: a missing result directory is created, an
 * import spreadsheet is opened to check its headers, and storage-type values consult the data
 * loaded in the LassoMgr singleton. An IP value may hold a pair split by the rule's delimiter, and
 * each part goes through validateIP.
 */
package com.selnenia.lasso.commandline;

import com.selnenia.exception.DellIOException;
import com.selnenia.exception.LassoDataException;
import com.selnenia.exception.LassoImportException;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrHelper;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.MSExcelReaderUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Validates the Input provided by user for each individual option. These are
 * cross verified against the option rule specified
 */
public class OptionValidator implements ValidationListener {
/**
 * the option value passed by user
 */
private Option option = null;
/*
 * Regex to match the IP without alphabets
 */
private static final String IPV4_REGEX = "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
		+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\." + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
		+ "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";
/**
 * Any value containing this sequence is rejected, which also catches empty octets such as
 * "10..0.1" that StringTokenizer would skip silently.
 */
private static final String TWO_DOT = "..";

/**
 * Characters refused in an output file name; the path separators are among them, so only a bare
 * file name passes.
 */
private static final String[] INVALID_OUTFILE_CHARS = { "?", "<", ">", "*", "|", "\\", "/", ":", "\"" };

/**
 * Digits only, so "8080" passes while "-1" or "80a" fail; no numeric range is applied.
 */
private static final String PROXYPORT_REGEX = "^[0-9]+$";

private static final String XML_EXTN = ".xml";

/**
 * Compiled once and shared by every validator instance.
 */
private static Pattern IPV4_PATTERN = Pattern.compile(IPV4_REGEX);

private static LassoLogger logger = new LassoLogger(OptionValidator.class);

public OptionValidator(Option option) {
	this.option = option;
}

@Override
public void validate() throws LassoDataException, DellIOException {

	Constants.LassoOption optionType = null;

	optionType = this.option.getLassoOpt();

	if (option != null && optionType != null) {
		String commandLineValue = option.getCommandLineValue();
		Rule optionRule = option.getOptionRule();

		Pattern pattern = null;

		// A null value skips every check, so an option given without a value passes.
		if (commandLineValue != null) {

			switch (optionType) {

			case DEV_TYPE:
			case STORAGE_TYPE:
				/**
				 * Allowed values are CLARiiON and Celerra. CLARiiON and Celerra
				 * is only for EMC customers
				 */
				if (commandLineValue.equalsIgnoreCase("CLARiiON") || commandLineValue.equalsIgnoreCase("Celerra")) {
					// The two storage values are only accepted when the loaded data reports the
					// add-on as installed.
					if (!LassoMgr.getInstance().getLassoData().IsEMCInstalled()) {
						throw new LassoDataException(Constants.Error.EMC_ADD_ON_NOT_INSTALLED.toString());
					}
				}
				break;
			case FILE:
				// Lower-casing first makes the extension check case-insensitive, so "Config.XML"
				// passes.
				if (!commandLineValue.toLowerCase().endsWith(XML_EXTN)) {
					throw new LassoDataException(Constants.Error.ERR_INVALID_CUSTOMER_CONFIG_FILE.toString());
				}
				break;
			case IMPORTXLS:
				if (!(commandLineValue.toLowerCase().endsWith(".xls")
						|| commandLineValue.toLowerCase().endsWith(".xlsx"))) {
					throw new LassoDataException(Constants.Error.ERR_INVALID_DEVICE_CONFIG_FILE.toString());
				}

				// Any failure while opening or reading the spreadsheet headers is rethrown as
				// LassoDataException carrying the original message.
				try {
					validateDeviceConfigExcelHeaders(commandLineValue);
				} catch (Exception exp) {
					throw new LassoDataException(exp.getMessage());
				}
				break;
			case USERNAME:
			case PASSWORD:
				if (commandLineValue.trim().length() <= 0) {
					logger.error("Invalid Username or Password.");
					throw new LassoDataException("Invalid Username or Password.");
				}
				break;
			case IP:
			case PROXY_IP:
				String ip = commandLineValue;
				String delim;
				StringTokenizer ipTokens;

				if (ip == null || ip.isEmpty()) {
					// An empty raw value falls back to the already parsed list; only when it has
					// two or more entries are the first two checked.
					List<String> ipList = this.option.getCommandLineParsedValue();
					if (ipList != null) {
						if (ipList.size() > 1) {
							validateIP(ipList.get(0));
							validateIP(ipList.get(1));
						}
						break;

					} else {
						throw new LassoDataException("No IP Address/Hostname provided.");
					}
				}
				ip = ip.trim();
				delim = optionRule.getValueDelim();
				if (delim == null || delim.isEmpty()) {
					delim = ",";
				}
				ipTokens = new StringTokenizer(ip, delim);

				if (ipTokens.countTokens() == 2) {
					validateIP(ipTokens.nextToken());
					validateIP(ipTokens.nextToken());
				} else {
					validateIP(ip);
				}

				break;
			case DELTA_SR:
				// Both the helper's format check and a ten-character limit must pass.
				if (!(LassoMgrHelper.isDeltaSrValid(commandLineValue)) || commandLineValue.length() > 10) {
					throw new LassoDataException("Invalid Delta SR# provided.");
				}
				break;
			case OUTPUT_FILE:

				for (String InvalidChar : INVALID_OUTFILE_CHARS) {
					if (commandLineValue.indexOf(InvalidChar) != -1) {
						throw new LassoDataException("Invalid Output File value provided.");
					}
				}
				break;
			case RESULT_DIR:
				// Checking the directory has a side effect: a missing directory, including any
				// missing parents, is created here.
				File file = new File(commandLineValue);
				if (!file.exists()) {
					try {
						if (!file.mkdirs()) {
							throw new LassoDataException(
									"Invalid directory path or not enough permissions to create result directory.");
						}
					} catch (SecurityException seexp) {
						// A denied creation is logged and then reported with the same message as
						// an ordinary mkdirs failure.
						logger.error("Security Exception raised. Details - " + seexp.getMessage());
						throw new LassoDataException(
								"Invalid directory path or not enough permissions to create result directory.");
					}
				}
				break;
			case PM_MAILID:

				if (!(LassoMgrHelper.isPmEmailValid(commandLineValue))) {
					throw new LassoDataException("Invalid PM Mail ID provided.");
				}

				break;
			case PROXY_PORT:
				pattern = Pattern.compile(PROXYPORT_REGEX);

				if (!(pattern.matcher(commandLineValue).matches())) {
					throw new LassoDataException("Invalid Proxy port value provided.");
				}

				break;
			default:
				break;
			}
		}
	}
}

private void validateIP(String IP) throws LassoDataException {
	/**
	 * Hostnames are accepted; a value made of four numeric octets must be a
	 * valid IPv4 address. Empty octets are rejected.
	 */
	boolean isValid = true;
	// StringTokenizer drops empty tokens, so "a..b" yields two tokens; the later ".." check
	// rejects such values.
	StringTokenizer ipTokens = new StringTokenizer(IP, ".");
	String octetValue;
	String[] octets = new String[ipTokens.countTokens()];
	int i = 0;
	boolean isContainAlphabets = false;

	while (ipTokens.hasMoreTokens()) {
		octetValue = ipTokens.nextToken();
		try {
			Integer.parseInt(octetValue);
		} catch (NumberFormatException nexp) {
			// Only a whitespace-only token, such as the middle of "10. .0.1", counts as an empty
			// octet; any other non-numeric token marks the value as a hostname.
			if (octetValue.trim().isEmpty()) {
				throw new LassoDataException("Invalid IP Address/Hostname provided.");
			}
			isContainAlphabets = true;
		}
		octets[i] = octetValue;
		++i;
	}

	switch (octets.length) {
	case 4:
		// handle as IPv4
		if (isContainAlphabets) {
			return;
		} else {
			isValid = IPV4_PATTERN.matcher(IP).matches();
		}
		break;

	}
	if (!isValid || (IP.indexOf(TWO_DOT) != -1)) {
		throw new LassoDataException("Invalid IP Address/Hostname provided.");
	}
}

private void validateDeviceConfigExcelHeaders(String fileName) throws LassoImportException, IOException {

	// The reader is built from the file name and throws from validateContentHeaders when the
	// headers do not match.
	MSExcelReaderUtil reader = new MSExcelReaderUtil(fileName);
	// Does header validations and throws the error accordingly
	reader.validateContentHeaders();
}

public Option getOption() {
	return option;
}

public void setOption(Option option) {
	this.option = option;
}

}
