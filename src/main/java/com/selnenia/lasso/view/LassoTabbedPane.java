/*
 * Tab UI delegate whose constructor sets the given pane to bold 12-point Arial on light grey;
 * painting is left to BasicTabbedPaneUI.
 */
package com.selnenia.lasso.view;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicTabbedPaneUI;

/**
 * Tabs in the wizard's font and background.
 */
public class LassoTabbedPane extends BasicTabbedPaneUI {

    public LassoTabbedPane(JTabbedPane pane) {
        pane.setFont(new Font("Arial", Font.BOLD, 12));
        pane.setBackground(new Color(238, 238, 238));
    }
}
