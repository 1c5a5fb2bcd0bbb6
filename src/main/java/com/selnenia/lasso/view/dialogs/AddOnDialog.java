/*
 * Builds a Swing dialog with two tabs: an Add-ons tab that lists packages from the catalog on the
 * configured add-on FTP host and lets the user tick, download and install them, and a Settings tab
 * that edits proxy details held in LassoMgrData. Building the UI ends with showAvailablePackages,
 * which runs a ProgressBar animation thread and a catalog thread; the catalog thread creates a
 * LassoAddOnManager, registers this dialog for callbacks and hands the fetched list to the table
 * model on the event thread. Downloads pass a package-id-to-FTP-path map to the same manager, and
 * per-package results come in through updateDownloadStatus. The flags isreload, isdownload and
 * isOperationCancelled tie these paths together: they decide what Cancel does and whether late
 * results are applied.
 */
package com.selnenia.lasso.view.dialogs;

import com.selnenia.exception.FTPException;
import com.selnenia.exception.LassoAddOnException;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrData;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.model.LassoAddOnModel;
import com.selnenia.lasso.model.TableModel;
import com.selnenia.lasso.plugin.AddOnConstants;
import com.selnenia.lasso.plugin.LassoAddOnManager;
import com.selnenia.lasso.view.AbsoluteConstraints;
import com.selnenia.lasso.view.AbsoluteLayout;
import com.selnenia.lasso.view.LassoTabbedPane;
import com.selnenia.lasso.view.RoundedBorder;
import com.selnenia.lasso.view.util.validators.FieldValidator;
import com.selnenia.lasso.view.util.validators.ValidationRule;
import com.selnenia.lasso.view.util.validators.ValidationRule.ValidationRuleType;
import com.selnenia.lasso.view.wizardPanels.LassoWelcomePanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.jdesktop.swingx.JXLabel;

public class AddOnDialog extends JDialog {

	private static final long serialVersionUID = 1L;
    /**
     * The component fields marked static belong to the class, not to one dialog, so every call to
     * initComponents replaces them for all instances that refer to them.
     */
    private static javax.swing.JScrollPane mainPaneljScrollPane;
    private static javax.swing.JPanel mainPanel;
    private static javax.swing.JPanel productPanel;
    private static javax.swing.JLabel headerLogo;
    private static javax.swing.JPanel contentPanel;
    private static javax.swing.JPanel leftSpacerPanel;
    private static javax.swing.JPanel pagePanel;
    private static javax.swing.JPanel bodyPanel;
    private static javax.swing.JPanel bodyLeftPanel;
    private static javax.swing.JPanel footerPanel;
    private static javax.swing.JButton cancelButton;
    private static javax.swing.JButton downloadButton;
    private static javax.swing.JPanel rightSpacerPanel;
    /**
     * The two separators, the proxy fields and their labels are instance fields, unlike the static
     * panels and buttons around them; they all end up inside beginPanel on the Settings tab.
     */
    private javax.swing.JSeparator topLine;
    private static javax.swing.JTable addOnTable;
    private static javax.swing.JScrollPane addOnTablejScrollPane;
    private javax.swing.JTextField proxyIP;
    private javax.swing.JPasswordField proxyPassword;
    private javax.swing.JTextField proxyPort;
    private javax.swing.JTextField proxyUsername;
    private javax.swing.JLabel username, password, port, URL;
    private javax.swing.JPanel beginPanel;
    /**
     * The four validity flags start true so that untouched, empty proxy fields do not count as
     * errors; validateData and enableProxyActionPerformed enable Save only when all four are true
     * at once, and a flag keeps its last value until its own field is validated again.
     */
    private boolean isProxyPortValid = true;
    private boolean isProxyIPValid = true;
    private boolean isProxyUsernameValid = true;
    private boolean isProxyPasswordValid = true;
    /**
     * Tab index 0 is the Add-ons tab and index 1 is the Settings tab; the code enables, disables
     * and detects the Settings tab by that index alone.
     */
    private JTabbedPane tabbedPane;
    private JPanel panel;
    private final static LassoLogger logger = new LassoLogger(AddOnDialog.class);
    /**
     * Stays null until the catalog thread builds a manager, and a reload replaces it with a fresh
     * one; the cancel and close handlers branch on whether it is null.
     */
    private LassoAddOnManager addOnManager = null;
    private JPanel panel_1;
    private JXLabel lblNewLabel;
    /**
     * The current animation thread; showAvailablePackages replaces it on each call, and cancel,
     * the catalog thread's finally block and the download cancel stop it by clearing showProgress.
     */
    private ProgressBar pb;
    /**
     * Static, so it is one lock shared by every ProgressBar thread of every dialog; each frame
     * holds it through its 500 ms sleep, so two animations running together take turns rather than
     * writing the label at the same moment.
     */
    private static Object lockObject = new Object();
    private JButton lblReloadCatalog;
    /**
     * Read once, when the class loads, from the LassoMgr singleton's config controller; a null
     * value means no host is configured, and both the catalog fetch and the download then skip all
     * FTP work.
     */
    public final static String FTP_HOST_ADDR = LassoMgr.getInstance().getConfigController().getDellAddOnFTPHostAddress();

    //Progress bar
    private class ProgressBar extends Thread {

        /**
         * Volatile so that a false written by another thread is seen by the loop; the loop checks
         * it only after a sleep, so at most one more frame is drawn after it is cleared.
         */
        volatile boolean showProgress = true;

        /**
         * Draws one frame every 500 ms: x indexes the four characters of anim and each frame
         * appends one of them with padding. After frames 0 to 3 the label holds the base text plus
         * four dots; on the next pass x is 4, so the text resets to the base and x goes back to 0,
         * giving a repeating one-to-four-dot cycle.
         */
        @Override
        public void run() {
            String anim = "....";
            String data = "Downloading Catalog  ";
            for (int x = 0; showProgress;) {
                if (x > 3) {
                    data = "Downloading Catalog  ";
                    AddOnDialog.this.lblNewLabel.setText(data);
                    x = 0;
                }
                data += "  " + anim.charAt(x++) + "  ";
                //blocks the current thread and releases the lock after completing the block
                synchronized (lockObject) {
                    AddOnDialog.this.lblNewLabel.setText(data);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        // The interrupt is only logged and the loop goes on; only showProgress
                        // being false ends the thread.
                        logger.error("Thread Interpreted while showing Download progress");
                    }
                }
            }
        }
    }
    /**
     * Rows are looked up here by view row index (tooltips, download, cancel), so the code relies
     * on this list having the same elements in the same order as the list the table model shows.
     */
    private List<LassoAddOnModel> addOnsList;
    private TableModel addOnTableModel;
    private JButton saveAndAddButton, clear;
    /**
     * Both are filled by the public two-argument constructor after initComponents returns, from
     * the LassoMgr singleton.
     */
    protected LassoMgrData myLassoMgrData = null;
    protected LassoMgrInterface myLassoMgr = null;
    private JCheckBox enableProxy;
    private JSeparator bottomLine;
    private JPanel tableContentePanel, buttonsPanel;
    /**
     * Set the first time the Settings tab is selected and never reset; while true, toggling Enable
     * Proxy on leaves Save disabled until a key is typed in a proxy field.
     */
    private boolean tabchanged = false;
    /**
     * The last ticked row that downloadButtonMousePressed looked at; checkVersionInstalled reads
     * it, and updateDownloadStatus uses its check state to decide whether Download is enabled
     * again.
     */
    private LassoAddOnModel selectedRow = null;
    private Thread catalogDownloadThread = null;
    /**
     * isdownload is true from an accepted download until a status arrives or the download is
     * cancelled, and chkButtonMouseClicked keeps Download disabled while it is set.
     */
    private boolean isdownload = false;
    /**
     * isreload is true while a catalog fetch runs, and Cancel checks it first to choose the
     * catalog-cancel path.
     */
    private boolean isreload = false;
    /**
     * Once true, the catalog thread skips applying its result and updateDownloadStatus ignores
     * every callback; a reload or a new download sets it back to false.
     */
    private boolean isOperationCancelled = false;

    /**
     * Creates new form AddOnDialog
     */
    public AddOnDialog(java.awt.Frame parent, boolean modal) {
        // initComponents builds the UI and already starts the catalog fetch thread before the
        // LassoMgr singleton and its data are looked up on the next lines.
        super(parent, modal);
        initComponents();
        myLassoMgr = LassoMgr.getInstance();
        myLassoMgrData = myLassoMgr.getLassoData();
    }

    /**
     * Builds no components and sets no manager fields; initComponents has to run before any method
     * that touches the UI.
     */
    public AddOnDialog() {
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    public synchronized void initComponents() {

        // Each component is created fresh here, including those held in static fields, before any
        // of them is configured or laid out.
        mainPaneljScrollPane = new javax.swing.JScrollPane();
        mainPanel = new javax.swing.JPanel();
        productPanel = new javax.swing.JPanel();
        headerLogo = new javax.swing.JLabel();
        contentPanel = new javax.swing.JPanel();
        leftSpacerPanel = new javax.swing.JPanel();
        pagePanel = new javax.swing.JPanel();
        pagePanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        bodyPanel = new javax.swing.JPanel();
        bodyLeftPanel = new javax.swing.JPanel();
        rightSpacerPanel = new javax.swing.JPanel();
        topLine = new javax.swing.JSeparator();
        bottomLine = new javax.swing.JSeparator();
        addOnTable = new javax.swing.JTable();
        footerPanel = new javax.swing.JPanel();
        proxyIP = new javax.swing.JTextField();
        proxyPort = new javax.swing.JTextField();
        proxyUsername = new javax.swing.JTextField();
        proxyPassword = new javax.swing.JPasswordField();
        URL = new javax.swing.JLabel();
        port = new javax.swing.JLabel();
        username = new javax.swing.JLabel();
        password = new javax.swing.JLabel();
        beginPanel = new javax.swing.JPanel();
        panel = new javax.swing.JPanel();
        lblNewLabel = new JXLabel("");
        panel_1 = new javax.swing.JPanel();
        // The list and the table model start out sharing one empty ArrayList, so the table has no
        // rows until the catalog thread installs a new list.
        addOnsList = new ArrayList<LassoAddOnModel>();
        addOnTableModel = new TableModel(addOnsList);
        saveAndAddButton = new javax.swing.JButton();
        clear = new javax.swing.JButton();
        enableProxy = new javax.swing.JCheckBox();

        // The close box does not dispose the dialog; it only calls formWindowClosing, which
        // cancels running work and hides the window.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setIconImage(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_dell-logo_16x16.png")).getImage()); // NOI18N
        setResizable(false);
        setTitle("Add-ons");
        // This preferred size is what pack() at the end of the method sizes the window to.
        setPreferredSize(new java.awt.Dimension(620, 500));

        setBackground(new java.awt.Color(255, 255, 255));
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
			public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        // A one-cell grid, so the single scroll pane added at the end fills the whole content
        // pane.
        getContentPane().setLayout(new java.awt.GridLayout(1, 0));

        mainPaneljScrollPane.setBorder(null);
        mainPaneljScrollPane.setMaximumSize(new java.awt.Dimension(1024, 768));
        mainPaneljScrollPane.setMinimumSize(new java.awt.Dimension(800, 600));

        mainPanel.setBackground(new java.awt.Color(238, 238, 238));
        mainPanel.setMinimumSize(new java.awt.Dimension(100, 100));
        mainPanel.setPreferredSize(new java.awt.Dimension(100, 100));

        productPanel.setBackground(new java.awt.Color(255, 255, 255));
        productPanel.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));
        productPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        productPanel.setMaximumSize(new java.awt.Dimension(32767, 25));
        productPanel.setPreferredSize(new java.awt.Dimension(600, 25));

        headerLogo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Dell_Lasso_Logo.png"))); // NOI18N
        headerLogo.setMaximumSize(new java.awt.Dimension(32767, 48));
        headerLogo.setMinimumSize(new java.awt.Dimension(100, 48));
        headerLogo.setPreferredSize(new java.awt.Dimension(600, 48));

        contentPanel.setBackground(new java.awt.Color(238, 238, 238));
        contentPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        contentPanel.setMinimumSize(new java.awt.Dimension(100, 100));

        leftSpacerPanel.setBackground(new java.awt.Color(238, 238, 238));
        leftSpacerPanel.setMaximumSize(new java.awt.Dimension(25, 32767));
        leftSpacerPanel.setMinimumSize(new java.awt.Dimension(25, 0));
        leftSpacerPanel.setPreferredSize(new java.awt.Dimension(25, 100));

        bodyPanel.setBorder(new RoundedBorder(12));
        bodyPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        bodyPanel.setMinimumSize(new java.awt.Dimension(100, 100));
        bodyPanel.setPreferredSize(new java.awt.Dimension(100, 100));
        // bodyPanel is the content of the Add-ons tab; it holds bodyLeftPanel in a horizontal box.
        bodyPanel.setLayout(new javax.swing.BoxLayout(bodyPanel, javax.swing.BoxLayout.LINE_AXIS));

        bodyLeftPanel.setBackground(new java.awt.Color(255, 255, 255));
        bodyLeftPanel.setMinimumSize(new java.awt.Dimension(100, 100));
        bodyLeftPanel.setPreferredSize(new java.awt.Dimension(100, 100));
        bodyLeftPanel.setLayout(new javax.swing.BoxLayout(bodyLeftPanel, javax.swing.BoxLayout.PAGE_AXIS));

        topLine.setForeground(new java.awt.Color(230, 230, 230));
        topLine.setMinimumSize(new java.awt.Dimension(408, 5));
        topLine.setPreferredSize(new java.awt.Dimension(508, 5));
        // These constraints for the top separator are built but never passed to a container; the
        // separator itself is placed into beginPanel with an AbsoluteConstraints further down.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 0, 0);

        bottomLine.setForeground(new java.awt.Color(230, 230, 230));
        bottomLine.setMinimumSize(new java.awt.Dimension(408, 5));
        bottomLine.setPreferredSize(new java.awt.Dimension(508, 5));
        // The bottom separator's constraints are likewise built here, while its real position is
        // set with AbsoluteConstraints when it is added to beginPanel.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 0, 0);

        enableProxy.setBackground(new java.awt.Color(255, 255, 255));
        enableProxy.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        enableProxy.setForeground(new java.awt.Color(0, 133, 195));
        enableProxy.setText("Enable Proxy");
        enableProxy.setFocusPainted(false);
        // The item listener also fires on setSelected calls from code, such as in
        // loadProxyDetails, and writes the new state straight into LassoMgrData without waiting
        // for Save.
        enableProxy.addItemListener(new java.awt.event.ItemListener() {

            @Override
			public void itemStateChanged(java.awt.event.ItemEvent evt) {
                enableProxyItemStateChanged(evt);
            }
        });
        // The action listener fires only on user clicks, not on setSelected, which is why
        // loadProxyDetails calls enableProxyActionPerformed itself.
        enableProxy.addActionListener(new java.awt.event.ActionListener() {

            @Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
                enableProxyActionPerformed(evt);
            }
        });

        pagePanel.setBackground(new java.awt.Color(238, 238, 238));
        pagePanel.setMinimumSize(new java.awt.Dimension(100, 100));

        //BEGINNING OF TABLE FRAME
        tableContentePanel = new JPanel();
        tableContentePanel.setBackground(Color.WHITE);
        tableContentePanel.setAlignmentY(Component.TOP_ALIGNMENT);
        tableContentePanel.setAlignmentX(Component.LEFT_ALIGNMENT);
        tableContentePanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        bodyLeftPanel.add(tableContentePanel);

        addOnTablejScrollPane = new javax.swing.JScrollPane();
        addOnTablejScrollPane.setAlignmentY(Component.TOP_ALIGNMENT);
        addOnTablejScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
        addOnTablejScrollPane.setBackground(new java.awt.Color(238, 238, 238));
        addOnTablejScrollPane.setMaximumSize(new java.awt.Dimension(32767, 42));
        addOnTablejScrollPane.setMinimumSize(new java.awt.Dimension(100, 300));
        addOnTablejScrollPane.setPreferredSize(new java.awt.Dimension(500, 300));
        addOnTablejScrollPane.getViewport().setBackground(Color.white);
        addOnTablejScrollPane.setBorder(new LineBorder(new Color(0, 0, 0)));


        // Anonymous JTable subclass whose only change is the tooltip: over description column 1 it
        // shows the row's description from addOnsList, and elsewhere the standard cell tooltip.
        addOnTable = new JTable() {
            //Implement table cell tool tips.           
            @Override
			public String getToolTipText(MouseEvent e) {
                String tooltip = null;
                Point p = e.getPoint();
                int rowIndex = rowAtPoint(p);
                int colIndex = columnAtPoint(p);
                // Converting to the model index keeps the description tooltip on the right column
                // even if the user drags columns into a different order.
                int realColumnIndex = convertColumnIndexToModel(colIndex);

                //Sets tool tip text for description
                if (realColumnIndex == 1) {
                    // The view row index is used directly on addOnsList; hovering row 2 of column
                    // 1 shows addOnsList.get(2).getDescription().
                    LassoAddOnModel currentRow = addOnsList.get(rowIndex);
                    tooltip = currentRow.getDescription();
                } else {
                    tooltip = super.getToolTipText(e);
                }
                return tooltip;
            }
        };

        addOnTable.setBorder(null);
        addOnTable.setModel(addOnTableModel);
        addOnTable.setShowVerticalLines(false);
        addOnTable.setRowHeight(25);
        addOnTable.getColumnModel().setColumnMargin(0);
        addOnTable.getTableHeader().setFont(new Font("Arial", Font.PLAIN, 12));
        addOnTable.getTableHeader().setPreferredSize(new Dimension(20, 25));
        addOnTable.setGridColor(new Color(230, 230, 230));
        // Every click in the table re-checks the tick boxes in column 0, so Download turns on as
        // soon as any row is ticked and off when none are.
        addOnTable.addMouseListener(new MouseAdapter() {

            @Override
			public void mouseClicked(MouseEvent evt) {
                chkButtonMouseClicked(evt);
            }
        });
        // Run after setModel, because the renderers are set on the column model that the table
        // model's columns create.
        alignRight(addOnTable);

        addOnTablejScrollPane.getViewport().setBackground(Color.white);
        addOnTablejScrollPane.setBorder(javax.swing.BorderFactory.createEmptyBorder());
        addOnTablejScrollPane.setViewportView(addOnTable);

        buttonsPanel = new JPanel();
        buttonsPanel.setBackground(Color.WHITE);

        GroupLayout gl_tableContentePanel = new GroupLayout(tableContentePanel);
        // The table scroll pane spans the full width, at 540 px by default, and the row of buttons
        // sits 239 px in from the left edge.
        gl_tableContentePanel.setHorizontalGroup(
                gl_tableContentePanel.createParallelGroup(Alignment.TRAILING)
                .addComponent(addOnTablejScrollPane, GroupLayout.DEFAULT_SIZE, 540, Short.MAX_VALUE)
                .addGroup(Alignment.LEADING, gl_tableContentePanel.createSequentialGroup()
                .addGap(239)
                .addComponent(buttonsPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        // Vertically: a 5 px gap, the table at 317 px by default, an 18 px gap, then the button
        // row fixed at 34 px.
        gl_tableContentePanel.setVerticalGroup(
                gl_tableContentePanel.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, gl_tableContentePanel.createSequentialGroup()
                .addGap(5)
                .addComponent(addOnTablejScrollPane, GroupLayout.DEFAULT_SIZE, 317, Short.MAX_VALUE)
                .addGap(18)
                .addComponent(buttonsPanel, GroupLayout.PREFERRED_SIZE, 34, GroupLayout.PREFERRED_SIZE))
                );

        //Add reload button
        lblReloadCatalog = new JButton();
        lblReloadCatalog.setBackground(Color.WHITE);
        lblReloadCatalog.setBorder(null);
        lblReloadCatalog.setOpaque(false);
        lblReloadCatalog.setContentAreaFilled(false);
        buttonsPanel.add(lblReloadCatalog);
        lblReloadCatalog.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Reload.png")));
        // The reload button is wired through an ActionListener, so it responds to keyboard
        // activation as well as clicks.
        lblReloadCatalog.addActionListener(new ActionListener() {

            @Override
			public void actionPerformed(ActionEvent evt) {
                reloadCatalogButtonMousePressed(evt);
            }
        });
        // Reload stays disabled until the first catalog fetch finishes, when the catalog thread's
        // finally block calls changeButtonState(true, false).
        lblReloadCatalog.setEnabled(false);
        //Add Download Button
        downloadButton = new JButton();
        downloadButton.setBackground(Color.WHITE);
        downloadButton.setBorder(null);
        downloadButton.setOpaque(false);
        downloadButton.setContentAreaFilled(false);
        // Download starts disabled; it is enabled by ticking a row, by changeButtonState(true,
        // ...) or by a status callback.
        downloadButton.setEnabled(false);
        buttonsPanel.add(downloadButton);
        downloadButton.addActionListener(new ActionListener() {

            @Override
			public void actionPerformed(ActionEvent e) {
                downloadButtonMousePressed(e);
            }
        });
        downloadButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Download_new.png")));

        //Add Cancel Button
        cancelButton = new javax.swing.JButton();
        buttonsPanel.add(cancelButton);
        cancelButton.setForeground(new java.awt.Color(51, 51, 255));
        cancelButton.setBackground(Color.WHITE);
        cancelButton.setBorder(null);
        cancelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Cancel_new.png")));
        cancelButton.setOpaque(false);
        cancelButton.setContentAreaFilled(false);
        cancelButton.addActionListener(new ActionListener() {

            @Override
			public void actionPerformed(ActionEvent e) {
                cancelButtonMousePressed(e);
            }
        });

        tableContentePanel.setLayout(gl_tableContentePanel);

        bodyPanel.add(bodyLeftPanel);

        //Add Tab section ( Add-ons and Settings )
        tabbedPane = new JTabbedPane();
        tabbedPane.setUI(new LassoTabbedPane(tabbedPane));
        tabbedPane.addTab("Add-ons", bodyPanel);
        // panel is registered as the Settings tab here but gets its layout, border and the proxy
        // form further down.
        tabbedPane.addTab("Settings", null, panel, null);
        //To remove Border of cell when selected
        UIManager.put("Table.focusCellHighlightBorder", new Color(200, 200, 200));

        //Tab chnaged listener
        ChangeListener changeListener = new ChangeListener() {

            @Override
			public void stateChanged(ChangeEvent changeEvent) {
                JTabbedPane sourceTabbedPane = (JTabbedPane) changeEvent.getSource();
                int index = sourceTabbedPane.getSelectedIndex();
                // Selecting Settings marks tabchanged, turns Clear off and refills the fields from
                // LassoMgrData, so any unsaved edits made on an earlier visit are replaced.
                // setText does not fire key events, so Clear stays disabled even when the loaded
                // fields have text, until a key is typed.
                if (index == 1) {
                    tabchanged = true;
                    clear.setEnabled(false);
                    loadProxyDetails();
                }
            }
        };
        tabbedPane.addChangeListener(changeListener);

        footerPanel.setBackground(new java.awt.Color(238, 238, 238));
        footerPanel.setMaximumSize(new java.awt.Dimension(32767, 25));
        footerPanel.setMinimumSize(new java.awt.Dimension(100, 25));
        footerPanel.setPreferredSize(new java.awt.Dimension(100, 25));


        //Adjust column width
        TableColumn column = null;

        // Assumes the model has at least three columns, since getColumn throws for a missing
        // index; column 0 (the tick box) is fixed at 45 px, column 2 prefers 120 px, and column 1
        // takes what is left.
        for (int i = 0; i < 3; i++) {
            column = addOnTable.getColumnModel().getColumn(i);

            if (i == 2) {
                column.setPreferredWidth(120);
            } else if (i == 0) {
                column.setPreferredWidth(45);
                column.setMaxWidth(45);
            }

        }
        // bodyLeftPanel is already in bodyPanel; adding it again to the same container removes it
        // and adds it back, so it stays a single child.
        bodyPanel.add(bodyLeftPanel);
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.setBorder(new RoundedBorder(12));
        panel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        panel.setMinimumSize(new java.awt.Dimension(100, 100));
        panel.setPreferredSize(new java.awt.Dimension(100, 100));
        beginPanel.setBackground(new java.awt.Color(255, 255, 255));
        beginPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        // beginPanel uses absolute placement, so every proxy control below is positioned by the
        // pixel x and y values in its AbsoluteConstraints.
        beginPanel.setLayout(new AbsoluteLayout());
        beginPanel.setVisible(true);

        URL.setBackground(new java.awt.Color(255, 255, 255));
        URL.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        URL.setForeground(new java.awt.Color(51, 51, 51));
        URL.setText("IP/hostname");

        // The checkbox sits at the top left, with the top separator below it and the form fields
        // in two columns underneath: IP and port on the left at x 120, username and password on
        // the right at x 390.
        beginPanel.add(enableProxy, new AbsoluteConstraints(5, 5, -1, -1));
        beginPanel.add(topLine, new AbsoluteConstraints(10, 30, -1, -1));
        beginPanel.add(URL, new AbsoluteConstraints(30, 50, -1, -1));

        proxyIP.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        proxyIP.setForeground(new java.awt.Color(51, 51, 51));
        proxyIP.setBorder(new LineBorder(Color.lightGray, 2, true));
        proxyIP.setMinimumSize(new java.awt.Dimension(200, 18));
        // Tab order runs IP, port, username, then password, which sets no next component.
        proxyIP.setNextFocusableComponent(proxyPort);
        proxyIP.setPreferredSize(new java.awt.Dimension(200, 19));
        // Each field re-validates on key release, when its text already includes the key just
        // typed.
        proxyIP.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
			public void keyReleased(java.awt.event.KeyEvent evt) {
                proxyIPKeyReleased(evt);
            }
        });
        beginPanel.add(proxyIP, new AbsoluteConstraints(120, 49, 133, -1));

        port.setBackground(new java.awt.Color(255, 255, 255));
        port.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        port.setForeground(new java.awt.Color(51, 51, 51));
        port.setText("Port Number");
        port.setPreferredSize(new java.awt.Dimension(22, 19));
        beginPanel.add(port, new AbsoluteConstraints(30, 80, 70, -1));

        proxyPort.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        proxyPort.setForeground(new java.awt.Color(51, 51, 51));
        proxyPort.setBorder(new LineBorder(Color.lightGray, 2, true));
        proxyPort.setMinimumSize(new java.awt.Dimension(200, 18));
        proxyPort.setNextFocusableComponent(proxyUsername);
        proxyPort.setPreferredSize(new java.awt.Dimension(200, 19));
        // Port edits also re-validate the IP, because whether the IP is checked depends on the
        // port's text.
        proxyPort.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
			public void keyReleased(java.awt.event.KeyEvent evt) {
                proxyPortKeyReleased(evt);
            }
        });

        beginPanel.add(proxyPort, new AbsoluteConstraints(120, 80, 133, -1));

        username.setBackground(new java.awt.Color(255, 255, 255));
        username.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        username.setForeground(new java.awt.Color(51, 51, 51));
        username.setText("Username");

        beginPanel.add(username, new AbsoluteConstraints(300, 50, -1, -1));

        proxyUsername.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        proxyUsername.setForeground(new java.awt.Color(51, 51, 51));
        proxyUsername.setBorder(new LineBorder(Color.lightGray, 2, true));
        proxyUsername.setMinimumSize(new java.awt.Dimension(120, 18));
        proxyUsername.setNextFocusableComponent(proxyPassword);
        proxyUsername.setPreferredSize(new java.awt.Dimension(120, 19));
        // Username and password re-validate each other, because whether each one is checked
        // depends on the other having text.
        proxyUsername.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
			public void keyReleased(java.awt.event.KeyEvent evt) {
                proxyUsernameKeyReleased(evt);
            }
        });
        beginPanel.add(proxyUsername, new AbsoluteConstraints(390, 49, 133, -1));

        password.setBackground(new java.awt.Color(255, 255, 255));
        password.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
        password.setForeground(new java.awt.Color(51, 51, 51));
        password.setText("Password");
        beginPanel.add(password, new AbsoluteConstraints(300, 80, 60, -1));

        proxyPassword.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        proxyPassword.setForeground(new java.awt.Color(51, 51, 51));
        proxyPassword.setBorder(new LineBorder(Color.lightGray, 2, true));
        proxyPassword.setMinimumSize(new java.awt.Dimension(120, 18));
        proxyPassword.setPreferredSize(new java.awt.Dimension(120, 19));
        proxyPassword.addKeyListener(new java.awt.event.KeyAdapter() {

            @Override
			public void keyReleased(java.awt.event.KeyEvent evt) {
                proxyPasswordKeyReleased(evt);
            }
        });
        beginPanel.add(proxyPassword, new AbsoluteConstraints(390, 80, 133, -1));

        saveAndAddButton.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        saveAndAddButton.setForeground(new java.awt.Color(0, 133, 195));
        saveAndAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/save.png"))); // NOI18N
        saveAndAddButton.setBackground(Color.WHITE);
        saveAndAddButton.setBorder(null);
        saveAndAddButton.setOpaque(false);
        saveAndAddButton.setContentAreaFilled(false);
        // Save starts disabled and is enabled only by setNavigation, after validation or the
        // checkbox handler.
        saveAndAddButton.setEnabled(false);
        saveAndAddButton.setFocusPainted(false);
        saveAndAddButton.addActionListener(new ActionListener() {

            @Override
			public void actionPerformed(ActionEvent e) {
                saveAndAddButtonMousePressed(e);

            }
        });
        
        
        clear.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        clear.setForeground(new java.awt.Color(0, 133, 195));
        clear.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/clear.png")));        
        clear.setBackground(Color.WHITE);
        clear.setBorder(null);
        clear.setOpaque(false);
        clear.setContentAreaFilled(false);
        // Clear starts disabled; disableClearButton enables it once any proxy field holds text.
        clear.setEnabled(false);
        clear.setFocusPainted(false);
        clear.addActionListener(new ActionListener() {

            @Override
			public void actionPerformed(ActionEvent e) {
                clearButtonMousePressed(e);

            }
        });

         // Save and Clear sit side by side below the form, and the bottom separator sits under
         // them.
         beginPanel.add(saveAndAddButton, new AbsoluteConstraints(200, 120, 80, -1));
         beginPanel.add(clear, new AbsoluteConstraints(270, 120, 80, -1));
         beginPanel.add(bottomLine, new AbsoluteConstraints(10, 160, -1, -1));

        panel.add(beginPanel);

        rightSpacerPanel.setBackground(new java.awt.Color(238, 238, 238));
        rightSpacerPanel.setMaximumSize(new java.awt.Dimension(25, 32767));
        rightSpacerPanel.setMinimumSize(new java.awt.Dimension(25, 0));
        rightSpacerPanel.setPreferredSize(new java.awt.Dimension(25, 100));

        org.jdesktop.layout.GroupLayout productPanelLayout = new org.jdesktop.layout.GroupLayout(productPanel);
        productPanel.setLayout(productPanelLayout);
        // The header row holds only the logo at a fixed 161 px width, followed by a stretchable
        // gap.
        productPanelLayout.setHorizontalGroup(
            productPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(productPanelLayout.createSequentialGroup()
            .add(headerLogo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 161, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 204, Short.MAX_VALUE)
            .add(321, 321, 321))
            );
        productPanelLayout.setVerticalGroup(
            productPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(productPanelLayout.createSequentialGroup()
            .add(productPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
            .add(productPanelLayout.createSequentialGroup()
            .add(3, 3, 3))
            .add(org.jdesktop.layout.GroupLayout.LEADING, headerLogo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
            .addContainerGap())
            );

        org.jdesktop.layout.GroupLayout leftSpacerPanelLayout = new org.jdesktop.layout.GroupLayout(leftSpacerPanel);
        leftSpacerPanel.setLayout(leftSpacerPanelLayout);
        leftSpacerPanelLayout.setHorizontalGroup(
            leftSpacerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 13, Short.MAX_VALUE)
            );
        leftSpacerPanelLayout.setVerticalGroup(
            leftSpacerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 608, 608)
            );
        // The footer holds panel_1, and panel_1 holds only the status label, which shows the
        // progress animation, errors and cancel messages.
        GroupLayout footerPanelLayout = new GroupLayout(footerPanel);
        footerPanelLayout.setHorizontalGroup(
            footerPanelLayout.createParallelGroup(Alignment.TRAILING)
            .addComponent(panel_1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 549, Short.MAX_VALUE)
            );
        footerPanelLayout.setVerticalGroup(
            footerPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(footerPanelLayout.createSequentialGroup()
            .addComponent(panel_1, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(23, Short.MAX_VALUE))
            );

        // This initial text is overwritten by the ProgressBar's first frame as soon as the catalog
        // fetch starts.
        lblNewLabel.setText("Downloading");
        lblNewLabel.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        lblNewLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        lblNewLabel.setHorizontalAlignment(SwingConstants.LEFT);
        // Line wrap lets long exception messages shown here break over several lines instead of
        // being cut off.
        lblNewLabel.setLineWrap(true);

        GroupLayout gl_panel_1 = new GroupLayout(panel_1);
        gl_panel_1.setHorizontalGroup(
            gl_panel_1.createParallelGroup(Alignment.LEADING)
            .addComponent(lblNewLabel, GroupLayout.DEFAULT_SIZE, 569, Short.MAX_VALUE)
            );
        gl_panel_1.setVerticalGroup(
            gl_panel_1.createParallelGroup(Alignment.LEADING)
            .addComponent(lblNewLabel, GroupLayout.DEFAULT_SIZE, 15, Short.MAX_VALUE)
            );
        panel_1.setLayout(gl_panel_1);
        footerPanel.setLayout(footerPanelLayout);
        GroupLayout pagePanelLayout = new GroupLayout(pagePanel);
        // The page stacks the tab pane (430 px high) above the footer; both share the page width.
        pagePanelLayout.setHorizontalGroup(
            pagePanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pagePanelLayout.createSequentialGroup()
            .addComponent(tabbedPane, GroupLayout.DEFAULT_SIZE, 569, Short.MAX_VALUE)
            .addContainerGap())
            .addComponent(footerPanel, Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 579, Short.MAX_VALUE)
            );
        pagePanelLayout.setVerticalGroup(
            pagePanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(pagePanelLayout.createSequentialGroup()
            .addContainerGap()
            .addComponent(tabbedPane, GroupLayout.PREFERRED_SIZE, 430, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(ComponentPlacement.RELATED)
            .addComponent(footerPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );
        pagePanel.setLayout(pagePanelLayout);

        org.jdesktop.layout.GroupLayout rightSpacerPanelLayout = new org.jdesktop.layout.GroupLayout(rightSpacerPanel);
        rightSpacerPanel.setLayout(rightSpacerPanelLayout);
        rightSpacerPanelLayout.setHorizontalGroup(
            rightSpacerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 13, Short.MAX_VALUE)
            );
        rightSpacerPanelLayout.setVerticalGroup(
            rightSpacerPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 608, 608)
            );

        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        // The content row is left spacer, page, a 302 px gap, then right spacer, each spacer 13 px
        // wide.
        contentPanelLayout.setHorizontalGroup(
            contentPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
            .addComponent(leftSpacerPanel, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(ComponentPlacement.RELATED)
            .addComponent(pagePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addGap(302)
            .addComponent(rightSpacerPanel, GroupLayout.PREFERRED_SIZE, 13, GroupLayout.PREFERRED_SIZE)
            .addContainerGap())
            );
        contentPanelLayout.setVerticalGroup(
            contentPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(contentPanelLayout.createSequentialGroup()
            .addGroup(contentPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(contentPanelLayout.createParallelGroup(Alignment.TRAILING, false)
            .addComponent(leftSpacerPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 608, Short.MAX_VALUE)
            .addComponent(rightSpacerPanel, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 608, Short.MAX_VALUE))
            .addComponent(pagePanel, GroupLayout.PREFERRED_SIZE, 473, GroupLayout.PREFERRED_SIZE))
            .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );

        contentPanel.setLayout(contentPanelLayout);

        org.jdesktop.layout.GroupLayout mainPanelLayout = new org.jdesktop.layout.GroupLayout(mainPanel);
        mainPanel.setLayout(mainPanelLayout);
        mainPanelLayout.setHorizontalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
            .add(mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
            .add(org.jdesktop.layout.GroupLayout.LEADING, contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 600, Short.MAX_VALUE))
            .addContainerGap(218, Short.MAX_VALUE))
            );
        mainPanelLayout.setVerticalGroup(
            mainPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(mainPanelLayout.createSequentialGroup()
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
            .add(contentPanel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            );
        mainPaneljScrollPane.setViewportView(mainPanel);

        getContentPane().add(mainPaneljScrollPane);

        // pack() sizes the dialog to its preferred size before the catalog fetch starts on the
        // next line.
        pack();

        // The catalog fetch starts as soon as the UI is built, so it is already running when the
        // constructor returns.
        showAvailablePackages();

    }

    protected void chkButtonMouseClicked(MouseEvent evt) {
        // ORs the column 0 values of all rows; for ticks [false, true, false] the result is true.
        // An empty table gives false, and each cell must hold a non-null Boolean for the cast to
        // succeed.
        boolean isSelected = false;
        for (int i = 0; i < addOnTable.getRowCount(); i++) {
            isSelected |= (Boolean) addOnTable.getValueAt(i, 0);
        }

        // While an install is in progress (isdownload), ticking rows does not re-enable Download.
        if (isSelected && !isdownload) {
            downloadButton.setEnabled(true);
        } else {
            downloadButton.setEnabled(false);
        }

    }

    /**
     * show  available packages
     */
    public void showAvailablePackages() {
        // A new animation thread is started on each call; showProgress is already true at
        // construction, so the next line only restates it.
        pb = new ProgressBar();
        pb.start();
        pb.showProgress = true;
        // The Settings tab is locked while the fetch runs and is unlocked again in the thread's
        // finally block.
        tabbedPane.setEnabledAt(1, false);
        isreload = true;

        catalogDownloadThread = new Thread() {

            @Override
			public void run() {
                try {
                    // If no host is configured, no new manager is created; on a reload,
                    // addOnManager still holds the manager from the previous fetch.
                    if (FTP_HOST_ADDR != null) {
                        // The proxy is used only when it is switched on and an IP is stored; the
                        // stored port text goes through Integer.parseInt, so "8080" becomes 8080,
                        // while a null or non-numeric port throws NumberFormatException and is
                        // caught below.
                        if (myLassoMgrData.getproxySelected() && myLassoMgrData.getaddOnProxyIP() != null) {
                            addOnManager = new LassoAddOnManager(FTP_HOST_ADDR, myLassoMgrData.getaddOnProxyIP(),
                                    Integer.parseInt(myLassoMgrData.getaddOnProxyPort()), myLassoMgrData.getaddOnProxyUsername(),
                                    myLassoMgrData.getaddOnProxyPassword());
                        } else {
                            addOnManager = new LassoAddOnManager(FTP_HOST_ADDR, null, 0, null, null);
                        }
                        // getDialogInstance is needed because inside this anonymous Thread the
                        // word this means the thread, not the dialog.
                        addOnManager.registerCallBackUI(getDialogInstance());

                    } else {
                        lblNewLabel.setText("Unable to connect to host as it is not configured.");
                    }

                    // The cancel flag is checked once, before the fetch starts; a cancel made
                    // before this point skips the fetch entirely.
                    if (addOnManager != null && !isOperationCancelled) {
                        final List<LassoAddOnModel> availablePackages = addOnManager.getAvailablePackages();
                        // the table, the list it shows and the labels change on the event thread, which paints and reads them
                        SwingUtilities.invokeAndWait(new Runnable() {

                            @Override
                            public void run() {
                                // addOnsList takes the fetched list and the model gets a new list
                                // with the same elements in the same order, which keeps the index
                                // lookups into addOnsList in step with the table rows.
                                addOnsList = availablePackages;
                                List<LassoAddOnModel> modifiedAddOnList = new ArrayList<LassoAddOnModel>();

                                for (LassoAddOnModel lm : addOnsList) {
                                    // An installed version of "-" is shown as Not Installed; any
                                    // other value counts as Installed.
                                    lm.setDownloadStatus((lm.getInstalledVersion().equals("-") ? "Not Installed" : "Installed"));
                                    modifiedAddOnList.add(lm);
                                }
                                addOnTableModel.setAddOnsList(modifiedAddOnList);
                                addOnTableModel.fireTableDataChanged();
                                lblNewLabel.setText("");
                                lblReloadCatalog.setVisible(true);
                            }
                        });
                    }
                } catch (LassoAddOnException lde) {
                    // Each failure is written to the status label and logged; the general catch
                    // also receives exceptions thrown by invokeAndWait, for example when Cancel
                    // interrupts this thread while it waits.
                    lblNewLabel.setText(lde.getMessage());
                    logger.error("Error occured while fetching  the Package details " + lde.getMessage());
                } catch (NumberFormatException e) {
                    lblNewLabel.setText(e.getMessage());
                    logger.error("Error occured while reading Port Number  " + e.getMessage());
                } catch (Exception e) {
                    lblNewLabel.setText(e.getMessage());
                    logger.error("Error occured while fetching  the Package details " + e.getMessage());
                } finally {
                    // Runs on success, failure and cancel alike: it stops the animation, enables
                    // Reload and Download, disables Cancel, clears isreload and unlocks the
                    // Settings tab.
                    pb.showProgress = false;
                    changeButtonState(true,false);
                    isreload = false;
                    tabbedPane.setEnabledAt(1, true);
                }
            }
        };
        catalogDownloadThread.setName("CatalogDownload");
        catalogDownloadThread.start();

    }

    /**
     * reload a catalog 
     */
    private void reloadCatalogButtonMousePressed(java.awt.event.ActionEvent evt) {
        // Turns Reload and Download off and Cancel on; the next line disables Download again on
        // its own.
        changeButtonState(false,false);
        downloadButton.setEnabled(false);        
        isdownload = false;
        isreload = true;
        isOperationCancelled = false;
        // The table is emptied at once, while addOnsList keeps the old entries until the new fetch
        // replaces it.
        addOnTableModel.setAddOnsList(new ArrayList<LassoAddOnModel>());
        addOnTableModel.fireTableDataChanged();
        showAvailablePackages();
    }
    
        
    /**
     * clears the proxy details
     */
     private void clearButtonMousePressed(java.awt.event.ActionEvent evt) {
         // setText does not fire key events, so nothing is re-validated here and Save keeps its
         // state; LassoMgrData is not changed until Save is pressed.
         proxyIP.setText("");
         proxyPort.setText("");
         proxyUsername.setText("");
         proxyPassword.setText("");     
         // With all four fields now empty, this turns Clear off.
         disableClearButton();
     }

    /**
     * install selected packages
     */
    private void downloadButtonMousePressed(ActionEvent evt) {
        // Clears any earlier cancel so that status callbacks for this download are applied.
        isOperationCancelled = false;
        // Maps package id to FTP path; ticking two rows with the same package id keeps only the
        // path of the later row.
        Map<String, String> packageIdToFtpPath = new HashMap<String, String>();

        for (int i = 0; i < addOnTable.getRowCount(); i++) {
            boolean isSelected = (Boolean) addOnTable.getValueAt(i, 0);

            if (isSelected) {
                selectedRow = addOnsList.get(i);
                // A row is added only if checkVersionInstalled accepts it, which may ask the user;
                // the state changes below happen only once at least one row is accepted.
                if (checkVersionInstalled()) {
                    // Turns Reload and Download off and Cancel on, and locks the Settings tab
                    // until a status callback or a cancel unlocks it.
                    changeButtonState(false,false);                    
                    isdownload = true;
                    isreload = false;
                    tabbedPane.setEnabledAt(1, false);
                    lblNewLabel.setText("");
                    logger.info("Selected Package details " + selectedRow.getFtpPath() + " > " + selectedRow.getPackageID());
                    packageIdToFtpPath.put(selectedRow.getPackageID(), selectedRow.getFtpPath());
                }

            }
        }
        // Uses the manager created by the catalog thread; with every row declined the map is empty
        // and is still passed on.
        try {
            if (FTP_HOST_ADDR != null) {
                // Same proxy rule as the catalog fetch: the proxy is used only when it is switched
                // on and an IP is stored, and the port text is parsed to an int.
                if (myLassoMgrData.getproxySelected() && myLassoMgrData.getaddOnProxyIP() != null) {
                    addOnManager.downloadAndInstallAddOns(packageIdToFtpPath, FTP_HOST_ADDR, myLassoMgrData.getaddOnProxyIP(),Integer.parseInt(myLassoMgrData.getaddOnProxyPort()), myLassoMgrData.getaddOnProxyUsername(),myLassoMgrData.getaddOnProxyPassword());

                } else {
                    addOnManager.downloadAndInstallAddOns(packageIdToFtpPath, FTP_HOST_ADDR, null, 0, null, null);
                }
            }
        } catch (LassoAddOnException e) {
            lblNewLabel.setText(e.getMessage());
            logger.error("Error occured while downloading Package " + e.getMessage());
        } catch (FTPException fexp) {
            lblNewLabel.setText(fexp.getMessage());
            logger.error("Invalid URL. " + fexp.getMessage());

        }
    }

    /**
     * checks if version is installed or not
     */
    private boolean checkVersionInstalled() {
        // Asks only when the available version equals the installed one, ignoring case: "1.2"
        // against "1.2" asks, while "2.0" against "1.2" or against "-" returns true without
        // asking.
        LassoAddOnModel addOnModel = selectedRow;
        int dialogButton = 0;
        if (addOnModel.getAvailableVersion().equalsIgnoreCase(addOnModel.getInstalledVersion())) {
            dialogButton = JOptionPane.showConfirmDialog(null, addOnModel.getTitle() + " version " + addOnModel.getInstalledVersion() + " already installed. Do you want to re-install ?", "Message", JOptionPane.YES_NO_OPTION);
            // YES_OPTION is 0, so Yes returns true, while No or closing the prompt (which returns
            // -1) returns false.
            return dialogButton == 0;
        } else {
            return true;
        }
    }

    /**
     * Save all the proxy details
     */
 
    private void saveAndAddButtonMousePressed(java.awt.event.ActionEvent evt){
         // An empty field is stored as null rather than an empty string, and the password is
         // stored as its char array only when it is non-empty.
         myLassoMgrData.setaddOnProxyIP(proxyIP.getText().equalsIgnoreCase("") ? null : proxyIP.getText());
         myLassoMgrData.setaddOnProxyPort(proxyPort.getText().equalsIgnoreCase("") ? null : proxyPort.getText());
         myLassoMgrData.setaddOnProxyUsername(proxyUsername.getText().equalsIgnoreCase("") ? null : proxyUsername.getText());
         myLassoMgrData.setaddOnProxyPassword(proxyPassword.getPassword().length > 0 ? proxyPassword.getPassword() : null);
         // The stored values are read at the next catalog fetch or download; the manager that
         // already exists keeps the proxy it was built with.
         myLassoMgrData.setproxySelected(enableProxy.isSelected());
         saveAndAddButton.setEnabled(false);
         JOptionPane.showMessageDialog(this, new JLabel("Add-ons Proxy settings is Saved  for this Lasso instance.", SwingConstants.CENTER), LassoMgr.getInstance().getLassoData().getProductName(), JOptionPane.INFORMATION_MESSAGE);
         // After the confirmation message, the view returns to the Add-ons tab.
         tabbedPane.setSelectedIndex(0);
    }


    /**
     *cancel downloading
     */
    private void cancelButtonMousePressed(java.awt.event.ActionEvent evt){
        // A non-null manager means the catalog thread got far enough to build one; the else branch
        // covers a cancel made before that.
        if (addOnManager != null) {
            lblNewLabel.setText("");
            // Catalog path: it marks the operation cancelled, unlocks Settings, stops the
            // animation, asks the manager to stop the transfer and interrupts the thread, which
            // makes a blocked invokeAndWait throw.
            if (isreload) {
                isOperationCancelled = true;
                try {
                    tabbedPane.setEnabledAt(1, true);
                    pb.showProgress = false;
                    isreload = false;
                    addOnManager.cancelCatalogDownload();
                    if (catalogDownloadThread != null && catalogDownloadThread.isAlive()) {
                        catalogDownloadThread.interrupt();
                    }
                    changeButtonState(true,false);
                } catch (LassoAddOnException e) {
                    logger.error("Error while cancelling Catalog Download " + e);
                }
            } else if (isdownload) {
                // When neither flag is set, nothing is cancelled and the only effect is the
                // cleared status label.
                try {
                    pb.showProgress = false;
                    isdownload = false;
                    for (int i = 0; i < addOnTable.getRowCount(); i++) {
                        boolean isSelected = (Boolean) addOnTable.getValueAt(i, 0);
                        if (isSelected) {
                            addOnManager.cancelDownloadInstallByPckgId(addOnsList.get(i).getPackageID());
                        }
                    }
                    while (addOnManager.isPackageDownloadActive()) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            logger.error("Interrupted - ", e);
                        }
                    }
                    changeButtonState(true,false);
                } catch (IOException e) {
                    logger.error("Error while cancelling Package Download " + e);
                }
            }
        } else {
            // No manager yet: setting the flag makes the catalog thread skip the fetch if it has
            // not reached that check.
            isOperationCancelled = true;
            lblNewLabel.setText("Catalog download cancelled.");
            pb.showProgress = false;
            isreload = false;
            changeButtonState(true,false);
            if (catalogDownloadThread != null && catalogDownloadThread.isAlive()) {
                catalogDownloadThread.interrupt();
            }
            // Checked again because the catalog thread may have assigned addOnManager since the
            // outer null check.
            if (addOnManager != null) {
                try {
                    addOnManager.cancelCatalogDownload();
                } catch (LassoAddOnException e) {
                    logger.error("Error while cancelling Package Download " + e);
                }
            }

        }

    }

    /**
     * windows closing by pressing window close icon
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {
        // Setting the flag first makes any late catalog result or status callback be ignored while
        // the dialog closes.
        isOperationCancelled = true;
        if (addOnManager != null) {
            try {
                // The catalog transfer is cancelled only while its thread is still alive; active
                // package downloads are cancelled in every case.
                if (catalogDownloadThread != null && catalogDownloadThread.isAlive()) {
                    addOnManager.cancelCatalogDownload();
                    catalogDownloadThread.interrupt();
                }
                try {
                    addOnManager.cancelAllActiveDownloads();
                } catch (IOException e) {
                    logger.error("Error while closing  Addon Dialog cancelAllActiveDownloads" + e);
                }
            } catch (LassoAddOnException e) {
                logger.error("Error while closing  Addon Dialog " + e);
            }
            // Config is reloaded only when a manager existed; the dialog is then hidden, not
            // disposed.
            LassoMgr.getInstance().reloadConfigController();
        }
        setVisible(false);
    }

    /**
     * proxy ip entered field changed
     */
    
    private void proxyIPKeyReleased(java.awt.event.KeyEvent evt) {
        // Re-checks the IP and refreshes Clear after each key in the IP field.
        validateData(LassoWelcomePanel.Proxy.PROXYIP);
        disableClearButton();
    }

    /**
     * proxy port entered field changed
     */
   
    private void proxyPortKeyReleased(java.awt.event.KeyEvent evt) {
        // Port first, then IP, because the IP check reads the port text.
        validateData(LassoWelcomePanel.Proxy.PROXYPORT);
        validateData(LassoWelcomePanel.Proxy.PROXYIP);
        disableClearButton(); 
    }

    /**
     * user name field changed
     */
    private void proxyUsernameKeyReleased(java.awt.event.KeyEvent evt) {
        // Username and password are checked as a pair, because each check reads the other field.
        validateData(LassoWelcomePanel.Proxy.PROXYUSERNAME);
        validateData(LassoWelcomePanel.Proxy.PROXYPASSWORD);
        disableClearButton(); 
    }

    /**
     * password field changed
     */
    private void proxyPasswordKeyReleased(java.awt.event.KeyEvent evt) {
        validateData(LassoWelcomePanel.Proxy.PROXYPASSWORD);
        validateData(LassoWelcomePanel.Proxy.PROXYUSERNAME);
        disableClearButton(); 
    }

    /**
     * validate input data in proxy settings
     */
    private void validateData(LassoWelcomePanel.Proxy data) {
        switch (data) {
            case PROXYIP:

                // The operators group as IP non-empty OR (port not "80" AND port non-empty), so
                // with IP "" and port "8080" the empty IP is run through the host-name rule, while
                // IP "" with port "80" or "" resets the border instead.
                if ((proxyIP.getText() != null && !proxyIP.getText().equals("")) || (!proxyPort.getText().equals("80")) && !proxyPort.getText().equals("")) {
                    isProxyIPValid = FieldValidator.validateField(proxyIP, new ValidationRule(ValidationRuleType.HostName, true), true);
                } else {
                    // remove color if data is null or cleared
                    isProxyIPValid = true;
                    proxyIP.setBorder(new LineBorder(Color.lightGray, 2, true));
                }
                //Check empty IP
                if (proxyIP.getText().equals("")) {
                    // An empty IP is always invalid, even after the else branch marked it valid,
                    // so Save stays off whenever the IP field is empty.
                    isProxyIPValid = false;
                }
                break;
            case PROXYPORT:

                // The port is checked when it has text or when an IP is entered; with both empty
                // it counts as valid.
                if ((proxyPort.getText() != null && !proxyPort.getText().equals("")) || proxyIP.getText().length() > 0) {
                    validatProxyPortNo();
                } else {
                    // reset border if data is empty
                    isProxyPortValid = true;
                    proxyPort.setBorder(new LineBorder(Color.lightGray, 2, true));
                }
                break;
            case PROXYUSERNAME:

                // The username is checked when it has text or when a password is entered.
                if ((proxyUsername.getText() != null && !proxyUsername.getText().equals("")) || proxyPassword.getPassword().length > 0) {
                    validateProxyUsername();
                } else {
                    isProxyUsernameValid = true;
                    proxyUsername.setBorder(new LineBorder(Color.lightGray, 2, true));
                }
                break;
            case PROXYPASSWORD:

                // The password is checked, with the Length rule and argument 3, only when a
                // username is entered; otherwise it is valid and its border is reset.
                if (proxyUsername.getText().length() > 0) {
                    isProxyPasswordValid = FieldValidator.validateField(proxyPassword, new ValidationRule(ValidationRuleType.Length, true,3), true);
                } else {
                    isProxyPasswordValid = true;
                    proxyPassword.setBorder(new LineBorder(Color.lightGray, 2, true));
                }
                break;
            default:
                break;

        }
        // Save's state always comes from all four flags together, not only from the field just
        // checked.
        if (isProxyIPValid && isProxyPortValid && isProxyUsernameValid && isProxyPasswordValid) {
            setNavigation(true);
        } else {
            setNavigation(false);
        }

    }

    /**
     * validate Port no
     */
    private void validatProxyPortNo() {
        // Two rules: AllDigit, and Length with argument 1; the result goes to isProxyPortValid.
        ArrayList<ValidationRule> rules = new ArrayList<ValidationRule>();
        rules.add(new ValidationRule(ValidationRuleType.AllDigit, true));
        rules.add(new ValidationRule(ValidationRuleType.Length, true, 1));
        isProxyPortValid = FieldValidator.validateField(proxyPort, rules);
    }
    
    /**
     * validate username
     */
    private void validateProxyUsername() {
        // A single Length rule with argument 3; the result goes to isProxyUsernameValid.
        ArrayList<ValidationRule> rules = new ArrayList<ValidationRule>();
        rules.add(new ValidationRule(ValidationRuleType.Length, true,3));
        isProxyUsernameValid = FieldValidator.validateField(proxyUsername, rules);
    }
    
    /**
     * set navigation 
     */
    private void setNavigation(boolean state) {
        // Controls only the Save button: true enables it and false disables it.
        if (!state) {
            saveAndAddButton.setEnabled(false);
        } else {
            saveAndAddButton.setEnabled(true);
        }
    }

     /**
     * center table data in all columns but the first
     */
    private void alignRight(JTable table) {
        // One CENTER renderer is shared by every column from index 1 on; column 0 keeps the
        // table's default renderer, whatever the method's name says.
        DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
        rightRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        for (int i = 1; i < table.getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setCellRenderer(rightRenderer);
        }

    }

    private void loadProxyDetails() {
        // A null stored value leaves the text field empty, since JTextComponent.setText treats
        // null as empty.
        proxyIP.setText(myLassoMgrData.getaddOnProxyIP());
        proxyPort.setText(myLassoMgrData.getaddOnProxyPort());
        // The stored char array is turned into a String and trimmed before it is shown.
        proxyPassword.setText(myLassoMgrData.getaddOnProxyPassword() == null ? "" : String.valueOf(myLassoMgrData.getaddOnProxyPassword()).trim());
        proxyUsername.setText(myLassoMgrData.getaddOnProxyUsername());
        // setSelected fires the item listener if the state changes, and that listener writes the
        // same value back to LassoMgrData.
        enableProxy.setSelected(myLassoMgrData.getproxySelected());
        // Called directly because setSelected does not fire action events, and the fields and Save
        // must match the loaded checkbox state.
        enableProxyActionPerformed(null);
    }

    private void enableProxyItemStateChanged(java.awt.event.ItemEvent evt) {
        // Writes the checkbox state through at once, so the next fetch or download uses it even if
        // Save is never pressed.
        myLassoMgrData.setproxySelected(enableProxy.isSelected());
    }

    /**
     * enable proxy button pressed
     */
    private void enableProxyActionPerformed(java.awt.event.ActionEvent evt) {
        // When switched on, enableProxyData re-checks the IP and sets Save, and the lines below
        // then set Save again from all four flags and tabchanged; when switched off, Save keeps
        // whatever state it had.
        if (enableProxy.isSelected()) {
            enableProxyData(true);
            if (isProxyIPValid && isProxyPortValid && isProxyUsernameValid && isProxyPasswordValid && !tabchanged) {
                setNavigation(true);
            } else {
                setNavigation(false);
            }
        } else {
            enableProxyData(false);
        }

    }

    /**
     * Enables or disables the four labels and the four fields together.
     */
    private void enableProxyData(boolean active) {
        URL.setEnabled(active);
        proxyIP.setEnabled(active);
        port.setEnabled(active);
        proxyPort.setEnabled(active);
        username.setEnabled(active);
        proxyUsername.setEnabled(active);
        password.setEnabled(active);
        proxyPassword.setEnabled(active);
        // Only the IP is re-checked on enable, which also recomputes Save through validateData.
        if (active) {
            validateData(LassoWelcomePanel.Proxy.PROXYIP);
        }

    }

    private void disableClearButton() {
        // Clear is enabled when any of the four fields has text and disabled when all are empty.
        if (proxyUsername.getText().length() <= 0 && proxyPassword.getPassword().length <= 0 && proxyPort.getText().length() <= 0 && proxyIP.getText().length() <= 0) {
            clear.setEnabled(false);
        }
        else
        {
            clear.setEnabled(true);
        }
    }

    
    /**
     * update Download Status
     */
    public void updateDownloadStatus(final String packageId, AddOnConstants.DownloadInstallStatus status, String message) {
        // After a cancel or a close, status callbacks leave the table and buttons unchanged.
        if (!isOperationCancelled) {
            List<LassoAddOnModel> modifiedAddOnList = new ArrayList<LassoAddOnModel>();
            LassoAddOnModel tmpModel;
            for (LassoAddOnModel addOnModel :  addOnsList){
                // The lookup is the same on each pass; the one matching row is updated in place
                // and every other row is copied through as is, so an unknown package id just
                // refreshes the table.
                tmpModel = getLassoAddOnModelByPckgId(packageId);
                if(tmpModel!=null && tmpModel.getPackageID().equals(addOnModel.getPackageID())){
                    switch (status) {
                        //SUCCESS or FAILED
                        case SUCCESS:                    
                            if (message != null) {
                                // On SUCCESS, a non-null message is taken as the new installed
                                // version.
                                tmpModel.setInstalledVersion(message);
                            }
                            // Download is re-enabled only if the row last handled by
                            // downloadButtonMousePressed is still ticked.
                            if (selectedRow.isSelectChecked()) {
                                downloadButton.setEnabled(true);
                            } else {
                                downloadButton.setEnabled(false);
                            }                            
                            isdownload = false;
                            lblNewLabel.setText("");
                            tabbedPane.setEnabledAt(1, true);
                            break;
                        case FAILED:                    
                            if (selectedRow.isSelectChecked()) {
                                downloadButton.setEnabled(true);
                            } else {
                                downloadButton.setEnabled(false);
                            }
                            if (message != null) {
                                // On FAILED, a non-null message is shown in the status label.
                                lblNewLabel.setText(message);
                            }
                            isdownload = false;
                            tabbedPane.setEnabledAt(1, true);
                            break;
                        default:
                            break;
                    }
                    // The status text is set for every status value, including those the switch
                    // does not handle.
                    tmpModel.setDownloadStatus(status.toString());
                    modifiedAddOnList.add(tmpModel); 
                } else {
                    modifiedAddOnList.add(addOnModel); 
                }
            }        
            addOnTableModel.setAddOnsList(modifiedAddOnList);
            // The selected rows are read before fireTableDataChanged, which clears the table's
            // selection, and are set again afterwards.
            int[] selectedRow = addOnTable.getSelectedRows();
            addOnTableModel.fireTableDataChanged();        
            for (int sel : selectedRow) {
                addOnTable.setRowSelectionInterval(sel, sel);
            }
            lblReloadCatalog.setVisible(true);
        }
    }
    
    /**
     * Get the LassoAddOnModel by the package Id
     */
    private LassoAddOnModel getLassoAddOnModelByPckgId(String pckgId){
        // Linear search by package id that returns the first match, or null if no entry has that
        // id.
        LassoAddOnModel tempLassoAddOnModel = null ; 
        for (LassoAddOnModel lm : addOnsList){
            if(pckgId.equals(lm.getPackageID())){
                tempLassoAddOnModel = lm;
                break;
            }
        }
        return tempLassoAddOnModel;
    }
  
    /**
     * Lets the anonymous catalog thread pass the enclosing dialog, rather than itself, to
     * registerCallBackUI.
     */
    private AddOnDialog getDialogInstance() {
        return this;
    }
    
    
    /**
     * Buttons Handling
     */
    public void changeButtonState(boolean status,boolean isCallBack) {  
        // With isCallBack true, the calling thread sleeps one second before the buttons change; an
        // interrupt is logged and the change still happens.
        if(isCallBack){
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                logger.error("Interrupted - ", e);
            }
        }
        // true enables Reload and Download and disables Cancel; false does the reverse. For
        // example, the reload handler calls it with false, leaving only Cancel active while the
        // fetch runs.
        lblReloadCatalog.setEnabled(status);
        downloadButton.setEnabled(status);
        cancelButton.setEnabled(!status);
    }
}
