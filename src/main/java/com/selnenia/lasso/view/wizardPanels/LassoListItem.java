/*
 * Builds one row of a device list as a panel, in one of two forms. A device row has a check box, a
 * status icon, a summary, and Edit and Delete controls, and it is wired to a LassoCommandInterface
 * parent. A title row shows only a heading label and has no parent. Check box changes and mouse
 * presses on a device row become parent.execCommand calls that carry the row's itemId. setStatus
 * maps a StatusType onto the icon, the summary colour and font, and which controls are enabled.
 * Edit presses share one highlighted row across all rows through LassoMgrHelper's list item
 * history.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.controller.LassoMgrHelper;
import com.selnenia.lasso.logger.LassoLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.ImageIcon;

/**
 * 
 * A single row of the device list.  The row shows a check box on the left, followed by a status icon.  Following the status icon is the device summary.  <br>
 * Each device row also has the actions Edit and Delete.  A row created with only a title shows that title instead.
 *
 */

public class LassoListItem extends javax.swing.JPanel {
  /**
   * Used only by the default branch of setStatus.
   */
  private static final LassoLogger logger = new LassoLogger(LassoListItem.class);

  /**
   * Each value has its own case in setStatus. PassedWithEditDisabled looks like Passed but leaves
   * Edit disabled. Disabled greys out the summary and disables all controls.
   */
  public enum StatusType {
    None,
    Pending,
    Cancelled,
    Passed,
    Warning,
    Error,
    PassedWithEditDisabled,
    Disabled
  }
  /**
   * Receives every command this row raises. It is null for title rows, and each handler checks for
   * null before calling it.
   */
  LassoCommandInterface parent = null;
  /**
   * Sent with every command so the parent can tell which row raised it. It is null for title rows.
   */
  String itemId = null;
  /**
   * The icons are loaded from the classpath once per row instance. The Cancelled and Error icons
   * use the same image file.
   */
  private final ImageIcon statusPendingIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_in-progress_16x16.png"));
  private final ImageIcon statusCancelledIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_cancel_16x16.png"));
  private final ImageIcon statusPassedIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_check_16x16.png"));
  private final ImageIcon statusErrorIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_cancel_16x16.png"));
  private final ImageIcon statusWarningIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_warning_16x16.png"));
  private final ImageIcon disabledDeviceIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon-inactive.png"));
  static final Color colorDefaultText = new Color(0, 0, 0);
  static final Color colorPendingText = new Color(0, 102, 255);
  static final Color colorCancelledText = new Color(255, 0, 0);
  /**
   * Same colour as the summary label's initial foreground set in initComponents.
   */
  static final Color colorPassedText = new Color(51, 51, 51);  // default text color
  static final Color colorErrorText = new Color(240, 24, 81);
  static final Color colorWarningText = new Color(0, 0, 255);
  /**
   * Background given to the row whose Edit control was pressed most recently.
   */
  static final Color editBgColor = new Color(229, 243, 249);
  /**
   * Used by the Cancelled, Warning and Error statuses. passedTextFont matches the summary label's
   * initial Arial bold 11 font.
   */
  static final java.awt.Font errorTextFont = new Font("Arial", Font.BOLD | Font.ITALIC, 12);
  static final java.awt.Font passedTextFont = new Font("Arial", Font.BOLD, 11);



  /** Creates a list item for the given item id and summary */
  public LassoListItem(LassoCommandInterface pParent, String pItemId, String pSummary) {
    // initComponents must run first because every child field is null until it does. The spacer is
    // hidden here because the check box is shown in its place.
    initComponents();
    parent = pParent;
    itemId = pItemId;
    spacer.setVisible(false);
    summaryLabel.setText(pSummary);
    titleLabel.setVisible(false);
    // Replaces the placeholder warning icon from initComponents with no icon, resets the summary
    // style and enables the controls.
    setStatus(StatusType.None, "", "");
  } // constructor
  
  /**
   * Title rows hide every device control and never call setStatus, so the hidden status label
   * keeps its placeholder icon.
   */
  public LassoListItem(String pTitle) {
    initComponents();
    parent = null;
    itemId = null;
    spacer.setVisible(false);
    collectCheckbox.setVisible(false);
    summaryLabel.setVisible(false);
    statusControl.setVisible(false);
    deleteControl.setVisible(false);
    editControl.setVisible(false);    
    titleLabel.setText(pTitle);
    titleLabel.setVisible(true);
  } // constructor

  /**
   * Shows the collect check box, or the spacer in its place.
   * @param value
   */
  public void displayCollectCheckbox(boolean value) {
    // After this call exactly one of the check box and the spacer is visible, so the status icon
    // keeps roughly the same left offset either way.
    collectCheckbox.setVisible(value);
    spacer.setVisible(!value);
  } // displayCollectCheckbox()
  public void displayStatus(boolean value) {
    statusControl.setVisible(value);
  } // displayStatus()
  public void displayDelete(boolean value) {
    deleteControl.setVisible(value);
  } // displayDelete()
  public void displayEdit(boolean value) {
    editControl.setVisible(value);
  } // displayEdit()
  /**
   * Disabling the label does not stop its mouse listener, which is why editControlMousePressed
   * checks isEnabled itself.
   */
  public void enableEdit(boolean value) {
    editControl.setEnabled(value);
  } // enableEdit()
  
  public boolean isCollectCheckBoxSelected() {
    return (collectCheckbox.isSelected());
  }
  
  
  // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
  private void initComponents() {

    // Children are added to a left-aligned FlowLayout in this order, which fixes their
    // left-to-right order in the row. The min, max and preferred heights of 35 pin the row height,
    // and the width never falls below 600.
    collectCheckbox = new javax.swing.JCheckBox();
    spacer = new javax.swing.JLabel();
    statusControl = new javax.swing.JLabel();
    summaryLabel = new javax.swing.JLabel();
    editControl = new javax.swing.JLabel();
    deleteControl = new javax.swing.JLabel();
    titleLabel = new javax.swing.JLabel();

    setBackground(new java.awt.Color(255, 255, 255));
    // A 1-pixel bottom border draws the separator line between stacked rows.
    setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(230, 230, 230)));
    setMaximumSize(new java.awt.Dimension(32767, 35));
    setMinimumSize(new java.awt.Dimension(600, 35));
    setPreferredSize(new java.awt.Dimension(600, 35));
    setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

    collectCheckbox.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
    collectCheckbox.setContentAreaFilled(false);
    collectCheckbox.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    collectCheckbox.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    collectCheckbox.setIconTextGap(0);
    collectCheckbox.setMargin(new java.awt.Insets(0, 0, 0, 0));
    collectCheckbox.setMaximumSize(new java.awt.Dimension(20, 20));
    collectCheckbox.setMinimumSize(new java.awt.Dimension(20, 20));
    collectCheckbox.setPreferredSize(new java.awt.Dimension(20, 20));
    // The ItemListener fires only when the selection actually changes, including changes made in
    // code through setCollect.
    collectCheckbox.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(java.awt.event.ItemEvent evt) {
        collectCheckboxItemStateChanged(evt);
      }
    });
    add(collectCheckbox);

    spacer.setBackground(new java.awt.Color(255, 255, 255));
    spacer.setMaximumSize(new java.awt.Dimension(10, 14));
    spacer.setMinimumSize(new java.awt.Dimension(10, 14));
    spacer.setPreferredSize(new java.awt.Dimension(10, 14));
    add(spacer);

    statusControl.setBackground(new java.awt.Color(255, 255, 255));
    statusControl.setForeground(new java.awt.Color(0, 102, 255));
    statusControl.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
    // Placeholder icon; the device constructor's setStatus(None) clears it.
    statusControl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_warning_16x16.png"))); // NOI18N
    statusControl.setMaximumSize(new java.awt.Dimension(20, 30));
    statusControl.setMinimumSize(new java.awt.Dimension(20, 30));
    statusControl.setPreferredSize(new java.awt.Dimension(20, 30));
    statusControl.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(java.awt.event.MouseEvent evt) {
        statusControlMousePressed(evt);
      }
    });
    add(statusControl);

    summaryLabel.setBackground(new java.awt.Color(255, 255, 255));
    summaryLabel.setFont(new java.awt.Font("Arial", 1, 11)); // NOI18N
    summaryLabel.setForeground(new java.awt.Color(51, 51, 51));
    summaryLabel.setText("Summary Value");
    summaryLabel.setAlignmentX(0.5F);
    summaryLabel.setMaximumSize(new java.awt.Dimension(420, 15));
    summaryLabel.setMinimumSize(new java.awt.Dimension(420, 15));
    summaryLabel.setOpaque(true);
    summaryLabel.setPreferredSize(new java.awt.Dimension(420, 15));
    add(summaryLabel);

    editControl.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
    editControl.setForeground(new java.awt.Color(0, 133, 195));
    editControl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_edit_16x16.png"))); // NOI18N
    editControl.setText("Edit");
    editControl.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    editControl.setMaximumSize(new java.awt.Dimension(40, 30));
    editControl.setMinimumSize(new java.awt.Dimension(40, 30));
    editControl.setPreferredSize(new java.awt.Dimension(40, 30));
    editControl.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(java.awt.event.MouseEvent evt) {
        editControlMousePressed(evt);
      }
    });
    add(editControl);

    deleteControl.setFont(new java.awt.Font("Arial", 0, 11)); // NOI18N
    deleteControl.setForeground(new java.awt.Color(0, 133, 195));
    deleteControl.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    deleteControl.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_delete_16x16.png"))); // NOI18N
    deleteControl.setText("Delete");
    deleteControl.setMaximumSize(new java.awt.Dimension(60, 30));
    deleteControl.setMinimumSize(new java.awt.Dimension(60, 30));
    deleteControl.setPreferredSize(new java.awt.Dimension(60, 30));
    deleteControl.setVerticalTextPosition(javax.swing.SwingConstants.TOP);
    deleteControl.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mousePressed(java.awt.event.MouseEvent evt) {
        deleteControlMousePressed(evt);
      }
    });
    add(deleteControl);

    titleLabel.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
    titleLabel.setVerticalAlignment(javax.swing.SwingConstants.BOTTOM);
    titleLabel.setMaximumSize(new java.awt.Dimension(400, 20));
    titleLabel.setMinimumSize(new java.awt.Dimension(400, 20));
    titleLabel.setPreferredSize(new java.awt.Dimension(400, 20));
    titleLabel.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
    add(titleLabel);
  }// </editor-fold>                        
  
  
  private void collectCheckboxItemStateChanged(java.awt.event.ItemEvent evt) {
    if (parent != null) {
      if (collectCheckbox.isSelected()) {
        parent.execCommand(LassoCommandInterface.Command.CHECK, itemId);
      } else {
        parent.execCommand(LassoCommandInterface.Command.UNCHECK, itemId);
      }
    }
  }//GEN-LAST:event_collectCheckboxItemStateChanged
  
  /**
   * Has no enabled check; setControls never touches the status label, so STATUS is sent whenever a
   * parent exists.
   */
  private void statusControlMousePressed(java.awt.event.MouseEvent evt) {
    if (parent != null) {
      parent.execCommand(LassoCommandInterface.Command.STATUS, itemId);
    }
  }//GEN-LAST:event_statusControlMousePressed
  
  private void deleteControlMousePressed(java.awt.event.MouseEvent evt) {
    // The isEnabled check is what makes setControls(false) block deletes, since a disabled JLabel
    // still receives presses.
    if (parent != null && deleteControl.isEnabled()) {
      parent.execCommand(LassoCommandInterface.Command.DELETE, itemId);
    }
  }//GEN-LAST:event_deleteControlMousePressed
  
  /**
   * Sets all three sizes so that FlowLayout, which lays out by preferred size, uses the new value
   * and it cannot grow or shrink. The tree renderer calls this with 390x15, narrower than the
   * 420x15 set in initComponents.
   */
  public void adjustSummaryLabel(Dimension d) {
    summaryLabel.setMinimumSize(d);
    summaryLabel.setMaximumSize(d);
    summaryLabel.setPreferredSize(d);
  }
  /**
   * Only the preferred size is changed, which is the size FlowLayout reads.
   */
  public void adjustDeleteButton(Dimension d) {
    deleteControl.setPreferredSize(d);
  }
  private void editControlMousePressed(java.awt.event.MouseEvent evt) {
    if (parent != null && editControl.isEnabled()) {
      parent.execCommand(LassoCommandInterface.Command.EDIT, itemId);
    }
    // The highlight is applied even when EDIT was not sent because the control is disabled or
    // there is no parent.
    setBackground(editBgColor);
    summaryLabel.setBackground(editBgColor);
    // Clears the highlight on the previously edited row unless that row is this one; both branches
    // then record this row. Example: Edit on A, then on B leaves A white, B highlighted and the
    // history pointing at B. Pressing B again changes nothing.
    if (LassoMgrHelper.getListItemHistory() != null && !LassoMgrHelper.getListItemHistory().equals(this)) {
      LassoMgrHelper.getListItemHistory().setBackground(Color.white);
      LassoMgrHelper.getListItemHistory().summaryLabel.setBackground(Color.WHITE);
      LassoMgrHelper.setListItemHistory(this);
    }
    else LassoMgrHelper.setListItemHistory(this);
  }//GEN-LAST:event_editControlMousePressed
  /**
   * Resets only the summary label's background; the panel keeps any edit highlight.
   */
  public void setColor() {
    summaryLabel.setBackground(Color.WHITE);
  }
  public String getSummary() {
    return summaryLabel.getText();
  }
   
  public boolean isEditEnabled() {
    return editControl.isEnabled();
  }
  public void enableCheckbox(boolean value) {
    collectCheckbox.setEnabled(value);
  }
  public boolean isCollectCheckBoxEnabled() {
    return collectCheckbox.isEnabled();
  }
  /**
   * Returns the pText last passed to setStatus. The tree renderer compares it with "validating".
   */
  public String getStatusText() {
    return statusControl.getText();
  }
  /**
  * Helper method for enabling/disabling controls
  * @param enable
  */
  public void setControls(boolean enable) {
    enableCheckbox(enable);
    editControl.setEnabled(enable);
    deleteControl.setEnabled(enable);
  } // setControls()

  public String getItemId(){
    return itemId;
  }

  public void setCollect(boolean bChecked){
    // Fires the item listener when the state changes, so the parent receives CHECK or UNCHECK for
    // programmatic changes as well.
    collectCheckbox.setSelected(bChecked);
  }

  public void setSummary(String aSummaryText){
    summaryLabel.setText(aSummaryText);
  }

  /**
   * Each case sets the icon, the summary style and the enabled controls. The text and tooltip are
   * applied after the switch for every handled case. Pending changes neither the summary colour
   * nor its font, so it keeps the style of the previous status.
   */
  public void setStatus(StatusType pStatusType, String pText, String pToolTip){
    switch (pStatusType) {
      case None:
        statusControl.setIcon(null);
        statusControl.setForeground(colorDefaultText);
        summaryLabel.setForeground(colorPassedText);
        summaryLabel.setFont(passedTextFont);
        summaryLabel.setEnabled(true);
        setControls(true);
        break;
      case Pending:
        statusControl.setIcon(statusPendingIcon);
        statusControl.setForeground(colorPendingText);
        summaryLabel.setEnabled(true);
        // Pending disables the check box, Edit and Delete until a later status re-enables them.
        setControls(false);
        break;
      case Cancelled:
        statusControl.setIcon(statusCancelledIcon);
        summaryLabel.setForeground(colorErrorText);
        summaryLabel.setFont(errorTextFont);
        summaryLabel.setEnabled(true);
        setControls(true);
        break;
      case Passed:
        statusControl.setIcon(statusPassedIcon);
        summaryLabel.setForeground(colorPassedText);
        summaryLabel.setFont(passedTextFont);
        summaryLabel.setEnabled(true);
        setControls(true);
        break;
      case PassedWithEditDisabled:
        statusControl.setIcon(statusPassedIcon);
        summaryLabel.setForeground(colorPassedText);
        summaryLabel.setFont(passedTextFont);
        summaryLabel.setEnabled(true);
        setControls(true);
        // Must come after setControls(true), which would otherwise re-enable Edit.
        enableEdit(false);
        break;
      case Warning:
        statusControl.setIcon(statusWarningIcon);
        summaryLabel.setForeground(colorErrorText);
        summaryLabel.setFont(errorTextFont);
        summaryLabel.setEnabled(true);
        setControls(true);
        break;
        case Error:
        statusControl.setIcon(statusErrorIcon);
        summaryLabel.setForeground(colorErrorText);
        summaryLabel.setFont(errorTextFont);
        summaryLabel.setEnabled(true);
        setControls(true);
        break;
      case Disabled:
        statusControl.setIcon(disabledDeviceIcon);
        statusControl.setForeground(colorPendingText);
        // Greys the summary and disables all three controls; the font is reset but the colour is
        // left as it was.
        summaryLabel.setEnabled(false);
        summaryLabel.setFont(passedTextFont);        
        setControls(false);
        break;
      // All eight StatusType values have their own case, so only a value added later reaches this
      // branch. It returns early, leaving the previous text and tooltip in place.
      default:
        logger.error("ERROR: LassoListItem.setStatus(): Unexpected Status Type: {0}", pStatusType);
        return;
    }
    statusControl.setText(pText);
    statusControl.setToolTipText(pToolTip);
  } // setStatus()


  //
  // Private member variables
  //
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JCheckBox collectCheckbox;
  private javax.swing.JLabel deleteControl;
  private javax.swing.JLabel editControl;
  private javax.swing.JLabel spacer;
  private javax.swing.JLabel statusControl;
  private javax.swing.JLabel summaryLabel;
  private javax.swing.JLabel titleLabel;
  // End of variables declaration//GEN-END:variables
}
