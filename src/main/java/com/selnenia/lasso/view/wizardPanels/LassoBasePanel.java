/*
 * Supplies the shared behaviour of the wizard pages. Each page takes the singleton manager's data
 * and controllers when it is built, gives default answers for title, instructions, heading and
 * stage, and routes a navigation button press to a per-button handler that a subclass can
 * override. showSubPanel swaps a page into the frame's static wizardPanel and updates the title,
 * progress image, instructions, required text and heading. It then hides the status and progress
 * panels, resets the six navigation buttons, calls the page's refresh and records that page as
 * current. Frame widgets are reached through static fields of LassoWizardFrame, and the parent and
 * checked fields are static, so every panel shares them.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.controller.LassoConfigController;
import com.selnenia.lasso.controller.LassoCustomerDataController;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrData;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.controller.LassoResults;
import com.selnenia.lasso.controller.LassoVaultController;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.LassoFrameInterface;
import com.selnenia.lasso.view.LassoWizardFrame;
import com.selnenia.lasso.view.LassoWizardFrame.LassoSubPanelType;
import com.selnenia.lasso.view.LassoWizardFrame.NavigationButtonState;
import com.selnenia.lasso.view.LassoWizardFrame.NavigationButtonType;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

abstract class LassoBasePanel extends JPanel implements LassoPanelInterface {

	private static final LassoLogger logger = new LassoLogger(LassoBasePanel.class);

	
	
	// ---------------------------------------------------------------------------
	// 
	//   Declarations
	//
	// ---------------------------------------------------------------------------
	public enum TextFieldState {Enabled, Hidden}
	/**
	 * Static, so a setCheck on any one panel is what getCheck returns on every other panel.
	 */
	private static boolean checked = false;
	/**
	 * Static and written by each constructor, so it holds the frame passed to the most recently
	 * built panel.
	 */
	public static LassoFrameInterface parent = null;

	/**
	 * Filled once in the constructor from the LassoMgr singleton, so subclasses can read these
	 * fields directly.
	 */
	protected LassoMgrInterface myLassoMgr = null;
	protected LassoMgrData myLassoMgrData = null;
	protected String myLassoProductName = null;
	protected LassoResults myLassoResults = null;
	protected LassoConfigController myLassoConfigController = null;
	protected LassoVaultController myLassoVaultController = null;
	protected LassoCustomerDataController myCustomerDataController = null;
	protected String resultDir = null;
	protected String logsDir = null;
	
	// Buttons
	NavigationButtonState stateMoreInfoButton = null;;
	/**
	 * Each state field holds the last state that displayButton applied to its button. It changes
	 * only when setButtonState accepts the state, and it stays null until showSubPanel first sets
	 * the buttons.
	 */
	NavigationButtonState statePreviousButton = null;;
	NavigationButtonState stateCancelCollectionButton = null;;
	NavigationButtonState stateStartCollectionButton = null;
	NavigationButtonState stateContinueButton = null;;
	NavigationButtonState stateFinishButton = null;;
	
	/**
	 * Navigation icons are loaded from the classpath each time a panel instance is built; only the
	 * collection, Continue and Finish buttons have images here.
	 */
	ImageIcon buttonCancelCollectionEnabledIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Navigation/button_cancel-collection.png"));
	ImageIcon buttonContinueDisabledIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Navigation/button_continue_disabled.png"));
	ImageIcon buttonContinueEnabledIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Navigation/button_continue.png"));
	ImageIcon buttonFinishEnabledIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Navigation/button_finish.png"));
	ImageIcon buttonStartCollectionEnabledIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Navigation/button_start-collection.png"));

	// Images
	ImageIcon wizardStageCompanyIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Progress/Dell_Lasso_ProgressBar_02-CompanyProfile.png"));
	/**
	 * One progress image per wizard stage; showSubPanel chooses among them by getWizrardStage, and
	 * confirmationIcon serves the None stage.
	 */
	ImageIcon wizardStageEnvironmentIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Progress/Dell_Lasso_ProgressBar_03-Environment.png"));
	ImageIcon wizardStageCollectionIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Progress/Dell_Lasso_ProgressBar_04-Collection.png"));
	ImageIcon wizardStageUploadIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Progress/Dell_Lasso_ProgressBar_05-Upload.png"));
	ImageIcon confirmationIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/Progress/Dell_Lasso_ProgressBar_06-Confirmation-Complete.png"));

	
	// ---------------------------------------------------------------------------
	// 
	//   Constructor
	//
	// ---------------------------------------------------------------------------
	public LassoBasePanel(LassoFrameInterface pParent) {
		// Writing the static field means that building any panel changes the frame reference seen
		// by all panels.
		parent = pParent;
		
		// Get the lasso manager and its controllers.
		myLassoMgr = LassoMgr.getInstance();
		// The manager has to be obtained first, because the data object, the product name and both
		// directories all come through it.
		myLassoMgrData = myLassoMgr.getLassoData();
		myLassoProductName = myLassoMgrData.getProductName();
		myLassoConfigController = myLassoMgr.getConfigController();
		myLassoVaultController = myLassoMgr.getVaultController();
		myCustomerDataController = myLassoMgr.getCustomerDataController();
		// A new LassoResults belongs to each panel, unlike the other fields, which come from the
		// shared manager.
		myLassoResults = new LassoResults();
		
		resultDir = myLassoMgrData.getResultDir();
		logsDir = myLassoMgrData.getLogsDir();
	}

	
	
	// ---------------------------------------------------------------------------
	// 
	//   Methods
	//
	// ---------------------------------------------------------------------------
	public String getPageTitle() {
		// A null here makes showSubPanel hide the title label, and the same rule holds for
		// instructions and heading below.
		return null;
	}
	
	public boolean getCheck() {
		return checked;
	}
	
	public void setCheck(boolean value) {
		checked = value;
	}	
	
	/**
	 * None is the default stage, and showSubPanel shows the confirmation image for it, so a page
	 * that does not override this gets that image.
	 */
	public LassoWizardStage getWizrardStage() {
		return LassoWizardStage.None;
	}
	
	public String getInstructions() {
		return null;
	}
	
	public boolean showRequiredText() {
		return false;
	}
	
	public String getPanelHeading() {
		return null;
	}
	
	/**
	 * showSubPanel adds the returned component to wizardPanel, so a page returns itself.
	 */
	public JPanel getJPanel() {
		return this;
	}

	public boolean canExit() {
		return true;
	}
	
	/**
	 * Passes back the result of the matching handler. Every handler here returns true, so a
	 * subclass changes one button by overriding only its handler. An unlisted constant is logged
	 * and gives false.
	 */
	public boolean buttonClicked(NavigationButtonType pButton) {
		switch (pButton) {
			case MoreInformation:
				return buttonMoreInfoClicked();
			case Previous:
				return buttonPreviousClicked();
			case CancelCollection:
				return buttonCancelCollectionClicked();
			case StartCollection:
				return buttonStartCollectionClicked();
			case Continue:
				return buttonContinueClicked();
			case Finish:
				return buttonFinishClicked();
			default:
				logger.error("ERROR: LassoBasPanel.buttonClicked(): Invalid NavigationButtonType: {0}", pButton.toString());
				return false;
		}
	}
	
	/**
	 * These default handlers accept the click and take no action.
	 */
	public boolean buttonMoreInfoClicked() {
		return true;
	}
	
	public boolean buttonPreviousClicked() {
		return true;
	}
	
	public boolean buttonCancelCollectionClicked() {
		return true;
	}
	
	public boolean buttonStartCollectionClicked() {
		return true;
	}
	
	public boolean buttonContinueClicked() {
		return true;
	}
	
	public boolean buttonFinishClicked() {
		return true;
	}

	// ---------------------------------------------------------------------------
	// 
	//   LassoWizardFrame METHODS THAT ALLOW SUBPANELS TO INVOKE METHODS IN PARENT.
	//
	// ---------------------------------------------------------------------------
	private void hideStatusPanel() {
		LassoWizardFrame.statusPanel.setVisible(false);
	}

	/**
	 * Applies a state to one of the frame's static navigation labels and stores it in the matching
	 * field when setButtonState succeeds. Only Continue has a disabled icon, and MoreInformation
	 * and Previous never have their icon swapped. For example, Continue with Disabled sets
	 * buttonContinueDisabledIcon, disables the label and keeps it visible.
	 */
	private void displayButton(NavigationButtonType pButton, NavigationButtonState pState)	{
		switch (pButton) {
			case MoreInformation:
				if (setButtonState(LassoWizardFrame.moreInfoButton, pState, null, null)) {
					stateMoreInfoButton = pState;
				}
				break;
			case Previous:
				if (setButtonState(LassoWizardFrame.previousButton, pState, null, null)) {
					statePreviousButton = pState;
				}
				break;
			case CancelCollection:
				if (setButtonState(LassoWizardFrame.cancelCollectionButton, pState, buttonCancelCollectionEnabledIcon, null)) {
					stateCancelCollectionButton = pState;
				}
				break;
			case StartCollection:
				if (setButtonState(LassoWizardFrame.startCollectionButton, pState, buttonStartCollectionEnabledIcon, null)) {
					stateStartCollectionButton = pState;
				}
				break;
			case Continue:
				if (setButtonState(LassoWizardFrame.continueButton, pState, buttonContinueEnabledIcon, buttonContinueDisabledIcon)) {
					stateContinueButton = pState;
				}
				break;
			case Finish:
				if (setButtonState(LassoWizardFrame.finishButton, pState, buttonFinishEnabledIcon, null)) {
					stateFinishButton = pState;
				}
				break;
			default:
				logger.error("ERROR: LassoWizardFrame.displayButton(): Invalid NavigationButtonType: {0}", pButton.toString());
			}
	}

	/**
	 * Enabled and Disabled both show the label and swap in an icon only when one is passed. Hidden
	 * only hides the label and leaves its enabled flag and icon as they were. It returns false
	 * only for an unlisted state, so the caller keeps its old recorded state.
	 */
	private boolean setButtonState(JLabel pLabel, NavigationButtonState pState, ImageIcon pEnabledIcon, ImageIcon pDisabledIcon)
	{
		switch (pState) {
		case Enabled:
			if (pEnabledIcon != null) {
				pLabel.setIcon(pEnabledIcon);
			}
			pLabel.setEnabled(true);
			pLabel.setVisible(true);
			break;
		case Disabled:
			if (pDisabledIcon != null) {
				pLabel.setIcon(pDisabledIcon);
			}
			pLabel.setEnabled(false);
			pLabel.setVisible(true);
			break;
		case Hidden:
			pLabel.setVisible(false);
			break;
		default:
			logger.error("ERROR: LassoWizardFrame.setButtonState(): Invalid NavigationButtonState: {0}", pState.toString());
			return false;
		}

		return true;
	}

	
	/**
	 * Does nothing when the type has no registered panel or is already current, so selecting the
	 * current page again neither rebuilds nor refreshes it.
	 */
	public void showSubPanel(LassoSubPanelType pSubPanel)
	{
		LassoPanelInterface subPanel = getSubPanel(pSubPanel);
		if (subPanel != null && LassoWizardFrame.currentSubPanelType != pSubPanel) {
			// Pages are displayed within the wizardPanel object.
			LassoWizardFrame.wizardPanel.removeAll();
			LassoWizardFrame.wizardPanel.add(subPanel.getJPanel());
			LassoWizardFrame.wizardPanel.validate();
			
			// Show the page title, or hide it if the panel has none.
			if (subPanel.getPageTitle() != null) {
				LassoWizardFrame.titleLabel.setText(subPanel.getPageTitle());
				LassoWizardFrame.titleLabel.setVisible(true);
			} else {
				LassoWizardFrame.titleLabel.setVisible(false);
			}


	        // ------------------------------------------------------------
	        // Establish the progress status bar. 
	        // ------------------------------------------------------------
			switch(subPanel.getWizrardStage())
			{
				// A page returning Environment shows the environment image; any stage value not
				// listed falls to default and hides the image.
				case Company:
					LassoWizardFrame.wizardStatusImage.setIcon(wizardStageCompanyIcon);
					LassoWizardFrame.wizardStatusImage.setVisible(true);
					break;
				case Environment:
					LassoWizardFrame.wizardStatusImage.setIcon(wizardStageEnvironmentIcon);
					LassoWizardFrame.wizardStatusImage.setVisible(true);
					break;
				case Collection:
					LassoWizardFrame.wizardStatusImage.setIcon(wizardStageCollectionIcon);
					LassoWizardFrame.wizardStatusImage.setVisible(true);
					break;
				case Upload:
					LassoWizardFrame.wizardStatusImage.setIcon(wizardStageUploadIcon);
					LassoWizardFrame.wizardStatusImage.setVisible(true);
					break;
				case None:  // Confirmation Panel
					LassoWizardFrame.wizardStatusImage.setIcon(confirmationIcon);
					LassoWizardFrame.wizardStatusImage.setVisible(true);
					break;
				default:
					LassoWizardFrame.wizardStatusImage.setVisible(false);
			}
			
			// Show the instructions, or hide them if the panel has none.
			if (subPanel.getInstructions() != null) {
				LassoWizardFrame.instructionTextPane.setText(subPanel.getInstructions());
				LassoWizardFrame.instructionTextPane.setVisible(true);
			} else {
				LassoWizardFrame.instructionTextPane.setVisible(false);
			}

			// The progress bar is hidden on every page switch. The required-text panel's
			// visibility is read from the frame's upload panel rather than from the page being
			// shown.
			LassoWizardFrame.progressBarPanel.setVisible(false);
			LassoWizardFrame.requiredTextPanel.setVisible(LassoWizardFrame.uploadPnl.showRequiredText());
			
			if (subPanel.getPanelHeading() != null) {
				LassoWizardFrame.wizardHeaderLabel.setText(subPanel.getPanelHeading());
				LassoWizardFrame.wizardHeaderPanel.setVisible(true);
			} else {
				LassoWizardFrame.wizardHeaderPanel.setVisible(false);
			}

			
			
	        // ------------------------------------------------------------
	        // Establish the status bar. 
	        // ------------------------------------------------------------
			hideStatusPanel();
			
	        // ------------------------------------------------------------
	        // Establish the buttons displayed on the navigation bar. 
	        // ------------------------------------------------------------
			displayButton(NavigationButtonType.MoreInformation, NavigationButtonState.Enabled);	
			// Every page switch starts with More Information, Previous and Continue enabled and
			// the collection and Finish buttons hidden. refresh runs after this reset, so the
			// reset does not overwrite changes made during refresh.
			displayButton(NavigationButtonType.Previous, NavigationButtonState.Enabled);	
			displayButton(NavigationButtonType.CancelCollection, NavigationButtonState.Hidden);	
			displayButton(NavigationButtonType.StartCollection, NavigationButtonState.Hidden);	
			displayButton(NavigationButtonType.Continue, NavigationButtonState.Enabled);	
			displayButton(NavigationButtonType.Finish, NavigationButtonState.Hidden);	
			

	        // ------------------------------------------------------------
	        // Prime the panel as needed. 
	        // ------------------------------------------------------------
			subPanel.refresh();

	        // ------------------------------------------------------------
	        // Remember the current panel. 
	        // ------------------------------------------------------------
			LassoWizardFrame.currentSubPanelType = pSubPanel;
			// Both are recorded after refresh, and the stored type is what makes a later call for
			// the same page return early.
			LassoWizardFrame.currentSubPanel = subPanel;
		}
	}

	private LassoPanelInterface getSubPanel(LassoSubPanelType pSubPanelType) {
		// The lookup is by enum ordinal, so subPanels must follow the LassoSubPanelType
		// declaration order and be long enough for every constant. An empty slot is logged and
		// returns null, which showSubPanel treats as nothing to show.
		LassoPanelInterface subPanel = LassoWizardFrame.subPanels[pSubPanelType.ordinal()];
		if (subPanel == null) {
			logger.error("ERROR: LassoWizardFrame.getSubPanel(): Unexpected Panel Type: {0}", pSubPanelType.toString());
			return null;
		}
		
		return subPanel;
	}

}
