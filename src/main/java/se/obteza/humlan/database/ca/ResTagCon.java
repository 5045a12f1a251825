/*
 * Holds one tag record's id, name, description and timestamps in public fields, copied by a
 * field-by-field clone.
 */
package se.obteza.humlan.database.ca;

public class ResTagCon implements Cloneable {
	public Integer idInt;
	public String nameStr, descStr, createdStr, modifiedStr;

	@Override
	public Object clone(){
		try{
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// Only reached if cloning is refused, which implementing Cloneable prevents.
			return this;
		}
	}
}
