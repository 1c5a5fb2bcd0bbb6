/*
 * Holds one customer's configuration in memory: a company record, its contacts, and one list per
 * device kind. Data enters through the add methods, which store clones and reject duplicate ids.
 * It also enters through read, which clears everything with init and then parses an XML file,
 * through buildFromExcelDataModel, which turns spreadsheet rows into devices plus vault
 * credentials, and through ReadINI, which scrapes a text file with regular expressions. Lookups by
 * id or host name scan the lists in a fixed order, and write turns the lists back into XML,
 * filtering attributes by the manager's security level. Successful add, update and remove calls
 * set hasChanged, which a completed write clears. Removing storage arrays also drops their entries
 * from two per-address caches.
 */
package com.selnenia.lasso.controller;

import com.selnenia.exception.DellIOException;
import com.selnenia.exception.LassoDataException;
import com.selnenia.exception.LassoImportException;
import com.selnenia.lasso.collector.DellEmcSACollector;
import com.selnenia.lasso.commandline.Constants;
import com.selnenia.lasso.dellentity.LassoArrayList;
import com.selnenia.lasso.dellentity.LassoBladeServer;
import com.selnenia.lasso.dellentity.LassoCompany;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoCustomerContact;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.dellentity.LassoEnclosure;
import com.selnenia.lasso.dellentity.LassoEthernetSwitch;
import com.selnenia.lasso.dellentity.LassoHost;
import com.selnenia.lasso.dellentity.LassoMgmtMonitoring;
import com.selnenia.lasso.dellentity.LassoMobilityController;
import com.selnenia.lasso.dellentity.LassoStorageArray;
import com.selnenia.lasso.dellentity.LassoSwitch;
import com.selnenia.lasso.dellentity.LassoTapeLibrary;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.model.LassoMSExcelDataModel;
import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class LassoCustomerDataController extends LassoBaseController {

	    /**********************************************************************************************************/
	    /*                                 private members                                                        */
	    /**********************************************************************************************************/
		private static LassoLogger logger = new LassoLogger (LassoCustomerDataController.class);
	    /**
	     * Single company record. getCompany hands out a clone, while updateCompany, read and the
	     * INI parser write into this instance directly.
	     */
	    private LassoCompany lassoCompany = null;
	    /**
	     * The code here treats a find result of -1 as "no entry with that lasso id" and any result
	     * of 0 or more as the entry's index. The add, update, remove and get methods for every
	     * list below follow this rule.
	     */
	    private LassoArrayList lassoCustomerContacts = null;
	    /**
	     * Storage arrays are found by lasso id through find, and by address through their SP A and
	     * SP B host names in findDeviceByIP.
	     */
	    private LassoArrayList lassoStorageArrays = null;
	    private LassoArrayList lassoSwitches = null;
	    /**
	     * Besides tapeLibrary elements, read also puts into this list storage-array elements that
	     * have no SP A host name.
	     */
	    private LassoArrayList lassoTapeLibraries = null;
	    /**
	     * Hosts are matched by lasso id in the id methods, and by host name, ignoring case, in
	     * addHostByIP, getHostListByIP and findDeviceByIP.
	     */
	    private LassoArrayList lassoHosts = null;
	    private LassoArrayList lassoEthernetSwitches = null;
	    /**
	     * Each enclosure carries its own blade server list. The blade lookup, update and removal
	     * methods search those nested lists, not lassoBladeServers.
	     */
	    private LassoArrayList lassoEnclosures = null;
	    /**
	     * Separate list filled only by addBladeServer. It is read by getBladeServers and
	     * updateValidation, while read and getDevice work with the blades nested inside
	     * enclosures.
	     */
	    private LassoArrayList lassoBladeServers = null;
	    private LassoArrayList lassoMgmtAndMonitoring = null;
	    private LassoArrayList lassoMobilityControllers = null;
	    /**
	     * Fallback returned by getGivenOrDefaultCompanyName when the company name contributes no
	     * usable character.
	     */
	    private static final String DEFAULT_COMPANY_NAME = "Vendor";

	    /**
	     * Captured once in the constructor. read and getHostListByOSType use it to reach the
	     * config controller's lists of array types, attached array types and OS types.
	     */
	    private LassoMgrInterface myLassoMgr = null;

	    /**
	     * Dirty flag. Successful add, update and remove calls set it; init, resetHasChanged and a
	     * completed write clear it.
	     */
	    private boolean hasChanged = false;
	    
	    /**
	     * Flag per storage array, keyed by SP A host name. init does not reset this map, so its
	     * entries survive clear() and read.
	     */
	    private HashMap<String, Boolean> mapArrayToAttachedHosts = new HashMap<String, Boolean>();
	    
	    //Per-array cached results, keyed by the array's IP address.
	    private HashMap<String, HashMap<Integer, Object>> arrayCreResObsMap = new HashMap<String, HashMap<Integer, Object>>();
	    
	    
	    /**
	     * init runs first, so every list is non-null before the manager singleton is looked up and
	     * stored.
	     */
	    public LassoCustomerDataController()
	    {
	        super();
	        init();
	        myLassoMgr = LassoMgr.getInstance();
	    }
	    /**********************************************************************************************************/
	    /*                                 private methods                                                        */
	    /**********************************************************************************************************/


	    private void init()
	    {
	        // Fresh instances replace the company and every list, rather than the old ones being
	        // emptied. The result cache, the collector's controller cache and the attached-hosts
	        // map are left as they were.
	        lassoCompany = new LassoCompany();
	        lassoCustomerContacts = new LassoArrayList();
	        lassoStorageArrays = new LassoArrayList();
	        lassoSwitches = new LassoArrayList();
	        lassoTapeLibraries = new LassoArrayList();
	        lassoHosts = new LassoArrayList();
	        lassoEthernetSwitches = new LassoArrayList();
	        lassoEnclosures = new LassoArrayList();
	        lassoBladeServers = new LassoArrayList();
	        lassoMgmtAndMonitoring = new LassoArrayList();
	        lassoMobilityControllers = new LassoArrayList();

	        // Resetting counts as no change: after clear() the flag is false even though all data
	        // was discarded.
	        hasChanged = false;
	    }

	    /**********************************************************************************************************/
	    /*                                 public methods                                                         */
	    /**********************************************************************************************************/
	    public void clear()
	    {
	        init();
	    }

	    public void setHasChanged(boolean hasChanged)
	    {
	        this.hasChanged = hasChanged;
	    }

	    public boolean hasChanged()
	    {
	        return hasChanged;
	    }
	    
	    public void resetHasChanged()
	    {
	        hasChanged = false;
	    }

	    /**********************************************************************************************************/
	    /*                                 public methods for Company                                             */
	    /**********************************************************************************************************/
	    public LassoCompany getCompany()
	    {
	        // Returns a copy, so edits must go back through updateCompany to take effect and to
	        // set hasChanged.
	        return (lassoCompany.Clone());
	    }
	    
	    public void updateCompany( LassoCompany entity )
	    {
	        // The placeholder check below reads the sub region after the update, so the
	        // placeholder text is caught whichever way it arrived, and it matches in any letter
	        // case.
	        lassoCompany.update( entity );
			
			//If the sub region has the text "Add sub region" then set
	        //the subregion as ""
			if(lassoCompany.getSubRegion().equalsIgnoreCase("Add sub region")){
				lassoCompany.setSubRegion("");
			}
            // Set unconditionally; nothing compares the old and new values.
            hasChanged = true;
	    }
	    
	    public String getGivenOrDefaultCompanyName()
	    {
	    	// Builds a token from the company name. Letters, digits and underscores are kept, each
	    	// space becomes an underscore, and every other character is dropped. For example 'Blue
	    	// Sky Ltd. (EU)' becomes 'Blue_Sky_Ltd_EU'.
	    	StringBuilder sbName = new StringBuilder();
	    	if(lassoCompany. getName() != null){
		    	char [] companyName = lassoCompany. getName().toCharArray();
		    	// The length test in the loop condition stops the scan once 20 characters have
		    	// been kept, so a 30-letter name yields only its first 20 kept characters.
		    	for (int i=0; i<companyName.length && sbName.length() < 20 ; i++){
		    		//Check for aplhabet letters digit and '_'
					if(Character.isLetterOrDigit(companyName[i]) || (companyName[i] == '_') ){
						// isLetterOrDigit also accepts non-ASCII letters and digits, so accented
						// characters are kept rather than dropped.
						sbName.append(companyName[i]);
					}else {
						// if Space encountered then append '_' in place of ' '
						if(companyName[i] == ' '){
							// Consecutive spaces each add an underscore, so 'A  B' gives 'A__B'.
							sbName.append('_');
						}
					}
		    	} 
	    	} 
	    	// A null name, or one made only of dropped characters such as '***', leaves the
	    	// builder empty, and the default name is returned.
	    	if (sbName.length()>0)
	    		return sbName.toString();
	        return DEFAULT_COMPANY_NAME;
	    }
		
		public String getCleanDeltaSr()
	    {
			// Returns the delta SR prefixed with an underscore, so '12345' gives '_12345'. A null
			// or empty value gives an empty string, so the result can be appended to a name
			// without a check.
			StringBuilder sbName = new StringBuilder();
			if( null !=lassoCompany.getDeltaSr() && lassoCompany.getDeltaSr().length()>0)
			{
				sbName.append("_"+lassoCompany.getDeltaSr());
	    	} else {
				sbName.append("");
			}
			return sbName.toString();
		}
		
		public String getPmEmail()
	    {
			// Turns a null or empty PM email into an empty string; any other value is returned
			// unchanged.
			StringBuilder sbName = new StringBuilder();
			if( null !=lassoCompany.getPmEmail() && lassoCompany.getPmEmail().length()>0)
			{
				sbName.append(lassoCompany.getPmEmail());
	    	} else {
				sbName.append("");
			}
			return sbName.toString();
		}
     
	   /**********************************************************************************************************/
	    /*                                      public methods for CustomerContact                     */
	    /**********************************************************************************************************/
	    public boolean hasCustomerContacts()
	    {
	        return (!lassoCustomerContacts.isEmpty());
	    }

	    public int getCustomerContactCount()
	    {
	        return (lassoCustomerContacts.size());
	    }
	    
	    /**
	     * Returns a clone, or null when no contact has that lasso id, so callers must check for
	     * null and must use updateCustomerContact to change stored data.
	     */
	    public LassoCustomerContact getCustomerContact(String entityId)
	    {
	        int i = lassoCustomerContacts.find(entityId);

	        if( i >= 0 )
	            return ((LassoCustomerContact)lassoCustomerContacts.get(i)).Clone();

	        return null;
	    
	    }
	    
	    public LassoArrayList getCustomerContacts()
	    {
	        // Each element is cloned into a new list, so callers may reorder or edit the result
	        // without affecting this controller.
	        LassoArrayList array = new LassoArrayList();
	        Iterator<LassoCustomerContact> iArray = lassoCustomerContacts.iterator();
	        while(iArray.hasNext())
	        {
	            array.add(iArray.next().Clone());
	        }

	        return (array);
	    }
	    
	    public void addCustomerContact(LassoCustomerContact entity) throws LassoDataException
	    {
	        // Uniqueness is by lasso id only; two contacts with identical name and email but
	        // different ids are both accepted.
	        int i = lassoCustomerContacts.find(entity.getLassoId());

	        if( i == -1 )
	        {
	            lassoCustomerContacts.add(entity.Clone());
	            hasChanged = true;
	        }
	        else
	        {
	            // The list and hasChanged are left untouched when the id is already present.
	            throw new LassoDataException("Duplicate Customer Contact " + entity.getLassoId());
	        }
	    }
	    
	    public void updateCustomerContact(LassoCustomerContact entity) throws LassoDataException
	    {
	        // The stored object is modified through its own update method; the argument object
	        // itself is never placed in the list.
	        int i = lassoCustomerContacts.find(entity.getLassoId());

	        if( i >= 0 )
	        {
	            ((LassoCustomerContact)lassoCustomerContacts.get(i)).update(entity);
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Customer Contact " + entity.getLassoId() + " not found");
	        }
	    }
	    
	    public void removeCustomerContact(LassoCustomerContact entity) throws LassoDataException
	    {
	        // Matching is by lasso id, so any object carrying the stored entry's id, even a clone
	        // from getCustomerContacts, removes that entry.
	        int i = lassoCustomerContacts.find(entity.getLassoId());

	        if( i >= 0 )
	        {
	            lassoCustomerContacts.remove(i);
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Customer Contact " + entity.getLassoId() + " not found");
	        }
	    }
	    
	    public String getCustomerEmail()
	    {
	        // With no contacts a fixed placeholder is returned. Otherwise the first contact's
	        // email is returned as stored, which can be empty.
	        String email = "contact@vendor.example";
	        // The null test cannot fail after construction, because init always sets the list;
	        // only the size test decides.
	        if(lassoCustomerContacts != null && lassoCustomerContacts.size() > 0)
	        {
	            LassoCustomerContact contact = (LassoCustomerContact)lassoCustomerContacts.get(0);
	            email = contact.getEmailAddress();
	        }
	         return email;
	    }
	    /**********************************************************************************************************/
	    /*                                  public methods for StorageArray                                       */
	    /**********************************************************************************************************/
	    public boolean hasStorageArrays()
	    {
	        return (!lassoStorageArrays.isEmpty());
	    }

	    public int getStorageArrayCount()
	    {
	        return (lassoStorageArrays.size());
	    }
	    
	    /**
	     * Returns a clone; a null result means no array has that lasso id.
	     */
	    public LassoStorageArray getStorageArray(String entityId)
	    {
	        int i = lassoStorageArrays.find(entityId);

	        if( i >= 0 )
	            return ((LassoStorageArray)lassoStorageArrays.get(i)).Clone();

	        return null;
	    
	    }
	    
	    /**
	     * Clones every stored array into a new list in stored order.
	     */
	    public LassoArrayList getStorageArrays()
	    {
	        LassoArrayList array = new LassoArrayList();
	        Iterator<LassoStorageArray> iArray = lassoStorageArrays.iterator();
	        while(iArray.hasNext())
	        {
	            array.add(iArray.next().Clone());
	        }

	        return (array);
	    }
	    
	    /**
	     * Duplicate detection is by lasso id only, so two arrays with the same SP addresses but
	     * different ids are both accepted here, unlike in read, which checks host names.
	     */
	    public void addStorageArray(LassoStorageArray entity) throws LassoDataException
	    {
	        int i = lassoStorageArrays.find(entity.getLassoId());

	        if( i == -1 )
	        {
	            lassoStorageArrays.add(entity.Clone());
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Duplicate Storage Array " + entity.getLassoId());
	        }
	    }
	    
	    /**
	     * Only the list entry is updated. The per-address caches are untouched here;
	     * updateStorageArrayHashMap and updatearrayCreResObsMap exist to clear them from the
	     * stored entry's addresses.
	     */
	    public void updateStorageArray(LassoStorageArray entity) throws LassoDataException
	    {
	        int i = lassoStorageArrays.find(entity.getLassoId());

	        if( i >= 0 )
	        {
	            ((LassoStorageArray) lassoStorageArrays.get(i)).update(entity);
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Storage Array " + entity.getLassoId() + " not found");
	        }
	    }
	    
	    /**
	     * Removal must run in this order: the addresses are read from the stored entry before it
	     * leaves the list, so the caches are cleared for the addresses actually stored, not for
	     * those on the argument.
	     */
	    public void removeStorageArray(LassoStorageArray entity) throws LassoDataException
	    {
	        int i = lassoStorageArrays.find(entity.getLassoId());

	        if( i >= 0 )
	        {
	        	//Drop the cached controller objects for both SP addresses of the removed array
	        	DellEmcSACollector collector = new DellEmcSACollector();
	           	// Both controller addresses are passed to the collector's static cache, so cached
	           	// objects under either address are discarded.
	           	collector.removeFromctrlOfEmcObj(((LassoStorageArray) lassoStorageArrays.get(i)).getSpAHostName());
	           	collector.removeFromctrlOfEmcObj(((LassoStorageArray) lassoStorageArrays.get(i)).getSpBHostName());
	           	
	           	//Drop the cached results stored under the SP A address
	           	removeFromarrayCreResObsMap(((LassoStorageArray) lassoStorageArrays.get(i)).getSpAHostName()); 
	           	
	           	//remove the Device
	            lassoStorageArrays.remove(i);
	            // Reached only after both caches were cleared; an unknown id throws without
	            // touching either cache.
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Storage Array " + entity.getLassoId() + " not found");
	        }
	    }
	    
	    public void removeAllStorageArrays()
	    {
	        // A new list replaces the old one, so clones handed out earlier are unaffected.
	        lassoStorageArrays = new LassoArrayList();
	        // Clears this instance's result map together with the collector's static controller
	        // map, so every array's cached data goes, including entries not tied to the arrays
	        // just removed.
	        emptyEMCrelatedHashMaps();
	        hasChanged = true;
	    }
	    
	    /**********************************************************************************************************/
	    /*                                        public methods for Switch                                    */
	    /**********************************************************************************************************/

	    public boolean hasSwitches()
	    {
	        return (!lassoSwitches.isEmpty());
	    }

	    public int getSwitchCount()
	    {
	        return (lassoSwitches.size());
	    }
	    
	    /**
	     * Returns a clone of the switch with that lasso id, or null.
	     */
	    public LassoSwitch getSwitch(String entityId)
	    {
	        int i = lassoSwitches.find(entityId);

	        if( i >= 0 )
	            return ((LassoSwitch)lassoSwitches.get(i)).Clone();

	        return null;
	    
	    }
	    
	    public LassoArrayList getSwitches()
	    {
	        LassoArrayList array = new LassoArrayList();
	        Iterator<LassoSwitch> iArray = lassoSwitches.iterator();
	        while(iArray.hasNext())
	        {
	            array.add(iArray.next().Clone());
	        }

	        return (array);
	    }
	    
	    /**
	     * Rejects a second switch with the same lasso id; host names are not compared here.
	     */
	    public void addSwitch(LassoSwitch entity) throws LassoDataException
	    {
	        int i = lassoSwitches.find(entity.getLassoId());

	        if( i == -1 )
	        {
	            lassoSwitches.add(entity.Clone());
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Duplicate Switch " + entity.getLassoId());
	        }
	    }
	    
	    public void updateSwitch(LassoSwitch entity) throws LassoDataException
	    {
	        int i = lassoSwitches.find(entity.getLassoId());

	        if( i >= 0 )
	        {
	            ((LassoSwitch)lassoSwitches.get(i)).update(entity);
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Switch " + entity.getLassoId() + " not found");
	        }
	    }
	    
	    public void removeSwitch(LassoSwitch entity) throws LassoDataException
	    {
	        int i = lassoSwitches.find(entity.getLassoId());

	        if( i >= 0 )
	        {
	            lassoSwitches.remove(i);
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Switch " + entity.getLassoId() + " not found");
	        }
	    }
	    
	    /**
	     * Only the list is replaced; no address caches exist for switches.
	     */
	    public void removeAllSwitches()
	    {
	        lassoSwitches = new LassoArrayList();
	        hasChanged = true;
	    }
	    
	    /**********************************************************************************************************/
	    /*                                     public methods for TapeLibrary                                   */
	    /**********************************************************************************************************/
	    public boolean hasTapeLibraries()
	    {
	        return (!lassoTapeLibraries.isEmpty());
	    }

	    public int getTapeLibraryCount()
	    {
	        return (lassoTapeLibraries.size());
	    }
	    
	    /**
	     * Returns a clone of the tape library with that lasso id, or null.
	     */
	    public LassoTapeLibrary getTapeLibrary(String entityId)
	    {
	        int i = lassoTapeLibraries.find(entityId);

	        if( i >= 0 )
	            return ((LassoTapeLibrary)lassoTapeLibraries.get(i)).Clone();

	        return null;
	    
	    }
	    
	    public LassoArrayList getTapeLibraries()
	    {
	        LassoArrayList array = new LassoArrayList();
	        Iterator<LassoTapeLibrary> iArray = lassoTapeLibraries.iterator();
	        while(iArray.hasNext())
	        {
	            array.add(iArray.next().Clone());
	        }

	        return (array);
	    }
	    
	    /**
	     * Stores a clone so later changes to the argument do not reach the list; rejects a
	     * repeated lasso id.
	     */
	    public void addTapeLibrary(LassoTapeLibrary entity) throws LassoDataException
	    {
	        int i = lassoTapeLibraries.find(entity.getLassoId());

	        if( i == -1 )
	        {
	            lassoTapeLibraries.add(entity.Clone());
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Duplicate Tape Library " + entity.getLassoId());
	        }
	    }
	    
	    public void updateTapeLibrary(LassoTapeLibrary entity) throws LassoDataException
	    {
	        int i = lassoTapeLibraries.find(entity.getLassoId());

	        if( i >= 0 )
	        {
	            ((LassoTapeLibrary)lassoTapeLibraries.get(i)).update(entity);
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Tape Library " + entity.getLassoId() + " not found");
	        }
	    }
	    
	    public void removeTapeLibrary(LassoTapeLibrary entity) throws LassoDataException
	    {
	        int i = lassoTapeLibraries.find(entity.getLassoId());

	        if( i >= 0 )
	        {
	            lassoTapeLibraries.remove(i);
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Tape Library " + entity.getLassoId() + " not found");
	        }
	    }
	    
	    /**
	     * Replaces the list and marks the data changed, even when the list was already empty.
	     */
	    public void removeAllTapeLibraries()
	    {
	        lassoTapeLibraries = new LassoArrayList();
	        hasChanged = true;
	    }
	    
	    /**********************************************************************************************************/
	    /*                                     public methods for Host                                              */
	    /**********************************************************************************************************/
	    public boolean hasHosts()
	    {
	        return (!lassoHosts.isEmpty());
	    }

	    public int getHostCount()
	    {
	        return (lassoHosts.size());
	    }
	    
	    /**
	     * Returns a clone of the host with that lasso id, or null.
	     */
	    public LassoHost getHost(String entityId)
	    {
	        int i = lassoHosts.find(entityId);

	        if( i >= 0 )
	            return ((LassoHost)lassoHosts.get(i)).Clone();

	        return null;
	    
	    }
	    
	    public LassoArrayList getHosts()
	    {
	        LassoArrayList array = new LassoArrayList();
	        Iterator<LassoHost> iArray = lassoHosts.iterator();
	        while(iArray.hasNext())
	        {
	            array.add(iArray.next().Clone());
	        }

	        return (array);
	    }
	    
	    /**
	     * Checks the lasso id only; addHostByIP adds a host-name check in front of this call.
	     */
	    public void addHost(LassoHost entity) throws LassoDataException
	    {
	        int i = lassoHosts.find(entity.getLassoId());

	        if( i == -1 )
	        {
	            lassoHosts.add(entity.Clone());
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Duplicate Host " + entity.getLassoId());
	        }
	    }
	    /**
	     * Records the flag under the array's SP A host name. A later call for the same name
	     * overwrites the earlier value.
	     */
	    public void setBoolArrayAttachedHosts(LassoStorageArray storageArray,boolean isArrAttachedHost) {
	    	String spAHostName = storageArray.getSpAHostName();
	    	// Arrays without an SP A name are skipped, since that name is the only key available.
	    	if(null != spAHostName && !spAHostName.equals("")){
	    		mapArrayToAttachedHosts.put(spAHostName,isArrAttachedHost);
	    	}
	    }
	    /**
	     * Returns the live map rather than a copy, so callers' changes show up here.
	     */
	    public HashMap<String, Boolean> getBoolArrayAttachedHosts() {
	    	return mapArrayToAttachedHosts;
	    }
	    /**
	     * Adds a host only when no stored host has the same host name ignoring case, so 'SRV01'
	     * blocks 'srv01'. addHost then also rejects a repeated lasso id. Other device kinds are
	     * not checked.
	     */
	    public void addHostByIP(LassoHost entity) throws LassoDataException {
	    	Iterator<LassoHost> iHost = lassoHosts.iterator();
	        LassoHost hostData = null;

	        while(iHost.hasNext()) {
	        	hostData = iHost.next();
	        	// Throws on the first clash, before anything is added, so a rejected host leaves
	        	// the list and hasChanged as they were.
	        	if ( hostData.getHostName().equalsIgnoreCase(entity.getHostName())){
	        		throw new LassoDataException("Duplicate Host Name " + entity.getHostName());
	        	}
	        }
	        // Reached only when the name is free; addHost stores a clone and sets hasChanged.
	        this.addHost(entity);
	    }
	    
	    /**
	     * Fails with an exception rather than adding the host when its id is not present.
	     */
	    public void updateHost(LassoHost entity) throws LassoDataException
	    {
	        int i = lassoHosts.find(entity.getLassoId());

	        if( i >= 0 )
	        {
	            ((LassoHost)lassoHosts.get(i)).update(entity);
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Host " + entity.getLassoId() + " not found");
	        }
	    }
	    
	    /**
	     * Matching is by lasso id, so a clone with the same id removes the stored host.
	     */
	    public void removeHost(LassoHost entity) throws LassoDataException
	    {
	        int i = lassoHosts.find(entity.getLassoId());

	        if( i >= 0 )
	        {
	            lassoHosts.remove(i);
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Host " + entity.getLassoId() + " not found");
	        }
	    }
	    
	    /**
	     * Replaces the list; mapArrayToAttachedHosts is not touched.
	     */
	    public void removeAllHosts()
	    {
	        lassoHosts = new LassoArrayList();
	        hasChanged = true;
	    }
	    
	    /**********************************************************************************************************/
	    /*                               public methods for EthernetSwitch                    */
	    /**********************************************************************************************************/
	    public boolean hasEthernetSwitches()
	    {
	        return (!lassoEthernetSwitches.isEmpty());
	    }

	    public int getEthernetSwitchCount()
	    {
	        return (lassoEthernetSwitches.size());
	    }
	    
	    /**
	     * Returns a clone of the ethernet switch with that lasso id, or null.
	     */
	    public LassoEthernetSwitch getEthernetSwitch(String entityId)
	    {
	        int i = lassoEthernetSwitches.find(entityId);

	        if( i >= 0 )
	            return ((LassoEthernetSwitch)lassoEthernetSwitches.get(i)).Clone();

	        return null;
	    
	    }
	    
	    public LassoArrayList getEthernetSwitches()
	    {
	        LassoArrayList array = new LassoArrayList();
	        Iterator<LassoEthernetSwitch> iArray = lassoEthernetSwitches.iterator();
	        while(iArray.hasNext())
	        {
	            array.add(iArray.next().Clone());
	        }

	        return (array);
	    }

	    /**
	     * Rejects a second ethernet switch with the same lasso id.
	     */
	    public void addEthernetSwitch(LassoEthernetSwitch entity) throws LassoDataException
	    {
	        int i = lassoEthernetSwitches.find(entity.getLassoId());

	        if( i == -1 )
	        {
	            lassoEthernetSwitches.add(entity.Clone());
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Duplicate Ethernet Switch " + entity.getLassoId());
	        }
	    }
	    
	    public void updateEthernetSwitch(LassoEthernetSwitch entity) throws LassoDataException
	    {
	        int i = lassoEthernetSwitches.find(entity.getLassoId());

	        if( i >= 0 )
	        {
	            ((LassoEthernetSwitch)lassoEthernetSwitches.get(i)).update(entity);
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Ethernet Switch " + entity.getLassoId() + " not found");
	        }
	    }
	    
	    public void removeEthernetSwitch(LassoEthernetSwitch entity) throws LassoDataException
	    {
	        int i = lassoEthernetSwitches.find(entity.getLassoId());

	        if( i >= 0 )
	        {
	            lassoEthernetSwitches.remove(i);
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Ethernet Switch " + entity.getLassoId() + " not found");
	        }
	    }
	    
	    /**
	     * Replaces the list and marks the data changed.
	     */
	    public void removeAllEthernetSwitches()
	    {
	        lassoEthernetSwitches = new LassoArrayList();
	        hasChanged = true;
	    }
	    
	    /**
	     * Dispatches on the runtime type to the matching remove method. A type that fits none of
	     * the branches, including a blade server, returns silently, whereas updateDevice throws
	     * for unknown types.
	     */
	    public void removeDeviceEntity(LassoDeviceEntity entity) throws LassoDataException
	    {
	    	// If one of these entity classes extended another, the earlier branch would win, so
	    	// the order of the checks decides which list is searched.
	    	if(entity instanceof LassoEthernetSwitch){
	    		removeEthernetSwitch((LassoEthernetSwitch) entity);
	    	}
	    	else if(entity instanceof LassoHost){
	    		removeHost((LassoHost)entity);
	    	}
	    	else if(entity instanceof LassoStorageArray){
	    		removeStorageArray((LassoStorageArray) entity);
	    	}
	    	else if(entity instanceof LassoTapeLibrary){
	    		removeTapeLibrary((LassoTapeLibrary) entity);
	    	}
	    	else if(entity instanceof LassoEnclosure){
	    		removeEnclosure((LassoEnclosure) entity);
	    	}
	    	else if(entity instanceof LassoSwitch){
	    		removeSwitch((LassoSwitch) entity);
	    	}
	    	else if(entity instanceof LassoMobilityController){
	    		removeMobilityControllers((LassoMobilityController) entity);
	    	}
	    	else if(entity instanceof LassoMgmtMonitoring){
	    		removeMgmtAndMonitoring((LassoMgmtMonitoring) entity);
	    	}
	    }
	    
	    /**********************************************************************************************************/
	    /*                               public methods for BladeServer                               */
	    /**********************************************************************************************************/
	    public LassoBladeServer  getBladeServer(String entityId)
	    {
	    	// Walks every enclosure's nested blade list and returns the first blade whose lasso id
	    	// equals entityId, or null when none does.
	    	ArrayList<LassoEnclosure> enclosures = lassoEnclosures;
	    	if(enclosures == null){
	    		return null;
	    	}
	    	LassoBladeServer bladeData = null;

	    	for(LassoEnclosure lassoEnclosure : enclosures){
	    		ArrayList<LassoBladeServer> blades = lassoEnclosure.getBladeServers();
	    		// Enclosures without a blade list are skipped rather than failing the search.
	    		if(blades == null){
		    		continue;
		    	}
	    		for(LassoBladeServer bladeServer : blades){
		    		if(bladeServer.getLassoId().equals(entityId)){
		    			// Returns the stored blade itself, not a clone, so changes made by the
		    			// caller alter the held data directly.
		    			bladeData = bladeServer;
		    			return (bladeData);
		    		}
		    	}
		    }
	    	return (bladeData);
	    }
	    
	    /**
	     * Reads the separate lassoBladeServers list, not the blades nested inside enclosures.
	     */
	    public LassoArrayList getBladeServers()
	    {
	        LassoArrayList array = new LassoArrayList();

	        // Each element is cloned, as in the other list getters.
	        Iterator<LassoBladeServer> iArray = lassoBladeServers.iterator();
	        while(iArray.hasNext())
	        {
	            array.add(iArray.next().Clone());
	        }

	        return (array);
	    }

	    /**
	     * Adds to the separate blade list only; no enclosure's nested list is changed.
	     */
	    public void addBladeServer(LassoBladeServer entity) throws LassoDataException
	    {
	        int i = lassoBladeServers.find(entity.getLassoId());

	        if( i == -1 )
	        {
	            lassoBladeServers.add(entity.Clone());
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Duplicate Blade Server " + entity.getLassoId());
	        }
	    }
	    
	    public void updateBladeServer(LassoBladeServer entity) throws LassoDataException
	    {
	        
	    	// Updates every nested blade whose lasso id matches, across all enclosures. When none
	    	// matches, nothing happens and no exception is thrown, unlike the other update
	    	// methods.
	    	ArrayList<LassoEnclosure> enclosures = lassoEnclosures;
	    	for(LassoEnclosure lassoEnclosure : enclosures){
	    		ArrayList<LassoBladeServer> blades = lassoEnclosure.getBladeServers();
	    		if(blades == null){
	    			continue;
	    		}
	    		for(LassoBladeServer bladeServer : blades){
		    		// There is no break, so if several enclosures held a blade with this id, each
		    		// would be updated.
		    		if(bladeServer.getLassoId().equals(entity.getLassoId())){
		    			bladeServer.update(entity);
		    			hasChanged = true;
		    		}
		    	}
	    	}
	    }
	    
	    /**
	     * Takes the blade's lasso id as a string rather than an entity, and scans every
	     * enclosure's nested blade list for it.
	     */
	    public void removeBladeServer(String entity) throws LassoDataException
	    {
	    	ArrayList<LassoEnclosure> enclosures = lassoEnclosures;
	    	for(LassoEnclosure lassoEnclosure : enclosures){
	    		ArrayList<LassoBladeServer> blades = lassoEnclosure.getBladeServers();
	    		if(blades == null){
	    			continue;
	    		}
	    		for(LassoBladeServer bladeServer : blades){
		    		if(bladeServer.getLassoId().equals(entity)){
		    			lassoEnclosures.remove(bladeServer);
		    			hasChanged = true;
		    		}
		    	}
	    	}
	    	 
	    }
	    
	    /*
	     * Build List of BladeServers by IP address. 
	     */
	    public List<LassoDeviceEntity> getBladeServerListByIP(String pIP){
	    	// Collects every nested blade whose host name equals pIP, ignoring case. An empty list
	    	// means no blade has that address.
	    	List<LassoDeviceEntity> lassoDeviceEntityList = new ArrayList<LassoDeviceEntity>();
	    	ArrayList<LassoEnclosure> enclosures = lassoEnclosures;
	    	for(LassoEnclosure lassoEnclosure : enclosures){
	    		ArrayList<LassoBladeServer> blades = lassoEnclosure.getBladeServers();
	    		if(blades == null){
	    			continue;
	    		}
		    	for(LassoBladeServer bladeServer : blades){
					// The stored blades are added, not clones.
					if ( bladeServer.getHostName().equalsIgnoreCase(pIP)){
						lassoDeviceEntityList.add(bladeServer);
					}
				}
	    	}
			
			return (lassoDeviceEntityList);
		}
	    
	    
	    /**********************************************************************************************************/
	    /*                               public methods for Enclosure                                       */
	    /**********************************************************************************************************/
	    public boolean hasEnclosure()
	    {
	        return (!lassoEnclosures.isEmpty());
	    }

	    public int getEnclosureCount()
	    {
	        return (lassoEnclosures.size());
	    }
	    
	    /**
	     * Returns a clone of the enclosure, which may or may not share its nested blade list with
	     * the stored one, depending on Clone.
	     */
	    public LassoEnclosure getEnclosure(String entityId)
	    {
	        int i = lassoEnclosures.find(entityId);

	        if( i >= 0 )
	            return ((LassoEnclosure)lassoEnclosures.get(i)).Clone();

	        return null;
	    }

	    public LassoArrayList getEnclosures()
	    {
	        LassoArrayList array = new LassoArrayList();
	        Iterator<LassoEnclosure> iArray = lassoEnclosures.iterator();
	        while(iArray.hasNext())
	        {
	            array.add(iArray.next().Clone());
	        }

	        return (array);
	    }

	    /**
	     * Rejects a repeated lasso id; the enclosure's blade list travels inside it.
	     */
	    public void addEnclosure(LassoEnclosure entity) throws LassoDataException
	    {
	        int i = lassoEnclosures.find(entity.getLassoId());

	        if( i == -1 )
	        {
	            lassoEnclosures.add(entity.Clone());
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Duplicate Enclosure " + entity.getLassoId());
	        }
	    }
	    
	    public void updateEnclosure(LassoEnclosure entity) throws LassoDataException
	    {
	        int i = lassoEnclosures.find(entity.getLassoId());

	        if( i >= 0 )
	        {
	            ((LassoEnclosure)lassoEnclosures.get(i)).update(entity);
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Enclosure " + entity.getLassoId() + " not found");
	        }
	    }
	    /**
	     * Removing an enclosure also takes its nested blades out of reach of every lookup that
	     * searches enclosures.
	     */
	    public void removeEnclosure(LassoEnclosure entity) throws LassoDataException
	    {
	        // Matching is by lasso id, not host name.
	        int i = lassoEnclosures.find(entity.getLassoId());

	        if( i >= 0 )
	        {
	            lassoEnclosures.remove(i);
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Enclosure " + entity.getLassoId() + " not found");
	        }
	    }
	    
	    /**
	     * Replaces the list, which drops every nested blade as well.
	     */
	    public void removeAllEnclosures()
	    {
	    	lassoEnclosures = new LassoArrayList();
	        hasChanged = true;
	    }
	    
	    /**********************************************************************************************************/
	    /*                          public methods for Management and Monitoring                   */
	    /**********************************************************************************************************/
	    public boolean hasMgmtAndMonitoring()
	    {
	        return (!lassoMgmtAndMonitoring.isEmpty());
	    }

	    public int getMgmtAndMonitoringCount()
	    {
	        return (lassoMgmtAndMonitoring.size());
	    }
	    
	    /**
	     * Returns a clone of the management entry with that lasso id, or null.
	     */
	    public LassoMgmtMonitoring getMgmtAndMonitoring(String entityId)
	    {
	        int i = lassoMgmtAndMonitoring.find(entityId);

	        if( i >= 0 )
	            return ((LassoMgmtMonitoring)lassoMgmtAndMonitoring.get(i)).Clone();

	        return null;
	    }

	    /**
	     * Clones each management entry into a new list.
	     */
	    public LassoArrayList getMgmtAndMonitoring()
	    {
	        LassoArrayList array = new LassoArrayList();
	        Iterator<LassoMgmtMonitoring> iArray = lassoMgmtAndMonitoring.iterator();
	        while(iArray.hasNext())
	        {
	            array.add(iArray.next().Clone());
	        }

	        return (array);
	    }

	    /**
	     * Rejects a repeated lasso id; read appends to this list directly and skips this check.
	     */
	    public void addMgmtAndMonitoring(LassoMgmtMonitoring entity) throws LassoDataException
	    {
	        int i = lassoMgmtAndMonitoring.find(entity.getLassoId());

	        if( i == -1 )
	        {
	            lassoMgmtAndMonitoring.add(entity.Clone());
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Duplicate Management And Monitoring " + entity.getLassoId());
	        }
	    }
	    
	    public void updateMgmtAndMonitoring(LassoMgmtMonitoring entity) throws LassoDataException
	    {
	        int i = lassoMgmtAndMonitoring.find(entity.getLassoId());

	        if( i >= 0 )
	        {
	            ((LassoMgmtMonitoring)lassoMgmtAndMonitoring.get(i)).update(entity);
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Management And Monitoring " + entity.getLassoId() + " not found");
	        }
	    }
	    
	    public void removeMgmtAndMonitoring(LassoMgmtMonitoring entity) throws LassoDataException
	    {
	        int i = lassoMgmtAndMonitoring.find(entity.getLassoId());

	        if( i >= 0 )
	        {
	        	lassoMgmtAndMonitoring.remove(i);
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Management And Monitoring " + entity.getLassoId() + " not found");
	        }
	    }
	    
	    public void removeAllMgmtAndMonitoring()
	    {
	    	lassoMgmtAndMonitoring = new LassoArrayList();
	        hasChanged = true;
	    }
	    
	    /**********************************************************************************************************/
	    /*                          public methods for Mobility Controllers                              */
	    /**********************************************************************************************************/
	    public boolean hasMobilityControllers()
	    {
	        return (!lassoMobilityControllers.isEmpty());
	    }

	    public int getMobilityControllersCount()
	    {
	        return (lassoMobilityControllers.size());
	    }
	    
	    /**
	     * Returns a clone of the mobility controller with that lasso id, or null.
	     */
	    public LassoMobilityController getMobilityControllers(String entityId)
	    {
	        int i = lassoMobilityControllers.find(entityId);

	        if( i >= 0 )
	            return ((LassoMobilityController)lassoMobilityControllers.get(i)).Clone();

	        return null;
	    }

	    public LassoArrayList getMobilityControllers()
	    {
	        LassoArrayList array = new LassoArrayList();
	        Iterator<LassoMobilityController> iArray = lassoMobilityControllers.iterator();
	        while(iArray.hasNext())
	        {
	            array.add(iArray.next().Clone());
	        }

	        return (array);
	    }

	    /**
	     * Rejects a repeated lasso id; buildFromExcelDataModel and read append directly instead.
	     */
	    public void addMobilityControllers(LassoMobilityController entity) throws LassoDataException
	    {
	        int i = lassoMobilityControllers.find(entity.getLassoId());

	        if( i == -1 )
	        {
	            lassoMobilityControllers.add(entity.Clone());
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Duplicate Mobility Controller " + entity.getLassoId());
	        }
	    }
	    
	    public void updateMobilityControllers(LassoMobilityController entity) throws LassoDataException
	    {
	        int i = lassoMobilityControllers.find(entity.getLassoId());

	        if( i >= 0 )
	        {
	            ((LassoMobilityController)lassoMobilityControllers.get(i)).update(entity);
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Mobility Controller " + entity.getLassoId() + " not found");
	        }
	    }
	    
	    public void removeMobilityControllers(LassoMobilityController entity) throws LassoDataException
	    {
	        int i = lassoMobilityControllers.find(entity.getLassoId());

	        if( i >= 0 )
	        {
	            lassoMobilityControllers.remove(i);
	            hasChanged = true;
	        }
	        else
	        {
	            throw new LassoDataException("Mobility Controller " + entity.getLassoId() + " not found");
	        }
	    }
	    
	    /**
	     * Replaces the list and marks the data changed.
	     */
	    public void removeAllMobilityControllers()
	    {
	    	lassoMobilityControllers = new LassoArrayList();
	        hasChanged = true;
	    }
	    
	    /**********************************************************************************************************/
	    /**********************************************************************************************************/
	    /**********************************************************************************************************/
	    /*                                     Common Methods                                                     */
	    /**********************************************************************************************************/
	    /**********************************************************************************************************/
	    /**********************************************************************************************************/
	    public int getTotalDeviceCount()
	    {
	        	// Sums the eight top-level lists. Neither the nested blades nor lassoBladeServers
	        	// are counted, so two arrays, three hosts and one enclosure holding eight blades
	        	// give 6.
	        	int totalDeviceCount = getStorageArrayCount() + getSwitchCount() +
	        	getEthernetSwitchCount() + getHostCount() + getMgmtAndMonitoringCount() 
	        	+ getEnclosureCount() + getMobilityControllersCount() + getTapeLibraryCount();
	        return totalDeviceCount;
	    }

	    /**
	     * Searches the lists in a fixed order and returns a clone of the first match, so if two
	     * kinds shared an id, the earlier list would win.
	     */
	    public LassoDeviceEntity getDevice(String entityId)
	    {
	        int i = -1;

	        // Each test assigns i and compares it in one expression, so i holds the index in the
	        // list that matched.
	        if((i = lassoStorageArrays.find(entityId)) >= 0)
	            return ((LassoStorageArray) lassoStorageArrays.get(i)).Clone();

	        if((i = lassoSwitches.find(entityId)) >= 0)
	            return ((LassoSwitch)lassoSwitches.get(i)).Clone();
           
	        if((i = lassoTapeLibraries.find(entityId)) >= 0)
	            return ((LassoTapeLibrary)lassoTapeLibraries.get(i)).Clone();

	        if((i = lassoHosts.find(entityId)) >= 0)
	            return ((LassoHost)lassoHosts.get(i)).Clone();

	        if((i = lassoEthernetSwitches.find(entityId)) >= 0)
	            return ((LassoEthernetSwitch)lassoEthernetSwitches.get(i)).Clone();

            if((i = lassoEnclosures.find(entityId)) >= 0)
            	return ((LassoEnclosure)lassoEnclosures.get(i)).Clone();
	        	
	        if((i = lassoMgmtAndMonitoring.find(entityId)) >= 0){
	        	return ((LassoMgmtMonitoring) lassoMgmtAndMonitoring.get(i)).Clone();
	        }
	        
	        if((i = lassoMobilityControllers.find(entityId)) >= 0){
	        	return ((LassoMobilityController) lassoMobilityControllers.get(i)).Clone();
	        }
	        	// Nested blades are searched last, and only when enclosures exist. A blade found
	        	// there is returned as the stored object rather than a clone.
	        	if (lassoEnclosures.size()>0)
	        		return (getBladeServerData(entityId));
	        	return null;

	    }
	    
	    /**
	     * Same walk as getBladeServer: the first nested blade with this lasso id, or null.
	     */
	    public LassoBladeServer getBladeServerData(String entityId){
	    	ArrayList<LassoEnclosure> enclosures = lassoEnclosures;
	    	if(enclosures == null){
	    		return null;
	    	}
	    	LassoBladeServer bladeData = null;
	    	for(LassoEnclosure lassoEnclosure : enclosures){
	    		ArrayList<LassoBladeServer> blades = lassoEnclosure.getBladeServers();
	    		if(blades == null){
		    		continue;
		    	}
		    	for(LassoBladeServer bladeServer : blades){
		    		if(bladeServer.getLassoId().equals(entityId)){
		    			bladeData = bladeServer;
		    			return (bladeData);
		    		}	
		    	}
	    	}
	    	return (bladeData);
	    }
	    
	    
	    /**
	     * Returns every host whose host name equals pIP, ignoring case. The stored objects are
	     * returned, not clones, and more than one host can match.
	     */
	    public List<LassoDeviceEntity> getHostListByIP(String pIP){
			List<LassoDeviceEntity> lassoDeviceEntityList = new ArrayList<LassoDeviceEntity>();
			Iterator<LassoHost> iHost = lassoHosts.iterator();
			LassoHost hostData = null;

			while(iHost.hasNext()){
				hostData = iHost.next();
				// A host with a null host name would throw here, since the method is called on the
				// stored value.
				if ( hostData.getHostName().equalsIgnoreCase(pIP)){
					lassoDeviceEntityList.add(hostData);
				}
			}
			return (lassoDeviceEntityList);
		}
	    
	    /**
	     * Same matching as getHostListByIP, applied to the management list.
	     */
	    public List<LassoDeviceEntity> getMgmtHostListByIP(String pIP){
			List<LassoDeviceEntity> lassoDeviceEntityList = new ArrayList<LassoDeviceEntity>();
			Iterator<LassoMgmtMonitoring> iMgmtMonitoring = lassoMgmtAndMonitoring.iterator();
			LassoMgmtMonitoring mgmtMonitoringData = null;

			while(iMgmtMonitoring.hasNext()){
				mgmtMonitoringData = iMgmtMonitoring.next();
				if ( mgmtMonitoringData.getHostName().equalsIgnoreCase(pIP)){
					lassoDeviceEntityList.add(mgmtMonitoringData);
				}
			}
			return (lassoDeviceEntityList);
		}
	    
	    /**
	     * Input is one address or two joined by an underscore. For 'a_b', an array matches if its
	     * SP A is 'a' or its SP B is 'b'; a plain address is tried against both SP names. Every
	     * other kind is compared with the whole input string. Kinds are searched in this order:
	     * arrays, switches, tape libraries, hosts, ethernet switches, enclosures, management,
	     * mobility. Stored objects are returned, not clones, and null means no match.
	     */
	    public LassoDeviceEntity findDeviceByIP(String pIP){
	    	String [] spaAndSpb = new String[2];
	    	// With more than one underscore, split yields more parts, and only the first two are
	    	// used.
	    	if (pIP.contains("_")){
		    	spaAndSpb = pIP.split("_");
	    	}else{
	    		spaAndSpb[0] = pIP;
	    		spaAndSpb[1] = pIP;
	    	}
	    	
	    	Iterator<LassoStorageArray> iStorageArray = lassoStorageArrays.iterator();
	         LassoStorageArray storageArrayData = null;

	         while(iStorageArray.hasNext()) {
	         	storageArrayData = iStorageArray.next();
	         	// Each array is tested on SP A and then SP B before the next array, so the first
	         	// array in the list matching either one is returned.
	         	if ((spaAndSpb[0]!= "") && storageArrayData.getSpAHostName().equalsIgnoreCase(spaAndSpb[0])){
	         		return (storageArrayData);
	         	}
	         	// The length test covers input such as 'a_', which split turns into a single
	         	// element because trailing empty strings are dropped.
	         	if ((spaAndSpb.length>1) && (spaAndSpb[1]!= ""))
				if  (storageArrayData.getSpBHostName().equalsIgnoreCase(spaAndSpb[1])){
					return (storageArrayData);
	        	}
			}
	    	
			Iterator<LassoSwitch> iSwitch = lassoSwitches.iterator();
			LassoSwitch switchData = null;

			while(iSwitch.hasNext()){
				switchData = iSwitch.next();
				// From here on the whole input is compared, so 'a_b' finds a switch only if its
				// host name is literally 'a_b'.
				if ( switchData.getHostName().equalsIgnoreCase(pIP)){
					return (switchData);
				}
			}
			
			Iterator<LassoTapeLibrary> iTapeLibrary = lassoTapeLibraries.iterator();
			LassoTapeLibrary tapeLibraryData = null;

			while(iTapeLibrary.hasNext()){
				tapeLibraryData = iTapeLibrary.next();
				if ( tapeLibraryData.getHostName().equalsIgnoreCase(pIP)){
					return (tapeLibraryData);
				}
			}
			
			Iterator<LassoHost> iHost = lassoHosts.iterator();
			LassoHost hostData = null;

			while(iHost.hasNext()){
				hostData = iHost.next();
				if ( hostData.getHostName().equalsIgnoreCase(pIP)){
					return (hostData);
				}
			}
	    	
			Iterator<LassoEthernetSwitch> iEthernetSwitch = lassoEthernetSwitches.iterator();
			LassoEthernetSwitch ethernetSwitchData = null;

			while(iEthernetSwitch.hasNext()){
				ethernetSwitchData = iEthernetSwitch.next();
				if ( ethernetSwitchData.getHostName().equalsIgnoreCase(pIP)){
					return (ethernetSwitchData);
				}
			}
	    	
			Iterator<LassoEnclosure> iEnclosure = lassoEnclosures.iterator();
			LassoEnclosure enclosureData = null;

			while(iEnclosure.hasNext()){
				enclosureData = iEnclosure.next();
				if ( enclosureData.getHostName().equalsIgnoreCase(pIP)){
					return (enclosureData);
				}
			}
			
			Iterator<LassoMgmtMonitoring> iMgmtMonitoring = lassoMgmtAndMonitoring.iterator();
			LassoMgmtMonitoring mgmtMonitoringData = null;

			while(iMgmtMonitoring.hasNext()){
				mgmtMonitoringData = iMgmtMonitoring.next();
				if ( mgmtMonitoringData.getHostName().equalsIgnoreCase(pIP)){
					return (mgmtMonitoringData);
				}
			}
			
			Iterator<LassoMobilityController> iMobilityController = lassoMobilityControllers.iterator();
			LassoMobilityController mobilityControllerData = null;

			while(iMobilityController.hasNext()){
				mobilityControllerData = iMobilityController.next();
				if ( mobilityControllerData.getHostName().equalsIgnoreCase(pIP)){
					return (mobilityControllerData);
				}
			}
			
			// Reached when no list has a matching address; nested blades are not searched by this
			// method.
			return null;
		}/*END OF findDeviceByIP */
	    
	    
	    /**
	     * Same search as findDeviceByIP with the host list left out, so an address held only by a
	     * host yields null.
	     */
	    public LassoDeviceEntity findDeviceByIPExcludingHost(String pIP){
	    	String [] spaAndSpb = new String[2];
	    	if (pIP.contains("_")){
		    	spaAndSpb = pIP.split("_");
	    	}else{
	    		spaAndSpb[0] = pIP;
	    		spaAndSpb[1] = pIP;
	    	}
	    	
	    	Iterator<LassoStorageArray> iStorageArray = lassoStorageArrays.iterator();
	         LassoStorageArray storageArrayData = null;

	         while(iStorageArray.hasNext()) {
	         	storageArrayData = iStorageArray.next();
	         	if ((spaAndSpb[0]!= "") && storageArrayData.getSpAHostName().equalsIgnoreCase(spaAndSpb[0])){
	         		return (storageArrayData);
	         	}
	         	if ((spaAndSpb.length>1) && (spaAndSpb[1]!= ""))
				if  (storageArrayData.getSpBHostName().equalsIgnoreCase(spaAndSpb[1])){
					return (storageArrayData);
	        	}
			}
	    	
			Iterator<LassoSwitch> iSwitch = lassoSwitches.iterator();
			LassoSwitch switchData = null;

			while(iSwitch.hasNext()){
				switchData = iSwitch.next();
				if ( switchData.getHostName().equalsIgnoreCase(pIP)){
					return (switchData);
				}
			}
			
			Iterator<LassoTapeLibrary> iTapeLibrary = lassoTapeLibraries.iterator();
			LassoTapeLibrary tapeLibraryData = null;

			while(iTapeLibrary.hasNext()){
				tapeLibraryData = iTapeLibrary.next();
				if ( tapeLibraryData.getHostName().equalsIgnoreCase(pIP)){
					return (tapeLibraryData);
				}
			}
			
			Iterator<LassoEthernetSwitch> iEthernetSwitch = lassoEthernetSwitches.iterator();
			LassoEthernetSwitch ethernetSwitchData = null;

			while(iEthernetSwitch.hasNext()){
				ethernetSwitchData = iEthernetSwitch.next();
				if ( ethernetSwitchData.getHostName().equalsIgnoreCase(pIP)){
					return (ethernetSwitchData);
				}
			}
	    	
			Iterator<LassoEnclosure> iEnclosure = lassoEnclosures.iterator();
			LassoEnclosure enclosureData = null;

			while(iEnclosure.hasNext()){
				enclosureData = iEnclosure.next();
				if ( enclosureData.getHostName().equalsIgnoreCase(pIP)){
					return (enclosureData);
				}
			}
			
			Iterator<LassoMgmtMonitoring> iMgmtMonitoring = lassoMgmtAndMonitoring.iterator();
			LassoMgmtMonitoring mgmtMonitoringData = null;

			while(iMgmtMonitoring.hasNext()){
				mgmtMonitoringData = iMgmtMonitoring.next();
				if ( mgmtMonitoringData.getHostName().equalsIgnoreCase(pIP)){
					return (mgmtMonitoringData);
				}
			}
			
			Iterator<LassoMobilityController> iMobilityController = lassoMobilityControllers.iterator();
			LassoMobilityController mobilityControllerData = null;

			while(iMobilityController.hasNext()){
				mobilityControllerData = iMobilityController.next();
				if ( mobilityControllerData.getHostName().equalsIgnoreCase(pIP)){
					return (mobilityControllerData);
				}
			}
			
			return null;
		}
	    
	    public void updateDevice(LassoDeviceEntity pDevice) throws LassoDataException
	    {
	        // isInstance also accepts subclasses, so the order of the checks decides which update
	        // method handles an entity whose class extends another listed class. Blade servers are
	        // handled here, unlike in removeDeviceEntity. A null argument fails every test and
	        // then throws NullPointerException at getClass.
	        if( LassoStorageArray.class.isInstance(pDevice) )
	            updateStorageArray((LassoStorageArray) pDevice);
	        else if( LassoSwitch.class.isInstance(pDevice) )
	            updateSwitch((LassoSwitch)pDevice);
	        else if( LassoTapeLibrary.class.isInstance(pDevice) )
	            updateTapeLibrary((LassoTapeLibrary)pDevice);
	        else if( LassoHost.class.isInstance(pDevice) )
	            updateHost((LassoHost)pDevice);
	        else if( LassoEthernetSwitch.class.isInstance(pDevice) )
	            updateEthernetSwitch((LassoEthernetSwitch)pDevice);
	        else if( LassoEnclosure.class.isInstance(pDevice))
	        	updateEnclosure((LassoEnclosure)pDevice);
	        else if( LassoBladeServer.class.isInstance(pDevice))
	        	updateBladeServer((LassoBladeServer)pDevice);
	        else if( LassoMgmtMonitoring.class.isInstance(pDevice))
	        	updateMgmtAndMonitoring((LassoMgmtMonitoring)pDevice);
	        else if( LassoMobilityController.class.isInstance(pDevice))
	        	updateMobilityControllers((LassoMobilityController)pDevice);
	        else
	        throw new LassoDataException("Unexpected Class type: " + pDevice.getClass().toString());
	    }

	    /**
	     * Recomputes each device's validation state from the vault's current credentials. It
	     * covers the nine top-level lists including lassoBladeServers, but not the blades nested
	     * inside enclosures.
	     */
	    public void updateValidation()
	    {
	        // The vault controller is fetched once and shared by all nine passes.
	        LassoVaultController vaultCtrl = LassoMgr.getInstance().getVaultController();

	        // The calls only modify stored devices and do not set hasChanged.
	        validateDevices(lassoStorageArrays.iterator(), vaultCtrl);
	        validateDevices(lassoSwitches.iterator(), vaultCtrl);
	        validateDevices(lassoTapeLibraries.iterator(), vaultCtrl);
	        validateDevices(lassoHosts.iterator(), vaultCtrl);
	        validateDevices(lassoEthernetSwitches.iterator(), vaultCtrl);
	        validateDevices(lassoEnclosures.iterator(), vaultCtrl);
	        validateDevices(lassoBladeServers.iterator(), vaultCtrl);
	        validateDevices(lassoMgmtAndMonitoring.iterator(), vaultCtrl);
	        validateDevices(lassoMobilityControllers.iterator(),vaultCtrl);
	    }

	    /**
	     * Outcomes per device: no vault id, or a vault id whose credential is gone, or a
	     * credential with an empty user id or password, all give not validated and INITIAL. A
	     * complete credential gives VALIDATED, and in that case the validated flag is left as it
	     * was.
	     */
	    private void validateDevices(Iterator<LassoDeviceEntity> iDevices, LassoVaultController vaultCtrl )
	    {
	        LassoCredential credentialData = null;

	        while( iDevices.hasNext() )
	        {
	            LassoDeviceEntity deviceData = iDevices.next();

	            // An empty vault id is the marker for "no credential assigned", the same value
	            // read stores when the attribute is absent.
	            if( deviceData.getVaultId().equals("") )
	            {
	                deviceData.setValidated(false);
	                deviceData.setState(LassoDeviceEntity.State.INITIAL);
	            }
	            else
	            {
	                credentialData = vaultCtrl.getCredential(deviceData.getVaultId());

	                if( credentialData == null )
	                {
	                    // The id that no longer resolves is cleared, so later passes and write see
	                    // the device as having no credential.
	                    deviceData.setVaultId("");
	                    deviceData.setValidated(false);
	                    deviceData.setState(LassoDeviceEntity.State.INITIAL);
	                }
	                else
	                {
	                    // Either field being an empty string counts as an incomplete credential.
	                    if( credentialData.getUserId().equals("") || credentialData.getPassword().equals("") )
	                    {
	                        deviceData.setValidated(false);
	                        deviceData.setState(LassoDeviceEntity.State.INITIAL);
	                    }
	                    else
	                        deviceData.setState(LassoDeviceEntity.State.VALIDATED);
	                }
	            }
	        }
	    }
	    
	    /**
	     * Name resolution shared with read and write: a name containing the platform separator is
	     * used as a path, otherwise it is taken relative to the user profile directory. So
	     * 'cfg.xml' resolves under the profile path, while 'conf/cfg.xml' on a '/' system is used
	     * as written.
	     */
	    public boolean isValidCustomerConfig( String pFileName )
	    {
	    	
	    	if( pFileName == null )
	    		return (false);
	    	
	    	File fConfig = null;
	    	// Only the presence of a separator is tested, so any relative path that contains one
	    	// resolves against the working directory, not the profile path.
	    	if( pFileName.indexOf(File.separator) != -1 )
	    		fConfig = new File(pFileName);
	    	else
	    		fConfig = new File(LassoMgr.getInstance().getLassoData().getUserProfPath() + File.separator + pFileName);
	    	// A missing or unreadable file returns false rather than throwing.
	    	if( !fConfig.canRead() )
	    		return (false);
	    	
	    	try
	    	{
	    		// Comments are dropped, CDATA is merged into adjacent text, and namespace handling
	    		// and validation are off, matching the factory set-up in read.
	    		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	    		docFactory.setIgnoringComments(true);
	    		docFactory.setCoalescing(true);
	    		docFactory.setNamespaceAware(false);
	    		docFactory.setValidating(false);
	    		// Do not resolve external entities or DTDs
	    		docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    		docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    		docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	    		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
	    		// Only the document's first child is tested, so a file with a DOCTYPE ahead of the
	    		// root element returns false even when the root name is correct.
	    		Document docCustomerConfig = docBuilder.parse(fConfig.toString());	
	    		//if it is a valid customer config return true else false
	    		return (docCustomerConfig.getFirstChild().getNodeName().equalsIgnoreCase("LassoNetworkConfiguration"));
	    	}
	    	catch(Exception e)
	    	{
	    		// Parse errors, unsupported parser features and an empty document, whose first
	    		// child is null, all end here as false.
	    		return (false);
	    	}
	    }
	    
	    /**
	     * Each row with a device type first gets a new credential in the vault, then becomes one
	     * device appended directly to its list. This bypasses the add methods, so there is no
	     * duplicate check, no clone and no hasChanged update. Rows with a null type are skipped; a
	     * type with no case below still stores its credential but adds no device.
	     */
	    public void buildFromExcelDataModel(List<LassoMSExcelDataModel> excelDataList) throws LassoDataException, LassoImportException
	    {
	    	for( LassoMSExcelDataModel excelDataObj : excelDataList ) {
	    		
	    		Constants.DeviceType deviceType = excelDataObj.getDeviceType(); 
	    		if(deviceType != null) {
	    			// The credential is built before the host-name check below, so rows later
	    			// skipped still contribute one.
	    			LassoCredential credential = this.getDeviceCredential(excelDataObj);
	    			LassoMgr.getInstance().getVaultController().addCredential(credential);
	    			String deviceTypeStr = this.getFormattedDeviceType(deviceType);
	    			// If there is no host name for this device or unsupported device, move on
	    			if (excelDataObj.getHostname().isEmpty() || excelDataObj.getDeviceType() == null) continue;
	    			switch(deviceType){
	    		        case WirelessController:
	    		            // Each device is linked to the credential just stored by passing that
	    		            // credential's lasso id.
	    		            LassoMobilityController mobilityController = new LassoMobilityController(deviceTypeStr,excelDataObj.getHostname(), credential.getLassoId(), false); 
	    		            lassoMobilityControllers.add(mobilityController);
	    		            break;
	    		        case CiscoFCoE:
	    		        case CiscoNexus:
	    		        case PowerConnect:
	    		        case CiscoEthernet:
	    		        case BrocadeEthernet:
	    		        case Force10:
	    		        	LassoEthernetSwitch ethernetSwitch = new LassoEthernetSwitch(deviceTypeStr,excelDataObj.getHostname(), credential.getLassoId(), false);
	    		        	lassoEthernetSwitches.add(ethernetSwitch);
	    		        	break;
	    		        case M1000e:
	    		        case VRTX:
	    		        case PowerEdgeFX2: 
	    		        	LassoEnclosure enclosure = new LassoEnclosure(deviceTypeStr,excelDataObj.getHostname(), credential.getLassoId(), false);
	    		        	lassoEnclosures.add(enclosure);
	    		            break;
	    		        case BrocadeFC:
	    		        case McDataFC:
	    		        case McDataBladeFC:
	    		        case CiscoFC:
	    		        	LassoSwitch lassoSwitch = new LassoSwitch(deviceTypeStr,excelDataObj.getHostname(), credential.getLassoId(), false);
	    		        	lassoSwitches.add(lassoSwitch);
	    		        	break;
	    		        case CLARiiON:
	    		        case Celerra:
	    		        case EqualLogicFSNAS:
	    		        case PVFluidFSNAS:
	    		        case CompellentFSNAS:
	    		        case Compellent:
	    		        case EqualLogic:
	    		        case MDSeries: 
	    		        	// The host name field may hold two comma-separated addresses. 'a, b'
	    		        	// gives SP A 'a' and SP B 'b' after trimming, entries after the second
	    		        	// are ignored, and a single address leaves SP B empty.
	    		        	LassoStorageArray storageArray = null;
	    		        	String deviceIP = excelDataObj.getHostname();
	    		        	// Diagnostic mode is on whenever the row has any user name.
	    		        	boolean isDiagMode = !(excelDataObj.getUsername().isEmpty());
	    		        	if(deviceIP.indexOf(",") != -1) {
	    		        		String [] deviceIPs =  deviceIP.split(",");
	    		        		storageArray = new LassoStorageArray(deviceTypeStr,deviceIPs[0].trim(), deviceIPs[1].trim(), credential.getLassoId(), false, isDiagMode);
	    		        	} else {
	    		        		storageArray = new LassoStorageArray(deviceTypeStr,deviceIP, "", credential.getLassoId(), false, isDiagMode);
	    		        	}
	    		        	lassoStorageArrays.add(storageArray);
	    		            break;
	    		        case Windows:
	    		        case Linux:
	    		        case VMware:
	    		        case Solaris:
	    		        case HPUX:
	    		        case AIX:
	    		        case OracleVMServer:
	    		        	// A host row without a storage type aborts the whole import. Devices
	    		        	// and credentials from earlier rows stay in place.
	    		        	if(excelDataObj.getStorageType()==null){
	    		        		throw new LassoImportException("StorageType field for Host found null or empty.");
	    		        	}
	    		        	// Any user name other than exactly 'root' marks the host as a sudo
	    		        	// user; the comparison is case-sensitive.
	    		        	boolean isSudoUser = !(excelDataObj.getUsername().equals("root"));
	    		        	LassoHost host = new LassoHost(deviceTypeStr,excelDataObj.getHostname(), credential.getLassoId(), false, isSudoUser, true);
	    		        	host.setStorageArrayType(excelDataObj.getStorageType());
	    		        	lassoHosts.add(host);
	    		        	break;
	    		        case HITKITVM:
	    		        case SANHQ:
	    		        case vCenter:
	    		        case SCVMM:
	    		        	// The flag is true for just one of the four management types, the one
	    		        	// compared on this line; the other three pass false.
	    		        	boolean isHITKIT = excelDataObj.getDeviceType() == Constants.DeviceType.HITKITVM ? true : false;
	    		        	LassoMgmtMonitoring mgmtMonitoringDevice = new LassoMgmtMonitoring(deviceTypeStr, excelDataObj.getHostname(), credential.getLassoId(), false, isHITKIT);
	    		        	lassoMgmtAndMonitoring.add(mgmtMonitoringDevice);
	    		        	break;
	    		        case ML6000:
	    		        case PV132T:
	    		        case PV136T:
	    		        case TL2000:
	    		        case TL4000:
	    		        	LassoTapeLibrary tapeLibrary = new LassoTapeLibrary(deviceTypeStr, excelDataObj.getHostname(), credential.getLassoId(), false);
	    		        	lassoTapeLibraries.add(tapeLibrary);
	    		        	break;
	    		        default:
	    		        	break;
	    		    }    			
	    		}
	    	}
	    }	    
	    
			/**
			 * Replaces the whole model from an XML file. After the root name is checked, init
			 * clears everything, then each element kind is read in turn and mapped to a device.
			 * Any failure is rethrown as LassoDataException; one that happens after init leaves a
			 * partly filled model. hasChanged ends false, since init clears it and nothing here
			 * sets it.
			 */
			public void read( String pFileName ) throws DellIOException, LassoDataException
			{
				this.isValidCustomerConfig(pFileName);
				logger.info("Starting LassoCustomerDataController.read(): pFileName=" + pFileName);

				if( pFileName == null )
					throw new DellIOException("File not specified");
				
				File fConfig;
				// Same path rule as isValidCustomerConfig.
				if( pFileName.indexOf(File.separator) != -1 )
					fConfig = new File(pFileName);
				else
					fConfig = new File(LassoMgr.getInstance().getLassoData().getUserProfPath() + File.separator + pFileName);
				if( !fConfig.canRead() )
					throw new DellIOException("Unable to open customer config file: " + pFileName);
				try{
					DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
					docFactory.setIgnoringComments(true);
					docFactory.setCoalescing(true);
					docFactory.setNamespaceAware(false);
					docFactory.setValidating(false);
					// Do not resolve external entities or DTDs
					docFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
					docFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					docFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
					Document docCustomerConfig = docBuilder.parse(fConfig.toString());
					
					// The root name is checked before init, so a file with the wrong root leaves
					// the current data in place.
					if( !docCustomerConfig.getFirstChild().getNodeName().equalsIgnoreCase("LassoNetworkConfiguration"))
						throw new LassoDataException("LassoNetworkConfiguration tag not found in Customer Config file");
					
					// When we are parsing the config file, Clear all objects in the arrays
					init();
					
					Element eCompanyName = null;
					// getElementsByTagName searches the whole document, so companyName is found at
					// any depth under the root.
					NodeList companyNameList = docCustomerConfig.getElementsByTagName("companyName");
					
					int companyNameListLength = companyNameList.getLength();

					// Two or more companyName elements abort the load; none leaves the fresh
					// company from init blank.
					if( companyNameListLength > 1 )
						throw new LassoDataException("More than one CompanyName element in Customer Config file");
					if( companyNameListLength == 1 )
					{
						eCompanyName = (Element)companyNameList.item(0);
						// Once the manager reports a secured site, the file's flag is ignored and
						// the fresh company keeps its default. Otherwise the file's value, 'yes'
						// in any case, is applied and pushed back to the manager.
						if(!LassoMgr.getInstance().getLassoData().isSecuredSite()){
							lassoCompany.setSecuredSite(eCompanyName.getAttribute("isSecureSite").equalsIgnoreCase("yes"));
							LassoMgr.getInstance().getLassoData().setSecuredSite(lassoCompany.isSecuredSite());
						}
						lassoCompany.setName(eCompanyName.getAttribute("name"));
						lassoCompany.setAddress1(eCompanyName.getAttribute("installationAddr1"));
						lassoCompany.setAddress2(eCompanyName.getAttribute("installationAddr2"));
						lassoCompany.setCity(eCompanyName.getAttribute("city"));
						lassoCompany.setRegion(eCompanyName.getAttribute("Region"));
						lassoCompany.setSubRegion(eCompanyName.getAttribute("stateOrRegion"));
						lassoCompany.setPostalCode(eCompanyName.getAttribute("postalCode"));
						lassoCompany.setCountry(eCompanyName.getAttribute("country"));
						
						logger.info(lassoCompany.toString());
					}
					
						Element eCompanyContact = null;
						// Contacts are appended in document order without duplicate checks.
						NodeList companyContactList = docCustomerConfig.getElementsByTagName("companyContact");
						int companyContactListLength = companyContactList.getLength();
					for( int i = 0; i < companyContactListLength; i++ )
					{
						eCompanyContact = (Element)companyContactList.item(i);
						LassoCustomerContact companyContactData = new LassoCustomerContact();
						companyContactData.setName(eCompanyContact.getAttribute("name"));
						companyContactData.setTitle(eCompanyContact.getAttribute("title"));
						companyContactData.setEmailAddress(eCompanyContact.getAttribute("emailAddr"));
						companyContactData.setPrimaryPhoneNumber(eCompanyContact.getAttribute("phoneNumber1"));
						// Angle brackets are stripped from phone types, so '<Mobile>' is stored as
						// 'Mobile'.
						companyContactData.setPrimaryPhoneType(eCompanyContact.getAttribute("phoneType1").replace("<","").replace(">",""));
						companyContactData.setSecondaryPhoneNumber(eCompanyContact.getAttribute("phoneNumber2"));
						companyContactData.setSecondaryPhoneType(eCompanyContact.getAttribute("phoneType2").replace("<","").replace(">",""));
						lassoCustomerContacts.add( companyContactData );
						logger.info(companyContactData.toString());
					}
					
					Element eStorageArray = null;
					NodeList storageArrayList = docCustomerConfig.getElementsByTagName("storageArray");
					int storageArrayListLength = storageArrayList.getLength();
					for( int i = 0; i < storageArrayListLength; i++ )
					{
						eStorageArray = (Element)storageArrayList.item(i);
						
						
						// Two NAS type names are rewritten on the DOM element itself, so the
						// attribute reads further down in this iteration see the new name.
						if ( eStorageArray.getAttribute("sArrayType").equalsIgnoreCase("EQL DSFS NAS")){
							eStorageArray.setAttribute("sArrayType", "EQL FluidFS NAS");
						}
						else if (eStorageArray.getAttribute("sArrayType").equalsIgnoreCase("PV DSFS NAS")){
							eStorageArray.setAttribute("sArrayType", "PV FluidFS NAS");
						}
						
						
						// An entry with an empty SP A host name becomes a tape library instead of
						// an array, unless its type is the one excluded on this line. It takes its
						// host name from the hostName attribute and is loaded as not validated.
						if(eStorageArray.getAttribute("spAHostName").equals("") && !eStorageArray.getAttribute("sArrayType").equals("MD Series")){
							LassoTapeLibrary tapeLibraryData = new LassoTapeLibrary();
							
							tapeLibraryData.setHostName(eStorageArray.getAttribute("hostName"));
							tapeLibraryData.setVaultId(eStorageArray.getAttribute("vaultId"));
							this.setDeviceState(tapeLibraryData,false);
							tapeLibraryData.setSaveAs(eStorageArray.getAttribute("saveAs").equalsIgnoreCase("true"));
							
							lassoTapeLibraries.add(tapeLibraryData);
							logger.info(tapeLibraryData.toString());
						}
						else{
							LassoStorageArray storageArrayData = new LassoStorageArray();
							storageArrayData.setSpAHostName(eStorageArray.getAttribute("spAHostName"));
							// Two groups of alias strings are each folded onto one canonical type
							// name; any other value is kept as written.
							if(eStorageArray.getAttribute("sArrayType").equalsIgnoreCase("cxax") || eStorageArray.getAttribute("sArrayType").equalsIgnoreCase("AX-Series & CX-Series"))
								storageArrayData.setSArrayType("CLARiiON");
							else if(eStorageArray.getAttribute("sArrayType").equalsIgnoreCase("nas") || eStorageArray.getAttribute("sArrayType").equalsIgnoreCase("nx4"))
								storageArrayData.setSArrayType("Celerra");
							else
								storageArrayData.setSArrayType(eStorageArray.getAttribute("sArrayType"));
							
							// ParseINIFile stores 'unknown' for an unpaired SP B address; on load
							// that value becomes an empty SP B.
							if(eStorageArray.getAttribute("spBHostName").equalsIgnoreCase("unknown"))
								storageArrayData.setSpBHostName("");
							else 
								storageArrayData.setSpBHostName(eStorageArray.getAttribute("spBHostName"));
							
							storageArrayData.setVaultId(eStorageArray.getAttribute("vaultId"));
							
							// DOM returns an empty string for a missing attribute, so only the
							// exact value 'true' enables diagnostics.
							if(	eStorageArray.getAttribute("GatherDiagnostics") != null && eStorageArray.getAttribute("GatherDiagnostics").equals("true")){
								storageArrayData.setDiagnosticsMode(true);
							}else{
								storageArrayData.setDiagnosticsMode(false);
							}
							
							storageArrayData.setVersion(eStorageArray.getAttribute("Version"));
							
							// setDeviceState sets the validated and collect flags from the
							// attribute and moves the state to VALIDATED when the attribute is
							// 'yes'.
							this.setDeviceState(storageArrayData,(eStorageArray.getAttribute("validated").equalsIgnoreCase("yes")));
							storageArrayData.setSaveAs(eStorageArray.getAttribute("saveAs").equalsIgnoreCase("true"));
							
							//Skip the entry if its host name already belongs to another device
							if(validateHostName_DuplicateEntry(storageArrayData.getHostName(),storageArrayData.getLassoId())){
								// Arrays whose type does not equal, ignoring case, one of the
								// configured array types are dropped without error. The host-name
								// check above also drops an array when the manager's controller
								// already holds a different device at that address.
								for (String array:  myLassoMgr.getConfigController().getArrayTypes()){
									if (storageArrayData.getSArrayType().equalsIgnoreCase(array)){
										lassoStorageArrays.add(storageArrayData);
									}
								}
							}
								// Logged whether or not the array was kept.
								logger.info(storageArrayData.toString());
						}
					}
					Element eSwitch = null;
					NodeList switchList = docCustomerConfig.getElementsByTagName("switch");
					int switchListLength = switchList.getLength();
					for( int i = 0; i < switchListLength; i++ )
					{
						eSwitch = (Element)switchList.item(i);
						LassoSwitch switchData = new LassoSwitch();
						
						// Three aliases are mapped to canonical switch type names; any other value
						// is kept as written.
						if(eSwitch.getAttribute("switchType").equalsIgnoreCase("McData 4416"))
							switchData.setSwitchType("McDataBlade");
						else if(eSwitch.getAttribute("switchType").equalsIgnoreCase("brocade"))
							switchData.setSwitchType("Brocade");
						else if(eSwitch.getAttribute("switchType").equalsIgnoreCase("mcdata"))
							switchData.setSwitchType("McData");
						else
							switchData.setSwitchType(eSwitch.getAttribute("switchType"));
						
						switchData.setHostName(eSwitch.getAttribute("hostName"));
						switchData.setVaultId(eSwitch.getAttribute("vaultId"));
						this.setDeviceState(switchData,(eSwitch.getAttribute("validated").equalsIgnoreCase("yes")));
						switchData.setSaveAs(eSwitch.getAttribute("saveAs").equalsIgnoreCase("true"));
						
						
						//Skip the entry if its host name already belongs to another device
						if(validateHostName_DuplicateEntry(switchData.getHostName(),switchData.getLassoId())){
							// Because switches are appended while the loop runs, a later switch in
							// the same file with an already used host name is skipped when the
							// manager's controller is this instance.
							lassoSwitches.add(switchData);
						}
						logger.info(switchData.toString());
					}
					
					Element eTapeLibrary = null;
					NodeList tapeLibraryList = docCustomerConfig.getElementsByTagName("tapeLibrary");
					int tapeLibraryListLength = tapeLibraryList.getLength();
					for( int i = 0; i < tapeLibraryListLength; i++ )
					{
						eTapeLibrary = (Element)tapeLibraryList.item(i);
						LassoTapeLibrary tapeLibraryData = new LassoTapeLibrary();
						// The lower-cased type is matched by substring against each known model
						// code in the order shown, and the first hit stores the canonical code. An
						// empty type, or one containing 'unknown', is stored as empty, and any
						// other text is kept as written.
						if( eTapeLibrary.getAttribute("tapeType").toLowerCase().contains("132t"))
							tapeLibraryData.setTapeLibraryType("PV132T");
						else if( eTapeLibrary.getAttribute("tapeType").toLowerCase().contains("136t"))
							tapeLibraryData.setTapeLibraryType("PV136T");
						else if( eTapeLibrary.getAttribute("tapeType").toLowerCase().contains("tl2000"))
							tapeLibraryData.setTapeLibraryType("TL2000");
						else if( eTapeLibrary.getAttribute("tapeType").toLowerCase().contains("tl4000"))
							tapeLibraryData.setTapeLibraryType("TL4000");
						else if( eTapeLibrary.getAttribute("tapeType").toLowerCase().contains("ml6000"))
							tapeLibraryData.setTapeLibraryType("ML6000");
						else if(eTapeLibrary.getAttribute("tapeType").toLowerCase().equalsIgnoreCase("") || eTapeLibrary.getAttribute("tapeType").toLowerCase().contains("unknown"))
							tapeLibraryData.setTapeLibraryType("");
						else
							tapeLibraryData.setTapeLibraryType(eTapeLibrary.getAttribute("tapeType"));
						
						// Host name and vault id are copied as written; the validated attribute is
						// read further down.
						tapeLibraryData.setHostName(eTapeLibrary.getAttribute("hostName"));
						tapeLibraryData.setVaultId(eTapeLibrary.getAttribute("vaultId"));
						this.setDeviceState(tapeLibraryData,(eTapeLibrary.getAttribute("validated").equalsIgnoreCase("yes")));
						tapeLibraryData.setSaveAs(eTapeLibrary.getAttribute("saveAs").equalsIgnoreCase("true"));
						
						//Skip the entry if its host name already belongs to another device
						if(validateHostName_DuplicateEntry(tapeLibraryData.getHostName(),tapeLibraryData.getLassoId())){
							lassoTapeLibraries.add(tapeLibraryData);
						}
							logger.info(tapeLibraryData.toString());
					}
					
					Element eHost = null;
					NodeList hostList = docCustomerConfig.getElementsByTagName("host");
					int hostListLength = hostList.getLength();
					for( int i = 0; i < hostListLength; i++ )
					{
						eHost = (Element)hostList.item(i);
							LassoHost hostData = new LassoHost();
							
							hostData.setSaveAs(eHost.getAttribute("saveAs").equalsIgnoreCase("true"));
							
							// The OS is mapped by substring in this order, so the longer server-OS
							// string is tested before the shorter one it contains. The hyphenated
							// test is case-sensitive, unlike the rest. An empty or 'unknown' OS is
							// stored as empty, and any other OS makes continue skip the host
							// entirely.
							if( eHost.getAttribute("hostOS").toLowerCase().contains("windows"))
								hostData.setHostOS("Windows");
							else if( eHost.getAttribute("hostOS").toLowerCase().contains("oracle vm server"))
								hostData.setHostOS("Oracle VM Server");
							else if( eHost.getAttribute("hostOS").toLowerCase().contains("linux"))
								hostData.setHostOS("Linux");
							else if( eHost.getAttribute("hostOS").toLowerCase().contains("solaris"))
								hostData.setHostOS("Solaris");
							else if( eHost.getAttribute("hostOS").toLowerCase().contains("vmware"))
								hostData.setHostOS("VMware");
							else if( eHost.getAttribute("hostOS").contains("HPUX") || eHost.getAttribute("hostOS").contains("HP-UX"))
								hostData.setHostOS("HP-UX");
							else if( eHost.getAttribute("hostOS").toLowerCase().contains("aix"))
								hostData.setHostOS("AIX");
							else if( eHost.getAttribute("hostOS").equals("") || eHost.getAttribute("hostOS").equalsIgnoreCase("unknown"))
								hostData.setHostOS(eHost.getAttribute(""));
							else
								continue;
							
							if( eHost.getAttribute("storageType") != null  || !eHost.getAttribute("storageType").isEmpty())
								hostData.setStorageArrayType(eHost.getAttribute("storageType"));
							
							// Host name and vault id come straight from their attributes.
							hostData.setHostName(eHost.getAttribute("hostName"));
							hostData.setVaultId(eHost.getAttribute("vaultId"));
							if( eHost.getAttribute("sudoUser") != null && eHost.getAttribute("sudoUser").equals("true") ){
								hostData.setSudoUser(true);
							}else{
								hostData.setSudoUser(false);
							}
							if( eHost.getAttribute("vmAdvLogs") != null && eHost.getAttribute("vmAdvLogs").equals("true") ){
								hostData.setVmAdvanceLogs(true);
							}else{
								hostData.setVmAdvanceLogs(false);
							}
							// Validated, collect and state come from the validated attribute, as
							// for the other kinds.
							this.setDeviceState(hostData,(eHost.getAttribute("validated").equalsIgnoreCase("yes")));
							hostData.setSaveAs(eHost.getAttribute("saveAs").equalsIgnoreCase("true"));
							//Skip the entry if its host name already belongs to another device

							if(validateHostName_DuplicateEntry(hostData.getHostName(),hostData.getLassoId())){
								// A host with no storage type is kept. One with a type is kept
								// only when that type equals, ignoring case, one of the configured
								// attached array types.
								if ( hostData.getStorageArrayType().isEmpty()){
									lassoHosts.add(hostData);
								}else{
									for (String array:  myLassoMgr.getConfigController().getAttachedArrayTypes()){
										if (hostData.getStorageArrayType().equalsIgnoreCase(array)){
											lassoHosts.add(hostData);
										}
									}
								}
							}

							logger.info(hostData.toString());
						
					}
					
					Element eEthernetSwitch = null;
					NodeList ethernetSwitchList = docCustomerConfig.getElementsByTagName("ethernetSwitch");
					int ethernetSwitchListLength = ethernetSwitchList.getLength();
					for( int i = 0; i < ethernetSwitchListLength; i++ )
					{
							eEthernetSwitch = (Element)ethernetSwitchList.item(i);
							LassoEthernetSwitch ethernetSwitchData = new LassoEthernetSwitch();
														
							// Two ethernet switch type names are mapped to canonical names; others
							// are stored as written.
							if(eEthernetSwitch.getAttribute("ethernetSwitchType").equalsIgnoreCase("PowerConnect Ethernet"))
								ethernetSwitchData.setEthernetSwitchType("PowerConnect");
							else if(eEthernetSwitch.getAttribute("ethernetSwitchType").equalsIgnoreCase("PowerConnect B-Series"))
								ethernetSwitchData.setEthernetSwitchType("Brocade Ethernet");
							else
								ethernetSwitchData.setEthernetSwitchType(eEthernetSwitch.getAttribute("ethernetSwitchType"));
							ethernetSwitchData.setHostName(eEthernetSwitch.getAttribute("hostName"));
							ethernetSwitchData.setVaultId(eEthernetSwitch.getAttribute("vaultId"));
							ethernetSwitchData.setSaveAs(eEthernetSwitch.getAttribute("saveAs").equalsIgnoreCase("true"));
							this.setDeviceState(ethernetSwitchData,(eEthernetSwitch.getAttribute("validated").equalsIgnoreCase("yes")));
							//Skip the entry if its host name already belongs to another device
							if(validateHostName_DuplicateEntry(ethernetSwitchData.getHostName(),ethernetSwitchData.getLassoId())){
								lassoEthernetSwitches.add(ethernetSwitchData);
							}
							
							logger.info(ethernetSwitchData.toString());
					}

					Element eEnclosure = null;
					NodeList enclosureList = docCustomerConfig.getElementsByTagName("Enclosure");
					int enclosureListLength = enclosureList.getLength();
					for( int i = 0; i < enclosureListLength; i++ )
					{
						eEnclosure = (Element)enclosureList.item(i);
						LassoEnclosure enclosureData = new LassoEnclosure();
						if( eEnclosure.getAttribute("enclosureType").equalsIgnoreCase("M1000e"))
							enclosureData.setEnclosureType("M1000e");
						else
							enclosureData.setEnclosureType(eEnclosure.getAttribute("enclosureType"));
						
						enclosureData.setHostName(eEnclosure.getAttribute("hostName"));
						enclosureData.setVaultId(eEnclosure.getAttribute("vaultId"));
						// 'Yes' in any case turns host discovery on; anything else, including a
						// missing attribute, turns it off.
						if( eEnclosure.getAttribute("discoverHosts").equalsIgnoreCase("Yes") )
							enclosureData.setDiscoverHosts(true);
						else
							enclosureData.setDiscoverHosts(false);
						/*Adding Blade Server Data to Parent Enclosure*/
						Element eBlade = null;
						// Searching from the enclosure element finds BladeServer elements at any
						// depth under it, so every blade belongs to the enclosure that contains
						// it.
						NodeList bladeServerList = eEnclosure.getElementsByTagName("BladeServer");
						int bladeServerListLength = bladeServerList.getLength();
						ArrayList<LassoBladeServer> bladeServer = new ArrayList<LassoBladeServer>();
						for( int j = 0;j<bladeServerListLength;j++){
							eBlade = (Element)bladeServerList.item(j);
							LassoBladeServer blade = new LassoBladeServer();
							blade.setHostName(eBlade.getAttribute("hostName"));
							blade.setSubType(eBlade.getAttribute("type"));
							blade.setVaultId(eBlade.getAttribute("vaultId"));
							// Each blade records its enclosure's host name and type, which is why
							// the enclosure fields are set before this loop.
							blade.setEnclosureName(enclosureData.getHostName());
							blade.setEnclosureType(enclosureData.getEnclosureType());
							blade.setValidated(eBlade.getAttribute("validated").equalsIgnoreCase("yes"));
							this.setDeviceState(blade,(eBlade.getAttribute("validated").equalsIgnoreCase("yes")));
							bladeServer.add(blade);
						}
						// The nested blades go only into the enclosure; lassoBladeServers is not
						// filled here.
						enclosureData.setBladeServers(bladeServer);
						this.setDeviceState(enclosureData,(eEnclosure.getAttribute("validated").equalsIgnoreCase("yes")));
						enclosureData.setSaveAs(eEnclosure.getAttribute("saveAs").equalsIgnoreCase("true"));
						//Skip the entry if its host name already belongs to another device
						if(validateHostName_DuplicateEntry(enclosureData.getHostName(),enclosureData.getLassoId())){
							lassoEnclosures.add(enclosureData);
						}
							logger.info(enclosureData.toString());
					}
					Element eMgmtAndMonitoring = null;
					NodeList mgmtAndMonitoringList = docCustomerConfig.getElementsByTagName("ManagementAndMonitoring");
					int mgmtAndMonitoringListLength = mgmtAndMonitoringList.getLength();
					for( int i = 0; i < mgmtAndMonitoringListLength; i++ )
					{
						eMgmtAndMonitoring = (Element)mgmtAndMonitoringList.item(i);
						LassoMgmtMonitoring mgmtAndMonitoringData = new LassoMgmtMonitoring();
						// Four type names are accepted in any letter case and stored in canonical
						// spelling. Any other value leaves the type as the default constructor set
						// it.
						if( eMgmtAndMonitoring.getAttribute("ManagementAndMonitoringType").equalsIgnoreCase("HIT Kit for VMware"))
							mgmtAndMonitoringData.setMgmtAndMonitoringType("HIT Kit for VMware");
						else if( eMgmtAndMonitoring.getAttribute("ManagementAndMonitoringType").equalsIgnoreCase("SAN HQ"))
							mgmtAndMonitoringData.setMgmtAndMonitoringType("SAN HQ");
						else if( eMgmtAndMonitoring.getAttribute("ManagementAndMonitoringType").equalsIgnoreCase("vCenter"))
							mgmtAndMonitoringData.setMgmtAndMonitoringType("vCenter");
						else if( eMgmtAndMonitoring.getAttribute("ManagementAndMonitoringType").equalsIgnoreCase("SCVMM"))
							mgmtAndMonitoringData.setMgmtAndMonitoringType("SCVMM");
						
						mgmtAndMonitoringData.setHostName(eMgmtAndMonitoring.getAttribute("hostName"));
						mgmtAndMonitoringData.setVaultId(eMgmtAndMonitoring.getAttribute("vaultId"));
						// The advLogs attribute sets the entry's hitkit flag; write emits advLogs
						// only for the one type tested there.
						if(eMgmtAndMonitoring.getAttribute("advLogs") != null && eMgmtAndMonitoring.getAttribute("advLogs").equals("true"))
							mgmtAndMonitoringData.setHitkit(true);
						else
							mgmtAndMonitoringData.setHitkit(false);
						this.setDeviceState(mgmtAndMonitoringData,(eMgmtAndMonitoring.getAttribute("validated").equalsIgnoreCase("yes")));
						mgmtAndMonitoringData.setSaveAs(eMgmtAndMonitoring.getAttribute("saveAs").equalsIgnoreCase("true"));
						// Management entries are appended without the host-name duplicate check
						// used for the earlier kinds.
						lassoMgmtAndMonitoring.add(mgmtAndMonitoringData);
						logger.info(mgmtAndMonitoringData.toString());
					}
					
					Element eMobilityController = null;
					NodeList mobilityControllerList = docCustomerConfig.getElementsByTagName("WirelessController");
					int mobilityControllerListLength = mobilityControllerList.getLength();
					for( int i = 0; i < mobilityControllerListLength; i++ )
					{
						eMobilityController = (Element)mobilityControllerList.item(i);
						LassoMobilityController mobilityControllerData = new LassoMobilityController();
						// A single controller type name is recognised; any other value keeps the
						// constructor default.
						if( eMobilityController.getAttribute("WirelessControllerType").equalsIgnoreCase("PowerConnect Controller"))
							mobilityControllerData.setMobilityControllerType("PowerConnect Controller");
						
						mobilityControllerData.setHostName(eMobilityController.getAttribute("hostName"));
						mobilityControllerData.setVaultId(eMobilityController.getAttribute("vaultId"));
						this.setDeviceState(mobilityControllerData,(eMobilityController.getAttribute("validated").equalsIgnoreCase("yes")));
						mobilityControllerData.setSaveAs(eMobilityController.getAttribute("saveAs").equalsIgnoreCase("true"));
						// Appended without a duplicate host-name check, like the management
						// entries.
						lassoMobilityControllers.add(mobilityControllerData);
						logger.info(mobilityControllerData.toString());
					}
					
					
					}catch(Exception e){
						// Every failure, including the LassoDataExceptions thrown above for the
						// root name and company count, is wrapped again. The message becomes the
						// inner exception's toString, which starts with its class name.
						throw new LassoDataException(e.toString());
					}
			}
			
	    	/**
	    	 * Converts an enum device-type string into the spelling used by the configured
	    	 * supported-device list. The loop stops at the first entry that equals it (raw string
	    	 * kept) or equals it once whitespace is removed from the entry (the spaced entry is
	    	 * used, so 'ABC' against 'A BC' gives 'A BC'). With no match the raw string is
	    	 * returned.
	    	 */
	    	private String getFormattedDeviceType(Constants.DeviceType deviceType) {
	    		List<String> supportedDevices = LassoMgr.getInstance().getConfigController().getAllSupportedDevices();
	    		String devicetype = deviceType.getDeviceType();
	    		Iterator<String> deviceItr = supportedDevices.iterator();
				while (deviceItr.hasNext()) 
				{
					// toString on a String element returns the same value; entries are compared as
					// they are.
					String device = deviceItr.next().toString();
					if (deviceType.getDeviceType().equalsIgnoreCase(device)) 
					{
						devicetype = deviceType.getDeviceType();
						break;
					} else if (deviceType.getDeviceType().equalsIgnoreCase(device.replaceAll("\\s", ""))) {
						devicetype = device;
						break;
					} else if (deviceType.getDeviceType().equalsIgnoreCase("HITKITVM")) {
						devicetype = "HIT Kit for VMware";
						break;
					} else if (deviceType.getDeviceType().equalsIgnoreCase("Cisco Nexus".replaceAll("\\s", ""))
							|| deviceType.getDeviceType().equalsIgnoreCase("Cisco Nexus")) {
						devicetype = "Cisco FCoE";
						break;
					}		
				}
				return devicetype;
			}
	    	
	    	/**
	    	 * The row's enable or root password goes into one of two constructor positions. The
	    	 * five host types listed pass it fifth with null sixth; every other type, including
	    	 * the two other host types handled by buildFromExcelDataModel, passes it sixth with
	    	 * null fifth.
	    	 */
	    	private LassoCredential getDeviceCredential(LassoMSExcelDataModel excelDataObj) {
	    		LassoCredential credential = null;
	    		// The switch reads the device type again, so a null type would throw here;
	    		// buildFromExcelDataModel calls this only after its own null check.
	    		switch(excelDataObj.getDeviceType()){
			        case Linux:
			        case VMware:
			        case Solaris:
			        case HPUX:
			        case AIX:
			        	credential = new LassoCredential(excelDataObj.getDomain(), excelDataObj.getUsername(), excelDataObj.getPassword(), excelDataObj.getCommunity_str(), excelDataObj.getEnable_root_pwd(), null);
			            break;
			        default:
			        	credential = new LassoCredential(excelDataObj.getDomain(), excelDataObj.getUsername(), excelDataObj.getPassword(), excelDataObj.getCommunity_str(), null, excelDataObj.getEnable_root_pwd());
			        	break;
	    		}
	    		return credential;
	    	}
			 /**
			  * The validated and collect flags both follow pValidated.
			  */
			 public void setDeviceState( LassoDeviceEntity device, boolean pValidated )
			    {
			        device.setValidated(pValidated);

			        device.setCollect(pValidated);

			        // The state moves to VALIDATED on true, but is left as it was on false, so a
			        // false call does not move a device back to INITIAL.
			        if( pValidated )
			            device.setState(LassoDeviceEntity.State.VALIDATED);
			    }
			 	
		/**
		 * Reports success as a boolean: true if ReadINI returns, false for a null name or any
		 * exception. The caller gets no error detail, and because ParseINIFile swallows its own
		 * errors, malformed content still yields true.
		 */
		public boolean convert( String pFileName ) throws DellIOException, LassoDataException
		{
			boolean blnResult = false;
			try{
				if( pFileName == null )
					return (blnResult);
				
				// ReadINI does not call init, so INI data is added to whatever the lists already
				// hold.
				ReadINI( pFileName );
				blnResult = true;
				
			}catch(Exception e){
				return (blnResult);
			}
			return blnResult;
		}
		
		/**
		 * Copies the file byte by byte into a temporary file marked for deletion on exit, maps
		 * that copy read-only, decodes it as ISO-8859-1 and hands the text to ParseINIFile.
		 */
		public void ReadINI( String pFileName ) throws DellIOException, LassoDataException
		{
			FileInputStream streamIn = null;
			FileOutputStream streamOut = null;
			FileInputStream fis = null;
			FileChannel fc = null;
			try{

				if( pFileName == null )
					throw new DellIOException("File not specified");
				File temp = null;
				// Unlike read, a bare file name resolves against the working directory, not the
				// profile path.
				File file = new File(pFileName);
				// Thrown inside the try, so the catch below rewraps this too, keeping only the
				// message.
				if( !file.canRead() )
					throw new DellIOException("Unable to open customer config file: " + pFileName);
				// The suffix has no leading dot, so the name ends in 'ini' joined directly to the
				// random part.
				temp = File.createTempFile(
			            "temp", "ini");
				if( file != null && file.exists()) {
					temp.deleteOnExit();
					streamIn = new FileInputStream(file);
					streamOut = new FileOutputStream(temp);
					int c;

				    while ((c = streamIn.read()) != -1)
				      streamOut.write(c);
					
					// The copy is reopened for reading after the byte copy finishes; the output
					// stream is closed only in the finally block.
					fis = new FileInputStream(temp);
					fc = fis.getChannel();
		            //Get the contents of the file
		      ByteBuffer mappedFile = fc.map(FileChannel.MapMode.READ_ONLY, 0, (int) (fc.size()));
		      // ISO-8859-1 maps every byte to exactly one char, so decoding cannot fail on
		      // unexpected bytes, and non-Latin text becomes single-byte characters.
		      Charset cs = Charset.forName("8859_1");
		      CharsetDecoder cd = cs.newDecoder();
		      // The whole mapped copy is decoded at once into one buffer, which all the patterns
		      // in ParseINIFile scan.
		      CharBuffer cb = cd.decode(mappedFile);
		      
		     // ParseINIFile catches its own exceptions, so parse problems do not reach the catch
		     // below.
		     ParseINIFile( cb );
	
				} 
			}catch(Exception e){
				// The type of the original exception is lost; only its message is kept.
				throw new DellIOException(e.getMessage());
			}finally{
				// Each close sits in its own try, so a failure in one does not skip the others.
				try {
					if(streamIn != null)
				        streamIn.close();
				   }catch(Exception e) { }
				try {
					if(streamOut != null)
						streamOut.close();
				   }catch(Exception e) { }
				try {
					if(fis != null)
				        fis.close();
				   }catch(Exception e) { }
				try {
					if(fc != null)
						fc.close();
				   }catch(Exception e) { }
				
			}
			
		}
		 /**
		  * Scans the decoded text with one pattern per kind of record: company fields, contact
		  * lines, array names with SP address pairs, switches, tape libraries and hosts. Matches
		  * are appended without duplicate checks or clones. Exceptions are caught at every level,
		  * so malformed input leaves partial data and no error.
		  */
		 private void ParseINIFile( CharBuffer cb)
		 {
			 // The index into this array picks the setter below: 0 name, 1 and 2 address lines, 3
			 // city, 4 sub region, 5 country, 6 postal code.
			 String[] arr_companyInfo = {"name", "Address1", "Address2", "City","State", "Country", "Zipcode"};
			 String groupName = "";
			 String strArrayName = "";
			 CharSequence scb = null;
			 
			 int gnCnt=0;
			 try{
			 for( int i = 0; i < arr_companyInfo.length; i++ )
			 {
				 // Matches 'set', whitespace, the field name, '=' and the rest of the line,
				 // ignoring case. MULTILINE makes '$' stop at each line end, so 'SET City=Metro;x'
				 // captures 'Metro;x'.
				 Pattern p = Pattern.compile("(?:set[ \\s]+" + arr_companyInfo[i] + "=(.*)$)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
				 Matcher m = p.matcher(cb);
				 while (m.find()) {
					 try{
					 if( m.group(1) != null && !("").equals(m.group(1) ))
					 {
						 String temp;
						 // Only the trimmed text before the first ';' is used, so 'Metro;x' gives
						 // 'Metro'. A value such as ';;' has no token, and the inner catch skips
						 // that match.
						 StringTokenizer st = new StringTokenizer( m.group(1), ";" );
						 temp = st.nextToken().toString().trim();
						 
						 
						 if( temp != null && !("").equals(temp))
								{
									// Each break leaves the while loop, so for fields 0 to 5 the
									// first non-empty value in the file wins.
									if( i == 0 ){
										lassoCompany.setName(temp);
										break;
									}
									if( i == 1 ){
										lassoCompany.setAddress1(temp);
										break;
									}
									if( i == 2 ){
										lassoCompany.setAddress2(temp);
										break;
									}
									if( i == 3 ){
										lassoCompany.setCity(temp);
										break;
									}
									if( i == 4 ){
										lassoCompany.setSubRegion(temp);
										break;
									}
									if( i == 5 ){
										lassoCompany.setCountry(temp);
										break;
									}
									// No break follows the last field, so every later postal-code
									// line overwrites the earlier one and the last wins.
									if( i == 6 )
										lassoCompany.setPostalCode(temp);
									
		    				 
								}
						 logger.info(lassoCompany.toString());
					 }
					 }catch(Exception ex){}
				 }
			 }
			// End of Company
			// Start of Customer Contact
							
				Pattern p = Pattern.compile("set[ ]cname=(.*)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
				// Each 'set cname=' line, with exactly one space after 'set', becomes one contact.
				// Its ';'-separated fields are name, title, email, phone 1, type 1, phone 2 and
				// type 2, in that order.
				Matcher m = p.matcher(cb);
				// 'none' is the default for every field; the checks below turn it into an empty
				// string.
				String compName = "none",title = "none",emailAdd = "none"; 
				String number1 = "none",type1 ="none", number2 ="none",type2="none";
				LassoCustomerContact companyContactData = null;
				while (m.find()) {
					try{
						// Each field re-splits the whole capture and picks one index. An index
						// past the end throws, and the catch leaves the variable unchanged.
						compName = m.group(1).toString().trim().split(";")[0];
					}catch(Exception ex){}
					try{
						title = m.group(1).toString().trim().split(";")[1];
					}catch(Exception ex){}
					try{
						emailAdd = m.group(1).toString().trim().split(";")[2];
					}catch(Exception ex){}
					try{
						number1 =  m.group(1).toString().trim().split(";")[3];
					}catch(Exception ex){}
					try{
						type1 =  m.group(1).toString().trim().split(";")[4];
					}catch(Exception ex){}
					try{
						number2 =  m.group(1).toString().trim().split(";")[5];
					}catch(Exception ex){}
					try{
						type2 = m.group(1).toString().trim().split(";")[6];
					}catch(Exception ex){}
						
						
						// 'none' in any letter case, with surrounding spaces, is stored as empty.
						if(compName.trim().equalsIgnoreCase("none"))
							compName = "";
						if(title.trim().equalsIgnoreCase("none"))
							title = "";
						if(emailAdd.trim().equalsIgnoreCase("none"))
							emailAdd = "";
						if(number1.trim().equalsIgnoreCase("none"))
							number1 = "";
						if(type1.trim().equalsIgnoreCase("none"))
							type1 = "";
						if(number2.trim().equalsIgnoreCase("none"))
							number2 = "";
						if(type2.trim().equalsIgnoreCase("none"))
							type2 = "";
					// A new contact object is created per line, while the seven field variables
					// are shared across iterations.
					companyContactData = new LassoCustomerContact();
					companyContactData.setName(compName);
					companyContactData.setTitle(title);
					companyContactData.setEmailAddress(emailAdd);
					companyContactData.setPrimaryPhoneNumber(number1);
					companyContactData.setPrimaryPhoneType(type1);
					companyContactData.setSecondaryPhoneNumber(number2);
					companyContactData.setSecondaryPhoneType(type2);
					// Appended directly, with no duplicate check and no hasChanged update.
					lassoCustomerContacts.add( companyContactData );
					logger.info(companyContactData.toString());
			
				}
		// End of Customer Contact
				// Start of Storage Array
						p = Pattern.compile("array:(.*)", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
						// All 'array:' captures are joined into one ';'-separated string, trimming
						// what came before. 'array:A;' then 'array:B;' give 'A;B;', which the SP
						// pairing below indexes by pair number.
						m = p.matcher(cb);
						while (m.find()) {
							try{
							// The first capture is stored untrimmed; later ones are appended to
							// the trimmed string so far.
							if( strArrayName.equals("") )
								strArrayName = m.group(1);
							else
								strArrayName = strArrayName.trim()+m.group(1);
							}catch(Exception ex){}
						}
						
				// Consecutive "sp:" addresses are paired as SP A and SP B of one array
				 p = Pattern.compile("sp:((?:[01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.(?:[01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.(?:[01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.(?:[01]?\\d\\d?|2[0-4]\\d|25[0-5]))", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
				 // Each capture is a dotted IPv4 address with every octet from 0 to 255; other
				 // text after 'sp:' is not matched.
				 m = p.matcher(cb);
				// k alternates between 0 and 1, so matches pair up in file order: the first and
				// second form one array, the third and fourth the next.
				int k=0; String strSPA="", strSPB ="";
				LassoStorageArray storageArrayData = null;
				int count=0;
				while (m.find()) {
					try{
						// On even positions the address is held as SP A until its partner arrives.
						if( k == 0 ) strSPA = m.group(1);
						if( k == 1 ) 
						{
							strSPB = m.group(1);
							try{
							// The pair counter gnCnt picks the name for this array; with fewer
							// names than pairs the name is empty.
							groupName = strArrayName.split(";")[gnCnt];
							}catch(Exception ex){ groupName = "";}
							storageArrayData = new LassoStorageArray();
							storageArrayData.setSpAHostName(strSPA);
							storageArrayData.setSpBHostName(strSPB);
							lassoStorageArrays.add(storageArrayData);
							logger.info(storageArrayData.toString());
							gnCnt++;
						}
						// count is incremented for every match and decides below whether one
						// address was left without a partner.
						if( k==0) k=1; else k=0;
						count++;
					}catch(Exception ex){}
				
				}
				// An odd count leaves one unpaired SP A, which is added with SP B 'unknown'. Five
				// addresses give two paired arrays plus this one.
				if( count % 2 != 0 && count > 0 )
				{
					storageArrayData = new LassoStorageArray();
					storageArrayData.setSpAHostName(strSPA);
					// read later turns this value back into an empty SP B.
					storageArrayData.setSpBHostName("unknown");
					lassoStorageArrays.add(storageArrayData);
					logger.info(storageArrayData.toString());
				}
				
				
			// End of Storage Array
				// Start of Switches
				
				// Brocade:172.20.1.20
				p = Pattern.compile("(?:(Brocade|McData|Cisco):((?:[01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.(?:[01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.(?:[01]?\\d\\d?|2[0-4]\\d|25[0-5])\\.(?:[01]?\\d\\d?|2[0-4]\\d|25[0-5])))", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
				// Group 1 is the vendor prefix, in the file's own letter case, and group 2 is a
				// dotted IPv4 address with octets from 0 to 255.
				m = p.matcher(cb);
				LassoSwitch switchData = null;
				while (m.find()) {
					
					try{
					switchData = new LassoSwitch();
						// The prefix is stored as written, without the normalisation read applies;
						// no vault id or validation is set.
						switchData.setSwitchType(m.group(1));
						switchData.setHostName(m.group(2));
						lassoSwitches.add(switchData);
				}catch(Exception ex){}
				}
			// End of Switches
				
				// Start of Tape Library
				
				p = Pattern.compile("(?:(PV\\S+)):([^\\s:;]+):?([^;\\s+]+)?;?$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
				// Matches 'PVx:host' at line end, optionally followed by ':extra' and ';'. The
				// type is the text before the colon, and the host part stops at whitespace, ':' or
				// ';', so 'PVx:lib1;' gives type 'PVx' and host 'lib1'.
				m = p.matcher(cb);
				LassoTapeLibrary tapeLibraryData = null;
				while (m.find()) {
					
					try{
					tapeLibraryData = new LassoTapeLibrary();
						// The host name is stored as captured, without any host-name duplicate
						// check.
						tapeLibraryData.setHostName(m.group(2));
						tapeLibraryData.setTapeLibraryType(m.group(1));
					lassoTapeLibraries.add(tapeLibraryData);
					logger.info(tapeLibraryData.toString());
				}catch(Exception ex){}
				
				}
				
				// Start of Host
				
				// Windows:172.20.1.20
				p = Pattern.compile("(?:(Windows|Linux|Solaris|HP-UX|HPUX|AIX|VMware)):([^\\s:;]+):?([^;\\s+]+)?;?$", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
				// Same shape as the tape pattern, with one of the listed OS keywords before the
				// colon.
				m = p.matcher(cb);
				LassoHost hostData = null;
				while (m.find()) {
					try{
					hostData = new LassoHost();
					
						// The keyword is stored in the file's own letter case, without the OS
						// mapping that read applies.
						hostData.setHostOS(m.group(1));
						hostData.setHostName(m.group(2));
						lassoHosts.add(hostData);
						logger.info(hostData.toString());
				}catch(Exception ex){}
				
				}
			// End of Host
			 
		
			 scb = null;
		 }catch(Exception ex){
			
		 }
		 }
		
	   
    /**
     * Builds a fresh DOM: the root, the company profile without SR fields, then networkDevices
     * with one container per kind in fixed order, each holding one element per stored entry. At
     * NO_DATA nothing is written. Vault ids are written unless the level is DEVICE_ONLY, and
     * validated flags only at DEVICE_WITH_CREDENTIALS.
     */
    public void write( String pFileName ) throws DellIOException, LassoDataException
    {
        	// Read once, so every device in this file is filtered at the same level.
        	LassoMgr.SecurityLevel securityLevel = LassoMgr.getInstance().getSecurityLevel();

    		// The level is checked before the file name, so a null name at NO_DATA reports the
    		// security level.
    		if( securityLevel == LassoMgr.SecurityLevel.NO_DATA )
    		    throw new DellIOException("Unable to write Customer Configuration with current Security Level:" + securityLevel.toString());
    		if( pFileName == null )
            throw new DellIOException("File not specified");

        	try
        	{
        		// A new document is built for each write; nothing is merged with an existing file.
        		Document docCustomerConfig = initXMLDoc();
        		Element root = addXMLRoot(docCustomerConfig);

        		// false keeps the SR and PM mail attributes out of saved configurations.
        		addCompanyProfile(docCustomerConfig,root, false);

            // Containers are created even for empty lists, so a saved file always has all eight.
            Element networkDevices = docCustomerConfig.createElement("networkDevices");
            root.appendChild(networkDevices);

            /**********************************************************************************************************/
            /*                                   Writing StorageArrays                                                */
            /**********************************************************************************************************/
            Element storageArrays = docCustomerConfig.createElement("storageArrays");
            networkDevices.appendChild(storageArrays);

            // Attribute names match those read expects, and read accepts 'Yes' and 'No' in any
            // case, so a written file loads back.
            for( int i = 0; i < lassoStorageArrays.size(); i++ )
            {
                Element storageArray = docCustomerConfig.createElement("storageArray");
                LassoStorageArray storageArrayData = (LassoStorageArray) lassoStorageArrays.get(i);

                storageArray.setAttribute( "sArrayType", storageArrayData.getSArrayType() );
                storageArray.setAttribute( "spAHostName", storageArrayData.getSpAHostName() );
                storageArray.setAttribute( "spBHostName", storageArrayData.getSpBHostName()) ;
                storageArray.setAttribute( "Version",storageArrayData.getVersion());
                storageArray.setAttribute( "GatherDiagnostics", storageArrayData.getDiagnosticsMode() ? "true":"false");
                
                // At DEVICE_ONLY the vault id is left out, and read then stores an empty vault id,
                // which updateValidation treats as no credential.
                if( securityLevel != LassoMgr.SecurityLevel.DEVICE_ONLY )
                	storageArray.setAttribute( "vaultId", storageArrayData.getVaultId() );
                // Without a validated attribute, read sees an empty value and loads the device as
                // not validated.
                if( securityLevel == LassoMgr.SecurityLevel.DEVICE_WITH_CREDENTIALS )
                	storageArray.setAttribute( "validated", storageArrayData.isValidated() ? "Yes" : "No");
                	// Despite its indentation this line is outside the if, so saveAs is written at
                	// every security level.
                	storageArray.setAttribute( "saveAs", storageArrayData.getSaveAs() ?"true":"false" );
                storageArrays.appendChild(storageArray);
            	}

        /***********************************************************************************************************/
        /*                                  Writing Switches                                                       */
        /***********************************************************************************************************/
        Element switches = docCustomerConfig.createElement("switches");
        networkDevices.appendChild(switches);

        for( int i = 0; i < lassoSwitches.size(); i++ )
        {
            Element switche = docCustomerConfig.createElement("switch");
            LassoSwitch switchData = (LassoSwitch) lassoSwitches.get(i);

            // The switch type is written as stored, the canonical name read produced.
            switche.setAttribute("switchType", switchData.getSwitchType() );
            switche.setAttribute( "hostName", switchData.getHostName());
            if( securityLevel != LassoMgr.SecurityLevel.DEVICE_ONLY )
            	switche.setAttribute( "vaultId", switchData.getVaultId() );
            if( securityLevel == LassoMgr.SecurityLevel.DEVICE_WITH_CREDENTIALS )
            	switche.setAttribute( "validated", switchData.isValidated() ? "Yes" : "No" );
            	// Outside the preceding if despite the indentation, so saveAs is written at every
            	// security level.
            	switche.setAttribute("saveAs", switchData.getSaveAs() ?"true":"false");
            switches.appendChild(switche);
        }

        /**********************************************************************************************************/
        /*                                  Writing Tape Libraries                                                  */
        /**********************************************************************************************************/

        Element tapeLibraries = docCustomerConfig.createElement("tapeLibraries");
        networkDevices.appendChild(tapeLibraries);

        for( int i = 0; i < lassoTapeLibraries.size(); i++ )
        {
            Element tapeLibrary = docCustomerConfig.createElement("tapeLibrary");
            LassoTapeLibrary tapeLibraryData = (LassoTapeLibrary) lassoTapeLibraries.get(i);

            
            // An empty type is written as an empty attribute, which read maps back to empty.
            tapeLibrary.setAttribute( "tapeType",  tapeLibraryData.getTapeLibraryType());
            tapeLibrary.setAttribute( "hostName", tapeLibraryData.getHostName());
            if( securityLevel != LassoMgr.SecurityLevel.DEVICE_ONLY )
            	tapeLibrary.setAttribute( "vaultId", tapeLibraryData.getVaultId() );
            if( securityLevel == LassoMgr.SecurityLevel.DEVICE_WITH_CREDENTIALS )
            	tapeLibrary.setAttribute( "validated", tapeLibraryData.isValidated() ? "Yes" : "No" );
            tapeLibrary.setAttribute("saveAs", tapeLibraryData.getSaveAs() ?"true":"false");
            	
            tapeLibraries.appendChild(tapeLibrary);
        }

        /**********************************************************************************************************/
        /*                                     Writing Hosts                                                        */
        /**********************************************************************************************************/

        Element hosts = docCustomerConfig.createElement("hosts");
        networkDevices.appendChild(hosts);
        for( int i = 0; i < lassoHosts.size(); i++ )
        {
            Element host = docCustomerConfig.createElement("host");
            LassoHost hostData = (LassoHost) lassoHosts.get(i);
            
            // saveAs is set again further down with the same value, so the second call just
            // rewrites it.
            host.setAttribute( "saveAs", hostData.getSaveAs() ?"true":"false");
            
            
            host.setAttribute( "hostOS", hostData.getHostOS() );
            host.setAttribute( "hostName", hostData.getHostName() );
            // The storage type is written even when empty, and read keeps such a host without
            // checking the attached array types.
            host.setAttribute( "storageType", hostData.getStorageArrayType());
            host.setAttribute( "sudoUser", hostData.isSudoUser() ? "true":"false");
            host.setAttribute( "vmAdvLogs", hostData.isVmAdvanceLogs() ? "true":"false");
            if( securityLevel != LassoMgr.SecurityLevel.DEVICE_ONLY )
            	host.setAttribute( "vaultId", hostData.getVaultId() );
            if( securityLevel == LassoMgr.SecurityLevel.DEVICE_WITH_CREDENTIALS )
            	host.setAttribute( "validated", hostData.isValidated() ? "Yes" : "No" );
            host.setAttribute( "saveAs", hostData.getSaveAs() ?"true":"false" );
            hosts.appendChild(host);
        }

        /**********************************************************************************************************/
        /*                             Writing Ethernet Switches                                                    */
        /**********************************************************************************************************/

        Element ethernetSwitches = docCustomerConfig.createElement("EthernetSwitches");
        networkDevices.appendChild(ethernetSwitches);
        for( int i = 0; i < lassoEthernetSwitches.size(); i++ )
        {
            Element ethernetSwitche = docCustomerConfig.createElement("ethernetSwitch");
            LassoEthernetSwitch ethernetSwitchData = (LassoEthernetSwitch) lassoEthernetSwitches.get(i);

            // The stored type is written; read maps two alias names on the way in but passes
            // canonical ones through.
            ethernetSwitche.setAttribute( "ethernetSwitchType", ethernetSwitchData.getEthernetSwitchType()) ;
            ethernetSwitche.setAttribute( "hostName", ethernetSwitchData.getHostName() );


            if( securityLevel != LassoMgr.SecurityLevel.DEVICE_ONLY )
            	ethernetSwitche.setAttribute( "vaultId", ethernetSwitchData.getVaultId() );

            if( securityLevel == LassoMgr.SecurityLevel.DEVICE_WITH_CREDENTIALS )
            	ethernetSwitche.setAttribute("validated", ethernetSwitchData.isValidated() ? "Yes" : "No" );
            
            ethernetSwitche.setAttribute("saveAs", ethernetSwitchData.getSaveAs() ?"true":"false");

            ethernetSwitches.appendChild(ethernetSwitche);
        }

        /*********************************************************************************************************/
        /*                                   Writing Enclosures                                                  */
        /*********************************************************************************************************/

        Element enclosures = docCustomerConfig.createElement("Enclosures");
        networkDevices.appendChild(enclosures);
        for( int i = 0; i < lassoEnclosures.size(); i++ )
        {
            Element enclosure = docCustomerConfig.createElement("Enclosure");
            LassoEnclosure enclosureData = (LassoEnclosure) lassoEnclosures.get(i);

            enclosure.setAttribute( "enclosureType", enclosureData.getEnclosureType() );
            enclosure.setAttribute( "hostName", enclosureData.getHostName()) ;
            // Written as 'Yes' or 'No', the form read tests, ignoring case.
            enclosure.setAttribute( "discoverHosts", enclosureData.isDiscoverHosts() ? "Yes" : "No"); 

            if( securityLevel != LassoMgr.SecurityLevel.DEVICE_ONLY )
            	enclosure.setAttribute( "vaultId", enclosureData.getVaultId() );

            if( securityLevel == LassoMgr.SecurityLevel.DEVICE_WITH_CREDENTIALS )
            	enclosure.setAttribute("validated", enclosureData.isValidated() ? "Yes" : "No" );
            
            enclosure.setAttribute("saveAs", enclosureData.getSaveAs() ?"true":"false");
        /********************************************************************************************************/
        /*                                         Writing Blade Server                                         */
        /********************************************************************************************************/
            
            Element bladeservers = docCustomerConfig.createElement("Servers");
            // Blades are written only when host discovery is on. Otherwise the Servers element
            // stays empty and read restores no blades for this enclosure.
            if(enclosureData.isDiscoverHosts()){
            ArrayList<LassoBladeServer> blades = enclosureData.getBladeServers();
            if(blades == null){
            	enclosure.appendChild(bladeservers);
            	enclosures.appendChild(enclosure);
            	// continue skips the two appends at the bottom of the loop, which were already
            	// done just above.
            	continue;
            }	
            Element blade = null;
            for(LassoBladeServer individual : blades){
            	// Blade elements carry no saveAs attribute, and read does not look for one.
            	blade = docCustomerConfig.createElement("BladeServer");
            	blade.setAttribute( "hostName", individual.getHostName()) ;
            	blade.setAttribute( "type", individual.getSubType());
            	blade.setAttribute( "enclosureType", individual.getEnclosureType());
            	if( securityLevel != LassoMgr.SecurityLevel.DEVICE_ONLY )
                	blade.setAttribute( "vaultId", individual.getVaultId() );

                if( securityLevel == LassoMgr.SecurityLevel.DEVICE_WITH_CREDENTIALS )
                	blade.setAttribute("validated", individual.isValidated() ? "Yes" : "No" );
            	bladeservers.appendChild(blade);
            }
            }
            enclosure.appendChild(bladeservers);
            enclosures.appendChild(enclosure);
        }

        /**********************************************************************************************************/
        /*                          Writing Management and Monitoring                                             */
        /**********************************************************************************************************/

        Element mgmtAndMonitorings = docCustomerConfig.createElement("ManagementAndMonitoringSoftware");
        networkDevices.appendChild(mgmtAndMonitorings);
        for( int i = 0;i < lassoMgmtAndMonitoring.size();i++){
        	Element mgmtAndMonitoring = docCustomerConfig.createElement("ManagementAndMonitoring");
        	LassoMgmtMonitoring mgmtAndMonitoringData = (LassoMgmtMonitoring) lassoMgmtAndMonitoring.get(i);
        	
        	mgmtAndMonitoring.setAttribute("ManagementAndMonitoringType",mgmtAndMonitoringData.getMgmtAndMonitoringType());
        	mgmtAndMonitoring.setAttribute("hostName",mgmtAndMonitoringData.getHostName());
        	// advLogs is written only for the one management type compared here; read treats its
        	// absence as false.
        	if(mgmtAndMonitoringData.getMgmtAndMonitoringType().equals("HIT Kit for VMware")){
        		mgmtAndMonitoring.setAttribute("advLogs", mgmtAndMonitoringData.isHitkit() ?"true":"false");
        	}
        	if( securityLevel != LassoMgr.SecurityLevel.DEVICE_ONLY )
            	mgmtAndMonitoring.setAttribute( "vaultId", mgmtAndMonitoringData.getVaultId() );
        	
        	if( securityLevel == LassoMgr.SecurityLevel.DEVICE_WITH_CREDENTIALS ){
            	mgmtAndMonitoring.setAttribute("validated", mgmtAndMonitoringData.isValidated() ? "Yes" : "No" );
        	}
        	
        	mgmtAndMonitoring.setAttribute("saveAs", mgmtAndMonitoringData.getSaveAs() ?"true":"false");
        	mgmtAndMonitorings.appendChild(mgmtAndMonitoring);
        }
        
        /**********************************************************************************************************/
        /*                          Writing Mobility Controllers                                                  */
        /**********************************************************************************************************/

        Element mobilityControllers = docCustomerConfig.createElement("WirelessControllers");
        networkDevices.appendChild(mobilityControllers);
        for( int i = 0;i < lassoMobilityControllers.size();i++){
        	Element mobilityController = docCustomerConfig.createElement("WirelessController");
        	LassoMobilityController mobilityControllerData = (LassoMobilityController) lassoMobilityControllers.get(i);
        	
        	// The stored controller type is written as is, including the constructor default when
        	// read did not recognise the type.
        	mobilityController.setAttribute("WirelessControllerType",mobilityControllerData.getMobilityControllerType());
        	mobilityController.setAttribute("hostName",mobilityControllerData.getHostName());
        	
        	if( securityLevel != LassoMgr.SecurityLevel.DEVICE_ONLY )
        		mobilityController.setAttribute( "vaultId", mobilityControllerData.getVaultId() );
        	if( securityLevel == LassoMgr.SecurityLevel.DEVICE_WITH_CREDENTIALS ){
        		mobilityController.setAttribute("validated", mobilityControllerData.isValidated() ? "Yes" : "No" );
        	}
        	
        	mobilityController.setAttribute("saveAs", mobilityControllerData.getSaveAs() ?"true":"false");
        	mobilityControllers.appendChild(mobilityController);
        }

        /********************************************************************************************************/

        if( pFileName.indexOf(File.separator) != -1 )
        	writeXML(docCustomerConfig, pFileName);
        else
        	writeXML(docCustomerConfig, LassoMgr.getInstance().getLassoData().getUserProfPath() + File.separator + pFileName);

        // Cleared only after writeXML returns, so a failed write leaves the data marked as
        // changed.
        hasChanged = false;
    }
    catch( LassoDataException lde )
    {
        // LassoDataException passes through unchanged; any other exception is rewrapped below with
        // only its message.
        throw lde;
    }
    catch( Exception e )
    {
        // A failure from writeXML also lands here and is reported as a LassoDataException.
        throw new LassoDataException(e.getMessage());
    }
}

    /**
     * Returns an empty document from a factory set up like read's, minus the external-entity
     * settings, which apply only to parsing.
     */
    public Document initXMLDoc() throws LassoDataException
    {
        try
        {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setIgnoringComments(true);
            docFactory.setCoalescing(true);
            docFactory.setNamespaceAware(false);
            docFactory.setValidating(false);
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            // The document has no root yet; addXMLRoot adds one.
            Document docCustomerConfig = docBuilder.newDocument();
            return (docCustomerConfig);
        }
        catch( Exception e )
        {
            throw new LassoDataException(e.getMessage());
        }
    }

    /**
     * The root name is the one isValidCustomerConfig and read check for, so files written here
     * pass that check.
     */
    public Element addXMLRoot(Document pDocument) throws LassoDataException
    {
        try
        {
            // createElement throws a DOMException for an invalid name, and the catch below turns
            // it into a LassoDataException.
            Element root = pDocument.createElement("LassoNetworkConfiguration");
            // The schema-instance attributes are set as plain attributes, and the schema location
            // is a bare file name, resolved relative to the document.
            root.setAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
            root.setAttribute("xsi:noNamespaceSchemaLocation", "LassoCustomerConfig.xsd");
            pDocument.appendChild(root);
            return (root);
        }
        catch( Exception e )
        {
            throw new LassoDataException(e.getMessage());
        }
    }

    /**
     * Appends companyProfile with a companyName element and one companyContact per stored contact.
     * addSR adds the DeltaSr and PM mail attributes taken from the manager.
     */
    public void addCompanyProfile(Document pDocument, Element pRoot ,boolean addSR) throws LassoDataException
    {
        try
        {
        	// Fetched even when addSR is false, although it is used only in the addSR branch.
        	String srNumber = LassoMgr.getInstance().getSRCommonToBothGUIAndCLI();
            Element companyProfile = pDocument.createElement("companyProfile");
            pRoot.appendChild(companyProfile);

            Element companyName = pDocument.createElement("companyName");
            companyName.setAttribute( "isSecureSite", lassoCompany.isSecuredSite() ? "Yes" : "No" );
            companyName.setAttribute( "name", lassoCompany.getName() );
            companyName.setAttribute( "installationAddr1", lassoCompany.getAddress1() );
            companyName.setAttribute( "installationAddr2", lassoCompany.getAddress2() );
            companyName.setAttribute( "city", lassoCompany.getCity() );
            companyName.setAttribute( "Region", lassoCompany.getRegion() );
            companyName.setAttribute( "stateOrRegion", lassoCompany.getSubRegion() );
            companyName.setAttribute( "postalCode", lassoCompany.getPostalCode() );
            companyName.setAttribute( "country", lassoCompany.getCountry() );
            // DeltaSr has its underscores removed, so '_12345' is written as '12345'. An empty SR
            // is written as an empty attribute.
            if(addSR){
                if(!srNumber.isEmpty()){
                	companyName.setAttribute("DeltaSr",srNumber.replace("_", ""));
                }else{
                	companyName.setAttribute("DeltaSr",srNumber);
                }
            }
            if(addSR){
            companyName.setAttribute("DellPMMailID",LassoMgr.getInstance().getPmEmailToBothGUIAndCLI());
            }
            companyProfile.appendChild(companyName);

            Element companyContacts = pDocument.createElement("companyContacts");
            companyProfile.appendChild(companyContacts);

            // Contacts are written in list order, the order read and the INI parser appended them.
            for( int i = 0; i < lassoCustomerContacts.size(); i++ )
            {
                Element companyContact = pDocument.createElement("companyContact");
                LassoCustomerContact customerContactData = (LassoCustomerContact) lassoCustomerContacts.get(i);
                companyContact.setAttribute( "name", customerContactData.getName() );
                companyContact.setAttribute( "title", customerContactData.getTitle() );
                companyContact.setAttribute( "emailAddr", customerContactData.getEmailAddress() );
                companyContact.setAttribute( "phoneNumber1", customerContactData.getPrimaryPhoneNumber() );
                companyContact.setAttribute( "phoneType1", customerContactData.getPrimaryPhoneType() );
                companyContact.setAttribute( "phoneNumber2", customerContactData.getSecondaryPhoneNumber() );
                companyContact.setAttribute( "phoneType2", customerContactData.getSecondaryPhoneType() );

                companyContacts.appendChild(companyContact);
            }
        }
        catch( Exception e )
        {
            throw new LassoDataException(e.getMessage());
        }
    }

    /**
     * Serializes the document through the JDK-internal serializer classes as UTF-8, indented by 2
     * spaces. An existing file at that path is overwritten.
     */
    public void writeXML(Document pDocument, String pFilename) throws DellIOException
    {
        OutputStream out = null;

        try
        {
            File fConfig = new File(pFilename);
            out = new BufferedOutputStream(new FileOutputStream(fConfig));
            // The constructor's third argument turns indentation off, and setIndenting(true) just
            // below turns it back on.
            OutputFormat format = new OutputFormat("xml", "UTF-8", false);
            format.setIndenting(true);
            format.setIndent(2);
            XMLSerializer serializer = new XMLSerializer(out, format);
            serializer.serialize(pDocument);
        }
        catch( Exception e )
        {
            // Only the message survives; the original exception type and stack are dropped.
            throw new DellIOException(e.getMessage());
        }
        finally
        {
            try
            {
                // The stream is closed whether or not serialization succeeded; an IOException from
                // close is ignored.
                if( out != null )
                    out.close();
            }
            catch( IOException ie ) {}
        }
    }
 /**
  * Stores the caller's map by reference under the exact address string given. A later call with
  * the same string replaces the earlier map.
  */
 public void addToarrayCreResObsMap(String emcIP, HashMap <Integer, Object> creResObsMap){
    	
    	if(null != arrayCreResObsMap){
    		arrayCreResObsMap.put(emcIP, creResObsMap);
    	}
    }
 
 /**
  * Returns the cached value stored under integer key val for this array address, or null when the
  * address has no cached map or that map has no such key.
  */
 public Object fetchFromarrayCreResObsMap(String emcIP,int val){
 	Object key = null;
 	if (findInarrayCreResObsMap(emcIP)){
     	key = arrayCreResObsMap.get(emcIP).get(val);
 	}else {
 		key = null;
 	}
     return key;
 }
   
    /**
     * Returns true when the host name is free, meaning findDeviceByIP on the manager's controller
     * finds nothing, or finds the device with this same lasso id. A different device holding the
     * name gives false.
     */
    private boolean validateHostName_DuplicateEntry(String pHostName, String pLassoId) {
    	LassoDeviceEntity device = LassoMgr.getInstance().getCustomerDataController().findDeviceByIP(pHostName);	
    	// The lasso id comparison lets an entity re-check its own host name without clashing with
    	// itself.
    	if(device == null || device.getLassoId().equals(pLassoId)) {
    		return true;
    	}
    	else {
			return false;
    	}
	}
    
    /**
     * Clears the collector's controller cache for both SP addresses of the stored array with this
     * id, without changing the list or hasChanged. An unknown id does nothing.
     */
    public void updateStorageArrayHashMap(LassoStorageArray entity) throws LassoDataException {
        int i = lassoStorageArrays.find(entity.getLassoId());
        if( i >= 0 ){
        	DellEmcSACollector collector = new DellEmcSACollector();
           	collector.removeFromctrlOfEmcObj(((LassoStorageArray) lassoStorageArrays.get(i)).getSpAHostName());
           	collector.removeFromctrlOfEmcObj(((LassoStorageArray) lassoStorageArrays.get(i)).getSpBHostName()); 
        }
    }
   
    /**
     * Scans the keys with a case-insensitive comparison, so key 'ARRAY1' matches 'array1'. A null
     * address matches nothing.
     */
    private boolean findInarrayCreResObsMap(String emcIP){
    	boolean found = false;
    	Set<String> hostNames = arrayCreResObsMap.keySet();
        Iterator<String> arrayCreResObsMapItr = hostNames.iterator();
        while(arrayCreResObsMapItr.hasNext()){
        	String tmpEmcIP = arrayCreResObsMapItr.next();
        	// The loop ends at the first match; the else branch only re-assigns false.
        	if(tmpEmcIP.equalsIgnoreCase(emcIP)) {
        		found = true;
        		break;
        	}else{
        		found = false;
        	}
        }
     return found;
    	
    }
    
    /**
     * Does nothing when the address is not present.
     */
    private void removeFromarrayCreResObsMap(String emcIP){
      	
      	if(findInarrayCreResObsMap(emcIP)){
      		arrayCreResObsMap.remove(emcIP);
      	}
      }
    
    /**
     * Drops cached results for both SP addresses of the stored array with this id, using the
     * stored copy's addresses. Calling it before updateStorageArray clears the addresses that are
     * about to change.
     */
    public void updatearrayCreResObsMap(LassoStorageArray entity) throws LassoDataException {
        int i = lassoStorageArrays.find(entity.getLassoId());
        if( i >= 0 ){
        	removeFromarrayCreResObsMap(((LassoStorageArray) lassoStorageArrays.get(i)).getSpAHostName());
        	removeFromarrayCreResObsMap(((LassoStorageArray) lassoStorageArrays.get(i)).getSpBHostName()); 
        	
        }
    }
    
    /**
     * Clears both caches: this instance's result map and the static controller map on the
     * collector class, which every user of that class shares.
     */
    public void emptyEMCrelatedHashMaps(){
    	if(null != arrayCreResObsMap && arrayCreResObsMap.size()>0){
    		arrayCreResObsMap.clear();
    	}
    	// The size test only skips clear() on an empty map; it does not change the outcome.
    	if(null != DellEmcSACollector.ctrlOfEmcObj && DellEmcSACollector.ctrlOfEmcObj.size()>0){
    		DellEmcSACollector.ctrlOfEmcObj.clear();
    	}
    }
    
    /**
     * Returns the first entity with saveAs set. Without one, getNextDefaultWhenSaveAsNotSet picks
     * from the entities that share a vault id.
     */
    public LassoDeviceEntity getDefaultEntity(LassoArrayList entityList){
    	LassoArrayList deviceEntities = entityList;
		Iterator<LassoDeviceEntity> deviceEntityIterator = deviceEntities.iterator();
		while(deviceEntityIterator.hasNext())
		{
			LassoDeviceEntity deviceEntity = deviceEntityIterator.next();
			// List order decides which entity wins when several have saveAs set.
			if(deviceEntity.getSaveAs()){
				return deviceEntity;
			}
		}
		
		// Passing false means no entity is changed on this path.
		return getNextDefaultWhenSaveAsNotSet(deviceEntities,false);
    }
    
    /**
     * Records the first entity seen for each vault id. At the first repeat, false returns the
     * earlier holder of that id. True instead marks the repeat as saveAs, pushes it through
     * updateDevice and returns it. Vault ids [v1, v2, v1] give entity 0 for false and entity 2 for
     * true; all-distinct ids give null.
     */
    public LassoDeviceEntity getNextDefaultWhenSaveAsNotSet(LassoArrayList deviceEntities, boolean secondOccurance){
    	Map<String,LassoDeviceEntity> repeatedVaultId = new HashMap<String,LassoDeviceEntity>();
		for(int i =0 ; i< deviceEntities.size();i++){
			// Vault ids are compared exactly here, unlike getCountOfRepeatedVault, which ignores
			// case.
			if(!repeatedVaultId.containsKey(((LassoDeviceEntity) deviceEntities.get(i)).getVaultId())){
				repeatedVaultId.put(((LassoDeviceEntity) deviceEntities.get(i)).getVaultId(),(LassoDeviceEntity) deviceEntities.get(i));
			}else{
				// Only the first repeated id is acted on, since both branches return.
				if (secondOccurance){
					try{
						((LassoDeviceEntity) deviceEntities.get(i)).setSaveAs(true);
						this.updateDevice((LassoDeviceEntity) deviceEntities.get(i));
					}catch(LassoDataException e){
						// If updateDevice fails the error is only logged, and the entity, already
						// marked saveAs, is still returned.
						logger.error("repalceVaultIds(): Unable to Add  and Update Credential:"+e.getMessage());
						logger.error(e);
					}
					return (LassoDeviceEntity) deviceEntities.get(i);
				}
				return repeatedVaultId.get(((LassoDeviceEntity) deviceEntities.get(i)).getVaultId());
			}
		}
			
		return null;
    }
    
    /**
     * Gives every entity whose vault id equals vaultId, ignoring case, its own new credential
     * copied field by field from the original, so they no longer share a vault entry. The original
     * credential is not removed here.
     */
    public void replaceAllVaultIds(LassoArrayList deviceEntities, String vaultId){
    	// Looked up once before the loop, and read again for each entity that matches.
    	LassoCredential unChkSaveAsCredential = LassoMgr.getInstance().getVaultController().getCredential(vaultId);
		for(int i=0;i< deviceEntities.size(); i++){
			if(((LassoDeviceEntity) deviceEntities.get(i)).getVaultId().equalsIgnoreCase(vaultId)){
				LassoCredential newLassoCredential = new LassoCredential();
				((LassoDeviceEntity) deviceEntities.get(i)).setVaultId(newLassoCredential.getLassoId());
				newLassoCredential.setUserId(unChkSaveAsCredential.getUserId());
				newLassoCredential.setPassword(unChkSaveAsCredential.getPassword());
				newLassoCredential.setEnablePassword(unChkSaveAsCredential.getEnablePassword());
				newLassoCredential.setCommunityString(unChkSaveAsCredential.getCommunityString());
				newLassoCredential.SetDomain(unChkSaveAsCredential.getDomain());
				newLassoCredential.setRootPassword(unChkSaveAsCredential.getRootPassword());
				// If addCredential throws, updateDevice is skipped and the failure is only logged,
				// so the stored device keeps its old vault id.
				try{
					LassoMgr.getInstance().getVaultController().addCredential(newLassoCredential);
					this.updateDevice((LassoDeviceEntity) deviceEntities.get(i));
				}catch(LassoDataException e){
					logger.error("repalceVaultIds(): Unable to Add  and Update Credential:"+e.getMessage());
					logger.error(e);
				}
				
			}
		}
    }
    
    /**
     * Wraps one entity in a list, so replaceAllVaultIds gives just that entity a private copy of
     * its credential and leaves others sharing the id untouched.
     */
    public void changeVaultOfOnlyDefault(LassoDeviceEntity firstEthernetSwitch) {
		LassoArrayList entities = new LassoArrayList();
		entities.add(firstEthernetSwitch);
		this.replaceAllVaultIds(entities, firstEthernetSwitch.getVaultId());
	}
    
    /**
     * Counts entities whose vault id equals vaultId ignoring case, so [v1, V1, v2] with 'v1' gives
     * 2.
     */
    public int getCountOfRepeatedVault(LassoArrayList deviceEntities, String vaultId){
    	int count = 0;
    	for(int i =0;i< deviceEntities.size();i++){
			if(((LassoDeviceEntity) deviceEntities.get(i)).getVaultId().equalsIgnoreCase(vaultId)){
				count++;
			}
    	}
    	return count;
    }
    /**Returns the hosts grouped by OS type; OS types without hosts are left out.
     * 
     * @return List<LassoArrayList>
     */
	public List<LassoArrayList> getHostListByOSType() {
		// Builds one group per configured OS type, in the config's order, each holding the stored
		// hosts, not clones, whose OS equals that type ignoring case. A host whose OS matches no
		// configured type is in no group.
		List<LassoArrayList> lassoDeviceEntityList = new ArrayList<LassoArrayList>();
		LassoArrayList hostList = new LassoArrayList();
		Boolean match = false;

		// The configured OS types are read afresh on each call.
		String [] osTypeData = myLassoMgr.getConfigController().getOSTypes();
		for (int i=0;i< osTypeData.length;i++){
			hostList = new LassoArrayList();
			Iterator<LassoHost> iHost = lassoHosts.iterator();         
			LassoHost hostData = null;

			while(iHost.hasNext()){
				hostData = iHost.next();
				if( hostData.getHostOS().equalsIgnoreCase(osTypeData[i])){
					match = true;
					hostList.add(hostData);
				}
			}//End of iHost while Loop

			// match is reset after each type, so an empty group from a later type is not added.
			if (match){
				lassoDeviceEntityList.add(hostList);
				}
			match = false;
		}	
		return lassoDeviceEntityList;
	}
	
	/**
	 * Single-type form of the grouping above. It returns the stored hosts, not clones, and an
	 * empty list when none match.
	 */
	public LassoArrayList getHostsByOsType(String osType){
		LassoArrayList hostListOfOsType = new LassoArrayList();
		Iterator<LassoHost> iHost = lassoHosts.iterator();         
		LassoHost hostData = null;
		
		while(iHost.hasNext()){
			hostData = iHost.next();
			if( hostData.getHostOS().equalsIgnoreCase(osType)){
				hostListOfOsType.add(hostData);
			}
		}
		return hostListOfOsType;
	}		
	
}
