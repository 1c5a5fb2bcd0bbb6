package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.FileUtils;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.SCPClient;
import com.trilead.ssh2.SFTPv3Client;
import com.trilead.ssh2.SFTPv3DirectoryEntry;
import com.trilead.ssh2.Session;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Collects data from Unix family hosts over SSH.
 */
public class UnixFamilyHostCollector extends BaseCollector
{
	private boolean rootUser = false;
	private static final LassoLogger log = new LassoLogger(UnixFamilyHostCollector.class);

	private String colFileName = null;

	private Connection conn = null;

    private Session sess = null;
    PrintStream stdin = null;
    private String remoteDirPath = "/tmp/" + generateTempDir();

	private boolean collectEmcVmware() throws DellIOException
	{
		conn = new Connection(hostname);
		boolean status = false;
		boolean found = false;
		ArrayList<String> pattern = new ArrayList<String>();
        ArrayList<String> matches = new ArrayList<String>();
        StringBuffer buf = new StringBuffer();
		String vmCollectCmd = props.getProperty("hc.emcExe.esxi", "DUMMY");
		boolean registered=false;
		try
		{
			if(!username.isEmpty())
				writeOutput("Validating authentication of " + hostname  + " with: [" + username + "]");
			else
				writeOutput("Validating authentication of " + hostname);

			status = logon(conn);
			if(!status)
			{
				setReturnCodeAndWriteErrorOutputAndLogInfo(199);
				return false;
			}
			// If we reached here, then authentication was successful
			writeOutput("Authentication validation is successful");

			registered = CollectionSessionManager.getInstance().registerHostCollection(hostname,ldevice.getSubType());

			if (registered != true) {
				devResult.setReturnCode(109);
				log.error("109 : " + getShortTextErrorMessage(109));

				writeErrorOutput("109: Another collection process may already be running on the host! "
					+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "
					+ "Error Code definitions, and how to get support on this issue.");
				return false;
			}

			SCPClient scpClient = new SCPClient(conn);

			String localBinDir = CWD + File.separator + "bin";

            sess = conn.openSession();
            sess.requestPTY("dumb");
            
            sess.execCommand("mkdir " + remoteDirPath);
            // Wait up to 5 secs for the command output
            found = readUntil(sess.getStdout(), pattern, matches, 5000);
            sess.close();
            
            if(cancelled)
            {
            	return true;
            }
            
			boolean isESXi = false;
            // get the flavor of VM Ware ESX(i)
            writeOutput("Determining VMware Version:");
            sess = conn.openSession();
            sess.requestPTY("dumb");
            
            sess.execCommand("vmware -v");
            pattern.clear();
            matches.clear();
            buf.delete(0,buf.length());
            
            // Wait up to 5 secs for the command output
            found = readUntil(sess.getStdout(), buf, pattern, matches, 5000);
            sess.close();
            
            writeOutput("Version : " + buf);
        	// now determine the major version and whether this is ESXi
        	String[] lines = buf.toString().split("\n");
            for(String line : lines)
            {
            	if(line.indexOf("VMware ESX") != -1)
            	{
                    String[] tokens = line.split("\\.");
                    if(tokens != null)
                    { 
                    	Character charVer = new Character(tokens[0].charAt(tokens[0].length() - 1));
                    	int intVer = Integer.parseInt(charVer.toString());
                    	
                    	if(intVer > 3)
                    	{
                    		vmCollectCmd += " -l";
                    	}
                    }
            		if((line.contains("ESXi")) || (line.contains("3i")))
            		{
            			isESXi = true;
            		}
            	}
            }
			
            if(cancelled)
            {
            	return true;
            }
            
			String emcExe = null;
			
            if(!isESXi)
            {
                //get the name of the command to execute
                emcExe = props.getProperty("hc.emcExe.esx");
                if( (emcExe == null) ||  ("".equals(emcExe)) )
                {
            		throw new DellIOException("emcExe is empty. Expecting a valid executable command");
                }
                            
    			/*
    			 * If it fails - then log an error message and return.
    			 */
    			File scriptFile = new File(localBinDir + File.separator  +    "Lasso_grab.sh");
    			
    			writeVerboseOutput("\nChecking for the existence of Lasso_grab.sh script");
    			
    			if ((!scriptFile.exists())) 
    			{
    				devResult.setReturnCode(202);

    				writeErrorOutput("202: Lasso_grab.sh not found, "
    						+ "or %%bin%% directory not set correctly! "
    						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "
    						+ "Error Code definitions, and how to get support on this issue.");
    				
    				log.error("202: Lasso_grab.sh not found, "
    						+ "or %%bin%% directory not set correctly! "
    						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "
    						+ "Error Code definitions, and how to get support on this issue.");

    				return false;
    			} 
    			
    			File emcExeFile = new File(EMC_Grab_Location + File.separator + emcExe);
				
    			writeVerboseOutput("Checking for the existence of " + emcExe + " script");
    			
    			if (!emcExeFile.exists()) 
    			{
    				devResult.setReturnCode(203);

    				writeErrorOutput("203: " + emcExe+ " not found, "
    						+ "or %%bin%% directory not set correctly!"
    						+ " Please see Lasso Help Manual for details on "
    						+ "Troubleshooting, Manual Collections, "
    						+ "Error Code definitions, and how to get support "
    						+ "on this issue.");

    				log.error("203: " + emcExe+ " not found, "
    						+ "or %%bin%% directory not set correctly!"
    						+ " Please see Lasso Help Manual for details on "
    						+ "Troubleshooting, Manual Collections, "
    						+ "Error Code definitions, and how to get support "
    						+ "on this issue.");

    				return false;
    			} 

            	writeOutput("Copying " + emcExe + " to " + hostname);
            	try 
    			{

            		scpClient.put(emcExeFile.getAbsolutePath(), remoteDirPath, "0700");
    			} 
    			catch (IOException ioe) 
    			{
    				devResult.setReturnCode(207);
					log.error("207 + " + getShortTextErrorMessage(207));
    				logCopyToRemoteHostFailed(emcExe, ioe.getMessage());
    				return false;
    			}

            	// now copy Lasso_grab.sh
            	writeOutput("Copying automation script to " + hostname);
				
    			/*
    			 * If it fails - then log an error message and return.
    			 */
            	try
				{
            		scpClient.put(scriptFile.getAbsolutePath(), remoteDirPath, "0700");
				} 
				catch (IOException ioe) 
				{
    				devResult.setReturnCode(208);
					log.error("208 : " + getShortTextErrorMessage(208));
    				writeErrorOutput("208 : Failed to copy " + scriptFile.getName() + ioe.getMessage());
    				return false;
				}
            	// now copy the service Tag Executable as well
            	writeOutput("Copying ServiceTag Executable to " + hostname);
            	String sTagFile = localBinDir + File.separator + "sysreport";
            	try
				{
            		scpClient.put(sTagFile, remoteDirPath, "0700");
				} 
				catch (IOException ioe) 
				{
    				writeWarningOutput("Failed to copy "
						+ sTagFile + ioe.getMessage() 
						+ "Cannot retrieve Service Tag from the Remote System");
    				// don't return since its not a show stopper - allow the collection to proceed
				}
                vmCollectCmd = "./Lasso_grab.sh " + remoteDirPath + "/" + emcExe + " '-autoexec -legal'";                
            }
            
            if(cancelled)
            {
            	return true;
            }
            /*
             * Service Tag is to be collected only for Linux platform.
             * For Linux platform service tag collection command is
             * ./sysreport | grep 'Service Tag'.
             */
            String linuxSTagCmd = "./sysreport | grep 'Service Tag'";            

            sess = conn.openSession();
            sess.requestPTY("dumb");
            sess.startShell();
            stdin = new PrintStream(sess.getStdin());
            
			if(!rootUser)
			{
				status = getUserLoginStatus(sess, stdin, pattern, matches);
			}
			String random = "" + System.currentTimeMillis();
			pattern.clear();
			matches.clear();
			// markers delimiting the output of each command in the shell
			stdin.print("export LASSO_HEADER_MARKER='LASSO_HEADER_" + random + "'\n");
			found = readUntil(sess.getStdout(), pattern, matches, 4000);
			stdin.print("export LASSO_FOOTER_MARKER='LASSO_FOOTER_" + random + "'\n");
			found = readUntil(sess.getStdout(), pattern, matches, 4000);
			
            if(cancelled)
            {
            	return true;
            }
			// now issue the command to collect the logs from the remote system
			found=false;
			writeVerboseOutput("Started Collection - " + "Executing Command "+ vmCollectCmd +" on " + hostname);
			writeOutput("Please wait until the collection completes." +
					"This may take several minutes...");
			stdin.print("echo $LASSO_HEADER_MARKER && cd " + remoteDirPath + " && " + vmCollectCmd + " && echo $LASSO_FOOTER_MARKER\n");
			pattern.clear();
			pattern.add("LASSO_FOOTER_" + random);
			buf.delete(0,buf.length());
			
			String val = props.getProperty("hc.timeout.value");// value in milliseconds
			long timeout = 1800000; // 30 minutes
			if(!("".equals(val) || val == null) )
			{
				timeout = Long.parseLong(val);
			}
			found = readUntil(sess.getStdout(), sess.getStdin(), buf, pattern, matches, timeout, null);
			
			if(!found)
			{
    			/*
    			 *  If the footer was not seen within the timeout, either the collection
    			 *  failed OR its execution is taking an excessive amount of time.
    			 */
    			devResult.setReturnCode(205);
				log.error("205 : " + getShortTextErrorMessage(205));
    			writeErrorOutput("205 : Collection timed out!. "
    				+ "Failed to execute VMware command "+ vmCollectCmd + NEWLINE
					+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "
					+ "Error Code definitions, and how to get support on this issue.");
    			return false;
			}
			// now write the output of the collection command
			String buffer2 = buf.toString();
			int begIndex = buffer2.indexOf("LASSO_HEADER_" + random) + 
			new String("LASSO_HEADER_" + random).length() + 1;
			int endIndex = buffer2.indexOf("LASSO_FOOTER_"+ random);
			String logStr = buffer2.substring(begIndex, endIndex);

			writeOutput("**********************************************************");
			writeOutput("Log of " + vmCollectCmd + " Command Begins");
			writeOutput("**********************************************************");
			writeOutput(logStr);
			writeOutput("**********************************************************");
			writeOutput("Log of " + vmCollectCmd + " Command Ends");
			writeOutput("**********************************************************");		

			if(cancelled)
			{
				return true;
			}
			
			// Now retrieve the file out 
			if(isESXi)
			{
            	String retrieveTgzCmd = props.getProperty("hc.vmware.subcmd1");
            	if(null == retrieveTgzCmd)
            	{
                	retrieveTgzCmd = "ls -t /var/tmp/esx*.tgz";                	
            	}
            	
            	pattern.clear();
            	matches.clear();
            	buf = new StringBuffer();
            	found=false;
            	writeVerboseOutput("Executing Command "+ retrieveTgzCmd);
            	stdin.print("echo $LASSO_HEADER_MARKER && " + retrieveTgzCmd + " && echo $LASSO_FOOTER_MARKER\n");
    			pattern.add("LASSO_FOOTER_" + random);
            	found = readUntil(sess.getStdout(), buf, pattern, matches, 5000, null);
    			if(!found)
    			{
    				devResult.setReturnCode(417);

    				writeErrorOutput("417 : Collection timed out!. "
    						+ "Failed to execute retrieveTgzCmd collection command: " + " " + retrieveTgzCmd + "\n"
    						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "
    						+ "Error Code definitions, and how to get support on this issue.");
    				
    				log.error("417 : Collection timed out!. "
    						+ "Failed to execute retrieveTgzCmd collection command: " + " " + retrieveTgzCmd + "\n"
    						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "
    						+ "Error Code definitions, and how to get support on this issue.");
    				return false;
    			}
            	// now write the output of the retrieve command
            	String buffer3 = buf.toString();
            	begIndex = buffer3.indexOf("LASSO_HEADER_" + random) + 
				new String("LASSO_HEADER_" + random).length() + 1;
            	endIndex = buffer3.indexOf("LASSO_FOOTER_"+ random);
    			logStr = buffer3.substring(begIndex, endIndex);

    			writeOutput("**********************************************************");
    			writeOutput("Log of " + retrieveTgzCmd + " Command Begins");
    			writeOutput("**********************************************************");
    			writeOutput(logStr);
    			writeOutput("**********************************************************");
    			writeOutput("Log of " + retrieveTgzCmd + " Command Ends");
    			writeOutput("**********************************************************");		
            	
    			
    			// take the first listed collection file
    			String[] lines1 = logStr.split("\n");
    			for(String line : lines1)
    			{
    				String[] linesSub = line.split("/");
    				if((linesSub == null) || (linesSub.length <=3))
    				{
    					continue;
    				}
    				String[] colFile = linesSub[3].split(".tgz");
    				colFileName = colFile[0] + ".tgz"; 
    				break;
    			}
    			if(colFileName == null)
    			{
    				devResult.setReturnCode(210);
    				writeOutput("210: Failed to determine name of collection file to retrieve!"
    						+ NEWLINE + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "
    						+ "Error Code definitions, and how to get support on this issue.");

    				log.error("210: Failed to determine name of collection file to retrieve!"
    						+ NEWLINE + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "
    						+ "Error Code definitions, and how to get support on this issue.");
    				return false;
    			}
    			// now copy the file to a name that is unique to this host
    			File  fOrg = new File(devResult.getResultDir()+ File.separator + colFileName);
    			File  fNew = new File(devResult.getResultDir()+ File.separator + hostname + "-" + colFileName);
    			try
    			{
    				
    				writeOutput("Copying the Collection File " + colFileName + " to " + devResult.getResultDir());
    				scpClient.get("/var/tmp/" + colFileName, devResult.getResultDir());
    				FileUtils.copyFile(fOrg, fNew);
    			}
    			catch(Exception ioe)
    			{
    				devResult.setReturnCode(206);
					log.error("206 : " + getShortTextErrorMessage(206));
    				writeErrorOutput("206:  Failed to retrieve remote collection file "
    					+ hostname + "_" + colFileName + NEWLINE
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "
						+ "Error Code definitions, and how to get support on this issue.");
    				return false;
    			}
    			finally
    			{
    				if (fOrg.exists())
    				{
    					fOrg.delete();
    				}
    			}
			}
			else
			{
	            // Copy the VM Ware Collection
				try
	            {
	            	writeOutput("\nDetermining  the  Collection file to retrieve");
	        		SFTPv3Client sftpClient = new SFTPv3Client(conn);
	        		String tmpFile = new String();
	                Vector fileList = sftpClient.ls(remoteDirPath + "/emcgrab/outputs/");
	                
	                // take the first .tar.gz entry
	                for (Enumeration e = fileList.elements(); e.hasMoreElements();)
	                {
	                    SFTPv3DirectoryEntry entry = (SFTPv3DirectoryEntry)e.nextElement();
	                    log.info("dir name " + entry.filename);
	                    if(!entry.filename.endsWith(".tar.gz"))
	                    {
	                    	continue;
	                    }
	                    tmpFile = entry.filename;
	                    break;
	                }		
	                
	    			if(!tmpFile.endsWith(".tar.gz"))
	    			{
	    				devResult.setReturnCode(210);
						log.error("210 : " + getShortTextErrorMessage(210));

	    				writeErrorOutput("210 : "
	    						+ "Unable to determine remote collection filename to retrieve! ");

	    				return false;
	    			}
	                writeVerboseOutput("VM Ware Collection Temporary File " + tmpFile);
	            	String vmColFile = remoteDirPath + "/emcgrab/outputs/" + tmpFile;
	            	writeOutput("Copying the VM Ware collection file " + vmColFile + " to " + devResult.getResultDir());
	        		scpClient.get(vmColFile, devResult.getResultDir());
	            	writeOutput(vmColFile + " was retrieved successfully");
	            }
	            catch(IOException ioe)
	            {
	            	devResult.setReturnCode(206);
					log.error("206 : " + getShortTextErrorMessage(206));
	            	writeOutput("206 : Failed to copy completed VMware collection! "
	            			+ NEWLINE + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "
	            			+ "Error Code definitions, and how to get support on this issue.");
	            	// fail the collection
	            	throw ioe;
	            }			
			}
			if(cancelled)
			{
				return true;
			}
            // Run the service tag as well
            if(!isESXi)
            {
            	writeOutput("\nRunning Service Tag Collection");
                found=false;
                stdin.print("echo $LASSO_HEADER_MARKER && cd " + remoteDirPath + " && " + linuxSTagCmd + " && echo $LASSO_FOOTER_MARKER\n");
    			pattern.clear();
    			pattern.add("LASSO_FOOTER_" + random);
    			buf.delete(0,buf.length());
                found = readUntil(sess.getStdout(), buf, pattern, matches, 30000,null);
                boolean sTagFound = false;
                if(found)
                {
                	// now process the output for service Tag                	
                	String buffer4 = buf.toString();
        			begIndex = buffer4.indexOf("LASSO_HEADER_" + random) + 
        			new String("LASSO_HEADER_" + random).length() + 1;
        			endIndex = buffer4.indexOf("LASSO_FOOTER_"+ random);
        			String logStr1 = buffer4.substring(begIndex, endIndex);
        			
        			String[] lines1 = logStr1.split("\n");
        			for(String line : lines1)
        			{
        				if(line.indexOf("Service Tag") != -1)
        				{
        	                String[] tokens = line.split("\\s+");
        	                if((tokens == null) || (tokens.length == 3))
        	                {
            					sTagFound = true;
            					writeOutput("Found Service Tag" + NEWLINE + line);
            					// now save the service tag to a file
               					saveToFile(devResult.getResultDir(), hostname + ".svctag.txt", line );
        	                }
        				}
        			}
                }
                
                if(!sTagFound)
                {
    				// don't fail the collection
    				devResult.setReturnCode(297);
					log.warn("297 : " + getShortTextErrorMessage(297));

    				writeWarningOutput("297: Failed to get Service Tag Information"
						+ NEWLINE
						+ "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, "
						+ "Error Code definitions, and how to get support on this issue.");
    				writeOutput("You can also just manually collect the service tag " +
    						"and save it as: "+ devResult.getResultDir() + File.separator + hostname + ".svctag.txt");
                }            	
            }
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
			writeErrorOutput("Exception: " + ioe.getMessage());
			throw new DellIOException(ioe.getMessage());
		}
		catch(Exception e)
		{
			writeErrorOutput("Exception: " + e.getMessage());
			throw new DellIOException(e.getMessage());
		}

		finally 
		{
			// cleanup 

            if(sess != null)
            {
            	sess.close();
            }
            try
            {
            	
            	if(conn.isAuthenticationComplete())
                {
            		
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
            catch (IOException ioe)
            {
                // ignore error as it is a cleanup exception
            }
            finally
            {
            	if(registered)  // this host got registered so unregister it
            	{
            		CollectionSessionManager.getInstance().purgeHostFromSession(hostname,ldevice.getSubType());
            	}
            	if(stdin !=null)
            	{
            		stdin.close();
            	}
            	if(sess !=null)
            	{
            		sess.close();
            	}
            	if(conn !=null)
            	{
            		conn.close();
            	}             	
            	closeDefaultLoggerHandler();
            }
        }	
	}	
}
