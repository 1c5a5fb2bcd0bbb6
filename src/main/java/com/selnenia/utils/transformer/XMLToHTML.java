/*
 * Command-line tool that applies an XSL stylesheet to an XML file and writes the result into a
 * file in a given directory. main checks the four arguments, builds the output path, replaces any
 * existing file and then calls doTransform. The process exits with 0 on success and -1 on any
 * failure. doTransform compiles the stylesheet with JAXP, streams the result into the output file
 * and closes the stream on every path.
 */
package com.selnenia.utils.transformer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

public class XMLToHTML {
		
		/*
		 * Main method takes in the following inputs
		 * 		xml file path/name
		 * 		xsl file path/name
		 * 		output directory
		 * 		filename for the output file
		 * 
		 *  Usage: java -jar transformer.jar <xmlfile> <xsl file> <out directory> <outfile>	 
		 */
		 public static void main(String[] args) {
			 
			// Prints the stack trace of anything that escapes main on this thread.
			Thread.UncaughtExceptionHandler handler = new Thread.UncaughtExceptionHandler() {
				public void uncaughtException(Thread arg0, Throwable arg1) {
					arg1.printStackTrace();
				}
			};
			Thread.currentThread().setUncaughtExceptionHandler(handler);
			
			// Any argument count other than four prints the usage text and exits with -1.
			if (args == null || args.length != 4) {
				System.out.println("USAGE:  java -jar transformer.jar");
				System.out.println("             <Input File>\t\t(Full path to the input XML file.)");
				System.out.println("             <Stylesheet File>\t(Full path to the XSL file.)");
				System.out.println("             <Output Directory>\t(Full path to the output directory where the results will be placed.)");
				System.out.println("             <Output Filename>\t(Name of the output HTML file. Should be atleast 6 characters long.)");		    	
				System.out.println("             Note: If the output file already exists that will be overwritten with the new file.");		    	
				System.exit(-1);
			} else {
			
				String xmlFilePath = args[0];
				String xslFilePath = args[1];
				String outFileDirectory = args[2];
				String outFileName = args[3];
					
				File xslFile = new File(xslFilePath);
				File xmlFile = new File(xmlFilePath);
				File outFolder = new File(outFileDirectory);
				
				// The name must be longer than five characters, so "a.htm" (five) fails here and
				// gets the same message as a missing path.
				if (!(xslFile.exists() && xmlFile.exists() && outFolder.exists() && outFolder.isDirectory() 
						&& outFileName.length() > 5)) {
					System.out.println("One or more input files/directory does not exist. Please verify the input file path and run again");
					System.exit(-1);
				} else {
					
						// The suffix check is case-sensitive: "report" becomes "report.html",
						// "out.xml" is kept and "x.HTML" becomes "x.HTML.html".
						if (!(outFileName.endsWith(".html") || outFileName.endsWith(".xml"))) {
							outFileName += ".html";						
						}
						File outFile = new File(outFolder.getAbsolutePath() + File.separator + outFileName);
						
						// An existing file is deleted first; if it cannot be deleted the run stops
						// before any transform.
						if (outFile.exists()) {
							boolean delFlag = outFile.delete();
							if (!delFlag) {
								System.out.println("ERROR - The output file already exists and could not overwrite.");
								System.exit(-1);								
							}
						}
						
						try {
							// Creating the empty file here means a path that cannot be written is
							// reported before the stylesheet is compiled.
							outFile.createNewFile();
						} catch (IOException e) {
							System.out.println("ERROR - Failed to create a new output file with the following error." + e.getMessage());
							System.exit(-1);
						}
						
						
						boolean flag = XMLToHTML.doTransform(xmlFile, xslFile, outFile);
						if (flag) {
							System.out.println("Transformation completed succesfully - " + outFile.getAbsolutePath());
							System.exit(0);
						} else {
							System.exit(-1);
						}
				}
				
			}
			
		}

				
		private static boolean doTransform(File xmlFile, File xslFile, File outFile) {
			Transformer transformer = null;			
			FileOutputStream fOutStream = null;
			
			try	{
				// Passing the stylesheet as a URL system id lets relative includes and imports in
				// the XSL resolve against the stylesheet's own location.
				String sUid	= xslFile.toURI().toURL().toExternalForm();				
				TransformerFactory tFactory = TransformerFactory.newInstance();
				
				transformer	= tFactory.newTransformer(new StreamSource(sUid));
				fOutStream = new FileOutputStream(outFile);					

				/*
				 * The following step executes the transformation
				 * */
				
				transformer.transform(new StreamSource(xmlFile), new StreamResult(fOutStream));
				return true;
				
			} catch(Exception e) {
				// Failures in URL conversion, stylesheet compilation or the transform all land
				// here; any partly written output file stays on disk.
				System.out.println("ERROR - " + e.getMessage());
				e.printStackTrace();
				return false;
			} finally {
				 // The stream is null when the failure came before it was opened.
				 if (fOutStream != null) {
					 try {
						fOutStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}                                      
				 }
			}
			
		}
}
