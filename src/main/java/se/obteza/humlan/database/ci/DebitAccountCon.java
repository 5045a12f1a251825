package se.obteza.humlan.database.ci;

/**
*<b>Builds the DebitAccountCon storage container.</b><br>
*@see DebitAccountSubService<br>*/
public class DebitAccountCon implements Cloneable{

    /**
    * Return a clone of this object.
    * @return The clone.
    */
    public Object clone(){
        try{
        return  super.clone();
      }catch ( CloneNotSupportedException e ) {
          // This should never happen
          return this;
      }
    }
    
	/**
	*Id in TAB_CI_DEBIT_Account
	*XML:ci_debit_account_id */
	public  Integer ciDebitAccountIDInt=null;

	/**
	*Name of this debit account
	*XML: name*/
	public String nameStr="";

	/**
	*<b>Time for creation of this record.
	*<br>
	*SQL:(create_datetime)<br>
	*<br>
	*XML:created</b>
	*
	*/
	public String createdStr="";

	/**
	*<b>Time and staffcode for
	*last modification of this record.<br>
	*<br>
	*SQL:(modify_datetime)<br>
	*XML:modified</b>
	*
	*/
	public String modifiedStr="";
}
