/*
 * Holds one copy as an inventory lists it, as a plain bean. Each getter and setter stores or
 * returns its value unchanged, with no checks, so every field is null until set.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 * A copy as the inventory shows it.
 */
public class InventoryCon {

	/**
	 * Both ids are boxed Integers, so an unset id means null and comparisons should use equals.
	 */
	private Integer caCopyId;
	private Integer caCatalogId;
	private String label;
	private String locationMarc;
	/**
	 * locationMarc and devLocationMarc are separate fields with separate accessors; neither is
	 * derived from the other.
	 */
	private String devLocationMarc;
	private String mainEntry;
	private String premisesName;
	private String locName;
	private String circName;
	private Date lastLocationDate;

	public Integer getCaCopyId() {
		return caCopyId;
	}

	public void setCaCopyId(Integer caCopyId) {
		this.caCopyId = caCopyId;
	}

	public Integer getCaCatalogId() {
		return caCatalogId;
	}

	public void setCaCatalogId(Integer caCatalogId) {
		this.caCatalogId = caCatalogId;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLocationMarc() {
		return locationMarc;
	}

	public void setLocationMarc(String locationMarc) {
		this.locationMarc = locationMarc;
	}

	public String getDevLocationMarc() {
		return devLocationMarc;
	}

	public void setDevLocationMarc(String devLocationMarc) {
		this.devLocationMarc = devLocationMarc;
	}

	public String getMainEntry() {
		return mainEntry;
	}

	public void setMainEntry(String mainEntry) {
		this.mainEntry = mainEntry;
	}

	public String getPremisesName() {
		return premisesName;
	}

	public void setPremisesName(String premisesName) {
		this.premisesName = premisesName;
	}

	public String getLocName() {
		return locName;
	}

	public void setLocName(String locName) {
		this.locName = locName;
	}

	public String getCircName() {
		return circName;
	}

	public void setCircName(String circName) {
		this.circName = circName;
	}

	public Date getLastLocationDate() {
		return lastLocationDate;
	}

	/**
	 * A java.util.Date is mutable and the setter keeps the reference passed in, so a later change
	 * to that Date object also changes what getLastLocationDate returns.
	 */
	public void setLastLocationDate(Date lastLocationDate) {
		this.lastLocationDate = lastLocationDate;
	}
}
