/*
 * Renders a Boolean table cell as a centred, opaque check box, reusing one instance for every cell
 * and colouring unselected rows through BookitDefaultTableCellRenderer.rowBackground.
 */
package se.obteza.humlan.components;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a Boolean cell as a centred check box (empty for null), with the row
 * colours of BookitDefaultTableCellRenderer.
 */
public class BookitBooleanTableCellRenderer extends JCheckBox implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public BookitBooleanTableCellRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorderPainted(false);
		// Opaque is needed for the row background set below to be painted at all.
		setOpaque(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// Boolean.TRUE.equals gives false for null or any non-Boolean value, so such cells show an
		// empty box.
		setSelected(Boolean.TRUE.equals(value));
		if (isSelected) {
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		} else {
			setForeground(table.getForeground());
			setBackground(BookitDefaultTableCellRenderer.rowBackground(table, row));
		}
		return this;
	}
}
