/*
 * Checks that LassoTreeModel removes deleted blade servers from their enclosures and drops an
 * enclosure from the root once it has no blades left. Two enclosures are built, the first with two
 * blades and the second with one. Deleting one blade from each, on the event thread, should leave
 * the first enclosure with its other blade and remove the second enclosure from the tree. A
 * listener collects the removal events the model fires.
 */
package com.selnenia.lasso.view.wizardPanels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.selnenia.lasso.dellentity.LassoBladeServer;
import com.selnenia.lasso.dellentity.LassoEnclosure;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import org.junit.Test;

public class LassoTreeModelTest {

	@Test
	public void deletedBladesLeaveTheirEnclosureAndEmptiedEnclosuresLeaveTheTree() throws Exception {
		final LassoEnclosure enc1 = new LassoEnclosure("M1000e", "10.0.0.1", null, true);
		final LassoEnclosure enc2 = new LassoEnclosure("VRTX", "10.0.0.2", null, true);
		final LassoBladeServer b1 = new LassoBladeServer("10.0.1.1", "10.0.0.1", "Windows", "M1000e");
		LassoBladeServer b2 = new LassoBladeServer("10.0.1.2", "10.0.0.1", "Linux", "M1000e");
		final LassoBladeServer b3 = new LassoBladeServer("10.0.2.1", "10.0.0.2", "Linux", "VRTX");
		// Blades go into the enclosures' own lists, which the model reads and which the deletes
		// change.
		enc1.getBladeServers().add(b1);
		enc1.getBladeServers().add(b2);
		enc2.getBladeServers().add(b3);
		ArrayList<LassoEnclosure> enclosures = new ArrayList<LassoEnclosure>();
		enclosures.add(enc1);
		enclosures.add(enc2);

		final LassoTreeModel model = new LassoTreeModel(enclosures);
		Object root = model.getRoot();
		// Both enclosures hold blades, so both are children of the root.
		assertEquals(2, model.getChildCount(root));

		final List<TreeModelEvent> removed = new ArrayList<TreeModelEvent>();
		model.addTreeModelListener(new TreeModelListener() {
			public void treeNodesRemoved(TreeModelEvent e) { removed.add(e); }
			public void treeNodesChanged(TreeModelEvent e) { }
			public void treeNodesInserted(TreeModelEvent e) { }
			public void treeStructureChanged(TreeModelEvent e) { }
		});
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Deleting b1 leaves b2 in the first enclosure; deleting b3 empties the second.
				model.deleteServerFromModel(b1, enc1);
				model.deleteServerFromModel(b3, enc2);
			}
		});

		assertEquals(1, enc1.getBladeServers().size());
		assertSame(b2, model.getChild(enc1, 0));
		assertTrue(enc2.getBladeServers().isEmpty());
		// the emptied enclosure is no longer shown
		assertEquals(1, model.getChildCount(root));
		// Three removal events are expected, one per deleted blade and one for the emptied
		// enclosure, with b1's event first.
		assertEquals(3, removed.size());
		assertSame(b1, removed.get(0).getChildren()[0]);
	}
}
