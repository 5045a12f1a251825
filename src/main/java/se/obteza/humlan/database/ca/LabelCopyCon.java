/*
 * Holds the premises, location name, publication number, latest location date and devlocmarc of a
 * copy as a plain bean. Each setter stores and each getter returns its value unchanged, so all
 * fields are null until set.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 * The location of a copy as its spine label shows it.
 */
public class LabelCopyCon {

	private String premisesName;
	private String locationName;
	private String publishNo;
	private Date latestLocationDate;
	private String devlocmarc;

	public String getPremisesName() {
		return premisesName;
	}

	public void setPremisesName(String premisesName) {
		this.premisesName = premisesName;
	}

	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public String getPublishNo() {
		return publishNo;
	}

	public void setPublishNo(String publishNo) {
		this.publishNo = publishNo;
	}

	public Date getLatestLocationDate() {
		return latestLocationDate;
	}

	/**
	 * The setter keeps the Date reference passed in, so later changes to that object show through
	 * the getter.
	 */
	public void setLatestLocationDate(Date latestLocationDate) {
		this.latestLocationDate = latestLocationDate;
	}

	public String getDevlocmarc() {
		return devlocmarc;
	}

	public void setDevlocmarc(String devlocmarc) {
		this.devlocmarc = devlocmarc;
	}
}
