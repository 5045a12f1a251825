package se.obteza.humlan.database.ca;

/**
 * An age group of catalogue records (SY_CA_AGE_GRP).
 */
public class CatRecAgeCon implements Cloneable {

	public String syCaAgeGrpIdStr = "";
	public String nameStr = "";

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}
}
