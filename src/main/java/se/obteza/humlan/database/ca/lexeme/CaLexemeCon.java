/*
 * Carries one lexeme row between CaLexeme and its callers. getAll fills every field from a cursor
 * row, while insert and update send only the code, note, search suggestion, area id, type id and
 * the three flags. The area and type names, timestamps and user ids are read from the database but
 * not sent by CaLexeme. clone gives a shallow copy.
 */
package se.obteza.humlan.database.ca.lexeme;

import java.util.Date;

/**
 * A lexeme (CA_LEXEME): a qualifier code of one lexeme area and lexeme type.
 */
public class CaLexemeCon implements Cloneable {

	private Integer lexemeId;
	/**
	 * Code, note and search suggestion start as empty strings, so a new object passed to insert
	 * binds those instead of null. getAll may still set them to null from the row.
	 */
	private String lexemeCode = "";
	private String note = "";
	private String nameSearchSugg = "";
	private Integer lexemeAreaId;
	private String lexemeAreaName;
	private Integer lexemeTypeId;
	private String lexemeTypeName;
	private boolean authorize;
	private boolean signature;
	private boolean fuzzy;
	/**
	 * Declared as java.util.Date, though getAll stores Timestamp values in it.
	 */
	private Date createDateTime;
	private Date modifyDateTime;
	private String syUserIdCreate;
	private String syUserIdModify;

	/**
	 * Object.clone copies field by field, so the copy shares the same Date objects, and changing
	 * one Date through either object shows in both. Since the class implements Cloneable, the
	 * catch branch, which returns this instead of a copy, is not reached.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	public Integer getLexemeId() {
		return lexemeId;
	}

	public void setLexemeId(Integer lexemeId) {
		this.lexemeId = lexemeId;
	}

	public String getLexemeCode() {
		return lexemeCode;
	}

	public void setLexemeCode(String lexemeCode) {
		this.lexemeCode = lexemeCode;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNameSearchSugg() {
		return nameSearchSugg;
	}

	public void setNameSearchSugg(String nameSearchSugg) {
		this.nameSearchSugg = nameSearchSugg;
	}

	public Integer getLexemeAreaId() {
		return lexemeAreaId;
	}

	public void setLexemeAreaId(Integer lexemeAreaId) {
		this.lexemeAreaId = lexemeAreaId;
	}

	public String getLexemeAreaName() {
		return lexemeAreaName;
	}

	public void setLexemeAreaName(String lexemeAreaName) {
		this.lexemeAreaName = lexemeAreaName;
	}

	public Integer getLexemeTypeId() {
		return lexemeTypeId;
	}

	public void setLexemeTypeId(Integer lexemeTypeId) {
		this.lexemeTypeId = lexemeTypeId;
	}

	public String getLexemeTypeName() {
		return lexemeTypeName;
	}

	public void setLexemeTypeName(String lexemeTypeName) {
		this.lexemeTypeName = lexemeTypeName;
	}

	public boolean isAuthorize() {
		return authorize;
	}

	public void setAuthorize(boolean authorize) {
		this.authorize = authorize;
	}

	public boolean isSignature() {
		return signature;
	}

	public void setSignature(boolean signature) {
		this.signature = signature;
	}

	public boolean isFuzzy() {
		return fuzzy;
	}

	public void setFuzzy(boolean fuzzy) {
		this.fuzzy = fuzzy;
	}

	public Date getCreateDateTime() {
		return createDateTime;
	}

	public void setCreateDateTime(Date createDateTime) {
		this.createDateTime = createDateTime;
	}

	public Date getModifyDateTime() {
		return modifyDateTime;
	}

	public void setModifyDateTime(Date modifyDateTime) {
		this.modifyDateTime = modifyDateTime;
	}

	public String getSyUserIdCreate() {
		return syUserIdCreate;
	}

	public void setSyUserIdCreate(String syUserIdCreate) {
		this.syUserIdCreate = syUserIdCreate;
	}

	public String getSyUserIdModify() {
		return syUserIdModify;
	}

	public void setSyUserIdModify(String syUserIdModify) {
		this.syUserIdModify = syUserIdModify;
	}
}
