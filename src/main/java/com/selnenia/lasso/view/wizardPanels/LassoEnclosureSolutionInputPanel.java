/*
 * Swing form inside a wizard for entering or editing one blade server's host name, type and login
 * credential. Key and item listeners each recompute one validity flag (host name, credential,
 * type), then setNavigation enables Cancel and, in update mode, the save label from those flags
 * before handing off to the parent panel. The panel has two modes, marked only by the save label's
 * text: reset and cancel put it in add mode, and loadBladeServer puts it in update mode. Which
 * credential applies depends on defaultCredentialId, firstDevice and the checkbox together, and
 * getEntityID and getCredential read the entries back out using the same rules.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrHelper;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.dellentity.LassoBladeServer;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoEnclosure;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.LassoWizardFrame;
import com.selnenia.lasso.view.util.validators.FieldValidator;
import com.selnenia.lasso.view.util.validators.ValidationRule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

/**
 * Panel to add Enclosure information.
 * 
 */
public class LassoEnclosureSolutionInputPanel extends javax.swing.JPanel {

    /** Data for the blade server being added. */
    private LassoBladeServer bladeServerData = null;
    /** Credential for the blade server being added. */
    private LassoCredential credentialData = null;
    /** Whether this validation is being performed for the first device that was validated. */
    private boolean firstDevice = false;
    /** Id of the currently selected default credential. */
    private String defaultCredentialId = null;
    /** Whether the host name field is valid. */
    private boolean isHostNameValid = false;
    /** Whether the credential fields are valid. */
    private boolean isCredentialValid = false;
    /** Whether the type field is valid. */
    private boolean isTypeValid = false;
    /**
     * Receives saveDeviceData when the user saves, and setNavigation after every local navigation
     * refresh.
     */
    private DeviceInputPanelCommandInterface parentPanel;
    /**
     * Singleton manager that supplies the config controller (blade server types) and the vault
     * controller (credential lookups by vault id).
     */
    private LassoMgrInterface lassoMgr;
    /** Parent frame for the panel */
    private LassoWizardFrame parent;
    /** Label for the panel to add an enclosure by using the Add button. */
    private String addEnclosureText = "Save New Server";
    /** Label for the panel to add an enclosure using the Update button. */
    private String updateEnclosureText = "Update Server";
    /** Label for credential checkbox when active */
    private String SaveCredentialText1 = "Save as the default Username & Password for additional Servers";
    /** Label for credential checkbox when inactive */
    private String UseCredentialText1 = "Use the default Server authentication information";
    /** Stores the earlier host name of the blade server */
    private String earlierHostName = null;
    /** Store the earlier sub type of the blade server */
    private String earlierSubType = null;

    /**
     * Logs the missing-argument error and the new-credential fallback in loadBladeServer.
     */
    private static final LassoLogger log = new LassoLogger(LassoEnclosureSolutionInputPanel.class);

    /**
     * Creates new form EnclosureInputPanel.
     * 
     * @param pParentPanel the parent panel.
     */
    public LassoEnclosureSolutionInputPanel(DeviceInputPanelCommandInterface pParentPanel) {
        // parentPanel must be assigned before the type list is filled, because adding items fires
        // the combo's item listener, which ends in parentPanel.setNavigation().
        parentPanel = pParentPanel;
        // The frame comes from a static field of LassoBasePanel and is used only by
        // setNavigation(boolean).
        parent = (LassoWizardFrame) LassoBasePanel.parent;
        lassoMgr = LassoMgr.getInstance();
        initComponents();
        // Load type entries
        String[] typeData = lassoMgr.getConfigController().getBladeServerTypes();
        // Index 0 is kept as the "Select Type" placeholder, and validateType treats only an index
        // above 0 as a valid choice, so real types start at index 1.
        typeChoice.removeAllItems();
        typeChoice.addItem("Select Type");
        for (int i = 0; i < typeData.length; i++) {
            typeChoice.addItem(typeData[i]);
        }
    }

    /**
     * Set default credential to the specified id. If the id is null, sets to the new server mode.
     * 
     * @param value Id of the credential.
     */
    public void setDefaultCredentialId(String value) {
        // Callers pass null to switch the form to new-server mode.
        defaultCredentialId = value;
        // reset re-applies the mode: a null id leaves the credential fields enabled with the
        // checkbox unchecked, and a non-null id disables and clears them with the checkbox
        // checked.
        reset();
    }

    /** This method is called from within the constructor to initialize the form. */
    private void initComponents() {

        outerContainerPanel = new javax.swing.JPanel();
        infoStatusPanel = new javax.swing.JPanel();
        emptyLabel = new javax.swing.JLabel();
        InfoStatusItem = new javax.swing.JLabel();
        innerContainerPanel = new javax.swing.JPanel();
        ArraryEntryPanel = new javax.swing.JPanel();
        assetFieldLabel1 = new javax.swing.JLabel();
        assetFieldLabel1.setBounds(50, 23, 71, 14);
        assetFieldLabel2 = new javax.swing.JLabel();
        assetFieldLabel2.setBounds(151, 0, 130, 10);
        userNameLabel = new javax.swing.JLabel();
        userNameLabel.setBounds(58, 46, 62, 14);
        userPasswordLabel = new javax.swing.JLabel();
        userPasswordLabel.setBounds(57, 69, 63, 14);
        hostNameField = new javax.swing.JTextField();
        hostNameField.setBounds(151, 21, 130, 18);
        userNameField = new javax.swing.JTextField();
        userNameField.setBounds(151, 44, 130, 18);
        passwordField = new javax.swing.JPasswordField();
        passwordField.setBounds(151, 67, 130, 18);
        defaultCheck = new javax.swing.JCheckBox();
        defaultCheck.setBounds(151, 92, 351, 15);
        defaultCheckLabel = new javax.swing.JLabel();
        // With the entry panel on a null layout, these zero bounds keep this label from showing at
        // all.
        defaultCheckLabel.setBounds(0, 0, 0, 0);
        stretcherPanel = new javax.swing.JPanel();
        stretcherPanel.setBounds(12, 173, 650, 5);
        bottomLine = new javax.swing.JSeparator();
        bottomLine.setBounds(12, 139, 650, 5);
        ArraySavePanel = new javax.swing.JPanel();
        saveAndAddButton = new javax.swing.JLabel();
        cancelControl = new javax.swing.JLabel();
        // The outer panel is fixed at 675x228 by giving it the same minimum, preferred and maximum
        // size.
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
        InfoStatusItem.setText("Modify Server information");
        infoStatusPanel.add(InfoStatusItem);

        outerContainerPanel.add(infoStatusPanel, java.awt.BorderLayout.NORTH);

        innerContainerPanel.setBackground(new java.awt.Color(255, 255, 255));
        innerContainerPanel.setMaximumSize(new java.awt.Dimension(675, 200));
        innerContainerPanel.setMinimumSize(new java.awt.Dimension(675, 200));
        innerContainerPanel.setPreferredSize(new java.awt.Dimension(675, 200));
        innerContainerPanel.setLayout(new java.awt.BorderLayout());

        ArraryEntryPanel.setBackground(new java.awt.Color(255, 255, 255));
        ArraryEntryPanel.setMaximumSize(new java.awt.Dimension(675, 120));
        ArraryEntryPanel.setMinimumSize(new java.awt.Dimension(675, 120));
        ArraryEntryPanel.setPreferredSize(new java.awt.Dimension(675, 100));
        // With a null layout, each child is placed only by its setBounds call; the minimum and
        // preferred sizes set on children do not position them.
        ArraryEntryPanel.setLayout(null);

        assetFieldLabel1.setFont(new java.awt.Font("Arial", 0, 11));
        assetFieldLabel1.setForeground(new java.awt.Color(51, 51, 51));
        assetFieldLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        assetFieldLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png")));
        assetFieldLabel1.setText("IP/hostname");
        assetFieldLabel1.setIconTextGap(0);
        ArraryEntryPanel.add(assetFieldLabel1);

        assetFieldLabel2.setMinimumSize(new java.awt.Dimension(83, 14));
        assetFieldLabel2.setPreferredSize(new java.awt.Dimension(83, 14));
        ArraryEntryPanel.add(assetFieldLabel2);

        userNameLabel.setFont(new java.awt.Font("Arial", 0, 11));
        userNameLabel.setForeground(new java.awt.Color(51, 51, 51));
        userNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        userNameLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png")));
        userNameLabel.setText("Username");
        userNameLabel.setIconTextGap(0);
        ArraryEntryPanel.add(userNameLabel);

        userPasswordLabel.setFont(new java.awt.Font("Arial", 0, 11));
        userPasswordLabel.setForeground(new java.awt.Color(51, 51, 51));
        userPasswordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        userPasswordLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png")));
        userPasswordLabel.setText("Password");
        userPasswordLabel.setIconTextGap(0);
        ArraryEntryPanel.add(userPasswordLabel);

        hostNameField.setFont(new java.awt.Font("Arial", 0, 11));
        hostNameField.setForeground(new java.awt.Color(51, 51, 51));
        hostNameField.setBorder(new LineBorder(Color.lightGray, 2, true));
        hostNameField.setMinimumSize(new java.awt.Dimension(125, 14));
        hostNameField.setNextFocusableComponent(userNameField);
        hostNameField.setPreferredSize(new java.awt.Dimension(125, 14));
        // Validation runs on key release so the field's text already includes the typed character.
        hostNameField.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent evt) {
                hostNameFieldKeyReleased(evt);
            }
        });
        ArraryEntryPanel.add(hostNameField);

        userNameField.setFont(new java.awt.Font("Arial", 0, 11));
        userNameField.setForeground(new java.awt.Color(51, 51, 51));
        userNameField.setBorder(new LineBorder(Color.lightGray, 2, true));
        userNameField.setMinimumSize(new java.awt.Dimension(125, 14));
        userNameField.setNextFocusableComponent(passwordField);
        userNameField.setPreferredSize(new java.awt.Dimension(125, 14));
        userNameField.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent evt) {
                userNameFieldKeyReleased(evt);
            }
        });
        ArraryEntryPanel.add(userNameField);

        passwordField.setFont(new java.awt.Font("Arial", 0, 11));
        passwordField.setForeground(new java.awt.Color(51, 51, 51));
        passwordField.setBorder(new LineBorder(Color.lightGray, 2, true));
        passwordField.setMinimumSize(new java.awt.Dimension(125, 14));
        passwordField.setPreferredSize(new java.awt.Dimension(125, 14));
        passwordField.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent evt) {
                passwordFieldKeyReleased(evt);
            }
        });
        ArraryEntryPanel.add(passwordField);

        defaultCheck.setBackground(new java.awt.Color(255, 255, 255));
        defaultCheck.setFont(new java.awt.Font("Arial", 0, 11));
        defaultCheck.setForeground(new java.awt.Color(51, 51, 51));
        // This initial state and text are replaced by reset, cancel or loadBladeServer, each of
        // which sets both.
        defaultCheck.setSelected(true);
        defaultCheck.setText("Save as the default Username &  Password for additional Servers");
        defaultCheck.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        defaultCheck.setMargin(new Insets(0, 0, 0, 0));
        // The listener fires only when the selected state actually changes, including calls to
        // setSelected made by reset, cancel and loadBladeServer.
        defaultCheck.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                defaultCheckItemStateChanged(evt);
            }
        });
        ArraryEntryPanel.add(defaultCheck);

        defaultCheckLabel.setFont(new java.awt.Font("Arial", 0, 11));
        defaultCheckLabel.setForeground(new java.awt.Color(51, 51, 51));
        ArraryEntryPanel.add(defaultCheckLabel);

        stretcherPanel.setBackground(new java.awt.Color(255, 255, 255));
        stretcherPanel.setMinimumSize(new java.awt.Dimension(650, 5));
        stretcherPanel.setPreferredSize(new java.awt.Dimension(650, 5));

        org.jdesktop.layout.GroupLayout stretcherPanelLayout = new org.jdesktop.layout.GroupLayout(stretcherPanel);
        stretcherPanel.setLayout(stretcherPanelLayout);
        stretcherPanelLayout.setHorizontalGroup(
                stretcherPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(0, 650, Short.MAX_VALUE));
        stretcherPanelLayout.setVerticalGroup(
                stretcherPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(0, 5, Short.MAX_VALUE));
        ArraryEntryPanel.add(stretcherPanel);

        bottomLine.setForeground(new java.awt.Color(230, 230, 230));
        bottomLine.setMinimumSize(new java.awt.Dimension(208, 5));
        bottomLine.setPreferredSize(new java.awt.Dimension(208, 5));
        ArraryEntryPanel.add(bottomLine);

        innerContainerPanel.add(ArraryEntryPanel, BorderLayout.CENTER);

        JLabel lblType = new JLabel("Type");
        lblType.setIcon(new ImageIcon(LassoEnclosureSolutionInputPanel.class.getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png")));
        lblType.setIconTextGap(0);
        lblType.setFont(new Font("Arial", Font.PLAIN, 11));
        lblType.setForeground(new Color(51, 51, 51));
        lblType.setBounds(337, 23, 56, 14);
        ArraryEntryPanel.add(lblType);

        typeChoice = new JComboBox();
        typeChoice.setFont(new Font("Arial", Font.PLAIN, 11));
        typeChoice.setForeground(new Color(51, 51, 51));
        typeChoice.setBorder(new LineBorder(Color.lightGray, 2, true));
        // Any selection change, including programmatic ones from setSelectedIndex and
        // setSelectedItem, revalidates the type.
        typeChoice.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                typeChoiceItemStateChanged(evt);
            }
        });
        typeChoice.setBounds(403, 19, 99, 22);
        ArraryEntryPanel.add(typeChoice);

        ArraySavePanel.setBackground(new java.awt.Color(255, 255, 255));
        ArraySavePanel.setMaximumSize(new java.awt.Dimension(675, 40));
        ArraySavePanel.setMinimumSize(new java.awt.Dimension(675, 40));
        ArraySavePanel.setPreferredSize(new java.awt.Dimension(675, 40));
        // FlowLayout alignment 1 is CENTER, with a 5-pixel horizontal gap and no vertical gap.
        ArraySavePanel.setLayout(new java.awt.FlowLayout(1, 5, 0));

        saveAndAddButton.setFont(new java.awt.Font("Arial", 1, 12));
        saveAndAddButton.setForeground(new java.awt.Color(0, 133, 195));
        saveAndAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_add_16x16.png")));
        saveAndAddButton.setText("Save New Server");
        // In add mode setNavigation never touches this label's enabled state, so it stays disabled
        // until loadBladeServer switches to update mode.
        saveAndAddButton.setEnabled(false);
        // The save control is a JLabel with a mouse listener, so the handler checks isEnabled
        // itself before acting.
        saveAndAddButton.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mousePressed(java.awt.event.MouseEvent evt) {
                saveAndAddButtonMousePressed(evt);
            }
        });
        ArraySavePanel.add(saveAndAddButton);

        saveAndAddButton.getAccessibleContext().setAccessibleName("Save and Add Another Enclosure");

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

        innerContainerPanel.add(ArraySavePanel, BorderLayout.SOUTH);

        outerContainerPanel.add(innerContainerPanel, BorderLayout.CENTER);

        add(outerContainerPanel);

    }

    /** Handles item state changed event for the type choice. */
    protected void typeChoiceItemStateChanged(ItemEvent evt) {
        // Each input handler recomputes only the flag for the control that changed, then refreshes
        // navigation from all three flags.
        validateType();
        setNavigation();
    }

    /** Handles key released event for the password field to validate the field. */
    private void passwordFieldKeyReleased(KeyEvent evt) {
        validateCredential();
        setNavigation();
    }

    /** Handles key released event for the user name field to validate the field. */
    private void userNameFieldKeyReleased(KeyEvent evt) {
        validateCredential();
        setNavigation();
    }

    /** Handles key released event for the host name field to validate the field. */
    private void hostNameFieldKeyReleased(KeyEvent evt) {
        validateHostName();
        setNavigation();
    }

    /** Handles mouse pressed event when user clicks the add button to save information. */
    private void saveAndAddButtonMousePressed(MouseEvent evt) {
        // Ignores presses while the label is disabled, so a click cannot save when isDataValid was
        // false at the last refresh.
        if (saveAndAddButton.isEnabled()) {
            parentPanel.saveDeviceData();
        }
    }

    /** Handles mouse pressed event when user clicks cancel to reset the data. */
    private void cancelControlMousePressed(MouseEvent evt) {
        // When the host name, user name and password are all blank there is nothing to discard, so
        // the press does nothing.
        if (!isInputPanelEmpty()) {
            LassoMgrHelper.setListItemColor();
            cancel();
        }
    }

    /**
     * Handles item event when user changes checked state of the default credential. Only acts when a
     * default credential exists. When checked, sets authentication fields to disabled mode and clears
     * them; otherwise enables them and fills in the current credential.
     */
    private void defaultCheckItemStateChanged(java.awt.event.ItemEvent evt) {
        // With no default credential the checkbox only marks "save as default", so toggling it
        // changes no fields.
        if (defaultCredentialId != null) {
            if (defaultCheck.isSelected()) {
                // A checked box means the stored default credential will be used, so the fields
                // are disabled and emptied.
                setAuthenticationEnable(false);
            } else {
                setAuthenticationEnable(true);
                // setAuthenticationEnable has just cleared the fields, so the current credential's
                // user id and password are written back after it.
                if (credentialData != null) {
                    userNameField.setText(credentialData.getUserId());
                    passwordField.setText(credentialData.getPassword());
                }
            }

            // Both branches change what counts as a valid credential, so the flag and navigation
            // are refreshed.
            validateCredential();
            setNavigation();
        }
    }

    /**
     * Gets the host name, type and credential id to the passed blade server object.
     * 
     * @param bladeServer Blade server object to be loaded with data.
     * @return Blade server object containing data.
     */
    public LassoBladeServer getEntityID(LassoBladeServer bladeServer) {
        // Precondition: credentialData is non-null, as reset, cancel and loadBladeServer all
        // guarantee, and typeChoice always has a selection because it has at least the
        // placeholder.
        bladeServer.setHostName(hostNameField.getText());
        bladeServer.setSubType(typeChoice.getSelectedItem().toString());

        // Example: firstDevice false, default id "D", box checked gives vault id "D"; the same
        // with the box unchecked gives credentialData's own id, and firstDevice true always uses
        // credentialData's id.
        if (firstDevice || defaultCredentialId == null) {
            bladeServer.setVaultId(credentialData.getLassoId());
        } else {
            if (defaultCheck.isSelected()) {
                bladeServer.setVaultId(defaultCredentialId);
            } else {
                bladeServer.setVaultId(credentialData.getLassoId());
            }
        }

        // saveAs is written only while the checkbox shows the "save as default" text; in "use
        // default" mode the passed object's saveAs is left unchanged.
        if (defaultCheck.getText().toString().equalsIgnoreCase(SaveCredentialText1)) {
            bladeServer.setSaveAs(defaultCheck.isSelected());
        }

        return bladeServer;
    }

    /**
     * Retrieves and returns saved credential object.
     * 
     * @return Credential object when there is a new credential or default credential has been
     * changed. Null when default credential used.
     */
    public LassoCredential getCredential() {
        // This local shadows the field, so the field is reached as this.credentialData and is not
        // itself modified.
        LassoCredential credentialData = null;

        if (userNameField.getText() != null && passwordField.getPassword() != null) {
            if (defaultCredentialId == null) {
                credentialData = this.credentialData.Clone();
                credentialData.setUserId(userNameField.getText());
                credentialData.setPassword(new String(passwordField.getPassword()));
            } else {
                // This matches the case where getEntityID assigns the default vault id, so no
                // separate credential is returned for it.
                if (defaultCheck.isSelected() && !firstDevice) {
                    return null;
                }

                // Otherwise the entered user name and password are set on the object returned by
                // Clone(), with the password built from the field's char array.
                credentialData = this.credentialData.Clone();
                credentialData.setUserId(userNameField.getText());
                credentialData.setPassword(new String(passwordField.getPassword()));
            }
        }

        return credentialData;
    }

    /**
     * Retrieves and returns whether to use the current credential as the default.
     * 
     * @return Whether to use the current credential as the default.
     */
    public boolean getUseCredentialAsDefault() {
        return defaultCheck.isSelected();
    }

    /**
     * Determines and returns whether the input panel is empty.
     * 
     * @return True when all the input panel fields are empty. False otherwise.
     */
    public boolean isInputPanelEmpty() {
        // Text fields are trimmed, but the password is not, so a password of only spaces counts as
        // input; the type selection is not considered.
        if (hostNameField.getText().trim().length() > 0) {
            return false;
        } else if (userNameField.getText().trim().length() > 0) {
            return false;
        } else if (passwordField.getPassword().length > 0) {
            return false;
        }

        return true;
    }

    /** Validates the Host Name field. */
    private void validateHostName() {
        // The flag simply stores the boolean that FieldValidator.validateField returns for the
        // HostName rule.
        isHostNameValid = FieldValidator.validateField(hostNameField, new ValidationRule(
                ValidationRule.ValidationRuleType.HostName, true), true);
    }

    /** Validates the credential fields. */
    private void validateCredential() {

        // Valid when the default credential is used, or both user name and password have text.
        isCredentialValid = ((defaultCredentialId == null || !defaultCheck.isSelected() || firstDevice)
                && userNameField.getText().trim().length() > 0 && passwordField.getPassword().length > 0)
                || (defaultCredentialId != null && defaultCheck.isSelected() && !firstDevice);
    }

    /** Determines and return whether the input panel contains valid data. */
    private boolean isDataValid() {
        // The type flag is included, so the placeholder selection alone keeps the form invalid.
        return (isHostNameValid && isCredentialValid && isTypeValid);

    }

    /** Sets the navigation buttons that the user is allowed to use. */
    public void setNavigation() {
        // Cancel is enabled whenever any text field has content, independent of validity.
        cancelControl.setEnabled(!isInputPanelEmpty());

        // Only in update mode, when the label reads updateEnclosureText, does validity enable the
        // save label.
        if (!saveAndAddButton.getText().equals(addEnclosureText)) {
            saveAndAddButton.setEnabled(isDataValid());
        }

        // The parent panel then refreshes its own navigation after this panel's state is settled.
        parentPanel.setNavigation();
    }

    /**
     * Resets the input fields and window settings. Sets credential values to default if the id
     * exists.
     */
    public void reset() {
        // Clearing firstDevice and creating a fresh credential drop any state left by
        // loadBladeServer.
        firstDevice = false;
        credentialData = new LassoCredential();
        hostNameField.setText("");
        hostNameField.setBorder(new LineBorder(Color.lightGray, 2, true));
        userNameField.setText("");
        passwordField.setText("");
        // Changing the selection back to the placeholder fires the combo listener, which resets
        // isTypeValid to false.
        typeChoice.setSelectedIndex(0);

        if (defaultCredentialId == null) {
            setAuthenticationEnable(true);
            defaultCheck.setText(SaveCredentialText1);
            defaultCheck.setSelected(false);
        } else {
            // Fields are disabled before the box is checked; if the check changes state, the item
            // listener runs and disables and clears them again.
            setAuthenticationEnable(false);
            defaultCheck.setText(UseCredentialText1);
            defaultCheck.setSelected(true);
        }
        // Returning to add-mode text means setNavigation will no longer enable the save label.
        saveAndAddButton.setText(addEnclosureText);
        saveAndAddButton.setEnabled(false);

        // setText does not fire key events, so the host name listener does not run and the flag is
        // cleared directly here.
        isHostNameValid = false;
        // Credential validity is recomputed rather than set false, because in default-credential
        // mode blank fields still count as valid.
        validateCredential();
        setNavigation();
    }

    /**
     * Clears inputs. Sets label back to default.  Sets credential fields to defaults if present.
     */
    public void cancel() {
        // Performs exactly the same steps as reset, in the same order.
        firstDevice = false;
        credentialData = new LassoCredential();
        hostNameField.setText("");
        hostNameField.setBorder(new LineBorder(Color.lightGray, 2, true));
        userNameField.setText("");
        passwordField.setText("");
        typeChoice.setSelectedIndex(0);

        if (defaultCredentialId == null) {
            setAuthenticationEnable(true);
            defaultCheck.setText(SaveCredentialText1);
            defaultCheck.setSelected(false);
        } else {
            setAuthenticationEnable(false);
            defaultCheck.setText(UseCredentialText1);
            defaultCheck.setSelected(true);
        }
        saveAndAddButton.setText(addEnclosureText);
        saveAndAddButton.setEnabled(false);

        // The host name flag is cleared by hand because clearing the text fires no key event.
        isHostNameValid = false;
        validateCredential();
        setNavigation();
    }

    /**
     * Reset navigation buttons. When flag is set to true, disable the Continue, Previous and More
     * Information buttons. When flag is set to false, enable them.
     * 
     * @param value whether to disable the navigation buttons.
     */
    public void setNavigation(boolean value) {
        // true disables the Continue, Previous and More Information buttons on the wizard frame,
        // and false enables them.
        if (value) {
            parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Disabled);
            parent.displayButton(LassoWizardFrame.NavigationButtonType.Previous, LassoWizardFrame.NavigationButtonState.Disabled);
            parent.displayButton(LassoWizardFrame.NavigationButtonType.MoreInformation, LassoWizardFrame.NavigationButtonState.Disabled);
        } else {
            parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Enabled);
            parent.displayButton(LassoWizardFrame.NavigationButtonType.Previous, LassoWizardFrame.NavigationButtonState.Enabled);
            parent.displayButton(LassoWizardFrame.NavigationButtonType.MoreInformation, LassoWizardFrame.NavigationButtonState.Enabled);
        }
        // Forces an immediate repaint so the changed button states show at once.
        parent.paintButtonsImmediately();
    }

    /**
     * Enables or disables authentication fields. Always clears the fields.
     * 
     * @param flag When true, enables authentication fields. Else disables.
     */
    private void setAuthenticationEnable(boolean flag) {
        // Because both fields are always emptied, callers that need values in them must write the
        // text after this call.
        userNameLabel.setEnabled(flag);
        userNameField.setEnabled(flag);
        userNameField.setText("");
        userPasswordLabel.setEnabled(flag);
        passwordField.setEnabled(flag);
        passwordField.setText("");
    }

    /** Asks the parent panel to save the device data. */
    public void doValidateDevice() {
        // Unlike the save label's handler, this does not check whether the entered data is valid
        // or the label is enabled.
        parentPanel.saveDeviceData();
    }

    /** Validates the type field. */
    private void validateType() {
        // Example: index 0 ("Select Type") gives false, and any loaded type at index 1 or above
        // gives true.
        isTypeValid = (typeChoice.getSelectedIndex() > 0);
    }

    /**
     * Loads the blade server and enclosure data into the controls.
     * 
     * @param bladeData blade server entity whose data is loaded into the controls.
     * @param enclosureBox Enclosure entity of the blade server.
     * @param pFirstDevice whether the device is the first device to be validated at enclosure level.
     */
    public void loadBladeServer(LassoBladeServer bladeData, LassoEnclosure enclosureBox, boolean pFirstDevice) {
        // Both arguments must be non-null; otherwise only an error is logged and the form is left
        // as it was.
        if (bladeData != null && enclosureBox != null) {
            bladeServerData = bladeData;
            firstDevice = pFirstDevice;
            hostNameField.setText(bladeData.getHostName());
            // The loaded host name is stored trimmed, for later comparison by
            // proceedWithBladeServerHost.
            setEarlierHostName(bladeData.getHostName());

            // If the subtype is not among the loaded types, the non-editable combo keeps its
            // current selection.
            typeChoice.setSelectedItem(bladeData.getSubType());
            setEarlierSubType(bladeData.getSubType());

            // For the first device, the stored credential is always shown editable, with "save as
            // default" checked.
            if (pFirstDevice) {
                // The credential is looked up by the server's vault id; if none is found, a blank
                // credential is used instead.
                credentialData = lassoMgr.getVaultController().getCredential(bladeData.getVaultId());
                if (credentialData == null) {
                    credentialData = new LassoCredential();
                    log.info("LassoEnclosureSolutionInputPanel.loadBladeServer(): Creating new credential");
                }

                setAuthenticationEnable(true);
                userNameField.setText(credentialData.getUserId());
                passwordField.setText(credentialData.getPassword());
                defaultCheck.setText(SaveCredentialText1);
                defaultCheck.setSelected(true);
            } else {
                // Later devices get the checkbox label that matches whether a default credential
                // exists.
                if (defaultCredentialId == null) {
                    defaultCheck.setText(SaveCredentialText1);
                } else {
                    defaultCheck.setText(UseCredentialText1);
                }

                // A server without a vault id is given the default id when the box is checked and
                // a default exists, and the literal "unknown" otherwise.
                if (bladeServerData.getVaultId() == null) {
                    if (defaultCheck.isSelected() && defaultCredentialId != null) {
                        bladeServerData.setVaultId(defaultCredentialId.toString());
                    } else {
                        bladeServerData.setVaultId("unknown");
                    }
                }

                // Set default credential info for 2nd and beyond devices.
                if (bladeServerData.getVaultId().equals(defaultCredentialId)) {
                    // The server already uses the default credential, so the fields stay disabled
                    // and empty and a blank credential is kept.
                    credentialData = new LassoCredential();
                    setAuthenticationEnable(false);
                    defaultCheck.setSelected(true);
                } else {
                    // For any other vault id, including "unknown", a failed lookup falls back to a
                    // blank credential.
                    credentialData = lassoMgr.getVaultController().getCredential(bladeServerData.getVaultId());
                    if (credentialData == null) {
                        credentialData = new LassoCredential();
                    }

                    setAuthenticationEnable(true);
                    userNameField.setText(credentialData.getUserId());
                    passwordField.setText(credentialData.getPassword());
                    // If unchecking changes the box's state with a default present, the listener
                    // clears and refills the fields from credentialData, which is why
                    // credentialData is assigned first.
                    defaultCheck.setSelected(false);
                }
            }

            // Switching the label to update text is what lets setNavigation enable saving once all
            // three flags hold.
            saveAndAddButton.setText(updateEnclosureText);
            // All three flags are recomputed because the fields were set programmatically and no
            // key events fired.
            validateHostName();
            validateType();
            validateCredential();
            setNavigation();
        } else {
            log.error("Lasso GUI: LassoEnclosureSolutionInputPanel.loadBladeServer(): Unable to load blade serever. Null Enclosure/blade server passed.");
        }
    }

    /**
     * Compares the blade's host name, untrimmed, with the stored trimmed earlier name, ignoring
     * case; for example, stored "srv1" matches "SRV1" but not "srv1 ".
     */
    public boolean proceedWithBladeServerHost(LassoBladeServer blade) {
        if (blade.getHostName().equalsIgnoreCase(getEarlierHostName())) {
            return true;
        }

        return false;
    }

    public String getEarlierSubType() {
        return earlierSubType;
    }

    public void setEarlierSubType(String earlierSubType) {
        this.earlierSubType = earlierSubType;
    }

    public String getEarlierHostName() {
        return earlierHostName;
    }

    public void setEarlierHostName(String value) {
        // The value is trimmed on the way in, so comparisons see the name without surrounding
        // spaces.
        earlierHostName = value.trim();
    }

    /**
     * Replaces the credentialData field with the lookup result as a side effect.
     */
    public boolean IsUserNameEmpty(LassoBladeServer bladeServerData) {
        credentialData = lassoMgr.getVaultController().getCredential(bladeServerData.getVaultId());
        if (credentialData == null) {
            // Returns false when no credential exists for the vault id, and true only when the
            // found credential has a non-null user id.
            return false;
        }

        return (credentialData.getUserId() != null);
    }

    private JPanel ArraryEntryPanel;
    private JPanel ArraySavePanel;
    private JLabel InfoStatusItem;
    private JLabel assetFieldLabel1;
    private JLabel assetFieldLabel2;
    private JSeparator bottomLine;
    private JLabel cancelControl;
    /**
     * Shows either the "save as default" or the "use default" text, and that text decides whether
     * getEntityID sets saveAs.
     */
    private JCheckBox defaultCheck;
    private JLabel defaultCheckLabel;
    private JLabel emptyLabel;
    private JTextField hostNameField;
    private JPanel infoStatusPanel;
    private JPanel innerContainerPanel;
    private JPanel outerContainerPanel;
    private JPasswordField passwordField;
    /**
     * The text of this label, add or update, is the only marker of which mode the form is in.
     */
    private JLabel saveAndAddButton;
    private JPanel stretcherPanel;
    private JTextField userNameField;
    private JLabel userNameLabel;
    private JLabel userPasswordLabel;
    /**
     * Holds the "Select Type" placeholder at index 0, followed by the configured blade server
     * types.
     */
    private JComboBox typeChoice;
}
