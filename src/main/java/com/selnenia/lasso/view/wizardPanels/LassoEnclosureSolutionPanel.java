/*
 * Runs the wizard page that lists the blade servers of every enclosure marked for host discovery,
 * both as rows in the device list panel and as nodes in a tree. refresh rebuilds the list, the
 * tree and the shared fields from the customer data controller. execCommand finds the selected
 * blade server and its enclosure by id, then shows its result, loads it for editing, deletes it or
 * passes the command to the base panel. saveDeviceData stores what the input panel accepted and
 * then requests validation. The DELETE and default commands read rootTree, which only refresh
 * sets, so refresh is expected to run before any command.
 */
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
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.jdesktop.swingx.JXTree;

/**
 * This concrete class is intended to provide control over the Enclosure and Blade Server hardware models as they are being worked through
 * using the Lasso user interface
 *    
 ****************************************************************************** 
 */

@SuppressWarnings("serial")
public class LassoEnclosureSolutionPanel extends LassoDeviceBasePanel implements DeviceInputPanelCommandInterface {
    
    /**
     * Shared by all instances; refresh, saveDeviceData and buttonContinueClicked log caught
     * exceptions through it instead of rethrowing them.
     */
    private static final LassoLogger logger            = new LassoLogger(LassoEnclosureSolutionPanel.class);
    private LassoEnclosureSolutionInputPanel inputPanel;
  
    //Taking treeModel as a global variable to reuse the data //
    protected LassoTreeModel treeModel = null;
    
    /**
     * refresh installs this expand image as the collapsed-node icon and closedIcon as the
     * expanded-node icon, so a row shows the action a click will perform.
     */
    private ImageIcon openIcon;
    /**
     * The blade server whose vault credential is the default for later entries. saveDeviceData
     * sets or replaces it, and the EDIT command passes true to loadBladeServer only for this
     * server.
     */
    private LassoBladeServer firstBladeServer = null;
    private ImageIcon closedIcon;
    
    /**
     * Holds only the discovery-enabled enclosures that have at least one blade server. refresh
     * rebuilds it and hands it to the tree model; execCommand uses a local list with the same name
     * instead.
     */
    private ArrayList<LassoEnclosure> enclosureList = null;
    /**
     * Starts as null and is replaced on every refresh, first by an empty tree and then by the tree
     * built on the new model.
     */
    private JXTree rootTree = null;
    
    public LassoEnclosureSolutionPanel( LassoFrameInterface pParent ) {
        
        super( pParent );
        
        // The input panel gets this panel as a back-reference before it is registered with the
        // base class.
        this.inputPanel = new LassoEnclosureSolutionInputPanel( this );        
        this.setDeviceInputPanel( this.inputPanel );
      
        // Shows the collect checkbox column; addEntryToList sets each row's box from the blade
        // server's doRevalidate value.
        this.deviceListPanel.displayCollectCheckbox( true );
        this.setDeviceType( LassoDeviceBasePanel.DeviceType.ENCLOSURE_SOLUTION );
        
        this.enclosureList = new ArrayList<LassoEnclosure>();
        
        //Initializing the icons //
        openIcon = new ImageIcon(getClass().getResource(
                "/com/selnenia/lasso/view/images/icon-expand.png"));
        closedIcon = new ImageIcon(getClass().getResource(
                "/com/selnenia/lasso/view/images/icon-collapse.png"));
        
    }
    
    /**
     * Resets the UI and rebuilds the blade server list and tree from the
     * enclosures in the customer data.
    **/
    @Override
    public void refresh() {        
        
        // An empty placeholder. It stays in use only if building the model below throws; otherwise
        // addTreeDataNewModel replaces it.
        this.rootTree = new JXTree();
              
        this.deviceListPanel.removeAllItems();
        this.enclosureList = new ArrayList<LassoEnclosure>();
        
        // The old tree component is removed before a new one is initialised, so repeated refreshes
        // do not stack trees.
        deleteTreeComponents();
        
        initTreeComponent();
        // overriding the tree icons so that they are same across OS
        UIManager.put("Tree.expandedIcon", closedIcon);
        UIManager.put("Tree.collapsedIcon", openIcon); 

        LassoArrayList  enclosures  = this.myCustomerDataController.getEnclosures();
        Iterator<LassoEnclosure>  iEnclosures = enclosures.iterator();
       
        try
        {
            while( iEnclosures.hasNext() )
            {
                LassoEnclosure enclosureData   = iEnclosures.next();
    
                // Enclosures without host discovery, and null entries, contribute no rows and no
                // tree nodes.
                if ( enclosureData != null && enclosureData.isDiscoverHosts() )
        	    {
                    ArrayList<LassoBladeServer>  bladeServerList = enclosureData.getBladeServers();
                    // An enclosure with a null or empty blade server list is not added to
                    // enclosureList, so the tree omits it.
                    if ( bladeServerList != null && bladeServerList.size() != 0) 
                    {
                        
                        for(LassoBladeServer bladeServer : bladeServerList) {
                              
                            // A blade server with a null label gets no row here, but the status
                            // updates below still run for its id.
                            this.addEntryToList( bladeServer );
                            
                            // isValidated is checked first, so a validated server shows
                            // ValidatePassed even when its state is ERROR. Servers in any state
                            // other than ERROR or INITIAL keep the row's default status.
                            if (bladeServer.isValidated()) 
                            {
                                this.deviceListPanel.updateItemStatus(bladeServer.getLassoId(),
                                        LassoListPanel.DeviceOperationStatus.ValidatePassed);
                            } 
                            else if(bladeServer.getState() == LassoDeviceEntity.State.ERROR)
                            {
                                this.deviceListPanel.updateItemStatus(bladeServer.getLassoId(),
                                        LassoListPanel.DeviceOperationStatus.GeneralFailure);
                            } 
                            else if (bladeServer.getState() == LassoDeviceEntity.State.INITIAL) 
                            {
                                this.deviceListPanel.updateItemStatus(bladeServer.getLassoId(),
                                        LassoListPanel.DeviceOperationStatus.ValidateFailed);
                            }                            
                        }
                        enclosureList.add(enclosureData);        
                    }           
        	    }
            }
            
            // Runs only if the loop completed without an exception; after a failure the
            // placeholder tree from above stays in place.
            addTreeDataNewModel(enclosureList);
            
        } catch (Exception e)
        {
            logger.error("Error occured in refresh() method:"+e.getMessage());
        }
        
        // Runs even after a caught failure, so the status panel and the input panel are always
        // reset by a refresh.
        this.parent.showStatusPanel();
        
    	// reset UI
    	this.inputPanel.reset();
    	this.setupRevalidateComponentsVisibility();
        
    }

    
    // Tree Model addition
    /**
     * This method is used to assign Tree Structure from LassoTreeModel (setTreeModel)
     * with root node and its children
     * 
     * @param enclosureList2
     *            -- Enclosures whose blade servers are shown in the tree
     */

     private void addTreeDataNewModel(ArrayList<LassoEnclosure> enclosureList2) {

        // The model receives a back-reference to this panel, and rootTree is rebuilt around it so
        // that getModel() in execCommand returns this LassoTreeModel.
        this.treeModel = new LassoTreeModel(enclosureList2);
        treeModel.setEnclosureSolutionPanel(this);
        this.rootTree = new JXTree(this.treeModel);
        
        rootTree.setCellRenderer(new LassoListItemRender());
        // The editor renders with the same renderer class as the display. setEditable(true) below
        // is needed for the editor to be used at all.
        rootTree.setCellEditor(new LassoTreeCellEditor(new LassoListItemRender()));
        this.rootTree.setShowsRootHandles( true );
        this.rootTree.setEditable(true);
 
        // Hiding the root makes its children the top-level rows, and setShowsRootHandles gives
        // those rows expand handles. The 30-pixel row height leaves room for the custom renderer.
        this.rootTree.setRootVisible(false);
        this.rootTree.setRowHeight(30);
         
        addTreeComponent( this.rootTree );
    }

    /**
     * Adds a new entry to the list showing the discovered blade servers. 
     * @param bladeServerData
     */
     
    private void addEntryToList( LassoBladeServer bladeServerData )
    {
        String summaryString = bladeServerData.getLabel();        

        // A null label means no row is added. The caller still sends status updates for this id,
        // so the list panel receives updates for an item it may not have.
        if (summaryString == null ) return;
        
        
        
        this.deviceListPanel.addItem( bladeServerData.getLassoId(), summaryString );
        // The collect checkbox mirrors doRevalidate at the moment the row is added; it is not kept
        // in sync afterwards.
        this.deviceListPanel.updateItemCollect( bladeServerData.getLassoId(), bladeServerData.doRevalidate() );
        
    }
    /**
     * Updates an entry to the list showing the discovered and user added blade servers. 
     * @param bladeServerData
     */
    private void updateEntrySummary( LassoBladeServer bladeServerData )
    {
        String summaryString = bladeServerData.getLabel();
        if (summaryString == null ) return;
        
        // Used only on the update path of saveDeviceData. Newly added blade servers get their rows
        // from the next refresh, not from here.
        this.deviceListPanel.updateItemSummary( bladeServerData.getLassoId(), summaryString );
    }
    
    /**
     * Returns true if there is no input panel or the input panel is empty.
     * @see com.selnenia.lasso.view.wizardPanels.LassoDeviceBasePanel#isInputPanelEmpty()
     */
    @Override
    public boolean isInputPanelEmpty() { 
    	// A missing input panel counts as empty, so callers treat the page as having no unsaved
    	// input.
    	if ( this.inputPanel == null)
            return true;

        return this.inputPanel.isInputPanelEmpty();
    }
    /**
     * Returns the page title.
     */
    @Override
    public String getPageTitle() { return "Your Hardware Environment: Enclosure Modules"; }
   
    /**
     * Returns the LassoWizardStage for this panel.    
     * @see com.selnenia.lasso.view.wizardPanels.LassoDeviceBasePanel#getWizrardStage()
     */
    @Override
    public LassoPanelInterface.LassoWizardStage getWizrardStage() { 
        return LassoPanelInterface.LassoWizardStage.Environment; 
    }
    //Function to generate the text displayed at the top of the Panel
    @Override
    public String getInstructions() {
        return "Please provide information for the Enclosure Module(s) in your environment.\n";
    }
   
    /**
     * Returns false because we do not need the required text
     */
    @Override
    public boolean showRequiredText() { return false; }
    @Override
    public String getPanelHeading() { return "Enclosure Modules in your environment"; }
    
    /**
     * Handles the DeviceListItem commands for blade servers: STATUS shows the validation result,
     * EDIT loads the blade server into the input panel, DELETE removes it after confirmation,
     * and other commands are passed to the base panel.
     * @param pCommand - Command to evaluate and run.
     * @param entityId - Id of the blade server that was selected
     */
    @Override
    public void execCommand( LassoCommandInterface.Command pCommand, String entityId ) 
    {   
        LassoDeviceResult resultData = null;
        LassoEnclosure enclosureBox = null;
        LassoBladeServer bladeServerData = null;
        // A blade server that still has a queued request has its in-progress result saved and its
        // previous validation result dropped before any command runs. STATUS therefore falls back
        // to the in-progress result for it.
        if ( requestQueue.containsKey(entityId) ) 
        {
            LassoDeviceEntity deviceEntity   = requestQueue.get( entityId );
            myLassoResults.saveValidationInProgressResult( deviceEntity, this.resultDir, this.logsDir );
            myLassoResults.removeValidationResult( deviceEntity.getLassoId() );
        }
        
    	// Reads every enclosure from the controller, including those without discovery, rather
    	// than the filtered field list.
    	ArrayList<LassoEnclosure> enclosureList = myCustomerDataController.getEnclosures();
        if(enclosureList == null) {
            logger.info("LassoEnclosureSolutionPanel.execCommnad(): Enclosures not found");
            return;
        } 
        
        boolean foundServer = false;
        for(LassoEnclosure lassoEnclosure : enclosureList) {
            ArrayList<LassoBladeServer> serverList = lassoEnclosure.getBladeServers();
            if(serverList == null) {
                logger.info("LassoEnclosureSoltionPanel.execCommnad(): Blade Servers not found for entityId {0}", entityId );
                continue;
            }
            for(LassoBladeServer bladeServer : serverList) {
                // The first blade server whose id matches wins. If none matches, bladeServerData
                // and enclosureBox stay null for every case below.
                if(bladeServer != null && bladeServer.getLassoId().equals(entityId)) { 
                    foundServer = true;
                    bladeServerData = bladeServer;
                    enclosureBox = lassoEnclosure;
                    break;
                }
            }
            if(foundServer) break;
        }
        
    	switch ( pCommand )
        {
            // Show the results for the selected host
            case STATUS:
                // Prefers the finished validation result and falls back to the in-progress one. If
                // neither exists, no dialog is shown.
                resultData = myLassoResults.getValidationResult( entityId );
                if ( resultData == null && myLassoResults.getValidationInProgressResult( entityId ) != null ) { 
                    resultData = myLassoResults.getValidationInProgressResult( entityId );
                }
                if ( resultData != null ) {
                    LassoResultDialog.showResult( this.parent.getJFrame(), resultData );
                }   
                break;
                
            case EDIT:
                // The final argument tells the input panel whether the server being edited is the
                // one supplying the default credential.
                if(this.firstBladeServer != null && (bladeServerData != null && bladeServerData.getLassoId().equals(this.firstBladeServer.getLassoId()))) {
                    this.inputPanel.loadBladeServer( bladeServerData, enclosureBox, true );
                } else {
                    this.inputPanel.loadBladeServer( bladeServerData, enclosureBox, false );
                }
                break;
                
            case DELETE:
        
                // Stays empty when no blade server matched, so the prompt then names no module.
                String deviceSummary = "";
                if ( bladeServerData != null ) {
                    deviceSummary = bladeServerData.getLabel();
                }
                // Zero is JOptionPane.YES_OPTION; any other answer, including closing the dialog,
                // skips the delete.
                if ( 0 == JOptionPane.showConfirmDialog ( this, "Do you wish to delete Enclosure Module " + deviceSummary + "?", myLassoProductName, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE ) ) 
                {
                    try {
                        // The list row goes first, then the controller entry, then the tree node,
                        // and finally the tree is redrawn. If no server matched, getLassoId throws
                        // after the row has been removed, and the exception is only printed.
                        this.deviceListPanel.removeItem( entityId );
                        this.myCustomerDataController.removeBladeServer( bladeServerData.getLassoId() );
                        
                        LassoTreeModel treeModel = (LassoTreeModel) this.rootTree.getModel();        
                        treeModel.deleteServerFromModel( bladeServerData, enclosureBox);
                        
                        this.updateTreeComponent( rootTree );
                        this.inputPanel.reset();
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs whether or not the user confirmed the delete.
                this.setupRevalidateComponentsVisibility();
                break;
                
            default:
                // After the base panel handles the command, the tree node is updated in place. The
                // enclosure and blade server passed here may be null if no id matched.
                super.execCommand( pCommand, entityId );     
                // refresh the blade server entry in the tree
                if ( this.rootTree.getModel() instanceof LassoTreeModel ) {
                    LassoTreeModel  treeModel = (LassoTreeModel)this.rootTree.getModel();        
                    treeModel.updateBladeItem( enclosureBox, bladeServerData, LassoTreeModel.Action.update );
                }
                break;
        }
    }
    
    @Override
    public void saveDeviceData() {
        
    	LassoEnclosure       enclosureObj = null; 
        LassoBladeServer     bladeServerObj = null;
       
     	try
     	{
     		  // For each enclosure, the first blade server that the input panel accepts and maps
     		  // to a non-null entity is saved. The break below ends only the blade-server loop, so
     		  // the enclosure loop continues.
     		  ArrayList<LassoEnclosure> encList = myCustomerDataController.getEnclosures(); 
    		  if (encList != null) 
    		  { 
    		        for(LassoEnclosure enclosure : encList) 
    	            {
    		             
    		             ArrayList<LassoBladeServer> blade = enclosure.getBladeServers();
    		             if(blade == null) continue;   		       
                            
    	                 for(LassoBladeServer bladeServer : blade) 
    	                 {	
    	        	          if(this.inputPanel.proceedWithBladeServerHost(bladeServer)) 
    	                      {
    	        	        	 bladeServerObj =  this.inputPanel.getEntityID(bladeServer);
                               
                               if (bladeServerObj!= null)  
                               {
                                  
    			                  // On a duplicate host, the entity's earlier host name and sub
    			                  // type are restored and the method returns at once. That skips
    			                  // the default-credential handling, the status panel update and
    			                  // the input reset.
    			                  if(isDuplicateHost(bladeServerObj.getHostName(), bladeServerObj.getLassoId()))
    			                  {
    			                	  
    			                	  JOptionPane.showMessageDialog( this, "Duplicate IP/Hostname found. Please change.", myLassoProductName, JOptionPane.ERROR_MESSAGE );
			                    
    			                	  bladeServerObj.setHostName( this.inputPanel.getEarlierHostName() ); 
    			                      bladeServerObj.setSubType( this.inputPanel.getEarlierSubType() );
    			                      
    			                      return;
    			                  } 
    			                  
    			                  LassoCredential credentialData = this.inputPanel.getCredential();
    			                  
    			                  enclosureObj = enclosure;
                                
                                  // An id the controller does not know yet is added, and a known
                                  // id is updated. In both branches a non-null credential is
                                  // written to the vault.
                                  if( myCustomerDataController.getBladeServer( bladeServerObj.getLassoId() ) == null ) 
                                  {
                                        try
                                        {
                                            myCustomerDataController.addBladeServer( bladeServerObj );
                                            
                                            if ( credentialData != null ) {
                                                myLassoVaultController.addCredential( credentialData );
                                            }    
                                            
                                        }
                                        catch( LassoDataException ex )
                                        {
                                            System.out.println( "Exception" + ex.getMessage() );
                                        }
                                    } 
                                 else 
                                   {
                                       
                                        try
                                        {
                                            myCustomerDataController.updateBladeServer( bladeServerObj );
                                            // Only existing rows need their summary refreshed,
                                            // because a newly added server has no row in the list
                                            // yet.
                                            this.updateEntrySummary( bladeServerObj );
                                            
                                            if ( credentialData != null ) {
                                                myLassoVaultController.addCredential( credentialData );
                                            }
                                        }
                                        catch( LassoDataException ex )
                                        {
                                            System.out.println( "Exception" + ex.getMessage() );
                                        }
                                        
                                    }              
                                    // Validation is requested even when the add or update above
                                    // threw a LassoDataException, because that exception is caught
                                    // inside the branch.
                                    this.requestDeviceValidation( bladeServerObj );
                                    break;
                                }
                            }
                        }
                    }
              }  
            } catch (Exception e) 
            {
            // Any other failure ends the walk early, but the code below still runs with whatever
            // bladeServerObj holds.
            logger.error("Error Occured in saveDeviceData() method:"+e.getMessage());
            }
        
        // bladeServerObj is the last value returned by getEntityID and may be null. The first
        // saved server that has "use as default" ticked becomes firstBladeServer, and its vault id
        // becomes the default credential id.
        if ( this.firstBladeServer == null && this.inputPanel.getUseCredentialAsDefault() ) 
        {
            if ( bladeServerObj != null ) 
            {
                this.firstBladeServer = bladeServerObj;
                this.inputPanel.setDefaultCredentialId( this.firstBladeServer.getVaultId() );    
            } 
            else
            {
                logger.error( "Lasso GUI: Unable to set default credential - Null blade server object." );
            }
        }
        
        // Runs only when the server just saved is the default source. The reference is refreshed
        // with the saved object. If default use is still ticked, its vault id stays the default;
        // otherwise executeUserOption chooses a replacement from all blade servers.
        if ( this.firstBladeServer != null && ( bladeServerObj != null && this.firstBladeServer.getLassoId().equals( bladeServerObj.getLassoId() ) )) 
        {
            this.firstBladeServer = bladeServerObj;
            if( this.inputPanel.getUseCredentialAsDefault() ) 
            {
                this.inputPanel.setDefaultCredentialId( this.firstBladeServer.getVaultId() );
            } 
            else 
            {
                this.firstBladeServer = (LassoBladeServer) executeUserOption( this.firstBladeServer , myCustomerDataController.getBladeServers() );
                // A null replacement clears the default server and resets the default credential
                // id to null.
                if ( this.firstBladeServer != null ) 
                {
                    this.inputPanel.setDefaultCredentialId( this.firstBladeServer.getVaultId() );
                } 
                else 
                {
                   this.firstBladeServer = null;
                   this.inputPanel.setDefaultCredentialId( null );
                }
        	}
        }
   
        // The status panel is updated and the input cleared only on paths that did not return
        // early on a duplicate host.
        this.parent.updateStatusPanel();
        
        this.inputPanel.reset();
        this.setupRevalidateComponentsVisibility();
    }
    
    /**
     * Checks whether another blade server already uses the given host name.
     * @param pHostName host name or IP to look up
     * @param pLassoId id of the blade server being saved
     * @return true if a different blade server has the same host name
     */
    private boolean isDuplicateHost( String pHostName, String pLassoId ) 
    {
        // Only other LassoBladeServer entries count as duplicates. For example, a lookup that
        // returns just the server being saved gives false; if it also returns a second blade
        // server with a different id, the result is true.
        boolean isHostDuplicated = false;
        
        // The lookup is keyed on the host name, whether it holds a name or an IP.
        List<LassoDeviceEntity> deviceList = this.myCustomerDataController.getBladeServerListByIP( pHostName );
        
        if ( deviceList != null && deviceList.size() > 0 ) 
        {
            for ( LassoDeviceEntity device : deviceList ) 
            {
                if ( device instanceof LassoBladeServer ) 
                {
                    if ( !device.getLassoId().equals( pLassoId ) ) 
                    {
                        isHostDuplicated = true;
                        break;
                    }
                }
            }
        }
        return isHostDuplicated;
    }

    
    @Override
    public boolean buttonContinueClicked() {

        
        // The base panel's checks must pass before the blade servers are examined.
        if(!super.buttonContinueClicked()) {
            return false;
        }
        
        LassoArrayList  enclosures  = this.myCustomerDataController.getEnclosures();
        Iterator<LassoEnclosure>  iEnclosures = enclosures.iterator();
         
        try
        {
            while( iEnclosures.hasNext() )
            {
                LassoEnclosure enclosureData   = iEnclosures.next();
                if ( enclosureData != null && enclosureData.isDiscoverHosts() )
                {
                    ArrayList<LassoBladeServer>  bladeServerList = enclosureData.getBladeServers();

                    if ( bladeServerList != null && bladeServerList.size() != 0)
                    {

                       for(LassoBladeServer bladeServer : bladeServerList) {
                              
                            // A blade server still in INITIAL state blocks Continue only when the
                            // input panel reports its user name as not empty. Entries with an
                            // empty user name are allowed through unvalidated.
                            if ((bladeServer.getState() == LassoDeviceEntity.State.INITIAL) && !this.inputPanel.IsUserNameEmpty(bladeServer) ) 
                            {
                                JOptionPane.showMessageDialog( this, "Validation must be attempted for all devices before you can continue.", myLassoProductName, JOptionPane.WARNING_MESSAGE );
                                return false;
                            }      
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception while checking also blocks navigation, so the page is not left with
            // unchecked devices.
            logger.error("Error while setting navigation for enclosure solution panel -"+ex.getMessage());
            return false;
        }
        return true;
    }
    
    /**
     * Returns the tree current at the time of the call; each refresh builds a new one, so a
     * reference kept across a refresh points to a tree no longer shown.
     */
    public JXTree getRootTree() {
        return rootTree;
    }   
}
