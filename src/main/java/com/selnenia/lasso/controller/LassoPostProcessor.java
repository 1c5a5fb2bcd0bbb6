/*
 * Turns a finished collection into its final zip. If the .NET check fails it only warns; otherwise
 * it builds the zip and XML names, runs the parser executable on the zip, merges any ParserEngine
 * XML files into the customer XML, and optionally runs the data protector on that XML. On a zero
 * parser exit it renames the customer XML to the parser-output name, renders an HTML workbook from
 * it, and appends the XML, parser log, HTML and GIF files to the zip. Each external tool runs
 * through executeCmd, which returns the exit code. The static collectionFilename and the manager
 * data object carry state between steps.
 */
package com.selnenia.lasso.controller;

import com.selnenia.exception.DellIOException;
import com.selnenia.exception.DellTransformException;
import com.selnenia.lasso.collector.CollectionBuffer;
import com.selnenia.lasso.collector.ProcessStreamReaderThread;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.DotNetFx;
import com.selnenia.util.FileUtils;
import com.selnenia.util.ParserExcludeList;
import com.selnenia.util.ZipUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Holds only static members; all of them share the manager data object that is captured once when
 * the class loads.
 */
public class LassoPostProcessor {

		private static final LassoLogger logger = new LassoLogger(LassoPostProcessor.class);
		
		/**
		 * Zip path for the current run; the finally block of preprocessForWrangler reads it, so it
		 * must hold a usable name even when an early step throws.
		 */
		private static String collectionFilename;
		private static LassoMgrInterface myLassoMgr = LassoMgr.getInstance();
		/**
		 * Captured once at class load, so every call works on the same data object as the
		 * singleton's state at that time.
		 */
		private static LassoMgrData myLassoMgrData = myLassoMgr.getLassoData();

		public static void preprocessForWrangler(boolean quietMode, 
				String resultDir,
				String collectionDir,
				String outputCollectionFileName) throws DellTransformException 
		{
			LassoMgrInterface lassoMgr = LassoMgr.getInstance();
			String lassoLogFile = resultDir + File.separator +  "lasso.log"; 
			// Seeds the zip name from stored data so the finally block has a target even if an
			// exception occurs before the name is rebuilt below.
			collectionFilename = myLassoMgrData.getCollectionFilename();
			try
			{
			   
			    DotNetFx dotNetFx = new DotNetFx();
			 	// A missing framework is not an error: the method only warns, skips parsing, and
			 	// still adds lasso.log to the zip in the finally block.
			 	if (!dotNetFx.IsInstalled())
			 	{
			 		// DotNet Framework v2.0 Service Pack v1.0 is not present on this system
			 		String errMsg = ".NET Framework v2.0 Servie Pack v1.0 is not present on this system. Lasso Parser (creation of\ncollection XML) functionality and Deployment guide will not be available. It is recommended to\ninstall .NET Framework v2.0 Servie Pack v1.0 or above before running Lasso.";
			 		logger.info(".Net Framework v2.0 Service Pack v1.0 is not present. Not calling Parser");
		 	        // Quiet mode prints the warning to the console instead of showing a blocking
		 	        // dialog.
		 	        if (!quietMode) { 
		 	        	JOptionPane.showMessageDialog(null, errMsg, ".Net Framework v2.0 Service Pack v1.0 missing", JOptionPane.WARNING_MESSAGE);
	 	            } else {
	 	            	System.out.println("***************WARNING :*************** \n" + errMsg);
	 	            }
			 			
			 	} else {
			 	
					LassoCustomerDataController customerData = lassoMgr.getCustomerDataController();
					 File fCollectionDir = new File(collectionDir);
					
					// Cleared so the XML filename stays null unless the rename further down
					// succeeds.
					myLassoMgrData.setXmlFilename(null);
					String customerConfigXML = null;
					String parserGeneratedXML = null;
					String namePart = fCollectionDir.getName();
					// Is -1 when the folder name has no underscore; the name built below handles
					// that case separately.
					int underscoreIndex = namePart.indexOf("_");
					
					//if there are given output filename then zip with just output filename.
					if (outputCollectionFileName==null) { 
						collectionFilename = resultDir +File.separator + lassoMgr.getConfigController().getDellCollectionPrefix()+ "_" + customerData.getGivenOrDefaultCompanyName() + "_" + namePart + myLassoMgr.getSRCommonToBothGUIAndCLI() + ".zip";
						// Example: folder "abc_12" has the underscore at 4, so the name part
						// becomes "abc_" + "Output" + "_12" = "abc_Output_12"; for a folder "abc"
						// it becomes "" + "Output" + "abc" = "Outputabc".
						parserGeneratedXML = resultDir + File.separator + lassoMgr.getConfigController().getDellCollectionPrefix() + "_" + customerData.getGivenOrDefaultCompanyName() + "_" + namePart.substring(0,underscoreIndex+1) + "Output" + (underscoreIndex!=-1? namePart.substring(underscoreIndex) : namePart) + myLassoMgr.getSRCommonToBothGUIAndCLI() + ".xml";
						customerConfigXML  = resultDir +File.separator +lassoMgr.getConfigController().getDellCollectionPrefix()+ "_" + customerData.getGivenOrDefaultCompanyName() + "_" + namePart + myLassoMgr.getSRCommonToBothGUIAndCLI() + ".xml";
					}else{
						// With a given name "X" the zip is X.zip, the parser XML is X_Output.xml
						// and the customer XML is X.xml, made by removing "_Output".
						collectionFilename = resultDir +File.separator +outputCollectionFileName+".zip";
						parserGeneratedXML = resultDir + File.separator +outputCollectionFileName+"_"+"Output"+ ".xml";
						customerConfigXML = parserGeneratedXML.replace("_Output", "");  
					}
					myLassoMgrData.setFinalOutputFileName(collectionFilename);
					String parserLogFile = resultDir + File.separator + "Parser.log";
					
					ArrayList<String> cmdTokens = new ArrayList<String>();
					File parserPath = new File(LassoMgrInterface.LASSO_BIN_PATH + "LassoParser.exe");
					if (!parserPath.exists()) {
						logger.error("ERROR : LassoParser.exe file is not available");
						// The outer catch logs and prints this exception without rethrowing it,
						// and the finally block still runs.
						throw new DellIOException("Unable to parse the collection as the LassoParser.exe file is not available in bin directory.");
					}
					
					/*
					 * Write exclude paths list to a txt file so 
					 * that parser can read it in.
					 */
					String excludeFilePath = myLassoMgrData.getResultDir() + 
						File.separator + "Parser_Exclude_List.txt";
					
					if( ParserExcludeList.getSize() > 0 ) {
						ParserExcludeList.writeToFile(excludeFilePath);
					}
					
					cmdTokens.add("\""+parserPath+"\"");
					
					/* Note position of params here is significant! */
					cmdTokens.add("\""+collectionFilename+"\"");
					cmdTokens.add("0");
					
					Properties props = lassoMgr.loadProperties("Parser.properties");
					
					// The thread level is an optional fourth argument, added only when
					// Parser.properties defines it.
					if(props.getProperty("thread.level") != null) {
						cmdTokens.add(props.getProperty("thread.level"));
					}
					
					// Blocks until the parser exits; the status is Integer.MAX_VALUE if the
					// process could not be started or waited on.
					int status = executeCmd(cmdTokens);
			
					/*
					 * Remove parser exclude list txt file
					 */
					File excludeFile = new File(excludeFilePath);
					// The exclude list is removed whatever the exit status was.
					if( excludeFile.exists() ) {
						excludeFile.delete();
					}
					
					/*
					 * Merge xml files that were created from the Parser Engine
					 */
					File parserEngineDir = new File(myLassoMgrData.getResultDir() + 
							File.separator + "ParserEngine");
					
					// Merging and the data protector both run before the status check, so they
					// also act on output from a failed parse.
					if (parserEngineDir.exists()){
					mergeNewParserEngineFilesToMasterXml(customerConfigXML);
					}

					/* call DataProtector */
					if (myLassoMgrData.isSecuredSite()) {
						logger.info("Data Protector execution started ...");
						dataProtector("bin\\DataProtector.exe", customerConfigXML, "SecuredData.cfg", "XPath.cfg");
						logger.info("Generated mapping table.xml and lasso output.xml files");
					}
					
					// Renaming, transforming and zipping happen only on a zero exit status.
					if(status == 0) {
						logger.info("Preprocessing of collection zip file exited with zero status");
			
						ZipUtil collectionZip = new ZipUtil(collectionFilename);
						ArrayList<String> filesToZip = new ArrayList<String>();
						filesToZip.add(parserGeneratedXML);
						filesToZip.add(parserLogFile);
						boolean zipStatus = false;
						// Removes any stale file with the target name so the rename below does not
						// run into an existing file.
						File oldParserXmlFile = new File(parserGeneratedXML);
						if (oldParserXmlFile.exists()) {
							oldParserXmlFile.delete();
						}
						File customerXmlFile = new File(customerConfigXML);
						File outputFile = new File(resultDir+ File.separator+ (outputCollectionFileName==null?"":outputCollectionFileName+".xml"));
						// Falls back to the output-name XML in the result folder when the customer
						// XML is missing.
						customerXmlFile  = customerXmlFile.exists() ? customerXmlFile : outputFile;
						// zipStatus first holds the rename result; only a successful rename leads
						// to transforming and appending to the zip.
						zipStatus = customerXmlFile.renameTo(new File(parserGeneratedXML));  // Rename the customer config xml to the parser generated xml name
						
						/*
						 * Generate client design work book and now add it to lasso
						 *  collection file 
						 */
						if(zipStatus) {
							// The XML filename is recorded only after the rename succeeds, so it
							// never points at a file that was not renamed.
							myLassoMgrData.setXmlFilename(parserGeneratedXML);
							try{
								String xslFile = new File(lassoMgr.getReportsDirectory()).getAbsolutePath();
								tranformXML(myLassoMgrData.getXmlFilename(), xslFile+File.separator+"Design Workbook.xsl", resultDir, "SANconfiguration.html");
							}catch (Exception transformException){
								logger.error("Error in transformation - "+transformException.getMessage());
								transformException.printStackTrace();
							}
							
				            String resultFileLocation = resultDir;
				            File resultFileDir = new File(resultFileLocation);
				            // listFiles returns null when the path is not a readable directory, so
				            // that case adds nothing.
				            File[]  filesInResultsDir = resultFileDir.listFiles();
				            if(filesInResultsDir!=null){
					            for(int i =0; i< filesInResultsDir.length; i++){
					            	String filename = filesInResultsDir[i].getName();
					            	String fileLocation = null;
					            	// Every .html and .gif file in the result folder is zipped,
					            	// not just the workbook made in this run.
					            	if(filename.endsWith(".html") || filename.endsWith(".gif")){
				            			fileLocation = resultFileLocation + File.separator + filename;
				                		filesToZip.add(fileLocation);
					            	} 
					            }
				            }
							
							
							collectionZip.setFilesToZip(filesToZip);
							try {
								// Reuses zipStatus, so the final log line reports the append
								// result.
								zipStatus = collectionZip.appendToZipFile();
							} catch (IOException ioe) {
								ioe.printStackTrace();
								logger.error(ioe.getMessage());
								zipStatus = false;
							}
						}
						if(zipStatus) {
							logger.info("Zip appended with parser generated xml successfully");
						} else {
							logger.error("ERROR : Zip with parser generated xml failed!");
						}
					} else {
						logger.info("Preprocessing of collection zip file exited with non-zero status");
					}
			 	}
			} catch (Exception e) {
				logger.error(e);
				System.out.println("ERROR: " + e.getMessage());
			} finally {
				// Runs on every path, including the missing-framework branch and caught
				// exceptions.
				LassoMgrHelper.addLogFileToZip(lassoLogFile, collectionFilename);
			}
		}

		/** 
		 * If there were new parser xml in the merge directory, append these records to Lasso output xml
		 * @param parserGeneratedXML
		 */
		private static void mergeNewParserEngineFilesToMasterXml(
				String parserGeneratedXML) {
			// On every exit, including early returns, the finally block empties and deletes the
			// ParserEngine folder, so files that fail to merge are lost.
			try{
				String parserEngineDirPath = myLassoMgrData.getResultDir() + 
						File.separator + "ParserEngine";
				File parserEngineDir = new File(parserEngineDirPath);
				if (parserEngineDir.listFiles() == null) {
					return;
				}
				File oldParserOutputFile = new File(parserGeneratedXML);
				
		        // Make an instance of the DocumentBuilderFactory
		        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		        // Do not resolve external entities or DTDs
		        try {
		        	dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		        	dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		        	dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		        } catch (ParserConfigurationException e) {
		        	// Only logged; parsing goes on with the factory's default entity handling.
		        	logger.error("NEW PARSER: Unable to disable external entities: " + e.getMessage());
		        }
		        dbf.setXIncludeAware(false);
		        dbf.setExpandEntityReferences(false);
		        // use the factory to take an instance of the document builder
		        DocumentBuilder db = null;
		        Document oldOutputXmlDocument = null;
		        try {
					db = dbf.newDocumentBuilder();
				} catch (ParserConfigurationException e) {
					logger.error("NEW PARSER: Failed to merge xml document.");
					return;
				}
				try {
					// The target file must already parse as XML; if it does not, the method
					// returns and nothing is merged.
					oldOutputXmlDocument = db.parse(oldParserOutputFile);
				} catch (SAXException e) {
					logger.error("NEW PARSER: Failed to merge xml document.");
					return;
				} catch (IOException e) {
					logger.error("NEW PARSER: Failed to merge xml document.");
					return;
				}

				/* Find the position of next STACKMEMBER in original xml */
				Node nodeAtWhichWeShouldAdd = oldOutputXmlDocument.getElementsByTagName("STACKMEMBERS").item(0);
				
				int stackmemberID = 0;
				// The last StackMemberID in document order is taken as the highest, e.g. IDs 1, 2,
				// 3 give a starting value of 3.
				NodeList stackMemberIDs = oldOutputXmlDocument.getElementsByTagName("StackMemberID");
				if(stackMemberIDs != null) {
					int numberOfIDs = stackMemberIDs.getLength();
					if(numberOfIDs > 0 ) {
						try {
							stackmemberID =
								Integer.parseInt(
									stackMemberIDs.item(numberOfIDs-1)
									.getTextContent());
						} catch (NumberFormatException nfe) {
							// Non-numeric ID: continue numbering from 0, which may
							// duplicate a previous ID, but the new members are still added.
						}
					}
				}

				// Files are merged in the order listFiles returns them, and that order decides the
				// new IDs. A file that fails to parse is skipped without using any IDs.
				for (File parserEngineFile : parserEngineDir.listFiles()) {
					Document parserEngineDoc = null;
					try {
						parserEngineDoc = db.parse(parserEngineFile);
					} catch (SAXException e) {
						logger.error("NEW PARSER: Failed to merge xml document.");
						continue;
					} catch (IOException e) {
						logger.error("NEW PARSER: Failed to merge xml document.");
						continue;
					}
					
					// Only the first STACKMEMBER of each file is copied, yet the loop below
					// renumbers every StackMemberID in the file. Example: starting from 3, a file
					// with two IDs gets 4 and 5.
					Node nodeInNewDoc = parserEngineDoc.getElementsByTagName("STACKMEMBER").item(0);
					NodeList stackMemberIDnodes = parserEngineDoc.getElementsByTagName("StackMemberID");
					for(int i=0; i<stackMemberIDnodes.getLength(); i++) {
						Node node = stackMemberIDnodes.item(i);
						stackmemberID++;
						node.setTextContent(String.valueOf(stackmemberID));
					}
					
					// importNode makes a deep copy owned by the target document; appending a node
					// from another document directly is not allowed in DOM.
					Node nodeToBeAdded = 
						oldOutputXmlDocument.importNode(nodeInNewDoc, true);
					nodeAtWhichWeShouldAdd.appendChild(nodeToBeAdded);
				}
				
				
				FileOutputStream fstream = null;
				try {
					// Push list of stackmembers back to file
					fstream = new FileOutputStream(parserGeneratedXML);
					// Overwrites the whole target file with the merged document; the method's
					// parameter is the customer XML path at its only call site.
					writeXMLDocument(fstream, oldOutputXmlDocument);
				} catch (FileNotFoundException e1) {
					logger.error("NEW PARSER: Unable to save output xml after merging with new parser xml: " + e1.getMessage());
				} finally {
					try {
						if(fstream != null) fstream.close();
					} catch (IOException e1) {
						logger.error("NEW PARSER: Failed to close file output stream after merging: " + e1.getMessage());
					}
				}
			
			}catch (Exception e){
				logger.error("NEW PARSER: Failed to merge xml document.");
				return;
			} finally {
				// Delete the temporary parser engine directory.
				String temporaryParserEngineDirPath = myLassoMgrData.getResultDir() + 
						File.separator + "ParserEngine";
				File temporaryParserEngineDir = new File(temporaryParserEngineDirPath);
				// file.delete() will only delete a directory if it is empty.
				
				FileUtils.emptyDirectory(temporaryParserEngineDir);
				temporaryParserEngineDir.delete();
			}	
				
		}

		/*
		 * Write out the modified XMLDocument with the StackMembers added
		 * into the original parser xml.
		 */
		private static void	writeXMLDocument(OutputStream stream,
				Document doc) {
			// Transform errors are only printed to the console, so the caller cannot tell that the
			// file was left partly written.
			try {
				Transformer transformer = TransformerFactory.newInstance().newTransformer();
				transformer.setOutputProperty(OutputKeys.INDENT, "yes");
				transformer.setOutputProperty(OutputKeys.METHOD, "xml");
				transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				// This indent-amount key is an Apache-specific output property; other transformers
				// may ignore it.
				transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
				transformer.transform(new DOMSource(doc), new StreamResult(stream));
			} catch(TransformerException te) {
				System.out.println(te.getMessage());
			}
		}
		
		private static int executeCmd(ArrayList<String> cmdTokens) {
			ProcessBuilder pb = new ProcessBuilder(cmdTokens.toArray(new String[0]));

			StringBuffer pOut = new StringBuffer();
			StringBuffer pErr = new StringBuffer();
			// Stays at Integer.MAX_VALUE when starting or waiting fails, so callers treat that as
			// a non-zero exit.
			int status = Integer.MAX_VALUE;

			try {

				Process proc = pb.start();
				// Both pipes are drained on their own threads while waiting, so the child cannot
				// block on a full output or error buffer.
				ProcessStreamReaderThread outThread = new ProcessStreamReaderThread(proc.getInputStream(), new CollectionBuffer(pOut));
				ProcessStreamReaderThread errThread = new ProcessStreamReaderThread(proc.getErrorStream(), new CollectionBuffer(pErr));
				outThread.start();
				errThread.start();

				status = proc.waitFor();

				// Joining after waitFor ensures the buffers hold all output before the finally
				// block logs them.
				outThread.join();
				errThread.join();
			}
			catch(Exception ex) {
				logger.error("ERROR : Exception thrown : " + ex.getMessage());
				logger.error(ex);
			} finally {
				if (pErr.length() > 0) logger.error("Process error stream :\n" + pErr.toString());
				if (pOut.length() > 0) logger.info("Process output stream :\n" + pOut.toString());
			}
			
			return status;
		}
		/**
		 * Runs the data protector executable on the given XML with the secured-data and XPath
		 * config files and a trailing fixed "1" argument. A non-zero exit is not logged here,
		 * though executeCmd still logs the process streams.
		 */
		public static void dataProtector(String dataProtector, String outputXml, String securedFile, String xpathFile)
		{
			
			ArrayList<String> cmdTokens = new ArrayList<String>();
			
			cmdTokens.add("\""+dataProtector+"\"");
			cmdTokens.add("\""+outputXml+"\"");
			cmdTokens.add("\""+securedFile+"\"");
			cmdTokens.add("\""+xpathFile+"\"");
			cmdTokens.add("1");
			
			int status = executeCmd(cmdTokens);
			
			if(status == 0) {
				logger.info("Data Collector exited with zero status");
			}
		}

	/**
	 * Renders the XML through the XSL into the output folder by running transformer.jar in a
	 * separate JVM with a 32 MB to 512 MB heap. It returns after a console message when the jar is
	 * missing, and only a zero exit is logged.
	 */
	public static void tranformXML(String xmlPath, String xslPath, String outputFolder, String outputFileName){
			File transformer = new File(LassoMgr.LASSO_BIN_PATH+"transformer.jar");
			
			if(!transformer.exists())
			{
				System.out.println("Transformation module is not available. Could not transform the xml to html.");
				return;
			}
			ArrayList<String> cmdTokens = new ArrayList<String>();
			cmdTokens.add("java.exe");
			cmdTokens.add("-Xms32m");
			cmdTokens.add("-Xmx512m");
			cmdTokens.add("-jar");
			cmdTokens.add("\""+transformer.getAbsolutePath()+"\"");
			cmdTokens.add("\""+xmlPath+"\"");
			cmdTokens.add("\""+xslPath+"\"");
			cmdTokens.add("\""+outputFolder+"\"");
			cmdTokens.add(outputFileName);
			
			int status = executeCmd(cmdTokens);
			
			if(status == 0) {
				logger.info("Transformation module exited with the status : " + status);
			}
		}
}
