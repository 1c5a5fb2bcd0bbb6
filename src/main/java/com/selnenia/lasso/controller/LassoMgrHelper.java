/*
 * Packages the results of a collection run into a zip archive with an XML manifest, and manages
 * the results, logs and archive folders under a user profile. packageCollection walks each device
 * result, zips its files under derived names, records them in the manifest, deletes the sources
 * and stores the archive name in the manager data. packagePartialCollection builds a smaller
 * upload zip and then appends an XML file that was recorded earlier. Static state ties the helpers
 * together: generateUniqueTimeStamp sets the shared calendar, setCollectionDate and
 * setCollectionTime copy its fields, and getProcessID fills the PID, all of which
 * generateCollectionDir reads, so those calls must come first. Marker files written by
 * createProcessCompletionFile later decide which folders emptyResultsDirAndArchive copies into
 * dated archive folders and then removes.
 */
package com.selnenia.lasso.controller;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.collector.DellEmcSACollector;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.wizardPanels.LassoListItem;
import com.selnenia.util.FileUtils;
import com.selnenia.util.ParserExcludeList;
import com.selnenia.util.WinRegistry;
import com.selnenia.util.ZipUtil;

import java.awt.Color;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LassoMgrHelper {
	/**
	 * Password that preProcessDSETReport supplies to encrypted archives found in enclosure blade
	 * folders.
	 */
	private static final String DSET_REPORT_PWD = "dell";
	private static final LassoLogger logger = new LassoLogger(LassoMgrHelper.class);
	/**
	 * Shared calendar: generateUniqueTimeStamp replaces it, archiveDirectory creates one only
	 * while it is still null, and setCollectionDate and setCollectionTime read it with no null
	 * check, so one of the first two must run before them.
	 */
	private static Calendar cal;
	private static String collectionDate;
	private static String collectionTime;
	/**
	 * Date and time parts copied from the calendar by setCollectionDate and setCollectionTime,
	 * then formatted into the directory name by generateCollectionDir.
	 */
	private static int year;
	private static int month;
	private static int day;
	private static int hour;
	private static int minute;
	private static int sec;
	private static int millisec;

	/**
	 * Process id text filled by getProcessID and embedded in the collection directory name.
	 */
	private static String PID = "";
	private static LassoListItem listItemHistory = null;
	/**
	 * Resolved once when the class loads; myLassoMgrData keeps the data object returned at that
	 * moment, while packageCollection asks the manager for its data again on each call.
	 */
	private static LassoMgrInterface myLassoMgr = LassoMgr.getInstance();
	private static LassoMgrData myLassoMgrData = myLassoMgr.getLassoData();

	public static LassoListItem getListItemHistory() {
		return listItemHistory;
	}

	public static void setListItemHistory(LassoListItem listItemHistory) {
		LassoMgrHelper.listItemHistory = listItemHistory;
	}

	/**
	 * Maps the Security registry value S0 to NO_DATA, S1 to DEVICE_ONLY and S2 to
	 * DEVICE_WITH_USERID; S3, any other value and every caught failure all fall back to
	 * DEVICE_WITH_CREDENTIALS.
	 */
	public static LassoMgr.SecurityLevel readSecurityLevelFromRegistry() {
		try {
			String Security = WinRegistry.readString(WinRegistry.HKEY_LOCAL_MACHINE, "SOFTWARE\\Dell\\Lasso",
					"Security");
			if (Security.equals("S0"))
				return LassoMgr.SecurityLevel.NO_DATA;
			if (Security.equals("S1"))
				return LassoMgr.SecurityLevel.DEVICE_ONLY;
			if (Security.equals("S2"))
				return LassoMgr.SecurityLevel.DEVICE_WITH_USERID;
			if (Security.equals("S3")) {
				return LassoMgr.SecurityLevel.DEVICE_WITH_CREDENTIALS;
			}
			return LassoMgr.SecurityLevel.DEVICE_WITH_CREDENTIALS;

		} catch (IllegalArgumentException ex) {
			return LassoMgr.SecurityLevel.DEVICE_WITH_CREDENTIALS;
		} catch (IllegalAccessException ex) {
			return LassoMgr.SecurityLevel.DEVICE_WITH_CREDENTIALS;
		} catch (InvocationTargetException ex) {
			return LassoMgr.SecurityLevel.DEVICE_WITH_CREDENTIALS;
		} catch (NullPointerException ex) {
			return LassoMgr.SecurityLevel.DEVICE_WITH_CREDENTIALS;
		}

	} // readSecurityLevelFromRegistry

	/**
	 * Values of the raw collectionResults map are read through a LassoDeviceResult iterator, so
	 * they must be of that type. On success the archive path becomes the collection filename; on
	 * any failure the error is logged, the zip is closed, lasso.log is appended to it and a
	 * DellIOException is thrown.
	 */
	public static void packageCollection(Map collectionResults, String outputCollectionFileName)
			throws DellIOException {
		LassoMgrData lassoMgrData = myLassoMgr.getLassoData();

		// Our results go here.
		String logsDir = lassoMgrData.getLogsDir();
		String resultsDir = lassoMgrData.getResultDir();

		boolean status = false;
		Iterator<LassoDeviceResult> iResults;
		LassoDeviceResult result;

		// A missing collection directory ends packaging before any manager state is reset.
		if (lassoMgrData.getCollectionDir() == null) {
			throw new DellIOException("Collections Directory does not exist.");
		}

		// Clears names left from an earlier run, so only a run that reaches the end of the try
		// block sets the collection filename again.
		lassoMgrData.setCollectionFilename(null);
		lassoMgrData.setXmlFilename(null);
		lassoMgrData.setEncryptionUploadFilename(null);

		LassoCustomerDataController customerData = myLassoMgr.getCustomerDataController();

		File fCollectionDir = new File(lassoMgrData.getCollectionDir());
		File fResultDir = null;
		File fLogsDir = new File(logsDir);
		File[] fResults;
		// Snapshot of the logs directory taken before packaging; names containing .lck are skipped
		// here and in the result listings below.
		File[] fLogs = fLogsDir.listFiles(new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				if (pathname.getName().contains(".lck")) {
					return false;
				}
				return true;
			}
		});

		// Our unencrypted zipped results go here.
		String collectionFilename = null;
		if (outputCollectionFileName == null) {
			// The default name is prefix_company_collectionDirName plus the SR text and .zip; a
			// caller-supplied name only gets .zip appended.
			collectionFilename = resultsDir + File.separator + myLassoMgr.getConfigController().getDellCollectionPrefix()
			+ "_"
			+ customerData.getGivenOrDefaultCompanyName()
					+ "_" + fCollectionDir.getName()+myLassoMgr.getSRCommonToBothGUIAndCLI() + ".zip";
		} else {
			collectionFilename = resultsDir + File.separator + outputCollectionFileName + ".zip";
		}
		// The manifest name uses the same parts without the SR text; it is written inside the
		// results directory, zipped and then deleted.
		String collectionXML = resultsDir + File.separator + myLassoMgr.getConfigController().getDellCollectionPrefix()
				+ "_" + customerData.getGivenOrDefaultCompanyName() + "_" + fCollectionDir.getName() + ".xml";
		// Log file added to the package when packaging fails
		String lassoLogFile = resultsDir + File.separator + "lasso.log";
		String lassoCFGFile = resultsDir + File.separator + "Lasso.cfg";
		String ArrayAttachedHostsLogFile = logsDir + File.separator + "ArrayAttachedHosts.log";
		String CompellentDebugLogFile = logsDir + File.separator + "CompellentDebugLog.log";
		File collectFolder = new File((fCollectionDir.getAbsolutePath()));
		// Enclosure blade archives are unpacked in place first, so their extracted files are what
		// gets zipped below; a failure here is only logged and packaging continues.
		if (collectFolder.exists()) {
			try {
				preProcessDSETReport(collectFolder.getAbsolutePath());
			} catch (Exception ex) {
				logger.error("Error while doing Pre Processing work in DSET Report");
			}
		}

		String resultFilename = null;
		Document docCollection = null;
		Element eRoot = null;
		Element eCollections = null;
		Element eCollection;
		Element eFile = null;

		ZipOutputStream collectionZip = null;

		try {
			// XML file
			docCollection = customerData.initXMLDoc();
			eRoot = customerData.addXMLRoot(docCollection);

			// Add Company Profile
			customerData.addCompanyProfile(docCollection, eRoot, true);

			eCollections = docCollection.createElement("collections");
			eRoot.appendChild(eCollections);

			// The zip is opened inside the try, so a failure to create it goes through the same
			// catch and failure handling as later errors.
			collectionZip = new ZipOutputStream(new FileOutputStream(collectionFilename));

			// Add the assets
			iResults = collectionResults.values().iterator();
			// Packaged names already used across all devices, needed to make clashing flattened
			// names unique.
			Set<String> setForFileNames = new HashSet<String>();
			while (iResults.hasNext()) {
				result = iResults.next();

				eCollection = docCollection.createElement("collection");
				eCollection.setAttribute("deviceType", result.getDevice().getType());
				eCollection.setAttribute("subType", result.getDevice().getSubType());
				eCollection.setAttribute("hostName", result.getDevice().getHostName());
				eCollection.setAttribute("state", result.getDevice().getState().toString());
				eCollections.appendChild(eCollection);

				// Add each file in result directory
				if (result.getResultDir() != null) {
					fResultDir = new File(result.getResultDir());
					fResults = fResultDir.listFiles(new FileFilter() {

						@Override
						public boolean accept(File pathname) {
							if (pathname.getName().contains(".lck")) {
								return false;
							}
							return true;
						}
					});

					if (fResults != null) {
						int i = 0;
						for (i = 0; i < fResults.length; i++) {

							// These results are copied into the package with
							// their paths relative to the collection dir
							if (fResults[i].getPath().contains("StorageArray_Compellent_")
									|| fResults[i].getPath().contains("StorageArray_EqualLogic")
									|| fResults[i].getPath().contains("StorageArray_MD Series")
									|| fResults[i].getPath().contains("StorageArray_CLARiiON")
									|| fResults[i].getPath().contains("Enclosure_M1000e")
									|| fResults[i].getPath().contains("Management&MonitoringSoftware_HIT Kit for VMware")
									|| fResults[i].getPath().contains("Enclosure_VRTX")
									|| fResults[i].getPath().contains("WirelessController_PowerConnect Controller")
									|| fResults[i].getPath().contains("Enclosure_FX2")
									|| fResults[i].getPath().contains("EnclosureBlade_")) {
								// Paths carrying one of these markers keep their folder layout:
								// the entry name is the path with the collection directory prefix
								// and one separator cut off, so
								// <collection>\Enclosure_VRTX_a\x.txt is stored as
								// Enclosure_VRTX_a\x.txt; this needs the result directory to lie
								// inside the collection directory.
								byte[] buffer = new byte[4096];
								int read = 0;
								FileInputStream in = null;

								try {
									if (fResults[i].isDirectory()) {
										// Directories are added file by file, with names relative
										// to the collection directory.
										addDirectoryToPackage(collectionZip, fResults[i], fCollectionDir);
									} else {
										in = new FileInputStream(fResults[i]);

										ZipEntry entry = new ZipEntry(fResults[i].getPath().substring(
												fCollectionDir.getPath().length() + 1));
										collectionZip.putNextEntry(entry);
										while (-1 != (read = in.read(buffer))) {
											collectionZip.write(buffer, 0, read);
										}
									}
								} finally {
									if (null != in) {
										in.close();
									}
								}

								// Closes the entry opened for a single file; after a directory was
								// added no entry is open, and ZipOutputStream.closeEntry then does
								// nothing.
								collectionZip.closeEntry();

								eFile = docCollection.createElement("collection");
								eFile.setAttribute("fileType", "result");
								eFile.setAttribute("fileName",
										fResults[i].getPath().substring(fResultDir.getPath().length() + 1));
								eCollection.appendChild(eFile);

								// Check if the result directory is for
								// enclosure
								// blades
								// copy the collected output to results for upload

								if (fResultDir.getPath().contains("EnclosureBlade_")
										&& (fResultDir.list().length > 0)) {
									FileUtils.copyDirectory(fResultDir, new File(resultsDir + File.separator
											+ fResultDir.getName()));
								}

								// File.delete removes a file or an empty directory only; a
								// directory still holding files stays until the collection
								// directory is emptied.
								fResults[i].delete();

								// Marker entries bypass the flattening and exclude-list steps
								// below.
								continue;
							}
							String[] resultFile;

							// Build the packaged file name from the device type,
							// storage array type (if any) and sub type
							if(result.getDevice().getStorageArrayType() != null && 
									!result.getDevice().getStorageArrayType().isEmpty()){
								// Other files are flattened to
								// type_storageArrayType_subType_fileName, or type_subType_fileName
								// when no storage array type is set.
								resultFilename = result.getDevice().getType() + "_"
										+ result.getDevice().getStorageArrayType() + "_"
										+ result.getDevice().getSubType() + "_" + fResults[i].getName();
							} else {
								resultFilename = result.getDevice().getType() + "_" + result.getDevice().getSubType() + "_"
										+ fResults[i].getName();
							}
							String tempResultFileName = resultFilename;
							int matchCount = 0;
							// Loops until the set accepts the name: each clash raises matchCount
							// and rebuilds the name from the unchanged original, split on
							// underscores, with the count appended to the third part, so
							// Server_Linux_report.txt becomes Server_Linux_report.txt1, then
							// Server_Linux_report.txt2.
							while(true){
								resultFile = tempResultFileName.split("_");

								// check and add a count after the tagId if two
								// or more files have the same tag
								if (setForFileNames.add(resultFilename)) {
									break;
								} else {
									matchCount++;
									if(null != resultFile && 2 < resultFile.length){
										resultFile[2] = resultFile[2] + matchCount;
										resultFilename = "";
									}
									for (int a = 0; a < resultFile.length; a++) {
										if (a != resultFile.length - 1) {
											resultFilename = resultFilename + resultFile[a] + "_";
										} else {
											resultFilename = resultFilename + resultFile[a];
										}
									}
								}
							}

							// Record the packaged name in the parser exclude list
							int indexInParserExcludeList = ParserExcludeList.indexOf(fResults[i].getName());
							// Only names already present in the list are changed.
							if (indexInParserExcludeList != -1) {
								ParserExcludeList.setValue(indexInParserExcludeList, resultFilename);
							}

							// Result file
							addToPackage(collectionZip, resultFilename, fResults[i]);
							// The source is deleted right after it is zipped, leaving the archive
							// as its only copy.
							fResults[i].delete();

							eFile = docCollection.createElement("collection");
							eFile.setAttribute("fileType", "result");
							eFile.setAttribute("fileName", resultFilename);
							eCollection.appendChild(eFile);
						}
						// Remove results dir for this device
						fResultDir.delete();
						// Logs are matched per device by the prefix type_subType_hostName_, so a
						// Server/Linux device on host h1 picks up Server_Linux_h1_COLLECT.log;
						// they keep their names and are not deleted. This runs only when the
						// result listing succeeded.
						if (fLogs != null) {
							// Collect log(s) for each asset
							for (i = 0; i < fLogs.length; i++) {
								if (fLogs[i].getName().startsWith(
										result.getDevice().getType() + "_" + result.getDevice().getSubType() + "_"
												+ result.getDevice().getHostName() + "_")) {

									addToPackage(collectionZip, fLogs[i].getName(), fLogs[i]);

									eFile = docCollection.createElement("collection");
									eFile.setAttribute("fileType", "log");
									eFile.setAttribute("fileName", fLogs[i].getName());
									eCollection.appendChild(eFile);
								}
							}
						}

					}
				}

			}

			// Empty out collections dir
			FileUtils.emptyDirectory(fCollectionDir);
			fCollectionDir.delete();

			// Add XML file to package
			customerData.writeXML(docCollection, collectionXML);

			// The manifest is written to disk first because addToPackage reads from a file; the
			// file is deleted once zipped.
			File fXML = new File(collectionXML);
			addToPackage(collectionZip, fXML.getName(), fXML);
			fXML.delete();

			// Add the Lasso.cfg
			File fLassoCFG = new File(lassoCFGFile);
			// Lasso.cfg and the two log files below are optional; each is added under its bare
			// name only if present.
			if (fLassoCFG.exists()) {
				addToPackage(collectionZip, fLassoCFG.getName(), fLassoCFG);
			}

			// Add the ArrayAttachedHostsLogFile.log
			File fArrayAttachedHostLog = new File(ArrayAttachedHostsLogFile);
			if (fArrayAttachedHostLog.exists()) {
				addToPackage(collectionZip, fArrayAttachedHostLog.getName(), fArrayAttachedHostLog);
			}

			// Add the CompellentDebugLog.log
			File fCompellentDebugLog = new File(CompellentDebugLogFile);
			if (fCompellentDebugLog.exists()) {
				addToPackage(collectionZip, fCompellentDebugLog.getName(), fCompellentDebugLog);
			}

			// Add host validate logfiles when EMC validate passes but emc
			// collect fails
			Set<String> hostNames = DellEmcSACollector.IPtoOS.keySet();
			Iterator<String> iHostNames = hostNames.iterator();
			String hostRemoveName = null;
			while (iHostNames.hasNext()) {
				hostRemoveName = iHostNames.next();
				File fTemp = new File(logsDir + File.separator + "Host" + "_" + "Windows" + "_" + hostRemoveName + "_"
						+ "VALIDATE" + ".log");
				File fCollectTemp = new File(logsDir + File.separator + "Host" + "_" + "Windows" + "_" + hostRemoveName
						+ "_" + "COLLECT" + ".log");
				if (fTemp.exists() && !fCollectTemp.exists()) {
					addToPackage(collectionZip, fTemp.getName(), fTemp);
				}
			}
			// Set only here, so the collection filename appears only when every step above
			// succeeded.
			lassoMgrData.setCollectionFilename(collectionFilename);

		} catch (Exception e) {
			// Marks failure so that, after the finally block closes the stream, lasso.log is
			// appended to the finished archive through ZipUtil.
			status = true;
			logger.error("ERROR: LassoMgr.packageCollection(): failed: %s\n", e.getMessage());
			logger.error(e);
			throw new DellIOException("Unable to create collection package: " + e.getMessage());
		} finally {
			// Closing finishes the zip; close errors are ignored, so the DellIOException from the
			// catch is the one that propagates.
			try {
				if (collectionZip != null) {
					collectionZip.close();
				}
			} catch (Exception ex) {

			}
			if (status)
				addLogFileToZip(lassoLogFile, collectionFilename);
		}

		// Clear the encryption file name
		lassoMgrData.setEncryptionFilename(null);
	}

	/**
	 * For each directory in collectDir whose name starts with enclosureblade in any case, extracts
	 * every .zip inside it into that same directory with zip4j, supplying the class password when
	 * an archive is encrypted, deletes the archive and copies each .hta file to a .html file.
	 */
	private static void preProcessDSETReport(String collectDir) throws ZipException, FileNotFoundException, IOException {
		File fCollectDir = new File(collectDir);
		FilenameFilter fileNameFilter = null;
		FilenameFilter enclosureBladeFileFilter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				String lowerCase = name.toLowerCase();
				if (lowerCase.startsWith("enclosureblade")) {
					return true;
				}
				return false;
			}
		};
		File[] filesList = fCollectDir.listFiles(enclosureBladeFileFilter);
		for (File zipDir : filesList) {
			if (zipDir.isDirectory()) {
				fileNameFilter = new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						String lowerCase = name.toLowerCase();
						if (lowerCase.endsWith(".zip")) {
							return true;
						}
						return false;
					}
				};
				File[] zipFilesList = zipDir.listFiles(fileNameFilter);
				for (File zipFile : zipFilesList) {
					ZipFile zipToExtract = new ZipFile(zipFile);
					if (zipToExtract.isEncrypted()) {
						zipToExtract.setPassword(DSET_REPORT_PWD);
					}
					zipToExtract.extractAll(zipDir.getAbsolutePath());

					zipFile.delete();// delete the zip file
					fileNameFilter = new FilenameFilter() {
						@Override
						public boolean accept(File dir, String name) {
							String lowerCase = name.toLowerCase();
							if (lowerCase.endsWith(".hta")) {
								return true;
							}
							return false;
						}
					};
					// This pass runs after every extracted archive and covers all .hta files in
					// the folder, so earlier ones are copied again over their .html copies; the
					// base name is everything before the last dot, so report.x.hta becomes
					// report.x.html.
					File[] filterList = zipDir.listFiles(fileNameFilter);
					for (File htaFile : filterList) {
						String html = zipDir.getAbsolutePath() + File.separator
								+ htaFile.getName().substring(0, htaFile.getName().lastIndexOf(".")) + ".html";
						File htmlFile = new File(html);
						FileUtils.copyFile(htaFile, htmlFile);
					}
				}
			}
		}
	}

	/**
	 * Streams one file into a new entry named pZipFilename in 4 KB chunks; the entry is closed in
	 * the finally block even when reading fails, and the exception is passed on unchanged.
	 */
	private static void addToPackage(ZipOutputStream pZipStream, String pZipFilename, File pResultFile)
			throws Exception {

		int bytesRead;
		byte[] buffer = new byte[4096];
		ZipEntry zipEntry;
		FileInputStream resultStream = null;

		try {
			zipEntry = new ZipEntry(pZipFilename);
			pZipStream.putNextEntry(zipEntry);

			resultStream = new FileInputStream(pResultFile);
			while ((bytesRead = resultStream.read(buffer)) != -1) {
				pZipStream.write(buffer, 0, bytesRead);
			}
		} catch (Exception e) {
			throw e;
		} finally // guarantees input file is always cleaned up
		{
			if (null != resultStream) {
				resultStream.close();
			}
			pZipStream.closeEntry();
		}
	}

	/**
	 * Walks fileSource recursively and adds each regular file as its own entry, named by its path
	 * with collectionDir and one separator cut off; directories get no entries of their own, so
	 * empty ones are not stored. Close failures are logged, while read and write errors propagate.
	 */
	private static void addDirectoryToPackage(ZipOutputStream zout, File fileSource, File collectionDir)
			throws IOException {
		File[] files = fileSource.listFiles();
		for (int i = 0; i < files.length; ++i) {
			if (files[i].isDirectory()) {
				addDirectoryToPackage(zout, files[i], collectionDir);
				continue;
			} else {
				FileInputStream fin = null;
				try {
					byte[] buffer = new byte[1024];
					fin = new FileInputStream(files[i]);
					zout.putNextEntry(new ZipEntry(files[i].getPath().substring(collectionDir.getPath().length() + 1)));
					int length;
					while ((length = fin.read(buffer)) > 0) {
						zout.write(buffer, 0, length);
					}
				} finally {
					if (fin != null) {
						try {
							fin.close();
						} catch (final IOException ioe) {
							logger.error("Error while closing FileInputStream Object : " + ioe, ioe);
						}
					}

					if (zout != null) {
						try {
							zout.closeEntry();
						} catch (final IOException ioe) {
							logger.error("Error while closing ZipOutStream Object : " + ioe, ioe);
						}
					}
				}
			}
		}
	}

	/**
	 * Appends a log file to an already closed zip through ZipUtil; an IOException is only printed,
	 * so an exception the caller is already throwing is not replaced.
	 */
	public static void addLogFileToZip(String lassoLogFile, String collectionFilename) {
		ZipUtil zipUtil = new ZipUtil(collectionFilename);
		ArrayList<String> filesToZip = new ArrayList<>();
		filesToZip.add(lassoLogFile);
		zipUtil.setFilesToZip(filesToZip);
		try {
			zipUtil.appendToZipFile();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	public static void createProcessCompletionFile() {
		try {
			// getFolderListToBeArchived looks for this Process_Complete marker inside each results
			// subfolder to decide which ones to archive; an existing marker is left as is.
			String completionChecker = myLassoMgrData.getResultDir() + File.separator + "Process_Complete";
			File fComplete = new File(completionChecker);
			if (!fComplete.exists()) {

				fComplete.createNewFile();
			}
		} catch (FileNotFoundException e) {
			logger.error("Error with creation of completion file : " + e);
		} catch (IOException e) {
			logger.error("Error with creation of completion file : " + e);
		}

	}

	public static void deleteOldLogsDir(String userProfPath) {

		// The folder is emptied first because File.delete does not remove a directory that still
		// holds files.
		File oldLogsDir = new File(userProfPath + File.separator + "logs");
		if (oldLogsDir.exists()) {
			FileUtils.emptyDirectory(oldLogsDir);
			oldLogsDir.delete();
		}
	}

	/**
	 * Scans <profile>\results: subfolders holding a Process_Complete marker are returned, and
	 * plain files are moved into results\oldCollection, which is then archived, emptied and
	 * removed before the profile's logs folder and Lasso.cfg are deleted. Nothing happens when the
	 * results folder is missing.
	 */
	public static ArrayList<String> getFolderListToBeArchived(String userProfPath) {
		String resultDirPath = userProfPath + File.separator + "results";
		File oldCollectionDir = new File(resultDirPath + File.separator + "oldCollection");
		ArrayList<String> foldersToBeArchived = new ArrayList<String>();
		File resultDir = new File(resultDirPath);
		if (resultDir.exists()) {
			String[] resultFolderList = resultDir.list();
			if (resultFolderList != null) {
				for (String content : resultFolderList) {
					String flagFilePath = resultDirPath + File.separator + content + File.separator
							+ "Process_Complete";
					File resultToArchive = new File(flagFilePath);
					if (resultToArchive.exists()) {
						foldersToBeArchived.add(resultDirPath + File.separator + content);
					}
					// Called for every entry but acts only on non-directories, so subfolders,
					// oldCollection included, stay where they are.
					copyOldCollectionFilesToFolder(content, userProfPath);
				}
				archiveDirectory(oldCollectionDir, userProfPath);
				FileUtils.emptyDirectory(oldCollectionDir);
				oldCollectionDir.delete();
				// deleting the old log file and .cfg file from user profile
				// directory
				File oldLassoLog = new File(userProfPath + File.separator + "logs");
				File oldLassoCfg = new File(userProfPath + File.separator + "Lasso.cfg");
				if (oldLassoLog.exists()) {
					// Removed only if already empty; emptyResultsDirAndArchive empties it first
					// through deleteOldLogsDir.
					oldLassoLog.delete();
				}
				if (oldLassoCfg.exists()) {
					oldLassoCfg.delete();
				}
			}
		}
		return foldersToBeArchived;
	}

	/**
	 * Moves one results entry into oldCollection by copying and then deleting it; the folder is
	 * created on demand, and a copy failure is logged and leaves the original in place.
	 */
	private static void copyOldCollectionFilesToFolder(String content, String userProfPath) {
		String oldResultsDir = userProfPath + File.separator + "results";
		File singleFileInOldResultsDir = new File(oldResultsDir + File.separator + content);
		File oldCollectionDir = new File(oldResultsDir + File.separator + "oldCollection");		
			if (!singleFileInOldResultsDir.isDirectory()) {
				if (!oldCollectionDir.exists()) {
					oldCollectionDir.mkdir();
				}
				try {
					FileUtils.copyFile(singleFileInOldResultsDir,
							new File(oldResultsDir + File.separator + "oldCollection", content));
					singleFileInOldResultsDir.delete();
				} catch (FileNotFoundException e) {
					logger.error("Error while copying the old collection file to oldCollection folder" + e);
				} catch (IOException e) {
					logger.error("Error while copying the old collection file to oldCollection folder" + e);
				}
			}
		
	}

	/**
	 * Copies a non-empty directory into archive\<month>-<day>-<year> under the profile, into a
	 * subfolder named by modifyNameIfDirExists. Calendar.MONTH is zero based, hence the +1, and no
	 * part is zero padded. The day comes from the shared calendar, so after a
	 * generateUniqueTimeStamp call it reflects that call. Missing or empty directories are
	 * skipped, and exceptions are only logged.
	 */
	public static void archiveDirectory(File resultsdir, String userProfPath) {
		try {
			if (cal == null) {
				cal = Calendar.getInstance();
			}
			if (resultsdir.exists() && resultsdir.list().length > 0) {
				File archFile = new File(userProfPath + File.separator + "archive");
				if (!archFile.exists()) {
					archFile.mkdir();
				}
				// A dir with current day format MM-DD-YYYY
				File thisdaydir = new File(
						archFile.getPath() + "\\" + "" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE)
								+ "-" + cal.get(Calendar.YEAR));
				if (!thisdaydir.exists()) {
					thisdaydir.mkdir();
				}
				File archiveDir = modifyNameIfDirExists(resultsdir, thisdaydir);
				// copy the current dir to its archive status
				archiveDir.mkdirs();
				FileUtils.copyDirectory(resultsdir, archiveDir);
			}
		} catch (Exception ex) {
			logger.error(ex);
		}
	}

	/**
	 * Every entry of parentDir whose name contains childDir's name raises a counter by one, after
	 * a numeric suffix following the entry's first underscore may first lift the counter to that
	 * number. With results and results_3 listed in that order the counter goes to 1, then 3 and 4,
	 * giving results_4; with no match the plain name is kept.
	 */
	private static File modifyNameIfDirExists(File childDir, File parentDir) {
		int fileNameIndex = 0;
		String[] listInDate = parentDir.list();
		for (String fileName : listInDate) {
			if (fileName.contains(childDir.getName())) {
				String fileNumber = fileName.substring(fileName.indexOf("_") + 1);
				if (fileNumber.matches("[0-9]+")) {
					if (Integer.parseInt(fileNumber) > fileNameIndex) {
						fileNameIndex = Integer.parseInt(fileNumber);
					}
				}
				fileNameIndex++;
			}
		}
		File archiveTimeStamp = new File(parentDir.getPath() + File.separator + childDir.getName());
		if (fileNameIndex != 0) {
			archiveTimeStamp = new File(
					parentDir.getPath() + File.separator + childDir.getName() + "_" + fileNameIndex);
		}
		return archiveTimeStamp;
	}

	/**
	 * Used by emptyResultsDirAndArchive on each archived folder's logs subfolder.
	 */
	public static void EmptyLogsDir(String logsDir) {

		File dir = new File(logsDir);
		FileUtils.emptyDirectory(dir);
		dir.delete();
	}

	/**
	 * Order matters: the profile's old logs are cleared, the folder list is built (which also
	 * archives loose result files), and each completed folder loses its logs subfolder and marker
	 * before it is archived, so neither lands in the copy, and is then emptied and removed.
	 */
	public static void emptyResultsDirAndArchive(String userProfPath) {
		deleteOldLogsDir(userProfPath);
		ArrayList<String> foldersToBeArchived = getFolderListToBeArchived(userProfPath);
		for (String folder : foldersToBeArchived) {
			File dir = new File(folder);
			EmptyLogsDir(folder + File.separator + "logs");
			File completionFile = new File(folder + File.separator + "Process_Complete");
			if (completionFile.exists()) {
				completionFile.delete();
			}
			archiveDirectory(dir, userProfPath);

			FileUtils.emptyDirectory(dir);
			dir.delete();
		}
	}

	public static String generateUniqueTimeStamp() {

		// Replaces the shared calendar with the current time for setCollectionDate,
		// setCollectionTime and archiveDirectory. The text is
		// month-day-year-hour.minute.second.millis without padding, so minute 5 shows as 5.
		cal = Calendar.getInstance();
		String timeStamp = (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DATE) + "-" + cal.get(Calendar.YEAR)
				+ "-" + cal.get(Calendar.HOUR_OF_DAY) + "." + cal.get(Calendar.MINUTE) + "."
				+ cal.get(Calendar.SECOND) + "." + cal.get(Calendar.MILLISECOND);

		return timeStamp;
	}

	public static String getCollectionDate() {
		return collectionDate;
	}

	/**
	 * Reads the shared calendar, which generateUniqueTimeStamp or archiveDirectory must have set;
	 * stores year, month and day for generateCollectionDir and formats them as month/day/year
	 * without padding.
	 */
	public static void setCollectionDate() {
		year = cal.get(Calendar.YEAR);
		month = cal.get(Calendar.MONTH) + 1;
		day = cal.get(Calendar.DAY_OF_MONTH);
		collectionDate = Integer.toString(month) + "/" + Integer.toString(day) + "/" + Integer.toString(year);

	}

	public static String getCollectionTime() {
		return collectionTime;
	}

	/**
	 * Same rule as setCollectionDate, for hour, minute, second and millisecond, formatted as
	 * h:m:s:ms.
	 */
	public static void setCollectionTime() {
		hour = cal.get(Calendar.HOUR_OF_DAY);
		minute = cal.get(Calendar.MINUTE);
		sec = cal.get(Calendar.SECOND);
		millisec = cal.get(Calendar.MILLISECOND);
		collectionTime = Integer.toString(hour) + ":" + Integer.toString(minute) + ":" + Integer.toString(sec) + ":"
				+ Integer.toString(millisec);
	}

	/**
	 * Creates and returns <resultDir>\Collect_ followed by zero-padded date and time fields, the
	 * PID and the GMT offset, all read from static fields that setCollectionDate,
	 * setCollectionTime and getProcessID must fill beforehand.
	 */
	public static String generateCollectionDir(String resultDir, String userProfPath) {
		TimeZone defaultTimeZone = TimeZone.getDefault();

		// convert millisec to hours, min
		int rawOffset = defaultTimeZone.getRawOffset();
		// Integer division truncates: an offset of 19800000 ms (+5:30) gives 5 hours, and 19800000
		// / 60000 = 330 minutes, 330 % 60 = 30, so the name ends in GMT0530.
		int hoursFromGMT = (rawOffset / (60 * 60 * 1000)); // mill to sec to min
															// to hours
		int minutesFromGMT = (Math.abs(rawOffset / (60 * 1000)) % 60); // mill to sec to
																// min % min;

		String newDir = String.format("%s%sCollect_%04d%02d%02d_%02d%02d%02d%03d_%s_GMT%02d%02d", resultDir,
				File.separator, year, month, day, hour, minute, sec, millisec, PID, hoursFromGMT, minutesFromGMT);
		File fDir = new File(newDir);

		// Also creates missing parent folders; the path is returned either way.
		fDir.mkdirs();
		return newDir;

	}

	public static void setListItemColor() {
		if (listItemHistory != null) {
			listItemHistory.setBackground(Color.white);
			listItemHistory.setColor();
		}
	}

	public static boolean isWindowsPlatform() {
		String os = System.getProperty("os.name");
		if (os != null && os.startsWith("Windows"))
			return true;
		else
			return false;
	}

	/**
	 * Accepts text made only of characters Character.isDigit approves, which includes digits of
	 * other scripts; an empty string passes and null throws NullPointerException.
	 */
	public static boolean isDeltaSrValid(String pField) {
		char testChars[] = pField.toCharArray();

		for (int i = 0; i < testChars.length; i++)
			if (!Character.isDigit(testChars[i]))
				return false;

		return true;
	}

	/**
	 * Rough e-mail check on the trimmed text: exactly one @ with text on both sides, and a domain
	 * that alternates labels and single dots, starting and ending with a label.
	 */
	public static boolean isPmEmailValid(String pField) {
		pField = pField.trim();

		if (pField.length() == 0)
			return false;

		// Quick check to see if there is an @ symbol and
		// only one of them in the email address
		if (!pField.contains("@"))
			return false;
		StringTokenizer st = new StringTokenizer(pField, "@");
		if (st.countTokens() != 2)
			return false;

		// It just better not be the first character
		String userName = st.nextToken();
		if (userName.length() == 0)
			return false;

		// Quick check on the domain - towards the end of the domain
		// string should be one or more (.<text>)
		String domainName = st.nextToken();
		StringTokenizer stDomain = new StringTokenizer(domainName, ".", true);
		// Dots come back as tokens, so b.com yields b, . and com; fewer than three means there is
		// no dot with text around it, as in b. which gives two.
		if (stDomain.countTokens() < 3)
			return false;
		// Flips between expecting a label and a dot: b..c fails at the second dot, and b.c. ends
		// with expectDelim false and fails below.
		boolean expectDelim = false;
		while (stDomain.hasMoreTokens()) {
			String part = stDomain.nextToken();
			if (expectDelim) {
				if (!part.equals("."))
					return false;
				else
					expectDelim = false;
			} else {
				if (part.equals("."))
					return false;
				else
					expectDelim = true;
			}
		}
		if (!expectDelim)
			return false;

		return true;
	}

	public static String getProcessID() {
		final String pidWithSysName = ManagementFactory.getRuntimeMXBean().getName();
		// The text before the first @ of the runtime name is kept in PID for
		// generateCollectionDir.
		PID = pidWithSysName.substring(0, pidWithSysName.indexOf("@"));
		return PID;
	}

	public static Map<String, String> getEnvMap() {
		return System.getenv();
	}

	public static File createLogFile(String logFileName) {
		// Only builds a path inside the logs directory; no file is created on disk.
		return new File(myLassoMgrData.getLogsDir() + File.separator + logFileName);
	}


	/**
	 * Builds an upload zip named ..._XML_Files.zip from device output, then appends the XML file
	 * recorded in the manager data, and does nothing when no XML filename is recorded. A packaging
	 * failure is logged and rethrown as DellIOException after the stream is closed.
	 */
	public static void packagePartialCollection(Map<String, LassoDeviceResult> collectionResults,
			String outputCollectionFileName) throws DellIOException, FileNotFoundException {
		LassoMgrData lassoMgrData = myLassoMgr.getLassoData();

		// Our results go here.
		String resultsDir = lassoMgrData.getResultDir();

		boolean status = false;
		Iterator<LassoDeviceResult> iResults;
		LassoDeviceResult result;

		if (lassoMgrData.getCollectionDir() == null) {
			throw new DellIOException("Collections Directory does not exist.");
		}
		
		// if there is no xml file generated then there is no point in uploading partial data
		if(myLassoMgrData.getXmlFilename()==null){
			logger.info("XML file does not exist for partial upload packaging");
			return;
		}

		LassoCustomerDataController customerData = myLassoMgr.getCustomerDataController();

		File fCollectionDir = new File(lassoMgrData.getCollectionDir());
		File fResultDir = null;
		File[] fResults;


		// Our unencrypted zipped results go here.
		String uploadFilename = null;
		String lassoLogFile = resultsDir + File.separator + "lasso.log";

		if (outputCollectionFileName == null) {
			uploadFilename = resultsDir + File.separator + myLassoMgr.getConfigController().getDellCollectionPrefix() + "_"
					+ customerData.getGivenOrDefaultCompanyName() + "_" + fCollectionDir.getName() +myLassoMgr.getSRCommonToBothGUIAndCLI()+"_" + "XML_Files" + ".zip";
		} else {
			// Every .zip is removed from a caller-supplied name before _XML_Files.zip is added, so
			// upload.zip becomes upload_XML_Files.zip.
			uploadFilename = resultsDir + File.separator + outputCollectionFileName.replace(".zip", "") + "_"
					+ "XML_Files.zip";
		}
		// Opened outside the try, so a FileNotFoundException here skips the catch and finally
		// below and reaches the caller directly.
		ZipOutputStream collectionZip = new ZipOutputStream(new FileOutputStream(uploadFilename));

		try {


			// Add the assets
			iResults = collectionResults.values().iterator();
			while (iResults.hasNext()) {
				result = iResults.next();

				// Add each file in result directory
				if (result.getResultDir() != null) {
					// Only the last path segment of the device result directory is kept and
					// re-rooted under the manager's result directory, so
					// ...\Collect_X\Server_Linux_h1 is read from <resultDir>\Server_Linux_h1.
					int index = result.getResultDir().lastIndexOf(File.separator);
					fResultDir = new File(myLassoMgrData.getResultDir()
							+ result.getResultDir().substring(index, result.getResultDir().length()));
					fResults = fResultDir.listFiles();

					if (fResults != null) {
						int i = 0;
						for (i = 0; i < fResults.length; i++) {							
							// Takes entries whose path contains enclosureblade_ in any case or
							// output in lower case only; unlike packageCollection nothing is
							// renamed, deleted or recorded in XML, and entry names are relative to
							// the result directory.
							if (fResults[i].getPath().toLowerCase().contains("enclosureblade_") || fResults[i].getPath().contains("output")) {
								byte[] buffer = new byte[4096];
								int read = 0;
								FileInputStream in = null;

								try {
									if (fResults[i].isDirectory()) {
										addDirectoryToPackage(collectionZip, fResults[i], new File(myLassoMgrData.getResultDir()));
									} else {
										in = new FileInputStream(fResults[i]);

										ZipEntry entry = new ZipEntry(fResults[i].getPath()
												.substring(myLassoMgrData.getResultDir().length() + 1));
										collectionZip.putNextEntry(entry);
										while (-1 != (read = in.read(buffer))) {
											collectionZip.write(buffer, 0, read);
										}
									}
								} finally {
									if (null != in) {
										in.close();
									}
								}
								// After a directory was added no entry is open, and closeEntry
								// then does nothing.
								collectionZip.closeEntry();
							} 
						}						
					}
				}
			}

			// Add the Lasso.cfg
			File fLassoCFG = new File(resultsDir + File.separator + "Lasso.cfg");
			if (fLassoCFG.exists()) {
				addToPackage(collectionZip, fLassoCFG.getName(), fLassoCFG);
			}

			// Assign the file name to this package in LassoMainData
			myLassoMgrData.setUploadCollectionFilename(uploadFilename);

		} catch (Exception e) {
			status = true;
			logger.error("ERROR: LassoMgr.packagePartialCollection(): failed: %s\n", e.getMessage());
			logger.error(e);
			throw new DellIOException("Unable to create partial upload collection package: " + e.getMessage());
		} finally {
			try {
				if (collectionZip != null) {
					collectionZip.close();
				}
			} catch (Exception ex) {
				logger.info("Exception occured while closing zip output stream. Zip may not work correctly");
			}

		}
		//Add the XMl file to the same zip and then set the upload filename
		try {
			// to add XML_file in the partial upload zip
			ZipUtil zu = new ZipUtil(uploadFilename);
			// The XML file is appended through ZipUtil after the stream is closed; a failure here
			// is only logged, and the upload filename set above remains.
			List<String> filesToZip = new ArrayList<String>();
			filesToZip.add(myLassoMgrData.getXmlFilename());
			zu.setFilesToZip(filesToZip);
			zu.appendToZipFile();
		} catch (IOException e) {
			logger.error("Error occured while trying to add XML file to partial zip");
		}finally{
			if (status)
				addLogFileToZip(lassoLogFile, uploadFilename);
		}
		// Clear the encryption upload file name
		myLassoMgrData.setEncryptionUploadFilename(null);
	}

}
