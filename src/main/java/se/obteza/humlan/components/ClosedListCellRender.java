package se.obteza.humlan.components;

import java.awt.Color;
import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * A list cell renderer showing the items marked closed greyed out, with a
 * tooltip saying so.
 */
public class ClosedListCellRender extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	private final Set<Integer> closedItems = new HashSet<Integer>();
	private String toolTipTextStr = null;

	public void setToolTipTextStr(String toolTipTextStr) {
		this.toolTipTextStr = toolTipTextStr;
	}

	/** Marks the item of the index as closed. */
	public void addItemClosed(int index) {
		closedItems.add(Integer.valueOf(index));
	}

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		Component c = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		if (closedItems.contains(Integer.valueOf(index))) {
			c.setForeground(Color.GRAY);
			setToolTipText(toolTipTextStr);
		} else {
			setToolTipText(null);
		}
		return c;
	}
}
