/*
 * Clears the shared add-on proxy password, builds an AddOnDialog, switches its tabs to index 1 on
 * the Swing event thread, then reads private fields by reflection to check the password box is
 * empty.
 */
package com.selnenia.lasso.view.dialogs;

import static org.junit.Assert.assertEquals;

import com.selnenia.lasso.controller.LassoMgr;

import java.lang.reflect.Field;

import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class AddOnDialogTest {

	/**
	 * Fails with NoSuchFieldException if AddOnDialog no longer declares a field with this name.
	 */
	private static Object field(AddOnDialog dialog, String name) throws Exception {
		Field field = AddOnDialog.class.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(dialog);
	}

	// Saving the proxy settings with an empty password stores none; the Settings tab still opens on them
	@Test
	public void settingsTabShowsProxySettingsSavedWithoutAPassword() throws Exception {
		LassoMgr.getInstance().getLassoData().setaddOnProxyPassword(null);
		final AddOnDialog dialog = new AddOnDialog(null, true);
		final JTabbedPane tabs = (JTabbedPane) field(dialog, "tabbedPane");
		try {
			// invokeAndWait blocks until the tab switch has run, so the assertion sees its effect.
			SwingUtilities.invokeAndWait(new Runnable() {
				@Override
				public void run() {
					tabs.setSelectedIndex(1);
				}
			});
			assertEquals("", new String(((JPasswordField) field(dialog, "proxyPassword")).getPassword()));
		} finally {
			// Runs even when the assertion fails, so the dialog's window is still released.
			dialog.dispose();
		}
	}
}
