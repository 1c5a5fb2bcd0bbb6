/*
 * Declares the contract for the tool's central manager. It gives access to the shared LassoMgrData
 * settings, to the config, customer data and vault controllers and to the device manager. It also
 * covers encryption of full, partial or XML collections, initialisation, user-profile directory
 * setup, report display and cleanup on exit. The constants supply the file and folder names that
 * implementations can use, such as the secured data, XPath, properties and log files and the bin
 * paths.
 */
package com.selnenia.lasso.controller;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.device.LassoDeviceMgr;

import java.io.File;
import java.util.Properties;

public interface LassoMgrInterface {

    public LassoMgrData getLassoData();

    public static final String SECUREFILE = "SecuredData.cfg";
    public static final String XPATHFILE = "XPath.cfg";
    public static final String DATAPROTECTOR = "bin\\DataProtector.exe";
    /**
     * Resolved once, when the interface is loaded, from the working directory at that moment. It
     * ends with a separator, so a file name can be appended directly.
     */
    public static final String LASSO_BIN_PATH = System.getProperty("user.dir") + File.separator + "bin" + File.separator;
    public static final String LASSO_PARSER = "LassoParser.exe";
    public static final String DESIGN_WORKBOOK_XSL = "Design Workbook.xsl";
    public static final String SANCONFIGURATION_HTML = "SANconfiguration.html";
    public static final String LASSO_LOG = "lasso.log";
    public static final String LOGS = "logs";
    public static final String RESULTS = "results";
    public static final String WIN_ID = "Windows";
    /**
     * rundll32 with url.dll,FileProtocolHandler is the Windows command form for opening a file or
     * URL with its associated program.
     */
    public static final String WIN_PATH = "rundll32";
    public static final String WIN_FLAG = "url.dll,FileProtocolHandler";
    public static final String USERPROFILE = "USERPROFILE";
    public static final String defaultCustomerConfigFileName = "LassoCustomerConfig.xml";
    public static final String PROPSFILE = "Release.properties";
    public static final String PARSERPROPFILE = "Parser.properties";
    /**
     * This is the same prefix that LassoMgrData puts on messages for a rejected results directory.
     */
    public static final String INVALID_DIRECTORY_FOR_RD = "Invalid results directory after -RD:";

    public LassoMgr.SecurityLevel getSecurityLevel();

    public void setSecurityLevel(LassoMgr.SecurityLevel securityLevel);

    public String getSRCommonToBothGUIAndCLI();

    public String getPmEmailToBothGUIAndCLI();

    public boolean isCollectionUploaded();

    public void setCollectionUploaded(boolean collectionUploaded);

    public Properties loadProperties(String prop_file_name);

    public boolean getIsEMEA();

    public void setIsEMEA(boolean isEMEA);

    public String getReportsDirectory();

    public void encryptCollection()
            throws DellIOException;

    public void encryptPartialCollection()
            throws DellIOException;

    public void encryptXmlCollection()
            throws DellIOException;

    public void initialize();

    public boolean hasStoredValues();

    public LassoConfigController getConfigController();

    public void reloadConfigController();

    public LassoCustomerDataController getCustomerDataController();

    public LassoVaultController getVaultController();

    public LassoDeviceMgr getDeviceMgr();

    public void cleanUpOnExit();

    public void displayDWB();

    public CompellentWebServer getWebServiceInstance();

    public void createUserProfDirStruct();
    
    public boolean isCompellentWebServiceRunning();
    
    public void setCompellentWebServiceRunning(boolean isCompellentWebServiceRunning);
}
