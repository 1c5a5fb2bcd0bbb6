/*
 * Provides a Swing form for entering or editing one Ethernet switch: its type, host name,
 * username, password and enable password. Each key release, type change and click on the
 * default-credential checkbox re-runs the validate methods. Those methods set three validity
 * flags, and setNavigation then enables the save and cancel labels and asks the parent panel to
 * refresh its own navigation. The fields defaultCredentialId, firstDevice and credentialData
 * together decide whether the credential fields are editable or a shared default credential is
 * referenced instead. loadEthernetSwitch fills the form for editing, and reset and cancel prepare
 * it for a new entry. The parent reads the result through getEthernetSwitch and getCredential when
 * its saveDeviceData runs.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrHelper;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoEthernetSwitch;
import com.selnenia.lasso.view.util.validators.FieldValidator;
import com.selnenia.lasso.view.util.validators.ValidationRule;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;

/**
 * Keeps the switch being edited, its credential and three validity flags. Every event path ends in
 * setNavigation, so the save label's enabled state always follows the latest flag values.
 */
public class LassoEthernetSwitchInputPanel extends javax.swing.JPanel
{
	//data object
	private LassoEthernetSwitch ethernetSwitchData = null;

	/**
	 * Backs the three credential fields. reset and cancel replace it with a new empty
	 * LassoCredential. loadEthernetSwitch either fetches it from the vault controller by the
	 * switch's vault id or creates a new one. getEthernetSwitch and getCredential read it, so one
	 * of those three methods must have run before either getter is called.
	 */
	private LassoCredential credentialData = null;

	// Holds if this is first device
	private boolean firstDevice = false;

	// Hold the id of the default credential
	private String defaultCredentialId = null;

	// Valid Host Name key
	private boolean isHostNameValid = false;

	// Valid Ethernet Switch Type key
	private boolean isEthernetSwitchTypeValid = false;

	// Valid credential key
	private boolean isCredentialValid = false;

	// Local fields
	private DeviceInputPanelCommandInterface parentPanel;

	/**
	 * Supplies the config controller, which lists the switch type names, and the vault controller,
	 * which looks up credentials by vault id.
	 */
	private LassoMgrInterface lassoMgr;

	/**
	 * Save label text in add mode; reset and cancel restore it.
	 */
	private String addEthernetSwitchText = "Save New Ethernet Switch";

	/**
	 * Save label text after loadEthernetSwitch puts the panel into edit mode.
	 */
	private String updateEthernetSwitchText = "Update Ethernet Switch";

	/**
	 * defaultCheck text used when no default credential can be referenced, so checking the box
	 * offers to store the typed credential as the default. getEthernetSwitch compares
	 * defaultCheck's text with this value before it records setSaveAs.
	 */
	private String SaveCredentialText1 = "Save as the default Username & Password";

	/**
	 * Second line shown under SaveCredentialText1. isDefaultCheckLabelDefault returns false only
	 * when defaultCheckLabel shows exactly this text.
	 */
	private String SaveCredentialText2 = "for additional Ethernet Switches";

	/**
	 * defaultCheck text used when defaultCredentialId is set. Here a checked box means the default
	 * credential is referenced and the credential fields stay disabled.
	 */
	private String UseCredentialText1 = "Use the default Ethernet Switch authentication information";

	/**
	 * Empty second line paired with UseCredentialText1. Because it differs from
	 * SaveCredentialText2, isDefaultCheckLabelDefault returns true while it is shown.
	 */
	private String UseCredentialText2 = "";

	private static String imageicon_Required = "/com/selnenia/lasso/view/images/icon_required_16x16.png";

	/**
	 * Marker icon that validateEthernetSwitchType places on labels whose fields are required; it
	 * is loaded from the classpath when the panel is created.
	 */
	private javax.swing.ImageIcon icon_Required = new javax.swing.ImageIcon(getClass().getResource(imageicon_Required));

	/** Creates new form LassoEthernetSwitchInputPanel */
	public LassoEthernetSwitchInputPanel(DeviceInputPanelCommandInterface pParentPanel)
	{
		super();
		parentPanel = pParentPanel;
		// The manager must be assigned before the type list is read below.
		lassoMgr = LassoMgr.getInstance();

		// Builds the components first; the combo box filled below exists only after this call.
		initComponents();

		// set-up ethernetswitchTypes
		String[] ethernetSwitchTypeData = lassoMgr.getConfigController().getEthernetSwitchTypes();
		// Drops the two placeholder entries that initComponents put in the model.
		ethernetSwitchTypeChoice.removeAllItems();
		// Index 0 is a prompt rather than a type: validateEthernetSwitchType and validateHostName
		// treat selected index 0 as no choice. Adding to the emptied model also makes this entry
		// the selection, which fires the item listener and so runs validation during construction.
		ethernetSwitchTypeChoice.addItem("Select Ethernet Switch Type");
		for (int i = 0; i < ethernetSwitchTypeData.length; i++)
		{
			// The one stored type name checked here is shown under a different display label.
			// getEthernetSwitch maps the label back to the stored name, and loadEthernetSwitch
			// maps the stored name forward to the label.
			if (ethernetSwitchTypeData[i].equalsIgnoreCase("Cisco FCoE"))
			{
				ethernetSwitchTypeChoice.addItem("Cisco Nexus");
			} else
			{
				ethernetSwitchTypeChoice.addItem(ethernetSwitchTypeData[i]);
			}
		}
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("synthetic-access")
	//GEN-BEGIN:initComponents
	  private void initComponents()
	  {
		    this.outerContainerPanel = new javax.swing.JPanel();
		    this.infoStatusPanel = new javax.swing.JPanel();
		    this.emptyLabel = new javax.swing.JLabel();
		    this.InfoStatusItem = new javax.swing.JLabel();
		    this.innerContainerPanel = new javax.swing.JPanel();
		    this.ArraryEntryPanel = new javax.swing.JPanel();
		    this.assetFieldLabel1 = new javax.swing.JLabel();
		    this.userNameLabel = new javax.swing.JLabel();
		    this.userPasswordLabel = new javax.swing.JLabel();
		    this.hostNameField = new javax.swing.JTextField();
		    this.userNameField = new javax.swing.JTextField();
		    this.passwordField = new javax.swing.JPasswordField();
		    this.defaultCheck = new javax.swing.JCheckBox();
		    this.defaultCheckLabel = new javax.swing.JLabel();
		    this.stretcherPanel = new javax.swing.JPanel();
		    this.jLabel1 = new javax.swing.JLabel();
		    this.ethernetSwitchTypeChoice = new javax.swing.JComboBox();
		    this.useAsDefaultEthernetSwitch = new javax.swing.JCheckBox();
		    this.enablePasswordLabel = new javax.swing.JLabel();
		    this.enablePasswordField = new javax.swing.JPasswordField();
		    this.assetFieldLabel2 = new javax.swing.JLabel();
		    this.bottomLine = new javax.swing.JSeparator();
		    this.topLine = new javax.swing.JSeparator();
		    this.ArraySavePanel = new javax.swing.JPanel();
		    this.saveAndAddButton = new javax.swing.JLabel();
		    this.cancelControl = new javax.swing.JLabel();

		    // Minimum, preferred and maximum sizes are equal, which fixes the panel at 675 by 228
		    // pixels.
		    setMaximumSize(new java.awt.Dimension(675, 228));
		    setMinimumSize(new java.awt.Dimension(675, 228));
		    setPreferredSize(new java.awt.Dimension(675, 228));
		    // A single-cell grid lets outerContainerPanel fill the whole panel.
		    setLayout(new java.awt.GridLayout(1, 0));

		    this.outerContainerPanel.setBackground(new java.awt.Color(255, 255, 255));
		    this.outerContainerPanel.setMaximumSize(new java.awt.Dimension(675, 225));
		    this.outerContainerPanel.setLayout(new java.awt.BorderLayout());

		    this.infoStatusPanel.setBackground(new java.awt.Color(255, 255, 255));
		    // Draws only a 1-pixel bottom rule under the status strip.
		    this.infoStatusPanel.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(230, 230, 230)));
		    this.infoStatusPanel.setForeground(new java.awt.Color(238, 238, 238));
		    this.infoStatusPanel.setMaximumSize(new java.awt.Dimension(675, 40));
		    this.infoStatusPanel.setMinimumSize(new java.awt.Dimension(675, 40));
		    this.infoStatusPanel.setPreferredSize(new java.awt.Dimension(675, 40));
		    // Two grid rows: emptyLabel takes the top row, which pushes the status text down into
		    // the second row.
		    this.infoStatusPanel.setLayout(new java.awt.GridLayout(2, 0));

		    this.emptyLabel.setBackground(new java.awt.Color(255, 255, 255));
		    this.emptyLabel.setMaximumSize(new java.awt.Dimension(219, 14));
		    this.emptyLabel.setMinimumSize(new java.awt.Dimension(219, 14));
		    this.emptyLabel.setPreferredSize(new java.awt.Dimension(219, 14));
		    this.infoStatusPanel.add(this.emptyLabel);

		    this.InfoStatusItem.setFont(new java.awt.Font("Arial", 1, 11));
		    this.InfoStatusItem.setForeground(new java.awt.Color(0, 133, 195));
		    this.InfoStatusItem.setText("Add/Modify Ethernet Switch information");
		    this.infoStatusPanel.add(this.InfoStatusItem);

		    this.outerContainerPanel.add(this.infoStatusPanel, "North");

		    this.innerContainerPanel.setBackground(new java.awt.Color(255, 255, 255));
		    this.innerContainerPanel.setMaximumSize(new java.awt.Dimension(675, 200));
		    this.innerContainerPanel.setLayout(new java.awt.BorderLayout());

		    this.ArraryEntryPanel.setBackground(new java.awt.Color(255, 255, 255));
		    this.ArraryEntryPanel.setMaximumSize(new java.awt.Dimension(675, 180));
		    this.ArraryEntryPanel.setMinimumSize(new java.awt.Dimension(675, 180));
		    this.ArraryEntryPanel.setPreferredSize(new java.awt.Dimension(675, 180));
		    this.ArraryEntryPanel.setLayout(new java.awt.GridBagLayout());

		    this.assetFieldLabel1.setFont(new java.awt.Font("Arial", 0, 11));
		    this.assetFieldLabel1.setForeground(new java.awt.Color(51, 51, 51));
		    // Alignment 4 is SwingConstants.RIGHT and anchor 13 is GridBagConstraints.EAST, so the
		    // host label sits flush against its field.
		    this.assetFieldLabel1.setHorizontalAlignment(4);
		    this.assetFieldLabel1.setText("IP/hostname");
		    this.assetFieldLabel1.setIconTextGap(0);
		    // Grid rows in the entry panel are laid out top to bottom: type at row 1, topLine at
		    // 4, host at 5, username at 7, password at 9, defaultCheck over rows 9 to 11, its
		    // second line at 12, bottomLine at 13 and the stretcher at 14. Anchor 18, used below,
		    // is NORTHWEST.
		    GridBagConstraints gridBagConstraints = new GridBagConstraints();
		    gridBagConstraints.gridx = 1;
		    gridBagConstraints.gridy = 5;
		    gridBagConstraints.ipadx = 59;
		    gridBagConstraints.anchor = 13;
		    gridBagConstraints.insets = new java.awt.Insets(7, 19, 0, 0);
		    this.ArraryEntryPanel.add(this.assetFieldLabel1, gridBagConstraints);

		    this.userNameLabel.setFont(new java.awt.Font("Arial", 0, 11));
		    this.userNameLabel.setForeground(new java.awt.Color(51, 51, 51));
		    this.userNameLabel.setHorizontalAlignment(4);
		    this.userNameLabel.setText("Username");
		    this.userNameLabel.setIconTextGap(0);
		    gridBagConstraints = new GridBagConstraints();
		    gridBagConstraints.gridx = 1;
		    gridBagConstraints.gridy = 7;
		    gridBagConstraints.ipadx = 68;
		    gridBagConstraints.anchor = 18;
		    gridBagConstraints.insets = new java.awt.Insets(7, 32, 0, 0);
		    this.ArraryEntryPanel.add(this.userNameLabel, gridBagConstraints);

		    this.userPasswordLabel.setFont(new java.awt.Font("Arial", 0, 11));
		    this.userPasswordLabel.setForeground(new java.awt.Color(51, 51, 51));
		    this.userPasswordLabel.setHorizontalAlignment(4);
		    this.userPasswordLabel.setText("Password");
		    this.userPasswordLabel.setIconTextGap(0);
		    gridBagConstraints = new GridBagConstraints();
		    gridBagConstraints.gridx = 1;
		    gridBagConstraints.gridy = 9;
		    gridBagConstraints.ipadx = 67;
		    gridBagConstraints.anchor = 18;
		    gridBagConstraints.insets = new java.awt.Insets(7, 32, 0, 0);
		    this.ArraryEntryPanel.add(this.userPasswordLabel, gridBagConstraints);

		    this.hostNameField.setFont(new java.awt.Font("Arial", 0, 11));
		    this.hostNameField.setForeground(new java.awt.Color(51, 51, 51));
		    this.hostNameField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
		    this.hostNameField.setMinimumSize(new java.awt.Dimension(80, 14));
		    this.hostNameField.setPreferredSize(new java.awt.Dimension(80, 14));
		    // Revalidates after every key release, so the save label's state follows each
		    // keystroke.
		    this.hostNameField.addKeyListener(new java.awt.event.KeyAdapter()
		    {
		      public void keyReleased(KeyEvent evt)
		      {
		        LassoEthernetSwitchInputPanel.this.hostNameFieldKeyReleased(evt);
		      }
		    });
		    gridBagConstraints = new GridBagConstraints();
		    gridBagConstraints.gridx = 2;
		    gridBagConstraints.gridy = 5;
		    // Spans two rows, so the field lines up between its label's row and the gap row that
		    // follows it.
		    gridBagConstraints.gridheight = 2;
		    gridBagConstraints.ipadx = 87;
		    gridBagConstraints.ipady = 4;
		    gridBagConstraints.anchor = 18;
		    gridBagConstraints.insets = new java.awt.Insets(5, 20, 0, 0);
		    this.ArraryEntryPanel.add(this.hostNameField, gridBagConstraints);

		    this.userNameField.setFont(new java.awt.Font("Arial", 0, 11));
		    this.userNameField.setForeground(new java.awt.Color(51, 51, 51));
		    this.userNameField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
		    this.userNameField.setMinimumSize(new java.awt.Dimension(80, 14));
		    this.userNameField.setPreferredSize(new java.awt.Dimension(80, 14));
		    this.userNameField.addKeyListener(new java.awt.event.KeyAdapter()
		    {
		      public void keyReleased(KeyEvent evt)
		      {
		        LassoEthernetSwitchInputPanel.this.userNameFieldKeyReleased(evt);
		      }
		    });
		    gridBagConstraints = new GridBagConstraints();
		    gridBagConstraints.gridx = 2;
		    gridBagConstraints.gridy = 7;
		    gridBagConstraints.gridheight = 2;
		    gridBagConstraints.ipadx = 87;
		    gridBagConstraints.ipady = 4;
		    gridBagConstraints.anchor = 18;
		    gridBagConstraints.insets = new java.awt.Insets(5, 20, 0, 0);
		    this.ArraryEntryPanel.add(this.userNameField, gridBagConstraints);

		    this.passwordField.setFont(new java.awt.Font("Arial", 0, 11));
		    this.passwordField.setForeground(new java.awt.Color(51, 51, 51));
		    this.passwordField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
		    this.passwordField.setMinimumSize(new java.awt.Dimension(80, 14));
		    this.passwordField.setPreferredSize(new java.awt.Dimension(80, 14));
		    this.passwordField.addKeyListener(new java.awt.event.KeyAdapter()
		    {
		      public void keyReleased(KeyEvent evt)
		      {
		        LassoEthernetSwitchInputPanel.this.passwordFieldKeyReleased(evt);
		      }
		    });
		    gridBagConstraints = new GridBagConstraints();
		    gridBagConstraints.gridx = 2;
		    gridBagConstraints.gridy = 9;
		    gridBagConstraints.gridheight = 2;
		    gridBagConstraints.ipadx = 87;
		    gridBagConstraints.ipady = 4;
		    gridBagConstraints.anchor = 18;
		    gridBagConstraints.insets = new java.awt.Insets(5, 20, 0, 0);
		    this.ArraryEntryPanel.add(this.passwordField, gridBagConstraints);

		    this.defaultCheck.setBackground(new java.awt.Color(255, 255, 255));
		    this.defaultCheck.setFont(new java.awt.Font("Arial", 0, 11));
		    this.defaultCheck.setForeground(new java.awt.Color(51, 51, 51));
		    this.defaultCheck.setText("Save as the default Username & Password");
		    this.defaultCheck.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		    this.defaultCheck.setMargin(new java.awt.Insets(0, 0, 0, 0));
		    // Uses mouseClicked, which arrives after the button has toggled, so the handler reads
		    // the new selected state.
		    this.defaultCheck.addMouseListener(new java.awt.event.MouseAdapter()
		    {
		      public void mouseClicked(MouseEvent evt)
		      {
		        LassoEthernetSwitchInputPanel.this.defaultCheckMouseClicked(evt);
		      }
		    });
		    gridBagConstraints = new GridBagConstraints();
		    gridBagConstraints.gridx = 3;
		    gridBagConstraints.gridy = 9;
		    gridBagConstraints.gridwidth = 3;
		    gridBagConstraints.gridheight = 3;
		    gridBagConstraints.ipadx = 31;
		    gridBagConstraints.anchor = 18;
		    gridBagConstraints.insets = new java.awt.Insets(20, 15, 0, 0);
		    this.ArraryEntryPanel.add(this.defaultCheck, gridBagConstraints);

		    this.defaultCheckLabel.setFont(new java.awt.Font("Arial", 0, 11));
		    this.defaultCheckLabel.setForeground(new java.awt.Color(51, 51, 51));
		    this.defaultCheckLabel.setText(" for additional Ethernet Switches");
		    gridBagConstraints = new GridBagConstraints();
		    gridBagConstraints.gridx = 3;
		    gridBagConstraints.gridy = 12;
		    gridBagConstraints.gridwidth = 6;
		    gridBagConstraints.ipadx = 126;
		    gridBagConstraints.anchor = 18;
		    gridBagConstraints.insets = new java.awt.Insets(4, 15, 0, 0);
		    this.ArraryEntryPanel.add(this.defaultCheckLabel, gridBagConstraints);

		    this.stretcherPanel.setBackground(new java.awt.Color(255, 255, 255));
		    this.stretcherPanel.setMinimumSize(new java.awt.Dimension(650, 5));

		    GroupLayout stretcherPanelLayout = new GroupLayout(this.stretcherPanel);
		    this.stretcherPanel.setLayout(stretcherPanelLayout);
		    // Gap of minimum 0, preferred 650 and maximum 32767, which gives the stretcher a
		    // preferred width of 650 and a height of 5.
		    stretcherPanelLayout.setHorizontalGroup(stretcherPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 650, 32767));

		    stretcherPanelLayout.setVerticalGroup(stretcherPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0, 5, 32767));

		    gridBagConstraints = new GridBagConstraints();
		    gridBagConstraints.gridx = 1;
		    gridBagConstraints.gridy = 14;
		    gridBagConstraints.gridwidth = 9;
		    gridBagConstraints.anchor = 18;
		    // The 35-pixel bottom inset leaves space below the last grid row.
		    gridBagConstraints.insets = new java.awt.Insets(11, 12, 35, 13);
		    this.ArraryEntryPanel.add(this.stretcherPanel, gridBagConstraints);

		    this.jLabel1.setFont(new java.awt.Font("Arial", 0, 11));
		    this.jLabel1.setForeground(new java.awt.Color(51, 51, 51));
		    this.jLabel1.setHorizontalAlignment(4);
		    this.jLabel1.setText("Type of Ethernet Switch");
		    gridBagConstraints = new GridBagConstraints();
		    gridBagConstraints.gridx = 1;
		    gridBagConstraints.gridy = 1;
		    gridBagConstraints.anchor = 18;
		    gridBagConstraints.insets = new java.awt.Insets(47, 32, 0, 0);
		    this.ArraryEntryPanel.add(this.jLabel1, gridBagConstraints);

		    this.ethernetSwitchTypeChoice.setFont(new java.awt.Font("Arial", 0, 11));
		    this.ethernetSwitchTypeChoice.setForeground(new java.awt.Color(51, 51, 51));
		    // Placeholder model only; the constructor replaces it with the configured types.
		    this.ethernetSwitchTypeChoice.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Cisco", "PowerConnect" }));
		    this.ethernetSwitchTypeChoice.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
		    this.ethernetSwitchTypeChoice.setMinimumSize(new java.awt.Dimension(100, 18));
		    this.ethernetSwitchTypeChoice.setPreferredSize(new java.awt.Dimension(100, 20));
		    // Focus moving onto the combo box does not run the current focus owner's
		    // InputVerifier.
		    this.ethernetSwitchTypeChoice.setVerifyInputWhenFocusTarget(false);
		    // An item listener receives both a DESELECTED and a SELECTED event for each change,
		    // and the handler ignores the state, so it runs twice per change.
		    this.ethernetSwitchTypeChoice.addItemListener(new java.awt.event.ItemListener()
		    {
		      public void itemStateChanged(ItemEvent evt)
		      {
		        LassoEthernetSwitchInputPanel.this.ethernetSwitchTypeChoiceItemStateChanged(evt);
		      }
		    });
		    gridBagConstraints = new GridBagConstraints();
		    gridBagConstraints.gridx = 2;
		    gridBagConstraints.gridy = 1;
		    gridBagConstraints.gridheight = 3;
		    gridBagConstraints.ipadx = 67;
		    gridBagConstraints.ipady = 6;
		    gridBagConstraints.anchor = 18;
		    gridBagConstraints.insets = new java.awt.Insets(42, 20, 0, 0);
		    this.ArraryEntryPanel.add(this.ethernetSwitchTypeChoice, gridBagConstraints);

		    // Has no listener; reset reads it to decide whether to keep the current type
		    // selection.
		    this.useAsDefaultEthernetSwitch.setBackground(new java.awt.Color(255, 255, 255));
		    this.useAsDefaultEthernetSwitch.setFont(new java.awt.Font("Arial", 0, 11));
		    this.useAsDefaultEthernetSwitch.setForeground(new java.awt.Color(51, 51, 51));
		    this.useAsDefaultEthernetSwitch.setText("Use this as the default Ethernet Switch type");
		    this.useAsDefaultEthernetSwitch.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		    this.useAsDefaultEthernetSwitch.setMargin(new java.awt.Insets(0, 0, 0, 0));
		    gridBagConstraints = new GridBagConstraints();
		    gridBagConstraints.gridx = 3;
		    gridBagConstraints.gridy = 1;
		    gridBagConstraints.gridwidth = 2;
		    gridBagConstraints.gridheight = 2;
		    gridBagConstraints.anchor = 18;
		    gridBagConstraints.insets = new java.awt.Insets(47, 15, 0, 0);
		    this.ArraryEntryPanel.add(this.useAsDefaultEthernetSwitch, gridBagConstraints);

		    this.enablePasswordLabel.setFont(new java.awt.Font("Arial", 0, 11));
		    this.enablePasswordLabel.setForeground(new java.awt.Color(51, 51, 51));
		    this.enablePasswordLabel.setHorizontalAlignment(4);
		    this.enablePasswordLabel.setText("Enable Password");
		    this.enablePasswordLabel.setMaximumSize(new java.awt.Dimension(80, 14));
		    this.enablePasswordLabel.setMinimumSize(new java.awt.Dimension(80, 14));
		    this.enablePasswordLabel.setPreferredSize(new java.awt.Dimension(90, 14));
		    gridBagConstraints = new GridBagConstraints();
		    gridBagConstraints.gridx = 3;
		    gridBagConstraints.gridy = 7;
		    gridBagConstraints.ipadx = 32;
		    gridBagConstraints.anchor = 18;
		    gridBagConstraints.insets = new java.awt.Insets(7, 15, 0, 0);
		    this.ArraryEntryPanel.add(this.enablePasswordLabel, gridBagConstraints);

		    this.enablePasswordField.setFont(new java.awt.Font("Arial", 0, 11));
		    this.enablePasswordField.setForeground(new java.awt.Color(51, 51, 51));
		    this.enablePasswordField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
		    this.enablePasswordField.setMinimumSize(new java.awt.Dimension(80, 14));
		    this.enablePasswordField.setPreferredSize(new java.awt.Dimension(90, 14));
		    this.enablePasswordField.addKeyListener(new java.awt.event.KeyAdapter()
		    {
		      public void keyReleased(KeyEvent evt)
		      {
		        LassoEthernetSwitchInputPanel.this.enablePasswordFieldKeyReleased(evt);
		      }
		    });
		    gridBagConstraints = new GridBagConstraints();
		    gridBagConstraints.gridx = 4;
		    gridBagConstraints.gridy = 7;
		    gridBagConstraints.gridwidth = 4;
		    gridBagConstraints.gridheight = 2;
		    gridBagConstraints.ipadx = 87;
		    gridBagConstraints.ipady = 4;
		    gridBagConstraints.anchor = 18;
		    gridBagConstraints.insets = new java.awt.Insets(5, 13, 0, 0);
		    this.ArraryEntryPanel.add(this.enablePasswordField, gridBagConstraints);

		    gridBagConstraints = new GridBagConstraints();
		    gridBagConstraints.gridx = 0;
		    gridBagConstraints.gridy = 0;
		    gridBagConstraints.anchor = 18;
		    this.ArraryEntryPanel.add(this.assetFieldLabel2, gridBagConstraints);

		    this.bottomLine.setForeground(new java.awt.Color(230, 230, 230));
		    this.bottomLine.setMinimumSize(new java.awt.Dimension(219, 5));
		    this.bottomLine.setPreferredSize(new java.awt.Dimension(219, 5));
		    gridBagConstraints = new GridBagConstraints();
		    gridBagConstraints.gridx = 1;
		    gridBagConstraints.gridy = 13;
		    gridBagConstraints.gridwidth = 9;
		    // ipadx 431 widens the separator well past its 219-pixel preferred width, to span the
		    // form.
		    gridBagConstraints.ipadx = 431;
		    gridBagConstraints.anchor = 18;
		    gridBagConstraints.insets = new java.awt.Insets(4, 12, 0, 13);
		    this.ArraryEntryPanel.add(this.bottomLine, gridBagConstraints);

		    this.topLine.setForeground(new java.awt.Color(230, 230, 230));
		    this.topLine.setMinimumSize(new java.awt.Dimension(219, 5));
		    this.topLine.setPreferredSize(new java.awt.Dimension(219, 5));
		    gridBagConstraints = new GridBagConstraints();
		    gridBagConstraints.gridx = 1;
		    gridBagConstraints.gridy = 4;
		    gridBagConstraints.gridwidth = 9;
		    gridBagConstraints.ipadx = 431;
		    gridBagConstraints.anchor = 18;
		    gridBagConstraints.insets = new java.awt.Insets(10, 12, 0, 13);
		    this.ArraryEntryPanel.add(this.topLine, gridBagConstraints);

		    this.innerContainerPanel.add(this.ArraryEntryPanel, "Center");

		    this.ArraySavePanel.setBackground(new java.awt.Color(255, 255, 255));
		    this.ArraySavePanel.setMaximumSize(new java.awt.Dimension(675, 20));
		    this.ArraySavePanel.setMinimumSize(new java.awt.Dimension(675, 20));
		    this.ArraySavePanel.setPreferredSize(new java.awt.Dimension(675, 20));
		    // Alignment 1 is FlowLayout.CENTER, with a 5-pixel horizontal gap and no vertical gap.
		    this.ArraySavePanel.setLayout(new FlowLayout(1, 5, 0));

		    this.saveAndAddButton.setFont(new java.awt.Font("Arial", 1, 12));
		    this.saveAndAddButton.setForeground(new java.awt.Color(0, 133, 195));
		    this.saveAndAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_add_16x16.png")));
		    this.saveAndAddButton.setText("Save and Add Another Ethernet Switch");
		    // Starts disabled; only setNavigation enables it, once isDataValid holds.
		    this.saveAndAddButton.setEnabled(false);
		    // A disabled JLabel still receives mouse events, so the handler must check isEnabled
		    // itself.
		    this.saveAndAddButton.addMouseListener(new java.awt.event.MouseAdapter()
		    {
		      public void mousePressed(MouseEvent evt)
		      {
		        LassoEthernetSwitchInputPanel.this.saveAndAddButtonMousePressed(evt);
		      }
		    });
		    this.ArraySavePanel.add(this.saveAndAddButton);

		    this.cancelControl.setFont(new java.awt.Font("Arial", 1, 12));
		    this.cancelControl.setForeground(new java.awt.Color(0, 133, 195));
		    this.cancelControl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_error_16x16.png")));
		    this.cancelControl.setText("Cancel");
		    // The cancel handler acts only when some field has content, whether or not this label
		    // is enabled.
		    this.cancelControl.addMouseListener(new java.awt.event.MouseAdapter()
		    {
		      public void mousePressed(MouseEvent evt)
		      {
		        LassoEthernetSwitchInputPanel.this.cancelControlMousePressed(evt);
		      }
		    });
		    this.ArraySavePanel.add(this.cancelControl);

		    this.innerContainerPanel.add(this.ArraySavePanel, "South");

		    this.outerContainerPanel.add(this.innerContainerPanel, "Center");

		    add(this.outerContainerPanel);
	  }

	// Set the default setting using the credential id
	public void setDefaultCredentialId(String value)
	{
		// reset re-applies the checkbox text and the credential field state for the new id.
		// Example: a non-null id disables the fields and checks defaultCheck; null enables the
		// fields and unchecks it.
		defaultCredentialId = value;
		reset();
	}

	// Show or hide the enable password fields
	private void updateEnableFields(boolean status)
	{
		// Label and field are hidden or shown together.
		enablePasswordLabel.setVisible(status);
		enablePasswordField.setVisible(status);
	}

	//update Layout
	private void updateLayout()
	{
		String ethernetSwitchType = (String) ethernetSwitchTypeChoice.getSelectedItem();
		// The selection is null only while the model is empty, for example between removeAllItems
		// and the next addItem.
		if (ethernetSwitchType == null)
		{
			// empty list
			return;
		}
		// The two types that require a username and password have no enable password, so the
		// enable fields are hidden for them and shown for every other type, the prompt included.
		if (ethernetSwitchType.equalsIgnoreCase("Brocade Ethernet") || ethernetSwitchType.equalsIgnoreCase("Cisco Nexus"))
		{
			updateEnableFields(false);
		} else
		{
			updateEnableFields(true);
		}
	}

	private void enablePasswordFieldKeyReleased(KeyEvent evt)//GEN-FIRST:event_enablePasswordFieldKeyReleased
	{//GEN-HEADEREND:event_enablePasswordFieldKeyReleased
		// Credential validity does not depend on the enable password, but re-running it keeps the
		// flags and navigation consistent.
		validateCredential();
		setNavigation();
	}//GEN-LAST:event_enablePasswordFieldKeyReleased

	private void saveAndAddButtonMousePressed(MouseEvent evt)//GEN-FIRST:event_saveAndAddButtonMousePressed
	{//GEN-HEADEREND:event_saveAndAddButtonMousePressed
		// Guards against presses on the disabled label, which still arrive.
		if (saveAndAddButton.isEnabled() == true)
		{
			parentPanel.saveDeviceData();
		}
	}//GEN-LAST:event_saveAndAddButtonMousePressed

	private void ethernetSwitchTypeChoiceItemStateChanged(ItemEvent evt)//GEN-FIRST:event_ethernetSwitchTypeChoiceItemStateChanged
	{//GEN-HEADEREND:event_ethernetSwitchTypeChoiceItemStateChanged
		// Any type change clears every input, so host validation below always sees an empty field
		// and sets its flag to false. The order matters: updateLayout must precede
		// validateCredential, and setNavigation must come last to read the final flags.
		resetInputFields();
		validateHostName();
		validateEthernetSwitchType();
		updateLayout();		
		validateCredential();
		setNavigation();
	}//GEN-LAST:event_ethernetSwitchTypeChoiceItemStateChanged

	/**
	 * Leaves the defaultCheck state and the field enablement unchanged. It restores the light grey
	 * border from initComponents and removes any tooltip on the host field.
	 */
	public void resetInputFields()
	{
		hostNameField.setText("");
		userNameField.setText("");
		passwordField.setText("");
		enablePasswordField.setText("");

		hostNameField.setToolTipText(null);
		hostNameField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));

	}

	private void defaultCheckMouseClicked(MouseEvent evt) 	//GEN-FIRST:event_defaultCheckMouseClicked
	{
		//Holds the selected setting value for updating
		//Update fields using this parameter

		//Return if default setting is not available
		if (defaultCredentialId == null)
			return;
		// Example: with a default id, a second device and the box now checked, updateFields is
		// false and the fields are disabled and cleared. If the box is unchecked, or this is the
		// first device, the fields are enabled and refilled from credentialData.
		boolean updateFields = true;
		if (defaultCheck.isSelected() && firstDevice == false)
		{
			updateFields = false;
		}

		// Update the checkbox using the above parameters
		if (updateFields)
		{
			// setAuthenticationEnable also clears the text, which is why the values are copied
			// back afterwards.
			setAuthenticationEnable(true);
			if (credentialData != null)
			{
				userNameField.setText(credentialData.getUserId());
				passwordField.setText(credentialData.getPassword());
				// A null enable password leaves the field empty instead of setting null text.
				if (credentialData.getEnablePassword() != null)
				{
					enablePasswordField.setText(credentialData.getEnablePassword());
				}
			}
		} else
		{
			setAuthenticationEnable(false);
		}

		//Update the fields after Default Credential button selection
		validateCredential();
		setNavigation();
	}//GEN-LAST:event_defaultCheckMouseClicked

	private void passwordFieldKeyReleased(KeyEvent evt)	//GEN-FIRST:event_passwordFieldKeyReleased
	{//GEN-HEADEREND:event_passwordFieldKeyReleased
		validateCredential();
		setNavigation();
	}//GEN-LAST:event_passwordFieldKeyReleased

	private void userNameFieldKeyReleased(KeyEvent evt)//GEN-FIRST:event_userNameFieldKeyReleased
	{//GEN-HEADEREND:event_userNameFieldKeyReleased
		validateCredential();
		setNavigation();
	}//GEN-LAST:event_userNameFieldKeyReleased

	private void hostNameFieldKeyReleased(KeyEvent evt)//GEN-FIRST:event_hostNameFieldKeyReleased
	{//GEN-HEADEREND:event_hostNameFieldKeyReleased
		// The host name is validated first because both host validity and credential validity
		// depend on the host text.
		validateHostName();
		validateCredential();
		setNavigation();
	}//GEN-LAST:event_hostNameFieldKeyReleased

	private void cancelControlMousePressed(MouseEvent evt)//GEN-FIRST:event_cancelControlMousePressed
	{//GEN-HEADEREND:event_cancelControlMousePressed
		// Clicking cancel on an already empty form does nothing.
		if (isInputPanelEmpty() == false)
		{
			// Re-set List Item color - to indicate item is not hilited
			LassoMgrHelper.setListItemColor();
			cancel();
		}
	}//GEN-LAST:event_cancelControlMousePressed

	// Public Interfaces
	public void loadEthernetSwitch(LassoEthernetSwitch pEthernetSwitch, boolean pFirstDevice)
	{
		// A null argument is only logged, and the form stays as it was.
		if (pEthernetSwitch == null)
		{
			System.out.println("LassoEthernetSwitchInputPanel.loadEthernetSwitch(): null Ethernet Switch passed.");
			return;
		}
		ethernetSwitchData = pEthernetSwitch;
		firstDevice = pFirstDevice;
		// Selecting an item fires the item listener, which clears every field. That is why the
		// type must be chosen before the host name and credential values are written below. Two
		// related stored names share one display label, and any other name is selected as it is.
		if (ethernetSwitchData.getEthernetSwitchType().equalsIgnoreCase("Cisco FCoE"))
		{
			ethernetSwitchTypeChoice.setSelectedItem("Cisco Nexus");
		} else if (ethernetSwitchData.getEthernetSwitchType().equalsIgnoreCase("Dell Networking_Force10") || ethernetSwitchData.getEthernetSwitchType().equalsIgnoreCase("Dell Networking_PowerConnect"))
		{
			ethernetSwitchTypeChoice.setSelectedItem("Dell Networking");
		} else
		{
			ethernetSwitchTypeChoice.setSelectedItem(ethernetSwitchData.getEthernetSwitchType());
		}

		hostNameField.setText(ethernetSwitchData.getHostName());

		// Check for First device or not
		if (pFirstDevice)
		{
			// First device
			credentialData = lassoMgr.getVaultController().getCredential(ethernetSwitchData.getVaultId());
			if (credentialData == null)
			{
				// Create new credential
				credentialData = new LassoCredential();
				System.out.println("LassoEthernetSwitchInputPanel.loadEthernetSwitch(): Creating new credential");
			}
			// Fields are enabled and cleared first, then filled from the credential.
			setAuthenticationEnable(true);
			userNameField.setText(credentialData.getUserId());
			passwordField.setText(credentialData.getPassword());
			enablePasswordField.setText(credentialData.getEnablePassword());
			defaultCheck.setText(SaveCredentialText1);
			defaultCheckLabel.setText(SaveCredentialText2);
			// Checked by default, which offers to save this credential as the default for later
			// switches.
			defaultCheck.setSelected(true);
		} else
		{
			// Set credential text message
			if (defaultCredentialId == null)
			{
				// Default credential not available.
				defaultCheck.setText(SaveCredentialText1);
				defaultCheckLabel.setText(SaveCredentialText2);
			} else
			{
				defaultCheck.setText(UseCredentialText1);
				defaultCheckLabel.setText(UseCredentialText2);
			}
			// A switch without a vault id gets the default id when the box is already checked and
			// a default exists, and the placeholder "unknown" otherwise.
			if (ethernetSwitchData.getVaultId() == null)
			{
				if (defaultCheck.isSelected() && defaultCredentialId != null)
				{
					ethernetSwitchData.setVaultId(defaultCredentialId.toString());
				} else
				{
					ethernetSwitchData.setVaultId("unknown");
				}

			}
			// Matches only when defaultCredentialId is non-null, because equals(null) is false. A
			// match means the switch uses the shared default, so the fields stay disabled and
			// credentialData is left empty.
			if (ethernetSwitchData.getVaultId().equals(defaultCredentialId))
			{
				credentialData = new LassoCredential();
				setAuthenticationEnable(false);
				defaultCheck.setSelected(true);
			} else
			{
				// Use created credential
				credentialData = lassoMgr.getVaultController().getCredential(ethernetSwitchData.getVaultId());
				if (credentialData == null)
				{
					// Create new credential
					credentialData = new LassoCredential();
				}
				setAuthenticationEnable(true);
				userNameField.setText(credentialData.getUserId());
				passwordField.setText(credentialData.getPassword());
				enablePasswordField.setText(credentialData.getEnablePassword());
				defaultCheck.setSelected(false);
			}
		}

		//Update the text in Save Button
		saveAndAddButton.setText(updateEthernetSwitchText);

		//Enable/Disable text fields
		validateHostName();
		validateEthernetSwitchType();
		updateLayout();		
		validateCredential();
		setNavigation();
	}

	public LassoEthernetSwitch getEthernetSwitch()
	{
		// Starts from the Clone of the loaded switch when editing, or from a new switch when
		// adding.
		LassoEthernetSwitch ethernetSwitchData = null;
		if (this.ethernetSwitchData != null)
		{
			ethernetSwitchData = this.ethernetSwitchData.Clone();
		} else
		{
			ethernetSwitchData = new LassoEthernetSwitch();
		}
		ethernetSwitchData.setHostName(hostNameField.getText());
		String s = (String) ethernetSwitchTypeChoice.getSelectedItem();
		// Turns the display label back into the stored type name, the reverse of the constructor's
		// mapping.
		if(s.equalsIgnoreCase("Cisco Nexus"))
		{
			ethernetSwitchData.setEthernetSwitchType("Cisco FCoE");
		} else {
			ethernetSwitchData.setEthernetSwitchType((String) ethernetSwitchTypeChoice.getSelectedItem());
		}

		// Set vault id if default credential data is available
		if (firstDevice == true || defaultCredentialId == null)
		{
			// Use data from field
			ethernetSwitchData.setVaultId(credentialData.getLassoId());
		} else
		{
			// Use data from auth (vault) controller object
			if (defaultCheck.isSelected())
			{
				ethernetSwitchData.setVaultId(defaultCredentialId);
			} else
			{
				ethernetSwitchData.setVaultId(credentialData.getLassoId());
			}
		}

		//Get the status of the credential info setting ?
		if (defaultCheck.getText().toString().equalsIgnoreCase(SaveCredentialText1))
		{
			ethernetSwitchData.setSaveAs(defaultCheck.isSelected());
		}

		return ethernetSwitchData;
	}

	public LassoCredential getCredential()
	{
		// Returns null when a default id exists, the box is checked and this is not the first
		// device, because the switch then references the default credential. Callers must handle
		// that null.
		LassoCredential credentialData = null;

		// Check for default or first device 
		if (defaultCredentialId == null)
		{
			//Save the credential data 
			credentialData = this.credentialData.Clone();
			credentialData.setUserId(userNameField.getText());
			// getPassword returns a char array, which is turned into a String for the credential.
			credentialData.setPassword(new String(passwordField.getPassword()));
			credentialData.setEnablePassword(new String(enablePasswordField.getPassword()));
		} else
		{
			// Save credential data with lasso id only if
			// If default credential is overwritten
			if (defaultCheck.isSelected() && firstDevice == false)
			{
				// Don't save the credential data
			} else
			{
				// Save the credential data 
				credentialData = this.credentialData.Clone();
				credentialData.setUserId(userNameField.getText());
				credentialData.setPassword(new String(passwordField.getPassword()));
				credentialData.setEnablePassword(new String(enablePasswordField.getPassword()));
			}
		}
		return credentialData;
	}

	public boolean getUseCredentialAsDefault()
	{
		return defaultCheck.isSelected();
	}

	public boolean isDefaultCheckLabelDefault()
	{
		// Returns true whenever the label shows anything other than the save-as text, which is the
		// use-default mode set by reset, cancel and loadEthernetSwitch.
		if (defaultCheckLabel.getText().equals(SaveCredentialText2))
		{
			return false;
		} else
		{
			return true;
		}
	}
	// check for empty input panel
	public boolean isInputPanelEmpty()
	{
		// Host and username are trimmed, but the password fields are not, so a single space in
		// either password counts as content.
		if (hostNameField.getText().trim().length() > 0)
			return false;
		if (userNameField.getText().trim().length() > 0)
			return false;
		if (passwordField.getPassword().length > 0)
			return false;
		if (enablePasswordField.getPassword().length > 0)
			return false;
		return true;
	}

	private void validateHostName()
	{
		// Needs a real type (index above 0) and a non-empty host before the host name rule is
		// applied; otherwise the flag is false without consulting FieldValidator.
		boolean isControlMandatory = ((ethernetSwitchTypeChoice.getSelectedIndex() > 0) & (hostNameField.getText().length() > 0));

		if (isControlMandatory)
			isHostNameValid = FieldValidator.validateField(hostNameField, new ValidationRule(ValidationRule.ValidationRuleType.HostName, true), true);
		else
			isHostNameValid = false;
	}

	private void validateEthernetSwitchType()
	{
		// Index 0 is the prompt entry, so only a real type counts as valid.
		isEthernetSwitchTypeValid = ethernetSwitchTypeChoice.getSelectedIndex() > 0;
		if (isEthernetSwitchTypeValid)
		{
			String ethernetSwitchType = (String) ethernetSwitchTypeChoice.getSelectedItem();
			assetFieldLabel1.setIcon(icon_Required);
			// For the two types that require login, the username and password labels also get the
			// required marker; for the others the marker is removed.
			if (ethernetSwitchType.equalsIgnoreCase("Brocade Ethernet") || ethernetSwitchType.equalsIgnoreCase("Cisco Nexus"))
				setUserNamePasswordFieldsIcon(icon_Required);
			else
				setUserNamePasswordFieldsIcon(null);
		} else
		{
			assetFieldLabel1.setIcon(null);
			userNameLabel.setIcon(null);
			userPasswordLabel.setIcon(null);
		}
	}

	private void setUserNamePasswordFieldsIcon(ImageIcon icon)
	{
		userNameLabel.setIcon(icon);
		userPasswordLabel.setIcon(icon);
	}

	private void validateCredential()
	{
		// Valid when the default credential is in use, meaning a default id exists, the box is
		// checked and this is not the first device, or when the typed fields pass
		// subValidateCredential.
		isCredentialValid = (defaultCredentialId != null && defaultCheck.isSelected() && !firstDevice) || (subValidateCredential());
	}

	private boolean subValidateCredential()
	{
		String ethernetSwitchType = (String) ethernetSwitchTypeChoice.getSelectedItem();

		if (null != ethernetSwitchType)
		{
			// Example: for a type that requires login, host "sw1" with username "admin" and a
			// non-empty password passes, while the same entry with a blank username fails. For any
			// other type a non-empty host alone passes.
			if (ethernetSwitchType.equalsIgnoreCase("Brocade Ethernet") || ethernetSwitchType.equalsIgnoreCase("Cisco Nexus"))
			{
				return ((userNameField.getText().trim().length() > 0) && (passwordField.getPassword().length > 0) && (hostNameField.getText().length() > 0));
			} else if (hostNameField.getText().length() > 0)
			{
				// Allow empty username and password fields
				return true;
			}
		}
		return false;
	}

	// Returns whether the entered data is valid
	private boolean isDataValid()
	{
		// All three flags must hold; each is refreshed by the validate methods before
		// setNavigation reads them.
		return (isHostNameValid && isEthernetSwitchTypeValid && isCredentialValid);
	}

	// Raises the enable/disable value to parent panel
	private void setNavigation()
	{
		// Cancel is enabled as soon as any field has content, independent of validity.
		cancelControl.setEnabled(!isInputPanelEmpty());
		saveAndAddButton.setEnabled(isDataValid());
		// Lets the parent refresh its own controls after this panel's state changes.
		parentPanel.setNavigation();
	}

	public void reset()
	{
		ethernetSwitchData = null;
		firstDevice = false;
		// a new empty credential
		credentialData = new LassoCredential();

		hostNameField.setText("");
		hostNameField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
		// Keeps the previous type when the user asked to reuse it; otherwise it returns to the
		// prompt entry, which fires the item listener if the selection changes.
		if (useAsDefaultEthernetSwitch.isSelected() == false)
		{
			ethernetSwitchTypeChoice.setSelectedIndex(0);
		}

		userNameField.setText("");
		passwordField.setText("");
		enablePasswordField.setText("");

		if (defaultCredentialId == null)
		{
			setAuthenticationEnable(true);
			defaultCheck.setText(SaveCredentialText1);
			defaultCheckLabel.setText(SaveCredentialText2);
			defaultCheck.setSelected(false);
		} else
		{
			// With a default credential, a new entry starts by referencing it, with the fields
			// disabled and the box checked.
			setAuthenticationEnable(false);
			defaultCheck.setText(UseCredentialText1);
			defaultCheckLabel.setText(UseCredentialText2);
			defaultCheck.setSelected(true);
		}

		//Update the text in Save Button
		saveAndAddButton.setText(addEthernetSwitchText);
		// The host field has just been emptied, so the flag is set directly instead of calling
		// validateHostName.
		isHostNameValid = false;
		validateEthernetSwitchType();		
		validateCredential();
		setNavigation();
	}

	//Cancel the Ethernet Switch creation
	public void cancel()
	{
		ethernetSwitchData = null;
		firstDevice = false;
		// a new empty credential
		credentialData = new LassoCredential();

		hostNameField.setText("");
		hostNameField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
		// Unlike reset, cancel also clears the reuse-type choice and always returns to the prompt
		// entry.
		useAsDefaultEthernetSwitch.setSelected(false);
		ethernetSwitchTypeChoice.setSelectedIndex(0);

		userNameField.setText("");
		passwordField.setText("");
		enablePasswordField.setText("");

		if (defaultCredentialId == null)
		{
			setAuthenticationEnable(true);
			defaultCheck.setText(SaveCredentialText1);
			defaultCheckLabel.setText(SaveCredentialText2);
			defaultCheck.setSelected(false);
		} else
		{
			setAuthenticationEnable(false);
			defaultCheck.setText(UseCredentialText1);
			defaultCheckLabel.setText(UseCredentialText2);
			defaultCheck.setSelected(true);
		}

		//Update the text in Save Button
		saveAndAddButton.setText(addEthernetSwitchText);
		isHostNameValid = false;
		validateEthernetSwitchType();
		validateCredential();
		setNavigation();
	}

	// Enable or disable the credential fields and clear their contents
	private void setAuthenticationEnable(boolean flag)
	{
		// Clears all three values whether it enables or disables them, so callers that need values
		// must write them afterwards.
		userNameLabel.setEnabled(flag);
		userNameField.setEnabled(flag);
		userNameField.setText("");
		userPasswordLabel.setEnabled(flag);
		passwordField.setEnabled(flag);
		passwordField.setText("");
		enablePasswordLabel.setEnabled(flag);
		enablePasswordField.setEnabled(flag);
		enablePasswordField.setText("");
	}
	
	public void doValidateDevice()
	{
		// Calls the parent's save directly, without the isEnabled check the save label's handler
		// makes.
		parentPanel.saveDeviceData();
	}

	//GEN-BEGIN:variables
	  private JPanel ArraryEntryPanel;
	  /**
	   * Holds the save and cancel labels, centred below the entry grid.
	   */
	  private JPanel ArraySavePanel;
	  private JLabel InfoStatusItem;
	  private JLabel assetFieldLabel1;
	  private JLabel assetFieldLabel2;
	  private JSeparator bottomLine;
	  private JLabel cancelControl;
	  /**
	   * Its text switches between the save-as-default and use-default meanings, and its checked
	   * state is read together with defaultCredentialId and firstDevice.
	   */
	  private JCheckBox defaultCheck;
	  private JLabel defaultCheckLabel;
	  private JLabel emptyLabel;
	  private JPasswordField enablePasswordField;
	  private JLabel enablePasswordLabel;
	  /**
	   * Entry 0 is the prompt; the entries after it are configured type names, with one shown
	   * under a display label.
	   */
	  private JComboBox ethernetSwitchTypeChoice;
	  private JTextField hostNameField;
	  private JPanel infoStatusPanel;
	  private JPanel innerContainerPanel;
	  private JLabel jLabel1;
	  private JPanel outerContainerPanel;
	  private JPasswordField passwordField;
	  /**
	   * A label acting as a button; its enabled state comes only from setNavigation.
	   */
	  private JLabel saveAndAddButton;
	  private JPanel stretcherPanel;
	  private JSeparator topLine;
	  /**
	   * Read by reset to keep the selected type between entries; cancel clears it.
	   */
	  private JCheckBox useAsDefaultEthernetSwitch;
	  private JTextField userNameField;
	  private JLabel userNameLabel;
	  private JLabel userPasswordLabel;
	  //GEN-END:variables

}
