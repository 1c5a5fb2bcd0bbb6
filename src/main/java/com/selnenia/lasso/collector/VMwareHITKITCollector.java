/*
 * Collects support logs from a host running EqualLogic Host Integration Tools by driving its menu
 * shell over SSH with the trilead library. validate and collectHITKITforVMware both check that SSH
 * is reachable, log on with a password in logonUsingSsh, and confirm the device-type banner in
 * doValidateDeviceType. These calls set isSSH and isDeviceTypeValid, which collection requires.
 * Collection then types menu numbers into a second shell and waits for each expected prompt. It
 * parses a network share path from the output, moves the zip it names into the result directory
 * through Windows net use and CMD, and extracts selected entries. The connection, session, stdin
 * and file logger are fields, so closeConnectionsAndLogHandlers can release them from the finally
 * block or from cleanUpCollection.
 */
package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoMgmtMonitoring;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.HostReachability;
import com.selnenia.util.LassoMatchUtility;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.Session;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This is the collector class that generated the HIT Kit for VMWare log files.
 */
public class VMwareHITKITCollector extends BaseCollector {

    /**
     * Loaded in the constructor; collection later reads the keys hitkit.CommandTimeOut,
     * hitkit.AdvancedMode and hitkit.basicMode from the loaded props.
     */
    private static String MGMTPROPSFILE = "MgmtMonitoring.properties";

    /**
     * File logger built by addHandlerToHitKit; only the configuration summary output is passed to
     * readUntil with this logger, so only that text lands in the per-host file.
     */
    private Logger colLogger;

    /**
     * Taken from the monitoring object; getHitKitLogFiles passes it as the mode, so true filters
     * zip entries by hitkit.AdvancedMode and false by hitkit.basicMode.
     */
    boolean isHitkit = false;

    /**
     * Set to true only after a successful password authentication; collection runs its commands
     * only when this and isDeviceTypeValid are both true.
     */
    private boolean isSSH = false;

    /**
     * Holds the outcome of the last doValidateDeviceType call that completed without an
     * IOException.
     */
    private boolean isDeviceTypeValid = false;

    /* HITKIT specific Strings */
    private static final String DEVICE_TYPE = "EqualLogic Host Integration Tools";

    /**
     * Prompt the menu prints after a command's output; sending a newline dismisses it and redraws
     * the menu.
     */
    private static final String PRESS_ENTER_TO_CONTINUE = "press [enter] to continue...";

    /**
     * Text expected once the diagnostics entry has been chosen; seeing it means option 1 can be
     * sent.
     */
    private static final String GATHER_SUPPORT_INFO = "Gather support information";

    /**
     * Menu choices typed into the shell, each followed by a newline: 10 in the main menu, then 14,
     * then 1 inside diagnostics.
     */
    private static final String SHOW_CONFIGURATION_SUMMARY = "10";

    private static final String DIAGNOSTICS = "14";

    private static final String GATHER_SUPPORT_INFORMATION = "1";

    /**
     * After Java unescaping the regex is .*\s(\\\\.*)\sor, so group 1 is a UNC path that starts
     * with two backslashes and is followed by whitespace and "or". For example, in "saved to
     * \\h\database\s.zip or" group 1 is \\h\database\s.zip.
     */
    private static final String DATASHARE_PATTERN = ".*\\s(\\\\\\\\.*)\\sor";

    /**
     * Created per collection run and kept in a field so closeConnectionsAndLogHandlers can close
     * it along with sshSess and stdin.
     */
    Connection sshConn = null;

    Session sshSess = null;

    PrintStream stdin = null;

    private static final LassoLogger log = new LassoLogger(VMwareHITKITCollector.class);

    /**
     * @param lMgmtMonitoring
     *            : LassoMgmtMonitoring object
     * @param cred
     *            : Credentials object
     * @param result
     *            : Result object
     * @param observer
     *            : Observer object to observe the status of the LASSO
     */
    public VMwareHITKITCollector(LassoMgmtMonitoring lMgmtMonitoring, LassoCredential cred, LassoDeviceResult result,
            LassoDeviceObserver observer) {
        super(lMgmtMonitoring, cred, result, observer);
        // Properties must be loaded here, before any collection call reads hitkit.* keys from
        // props.
        loadProperties(MGMTPROPSFILE);
        isHitkit = lMgmtMonitoring.isHitkit();
    }

    /**
     * This method is used to populate the member variable from the
     * LassoMgmtMonitoring object
     */
    @Override
    protected void populateMemberValues() {
        // hostname, username and password feed every SSH Connection and authentication in this
        // class, and the password is also used in the net use command.
        hostname = ldevice.getHostName();
        username = lcred.getUserId();
        password = lcred.getPassword();
    }

    /**
     * This is the method used to validate the user credential for a given VM
     * Controller on SSH.
     */
    @Override
    public boolean validate() throws DellIOException {
        Connection conn = null;
        // Constructing the Connection does not contact the host; connect happens later in
        // logonUsingSsh.
        conn = new Connection(hostname);
        boolean status = false;
        try {
            /* Checking for SSH Connection and Authentication */
            if (!HostReachability.isSSHEnabled(hostname)) {
                // 193 is the return code used when the SSH reachability check fails, before any
                // connection attempt.
                setReturnCodeAndWriteErrorOutputAndLogInfo(193);
                return false;
            }
            writeOutput("Device is reachable through SSH");

            if (!username.isEmpty()) {
                writeOutput("Validating authentication of " + hostname + " with: [" + username + "]");
            }
            else {
                writeOutput("Validating authentication of " + hostname);
            }

            // The device type is checked only after authentication succeeds. Otherwise status
            // stays false and the next block reports 199.
            if (logonUsingSsh(conn)) {
                log.info("- Using SSH for validation ...");
                status = doValidateDeviceType(conn, null);
            }

            if (!status) {
                setReturnCodeAndWriteErrorOutputAndLogInfo(199);
                return status;
            }
            writeOutput("Authentication validation is successful");

        }
        catch (Exception e) {
            // Any exception, including one from the device-type check, is mapped to the same 199
            // code as a failed logon.
            setReturnCodeAndWriteErrorOutputAndLogInfo(199);
            log.error("Error occured in validate method: " + e.getMessage());
            return false;
        }
        finally {
            // Runs on every exit, including the early returns. Closing the connection also ends
            // the shell session opened by doValidateDeviceType on it.
            if (conn != null) {
                conn.close();
            }
            closeDefaultLoggerHandler();
        }
        return status;
    }

    /**
     * Method used to validate the authentication using SSH.
     */
    private boolean logonUsingSsh(Connection sshConn) throws IOException {
        boolean isAuthenticated = false;
        try {
            log.info("Attempting Connection to " + hostname);
            // Connect and authenticate are in separate try blocks so each failure is logged
            // distinctly; both return false rather than throwing.
            sshConn.connect();
        }
        catch (IOException connExcep) {
            log.error("Connection Failed - " + connExcep.getMessage());
            return false;
        }

        try {
            log.info("Connected to the HITKIT " + hostname);
            isAuthenticated = sshConn.authenticateWithPassword(username, password);
        }
        catch (IOException connExcep) {
            log.error("Authentication Failed for user " + username + NEWLINE
                    + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
            return false;
        }
        if (!isAuthenticated) {
            log.error("Authentication Failed for user " + username + NEWLINE
                    + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
            return false;
        }
        log.info("Credentials validated for user " + username);
        // isSSH is only ever set to true here, so it records that some logon on this instance has
        // succeeded.
        isSSH = isAuthenticated;
        return true;
    }

    /**
     * Used to Verify the type of the Device using SSH
     */
    public boolean doValidateDeviceType(Connection sshConn, InputStream iStream) {
        Session sshSession = null;
        PrintStream stdin = null;
        boolean deviceStatus = false;
        ArrayList<String> patterns = new ArrayList<String>();
        ArrayList<String> matches = new ArrayList<String>();
        StringBuffer buffer = new StringBuffer();

        patterns.add(DEVICE_TYPE);
        try {
            writeOutput("Determining if the user provided IP/hostname,Credentials are valid for the HITKIT type");
            // Opens its own interactive shell with a dumb terminal; collection later opens a
            // separate session on the same connection for the menu commands.
            sshSession = sshConn.openSession();
            sshSession.requestPTY("dumb");
            sshSession.startShell();
            stdin = new PrintStream(sshSession.getStdin());
            stdin.flush();
            // Waits up to 60000 ms (60 seconds) for the banner text in the shell output; a null
            // logger keeps this output out of the per-host file.
            deviceStatus = readUntil(sshSession.getStdout(), buffer, patterns, matches, 60000L,
                    null);
            if (!deviceStatus) {
                writeOutput("Provided IP/hostname,Credentials  are not valid for HITKIT type <" + ldevice.getSubType()
                        + ">.");
            }
            else {
                writeOutput("Provided IP/hostname,Credentials are valid for HITKIT type..");

            }
            isDeviceTypeValid = deviceStatus;
            return deviceStatus;
        }
        catch (IOException ex) {
            // An IOException returns false and skips the assignment to isDeviceTypeValid.
            log.info("Exception caught while determining the device type " + ex.getMessage());
            return deviceStatus;
        }
    }

    /**
     * This method runs the HIT Kit for VMware collection when the device is of
     * that management and monitoring type.
     */
    @Override
    public boolean doCollect() throws DellIOException {
        boolean status = false;
        LassoMgmtMonitoring lhost = (LassoMgmtMonitoring) this.ldevice;
        // Only the exact type string "HIT Kit for VMware" triggers collection; any other type
        // returns false without setting a return code here.
        if (lhost.getMgmtAndMonitoringType().equals("HIT Kit for VMware")) {
            status = collectHITKITforVMware();
        }
        return status;
    }

    /**
     * This method is used to associate a File Handler to the log object to
     * generate the HIT Kit for VMWare log.
     * 
     * @throws IOException
     */
    public void addHandlerToHitKit() throws IOException {
        String colLogFile = devResult.getResultDir() + File.separator
                + "Management&MonitoringSoftware_HIT Kit for VMware_" + hostname + ".txt";
        colLogger = getLogger("HitKitLogger" + hostname, colLogFile);
        Handler[] handlers = colLogger.getHandlers();
        // A FileHandler is attached only when the logger has none. closeConnectionsAndLogHandlers
        // removes every handler, so the next run attaches a fresh one.
        if (handlers == null || handlers.length == 0) {
            FileHandler handler = new FileHandler(colLogFile);
            handler.setFormatter(new CollectorLogFormatter());
            colLogger.addHandler(handler);
        }
    }

    /**
     * this is the collector sub method used to collect the logs into a zip
     * file. This file contains system details, log files, configuration files,
     * and installation details.
     */
    public boolean collectHITKITforVMware() throws DellIOException {
        // Kept in the sshConn field so the finally block and cleanUpCollection can close it.
        sshConn = new Connection(hostname);
        boolean status = false;
        StringBuffer buf = new StringBuffer();
        ArrayList<String> pattern = new ArrayList<String>();
        ArrayList<String> matches = new ArrayList<String>();
        boolean found = false;
        String dataShare = null;
        // Timeout in seconds for each menu step. Every readUntil multiplies it by 1000L, so the
        // default 200 becomes 200000 ms, computed as a long.
        int commandTimeOut = 200;
        boolean registered = false;

        try {
            /* Checking for SSH Connection and Authentication */
            if (!HostReachability.isSSHEnabled(hostname)) {
                setReturnCodeAndWriteErrorOutputAndLogInfo(193);
                return false;
            }
            writeOutput("Device is reachable through SSH");
            if (!username.isEmpty()) {
                writeOutput("Validating authentication of " + hostname + " with: [" + username + "]");
            }
            else {
                writeOutput("Validating authentication of " + hostname);
            }

            if (logonUsingSsh(sshConn)) {
                log.info("- Using SSH for validation ...");
                status = doValidateDeviceType(sshConn, null);
            }

            if (!status) {
                setReturnCodeAndWriteErrorOutputAndLogInfo(199);
                return status;
            }
            writeOutput("Authentication validation is successful");

            // Registration is keyed by host and subtype. A refusal returns 807 before any menu
            // command is sent, and registered stays false so the finally block does not purge the
            // other run's entry.
            registered = CollectionSessionManager.getInstance().registerHostCollection(hostname, this.ldevice.getSubType());
            if (!registered) {
                writeErrorOutput("807: Another collection process may already be running on " + hostname);
                devResult.setReturnCode(807);
                log.error("807: Another collection process may already be running on the host! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
                return false;
            }
            if (cancelled) {
                return true;
            }
            if (cancelled) {
                return true;
            }
            if (this.isSSH && isDeviceTypeValid) {
                try {
                    writeOutput("- Using ssh for collection ...");
                    log.info("- Using ssh for collection ...");
                    addHandlerToHitKit();
                    writeOutput("Calling HITKIT Collection.......");
                    log.info("Calling HITKIT Collection.......");
                    // A second shell session on the same authenticated connection; this one
                    // carries the menu commands.
                    sshSess = sshConn.openSession();
                    sshSess.requestPTY("dumb");
                    sshSess.startShell();
                    stdin = new PrintStream(sshSess.getStdin());
                    writeOutput("Please wait until the collection completes.This may take few minutes...");
                    String tempCommandString = props.getProperty("hitkit.CommandTimeOut");
                    if (tempCommandString != null && !(tempCommandString.isEmpty())) {
                        // If the property is not a number, the NumberFormatException handler below
                        // logs it and collection continues with the default 200. The two-second
                        // pause is skipped in that case.
                        commandTimeOut = Integer.parseInt(tempCommandString);
                    }
                    // Gives the menu two seconds to appear before the first choice is typed.
                    Thread.sleep(2000);

                }
                catch (IOException connEx) {
                    WriteErrorCodeAndMessage(415, "Could not open connection to the Specified IP Address!");
                    writeErrorOutput("Please Make sure that SSH service is running on the server and enabled" + connEx.getMessage());
                    log.error("Please Make sure that SSH service is running on the server and enabled" + connEx.getMessage());
                    return false;
                }
                catch (NumberFormatException e) {
                    writeOutput("NumberFormatException: " + e.getMessage());
                    log.error("NumberFormatException: " + e.getMessage());
                }
                catch (InterruptedException e) {
                    writeOutput("InterruptedException: " + e.getMessage());
                    log.error("InterruptedException: " + e.getMessage());
                }

                // Command : show configuration summary
                writeOutput("Executing Command - show configuration summary");
                stdin.print(SHOW_CONFIGURATION_SUMMARY);
                stdin.print('\n');
                // flush stdin to execute command
                stdin.flush();
                pattern.clear();
                matches.clear();
                pattern.add(PRESS_ENTER_TO_CONTINUE);
                // The summary output between the choice and the prompt is written to the per-host
                // log file through colLogger.
                found = readUntil(sshSess.getStdout(), buf, pattern, matches, commandTimeOut * 1000L, colLogger);
                if (!found) {
                    WriteErrorCodeAndMessage(812, "Collection is not successful");
                    log.error("Text not found: " + PRESS_ENTER_TO_CONTINUE);
                    return false;
                }
                writeOutput("Command show configuration summary completed");

                // Command : diagnostics
                if (found) {
                    // Each step starts with a fresh buffer so its pattern and the later share-path
                    // match only see new output.
                    buf = new StringBuffer();
                    // The newline answers the press-enter prompt, and the banner reappearing shows
                    // that the main menu is back.
                    stdin.print('\n');
                    pattern.clear();
                    matches.clear();
                    pattern.add(DEVICE_TYPE);
                    found = readUntil(sshSess.getStdout(), buf, pattern, matches, commandTimeOut * 1000L, null);
                    if (!found) {
                        WriteErrorCodeAndMessage(812, "Collection is not successful");
                        log.error("Text not found: " + DEVICE_TYPE);
                        return false;
                    }
                    buf = new StringBuffer();
                    pattern.clear();
                    matches.clear();
                    pattern.add(GATHER_SUPPORT_INFO);
                    stdin.print(DIAGNOSTICS + "\n");
                    found = readUntil(sshSess.getStdout(), buf, pattern, matches, commandTimeOut * 1000L, null);
                }
                // Here found reflects the wait for the diagnostics text; a miss ends the run with
                // 812.
                if (!found) {
                    WriteErrorCodeAndMessage(812, "Collection is not successful");
                    return false;
                }

                // Command : gather support information
                buf = new StringBuffer();
                pattern.clear();
                matches.clear();
                pattern.add(PRESS_ENTER_TO_CONTINUE);
                stdin.print(GATHER_SUPPORT_INFORMATION + "\n");
                readUntil(sshSess.getStdout(), buf, pattern, matches, commandTimeOut * 1000L, null);
                if (found) {
                    LassoMatchUtility util = new LassoMatchUtility();
                    // Extracts group 1 of DATASHARE_PATTERN from the output captured up to the
                    // prompt. A null result leads to the 808 branch below.
                    dataShare = util.getMatch(buf.toString(), DATASHARE_PATTERN, 1);
                    sshSess.close();
                }

                if (dataShare != null) {
                    try {
                        // Maps the host's database share with user <hostname>\root, then waits for
                        // net use to finish before the copy starts.
                        String commandConnect = "net use \\\\" + hostname + "\\" + "database" + " /USER:" + hostname
                                + "\\root " + password;
                        Process collection = Runtime.getRuntime().exec(commandConnect);
                        collection.waitFor();
                        // The path must contain none of & | < > ^ " % ! or a line break before it
                        // goes onto the CMD command line; otherwise the run ends with 812.
                        if (!dataShare.matches("[^&|<>^\"%!\\r\\n]+")) {
                            WriteErrorCodeAndMessage(812, "Collection is not successful");
                            return false;
                        }
                        // MOVE /Y overwrites any file of the same name already there; the result
                        // directory is quoted because it may contain spaces.
                        String commandCopy = "CMD /C MOVE /Y " + dataShare + " " + "\"" + devResult.getResultDir()
                                + "\\" + "\"";
                        writeOutput("Started retrieving HitKitlogs");
                        collection = Runtime.getRuntime().exec(commandCopy);
                        collection.waitFor();

                    }
                    catch (Exception exe) {
                        writeOutput("Timeout Exception while copying HitKitlogs");
                        writeOutput("Exception: " + exe.getMessage());
                        log.error("Exception: " + exe.getMessage());
                        WriteErrorCodeAndMessage(812, "Collection is not successful");
                        return false;
                    }

                    finally {
                        // Removes the mapping on every path out of the try block, including the
                        // 812 return for a rejected path; the process is started without waiting
                        // for it.
                        String commandDisconnect = "net use \\\\" + hostname + "\\" + "database" + " /d";
                        Runtime.getRuntime().exec(commandDisconnect);

                    }

                    // The run's result now depends only on finding and extracting the moved zip in
                    // the result directory.
                    if (getHitKitLogFiles(dataShare)) {
                        writeOutput("HitKit for VMware collection completed sucessfully");
                        log.info("HitKit for VMware collection completed sucessfully");
                        return true;
                    }
                    else {
                        return false;
                    }
                }
                else {
                    WriteErrorCodeAndMessage(808, "HitKit for VMware Collection Timed out.");
                    status = false;
                }

            }
            else {
                WriteErrorCodeAndMessage(810, "Collection failed due to wrong IP/hostname,Credentials for HITKIT type ..");
                // Reached when logon or the device-type check did not succeed, so the returned
                // status is false after code 810.
                status = isDeviceTypeValid;
            }

        }
        catch (UnknownHostException uexp) {
            writeErrorOutput(uexp.getMessage());
            devResult.setReturnCode(909);
            throw new DellIOException(uexp.getMessage());
        }
        catch (IOException ioe) {
            writeErrorOutput("Exception: " + ioe.getMessage());
            log.error("Exception: " + ioe.getMessage());
            throw new DellIOException(ioe.getMessage());
        }
        catch (Exception ex) {
            // Any other exception is rethrown as DellIOException with a message built by
            // genSafeExceptionMessage.
            throw new DellIOException(genSafeExceptionMessage(ex));
        }
        finally {
            closeDefaultLoggerHandler();
            // Runs on every exit, including early returns, releasing the file logger handlers,
            // session, stdin and connection.
            closeConnectionsAndLogHandlers();
            if (registered) {
                CollectionSessionManager.getInstance().purgeHostFromSession(hostname, ldevice.getSubType());
            }
        }

        return status;

    }

    /**
     * This method is used to Copy and Extract different log files from the zip
     * file to the Collection directory
     */
    public void extractFilesFromZip(InputStream in, OutputStream out) {
        // Writing to the output Stream
        byte[] buffer = new byte[1024];
        // Copies in 1024-byte chunks until read returns -1; a zero-length read writes nothing and
        // loops again.
        int len;
        try {
            while ((len = in.read(buffer)) >= 0) {
                out.write(buffer, 0, len);
            }
            // Both streams are closed only when the copy finishes. After an IOException they stay
            // open, and getHitKitLogFiles closes only the last entry's streams.
            in.close();
            out.close();
        }
        catch (IOException exe) {
            writeOutput("IOException: " + exe.getMessage());
            log.error("IOException: " + exe.getMessage());
        }
    }

    /**
     * This method is used to Check whether a file is present in the list of
     * files to be collected.
     */
    public boolean checkIncludeFile(boolean mode, String fileName) {
        String allowedFiles = null;
        // Matching is a substring test on the raw property text. For example, with list
        // "a.log,b.log" both "b.log" and "a" are accepted.
        if (mode) {

            allowedFiles = props.getProperty("hitkit.AdvancedMode");
            if (allowedFiles.contains(fileName)) {
                return true;
            }

        }
        else {
            allowedFiles = props.getProperty("hitkit.basicMode");
            if (allowedFiles.contains(fileName)) {
                return true;
            }

        }

        return false;

    }

    /**
     * This method is used to get the HitKit Log files from the path mapped
     * after selecting option 1
     */
    public boolean getHitKitLogFiles(String dataShare) throws IOException {

        // Turns every backslash into a colon and keeps the last token. For example,
        // \\h\database\s.zip becomes ::h:database:s.zip and yields s.zip, the name MOVE gave the
        // file in the result directory.
        dataShare = dataShare.replace("\\", ":");
        String[] collection = dataShare.split(":");
        String zipFileName = collection[collection.length - 1];
        String localZipLocation = devResult.getResultDir() + File.separator + zipFileName;

        File zip = new File(localZipLocation);
        if (zip.exists()) {
            ZipFile zipFile = null;
            FileOutputStream fstream = null;
            BufferedOutputStream bstream = null;
            InputStream iStream = null;

            try {
                zipFile = new ZipFile(localZipLocation);
                Enumeration entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = (ZipEntry) entries.nextElement();
                    if (checkIncludeFile(isHitkit, entry.getName())) {
                        // Each included entry is written as <resultDir>/<entryName>_<hostname>, so
                        // logs from different hosts do not collide.
                        fstream = new FileOutputStream(devResult.getResultDir() + File.separator + entry.getName()
                                + "_" + hostname);
                        bstream = new BufferedOutputStream(fstream);
                        iStream = zipFile.getInputStream(entry);
                        extractFilesFromZip(iStream, bstream);
                    }
                }
                writeOutput("HitKitlogs retrieved successfully.");
                log.info("HitKitlogs retrieved successfully.");
            }
            catch (IOException exe) {
                writeOutput("Exception: " + exe.getMessage());
                log.error("Exception: " + exe.getMessage());
                // An I/O failure while reading or extracting is reported with 811, the same code
                // as a missing zip.
                WriteErrorCodeAndMessage(811, "Unable to retrieve the Collection files as the Zip file doesn't exists.");
                return false;
            }
            finally {
                if (null != iStream) {
                    iStream.close();
                }
                if (null != bstream) {
                    bstream.close();
                }
                if (null != fstream) {
                    fstream.close();
                }
                if (null != zipFile) {
                    zipFile.close();
                }
                if (null != zip) {
                    // zip is never null here, so the downloaded archive is deleted after
                    // extraction whether it succeeded or failed.
                    zip.delete();
                }
            }
            return true;
        }
        else {
            WriteErrorCodeAndMessage(811, "Unable to retrieve the Collection files as the Zip file doesn't exists.");
            return false;
        }

    }

    /**
     * This method is used to log the error codes and Messages
     * 
     * @param errorCode
     * @param message
     */
    private void WriteErrorCodeAndMessage(int errorCode, String message) {
        // Sets the device result's return code, then echoes the code and message to the user
        // output and the info log.
        devResult.setReturnCode(errorCode);
        writeOutput(errorCode + ": " + message);
        log.info(errorCode + ": " + message);
    }

    /**
     * This method is used to handle user cancellation.
     */
    @Override
    public void cleanUpCollection() {
        // Reports 423 on cancellation but does not change the return code; only the message is
        // written.
        this.writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");

        closeDefaultLoggerHandler();
        closeConnectionsAndLogHandlers();
        // Purges the registration unconditionally, unlike the finally block in
        // collectHITKITforVMware, which checks registered.
        CollectionSessionManager.getInstance().purgeHostFromSession(hostname, this.ldevice.getSubType());

    }

    /**
     * This method is used to close file and stream handles on all possible
     * terminating branches.
     */
    private void closeConnectionsAndLogHandlers() {

        if (colLogger != null) {
            Handler[] handlers = colLogger.getHandlers();
            if (handlers != null) {
                for (Handler h : handlers) {
                    try {
                        // A SecurityException from close is ignored, and the finally still removes
                        // the handler, so the logger ends with no handlers.
                        h.close();
                    }
                    catch (SecurityException se) {
                    }
                    finally {
                        colLogger.removeHandler(h);
                    }
                }
            }
        }

        // The session, stdin and connection are closed in that order; each is closed only if it
        // was created.
        if (sshSess != null) {
            sshSess.close();
        }

        if (stdin != null) {
            stdin.close();
        }

        if (sshConn != null) {
            sshConn.close();
        }
    }
}
