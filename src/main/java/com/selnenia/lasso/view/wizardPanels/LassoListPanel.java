/*
 * Shows a scrollable vertical list of LassoListItem rows and lets callers find and change rows by
 * item id. Each row is held twice: in listItems, which every lookup searches, and as a child of
 * listPanel inside the scroll pane, so each add and remove touches both. The display flags are
 * copied onto a row only when addItem creates it, so they must be set before rows are added.
 * Status changes arrive as DeviceOperationStatus values, which updateItemStatus turns into a
 * LassoListItem status type with a short label and a longer message.
 */
package com.selnenia.lasso.view.wizardPanels;

import com.selnenia.lasso.logger.LassoLogger;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class LassoListPanel extends javax.swing.JPanel {

	/**
	 * Matched without regard to case against a row's status text; it equals the label that
	 * updateItemStatus gives the Disabled status.
	 */
	private static final String DISABLED = "Disabled";
	/*
	 *  DeviceOperationStatus - allows easy mapping between DeviceManager Statuses and the 
	 *  	status displayed in the DeviceList
	 */
	public enum DeviceOperationStatus 
	{	Undefined, 
		Cancelled,
		GeneralFailure,
		
		ValidationPending,	//	Operation status is 'Pending'
		ValidationPassedWithWarnings,	//	Operation status is 'Passed' but with status message and warnings
		ValidatePassed,		//	Operation status is 'Passed'
		ValidateFailed,		//	Operation status is 'Error'
		
		CollectionPending,
		CollectionPassed,
		CollectionPassedWithWarnings,
		CollectionFailed,
		
		ValidatePassedDisableEdit,
		XmlValidationFailed,
		Disabled
	} 

	private static final LassoLogger logger = new LassoLogger( LassoListPanel.class );

	private LassoCommandInterface parent = null;
	/**
	 * Rows in insertion order, titles included, kept in step with the children of listPanel;
	 * findListItem searches it linearly, so with duplicate ids the first row added wins.
	 */
	private ArrayList<LassoListItem> listItems = new ArrayList<LassoListItem>();
	/**
	 * These flags default to shown. addItem copies them onto each new row, so a later change
	 * leaves existing rows as they are, though updateItemCollect and updateItemStatus check the
	 * current value.
	 */
	private boolean displayCollectCheckboxControl = true;
	private boolean displayStatusControl = true;
	private boolean displayDeleteControl = true;
	private boolean displayEditControl = true;
	private JPanel listPanel;
	private JScrollPane listScrollPane;

	
	/**
	 * pParent is handed to every row built by addItem; the no-argument constructor leaves it null.
	 */
	public LassoListPanel( LassoCommandInterface pParent ) {
		parent = pParent;
		initComponents();
	}
	public LassoListPanel() {
		initComponents();
	}
	public void displayCollectCheckbox( boolean flag ) {
		displayCollectCheckboxControl = flag;
	}
	public void displayStatus( boolean flag ) { displayStatusControl = flag; }
	public void displayDelete( boolean flag ) { displayDeleteControl = flag; }
	public void displayEdit( boolean flag ) { displayEditControl = flag; }
	
	private void initComponents() {
		listScrollPane = new javax.swing.JScrollPane();
		listPanel = new javax.swing.JPanel();

		setLayout( new GridLayout(1, 0) );
		setBackground( new Color( 255, 255, 255 ) );

		listScrollPane.setBorder( null );

		// PAGE_AXIS stacks rows top to bottom inside the scroll viewport, while the outer
		// GridLayout(1, 0) makes the scroll pane fill this panel.
		listPanel.setLayout( new BoxLayout(listPanel, BoxLayout.PAGE_AXIS) );
		listPanel.setBackground( new Color( 255, 255, 255 ) );

		listScrollPane.setViewportView( listPanel );

		add( listScrollPane );
	}
	
	/**
	 * Returns the first row whose id equals pItemId, or null after an info log; every id-based
	 * method below relies on this and does nothing when it gets null. A null pItemId throws
	 * NullPointerException once the list is non-empty.
	 */
	public LassoListItem findListItem( String pItemId ) {
		Iterator<LassoListItem> iListItems = listItems.iterator();
		LassoListItem listItem = null;
		while( iListItems.hasNext()) {
			listItem = iListItems.next();
			if( pItemId.equals(listItem.getItemId())) return( listItem );
		}
		logger.info( "LassoListPanel.findListItem(): unable to find {0}", pItemId );
		return( null );
	}
	
	public void addItem( String pItemId, String pSummary ) {
		LassoListItem listItem = new LassoListItem( parent, pItemId, pSummary );
		listItem.displayCollectCheckbox( displayCollectCheckboxControl );
		listItem.displayStatus( displayStatusControl );
		listItem.displayDelete( displayDeleteControl );
		listItem.displayEdit( displayEditControl );
		
		listItems.add( listItem );
		listPanel.add( listItem );
		// validate lays out the new child so it shows up without waiting for a later layout pass.
		validate();
	}
	
	public void addTitle( String pTitle ) {
		// Title rows get no parent and none of the display flags, but they still join listItems,
		// so the loops below visit them too.
		LassoListItem listItem = new LassoListItem(pTitle);
		
		listItems.add( listItem );
		listPanel.add( listItem );
		validate();
	}
	
	public void removeAllItems() {
		listItems.clear();
		listPanel.removeAll();
		validate();
	}
	
	public void removeItem( String pItemId ) {
		LassoListItem listItem = findListItem(pItemId);
		if( listItem == null ) return;
		listItems.remove( listItem );
		listPanel.remove(listItem);
		validate();
		// repaint clears the area the removed row used to cover.
		repaint();
	}
	
	public void updateAllItemCollect( boolean value ) {
		Iterator<LassoListItem> iListItems = listItems.iterator();
		LassoListItem listItem = null;
		while( iListItems.hasNext()) {
			listItem = iListItems.next();
			// Rows whose checkbox is disabled keep their current collect value.
			if( listItem.isCollectCheckBoxEnabled())
				listItem.setCollect( value );
		}
	}
	
	public void setAllCollectCheckBoxEnabled( boolean value ) {
		Iterator<LassoListItem> iListItems = listItems.iterator();
		LassoListItem listItem = null;
		while( iListItems.hasNext() ) {
			listItem = iListItems.next();
			// A row showing the Disabled status keeps its checkbox disabled whatever value is
			// passed.
			if( listItem.getStatusText().equalsIgnoreCase( DISABLED) )	{		
				listItem.enableCheckbox(false);	
			}
			else
				listItem.enableCheckbox( value );
		}
	}
	
	/**
	 * True when every row with an enabled checkbox is ticked; rows with disabled checkboxes are
	 * ignored, and an empty list gives true.
	 */
	public boolean isAllDeviceSelected() {
		Iterator<LassoListItem> iListItems = listItems.iterator();
		LassoListItem listItem = null;
		while( iListItems.hasNext() ) {
			listItem = iListItems.next();
			if( listItem.isCollectCheckBoxEnabled() && ( listItem.isCollectCheckBoxSelected() == false ) )	{		
				return( false );
			}
		}		
		return( true );
	}
	/**
	 * Switches one row's checkbox by id, ignoring unknown ids and skipping the Disabled rule used
	 * by setAllCollectCheckBoxEnabled.
	 */
	protected void enableRevalidateSelection( String pItemId, boolean pRevalidate ) {
		LassoListItem listItem = findListItem( pItemId );
		if( listItem == null ) return;	
		listItem.enableCheckbox( pRevalidate );	

	}
	
	public void updateItemCollect( String pItemId, boolean pCollect ) {
		LassoListItem listItem = findListItem( pItemId );
		if( listItem == null ) return;			
		
		// Refused with an error log when the panel was told not to show the collect checkbox.
		if( displayCollectCheckboxControl )
			listItem.setCollect( pCollect );
		else
			logger.error( "ERROR: LassoListPanel.updateItemCollect(): Attempted to update Collect when not displayed." );
		
	}
	
	public void updateItem( String pItemId, boolean pCollect ) {
		LassoListItem listItem = findListItem( pItemId );
		if( listItem == null ) return;			
		
		// The boolean goes straight to enableEdit, so it switches the row's edit control, not its
		// collect state.
		listItem.enableEdit( pCollect );
		
	}
		
	public boolean isEditEnabled (String pItemId)
	{
		LassoListItem listItem = findListItem( pItemId );
		if( listItem == null ) return false;
		return (listItem.isEditEnabled());
	}
	
	public boolean isStatusUndefined (String pItemId)
	{
		LassoListItem listItem = findListItem( pItemId );
		if( listItem == null ) return false;
		
		// In this class only the Undefined status sets an empty status text; an unknown id gives
		// false, not true.
		if (listItem.getStatusText ().equals (""))
			return true;
		else 
			return false;
	}
	
	
	public void updateItemStatus( String pItemId, DeviceOperationStatus pStatus ) {
		LassoListItem listItem = findListItem( pItemId );
		if( listItem == null ) return;
		
		// Checked after the lookup, so an unknown id returns silently even when status display is
		// off.
		if( displayStatusControl == false ) {
			logger.error( "ERROR: LassoListPanel.updateItemStatus(): Attempted to update Status when not displayed." );
			return;
		}
			
		// Each case picks a type, a short label and a longer message; for example ValidateFailed
		// gives Error, "Error Found", "Validation failed". Several cases share a label, so the
		// label alone cannot tell them apart. A null status throws NullPointerException here, and
		// default runs only for a constant that has no case.
		switch( pStatus ) 	{
			case Undefined:
				listItem.setStatus( LassoListItem.StatusType.None, "", "" );
				break;
			case Cancelled:
				listItem.setStatus( LassoListItem.StatusType.Cancelled, "Cancelled", "Operation cancelled");
				break;
			case GeneralFailure:
				listItem.setStatus( LassoListItem.StatusType.Error, "Error Found", "Operation failed");
				break;
			case ValidationPending:
				listItem.setStatus( LassoListItem.StatusType.Pending, "Validating", "Performing Validation, please wait...");
				break;
			case ValidatePassedDisableEdit:
				listItem.setStatus( LassoListItem.StatusType.PassedWithEditDisabled, "Validated", "Validation completed successfully" );
				break;
			case ValidationPassedWithWarnings:
				listItem.setStatus( LassoListItem.StatusType.Warning, "Validated with warnings", "Validation success with warnings" );
				break;
			case ValidatePassed:
				listItem.setStatus( LassoListItem.StatusType.Passed, "Validated", "Validation completed successfully" );
				break;
			case ValidateFailed:
				listItem.setStatus( LassoListItem.StatusType.Error, "Error Found", "Validation failed" );		
				break;
			case CollectionPending:
				listItem.setStatus( LassoListItem.StatusType.Pending, "Collecting", "Performing Collection, please wait..." );
				break;
			case CollectionPassed:
				listItem.setStatus( LassoListItem.StatusType.Passed, "Collected", "Collection completed successfully" );
				break;
			case CollectionPassedWithWarnings:
				listItem.setStatus( LassoListItem.StatusType.Warning, "Collected with warnings", "Collection success with warnings" );		
				break;
			case CollectionFailed:
				listItem.setStatus( LassoListItem.StatusType.Error, "Error Found", "Collection failed" );				
				break;
			case XmlValidationFailed:
				listItem.setStatus( LassoListItem.StatusType.Error, "Error Found", "Xml validation of the commands xml failed." );	
				break;
			case Disabled:
				listItem.setStatus( LassoListItem.StatusType.Disabled, "Disabled", "Collection is disabled for this device" );	
				break;
			default:
				logger.error( "ERROR: LassoListPanel.updateItemStatus(): Unexpected status: {0}", pStatus.toString());
			}
	}
	
	public void updateItemSummary( String pItemId, String pSummary ) {
		LassoListItem listItem = findListItem( pItemId );
		if( listItem == null ) return;
		listItem.setSummary( pSummary );
		// The background is reset to white before setColor, so the row's colouring is applied
		// again from a known starting point.
		listItem.setBackground( Color.WHITE );
		listItem.setColor();
	}
	
	public void updateListItemsControls( boolean flag ) {
		Iterator<LassoListItem> iterator = listItems.iterator();
		while( iterator.hasNext() ) {
			LassoListItem listItem = iterator.next();
			listItem.setControls( flag );
		}
		// updateUI refreshes the look of this panel after every row's controls have changed.
		updateUI();
	}

}
