package com.selnenia.lasso.view.dialogs;

import com.selnenia.lasso.controller.LassoMgr;

import java.awt.GridLayout;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Modal dialog asking twice for the password that protects a new credential vault.
 */
public class LassoCreatePasswordVaultDialog {

    private LassoCreatePasswordVaultDialog() {
    }

    /**
     * Shows the dialog until both entries match or the user gives up.
     * @param parent the wizard frame
     * @return the new password; null when the user cancels, empty when no password was given
     */
    public static String showDialog(JFrame parent) {
        String title = LassoMgr.getInstance().getLassoData().getProductName() + " - Create Vault Password";
        while (true) {
            JPasswordField passwordField = new JPasswordField(20);
            JPasswordField confirmField = new JPasswordField(20);
            LassoPasswordDialog.focusWhenShown(passwordField);
            JPanel panel = new JPanel(new GridLayout(0, 1, 0, 3));
            panel.add(new JLabel("Enter a password to protect the saved credentials:"));
            panel.add(passwordField);
            panel.add(new JLabel("Confirm Password:"));
            panel.add(confirmField);

            int choice = JOptionPane.showConfirmDialog(parent, panel, title,
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
            if (choice != JOptionPane.OK_OPTION) {
                return null;
            }
            char[] password = passwordField.getPassword();
            if (Arrays.equals(password, confirmField.getPassword())) {
                return new String(password);
            }
            JOptionPane.showMessageDialog(parent, "The passwords do not match.", title, JOptionPane.ERROR_MESSAGE);
        }
    }
}
