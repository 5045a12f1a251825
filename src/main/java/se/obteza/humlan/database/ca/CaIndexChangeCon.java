/*
 * Carries one queued index change of a catalogue record: the record and title, the change type
 * with its name, the affected word and index parameter type, scheduling and failure flags, and who
 * created and last modified it and when. It is a plain bean with no checks; each id and its name
 * are set separately and nothing keeps them in step.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 * A queued change of the search index of a catalogue record (ca_index_change).
 */
public class CaIndexChangeCon {

	/**
	 * Integer rather than int, so the record id can be left null.
	 */
	private Integer catalogueId;
	private String title;
	private String changeType;
	private String changeTypeName;
	private String word;
	private Integer indexParamTypeId;
	private String indexParamTypeName;
	private boolean nightlyIndexing;
	/**
	 * Unlike nightlyIndexing this is a Boolean, so it can be null; unboxing the result of
	 * getFailed into a boolean then throws NullPointerException.
	 */
	private Boolean failed;
	private String userIdCreate;
	/**
	 * Both Date fields are stored and returned by reference, so changing a returned Date changes
	 * this object too.
	 */
	private Date createDateTime;
	private String userIdModify;
	private Date modifyDateTime;

	public Integer getCatalogueId() {
		return catalogueId;
	}

	public void setCatalogueId(Integer catalogueId) {
		this.catalogueId = catalogueId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getChangeType() {
		return changeType;
	}

	public void setChangeType(String changeType) {
		this.changeType = changeType;
	}

	public String getChangeTypeName() {
		return changeTypeName;
	}

	public void setChangeTypeName(String changeTypeName) {
		this.changeTypeName = changeTypeName;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public Integer getIndexParamTypeId() {
		return indexParamTypeId;
	}

	public void setIndexParamTypeId(Integer indexParamTypeId) {
		this.indexParamTypeId = indexParamTypeId;
	}

	public String getIndexParamTypeName() {
		return indexParamTypeName;
	}

	public void setIndexParamTypeName(String indexParamTypeName) {
		this.indexParamTypeName = indexParamTypeName;
	}

	public boolean getNightlyIndexing() {
		return nightlyIndexing;
	}

	public void setNightlyIndexing(boolean nightlyIndexing) {
		this.nightlyIndexing = nightlyIndexing;
	}

	public Boolean getFailed() {
		return failed;
	}

	public void setFailed(Boolean failed) {
		this.failed = failed;
	}

	public String getUserIdCreate() {
		return userIdCreate;
	}

	public void setUserIdCreate(String userIdCreate) {
		this.userIdCreate = userIdCreate;
	}

	public Date getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(Date createDateTime) {
		this.createDateTime = createDateTime;
	}

	public String getUserIdModify() {
		return userIdModify;
	}

	public void setUserIdModify(String userIdModify) {
		this.userIdModify = userIdModify;
	}

	public Date getModifyDateTime() {
		return modifyDateTime;
	}

	public void setModifyDateTime(Date modifyDateTime) {
		this.modifyDateTime = modifyDateTime;
	}
}
