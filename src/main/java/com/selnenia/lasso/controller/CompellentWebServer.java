/*
 * Runs an HTTPS server that takes phone-home file uploads and REST client-configuration calls, and
 * acts as the status sink those handlers call back into. Callers first register a system serial
 * number against its management IP. The chunk and commit callbacks then look up that IP to key
 * per-system progress and to name the stored result file. Status entries live in a map keyed by IP
 * and are read back with GetStatus.
 */
package com.selnenia.lasso.controller;

import com.selnenia.lasso.logger.LassoLogger;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class CompellentWebServer implements Runnable, PhStatus {

    private static LassoLogger logger = new LassoLogger(CompellentWebServer.class);
    public int portNo = 443;
    public String ipAddress = "0.0.0.0";
    /**
     * Serial number to management IP. AddSysSN_IP and DeleteSysSN_IP change it, and UpdateStatus
     * and RenameResultFile read it.
     */
    private HashMap<Integer, String> sysIPMap = null;
    /**
     * Progress per management IP. An entry is created on the first UpdateStatus for that IP.
     */
    private HashMap<String, Status> statusMap = null;
    /**
     * Guards only the read of LassoMgr.Dir_PHHome in RenameResultFile.
     */
    private Object lockObject = new Object();

    public class Status {
        public Timestamp lastChunkTimeStamp;
        public int intChunkCount = 0;
        public String strStatus = "";
    }

    public CompellentWebServer(String ipAddr, int port) {
        this.portNo = port;
        this.ipAddress = ipAddr;
        sysIPMap = new HashMap<Integer, String>();
        statusMap = new HashMap<String, Status>();
    }
 
    @Override
    public void run() {
        // Yields null when the keystore cannot be loaded, and the server is then started without a
        // configurator.
        HttpsConfigurator configurator = ConfigureSSLCertificate();
        logger.info("SSL Certificate configured");
        try {
            HttpsServer httpsServer = HttpsServer.create(new InetSocketAddress(ipAddress, portNo), portNo);
            logger.info("Created http Server " + ipAddress + " Port: " + portNo);
            if (configurator != null) {
                httpsServer.setHttpsConfigurator(configurator);
            }
            // Both handlers get this instance, so their callbacks share sysIPMap and statusMap.
            httpsServer.createContext("/PhoneHome/phonehome.asmx", new LassoHttpHandler(this));
            LassoRESTHandler lassoRESTHandler = new LassoRESTHandler(this);
            httpsServer.createContext("/ClientConfiguration/api", lassoRESTHandler);
            // A null executor makes the server use its default executor, which runs handlers on
            // the thread created by start().
            httpsServer.setExecutor(null);
            httpsServer.start();
            lassoRESTHandler.setHostIPAddress(ipAddress);
            lassoRESTHandler.setWebserverPort(portNo);
        } 
        catch(IOException ex) {
            logger.error("Failed to create Http Server with IP Address: " + ipAddress + " Port: " + portNo);
            logger.error("Exception message: " + ex.getMessage(), ex);
            // Tells LassoMgr the web service is not running, because the server could not be
            // created or bound.
            LassoMgr.getInstance().setCompellentWebServiceRunning(false);
        }
    }
    
    /**
     * Loads the JKS keystore from a file in the working directory and builds SunX509 key managers
     * for a TLS context, with default trust managers and randomness. Each listed exception is
     * printed or logged, and the method returns null.
     */
    public static HttpsConfigurator ConfigureSSLCertificate() {
        String ksName = "LassoCompellent.keystore";
        char[] ksPass = "KEYSTORE_PASSWORD".toCharArray();
        char[] ctPass = "KEYSTORE_PASSWORD".toCharArray();
        FileInputStream fin = null;
        try {
            KeyStore ks = KeyStore.getInstance("JKS");
            fin = new FileInputStream(ksName);
            ks.load(fin, ksPass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
            kmf.init(ks, ctPass);
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(kmf.getKeyManagers(), null, null);
            return new HttpsConfigurator(sc);
        } 
        catch (KeyStoreException ke) {
            logger.error(ke.getMessage());
        } 
        catch (FileNotFoundException fe) {
            logger.error(fe.getMessage());
        } 
        catch (IOException ie) {
            logger.error(ie.getMessage());
        } 
        catch (NoSuchAlgorithmException nsae) {
            logger.error(nsae.getMessage());
        } 
        catch (CertificateException ce) {
            System.out.print(ce.getMessage());
        }
        catch (UnrecoverableKeyException ue) {
            System.out.print(ue.getMessage());
        }
        catch (KeyManagementException km) {
            System.out.print(km.getMessage());
        }
        finally {
            // Runs on both success and failure. An error while closing is ignored.
            if (null != fin) {
                try {
                    fin.close();
                } catch (IOException ioe) {}
            }
        }
        return null;
    }
    @Override
    public void InitFileTransferCallback() {
    }

    @Override
    public void SendFileChunkCallback(SendFileChunkData data) {
        String mgmtIP = sysIPMap.get(data.systemSN);
        // Each chunk raises the count by one.
        UpdateStatus(data.systemSN, "In Progress");
    }

    @Override
    public void CommitChunkFileCallback(CommitChunkFileSWVerData data) {
        // The file is renamed before the status reads Completed.
        RenameResultFile(data);
        UpdateStatus(data.systemSN, "Completed");
    }
    
    /**
     * An unmapped serial gives a null IP, which HashMap accepts as a key. An empty status resets
     * the count to 0, and any other status adds one: two chunks set it to 1 and 2, then the commit
     * sets it to 3.
     */
    public void UpdateStatus(int systemSN, String strStatus) {
        String strIP = sysIPMap.get(systemSN);
        Date date= new Date();
        Status st =  null;
        if (statusMap.containsKey(strIP)) {
            st = statusMap.get(strIP);
        }
        else {
            st =  new Status();
        }
        if (strStatus.isEmpty()) {
            st.intChunkCount = 0;
        }
        else {
            st.intChunkCount ++;
        }
        st.strStatus = strStatus;
        st.lastChunkTimeStamp = new Timestamp(date.getTime());
        // Stores newly created entries. Existing ones were already changed in place.
        statusMap.put(strIP, st);
    }

    /**
     * A second call for the same serial replaces its IP.
     */
    public Boolean AddSysSN_IP(String strIP,int sysSN) {
        sysIPMap.put(sysSN, strIP);
        return true;
    }
    public String getSysSN_IP(int sysSN) {
    	return sysIPMap.get(sysSN);
    }
    public Boolean DeleteSysSN_IP(int sysSN) {
        sysIPMap.remove(sysSN);
        return true;
    }

    /**
     * Returns null for an IP that has had no update yet.
     */
    public Status GetStatus(String ipAddr) {
         return statusMap.get(ipAddr);
    }

    public boolean RenameResultFile(CommitChunkFileSWVerData cd) {
        String outputPath = null;
        synchronized(lockObject) {
        	outputPath = LassoMgr.Dir_PHHome.get(cd.systemSN);
        	logger.info("RenameXMLFile : "+cd.systemSN +"  "+cd.dataType);
        }
        String strFromFileName = outputPath+ "\\Comp" + cd.fileID;
        String ext = ".xml";
        if (cd.dataType.contains("LOGS")) {
            ext = ".log";
        }
        else if (cd.dataType.contains("CONFIG")) {
            ext = ".bin";
        }
        String mgmtIP = sysIPMap.get(cd.systemSN);
        String strToFileName = outputPath + "\\StorageArray_Compellent_" + mgmtIP + "_"+ cd.dataType +  ext;
        File file = new File(strToFileName);
        // Removes an earlier file of the same name so that this upload takes its place.
        if(file.exists()) {
            file.delete();
        }
        File source = new File(strFromFileName);
        File dest = new File(strToFileName);
        source.renameTo(dest);
        return true;
    }
}
