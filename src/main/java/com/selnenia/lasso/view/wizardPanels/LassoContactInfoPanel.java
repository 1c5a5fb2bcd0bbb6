/*
 * Lets the user list, add, edit and delete the customer's contacts in one wizard step, with a list
 * of stored contacts at the top and a one-contact form below. The constructor builds the form,
 * fills both phone-type combo boxes from the config controller and embeds a LassoListPanel that is
 * handed this panel, whose edit and delete requests arrive through execCommand. Every key release
 * and type selection runs that field's validator and then setNavigation, which enables Save and
 * Cancel and sets the wizard's Previous and Continue buttons from both the form and the stored
 * contacts. existingCustomerContact is the shared state that decides whether saveContact adds a
 * new contact or updates the loaded one, and reset returns it to null. Whether myLassoMgrData
 * reports a secured site changes which fields are required in validation, navigation and warnings.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.exception.LassoDataException;
import com.selnenia.lasso.controller.LassoMgrHelper;
import com.selnenia.lasso.dellentity.LassoArrayList;
import com.selnenia.lasso.dellentity.LassoCustomerContact;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.LassoFrameInterface;
import com.selnenia.lasso.view.LassoWizardFrame;
import com.selnenia.lasso.view.util.validators.FieldValidator;
import com.selnenia.lasso.view.util.validators.ValidationRule;

import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Implements LassoCommandInterface so the embedded list panel, which is constructed with this
 * panel, can route EDIT and DELETE commands for a contact id back into execCommand.
 */
public class LassoContactInfoPanel extends LassoBasePanel implements LassoCommandInterface {
	private static final LassoLogger logger = new LassoLogger(LassoContactInfoPanel.class);
	private LassoListPanel contactListPanel = null;
	int contactNameMinLength = 5;
	/**
	 * Border read from contactNameField right after initComponents, when it is still the
	 * light-gray line border set there. It is captured before the constructor's reset, which
	 * applies it to four fields; if it were null there, setBorder(null) would strip those borders.
	 * It is reapplied whenever a field is emptied or the form is reset, replacing any border
	 * FieldValidator may have set.
	 */
	Border defaultBorder = null;

	/**
	 * Save label text in add mode; initComponents sets a different initial text, but the
	 * constructor's reset overwrites it with this one.
	 */
	private static final String addContactText = "Save New Contact";
	private static final String updateContactText = "Update Contact";
	/**
	 * Null while the form adds a new contact; otherwise the stored contact loaded by loadContact,
	 * which saveContact mutates in place through retrieveData. reset, a successful save and
	 * deleting that same contact set it back to null.
	 */
	private LassoCustomerContact existingCustomerContact;
	private JLabel contactCancelButton;
	private JTextField contactEmailField;
	private JLabel contactEmailLabel;
	private JLabel contactHeaderLabel;
	private JPanel contactHeaderPanel;
	private JPanel contactInputPanel;
	private JPanel contactListPanelHolder;
	private JTextField contactNameField;
	private JLabel contactNameLabel;
	private JFormattedTextField contactPrimaryPhoneField;
	private JLabel contactPrimaryPhoneLabel;
	private JLabel contactPrimaryPhoneRequiredLabel;
	/**
	 * Index 0 is always the "Select Type" placeholder from initComponents, with the configured
	 * types appended after it, so the validators treat a selected index above 0 as a chosen type.
	 */
	private JComboBox contactPrimaryPhoneType;
	private JLabel contactSaveButton;
	private JTextField contactSecondaryPhoneField;
	private JLabel contactSecondaryPhoneLabel;
	private JComboBox contactSecondaryPhoneType;
	private JTextField contactTitleField;
	private JLabel contactTitleLabel;
	private JPanel emptyPanel;
	private JLabel jLabel1;

	/**
	 * Creates new form LassoContactInfoPanel
	 */
	public LassoContactInfoPanel(LassoFrameInterface pParent) {
		super(pParent);
		initComponents();
		// Must follow initComponents, because the combo boxes only exist after it. The types are
		// appended after the placeholder: with configured types A and B the items become Select
		// Type, A, B, and index 1 selects A.
		String[] phoneTypes = myLassoConfigController.getPhoneTypes();
		for(int i=0; i < phoneTypes.length; i++) {
			contactPrimaryPhoneType.addItem(phoneTypes[i]);
		}
		for(int i=0; i < phoneTypes.length; i++) {
			contactSecondaryPhoneType.addItem(phoneTypes[i]);
		}

		// Built after initComponents so contactListPanelHolder already exists to receive it. The
		// status column is shown because refresh marks incomplete contacts with a warning status.
		contactListPanel = new LassoListPanel(this);
		contactListPanel.displayCollectCheckbox(false); // hide collect checkbox
		contactListPanel.displayStatus(true);

		contactListPanelHolder.add(contactListPanel);

		// Save the default border
		defaultBorder = contactNameField.getBorder();

		// clear out contact information
		reset();

		// Runs after reset has cleared the fields, set both combos back to the placeholder and
		// recomputed navigation, so the user starts typing in an empty name field.
		contactNameField.requestFocus();
	}

	/**
	 * Refresh the display
	 */
	public void refresh() {
		// remove all displayed contacts
		contactListPanel.removeAllItems();
		// Rebuilds the list from the data controller, adding every contact that has a name. On a
		// non-secured site each contact missing an email, primary number or primary type is
		// flagged with a warning status and the frame's contact warning is raised. The warning is
		// never hidden here; Continue, Previous and the third branch of setNavigation hide it. The
		// final reset discards any edit in progress and recomputes navigation once the
		// required-field icons have been updated.
		boolean showWarningMSg = false;

		// load contacts from company object
		LassoArrayList contacts = myCustomerDataController.getCustomerContacts();
		for(Iterator<LassoCustomerContact> iContacts = contacts.iterator(); iContacts.hasNext();) {
			LassoCustomerContact contact = iContacts.next();
			addEntryToList(contact);
			// Redundant with isDataEmpty, which already returns false on secured sites, but it
			// skips the check entirely there.
			if(!myLassoMgrData.isSecuredSite()) {
				if(isDataEmpty(contact)) {
					contactListPanel.updateItemStatus(contact.getLassoId(), LassoListPanel.DeviceOperationStatus.ValidationPassedWithWarnings);
					showWarningMSg = true;
				}
			}
		}

		if(showWarningMSg) {
			parent.showWarningMessageForContacts(true);
		}

		parent.showStatusPanel();
		setNavigation();
		secureItemStateChange();
		reset();
	}

	/**
	 * Resets the text fields on the panel
	 */
	public void reset() {
		// Returns the form to add mode: clears the text fields, reselects the placeholder types,
		// drops existingCustomerContact, restores the add label and default borders, and
		// recomputes navigation. The two setSelectedIndex calls also fire the combo action
		// handlers, which validate and call setNavigation before the remaining fields are cleared.
		contactNameField.setText("");
		contactTitleField.setText("");
		contactEmailField.setText("");
		contactPrimaryPhoneField.setText("");
		contactPrimaryPhoneType.setSelectedIndex(0);
		contactSecondaryPhoneField.setText("");
		contactSecondaryPhoneType.setSelectedIndex(0);

		existingCustomerContact = null;	// not editing an existing contact
		contactSaveButton.setText(addContactText);

		// reset all borders to default
		contactNameField.setBorder(defaultBorder);
		contactEmailField.setBorder(defaultBorder);
		contactPrimaryPhoneField.setBorder(defaultBorder);
		contactSecondaryPhoneField.setBorder(defaultBorder);

		setNavigation();
	}

	/**
	 * On a secured site email and primary phone are optional, so their required icons are removed
	 * and their borders reset. Otherwise the icons are reloaded from the classpath; the image
	 * resource must exist there, as ImageIcon cannot be built from the null URL getResource
	 * returns for a missing file. Only refresh calls this.
	 */
	private void secureItemStateChange() {
		if(myLassoMgrData.isSecuredSite()) {
			contactEmailLabel.setIcon(null);
			contactPrimaryPhoneLabel.setIcon(null);
			contactPrimaryPhoneRequiredLabel.setIcon(null);

			contactEmailField.setBorder(defaultBorder);
			contactPrimaryPhoneField.setBorder(defaultBorder);
		}
		else {
			contactEmailLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png")));
			contactPrimaryPhoneLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png")));
			contactPrimaryPhoneRequiredLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png")));
		}
	}

	/**
	 * Add an LassoCustomerContact entry to the list
	 * @param contactToAdd - The LassoCustomerContact entry to add
	 */
	private void addEntryToList(LassoCustomerContact contactToAdd) {
		String summaryString = createSummaryString(contactToAdd);
		// A contact without a name has no summary and is left out of the list entirely, so it
		// cannot be edited or deleted from this panel.
		if(summaryString == null) return;

		contactListPanel.addItem(contactToAdd.getLassoId(), summaryString);
	}

	/**
	 * Update the LassoCustomerContact entry in the list
	 * @param contactToUpdate - The LassoCustomerContact entry to update
	 */
	private void updateEntrySummary(LassoCustomerContact contactToUpdate) {
		String summaryString = createSummaryString(contactToUpdate);
		if(summaryString == null) return;

		contactListPanel.updateItemSummary(contactToUpdate.getLassoId(), summaryString);
	}

      /**
      * Create summary string for a LassoCustomerContact
      * @param customerContact - The LassoCustomerContact object
      * @return summary string
      */
     private String createSummaryString(LassoCustomerContact customerContact) {
	// check for required fields
	if(customerContact.getName() == null || customerContact.getName().length() == 0) {
		// A name is required for a summary; null or empty name gives null, which both list helpers
		// treat as "do nothing".
		return null;
	}

	// create a summary string based on entered fields
	StringBuilder summaryString = new StringBuilder(customerContact.getName());

	// The title is appended only when present: name "Ann" with title "Buyer" gives "Ann; Buyer",
	// while name "Ann" with no title gives just "Ann".
	if(customerContact.getTitle() != null && customerContact.getTitle().length() > 0) {
		summaryString.append("; ").append(customerContact.getTitle());
	}

	return summaryString.toString();
     }

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds every component and lays them out; the fields and listeners created here must
        // exist before the constructor's combo filling, list embedding, border capture and reset.
        contactListPanelHolder = new javax.swing.JPanel();
        emptyPanel = new javax.swing.JPanel();
        contactHeaderPanel = new javax.swing.JPanel();
        contactHeaderLabel = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        contactInputPanel = new javax.swing.JPanel();
        contactCancelButton = new javax.swing.JLabel();
        contactNameLabel = new javax.swing.JLabel();
        contactNameField = new javax.swing.JTextField();
        contactTitleLabel = new javax.swing.JLabel();
        contactTitleField = new javax.swing.JTextField();
        contactEmailLabel = new javax.swing.JLabel();
        contactEmailField = new javax.swing.JTextField();
        contactPrimaryPhoneLabel = new javax.swing.JLabel();
        contactPrimaryPhoneField = new javax.swing.JFormattedTextField();
        contactPrimaryPhoneType = new javax.swing.JComboBox();
        contactPrimaryPhoneRequiredLabel = new javax.swing.JLabel();
        contactSecondaryPhoneLabel = new javax.swing.JLabel();
        contactSecondaryPhoneField = new javax.swing.JTextField();
        contactSaveButton = new javax.swing.JLabel();
        contactSecondaryPhoneType = new javax.swing.JComboBox();

        // The panel stacks its children top to bottom in the order they are added: list holder,
        // spacer, header row, then the input form.
        setMinimumSize(new java.awt.Dimension(600, 320));
        setPreferredSize(new java.awt.Dimension(600, 320));
        setLayout(new javax.swing.BoxLayout(this, javax.swing.BoxLayout.PAGE_AXIS));

        // A one-row grid with no fixed columns lets the single list panel added later fill the
        // whole holder.
        contactListPanelHolder.setLayout(new java.awt.GridLayout(1, 0));
        add(contactListPanelHolder);

        emptyPanel.setBackground(new java.awt.Color(255, 255, 255));
        emptyPanel.setMaximumSize(new java.awt.Dimension(32767, 20));
        emptyPanel.setMinimumSize(new java.awt.Dimension(600, 20));
        emptyPanel.setPreferredSize(new java.awt.Dimension(600, 20));
        add(emptyPanel);

        contactHeaderPanel.setBackground(new java.awt.Color(255, 255, 255));
        contactHeaderPanel.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(230, 230, 230)));
        contactHeaderPanel.setForeground(new java.awt.Color(238, 238, 238));
        contactHeaderPanel.setMaximumSize(new java.awt.Dimension(32767, 20));
        contactHeaderPanel.setMinimumSize(new java.awt.Dimension(600, 20));
        contactHeaderPanel.setPreferredSize(new java.awt.Dimension(600, 20));
        // The two header labels share one row with a 300-pixel horizontal gap between them.
        contactHeaderPanel.setLayout(new java.awt.GridLayout(1, 0, 300, 0));

        contactHeaderLabel.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        contactHeaderLabel.setForeground(new java.awt.Color(0, 133, 195));
        contactHeaderLabel.setText("Edit Contact Information");
        contactHeaderPanel.add(contactHeaderLabel);

        jLabel1.setFont(new java.awt.Font("Arial", 3, 12)); // NOI18N
        jLabel1.setForeground(new java.awt.Color(113, 113, 116));
        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
        jLabel1.setText("Indicates required fields");
        jLabel1.setMaximumSize(new java.awt.Dimension(100, 15));
        jLabel1.setMinimumSize(new java.awt.Dimension(100, 15));
        jLabel1.setPreferredSize(new java.awt.Dimension(100, 15));
        contactHeaderPanel.add(jLabel1);

        add(contactHeaderPanel);

        contactInputPanel.setBackground(new java.awt.Color(255, 255, 255));
        contactInputPanel.setMaximumSize(new java.awt.Dimension(32767, 250));
        contactInputPanel.setMinimumSize(new java.awt.Dimension(600, 200));
        contactInputPanel.setPreferredSize(new java.awt.Dimension(600, 222));
        contactInputPanel.setLayout(new java.awt.GridBagLayout());

        contactCancelButton.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        contactCancelButton.setForeground(new java.awt.Color(0, 133, 195));
        contactCancelButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_error_16x16.png"))); // NOI18N
        contactCancelButton.setText("Cancel");
        // Starts disabled; setNavigation enables it as soon as the form has any input.
        contactCancelButton.setEnabled(false);
        contactCancelButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                contactCancelButtonMousePressed(evt);
            }
        });
        // The form grid uses rows 2 to 6 for name, title, email, primary phone and secondary
        // phone, and row 7 for Save (column 1) and Cancel (column 2). Column 0 holds labels,
        // column 1 fields, column 2 the type combos and column 3 the primary phone's extra
        // required icon.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 56, 6, 95);
        contactInputPanel.add(contactCancelButton, gridBagConstraints);

        contactNameLabel.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        contactNameLabel.setForeground(new java.awt.Color(51, 51, 51));
        contactNameLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
        contactNameLabel.setText("Name");
        contactNameLabel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        contactNameLabel.setIconTextGap(1);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 7);
        contactInputPanel.add(contactNameLabel, gridBagConstraints);

        contactNameField.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        contactNameField.setForeground(new java.awt.Color(51, 51, 51));
        contactNameField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        contactNameField.setName("Name"); // NOI18N
        // Focus order cycles name, title, email, primary phone, primary type, secondary phone,
        // secondary type and back to name.
        contactNameField.setNextFocusableComponent(contactTitleField);
        // Key release fires after the typed character is in the document, so the handler validates
        // the field's current text.
        contactNameField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                contactNameFieldKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 0);
        contactInputPanel.add(contactNameField, gridBagConstraints);

        contactTitleLabel.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        contactTitleLabel.setForeground(new java.awt.Color(51, 51, 51));
        contactTitleLabel.setText("Title");
        contactTitleLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        contactTitleLabel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        contactTitleLabel.setIconTextGap(0);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 7);
        contactInputPanel.add(contactTitleLabel, gridBagConstraints);

        contactTitleField.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        contactTitleField.setForeground(new java.awt.Color(51, 51, 51));
        contactTitleField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        contactTitleField.setName("Title"); // NOI18N
        contactTitleField.setNextFocusableComponent(contactEmailField);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        contactInputPanel.add(contactTitleField, gridBagConstraints);

        contactEmailLabel.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        contactEmailLabel.setForeground(new java.awt.Color(51, 51, 51));
        contactEmailLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
        contactEmailLabel.setText("Email Address");
        contactEmailLabel.setVerticalAlignment(javax.swing.SwingConstants.TOP);
        contactEmailLabel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        contactEmailLabel.setIconTextGap(0);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 7);
        contactInputPanel.add(contactEmailLabel, gridBagConstraints);

        contactEmailField.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        contactEmailField.setForeground(new java.awt.Color(51, 51, 51));
        contactEmailField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        contactEmailField.setName("EmailAddress"); // NOI18N
        contactEmailField.setNextFocusableComponent(contactPrimaryPhoneField);
        contactEmailField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                contactEmailFieldKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        contactInputPanel.add(contactEmailField, gridBagConstraints);

        contactPrimaryPhoneLabel.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        contactPrimaryPhoneLabel.setForeground(new java.awt.Color(51, 51, 51));
        contactPrimaryPhoneLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
        contactPrimaryPhoneLabel.setText("Primary Phone Number");
        contactPrimaryPhoneLabel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        contactPrimaryPhoneLabel.setIconTextGap(0);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 19, 0, 7);
        contactInputPanel.add(contactPrimaryPhoneLabel, gridBagConstraints);

        contactPrimaryPhoneField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        contactPrimaryPhoneField.setForeground(new java.awt.Color(51, 51, 51));
        // COMMIT keeps whatever text was typed when focus leaves; no formatter is installed here,
        // and the panel reads this field only through getText.
        contactPrimaryPhoneField.setFocusLostBehavior(javax.swing.JFormattedTextField.COMMIT);
        contactPrimaryPhoneField.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        contactPrimaryPhoneField.setName("PrimaryPhoneNumber"); // NOI18N
        contactPrimaryPhoneField.setNextFocusableComponent(contactPrimaryPhoneType);
        // keyTyped can veto a character by consuming the event; keyReleased then validates the
        // updated text.
        contactPrimaryPhoneField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                contactPrimaryPhoneFieldKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                contactPrimaryPhoneFieldKeyTyped(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        contactInputPanel.add(contactPrimaryPhoneField, gridBagConstraints);

        contactPrimaryPhoneType.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        contactPrimaryPhoneType.setForeground(new java.awt.Color(51, 51, 51));
        // Replaces the default model with one holding only the placeholder, so the constructor's
        // addItem calls put the configured types at index 1 and above.
        contactPrimaryPhoneType.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Select Type" }));
        contactPrimaryPhoneType.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        contactPrimaryPhoneType.setNextFocusableComponent(contactSecondaryPhoneField);
        // Action events also fire for selection changes made in code, so reset and loadContact run
        // this handler as they set the combo.
        contactPrimaryPhoneType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                contactPrimaryPhoneTypeActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 15, 0, 0);
        contactInputPanel.add(contactPrimaryPhoneType, gridBagConstraints);

        contactPrimaryPhoneRequiredLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        contactInputPanel.add(contactPrimaryPhoneRequiredLabel, gridBagConstraints);

        contactSecondaryPhoneLabel.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        contactSecondaryPhoneLabel.setForeground(new java.awt.Color(51, 51, 51));
        contactSecondaryPhoneLabel.setText("Secondary Phone Number");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 7);
        contactInputPanel.add(contactSecondaryPhoneLabel, gridBagConstraints);

        contactSecondaryPhoneField.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        contactSecondaryPhoneField.setForeground(new java.awt.Color(51, 51, 51));
        contactSecondaryPhoneField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        contactSecondaryPhoneField.setName("SecondaryPhoneNumber"); // NOI18N
        contactSecondaryPhoneField.setNextFocusableComponent(contactSecondaryPhoneType);
        contactSecondaryPhoneField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                contactSecondaryPhoneFieldKeyReleased(evt);
            }
            public void keyTyped(java.awt.event.KeyEvent evt) {
                contactSecondaryPhoneFieldKeyTyped(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        contactInputPanel.add(contactSecondaryPhoneField, gridBagConstraints);

        contactSaveButton.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
        contactSaveButton.setForeground(new java.awt.Color(0, 133, 195));
        contactSaveButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_add_16x16.png"))); // NOI18N
        contactSaveButton.setText("Save and Add Another Contact");
        // Disabled until isMandatorydataFilled passes; the mouse handler checks this state before
        // saving.
        contactSaveButton.setEnabled(false);
        contactSaveButton.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                contactSaveButtonMousePressed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 20);
        contactInputPanel.add(contactSaveButton, gridBagConstraints);

        contactSecondaryPhoneType.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        contactSecondaryPhoneType.setForeground(new java.awt.Color(51, 51, 51));
        contactSecondaryPhoneType.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Select Type" }));
        contactSecondaryPhoneType.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        // Closes the focus cycle by sending focus from the last combo back to the name field.
        contactSecondaryPhoneType.setNextFocusableComponent(contactNameField);
        contactSecondaryPhoneType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                contactSecondaryPhoneTypeActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(10, 15, 0, 0);
        contactInputPanel.add(contactSecondaryPhoneType, gridBagConstraints);

        add(contactInputPanel);
    }// </editor-fold>//GEN-END:initComponents

	/**
	 * Each key-release and type-selection handler runs its field's validator first, updating that
	 * field's border, then setNavigation to refresh the buttons.
	 */
	private void contactSecondaryPhoneFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_contactSecondaryPhoneFieldKeyReleased
		validateSecondaryPhone();
		setNavigation();
	}//GEN-LAST:event_contactSecondaryPhoneFieldKeyReleased

	/**
	 * phoneNumberFrontValidator returns true for every key, so no typed character is consumed
	 * here.
	 */
	private void contactSecondaryPhoneFieldKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_contactSecondaryPhoneFieldKeyTyped
		if(!phoneNumberFrontValidator(contactSecondaryPhoneField, evt)) {
			evt.consume();
		}
	}//GEN-LAST:event_contactSecondaryPhoneFieldKeyTyped

	private void contactNameFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_contactNameFieldKeyReleased
		validateName();
		setNavigation();
	}//GEN-LAST:event_contactNameFieldKeyReleased

	/**
	 * The label only acts as a button: a press saves only when setNavigation has enabled it.
	 */
	private void contactSaveButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_contactSaveButtonMousePressed
		if(contactSaveButton.isEnabled()) {
			saveContact();
		}
	}//GEN-LAST:event_contactSaveButtonMousePressed

	private void contactPrimaryPhoneFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_contactPrimaryPhoneFieldKeyReleased
		validatePrimaryPhone();
		setNavigation();
	}//GEN-LAST:event_contactPrimaryPhoneFieldKeyReleased

	private void contactPrimaryPhoneFieldKeyTyped(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_contactPrimaryPhoneFieldKeyTyped
		if(!phoneNumberFrontValidator(contactPrimaryPhoneField, evt)) {
			evt.consume();
		}
	}//GEN-LAST:event_contactPrimaryPhoneFieldKeyTyped

	private void contactSecondaryPhoneTypeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_contactSecondaryPhoneTypeActionPerformed
		validateSecondaryPhone();
		setNavigation();
	}//GEN-LAST:event_contactSecondaryPhoneTypeActionPerformed

	private void contactEmailFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_contactEmailFieldKeyReleased
		validateEmail();
		setNavigation();
	}//GEN-LAST:event_contactEmailFieldKeyReleased

	/**
	 * Leaves the form without saving. Typed edits never reach a stored contact until retrieveData
	 * runs in saveContact, so discarding them needs only reset.
	 */
	private void contactCancelButtonMousePressed(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_contactCancelButtonMousePressed
		LassoMgrHelper.setListItemColor();
		reset();
	}//GEN-LAST:event_contactCancelButtonMousePressed

	private void contactPrimaryPhoneTypeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_contactPrimaryPhoneTypeActionPerformed
		validatePrimaryPhone();
		setNavigation();
	}//GEN-LAST:event_contactPrimaryPhoneTypeActionPerformed

	/**
	 * @return the title of the panel
	 */
	public String getPageTitle() {
		return "Your Company Contacts";
	}

	/**
	 * @return the wizard stage associated with this panel
	 */
	public LassoPanelInterface.LassoWizardStage getWizrardStage() {
		// Places this panel in the Company stage of the wizard.
		return LassoPanelInterface.LassoWizardStage.Company;
	}

	/**
	 * @return the instructions associated with this panel
	 */
	public String getInstructions() {
	   return "Please provide your company contacts.\n";
	}

	/**
	 * @return true if the "* Indicates required fields ?" message should be displayed
	 */
	public boolean showRequiredText() {
		// The wizard's required-text message is suppressed; the panel shows its own
		// required-fields label in its header row.
		return false;
	}

	/**
	 * @return the text to use for the panel heading
	 */
	public String getPanelHeading() {
	   return "Your Company Contacts";
	}

	/**
	 * Execute edit or delete command
	 * @param pCommand - The delete/edit command to execute
	 * @param entityId - The contact entity Id to be deleted/edited.
	 */
	public void execCommand(LassoCommandInterface.Command pCommand, String entityId) {
		// Looks the contact up by its id; an unknown id is logged and the command is ignored.
		LassoCustomerContact contact = myCustomerDataController.getCustomerContact(entityId);
		if(contact == null) {
			logger.info("LassoContactInfoPanel.execCommnad(): Customer Contact not found for entityId {0}", entityId);
			return;
		}

		switch(pCommand) {
			case EDIT:
				loadContact(contact);
				// These run after loadContact, whose own setNavigation call may have enabled the
				// buttons, so both stay disabled while the edit is open. The next key release or
				// type change recomputes them through setNavigation.
				parent.displayButton(LassoWizardFrame.NavigationButtonType.Previous, LassoWizardFrame.NavigationButtonState.Disabled);
				parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Disabled);
				break;
			case DELETE:
				String contactSummary = createSummaryString(contact);
				// JOptionPane returns 0 (YES_OPTION) for Yes; No or closing the dialog leaves the
				// contact untouched.
				if(0 == JOptionPane.showConfirmDialog(this, "Do you wish to delete Customer Contact information for " + contactSummary + "?", myLassoProductName, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE)) {
					try {
						// remove from data store and list panel
						myCustomerDataController.removeCustomerContact(contact);
						// The list item is removed only after the data store removal succeeds; if
						// it throws, the catch below logs it and the list keeps the entry.
						contactListPanel.removeItem(entityId);
						if(existingCustomerContact != null && existingCustomerContact.getLassoId().equals(entityId)) {
							existingCustomerContact = null;
							contactSaveButton.setText(addContactText);
						}
						parent.updateStatusPanel();
						reset();
						setNavigation();
					}
					catch(Exception e) {
						// The failure is only logged; the user sees no message and the form is
						// left as it was.
						logger.error("LassoContactInfoPanel.execCommnad(): Unable to delete Contact {0}: {1}", entityId, e.getMessage());
					}
				}
				break;
			// Any command other than EDIT or DELETE is logged and ignored.
			default:
				logger.info("LassoContactInfoPanel.execCommnad(): Unsupported command: {0}", pCommand.toString());
		}
	}

	/**
	 * Enable/Disable Continue button depending on if data has been entered on the panel.
	 */
	private void setNavigation() {
		// Cancel is enabled whenever the form has input; Save only when the required fields pass
		// validation.
		contactCancelButton.setEnabled(!isInputPanelEmpty());
		contactSaveButton.setEnabled(isMandatorydataFilled());

		// Three cases, traced: with no stored contacts and an empty form, both checks fail (an
		// empty name is invalid), so Continue is disabled. With one complete stored contact and an
		// empty form, the second branch enables both buttons. With complete stored contacts and a
		// half-filled form, the third branch disables Continue until the entry is saved or
		// cancelled. If stored contacts are incomplete but the form is valid, the form cannot be
		// empty, so the third branch also applies.
		if(!isExistingCustomerDetailsValid() && !isDataValid()) {
			// existing customer details are not valid and the current input fields are not valid
			parent.displayButton(LassoWizardFrame.NavigationButtonType.Previous, LassoWizardFrame.NavigationButtonState.Enabled);
			parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Disabled);
	     }
		else if(isInputPanelEmpty()) {
			// nothing pending in the input fields
			parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Enabled);
			parent.displayButton(LassoWizardFrame.NavigationButtonType.Previous, LassoWizardFrame.NavigationButtonState.Enabled);
		}
	    else {
			parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Disabled);
			parent.displayButton(LassoWizardFrame.NavigationButtonType.Previous, LassoWizardFrame.NavigationButtonState.Enabled);
			parent.showWarningMessageForContacts(false);
		  }
	   }

	/**
	 * Called when Continue button is clicked
	 */
	@Override
	public boolean buttonContinueClicked() {
		// reset display in case button was clicked without click save
		reset();
		// hide warning
		parent.showWarningMessageForContacts(false);
		// Unsaved form input is dropped before the wizard moves on, and true is returned in every
		// case.
		return true;
	}

	/**
	 * Only hides the contact warning; returns true in every case.
	 */
	@Override
	public boolean buttonPreviousClicked() {
		// hide warning
		parent.showWarningMessageForContacts(false);
		return true;
	}

	/**
	 * Copy selected contact to text fields for editing.
	 * @param contactToLoad - The contact to edit
	 */
	private void loadContact(LassoCustomerContact contactToLoad) {
		// A null contact is ignored. Otherwise the form enters edit mode with
		// existingCustomerContact set before any field is filled.
		if(contactToLoad != null) {
			existingCustomerContact = contactToLoad;
			// initialize display
			contactNameField.setText(existingCustomerContact.getName());
			contactTitleField.setText(existingCustomerContact.getTitle());
			contactEmailField.setText(existingCustomerContact.getEmailAddress());
			contactPrimaryPhoneField.setText(existingCustomerContact.getPrimaryPhoneNumber());
			// Selecting the placeholder first matters because setSelectedItem ignores an item not
			// in a non-editable combo's list. A stored type of "" or one not in the configuration
			// then shows the placeholder instead of the previous selection.
			contactPrimaryPhoneType.setSelectedIndex(0);
			contactPrimaryPhoneType.setSelectedItem(existingCustomerContact.getPrimaryPhoneType());
			contactSecondaryPhoneField.setText(existingCustomerContact.getSecondaryPhoneNumber());
			contactSecondaryPhoneType.setSelectedIndex(0);
			contactSecondaryPhoneType.setSelectedItem(existingCustomerContact.getSecondaryPhoneType());
			contactSaveButton.setText(updateContactText);

			// The combo handlers already ran while fields were still half loaded, so every
			// validator runs again on the full data before navigation is recomputed.
			validateName();
			validateEmail();
			validatePrimaryPhone();
			validateSecondaryPhone();
			setNavigation();
		}
	}

	/**
	 * Add or update contact from input fields.
	 * @return true if successful.
	 */
	private boolean saveContact() {
		// Add mode creates a new contact from the form and stores it; edit mode copies the form
		// into the loaded contact and updates it. The form is reset only on success. On a
		// LassoDataException the error is logged, false is returned and the input stays on screen.
		if(existingCustomerContact == null) {
	        // adding contact
			existingCustomerContact = new LassoCustomerContact();
			retrieveData(existingCustomerContact);

			try {
				// Stored before it is listed, so a failed add never leaves a list entry for an
				// unsaved contact.
				myCustomerDataController.addCustomerContact(existingCustomerContact);
				addEntryToList(existingCustomerContact);
				parent.updateStatusPanel();
			}
			catch(LassoDataException ex) {
				logger.error("ERROR: LassoContactInfoPanel.saveContact(): Unable to add contact: {0}", ex.getMessage());
				return false;
			}
		}
		else {
	        // editing an existing contact
			retrieveData(existingCustomerContact);

			try {
				myCustomerDataController.updateCustomerContact(existingCustomerContact);
				// The saved data replaces whatever was flagged, so the warning status that refresh
				// may have set is cleared before the summary is refreshed.
				contactListPanel.updateItemStatus(existingCustomerContact.getLassoId(), LassoListPanel.DeviceOperationStatus.Undefined); // clear error status
				updateEntrySummary(existingCustomerContact);
			}
			catch(LassoDataException ex) {
				logger.error("ERROR: LassoContactInfoPanel.saveContact(): Unable to update contact: {0}", ex.getMessage());
				return false;
			}
		}

		reset();
		return true;
	}

	/**
	 * Retrieve contact from input fields
	 *
	 * @param pContact - contact to be initialized
	 */
	private void retrieveData(LassoCustomerContact pContact) {
		// copy fields into object
		pContact.setName(contactNameField.getText());
		// The phone types are stored only alongside a number. A primary type chosen with an empty
		// number field is saved as "", and loadContact then shows the placeholder.
		pContact.setTitle(contactTitleField.getText());
		pContact.setEmailAddress(contactEmailField.getText());
		pContact.setPrimaryPhoneNumber(contactPrimaryPhoneField.getText());

	  // The comparison is on untrimmed text, so a number field holding only spaces still keeps its
	  // selected type.
	  if(!contactPrimaryPhoneField.getText().equals("")) {
		   pContact.setPrimaryPhoneType((String)contactPrimaryPhoneType.getSelectedItem());
	  }
		else {
		   pContact.setPrimaryPhoneType("");
	  }

		pContact.setSecondaryPhoneNumber(contactSecondaryPhoneField.getText());

	  if(!contactSecondaryPhoneField.getText().equals("")) {
		   pContact.setSecondaryPhoneType((String)contactSecondaryPhoneType.getSelectedItem());
	  }
		else {
		   pContact.setSecondaryPhoneType("");
	  }
	}

	/***
	 * Tests if mandatory data is filled in
	 * @return true if the required fields are filled in and valid.
	 */
	private boolean isMandatorydataFilled() {
		// On a secured site only name and email count, and email goes straight to FieldValidator
		// with a rule built with false, skipping validateEmail's blank shortcut. Otherwise name,
		// email and primary phone must pass. The && chain stops at the first failure, so later
		// fields are not revalidated and their borders are not updated on that call.
		if(myLassoMgrData.isSecuredSite()) {
			return validateName() && FieldValidator.validateField(contactEmailField, new ValidationRule(ValidationRule.ValidationRuleType.Email, false), true);
		}
		else {
			return validateName() && validateEmail() && validatePrimaryPhone();
		}
	}

	/**
	 * An empty name returns false with the default border, without calling FieldValidator; any
	 * other text must pass the Length rule built with contactNameMinLength.
	 */
	private boolean validateName() {
		boolean isNameValid = false;

		if(contactNameField.getText().isEmpty()) {
			contactNameField.setBorder(defaultBorder);
		}
		else {
			isNameValid = FieldValidator.validateField(contactNameField, new ValidationRule(ValidationRule.ValidationRuleType.Length, true, contactNameMinLength), true);
		}

		return isNameValid;
	}

	/**
	 * Blank or whitespace-only text counts as valid and gets the default border. Only text with a
	 * non-space character goes through the Email rule.
	 */
	private boolean validateEmail() {
		boolean isEmailValid = false;

		if(contactEmailField.getText().isEmpty()) {
			contactEmailField.setBorder(defaultBorder);
		}

		if(contactEmailField.getText().trim().length() == 0) {
			isEmailValid = true;
			contactEmailField.setBorder(defaultBorder);
		}
		else if(contactEmailField.getText().length() > 0) {
			isEmailValid = FieldValidator.validateField(contactEmailField, new ValidationRule(ValidationRule.ValidationRuleType.Email, true), true);
		}

		return isEmailValid;
	}

	/**
	 * Four cases: secured and blank gives true; non-secured and non-blank needs the Phone rule to
	 * pass and a type index above 0; non-secured and blank gives false. Secured and non-blank also
	 * gives false, but the secured branches of isMandatorydataFilled and isDataValid never call
	 * this method.
	 */
	private boolean validatePrimaryPhone() {
		boolean isPhoneValid = false;

		if(contactPrimaryPhoneField.getText().isEmpty()) {
			contactPrimaryPhoneField.setBorder(defaultBorder);
		}

		if(myLassoMgrData.isSecuredSite() && contactPrimaryPhoneField.getText().trim().length() == 0) {
			isPhoneValid = true;
		}
		else if (!myLassoMgrData.isSecuredSite() && contactPrimaryPhoneField.getText().trim().length() > 0) {
			isPhoneValid = FieldValidator.validateField(contactPrimaryPhoneField, new ValidationRule(ValidationRule.ValidationRuleType.Phone, true), true);
			isPhoneValid = isPhoneValid && contactPrimaryPhoneType.getSelectedIndex() > 0;
		}

		return isPhoneValid;
	}

	/**
	 * The Phone rule is always applied, built with false where the primary phone's rule uses true.
	 */
	private boolean validateSecondaryPhone() {
		boolean isSecondaryPhoneValid = false;

		isSecondaryPhoneValid = FieldValidator.validateField(contactSecondaryPhoneField, new ValidationRule(ValidationRule.ValidationRuleType.Phone, false), true);

		// A typed number also needs a real type: any non-empty text with the placeholder selected
		// fails even if the number itself passes.
		if(contactSecondaryPhoneField.getText().length() > 0) {
			isSecondaryPhoneValid = isSecondaryPhoneValid && contactSecondaryPhoneType.getSelectedIndex() > 0;
		}

		return isSecondaryPhoneValid;
	}

	/**
	 * Accepts every key, so the keyTyped handlers never block input.
	 */
	private boolean phoneNumberFrontValidator(JTextField field, java.awt.event.KeyEvent evt) {
		return true;
	}

	/**
	 * Secured sites need only a valid name; otherwise all four validators must pass. Since
	 * validateName fails on empty text, an empty form is never valid.
	 */
	private boolean isDataValid() {

		if(myLassoMgrData.isSecuredSite()) {
			return validateName();
		}
		else {
			return validateName() && validateEmail() && validatePrimaryPhone() && validateSecondaryPhone();
		}
	}

	/**
	 * Any non-blank text field, or a primary type other than the placeholder, makes the form
	 * non-empty and enables Cancel.
	 */
	private boolean isInputPanelEmpty() {

		if(contactNameField.getText().trim().length() != 0)
			return false;

		if(contactTitleField.getText().trim().length() != 0)
			return false;

		if(contactEmailField.getText().trim().length() != 0)
			return false;

		if(contactPrimaryPhoneField.getText().trim().length() != 0)
			return false;

		if(contactSecondaryPhoneField.getText().trim().length() != 0)
			return false;

		if(contactPrimaryPhoneType.getSelectedIndex() != 0)
			return false;

		return true;
	}

	/**
	 * False when there are no stored contacts or any stored contact is missing required data; the
	 * loop stops at the first such contact. On a secured site any non-empty list is valid, because
	 * isDataEmpty never flags there.
	 */
	private boolean isExistingCustomerDetailsValid () {
		boolean isDetailsValid = true;

		if(myCustomerDataController.hasCustomerContacts()) {
			for (Iterator<LassoCustomerContact> contacts = myCustomerDataController.getCustomerContacts().iterator(); contacts.hasNext();) {
				LassoCustomerContact contact = contacts.next();
				if(isDataEmpty(contact)) {
					isDetailsValid = false;
					break;
				}
			}
		}
		else {
			isDetailsValid = false;
		}

		return isDetailsValid;
	}

	/**
	 * Only non-secured sites require these fields; secured sites never report a contact as
	 * incomplete.
	 */
	private boolean isDataEmpty(LassoCustomerContact contact) {
		if(myLassoMgrData.isSecuredSite()) {
			return false;
		}
		else {
			// Assumes the getters return non-null strings. Contacts saved through retrieveData
			// meet this, as it stores field text and either the selected type or "".
			return (contact.getEmailAddress().isEmpty() || contact.getPrimaryPhoneNumber().isEmpty() || contact.getPrimaryPhoneType().isEmpty());
		}
	}
}
