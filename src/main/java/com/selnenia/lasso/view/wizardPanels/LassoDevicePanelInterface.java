/*
 * Declares an interface with no members, so implementing classes need no methods.
 */
package com.selnenia.lasso.view.wizardPanels;

public interface LassoDevicePanelInterface {
}
