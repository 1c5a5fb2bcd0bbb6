/*
 * Swing form for entering or editing one switch record: a switch type, host name and a
 * username/password pair, plus a choice to save that pair as the default credential or to reuse an
 * existing default. Key, item and mouse handlers re-run the field checks, which set three validity
 * flags. setNavigation then enables the save link only when all three flags hold, and asks the
 * parent panel to refresh its own navigation. The parent triggers saving through saveDeviceData
 * and reads the results back through getSwitch and getCredential. The credential mode depends on
 * defaultCredentialId and firstDevice, which are set through setDefaultCredentialId and
 * loadSwitch; reset and cancel return the form to a blank entry state.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrHelper;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoSwitch;
import com.selnenia.lasso.view.util.validators.FieldValidator;
import com.selnenia.lasso.view.util.validators.ValidationRule;

import javax.swing.ImageIcon;

/**
 * A white fixed-size panel (675 by 228) whose state lives partly in the fields below and partly in
 * the Swing controls; getSwitch and getCredential rebuild their results from the controls on every
 * call.
 */
public class LassoSwitchInputPanel extends javax.swing.JPanel {

    /** Local data instance variables */
    private LassoSwitch switchData = null;
    /**
     * Credential shown in, or built from, the username and password fields. reset, cancel and
     * loadSwitch replace it, and getSwitch and getCredential dereference it, so it must be
     * non-null before either is called.
     */
    private LassoCredential credentialData = null;
    /**
     * True when loadSwitch was told this is the first device. validateCredential, getSwitch,
     * getCredential and the check box handler then ignore the default-credential shortcut, and the
     * switch keeps its own credential.
     */
    private boolean firstDevice = false;
    /**
     * Vault id of the shared default credential, or null when none exists. A non-null value puts
     * the check box into "use the default" mode, and loadSwitch compares it with the switch's
     * vault id.
     */
    private String defaultCredentialId = null;
    
    /** Validation instance variables */
    private boolean isHostNameValid = false;
    /**
     * Recomputed by the validate methods and combined by isDataValid. They start false, so the
     * save link stays disabled until the checks have run.
     */
    private boolean isSwitchTypeValid = false;
    private boolean isCredentialValid = false;
    
    /** Interface to the panel that contains this panel */
    private DeviceInputPanelCommandInterface parentPanel;
    
    /** local instance variables */
    private LassoMgrInterface lassoMgr;
    /**
     * Caption of the save link for a new switch, set by reset and cancel; loadSwitch swaps in the
     * update caption.
     */
    private String addSwitchText = "Save New Switch";
    private String updateSwitchText = "Update Switch";
    /**
     * The check box text doubles as a mode marker: getSwitch records the save-as-default choice
     * only while the box shows this exact text, compared ignoring case.
     */
    private String SaveCredentialText1 = "Save as the default Username & Password for additional Switches";
    /**
     * The second texts fill the label under the check box; isDefaultCheckLabelDefault compares
     * that label against SaveCredentialText2.
     */
    private String SaveCredentialText2 = "";
    /**
     * Caption used when a default credential exists and the switch may reuse it instead of its own
     * username and password.
     */
    private String UseCredentialText1 = "Use the default Switch authentication information";
    private String UseCredentialText2 = "";
    
    private static String imageicon_Required = "/com/selnenia/lasso/view/images/icon_required_16x16.png";
    /**
     * Marks the host, username and password captions as required once a real switch type is
     * chosen; loaded from the class path at construction.
     */
    private ImageIcon icon_Required = new ImageIcon(getClass().getResource(imageicon_Required));
    
    /**
     * Creates new form LassoSwitchInputPanel
     */
    public LassoSwitchInputPanel(DeviceInputPanelCommandInterface pParentPanel) {
        // Assigned before the combo box is refilled. The first item added to the emptied list
        // becomes selected and fires switchTypeChoiceItemStateChanged, which ends in
        // parentPanel.setNavigation().
        parentPanel = pParentPanel;
        
        // Shared manager; its config controller supplies the switch types and its vault controller
        // the stored credentials.
        lassoMgr = LassoMgr.getInstance();
        initComponents();

        //Setup the dropdown list with the supported switch types
        String[] switchTypeData = lassoMgr.getConfigController().getSwitchTypes();
        // Drops the designer's placeholder list, so only the prompt and the configured types
        // remain.
        switchTypeChoice.removeAllItems();
        // Index 0 is a prompt, not a type: validateSwitchType and validateHostName treat only
        // indexes above 0 as a real choice.
        switchTypeChoice.addItem("Select Switch Type");
        for (int i = 0; i < switchTypeData.length; i++){
            switchTypeChoice.addItem(switchTypeData[i]);
        }
        
        
    }

    /**
     * Calls reset, so any partly entered switch is cleared and the check box text and state are
     * rebuilt for the new mode; passing null returns the form to "save as default" mode.
     */
    public void setDefaultCredentialId(String value){
        defaultCredentialId = value;
        reset();
    }
    
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Builds an info strip on top, a GridBagLayout entry grid in the middle and the save and
        // cancel links at the bottom.
        outerContainerPanel = new javax.swing.JPanel();
        infoStatusPanel = new javax.swing.JPanel();
        emptyLabel = new javax.swing.JLabel();
        InfoStatusItem = new javax.swing.JLabel();
        innerContainerPanel = new javax.swing.JPanel();
        ArraryEntryPanel = new javax.swing.JPanel();
        assetFieldLabel1 = new javax.swing.JLabel();
        assetFieldLabel2 = new javax.swing.JLabel();
        userNameLabel = new javax.swing.JLabel();
        userPasswordLabel = new javax.swing.JLabel();
        hostNameField = new javax.swing.JTextField();
        userNameField = new javax.swing.JTextField();
        passwordField = new javax.swing.JPasswordField();
        defaultCheck = new javax.swing.JCheckBox();
        defaultCheckLabel = new javax.swing.JLabel();
        stretcherPanel = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        switchTypeChoice = new javax.swing.JComboBox();
        useAsDefaultSwitch = new javax.swing.JCheckBox();
        bottomLine = new javax.swing.JSeparator();
        topLine = new javax.swing.JSeparator();
        ArraySavePanel = new javax.swing.JPanel();
        saveAndAddButton = new javax.swing.JLabel();
        cancelControl = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(675, 228));
        setMinimumSize(new java.awt.Dimension(675, 228));
        setPreferredSize(new java.awt.Dimension(675, 228));
        setLayout(new java.awt.GridLayout(1, 0));

        outerContainerPanel.setBackground(new java.awt.Color(255, 255, 255));
        outerContainerPanel.setMaximumSize(new java.awt.Dimension(675, 225));
        outerContainerPanel.setMinimumSize(new java.awt.Dimension(675, 225));
        outerContainerPanel.setPreferredSize(new java.awt.Dimension(675, 225));
        outerContainerPanel.setLayout(new java.awt.BorderLayout());

        infoStatusPanel.setBackground(new java.awt.Color(255, 255, 255));
        infoStatusPanel.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(230, 230, 230)));
        infoStatusPanel.setForeground(new java.awt.Color(238, 238, 238));
        infoStatusPanel.setMaximumSize(new java.awt.Dimension(675, 40));
        infoStatusPanel.setMinimumSize(new java.awt.Dimension(675, 40));
        infoStatusPanel.setPreferredSize(new java.awt.Dimension(675, 40));
        infoStatusPanel.setLayout(new java.awt.GridLayout(2, 0));

        emptyLabel.setBackground(new java.awt.Color(255, 255, 255));
        emptyLabel.setMaximumSize(new java.awt.Dimension(169, 14));
        emptyLabel.setMinimumSize(new java.awt.Dimension(169, 14));
        emptyLabel.setPreferredSize(new java.awt.Dimension(169, 14));
        infoStatusPanel.add(emptyLabel);

        InfoStatusItem.setFont(new java.awt.Font("Arial", 1, 11));
        InfoStatusItem.setForeground(new java.awt.Color(0, 133, 195));
        InfoStatusItem.setText("Add/Modify Switch information");
        infoStatusPanel.add(InfoStatusItem);

        outerContainerPanel.add(infoStatusPanel, java.awt.BorderLayout.NORTH);

        innerContainerPanel.setBackground(new java.awt.Color(255, 255, 255));
        innerContainerPanel.setMaximumSize(new java.awt.Dimension(675, 200));
        innerContainerPanel.setMinimumSize(new java.awt.Dimension(675, 200));
        innerContainerPanel.setPreferredSize(new java.awt.Dimension(675, 200));
        innerContainerPanel.setLayout(new java.awt.BorderLayout());

        ArraryEntryPanel.setBackground(new java.awt.Color(255, 255, 255));
        ArraryEntryPanel.setMaximumSize(new java.awt.Dimension(675, 180));
        ArraryEntryPanel.setMinimumSize(new java.awt.Dimension(675, 180));
        ArraryEntryPanel.setPreferredSize(new java.awt.Dimension(675, 180));
        ArraryEntryPanel.setLayout(new java.awt.GridBagLayout());

        assetFieldLabel1.setFont(new java.awt.Font("Arial", 0, 11));
        assetFieldLabel1.setForeground(new java.awt.Color(51, 51, 51));
        assetFieldLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        assetFieldLabel1.setText("IP/hostname");
        assetFieldLabel1.setIconTextGap(0);
        // Entry grid rows: 0 an empty sized label, 1 the switch type and default-type check, 2 the
        // top separator, 3 host, 4 username, 5 password, 6 the credential check with its label and
        // the bottom separator, 7 the stretcher. Column 0 holds the captions and column 1 the
        // inputs.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 20, 0, 16);
        ArraryEntryPanel.add(assetFieldLabel1, gridBagConstraints);

        assetFieldLabel2.setMinimumSize(new java.awt.Dimension(83, 14));
        assetFieldLabel2.setPreferredSize(new java.awt.Dimension(83, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 15, 0, 16);
        ArraryEntryPanel.add(assetFieldLabel2, gridBagConstraints);

        userNameLabel.setFont(new java.awt.Font("Arial", 0, 11));
        userNameLabel.setForeground(new java.awt.Color(51, 51, 51));
        userNameLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        userNameLabel.setText("Username");
        userNameLabel.setIconTextGap(0);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 15, 0, 16);
        ArraryEntryPanel.add(userNameLabel, gridBagConstraints);

        userPasswordLabel.setFont(new java.awt.Font("Arial", 0, 11));
        userPasswordLabel.setForeground(new java.awt.Color(51, 51, 51));
        userPasswordLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        userPasswordLabel.setText("Password");
        userPasswordLabel.setIconTextGap(0);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 15, 0, 16);
        ArraryEntryPanel.add(userPasswordLabel, gridBagConstraints);

        hostNameField.setFont(new java.awt.Font("Arial", 0, 11));
        hostNameField.setForeground(new java.awt.Color(51, 51, 51));
        hostNameField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        hostNameField.setMinimumSize(new java.awt.Dimension(125, 14));
        // Explicit focus chain: switch type, default-type check, host, username, password.
        hostNameField.setNextFocusableComponent(userNameField);
        hostNameField.setPreferredSize(new java.awt.Dimension(125, 14));
        // Each key release re-validates, so the save link follows the typing without a submit
        // step.
        hostNameField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                hostNameFieldKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 15, 0, 16);
        ArraryEntryPanel.add(hostNameField, gridBagConstraints);

        userNameField.setFont(new java.awt.Font("Arial", 0, 11));
        userNameField.setForeground(new java.awt.Color(51, 51, 51));
        userNameField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        userNameField.setMinimumSize(new java.awt.Dimension(125, 14));
        userNameField.setNextFocusableComponent(passwordField);
        userNameField.setPreferredSize(new java.awt.Dimension(125, 14));
        userNameField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                userNameFieldKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 15, 0, 16);
        ArraryEntryPanel.add(userNameField, gridBagConstraints);

        passwordField.setFont(new java.awt.Font("Arial", 0, 11));
        passwordField.setForeground(new java.awt.Color(51, 51, 51));
        passwordField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        passwordField.setMinimumSize(new java.awt.Dimension(125, 14));
        passwordField.setPreferredSize(new java.awt.Dimension(125, 14));
        passwordField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                passwordFieldKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 15, 0, 16);
        ArraryEntryPanel.add(passwordField, gridBagConstraints);

        defaultCheck.setBackground(new java.awt.Color(255, 255, 255));
        defaultCheck.setFont(new java.awt.Font("Arial", 0, 11));
        defaultCheck.setForeground(new java.awt.Color(51, 51, 51));
        defaultCheck.setText("Save as the default Username &  Password for additional Switches");
        defaultCheck.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        defaultCheck.setMargin(new java.awt.Insets(0, 0, 0, 0));
        defaultCheck.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                defaultCheckMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 15, 39, 0);
        ArraryEntryPanel.add(defaultCheck, gridBagConstraints);

        defaultCheckLabel.setFont(new java.awt.Font("Arial", 0, 11));
        defaultCheckLabel.setForeground(new java.awt.Color(51, 51, 51));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // Shares row 6, column 1 with defaultCheck; the larger top inset places this label beneath
        // the check box text.
        gridBagConstraints.insets = new java.awt.Insets(20, 15, 8, 0);
        ArraryEntryPanel.add(defaultCheckLabel, gridBagConstraints);

        stretcherPanel.setBackground(new java.awt.Color(255, 255, 255));
        stretcherPanel.setMinimumSize(new java.awt.Dimension(650, 5));
        stretcherPanel.setPreferredSize(new java.awt.Dimension(650, 5));

        org.jdesktop.layout.GroupLayout stretcherPanelLayout = new org.jdesktop.layout.GroupLayout(stretcherPanel);
        stretcherPanel.setLayout(stretcherPanelLayout);
        stretcherPanelLayout.setHorizontalGroup(
            stretcherPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 650, Short.MAX_VALUE)
        );
        stretcherPanelLayout.setVerticalGroup(
            stretcherPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 5, Short.MAX_VALUE)
        );

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        ArraryEntryPanel.add(stretcherPanel, gridBagConstraints);

        jLabel1.setFont(new java.awt.Font("Arial", 0, 11));
        jLabel1.setForeground(new java.awt.Color(51, 51, 51));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel1.setText("Type of Switch");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 16);
        ArraryEntryPanel.add(jLabel1, gridBagConstraints);

        switchTypeChoice.setFont(new java.awt.Font("Arial", 0, 11));
        switchTypeChoice.setForeground(new java.awt.Color(51, 51, 51));
        // Placeholder list; the constructor replaces it with the configured types behind a prompt
        // entry.
        switchTypeChoice.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Brocade", "McData", "Cisco" }));
        switchTypeChoice.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        switchTypeChoice.setNextFocusableComponent(useAsDefaultSwitch);
        switchTypeChoice.setVerifyInputWhenFocusTarget(false);
        // Selection changes made by code in the constructor, reset, cancel and loadSwitch also
        // reach this handler, which clears the host and credential fields.
        switchTypeChoice.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                switchTypeChoiceItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 15, 0, 16);
        ArraryEntryPanel.add(switchTypeChoice, gridBagConstraints);

        useAsDefaultSwitch.setBackground(new java.awt.Color(255, 255, 255));
        useAsDefaultSwitch.setFont(new java.awt.Font("Arial", 0, 11));
        useAsDefaultSwitch.setForeground(new java.awt.Color(51, 51, 51));
        useAsDefaultSwitch.setText("Use this as the default Switch type");
        useAsDefaultSwitch.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        useAsDefaultSwitch.setMargin(new java.awt.Insets(0, 0, 0, 0));
        useAsDefaultSwitch.setNextFocusableComponent(hostNameField);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 15, 0, 16);
        ArraryEntryPanel.add(useAsDefaultSwitch, gridBagConstraints);

        bottomLine.setForeground(new java.awt.Color(230, 230, 230));
        bottomLine.setMinimumSize(new java.awt.Dimension(208, 5));
        bottomLine.setPreferredSize(new java.awt.Dimension(208, 5));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        // A top inset of 42 places this separator below the check box within row 6.
        gridBagConstraints.insets = new java.awt.Insets(42, 0, 0, 0);
        ArraryEntryPanel.add(bottomLine, gridBagConstraints);

        topLine.setForeground(new java.awt.Color(230, 230, 230));
        topLine.setMinimumSize(new java.awt.Dimension(208, 5));
        topLine.setPreferredSize(new java.awt.Dimension(208, 5));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 0, 0);
        ArraryEntryPanel.add(topLine, gridBagConstraints);

        innerContainerPanel.add(ArraryEntryPanel, java.awt.BorderLayout.CENTER);

        ArraySavePanel.setBackground(new java.awt.Color(255, 255, 255));
        ArraySavePanel.setMaximumSize(new java.awt.Dimension(675, 20));
        ArraySavePanel.setMinimumSize(new java.awt.Dimension(675, 20));
        ArraySavePanel.setPreferredSize(new java.awt.Dimension(675, 20));
        ArraySavePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        saveAndAddButton.setFont(new java.awt.Font("Arial", 1, 12));
        saveAndAddButton.setForeground(new java.awt.Color(0, 133, 195));
        saveAndAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_add_16x16.png")));
        saveAndAddButton.setText("Save and Add Another Fibre Channel Switch");
        // Starts disabled; setNavigation enables it once isDataValid holds.
        saveAndAddButton.setEnabled(false);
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
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Acts only when a default credential exists. The order matters: setAuthenticationEnable
     * blanks both fields before the values from credentialData are copied back in.
     */
    private void defaultCheckMouseClicked(java.awt.event.MouseEvent evt) { //GEN-FIRST:event_defaultCheckMouseClicked
        //With default credentials present, the check toggles whether the credential fields are editable
        if (defaultCredentialId != null) {
            // On the first device the box cannot hand the credential off to the default, so the
            // fields stay editable even while it is checked.
            if (defaultCheck.isSelected() && !firstDevice){
                setAuthenticationEnable(false);
            }
            else{
                setAuthenticationEnable(true);
                if (credentialData != null) {
                    userNameField.setText(credentialData.getUserId());
                    passwordField.setText(credentialData.getPassword());
                }
            }
            // Re-checked after the toggle. For example, checking the box with empty fields on a
            // later device makes the credential valid and can enable saving.
            validateCredential();
            setNavigation();
            
        }//GEN-LAST:event_defaultCheckMouseClicked        
    }
    
    /**
     * Username and password edits affect only the credential flag; the host flag keeps its last
     * value.
     */
    private void passwordFieldKeyReleased(java.awt.event.KeyEvent evt) { //GEN-FIRST:event_passwordFieldKeyReleased
        validateCredential();
        setNavigation();
    }//GEN-LAST:event_passwordFieldKeyReleased

    private void userNameFieldKeyReleased(java.awt.event.KeyEvent evt) { //GEN-FIRST:event_userNameFieldKeyReleased
        validateCredential();
        setNavigation();
    }//GEN-LAST:event_userNameFieldKeyReleased

    /**
     * Host edits affect only the host flag; type and credential flags are unchanged.
     */
    private void hostNameFieldKeyReleased(java.awt.event.KeyEvent evt) { //GEN-FIRST:event_hostNameFieldKeyReleased
        validateHostName();
        setNavigation();
    }//GEN-LAST:event_hostNameFieldKeyReleased

    /**
     * Changing the type discards what was typed, then recomputes every flag. With the prompt
     * selected, the host and type flags end up false, while the credential flag can still be true
     * through the default.
     */
    private void switchTypeChoiceItemStateChanged(java.awt.event.ItemEvent evt) { //GEN-FIRST:event_switchTypeChoiceItemStateChanged
        clearInputFields();
        validateHostName();
        validateSwitchType();
        validateCredential();
        setNavigation();
    }//GEN-LAST:event_switchTypeChoiceItemStateChanged

    /**
     * Blanks host, username and password and restores the host field's plain border and empty
     * tooltip; the type, both check boxes and the flags are untouched.
     */
    public void clearInputFields(){
        hostNameField.setText("");
        userNameField.setText("");
        passwordField.setText("");
        hostNameField.setToolTipText(null);
        hostNameField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
    }    
    
    private void saveAndAddButtonMousePressed(java.awt.event.MouseEvent evt) { //GEN-FIRST:event_saveAndAddButtonMousePressed
        // Mouse listeners can still fire on a disabled label, so saving is gated on the enabled
        // state that setNavigation sets.
        if (saveAndAddButton.isEnabled())
            parentPanel.saveDeviceData();
    }//GEN-LAST:event_saveAndAddButtonMousePressed

    private void cancelControlMousePressed(java.awt.event.MouseEvent evt) { //GEN-FIRST:event_cancelControlMousePressed
        // An empty form ignores Cancel; otherwise the list colour helper runs before cancel clears
        // the form.
        if (!isInputPanelEmpty()) {
            LassoMgrHelper.setListItemColor();
            cancel();
        }
    }//GEN-LAST:event_cancelControlMousePressed
    
    /**
     * Fills the form from an existing switch for editing. A null switch is reported on the console
     * and leaves the form as it was.
     */
    public void loadSwitch(LassoSwitch pSwitch, boolean pFirstDevice){
        if (pSwitch == null) {
            System.out.println("LassoSwitchInputPanel.loadSwitch(): null Switch passed.");
            return;
        }
        
        switchData = pSwitch;
        firstDevice = pFirstDevice;

        // The type is set before the host text because a type change clears the input fields; the
        // reverse order would wipe the host just loaded.
        switchTypeChoice.setSelectedItem(switchData.getSwitchType());
        hostNameField.setText(switchData.getHostName());

        // First device: the switch's own vault credential is loaded, or a new empty one if none is
        // found. The fields are editable, and the box offers to save it as the default and is
        // checked.
        if (pFirstDevice) {
            credentialData = lassoMgr.getVaultController().getCredential(switchData.getVaultId());
            if(credentialData==null){
                credentialData = new LassoCredential();
                System.out.println("LassoSwitchInputPanel.loadSwitch(): Creating new credential");
            }
            // Must precede the setText calls, since it blanks both fields.
            setAuthenticationEnable(true);
            userNameField.setText(credentialData.getUserId());
            passwordField.setText(credentialData.getPassword());
            defaultCheck.setText(SaveCredentialText1);
            defaultCheckLabel.setText(SaveCredentialText2);
            defaultCheck.setSelected(true);
        }else
        {
            // Later devices: the check box caption depends on whether a default exists.
            if (defaultCredentialId==null)
            {
                defaultCheck.setText(SaveCredentialText1);
                defaultCheckLabel.setText(SaveCredentialText2);
            }else
            {
                defaultCheck.setText(UseCredentialText1);
                defaultCheckLabel.setText(UseCredentialText2);
            }
            // A missing vault id is filled in before the comparison below. It gets the default id
            // when the box is already checked and a default exists, otherwise the literal
            // "unknown". The box state used here is whatever it was before this call.
            if(switchData.getVaultId()==null){
                if (defaultCheck.isSelected() && defaultCredentialId != null){
                    switchData.setVaultId(defaultCredentialId.toString());
                }else{
                    switchData.setVaultId("unknown");
                }
            }
            // A vault id equal to the default means the switch reuses it: the fields are disabled
            // and blank, and credentialData is an empty placeholder. Example: default "A" with
            // vault id "A" takes this branch, while vault id "B" loads credential B into the
            // fields and unchecks the box. With no default the test is always false.
            if (switchData.getVaultId().equals(defaultCredentialId)){
                credentialData = new LassoCredential();
                setAuthenticationEnable(false);
                defaultCheck.setSelected(true);
           }else {
                credentialData = lassoMgr.getVaultController().getCredential(switchData.getVaultId());
                if(credentialData==null){
                    credentialData = new LassoCredential();
                }
                setAuthenticationEnable(true);
                userNameField.setText(credentialData.getUserId());
                passwordField.setText(credentialData.getPassword());
                defaultCheck.setSelected(false);
            }
        }

        // The save link now reads as an update, and every flag is recomputed for the loaded
        // values.
        saveAndAddButton.setText(updateSwitchText);
        validateHostName();
        validateSwitchType();
        validateCredential();
        setNavigation();        
    }
    
    /**
     * Starts from Clone() of the loaded switch, or a fresh LassoSwitch for a new entry, then
     * overwrites host, type and vault id from the controls. The local variable shadows the field.
     */
    public LassoSwitch getSwitch(){
        LassoSwitch switchData = null;
        
        if (this.switchData != null) {
            switchData = this.switchData.Clone();
        } else {
            switchData = new LassoSwitch();
        }
        
        switchData.setHostName(hostNameField.getText());
        // With index 0 selected, this stores the prompt text as the type.
        switchData.setSwitchType((String)switchTypeChoice.getSelectedItem());
        
        //Check on credential
        //The device is using the default credentials for this
        //device session
        if (!firstDevice && defaultCredentialId!=null) {
            // A later device with a default: a checked box stores the default's id, an unchecked
            // one the id of credentialData.
            if(defaultCheck.isSelected()){
                switchData.setVaultId(defaultCredentialId);
            }else {
                switchData.setVaultId(credentialData.getLassoId());
            }
        }else {
            // The first device, or no default: the switch points at credentialData's id.
            switchData.setVaultId(credentialData.getLassoId());
        }
        
        // The check box state is recorded as the save-as flag only in "save as default" mode; in
        // "use default" mode the flag keeps whatever the cloned or new switch holds.
        if (defaultCheck.getText().toString().equalsIgnoreCase(SaveCredentialText1)) {
            switchData.setSaveAs(defaultCheck.isSelected());
        }
        
        return switchData;        
    }

    /**
     * Returns the credential to store for this switch, or null when a later device reuses the
     * default. Otherwise it returns a clone of credentialData carrying the typed username and
     * password.
     */
    public LassoCredential getCredential(){
        
        LassoCredential credentialData = null;
        
        if (defaultCredentialId == null){
            credentialData = this.credentialData.Clone();
            credentialData.setUserId(userNameField.getText());
            // getPassword returns a char array, which is turned into a String here.
            credentialData.setPassword(new String(passwordField.getPassword()));            
            
        }else {
            if(defaultCheck.isSelected() && !firstDevice) {
                return null;
            } else {
                credentialData = this.credentialData.Clone();
                credentialData.setUserId(userNameField.getText());
                credentialData.setPassword(new String(passwordField.getPassword()));
            }
        }
        
        return credentialData;
    }
    
    /**
     * The raw check box state; its meaning depends on the caption currently shown.
     */
    public boolean getUseCredentialAsDefault(){
        return defaultCheck.isSelected();
    }
    
    /**
     * False when the label under the check box shows SaveCredentialText2, true for any other text.
     */
    public boolean isDefaultCheckLabelDefault(){
        if (defaultCheckLabel.getText().equals(SaveCredentialText2))
            return false;
        else
            return true;
    }
    
    /**
     * Used by Cancel and setNavigation. Host and username are trimmed before the length test but
     * the password is not, so a password of spaces counts as input.
     */
    public boolean isInputPanelEmpty()
    {
        //Page is only empty if all fields are empty
        if (hostNameField.getText().trim().length() > 0)
            return false;
        if (userNameField.getText().trim().length() > 0)
            return false;
        if (passwordField.getPassword().length > 0)
            return false;
        
        return true;
    }
    
    //--------------------------------------------------------------------------
    //Validation methods
    
    private void validateHostName(){
        //Check if the host name is required and valid
        if ((switchTypeChoice.getSelectedIndex() > 0)
        &(hostNameField.getText().length()>0)){
            // Runs the host-name rule only when a real type is chosen and the host is non-empty;
            // the validator's boolean result becomes the host flag. The & evaluates both sides.
            isHostNameValid = FieldValidator.validateField(hostNameField, 
                    new ValidationRule(ValidationRule.ValidationRuleType.HostName, true), true);
        } else {
            isHostNameValid = false;
        }
    }
    
    private void validateSwitchType(){
        //The switch type choice is required
        isSwitchTypeValid = (switchTypeChoice.getSelectedIndex()>0);
        
        //Update the required-field icons
        if (!isSwitchTypeValid)
            setInputFieldsIcon(null);
        else {
            // The required icons appear only after a real type is chosen; otherwise
            // setInputFieldsIcon(null) removes them.
            assetFieldLabel1.setIcon(icon_Required);
            userNameLabel.setIcon(icon_Required);
            userPasswordLabel.setIcon(icon_Required);
        }        
    }
    
    /**
     * Applies one icon, or none when given null, to the three required-field captions.
     */
    private void setInputFieldsIcon(ImageIcon icon){
        assetFieldLabel1.setIcon(icon);
        userNameLabel.setIcon(icon);
        userPasswordLabel.setIcon(icon);
    }
    
    private void validateCredential(){
        // && binds tighter than ||. The credential is valid either by reusing the default (default
        // present, box checked, not the first device) or by a non-blank username with a non-empty
        // password. Example: a first device with the box checked and empty fields gives false; a
        // later device in the same state gives true.
        isCredentialValid = (defaultCredentialId!=null)&&(defaultCheck.isSelected())&&(!firstDevice)
                || ((userNameField.getText().trim().length() > 0)&&(passwordField.getPassword().length > 0));        
    }
    
    private boolean isDataValid(){
        // All three flags must hold; with plain booleans, & gives the same result as &&.
        return isHostNameValid&isSwitchTypeValid&isCredentialValid;
    }
    
    /**
     * Cancel is offered only once something is entered, and save only when all three flags hold.
     * Every call then reaches parentPanel so it can recompute its own controls.
     */
    private void setNavigation(){
        cancelControl.setEnabled(!isInputPanelEmpty());
        saveAndAddButton.setEnabled(isDataValid());
        
        //Update the parents navigation
        parentPanel.setNavigation();
        
    }
    
    /**
     * Clears the form for a new entry, but keeps the selected type if the default-type box is
     * ticked.
     */
    public void reset() {
        
        switchData = null;
        firstDevice = false;
        credentialData = new LassoCredential();
        
        hostNameField.setText("");
        hostNameField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        
        //The switch type is kept only when it is marked as the default
        if (!useAsDefaultSwitch.isSelected()){
            // When the type was different, selecting index 0 fires the change handler, which also
            // clears the fields.
            switchTypeChoice.setSelectedIndex(0);
        }
        
        userNameField.setText("");
        passwordField.setText("");
        
        // The mode follows defaultCredentialId. Without a default, the fields are editable and the
        // save box is unchecked; with one, they are disabled and the box is checked to reuse it.
        if (defaultCredentialId==null)
        {
            setAuthenticationEnable(true);
            defaultCheck.setText(SaveCredentialText1);
            defaultCheckLabel.setText(SaveCredentialText2);
            defaultCheck.setSelected(false);
        }else
        {
            setAuthenticationEnable(false);
            defaultCheck.setText(UseCredentialText1);
            defaultCheckLabel.setText(UseCredentialText2);
            defaultCheck.setSelected(true);
        }
        
        saveAndAddButton.setText(addSwitchText);
        
        // Set directly because the host was just blanked, so validateHostName would also give
        // false.
        isHostNameValid = false;
        
        validateSwitchType();
        validateCredential();
        setNavigation();
    }
    
    /**
     * Same as reset, except that the default-type box is unticked and the type always returns to
     * the prompt.
     */
    public void cancel() {
        switchData = null;
        firstDevice = false;
        credentialData = new LassoCredential();
        
        hostNameField.setText("");
        hostNameField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        
        //The useAsDefaultSwitch selector is turned off on a 'cancel'
        useAsDefaultSwitch.setSelected(false);
        
        // Returning to the prompt clears the fields through the change handler when the type
        // differed.
        switchTypeChoice.setSelectedIndex(0);
        
        userNameField.setText("");
        passwordField.setText("");
        
        if (defaultCredentialId==null)
        {
            setAuthenticationEnable(true);
            defaultCheck.setText(SaveCredentialText1);
            defaultCheckLabel.setText(SaveCredentialText2);
            defaultCheck.setSelected(false);
        }else
        {
            setAuthenticationEnable(false);
            defaultCheck.setText(UseCredentialText1);
            defaultCheckLabel.setText(UseCredentialText2);
            defaultCheck.setSelected(true);
        }
        
        saveAndAddButton.setText(addSwitchText);
        isHostNameValid = false;
        
        validateSwitchType();
        validateCredential();
        setNavigation();
    }
    
    /**
     * Enabling or disabling always blanks both credential fields, so callers must set any text
     * after calling this.
     */
    private void setAuthenticationEnable(boolean flag){
        //Set credential fields enable or not
        userNameLabel.setEnabled(flag);
        userNameField.setEnabled(flag);
        userNameField.setText("");
        userPasswordLabel.setEnabled(flag);
        passwordField.setEnabled(flag);
        passwordField.setText("");        
    }
    
    /**
     * Lets the parent request a save; unlike the save link, it does not check the enabled state
     * first.
     */
    public void doValidateDevice(){
        parentPanel.saveDeviceData();
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel ArraryEntryPanel;
    private javax.swing.JPanel ArraySavePanel;
    private javax.swing.JLabel InfoStatusItem;
    private javax.swing.JLabel assetFieldLabel1;
    private javax.swing.JLabel assetFieldLabel2;
    private javax.swing.JSeparator bottomLine;
    private javax.swing.JLabel cancelControl;
    private javax.swing.JCheckBox defaultCheck;
    private javax.swing.JLabel defaultCheckLabel;
    private javax.swing.JLabel emptyLabel;
    private javax.swing.JTextField hostNameField;
    private javax.swing.JPanel infoStatusPanel;
    private javax.swing.JPanel innerContainerPanel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel outerContainerPanel;
    private javax.swing.JPasswordField passwordField;
    private javax.swing.JLabel saveAndAddButton;
    private javax.swing.JPanel stretcherPanel;
    private javax.swing.JComboBox switchTypeChoice;
    private javax.swing.JSeparator topLine;
    private javax.swing.JCheckBox useAsDefaultSwitch;
    private javax.swing.JTextField userNameField;
    private javax.swing.JLabel userNameLabel;
    private javax.swing.JLabel userPasswordLabel;
    // End of variables declaration//GEN-END:variables
    
}
