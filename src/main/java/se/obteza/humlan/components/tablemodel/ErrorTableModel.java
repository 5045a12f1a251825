package se.obteza.humlan.components.tablemodel;

import java.util.ArrayList;

import se.obteza.humlan.database.sy.SyErrorLogCon;

/**
 * A table model showing the messages of an error log, one row per error.
 */
public class ErrorTableModel extends ListTableModel<Integer, SyErrorLogCon> {

	private static final long serialVersionUID = 1L;

	public ErrorTableModel() {
		super(new ArrayList<SyErrorLogCon>(), new String[] { "" });
	}

	public void emptyTable() {
		clear();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		SyErrorLogCon error = getAt(rowIndex);
		return (error == null) ? null : error.getErrorMessageStr();
	}
}
