package se.obteza.humlan.components.tablemodel;

import java.util.List;

import se.obteza.humlan.util.OrderedTable;

/**
 * A table model over an OrderedTable: one row per key, in the table's key
 * order. Changes made through the model (add, update, delete) are made in
 * the OrderedTable, which the model keeps (getData returns it).
 */
public abstract class OrderedTableModel<K, V> extends BookitJTableModel<K, V> {

	private static final long serialVersionUID = 1L;

	private OrderedTable<K, V> data;

	public OrderedTableModel(OrderedTable<K, V> data, String[] headers) {
		this(data, headers, null);
	}

	public OrderedTableModel(OrderedTable<K, V> data, List<String> headers) {
		this(data, headers.toArray(new String[0]), null);
	}

	public OrderedTableModel(OrderedTable<K, V> data, String[] headers, Class<?>[] headerClasses) {
		super(headers, headerClasses);
		this.data = (data != null) ? data : new OrderedTable<K, V>();
	}

	/** Shows the rows of the table (the model works on this table from now on). */
	public void setData(OrderedTable<K, V> data) {
		this.data = (data != null) ? data : new OrderedTable<K, V>();
		fireTableDataChanged();
	}

	public OrderedTable<K, V> getData() {
		return data;
	}

	/** Adds the rows of the table after the rows there are (a key there already is replaced). */
	public void addRows(OrderedTable<K, V> rows) {
		for (int i = 0; i < rows.size(); i++) {
			data.put(rows.getKeyAt(i), rows.getAt(i));
		}
		fireTableDataChanged();
	}

	/** Adds a row last, or replaces the value of a key there is. */
	@Override
	public void addRow(K key, V value) {
		int row = data.indexOf(key);
		data.put(key, value);
		if (row < 0) {
			fireTableRowsInserted(data.size() - 1, data.size() - 1);
		} else {
			fireTableRowsUpdated(row, row);
		}
	}

	@Override
	public void addRowFirst(K key, V value) {
		data.remove(key);
		data.insertAt(key, value, 0);
		fireTableDataChanged();
	}

	@Override
	public void updateRow(K key, int row, V value) {
		if (row >= 0 && row < data.size()) {
			data.setAt(key, value, row);
			fireTableRowsUpdated(row, row);
		} else {
			addRow(key, value);
		}
	}

	@Override
	public void deleteRow(int row) {
		if (row >= 0 && row < data.size()) {
			data.removeAt(row);
			fireTableRowsDeleted(row, row);
		}
	}

	@Override
	public void clear() {
		data.removeAll(); // in place: screens such as LinkFrame go on filling the table they handed in
		fireTableDataChanged();
	}

	@Override
	public int getRowCount() {
		return data.size();
	}

	@Override
	public V getAt(int row) {
		return (row >= 0 && row < data.size()) ? data.getAt(row) : null;
	}

	@Override
	public K getKeyAt(int row) {
		return data.getKeyAt(row);
	}

	@Override
	public int indexOfKey(K key) {
		return data.indexOf(key);
	}
}
