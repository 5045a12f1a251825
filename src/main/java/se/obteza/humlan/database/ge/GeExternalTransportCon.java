/*
 * Holds one external transport configuration as plain private fields, each with a getter and
 * setter. GeExternalTransport.getAllForAccountOrg fills these row by row, and its insert and
 * update read them back. geOrgName, createdStr and modifiedStr are only filled when reading and
 * are never sent to the database. clone produces a field-by-field copy, so a caller can change the
 * copy through its setters without touching the original.
 */
package se.obteza.humlan.database.ge;

public class GeExternalTransportCon implements Cloneable {
	
    /**
     * Null on a new instance; insert does not send it, and update uses it to pick the row to
     * change.
     */
    private Integer geExternalTransportId;
    private Integer geOrgId;
    /**
     * Filled only from the ge_org_name column when reading; insert and update do not send it.
     */
    private String geOrgName;
    private String partyFrom;
    private String partyFromType;
    private String partyFromDetail;
    private String partyFromDetailType;
    private String partyTo;
    private String partyToType;
    private String partyToDetail;
    private String partyToDetailType;
    private String receiverRef;
    private String receiverRefDetail;
    private String serviceOrganization;
    private String serviceProcess;
    private String serviceDocName;
    private String url;
    private String urlExternal;
    /**
     * Primitive, so a new instance starts at false; it is stored in the database as 1 or 0.
     */
    private boolean sendEmail;
    private String emailAddr;
    /**
     * Primitive like sendEmail, starting at false and stored as 1 or 0.
     */
    private boolean approvalRequired;
    private String ftpHost;
    private String ftpUser;
    /**
     * Passed through unchanged in both directions between ftp_password and this field.
     */
    private String ftpPassword;
    private String ftpType;
    private String ftpFolderImport;
    private String ftpFolderExport;
    /**
     * Boxed so that a NULL ftp_port column can be held as null instead of 0.
     */
    private Integer ftpPort;
    /**
     * Display text already combined from the create timestamp and user id when reading; there is
     * no raw timestamp behind it.
     */
    private String createdStr;
  	/**
  	 * Display text built the same way from the modify timestamp and user id.
  	 */
  	private String modifiedStr;
  	
	public Integer getGeExternalTransportId() {
		return geExternalTransportId;
	}
	
	public void setGeExternalTransportId(Integer geExternalTransportId) {
		this.geExternalTransportId = geExternalTransportId;
	}
	public Integer getGeOrgId() {
		return geOrgId;
	}

	public void setGeOrgId(Integer geOrgId) {
		this.geOrgId = geOrgId;
	}

	public String getGeOrgName() {
		return geOrgName;
	}

	public void setGeOrgName(String geOrgName) {
		this.geOrgName = geOrgName;
	}

	public String getPartyFrom() {
		return partyFrom;
	}
	
	public void setPartyFrom(String partyFrom) {
		this.partyFrom = partyFrom;
	}
	
	public String getPartyFromType() {
		return partyFromType;
	}
	
	public void setPartyFromType(String partyFromType) {
		this.partyFromType = partyFromType;
	}
	
	public String getPartyFromDetail() {
		return partyFromDetail;
	}
	
	public void setPartyFromDetail(String partyFromDetail) {
		this.partyFromDetail = partyFromDetail;
	}
	
	public String getPartyFromDetailType() {
		return partyFromDetailType;
	}

	public void setPartyFromDetailType(String partyFromDetailType) {
		this.partyFromDetailType = partyFromDetailType;
	}
	
	public String getPartyTo() {
		return partyTo;
	}
	
	public void setPartyTo(String partyTo) {
		this.partyTo = partyTo;
	}
	
	public String getPartyToType() {
		return partyToType;
	}
	
	public void setPartyToType(String partyToType) {
		this.partyToType = partyToType;
	}
	
	public String getPartyToDetail() {
		return partyToDetail;
	}
	
	public void setPartyToDetail(String partyToDetail) {
		this.partyToDetail = partyToDetail;
	}
	
	public String getPartyToDetailType() {
		return partyToDetailType;
	}
	
	public void setPartyToDetailType(String partyToDetailType) {
		this.partyToDetailType = partyToDetailType;
	}
	
	public String getReceiverRef() {
		return receiverRef;
	}
	
	public void setReceiverRef(String receiverRef) {
		this.receiverRef = receiverRef;
	}
	
	public String getReceiverRefDetail() {
		return receiverRefDetail;
	}
	
	public void setReceiverRefDetail(String receiverRefDetail) {
		this.receiverRefDetail = receiverRefDetail;
	}
	
	public String getServiceOrganization() {
		return serviceOrganization;
	}
	
	public void setServiceOrganization(String serviceOrganization) {
		this.serviceOrganization = serviceOrganization;
	}
	
	public String getServiceProcess() {
		return serviceProcess;
	}
	
	public void setServiceProcess(String serviceProcess) {
		this.serviceProcess = serviceProcess;
	}
	
	public String getServiceDocName() {
		return serviceDocName;
	}
	
	public void setServiceDocName(String serviceDocName) {
		this.serviceDocName = serviceDocName;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public String getUrlExternal() {
		return urlExternal;
	}
	
	public void setUrlExternal(String urlExternal) {
		this.urlExternal = urlExternal;
	}
	
	public boolean isApprovalRequired() {
		return approvalRequired;
	}
	
	public void setApprovalRequired(boolean approvalRequired) {
		this.approvalRequired = approvalRequired;
	}
	
	public boolean isSendEmail() {
		return sendEmail;
	}
	
	public void setSendEmail(boolean sendEmail) {
		this.sendEmail = sendEmail;
	}
	
	public String getEmailAddr() {
		return emailAddr;
	}
	
	public void setEmailAddr(String emailAddr) {
		this.emailAddr = emailAddr;
	}
	
	public String getFtpHost() {
		return ftpHost;
	}
	
	public void setFtpHost(String ftpHost) {
		this.ftpHost = ftpHost;
	}
	
	public String getFtpUser() {
		return ftpUser;
	}
	
	public void setFtpUser(String ftpUser) {
		this.ftpUser = ftpUser;
	}
	
	public String getFtpPassword() {
		return ftpPassword;
	}
	
	public void setFtpPassword(String ftpPassword) {
		this.ftpPassword = ftpPassword;
	}
	
	public String getFtpType() {
		return ftpType;
	}
	
	public void setFtpType(String ftpType) {
		this.ftpType = ftpType;
	}
	
	public String getFtpFolderImport() {
		return ftpFolderImport;
	}
	
	public void setFtpFolderImport(String ftpFolderImport) {
		this.ftpFolderImport = ftpFolderImport;
	}
	
	public String getFtpFolderExport() {
		return ftpFolderExport;
	}
	
	public void setFtpFolderExport(String ftpFolderExport) {
		this.ftpFolderExport = ftpFolderExport;
	}
	
	/**
	 * May return null when no port is set, so a caller unboxing it to int must check for null
	 * first.
	 */
	public Integer getFtpPort() {
		return ftpPort;
	}
	
	public void setFtpPort(Integer ftpPort) {
		this.ftpPort = ftpPort;
	}
	
	public String getCreatedStr()
	{
		return createdStr;
	}
	
	public void setCreatedStr(String createdStr)
	{
		this.createdStr = createdStr;
	}
	
	public String getModifiedStr()
	{
		return modifiedStr;
	}
	
	public void setModifiedStr(String modifiedStr)
	{
		this.modifiedStr = modifiedStr;
	}
	
	/**
	 * Object.clone copies each field value. The Strings, Integers and booleans held here cannot be
	 * changed in place, so setting a field on the copy never alters the original.
	 */
	public Object clone()
    {
		try
        {
          GeExternalTransportCon geExternalTransportCon = (GeExternalTransportCon)super.clone();
          return geExternalTransportCon;
        }
        catch (CloneNotSupportedException e)
      	{
          // Because the class implements Cloneable, super.clone does not throw here, and this
          // branch, which would hand back the same instance rather than a copy, is not reached.
          return this;  
      	}
    }
}
