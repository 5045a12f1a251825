package se.obteza.humlan.database.sy;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Postal codes and the cities they belong to (sy_postal_address).
 */
public class SyPostalAddress {

	private DBConn dbConn = null;

	public SyPostalAddress(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets the city of a postal code.
	 *
	 * @param countryId		the country
	 * @param zipCode		the postal code
	 * @return the city, or null if the code is unknown
	 * @throws SQLException
	 */
	public String getCityForZipCode(Integer countryId, Integer zipCode) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_postal_address.get_city_for_zip_code");
		spObj.setIn(countryId);					//1
		spObj.setIn(zipCode);					//2
		spObj.setOutStr("city");				//3
		dbConn.exesp(spObj);
		return spObj.getStr("city");
	}
}
