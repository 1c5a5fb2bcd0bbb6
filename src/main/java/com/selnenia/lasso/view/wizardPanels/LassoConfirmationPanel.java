/*
 * The final wizard page reports whether the collection package was uploaded and, if it was not,
 * shows where the package file is so the user can upload it later. The constructor builds a fixed
 * stack of sub-panels once through initComponents. refresh then reads region, upload state and
 * file names through the inherited controllers, switches sub-panel visibility and rewrites some
 * texts. The result label's tooltip holds the package path that the click and key handlers open.
 * buttonFinishClicked defers to the base class before it acts on the report checkbox.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.dellentity.LassoCompany;
import com.selnenia.lasso.logger.LassoLogger;
import com.selnenia.lasso.view.LassoFrameInterface;
import com.selnenia.lasso.view.LassoWizardFrame;
import com.selnenia.util.DotNetFx;
import com.selnenia.util.LassoUpload;

import java.awt.Cursor;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JTextPane;

public class LassoConfirmationPanel extends LassoBasePanel {

	/**
	 * Shared by every instance; failures in the .NET check and in launching the file browser are
	 * only logged by message, never rethrown, so the page stays usable.
	 */
	private static final LassoLogger logger = new LassoLogger(LassoConfirmationPanel.class);

	/**
	 * Create a new instance of the class
	 * 
	 * @wbp.parser.constructor
	 */
	public LassoConfirmationPanel(LassoFrameInterface pParent) {
		super(pParent);
		// Every component is created here exactly once; refresh only changes text and visibility,
		// so it relies on these fields already being non-null.
		initComponents();
	}

	@Override
	public void refresh() {
		String ftpURL = "";
		LassoCompany company = myCustomerDataController.getCompany();
		// A region equal to "EMEA" in any case (for example "emea") selects the EMEA branch; a
		// null region falls through to the manager's flag. The company returned by the controller
		// must be non-null, since getRegion is called on it directly.
		if ((null != company.getRegion() && company.getRegion().equalsIgnoreCase("EMEA"))
				|| myLassoMgr.getIsEMEA()) {
			ftpURL = "https://upload-emea.example";
			// replaceFirst treats the sentence as a regular expression, so each period in it
			// matches any character; if no match is found the text is left unchanged.
			instructionArea1.setText(instructionArea1.getText().replaceFirst(
							"Note: Usernames and passwords for this website are only active for 7 days.", ""));
		} else {
			ftpURL = "https://upload.example";
		}

		// If the check throws, the guide panel keeps its previous visibility, which on the first
		// refresh is the visible default of a new JPanel.
		try {
			DotNetFx dotNetFx = new DotNetFx();
			if (dotNetFx.IsInstalled()) {
				deploymentGuidePanel.setVisible(true);
			} else {
				deploymentGuidePanel.setVisible(false);
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}

		// Exactly one of the auto and manual upload panels is shown, chosen by whether the manager
		// reports the collection as uploaded.
		if (myLassoMgr.isCollectionUploaded()) {
			autoUploadPanel.setVisible(true);
			manualUploadPanel.setVisible(false);
		} else {
			autoUploadPanel.setVisible(false);

			String collectionFilename = null;
			
			// The encryption upload name is used only when a partial upload was chosen and that
			// name exists; otherwise the encryption file wins, then the plain collection file.
			// Example: full upload true, encryption name null, collection "c.zip" gives "c.zip";
			// full upload false with upload name "u.enc" gives "u.enc".
			if(myLassoMgrData.isUploadFullCollection() || myLassoMgrData.getEncryptionUploadFilename() == null ){
				collectionFilename = myLassoMgrData.getEncryptionFilename();
				if (collectionFilename == null) {
					collectionFilename = myLassoMgrData.getCollectionFilename();
				}
			}else{
				collectionFilename = myLassoMgrData.getEncryptionUploadFilename();
			}
			
			if (collectionFilename != null) {
                File collectionFile = new File(collectionFilename);
                // The tooltip is set to the same absolute path as the text because
                // OpenCollectionLocation reads the path back from the tooltip, so the two must
                // change together.
                resultDirectoryLabel.setText(collectionFile.getAbsolutePath());
                resultDirectoryLabel.setToolTipText(collectionFile.getAbsolutePath());                
            } else {
                resultDirectoryLabel.setText("Collection Package not available");
                // A null tooltip is what makes OpenCollectionLocation return early when no package
                // exists.
                resultDirectoryLabel.setToolTipText(null);
            }

			// This overwrites the red warning text and nothing here restores it, so once changed
			// it persists through later refreshes of the same panel.
			if (LassoUpload.isNoUploadConfigFilePresent()
					&& LassoWizardFrame.uploadPnl.isAutoUploadSelected()) {
				instructionArea3
						.setText("Your collection files have not been uploaded as upload is disabled");
			}

			manualUploadPanel.setVisible(true);
		}

		// This is the last page: going back or forward is hidden and only Finish stays enabled.
		parent.displayButton(LassoWizardFrame.NavigationButtonType.Previous,
				LassoWizardFrame.NavigationButtonState.Hidden);
		parent.displayButton(LassoWizardFrame.NavigationButtonType.Continue,
				LassoWizardFrame.NavigationButtonState.Hidden);
		parent.displayButton(LassoWizardFrame.NavigationButtonType.Finish,
				LassoWizardFrame.NavigationButtonState.Enabled);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {
		buttonGroup1 = new javax.swing.ButtonGroup();
		autoUploadPanel1 = new javax.swing.JPanel();
		jTextPane2 = new javax.swing.JTextPane();
		jSeparator1 = new javax.swing.JSeparator();
		autoUploadPanel = new javax.swing.JPanel();
		jTextPane1 = new javax.swing.JTextPane();
		manualUploadPanel = new javax.swing.JPanel();
		instructionArea3 = new javax.swing.JTextPane();
		instructionArea4 = new javax.swing.JTextPane();
		instructionArea1 = new javax.swing.JTextPane();
		resultDirectoryLabel = new javax.swing.JLabel();
		instructionArea2 = new javax.swing.JTextPane();
		deploymentGuidePanel = new javax.swing.JPanel();
		deploymentGuide = new JTextPane();
		viewDeploymentGuide = new JCheckBox();

		// Equal minimum, maximum and preferred sizes pin the panel at 675 by 350; PAGE_AXIS stacks
		// the sub-panels top to bottom in the order they are added below.
		setBackground(new java.awt.Color(255, 255, 255));
		setMaximumSize(new java.awt.Dimension(675, 350));
		setMinimumSize(new java.awt.Dimension(675, 350));
		setPreferredSize(new java.awt.Dimension(675, 350));
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

		// This header holds the thank-you line and separator; refresh never hides it, so it shows
		// in both upload outcomes.
		autoUploadPanel1.setBackground(new java.awt.Color(255, 255, 255));
		// A maximum width of 32767 lets BoxLayout stretch the row horizontally while the equal
		// heights keep it at 40 pixels.
		autoUploadPanel1.setMaximumSize(new java.awt.Dimension(32767, 40));
		autoUploadPanel1.setMinimumSize(new java.awt.Dimension(600, 40));
		autoUploadPanel1.setPreferredSize(new java.awt.Dimension(600, 40));
		autoUploadPanel1.setLayout(new BoxLayout(autoUploadPanel1, BoxLayout.PAGE_AXIS));

		jTextPane2.setEditable(false);
		jTextPane2.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
		jTextPane2.setForeground(new java.awt.Color(51, 51, 51));
		jTextPane2.setText("Thank you for using Lasso.");
		jTextPane2.setMaximumSize(new java.awt.Dimension(32767, 30));
		jTextPane2.setMinimumSize(new java.awt.Dimension(600, 30));
		jTextPane2.setPreferredSize(new java.awt.Dimension(600, 30));
		autoUploadPanel1.add(jTextPane2);

		jSeparator1.setForeground(new java.awt.Color(230, 230, 230));
		jSeparator1.setMaximumSize(new java.awt.Dimension(32767, 10));
		autoUploadPanel1.add(jSeparator1);

		add(autoUploadPanel1);

		autoUploadPanel.setBackground(new java.awt.Color(255, 255, 255));
		autoUploadPanel.setMaximumSize(new java.awt.Dimension(32767, 60));
		autoUploadPanel.setMinimumSize(new java.awt.Dimension(600, 60));
		autoUploadPanel.setPreferredSize(new java.awt.Dimension(600, 60));
		autoUploadPanel.setLayout(new BoxLayout(autoUploadPanel, BoxLayout.PAGE_AXIS));

		jTextPane1.setEditable(false);
		jTextPane1.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
		jTextPane1.setForeground(new java.awt.Color(51, 51, 51));
		jTextPane1
				.setText("Your collection files have been uploaded.\n\nPlease notify your Dell representative that your collection is complete.");
		jTextPane1.setMaximumSize(new java.awt.Dimension(32767, 60));
		jTextPane1.setMinimumSize(new java.awt.Dimension(600, 60));
		jTextPane1.setPreferredSize(new java.awt.Dimension(600, 60));
		autoUploadPanel.add(jTextPane1);

		add(autoUploadPanel);

		manualUploadPanel.setBackground(new java.awt.Color(255, 255, 255));
		manualUploadPanel.setMaximumSize(new java.awt.Dimension(32767, 160));
		manualUploadPanel.setMinimumSize(new java.awt.Dimension(600, 160));
		manualUploadPanel.setPreferredSize(new java.awt.Dimension(600, 160));
		manualUploadPanel.setLayout(new BoxLayout(manualUploadPanel, BoxLayout.PAGE_AXIS));

		instructionArea3.setEditable(false);
		// Font style 1 is bold and 0 is plain, so the warning line stands out in red bold.
		instructionArea3.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
		instructionArea3.setForeground(new java.awt.Color(228, 25, 39));
		instructionArea3.setText("Your collection files have not been uploaded.");
		instructionArea3.setMaximumSize(new java.awt.Dimension(32767, 30));
		instructionArea3.setMinimumSize(new java.awt.Dimension(600, 30));
		instructionArea3.setPreferredSize(new java.awt.Dimension(600, 30));
		manualUploadPanel.add(instructionArea3);

		instructionArea4.setEditable(false);
		instructionArea4.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
		instructionArea4.setForeground(new java.awt.Color(51, 51, 51));
		instructionArea4
				.setText("You may run Lasso again and choose \"Upload an existing collection\".");
		instructionArea4.setMaximumSize(new java.awt.Dimension(32767, 35));
		instructionArea4.setMinimumSize(new java.awt.Dimension(600, 35));
		instructionArea4.setPreferredSize(new java.awt.Dimension(600, 35));
		manualUploadPanel.add(instructionArea4);

		instructionArea1.setEditable(false);
		instructionArea1.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
		instructionArea1.setForeground(new java.awt.Color(51, 51, 51));
		instructionArea1
				.setText("To upload the collection files to Dell using Lasso, locate the file in the following location:");
		instructionArea1.setMaximumSize(new java.awt.Dimension(32767, 25));
		instructionArea1.setMinimumSize(new java.awt.Dimension(600, 25));
		instructionArea1.setPreferredSize(new java.awt.Dimension(600, 25));
		manualUploadPanel.add(instructionArea1);

		// The blue bold label doubles as a link; its placeholder text is replaced on each refresh
		// when the upload did not happen.
		resultDirectoryLabel.setFont(new java.awt.Font("Arial", 1, 12)); // NOI18N
		resultDirectoryLabel.setForeground(new java.awt.Color(0, 133, 195));
		resultDirectoryLabel.setText("<result directory>");
		// An alignment of 0.5 centres the label along the vertical box's horizontal axis.
		resultDirectoryLabel.setAlignmentX(0.5F);
		resultDirectoryLabel.setMaximumSize(new java.awt.Dimension(32767, 14));
		resultDirectoryLabel.setMinimumSize(new java.awt.Dimension(850, 14));
		resultDirectoryLabel.setPreferredSize(new java.awt.Dimension(850, 14));
		// Hovering switches to a hand cursor and a mouse press opens the folder; both delegate to
		// the private handlers below.
		resultDirectoryLabel.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseEntered(java.awt.event.MouseEvent evt) {
				resultDirectoryLabelMouseEntered(evt);
			}

			public void mousePressed(java.awt.event.MouseEvent evt) {
				resultDirectoryLabelMousePressed(evt);
			}
		});
		// Key presses also open the location, but a JLabel only receives them when it holds
		// keyboard focus.
		resultDirectoryLabel.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyPressed(java.awt.event.KeyEvent evt) {
				resultDirectoryLabelKeyPressed(evt);
			}
		});
		manualUploadPanel.add(resultDirectoryLabel);

		instructionArea2.setEditable(false);
		instructionArea2.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
		instructionArea2.setForeground(new java.awt.Color(51, 51, 51));
		instructionArea2.setText("\nWhen  the upload is complete, please notify your Dell representative.");
		instructionArea2.setMaximumSize(new java.awt.Dimension(32767, 90));
		instructionArea2.setMinimumSize(new java.awt.Dimension(600, 90));
		instructionArea2.setPreferredSize(new java.awt.Dimension(600, 90));
		manualUploadPanel.add(instructionArea2);

		add(manualUploadPanel);

		deploymentGuidePanel.setBackground(new java.awt.Color(255, 255, 255));
		deploymentGuidePanel.setMaximumSize(new java.awt.Dimension(49150, 70));
		deploymentGuidePanel.setMinimumSize(new java.awt.Dimension(33067, 70));
		deploymentGuidePanel.setPreferredSize(new java.awt.Dimension(33067, 70));
		deploymentGuidePanel
				.setLayout(new BoxLayout(deploymentGuidePanel, BoxLayout.PAGE_AXIS));

		deploymentGuide.setEditable(false);
		deploymentGuide.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
		deploymentGuide.setForeground(new java.awt.Color(51, 51, 51));
		deploymentGuide
				.setText("In addition to creating a collection of log files to be transmitted to Dell, the Lasso tool generates an HTML report for your use. Checking this box will open the report when you click the Finish button.");
		deploymentGuide.setMaximumSize(new java.awt.Dimension(32767, 40));
		deploymentGuide.setMinimumSize(new java.awt.Dimension(600, 40));
		deploymentGuide.setPreferredSize(new java.awt.Dimension(600, 40));
		deploymentGuidePanel.add(deploymentGuide);

		// The checkbox state is not acted on here; it is read only when Finish is clicked.
		viewDeploymentGuide.setBackground(new java.awt.Color(255, 255, 255));
		viewDeploymentGuide.setFont(new java.awt.Font("Arial", 0, 12)); // NOI18N
		viewDeploymentGuide.setForeground(new java.awt.Color(51, 51, 51));
		viewDeploymentGuide.setText("View Your SAN Configuration");
		viewDeploymentGuide
				.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
		viewDeploymentGuide.setMargin(new java.awt.Insets(0, 0, 0, 0));
		viewDeploymentGuide.setMaximumSize(new java.awt.Dimension(32767, 20));
		viewDeploymentGuide.setMinimumSize(new java.awt.Dimension(32767, 15));
		viewDeploymentGuide.setPreferredSize(new java.awt.Dimension(32767, 15));
		
		deploymentGuidePanel.add(viewDeploymentGuide);

		add(deploymentGuidePanel);

	}

	/**
	 * Both press handlers share one action so mouse and keyboard behave the same.
	 */
	private void resultDirectoryLabelMousePressed(java.awt.event.MouseEvent evt) {
		OpenCollectionLocation();
	}

	private void resultDirectoryLabelKeyPressed(java.awt.event.KeyEvent evt) {
		OpenCollectionLocation();
	}

	/**
	 * The cursor is set on entry and never reset, which is sufficient because it applies only
	 * while the pointer is over the label.
	 */
	private void resultDirectoryLabelMouseEntered(java.awt.event.MouseEvent evt) {
		resultDirectoryLabel.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	private void OpenCollectionLocation() {
		// The tooltip is the source of the path; refresh leaves it null when no package file is
		// known.
		String strDir = resultDirectoryLabel.getToolTipText();
		if (strDir == null) {
			return;
		}
		// Launching the file browser this way depends on explorer.exe being on the path; failures
		// such as IOException are caught and logged below.
		Runtime rt = Runtime.getRuntime();

		try {
			// path passed as a separate argument so spaces are not split
			rt.exec(new String[] { "explorer.exe", strDir });
		} catch (Exception ex) {
			logger.error(ex.getMessage());
		}
	}

	// Variables declaration - do not modify
	private javax.swing.JPanel autoUploadPanel;
	private javax.swing.JPanel autoUploadPanel1;
	private javax.swing.ButtonGroup buttonGroup1;
	private javax.swing.JTextPane deploymentGuide;
	private javax.swing.JPanel deploymentGuidePanel;
	private javax.swing.JTextPane instructionArea1;
	private javax.swing.JTextPane instructionArea2;
	private javax.swing.JTextPane instructionArea3;
	private javax.swing.JTextPane instructionArea4;
	private javax.swing.JSeparator jSeparator1;
	private javax.swing.JTextPane jTextPane1;
	private javax.swing.JTextPane jTextPane2;
	private javax.swing.JPanel manualUploadPanel;
	private javax.swing.JLabel resultDirectoryLabel;
	/**
	 * Read only in buttonFinishClicked to decide whether the report is opened.
	 */
	private JCheckBox viewDeploymentGuide;
	
	// End of variables declaration

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selnenia.lasso.view.wizardPanels.LassoPanelInterface#getPageTitle()
	 */
	@Override
	public String getPageTitle() {
		// Title text shown for this page by the wizard frame.
		return "Confirmation";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.selnenia.lasso.view.wizardPanels.LassoPanelInterface#getWizrardStage()
	 */
	@Override
	public LassoWizardStage getWizrardStage() {
		// Returns None, so this page is not tied to any numbered wizard stage.
		return LassoWizardStage.None;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selnenia.lasso.view.wizardPanels.LassoPanelInterface#getInstructions()
	 */
	@Override
	public String getInstructions() {
		// No instruction text is supplied for this page.
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.selnenia.lasso.view.wizardPanels.LassoPanelInterface#showRequiredText()
	 */
	@Override
	public boolean showRequiredText() {
		// Returns false, so no required-field notice is requested for this page.
		return false;
	}

	public String getPanelHeading() {
		// Returns null, so no heading text is supplied for this page.
		return null;
	}

	@Override
	public boolean buttonFinishClicked() {
		// The base class gets the first say; if it refuses, the report is not opened and the
		// refusal is passed on unchanged.
		if (!super.buttonFinishClicked())
			return false;

		if (viewDeploymentGuide.isSelected()) {
			// Opening the report happens after the base check passes and before true is returned.
			myLassoMgr.displayDWB();
		}

		return true;
	}
}
