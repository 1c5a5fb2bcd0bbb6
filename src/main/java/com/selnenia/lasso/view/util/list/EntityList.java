package com.selnenia.lasso.view.util.list;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.Scrollable;

/**
 * <p/>
 * EntityList is a JList of EntityListItem entries.
 * <p/>
 * Client code needs to implement the EntityListPanelCommandInterface and provide the necessary
 * logic for the interface methods. The list itself does not perform the action; it only displays
 * the entries and forwards mouse presses to the selected entry, which reports the command to the
 * parent panel.
 *
 */
public class EntityList extends JList implements Scrollable {

    private DefaultListModel listModel = null;   // Model represents the data object displayed by the list
    private EntityListRenderer listRenderer = null;   // Renderer is an object which does the display

    protected EntityListPanelCommandInterface parentPanel;  // Point of control to parent panel

    private int maxHeight = 0;
    private int maxWidth = 0;

    private boolean updating = false;


    public EntityList(EntityListPanelCommandInterface pParentPanel) {

        super();
        this.listModel = new DefaultListModel();
        this.listRenderer = new EntityListRenderer(pParentPanel);

        this.parentPanel = pParentPanel;

        setModel(this.listModel);
        setCellRenderer(this.listRenderer);
        setDoubleBuffered(true);

        EntityList.this.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent evt) {
                listPanelMousePressed(evt);
            }
        });
    }

    @Override
    public void paintComponent(Graphics g) {

        // Wait for any update in progress to finish
        int tries = 100;  // 10 seconds

        while (this.updating) {
            try {
                tries--;
                Thread.sleep(100);  // Check every .1 seconds
                if (tries > 0)
                    continue;
                else
                    return;

            } catch (InterruptedException ignored) {
            }
        }

        try {
            super.paintComponent(g);
        } catch (ArrayIndexOutOfBoundsException ignored) {
            // Painting errors of this kind are ignored
        }
    }


    /**
     * Method private setupEntry
     *
     * @param newItem EntityListItem
     * @return EntityListItem
     */
    private EntityListItem setupEntry(EntityListItem newItem) {
        if (newItem.getHeight() > this.maxHeight) {
            this.maxHeight = newItem.getHeight();
        }
        if (newItem.getWidth() > this.maxWidth) {
            this.maxWidth = newItem.getWidth();
        }

        if (newItem.toString() == null)
            return newItem;

        return newItem;
    }

    /**
     * Method removeItem
     *
     * @param deleteItem EntityListItem
     */
    public synchronized void removeItem(EntityListItem deleteItem) {
        this.listModel.removeElement(deleteItem);
    }

    /**
     * Method addItem
     *
     * @param addItem EntityListItem
     */
    public synchronized void addItem(EntityListItem addItem) {
        invalidate();
        setupEntry(addItem);
        this.listModel.addElement(addItem);
        validate();
    }

    /**
     * Method listPanelMousePressed
     * <p/>
     * Handle the mouse pressed events by forwarding them to the
     * selected entry.
     *
     * @param evt MouseEvent
     */
    public void listPanelMousePressed(MouseEvent evt) {

        EntityListItem selectedEntry = EntityListItem.class.cast(this.getSelectedValue());
        if (selectedEntry == null)
            return;
        selectedEntry.processMouseClick(evt);
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return new Dimension(this.maxWidth, this.maxHeight);
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation,
                                          int direction) {
        return 1;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visibleRect,
                                           int orientation,
                                           int direction) {
        return 1;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return true;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return true;
    }

}
