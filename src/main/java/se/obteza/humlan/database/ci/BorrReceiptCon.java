/*
 * Holds the borrower data a receipt prints, as private fields behind plain getters and setters
 * that store and return values unchanged. All fields start null. The ids are Integer so they can
 * stay unset.
 */
package se.obteza.humlan.database.ci;

/**
 * The borrower as a receipt shows it.
 */
public class BorrReceiptCon {

	private Integer borrId = null;
	/**
	 * The name is a single string, not split into first name and surname as in the other borrower
	 * classes.
	 */
	private String name = null;
	private Integer borrCatId = null;
	private String borrCatName = null;
	private String borrGrpName = null;
	private String socSecNo = null;
	/**
	 * One phone, one address and one e-mail per receipt, each held as finished text.
	 */
	private String borrPhone = null;
	private String borrAddress = null;
	private String borrEmail = null;
	/**
	 * The two extra fields are text here, while other borrower classes hold them as Integer ids.
	 */
	private String borrExtra1 = null;
	private String borrExtra2 = null;

	public Integer getBorrId() {
		return borrId;
	}

	public void setBorrId(Integer borrId) {
		this.borrId = borrId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getBorrCatId() {
		return borrCatId;
	}

	public void setBorrCatId(Integer borrCatId) {
		this.borrCatId = borrCatId;
	}

	public String getBorrCatName() {
		return borrCatName;
	}

	public void setBorrCatName(String borrCatName) {
		this.borrCatName = borrCatName;
	}

	public String getBorrGrpName() {
		return borrGrpName;
	}

	public void setBorrGrpName(String borrGrpName) {
		this.borrGrpName = borrGrpName;
	}

	public String getSocSecNo() {
		return socSecNo;
	}

	public void setSocSecNo(String socSecNo) {
		this.socSecNo = socSecNo;
	}

	public String getBorrPhone() {
		return borrPhone;
	}

	public void setBorrPhone(String borrPhone) {
		this.borrPhone = borrPhone;
	}

	public String getBorrAddress() {
		return borrAddress;
	}

	public void setBorrAddress(String borrAddress) {
		this.borrAddress = borrAddress;
	}

	public String getBorrEmail() {
		return borrEmail;
	}

	public void setBorrEmail(String borrEmail) {
		this.borrEmail = borrEmail;
	}

	public String getBorrExtra1() {
		return borrExtra1;
	}

	public void setBorrExtra1(String borrExtra1) {
		this.borrExtra1 = borrExtra1;
	}

	public String getBorrExtra2() {
		return borrExtra2;
	}

	public void setBorrExtra2(String borrExtra2) {
		this.borrExtra2 = borrExtra2;
	}
}
