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

public class UnixFamilyHostCollector extends BaseCollector {

    private static String PROPSFILE = "UnixHC.properties";
    private String rootPassword;
    private boolean rootUser = false;
    private boolean isSudoer = false;
    private boolean isVmAdvanceLogs = false;
    private final String  CONST_SUDO = "sudo ";
    private final String  CONST_AUTHENTICATION_PASSWD = "password";
    private final String  CONST_AUTHENTICATION_KEYINTERACTIVE = "keyboard-interactive";
    private static final String CMD_LOGIN = "login";
    private static final String USERNAME_AS_ROOT = "root";
    
    private String colFileName = null;
    private static final String TARLOG_FILE = "TarLog.txt";
     
    private Connection conn = null;
    private Session sess = null;
    PrintStream stdin= null;
    
    private String remoteDirPath = "/tmp/"+generateTempDir();

    private static final LassoLogger log = new LassoLogger(
            UnixFamilyHostCollector.class);

    public UnixFamilyHostCollector(LassoHost host, LassoCredential cred,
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
        isVmAdvanceLogs = host.isVmAdvanceLogs();
    }
    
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
        sType = ldevice.getStorageArrayType();
        hostname = ldevice.getHostName();
        username = lcred.getUserId();
        password = lcred.getPassword();
        rootPassword = lcred.getRootPassword();
    }
    
    protected void populateFromProperties() {
        String verboseMode = props.getProperty("verbose.collection.output");
        if ((verboseMode != null) && ("true".equals(verboseMode.toLowerCase())))
            verboseOutputFlag = true;
    }

    private boolean logon(Connection conn) throws IOException {
        boolean isAuthenticated = false;
        Session sess = null;
        PrintStream stdin = null;
        boolean found = false;
        try {
            log.info("Attempting Connection to " + hostname);
            conn.connect();
        } catch (IOException connExcep) {
            log.error("Connection Failed - " + connExcep.getMessage());
            return false;
        }

        log.info("Connected to the Host " + hostname);
        log.info("\nValidating Authentication ...");
        isAuthenticated = authenticate(conn);

        if (!isAuthenticated) {
            log.info("Authentication Failed for user " + username + NEWLINE
                + "Please see Lasso Help Manual for details on Troubleshooting, Manual Collections, Error Code definitions, and how to get support on this issue.");
            return false;
        }

        log.info("Credentials validated for user " + username);

        sess = conn.openSession();
        sess.requestPTY("dumb");
        stdin = new PrintStream(sess.getStdin());
        stdin.flush();

        if (!(rootUser | isSudoer)) {
            try {
                ArrayList<String> pattern = new ArrayList<String>();
                ArrayList<String> matches = new ArrayList<String>();

                writeOutput("Normal user credentials validated.. checking for Root credentials");
                // Switching to root
                pattern.add("Password:");
                sess.execCommand("su root || echo SU_ROOT_UNSUCCESSFUL");
                found = readUntil(sess.getStdout(), pattern, matches, 10000); // 10
                                                                              // seconds
                                                                              // for
                                                                              // actual
                                                                              // password
                                                                              // prompt
                if (!found) {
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

            if (typeCheckCmd == null || ""
                    .equals(typeCheckCmd)) {
                log.info("typecheckcmd is empty or null");
                throw new IOException(
                        "typeCheckCmd is empty. Expecting a valid typecheck command");
            }
            
	    if (isSudoer)
		typeCheckCmd = CONST_SUDO + typeCheckCmd;
            
            if (!(rootUser | isSudoer)) {
                stdin.println(typeCheckCmd + " || echo UNAME_UNSUCCESSFUL");
            } else {
                sess.execCommand(typeCheckCmd + " || echo UNAME_UNSUCCESSFUL");
            }
            writeVerboseOutput(typeCheckCmd + " is executed");

            String val = null;
            StringBuffer buf = new StringBuffer();
            val = props.getProperty("hc.typecheck.timeout.value");
            long timeout = 1000*30;
            if (!"".equals(val) && null != val) {
                timeout = Long.parseLong(val);
            }

            if (isSudoer) {
		found = readOutputWithPassword(sess, buf, pattern, matches, timeout);
            } else {
                found = readUntil(sess.getStdout(), buf, pattern, matches,
                    timeout);
            }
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
        boolean result = false;
        try{
        	if (conn.isAuthMethodAvailable(username, CONST_AUTHENTICATION_PASSWD)) {
        		result = conn.authenticateWithPassword(username, password);
        	} else if (conn.isAuthMethodAvailable(username, CONST_AUTHENTICATION_KEYINTERACTIVE)) {
                writeOutput("Password authentication is not supported. Switching to keyboard-interactive authentication.");
                log.info("Password authentication is not supported. Switching to keyboard-interactive authentication.");                           
                result = conn.authenticateWithKeyboardInteractive(username, 
                		new InteractiveCallback() {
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
            if (!HostReachability.isSSHEnabled(hostname)) {
                setReturnCodeAndWriteErrorOutputAndLogInfo(193);
                return false;
            }
            writeOutput("Device is reachable through SSH");
        } catch (IOException e) {
            setReturnCodeAndWriteErrorOutputAndLogInfo(193);
            return false;
        }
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
 }
