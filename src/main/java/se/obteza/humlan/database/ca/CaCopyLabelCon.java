/*
 * Carries the result of a label lookup: the copy id, the catalogue record id and main entry, the
 * copy's labels, and three int outputs of the label check. CaCopyLabel fills it through the
 * setters, and fills the labels by adding to the vector that getLabelVec returns, since there is
 * no setter for it.
 */
package se.obteza.humlan.database.ca;

import java.util.Vector;

/**
 * A copy label (CA_COPY_LABEL) and the copy and catalogue record it belongs to.
 */
public class CaCopyLabelCon implements Cloneable {

	private Integer caCopyId;
	private Integer caCatalogId;
	private String mainEntryStr = "";
	/** all labels of the copy */
	private Vector<String> labelVec = new Vector<String>();
	private int flagint;
	private int labelTypeint;
	private int orderint;

	/**
	 * Object.clone makes a shallow copy, so a clone shares labelVec with the original and adding a
	 * label to one shows in both; the catch is not reached because the class implements Cloneable.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	public Integer getCaCopyId() {
		return caCopyId;
	}

	public void setCaCopyId(Integer caCopyId) {
		this.caCopyId = caCopyId;
	}

	public Integer getCaCatalogId() {
		return caCatalogId;
	}

	public void setCaCatalogId(Integer caCatalogId) {
		this.caCatalogId = caCatalogId;
	}

	public String getMainEntryStr() {
		return mainEntryStr;
	}

	public void setMainEntryStr(String mainEntryStr) {
		this.mainEntryStr = mainEntryStr;
	}

	public Vector<String> getLabelVec() {
		return labelVec;
	}

	public int getFlagint() {
		return flagint;
	}

	public void setFlagint(int flagint) {
		this.flagint = flagint;
	}

	public int getLabelTypeint() {
		return labelTypeint;
	}

	public void setLabelTypeint(int labelTypeint) {
		this.labelTypeint = labelTypeint;
	}

	public int getOrderint() {
		return orderint;
	}

	public void setOrderint(int orderint) {
		this.orderint = orderint;
	}
}
