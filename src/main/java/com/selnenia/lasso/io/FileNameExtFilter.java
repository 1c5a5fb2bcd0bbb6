/*
 * Filters directory listings down to file names that end with a given suffix, ignoring letter
 * case.
 */
package com.selnenia.lasso.io;

import java.io.File;
import java.io.FilenameFilter;

public class FileNameExtFilter implements FilenameFilter{

	private String extension = null;
	
	public FileNameExtFilter(String ext){
		// The suffix is lowercased once here so that each accept call only has to lowercase the
		// candidate name.
		extension = ext.toLowerCase();
	}

	@Override
	public boolean accept(File pDir, String pFilename) {
	        return pFilename.toLowerCase().endsWith(extension);
	}

}
