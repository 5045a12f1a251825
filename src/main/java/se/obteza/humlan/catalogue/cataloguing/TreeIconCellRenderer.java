/*
 * Chooses each tree row's icon by node class rather than by child count, so an empty group still
 * gets a folder icon.
 */
package se.obteza.humlan.catalogue.cataloguing;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows template groups with folder icons (also when empty) and templates with leaf icons.
 */
public class TreeIconCellRenderer extends DefaultTreeCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		// The super call sets the text, colours and default icon first; only the icon is then
		// replaced.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (value instanceof TemplateGroupTreeNode) {
			setIcon(expanded ? getOpenIcon() : getClosedIcon());
		} else {
			setIcon(getLeafIcon());
		}
		return this;
	}
}
