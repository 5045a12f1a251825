package se.obteza.humlan.database.ci;

import se.obteza.humlan.database.DTOBase;

/**
 * A country (CI_COUNTRY) for addresses and phone numbers.
 */
public class CiCountryCon extends DTOBase<Integer> implements Cloneable {

	public String countryCodeStr = "";
	public String nameStr = "";

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}
}
