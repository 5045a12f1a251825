package se.obteza.humlan.components;

import java.awt.Frame;
import java.util.Collection;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

/**
 * A property window with a list of rows in columns (headings, widths and
 * alignments "left", "center" or "right"). Each row is an Object[], a
 * collection or a single value.
 */
public class PropertyListWindow extends PropertyJWindow {

	private static final long serialVersionUID = 1L;

	public PropertyListWindow(Frame owner, String[] headings, String[] sizes, String[] alignments,
			Collection<?> rows) {
		super(owner);
		DefaultTableModel model = new DefaultTableModel(headings, 0);
		if (rows != null) {
			for (Object row : rows) {
				if (row instanceof Object[]) {
					model.addRow((Object[]) row);
				} else if (row instanceof Collection) {
					model.addRow(((Collection<?>) row).toArray());
				} else {
					model.addRow(new Object[] { row });
				}
			}
		}
		init(model, true);
		for (int i = 0; i < propertyMLst.getColumnCount(); i++) {
			TableColumn column = propertyMLst.getColumnModel().getColumn(i);
			if (sizes != null && i < sizes.length && sizes[i] != null) {
				try {
					column.setPreferredWidth(Integer.parseInt(sizes[i].trim()));
				} catch (NumberFormatException e) {
					// keep the default width
				}
			}
			if (alignments != null && i < alignments.length && alignments[i] != null) {
				DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
				String a = alignments[i].trim().toLowerCase();
				renderer.setHorizontalAlignment(a.startsWith("r") ? SwingConstants.RIGHT
						: a.startsWith("c") ? SwingConstants.CENTER : SwingConstants.LEFT);
				column.setCellRenderer(renderer);
			}
		}
	}
}
