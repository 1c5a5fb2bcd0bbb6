/*
 * Builds one row of the entity list as a fixed 600x30 white panel whose flow layout holds, left to
 * right, a collect checkbox, a spacer, a summary label, a status label, delete and edit labels
 * with icons, and a title label. Each constructor first calls initComponents to create those
 * children, then picks which are shown: an entity row, a title-only row, or a bare row. The
 * display methods toggle visibility afterwards. processMouseClick turns the x position of a press
 * into a command by adding up the preferred widths and gaps of the visible children in layout
 * order, then calls execCommand on the parent panel with the entity id.
 */
package com.selnenia.lasso.view.util.list;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Class EntityListItem
 */
class EntityListItem extends JPanel implements EntityListItemInterface {

    // ### CLASS VARIABLES
    private EntityListPanelCommandInterface parentPanel = null;
    /**
     * Entity id sent with every command. It stays null for title-only and bare rows.
     */
    private String myEntityId = null;

    // Error Handling Support
    protected EntityListItemInterface.StatusIconType iconStatus = EntityListItemInterface.StatusIconType.Undefined;
    protected String logString;


    /**
     * Constructor for an entity entry
     *
     * @param lassoEntityId
     * @param pParentPanel
     * @param summaryString
     */
    EntityListItem(String lassoEntityId, EntityListPanelCommandInterface pParentPanel, String summaryString) {
        super();

        // Must run before anything else, because the child labels and checkbox are created there
        // and are null until then.
        initComponents();
        this.myEntityId = lassoEntityId;
        this.parentPanel = pParentPanel;
        this.summaryEntry.setText(summaryString);
        // All children start visible, so an entity row keeps the checkbox, spacer, summary,
        // status, delete and edit controls and only hides the title.
        this.titleLabel.setVisible(false);
    }

    /**
     * Constructor for a title-only entry
     *
     * @param pTitle
     */
    EntityListItem(String pTitle) {

        super();

        initComponents();
        // Every control but the title is hidden.
        this.spacer.setVisible(false);
        this.shouldCollect.setVisible(false);
        this.summaryEntry.setVisible(false);
        this.statusControl.setVisible(false);
        this.deleteControl.setVisible(false);
        this.editControl.setVisible(false);
        this.titleLabel.setVisible(true);
        this.titleLabel.setText(pTitle);
        this.myEntityId = null;
        // A null parent makes processMouseClick return at once, so clicks on a title row issue no
        // command.
        this.parentPanel = null;
    }

    /**
     * Constructor
     */
    EntityListItem(EntityListPanelCommandInterface pParentPanel) {

        super();

        // All children stay visible, the summary keeps its placeholder text and the entity id
        // stays null until set elsewhere.
        initComponents();
        this.parentPanel = pParentPanel;
    }

    protected void setCollectCheck(boolean pFlag) {
        this.shouldCollect.setSelected(pFlag);
    }

    protected void setSummaryValue(String newSummary) {
        this.summaryEntry.setText(newSummary);
    }

    protected void setTitleValue(String pTitle) {
        this.titleLabel.setText(pTitle);
    }

    protected void setEditIcom(ImageIcon icon) {
        this.editControl.setIcon(icon);
    }

    // ## ACCESSORS
    /**
     * Method getAssociatedLassoId
     *
     * @return String
     */
    @Override
    public String getAssociatedLassoId() {
        return this.myEntityId;
    }

    /**
     * Method containerPanelFocusGained
     * <p/>
     * Consume focus events on the item border
     *
     * @param evt FocusEvent
     */
    private void containerPanelFocusGained(FocusEvent evt) {
        System.out.println("Container panel has focus");
    }


    protected boolean getCollectCheck() {
        return this.shouldCollect.isSelected();
    }

    protected String getSummary() {
        return this.summaryEntry.getText();
    }

    protected String getTitle() {
        return this.titleLabel.getText();
    }

    /**
     * Method getShouldCollectCheck
     *
     * @return boolean
     */
    protected boolean getShouldCollectCheck() {
        // Reads the same checkbox as getCollectCheck, so both always agree.
        return shouldCollect.isSelected();
    }

    /**
     * Method setShouldCollectCheck
     *
     * @param state boolean
     */
    protected void setShouldCollectCheck(boolean state) {
        this.shouldCollect.setSelected(state);
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        shouldCollect = new JCheckBox();
        spacer = new JLabel();
        summaryEntry = new JLabel();
        statusControl = new JLabel();
        deleteControl = new JLabel();
        editControl = new JLabel();
        titleLabel = new JLabel();

        // Left alignment with a 5-pixel horizontal gap and no vertical gap. processMouseClick
        // rebuilds the children's x positions from this gap and the order of the add calls below,
        // so changing the layout, the gap or that order changes which control a click hits.
        setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

        setBackground(new Color(255, 255, 255));
        setMaximumSize(new Dimension(600, 30));
        setMinimumSize(new Dimension(600, 30));
        // Minimum, maximum and preferred are all fixed, so the row has the same size whatever its
        // content.
        setPreferredSize(new Dimension(600, 30));

        shouldCollect.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        shouldCollect.setContentAreaFilled(false);
        shouldCollect.setHorizontalAlignment(SwingConstants.CENTER);
        shouldCollect.setHorizontalTextPosition(SwingConstants.CENTER);
        shouldCollect.setIconTextGap(0);
        shouldCollect.setMargin(new Insets(0, 0, 0, 0));
        shouldCollect.setMaximumSize(new Dimension(30, 20));
        shouldCollect.setMinimumSize(new Dimension(30, 20));
        // These preferred sizes are the widths processMouseClick uses as hit areas. This one is 30
        // wide, the same as the spacer.
        shouldCollect.setPreferredSize(new Dimension(30, 20));
        add(shouldCollect);

        spacer.setBackground(new Color(255, 255, 255));
        spacer.setMaximumSize(new Dimension(30, 14));
        spacer.setMinimumSize(new Dimension(30, 14));
        spacer.setPreferredSize(new Dimension(30, 14));
        add(spacer);

        summaryEntry.setBackground(new Color(255, 255, 255));
        summaryEntry.setFont(new Font("Arial", Font.PLAIN, 12));
        summaryEntry.setText("Summary Value");
        summaryEntry.setAlignmentX(0.5F);
        summaryEntry.setMaximumSize(new Dimension(350, 15));
        summaryEntry.setMinimumSize(new Dimension(350, 15));
        summaryEntry.setOpaque(true);
        summaryEntry.setPreferredSize(new Dimension(350, 15));
        add(summaryEntry);

        statusControl.setBackground(new Color(255, 255, 255));
        statusControl.setFont(new Font("Arial Unicode MS", Font.PLAIN, 10));
        statusControl.setForeground(new Color(0, 102, 255));
        statusControl.setHorizontalAlignment(SwingConstants.LEFT);
        statusControl.setMaximumSize(new Dimension(90, 30));
        statusControl.setMinimumSize(new Dimension(90, 30));
        statusControl.setPreferredSize(new Dimension(90, 30));
        add(statusControl);

        deleteControl.setFont(new Font("Arial Unicode MS", Font.PLAIN, 10));
        deleteControl.setForeground(new Color(0, 102, 255));
        deleteControl.setHorizontalAlignment(SwingConstants.CENTER);
        // Icons are loaded from the classpath by absolute resource path.
        deleteControl.setIcon(new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_delete.gif")));
        deleteControl.setText("Delete");
        deleteControl.setMaximumSize(new Dimension(52, 30));
        deleteControl.setMinimumSize(new Dimension(52, 30));
        deleteControl.setPreferredSize(new Dimension(52, 30));
        deleteControl.setVerticalTextPosition(SwingConstants.TOP);
        add(deleteControl);

        editControl.setFont(new Font("Arial Unicode MS", Font.PLAIN, 10));
        editControl.setForeground(new Color(0, 51, 255));
        editControl.setIcon(new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/icon_edit.gif")));
        editControl.setText("Edit");
        editControl.setHorizontalTextPosition(SwingConstants.RIGHT);
        editControl.setMaximumSize(new Dimension(40, 30));
        editControl.setMinimumSize(new Dimension(40, 30));
        editControl.setPreferredSize(new Dimension(40, 30));
        add(editControl);

        titleLabel.setFont(new Font("Tahoma", 1, 14)); // NOI18N
        titleLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        titleLabel.setMaximumSize(new Dimension(400, 20));
        titleLabel.setMinimumSize(new Dimension(400, 20));
        titleLabel.setPreferredSize(new Dimension(400, 20));
        titleLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
        add(titleLabel);


    }

    /**
     * Method processMouseClick
     * <p/>
     * Issue the command of the control under the mouse to the parent panel
     *
     * @param evt MouseEvent
     */
    public void processMouseClick(MouseEvent evt) {

        // Only x is used. Which row was pressed comes from the list selection that EntityList
        // reads before forwarding the event.
        int mouseX = evt.getX();
        int currentX = 0;

        if (this.parentPanel == null)
            return;

        // Controls are laid out left to right by the flow layout
        FlowLayout fl = (FlowLayout) this.getLayout();
        // The flow layout places the first visible child one gap in from the left edge, so the
        // scan starts at 5.
        currentX = fl.getHgap();

        // Handle the checkbox
        if ((this.shouldCollect.isVisible() && currentX < mouseX &&
                mouseX < (currentX + this.shouldCollect.getPreferredSize().getWidth()))) {
            // The checkbox is not toggled here. The parent receives UNCHECK if it is currently
            // selected and CHECK otherwise. The bounds are strict, so a press exactly on an edge
            // matches nothing.
            if (this.shouldCollect.isSelected())
                this.parentPanel.execCommand(EntityListPanelCommandInterface.Command.UNCHECK, getAssociatedLassoId());
            else
                this.parentPanel.execCommand(EntityListPanelCommandInterface.Command.CHECK, getAssociatedLassoId());
            return;
        }

        // Skips past the checkbox, spacer and summary, each with its gap. The summary's width is
        // added whether or not it is visible. Example: checkbox shown and spacer hidden gives 5 +
        // 30 + 5 + 0 + 350 + 5 = 395.
        currentX = (int) (currentX
                + (this.shouldCollect.isVisible() ? this.shouldCollect.getPreferredSize().getWidth() + fl.getHgap() : 0)
                + (this.spacer.isVisible() ? this.spacer.getPreferredSize().getWidth() + fl.getHgap() : 0)
                + (this.summaryEntry.getPreferredSize().getWidth() + fl.getHgap()));


        // Handle the status control
        if (this.statusControl.isVisible()) {
            // Continuing that example, status covers x from 395 to 485 exclusive, and the next
            // control then starts at 395 + 90 + 5 = 490.
            if (currentX < mouseX && mouseX < (currentX + this.statusControl.getPreferredSize().getWidth())) {
                this.parentPanel.execCommand(EntityListPanelCommandInterface.Command.STATUS, getAssociatedLassoId());
                return;
            }
            currentX = (int) (currentX + (this.statusControl.getPreferredSize().getWidth() + fl.getHgap()));
        }
        // Handle the delete control
        if (this.deleteControl.isVisible()) {
            // Continuing the example, delete covers 490 to 542, and edit then starts at 542 + 5 =
            // 547.
            if (currentX < mouseX && mouseX < (currentX + this.deleteControl.getPreferredSize().getWidth())) {
                this.parentPanel.execCommand(EntityListPanelCommandInterface.Command.DELETE, getAssociatedLassoId());
                return;
            }
            currentX = (int) (currentX + (this.deleteControl.getPreferredSize().getWidth() + fl.getHgap()));
        }
        // Handle the edit control
        if (currentX < mouseX && mouseX < (currentX + this.editControl.getPreferredSize().getWidth())) {
            this.parentPanel.execCommand(EntityListPanelCommandInterface.Command.EDIT, getAssociatedLassoId());
            return;
        }
    }

    /**
     * Method displayCollectCheck
     * <p/>
     * Manage the display of the collect check from subclasses
     *
     * @param flag boolean
     */
    @Override
    public void displayCollectCheck(boolean flag) {
        // The checkbox and spacer are both 30 wide and are shown as opposites, so the summary
        // stays in the same column either way.
        this.shouldCollect.setVisible(flag);
        this.spacer.setVisible(!flag);
    }

    /**
     * Method displaySummary
     * <p/>
     * Manage the display of the summary from subclasses
     *
     * @param flag boolean
     */
    @Override
    public void displaySummary(boolean flag) {
        this.summaryEntry.setVisible(flag);
    }

    /**
     * Method displayStatus
     * <p/>
     * Manage the display of the status control from subclasses
     *
     * @param flag boolean
     */
    @Override
    public void displayStatus(boolean flag) {
        this.statusControl.setVisible(flag);
    }

    /**
     * Method displayDelete
     * <p/>
     * Manage the display of the delete control from subclasses
     *
     * @param flag boolean
     */
    @Override
    public void displayDelete(boolean flag) {
        this.deleteControl.setVisible(flag);
    }

    /**
     * Method displayEdit
     * <p/>
     * Manage the display of the edit control from subclasses
     *
     * @param flag boolean
     */
    @Override
    public void displayEdit(boolean flag) {
        this.editControl.setVisible(flag);
    }

    /**
     * Method displayTitle
     * <p/>
     * Manage the display of the title from subclasses
     *
     * @param flag boolean
     */
    @Override
    public void displayTitle(boolean flag) {
        this.titleLabel.setVisible(flag);
        // Showing the title hides the spacer, but hiding the title again leaves the spacer hidden.
        if (flag)
            this.spacer.setVisible(false);
    }


    protected boolean hasTitle() {
        return this.titleLabel.isVisible();
    }

    protected boolean isCollectCheckDisplayed() {
        return this.shouldCollect.isVisible();
    }

    protected boolean isStatusDisplayed() {
        return this.statusControl.isVisible();
    }

    protected boolean isDeleteDisplayed() {
        return this.deleteControl.isVisible();
    }

    /**
     * The status getters and setters below map directly onto the status label's icon, foreground
     * colour, text and tooltip.
     */
    protected Icon getStatusIcon() {
        return this.statusControl.getIcon();
    }

    protected Color getStatusColor() {
        return this.statusControl.getForeground();
    }

    protected String getStatusMessage() {
        return this.statusControl.getText();
    }

    protected String getStatusHint() {
        return this.statusControl.getToolTipText();
    }

    protected void setStatusIcon(Icon newIcon) {
        this.statusControl.setIcon(newIcon);
    }

    protected void setStatusColor(Color newColor) {
        this.statusControl.setForeground(newColor);
    }

    protected void setStatusHint(String newHint) {
        this.statusControl.setToolTipText(newHint);
    }

    protected void setStatusMessage(String msg) {
        this.statusControl.setText(msg);
    }


    // Variables declaration
    private JCheckBox shouldCollect;
    /**
     * Children created by initComponents and added in this order: shouldCollect, spacer,
     * summaryEntry, statusControl, deleteControl, editControl, titleLabel.
     */
    private JLabel editControl;
    private JLabel deleteControl;
    private JLabel statusControl;
    private JLabel summaryEntry;
    private JLabel spacer;
    private JLabel titleLabel;
}
