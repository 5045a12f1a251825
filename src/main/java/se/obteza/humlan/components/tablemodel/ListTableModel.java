package se.obteza.humlan.components.tablemodel;

import java.util.ArrayList;
import java.util.List;

/**
 * A table model over a list: one row per element, in list order; the key
 * of a row is its index. Changes made through the model are made in the
 * list, which the model keeps (getData returns it).
 */
public abstract class ListTableModel<K, V> extends BookitJTableModel<K, V> {

	private static final long serialVersionUID = 1L;

	private List<V> data;

	public ListTableModel(List<V> data, String[] headers) {
		this(data, headers, null);
	}

	public ListTableModel(List<V> data, String[] headers, Class<?>[] headerClasses) {
		super(headers, headerClasses);
		this.data = (data != null) ? data : new ArrayList<V>();
	}

	/** Shows the rows of the list (the model works on this list from now on). */
	public void setData(List<V> data) {
		this.data = (data != null) ? data : new ArrayList<V>();
		fireTableDataChanged();
	}

	public List<V> getData() {
		return data;
	}

	public void addRows(List<V> rows) {
		data.addAll(rows);
		fireTableDataChanged();
	}

	public void addRow(V value) {
		data.add(value);
		fireTableRowsInserted(data.size() - 1, data.size() - 1);
	}

	@Override
	public void addRow(K key, V value) {
		addRow(value);
	}

	public void addRowFirst(V value) {
		data.add(0, value);
		fireTableRowsInserted(0, 0);
	}

	@Override
	public void addRowFirst(K key, V value) {
		addRowFirst(value);
	}

	public void updateRow(int row, V value) {
		if (row >= 0 && row < data.size()) {
			data.set(row, value);
			fireTableRowsUpdated(row, row);
		}
	}

	@Override
	public void updateRow(K key, int row, V value) {
		updateRow(row, value);
	}

	@Override
	public void deleteRow(int row) {
		if (row >= 0 && row < data.size()) {
			data.remove(row);
			fireTableRowsDeleted(row, row);
		}
	}

	@Override
	public void clear() {
		data = new ArrayList<V>();
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return data.size();
	}

	@Override
	public V getAt(int row) {
		return (row >= 0 && row < data.size()) ? data.get(row) : null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public K getKeyAt(int row) {
		return (row >= 0 && row < data.size()) ? (K) Integer.valueOf(row) : null;
	}
}
