/*
 * Renders tree cells for an enclosure view. Blade-server leaves are drawn as the existing
 * LassoListItem rows from the enclosure solution panel's device list, and enclosures as bold white
 * labels. All other nodes, and blades that have no matching row, go to a SwingX
 * DefaultTreeRenderer. Before a blade row is returned, its status is refreshed from the blade's
 * validated flag and state. The tree model must be a LassoTreeModel.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.dellentity.LassoBladeServer;
import com.selnenia.lasso.dellentity.LassoDeviceEntity;
import com.selnenia.lasso.dellentity.LassoEnclosure;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

import org.jdesktop.swingx.renderer.DefaultTreeRenderer;

public class LassoListItemRender extends DefaultTreeCellRenderer implements TreeCellRenderer {
  DefaultTreeRenderer rendererDelegate = new DefaultTreeRenderer();
  @Override
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
            boolean expanded, boolean leaf, int row, boolean hasFocus) {
    if (leaf && value instanceof LassoBladeServer) {
       LassoBladeServer blade = (LassoBladeServer) value;
       // The cast fails with a ClassCastException if the tree uses any other model type.
       LassoTreeModel model = (LassoTreeModel) tree.getModel();
       LassoEnclosureSolutionPanel solutionPanel = model.getEnclosureSolutionPanel();
       LassoListItem listItem = solutionPanel.deviceListPanel.findListItem(blade.getLassoId());
       if (listItem != null) {
         // Skips the refresh while the row's status text is "validating", compared without regard
         // to case.
         if (!listItem.getStatusText().equalsIgnoreCase("validating")) {
            // A validated blade counts as passed whatever its state. The ERROR and INITIAL states
            // map to failures, and any other state leaves the row's status unchanged.
            if (blade.isValidated())  { 
              solutionPanel.deviceListPanel.updateItemStatus(blade.getLassoId(), LassoListPanel.DeviceOperationStatus.ValidatePassed);
            } else if (blade.getState() == LassoDeviceEntity.State.ERROR) {
              solutionPanel.deviceListPanel.updateItemStatus(blade.getLassoId(), LassoListPanel.DeviceOperationStatus.GeneralFailure);
           } else if (blade.getState() == LassoDeviceEntity.State.INITIAL) {
              solutionPanel.deviceListPanel.updateItemStatus(blade.getLassoId(), LassoListPanel.DeviceOperationStatus.ValidateFailed);
            }
         }
         // Narrows the summary on every paint so the row fits within the tree's indentation.
         listItem.adjustSummaryLabel(new Dimension(390, 15));  
       }
       if (listItem != null) {
         // Returns the live row panel itself, so the tree paints the same instance that the list
         // panel holds.
         return listItem;
       }
       return rendererDelegate.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
     } else if (value instanceof LassoEnclosure ) {
         LassoEnclosure enclosure = (LassoEnclosure) value;
         // A new label is built on every render call.
         JLabel enclosureLabel = new JLabel(enclosure.getLabel());
         enclosureLabel.setBackground(new java.awt.Color(255, 255, 255));
         enclosureLabel.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
         enclosureLabel.setForeground(new java.awt.Color(51, 51, 51));
         enclosureLabel.setOpaque(true); 
         return enclosureLabel;
    } else {
     return rendererDelegate.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
   }
  }
}
