/*
 * Contract between the wizard frame and the panels it hosts. Through it a panel can show or change
 * the navigation buttons, text fields and labels, drive the progress bar and status panel, refresh
 * the instruction text, open a device for editing, and record which device categories the customer
 * has. The interface holds no code, so what each call does is decided by the implementing frame.
 */
package com.selnenia.lasso.view;

import com.selnenia.lasso.view.LassoWizardFrame.NavigationButtonState;
import com.selnenia.lasso.view.LassoWizardFrame.NavigationButtonType;
import com.selnenia.lasso.view.LassoWizardFrame.TextFieldState;
import com.selnenia.lasso.view.LassoWizardFrame.TextFieldType;
import com.selnenia.lasso.view.LassoWizardFrame.TextLabelState;
import com.selnenia.lasso.view.LassoWizardFrame.TextLabelType;

/**
 * What the wizard panels may ask of the frame that holds them.
 */
public interface LassoFrameInterface {

    public javax.swing.JFrame getJFrame();

    public void displayButton(NavigationButtonType pButton, NavigationButtonState pState);

    /**
     * Each device-category flag comes as a setter and getter pair, so a choice recorded by one
     * panel can be read back by a later one.
     */
    public void setHasStorageArrays(boolean value);

    public boolean getHasStorageArrays();

    public void setHasSwitches(boolean value);

    public boolean getHasSwitches();

    public void setHasTapeLibraries(boolean value);

    public boolean getHasTapeLibraries();

    public void setHasHosts(boolean value);

    public boolean getHasHosts();

    public void setHasEthernetSwitches(boolean value);

    public boolean getHasEthernetSwitches();

    public boolean getHasEnclosures();

    public void setHasEnclosures(boolean value);

    public boolean getHasMgmtAndMonitoring();

    public void setHasMgmtAndMonitoring(boolean value);

    public boolean getHasMobilityControllers();

    public void setHasMobilityControllers(boolean value);

    public void setShowConfirmationPanel(boolean value);

    public boolean getShowConfirmationPanel();

    public void editDevice(String pLassoId);

    public void displayTextField(TextFieldType tFType, TextFieldState tFState);

    public void displayTextLabel(TextLabelType tLType, TextLabelState tLState);

    public void hideProgressBar();

    public void showProgressBar(int maxValue, String pFormat, String pText);

    public void updateProgressBar(int value);

    public void hideStatusPanel();

    public void showStatusPanel();

    public void updateStatusPanel();

    public void updateInstruction();

    public void showWarningMessageForContacts(boolean flag);

    /**
     * Return the state the frame currently holds for that button, letting a panel check it before
     * changing it.
     */
    public NavigationButtonState getStatePreviousButton();

    public NavigationButtonState getStateContinueButton();

    public void paintButtonsImmediately();
}
