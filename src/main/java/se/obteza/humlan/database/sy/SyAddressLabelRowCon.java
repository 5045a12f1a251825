/*
 * Holds one part of a layout as read or written by SyAddressLabel: the owning layout id, its row
 * and sequence, an optional field id, and a text or parameter with separators. The id from DTOBase
 * is set when the row is loaded or inserted.
 */
package se.obteza.humlan.database.sy;

import se.obteza.humlan.database.DTOBase;

/**
 * One part of an address label layout (SY_ADDRESS_LABEL_ROW): a field or a text at a row and position.
 */
public class SyAddressLabelRowCon extends DTOBase<Integer> implements Cloneable {

	private Integer addressLabelId;
	/**
	 * Row and sequence are read with getInt, so they are not null after loading; fieldId may be
	 * null.
	 */
	private Integer row;
	private Integer sequence;
	private Integer fieldId;
	private String textOrParameter;
	private String separators;

	/**
	 * If cloning is refused, the same object is returned, so callers may get this rather than a
	 * copy.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	public Integer getAddressLabelId() {
		return addressLabelId;
	}

	public void setAddressLabelId(Integer addressLabelId) {
		this.addressLabelId = addressLabelId;
	}

	public Integer getRow() {
		return row;
	}

	public void setRow(Integer row) {
		this.row = row;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public Integer getFieldId() {
		return fieldId;
	}

	public void setFieldId(Integer fieldId) {
		this.fieldId = fieldId;
	}

	public String getTextOrParameter() {
		return textOrParameter;
	}

	public void setTextOrParameter(String textOrParameter) {
		this.textOrParameter = textOrParameter;
	}

	public String getSeparators() {
		return separators;
	}

	public void setSeparators(String separators) {
		this.separators = separators;
	}
}
