/*
 * One booking row as filled by LocTime.getAllInfo. clone copies each field, and all of them are
 * immutable String or Integer values, so the copy shares no mutable state.
 */
package se.obteza.humlan.database.ci;

/**
 * LocTime.
 */
public class LocTimeCon implements Cloneable {

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	public Integer idInt;
	public String createdStr = "";
	public String modifiedStr = "";
	public String titleInfo = "";
	public Integer seqNbrInt = null;
	public String latestCaught = "";
	public String copyNoStr;
	public String borrowerStr;
	public Integer borrowerIdInt;
	public String ciBorrCatNameStr;
	public String ciCatNameStr;
	public Integer caCatalogId;
}
