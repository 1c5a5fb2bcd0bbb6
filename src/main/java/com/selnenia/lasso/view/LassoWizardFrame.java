/*
 * Runs a multi-page wizard. One page panel at a time sits in a central area, and this frame drives
 * the shared header, instruction text, progress bar, status summary and footer navigation labels
 * around it. Each page is a LassoPanelInterface built once in initSubPanels and kept in a static
 * array indexed by LassoSubPanelType ordinal. A navigation press first asks the current page
 * through buttonClicked; only if it agrees does nextPanel or previousPanel pick the target from
 * the device-presence flags that pages set through the LassoFrameInterface setters. showSubPanel
 * resets the chrome to defaults and then calls the page's refresh, so pages adjust buttons,
 * progress and status by calling back into this frame. Closing, by the window or the Finish label,
 * goes through canExit, where the page may veto and the user may be asked to save customer data
 * before cleanup.
 */
package com.selnenia.lasso.view;

import com.selnenia.lasso.controller.LassoCustomerDataController;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrData;
import com.selnenia.lasso.controller.LassoMgrHelper;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.dellentity.LassoBladeServer;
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
import com.selnenia.lasso.view.dialogs.AddOnDialog;
import com.selnenia.lasso.view.dialogs.LassoCreatePasswordVaultDialog;
import com.selnenia.lasso.view.dialogs.LassoPasswordDialog;
import com.selnenia.lasso.view.util.validators.FieldValidator;
import com.selnenia.lasso.view.wizardPanels.LassoArrayInputPanel;
import com.selnenia.lasso.view.wizardPanels.LassoArrayPanel;
import com.selnenia.lasso.view.wizardPanels.LassoCollectionPanel;
import com.selnenia.lasso.view.wizardPanels.LassoCommandInterface;
import com.selnenia.lasso.view.wizardPanels.LassoCompanyInfoPanel;
import com.selnenia.lasso.view.wizardPanels.LassoConfirmationPanel;
import com.selnenia.lasso.view.wizardPanels.LassoContactInfoPanel;
import com.selnenia.lasso.view.wizardPanels.LassoEnclosureInputPanel;
import com.selnenia.lasso.view.wizardPanels.LassoEnclosurePanel;
import com.selnenia.lasso.view.wizardPanels.LassoEnclosureSolutionPanel;
import com.selnenia.lasso.view.wizardPanels.LassoEnvironmentPanel;
import com.selnenia.lasso.view.wizardPanels.LassoEthernetSwitchPanel;
import com.selnenia.lasso.view.wizardPanels.LassoHostPanel;
import com.selnenia.lasso.view.wizardPanels.LassoMgmtMonitoringPanel;
import com.selnenia.lasso.view.wizardPanels.LassoMobilityControllerPanel;
import com.selnenia.lasso.view.wizardPanels.LassoPanelInterface;
import com.selnenia.lasso.view.wizardPanels.LassoSwitchPanel;
import com.selnenia.lasso.view.wizardPanels.LassoTapeLibraryPanel;
import com.selnenia.lasso.view.wizardPanels.LassoUploadPanel;
import com.selnenia.lasso.view.wizardPanels.LassoWelcomePanel;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

/**
 * Implements LassoFrameInterface so pages can call back to set navigation labels, the progress
 * bar, the status panel and device flags. Most page and chrome state lives in static fields, so it
 * is shared by every instance of this frame rather than held per window.
 */
public class LassoWizardFrame extends javax.swing.JFrame implements LassoFrameInterface {
	/**
	 * Unexpected enum values and format failures are all logged through this logger at info level,
	 * with an ERROR prefix in the message text.
	 */
	private static final LassoLogger logger = new LassoLogger( LassoWizardFrame.class );

	//enums and constants
	public enum NavigationButtonType {
		/**
		 * Each constant maps to one footer or link label in displayButton. The same value is
		 * passed to the current page's buttonClicked, so the page can accept or refuse that action
		 * before the frame acts.
		 */
		MoreInformation,  Previous, CancelCollection, StartCollection, Continue, Finish 
	}	
	
	/**
	 * The ordinal of each constant indexes subPanels, so the array length follows the number of
	 * constants. initSubPanels leaves the ErrorPanel slot null, which makes ErrorPanel the
	 * "nowhere to go" result of nextPanel and previousPanel; getSubPanel logs it and showSubPanel
	 * then ignores it.
	 */
	public enum LassoSubPanelType {
		ErrorPanel, WelcomePanel, CompanyInfoPanel, CompanyContactsPanel , EnvironmentOverviewPanel, StorageArrayPanel, SwitchPanel, TapeLibraryPanel, HostPanel , EthernetSwitchPanel, MgmtAndMonitoringPanel, EnclosurePanel, MobilityControllerPanel, EnclosureSolutionPanel, CollectionPanel, UploadPanel, ConfirmationPanel
	}
	
	/**
	 * Disabled keeps a label visible but greyed and, for Continue only, swaps in the disabled
	 * icon; Hidden takes it out of view. The footer and Help press handlers act only when the
	 * recorded state is Enabled, so presses on a label in either other state are ignored.
	 */
	public enum NavigationButtonState {
		Enabled, Disabled, Hidden
	}

	/**
	 * Only one field exists: the output file name field in the footer row, which displayTextField
	 * routes to outPutField.
	 */
	public enum TextFieldType {
		OutPutFieldName
	}
	
	public enum TextLabelType {
		OutPutLabel
	}

	/**
	 * Unlike NavigationButtonState there is no Disabled value, so the output field and its label
	 * are either shown enabled or hidden.
	 */
	public enum TextFieldState {
		Enabled, Hidden
	}

	public enum TextLabelState {
		Enabled, Hidden
	}
		
	
	// icons
	ImageIcon wizardStageWelcomeIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Progress/Dell_Lasso_ProgressBar_01-Welcome.png"));
	/**
	 * Stage images for the header strip; showSubPanel picks one from the page's getWizrardStage
	 * result. These and the navigation icons below are loaded from the classpath each time a frame
	 * instance is created.
	 */
	ImageIcon wizardStageCompanyIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Progress/Dell_Lasso_ProgressBar_02-CompanyProfile.png"));
	ImageIcon wizardStageEnvironmentIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Progress/Dell_Lasso_ProgressBar_03-Environment.png"));
	ImageIcon wizardStageCollectionIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Progress/Dell_Lasso_ProgressBar_04-Collection.png"));
	ImageIcon wizardStageUploadIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Progress/Dell_Lasso_ProgressBar_05-Upload.png"));
	/**
	 * Navigation icons that setButtonState reapplies when a label is enabled or disabled. Only
	 * Continue has a separate disabled image; the other labels keep their current icon when
	 * disabled.
	 */
	ImageIcon buttonCancelCollectionEnabledIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Navigation/button_cancel-collection.png"));
	ImageIcon buttonContinueDisabledIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Navigation/button_continue_disabled.png"));
	ImageIcon buttonContinueEnabledIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Navigation/button_continue.png"));
	ImageIcon buttonFinishEnabledIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Navigation/button_finish.png"));
	ImageIcon buttonStartCollectionEnabledIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Navigation/button_start-collection.png"));

	/**
	 * Manager singleton fetched in the constructor. It supplies the customer data controller, the
	 * vault controller, the security level checked on exit, and the cleanup run when the frame
	 * closes.
	 */
	private LassoMgrInterface lassoMgr = null;
	/**
	 * Manager data holding product name, version, release year, file names and the vault password.
	 * The save path and the step back from company info both read and write it.
	 */
	private LassoMgrData myLassoMgrData = null;
	/**
	 * Used as the title of every dialog this frame shows.
	 */
	private String lassoProductName = null;
	/**
	 * Pages indexed by LassoSubPanelType ordinal. The field is static, so constructing a second
	 * frame replaces the array that every page lookup in this class uses.
	 */
	public static LassoPanelInterface [] subPanels = null;
	/**
	 * Type of the page on screen. It is null until the constructor shows the welcome page, and it
	 * is set only after the new page's refresh has run, so during refresh it still names the
	 * outgoing page.
	 */
	public static LassoSubPanelType currentSubPanelType = null;
	/**
	 * Page object on screen. The navigation handlers call its buttonClicked and canExit asks its
	 * canExit, so these assume the constructor has already shown a page.
	 */
	public static LassoPanelInterface currentSubPanel = null;
	/**
	 * Same instance as the UploadPanel slot of subPanels, also kept in a public static field.
	 */
	public static LassoUploadPanel uploadPnl;
	
	/**
	 * Same instance as the CollectionPanel slot of subPanels.
	 */
	public static LassoCollectionPanel collnPnl;
	public static LassoWelcomePanel welcomePnl;
	
	/**
	 * Device-presence flags set through the setHas methods. nextPanel and previousPanel read them
	 * to skip pages for device kinds the user has none of. All start false, so only the company
	 * and environment pages are reachable until a page sets one.
	 */
	private boolean showStorageArrayPanel = false;
	private boolean showSwitchPanel = false;
	private boolean showTapeLibraryPanel = false;
	private boolean showHostPanel = false;
	private boolean showEthernetSwitchPanel = false;
	private boolean showEnclosurePanel = false;
	private boolean showEnclosureSoltionPanel = false;
	private boolean showMgmtAndMonitoringPanel = false;
	private boolean showMobilityControllerPanel = false;
	/**
	 * When true, Continue on the welcome page goes straight to the confirmation page and skips
	 * every company and device page.
	 */
	private boolean showConfirmationPanel = false;
	
	/**
	 * Format pattern saved by showProgressBar. It is applied with the current value and the
	 * maximum on each updateProgressBar call.
	 */
	private String progressBarText = "";
	
	// initialize button state to a known invalid state.
	NavigationButtonState stateMoreInfoButton = null;
	/**
	 * Each field records the last state displayButton accepted for its label, and the press
	 * handlers compare against it. The constructor's first showSubPanel sets all six through its
	 * default footer calls.
	 */
	NavigationButtonState statePreviousButton =  null;
	NavigationButtonState stateCancelCollectionButton =  null;
	NavigationButtonState stateStartCollectionButton =  null;
	NavigationButtonState stateContinueButton =  null;
	NavigationButtonState stateFinishButton =  null;
	
	// Help process used to ensure that only one Help window is open at one time.
	private Process currentHelpProcess = null; 
	/**
	 * Static lock guarding the per-frame currentHelpProcess, so that starting a new help process
	 * and clearing a finished one never interleave between threads.
	 */
	private static Object helpLock = new Object();
	
	// initialize text field state to a known invalid state.
	TextFieldState stateTextField = null;
	/**
	 * States last accepted by displayTextField and displayTextLabel for the output name field and
	 * its caption.
	 */
	TextLabelState stateTextLabel = null;
	
	/**
	 * Runs one external command on its own thread and keeps at most one such process tracked per
	 * frame, by destroying the previously tracked process before starting the next.
	 */
	class HelpWindowThread extends Thread {
		
		private String _cmd;
		
		/**
		 * Stores the command string that Runtime.exec runs when the thread starts.
		 */
		public HelpWindowThread(String cmd) {
			_cmd = cmd;
		}

		@Override
		public void run() {

			Process p = null;
			
		    // Destroy-and-replace happens under the lock, so two threads starting help at once
		    // cannot both leave processes running without one of them being tracked.
		    synchronized (helpLock) {
		    	// destroy any existing process
				if (currentHelpProcess != null) {
					currentHelpProcess.destroy();					
				}
				try {
					// Runtime.exec with a single string splits it on whitespace into the program
					// and its arguments, so a path containing spaces becomes several arguments.
					p = Runtime.getRuntime().exec(_cmd);
					currentHelpProcess = p;
				}
				catch(IOException ioe) {
					ioe.printStackTrace();
				}
		    }
			
			int exit;
			try 
			{
				exit = -1;
				// waitFor blocks this worker thread, not the event thread, until the help process
				// ends. A null p means exec failed, and there is nothing to wait for.
				if (null != p) {
					exit = p.waitFor();
				}
			}
			catch(InterruptedException ie) {
				ie.printStackTrace();
			}
			
		    synchronized (helpLock) {
		    	// Clears the shared slot only if it still holds this thread's process. If a newer
		    	// request replaced it in the meantime, the newer process stays tracked.
		    	if (currentHelpProcess != null && currentHelpProcess.equals(p)) {
		    		currentHelpProcess = null;
		    	}
		    }
		}
		
	}
	
    /** Creates new form LassoWizardFrame */
    public LassoWizardFrame() {   	
    	// Manager data must be fetched before initComponents, because the footer version label is
    	// filled from it right after the components exist.
    	lassoMgr = LassoMgr.getInstance();
		myLassoMgrData = lassoMgr.getLassoData();
		lassoProductName = myLassoMgrData.getProductName();
       
        // Builds all Swing components. Every chrome field used later is static and is assigned
        // here, so nothing below may touch them before this call.
        initComponents();
        
        // setting the version label
        versionLabel.setText(myLassoMgrData.getVersion().concat(" | "+"\u00A9"+" 2007 - ") + myLassoMgrData.getReleaseYear() + " Dell, Inc. All Rights Reserved.");
        
        //Set the Location of the Frame in the centre of the screen
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centers a 900 by 700 box on the screen; a 1280 by 1024 screen gives (190, 162). A screen
        // smaller than that box makes a coordinate negative, so the checks below clamp it: an 800
        // by 600 screen gives (-50, -50) and ends at (0, 0).
        Point location = new Point((int)(screenSize.getWidth() - 900) / 2, (int) (screenSize.getHeight() - 700) / 2);

        if (location.getX() < 0) {
        	location = new Point(0, (int)location.getY());
        }
        if (location.getY() < 0) {
            location = new Point((int)location.getX(), 0);
        }

        setLocation(location);
        
        // initialize subpanels
        initSubPanels();
        
        // show Welcome Subpanel
        showSubPanel(LassoSubPanelType.WelcomePanel);

        // Loads the invalid-character rules for FieldValidator after the welcome page has been
        // shown, so the welcome page's first refresh runs before these rules are loaded.
        FieldValidator.loadInvalidCharProperties("InvalidCharacters.properties");
    }
    
    /**
     * Creates every page once and passes this frame so pages can call back. The pages are reused
     * for the whole session, so any state a page holds survives moving away from it and back.
     */
    private void initSubPanels () {
    	// Sized from the enum so every ordinal is a valid index. A constant given no page here
    	// keeps a null slot, and getSubPanel treats it as missing.
    	subPanels = new LassoPanelInterface[LassoSubPanelType.values().length];
    	// The ErrorPanel slot stays null, which turns any navigation to ErrorPanel into a logged
    	// no-op.
    	subPanels[LassoSubPanelType.ErrorPanel.ordinal()] = null;
    	subPanels[LassoSubPanelType.WelcomePanel.ordinal()] = new LassoWelcomePanel( this );
    	welcomePnl = new LassoWelcomePanel(this);
    	subPanels[LassoSubPanelType.CompanyInfoPanel.ordinal()] = new LassoCompanyInfoPanel( this );
    	subPanels[LassoSubPanelType.CompanyContactsPanel.ordinal()] = new LassoContactInfoPanel( this );
    	subPanels[LassoSubPanelType.EnvironmentOverviewPanel.ordinal()] = new LassoEnvironmentPanel( this );
    	
        subPanels[LassoSubPanelType.StorageArrayPanel.ordinal()] = new LassoArrayPanel( this );
    	subPanels[LassoSubPanelType.SwitchPanel.ordinal()] = new LassoSwitchPanel( this );
    	subPanels[LassoSubPanelType.TapeLibraryPanel.ordinal()] = new LassoTapeLibraryPanel( this );
    	subPanels[LassoSubPanelType.HostPanel.ordinal()] = new LassoHostPanel( this );
        subPanels[LassoSubPanelType.EthernetSwitchPanel.ordinal()] = new LassoEthernetSwitchPanel( this );
    	subPanels[LassoSubPanelType.EnclosurePanel.ordinal()] = new LassoEnclosurePanel( this );
        
        subPanels[LassoSubPanelType.MgmtAndMonitoringPanel.ordinal()] = new LassoMgmtMonitoringPanel( this );
    	subPanels[LassoSubPanelType.MobilityControllerPanel.ordinal()] = new LassoMobilityControllerPanel( this );        
        
        subPanels[LassoSubPanelType.EnclosureSolutionPanel.ordinal()] = new LassoEnclosureSolutionPanel( this );
    	
    	// Collection and upload pages are stored both in their array slots and in public static
    	// fields, as the same objects.
    	collnPnl = new LassoCollectionPanel(this);
    	subPanels[LassoSubPanelType.CollectionPanel.ordinal()] = collnPnl;

        uploadPnl = new LassoUploadPanel( this );
    	subPanels[LassoSubPanelType.UploadPanel.ordinal()] = uploadPnl;

    	subPanels[LassoSubPanelType.ConfirmationPanel.ordinal()] = new LassoConfirmationPanel( this );

    }
    
    /**
     * Hides the window before asking the manager to clean up. Both callers run canExit first, so
     * by this point the page has agreed and any save has finished or been declined.
     */
    private void closeFrame() {
    	setVisible(false);
    	lassoMgr.cleanUpOnExit();
    }

    /**
     * Lets dialogs and the save code use this frame as their owner through LassoFrameInterface.
     */
    @Override
    public javax.swing.JFrame getJFrame()
    {
        return this;
    }

    /**
     * Switches the center area to the requested page and resets the shared chrome to that page's
     * defaults. It does nothing when the page slot is null, as for ErrorPanel, or when that page
     * is already current, so reselecting the current page neither refreshes it nor resets the
     * buttons.
     */
    private void showSubPanel(LassoSubPanelType pSubPanel) {
    	
    	LassoPanelInterface subPanel = getSubPanel(pSubPanel);
    	
    	if (subPanel != null && currentSubPanelType != pSubPanel) {
    		
        	// going back from the upload page cancels the upload
        	if ((pSubPanel == LassoSubPanelType.CollectionPanel) && (currentSubPanelType == LassoSubPanelType.UploadPanel)){
    			
        		String message = "Navigating to the previous page will cancel the upload process    \nand move this collection to Lasso's archive for later use.\n\nDo you wish to continue?";
            	int reply = javax.swing.JOptionPane.showConfirmDialog(this, message,
                        lassoProductName, javax.swing.JOptionPane.YES_NO_OPTION,
                        javax.swing.JOptionPane.WARNING_MESSAGE);

            	switch (reply) {
                case javax.swing.JOptionPane.CLOSED_OPTION:
                case javax.swing.JOptionPane.NO_OPTION:
                	return ;
                case javax.swing.JOptionPane.YES_OPTION:
    		    	// On Yes, the completion file is written and the manager reinitialized before
    		    	// the collection page is swapped in, so the upload state is gone by the time
    		    	// the collection page refreshes.
    		    	LassoMgrHelper.createProcessCompletionFile();
				   	LassoMgr.getInstance().initialize();
				   	break;
                default:
                	break;
                }
    		}
            
			// wizardPanel uses a one-cell grid, so the single page panel fills the whole area.
			// removeAll drops the previous page first, and validate lays out the new one straight
			// away.
			wizardPanel.removeAll();
			wizardPanel.add( subPanel.getJPanel());
			wizardPanel.validate();
			
	    	// set the page title
			if (subPanel.getPageTitle() != null) {
				titleLabel.setText(subPanel.getPageTitle());
				titleLabel.setVisible(true);
			}
			else {
				titleLabel.setVisible(false);
			}
			
			 // set the wizard stage icon
	    	switch (subPanel.getWizrardStage()) {
	    	case Company:
	    		wizardStatusImage.setIcon(wizardStageCompanyIcon);
	    		wizardStatusImage.setVisible(true);
	    		addOnButton.setVisible(false);
	    		break;
	    	case Environment:
	    		wizardStatusImage.setIcon(wizardStageEnvironmentIcon);
	    		wizardStatusImage.setVisible(true);
	    		addOnButton.setVisible(false);
	    		break;
	    	case Collection:
	    		wizardStatusImage.setIcon(wizardStageCollectionIcon);
	    		wizardStatusImage.setVisible(true);
	    		addOnButton.setVisible(false);
	    		break;
	    	case Upload:
	    		wizardStatusImage.setIcon(wizardStageUploadIcon);
	    		wizardStatusImage.setVisible(true);
	    		addOnButton.setVisible(false);
	    		break;
	    	case None:
	    		wizardStatusImage.setIcon(wizardStageWelcomeIcon);
	    		wizardStatusImage.setVisible(true);
	    		addOnButton.setVisible(true);
	    		break;
	    	default:
	    		wizardStatusImage.setVisible(false);
	    	}
	    	
	    	// set the instructions
	    	if (subPanel.getInstructions() != null) {
		    	instructionTextPane.setText(subPanel.getInstructions());
				instructionTextPane.setVisible(true);
	    	}
	    	else {
	    		instructionTextPane.setVisible(false);
	    	}
	    	
	    	// The progress bar starts hidden on every page change; a page shows it through
	    	// showProgressBar during refresh or later.
	    	progressBarPanel.setVisible(false);
	    	
	    	// These data-entry pages always keep the required-text strip visible, and that strip
	    	// also holds the contacts warning. Other pages show the strip only when
	    	// showRequiredText is true. The marker label in the right column follows
	    	// showRequiredText on every page.
	    	if(pSubPanel.equals(LassoSubPanelType.CompanyContactsPanel)
	    	   || (pSubPanel.equals(LassoSubPanelType.EnvironmentOverviewPanel))
	    	   || (pSubPanel.equals(LassoSubPanelType.StorageArrayPanel))
	    	   || (pSubPanel.equals(LassoSubPanelType.SwitchPanel))
	    	   || (pSubPanel.equals(LassoSubPanelType.EthernetSwitchPanel))
	    	   || (pSubPanel.equals(LassoSubPanelType.TapeLibraryPanel))
	    	   || (pSubPanel.equals(LassoSubPanelType.HostPanel))
	    	   || (pSubPanel.equals(LassoSubPanelType.EnclosurePanel))
	    	   || (pSubPanel.equals(LassoSubPanelType.MgmtAndMonitoringPanel))
	    	   || (pSubPanel.equals(LassoSubPanelType.EnclosureSolutionPanel))) {         
	    		
	    		requiredTextPanel.setVisible(true);         
	    	
	    	} else {   	
	    		requiredTextPanel.setVisible(subPanel.showRequiredText());         
	    	} 
	    	requiredTextLabel.setVisible(subPanel.showRequiredText());

	    	// set the wizard header
	    	if (subPanel.getPanelHeading() != null) {
	    		wizardHeaderLabel.setText(subPanel.getPanelHeading());
	    		wizardHeaderPanel.setVisible(true);
	    	}
	    	else {
	    		wizardHeaderPanel.setVisible(false);
	    	}
	    	
	    	// The status summary starts hidden on every page; pages that want it call
	    	// showStatusPanel.
	    	hideStatusPanel();
	    	
	    	// Default footer: Help, Previous and Continue enabled; Cancel collection, Start
	    	// collection and Finish hidden; output name row hidden. These run before refresh, so
	    	// displayButton calls the page makes during refresh override them.
	    	displayButton(NavigationButtonType.MoreInformation, NavigationButtonState.Enabled);
	    	displayButton(NavigationButtonType.Previous, NavigationButtonState.Enabled);
	    	displayButton(NavigationButtonType.CancelCollection, NavigationButtonState.Hidden);
	    	displayButton(NavigationButtonType.StartCollection, NavigationButtonState.Hidden);
	    	displayButton(NavigationButtonType.Continue, NavigationButtonState.Enabled);
	    	displayButton(NavigationButtonType.Finish, NavigationButtonState.Hidden);
	    	displayTextField(TextFieldType.OutPutFieldName, TextFieldState.Hidden);
	    	displayTextLabel(TextLabelType.OutPutLabel, TextLabelState.Hidden);
	    	// currentSubPanelType and currentSubPanel change only after refresh returns. A page's
	    	// refresh that reads them still sees the outgoing page.
	    	subPanel.refresh();
	    	currentSubPanelType = pSubPanel;
	    	currentSubPanel = subPanel;
  	
    	}
    	

    	
    }
    
    /**
     * Returns the page for a type, or logs and returns null when its slot is empty. The ErrorPanel
     * slot is left null by initSubPanels, so ErrorPanel takes the null path.
     */
    private LassoPanelInterface getSubPanel(LassoSubPanelType pSubPanelType) {
    	LassoPanelInterface subPanel = subPanels[pSubPanelType.ordinal()]; 
    	if (subPanel == null) {
        	logger.info("ERROR: LassoWizardFrame.getSubPanel(): Unexpected Panel Type: {0}\n", pSubPanelType.toString());
        	return null;
    	}
    	else {
    		return subPanel;
    	}
    }
    
    /**
     * Finds the page after pSubPanelType by checking device flags in a fixed order: storage
     * arrays, switches, Ethernet switches, tape libraries, hosts, enclosures, management and
     * monitoring, mobility controllers, then collection. Each case starts checking just after its
     * own position, so device kinds with no devices are skipped. With only the switch and host
     * flags set: EnvironmentOverview leads to SwitchPanel, SwitchPanel to HostPanel, and HostPanel
     * to CollectionPanel.
     */
    private LassoSubPanelType nextPanel(LassoSubPanelType pSubPanelType) {

    	switch (pSubPanelType) {
    		// A set confirmation flag skips the company and device pages entirely.
    		case WelcomePanel:
    			if (showConfirmationPanel) {
    				return LassoSubPanelType.ConfirmationPanel;
    			}
    			return LassoSubPanelType.CompanyInfoPanel;
    			
    		case CompanyInfoPanel:	
    			return LassoSubPanelType.CompanyContactsPanel;

    		case CompanyContactsPanel:  			
	    		return LassoSubPanelType.EnvironmentOverviewPanel;

	    	// From the environment overview, if no device flag is set the result is ErrorPanel.
	    	// showSubPanel ignores that, so Continue leaves the user on this page; later device
	    	// pages fall through to CollectionPanel instead.
	    	case EnvironmentOverviewPanel:
	    		if (showStorageArrayPanel) {
	    			return LassoSubPanelType.StorageArrayPanel;
	    		}
	    		if (showSwitchPanel) {
	    			return LassoSubPanelType.SwitchPanel;
	    		}
	    		if (showEthernetSwitchPanel) {
	    			return LassoSubPanelType.EthernetSwitchPanel;
	    		}
	    		if (showTapeLibraryPanel) {
	    			return LassoSubPanelType.TapeLibraryPanel;
	    		}
	    		if (showHostPanel) {
	    			return LassoSubPanelType.HostPanel;
	    		}
	    		if (showEnclosurePanel) {
	    			return LassoSubPanelType.EnclosurePanel;
	    		}	 
	    		if (showMgmtAndMonitoringPanel) {
	    			return LassoSubPanelType.MgmtAndMonitoringPanel;
	    		}
	    		if (showMobilityControllerPanel) {
	    			return LassoSubPanelType.MobilityControllerPanel;
	    		}
	    		
	    		// There are no panels to display (should never happen)
	    		return LassoSubPanelType.ErrorPanel;
	    		
	    	case StorageArrayPanel:
	    		if (showSwitchPanel) {
	    			return LassoSubPanelType.SwitchPanel;
	    		}
	    		if (showEthernetSwitchPanel) {
	    			return LassoSubPanelType.EthernetSwitchPanel;
	    		}
	    		if (showTapeLibraryPanel) {
	    			return LassoSubPanelType.TapeLibraryPanel;
	    		}
	    		// The host page is also reached when the static
	    		// LassoArrayInputPanel.displayHostPanel is set, even while showHostPanel is false.
	    		// This extra check appears on the storage, switch, Ethernet and tape branches, but
	    		// not on the environment overview branch.
	    		if (showHostPanel || LassoArrayInputPanel.displayHostPanel) {
	    			return LassoSubPanelType.HostPanel;
	    		}
	    		
	    		if (showEnclosurePanel) {
	    			return LassoSubPanelType.EnclosurePanel;
	    		}

	    		if (showMgmtAndMonitoringPanel) {
	    			return LassoSubPanelType.MgmtAndMonitoringPanel;
	    		}
	    		if (showMobilityControllerPanel) {
	    			return LassoSubPanelType.MobilityControllerPanel;
	    		}
	    		
		    	return LassoSubPanelType.CollectionPanel;     		

	    	case SwitchPanel:
	    		if (showEthernetSwitchPanel) {
	    			return LassoSubPanelType.EthernetSwitchPanel;
	    		}
	    		if (showTapeLibraryPanel) {
	    			return LassoSubPanelType.TapeLibraryPanel;
	    		}
	    		if (showHostPanel || LassoArrayInputPanel.displayHostPanel) {
	    			return LassoSubPanelType.HostPanel;
	    		}
	    		if (showEnclosurePanel) {
	    			return LassoSubPanelType.EnclosurePanel;
	    		}	    		
	    		
	    		if (showMgmtAndMonitoringPanel) {
	    			return LassoSubPanelType.MgmtAndMonitoringPanel;
	    		}
	    		if (showMobilityControllerPanel) {
	    			return LassoSubPanelType.MobilityControllerPanel;
	    		}

	    		return LassoSubPanelType.CollectionPanel;

	    	case EthernetSwitchPanel:
	    		if (showTapeLibraryPanel) {
	    			return LassoSubPanelType.TapeLibraryPanel;
	    		}
	    		if (showHostPanel || LassoArrayInputPanel.displayHostPanel) {
	    			return LassoSubPanelType.HostPanel;
	    		}
	    		if (showEnclosurePanel) {
	    			return LassoSubPanelType.EnclosurePanel;
	    		}
	    		
	    		if (showMgmtAndMonitoringPanel) {
	    			return LassoSubPanelType.MgmtAndMonitoringPanel;
	    		}
	    		if (showMobilityControllerPanel) {
	    			return LassoSubPanelType.MobilityControllerPanel;
	    		}

	    		return LassoSubPanelType.CollectionPanel;

	    	case TapeLibraryPanel:
	    		if (showHostPanel || LassoArrayInputPanel.displayHostPanel) {
	    			return LassoSubPanelType.HostPanel;
	    		}
	    		if (showEnclosurePanel) {
	    			return LassoSubPanelType.EnclosurePanel;
	    		}
	    		
	    		if (showMgmtAndMonitoringPanel) {
	    			return LassoSubPanelType.MgmtAndMonitoringPanel;
	    		}
	    		if (showMobilityControllerPanel) {
	    			return LassoSubPanelType.MobilityControllerPanel;
	    		}

	    		return LassoSubPanelType.CollectionPanel;
    	    	
	    	case HostPanel:
	    		if (showEnclosurePanel) {
	    			return LassoSubPanelType.EnclosurePanel;
	    		}
	    		
	    		if (showMgmtAndMonitoringPanel) {
	    			return LassoSubPanelType.MgmtAndMonitoringPanel;
	    		}
	    		if (showMobilityControllerPanel) {
	    			return LassoSubPanelType.MobilityControllerPanel;
	    		}

	    		return LassoSubPanelType.CollectionPanel;

	    	case EnclosurePanel:
	    		// Whether the enclosure solution page comes next depends only on the static flag
	    		// in LassoEnclosureInputPanel, not on any flag held by this frame.
	    		if (LassoEnclosureInputPanel.showEnclosureSolutionPanel){
	    			return LassoSubPanelType.EnclosureSolutionPanel;
	    		}
	    		if (showMgmtAndMonitoringPanel) {
	    			return LassoSubPanelType.MgmtAndMonitoringPanel;
	    		}
	    		if (showMobilityControllerPanel) {
	    			return LassoSubPanelType.MobilityControllerPanel;
	    		}

	    		return LassoSubPanelType.CollectionPanel;

	    	case EnclosureSolutionPanel:
	    		
	    		if (showMgmtAndMonitoringPanel) {
	    			return LassoSubPanelType.MgmtAndMonitoringPanel;
	    		}
	    		if (showMobilityControllerPanel) {
	    			return LassoSubPanelType.MobilityControllerPanel;
	    		}

	    		return LassoSubPanelType.CollectionPanel;
	    	    
	    	case MgmtAndMonitoringPanel:
	    		if (showMobilityControllerPanel) {
	    			return LassoSubPanelType.MobilityControllerPanel;
	    		}

	    		return LassoSubPanelType.CollectionPanel;

	    	case MobilityControllerPanel:

	    		return LassoSubPanelType.CollectionPanel;    	   	

	    	// After the device pages the order is fixed: collection, upload, confirmation.
	    	// Continue on confirmation yields ErrorPanel, so it does not move.
	    	case CollectionPanel:
	    		return LassoSubPanelType.UploadPanel;

	    	case UploadPanel:
	    		return LassoSubPanelType.ConfirmationPanel;

	    	case ConfirmationPanel:
	    		return LassoSubPanelType.ErrorPanel;
	    		
	    	// ErrorPanel, which has no case here, and any constant added without a case land here.
	    	// They are logged and mapped to ErrorPanel, which stops navigation.
	    	default: 
	        	logger.info("ERROR: LassoWizardView.nextPanel(): unexpected Panel Type: {0}", pSubPanelType.toString());
	   		    return LassoSubPanelType.ErrorPanel;    		
				    	    	
    	}
    }
    
    /**
     * Walks the device order backwards and returns the nearest earlier page whose flag is set, or
     * EnvironmentOverviewPanel when none is. From HostPanel with the tape and Ethernet flags false
     * and the switch flag true, the result is SwitchPanel.
     */
    private LassoSubPanelType previousPanel(LassoSubPanelType pSubPanelType) {

    	switch (pSubPanelType) {
    		// Welcome returns itself, which showSubPanel treats as no change.
    		case WelcomePanel:
    			return LassoSubPanelType.WelcomePanel;
    			
    		case CompanyInfoPanel:
    			// Going back to welcome clears the vault password and the controller's
    			// emptyEMCrelatedHashMaps maps. This happens while the target is being computed,
    			// before showSubPanel swaps pages.
    			myLassoMgrData.setVaultPassword("");
    			lassoMgr.getCustomerDataController().emptyEMCrelatedHashMaps();
    			return LassoSubPanelType.WelcomePanel;

    		case CompanyContactsPanel:  			
	    		return LassoSubPanelType.CompanyInfoPanel;

	    	case EnvironmentOverviewPanel:
	    		return LassoSubPanelType.CompanyContactsPanel;
	    		
	    	case StorageArrayPanel:
	    		return LassoSubPanelType.EnvironmentOverviewPanel;
	    		
	    	case SwitchPanel:
	    		if (showStorageArrayPanel) {
	    			return LassoSubPanelType.StorageArrayPanel;
	    		}
	    		else {
	    			return LassoSubPanelType.EnvironmentOverviewPanel;	    		    		
	    		}
	    		
	    	case EthernetSwitchPanel:
	    		if (showSwitchPanel) {
	    			return LassoSubPanelType.SwitchPanel;
	    		}
	    		else if (showStorageArrayPanel) {
	    			return LassoSubPanelType.StorageArrayPanel;
	    		}
	    		else {
	    			return LassoSubPanelType.EnvironmentOverviewPanel;	    		    		
	    		}

	    	case TapeLibraryPanel:
	    		if (showEthernetSwitchPanel) {
	    			return LassoSubPanelType.EthernetSwitchPanel;
	    		}
	    		else if (showSwitchPanel) {
	    			return LassoSubPanelType.SwitchPanel;
	    		}
	    		else if (showStorageArrayPanel) {
	    			return LassoSubPanelType.StorageArrayPanel;
	    		}
	    		else {
	    			return LassoSubPanelType.EnvironmentOverviewPanel;	    		    		
	    		}
	    	    
	    	case HostPanel:
	    		if (showTapeLibraryPanel) {
	    			return LassoSubPanelType.TapeLibraryPanel;
	    		}
	    		else if (showEthernetSwitchPanel) {
	    			return LassoSubPanelType.EthernetSwitchPanel;
	    		}
	    		else if (showSwitchPanel) {
	    			return LassoSubPanelType.SwitchPanel;
	    		}
	    		else if (showStorageArrayPanel) {
	    			return LassoSubPanelType.StorageArrayPanel;
	    		}
	    		else {
	    			return LassoSubPanelType.EnvironmentOverviewPanel;	    		    		
	    		}

	    	case EnclosurePanel:
	    		if (showHostPanel) {
	    			return LassoSubPanelType.HostPanel;
	    		}
	    		else if (showTapeLibraryPanel) {
	    			return LassoSubPanelType.TapeLibraryPanel;
	    		}
	    		else if (showEthernetSwitchPanel) {
	    			return LassoSubPanelType.EthernetSwitchPanel;
	    		}
	    		else if (showSwitchPanel) {
	    			return LassoSubPanelType.SwitchPanel;
	    		}
	    		else if (showStorageArrayPanel) {
	    			return LassoSubPanelType.StorageArrayPanel;
	    		}
	    		else {
	    			return LassoSubPanelType.EnvironmentOverviewPanel;	    		    		
	    		}  
	    	case EnclosureSolutionPanel:
	    		if (showEnclosurePanel) {
	    			return LassoSubPanelType.EnclosurePanel;
	    		}
	    		else if (showHostPanel) {
	    			return LassoSubPanelType.HostPanel;
	    		}
	    		else if (showTapeLibraryPanel) {
	    			return LassoSubPanelType.TapeLibraryPanel;
	    		}
	    		else if (showEthernetSwitchPanel) {
	    			return LassoSubPanelType.EthernetSwitchPanel;
	    		}
	    		else if (showSwitchPanel) {
	    			return LassoSubPanelType.SwitchPanel;
	    		}
	    		else if (showStorageArrayPanel) {
	    			return LassoSubPanelType.StorageArrayPanel;
	    		}
	    		else {
	    			return LassoSubPanelType.EnvironmentOverviewPanel;	    		    		
	    		}
	    		
	    	// Management and monitoring goes back to the enclosure solution page whenever
	    	// LassoEnclosureInputPanel's flag is set; that flag is checked before the enclosure
	    	// flag itself.
	    	case MgmtAndMonitoringPanel:
	    		if(LassoEnclosureInputPanel.showEnclosureSolutionPanel){
	    			return LassoSubPanelType.EnclosureSolutionPanel;
	    		}
	    		else if (showEnclosurePanel) {
	    			return LassoSubPanelType.EnclosurePanel;
	    		}
	    		else if (showHostPanel) {
	    			return LassoSubPanelType.HostPanel;
	    		}
	    		else if (showTapeLibraryPanel) {
	    			return LassoSubPanelType.TapeLibraryPanel;
	    		}
	    		else if (showEthernetSwitchPanel) {
	    			return LassoSubPanelType.EthernetSwitchPanel;
	    		}
	    		else if (showSwitchPanel) {
	    			return LassoSubPanelType.SwitchPanel;
	    		}
	    		else if (showStorageArrayPanel) {
	    			return LassoSubPanelType.StorageArrayPanel;
	    		}
	    		else {
	    			return LassoSubPanelType.EnvironmentOverviewPanel;	    		    		
	    		}	

	    	case MobilityControllerPanel:
	    		if (showMgmtAndMonitoringPanel) {
	    			return LassoSubPanelType.MgmtAndMonitoringPanel;
	    		}
	    		else if(LassoEnclosureInputPanel.showEnclosureSolutionPanel){
	    			return LassoSubPanelType.EnclosureSolutionPanel;
	    		}
	    		else if (showEnclosurePanel) {
	    			return LassoSubPanelType.EnclosurePanel;
	    		}
	    		else if (showHostPanel) {
	    			return LassoSubPanelType.HostPanel;
	    		}
	    		else if (showTapeLibraryPanel) {
	    			return LassoSubPanelType.TapeLibraryPanel;
	    		}
	    		else if (showEthernetSwitchPanel) {
	    			return LassoSubPanelType.EthernetSwitchPanel;
	    		}
	    		else if (showSwitchPanel) {
	    			return LassoSubPanelType.SwitchPanel;
	    		}
	    		else if (showStorageArrayPanel) {
	    			return LassoSubPanelType.StorageArrayPanel;
	    		}
	    		else {
	    			return LassoSubPanelType.EnvironmentOverviewPanel;	    		    		
	    		}
	    		
	    	// Collection goes back to the last device page whose flag is set. With none set, the
	    	// result is ErrorPanel and Previous leaves the user on the collection page.
	    	case CollectionPanel: 

	    		// show the last panel that has a device
	    		if (showMobilityControllerPanel) {
	    			return LassoSubPanelType.MobilityControllerPanel;
	    		}
	    		else if (showMgmtAndMonitoringPanel) {
	    			return LassoSubPanelType.MgmtAndMonitoringPanel;
	    		}
	    		else if(LassoEnclosureInputPanel.showEnclosureSolutionPanel){
	    			return LassoSubPanelType.EnclosureSolutionPanel;
	    		}
	    		else if (showEnclosurePanel) {
	    			return LassoSubPanelType.EnclosurePanel;
	    		}
	    		else if (showHostPanel) {
	    			return LassoSubPanelType.HostPanel;
	    		}
	    		else if (showTapeLibraryPanel) {
	    			return LassoSubPanelType.TapeLibraryPanel;
	    		}
	    		else if (showEthernetSwitchPanel) {
	    			return LassoSubPanelType.EthernetSwitchPanel;
	    		}
	    		else if (showSwitchPanel) {
	    			return LassoSubPanelType.SwitchPanel;
	    		}
	    		else if (showStorageArrayPanel) {
	    			return LassoSubPanelType.StorageArrayPanel;
	    		}
	    		else {
					// There are no panels to display (should never happen)
					return LassoSubPanelType.ErrorPanel;	    		    		
	    		}

	    	// Going back from upload targets collection, which makes showSubPanel ask for
	    	// confirmation before cancelling the upload.
	    	case UploadPanel:
	    		return LassoSubPanelType.CollectionPanel;

	    	// Confirmation has no previous page; the ErrorPanel result keeps the user there.
	    	case ConfirmationPanel:
	    		return LassoSubPanelType.ErrorPanel;
	    		
	    	default: 
	        	logger.info("ERROR: LassoWizardView.nextPanel(): unexpected Panel Type: {0}", pSubPanelType.toString());
	   		    return LassoSubPanelType.ErrorPanel;    		
				    	    	
    	}
    }

    
   // Any operation associated with Closing of Lasso javax.swing.JFrame, would reside here.
    
    private boolean canExit() {
    	// The page's veto comes first: if the current page refuses, nothing is saved or prompted.
    	// Otherwise the manager's security level decides. NO_DATA allows exit at once, the three
    	// device levels defer to saveCustomerData, and an unknown level is logged and allows exit.
    	if (currentSubPanel != null) {
    		if (currentSubPanel.canExit() == false) {
    			return false;
    		}
    	}
    	
    	switch (lassoMgr.getSecurityLevel()) {
    	case NO_DATA:
    		return true;
    	case DEVICE_ONLY:
    	case DEVICE_WITH_USERID:
    	case DEVICE_WITH_CREDENTIALS:
    		return saveCustomerData();
    	default:
    		logger.info("ERROR: LassoWizardFrame.canExit(): Unexpected Security Level: {0}", lassoMgr.getSecurityLevel().toString());
    		return true;
    	}
    }
    
 
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    //GEN-BEGIN:initComponents
    private void initComponents() {//GEN-BEGIN:initComponents
        // Creates every chrome component before any layout is defined, because the layouts below
        // refer to components that belong to other panels. Reading any of these static fields
        // before this method runs gives null.
        mainPaneljScrollPane = new javax.swing.JScrollPane();
        mainPanel = new javax.swing.JPanel();
        productPanel = new javax.swing.JPanel();
        headerLogo = new javax.swing.JLabel();
        wizardStatusImage = new javax.swing.JLabel();
        contentPanel = new javax.swing.JPanel();
        leftSpacerPanel = new javax.swing.JPanel();
        pagePanel = new javax.swing.JPanel();
        titleLabel = new javax.swing.JLabel();
        bodyPanel = new javax.swing.JPanel();
        bodyLeftPanel = new javax.swing.JPanel();
        instructionTextPane = new javax.swing.JTextPane();
        requiredTextPanel = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        warningMsgLabel = new javax.swing.JLabel();
        progressBarPanel = new javax.swing.JPanel();
        progressBar = new javax.swing.JProgressBar();
        wizardHeaderPanel = new javax.swing.JPanel();
        wizardHeaderLabel = new javax.swing.JLabel();
        wizardScrollPane = new javax.swing.JScrollPane();
        wizardPanel = new javax.swing.JPanel();
        spacerPanel1 = new javax.swing.JPanel();
        bodyRightPanel = new javax.swing.JPanel();
        requiredTextLabel = new javax.swing.JLabel();
        statusPanel = new javax.swing.JPanel();
        confirmationLabel = new javax.swing.JLabel();
        seperator1 = new javax.swing.JSeparator();
        customerCountLabel = new javax.swing.JLabel();
        seperator2 = new javax.swing.JSeparator();
        environemtLabel = new javax.swing.JLabel();
        storageCountLabel = new javax.swing.JLabel();
        fcCountLabel = new javax.swing.JLabel();
        ethernetCountLabel = new javax.swing.JLabel();
        tapeCountLabel = new javax.swing.JLabel();
        hostCountLabel = new javax.swing.JLabel();
        enclosureCountLabel = new javax.swing.JLabel();
        mgmtAndMonitoringCountLabel = new javax.swing.JLabel();
        mgmtAndMonitoringLabel2 = new javax.swing.JLabel();
        mobilityControllerCountLabel = new javax.swing.JLabel();
        footerPanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        cancelCollectionButton = new javax.swing.JLabel();
        startCollectionButton = new javax.swing.JLabel();
        continueButton = new javax.swing.JLabel();
        finishButton = new javax.swing.JLabel();
        previousButton = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        outPutLabel = new javax.swing.JLabel();
        outPutField = new javax.swing.JTextField();
        versionLabel = new javax.swing.JLabel();
        moreInfoButton = new javax.swing.JLabel();
        addOnButton = new javax.swing.JLabel();
        rightSpacerPanel = new javax.swing.JPanel();
        linkPanel = new javax.swing.JPanel();

        // Swing takes no action on window close; formWindowClosing decides instead, so canExit can
        // keep the window open when the user cancels a save.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconImage(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_dell-logo_16x16.png")).getImage());
        setResizable(false);
        setTitle("Dell Lasso");
        setBackground(new java.awt.Color(255, 255, 255));
        setName("wizardFrame"); // NOI18N
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // Every size change, including the one from pack, passes through formComponentResized,
        // which clamps the frame to its allowed range.
        addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentResized(java.awt.event.ComponentEvent evt) {
                formComponentResized(evt);
            }
        });

        // A one-cell grid, so the outer scroll pane fills the whole content pane.
        getContentPane().setLayout(new java.awt.GridLayout(1, 0));

        mainPaneljScrollPane.setBorder(null);
        // These bounds match the 800 by 600 to 1024 by 768 range that formComponentResized
        // enforces.
        mainPaneljScrollPane.setMaximumSize(new java.awt.Dimension(1024, 768));
        mainPaneljScrollPane.setMinimumSize(new java.awt.Dimension(800, 600));

        mainPanel.setBackground(new java.awt.Color(238, 238, 238));
        mainPanel.setMinimumSize(new java.awt.Dimension(100, 100));
        mainPanel.setPreferredSize(new java.awt.Dimension(100, 100));

        productPanel.setBackground(new java.awt.Color(255, 255, 255));
        productPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        productPanel.setAlignmentX(0.0F);
        productPanel.setMaximumSize(new java.awt.Dimension(32767, 25));
        productPanel.setPreferredSize(new java.awt.Dimension(600, 25));

        headerLogo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Dell_Lasso_Logo.png"))); // NOI18N
        headerLogo.setMaximumSize(new java.awt.Dimension(32767, 48));
        headerLogo.setMinimumSize(new java.awt.Dimension(100, 48));
        headerLogo.setPreferredSize(new java.awt.Dimension(600, 48));

        wizardStatusImage.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Progress/Dell_Lasso_ProgressBar_01-Welcome.png"))); // NOI18N
        wizardStatusImage.setMaximumSize(new java.awt.Dimension(32767, 45));
        wizardStatusImage.setMinimumSize(new java.awt.Dimension(600, 45));
        wizardStatusImage.setPreferredSize(new java.awt.Dimension(600, 45));

        // Header strip: the logo fixed at 161 wide on the left, a stretchable gap of at least 204,
        // and the stage image fixed at 522 wide on the right.
        org.jdesktop.layout.GroupLayout productPanelLayout = new org.jdesktop.layout.GroupLayout(productPanel);
        productPanel.setLayout(productPanelLayout);
        productPanelLayout.setHorizontalGroup(
            productPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(productPanelLayout.createSequentialGroup()
                .add(headerLogo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 204, Short.MAX_VALUE)
                .add(wizardStatusImage, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 522, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        productPanelLayout.setVerticalGroup(
            productPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(productPanelLayout.createSequentialGroup()
                .add(productPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(productPanelLayout.createSequentialGroup()
                        .add(3, 3, 3)
                        .add(wizardStatusImage, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(1, headerLogo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        contentPanel.setBackground(new java.awt.Color(238, 238, 238));
        contentPanel.setAlignmentX(0.0F);
        contentPanel.setMinimumSize(new java.awt.Dimension(100, 100));

        leftSpacerPanel.setBackground(new java.awt.Color(238, 238, 238));
        leftSpacerPanel.setMaximumSize(new java.awt.Dimension(25, 32767));
        leftSpacerPanel.setMinimumSize(new java.awt.Dimension(25, 0));
        leftSpacerPanel.setPreferredSize(new java.awt.Dimension(25, 100));

        // The left spacer has no width of its own here and is fixed at 543 high; contentPanel's
        // layout gives it 13 in width.
        org.jdesktop.layout.GroupLayout leftSpacerPanelLayout = new org.jdesktop.layout.GroupLayout(leftSpacerPanel);
        leftSpacerPanel.setLayout(leftSpacerPanelLayout);
        leftSpacerPanelLayout.setHorizontalGroup(
            leftSpacerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        leftSpacerPanelLayout.setVerticalGroup(
            leftSpacerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 543, 543)
        );

        pagePanel.setBackground(new java.awt.Color(238, 238, 238));
        pagePanel.setMinimumSize(new java.awt.Dimension(100, 100));

        titleLabel.setFont(new java.awt.Font("Arial", 0, 18));
        titleLabel.setForeground(new java.awt.Color(76, 77, 79));
        titleLabel.setText("Sub Panel Title");
        titleLabel.setMaximumSize(new java.awt.Dimension(32767, 29));
        titleLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        titleLabel.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);

        // The page body gets a RoundedBorder, and a line-axis BoxLayout places the left column,
        // the 10-pixel spacer and the status column side by side.
        bodyPanel.setBorder(new RoundedBorder(12));
        bodyPanel.setAlignmentX(0.0F);
        bodyPanel.setMinimumSize(new java.awt.Dimension(100, 100));
        bodyPanel.setPreferredSize(new java.awt.Dimension(100, 100));
        bodyPanel.setLayout(new javax.swing.BoxLayout(bodyPanel, javax.swing.BoxLayout.LINE_AXIS));

        bodyLeftPanel.setBackground(new java.awt.Color(255, 255, 255));
        bodyLeftPanel.setMinimumSize(new java.awt.Dimension(100, 100));
        bodyLeftPanel.setPreferredSize(new java.awt.Dimension(100, 100));
        // The left column stacks, top to bottom in the order added: instruction text, required
        // strip, progress bar, page heading, and the scrolling page area.
        bodyLeftPanel.setLayout(new javax.swing.BoxLayout(bodyLeftPanel, javax.swing.BoxLayout.PAGE_AXIS));

        instructionTextPane.setEditable(false);
        instructionTextPane.setFont(new java.awt.Font("Arial", 0, 11));
        instructionTextPane.setForeground(new java.awt.Color(51, 51, 51));
        instructionTextPane.setText("Instruction Text");
        // The top margin of 10 leaves room above the instruction text. The resize listener keeps
        // this pane at its minimum height.
        instructionTextPane.setMargin(new java.awt.Insets(10, 3, 3, 3));
        instructionTextPane.setPreferredSize(new java.awt.Dimension(100, 48));
        instructionTextPane.addComponentListener(new java.awt.event.ComponentAdapter() {
            @Override
            public void componentResized(java.awt.event.ComponentEvent evt) {
                instructionTextPaneComponentResized(evt);
            }
        });
        bodyLeftPanel.add(instructionTextPane);

        requiredTextPanel.setBackground(new java.awt.Color(255, 255, 255));
        requiredTextPanel.setMaximumSize(new java.awt.Dimension(32767, 15));
        requiredTextPanel.setMinimumSize(new java.awt.Dimension(166, 15));
        requiredTextPanel.setPreferredSize(new java.awt.Dimension(100, 15));

        jSeparator1.setForeground(new java.awt.Color(230, 230, 230));

        warningMsgLabel.setBackground(new java.awt.Color(255, 255, 255));
        warningMsgLabel.setForeground(new java.awt.Color(240, 24, 81));
        warningMsgLabel.setFont(new java.awt.Font("Arial", 1, 11));// NOI18N
        // The contacts warning is built hidden. showWarningMessageForContacts shows it and grows
        // the strip from 15 to 35 pixels high.
        warningMsgLabel.setText("<html>The required information for the company contacts are missing.<br> To continue, edit each contact with the required information.</html>");
        warningMsgLabel.setVisible(false);
        requiredTextPanel.add(warningMsgLabel);

        org.jdesktop.layout.GroupLayout requiredTextPanelLayout = new org.jdesktop.layout.GroupLayout(requiredTextPanel);
        requiredTextPanel.setLayout(requiredTextPanelLayout);
        // The warning label and the separator share the same parallel groups, so both span the
        // strip's width of at least 645 and overlap in place.
        requiredTextPanelLayout.setHorizontalGroup(
        		requiredTextPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        		.add(warningMsgLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
        				645, Short.MAX_VALUE)
        				.add(requiredTextPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        						.add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 645, Short.MAX_VALUE))

        );
        requiredTextPanelLayout.setVerticalGroup(
        		requiredTextPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        		.add(2, warningMsgLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 15, Short.MAX_VALUE)
        		.add(requiredTextPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
        				.add(requiredTextPanelLayout.createSequentialGroup()
        						.add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
        						.addContainerGap(33, Short.MAX_VALUE)))

        );
        
        bodyLeftPanel.add(requiredTextPanel);

        progressBarPanel.setBackground(new java.awt.Color(255, 255, 255));
        // The progress panel may stretch horizontally without limit but is capped at 30 pixels
        // high.
        progressBarPanel.setMaximumSize(new java.awt.Dimension(2147483647, 30));
        progressBarPanel.setMinimumSize(new java.awt.Dimension(10, 30));
        progressBarPanel.setPreferredSize(new java.awt.Dimension(100, 25));

        progressBar.setMaximumSize(new java.awt.Dimension(32767, 24));
        progressBar.setMinimumSize(new java.awt.Dimension(200, 24));
        progressBar.setPreferredSize(new java.awt.Dimension(600, 20));
        // String painting is on, so the captions set by showProgressBar and updateProgressBar are
        // drawn over the bar.
        progressBar.setStringPainted(true);

        org.jdesktop.layout.GroupLayout progressBarPanelLayout = new org.jdesktop.layout.GroupLayout(progressBarPanel);
        progressBarPanel.setLayout(progressBarPanelLayout);
        // The bar is fixed at 575 wide, with a default gap before it and at least 60 after it.
        progressBarPanelLayout.setHorizontalGroup(
            progressBarPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(progressBarPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(progressBar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 575, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(60, Short.MAX_VALUE))
        );
        progressBarPanelLayout.setVerticalGroup(
            progressBarPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(progressBarPanelLayout.createSequentialGroup()
                .add(3, 3, 3)
                .add(progressBar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(7, Short.MAX_VALUE))
        );

        bodyLeftPanel.add(progressBarPanel);

        wizardHeaderPanel.setBackground(new java.awt.Color(255, 255, 255));
        wizardHeaderPanel.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(230, 230, 230)));
        wizardHeaderPanel.setForeground(new java.awt.Color(238, 238, 238));
        wizardHeaderPanel.setMaximumSize(new java.awt.Dimension(32767, 20));
        wizardHeaderPanel.setMinimumSize(new java.awt.Dimension(112, 20));
        wizardHeaderPanel.setPreferredSize(new java.awt.Dimension(100, 20));
        wizardHeaderPanel.setLayout(new java.awt.GridLayout(1, 0));

        wizardHeaderLabel.setFont(new java.awt.Font("Arial", 1, 11));
        wizardHeaderLabel.setForeground(new java.awt.Color(0, 133, 195));
        wizardHeaderLabel.setText("Wizard Header Text");
        wizardHeaderLabel.setAlignmentX(0.5F);
        wizardHeaderPanel.add(wizardHeaderLabel);

        bodyLeftPanel.add(wizardHeaderPanel);

        wizardScrollPane.setBorder(null);
        wizardScrollPane.setMinimumSize(new java.awt.Dimension(100, 100));
        wizardScrollPane.setPreferredSize(new java.awt.Dimension(600, 320));

        wizardPanel.setBackground(new java.awt.Color(0, 204, 204));
        wizardPanel.setMinimumSize(new java.awt.Dimension(600, 100));
        wizardPanel.setPreferredSize(new java.awt.Dimension(600, 320));
        wizardPanel.setLayout(new java.awt.GridLayout(1, 0));
        // wizardPanel is the scroll pane's view. showSubPanel swaps pages inside wizardPanel,
        // never in the scroll pane itself.
        wizardScrollPane.setViewportView(wizardPanel);

        bodyLeftPanel.add(wizardScrollPane);

        bodyPanel.add(bodyLeftPanel);

        spacerPanel1.setBackground(new java.awt.Color(255, 255, 255));
        spacerPanel1.setMaximumSize(new java.awt.Dimension(10, 32767));
        spacerPanel1.setMinimumSize(new java.awt.Dimension(10, 0));
        spacerPanel1.setPreferredSize(new java.awt.Dimension(10, 100));

        org.jdesktop.layout.GroupLayout spacerPanel1Layout = new org.jdesktop.layout.GroupLayout(spacerPanel1);
        spacerPanel1.setLayout(spacerPanel1Layout);
        spacerPanel1Layout.setHorizontalGroup(
            spacerPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 10, Short.MAX_VALUE)
        );
        spacerPanel1Layout.setVerticalGroup(
            spacerPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 516, Short.MAX_VALUE)
        );

        bodyPanel.add(spacerPanel1);

        bodyRightPanel.setBackground(new java.awt.Color(255, 255, 255));
        bodyRightPanel.setMaximumSize(new java.awt.Dimension(200, 32767));
        bodyRightPanel.setMinimumSize(new java.awt.Dimension(200, 0));
        bodyRightPanel.setPreferredSize(new java.awt.Dimension(200, 100));
        // The right column centers its children with 5-pixel vertical gaps and no horizontal gap:
        // the required marker on top, the status panel below it.
        bodyRightPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 5));
        
        requiredTextLabel.setFont(new java.awt.Font("Arial", 3, 12));
        requiredTextLabel.setForeground(new java.awt.Color(113, 113, 116));
        requiredTextLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
        requiredTextLabel.setText("Indicates required fields");
        requiredTextLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        requiredTextLabel.setIconTextGap(0);
        requiredTextLabel.setMaximumSize(new java.awt.Dimension(156, 15));
        requiredTextLabel.setMinimumSize(new java.awt.Dimension(156, 15));
        requiredTextLabel.setPreferredSize(new java.awt.Dimension(156, 15));
        bodyRightPanel.add(requiredTextLabel);

        statusPanel.setBackground(new java.awt.Color(247, 247, 247));
        // The status panel is fixed at 200 wide and at least 460 high, with a rounded 2-pixel line
        // border.
        statusPanel.setBorder(new javax.swing.border.LineBorder(new java.awt.Color(230, 230, 230), 2, true));
        statusPanel.setMaximumSize(new java.awt.Dimension(200, 32767));
        statusPanel.setMinimumSize(new java.awt.Dimension(200, 460));
        statusPanel.setPreferredSize(new java.awt.Dimension(200, 460));

        confirmationLabel.setBackground(new java.awt.Color(255, 255, 255));
        confirmationLabel.setFont(new java.awt.Font("Arial", 1, 12));
        confirmationLabel.setForeground(new java.awt.Color(0, 133, 195));
        confirmationLabel.setText("Configuration Status :");
        confirmationLabel.setMaximumSize(new java.awt.Dimension(80, 30));
        confirmationLabel.setMinimumSize(new java.awt.Dimension(80, 30));
        confirmationLabel.setPreferredSize(new java.awt.Dimension(80, 30));

        seperator1.setBackground(new java.awt.Color(235, 235, 235));
        seperator1.setForeground(new java.awt.Color(230, 230, 230));

        customerCountLabel.setFont(new java.awt.Font("Arial", 0, 11));
        customerCountLabel.setForeground(new java.awt.Color(113, 113, 116));
        // The placeholder texts on the count labels are replaced by updateStatusPanel before
        // showStatusPanel makes the panel visible.
        customerCountLabel.setText("jLabel2");

        seperator2.setBackground(new java.awt.Color(235, 235, 235));
        seperator2.setForeground(new java.awt.Color(230, 230, 230));

        environemtLabel.setFont(new java.awt.Font("Arial", 1, 11));
        environemtLabel.setText("Your Environment : ");

        storageCountLabel.setFont(new java.awt.Font("Arial", 0, 11));
        storageCountLabel.setForeground(new java.awt.Color(113, 113, 116));
        storageCountLabel.setText("jLabel4");

        fcCountLabel.setFont(new java.awt.Font("Arial", 0, 11));
        fcCountLabel.setForeground(new java.awt.Color(113, 113, 116));
        fcCountLabel.setText("jLabel1");

        ethernetCountLabel.setFont(new java.awt.Font("Arial", 0, 11));
        ethernetCountLabel.setForeground(new java.awt.Color(113, 113, 116));
        ethernetCountLabel.setText("jLabel1");

        tapeCountLabel.setFont(new java.awt.Font("Arial", 0, 11));
        tapeCountLabel.setForeground(new java.awt.Color(113, 113, 116));
        tapeCountLabel.setText("jLabel1");

        hostCountLabel.setFont(new java.awt.Font("Arial", 0, 11));
        hostCountLabel.setForeground(new java.awt.Color(113, 113, 116));
        hostCountLabel.setText("jLabel1");

        enclosureCountLabel.setFont(new java.awt.Font("Arial", 0, 11));
        enclosureCountLabel.setForeground(new java.awt.Color(113, 113, 116));
        enclosureCountLabel.setText("jLabel1");
        
        mgmtAndMonitoringCountLabel.setFont(new java.awt.Font("Arial", 0, 11));
        mgmtAndMonitoringCountLabel.setForeground(new java.awt.Color(113, 113, 116));
        mgmtAndMonitoringCountLabel.setText("jLabel1");

        mgmtAndMonitoringLabel2.setFont(new java.awt.Font("Arial", 0, 11));
        mgmtAndMonitoringLabel2.setForeground(new java.awt.Color(113, 113, 116));
        mgmtAndMonitoringLabel2.setText("jLabel1");

        mobilityControllerCountLabel.setFont(new java.awt.Font("Arial", 0, 11));
        mobilityControllerCountLabel.setForeground(new java.awt.Color(113, 113, 116));
        mobilityControllerCountLabel.setText("jLabel1");

        org.jdesktop.layout.GroupLayout statusPanelLayout = new org.jdesktop.layout.GroupLayout(statusPanel);
        statusPanel.setLayout(statusPanelLayout);
        // The count labels form one column with a 20-pixel gap on the right. The second management
        // label is indented 9 pixels so it reads as the continuation of the first.
        statusPanelLayout.setHorizontalGroup(
            statusPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(statusPanelLayout.createSequentialGroup()
                .add(statusPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(statusPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                        .add(seperator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE)
                        .add(seperator2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE))
                    .add(statusPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(statusPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, storageCountLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .add(org.jdesktop.layout.GroupLayout.LEADING, environemtLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 166, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 20, Short.MAX_VALUE)))
                .addContainerGap())
            .add(statusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(statusPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(statusPanelLayout.createSequentialGroup()
                        .add(9, 9, 9)
                        .add(mgmtAndMonitoringLabel2)   
                        .add(0, 0, Short.MAX_VALUE)) 
                    .add(statusPanelLayout.createSequentialGroup()
                            .add(confirmationLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 176, Short.MAX_VALUE)
                        .addContainerGap())
                    .add(statusPanelLayout.createSequentialGroup()
                        .add(fcCountLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
                        .add(20, 20, 20))
                    .add(statusPanelLayout.createSequentialGroup()
                            .add(ethernetCountLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
                            .add(20, 20, 20))
                    .add(statusPanelLayout.createSequentialGroup()
                        .add(tapeCountLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE)
                        .add(20, 20, 20))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, statusPanelLayout.createSequentialGroup()
                        .add(statusPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                                .add(org.jdesktop.layout.GroupLayout.LEADING, mgmtAndMonitoringCountLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(org.jdesktop.layout.GroupLayout.LEADING, enclosureCountLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .add(hostCountLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE))
                        .add(20, 20, 20))
                    .add(statusPanelLayout.createSequentialGroup()
                            .add(customerCountLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 164, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(mobilityControllerCountLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 196, Short.MAX_VALUE)))
        );
        // Vertical order: title, separator, contacts count, separator, environment heading, then
        // the device counts. The zero gap joins the two management lines into one entry.
        statusPanelLayout.setVerticalGroup(
            statusPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(statusPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(confirmationLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 19, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(seperator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(customerCountLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 34, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(seperator2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(environemtLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(storageCountLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(4, 4, 4)
                .add(fcCountLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(ethernetCountLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(tapeCountLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(hostCountLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 16, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(enclosureCountLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(mgmtAndMonitoringCountLabel)
                .add(0, 0, 0)
                .add(mgmtAndMonitoringLabel2)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(mobilityControllerCountLabel)
                .addContainerGap())
        );

        bodyRightPanel.add(statusPanel);

        bodyPanel.add(bodyRightPanel);
        	
        // The footer is capped at 42 high, and the page layout also fixes it at 42, so its larger
        // preferred height is not used.
        footerPanel.setBackground(new java.awt.Color(238, 238, 238));
        footerPanel.setMaximumSize(new java.awt.Dimension(32767, 42));
        footerPanel.setMinimumSize(new java.awt.Dimension(100, 42));
        footerPanel.setPreferredSize(new java.awt.Dimension(100, 80));

        jPanel2.setBackground(new java.awt.Color(238, 238, 238));

        // The navigation "buttons" are JLabels with icons and mousePressed listeners. Their look
        // comes from displayButton and their behavior from the recorded state fields, not from a
        // button model.
        cancelCollectionButton.setForeground(new java.awt.Color(51, 51, 255));
        cancelCollectionButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/button_cancel-collection.png"))); // NOI18N
        cancelCollectionButton.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                cancelCollectionButtonMousePressed(evt);
            }
        });

        startCollectionButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/button_start-collection.png"))); // NOI18N
        startCollectionButton.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                startCollectionButtonMousePressed(evt);
            }
        });

        continueButton.setBackground(new java.awt.Color(255, 255, 255));
        continueButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/button_continue.png"))); // NOI18N
        continueButton.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                continueButtonMousePressed(evt);
            }
        });

        finishButton.setBackground(new java.awt.Color(255, 255, 255));
        finishButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/button_finish.png"))); // NOI18N
        finishButton.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                finishButtonMousePressed(evt);
            }
        });

        previousButton.setForeground(new java.awt.Color(51, 51, 255));
        previousButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/button_previous.png"))); // NOI18N
        previousButton.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                previousButtonMousePressed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Footer row order: Previous, Cancel collection, a stretchable gap, Start collection,
        // Continue, Finish.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(previousButton)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(cancelCollectionButton)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 14, Short.MAX_VALUE)
                .add(startCollectionButton)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(continueButton)
                .add(18, 18, 18)
                .add(finishButton)
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(continueButton)
                    .add(startCollectionButton)
                    .add(previousButton)
                    .add(finishButton)
                    .add(cancelCollectionButton))
                .addContainerGap())
        );

        jPanel1.setBackground(new java.awt.Color(255, 255, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(700, 35));

        // Leading spaces in the caption push the text to the right within its 141-pixel slot.
        outPutLabel.setText("            OutPut File Name");
        outPutLabel.setPreferredSize(new java.awt.Dimension(140, 14));

        outPutField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                outPutFieldKeyReleased(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(outPutLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 141, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(12, 12, 12)
                .add(outPutField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 165, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(145, 145, 145))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(outPutLabel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(outPutField, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        versionLabel.setFont(new java.awt.Font("Arial", 1, 11));
        versionLabel.setForeground(new java.awt.Color(113, 113, 116));
        // Placeholder text, overwritten by the constructor with the version and release year from
        // the manager data.
        versionLabel.setText("Version 4.0 | Copyright 2011 Dell, Inc.");

        org.jdesktop.layout.GroupLayout footerPanelLayout = new org.jdesktop.layout.GroupLayout(footerPanel);
        footerPanel.setLayout(footerPanelLayout);
        footerPanelLayout.setHorizontalGroup(
            footerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, footerPanelLayout.createSequentialGroup()
                .add(footerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jPanel1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 866, Short.MAX_VALUE)
                    .add(footerPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(versionLabel)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        footerPanelLayout.setVerticalGroup(
            footerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(footerPanelLayout.createSequentialGroup()
                .add(footerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(versionLabel)
                    .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        // Help and Add-ons are label links with hand cursors; both are placed by absolute bounds
        // in linkPanel.
        moreInfoButton.setFont(new java.awt.Font("Arial", 1, 11));
        moreInfoButton.setForeground(new java.awt.Color(0, 133, 195));
        moreInfoButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_help_16x16.png"))); // NOI18N
        moreInfoButton.setText("Help"); // NOI18N
        moreInfoButton.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        moreInfoButton.setHorizontalTextPosition(javax.swing.SwingConstants.TRAILING);
        moreInfoButton.setPreferredSize(new java.awt.Dimension(50, 17));
        moreInfoButton.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                moreInfoButtonMousePressed(evt);
            }
        });
        
        
        addOnButton.setFont(new java.awt.Font("Arial", 1, 11));
        addOnButton.setForeground(new java.awt.Color(0, 133, 195));
        addOnButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_Addon.png"))); // NOI18N
        addOnButton.setText("Add-ons"); // NOI18N
        addOnButton.setHorizontalTextPosition(javax.swing.SwingConstants.TRAILING);
        addOnButton.setPreferredSize(new java.awt.Dimension(50, 17));
        addOnButton.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
        addOnButton.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                addOnButtonMousePressed(evt);
            }
        });

        // pagePanel uses the javax.swing GroupLayout, while the other panels use the org.jdesktop
        // one. Its top row is 3 + 581 title + 53 + 206 link panel + 22 = 865 wide; below it the
        // footer and body each stretch from 855.
        javax.swing.GroupLayout pagePanelLayout = new javax.swing.GroupLayout(pagePanel);
        pagePanelLayout.setHorizontalGroup(
            pagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
            .addGroup(pagePanelLayout.createSequentialGroup()
                .addGap(3)
                .addComponent(titleLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 581, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(53)
                .addComponent(linkPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 206, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(22))
            .addGroup(pagePanelLayout.createSequentialGroup()
                .addGroup(pagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(footerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 855, Short.MAX_VALUE)
                    .addComponent(bodyPanel, javax.swing.GroupLayout.DEFAULT_SIZE, 855, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Vertically: the title and link row, then the body fixed at 516, then the footer fixed at
        // 42, with any remaining height left at the bottom.
        pagePanelLayout.setVerticalGroup(
            pagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pagePanelLayout.createSequentialGroup()
                .addGroup(pagePanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(linkPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(titleLabel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bodyPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 516, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(footerPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 42, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        
        
        // linkPanel has no layout manager, so both links use absolute bounds. Add-ons spans x 83
        // to 152, leaving a 10-pixel gap before Help at 162, which is 50 wide. Changing either
        // text or its font may need new bounds.
        linkPanel.setLayout(null);
        addOnButton.setBounds(83, 5, 69, 17);
        linkPanel.add(addOnButton);
        moreInfoButton.setBounds(162, 5, 50, 17);
        linkPanel.add(moreInfoButton);


        pagePanel.setLayout(pagePanelLayout);

        rightSpacerPanel.setBackground(new java.awt.Color(238, 238, 238));
        rightSpacerPanel.setMaximumSize(new java.awt.Dimension(25, 32767));
        rightSpacerPanel.setMinimumSize(new java.awt.Dimension(25, 0));
        rightSpacerPanel.setPreferredSize(new java.awt.Dimension(25, 100));

        org.jdesktop.layout.GroupLayout rightSpacerPanelLayout = new org.jdesktop.layout.GroupLayout(rightSpacerPanel);
        rightSpacerPanel.setLayout(rightSpacerPanelLayout);
        rightSpacerPanelLayout.setHorizontalGroup(
            rightSpacerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );
        rightSpacerPanelLayout.setVerticalGroup(
            rightSpacerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 543, 543)
        );

        org.jdesktop.layout.GroupLayout contentPanelLayout = new org.jdesktop.layout.GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        // Content row: 13-wide spacers on either side of the page panel, related gaps between
        // them, and 8 pixels at the end.
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(contentPanelLayout.createSequentialGroup()
                .add(leftSpacerPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pagePanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rightSpacerPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 13, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(8, 8, 8))
        );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(contentPanelLayout.createSequentialGroup()
                .add(contentPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(leftSpacerPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 543, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rightSpacerPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 543, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(54, Short.MAX_VALUE))
            .add(pagePanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout mainPanelLayout = new org.jdesktop.layout.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        // Main column: the header strip, 899 wide and 55 high, above the content panel, which
        // takes the remaining height.
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .add(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(productPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 899, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(contentPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
                .add(productPanel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 55, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        mainPaneljScrollPane.setViewportView(mainPanel);

        getContentPane().add(mainPaneljScrollPane);

        // pack sizes the frame from the preferred sizes laid out above.
        pack();
    }//GEN-END:initComponents

    /**
     * Finish acts only while it is recorded as Enabled and the page accepts the press. The frame
     * then closes only if canExit also agrees, so a cancelled save keeps the window open.
     */
    private void finishButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_finishButtonMousePressed
    	if (stateFinishButton == NavigationButtonState.Enabled) {
    		if (currentSubPanel.buttonClicked(NavigationButtonType.Finish)) {
    			if (canExit()) {
    				closeFrame();
    			}
    		}
    	}
    }//GEN-LAST:event_finishButtonMousePressed

    /**
     * Holds the instruction pane at its minimum height and restacks the left column below it by
     * hand: progress panel, required strip, heading, then the page scroll area. Once the pane is
     * at its minimum height, the condition fails on the next resize event, so the setSize inside
     * does not recurse.
     */
    private void instructionTextPaneComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_instructionTextPaneComponentResized
    	if (instructionTextPane.isVisible() 
    		&& instructionTextPane.getSize().height != instructionTextPane.getMinimumSize().height) {
        	instructionTextPane.setSize(instructionTextPane.getSize().width, instructionTextPane.getMinimumSize().height);
        	
        	progressBarPanel.setLocation(progressBarPanel.getLocation().x, instructionTextPane.getMinimumSize().height);
        	requiredTextPanel.setLocation(requiredTextPanel.getLocation().x, progressBarPanel.getLocation().y + progressBarPanel.getSize().height);
        	wizardHeaderPanel.setLocation(wizardHeaderPanel.getLocation().x, requiredTextPanel.getLocation().y + requiredTextPanel.getSize().height);
        	wizardScrollPane.setLocation(wizardScrollPane.getLocation().x, wizardHeaderPanel.getLocation().y + wizardHeaderPanel.getSize().height);
        	// The scroll area gets the column height left after the instruction, progress,
        	// required, heading and footer heights, plus 35 more. For a 500 column with 48, 25,
        	// 15, 20 and 42: 500-48-25-15-20-42 = 350, then 385 after the second setSize.
        	wizardScrollPane.setSize(wizardScrollPane.getSize().width, bodyLeftPanel.getSize().height - instructionTextPane.getSize().height 
        			- progressBarPanel.getSize().height -requiredTextPanel.getSize().height - wizardHeaderPanel.getSize().height - footerPanel.getSize().height );
        	wizardScrollPane.setSize(wizardScrollPane.getSize().width,wizardScrollPane.getSize().height +35);
        	wizardScrollPane.validate();
        	
    	}
    }//GEN-LAST:event_instructionTextPaneComponentResized

    /**
     * Clamps each dimension independently: a 1200 by 500 size becomes 1024 by 600. setSize fires
     * this listener again, but the clamped size is already in range and so stays the same.
     */
    private void formComponentResized(java.awt.event.ComponentEvent evt) {//GEN-FIRST:event_formComponentResized

    	//Maintain window size between 800w x 600h and 1024w x 768h.
    	
    	
    	int width = getSize().width;
    	int height = getSize().height;
    	
    	if (width < 800)
    		width = 800;
    	if (width > 1024)
    		width = 1024;
    	if (height < 600)
    		height = 600;
    	if (height > 768)
    		height = 768;
    	
    	setSize(width, height);
    }//GEN-LAST:event_formComponentResized

    /**
     * The window close button follows the same path as Finish, minus the page's buttonClicked: the
     * window closes only if canExit agrees.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
    	//save the customer's information
    	if (canExit()) {
    		closeFrame();
    	}
    }//GEN-LAST:event_formWindowClosing

    /**
     * The page decides first through buttonClicked. Only on true is the next page computed from
     * currentSubPanelType and shown; false leaves the current page in place.
     */
    private void continueButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_continueButtonMousePressed
    	if (stateContinueButton == NavigationButtonState.Enabled) {
    		if (currentSubPanel.buttonClicked(NavigationButtonType.Continue)) {
    			showSubPanel(nextPanel(currentSubPanelType));
    		}
    	}

    }//GEN-LAST:event_continueButtonMousePressed

    /**
     * Start and Cancel collection only forward the press to the page. The frame does no navigation
     * afterwards, so the page drives any change through the frame interface.
     */
    private void startCollectionButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_startCollectionButtonMousePressed
    	if (stateStartCollectionButton == NavigationButtonState.Enabled) {
    		if (currentSubPanel.buttonClicked(NavigationButtonType.StartCollection)) {

    		}
    	}

    }//GEN-LAST:event_startCollectionButtonMousePressed

    private void cancelCollectionButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_cancelCollectionButtonMousePressed
    	if (stateCancelCollectionButton == NavigationButtonState.Enabled) {
    		if (currentSubPanel.buttonClicked(NavigationButtonType.CancelCollection)) {

    		}
    	}

    }//GEN-LAST:event_cancelCollectionButtonMousePressed

    /**
     * The output file name field is cleared whenever Previous is enabled and pressed, even when
     * the page refuses to go back.
     */
    private void previousButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_previousButtonMousePressed
    	if (statePreviousButton == NavigationButtonState.Enabled) {
    		if (currentSubPanel.buttonClicked(NavigationButtonType.Previous)) {
    			showSubPanel(previousPanel(currentSubPanelType));
    		}
    		outPutField.setText("");
    	}
    }//GEN-LAST:event_previousButtonMousePressed

    /**
     * Help opens a page-specific HTML file under doc/Help, relative to the working directory, in
     * the desktop browser. If the file is missing or BROWSE is unsupported an error dialog
     * appears, and any exception is shown with its message.
     */
    private void moreInfoButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_moreInfoButtonMousePressed
    	if (stateMoreInfoButton == NavigationButtonState.Enabled) {
    		if (currentSubPanel.buttonClicked(NavigationButtonType.MoreInformation)) {
        		
    	        try {

    	        	String htmlpath = "doc" + File.separator + "Help" + File.separator + "GUID-";

    	        	// Each page type maps to its own file name; ErrorPanel and the default branch
    	        	// each have one too.
    	        	switch (currentSubPanelType) {
    	        	case WelcomePanel:
    	        		htmlpath += "BEFAD44B-121F-4673-B2AA-FB9F2D7700AE.html";
    	        		break;
    	        	case CompanyInfoPanel:
    	        		htmlpath += "DAF5BC54-3090-4EF7-97A1-0676553E3146.html";
    	        		break;
    	        	case CompanyContactsPanel:
    	        		htmlpath += "C87E67B3-87C2-48D2-AA92-F14A157AEE42.html";
    	        		break;
    	        	case EnvironmentOverviewPanel:
    	        		htmlpath += "F1CFFDD9-6EBA-4715-B334-19C6D8877936.html";
    	        		break;
    	        	case StorageArrayPanel:
    	        		htmlpath += "7AA936C5-5F49-4DD9-9FE5-CBC95CBAA4D6.html";
    	        		break;
    	        	case SwitchPanel:
    	        		htmlpath += "8A86A127-59CA-4E5C-A295-539D356CA95B.html";
    	        		break;
    	        	case EthernetSwitchPanel:
    	        		htmlpath += "6F4A3F48-1D50-4EB4-B7F5-18BF178933E9.html";
    	        		break;
    	        	case TapeLibraryPanel:
    	        		htmlpath += "A32A350C-8044-4D6D-B660-189EE5458BD3.html";
    	        		break;
    	        	case HostPanel:
    	        		htmlpath += "52894F0F-A693-426D-A5F0-97374AA3A732.html";
    	        		break;
    	        	case EnclosurePanel:
    	        		htmlpath += "7EFF9C72-D310-461E-831F-4191493C5D7E.html";
    	        		break;
    	        	case EnclosureSolutionPanel:
    	        		htmlpath += "FE89B20D-DC7B-497E-9B16-2D1B4463FEDB.html";
    	        		break;
    	        	case MgmtAndMonitoringPanel:
    	        		htmlpath += "62CED37C-2A7B-4F6B-8DC4-F0F4686F0F82.html";
    	        		break;
    	        	case MobilityControllerPanel:
    	        		htmlpath += "27E0B7B2-F4DE-4E73-87A2-614F9CA8F0DB.html";
    	        		break;
    	        	case CollectionPanel:
    	        		htmlpath += "CD29C1F1-E532-43E0-803F-C999416C8705.html";
    	        		break;
    	        	case UploadPanel:
    	        		htmlpath += "44A74619-7705-4331-9DEA-6D9B1E443681.html";
    	        		break;
    	        	case ConfirmationPanel:
    	        		htmlpath += "92990C6C-C6FC-41F6-BD57-559E4ED878A9.html";
    	        		break;
    	        	case ErrorPanel:
    	        		htmlpath += "9FD64A59-D2B3-41EA-8967-AE0CBB3092E9.html";
    	        		break;
    	        	default:
    	        		htmlpath += "650B79CF-CC01-4814-A84E-951F301250DB.html";
    	        	}
                    
                    
                    File htmlFile = new File(htmlpath);
                    // exists is checked first, so Desktop.getDesktop is reached only for an
                    // existing file. Where the platform has no desktop support, getDesktop throws
                    // UnsupportedOperationException, which the catch below turns into the error
                    // dialog.
                    if (htmlFile.exists() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
                        Desktop.getDesktop().browse(htmlFile.toURI());
                    else {
                    	javax.swing.JOptionPane.showMessageDialog(this,
    	        				"Unable to display help ",
    	                             lassoProductName,
    	                             javax.swing.JOptionPane.ERROR_MESSAGE);

                    }
                               	
    	        } 
    	        catch (Exception e)
    	        {
    	        	javax.swing.JOptionPane.showMessageDialog(this,
    	        				"Unable to display help: " + e.getMessage(),
    	                             lassoProductName,
    	                             javax.swing.JOptionPane.ERROR_MESSAGE);
    	        }

       		}
    	}

    }//GEN-LAST:event_moreInfoButtonMousePressed
    
    
    /**
     * Opens the add-on dialog centered on the screen, because the relative component is null. This
     * handler checks no state; the link's visibility, set by showSubPanel for the None stage only,
     * is what limits it.
     */
    private void addOnButtonMousePressed(java.awt.event.MouseEvent evt) {
    	AddOnDialog dialog = new AddOnDialog(this, true);
    	
    	dialog.setLocationRelativeTo(null);
    	dialog.setVisible(true);
    }

    private void outPutFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_outPutFieldKeyReleased
    	
    }//GEN-LAST:event_outPutFieldKeyReleased

    
    /**
     * Applies a state to one navigation label and records it only when setButtonState accepts it,
     * so the recorded state and the label's look stay in step. Only Continue gets a disabled icon.
     * Cancel collection, Start collection and Finish keep their current icon when disabled, and
     * Help and Previous never change icon.
     */
    @Override
	public void displayButton(NavigationButtonType pButton, NavigationButtonState pState) {
		switch (pButton) {
			case MoreInformation:
    			if (setButtonState(moreInfoButton, pState, null, null)) {
            		stateMoreInfoButton = pState;
    			}
				break;			
			case Previous:
    			if (setButtonState(previousButton, pState, null, null)) {
            		statePreviousButton = pState;
    			}
    			break;			
			case CancelCollection:
    			if (setButtonState(cancelCollectionButton, pState, buttonCancelCollectionEnabledIcon, null)) {
            		stateCancelCollectionButton = pState;
    			}
				break;			
			case StartCollection:
    			if (setButtonState(startCollectionButton, pState, buttonStartCollectionEnabledIcon, null)) {
            		stateStartCollectionButton = pState;
    			}
    			break;			
			case Continue:
    			if (setButtonState(continueButton, pState, buttonContinueEnabledIcon, buttonContinueDisabledIcon)) {
            		stateContinueButton = pState;
    			}
				break;			
			case Finish:
    			if (setButtonState(finishButton, pState, buttonFinishEnabledIcon, null)) {
            		stateFinishButton = pState;
    			}
    			break;			

			// Reached only by a constant that has no case. It is logged and no recorded state
			// changes.
			default:
	        	logger.info("ERROR: LassoWizardFrame.displayButton(): Invalid NavigationButtonType: {0}", pButton.toString());
	   		    break;
		}
	}

    /**
     * Enabled and Disabled both make the label visible, and Disabled also greys it. Hidden only
     * hides the label and leaves its enabled flag and icon as they were. A null pState throws
     * NullPointerException at the switch, as switching on a null enum does.
     */
    private boolean setButtonState(JLabel pLabel, NavigationButtonState pState, ImageIcon pEnabledIcon, ImageIcon pDisabledIcon) {
    	
    	
    	switch (pState) {
    	case Enabled:
    		if (pEnabledIcon != null) {
    			pLabel.setIcon(pEnabledIcon);
    		}
    		pLabel.setEnabled(true);
    		pLabel.setVisible(true);
    		break;
    	case Disabled:
    		if (pDisabledIcon != null) {
    			pLabel.setIcon(pDisabledIcon);
    		}
    		pLabel.setEnabled(false);
    		pLabel.setVisible(true);
    		break;
    	case Hidden:
    		pLabel.setVisible(false);
    		break;
    	// Returns false so the caller keeps its previously recorded state.
    	default:
        	logger.info("ERROR: LassoWizardFrame.setButtonState(): Invalid NavigationButtonState: {0}", pState.toString());
   		    return false;
    	}
    
    	return true;
    }
    
	/**
	 * Pages set the device flags here and nextPanel and previousPanel read them. A change takes
	 * effect at the next navigation, not on the page already showing.
	 */
	@Override
	public void setHasStorageArrays(boolean value) {
		showStorageArrayPanel = value;
	}

	@Override
	public boolean getHasStorageArrays() {
		return showStorageArrayPanel;
	}
	
	@Override
	public void setHasSwitches(boolean value) {
		showSwitchPanel = value;
	}

	@Override
	public boolean getHasSwitches() {
		return showSwitchPanel;
	}

	@Override
	public void setHasTapeLibraries(boolean value) {
		showTapeLibraryPanel = value;
	}

	@Override
	public boolean getHasTapeLibraries() {
		return showTapeLibraryPanel;
	}
	
	@Override
	public void setHasHosts(boolean value) {
		showHostPanel = value;
	}

	@Override
	public boolean getHasHosts() {
		return showHostPanel;
	}
	
	@Override
	public void setHasEthernetSwitches(boolean value) {
		showEthernetSwitchPanel = value;
	}

	@Override
	public boolean getHasEthernetSwitches() {
		return showEthernetSwitchPanel;
	}

	@Override
	public boolean getHasEnclosures() {
		return showEnclosurePanel;
	}
	
	@Override
	public void setHasEnclosures(boolean value) {
		showEnclosurePanel = value;
	}


	@Override
	public boolean getHasMgmtAndMonitoring() {
		return showMgmtAndMonitoringPanel;
	}

	@Override
	public void setHasMgmtAndMonitoring(boolean value) {
		showMgmtAndMonitoringPanel = value;
	}

	@Override
	public boolean getHasMobilityControllers() {
		return showMobilityControllerPanel;
	}

	@Override
	public void setHasMobilityControllers(boolean value) {
		showMobilityControllerPanel = value;
	}
	
	/**
	 * Read only when leaving the welcome page, where a true value sends the user straight to
	 * confirmation.
	 */
	@Override
	public void setShowConfirmationPanel(boolean value) {
		showConfirmationPanel = value;
	}

	@Override
	public boolean getShowConfirmationPanel() {
		return showConfirmationPanel;
	}

	/**
	 * Opens the page that edits the device with id pLassoId and tells it to start editing. The
	 * first matching instanceof check picks the page, so the order of the checks decides for a
	 * device that matches more than one type. A missing device or an unknown type shows an error
	 * dialog and does not navigate.
	 */
	@Override
	public void editDevice(String pLassoId) {
		
		// get the device by pLassoId
		LassoDeviceEntity device = lassoMgr.getCustomerDataController().getDevice(pLassoId);
		
		LassoSubPanelType editPage = null;
		
		if (device == null) {
	        javax.swing.JOptionPane.showMessageDialog(this, "Device [" + pLassoId + "] not found.", lassoProductName, javax.swing.JOptionPane.ERROR_MESSAGE);
	        return;						
		}
		
		if (LassoStorageArray.class.isInstance(device)) {
			editPage = LassoSubPanelType.StorageArrayPanel;
		}
		else if (LassoSwitch.class.isInstance(device)) {
			editPage = LassoSubPanelType.SwitchPanel;
		}
		else if (LassoTapeLibrary.class.isInstance(device)) {
			editPage = LassoSubPanelType.TapeLibraryPanel;
		}
		else if (LassoHost.class.isInstance(device)) {
			editPage = LassoSubPanelType.HostPanel;
		}
		else if (LassoEthernetSwitch.class.isInstance(device)) {
			editPage = LassoSubPanelType.EthernetSwitchPanel;
		}
		
		else if (LassoEnclosure.class.isInstance(device)) {
			editPage = LassoSubPanelType.EnclosurePanel;
		}		
		
		else if (LassoBladeServer.class.isInstance(device)) {
			editPage = LassoSubPanelType.EnclosureSolutionPanel;
		}		
		
		else if (LassoMgmtMonitoring.class.isInstance(device)) {
			editPage = LassoSubPanelType.MgmtAndMonitoringPanel;
		}
		else if (LassoMobilityController.class.isInstance(device)) {
			editPage = LassoSubPanelType.MobilityControllerPanel;
		}
		else {
	        javax.swing.JOptionPane.showMessageDialog(this, "Unexpected Device type:" + device.getClass().toString(), lassoProductName, javax.swing.JOptionPane.ERROR_MESSAGE);
	        return;			
		}
		
		if (editPage != null) {
			// showSubPanel does nothing if this page is already showing, but the EDIT command is
			// still sent. The cast requires every device page to implement LassoCommandInterface;
			// a page that does not throws ClassCastException here.
			showSubPanel(editPage);
			LassoCommandInterface devicePanel = (LassoCommandInterface) getSubPanel(editPage);
			devicePanel.execCommand(LassoCommandInterface.Command.EDIT, pLassoId);
		}
		else {
	        javax.swing.JOptionPane.showMessageDialog(this, "LassoWizardView.editDevice(): editPage is null", lassoProductName, javax.swing.JOptionPane.ERROR_MESSAGE);
	        return;									
		}
		
	}
	
	/**
	 * Only the output name field is handled. Its state is recorded when setTextFieldState accepts
	 * it.
	 */
	@Override
	public void displayTextField(TextFieldType tFType, TextFieldState tFState) {
		
		switch (tFType) {
			
		case OutPutFieldName:
			if (setTextFieldState(outPutField, tFState)) {
				stateTextField = tFState;
			}
		
			break;
		default:
        	logger.info("ERROR: LassoWizardFrame.setTextFieldState(): Invalid TextFieldType: {0}", tFState.toString());
   		    break;			
		}
	}
	
	/**
	 * Only the output name caption is handled. Its state is recorded when setTextLabelState
	 * accepts it.
	 */
	@Override
	public void displayTextLabel(TextLabelType tLType, TextLabelState tLState) {
		
		switch (tLType) {
			
		case OutPutLabel:
			if (setTextLabelState(outPutLabel, tLState)) {
				stateTextLabel = tLState;
			}
		
			break;
		default:
        	logger.info("ERROR: LassoWizardFrame.setTextFieldState(): Invalid TextFieldType: {0}", tLState.toString());
   		    break;			
		}
	}



	
	@Override
	public void hideProgressBar() {
		
		progressBarPanel.setVisible(false);
		
	}

	/**
	 * Resets the bar to 0 of maxValue with pText as its first caption, and stores pFormat for
	 * updateProgressBar. validate and paintImmediately draw the bar synchronously rather than
	 * through the repaint queue, so it appears even while the caller keeps the event thread busy.
	 */
	@Override
	public void showProgressBar(int maxValue, String pFormat, String pText) {

		progressBar.setMaximum(maxValue);
		progressBarText = pFormat;
		progressBar.setValue(0);
		progressBar.setString(pText);
		progressBarPanel.setVisible(true);
		bodyLeftPanel.validate();
		bodyLeftPanel.paintImmediately(0,0,bodyLeftPanel.getSize().width, bodyLeftPanel.getSize().height);
	}

	/**
	 * Sets the value and rebuilds the caption with String.format(format, value, maximum): a format
	 * of "%d of %d" at value 3 of 10 reads "3 of 10". A null or mismatched format throws inside
	 * the try, the caption becomes a fixed fallback, and the format is logged.
	 */
	@Override
	public void updateProgressBar(int value) {
		
		progressBar.setValue(value);
		
		try {
			progressBar.setString(String.format(progressBarText, value, progressBar.getMaximum()));
		}
		catch (Exception e) {
			progressBar.setString("Unable to format string");
			logger.info("ERROR: LassoWizardView.updateProgressBar(): Unable to format String \"" + progressBarText + "\"" );
			logger.info(e);
		}
			
		// Paints the progress panel synchronously, then queues a full repaint of the frame.
		progressBarPanel.paintImmediately(0,0,progressBarPanel.getSize().width, progressBarPanel.getSize().height);		
		repaint();
	}
// method for hiding status panel
	@Override
	public void hideStatusPanel() {
		// Hidden on every page change by showSubPanel; only showStatusPanel makes it visible
		// again.
		statusPanel.setVisible(false);
		
	}
	
	
	/**
	 * Enabled enables and shows the field, while Hidden only hides it. Returns false for an
	 * unmatched value so the caller keeps its old state; a null state throws at the switch.
	 */
	public boolean setTextFieldState(JTextField jtext, TextFieldState tState) {
		
		switch (tState) {
		
		case Enabled:
			jtext.setEnabled(true);
			jtext.setVisible(true);
			break;
		case Hidden:
			jtext.setVisible(false);
			break;
		default:
			logger.info("ERROR: LassoWizardFrame,setTextFieldState(): Invalid TextFieldState : {0}",tState.toString());
			return false;
			
		}
		
		return true;
	}
	
	/**
	 * Same rules as setTextFieldState, applied to a label: Enabled enables and shows it, Hidden
	 * only hides it, and an unmatched value returns false.
	 */
	public boolean setTextLabelState(JLabel jLabel, TextLabelState tLState) {
				
		switch (tLState) {
		
		case Enabled:
			jLabel.setEnabled(true);
			jLabel.setVisible(true);
			break;
		case Hidden:
			jLabel.setVisible(false);
			break;
		default:
			logger.info("ERROR: LassoWizardFrame,setTextLabelState(): Invalid TextLabelState : {0}",tLState.toString());
			return false;
			
		}
		
		return true;
		
	}
	
	/**
	 * Counts are refreshed before the panel becomes visible, so the placeholder texts are never
	 * shown.
	 */
	@Override
	public void showStatusPanel() {
		
		// update the status panel with the current device count
		updateStatusPanel();
		statusPanel.setVisible(true);
	}
	
	/**
	 * Reads each device count from the customer data controller and fills its label through a
	 * pattern. The management count is split over two labels, with "Software" on the second line,
	 * matching the two joined rows in the status layout.
	 */
	@Override
	public void updateStatusPanel() {
		
		// initialize device count values
		LassoCustomerDataController customerData = lassoMgr.getCustomerDataController();		

		customerCountLabel.setText(formatStatus(customerData.getCustomerContactCount(),"%d Customer Contact(s)").toString());
		storageCountLabel.setText(formatStatus(customerData.getStorageArrayCount(),"%d Storage Array(s)"));
		fcCountLabel.setText(formatStatus(customerData.getSwitchCount(),"%d Fibre Channel Switch(es)"));
		ethernetCountLabel.setText(formatStatus(customerData.getEthernetSwitchCount(),"%d Ethernet & FCoE Switch(es)"));
		tapeCountLabel.setText(formatStatus(customerData.getTapeLibraryCount(), "%d Tape Library(s)"));
		hostCountLabel.setText(formatStatus(customerData.getHostCount(), "%d Host(s)"));
		
		enclosureCountLabel.setText(formatStatus(customerData.getEnclosureCount(), "%d Enclosure(s)"));
		
		mgmtAndMonitoringCountLabel.setText(formatStatus(customerData.getMgmtAndMonitoringCount(), "%d Management & Monitoring"));

		mgmtAndMonitoringLabel2.setText("Software");

		mobilityControllerCountLabel.setText(formatStatus(customerData.getMobilityControllersCount(), "%d Wireless Controller(s)"));

	}

	/**
	 * Formats one count into its pattern: pCount 3 with "%d Host(s)" gives "3 Host(s)". The
	 * pattern may hold at most one conversion, and it must accept an int.
	 */
	private String formatStatus(int pCount, String pPlural) {
		return String.format(pPlural, pCount);
	}

	/**
	 * Returns whether the exit may go on. Unchanged data allows exit at once. Otherwise the user
	 * picks Yes, No or Cancel: Cancel or closing the dialog keeps the window open, and No exits
	 * without saving.
	 */
	private boolean saveCustomerData() 
	{
		//Return true if the customer's data is already saved
		if (!lassoMgr.getCustomerDataController().hasChanged())
			return true;

	    int response = javax.swing.JOptionPane.showConfirmDialog(
	             this,
	             "Would you like to save the current Customer Configuration?",
	             lassoProductName,
	             javax.swing.JOptionPane.YES_NO_CANCEL_OPTION,
	             javax.swing.JOptionPane.QUESTION_MESSAGE);

	    
	    String password = null;

	    //Open a file save dialog for the customer configuration file name
	    switch (response) {
	    // Closing the dialog counts the same as Cancel.
	    case javax.swing.JOptionPane.CLOSED_OPTION:
	    case javax.swing.JOptionPane.CANCEL_OPTION:
	    	return false;
	    case javax.swing.JOptionPane.YES_OPTION:
	    	//continue with save
	    	break;
	    case javax.swing.JOptionPane.NO_OPTION:
	    	//continue without save
	    	return true;
	    // Any other reply is logged and treated like No.
	    default:
	    	logger.info("LassoWizardFrame.saveCustomerData(): Unexpected response from ShowConfirmation - {0}", response);
    		return true;
	    }
	    
	    // On Yes, the save dialog opens in the user profile folder with the current configuration
	    // file name preselected. Cancelling it returns false and keeps the window open.
	    java.awt.FileDialog fdlg = new java.awt.FileDialog(getJFrame(), "Save Lasso Configuration", java.awt.FileDialog.SAVE);

		fdlg.setDirectory(myLassoMgrData.getUserProfPath());
		fdlg.setFile(myLassoMgrData.getCustomerConfigFileName());
		// A FileDialog is modal, so setVisible blocks until the user picks a file or cancels. The
		// chosen path is stored before the password prompt, so cancelling the password still
		// leaves the new file name in the manager data.
		fdlg.setVisible(true);

	    //Return false user did not pick a file
		if (fdlg.getFile() == null)
			return false;

	    //Update the file name used in the controller
	    myLassoMgrData.setCustomerConfigFileName(fdlg.getDirectory() + fdlg.getFile());

	    //Get Password from a modal dialog
	    password = LassoCreatePasswordVaultDialog.showDialog(getJFrame());
    
	    //If no password was entered then return false as the data was not saved
	    if (password == null || password.length() == 0)
	    	return false;

	    //Update the password used in the controller
	    myLassoMgrData.setVaultPassword(password);

 	    // Save the Customer
	    try	{
	    	// Save Customer Configuration
	    	lassoMgr.getCustomerDataController().write(myLassoMgrData.getCustomerConfigFileName());
	    	
	    	// Save the Password
	    	lassoMgr.getVaultController().write(myLassoMgrData.getCustomerVaultFileName(), myLassoMgrData.getVaultPassword());
	        
	    	// Return True
	        return true;
	    }
	    catch (Exception e) {
	    	// An exception from either write shows its message and keeps the window open. If the
	    	// configuration write succeeded before the vault write failed, the configuration file
	    	// is already on disk.
	    	javax.swing.JOptionPane.showMessageDialog(
	        			this,
	        			"Unable to save configuration: " + e.getMessage(),
	                             lassoProductName,
	                             javax.swing.JOptionPane.ERROR_MESSAGE);
	        return false;
	    }
	}
	
	private boolean saveCustomerVault() {
		
		switch (lassoMgr.getSecurityLevel()) {
		case DEVICE_WITH_USERID:
		case DEVICE_WITH_CREDENTIALS:
			if (myLassoMgrData.getVaultPassword().trim().length() == 0) {
				// No password previously specified; so prompt for one.
				String password = LassoPasswordDialog.showDialog(this);
				if(password == null || password.trim().length() == 0) return false;
				myLassoMgrData.setVaultPassword(password.trim());
			}
			
	 	    // save the Vault password
		    try	{
		    	// Save the Vault
		    	lassoMgr.getVaultController().write(myLassoMgrData.getCustomerVaultFileName(), myLassoMgrData.getVaultPassword());
		        
		    	// Return True
		        return true;
		    }
		    catch (Exception e) {
		    	javax.swing.JOptionPane.showMessageDialog(
		    			this,
		    			"Unable to save Password Vault.\nMessage: " + e.getMessage(),
		                             lassoProductName,
		                             javax.swing.JOptionPane.ERROR_MESSAGE);
		        return false;
		    }

 		default:
 			return true;  // password vault only saved when user ids or credentials are included.
		}		
				
	}

	/**
	 * Replaces the instruction text with the fixed host prompt from getInstructions, whichever
	 * page is showing.
	 */
	@Override
	public void updateInstruction() {
		instructionTextPane.setText( getInstructions());
	}
	
	private String getInstructions() {
		return "Please provide information for the Host(s) in your environment.\n";
	}
	
	private String getToolTipString(){
		String toolTipString= "";
		for(int i=0;i<FieldValidator.tokenChars.length;i++){
			toolTipString += ("  " + FieldValidator.tokenChars[i]);
		}
		return toolTipString;
		
	}
	

	/**
	 * Grows the required strip from 15 to 35 pixels so the two-line warning fits, or shrinks it
	 * back when hiding. Only the preferred size changes, so the new height applies at the next
	 * layout of the left column.
	 */
	@Override
	public void showWarningMessageForContacts(boolean flag) {
		if(flag){
			requiredTextPanel.setPreferredSize(new java.awt.Dimension(100, 35));  
		} else{
			requiredTextPanel.setPreferredSize(new java.awt.Dimension(100, 15)); 
		
		}
		warningMsgLabel.setVisible(flag); 
	}
	
	/**
	 * Returns the state displayButton last recorded, so a page can check what the frame currently
	 * allows.
	 */
	@Override
	public NavigationButtonState getStatePreviousButton(){
		return statePreviousButton;
	}
	
	@Override
	public NavigationButtonState getStateContinueButton(){
		return stateContinueButton;
	}

	/**
	 * Paints the footer synchronously, so navigation label changes are visible before a long task
	 * on the event thread continues.
	 */
	@Override
	public void paintButtonsImmediately() {
		footerPanel.paintImmediately(0,0,footerPanel.getSize().width,footerPanel.getSize().height);
		
	}
    
    
    
    //GEN-BEGIN:variables
    // Variables declaration - do not modify//GEN-BEGIN:variables
    public  static javax.swing.JPanel bodyLeftPanel;
    /**
     * All chrome components are public static, so any class can reach them through this class.
     * initComponents assigns them, and constructing a second frame reassigns every one.
     */
    public  static javax.swing.JPanel bodyPanel;
    public  static javax.swing.JPanel bodyRightPanel;
    public static javax.swing.JLabel cancelCollectionButton;
    public static javax.swing.JLabel confirmationLabel;
    public  static javax.swing.JPanel contentPanel;
    public  static javax.swing.JLabel continueButton;
    public static javax.swing.JLabel customerCountLabel;
    public static javax.swing.JLabel enclosureCountLabel;
    public static javax.swing.JLabel environemtLabel;
    public static javax.swing.JLabel ethernetCountLabel;
    public static javax.swing.JLabel fcCountLabel;
    public static javax.swing.JLabel finishButton;
    public static javax.swing.JPanel footerPanel;
    public static javax.swing.JLabel headerLogo;
    public static javax.swing.JLabel hostCountLabel;
    public static javax.swing.JTextPane instructionTextPane;
    public static javax.swing.JPanel jPanel1;
    public static javax.swing.JPanel jPanel2;
    public static javax.swing.JSeparator jSeparator1;
    public static javax.swing.JPanel leftSpacerPanel;
    public static javax.swing.JPanel mainPanel;
    public  static javax.swing.JScrollPane mainPaneljScrollPane;
    public  static javax.swing.JLabel mgmtAndMonitoringCountLabel;
    public  static javax.swing.JLabel mgmtAndMonitoringLabel2;
    public  static javax.swing.JLabel mobilityControllerCountLabel;
    public static javax.swing.JLabel moreInfoButton;
    public static javax.swing.JLabel addOnButton;
    public static javax.swing.JTextField outPutField;
    public static javax.swing.JLabel outPutLabel;
    public static javax.swing.JPanel pagePanel;
    public static javax.swing.JLabel previousButton;
    public static javax.swing.JPanel productPanel;
    public static javax.swing.JProgressBar progressBar;
    public static javax.swing.JPanel progressBarPanel;
    public static javax.swing.JLabel requiredTextLabel;
    public static javax.swing.JPanel requiredTextPanel;
    public static javax.swing.JPanel rightSpacerPanel;
    public static javax.swing.JSeparator seperator1;
    public static javax.swing.JSeparator seperator2;
    public static javax.swing.JPanel spacerPanel1;
    public static javax.swing.JLabel startCollectionButton;
    public static javax.swing.JPanel statusPanel;
    public static javax.swing.JLabel storageCountLabel;
    public static javax.swing.JLabel tapeCountLabel;
    public static javax.swing.JLabel titleLabel;
    public static javax.swing.JLabel versionLabel;
    public static javax.swing.JLabel warningMsgLabel;
    public static javax.swing.JLabel wizardHeaderLabel;
    public static javax.swing.JPanel wizardHeaderPanel;
    /**
     * The single-cell container whose child showSubPanel replaces on each page change.
     */
    public static javax.swing.JPanel wizardPanel;
    public static javax.swing.JScrollPane wizardScrollPane;
    public static javax.swing.JLabel wizardStatusImage;
    /**
     * Has no layout manager; initComponents places the Add-ons and Help links in it by absolute
     * bounds.
     */
    public static javax.swing.JPanel linkPanel;
    // End of variables declaration//GEN-END:variables
    
}
