/*
 * Swing panel for entering or editing one storage array: its type, one or two host names (or one
 * host plus a community string), a username and password, and a few option checkboxes. Picking a
 * type clears the inputs, sets the required-field icons and reshapes the form through
 * updateLayout, which also sets the public type flags that isDataValid branches on. Every key
 * release or checkbox change revalidates and then calls setNavigation, which enables Save only
 * when isDataValid holds and asks the owning DeviceInputPanelCommandInterface to refresh its own
 * navigation. The owner reads results through getStorageArray and getCredential, and saves through
 * saveDeviceData. loadStorageArray, reset and cancel fill or clear the form, and the public parent
 * frame must be assigned before dialogs or wizard buttons are used.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrHelper;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoStorageArray;
import com.selnenia.lasso.view.LassoFrameInterface;
import com.selnenia.lasso.view.LassoWizardFrame;
import com.selnenia.lasso.view.util.validators.FieldValidator;
import com.selnenia.lasso.view.util.validators.ValidationRule;

import java.awt.Color;
import java.awt.event.ItemEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.border.LineBorder;

public class LassoArrayInputPanel extends javax.swing.JPanel
{
    /**
     * Used as the tooltip on whichever host field equals the other (compared case-insensitively)
     * and as the text of the warning dialog in checkIfHostnameAreSame.
     */
    private static final String SAME_IP_WARNING_MSG = "Both fields can't have same IP/Hostname";

    /**
     * Array being edited. loadStorageArray sets it; reset and cancel set it back to null.
     * getStorageArray builds its result from this object's Clone() when present and from a new
     * LassoStorageArray otherwise.
     */
    private LassoStorageArray       storageArrayData = null;

    /**
     * Credential behind the username, password and community fields. It holds null until the first
     * reset, cancel or loadStorageArray, and getCredential and getStorageArray dereference it, so
     * one of those must run first.
     */
    private LassoCredential         credentialData = null;

    /**
     * Set only by loadStorageArray. When true, the credential fields stay enabled and filled even
     * if a default credential exists, and both getters use this panel's own credential rather than
     * the default id.
     */
    private boolean                 firstDevice = false;

    /**
     * Id of the shared default credential, or null when there is none. A non-null value switches
     * defaultCheck to the "use default" wording. On a device other than the first, a checked box
     * then means the typed credential is ignored.
     */
    private String                  defaultCredentialId = null;

    /**
     * True when the combo index is above 0, meaning something other than the placeholder entry
     * that reset puts at index 0 is chosen. Recomputed only by validateArrayType.
     */
    private boolean                 isArrayTypeValid    = false;

    /**
     * Cached result of validateSPAHostName. isDataValid reads the cached value, so a text change
     * counts only after that method has run again.
     */
    private boolean                 isSPAHostNameValid  = false;

    /**
     * Cached result of validateSPBHostName. isDataValid also recomputes it directly in its
     * community-type paths.
     */
    private boolean                 isSPBHostNameValid  = false;

    /**
     * Cached result of validateCredential. Call that method again after any change to the
     * credential fields or to defaultCheck.
     */
    private boolean                 isCredentialValid   = false;

    /**
     * Static, so every instance and every other class see one shared value. In this class only
     * jCheckBox1's item listener writes it.
     */
    public static boolean           showHost = true;

    /**
     * Static and shared like showHost. Checking jCheckBox1 sets it true. The unchecked path leaves
     * it at whatever value it already had.
     */
    public static boolean           displayHostPanel = false;

    /**
     * True only in the updateLayout branch that also sets isMDSeries. That branch hides the
     * credential widgets, and the host key handlers then validate without cross-checking the other
     * host field.
     */
    public  boolean                 isWithoutCredentials = false;

    /**
     * Type flags written by updateLayout. After it runs with a non-null selection, at most one of
     * isEqualLogic, isMDSeries, isNX4 and isPVDSFSNAS is true. isEqualLogic selects the
     * community-string cases in isDataValid.
     */
    public  boolean                 isEqualLogic = false;

    public  boolean                 isMDSeries  = false;

    /**
     * Cleared at the top of updateLayout and set true by only one branch. isDataValid uses it to
     * leave the second host out of validity.
     */
    public  boolean                 isNX4       = false;
    
    /**
     * Set true only by the updateLayout branch that matches any of three type names.
     */
    public  boolean                 isPVDSFSNAS = false;

    /**
     * Owning wizard frame. It is public and never assigned in this class, so the owner must set it
     * before setNavigation(boolean) or checkIfHostnameAreSame runs.
     */
    public  LassoFrameInterface     parent = null;

    /**
     * Owner that performs saveDeviceData. It is also told to refresh navigation at the end of
     * every setNavigation().
     */
    private DeviceInputPanelCommandInterface parentPanel;

    /**
     * Shared manager from LassoMgr.getInstance(). Supplies the array-type list, vault credential
     * lookups, the security level and the product name used as the dialog title.
     */
    private LassoMgrInterface       lassoMgr;

    private LassoStorageArray       storageArray;

    /**
     * saveAndAddButton shows this text after reset or cancel, and updateStorageArrayText after
     * loadStorageArray.
     */
    private String                  addStorageArrayText = "Save New Storage Array";

    private String                  updateStorageArrayText = "Update Storage Array";

    /**
     * Shown by defaultCheck and defaultCheckLabel when saving a new default is offered: no default
     * id exists, or the first device is loaded. getStorageArray and isDefaultCheckLabelDefault
     * compare against these strings to tell which mode the checkbox is in.
     */
    private String                  SaveCredentialText1 = "Save as the default Username & Password for";

    private String                  SaveCredentialText2 = "additional Arrays";

    /**
     * Shown when a default credential already exists. UseCredentialText2 is empty, so the second
     * label line shows nothing in that mode.
     */
    private String                  UseCredentialText1 = "Use the default Array authentication information";

    private String                  UseCredentialText2 = "";
    
    private static String           imageicon_Empty = "/com/selnenia/lasso/view/images/icon_empty_16x16.png";
    
    private static String           imageicon_Required = "/com/selnenia/lasso/view/images/icon_required_16x16.png";
    
    /**
     * Marker icons loaded from the classpath once per instance. Field labels get icon_Required,
     * icon_Empty or null depending on the type and the diagnostics choice.
     */
    private ImageIcon               icon_Empty = new ImageIcon(getClass().getResource(imageicon_Empty));

    private ImageIcon               icon_Required = new ImageIcon(getClass().getResource(imageicon_Required));

    /** Creates new form LassoArrayInputPanel */
    public LassoArrayInputPanel(DeviceInputPanelCommandInterface pParentPanel )
    {
        // parentPanel and lassoMgr are stored before initComponents, so both are in place before
        // any listener wired there can fire.
        parentPanel = pParentPanel;
        lassoMgr = LassoMgr.getInstance();

        // After construction the combo still holds its built-in names and credentialData is null.
        // setDefaultCredentialId (which calls reset) or reset should run before the form is used.
        initComponents();
    }   // public LassoArrayInputPanel( )

    /**
     * Reshapes the form for the chosen type. It relabels the two host rows, shows or hides the
     * second host field, the community field, the credential widgets and the two option
     * checkboxes, and sets the type flags. It never writes field text, so
     * arrayTypeChoiceItemStateChanged clears the fields first and runs this after
     * validateArrayType.
     */
    private void updateLayout()
    {
        String sArrayType;

        sArrayType = (String) arrayTypeChoice.getSelectedItem();
        // A null selection happens while the combo is empty, for example between removeAllItems
        // and addItem in reset. The method then returns and leaves all flags as they were.
        if ( sArrayType == null )
        {
            return;
        }   //if ( sArrayType == null )
        // Cleared before branching, so only the branch that needs it turns it back on.
        isNX4 = false;
        if (sArrayType.equalsIgnoreCase("EqualLogic"))
        {
            // Changes if EqualLogic
            assetFieldLabel1.setText("Group/ Mgmt IP");
            // The second row now labels communityString, which sits in the same grid cell as
            // spBHostName. Each branch leaves only one of the two visible.
            assetFieldLabel2.setText("Community String");

            spBHostName.setVisible(false);
            communityString.setVisible(true);
            // jCheckBox1 stays visible and enabled only in the two-host branches (the third branch
            // and the final else); every other branch hides and disables it.
            jCheckBox1.setEnabled(false);
            jCheckBox1.setVisible(false);
            isEqualLogic = true;
            isMDSeries = false;
            isPVDSFSNAS = false;
            // Only this branch shows gatherDiagnosticData; all others hide and disable it. Its
            // checked state is not changed here.
            gatherDiagnosticData.setEnabled(true);
            gatherDiagnosticData.setVisible(true);
            isWithoutCredentials = false;
            userNameLabel.setVisible(true);
            userPasswordLabel.setVisible(true);
            userNameField.setVisible(true);
            passwordField.setVisible(true);

            defaultCheckLabel.setEnabled(true);
            defaultCheck.setEnabled(true);
            // With the box checked the credentials come from the default, so the community row
            // label is greyed, as setAuthenticationEnable(false) also does.
            if(defaultCheck.isSelected())
                assetFieldLabel2.setEnabled(false);

            // Removes any icons left on the credential labels. gatherDiagnosticData's listener
            // adds required icons when diagnostics are turned on.
            userNameLabel.setIcon(null);
            userPasswordLabel.setIcon(null);

        }
        // Changes if Celerra
        else if (sArrayType.equalsIgnoreCase("Celerra"))
        {
            assetFieldLabel1.setText("CS IP/hostname");
            isWithoutCredentials = false;
            // The second row has no field for this type, so its label is blanked and its icon
            // dropped. spBHostName is hidden on the next step.
            assetFieldLabel2.setText("");
            assetFieldLabel2.setIcon(null);

            spBHostName.setVisible(false);
            communityString.setVisible(false);
            userNameLabel.setVisible(true);
            userPasswordLabel.setVisible(true);
            userNameField.setVisible(true);
            passwordField.setVisible(true);
            jCheckBox1.setEnabled(false);
            jCheckBox1.setVisible(false);

            defaultCheckLabel.setEnabled(true);
            defaultCheck.setEnabled(true);
            // The only branch that sets isNX4. isDataValid then requires just the first host, the
            // credentials and a chosen type.
            isNX4 = true;
            gatherDiagnosticData.setEnabled(false);
            gatherDiagnosticData.setVisible(false);
            isEqualLogic = false;
            isMDSeries = false;
            isPVDSFSNAS = false;
        }
        // Changes if CLARiiON
        else if (sArrayType.equalsIgnoreCase("CLARiiON"))
        {
            assetFieldLabel1.setText("SPA IP/hostname");
            assetFieldLabel2.setText("SPB IP/hostname");
            // Re-enables the second-row label, which setAuthenticationEnable(false) or the
            // community branch may have left greyed.
            assetFieldLabel2.setEnabled(true);

            isWithoutCredentials = false;
            spAHostName.setVisible(true);
            spBHostName.setVisible(true);
            communityString.setVisible(false);
            userNameLabel.setVisible(true);
            userPasswordLabel.setVisible(true);
            userNameField.setVisible(true);
            passwordField.setVisible(true);
            jCheckBox1.setEnabled(true);
            jCheckBox1.setVisible(true);

            defaultCheckLabel.setEnabled(true);
            defaultCheck.setEnabled(true);
            gatherDiagnosticData.setEnabled(false);
            gatherDiagnosticData.setVisible(false);
            isEqualLogic = false;
            isMDSeries = false;
            isPVDSFSNAS = false;
        }
        // Changes if MD Series
        else if (sArrayType.equalsIgnoreCase("MD Series"))
        {
            assetFieldLabel1.setText("RAID Ctrl Mgmt 0 IP");
            assetFieldLabel2.setText("RAID Ctrl Mgmt 1 IP");
            // The only branch that sets isWithoutCredentials. The credential widgets are hidden
            // and defaultCheck is disabled, so saving depends on the host fields alone.
            isWithoutCredentials = true;

            spAHostName.setVisible(true);
            spBHostName.setVisible(true);
            communityString.setVisible(false);
            userNameLabel.setVisible(false);
            userPasswordLabel.setVisible(false);
            userNameField.setVisible(false);
            passwordField.setVisible(false);
            jCheckBox1.setEnabled(false);
            jCheckBox1.setVisible(false);

            defaultCheckLabel.setEnabled(false);
            defaultCheck.setEnabled(false);
            gatherDiagnosticData.setEnabled(false);
            gatherDiagnosticData.setVisible(false);
            isEqualLogic = false;
            isPVDSFSNAS = false;
            isMDSeries = true;

        }
        // Changes if FluidFS NAS
        else if (sArrayType.equalsIgnoreCase("PV FluidFS NAS") ||
                sArrayType.equalsIgnoreCase("Compellent FluidFS NAS") ||
                sArrayType.equalsIgnoreCase("EQL FluidFS NAS") ) 
        {
            // Three type names share this branch: one host field, no community field, credentials
            // shown.
            assetFieldLabel1.setText("Management IP");
            assetFieldLabel2.setText("");
            assetFieldLabel2.setIcon(null);
            isWithoutCredentials = false;

            userNameLabel.setVisible(true);
            userPasswordLabel.setVisible(true);
            userNameField.setVisible(true);
            passwordField.setVisible(true);
            spAHostName.setVisible(true);
            spBHostName.setVisible(false);
            jCheckBox1.setEnabled(false);
            jCheckBox1.setVisible(false);

            defaultCheckLabel.setEnabled(true);
            defaultCheck.setEnabled(true);
            isNX4 = false;
            isPVDSFSNAS = true;
            communityString.setVisible(false);
            gatherDiagnosticData.setEnabled(false);
            gatherDiagnosticData.setVisible(false);
            isEqualLogic = false;
            isMDSeries = false;

       }
        // Changes if Compellent
        else if (sArrayType.equalsIgnoreCase("Compellent"))
        {
            // Same single-host layout as the branch above, but isPVDSFSNAS stays false and
            // assetFieldLabel2's icon is not touched.
            assetFieldLabel1.setText("Management IP");
            assetFieldLabel2.setText("");
            isWithoutCredentials = false;

            userNameLabel.setVisible(true);
            userPasswordLabel.setVisible(true);
            userNameField.setVisible(true);
            passwordField.setVisible(true);
            spAHostName.setVisible(true);
            spBHostName.setVisible(false);
            jCheckBox1.setEnabled(false);
            jCheckBox1.setVisible(false);

            defaultCheckLabel.setEnabled(true);
            defaultCheck.setEnabled(true);
            isNX4 = false;
            isPVDSFSNAS = false;
            communityString.setVisible(false);
            gatherDiagnosticData.setEnabled(false);
            gatherDiagnosticData.setVisible(false);
            isEqualLogic = false;
            isMDSeries = false;
            //Required the Compellent HostName to be validated;
            validateSPAHostName(false);
        }
        // Change if nothing specific
        else
        {
            // Fallback for any other type string, including the placeholder at index 0. It shows
            // two host rows, credentials and jCheckBox1, with every type flag false.
            assetFieldLabel1.setText("SPA IP/hostname");
            assetFieldLabel2.setText("SPB IP/hostname");
            assetFieldLabel2.setEnabled(true);
            isWithoutCredentials = false;

            spAHostName.setVisible(true);
            spBHostName.setVisible(true);
            communityString.setVisible(false);
            userNameLabel.setVisible(true);
            userPasswordLabel.setVisible(true);
            userNameField.setVisible(true);
            passwordField.setVisible(true);
            jCheckBox1.setEnabled(true);
            jCheckBox1.setVisible(true);

            defaultCheckLabel.setEnabled(true);
            defaultCheck.setEnabled(true);
            gatherDiagnosticData.setEnabled(false);
            gatherDiagnosticData.setVisible(false);
            isEqualLogic = false;
            isMDSeries = false;
            isPVDSFSNAS = false;
        }
        
    }

    /**
     * Storing the id is followed by a full reset. Typed input is discarded, the combo is
     * repopulated, and the checkbox wording follows whether the new id is null.
     */
    public void setDefaultCredentialId(String value)
    {
        defaultCredentialId = value;
        reset();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Builds the form: a 675x228 root holding a header strip at NORTH and an inner panel whose
        // CENTER is a GridBagLayout entry grid and whose SOUTH holds the Save and Cancel labels.
        // In the grid, column 0 holds the host labels, column 1 the type box and host fields,
        // column 2 the credential labels and checkboxes, and column 3 the credential fields.
        outerContainerPanel = new javax.swing.JPanel();
        infoStatusPanel = new javax.swing.JPanel();
        emptyLabel = new javax.swing.JLabel();
        InfoStatusItem = new javax.swing.JLabel();
        innerContainerPanel = new javax.swing.JPanel();
        ArraryEntryPanel = new javax.swing.JPanel();
        newAssetLabel = new javax.swing.JLabel();
        assetFieldLabel1 = new javax.swing.JLabel();
        assetFieldLabel2 = new javax.swing.JLabel();
        userNameLabel = new javax.swing.JLabel();
        userPasswordLabel = new javax.swing.JLabel();
        spAHostName = new javax.swing.JTextField();
        spBHostName = new javax.swing.JTextField();
        communityString = new javax.swing.JTextField();
        userNameField = new javax.swing.JTextField();
        passwordField = new javax.swing.JPasswordField();
        defaultCheck = new javax.swing.JCheckBox();
        defaultCheckLabel = new javax.swing.JLabel();
        stretcherPanel = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        jCheckBox1 = new javax.swing.JCheckBox();
        arrayTypeChoice = new javax.swing.JComboBox();
        useAsDefaultArray = new javax.swing.JCheckBox();
        gatherDiagnosticData = new javax.swing.JCheckBox();
        bottomLine = new javax.swing.JSeparator();
        topLine = new javax.swing.JSeparator();
        ArraySavePanel = new javax.swing.JPanel();
        saveAndAddButton = new javax.swing.JLabel();
        cancelControl = new javax.swing.JLabel();

        setBackground(new java.awt.Color(255, 255, 255));
        setMaximumSize(new java.awt.Dimension(675, 228));
        setMinimumSize(new java.awt.Dimension(675, 228));
        setPreferredSize(new java.awt.Dimension(675, 228));
        // With GridLayout(1, 0), the single outerContainerPanel fills the whole panel.
        setLayout(new java.awt.GridLayout(1, 0));

        outerContainerPanel.setBackground(new java.awt.Color(255, 255, 255));
        outerContainerPanel.setMaximumSize(new java.awt.Dimension(675, 150));
        outerContainerPanel.setMinimumSize(new java.awt.Dimension(675, 150));
        outerContainerPanel.setPreferredSize(new java.awt.Dimension(675, 150));
        outerContainerPanel.setLayout(new java.awt.BorderLayout());

        infoStatusPanel.setBackground(new java.awt.Color(255, 255, 255));
        infoStatusPanel.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(230, 230, 230)));
        infoStatusPanel.setForeground(new java.awt.Color(238, 238, 238));
        infoStatusPanel.setMaximumSize(new java.awt.Dimension(675, 40));
        infoStatusPanel.setMinimumSize(new java.awt.Dimension(675, 40));
        infoStatusPanel.setPreferredSize(new java.awt.Dimension(675, 40));
        // Two rows: the empty spacer label sits above the heading text.
        infoStatusPanel.setLayout(new java.awt.GridLayout(2, 0));

        emptyLabel.setBackground(new java.awt.Color(255, 255, 255));
        emptyLabel.setMaximumSize(new java.awt.Dimension(208, 14));
        emptyLabel.setMinimumSize(new java.awt.Dimension(208, 14));
        emptyLabel.setPreferredSize(new java.awt.Dimension(208, 14));
        infoStatusPanel.add(emptyLabel);

        // Font style 1 is Font.BOLD; the style 0 used on the other labels is Font.PLAIN.
        InfoStatusItem.setFont(new java.awt.Font("Arial", 1, 11));
        InfoStatusItem.setForeground(new java.awt.Color(0, 133, 195));
        InfoStatusItem.setText("Add/Modify Storage Array information");
        infoStatusPanel.add(InfoStatusItem);

        outerContainerPanel.add(infoStatusPanel, java.awt.BorderLayout.NORTH);

        innerContainerPanel.setBackground(new java.awt.Color(255, 255, 255));
        innerContainerPanel.setMaximumSize(new java.awt.Dimension(675, 125));
        innerContainerPanel.setMinimumSize(new java.awt.Dimension(675, 125));
        innerContainerPanel.setPreferredSize(new java.awt.Dimension(675, 125));
        innerContainerPanel.setLayout(new java.awt.BorderLayout());

        ArraryEntryPanel.setBackground(new java.awt.Color(255, 255, 255));
        ArraryEntryPanel.setFont(new java.awt.Font("Arial", 0, 11));
        ArraryEntryPanel.setMaximumSize(new java.awt.Dimension(300, 14));
        ArraryEntryPanel.setMinimumSize(new java.awt.Dimension(300, 14));
        ArraryEntryPanel.setPreferredSize(new java.awt.Dimension(300, 14));
        ArraryEntryPanel.setLayout(new java.awt.GridBagLayout());

        newAssetLabel.setFont(new java.awt.Font("Arial", 0, 11));
        newAssetLabel.setForeground(new java.awt.Color(51, 51, 51));
        newAssetLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        newAssetLabel.setText("Type of Storage Array");
        newAssetLabel.setMaximumSize(new java.awt.Dimension(150, 15));
        newAssetLabel.setMinimumSize(new java.awt.Dimension(150, 15));
        newAssetLabel.setPreferredSize(new java.awt.Dimension(150, 15));
        // A fresh GridBagConstraints is created before each add, so settings from one component
        // never carry over to the next.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 45, 0, 8);
        ArraryEntryPanel.add(newAssetLabel, gridBagConstraints);

        assetFieldLabel1.setFont(new java.awt.Font("Arial", 0, 11));
        assetFieldLabel1.setForeground(new java.awt.Color(51, 51, 51));
        assetFieldLabel1.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        assetFieldLabel1.setText("SPA IP/hostname");
        assetFieldLabel1.setIconTextGap(0);
        assetFieldLabel1.setMaximumSize(new java.awt.Dimension(125, 14));
        assetFieldLabel1.setMinimumSize(new java.awt.Dimension(125, 14));
        assetFieldLabel1.setPreferredSize(new java.awt.Dimension(125, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(16, 46, 0, 8);
        ArraryEntryPanel.add(assetFieldLabel1, gridBagConstraints);

        assetFieldLabel2.setFont(new java.awt.Font("Arial", 0, 11));
        assetFieldLabel2.setForeground(new java.awt.Color(51, 51, 51));
        assetFieldLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        assetFieldLabel2.setText("SPB IP/hostname");
        assetFieldLabel2.setIconTextGap(0);
        assetFieldLabel2.setMaximumSize(new java.awt.Dimension(150, 14));
        assetFieldLabel2.setMinimumSize(new java.awt.Dimension(150, 14));
        assetFieldLabel2.setPreferredSize(new java.awt.Dimension(150, 14));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 47, 0, 8);
        ArraryEntryPanel.add(assetFieldLabel2, gridBagConstraints);

        userNameLabel.setFont(new java.awt.Font("Arial", 0, 11));
        userNameLabel.setForeground(new java.awt.Color(51, 51, 51));
        userNameLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        userNameLabel.setText("Username");
        userNameLabel.setIconTextGap(0);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(16, 15, 0, 11);
        ArraryEntryPanel.add(userNameLabel, gridBagConstraints);

        userPasswordLabel.setFont(new java.awt.Font("Arial", 0, 11));
        userPasswordLabel.setForeground(new java.awt.Color(51, 51, 51));
        userPasswordLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        userPasswordLabel.setText("Password");
        userPasswordLabel.setIconTextGap(0);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(5, 15, 0, 11);
        ArraryEntryPanel.add(userPasswordLabel, gridBagConstraints);

        spAHostName.setFont(new java.awt.Font("Arial", 0, 11));
        spAHostName.setForeground(new java.awt.Color(51, 51, 51));
        spAHostName.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        spAHostName.setMaximumSize(new java.awt.Dimension(125, 14));
        spAHostName.setMinimumSize(new java.awt.Dimension(125, 14));
        // Tab order runs from the type box to spAHostName, spBHostName, the username, the password
        // and then defaultCheck. communityString also jumps to the username.
        spAHostName.setNextFocusableComponent(spBHostName);
        spAHostName.setPreferredSize(new java.awt.Dimension(125, 14));
        // Every key release revalidates, so the Save label's enabled state follows the typing.
        spAHostName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                spAHostNameKeyReleased(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(16, 0, 0, 20);
        ArraryEntryPanel.add(spAHostName, gridBagConstraints);

        spBHostName.setFont(new java.awt.Font("Arial", 0, 11));
        spBHostName.setForeground(new java.awt.Color(51, 51, 51));
        spBHostName.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        spBHostName.setMaximumSize(new java.awt.Dimension(125, 14));
        spBHostName.setMinimumSize(new java.awt.Dimension(125, 14));
        spBHostName.setNextFocusableComponent(userNameField);
        spBHostName.setPreferredSize(new java.awt.Dimension(125, 14));
        spBHostName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                spBHostNameKeyReleased(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 20);
        ArraryEntryPanel.add(spBHostName, gridBagConstraints);

        communityString.setFont(new java.awt.Font("Arial", 0, 11));
        communityString.setForeground(new java.awt.Color(51, 51, 51));
        communityString.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        communityString.setMaximumSize(new java.awt.Dimension(125, 14));
        communityString.setMinimumSize(new java.awt.Dimension(125, 14));
        communityString.setNextFocusableComponent(userNameField);
        communityString.setPreferredSize(new java.awt.Dimension(125, 14));
        communityString.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                communityStringKeyReleased(evt);
            }
        });

        // Same cell (1, 2) as spBHostName. updateLayout keeps only one of the two visible.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 20);
        ArraryEntryPanel.add(communityString, gridBagConstraints);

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
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // ipadx 48 widens the username field beyond its 80-pixel preferred width; the password
        // field shares the column and takes the same width through fill HORIZONTAL.
        gridBagConstraints.ipadx = 48;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(16, 0, 0, 0);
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
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        ArraryEntryPanel.add(passwordField, gridBagConstraints);

        defaultCheck.setBackground(new java.awt.Color(255, 255, 255));
        defaultCheck.setFont(new java.awt.Font("Arial", 0, 11));
        defaultCheck.setForeground(new java.awt.Color(51, 51, 51));
        defaultCheck.setText("Save as the default Username & Password for");
        defaultCheck.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // A mouseClicked listener, so toggling the box from the keyboard does not run
        // defaultCheckMouseClicked, and the credential fields follow the box only on mouse clicks.
        defaultCheck.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                defaultCheckMouseClicked(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 15, 0, 0);
        ArraryEntryPanel.add(defaultCheck, gridBagConstraints);

        defaultCheckLabel.setFont(new java.awt.Font("Arial", 0, 11));
        defaultCheckLabel.setForeground(new java.awt.Color(51, 51, 51));
        defaultCheckLabel.setText(" additional Arrays");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 15, 20, 0);
        ArraryEntryPanel.add(defaultCheckLabel, gridBagConstraints);

        stretcherPanel.setBackground(new java.awt.Color(255, 255, 255));
        stretcherPanel.setMinimumSize(new java.awt.Dimension(675, 5));
        stretcherPanel.setPreferredSize(new java.awt.Dimension(675, 5));
        stretcherPanel.setRequestFocusEnabled(false);

        // jPanel1 through jPanel5 are empty boxes with fixed GroupLayout sizes that only give
        // stretcherPanel its shape; jPanel3 gets no layout of its own here.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 154, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 185, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 100, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 100, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
                jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 100, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 100, Short.MAX_VALUE)
        );

        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
                jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 100, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
                jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(0, 100, Short.MAX_VALUE)
        );

        // The horizontal group offsets the boxes by 125 and 161 pixels; the vertical group stacks
        // jPanel5 above a row holding the other four.
        org.jdesktop.layout.GroupLayout stretcherPanelLayout = new org.jdesktop.layout.GroupLayout(stretcherPanel);
        stretcherPanel.setLayout(stretcherPanelLayout);
        stretcherPanelLayout.setHorizontalGroup(
                stretcherPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(stretcherPanelLayout.createSequentialGroup()
                .add(125, 125, 125)
                .add(stretcherPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(stretcherPanelLayout.createSequentialGroup()
                .add(jPanel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(161, 161, 161)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))).addContainerGap(13, Short.MAX_VALUE))
        );
        stretcherPanelLayout.setVerticalGroup(
                stretcherPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(stretcherPanelLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(stretcherPanelLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jPanel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jPanel2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jPanel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)).addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Row 7 spans all five columns with fill BOTH and sits below the separator and option
        // rows.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        ArraryEntryPanel.add(stretcherPanel, gridBagConstraints);

        jCheckBox1.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBox1.setFont(new java.awt.Font("Arial", 0, 11));
        jCheckBox1.setForeground(new java.awt.Color(51, 51, 51));
        jCheckBox1.setText("Discover Array Attached Hosts");
        jCheckBox1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        jCheckBox1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jCheckBox1.setMaximumSize(new java.awt.Dimension(166, 14));
        jCheckBox1.setMinimumSize(new java.awt.Dimension(166, 14));
        jCheckBox1.setPreferredSize(new java.awt.Dimension(166, 14));
        // The item listener also fires on programmatic setSelected calls, so check() updates the
        // static flags as well.
        jCheckBox1.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jCheckBox1ItemStateChanged(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(20, 80, 0, 142);
        ArraryEntryPanel.add(jCheckBox1, gridBagConstraints);

        arrayTypeChoice.setFont(new java.awt.Font("Arial", 0, 11));
        arrayTypeChoice.setForeground(new java.awt.Color(51, 51, 51));
        // These three names hold only until reset swaps in the placeholder entry followed by the
        // configured types.
        arrayTypeChoice.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "AX-Series &  CX-Series", "EqualLogic", "NAS" }));
        arrayTypeChoice.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        arrayTypeChoice.setMaximumSize(new java.awt.Dimension(125, 20));
        arrayTypeChoice.setMinimumSize(new java.awt.Dimension(125, 20));
        arrayTypeChoice.setNextFocusableComponent(spAHostName);
        arrayTypeChoice.setPreferredSize(new java.awt.Dimension(150, 20));
        arrayTypeChoice.setVerifyInputWhenFocusTarget(false);
        // The item listener fires for both deselection and selection, so one user change runs
        // arrayTypeChoiceItemStateChanged twice, and each run clears the fields.
        arrayTypeChoice.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                arrayTypeChoiceItemStateChanged(evt);
            }
        });
        // Its handler is empty; all reaction to a type change happens in the item listener.
        arrayTypeChoice.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                arrayTypeChoiceActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 0, 0, 20);
        ArraryEntryPanel.add(arrayTypeChoice, gridBagConstraints);

        useAsDefaultArray.setBackground(new java.awt.Color(255, 255, 255));
        useAsDefaultArray.setFont(new java.awt.Font("Arial", 0, 11));
        useAsDefaultArray.setForeground(new java.awt.Color(51, 51, 51));
        useAsDefaultArray.setText("Use this as the default Storage Array type");
        useAsDefaultArray.setMargin(new java.awt.Insets(0, 0, 0, 0));

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(20, 15, 0, 16);
        // useAsDefaultArray is read only by reset, to decide whether to force the placeholder
        // selection, and is unchecked by cancel.
        ArraryEntryPanel.add(useAsDefaultArray, gridBagConstraints);

        gatherDiagnosticData.setBackground(new java.awt.Color(255, 255, 255));
        gatherDiagnosticData.setFont(new java.awt.Font("Arial", 0, 11));
        gatherDiagnosticData.setForeground(new java.awt.Color(51, 51, 51));
        gatherDiagnosticData.setText("Gather Diagnostic Data");
        gatherDiagnosticData.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        gatherDiagnosticData.setMargin(new java.awt.Insets(0, 0, 0, 0));
        gatherDiagnosticData.setMaximumSize(new java.awt.Dimension(166, 14));
        gatherDiagnosticData.setMinimumSize(new java.awt.Dimension(166, 14));
        gatherDiagnosticData.setPreferredSize(new java.awt.Dimension(166, 14));
        gatherDiagnosticData.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                gatherDiagnosticDataItemStateChanged(evt);
            }
        });
        // Empty handler; the item listener above does the work for this checkbox.
        gatherDiagnosticData.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                gatherDiagnosticDataActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 80, 20, 90);
        ArraryEntryPanel.add(gatherDiagnosticData, gridBagConstraints);

        bottomLine.setForeground(new java.awt.Color(230, 230, 230));
        bottomLine.setMinimumSize(new java.awt.Dimension(208, 5));
        bottomLine.setPreferredSize(new java.awt.Dimension(208, 5));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 11, 0);
        ArraryEntryPanel.add(bottomLine, gridBagConstraints);

        topLine.setForeground(new java.awt.Color(230, 230, 230));
        topLine.setMinimumSize(new java.awt.Dimension(208, 5));
        topLine.setPreferredSize(new java.awt.Dimension(208, 5));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // topLine takes row index 1 across all five columns, the same row index as the first host
        // row.
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 11, 0);
        ArraryEntryPanel.add(topLine, gridBagConstraints);

        innerContainerPanel.add(ArraryEntryPanel, java.awt.BorderLayout.CENTER);

        ArraySavePanel.setBackground(new java.awt.Color(255, 255, 255));
        ArraySavePanel.setMaximumSize(new java.awt.Dimension(675, 20));
        ArraySavePanel.setMinimumSize(new java.awt.Dimension(675, 20));
        ArraySavePanel.setPreferredSize(new java.awt.Dimension(675, 20));
        ArraySavePanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 5, 0));

        // Save is a JLabel, not a button. setEnabled only greys it and clicks still reach
        // mousePressed, so the handler checks isEnabled itself.
        saveAndAddButton.setFont(new java.awt.Font("Arial", 1, 12));
        saveAndAddButton.setForeground(new java.awt.Color(0, 133, 195));
        saveAndAddButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_add_16x16.png")));
        saveAndAddButton.setText("Save and Add Another Array");
        // Stays disabled until setNavigation finds isDataValid true.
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
        // Cancel is also a label. Its handler tests isInputPanelEmpty instead of the enabled
        // state, which setNavigation keeps in step with that same test.
        cancelControl.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                cancelControlMousePressed(evt);
            }
        });

        ArraySavePanel.add(cancelControl);

        innerContainerPanel.add(ArraySavePanel, java.awt.BorderLayout.SOUTH);

        outerContainerPanel.add(innerContainerPanel, java.awt.BorderLayout.CENTER);

        add(outerContainerPanel);
    }

    /**
     * Mirrors jCheckBox1 into the static flags. Checking sets both showHost and displayHostPanel
     * true; unchecking clears only showHost.
     */
    private void jCheckBox1ItemStateChanged(java.awt.event.ItemEvent evt)
    {
        if(jCheckBox1.isSelected())
        {
            showHost = true;
            displayHostPanel = true;

        }
        else
        {
            showHost = false;
            if(!displayHostPanel)
            {
                displayHostPanel = false;
            }

        }

    }

    /**
     * Only acts when a default credential exists. A checked box on a device other than the first
     * disables and clears the credential fields; otherwise they are enabled and refilled from
     * credentialData. The method then revalidates and refreshes navigation.
     */
    private void defaultCheckMouseClicked(java.awt.event.MouseEvent evt) {
         if( defaultCredentialId != null )
         {
             // On the first device the fields stay enabled even with the box checked, matching
             // getCredential, which returns this panel's credential for that device.
             if( defaultCheck.isSelected() && !firstDevice )
             {
                 setAuthenticationEnable( false );
             }
             else
             {
                 // setAuthenticationEnable clears all three fields, so refilling from
                 // credentialData has to come after it.
                 setAuthenticationEnable( true );
                 if( credentialData != null)
                 {
                     userNameField.setText( credentialData.getUserId( ));
                     passwordField.setText( credentialData.getPassword( ));
                     communityString.setText( credentialData.getCommunityString( ));
                 }
             }   //else || if( defaultCheck.isSelected( ))

             // Revalidation is needed because validateCredential counts a checked default box (not
             // first device) as valid with empty fields.
             validateCredential( );
             setNavigation( );
         }
    }

    /**
     * Credential keystrokes change only isCredentialValid, so this revalidates it and then
     * refreshes navigation.
     */
    private void passwordFieldKeyReleased(java.awt.event.KeyEvent evt) {
        validateCredential( );
        setNavigation( );
}

    private void userNameFieldKeyReleased(java.awt.event.KeyEvent evt) {
        validateCredential( );
        setNavigation( );
}

    /**
     * The credential-free layout validates only this field. Other layouts also revalidate
     * spAHostName through the cross-check, which updates both flags and the same-host tooltip.
     */
    private void spBHostNameKeyReleased(java.awt.event.KeyEvent evt)
    {

        if(isWithoutCredentials )
        {
            validateSPBHostName(false);
        }
        else
        {
            validateSPBHostName(true);
        }
        setNavigation( );
}

    private void spAHostNameKeyReleased(java.awt.event.KeyEvent evt) {
        // For the community-string type, focus leaving spBHostName goes to communityString instead
        // of the username field.
        if(arrayTypeChoice.getSelectedItem( ).equals("EqualLogic"))
        {
            spBHostName.setNextFocusableComponent(communityString);
        }

        // Mirrors spBHostNameKeyReleased: no cross-check in the credential-free layout, and a
        // cross-check into the second host otherwise.
        if(isWithoutCredentials )
        {
            validateSPAHostName(false);
        }
        else
        {
            validateSPAHostName(true);
        }
        setNavigation( );

    }

    /**
     * Saves through the owner only when Save is enabled and the two host texts differ. On a match,
     * checkIfHostnameAreSame warns and empties spBHostName instead.
     */
    private void saveAndAddButtonMousePressed(java.awt.event.MouseEvent evt) {
         if( saveAndAddButton.isEnabled( ) )
        {
              if(!checkIfHostnameAreSame())
              {
                 parentPanel.saveDeviceData( );
              }

        }   //if( saveAndAddButton.isEnabled( ))
}

    /**
     * On an empty form nothing happens. Otherwise LassoMgrHelper.setListItemColor is called and
     * cancel() clears the form.
     */
    private void cancelControlMousePressed(java.awt.event.MouseEvent evt) {
        if ( isInputPanelEmpty( ) == false)
        {
            LassoMgrHelper.setListItemColor(  );
            cancel( );
        }
}

    /**
     * Diagnostics make the username and password labels show required icons. setNavigation follows
     * because several isDataValid cases depend on this checkbox.
     */
    private void gatherDiagnosticDataItemStateChanged(java.awt.event.ItemEvent evt) {
        if (gatherDiagnosticData.isSelected())
        {
            userNameLabel.setIcon(icon_Required);            
            userPasswordLabel.setIcon(icon_Required);
        }
        else
        {
            userNameLabel.setIcon(icon_Empty);
            userPasswordLabel.setIcon(icon_Empty);
        }

        setNavigation( );
}

    private void arrayTypeChoiceActionPerformed(java.awt.event.ActionEvent evt) {
}

    private void gatherDiagnosticDataActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Community text feeds only isDataValid and has no validate method of its own, so only
     * navigation is refreshed.
     */
    private void communityStringKeyReleased(java.awt.event.KeyEvent evt) {
        setNavigation( );
}

    /**
     * Sets jCheckBox1 programmatically. Its item listener fires and updates showHost and
     * displayHostPanel.
     */
    public void check(boolean value)
    {
        if(value == true)
            {
              jCheckBox1.setSelected(true);
            }
            else
               jCheckBox1.setSelected(false);
    }

    /**
     * Fills the form from an existing array for editing. It selects the type, fills the host
     * fields, picks the credential source (own vault entry or the default), sets the checkbox
     * wording, then revalidates and refreshes navigation.
     */
    public void loadStorageArray( LassoStorageArray pStorageArray, boolean pFirstDevice )
    {
        // A null array is reported on standard output and leaves the panel unchanged.
        if( pStorageArray == null )
        {
            System.out.println( "LassoArrayInputPanel.loadStorageArray(): null Storage Array passed." );
            return;
        }   // if( pStorageArray == null )

        storageArrayData = pStorageArray;
        firstDevice = pFirstDevice;

        // Selecting a type fires the combo's item listener, which clears every field, so the host
        // texts are set after this call rather than before. A type that is not in the list leaves
        // the current selection as it was.
        arrayTypeChoice.setSelectedItem( storageArrayData.getSArrayType( ));
        spAHostName.setText( storageArrayData.getSpAHostName( ));
        spBHostName.setText( storageArrayData.getSpBHostName( ));

        // An empty stored type selects the entry at index 2.
        if("".equals(storageArrayData.getSArrayType( ).toString()))
        {
            arrayTypeChoice.setSelectedIndex(2);
        }
        // For the community-string type, the stored second host value moves into communityString
        // when it is non-empty, a vault id is present and the security level is
        // DEVICE_WITH_CREDENTIALS. spBHostName is blanked in every case, since that field is
        // hidden for this type.
        if(arrayTypeChoice.getSelectedItem( ).equals("EqualLogic"))
        {
            if(storageArrayData.getSpBHostName().length() > 0 && !storageArrayData.getVaultId().equals("") &&
                    lassoMgr.getSecurityLevel().toString().equals("DEVICE_WITH_CREDENTIALS"))
            {
                communityString.setText(storageArrayData.getSpBHostName());
            }
            spBHostName.setText("");
        }
        if( pFirstDevice )    // Manage this as a special case...
        {
            // Vault lookup by the array's vault id. A null result is replaced by an empty
            // LassoCredential so later getters always have an object.
            credentialData = lassoMgr.getVaultController( ).getCredential( storageArrayData.getVaultId( ));
            if( credentialData == null )
            {
                credentialData = new LassoCredential( );
                System.out.println( "LassoArrayInputPanel.loadStorageArray(): Creating new credential" );
            }   // if( credentialData == null )
            // Enabling clears the three fields, so they are filled from the credential afterwards.
            setAuthenticationEnable( true );
            userNameField.setText(credentialData.getUserId( ));
            passwordField.setText(credentialData.getPassword( ));
            communityString.setText(credentialData.getCommunityString());

            defaultCheck.setText( SaveCredentialText1 );
            defaultCheckLabel.setText( SaveCredentialText2 );
            // The first device always offers "save as default" with the box pre-checked, whatever
            // defaultCredentialId holds.
            defaultCheck.setSelected( true );
            gatherDiagnosticData.setSelected(storageArrayData.getDiagnosticsMode());
        }   // if( pFirstDevice == true )
        else
        {
            // Wording follows whether a default exists: "save as default" when it doesn't, "use
            // default" when it does.
            if( defaultCredentialId == null )
            {
                defaultCheck.setText( SaveCredentialText1 );
                defaultCheckLabel.setText( SaveCredentialText2 );
            }   // if( defaultCredentialId == null )
            else
            {
                defaultCheck.setText( UseCredentialText1 );
                defaultCheckLabel.setText( UseCredentialText2);
            }   // else || if( defaultCredentialId == null )

            // A missing vault id is filled before the comparison below. It becomes the default id
            // when the box is checked and a default exists, and "unknown" otherwise. Example:
            // default id "d1", box left checked by reset, vault id null → set to "d1" → the next
            // test takes the default branch. The write goes into the caller's object, since
            // storageArrayData is the reference passed in.
            if(storageArrayData.getVaultId() == null)
            {
                if(defaultCheck.isSelected() && defaultCredentialId != null)
                    storageArrayData.setVaultId(defaultCredentialId.toString());
                else
                    storageArrayData.setVaultId("unknown");
            }

            // The array uses the default credential. credentialData becomes an empty placeholder,
            // the fields are disabled and cleared, and the box is checked.
            if( storageArrayData.getVaultId( ).equals( defaultCredentialId ))
            {
                credentialData = new LassoCredential( );
                setAuthenticationEnable( false );
                defaultCheck.setSelected( true );
                gatherDiagnosticData.setSelected(storageArrayData.getDiagnosticsMode());
            }   // if( storageArrayData.getVaultId( ).equals( defaultCredentialId ))
            else
            {   // else || if( storageArrayData.getVaultId( ).equals( defaultCredentialId ))
                // The array has its own credential: it is loaded from the vault (empty if
                // missing), the fields are enabled and filled, and the box is unchecked.
                credentialData = lassoMgr.getVaultController( ).getCredential( storageArrayData.getVaultId( ));
                if( credentialData == null )
                {
                    credentialData = new LassoCredential( );
                }   // if( credentialData == null )
                setAuthenticationEnable( true );
                userNameField.setText(credentialData.getUserId( ));
                passwordField.setText(credentialData.getPassword( ));

                // At security level DEVICE_WITH_USERID the community field is blanked; otherwise
                // it takes the credential's value when the field is empty.
                if(lassoMgr.getSecurityLevel().toString().equals("DEVICE_WITH_USERID"))
                {
                    communityString.setText("");
                }
                else if(communityString.getText( ).length() <= 0)
                {
                    communityString.setText(credentialData.getCommunityString( ));
                }

                defaultCheck.setSelected( false );
                gatherDiagnosticData.setSelected(storageArrayData.getDiagnosticsMode());
            }   // else || if( storageArrayData.getVaultId( ).equals( defaultCredentialId ))
        }   // else || if( pFirstDevice == true )

        // Switches Save to the update wording. Both hosts are then validated with cross-checks,
        // then the credential, and navigation is refreshed so Save reflects the loaded data.
        saveAndAddButton.setText( updateStorageArrayText );
        validateSPAHostName( true );
        validateSPBHostName( true );
        validateCredential( );
        setNavigation( );
    }   // public void loadStorageArray( LassoStorageArray pStorageArray, boolean pFirstDevice )

    /**
     * Builds the array the owner will save from the clone or a new object plus the current field
     * values. The vault id is taken from the default id or from credentialData's LassoId,
     * depending on the default-credential mode. Reading it has no effect on the panel, which lets
     * isDataValid call it.
     */
    public LassoStorageArray getStorageArray( )
    {
        // The local variable shadows the field; "this." is used below whenever the field is meant.
        LassoStorageArray storageArrayData = null;

        if( this.storageArrayData != null )
        {
            storageArrayData = this.storageArrayData.Clone( );
        }   // if( this.storageArrayData != null )
        else
        {
            storageArrayData = new LassoStorageArray();
        }

        storageArrayData.setSpAHostName(spAHostName.getText());
        storageArrayData.setSpBHostName(spBHostName.getText());
        storageArrayData.setSArrayType( ( String)arrayTypeChoice.getSelectedItem( ));
        storageArrayData.setDiagnosticsMode(gatherDiagnosticData.isSelected());

        
        // Outside the first device, with a default present, the box chooses the id. Example:
        // default "d1", box checked → vault id "d1"; box unchecked → credentialData's LassoId. The
        // first device, or no default, always uses credentialData's LassoId.
        if( ( firstDevice == false ) && ( defaultCredentialId != null ))
        {
            if( defaultCheck.isSelected( ))
            {
                storageArrayData.setVaultId( defaultCredentialId );
            }   // if( defaultCheck.isSelected( ))
            else
            {   //else || if( defaultCheck.isSelected( ))
                storageArrayData.setVaultId(credentialData.getLassoId( ));
            }   //else || if( defaultCheck.isSelected( ))
        }   //if( ( firstDevice == false ) && ( defaultCredentialId != null ))
        else
        {   //else || if( ( firstDevice == false ) && ( defaultCredentialId != null ))
            storageArrayData.setVaultId( this.credentialData.getLassoId( ));
        }   //else || if( ( firstDevice == false ) && ( defaultCredentialId != null ))

        // setSaveAs is written only while the box carries the "save as default" wording. Under the
        // "use default" wording the value stays as the clone or new object had it.
        if( defaultCheck.getText( ).toString( ).equalsIgnoreCase( SaveCredentialText1 ))
        {
            storageArrayData.setSaveAs( defaultCheck.isSelected( ));
        }   // if( defaultCheck.getText( ).equalsIgnoreCase( SaveCredentialText1 ) == true )

        return( storageArrayData );
    }   // public LassoStorageArray getStorageArray( )

    /**
     * Returns the credential to save. It returns null when a default exists, the box is checked
     * and this is not the first device, meaning no separate credential applies. Otherwise it
     * returns credentialData's Clone() overlaid with the username, password and community texts.
     */
    public LassoCredential getCredential( )
    {
        LassoCredential credentialData = null;

        if( defaultCredentialId == null )
        {
            // Needs credentialData to be non-null, which reset, cancel and loadStorageArray
            // ensure.
            credentialData = this.credentialData.Clone();
            credentialData.setUserId( userNameField.getText( ));
            // getPassword returns a char array, which is turned into a String to fit the
            // credential's setter.
            credentialData.setPassword( new String( passwordField.getPassword( )));
            credentialData.setCommunityString(communityString.getText( ));


        }   // if( defaultCredentialId == null )
        else
        {   // else || if( defaultCredentialId == null )
            if( defaultCheck.isSelected( ) && ( firstDevice == false ))
            {
                return( null );
            }   // if( defaultCheck.isSelected( ) && ( firstDevice == false ))
            else
            {   // else || if( defaultCheck.isSelected( ) && ( firstDevice == false ))
                credentialData = this.credentialData.Clone();
                credentialData.setUserId( userNameField.getText( ));
                credentialData.setPassword( new String( passwordField.getPassword( )));
                credentialData.setCommunityString( communityString.getText( ));
            }   // else || if( defaultCheck.isSelected( ) && ( firstDevice == false ))
        }   // else || if( defaultCredentialId == null )

        return( credentialData );
    }   // public LassoCredential getCredential( )

    public boolean getUseCredentialAsDefault( )
    {
        return( defaultCheck.isSelected( ));
    }   // public boolean getUseCredentialAsDefault( )

    /**
     * Returns false when the second label reads SaveCredentialText2 and true otherwise, which is
     * the "use default" mode. The text set in initComponents has a leading space, so it matches
     * only after reset or loadStorageArray has set the label.
     */
    public boolean isDefaultCheckLabelDefault( )
    {
        if( defaultCheckLabel.getText( ).equals( SaveCredentialText2 ))
        {
            return( false );
        }   // if( defaultCheckLabel.getText( ).equals( SaveCredentialText2 ) == true )
        else
        {   // else || if( defaultCheckLabel.getText( ).equals( SaveCredentialText2 ) == true )
                return( true );
        }   // else || if( defaultCheckLabel.getText( ).equals( SaveCredentialText2 ) == true )
    }   // public boolean isDefaultCheckLabelDefault( )

    /**
     * Empty means both host fields and the username are blank after trimming and the password has
     * no characters. The password is not trimmed, and communityString is not checked at all.
     */
    public boolean isInputPanelEmpty( )
    {
        if( spAHostName.getText( ).trim().length( ) > 0 )
        {
            return( false );
        }   // if( spAHostName.getText( ).trim().length() > 0 )

        if( spBHostName.getText( ).trim().length( ) > 0 )
        {
            return( false );
        }   // if( spBHostName.getText( ).trim().length() > 0 )

       if(userNameField.getText().trim().length() > 0)
       {
           return false;
       }

       if(passwordField.getPassword().length > 0)
       {
           return false;
       }
        return( true );
    }   // public boolean isInputPanelEmpty( )



     /**
      * Clears first, so validateCredential sees empty fields. updateLayout runs after
      * validateArrayType so its per-type icon removals override the required icons that
      * validateArrayType just set, for example on the second-row label of a single-host type.
      */
     private  void arrayTypeChoiceItemStateChanged(ItemEvent evt)
    {

        //reset create asset section
        clearInputFields();
        validateArrayType( );
        validateCredential( );
        updateLayout();
        setNavigation();
    }


    /**
     * Empties every text field, clears the host tooltips, unchecks diagnostics, drops the label
     * icons and restores the light grey borders. Type flags, validity flags and defaultCheck are
     * left alone.
     */
    public void clearInputFields()
    {
        spAHostName.setText("");
        spBHostName.setText("");
        communityString.setText("");
        userNameField.setText("");
        passwordField.setText("");
        spAHostName.setToolTipText(null);
        spBHostName.setToolTipText(null);
        gatherDiagnosticData.setSelected(false);
        assetFieldLabel2.setIcon(null);
        userNameLabel.setIcon(null);
        userPasswordLabel.setIcon(null);
        spAHostName.setBorder(new LineBorder(Color.lightGray, 2, true));
        spBHostName.setBorder(new LineBorder(Color.lightGray, 2, true));
        communityString.setBorder(new LineBorder(Color.lightGray, 2, true));



    }


     /**
      * Sets isArrayTypeValid from the combo index. The placeholder at index 0 gives every label
      * the empty icon. Any chosen type marks the first host label as required. The second-row
      * label is marked required except for three excluded names, and the credential labels are
      * marked for every type but the community-string type.
      */
     private void validateArrayType( )
    {
        isArrayTypeValid = ( arrayTypeChoice.getSelectedIndex( ) > 0 );

        if(!isArrayTypeValid)
        {  setInputFieldsIcon();  //Clear Field Icons
        }
        else
        {
            assetFieldLabel1.setIcon(icon_Required);
            if((!arrayTypeChoice.getSelectedItem( ).equals("CLARiiON")) && (!arrayTypeChoice.getSelectedItem( ).equals("MD Series")) && (!arrayTypeChoice.getSelectedItem( ).equals("Compellent")))
                assetFieldLabel2.setIcon(icon_Required);
            if(!arrayTypeChoice.getSelectedItem( ).equals("EqualLogic"))
            {
                userNameLabel.setIcon(icon_Required);
                userPasswordLabel.setIcon(icon_Required);
            }
        }
    }   // private void validateArrayType( )

    /**
     * Uses icon_Empty on all four labels, unlike clearInputFields, which sets their icons to null.
     */
    private void setInputFieldsIcon( )
    {
        //clear them all
        assetFieldLabel1.setIcon(icon_Empty);
        assetFieldLabel2.setIcon(icon_Empty);
        userNameLabel.setIcon(icon_Empty);
        userPasswordLabel.setIcon(icon_Empty);
    
    }

    /**
     * The first host counts as valid only when a real type is chosen and the field is non-empty;
     * FieldValidator then checks it against the HostName rule. With doCrossCheck, a match with the
     * second host sets the warning tooltip and the second host is revalidated.
     */
    private void validateSPAHostName( boolean doCrossCheck )
    {
        if(( arrayTypeChoice.getSelectedIndex( ) > 0 ) && ( spAHostName.getText().length() > 0 ))
        {
            isSPAHostNameValid = FieldValidator.validateField( spAHostName, new ValidationRule( ValidationRule.ValidationRuleType.HostName, true ), true );
        }   // if(( arrayTypeChoice.getSelectedIndex( ) > 0 ) && ( spAHostName.getText().length() > 0 ))
        else
        {   // else || if(( arrayTypeChoice.getSelectedIndex( ) > 0 ) && ( spAHostName.getText().length() > 0 ))
            isSPAHostNameValid = false;
        }   // else || if(( arrayTypeChoice.getSelectedIndex( ) > 0 ) && ( spAHostName.getText().length() > 0 ))
        
        if( doCrossCheck == true )
        {
            if(spBHostName.getText().equalsIgnoreCase(spAHostName.getText() ))
            {
                spAHostName.setToolTipText(SAME_IP_WARNING_MSG);
            }

            // Passing false stops the mutual calls after one hop: validateSPAHostName(true) runs
            // validateSPBHostName(false), which does not call back.
            validateSPBHostName( false );
        }   // if( doCrossCheck == true )
    }   // private void validateSPAHostName( boolean doCrossCheck )

    /**
     * Runs only when a real type is chosen and at least one host field has text; otherwise
     * isSPBHostNameValid keeps its previous value. The community-string type skips the validator
     * call here, and isDataValid computes that flag itself.
     */
    private void validateSPBHostName( boolean doCrossCheck )
    {
        if(( arrayTypeChoice.getSelectedIndex( ) > 0 ) && (( spAHostName.getText().length() > 0 ) || ( spBHostName.getText().length() > 0 )))
        {
         if (!arrayTypeChoice.getSelectedItem().equals("EqualLogic"))
         {
            if(( spBHostName.toString( ).equalsIgnoreCase( "unknown" ) == false ) && ( spBHostName.toString( ).equalsIgnoreCase( "" ) == false ))
            {
               isSPBHostNameValid = FieldValidator.validateField( spBHostName, new ValidationRule( ValidationRule.ValidationRuleType.HostName, false ), false );
            }

            else
            {
               isSPBHostNameValid = false;
            }
        }
            // The tooltip is only ever set here. clearInputFields is what removes it.
            if((!arrayTypeChoice.getSelectedItem( ).equals("EqualLogic")) && (spAHostName.getText().equalsIgnoreCase(spBHostName.getText())))
            {
                spBHostName.setToolTipText(SAME_IP_WARNING_MSG);
            }


            // Cross-checks back into the first host with false, ending the recursion there.
            if(doCrossCheck)
            {
                validateSPAHostName( false );
            }   // if( doCrossCheck == true )
        }   // if(( arrayTypeChoice.getSelectedIndex( ) > 0 ) && (( spAHostName.getText().length() > 0 ) || ( spBHostName.getText().length() > 0 )))
    }   // private void validateSPBHostName( boolean doCrossCheck )

    /**
     * Valid when the default credential is in use (default present, box checked, not the first
     * device) or when the trimmed username and the raw password are both non-empty. Example: no
     * default, username "admin", empty password → false.
     */
    private void validateCredential( )
    {
        isCredentialValid = ((( defaultCredentialId != null ) && ( defaultCheck.isSelected( ) == true ) && ( firstDevice == false )) ||
                                   ( userNameField.getText( ).trim( ).length( ) > 0 ) &&
                                   ( passwordField.getPassword( ).length > 0 ));
    }   // private void validateCredential( )

    /**
     * Decides whether Save may be enabled. Community-string cases (isEqualLogic) are tried first,
     * then the credential-free, single-host and general cases. Community cases read live field
     * text; the others read cached validity flags, so the validate methods must run before it.
     * setNavigation is its only caller here.
     */
    private boolean isDataValid( )
    {
        //Gather Diagnostic is selected and no credential has to be required
        if(( isWithoutCredentials && isEqualLogic && (spAHostName.getText().length() > 0) && (communityString.getText().length() > 0)) ||
                ( isEqualLogic && (spAHostName.getText().length() > 0) && (communityString.getText().length() > 0) && userNameField.isEnabled() && (userNameField.getText().length() > 0) && (passwordField.getPassword().length > 0 )) ||
                ( isEqualLogic && (spAHostName.getText().length() > 0) && (communityString.getText().length() > 0) && (userNameField.getText().length() == 0) && (passwordField.getPassword().length == 0 ) && (!gatherDiagnosticData.isSelected())) ||
                (( isEqualLogic && (spAHostName.getText().length() > 0) ) && defaultCheck.isSelected() && (defaultCheck.getText().equalsIgnoreCase(UseCredentialText1)) && gatherDiagnosticData.isSelected()))
        {
           // Passes when the host and community are filled and either enabled credentials are
           // filled, or the credentials are empty with diagnostics off, or the "use default" box
           // is checked with diagnostics on. Example: host typed, community "abc", both
           // credentials empty, diagnostics unchecked → true.
           return true;
        }
        else if( (isEqualLogic && defaultCheck.isSelected() && (spAHostName.getText().length() > 0) && (defaultCheck.getText().equalsIgnoreCase(UseCredentialText1)) ))           
        {
            // With the "use default" box checked, a filled host is enough even when the community
            // field is empty.
            return true;
        }
        else if (( isEqualLogic && (communityString.getText().length() <= 0)  ))
        {
           // Any community-string input left at this point with an empty community field fails.
           return false;
        }
        else if( isWithoutCredentials && isMDSeries && ( spAHostName.getText().length() > 0 ))
        {
            // The credential-free layout with a first host typed passes if either host flag is
            // true and a type is chosen. Example: first host valid, second empty → true.
            return( ( isSPAHostNameValid == true ||  isSPBHostNameValid == true ) && ( isArrayTypeValid == true ));
        }
        else if( isWithoutCredentials && isEqualLogic)
        {
           // Builds a snapshot through getStorageArray only to read the second host text; an empty
           // text makes the flag false.
           if ("".equals(  getStorageArray().getSpBHostName() ))
           {
               isSPBHostNameValid = false;
           }
           else 
           {
              
                 isSPBHostNameValid = FieldValidator.validateField(spBHostName, new ValidationRule(ValidationRule.ValidationRuleType.HostName, false), false);
              
           }
           return( isSPAHostNameValid && isArrayTypeValid && isSPBHostNameValid);
        }
        else if( isNX4 )  // no SPB host name field is shown for this type
        {
            // Single-host layout: the second host flag is ignored.
            return( isSPAHostNameValid && isCredentialValid && isArrayTypeValid );
        }
        else
        {
            // Community-string input that matched no earlier case lands here. Example: diagnostics
            // checked, credentials empty, box unchecked. spBHostName is empty because it is hidden
            // and blanked for this type, so the flag becomes false and the result is false.
            if (isEqualLogic)
            {
                if ("".equals(  getStorageArray().getSpBHostName() ))
                {
                    isSPBHostNameValid = false;
                }
               else 
               {
                   isSPBHostNameValid = FieldValidator.validateField(spBHostName, new ValidationRule(ValidationRule.ValidationRuleType.HostName, false), false);
               }
            }
            // General case: both hosts, the credential and the type must all be valid.
            return((isSPAHostNameValid && isSPBHostNameValid && isCredentialValid && isArrayTypeValid ));
        }
    }   // private boolean isDataValid( )

    //Just a quick check to see either of the host name fields has the same host names
    //Return false if ok
    //return true if not ok
    private boolean checkIfHostnameAreSame()
    {

       // Compares the two host texts case-insensitively, so two empty fields also count as equal.
       // On a match, a warning dialog opens over parent's frame with the product name as its
       // title, spBHostName is emptied, and true is returned so the caller skips the save.
       boolean isSame = false;

       if(spAHostName.getText().equalsIgnoreCase(spBHostName.getText()))
      {
         JOptionPane.showMessageDialog(parent.getJFrame(),
                                                  SAME_IP_WARNING_MSG,
                                                  lassoMgr.getLassoData( ).getProductName( )
                                                  ,JOptionPane.WARNING_MESSAGE);

          spBHostName.setFocusable(true);
          spBHostName.setText("");
          isSame = true;

      }


       return isSame;

    }

    /**
     * Refreshes the panel's own controls: Cancel is enabled whenever some input exists, Save is
     * enabled exactly when isDataValid holds, and then the owner refreshes its own navigation.
     */
    private void setNavigation( )
    {
        if((isInputPanelEmpty( ) == true) )
        {
            cancelControl.setEnabled( false );
        }   // if( isInputPanelEmpty( ) == true )
        else
        {   // else || if( isInputPanelEmpty( ) == true )
            cancelControl.setEnabled( true );
        }   // else || if( isInputPanelEmpty( ) == true )

        saveAndAddButton.setEnabled( isDataValid( ));
        
        parentPanel.setNavigation();
    }   // private void setNavigation( )

     /**
      * Drives the wizard frame's Continue, Previous and MoreInformation buttons together: disabled
      * when true, enabled when false, then repainted at once.
      */
     public void setNavigation( boolean showTextAreaOnly )
    {
        if( showTextAreaOnly == true )
        {
            parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue , LassoWizardFrame.NavigationButtonState.Disabled );
            parent.displayButton(LassoWizardFrame.NavigationButtonType.Previous , LassoWizardFrame.NavigationButtonState.Disabled );
            parent.displayButton(LassoWizardFrame.NavigationButtonType.MoreInformation, LassoWizardFrame.NavigationButtonState.Disabled);
         
        }   // if( showTextAreaOnly == true )
        else
        {   // else || if( showTextAreaOnly == true )
            parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Enabled );
            parent.displayButton(LassoWizardFrame.NavigationButtonType.Previous, LassoWizardFrame.NavigationButtonState.Enabled );
            parent.displayButton(LassoWizardFrame.NavigationButtonType.MoreInformation, LassoWizardFrame.NavigationButtonState.Enabled);
         }   // else || if( showTextAreaOnly == true )

        parent.paintButtonsImmediately( );
    }   // public void setNavigation( boolean showTextAreaOnly )

    /**
     * Returns the form to a fresh "add" state. It refills the type list from configuration, drops
     * the loaded array and credential, clears the fields, sets the checkbox wording from
     * defaultCredentialId, resets the validity flags and unchecks diagnostics.
     */
    public void reset( )
    {
        String arrayTypeData[ ];
        
        // A placeholder entry is inserted before the configured types, which is why every validity
        // check tests for an index above 0.
        arrayTypeData = lassoMgr.getConfigController( ).getArrayTypes( );

        // Removing and adding items can fire the type listener. updateLayout's early return on a
        // null selection covers the moment when the combo is empty.
        arrayTypeChoice.removeAllItems( );
        arrayTypeChoice.addItem( "Select Array Type" );

        for( int i = 0; i < arrayTypeData.length; i ++ )
        {
            arrayTypeChoice.addItem( arrayTypeData[ i ]);
        }   // for( int i = 0; i < arrayTypeData.length; i ++ )

        storageArrayData = null;
        firstDevice = false;
        credentialData = new LassoCredential( );
        spAHostName.setText( "" );
        spBHostName.setText( "" );
        communityString.setText( "" );
        userNameField.setText( "" );
        passwordField.setText( "" );
        spAHostName.setBorder(new LineBorder(Color.lightGray, 2, true));
        spBHostName.setBorder(new LineBorder(Color.lightGray, 2, true));
        communityString.setBorder(new LineBorder(Color.lightGray, 2, true));

        // A checked useAsDefaultArray keeps the current selection instead of forcing the
        // placeholder.
        if (!useAsDefaultArray.isSelected())
        {
            arrayTypeChoice.setSelectedIndex(0);
        }


        // With no default, the credential fields are enabled and the box offers to save a new
        // default, unchecked. With a default, the fields are disabled and the box is checked in
        // "use default" mode.
        if( defaultCredentialId == null )
        {
            setAuthenticationEnable( true );

            defaultCheck.setText( SaveCredentialText1 );
            defaultCheckLabel.setText( SaveCredentialText2 );
            defaultCheck.setSelected( false );
        }   // if( defaultCredentialId == null )
        else
        {   // else || if( defaultCredentialId == null )
            setAuthenticationEnable( false );

            defaultCheck.setText( UseCredentialText1 );
            defaultCheckLabel.setText( UseCredentialText2 );
            defaultCheck.setSelected( true );
        }   // else || if( defaultCredentialId == null )

        saveAndAddButton.setText( addStorageArrayText );

        // Host flags go false because the fields are empty; type and credential flags are
        // recomputed, so setNavigation leaves Save disabled.
        isSPAHostNameValid = false;
        isSPBHostNameValid = false;
        validateArrayType( );
        validateCredential( );
        // Diagnostics are unchecked before setNavigation, so its effect is included in the
        // navigation refresh.
        gatherDiagnosticData.setSelected(false);
        setNavigation( );

        // The second-row label keeps its icon only when the community-string type is selected.
        if( !arrayTypeChoice.getSelectedItem( ).equals("EqualLogic"))
            assetFieldLabel2.setIcon(null);
    }   // public void reset( )

    /**
     * Like reset, but the type list is kept as it is, useAsDefaultArray is unchecked, and the
     * placeholder is always selected. That selection fires the type listener when it changes the
     * selection.
     */
    public void cancel( )
    {
        storageArrayData = null;
        firstDevice = false;
        credentialData = new LassoCredential( );
        spAHostName.setText( "" );
        spBHostName.setText( "" );
        communityString.setText( "" );
        userNameField.setText( "" );
        passwordField.setText( "" );
        spAHostName.setBorder(new LineBorder(Color.lightGray, 2, true));
        spBHostName.setBorder(new LineBorder(Color.lightGray, 2, true));
        communityString.setBorder(new LineBorder(Color.lightGray, 2, true));
        useAsDefaultArray.setSelected(false);
        arrayTypeChoice.setSelectedIndex(0);

        if( defaultCredentialId == null )
        {
            setAuthenticationEnable( true );

            defaultCheck.setText( SaveCredentialText1 );
            defaultCheckLabel.setText( SaveCredentialText2 );
            defaultCheck.setSelected( false );
        }   // if( defaultCredentialId == null )
        else
        {   // else || if( defaultCredentialId == null )
            setAuthenticationEnable( false );

            defaultCheck.setText( UseCredentialText1 );
            defaultCheckLabel.setText( UseCredentialText2 );
            defaultCheck.setSelected( true );
        }   // else || if( defaultCredentialId == null )

        saveAndAddButton.setText( addStorageArrayText );

        isSPAHostNameValid = false;
        isSPBHostNameValid = false;
        validateArrayType( );
        validateCredential( );
        setNavigation( );

        if( !arrayTypeChoice.getSelectedItem( ).equals("EqualLogic"))
             assetFieldLabel2.setIcon(null);
    }   // public void cancel( )

    /**
     * Enables or disables the username, password and community widgets and the second-row label.
     * It always clears their text, so callers fill the fields after calling it.
     */
    private void setAuthenticationEnable( boolean setEnable )
    {

        userNameLabel.setEnabled( setEnable );

        userNameField.setEnabled( setEnable );
        userNameField.setText( "" );

        userPasswordLabel.setEnabled( setEnable );

        passwordField.setEnabled( setEnable );
        passwordField.setText( "" );

        assetFieldLabel2.setEnabled( setEnable );
        communityString.setEnabled(setEnable);
        communityString.setText( "" );

    }   // private void setAuthenticationEnable( boolean setEnable )

    /**
     * Asks the owner to save directly, without the enabled check or the same-host check done by
     * the Save label's handler.
     */
    public void doValidateDevice( )
    {
        parentPanel.saveDeviceData( );
    }   // public void doValidateDevice( )

    // Variables declaration
    private javax.swing.JPanel ArraryEntryPanel;
    private javax.swing.JPanel ArraySavePanel;
    private javax.swing.JLabel InfoStatusItem;
    private javax.swing.JComboBox arrayTypeChoice;
    private javax.swing.JLabel assetFieldLabel1;
    private javax.swing.JLabel assetFieldLabel2;
    private javax.swing.JSeparator bottomLine;
    private javax.swing.JLabel cancelControl;
    /**
     * Shares grid cell (1, 2) with spBHostName; updateLayout keeps only one of them visible.
     */
    private javax.swing.JTextField communityString;
    private javax.swing.JCheckBox defaultCheck;
    private javax.swing.JLabel defaultCheckLabel;
    private javax.swing.JLabel emptyLabel;
    private javax.swing.JCheckBox gatherDiagnosticData;
    private javax.swing.JPanel infoStatusPanel;
    private javax.swing.JPanel innerContainerPanel;
    /**
     * Shown only in the two-host layouts. Its state is copied into the static showHost and
     * displayHostPanel.
     */
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JLabel newAssetLabel;
    private javax.swing.JPanel outerContainerPanel;
    private javax.swing.JPasswordField passwordField;
    /**
     * A label used as the Save control. Its text switches between the add and update wordings, and
     * its enabled state comes from isDataValid.
     */
    private javax.swing.JLabel saveAndAddButton;
    private javax.swing.JTextField spAHostName;
    private javax.swing.JTextField spBHostName;
    private javax.swing.JPanel stretcherPanel;
    private javax.swing.JSeparator topLine;
    private javax.swing.JCheckBox useAsDefaultArray;
    private javax.swing.JTextField userNameField;
    private javax.swing.JLabel userNameLabel;
    private javax.swing.JLabel userPasswordLabel;
    // End of variables declaration

}   // public class LassoArrayInputPanel extends javax.swing.JPanel
