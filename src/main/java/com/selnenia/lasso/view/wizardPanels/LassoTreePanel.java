package com.selnenia.lasso.view.wizardPanels;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/**
 * White holder panel for a device tree.
 */
@SuppressWarnings("serial")
public class LassoTreePanel extends JPanel {

	public LassoTreePanel() {
		setBackground(new java.awt.Color(255, 255, 255));
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
	}
}
