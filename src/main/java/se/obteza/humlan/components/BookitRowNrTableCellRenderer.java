/*
 * Renders a row-number cell by letting the parent renderer build it, then right-aligning it and,
 * for unselected rows, painting it in the look-and-feel's table-header colour.
 */
package se.obteza.humlan.components;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * Shows a row number like a row header: right-aligned on the header colour.
 */
public class BookitRowNrTableCellRenderer extends BookitDefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public BookitRowNrTableCellRenderer() {
		setHorizontalAlignment(SwingConstants.RIGHT);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		// Selected cells keep the background the parent renderer gave them, so selection stays
		// visible in this column.
		if (!isSelected) {
			c.setBackground(UIManager.getColor("TableHeader.background"));
		}
		return c;
	}
}
