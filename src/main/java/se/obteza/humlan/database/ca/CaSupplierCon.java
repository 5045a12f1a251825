/*
 * Holds one supplier as public fields that CaSupplier reads and writes. Most strings start empty
 * and the id fields start null, so a new instance is an unsaved supplier until insert sets
 * suppIdInt.
 */
package se.obteza.humlan.database.ca;

/**
 * A supplier of catalogue records (CA_SUPPLIER): formats, FTP and OAI settings.
 */
public class CaSupplierCon implements Cloneable {

	public Integer suppIdInt = null;
	public String suppDescrStr = "";
	public Integer marcIdInt = null;
	public String marcName = "";
	public Integer exchangeFormatIdInt = null;
	public String exchangeFormatNameStr = null;
	public String ftpHost = "";
	public String ftpUser = "";
	public String ftpPassword = "";
	public String ftpDir = "";
	/** 0 = passive, 1 = active */
	public Integer ftpMode = null;
	public String oaiBibUrl = "";
	public String oaiRecordUrl = "";
	public String oaiHoldUrl = "";
	public String oaiSetPrefix = "";
	public String oaiTitleNoPrefix = "";
	public String oaiUser = "";
	public String oaiPassword = "";
	public Integer catalogTypeId = null;
	public String createdStr = "";
	public String modifiedStr = "";

	/**
	 * super.clone gives a shallow field copy. The catch that returns this cannot be reached while
	 * the class implements Cloneable.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}
}
