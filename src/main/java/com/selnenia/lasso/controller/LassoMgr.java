/*
 * Boots and coordinates the application as a single shared manager. main parses any command-line
 * options, then calls createUserProfDirStruct and initialize in that order, because initialize
 * reads the results dir, logs dir and log path the first call sets. It then shows the Swing wizard
 * and waits until cleanUpOnExit clears the running flag, or in quiet mode runs a batch collection
 * and exits with its result code. Paths, filenames and release data pass between steps through the
 * static LassoMgrData. Controllers and the device manager are built on first request and reused,
 * and the encrypt methods store the resulting filenames back into LassoMgrData.
 */
package com.selnenia.lasso.controller;

import com.selnenia.exception.DellIOException;
import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.collector.CollectorLogFormatter;
import com.selnenia.lasso.commandline.LassoCommandLine;
import com.selnenia.lasso.commandline.LassoCommandLineData;
import com.selnenia.lasso.device.LassoBatchCollect;
import com.selnenia.lasso.device.LassoDeviceMgr;
import com.selnenia.lasso.logger.LassoLogConfigurator;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.util.DeviceEnabler;
import com.selnenia.lasso.view.LassoWizardFrame;
import com.selnenia.util.FileUtils;
import com.selnenia.util.LassoCrypto;
import com.selnenia.util.WinRegistry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * The private constructor stores itself in the static instance field, so getInstance hands out the
 * same object from the first call onward.
 */
public class LassoMgr implements LassoMgrInterface {
  //LassoLogger creation for LassoMgr Class
  private static final LassoLogger logger = new LassoLogger(LassoMgr.class);
  
  // Security level for HW device collection
  public enum SecurityLevel { 
    NO_DATA,
    DEVICE_ONLY,
    DEVICE_WITH_USERID,
    DEVICE_WITH_CREDENTIALS
  }
  
  @Override
  public SecurityLevel getSecurityLevel(){
    return securityLevel;
  }

  @Override
  public void setSecurityLevel(SecurityLevel value){
    securityLevel = value;
  }

  @Override
  public LassoMgrData getLassoData() {
    return myLassoMgrData;    
  }

  @Override
  public LassoCustomerDataController getCustomerDataController() {
    // Built on first request and reused afterwards, so every caller shares one customer data
    // store.
    if (customerDataController == null) {
      customerDataController = new LassoCustomerDataController();
    }
    
    return customerDataController;
  }
  
  @Override
  public LassoVaultController getVaultController() {
    if (vaultController == null) {
      vaultController = new LassoVaultController();
    }
    
    return vaultController;
  }
  
  @Override
  public LassoConfigController getConfigController() {
    // If the constructor throws, the field stays null and the next call retries. If only
    // loadLassoConfig throws, the half-loaded controller stays assigned and is returned from then
    // on without another load attempt.
    if (lassoConfigController == null) {
      try {
        lassoConfigController = new LassoConfigController();
        lassoConfigController.loadLassoConfig("LassoConfig.xml");
        
      } catch (Exception e) {
        logger.error("ERROR: LassoMgr.getConfigController(): Failed: %s\n", e.getMessage());
        logger.error(e);
      }
    }
    
    return lassoConfigController;
  }
  
  @Override
  public void reloadConfigController() {
    try {
      // Always builds a new controller, unlike getConfigController, so edits to LassoConfig.xml
      // are picked up. A failed load still leaves the new controller in place of the old one.
      lassoConfigController = new LassoConfigController();
      lassoConfigController.loadLassoConfig("LassoConfig.xml");
      
    } catch (Exception e) {
      logger.error("ERROR: LassoMgr.reloadConfigController(): Failed: %s\n", e.getMessage());
      logger.error(e);
    }
  }

  @Override
  public boolean isCollectionUploaded() {
    return collectionUploaded;
  }

  @Override
  public void setCollectionUploaded(boolean value) {
    collectionUploaded = value;
  }

  /**
  * Sets whether the Lasso location is in EMEA.
  * @param value true for EMEA
  */
  @Override
  public void setIsEMEA(boolean value) {
    isEMEA = value;  
  }
  
  /**
  * Returns whether the Lasso location is in EMEA.
  * @return true for EMEA
  */
  @Override
  public boolean getIsEMEA() {
    return isEMEA;
  }
  
  /**
   * Reads current user directory.
   * @return the canonical path of the working directory, or null on error
   */
  public static final String readUserDir() {
    // The result stays null when resolving the canonical path throws, so callers must handle null.
    String cwd = null;
    try {
      cwd = new File(new File(".").getCanonicalPath()).toString();
    } catch (IOException ioExcep) {
      logger.error(ioExcep.getMessage());
    }
    
    return cwd;
  }
  
  @Override
  public LassoDeviceMgr getDeviceMgr() {
    if (deviceMgr == null) {
      deviceMgr = new LassoDeviceMgr();
    }
    
    return deviceMgr;
  }

  private LassoMgr() {
    // Registers the singleton before anything else runs, so static code that reads instance sees
    // this object.
    instance = this;
    loadProperties("Release.properties");
  }
  
  @Override
  public void initialize() {    
    try {
      // With archiving enabled, earlier results under the user profile path are cleared and
      // archived before the new run writes anything.
      if(myLassoMgrData.isArchiveEnabled()){
        LassoMgrHelper.emptyResultsDirAndArchive(myLassoMgrData.getUserProfPath());
      }
      // Create the logs directory before the logger is configured
      createLogsDir();
      // Needs LASSO_LOG_PATH from createUserProfDirStruct. If it is still empty this throws, and
      // the catch below skips every later step in this block, including the web service and
      // Lasso.cfg.
      initLog4jConfiguration();
      startWebService();
      Properties props = loadProperties("Release.properties");
      initializeReleaseProperties(props);      
      LassoMgrHelper.setCollectionDate();
      LassoMgrHelper.setCollectionTime();
      
      // Writes Lasso.cfg in the results dir. The Version line comes from the CurrentBuildNumber
      // file, and the Publisher line is read from the registry inside writeCFG.
      writeCFG(
          myLassoMgrData.getResultDir() + File.separator + "Lasso.cfg",
          new String[]{"Publisher", "Version"},
          GetBuildNumber(), myLassoMgrData.getProductName()
      );
      // The registry value replaces the field's default of DEVICE_WITH_CREDENTIALS.
      setSecurityLevel(LassoMgrHelper.readSecurityLevelFromRegistry());
      logger.info("Starting Lasso Build - {0} Build Number - {1} Security Level {2}", 
          myLassoMgrData.getProductName(), GetBuildNumber(), getSecurityLevel()); 
    } catch (Exception e){
      // A failure here only prints the stack trace and does not stop startup. The config
      // controller below is still loaded.
      e.printStackTrace();  
    }
    // Load the configuration controller
    getConfigController();
  }

  private void initializeReleaseProperties(Properties props) {
    myLassoMgrData.initializeReleaseProperties(props);
  }  
  
  private void initLog4jConfiguration() throws DellIOException {
    // An empty string is the field's initial value, so this catches initialize being called before
    // createUserProfDirStruct.
    if (LASSO_LOG_PATH.isEmpty()) {
      throw new DellIOException("Lasso Log File path is not initialized.");
    }
    LassoLogConfigurator.createInstance(LASSO_LOG_PATH);
    logger.info("###................Lasso Logger initialization Done...............###");
  }
  /**
   * Reads CurrentBuildNumber relative to the working directory and joins all its lines with no
   * separator, so lines "1.2" and "345" give "1.2345". Returns null if the file is missing or a
   * read fails.
   */
  private String GetBuildNumber() {
     //Get the Current build number from the CurrentBuildNumber File
    String CurrBuildNumFile = "CurrentBuildNumber";
    File CurrBuildFile = new File(CurrBuildNumFile);     
    StringBuilder contents = new StringBuilder();
    BufferedReader reader = null;
    String VersionNumber = null;
    if(CurrBuildFile.exists()) {
      try{
        logger.info("Reading file CurrentBuildNumber to get Lasso Build Version.");
        reader = new BufferedReader( new FileReader(CurrBuildFile));
        String text = null;
        // read the build version numbers line by line
        while (( text = reader.readLine()) != null) {
          contents.append(text);
        }
        VersionNumber = contents.toString();
        logger.info("Lasso Build Version found in CurrentBuildNumber file is " + VersionNumber);
        } catch(FileNotFoundException ex) {
          logger.error("CurrentBuildNumber File Not Found: {0} ", ex.getMessage());
        } catch (IOException ex) {
          logger.error("Error occured while reading CurrentBuildNumber File: {0}", ex.getMessage());
        } finally {
            try{
                if (reader != null) {
                    reader.close();
                }
            }catch (IOException ex) {
                    logger.error("Error occured while reading CurrentBuildNumber File: {0}", ex.getMessage());
            }
        }
      }
    return VersionNumber;
  }
  
  public static LassoMgrInterface getInstance() {
    // Creates the manager on first use. Later calls return the same object that the constructor
    // registered.
    if (instance == null) {
      instance = new LassoMgr();
    }
        
    return instance;
  }
  
  @Override
  public void createUserProfDirStruct(){    
    String resultsDir = "";
    String logsDir = "";
    // Builds a path of the form <userProf>/results/<timestamp>_<pid>.
    resultsDir = myLassoMgrData.getUserProfPath()
    + File.separator + "results" + File.separator 
    + LassoMgrHelper.generateUniqueTimeStamp() + "_" 
    + LassoMgrHelper.getProcessID();
    
    File resDir = new File(resultsDir);
    
    // Check if result directory already exists
    while (resDir.exists()) {
      resultsDir = myLassoMgrData.getUserProfPath() + File.separator
          + "results" + File.separator 
          + LassoMgrHelper.generateUniqueTimeStamp() + "_"
          + LassoMgrHelper.getProcessID();
      resDir = new File(resultsDir);
    }
    
    // Set up results directory for this execution
    resDir.mkdirs();
    // Published as a JVM system property so code without a reference to this manager can find the
    // results directory.
    System.setProperty("results_dir", resultsDir);
    logsDir = resultsDir + File.separator + "logs";
    // The log file sits directly in the results directory, not in the logs subdirectory set next.
    LASSO_LOG_PATH = resultsDir + File.separator + "lasso.log"; 
    // Update LassoMgrData
    myLassoMgrData.setResultDir(resultsDir);
    myLassoMgrData.setLogsDir(logsDir);
  }
  
  private void createLogsDir() {
    File logsDir = new File(myLassoMgrData.getLogsDir());
    if (!logsDir.exists()) {
      logsDir.mkdirs();
    }
  }
  
  @Override
  public boolean hasStoredValues() {
    
    // Stops at the first category that has entries. The same lazily created customer data
    // controller answers each check.
    return (getCustomerDataController().hasCustomerContacts() 
        || getCustomerDataController().hasStorageArrays()
        || getCustomerDataController().hasSwitches()
        || getCustomerDataController().hasTapeLibraries()
        || getCustomerDataController().hasHosts());
    
  }
  
  @Override
  public void cleanUpOnExit() {
    // The temp subfolder must be emptied first, because File.delete does not remove a non-empty
    // directory.
    File fTemp = new File(myLassoMgrData.getResultDir() + File.separator + "temp");
    
    if (fTemp.exists()) {
      logger.info("LassoMgr: Removing all temporary result files from {0}", fTemp.getAbsolutePath());
      FileUtils.emptyDirectory(fTemp);
      fTemp.delete();
    }
    
    if (pwLog != null) {
      pwLog.printf("\nLasso Application Terminated.\n");
      pwLog.flush();
      pwLog.close();      
    }
    
    DeviceEnabler.removeCompellentKeyFile();
        
    // Clearing the flag lets the polling loop in displayGUI end within about five seconds, so main
    // can reach its exit.
    running = false;
  }
  
  @Override
  public String getReportsDirectory() {
    // The bin path is joined to "Reports" with no separator added, so it must already end with
    // one.
    return LASSO_BIN_PATH + "Reports";
  }
  
  /**
   * Encrypts the collection package.
   */
  @Override
  public void encryptCollection() throws DellIOException {
    String collectionFile = myLassoMgrData.getCollectionFilename();
    
    // A missing package name is reported before any encryption is attempted.
    if (collectionFile == null) {
      throw new DellIOException("Collection Package does not exist");
    }
    
    try {
      String encryptedFilename = LassoCrypto.encrypt(collectionFile, myLassoMgrData.getLogsDir());
      myLassoMgrData.setEncryptionFilename(encryptedFilename);      
    } catch (Exception e) {
      logger.error("ERROR: LassoMgr.encryptCollection() failed: {0}", e.getMessage());
      logger.error(e);
      // The encrypted name is reset to null before rethrowing, so callers never see a name left
      // over from an earlier success.
      myLassoMgrData.setEncryptionFilename(null);
      throw new DellIOException("Encryption failed: " + e.getMessage());
    }           
  }
  
  // Encrypts the package selected for upload
  @Override
  public void encryptPartialCollection() throws DellIOException {
    // Same steps as encryptCollection, but for the package chosen for upload, with its own
    // filename field.
    String collectionFile = myLassoMgrData.getUploadCollectionFilename();
    
    if (collectionFile == null) {
      throw new DellIOException("Collection Package does not exist");
    }
    
    try {
      String encryptedFilename = LassoCrypto.encrypt(collectionFile, myLassoMgrData.getLogsDir());
      myLassoMgrData.setEncryptionUploadFilename(encryptedFilename);      
    } catch (Exception e) {
      logger.error("ERROR: LassoMgr.encryptCollection() failed: {0}", e.getMessage());
      logger.error(e);
      myLassoMgrData.setEncryptionUploadFilename(null);
      throw new DellIOException("Encryption failed: " + e.getMessage());
    }           
  }
  
  @Override
  public void encryptXmlCollection() throws DellIOException {
    try {
      // Unlike the two package methods, the returned encrypted filename is not stored. Failures
      // are logged and rethrown as DellIOException.
      LassoCrypto.encrypt(myLassoMgrData.getXmlFilename(), myLassoMgrData.getLogsDir());
    } catch (Exception e) {
      logger.error("ERROR: LassoMgr.encryptXmlCollection() failed: {0}", e.getMessage());
      logger.error(e);
      throw new DellIOException("Xml Encryption failed: " + e.getMessage());
    }           
  } 
  
  public static void main(String[] args) {
    // Indicate a return code that can be used in batch or automated executions
    boolean quietMode=false;
    LassoCommandLineData lassoCmdLineData = null;
    // Stays at -1 if an exception escapes before a run sets it, so the finally block exits with
    // -1.
    int exitValue = -1; // error code unless a run sets it
    try {
      LassoLogConfigurator.supressWarnings();
      LassoMgrInterface lassoMgrInf = LassoMgr.getInstance(); //instance creation for lassomgr
      LassoCommandLine lassoCmdLine = null;			
      LassoResults commandLineResults = new LassoResults();
      try{
        // With no arguments, nothing is parsed and quietMode stays false, so the GUI path runs.
        if(args.length > 0) {
          printCopyrightMessage();
          lassoCmdLine = new LassoCommandLine(lassoMgrInf.getVaultController(), lassoMgrInf.getConfigController(), lassoMgrInf.getCustomerDataController());
          lassoCmdLineData = lassoCmdLine.parseCmdLine(args,null);//options parsed
          quietMode = lassoCmdLineData.getQuietMode();
        }
      }catch (DellIOException d) {
              logger.error("\nERROR: "+d.getMessage());
              System.out.println("\nERROR: "+d.getMessage());
              System.out.println(LassoCommandLine.buildUsage());
              // Option errors print the usage text and exit before any results directory or log
              // file is created.
              System.exit(-1);
      } catch (LassoDataException e) {
              logger.error("\nERROR: Given Option(s) are invalid." + e.getMessage()); 
              System.out.println("\nERROR: Given Option(s) are invalid.\n"+e.getMessage());
              System.out.println();
              System.exit(-1);
      }
      // Order matters: the directory structure must exist before initialize configures logging
      // inside it.
      lassoMgrInf.createUserProfDirStruct();//Creates UserProfDirStructure
      lassoMgrInf.initialize();//initializing during startup
      // The hook also runs on the System.exit calls in the finally block, so the completion file
      // is written and the key file removed for both GUI and quiet runs.
      Runtime.getRuntime().addShutdownHook(new Thread(){
        @Override
        public void run(){
          LassoMgrHelper.createProcessCompletionFile();
          DeviceEnabler.removeCompellentKeyFile();
        }
      });
      // The empty name selects the root java.util.logging logger. Only its console handlers get
      // the collector formatter, and file handlers keep their format.
      Logger emptyLogger = LogManager.getLogManager().getLogger("");// use the collector formatter for console log output
      Handler[] handlers = emptyLogger.getHandlers();
      if (handlers != null) {
        for (Handler handler : handlers) {
          if (handler instanceof ConsoleHandler) {
            ConsoleHandler ch = (ConsoleHandler) handler;
            ch.setFormatter(new CollectorLogFormatter());
          }
        }
      }
      
      
      if(!quietMode)	{ 
        // Set to 0 before the GUI starts, so a later exception in displayGUI still exits with 0.
        exitValue = 0;
        instance.displayGUI();
      } else {
        logger.info("Running Lasso in Quiet Mode...");			
        logger.info("Quiet Mode: Customer Config File: {0}", lassoMgrInf.getLassoData().getCustomerConfigFileName());
        logger.info("Quiet Mode: Customer Vault File: {0}", lassoMgrInf.getLassoData().getCustomerVaultFileName());	
        LassoBatchCollect batchCollect = new LassoBatchCollect(lassoCmdLineData,commandLineResults);
        batchCollect.start();
        // The exit code is taken from the LassoResults object that was passed to the batch
        // collector.
        exitValue = commandLineResults.getExitValue();
      } 
      logger.info("LassoMgr: Main() Finished.");    	
    } catch (Exception e) {
      e.printStackTrace();
      logger.error("Exception in main {0}", e);
    } finally {	
      if(quietMode){
        // In quiet mode, a detected delta overrides any exit value with 1. Otherwise the run's
        // exitValue is used.
        if(lassoCmdLineData != null && lassoCmdLineData.getDeltaStatus()){
          logger.info("Delta found: Returncode 1\n");
          System.exit(1);
        }else{   	
          System.exit(exitValue);
        }     	
      } else {
        System.exit(exitValue);
      }
    }
  }
  
  /**
   * Checks whether the -ux or -uz option is present in the arguments.
   * 
   * @param pArgs
   * @return true if -ux or -uz is used, else false 
   */
  public static boolean isNUOptionUsedWithUZOrUX (String[] pArgs) {
    // Joins the arguments with no separator and upper-cases the result, so {"-u", "Xfile"} becomes
    // "-UXFILE" and returns true, as does "-uz" in any case.
    boolean isNUWithUZOrUX = false;
    StringBuilder argStr = new StringBuilder();
    
    for (String arg : pArgs) {
      argStr.append(arg);
    }
    
    // Only check if -uz or -ux are used by the user.
    isNUWithUZOrUX = ( argStr.toString().toUpperCase().indexOf("-UX") != -1
                   || argStr.toString().toUpperCase().indexOf("-UZ") != -1);
    
    return isNUWithUZOrUX;
  }

  private void displayGUI() throws Exception {
        
    // Set before the frame opens, so the wait loop below starts in the running state.
    running = true;
    
    // Display the GUI
    SwingUtilities.invokeAndWait(new Runnable() {
      @Override
      public void run() {
        JFrame view = new LassoWizardFrame();
        
        view.pack();
        view.setVisible(true);
    
        // Called after pack, so the fixed 900x700 size replaces the packed size.
        view.setSize(900, 700);
      }
    });
    
    // Keeps the main thread, and so main, waiting until cleanUpOnExit clears the flag. An
    // interrupt or other exception also ends the wait.
    while (running) {
      try {
        Thread.sleep(5000);
      }
      catch (Exception e) {
        logger.error("LassoMgr: Unexpected Exception: {0}", e.getMessage());
        logger.error(e);
        running = false;
      }
    }
    
  }
  
  @Override
  public void displayDWB() {
    String pathOfCollectionFile = myLassoMgrData.getCollectionFilename();
    // Takes the collection file's folder up to the last backslash. For example, C:\r\pkg.zip gives
    // C:\r\SANConfiguration.html, and dwb.html in the same folder is used when that file is
    // absent.
    String fileDWB = pathOfCollectionFile.substring(0, pathOfCollectionFile.lastIndexOf("\\")) + File.separator + "SANConfiguration"+".html";
    File fSANConfigurationFile = new File(fileDWB);
    if(!fSANConfigurationFile.exists()){
      fileDWB = pathOfCollectionFile.substring(0, pathOfCollectionFile.lastIndexOf("\\")) + File.separator + "dwb"+".html";
    }
    System.out.println("SAN Configuration Filename: " + fileDWB);    
    
    boolean windows = LassoMgrHelper.isWindowsPlatform();
    String cmd = null;
    try {
      // The report is opened through the Windows file protocol handler. On other platforms the
      // path is only printed.
      if (windows) {
        cmd = "rundll32 url.dll,FileProtocolHandler " + fileDWB;
        Runtime.getRuntime().exec(cmd);
      }
    } 
    catch (IOException d) {
      logger.error("\n ERROR: " + d.getMessage());
    }
  }
  @Override
  public Properties loadProperties(String propsFilename) {
    Properties props = null;
    FileInputStream fs = null;
    try {
      // Created before the file is opened, so a missing or unreadable file returns an empty set
      // rather than null. Callers such as startWebService rely on that.
      props = new Properties();
      fs = new FileInputStream(new File(propsFilename));
      props.load(fs);	 
    } catch (Exception ex) {
      logger.error("Error while loading properties file"+ex);
    } finally {
      try{
        if(fs != null){
          fs.close();
        }
      }catch(Exception ex){
        logger.error("Error while closing the FileInputStream "+ex);
      }
    }
    return props;
  }

  public void startWebService(){
      try{
          String strIP = null;
          // Port 443 and the local host address are the fallbacks when Compellent.properties
          // leaves either value empty or missing.
          int port = 443;
          logger.info("Loading from Compellent.properties");
          Properties prop = loadProperties("Compellent.properties");
          strIP = prop.getProperty("System.IPAddress");
          String tempPort = prop.getProperty("Port.Number");
          if ( strIP == null || strIP.isEmpty()) {
            InetAddress thisIP = Inet4Address.getLocalHost();
            strIP = thisIP.getHostAddress();
          }
          if ( tempPort != null && !tempPort.isEmpty()){
            // A non-numeric port throws NumberFormatException, which the catch below turns into
            // the service-not-running state.
            port = Integer.parseInt(tempPort);
          }
          logger.info("Values from Compellent.properties"+"\tIP Address : "+strIP + " and Port no.: "+port);
          compellentWebServer = new CompellentWebServer(strIP,port);
          Thread webServiceThread = new Thread(compellentWebServer);
          // The server runs on its own thread, so startup continues without waiting for it.
          webServiceThread.start();
      }catch(Exception ex){
          logger.error("LassoMgr : Exception : "+ex.getMessage());
          logger.error("LassoMgr : Cannot start web service. Compellent Collection may not be possible");
          // The flag starts true, and only this failure path or the setter clears it.
          isCompellentWebServiceRunning = false;
          
      }
  
  }
  
  @Override
  public CompellentWebServer getWebServiceInstance() {
    return compellentWebServer;
  }
  
  @Override
  public boolean isCompellentWebServiceRunning(){
    return isCompellentWebServiceRunning;
    
  }
  @Override
  public void setCompellentWebServiceRunning(boolean status){
    isCompellentWebServiceRunning = status;
  }
  /**
   * This method returns the SR number which is common to both Collector and User data
   */  
   @Override
   public String getSRCommonToBothGUIAndCLI()
   { 
     // The customer data controller's SR wins over the stored LassoMgrData value. A
     // whitespace-only value counts as non-empty and comes back as "" after trimming.
     if(!getCustomerDataController().getCleanDeltaSr().isEmpty())
     {
       return getCustomerDataController().getCleanDeltaSr().trim();
     }
     else if(! myLassoMgrData.getCleanDeltaSr().isEmpty())
     {
       return myLassoMgrData.getCleanDeltaSr().trim();
     }
     else
     {
       return "";
     }
   }
   
   /**
    * This method returns the pmEmail  which is common to both Collector and User data
    */  
    @Override
    public String getPmEmailToBothGUIAndCLI()
    { 
      // Same precedence as the SR lookup: the customer data value first, then LassoMgrData, then
      // "".
      if(!getCustomerDataController().getPmEmail().isEmpty())
      {
        return getCustomerDataController().getPmEmail().trim();
      }
      else if(! myLassoMgrData.getPmEmail().isEmpty())
      {
        return myLassoMgrData.getPmEmail().trim();
      }
      else
      {
        return "";
      }
    }
   public static void writeCFG(String filename, String[] linesToWrite,String versionNumber, String productName) {
    // Collection date and time are reset first, so the values written reflect this call.
    LassoMgrHelper.setCollectionDate();
    LassoMgrHelper.setCollectionTime();
    PrintWriter pwCFG = null;
    try
    {
        pwCFG = new PrintWriter( new FileWriter(filename));
        pwCFG.println("Product Name = " + productName);
        for (int i = 0; i < linesToWrite.length; i++) {
          // Only the Version key takes the passed build number. Every other key is read from the
          // application's registry key under HKEY_LOCAL_MACHINE. For {"Publisher", "Version"} the
          // file gets Product Name, Publisher, Version, Collection Date and Collection Time lines.
          if("Version".equals(linesToWrite[i]))
          {
              pwCFG.println(linesToWrite[i] + " = "+versionNumber);
          }
          else{
              pwCFG.println(linesToWrite[i] + " = "+WinRegistry.readString(WinRegistry.HKEY_LOCAL_MACHINE, "SOFTWARE\\Dell\\Lasso", linesToWrite[i]));
          }                     
        }
        pwCFG.println("Collection Date"+" = "+LassoMgrHelper.getCollectionDate());
        pwCFG.println("Collection Time"+" = "+LassoMgrHelper.getCollectionTime());
        pwCFG.flush();
    }
    catch (IOException iexcep)
    {
        // Errors go only to standard error, and the finally block still closes the writer.
        System.err.println(iexcep.getMessage());
    }
    catch (IllegalAccessException iacessException)
    {
        System.err.println(iacessException.getMessage());
    }
    catch (InvocationTargetException iTargetException)
    {
        System.err.println(iTargetException.getMessage());
    }
    finally{
        if(pwCFG != null){
          pwCFG.close();
        }
    }
   }
   
   private static void printCopyrightMessage() {
     // The banner is printed only when a product name is set in the shared data.
     if(myLassoMgrData.getProductName() != null){
       System.out.println("Examplecorp " + myLassoMgrData.getProductName());
       logger.info("Examplecorp " + myLassoMgrData.getProductName());
       System.out.println("Copyright (c) Examplecorp 2007 - 2015. All Rights Reserved.");
     }
   }

    /**
     * Set by startWebService and handed to other code through getWebServiceInstance.
     */
    public static CompellentWebServer compellentWebServer = null;
    private static LassoMgr instance = null;
    private String LASSO_LOG_PATH = "";
    private boolean running = true;
    private PrintWriter pwLog = null;
    public static Map<Integer, String> Dir_PHHome = new HashMap<Integer, String>();
    /**
     * Stays in effect until initialize replaces it with the value read from the registry.
     */
    private SecurityLevel securityLevel = SecurityLevel.DEVICE_WITH_CREDENTIALS;
    /**
     * Static so that static helpers such as printCopyrightMessage can use the same data as the
     * instance methods.
     */
    private static LassoMgrData myLassoMgrData = new LassoMgrData();
    private static LassoResults myLassoResults = new LassoResults();
    
    private LassoCustomerDataController customerDataController = null;
    
    private LassoVaultController vaultController = null;
    
    private LassoConfigController lassoConfigController = null;
    
    // indicates the collection upload status
    private boolean collectionUploaded = false;
    
    // Indicates if the location of the Lasso is in EMEA
    private boolean isEMEA = false;

    private LassoDeviceMgr deviceMgr = null; 
    private boolean isCompellentWebServiceRunning = true;
   
}
