package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.dellentity.LassoHost;
import com.selnenia.lasso.logger.LassoLogger;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.SCPClient;
import com.trilead.ssh2.Session;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.UnknownHostException;
import java.util.ArrayList;

/**
 * This class is to collect data from Unix family hosts
 *
 */
public class UnixFamilyHostCollector extends BaseCollector {
   
    private String rootPassword;
    private boolean rootUser = false;
    private String colFileName = null;
    private Connection conn = null;
    private Session sess = null;
    PrintStream stdin = null;
    private String remoteDirPath = "/tmp/" + generateTempDir();
    private static final LassoLogger log = new LassoLogger(UnixFamilyHostCollector.class);

   
    /**
     * This method can be used to collect information from Unix family host which is not a Vmware host
     *
     */
    private boolean collectEmcNonVmware() throws DellIOException {
        conn = new Connection(hostname);
        boolean status = false;
        boolean found = false;
        ArrayList<String> pattern = new ArrayList<String>();
        ArrayList<String> matches = new ArrayList<String>();

        boolean registered = false;
        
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
                devResult.setReturnCode(109);
                log.error("109 : " + getShortTextErrorMessage(109));
                writeErrorOutput("109: Another collection process may already be running on the host! "
                                       + "Please see Lasso Help Manual for details on Troubleshooting, "
                                       + "Manual Collections, Error Code definitions, and how to get support on this issue.");
                return false;
            }

            SCPClient scpClient = new SCPClient(conn);
            String localBinDir = CWD + File.separator + "bin";

            String emcExe = null;
            
            if (!(ldevice instanceof LassoHost)) {
                throw new DellIOException("Wrong LassoDeviceEntity passed. Expecting LassoHost");
            }

            LassoHost lhost = (LassoHost)ldevice;
            String hostType = lhost.getHostOS().replaceAll("[- ]", "");
            
            switch (BaseCollector.HostType.valueOf(hostType)) {
            
                case Linux:
                case OracleVMServer:
                    emcExe = props.getProperty("hc.emcExe.linux");
                    break;
                case Solaris:
                    emcExe = props.getProperty("hc.emcExe.solaris");
                    break;
                case HPUX:
                    emcExe = props.getProperty("hc.emcExe.hpux");
                    break;
                case AIX:
                    emcExe = props.getProperty("hc.emcExe.aix");
                    break;
                default:
                    break;
            }

            if (emcExe == null || "".equals(emcExe)) {
                throw new DellIOException("emcExe is empty. Expecting a valid executable command");
            }

            //check EMC executable commands exist on local system
            File scriptFile = new File(localBinDir + File.separator + "Lasso_grab.sh");

            writeVerboseOutput("\nChecking for the existence of Lasso_grab.sh script");

            if (!scriptFile.exists()) {
                devResult.setReturnCode(202);
                log.error("202 : " + getShortTextErrorMessage(202));
                //202=<file> not found, or %%bin%% directory not set correctly
                writeErrorOutput("202: Lasso_grab.sh not found, or %%bin%% directory not set correctly! "+
                                    "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "+
                                    "Error Code definitions, and how to get support on this issue.");
                return false;

            }

            File emcExeFile = new File(EMC_Grab_Location + File.separator + emcExe);

            writeVerboseOutput("Checking for the existence of " + emcExe + " script");

            if (!emcExeFile.exists()) {
                //203=<file> not found, or %%bin%% directory not set correctly
                devResult.setReturnCode(203);
                log.error("203 : " + getShortTextErrorMessage(203));
                writeErrorOutput("203: " + emcExe + " not found, or %%bin%% directory "
                                     + "not set correctly! Please see Lasso Help Manual "
                                     + "for details on Troubleshooting, Manual Collections, "
                                     + "Error Code definitions, and how to get support on this issue.");
                return false;
            }

            //Open a new Session to create the temporary directory on remote host
            sess = conn.openSession();
            sess.requestPTY("dumb");
            sess.execCommand("mkdir " + remoteDirPath);
            found = readUntil(sess.getStdout(), pattern, matches, 5000);
            sess.close();

            if (cancelled)
                return true;

            //Attempt to copy the EMCExe to the Remote Server
            writeOutput("Copying " + emcExe + " to " + hostname);

            try {
                scpClient.put(emcExeFile.getAbsolutePath(), remoteDirPath, "0700");
            } catch (IOException ioe) {
                devResult.setReturnCode(207);
                logCopyToRemoteHostFailed(emcExe, ioe.getMessage());
                log.error("207 : " + getShortTextErrorMessage(207));
                writeErrorOutput("207 : " + getShortTextErrorMessage(207));
                return false;
            }

            //Attempt to copy Lasso_grab
            writeOutput("Copying automation script to " + hostname);

            try {
                scpClient.put(scriptFile.getAbsolutePath(), remoteDirPath, "0700");
            } catch (IOException ioe) {
                devResult.setReturnCode(208);
                log.error("208 : " + getShortTextErrorMessage(208));
                writeErrorOutput("208 : Failed to copy " + scriptFile.getName() + ioe.getMessage());
                return false;
            }

            // copy the sysreport utility from the local bin dir
            if((!hostType.equals("Solaris") && !hostType.equals("AIX") && !hostType.equals("HPUX"))){
                writeOutput("Copying ServiceTag Executable to " + hostname);

                String sTagFile = localBinDir + File.separator + "sysreport";

                try {
                    scpClient.put(sTagFile, remoteDirPath, "0700");
                } catch (IOException ioe) {
                    writeWarningOutput("Failed to copy " + sTagFile + ioe.getMessage()
                                          + "Cannot retrieve Service Tag from the Remote System");
                }
            }
            
            if (cancelled)
                return true;

            String linuxCollectCmd = "./Lasso_grab.sh " + remoteDirPath + "/" + emcExe + " '-autoexec -legal'";

            String linuxSTagCmd = "./sysreport | grep 'Service Tag'";

            //Open new session for executing the LINUX_Collect_Cmd
            sess = conn.openSession();
            sess.requestPTY("dumb");
            sess.startShell();

            stdin = new PrintStream(sess.getStdin());

            if (!rootUser) {
                getUserLoginStatus(sess, stdin, pattern, matches);
            }

            String random;
            random = "" + System.currentTimeMillis();
            pattern.clear();
            matches.clear();

            if (hostType.equals("Solaris")){
                stdin.print("bash" + '\n');
            }

            // Export header/footer markers used to delimit the output of remote commands
            boolean error_Status_Of_Export = false;
            
            stdin.print("export LASSO_HEADER_MARKER=\'LASSO_HEADER_" + random + "\'" + '\n');
            pattern.add(" not ");

            readUntil(sess.getStdout(), null, pattern, matches, 4000, null);

            stdin.print("export LASSO_FOOTER_MARKER=\'LASSO_FOOTER_" + random + "\'" + '\n');
            error_Status_Of_Export = readUntil(sess.getStdout(), null, pattern, matches, 4000, null);

            if (error_Status_Of_Export) {
                log.error("313 : Export command not supported");
                writeErrorOutput("Export Command not supported");
                devResult.setReturnCode(313);
                return false;
            }

            pattern.clear();
            matches.clear();

            if (cancelled)
                return true;

            found = false;
            //executing the LINUX_Collect_Cmd using Lasso_grab.sh (shell script)
            writeOutput("\nStarted Collection - Executing Command " + emcExe);
            writeVerboseOutput("Started Collection - Executing Command " + linuxCollectCmd);
            writeOutput("Please wait until the collection completes.This may take several minutes...");

            stdin.print("echo $LASSO_HEADER_MARKER && cd" + " " + remoteDirPath + " && " +
                          linuxCollectCmd + " && " + "echo $LASSO_FOOTER_MARKER\n");

            pattern.clear();
            pattern.add("LASSO_FOOTER_" + random);

            StringBuffer buf = new StringBuffer();
            //set default timeout to 30 mins
            String val = props.getProperty("hc.timeout.value");
            long timeout = 1800000;

            if ( !"".equals(val) && val != null )
                timeout = Long.parseLong(val);

            found = readUntil(sess.getStdout(), sess.getStdin(), buf, pattern, matches, timeout, null);

            if (!found) {
                devResult.setReturnCode(209);
                log.error("209 : " + getShortTextErrorMessage(209));
                writeErrorOutput("209 : Collection timed out!. Failed to execute script Lasso_grab.sh remotely" +
                                    NEWLINE +
                                    "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "+
                                    "Error Code definitions, and how to "+
                                    "get support on this issue.");

                return false;
            }

            String buffer = buf.toString();
            int begIndex = buffer.indexOf("LASSO_HEADER_" + random) + new String("LASSO_HEADER_" + random).length() +
                           1;
            int endIndex = buffer.indexOf("LASSO_FOOTER_" + random);

            String logStr = buffer.substring(begIndex, endIndex);

            writeOutput("**********************************************************");
            writeOutput("Log of " + emcExe + " Command Begins");
            writeOutput("**********************************************************");
            writeOutput(logStr);
            writeOutput("**********************************************************");
            writeOutput("Log of " + emcExe + " Command Ends");
            writeOutput("**********************************************************");
            
            if (cancelled)
                return true;

            //Determine the collection file name

            writeOutput("Determining the Collection file name to retrieve");
            stdin.print("echo $LASSO_HEADER_MARKER && \\ls " + remoteDirPath + "/emcgrab/outputs/ && " +
                          "echo $LASSO_FOOTER_MARKER" + '\n');

            pattern.clear();
            matches.clear();

            StringBuffer buf1 = new StringBuffer();
            pattern.add("LASSO_FOOTER_" + random);
            found = readUntil(sess.getStdout(), buf1, pattern, matches, 50000, null);

            if (!found) {
                devResult.setReturnCode(210);
                log.error("210 : " + getShortTextErrorMessage(210));
                writeOutput("210: Failed to determine name of collection file to retrieve!"
                              + NEWLINE +
                              "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "+
                              "Error Code definitions, and how to "+
                              "get support on this issue.");

                return false;
            }

            boolean colFileFound = getCollectionFileName(buf1);

            if (!colFileFound) {
                devResult.setReturnCode(210);
                log.error("210 : " + getShortTextErrorMessage(210));

                writeOutput("210: Failed to determine name of collection file to retrieve!" + NEWLINE +
                              "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "+
                              "Error Code definitions, and how to get support on this issue.");
                return false;
            }

           
            try {
                writeOutput("Copying the Collection File " + colFileName + " to " + devResult.getResultDir());
                scpClient.get(remoteDirPath + "/emcgrab/outputs/" + colFileName, devResult.getResultDir());
                writeOutput(colFileName + " was retrieved successfully");
            } catch (IOException ioe) {
                devResult.setReturnCode(206);
                log.error("206 : " + getShortTextErrorMessage(206));
                writeErrorOutput("206:  Failed to retrieve remote collection file " + colFileName +
                                    NEWLINE +
                                    "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "+
                                    "Error Code definitions, and how to "+
                                    "get support on this issue.");
                return false;
            }


           
            if (cancelled)
                return true;

            //Try to get the ServiceTag Information only if the os type is not AIX, Solaris and HPUX
            if((!hostType.equals("Solaris") && !hostType.equals("AIX") && !hostType.equals("HPUX"))){
                //Run the Service Tag Collection
                writeOutput("\nRunning Service Tag Collection");
                found = false;
                //executing the sysreport utility and filtering the Service Tag line
                stdin.print("echo $LASSO_HEADER_MARKER && cd" + " " + remoteDirPath + " && " +
                              linuxSTagCmd + " && " + "echo $LASSO_FOOTER_MARKER\n");

                pattern.clear();
                pattern.add("LASSO_FOOTER_" + random);

                StringBuffer buf2 = new StringBuffer();
                found = readUntil(sess.getStdout(), buf2, pattern, matches, 30000, null);

                boolean sTagFound = false;

                if (found)
                {
                    String buffer1 = buf2.toString();
                    int begIndex1 =
                        buffer1.indexOf("LASSO_HEADER_" + random) + new String("LASSO_HEADER_" + random).length() + 1;
                    int endIndex1 = buffer1.indexOf("LASSO_FOOTER_" + random);

                    String logStr1 = buffer1.substring(begIndex1, endIndex1);

                    //Split the output into lines
                    String[] lines = logStr1.split("\n");

                    //Parse only the line that contains the Service Tag string
                    for (String line : lines) {

                        //if the line contains Service Tag , we store the info in the file
                        if (line.indexOf("Service Tag") != -1) {
                            String[] tokens = line.split("\\s+");

                            if (tokens != null) {
                                if (tokens.length == 3) { //Service Tag Line always 3 pieces
                                    sTagFound = true;
                                    //Found the Service Tag. log the info and save it
                                    writeOutput("Found Service Tag" + NEWLINE + line);
                                    saveToFile(devResult.getResultDir(), hostname + ".svctag.txt", line);
                                }
                            }

                        }

                    }

                }


                if (!sTagFound)
                            {
                                //Did not Find Service Tag.So, log the result and let user manually collect the service tag
                                //and save it as hostname.svctag.txt
                                //297=Failed to get Service Tag Information
                                devResult.setReturnCode(297);//297 - warning message
                                log.warn("297 : " + getShortTextErrorMessage(297));
                                writeWarningOutput("\n297: Failed to get Service Tag Information" + NEWLINE +
                                                                    "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "+
                                                                    "Error Code definitions, and how to get support on this issue.");
                        
                                writeOutput("You can also just manually collect the service tag and save it as: " +
                                              devResult.getResultDir() + File.separator + hostname + ".svctag.txt");
                            }
                }
           
          
        } catch (UnknownHostException uexp) {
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
            //close the existing session

            if (sess != null)
                sess.close();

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

            } catch (IOException ioe) {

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

    

    private boolean getUserLoginStatus(Session sess, PrintStream stdin, ArrayList<String> pattern,ArrayList<String> matches) throws IOException {
   
    	boolean found;
        stdin.print("su root" + '\n');
    	pattern.clear();
    	matches.clear();
    	pattern.add("Password:");
    	
    	found = readUntil(sess.getStdout(), pattern, matches, 10000);
    	
    	if(!found) {
    		pattern.clear();
   	        matches.clear();
	    	stdin.println("login");
	    	pattern.add("login:");
	    	
	    	found = readUntil(sess.getStdout(), pattern, matches, 10000);
	    	
	      	if(!found) {
	  			   	
	    		devResult.setReturnCode(199);
	    		writeErrorOutput("Failed to login using Root Credentials" + NEWLINE +
	                                "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "+
	                                "Error Code definitions, and how to get support on this issue.");
	    		log.error("Failed to login using Root Credentials" + NEWLINE +
                          "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "+
                          "Error Code definitions, and how to get support on this issue.");
	    	
	    		return false;
	    	}
	    	else {
	    		stdin.println("root");
	    		pattern.clear();
	    		matches.clear();
	    		pattern.add("Password:");
		    	
		    	found = readUntil(sess.getStdout(), pattern, matches, 10000);
	    	}
	    		
    	}
    			
    	pattern.clear();
    	matches.clear();
    	pattern.add("incorrect");

    	//write password when password prompt is shown
    	writeVerboseOutput("Password prompt found - writing the password");
    	stdin.print(rootPassword + '\n');
    	
    	found = readUntil(sess.getStdout(), pattern, matches, 10000);
    			
    	if(found ) {
    		devResult.setReturnCode(199);
    		writeErrorOutput("Failed to login using Root Credentials" + NEWLINE +
                                "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "+
                                "Error Code definitions, and how to get support on this issue.");
    		log.error("Failed to login using Root Credentials" + NEWLINE +
                      "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "+
                      "Error Code definitions, and how to get support on this issue.");

    		return false;
    	}
    	
    	return true;
    	
    }
    
}
