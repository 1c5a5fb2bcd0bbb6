/*
 * Swing form for entering or editing one tape library: a type picked from a combo box, a host
 * name, and a username and password whose visibility depends on the type name's prefix. Every key
 * release, type change or checkbox toggle reruns the matching validators, which set three validity
 * flags, and setNavigation turns those flags into the enabled state of the save and cancel
 * controls before telling the parent panel. Callers drive it through setDefaultCredentialId,
 * loadTapeLibrary and reset, and read the result back through getTapeLibrary and getCredential,
 * which build fresh objects from the fields. Whether a default credential id exists, and whether
 * the loaded device is the first one, decide if the checkbox means "save as default" or "use the
 * default", and whether the credential is read from the fields or referenced by id.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrHelper;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoTapeLibrary;
import com.selnenia.lasso.view.util.validators.FieldValidator;
import com.selnenia.lasso.view.util.validators.ValidationRule;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.border.LineBorder;

/**
 * Holds one tape library and its credential while they are edited; callbacks go to the parent
 * panel through saveDeviceData and setNavigation.
 */
public class LassoTapeLibraryInputPanel extends javax.swing.JPanel {

	/**
	 * The library passed to loadTapeLibrary, or null after reset; getTapeLibrary starts from its
	 * Clone() when present and from a new LassoTapeLibrary when null.
	 */
	private LassoTapeLibrary tapeLibraryData = null;
	/**
	 * Credential behind the username and password fields; reset sets a new empty one and
	 * loadTapeLibrary replaces it, so getCredential and getTapeLibrary rely on one of those having
	 * run first.
	 */
	private LassoCredential credentialData = null;
	/**
	 * True only when loadTapeLibrary was told this is the first device; then the checkbox stays in
	 * save-as-default mode and the fields are always used, even when a default credential id
	 * exists.
	 */
	private boolean firstDevice = false;
	/**
	 * Id of the shared default credential, or null when none exists yet; a non-null value puts the
	 * checkbox into use-the-default mode in reset and lets getTapeLibrary store this id as the
	 * vault id.
	 */
	private String defaultCredentialId = null;
	/**
	 * Validity flags, recomputed only by validateHostName, validateTapeLibraryType and
	 * validateCredential and combined by isDataValid.
	 */
	private boolean isHostNameValid = false;
	private boolean isTapeLibraryTypeValid = false;
	private boolean isCredentialValid = false;
	
	/**
	 * Owning panel; it receives saveDeviceData when the save control is pressed and setNavigation
	 * after every change.
	 */
	private DeviceInputPanelCommandInterface parentPanel;
	private LassoMgrInterface lassoMgr;
	
	/**
	 * Caption of the save control in add mode, set by reset; loadTapeLibrary swaps in the update
	 * caption below.
	 */
	private String addTapeLibraryText = "Save New Tape Library";
	private String updateTapeLibraryText = "Update Tape Library";

	// strings for the save-as-default checkbox and its label
	private String SaveCredentialText1 = "Save as the default Username & Password for additional Tape Libraries";
	/**
	 * Text1 goes on the checkbox and Text2 on the label that shares its grid cell;
	 * isDefaultCheckLabelDefault compares the label with SaveCredentialText2, and getTapeLibrary
	 * compares the checkbox text with SaveCredentialText1 to decide whether to record the save-as
	 * flag.
	 */
	private String SaveCredentialText2 = "";
	/**
	 * Texts for use-the-default mode, shown once a default credential id is known and the device
	 * is not the first one.
	 */
	private String UseCredentialText1 = "Use the default Tape Library authentication information";
	private String UseCredentialText2 = "";

	/**
	 * Classpath path of the required-field marker, loaded once per panel into icon_Required and
	 * put on the field labels once a type is chosen.
	 */
	private static String imageicon_Required = "/com/selnenia/lasso/view/images/icon_required_16x16.png";
	private ImageIcon icon_Required = new ImageIcon(getClass().getResource( imageicon_Required));
	
	
	/** Creates new form LassoTapeLibraryInputPanel */
	public LassoTapeLibraryInputPanel(DeviceInputPanelCommandInterface pParentPanel) {
		
		// parentPanel and lassoMgr are set before initComponents and the item loading, because
		// changing the combo box contents can fire tapeLibraryTypeChoiceItemStateChanged, and that
		// handler ends in parentPanel.setNavigation.
		parentPanel = pParentPanel;
		lassoMgr = LassoMgr.getInstance();
		
		initComponents();
		
		// Replaces the designer's placeholder items with the configured types behind a prompt
		// entry, so index 0 is always the prompt; for types {"A","B"} the list becomes prompt,
		// "A", "B" and "A" sits at index 1, which is why the validators test for an index greater
		// than 0.
		String[] tapeLibraryTypeData = lassoMgr.getConfigController().getTapeLibraryTypes();
		tapeLibraryTypeChoice.removeAllItems();
		tapeLibraryTypeChoice.addItem("Select Tape Library Type");
		
		for (int i=0; i<tapeLibraryTypeData.length; i++) {
			tapeLibraryTypeChoice.addItem(tapeLibraryTypeData[i]);
		}
	}
	
	/**
	 * Setting the default id runs reset, so any half-entered data is discarded and the checkbox
	 * mode and field enablement are recomputed for the new id.
	 */
	public void setDefaultCredentialId(String value) {
		defaultCredentialId = value;
		reset();
	}
	
	/**
	 * Shows or hides the credential fields depending on the selected tape library type.
	 */
	private void updateLayout() {
		
		// The selection is null while the combo box is empty, such as while its items are
		// replaced; nothing is changed then.
		String tapeType = (String)tapeLibraryTypeChoice.getSelectedItem();

		if (tapeType == null) {
			return;
		}

		// Types whose name starts with "ML" need only a password, so the username row is hidden;
		// validateCredential applies the same prefix rule.
		if (tapeType.startsWith("ML")) {
			userNameLabel.setVisible(false);
			userNameField.setVisible(false);
			userPasswordLabel.setVisible(true);
			passwordField.setVisible(true);
			defaultCheckLabel.setEnabled(true);
			defaultCheck.setEnabled(true);
		}
		else if (tapeType.startsWith("TL")) {
			// Types starting with "TL" show no credential fields and disable the checkbox; none of
			// the three names for which isDataValid demands credentials starts with "TL".
			userNameLabel.setVisible(false);
			userNameField.setVisible(false);
			userPasswordLabel.setVisible(false);
			passwordField.setVisible(false);
			defaultCheckLabel.setEnabled(false);
			defaultCheck.setEnabled(false);
		}
		else {
			// Every other name, including the prompt entry, shows both fields and enables the
			// checkbox.
			userNameLabel.setVisible(true);
			userNameField.setVisible(true);
			userPasswordLabel.setVisible(true);
			passwordField.setVisible(true);
			defaultCheckLabel.setEnabled(true);
			defaultCheck.setEnabled(true);
		}
	}
	

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Component tree: this panel holds outerContainerPanel, whose north is the status header
        // and whose center is innerContainerPanel; that panel's center is the GridBag entry form
        // and its south is the row with the save and cancel controls.
        outerContainerPanel = new javax.swing.JPanel();
        infoStatusPanel = new javax.swing.JPanel();
        emptyLabel = new javax.swing.JLabel();
        InfoStatusItem = new javax.swing.JLabel();
        innerContainerPanel = new javax.swing.JPanel();
        ArraryEntryPanel = new javax.swing.JPanel();
        tapeLibraryTypeLabel = new javax.swing.JLabel();
        tapeLibraryTypeChoice = new javax.swing.JComboBox();
        assetFieldLabel1 = new javax.swing.JLabel();
        userNameLabel = new javax.swing.JLabel();
        userPasswordLabel = new javax.swing.JLabel();
        hostNameField = new javax.swing.JTextField();
        userNameField = new javax.swing.JTextField();
        passwordField = new javax.swing.JPasswordField();
        defaultCheck = new javax.swing.JCheckBox();
        defaultCheckLabel = new javax.swing.JLabel();
        stretcherPanel = new javax.swing.JPanel();
        bottomLine = new javax.swing.JSeparator();
        topLine = new javax.swing.JSeparator();
        ArraySavePanel = new javax.swing.JPanel();
        saveAndAddButton = new javax.swing.JLabel();
        cancelControl = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(675, 228));
        setMinimumSize(new java.awt.Dimension(675, 228));
        setPreferredSize(new java.awt.Dimension(675, 228));
        // GridLayout(1, 0) with a single child makes outerContainerPanel fill the whole fixed
        // 675x228 panel.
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
        // Two rows: an empty spacer label above the blue heading text.
        infoStatusPanel.setLayout(new java.awt.GridLayout(2, 0));

        emptyLabel.setBackground(new java.awt.Color(255, 255, 255));
        emptyLabel.setMaximumSize(new java.awt.Dimension(201, 14));
        emptyLabel.setMinimumSize(new java.awt.Dimension(201, 14));
        emptyLabel.setPreferredSize(new java.awt.Dimension(201, 14));
        infoStatusPanel.add(emptyLabel);

        InfoStatusItem.setFont(new java.awt.Font("Arial", 1, 11));
        InfoStatusItem.setForeground(new java.awt.Color(0, 133, 195));
        InfoStatusItem.setText("Add/Modify Tape Library information");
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

        tapeLibraryTypeLabel.setFont(new java.awt.Font("Arial", 0, 11));
        tapeLibraryTypeLabel.setForeground(new java.awt.Color(51, 51, 51));
        tapeLibraryTypeLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        tapeLibraryTypeLabel.setText("Type of Tape Library");
        // Entry form rows: 1 type, 2 top separator, 3 host name, 4 username, 5 password, 6
        // checkbox with its label and the bottom separator, 7 stretcher; column 0 holds the labels
        // and column 1 the inputs.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(25, 20, 0, 16);
        ArraryEntryPanel.add(tapeLibraryTypeLabel, gridBagConstraints);

        tapeLibraryTypeChoice.setFont(new java.awt.Font("Arial", 0, 11));
        tapeLibraryTypeChoice.setForeground(new java.awt.Color(51, 51, 51));
        // These items are removed in the constructor and replaced by the configured types.
        tapeLibraryTypeChoice.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" }));
        tapeLibraryTypeChoice.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        tapeLibraryTypeChoice.setMinimumSize(new java.awt.Dimension(120, 18));
        // Tab order runs host name, type, username, password, checkbox.
        tapeLibraryTypeChoice.setNextFocusableComponent(userNameField);
        tapeLibraryTypeChoice.setPreferredSize(new java.awt.Dimension(120, 18));
        // A change between two items fires a deselection and a selection event, so one change of
        // type can run the handler twice; each run clears the fields.
        tapeLibraryTypeChoice.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                tapeLibraryTypeChoiceItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.insets = new java.awt.Insets(25, 0, 0, 16);
        ArraryEntryPanel.add(tapeLibraryTypeChoice, gridBagConstraints);

        assetFieldLabel1.setFont(new java.awt.Font("Arial", 0, 11));
        assetFieldLabel1.setForeground(new java.awt.Color(51, 51, 51));
        assetFieldLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        assetFieldLabel1.setText("IP/hostname");
        assetFieldLabel1.setIconTextGap(0);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 20, 0, 16);
        ArraryEntryPanel.add(assetFieldLabel1, gridBagConstraints);

        userNameLabel.setFont(new java.awt.Font("Arial", 0, 11));
        userNameLabel.setForeground(new java.awt.Color(51, 51, 51));
        userNameLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        userNameLabel.setText("Username");
        userNameLabel.setIconTextGap(0);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 20, 0, 16);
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
        gridBagConstraints.insets = new java.awt.Insets(5, 20, 0, 16);
        ArraryEntryPanel.add(userPasswordLabel, gridBagConstraints);

        hostNameField.setFont(new java.awt.Font("Arial", 0, 11));
        hostNameField.setForeground(new java.awt.Color(51, 51, 51));
        hostNameField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        hostNameField.setMinimumSize(new java.awt.Dimension(80, 14));
        hostNameField.setNextFocusableComponent(tapeLibraryTypeChoice);
        hostNameField.setPreferredSize(new java.awt.Dimension(80, 14));
        // Key release is used so the field already holds the typed character when the validator
        // reads it.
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
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 16);
        ArraryEntryPanel.add(hostNameField, gridBagConstraints);

        userNameField.setFont(new java.awt.Font("Arial", 0, 11));
        userNameField.setForeground(new java.awt.Color(51, 51, 51));
        userNameField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        userNameField.setMinimumSize(new java.awt.Dimension(80, 14));
        userNameField.setNextFocusableComponent(passwordField);
        userNameField.setPreferredSize(new java.awt.Dimension(80, 14));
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
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 16);
        ArraryEntryPanel.add(userNameField, gridBagConstraints);

        passwordField.setFont(new java.awt.Font("Arial", 0, 11));
        passwordField.setForeground(new java.awt.Color(51, 51, 51));
        passwordField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        passwordField.setMinimumSize(new java.awt.Dimension(80, 14));
        passwordField.setNextFocusableComponent(defaultCheck);
        passwordField.setPreferredSize(new java.awt.Dimension(80, 14));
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
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 16);
        ArraryEntryPanel.add(passwordField, gridBagConstraints);

        defaultCheck.setBackground(new java.awt.Color(255, 255, 255));
        defaultCheck.setFont(new java.awt.Font("Arial", 0, 11));
        defaultCheck.setForeground(new java.awt.Color(51, 51, 51));
        defaultCheck.setText("Save as the default Username & Password for additional Tape Libraries");
        defaultCheck.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        defaultCheck.setMargin(new java.awt.Insets(0, 0, 0, 0));
        defaultCheck.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                defaultCheckItemStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        // The checkbox, its label and the bottom separator share row 6 and overlap in one cell;
        // their differing insets decide where each one sits within it.
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 0, 49, 0);
        ArraryEntryPanel.add(defaultCheck, gridBagConstraints);

        defaultCheckLabel.setFont(new java.awt.Font("Arial", 0, 11));
        defaultCheckLabel.setForeground(new java.awt.Color(51, 51, 51));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 20, 0);
        ArraryEntryPanel.add(defaultCheckLabel, gridBagConstraints);

        stretcherPanel.setBackground(new java.awt.Color(255, 255, 255));
        stretcherPanel.setMinimumSize(new java.awt.Dimension(650, 5));
        stretcherPanel.setPreferredSize(new java.awt.Dimension(650, 5));

        // Fixed 650x5 filler in row 7 spanning all columns, holding the form's width.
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
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        ArraryEntryPanel.add(stretcherPanel, gridBagConstraints);

        bottomLine.setForeground(new java.awt.Color(230, 230, 230));
        bottomLine.setMinimumSize(new java.awt.Dimension(201, 5));
        bottomLine.setPreferredSize(new java.awt.Dimension(201, 5));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(25, 0, 0, 0);
        ArraryEntryPanel.add(bottomLine, gridBagConstraints);

        topLine.setForeground(new java.awt.Color(230, 230, 230));
        topLine.setMinimumSize(new java.awt.Dimension(201, 5));
        topLine.setPreferredSize(new java.awt.Dimension(201, 5));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(9, 0, 0, 0);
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
        saveAndAddButton.setText("Save and Add Another Fibre Channel Tape Library");
        // Starts disabled; only setNavigation enables it, when isDataValid holds.
        saveAndAddButton.setEnabled(false);
        // The save and cancel controls are labels, which still receive mouse presses when
        // disabled, so the save handler checks isEnabled and the cancel handler checks
        // isInputPanelEmpty.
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

	private void passwordFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_passwordFieldKeyReleased
		// Credential edits only affect isCredentialValid; the host name and type flags keep their
		// values.
		validateCredential();
		setNavigation();
	}//GEN-LAST:event_passwordFieldKeyReleased

	private void userNameFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_userNameFieldKeyReleased
		validateCredential();
		setNavigation();
	}//GEN-LAST:event_userNameFieldKeyReleased

	private void tapeLibraryTypeChoiceItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_tapeLibraryTypeChoiceItemStateChanged
		
		// Clears host name and credentials first, so switching type never carries over values
		// entered for the previous type.
		resetInputFields();

		validateTapeLibraryType();
		// Host name is rechecked because it was just cleared; with an empty host name
		// validateHostName sets its flag false without calling the validator.
		validateHostName();
		
		// Field visibility is updated before the credential rule is checked and navigation
		// refreshed, so the shown fields match the type the flags are computed for.
		updateLayout();
		
		validateCredential();
		setNavigation();
	}//GEN-LAST:event_tapeLibraryTypeChoiceItemStateChanged
	
	public void resetInputFields() {
		
		// Clears the three inputs and restores the grey border and empty tooltip on the host name
		// field, dropping any set earlier.
		hostNameField.setText("");
		userNameField.setText("");
		passwordField.setText("");
		
		hostNameField.setToolTipText(null);
		hostNameField.setBorder(new LineBorder(Color.lightGray, 2, true));
	}
	
	private void hostNameFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_hostNameFieldKeyReleased
		
		validateHostName();
		setNavigation();
	}//GEN-LAST:event_hostNameFieldKeyReleased
	
	private void saveAndAddButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_saveAndAddButtonMousePressed

		// Presses arrive even while the label is disabled; this check keeps invalid data from
		// reaching parentPanel.saveDeviceData.
		if (saveAndAddButton.isEnabled()) {
			parentPanel.saveDeviceData();
		}
	}//GEN-LAST:event_saveAndAddButtonMousePressed
	
	private void defaultCheckItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_defaultCheckItemStateChanged

		// Without a default credential id the checkbox can only mean save-as-default, so a toggle
		// changes nothing on screen and nothing is revalidated here.
		if (defaultCredentialId != null) {
			// Ticking on a non-first device switches to the default credential, disabling and
			// clearing the fields. Unticking, or any toggle on the first device, re-enables them;
			// setAuthenticationEnable empties them, so the held credential's user and password are
			// written back afterwards.
			if (defaultCheck.isSelected() && !firstDevice) {

				setAuthenticationEnable(false);
			}
			else {
				setAuthenticationEnable(true);

				if (credentialData != null) {
					userNameField.setText(credentialData.getUserId());
					passwordField.setText(credentialData.getPassword());
				}
			}

			// Ticking relaxes validateCredential: for a non-first device using the default, empty
			// username and password still count as valid.
			validateCredential();
			setNavigation();
		}
	}//GEN-LAST:event_defaultCheckItemStateChanged
	
	private void cancelControlMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_cancelControlMousePressed
		
        hostNameField.setBorder(new LineBorder(Color.lightGray, 2, true));
		// Only a non-empty form is reset; pressing cancel on an empty form just restores the host
		// name border.
		if (!isInputPanelEmpty()) {
			LassoMgrHelper.setListItemColor();
			reset();
		}
	}//GEN-LAST:event_cancelControlMousePressed
	
	/**
	 * Fills the form from an existing library for editing. The type is selected before the host
	 * name is written, because the selection handler clears every input field.
	 */
	public void loadTapeLibrary(LassoTapeLibrary pTapeLibrary, boolean pFirstDevice) {
		
		if (pTapeLibrary == null) {
			// A null library is only logged; the form keeps its previous state.
			System.out.println("LassoTapeLibraryInputPanel.loadTapeLibrary(): null TapeLibrary passed.");
			return;
		}
		
		System.out.println("LassoTapeLibraryInputPanel.loadTapeLibrary(): loading " +pTapeLibrary.toString());
		
		tapeLibraryData = pTapeLibrary;
		firstDevice = pFirstDevice;
		
		tapeLibraryTypeChoice.setSelectedItem(tapeLibraryData.getTapeLibraryType());
		hostNameField.setText(tapeLibraryData.getHostName());
		
		// The first device always edits its own credential, fetched from the vault controller by
		// the library's vault id, with the checkbox in save-as-default mode and ticked.
		if (pFirstDevice) {
			credentialData = lassoMgr.getVaultController().getCredential(tapeLibraryData.getVaultId());
			
			// When the vault has no credential for that id an empty one is used, so the fields
			// start blank and getCredential still has an object to start from.
			if (credentialData == null) {
				credentialData = new LassoCredential();
				System.out.println("LassoTapeLibraryInputPanel.loadTapeLibrary(): Creating new credential");
			}
			
			setAuthenticationEnable(true);
			userNameField.setText(credentialData.getUserId());
			passwordField.setText(credentialData.getPassword());
			
			defaultCheck.setText(SaveCredentialText1);
			defaultCheckLabel.setText(SaveCredentialText2);
			// setSelected fires defaultCheckItemStateChanged only when the state changes; with a
			// default id set, that handler takes its enable branch here because firstDevice is
			// true and writes the same credential back into the fields.
			defaultCheck.setSelected(true);
		}
		else {
			// Non-first device: the checkbox offers save-as-default until a default exists and
			// use-the-default after that.
			if (defaultCredentialId == null) {
				defaultCheck.setText(SaveCredentialText1);
				defaultCheckLabel.setText(SaveCredentialText2);
			}
			else {
				defaultCheck.setText(UseCredentialText1);
				defaultCheckLabel.setText(UseCredentialText2);
			}
			
			// A library whose vault id equals the default id shows disabled, empty fields with the
			// box ticked, and its credential is an empty placeholder; while the box stays ticked
			// getCredential returns null. When no default id exists this comparison is false and
			// the else branch runs.
			if (tapeLibraryData.getVaultId().equals(defaultCredentialId)) {
				credentialData = new LassoCredential();
				 
				setAuthenticationEnable(false);
				defaultCheck.setSelected(true);
			}
			else {
				// Otherwise the library has its own credential, shown for editing with the box
				// unticked.
				credentialData = lassoMgr.getVaultController().getCredential(tapeLibraryData.getVaultId());

				if (credentialData == null) {
					credentialData = new LassoCredential();
				}

				setAuthenticationEnable(true);
				userNameField.setText(credentialData.getUserId());
				passwordField.setText(credentialData.getPassword());

				defaultCheck.setSelected(false);
			}
		}
		
		// A loaded library is updated rather than added, so the save caption changes; reset puts
		// the add caption back.
		saveAndAddButton.setText(updateTapeLibraryText);
		
		// All flags are recomputed after every field is filled, so the save control reflects the
		// loaded data.
		validateHostName();
		validateTapeLibraryType();
		validateCredential();
		setNavigation();
	}
	
	/**
	 * Builds the library to save: starts from the loaded one's Clone(), or a new object when
	 * adding, then writes host name, type and vault id from the form.
	 */
	public LassoTapeLibrary getTapeLibrary() {
		
		LassoTapeLibrary tapeLibraryData = null;

		if (this.tapeLibraryData != null) {
			tapeLibraryData = this.tapeLibraryData.Clone();
		}
		else {
			tapeLibraryData = new LassoTapeLibrary();
		}
		
		tapeLibraryData.setHostName(hostNameField.getText());
		tapeLibraryData.setTapeLibraryType((String)tapeLibraryTypeChoice.getSelectedItem());

		// With a default id and a non-first device, a ticked box stores the default id and an
		// unticked one the edited credential's id; every other case stores the edited credential's
		// id. Example: default "d", box ticked, not first device, gives vault id "d".
		if (!firstDevice && (defaultCredentialId != null)) {
			if (defaultCheck.isSelected()) {
				tapeLibraryData.setVaultId(defaultCredentialId);
			}
			else {
				tapeLibraryData.setVaultId(credentialData.getLassoId());
			}
		}
		else {
			tapeLibraryData.setVaultId(credentialData.getLassoId());
		}

		// The save-as flag is written only while the checkbox is in save-as-default mode; in
		// use-the-default mode it keeps whatever value the starting object had.
		if (defaultCheck.getText().toString().equalsIgnoreCase(SaveCredentialText1)) {
			tapeLibraryData.setSaveAs(defaultCheck.isSelected());
		}
		
		return tapeLibraryData;
	}
	
	/**
	 * Returns the credential to store, or null when the library uses the default credential
	 * (default id present, box ticked, not the first device). Otherwise it starts from the held
	 * credential's Clone() and overwrites user id and password with the field contents.
	 */
	public LassoCredential getCredential() {
		
		LassoCredential credentialData = null;
		
		if (defaultCredentialId == null) {
			credentialData = this.credentialData.Clone();
			
			credentialData.setUserId(userNameField.getText());
			// getPassword returns a char array, turned into a String here because setPassword
			// takes a String.
			credentialData.setPassword(new String(passwordField.getPassword()));
		}
		else {
			if (!defaultCheck.isSelected() || firstDevice) {
				credentialData = this.credentialData.Clone();

				credentialData.setUserId(userNameField.getText());
				credentialData.setPassword(new String(passwordField.getPassword()));
			}
			else {
				return null;
			}
		}
		
		return credentialData;
	}
	
	/**
	 * True whenever the checkbox is ticked; whether that means save-as-default or use-the-default
	 * depends on the mode set by reset or loadTapeLibrary.
	 */
	public boolean getUseCredentialAsDefault() {
		return defaultCheck.isSelected();
	}
	
	public boolean isDefaultCheckLabelDefault() {
		
		// Returns false when the label shows SaveCredentialText2 and true for any other text.
		if (defaultCheckLabel.getText().equals(SaveCredentialText2)) {
			return false;
		}
		
		return true;
	}
	
	public boolean isInputPanelEmpty() {
		
		// entry fields
		if (hostNameField.getText().trim().length() > 0) {
			// A whitespace-only host name or username counts as empty, while any password
			// character, even a space, makes the form non-empty; cancel and setNavigation both
			// rely on this.
			return false;
		}
		if (userNameField.getText().trim().length() > 0) {
			return false;
		}
		if (passwordField.getPassword().length > 0) {
			return false;
		}
		
		return true;
	}
	
	private void validateHostName() {
		
		boolean hasTapeType = (tapeLibraryTypeChoice.getSelectedIndex() > 0);
		// The field validator is called only once a real type is chosen and the host name is
		// non-empty; otherwise the flag is set false without touching the field.
		boolean hasHostName = (hostNameField.getText().length() > 0);

		if (hasTapeType & hasHostName) {
			// only validate once we have the tape library type and a value
			isHostNameValid = FieldValidator.validateField( 
									hostNameField, 
									new ValidationRule( ValidationRule.ValidationRuleType.HostName, true), 
									true
							);
		}
		else {
			isHostNameValid = false;
		}
	}
	
	private void validateTapeLibraryType() {
		
		// Index 0 is the prompt entry, so only a real type counts; the required icons appear on
		// the host, username and password labels with a type and are removed without one.
		isTapeLibraryTypeValid = (tapeLibraryTypeChoice.getSelectedIndex() > 0);
		
		if (!isTapeLibraryTypeValid) {
			setInputFieldsIcon(null);
		}
		else {
			assetFieldLabel1.setIcon(icon_Required);
			userNameLabel.setIcon(icon_Required);
			userPasswordLabel.setIcon(icon_Required);
		}
	}

	private void setInputFieldsIcon(ImageIcon icon) {
		assetFieldLabel1.setIcon(icon);
		userNameLabel.setIcon(icon);
		userPasswordLabel.setIcon(icon);
	}
	

	private void validateCredential() {
		
		// validate credential data
		String tapeType = (String)tapeLibraryTypeChoice.getSelectedItem();
		
		// With no selection the flag keeps its previous value.
		if (tapeType != null) {
			if (tapeType.startsWith("ML")) {
				// "ML" types: valid when the default is in use on a non-first device, or when a
				// password is present. Example: default id set, box ticked, not first device,
				// gives valid with an empty password.
				isCredentialValid = (((defaultCredentialId != null) && defaultCheck.isSelected() && !firstDevice) || (passwordField.getPassword().length > 0));
			}
			else {
				// Other types need a non-blank username and a non-empty password unless the
				// default is in use on a non-first device.
				isCredentialValid = (((defaultCredentialId != null) && defaultCheck.isSelected() && !firstDevice) || (userNameField.getText().trim().length() > 0 && passwordField.getPassword().length > 0));
			}
		}
	}
	
	private boolean isDataValid() {
		
		String tapeType = (String)tapeLibraryTypeChoice.getSelectedItem();
		
		if (tapeType == null) {
			return false;
		}
		
		// only these types require credentials
		if ((tapeType.equals("PV132T") || tapeType.equals("PV136T") || tapeType.equals("ML6000"))) {
			// Only these three exact names make credentials mandatory for saving; any other type
			// needs just a valid host name and type, even when isCredentialValid is false.
			return isHostNameValid && isTapeLibraryTypeValid && isCredentialValid;
		}

		return isHostNameValid && isTapeLibraryTypeValid;
	}
	
	private void setNavigation() {
		
		// Cancel is enabled while any input holds text, save while isDataValid holds; the parent
		// panel is told afterwards.
		cancelControl.setEnabled(!isInputPanelEmpty());
		saveAndAddButton.setEnabled(isDataValid());
		parentPanel.setNavigation();
	}
	
	public void reset() {
		
		// Clearing the loaded library makes getTapeLibrary start from a new object, and
		// firstDevice false returns the checkbox to the rules for later devices.
		tapeLibraryData = null;
		firstDevice = false;
		
		credentialData = new LassoCredential();
		
		hostNameField.setText("");
		hostNameField.setBorder(new LineBorder(Color.lightGray, 2, true));
		
		// Selecting index 0 fires the type handler only if the selection changes, so the fields
		// are also cleared explicitly for the case where the prompt entry was already selected.
		tapeLibraryTypeChoice.setSelectedIndex(0);
		userNameField.setText("");
		passwordField.setText("");

		// Without a default the fields are editable and the box offers save-as-default unticked;
		// with one, the fields are disabled and the box offers use-the-default ticked.
		if (defaultCredentialId == null) {
			setAuthenticationEnable(true);
			defaultCheck.setText(SaveCredentialText1);
			defaultCheckLabel.setText(SaveCredentialText2);
			defaultCheck.setSelected(false);
		}
		else {
			setAuthenticationEnable(false);
			defaultCheck.setText(UseCredentialText1);
			defaultCheckLabel.setText(UseCredentialText2);
			defaultCheck.setSelected(true);
		}
		
		saveAndAddButton.setText(addTapeLibraryText);
		
		// The host name flag is cleared directly because the field was just emptied.
		isHostNameValid = false;
		
		validateTapeLibraryType();
		validateCredential();
		setNavigation();
	}
	
	/**
	 * Always empties both fields, whether enabling or disabling; callers that enable them for
	 * editing fill them afterwards.
	 */
	private void setAuthenticationEnable(boolean flag) {
		
		userNameLabel.setEnabled(flag);
		userNameField.setEnabled(flag);
		userNameField.setText("");

		userPasswordLabel.setEnabled(flag);
		passwordField.setEnabled(flag);
		passwordField.setText("");
	}
	
	public void doValidateDevice() {
		// Passes straight to parentPanel.saveDeviceData; no validity check is made here.
		parentPanel.saveDeviceData();
	}
	
	// Variables declaration//GEN-BEGIN:variables
    private javax.swing.JPanel ArraryEntryPanel;
    private javax.swing.JPanel ArraySavePanel;
    private javax.swing.JLabel InfoStatusItem;
    private javax.swing.JLabel assetFieldLabel1;
    private javax.swing.JSeparator bottomLine;
    private javax.swing.JLabel cancelControl;
    /**
     * Its text switches between save-as-default and use-the-default captions, and getTapeLibrary
     * reads that text to pick the mode.
     */
    private javax.swing.JCheckBox defaultCheck;
    private javax.swing.JLabel defaultCheckLabel;
    private javax.swing.JLabel emptyLabel;
    private javax.swing.JTextField hostNameField;
    private javax.swing.JPanel infoStatusPanel;
    private javax.swing.JPanel innerContainerPanel;
    private javax.swing.JPanel outerContainerPanel;
    private javax.swing.JPasswordField passwordField;
    /**
     * A label used as the save button; reset and loadTapeLibrary switch its text between the add
     * and update captions.
     */
    private javax.swing.JLabel saveAndAddButton;
    private javax.swing.JPanel stretcherPanel;
    private javax.swing.JComboBox tapeLibraryTypeChoice;
    private javax.swing.JLabel tapeLibraryTypeLabel;
    private javax.swing.JSeparator topLine;
    private javax.swing.JTextField userNameField;
    private javax.swing.JLabel userNameLabel;
    private javax.swing.JLabel userPasswordLabel;
    // End of variables declaration//GEN-END:variables
	
}
