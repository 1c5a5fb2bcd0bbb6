/*
 * Holds the tool's per-run settings as mutable fields with getters and setters: the results
 * directory, config and vault file names, proxy and add-on proxy credentials, collection and
 * upload file names, release properties and per-host web service versions. Most setters store the
 * value as given, and a few normalise it first, such as adding a .xml extension to the customer
 * config name or accepting only spreadsheet extensions for the device config name.
 * getCustomerVaultFileName is derived from the customer config name, so that name should be set
 * before the vault name is read. The results directory starts under the user profile and is
 * replaced only after setResultsDirectory has created or write-checked the new path.
 */
package com.selnenia.lasso.controller;

import com.selnenia.exception.DellIOException;
import com.selnenia.lasso.util.DeviceEnabler;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class LassoMgrData {

    /**
     * Default results root is the USERPROFILE environment variable joined with two fixed
     * subfolders using the platform separator, and setResultsDirectory replaces it.
     */
    private String lassoUserProfPath = System.getenv().get("USERPROFILE")
            + File.separator
            + "Dell" + File.separator + "Lasso";

    /**
     * The constructor is package-private, so only code in this package creates instances, and
     * every field starts at its declared default.
     */
    LassoMgrData() {
    }
    // returns the user profile path

    public String getUserProfPath() {
        return lassoUserProfPath;
    }
    // Creates the directory if it does not exist, otherwise checks write access to it
    // finally sets the userprofile path to the given directory path

    public void setResultsDirectory(String res) throws DellIOException {
        // A missing path is created with mkdir, which makes only the last level, so a path whose
        // parent is missing fails with DellIOException. An existing path is kept only if a
        // temporary file can be created in it, and the path is stored only when no exception is
        // thrown.
        File file = new File(res);
        if (!file.exists()) {
            try {
                boolean flag = file.mkdir();
                if (flag == false) {
                    throw new DellIOException("Invalid results directory after -RD:" + res);
                } else {
                    lassoUserProfPath = res;
                }
            } catch (SecurityException se) {
                throw new DellIOException("Invalid results directory after -RD:" + se.getMessage());
            }
        } else if (file.exists()) {
            checkWriteAccessForDirectory(file);
        }
        lassoUserProfPath = res;
    }

    private void checkWriteAccessForDirectory(File file) throws DellIOException {
        try {
            // Write access is proven by creating an empty temporary file in the directory and
            // deleting it at once. The result of delete is ignored, so only a failure to create
            // the file counts.
            File.createTempFile("prefix", "", file).delete();
        } catch (IOException e) {
            // The message reuses the -RD prefix from setResultsDirectory and names the directory
            // that failed.
            throw new DellIOException("Invalid results directory after -RD:" + "Current user does not have access to the directory: " + file.toString());
        }
    }
    // Secured site flag
    private boolean securedSite = false;

    public boolean isSecuredSite() {
        return securedSite;
    }

    public void setSecuredSite(boolean isSecured) {
        securedSite = isSecured;
    }
    private String customerConfigFileName = null;
    private static final String defaultCustomerConfigFileName = "LassoCustomerConfig.xml";

    public String getCustomerConfigFileName() {
        return customerConfigFileName;
    }

    public void setCustomerConfigFileName(String value) {
        // For example, "site1" becomes "site1.xml" and "site1.xml" is kept as is. The check is
        // case-sensitive, so "site1.XML" becomes "site1.XML.xml", and null selects the default
        // name.
        if (value != null) {
            if (value.endsWith(".xml")) {
                customerConfigFileName = value;
            } else {
                customerConfigFileName = value.concat(".xml");
            }
        } else {
            customerConfigFileName = defaultCustomerConfigFileName;
        }
    }
    private String xlsDeviceConfigFileName = null;

    public String getXLSDeviceConfigFileName() {
        return xlsDeviceConfigFileName;
    }

    public void setXLSDeviceConfigFileName(String value) {
        if (value != null) {
            // The extension test ignores case, so "Devices.XLSX" is accepted. Any other non-null
            // value leaves the previous name unchanged, while null clears it.
            if (value.toLowerCase().endsWith(".xls") || value.toLowerCase().endsWith(".xlsx")) {
                xlsDeviceConfigFileName = value;
            }
        } else {
            xlsDeviceConfigFileName = null;
        }
    }
    /**
     * Starts as an empty string rather than null, so the getter returns a string even before a
     * password is set.
     */
    private String vaultPassword = "";
    // Vault file name derived from the customer config file name

    public String getCustomerVaultFileName() {
        String vaultFileName = null;
        // Replaces a trailing .xml with .dat by cutting the last four characters, so
        // "LassoCustomerConfig.xml" gives "LassoCustomerConfig.dat". A name without .xml just gets
        // .dat appended.
        if ((customerConfigFileName != null)
                && (customerConfigFileName.endsWith(".xml"))) {
            vaultFileName = customerConfigFileName.substring(0,
                    customerConfigFileName.length() - 4)
                    + ".dat";
        } else {
            vaultFileName = customerConfigFileName + ".dat";
        }

        return vaultFileName;
    }

    public String getVaultPassword() {
        return vaultPassword;
    }

    public void setVaultPassword(String vaultPassword) {
        this.vaultPassword = vaultPassword;
    }
    /**
     * Both this flag and the archive flag default to true, so they stay on until a caller turns
     * them off.
     */
    private boolean uploadFullCollection = true;

    public boolean isUploadFullCollection() {
        return uploadFullCollection;
    }

    public void setUploadFullCollection(boolean uploadFullCollection) {
        this.uploadFullCollection = uploadFullCollection;
    }
    private boolean advancedUser = false;

    public boolean isAdvancedUser() {
        return advancedUser;
    }

    public void setAdvancedUser(boolean advancedUser) {
        this.advancedUser = advancedUser;
    }
    private String pmEmail = null;
    // SR Email implementation

    public String getPmEmail() {
        
        // Returns an empty string instead of null when no email is set, unlike the proxy getters,
        // which return the stored value, null included.
        if (this.pmEmail != null) {
        	return pmEmail;
        }
        else{
            return "";	
        }
    }

    public void setPmEmail(String email) {
        pmEmail = email;
    }
    private String proxyIP;
    // Proxy IP implementation        

    public String getProxyIP() {
        return proxyIP;
    }

    public void setProxyIP(String ip) {
        proxyIP = ip;
    }
    
    //Proxy Port implementation
    
    private String proxyPort = null;
    
    public String getProxyPort(){
    	return proxyPort;
    }
    public void setProxyPort(String port){
    	proxyPort = port;
    }
    //Proxy Authentication implementation
    private String proxyUsername = null;
    public String getProxyUsername(){
    	return proxyUsername;
    }
    public void setProxyUsername(String username){
    	proxyUsername = username;
    }
    private String proxyPassword = null;
    public String getProxyPassword(){
    	return proxyPassword;
    }
    public void setProxyPassword(String password){
    	proxyPassword = password;
    }
    private String deltaSr = null;
    // Delta SR implementation

    public String getDeltaSr() {
        return deltaSr;
    }

    public void setDeltaSr(String delta) {
        deltaSr = delta;
    }

    public String getCleanDeltaSr() {
        // Prefixes the value with an underscore, so "12345" gives "_12345". With no value set it
        // yields an empty string, leaving any text it is joined to unchanged.
        if (deltaSr != null) {
            return "_" + deltaSr;
        } else {
            return "";
        }
    }
    // ARCHIVE implementation

    private boolean archiveFlag = true;

    public boolean isArchiveEnabled() {
        return this.archiveFlag;
    }

    public void setArchivingFlag(boolean option) {
        this.archiveFlag = option;
    }

    private String collectionDir = null;

    public String getCollectionDir() {
        return collectionDir;
    }

    public void setCollectionDir(String dir) {
        collectionDir = dir;
    }
    private String collectionFilename = null;

    public String getCollectionFilename() {
        return collectionFilename;
    }

    public void setCollectionFilename(String filename) {
        collectionFilename = filename;
    }
    private String encryptionFilename = null;

    public String getEncryptionFilename() {
        return encryptionFilename;
    }

    public void setEncryptionFilename(String filename) {
        encryptionFilename = filename;
    }
    private String uploadFilename = null;

    public String getUploadCollectionFilename() {
        return uploadFilename;
    }

    public void setUploadCollectionFilename(String filename) {
        uploadFilename = filename;
    }
    private String encryptionUploadFilename = null;

    public String getEncryptionUploadFilename() {
        return encryptionUploadFilename;
    }

    public void setEncryptionUploadFilename(String filename) {
        encryptionUploadFilename = filename;
    }
    private String xmlFilename = null;

    public String getXmlFilename() {
        return xmlFilename;
    }

    public void setXmlFilename(String filename) {
        this.xmlFilename = filename;
    }
    /**
     * The results and logs directories start as empty strings, not null.
     */
    private String Results_dir = "";
    private String Logs_dir = "";

    public String getResultDir() {
        return Results_dir;
    }

    public void setResultDir(String Results_dir) {
        this.Results_dir = Results_dir;
    }

    public String getLogsDir() {
        return Logs_dir;
    }

    public void setLogsDir(String Logs_dir) {
        this.Logs_dir = Logs_dir;
    }
    // Final Output file name
    private String finalOutputFileName = null;

    public String getFinalOutputFileName() {
        return finalOutputFileName;
    }

    public void setFinalOutputFileName(String f) {
        finalOutputFileName = f;
    }
    // start of track the release properties
    private String product_Name = "Lasso";
    private String version = "";
    private int releaseYear;

    public void initializeReleaseProperties(Properties props) {
        // Integer.parseInt throws NumberFormatException if release.year is absent or not a number,
        // and in that case version and product name are left unchanged.
        setReleaseYear(Integer.parseInt(props.getProperty("release.year")));
        setVersion(version = props.getProperty("version"));
        // The product name is read from the property key named Lasso.
        setProductName(props.getProperty("Lasso"));
    }

    public void setReleaseYear(int year) {
        releaseYear = year;
    }

    public int getReleaseYear() {
        return releaseYear;
    }

    public void setVersion(String versionId) {
        version = versionId;
    }

    public String getVersion() {
        return version;
    }

    public void setProductName(String name) {
        product_Name = name;
    }

    public String getProductName() {

        return product_Name;
    }
    // Add-on proxy implementation
    private String addOnProxyIP = null;
    private String addOnProxyPort;
    private String addOnProxyUsername;
        
    public String getaddOnProxyIP(){
        return addOnProxyIP;
    }
    public void setaddOnProxyIP(String value){
    	addOnProxyIP = value;
    }
    
    public String getaddOnProxyPort(){
        return addOnProxyPort;
    }
    public void setaddOnProxyPort(String value){
        addOnProxyPort = value;
    }
        
    public String getaddOnProxyUsername(){
        return addOnProxyUsername;
    }
    public void setaddOnProxyUsername(String value){
    	addOnProxyUsername = value;
    }
    
    /* Proxy Password implementation */
    private char addOnProxyPassword[] = new char[100];
    
    /**
     * Returns the field's own array rather than a copy, so changes a caller makes to its
     * characters are seen by later callers. Until it is set, it holds 100 zero characters.
     */
    public char[] getaddOnProxyPassword(){
    	return addOnProxyPassword;
    }
    public void setaddOnProxyPassword(char value[]){
    	// Stores the caller's array reference, so the caller and this object share one array.
    	addOnProxyPassword = value;
    }
    
    
    //Checks whether the EMC plugin is installed in LASSO
    private boolean isEMCInstalled = true;
    /**
     * Defaults to false until setproxySelected is called.
     */
    private boolean proxySelected;
    
    public boolean IsEMCInstalled() {
        return isEMCInstalled;
    }
 
    public void setEMCInstalled() {
        // Asks DeviceEnabler whether the named add-on is present and stores the answer, and until
        // this runs the flag stays true.
        isEMCInstalled = DeviceEnabler.validateAddOns("EMC Plugin");
    }
    
    /*
     * Proxy Selected click
     */
    public boolean getproxySelected(){
    	return proxySelected;
    }
    public void setproxySelected(boolean value){
    	proxySelected = value;
    }
    
    /*
     * Compellent Web Service version Getter and Setter methods
     */
    private Map<String, String> compellentVersion = new HashMap<String, String>();
    
    public String getCompellentVersion(String hostname) {
 	   // Returns null for a hostname that has no recorded version.
 	   return compellentVersion.get(hostname);
    }   
    
    public void setCompellentVersion(String hostname, String compellentVersion) {
 	   // put replaces any earlier version for the same hostname, so each host keeps one entry.
 	   this.compellentVersion.put(hostname, compellentVersion);
    }
}
