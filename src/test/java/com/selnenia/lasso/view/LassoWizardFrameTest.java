package com.selnenia.lasso.view;

import static org.junit.Assert.assertTrue;

import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.view.wizardPanels.LassoCompanyInfoPanel;
import com.selnenia.lasso.view.wizardPanels.LassoWelcomePanel;

import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class LassoWizardFrameTest {

	private static void press(final JLabel button) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 1, 1, 1, false));
			}
		});
	}

	@Test
	public void frameOpensOnTheWelcomePageAndWalksToTheCompanyPage() throws Exception {
		LassoMgrInterface lassoMgr = LassoMgr.getInstance();
		lassoMgr.createUserProfDirStruct();
		lassoMgr.initialize();
		final LassoWizardFrame[] frame = new LassoWizardFrame[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			@Override
			public void run() {
				frame[0] = new LassoWizardFrame();
				frame[0].pack();
				frame[0].setVisible(true);
			}
		});
		try {
			assertTrue(frame[0].isShowing());
			assertTrue(LassoWizardFrame.wizardPanel.getComponent(0) instanceof LassoWelcomePanel);
			press(LassoWizardFrame.continueButton);
			assertTrue(LassoWizardFrame.wizardPanel.getComponent(0) instanceof LassoCompanyInfoPanel);
			press(LassoWizardFrame.previousButton);
			assertTrue(LassoWizardFrame.wizardPanel.getComponent(0) instanceof LassoWelcomePanel);
		} finally {
			frame[0].dispose();
		}
	}
}
