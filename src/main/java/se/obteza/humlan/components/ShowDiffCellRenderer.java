package se.obteza.humlan.components;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * Gives a row the background colour held in one of its (hidden) columns,
 * e.g. the rows that differ between two records; a null colour gives the
 * normal row background.
 */
public class ShowDiffCellRenderer extends BookitDefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private final int colorColumn;

	/** @param colorColumn the model column holding the row's Color */
	public ShowDiffCellRenderer(int colorColumn) {
		this.colorColumn = colorColumn;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (!isSelected) {
			Object color = table.getModel().getValueAt(table.convertRowIndexToModel(row), colorColumn);
			if (color instanceof Color) {
				c.setBackground((Color) color);
			}
		}
		return c;
	}
}
