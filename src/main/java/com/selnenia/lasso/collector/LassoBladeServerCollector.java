/*
 * Validates access to a blade enclosure and then collects its data by running an external
 * executable through RemoteProcessManager on a worker thread, while the caller waits up to a
 * timeout read from Enclosure.properties. Exit codes and failures become numeric return codes on
 * devResult, and doCollect succeeds only while that code stays 0. doCollect runs validate first,
 * and the validation run must finish in time and exit 0 before collection starts. Both runs share
 * the host, the credentials and the environment list, and isLocalHost decides whether credentials
 * go on the command line.
 */
package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.dellentity.LassoBladeServer;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.INetAddressUtil;
import com.trilead.ssh2.Connection;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LassoBladeServerCollector extends BaseCollector {

    private static final int DSET_VALIDATION_SUCCESS = 0;

    private static final LassoLogger log = new LassoLogger(LassoBladeServerCollector.class);

    /**
     * Exit codes of the validation run; validate maps 3, 6, 40, 41 and 42 to return codes 151 to
     * 155, maps 0 to success and maps any other value to 157.
     */
    protected static final long DSET_CIM_IP_ADDRESS_ERROR = 3;
    protected static final long DSET_CIM_HW_CONNECTION_ERROR = 6;
    protected static final long DSET_CIM_NON_ADMIN_ERROR = 40;
    protected static final long DSET_CIM_EXCEPTION_ERROR = 41;
    protected static final long DSET_CIM_SW_CONNECTION_ERROR = 42;
    private static String MGMTPROPSFILE = "Enclosure.properties";
    /**
     * Milliseconds, compared against System.currentTimeMillis; 300000 is five minutes, replaced by
     * the matching property when it is set.
     */
    private long timeOutBladeServers = 300000;
    private long validationTimeOutBladeServers = 300000;
    private static String DSET_EXE = "DellSystemInfo.exe";
    private final static String DSET_ADDON_PACKAGE_PATH = System.getenv("allusersprofile") + File.separator + "Dell" + File.separator + "Lasso" + File.separator
                    + "Packages" + File.separator + "DSET" + File.separator + "bin";

    /**
     * Built once when the class loads, so later changes to the process environment are not seen.
     */
    private static List<String> paths = getEnvPathsWithDsetPath();

    /**
     * Written by the validation worker thread and read after join; it starts at -1, which falls
     * through to return code 157 if no run sets it, and it is not reset between calls.
     */
    private long dsetValidationStatus = -1L;

    private boolean localHost = false;

    public LassoBladeServerCollector() {
        this.loadProperties(MGMTPROPSFILE);
    }

    public LassoBladeServerCollector(LassoBladeServer bladeEnclosureObj,
                    LassoCredential cred, LassoDeviceResult deviceResult,
                    LassoDeviceObserver deviceObserver) {
        super(bladeEnclosureObj, cred, deviceResult, deviceObserver);
        this.loadProperties(MGMTPROPSFILE);
    }

    @Override
    protected void populateMemberValues() {
        // Copies the device host and credential fields that the command builders and
        // RemoteProcessManager read.
        hostname = ldevice.getHostName();
        username = lcred.getUserId();
        password = lcred.getPassword();
    }

    @Override
    public boolean validate() throws DellIOException {
        Connection conn = null;
        conn = new Connection(hostname);
        boolean status = false;
        try {
            log.info("Calling DSET -- validate for the Enclosure Module");
            writeOutput("Calling DSET -- validate for the Enclosure Module");
            status = executeDSETValidate();
            // True only when the validation run finished before its deadline; the exit code then
            // picks the return code, e.g. 40 sets 153 and fails.
            if (status == true){
                if (dsetValidationStatus == DSET_CIM_IP_ADDRESS_ERROR) {
                     log.debug("DSET Error Code 3- DSET_CIM_IP_ADDRESS_ERROR");
                     setReturnCodeAndWriteErrorOutputAndLogInfo(151);
                     status = false;
                } else if (dsetValidationStatus == DSET_CIM_HW_CONNECTION_ERROR) {
                	log.debug("DSET Error Code 6- DSET_CIM_HW_CONNECTION_ERROR");
                    setReturnCodeAndWriteErrorOutputAndLogInfo(152);
                    status = false;
                
                } else if (dsetValidationStatus == DSET_CIM_NON_ADMIN_ERROR) {
                	log.debug("DSET Error Code 40- DSET_CIM_NON_ADMIN_ERROR");
                    setReturnCodeAndWriteErrorOutputAndLogInfo(153);
                    status = false;
                } else if (dsetValidationStatus == DSET_CIM_EXCEPTION_ERROR) { 
                	log.debug("DSET Error Code 41- DSET_CIM_EXCEPTION_ERROR");
                    setReturnCodeAndWriteErrorOutputAndLogInfo(154);
                    status = false;
                } else if(dsetValidationStatus == DSET_CIM_SW_CONNECTION_ERROR)  {
                	log.debug("DSET Error Code 42- DSET_CIM_SW_CONNECTION_ERROR");
                    setReturnCodeAndWriteErrorOutputAndLogInfo(155);
                    status = false;
                } else if(dsetValidationStatus == DSET_VALIDATION_SUCCESS) {
                    log.debug("DSET Validation Code 0- DSET_VALIDATION_SUCCESS");
                	log.info("DSET Authentication validation is successful");
                    writeOutput("DSET Authentication validation is successful");
                    status = true;
                } else {
                    setReturnCodeAndWriteErrorOutputAndLogInfo(157);
                    status = false;
                }
            }
        } catch (Exception e) {
            // Also covers a non-numeric timeout property, since Long.parseLong in
            // executeDSETValidate throws into this catch.
            setReturnCodeAndWriteErrorOutputAndLogInfo(199);
            log.error("Error occured in validate method: "+e.getMessage());
            return false;
        } finally {
            if (conn != null) {
                conn.close();
            }
            // Lasso generic logging needs to be closed here
            closeDefaultLoggerHandler();
        }
        return status;
    }

    private boolean executeDSETValidate() {
        String val = props.getProperty("enclosurebladses.validation.timeout.value");
        // An empty or missing property keeps the current timeout, 300000 by default.
        if (!"".equals(val) && val != null) {
            validationTimeOutBladeServers = Long.parseLong(val);
        }
        
        //short pause before invoking DSET
        try{
            Thread.sleep(2000);
        }
        catch(InterruptedException re){
            log.debug("Thread is interuppted "+re.getMessage());
        }
        // Runs the executable and stores its exit code; an interrupt sets 156 only when no return
        // code is set yet, so it does not overwrite one already recorded, such as the 156 set on
        // timeout.
        Thread timeoutThread = new Thread() {
            public void run() {
                StringBuffer pOut = new StringBuffer();
                StringBuffer pErr = new StringBuffer();
                ArrayList<String> tokens = new ArrayList<String>();
                buildDSETTokensForValidation(tokens);
                try {
                    dsetValidationStatus = executeDSet(tokens, pOut, pErr, validationTimeOutBladeServers,true);
                } catch (DellIOException e) {
                    setReturnCodeAndWriteErrorOutputAndLogInfo(224);
                } catch (IOException e){
                    setReturnCodeAndWriteErrorOutputAndLogInfo(224);
                }catch (InterruptedException e){
                    if (devResult.getReturnCode() == 0) {
                        setReturnCodeAndWriteErrorOutputAndLogInfo(156);
                    }
                }
            }
        };
    
        long now = System.currentTimeMillis();
        // Worked example: started at 1000 with 300000 ms, finish is 301000; a join returning at
        // 301001 sets 156 and interrupts the worker, while one returning at 301000 does not.
        long finish = now + validationTimeOutBladeServers;
        timeoutThread.start();
        try {
            timeoutThread.join(validationTimeOutBladeServers);
         } catch (Exception interrupExcept) {
            writeOutput("InterruptException caught" + interrupExcept.getMessage());
            log.info("InterruptException caught" + interrupExcept.getMessage());
            return false;
         }
        log.debug("DSET validation took: "+((System.currentTimeMillis()-now)/1000)+" seconds.");
        if (System.currentTimeMillis() > finish && timeoutThread != null) {
            setReturnCodeAndWriteErrorOutputAndLogInfo(156);
            timeoutThread.interrupt();
            return false;
        }
    
        // Returns true when the run ended in time even if the worker set 224; validate then judges
        // dsetValidationStatus.
        return true;
    }

    @Override
    public boolean doCollect() throws DellIOException {
        // validate closes the default logger handler in its finally block before the collection
        // run writes output.
        boolean status = this.validate();
        if(status == false){
            return false;
        }
        String val = props.getProperty("enclosureblades.timeout.value");
        if (!"".equals(val) && val != null) {
            timeOutBladeServers = Long.parseLong(val);
        }
        
        //short pause before invoking DSET
        try{
            Thread.sleep(2000);
        }
        catch(InterruptedException re){
            log.debug("Thread is interuppted "+re.getMessage());
        }

    
        // Unlike validation, a nonzero exit code from the collection run sets 224; an interrupt
        // sets 707 only when no return code is set yet.
        Thread timeoutThread = new Thread() {
            long result = -1L;

            public void run() {
                StringBuffer pOut = new StringBuffer();
                StringBuffer pErr = new StringBuffer();
                String fileName = new File(devResult.getResultDir()) + File.separator
                                + ldevice.getSubType() + "_" + hostname + ".zip";
                ArrayList<String> tokens = new ArrayList<String>();
                buildDSETTokens(tokens, fileName);
                try {
                	writeOutput("Calling DSET collection for the Enclosure Module");
                    result = executeDSet(tokens, pOut, pErr, timeOutBladeServers,true);
                    if (result != 0) {
                        setReturnCodeAndWriteErrorOutputAndLogInfo(224);
                    }
                } catch (DellIOException e) {
                    setReturnCodeAndWriteErrorOutputAndLogInfo(224);
                } catch (IOException e){
                    setReturnCodeAndWriteErrorOutputAndLogInfo(224);
                }catch (InterruptedException e){
                    if (devResult.getReturnCode() == 0) {
                        setReturnCodeAndWriteErrorOutputAndLogInfo(707);
                    }
                }
            }
        };
    
        long now = System.currentTimeMillis();
        long finish = now + timeOutBladeServers;
        timeoutThread.start();
        try {
            timeoutThread.join(timeOutBladeServers);
         } catch (Exception interrupExcept) {
            writeOutput("InterruptException caught" + interrupExcept.getMessage());
            log.info("InterruptException caught" + interrupExcept.getMessage());
            return false;
         }
        log.debug("DSET VRTX Enclosure Module collection took: "+((System.currentTimeMillis()-now)/1000)+" seconds.");
        // Same deadline test as validation, but a timeout records 707.
        if (System.currentTimeMillis() > finish && timeoutThread != null) {
            setReturnCodeAndWriteErrorOutputAndLogInfo(707);
            timeoutThread.interrupt();
            return false;
        }
    
        // Success requires that no step recorded a return code, including the 224 set by the
        // worker.
        return devResult.getReturnCode() == 0;
    }

    /**
     * Starts the process on this machine via startLocalProcess with the environment list, writes
     * its captured standard output, and writes standard error only when it is not empty; callers
     * use the returned value as the exit code.
     */
    private long executeDSet(ArrayList<String> tokens, StringBuffer pOut,
                    StringBuffer pErr, long c, boolean suppressError) throws DellIOException, IOException,
                    InterruptedException {
       
        RemoteProcessManager rp = new RemoteProcessManager(hostname);
        long result = rp.startLocalProcess(tokens, paths.toArray(new String[0]));
                
        writeOutput(rp.getOutBuffer().toString());
        if(!rp.getErrBuffer().toString().isEmpty()){
        	writeOutput(rp.getErrBuffer().toString());
        }
        return result;
    }

    private static List<String> getEnvPathsWithDsetPath() {
        List<String> envPaths = new ArrayList<String>();
        Map<String, String> map1 = new HashMap<String, String>(System.getenv());
        // Adds or replaces ESupportToolPath with the package bin directory; entries become
        // KEY=VALUE strings as used for a child process environment.
        map1.put("ESupportToolPath", DSET_ADDON_PACKAGE_PATH);
        for (Map.Entry<String, String> entry : map1.entrySet()) {
            envPaths.add(entry.getKey() + "=" + entry.getValue());
        }
        return envPaths;
    }

    @Override
    public void cleanUpCollection() {
        closeDefaultLoggerHandler();
    }

    /**
     * Tokens in order: executable path, host and credentials only for a non-local host, -vyes on a
     * secured site, the -r output path, then -nroot/dcim for an idrac subtype in any letter case.
     * Each flag is joined to its value, e.g. -ssrv1.
     */
    public void buildDSETTokens(ArrayList<String> tokens, String fileName) {
        tokens.add(DSET_ADDON_PACKAGE_PATH + File.separator + DSET_EXE);
        if (!isLocalHost(hostname)) {
            tokens.add("-s" + hostname);
            tokens.add("-u" + username);
            tokens.add("-p" + password);
        }
        //Pass -vyes to DSET when Lasso is running on a secured site
        if(LassoMgr.getInstance().getLassoData().isSecuredSite()){
            tokens.add("-vyes");
        }
        tokens.add("-r" + fileName);
        if (ldevice.getSubType().toLowerCase().equals("idrac"))
            tokens.add("-nroot/dcim");
        return;
    }

    /**
     * Differs from buildDSETTokens: -nroot/dcim is added only for a local host, no output path is
     * given, and -m and yes are passed as two tokens.
     */
    public void buildDSETTokensForValidation(ArrayList<String> tokens) {
        tokens.add(DSET_ADDON_PACKAGE_PATH + File.separator + DSET_EXE);

        if (!isLocalHost(hostname)) {
            tokens.add("-s" + hostname);
            tokens.add("-u" + username);
            tokens.add("-p" + password);
        }
        else if(ldevice.getSubType().toLowerCase().equals("idrac"))
                tokens.add("-nroot/dcim");
        
        tokens.add("-m");
        tokens.add("yes");
        return;

    }
    
    private boolean isLocalHost(String hostname) {
        try {
            // Local means INetAddressUtil does not report a network host; an unknown host counts
            // as remote, so credentials are added.
            this.localHost = !INetAddressUtil.isNetworkHost(hostname);
            if(hostname.equalsIgnoreCase("localhost")){
                // Rewrites the shared hostname field, so the archive name and any later token use
                // 127.0.0.1.
                this.hostname = "127.0.0.1";
            }
        } catch (UnknownHostException e) {
            this.localHost = false;
        }
        return this.localHost;
    }
}
