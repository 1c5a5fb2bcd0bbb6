/*
 * Walks the wizard frame from the welcome page to the hosts page as a user would and saves one
 * Linux host. The helpers act on the Swing event thread through invokeAndWait. press sends a mouse
 * press to a label that serves as a button, type sets a field's text and sends a key release,
 * choose selects a combo item, and field reaches a page's private component by reflection. The
 * current page is the first child of the frame's static wizardPanel and is checked after each
 * press. The test fills the company and contact pages, marks that hosts are present, then checks
 * the saved host in the customer data and in the page's list.
 */
package com.selnenia.lasso.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selnenia.lasso.controller.LassoCustomerDataController;
import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.dellentity.LassoHost;
import com.selnenia.lasso.view.wizardPanels.LassoCompanyInfoPanel;
import com.selnenia.lasso.view.wizardPanels.LassoContactInfoPanel;
import com.selnenia.lasso.view.wizardPanels.LassoEnvironmentPanel;
import com.selnenia.lasso.view.wizardPanels.LassoHostInputPanel;
import com.selnenia.lasso.view.wizardPanels.LassoHostPanel;
import com.selnenia.lasso.view.wizardPanels.LassoListPanel;
import com.selnenia.lasso.view.wizardPanels.LassoWelcomePanel;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class LassoWizardFrameTest {

	private static void press(final JLabel button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				// Sends a single press at (1,1) with click count 1, rather than a full click.
				button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false));
			}
		});
	}

	/** A page's own component, declared by its class or the page class it extends. */
	private static Object field(Object page, String name) throws Exception {
		Field field;
		try {
			// Looks in the page's own class first, then one level up; a field declared any higher
			// is not found.
			field = page.getClass().getDeclaredField(name);
		}
		catch (NoSuchFieldException e) {
			field = page.getClass().getSuperclass().getDeclaredField(name);
		}
		// Private fields must be made accessible before they can be read.
		field.setAccessible(true);
		return field.get(page);
	}

	/** Types into a page's field; its key listener validates the text as it does for a user. */
	private static void type(Object page, String name, final String text) throws Exception {
		final JTextField field = (JTextField) field(page, name);
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				field.setText(text);
				// Setting text alone fires no key event; this key release, with undefined key and
				// char, makes the field's key listener run.
				field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	private static void choose(Object page, String name, final String item) throws Exception {
		final JComboBox list = (JComboBox) field(page, name);
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				// On a non-editable combo, an item that equals none in the list leaves the
				// selection as it was.
				list.setSelectedItem(item);
			}
		});
	}

	private static JLabel findLabel(Container container, String text) {
		// Searches depth first and returns the first label with exactly this text, so later
		// matches are never reached.
		for (Component component : container.getComponents()) {
			if (component instanceof JLabel && text.equals(((JLabel) component).getText())) {
				return (JLabel) component;
			}
			if (component instanceof Container) {
				JLabel label = findLabel((Container) component, text);
				if (label != null) {
					return label;
				}
			}
		}
		return null;
	}

	private static Component page() {
		// The wizard body holds one page at a time, as its first child.
		return LassoWizardFrame.wizardPanel.getComponent(0);
	}

	@Test
	public void walksFromTheWelcomePageToTheHostsPageAndSavesAHost() throws Exception {
		LassoMgrInterface lassoMgr = LassoMgr.getInstance();
		lassoMgr.createUserProfDirStruct();
		// The profile directories and the manager are prepared before the frame is created.
		lassoMgr.initialize();
		// A one-element array lets the runnable hand the frame back to the test thread.
		final LassoWizardFrame[] frame = new LassoWizardFrame[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				// as LassoMgr shows it
				frame[0] = new LassoWizardFrame();
				frame[0].pack();
				frame[0].setVisible(true);
				// The size is set after pack, and the visible-rect check on the save control below
				// is made at this size.
				frame[0].setSize(900, 700);
			}
		});
		try {
			assertTrue(frame[0].isShowing());
			assertTrue(page() instanceof LassoWelcomePanel);
			press(LassoWizardFrame.continueButton);
			assertTrue(page() instanceof LassoCompanyInfoPanel);
			// Going back and then forward again checks that previous returns to the welcome page.
			press(LassoWizardFrame.previousButton);
			assertTrue(page() instanceof LassoWelcomePanel);
			press(LassoWizardFrame.continueButton);

			Object company = page();
			type(company, "companyNameField", "Example Corp");
			type(company, "companyInstallationAddress1", "1 Main Street");
			type(company, "companyCity", "Round Rock");
			choose(company, "regionList", "North America");
			choose(company, "countryList", "United States of America");
			type(company, "companyPostalCode", "78682");
			press(LassoWizardFrame.continueButton);

			Object contacts = page();
			assertTrue(contacts instanceof LassoContactInfoPanel);
			type(contacts, "contactNameField", "Pat Doe");
			type(contacts, "contactEmailField", "pat@example.com");
			choose(contacts, "contactPrimaryPhoneType", "Work");
			type(contacts, "contactPrimaryPhoneField", "5125550100");
			// The contact is saved with the page's own save button before moving on.
			press((JLabel) field(contacts, "contactSaveButton"));
			frame[0].setHasHosts(true);  // the environment page ticks Hosts
			press(LassoWizardFrame.continueButton);

			assertTrue(page() instanceof LassoEnvironmentPanel);
			press(LassoWizardFrame.continueButton);

			Object hosts = page();
			assertTrue(hosts instanceof LassoHostPanel);
			LassoHostInputPanel form = (LassoHostInputPanel) field(hosts, "inputPanel");
			choose(form, "hostOSChoice", "Linux");
			type(form, "hostNameField", "linuxhost01");
			type(form, "userNameField", "root");
			type(form, "passwordField", "secret");

			// The save control is found by its text anywhere in the wizard body, not through a
			// page field.
			JLabel save = findLabel(LassoWizardFrame.wizardPanel, "Save New Host");
			assertNotNull(save);
			assertTrue(save.isEnabled());
			// the whole control is on screen: nothing of the wizard body or the frame cuts it off
			assertEquals(save.getBounds().getSize(), save.getVisibleRect().getSize());
			press(save);

			LassoCustomerDataController customerData = lassoMgr.getCustomerDataController();
			// Exactly one host is expected: the one just saved.
			assertEquals(1, customerData.getHostCount());
			LassoHost host = (LassoHost) customerData.getHosts().get(0);
			assertEquals("linuxhost01", host.getHostName());
			assertEquals("Linux", host.getHostOS());
			// The saved host must also appear in the page's list, found by its Lasso id.
			assertNotNull(((LassoListPanel) field(hosts, "deviceListPanel")).findListItem(host.getLassoId()));
		} finally {
			frame[0].dispose();
		}
	}
}
