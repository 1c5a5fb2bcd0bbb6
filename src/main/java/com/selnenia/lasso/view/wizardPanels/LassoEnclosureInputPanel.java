/*
 * Swing form for entering or editing one enclosure in the wizard: host name, enclosure type,
 * optional discovery of integrated servers, and login credentials, with the option of reusing a
 * stored default credential. The owning DeviceInputPanelCommandInterface performs the save and
 * recomputes wizard navigation, while the LassoMgr singleton supplies the enclosure types and
 * stored credentials. Callers set the default credential id, which resets the form, then
 * optionally load an existing enclosure, and read the results back through getEnclosure and
 * getCredential. Key and item listeners re-run the validators and then setNavigation, which
 * enables Save only when the host name, type and credentials all pass.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrHelper;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.dellentity.LassoCredential;
import com.selnenia.lasso.dellentity.LassoEnclosure;
import com.selnenia.lasso.util.DeviceEnabler;
import com.selnenia.lasso.view.LassoFrameInterface;
import com.selnenia.lasso.view.LassoWizardFrame;
import com.selnenia.lasso.view.util.validators.FieldValidator;
import com.selnenia.lasso.view.util.validators.ValidationRule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;

import org.jdesktop.layout.GroupLayout;

/**
 * Input enclosure information
 */
public class  LassoEnclosureInputPanel
                        extends
                            JPanel
{
    /**
     * Keep track of the enclosure and credential information that is being input.
     */
    private LassoEnclosure enclosureData         = null;
    /**
     * Credential shown in, or built from, the username and password fields. reset and each
     * successful loadEnclosure replace it; getEnclosure reads its lasso id and getCredential
     * clones it.
     */
    private LassoCredential credentialData         = null;
    /**
     * True only while an enclosure loaded with pFirstDevice is being edited. In that state the
     * credential fields stay editable and the default credential is never substituted.
     */
    private boolean firstDevice                    = false;
    /**
     * Id of the stored default credential, or null when none exists. When it is set, a non-first
     * enclosure may point its vault id at it instead of carrying its own username and password.
     */
    private String defaultCredentialId            = null;
    /**
     * Results of the most recent validation of each input. isDataValid needs all three to be true
     * before Save is enabled.
     */
    private boolean isHostNameValid                = false;
    private boolean isEnclosureTypeValid        = false;
    private boolean isCredentialValid            = false;

    /**
     * Owner that performs the save and recomputes wizard navigation. setNavigation calls it after
     * every validation pass.
     */
    private DeviceInputPanelCommandInterface parentPanel;
    private LassoMgrInterface lassoMgr;

    /**
     * Public field assigned from outside this class. It supplies the owner frame for the add-on
     * error dialog and receives the button changes from setNavigation(boolean), so it must be set
     * before either path runs.
     */
    public LassoFrameInterface parent = null;

    /**
     * Save link wording: the add text after reset or cancel, and the update text once
     * loadEnclosure has filled the form.
     */
    private String addEnclosureText                = "Save New Enclosure";
    private String updateEnclosureText            = "Update Enclosure";
    /**
     * Checkbox wording that offers to store the typed credentials as the default. getEnclosure
     * compares the checkbox text against this constant to decide whether to record the save-as
     * choice.
     */
    private String SaveCredentialText1            = "Save as the default Username & Password for additional Enclosures";
    private String SaveCredentialText2            = "";
    /**
     * Checkbox wording used when a default credential already exists, so that a non-first
     * enclosure can reuse it.
     */
    private String UseCredentialText1            = "Use the default Enclosure authentication information";
    private String UseCredentialText2            = "";
    public static boolean showEnclosureSolutionPanel = false;

    private static String imageicon_Required = "/com/selnenia/lasso/view/images/icon_required_16x16.png";
    /**
     * Required-field marker loaded from the class path. validateEnclosureType puts it back on the
     * three required labels once a real type is chosen.
     */
    private ImageIcon icon_Required = new ImageIcon (this.getClass().getResource(imageicon_Required));

    /**
     * Creates new form LassoEnclosureInputPanel
     */
    public  LassoEnclosureInputPanel(
                DeviceInputPanelCommandInterface pParentPanel)
    {
        // Both references are assigned before initComponents and before the combo is repopulated.
        // Changing the combo items raises item events whose handler ends in setNavigation, which
        // calls parentPanel, and the type list itself comes from lassoMgr.
        parentPanel = pParentPanel;
        lassoMgr = LassoMgr.getInstance();

        // Builds the widgets and registers their listeners, so it must run before any field or the
        // combo is touched.
        initComponents();

        String[] enclosureTypeData = lassoMgr.getConfigController().getEnclosureTypes();
        // Discards the single-entry model installed by initComponents. Each change of selection
        // during this repopulation fires the combo listener, so validation and layout updates run
        // here too.
        enclosureTypeChoice.removeAllItems();
        // Index 0 becomes a prompt, and the configured types follow from index 1.
        // validateEnclosureType relies on this and treats only indices above 0 as a chosen type.
        // For example, with two configured types the combo holds three entries, and only indices 1
        // and 2 count as valid.
        enclosureTypeChoice.addItem("Select Enclosure Type");
        for (int i=0; i < enclosureTypeData.length; i++)
            enclosureTypeChoice.addItem(enclosureTypeData[i]);

    }

    public void  setDefaultCredentialId(
                        String  value)
    {
        // The default id decides the checkbox wording and the credential mode, so the form is
        // reset at once to rebuild itself around the new value. Anything already typed is
        // discarded.
        defaultCredentialId = value;
        reset();
    }

    /**
     * This method is called from within the constructor to initialize the
     * form.
     */
    @SuppressWarnings("unchecked")
    private void  initComponents()
    {
        // Builds a fixed 675-pixel-wide layout with a two-row status header on top and, below it,
        // a GridBagLayout entry form above a centred row of Save and Cancel links. In the Font
        // constructors, style 1 means bold and 0 means plain.
        outerContainerPanel = new JPanel();
        infoStatusPanel = new JPanel();
        emptyLabel = new JLabel();
        InfoStatusItem = new JLabel();
        innerContainerPanel = new JPanel();
        ArraryEntryPanel = new JPanel();
        assetFieldLabel1 = new JLabel();
        assetFieldLabel2 = new JLabel();
        userNameLabel = new JLabel();
        userPasswordLabel = new JLabel();
        hostNameField = new JTextField();
        userNameField = new JTextField();
        passwordField = new JPasswordField();
        defaultCheck = new JCheckBox();
        defaultCheckLabel = new JLabel();
        stretcherPanel = new JPanel();
        jLabel1 = new JLabel();
        enclosureTypeChoice = new JComboBox();
        bottomLine = new JSeparator();
        topLine = new JSeparator();
        ArraySavePanel = new JPanel();
        saveAndAddButton = new JLabel();
        cancelControl = new JLabel();
        discoverHostCheckBox = new JCheckBox();
        discoverHostCheckBox.setBackground(Color.WHITE);

        setBackground(new Color(255, 255, 255));
        setMaximumSize(new Dimension(675, 228));
        setMinimumSize(new Dimension(675, 228));
        setPreferredSize(new Dimension(675, 228));
        // GridLayout(1,0) makes the single outer container fill this panel.
        setLayout(new GridLayout(1,0));

        outerContainerPanel.setBackground(new Color(255, 255, 255));
        outerContainerPanel.setMaximumSize(new Dimension(675, 225));
        outerContainerPanel.setMinimumSize(new Dimension(675, 225));
        outerContainerPanel.setPreferredSize(new Dimension(675, 225));
        outerContainerPanel.setLayout(new BorderLayout());

        infoStatusPanel.setBackground(new Color(255, 255, 255));
        infoStatusPanel.setBorder(BorderFactory.createMatteBorder(
                        0, 0, 1, 0, new Color(230, 230, 230)));
        infoStatusPanel.setForeground(new Color(238, 238, 238));
        infoStatusPanel.setMaximumSize(new Dimension(675, 40));
        infoStatusPanel.setMinimumSize(new Dimension(675, 40));
        infoStatusPanel.setPreferredSize(new Dimension(675, 40));
        // Two rows: an empty spacer label above the blue status heading.
        infoStatusPanel.setLayout(new GridLayout(2,0));
        emptyLabel.setBackground(new Color(255, 255, 255));

        emptyLabel.setMaximumSize(new Dimension(169, 14));
        emptyLabel.setMinimumSize(new Dimension(169, 14));
        emptyLabel.setPreferredSize(new Dimension(169, 14));

        infoStatusPanel.add(emptyLabel);

        InfoStatusItem.setFont(new Font("Arial", 1, 11));
        InfoStatusItem.setForeground(new Color(0, 133, 195));
        InfoStatusItem.setText("Add/Modify Enclosure information");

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
        // Grid rows of the entry form: 1 is the type, 2 the top separator, 3 the host name and the
        // discover checkbox, 4 the username, 5 the password, 6 the default checkbox with its label
        // and the bottom separator, and 7 the stretcher.
        ArraryEntryPanel.setLayout(new GridBagLayout());

        assetFieldLabel1.setFont(new Font("Arial", 0, 11));
        assetFieldLabel1.setForeground(new Color(51, 51, 51));
        assetFieldLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        // Starts with the required marker. validateEnclosureType removes it again while no type is
        // chosen.
        assetFieldLabel1.setIcon(new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
        assetFieldLabel1.setText("IP/hostname");
        assetFieldLabel1.setIconTextGap(0);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(5, 20, 0, 16);
        ArraryEntryPanel.add(assetFieldLabel1, gridBagConstraints);

        // Has no text. Placed alone in row 0, column 1, its 83-pixel minimum and preferred width
        // reserve room in that column above the inputs.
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
        userNameLabel.setIcon(new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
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
        userPasswordLabel.setIcon(new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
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
        hostNameField.setBorder(new LineBorder(Color.lightGray, 2, true));
        hostNameField.setMinimumSize(new Dimension(125, 14));
        // Tab order runs from host name to username to password.
        hostNameField.setNextFocusableComponent(userNameField);
        hostNameField.setPreferredSize(new Dimension(125, 14));
        // Only keyReleased rechecks the host name. Programmatic setText calls do not reach this
        // listener, so loadEnclosure and reset update the validity flags themselves.
        hostNameField.addKeyListener(new KeyAdapter()
        {
            @Override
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

        discoverHostCheckBox.setFont(new Font("Arial", 0, 11));
        discoverHostCheckBox.setForeground(new Color(51, 51, 51));
        discoverHostCheckBox.setBorder(new LineBorder(Color.lightGray, 2, true));
        discoverHostCheckBox.setVerifyInputWhenFocusTarget(false);
        discoverHostCheckBox.setText("Discover Integrated Servers");
        // Only the SELECTED transition runs the add-on check. Unticking, including the unticking
        // done by that check, passes through without calling the handler.
        discoverHostCheckBox.addItemListener(new ItemListener()
            {
                @Override
                public void itemStateChanged(ItemEvent evt)
                {
                    if (evt.getStateChange() == ItemEvent.SELECTED)
                        discoverHostCheckBoxItemStateChanged(evt);
                }
            }
        );
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 15, 0, 16);
        ArraryEntryPanel.add(discoverHostCheckBox, gridBagConstraints);

        userNameField.setFont(new Font("Arial", 0, 11));
        userNameField.setForeground(new Color(51, 51, 51));
        userNameField.setBorder(new LineBorder(Color.lightGray, 2, true));
        userNameField.setMinimumSize(new Dimension(125, 14));
        userNameField.setNextFocusableComponent(passwordField);
        userNameField.setPreferredSize(new Dimension(125, 14));
        userNameField.addKeyListener(new KeyAdapter()
        {
            @Override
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
        passwordField.setBorder(new LineBorder(Color.lightGray, 2, true));
        passwordField.setMinimumSize(new Dimension(125, 14));
        passwordField.setPreferredSize(new Dimension(125, 14));
        passwordField.addKeyListener(new KeyAdapter()
        {
            @Override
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
        // Starts ticked. reset, cancel and loadEnclosure later overwrite both this state and the
        // checkbox wording.
        defaultCheck.setSelected(true);
        defaultCheck.setText("Save as the default Username &  Password for additional Enclosures");
        defaultCheck.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        defaultCheck.setMargin(new Insets(0, 0, 0, 0));
        // Also fires when reset, cancel or loadEnclosure change the tick through setSelected, not
        // only on user clicks.
        defaultCheck.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent evt)
            {
                defaultCheckItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        // The checkbox and its label share row 6 across columns 1 and 2. Their different insets,
        // 39 below the checkbox and 20 above the label, place the label text under the checkbox
        // within the same cell.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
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

        stretcherPanel.setBackground(new Color(255, 255, 255));
        stretcherPanel.setMinimumSize(new Dimension(650, 5));
        stretcherPanel.setPreferredSize(new Dimension(650, 5));

        // An empty 650 by 5 panel that spans all five columns of row 7. Its 650-pixel minimum and
        // preferred width set the width the grid asks for.
        GroupLayout stretcherPanelLayout = new GroupLayout(stretcherPanel);
        stretcherPanel.setLayout(stretcherPanelLayout);
        stretcherPanelLayout.setHorizontalGroup(stretcherPanelLayout
                        .createParallelGroup(GroupLayout.LEADING)
                        .add(0, 650, Short.MAX_VALUE));
        stretcherPanelLayout.setVerticalGroup(stretcherPanelLayout
                        .createParallelGroup(GroupLayout.LEADING)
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
        jLabel1.setText("Type of Enclosure");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 20, 0, 16);
        ArraryEntryPanel.add(jLabel1, gridBagConstraints);

        enclosureTypeChoice.setFont(new Font("Arial", 0, 11));
        enclosureTypeChoice.setForeground(new Color(51, 51, 51));
        // Placeholder model that the constructor replaces with the prompt and the configured
        // types.
        enclosureTypeChoice.setModel(new DefaultComboBoxModel(new String[] {"M1000e"}));
        enclosureTypeChoice.setBorder(new LineBorder(Color.lightGray, 2, true));
        enclosureTypeChoice.setVerifyInputWhenFocusTarget(false);
        // There is no state filter, so both the deselect and the select event of one change call
        // the handler. This is harmless because the handler only recomputes from the current
        // selection.
        enclosureTypeChoice.addItemListener(new ItemListener()
        {
            @Override
            public void itemStateChanged(ItemEvent evt)
            {
                enclosureItemStateChanged(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;

        gridBagConstraints.insets = new Insets(0, 15, 0, 16);
        ArraryEntryPanel.add(enclosureTypeChoice, gridBagConstraints);

        bottomLine.setForeground(new Color(230, 230, 230));        
        bottomLine.setMinimumSize(new Dimension(208, 5));
        bottomLine.setPreferredSize(new Dimension(208, 5));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        // Shares row 6 with the default checkbox. The 42-pixel top inset places the line below the
        // checkbox.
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

        innerContainerPanel.add(ArraryEntryPanel, BorderLayout.CENTER);

        ArraySavePanel.setBackground(new Color(255, 255, 255));
        ArraySavePanel.setMaximumSize(new Dimension(675, 20));
        ArraySavePanel.setMinimumSize(new Dimension(675, 20));
        ArraySavePanel.setPreferredSize(new Dimension(675, 20));
        ArraySavePanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));

        // Save and Cancel are JLabels styled as links. setEnabled only greys them out, and mouse
        // presses still reach the listeners, so the handlers check the state themselves.
        saveAndAddButton.setFont(new Font("Arial", 1, 12));
        saveAndAddButton.setForeground(new Color(0, 133, 195));
        saveAndAddButton.setIcon(new ImageIcon(
                        getClass().getResource("/com/selnenia/lasso/view/images/icon_add_16x16.png") ));
        saveAndAddButton.setText(addEnclosureText);
        // Stays disabled until setNavigation finds every input valid.
        saveAndAddButton.setEnabled(false);
        saveAndAddButton.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent evt)
            {
                saveAndAddButtonMousePressed(evt);
            }
        });
        ArraySavePanel.add(saveAndAddButton);
        saveAndAddButton.getAccessibleContext().setAccessibleName(
                        "Save and Add Another Enclosure");

        cancelControl.setFont(new Font("Arial", 1, 12));
        cancelControl.setForeground(new Color(0, 133, 195));
        cancelControl.setIcon(new ImageIcon(
                        getClass().getResource("/com/selnenia/lasso/view/images/icon_error_16x16.png") ));
        cancelControl.setText("Cancel");
        cancelControl.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(MouseEvent evt)
            {
                cancelControlMousePressed(evt);
            }
        });

        ArraySavePanel.add(cancelControl);

        innerContainerPanel.add(ArraySavePanel, BorderLayout.SOUTH);
        outerContainerPanel.add(innerContainerPanel, BorderLayout.CENTER);

        this.add(outerContainerPanel);
    }

    protected void  discoverHostCheckBoxItemStateChanged(
                            ItemEvent evt)
    {
        // Runs when the discover box becomes ticked. A null selection, which occurs while the
        // combo items are being replaced, is ignored. Only VRTX and FX2, compared
        // case-insensitively, need the DSET add-on. If DeviceEnabler reports it missing, an error
        // dialog appears and the box is unticked, so it cannot stay selected without the add-on.
        String enclosureType = (String)enclosureTypeChoice.getSelectedItem();
        if (enclosureType == null)
            return;
        if ((enclosureType.equalsIgnoreCase ("VRTX") ||
             enclosureType.equalsIgnoreCase ("FX2")) &&
             !DeviceEnabler.validateAddOns("DSET"))
        {
            JOptionPane.showMessageDialog (parent.getJFrame(),
                "DSET Client is not Installed\n" +
                "To download go to \"Welcome to Lasso\" Page",
                "Addons Error", JOptionPane.ERROR_MESSAGE);
            // Unticking raises a DESELECTED event, which the listener filters out, so this does
            // not re-enter the check.
            discoverHostCheckBox.setSelected(false);            
        }
    }

    private void  passwordFieldKeyReleased(
                        KeyEvent evt)
    {
        // Each key release in a credential field recomputes the credential flag and then the
        // button states.
        validateCredential();
        setNavigation();
    }

    private void  userNameFieldKeyReleased(
                        KeyEvent evt)
    {
        validateCredential();
        setNavigation();
    }

    private void  hostNameFieldKeyReleased(
                        KeyEvent evt)
    {
        validateHostName();
        setNavigation();
    }

    private void  saveAndAddButtonMousePressed(
                        MouseEvent evt)
    {
        // The label still receives presses while disabled, so this check is what blocks saving
        // invalid input. The save itself is delegated to the parent panel.
        if (saveAndAddButton.isEnabled())
            parentPanel.saveDeviceData();
    }

    private void  cancelControlMousePressed(
                        MouseEvent evt)
    {
        // Does nothing when the form is already empty. Otherwise LassoMgrHelper.setListItemColor
        // runs before the form is cleared.
        if (!this.isInputPanelEmpty())
        {
            LassoMgrHelper.setListItemColor();
            this.cancel();
        }
    }

    private void  enclosureItemStateChanged(
                        ItemEvent evt)
    {
        // The type is validated first so that the Save state computed by setNavigation reflects
        // the new type and the updated discover checkbox visibility.
        validateEnclosureType();
        updateLayout();
        setNavigation();
    }

    private void  updateLayout()
    {
        String enclosureType = (String)enclosureTypeChoice.getSelectedItem();
        if (enclosureType == null)
            return;
        // Discovery is offered only for VRTX and FX2. For any other type the box is unticked as
        // well as hidden and disabled, so getEnclosure reports no discovery for it.
        if (enclosureType.equalsIgnoreCase ("VRTX") ||
            enclosureType.equalsIgnoreCase ("FX2"))
        {
            discoverHostCheckBox.setEnabled(true);
            discoverHostCheckBox.setVisible(true);
        }
        else
        {
            discoverHostCheckBox.setSelected(false);
            discoverHostCheckBox.setEnabled(false);
            discoverHostCheckBox.setVisible(false);
        }
                    
    }

    private void  defaultCheckItemStateChanged(
                      ItemEvent evt)
    {
        // Takes effect only when a default credential exists. Without one, ticking means save-as
        // and the fields are left as they are.
        if (defaultCredentialId != null)
        {
            // When the box is ticked on a non-first enclosure, the default replaces the typed
            // credentials, so the fields are disabled and cleared. In every other case they are
            // re-enabled and, because setAuthenticationEnable clears them, refilled from
            // credentialData. These are the loaded values, not what was typed before.
            if (defaultCheck.isSelected() && !firstDevice)
            {
                setAuthenticationEnable(false);
            }
            else
            {
                setAuthenticationEnable(true);

                if (credentialData != null)
                {
                    userNameField.setText(credentialData.getUserId());
                    passwordField.setText(credentialData.getPassword());
                }
            }

            // Both outcomes change whether the credentials count as valid, so the flag and the
            // buttons are recomputed.
            validateCredential();
            setNavigation();
        }
    }

    public void  loadEnclosure (
                        LassoEnclosure pEnclosure,
                        boolean pFirstDevice)
    {
        // A null enclosure is logged to standard output and ignored, leaving the form and its
        // state unchanged.
        if (pEnclosure == null)
        {
            System.out.println("LassoEnclosureInputPanel.loadEnclosure(): null Enclosure passed.");
            return;
        }
                
        // Kept so that getEnclosure can start from its Clone result, and so that the vault id
        // written below stays on it.
        enclosureData = pEnclosure;
        firstDevice = pFirstDevice;

        hostNameField.setText(enclosureData.getHostName());
        // Selecting the type fires the combo listener, which shows or hides the discover checkbox
        // before its tick is restored below.
        enclosureTypeChoice.setSelectedItem(enclosureData.getEnclosureType());
                
        // For the first device, the credential comes straight from the vault by the enclosure's
        // vault id, or is a blank one if nothing is stored. It stays editable and uses the save-as
        // wording.
        if (pFirstDevice)
        {
            credentialData = lassoMgr.getVaultController().getCredential(enclosureData.getVaultId());

            if (credentialData == null)
            {
                credentialData = new LassoCredential();
                System.out.println("LassoEnclosureInputPanel.loadEnclosure(): Creating new credential");
            }
                        
            // setAuthenticationEnable clears both fields, so it must run before they are filled.
            setAuthenticationEnable(true);
            userNameField.setText(credentialData.getUserId());
            passwordField.setText(credentialData.getPassword());
            defaultCheck.setText(SaveCredentialText1);
            defaultCheckLabel.setText(SaveCredentialText2);
            // If this changes the tick, the item listener runs. With a default id present and
            // firstDevice true, it re-enables the fields and refills them from credentialData, so
            // they end with the same values.
            defaultCheck.setSelected(true);
            discoverHostCheckBox.setSelected(enclosureData.isDiscoverHosts());
        }
        else
        {
            // The wording depends only on whether a default credential exists.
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

            // An enclosure without a vault id is given one: the default id when a default exists
            // and the box is currently ticked, otherwise the literal "unknown". For example, with
            // default id "D7" and the box ticked, the vault id becomes "D7" and the reuse branch
            // below runs. With the box unticked, "unknown" is looked up in the vault, and a blank
            // credential is used if nothing is found.
            if (enclosureData.getVaultId() == null)
            {                
                if (defaultCheck.isSelected() && defaultCredentialId != null)
                    enclosureData.setVaultId(defaultCredentialId.toString());
                else
                    enclosureData.setVaultId("unknown");
            }

            // A vault id equal to the default means the enclosure reuses it. The result is a blank
            // placeholder credential, disabled fields and a ticked box.
            if (enclosureData.getVaultId().equals(defaultCredentialId))
            {
                credentialData = new LassoCredential();
                setAuthenticationEnable(false);
                defaultCheck.setSelected(true);
                discoverHostCheckBox.setSelected(enclosureData.isDiscoverHosts());
            }
            else
            {
                // The enclosure has its own credential. It is loaded from the vault with a blank
                // fallback, shown as editable, and the box is unticked.
                credentialData = lassoMgr.getVaultController().getCredential(enclosureData.getVaultId());

                if (credentialData == null)
                    credentialData = new LassoCredential();

                setAuthenticationEnable(true);
                userNameField.setText(credentialData.getUserId());
                passwordField.setText(credentialData.getPassword());
                defaultCheck.setSelected(false);
                discoverHostCheckBox.setSelected(enclosureData.isDiscoverHosts());
            }
        }
        
        // Switches the Save link to the update wording. The setText calls above do not fire the
        // key listeners, so all three validators run explicitly before the buttons are refreshed.
        saveAndAddButton.setText(updateEnclosureText);
        validateHostName();
        validateEnclosureType();
        validateCredential();
        setNavigation();
    }

    public LassoEnclosure  getEnclosure()
    {
        // Starts from the loaded enclosure's Clone result when editing, or from a fresh instance
        // otherwise. Host name, type and discovery flag are then overwritten from the widgets.
        LassoEnclosure enclosureData = null;

        if (this.enclosureData != null)
            enclosureData = this.enclosureData.Clone();
        else
            enclosureData = new LassoEnclosure();

        enclosureData.setHostName(hostNameField.getText());
        enclosureData.setEnclosureType((String)enclosureTypeChoice.getSelectedItem());
        enclosureData.setDiscoverHosts(discoverHostCheckBox.isSelected());

        // A non-first enclosure with a default available points at the default id when ticked and
        // at its own credential's lasso id when not. First devices, and forms without a default,
        // use credentialData's lasso id. For example, with default "D7", not first and ticked, the
        // vault id is "D7"; unticked, it is credentialData.getLassoId().
        if (firstDevice == false &&
            defaultCredentialId != null)
        {
            if (defaultCheck.isSelected())
                enclosureData.setVaultId(defaultCredentialId);
            else
                enclosureData.setVaultId(this.credentialData.getLassoId());
        }
        else
        {
            enclosureData.setVaultId(this.credentialData.getLassoId());
        }

        // The save-as flag is written only while the checkbox carries the save-as wording. Under
        // the reuse wording it keeps whatever the clone or the fresh instance held.
        if (defaultCheck.getText().toString().equalsIgnoreCase(this.SaveCredentialText1))
            enclosureData.setSaveAs(defaultCheck.isSelected());

        return enclosureData;
    }

    public LassoCredential  getCredential()
    {
        LassoCredential credentialData = null;

        // Returns a clone of credentialData holding the typed username and password in every case
        // but one. When a default exists, the box is ticked and the enclosure is not first, it
        // returns null because the enclosure borrows the default. Callers must handle null, and
        // credentialData must already have been set by reset, cancel or loadEnclosure.
        if (defaultCredentialId == null)
        {
            credentialData = this.credentialData.Clone();
            credentialData.setUserId(userNameField.getText());
            // getPassword returns a char array, which is turned into a String here.
            credentialData.setPassword(new String(passwordField.getPassword()));
        }
        else if (defaultCheck.isSelected() && firstDevice == false)
        {
            return null;
        }
        else
        {
            credentialData = this.credentialData.Clone();
            credentialData.setUserId(userNameField.getText());
            credentialData.setPassword(new String(passwordField.getPassword()));
        }

        return credentialData;
    }

    public boolean  getUseCredentialAsDefault()
    {
        // Reports the tick regardless of wording, so it means save-as under one wording and reuse
        // under the other.
        return defaultCheck.isSelected();
    }

    public boolean  isDefaultCheckLabelDefault()
    {
        // Returns false when the label text equals SaveCredentialText2 and true for any other
        // text.
        if (defaultCheckLabel.getText().equals(this.SaveCredentialText2))
            return false;
        return true;
    }

    public boolean  isInputPanelEmpty()
    {
        // Host name and username count only after trimming whitespace, but the password counts
        // with any character. For example, host "  ", username "" and password " " make the form
        // non-empty, so this returns false.
        if (hostNameField.getText().trim().length() > 0)
            return false;

        if (userNameField.getText().trim().length() > 0)
            return false;

        if (passwordField.getPassword().length > 0)
            return false;

        return true;
    }

    private void  validateHostName()
    {
        // Checks the field with FieldValidator under the host-name rule. The result is stored for
        // isDataValid.
        isHostNameValid = FieldValidator.validateField(hostNameField,
                new ValidationRule (ValidationRule.ValidationRuleType.HostName, true),
                true);
    }

    private void  validateEnclosureType()
    {
        // Index 0 is the prompt, so only a real type validates. While no type is chosen, the
        // required markers are removed from the three labels; choosing a type puts them back.
        isEnclosureTypeValid = (enclosureTypeChoice.getSelectedIndex() > 0);
        if (!isEnclosureTypeValid)
             setInputFieldsIcon(null);
        else
        {
            assetFieldLabel1.setIcon(icon_Required);
            userNameLabel.setIcon(icon_Required);
            userPasswordLabel.setIcon(icon_Required);
        }
    }

    private void  setInputFieldsIcon(
                        ImageIcon icon)
    {
        assetFieldLabel1.setIcon(icon);
        userNameLabel.setIcon(icon);
        userPasswordLabel.setIcon(icon);
    }

    private void  validateCredential()
    {
        // Credentials pass when the default will be used (a default id exists, the box is ticked
        // and the enclosure is not first), or when both the trimmed username and the password are
        // non-empty. For example, with a default present, the box unticked, username "admin" and
        // an empty password, the result is invalid.
        isCredentialValid = ((defaultCredentialId != null && defaultCheck.isSelected() && !firstDevice) ||
                             (userNameField.getText().trim().length() > 0 &&
                              passwordField.getPassword().length > 0));        
    }

    private boolean  isDataValid()
    {
        return isHostNameValid
           && isEnclosureTypeValid
           && isCredentialValid;
    }

    /**
     * Not called by the form itself. true disables Continue, Previous and More Information on the
     * wizard frame, and false enables them. Either way the frame repaints the buttons at once.
     */
    public void  setNavigation(boolean value)
    {
             if (value) {
                 parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue,
                                      LassoWizardFrame.NavigationButtonState.Disabled);
                 parent.displayButton(LassoWizardFrame.NavigationButtonType.Previous,
                                      LassoWizardFrame.NavigationButtonState.Disabled);
                 parent.displayButton(LassoWizardFrame.NavigationButtonType.MoreInformation,
                                      LassoWizardFrame.NavigationButtonState.Disabled);
             } else {
                 parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue,
                                      LassoWizardFrame.NavigationButtonState.Enabled);
                 parent.displayButton(LassoWizardFrame.NavigationButtonType.Previous,
                                      LassoWizardFrame.NavigationButtonState.Enabled);
                 parent.displayButton(LassoWizardFrame.NavigationButtonType.MoreInformation,
                                      LassoWizardFrame.NavigationButtonState.Enabled);
             }
             parent.paintButtonsImmediately();
    }
    
    private void  setNavigation()
    {
        // Cancel is usable only once something has been entered, and Save only while isDataValid
        // holds. The parent panel then recomputes its own navigation, which is why every handler
        // ends here.
        cancelControl.setEnabled(!isInputPanelEmpty());
        saveAndAddButton.setEnabled(isDataValid());
        parentPanel.setNavigation();
    }

    public void  reset()
    {
        // Clears the loaded enclosure and credential, empties the fields and returns the type to
        // the prompt. Selecting index 0 fires the combo handler, which hides the discover box.
        enclosureData = null;
        firstDevice = false;
        credentialData = new LassoCredential();
        hostNameField.setText("");
        // Restores the light gray border set in initComponents.
        hostNameField.setBorder(new LineBorder(Color.lightGray, 2, true));
        userNameField.setText("");
        passwordField.setText("");
        enclosureTypeChoice.setSelectedIndex(0);

        // Without a default, the fields stay editable and the box, shown with the save-as wording,
        // starts unticked. With a default, the fields are disabled and the box is ticked to reuse
        // it. Changing the tick can also run defaultCheckItemStateChanged.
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

        saveAndAddButton.setText(addEnclosureText);
        discoverHostCheckBox.setSelected(false);
        
        // The host name field has just been emptied, so its flag is set false directly rather than
        // validated. The other two flags are recomputed before the buttons are refreshed.
        isHostNameValid = false;
        validateEnclosureType();
        validateCredential();
        setNavigation();
    }

    public void  cancel()
    {
        // Runs the same steps as reset, returning the form to its empty add state after the Cancel
        // link.
        enclosureData = null;
        firstDevice = false;
        credentialData = new LassoCredential();
        hostNameField.setText("");
        hostNameField.setBorder(new LineBorder(Color.lightGray, 2, true));
        userNameField.setText("");
        passwordField.setText("");
        enclosureTypeChoice.setSelectedIndex(0);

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

        saveAndAddButton.setText(addEnclosureText);
        discoverHostCheckBox.setSelected(false);
        
        isHostNameValid = false;
        validateEnclosureType();
        validateCredential();
        setNavigation();
    }

    private void  setAuthenticationEnable(
                        boolean flag)
    {
        // Both fields are cleared whatever the flag, so callers that want values shown must set
        // them after this call.
        userNameLabel.setEnabled(flag);
        userNameField.setEnabled(flag);
        userNameField.setText("");
        userPasswordLabel.setEnabled(flag);
        passwordField.setEnabled(flag);
        passwordField.setText("");
    }

    public void  doValidateDevice()
    {
        // Hands saving to the parent panel like the Save link does, but without checking the Save
        // state first.
        parentPanel.saveDeviceData();
    }

    // Form components
    private JPanel ArraryEntryPanel;
    private JPanel ArraySavePanel;
    private JLabel InfoStatusItem;
    private JLabel assetFieldLabel1;
    private JLabel assetFieldLabel2;
    private JSeparator bottomLine;
    private JLabel cancelControl;
    private JCheckBox defaultCheck;
    private JLabel defaultCheckLabel;
    private JLabel emptyLabel;
    private JComboBox enclosureTypeChoice;
    private JTextField hostNameField;
    private JPanel infoStatusPanel;
    private JPanel innerContainerPanel;
    private JLabel jLabel1;
    private JPanel outerContainerPanel;
    private JPasswordField passwordField;
    private JLabel saveAndAddButton;
    private JPanel stretcherPanel;
    private JSeparator topLine;
    private JTextField userNameField;
    private JLabel userNameLabel;
    private JLabel userPasswordLabel;
    private JCheckBox discoverHostCheckBox;
}
