package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.dellentity.LassoHost;
import com.selnenia.lasso.logger.LassoLogger;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.SCPClient;
import com.trilead.ssh2.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UnixFamilyHostCollector extends BaseCollector {

    private boolean rootUser = false;
    private boolean isSudoer = false;
    private boolean isVmAdvanceLogs = false;
    private String colFileName = null;
    private Connection conn = null;
    private Session sess = null;
    PrintStream stdin = null;
    private String remoteDirPath = "/tmp/" + generateTempDir();
    private static final LassoLogger log = new LassoLogger(UnixFamilyHostCollector.class);

    private boolean collectEqlHost() throws DellIOException {
        conn = new Connection(hostname);
        boolean status = false;
        boolean found = false;
        ArrayList<String> matches = null;
        ArrayList<String> pattern = new ArrayList<String>();
        matches = new ArrayList<String>();
        boolean registered = false;
        boolean collectVMware = false;

        try {
            if (!username.isEmpty()) {
                writeOutput("Validating authentication of " + hostname + " with: [" + username + "]");
            } else {
                writeOutput("Validating authentication of " + hostname);
            }

            status = logon(conn);

            if (!status) {
                setReturnCodeAndWriteErrorOutputAndLogInfo(199);
                return false;
            }

            writeOutput("Authentication validation is successful");

            registered = CollectionSessionManager.getInstance().registerHostCollection(hostname, ldevice.getSubType());

            if (!registered) {
                log.error("Another collection process may already be running on " + hostname);
                devResult.setReturnCode(109);
                // 109: Another collection process may already be running on the
                // host!
                writeErrorOutput("109: Another collection process may already be running on the host! "
                        + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "
                        + "Error Code definitions, and how to get support on this issue.");
                return false;
            }

            SCPClient scpClient = new SCPClient(conn);

            String localBinDir = null;

            localBinDir = CWD + File.separator + "bin";
            String dellCollect = null;

            if (ldevice instanceof LassoHost) {
                LassoHost lhost = (LassoHost) ldevice;
                String hostType = lhost.getHostOS().replaceAll("[- ]", "");
                switch (HostType.valueOf(hostType)) {
                case Linux:
                case OracleVMServer:
                    dellCollect = props.getProperty("hc.dell.linux");
                    break;
                case VMware:
                    dellCollect = props.getProperty("hc.dell.linux");
                    collectVMware = true;
                    break;
                default:
                    break;
                }

                if (dellCollect == null || "".equals(dellCollect)) {
                    throw new DellIOException("LassoInventory is empty. Expecting a valid executable command");
                }
            } else {
                throw new DellIOException("Wrong LassoDeviceEntity passed. Expecting LassoHost");
            }

            File scriptFile = new File(localBinDir + File.separator + "Lasso_collector.sh");

            writeVerboseOutput("\nChecking for the existence of Lasso_collector.sh script");

            if (!scriptFile.exists()) {

                devResult.setReturnCode(202);
                writeErrorOutput("202: Lasso_collector.sh not found, or %%bin%% directory not set correctly! "
                        + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections,"
                        + " Error Code definitions, and how to get support on this issue.");
                log.error("202: Lasso_collector.sh not found, or %%bin%% directory not set correctly! "
                        + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections,"
                        + " Error Code definitions, and how to get support on this issue.");
                return false;
            }

            File emcExeFile = new File(localBinDir + File.separator + dellCollect);

            writeVerboseOutput("Checking for the existence of " + dellCollect + " script");

            if (!emcExeFile.exists()) {
                devResult.setReturnCode(203);
                writeErrorOutput("203: " + dellCollect
                        + " not found, or %%bin%% directory not set correctly! "
                        + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections,"
                        + " Error Code definitions, and how to get support on this issue.");
                log.error("203: " + dellCollect
                        + " not found, or %%bin%% directory not set correctly! "
                        + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections,"
                        + " Error Code definitions, and how to get support on this issue.");
                return false;
            }

            sess = conn.openSession();
            sess.requestPTY("dumb");
            sess.execCommand("mkdir " + remoteDirPath);
            found = readUntil(sess.getStdout(), pattern, matches, 5000);
            sess.close();

            if (cancelled) {
                return true;
            }

            writeOutput("Copying " + dellCollect + " to " + hostname);
            log.info("Copying " + dellCollect + " to " + hostname);

            try {
                scpClient.put(emcExeFile.getAbsolutePath(), remoteDirPath, "0700");
            } catch (IOException ioe) {
                devResult.setReturnCode(207);
                log.error("207 : " + getShortTextErrorMessage(207));
                writeErrorOutput("207 : " + getShortTextErrorMessage(207));
                logCopyToRemoteHostFailed(dellCollect, ioe.getMessage());
                return false;
            }

            writeOutput("Copying automation script to " + hostname);

            try {

                scpClient.put(scriptFile.getAbsolutePath(), remoteDirPath, "0700");
            } catch (IOException ioe) {
                devResult.setReturnCode(208);
                writeErrorOutput("208 : Failed to copy " + scriptFile.getName() + ioe.getMessage());
                log.error("208 : Failed to copy " + scriptFile.getName() + ioe.getMessage());
                return false;
            }

            if (cancelled) {
                return true;
            }

            String linuxCollectCmd = "./Lasso_collector.sh "
                    + remoteDirPath + "/" + dellCollect + " '-autoexec'";

            sess = conn.openSession();
            sess.requestPTY("dumb");
            sess.startShell();
            stdin = new PrintStream(sess.getStdin());

            if (!rootUser) {
                getUserLoginStatus(sess, stdin, pattern, matches);
            }

            String random = "" + System.currentTimeMillis();

            pattern.clear();
            matches.clear();

            boolean exportStatusError = false;
            stdin.print("export LASSO_HEADER_MARKER='LASSO_HEADER_" + random + "'\n");
            pattern.add(" not ");
            readUntil(sess.getStdout(), null, pattern, matches, 4000, null);
            stdin.print("export LASSO_FOOTER_MARKER='LASSO_FOOTER_" + random + "'\n");
            exportStatusError = readUntil(sess.getStdout(), null, pattern, matches, 4000, null);

            if (exportStatusError) {
                log.info("Export command not supported");

                writeErrorOutput("313 : Export Command not supported");
                devResult.setReturnCode(313);
                log.error("313 : " + getShortTextErrorMessage(313));
                return false;
            }

            pattern.clear();
            matches.clear();

            if (cancelled)
                return true;

            found = false;

            writeOutput("\nStarted Collection - Executing Command " + dellCollect);
            writeVerboseOutput("Started Collection - Executing Command " + linuxCollectCmd);
            writeOutput("Please wait until the collection completes."
            + "This may take several minutes...");

            stdin.print("echo $LASSO_HEADER_MARKER && cd " + remoteDirPath + " && "
                    + linuxCollectCmd + " && echo $LASSO_FOOTER_MARKER\n");
            pattern.clear();

            pattern.add("LASSO_FOOTER_" + random);
            StringBuffer outputBuffer = new StringBuffer();

            String timeoutValue = props.getProperty("hc.timeout.value");
            long timeout = 1800000L;
            if (!"".equals(timeoutValue) && timeoutValue != null) {
                timeout = Long.parseLong(timeoutValue);
            }

            long starttime = System.currentTimeMillis();

            found = readUntil(sess.getStdout(), sess.getStdin(), outputBuffer, pattern, matches, timeout, null);

            if (!found) {

                devResult.setReturnCode(209);
                log.error("209 : " + getShortTextErrorMessage(209));
                writeErrorOutput("209 : Collection timed out!. "
                        + "Failed to execute script Lasso_grab.sh remotely"
                        + NEWLINE
                        + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections,"
                        + " Error Code definitions, and how to get support on this issue.");
                try{
                    String errorReportFile = "error_report.txt";
                    String newErrorReportFile = hostname + "_" + errorReportFile;
                    writeOutput("Copying the error log File " + newErrorReportFile + " to " + devResult.getResultDir());
                    scpClient.get(remoteDirPath + "/dellcollector/outputs/" + errorReportFile, devResult.getResultDir());
                    File toBeRenamedFile = new File(devResult.getResultDir() + "\\" + errorReportFile);
                    
                    File newFile = new File(devResult.getResultDir() + "\\" + newErrorReportFile);
                    toBeRenamedFile.renameTo(newFile);
                    
                    writeOutput("209 : Please see " + newErrorReportFile + " for more information" + NEWLINE
                            + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections,"
                            + " Error Code definitions, and how to get support on this issue.");
                    return false;
                    

                }
                catch(IOException ioe)
                {
                    writeErrorOutput("209:  The script Lasso_grab.sh was not executed"
                        + NEWLINE
                        + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections,"
                        + " Error Code definitions, and how to get support on this issue.");
                    
                    return false;
                    
                }
            }
            
            String buffer = outputBuffer.toString();

            int begIndex = buffer.indexOf("LASSO_HEADER_" + random)
                    + new String("LASSO_HEADER_" + random).length() + 1;
            int endIndex = buffer.indexOf("LASSO_FOOTER_" + random);

            String logStr = buffer.substring(begIndex, endIndex);

            writeOutput("**********************************************************");
            writeOutput("Log of " + dellCollect + " Command Begins");
            writeOutput("**********************************************************");

            writeOutput(logStr);

            writeOutput("**********************************************************");
            writeOutput("Log of " + dellCollect + " Command Ends");
            writeOutput("**********************************************************");

            if (isVmAdvanceLogs && collectVMware
                    && (sType.isEmpty()
                            || sType.equals("EqualLogic")
                            || sType.equals("MD Series")
                            || sType.equals("Compellent"))) {
                long timeElapsed = System.currentTimeMillis() - starttime;

                if (!rootUser && !isSudoer) {
                    CollectVMSupportLogs(conn, timeout - timeElapsed, false, true);
                } else {
                    CollectVMSupportLogs(conn, timeout - timeElapsed, false, false);
                }
            }

            if (cancelled)
                return true;

            writeOutput("Determining the Collection file name to retrieve");

            stdin.print("echo $LASSO_HEADER_MARKER && ls " + remoteDirPath
                    + "/dellcollector/outputs/ | grep tar && echo $LASSO_FOOTER_MARKER\n");
            pattern.clear();
            matches.clear();

            StringBuffer listBuffer = new StringBuffer();
            pattern.add("LASSO_FOOTER_" + random);
            found = readUntil(sess.getStdout(), listBuffer, pattern, matches, 50000, null);

            if (!found) {
                devResult.setReturnCode(210);
                log.error("210 : " + getShortTextErrorMessage(210));
                writeOutput("210: " + "Failed to determine name of collection file to retrieve!"
                        + NEWLINE
                        + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections,"
                        + " Error Code definitions, and how to get support on this issue.");
                return false;
            }

            boolean colFileFound = getCollectionFileName(listBuffer);

            if (!colFileFound) {
                devResult.setReturnCode(210);
                log.error("210 : " + getShortTextErrorMessage(210));
                writeOutput("210: " + "Failed to determine name of collection file to retrieve!"
                        + NEWLINE
                        + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections,"
                        + " Error Code definitions, and how to get support on this issue.");
                return false;
            }

            /* Copy the Collection File from remote to local result directory */
            if (null != colFileName) {
                try {

                    writeOutput("Copying the Collection File " + colFileName
                            + " to " + devResult.getResultDir());
                    scpClient.get(remoteDirPath + "/dellcollector/outputs/" + colFileName,
                            devResult.getResultDir());
                    writeOutput(colFileName + " was retrieved successfully");
                    if(collectVMware)
                    {
                        scpClient.get(new StringBuilder()
                        .append(remoteDirPath)
                        .append("/dellcollector/outputs/")
                        .append("TarLog.txt")
                        .toString(),
                        devResult.getResultDir());

                        File toBeRenamedFile = new File(devResult.getResultDir() + File.separator + "TarLog.txt");
                        if (toBeRenamedFile.exists()) {
                            toBeRenamedFile.renameTo(new File(new StringBuilder()
                            .append(devResult.getResultDir())
                            .append(File.separator)
                            .append(hostname)
                            .append("_")
                            .append("TarLog.txt")
                            .toString()));
                            writeOutput(toBeRenamedFile.getName() + " was retrieved successfully");
                        }
                        String fileName = null;
                        if (colFileName.contains(".gz"))
                            fileName=colFileName.replace(".tar.gz", ".zip").trim();
                        else
                            fileName=colFileName.replace(".tar", ".zip").trim();
                        
                        String resultDir = devResult.getResultDir();
                        File directory = new File(resultDir);
                        String zipFileName =  devResult.getResultDir() + "\\" + fileName;
                        zipFileName = zipFileName.trim();
                        ZipOutputStream zos = null;
                        try {
                            zos = new ZipOutputStream(new FileOutputStream(zipFileName));
                            zipAllOutputFilesFile(directory, directory, zos,fileName);
                            
                        } catch (Exception exe) {
                            log.error(exe.getMessage());
                        } finally {
                            if(null != zos)
                                zos.close();
                        }
                    }

                } catch (IOException ioe) {
                    devResult.setReturnCode(206);
                    writeErrorOutput("206: "
                            + " Failed to retrieve remote collection file " + colFileName
                            + NEWLINE
                            + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections,"
                            + " Error Code definitions, and how to get support on this issue.");
                    log.error("206: "
                            + " Failed to retrieve remote collection file " + colFileName
                            + NEWLINE
                            + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections,"
                            + " Error Code definitions, and how to get support on this issue.");
                    return false;
                }
            }

            if(!cancelled)
                return true;

        }// end of try
        catch (UnknownHostException uexp) {
            writeErrorOutput(uexp.getMessage());
            devResult.setReturnCode(909);
            throw new DellIOException(uexp.getMessage());
        } catch (IOException ioe) {
            devResult.setReturnCode(420);
            writeErrorOutput("Exception: " + ioe.getMessage());
            log.error("Exception: " + ioe.getMessage());
            throw new DellIOException(ioe.getMessage());
        } catch (Exception e) {
            devResult.setReturnCode(420);
            writeErrorOutput("Exception: " + e.getMessage());
            log.error("Exception: " + e.getMessage());
            throw new DellIOException(e.getMessage());
        } finally {
            if (sess != null) {
                sess.close();
            }
            try {
                if (conn.isAuthenticationComplete()) {
                    writeVerboseOutput("Removing the temporary directory");
                    sess = conn.openSession();
                    sess.requestPTY("dumb");
                    sess.execCommand("rm -rf " + remoteDirPath);
                    pattern.clear();
                    matches.clear();
                    readUntil(sess.getStdout(), pattern, matches, 10000);
                    sess.close();
                }
            }
            catch (IOException ioe) {
                devResult.setReturnCode(420);
                log.error("420" + getShortTextErrorMessage(420));
                writeErrorOutput("420" + getShortTextErrorMessage(420));
            } finally {
                if (registered) {
                    CollectionSessionManager.getInstance().purgeHostFromSession(hostname, ldevice.getSubType());
                }
                if (stdin != null) {
                    stdin.close();
                }

                if (sess != null) {
                    sess.close();
                }
                if (conn != null) {
                    conn.close();
                }

                closeDefaultLoggerHandler();
             }
        }

        return true;
    }
    private void zipAllOutputFilesFile(File directory, File base,
            ZipOutputStream zos, String zipFileName) throws IOException {
        zos.setLevel(Deflater.BEST_COMPRESSION);
        File[] files = directory.listFiles();
        byte[] buffer = new byte[4096];
        int read = 0;
        for (int i = 0, n = files.length; i < n; i++) {
            if (files[i].isDirectory()) {
                zipAllOutputFilesFile(files[i], base, zos,zipFileName);
                files[i].delete();
            } else if (files[i].getName().compareToIgnoreCase(zipFileName)!=0) {
                FileInputStream in = null;
                try {
                    in = new FileInputStream(files[i]);
                    ZipEntry entry = new ZipEntry(files[i].getPath().substring(base.getPath().length() + 1));
                    zos.putNextEntry(entry);
                    while (-1 != (read = in.read(buffer))) {
                        zos.write(buffer, 0, read);
                    }
                } catch (IOException ioe) {
                    // Ignore
                } finally {
                    if (null != in) {
                        in.close();
                        files[i].delete();
                    }
                }
            }
        }
    }

    

}
