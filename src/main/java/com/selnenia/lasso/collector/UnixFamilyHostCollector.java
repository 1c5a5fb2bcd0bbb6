/*
 * Collects diagnostic data from Unix-family hosts over SSH using the trilead ssh2 library. It
 * checks SSH reachability and logs on, switching a plain user to root with su or login, or adding
 * a sudo prefix for sudo users. It confirms the OS type, uploads collector scripts into a
 * per-instance /tmp directory, runs them in an interactive shell framed by marker lines, and
 * copies the resulting archives into the result directory. validate and doCollect are the entry
 * points; doCollect picks one of four collect methods. Those methods share the conn, sess and
 * stdin fields with cleanUpCollection, and they register the host with CollectionSessionManager
 * and release it again in finally.
 */
package com.selnenia.lasso.collector;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.dellentity.LassoBladeServer;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoHost;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.util.HostReachability;
import com.trilead.ssh2.Connection;
import com.trilead.ssh2.InteractiveCallback;
import com.trilead.ssh2.Session;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import com.trilead.ssh2.SCPClient;
import java.io.File;
import java.io.FileOutputStream;
import java.net.UnknownHostException;
import java.util.zip.ZipOutputStream;
import java.io.FileInputStream;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import com.selnenia.util.FileUtils;
import com.trilead.ssh2.SFTPv3Client;
import com.trilead.ssh2.SFTPv3DirectoryEntry;
import java.util.Enumeration;
import java.util.Vector;
import com.selnenia.util.LassoMatchUtility;
import java.util.Iterator;

/**
 * Builds on inherited BaseCollector members: props for configuration, ldevice and lcred for device
 * and credential data, devResult for return codes and the result directory, the cancelled flag,
 * the readUntil overloads that wait for text patterns on a stream, and the write*Output helpers
 * that report progress and errors.
 */
public class UnixFamilyHostCollector extends BaseCollector {

    /**
     * Name of the properties file that both constructors load. The keys read from it include
     * verbose.collection.output, hc.typecheck.cmd1 to cmd4 and hc.typecheck.timeout.value,
     * hc.timeout.value, hc.dell.linux, the hc.emcExe.* executable names and hc.vmware.subcmd1.
     */
    private static String PROPSFILE = "UnixHC.properties";
    /**
     * Root password from the credential. It is typed at su and login prompts for plain users, and
     * readOutputWithPassword prefers it over the login password when answering sudo prompts; it
     * may be null or empty.
     */
    private String rootPassword;
    /**
     * Set once in the constructors. rootUser is set when the login name is exactly root; otherwise
     * isSudoer follows the host's sudo flag, so at most one of the two is true. When both are
     * false, logon and the collectors switch to root themselves.
     */
    private boolean rootUser = false;
    private boolean isSudoer = false;
    /**
     * Only the LassoHost constructor sets this flag. For a blade server it keeps its default of
     * false, so vm-support logs are never gathered for one.
     */
    private boolean isVmAdvanceLogs = false;
    /**
     * The trailing space matters, because the prefix is joined directly to a command: sudo plus
     * cmd gives "sudo cmd".
     */
    private final String  CONST_SUDO = "sudo ";
    /**
     * Method names passed to Connection.isAuthMethodAvailable; authenticate tries password first
     * and keyboard-interactive second.
     */
    private final String  CONST_AUTHENTICATION_PASSWD = "password";
    private final String  CONST_AUTHENTICATION_KEYINTERACTIVE = "keyboard-interactive";
    private static final String CMD_LOGIN = "login";
    private static final String USERNAME_AS_ROOT = "root";
    
    /**
     * Name of the archive to fetch. It is written by getCollectionFileName or by the ESXi listing
     * parse and read by the copy step that follows. Because it is a field, a value stays on the
     * instance once set.
     */
    private String colFileName = null;
    private static final String TARLOG_FILE = "TarLog.txt";
     
    /**
     * Connection, current session and shell input of the running collection. They are kept in
     * fields because cleanUpCollection closes these same fields when a collection is cancelled.
     */
    private Connection conn = null;
    private Session sess = null;
    PrintStream stdin= null;
    
    /**
     * Computed once per instance, so mkdir, the scp uploads, the cd before each script run and the
     * final rm -rf all use the same remote directory.
     */
    private String remoteDirPath = "/tmp/"+generateTempDir();

    private static final LassoLogger log = new LassoLogger(
            UnixFamilyHostCollector.class);

    /**
     * Loads the properties and applies the verbose flag before reading username. username must
     * already be non-null when the body runs, or equals throws NullPointerException.
     */
    public UnixFamilyHostCollector(LassoHost host, LassoCredential cred,
            LassoDeviceResult result, LassoDeviceObserver observer) {
        super(host, cred, result, observer);
        loadProperties(PROPSFILE);
        populateFromProperties();
        // The comparison is case-sensitive, so a login named Root is handled as a plain or sudo
        // user, not as root.
        if(username.equals(USERNAME_AS_ROOT))
            rootUser = true;
        else if(host.isSudoUser())
        {
        	isSudoer = true;
        }
        isVmAdvanceLogs = host.isVmAdvanceLogs();
    }
    
    /**
     * Identical to the LassoHost constructor except that isVmAdvanceLogs is not read and stays
     * false.
     */
    public UnixFamilyHostCollector(LassoBladeServer host, LassoCredential cred,
            LassoDeviceResult result, LassoDeviceObserver observer) {
        super(host, cred, result, observer);
        loadProperties(PROPSFILE);
        populateFromProperties();
        if(username.equals(USERNAME_AS_ROOT))
            rootUser = true;
        else if(host.isSudoUser())
        {
        	isSudoer = true;
        }
    }

    /**
     * This metod populates all the members (member varibles of this class)
     * These are basic information required by this class and sub classes
     * 
     * This method gets the inforamtion only from LassoDeviceEntity (parent class),
     * but doesn't get information derived from this LassoDevice. For example, either
     * LassoArray or LassoHost.
     */
    @Override
    protected void populateMemberValues() {
        // Copies device and credential values into the inherited members. rootPassword is the only
        // one this class adds; readOutputWithPassword falls back to password when it is null or
        // empty.
        sType = ldevice.getStorageArrayType();
        hostname = ldevice.getHostName();
        username = lcred.getUserId();
        password = lcred.getPassword();
        rootPassword = lcred.getRootPassword();
    }
    
    protected void populateFromProperties() {
        // Can only switch verbose output on. A missing key, or any value other than true in any
        // letter case, leaves verboseOutputFlag as it was: TRUE enables it and yes does not.
        String verboseMode = props.getProperty("verbose.collection.output");
        if ((verboseMode != null) && ("true".equals(verboseMode.toLowerCase())))
            verboseOutputFlag = true;
    }

    /**
     * Connects and authenticates conn, switches a plain user to root, then runs the configured
     * type-check command. It returns true only if the command's output contains a pattern for the
     * expected OS. conn stays open and the caller must close it; the sessions here are locals, so
     * the fields stay untouched. An unknown OS name makes HostType.valueOf throw
     * IllegalArgumentException, which leaves this method.
     */
    private boolean logon(Connection conn) throws IOException {
        boolean isAuthenticated = false;
        Session sess = null;
        PrintStream stdin = null;
        boolean found = false;
        try {
            log.info("Attempting Connection to " + hostname);
            // A connect failure is logged and returned as false rather than thrown, so callers
            // report it with the same return code 199 as a bad password.
            conn.connect();
        } catch (IOException connExcep) {
            log.error("Connection Failed - " + connExcep.getMessage());
            return false;
        }

        log.info("Connected to the Host " + hostname);
        log.info("\nValidating Authentication ...");
        // authenticate never throws; any library exception already appears here as false.
        isAuthenticated = authenticate(conn);

        if (!isAuthenticated) {
            log.info("Authentication Failed for user " + username + NEWLINE
                + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
            return false;
        }

        log.info("Credentials validated for user " + username);

        // The PTY is requested before any command because su and login prompt on a terminal.
        // Without it, their Password: and login: prompts would not appear on this session's
        // stdout.
        sess = conn.openSession();
        sess.requestPTY("dumb");
        stdin = new PrintStream(sess.getStdin());
        stdin.flush();

        // Only plain users go through this block. Root and sudo users skip to the type check,
        // where they use the session opened above, on which nothing has run yet.
        if (!(rootUser | isSudoer)) {
            try {
                ArrayList<String> pattern = new ArrayList<String>();
                ArrayList<String> matches = new ArrayList<String>();

                writeOutput("Normal user credentials validated.. checking for Root credentials");
                // Switching to root
                pattern.add("Password:");
                // If su itself exits with failure, the echo prints SU_ROOT_UNSUCCESSFUL. That
                // marker is what the check after sending the password looks for.
                sess.execCommand("su root || echo SU_ROOT_UNSUCCESSFUL");
                found = readUntil(sess.getStdout(), pattern, matches, 10000); // 10
                                                                              // seconds
                                                                              // for
                                                                              // actual
                                                                              // password
                                                                              // prompt
                if (!found) {
                    // When su shows no Password: prompt within 10 s, a second session runs login
                    // instead. It answers the login: prompt with root and then waits for
                    // Password:. stdin is rebound here, so the root password below goes to this
                    // login session.
                    sess = conn.openSession();
                    sess.requestPTY("dumb");
                    stdin = new PrintStream(sess.getStdin());
                    stdin.flush();
                    
                    pattern.clear();
                    matches.clear();
                    
                    sess.execCommand(CMD_LOGIN);
                    pattern.add("login:");
                    
                    found = readUntil(sess.getStdout(), pattern, matches, 10000);
                    if(found){
                        // println adds the line terminator that submits root as the login name at
                        // the prompt.
                        stdin.println(USERNAME_AS_ROOT);
                        stdin.flush();
                        
                        pattern.clear();
                        matches.clear();
                        
                        pattern.add("Password:");
                        readUntil(sess.getStdout(), pattern, matches, 10000);
                    }
                }
                
                log.info("Password prompt found - writing the password");
                pattern.clear();
                matches.clear();
                
                // Only the appearance of SU_ROOT_UNSUCCESSFUL within 10 s after the password
                // counts as failure. Silence for the full 10 s is taken as a successful switch to
                // root.
                stdin.println(rootPassword);
                pattern.add("SU_ROOT_UNSUCCESSFUL");
                found = readUntil(sess.getStdout(), pattern, matches, 10000); // 10
                                                                              // secs
                if (found) {
                    log.error("Root Credentials failed. "
                            + NEWLINE
                            + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
                    log.error("Login using SU Unsuccessful");
                    return false;
                } else {
                    log.info("Login using SU Successful");
                }
            } catch (Throwable e) {
                throw e;
            }
        }

        try {
            ArrayList<String> pattern = new ArrayList<String>();
            ArrayList<String> matches = new ArrayList<String>();
            String hostType = "";
            // Blade servers supply the type through getSubType unchanged. Hosts strip dashes and
            // spaces from getHostOS so that the text equals a HostType constant name: HP-UX
            // becomes HPUX and Oracle VM Server becomes OracleVMServer.
            if(ldevice instanceof LassoBladeServer)
            {
            	LassoBladeServer lblade = (LassoBladeServer) ldevice;
            	hostType = lblade.getSubType();
            }
            if(ldevice instanceof LassoHost)
            {
            	LassoHost lhost = (LassoHost) ldevice;
            	hostType = lhost.getHostOS().replaceAll("[- ]", "");
            }

            String typeCheckCmd = null;
            // Each case sets the text patterns that confirm the OS and picks one of the type-check
            // command properties. Linux and OracleVMServer share cmd2; Solaris, HPUX and AIX share
            // cmd1; VMware uses cmd3. A constant without a case leaves typeCheckCmd null and ends
            // in the IOException below.
            switch (BaseCollector.HostType.valueOf(hostType)) {
                case Linux:
                    pattern.add("Linux"); pattern.add("LINUX"); pattern.add("CentOS");
                    typeCheckCmd = props.getProperty("hc.typecheck.cmd2");
                    break;
                case Solaris:
                    pattern.add("SunOS");
                    typeCheckCmd = props.getProperty("hc.typecheck.cmd1");
                    break;
                case HPUX:
                    pattern.add("HP-UX");
                    typeCheckCmd = props.getProperty("hc.typecheck.cmd1");
                    break;
                case AIX:
                    pattern.add("AIX");
                    typeCheckCmd = props.getProperty("hc.typecheck.cmd1");
                    break;
                case VMware:
                    pattern.add("VMware");
                    typeCheckCmd = props.getProperty("hc.typecheck.cmd3");
                    break;
                case OracleVMServer:
                    pattern.add("Oracle VM server");
                    typeCheckCmd = props.getProperty("hc.typecheck.cmd2");
                    break;
                default:
                    break;
            }

            // An absent or empty command property is thrown as IOException. Callers that wrap
            // logon in their own handlers turn it into their generic error code.
            if (typeCheckCmd == null || ""
                    .equals(typeCheckCmd)) {
                log.info("typecheckcmd is empty or null");
                throw new IOException(
                        "typeCheckCmd is empty. Expecting a valid typecheck command");
            }
            
	    // A sudo user gets the command prefixed so that it runs with root rights. Root needs no
	    // prefix, and a plain user already runs it inside the su or login root shell.
	    if (isSudoer)
		typeCheckCmd = CONST_SUDO + typeCheckCmd;
            
            // A plain user's session is already running su or login, so the command is typed into
            // that root shell. Root and sudo users run it with execCommand. The appended echo
            // produces output even when the command fails.
            if (!(rootUser | isSudoer)) {
                stdin.println(typeCheckCmd + " || echo UNAME_UNSUCCESSFUL");
            } else {
                sess.execCommand(typeCheckCmd + " || echo UNAME_UNSUCCESSFUL");
            }
            writeVerboseOutput(typeCheckCmd + " is executed");

            String val = null;
            StringBuffer buf = new StringBuffer();
            // The default wait is 1000 * 30 = 30,000 ms. A non-empty hc.typecheck.timeout.value
            // replaces it, and it must parse as a long or NumberFormatException is thrown.
            val = props.getProperty("hc.typecheck.timeout.value");
            long timeout = 1000*30;
            if (!"".equals(val) && null != val) {
                timeout = Long.parseLong(val);
            }

            // A sudo user may be asked for a password, so readOutputWithPassword answers that
            // prompt before waiting for the OS patterns. Other users only wait for the patterns.
            if (isSudoer) {
		found = readOutputWithPassword(sess, buf, pattern, matches, timeout);
            } else {
                found = readUntil(sess.getStdout(), buf, pattern, matches,
                    timeout);
            }
            // The output is echoed between star lines only in verbose mode, which helps diagnose a
            // pattern that did not match.
            if (null != buf) {
                writeVerboseOutput("*****************");
                writeVerboseOutput(buf.toString());
                writeVerboseOutput("*****************");
            }
            /**
             * check for the HostType, if it is linux then try with another command
             */
            if(!found && (hostType.equalsIgnoreCase("Linux".toLowerCase()))){
            	typeCheckCmd = props.getProperty("hc.typecheck.cmd4");
            	if(typeCheckCmd == null || typeCheckCmd.isEmpty()){
            		log.info("typecheckcmd is empty or null");
                    throw new IOException(
                            "typeCheckCmd is empty. Expecting a valid typecheck command");
            	}

		// Add Sudo Prefix if the user is a Sudoer
		if (isSudoer)
		    typeCheckCmd = CONST_SUDO + typeCheckCmd;
		
		sess = conn.openSession();
                sess.requestPTY("dumb");
                stdin = new PrintStream(sess.getStdin());
                stdin.flush();
                
                if (!(rootUser | isSudoer)) {
                    stdin.println(typeCheckCmd + " || echo UNAME_UNSUCCESSFUL");
                } else {
                    sess.execCommand(typeCheckCmd + " || echo UNAME_UNSUCCESSFUL");
                }
                writeVerboseOutput(typeCheckCmd + " is executed");

                buf = new StringBuffer();
                
                if (isSudoer) {
		    found = readOutputWithPassword(sess, buf, pattern, matches, timeout);
                } else {
                    found = readUntil(sess.getStdout(), buf, pattern, matches, timeout);
                }
                if (null != buf) {
                    writeVerboseOutput("*****************");
                    writeVerboseOutput(buf.toString());
                    writeVerboseOutput("*****************");
                }
            }
            // A missing pattern is reported as false. For sudo users, an extra hint about
            // supplying the root password only with the targetpw sudoers default goes both to the
            // collector output and to standard output.
            if (!found) {
                log.error("Possible OS type mismatch, or invalid credentials.");
                
                if(isSudoer)
                {
                	writeOutput("Ensure that the root password is provided only if the sudoers are configured with \"[Defaults = targetpw]\".\n");
                	System.out.println("Ensure that the root password is provided only if the sudoers are configured with \"[Defaults = targetpw]\".\n");
                }
                return false;
            } else
                writeVerboseOutput(typeCheckCmd + " command successful");

        } finally {
            // Closes whichever type-check session and input are current, whether the check passes,
            // fails or throws; conn is left open for the caller.
            if (stdin != null)
                stdin.close();
            if (sess != null)
                sess.close();
        }

        return true;
    }
    
    /*
    * This method is used for authentication
    */
	private boolean authenticate(Connection conn){
        // Uses password authentication when the server offers it for this user, otherwise
        // keyboard-interactive. If neither is offered, it writes a message and returns false. Any
        // exception is logged and turned into false, so callers cannot tell a transport error from
        // rejected credentials.
        boolean result = false;
        try{
        	if (conn.isAuthMethodAvailable(username, CONST_AUTHENTICATION_PASSWD)) {
        		result = conn.authenticateWithPassword(username, password);
        	} else if (conn.isAuthMethodAvailable(username, CONST_AUTHENTICATION_KEYINTERACTIVE)) {
                writeOutput("Password authentication is not supported. Switching to keyboard-interactive authentication.");
                log.info("Password authentication is not supported. Switching to keyboard-interactive authentication.");                           
                result = conn.authenticateWithKeyboardInteractive(username, 
                		new InteractiveCallback() {
                            // Answers only prompts containing Password: with the login password.
                            // Any other prompt in the same challenge gets a null entry in the
                            // reply array, and a challenge with zero prompts gets an empty array.
                            public String[] replyToChallenge(String name,
                            		String instruction,
                            		int numPrompts,
                            		String[] prompt,
                            		boolean[] echo) throws IOException {

                                String[] results = new String[numPrompts];
                                for (int i = 0; i < numPrompts; i++) {
                                    if (prompt[i].contains("Password:")) {
                                        results[i] = password;
                                    }
                                }
                                return results;
                            }
                        });   
            } else {
                writeOutput("No supported authentication method enabled. Please enable Keyboard-interactive / Password Authentication and try again.");
                log.error("No supported authentication method enabled. Please enable Keyboard-interactive / Password Authentication and try again.");
            }
        	
        	return result;
        } catch(Exception e){
        	log.error("Error occured in authenticate method: "+e.getMessage());
        	return false;
        }
    }

    @Override
    public boolean validate() throws DellIOException {
        // Checks reachability and logon without collecting anything. An unreachable host gives
        // return code 193; a failed logon or any exception gives 199. The connection and the
        // default logger handler are closed in finally on every path.
        Connection conn = null;
        conn = new Connection(hostname);
        boolean status = false;

        try {
            if (!HostReachability.isSSHEnabled(hostname)) {
                // host not reachable through SSH
                setReturnCodeAndWriteErrorOutputAndLogInfo(193);
                return false;
            }
            writeOutput("Device is reachable through SSH");
            // An empty username only changes the wording of the progress message; logon still runs
            // with it.
            if (!username.isEmpty()) {
                writeOutput("Validating authentication of " + hostname + " with: [" + username + "]");
            } else {
                writeOutput("Validating authentication of " + hostname);
            }
            status = logon(conn);
            if (!status) {
                // authentication failed
                setReturnCodeAndWriteErrorOutputAndLogInfo(199);
                return false;
            }
            writeOutput("Authentication validation is successful");
        } catch (Exception e) {
            // This also catches an IllegalArgumentException from an unknown OS name inside logon,
            // so that case is reported as 199 as well.
            setReturnCodeAndWriteErrorOutputAndLogInfo(199);
            log.error("Error occured in validate method: "+e.getMessage());
            return false;
        } finally {
            if (conn != null)
                conn.close();
            closeDefaultLoggerHandler();
        }

        return status;
    }

    @Override
    public boolean doCollect() throws DellIOException {
        boolean status = false;
        if (!(ldevice instanceof LassoHost)) {
            throw new DellIOException(
                    "Wrong LassoDeviceEntity passed. Expecting LassoHost");
        }
        LassoHost lhost = (LassoHost) ldevice;

        try {
            // An IOException from the reachability probe is reported like an unreachable host,
            // with return code 193.
            if (!HostReachability.isSSHEnabled(hostname)) {
                setReturnCodeAndWriteErrorOutputAndLogInfo(193);
                return false;
            }
            writeOutput("Device is reachable through SSH");
        } catch (IOException e) {
            setReturnCodeAndWriteErrorOutputAndLogInfo(193);
            return false;
        }
        // These comparisons use the raw getHostOS text with spaces and dashes kept, unlike the
        // HostType lookups inside the collectors.
        if (sType != null && (!sType.equals("Celerra"))
                && (!sType.equals("CLARiiON"))
                && (lhost.getHostOS().equals("Linux")
                        || lhost.getHostOS().equals("VMware") || lhost
                            .getHostOS().equals("Oracle VM Server"))) {
	    if(isSudoer){
		status = collectEqlHostSudoer();
		return status;
	    }
            status = collectEqlHost();
            return status;
        }
        if (lhost.getHostOS().equals("VMware")) {
            status = collectEmcVmware();
            return status;
        }

        status = collectEmcNonVmware();
        return status;
    }


    private boolean collectEqlHostSudoer() throws DellIOException
    {
        // Collection path for sudo users. It logs on, registers the host, uploads
        // Lasso_collector.sh and the hc.dell.linux executable, runs the script under sudo between
        // marker lines, and may gather vm-support logs. It then lists the outputs and copies the
        // first .tar archive. Each failing step returns false with a return code, cancellation
        // returns true, unexpected errors become DellIOException, and the cleanup in finally
        // always runs.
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

            // A false result is reported as 109, the code whose message says another collection
            // may be running. registered then stays false, so finally does not purge an entry this
            // run never made.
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
            // Only dashes are removed here, which is enough for the Linux and VMware constants. A
            // host OS text containing spaces makes valueOf throw IllegalArgumentException, which
            // the catch-all below reports as return code 420.
            String hostType = lhost.getHostOS().replaceAll("-","");
            
            // Linux and VMware both use the hc.dell.linux executable. VMware also sets
            // collectVMware, which later enables vm-support gathering and zipping of the result
            // directory.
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

            // This DellIOException is caught by the handlers at the end of the method, which set
            // 420 and throw a new DellIOException with the same message.
            if( dellCollect == null || "".equals(dellCollect) )
                throw new DellIOException("LassoInventory is empty. Expecting a valid executable command");

            // Both local files are checked before the remote directory is created: 202 for a
            // missing script, 203 for a missing executable.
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

            // mkdir runs on a short-lived exec session and is given up to 5 s to finish before
            // that session is closed.
            this.sess.execCommand("mkdir " + this.remoteDirPath);
            found=readUntil(this.sess.getStdout(), pattern, matches, 5000);
            this.sess.close();

            // Cancellation returns true; the finally block still removes the remote directory and
            // releases the registration.
            if(this.cancelled)
                return true;

            writeOutput("Copying " + dellCollect + " to " + this.hostname);
            log.info("Copying " + dellCollect + " to " + this.hostname);

            try
            {
                // Mode 0700 gives the owner read, write and execute rights, so the uploaded files
                // can be started directly, as ./Lasso_collector.sh is below.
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

            // The script gets the uploaded executable's full path and -autoexec as its arguments
            // and runs under sudo, so readOutputWithPassword has to answer the password prompt.
            String linuxCollectCmd = "sudo ./Lasso_collector.sh " + this.remoteDirPath + "/" + dellCollect + " '-autoexec'";

            // From here on, a shell is used instead of execCommand. The exported marker variables
            // and the working directory then carry over to the later commands typed into the same
            // session.
            this.sess = conn.openSession();
            this.sess.requestPTY("dumb");
            this.sess.startShell();

            stdin=new PrintStream(this.sess.getStdin());		
            
            // header/footer markers delimit the collector output in the shell stream
            String random = "" + System.currentTimeMillis();
            pattern.clear();
            matches.clear();
            boolean error_Status_Of_Export = false;
            
            // The markers end in the current time in milliseconds, for example LASSO_HEADER_12345.
            // Because they are exported as variables, the typed command lines that the PTY echoes
            // contain only $LASSO_HEADER_MARKER; the literal marker text appears only when echo
            // actually runs.
            stdin.print("export LASSO_HEADER_MARKER='LASSO_HEADER_"+random+"'\n");
            // Output containing " not " is taken as the shell rejecting export. The first read
            // consumes the reply to the header export; the read after the footer export decides
            // return code 313.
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
            
            // The parts are joined with &&, so the footer is echoed only if cd and the script both
            // succeed. A failing script leaves the footer unseen until the timeout and ends as
            // 209.
            stdin.print("echo $LASSO_HEADER_MARKER && cd "+this.remoteDirPath+" && " + linuxCollectCmd + " && echo $LASSO_FOOTER_MARKER\n");
            pattern.clear();
            pattern.add("LASSO_FOOTER_"+(random));
            StringBuffer buf = new StringBuffer();
        
            //calculating timeout
            String val = props.getProperty("hc.timeout.value");
            // The default is 30 * 60 * 1000 = 1,800,000 ms, that is 30 minutes; hc.timeout.value
            // overrides it in milliseconds.
            long timeout = 30 * 60 * 1000;
            if(!"".equals(val) && val != null)
            {
            	timeout = Long.parseLong(val);
            }
            
            // The start time is kept so that the vm-support step gets only what is left of the
            // same time budget.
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
            // Slices out the script's own output. With random 12345, the header LASSO_HEADER_12345
            // is 18 characters long; if it starts at index 40, begIndex is 40 + 18 + 1 = 59,
            // skipping the header and one line-end character. endIndex is where the footer text
            // starts.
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
            
            // vm-support runs only for a flagged VMware collection whose storage type is empty or
            // one of the three listed. It gets the remaining budget: after a ten-minute run,
            // 1,800,000 - 600,000 = 1,200,000 ms. isSudo is passed as true.
            if (isVmAdvanceLogs && collectVMware && (sType.isEmpty() || sType.equals("EqualLogic") || sType.equals("MD Series") || sType.equals("Compellent")))
            {
            	long timeElapsed = System.currentTimeMillis() - starttime;
            	CollectVMSupportLogs(this.conn,timeout - timeElapsed,true,false);
            }  

            if(cancelled)
                return true;

            writeOutput("Determining the Collection file name to retrieve");            
            // Lists the outputs directory between the markers and keeps only lines containing tar.
            // getCollectionFileName then picks the first line containing .tar.
            stdin.print("echo $LASSO_HEADER_MARKER && ls " + this.remoteDirPath+"/dellcollector/outputs/" + " | grep tar && echo $LASSO_FOOTER_MARKER\n");

            pattern.clear();
            matches.clear();
            StringBuffer buf1 = new StringBuffer();
            pattern.add("LASSO_FOOTER_"+(random));

            // The listing may take up to 50,000 ms. Not seeing the footer in that time is return
            // code 210, the same code as an empty listing.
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
                    // scp stores the archive in the result directory under its remote name.
                    scpClient.get(this.remoteDirPath+"/dellcollector/outputs/" + colFileName, this.devResult.getResultDir() );
                    writeOutput(colFileName + " was retrieved successfully");
                    
                    if(collectVMware)
                    {
                    	// Names the zip after the archive: x.tar.gz becomes x.zip and x.tar
                    	// becomes x.zip. The path is joined with a backslash.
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
	                		// zipAllOutputFilesFile deletes each file it adds, so afterwards the
	                		// result directory holds the zip in place of the individual files. Zip
	                		// errors are only logged, and the collection still counts as
	                		// successful.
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
        	// Closes the shell session first. Only if authentication had completed does it open a
        	// new session to delete the remote directory with sudo rm -rf, giving it up to 10 s.
        	// An IOException in this cleanup is ignored.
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
            	// This inner finally runs even if the cleanup throws. It releases the registration
            	// only when this run made it, then closes stdin, the session, the connection and
            	// the logger handler.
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
        // Stores the first line containing .tar, trimmed, in colFileName and returns true. With no
        // match it returns false and leaves colFileName unchanged. For the lines "abc", "
        // h1.tar.gz " and "x.tar" it picks "h1.tar.gz".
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

    private boolean collectEqlHost() throws DellIOException {
        // Collection path for root and plain users, with the same steps as collectEqlHostSudoer
        // except for these: the script runs without sudo, and a plain user is switched to root
        // inside the shell by getUserLoginStatus. OracleVMServer is accepted. A timeout tries to
        // fetch the remote error report, VMware collections also fetch TarLog.txt, and a failed
        // cleanup sets return code 420.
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

            // Registration comes after logon, so a host that cannot be logged on to is never
            // registered and finally has nothing to purge.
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
                // Dashes and spaces are both removed, so Oracle VM Server maps to OracleVMServer,
                // which shares the hc.dell.linux executable with Linux.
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
            // Creates the remote working directory that later receives the uploads and the outputs
            // subdirectory.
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

            // Runs from inside remoteDirPath after the cd typed below, which is why the script is
            // addressed as ./Lasso_collector.sh.
            String linuxCollectCmd = "./Lasso_collector.sh "
                    + remoteDirPath + "/" + dellCollect + " '-autoexec'";

            sess = conn.openSession();
            sess.requestPTY("dumb");
            sess.startShell();
            stdin = new PrintStream(sess.getStdin());

            // A plain user types su root (or login) and the root password into this same shell.
            // The marker exports and the script that follow then run as root in that shell.
            if (!rootUser) {
                getUserLoginStatus(sess, stdin, pattern, matches);
            }

            String random = "" + System.currentTimeMillis();

            pattern.clear();
            matches.clear();

            boolean exportStatusError = false;
            // Same marker scheme as the sudo path: exported variables, and " not " within 4 s
            // after the footer export meaning return code 313.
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

            // This overload also receives the session's stdin. The footer is the only pattern, and
            // the default timeout is 1,800,000 ms.
            found = readUntil(sess.getStdout(), sess.getStdin(), outputBuffer, pattern, matches, timeout, null);

            if (!found) {

                devResult.setReturnCode(209);
                log.error("209 : " + getShortTextErrorMessage(209));
                writeErrorOutput("209 : Collection timed out!. "
                        + "Failed to execute script Lasso_grab.sh remotely"
                        + NEWLINE
                        + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections,"
                        + " Error Code definitions, and how to get support on this issue.");
                // On timeout, the remote error_report.txt is copied and renamed to
                // <hostname>_error_report.txt, for example h1_error_report.txt. The method returns
                // false with 209 already set whether or not the copy succeeds.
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

            // Same slicing as the sudo path: the header length plus one line-end character is
            // skipped, and the text ends where the footer begins.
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

                // doCollect sends sudo users to collectEqlHostSudoer, so this test comes down to a
                // plain user, who switches to root with su first, versus root, who does not.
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
            // Same listing and selection as the sudo path, with up to 50,000 ms for the footer.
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
                        // TarLog.txt is copied next to the archive and, if present, renamed to
                        // <hostname>_TarLog.txt. An IOException from this copy goes to the 206
                        // handler, like a failed archive copy.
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
                            // renameTo does not change the File object, so getName here still
                            // returns the old name, TarLog.txt.
                            writeOutput(toBeRenamedFile.getName() + " was retrieved successfully");
                        }
                        String fileName = null;
                        if (colFileName.contains(".gz"))
                            fileName=colFileName.replace(".tar.gz", ".zip").trim();
                        else
                            fileName=colFileName.replace(".tar", ".zip").trim();
                        
                        String resultDir = devResult.getResultDir();
                        File directory = new File(resultDir);
                        // The zip gets the archive's base name with a .zip suffix and lives in the
                        // result directory it is built from. zipAllOutputFilesFile skips it by
                        // name.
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

            // A run that got this far returns true whether or not it was cancelled.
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
                // Unlike the sudo path, a cleanup failure here sets return code 420 and reports
                // it, even after a successful collection.
                devResult.setReturnCode(420);
                log.error("420" + getShortTextErrorMessage(420));
                writeErrorOutput("420" + getShortTextErrorMessage(420));
            } finally {
                // The registration is released, and the handles closed, even when the cleanup
                // above failed.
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
        // Sets maximum compression; the recursive calls set the same level again.
        zos.setLevel(Deflater.BEST_COMPRESSION);
        // Adds every file under directory to zos with names relative to base, and deletes each
        // file after adding it. Subdirectories are deleted after their contents, which succeeds
        // only once they are empty. The file whose name equals zipFileName, ignoring case, is
        // skipped so the archive being written is not added to itself.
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
                    // Drops the base path and the separator after it: with base /res,
                    // /res/sub/a.txt is stored as sub/a.txt.
                    ZipEntry entry = new ZipEntry(files[i].getPath().substring(base.getPath().length() + 1));
                    zos.putNextEntry(entry);
                    while (-1 != (read = in.read(buffer))) {
                        zos.write(buffer, 0, read);
                    }
                } catch (IOException ioe) {
                    // Ignore
                } finally {
                    // A file is deleted only when its input stream was opened. A file that could
                    // not be opened stays in place, and its read error is ignored.
                    if (null != in) {
                        in.close();
                        files[i].delete();
                    }
                }
            }
        }
    }

   
    /**
     * This method can be used to collect information from Unix family host which is not a Vmware host
     *
     */
    private boolean collectEmcNonVmware() throws DellIOException {
        // Follows the same logon, registration, upload, marker and cleanup pattern as
        // collectEqlHost. It runs Lasso_grab.sh with a per-OS executable taken from
        // EMC_Grab_Location and reads results from emcgrab/outputs. On hosts other than Solaris,
        // AIX and HPUX it also uploads sysreport and saves the service tag line.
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
            
            // Linux and OracleVMServer share hc.emcExe.linux, and the other listed types each read
            // their own key. A type without a case leaves emcExe null and ends in the
            // DellIOException below.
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

            // The executable is taken from EMC_Grab_Location, not from the bin directory that
            // holds Lasso_grab.sh.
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

            // -autoexec -legal is passed as one quoted argument string to the uploaded executable.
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

            // On Solaris the shell starts bash first, so the export, echo and && lines that follow
            // are run by bash.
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
            // The default is 1,800,000 ms, or 30 minutes; hc.timeout.value overrides it in
            // milliseconds.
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
            // The Java string yields \ls in the shell, which runs ls without any alias. The
            // listing is not filtered by grep here; getCollectionFileName still picks the first
            // line containing .tar.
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
                // The archive is copied from emcgrab/outputs into the result directory under its
                // remote name.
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


                // 297 is only a warning: the method still returns true, but devResult now carries
                // 297.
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
                // The remote directory is removed only on an authenticated connection, and errors
                // in this cleanup are ignored.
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
   
    	// Switches an already started shell to root. It types su root and waits 10 s for
    	// Password:; failing that, it types login, waits for login: and answers root. It then
    	// types the root password and waits 10 s for "incorrect". Seeing that, or getting no
    	// login: prompt, sets 199 and returns false; otherwise it returns true. The caller's
    	// pattern and matches lists are cleared and reused.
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
    	// Success is assumed whenever "incorrect" does not appear within 10 s of sending the
    	// password.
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

	private boolean collectEmcVmware() throws DellIOException
	{
		// Collects from VMware hosts that doCollect sends here. vmware -v gives the major version
		// and whether the host is ESXi. ESXi runs the hc.emcExe.esxi command in remoteDirPath and
		// fetches the newest /var/tmp/esx*.tgz. Other versions upload Lasso_grab.sh and its
		// executable, fetch the first .tar.gz from emcgrab/outputs over SFTP, and read the service
		// tag.
		conn = new Connection(hostname);
		boolean status = false;
		boolean found = false;
		ArrayList<String> pattern = new ArrayList<String>();
        ArrayList<String> matches = new ArrayList<String>();
        StringBuffer buf = new StringBuffer();
		// DUMMY is the fallback when the key is absent. For non-ESXi hosts the whole value is
		// replaced later by the Lasso_grab.sh command.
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
            
            // Output is gathered for up to 5 s with an empty pattern list and shown to the user
            // before it is parsed.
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
                    // For a line containing VMware ESX, the text before the first dot ends in the
                    // major version digit. For "... 6.5.0", tokens[0] ends in 6, so intVer is 6
                    // and " -l" is appended. Only one character is read, and a non-digit there
                    // throws NumberFormatException, which the catch-all turns into
                    // DellIOException.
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
            		// A line containing ESXi or 3i marks the host as ESXi, which selects the
            		// /var/tmp retrieval path and skips the uploads and the service tag.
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
    			
    			// As on the non-VMware path, the executable comes from EMC_Grab_Location while
    			// Lasso_grab.sh and sysreport come from the bin directory.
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
            		// A failed sysreport upload only warns; the service tag step later reports 297
            		// if no tag line is found.
            		scpClient.put(sTagFile, remoteDirPath, "0700");
				} 
				catch (IOException ioe) 
				{
    				writeWarningOutput("Failed to copy "
						+ sTagFile + ioe.getMessage() 
						+ "Cannot retrieve Service Tag from the Remote System");
    				// don't return since its not a show stopper - allow the collection to proceed
				}
                // Replaces the ESXi command, including any " -l" added above, with the
                // Lasso_grab.sh call.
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
			// Same 1,800,000 ms default as the other collectors; hc.timeout.value overrides it
			// when present and non-empty.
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
            	// hc.vmware.subcmd1 can replace the listing command. The default ls -t orders the
            	// matching /var/tmp/esx*.tgz files newest first, so the first usable line is the
            	// latest bundle.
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
    				// Takes the first line with more than three parts when split on /.
    				// "/var/tmp/esx-h1.tgz" gives "", "var", "tmp", "esx-h1.tgz", so linesSub[3]
    				// is used; it is split on .tgz and .tgz is appended back, giving "esx-h1.tgz".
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
	        		// SFTP lists the outputs directory and the first entry ending in .tar.gz is
	        		// chosen. tmpFile starts empty, so when no entry qualifies, the check below
	        		// fails with 210.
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
	            	// 206 is set before the exception is rethrown. The IOException handler below
	            	// wraps it in DellIOException and leaves the return code as it is.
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
        	                // A line is accepted when splitting it on whitespace gives three
        	                // tokens, as "Service Tag: ABC" does; the accepted line is saved to
        	                // <hostname>.svctag.txt.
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
			// Unlike the other collectors, these handlers set no 420; only the unknown-host case
			// sets 909, so a code set before the failure, such as 206, is kept.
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
            	// The registration is released only if this run obtained it.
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

  
	private void logCopyToRemoteHostFailed(String emcExe, String errMsg) {
		// Reports a failed upload as 207: the error output gets no exception text, while the log
		// gets the message. Callers set the 207 return code themselves.
		writeErrorOutput("207 : Copying " + emcExe
				+ " to the remote host " + hostname + " failed \n");
		log.error("207 : Copying " + emcExe + " to the remote host"
				+ hostname + " failed: "
				+ errMsg);
	}


	private void CollectVMSupportLogs(Connection conn, long timeout, boolean isSudo, boolean isNormalUser) {

		// Runs vm-support in a new shell on conn, waits up to timeout for the line naming the
		// bundle, copies that bundle into the result directory and renames it with a
		// vm_support_logs_ prefix. isSudo adds sudo and answers its password prompt; isNormalUser
		// switches to root with su first. Failures are reported with return code 204 and never
		// thrown, so the calling collection continues.
		Session sess = null;
		boolean read = false;

		PrintStream stdin = null;
		ArrayList<String> pattern = new ArrayList<String>();
		ArrayList<String> matches = new ArrayList<String>();

		SCPClient scpClient = new SCPClient(conn);

		StringBuffer buf = new StringBuffer();

		String fileNameMatchRegex = "";
		String remoteFilePath = "";
		// The trailing newline submits the command in the shell; sudo is put in front when isSudo
		// is true.
		String vmsupportCmd = "vm-support\n";

		try {

			sess = conn.openSession();
			sess.requestPTY("dumb");
			sess.startShell();

			stdin = new PrintStream(sess.getStdin());

			writeOutput("Executing vm-support to gather vm support logs.");

			if (isSudo) {
				vmsupportCmd = "sudo " + vmsupportCmd;
			}

			if (isNormalUser) {

				// su root and enter the root's password
				String suRoot = "su root" + "\n";
				stdin.print(suRoot);

				// Both letter cases of the su prompt are accepted. The root password is typed only
				// if a prompt arrived within timeout, and the lists are cleared either way before
				// vm-support is typed.
				pattern.add("password:");
				pattern.add("Password:");

				read = readUntil(sess.getStdout(), buf, pattern, matches, timeout, null);
				pattern.clear();
				matches.clear();
				if (read) {
					String pwd = this.rootPassword + "\n";
					stdin.print(pwd);
					pattern.clear();
					matches.clear();
				}
			}

			stdin.print(vmsupportCmd);

			pattern.add("To see the files collected");
			if (isSudo) {
				read = this.readOutputWithPassword(sess, buf, pattern, matches, timeout);
			} else {
				read = this.readUntil(sess.getStdout(), buf, pattern, matches, timeout, null);
			}

			if (!read) {
				// A timeout has occurred.
				writeErrorOutput("VM support logs collection timed out." + NEWLINE);
			} else {

				// To see the files collected, run: tar -tzf <path of the collected .tgz file>

				LassoMatchUtility matchUtil = new LassoMatchUtility();

				// Captures everything after "tar -tzf " on that line. The match is taken from the
				// whole buffer, which also holds any su output read earlier.
				fileNameMatchRegex = "To\\ssee\\sthe\\sfiles\\scollected,\\srun:\\star\\s-tzf\\s(.*)";

				remoteFilePath = matchUtil.getMatch(buf.toString(), fileNameMatchRegex, 1);

				if (remoteFilePath.isEmpty()) {
					writeErrorOutput("204 : Could not locate the vm support logs collection file." + NEWLINE);
					log.error("204 : Could not locate the vm support logs collection file." + NEWLINE);
					this.devResult.setReturnCode(204);
				} else {
					// Removes one leading and one trailing single quote, so '/var/tmp/b.tgz'
					// becomes /var/tmp/b.tgz.
					remoteFilePath = remoteFilePath.replaceAll("(^')|('$)", "");
					// copy the file.
					writeOutput("Copying the Collection File " + remoteFilePath + " to " + this.devResult.getResultDir());
					scpClient.get(remoteFilePath, this.devResult.getResultDir());
					// The local name is the last /-separated part: /var/tmp/b.tgz gives b.tgz,
					// which is renamed to vm_support_logs_b.tgz in the result directory, joined
					// with a backslash.
					String[] filePart = remoteFilePath.split("/");

					String fileName = "";

					if (filePart.length > 0) {
						fileName = filePart[filePart.length - 1];
					}

					File supportLogsFile = new File(this.devResult.getResultDir() + "\\" + fileName);

					if (supportLogsFile.exists()) {
						File dstFile = new File(this.devResult.getResultDir() + "\\" + "vm_support_logs_" + fileName);
						supportLogsFile.renameTo(dstFile);
					} else {
						writeErrorOutput("Could not locate the vm support logs collection file." + NEWLINE);
					}
				}
			}
		} catch (Exception e) {
			writeErrorOutput("204 : vm support logs collection - " + e.getMessage());
			log.error("204 : vm support logs collection - " + e.getMessage());
			writeOutput("An error occurred while trying to collect vm support logs.");
			this.devResult.setReturnCode(204);
			return;
		} finally {
			if (stdin!=null)
			{
				stdin.close();
			}
			
			if(sess!=null)
			{
				sess.close();
			}
		}

	}

	/**
	 * This function reads the command output stream reader blocks till it reaches specified patterns and then sends the
	 * root password (or the collector password when no root password is set) when it finds password pattern and then
	 * reads till it reaches specified pattern
	 */
	private boolean readOutputWithPassword(Session sess, StringBuffer buf, ArrayList<String> pattern, ArrayList<String> matches, long timeout)
			throws IOException {
		// Adds password and Password to the caller's pattern list and reads once. If any collected
		// match is one of those two, it removes them again, sends rootPassword (or password when
		// rootPassword is null or empty) and reads again with the same timeout. The total wait can
		// therefore reach twice the timeout, for example 60 s for 30 s. Without a prompt, both
		// entries stay in the caller's list.
		boolean read = false;
		PrintStream stdin = null;
		ArrayList<String> pwdPatterns = new ArrayList<String>();

		pwdPatterns.add("password");
		pwdPatterns.add("Password");

		stdin = new PrintStream(sess.getStdin());

		pattern.addAll(pwdPatterns);

		read = this.readUntil(sess.getStdout(), buf, pattern, matches, timeout);
		boolean pwdSent = false;

		if (read) {
			for (Object match : matches) {
				// matches may hold several entries; any one equal to a password pattern is enough
				// to treat the read as having stopped at a password prompt.
				if (pwdPatterns.contains(match.toString())) {
					pwdSent = true;
					break;
				}
			}
		}

		if (pwdSent) {
			// Send the password and then read till the pattern is found.
			pattern.removeAll(pwdPatterns);

			if ((this.rootPassword != null) && (this.rootPassword.length() > 0)) {
				stdin.println(this.rootPassword);
			} else {
				stdin.println(this.password);
			}
			read = this.readUntil(sess.getStdout(), buf, pattern, matches, timeout);
		}

		// The result is that of the last read: the single read when no prompt was seen, otherwise
		// the read after the password was sent.
		return read;
	}
	
	@Override
	public void cleanUpCollection() {
		// Runs on cancellation. It reports error 423 and closes the field-held session, shell
		// input and connection that the running collect method opened. The host registration is
		// purged even if this run never registered it.
		this.writeErrorOutput("Error 423: Collection Failed as user cancelled the collection.");
		if(sess!=null)
		{
			sess.close();
		}
		CollectionSessionManager.getInstance().purgeHostFromSession(hostname, ldevice.getSubType());
		
		if(stdin!=null)
		{
			stdin.close();
		}
		if (conn!=null)
		{
			conn.close();
		}
		this.closeDefaultLoggerHandler();
	}
}
