/*
 * Holds one row read by CaLocationType.getAll and has no logic of its own.
 */
package se.obteza.humlan.database.ca.location;

import java.util.Date;

/**
 * A location type (ca_location_type): how long a copy located with it floats.
 */
public class CaLocationTypeCon {

	private Integer locTypeId;
	private String locTypeName;
	/**
	 * Filled by getDate, so it is null when the column is NULL.
	 */
	private Date floatingValidTo;
	/**
	 * An Integer, so a NULL column stays null instead of becoming 0; getAll uses wasNull to keep
	 * it that way.
	 */
	private Integer daysToFloat;

	public Integer getLocTypeId() {
		return locTypeId;
	}

	public void setLocTypeId(Integer locTypeId) {
		this.locTypeId = locTypeId;
	}

	public String getLocTypeName() {
		return locTypeName;
	}

	public void setLocTypeName(String locTypeName) {
		this.locTypeName = locTypeName;
	}

	public Date getFloatingValidTo() {
		return floatingValidTo;
	}

	public void setFloatingValidTo(Date floatingValidTo) {
		this.floatingValidTo = floatingValidTo;
	}

	public Integer getDaysToFloat() {
		return daysToFloat;
	}

	public void setDaysToFloat(Integer daysToFloat) {
		this.daysToFloat = daysToFloat;
	}
}
