/*
 * Tree node that holds a CaTemplateGroupCon both as its user object and in a typed field, so
 * callers can read it back without a cast.
 */
package se.obteza.humlan.catalogue.cataloguing;

import javax.swing.tree.DefaultMutableTreeNode;

import se.obteza.humlan.database.ca.template.CaTemplateGroupCon;

/**
 * Jtree wrapper for CaTemplateGroupCon
 */
public class TemplateGroupTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;
	private CaTemplateGroupCon	caTemplateGroupCon;
	
	public TemplateGroupTreeNode(CaTemplateGroupCon caTemplateGroupCon) {
		super(caTemplateGroupCon);
		this.caTemplateGroupCon = caTemplateGroupCon;
	}

	public CaTemplateGroupCon getCaTemplateGroupCon() {
		return caTemplateGroupCon;
	}

	/**
	 * Changes only the typed field; the user object from the constructor, which the inherited
	 * toString uses, is left as it was.
	 */
	public void setCaTemplateGroupCon(CaTemplateGroupCon caTemplateGroupCon) {
		this.caTemplateGroupCon = caTemplateGroupCon;
	}
}
