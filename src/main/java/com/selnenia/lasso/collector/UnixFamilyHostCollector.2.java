package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.dellentity.LassoHost;
import com.selnenia.lasso.logger.LassoLogger;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.SCPClient;
import com.trilead.ssh2.Session;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.zip.ZipOutputStream;

public class UnixFamilyHostCollector extends BaseCollector
{
    private boolean isVmAdvanceLogs=false;
    private String colFileName = null;
    private Connection conn = null;
    private Session sess = null;
    PrintStream stdin=null;
    private String remoteDirPath = "/tmp/" + generateTempDir();
    private static final LassoLogger log = new LassoLogger(UnixFamilyHostCollector.class);

    private boolean collectEqlHostSudoer() throws DellIOException
    {
        this.conn = new Connection(this.hostname);

        boolean status = false;
        boolean found = false;
        ArrayList<String> pattern = new ArrayList<String>();
        ArrayList<String> matches = new ArrayList<String>();
		boolean registered = false;
        boolean collectVMware = false;
			       
        try {

            if( !this.username.isEmpty() )
                writeOutput("Validating authentication of " + this.hostname + " with: [" + this.username + "]");
            else
                writeOutput("Validating authentication of " + this.hostname);

            status=logon(conn);

            if(!status)
            {
                setReturnCodeAndWriteErrorOutputAndLogInfo(199);
                return false;
            }
            else
            {
                writeOutput("Authentication validation is successful");
            }

            registered = CollectionSessionManager.getInstance().registerHostCollection(hostname,ldevice.getSubType());

            if(!registered)
            {
                devResult.setReturnCode(109);
                log.error("109 : " + getShortTextErrorMessage(109));
                writeErrorOutput("109: Another collection process may already be running on the host! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
                return false;
            }   

            SCPClient scpClient = new SCPClient(this.conn);

            String localBinDir = CWD + File.separator + "bin";
            String dellCollect = null;

            if(!(ldevice instanceof LassoHost))
                throw new DellIOException("Wrong LassoDeviceEntity passed. Expecting LassoHost");

            LassoHost lhost = (LassoHost) ldevice;
            String hostType = lhost.getHostOS().replaceAll("-","");
            
            switch (HostType.valueOf(hostType))
            {
                case Linux:
                    dellCollect = props.getProperty("hc.dell.linux");
                    break;
                 case VMware: 
                     dellCollect = props.getProperty("hc.dell.linux");
                     collectVMware = true;
                     break;
                default:
                    break;
            }

            if( dellCollect == null || "".equals(dellCollect) )
                throw new DellIOException("LassoInventory is empty. Expecting a valid executable command");

            File scriptFile = new File(localBinDir + File.separator + "Lasso_collector.sh");

            writeVerboseOutput("\nChecking for the existence of Lasso_collector.sh script");
            if(!scriptFile.exists())
            {
                devResult.setReturnCode(202);
                writeErrorOutput("202: Lasso_collector.sh not found, or %%bin%% directory not set correctly! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
                log.error("202: Lasso_collector.sh not found, or %%bin%% directory not set correctly! Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
                return false;
            }

           File emcExeFile = new File(localBinDir + File.separator + dellCollect);

            writeVerboseOutput("Checking for the existence of " + dellCollect + " script");
            if(!emcExeFile.exists())
            {
                devResult.setReturnCode(203);
                writeErrorOutput("203: " + dellCollect + " not found, or %%bin%% directory not set correctly! " +
                        "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
                log.error("203: " + dellCollect + " not found, or %%bin%% directory not set correctly! " +
                        "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
                return false;
            }

            this.sess = conn.openSession();
            this.sess.requestPTY("dumb");            

            this.sess.execCommand("mkdir " + this.remoteDirPath);
            found=readUntil(this.sess.getStdout(), pattern, matches, 5000);
            this.sess.close();

            if(this.cancelled)
                return true;

            writeOutput("Copying " + dellCollect + " to " + this.hostname);
            log.info("Copying " + dellCollect + " to " + this.hostname);

            try
            {
                scpClient.put(emcExeFile.getAbsolutePath(), this.remoteDirPath, "0700");
            }


            catch(IOException ioe)
            {
                devResult.setReturnCode(207);

                log.error("207 : " + getShortTextErrorMessage(207));
                writeErrorOutput("210 : " + getShortTextErrorMessage(210));

                logCopyToRemoteHostFailed(dellCollect,ioe.getMessage());
                return false;
            }

            writeOutput("Copying automation script to " + this.hostname);
            try
            {
                scpClient.put(scriptFile.getAbsolutePath(), this.remoteDirPath, "0700");
            }
            catch(IOException ioe)
            {
                devResult.setReturnCode(208);
                writeErrorOutput("208 : Failed to copy " + scriptFile.getName() + "" + ioe.getMessage() );
                log.error("208 : Failed to copy "+ scriptFile.getName() + "" + ioe.getMessage() );
                return false;
            }

            if(this.cancelled)
                return true;

            String linuxCollectCmd = "sudo ./Lasso_collector.sh " + this.remoteDirPath + "/" + dellCollect + " '-autoexec'";

            this.sess = conn.openSession();
            this.sess.requestPTY("dumb");
            this.sess.startShell();

            stdin=new PrintStream(this.sess.getStdin());		
            
            // header/footer markers delimit the collector output in the shell stream
            String random = "" + System.currentTimeMillis();
            pattern.clear();
            matches.clear();
            boolean error_Status_Of_Export = false;
            
            stdin.print("export LASSO_HEADER_MARKER='LASSO_HEADER_"+random+"'\n");
            pattern.add(" not ");
            found=readUntil(this.sess.getStdout(), null,pattern, matches, 4000, null);

            stdin.print("export LASSO_FOOTER_MARKER='LASSO_FOOTER_"+random+"'\n");
            error_Status_Of_Export=readUntil(this.sess.getStdout(), null,pattern, matches, 4000, null);

            if(error_Status_Of_Export)
            {
            	log.info("313 : Export command not supported");
            	writeErrorOutput("313 : Export Command not supported");
            	devResult.setReturnCode(313);
            	return false;
            }

            pattern.clear();
            matches.clear();

            if(this.cancelled)
                 return true;

            found = false;

            writeOutput("\nStarted Collection - Executing Command " + dellCollect);
            writeVerboseOutput("Started Collection - Executing Command " + linuxCollectCmd);
            writeOutput("Please wait until the collection completes.This may take several minutes...");
            
            stdin.print("echo $LASSO_HEADER_MARKER && cd "+this.remoteDirPath+" && " + linuxCollectCmd + " && echo $LASSO_FOOTER_MARKER\n");
            pattern.clear();
            pattern.add("LASSO_FOOTER_"+(random));
            StringBuffer buf = new StringBuffer();
        
            //calculating timeout
            String val = props.getProperty("hc.timeout.value");
            long timeout = 30 * 60 * 1000;
            if(!"".equals(val) && val != null)
            {
            	timeout = Long.parseLong(val);
            }
            
            long starttime = System.currentTimeMillis();
            found = readOutputWithPassword(this.sess, buf, pattern, matches, timeout);
            if(!found)
            {
                devResult.setReturnCode(209);
                log.error("209 : " + getShortTextErrorMessage(209));
                writeErrorOutput("209 : Collection timed out!. Failed to execute script Lasso_grab.sh remotely" + NEWLINE + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
                return false;
            }
            String buffer = buf.toString();
            int begIndex = buffer.indexOf("LASSO_HEADER_"+random) + (new String("LASSO_HEADER_"+random)).length() + 1;
            int endIndex = buffer.indexOf("LASSO_FOOTER_"+random);
            
            String logStr = buffer.substring(begIndex, endIndex);
            writeOutput("**********************************************************");
            writeOutput("Log of " + dellCollect + " Command Begins");
            writeOutput("**********************************************************");
            writeOutput(logStr);                    
            writeOutput("**********************************************************");
            writeOutput("Log of " + dellCollect + " Command Ends");
            writeOutput("**********************************************************"); 
            
            if (isVmAdvanceLogs && collectVMware && (sType.isEmpty() || sType.equals("EqualLogic") || sType.equals("MD Series") || sType.equals("Compellent")))
            {
            	long timeElapsed = System.currentTimeMillis() - starttime;
            	CollectVMSupportLogs(this.conn,timeout - timeElapsed,true,false);
            }  

            if(cancelled)
                return true;

            writeOutput("Determining the Collection file name to retrieve");            
            stdin.print("echo $LASSO_HEADER_MARKER && ls " + this.remoteDirPath+"/dellcollector/outputs/" + " | grep tar && echo $LASSO_FOOTER_MARKER\n");

            pattern.clear();
            matches.clear();
            StringBuffer buf1 = new StringBuffer();
            pattern.add("LASSO_FOOTER_"+(random));

            found=readUntil(this.sess.getStdout(), buf1,pattern, matches, 50000, null);         

            if(!found)
            {
                devResult.setReturnCode(210);
                log.error("210 : " + getShortTextErrorMessage(210));
                writeOutput("210: Failed to determine name of collection file to retrieve!" + NEWLINE + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
                return false;
            }

            boolean colFileFound = getCollectionFileName(buf1);
            
            if(!colFileFound)
            {
                devResult.setReturnCode(210);
                log.error("210 : " + getShortTextErrorMessage(210));
                writeOutput("210: Failed to determine name of collection file to retrieve!" + NEWLINE + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
                return false;
            }

            if(null != colFileName)
            {
            	try
                {
                    writeOutput("Copying the Collection File " + colFileName + " to " + this.devResult.getResultDir());
                    log.info("Copying the Collection File " + colFileName + " to " + this.devResult.getResultDir());
                    scpClient.get(this.remoteDirPath+"/dellcollector/outputs/" + colFileName, this.devResult.getResultDir() );
                    writeOutput(colFileName + " was retrieved successfully");
                    
                    if(collectVMware)
                    {
                    	String fileName = null ;
                    	if( colFileName.contains(".gz") )
                            fileName = colFileName.replace(".tar.gz", ".zip").trim();
                        else
                            fileName = colFileName.replace(".tar", ".zip").trim();
                    	
	                    String resultDir = this.devResult.getResultDir();
	                    
	                    File directory = new File(resultDir);
	                    String zipFileName = this.devResult.getResultDir()  + "\\"+ fileName; 
	                    zipFileName = zipFileName.trim();
	                    ZipOutputStream zos = null;
	                	try {
	                		zos = new ZipOutputStream(new FileOutputStream(zipFileName)); 
	                		zipAllOutputFilesFile(directory, directory, zos, fileName);
	                	} 
	                	catch(Exception exe) 
	                	{
	                		log.error(exe.getMessage());
	                	} finally	{
	                	 if (null != zos)
	                	 zos.close();
	                	}	
                    }
                }
                catch(IOException ioe)
                {
                    
                	devResult.setReturnCode(206);
                    writeErrorOutput("206: " + " Failed to retrieve remote collection file " + colFileName + NEWLINE + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
                    log.error("206: " + " Failed to retrieve remote collection file " + colFileName + NEWLINE + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");

                    return false;
                }
            }
            
            if(cancelled)
                return true;
        }
        catch(UnknownHostException uexp)
        {

                writeErrorOutput(uexp.getMessage());
                devResult.setReturnCode(909);
                throw new DellIOException(uexp.getMessage());                
        }
        catch(IOException ioe)
        {
                devResult.setReturnCode(420);
                writeErrorOutput("Exception: " + ioe.getMessage());
                log.error("Exception: " + ioe.getMessage());
                throw new DellIOException(ioe.getMessage());
        }
	    catch(Exception e)
	    {
                devResult.setReturnCode(420);
                writeErrorOutput("Exception: " + e.getMessage());
                log.error("Exception: " + e.getMessage());
                throw new DellIOException(e.getMessage());	    	
	    }
        finally
        {
        	if(this.sess != null)
               this.sess.close();
            try
            {
                if(this.conn.isAuthenticationComplete())
                {
                    writeVerboseOutput("Removing the temporary directory");
                    this.sess = this.conn.openSession();
                    this.sess.requestPTY("dumb");

                    this.sess.execCommand("sudo rm -rf " + this.remoteDirPath);
                    pattern.clear();
                    matches.clear();
                    found=readUntil(this.sess.getStdout(), pattern, matches, 10000);

                    this.sess.close();
                }
            }
            catch(IOException ioe)
            {                
            }
            finally
            {
            	if(registered)
        			CollectionSessionManager.getInstance().purgeHostFromSession(this.hostname,ldevice.getSubType());
            	
            	if(stdin != null)
            		stdin.close();
            	
            	if(sess != null)
            		sess.close();
            		
                if(this.conn != null)
                    this.conn.close();                

                closeDefaultLoggerHandler();
            }           
        }
        
        return true;
    }

    private boolean getCollectionFileName(StringBuffer buf)
    {
        boolean colFileFound = false;
        String[] lines = buf.toString().split("\n");
        for(String line:lines)
        {
            if(line.indexOf(".tar") != -1)
            {
                colFileName = line.trim();
                colFileFound = true;
                break;
            }
        }
        return colFileFound;
    }   
}
