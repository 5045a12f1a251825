package se.obteza.humlan.components.tablemodel;

import javax.swing.table.AbstractTableModel;

/**
 * Base of the table models of BookitJTable: rows of values (V) with a key
 * (K) each, column headers and optional column classes. Subclasses give the
 * cell values in getValueAt.
 */
public abstract class BookitJTableModel<K, V> extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	private String[] headers;
	private Class<?>[] headerClasses;

	protected BookitJTableModel(String[] headers, Class<?>[] headerClasses) {
		this.headers = (headers != null) ? headers : new String[0];
		this.headerClasses = headerClasses;
	}

	/** @return the value of the row, or null when there is no such row */
	public abstract V getAt(int row);

	/** @return the key of the row, or null when there is no such row */
	public abstract K getKeyAt(int row);

	/** Shows no rows (the data set before is left as it is). */
	public abstract void clear();

	/** Removes the row. */
	public abstract void deleteRow(int row);

	/** Replaces the value of the row, keyed by key. */
	public abstract void updateRow(K key, int row, V value);

	/** Adds a row last (a list model ignores the key). */
	public abstract void addRow(K key, V value);

	/** Puts the row first. */
	public abstract void addRowFirst(K key, V value);

	/** @return the row of the key, or -1 */
	public int indexOfKey(K key) {
		for (int i = 0; i < getRowCount(); i++) {
			K k = getKeyAt(i);
			if (k == null ? key == null : k.equals(key)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getColumnCount() {
		return headers.length;
	}

	@Override
	public String getColumnName(int column) {
		return (column >= 0 && column < headers.length) ? headers[column] : "";
	}

	@Override
	public Class<?> getColumnClass(int columnIndex) {
		if (headerClasses != null && columnIndex >= 0 && columnIndex < headerClasses.length) {
			return headerClasses[columnIndex];
		}
		return super.getColumnClass(columnIndex);
	}

	/** New headers: the table rebuilds its columns. */
	public void setHeaders(String[] headers) {
		this.headers = (headers != null) ? headers : new String[0];
		fireTableStructureChanged();
	}

	public String[] getHeaders() {
		return headers;
	}

	/** The tooltip of a cell: its text. */
	public String getTooltipText(int rowIndex, int colIndex) {
		Object value = getValueAt(rowIndex, colIndex);
		if (value == null) {
			return null;
		}
		String text = value.toString();
		return (text.trim().length() == 0) ? null : text;
	}

	/** The tooltip of a column header: its text. */
	public String getHeadToolTipText(int colIndex) {
		return getColumnName(colIndex);
	}
}
