package com.selnenia.lasso.view.wizardPanels;

/**
 * Thrown when a wizard panel is asked to save or update while its fields are not in a usable state.
 */
public class MalformedWizardPanelStateException extends Exception {

	private static final long serialVersionUID = 1L;
}
