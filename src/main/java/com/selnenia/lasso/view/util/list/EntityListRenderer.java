/*
 * Draws every row of an entity list with a single reused instance of itself. On each call it
 * copies the state of the given EntityListItem into its own subcomponents. Title rows hide every
 * part except the title. Other rows show the summary and edit parts, plus the checkbox, status and
 * delete parts as the row's flags allow.
 */
package com.selnenia.lasso.view.util.list;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class EntityListRenderer extends EntityListItem implements ListCellRenderer 
{
	
    EntityListRenderer(EntityListPanelCommandInterface pParentPanel) 
    {
    	super(pParentPanel);
    }
    
    /**
     * The isSelected and cellHasFocus flags are not read, so selected and focused rows look the
     * same as the others.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) 
    {
    	EntityListItem	renderedItem = null;
    	
    	if (EntityListItem.class.isInstance(value)) 
    	{
    		renderedItem = (EntityListItem) value;
    		
    		if (renderedItem.hasTitle()) 
    		{
    			// Because one instance is reused for every row, each part has to be hidden
    			// explicitly, or settings left over from the previously drawn row would show.
    			displayCollectCheck(false);
    			displaySummary(false);
    			displayStatus(false);
    			displayDelete(false);
        		displayEdit(false);
        		
        		displayTitle(true);
    			setTitleValue(renderedItem.getTitle());
    		} 
    		else 
    		{
    			// Values are copied only for parts that are shown; hidden parts keep stale values,
    			// which is harmless while they stay invisible.
    			displayCollectCheck(renderedItem.isCollectCheckDisplayed());
    			if (renderedItem.isCollectCheckDisplayed()) {
    				setCollectCheck(renderedItem.getCollectCheck());
    			}
    			
    			displaySummary(true);
    			setSummaryValue(renderedItem.getSummary());
    			
    			displayStatus(renderedItem.isStatusDisplayed());
    			if (renderedItem.isStatusDisplayed()) {
    				setStatusIcon(renderedItem.getStatusIcon());
    				setStatusColor(renderedItem.getStatusColor());
    				setStatusMessage(renderedItem.getStatusMessage());
    			}
    			
    			if (renderedItem.isCollectCheckDisplayed()) {
    				renderedItem.setShouldCollectCheck(renderedItem.getShouldCollectCheck());
    			}
    			
    			displayDelete(renderedItem.isDeleteDisplayed());   			
    			displayEdit(true);
    			
    			displayTitle(false);
    		}
    	}
    	
        // A null value returns the component as the last row left it.
        if(value == null) 
        {
            return this;
        }
        
        if (String.class.isInstance(value)) 
        {
            String s = (String) value;
        }
        else if (ImageIcon.class.isInstance(value) || JCheckBox.class.isInstance(value))
        {
        }
        
        // Copies the list's enabled state and font, and makes the stamp opaque so its own
        // background fills the cell.
        if(list != null) 
        {
        	this.setEnabled(list.isEnabled());
        	this.setFont(list.getFont());
        	this.setOpaque(true);
        }
        
        return this;
    }
    
}
