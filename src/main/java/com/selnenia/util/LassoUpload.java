/*
 * Builds and runs a rundll32 command that calls an upload client DLL to send a named collection,
 * using proxy details from the shared manager data. getRunDLLPathStatus finds rundll32 and stores
 * its path in the static runDLLPath. uploadFile then puts that path at the head of the command, so
 * the lookup must run before the command is built. uploadFile returns the exit code of the started
 * process and turns missing-DLL and launch failures into DellIOException.
 * isNoUploadConfigFilePresent separately reports whether a marker file sits in the collector's
 * working directory.
 */
package com.selnenia.util;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.collector.BaseCollector;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrData;
import com.selnenia.lasso.logger.LassoLogger;

import java.io.File;
import java.io.IOException;

/**
 * The class used to upload the collection.
 */
public class LassoUpload {

    private static final LassoLogger logger = new LassoLogger(
            LassoUpload.class);
    private static final String WIN_RUNDLL32 = "rundll32.exe";
    private static final String RUN_DLL_INTERFACE = ",RunDllInterface";
    private static final String FILE_UPLOAD_CLIENT = "FileUploadClient.dll";
    /**
     * Holds the full rundll32 path once a lookup succeeds; it stays empty if no lookup has found
     * the file.
     */
    public static String runDLLPath = "";
    private static final String WIN_64bit = "SysWOW64";
    private static final String WIN_32bit = "System32";
    /**
     * Fetched once when the class loads, so every upload reads proxy settings through this one
     * reference.
     */
    private static LassoMgrData myLassoMgrData = LassoMgr.getInstance().getLassoData();

    /*
    * Get the path of the rundll32.exe based on WIN 64bit/32bit location
    */
    private static boolean getRunDLLPathStatus(String bitVersion) {
        // Builds WINDIR\<bitVersion>\rundll32.exe; on success the same string is stored in
        // runDLLPath, which later uploads reuse.
        String sysDir = System.getenv("WINDIR");
        File runDLLPathCheck = new File(sysDir + File.separator + bitVersion + File.separator + WIN_RUNDLL32);
        if (!runDLLPathCheck.exists()) {
            // Cutting the last 4 characters drops ".exe", so the 12-character name is logged as
            // "rundll32".
            logger.info("File " + WIN_RUNDLL32.substring(0, WIN_RUNDLL32.length() - 4) + " not found!");
            return false;
        } else {
            logger.info("File " + WIN_RUNDLL32.substring(0, WIN_RUNDLL32.length() - 4) + " found!");
            runDLLPath = sysDir + File.separator + bitVersion + File.separator + WIN_RUNDLL32;
            return true;
        }
    }
    
    /**
     * True when noupload.config exists in BaseCollector.CWD; only its existence is checked, not
     * its contents.
     */
    public static boolean isNoUploadConfigFilePresent(){
        return new File(BaseCollector.CWD + File.separator + NO_UPLOAD_CONFIG).exists();
    }

    private static String NO_UPLOAD_CONFIG = "noupload.config";

    /**
     * Uploads the collection by running the FileUploadClient.dll through
     * rundll32, passing the proxy settings and credentials as parameters.
     * 
     * @param uploadFilename
     *            the name of the collection created for upload.
     * @return the status code of the upload process.
     * @throws DellIOException
     */
    public static int uploadFile(String uploadFilename) throws DellIOException {
        int status = -1;
        String cmd = "";

        /*
        * Determine Windows operating system
        * architecture(32 or 64 bit)
        */
        if (getRunDLLPathStatus(WIN_64bit)) {
            logger.info("OS Architecture : 64 bit");
        } else {
            if (getRunDLLPathStatus(WIN_32bit)) {
                logger.info("OS Architecture : 32 bit");
            }
        }

        String proxyIP = myLassoMgrData.getProxyIP();
        String proxyPort = myLassoMgrData.getProxyPort();
    
        // A proxy IP without a port gets port 80, so such a setting yields "ip:80" in the command.
        if (proxyIP != null) {
            if (proxyPort == null) {
                proxyPort = "80";
            } 
        }   
        
        /*
        * Creates the FileUploadClient.dll file object.
        */
        File fileUploadPath = new File(LassoMgr.LASSO_BIN_PATH
                + FILE_UPLOAD_CLIENT);
        if (!fileUploadPath.exists()) {
            logger.error("ERROR : FileUploadClient.dll file is not available");
            throw new DellIOException("ERROR: Unable to upload the collection as the FileUploadClient.dll file is not available in bin directory.");
        }
        
    
        // Arguments after the entry point are comma-separated: file name, the fixed value 2,
        // host:port, user name and password.
        if ( proxyIP != null && proxyPort !=  null) {
            cmd = runDLLPath + " " + "\"" + fileUploadPath + "\""
                    + RUN_DLL_INTERFACE + " " + uploadFilename + ",2,"
                    + proxyIP + ":" + proxyPort + ","
                    + myLassoMgrData.getProxyUsername()
                    + ","
                    + myLassoMgrData.getProxyPassword();
           
        } else {
            // With no proxy IP, concatenating null puts the text "null" in the host:port slot.
            cmd =  runDLLPath + " " + "\"" + fileUploadPath + "\""
                    + RUN_DLL_INTERFACE + " " + uploadFilename + ",2,"
                    + null + ","
                    + myLassoMgrData.getProxyUsername()
                    + ","
                    + myLassoMgrData.getProxyPassword();
        }
        
        /*
        * Executes the command
        */
        try {
            Process p = Runtime.getRuntime().exec(cmd);
            // Blocks until the client exits; its exit code is the method's result, with 0 treated
            // as success and any other code looked up as a message ID for the error log.
            status = p.waitFor();
            logger.info("Status: " + status);
            if (status != 0) {
                logger.error(LassoMgr.getInstance().getConfigController().getMessage(status).getLongText());
            }
        } catch (IOException ioe) {
            // An IOException from exec means the command could not be started, so the caller is
            // pointed at rundll32.
            logger.error("ERROR : IOException thrown : " + ioe.getMessage());
            throw new DellIOException("Ensure that the "
                            + WIN_RUNDLL32 + " file is available.");
        } catch (InterruptedException ie) {
            // An interruption is only logged, so status keeps its initial -1 and that value is
            // returned.
            logger.error("ERROR : InterruptedException thrown : " + ie.getMessage());
        } catch (Exception e) {
            throw new DellIOException(e.getMessage());
        }
        return status;
    }

}
