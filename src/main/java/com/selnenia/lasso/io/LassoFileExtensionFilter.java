/*
 * Lets a Swing file chooser show directories and files whose names end in one of the given
 * extensions, compared without regard to case.
 */
package com.selnenia.lasso.io;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter on file name extensions, given with or without the leading dot.
 */
public class LassoFileExtensionFilter extends FileFilter {

	private String[] extensions = null;
	private String description = null;

	public LassoFileExtensionFilter(String[] exts, String description) {
		this.description = description;
		extensions = new String[exts.length];
		for (int i = 0; i < exts.length; i++) {
			String ext = exts[i].toLowerCase();
			// Example: "TXT" becomes ".txt", so "notes.TXT" matches but "report_txt" does not.
			extensions[i] = ext.startsWith(".") ? ext : "." + ext;
		}
	}

	@Override
	public boolean accept(File pFile) {
		// Directories always pass, which lets the chooser navigate folders.
		if (pFile.isDirectory()) {
			return true;
		}
		String name = pFile.getName().toLowerCase();
		for (String ext : extensions) {
			if (name.endsWith(ext)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
