/*
 * Swing form that collects a wireless controller's type, host name and login details and hands
 * them to a parent panel as a LassoMobilityController plus an optional LassoCredential. Every key
 * release, checkbox change or type selection runs some validation steps and then setNavigation,
 * which enables Save and Cancel and tells the parent panel to refresh its own navigation. The
 * fields firstDevice and defaultCredentialId, together with the default checkbox's label and
 * state, decide whether the typed credentials or a shared default credential id are used. Callers
 * set the default id through setDefaultCredentialId, which resets the form, then optionally call
 * loadMobilityControllerData for an existing controller, and read the results back through
 * getMobilityController and getCredential.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrHelper;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoMobilityController;
import com.selnenia.lasso.view.util.validators.FieldValidator;
import com.selnenia.lasso.view.util.validators.ValidationRule;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Fixed-size input panel; the DeviceInputPanelCommandInterface passed in receives saveDeviceData
 * when a save is requested and setNavigation after every local navigation update.
 */
public class LassoMobilityControllerInputPanel extends javax.swing.JPanel {

	/**
	 * Controller being edited; set by loadMobilityControllerData and cleared by reset and cancel.
	 * When it is non-null, getMobilityController starts from a Clone of it instead of a new
	 * object.
	 */
	private LassoMobilityController mobilityControllerData = null;
	/**
	 * Credential behind the login fields. It holds a value after reset, cancel or a successful
	 * loadMobilityControllerData, and getCredential and getMobilityController read it without a
	 * null check.
	 */
	private LassoCredential credentialData = null;

	/**
	 * True when the loaded controller is the first device. In that case a checked box means
	 * save-as-default, so the use-default paths in the checkbox handler, validateCredential,
	 * getCredential and getMobilityController are all bypassed.
	 */
	private boolean firstDevice = false;
	/**
	 * Id of the shared default credential, or null when there is none; it chooses between the two
	 * checkbox labels and gates every use-default path.
	 */
	private String defaultCredentialId = null;
	
	/**
	 * validateHostName returns this only when the host field is empty; reset and cancel set it to
	 * false.
	 */
	private boolean isHostNameValid = false;
	/**
	 * Set by validateMobilityControllerType to whether the combo box has a selection.
	 */
	private boolean isMobilityControllerTypeValid = false;
	/**
	 * Recomputed by validateCredential after each input change.
	 */
	private boolean isCredentialValid = false;

	private DeviceInputPanelCommandInterface parentPanel;
	
	/**
	 * Singleton manager, used for the list of controller types and for vault credential lookups.
	 */
	private LassoMgrInterface lassoMgr;

	/**
	 * Label of the Save control for a new controller; reset and cancel restore it.
	 */
	private String addMobilityControllerText = "Save New Controller";
	/**
	 * Label of the Save control after loadMobilityControllerData.
	 */
	private String updateMobilityControllerText = "Update Controller";
	/**
	 * The checkbox label doubles as its mode flag: getMobilityController,
	 * isDefaultCheckLabelDefault and isDataValid compare the current label against this text and
	 * UseCredentialText1.
	 */
	private String SaveCredentialText1 = "Save as the default credentials for additional Wireless Controllers";
	/**
	 * isDataValid compares the label against this field with ==, and reset, cancel and
	 * loadMobilityControllerData always set the label from this same instance.
	 */
	private String UseCredentialText1 = "Use the default Wireless Controller authentication information";

		/** Creates new form LassoMobilityControllerInputPanel */
    public LassoMobilityControllerInputPanel(DeviceInputPanelCommandInterface pParentPanel) {
    	
    	// parentPanel is assigned first because the combo box events fired while the types are
    	// filled in below end in parentPanel.setNavigation.
    	parentPanel = pParentPanel;
        lassoMgr = LassoMgr.getInstance();
        // initComponents creates the combo box, so it must run before the combo box is filled.
        initComponents();

        // Replaces the one-entry placeholder model from initComponents with the configured types.
        // removeAllItems and the first addItem change the selection, so
        // mobilityControllerTypeChoiceItemStateChanged already runs here.
        String[] mobilityControllerTypeData = lassoMgr.getConfigController().getMobilityControllerTypes();
        mobilityControllerTypeChoice.removeAllItems();
        for (int i = 0; i < mobilityControllerTypeData.length; i++) {
            mobilityControllerTypeChoice.addItem(mobilityControllerTypeData[i]);
        }
    } // constructor

    /**
     * Stores the id (null for none) and then resets. reset reads this id to pick the checkbox
     * label, its checked state and whether the login fields are enabled.
     */
    public void setDefaultCredentialId(String value) {
    	
    	defaultCredentialId = value;
    	
    	reset();
    	
    } // setDefaultCredentialId
    
    /**
     * Shows or hides the enable-password row; it does not touch its enabled state or its text.
     */
    private void updateEnableFields(boolean status) {
    	
        enablePasswordLabel.setVisible(status);
        enablePasswordField.setVisible(status);
       
    } // updateEnableFields

    
    /**
     * Its only effect is to show the enable-password row when a type is selected; with no
     * selection the row keeps its current visibility.
     */
    private void updateLayout() {

        String mobilityControllerType = (String) (mobilityControllerTypeChoice.getSelectedItem());
        if (mobilityControllerType == null) {
            return;
        }

        updateEnableFields(true);

    } // updateLayout
    
    /**
     * Builds the widget tree. The panel holds outerContainerPanel, with a status header at NORTH
     * and innerContainerPanel at CENTER; innerContainerPanel holds the GridBag entry form at
     * CENTER and the Save/Cancel row at SOUTH. The listeners registered here route user input to
     * the handler methods below.
     */
    private void initComponents() {
        outerContainerPanel = new javax.swing.JPanel();
        infoStatusPanel = new javax.swing.JPanel();
        emptyLabel = new javax.swing.JLabel();
        InfoStatusItem = new javax.swing.JLabel();
        innerContainerPanel = new javax.swing.JPanel();
        ArraryEntryPanel = new javax.swing.JPanel();
        assetFieldLabel1 = new javax.swing.JLabel();
        userNameLabel = new javax.swing.JLabel();
        userPasswordLabel = new javax.swing.JLabel();
        hostNameField = new javax.swing.JTextField();
        userNameField = new javax.swing.JTextField();
        passwordField = new javax.swing.JPasswordField();
        defaultCheck = new javax.swing.JCheckBox();
        stretcherPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        mobilityControllerTypeChoice = new javax.swing.JComboBox<String>();
        assetFieldLabel2 = new javax.swing.JLabel();
        bottomLine = new javax.swing.JSeparator();
        topLine = new javax.swing.JSeparator();
        enablePasswordLabel = new javax.swing.JLabel();
        enablePasswordField = new javax.swing.JPasswordField();
        communityStringField = new javax.swing.JPasswordField();
        communityStringLabel = new javax.swing.JLabel();
        ArraySavePanel = new javax.swing.JPanel();
        saveAndAddButton = new javax.swing.JLabel();
        cancelControl = new javax.swing.JLabel();

        setMaximumSize(new java.awt.Dimension(675, 228));
        setMinimumSize(new java.awt.Dimension(675, 228));
        setPreferredSize(new java.awt.Dimension(675, 228));
        // A one-row grid lets the single outer panel fill the whole fixed-size area.
        setLayout(new java.awt.GridLayout(1, 0));

        outerContainerPanel.setBackground(new java.awt.Color(255, 255, 255));
        outerContainerPanel.setMaximumSize(new java.awt.Dimension(675, 225));
        outerContainerPanel.setLayout(new java.awt.BorderLayout());

        infoStatusPanel.setBackground(new java.awt.Color(255, 255, 255));
        infoStatusPanel.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(230, 230, 230)));
        infoStatusPanel.setForeground(new java.awt.Color(238, 238, 238));
        infoStatusPanel.setMaximumSize(new java.awt.Dimension(675, 40));
        infoStatusPanel.setMinimumSize(new java.awt.Dimension(675, 40));
        infoStatusPanel.setPreferredSize(new java.awt.Dimension(675, 40));
        // A two-row grid: the empty label takes the top row as a spacer and the status text sits
        // below it.
        infoStatusPanel.setLayout(new java.awt.GridLayout(2, 0));

        emptyLabel.setBackground(new java.awt.Color(255, 255, 255));
        emptyLabel.setMaximumSize(new java.awt.Dimension(219, 14));
        emptyLabel.setMinimumSize(new java.awt.Dimension(219, 14));
        emptyLabel.setPreferredSize(new java.awt.Dimension(219, 14));
        infoStatusPanel.add(emptyLabel);

        // Font style 1 is bold and 0 is plain, as in the other Font calls here.
        InfoStatusItem.setFont(new java.awt.Font("Arial", 1, 11));
        InfoStatusItem.setForeground(new java.awt.Color(0, 133, 195));
        InfoStatusItem.setText("Add/Modify Wireless Controller information");
        infoStatusPanel.add(InfoStatusItem);

        outerContainerPanel.add(infoStatusPanel, java.awt.BorderLayout.NORTH);

        innerContainerPanel.setBackground(new java.awt.Color(255, 255, 255));
        innerContainerPanel.setMaximumSize(new java.awt.Dimension(675, 200));
        innerContainerPanel.setLayout(new java.awt.BorderLayout());

        ArraryEntryPanel.setBackground(new java.awt.Color(255, 255, 255));
        ArraryEntryPanel.setMaximumSize(new java.awt.Dimension(675, 180));
        ArraryEntryPanel.setMinimumSize(new java.awt.Dimension(675, 180));
        ArraryEntryPanel.setPreferredSize(new java.awt.Dimension(675, 200));
        ArraryEntryPanel.setLayout(new java.awt.GridBagLayout());

        assetFieldLabel1.setFont(new java.awt.Font("Arial", 0, 11));
        assetFieldLabel1.setForeground(new java.awt.Color(51, 51, 51));
        assetFieldLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        assetFieldLabel1.setText("IP/hostname");
        assetFieldLabel1.setIconTextGap(0);
        // The entry form is a GridBagLayout. Rows by gridy are 1 for type, 3 for the top
        // separator, 4 for host and username, 6 for community string and password, 9 for enable
        // password, 11 for the checkbox, 12 for the bottom separator and 13 for the stretcher.
        // Labels sit at gridx 1 and 5 and inputs at gridx 3 and 7.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 59;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8,32,0,0);
        ArraryEntryPanel.add(assetFieldLabel1, gridBagConstraints);

       
        userNameLabel.setFont(new java.awt.Font("Arial", 0, 11));
        userNameLabel.setForeground(new java.awt.Color(51, 51, 51));
        userNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        userNameLabel.setText("Username");
        // A new GridBagConstraints resets every setting to its default, so nothing carries over
        // from the previous component.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.ipadx = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 52, 0, 0);
        ArraryEntryPanel.add(userNameLabel, gridBagConstraints);

        userPasswordLabel.setFont(new java.awt.Font("Arial", 0, 11));
        userPasswordLabel.setForeground(new java.awt.Color(51, 51, 51));
        userPasswordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        userPasswordLabel.setText("Password");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 42, 0, 0);
        ArraryEntryPanel.add(userPasswordLabel, gridBagConstraints);

        hostNameField.setFont(new java.awt.Font("Arial", 0, 11));
        hostNameField.setForeground(new java.awt.Color(51, 51, 51));
        hostNameField.setBorder(new LineBorder(Color.lightGray, 2, true));
        hostNameField.setMinimumSize(new java.awt.Dimension(80, 14));
        hostNameField.setPreferredSize(new java.awt.Dimension(80, 14));
        // Each key release in the host field checks the host and the credential and then refreshes
        // navigation.
        hostNameField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                hostNameFieldKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 80;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(7, 20, 0, 0);
        ArraryEntryPanel.add(hostNameField, gridBagConstraints);
      
        
        userNameField.setFont(new java.awt.Font("Arial", 0, 11));
        userNameField.setForeground(new java.awt.Color(51, 51, 51));
        userNameField.setBorder(new LineBorder(Color.lightGray, 2, true));
        userNameField.setMinimumSize(new java.awt.Dimension(80, 14));
        userNameField.setPreferredSize(new java.awt.Dimension(80, 14));
        // Username edits only recompute credential validity and navigation; the username itself is
        // never checked for content.
        userNameField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                userNameFieldKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 80;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(7, 15, 0, 0);
        ArraryEntryPanel.add(userNameField, gridBagConstraints);
      
        passwordField.setFont(new java.awt.Font("Arial", 0, 11));
        passwordField.setForeground(new java.awt.Color(51, 51, 51));
        passwordField.setBorder(new LineBorder(Color.lightGray, 2, true));
        passwordField.setMinimumSize(new java.awt.Dimension(80, 14));
        passwordField.setPreferredSize(new java.awt.Dimension(80, 14));
        passwordField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                passwordFieldKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.ipadx = 80;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 15, 0, 0);
        ArraryEntryPanel.add(passwordField, gridBagConstraints);

       
        // The community-string field, not this checkbox, is the field that isDataValid requires
        // outside use-default mode.
        defaultCheck.setBackground(new java.awt.Color(255, 255, 255));
        defaultCheck.setFont(new java.awt.Font("Arial", 0, 11));
        defaultCheck.setForeground(new java.awt.Color(51, 51, 51));
        // This first label matches neither SaveCredentialText1 nor UseCredentialText1, so the
        // label comparisons against those strings fail until reset, cancel or
        // loadMobilityControllerData relabels the box.
        defaultCheck.setText("Save as the default Username & Password for additional Wireless Controllers");
        defaultCheck.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        defaultCheck.setMargin(new java.awt.Insets(0, 0, 0, 0));
        defaultCheck.setPreferredSize(new java.awt.Dimension(400, 15));
        // Item events fire on programmatic setSelected calls as well as on clicks, whenever the
        // state really changes. As a result reset, cancel and loadMobilityControllerData also run
        // defaultCheckItemStateChanged.
        defaultCheck.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                defaultCheckItemStateChanged(evt);
            }
        });
        defaultCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                defaultCheckActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.ipadx = 9;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(11, 21, 0, 0);
        ArraryEntryPanel.add(defaultCheck, gridBagConstraints);

        stretcherPanel.setBackground(new java.awt.Color(255, 255, 255));
        stretcherPanel.setMinimumSize(new java.awt.Dimension(650, 5));

        // A GroupLayout gap of at least 650 by 5 keeps the form's bottom row wide enough to hold
        // the grid columns apart.
        javax.swing.GroupLayout stretcherPanelLayout = new javax.swing.GroupLayout(stretcherPanel);
        stretcherPanel.setLayout(stretcherPanelLayout);
        stretcherPanelLayout.setHorizontalGroup(
            stretcherPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 650, Short.MAX_VALUE)
        );
        stretcherPanelLayout.setVerticalGroup(
            stretcherPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 5, Short.MAX_VALUE)
        );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 13;
        gridBagConstraints.gridwidth = 13;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(25, 12, 0, 0);
        ArraryEntryPanel.add(stretcherPanel, gridBagConstraints);

        jLabel1.setFont(new java.awt.Font("Arial", 0, 11));
        jLabel1.setForeground(new java.awt.Color(51, 51, 51));
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText("Type of Controller");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(31, 62, 0, 0);
        ArraryEntryPanel.add(jLabel1, gridBagConstraints);

       
        mobilityControllerTypeChoice.setFont(new java.awt.Font("Arial", 0, 11));
        mobilityControllerTypeChoice.setForeground(new java.awt.Color(51, 51, 51));
        // Placeholder model; the constructor replaces its items with the configured types.
        mobilityControllerTypeChoice.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "PowerConnect Controller" }));
        mobilityControllerTypeChoice.setBorder(new LineBorder(Color.lightGray, 2, true));
        mobilityControllerTypeChoice.setMinimumSize(new java.awt.Dimension(100, 18));
        mobilityControllerTypeChoice.setPreferredSize(new java.awt.Dimension(100, 20));
        // Focusing the combo box does not run the input verifier of the component that loses
        // focus.
        mobilityControllerTypeChoice.setVerifyInputWhenFocusTarget(false);
        mobilityControllerTypeChoice.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                mobilityControllerTypeChoiceItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 60;
        gridBagConstraints.ipady = 6;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(27, 20, 0, 0);
        ArraryEntryPanel.add(mobilityControllerTypeChoice, gridBagConstraints);

        // Added at cell 0,0 without any text or icon.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        ArraryEntryPanel.add(assetFieldLabel2, gridBagConstraints);

        bottomLine.setForeground(new java.awt.Color(230, 230, 230));
        bottomLine.setMinimumSize(new java.awt.Dimension(219, 5));
        bottomLine.setPreferredSize(new java.awt.Dimension(219, 5));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.gridwidth = 14;
        // The large ipadx stretches the separator across the form; topLine below uses the same
        // value.
        gridBagConstraints.ipadx = 452;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(8, 2, 0, 5);
        ArraryEntryPanel.add(bottomLine, gridBagConstraints);

        topLine.setForeground(new java.awt.Color(230, 230, 230));
        topLine.setMinimumSize(new java.awt.Dimension(219, 5));
        topLine.setPreferredSize(new java.awt.Dimension(219, 5));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 14;
        gridBagConstraints.ipadx = 452;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(9, 2, 0, 5);
        ArraryEntryPanel.add(topLine, gridBagConstraints);

        enablePasswordLabel.setFont(new java.awt.Font("Arial", 0, 11));
        enablePasswordLabel.setForeground(new java.awt.Color(51, 51, 51));
        enablePasswordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        enablePasswordLabel.setText("Enable Password");
        enablePasswordLabel.setMaximumSize(new java.awt.Dimension(80, 14));
        enablePasswordLabel.setMinimumSize(new java.awt.Dimension(80, 14));
        enablePasswordLabel.setPreferredSize(new java.awt.Dimension(90, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(6, 15, 0, 0);
        ArraryEntryPanel.add(enablePasswordLabel, gridBagConstraints);

 
        enablePasswordField.setFont(new java.awt.Font("Arial", 0, 11));
        enablePasswordField.setForeground(new java.awt.Color(51, 51, 51));
        enablePasswordField.setBorder(new LineBorder(Color.lightGray, 2, true));
        enablePasswordField.setMinimumSize(new java.awt.Dimension(80, 14));
        enablePasswordField.setPreferredSize(new java.awt.Dimension(90, 14));
        enablePasswordField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                enablePasswordFieldKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 80;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 15, 0, 0);
        ArraryEntryPanel.add(enablePasswordField, gridBagConstraints);

   
        communityStringField.setFont(new java.awt.Font("Arial", 0, 11));
        communityStringField.setForeground(new java.awt.Color(51, 51, 51));
        communityStringField.setBorder(new LineBorder(new java.awt.Color(192, 192, 192), 2, true));
        communityStringField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                communityStringFieldKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.ipadx = 156;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 21, 0, 0);
        ArraryEntryPanel.add(communityStringField, gridBagConstraints);

        communityStringLabel.setFont(new java.awt.Font("Arial", 0, 11));
        communityStringLabel.setForeground(new java.awt.Color(51, 51, 51));
        communityStringLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        communityStringLabel.setText("Community String");
        communityStringLabel.setIconTextGap(0);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 34;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(5, 32, 0, 0);
        ArraryEntryPanel.add(communityStringLabel, gridBagConstraints);

        innerContainerPanel.add(ArraryEntryPanel, java.awt.BorderLayout.CENTER);

        ArraySavePanel.setBackground(new java.awt.Color(255, 255, 255));
        ArraySavePanel.setMaximumSize(new java.awt.Dimension(675, 20));
        ArraySavePanel.setMinimumSize(new java.awt.Dimension(675, 20));
        ArraySavePanel.setPreferredSize(new java.awt.Dimension(675, 20));
        ArraySavePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        saveAndAddButton.setFont(new java.awt.Font("Arial", 1, 12));
        saveAndAddButton.setForeground(new java.awt.Color(0, 133, 195));
        // The icon is loaded from the classpath. getResource returns null for a missing image, and
        // the ImageIcon constructor then fails during construction.
        saveAndAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_add_16x16.png")));
        saveAndAddButton.setText("Save and Add Another Controller");
        // Save starts disabled; setNavigation enables it only while isDataValid holds.
        saveAndAddButton.setEnabled(false);
        // A JLabel serves as the Save button through a mouse listener, so the handler checks
        // isEnabled itself.
        saveAndAddButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                saveAndAddButtonMousePressed(evt);
            }
        });
        ArraySavePanel.add(saveAndAddButton);

        cancelControl.setFont(new java.awt.Font("Arial", 1, 12));
        cancelControl.setForeground(new java.awt.Color(0, 133, 195));
        cancelControl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_error_16x16.png")));
        cancelControl.setText("Cancel");
        cancelControl.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                cancelControlMousePressed(evt);
            }
        });
        ArraySavePanel.add(cancelControl);

        innerContainerPanel.add(ArraySavePanel, java.awt.BorderLayout.SOUTH);

        outerContainerPanel.add(innerContainerPanel, java.awt.BorderLayout.CENTER);

        add(outerContainerPanel);
    }//GEN-END:initComponents

    /**
     * Saving is delegated to parentPanel, which only happens while the label is enabled.
     */
    private void saveAndAddButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_saveAndAddButtonMousePressed
    		if (saveAndAddButton.isEnabled()) {
    			parentPanel.saveDeviceData();
    		}
    }//GEN-LAST:event_saveAndAddButtonMousePressed

    /**
     * A type change clears host, username and both passwords but leaves the community string. It
     * then reruns the checks, and updateLayout follows the type check so the enable-password row
     * matches the selection.
     */
    private void mobilityControllerTypeChoiceItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_mobilityControllerTypeChoiceItemStateChanged
        resetInputFields();
        validateMobilityControllerType();
    	updateLayout();
    	validateCredential();
    	setNavigation();
    }//GEN-LAST:event_mobilityControllerTypeChoiceItemStateChanged

    /**
     * Also restores the host field's light-gray border and clears its tooltip. The community
     * string, the checkbox and the enabled state of the fields are left unchanged.
     */
    public void resetInputFields() {
    	hostNameField.setText("");
    	userNameField.setText("");
    	passwordField.setText("");
    	enablePasswordField.setText("");
    	hostNameField.setToolTipText(null);
    	hostNameField.setBorder(new LineBorder(Color.lightGray,2,true));
    }
    
    /**
     * Does nothing when there is no default credential id. Otherwise a checked box on a device
     * that is not the first disables and clears the login fields. Any other state enables them and
     * refills them from credentialData.
     */
    private void defaultCheckItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_defaultCheckItemStateChanged
        if (defaultCredentialId != null) {
    		
        	// On the first device a checked box means save-as-default, so the fields stay
        	// editable.
        	if (defaultCheck.isSelected() && !firstDevice) {

    			setAuthenticationEnable(false);
        	}
       	else {

    		// setAuthenticationEnable clears all four fields, so refilling has to come after it.
    		setAuthenticationEnable(true);
    			
    		// credentialData holds the values loaded by loadMobilityControllerData, or the empty
    		// credential created by reset or cancel.
    		if (credentialData != null) {
            	
    	    	userNameField.setText(credentialData.getUserId());
    	    	passwordField.setText(credentialData.getPassword());
    	    	enablePasswordField.setText(credentialData.getEnablePassword());
    	    	communityStringField.setText(credentialData.getCommunityString());
    		}
    	}

        // Runs only on the default-id path; with no default id a checkbox change leaves validity
        // and navigation untouched.
        validateCredential();
        setNavigation();
    	}
    	
    }//GEN-LAST:event_defaultCheckItemStateChanged

    private void passwordFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_passwordFieldKeyReleased
    	validateCredential();
        setNavigation();
    }//GEN-LAST:event_passwordFieldKeyReleased

    private void userNameFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_userNameFieldKeyReleased
    	validateCredential();
        setNavigation();
    }//GEN-LAST:event_userNameFieldKeyReleased

    private void hostNameFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_hostNameFieldKeyReleased
    	validateHostName();
    	validateCredential();
        setNavigation();
    }//GEN-LAST:event_hostNameFieldKeyReleased

    /**
     * Does nothing while every input is empty, which matches the disabled look that setNavigation
     * gives Cancel in that state.
     */
    private void cancelControlMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_cancelControlMousePressed
        if (isInputPanelEmpty() == false) {
        LassoMgrHelper.setListItemColor();
	    cancel();
        }
    }//GEN-LAST:event_cancelControlMousePressed

    private void enablePasswordFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_enablePasswordFieldKeyReleased
    	validateCredential();
        setNavigation();
    	}//GEN-LAST:event_enablePasswordFieldKeyReleased

    private void defaultCheckActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_defaultCheckActionPerformed
    	
    }//GEN-LAST:event_defaultCheckActionPerformed

    /**
     * The result of validateCommunityString is discarded here; setNavigation recomputes it through
     * isDataValid.
     */
    private void communityStringFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_communityStringFieldKeyReleased
        validateCommunityString();
        setNavigation();
    }//GEN-LAST:event_communityStringFieldKeyReleased

    /**
     * A null controller only prints a message and returns, leaving the form as it was.
     */
    public void loadMobilityControllerData(LassoMobilityController pMobilityController, boolean pFirstDevice) {

    	if (pMobilityController == null) {
    		System.out.println("LassoMobilityControllerInputPanel.loadMobilityControllerData(): null MobilityController passed.");
    		return;
    	}
    
    	// Sets the state before any field is touched so the event handlers fired below see the new
    	// firstDevice.
    	mobilityControllerData = pMobilityController;
    	firstDevice = pFirstDevice;
    
    	// The type has to be selected before the host is filled in: a real selection change runs
    	// resetInputFields, which would wipe a host name set earlier.
    	mobilityControllerTypeChoice.setSelectedItem(mobilityControllerData.getMobilityControllerType());
    	hostNameField.setText(mobilityControllerData.getHostName());

    	if (pFirstDevice) {

    		// The stored credential is looked up by the controller's vault id, and a null result
    		// is replaced by an empty LassoCredential so the fields and getters always have an
    		// object to read.
    		credentialData = lassoMgr.getVaultController().getCredential(mobilityControllerData.getVaultId());
    		if (credentialData == null) {
    			credentialData = new LassoCredential();
    			System.out.println("LassoMobilityControllerInputPanel.loadMobilityControllerData(): Creating new credential");
    		}
    		setAuthenticationEnable(true);
    		userNameField.setText(credentialData.getUserId());
    		passwordField.setText(credentialData.getPassword());
    		enablePasswordField.setText(credentialData.getEnablePassword());
    		communityStringField.setText(credentialData.getCommunityString());
    		defaultCheck.setText(SaveCredentialText1);
    		// If this changes the box and a default id exists, the checkbox handler re-enables the
    		// fields and refills them from credentialData with the same values.
    		defaultCheck.setSelected(true);
    	}
    	else {
    		// Without a default id the box offers to save these credentials as the default; with
    		// one it offers to use the default.
    		if (defaultCredentialId == null) {
    			defaultCheck.setText(SaveCredentialText1);
    		}
    		else {
    			defaultCheck.setText(UseCredentialText1);
    		}

    		// Makes sure the vault id is not null before the equals call below. It uses the
    		// default id when the box is still checked from reset and a default exists, and the
    		// literal "unknown" otherwise.
    		if (mobilityControllerData.getVaultId() == null) {
    			if (defaultCheck.isSelected() && defaultCredentialId != null) {
    				mobilityControllerData.setVaultId(defaultCredentialId.toString());
    			}
    			else {
    				mobilityControllerData.setVaultId("unknown");
    			}
    		}

    		// Example: with default id D, a controller whose vault id is D gets disabled fields
    		// and a checked box. Any other id, such as "unknown", gets a vault lookup (an empty
    		// credential if nothing is found) and an unchecked box. With no default id,
    		// equals(null) is false, so the lookup path always runs.
    		if (mobilityControllerData.getVaultId().equals(defaultCredentialId)) {
    			credentialData = new LassoCredential();
    			setAuthenticationEnable(false);
    			defaultCheck.setSelected(true);
    		}
    		else {
    			credentialData = lassoMgr.getVaultController().getCredential(mobilityControllerData.getVaultId());
    			if (credentialData == null) {
    				credentialData = new LassoCredential();
    			}
    			setAuthenticationEnable(true);
    			userNameField.setText(credentialData.getUserId());
    			passwordField.setText(credentialData.getPassword());
    			enablePasswordField.setText(credentialData.getEnablePassword());
    			communityStringField.setText(credentialData.getCommunityString());
    			// Unchecking fires the checkbox handler when a default id exists; it refills the
    			// fields from credentialData with the values just set.
    			defaultCheck.setSelected(false);
    		}
    	}

    	// Switches Save to its update label; reset and cancel switch it back.
    	saveAndAddButton.setText(updateMobilityControllerText);
    	// Recomputes the icons and validity for the loaded values. The results of validateHostName
    	// and validateCommunityString are ignored here, and setNavigation then derives the Save
    	// state from isDataValid.
    	validateHostName();
        validateCommunityString();
        validateMobilityControllerType();
        updateLayout();
        validateCredential();
        setNavigation();
    } // loadMobilityControllerData
    
    /**
     * Builds a fresh controller from the form instead of changing the stored one. The local
     * variable shadows the field, and this. selects the field.
     */
    public LassoMobilityController getMobilityController() {

    	LassoMobilityController mobilityControllerData = null;
    	if (this.mobilityControllerData != null) {
    		mobilityControllerData = this.mobilityControllerData.Clone();
    	}
    	else {
    		mobilityControllerData = new LassoMobilityController();
    	}
    
    	mobilityControllerData.setHostName(hostNameField.getText());

    	mobilityControllerData.setMobilityControllerType((String) mobilityControllerTypeChoice.getSelectedItem());

    	// Example: on a device that is not the first, with default D and a checked box, the vault
    	// id becomes D. In every other case, including the first device with the box checked, it
    	// takes credentialData.getLassoId().
    	if (!firstDevice && defaultCredentialId != null) {
    		if (defaultCheck.isSelected()) {
    			mobilityControllerData.setVaultId(defaultCredentialId);
    		}
    		else {
    			mobilityControllerData.setVaultId(credentialData.getLassoId());
    		}
    	}
    	else { // first device or no default credential: use this panel's credential
    		mobilityControllerData.setVaultId(credentialData.getLassoId());
    	}
    
    	// setSaveAs is written only in save-as-default mode; in use-default mode the object keeps
    	// the value it already had.
    	if(defaultCheck.getText().toString().equalsIgnoreCase(SaveCredentialText1))
    	{
    		mobilityControllerData.setSaveAs(defaultCheck.isSelected());	
    	}

    	return mobilityControllerData;
    } // getMobilityController
        
    /**
     * Returns null only when a default id exists, the box is checked and the device is not the
     * first device; this matches the case where getMobilityController assigns the default id.
     * Otherwise it returns a Clone of credentialData filled with the typed values, and both
     * non-null branches build the same result.
     */
    public LassoCredential getCredential() {

    	LassoCredential credentialData = null;

    	if (defaultCredentialId == null) { // no default credential
    		credentialData = this.credentialData.Clone();
    		credentialData.setUserId(userNameField.getText());
    		// The password fields return char arrays, which are turned into Strings for the
    		// credential.
    		credentialData.setPassword(new String(passwordField.getPassword()));
    		credentialData.setEnablePassword(new String(enablePasswordField.getPassword()));
    		credentialData.setCommunityString(new String(communityStringField.getPassword()));
    	}
    	else {
    		if (defaultCheck.isSelected() && !firstDevice) {
    			return null;
    		}
    		else {
    			credentialData = this.credentialData.Clone();
    			credentialData.setUserId(userNameField.getText());
    			credentialData.setPassword(new String(passwordField.getPassword()));
    			credentialData.setEnablePassword(new String(enablePasswordField.getPassword()));
    			credentialData.setCommunityString(new String(communityStringField.getPassword()));
    		}
    	}

    	return credentialData;
    } // getCredential
    
    /**
     * Returns the raw checkbox state whatever the label's mode; isDefaultCheckLabelDefault tells
     * which mode that is.
     */
    public boolean getUseCredentialAsDefault() {
    	return defaultCheck.isSelected();
    }

    /**
     * Returns false only for the save-as-default label; it returns true for the use-default label
     * and for the first label from initComponents.
     */
    public boolean isDefaultCheckLabelDefault() {

        if(defaultCheck.getText().equals(SaveCredentialText1))
        {
           return false;
        }

        return true;
    }
    
    /**
     * Host and username are trimmed, so whitespace alone counts as empty, while the password
     * fields count any character. The type selection and the checkbox are not considered.
     */
    public boolean isInputPanelEmpty() {

        if (hostNameField.getText().trim().length() > 0) {
        	return false;
        }

        if (userNameField.getText().trim().length() > 0) {
        	return false;
        }

        if (passwordField.getPassword().length > 0) {
        	return false;
        }

        if (enablePasswordField.getPassword().length > 0) {
        	return false;
        }

        if (communityStringField.getPassword().length > 0) {
        	return false;
        }

        return true;
    } // isInputPanelEmpty
    
    /**
     * With text present, the result comes from FieldValidator using a HostName rule. With an empty
     * field it returns isHostNameValid, which is false after reset or cancel.
     */
    private boolean validateHostName() {
        if (hostNameField.getText().length() > 0) {
            return FieldValidator.validateField(hostNameField, new ValidationRule(ValidationRule.ValidationRuleType.HostName, true), true);
        }

        return isHostNameValid;
    }

   
    /**
     * The host and community-string labels carry the required icon only while a type is selected;
     * getSelectedIndex is -1 when nothing is selected.
     */
    private void validateMobilityControllerType(){
        isMobilityControllerTypeValid = (mobilityControllerTypeChoice.getSelectedIndex() >= 0); 
        if (isMobilityControllerTypeValid==false) {
	        assetFieldLabel1.setIcon(null);
	        communityStringLabel.setIcon(null);
        } else {
        	assetFieldLabel1.setIcon(icon_Required);
        	communityStringLabel.setIcon(icon_Required);
        }
    }

    /**
     * Example: with a default id, a checked box and a device that is not the first, this is true
     * whatever has been typed. Otherwise it needs a selected type and non-empty host text.
     */
    private void validateCredential() {
    	isCredentialValid = (((defaultCredentialId != null && defaultCheck.isSelected() && !firstDevice) || subValidateCredential()));
    }
 
    /**
     * Host length is not trimmed here, so a single space passes; username and passwords are not
     * checked.
     */
    private boolean subValidateCredential() {

        String mobilityControllerType = (String) (mobilityControllerTypeChoice.getSelectedItem());

		if( (null!= mobilityControllerType) && (hostNameField.getText().length() > 0))
			{
				return true;
			}
        
        return false;
    }

    /**
     * Any character counts, including spaces.
     */
    private boolean validateCommunityString() {
    	return (communityStringField.getPassword().length > 0);
    } // validateCommunityString
    
    /**
     * Decides whether Save is enabled. Example: with the use-default label, a checked box and host
     * "ctrl1", only the host check matters. With the same host but an unchecked box, an empty
     * community string makes the result false.
     */
    private boolean isDataValid() {

    	if (defaultCheck.isSelected() && defaultCheck.getText() == UseCredentialText1) {
    		return validateHostName();
    	}
    	else
    	{
    		return (validateHostName() && validateCommunityString());
    	}
    
    } // isDataValid
    
 	/**
 	 * Every handler ends here, so the parent panel sees each change after the local controls are
 	 * updated.
 	 */
 	private void setNavigation() {
 		
    	cancelControl.setEnabled(!isInputPanelEmpty());
    	saveAndAddButton.setEnabled(isDataValid());
    	
    	parentPanel.setNavigation();
    }
    /**
     * Returns the form to new-controller mode. It clears the edited controller, the first-device
     * flag, every input including the community string, and the host border, and it picks the
     * checkbox mode from defaultCredentialId.
     */
    public void reset() {

    	mobilityControllerData = null;

    	// firstDevice is cleared before the checkbox is set below, so the handler that fires there
    	// takes the use-default branch.
    	firstDevice = false;
    	credentialData = new LassoCredential();

    	hostNameField.setText("");
    	communityStringField.setText("");
    	hostNameField.setBorder(new LineBorder(Color.lightGray,2,true));
    	userNameField.setText("");
    	passwordField.setText("");
    	enablePasswordField.setText("");
    	
    	if (defaultCredentialId == null) {

    		setAuthenticationEnable(true);

    		defaultCheck.setText(SaveCredentialText1);
    		defaultCheck.setSelected(false);
    	}
    	else {
    		// Disabling also clears the login fields, so the default credential's values are never
    		// shown in use-default mode.
    		setAuthenticationEnable(false);

    		defaultCheck.setText(UseCredentialText1);
    		// If this changes the box, defaultCheckItemStateChanged runs and disables the fields
    		// again.
    		defaultCheck.setSelected(true);
    	}

    	saveAndAddButton.setText(addMobilityControllerText);
        // An empty host field now makes validateHostName return false.
        isHostNameValid = false;

        validateMobilityControllerType();
        validateCredential();
        setNavigation();
        
    } // reset
    
    /**
     * Repeats the steps of reset in the same order; the Cancel handler calls it after
     * LassoMgrHelper.setListItemColor.
     */
    public void cancel() {

    	mobilityControllerData = null;

    	firstDevice = false;
    	credentialData = new LassoCredential();

    	hostNameField.setText("");
    	communityStringField.setText("");
    	hostNameField.setBorder(new LineBorder(Color.lightGray,2,true));
    	userNameField.setText("");
    	passwordField.setText("");
    	enablePasswordField.setText("");
    	
    	if (defaultCredentialId == null) {

    		setAuthenticationEnable(true);

    		defaultCheck.setText(SaveCredentialText1);
    		defaultCheck.setSelected(false);
    	}
    	else {
    		setAuthenticationEnable(false);

    		defaultCheck.setText(UseCredentialText1);
    		defaultCheck.setSelected(true);
    	}

    	saveAndAddButton.setText(addMobilityControllerText);
        isHostNameValid = false;

        validateMobilityControllerType();
        validateCredential();
 	    setNavigation();
    }
    
    /**
     * Enables or disables the four login rows and always clears them, community string included,
     * so callers must fill the fields after calling it. Visibility is handled by
     * updateEnableFields.
     */
    private void setAuthenticationEnable(boolean flag) {

        userNameLabel.setEnabled(flag);
        userNameField.setEnabled(flag);
        userNameField.setText("");
        
        userPasswordLabel.setEnabled(flag);
        passwordField.setEnabled(flag);
        passwordField.setText("");
        
        enablePasswordLabel.setEnabled(flag);
        enablePasswordField.setEnabled(flag);
        enablePasswordField.setText("");

        communityStringLabel.setEnabled(flag);
        communityStringField.setEnabled(flag);
        communityStringField.setText("");

    }

    /**
     * Asks the parent panel to save without the isEnabled check that the Save handler applies.
     */
    public void doValidateDevice() {
 	    parentPanel.saveDeviceData();
 	}
 
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel ArraryEntryPanel;
    private javax.swing.JPanel ArraySavePanel;
    private javax.swing.JLabel InfoStatusItem;
    private javax.swing.JLabel assetFieldLabel1;
    private javax.swing.JLabel assetFieldLabel2;
    private javax.swing.JSeparator bottomLine;
    /**
     * JLabel acting as the Cancel control through its mouse listener.
     */
    private javax.swing.JLabel cancelControl;
    private javax.swing.JPasswordField communityStringField;
    private javax.swing.JLabel communityStringLabel;
    /**
     * Its label is the mode flag and its selection is the user's choice within that mode.
     */
    private javax.swing.JCheckBox defaultCheck;
    private javax.swing.JLabel emptyLabel;
    private javax.swing.JPasswordField enablePasswordField;
    private javax.swing.JLabel enablePasswordLabel;
    private javax.swing.JTextField hostNameField;
    private javax.swing.JPanel infoStatusPanel;
    private javax.swing.JPanel innerContainerPanel;
    private javax.swing.JLabel jLabel1;
    /**
     * Holds the configured controller types; a selection change resets the input fields.
     */
    private javax.swing.JComboBox<String> mobilityControllerTypeChoice;
    private javax.swing.JPanel outerContainerPanel;
    private javax.swing.JPasswordField passwordField;
    /**
     * JLabel acting as the Save control; its text switches between the add and update labels.
     */
    private javax.swing.JLabel saveAndAddButton;
    private javax.swing.JPanel stretcherPanel;
    private javax.swing.JSeparator topLine;
    private javax.swing.JTextField userNameField;
    private javax.swing.JLabel userNameLabel;
    private javax.swing.JLabel userPasswordLabel;
    
    /**
     * Required-field icon that validateMobilityControllerType places on labels.
     */
    private ImageIcon icon_Required;
    /**
     * Classpath location of the required-field icon, shared by all instances.
     */
    private static String imageicon_Required = "/com/selnenia/lasso/view/images/icon_required_16x16.png";
    // End of variables declaration//GEN-END:variables
    
    {
        // Instance initializers run before the constructor body, so the icon is ready before the
        // combo box events in the constructor call validateMobilityControllerType.
        icon_Required = new ImageIcon(getClass().getResource(imageicon_Required));
    }

}
