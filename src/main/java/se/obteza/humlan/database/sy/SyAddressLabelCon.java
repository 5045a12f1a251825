/*
 * Holds one address label layout as loaded by SyAddressLabel: the label type and country ids with
 * their display names. The id comes from the DTOBase parent and is set after loading or insertion.
 */
package se.obteza.humlan.database.sy;

import se.obteza.humlan.database.DTOBase;

/**
 * An address label layout (SY_ADDRESS_LABEL) for a label type and a country (null = all).
 */
public class SyAddressLabelCon extends DTOBase<Integer> implements Cloneable {

	private Integer typeId;
	private String typeName;
	private Integer ciCountryId;
	private String ciCountryName;

	/**
	 * Returns a copy made by the parent's clone; if cloning is refused, the same object is
	 * returned instead.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	public Integer getTypeId() {
		return typeId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public Integer getCiCountryId() {
		return ciCountryId;
	}

	public void setCiCountryId(Integer ciCountryId) {
		this.ciCountryId = ciCountryId;
	}

	public String getCiCountryName() {
		return ciCountryName;
	}

	public void setCiCountryName(String ciCountryName) {
		this.ciCountryName = ciCountryName;
	}
}
