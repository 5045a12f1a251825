/*
 * Plain holder with one getter and one setter per value of a rejected catalogue record; it holds
 * no logic and checks nothing.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 * A rejected (imported, not yet accepted) catalogue record as the overview lists it.
 */
public class RejectedPostsCon {

	/**
	 * Primitive int, so an id that was never set reads 0 rather than null.
	 */
	private int catalogID;
	/**
	 * A java.util.Date, so a java.sql.Timestamp read from a result set can be stored here as it
	 * is.
	 */
	private Date importDate;
	private String supplier;
	private String titleNo;
	private String mainEntry;
	private String importType;
	private String importRule;
	private String lang;
	/**
	 * Integer rather than int, so an absent media type stays null instead of turning into 0 as
	 * catalogID would.
	 */
	private Integer mediaType;

	public int getCatalogID() {
		return catalogID;
	}

	public void setCatalogID(int catalogID) {
		this.catalogID = catalogID;
	}

	public Date getImportDate() {
		return importDate;
	}

	public void setImportDate(Date importDate) {
		this.importDate = importDate;
	}

	public String getSupplier() {
		return supplier;
	}

	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}

	public String getTitleNo() {
		return titleNo;
	}

	public void setTitleNo(String titleNo) {
		this.titleNo = titleNo;
	}

	public String getMainEntry() {
		return mainEntry;
	}

	public void setMainEntry(String mainEntry) {
		this.mainEntry = mainEntry;
	}

	public String getImportType() {
		return importType;
	}

	public void setImportType(String importType) {
		this.importType = importType;
	}

	public String getImportRule() {
		return importRule;
	}

	public void setImportRule(String importRule) {
		this.importRule = importRule;
	}

	public String getLang() {
		return lang;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public Integer getMediaType() {
		return mediaType;
	}

	public void setMediaType(Integer mediaType) {
		this.mediaType = mediaType;
	}
}
