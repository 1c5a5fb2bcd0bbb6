package com.selnenia.lasso.controller;

import com.selnenia.exception.DellIOException;
import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.dellentity.LassoBladeServer;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoEnclosure;
import com.selnenia.lasso.dellentity.LassoEthernetSwitch;
import com.selnenia.lasso.dellentity.LassoHost;
import com.selnenia.lasso.dellentity.LassoMgmtMonitoring;
import com.selnenia.lasso.dellentity.LassoMobilityController;
import com.selnenia.lasso.dellentity.LassoStorageArray;
import com.selnenia.lasso.dellentity.LassoSwitch;
import com.selnenia.lasso.dellentity.LassoTapeLibrary;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.LassoWizardFrame;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SealedObject;
import javax.crypto.SecretKey;
import javax.swing.JOptionPane;

/**
 * LassoVaultController
 * 			Controller for manipulating the Lasso Vault.
 * 			The Lasso Vault will allow the user to review/modify credentials for
 * 			Lasso managed data objects.
 */
public class LassoVaultController extends LassoBaseController
{
	/* base variables */
	private static final LassoLogger logger = new LassoLogger(LassoVaultController.class);
	private Hashtable vault = null;
	private boolean hasChanged = false;

	/*  Cipher Key Objects*/
	public static final String ENCRYPT_VAULT = "DESede";
	
	private static final String CIPHER_KEY = "DESKEY";
	private static final String LASSO_SEALED_OBJ = "SealedObject";
	/* The only classes a vault file's stream holds: the map of its key and its sealed table */
	private static final ObjectInputFilter VAULT_CLASSES = ObjectInputFilter.Config.createFilter(
			"java.lang.*;java.util.HashMap;java.util.Map$Entry;java.security.KeyRep*;javax.crypto.**;!*");

	/**
	 * LassoVaultController
	 * 			constructor
	 */
	public LassoVaultController() {init();}
	
	/**
	 * init
	 */
	private void init()
	{
		vault = new Hashtable();
		hasChanged = false;
	}
	
	/**
	 * clear 
	 * 			clear the Vault
	 */
	public void clear() {init();}

	/**
	 * hasChanged 
	 * 			determine if the Vault has changed
	 * 
	 * @return true if changed otherwise false 
	 */
	public boolean hasChanged() {return hasChanged;} 
	
	/**
	 * isEmpty
	 * 			is the vault empty
	 * 
	 * @return true if the vault is empty otherwise false
	 */
	public boolean isEmpty() {return (vault == null || vault.isEmpty());}
	
	/**
	 * addCredential 
	 * 			add a credential to the Vault
	 * 
	 * Notes:	a copy of the credential is stored, replacing any existing entry with the same id.
	 * 
	 * @param pCredential
	 * @throws LassoDataException
	 */
	public void addCredential(LassoCredential pCredential) throws LassoDataException
	{
		if (vault.containsKey(pCredential.getLassoId())) {vault.remove(pCredential.getLassoId());}
		
		LassoCredential credential = (LassoCredential)pCredential.Clone();
		
		vault.put(credential.getLassoId(), credential);
		hasChanged = true;
	}
	
	/**
	 * getCredential 
	 * 			get a copy of a credential from the Vault
	 * 
	 * @param entityId
	 */
	public LassoCredential getCredential(String entityId)
	{
		if (entityId != null && vault.containsKey(entityId))
		{
			return (LassoCredential)((LassoCredential)vault.get(entityId)).Clone();
		}
		return null;
	}

	/**
	 * removeObsoleteIds 
	 * 			Remove Credential IDs refered to by the vault which no longer exist in Customer Data
	 */
	public void removeObsoleteIds()
	{
		HashSet vaultIds = new HashSet();
		String vaultId = null;
		LassoCustomerDataController customerData = LassoMgr.getInstance().getCustomerDataController();
		Iterator iStorageArrays = customerData.getStorageArrays().iterator();
		Iterator iSwitches = customerData.getSwitches().iterator();
		Iterator iTapeLibraries = customerData.getTapeLibraries().iterator();
		Iterator iHosts = customerData.getHosts().iterator();
		Iterator iEthernetSwitches = customerData.getEthernetSwitches().iterator();
		Iterator iEnclosures = customerData.getEnclosures().iterator();
		Iterator iMgmtAndMonitoring = customerData.getMgmtAndMonitoring().iterator();
		Iterator iMobilityControllers = customerData.getMobilityControllers().iterator();
		Enumeration eVaultIds;
		LassoStorageArray storageArrayData;
		LassoSwitch switchData;
		LassoTapeLibrary tapeLibraryData;
		LassoHost hostData;
		LassoEthernetSwitch ethernetSwitchData;
		LassoEnclosure enclosureData;
		LassoMgmtMonitoring mgmtAndMonitoringData;
		LassoMobilityController mobilityControllerData;

		// collect the vault id references from storage array instances
		while (iStorageArrays.hasNext())
		{
			storageArrayData = (LassoStorageArray)iStorageArrays.next();
			addVaultId(vaultIds, storageArrayData.getVaultId());
		}
		// collect the vault id references from switch instances
		while (iSwitches.hasNext())
		{
			switchData = (LassoSwitch)iSwitches.next();
			addVaultId(vaultIds, switchData.getVaultId());
		}
		// collect the vault id references from tape library instances
		while (iTapeLibraries.hasNext())
		{
			tapeLibraryData = (LassoTapeLibrary)iTapeLibraries.next();
			addVaultId(vaultIds, tapeLibraryData.getVaultId());
		}
		// collect the vault id references from host instances
		while (iHosts.hasNext())
		{
			hostData = (LassoHost)iHosts.next();
			addVaultId(vaultIds, hostData.getVaultId());
		}
		// collect the vault id references from ethernet switch instances
		while (iEthernetSwitches.hasNext())
		{
			ethernetSwitchData = (LassoEthernetSwitch)iEthernetSwitches.next();
			addVaultId(vaultIds, ethernetSwitchData.getVaultId());
		}
		// collect the vault id references from blade enclosure instances
		while (iEnclosures.hasNext())
		{
			enclosureData = (LassoEnclosure)iEnclosures.next();
			addVaultId(vaultIds, enclosureData.getVaultId());
		}
		// collect the vault id references from blade servers within an enclosure
		Iterator<LassoEnclosure> iEnclosures1 = customerData.getEnclosures().iterator();
		while (iEnclosures1.hasNext()) 
		{
			enclosureData = (LassoEnclosure)iEnclosures1.next();
		    ArrayList<LassoBladeServer> blades = enclosureData.getBladeServers();
		    if(blades == null)
		    {
		    	continue;
		    }
		    else
		    {
		    	for (LassoBladeServer bladeServer : blades) 
		    	{
		    		addVaultId(vaultIds, bladeServer.getVaultId());
		        }
		    }
		}
		// collect the vault id references from mgmt monitoring instances
		while (iMgmtAndMonitoring.hasNext())
		{
			mgmtAndMonitoringData = (LassoMgmtMonitoring)iMgmtAndMonitoring.next();
			addVaultId(vaultIds, mgmtAndMonitoringData.getVaultId());
		}
		// collect the vault id references from mobility controller instances
		while (iMobilityControllers.hasNext())
		{
			mobilityControllerData = (LassoMobilityController)iMobilityControllers.next();
			addVaultId(vaultIds, mobilityControllerData.getVaultId());
		}
		// remove obsolete ids from the vault
		eVaultIds = this.vault.keys();
		while (eVaultIds.hasMoreElements())
		{
			vaultId = (String)eVaultIds.nextElement();
			if (!vaultIds.contains(vaultId)) {vault.remove(vaultId);}
		}
	}
	
	/**
	 * addVaultId 
	 * 			add a store's vault id to the vault id hash set
	 * 
	 * @param vaultIds
	 * @param vaultId
	 */
	private void addVaultId(HashSet vaultIds, String vaultId)
	{
		if (vaultId != null && !vaultId.equals(""))
		{
			vaultIds.add(vaultId);
		}
		return;
	}

	/**	Instantiate a new vault for the given Lasso user if the user
	 * 		is properly authenticated.
	 * @param vaultPwd
	 * @param hLassoPwd
	 * @throws Exception 
	 */
	public void validateLassoUser(String vaultPwd,Hashtable hLassoPwd)throws Exception
	{
		if(vaultPwd!=null && !vaultPwd.equals(""))
		{	
			if(vaultPwd.equals(hLassoPwd.get("vaultpwd")))
			{
				if (hLassoPwd == null) {vault = new Hashtable();
				} else {vault = hLassoPwd;}
			}
			else
				throw new DellIOException(LassoMgr.getInstance().getConfigController().getMessage("601").getShortText());
		}
		else
			throw new DellIOException(LassoMgr.getInstance().getConfigController().getMessage("601").getShortText());

		return; 
	}
	
	/**	Read the vault configuration from the file and set into the vault Hash Table.
	 * @param pFileName
	 * @param vaultPWD
	 * @param quietMode
	 * @throws DellIOException
	 */
	public void read(String pFileName, String vaultPWD, boolean quietMode) throws DellIOException
	{
		Hashtable tempVault = null;
		File xmlDAT = null;
		try
		{
			if (vaultPWD.equals("")){
				throw new DellIOException("Empty Password");
			}
			// need to append the userProfPath if the filename is not a fully qualified path
			if (pFileName.indexOf(File.separator) == -1) 
			{pFileName = LassoMgr.getInstance().getLassoData().getUserProfPath() + File.separator + pFileName;}
			xmlDAT = new File(pFileName);
		    tempVault = readDESCipher(pFileName);
		    validateLassoUser(vaultPWD, tempVault);
		}
		catch (Exception e){
			if(e.getMessage()!=null){
				if(e.toString().contains("StreamCorruptedException"))
				throw new DellIOException(LassoMgr.getInstance().getConfigController().getMessage("601").getShortText());
				else 
					throw new DellIOException(e.toString());
			}
			// an exception without a message means the vault data could not be decoded;
			//		alert the user that the credentials must be re-entered
			else {
				logger.info("Failed to retrieve the secure data from the vault.");
				if(xmlDAT != null && xmlDAT.exists() && !quietMode)
				{
					JOptionPane.showMessageDialog(LassoWizardFrame.welcomePnl, "Lasso 4.2 utilizes a stronger encryption mechanism that requires re-entry of authentication\n "
							+ "             information for configuration files created with Lasso 3.8 and older.", 
							LassoMgr.getInstance().getLassoData().getProductName(), JOptionPane.INFORMATION_MESSAGE);
				}
				if(xmlDAT != null && xmlDAT.exists() && quietMode)
				{
					System.out.println("Error: Lasso 4.2 utilizes a stronger encryption mechanism that requires re-entry of authentication information for configuration files created with Lasso 3.8 and older.");
				}
			}
		}
		logger.info("LassoVaultController.read(): Vault contains "+vault.size()+" credentials");
	} //end read()
	
	/** Create the cipher key and store the susbrequent encryption into a file
	 * 
	 * Notes:	vault relative security levels:
	 * 			DEVICE_ONLY				no credentials saved in the vault
	 * 			DEVICE_WITH_USERID		only userid credentials saved in the vault
	 * 			DEVICE_WITH_CREDENTIALS	all credentials saved in the vault
	 * 
	 * @param vaultPwd -> vaultpwd is the key string which is embedded in Hashtable.
	 * @param pFileName -> file name received from GUI.
	 * @throws DellIOException
	 */
	public void write(String pFileName,String vaultPwd) throws DellIOException
	{
		LassoMgr.SecurityLevel securityLevel = LassoMgr.getInstance().getSecurityLevel();
		Hashtable refVault = null;
		
		switch (securityLevel)
		{
		case DEVICE_WITH_USERID:
			removeObsoleteIds(); refVault = new Hashtable();
			// strip unwanted credentials
			Iterator iCredentials = vault.values().iterator();
			while(iCredentials.hasNext())
			{
				LassoCredential credential = ((LassoCredential)iCredentials.next()).Clone();
				credential.setPassword("");
				credential.setRootPassword("");
				credential.setEnablePassword("");
				refVault.put(credential.getLassoId(), credential);
			}
			break;
		case DEVICE_WITH_CREDENTIALS:
			removeObsoleteIds(); refVault = vault;
			break;
		case DEVICE_ONLY:
			refVault = new Hashtable(); 
			break; 
		default:
			throw new DellIOException("Unable to write Password Vault with current Security Level:"+securityLevel.toString());
		}
		
		try
		{
			refVault.put("vaultpwd", vaultPwd);
			createDESCipher(refVault,pFileName);
			hasChanged = true;
		}
		catch(Exception e)
		{
			throw new DellIOException(e.getMessage());
		}
	}
	
 	/**	Read and return the Lasso encoded vault data file
 	 * @param filename
 	 * @return the decoded vault table, or null on failure
 	 */
 	private Hashtable readDESCipher(String filename)
 	{
 		Cipher cipher = null;
 		Hashtable htable = null;
 		HashMap lassoKey = null;
 		SealedObject sealedObject = null;
 		String algorithmName = null;
 		try
 		{
 			lassoKey = (HashMap)readFromFile(filename);
 			sealedObject = (SealedObject)lassoKey.get(LASSO_SEALED_OBJ);
 			algorithmName= sealedObject.getAlgorithm();
 			cipher = Cipher.getInstance(algorithmName);
 			cipher.init(Cipher.DECRYPT_MODE,(SecretKey)lassoKey.get(CIPHER_KEY));
 			htable = (Hashtable)sealedObject.getObject(cipher);
 		}
 		catch (NoSuchAlgorithmException noAlogExcep)
 		{
 			System.err.println(noAlogExcep.getMessage());
 		}
 		catch (NoSuchPaddingException noSuchPadding)
 		{
 			System.err.println(noSuchPadding.getMessage());
 		}
 		catch (InvalidKeyException invalidKey)
 		{
 			System.err.println(invalidKey.getMessage());
 		}
 		catch (IOException ioEX)
 		{
 			System.err.println(ioEX.getMessage());
 		}
 		catch (ClassNotFoundException classNotFound)
 		{
 			System.err.println(classNotFound.getMessage());
 		}
 		catch (IllegalBlockSizeException illegalBlock)
 		{
 			System.err.println(illegalBlock.getMessage());
 		}
 		catch (BadPaddingException badPadding)
 		{
 			System.err.println(badPadding.getMessage());
 		}
 		return htable;
 	}
 	
 	/** Read an object from file
 	 * @param filename
 	 * @return the object read, or null on failure
 	 */
  	private Object readFromFile(String filename)
 	{
 		Object object=null;
 		ObjectInputStream lassoObjIptStream = null;
 		
 		try 
 		{
 			lassoObjIptStream = new ObjectInputStream(new FileInputStream(new File(filename)));
 			lassoObjIptStream.setObjectInputFilter(VAULT_CLASSES);
 			object= lassoObjIptStream.readObject();
 		}
 		catch (FileNotFoundException fNotException)
 		{
 			System.err.println(fNotException.getMessage());
 		}
 		catch (IOException ioExcep)
 		{
 			System.err.println(ioExcep.getMessage());
 		}
 		catch (ClassNotFoundException classNotFound)
 		{
 			System.err.println(classNotFound.getMessage());
 		}
 		finally
 		{
 			try
 			{
 				if(lassoObjIptStream!=null)
 				{
 					lassoObjIptStream.close();
 				}
 			}
 			catch (IOException ioException)
 			{
 				System.err.print(ioException.getMessage());
 			}
 		}
 		return object;
 	}
    
 	/** Store the Lasso configuration file as an encoded object
 	 * @param lFilename
 	 * @param object
 	 */
 	private void writeToFile(String lFilename, Object object)
    {
    	ObjectOutputStream lassoObjOptStream = null;
        
        try
        {
        	lassoObjOptStream = new ObjectOutputStream(new FileOutputStream(new File(lFilename)));
        	lassoObjOptStream.writeObject(object);
        }
        catch (IOException ioException)
        {
        	System.err.println(ioException.getMessage());
        }
        finally
        {
        	try
        	{
        		if(null!=lassoObjOptStream)
        		{
        			lassoObjOptStream.flush();
        			lassoObjOptStream.close();
        		}
        	}
        	catch (IOException ioExcep)
        	{
        		System.err.println(ioExcep.getMessage());
        	}
        }
    }
 	
 	/** Create a cipher and key from which the credential information stored in the evault will be encrypted.
 	 *  Store the encoded vault data table in file
 	 * @param password
 	 * @param fileName
 	 */
 	@SuppressWarnings("unchecked")
 	private void createDESCipher(Hashtable password,String fileName)
    {
 		try
 		{
 			Cipher cipher= null;
 			HashMap desMap = null;
 			SealedObject sealedObject = null;
 			SecretKey key = KeyGenerator.getInstance(ENCRYPT_VAULT).generateKey();
 			
 			cipher= Cipher.getInstance(ENCRYPT_VAULT);
 			cipher.init(Cipher.ENCRYPT_MODE,key);
 			sealedObject = new SealedObject(password,cipher);
        
 			desMap = new HashMap();
 			desMap.put(CIPHER_KEY,key);
 			desMap.put(LASSO_SEALED_OBJ, sealedObject);
          
 			writeToFile(fileName,desMap);
 		}
 		catch (NoSuchAlgorithmException noSuchException)
 		{
 			System.err.println(noSuchException.getMessage());
 		}
 		catch (NoSuchPaddingException noSuchPaddingException)
 		{
 			System.err.println(noSuchPaddingException.getMessage());
 		}
 		catch (InvalidKeyException invalidKeyException)
 		{
 			System.err.println(invalidKeyException.getMessage());
 		}
 		catch (IOException ioException) 
 		{ 
 			System.err.println(ioException.getMessage());
 		}
 		catch (IllegalBlockSizeException iBlockException)
 		{ 
 			System.err.println(iBlockException.getMessage());
 		}
     }
}
