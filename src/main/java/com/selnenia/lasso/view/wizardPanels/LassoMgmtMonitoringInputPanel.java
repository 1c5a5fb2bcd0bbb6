/*
 * Swing form panel for entering one management and monitoring software entry: its host name, its
 * software type, an option to collect logs, and the domain, username and password used to reach
 * it. The constructor builds the widgets and fills the type list from the configuration
 * controller; loadMgmtMonitoringData, reset and cancel then move the form between editing an
 * existing entry and entering a new one. Each key, click or selection event runs one or more
 * validate methods, which store three boolean flags, and then setNavigation, which enables Save
 * and Cancel from those flags and tells the parent panel. The parent reads the result through
 * getMgmtAndMonitoring and getCredential, which copy the held objects and overwrite them with the
 * field values. Shared state in defaultCredentialId, firstDevice and credentialData decides
 * whether the credential fields are disabled in favour of a default credential and which vault ID
 * the returned entry points to.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrHelper;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoMgmtMonitoring;
import com.selnenia.lasso.view.util.validators.FieldValidator;
import com.selnenia.lasso.view.util.validators.ValidationRule;
import com.sun.security.auth.module.NTSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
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

import org.jdesktop.layout.GroupLayout;


/**
 * The panel is fixed at 675 by 228 pixels: a header strip at the top, a grid-bag entry form in the
 * centre and a Save/Cancel row at the bottom.
 */
public class LassoMgmtMonitoringInputPanel extends javax.swing.JPanel
{

	private static final long serialVersionUID = 1L;

	// //////////////////////////////////////////////////////////////////////
	//
	// Private attributes
	//
	// /////////////////////////// ///////////////////////////////////////////

	private LassoMgmtMonitoring mgmtAndMonitoringData = null;

	/**
	 * Credential being edited. It starts null; reset, cancel and loadMgmtMonitoringData each
	 * replace it with an object, and getCredential and getMgmtAndMonitoring read it without a null
	 * check, so one of those must run before the parent reads data.
	 */
	private LassoCredential credentialData = null;

	/**
	 * True only while editing an entry loaded as the first device; then the credential fields stay
	 * editable and a default credential is never applied, even if the check box is ticked.
	 */
	private boolean firstDevice = false;

	/**
	 * Vault ID of the default credential, or null when none exists yet. Null switches the check
	 * box to the save-as-default wording; non-null switches it to the use-default wording and
	 * allows fields to be disabled.
	 */
	private String defaultCredentialId = null;

	/**
	 * The three validity flags are written only by the validate methods (and cleared by reset and
	 * cancel) and are combined by isDataValid.
	 */
	private boolean isHostNameValid = false;

	private boolean isMgmtAndMonitoringTypeValid = false;

	private boolean isCredentialValid = false;

	/**
	 * Receives saveDeviceData when Save is used and setNavigation after every change of form
	 * state.
	 */
	private DeviceInputPanelCommandInterface parentPanel;

	private LassoMgrInterface lassoMgr;

	/**
	 * Save label text in add mode, set by reset and cancel; updateMgmtAndMonitoringText replaces
	 * it when an entry is loaded.
	 */
	private String addMgmtAndMonitoringText = "Save New Software";

	private String updateMgmtAndMonitoringText = "Update Software";

	/**
	 * getMgmtAndMonitoring compares the check box text with this value, ignoring case, to decide
	 * whether to record the save-as-default choice on the entry.
	 */
	private String SaveCredentialText1 = "Save as the default Username & Password for additional Software";

	/**
	 * isDefaultCheckLabelDefault compares the label text with this value.
	 */
	private String SaveCredentialText2 = "";

	private String UseCredentialText1 = "Use the default Software authentication information";

	private String UseCredentialText2 = "";

	/**
	 * Placeholder kept at index 0 of the type list; validateMgmtAndMonitoringType treats index 0
	 * as no choice, and updateLayout hides the log option for it.
	 */
	public static final String SELECT_SOFTWARE = "Select Software";

	private static String imageicon_Required = "/com/selnenia/lasso/view/images/icon_required_16x16.png";

	/**
	 * Shared icon put back on the host, username and password labels once a real type is chosen.
	 */
	private ImageIcon icon_Required = new ImageIcon(getClass().getResource(imageicon_Required));


	// //////////////////////////////////////////////////////////////////////
	//
	// Public methods
	//
	// /////////////////////////// ///////////////////////////////////////////

	/**
	 * Creates new form LassoMgmtMonitoringInputPanel
	 * @param pParentPanel The panel that receives save and navigation commands
	 */
	public LassoMgmtMonitoringInputPanel(DeviceInputPanelCommandInterface pParentPanel)
	{
		// Set the parent panel
		parentPanel = pParentPanel;

		// Get the lasso manager
		lassoMgr = LassoMgr.getInstance();

		//
		// Initialize the GUI variables
		//
		initComponents();

		//
		// Add management and monitoring software to the type drop down menu
		//
		String[] mgmtAndMonitoringTypeData = lassoMgr.getConfigController()
				.getManagementAndMonitoringTypes();
		// initComponents seeds the model with one entry, so the list is emptied first. Removing
		// and adding items can change the selection and fire the item listener, so the change
		// handler and parentPanel.setNavigation may already run here; parentPanel is assigned
		// before this for that reason.
		mgmtAndMonitoringTypeChoice.removeAllItems();
		// The placeholder goes in first so that index 0 always means nothing chosen.
		mgmtAndMonitoringTypeChoice.addItem(SELECT_SOFTWARE);
		for (int i = 0; i < mgmtAndMonitoringTypeData.length; i++)
		{
			mgmtAndMonitoringTypeChoice.addItem(mgmtAndMonitoringTypeData[i]);
		}

	}


	/**
	 * Sets the default credential if one has been set already
	 * @param value The default credential
	 */
	public void setDefaultCredentialId(String value)
	{
		// Stored before reset so that reset chooses the check box wording and field enabling from
		// the new value.
		defaultCredentialId = value;

		// Reset also discards any entry being edited, so this should not be called in the middle
		// of an edit that must be kept.
		reset();
	}


	private void initComponents()
	{
		outerContainerPanel = new JPanel();
		infoStatusPanel = new JPanel();
		emptyLabel = new JLabel();
		InfoStatusItem = new JLabel();
		innerContainerPanel = new JPanel();
		ArraryEntryPanel = new JPanel();
		assetFieldLabel1 = new JLabel();
		assetFieldLabel2 = new JLabel();
		domainFieldLabel = new JLabel();
		userNameLabel = new JLabel();
		userPasswordLabel = new JLabel();
		hostNameField = new JTextField();
		domainNameField = new JTextField();
		userNameField = new JTextField();
		passwordField = new JPasswordField();
		defaultCheck = new JCheckBox();
		defaultCheckLabel = new JLabel();
		stretcherPanel = new JPanel();
		jLabel1 = new JLabel();
		mgmtAndMonitoringTypeChoice = new JComboBox<String>();
		bottomLine = new JSeparator();
		topLine = new JSeparator();
		hitkitCheckbox = new JCheckBox();
		useAsDefaultSoftware = new JCheckBox();
		ArraySavePanel = new JPanel();
		saveAndAddButton = new JLabel();
		cancelControl = new JLabel();

		// Colour values are RGB; Font style 1 is bold and 0 is plain throughout this method.
		setBackground(new Color(255, 255, 255));
		setMaximumSize(new Dimension(675, 228));
		setMinimumSize(new Dimension(675, 228));
		setPreferredSize(new Dimension(675, 228));
		setLayout(new GridLayout(1, 0));

		outerContainerPanel.setBackground(new Color(255, 255, 255));
		outerContainerPanel.setMaximumSize(new Dimension(675, 225));
		outerContainerPanel.setMinimumSize(new Dimension(675, 225));
		outerContainerPanel.setPreferredSize(new Dimension(675, 225));
		outerContainerPanel.setLayout(new BorderLayout());

		infoStatusPanel.setBackground(new Color(255, 255, 255));
		infoStatusPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
				new Color(230, 230, 230)));
		infoStatusPanel.setForeground(new Color(238, 238, 238));
		infoStatusPanel.setMaximumSize(new Dimension(675, 40));
		infoStatusPanel.setMinimumSize(new Dimension(675, 40));
		infoStatusPanel.setPreferredSize(new Dimension(675, 40));
		infoStatusPanel.setLayout(new GridLayout(2, 0));

		emptyLabel.setBackground(new Color(255, 255, 255));
		emptyLabel.setMaximumSize(new Dimension(169, 14));
		emptyLabel.setMinimumSize(new Dimension(169, 14));
		emptyLabel.setPreferredSize(new Dimension(169, 14));
		infoStatusPanel.add(emptyLabel);

		InfoStatusItem.setFont(new Font("Arial", 1, 11));
		InfoStatusItem.setForeground(new Color(0, 133, 195));
		InfoStatusItem.setText("Add/Modify Management & Monitoring Software information");
		infoStatusPanel.add(InfoStatusItem);


		outerContainerPanel.add(infoStatusPanel, BorderLayout.NORTH);

		innerContainerPanel.setBackground(new Color(255, 255, 255));
		innerContainerPanel.setMaximumSize(new Dimension(675, 200));
		innerContainerPanel.setMinimumSize(new Dimension(675, 200));
		innerContainerPanel.setPreferredSize(new Dimension(675, 200));
		innerContainerPanel.setLayout(new BorderLayout());

		ArraryEntryPanel.setBackground(new Color(255, 255, 255));
		ArraryEntryPanel.setMaximumSize(new Dimension(675, 180));
		ArraryEntryPanel.setMinimumSize(new Dimension(675, 180));
		ArraryEntryPanel.setPreferredSize(new Dimension(675, 180));
		ArraryEntryPanel.setLayout(new GridBagLayout());

		assetFieldLabel1.setFont(new Font("Arial", 0, 11));
		assetFieldLabel1.setForeground(new Color(51, 51, 51));
		assetFieldLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		assetFieldLabel1.setIcon(new ImageIcon(getClass().getResource(
				"/com/selnenia/lasso/view/images/icon_required_16x16.png"))); 
		assetFieldLabel1.setText("IP/hostname");
		assetFieldLabel1.setIconTextGap(0);
		// Entry grid rows: 0 a spacer, 1 the type list and default-type box, 2 the top separator,
		// 3 the host name, 4 username and domain, 5 password and log option, 6 the default check
		// box and label over the bottom separator, 7 a stretcher.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 20, 0, 16);
		ArraryEntryPanel.add(assetFieldLabel1, gridBagConstraints);

		domainFieldLabel.setFont(new Font("Arial", 0, 11));
		domainFieldLabel.setForeground(new Color(51, 51, 51));
		domainFieldLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		domainFieldLabel.setText("Domain");
		domainFieldLabel.setMaximumSize(new Dimension(80, 14));
		domainFieldLabel.setMinimumSize(new Dimension(80, 14));
		domainFieldLabel.setPreferredSize(new Dimension(80, 14));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 20, 0, 16);
		ArraryEntryPanel.add(domainFieldLabel, gridBagConstraints);

		// Empty label in row 0, column 1, whose minimum width of 83 keeps the input column from
		// collapsing.
		assetFieldLabel2.setMinimumSize(new Dimension(83, 14));
		assetFieldLabel2.setPreferredSize(new Dimension(83, 14));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 15, 0, 16);
		ArraryEntryPanel.add(assetFieldLabel2, gridBagConstraints);

		userNameLabel.setFont(new Font("Arial", 0, 11));
		userNameLabel.setForeground(new Color(51, 51, 51));
		userNameLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		userNameLabel.setIcon(new ImageIcon(getClass().getResource(
				"/com/selnenia/lasso/view/images/icon_required_16x16.png"))); 
		userNameLabel.setText("Username");
		userNameLabel.setIconTextGap(0);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 15, 0, 16);
		ArraryEntryPanel.add(userNameLabel, gridBagConstraints);

		userPasswordLabel.setFont(new Font("Arial", 0, 11));
		userPasswordLabel.setForeground(new Color(51, 51, 51));
		userPasswordLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		userPasswordLabel.setIcon(new ImageIcon(getClass().getResource(
				"/com/selnenia/lasso/view/images/icon_required_16x16.png"))); 
		userPasswordLabel.setText("Password");
		userPasswordLabel.setIconTextGap(0);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.anchor = GridBagConstraints.EAST;
		gridBagConstraints.insets = new Insets(5, 15, 0, 16);
		ArraryEntryPanel.add(userPasswordLabel, gridBagConstraints);

		hostNameField.setFont(new Font("Arial", 0, 11));
		hostNameField.setForeground(new Color(51, 51, 51));
		hostNameField.setBorder(new LineBorder(Color.lightGray,
				2,
				true));
		hostNameField.setMinimumSize(new Dimension(125, 14));
		// Tab order runs host name, domain, username, password.
		hostNameField.setNextFocusableComponent(domainNameField);
		hostNameField.setPreferredSize(new Dimension(125, 14));
		// Every key release re-validates and refreshes navigation, so Save follows the text as it
		// is typed.
		hostNameField.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent evt)
			{
				hostNameFieldKeyReleased(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipady = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 15, 0, 16);
		ArraryEntryPanel.add(hostNameField, gridBagConstraints);

		domainNameField.setFont(new Font("Arial", 0, 11));
		domainNameField.setForeground(new Color(51, 51, 51));
		domainNameField.setBorder(new LineBorder(Color.lightGray,
				2,
				true));
		domainNameField.setMinimumSize(new Dimension(125, 14));
		domainNameField.setNextFocusableComponent(userNameField);
		domainNameField.setPreferredSize(new Dimension(80, 14));
		domainNameField.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent evt)
			{
				domainNameFieldKeyReleased(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipady = 4;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		ArraryEntryPanel.add(domainNameField, gridBagConstraints);

		userNameField.setFont(new Font("Arial", 0, 11));
		userNameField.setForeground(new Color(51, 51, 51));
		userNameField.setBorder(new LineBorder(Color.lightGray,
				2,
				true));
		userNameField.setMinimumSize(new Dimension(125, 14));
		userNameField.setNextFocusableComponent(passwordField);
		userNameField.setPreferredSize(new Dimension(125, 14));
		userNameField.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent evt)
			{
				userNameFieldKeyReleased(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipady = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 15, 0, 16);
		ArraryEntryPanel.add(userNameField, gridBagConstraints);

		passwordField.setFont(new Font("Arial", 0, 11));
		passwordField.setForeground(new Color(51, 51, 51));
		passwordField.setBorder(new LineBorder(Color.lightGray,
				2,
				true));
		passwordField.setMinimumSize(new Dimension(125, 14));
		passwordField.setPreferredSize(new Dimension(125, 14));
		passwordField.addKeyListener(new KeyAdapter()
		{
			public void keyReleased(KeyEvent evt)
			{
				passwordFieldKeyReleased(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipady = 4;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(5, 15, 0, 16);
		ArraryEntryPanel.add(passwordField, gridBagConstraints);

		defaultCheck.setBackground(new Color(255, 255, 255));
		defaultCheck.setFont(new Font("Arial", 0, 11));
		defaultCheck.setForeground(new Color(51, 51, 51));
		// Starts ticked; reset, cancel and loadMgmtMonitoringData overwrite this according to
		// defaultCredentialId and firstDevice.
		defaultCheck.setSelected(true);
		defaultCheck.setText("Save as the default Username &  Password for additional Softwares");
		defaultCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		defaultCheck.setMargin(new Insets(0, 0, 0, 0));
		// mouseClicked arrives after the button has toggled, so the handler reads the new
		// selection state.
		defaultCheck.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent evt)
			{
				defaultCheckMouseClicked(evt);
			}
		});
		defaultCheck.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				defaultCheckActionPerformed(evt);
			}
		});
		// The label shares the check box's cell in row 6 and is pushed below it only by its larger
		// top inset of 20.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		// The bottom inset of 39 leaves room for the separator that row 6 also holds.
		gridBagConstraints.insets = new Insets(7, 15, 39, 0);
		ArraryEntryPanel.add(defaultCheck, gridBagConstraints);

		defaultCheckLabel.setFont(new Font("Arial", 0, 11));
		defaultCheckLabel.setForeground(new Color(51, 51, 51));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(20, 15, 8, 0);
		ArraryEntryPanel.add(defaultCheckLabel, gridBagConstraints);

		// Spans all five columns with fill BOTH and a 650-pixel width, so the grid keeps its full
		// width even when the columns' own content is narrower.
		stretcherPanel.setBackground(new Color(255, 255, 255));
		stretcherPanel.setMinimumSize(new Dimension(650, 5));
		stretcherPanel.setPreferredSize(new Dimension(650, 5));
		GroupLayout stretcherPanelLayout = new GroupLayout(stretcherPanel);
		stretcherPanel.setLayout(stretcherPanelLayout);
		stretcherPanelLayout.setHorizontalGroup(stretcherPanelLayout.createParallelGroup(GroupLayout.LEADING)
				.add(0, 650, Short.MAX_VALUE));
		stretcherPanelLayout.setVerticalGroup(stretcherPanelLayout.createParallelGroup(GroupLayout.LEADING)
				.add(0, 5, Short.MAX_VALUE));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 7;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		ArraryEntryPanel.add(stretcherPanel, gridBagConstraints);

		jLabel1.setFont(new Font("Arial", 0, 11));
		jLabel1.setForeground(new Color(51, 51, 51));
		jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
		jLabel1.setText("Type of Software");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 20, 0, 16);
		ArraryEntryPanel.add(jLabel1, gridBagConstraints);

		mgmtAndMonitoringTypeChoice.setFont(new Font("Arial", 0, 11));
		mgmtAndMonitoringTypeChoice.setForeground(new Color(51, 51, 51));
		// Placeholder model; the constructor clears it and loads the real type list.
		mgmtAndMonitoringTypeChoice.setModel(new DefaultComboBoxModel<String>(new String[]{"HIT Kit for VMware"}));
		mgmtAndMonitoringTypeChoice.setBorder(new LineBorder(Color.lightGray,
				2,
				true));
		// Focusing the list does not run the input verifier of the component losing focus.
		mgmtAndMonitoringTypeChoice.setVerifyInputWhenFocusTarget(false);
		mgmtAndMonitoringTypeChoice.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent evt)
			{
				mgmtAndMonitoringTypeChoiceItemStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 15, 0, 16);
		ArraryEntryPanel.add(mgmtAndMonitoringTypeChoice, gridBagConstraints);

		// Shares row 6 with the check box; the top inset of 42 puts it below the check box and its
		// label.
		bottomLine.setForeground(new Color(230, 230, 230));
		bottomLine.setMinimumSize(new Dimension(208, 5));
		bottomLine.setPreferredSize(new Dimension(208, 5));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 6;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
		gridBagConstraints.insets = new Insets(42, 0, 0, 0);
		ArraryEntryPanel.add(bottomLine, gridBagConstraints);

		topLine.setForeground(new Color(230, 230, 230));
		topLine.setMinimumSize(new Dimension(208, 5));
		topLine.setPreferredSize(new Dimension(208, 5));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridwidth = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.PAGE_START;
		gridBagConstraints.insets = new Insets(8, 0, 0, 0);
		ArraryEntryPanel.add(topLine, gridBagConstraints);

		// Shown or hidden by updateLayout according to the chosen type; its state is copied to the
		// entry by getMgmtAndMonitoring.
		hitkitCheckbox.setBackground(new Color(255, 255, 255));
		hitkitCheckbox.setFont(new Font("Arial", 0, 11));
		hitkitCheckbox.setForeground(new Color(51, 51, 51));
		hitkitCheckbox.setText("Collect ASM/VE logs");
		hitkitCheckbox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		hitkitCheckbox.setMaximumSize(new Dimension(99, 15));
		hitkitCheckbox.setMinimumSize(new Dimension(99, 15));
		hitkitCheckbox.setPreferredSize(new Dimension(99, 15));

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.ipadx = 18;
		gridBagConstraints.insets = new Insets(6, 20, 0, 70);
		ArraryEntryPanel.add(hitkitCheckbox, gridBagConstraints);

		// When ticked, reset keeps the current type instead of going back to the placeholder;
		// cancel always unticks it.
		useAsDefaultSoftware.setBackground(new Color(255, 255, 255));
		useAsDefaultSoftware.setFont(new Font("Arial", 0, 11));
		useAsDefaultSoftware.setForeground(new Color(51, 51, 51));
		useAsDefaultSoftware.setActionCommand("Use this as the default Software type");
		useAsDefaultSoftware.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		useAsDefaultSoftware.setLabel("Use this as the default Software type");
		useAsDefaultSoftware.setMargin(new Insets(0, 0, 0, 0));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(0, 15, 0, 16);
		ArraryEntryPanel.add(useAsDefaultSoftware, gridBagConstraints);

		innerContainerPanel.add(ArraryEntryPanel, BorderLayout.CENTER);

		ArraySavePanel.setBackground(new Color(255, 255, 255));
		ArraySavePanel.setMaximumSize(new Dimension(675, 20));
		ArraySavePanel.setMinimumSize(new Dimension(675, 20));
		ArraySavePanel.setPreferredSize(new Dimension(675, 20));
		ArraySavePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

		// A JLabel used as a link. It starts disabled, but a disabled JLabel still gets mouse
		// events, which is why its handler checks isEnabled.
		saveAndAddButton.setFont(new Font("Arial", 1, 12));
		saveAndAddButton.setForeground(new Color(0, 133, 195));
		saveAndAddButton.setIcon(new ImageIcon(getClass().getResource(
				"/com/selnenia/lasso/view/images/icon_add_16x16.png"))); 
		saveAndAddButton.setText("Save New Software");
		saveAndAddButton.setEnabled(false);
		saveAndAddButton.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent evt)
			{
				saveAndAddButtonMousePressed(evt);
			}
		});
		ArraySavePanel.add(saveAndAddButton);
		saveAndAddButton.getAccessibleContext().setAccessibleName("Save and Add Another Management and Monitoring Software");

		cancelControl.setFont(new Font("Arial", 1, 12));
		cancelControl.setForeground(new Color(0, 133, 195));
		cancelControl.setIcon(new ImageIcon(getClass().getResource(
				"/com/selnenia/lasso/view/images/icon_error_16x16.png"))); 
		cancelControl.setText("Cancel");
		cancelControl.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent evt)
			{
				cancelControlMousePressed(evt);
			}
		});
		ArraySavePanel.add(cancelControl);

		innerContainerPanel.add(ArraySavePanel, BorderLayout.SOUTH);

		outerContainerPanel.add(innerContainerPanel, BorderLayout.CENTER);

		add(outerContainerPanel);
	}


	/**
	 * With no default credential there is nothing to switch to, so the tick only records the
	 * save-as choice read later.
	 */
	private void defaultCheckMouseClicked(MouseEvent evt)
	{
		if (defaultCredentialId == null)
		{
			return;
		}

		// Ticked on a later entry means the default credential is used:
		// setAuthenticationEnable(false) disables and clears the fields.
		if (defaultCheck.isSelected() && !firstDevice)
		{
			setAuthenticationEnable(false);
		}
		else
		{
			// Enabling also clears the fields, so the stored credential is written back into them
			// just below.
			setAuthenticationEnable(true);

			if (credentialData != null)
			{
				// If this is basic authentication, and no domain is set
				if ((credentialData.getDomain() != null) &&
						(credentialData.getDomain().equals("LassoDummyDomain")))
				{
					// Use the NT system's domain name
					//
					// (This will be the local or the Domain they are a member of)
					domainNameField.setText(new NTSystem().getDomain());
				}
				else
				{
					domainNameField.setText(credentialData.getDomain());
				}

				userNameField.setText(credentialData.getUserId());
				passwordField.setText(credentialData.getPassword());
			}
		}

		// Enabling or disabling the fields changes credential validity, so it is re-checked before
		// Save is refreshed.
		validateCredential();
		setNavigation();
	}


	private void passwordFieldKeyReleased(KeyEvent evt)
	{
		validateCredential();

		setNavigation();
	}


	private void userNameFieldKeyReleased(KeyEvent evt)
	{
		validateCredential();

		setNavigation();
	}


	private void hostNameFieldKeyReleased(KeyEvent evt)
	{
		// Only the host flag can change on this key, so only that check runs.
		validateHostName();

		setNavigation();
	}


	private void mgmtAndMonitoringTypeChoiceItemStateChanged(ItemEvent evt)
	{
		// The order matters: updateLayout clears username and password, so validateCredential must
		// run after it. For example, changing the type while a username and password are filled
		// makes the credential invalid unless the default credential applies.
		validateMgmtAndMonitoringType();

		updateLayout();

		validateCredential();

		setNavigation();
	}


	private void saveAndAddButtonMousePressed(MouseEvent evt)
	{
		// Needed because the label still receives presses when disabled; without it an incomplete
		// entry could be saved.
		if (saveAndAddButton.isEnabled())
		{
			parentPanel.saveDeviceData();
		}
	}


	private void cancelControlMousePressed(MouseEvent evt)
	{
		LassoMgrHelper.setListItemColor();

		// Clears the form and unticks the default-type box, unlike reset.
		cancel();
	}


	private void defaultCheckActionPerformed(ActionEvent evt)
	{
	}


	private void useAsDefaultMgmtAndMonitoringActionPerformed(ActionEvent evt)
	{
	}


	private void domainNameFieldKeyReleased(KeyEvent evt)
	{
		// Credential validity does not depend on the domain, but the domain text counts in
		// isInputPanelEmpty, so navigation still needs a refresh.
		validateCredential();
		setNavigation();
	}


	// //////////////////////////////////////////////////////////////////////
	//
	// Service methods
	//
	// /////////////////////////// ///////////////////////////////////////////

	public void loadMgmtMonitoringData(LassoMgmtMonitoring pMgmtAndMonitoring,
			boolean pFirstDevice)
	{
		// A null entry is only logged; the form and its state are left as they were.
		if (pMgmtAndMonitoring == null)
		{
			System.out
					.println("LassoMgmtMonitoringInputPanel.loadMgmtAndMonitoring(): null MgmtAndMonitoring passed.");

			return;
		}

		mgmtAndMonitoringData = pMgmtAndMonitoring;
		firstDevice = pFirstDevice;

		// Load data into the input fields
		hostNameField.setText(mgmtAndMonitoringData.getHostName());
		// If the type is in the list, this fires the item listener, whose updateLayout clears
		// username and password, so the credential fields are filled only after this. A type not
		// in the non-editable list leaves the selection unchanged.
		mgmtAndMonitoringTypeChoice.setSelectedItem(mgmtAndMonitoringData
				.getMgmtAndMonitoringType());

		//
		// If this is the first device in the list
		//
		if (pFirstDevice)
		{
			// Get the credential data
			credentialData = lassoMgr.getVaultController().getCredential(mgmtAndMonitoringData
					.getVaultId());

			// If the credential data could not be found
			if (credentialData == null)
			{
				// A missing credential becomes an empty one so that the field setters and later
				// cloning have an object to work on.
				credentialData = new LassoCredential();

				System.out.println("LassoMgmtMonitoringInputPanel.loadMgmtAndMonitoring(): Creating new credential");
			}

			// Called before the fields are filled, because it clears them.
			setAuthenticationEnable(true);

			// If this is basic authentication, and no domain is set
			if ((credentialData.getDomain() != null) &&
					("LassoDummyDomain".equals(credentialData.getDomain())))
			{
				// Use the NT system's domain name
				//
				// (This will be the local or the Domain they are a member of)
				domainNameField.setText(new NTSystem().getDomain());
			}
			else
			{
				domainNameField.setText(credentialData.getDomain());
			}

			userNameField.setText(credentialData.getUserId());
			passwordField.setText(credentialData.getPassword());

			defaultCheck.setText(SaveCredentialText1);
			defaultCheckLabel.setText(SaveCredentialText2);
			// The first entry always offers to save its credential as the default, so the box is
			// ticked.
			defaultCheck.setSelected(true);
			hitkitCheckbox.setSelected(mgmtAndMonitoringData.isHitkit());
		}
		else
		{
			// Later entries say save-as-default until a default credential exists, and use-default
			// afterwards.
			if (defaultCredentialId == null)
			{
				defaultCheck.setText(SaveCredentialText1);
				defaultCheckLabel.setText(SaveCredentialText2);
			}
			else
			{
				defaultCheck.setText(UseCredentialText1);
				defaultCheckLabel.setText(UseCredentialText2);
			}

			// If no vault ID is set, use the default when selected, otherwise a placeholder ID
			if (mgmtAndMonitoringData.getVaultId() == null)
			{
				// Example: a default ID exists and the box is ticked, so a new entry is tied to
				// the default; with no default the ID becomes the placeholder and the lookup below
				// runs.
				if (defaultCheck.isSelected() && defaultCredentialId != null)
				{
					mgmtAndMonitoringData.setVaultId(defaultCredentialId.toString());
				}
				else
				{
					mgmtAndMonitoringData.setVaultId("unknown");
				}
			}

			// If this credential uses the default credential
			if (mgmtAndMonitoringData.getVaultId().equals(defaultCredentialId))
			{
				// Using the default: a blank credential is held and the fields are disabled and
				// cleared; getCredential then returns null for this entry.
				credentialData = new LassoCredential();

				setAuthenticationEnable(false);

				hitkitCheckbox.setSelected(mgmtAndMonitoringData.isHitkit());
				defaultCheck.setSelected(true);
			}
			else
			{
				// Get the credential data
				credentialData = lassoMgr.getVaultController().getCredential(mgmtAndMonitoringData
						.getVaultId());

				// If the credential data could not be found, create a new credential
				if (credentialData == null)
				{
					// Any ID the vault cannot resolve, the placeholder included, gives an empty
					// credential the user can fill in.
					credentialData = new LassoCredential();
				}

				setAuthenticationEnable(true);

				// If this is basic authentication, and no domain is set
				if ((credentialData.getDomain() != null) &&
						("LassoDummyDomain".equals(credentialData.getDomain())))
				{
					// Use the NT system's domain name
					//
					// (This will be the local or the Domain they are a member of)
					domainNameField.setText(new NTSystem().getDomain());
				}
				else
				{
					domainNameField.setText(credentialData.getDomain());
				}

				userNameField.setText(credentialData.getUserId());
				passwordField.setText(credentialData.getPassword());
				hitkitCheckbox.setSelected(mgmtAndMonitoringData.isHitkit());
				defaultCheck.setSelected(false);
			}
		}

		// Any loaded entry puts Save into update mode; reset and cancel switch it back.
		saveAndAddButton.setText(updateMgmtAndMonitoringText);

		// Loading bypasses the key handlers, so every flag is recomputed here before navigation is
		// refreshed.
		validateHostName();
		validateMgmtAndMonitoringType();
		validateCredential();

		setNavigation();
	}


	public LassoMgmtMonitoring getMgmtAndMonitoring()
	{
		// The local copy shadows the field; the held entry is reached through this and is never
		// changed by this method.
		LassoMgmtMonitoring mgmtAndMonitoringData = null;

		// Retrieve data from input fields
		if (this.mgmtAndMonitoringData != null)
		{
			// Clone the management and monitoring data
			mgmtAndMonitoringData = this.mgmtAndMonitoringData.Clone();
		}
		else
		{
			mgmtAndMonitoringData = new LassoMgmtMonitoring();
		}

		// Update the data from the form input
		mgmtAndMonitoringData.setHostName(hostNameField.getText());
		// The placeholder text is copied as is when no real type is chosen; Save stays disabled in
		// that case.
		mgmtAndMonitoringData.setMgmtAndMonitoringType((String)mgmtAndMonitoringTypeChoice
				.getSelectedItem());
		mgmtAndMonitoringData.setHitkit(hitkitCheckbox.isSelected());
		// If this is not the first management and monitoring software in the list
		if (!firstDevice && defaultCredentialId != null)
		{
			// If the default credential is to be used
			if (defaultCheck.isSelected())
			{
				// Set the ID of the credential to reference the default
				mgmtAndMonitoringData.setVaultId(defaultCredentialId);
			}
			else
			{
				// Set the ID of the credential to reference the new credential
				mgmtAndMonitoringData.setVaultId(credentialData.getLassoId());
			}
		}
		else
		{
			// Set the ID of the credential to reference the new credential
			mgmtAndMonitoringData.setVaultId(credentialData.getLassoId());
		}

		// The save-as choice is recorded only while the check box shows the save-as wording; under
		// the use-default wording the copied entry's value is kept.
		if (defaultCheck.getText().toString().equalsIgnoreCase(SaveCredentialText1))
		{
			mgmtAndMonitoringData.setSaveAs(defaultCheck.isSelected());
		}

		return mgmtAndMonitoringData;
	}


	public LassoCredential getCredential()
	{
		// Returns a copy of the held credential updated from the fields, or null when the default
		// credential already covers this entry.
		LassoCredential credentialData = null;

		// If there is not a default credential
		if (defaultCredentialId == null)
		{
			// Clone the credential
			credentialData = this.credentialData.Clone();

			// Update the credential data
			credentialData.SetDomain(domainNameField.getText());
			credentialData.setUserId(userNameField.getText());
			// The password characters are turned into a String here for the credential object.
			credentialData.setPassword(new String(passwordField.getPassword()));
		}
		else
		{
			// If the default credential is selected
			// and this is not the first device
			if (defaultCheck.isSelected() && !firstDevice)
			{
				// Do not save the default credential since it was previously saved
				return null;
			}
			else
			{
				// Clone the credential
				credentialData = this.credentialData.Clone();

				// Update the credential data
				credentialData.SetDomain(domainNameField.getText());
				credentialData.setUserId(userNameField.getText());
				credentialData.setPassword(new String(passwordField.getPassword()));
			}
		}

		return credentialData;
	}


	/**
	 * Returns the tick state whichever wording the box shows, so callers must know which meaning
	 * applies.
	 */
	public boolean getUseCredentialAsDefault()
	{
		// Return whether this credential should be used as default
		return defaultCheck.isSelected();
	}


	/**
	 * False while the label holds SaveCredentialText2, true for any other text.
	 */
	public boolean isDefaultCheckLabelDefault()
	{
		if (defaultCheckLabel.getText().equals(SaveCredentialText2))
		{
			return false;
		}
		else
		{
			return true;
		}
	}


	/**
	 * Text fields are trimmed, so spaces alone count as empty; the password is not trimmed, so any
	 * character counts. The type choice and check boxes are not considered.
	 */
	public boolean isInputPanelEmpty()
	{
		if ((hostNameField.getText().trim().length() > 0))
		{
			return false;
		}

		if ((domainNameField.getText().trim().length() > 0))
		{
			return false;
		}

		if (userNameField.getText().trim().length() > 0)
		{
			return false;
		}

		if (passwordField.getPassword().length > 0)
		{
			return false;
		}

		return true;
	}


	private void validateHostName()
	{
		// Delegates to FieldValidator with a host-name rule and keeps only the returned result;
		// reset and cancel set this flag and restore the border directly instead.
		isHostNameValid =
				FieldValidator.validateField(hostNameField,
						new ValidationRule(ValidationRule.ValidationRuleType.HostName,
								true),
						true);
	}


	private void validateMgmtAndMonitoringType()
	{
		// Index 0 is the placeholder and -1 means an empty list, so both count as invalid.
		isMgmtAndMonitoringTypeValid = (mgmtAndMonitoringTypeChoice.getSelectedIndex() > 0);

		if (!isMgmtAndMonitoringTypeValid)
		{
			// With no type chosen the required markers are removed, so an empty form does not show
			// them.
			assetFieldLabel1.setIcon(null);
			userNameLabel.setIcon(null);
			userPasswordLabel.setIcon(null);

		}
		else
		{
			assetFieldLabel1.setIcon(icon_Required);
			userNameLabel.setIcon(icon_Required);
			userPasswordLabel.setIcon(icon_Required);
		}
	}


	private void validateCredential()
	{
		// Example: a default exists, the box is ticked and this is not the first entry, so the
		// credential is valid with blank fields. Otherwise a non-blank username and a non-empty
		// password are needed; the domain is never required.
		isCredentialValid = ((defaultCredentialId != null)
				&& defaultCheck.isSelected() && !firstDevice) ||
				((userNameField.getText().trim().length() > 0)
				&& (passwordField.getPassword().length > 0));
	}


	private boolean isDataValid()
	{
		// Save is enabled only when all three flags hold.
		return (isHostNameValid && isMgmtAndMonitoringTypeValid && isCredentialValid);
	}


	private void setNavigation()
	{
		// Cancel is enabled only when some text is present, so it has something to clear.
		cancelControl.setEnabled(!isInputPanelEmpty());

		saveAndAddButton.setEnabled(isDataValid());

		// The parent is told last so that it sees this panel's updated enabled states.
		parentPanel.setNavigation();
	}


	public void reset()
	{
		mgmtAndMonitoringData = null;
		firstDevice = false;
		credentialData = new LassoCredential();
		hostNameField.setText("");
		domainNameField.setText("");
		// Moving to index 0 fires the item listener, which re-runs validation, updateLayout and
		// navigation.
		if (useAsDefaultSoftware.isSelected() == false)
			mgmtAndMonitoringTypeChoice.setSelectedIndex(0);
		// Puts back the plain border in case validation had restyled the host field.
		hostNameField.setBorder(new LineBorder(Color.lightGray,
				2,
				true));
		userNameField.setText("");
		passwordField.setText("");

		hitkitCheckbox.setSelected(false);

		// setAuthenticationEnable clears the credential fields in both branches.
		if (defaultCredentialId == null)
		{
			setAuthenticationEnable(true);

			defaultCheck.setText(SaveCredentialText1);
			defaultCheckLabel.setText(SaveCredentialText2);
			defaultCheck.setSelected(false);
		}
		else
		{
			setAuthenticationEnable(false);

			defaultCheck.setText(UseCredentialText1);
			defaultCheckLabel.setText(UseCredentialText2);
			defaultCheck.setSelected(true);
		}

		saveAndAddButton.setText(addMgmtAndMonitoringText);

		// The host field was just emptied, so the flag is cleared without calling the validator.
		isHostNameValid = false;

		// The type may have been kept by the default-type box, so its validity is re-checked
		// instead of being assumed false.
		validateMgmtAndMonitoringType();
		validateCredential();

		setNavigation();
	}


	public void cancel()
	{
		mgmtAndMonitoringData = null;
		firstDevice = false;
		credentialData = new LassoCredential();
		hostNameField.setText("");
		// Unticked before the type is reset, so unlike reset the type always returns to the
		// placeholder.
		useAsDefaultSoftware.setSelected(false);
		mgmtAndMonitoringTypeChoice.setSelectedIndex(0);
		hostNameField.setBorder(new LineBorder(Color.lightGray,
				2,
				true));
		userNameField.setText("");
		passwordField.setText("");
		domainNameField.setText("");
		hitkitCheckbox.setSelected(false);

		if (defaultCredentialId == null)
		{
			setAuthenticationEnable(true);

			defaultCheck.setText(SaveCredentialText1);
			defaultCheckLabel.setText(SaveCredentialText2);
			defaultCheck.setSelected(false);
		}
		else
		{
			setAuthenticationEnable(false);

			defaultCheck.setText(UseCredentialText1);
			defaultCheckLabel.setText(UseCredentialText2);
			defaultCheck.setSelected(true);
		}

		saveAndAddButton.setText(addMgmtAndMonitoringText);

		isHostNameValid = false;

		validateMgmtAndMonitoringType();
		validateCredential();

		setNavigation();
	}


	/**
	 * Clears the username, password and domain whatever the flag, so callers that enable the
	 * fields and want values shown must set the text afterwards.
	 */
	private void setAuthenticationEnable(boolean flag)
	{
		userNameLabel.setEnabled(flag);
		userNameField.setEnabled(flag);
		userNameField.setText("");

		userPasswordLabel.setEnabled(flag);
		passwordField.setEnabled(flag);
		passwordField.setText("");

		domainFieldLabel.setEnabled(flag);
		domainNameField.setEnabled(flag);
		domainNameField.setText("");

	}


	private JPanel outerContainerPanel;

	private JPanel infoStatusPanel;

	private JLabel emptyLabel;

	private JLabel InfoStatusItem;

	private JPanel innerContainerPanel;

	private JPanel ArraryEntryPanel;

	private JLabel assetFieldLabel1;

	private JLabel assetFieldLabel2;

	private JLabel domainFieldLabel;

	private JLabel userNameLabel;

	private JLabel userPasswordLabel;

	private JTextField hostNameField;

	private JTextField domainNameField;

	private JTextField userNameField;

	private JPasswordField passwordField;

	/**
	 * Its meaning depends on its text: save this credential as the default, or use the existing
	 * default.
	 */
	private JCheckBox defaultCheck;

	private JLabel defaultCheckLabel;

	private JPanel stretcherPanel;

	private JLabel jLabel1;

	private JComboBox<String> mgmtAndMonitoringTypeChoice;

	private JSeparator bottomLine;

	private JSeparator topLine;

	private JCheckBox hitkitCheckbox;

	private JCheckBox useAsDefaultSoftware;

	private JPanel ArraySavePanel;

	/**
	 * Labels acting as buttons; see the mouse handlers and setNavigation for how they are enabled.
	 */
	private JLabel saveAndAddButton;

	private JLabel cancelControl;


	public void doValidateDevice() {
		// Saves through the parent without checking whether Save is enabled.
		this.parentPanel.saveDeviceData();
	}
	
private void updateLayout() {		
		// Null only when the list is empty, for example while the constructor is reloading it;
		// then nothing is changed or cleared.
		String softwareType = (String)mgmtAndMonitoringTypeChoice.getSelectedItem();
		if (softwareType == null) {
			return;
		}
		
		//Hide Collect ASM/VE logs option when SAN HQ or SCVMM or vCenter selected
		if (softwareType.equalsIgnoreCase("SAN HQ") || softwareType.equalsIgnoreCase("SCVMM")
				|| softwareType.equalsIgnoreCase("vCenter") || softwareType.equalsIgnoreCase(SELECT_SOFTWARE)) {
			// The log option is hidden for three named types and for the placeholder, and shown
			// for every other type.
			this.hitkitCheckbox.setVisible(false);
		} else {
			this.hitkitCheckbox.setVisible(true);
		}
		
		//Show domain option when SAN HQ or SCVMM selected
		if (softwareType.equalsIgnoreCase("SAN HQ") || softwareType.equalsIgnoreCase("SCVMM")) {
			// The domain field is shown only for two named types; for the rest its label text is
			// cleared rather than the label hidden, and any domain text stays in the field.
			this.domainFieldLabel.setText("Domain");
			this.domainNameField.setVisible(true);
		} else {
			this.domainFieldLabel.setText("");
			this.domainNameField.setVisible(false);
		}
		
		// Each type change clears username and password, so credential validity must be re-checked
		// after every call.
		userNameField.setText("");
		passwordField.setText("");
	}
}
