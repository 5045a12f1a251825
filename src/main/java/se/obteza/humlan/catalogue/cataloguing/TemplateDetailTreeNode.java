/*
 * Tree node that holds a CaUserTemplateCon both as its user object and in a typed field, so
 * callers can get it back without casting.
 */
package se.obteza.humlan.catalogue.cataloguing;

import javax.swing.tree.DefaultMutableTreeNode;

import se.obteza.humlan.database.ca.template.CaUserTemplateCon;

/**
 * Jtree wrapper for CaUserTemplateCon
 */
public class TemplateDetailTreeNode extends DefaultMutableTreeNode {
	private static final long serialVersionUID = 1L;
	private CaUserTemplateCon caUserTemplateCon;

	public TemplateDetailTreeNode(CaUserTemplateCon caUserTemplateCon) {
		super(caUserTemplateCon);
		this.caUserTemplateCon = caUserTemplateCon;
	}

	public CaUserTemplateCon getCaUserTemplateCon() {
		return caUserTemplateCon;
	}

	/**
	 * Replaces only the typed field; the user object set in the constructor stays, and the
	 * inherited toString keeps showing it.
	 */
	public void setCaUserTemplateCon(CaUserTemplateCon caUserTemplateCon) {
		this.caUserTemplateCon = caUserTemplateCon;
	}
}
