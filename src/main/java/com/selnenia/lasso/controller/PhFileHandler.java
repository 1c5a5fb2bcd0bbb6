package com.selnenia.lasso.controller;

import com.selnenia.lasso.logger.LassoLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.zip.Inflater;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;

/**
 * Handles the SOAP messages of a chunked file transfer. Each chunk is inflated and appended to a
 * file under the system's home directory, then the PhStatus callback is told.
 */
public class PhFileHandler {
	private final static LassoLogger logger = new LassoLogger(PhFileHandler.class);
	private PhStatus status = null;
	private static Object lockObject = new Object();
	
	// Constructor
	public PhFileHandler(PhStatus phStatus) {
		// The handler methods call status without a null check, so they need an instance built
		// with a non-null PhStatus.
		if (phStatus != null)
			status = phStatus;
	}

	// Constructor
	public PhFileHandler() {
		
	}
	
	/**
	 * Shared by all instances; 0 means no ID has been handed out yet.
	 */
	private static int fileID = 0; // Last generated file ID
	/**
	 * Parse SOAP XML
	 */
    public void LassoSendFileChunkHandler(String msg) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser saxParser;
            SendFileChunkData data = null;
            
			try {
				// Reject DTDs so external entities cannot be resolved
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				// Initialize
				saxParser = factory.newSAXParser();
            		
	            // Create an instance of the SOAP Handler
	            LassoSOAPHandler handler = new LassoSOAPHandler();
	            InputStream is = new ByteArrayInputStream(msg.getBytes("UTF-8"));
	            // Tell parser to parser the SOAP message
	            saxParser.parse(is, handler);

	            // Return data from the parser
	            data = handler.getFileData();
	            // The chunk is on disk before the callback runs. A failed write throws an
	            // unchecked exception that none of the catches below take, so the callback is
	            // skipped.
	            WriteDataToXMLFile(data);
	            status.SendFileChunkCallback(data);
	            
			} catch (ParserConfigurationException pe) {
				synchronized(this) {
					logger.error("Exception :" + pe.getMessage());
				}
			} catch (UnsupportedEncodingException ue) {
				synchronized(this) {
					logger.error("Exception :" + ue.getMessage());
				}
			} catch (SAXException se) {
				synchronized(this) {
					logger.error("Exception :" + se.getMessage());
				}
			} catch (IOException ie) {
				synchronized(this) {
					logger.error("Exception :" + ie.getMessage());
				}
			}
    }

    /**
	 * Parse SOAP XML
	 */
    public void LassoCommitChunkFileSWVerHandler(String msg) {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            SAXParser saxParser;
            CommitChunkFileSWVerData data = null;
            
			try {
				// Reject DTDs so external entities cannot be resolved
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				// Initialize
				saxParser = factory.newSAXParser();
	            		
	            // Create an instance of the SOAP Handler
	            LassoSOAPHandler handler = new LassoSOAPHandler();
	            InputStream is = new ByteArrayInputStream(msg.getBytes("UTF-8"));
	            // Tell parser to parser the SOAP message
	            saxParser.parse(is, handler);

	            // Return data from the parser
	            data = handler.getCommitFileData();
	            
	            // Matches any dataType containing "LOG", not just an exact value.
	            if (data.dataType.contains("LOG")) {
	            	String outputPath = null;
	            	synchronized (lockObject) {
	            		// Get the output path
	            		outputPath = LassoMgr.Dir_PHHome.get(data.systemSN);
	            	}
	            	// Same path rule as WriteDataToXMLFile, e.g. fileID 42 gives "<home>\Comp42",
	            	// so the file just assembled is the one trimmed.
	            	TrimLogFile(outputPath + "\\" + "Comp" + data.fileID);
	            }
	            status.CommitChunkFileCallback(data);

			} catch (ParserConfigurationException pe) {
				logger.error("Exception :" + pe.getMessage());
			} catch (UnsupportedEncodingException ue) {
				logger.error("Exception :" + ue.getMessage());
			} catch (SAXException se) {
				logger.error("Exception :" + se.getMessage());
			} catch (IOException ie) {
				logger.error("Exception :" + ie.getMessage());
			}
    }

    /**
     * Decompress the chunk and append it to the output file
     */
    public static void WriteDataToXMLFile(SendFileChunkData md) {
    	// Variables
    	Inflater inflator = new Inflater();
    	inflator.setInput(md.fileData);
    	ByteArrayOutputStream bos = new ByteArrayOutputStream(md.fileData.length);
    	byte[] buf = new byte[4096];
    	
    	try{
    		// Decompress
			while (true)
			{
				int count = inflator.inflate(buf);
				// Each chunk must be a complete compressed stream. No output before the end means
				// the inflater wants more input or a dictionary, and the chunk is rejected.
				if ((count == 0) && inflator.finished())
				{
					break;
				}
				if (count == 0)
				{
					throw new RuntimeException("Bad zip data, size:" + md.fileData.length);
				}
				byte[] tmp = Arrays.copyOf(buf, count);
				bos.write(tmp, 0, count);
		    }
    	} catch (Throwable t) {
			// Every failure, including bad data, leaves as an unchecked exception after the
			// inflater is freed.
			throw new RuntimeException(t);
		} finally {
			// Free up
			inflator.end();
		}
    	
    	FileOutputStream fos = null;
    	String strFilePath;
    	String outputPath = null;
    	
    	try {
    		synchronized (lockObject) {
    			// Get the output path
    			outputPath = LassoMgr.Dir_PHHome.get(md.systemSN);
    		}
			strFilePath = outputPath + "\\" + "Comp" + md.fileID;

    		// Append mode, so chunks with the same fileID build up in arrival order.
    		fos = new FileOutputStream(strFilePath, true);
	
			// Write file to directory
			fos.write(bos.toByteArray());
			fos.close();
		}
        catch (FileNotFoundException fe) {
        	synchronized (lockObject) {
        		logger.error(fe.getMessage());
        	}
        	// Logged, then rethrown unchecked so the caller stops before its callback.
        	throw new RuntimeException(fe);
        } 
        catch (IOException ie) {
        	synchronized (lockObject) {
        		logger.error(ie.getMessage());
        	}
        	throw new RuntimeException(ie);
        }
		finally {
			try {if (null != fos) {fos.close();}} catch (IOException ioe) {}
		}
    }
    
    /**
	 * Retrieve the next file ID to be used in transferring a file
	 * 
	 * @return	The generated file id
	 */
	public static int getFileID() {
		// If no file ID generated yet
		if (fileID == 0) {
			// Create a SecureRandom object
			SecureRandom sr = new SecureRandom();
			// Generate a random ID only
			fileID = sr.nextInt(Integer.MAX_VALUE-2);
		}
		else if (fileID > (Integer.MAX_VALUE-2)) {
			// Reset the file ID if we go over the max int
			fileID = 1;
		}
		// Update the file ID by one
		else
			fileID++;
		synchronized (lockObject) {
			logger.info("Generated File ID = "+ fileID);
		}
		return fileID;
	}

	/**
	 * Strip null characters from a log file, replacing it in place
	 */
	public static void TrimLogFile(String strFileName)
	{
		FileWriter fstream = null;
		BufferedWriter bw = null;
		BufferedReader reader = null;

		try {
			// Output goes to a temporary file beside the original, which is replaced only after
			// the whole file is copied.
			File fr = new File(strFileName + ".tmp");
			File to = new File(strFileName);
			
			// Check if file exists
			if (to.exists()) {
				reader = new BufferedReader(new FileReader(strFileName));
				int numRead = 0;
				char[] buf = new char[1024];
				String readData;
				// Prepare to write
				fstream = new FileWriter(strFileName + ".tmp");
				bw = new BufferedWriter(fstream);
				// Read through the data
				while ((numRead = reader.read(buf)) != -1) {
					readData = String.valueOf(buf, 0, numRead);
					// Removing NUL per chunk is safe because a single character cannot span two
					// reads.
					readData = readData.replaceAll("\0", "");
					bw.write(readData);
				}
				// Each call adds another CRLF at the end, so trimming the same file twice grows
				// it.
				bw.write("\r\n");
				// Both files are closed before the delete and rename so neither is still open
				// while being replaced.
				bw.close();
				reader.close();
				to.delete();
				fr.renameTo(to);
			}
		}
		catch (FileNotFoundException fe) {
			synchronized (lockObject) {
				logger.error(fe.getMessage());
			}
		} 
		catch (IOException ioe) {
			synchronized (lockObject) {
				logger.error(ioe.getMessage());
			}
		}
		finally {
			try {if (null != reader) {reader.close();}} catch (IOException ioe) {}
			try {if (null != bw) {bw.close();}} catch (IOException ioe) {}
			try {if (null != fstream) {fstream.close();}} catch (IOException ioe) {}
		}
	}
}
