package se.obteza.humlan.util;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Expands or collapses all nodes of a tree.
 */
public final class TreeHandler {

    private TreeHandler() {
    }

    /**
     * Expands every node under the root.
     */
    public static void expandEntireTree(DefaultMutableTreeNode root, JTree tree) {
        Enumeration<TreeNode> nodes = root.depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
            if (!node.isLeaf()) {
                tree.expandPath(new TreePath(node.getPath()));
            }
        }
    }

    /**
     * Collapses every row except the root's.
     */
    public static void collapseEntireTree(JTree tree) {
        for (int row = tree.getRowCount() - 1; row > 0; row--) {
            tree.collapseRow(row);
        }
    }
}
