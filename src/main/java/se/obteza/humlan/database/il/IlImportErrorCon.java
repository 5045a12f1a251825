/*
 * Carries the values of one import-error record as a mutable bean, keeping the import date behind
 * copies so callers never hold the stored Date, and offers a shallow clone.
 */
package se.obteza.humlan.database.il;

import java.util.Date;

/**
 * Class representing database table il_import_error, import control.
 */
public class IlImportErrorCon implements Cloneable{

    private int id;

    private int externalIllId;

    private String errorMessage;

    private Date importDate;

    private String importExtDescr;

    private String userIdCreate;

    private String createString;


    /** Constructor.
     */
    public IlImportErrorCon () {

    }

	public void setId(int id) {
		this.id = id;
	}
	public int getId() {
		return id;
	}

	public void setExternalIllId(int externalIllId) {
		this.externalIllId = externalIllId;
	}

	public int getExternalIllId() {
		return externalIllId;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setImportDate(Date importDate) {
		// The argument is copied, so changing the caller's Date later leaves this object
		// unchanged; passing null throws NullPointerException.
		this.importDate = new Date(importDate.getTime());
	}

	public Date getImportDate() {
		// Returns a fresh copy on each call, and throws NullPointerException if no date was set.
		return new Date(importDate.getTime());
	}

	public String getImportExtDescr() {
		return importExtDescr;
	}

	public void setImportExtDescr(String importExtDescr) {
		this.importExtDescr = importExtDescr;
	}


	public void setUserIdCreate(String userIdCreate) {
		this.userIdCreate = userIdCreate;
	}

	public String getUserIdCreate() {
		return userIdCreate;
	}

	public void setCreateString(String createString) {
		this.createString = createString;
	}

	public String getCreateString() {
		return createString;
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	@Override
	public Object clone ()
	{
		try
		{
			// Fields are copied as they are, so the clone shares the same Date and String objects
			// with the original.
			return super.clone ();
		} catch (CloneNotSupportedException exc)
		{
			// The class implements Cloneable, so this path is not reached by the Object clone; if
			// it were, the caller would get this same instance.
			return this;
		}
	}

}
