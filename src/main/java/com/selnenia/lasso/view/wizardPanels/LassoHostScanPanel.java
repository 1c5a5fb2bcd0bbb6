/*
 * Builds a white wizard panel asking whether to detect arrays automatically using SNMP: the
 * question sits at the top and a blue "Scan for Arrays" label with a forward-arrow icon fills the
 * center. The constructor creates and places both labels.
 */
package com.selnenia.lasso.view.wizardPanels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LassoHostScanPanel extends JPanel
{
  
  private JLabel scanControl;
  private JLabel scanInstruction;

  public LassoHostScanPanel()
  {
   initComponents();
  }
  
  private void initComponents() 
  {
    scanInstruction = new JLabel();
    scanControl = new JLabel();

    setLayout(new BorderLayout());
    setBackground(new java.awt.Color(255, 255, 255));
    // Layout managers that respect minimum sizes won't shrink the panel below 675 by 75 pixels.
    setMinimumSize(new java.awt.Dimension(675, 75));

    scanInstruction.setText("Would you like to detect arrays automatically using SNMP? ");
    add(scanInstruction,  BorderLayout.NORTH);

    scanControl.setFont(new java.awt.Font("Arial Rounded MT Bold", 0, 11)); // NOI18N
    scanControl.setForeground(new java.awt.Color(133, 133, 255));
    // The icon is loaded from the classpath, so the image must be packaged at this path.
    scanControl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/fwdArrow.png"))); // NOI18N
    scanControl.setText("Scan for Arrays");
    add(scanControl, BorderLayout.CENTER);
  }
}
