package com.selnenia.util;

import com.selnenia.lasso.logger.LassoLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * This class is used to strip a file's header and decompress
 * its gzip content.
 *
 */
public class Extractor {
	 
	private static final LassoLogger logger = new LassoLogger(Extractor.class);
	
	/**
	 * This method will create a temporary file, copy the input file without
	 * its header into it, replace the input file with the temporary file
	 * and then gunzip the input file into the output file.
	 * @param inputFilename
	 * @param outputFilename
	 * @throws IOException
	 */
	public static void extract(String inputFilename, String outputFilename) throws IOException {
		
		FileInputStream fis = null;
		FileOutputStream fos = null;
		// The stripped copy goes to the default temp directory before replacing the input.
		File tmp = File.createTempFile("tmp", "");
		try {
			fis = new FileInputStream(inputFilename);
			fos = new FileOutputStream(tmp);
			fis.skip(148); //Skip header
			byte[] buf = new byte[1024];
			int len;
			while((len = fis.read(buf)) > 0){
				fos.write(buf, 0, len);
			}
		} catch (IOException e) {
			logger.error(e);
			throw e;
		} finally {
			try{
				if(fos != null) fos.close();
				if(fis != null) fis.close();
			} catch (IOException e) {
				// Do Nothing
			}
		}
			
		// The stripped copy replaces the input only if the delete succeeds. Otherwise gunzipIt
		// reads the original file, header included.
		File oldFile = new File(inputFilename);
		if(oldFile.delete()){
			tmp.renameTo(oldFile);
		}
		// The input file itself is decompressed, so after the swap it must hold plain gzip data.
		gunzipIt(inputFilename,outputFilename);
	}
	
	/**
	 * This method will decompress the gzip input file into the output file.
	 * @param inp
	 * @param op
	 */
	private static void gunzipIt(String inp, String op) throws IOException{
	    byte[] buffer = new byte[1024];
	     
	    try{    		
	    	GZIPInputStream gzis = new GZIPInputStream(new FileInputStream(inp));
	    	FileOutputStream out = new FileOutputStream(op);
	    	int len;	        
        
	        // read returns -1 at end of stream, which ends the loop.
	        while((len = gzis.read(buffer)) > 0){
	            out.write(buffer, 0, len);
	        }
	 
	        gzis.close();
	    	out.close();	 
	    }catch(IOException ex){
	       ex.printStackTrace();
	       throw ex;
	    }    
	   
	}  
}
