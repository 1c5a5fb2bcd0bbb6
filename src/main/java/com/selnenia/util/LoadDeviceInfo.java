package com.selnenia.util;

import com.selnenia.collectionengine.devicemanagement.DeviceInfo;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

/*
 * Class: collects data from command output against the patterns and till matches found
 */
public class LoadDeviceInfo {
	
	private DeviceInfo ldeviceInfo;
	private LassoDeviceResult devResult;
	LassoMatchUtility matchUtility;
	
	ArrayList<String> patterns;
	public ArrayList<String> matches;
	
	private static final String DECISION_FILE = "Decision.properties";
	private static final LassoLogger log = new LassoLogger(LoadDeviceInfo.class);
	
	public LoadDeviceInfo(LassoDeviceResult result)
	{
		devResult = result;
		patterns = new ArrayList<String>();
		matchUtility = new LassoMatchUtility();
		matches = new ArrayList<String>();
	}
	
	public ArrayList<String> findModel(String cmdOutput) {
	    
        //add pattern strings to the pattern list/ArrayList
        //each pattern as a string 
        patterns.add("Unit\\s+Type.*PowerConnect\\S*\\s+(\\S+)");//Stack family
        patterns.add("Switch\\sModel\\sName\\S*\\s+((?:Brocade)*\\s*\\S+)");
        patterns.add("System\\sModel\\sID\\S*\\s+(\\S+)");//only model 
        patterns.add("Type.*PowerConnect\\S*\\s+(\\S+)");//Model ID for standalaone device
        patterns.add("System\\s+Description\\S*\\s+PowerConnect\\s+(\\S+)");
        
        for(int i = 0;i<patterns.size();i++) {
            String match = matchUtility.getSingleMatch(cmdOutput,patterns.get(i),1,34);//search for pattern match
            if (!match.equals("")) {
                matches.add(match);
                if ((0 == i)) {
                    matches.add("Stacked");
                }
                break;//if match found exit
            }
        }
        return matches; 
	}
	
	/**
	 * Fills the DeviceInfo with the given data and writes it to the device info file.
	 * @return DeviceInfo setDeviceInfo
	 */
	
	public DeviceInfo setDeviceInfo(DeviceInfo.Protocol protocol, DeviceInfo.DeviceType type, String family, String model, String hostname,
			String username, String credential, String enableCredential, DeviceInfo.ManagementStatus mgmtStatus) {
		ldeviceInfo = new DeviceInfo(protocol, type, family, model, hostname, username, credential, enableCredential, mgmtStatus);
		devResult.setDeviceInfo(ldeviceInfo);
		String path = devResult.getResultDir() + File.separator + hostname + "_" + "DeviceInfo.txt";
		File file = new File(path);
		BufferedWriter oStream = null;
		try {
		    oStream = new BufferedWriter(new FileWriter(file));
		    
			//write data to file
		    oStream.write("DeviceType : " + type.toString()); oStream.newLine();oStream.flush();
		    oStream.write("Family: " + family); oStream.newLine();oStream.flush();
		    oStream.write("Hostname: " + hostname); oStream.newLine();oStream.flush();
		    oStream.write("Model: " + model); oStream.newLine();oStream.flush();
		    oStream.write("Management Status: " + mgmtStatus);oStream.flush();
			
		} catch (FileNotFoundException fnfe) {
			log.warn("Error occured while creating Device Info file.");
			devResult.setReturnCode(150); //Code for file not found
			try { if (oStream!=null){oStream.close();} } catch(Exception oe){}
		} catch (IOException ioe) {
			log.warn("IO Error occured while writing Device Info to file.");
			devResult.setReturnCode(150);//Code for other IO exception
			try { if (oStream!=null){oStream.close();} } catch(Exception oe){}
		} finally {
			try { if (oStream!=null){oStream.close();} } catch(Exception oe){}
		}		
		
		return ldeviceInfo;
	}

	/**
	 * Fetch or return the DeviceInfo
	 * @return DeviceInfo ldeviceInfo
	 */
	
	public DeviceInfo getDeviceInfo()
	{
		return ldeviceInfo;
	}
	
	/**
	 * Reads Decision properties file for the models 
	 * @return true if the device model is listed in the Decision file
	 */
	
	public boolean isToTriggerNewBridge()
	{
		boolean isNewBridge = false;
		if (null != ldeviceInfo && ldeviceInfo.getModel().length() > 0) {
			Properties decisionProps = FileUtils.readPropertyFile(DECISION_FILE);
			
			if (decisionProps.containsKey("switch.powerconnect.models")) {
				
				String modelsList = decisionProps.getProperty("switch.powerconnect.models");
				List<String> modelsAsList = Arrays.asList(modelsList.split(","));
				
				String deviceModel = ldeviceInfo.getModel().trim();
				
				//Check against the Decision.properties to see if next level collection is to be triggered
				if (modelsAsList.contains(deviceModel)) {
					log.debug("Models matched in Decision File.");
					isNewBridge = true;
				} else {
					log.info("Models not matched in Decision File. So unable to call new collector engine.");
				} 
			}
		}
		return isNewBridge;
	}
}
