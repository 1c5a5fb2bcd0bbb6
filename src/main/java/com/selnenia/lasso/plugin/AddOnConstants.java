package com.selnenia.lasso.plugin;

import java.io.File;

/**
 * Constants of the Add-On manager: where packages are installed and the
 * states a package download goes through.
 *
 */
public class AddOnConstants {

	/* Folder holding one sub-folder per installed add-on package, named by its package ID */
	public static final String PACKAGES_LOCATION = System.getenv("allusersprofile") + File.separator + "Dell"
			+ File.separator + "Lasso" + File.separator + "Packages";

	/* Written into a package folder once the package is installed; holds the installed version */
	public static final String VERSION_FILE = "version.txt";

	/* Present while add-on packages are being downloaded or installed */
	public static final String DOWNLOAD_TOUCH_FILE = PACKAGES_LOCATION + File.separator + "download.inprogress";

	/**
	 * Checksum types a catalog may give for a package
	 */
	public enum CheckSum {
		MD5
	}

	/**
	 * States of a package download, shown in the Add-ons dialog
	 */
	public enum DownloadInstallStatus {
		DOWNLOADING("Downloading"), INSTALLING("Installing"), SUCCESS("Installed"), FAILED("Failed");

		private final String text;

		DownloadInstallStatus(String text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text;
		}
	}
}
