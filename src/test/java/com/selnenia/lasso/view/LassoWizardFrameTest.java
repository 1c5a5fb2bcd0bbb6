package com.selnenia.lasso.view;

import static org.junit.Assert.assertTrue;

import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrInterface;
import com.selnenia.lasso.view.wizardPanels.LassoWelcomePanel;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class LassoWizardFrameTest {

	@Test
	public void frameOpensOnTheWelcomePage() throws Exception {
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
		} finally {
			frame[0].dispose();
		}
	}
}
