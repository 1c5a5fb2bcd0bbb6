package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.dellentity.LassoBladeServer;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeCellEditor;

/**
 * Lets the blade server rows of the enclosure tree take mouse clicks: the row is "edited" with
 * the same list item the renderer draws, so its status, edit and delete controls respond.
 */
@SuppressWarnings("serial")
public class LassoTreeCellEditor extends AbstractCellEditor implements TreeCellEditor {

	private final LassoListItemRender renderer;
	private Object value = null;

	public LassoTreeCellEditor(LassoListItemRender renderer) {
		this.renderer = renderer;
	}

	@Override
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row) {
		this.value = value;
		return renderer.getTreeCellRendererComponent(tree, value, true, expanded, leaf, row, true);
	}

	@Override
	public Object getCellEditorValue() {
		return value;
	}

	@Override
	public boolean isCellEditable(EventObject event) {
		if (!(event instanceof MouseEvent) || !(event.getSource() instanceof JTree)) {
			return false;
		}
		MouseEvent mouseEvent = (MouseEvent) event;
		TreePath path = ((JTree) event.getSource()).getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
		return path != null && path.getLastPathComponent() instanceof LassoBladeServer;
	}
}
