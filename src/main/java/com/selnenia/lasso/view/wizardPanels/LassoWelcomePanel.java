/*
 * Drives the first page of a Swing wizard, where the user picks one of five starting points: a new
 * configuration, a saved one from the profile folder, a configuration file browsed for, a
 * spreadsheet of device configurations, or uploading an earlier collection. refresh fills the
 * saved-configuration list and resets the page, the radio handlers show only the chosen option's
 * controls and set the Continue button, and the proxy fields are revalidated on each key release.
 * On Continue, buttonContinueClicked loads or clears the customer data and vault for the chosen
 * option. The vault is opened by checkVault, after which executeCachedCredentials validates hosts
 * that have placeholder credentials, waiting on worker threads through public static vectors,
 * counters and a map. The upload option stores proxy settings, locks the page and returns false,
 * and UploadCollectionThread then uploads in the background and shows the confirmation panel
 * itself.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.exception.DellIOException;
import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.collector.HostOSThread;
import com.selnenia.lasso.collector.ProcessStreamReaderThread;
import com.selnenia.lasso.controller.LassoCustomerDataController;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoVaultController;
import com.selnenia.lasso.dellentity.LassoArrayList;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoHost;
import com.selnenia.lasso.io.FileNameExtFilter;
import com.selnenia.lasso.io.LassoFileExtensionFilter;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.LassoFrameInterface;
import com.selnenia.lasso.view.LassoWizardFrame;
import com.selnenia.lasso.view.dialogs.LassoPasswordDialog;
import com.selnenia.lasso.view.util.validators.FieldValidator;
import com.selnenia.lasso.view.util.validators.ValidationRule;
import com.selnenia.util.LassoUpload;
import com.selnenia.util.MSExcelReaderUtil;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/**
 * This class encapsulates Lasso Welcome panel.
 */
public class LassoWelcomePanel extends LassoBasePanel 
{
	private static final LassoLogger logger = new LassoLogger(LassoWelcomePanel.class);
	/**
	 * Path taken from the collection label, set by buttonContinueClicked just before the upload
	 * thread starts and read by that thread in run.
	 */
	private String uploadFileName = null; 
	/**
	 * Result returned by buttonContinueClicked, and it carries over between calls: the branches
	 * assign it, showExcelFileReadErrorMessage clears it, and UploadCollectionThread sets it true
	 * when the upload ends.
	 */
	private boolean success = true;
	/**
	 * Synchronized map from host name to validation result; this class only clears it before a
	 * validation run and reads it afterwards to update each matching host's device state.
	 */
	public static Map <String, Boolean> IPValidatedStatusMap = Collections.synchronizedMap(new HashMap<String, Boolean>());
	/**
	 * Host names whose vault credentials equal the placeholder values; starts with room for 10 and
	 * grows by 10, and is cleared before each vault read and after each validation run.
	 */
	public static Vector<String> hostIpVector = new Vector<String>(10,10);
    /**
     * Counter reset to 0 before and after each cached-credential validation run.
     */
    public static int completedHosts = 0;
    /**
     * Number of hosts collected for the current validation run, set back to 0 when the run ends.
     */
    public static int hostIpLength   = 0;
    /**
     * True only while executeCachedCredentials runs from checkVault; executeCachedCredentials also
     * sets it false on its own before returning.
     */
    public static boolean isConfigArrayAttach = false;
    /**
     * Enumeration over hostIpVector, replaced at the start of each validation run.
     */
    public static Enumeration hostIpEnum;
    /**
     * executeCachedCredentials polls until this vector's size equals the collected host count,
     * then clears it; the error vector below is handled the same way.
     */
    public static Vector<ProcessStreamReaderThread> outThreadVector = new Vector<ProcessStreamReaderThread>();
    public static Vector<ProcessStreamReaderThread> errThreadVector = new Vector<ProcessStreamReaderThread>();
	/**
	 * Validity flags for the four proxy fields, updated by validateData and its helpers. Continue
	 * is enabled only while all four are true, and each starts true so an unchecked proxy box
	 * blocks nothing.
	 */
	private boolean isProxyPortValid = true;
	private boolean isProxyIPValid = true;
	private boolean isProxyUsernameValid = true;
	private boolean isProxyPasswordValid = true;
	

	/**
	 * A relative name, so openSampleExcelFile resolves it against the process working directory;
	 * it also appears in the error message when opening fails.
	 */
	private static String SAMPLE_DATA_XLS_TEMPLATE = "Sample_DeviceConfig_Data.xltx";
	
    /**
     * Creates new LassoWelcomePanel object
     *
     * @param pParent parent of this panel
     */
    public LassoWelcomePanel(LassoFrameInterface pParent) 
    {
        // The base class must run first, since myLassoMgrData and parent used below are not
        // declared in this class.
        super(pParent);
        
        // Builds and places every control; the component fields used afterwards are null until
        // this runs.
        initComponents();
        
        // In normal mode show the load-configuration controls.
        if(!myLassoMgrData.isAdvancedUser())
        {
        	// Only non-advanced users get these three controls made visible here; refresh later
        	// hides the label and button again through the selected radio's handler until the
        	// load-file option is chosen.
        	loadAConfig.setVisible(true);      
        	loadConfigFileName.setVisible(true);
            browseFilesButton.setVisible(true);  
        }
    }

    /**
     * Method refresh panel field values.
     */
    @Override
    public void refresh()
    {
        // refresh this panel but getting the list of configurations
        configFileName.removeAllItems();
        
        // Saved configurations are looked for directly in the user profile folder, not in its
        // subfolders.
        File dir = new File(myLassoMgrData.getUserProfPath());
        
        // listFiles returns null when the folder is missing or cannot be read, hence the check;
        // the order of entries is whatever the file system returns.
        File[] files = dir.listFiles(new FileNameExtFilter("xml"));        
        if(files != null)
        {
            for(int i = 0; i < files.length; i++)
            {
                // Only files the customer data controller accepts as valid configurations are
                // listed; other files with the same extension are skipped.
                if(myCustomerDataController.isValidCustomerConfig(files[i].getName()))
                {
                    configFileName.addItem(files[i].getName());
                }
            }
        } 
        
        // With at least one valid file the saved-configuration option is preselected; otherwise
        // the page falls back to starting new and disables the saved option. Calling the handlers
        // with null mirrors a click, so the visible controls and Continue match the selection.
        if(configFileName.getModel().getSize() > 0)
        {
            useExisting.setSelected(true);
            useExistingActionPerformed(null);   
            
        }
        else
        {
            startNew.setSelected(true);
            startNewActionPerformed(null);
            useExisting.setEnabled(false);
        }
        
        // Resets the upload option to full collection, so browseFilesForUploadActionPerformed
        // starts with the zip.gpg filter.
        uploadFullChkbox.setSelected(true); 
        
        // Hides the proxy box and its fields; authentication(false) skips validation, so the
        // Continue state set by the handler above stands.
        authenticate.setVisible(false);
        authentication(false);
        // Clears the proxy fields and restores port 80, the same defaults
        // authenticateItemStateChanged applies.
        proxyIP.setText("");
    	proxyPort.setText("80");
    	proxyUsername.setText("");
    	proxyPassword.setText("");
    	
        // The spreadsheet placeholder contains "Browse", which showExcelFileReadErrorMessage uses
        // to tell that no file was picked; the collection label is not reset here.
        loadConfigFileName.setText("<Browse for Config File Name>"); 
        importExcelFileNameLbl.setText("<Browse for device config File>");
        
        // The welcome page is the first step, so the Previous button is hidden.
        parent.displayButton(LassoWizardFrame.NavigationButtonType.Previous, LassoWizardFrame.NavigationButtonState.Hidden);
        
    }
    
    /**
     * Method to enable/disable navigation buttons
     */
    private void setNavigation(boolean state)
    {
    	// false disables Continue and true enables it; this helper never hides the button.
    	if (state == false)
    	parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Disabled);
    	else
    	parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Enabled);	
    }

    /**
     * This method is used to validate the proxy port
     * 
     */
	private void validatProxyPortNo() 
	{
		// Builds a digits-only rule and a length rule with argument 1; the field validator
		// receives the text field with these rules and its boolean result becomes
		// isProxyPortValid.
		ArrayList<ValidationRule> rules = new ArrayList<ValidationRule>();
		rules.add(new ValidationRule(ValidationRule.ValidationRuleType.AllDigit, true));
		rules.add(new ValidationRule(ValidationRule.ValidationRuleType.Length, true, 1));
		isProxyPortValid = FieldValidator.validateField(proxyPort, rules);
	}
	
	/**
    * This method is used validate the data provided in proxy Ip port username and password
    */
  private void validateData(Proxy data)
  {
	// The cases fall through, so the given constant only picks where checking starts and every
	// later case also runs: PROXYIP checks all four fields, PROXYPASSWORD only the password. The
	// single break sits after the last case.
	switch(data)
	{
	case PROXYIP:
		// The host rule runs when the host has text, or when the port is neither 80 nor empty,
		// since && binds tighter than ||. Example: empty host with port 8080 runs the rule; empty
		// host with port 80 takes the else branch.
		if((proxyIP.getText() != null && !proxyIP.getText().equals("")) || !proxyPort.getText().equals("80") && !(proxyPort.getText().equals("")))
		{
			isProxyIPValid = FieldValidator.validateField(proxyIP, new ValidationRule(ValidationRule.ValidationRuleType.HostName, true),true);
		}
		else
		{
			// Marks the host acceptable and restores the grey border the field was built with.
			isProxyIPValid = true;
			proxyIP.setBorder(new LineBorder(Color.lightGray, 2, true));
		}
		// An empty host always ends invalid, even right after the else branch set it true, so with
		// the proxy box checked Continue stays disabled until a host is typed.
		if(proxyIP.getText().equals("")){
			isProxyIPValid = false;
		}
	case PROXYPORT:
		// The port is validated when it has text or a host is given; an empty port with no host
		// counts as valid.
		if((proxyPort.getText() != null && !proxyPort.getText().equals("")) || proxyIP.getText().length() >0 )
		{
				validatProxyPortNo();
		}
		else
		{
			isProxyPortValid = true;
			proxyPort.setBorder(new LineBorder(Color.lightGray, 2, true));
		}
	case PROXYUSERNAME:
		// The username is checked when it has text or any password has been typed; only the length
		// of the char array from getPassword is used.
		if((proxyUsername.getText() != null && !proxyUsername.getText().equals("")) || proxyPassword.getPassword().length >0)
		{
			validateProxyUsername();
		}
		else
		{
			isProxyUsernameValid = true;
			proxyUsername.setBorder(new LineBorder(Color.lightGray, 2, true));
		}
	case PROXYPASSWORD:
		// A password, checked by a length rule with argument 3, is required only once a username
		// is present; with no username any password text is accepted.
		if(proxyUsername.getText().length() >0)
		{
		isProxyPasswordValid = FieldValidator.validateField(proxyPassword, new ValidationRule(ValidationRule.ValidationRuleType.Length, true,3),true);
		}
		else
		{
			isProxyPasswordValid = true;
			proxyPassword.setBorder(new LineBorder(Color.lightGray, 2, true));
		}
	 break;
	}
	// Continue follows all four flags, including those left by earlier calls that started at a
	// later case.
	if(isProxyIPValid && isProxyPortValid && isProxyUsernameValid && isProxyPasswordValid )
		{
			setNavigation(true);
		}
	else
	{
		setNavigation(false);
	}
  }

	/**
	 * This method is used to validate the proxy user name
	 */
	private void validateProxyUsername()
	{
		// A single length rule with argument 3; the verdict replaces isProxyUsernameValid.
		ArrayList<ValidationRule> rules = new ArrayList<ValidationRule>();
		rules.add(new ValidationRule(ValidationRule.ValidationRuleType.Length, true, 3));
		isProxyUsernameValid = FieldValidator.validateField(proxyUsername, rules);
	}
	
	/**
	 * Starting points for the fall-through switch in validateData; the key handlers pass the
	 * constant of the field being edited, often followed by a second call for its partner field.
	 */
	public enum Proxy
	  {
		  PROXYIP,PROXYPORT,PROXYUSERNAME,PROXYPASSWORD
	  }
  
  /**
   * This method is used to enable or disable all the component involved in authentication
   * checkbox.  
   */
  private void authentication(boolean active)
  {
	  // Each proxy label is shown or hidden with its field, and each field is also enabled or
	  // disabled with it, so hidden fields take no input.
	  URL.setVisible(active);
	  proxyIP.setVisible(active);
	  proxyIP.setEnabled(active);
	  port.setVisible(active);
	  proxyPort.setVisible(active);
	  proxyPort.setEnabled(active);
	  username.setVisible(active);
	  proxyUsername.setVisible(active);
	  proxyUsername.setEnabled(active);
	  password.setVisible(active);
	  proxyPassword.setVisible(active);	  
	  proxyPassword.setEnabled(active);
	  
	  // An emptied port is put back to 80 whenever the section is toggled, so the port check
	  // starts from the default.
	  if(proxyPort.getText().equalsIgnoreCase(""))
	      proxyPort.setText("80");
	  
	  // Validation runs only when showing the fields, starting at PROXYIP so all four flags are
	  // recomputed and Continue updated; hiding leaves the flags as they were.
	  if(active)
		  {
		  validateData(LassoWelcomePanel.Proxy.PROXYIP);
		  }
  }
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
  //<editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
  private void initComponents() {
    // Two button groups keep choices exclusive: configChoiceGroup for the five starting options
    // and emeaNonEmeaGroup for the two region options.
    configChoiceGroup = new javax.swing.ButtonGroup();
    emeaNonEmeaGroup = new javax.swing.ButtonGroup();
    spaceLabel = new javax.swing.JLabel();
    spaceLabel2 = new javax.swing.JLabel();
    beginPanel = new javax.swing.JPanel();
    jLabel1 = new javax.swing.JLabel();
    jLabel2 = new javax.swing.JLabel();
    jLabel3 = new javax.swing.JLabel();
    startNew = new javax.swing.JRadioButton();
    useExisting = new javax.swing.JRadioButton();
    configFileName = new javax.swing.JComboBox();
    loadAConfig = new javax.swing.JRadioButton();
    loadConfigFileName = new javax.swing.JLabel();
    browseFilesButton = new javax.swing.JButton();
    importExcelRadio = new javax.swing.JRadioButton();
    importExcelFileNameLbl = new javax.swing.JLabel();
    importExcelBrowseBtn = new javax.swing.JButton();
    viewSampleXLS = new javax.swing.JLabel();
    uploadExisting = new javax.swing.JRadioButton();
    uploadFullChkbox = new javax.swing.JCheckBox();
    browseFilesForUpload = new javax.swing.JButton();
    lastCollectionFileNameLbl = new javax.swing.JLabel();
    radioBtnEMEA = new javax.swing.JRadioButton();
    radioBtnNonEMEA = new javax.swing.JRadioButton();
    authenticate = new javax.swing.JCheckBox();
    URL = new javax.swing.JLabel();
    proxyIP = new javax.swing.JTextField();
    port = new javax.swing.JLabel();
    proxyPort = new javax.swing.JTextField();
    username = new javax.swing.JLabel();
    proxyUsername = new javax.swing.JTextField();
    password = new javax.swing.JLabel();
    proxyPassword = new javax.swing.JPasswordField();
    

    // Minimum, maximum and preferred sizes are all pinned to 600 by 300.
    setBackground(new java.awt.Color(255, 255, 255));
    setMaximumSize(new java.awt.Dimension(600, 300));
    setMinimumSize(new java.awt.Dimension(600, 300));
    setPreferredSize(new java.awt.Dimension(600, 300));
    // A page-axis BoxLayout stacks the two spacer labels above beginPanel in the order they are
    // added below.
    setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.PAGE_AXIS));

    // White text on the white background leaves this label as an invisible one-line spacer.
    spaceLabel.setForeground(new java.awt.Color(255, 255, 255));
    spaceLabel.setText("jLabel4");
    add(spaceLabel);

    spaceLabel2.setForeground(new java.awt.Color(255, 255, 255));
    spaceLabel2.setText("jLabel4");
    add(spaceLabel2);

    beginPanel.setBackground(new java.awt.Color(255, 255, 255));
    beginPanel.setAlignmentX(0.0F);
    beginPanel.setMaximumSize(new java.awt.Dimension(800, 1350));
    beginPanel.setMinimumSize(new java.awt.Dimension(600, 180));
    beginPanel.setPreferredSize(new java.awt.Dimension(600, 1350));
    // beginPanel places each child at the fixed coordinates given in its AbsoluteConstraints, so
    // moving a control means editing its numbers.
    beginPanel.setLayout(new com.selnenia.lasso.view.AbsoluteLayout());

    jLabel1.setFont(new java.awt.Font("Arial", 1, 12));
    jLabel1.setForeground(new java.awt.Color(51, 51, 51));
    jLabel1.setText("How would you like to begin?");
    jLabel1.setMaximumSize(new java.awt.Dimension(200, 15));
    jLabel1.setMinimumSize(new java.awt.Dimension(200, 15));
    jLabel1.setPreferredSize(new java.awt.Dimension(200, 15));
    beginPanel.add(jLabel1, new com.selnenia.lasso.view.AbsoluteConstraints(4, 5, 193, -1));

    jLabel2.setMaximumSize(new java.awt.Dimension(300, 15));
    jLabel2.setMinimumSize(new java.awt.Dimension(300, 15));
    jLabel2.setPreferredSize(new java.awt.Dimension(300, 15));
    beginPanel.add(jLabel2, new com.selnenia.lasso.view.AbsoluteConstraints(213, 4, -1, -1));

    jLabel3.setMaximumSize(new java.awt.Dimension(80, 15));
    jLabel3.setMinimumSize(new java.awt.Dimension(80, 15));
    jLabel3.setPreferredSize(new java.awt.Dimension(80, 15));
    beginPanel.add(jLabel3, new com.selnenia.lasso.view.AbsoluteConstraints(523, 4, -1, -1));

    startNew.setBackground(new java.awt.Color(255, 255, 255));
    configChoiceGroup.add(startNew);
    startNew.setFont(new java.awt.Font("Arial", 0, 12));
    startNew.setForeground(new java.awt.Color(51, 51, 51));
    // New configuration is the selection until refresh picks otherwise.
    startNew.setSelected(true);
    startNew.setText("Start with a new configuration");
    startNew.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    startNew.setMargin(new java.awt.Insets(0, 0, 0, 0));
    // Each starting-option radio routes to a handler that shows that option's controls and sets
    // Continue.
    startNew.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        startNewActionPerformed(evt);
      }
    });
    beginPanel.add(startNew, new com.selnenia.lasso.view.AbsoluteConstraints(15, 45, 190, -1));

    useExisting.setBackground(new java.awt.Color(255, 255, 255));
    configChoiceGroup.add(useExisting);
    useExisting.setFont(new java.awt.Font("Arial", 0, 12));
    useExisting.setForeground(new java.awt.Color(51, 51, 51));
    useExisting.setText("Use an existing configuration");
    useExisting.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    useExisting.setMargin(new java.awt.Insets(0, 0, 0, 0));
    useExisting.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        useExistingActionPerformed(evt);
      }
    });
    beginPanel.add(useExisting, new com.selnenia.lasso.view.AbsoluteConstraints(15, 74, 190, -1));

    configFileName.setFont(new java.awt.Font("Arial", 0, 12));
    configFileName.setForeground(new java.awt.Color(51, 51, 51));
    configFileName.setBorder(new LineBorder(Color.lightGray, 2, true));
    configFileName.setMaximumSize(new java.awt.Dimension(300, 32767));
    configFileName.setMinimumSize(new java.awt.Dimension(225, 22));
    configFileName.setPreferredSize(new java.awt.Dimension(300, 22));
    beginPanel.add(configFileName, new com.selnenia.lasso.view.AbsoluteConstraints(208, 70, -1, -1));

    loadAConfig.setBackground(new java.awt.Color(255, 255, 255));
    configChoiceGroup.add(loadAConfig);
    loadAConfig.setFont(new java.awt.Font("Arial", 0, 12));
    loadAConfig.setForeground(new java.awt.Color(51, 51, 51));
    loadAConfig.setText("Load a configuration file");
    loadAConfig.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    loadAConfig.setMargin(new java.awt.Insets(0, 0, 0, 0));
    loadAConfig.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        loadAConfigActionPerformed(evt);
      }
    });
    beginPanel.add(loadAConfig, new com.selnenia.lasso.view.AbsoluteConstraints(15, 103, 194, -1));

    loadConfigFileName.setFont(new java.awt.Font("Arial", 0, 12));
    loadConfigFileName.setForeground(new java.awt.Color(51, 51, 51));
    loadConfigFileName.setText("<Browse for Config File Name>");
    loadConfigFileName.setMaximumSize(new java.awt.Dimension(300, 14));
    loadConfigFileName.setMinimumSize(new java.awt.Dimension(300, 14));
    loadConfigFileName.setPreferredSize(new java.awt.Dimension(300, 14));
    beginPanel.add(loadConfigFileName, new com.selnenia.lasso.view.AbsoluteConstraints(210, 103, -1, -1));

    browseFilesButton.setFont(new java.awt.Font("Arial", 0, 11));
    browseFilesButton.setForeground(new java.awt.Color(51, 51, 51));
    browseFilesButton.setText("Browse...");
    browseFilesButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        browseFilesButtonActionPerformed(evt);
      }
    });
    beginPanel.add(browseFilesButton, new com.selnenia.lasso.view.AbsoluteConstraints(528, 99, -1, -1));

    importExcelRadio.setBackground(new java.awt.Color(255, 255, 255));
    configChoiceGroup.add(importExcelRadio);
    importExcelRadio.setFont(new java.awt.Font("Arial", 0, 12));
    importExcelRadio.setForeground(new java.awt.Color(51, 51, 51));
    importExcelRadio.setText("Import device configuration file");
    importExcelRadio.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    importExcelRadio.setMargin(new java.awt.Insets(0, 0, 0, 0));
    importExcelRadio.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        loadMsExcelConfigActionPerformed(evt);
      }
    });
    beginPanel.add(importExcelRadio, new com.selnenia.lasso.view.AbsoluteConstraints(15, 132, 208, -1));

    importExcelFileNameLbl.setFont(new java.awt.Font("Arial", 0, 12));
    importExcelFileNameLbl.setForeground(new java.awt.Color(51, 51, 51));
    importExcelFileNameLbl.setText("<Browse for device config File>");
    importExcelFileNameLbl.setMaximumSize(new java.awt.Dimension(260, 14));
    importExcelFileNameLbl.setMinimumSize(new java.awt.Dimension(260, 14));
    importExcelFileNameLbl.setPreferredSize(new java.awt.Dimension(260, 14));
    beginPanel.add(importExcelFileNameLbl, new com.selnenia.lasso.view.AbsoluteConstraints(250, 132, -1, -1));
   

    importExcelBrowseBtn.setFont(new java.awt.Font("Arial", 0, 11));
    importExcelBrowseBtn.setForeground(new java.awt.Color(51, 51, 51));
    importExcelBrowseBtn.setText("Browse...");
    importExcelBrowseBtn.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        browseExcelFileActionPerformed(evt);
      }
    });
    beginPanel.add(importExcelBrowseBtn, new com.selnenia.lasso.view.AbsoluteConstraints(528, 127, -1, -1));

    viewSampleXLS.setFont(new java.awt.Font("Arial", 0, 12));
    viewSampleXLS.setForeground(new java.awt.Color(0, 0, 255));
    // HTML markup draws this label as an underlined link; the hand cursor and mouse listener below
    // make it clickable.
    viewSampleXLS.setText("<HTML><U>View Sample Data<U><HTML>");
    viewSampleXLS.setCursor(new java.awt.Cursor(java.awt.Cursor.HAND_CURSOR));
    viewSampleXLS.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        // Any failure, including the missing-file IOException from openSampleExcelFile, is shown
        // to the user with its message instead of being thrown on.
        try {
          openSampleExcelFile();
        }
        catch(Exception ex)
        {
          JOptionPane.showMessageDialog(LassoWelcomePanel.this, "Unable to open Sample Data File " + SAMPLE_DATA_XLS_TEMPLATE + ". Details - " + ex.getMessage(), myLassoProductName, JOptionPane.ERROR_MESSAGE);
        }
      }
    });
    beginPanel.add(viewSampleXLS, new com.selnenia.lasso.view.AbsoluteConstraints(290, 148, -1, -1));


        
    uploadExisting.setBackground(new java.awt.Color(255, 255, 255));
    configChoiceGroup.add(uploadExisting);
      uploadExisting.setFont(new java.awt.Font("Arial", 0, 12));
      uploadExisting.setForeground(new java.awt.Color(51, 51, 51));
      uploadExisting.setText("Upload an existing collection");
      uploadExisting.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
      uploadExisting.setMargin(new java.awt.Insets(0, 0, 0, 0));
      uploadExisting.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          uploadExistingActionPerformed(evt);
        }
      });
      beginPanel.add(uploadExisting, new com.selnenia.lasso.view.AbsoluteConstraints(15, 161, 190, -1));
      
      // When isNoUploadConfigFilePresent returns true, the upload radio is disabled and none of
      // the upload, region or proxy controls are added to beginPanel. They are still constructed
      // above, so the later setVisible and setText calls on them still work.
      if (LassoUpload.isNoUploadConfigFilePresent()) {
        uploadExisting.setEnabled(false);
      } else {
        // From here to the end of this block every control is added to beginPanel only in the
        // branch where upload is possible.
        uploadFullChkbox.setBackground(new java.awt.Color(255, 255, 255));
        uploadFullChkbox.setFont(new java.awt.Font("Arial", 0, 12));
        uploadFullChkbox.setForeground(new java.awt.Color(51, 51, 51));
        uploadFullChkbox.setText("Upload full collection");
        uploadFullChkbox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        uploadFullChkbox.setMargin(new java.awt.Insets(0, 0, 0, 0));
        uploadFullChkbox.setMaximumSize(new java.awt.Dimension(220, 15));
        uploadFullChkbox.setMinimumSize(new java.awt.Dimension(171, 15));
        beginPanel.add(uploadFullChkbox, new com.selnenia.lasso.view.AbsoluteConstraints(48, 248, 160, -1));
    
        browseFilesForUpload.setFont(new java.awt.Font("Arial", 0, 11));
        browseFilesForUpload.setForeground(new java.awt.Color(51, 51, 51));
        browseFilesForUpload.setText("Browse...");
        browseFilesForUpload.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(java.awt.event.ActionEvent evt) {
            browseFilesForUploadActionPerformed(evt);
          }
        });
       beginPanel.add(browseFilesForUpload, new com.selnenia.lasso.view.AbsoluteConstraints(528, 242, -1, -1));
    
    lastCollectionFileNameLbl.setFont(new java.awt.Font("Arial", 0, 12));
    lastCollectionFileNameLbl.setForeground(new java.awt.Color(51, 51, 51));
    lastCollectionFileNameLbl.setText("<Browse for Lasso collection>");
    lastCollectionFileNameLbl.setMaximumSize(new java.awt.Dimension(300, 14));
    lastCollectionFileNameLbl.setMinimumSize(new java.awt.Dimension(300, 14));
    lastCollectionFileNameLbl.setPreferredSize(new java.awt.Dimension(300, 14));
    beginPanel.add(lastCollectionFileNameLbl, new com.selnenia.lasso.view.AbsoluteConstraints(213, 248, -1, -1));

    radioBtnEMEA.setBackground(new java.awt.Color(255, 255, 255));
    emeaNonEmeaGroup.add(radioBtnEMEA);
    radioBtnEMEA.setFont(new java.awt.Font("Arial", 0, 11));
    radioBtnEMEA.setForeground(new java.awt.Color(51, 51, 51));
    radioBtnEMEA.setText("Europe, Middle East, or Asia");
    radioBtnEMEA.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    radioBtnEMEA.setMargin(new java.awt.Insets(0, 0, 0, 0));
    radioBtnEMEA.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        radioBtnEMEAActionPerformed(evt);
      }
    });
    beginPanel.add(radioBtnEMEA, new com.selnenia.lasso.view.AbsoluteConstraints(33, 190, 168, -1));

    radioBtnNonEMEA.setBackground(new java.awt.Color(255, 255, 255));
    emeaNonEmeaGroup.add(radioBtnNonEMEA);
    radioBtnNonEMEA.setFont(new java.awt.Font("Arial", 0, 11));
    radioBtnNonEMEA.setForeground(new java.awt.Color(51, 51, 51));
    radioBtnNonEMEA.setText("All Other Countries");
    radioBtnNonEMEA.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    radioBtnNonEMEA.setMargin(new java.awt.Insets(0, 0, 0, 0));
    radioBtnNonEMEA.setMaximumSize(new java.awt.Dimension(153, 15));
    radioBtnNonEMEA.setMinimumSize(new java.awt.Dimension(153, 15));
    radioBtnNonEMEA.setPreferredSize(new java.awt.Dimension(153, 15));
    radioBtnNonEMEA.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        radioBtnNonEMEAActionPerformed(evt);
      }
    });
    beginPanel.add(radioBtnNonEMEA, new com.selnenia.lasso.view.AbsoluteConstraints(33, 219, 168, -1));
    
    // initialize proxy check box
    authenticate.setBackground(new java.awt.Color(255, 255, 255));
    authenticate.setFont(new java.awt.Font("Arial", 0, 12));
    authenticate.setForeground(new java.awt.Color(51, 51, 51));
    authenticate.setText("Authenticated Proxy");
    authenticate.setMaximumSize(new java.awt.Dimension(220, 15));
    authenticate.setMinimumSize(new java.awt.Dimension(171, 15));
    authenticate.setPreferredSize(new java.awt.Dimension(131, 15));
    // Two listeners: the item listener clears the proxy fields on every selection change, and the
    // action listener shows or hides them and updates Continue.
    authenticate.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
    	  authenticateItemStateChanged(evt);
      }
    });
    authenticate.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          authenticateActionPerformed(evt);
        }
      });
    beginPanel.add(authenticate, new com.selnenia.lasso.view.AbsoluteConstraints(44, 277, 171, -1));
    
    // initialize proxy IP
    URL.setBackground(new java.awt.Color(255, 255, 255));
    URL.setFont(new java.awt.Font("Arial", 0, 12));
    URL.setForeground(new java.awt.Color(51, 51, 51));
    URL.setText("IP/hostname");
    beginPanel.add(URL, new com.selnenia.lasso.view.AbsoluteConstraints(65, 305, -1, -1));
    
    // initialize proxy
    proxyIP.setFont(new java.awt.Font("Arial", 0, 11));
    proxyIP.setForeground(new java.awt.Color(51, 51, 51));
    proxyIP.setBorder(new LineBorder(Color.lightGray, 2, true));
    proxyIP.setMinimumSize(new java.awt.Dimension(200, 18));
    // The focus chain host, port, username, password follows the on-screen order.
    proxyIP.setNextFocusableComponent(proxyPort);
    proxyIP.setPreferredSize(new java.awt.Dimension(200, 19));
    proxyIP.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        proxyIPActionPerformed(evt);
      }
    });
    // Validation runs on every key release, so Continue reacts while typing; the action listeners
    // on these fields do nothing.
    proxyIP.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyReleased(java.awt.event.KeyEvent evt) {
            proxyIPKeyReleased(evt);
          }
        });
    beginPanel.add(proxyIP, new com.selnenia.lasso.view.AbsoluteConstraints(150, 304, 133, -1));
    
   // initiailize proxy port
    port.setBackground(new java.awt.Color(255, 255, 255));
    port.setFont(new java.awt.Font("Arial", 0, 12));
    port.setForeground(new java.awt.Color(51, 51, 51));
    port.setText("Port Number");
    port.setPreferredSize(new java.awt.Dimension(22, 19));
    beginPanel.add(port, new com.selnenia.lasso.view.AbsoluteConstraints(64, 331, 70, -1));
    proxyPort.setFont(new java.awt.Font("Arial", 0, 11));
    proxyPort.setForeground(new java.awt.Color(51, 51, 51));
    proxyPort.setBorder(new LineBorder(Color.lightGray, 2, true));
    proxyPort.setMinimumSize(new java.awt.Dimension(40, 18));
    proxyPort.setNextFocusableComponent(proxyUsername);
    proxyPort.setPreferredSize(new java.awt.Dimension(50, 19));
    proxyPort.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        proxyPortActionPerformed(evt);
      }
    });
    proxyPort.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyReleased(java.awt.event.KeyEvent evt) {
          proxyPortKeyReleased(evt);
        }
      });
    beginPanel.add(proxyPort, new com.selnenia.lasso.view.AbsoluteConstraints(150, 331, 50, -1));
    
    // create proxy user name
    username.setBackground(new java.awt.Color(255, 255, 255));
    username.setFont(new java.awt.Font("Arial", 0, 12));
    username.setForeground(new java.awt.Color(51, 51, 51));
    username.setText("Username");
    beginPanel.add(username, new com.selnenia.lasso.view.AbsoluteConstraints(340, 305, -1, -1));
    proxyUsername.setFont(new java.awt.Font("Arial", 0, 11));
    proxyUsername.setForeground(new java.awt.Color(51, 51, 51));
    proxyUsername.setBorder(new LineBorder(Color.lightGray, 2, true));
    proxyUsername.setMinimumSize(new java.awt.Dimension(120, 18));
    proxyUsername.setNextFocusableComponent(proxyPassword);
    proxyUsername.setPreferredSize(new java.awt.Dimension(120, 19));
    proxyUsername.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          proxyUsernameActionPerformed(evt);
        }
      });
    proxyUsername.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
              proxyUsernameKeyReleased(evt);
            }
          });
    beginPanel.add(proxyUsername, new com.selnenia.lasso.view.AbsoluteConstraints(413, 304, 133, -1));
    
 // create password
    password.setBackground(new java.awt.Color(255, 255, 255));
    password.setFont(new java.awt.Font("Arial", 0, 12));
    password.setForeground(new java.awt.Color(51, 51, 51));
    password.setText("Password");
    beginPanel.add(password, new com.selnenia.lasso.view.AbsoluteConstraints(342, 334, 60, -1));
    proxyPassword.setFont(new java.awt.Font("Arial", 0, 11));
    proxyPassword.setForeground(new java.awt.Color(51, 51, 51));
    proxyPassword.setBorder(new LineBorder(Color.lightGray, 2, true));
    proxyPassword.setMinimumSize(new java.awt.Dimension(120, 18));
    proxyPassword.setPreferredSize(new java.awt.Dimension(120, 19));
    proxyPassword.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(java.awt.event.ActionEvent evt) {
          proxyPasswordActionPerformed(evt);
        }
      });
    proxyPassword.addKeyListener(new java.awt.event.KeyAdapter() {
        public void keyReleased(java.awt.event.KeyEvent evt) {
          proxyPasswordKeyReleased(evt);
        }
      });
    beginPanel.add(proxyPassword, new com.selnenia.lasso.view.AbsoluteConstraints(413, 333, 133, -1));
    }

    // beginPanel is added last, below the two spacers.
    add(beginPanel);
  }//GEN-END:initComponents

  /**
   * Marks the collection as not coming from Europe, Middle East or Asia.
   * @param evt 
   */
  private void radioBtnNonEMEAActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_radioBtnNonEMEAActionPerformed
      // Stores the region choice in the manager; the other option handlers set it back to false
      // when leaving the upload option.
      myLassoMgr.setIsEMEA(false);

  }//GEN-LAST:event_radioBtnNonEMEAActionPerformed

  /**
   * Marks the collection as coming from Europe, Middle East or Asia.
   * @param evt 
   */
  private void radioBtnEMEAActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_radioBtnEMEAActionPerformed
      // Reachable only while the upload option shows the region buttons.
      myLassoMgr.setIsEMEA(true);
  }//GEN-LAST:event_radioBtnEMEAActionPerformed

  /**
   * Method to invoke Browser to provide a zip.gpg or xml.gpg collection file.
   * @param evt 
   */
  private void browseFilesForUploadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_browseFilesForUploadActionPerformed
  // A new chooser each time, so the last folder visited is not remembered between clicks.
  JFileChooser fileChooser = new JFileChooser();
  String[] fileExts=null;
  
  // The checkbox picks the filter: checked offers *.zip.gpg files, unchecked *.xml.gpg. Changing
  // the box after choosing a file leaves the chosen path as it is.
  if(uploadFullChkbox.isSelected() == true)
  {
    fileExts = new String[]{"zip.gpg"};
    fileChooser.addChoosableFileFilter(new LassoFileExtensionFilter(fileExts, "*.zip.gpg"));
  }
  else
  { 
    fileExts = new String[]{"xml.gpg"};
    fileChooser.addChoosableFileFilter(new LassoFileExtensionFilter(fileExts, "*.xml.gpg"));
  }
      
    // Starts in the archive subfolder of the user profile path.
    fileChooser.setCurrentDirectory(new File(myLassoMgrData.getUserProfPath() + File.separator + "archive" ));
    fileChooser.setDialogTitle("Open Lasso collection");
    
    int fileChooserRV = fileChooser.showOpenDialog(parent.getJFrame());

    // Only an approved choice updates the label and enables Continue; cancelling leaves both
    // unchanged.
    if (fileChooserRV == fileChooser.APPROVE_OPTION)
    {
      final File file = fileChooser.getSelectedFile();
      
      lastCollectionFileNameLbl.setText(file.getAbsolutePath());
      lastCollectionFileNameLbl.setToolTipText(file.getAbsolutePath());
      
      parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Enabled);
    }
  }//GEN-LAST:event_browseFilesForUploadActionPerformed

    /**
     * Shows the controls for uploading an existing collection.
     *
     * @param evt event triggering this method
     */
  private void uploadExistingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_uploadExistingActionPerformed
  // Hides the saved-list and load-file controls and shows the upload, region and proxy-checkbox
  // controls.
  configFileName.setVisible(false);
  loadConfigFileName.setVisible(false);
  browseFilesButton.setVisible(false);
  uploadFullChkbox.setVisible(true);
  browseFilesForUpload.setVisible(true);
  lastCollectionFileNameLbl.setVisible(true);
  radioBtnEMEA.setVisible(true);
  radioBtnNonEMEA.setVisible(true);
  
    // Defaults to full collection and to the other-countries region; setSelected fires no action
    // event, so the region held by myLassoMgr is whatever the earlier handler set.
    uploadFullChkbox.setSelected(true);  
  radioBtnEMEA.setSelected(false);
  radioBtnNonEMEA.setSelected(true);
  viewSampleXLS.setVisible(false);
  importExcelFileNameLbl.setVisible(false);
  importExcelBrowseBtn.setVisible(false);
  authenticate.setVisible(true);
  // Unchecking fires the item listener if the box was checked, which clears the proxy fields;
  // authentication(false) then hides them.
  authenticate.setSelected(false);
  authentication(false);
  
  // The label text is never empty, since it starts as the browse placeholder, so Continue is
  // enabled here; whether a file was really picked is decided by isValidLassoCollection on
  // Continue.
  if(lastCollectionFileNameLbl.getText().length() > 0)
  {
    setNavigation(true);
  }
  else
  {
    setNavigation(false);
  }
  }//GEN-LAST:event_uploadExistingActionPerformed

    /**
     * Browses for an existing configuration file.
     *
     * @param evt event triggering this method
     */
  private void browseFilesButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_browseFilesButtonActionPerformed
  // Offers *.xml files starting in the user profile folder; on approval the absolute path goes
  // into the label that buttonContinueClicked reads.
  JFileChooser fileChooser = new JFileChooser();
  String[] fileExts = {"xml"};
    fileChooser.addChoosableFileFilter(new LassoFileExtensionFilter(fileExts, "*.xml"));
    fileChooser.setCurrentDirectory(new File(myLassoMgrData.getUserProfPath() ));
    fileChooser.setDialogTitle("Open Lasso Configuration File");
    
    int fileChooserRV = fileChooser.showOpenDialog(parent.getJFrame());

    if (fileChooserRV == fileChooser.APPROVE_OPTION)
    {
      final File file = fileChooser.getSelectedFile();
      loadConfigFileName.setText(file.getAbsolutePath());
      loadConfigFileName.setToolTipText(file.getAbsolutePath());
      
      parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Enabled);
    }
  }//GEN-LAST:event_browseFilesButtonActionPerformed
  
  /**
   * Method to browse for MS-Excel config file name.
   * @param evt 
   */
  private void browseExcelFileActionPerformed(java.awt.event.ActionEvent evt) {
    JFileChooser fileChooser = new JFileChooser();
    // The chooser also keeps its default all-files filter, so buttonContinueClicked rechecks that
    // the chosen name ends in .xls or .xlsx.
    String[] fileExtn = {".xls", ".xlsx"};
    fileChooser.addChoosableFileFilter(new LassoFileExtensionFilter(fileExtn, "*.xls, *.xlsx"));
    fileChooser.setCurrentDirectory(new File(myLassoMgrData.getUserProfPath()));
    fileChooser.setDialogTitle("Open Lasso Device Configuration Ms-Excel");
    
    int fileChooserRV = fileChooser.showOpenDialog(parent.getJFrame());

    if (fileChooserRV == fileChooser.APPROVE_OPTION)
    {
      final File file = fileChooser.getSelectedFile();
      importExcelFileNameLbl.setText(file.getAbsolutePath());
      importExcelFileNameLbl.setToolTipText(file.getAbsolutePath());
      
      parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Enabled);
    }
  }
 
  /**
   * Opens the sample device configuration workbook through the Windows shell.
   * @throws java.io.IOException
   * @throws java.lang.InterruptedException
   */
  private void openSampleExcelFile()throws IOException, InterruptedException
  {
     // Looked for in the process working directory.
     File file = new File(SAMPLE_DATA_XLS_TEMPLATE);

     if (file.exists()) {
         Runtime runtime = Runtime.getRuntime();
         // cmd.exe /C call passes the file name to the Windows command shell, which opens it with
         // its associated program; waitFor then blocks the calling thread, here the event thread
         // from the mouse handler, until the shell exits.
         Process p = runtime.exec("cmd.exe /C call " + SAMPLE_DATA_XLS_TEMPLATE);
         p.waitFor();
     } 
     else 
     {
         // The mouse handler shows this text in its error dialog.
         throw new IOException("File not Found.");
     }
  }
  
  /**
   * Method to reset fields.
   * @param evt 
   */
  private void useExistingActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_useExistingActionPerformed
  // Shows only the saved-configuration list, hides the other options' controls, resets the region
  // to false and hides the proxy section; refresh disables this option when the list is empty, so
  // a selection exists and Continue is enabled.
  configFileName.setVisible(true);
  loadConfigFileName.setVisible(false);
  browseFilesButton.setVisible(false);
  uploadFullChkbox.setVisible(false);
  browseFilesForUpload.setVisible(false);
  lastCollectionFileNameLbl.setVisible(false);
  radioBtnEMEA.setVisible(false);
  radioBtnNonEMEA.setVisible(false);
  myLassoMgr.setIsEMEA(false);
  
  viewSampleXLS.setVisible(false);
  importExcelFileNameLbl.setVisible(false);
  importExcelBrowseBtn.setVisible(false);
  authenticate.setVisible(false);
  authentication(false);
  parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Enabled);
  }//GEN-LAST:event_useExistingActionPerformed

  /**
   * Method to reset fields.
   * @param evt 
   */
  private void startNewActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_startNewActionPerformed
  // Hides every option-specific control and enables Continue, since starting new needs no further
  // input.
  configFileName.setVisible(false);
  loadConfigFileName.setVisible(false);
  browseFilesButton.setVisible(false);
  uploadFullChkbox.setVisible(false);
  browseFilesForUpload.setVisible(false);
  lastCollectionFileNameLbl.setVisible(false);
  radioBtnEMEA.setVisible(false);
  radioBtnNonEMEA.setVisible(false);
  myLassoMgr.setIsEMEA(false);
  
  viewSampleXLS.setVisible(false);
  importExcelFileNameLbl.setVisible(false);
  importExcelBrowseBtn.setVisible(false);
  authenticate.setVisible(false);
  authentication(false);
  parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Enabled);
  }//GEN-LAST:event_startNewActionPerformed

    /**
     * Method to reset fields.
     * @param evt 
     */
    private void loadAConfigActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_loadAConfigActionPerformed
    configFileName.setVisible(false);
    loadConfigFileName.setVisible(true);
    browseFilesButton.setVisible(true);
    uploadFullChkbox.setVisible(false);
    browseFilesForUpload.setVisible(false);
    lastCollectionFileNameLbl.setVisible(false);
    radioBtnEMEA.setVisible(false);
    radioBtnNonEMEA.setVisible(false);
    myLassoMgr.setIsEMEA(false);
    viewSampleXLS.setVisible(false);
    importExcelFileNameLbl.setVisible(false);
    importExcelBrowseBtn.setVisible(false);
    authenticate.setVisible(false);
    authentication(false);
    // The label starts with a placeholder, so its text is never empty and Continue is enabled even
    // before a file is picked; buttonContinueClicked passes whatever text the label holds to read.
    if(loadConfigFileName.getText().length() > 0)
    {
      parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Enabled);
    }
    else
    {
      parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Disabled);
    }
    }//GEN-LAST:event_loadAConfigActionPerformed
    /**
     * Shows the device configuration import controls and hides the others.
     * @param evt 
     */
    private void loadMsExcelConfigActionPerformed(java.awt.event.ActionEvent evt) {
    // Shows the spreadsheet controls and the sample link; Continue keeps the state the previous
    // option left, and the file name is only checked when Continue is pressed.
    configFileName.setVisible(false);
    loadConfigFileName.setVisible(false);
    browseFilesButton.setVisible(false);
    uploadFullChkbox.setVisible(false);
    browseFilesForUpload.setVisible(false);
    lastCollectionFileNameLbl.setVisible(false);
    radioBtnEMEA.setVisible(false);
    radioBtnNonEMEA.setVisible(false);
    myLassoMgr.setIsEMEA(false);
    authenticate.setVisible(false);
    authentication(false);
    viewSampleXLS.setVisible(true);
    importExcelFileNameLbl.setVisible(true);
    importExcelBrowseBtn.setVisible(true);
    }
  
    
  /**
   * Shows or hides the proxy fields and updates the Continue button.
   * @param evt
   */
  private void authenticateActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_authenticateActionPerformed
	 	  
	  // Showing the fields revalidates them and Continue then follows the four flags; hiding them
	  // enables Continue without reading the flags, so invalid leftovers do not block an upload
	  // without proxy.
	  if(authenticate.isSelected()){
			  authentication(true);
			  if(isProxyIPValid && isProxyPortValid && isProxyUsernameValid && isProxyPasswordValid )
				{	
					setNavigation(true);
				}
			else{
				setNavigation(false);
			}
		  }
		  else{
			  authentication(false);
			  setNavigation(true);
		  }
  }//GEN-LAST:event_authenticateActionPerformed
    
    /**
     * Rechecks from the host onward, which through fall-through covers all four fields.
     */
    private void proxyIPKeyReleased(java.awt.event.KeyEvent evt)
    {    	
    	validateData(LassoWelcomePanel.Proxy.PROXYIP);
    }
   
    private void proxyIPActionPerformed(java.awt.event.ActionEvent evt)
    {    	
    	
    }
   
    private void proxyPortActionPerformed(java.awt.event.ActionEvent evt)
    {    	
    }
   
    /**
     * Port first, then a full pass from the host, because the host rule depends on the port value:
     * a port other than 80 makes a host required.
     */
    private void proxyPortKeyReleased(java.awt.event.KeyEvent evt)
    {    	
    	validateData(LassoWelcomePanel.Proxy.PROXYPORT);
    	validateData(LassoWelcomePanel.Proxy.PROXYIP);
    }
   
    private void proxyUsernameActionPerformed(java.awt.event.ActionEvent evt)
    {    	
    	
    } 
    
    /**
     * Checks username and password, then the password again, leaving both flags current before the
     * final Continue update.
     */
    private void proxyUsernameKeyReleased(java.awt.event.KeyEvent evt)
    {
    	validateData(LassoWelcomePanel.Proxy.PROXYUSERNAME);
    	validateData(LassoWelcomePanel.Proxy.PROXYPASSWORD);
    }
    
    private void proxyPasswordActionPerformed(java.awt.event.ActionEvent evt)
    {
    	
    }
    
    /**
     * Password then username; the username pass also reruns the password check through
     * fall-through, since a typed password alone makes the username required.
     */
    private void proxyPasswordKeyReleased(java.awt.event.KeyEvent evt)
    {    	
    	validateData(LassoWelcomePanel.Proxy.PROXYPASSWORD);	
    	validateData(LassoWelcomePanel.Proxy.PROXYUSERNAME);
    }
    
    /**
     * Runs on every selection change of the proxy box, both check and uncheck, and applies the
     * same defaults refresh uses.
     */
    private void authenticateItemStateChanged(java.awt.event.ItemEvent evt)
    {
    	proxyIP.setText("");
    	proxyPort.setText("80");
    	proxyUsername.setText("");
    	proxyPassword.setText("");
    }

    /**
     * Shows why the device configuration file could not be imported.
     * @param fileName text of the selected file label
     */
    private void showExcelFileReadErrorMessage(String fileName)
    {
        // Any text containing "Browse" is treated as no file chosen, which covers the untouched
        // placeholder label.
        if(fileName.contains("Browse"))
        {
            JOptionPane.showMessageDialog(this, "Unable to complete the task as device configuration file is not selected.", myLassoProductName, JOptionPane.WARNING_MESSAGE);
        }
        else
        {
            JOptionPane.showMessageDialog(this, "Unable to complete the task because either an invalid file type selected or file not \n" +
                                                "supported by Lasso. Please refer to View Sample Data.", myLassoProductName, JOptionPane.WARNING_MESSAGE);
        }
        // Clears success so the running buttonContinueClicked returns false.
        success = false;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JLabel URL;
  private javax.swing.JCheckBox authenticate;
  private javax.swing.JPanel beginPanel;
  private javax.swing.JButton browseFilesButton;
  private javax.swing.JButton browseFilesForUpload;
  private javax.swing.ButtonGroup configChoiceGroup;
  /**
   * Holds bare file names, not paths; buttonContinueClicked passes the selected name straight to
   * read.
   */
  private javax.swing.JComboBox configFileName;
  private javax.swing.ButtonGroup emeaNonEmeaGroup;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  private javax.swing.JLabel jLabel3;
  private javax.swing.JLabel lastCollectionFileNameLbl;
  private javax.swing.JRadioButton loadAConfig;
  private javax.swing.JLabel loadConfigFileName;
  
  /**
   * Spreadsheet import controls: the radio, the label holding the chosen path or placeholder, its
   * browse button and the sample-data link.
   */
  private javax.swing.JRadioButton importExcelRadio;
  private javax.swing.JLabel importExcelFileNameLbl;
  private javax.swing.JButton importExcelBrowseBtn;
  private javax.swing.JLabel viewSampleXLS;
  
  private javax.swing.JLabel password;
  private javax.swing.JLabel port;
  /**
   * Proxy inputs, validated on key release and stored by buttonContinueClicked only when the proxy
   * box is checked.
   */
  private javax.swing.JTextField proxyIP;
  private javax.swing.JPasswordField proxyPassword;
  private javax.swing.JTextField proxyPort;
  private javax.swing.JTextField proxyUsername;
  private javax.swing.JRadioButton radioBtnEMEA;
  private javax.swing.JRadioButton radioBtnNonEMEA;
  private javax.swing.JLabel spaceLabel;
  private javax.swing.JLabel spaceLabel2;
  private javax.swing.JRadioButton startNew;
  private javax.swing.JRadioButton uploadExisting;
  private javax.swing.JCheckBox uploadFullChkbox;
  private javax.swing.JRadioButton useExisting;
  private javax.swing.JLabel username;
  // End of variables declaration//GEN-END:variables
  
    /** getPageTitle 
     *
     * Get welcome page title. Returns "Welcome to Lasso"
     *
     * @return string representing page title
     */    
    @Override
    public String getPageTitle()
    {
        return "Welcome to Lasso";
    }
    
    /** getWizrardStage 
     *
     * Getwizard stage for this panel. Returns LassoWizardStage.None
     *
     * @return None
     */
    @Override
    public LassoWizardStage getWizrardStage()
    {
        // This panel belongs to no wizard stage.
        return LassoWizardStage.None;
    }

    /** getInstructions 
     *
     * Get instructions for welcome panel
     *
     * @return string representing instruction
     */    
    @Override
    public String getInstructions()
    {
        // Fixed instruction text that does not change with the chosen option.
        return "Lasso walks you through the process of capturing the configuration and " +
               "diagnostic data from your SAN and sending it to Dell.\n\n" + 
               "To do that, we need to know a few things about your company and the people at your company " +
               "we should be working with, in addition to the configuration of your SAN. Later you need  the IP " 
               +"addresses and authentication information for the devices.";
               
    }
    
    /** 
     *
     * show required text at the bottom of the panel?
     *
     * @return false
     * 
     */    
    @Override
    public boolean showRequiredText()
    {
        // The required-field note is not shown on this page.
        return false;
    }

    /** getPanelheading 
     *
     * get panel heading string
     *
     * @return null
     */    
    @Override
    public String getPanelHeading()
    {
        // null: this panel supplies no heading.
        return null;
    }

    /** buttonContinueClicked 
     *
     * handle event when continue button clicked
     *
     * @return true when success false otherwise
     */    
    @Override
    public boolean buttonContinueClicked()
    {
        // Local aliases of the inherited controllers; the branches below work on these same
        // objects.
        LassoCustomerDataController custDataMgr = myCustomerDataController;
        LassoVaultController vaultMgr = myLassoVaultController;
        String fileName = null;
        try
        {
            //re-set any upload
            parent.setHasStorageArrays(false);
            // Every device-type flag on the parent is cleared first, whatever option is chosen, so
            // flags from an earlier pass are not kept.
            parent.setHasSwitches(false);
            parent.setHasTapeLibraries(false);
            parent.setHasHosts(false);
            parent.setHasEthernetSwitches(false);
            parent.setHasEnclosures(false);
            parent.setHasMgmtAndMonitoring(false);
            myLassoMgrData.setEMCInstalled();
          
           if(startNew.isSelected() == true)
           {                
                //clear currently loaded config and start a brand new one
                success = true;
                // Both controllers are emptied and both file names dropped, so no loaded data
                // remains.
                custDataMgr.clear();
                vaultMgr.clear();
                myLassoMgrData.setCustomerConfigFileName(null);
                myLassoMgrData.setXLSDeviceConfigFileName(null);
           }
           else if(useExisting.isSelected() == true)
           {
                //load the selected configuration
                fileName = (String)configFileName.getSelectedItem();
                // An I/O or data exception from read skips checkVault and lands in the handlers at
                // the bottom of this method.
                custDataMgr.read(fileName);
                myLassoMgrData.setCustomerConfigFileName(fileName);
                myLassoMgrData.setXLSDeviceConfigFileName(null);
                
                // Success now depends on the vault: true when no vault file exists or it opens,
                // false when the user cancels the password prompt.
                success = checkVault();
           }
           else if(loadAConfig.isSelected() == true)
           {
                //read the config and check the vault
                fileName = loadConfigFileName.getText();
                // Same as the saved-configuration branch, but with the full path taken from the
                // label.
                custDataMgr.read(fileName);
                myLassoMgrData.setCustomerConfigFileName(fileName);
                myLassoMgrData.setXLSDeviceConfigFileName(null);
                    
                success = checkVault();
           }
           else if( importExcelRadio.isSelected() == true )
           {
               // Importing replaces any loaded data, so both controllers and the configuration
               // name are cleared before parsing, and they stay cleared if the import then fails.
               custDataMgr.clear();
               vaultMgr.clear();
               myLassoMgrData.setCustomerConfigFileName(null);
               
               // Trimmed label text; the suffix test is case-sensitive, and the placeholder fails
               // it, which leads to the not-selected message.
               fileName = importExcelFileNameLbl.getText().trim();
               if( fileName.endsWith(".xls") || fileName.endsWith(".xlsx"))
               {
                   logger.info("Excel Device configuratio filename:"+fileName);
                   MSExcelReaderUtil reader = new MSExcelReaderUtil(fileName);
                   try
                   { 
                        logger.info("Started parsing device configuration excel.");
                        long startTime = System.currentTimeMillis(); 
                        reader.parseFileContent();
                        
                        // A file that parses but yields no rows counts as a failure; the exception
                        // thrown is caught just below like any parse error.
                        if(!(reader.getParsedRowCount() > 0))
                            throw new LassoDataException("Failed to parse File content.");
                        
                        custDataMgr.buildFromExcelDataModel(reader.getExcelDataList());
                        
                        // The name shown is the text after the last backslash, so
                        // C:\data\devices.xlsx shows devices.xlsx; with no backslash lastIndexOf
                        // gives -1 and the whole path is shown.
                        JOptionPane.showMessageDialog(this, "File imported successfully. Found " +       reader.getParsedRowCount() +
                                                     " device configurations from " +  fileName.substring(fileName.lastIndexOf("\\") + 1, 
                                                                                                          fileName.length()), "Import Information", JOptionPane.INFORMATION_MESSAGE);
                        // The spreadsheet name is recorded only after the data model has been
                        // built.
                        myLassoMgrData.setXLSDeviceConfigFileName(fileName);
                        success = true;
                        long endTime = System.currentTimeMillis(); 
                        logger.info("Time took to finish with device configuration excel parsing - " + (endTime - startTime) + " ms.");
                   }
                   catch(Exception ex)
                   {
                       // Any failure in parsing or building, including the zero-row case, ends
                       // here; the message helper sets success false.
                       showExcelFileReadErrorMessage(fileName);
                       logger.error("Error in parsing device configuration excel file. Details - " + ex.getMessage());
                   }                   
               }
               else
               {
                    showExcelFileReadErrorMessage(fileName);
                   logger.error("No file supplied or invalid file type provided.");
               }
           }
           else if(uploadExisting.isSelected() == true)
           {
                 // The label holds the browse placeholder until a file is picked.
                 uploadFileName = lastCollectionFileNameLbl.getText();
                 if(isValidLassoCollection(uploadFileName))
                 {              
                    //Store the proxy details and lock the fields before the upload starts
                     if(authenticate.isSelected() == true){
                    	 // The password is copied out of the char array into a String for storage.
                    	 String sPwd = null;
                    	 sPwd = new String(proxyPassword.getPassword());
                    	 
                    	 // Proxy settings are stored only when the box is checked, and each empty
                    	 // field is stored as null rather than as an empty string.
                    	 myLassoMgrData.setProxyIP(proxyIP.getText().equalsIgnoreCase("")? null: proxyIP.getText());
                    	 myLassoMgrData.setProxyPort(proxyPort.getText().equalsIgnoreCase("")? null: proxyPort.getText());
                    	 myLassoMgrData.setProxyUsername(proxyUsername.getText().equalsIgnoreCase("")? null: proxyUsername.getText());
                    	 myLassoMgrData.setProxyPassword(proxyPassword.getPassword().length == 0 ? null: sPwd);
                    	 
                    	 // Locks the proxy fields and every option control so the stored settings
                    	 // and the choice cannot change during the upload; this happens only when
                    	 // the proxy box is checked.
                    	 proxyIP.setEnabled(false);
                    	 proxyPort.setEnabled(false);
                    	 proxyUsername.setEnabled(false);
                    	 proxyPassword.setEnabled(false);
                    	 uploadFullChkbox.setEnabled(false);
                    	 authenticate.setEnabled(false);
                    	 radioBtnEMEA.setEnabled(false);
                    	 radioBtnNonEMEA.setEnabled(false);
                    	 uploadExisting.setEnabled(false);
                    	 loadAConfig.setEnabled(false);
                    	 useExisting.setEnabled(false);
                    	 startNew.setEnabled(false);
                    	 browseFilesForUpload.setEnabled(false);
                    	 }
                   // Sets the parent's confirmation flag before the upload starts.
                   parent.setShowConfirmationPanel(true);
                   
                   myLassoMgrData.setCollectionFilename(uploadFileName);    
                   myLassoMgrData.setXLSDeviceConfigFileName(null);
                   // Continue is disabled so it cannot be pressed again while the upload runs.
                   parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Disabled);
                   
                   //Start on a thread to let the progress bar run while collection uploads
                    if (!super.buttonContinueClicked())
                        return false;
                    
                    // The base class's Continue check must pass first; the upload then runs on its
                    // own thread so the event thread stays free for the progress bar. The method
                    // returns false either way, and the thread shows the next panel itself.
                    UploadCollectionThread uploadThread = new UploadCollectionThread();       
                    uploadThread.start();
                    return false;
                 } 
                 else
                 {
                   // Only the untouched placeholder is rejected; any other label text counts as a
                   // collection.
                   JOptionPane.showMessageDialog(this,"Please provide a valid Lasso collection file to upload",myLassoProductName,JOptionPane.WARNING_MESSAGE);
                   
                   success = false;
                 }
           }            
           else
           {
               // No option selected, so false is returned.
               success = false;
           }  
        }
        catch(DellIOException e)
        {
           // Reached from read or from checkVault, which declares this exception.
           JOptionPane.showMessageDialog(this,"Unable to open Customer Configuration or Vault file. Ensure that the\n"+
                                              "file exists or start with a new configuration.\n",myLassoProductName,JOptionPane.WARNING_MESSAGE);
           logger.error(e);
           
           success = false;
        }
        catch(LassoDataException e)
        {            	
           // Only calls outside the spreadsheet branch's own try, such as read, get here, since
           // that branch catches its own exceptions.
           JOptionPane.showMessageDialog(this,"Invalid Customer Configuration file. Ensure that the file is created\n"+
                                              "by Lasso or start with a new configuration.\n",myLassoProductName,JOptionPane.WARNING_MESSAGE);
           logger.error(e);
           
           success = false;
        }                           
        
        // In the upload branch this line is not reached once the thread starts; the method has
        // already returned false.
        return success;
    }    
    
  /**
   * Method to check the vault file exists in the configuration dir,
   * if exists then try to open the vault.
   * @throws com.selnenia.exception.DellIOException 
   */
    private boolean checkVault()
        throws DellIOException
    {
        File fVault;
        String password = null;
        
        // A vault name containing a path separator is used as given, and a bare name is looked for
        // in the user profile folder; only this existence test uses the resolved path, while read
        // below receives the name as stored.
        if((myLassoMgrData.getCustomerVaultFileName().indexOf(File.separator) != -1))
            fVault = new File(myLassoMgrData.getCustomerVaultFileName());
        else
            fVault = new File(myLassoMgrData.getUserProfPath() + File.separator + myLassoMgrData.getCustomerVaultFileName());
        
        // does the vault file exist?
        if(!fVault.exists())
        {
            // No vault file means nothing to unlock: the vault controller is emptied and loading
            // succeeds.
            myLassoVaultController.clear();
            return true;
        }    
        
        // A cached password from an earlier unlock is tried first without prompting; any failure
        // is ignored and the prompt loop below takes over.
        if(myLassoMgrData.getVaultPassword() != null)
        {
            try
            {
                // attempt to open with the cached value
                myLassoVaultController.read(myLassoMgrData.getCustomerVaultFileName(), myLassoMgrData.getVaultPassword(), false);
                // The host list is emptied before validation so executeCachedCredentials collects
                // only hosts from this vault.
                hostIpVector.clear();
                // isConfigArrayAttach is true only for the duration of executeCachedCredentials.
                isConfigArrayAttach = true;
                executeCachedCredentials();
                isConfigArrayAttach = false;
                
                return true;
            }
            catch(Exception e)
            {
            }
        }

        // Loops until the vault opens or the user gives up, prompting afresh on each pass.
        while(true)
        {
            password = LassoPasswordDialog.showDialog(parent.getJFrame());
            // A null result from the dialog is treated as cancel and returns false with the vault
            // unopened.
            if(password == null)
                return false;
            
            try
            {
                hostIpVector.clear();
                myLassoVaultController.read(myLassoMgrData.getCustomerVaultFileName(), password, false);
                // The password is cached only after read succeeds, so a wrong one is never stored.
                myLassoMgrData.setVaultPassword(password);

                isConfigArrayAttach = true;
                executeCachedCredentials();
                isConfigArrayAttach = false;
                return true;
            }
            catch(Exception e)
            {
                Object[] options = {"Re-enter Password","Cancel"};
                // showOptionDialog returns the index of the chosen option: 0 for Re-enter Password
                // equals YES_OPTION and loops again, 1 for Cancel equals NO_OPTION, and closing
                // the dialog gives CLOSED_OPTION (-1), which takes the default and also returns
                // false.
                int choice = JOptionPane.showOptionDialog(this,"Incorrect Vault Password.",myLassoProductName,JOptionPane.OK_CANCEL_OPTION,JOptionPane.QUESTION_MESSAGE,null,options,options[0]);
                switch(choice)
                {
                    case JOptionPane.YES_OPTION:
                        password = null;
                        break;
                    case JOptionPane.NO_OPTION:
                    default:
                        return false;
                }
            }
        }
    }


    /**
     * Validates hosts whose vault credentials are the placeholder values: it collects their names,
     * has HostOSThread schedule one cached task per name, waits until the shared output and error
     * vectors each hold one entry per name, then writes each result back as the host's device
     * state and resets all shared state. Everything runs on the calling thread, which is blocked
     * for the whole run.
     */
    private void executeCachedCredentials()
    {
                
                try
                {
                    // A host qualifies only when its credential exists and its domain, user id and
                    // password all equal the placeholder strings, ignoring case; a name already
                    // listed is not added twice.
                    LassoArrayList hosts = myCustomerDataController.getHosts();
                    Iterator<LassoHost> iHosts = hosts.iterator();
                    while(iHosts.hasNext())
                    {
                        LassoHost hostData = iHosts.next();
                        
                        LassoCredential credentialData = new LassoCredential();
                        credentialData =  myLassoVaultController.getCredential(hostData.getVaultId());
                        
                        if (credentialData != null)
                        {
                            if ( ("LassoDummyDomain".equalsIgnoreCase(credentialData.getDomain())) &&
                                 ("LassoDummyUserName".equalsIgnoreCase(credentialData.getUserId())) &&
                                 ( "LassoDummyPassword".equalsIgnoreCase(credentialData.getPassword())) &&
                                 (!hostIpVector.contains(hostData.getHostName())) )                            
                            {
                                hostIpVector.add(hostData.getHostName());
                            }
                        }                        
                        
                    }
                }
                catch(Exception exp)
                {
                    // A failure while scanning is logged and the run continues with whatever names
                    // were collected.
                    logger.error("Exception " + exp);
                }
                //Checking for the number of the hosts connected and bringing the dialog
                int requestCount = 0;
                // Publishes the enumeration and the count through the static fields before any
                // task is scheduled.
                hostIpEnum = hostIpVector.elements();
                hostIpLength = hostIpVector.size();
                if (hostIpLength != 0)
                {
                // The message dialog is modal, so scheduling starts only after the user closes it.
                JOptionPane.showMessageDialog(this, "Background Validation in progress. This may take a few seconds.",myLassoProductName,JOptionPane.INFORMATION_MESSAGE);                
                }

                                requestCount  = hostIpVector.size();                
                    // Results and counter are reset so only this run's outcomes are read back.
                    IPValidatedStatusMap.clear();                                
                    completedHosts = 0;
                    
                    logger.info("Create threads to validate array attached hosts using cached credentials");                                

                                  
                    logger.info("Start the thread");
                    // The scheduling calls carry no host name themselves; hostIpEnum and
                    // hostIpLength, set above, are the static state published for this run.
                    HostOSThread threadObj = new HostOSThread();                    
                    for (int i=0; i< hostIpVector.size(); i++)
                    {
                        threadObj.scheduleCachedThread(false);                    
                    }
                //Wait for thread to complete before we proceed
                logger.info("Wait for worker threads to complete");
                // These locals refer to the same static vectors, not copies, so the clear calls at
                // the end empty the shared ones.
                Vector<ProcessStreamReaderThread> outThreadVector = LassoWelcomePanel.outThreadVector;
                Vector<ProcessStreamReaderThread> errThreadVector = LassoWelcomePanel.errThreadVector;

                // Polls every 2 seconds until the output vector holds one entry per collected
                // host, then does the same for the error vector; with no hosts and empty vectors
                // both loops end at once.
                while ((outThreadVector.size() != hostIpVector.size())&&(outThreadVector.size() != hostIpVector.size())) 
                {
                   try 
                   {
                        Thread.currentThread().sleep(2000);
                   }  
                   catch (InterruptedException e) 
                   {               
                       System.out.println("Interrupted Exception thrown");
                   }
                }
                while ((errThreadVector.size() != hostIpVector.size())&&(errThreadVector.size() != hostIpVector.size())) 
                {
                   try 
                   {
                        Thread.currentThread().sleep(2000);
                   }            
                   catch (InterruptedException e) 
                   {               
                       System.out.println("Interrupted Exception thrown");
                   }
                }

                // Once both counts match, joinHostOSThreads is called before any result is read.
                threadObj.joinHostOSThreads();
                logger.info("All Threads completed");
                
                try
                {
                    // For each name in the results map, all hosts are rescanned and the one with
                    // placeholder credentials and the same name gets its device state from the map
                    // and is saved with updateHost. Example: an entry web01 to true sets web01's
                    // state true; a host with real credentials is left alone even if named.
                    Set<String> hostNames = IPValidatedStatusMap.keySet();
                    Iterator<String> iHostNames = hostNames.iterator();
                    String hostIP = null;
                    while(iHostNames.hasNext()){
                     hostIP = iHostNames.next();

                LassoArrayList hosts_data = myCustomerDataController.getHosts();

                Iterator<LassoHost> iHosts_data = hosts_data.iterator();
                String hostRemoveName = null; 
                while(iHosts_data.hasNext())
                {
                    LassoHost hostData = iHosts_data.next();

                    LassoCredential credentialData = new LassoCredential();
                    credentialData =  myLassoVaultController.getCredential(hostData.getVaultId());                

                        if (credentialData != null)
                        {
                            if ( ("LassoDummyDomain".equalsIgnoreCase(credentialData.getDomain())) &&
                                 ("LassoDummyUserName".equalsIgnoreCase(credentialData.getUserId())) &&
                                 ( "LassoDummyPassword".equalsIgnoreCase(credentialData.getPassword())) )
                            {
                                hostRemoveName = hostData.getHostName();
                                   if (hostRemoveName.equals(hostIP))
                                    {
                                        myCustomerDataController.setDeviceState(hostData, IPValidatedStatusMap.get(hostIP).booleanValue());
                                        myCustomerDataController.updateHost(hostData);
                                        
                                        
                                    }
                            }
                        }
                }//End while()
                   }
                }
                catch(Exception e)
                {
                    // An exception here stops updating the remaining hosts; it is printed, not
                    // rethrown, and the reset below still runs.
                    System.out.println("Exception Thrown while Updating Host");
                }
                
                // Shared counters, vectors and HostOSThread state are cleared so the next run
                // starts from zero.
                hostIpLength= 0;
                HostOSThread.currentThreads = 0;
                completedHosts = 0;
                outThreadVector.clear();
                errThreadVector.clear();
                HostOSThread.threadStateVector.clear();
                hostIpVector.clear();
                // Also set false here, so the flag is already false when checkVault resets it.
                isConfigArrayAttach = false;
    }
       /**
        * This function validate the lasso Collection file.
        * @param lassoCollectionFilename
        * @return 
        */
    private boolean isValidLassoCollection(String lassoCollectionFilename)
    {
      // Lower-casing before a case-insensitive compare has no effect; only the exact placeholder
      // text, in any case, is rejected, so an empty string or any path returns true.
      if(lassoCollectionFilename.toLowerCase().equalsIgnoreCase("<Browse for Lasso collection>"))
        return false;
      else  
        return true;      
    }
    
    /**
     * Uploads the selected collection in the background, then shows the confirmation panel.
     */
   class UploadCollectionThread extends Thread 
   {
        /**
         * Holds the caught exception so the anonymous runnable below can read its message.
         */
        Exception ex = null;
        /**
         * Taken from the frame's static welcome-panel reference when the thread is created;
         * progress, messages and the next panel all go through it.
         */
        LassoWelcomePanel welcomePnal = LassoWizardFrame.welcomePnl;
        
        public UploadCollectionThread(){}
        
        /**
         * Runs off the event thread: shows the progress bar, uploads the file named by
         * uploadFileName, records the returned error code and the uploaded flag, and then shows
         * the confirmation panel whether or not the upload threw.
         */
        public void run() 
        {
            try
            {                
                logger.info("Uploading {0} to Dell\n", uploadFileName);
                
                welcomePnal.parent.showProgressBar(0,"Uploading...","Uploading Collection Package to Dell...");
                
                logger.info("Uploading the collection to Phone Home Server");
                // The code returned by uploadFile is stored in the results; only an exception
                // takes the warning path here.
                myLassoResults.setCollectionUploadErrorCode(LassoUpload.uploadFile(uploadFileName));
                logger.info("Collection ( " + uploadFileName + ") upload to Dell: Successful");
                // Marked uploaded only when uploadFile returns without throwing.
                LassoMgr.getInstance().setCollectionUploaded(true);
                success = true;
            }
            catch(Exception e)
            {
                ex = e;
                // This Thread object serves only as a Runnable: invokeAndWait calls its run on the
                // event thread, and it is never started.
                Thread throwErrorMsg = new Thread()
                {
                    public void run()
                    {
                        JOptionPane.showMessageDialog(welcomePnal,ex.getMessage(),myLassoProductName, JOptionPane.WARNING_MESSAGE);
                    }
                };
                
                try
                {
                    // invokeAndWait blocks this worker until the user closes the warning, so the
                    // confirmation panel does not appear beneath it.
                    SwingUtilities.invokeAndWait(throwErrorMsg);
                }
                catch(InterruptedException ie)
                {
                    logger.error("Interrupted Exception thrown " + ie.getMessage());
                }
                catch(java.lang.reflect.InvocationTargetException ite)
                {
                    logger.error("Invocation Target Exception thrown " + ite.getMessage());
                }   
                // success ends true on both paths.
                success = true;
            }
            
            // Switching panels is Swing work, so it also runs on the event thread and this worker
            // waits for it.
            Thread showSubPanel = new Thread()
            {
                public void run()
                {
                    welcomePnal.showSubPanel(LassoWizardFrame.LassoSubPanelType.ConfirmationPanel);
                }
            };
            
            try
            {
                SwingUtilities.invokeAndWait(showSubPanel);
            }
            catch(InterruptedException ie)
            {
                logger.error("Interrupted Exception thrown " + ie.getMessage());
            }
            catch(java.lang.reflect.InvocationTargetException ite)
            {
                logger.error("Invocation Target Exception thrown " + ite.getMessage());
            }
        }  
    }                     
    }
