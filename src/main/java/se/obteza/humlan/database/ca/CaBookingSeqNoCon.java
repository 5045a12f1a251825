/*
 * Holds one booking sequence-number series as read by CaBookingSeqNo.getAll and passed back to its
 * insert and update. The id, the unit and account names and the two timestamps come from the
 * database. The value, sequence type, maximum and active flag are the values written back. clone
 * gives a shallow field-by-field copy.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

/**
 * A booking sequence-number series of an account organisation or one of its branches.
 */
public class CaBookingSeqNoCon implements Cloneable {

	private Integer caBookingSeqNoId;
	/**
	 * Null when the series has no unit; getAll sets it to null for a NULL ge_org_id_unit.
	 */
	private Integer unitId;
	private String unitName;
	private String accountName;
	/**
	 * A new instance starts with value 0, maximum -1 and active true, and insert sends these
	 * unless they are set first.
	 */
	private Integer value = Integer.valueOf(0);
	private Integer seqnotype;
	private Integer maxValue = Integer.valueOf(-1);
	private boolean active = true;
	private Date latestValueDatetime;
	private Date modifyDateTime;

	public Object clone() {
		try {
			// Object.clone copies fields shallowly, so both copies share the two Date objects, and
			// mutating one of those Dates changes both copies.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	public Integer getCaBookingSeqNoId() {
		return caBookingSeqNoId;
	}

	public void setCaBookingSeqNoId(Integer caBookingSeqNoId) {
		this.caBookingSeqNoId = caBookingSeqNoId;
	}

	public Integer getUnitId() {
		return unitId;
	}

	public void setUnitId(Integer unitId) {
		this.unitId = unitId;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public Integer getValue() {
		return value;
	}

	public void setValue(Integer value) {
		this.value = value;
	}

	public Integer getSeqnotype() {
		return seqnotype;
	}

	public void setSeqnotype(Integer seqnotype) {
		this.seqnotype = seqnotype;
	}

	public Integer getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(Integer maxValue) {
		this.maxValue = maxValue;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public Date getLatestValueDatetime() {
		return latestValueDatetime;
	}

	public void setLatestValueDatetime(Date latestValueDatetime) {
		this.latestValueDatetime = latestValueDatetime;
	}

	public Date getModifyDateTime() {
		return modifyDateTime;
	}

	public void setModifyDateTime(Date modifyDateTime) {
		this.modifyDateTime = modifyDateTime;
	}
}
