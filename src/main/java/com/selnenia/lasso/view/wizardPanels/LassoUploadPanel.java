/*
 * Builds and runs the wizard's upload step. It shows where the collection files were written and
 * lets the user choose automatic upload, whether to send the full collection, an optional
 * authenticated proxy and whether to save a password vault. refresh picks the file to upload from
 * the shared manager data and resets the checkbox, the proxy section and Continue. Key listeners
 * on the four proxy fields feed validateData, which keeps one validity flag per field and enables
 * Continue only while all four hold. buttonContinueClicked copies the proxy entries into the
 * manager data, locks the options and starts CollectionUploadThread. That thread uploads,
 * optionally writes configuration and vault files, then shows the confirmation sub-panel.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.util.DeviceEnabler;
import com.selnenia.lasso.view.LassoFrameInterface;
import com.selnenia.lasso.view.LassoWizardFrame;
import com.selnenia.lasso.view.dialogs.LassoCreatePasswordVaultDialog;
import com.selnenia.lasso.view.util.validators.FieldValidator;
import com.selnenia.lasso.view.util.validators.ValidationRule;
import com.selnenia.util.LassoUpload;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

/**
 * State comes from LassoBasePanel: myLassoMgr, myLassoMgrData, myLassoResults, the data and vault
 * controllers and the static parent frame. The methods below read and write through these. The
 * upload thread also reads this instance's Swing fields directly.
 */
public class LassoUploadPanel extends LassoBasePanel
{
    private static final LassoLogger logger = new LassoLogger(LassoUploadPanel.class);
    /**
     * Absolute path passed to LassoUpload.uploadFile. refresh sets it to the encryption file when
     * there is one, else to the collection file, and on a secured site to the encrypted upload
     * file name, which may be null. The upload thread may switch it to the encrypted upload file
     * before sending. When it is null, the thread logs that there is nothing to upload.
     */
    private String uploadFilename = null;
    /**
     * One flag per proxy field, written only by validateData and its two helper validators. They
     * start true so Continue works before the proxy section is shown. Validation enables Continue
     * only when all four are true.
     */
    private boolean isProxyPortValid = true;
    private boolean isProxyIPValid = true;
    private boolean isProxyUsernameValid = true;
    private boolean isProxyPasswordValid = true;
    private JLabel URL;
    private JCheckBox authenticate;
    private JLabel autoUploadLabel;
    private JRadioButton autoUploadNo;
    private JPanel autoUploadPanel;
    /**
     * Holds autoUploadYes and autoUploadNo, so selecting one deselects the other.
     */
    private ButtonGroup autoUploadToDell;
    private JRadioButton autoUploadYes;
    private JButton btnLocation;
    private JLabel collectionFile;
    private JPanel collectionFilePanel;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JSeparator jSeparator1;
    private JTextArea jTextArea1;
    private JTextArea jTextArea2;
    private JTextPane jTextPane1;
    private JLabel password;
    private JLabel port;
    private JTextField proxyIP;
    private JPasswordField proxyPassword;
    private JTextField proxyPort;
    private JTextField proxyUsername;
    /**
     * Holds the vault Yes and No buttons in the same one-of-two way.
     */
    private ButtonGroup savePasswordVault;
    private JRadioButton saveVaultNo;
    private JPanel saveVaultPanel;
    private JTextArea saveVaultText;
    private JRadioButton saveVaultYes;
    /**
     * spacer2Panel and spacer3Panel are not empty: they carry the full-collection and
     * authenticated-proxy checkboxes, and spacer4Panel carries the proxy grid.
     */
    private JPanel spacer1Panel;
    private JPanel spacer2Panel;
    private JPanel spacer3Panel;
    private JPanel spacer4Panel;
    private JPanel uploadPanel;
    private JCheckBox uploadfullcollection;
    private JLabel username;
    private JPanel vaultPanel;

    /**
     * Components are built first because the switch below touches vaultPanel and saveVaultText.
     * NO_DATA hides the vault section. DEVICE_ONLY and DEVICE_WITH_USERID show it with wording
     * about configuration details. DEVICE_WITH_CREDENTIALS keeps the usernames-and-passwords
     * wording set in initComponents. Any other level is logged and hidden.
     */
    public LassoUploadPanel(LassoFrameInterface pParent)
    {
        super(pParent);
        initComponents();
        // The security level is read once, here; nothing else in this class changes the vault
        // section's visibility afterwards.
        switch (this.myLassoMgr.getSecurityLevel())
        {
            case NO_DATA:
                this.vaultPanel.setVisible(false);
                break;
            case DEVICE_ONLY:
                this.vaultPanel.setVisible(true);
                this.saveVaultText.setText("Lasso can save your present configuration details in an encrypted password vault for future re-use. Would you like to save it?");
                break;
            case DEVICE_WITH_USERID:
                this.vaultPanel.setVisible(true);
                this.saveVaultText.setText("Lasso can save your present configuration details in an encrypted password vault for future re-use. Would you like to save it?");
                break;
            case DEVICE_WITH_CREDENTIALS:
                this.vaultPanel.setVisible(true);
                break;
            default:
                logger.error("ERROR: LassoUploadPanel: Unexpected Security Level: {0}", new Object[]{this.myLassoMgr.getSecurityLevel().toString()});
                this.vaultPanel.setVisible(false);
        }
    }

    /**
     * Runs each time the page is shown. It chooses the upload file, sets the full-collection
     * checkbox and clears the uploaded flag so the thread uploads again. It then hides the proxy
     * section and enables Continue.
     */
    @Override
    public void refresh()
    {
        // Only the results folder, with a trailing separator, is shown and used as the tooltip;
        // the collection file itself serves just as the fallback upload path.
        String resultsDir = this.myLassoMgrData.getResultDir() + File.separator;
        File fCollection = new File(this.myLassoMgrData.getCollectionFilename());
        this.collectionFile.setText(resultsDir);
        this.collectionFile.setToolTipText(resultsDir);

        // An encryption file, when present, replaces the plain collection file as the upload
        // candidate.
        if (this.myLassoMgrData.getEncryptionFilename() != null)
        {
            File fEncryption = new File(this.myLassoMgrData.getEncryptionFilename());
            this.uploadFilename = fEncryption.getAbsolutePath();
        }
        else
        {
            this.uploadFilename = fCollection.getAbsolutePath();
        }
        // The two if-chains together leave the full-collection checkbox in one of three states. On
        // a secured site, or with No chosen, it is cleared and disabled. If the site is not
        // secured, Yes is chosen and an encrypted upload file exists, it is checked and enabled,
        // so the user may untick it. If the site is not secured, Yes is chosen and there is no
        // encrypted upload file, the first chain clears and disables it and the second checks it,
        // leaving it checked but locked.
        if (this.myLassoMgrData.isSecuredSite())
        {
            this.uploadfullcollection.setSelected(false);
            this.uploadfullcollection.setEnabled(false);
        }
        else if ((this.myLassoMgrData.getEncryptionUploadFilename() != null) && (this.autoUploadYes.isSelected()))
        {
            File fEncUploadCollection = new File(this.myLassoMgrData.getEncryptionUploadFilename());
            this.uploadfullcollection.setEnabled(true);
            this.uploadfullcollection.setSelected(true);
        }
        else
        {
            this.uploadfullcollection.setSelected(false);
            this.uploadfullcollection.setEnabled(false);
        }

        // Re-checks the box for the case with no encrypted upload file; the other two branches
        // keep whatever the first chain left.
        if ((this.myLassoMgrData.getEncryptionUploadFilename() == null) && (this.autoUploadYes.isSelected()) && (!this.myLassoMgrData.isSecuredSite()))
        {
            this.uploadfullcollection.setSelected(true);
        }
        else if (this.uploadfullcollection.isSelected())
        {
            this.uploadfullcollection.setSelected(true);
        }
        else
        {
            this.uploadfullcollection.setSelected(false);
        }

        // On a secured site the encrypted upload file name overrides the choice made above, even
        // when that name is null.
        if (this.myLassoMgrData.isSecuredSite())
        {
            this.uploadFilename = this.myLassoMgrData.getEncryptionUploadFilename();
        }

        // Clearing the manager's uploaded flag lets CollectionUploadThread upload again after a
        // return to this page. The full-collection flag is set true here whatever the checkbox
        // says; the thread only ever sets it true again and never clears it.
        this.myLassoMgr.setCollectionUploaded(false);
        this.myLassoMgrData.setUploadFullCollection(true);
        parent.showStatusPanel();

        DeviceEnabler.removeCompellentKeyFile();

        // The proxy box is unticked and its fields hidden, then Continue is enabled directly,
        // without consulting the proxy validity flags.
        this.authenticate.setSelected(false);
        useAuthenticatedProxy(false);

        setNavigation(true);
    }

    /**
     * Switches only the Continue button; Previous keeps whatever state the frame gave it.
     */
    private void setNavigation(boolean state)
    {
        if (!state)
        {
            parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Disabled);
        }
        else
        {
            parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Enabled);
        }
    }

    /**
     * validateData calls this only when the port or the host has text, so an empty port with an
     * empty host never reaches the AllDigit and Length rules.
     */
    private void validatProxyPortNo()
    {
        ArrayList<ValidationRule> rules = new ArrayList();
        rules.add(new ValidationRule(ValidationRule.ValidationRuleType.AllDigit, true));
        rules.add(new ValidationRule(ValidationRule.ValidationRuleType.Length, true, 1));

        this.isProxyPortValid = FieldValidator.validateField(this.proxyPort, rules);
    }

    /**
     * Rechecks one proxy field, whose rule can depend on a neighbouring field's text, then
     * recomputes Continue from all four flags. Flags of fields not named keep their last values,
     * which is why each key handler calls this for two fields.
     */
    private void validateData(Proxy data)
    {
        switch (data)
        {
            case PROXYIP:
                // Java binds && tighter than ||, so the host is checked when it has text, or when
                // the port is neither the default 80 nor empty. Example: with the host empty and
                // port 8080 the HostName rule runs; with the host empty and port 80 it is skipped
                // and the plain border is restored.
                if ((this.proxyIP.getText() != null) && (!this.proxyIP.getText().equals("")) || (!this.proxyPort.getText().equals("80")) && (!this.proxyPort.getText().equals("")))
                {
                    this.isProxyIPValid = FieldValidator.validateField(this.proxyIP, new ValidationRule(ValidationRule.ValidationRuleType.HostName, true), true);
                }
                else
                {
                    this.isProxyIPValid = true;
                    this.proxyIP.setBorder(new LineBorder(Color.lightGray, 2, true));
                }
                // Whatever the branch above decided, an empty host is invalid, so while the proxy
                // section is shown Continue stays disabled until a host is typed.
                if (this.proxyIP.getText().equals(""))
                {
                    this.isProxyIPValid = false;
                }
                break;
            case PROXYPORT:
                // The port is checked when it has text or when the host has text; with both empty
                // it counts as valid and gets the default light-gray border back.
                if ((this.proxyPort.getText() != null) && (!this.proxyPort.getText().equals("")) || (this.proxyIP.getText().length() > 0))
                {
                    validatProxyPortNo();
                }
                else
                {
                    this.isProxyPortValid = true;
                    this.proxyPort.setBorder(new LineBorder(Color.lightGray, 2, true));
                }
                break;
            case PROXYUSERNAME:
                // Username and password act as a pair: the username rule applies as soon as either
                // one has content, so typing only a password still sends the username through its
                // rule.
                if ((this.proxyUsername.getText() != null) && (!this.proxyUsername.getText().equals("")) || (this.proxyPassword.getPassword().length > 0))
                {
                    validateProxyUsername();
                }
                else
                {
                    this.isProxyUsernameValid = true;
                    this.proxyUsername.setBorder(new LineBorder(Color.lightGray, 2, true));
                }
                break;
            case PROXYPASSWORD:
                // The password is checked only when a username exists, using a Length rule with
                // argument 3, the same as the username's.
                if (this.proxyUsername.getText().length() > 0)
                {
                    this.isProxyPasswordValid = FieldValidator.validateField(this.proxyPassword, new ValidationRule(ValidationRule.ValidationRuleType.Length, true, 3), true);
                }
                else
                {
                    this.isProxyPasswordValid = true;
                    this.proxyPassword.setBorder(new LineBorder(Color.lightGray, 2, true));
                }
        }
        // A single failing field disables Continue; all four flags must be true to enable it.
        if ((this.isProxyIPValid) && (this.isProxyPortValid) && (this.isProxyUsernameValid) && (this.isProxyPasswordValid))
        {
            setNavigation(true);
        }
        else
        {
            setNavigation(false);
        }
    }

    /**
     * Runs the username through one Length rule with argument 3 and records the result in
     * isProxyUsernameValid.
     */
    private void validateProxyUsername()
    {
        ArrayList<ValidationRule> rules = new ArrayList();
        rules.add(new ValidationRule(ValidationRule.ValidationRuleType.Length, true, 3));

        this.isProxyUsernameValid = FieldValidator.validateField(this.proxyUsername, rules);
    }

    /**
     * Names the proxy field that validateData should recheck, one constant per proxy text field.
     */
    public static enum Proxy
    {
        PROXYIP, PROXYPORT, PROXYUSERNAME, PROXYPASSWORD;

        private Proxy()
        {
        }
    }

    /**
     * Shows or hides the four proxy labels and fields together and enables their inputs to match.
     * When shown, it validates the host, and since an empty host is invalid this disables Continue
     * until one is entered. Hiding leaves the flags and Continue untouched.
     */
    private void useAuthenticatedProxy(boolean active)
    {
        this.URL.setVisible(active);
        this.proxyIP.setVisible(active);
        this.proxyIP.setEnabled(active);
        this.port.setVisible(active);
        this.proxyPort.setVisible(active);
        this.proxyPort.setEnabled(active);
        this.username.setVisible(active);
        this.proxyUsername.setVisible(active);
        this.proxyUsername.setEnabled(active);
        this.password.setVisible(active);
        this.proxyPassword.setVisible(active);
        this.proxyPassword.setEnabled(active);
        // The default is written even when hiding, so the field already reads 80 the next time the
        // section appears.
        if (this.proxyPort.getText().equalsIgnoreCase(""))
        {
            this.proxyPort.setText("80");
        }
        if (active)
        {
            validateData(Proxy.PROXYIP);
        }
    }

    /**
     * Lays the page out as a vertical stack: heading and separator, explanation text,
     * results-folder row with its open button, the auto-upload question, the full-collection
     * checkbox, the proxy checkbox, the proxy grid and the vault section. Every component is
     * created before any is configured, so setNextFocusableComponent can point at buttons
     * configured later.
     */
    private void initComponents()
    {
        this.autoUploadToDell = new ButtonGroup();
        this.savePasswordVault = new ButtonGroup();
        this.jPanel1 = new JPanel();
        this.jTextPane1 = new JTextPane();
        this.jSeparator1 = new JSeparator();
        this.jTextArea1 = new JTextArea();
        this.jPanel2 = new JPanel();
        this.jTextArea2 = new JTextArea();
        this.collectionFilePanel = new JPanel();
        this.collectionFile = new JLabel();
        this.btnLocation = new JButton();
        this.spacer1Panel = new JPanel();
        this.uploadPanel = new JPanel();
        this.autoUploadLabel = new JLabel();
        this.autoUploadPanel = new JPanel();
        this.autoUploadYes = new JRadioButton();
        this.autoUploadNo = new JRadioButton();
        this.spacer2Panel = new JPanel();
        this.uploadfullcollection = new JCheckBox();
        this.spacer3Panel = new JPanel();
        this.authenticate = new JCheckBox();
        this.spacer4Panel = new JPanel();
        this.URL = new JLabel();
        this.proxyIP = new JTextField();
        this.port = new JLabel();
        this.proxyPort = new JTextField();
        this.username = new JLabel();
        this.proxyUsername = new JTextField();
        this.password = new JLabel();
        this.proxyPassword = new JPasswordField();
        this.vaultPanel = new JPanel();
        this.saveVaultText = new JTextArea();
        this.saveVaultPanel = new JPanel();
        this.saveVaultYes = new JRadioButton();
        this.saveVaultNo = new JRadioButton();

        // Equal minimum, preferred and maximum sizes fix the page at 600 by 320. A BoxLayout axis
        // of 3 is PAGE_AXIS, which stacks children top to bottom.
        setBackground(new Color(255, 255, 255));
        setMaximumSize(new Dimension(600, 320));
        setMinimumSize(new Dimension(600, 320));
        setPreferredSize(new Dimension(600, 320));
        setRequestFocusEnabled(false);
        setLayout(new BoxLayout(this, 3));

        this.jPanel1.setBackground(new Color(255, 255, 255));
        this.jPanel1.setLayout(new BoxLayout(this.jPanel1, 3));

        // Font style 0 is plain and 1 is bold. A maximum width of 32767 (Short.MAX_VALUE) lets a
        // child stretch across the page while its height stays fixed.
        this.jTextPane1.setFont(new Font("Arial", 0, 12));
        this.jTextPane1.setForeground(new Color(51, 51, 51));
        this.jTextPane1.setText("Upload Options and Password Vault");
        this.jTextPane1.setFocusable(false);
        this.jTextPane1.setMaximumSize(new Dimension(32767, 30));
        this.jTextPane1.setMinimumSize(new Dimension(600, 30));
        this.jTextPane1.setPreferredSize(new Dimension(600, 30));
        this.jPanel1.add(this.jTextPane1);

        this.jSeparator1.setForeground(new Color(230, 230, 230));
        this.jSeparator1.setMaximumSize(new Dimension(32767, 20));
        this.jSeparator1.setMinimumSize(new Dimension(50, 20));
        this.jSeparator1.setPreferredSize(new Dimension(50, 20));
        this.jPanel1.add(this.jSeparator1);

        add(this.jPanel1);

        this.jTextArea1.setColumns(20);
        this.jTextArea1.setEditable(false);
        this.jTextArea1.setFont(new Font("Arial", 0, 11));
        this.jTextArea1.setForeground(new Color(51, 51, 51));
        this.jTextArea1.setLineWrap(true);
        this.jTextArea1.setRows(3);
        this.jTextArea1.setText("Lasso has captured the configuration and diagnostic data from your environment and is ready to send it to Dell. These files will be packaged into a single file for upload to Dell. To do that, we need to know a few final details.");
        this.jTextArea1.setWrapStyleWord(true);
        this.jTextArea1.setFocusable(false);
        this.jTextArea1.setMaximumSize(new Dimension(32767, 50));
        this.jTextArea1.setMinimumSize(new Dimension(600, 50));
        this.jTextArea1.setPreferredSize(new Dimension(600, 50));
        this.jTextArea1.setRequestFocusEnabled(false);
        add(this.jTextArea1);

        this.jPanel2.setBackground(new Color(255, 255, 255));
        this.jPanel2.setMaximumSize(new Dimension(32767, 15));
        this.jPanel2.setMinimumSize(new Dimension(32767, 15));
        this.jPanel2.setPreferredSize(new Dimension(32767, 15));
        // No children are added to jPanel2, so it acts only as a fixed 15-pixel gap.
        this.jPanel2.setLayout(new GridBagLayout());
        add(this.jPanel2);

        this.jTextArea2.setColumns(20);
        this.jTextArea2.setEditable(false);
        this.jTextArea2.setFont(new Font("Arial", 1, 11));
        this.jTextArea2.setForeground(new Color(51, 51, 51));
        this.jTextArea2.setRows(1);
        this.jTextArea2.setText("You can view all collection files at the below folder:");
        this.jTextArea2.setMaximumSize(new Dimension(32767, 16));
        add(this.jTextArea2);

        this.collectionFilePanel.setBackground(new Color(255, 255, 255));
        this.collectionFilePanel.setMaximumSize(new Dimension(32767, 40));
        this.collectionFilePanel.setMinimumSize(new Dimension(600, 40));
        this.collectionFilePanel.setPreferredSize(new Dimension(600, 40));
        this.collectionFilePanel.setLayout(new GridBagLayout());

        this.collectionFile.setFont(new Font("Arial", 1, 11));
        this.collectionFile.setForeground(new Color(0, 133, 195));
        // Alignment 2 is SwingConstants.LEFT, so long folder paths start at the left edge; refresh
        // replaces the placeholder text.
        this.collectionFile.setHorizontalAlignment(2);
        this.collectionFile.setText("<Collection File>");
        this.collectionFile.setMaximumSize(new Dimension(32767, 14));
        this.collectionFile.setMinimumSize(new Dimension(400, 14));
        this.collectionFile.setPreferredSize(new Dimension(400, 14));
        this.collectionFilePanel.add(this.collectionFile, new GridBagConstraints());

        // The folder button shows only an icon, with no border and no filled background. A mouse
        // click or a key press on it opens the results folder.
        this.btnLocation.setIcon(new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/button_open-location.png")));
        this.btnLocation.setBorder(null);
        this.btnLocation.setContentAreaFilled(false);
        this.btnLocation.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                LassoUploadPanel.this.btnLocationMouseClicked(evt);
            }
        });
        this.btnLocation.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyPressed(KeyEvent evt)
            {
                LassoUploadPanel.this.btnLocationKeyPressed(evt);
            }
        });
        this.collectionFilePanel.add(this.btnLocation, new GridBagConstraints());

        add(this.collectionFilePanel);

        this.spacer1Panel.setBackground(new Color(255, 255, 255));
        this.spacer1Panel.setMaximumSize(new Dimension(32767, 10));
        this.spacer1Panel.setMinimumSize(new Dimension(600, 10));
        this.spacer1Panel.setPreferredSize(new Dimension(600, 10));
        add(this.spacer1Panel);

        this.uploadPanel.setBackground(new Color(255, 255, 255));
        this.uploadPanel.setMaximumSize(new Dimension(32767, 45));
        this.uploadPanel.setMinimumSize(new Dimension(600, 45));
        this.uploadPanel.setPreferredSize(new Dimension(600, 45));
        this.uploadPanel.setLayout(new BoxLayout(this.uploadPanel, 3));

        this.autoUploadLabel.setFont(new Font("Arial", 0, 11));
        this.autoUploadLabel.setForeground(new Color(51, 51, 51));
        this.autoUploadLabel.setText("Would you like to automatically upload the collection package to Dell? ");
        this.autoUploadLabel.setAlignmentX(0.5F);
        this.autoUploadLabel.setMaximumSize(new Dimension(32767, 16));
        this.autoUploadLabel.setMinimumSize(new Dimension(600, 16));
        this.autoUploadLabel.setPreferredSize(new Dimension(600, 16));
        this.uploadPanel.add(this.autoUploadLabel);

        this.autoUploadPanel.setBackground(new Color(255, 255, 255));
        this.autoUploadPanel.setMinimumSize(new Dimension(600, 25));
        this.autoUploadPanel.setPreferredSize(new Dimension(600, 25));
        // FlowLayout alignment 0 is LEFT, with 25-pixel horizontal and 10-pixel vertical gaps
        // around the Yes and No buttons.
        this.autoUploadPanel.setLayout(new FlowLayout(0, 25, 10));

        this.autoUploadYes.setBackground(new Color(255, 255, 255));
        this.autoUploadToDell.add(this.autoUploadYes);
        this.autoUploadYes.setFont(new Font("Arial", 0, 11));
        this.autoUploadYes.setForeground(new Color(51, 51, 51));
        // Yes is pre-selected before its item listener is attached, so construction fires no
        // handler; refresh relies on this default when setting the full-collection checkbox.
        this.autoUploadYes.setSelected(true);
        this.autoUploadYes.setText("Yes");
        this.autoUploadYes.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.autoUploadYes.setMargin(new Insets(0, 0, 0, 0));
        // Tab from Yes jumps straight to the vault Yes button.
        this.autoUploadYes.setNextFocusableComponent(this.saveVaultYes);
        this.autoUploadYes.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent evt)
            {
                LassoUploadPanel.this.autoUploadYesItemStateChanged(evt);
            }
        });
        this.autoUploadPanel.add(this.autoUploadYes);

        this.autoUploadNo.setBackground(new Color(255, 255, 255));
        this.autoUploadToDell.add(this.autoUploadNo);
        this.autoUploadNo.setFont(new Font("Arial", 0, 11));
        this.autoUploadNo.setForeground(new Color(51, 51, 51));
        this.autoUploadNo.setText("No");
        this.autoUploadNo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.autoUploadNo.setMargin(new Insets(0, 0, 0, 0));
        this.autoUploadNo.setNextFocusableComponent(this.autoUploadNo);
        this.autoUploadNo.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent evt)
            {
                LassoUploadPanel.this.autoUploadNoItemStateChanged(evt);
            }
        });
        this.autoUploadPanel.add(this.autoUploadNo);

        this.uploadPanel.add(this.autoUploadPanel);
        add(this.uploadPanel);

        // spacer2Panel keeps JPanel's default FlowLayout and exists to carry the full-collection
        // checkbox.
        this.spacer2Panel.setBackground(new Color(255, 255, 255));
        this.spacer2Panel.setMaximumSize(new Dimension(32767, 25));
        this.spacer2Panel.setMinimumSize(new Dimension(600, 10));
        this.spacer2Panel.setPreferredSize(new Dimension(600, 30));

        this.uploadfullcollection.setBackground(new Color(255, 255, 255));
        this.uploadfullcollection.setFont(new Font("Arial", 0, 11));
        this.uploadfullcollection.setForeground(new Color(51, 51, 51));
        this.uploadfullcollection.setText("Upload Full Collection");
        this.uploadfullcollection.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.uploadfullcollection.setMargin(new Insets(0, 0, 0, 0));
        this.uploadfullcollection.setMaximumSize(new Dimension(32767, 18));
        this.uploadfullcollection.setMinimumSize(new Dimension(32767, 18));
        this.uploadfullcollection.setPreferredSize(new Dimension(600, 18));
        this.spacer2Panel.add(this.uploadfullcollection);

        add(this.spacer2Panel);

        this.spacer3Panel.setBackground(new Color(255, 255, 255));
        this.spacer3Panel.setMaximumSize(new Dimension(32767, 25));
        this.spacer3Panel.setMinimumSize(new Dimension(600, 10));

        this.authenticate.setBackground(new Color(255, 255, 255));
        this.authenticate.setFont(new Font("Arial", 0, 11));
        this.authenticate.setForeground(new Color(51, 51, 51));
        this.authenticate.setText("Authenticated Proxy");
        this.authenticate.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.authenticate.setMargin(new Insets(0, 0, 0, 0));
        this.authenticate.setMaximumSize(new Dimension(32767, 18));
        this.authenticate.setMinimumSize(new Dimension(32767, 18));
        this.authenticate.setPreferredSize(new Dimension(600, 18));
        // An ActionListener fires on user clicks but not on setSelected, so refresh and the No
        // handler can untick this box without running authenticateActionPerformed.
        this.authenticate.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                LassoUploadPanel.this.authenticateActionPerformed(evt);
            }
        });
        this.spacer3Panel.add(this.authenticate);

        add(this.spacer3Panel);

        this.spacer4Panel.setBackground(new Color(255, 255, 255));
        // 2147483647 is Integer.MAX_VALUE, so the proxy grid can take any spare width and up to 70
        // pixels of height.
        this.spacer4Panel.setMaximumSize(new Dimension(2147483647, 70));
        this.spacer4Panel.setMinimumSize(new Dimension(600, 8));
        this.spacer4Panel.setPreferredSize(new Dimension(600, 20));
        // Host and port sit in columns 0 to 2 and username and password in columns 3 and 4; anchor
        // 18 is NORTHWEST for every cell.
        this.spacer4Panel.setLayout(new GridBagLayout());

        this.URL.setBackground(new Color(255, 255, 255));
        this.URL.setFont(new Font("Arial", 0, 11));
        this.URL.setForeground(new Color(51, 51, 51));
        this.URL.setText("IP/hostname");
        // One GridBagConstraints variable is reassigned to a fresh object for each cell, so each
        // cell starts from library defaults.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(7, 92, 0, 0);
        this.spacer4Panel.add(this.URL, gridBagConstraints);

        this.proxyIP.setFont(new Font("Arial", 0, 11));
        this.proxyIP.setForeground(new Color(51, 51, 51));
        this.proxyIP.setBorder(new LineBorder(Color.lightGray, 2, true));
        this.proxyIP.setMinimumSize(new Dimension(200, 18));
        // Tab order runs host, port, username, password.
        this.proxyIP.setNextFocusableComponent(this.proxyPort);
        this.proxyIP.setPreferredSize(new Dimension(200, 19));
        this.proxyIP.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent evt)
            {
                LassoUploadPanel.this.proxyIPKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // The host field spans two columns and two rows; the port field below it starts in column
        // 1 at the same left edge.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 2;
        // A negative ipadx shrinks the host field: its 200-pixel preferred width is laid out 67
        // pixels narrower, about 133.
        gridBagConstraints.ipadx = -67;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(6, 9, 0, 0);
        this.spacer4Panel.add(this.proxyIP, gridBagConstraints);

        this.port.setBackground(new Color(255, 255, 255));
        this.port.setFont(new Font("Arial", 0, 11));
        this.port.setForeground(new Color(51, 51, 51));
        this.port.setText("Port Number");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(12, 91, 0, 0);
        this.spacer4Panel.add(this.port, gridBagConstraints);

        this.proxyPort.setFont(new Font("Arial", 0, 11));
        this.proxyPort.setForeground(new Color(51, 51, 51));
        this.proxyPort.setBorder(new LineBorder(Color.lightGray, 2, true));
        this.proxyPort.setMinimumSize(new Dimension(40, 18));
        this.proxyPort.setNextFocusableComponent(this.proxyUsername);
        this.proxyPort.setPreferredSize(new Dimension(50, 19));
        this.proxyPort.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent evt)
            {
                LassoUploadPanel.this.proxyPortKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 3;
        gridBagConstraints.ipadx = 10;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(10, 9, 0, 0);
        this.spacer4Panel.add(this.proxyPort, gridBagConstraints);

        this.username.setBackground(new Color(255, 255, 255));
        this.username.setFont(new Font("Arial", 0, 11));
        this.username.setForeground(new Color(51, 51, 51));
        this.username.setText("Username");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(7, 45, 0, 0);
        this.spacer4Panel.add(this.username, gridBagConstraints);

        this.proxyUsername.setFont(new Font("Arial", 0, 11));
        this.proxyUsername.setForeground(new Color(51, 51, 51));
        this.proxyUsername.setBorder(new LineBorder(Color.lightGray, 2, true));
        this.proxyUsername.setMinimumSize(new Dimension(120, 18));
        this.proxyUsername.setNextFocusableComponent(this.proxyPassword);
        this.proxyUsername.setPreferredSize(new Dimension(120, 19));
        this.proxyUsername.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent evt)
            {
                LassoUploadPanel.this.proxyUsernameKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.ipadx = 13;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = 18;
        // The 220-pixel right inset keeps the username and password fields away from the grid's
        // right edge.
        gridBagConstraints.insets = new Insets(6, 10, 0, 220);
        this.spacer4Panel.add(this.proxyUsername, gridBagConstraints);

        this.password.setBackground(new Color(255, 255, 255));
        this.password.setFont(new Font("Arial", 0, 11));
        this.password.setForeground(new Color(51, 51, 51));
        this.password.setText("Password");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.anchor = 18;
        gridBagConstraints.insets = new Insets(13, 44, 0, 0);
        this.spacer4Panel.add(this.password, gridBagConstraints);

        this.proxyPassword.setFont(new Font("Arial", 0, 11));
        this.proxyPassword.setForeground(new Color(51, 51, 51));
        this.proxyPassword.setBorder(new LineBorder(Color.lightGray, 2, true));
        this.proxyPassword.setMinimumSize(new Dimension(120, 18));
        this.proxyPassword.setPreferredSize(new Dimension(120, 19));
        this.proxyPassword.addKeyListener(new KeyAdapter()
        {
            @Override
            public void keyReleased(KeyEvent evt)
            {
                LassoUploadPanel.this.proxyPasswordKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.ipadx = 13;
        gridBagConstraints.ipady = 1;
        gridBagConstraints.anchor = 18;
        // The extra 15-pixel bottom inset on the password field pads the grid's last row.
        gridBagConstraints.insets = new Insets(11, 10, 15, 220);
        this.spacer4Panel.add(this.proxyPassword, gridBagConstraints);

        add(this.spacer4Panel);

        // The constructor sets vaultPanel's visibility from the security level; the upload thread
        // separately skips vault saving at NO_DATA.
        this.vaultPanel.setMaximumSize(new Dimension(32767, 80));
        this.vaultPanel.setMinimumSize(new Dimension(600, 80));
        this.vaultPanel.setPreferredSize(new Dimension(600, 80));
        this.vaultPanel.setLayout(new BoxLayout(this.vaultPanel, 3));

        this.saveVaultText.setColumns(10);
        this.saveVaultText.setEditable(false);
        this.saveVaultText.setFont(new Font("Arial", 0, 11));
        this.saveVaultText.setForeground(new Color(51, 51, 51));
        this.saveVaultText.setLineWrap(true);
        this.saveVaultText.setRows(4);
        // This default text stays only for DEVICE_WITH_CREDENTIALS; the constructor replaces it
        // for the two device levels.
        this.saveVaultText.setText("Lasso can save your usernames and passwords in an encrypted password vault for future re-use. If the password vault is not used, no usernames or passwords will be saved and will require re-entry to run the Lasso collection again. Would you like to save it?");
        this.saveVaultText.setWrapStyleWord(true);
        this.saveVaultText.setMargin(new Insets(0, 5, 15, 0));
        this.saveVaultText.setMaximumSize(new Dimension(32767, 42));
        this.saveVaultText.setMinimumSize(new Dimension(600, 42));
        this.saveVaultText.setPreferredSize(new Dimension(600, 42));
        this.saveVaultText.setRequestFocusEnabled(false);
        this.vaultPanel.add(this.saveVaultText);

        this.saveVaultPanel.setBackground(new Color(255, 255, 255));
        this.saveVaultPanel.setMaximumSize(new Dimension(32767, 25));
        this.saveVaultPanel.setMinimumSize(new Dimension(145, 25));
        this.saveVaultPanel.setPreferredSize(new Dimension(145, 25));
        // A zero vertical gap keeps the vault buttons close under the text, unlike the 10-pixel
        // gap in the upload row.
        this.saveVaultPanel.setLayout(new FlowLayout(0, 25, 0));

        this.saveVaultYes.setBackground(new Color(255, 255, 255));
        this.savePasswordVault.add(this.saveVaultYes);
        this.saveVaultYes.setFont(new Font("Arial", 0, 11));
        this.saveVaultYes.setForeground(new Color(51, 51, 51));
        // With Yes as the default, the upload thread asks for a save location after the upload
        // step unless the user picks No.
        this.saveVaultYes.setSelected(true);
        this.saveVaultYes.setText("Yes");
        this.saveVaultYes.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.saveVaultYes.setMargin(new Insets(0, 0, 0, 0));
        this.saveVaultYes.setNextFocusableComponent(this.saveVaultNo);
        this.saveVaultPanel.add(this.saveVaultYes);

        this.saveVaultNo.setBackground(new Color(255, 255, 255));
        this.savePasswordVault.add(this.saveVaultNo);
        this.saveVaultNo.setFont(new Font("Arial", 0, 11));
        this.saveVaultNo.setText("No");
        this.saveVaultNo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.saveVaultNo.setMargin(new Insets(0, 0, 0, 0));
        this.saveVaultPanel.add(this.saveVaultNo);

        this.vaultPanel.add(this.saveVaultPanel);

        add(this.vaultPanel);
    }

    /**
     * With no upload there is nothing to send or route through a proxy, so both checkboxes are
     * cleared and locked and the proxy section is hidden. Continue is then enabled whatever the
     * proxy flags hold.
     */
    private void autoUploadNoItemStateChanged(ItemEvent evt)
    {
        this.uploadfullcollection.setEnabled(false);
        this.uploadfullcollection.setSelected(false);
        this.authenticate.setEnabled(false);
        this.authenticate.setSelected(false);
        useAuthenticatedProxy(false);
        setNavigation(true);
    }

    /**
     * ItemListener also fires when Yes is deselected, so the proxy box is enabled from isSelected
     * rather than assumed. The full-collection checkbox follows the same cases as refresh. A
     * secured site clears and locks it. An encrypted upload file leaves it checked and editable.
     * Without one it is checked and locked, since there is no separate file to send instead.
     */
    private void autoUploadYesItemStateChanged(ItemEvent evt)
    {
        this.authenticate.setEnabled(this.autoUploadYes.isSelected());
        if (this.myLassoMgrData.isSecuredSite())
        {
            this.uploadfullcollection.setSelected(false);
            this.uploadfullcollection.setEnabled(false);
        }
        else if (this.myLassoMgrData.getEncryptionUploadFilename() != null)
        {
            this.uploadfullcollection.setSelected(true);
            this.uploadfullcollection.setEnabled(true);
        }
        else
        {
            this.uploadfullcollection.setSelected(true);
            this.uploadfullcollection.setEnabled(false);
        }
        // If the proxy box is still ticked, the fields reappear and the host is revalidated.
        useAuthenticatedProxy(this.authenticate.isSelected());
    }

    private void btnLocationMouseClicked(MouseEvent evt)
    {
        OpenCollectionLocation();
    }

    /**
     * Any key pressed on the button opens the folder, not only Enter or Space.
     */
    private void btnLocationKeyPressed(KeyEvent evt)
    {
        OpenCollectionLocation();
    }

    /**
     * Each toggle wipes host, username and password and keeps the port, or sets it to 80 if it is
     * empty. When the box is ticked, useAuthenticatedProxy validates the now-empty host, which
     * sets isProxyIPValid false, so the check below disables Continue until a host is typed. When
     * the box is unticked, Continue is enabled directly.
     */
    private void authenticateActionPerformed(ActionEvent evt)
    {
        this.proxyIP.setText("");
        if (this.proxyPort.getText().equalsIgnoreCase(""))
        {
            this.proxyPort.setText("80");
        }
        this.proxyUsername.setText("");
        this.proxyPassword.setText("");

        useAuthenticatedProxy(this.authenticate.isSelected());
        if (this.authenticate.isSelected())
        {
            if ((this.isProxyIPValid) && (this.isProxyPortValid) && (this.isProxyUsernameValid) && (this.isProxyPasswordValid))
            {
                setNavigation(true);
            }
            else
            {
                setNavigation(false);
            }
        }
        else
        {
            setNavigation(true);
        }
        useAuthenticatedProxy(this.authenticate.isSelected());
    }

    private void proxyIPKeyReleased(KeyEvent evt)
    {
        validateData(Proxy.PROXYIP);
    }

    /**
     * The host rule reads the port, since a non-default port forces a host check, so the host is
     * revalidated after the port.
     */
    private void proxyPortKeyReleased(KeyEvent evt)
    {
        validateData(Proxy.PROXYPORT);
        validateData(Proxy.PROXYIP);
    }

    /**
     * Username and password each decide whether the other is checked, so a key release in either
     * field revalidates both, and the last call's Continue decision uses both fresh flags.
     */
    private void proxyUsernameKeyReleased(KeyEvent evt)
    {
        validateData(Proxy.PROXYUSERNAME);
        validateData(Proxy.PROXYPASSWORD);
    }

    private void proxyPasswordKeyReleased(KeyEvent evt)
    {
        validateData(Proxy.PROXYPASSWORD);
        validateData(Proxy.PROXYUSERNAME);
    }

    /**
     * Opens the folder holding the collection file by starting the Windows explorer.exe with the
     * folder as a separate argument. The process is not waited for, and a failure to start it is
     * only logged.
     */
    private void OpenCollectionLocation()
    {
        File fCollection = new File(this.myLassoMgrData.getCollectionFilename());
        String strDir = fCollection.getParentFile().getAbsolutePath();
        Runtime rt = Runtime.getRuntime();
        try
        {
            // Pass the folder as a separate argument so paths with spaces stay intact
            rt.exec(new String[]{"explorer.exe", strDir});
        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage());
        }
    }

    public String getPageTitle()
    {
        return "Your Upload Options";
    }

    public LassoPanelInterface.LassoWizardStage getWizrardStage()
    {
        return LassoPanelInterface.LassoWizardStage.Upload;
    }

    public String getInstructions()
    {
        return null;
    }

    public boolean showRequiredText()
    {
        return false;
    }

    public String getPanelHeading()
    {
        return null;
    }

    /**
     * Reads the live radio button, so the answer can change until setUploadOptionsEnabled(false)
     * locks the choice.
     */
    public boolean isAutoUploadSelected()
    {
        return this.autoUploadYes.isSelected();
    }

    /**
     * Disables Continue and Previous first, so neither can be pressed while the base-class check
     * and the upload run. With the proxy ticked, each empty entry is stored as null and the fields
     * and box are locked. The method always returns false; CollectionUploadThread moves the page
     * on by showing the confirmation sub-panel when it ends.
     */
    public boolean buttonContinueClicked()
    {
        parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Disabled);
        parent.displayButton(LassoWizardFrame.NavigationButtonType.Previous, LassoWizardFrame.NavigationButtonState.Disabled);
        if (!super.buttonContinueClicked())
        {
            return false;
        }
        if (this.authenticate.isSelected())
        {
            // The String is built before the length test, so an empty password first becomes an
            // empty String and is then stored as null.
            String sPwd = new String(this.proxyPassword.getPassword());
            this.myLassoMgrData.setProxyIP(this.proxyIP.getText().equalsIgnoreCase("") ? null : this.proxyIP.getText());
            this.myLassoMgrData.setProxyPort(this.proxyPort.getText().equalsIgnoreCase("") ? null : this.proxyPort.getText());
            this.myLassoMgrData.setProxyUsername(this.proxyUsername.getText().equalsIgnoreCase("") ? null : this.proxyUsername.getText());
            this.myLassoMgrData.setProxyPassword(this.proxyPassword.getPassword().length > 0 ? sPwd : null);

            // Locking the fields after copying keeps the stored proxy values matching what is on
            // screen during the upload.
            this.proxyIP.setEnabled(false);
            this.proxyPort.setEnabled(false);
            this.proxyUsername.setEnabled(false);
            this.proxyPassword.setEnabled(false);
            authenticate.setEnabled(false);
        }

        LassoUploadPanel.CollectionUploadThread uploadThread = new LassoUploadPanel.CollectionUploadThread();
        // Options are disabled before start, so the thread reads radio and checkbox states that
        // the user can no longer change.
        setUploadOptionsEnabled(false);
        uploadThread.start();
        return false;
    }

    /**
     * Runs the upload and vault save off the event thread. Each step that touches Swing is wrapped
     * in a Runnable and passed to SwingUtilities.invokeAndWait, which blocks this thread until the
     * step has run. Interruptions and exceptions thrown inside those steps are only logged, and
     * the thread carries on.
     */
    class CollectionUploadThread extends Thread
    {
        /**
         * Read from LassoWizardFrame's static uploadPnl when the thread object is created; it
         * parents error dialogs and receives the showSubPanel call.
         */
        LassoUploadPanel uploadPnal = LassoWizardFrame.uploadPnl;
        /**
         * password and ex carry values between this thread and Runnables run on the event thread.
         * Because invokeAndWait blocks, each value is written before the code that reads it runs.
         */
        String password = new String("");
        Exception ex = null;

        CollectionUploadThread()
        {
        }

        public void run()
        {
            // The manager's uploaded flag, cleared by refresh, prevents a second upload of the
            // same collection; the vault step and confirmation below run either way.
            if (!LassoMgr.getInstance().isCollectionUploaded())
            {
                // A ticked box keeps the file chosen in refresh. An unticked box with an encrypted
                // upload file sends that file instead. With no encrypted upload file the path
                // stays unchanged.
                if (LassoUploadPanel.this.uploadfullcollection.isSelected())
                {
                    LassoUploadPanel.this.myLassoMgrData.setUploadFullCollection(true);
                }
                else if (LassoUploadPanel.this.myLassoMgrData.getEncryptionUploadFilename() != null)
                {
                    File fXmlCollection = new File(LassoUploadPanel.this.myLassoMgrData.getEncryptionUploadFilename());
                    LassoUploadPanel.this.uploadFilename = fXmlCollection.getAbsolutePath();
                }

                if (LassoUploadPanel.this.autoUploadYes.isSelected())
                {
                    // When LassoUpload reports the no-upload config file, the upload is skipped
                    // with a warning even though Yes was chosen.
                    if (!LassoUpload.isNoUploadConfigFilePresent())
                    {
                        if (LassoUploadPanel.this.uploadFilename != null)
                        {
                            LassoUploadPanel.logger.info("Uploading {0} to Dell\n", new Object[]{LassoUploadPanel.this.uploadFilename});
                            // This Thread subclass serves only as a Runnable for invokeAndWait and
                            // is never started; its run executes on the event thread, and the
                            // upload waits until the progress bar is showing.
                            Thread showProgressBar = new Thread()
                            {
                                public void run()
                                {
                                    LassoBasePanel.parent.showProgressBar(0, "Uploading...", "Uploading Collection Package to Dell...");
                                }
                            };
                            try
                            {
                                SwingUtilities.invokeAndWait(showProgressBar);
                            }
                            catch (InterruptedException ie)
                            {
                                LassoUploadPanel.logger.error("Interrupted Exception thrown " + ie.getMessage());
                            }
                            catch (InvocationTargetException ite)
                            {
                                LassoUploadPanel.logger.error("Invocation Target Exception thrown " + ite.getMessage());
                            }
                            try
                            {
                                LassoUploadPanel.logger.info("Uploading the collection to Phone Home Server");
                                // uploadFile returns a status code, stored in the results in every
                                // case. The log lines treat 0 as success, and the manager's
                                // uploaded flag becomes true only for 0.
                                int status = LassoUpload.uploadFile(LassoUploadPanel.this.uploadFilename);

                                LassoUploadPanel.this.myLassoResults.setCollectionUploadErrorCode(status);
                                if (status == 0)
                                {
                                    LassoUploadPanel.logger.info("Collection ( " + LassoUploadPanel.this.uploadFilename + ") upload to Dell: Successful");
                                }
                                else
                                {
                                    LassoUploadPanel.logger.error("Collection ( " + LassoUploadPanel.this.uploadFilename + ") failed to upload to Dell");
                                }
                                LassoMgr.getInstance().setCollectionUploaded(status == 0);
                            }
                            catch (Exception e)
                            {
                                // An exception from the upload appears as a warning dialog
                                // (message type 2) with its message. The uploaded flag stays
                                // false, and the vault step still follows.
                                this.ex = e;
                                Thread throwErrorMsg = new Thread()
                                {
                                    public void run()
                                    {
                                        JOptionPane.showMessageDialog(LassoUploadPanel.CollectionUploadThread.this.uploadPnal, LassoUploadPanel.CollectionUploadThread.this.ex.getMessage(), LassoUploadPanel.this.myLassoProductName, 2);
                                    }
                                };
                                try
                                {
                                    SwingUtilities.invokeAndWait(throwErrorMsg);
                                }
                                catch (InterruptedException ie)
                                {
                                    LassoUploadPanel.logger.error("Interrupted Exception thrown " + ie.getMessage());
                                }
                                catch (InvocationTargetException ite)
                                {
                                    LassoUploadPanel.logger.error("Invocation Target Exception thrown " + ite.getMessage());
                                }
                            }
                        }
                        else
                        {
                            // A null path comes from refresh on a secured site without an
                            // encrypted upload file.
                            LassoUploadPanel.logger.error("Upload unsuccessful as the file to be uploaded is not present.");
                        }
                    }
                    else
                    {
                        LassoUploadPanel.logger.warn("The noupload flag is configured globally and hence the collection is not uploaded.");
                    }
                }
            }
                // The vault is offered only when Yes is chosen and the security level is not
                // NO_DATA. Each path that skips writing (no vault wanted, save dialog cancelled,
                // blank password) calls resetHasChanged on the customer data controller.
                if (LassoUploadPanel.this.saveVaultYes.isSelected() && !LassoMgr.getInstance().getSecurityLevel().equals(LassoMgr.SecurityLevel.NO_DATA))
                {
                    // Mode 1 is FileDialog.SAVE. It opens in the user profile folder with the
                    // current customer config name, and setVisible blocks until the dialog closes;
                    // getFile is null on cancel.
                    FileDialog fdlg = new FileDialog(LassoBasePanel.parent.getJFrame(), "Save Lasso Configuration", 1);
                    fdlg.setDirectory(LassoUploadPanel.this.myLassoMgrData.getUserProfPath());
                    fdlg.setFile(LassoUploadPanel.this.myLassoMgrData.getCustomerConfigFileName());
                    fdlg.setVisible(true);

                    if (fdlg.getFile() != null)
                    {
                        // The chosen location replaces the stored config file name, joining the
                        // returned directory and file strings as they are.
                        LassoUploadPanel.this.myLassoMgrData.setCustomerConfigFileName(fdlg.getDirectory() + fdlg.getFile());

                        Runnable savePwdDialog = new Runnable()
                        {
                            public void run()
                            {
                                // The vault password prompt runs on the event thread, and its
                                // answer lands in this thread's password field.
                                LassoUploadPanel.CollectionUploadThread.this.password = LassoCreatePasswordVaultDialog.showDialog(LassoBasePanel.parent.getJFrame());
                            }
                        };
                        try
                        {
                            SwingUtilities.invokeAndWait(savePwdDialog);
                        }
                        catch (InterruptedException ie)
                        {
                            LassoUploadPanel.logger.error("Interrupted Exception thrown " + ie.getMessage());
                        }
                        catch (InvocationTargetException ite)
                        {
                            LassoUploadPanel.logger.error("Invocation Target Exception thrown " + ite.getMessage());
                        }

                        // A null or whitespace-only answer saves nothing. Otherwise the trimmed
                        // text becomes the vault password, so leading and trailing spaces are
                        // never part of it.
                        if ((this.password == null) || (this.password.trim().length() == 0))
                        {
                            LassoMgr.getInstance().getCustomerDataController().resetHasChanged();
                        }
                        else
                        {
                            // The trimmed value is stored in the manager data and read back from
                            // there for the vault write below.
                            LassoUploadPanel.this.myLassoMgrData.setVaultPassword(this.password.trim());

                            try
                            {
                                // The config file is written before the vault file. If the first
                                // write throws, the vault is not written, and an ERROR_MESSAGE
                                // dialog reports the cause.
                                LassoUploadPanel.this.myCustomerDataController.write(LassoUploadPanel.this.myLassoMgrData.getCustomerConfigFileName());
                                LassoUploadPanel.this.myLassoVaultController.write(LassoUploadPanel.this.myLassoMgrData.getCustomerVaultFileName(), LassoUploadPanel.this.myLassoMgrData.getVaultPassword());
                            }
                            catch (Exception e)
                            {
                               this.ex = e;
                               Thread throwErrorMsg = new Thread()
                               {
                                  public void run()
                                  {
                                     JOptionPane.showMessageDialog(LassoUploadPanel.CollectionUploadThread.this.uploadPnal,
                                        "Unable to save configuration: " + LassoUploadPanel.CollectionUploadThread.this.ex.getMessage(), LassoUploadPanel.this.myLassoProductName, JOptionPane.ERROR_MESSAGE);
                                  }
                               };
                               try
                               {
                                  SwingUtilities.invokeAndWait(throwErrorMsg);
                               }
                               catch (InterruptedException ie)
                               {
                                  LassoUploadPanel.logger.error("Interrupted Exception thrown " + ie.getMessage());
                               }
                               catch (InvocationTargetException ite)
                               {
                                  LassoUploadPanel.logger.error("Invocation Target Exception thrown " + ite.getMessage());
                               }
                            }
                        }
                    }
                    else
                    {
                        LassoMgr.getInstance().getCustomerDataController().resetHasChanged();
                    }
                }
                else
                {
                    LassoMgr.getInstance().getCustomerDataController().resetHasChanged();
                }

            // Runs after the upload and vault steps whether they succeeded, failed or were
            // skipped.
            Runnable showSubPanel = new Runnable()
            {

                public void run()
                {
                    // showSubPanel is called on uploadPnal, the reference taken from the frame
                    // when the thread was created.
                    LassoUploadPanel.CollectionUploadThread.this.uploadPnal.showSubPanel(LassoWizardFrame.LassoSubPanelType.ConfirmationPanel);
                }
            };
            try
            {
                SwingUtilities.invokeAndWait(showSubPanel);
            }
            catch (InterruptedException ie)
            {
                LassoUploadPanel.logger.error("Interrupted Exception thrown " + ie.getMessage());
            }
            catch (InvocationTargetException ite)
            {
                LassoUploadPanel.logger.error("Invocation Target Exception thrown " + ite.getMessage());
            }
        }
    }

    /**
     * Locks or unlocks the auto-upload, full-collection and vault choices together;
     * buttonContinueClicked handles the proxy box and fields separately.
     */
    public void setUploadOptionsEnabled(boolean flag)
    {
        this.autoUploadYes.setEnabled(flag);
        this.autoUploadNo.setEnabled(flag);
        this.uploadfullcollection.setEnabled(flag);
        this.saveVaultYes.setEnabled(flag);
        this.saveVaultNo.setEnabled(flag);
    }
}
