/*
 * Asks for the vault password in a modal OK/Cancel option pane holding a label and a password
 * field, and returns the typed text or null. The focus helper is package-visible so that the vault
 * creation dialog can give its first field the same focus when it opens.
 */
package com.selnenia.lasso.view.dialogs;

import com.selnenia.lasso.controller.LassoMgr;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Modal dialog asking for the password of the customer's credential vault.
 */
public class LassoPasswordDialog {

    private LassoPasswordDialog() {
    }

    /**
     * Shows the dialog and waits for the user.
     * @param parent the wizard frame
     * @return the password entered, or null when the user cancels
     */
    public static String showDialog(JFrame parent) {
        JPasswordField passwordField = new JPasswordField(20);
        focusWhenShown(passwordField);
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.add(new JLabel("Enter the Vault Password:"), BorderLayout.NORTH);
        panel.add(passwordField, BorderLayout.CENTER);

        int choice = JOptionPane.showConfirmDialog(parent, panel,
                LassoMgr.getInstance().getLassoData().getProductName() + " - Vault Password",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        // Closing the window counts as cancelling; OK with an empty field returns an empty string,
        // not null.
        if (choice != JOptionPane.OK_OPTION) {
            return null;
        }
        return new String(passwordField.getPassword());
    }

    static void focusWhenShown(final JPasswordField field) {
        field.addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                // Called once the field or one of its ancestors becomes visible, so focus is
                // requested when the dialog is up rather than before it has a window; it runs
                // again on each later add.
                field.requestFocusInWindow();
            }

            @Override
            public void ancestorRemoved(AncestorEvent event) {
            }

            @Override
            public void ancestorMoved(AncestorEvent event) {
            }
        });
    }
}
