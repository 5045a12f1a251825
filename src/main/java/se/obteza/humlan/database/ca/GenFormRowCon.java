package se.obteza.humlan.database.ca;

/**
 * One row of a generic cataloguing form (CA_GENERIC_FORM_ROW): which MARC field it shows and how.
 */
public class GenFormRowCon implements Cloneable {

	public Integer genFormRowIdInt = null;
	public Integer caGenericFormIdInt = null;
	public Integer orderInt = null;
	public String beforePfCodeStr = "";
	public String fieldCodeStr = "";
	public String ind1Str = "";
	public String ind2Str = "";
	public String altFieldCodeStr = "";
	public Integer groupInt = null;
	public String newRowStr = "";
	public Integer editMethodInt = null;
	public String pfCodeInfoStr = "";
	public String createdStr = "";
	public String modifiedStr = "";

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}
}
