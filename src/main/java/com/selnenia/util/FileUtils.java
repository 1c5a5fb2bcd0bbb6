package com.selnenia.util;

import com.selnenia.lasso.logger.LassoLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/**
 * File and directory helpers used by the collectors and the controllers.
 */
public class FileUtils {
	private static final LassoLogger log = new LassoLogger(FileUtils.class);

	private FileUtils() {
	}

	/**
	 * Copies a file, replacing the destination; the destination's parent is created if needed.
	 */
	public static void copyFile(File source, File destination) throws IOException {
		File parent = destination.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.exists()) {
			parent.mkdirs();
		}
		Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Copies the contents of a directory into the destination directory, recursively.
	 * A source that is a single file is copied to the destination file.
	 */
	public static void copyDirectory(File source, File destination) throws IOException {
		if (!source.isDirectory()) {
			copyFile(source, destination);
			return;
		}
		if (!destination.exists() && !destination.mkdirs()) {
			throw new IOException("Cannot create directory " + destination.getAbsolutePath());
		}
		File[] children = source.listFiles();
		if (children == null) {
			throw new IOException("Cannot list directory " + source.getAbsolutePath());
		}
		for (File child : children) {
			copyDirectory(child, new File(destination, child.getName()));
		}
	}

	/**
	 * Deletes everything inside a directory, leaving the directory itself.
	 */
	public static void emptyDirectory(File directory) {
		File[] children = directory.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				emptyDirectory(child);
			}
			if (!child.delete()) {
				log.error("Unable to delete " + child.getAbsolutePath());
			}
		}
	}

	/**
	 * Loads a properties file; an unreadable file gives empty properties.
	 */
	public static Properties readPropertyFile(String fileName) {
		Properties properties = new Properties();
		try {
			InputStream in = new FileInputStream(fileName);
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			log.error("Unable to read property file " + fileName + " : " + e.getMessage());
		}
		return properties;
	}
}
