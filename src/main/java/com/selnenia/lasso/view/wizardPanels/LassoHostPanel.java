/*
 * Wizard panel that shows the customer's hosts in a list and keeps that list, the customer data
 * controller, the credential vault and the collector's static host maps in step. refresh()
 * rebuilds the list from stored hosts, then merges hosts that the array panel discovered
 * (LassoArrayPanel.IpOsMap) and the collector marked as validated
 * (DellEmcSACollector.IpValidated). Saving, editing and deleting go through saveDeviceData() and
 * execCommand(). Those methods also maintain a per-OS default host, whose vault credential, sudo
 * setting and advanced-log setting are offered as defaults in the input form. Because these maps
 * are static and shared, the order of reads, copies and clears between panels matters.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.collector.DellEmcSACollector;
import com.selnenia.lasso.dellentity.LassoArrayList;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.dellentity.LassoHost;
import com.selnenia.lasso.dellentity.LassoStorageArray;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.LassoFrameInterface;
import com.selnenia.lasso.view.dialogs.LassoResultDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * Panel for gathering Host Environment Data
 */
public class LassoHostPanel extends LassoDeviceBasePanel implements DeviceInputPanelCommandInterface
{
  private static final LassoLogger logger = new LassoLogger( LassoHostPanel.class );

  /**
   * Form that builds LassoHost and credential objects from user input; it must exist before
   * setDeviceInputPanel is called.
   */
  private LassoHostInputPanel inputPanel;
  /**
   * Host whose credential currently serves as the default; it is set by EDIT, save and delete and
   * may belong to any OS.
   */
  private LassoHost firstHost = null;
  
  /**
   * Default host per host-OS string. refresh() fills it from each OS group's default entity, and
   * it is handed to the input panel. Entries are only put or removed one at a time, so keys from
   * earlier refreshes persist.
   */
  Map<String, LassoHost> firstHostsMap = new HashMap<String, LassoHost>();

  /**
   * Constructor
   */
  public LassoHostPanel(LassoFrameInterface pParent)
  {
    super(pParent);

    inputPanel = new LassoHostInputPanel(this);
    setDeviceInputPanel(inputPanel);

    setDeviceType(DeviceType.ATT_HOSTS);
    
    deviceListPanel.displayCollectCheckbox(true);
  }

  /**
   * Refresh Panel Data
   */
  @Override
  public void refresh()
  {
    // The list is cleared so every entry below is rebuilt from the controller's hosts.
    deviceListPanel.removeAllItems();

    LassoArrayList hosts = myCustomerDataController.getHosts();
    Iterator<LassoHost> iHosts = hosts.iterator();

    while (iHosts.hasNext())
    {
      LassoHost hostData = iHosts.next();
      addEntryToList(hostData);

      if (hostData.isValidated())
      {
        LassoCredential credentialData = new LassoCredential();

        // get the saved credential for this entity.
        credentialData = myLassoVaultController.getCredential(hostData.getVaultId());

        // The credential is checked only when all three fields equal the fixed placeholder
        // strings, ignoring case. Then updateItem receives true only when the host state is ERROR.
        if (credentialData != null
            && "LassoDummyDomain".equalsIgnoreCase(credentialData.getDomain())
            && "LassoDummyUserName".equalsIgnoreCase(credentialData.getUserId())
            && "LassoDummyPassword".equalsIgnoreCase(credentialData.getPassword()))
        {
          if (hostData.getState() == LassoDeviceEntity.State.ERROR)
          {
            deviceListPanel.updateItem(hostData.getLassoId(), true);
          }
          else
          {
            deviceListPanel.updateItem(hostData.getLassoId(), false);
          }
        }

        // Every validated host ends with ValidatePassed, whether or not the placeholder branch
        // ran.
        deviceListPanel.updateItemStatus(hostData.getLassoId(), LassoListPanel.DeviceOperationStatus.ValidatePassed);
      }
      else
      {
        if (hostData.getState() == LassoDeviceEntity.State.ERROR)
        {
          String hostName = hostData.getHostName();
          // A collector value of "1" for this host name means the host was already validated
          // there. The entry is then removed from both the controller and the list instead of
          // being shown as failed.
          String chkForValidation = DellEmcSACollector.IpValidated.get(hostName);
          if (chkForValidation != null && chkForValidation.equals("1")) 
          {    
            // Already validated by the collector: drop this host entry.
            try
            {
             myCustomerDataController.removeHost( hostData );
             deviceListPanel.removeItem(hostData.getLassoId().toString());
            }
            catch( Exception e )
            {
              e.printStackTrace();
            }
          }
          else
          {
            // ERROR hosts that the collector did not validate are shown as GeneralFailure.
            deviceListPanel.updateItemStatus(hostData.getLassoId(), LassoListPanel.DeviceOperationStatus.GeneralFailure);
          }
        }
        else if (hostData.getState() == LassoDeviceEntity.State.INITIAL)
        {
          // The device has not been validated.
          String hostName = hostData.getHostName();
          // INITIAL hosts follow the same collector check as ERROR hosts but fall back to
          // ValidateFailed; hosts in any other state get no status update here.
          String chkForValidation = DellEmcSACollector.IpValidated.get(hostName);
	      if (chkForValidation != null && chkForValidation.equals("1")) 
	      {    
	        // Already validated by the collector: drop this host entry.
	        try
	        {
	         myCustomerDataController.removeHost( hostData );
	         deviceListPanel.removeItem(hostData.getLassoId().toString());
	        }
	        catch( Exception e )
	        {
	          e.printStackTrace();
	        }
	      }
	      else
	      {
            deviceListPanel.updateItemStatus(hostData.getLassoId(), LassoListPanel.DeviceOperationStatus.ValidateFailed);
	      }
        }
      }
      
      // Revalidation is switched off, and saved, for entries that cannot be edited or whose status
      // is undefined.
      if ( ( !deviceListPanel.isEditEnabled( hostData.getLassoId() ) ) || deviceListPanel.isStatusUndefined( hostData.getLassoId() ) )
      {
        try 
        {
          hostData.enableRevalidation(false);
          myCustomerDataController.updateHost( hostData );
          deviceListPanel.enableRevalidateSelection( hostData.getLassoId(), false );
        }
        catch(LassoDataException e) 
        {
          e.printStackTrace();
        }
      }
    }
    
	// IpOsMap is copied, and the loop walks the copy. IpOsMap itself is cleared at the end of
	// refresh.
	Map<String, String> hostNameHostOSMap = Collections.synchronizedMap(new HashMap<String, String>());
	
	hostNameHostOSMap.putAll(LassoArrayPanel.IpOsMap);
	
	// An empty discovery map skips the whole merge.
	if (hostNameHostOSMap != null && hostNameHostOSMap.size() > 0)
	{
		Set<String> hostNames = hostNameHostOSMap.keySet();
		Iterator<String> iHostNames = hostNames.iterator();
		LassoHost hostData = null;
		String hostName = null;
		String hostOS = null;
		
		while (iHostNames.hasNext())
		{
			hostName = iHostNames.next();
			hostOS = hostNameHostOSMap.get(hostName);
			String validated = DellEmcSACollector.IpValidated.get(hostName);
			// The validated flag may be null when the collector has no entry for this host name.
			hostData = inputPanel.getHost(hostName, hostOS, validated);

            // When validateHostName_ArrayAttach returns false, the stored host with this name
            // decides the outcome. If the discovered host is validated and the stored one is not,
            // the stored one is replaced. If their OS differs, the stored one is also replaced. If
            // their OS is the same, the discovered host is skipped. Example: stored "hostA"
            // unvalidated, discovered "hostA" validated, so the stored entry is removed and the
            // discovered one is added below.
            if(!validateHostName_ArrayAttach(hostData.getHostName(), hostData.getLassoId())) 
            {	
              LassoHost existingHost = (LassoHost)myCustomerDataController.findDeviceByIP( hostData.getHostName() );
            
              if (hostData.isValidated() && !existingHost.isValidated() )
              {
            	try
                {
                 myCustomerDataController.removeHost( existingHost );
                 deviceListPanel.removeItem(existingHost.getLassoId().toString());
                }
                catch( Exception e )
                {
                  e.printStackTrace();
                }
              }
              else
              {
                if (!hostData.getHostOS().equals(existingHost.getHostOS()))
                {
                  try
                  {
                    myCustomerDataController.removeHost( existingHost );
                    deviceListPanel.removeItem(existingHost.getLassoId().toString());
                  }
                  catch( Exception e )
                  {
                    e.printStackTrace();
                  }
                }
                else
                {
                  continue;
                }
              }
            }

			// A discovered host is added only when no host with its id is stored.
			if (myCustomerDataController.getHost( hostData.getLassoId() ) == null)
			{
            try
            {
              myCustomerDataController.addHost( hostData );

              addEntryToList(hostData);
              // The status panel is refreshed after each added host, not once at the end.
              parent.updateStatusPanel();
            
              if (hostData.isValidated())
              {
                if (hostData.getState() == LassoDeviceEntity.State.ERROR)
                {
                  deviceListPanel.updateItem(hostData.getLassoId(), true);
                }
                else
                {
                  deviceListPanel.updateItem(hostData.getLassoId(), false);
                }
              
                deviceListPanel.updateItemStatus(hostData.getLassoId(), LassoListPanel.DeviceOperationStatus.ValidatePassed);
              }
              else
              {
                // Unvalidated discovered hosts get Undefined rather than a failure status.
                deviceListPanel.updateItemStatus( hostData.getLassoId(), 
                                                LassoListPanel.DeviceOperationStatus.Undefined );
              }
            }
            catch (LassoDataException ex)
            {
              logger.error( "LassoHostPanel.refresh(): Unable to add Host: {0}", ex.getMessage() );
              logger.error(ex);
            }
			}
			if ( ( !deviceListPanel.isEditEnabled( hostData.getLassoId() ) ) || deviceListPanel.isStatusUndefined( hostData.getLassoId() ) )
            {
              try 
              {
                hostData.enableRevalidation(false);
                myCustomerDataController.updateHost( hostData );
                deviceListPanel.enableRevalidateSelection( hostData.getLassoId(), false );
              } 
              catch(LassoDataException e) {
                e.printStackTrace();
              }
            }
		}
	}
	
	// firstHostsMap is rebuilt only when the controller's host list is non-empty. Each OS group
	// contributes its default entity keyed by its host OS, and null defaults are skipped.
	if (hosts.size() > 0)
    {
	  List<LassoArrayList> hostListByOsType = myCustomerDataController.getHostListByOSType();
	  LassoHost lassoHost;
	  for (LassoArrayList lassoArrayList : hostListByOsType) {
		  lassoHost = (LassoHost)myCustomerDataController.getDefaultEntity(lassoArrayList);
		  if (lassoHost != null) {   
			  firstHostsMap.put(lassoHost.getHostOS(), lassoHost);
		  }
	  }
	  inputPanel.setFirstHostsMap(firstHostsMap);
    }

    parent.updateInstruction();
    
    parent.showStatusPanel();
    
    inputPanel.reset();

    // Add the discovered hosts to the collector's host map
    if (myLassoMgrData.IsEMCInstalled()) {
      // Discovered hosts reach the collector's IPtoOS map only when EMC is installed.
      DellEmcSACollector.IPtoOS.putAll(LassoArrayPanel.IpOsMap);
    }
    
    // IpOsMap is cleared in every case, so the next refresh does not merge the same discoveries
    // again.
    LassoArrayPanel.IpOsMap.clear();
    setupRevalidateComponentsVisibility();
  }

  /**
   * Hosts with a null label are never listed. The collect checkbox mirrors doRevalidate().
   */
  private void addEntryToList(LassoHost hostData)
  {
    String summaryString = hostData.getLabel();
    
    if ( summaryString == null )
      return;
    
    deviceListPanel.addItem(hostData.getLassoId(), summaryString);
    deviceListPanel.updateItemCollect( hostData.getLassoId(), hostData.doRevalidate() );
  }

  /**
   * Changes only the summary text of an existing list item; a null label leaves it untouched.
   */
  private void updateEntrySummary(LassoHost hostData)
  {
    String summaryString = hostData.getLabel();
    
    if ( summaryString == null )
      return;

    deviceListPanel.updateItemSummary(hostData.getLassoId(), summaryString);
  }

  /**
   * Is Input Panel Empty?
   * 
   * @return true if the input panels are empty; otherwise false
   */
  @Override
  public boolean isInputPanelEmpty()
  {
    // A panel without an input form counts as empty.
    if (inputPanel == null)
    {
      return true;
    }

    return inputPanel.isInputPanelEmpty();
  }

  /**
   * Get Page Title
   * 
   * @return page title
   */
  @Override
  public String getPageTitle()
  {
    return "Your Hardware Environment: Hosts";
  }

  /**
   * Get Wizard Stage
   * 
   * @return Wizard Stage Information
   */
  @Override
  public LassoPanelInterface.LassoWizardStage getWizrardStage()
  {
    return LassoPanelInterface.LassoWizardStage.Environment;
  }

  /**
   * Chooses text by count: 0 gives pNone and 1 gives pSingle. Any other count, negatives included,
   * is formatted into pPlural. Example: 3 with "%d hosts" gives "3 hosts".
   */
  private String formatStatus(int pCount, String pNone, String pSingle, String pPlural)
  {
    if (pCount == 0)
    {
      return pNone;
    }

    if (pCount == 1)
    {
      return pSingle;
    }

    return String.format(pPlural, pCount);
  }

  /**
   * Get Panel Instructions
   * 
   * @return panel instructions
   */
  @Override
  public String getInstructions()
  {
    return "Please provide information for tape host(s) in your environment.\n";
  }
  
  @Override
  public boolean showRequiredText()
  {
    return false;
  }

  /**
   * Get Panel Heading
   * 
   * @return Panel Heading
   */
  @Override
  public String getPanelHeading()
  {
    return "Hosts in your environment";
  }
  
  /**
   * Override DeviceBasePannel
   * 
   */
  @Override
  public void execCommand(LassoCommandInterface.Command pCommand, String entityId)
  {
    // Handles list commands for one host. STATUS, EDIT and DELETE are handled here; every other
    // command goes to the base panel.
    LassoDeviceResult resultData = null;
    
    // For an entity with a queued validation request, the in-progress result is saved to the
    // result and log directories and the finished result is dropped. This happens before the host
    // lookup, so it also runs for unknown ids.
    if (requestQueue.containsKey(entityId))
    {
      LassoDeviceEntity deviceEntity = requestQueue.get(entityId);
      myLassoResults.saveValidationInProgressResult(deviceEntity, resultDir, logsDir);
      myLassoResults.removeValidationResult(deviceEntity.getLassoId());
    }
    
    LassoHost hostData = myCustomerDataController.getHost(entityId);

    if (hostData == null)
    {
      logger.info("LassoHostPanel.execCommnad(): Host not found for entityId {0}", entityId );
      return;
    }
 
    String deviceSummary = null;
    
    switch (pCommand)
    {
      case STATUS :
        
        // STATUS prefers the finished validation result, falls back to the in-progress one, and
        // shows nothing when both are null.
        resultData = myLassoResults.getValidationResult(entityId);
        
        if (resultData == null && myLassoResults.getValidationInProgressResult(entityId) != null)
        {
          resultData = myLassoResults.getValidationInProgressResult(entityId);
        }
        
        if (resultData != null)
        {
          LassoResultDialog.showResult(parent.getJFrame(), resultData);
        }
        
        break;
       
      case EDIT:

    	// EDIT makes the OS default host the current firstHost and offers its vault credential.
    	// loadHost gets true only when the edited host is that default.
    	firstHost = firstHostsMap.get(hostData.getHostOS());
        
    	if (firstHost != null)
        {
          inputPanel.setDefaultCredentialId(firstHost.getVaultId());
        }
    	
        if (firstHost != null && hostData.getLassoId().equals(firstHost.getLassoId()))
        {
          inputPanel.loadHost(hostData, true);
        }
        else
        {
          inputPanel.loadHost(hostData, false);
        }
        
        break;
      case DELETE:
        
        deviceSummary = hostData.getLabel();

        // A return value of 0 is JOptionPane.YES_OPTION; any other answer leaves the host in
        // place.
        if (0 == JOptionPane.showConfirmDialog(this, "Do you wish to delete Host " + deviceSummary + "?", myLassoProductName, JOptionPane.YES_NO_OPTION,
            JOptionPane.QUESTION_MESSAGE))
        {
          // If the first host is being deleted a new default host must be
          // chosen for the going forward checkbox to work
          try
          {
            LassoHost newDefaultHost;
            
            // Remove hostname from the collector's host map
            String hostName = hostData.getHostName();
            // The scan stops on the matching key, but without a match it leaves the last key in
            // hostRemoveName. That is why the name is compared again before removal.
            Set<String> hostNames = DellEmcSACollector.IPtoOS.keySet();
            Iterator<String> iHostNames = hostNames.iterator();
            String hostRemoveName = null;
            String hostRemoveOS = null; 
    		while (iHostNames.hasNext())
    		{
    			hostRemoveName = iHostNames.next();
    			hostRemoveOS = DellEmcSACollector.IPtoOS.get(hostRemoveName);
    			if (hostRemoveName.equals(hostName))
    			{
    				break;
    			}
    		}
    		
    		if (hostRemoveName != null && hostName != null && hostRemoveName.equals(hostName))
    		{
    			DellEmcSACollector.IPtoOS.remove(hostRemoveName);
    		}
    		
    		// Change the array attachment status after a host deletion has occurred.
    		String spAHostName = null;
    		// The host name is looked up in arrayNameToHostNameMap. Every stored array whose SP A
    		// host name equals the result is marked as having no attached hosts.
    		if (hostName != null)
    		{
    	       spAHostName = DellEmcSACollector.arrayNameToHostNameMap.get(hostName);
    		}
    		
    	    LassoArrayList arrays = myCustomerDataController.getStorageArrays();
    	    Iterator<LassoStorageArray> iArrays = arrays.iterator();
    	    LassoStorageArray array = null;
    	    while (iArrays.hasNext())
    	    {
    	    	array = iArrays.next();
    	    	if( spAHostName != null && spAHostName.equals(array.getSpAHostName()))
    	    	{
    	    		myCustomerDataController.setBoolArrayAttachedHosts(array, false);
    	    	}
    	    }
            
    	    // Deleting the default host asks executeUserOption to choose from hosts of the same
    	    // OS. With a different host, the deleted host is removed and the new default's
    	    // credential is offered. With the same id, nothing is removed. With null, the OS entry
    	    // and all input defaults are cleared.
    	    if (firstHost != null && firstHost.getLassoId().equals(hostData.getLassoId()))
            {
              newDefaultHost = (LassoHost) executeUserOption(firstHost, myCustomerDataController.getHostsByOsType(firstHost.getHostOS()));
              
              if ( newDefaultHost != null)
              {
                if (!newDefaultHost.getLassoId().equals(firstHost.getLassoId()))
                {
                  myCustomerDataController.removeDeviceEntity( hostData );
                  deviceListPanel.removeItem(entityId);
                  inputPanel.setDefaultCredentialId(newDefaultHost.getVaultId());
                }
              }
              else if(newDefaultHost == null)
              {
            	firstHostsMap.remove(hostData.getHostOS());
            	myCustomerDataController.removeDeviceEntity( hostData );
    			deviceListPanel.removeItem(entityId);
    			inputPanel.setDefaultCredentialId(null);
    		    inputPanel.setSudoUserDefault(false);
    		    inputPanel.setVmAdvLogsDefault(false);
              }
              
              firstHost = newDefaultHost;
              
  			  if (firstHost != null)
  			  {
  			    firstHostsMap.put(firstHost.getHostOS(), firstHost);
  			  }
            }
            else
            {
            	// For a host that is not firstHost, its OS entry is still dropped when the map
            	// names this host as the default.
            	LassoHost osDefaultHost = firstHostsMap.get(hostData.getHostOS());
            	if (osDefaultHost != null && osDefaultHost.getLassoId().equals(hostData.getLassoId()))
            	{
            	  firstHostsMap.remove(hostData.getHostOS());
            	}
            	myCustomerDataController.removeHost( hostData );
                deviceListPanel.removeItem(entityId);
            }
            
            // set page navigation or reset data if editing is being done
            LassoHost editHost = inputPanel.getHost();
            
            // When the form is editing the deleted host it is reset; otherwise only the page
            // navigation is updated.
            if (editHost.getLassoId().equals(hostData.getLassoId()))
            {
              inputPanel.reset();
            }
            else
            {
              setNavigation();
            }
            
            parent.updateStatusPanel();
          }
          catch( Exception e )
          {
            e.printStackTrace();
          }
        }
        // Runs whether or not the deletion was confirmed.
        setupRevalidateComponentsVisibility();
        break;
      default:
        super.execCommand(pCommand, entityId);
        break;    
    }
  }
  
  /***
   * Button Continue Click event handler.
   * @return true if the wizard may continue; otherwise false
   */
  @Override
  public boolean buttonContinueClicked()
  {
    // The base panel's checks run first. Afterwards, continuing is blocked while any host is still
    // INITIAL with a user name entered; INITIAL hosts without a user name do not block.
    if ( !super.buttonContinueClicked() )
    {
      return false;
    }
    
    LassoArrayList hosts = myCustomerDataController.getHosts();
    Iterator<LassoHost> iHosts = hosts.iterator();
    
    while ( iHosts.hasNext() )
    {

      LassoHost hostData = iHosts.next();
      
      if ( hostData.getState() == LassoDeviceEntity.State.INITIAL && !inputPanel.IsUserNameEmpty( hostData ))
      {
         JOptionPane.showMessageDialog(this, "Validation must be attempted for all devices before you can continue.", 
             myLassoProductName, JOptionPane.WARNING_MESSAGE);
         return false;
      }
    }

    return true;
  }
  
  /**
   * Save Device Data
   */
  @Override
  public void saveDeviceData()
  {
        // Stores the host currently in the form, updates the default-host bookkeeping and requests
        // validation.
        LassoHost hostData = inputPanel.getHost();
        
        // A duplicate name stops the save before any map or store is changed.
        if(isDuplicateHost(hostData.getHostName(), hostData.getLassoId())) 
        {	
        	JOptionPane.showMessageDialog(this, "Duplicate IP/Hostname found. Please change.", myLassoProductName,
        			JOptionPane.ERROR_MESSAGE);
        	return;
        }
        
        // The host is removed from both collector maps (IPtoOS and IpValidated), so a later
        // refresh does not treat this user-entered host as collector-validated.
        String hostName = hostData.getHostName();
        Set<String> hostNames = DellEmcSACollector.IPtoOS.keySet();
        Iterator<String> iHostNames = hostNames.iterator();
        String hostRemoveName = null;
        String hostRemoveOS = null; 
		while (iHostNames.hasNext())
		{
			hostRemoveName = iHostNames.next();
			if (hostRemoveName.equals(hostName))
			{
				break;
			}
		}
		
		if (hostRemoveName != null && hostName != null && hostRemoveName.equals(hostName))
		{
			DellEmcSACollector.IPtoOS.remove(hostRemoveName);
			DellEmcSACollector.IpValidated.remove(hostRemoveName);
		}
        
        LassoCredential credentialData = inputPanel.getCredential();

        // A host id unknown to the controller means a new host is added; otherwise the stored host
        // is updated. In both cases a non-null credential is written to the vault.
        if ( myCustomerDataController.getHost( hostData.getLassoId() ) == null)
        {
          try
          {
            myCustomerDataController.addHost( hostData );
            
            addEntryToList(hostData);
            
            if(credentialData != null)
              myLassoVaultController.addCredential(credentialData);
            parent.updateStatusPanel();
          }
          catch (LassoDataException ex)
          {
            logger.error( "LassoArrayPanel.saveDeviceData(): Unable to add Host: {0}", ex.getMessage() );
            logger.error(ex);
          }
        }
        else
        {

          try
          {
            myCustomerDataController.updateHost(hostData);
            updateEntrySummary(hostData);
            if(credentialData != null)
              myLassoVaultController.addCredential(credentialData);
          }
          catch (LassoDataException ex)
          {
            logger.error( "LassoArrayPanel.saveDeviceData(): Unable to update Host: {0}", ex.getMessage() );
            logger.error(ex);
          }
        }
        
        // With the default checkbox set, the saved host becomes firstHost when there is none or
        // when its OS differs. Example: firstHost is a Linux host and a Windows host is saved, so
        // the Windows host becomes firstHost and the Linux entry in the map stays. For the same
        // OS, firstHost is kept and its settings are offered.
        if (inputPanel.getUseCredentialAsDefault() )
        {
          if (firstHost == null)
          {
            firstHost = hostData;
            
            firstHostsMap.put(hostData.getHostOS(), hostData);
          }
          else if (firstHost != null && !firstHost.getHostOS().equals(hostData.getHostOS()))
          {
            firstHost = hostData;
            
            firstHostsMap.put(hostData.getHostOS(), hostData);
          }
          
          inputPanel.setDefaultCredentialId(firstHost.getVaultId());
          inputPanel.setSudoUserDefault(firstHost.isSudoUser());
    	  inputPanel.setVmAdvLogsDefault(firstHost.isVmAdvanceLogs());
        }

        // When the saved host is the default, the map gets the edited object. If the checkbox is
        // now off and the label is not the default, executeUserOption picks a replacement; a null
        // result clears the OS entry and all defaults.
        if (firstHost != null && firstHost.getLassoId().equals(hostData.getLassoId()))
        {
          firstHost = hostData;
          
          firstHostsMap.put(hostData.getHostOS(), hostData);
          
          if (inputPanel.getUseCredentialAsDefault() )
          {
            inputPanel.setDefaultCredentialId(firstHost.getVaultId());
            inputPanel.setSudoUserDefault(firstHost.isSudoUser());
            inputPanel.setVmAdvLogsDefault(firstHost.isVmAdvanceLogs());
          }
          else if ( !inputPanel.isDefaultCheckLabelDefault() )
          {
        	firstHost = (LassoHost) executeUserOption(firstHost, myCustomerDataController.getHostsByOsType(firstHost.getHostOS()));
            
            if (firstHost != null)
            {
              inputPanel.setDefaultCredentialId(firstHost.getVaultId());
              firstHostsMap.put(firstHost.getHostOS(), firstHost);
            }
            else
            {
            	firstHostsMap.remove(hostData.getHostOS());
            	firstHost = null;
            	inputPanel.setDefaultCredentialId(null);
            	inputPanel.setSudoUserDefault(false);
                inputPanel.setVmAdvLogsDefault(false);
            }
          }
        }     
        
        // Validation is requested on every save. Revalidation is switched on and saved if it was
        // off, and the list selection is enabled to match.
        requestDeviceValidation( hostData );
        
        if (!hostData.isRevalidationEnabled())
        {
          try 
          {
            hostData.enableRevalidation(true);
            myCustomerDataController.updateHost( hostData );
          }
          catch(LassoDataException e) 
          {
            e.printStackTrace();
          }
          deviceListPanel.enableRevalidateSelection( hostData.getLassoId(), true);
        }
        // The form gets the updated default map before it is reset.
        inputPanel.setFirstHostsMap(firstHostsMap);
        inputPanel.reset();
        
        setupRevalidateComponentsVisibility();
  }
  
  /**
   * Returns true only when some LassoHost stored under this IP or name has a different id. The
   * host itself therefore does not count, so an edit can keep its own name. Entities of other
   * types with the same IP are ignored, and a null or empty list gives false.
   */
  private boolean isDuplicateHost( String pHostName, String pLassoId )
  {
	boolean isHostDuplicated = false;
	List<LassoDeviceEntity> deviceList = myCustomerDataController.getHostListByIP(pHostName);
	if (deviceList != null && deviceList.size() > 0 )
	{
	  Iterator< LassoDeviceEntity > iterator = deviceList.iterator();
	  LassoDeviceEntity device = null;
	  while ( iterator.hasNext() )
	  {
	    device = iterator.next();
	    if ( device instanceof LassoHost )
	    {
	        if (!device.getLassoId().equals(pLassoId))
	        {
	          isHostDuplicated = true;
	          break;
	        }
	    }
	  }
	}
	return isHostDuplicated;
}

}
