/*
 * Encrypts a collection result file into a sibling file with a ".gpg" suffix and returns that
 * name, or null on any failure. Loading the class registers the Cryptix providers. encrypt first
 * requires the public key file named by configuration to exist. If the JCE reports an unlimited
 * OpenPGP key length, it encrypts in-process through chained Cryptix OpenPGP streams. Otherwise it
 * runs the bundled gpg.exe twice, first importing a public key and then encrypting to a fixed
 * recipient, and writes the tool's error output to encrypt.log in the given log directory.
 */
package com.selnenia.util;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.collector.BaseCollector;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.logger.LassoLogger;

import cryptix.jce.provider.CryptixCrypto;
import cryptix.message.KeyBundleMessage;
import cryptix.message.MessageFactory;
import cryptix.message.stream.EncryptedMessageOutputStream;
import cryptix.message.stream.LiteralMessageOutputStream;
import cryptix.openpgp.PGPPublicKey;
import cryptix.openpgp.provider.CryptixOpenPGP;
import cryptix.pki.KeyBundle;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.crypto.Cipher;

/**
 * Class is used to encrypt collection files
 * 
 *
 */
public class LassoCrypto {
	
	/**
	 * Shared by every static method here, since the class is never instantiated.
	 */
	private static final LassoLogger logger = new LassoLogger(LassoCrypto.class);

	
	/** Register the Cryptix providers used for strong encryption */
    static {
        // Registration runs once, at class load, so that the "OpenPGP" lookups in
        // hasStrongEncryption and encrypt can resolve to these providers.
        Security.addProvider(new CryptixCrypto());
        Security.addProvider(new CryptixOpenPGP());
    }
    
    /**
     * Private so the class is used only through its static methods.
     */
    private LassoCrypto() {
    	// Empty Constructor
    }
    
    /**
     * Method to check whether the system has strong encryption key
     * 
     * @return 	boolean	true if it has strong encryption key and false otherwise
     */
    public static boolean hasStrongEncryption() {
    	
    	try {
    		// An unknown algorithm throws here, and the catch below turns that into false, which
    		// selects the gpg path.
    		int keyLength = Cipher.getMaxAllowedKeyLength("OpenPGP");
    		logger.info("LassoCrypto.hasStrongEncryption(): getMaxAllowedKeyLength(\"OpenPGP\") = {0}\n", keyLength);
    		// Integer.MAX_VALUE is what the JCE reports when no key-length limit applies. Any
    		// finite limit, such as 128, returns false.
    		if (keyLength == Integer.MAX_VALUE) {
    			return true;
    		}
    	} catch (Exception e) {
    		logger.error(e);
    	}

    	return false;
    }

    /**
     * Method is used to encrpt the collector result
     * 
     * @param pInputFilename	String Collectior result file stored in the server
     * @param logDirectory		String Collector logs directory
     * @return					String filename	String - returns encrypted file name, or null on failure
     */
    public static String encrypt(final String pInputFilename, String logDirectory) {
    	
    	// For example, "C:\res\out.zip" becomes "C:\res\out.zip.gpg". In the gpg branch this
    	// relies on gpg writing its default output next to the input under that same suffix.
    	String outputFilename = pInputFilename + ".gpg";
    	File fKey = null;
    	
    	BufferedWriter bufferedWriter = null;
    	
    	// Get the key
    	fKey = new File(LassoMgr.getInstance().getConfigController().getStrongPublicKey());
    	// This check runs before either branch is chosen, so a missing key file yields null on
    	// both paths.
    	if (!fKey.exists()) {
    		outputFilename = null;
    		return outputFilename;
    	}
    	
    	if (hasStrongEncryption()) {
    		// Use Cryptix OpenPGP
    		FileInputStream fisKey = null; // input stream for the serialized PGP Keyring
    		FileOutputStream fosData = null; // output stream for the encrypted message
    		LiteralMessageOutputStream osMessage = null; // stream for adding text to a message
    		FileInputStream fisData = null; // input stream for input to add to the message

    		try {

    			// Read in the key
    			MessageFactory mf = MessageFactory.getInstance("OpenPGP");
    			fisKey = new FileInputStream(fKey);
    			// Only the first parsed message is used, and it is cast to a key bundle. An empty
    			// collection or a different message type throws, and the catch at 142 turns that
    			// into a null result.
    			Collection msgs = mf.generateMessages(fisKey);
    			KeyBundleMessage kbm = (KeyBundleMessage) msgs.iterator().next();
    			KeyBundle keyBundle = kbm.getKeyBundle();
    			
    			Iterator keys = keyBundle.getPublicKeys();
    			// This loop only logs the bit length of each public key. It does not pick or
    			// filter keys.
    			while (keys.hasNext()) {
    				PGPPublicKey key = (PGPPublicKey) keys.next();
    				logger.info("PGP Key has {0} bits\n", key.getBitLength());
    			}
    			
    			// Creates or truncates the output file.
    			fosData = new FileOutputStream(outputFilename);
    			osMessage = LiteralMessageOutputStream.getInstance("OpenPGP");
    			EncryptedMessageOutputStream osEncrypt = EncryptedMessageOutputStream.getInstance("OpenPGP");
    			
    			// Each stream must be initialized before use
    			SecureRandom sr = new SecureRandom();
    			// Chains the streams: plain data written to osMessage passes into osEncrypt, which
    			// writes to fosData. Both streams share one SecureRandom.
    			osMessage.init(osEncrypt, sr);
    			osEncrypt.init(fosData, sr);
    			
    			// Add a recipient and get encrypted output
    			osEncrypt.addRecipient(keyBundle);
    			
    			// Add text from a "real" input file
    			File fInput = new File(pInputFilename);
    			// A missing input file throws here, and the catch below reports it as a null
    			// result.
    			if (!fInput.exists()) {
    				throw new DellIOException("Input file does not exist: " + pInputFilename);
    			}
    			fisData = new FileInputStream(pInputFilename);
    			
    			// Copies the input in 4096-byte chunks. For example, a 10000-byte file is written
    			// as 4096, 4096 and then 1808 bytes.
    			byte[] buffer = new byte[4096];
    			int bytesRead = 0;
    			        
    			while ((bytesRead = fisData.read(buffer)) != -1) {
    				osMessage.write(buffer, 0, bytesRead);
    			}
    		} catch (Exception e) {
    			// Any failure in reading the key, setting up the streams or copying the data makes
    			// the method return null.
    			e.printStackTrace();
    			outputFilename = null;
    		} finally {
    			try {
    				if (fisKey != null) {
    					fisKey.close();
    				}
    			} catch (Exception e) {
    				
    			}
    			
    			// osMessage is closed before fosData at 170. Anything it still holds is then
    			// pushed through osEncrypt while the file stream is still open.
    			try {
    				if (osMessage != null) {
    					osMessage.close();
    				}
    			} catch (Exception e) {
    				
    			}
    			
    			try {
    				if (fisData != null) {
    					fisData.close();
    				}
    			} catch (Exception e) {
    				
    			}
    			
    			try {
    				if (fosData != null) {
    					fosData.close();
    				}
    			} catch (Exception e) {
    				
    			}
    		}
    	} else {
    		// Use GPG
    		logger.info("LassoCrypto.encrypt(): Command Line inputFile is {0}", pInputFilename);

    		InputStreamReader inputStreamReader = null;
    		BufferedReader bufferedReader = null;

    		try {

    			// FileWriter without an append flag truncates encrypt.log on each call.
    			File encryptLogFile = new File(logDirectory + File.separator + "encrypt.log");
    			String logInput = "";
				bufferedWriter = new BufferedWriter(new FileWriter(encryptLogFile));
    			
				writeLogOutput("Starting to encrypt the collection file", bufferedWriter);
				
				// Get current working directory
				String CWD = BaseCollector.CWD;
				ArrayList<String> encryptCmdTokens = new ArrayList<String>();
				StringBuffer sbTokens = new StringBuffer();

				// gpg executable
    			sbTokens.append("\"");
    			sbTokens.append(CWD);
    			sbTokens.append("\\bin\\gpg\\gpg.exe");
    			sbTokens.append("\"");
				encryptCmdTokens.add(sbTokens.toString());
				encryptCmdTokens.add("--homedir");
				
				sbTokens = new StringBuffer();
    			sbTokens.append("\"");
    			sbTokens.append(CWD);
				sbTokens.append("\\bin\\gpg");
				sbTokens.append("\"");
				encryptCmdTokens.add(sbTokens.toString());
				encryptCmdTokens.add("--yes");
				// Imports the bundled public key into the keyring under --homedir. This lets the
				// second command resolve the recipient named at 277.
				encryptCmdTokens.add("--import");

				ArrayList<String> cmdTokens = new ArrayList<String>();
				cmdTokens.addAll(encryptCmdTokens);
				
				// import the strong public key
    			sbTokens = new StringBuffer();
    			sbTokens.append("\"");
    			sbTokens.append(CWD);
    			sbTokens.append("\\bin\\gpg\\WranglerLasso_Strong.pubkey");
    			sbTokens.append("\"");
				cmdTokens.add(sbTokens.toString());
				
				// Each list entry is passed to the process as a separate argument.
				ProcessBuilder pb = new ProcessBuilder((String[]) cmdTokens.toArray(new String[0]));
				
				try {
					Process proc = pb.start();
					
					writeLogOutput(BaseCollector.NEWLINE, bufferedWriter);
					writeLogOutput(BaseCollector.NEWLINE + "Process output stream while importing the public key:", bufferedWriter);
					
					// Read from the process stream
					inputStreamReader = new InputStreamReader(proc.getErrorStream());
					bufferedReader = new BufferedReader(inputStreamReader);
					
					logInput = bufferedReader.readLine();
					while (logInput != null && !"".equals(logInput)) {
						writeLogOutput(BaseCollector.NEWLINE + logInput, bufferedWriter);
						logInput = bufferedReader.readLine();
					}
					// The import's exit code is not checked. Only an IOException aborts with null
					// before encryption starts.
					proc.waitFor();
					
				} catch (IOException ioe) {
					writeLogOutput(BaseCollector.NEWLINE, bufferedWriter);
					writeLogOutput(BaseCollector.NEWLINE + "Exception thrown while importing the public key: " + ioe.getMessage(), bufferedWriter);
					outputFilename = null;
					return outputFilename;
				}
				
				ArrayList<String> encryptCmdTokens1 = new ArrayList<String>();
				StringBuffer sbTokens1 = new StringBuffer();
				
				// gpg executable
				sbTokens1.append("\"");
				sbTokens1.append(CWD);
				sbTokens1.append("\\bin\\gpg\\gpg.exe");
				sbTokens1.append("\"");
				encryptCmdTokens1.add(sbTokens1.toString());
				encryptCmdTokens1.add("--homedir");

				sbTokens1 = new StringBuffer();
				sbTokens1.append("\"");
    			sbTokens1.append(CWD);
				sbTokens1.append("\\bin\\gpg");
				sbTokens1.append("\"");

				encryptCmdTokens1.add(sbTokens1.toString());
				encryptCmdTokens1.add("--yes");
				// --always-trust lets gpg encrypt to the imported key without a trust level set.
				// -e asks for encryption and -r names the recipient.
				encryptCmdTokens1.add("--always-trust");
				encryptCmdTokens1.add("-e");
				encryptCmdTokens1.add("-r");
				
				sbTokens1 = new StringBuffer();
				sbTokens1.append("\"");
				sbTokens1.append("Wrangler Lasso");
				sbTokens1.append("\"");
				encryptCmdTokens1.add(sbTokens1.toString());

				ArrayList<String> cmdTokens1 = new ArrayList<String>();
				cmdTokens1.addAll(encryptCmdTokens1);

				sbTokens1 = new StringBuffer();
				sbTokens1.append("\"");
				sbTokens1.append(pInputFilename);
				sbTokens1.append("\"");
				
				// The input path, quoted, is the last argument.
				cmdTokens1.add(sbTokens1.toString());

				ProcessBuilder pb1 = new ProcessBuilder((String[]) cmdTokens1.toArray(new String[0]));
				
				try {
					Process proc = pb1.start();
					
					writeLogOutput(BaseCollector.NEWLINE, bufferedWriter);
					writeLogOutput(BaseCollector.NEWLINE + "Process output stream while encrypting:", bufferedWriter);
					
					// Read from the process stream
					inputStreamReader = new InputStreamReader(proc.getErrorStream());
					bufferedReader = new BufferedReader(inputStreamReader);
					
					logInput = bufferedReader.readLine();
					while (logInput != null && !"".equals(logInput)) {
						writeLogOutput(BaseCollector.NEWLINE + logInput, bufferedWriter);
						logInput = bufferedReader.readLine();
					}
					
					// Only exit code 0 counts as success. Any other code is logged and returns
					// null.
					int exitCode = proc.waitFor();
					if (exitCode != 0) {
						writeLogOutput(BaseCollector.NEWLINE, bufferedWriter);
						writeLogOutput(BaseCollector.NEWLINE + "Encryption process exited with code: " + exitCode, bufferedWriter);
						outputFilename = null;
						return outputFilename;
					}
					
				} catch (IOException ioe) {
					writeLogOutput(BaseCollector.NEWLINE, bufferedWriter);
					writeLogOutput(BaseCollector.NEWLINE + "Exception thrown during encryption: " + ioe.getMessage(), bufferedWriter);
					outputFilename = null;
					return outputFilename;
				}
				
    		} catch (Exception e) {
    			// This catches other failures, such as being unable to create encrypt.log, and
    			// returns null.
    			logger.error(e);
    			outputFilename = null;
    		} finally {
    			try {
    				if (inputStreamReader != null) {
    					inputStreamReader.close();
    				}
    			} catch (Exception e) {
    				
    			}
    			
    			try {
    				if (bufferedReader != null) {
    					bufferedReader.close();
    				}
    			} catch (Exception e) {
    				
    			}
    			
    			try {
    				// bufferedWriter is declared at method scope, so it is closed here whether the
    				// method returned early or failed.
    				if (bufferedWriter != null) {
    					bufferedWriter.close();
    				}
    			} catch (Exception e) {
    				
    			}
    		}
    	}
    	
    	// Holds the ".gpg" name on success, or null if any step above cleared it.
    	return outputFilename;
    	
    }
    
    /**
     * This method is used to write operations to logger
     * 
     * @param mesg				String operation performed info
     * @param bufferedWriter	BufferedWriter Buffered writer
     * @throws IOException		Throws IOException
     */
    private static void writeLogOutput(final String mesg, final BufferedWriter bufferedWriter) throws IOException {

    	// Flushing after every message keeps encrypt.log current on disk, even if a later step
    	// throws.
    	bufferedWriter.write(mesg);
    	bufferedWriter.flush();
    	
    }
}
