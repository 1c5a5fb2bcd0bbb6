/*
 * Declares what each wizard page supplies: title, heading and instruction text, a stage tag, the
 * Swing panel to display, refresh and exit checks, and boolean-returning button handlers.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.view.LassoWizardFrame;

import javax.swing.JPanel;

public interface LassoPanelInterface {

	public enum LassoWizardStage {
		None, 
		Company, 
		Environment, 
		Collection,
		Upload,
	}
	
	public String getPageTitle();
	public LassoWizardStage getWizrardStage();
	public String getInstructions();
	public boolean showRequiredText();
	public String getPanelHeading();
	public JPanel getJPanel();
	public void refresh();
	public boolean canExit(); 
	/**
	 * Takes the wizard frame's own button type, next to the dedicated per-button methods below.
	 */
	public boolean buttonClicked(LassoWizardFrame.NavigationButtonType pButton);
	public boolean buttonMoreInfoClicked();
	public boolean buttonPreviousClicked();
	public boolean buttonCancelCollectionClicked();
	public boolean buttonStartCollectionClicked();
	public boolean buttonContinueClicked();
	public boolean buttonFinishClicked();

}
