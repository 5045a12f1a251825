/*
 * Holds one resource type record, with a display order, copied by a field-by-field clone.
 */
package se.obteza.humlan.database.ca;

public class ResTypeCon implements Cloneable {
	public Integer idInt;
	public String nameStr, descStr, createdStr, modifiedStr;
	/**
	 * Primitive, so it is 0 when unset, while the Integer id starts null.
	 */
	public int showOrderint;
	
	@Override
	public Object clone(){
		try{
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}
}
