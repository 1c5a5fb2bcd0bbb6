/*
 * Provides an abstract wizard page that lists devices of one kind, lets the user tick them for
 * revalidation, and sends validation jobs to the device manager while tracking them in
 * requestQueue. A subclass sets deviceType and an input panel, and
 * setupRevalidateComponentsVisibility then labels the Select All checkbox and the Revalidate link
 * and shows them based on the customer data. Pressing Revalidate walks the device list for the
 * current type and calls requestDeviceValidation for each ticked device; that method queues the
 * device, starts the job with this panel as observer, and marks its row pending. The manager
 * reports back through update, which records the outcome on the device, removes it from
 * requestQueue and saves the result. setNavigation enables Previous and Continue only while
 * requestQueue is empty and the input panel is empty, and execCommand handles row commands (show
 * status, check, uncheck).
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.collector.DellEmcSACollector;
import com.selnenia.lasso.dellentity.LassoArrayList;
import com.selnenia.lasso.dellentity.LassoBladeServer;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.dellentity.LassoEnclosure;
import com.selnenia.lasso.dellentity.LassoHost;
import com.selnenia.lasso.device.LassoDeviceMgr;
import com.selnenia.lasso.device.LassoDeviceObserver;
import com.selnenia.lasso.device.LassoDeviceResult;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.LassoFrameInterface;
import com.selnenia.lasso.view.LassoWizardFrame;
import com.selnenia.lasso.view.dialogs.LassoResultDialog;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXTree;

/**
 * Subclasses must implement isInputPanelEmpty and call setDeviceType before
 * setupRevalidateComponentsVisibility or the revalidate handler runs, because both switch on
 * deviceType and a switch on a null enum throws NullPointerException.
 */
public abstract class LassoDeviceBasePanel extends LassoBasePanel implements LassoCommandInterface, LassoDeviceObserver {

	private static final LassoLogger logger = new LassoLogger(LassoDeviceBasePanel.class);
	protected LassoListPanel deviceListPanel = null;
	private JPanel treeHolder = null;

	protected enum DeviceType {
		STORAGE_ARRAY,
		FC_SWITCH,
		ETH_SWITCH,
		TAPE_LIBRARY,
		ATT_HOSTS,
		ENCLOSURES,
		MGMT_MONITOR,
		MOBILITY_CONTROLLERS,
		ENCLOSURE_SOLUTION
	};

	protected DeviceType deviceType;
	/**
	 * Devices whose validation is in flight, keyed by device id. Entries are added in
	 * requestDeviceValidation and removed in update, or removed at once if the job cannot be
	 * started. While it is non-empty, navigation is disabled, Select All cannot be toggled and
	 * canExit asks for confirmation.
	 */
	protected HashMap<String,LassoDeviceEntity> requestQueue = new HashMap<String, LassoDeviceEntity>();

	/**
	 * Plural display label for the current type, set by setupRevalidateComponentsVisibility and
	 * reused in the executeUserOption dialog text; it stays null until that method has run.
	 */
	protected String strDeviceType = null;
    
    private LassoTreePanel treePanel;
	/**
	 * Creates new form LassoDeviceBasePanel
	 * 
	 * @param pParent the parent frame
	 */
	public LassoDeviceBasePanel(LassoFrameInterface pParent) {
		super(pParent);

		// Must run before the setVisible calls below, because it is what creates
		// headerPanelHolder, selectAllCheckBox and revalidateSelectedButton.
		initComponents();

		// Hide these until a scan is performed
		headerPanelHolder.setVisible(false);
		selectAllCheckBox.setVisible(false);
		revalidateSelectedButton.setVisible(false);

		// Create and add list panel
		deviceListPanel = new LassoListPanel(this);

		// Hide collect checkbox
		deviceListPanel.displayCollectCheckbox(false);

		// Show the status column
		deviceListPanel.displayStatus(true);

		// Add list panel to holder
		deviceListPanelHolder.add(deviceListPanel);
	}
	
	/**
	 * Switches the holder from list mode to tree mode: the list panel is removed, and
	 * GridLayout(0, 1) stacks any number of children in a single gapless column. Call this before
	 * addTreeComponent so that each added tree gets its own row.
	 */
	public void initTreeComponent(){
		 GridLayout layOut = new GridLayout(0,  1);
		 layOut.setVgap(0); 
		 layOut.setHgap(0);
    	 deviceListPanelHolder.remove(deviceListPanel);
    	 deviceListPanelHolder.setLayout(layOut);
	}
	 public void addTreeComponent( JXTree tree) {
		 // The scroll pane has no border and never shows a horizontal bar, so wide nodes are
		 // clipped instead of scrolled; each call appends one more row to the holder.
		 JScrollPane treePane = new JScrollPane(tree);
		 treePane.setBorder(null);
		 treePane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		 deviceListPanelHolder.add(treePane);
	 }
	 
	 /**
	  * updateUI re-installs the tree's look-and-feel delegate, so row heights and renderers are
	  * rebuilt after a model change; the holder repaint then refreshes the area around the tree.
	  */
	 public void updateTreeComponent(JXTree tree){
		 tree.revalidate();
		 tree.repaint();
		 tree.updateUI();
		 deviceListPanelHolder.repaint();
	 }
	 
	 /**
	  * Removes every child, including deviceListPanel if it is still attached, so the list does
	  * not come back unless it is added again.
	  */
	 public void deleteTreeComponents(){
		 deviceListPanelHolder.removeAll();
	 }

	@Override
	public boolean canExit() {
		// 1st check if parent, if false return false.
		if (!super.canExit())
			return false;

		// The prompt appears only when validations are still pending. With an empty queue, exit is
		// allowed as soon as the parent agrees; a "No" answer keeps the user on the page.
		if (!requestQueue.isEmpty()) {
			if (JOptionPane.showConfirmDialog(this,
					"Are you sure you want to Exit Lasso?",
					"Are you sure you want to Exit Lasso?",
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
				return true;
			} else
				return false;
		}
		return true;
	}

	protected void setDeviceType(DeviceType dType) {
		deviceType = dType;
	}

	/**
	 * Hook for subclasses that supply a header; the base version leaves headerPanelHolder empty
	 * and hidden.
	 */
	protected void setHeaderPanel(JPanel scanPanel) {
		// Does nothing by default
	}

	protected void setDeviceInputPanel(JPanel pDeviceInputPanel) {
		// The holder copies the minimum, maximum and preferred sizes of the input panel so that
		// the BoxLayout gives it exactly that height. removeAll keeps at most one input panel in
		// the holder, and validate lays out the new child.
		this.deviceInputPanel = pDeviceInputPanel;

		// Set the same size as the device input panel
		deviceInputPanelHolder.setMinimumSize(pDeviceInputPanel.getMinimumSize());
		deviceInputPanelHolder.setMaximumSize(pDeviceInputPanel.getMaximumSize());
		deviceInputPanelHolder.setPreferredSize(pDeviceInputPanel.getPreferredSize());

		// Add the panel to the holder
		deviceInputPanelHolder.removeAll();
		deviceInputPanelHolder.add(pDeviceInputPanel);

		validate();
	}

	public abstract boolean isInputPanelEmpty();

	/**
	 * The controls are shown only when at least one device of the current type is stored; for
	 * hosts, at least one host must also have revalidation enabled. For example, a tape library
	 * count of 0 keeps both controls hidden even though their text is updated. The last step syncs
	 * the checkbox with the current row selection.
	 */
	protected void setupRevalidateComponentsVisibility() {
		boolean bVisible = false;

		// Every DeviceType constant has a case below, so the label is always reassigned whenever
		// deviceType is non-null.
		strDeviceType = null;
		switch (deviceType) {
		case STORAGE_ARRAY:
			strDeviceType = "Storage Arrays";
			selectAllCheckBox.setText("Select All " + strDeviceType);
			revalidateSelectedButton.setText("Revalidate Selected " + strDeviceType);
			if (myCustomerDataController.getStorageArrayCount() > 0)
				bVisible = true;
			break;

		case FC_SWITCH:
			strDeviceType = "Fibre Channel Switches";
			selectAllCheckBox.setText("Select All " + strDeviceType);
			revalidateSelectedButton.setText("Revalidate Selected " + strDeviceType);
			if (myCustomerDataController.getSwitchCount() > 0)
				bVisible = true;
			break;

		case ETH_SWITCH:
			strDeviceType = "Ethernet Switches";
			selectAllCheckBox.setText("Select All " + strDeviceType);
			revalidateSelectedButton.setText("Revalidate Selected " + strDeviceType);
			if (myCustomerDataController.getEthernetSwitchCount() > 0)
				bVisible = true;
			break;

		case TAPE_LIBRARY:
			strDeviceType = "Tape Libraries";
			selectAllCheckBox.setText("Select All " + strDeviceType);
			revalidateSelectedButton.setText("Revalidate Selected " + strDeviceType);
			if (myCustomerDataController.getTapeLibraryCount() > 0)
				bVisible = true;
			break;

		case ENCLOSURES:
			strDeviceType = "Enclosures";
			selectAllCheckBox.setText("Select All " + strDeviceType);
			revalidateSelectedButton.setText("Revalidate Selected " + strDeviceType);
			if (myCustomerDataController.getEnclosureCount() > 0)
				bVisible = true;
			break;

		case MGMT_MONITOR:
			strDeviceType = "Management & Monitoring Software";
			selectAllCheckBox.setText("Select All " + strDeviceType);
			revalidateSelectedButton.setText("Revalidate Selected " + strDeviceType);
			if (myCustomerDataController.getMgmtAndMonitoringCount() > 0)
				bVisible = true;
			break;

		case MOBILITY_CONTROLLERS:
			strDeviceType = "Wireless Controllers";
			selectAllCheckBox.setText("Select All " + strDeviceType);
			revalidateSelectedButton.setText("Revalidate Selected " + strDeviceType);
			if (myCustomerDataController.getMobilityControllersCount() > 0)
				bVisible = true;
			break;

		case ENCLOSURE_SOLUTION:
			strDeviceType = "Enclosure Modules";
			selectAllCheckBox.setText("Select All " + strDeviceType);
			revalidateSelectedButton.setText("Revalidate Selected " + strDeviceType);
			// Enclosure modules are shown based on the enclosure count, not the number of blades,
			// so an enclosure with no blades still shows the controls.
			if (myCustomerDataController.getEnclosureCount() > 0)
				bVisible = true;
			break;

		case ATT_HOSTS:
			strDeviceType = "Hosts";
			selectAllCheckBox.setText("Select All " + strDeviceType);
			revalidateSelectedButton.setText("Revalidate Selected " + strDeviceType);
			LassoArrayList host_array = myCustomerDataController.getHosts();

			// A null host list leaves bVisible false, so the controls stay hidden.
			if (null != host_array) {
				for (Iterator<LassoHost> iHosts = host_array.iterator(); iHosts.hasNext();) {
					LassoHost hostData = iHosts.next();

					// If any host has revalidation enabled then show Select All
					if (hostData.isRevalidationEnabled()) {
						bVisible = true;
						break;
					}
				}
			}
			break;

		}

		selectAllCheckBox.setVisible(bVisible);
		revalidateSelectedButton.setVisible(bVisible);

		// Reflects the rows' current state so the checkbox does not show a stale value after the
		// controls reappear.
		selectAllCheckBox.setSelected(deviceListPanel.isAllDeviceSelected());
	}

	/**
	 * Builds a vertical stack: header, Select All row, device list, Revalidate row and input
	 * panel, in that order. The two control rows are fixed at 23 pixels high, while the list and
	 * header holders have very large maximum heights so that the BoxLayout can give them the
	 * remaining space.
	 */
	private void initComponents() {
		headerPanelHolder = new JPanel();
		selectAllCheckBoxPanel = new JPanel();
		selectAllCheckBox = new JCheckBox();
		deviceListPanelHolder = new JPanel();
		revalidateButtonPanel = new JPanel();
		revalidateSelectedButton = new JLabel();
		deviceInputPanelHolder = new JPanel();

		setBackground(new java.awt.Color(255, 255, 255));
		setMinimumSize(new java.awt.Dimension(675, 400));
		setPreferredSize(new java.awt.Dimension(675, 400));
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

		headerPanelHolder.setMaximumSize(new java.awt.Dimension(32767, 25000));
		headerPanelHolder.setMinimumSize(new java.awt.Dimension(600, 0));
		// A preferred height of 0 means the header takes no room until a subclass fills it and it
		// is made visible.
		headerPanelHolder.setPreferredSize(new java.awt.Dimension(600, 0));
		headerPanelHolder.setLayout(new GridLayout(1, 0));
		add(headerPanelHolder);

		selectAllCheckBoxPanel.setBackground(new java.awt.Color(255, 255, 255));
		selectAllCheckBoxPanel.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
		selectAllCheckBoxPanel.setMaximumSize(new java.awt.Dimension(32767, 23));
		selectAllCheckBoxPanel.setMinimumSize(new java.awt.Dimension(155, 23));
		selectAllCheckBoxPanel.setPreferredSize(new java.awt.Dimension(155, 23));
		selectAllCheckBoxPanel.setLayout(new java.awt.FlowLayout(FlowLayout.LEFT));

		selectAllCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		selectAllCheckBox.setContentAreaFilled(false);
		selectAllCheckBox.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				selectAllCheckBoxActionPerformed(evt);
			}
		});
		selectAllCheckBoxPanel.add(selectAllCheckBox);

		add(selectAllCheckBoxPanel);

		deviceListPanelHolder.setMaximumSize(new java.awt.Dimension(32767, 24000));
		deviceListPanelHolder.setMinimumSize(new java.awt.Dimension(600, 100));
		deviceListPanelHolder.setPreferredSize(new java.awt.Dimension(600, 100));
		deviceListPanelHolder.setLayout(new GridLayout(1, 0));
		add(deviceListPanelHolder);

		revalidateButtonPanel.setBackground(new java.awt.Color(255, 255, 255));
		revalidateButtonPanel.setMaximumSize(new java.awt.Dimension(32767, 23));
		revalidateButtonPanel.setMinimumSize(new java.awt.Dimension(155, 23));
		revalidateButtonPanel.setPreferredSize(new java.awt.Dimension(155, 23));
		revalidateButtonPanel.setLayout(new java.awt.FlowLayout(FlowLayout.RIGHT));

		// The "button" is a JLabel with an icon; the mouse listener reacts on press rather than on
		// a full click.
		revalidateSelectedButton.setHorizontalAlignment(SwingConstants.RIGHT);
		revalidateSelectedButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon-revalidate.png"))); // NOI18N
		revalidateSelectedButton.addMouseListener(new java.awt.event.MouseAdapter() {
			@Override
			public void mousePressed(java.awt.event.MouseEvent evt) {
				revalidateSelectedButtonMousePressed(evt);
			}
		});
		revalidateButtonPanel.add(revalidateSelectedButton);

		add(revalidateButtonPanel);

		deviceInputPanelHolder.setLayout(new GridLayout(1, 0));
		add(deviceInputPanelHolder);

		treePanel = new LassoTreePanel();
        treeHolder = new JPanel();
        treeHolder.setLayout(new BoxLayout(treeHolder, javax.swing.BoxLayout.PAGE_AXIS));
	}

	/**
	 * While any request is pending, the user's toggle is undone by flipping the box back, so the
	 * selection cannot change during validation. Otherwise the new state is pushed to every row.
	 */
	private void selectAllCheckBoxActionPerformed(java.awt.event.ActionEvent evt)// GEN-FIRST:event_selectAllCheckBoxActionPerformed
	{
		if (requestQueue.isEmpty()) {
			deviceListPanel.updateAllItemCollect(selectAllCheckBox.isSelected());
		} else {
			selectAllCheckBox.setSelected(!selectAllCheckBox.isSelected());
		}
	}// GEN-LAST:event_selectAllCheckBoxActionPerformed

	private void revalidateSelectedButtonMousePressed(java.awt.event.MouseEvent evt)// GEN-FIRST:event_revalidateSelectedButtonMousePressed
	{
		// Each case casts deviceInputPanel to the class for its type before resetting it, so a
		// subclass must install the matching input panel or a ClassCastException is thrown.
		// Devices that are already queued are skipped, with an error logged by
		// requestDeviceValidation.
		LassoArrayList deviceList = null;
		switch (this.deviceType) {
		case STORAGE_ARRAY:
			((LassoArrayInputPanel) deviceInputPanel).reset();
			deviceList = myCustomerDataController.getStorageArrays();
			break;

		case FC_SWITCH:
			((LassoSwitchInputPanel) deviceInputPanel).reset();
			deviceList = myCustomerDataController.getSwitches();
			break;

		case ETH_SWITCH:
			((LassoEthernetSwitchInputPanel) deviceInputPanel).reset();
			deviceList = myCustomerDataController.getEthernetSwitches();
			break;

		case TAPE_LIBRARY:
			((LassoTapeLibraryInputPanel) deviceInputPanel).reset();
			deviceList = myCustomerDataController.getTapeLibraries();
			break;

		case ENCLOSURES:
			((LassoEnclosureInputPanel) deviceInputPanel).reset();
			deviceList = myCustomerDataController.getEnclosures();
			break;

		case MGMT_MONITOR:
			((LassoMgmtMonitoringInputPanel) deviceInputPanel).reset();
			deviceList = myCustomerDataController.getMgmtAndMonitoring();
			break;

		case MOBILITY_CONTROLLERS:
			((LassoMobilityControllerInputPanel) deviceInputPanel).reset();
			deviceList = myCustomerDataController.getMobilityControllers();
			break;

		case ENCLOSURE_SOLUTION:

			((LassoEnclosureSolutionInputPanel) deviceInputPanel).reset();
			// Flattens the blades of every enclosure into one list; an enclosure whose blade list
			// is null is skipped. For example, enclosures holding 3 blades and null give a list of
			// 3.
			ArrayList<LassoEnclosure> enclosures = myCustomerDataController.getEnclosures();
			LassoArrayList bladeServersList = new LassoArrayList();
			for (LassoEnclosure lassoEnclosure : enclosures) {
				ArrayList<LassoBladeServer> blades = lassoEnclosure.getBladeServers();
				if (blades == null)
					continue;
				for (LassoBladeServer bladeServer : blades) {
					bladeServersList.add(bladeServer);
				}
			}
			deviceList = bladeServersList;
			// This cast requires any panel of type ENCLOSURE_SOLUTION to be an
			// LassoEnclosureSolutionPanel; its tree is repainted so the reset shows before the
			// requests go out.
			LassoEnclosureSolutionPanel panel = (LassoEnclosureSolutionPanel) this;
			panel.getRootTree().repaint();
			break;

		case ATT_HOSTS:
			((LassoHostInputPanel) deviceInputPanel).reset();
			deviceList = myCustomerDataController.getHosts();
			break;

		}

		// A null list from the data controller means nothing is requested.
		if (null != deviceList) {
			for (Iterator<LassoDeviceEntity> iDevices = deviceList.iterator(); iDevices.hasNext();) {
				LassoDeviceEntity deviceData = iDevices.next();

				if (deviceData.doRevalidate()) {
					requestDeviceValidation(deviceData);
				}
			}
		}

	}// GEN-LAST:event_revalidateSelectedButtonMousePressed

	// Interface to LassoCommandInterface
	@Override
	public void execCommand(LassoCommandInterface.Command pCommand, String entityId) {
		// STATUS shows the saved validation result if there is one. Failing that, for a validated
		// host it looks for a Windows validate log and shows the auto-attached dialog. CHECK and
		// UNCHECK set the device's revalidate flag, persist it and resync Select All; failures are
		// logged and not rethrown.
		LassoDeviceResult resultData = null;
		LassoDeviceEntity entity = null;

		switch (pCommand) {
		case STATUS:
			resultData = myLassoResults.getValidationResult(entityId);
			if (resultData != null) {
				LassoResultDialog.showResult(parent.getJFrame(), resultData);
			}else if(  myCustomerDataController.getHost(entityId) != null && myCustomerDataController.getHost(entityId).isValidated()) {
				// The host name is matched exactly against the keys of the collector's static
				// IPtoOS map, and the mapped OS text is accepted if it contains either "windows"
				// or "Windows".
				String hostName   = myCustomerDataController.getHost(entityId).getHostName();
				Set<String> hostNames = DellEmcSACollector.IPtoOS.keySet();
				Iterator<String> iHostNames = hostNames.iterator();

				String hostRemoveName = null; 
				boolean foundAAH = false;
				while(iHostNames.hasNext() ) {
					hostRemoveName = (String)iHostNames.next();
					// found it in the list
					if ((hostRemoveName.equals( hostName)) ) {
						if(DellEmcSACollector.IPtoOS.get(hostRemoveName).contains("windows") ||
								DellEmcSACollector.IPtoOS.get(hostRemoveName).contains("Windows")){
							String logFileName = myLassoMgrData.getLogsDir() + File.separator +
									"Host" + "_" +
									"Windows" + "_" +
									hostName + "_" +
									"VALIDATE"  +
									".log";
							File logFile = new File(logFileName);
							//if auto attached candidates log exists, show this new log 
							if ( logFile.exists()) {
								foundAAH = true;
								LassoResultDialog.showResult_AutoAttached(parent.getJFrame(), entityId);
							}
							// The loop stops at the first matching Windows entry whether or not
							// its log was found, so only one map entry is checked.
							break;
						}					
					}
				}
				// Fallback used when the map produced no dialog: a host configured with the fixed
				// credential literals and a Windows OS gets the same log-file check.
				if(foundAAH ==false && isWindowsCostumerConfig(hostName   )) {
					String logFileName = myLassoMgrData.getLogsDir() + File.separator +
							"Host" + "_" +
							"Windows" + "_" +
							hostName + "_" +
							"VALIDATE"  +
							".log";
					File logFile = new File(logFileName);
					//if auto attached candidates log exists, show this new log 
					if ( logFile.exists()) {
						LassoResultDialog.showResult_AutoAttached(parent.getJFrame(), entityId);
					}


				}
			}
			break;

		case CHECK:
			// An unknown id changes nothing, but the checkbox is still resynced from the list.
			entity = myCustomerDataController.getDevice(entityId);
			if (entity != null) {
				try {
					entity.setRevalidate(true);
					myCustomerDataController.updateDevice(entity);
				} catch (Exception e) {
					logger.error("LassoDeviceBasePanel.execCommand(): Unable to CHECK device: {0}", e.getMessage());
					logger.error(e);
				}
			}

			// Sync the Select All checkbox
			selectAllCheckBox.setSelected(deviceListPanel.isAllDeviceSelected());
			break;

		case UNCHECK:
			// Unchecking any single row clears Select All directly, without asking the list panel.
			entity = myCustomerDataController.getDevice(entityId);
			if (entity != null) {
				try {
					entity.setRevalidate(false);
					myCustomerDataController.updateDevice(entity);
				} catch (Exception e) {
					logger.error("LassoDeviceBasePanel.execCommand(): Unable to UNCHECK device: {0}", e.getMessage());
					logger.error(e);
				}
			}

			// Sync the Select All checkbox
			selectAllCheckBox.setSelected(false);
			break;

		default:
			logger.error("ERROR: LassoDeviceBasePanel.execCommnad(): Unsupported command: {0}", pCommand.toString());
			break;
		}
	}

	/**
	 * Both buttons always change together; any pending request or any text left in the input panel
	 * disables both.
	 */
	public void setNavigation() {
		// If no request is pending and the input panel is empty
		if (requestQueue.isEmpty() && isInputPanelEmpty()) {
			parent.displayButton(LassoWizardFrame.NavigationButtonType.Previous, LassoWizardFrame.NavigationButtonState.Enabled);
			parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Enabled);
		}

		// Disable buttons otherwise
		else {
			parent.displayButton(LassoWizardFrame.NavigationButtonType.Previous, LassoWizardFrame.NavigationButtonState.Disabled);
			parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Disabled);
		}
	}

	public boolean validateHostName(String pHostName, String pLassoId) {
		boolean retVal = true;

		// Search for the host name in our list of devices
		LassoDeviceEntity device = myCustomerDataController.findDeviceByIP(pHostName);
		if ((device != null) && (!device.getLassoId().equals(pLassoId))){
			JOptionPane.showMessageDialog(this, "Duplicate IP/Hostname (" + device.getDeviceType() + ") found. Please change.", myLassoProductName, JOptionPane.ERROR_MESSAGE);
			retVal = false;
		}
		return retVal;
	}

	public boolean validateHostName_ArrayAttach(String pHostName, String pLassoId) {
		boolean retVal = true;

		// Search for the host name in our list of devices
		LassoDeviceEntity device = myCustomerDataController.findDeviceByIP(pHostName);
		if ((device != null) && (!device.getLassoId().equals(pLassoId)))
			retVal = false;

		return retVal;
	}

	// The following function adds the deivce to the asset manger queue
	protected void requestDeviceValidation(LassoDeviceEntity pDevice) {

		// Someone is asking for a job that already exists
		if (requestQueue.containsKey(pDevice.getLassoId())) {
			// A duplicate request is logged and ignored, so at most one job per id is in flight.
			logger.error("ERROR: LassoAssetBasePanel.requestDeviceValidation(): Validate request already in progress for {0} {1}\n", pDevice.getType(), pDevice.getHostName());
			return;
		}

		// Remove the device from the completed list
		myLassoResults.removeValidationResult(pDevice.getLassoId());

		// Add the device to our request queue if able to execute the job
		boolean started = false;
		// The id is queued before execute is called because update drops any result whose id is
		// not queued. If execute throws, started is still false, so the entry is removed, the row
		// is marked GeneralFailure and the method returns. If a later step throws, the request
		// stays queued and the row still goes to pending.
		try {
			requestQueue.put(pDevice.getLassoId(), pDevice);

			// Execute the request
			myLassoMgr.getDeviceMgr().execute(pDevice, LassoDeviceMgr.Operation.VALIDATE, myLassoMgrData.getResultDir(), this);
			started = true;

			// Set the default status for the device
			pDevice.setState(LassoDeviceEntity.State.REQUEST);

			// Update the device
			myCustomerDataController.updateDevice(pDevice);
		} catch (Exception e) {
			logger.error("ERROR: LassoAssetBasePanel.requestDeviceValidation(): {0}", e.getMessage());
			logger.error(e);
			if (!started) {
				requestQueue.remove(pDevice.getLassoId());
				deviceListPanel.updateItemStatus(pDevice.getLassoId(), LassoListPanel.DeviceOperationStatus.GeneralFailure);
				setNavigation();
				return;
			}
		}

		// Reached on success, or when the job started but the state update failed; in both cases
		// navigation is then disabled through the non-empty queue.
		deviceListPanel.updateItemStatus(pDevice.getLassoId(), LassoListPanel.DeviceOperationStatus.ValidationPending);
		setNavigation();
	}

	// Interface to LassoDeviceObserver
	@Override
	public synchronized void formatLogMessage(String entityId, String logRecord) {
	}

	/**
	 * Results for ids that are not queued are logged and dropped. A known result sets the
	 * validated flag, collect flag and state on the device, along with the row status. An
	 * unhandled status leaves those fields alone but is still persisted, dequeued and saved.
	 */
	@Override
	public synchronized void update(LassoDeviceResult pResult) {

		// Make sure the device is in our request queue
		if (!requestQueue.containsKey(pResult.getLassoId())) {
			logger.error("ERROR: LassoAssetBasePanel.update(): Validate request not found for {0} {1}", pResult.getDevice().getType(), pResult.getDevice().getHostName());
			return;
		}

		// Display debug data
		logger.info("LassoAssetBasePanel.update(): {0}", pResult.toString());

		// Update customer data for this device
		LassoDeviceEntity deviceData = pResult.getDevice();
		switch (pResult.getStatus()) {
		// FAILED and a VALIDATE_FAILED without the warning code both end in State.ERROR with
		// collect turned off, but they show different row statuses, GeneralFailure versus
		// ValidateFailed.
		case FAILED:
			// The scan failed for some reason
			deviceData.setValidated(false);
			deviceData.setCollect(false);
			deviceData.setState(LassoDeviceEntity.State.ERROR);

			// Update List Panel
			deviceListPanel.updateItemStatus(pResult.getLassoId(), LassoListPanel.DeviceOperationStatus.GeneralFailure);
			break;

		case VALIDATE_PASSED:
			// Mark the device as validated
			deviceData.setValidated(true);
			deviceData.setCollect(true);
			deviceData.setState(LassoDeviceEntity.State.VALIDATED);

			// Update List Panel
			deviceListPanel.updateItemStatus(pResult.getLassoId(), LassoListPanel.DeviceOperationStatus.ValidatePassed);
			// The row summary is refreshed only on a plain pass; a pass with warnings updates only
			// the status.
			deviceListPanel.updateItemSummary(pResult.getLassoId(), deviceData.getLabel());
			break;

		case VALIDATE_FAILED:
			// Return code 309 is treated as validated with warnings
			if (pResult.getReturnCode() == 309) {
				// Mark the device as validated
				deviceData.setValidated(true);
				deviceData.setCollect(true);
				deviceData.setState(LassoDeviceEntity.State.VALIDATED);

				// Update List Panel
				deviceListPanel.updateItemStatus(pResult.getLassoId(), LassoListPanel.DeviceOperationStatus.ValidationPassedWithWarnings);

				// Overwriting the message means the saved result later shown by STATUS carries
				// this text.
				pResult.setMessage("Validated with warnings... ");

			} else {
				// The validation failed for some reason (user error)
				deviceData.setValidated(false);
				deviceData.setCollect(false);
				deviceData.setState(LassoDeviceEntity.State.ERROR);

				// Update List Panel
				deviceListPanel.updateItemStatus(pResult.getLassoId(), LassoListPanel.DeviceOperationStatus.ValidateFailed);
			}
			break;

		default:
			break;
		}

		// Update the device in the data manager
		try {
			myCustomerDataController.updateDevice(deviceData);
		} catch (Exception e) {
			logger.error("LassoAssetBasePanel.update(): {0}", e.getMessage());
			logger.error(e);
		}

		// The device is dequeued even if updateDevice failed, so a failed save does not leave
		// navigation blocked.
		requestQueue.remove(pResult.getLassoId());

		// Update the completed result map
		myLassoResults.saveValidationResult(pResult);

		setNavigation();

		// For enclosure-solution pages, the enclosure is found among those with host discovery
		// enabled whose host name equals the blade's enclosure name, and that blade's tree node is
		// updated. With no match, the tree is left untouched. The cast assumes that results on
		// this page are blade servers.
		if (this instanceof LassoEnclosureSolutionPanel) {

			LassoEnclosureSolutionPanel panel = (LassoEnclosureSolutionPanel) this;
			LassoBladeServer server = (LassoBladeServer) pResult.getDevice();
			LassoEnclosure enclosure = null;
			LassoArrayList enclosures = myCustomerDataController.getEnclosures();
			for (Iterator<LassoEnclosure> iEnclosures = enclosures.iterator(); iEnclosures.hasNext();) {
				LassoEnclosure enclosureData = iEnclosures.next();
				if (enclosureData != null && enclosureData.isDiscoverHosts()) {
					if (enclosureData.getHostName().equals(server.getEnclosureName())) {
						enclosure = enclosureData;
						break;
					}
				}
			}
			if (enclosure != null && server != null) {
				LassoTreeModel model = (LassoTreeModel) panel.getRootTree().getModel();
				model.updateBladeItem(enclosure, server, LassoTreeModel.Action.update);
			}

		}
	}

	/**
	 * Returns true only if some host has exactly this host name, an OS equal to "windows" ignoring
	 * case, and a vault credential whose domain, user and password equal the fixed literals below
	 * ignoring case. Hosts without a stored credential are skipped.
	 */
	public boolean isWindowsCostumerConfig(String hostIP) {

		LassoArrayList hosts = myCustomerDataController.getHosts();
		Iterator<LassoHost> iHosts = hosts.iterator();
		String hostRemoveName = null; 
		LassoHost hostData = null;
		boolean foundDiscoveredHost = false;
		while(iHosts.hasNext() ) {
			hostData = (LassoHost)iHosts.next();
			LassoCredential credentialData = new LassoCredential();
			credentialData = myLassoVaultController.getCredential(hostData.getVaultId());

			if (credentialData != null) {
				if ("LassoDummyDomain".equalsIgnoreCase(credentialData.getDomain()) && 
						"LassoDummyUserName".equalsIgnoreCase(credentialData.getUserId()) && 
						"LassoDummyPassword".equalsIgnoreCase(credentialData.getPassword())&&
						hostData.getHostName().equals(hostIP) &&
						hostData.getHostOS().equalsIgnoreCase("windows")
						) {
					return true;
				}


			}
		}		
		return false;
	}

	/**
	 * The count includes firstEntity itself, so the dialog reports count minus 1; with a count of
	 * 3 it says "2 other". With a count of 1 or less, no dialog appears and null is returned.
	 * Cancel or closing the dialog returns firstEntity. Yes returns the next default chosen among
	 * deviceEntities after calling changeVaultOfOnlyDefault on firstEntity. No gives every entity
	 * the first one's vault id and returns null.
	 */
	protected LassoDeviceEntity executeUserOption(LassoDeviceEntity firstEntity, LassoArrayList deviceEntities) {

		int count = 0;
		count = myCustomerDataController.getCountOfRepeatedVault(deviceEntities, firstEntity.getVaultId() );
		if (count > 1) {
			int reply = JOptionPane.showConfirmDialog(this, "This is the Default Credential for " + (count-1) + " other "+ strDeviceType + " \n" + "Do you wish to retain the Default Credentials for those devices? \n",
					myLassoProductName, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);

			{

				switch (reply) {
				case JOptionPane.CANCEL_OPTION:
				case JOptionPane.CLOSED_OPTION:
					return firstEntity;
				case JOptionPane.YES_OPTION: // answer YES keep the others' credential
					// pick the next default among the other devices
					LassoDeviceEntity ld = myCustomerDataController.getNextDefaultWhenSaveAsNotSet(deviceEntities, true);
					// change the vault of the first one only
					myCustomerDataController.changeVaultOfOnlyDefault(firstEntity);
					return ld;

				case JOptionPane.NO_OPTION: // answer NO give all the first one's credential


					myCustomerDataController.replaceAllVaultIds(deviceEntities, firstEntity.getVaultId());	
					return  null;
				}


			}
		}
		return null;
	}

	/**
	 * Set by setDeviceInputPanel and null until then; the revalidate handler casts and resets it.
	 */
	private JPanel deviceInputPanel;
	private JPanel deviceInputPanelHolder;
	private JPanel deviceListPanelHolder;
	private JPanel headerPanelHolder;
	private JPanel revalidateButtonPanel;
	/**
	 * A label used as a button; it is protected so subclasses can relabel it or change its
	 * visibility.
	 */
	protected JLabel revalidateSelectedButton;
	protected JCheckBox selectAllCheckBox;
	private JPanel selectAllCheckBoxPanel;
}
