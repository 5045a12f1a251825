/*
 * One giro type row. clone copies every field, and all of them are immutable Integer or String
 * values, so copies share no mutable state.
 */
package se.obteza.humlan.database.ci;

/**
 * Bankgiro type.
 */
public class GiroTypeCon implements Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	public Integer ciGiroTypeIDInt = null;
	public String nameStr = "";
	public String createdStr = "";
	public String modifiedStr = "";

}
