package se.obteza.humlan.mainframe;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree of menu points (MenuCon nodes), e.g. a role's menu in AuthorityFrame.
 * It starts empty; the user sets its model.
 */
public class MenuJTree extends JTree {

   private static final long serialVersionUID = 1L;

   public MenuJTree() {
      super(new DefaultTreeModel(new DefaultMutableTreeNode()));
   }
}
