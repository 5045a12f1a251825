package se.obteza.humlan.database.ca;

/**
 * A catalogue record type (CA_CATALOG_TYPE), e.g. bibliographic or authority record.
 */
public class CatalogTypeCon implements Cloneable {

	public int catalogTypeIdint;
	public String nameStr = "";
	/** true when the type may be chosen for a new record */
	public boolean chooseBool;

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}
}
