/*
 * Shows a list of entity rows above an optional detail panel, switching between two CardLayout
 * cards. Card "1" holds only the detail panel and is used while the list is empty; card "2" holds
 * a vertical split pane with the list on top and the detail panel below, or the list alone when no
 * detail panel was given. Each add or remove call re-runs setPanelDisplay, which picks the card,
 * moves the detail panel into that card's holder and resizes the list area. Rows are found by
 * their associated id through a linear scan, and the status, summary and checkbox updates all go
 * through that lookup and then repaint.
 */
package com.selnenia.lasso.view.util.list;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class EntityListPanel extends javax.swing.JPanel implements EntityListPanelInterface {
	/**
	 * Receives row commands; it is handed to every new EntityList and to each entry row, so rows
	 * report back to the same parent.
	 */
	private EntityListPanelCommandInterface	panelParent = null;
	private	JPanel			detailPanel = null;
	private	EntityList		entryList = null;
	private CardLayout		cardLayout = null;
	
	// Use these to determine if the status/icon should be displayed
	private boolean			shouldDisplayCheckbox=true, shouldDisplayStatus=true, shouldDisplayDelete=true;
	
	// Status Icons
	final ImageIcon editIcon     = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/imgs/icon_edit.gif"));
	final ImageIcon pendingIcon  = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/imgs/icon_progress.gif"));
	final ImageIcon errorIcon    = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/imgs/icon_error.gif"));
	final ImageIcon validateIcon = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/imgs/icon_validate.gif"));
	final ImageIcon cancelIcon   = new ImageIcon(getClass().getResource("/com/selnenia/lasso/view/images/imgs/icon_cancel.gif"));
	
	// Status text Colors
	static final Color		errorColor    	= new Color(255, 153, 0);
	static final Color		noErrorColor    = new Color(10, 10, 10);
	static final Color		validateColor   = new Color(0, 102, 255);
	static final Color		dellTextColor   = new Color(10, 10, 10);
	static final Color		cancelColor     = new Color(255, 0, 0);
	
	public EntityListPanel(EntityListPanelCommandInterface pPanelParent, JPanel pDetailPanel) {
		initComponents();
		panelParent = pPanelParent;
		detailPanel = pDetailPanel;
		
		// The cast holds only because initComponents installed a CardLayout, so this line must
		// stay after initComponents().
		cardLayout = (CardLayout) this.getLayout();

		// The list starts empty, so the setPanelDisplay call below shows card "1" when a detail
		// panel is given and card "2" otherwise.
		entryList = new EntityList(pPanelParent);
		entryListPanel.add(entryList);	
		setPanelDisplay();  // Make sure view is in proper state
	}
	
	private void setPanelDisplay() { 
		if (cardLayout != null) {
			if (detailPanel == null) {
				// No detail panel, display only the list panel with no divider
				entityListSplitPane.setDividerSize(0);
				// A zero-width divider placed at 1000 pixels pushes the empty bottom side out of
				// view, so the list takes the full height.
				entityListSplitPane.setDividerLocation(1000);
				cardLayout.show(this, "2");
				setEntryListPanelSize();
			} else if (entryList.getModel().getSize() == 0) {
				// It's a single panel, display only that panel
				singleInputPanel.add(detailPanel);
				// Adding to singleInputPanel takes the detail panel out of multiEntryInputPanel,
				// because a Swing component has only one parent at a time; this is how the view
				// falls back when the last entry goes.
				cardLayout.show(this, "1");
			} else {
				// Multiple families, display the both panels, detail panel on bottom
				multiEntryInputPanel.add(detailPanel);
				// Sizes the bottom half of the split to the detail panel, so the split pane gives
				// it its natural height.
				multiEntryInputPanel.setPreferredSize(detailPanel.getPreferredSize());
				cardLayout.show(this, "2");
				setEntryListPanelSize();
			}
		} else {
			System.out.println("ERROR: EntityListPanel.setPanelDisplay(): cardLayout = null");
		}
	}
	
	/**
	 * Get Associated UI panel
	 * @return panel
	 */
	public JPanel getPanel() {
		return this;
	}
	
	/**
	 * Remove an entry from the Entry list
	 * 
	 * @param Id Associated Id
	 */
	public void removeListItem(String Id) {
		EntityListItem item = findListItem(Id);
		// The item may be null here, in which case the log prints "null" and nothing else changes.
		System.out.println("EntityListPanel.removeListItem(): removing " + Id + " at " + item);
	
		if (item != null) {
			entryList.removeItem(item);
			entryList.invalidate();
			// Re-evaluates the cards, so removing the last row moves the detail panel back into
			// card "1".
			setPanelDisplay();
		}
	}
	
	/**
	 * Remove all entries from the Entry list
	 */
	public void removeAllListItems() {

			// Lookups after this see an empty list; the card on screen stays as it was until the
			// next add or remove re-runs setPanelDisplay.
			entryList = new EntityList(panelParent);
			entryListPanel.removeAll();
			entryListPanel.add(entryList);			
		
	}
	
	/**
	 * Add the specified "Title" like text to the list
	 * This is used to break the fields into collection/validation vs non-collection/validation lists
	 * @param pTitle Title of the list
	 */
	public void addTitleToList(String pTitle) {
		EntityListItem newEntry = new EntityListItem(pTitle);
		// A value of -1 means no list was present, which skips the scroll below.
		int listSize = -1;
	   
		if (entryList != null) {
			entryList.addItem(newEntry);
			listSize = entryList.getModel().getSize();
		} 
		// The card and list size are updated before scrolling, so ensureIndexIsVisible works
		// against the new layout and reveals the row just appended.
		setPanelDisplay();
       	if ((listSize > 0) && (entryList != null)) {
			entryList.ensureIndexIsVisible(listSize - 1);
       	}
	}
	
	/**
	 * Add a new entry to the list
	 * Also set the panel display as appropriate
	 * 
	 * @param Id
	 * @param summaryString
	 */
	public EntityListItem addEntryToList(String Id, String summaryString) {
		EntityListItem 	newEntry = new EntityListItem(Id, panelParent, summaryString);
	   	int listSize = -1;
	   
	   	if (entryList != null) {
	   		entryList.addItem(newEntry);
	   		listSize = entryList.getModel().getSize();
	   		// The three display flags are read only here, when a row is created, so changing them
	   		// later leaves existing rows as they are.
	   		newEntry.displayCollectCheck(shouldDisplayCheckbox);
	   		newEntry.displayStatus(shouldDisplayStatus);
	   		newEntry.displayDelete(shouldDisplayDelete);
	   	}
	   	setPanelDisplay();
	   	if ((listSize > 0) && (entryList != null)) {
	   		entryList.ensureIndexIsVisible(listSize - 1);
	   	}
	   	
	   	return newEntry;
	}
	   	
	/**
	 * Update the entry status in the specified entry
	 *  
	 * @param Id
	 * @param status
	 * @param hintText
	 * @param iconText
	 */
	public void updateEntryStatus (String Id, EntityDeviceStatus status, String hintText, String iconText) {
		// An unknown id only logs a message; the panel is still repainted.
		EntityListItem item = findListItem(Id);
		if (item != null) {
			switch(status) {
			case ValidationPending:
				item.setStatusColor(validateColor);
				item.setStatusIcon(pendingIcon);			
				item.setStatusMessage("Validating");
				item.setStatusHint("Performing Validation, please wait...");
				break;
				
			case CollectionPending:
				item.setStatusColor(validateColor);
				item.setStatusIcon(pendingIcon);			
				item.setStatusMessage("Collecting");
				item.setStatusHint("Performing Collection, please wait...");
				break;
				
			case Cancelled:
				item.setStatusColor(cancelColor);
				item.setStatusIcon(cancelIcon);			
				item.setStatusMessage("Cancelled");
				item.setStatusHint("Operation Cancelled");
				break;	
					
			case GeneralFailure :
			case ValidateFailed :
			case CollectionFailed :
				item.setStatusColor(errorColor);
				item.setStatusIcon(errorIcon);			
				item.setStatusMessage("Error Found");
					// All three failure states share one look, and their hint comes only from
					// hintText below.
					break;
								
			case ValidatePassed :
				item.setStatusColor(validateColor);
				item.setStatusIcon(validateIcon);			
				item.setStatusMessage("Validated");
				break;
					
			case CollectionPassed :
				item.setStatusColor(validateColor);
				item.setStatusIcon(validateIcon);			
				item.setStatusMessage("Collected");
				break;
				
			default :
				System.out.println("EntityListPanel.updateEntrySummary(): Unexpected status:" + status.toString());
				break;
			}
			// Runs after every case, so the caller's hintText replaces any hint the switch set,
			// including the pending and cancelled ones.
			item.setStatusHint(hintText);
			entryList.repaint();
		} else {
			System.out.println("EntityListPanel.updateEntrySummary(): " + Id + " not found");
		}
		repaint();
	}
	   	
	/**
	 * Update the entry Summary in the specified entry
	 *  
	 * @param Id
	 * @param summaryString
	 */
	public void updateEntrySummary (String Id, String summaryString) {
		EntityListItem item = findListItem(Id);
		if (item != null) {
			item.setSummaryValue(summaryString);
			entryList.repaint();
		} else {
			System.out.println("EntityListPanel.updateEntrySummary(): " + Id + " not found");
		}
		repaint();
	}
	


	/**
	 * Update if we want to include this entry in the collection process
	 * 
	 * @param Id
	 * @param pCollect
	 */
	public void updateEntryCollect (String Id, boolean pCollect) {
		EntityListItem item = findListItem(Id);
		if (item != null) {
			item.setCollectCheck(pCollect);
			entryList.repaint();
		} else {
			System.out.println("EntityListPanel.updateEntryCollect(): " + Id + " not found");
		}
		repaint();
	}
	
	/**
	 * Find the specified family id 
	 * @param Id
	 * @return familyItem found, null if not
	 */
	private EntityListItem findListItem(String Id) {
		EntityListItem	entity = null;
		// Relies on entryList being non-null, which holds from the constructor on because
		// removeAllListItems replaces it and never clears it.
		int listSize = entryList.getModel().getSize();
		for (int i=0; i<listSize; i++) {
			entity = (EntityListItem) entryList.getModel().getElementAt(i);
			// Rows with a null id are skipped; when ids repeat, the first match in list order
			// wins.
			if ((entity.getAssociatedLassoId() != null) && (entity.getAssociatedLassoId().equals(Id))) {
				return entity;
			}
		}   				
		return null;
	}
	
	/**
	 * Calculate the appropriate list size and set it
	 */

	private void setEntryListPanelSize() {
		int entries = entryList.getModel().getSize();
		// The height is floored at two rows of 30 pixels: 0 or 1 entries give 400x60, and 5
		// entries give 400x150. Title rows count too, because they sit in the same model.
		entries = (entries < 2) ? 2 : entries;
		entryListPanel.setPreferredSize(new Dimension(400, entries * 30));
	}
	
    
    
    //GEN-BEGIN:initComponents
    private void initComponents() {
        // The card names "1" and "2" used in add() below must match the names passed to
        // cardLayout.show in setPanelDisplay.
        noMultiPanel = new javax.swing.JPanel();
        singleInputPanel = new javax.swing.JPanel();
        multiPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        mainPanel = new javax.swing.JPanel();
        entityListSplitPane = new javax.swing.JSplitPane();
        entryListScrollPane = new javax.swing.JScrollPane();
        entryListPanel = new javax.swing.JPanel();
        multiEntryInputPanel = new javax.swing.JPanel();

        setLayout(new java.awt.CardLayout());

        setName("multiPartEntryPanel");
        noMultiPanel.setLayout(new java.awt.GridLayout(1, 0));

        noMultiPanel.setBackground(new java.awt.Color(255, 255, 51));
        noMultiPanel.setFocusTraversalPolicyProvider(true);
        noMultiPanel.setName("noMultiPanel");
        singleInputPanel.setLayout(new java.awt.GridLayout(1, 0));

        singleInputPanel.setBackground(new java.awt.Color(204, 255, 204));
        singleInputPanel.setName("singleInputPanel");
        noMultiPanel.add(singleInputPanel);

        // Card "1" holds only singleInputPanel, where the detail panel goes while the list is
        // empty.
        add(noMultiPanel, "1");

        multiPanel.setLayout(new java.awt.GridLayout(1, 0));

        multiPanel.setName("multiPanel");
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        mainPanel.setLayout(new BorderLayout(0, 15));

        mainPanel.setBackground(new java.awt.Color(255, 255, 255));
        entityListSplitPane.setDividerSize(2);
        entityListSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // A weight of 1.0 gives all extra height to the list on top, and the detail panel keeps
        // its preferred size.
        entityListSplitPane.setResizeWeight(1.0);
        entryListScrollPane.setMaximumSize(new java.awt.Dimension(402, 82));
        entryListScrollPane.setPreferredSize(new java.awt.Dimension(402, 82));
        entryListPanel.setLayout(new java.awt.GridLayout(1, 0));

        entryListPanel.setBackground(new java.awt.Color(204, 204, 0));
        entryListPanel.setMinimumSize(new java.awt.Dimension(400, 80));
        entryListPanel.setName("entryListPanel");
        entryListPanel.setPreferredSize(new java.awt.Dimension(400, 80));
        entryListPanel.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                entryListPanelMousePressed(evt);
            }
        });

        entryListScrollPane.setViewportView(entryListPanel);

        entityListSplitPane.setTopComponent(entryListScrollPane);

        multiEntryInputPanel.setLayout(new java.awt.GridLayout(1, 0));

        multiEntryInputPanel.setBackground(new java.awt.Color(255, 255, 0));
        multiEntryInputPanel.setMaximumSize(new java.awt.Dimension(400, 300));
        multiEntryInputPanel.setMinimumSize(new java.awt.Dimension(0, 0));
        multiEntryInputPanel.setName("entryListPanel");
        multiEntryInputPanel.setPreferredSize(new java.awt.Dimension(400, 300));
        entityListSplitPane.setBottomComponent(multiEntryInputPanel);

        mainPanel.add(entityListSplitPane, java.awt.BorderLayout.CENTER);

        jScrollPane1.setViewportView(mainPanel);

        multiPanel.add(jScrollPane1);

        // Card "2" wraps the split pane in a scroll pane with no horizontal bar, so wide content
        // is not scrolled sideways.
        add(multiPanel, "2");

    }
    //GEN-END:initComponents

    private void entryListPanelMousePressed(java.awt.event.MouseEvent evt) {
    	// Only logs the press; it takes no other action.
    	System.out.println("Multi-Panel container got Mouse evt");
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel mainPanel;
    private javax.swing.JPanel entryListPanel;
    private javax.swing.JSplitPane entityListSplitPane;
    private javax.swing.JPanel multiEntryInputPanel;
    private javax.swing.JPanel noMultiPanel;
    private javax.swing.JScrollPane entryListScrollPane;
    private javax.swing.JPanel singleInputPanel;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JPanel multiPanel;
    // End of variables declaration//GEN-END:variables

	public void displayCheckbox(boolean pFlag) {
		// Affects only rows added after this call, since addEntryToList reads the flag at creation
		// time.
		shouldDisplayCheckbox = pFlag;
	}
	
	public void displayStatus(boolean pFlag) {
		shouldDisplayStatus = pFlag;
	}
	
	public void displayDelete(boolean pFlag) {
		shouldDisplayDelete = pFlag;
	}


}
