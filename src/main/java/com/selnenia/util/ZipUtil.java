/*
 * Writes a list of files into a zip archive, either as a new archive or appended to an existing
 * one, streaming each file through a 4 KB buffer into a ZipOutputStream. The constructor fixes
 * where the archive lives, and setFilesToZip supplies the inputs. createZipFile or appendToZipFile
 * must be called after both. With no list, or an empty one, either method returns false without
 * touching disk. Each entry is named by the last path segment of its input, so inputs in different
 * directories with the same file name map to the same entry name.
 */
package com.selnenia.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Utility class that provides zip capablity to File classes.
 *
 *
 */
public class ZipUtil {
	
	private String zipFileName = null;
	private String zipFilePath = null;
	private List<String> filesToZip = null;
	
	
	/**
	 * Splits at the last File.separator, so with "/" as separator "out/a.zip" gives path "out" and
	 * name "a.zip". A name with no separator leaves the path null, and the archive then resolves
	 * against the working directory.
	 */
	public ZipUtil(String filename) {
		if (filename.indexOf(File.separator) == -1) {
			this.zipFileName = filename;
		} else {
			int idx = filename.lastIndexOf(File.separator);
			String dir = filename.substring(0, idx);
			String fname = filename.substring(idx + 1);
			this.zipFileName = fname;
			this.zipFilePath = dir;
		}
	}
	
	public ZipUtil(String filename, String filePath) {
		this.zipFilePath = filePath;
		this.zipFileName = filename;
	}
	
	public void setFilesToZip(List<String> files) {
		this.filesToZip = files;
	}
	
	/**
	 * Returns true only when every listed file could be opened; a missing input makes the result
	 * false, but later files are still written.
	 */
	public boolean createZipFile() throws IOException {
		if (filesToZip  == null || filesToZip.size() == 0) {
			return false;
		}
		
		ZipOutputStream zos = null;
		boolean overallStatus = true;
		
		try {
			File f = null;
			if (this.zipFilePath == null) {
				f = new File(this.zipFileName);
			} else {
				f = new File(this.zipFilePath + File.separator + this.zipFileName);
			}
			
			// Opening the FileOutputStream creates the archive or truncates an existing one.
			zos  = new ZipOutputStream(new FileOutputStream(f));
			
			Iterator<String> iter = filesToZip.iterator();
			String filename = null;
			byte[] datablock = new byte[4096];
			while (iter.hasNext()) {
				filename = iter.next();
				// For "/data/log.txt" this gives entry name "log.txt".
				int idx = filename.lastIndexOf(File.separator);
				String zename = null;
				if (idx == -1) {
					zename = filename;
				} else {
					zename = filename.substring(idx + 1);
				}
				
				ZipEntry entry = new ZipEntry(zename);
				zos.putNextEntry(entry);
				FileInputStream inputstream = null;
				
				try {
					inputstream = new FileInputStream(filename);				
					int len = 0;
					while ( (len = inputstream.read(datablock)) != -1) {
						zos.write(datablock, 0, len);
					}
				} catch (FileNotFoundException e) {
					// The entry was already opened by putNextEntry above, so it stays in the
					// archive with no data; the next putNextEntry or close finishes it.
					overallStatus = false;
					continue;
				} finally {
					try {
						if(inputstream != null) {
							inputstream.close();
						}
					}catch(Exception ex) {						
					}
				}
				zos.closeEntry();
			}
			
			
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			
			// Close errors are swallowed so they cannot replace an exception already propagating
			// from the try block.
			try {
				if (zos != null) {
					zos.close();
				}
			} catch (IOException ie) {
			}		
		}
		
		return overallStatus;		
	}

	/**
	 * Copies every entry of the existing archive into a sibling file named like
	 * "a.zip.<millis>-new", then adds the listed files. It then deletes the original and renames
	 * the copy into its place. Returns false for a missing input file, and throws if the delete or
	 * the rename fails.
	 */
	public boolean appendToZipFile() throws IOException {
		
		if (filesToZip == null || filesToZip.size() == 0) {
			return false;
		}		
		
		long rnd = System.currentTimeMillis();		
		
		ZipInputStream zis = null;
		ZipOutputStream zos = null;
		boolean overallStatus = true;
		
		File oldzip = null;
		
		try {	
			if (this.zipFilePath == null) {
				oldzip = new File(this.zipFileName);
			} else {
				oldzip = new File(this.zipFilePath + File.separator + this.zipFileName);
			}
			
			zis = new ZipInputStream(new FileInputStream(oldzip));
			zos  = new ZipOutputStream(new FileOutputStream(new File(oldzip.getAbsolutePath() + "." + rnd + "-new")));			
			ZipEntry currEntry = null;
			byte[] datablock = new byte[4096];
			
			while ((currEntry = zis.getNextEntry()) != null) {
				// Reusing the read entry carries its name and metadata into the new archive.
				zos.putNextEntry(currEntry);
				
				int len = 0;
				while ( (len = zis.read(datablock)) != -1) {
					zos.write(datablock, 0, len);
				}
				zos.closeEntry();						
			}			
			
			Iterator<String> iter = filesToZip.iterator();			
			String filename = null;
			while (iter.hasNext()) {
				filename = iter.next();
				int idx = filename.lastIndexOf(File.separator);
				String zename = null;
				if (idx == -1) {
					zename = filename;
				} else {
					zename = filename.substring(idx + 1);
				}
				
				ZipEntry entry = new ZipEntry(zename);
				zos.putNextEntry(entry);
				FileInputStream inputstream = null;
				
				try {
					inputstream = new FileInputStream(filename);				
					int len = 0;
					while ( (len = inputstream.read(datablock)) != -1) {
						zos.write(datablock, 0, len);
					}
				} catch (FileNotFoundException e) {
					overallStatus = false;
					continue;
				} finally {
					try {
						if(inputstream != null) {
							inputstream.close();
						}
					}catch(Exception ex) {						
					}
				}
				zos.closeEntry();
			}			
			
		} catch (IOException ioe) {
			throw ioe;
		} finally {
			
			// Both streams must be closed before the file swap below, so that the renamed file is
			// complete and the original is no longer held open.
			try {
				if (zos != null) {
					zos.close();
				}
				
			} catch (IOException ie) {
			}
			
			try {
				if (zis != null) {
					zis.close();
				}				
			} catch (IOException ie) {
			}
			
		}
		
		// Rebuilt from the same absolute path and rnd, so it names the temporary file written
		// above.
		File fnew = new File(oldzip.getAbsolutePath() + "." + rnd + "-new");
		File fold = new File(oldzip.getAbsolutePath());		
		
		boolean deleteStat = fold.delete();
		// If the delete fails, the temporary file is left beside the original.
		if (!deleteStat) {
			throw new IOException("ERROR : Deletion of old zip file failed.");			
		}
		
		boolean stat = fnew.renameTo(fold);
		// The original is already gone at this point, so the message gives the temporary file's
		// path where the merged data still is.
		if (!stat) {
			throw new IOException("ERROR : Renaming of temporary zip file to old zip file name failed." +
					" New zip file - " + fnew.getAbsolutePath() );			
		}
		
		return overallStatus;		
	}

}
