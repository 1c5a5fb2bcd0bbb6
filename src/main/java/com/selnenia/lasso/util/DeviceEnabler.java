package com.selnenia.lasso.util;

import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.plugin.AddOnConstants;

import java.io.File;

/**
 * Tells which device types the installed add-ons enable, and clears what
 * device collections leave behind.
 *
 */
public class DeviceEnabler {

	private static final LassoLogger log = new LassoLogger(DeviceEnabler.class);

	/* Key store the Compellent web service reads from the working directory (CompellentWebServer) */
	private static final String COMPELLENT_KEY_FILE = "LassoCompellent.keystore";

	private DeviceEnabler() {
	}

	/**
	 * @param addOnName add-on name, "EMC Plugin" or "DSET"
	 * @return true if the add-on package is installed
	 */
	public static boolean validateAddOns(String addOnName) {
		String packageId;
		if ("EMC Plugin".equalsIgnoreCase(addOnName)) {
			packageId = "EMCAddOn";
		} else if ("DSET".equalsIgnoreCase(addOnName)) {
			packageId = "DSET";
		} else {
			log.error("Unknown add-on " + addOnName);
			return false;
		}
		File versionFile = new File(AddOnConstants.PACKAGES_LOCATION + File.separator + packageId, AddOnConstants.VERSION_FILE);
		boolean installed = versionFile.isFile();
		log.debug("Add-on " + addOnName + (installed ? " is installed" : " is not installed"));
		return installed;
	}

	/**
	 * Removes the Compellent key store file from the working directory.
	 */
	public static void removeCompellentKeyFile() {
		File keyFile = new File(COMPELLENT_KEY_FILE);
		if (keyFile.exists() && !keyFile.delete()) {
			log.error("Unable to remove " + keyFile.getAbsolutePath());
		}
	}
}
