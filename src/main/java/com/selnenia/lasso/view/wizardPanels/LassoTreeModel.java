/*
 * Serves the enclosure tree straight from the given enclosure list: the root is a fixed string,
 * its children are the list's enclosures, and each enclosure's children are its blade servers. The
 * delete and update methods find their target by lassoId, change the shared data where needed, and
 * report through fire, which reaches the tree listeners on the Swing event thread. The solution
 * panel is stored and returned without being used here.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.dellentity.LassoBladeServer;
import com.selnenia.lasso.dellentity.LassoEnclosure;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree of the enclosure solution panel: a hidden root, the enclosures as branches
 * and the blade servers of each enclosure as leaves. The enclosures are the ones of
 * the customer data, so a blade removed here is removed from its enclosure.
 */
public class LassoTreeModel implements TreeModel {

	public enum Action {
		update
	}

	/**
	 * Matched by reference, so only this exact object is treated as the root.
	 */
	private final Object root = "Enclosures";
	private final ArrayList<LassoEnclosure> enclosures;
	private final EventListenerList listeners = new EventListenerList();
	private LassoEnclosureSolutionPanel enclosureSolutionPanel = null;

	public LassoTreeModel(ArrayList<LassoEnclosure> enclosures) {
		this.enclosures = enclosures;
	}

	public LassoEnclosureSolutionPanel getEnclosureSolutionPanel() {
		return enclosureSolutionPanel;
	}

	public void setEnclosureSolutionPanel(LassoEnclosureSolutionPanel enclosureSolutionPanel) {
		this.enclosureSolutionPanel = enclosureSolutionPanel;
	}

	@Override
	public Object getRoot() {
		return root;
	}

	@Override
	public Object getChild(Object parent, int index) {
		if (parent == root) {
			return enclosures.get(index);
		}
		// Any node other than the root goes through bladesOf, so a blade server, or an enclosure
		// without a blade list, reports no children.
		return bladesOf(parent).get(index);
	}

	@Override
	public int getChildCount(Object parent) {
		if (parent == root) {
			return enclosures.size();
		}
		return bladesOf(parent).size();
	}

	@Override
	public boolean isLeaf(Object node) {
		return node instanceof LassoBladeServer;
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		// Returns -1 for null arguments, as TreeModel requires.
		if (parent == null || child == null) {
			return -1;
		}
		if (parent == root) {
			return enclosures.indexOf(child);
		}
		return bladesOf(parent).indexOf(child);
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		// the rows are not edited in place; only redraw the row
		TreePath parentPath = path.getParentPath();
		// A path holding only the root has no parent, so nothing is fired for it.
		if (parentPath != null) {
			int index = getIndexOfChild(parentPath.getLastPathComponent(), path.getLastPathComponent());
			fire(new TreeModelEvent(this, parentPath, new int[] { index }, new Object[] { path.getLastPathComponent() }), false);
		}
	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		listeners.add(TreeModelListener.class, l);
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		listeners.remove(TreeModelListener.class, l);
	}

	/**
	 * Removes a blade server from its enclosure; an enclosure left without blade servers
	 * is taken out of the tree.
	 */
	public void deleteServerFromModel(LassoBladeServer bladeServer, LassoEnclosure enclosure) {
		// Enclosure and blade are looked up by lassoId, so a different object with the same id
		// still finds the tree's own entry.
		int enclosureIndex = indexOfEnclosure(enclosure);
		if (bladeServer == null || enclosureIndex < 0) {
			return;
		}
		LassoEnclosure treeEnclosure = enclosures.get(enclosureIndex);
		List<LassoBladeServer> blades = bladesOf(treeEnclosure);
		int bladeIndex = indexOfBlade(blades, bladeServer);
		if (bladeIndex < 0) {
			return;
		}
		LassoBladeServer removed = blades.get(bladeIndex);
		treeEnclosure.removeBladeServer(removed.getLassoId());
		// The event carries the blade's index from before the removal, which listeners need in
		// order to drop the right row.
		fire(new TreeModelEvent(this, new Object[] { root, treeEnclosure }, new int[] { bladeIndex }, new Object[] { removed }), true);

		// This reads the list fetched before removeBladeServer; once that list is empty, the
		// enclosure is dropped from the shared list and its own removal event follows the blade's.
		if (blades.isEmpty()) {
			enclosures.remove(enclosureIndex);
			fire(new TreeModelEvent(this, new Object[] { root }, new int[] { enclosureIndex }, new Object[] { treeEnclosure }), true);
		}
	}

	/**
	 * Tells the tree that a blade server of the given enclosure has changed (e.g. its validation state).
	 */
	public void updateBladeItem(LassoEnclosure enclosure, LassoBladeServer bladeServer, Action action) {
		int enclosureIndex = indexOfEnclosure(enclosure);
		if (bladeServer == null || enclosureIndex < 0) {
			return;
		}
		LassoEnclosure treeEnclosure = enclosures.get(enclosureIndex);
		List<LassoBladeServer> blades = bladesOf(treeEnclosure);
		int bladeIndex = indexOfBlade(blades, bladeServer);
		if (bladeIndex < 0) {
			return;
		}
		switch (action) {
		case update:
			fire(new TreeModelEvent(this, new Object[] { root, treeEnclosure }, new int[] { bladeIndex },
					new Object[] { blades.get(bladeIndex) }), false);
			break;
		}
	}

	private List<LassoBladeServer> bladesOf(Object node) {
		// An enclosure with a null blade list gets a fresh empty list, so callers can index and
		// loop without checks; changes made to that list are not kept.
		if (node instanceof LassoEnclosure && ((LassoEnclosure) node).getBladeServers() != null) {
			return ((LassoEnclosure) node).getBladeServers();
		}
		return new ArrayList<LassoBladeServer>();
	}

	private int indexOfEnclosure(LassoEnclosure enclosure) {
		if (enclosure == null) {
			return -1;
		}
		for (int i = 0; i < enclosures.size(); i++) {
			// Entries need a non-null lassoId because equals is called on it; when ids repeat, the
			// first match wins.
			if (enclosures.get(i).getLassoId().equals(enclosure.getLassoId())) {
				return i;
			}
		}
		return -1;
	}

	private static int indexOfBlade(List<LassoBladeServer> blades, LassoBladeServer bladeServer) {
		for (int i = 0; i < blades.size(); i++) {
			if (blades.get(i).getLassoId().equals(bladeServer.getLassoId())) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Sends a change (removed = false) or removal event to the listeners, on the event thread.
	 */
	private void fire(final TreeModelEvent event, final boolean removed) {
		// Off the event thread the call reposts itself, and the event, with indices taken at call
		// time, is delivered later.
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					fire(event, removed);
				}
			});
			return;
		}
		// getListeners returns an array, so a listener that adds or removes listeners during
		// dispatch does not upset the loop.
		for (TreeModelListener listener : listeners.getListeners(TreeModelListener.class)) {
			if (removed) {
				listener.treeNodesRemoved(event);
			}
			else {
				listener.treeNodesChanged(event);
			}
		}
	}
}
