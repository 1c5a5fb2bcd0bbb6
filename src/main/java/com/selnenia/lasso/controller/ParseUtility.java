/*
 * Repackages and preprocesses a collection directory that already exists on disk. main takes that
 * directory and a device type name. getActualDeviceType resolves the name against the configured
 * list of supported devices, and initializeDeviceEntity builds a matching device entity from the
 * result. main then records the logs, collection and result directories on the shared manager
 * data. Finally it passes a one-entry result map to packaging and then runs preprocessing on the
 * same directories.
 */
package com.selnenia.lasso.controller;

import com.selnenia.exception.DellIOException;
import com.selnenia.exception.DellTransformException;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.dellentity.LassoEnclosure;
import com.selnenia.lasso.dellentity.LassoEthernetSwitch;
import com.selnenia.lasso.dellentity.LassoHost;
import com.selnenia.lasso.dellentity.LassoMgmtMonitoring;
import com.selnenia.lasso.dellentity.LassoMobilityController;
import com.selnenia.lasso.dellentity.LassoStorageArray;
import com.selnenia.lasso.dellentity.LassoSwitch;
import com.selnenia.lasso.device.LassoDeviceMgr;
import com.selnenia.lasso.device.LassoDeviceResult;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ParseUtility {

	/**
	 * Packages and preprocesses an existing collection.
	 * 
	 * @param args collection directory, device type
	 */
	public static void main(String[] args) {
		LassoDeviceResult result = new LassoDeviceResult();
		// args[1] is resolved to a device entity before any directory setup, and args[0] is the
		// collection directory.
		LassoDeviceEntity device = initializeDeviceEntity(args[1]);
		LassoMgrData lassoMgrData = LassoMgr.getInstance().getLassoData();
		
		String dir=args[0].toString();
		// For a collection at /a/b/coll, logs are looked for at /a/b/logs; if that folder is
		// missing, /a/logs is used instead, whether or not it exists.
		String parentFolder=new File(dir).getParent();
		File logsDir = new File(parentFolder+ File.separator + "logs");
		if(!logsDir.exists()){
			logsDir = new File(new File(parentFolder).getParent()+ File.separator + "logs");
		}
		lassoMgrData.setLogsDir(logsDir.getAbsolutePath());
		lassoMgrData.setCollectionDir(dir);
		// The result directory is the collection directory's parent, the same path later given to
		// preprocessing.
		lassoMgrData.setResultDir(new File(dir).getParent());
		
		result.setDevice(device);
		result.setOperation(LassoDeviceMgr.Operation.COLLECT);
		
		result.setResultDir(args[0]);
		
		
		Map<String,LassoDeviceResult> collectionResults = new HashMap<String,LassoDeviceResult>() ;

		// The map holds this single result, so packaging only sees the one device; the key is just
		// a label.
		collectionResults.put("test", result);
		
		// Packaging runs before preprocessing. Either checked exception is printed to standard
		// output, and main then returns normally.
		try {
			LassoMgrHelper.packageCollection(collectionResults, null);
			LassoPostProcessor.preprocessForWrangler(false, new File(dir).getParent() , dir, null);
		} catch (DellTransformException e) {
			e.printStackTrace(System.out);
		} catch (DellIOException e) {
			e.printStackTrace(System.out);
		}
		
		
	}
	
	/**
	 * Maps a user-supplied device type name to the spelling used in the supported-device list, or
	 * to a fixed alias. Returns null when nothing matches.
	 */
	private static String getActualDeviceType(String deviceType)
    {
        List<String> supportedDevices= LassoMgr.getInstance().getConfigController().getAllSupportedDevices();
        String actualDeviceType=null;
        Iterator<String> deviceItr=LassoMgr.getInstance().getConfigController().getAllSupportedDevices().iterator();
        // An exact, case-sensitive match is returned unchanged without scanning the list.
        if(supportedDevices.contains(deviceType))
            actualDeviceType = deviceType;
        else
        {
            while(deviceItr.hasNext())
            {
                String device= deviceItr.next().toString();
                if(deviceType.equalsIgnoreCase(device))
                {
                	actualDeviceType = device;
                    break;
                }
                // Matches input written without spaces, e.g. "mdseries" against an entry "MD
                // Series".
                if(deviceType.equalsIgnoreCase(device.replaceAll("\\s","")))
                {
                	actualDeviceType = device;
                    break;
                }
                // These alias checks sit inside the loop. They only take effect when the supported
                // list is non-empty, and only when no earlier list entry matched the input first.
                if(deviceType.equalsIgnoreCase("HITKITVM"))
                {
                    actualDeviceType = "HIT Kit for VMware";
                    break;
                }
                // The first test compares against "CiscoNexus", so the input is accepted both with
                // and without the space.
                if(deviceType.equalsIgnoreCase("Cisco Nexus".replaceAll("\\s","")) || deviceType.equalsIgnoreCase("Cisco Nexus"))
                {
                    actualDeviceType = "Cisco FCoE";
                    break;
                }
                if(deviceType.equalsIgnoreCase("EthernetSwitch".replaceAll("\\s","")) || deviceType.equalsIgnoreCase("EthernetSwitch"))
                {
                    actualDeviceType = "Auto-Detect";
                    break;
                }
            } // end while
        }
        return actualDeviceType;
    }
	
	/**
	 * Chooses the entity class by the resolved device type, compared case-insensitively. Returns
	 * null when the type fits none of the groups.
	 */
	private static LassoDeviceEntity initializeDeviceEntity(String deviceType)
    {
        LassoDeviceEntity entity = null;
            String dt = getActualDeviceType(deviceType);

            // Host types get a host entity whose storage array type is preset.
            if(dt.equalsIgnoreCase("Windows") ||
               dt.equalsIgnoreCase("Linux") ||
               dt.equalsIgnoreCase("HP-UX") ||
               dt.equalsIgnoreCase("AIX") ||
               dt.equalsIgnoreCase("VMware"))
            {
                entity = new LassoHost(dt, "", "", true, false,false);                 
                entity.setStorageArrayType("EqualLogic");
            }
            else if(dt.equalsIgnoreCase("PowerConnect") ||
                    dt.equalsIgnoreCase("Force10") ||
                    dt.equalsIgnoreCase("Brocade Ethernet") ||
                    dt.equalsIgnoreCase("Cisco Ethernet") ||
                    dt.equalsIgnoreCase("Cisco FCoE"))                    
            {
                entity = new LassoEthernetSwitch(dt, "", "", true);
            }
            else if(dt.equalsIgnoreCase("EqualLogic") ||
                    dt.equalsIgnoreCase("Compellent") ||
                    dt.equalsIgnoreCase("MD Series") ||
                    dt.equalsIgnoreCase("EQL FluidFS NAS") ||
                    dt.equalsIgnoreCase("Compellent FluidFS NAS") ||
                    dt.equalsIgnoreCase("PV FluidFS NAS") ||
                    dt.equalsIgnoreCase("CLARiiON") ||
                    dt.equalsIgnoreCase("Celerra")                    
                    )
            {
                entity = new LassoStorageArray(dt, "", "", "", false, false);
            }
            else if(dt.equalsIgnoreCase("SAN HQ") ||
            		dt.equalsIgnoreCase("SCVMM") ||
            		dt.equalsIgnoreCase("HIT Kit for VMware") ||
            		dt.equalsIgnoreCase("vCenter")
            		)
            {
                entity = new LassoMgmtMonitoring(dt, "", "", true, false);
            }
            else if(dt.equalsIgnoreCase("Cisco") ||
                    dt.equalsIgnoreCase("Brocade") ||
                    dt.equalsIgnoreCase("McData") ||
                    dt.equalsIgnoreCase("McDataBlade")
            		)
            {
                entity = new LassoSwitch(dt, "", "", true);
            }
            else if(dt.equalsIgnoreCase("M1000e") ||
            		dt.equalsIgnoreCase("VRTX")
            		)
            {
                entity = new LassoEnclosure(dt, "", "", true);
            }
            else if(dt.equalsIgnoreCase("PowerConnect Controller")
            		)
            {
                entity = new LassoMobilityController(dt, "", "", false);
            }
        return entity;
    }

}
