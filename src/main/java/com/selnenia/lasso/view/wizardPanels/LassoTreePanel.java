package com.selnenia.lasso.view.wizardPanels;

import javax.swing.JPanel;

/**
 * Holder panel for a device tree.
 */
@SuppressWarnings("serial")
public class LassoTreePanel extends JPanel {
}
