package se.obteza.humlan.components;

import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.database.DTOBase;

/**
 * A BookitJTable of rows that carry their own id (DTOBase): a row is found
 * by the id of its value, whatever key the model holds it under.
 */
public class DTOBaseJTable<K, V extends DTOBase<K>> extends BookitJTable<K, V> {

	private static final long serialVersionUID = 1L;

	public DTOBaseJTable(BookitJTableModel<K, V> model) {
		super(model);
	}

	@Override
	public void selectRow(K id, int row) {
		for (int i = 0; id != null && i < getRowCount(); i++) {
			V value = getAt(i);
			if (value != null && id.equals(value.getId())) {
				changeSelection(i, 0, false, false);
				return;
			}
		}
		super.selectRow(id, row);
	}
}
