package se.obteza.humlan.catalogue.cataloguing;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Paints the rows of the catalogue table whose field is not in the template (the flag in a
 * hidden model column is false) with a warning colour.
 */
public class CatalogueCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	private Color color;
	private int flagColumn;

	public CatalogueCellRenderer(Color color, int flagColumn) {
		this.color = color;
		this.flagColumn = flagColumn;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		Object flag = table.getModel().getValueAt(table.convertRowIndexToModel(row), flagColumn);
		if (!isSelected) {
			c.setBackground(Boolean.FALSE.equals(flag) ? color : table.getBackground());
		}
		return c;
	}
}
