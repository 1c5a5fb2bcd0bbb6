/*
 * A Swing form that collects one host's OS type, address and login, and decides whether the host
 * reuses the default credential taken from the first host of its OS type. Choosing an OS looks
 * that host up in firstHostsMap, loads its vault id and sudo/VMware flags as defaults, and
 * setDefaultCheck then either disables the authentication fields or offers to save them as the new
 * default. Each keystroke, check box or combo change reruns the validators and setNavigation,
 * which enables saving only when the OS, host name and credential flags all hold, and then asks
 * the parent panel to update its own navigation. loadHost fills the form from an existing host,
 * getHost and getCredential read it back, reset clears it, and pressing save calls the parent's
 * saveDeviceData.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.controller.DeviceConstants;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrHelper;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.dellentity.LassoHost;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.util.validators.FieldValidator;
import com.selnenia.lasso.view.util.validators.ValidationRule;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.border.LineBorder;

/**
 * Entry form for one host: OS type, IP/hostname and the credentials used to reach it.
 * The default credential (and its sudo / VMware log settings) is kept per OS type.
 */
@SuppressWarnings("serial")
public class LassoHostInputPanel extends javax.swing.JPanel {

	private static final LassoLogger logger = new LassoLogger(LassoHostInputPanel.class);

	/**
	 * Host being edited; null means a new host, so getHost builds a fresh LassoHost instead of
	 * cloning this one.
	 */
	private LassoHost hostData = null;
	/**
	 * Credential whose values fill the fields; its lasso id becomes the host's vault id when the
	 * default is not used, and getCredential returns an edited clone of it.
	 */
	private LassoCredential credentialData = new LassoCredential();
	/**
	 * True when the loaded host is the one the default credential comes from; every default test
	 * also requires this to be false, so the first host always shows and keeps its own credential.
	 */
	private boolean firstDevice = false;
	/**
	 * Vault id of the default credential for the selected OS type, or null when that type has no
	 * default yet; most of the form's branching depends on whether it is null.
	 */
	private String defaultCredentialId = null;
	private boolean sudoUserDefault = false;
	private boolean vmAdvLogsDefault = false;
	/**
	 * OS type to the first host of that type; the setter may replace it with null, which the OS
	 * listener checks for.
	 */
	private Map<String, LassoHost> firstHostsMap = new HashMap<String, LassoHost>();
	/**
	 * The three validity flags are recomputed by the validate methods and combined in
	 * setNavigation to enable saving.
	 */
	private boolean isHostNameValid = false;
	private boolean isHostOSValid = false;
	private boolean isCredentialValid = false;

	private DeviceInputPanelCommandInterface parentPanel;
	private LassoMgrInterface lassoMgr;

	/**
	 * The save control shows addHostText for a new host and updateHostText after loadHost; reset
	 * switches it back.
	 */
	private String addHostText = "Save New Host";
	private String updateHostText = "Update Host";

	// strings for the save-as-default checkbox and its label
	private String SaveCredentialText1 = "Save as the default authentication for additional Hosts of this OS type";
	private String SaveCredentialText2 = "";
	private String UseCredentialText1 = "Use the default Host authentication information for this OS type";
	private String UseCredentialText2 = "";

	private static String imageicon_Required = "/com/selnenia/lasso/view/images/icon_required_16x16.png";
	private ImageIcon icon_Required = new ImageIcon(getClass().getResource(imageicon_Required));

	/** Creates new form LassoHostInputPanel */
	public LassoHostInputPanel(DeviceInputPanelCommandInterface pParentPanel) {

		parentPanel = pParentPanel;
		lassoMgr = LassoMgr.getInstance();

		initComponents();

		String[] osTypeData = lassoMgr.getConfigController().getOSTypes();
		hostOSChoice.removeAllItems();
		// Index 0 is a prompt rather than an OS type, which is why getSelectedOS treats any index
		// below 1 as no choice.
		hostOSChoice.addItem("Select Host OS Type");

		for (int i = 0; i < osTypeData.length; i++) {
			hostOSChoice.addItem(osTypeData[i]);
		}
	}

	public void setDefaultCredentialId(String value) {
		// Setting the default clears the whole form through reset, so any unsaved input is
		// dropped.
		defaultCredentialId = value;
		reset();
	}

	public void setSudoUserDefault(boolean value) {
		// Only stored here; it is copied into the sudo check box when the default credential is
		// applied.
		sudoUserDefault = value;
	}

	public void setVmAdvLogsDefault(boolean value) {
		vmAdvLogsDefault = value;
	}

	public void setFirstHostsMap(Map<String, LassoHost> pFirstHostsMap) {
		firstHostsMap = pFirstHostsMap;
	}

	private void initComponents() {

		InfoStatusItem = new JLabel();
		hostOSChoice = new javax.swing.JComboBox();
		hostNameLabel = new JLabel();
		domainLabel = new JLabel();
		userNameLabel = new JLabel();
		userPasswordLabel = new JLabel();
		rootPasswordLabel = new JLabel();
		hostNameField = new JTextField();
		domainField = new JTextField();
		userNameField = new JTextField();
		passwordField = new javax.swing.JPasswordField();
		rootPasswordField = new javax.swing.JPasswordField();
		sudoUserCheck = new javax.swing.JCheckBox();
		vmAdvLogsCheck = new javax.swing.JCheckBox();
		defaultCheck = new javax.swing.JCheckBox();
		defaultCheckLabel = new JLabel();
		saveAndAddButton = new JLabel();
		cancelControl = new JLabel();
		javax.swing.JPanel outerContainerPanel = new javax.swing.JPanel();
		javax.swing.JPanel entryPanel = new javax.swing.JPanel();
		javax.swing.JPanel savePanel = new javax.swing.JPanel();

		setBackground(Color.WHITE);
		setMaximumSize(new java.awt.Dimension(675, 228));
		setMinimumSize(new java.awt.Dimension(675, 228));
		setPreferredSize(new java.awt.Dimension(675, 228));
		// A one-cell grid so that the single outer panel fills the whole fixed-size form.
		setLayout(new java.awt.GridLayout(1, 0));

		outerContainerPanel.setBackground(Color.WHITE);
		outerContainerPanel.setLayout(new java.awt.BorderLayout());

		InfoStatusItem.setFont(new java.awt.Font("Arial", 1, 11));
		InfoStatusItem.setForeground(new Color(0, 133, 195));
		InfoStatusItem.setText("Add/Modify Host information");
		InfoStatusItem.setBorder(javax.swing.BorderFactory.createCompoundBorder(
				javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new Color(230, 230, 230)),
				javax.swing.BorderFactory.createEmptyBorder(14, 0, 6, 0)));
		outerContainerPanel.add(InfoStatusItem, java.awt.BorderLayout.NORTH);

		entryPanel.setBackground(Color.WHITE);
		entryPanel.setLayout(new java.awt.GridBagLayout());

		hostOSChoice.setBorder(new LineBorder(Color.lightGray, 2, true));
		hostOSChoice.setPreferredSize(new java.awt.Dimension(120, 18));
		// Changing the selection fires one DESELECTED event for the old item and one SELECTED
		// event for the new one; filtering on SELECTED makes the handler run once per change.
		hostOSChoice.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				if (evt.getStateChange() == java.awt.event.ItemEvent.SELECTED) {
					hostOSChoiceItemStateChanged();
				}
			}
		});
		addRow(entryPanel, 0, 1, new JLabel("Host OS Type"), hostOSChoice, 8);
		addRow(entryPanel, 1, 1, hostNameLabel, hostNameField, 4);
		addRow(entryPanel, 2, 1, domainLabel, domainField, 4);
		addRow(entryPanel, 3, 1, userNameLabel, userNameField, 4);
		addRow(entryPanel, 4, 1, userPasswordLabel, passwordField, 4);
		addRow(entryPanel, 5, 1, rootPasswordLabel, rootPasswordField, 4);
		hostNameLabel.setText("IP/hostname");
		domainLabel.setText("Domain");
		userNameLabel.setText("Username");
		userPasswordLabel.setText("Password");
		rootPasswordLabel.setText("Root Password");

		sudoUserCheck.setText("Sudo user (root password not required)");
		vmAdvLogsCheck.setText("Collect VMware advanced logs");
		// the options stand beside the fields they qualify, so that the form keeps the height of its siblings
		addRow(entryPanel, 4, 2, null, vmAdvLogsCheck, 4);
		addRow(entryPanel, 5, 2, null, sudoUserCheck, 4);
		addRow(entryPanel, 6, 1, null, defaultCheck, 6);
		addRow(entryPanel, 7, 1, null, defaultCheckLabel, 0);

		// One listener for every text field, so validity and the save control follow each
		// keystroke; keyReleased runs after the typed character is already in the field.
		java.awt.event.KeyAdapter fieldListener = new java.awt.event.KeyAdapter() {
			@Override
			public void keyReleased(java.awt.event.KeyEvent evt) {
				validateHostName();
				validateCredential();
				setNavigation();
			}
		};
		hostNameField.addKeyListener(fieldListener);
		domainField.addKeyListener(fieldListener);
		userNameField.addKeyListener(fieldListener);
		passwordField.addKeyListener(fieldListener);
		rootPasswordField.addKeyListener(fieldListener);
		// Toggling sudo enables or disables the root password field through updateLayout, and
		// changes whether a root password is required.
		sudoUserCheck.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				updateLayout();
				validateCredential();
				setNavigation();
			}
		});
		// setSelected also fires this listener when the state changes, so setDefaultCheck and
		// loadHost run defaultCheckItemStateChanged as well as user clicks do.
		defaultCheck.addItemListener(new java.awt.event.ItemListener() {
			@Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
				defaultCheckItemStateChanged();
			}
		});

		outerContainerPanel.add(entryPanel, java.awt.BorderLayout.CENTER);

		savePanel.setBackground(Color.WHITE);
		savePanel.setBorder(javax.swing.BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(230, 230, 230)));
		savePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 2));

		saveAndAddButton.setFont(new java.awt.Font("Arial", 1, 12));
		saveAndAddButton.setForeground(new Color(0, 133, 195));
		saveAndAddButton.setIcon(new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_add_16x16.png")));
		saveAndAddButton.setText(addHostText);
		saveAndAddButton.setEnabled(false);
		// The save control is a JLabel, whose mouse events still arrive while it is disabled, so
		// the enabled state is checked before saving.
		saveAndAddButton.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				if (saveAndAddButton.isEnabled()) {
					parentPanel.saveDeviceData();
				}
			}
		});
		savePanel.add(saveAndAddButton);

		cancelControl.setFont(new java.awt.Font("Arial", 1, 12));
		cancelControl.setForeground(new Color(0, 133, 195));
		cancelControl.setIcon(new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_error_16x16.png")));
		cancelControl.setText("Cancel");
		cancelControl.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				// Cancel resets the host name border and clears the form only when something has
				// been entered.
				hostNameField.setBorder(new LineBorder(Color.lightGray, 2, true));
				if (!isInputPanelEmpty()) {
					LassoMgrHelper.setListItemColor();
					reset();
				}
			}
		});
		savePanel.add(cancelControl);

		outerContainerPanel.add(savePanel, java.awt.BorderLayout.SOUTH);

		add(outerContainerPanel);
	}

	/**
	 * Puts a label (right aligned, may be null) and its field in the given column on one row of the form.
	 * A field without a label takes the rest of its row.
	 */
	private void addRow(javax.swing.JPanel panel, int row, int column, JLabel label, JComponent field, int top) {
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// Labels go in column 0, right aligned against their field; a null label leaves that cell
		// empty.
		if (label != null) {
			label.setFont(new java.awt.Font("Arial", 0, 11));
			label.setForeground(new Color(51, 51, 51));
			label.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
			label.setIconTextGap(0);
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = row;
			gridBagConstraints.anchor = GridBagConstraints.EAST;
			gridBagConstraints.insets = new Insets(top, 20, 0, 16);
			panel.add(label, gridBagConstraints);
		}
		field.setFont(new java.awt.Font("Arial", 0, 11));
		field.setForeground(new Color(51, 51, 51));
		field.setBackground(Color.WHITE);
		// Only text and password fields get the rounded border and the fixed 200 by 18 size; check
		// boxes keep their own size.
		if (field instanceof JTextField) {
			field.setBorder(new LineBorder(Color.lightGray, 2, true));
			field.setPreferredSize(new java.awt.Dimension(200, 18));
		}
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = column;
		gridBagConstraints.gridy = row;
		if (label == null) {
			// A field without a label spans to the end of its row, as the default check box and
			// its label do.
			gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		}
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.insets = new Insets(top, 0, 0, 16);
		panel.add(field, gridBagConstraints);
	}

	private String getSelectedOS() {
		// Index 0, the prompt, and -1, no selection, both give null; isWindows and isVMware then
		// compare against null and return false.
		if (hostOSChoice.getSelectedIndex() <= 0) {
			return null;
		}
		return (String) hostOSChoice.getSelectedItem();
	}

	private boolean isWindows() {
		return DeviceConstants.WINDOWS.equalsIgnoreCase(getSelectedOS());
	}

	private boolean isVMware() {
		return DeviceConstants.VMWARE.equalsIgnoreCase(getSelectedOS());
	}

	private void hostOSChoiceItemStateChanged() {

		// For example, choosing an OS whose first host has vault id V sets the default to V and,
		// unless this host is the first device, ticks the box and disables the fields. An OS with
		// no entry clears the default, so the box offers to save instead. Picking the prompt
		// leaves the previous default untouched.
		String hostOS = getSelectedOS();
		if (hostOS != null) {
			// the default credential belongs to the first host of the chosen OS type
			LassoHost firstHost = (firstHostsMap == null) ? null : firstHostsMap.get(hostOS);
			if (firstHost != null) {
				defaultCredentialId = firstHost.getVaultId();
				sudoUserDefault = firstHost.isSudoUser();
				vmAdvLogsDefault = firstHost.isVmAdvanceLogs();
			}
			else {
				defaultCredentialId = null;
				sudoUserDefault = false;
				vmAdvLogsDefault = false;
			}
		}
		setDefaultCheck(defaultCredentialId != null && !firstDevice);

		// validateHostOS must run before validateHostName, which reads isHostOSValid.
		validateHostOS();
		validateHostName();
		updateLayout();
		validateCredential();
		setNavigation();
	}

	/**
	 * Shows the domain for Windows hosts, the root password and sudo option for the others,
	 * and the VMware log option for VMware hosts.
	 */
	private void updateLayout() {

		boolean windows = isWindows();
		domainLabel.setVisible(windows);
		domainField.setVisible(windows);
		sudoUserCheck.setVisible(!windows);
		rootPasswordLabel.setVisible(!windows);
		rootPasswordField.setVisible(!windows);
		// The root password is usable only while the authentication fields are enabled (the user
		// name field stands for them) and sudo is not selected.
		rootPasswordLabel.setEnabled(userNameField.isEnabled() && !sudoUserCheck.isSelected());
		rootPasswordField.setEnabled(userNameField.isEnabled() && !sudoUserCheck.isSelected());
		vmAdvLogsCheck.setVisible(isVMware());
	}

	private void defaultCheckItemStateChanged() {

		// With no default there is nothing to switch to, so the box then acts only as the
		// save-as-default flag that getHost reads.
		if (defaultCredentialId != null) {
			if (defaultCheck.isSelected() && !firstDevice) {
				// Using the default disables and empties the fields and copies the default sudo
				// and VMware settings.
				setAuthenticationEnable(false);
				sudoUserCheck.setSelected(sudoUserDefault);
				vmAdvLogsCheck.setSelected(vmAdvLogsDefault);
			}
			else {
				// setAuthenticationEnable also empties the fields, so the host's own credential
				// values have to be restored afterwards.
				setAuthenticationEnable(true);

				if (credentialData != null) {
					setCredentialFields(credentialData);
				}
			}
			updateLayout();
			validateCredential();
			setNavigation();
		}
	}

	/**
	 * Sets the wording and the state of the default check box: either the offer to save this
	 * host's authentication as the default, or the choice to use the existing default.
	 */
	private void setDefaultCheck(boolean useDefault) {
		// The two wordings give the same box different meanings: with the save wording it is the
		// saveAs flag read by getHost, with the use wording it selects the default credential.
		if (useDefault) {
			defaultCheck.setText(UseCredentialText1);
			defaultCheckLabel.setText(UseCredentialText2);
		}
		else {
			defaultCheck.setText(SaveCredentialText1);
			defaultCheckLabel.setText(SaveCredentialText2);
		}
		defaultCheck.setSelected(useDefault);
		// The fields are disabled exactly when the default is used, and are emptied in both cases.
		setAuthenticationEnable(!useDefault);
		// Both options come on only when the default is used and that default had them set;
		// otherwise they are cleared.
		sudoUserCheck.setSelected(useDefault && sudoUserDefault);
		vmAdvLogsCheck.setSelected(useDefault && vmAdvLogsDefault);
	}

	public void loadHost(LassoHost pHost, boolean pFirstDevice) {

		if (pHost == null) {
			logger.error("LassoHostInputPanel.loadHost(): null Host passed.");
			return;
		}
		logger.info("LassoHostInputPanel.loadHost(): loading {0}", pHost.toString());

		hostData = pHost;
		firstDevice = pFirstDevice;

		// Selecting the prompt first makes the next call fire a SELECTED event even if the host's
		// OS was already selected, so the OS handler reloads the defaults for this host.
		hostOSChoice.setSelectedIndex(0);
		hostOSChoice.setSelectedItem(hostData.getHostOS());
		hostNameField.setText(hostData.getHostName());

		// A host that is not the first device and whose vault id equals the default is shown in
		// default mode with an empty credential behind it.
		if (!pFirstDevice && defaultCredentialId != null && defaultCredentialId.equals(hostData.getVaultId())) {
			credentialData = new LassoCredential();
			setDefaultCheck(true);
		}
		else {
			credentialData = lassoMgr.getVaultController().getCredential(hostData.getVaultId());
			// A missing credential or the placeholder credential of a discovered host is replaced
			// by an empty one, so placeholder values never appear in the fields.
			if (credentialData == null || isDummyCredential(credentialData)) {
				credentialData = new LassoCredential();
			}
			setDefaultCheck(false);
			// For the first device the box starts ticked with the save wording, meaning its
			// credential stays the default. This may fire the box listener, which can empty the
			// fields, so setCredentialFields must come after it.
			defaultCheck.setSelected(pFirstDevice);
			setCredentialFields(credentialData);
			// When another host supplies the default, the box keeps its own credential but is
			// reworded as the unticked use-default choice.
			if (!pFirstDevice && defaultCredentialId != null) {
				defaultCheck.setText(UseCredentialText1);
				defaultCheckLabel.setText(UseCredentialText2);
			}
		}
		// The host's own flags override whatever setDefaultCheck copied from the default.
		sudoUserCheck.setSelected(hostData.isSudoUser());
		vmAdvLogsCheck.setSelected(hostData.isVmAdvanceLogs());

		saveAndAddButton.setText(updateHostText);

		validateHostOS();
		validateHostName();
		updateLayout();
		validateCredential();
		setNavigation();
	}

	public LassoHost getHost() {

		LassoHost hostData = null;

		if (this.hostData != null) {
			// Cloning keeps the loaded host's other properties while the form values are written
			// over the copy.
			hostData = this.hostData.Clone();
		}
		else {
			hostData = new LassoHost();
			hostData.setStorageArrayType("");
		}

		hostData.setHostName(hostNameField.getText());
		hostData.setHostOS(getSelectedOS());
		// Sudo is stored only for non-Windows hosts and advanced logs only for VMware hosts, so a
		// hidden check box cannot leak a value.
		hostData.setSudoUser(!isWindows() && sudoUserCheck.isSelected());
		hostData.setVmAdvanceLogs(isVMware() && vmAdvLogsCheck.isSelected());

		// The default vault id is used under the same three conditions that make getCredential
		// return null, so such a host never gets its own credential.
		if (!firstDevice && (defaultCredentialId != null) && defaultCheck.isSelected()) {
			hostData.setVaultId(defaultCredentialId);
		}
		else {
			hostData.setVaultId(credentialData.getLassoId());
		}

		// saveAs is set only while the box carries the save wording; with the use wording it keeps
		// the value of the clone or of the new host.
		if (defaultCheck.getText().equalsIgnoreCase(SaveCredentialText1)) {
			hostData.setSaveAs(defaultCheck.isSelected());
		}

		return hostData;
	}

	/**
	 * Builds a host found through a storage array. It gets a placeholder credential, so that
	 * it is known to have been discovered rather than entered.
	 *
	 * @param host the host name or IP address
	 * @param os the host OS type
	 * @param validated "1" when the host was already validated during discovery
	 */
	public LassoHost getHost(String host, String os, String validated) {

		// The placeholder credential is added to the vault so the discovered host has a vault id;
		// isDummyCredential later recognises it by its three values.
		LassoCredential dummyCredential = new LassoCredential(DeviceConstants.DUMMY_DOMAIN, DeviceConstants.DUMMY_USER,
				DeviceConstants.DUMMY_CREDENTIAL, null, null, null);
		try {
			lassoMgr.getVaultController().addCredential(dummyCredential);
		}
		catch (LassoDataException e) {
			logger.error("LassoHostInputPanel.getHost(): Unable to add credential for {0}: {1}", host, e.getMessage());
		}

		LassoHost hostData = new LassoHost(os, host, dummyCredential.getLassoId(), false, false, false);
		hostData.setStorageArrayType("");
		// Only the exact string "1" marks the host validated, selected for collection and in the
		// VALIDATED state; null or any other value leaves the new host's defaults.
		if ("1".equals(validated)) {
			hostData.setValidated(true);
			hostData.setCollect(true);
			hostData.setState(LassoDeviceEntity.State.VALIDATED);
		}
		return hostData;
	}

	public LassoCredential getCredential() {

		// Null means the host uses the default credential, so the caller stores no credential for
		// it.
		if (defaultCredentialId != null && defaultCheck.isSelected() && !firstDevice) {
			return null;
		}

		// The clone keeps the lasso id that getHost uses as the vault id, so host and credential
		// stay linked.
		LassoCredential credentialData = this.credentialData.Clone();

		// The domain is kept only for Windows and the root password only for other OS types, so
		// values in hidden fields are dropped.
		credentialData.SetDomain(isWindows() ? domainField.getText() : "");
		credentialData.setUserId(userNameField.getText());
		credentialData.setPassword(new String(passwordField.getPassword()));
		credentialData.setRootPassword(isWindows() ? "" : new String(rootPasswordField.getPassword()));

		return credentialData;
	}

	/**
	 * Tells whether the host has no username of its own, i.e. it was discovered
	 * and nobody has entered its credentials yet.
	 */
	public boolean IsUserNameEmpty(LassoHost pHost) {

		// True for a missing credential, a blank user id or the placeholder credential given to
		// discovered hosts.
		LassoCredential credential = lassoMgr.getVaultController().getCredential(pHost.getVaultId());

		return credential == null || credential.getUserId() == null || credential.getUserId().trim().length() == 0
				|| isDummyCredential(credential);
	}

	private boolean isDummyCredential(LassoCredential credential) {
		// All three values must match, ignoring case, for a credential to count as the
		// placeholder.
		return DeviceConstants.DUMMY_DOMAIN.equalsIgnoreCase(credential.getDomain())
				&& DeviceConstants.DUMMY_USER.equalsIgnoreCase(credential.getUserId())
				&& DeviceConstants.DUMMY_CREDENTIAL.equalsIgnoreCase(credential.getPassword());
	}

	public boolean getUseCredentialAsDefault() {
		// What a ticked box means depends on its wording, which is either save as default or use
		// default.
		return defaultCheck.isSelected();
	}

	public boolean isDefaultCheckLabelDefault() {

		// Compares the label text with the save wording's label text; the tape library panel uses
		// a false result when deciding whether to choose a new default.
		if (defaultCheckLabel.getText().equals(SaveCredentialText2)) {
			return false;
		}

		return true;
	}

	public boolean isInputPanelEmpty() {

		// The OS choice and check boxes are not considered, and password fields count even a
		// single space because they are not trimmed.
		if (hostNameField.getText().trim().length() > 0) {
			return false;
		}
		if (domainField.getText().trim().length() > 0) {
			return false;
		}
		if (userNameField.getText().trim().length() > 0) {
			return false;
		}
		if (passwordField.getPassword().length > 0) {
			return false;
		}
		if (rootPasswordField.getPassword().length > 0) {
			return false;
		}

		return true;
	}

	private void validateHostName() {

		// An empty host name, or one entered before an OS is chosen, is invalid without calling
		// the validator.
		if (isHostOSValid && hostNameField.getText().length() > 0) {
			// only validate once we have the OS type and a value
			isHostNameValid = FieldValidator.validateField(
									hostNameField,
									new ValidationRule(ValidationRule.ValidationRuleType.HostName, true),
									true
							);
		}
		else {
			isHostNameValid = false;
		}
	}

	private void validateHostOS() {

		isHostOSValid = (getSelectedOS() != null);

		// The required marks appear on the name, user and password labels only once an OS type has
		// been chosen.
		ImageIcon icon = isHostOSValid ? icon_Required : null;
		hostNameLabel.setIcon(icon);
		userNameLabel.setIcon(icon);
		userPasswordLabel.setIcon(icon);
	}

	private void validateCredential() {

		// Using the default makes the credential valid whatever the fields hold, since they are
		// disabled and empty.
		if (defaultCredentialId != null && defaultCheck.isSelected() && !firstDevice) {
			isCredentialValid = true;
			return;
		}

		String userName = userNameField.getText().trim();
		// The user name is trimmed but the password is not, so a password of spaces counts as
		// given.
		boolean hasUserAndPassword = userName.length() > 0 && passwordField.getPassword().length > 0;

		if (isWindows()) {
			isCredentialValid = hasUserAndPassword;
		}
		else {
			// a user other than root needs the root password unless it may use sudo
			isCredentialValid = hasUserAndPassword
					&& ("root".equals(userName) || sudoUserCheck.isSelected() || rootPasswordField.getPassword().length > 0);
		}
	}

	private void setNavigation() {

		// Cancel is enabled whenever something is typed, and the parent is told so it can update
		// its own controls.
		cancelControl.setEnabled(!isInputPanelEmpty());
		saveAndAddButton.setEnabled(isHostOSValid && isHostNameValid && isCredentialValid);
		parentPanel.setNavigation();
	}

	public void reset() {

		// hostData and firstDevice are cleared before setDefaultCheck so that a new host starts in
		// default mode whenever a default exists.
		hostData = null;
		firstDevice = false;

		credentialData = new LassoCredential();

		hostNameField.setText("");
		hostNameField.setBorder(new LineBorder(Color.lightGray, 2, true));
		// When the selection changes, this fires the OS handler with no OS, which keeps the
		// current default.
		hostOSChoice.setSelectedIndex(0);

		setDefaultCheck(defaultCredentialId != null);

		saveAndAddButton.setText(addHostText);

		// Set directly because validateHostName is not called here and the field is now empty.
		isHostNameValid = false;

		validateHostOS();
		updateLayout();
		validateCredential();
		setNavigation();
	}

	private void setCredentialFields(LassoCredential credential) {
		domainField.setText(credential.getDomain());
		userNameField.setText(credential.getUserId());
		passwordField.setText(credential.getPassword());
		rootPasswordField.setText(credential.getRootPassword());
	}

	private void setAuthenticationEnable(boolean flag) {

		// Every call also empties the four text fields, so callers that need values in them must
		// fill them afterwards.
		JComponent[] components = { domainLabel, domainField, userNameLabel, userNameField, userPasswordLabel,
				passwordField, rootPasswordLabel, rootPasswordField, sudoUserCheck, vmAdvLogsCheck };
		for (JComponent component : components) {
			component.setEnabled(flag);
		}
		domainField.setText("");
		userNameField.setText("");
		passwordField.setText("");
		rootPasswordField.setText("");
	}

	private JLabel InfoStatusItem;
	private JLabel cancelControl;
	private javax.swing.JCheckBox defaultCheck;
	private JLabel defaultCheckLabel;
	private JLabel domainLabel;
	private JTextField domainField;
	private javax.swing.JComboBox hostOSChoice;
	private JLabel hostNameLabel;
	private JTextField hostNameField;
	private javax.swing.JPasswordField passwordField;
	private JLabel rootPasswordLabel;
	private javax.swing.JPasswordField rootPasswordField;
	private JLabel saveAndAddButton;
	private javax.swing.JCheckBox sudoUserCheck;
	private JTextField userNameField;
	private JLabel userNameLabel;
	private JLabel userPasswordLabel;
	private javax.swing.JCheckBox vmAdvLogsCheck;
}
