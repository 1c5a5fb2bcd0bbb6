/*
 * A fixed-size white Swing panel shows a prompt and a clickable label. Pressing the label logs the
 * request and sends a SCAN command, with no argument, to the command interface given to the
 * constructor.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.logger.LassoLogger;

import javax.swing.ImageIcon;

/**
 * This panel lets the user request a scan for arrays using SNMP.
 *
 */
public class LassoArrayScanPanel extends javax.swing.JPanel {

    private static final long serialVersionUID = 1L;
    private static final LassoLogger logger = new LassoLogger(LassoArrayScanPanel.class);
    
    /**
     * Receives every scan request. It is read only when the label is pressed, so a null value
     * fails on that click rather than at construction.
     */
    private LassoCommandInterface parent = null;
    private javax.swing.JLabel scanControl;
    private javax.swing.JLabel scanInstruction;

    public LassoArrayScanPanel(LassoCommandInterface pParent) {
        parent = pParent;
        initComponents();
    }

    /**
     * Creates and lays out the instruction label and the scan control.
     */
    private void initComponents() {

        scanInstruction = new javax.swing.JLabel();
        scanControl = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());

        setBackground(new java.awt.Color(255, 255, 255));
        // Maximum, minimum and preferred sizes are all 400 by 50, so layouts that honour them keep
        // the panel at that size.
        setMaximumSize(new java.awt.Dimension(400, 50));
        setMinimumSize(new java.awt.Dimension(400, 50));
        setPreferredSize(new java.awt.Dimension(400, 50));

        scanInstruction.setText("Would you like to detect arrays automatically using SNMP? ");
        add(scanInstruction, java.awt.BorderLayout.NORTH);

        scanControl.setFont(new java.awt.Font("Arial Rounded MT Bold", 0, 11)); // NOI18N
        scanControl.setForeground(new java.awt.Color(133, 133, 255));
        // The leading slash makes the path absolute on the classpath rather than relative to this
        // class's package.
        scanControl.setIcon(new ImageIcon(this.getClass().getResource("/com/selnenia/lasso/view/images/fwdArrow.png")));
        scanControl.setText("Scan for Arrays");
        // A label fires no action events, so a mouse listener makes it act as a button. It reacts
        // on press, even if the mouse is released outside the label.
        scanControl.addMouseListener(new java.awt.event.MouseAdapter() {

            @Override
            public void mousePressed(java.awt.event.MouseEvent evt) {
                scanControlMousePressed(evt);
            }
        });
        // The prompt takes its preferred height at the top, and the control fills the remaining
        // space.
        add(scanControl, java.awt.BorderLayout.CENTER);
    }

    private void scanControlMousePressed(java.awt.event.MouseEvent evt) {
        logger.info("LassoArrayScanPanel.scanControlMousePressed(): Requesting EMC SNMP Scan\n");
        parent.execCommand(LassoCommandInterface.Command.SCAN, null);
    }
}
