/*
 * Holds one icon rule: its id, the account organisation, the matching values and the media class
 * it assigns, with some ids paired with a display name. CaMediaIconRule fills every field from a
 * query row, but insert and update send only the ids and matching values, so the name fields are
 * in effect read-only. clone is a shallow copy, and since all fields are Integer or String, the
 * copy shares nothing mutable.
 */
package se.obteza.humlan.database.ca;

/**
 * A rule that gives catalogue records matching its values an OPAC icon (media class)
 * within an account organisation (CA_MEDIA_ICON_RULE). A null value matches every value.
 */
public class CaMediaIconRuleCon implements Cloneable {

	/**
	 * Null until CaMediaIconRule.insert stores the generated id; update and delete use it to find
	 * the row.
	 */
	private Integer id;
	/**
	 * Sent only on insert, as the first argument; update does not pass it.
	 */
	private Integer accountOrgId;
	private String accountOrgName;
	private Integer catalogTypeId;
	private String catalogTypeName;
	/**
	 * A string code, unlike the Integer ids around it, so it is passed to the procedures as a
	 * string.
	 */
	private String objectCodeId;
	private Integer mediaTypeId;
	private String mediaTypeName;
	private String digitalDesignation;
	private String digitalFormat;
	private String digitalCarrier;
	private Integer publicationTypeId;
	private String shelfSign;
	/**
	 * The media class whose icon matching records get; it is sent after the matching values as the
	 * last parameter.
	 */
	private Integer mediaClassId;
	private String mediaClassName;

	/**
	 * The catch cannot be reached because the class implements Cloneable.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getAccountOrgId() {
		return accountOrgId;
	}

	public void setAccountOrgId(Integer accountOrgId) {
		this.accountOrgId = accountOrgId;
	}

	public String getAccountOrgName() {
		return accountOrgName;
	}

	public void setAccountOrgName(String accountOrgName) {
		this.accountOrgName = accountOrgName;
	}

	public Integer getCatalogTypeId() {
		return catalogTypeId;
	}

	public void setCatalogTypeId(Integer catalogTypeId) {
		this.catalogTypeId = catalogTypeId;
	}

	public String getCatalogTypeName() {
		return catalogTypeName;
	}

	public void setCatalogTypeName(String catalogTypeName) {
		this.catalogTypeName = catalogTypeName;
	}

	public String getObjectCodeId() {
		return objectCodeId;
	}

	public void setObjectCodeId(String objectCodeId) {
		this.objectCodeId = objectCodeId;
	}

	public Integer getMediaTypeId() {
		return mediaTypeId;
	}

	public void setMediaTypeId(Integer mediaTypeId) {
		this.mediaTypeId = mediaTypeId;
	}

	public String getmediaTypeName() {
		return mediaTypeName;
	}

	public void setMediaTypeName(String mediaTypeName) {
		this.mediaTypeName = mediaTypeName;
	}

	public String getDigitalDesignation() {
		return digitalDesignation;
	}

	public void setDigitalDesignation(String digitalDesignation) {
		this.digitalDesignation = digitalDesignation;
	}

	public String getDigitalFormat() {
		return digitalFormat;
	}

	public void setDigitalFormat(String digitalFormat) {
		this.digitalFormat = digitalFormat;
	}

	public String getDigitalCarrier() {
		return digitalCarrier;
	}

	public void setDigitalCarrier(String digitalCarrier) {
		this.digitalCarrier = digitalCarrier;
	}

	public Integer getPublicationTypeId() {
		return publicationTypeId;
	}

	public void setPublicationTypeId(Integer publicationTypeId) {
		this.publicationTypeId = publicationTypeId;
	}

	public String getShelfSign() {
		return shelfSign;
	}

	public void setShelfSign(String shelfSign) {
		this.shelfSign = shelfSign;
	}

	public Integer getMediaClassId() {
		return mediaClassId;
	}

	public void setMediaClassId(Integer mediaClassId) {
		this.mediaClassId = mediaClassId;
	}

	public String getMediaClassName() {
		return mediaClassName;
	}

	public void setMediaClassName(String mediaClassName) {
		this.mediaClassName = mediaClassName;
	}
}
