/*
 * Holds one school class with its DTOBase id, name, description and creation and modification
 * text.
 */
package se.obteza.humlan.database.ci;

import se.obteza.humlan.database.DTOBase;

/**
 * A school class (CI_CLASS) that borrowers can belong to.
 */
public class BorrClassCon extends DTOBase<Integer> implements Cloneable {

	public String nameStr = "";
	public String descStr = "";
	public String createdStr = "";
	public String modifiedStr = "";

	public BorrClassCon() {
	}

	public BorrClassCon(Integer id) {
		super(id);
	}

	/**
	 * Makes a shallow copy; the fields declared here are Strings, which cannot change, so copies
	 * can share them.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}
}
