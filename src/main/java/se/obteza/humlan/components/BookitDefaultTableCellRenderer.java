package se.obteza.humlan.components;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import se.obteza.humlan.mainframe.GlobalParams;

/**
 * The cell renderer of the client's tables: every other row gets the odd-row
 * colour when GlobalParams.USE_ODD_ROW_COLOR is on.
 */
public class BookitDefaultTableCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected) {
			c.setBackground(rowBackground(table, row));
		}
		return c;
	}

	/** The background of an unselected row. */
	public static Color rowBackground(JTable table, int row) {
		if (GlobalParams.USE_ODD_ROW_COLOR && row % 2 == 1) {
			return new Color(GlobalParams.ODD_ROW_COLOR);
		}
		return table.getBackground();
	}
}
