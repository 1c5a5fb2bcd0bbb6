/*
 * Shows a company record from the customer data controller in a wizard page, lets the user edit
 * it, checks the entries and writes every change back. refresh loads the record into the text
 * fields and then cascades region, country and sub-region choices through selectRegion,
 * selectCountry and selectSubRegion. Those methods fill the combo boxes from the config controller
 * and swap a combo for a free-text box where a region has no list. Each keystroke or selection
 * handler calls validateData with one or more Command values, which update shared boolean flags
 * and enable or disable the Continue button through the parent frame, and then calls updateCompany
 * to copy the fields into the record and hand it back. The report filtering checkbox switches the
 * page into a secured mode in which only the name, case number and contact email flags decide the
 * button. refresh must run before any handler that writes to the record, because those handlers
 * call its setters without a null check.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.dellentity.LassoCompany;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.LassoFrameInterface;
import com.selnenia.lasso.view.LassoWizardFrame;
import com.selnenia.lasso.view.util.validators.FieldValidator;
import com.selnenia.lasso.view.util.validators.ValidationRule;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.border.Border;

/**
 * Wizard page for the company stage. It relies on inherited members it does not declare, such as
 * parent, myLassoConfigController, myCustomerDataController, myLassoMgrData and
 * myLassoProductName. The page's validity lives in the package-private flags below; they are
 * updated piece by piece as events arrive rather than recomputed from all fields on demand.
 */
public class LassoCompanyInfoPanel extends LassoBasePanel {

    /**
     * Used by updateCompany to log each save.
     */
    private static final LassoLogger logger = new LassoLogger(LassoCompanyInfoPanel.class);
    /**
     * Index last acted on in the region, country and sub-region combos. The action and item
     * handlers reload data only when the current selection differs from this value, so an event
     * that leaves the same entry chosen is ignored. Index 0 is the prompt entry, which is always
     * added first to each combo.
     */
    int regionIndex = 0;
    int countryIndex = 0;
    int stateIndex = 0;
    /**
     * Region names from the config controller, read in the constructor before initalPopWorld loops
     * over them, so that call needs a non-null array. Each name lands at combo index i + 1, behind
     * the prompt.
     */
    String[] regionListData = null;
    String[] countryListData = null;
    String[] subRegionData = null;
    String display = "";
    /**
     * Per-field validity flags. Each starts false, is set by its branch of validateData, and is
     * read again when the REGION branch folds them into allRequiredIsValid or the SECURE branch
     * into isSecureSelected. Neither refresh nor reset clears them, so a flag keeps its last value
     * until its own check runs again.
     */
    boolean isCompanyNameValid = false;
    boolean isCompanyAddressValid = false;
    boolean isCompanyCityValid = false;
    boolean isCompanyStateValid = false;
    boolean isCompanyRegionValid = false;
    boolean isCompanyPostalValid = false;
    boolean isCompanyDeltaSrValid = false;
    boolean isPmEmailValid = false;
    boolean isCompanyCountryValid = false;
    boolean isCompanySubRegionValid = false;
    /**
     * When true, validatePostalCode skips the all-digit rule and checks length only;
     * initalPopWorld sets it true during construction.
     */
    boolean postalIsAlphaNum = false;
    /**
     * Read only by validateDeltaSr: while false, the case number must also pass the all-digit
     * rule.
     */
    boolean deltaSrIsNumeric = false;
    /**
     * Aggregate result for non-secured mode. Only the REGION branch of validateData recomputes it;
     * the NONSECURE branch and buttonContinueClicked just read the stored value, so callers run
     * REGION before relying on it.
     */
    boolean allRequiredIsValid = false;
    /**
     * Result of the SECURE branch: true only when the name, case number and contact email flags
     * are all true.
     */
    boolean isSecureSelected = false;
    Color warningColor = Color.RED;
    /**
     * Border the text fields return to when a warning border is cleared. It is read from
     * companyNameField after initComponents, so it is the light gray line border set there.
     */
    Border defaultBorder = null;
    /**
     * Placeholder shown in the optional case number and contact email fields. getTextValue maps it
     * back to an empty string, and the focus handlers add and remove it.
     */
    private String hintText = "please add if known";
    /**
     * Record being edited, fetched by refresh and null before that. updateCompany returns early
     * while it is null, but the combo handlers call its setters directly, so they depend on
     * refresh having loaded a record.
     */
    LassoCompany company = null;

    /**
     * Selects the check validateData runs. NAME, ADDRESS, CITY, POSTALCODE, DELTASR and EMAIL each
     * refresh one field flag; REGION checks both combos, recomputes the aggregate and sets the
     * Continue button; SECURE and NONSECURE only set the button from flags already stored.
     */
    public enum Command {

        NAME,
        ADDRESS,
        CITY,
        POSTALCODE,
        REGION,
        SECURE,
        NONSECURE,
        DELTASR,
        EMAIL
    };

    /**
     * Creates new form LassoCompanyInfoPanel
     */
    public LassoCompanyInfoPanel(LassoFrameInterface pParent) {
        super(pParent);
        // Components must exist before region data is loaded into the combos, and defaultBorder
        // must be read after initComponents has given the name field its border, so these steps
        // have to run in this order.
        initComponents();
        regionListData = myLassoConfigController.getRegions();
        initalPopWorld();
        defaultBorder = companyNameField.getBorder();

    }

    /**
     * Prepares the empty form: hides the second address row and both free-text location boxes, and
     * rebuilds the region combo as a prompt followed by every configured region. With four
     * configured regions the combo holds five entries and index 0 is the prompt. The country and
     * sub-region combos get only their prompts, and the sub-region combo stays disabled until
     * selectRegion enables it.
     */
    private void initalPopWorld() {
        jLabel8.setVisible(false);
        companyInstallationAddress2.setVisible(false);
        jtxtCountry.setVisible(false);
        jtxtRegion.setVisible(false);
        // removeAllItems drops the placeholder entries from initComponents. Adding the first item
        // to an emptied combo selects it and fires the combo's listeners; since the selection is
        // then index 0, the region handlers only revalidate and do not touch company, which is
        // still null here.
        regionList.removeAllItems();
        regionList.addItem("Choose a region");
        for (int i = 0; i < regionListData.length; i++) {
            regionList.addItem(regionListData[i]);
        }
        countryList.removeAllItems();
        countryList.addItem("Choose a country");
        stateList.removeAllItems();
        stateList.addItem("Add sub region");
        stateList.setEnabled(false);
        postalIsAlphaNum = true;

    }

    /**
     * Reloads the page from the controller's current company. Text fields are filled first, an
     * empty case number or contact email shows the placeholder, then the location combos are
     * rebuilt, the required-field icons follow the secured flag and any warning borders are
     * cleared. A null company falls through to reset.
     */
    @Override
    public void refresh() {
        display = "";
        //get the company information
        company = myCustomerDataController.getCompany();

        if (company != null) {
            companyNameField.setText(company.getName());
            companyInstallationAddress1.setText(company.getAddress1());
            companyInstallationAddress2.setText(company.getAddress2());
            companyCity.setText(company.getCity());
            companyPostalCode.setText(company.getPostalCode());
            // setSelected does not fire the checkbox's ActionListener, so loading a secured record
            // does not open the confirmation dialog in secureSiteItemStateChange.
            jCheckBox1.setSelected(company.isSecuredSite());

            //check the company's deltaSr
            if (company.getDeltaSr() != null && !company.getDeltaSr().isEmpty()) {
                deltaSrField.setText(company.getDeltaSr());
            } else {
                deltaSrField.setText(hintText);
            }

            //check the PM email field
            if (company.getPmEmail() != null && !company.getPmEmail().isEmpty()) {
                pmEmailField.setText(company.getPmEmail());
            } else {
                pmEmailField.setText(hintText);
            }

            // Only the name flag is rechecked on load; the other flags keep their previous values
            // until their own field or a selection event runs its check.
            if (company.getName() != null) {
                validateData(Command.NAME);
            }
            //check the company's regions

            selectRegion();
            //check the company's countries
            selectCountry();
            //check the company's sub region
            selectSubRegion();

            // A secured record drops the required marker from the address, city, postal code,
            // region and country labels. The company name label is not touched here and keeps its
            // marker, because the name is still checked in secured mode.
            if (company.isSecuredSite()) {
                jLabel6.setIcon(null);
                jLabel7.setIcon(null);
                jLabel2.setIcon(null);
                stateLabel.setIcon(null);
                jLabel9.setIcon(null);

            } else {
                jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
                jLabel7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
                jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
                stateLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png")));
                jLabel9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png")));
            }

            // Borders go back to the default so a warning border left from an earlier record does
            // not stay on screen.
            deltaSrField.setBorder(defaultBorder);
            pmEmailField.setBorder(defaultBorder);
            companyNameField.setBorder(defaultBorder);
            companyInstallationAddress1.setBorder(defaultBorder);
            companyCity.setBorder(defaultBorder);
            companyPostalCode.setBorder(defaultBorder);
            // Any missing core value disables Continue; when all four are present the button keeps
            // whatever state earlier validation left it in.
            if ((company.getName() == null)
                    || (company.getAddress1() == null)
                    || (company.getCity() == null)
                    || (company.getPostalCode() == null)) {
                parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Disabled);
            }

        } else {
            reset();
        }

    }

    /**
     * Clears the text fields and disables Continue. setSelectedItem on the non-editable country
     * combo only changes the selection when that entry is currently in its list. The region
     * selection, case number, contact email and the validity flags are left as they are.
     */
    public void reset() {
        display = "";
        companyNameField.setText("");
        companyInstallationAddress1.setText("");
        companyInstallationAddress2.setText("");
        companyCity.setText("");
        companyPostalCode.setText("");
        countryList.setSelectedItem("United States of America");
        jtxtCountry.setText("");
        jtxtRegion.setText("");
        parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Disabled);
    }

    @Override
    public String getPageTitle() {
        return "Your Company Information";
    }

    @Override
    public LassoPanelInterface.LassoWizardStage getWizrardStage() {
        return LassoPanelInterface.LassoWizardStage.Company;
    }

    @Override
    public String getInstructions() {
        return "Please enter your Company information.\n";
    }
    
    @Override
    public boolean showRequiredText() {
    	return true;
    }

    @Override
    public String getPanelHeading() {
        return null;
    }

    /**
     * Saves the form before deciding, so edits are kept even when the page refuses to advance.
     * Secured mode always lets the wizard continue; otherwise the aggregate stored by the last
     * REGION check decides, and a failure shows a warning titled with myLassoProductName and
     * returns false.
     */
    @Override
    public boolean buttonContinueClicked() {
        updateCompany();
        if (!jCheckBox1.isSelected()) {

            if (allRequiredIsValid) {
                return true;
            } else {
                JOptionPane.showMessageDialog(this, "Please fill all mandatory fields before you continue.", myLassoProductName, JOptionPane.WARNING_MESSAGE);
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Validates the fields selected by the given command, updates the
     * validity flags and, where applicable, enables or disables the
     * Continue button.
     *
     */
    public void validateData(Command data) {
        switch (data) {
            // Whitespace-only names are rejected here without calling the validator, so "   "
            // gives false; any other text goes to FieldValidator with a Length rule whose number
            // is 1.
            case NAME:
               
                if (!companyNameField.getText().trim().isEmpty()) {

                    isCompanyNameValid = FieldValidator.validateField(companyNameField, new ValidationRule(ValidationRule.ValidationRuleType.Length, true, 1), true);
                } else {
                    isCompanyNameValid = false;
                }
                
                
                break;
            // In secured mode the address flag is forced false whatever the text, and no
            // secured-mode path reads it. Unlike the name, the text is not trimmed before this
            // test, so spaces alone reach the validator.
            case ADDRESS:
                if ((!jCheckBox1.isSelected()) && (!companyInstallationAddress1.getText().isEmpty())) {

                    isCompanyAddressValid = FieldValidator.validateField(companyInstallationAddress1, new ValidationRule(ValidationRule.ValidationRuleType.Length, true, 1), true);
                } else {
                    isCompanyAddressValid = false;
                }
                break;
            // Same rule as the address: false in secured mode or when empty, otherwise the Length
            // validator decides.
            case CITY:
                if ((!jCheckBox1.isSelected()) && (!companyCity.getText().isEmpty())) {
                    isCompanyCityValid = FieldValidator.validateField(companyCity, new ValidationRule(ValidationRule.ValidationRuleType.Length, true, 1), true);
                } else {
                    isCompanyCityValid = false;
                }
                break;
            // Postal rules are built in validatePostalCode so the all-digit rule can be added or
            // left out.
            case POSTALCODE:
                if ((!jCheckBox1.isSelected()) && (!companyPostalCode.getText().isEmpty())) {
                    validatePostalCode();
                } else {
                    isCompanyPostalValid = false;
                }
                break;
            // The check is skipped while the placeholder is showing, compared case-insensitively,
            // and the flag keeps its previous value; the REGION branch later treats an empty field
            // as valid.
            case DELTASR:
                if (!(deltaSrField.getText().trim().equals(null)) && !(deltaSrField.getText().toString().equalsIgnoreCase(hintText))) {
                    validateDeltaSr();
                }
                
                break;
            // The contact email follows the same placeholder rule as the case number.
            case EMAIL:
                if (!(pmEmailField.getText().trim().equals(null)) && !(pmEmailField.getText().toString().equalsIgnoreCase(hintText))) {
                    validateEmail();
                }
                break;
            // Index 0 is the prompt and -1 means the combo is empty, so only a real region counts;
            // the text test rejects the prompt by name as well.
            case REGION:
                if ((regionList.getSelectedIndex() > 0) && (!regionList.getSelectedItem().toString().equalsIgnoreCase("Choose a region"))) {
                    isCompanyRegionValid = true;
                } else {
                    isCompanyRegionValid = false;
                }
                if ((countryList.getSelectedIndex() > 0) && (!countryList.getSelectedItem().toString().equalsIgnoreCase("Choose a country"))) {
                    isCompanyCountryValid = true;
                } else {
                    isCompanyCountryValid = false;
                }

                //If it is a secured site there may not be any information in the fields
                if (jCheckBox1.isSelected()) {
                    allRequiredIsValid = isCompanyNameValid;
                } else {
                    // Outside secured mode any non-empty field marks its flag true whatever the
                    // field validator reported, so here presence is what counts; an empty field
                    // keeps the flag it already had. The name and postal code tests trim first,
                    // the address and city tests do not.
                    if (companyNameField.getText().trim().length() > 0) {
                        isCompanyNameValid = !jCheckBox1.isSelected();
                    }
                    if (companyInstallationAddress1.getText().length() > 0) {
                        isCompanyAddressValid = !jCheckBox1.isSelected();
                    }
                    if (companyCity.getText().length() > 0) {
                        isCompanyCityValid = !jCheckBox1.isSelected();
                    }
                    if (companyPostalCode.getText().trim().length() > 0) {
                        isCompanyPostalValid = !jCheckBox1.isSelected();
                    }
                    // An empty case number is valid, one longer than ten characters after trimming
                    // is invalid, and one of one to ten characters keeps the result of
                    // validateDeltaSr. For example, an 11-character entry gives false here even if
                    // no DELTASR check ran.
                    if (getTextValue(deltaSrField).isEmpty()) {
                        isCompanyDeltaSrValid = true;
                    } else if (getTextValue(deltaSrField).trim().length() > 10) {
                        isCompanyDeltaSrValid = false;
                    }
                    // An empty contact email is valid; any other value keeps the result of
                    // validateEmail.
                    if (getTextValue(pmEmailField).isEmpty()) {
                        isPmEmailValid = true;
                    }

                    // All eight flags must be true. The sub-region and the second address line are
                    // not part of the aggregate.
                    allRequiredIsValid = ((isCompanyNameValid == true) && ((isCompanyAddressValid == true))
                            && ((isCompanyCityValid == true)) && (isCompanyPostalValid == true)
                            && (isCompanyRegionValid == true) && isCompanyCountryValid == true && isCompanyDeltaSrValid
                            && isPmEmailValid == true);
                }

                // The changed flag is only raised here, never lowered, and only when the whole
                // form passes.
                if (allRequiredIsValid) {
                    //Since all required fields are valid the form has changed
                    myCustomerDataController.setHasChanged(allRequiredIsValid);
                    parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Enabled);
                } else {
                    parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Disabled);
                }
                break;
            // Secured mode needs only name, case number and contact email. The flags are read as
            // stored, so callers refresh NAME, DELTASR or EMAIL first.
            case SECURE:
                isSecureSelected = (isCompanyNameValid && isCompanyDeltaSrValid && isPmEmailValid) ? true : false;
                if (isSecureSelected) {
                    parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Enabled);
                } else {
                    parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Disabled);
                }

                break;
            // Applies the stored aggregate to the button without recomputing it.
            case NONSECURE:
                if (allRequiredIsValid) {
                    parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Enabled);
                } else {
                    parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue, LassoWizardFrame.NavigationButtonState.Disabled);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chooses the region and shows the matching location controls. If the record's region is one
     * of the four listed names, that region is selected and its countries loaded. Otherwise each
     * configured region's country list is searched for the record's country and a match adopts
     * that region: region "unknown" with a country listed under "North America" becomes "North
     * America" with the sub-region combo shown. With no match the region becomes "unknown" and
     * both free-text boxes replace the combos.
     */
    private void selectRegion() {

        // Nulls are replaced first because this method, selectCountry and selectSubRegion all call
        // string methods on these values.
        if (company.getRegion() == null || "".equals(company.getRegion())) {
            company.setRegion("unknown");
        }
        if (company.getCountry() == null) {
            company.setCountry("");
        }
        if (company.getSubRegion() == null) {
            company.setSubRegion("");
        }
        String country = company.getCountry();
        String region = null;
        String countries[] = null;
        String Regions[] = myLassoConfigController.getRegions();
        boolean hasRegion = false;
        if (company.getRegion().equalsIgnoreCase("North America") || company.getRegion().equalsIgnoreCase("EMEA") || company.getRegion().equalsIgnoreCase("APJ") || company.getRegion().equalsIgnoreCase("Latin America")) {

            // Only North America uses the sub-region combo; the other three regions show the
            // country combo with a free-text sub-region box.
            if (company.getRegion().equalsIgnoreCase("North America")) {
                toggleCountryControls(true);
                toggleSubRegionControls(true);
            } else if (company.getRegion().equalsIgnoreCase("EMEA")) {
                toggleCountryControls(true);
                toggleSubRegionControls(false);
            } else if (company.getRegion().equalsIgnoreCase("APJ")) {
                toggleCountryControls(true);
                toggleSubRegionControls(false);
            } else if (company.getRegion().equalsIgnoreCase("Latin America")) {
                toggleCountryControls(true);
                toggleSubRegionControls(false);
            }
            // Changing the selection here fires the region combo's listeners while regionIndex
            // still holds the old index, so the region handlers may run before the next line
            // records the new one.
            regionList.setSelectedItem(company.getRegion());
            regionIndex = regionList.getSelectedIndex();
            selectCountry();

        } else {
            // The region combo is rebuilt from a fresh config list before searching; emptying and
            // refilling it fires its listeners, which see the prompt at index 0.
            regionList.removeAllItems();
            regionList.addItem("Choose a region");
            for (int k = 0; k < Regions.length; k++) {
                regionList.addItem(Regions[k]);
            }

            // The search does not stop at a match, so if a country appears under more than one
            // region the last region in config order is the one kept. Matching uses equals, so it
            // is case-sensitive.
            for (int i = 0; i < Regions.length; i++) {
                region = Regions[i];
                countries = myLassoConfigController.getCountries(region);
                for (int j = 0; j < countries.length; j++) {
                    if (country.equals(countries[j])) {
                        if (region.equalsIgnoreCase("North America")) {
                            toggleCountryControls(true);
                            toggleSubRegionControls(true);
                            selectCountry();
                        } else if (region.equalsIgnoreCase("EMEA")) {
                            toggleCountryControls(true);
                            toggleSubRegionControls(false);
                            selectCountry();
                        } else if (region.equalsIgnoreCase("APJ")) {
                            toggleCountryControls(true);
                            toggleSubRegionControls(false);
                            selectCountry();
                        } else if (region.equalsIgnoreCase("Latin America")) {
                            toggleCountryControls(true);
                            toggleSubRegionControls(false);
                            selectCountry();
                        }

                        company.setRegion(region);
                        regionList.setSelectedItem(region);
                        regionIndex = regionList.getSelectedIndex();
                        hasRegion = true;
                    }
                }
            }

            // No region lists the country: fall back to "unknown" and free-text entry, with the
            // prompt selected and regionIndex set to its index, 0.
            if (!hasRegion) {
                company.setRegion("unknown");
                toggleCountryControls(false);
                toggleSubRegionControls(false);
                regionList.removeAllItems();
                regionList.addItem("Choose a region");
                regionList.setSelectedItem("Choose a region");
                for (int k = 0; k < Regions.length; k++) {
                    regionList.addItem(Regions[k]);
                }
                regionIndex = regionList.getSelectedIndex();

            }
        }

    }

    /**
     * Loads the country combo for the record's region, selects the record's country when that
     * region's list contains it, then loads the sub-regions. For "unknown" or an empty region the
     * combo is left alone; the country text goes into the free-text box instead and countryIndex
     * is reset to 0.
     */
    private void selectCountry() {
        if (!company.getRegion().equalsIgnoreCase("unknown") && !company.getRegion().equalsIgnoreCase("")) {
            String[] countries = myLassoConfigController.getCountries(company.getRegion());
            boolean hasCountry = false;
            // Refilling always starts from the prompt, so index i + 1 holds countries[i]; a null
            // country list leaves only the prompt.
            countryList.removeAllItems();
            countryList.addItem("Choose a country");
            if (countries != null) {
                for (int i = 0; i < countries.length; i++) {
                    countryList.addItem(countries[i]);
                    if (company.getCountry().equals(countries[i])) {
                        if (!hasCountry) {
                            hasCountry = true;
                        }
                    }
                }

                // When the record's country is not in the list, the combo stays on the prompt
                // selected by the first addItem, countryIndex is unchanged and sub-regions are not
                // loaded.
                if (hasCountry) {
                    countryList.setSelectedItem(company.getCountry());
                    countryIndex = countryList.getSelectedIndex();
                    selectSubRegion();
                }

            }
        } else {
            
            jtxtCountry.setText(company.getCountry());
            countryIndex = 0;
           
        }
    }

    /**
     * Fills the sub-region combo for any region other than "unknown", empty, APJ, Latin America
     * and EMEA, using the sub-regions configured for the record's country and selecting the
     * record's sub-region when it is listed. The excluded regions instead copy the sub-region text
     * into the free-text box and reset stateIndex to 0.
     */
    private void selectSubRegion() {
        boolean hasState = false;
        String subRegions[] = null;
        
        if (!company.getRegion().equalsIgnoreCase("unknown")
                &&   !company.getRegion().equalsIgnoreCase("") 
                && !company.getRegion().equalsIgnoreCase("APJ")
                && !company.getRegion().equalsIgnoreCase("Latin America")
                && !company.getRegion().equalsIgnoreCase("EMEA")) {
            
            subRegions = myLassoConfigController.getSubRegions(company.getCountry());

            // With no sub-regions for the country the method returns before touching the combo, so
            // it keeps the entries it already held and stateIndex is unchanged.
            if (subRegions == null || subRegions.length == 0) {
                return;
            }
        
            stateList.removeAllItems();
            stateList.addItem("Add sub region");
            for (int i = 0; i < subRegions.length; i++) {
                stateList.addItem(subRegions[i]);
                if (company.getSubRegion().equals(subRegions[i])) {
                    if (!hasState) {
                        hasState = true;
                    }
                }
            }
            // An unlisted sub-region leaves the prompt selected and stateIndex unchanged.
            if (hasState) {
                stateList.setSelectedItem(company.getSubRegion().toString());
                stateIndex = stateList.getSelectedIndex();
            }
          
        } else {    
            jtxtRegion.setText(company.getSubRegion());
            stateIndex = 0;  
        }
        
    }

    /**
     * Shows and enables the country combo when true, and the free-text country box when false, so
     * exactly one of the pair is visible after each call.
     */
    private void toggleCountryControls(boolean setState) {
        countryList.setVisible(setState);
        countryList.setEnabled(setState);
        jtxtCountry.setVisible(!setState);
        jtxtCountry.setEnabled(!setState);
    }

    /**
     * Same pairing for the sub-region combo and its free-text box.
     */
    private void toggleSubRegionControls(boolean setState) {
        stateList.setVisible(setState);
        stateList.setEnabled(setState);
        jtxtRegion.setVisible(!setState);
        jtxtRegion.setEnabled(!setState);
    }

    /**
     * Builds the postal code rules: a Length rule with 1 always, plus an all-digit rule only when
     * postalIsAlphaNum is false. With postalIsAlphaNum true, as set during construction, a code
     * such as "AB1 2CD" is judged by the length rule alone.
     */
    private void validatePostalCode() {
        ArrayList<ValidationRule> rules = new ArrayList();
        if (!postalIsAlphaNum) {
            rules.add(new ValidationRule(ValidationRule.ValidationRuleType.AllDigit, true));
        }
        rules.add(new ValidationRule(ValidationRule.ValidationRuleType.Length, true, 1));

        isCompanyPostalValid = FieldValidator.validateField(companyPostalCode, rules);
    }

    /**
     * Case number rules: an all-digit rule unless deltaSrIsNumeric is true, and a LengthFixed rule
     * with 10. The list overload of FieldValidator applies both to deltaSrField.
     */
    private void validateDeltaSr() {
        ArrayList<ValidationRule> rules = new ArrayList();

        if (!deltaSrIsNumeric) {
            rules.add(new ValidationRule(ValidationRule.ValidationRuleType.AllDigit, false));
        }

        rules.add(new ValidationRule(ValidationRule.ValidationRuleType.LengthFixed, false, 10));
        isCompanyDeltaSrValid = FieldValidator.validateField(deltaSrField, rules);
    }

    /**
     * Blank or whitespace-only input counts as valid and clears any warning border, since the
     * contact email is optional; any other text is checked by the Email rule.
     */
    private void validateEmail() {
        if (pmEmailField.getText().trim().length() == 0) {
            isPmEmailValid = true;
            pmEmailField.setBorder(defaultBorder);
        } else if (pmEmailField.getText().length() > 0) {
            isPmEmailValid = FieldValidator.validateField(pmEmailField, new ValidationRule(ValidationRule.ValidationRuleType.Email, false), false);
        }
    }

    /**
     * Handles a click on the report filtering checkbox. Ticking it asks for confirmation first;
     * the resulting flag is then stored in myLassoMgrData, the required-field icons and borders
     * follow the new mode, the matching validation commands run and the record is saved.
     */
    private void secureSiteItemStateChange() {
        if (jCheckBox1.isSelected()) {
            String message = "Are you sure you want to omit data from the report? \n \n"
                    + "By enabling report filtering you will be omitting host identification, network     \n"
                    + "configuration, iSCSI configuration and company information. In most cases,  \n"
                    + "part or all of this data is required to properly diagnose issues.  You may be \n"
                    + "required to provide this information when speaking with a support representative \n"
                    + "to resolve your issue. Are you sure you want to omit this data from the collection?        \n"
                    + " \n";

            String[] options = {"Yes", "No"}; // custom button titles
            // With custom option strings the dialog returns the chosen index: "Yes" is index 0,
            // equal to YES_OPTION, "No" is 1, and closing the dialog gives CLOSED_OPTION, -1. Only
            // "Yes" keeps the box ticked, and "No" is the initially focused button.
            int option = JOptionPane.showOptionDialog(this.getRootPane(), message,
                    "Report Filtering Confirmation",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE,
                    null,
                    options, // title of buttons
                    options[1]);
            if (option != JOptionPane.YES_OPTION) {
                jCheckBox1.setSelected(false);
            }
        }
        // Stored after the possible untick, so it matches what the checkbox shows.
        myLassoMgrData.setSecuredSite(jCheckBox1.isSelected());
        if (jCheckBox1.isSelected()) {

            jLabel6.setIcon(null); // NOI18N
            jLabel7.setIcon(null); // NOI18N
            jLabel2.setIcon(null); // NOI18N

            stateLabel.setIcon(null); // NOI18N
            jLabel9.setIcon(null);
            // Warning borders on address, city and postal code are cleared because secured mode no
            // longer checks those fields.
            companyInstallationAddress1.setBorder(defaultBorder);
            companyCity.setBorder(defaultBorder);
            companyPostalCode.setBorder(defaultBorder);
            // NAME must run before SECURE, which reads the name flag to decide the button.
            validateData(Command.NAME);
            validateData(Command.SECURE);
        } else {
            jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
            jLabel7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
            jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N

            stateLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png")));
            jLabel9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png")));
            // NONSECURE sets the button from the old aggregate, then REGION recomputes it and sets
            // the button again, so the final state comes from REGION.
            validateData(Command.NONSECURE);
            validateData(Command.REGION);
        }

        updateCompany();
    }

    /**
     * Copies the form into the record and hands it to myCustomerDataController. Each value is
     * compared with the form and written when it differs or is null. Address lines are stored as
     * typed, while name, city and postal code are trimmed. Case number and contact email go
     * through getTextValue, so the placeholder is stored as an empty string.
     */
    private void updateCompany() {

        boolean companyDataChanged = false;

        if (company == null) {
            return;
        }

        if ((company.isSecuredSite() == true) || (company.isSecuredSite() == false)) {
            company.setSecuredSite(jCheckBox1.isSelected());
            companyDataChanged = true;
        }

        if ((company.getName() == null) || !(company.getName().equals(companyNameField.getText().trim()))) {
            company.setName(companyNameField.getText().trim());
            companyDataChanged = true;
        }

        if ((company.getAddress1() == null) || !(company.getAddress1().equals(companyInstallationAddress1.getText().trim()))) {
            company.setAddress1(companyInstallationAddress1.getText());
            companyDataChanged = true;
        }

        if ((company.getAddress2() == null) || !(company.getAddress2().equals(companyInstallationAddress2.getText().trim()))) {
            company.setAddress2(companyInstallationAddress2.getText());
            companyDataChanged = true;
        }

        if ((company.getCity() == null) || !(company.getCity().equals(companyCity.getText().trim()))) {
            company.setCity(companyCity.getText().trim());
            companyDataChanged = true;
        }

        if ((company.getPostalCode() == null) || !(company.getPostalCode().equals(companyPostalCode.getText().trim()))) {
            company.setPostalCode(companyPostalCode.getText().trim());
            companyDataChanged = true;
        }

        // Combo values are stored as the selected item, so when a prompt entry is selected the
        // prompt text itself becomes the region, country or sub-region.
        if ((company.getRegion() == null) || !(company.getRegion().equals((String) regionList.getSelectedItem()))) {
            company.setRegion((String) regionList.getSelectedItem());
            companyDataChanged = true;
        }

        if ((company.getCountry() == null) || !(company.getCountry().equals((String) countryList.getSelectedItem()))) {
            company.setCountry((String) countryList.getSelectedItem());
            companyDataChanged = true;
        }
        
        
        if ((company.getSubRegion() == null) || !(company.getSubRegion().equals((String) stateList.getSelectedItem()))) {
            company.setSubRegion((String) stateList.getSelectedItem());
            companyDataChanged = true;
        }
        
        if ((company.getDeltaSr() == null) || !(company.getDeltaSr().equals(getTextValue(deltaSrField).trim()))) {
            company.setDeltaSr(getTextValue(deltaSrField));
            companyDataChanged = true;
        }

        if ((company.getPmEmail() == null) || !(company.getPmEmail().equals(getTextValue(pmEmailField).trim()))) {
            company.setPmEmail(getTextValue(pmEmailField));
            companyDataChanged = true;
        }

        // For EMEA, APJ and Latin America the typed sub-region replaces the combo value written
        // above. For any other region except North America, both country and sub-region come from
        // the free-text boxes. North America keeps the combo values.
        if ((company.getRegion().equalsIgnoreCase("EMEA"))) {
            company.setSubRegion(jtxtRegion.getText());
           
        } else if((company.getRegion().equalsIgnoreCase("APJ"))) {
            company.setSubRegion(jtxtRegion.getText());
        } else if(company.getRegion().equalsIgnoreCase("Latin America")){
            company.setSubRegion(jtxtRegion.getText());
        } else if(!(company.getRegion().equalsIgnoreCase("North America"))){
            company.setCountry(jtxtCountry.getText());
            company.setSubRegion(jtxtRegion.getText());
           
        }

        // The record goes to the controller on every call, whether or not any value differed.
        myCustomerDataController.updateCompany(company);
        logger.info("LassoCompanyInfoPanel: Updating Company information\n");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Every component is created first, then configured and placed below in order.
        infoPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel4 = new javax.swing.JPanel();
        securityPanel = new javax.swing.JPanel();
        jCheckBox1 = new javax.swing.JCheckBox();
        jLabel1 = new javax.swing.JLabel();
        learnMoreLabel = new javax.swing.JLabel();
        dataPanel = new javax.swing.JPanel();
        companyNameField = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        companyInstallationAddress1 = new javax.swing.JTextField();
        companyInstallationAddress2 = new javax.swing.JTextField();
        jLabel7 = new javax.swing.JLabel();
        companyCity = new javax.swing.JTextField();
        stateLabel = new javax.swing.JLabel();
        regionList = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        companyPostalCode = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        countryList = new javax.swing.JComboBox();
        jtxtRegion = new javax.swing.JTextField();
        jlblSubRegion = new javax.swing.JLabel();
        stateList = new javax.swing.JComboBox();
        jtxtCountry = new javax.swing.JTextField();
        spacerPanel = new javax.swing.JPanel();
        dellSupportPanel = new javax.swing.JPanel();
        deltaSrLabel = new javax.swing.JLabel();
        deltaSrField = new javax.swing.JTextField();
        pmEmailLabel = new javax.swing.JLabel();
        pmEmailField = new javax.swing.JTextField();

        // Minimum, maximum and preferred sizes are all 675 by 400, so the page keeps one size; the
        // single-row GridLayout makes infoPanel fill it.
        setMaximumSize(new java.awt.Dimension(675, 400));
        setMinimumSize(new java.awt.Dimension(675, 400));
        setPreferredSize(new java.awt.Dimension(675, 400));
        setLayout(new java.awt.GridLayout(1, 0));

        infoPanel.setMaximumSize(new java.awt.Dimension(675, 400));
        infoPanel.setMinimumSize(new java.awt.Dimension(675, 400));
        infoPanel.setPreferredSize(new java.awt.Dimension(675, 320));
        infoPanel.setLayout(new java.awt.GridLayout(1, 0));

        jScrollPane1.setBackground(new java.awt.Color(255, 255, 255));
        jScrollPane1.setBorder(null);
        // Horizontal scrolling is switched off; the vertical bar keeps the scroll pane default and
        // appears when the content is taller than the view.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setMaximumSize(new java.awt.Dimension(675, 400));
        jScrollPane1.setMinimumSize(new java.awt.Dimension(675, 400));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(675, 400));

        // jPanel4 keeps JPanel's default FlowLayout and receives, in order, the filtering row, the
        // company fields, a spacer and the support fields.
        jPanel4.setBackground(new java.awt.Color(255, 255, 255));
        jPanel4.setMaximumSize(new java.awt.Dimension(650, 400));
        jPanel4.setMinimumSize(new java.awt.Dimension(650, 400));
        jPanel4.setPreferredSize(new java.awt.Dimension(600, 400));

        securityPanel.setBackground(new java.awt.Color(255, 255, 255));
        securityPanel.setMaximumSize(new java.awt.Dimension(570, 25));
        securityPanel.setMinimumSize(new java.awt.Dimension(570, 25));
        securityPanel.setPreferredSize(new java.awt.Dimension(450, 25));
        securityPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        // The checkbox has no text of its own; the label added after it names it. Its
        // ActionListener fires on user clicks, not on setSelected calls from refresh.
        jCheckBox1.setBackground(new java.awt.Color(255, 255, 255));
        jCheckBox1.setToolTipText("Strips sensitive information from the report for classified sites"); // NOI18N
        jCheckBox1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBox1ActionPerformed(evt);
            }
        });
        securityPanel.add(jCheckBox1);

        jLabel1.setBackground(new java.awt.Color(255, 255, 255));
        jLabel1.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        jLabel1.setText("Enable Report Filtering");
        jLabel1.setToolTipText("This option limits information reported to Dell");
        jLabel1.setMaximumSize(new java.awt.Dimension(500, 14));
        jLabel1.setMinimumSize(new java.awt.Dimension(500, 14));
        jLabel1.setPreferredSize(new java.awt.Dimension(130, 14));
        securityPanel.add(jLabel1);

        learnMoreLabel.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        learnMoreLabel.setForeground(new java.awt.Color(0, 133, 195));
        learnMoreLabel.setText("Learn More");
        // Clicks on this label open the explanatory dialog in learnMoreLabelMouseClicked.
        learnMoreLabel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                learnMoreLabelMouseClicked(evt);
            }
        });
        securityPanel.add(learnMoreLabel);

        jPanel4.add(securityPanel);

        dataPanel.setBackground(new java.awt.Color(255, 255, 255));
        dataPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 1, true), "Company Information", javax.swing.border.TitledBorder.LEFT, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 1, 11), new java.awt.Color(51, 51, 51))); // NOI18N
        dataPanel.setMaximumSize(new java.awt.Dimension(625, 200));
        dataPanel.setMinimumSize(new java.awt.Dimension(625, 200));
        dataPanel.setNextFocusableComponent(companyNameField);
        dataPanel.setPreferredSize(new java.awt.Dimension(625, 200));
        dataPanel.setRequestFocusEnabled(false);
        // The company fields use a four-column GridBag grid: columns 0 and 2 hold right-aligned
        // labels, columns 1 and 3 hold inputs. Row 0 has the name and second address line, row 1
        // address and city, row 2 postal code and region, row 3 country and sub-region.
        dataPanel.setLayout(new java.awt.GridBagLayout());

        companyNameField.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        companyNameField.setForeground(new java.awt.Color(51, 51, 51));
        companyNameField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        companyNameField.setMinimumSize(new java.awt.Dimension(175, 18));
        companyNameField.setName("Name"); // NOI18N
        companyNameField.setPreferredSize(new java.awt.Dimension(150, 19));
        // Key-release listeners make every keystroke revalidate and save, so the Continue button
        // follows the text as it is typed.
        companyNameField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                companyNameFieldKeyReleased(evt);
            }
        });
        // A new constraints object is made for each component so settings such as ipady do not
        // carry over to the next one.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 5, 0);
        dataPanel.add(companyNameField, gridBagConstraints);
        companyNameField.getAccessibleContext().setAccessibleName("Name");

        jLabel5.setBackground(new java.awt.Color(255, 255, 255));
        jLabel5.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        jLabel5.setForeground(new java.awt.Color(51, 51, 51));
        jLabel5.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
        jLabel5.setLabelFor(companyNameField);
        jLabel5.setText("Company Name");
        jLabel5.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jLabel5.setIconTextGap(0);
        jLabel5.setMaximumSize(new java.awt.Dimension(200, 15));
        jLabel5.setMinimumSize(new java.awt.Dimension(200, 15));
        jLabel5.setOpaque(true);
        jLabel5.setPreferredSize(new java.awt.Dimension(100, 15));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 5, 5);
        dataPanel.add(jLabel5, gridBagConstraints);

        jLabel8.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        jLabel8.setForeground(new java.awt.Color(51, 51, 51));
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel8.setText("Installation Address 2");
        jLabel8.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jLabel8.setIconTextGap(0);
        jLabel8.setMaximumSize(new java.awt.Dimension(120, 15));
        jLabel8.setMinimumSize(new java.awt.Dimension(120, 15));
        jLabel8.setPreferredSize(new java.awt.Dimension(120, 15));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 5, 5);
        dataPanel.add(jLabel8, gridBagConstraints);

        jLabel6.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        jLabel6.setForeground(new java.awt.Color(51, 51, 51));
        jLabel6.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
        jLabel6.setText("Installation Address");
        jLabel6.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jLabel6.setIconTextGap(0);
        jLabel6.setMaximumSize(new java.awt.Dimension(135, 15));
        jLabel6.setMinimumSize(new java.awt.Dimension(135, 15));
        jLabel6.setPreferredSize(new java.awt.Dimension(135, 15));
        jLabel6.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 5, 5);
        dataPanel.add(jLabel6, gridBagConstraints);

        companyInstallationAddress1.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        companyInstallationAddress1.setForeground(new java.awt.Color(51, 51, 51));
        companyInstallationAddress1.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        companyInstallationAddress1.setMinimumSize(new java.awt.Dimension(175, 18));
        companyInstallationAddress1.setName("Address1"); // NOI18N
        companyInstallationAddress1.setPreferredSize(new java.awt.Dimension(150, 19));
        companyInstallationAddress1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                companyInstallationAddress1KeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 5, 0);
        dataPanel.add(companyInstallationAddress1, gridBagConstraints);

        companyInstallationAddress2.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        companyInstallationAddress2.setForeground(new java.awt.Color(51, 51, 51));
        companyInstallationAddress2.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        companyInstallationAddress2.setMinimumSize(new java.awt.Dimension(175, 18));
        companyInstallationAddress2.setName("Address2"); // NOI18N
        companyInstallationAddress2.setPreferredSize(new java.awt.Dimension(150, 19));
        companyInstallationAddress2.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                companyInstallationAddress2KeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 5, 0);
        dataPanel.add(companyInstallationAddress2, gridBagConstraints);

        jLabel7.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        jLabel7.setForeground(new java.awt.Color(51, 51, 51));
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel7.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
        jLabel7.setText("City");
        jLabel7.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jLabel7.setIconTextGap(0);
        jLabel7.setMaximumSize(new java.awt.Dimension(35, 15));
        jLabel7.setMinimumSize(new java.awt.Dimension(35, 15));
        jLabel7.setPreferredSize(new java.awt.Dimension(35, 15));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 5, 5);
        dataPanel.add(jLabel7, gridBagConstraints);

        companyCity.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        companyCity.setForeground(new java.awt.Color(51, 51, 51));
        companyCity.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        companyCity.setMinimumSize(new java.awt.Dimension(175, 18));
        companyCity.setName("City"); // NOI18N
        companyCity.setPreferredSize(new java.awt.Dimension(150, 19));
        companyCity.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                companyCityKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 5, 0);
        dataPanel.add(companyCity, gridBagConstraints);

        stateLabel.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        stateLabel.setForeground(new java.awt.Color(51, 51, 51));
        stateLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        stateLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
        stateLabel.setText("Region");
        stateLabel.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        stateLabel.setIconTextGap(0);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 5, 5);
        dataPanel.add(stateLabel, gridBagConstraints);

        regionList.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        regionList.setForeground(new java.awt.Color(51, 51, 51));
        // These placeholder entries are replaced by initalPopWorld.
        regionList.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        regionList.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        regionList.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        regionList.setMinimumSize(new java.awt.Dimension(175, 22));
        regionList.setName("stateOrRegion"); // NOI18N
        regionList.setPreferredSize(new java.awt.Dimension(150, 22));
        // The region combo has both an item and an action listener. One selection change delivers
        // a deselected and a selected ItemEvent plus an ActionEvent, and
        // regionListItemStateChanged does not check the state change, so several handler calls
        // follow each change; regionIndex stops all but the first from reloading.
        regionList.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                regionListItemStateChanged(evt);
            }
        });
        regionList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                regionListActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 5, 0);
        dataPanel.add(regionList, gridBagConstraints);

        jLabel2.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        jLabel2.setForeground(new java.awt.Color(51, 51, 51));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
        jLabel2.setText("Postal Code");
        jLabel2.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jLabel2.setIconTextGap(0);
        jLabel2.setMaximumSize(new java.awt.Dimension(80, 15));
        jLabel2.setMinimumSize(new java.awt.Dimension(80, 15));
        jLabel2.setPreferredSize(new java.awt.Dimension(80, 15));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 5, 5);
        dataPanel.add(jLabel2, gridBagConstraints);

        companyPostalCode.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        companyPostalCode.setForeground(new java.awt.Color(51, 51, 51));
        companyPostalCode.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        companyPostalCode.setMinimumSize(new java.awt.Dimension(175, 18));
        companyPostalCode.setName("PostalCode"); // NOI18N
        companyPostalCode.setPreferredSize(new java.awt.Dimension(150, 19));
        companyPostalCode.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                companyPostalCodeKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 5, 0);
        dataPanel.add(companyPostalCode, gridBagConstraints);

        jLabel9.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        jLabel9.setForeground(new java.awt.Color(51, 51, 51));
        jLabel9.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jLabel9.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_required_16x16.png"))); // NOI18N
        jLabel9.setText("Country");
        jLabel9.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        jLabel9.setIconTextGap(0);
        jLabel9.setMaximumSize(new java.awt.Dimension(60, 15));
        jLabel9.setMinimumSize(new java.awt.Dimension(60, 15));
        jLabel9.setPreferredSize(new java.awt.Dimension(60, 15));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 5, 5);
        dataPanel.add(jLabel9, gridBagConstraints);

        countryList.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        countryList.setForeground(new java.awt.Color(51, 51, 51));
        countryList.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        countryList.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        countryList.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        countryList.setMinimumSize(new java.awt.Dimension(175, 22));
        countryList.setName("country"); // NOI18N
        countryList.setPreferredSize(new java.awt.Dimension(150, 22));
        // The item listener ignores the event object and only revalidates through
        // countryListItemStateChanged.
        countryList.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                countryListItemStateChanged();
            }
        });
        countryList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                countryListActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipady = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 5, 0);
        dataPanel.add(countryList, gridBagConstraints);

        jtxtRegion.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        jtxtRegion.setForeground(new java.awt.Color(51, 51, 51));
        jtxtRegion.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        jtxtRegion.setMinimumSize(new java.awt.Dimension(175, 18));
        jtxtRegion.setPreferredSize(new java.awt.Dimension(150, 19));
        jtxtRegion.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jtxtRegionKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 5, 0);
        dataPanel.add(jtxtRegion, gridBagConstraints);

        jlblSubRegion.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        jlblSubRegion.setForeground(new java.awt.Color(51, 51, 51));
        jlblSubRegion.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        jlblSubRegion.setText("Sub Region/ State");
        jlblSubRegion.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(8, 31, 5, 5);
        dataPanel.add(jlblSubRegion, gridBagConstraints);

        stateList.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        stateList.setForeground(new java.awt.Color(51, 51, 51));
        stateList.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        stateList.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        stateList.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        stateList.setMinimumSize(new java.awt.Dimension(175, 22));
        stateList.setPreferredSize(new java.awt.Dimension(150, 22));
        // The sub-region combo reacts only to action events.
        stateList.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stateListActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 5, 0);
        dataPanel.add(stateList, gridBagConstraints);

        jtxtCountry.setForeground(new java.awt.Color(51, 51, 51));
        // This initial text is hidden by initalPopWorld and replaced whenever selectCountry fills
        // the box.
        jtxtCountry.setText("jTextField1");
        jtxtCountry.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        jtxtCountry.setMinimumSize(new java.awt.Dimension(175, 18));
        jtxtCountry.setPreferredSize(new java.awt.Dimension(150, 19));
        // jtxtCountry shares column 1, row 3 with countryList, and jtxtRegion shares column 3, row
        // 3 with stateList; the toggle methods keep one of each pair visible.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.ipady = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 5, 0);
        dataPanel.add(jtxtCountry, gridBagConstraints);

        jPanel4.add(dataPanel);

        spacerPanel.setBackground(new java.awt.Color(255, 255, 255));
        spacerPanel.setMaximumSize(new java.awt.Dimension(625, 20));
        spacerPanel.setMinimumSize(new java.awt.Dimension(625, 20));
        spacerPanel.setPreferredSize(new java.awt.Dimension(625, 20));
        // A 20-pixel-high spacer separates the company block from the support block.
        jPanel4.add(spacerPanel);

        dellSupportPanel.setBackground(new java.awt.Color(255, 255, 255));
        dellSupportPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 1, true), "Dell Technical Support Information", javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Arial", 1, 11), new java.awt.Color(51, 51, 51))); // NOI18N
        dellSupportPanel.setMaximumSize(new java.awt.Dimension(625, 70));
        dellSupportPanel.setMinimumSize(new java.awt.Dimension(625, 70));
        dellSupportPanel.setPreferredSize(new java.awt.Dimension(625, 70));
        dellSupportPanel.setLayout(new java.awt.GridBagLayout());

        deltaSrLabel.setBackground(new java.awt.Color(255, 255, 255));
        deltaSrLabel.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        deltaSrLabel.setForeground(new java.awt.Color(51, 51, 51));
        deltaSrLabel.setText("Case Number");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 61, 10, 0);
        dellSupportPanel.add(deltaSrLabel, gridBagConstraints);

        deltaSrField.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        deltaSrField.setForeground(new java.awt.Color(51, 51, 51));
        deltaSrField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        deltaSrField.setMinimumSize(new java.awt.Dimension(175, 18));
        deltaSrField.setPreferredSize(new java.awt.Dimension(150, 22));
        // Focus listeners add and remove the placeholder text; the key listener below validates
        // and saves.
        deltaSrField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                deltaSrFieldFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                deltaSrFieldFocusLost(evt);
            }
        });
        deltaSrField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                deltaSrFieldKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 0);
        dellSupportPanel.add(deltaSrField, gridBagConstraints);

        pmEmailLabel.setBackground(new java.awt.Color(255, 255, 255));
        pmEmailLabel.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
        pmEmailLabel.setForeground(new java.awt.Color(51, 51, 51));
        pmEmailLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        pmEmailLabel.setText("Dell Support Contact");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 45, 5, 0);
        dellSupportPanel.add(pmEmailLabel, gridBagConstraints);

        pmEmailField.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
        pmEmailField.setForeground(new java.awt.Color(51, 51, 51));
        pmEmailField.setBorder(new javax.swing.border.LineBorder(java.awt.Color.lightGray, 2, true));
        pmEmailField.setMinimumSize(new java.awt.Dimension(175, 18));
        pmEmailField.setPreferredSize(new java.awt.Dimension(150, 22));
        pmEmailField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                pmEmailFieldFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                pmEmailFieldFocusLost(evt);
            }
        });
        pmEmailField.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                pmEmailFieldKeyReleased(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 0);
        dellSupportPanel.add(pmEmailField, gridBagConstraints);

        jPanel4.add(dellSupportPanel);

        jScrollPane1.setViewportView(jPanel4);

        infoPanel.add(jScrollPane1);

        add(infoPanel);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The second address line is neither validated nor required; keystrokes only save it.
     */
    private void companyInstallationAddress2KeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_companyInstallationAddress2KeyReleased
        updateCompany();
    }//GEN-LAST:event_companyInstallationAddress2KeyReleased

    /**
     * Revalidates the name, then the button for the current mode: SECURE when filtering is on, or
     * REGION followed by NONSECURE when it is off. The two tests below are exclusive, so exactly
     * one path runs, and the record is saved last.
     */
    private void companyNameFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_companyNameFieldKeyReleased
        validateData(Command.NAME);
        //If it is a secured site there may not be any information in the fields
        if (jCheckBox1.isSelected()) {
            validateData(Command.SECURE);
        }

        if (!jCheckBox1.isSelected()) {

            validateData(Command.REGION);

            validateData(Command.NONSECURE);
        }
        updateCompany();
    }//GEN-LAST:event_companyNameFieldKeyReleased

    /**
     * Picking the prompt resets regionIndex to 0, so choosing the same region again later counts
     * as a change. For example, with index 2 chosen, selecting the prompt sets regionIndex to 0,
     * and reselecting index 2 passes the test below and reloads the countries.
     */
    private void regionListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_regionListActionPerformed
        if (regionList.getSelectedIndex() == 0) {
            regionIndex = regionList.getSelectedIndex();
        }
        // Reloads only for a real, changed selection: the record takes the new region, the country
        // and sub-region controls are rebuilt, and the form is revalidated and saved.
        if ((regionList.getSelectedIndex() != regionIndex)
                && (regionList.getSelectedIndex() != -1)
                && !(regionList.getSelectedItem().toString().equalsIgnoreCase("Choose a region"))) {
            company.setRegion(regionList.getSelectedItem().toString());
            regionIndex = regionList.getSelectedIndex();
            selectRegion();

            validateData(Command.REGION);
            updateCompany();
        }
        // Outside secured mode the button is re-evaluated on every event, including ones the block
        // above ignored.
        if (!jCheckBox1.isSelected()) {
            validateData(Command.REGION);
            validateData(Command.NONSECURE);
        }
    }//GEN-LAST:event_regionListActionPerformed

    /**
     * Acts only when the chosen sub-region differs from stateIndex and is not the prompt; it then
     * stores the choice in the record, reloads the sub-region list, revalidates and saves.
     */
    private void stateListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stateListActionPerformed
        if ((stateList.getSelectedIndex() != stateIndex)
                && (stateList.getSelectedIndex() != -1)
                && !(stateList.getSelectedItem().toString().equalsIgnoreCase("Add sub region"))) {
            company.setSubRegion(stateList.getSelectedItem().toString());
            stateIndex = stateList.getSelectedIndex();
            selectSubRegion();

            validateData(Command.REGION);
            updateCompany();
        }

        if (!jCheckBox1.isSelected()) {
            validateData(Command.REGION);
            validateData(Command.NONSECURE);
        }
    }//GEN-LAST:event_stateListActionPerformed

    /**
     * Country changes follow the region pattern, with the prompt resetting countryIndex to 0.
     * Unlike the region handler it does not run NONSECURE afterwards; the REGION call inside the
     * block already sets the button.
     */
    private void countryListActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_countryListActionPerformed
        if (countryList.getSelectedIndex() == 0) {
            countryIndex = countryList.getSelectedIndex();
        }
        if ((countryList.getSelectedIndex() != countryIndex)
                && (countryList.getSelectedIndex() != -1)
                && !(countryList.getSelectedItem().toString().equalsIgnoreCase("Choose a country"))) {
            company.setCountry(countryList.getSelectedItem().toString());
            countryIndex = countryList.getSelectedIndex();
            selectCountry();

            validateData(Command.REGION);
            updateCompany();
        }
    }//GEN-LAST:event_countryListActionPerformed

    /**
     * Item-event counterpart of regionListActionPerformed. Whichever handler runs first for a
     * change records regionIndex, so the other sees no change and only revalidates. This one also
     * empties the sub-region combo back to its prompt and clears the typed sub-region after
     * reloading.
     */
    private void regionListItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_regionListItemStateChanged
        if (regionList.getSelectedIndex() == 0) {
            regionIndex = regionList.getSelectedIndex();
        }
        if ((regionList.getSelectedIndex() != regionIndex)
                && (regionList.getSelectedIndex() != -1)
                && !(regionList.getSelectedItem().toString().equalsIgnoreCase("Choose a region"))) {
            company.setRegion(regionList.getSelectedItem().toString());
            regionIndex = regionList.getSelectedIndex();
            selectRegion();

            validateData(Command.REGION);
            updateCompany();
            stateList.removeAllItems();
            stateList.addItem("Add sub region");
            if (jtxtRegion.getText() != null) {
                jtxtRegion.setText("");
            }
        }
        if (!jCheckBox1.isSelected()) {
            validateData(Command.REGION);
            validateData(Command.NONSECURE);
        }
    }//GEN-LAST:event_regionListItemStateChanged

    /**
     * Address keystrokes revalidate the address and, outside secured mode, the whole form, then
     * save.
     */
    private void companyInstallationAddress1KeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_companyInstallationAddress1KeyReleased
        validateData(Command.ADDRESS);
        if (!jCheckBox1.isSelected()) {
            validateData(Command.REGION);
            validateData(Command.NONSECURE);
        }
        updateCompany();
    }//GEN-LAST:event_companyInstallationAddress1KeyReleased

    /**
     * City keystrokes follow the same order as the address.
     */
    private void companyCityKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_companyCityKeyReleased
        validateData(Command.CITY);
        if (!jCheckBox1.isSelected()) {
            validateData(Command.REGION);
            validateData(Command.NONSECURE);
        }
        updateCompany();
    }//GEN-LAST:event_companyCityKeyReleased

    /**
     * Postal code keystrokes follow the same order as the address.
     */
    private void companyPostalCodeKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_companyPostalCodeKeyReleased
        validateData(Command.POSTALCODE);
        if (!jCheckBox1.isSelected()) {
            validateData(Command.REGION);
            validateData(Command.NONSECURE);
        }
        updateCompany();
    }//GEN-LAST:event_companyPostalCodeKeyReleased

    /**
     * The typed sub-region has no flag of its own; keystrokes only re-evaluate the form and save,
     * which is how updateCompany picks up the text.
     */
    private void jtxtRegionKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jtxtRegionKeyReleased
        if (!jCheckBox1.isSelected()) {
            validateData(Command.REGION);
            validateData(Command.NONSECURE);
        }
        updateCompany();
    }//GEN-LAST:event_jtxtRegionKeyReleased

    /**
     * Case number keystrokes refresh its flag, then the button for the current mode, then save.
     */
    private void deltaSrFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_deltaSrFieldKeyReleased
        //case id validation
        validateData(Command.DELTASR);

        if (jCheckBox1.isSelected()) {
            validateData(Command.SECURE);
        }
        if (!jCheckBox1.isSelected()) {
            validateData(Command.REGION);
            validateData(Command.NONSECURE);
        }
        updateCompany();
    }//GEN-LAST:event_deltaSrFieldKeyReleased

    /**
     * Fires only on user clicks, so the confirmation dialog does not appear when refresh sets the
     * box.
     */
    private void jCheckBox1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBox1ActionPerformed

        secureSiteItemStateChange();


    }//GEN-LAST:event_jCheckBox1ActionPerformed

    /**
     * Contact email keystrokes follow the same order as the case number: flag, button for the
     * mode, save.
     */
    private void pmEmailFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_pmEmailFieldKeyReleased
        //validate Pm_Email field
        validateData(Command.EMAIL);

        if (jCheckBox1.isSelected()) {
            validateData(Command.SECURE);
        }
        if (!jCheckBox1.isSelected()) {
            validateData(Command.REGION);
            validateData(Command.NONSECURE);
        }
        updateCompany();
    }//GEN-LAST:event_pmEmailFieldKeyReleased

    /**
     * getTextValue reports the placeholder as empty, so gaining focus clears it; whitespace-only
     * text is cleared as well.
     */
    private void deltaSrFieldFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_deltaSrFieldFocusGained
        if (getTextValue(deltaSrField).isEmpty()) {
            deltaSrField.setText("");
        }
    }//GEN-LAST:event_deltaSrFieldFocusGained

    /**
     * Empty or whitespace-only text is replaced by the placeholder when focus leaves.
     */
    private void deltaSrFieldFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_deltaSrFieldFocusLost
        if (getTextValue(deltaSrField).isEmpty()) {
            deltaSrField.setText(hintText);
        }
    }//GEN-LAST:event_deltaSrFieldFocusLost

    private void pmEmailFieldFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_pmEmailFieldFocusGained
        if (getTextValue(pmEmailField).isEmpty()) {
            pmEmailField.setText("");
        }
    }//GEN-LAST:event_pmEmailFieldFocusGained

    private void pmEmailFieldFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_pmEmailFieldFocusLost
        if (getTextValue(pmEmailField).isEmpty()) {
            pmEmailField.setText(hintText);
        }
    }//GEN-LAST:event_pmEmailFieldFocusLost

    /**
     * Shows an explanation of report filtering with a single Close button. The dialog has no
     * parent component, so it is not tied to this panel's window as the confirmation dialog is,
     * and its result is ignored.
     */
    private void learnMoreLabelMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_learnMoreLabelMouseClicked
        String message = "Report Filtering \n \n"
                + "Lasso reports contain a complete configuration snapshot of storage systems, hosts     \n"
                + "and network devices which can contain host identification, network configuration,  \n"
                + "iSCSI configuration and company information.   In most cases, part or all of this  \n"
                + "data is required to properly diagnose issues.  Your company's security policies  \n"
                + "may restrict this data from leaving your network.   To help comply with security  \n"
                + "policies we can omit this type of data from the report.  \n"
                + " \n"
                + "By enabling report filtering we will omit the data before it is packaged into the report.   \n"
                + "Please keep in mind that enabling this feature may impede tech supports ability to  \n"
                + "resolve your issue. \n";

        String[] options = {"Close"}; // custom button titles
        JOptionPane.showOptionDialog(null, message,
                "Learn More",
                JOptionPane.YES_NO_OPTION,
                JOptionPane.INFORMATION_MESSAGE,
                null,
                options, // title of buttons
                "No");
    }//GEN-LAST:event_learnMoreLabelMouseClicked

    /**
     * Only revalidates, and only outside secured mode; storing the country is left to
     * countryListActionPerformed.
     */
    private void countryListItemStateChanged() {//GEN-FIRST:event_countryListItemStateChanged
        //validate country
        if (!jCheckBox1.isSelected()) {
            validateData(Command.REGION);
        }
    }//GEN-LAST:event_countryListItemStateChanged
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField companyCity;
    private javax.swing.JTextField companyInstallationAddress1;
    private javax.swing.JTextField companyInstallationAddress2;
    private javax.swing.JTextField companyNameField;
    private javax.swing.JTextField companyPostalCode;
    private javax.swing.JComboBox countryList;
    private javax.swing.JPanel dataPanel;
    private javax.swing.JPanel dellSupportPanel;
    private javax.swing.JTextField deltaSrField;
    private javax.swing.JLabel deltaSrLabel;
    private javax.swing.JPanel infoPanel;
    /**
     * Report filtering checkbox. Its selected state decides secured mode throughout validation,
     * saving and buttonContinueClicked.
     */
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel jlblSubRegion;
    private javax.swing.JTextField jtxtCountry;
    private javax.swing.JTextField jtxtRegion;
    private javax.swing.JLabel learnMoreLabel;
    private javax.swing.JTextField pmEmailField;
    private javax.swing.JLabel pmEmailLabel;
    private javax.swing.JComboBox regionList;
    private javax.swing.JPanel securityPanel;
    private javax.swing.JPanel spacerPanel;
    private javax.swing.JLabel stateLabel;
    private javax.swing.JComboBox stateList;
    // End of variables declaration//GEN-END:variables
    /**
     * This function returns the text value of text fields that have a place holder String
     * @param jTextFiled TextField where the value of the place holder text is compared
     * @return  returns an empty String if the text value equals the place holder String
     * else returns the string value contained in the text field
     */
    public String getTextValue(javax.swing.JTextField jTextFiled) {
        // Trims before comparing, and the comparison with hintText is case-sensitive; for example
        // "  abc " comes back as "abc", and the placeholder surrounded by spaces comes back as "".
        String typedText = jTextFiled.getText().trim();
        return typedText.equals(hintText) ? "" : typedText;
    }
}
