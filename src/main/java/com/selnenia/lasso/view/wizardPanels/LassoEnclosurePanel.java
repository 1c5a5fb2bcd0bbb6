package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.dellentity.LassoArrayList;
import com.selnenia.lasso.dellentity.LassoBladeServer;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.dellentity.LassoEnclosure;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.LassoFrameInterface;
import com.selnenia.lasso.view.dialogs.LassoResultDialog;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

public class LassoEnclosurePanel
    extends LassoDeviceBasePanel
    implements DeviceInputPanelCommandInterface    
{
    private static final LassoLogger logger = new LassoLogger(LassoEnclosurePanel.class);
    private LassoEnclosureInputPanel inputPanel;        
    
    /**
     * The first enclosure encountered
     */
    private LassoEnclosure firstenclosure = null;
    
    /**
     * Constructor that needs the parent
     */
    public LassoEnclosurePanel(LassoFrameInterface pParent)
    {
        super(pParent);
                
        inputPanel = new LassoEnclosureInputPanel(this);
        inputPanel.parent = pParent;
        setDeviceInputPanel(inputPanel);
        setDeviceType(LassoDeviceBasePanel.DeviceType.ENCLOSURES);
        deviceListPanel.displayCollectCheckbox(true);
    }
    
    /**
     * Method to update the data within the environment panel
     */
    @Override
    public void refresh()
    {    
        deviceListPanel.removeAllItems();
        
        //  Get the enclosures from the current customer
        LassoArrayList enclosures = myCustomerDataController.getEnclosures();        
        
        //  Loop through all the enclosures and display them
        Iterator<LassoEnclosure> iEnclosures = enclosures.iterator();
        
        while (iEnclosures.hasNext())
        {
            LassoEnclosure lEnclosure = iEnclosures.next();
            
            addEntryToList(lEnclosure);
                
            if ( lEnclosure.isValidated() )
            {
                deviceListPanel.updateItemStatus(lEnclosure.getLassoId(), LassoListPanel.DeviceOperationStatus.ValidatePassed);
            }
            else if( lEnclosure.getState() == LassoDeviceEntity.State.ERROR)
            {
                deviceListPanel.updateItemStatus(lEnclosure.getLassoId(), LassoListPanel.DeviceOperationStatus.GeneralFailure);
            }
            else if ( lEnclosure.getState() == LassoDeviceEntity.State.INITIAL)//be ready for validation
            {
                deviceListPanel.updateItemStatus(lEnclosure.getLassoId(), LassoListPanel.DeviceOperationStatus.ValidateFailed);
            }
        }
        
        if ( enclosures.size() > 0)
        {
            firstenclosure = (LassoEnclosure) myCustomerDataController.getDefaultEntity(
            		myCustomerDataController.getEnclosures());
            
            if ( firstenclosure != null )
            {   
                // set the default credential
                inputPanel.setDefaultCredentialId(firstenclosure.getVaultId());
            }
        }
        
        //  Set the parent frame to display the status panel
        parent.showStatusPanel();
        
        inputPanel.reset();
        setupRevalidateComponentsVisibility();
    }
    
    /**
     * Method to add a new device to the panel
     */
    private void addEntryToList(LassoEnclosure enclosureData)
    {
        String summaryString = enclosureData.getLabel();
        
        if ( summaryString == null )
        {
            return;
        }

        deviceListPanel.addItem(enclosureData.getLassoId(), summaryString);
        deviceListPanel.updateItemCollect(enclosureData.getLassoId(), enclosureData.doRevalidate());
    }
    
    /**
     * Method to update an entry in the list
     */
    private void updateEntrySummary(LassoEnclosure enclosureData)
    {
        String summaryString = enclosureData.getLabel();
        
        if ( summaryString == null )
        {
            return;
        }

        deviceListPanel.updateItemSummary(enclosureData.getLassoId(), summaryString);
    }
    
    /**
     * Method to determine if the user entered any data into the 
     * input panel
     */
    @Override
    public boolean isInputPanelEmpty()
    {
        if ( inputPanel == null )
        {
            return true;
        }
		return inputPanel.isInputPanelEmpty();
	} 
    
    /**
     * Method to get the page title
     */
    @Override
    public String getPageTitle()
    {
        return "Your Hardware Environment: Enclosures";
    }
    
    
    
    /**
     * Method to get the wizard navigation stage
     */
    @Override
    public LassoPanelInterface.LassoWizardStage getWizrardStage()
    {
        return LassoPanelInterface.LassoWizardStage.Environment;
    }
    
    
    /**
     * Method to get the instruction text
     */
    @Override
    public String getInstructions()
    {
        return  "Please provide information for the Enclosure(s) in your environment.\n";
    }
    
    
    /**
     * Method to determine if the device data fields are required
     */
    @Override
    public boolean showRequiredText()
    {
        return false;
    }
        	
    /**
     * Method to get the panel heading
     */
    @Override
    public String getPanelHeading()
    {
        return "Enclosures in your environment";
    }


    /**
     * This method is called when an action has been taking that dealt with one of the
     * entities in the list
     * @param entityId
     */
    @Override
	public void execCommand(LassoCommandInterface.Command pCommand, String entityId)
	{		
		LassoDeviceResult resultData = null;

		if (requestQueue.containsKey(entityId))
		{
			LassoDeviceEntity deviceEntity = requestQueue.get(entityId);
			myLassoResults.saveValidationInProgressResult(deviceEntity, resultDir, logsDir);
			myLassoResults.removeValidationResult(deviceEntity.getLassoId());

		}
		
        //  Get the enclosure for the given entityId
        LassoEnclosure enclosureData = myCustomerDataController.getEnclosure(entityId);
        
        if (enclosureData == null)
        {
			logger.info(
        		"LassoEnclosurePanel.execCommnad(): Enclosure not found for entityId {0}", entityId);
            return;
        }

        switch (pCommand )
        {
	        case STATUS:
					//  Get the validation result for the given entityId
	                resultData = myLassoResults.getValidationResult(entityId);
	               
	            	if (resultData == null && myLassoResults.getValidationInProgressResult(entityId) != null)
	            	{
	            		resultData = myLassoResults.getValidationInProgressResult(entityId);
	            	}
	            	
	            	
	            	if ( resultData != null )
	            	{
	            		//  The user wants to see the result of a validation of the device.  Display the result dialog
	            		LassoResultDialog.showResult(parent.getJFrame(), resultData);
	            	}
					break;
            
            case EDIT:
            		//  If the selected enclosure is the initial/default, we want to allow to the discover hosts check box to
            		//  be editable to the user.  Otherwise, it will be disabled
            		if ( firstenclosure != null && enclosureData.getLassoId().equals(firstenclosure.getLassoId()))
            		{
            			 //  Load the enclosure to the input panel for editing
                        inputPanel.loadEnclosure(enclosureData, true);    // Default
            		}
            		else
            		{
            			//  The discover hosts check box will NOT be editable
            			 inputPanel.loadEnclosure(enclosureData, false);
            		}
                    
            	break;
                
        	case DELETE:

                //  Get the entity summary
            	String deviceSummary = enclosureData.getLabel();
                    
                //  Ask the user if he wants to delete the entity
                if( 0 == JOptionPane.showConfirmDialog(this, 
                		"Do you wish to delete Enclosure " + deviceSummary + "?", myLassoProductName, 
                		JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE))
                {
                    try
                    {
                    	
                    	//  If the first enclosure is to be deleted, we need to get the new default enclosure from the user and provide
                    	//  the updated discover host setting
                    	if (firstenclosure != null && firstenclosure.getLassoId().equals(enclosureData.getLassoId()))
                    	{
                    		LassoEnclosure newDefaultEnclosure = (LassoEnclosure) this.executeUserOption(firstenclosure, 
                    				myCustomerDataController.getEnclosures());
                    		if ( newDefaultEnclosure != null )
                    		{
                    			if ( newDefaultEnclosure.getLassoId().equals(firstenclosure.getLassoId()))
                    			{
                    				//  Do nothing.  The user selected the same one
                    			}
                    			else
                    			{
				            		// The user selected another machine as the default, so we need to remove the old one
                    				myCustomerDataController.removeDeviceEntity(enclosureData);
	                                deviceListPanel.removeItem(entityId);
	                                inputPanel.setDefaultCredentialId(newDefaultEnclosure.getVaultId());
                    			}
	                            
                    		}
                    		else if (newDefaultEnclosure == null) // the user did not make a selection, so set this one to not be default
                    		{
                    			myCustomerDataController.removeDeviceEntity(enclosureData);
	                            deviceListPanel.removeItem(entityId);
	                            inputPanel.setDefaultCredentialId(null);
                    		}
                    		// reset the value
                    		firstenclosure = newDefaultEnclosure;
                    	}
                    	else
                    	{
                    		myCustomerDataController.removeEnclosure(enclosureData);
	                        deviceListPanel.removeItem(entityId);
                    	}
                        
                        //  If the user was editing the deleted device, 
                        //  reset the input panel
                    	LassoEnclosure editEnclosure = inputPanel.getEnclosure();
                    	if (editEnclosure.getLassoId().equals(enclosureData.getLassoId()))
                    	{
                    		inputPanel.reset();
                    	}
                    	else
                    	{
	                        this.setNavigation();
                    	}
                        
                        //  Update the status list
	                    parent.updateStatusPanel();
                    }
                    catch(Exception  e)
                    {
                    	e.printStackTrace();
                    }                    
                }
                
				setupRevalidateComponentsVisibility();
				
			break;
            
        	default:               
               super.execCommand(pCommand, entityId);
               break;
        }
    }
    
    
    /**
	 * This method checks with the parent that the navigation buttons
	 * should enabled or disabled.  It also provides a way for the panel to validate that the
	 * information on the panel is valid and then continue to the next stage if no 
	 * data is in the input panel.
	 */
	@Override
	public boolean buttonContinueClicked()
	{
		if (!super.buttonContinueClicked())
        {
            return false;
        }
        
        //  Get the enclosures from the current customer
        LassoArrayList enclosures = myCustomerDataController.getEnclosures();        
        
        //  Loop through all the enclosures to determine if there is at least one enclosure with discovered hosts
        Iterator<LassoEnclosure> iEnclosures = enclosures.iterator();
        LassoEnclosure enclosureData = null;
        
        while (iEnclosures.hasNext())
        {
        	enclosureData = iEnclosures.next();        	
        	
        	ArrayList<LassoBladeServer> bladeServers = enclosureData.getBladeServers();
        	if (bladeServers!= null && bladeServers.size() > 0)
        	{
        		if (enclosureData.isDiscoverHosts())
        		{
        			LassoEnclosureInputPanel.showEnclosureSolutionPanel = true;
        			return true;
        		}
        	}
        }
        
        LassoEnclosureInputPanel.showEnclosureSolutionPanel = false;
        return true;
	}

	
	/**
	 * Method to save the device data
	 */
	@Override
	public void saveDeviceData()
	{	
		//  Get the enclosure and credential data
        LassoEnclosure enclosureData = inputPanel.getEnclosure();
        
		//  Make sure the hostname is valid
        if ( !validateHostName(enclosureData.getHostName(), enclosureData.getLassoId()))
        {
            return;
        }
        
		LassoCredential credentialData = inputPanel.getCredential();
        
        
		//  Check if this is an add or update enclosure operation
        if (myCustomerDataController.getEnclosure(enclosureData.getLassoId()) == null)
        {
        	
            try
            {
            	//  add the enclosure to the data controller
                myCustomerDataController.addEnclosure(enclosureData);
                
                addEntryToList(enclosureData);
                
                if (credentialData != null)
                {
                	//  Add the credential to the vault controller
                	myLassoVaultController.addCredential(credentialData);
                }
                
                //  Update the status list
                parent.updateStatusPanel();
            }
            catch (LassoDataException ex)
            {
                logger.error("LassoEnclosurePanel.saveDeviceData(): Unable to add Enclosure: " +
                    "{0}", ex.getMessage());
				logger.error(ex);
            }
        }
        else
        {
            try
            {
                //  Update the enclosure in the data controller
                myCustomerDataController.updateEnclosure(enclosureData);
                updateEntrySummary(enclosureData);
                
                if (credentialData != null)
                {
                	//  Add the credential to the vault controller
                	myLassoVaultController.addCredential(credentialData);
                }
            }
            catch (LassoDataException ex)
            {
                logger.error("LassoEnclosurePanel.saveDeviceData(): Unable to update Enclosure: " +
                   "{0}", ex.getMessage());
				logger.error(ex);
            }
        }
        
        //  If loading the first enclosure or updating the credential and the initial enclosure checkbox is checked
        //  make this credential the default
        if ( firstenclosure == null && inputPanel.getUseCredentialAsDefault())
        {
        	//this is the defaut enclosure 
        	firstenclosure = enclosureData;
        	inputPanel.setDefaultCredentialId(firstenclosure.getVaultId());
        }
        if (firstenclosure != null && firstenclosure.getLassoId().equals(enclosureData.getLassoId()) )
        {
        	firstenclosure = enclosureData;
        	//  Make this device panel the default
        	if (inputPanel.getUseCredentialAsDefault())
        	{
        		inputPanel.setDefaultCredentialId(firstenclosure.getVaultId());
        	}
        	else if (!inputPanel.isDefaultCheckLabelDefault())
        	{
        		//  The discover hosts check box has been unchecked, and we need to allow the user to select a new default enclosure
        		firstenclosure = (LassoEnclosure) this.executeUserOption(firstenclosure, 
        				myCustomerDataController.getEnclosures());
        		if ( firstenclosure != null )
        		{
        			// The user selected another machine as the default
        			inputPanel.setDefaultCredentialId(firstenclosure.getVaultId());
        		}
        		else // the user did not make a selection, so set this one to not be default
        		{
        			firstenclosure = null;
        			inputPanel.setDefaultCredentialId(null);
        		}
        	}
        }
        
        //  Request a validation of the enclosure
        requestDeviceValidation(enclosureData);
        
        inputPanel.reset();
        
		setupRevalidateComponentsVisibility();
	}
}
