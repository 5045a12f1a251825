/*
 * Holds one list group row as ListGroup reads it and as its insert and update take it, with clone
 * giving a shallow copy.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 * A list group (CA_LIST_TYPE) of an account organisation.
 */
public class ListGroupCon implements Cloneable {

	/**
	 * Null until filled from a read or set by the caller from the id that ListGroup.insert
	 * returns.
	 */
	private Integer listTypeId;
	/**
	 * Name and description start empty rather than null, so a new con sent to insert carries empty
	 * strings unless they are set.
	 */
	private String name = "";
	private String description = "";
	private Date createDateTime;
	private Date modifyDateTime;
	private String userIdCreate;
	private String userIdModify;

	/**
	 * Object.clone copies field references, so the copy shares its Date objects with the original;
	 * the catch branch is not reached because the class implements Cloneable.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	public Integer getListTypeId() {
		return listTypeId;
	}

	public void setListTypeId(Integer listTypeId) {
		this.listTypeId = listTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getUserIdCreate() {
		return userIdCreate;
	}

	public void setUserIdCreate(String userIdCreate) {
		this.userIdCreate = userIdCreate;
	}

	public String getUserIdModify() {
		return userIdModify;
	}

	public void setUserIdModify(String userIdModify) {
		this.userIdModify = userIdModify;
	}
}
