/*
 * Holds one interlibrary-loan library type as a bean. Id, name and description have getters and
 * setters, while creation and modification time and user have setters only, so other code can
 * store them but not read them back through this class.
 */
package se.obteza.humlan.database.il;

import java.sql.Timestamp;

/**
 * A type of library in interlibrary loans (il_library_type).
 */
public class IlLibraryTypeCon {

	/**
	 * The id is an Integer and stays null until set.
	 */
	private Integer libraryTypeId;
	private String name;
	private String descr;
	private Timestamp createDate;
	private Timestamp modifyDate;
	private String userIdCreate;
	private String userIdModify;

	public Integer getLibraryTypeId() {
		return libraryTypeId;
	}

	public void setLibraryTypeId(Integer libraryTypeId) {
		this.libraryTypeId = libraryTypeId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}

	public void setModifyDate(Timestamp modifyDate) {
		this.modifyDate = modifyDate;
	}

	public void setUserIdCreate(String userIdCreate) {
		this.userIdCreate = userIdCreate;
	}

	public void setUserIdModify(String userIdModify) {
		this.userIdModify = userIdModify;
	}
}
