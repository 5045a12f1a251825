/*
 * Carries one organisation unit's full row between GeOrganisation and its callers: getAll fills
 * every field from a cursor row, and insert and update send most of them back through setParams.
 * Most string fields start as empty strings while nullable numbers start as null, so a new
 * container holds no ids. Primitive booleans and the status int cannot hold null, so a NULL column
 * arrives in them as false or 0. clone gives a field-by-field copy.
 */
package se.obteza.humlan.database.ge;

/**
 * An organisation unit (GE_ORG) with all its settings: account organisation, branch, department ...
 */
public class GeOrganisationCon implements Cloneable {

	/**
	 * Null in a new container until insert fills it with the id returned by do_insert; update
	 * sends it as its first parameter.
	 */
	private Integer orgIdInt;
	/**
	 * String fields default to an empty string, but getAll sets each from getString, so a NULL
	 * column replaces the default with null.
	 */
	private String codeStr = "";
	private String shortNameStr = "";
	private String nameStr = "";
	/**
	 * Null for a unit whose ge_org_id_parent column is NULL, as getInteger maps it.
	 */
	private Integer parentOrgIdInt;
	/**
	 * Display text from getAll only; setParams does not send it, so changing it here has no effect
	 * on insert or update.
	 */
	private String parentShortNameStr = "";
	/**
	 * Unlike the other Integer ids it starts at 0, not null, so a container never given a type
	 * sends 0 on insert.
	 */
	private Integer orgTypeIdInt = 0;
	private Integer branchCodeInt;
	private Integer autoUpdateInt;
	/**
	 * Filled from the ac_funding_id column and sent back in the same position by setParams.
	 */
	private Integer accountIdInt;
	private Integer borrCatIdInt;
	private Integer borrGrpIdInt;
	private Integer nodAccountInt;
	private Integer nodBorrCardInt;
	/**
	 * Boolean flags start false; getAll sets them true only when their column is exactly 1.
	 */
	private boolean autoSoSecNoBorrCard;
	private boolean autoBorrIdBorrCard;
	private Integer countryIdPhoneInt;
	private Integer placeIdAddressInt;
	private Integer countryIdAddressInt;
	private boolean temporaryPwdbool;
	private String paymentServiceIdStr = "";
	private String paymentMinAmountStr = "";
	private String paymentRegistrationNumber = "";
	private String externPaymentRegistrationNumber = "";
	private String smsGateway = "";
	private String smsAttribute = "";
	private String smsCountryCodeFormat = "";
	private boolean paymentAddFee;
	private boolean paymentFeeTestMode;
	private boolean showCollectionbool;
	private boolean create_fictitiousbool;
	private boolean createFictitiousAut;
	private boolean newMediaAut;
	private boolean deweyAsLocationMarc;
	/**
	 * Left null by default, unlike most strings, and read from sy_logo_type_id as text.
	 */
	private String logoIdStr;
	/**
	 * Filled from ci_unit_id_std; null when that column is NULL.
	 */
	private Integer stdCirk;
	private boolean showMap;
	private boolean borrImport;
	private Integer webCiBorrCatId;
	private Integer webNodAccount;
	private Integer webAgeBorrReg;
	private Integer orgIdSubstituteInt;
	/**
	 * Also null by default rather than an empty string.
	 */
	private String remarksOnClosing;
	/**
	 * A primitive int, so a NULL open_closed_status reaches here as 0 and null cannot be stored.
	 */
	private int openClosedStatus;
	private String smtpHost = "";
	private String smtpSecureHost = "";
	/**
	 * Null when smtp_port is NULL; setParams then sends null in its place.
	 */
	private Integer smtpPort;
	private String smtpUser = "";
	private String smtpPassword = "";
	private boolean smtpSSL;
	private boolean inheritSwishNumberFromAcc;
	private String swishNumber = "";
	private String biblNumberStr = "";
	private String librisUser = "";
	private String librisPassword = "";
	private boolean inheritLibrisApiKeyFromAcc;
	private String librisApiKey = "";
	/**
	 * Display text built in getAll from create_datetime and sy_user_id_create; it is never written
	 * back.
	 */
	private String createdStr = "";
	/**
	 * Built the same way from modify_datetime and sy_user_id_modify, and also never written back.
	 */
	private String modifiedStr = "";

	/**
	 * Object.clone copies each field, and every field is an Integer, String, boolean or int, so
	 * setting a field on the copy leaves the original unchanged.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	/**
	 * getAll uses this value as the table key, so a container read from the database always has a
	 * non-null id here unless ge_org_id was NULL.
	 */
	public Integer getOrgIdInt() {
		return orgIdInt;
	}

	/**
	 * Called by insert with the new id after do_insert returns.
	 */
	public void setOrgIdInt(Integer orgIdInt) {
		this.orgIdInt = orgIdInt;
	}

	public String getCodeStr() {
		return codeStr;
	}

	public void setCodeStr(String codeStr) {
		this.codeStr = codeStr;
	}

	public String getShortNameStr() {
		return shortNameStr;
	}

	public void setShortNameStr(String shortNameStr) {
		this.shortNameStr = shortNameStr;
	}

	public String getNameStr() {
		return nameStr;
	}

	public void setNameStr(String nameStr) {
		this.nameStr = nameStr;
	}

	public Integer getParentOrgIdInt() {
		return parentOrgIdInt;
	}

	public void setParentOrgIdInt(Integer parentOrgIdInt) {
		this.parentOrgIdInt = parentOrgIdInt;
	}

	public String getParentShortNameStr() {
		return parentShortNameStr;
	}

	public void setParentShortNameStr(String parentShortNameStr) {
		this.parentShortNameStr = parentShortNameStr;
	}

	/**
	 * Returns 0 for a new container but null after getAll read a NULL sy_org_type_id.
	 */
	public Integer getOrgTypeIdInt() {
		return orgTypeIdInt;
	}

	public void setOrgTypeIdInt(Integer orgTypeIdInt) {
		this.orgTypeIdInt = orgTypeIdInt;
	}

	public Integer getBranchCodeInt() {
		return branchCodeInt;
	}

	public void setBranchCodeInt(Integer branchCodeInt) {
		this.branchCodeInt = branchCodeInt;
	}

	public Integer getAutoUpdateInt() {
		return autoUpdateInt;
	}

	public void setAutoUpdateInt(Integer autoUpdateInt) {
		this.autoUpdateInt = autoUpdateInt;
	}

	public Integer getAccountIdInt() {
		return accountIdInt;
	}

	public void setAccountIdInt(Integer accountIdInt) {
		this.accountIdInt = accountIdInt;
	}

	public Integer getBorrCatIdInt() {
		return borrCatIdInt;
	}

	public void setBorrCatIdInt(Integer borrCatIdInt) {
		this.borrCatIdInt = borrCatIdInt;
	}

	public Integer getBorrGrpIdInt() {
		return borrGrpIdInt;
	}

	public void setBorrGrpIdInt(Integer borrGrpIdInt) {
		this.borrGrpIdInt = borrGrpIdInt;
	}

	public Integer getNodAccountInt() {
		return nodAccountInt;
	}

	public void setNodAccountInt(Integer nodAccountInt) {
		this.nodAccountInt = nodAccountInt;
	}

	public Integer getNodBorrCardInt() {
		return nodBorrCardInt;
	}

	public void setNodBorrCardInt(Integer nodBorrCardInt) {
		this.nodBorrCardInt = nodBorrCardInt;
	}

	public boolean isAutoSoSecNoBorrCard() {
		return autoSoSecNoBorrCard;
	}

	public void setAutoSoSecNoBorrCard(boolean autoSoSecNoBorrCard) {
		this.autoSoSecNoBorrCard = autoSoSecNoBorrCard;
	}

	public boolean isAutoBorrIdBorrCard() {
		return autoBorrIdBorrCard;
	}

	public void setAutoBorrIdBorrCard(boolean autoBorrIdBorrCard) {
		this.autoBorrIdBorrCard = autoBorrIdBorrCard;
	}

	public Integer getCountryIdPhoneInt() {
		return countryIdPhoneInt;
	}

	public void setCountryIdPhoneInt(Integer countryIdPhoneInt) {
		this.countryIdPhoneInt = countryIdPhoneInt;
	}

	public Integer getPlaceIdAddressInt() {
		return placeIdAddressInt;
	}

	public void setPlaceIdAddressInt(Integer placeIdAddressInt) {
		this.placeIdAddressInt = placeIdAddressInt;
	}

	public Integer getCountryIdAddressInt() {
		return countryIdAddressInt;
	}

	public void setCountryIdAddressInt(Integer countryIdAddressInt) {
		this.countryIdAddressInt = countryIdAddressInt;
	}

	public boolean isTemporaryPwdbool() {
		return temporaryPwdbool;
	}

	public void setTemporaryPwdbool(boolean temporaryPwdbool) {
		this.temporaryPwdbool = temporaryPwdbool;
	}

	public String getPaymentServiceIdStr() {
		return paymentServiceIdStr;
	}

	public void setPaymentServiceIdStr(String paymentServiceIdStr) {
		this.paymentServiceIdStr = paymentServiceIdStr;
	}

	public String getPaymentMinAmountStr() {
		return paymentMinAmountStr;
	}

	public void setPaymentMinAmountStr(String paymentMinAmountStr) {
		this.paymentMinAmountStr = paymentMinAmountStr;
	}

	public String getPaymentRegistrationNumber() {
		return paymentRegistrationNumber;
	}

	public void setPaymentRegistrationNumber(String paymentRegistrationNumber) {
		this.paymentRegistrationNumber = paymentRegistrationNumber;
	}

	public String getExternPaymentRegistrationNumber() {
		return externPaymentRegistrationNumber;
	}

	public void setExternPaymentRegistrationNumber(String externPaymentRegistrationNumber) {
		this.externPaymentRegistrationNumber = externPaymentRegistrationNumber;
	}

	public String getSmsGateway() {
		return smsGateway;
	}

	public void setSmsGateway(String smsGateway) {
		this.smsGateway = smsGateway;
	}

	public String getSmsAttribute() {
		return smsAttribute;
	}

	public void setSmsAttribute(String smsAttribute) {
		this.smsAttribute = smsAttribute;
	}

	public String getSmsCountryCodeFormat() {
		return smsCountryCodeFormat;
	}

	public void setSmsCountryCodeFormat(String smsCountryCodeFormat) {
		this.smsCountryCodeFormat = smsCountryCodeFormat;
	}

	public boolean isPaymentAddFee() {
		return paymentAddFee;
	}

	public void setPaymentAddFee(boolean paymentAddFee) {
		this.paymentAddFee = paymentAddFee;
	}

	public boolean isPaymentFeeTestMode() {
		return paymentFeeTestMode;
	}

	public void setPaymentFeeTestMode(boolean paymentFeeTestMode) {
		this.paymentFeeTestMode = paymentFeeTestMode;
	}

	public boolean isShowCollectionbool() {
		return showCollectionbool;
	}

	public void setShowCollectionbool(boolean showCollectionbool) {
		this.showCollectionbool = showCollectionbool;
	}

	public boolean isCreate_fictitiousbool() {
		return create_fictitiousbool;
	}

	public void setCreate_fictitiousbool(boolean create_fictitiousbool) {
		this.create_fictitiousbool = create_fictitiousbool;
	}

	public boolean isCreateFictitiousAut() {
		return createFictitiousAut;
	}

	public void setCreateFictitiousAut(boolean createFictitiousAut) {
		this.createFictitiousAut = createFictitiousAut;
	}

	public boolean isNewMediaAut() {
		return newMediaAut;
	}

	public void setNewMediaAut(boolean newMediaAut) {
		this.newMediaAut = newMediaAut;
	}

	public boolean isDeweyAsLocationMarc() {
		return deweyAsLocationMarc;
	}

	public void setDeweyAsLocationMarc(boolean deweyAsLocationMarc) {
		this.deweyAsLocationMarc = deweyAsLocationMarc;
	}

	public String getLogoIdStr() {
		return logoIdStr;
	}

	public void setLogoIdStr(String logoIdStr) {
		this.logoIdStr = logoIdStr;
	}

	public Integer getStdCirk() {
		return stdCirk;
	}

	public void setStdCirk(Integer stdCirk) {
		this.stdCirk = stdCirk;
	}

	public boolean isShowMap() {
		return showMap;
	}

	public void setShowMap(boolean showMap) {
		this.showMap = showMap;
	}

	public boolean isBorrImport() {
		return borrImport;
	}

	public void setBorrImport(boolean borrImport) {
		this.borrImport = borrImport;
	}

	public Integer getWebCiBorrCatId() {
		return webCiBorrCatId;
	}

	public void setWebCiBorrCatId(Integer webCiBorrCatId) {
		this.webCiBorrCatId = webCiBorrCatId;
	}

	public Integer getWebNodAccount() {
		return webNodAccount;
	}

	public void setWebNodAccount(Integer webNodAccount) {
		this.webNodAccount = webNodAccount;
	}

	public Integer getWebAgeBorrReg() {
		return webAgeBorrReg;
	}

	public void setWebAgeBorrReg(Integer webAgeBorrReg) {
		this.webAgeBorrReg = webAgeBorrReg;
	}

	public Integer getOrgIdSubstituteInt() {
		return orgIdSubstituteInt;
	}

	public void setOrgIdSubstituteInt(Integer orgIdSubstituteInt) {
		this.orgIdSubstituteInt = orgIdSubstituteInt;
	}

	public String getRemarksOnClosing() {
		return remarksOnClosing;
	}

	public void setRemarksOnClosing(String remarksOnClosing) {
		this.remarksOnClosing = remarksOnClosing;
	}

	/**
	 * Returns 0 both for a stored 0 and for a NULL column, since getAll reads it with getInt.
	 */
	public int getOpenClosedStatus() {
		return openClosedStatus;
	}

	public void setOpenClosedStatus(int openClosedStatus) {
		this.openClosedStatus = openClosedStatus;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost;
	}

	public String getSmtpSecureHost() {
		return smtpSecureHost;
	}

	public void setSmtpSecureHost(String smtpSecureHost) {
		this.smtpSecureHost = smtpSecureHost;
	}

	/**
	 * May return null, so unboxing it into an int without a check throws NullPointerException.
	 */
	public Integer getSmtpPort() {
		return smtpPort;
	}

	public void setSmtpPort(Integer smtpPort) {
		this.smtpPort = smtpPort;
	}

	public String getSmtpUser() {
		return smtpUser;
	}

	public void setSmtpUser(String smtpUser) {
		this.smtpUser = smtpUser;
	}

	public String getSmtpPassword() {
		return smtpPassword;
	}

	public void setSmtpPassword(String smtpPassword) {
		this.smtpPassword = smtpPassword;
	}

	public boolean isSmtpSSL() {
		return smtpSSL;
	}

	public void setSmtpSSL(boolean smtpSSL) {
		this.smtpSSL = smtpSSL;
	}

	public boolean isInheritSwishNumberFromAcc() {
		return inheritSwishNumberFromAcc;
	}

	public void setInheritSwishNumberFromAcc(boolean inheritSwishNumberFromAcc) {
		this.inheritSwishNumberFromAcc = inheritSwishNumberFromAcc;
	}

	public String getSwishNumber() {
		return swishNumber;
	}

	public void setSwishNumber(String swishNumber) {
		this.swishNumber = swishNumber;
	}

	public String getBiblNumberStr() {
		return biblNumberStr;
	}

	public void setBiblNumberStr(String biblNumberStr) {
		this.biblNumberStr = biblNumberStr;
	}

	public String getLibrisUser() {
		return librisUser;
	}

	public void setLibrisUser(String librisUser) {
		this.librisUser = librisUser;
	}

	public String getLibrisPassword() {
		return librisPassword;
	}

	public void setLibrisPassword(String librisPassword) {
		this.librisPassword = librisPassword;
	}

	public boolean isInheritLibrisApiKeyFromAcc() {
		return inheritLibrisApiKeyFromAcc;
	}

	public void setInheritLibrisApiKeyFromAcc(boolean inheritLibrisApiKeyFromAcc) {
		this.inheritLibrisApiKeyFromAcc = inheritLibrisApiKeyFromAcc;
	}

	public String getLibrisApiKey() {
		return librisApiKey;
	}

	public void setLibrisApiKey(String librisApiKey) {
		this.librisApiKey = librisApiKey;
	}

	/**
	 * Empty string until getAll fills it; setParams never sends it to the database.
	 */
	public String getCreatedStr() {
		return createdStr;
	}

	public void setCreatedStr(String createdStr) {
		this.createdStr = createdStr;
	}

	public String getModifiedStr() {
		return modifiedStr;
	}

	public void setModifiedStr(String modifiedStr) {
		this.modifiedStr = modifiedStr;
	}
}
