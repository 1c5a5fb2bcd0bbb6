/*
 * Presents a list of LassoAddOnModel objects to a JTable: each row reads one add-on, column by
 * column, and only the first column can be changed, writing the check box state back into the
 * add-on.
 */
package com.selnenia.lasso.model;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of the add-ons dialog: one row per LassoAddOnModel, the first column
 * being the editable "select" check box.
 */
@SuppressWarnings("serial")
public class TableModel extends AbstractTableModel {

	private static final String[] COLUMN_NAMES = { "Select", "Title", "Installed Version", "Available Version", "Status" };

	private List<LassoAddOnModel> addOnsList;

	public TableModel(List<LassoAddOnModel> addOnsList) {
		this.addOnsList = addOnsList;
	}

	/**
	 * Replacing the list fires no table event here.
	 */
	public void setAddOnsList(List<LassoAddOnModel> addOnsList) {
		this.addOnsList = addOnsList;
	}

	@Override
	public int getRowCount() {
		// The list must be non-null before the table asks for rows.
		return addOnsList.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Boolean.class for column 0 makes JTable draw and edit that column as a check box.
		return columnIndex == 0 ? Boolean.class : String.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return columnIndex == 0;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		LassoAddOnModel addOn = addOnsList.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return Boolean.valueOf(addOn.isSelectChecked());
		case 1:
			return addOn.getTitle();
		case 2:
			return addOn.getInstalledVersion();
		case 3:
			return addOn.getAvailableVersion();
		case 4:
			return addOn.getDownloadStatus();
		default:
			return null;
		}
	}

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (columnIndex == 0) {
			// The cast expects a Boolean, which the check box editor supplies; the update event
			// makes the table repaint that cell.
			addOnsList.get(rowIndex).setSelectChecked((Boolean) value);
			fireTableCellUpdated(rowIndex, columnIndex);
		}
	}
}
