/*
 * Shows a modal Swing dialog that summarises a device operation. Labelled rows for device,
 * operation, status, return code, message, result directory and log file sit above a scrollable
 * log text area. The static showResult, showResult_AutoAttached and showLog methods each build a
 * new dialog, fill it through the matching load method and then block on setVisible(true). For a
 * device result, loadResult queues the filling onto the event dispatch thread and starts a Swing
 * timer. Its DialogListener keeps copying the shared static sbLog into the text area, keeps
 * re-reading the result's log file while a VALIDATE operation is still VALIDATING, or otherwise
 * reads the file once; pressing OK or closing the window stops that timer.
 */
package com.selnenia.lasso.view.dialogs;

import com.selnenia.lasso.controller.LassoMgr;
import com.selnenia.lasso.controller.LassoMgrData;
import com.selnenia.lasso.dellentity.LassoMessageText;
import com.selnenia.lasso.device.LassoDeviceMgr;
import com.selnenia.lasso.device.LassoDeviceResult;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 *
 * Type LassoResultDialog extends a JDialog
 * This dialog gets displayed at the completion of the device based Operations
 *
 */
public class LassoResultDialog extends JDialog {

    /**
     * Fetched from the LassoMgr singleton in the constructor; supplies the product name for the
     * title and the logs and result directories used by loadResult_AutoAttached.
     */
    private LassoMgrData lassoMgrData = null;
    /**
     * Result shown by loadResult; DialogListener reads its operation, status and log file path on
     * every tick, so it must be set before the timer starts.
     */
    LassoDeviceResult pDeviceResult = null;
    /**
     * Reusable 1024-character read buffer created by loadResult and handed to getContents on each
     * timer tick.
     */
    char[] buffer;
    /**
     * Created only in loadResult, so it stays null for the auto-attached and log-only dialogs;
     * every stop call checks for null first.
     */
    Timer refreshTimer = null;
    private static final int THREE_SECONDS = 3000;
    /**
     * Static, so one value is shared by every dialog instance: the three-argument showResult sets
     * it, the two-argument one clears it, and its value when a tick fires decides whether that
     * tick shows this builder or the log file. showLog and showResult_AutoAttached leave it
     * unchanged.
     */
    private static StringBuilder sbLog = null;

    /**
     * Creates new form LassoResultDialog
     */
    public LassoResultDialog( final Frame parent, final boolean modal ){
          // initComponents later calls setModal(true), so the dialog ends up modal whatever value
          // is passed here.
          super(parent, modal);
          initComponents();
          // The title is built from the product name in the shared manager data, e.g. a product
          // name P gives the title "P - Device Status".
          lassoMgrData = LassoMgr.getInstance().getLassoData();
          this.setTitle(
              lassoMgrData.getProductName() + " - Device Status");

          okButton.requestFocus();
          // Passing null centres the dialog on the screen rather than on the parent frame.
          this.setLocationRelativeTo(null);
    }

    /**
     * This method creates a Details panel to display the Device Operation Results
     * @param pResult (LassoDeviceResult)
     */
    public void loadResult(final LassoDeviceResult pResult ){
          // Filling runs later on the event dispatch thread; showResult's setVisible(true) blocks
          // on this modal dialog, but a modal dialog keeps dispatching events, so this task still
          // runs once the dialog is up.
          SwingUtilities.invokeLater(new Runnable() {
                public void run(){
                    // Stored in a field so DialogListener, which runs on later timer ticks,
                    // reaches the same result object.
                    pDeviceResult = pResult;
                    buffer = new char[1024];
                    deviceText.setText(pResult.getLassoId());
                    operationText.setText(pResult.getOperation().toString());
                    statusText.setText(pResult.getStatus().toString());

                    // The return code selects a message entry from the configuration controller;
                    // its short text fills the label and its long text becomes the tooltip, so the
                    // full explanation is shown on hover without widening the row.
                    LassoMessageText messageData = LassoMgr.getInstance().getConfigController().getMessage(
                        pResult.getReturnCode());
                    returnCodeText.setText(String.valueOf(pResult.getReturnCode()));
                    messageText.setText(messageData.getShortText());
                    messageText.setToolTipText(messageData.getLongText());
                    resultDirectoryText.setText(pResult.getResultDir());
                    resultDirectoryText.setToolTipText(pResult.getResultDir());
                    logFileText.setText(pResult.getLogFile());
                    logFileText.setToolTipText(pResult.getLogFile());

                    // An initial delay of 0 makes the first tick fire as soon as the timer starts,
                    // so the log area is filled at once; the listener then decides whether more
                    // ticks follow.
                    refreshTimer = new Timer(THREE_SECONDS, new DialogListener());
                    refreshTimer.setInitialDelay(0);
                    refreshTimer.start();

                }
          });

    }

    /**
     * Handles each timer tick by stopping the timer first and restarting it only on branches that
     * need another refresh. Cases are checked in order: a non-null static sbLog wins over any log
     * file; otherwise a VALIDATE operation still reporting VALIDATING keeps re-reading the log
     * file; any other operation or status reads the file once and leaves the timer stopped.
     */
    class DialogListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            refreshTimer.stop();
            // sbLog is read at tick time, so a later call to a showResult overload changes what an
            // already open dialog shows.
            if(sbLog != null){
                getContents(sbLog);
                refreshTimer.start();
            }

            else if (pDeviceResult.getOperation().equals(LassoDeviceMgr.Operation.VALIDATE)
                             && pDeviceResult.getStatus().equals(LassoDeviceMgr.Status.VALIDATING)) {
                // Each tick re-reads the whole file and replaces the text, so the area follows the
                // log as it grows while validation runs.
                getContents(pDeviceResult, buffer);
                refreshTimer.start();
            }
            else {
                getContents(pDeviceResult, buffer);
            }
        }
    }

    /**
     * This method creates a Details panel to display the Resolver Results
     * @param entityId (String)
     */
    public void loadResult_AutoAttached(String entityId){
        // Builds a fixed VALIDATE_PASSED view for an entity that has no device result, then reads
        // its validation log once; no timer is started here.
        String logFileName = null;
        String deviceIp = null;
        deviceIp = LassoMgr.getInstance().getCustomerDataController().getHost(entityId).getHostName();
        // The path is built from the host name, e.g. logs directory L and host name h1 give
        // L/Host_Windows_h1_VALIDATE.log with the platform separator.
        logFileName = lassoMgrData.getLogsDir() + File.separator + "Host" + "_" + "Windows" + "_" + deviceIp + "_" + "VALIDATE" + ".log";
        char[] buffer = new char[1024];
        int chars =0;
        deviceText.setText(entityId);
        operationText.setText("VALIDATE");
        statusText.setText("VALIDATE_PASSED");
        // The return-code row shows a fixed completion text rather than a number, and the message
        // row is left empty.
        returnCodeText.setText("Operation completed normally");
        returnCodeText.setToolTipText("Operation completed normally");
        messageText.setText("");
        // The result directory shown is the configured result directory with a temp subdirectory
        // appended.
        resultDirectoryText.setText(lassoMgrData.getResultDir() + File.separator + "temp");
        resultDirectoryText.setToolTipText(lassoMgrData.getResultDir() + File.separator + "temp");
        logFileText.setText(logFileName);
        logFileText.setToolTipText(logFileName);

        if(logFileName != null){
            File logFile = new File(logFileName);

            if(logFile.exists()){
                BufferedReader logReader = null;
                try{
                    logReader = new BufferedReader(new FileReader(logFile));
                    StringBuilder logSB = new StringBuilder();

                    // Reads chunks of up to 1024 characters while the reader reports data ready,
                    // appending only the count actually read; a 2,500-character file read in full
                    // chunks arrives as 1024, 1024 and 452 characters.
                    while(logReader.ready()){
                        chars = logReader.read(buffer);
                        if(chars>0){
                            logSB.append(buffer, 0, chars);
                        }
                    }
                    logTextArea.setText(logSB.toString());
                }
                catch(Exception e){
                    // Any failure while opening or reading puts the exception message in the text
                    // area in place of the log.
                    logTextArea.setText("Unable to read log file: " + e.getMessage());
                }
                finally{
                    // Close is attempted only if the reader was opened, and any error from it is
                    // ignored so it cannot replace the text already set.
                    try{if(logReader != null){logReader.close();}}catch(Exception ex){}
                }
            }
            else{
                // When the log file is absent the whole scroll pane is hidden, leaving only the
                // labelled rows.
                logScrollPane.setVisible(false);
            }
        }
    }


    /**
     * This method clears the Details panel and displays the given log
     * @param sbLog (StringBuilder)
     */
    public void loadLog(StringBuilder sbLog){
        // Blanks every label row so only the given log is shown; this parameter shadows the static
        // sbLog field and leaves it unchanged, so no timer refresh is involved.
        deviceText.setText("");
        operationText.setText("");
        statusText.setText("");
        returnCodeText.setText("");
        returnCodeText.setToolTipText("");
        messageText.setText("");
        resultDirectoryText.setText("");
        logFileText.setText("");
        logTextArea.setLineWrap(true);
        logTextArea.setText(sbLog.toString());
    }

    /**
     * This method is used to set up the dialog to be displayed for the userinput.
     */
    private void initComponents() {
        //GEN-BEGIN:initComponents
        // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
        deviceLabel = new JLabel();
        deviceText = new JLabel();
        operationLabel = new JLabel();
        operationText = new JLabel();
        statusLabel = new JLabel();
        statusText = new JLabel();
        returnCodeLabel = new JLabel();
        returnCodeText = new JLabel();
        messageLabel = new JLabel();
        messageText = new JLabel();
        resultDirectoryLabel = new JLabel();
        resultDirectoryText = new JLabel();
        logFileText = new JLabel();
        logFileLabel = new JLabel();
        okButton = new JButton();
        logScrollPane = new JScrollPane();
        logTextArea = new JTextArea();

        // Two-column grid: labels in column 0 anchored EAST, values in column 1 anchored WEST on
        // rows 0 to 6, the log pane on row 7 and the OK button on row 8 spanning both columns.
        getContentPane().setLayout(new GridBagLayout());

        // Closing through the window frame disposes the dialog, while the OK paths only hide it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Forces modality regardless of the constructor argument, which is what makes each static
        // show method block until the dialog is dismissed.
        setModal(true);
        setName("LassoResultDialog"); // NOI18N
        setResizable(false);
        deviceLabel.setText("Device:");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(10, 0, 5, 5);
        getContentPane().add(deviceLabel, gridBagConstraints);
        deviceText.setText("Device Information");
        // Value labels are 14 pixels high with a preferred width of 400, so long text is clipped;
        // the directory and log file rows keep the full path in the tooltips set by the load
        // methods.
        deviceText.setMaximumSize(new Dimension(600, 14));
        deviceText.setMinimumSize(new Dimension(400, 14));
        deviceText.setPreferredSize(new Dimension(400, 14));
        deviceText.setRequestFocusEnabled(false);
        // These constraints are kept in a field, unlike the local object reused for most other
        // rows.
        deviceTextConstraints = new GridBagConstraints();
        deviceTextConstraints.gridx = 1;
        deviceTextConstraints.gridy = 0;
        deviceTextConstraints.anchor = GridBagConstraints.WEST;
        deviceTextConstraints.insets = new Insets(10, 5, 5, 0);
        getContentPane().add(deviceText, deviceTextConstraints);
        operationLabel.setText("Operation:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 0, 5, 5);
        getContentPane().add(operationLabel, gridBagConstraints);
        operationText.setText("Device Operation");
        operationText.setMaximumSize(new Dimension(600, 14));
        operationText.setMinimumSize(new Dimension(400, 14));
        operationText.setPreferredSize(new Dimension(400, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 5, 5, 0);
        getContentPane().add(operationText, gridBagConstraints);
        statusLabel.setText("Status:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 0, 5, 5);
        getContentPane().add(statusLabel, gridBagConstraints);
        statusText.setText("Operation Status");
        statusText.setMaximumSize(new Dimension(600, 14));
        statusText.setMinimumSize(new Dimension(400, 14));
        statusText.setPreferredSize(new Dimension(400, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 5, 5, 0);
        getContentPane().add(statusText, gridBagConstraints);
        returnCodeLabel.setText("Return Code:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 10, 5, 5);
        getContentPane().add(returnCodeLabel, gridBagConstraints);
        returnCodeText.setText("Return Code");
        returnCodeText.setMaximumSize(new Dimension(600, 14));
        returnCodeText.setMinimumSize(new Dimension(400, 14));
        returnCodeText.setPreferredSize(new Dimension(400, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 5, 5, 0);
        getContentPane().add(returnCodeText, gridBagConstraints);
        messageLabel.setText("Message:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 0, 5, 5);
        getContentPane().add(messageLabel, gridBagConstraints);
        messageText.setText("Message");
        messageText.setMaximumSize(new Dimension(600, 14));
        messageText.setMinimumSize(new Dimension(400, 14));
        messageText.setPreferredSize(new Dimension(400, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 5, 5, 0);
        getContentPane().add(messageText, gridBagConstraints);
        resultDirectoryLabel.setText("Result Directory:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 0, 5, 5);
        getContentPane().add(resultDirectoryLabel, gridBagConstraints);
        resultDirectoryText.setText("Result Directory");
        resultDirectoryText.setAutoscrolls(true);
        resultDirectoryText.setMaximumSize(new Dimension(600, 14));
        resultDirectoryText.setMinimumSize(new Dimension(400, 14));
        resultDirectoryText.setPreferredSize(new Dimension(400, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 5, 5, 0);
        getContentPane().add(resultDirectoryText, gridBagConstraints);
        logFileText.setText("Log File Name");
        logFileText.setToolTipText("Click to view Log File");
        logFileText.setAutoscrolls(true);
        logFileText.setMaximumSize(new Dimension(600, 14));
        logFileText.setMinimumSize(new Dimension(400, 14));
        logFileText.setPreferredSize(new Dimension(400, 14));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(3, 5, 5, 16);
        getContentPane().add(logFileText, gridBagConstraints);
        logFileLabel.setText("Log File:");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(3, 0, 5, 5);
        getContentPane().add(logFileLabel, gridBagConstraints);
        okButton.setText("OK");
        // OK reacts to mouse clicks here and to Enter or Space through the key listener below;
        // both paths hide the dialog and stop the timer.
        okButton.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                    okButtonMouseClicked(evt);
                }
        });

        // Stops the refresh timer when the window is closed from its frame, so no further ticks
        // run against the closing dialog.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
            	if((refreshTimer!=null) && (refreshTimer.isRunning()))
            		refreshTimer.stop();
            }
        });

        okButton.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                okButtonKeyPressed(evt);
            }
        });
        
        okButtonConstraints = new GridBagConstraints();
        okButtonConstraints.gridx = 0;
        okButtonConstraints.gridy = 8;
        okButtonConstraints.gridwidth = 2;
        okButtonConstraints.insets = new Insets(10, 85, 10, 0);
        
        getContentPane().add(okButton, okButtonConstraints);
        logScrollPane.setBackground(new Color(255, 255, 255));
        logScrollPane.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));
        logScrollPane.setAutoscrolls(true);
        // The log pane is fixed at 400 by 200 pixels, and setResizable(false) keeps the whole
        // dialog at its packed size.
        logScrollPane.setMaximumSize(new Dimension(400, 200));
        logScrollPane.setMinimumSize(new Dimension(400, 200));
        logScrollPane.setOpaque(false);
        logScrollPane.setPreferredSize(new Dimension(400, 200));
        logTextArea.setEditable(false);
        logTextArea.setLineWrap(true);
        logTextArea.setText("");
        logTextArea.setDisabledTextColor(new Color(128, 128, 128));
        logTextArea.setMinimumSize(new Dimension(100, 18));
        logTextArea.setSelectedTextColor(new Color(255, 255, 255));
        logTextArea.setSelectionColor(new Color(10, 36, 106));
        logScrollPane.setViewportView(logTextArea);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.insets = new Insets(3, 5, 5, 16);
        getContentPane().add(logScrollPane, gridBagConstraints);
        // pack sizes the dialog from the preferred sizes set above, so it must come after every
        // component has been added.
        pack();
    }//GEN-END:initComponents

    /**
     * This method is used to perform the button click on the dialog.
     */
    protected void okButtonKeyPressed(KeyEvent evt) {
        // Only Enter and Space dismiss; the dialog is hidden, not disposed, and the timer is
        // stopped only if it exists and is running.
        if ((evt.getKeyCode() == KeyEvent.VK_ENTER) ||
            (evt.getKeyCode() == KeyEvent.VK_SPACE)) {
            setVisible(false);
            if((refreshTimer!=null) && (refreshTimer.isRunning()))
        		refreshTimer.stop();
        }
    }

    /**
     * This method is used to perform the button click on the dialog.
     */
    private void okButtonMouseClicked(MouseEvent evt) {//GEN-FIRST:event_okButtonMouseClicked
        // Same dismissal as the keyboard path: hide, then stop the timer when one exists and is
        // running.
        setVisible(false);
        if((refreshTimer!=null) && (refreshTimer.isRunning()))
    		refreshTimer.stop();
    }//GEN-LAST:event_okButtonMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel deviceLabel;
    private JLabel deviceText;
    private JLabel logFileLabel;
    private JLabel logFileText;
    private JScrollPane logScrollPane;
    private JTextArea logTextArea;
    private JLabel messageLabel;
    private JLabel messageText;
    private JButton okButton;
    private JLabel operationLabel;
    private JLabel operationText;
    private JLabel resultDirectoryLabel;
    private JLabel resultDirectoryText;
    private JLabel returnCodeLabel;
    private JLabel returnCodeText;
    private JLabel statusLabel;
    private JLabel statusText;
    private GridBagConstraints deviceTextConstraints;
    private GridBagConstraints okButtonConstraints;
    // End of variables declaration//GEN-END:variables

    /**
     * This method launches the LassoResultDialog
     * @param pParent (JFrame)
     * @param pResult (LassoDeviceResult)
     */
    public static void showResult(final JFrame pParent, final LassoDeviceResult pResult){
        LassoResultDialog lrd = null;
        lrd = new LassoResultDialog(pParent, true);
        // Clearing the shared log builder makes this dialog's timer ticks fall through to reading
        // the result's log file.
        sbLog = null;
        lrd.loadResult(pResult);
        // Blocks until the dialog is hidden, because the dialog is modal.
        lrd.setVisible(true);
    }

    /**
     * This method launches the LassoResultDialog
     * @param pParent (JFrame)
     * @param pResult (LassoDeviceResult)
     * @param log (StringBuilder)
     */
  public static void showResult(final JFrame pParent, final LassoDeviceResult pResult, final StringBuilder log){
        LassoResultDialog lrd = null;
        lrd = new LassoResultDialog(pParent, true);
        // A non-null log makes every tick display this builder and restart the timer, so the text
        // area follows changes to it until the dialog is dismissed.
        sbLog = log;
        lrd.loadResult(pResult);
        lrd.setVisible(true);
    }

  /**
   * This method launches the LassoResultDialog
   * @param pParent (JFrame)
   * @param entityId (String)
   */
  public static void showResult_AutoAttached(final JFrame pParent, final String entityId){
        LassoResultDialog lrd = null;
        lrd = new LassoResultDialog(pParent, true);
        // Filled synchronously before the dialog is shown, unlike loadResult, which defers to the
        // event queue.
        lrd.loadResult_AutoAttached(entityId);
        lrd.setVisible(true);
    }

    /**
    * This method launches the LassoResultDialog
    * @param pParent (JFrame)
    * @param sbLog (StringBuilder)
    */
     public static void showLog(final JFrame pParent, final StringBuilder sbLog){
           LassoResultDialog lrd = null;
           lrd = new LassoResultDialog(pParent, true);
           lrd.loadLog(sbLog);
           lrd.setVisible(true);
       }


    /**
     * This method displays the log file of the Result in the Dialog
     * @param pResult
     * @param buffer
     */
    private void getContents(LassoDeviceResult pResult, char[] buffer){
        // Shows the result's log file in full; a null path or a file that does not exist hides the
        // log pane instead of showing an empty area.
        BufferedReader logReader = null;
        int chars =0;
        if(pResult.getLogFile() != null){
            File logFile = new File(pResult.getLogFile());

            if(logFile.exists()){
                try{
                    logReader = new BufferedReader(new FileReader(logFile));
                    StringBuilder logSB = new StringBuilder();

                    // Uses the caller's buffer, so the chunk size follows its length, 1024 when
                    // called from the timer after loadResult.
                    while(logReader.ready()){
                        chars = logReader.read(buffer);
                        if(chars>0){
                            logSB.append(buffer, 0, chars);
                        }
                    }
                    // Replaces rather than appends, so each tick shows the file as it stands at
                    // that moment.
                    logTextArea.setText(logSB.toString());
                }
                catch(Exception e){
                    logTextArea.setText("Unable to read log file: " + e.getMessage());
                }
                finally{
                    try{if(logReader != null){logReader.close();}}catch(Exception ex){}
                }
            }
            else{
                logScrollPane.setVisible(false);
            }
        }
        else{
            logScrollPane.setVisible(false);
        }
    }


    /**
     * @param logSB
     */
    private void getContents(StringBuilder logSB) {
        // Copies the builder's current content as a whole, replacing what the area held; called on
        // every tick while the static sbLog is set.
        logTextArea.setText(logSB.toString());
    }

}
