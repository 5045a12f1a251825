/*
 * Storage table renderer that picks each cell's background from the cell's state. Selected cells
 * get the selection colour. Unselected cells get the constructor colour when the row's ready
 * column is true, and otherwise the Tools.getRowColor colour for that row. A JLabel value is
 * recoloured and returned itself, a Boolean becomes a new centred label showing a green dot or an
 * empty icon, and any other value uses the inherited component with the chosen colours.
 */
package se.obteza.humlan.catalogue.storage;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;

import se.obteza.humlan.components.BookitDefaultTableCellRenderer;
import se.obteza.humlan.services.Tools;

/**
 * If a storage order is ready for pickup, the table cell renderer is used to change color.
 */
public class ColoredCellRenderer extends BookitDefaultTableCellRenderer {
	private static final long serialVersionUID = 1L;
	/**
	 * Read through table.getValueAt, so it is a view column index; that cell must hold a Boolean,
	 * since null fails on unboxing and any other type on the cast.
	 */
	private static final int COL_READY = 6;
	private Color color;
	private ImageIcon emptyIcon = new ImageIcon();
	/**
	 * Loaded from the classpath when the renderer is constructed.
	 */
	private ImageIcon check_on = new ImageIcon(getClass().getResource("/images/dot_green.png"));

	public ColoredCellRenderer(Color color){
		super();
		this.color = color;
	}

	/**
	 * Determines what to be rendered and how, using standards from {@link javax.swing.table.DefaultTableCellRenderer}
	 */
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		if (isSelected) {
			if(value instanceof JLabel){ // Image
				// The model's own label is modified, so the new background stays on that object
				// until the cell is rendered again.
				final JLabel iconLabel = (JLabel)value;
				iconLabel.setBackground(table.getSelectionBackground());
				iconLabel.setOpaque(true);
				return iconLabel;
			} else if(value instanceof Boolean){ // Boolean
				final JLabel iconLabel = new JLabel();
				if ((Boolean)value){
					iconLabel.setIcon(check_on);
				}else{
					iconLabel.setIcon(emptyIcon);
				}
				iconLabel.setBackground(table.getSelectionBackground());
				iconLabel.setOpaque(true);
				iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
				return iconLabel;
			}else{ // String value
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			}
		} else {
			// The renderer component is reused for many cells, so the foreground is reset here or
			// it would keep the selection colour from an earlier selected cell.
			setForeground(table.getForeground());

			// The ready flag is only checked for unselected cells, so a selected ready row shows
			// the selection colour.
			if ( (Boolean) (table.getValueAt(row, COL_READY))) {
				if(value instanceof JLabel){ // Image
					final JLabel iconLabel = (JLabel)value;
					iconLabel.setBackground(color);
					iconLabel.setOpaque(true);
					return iconLabel;
				} else if(value instanceof Boolean){ // Boolean
					final JLabel iconLabel = new JLabel();
					if ((Boolean)value){
						iconLabel.setIcon(check_on);
					}else{
						iconLabel.setIcon(emptyIcon);
					}
					iconLabel.setBackground(color);
					iconLabel.setOpaque(true);
					iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
					return iconLabel;
				}else{ // String value
					setBackground(color);
				}
			} else {
				if(value instanceof JLabel){ // Image
					final JLabel iconLabel = (JLabel)value;
					// The colour comes from the table background and the row index, so label,
					// Boolean and text cells in one row get the same background.
					iconLabel.setBackground(Tools.getRowColor(table.getBackground(), row));
					iconLabel.setOpaque(true);
					return iconLabel;
				} else if(value instanceof Boolean){ // Boolean
					final JLabel iconLabel = new JLabel();
					if ((Boolean)value){
						iconLabel.setIcon(check_on);
					}else{
						iconLabel.setIcon(emptyIcon);
					}
					iconLabel.setBackground(Tools.getRowColor(table.getBackground(), row));
					iconLabel.setOpaque(true);
					iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
					return iconLabel;
				}else{ // String value
					setBackground(Tools.getRowColor(table.getBackground(), row));
				}
			}
		}
		return c;
	}
}
