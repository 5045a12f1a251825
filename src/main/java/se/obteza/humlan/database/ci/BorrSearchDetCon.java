/*
 * Holds one hit of a borrower search as public fields and can be copied with clone.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * One hit of a borrower search.
 */
public class BorrSearchDetCon implements Cloneable {

	public Integer borrIdInt = null;
	public String surNameStr = null;
	public String firstNameStr = null;
	public String orgNameStr = null;
	public String socSecNoStr = null;
	public Date birthDate = null;
	public String addressStr = null;
	public boolean acctbool = false;
	public String cityStr = null;
	public String zipStr = null;
	public String cathStr = null;
	public String grpStr = null;
	public String extra1Str = null;
	public String extra2Str = null;
	public String geOrgUnitName = null;
	public String ciClassName = null;
	public String commentStr = null;
	public boolean is_borr = false;

	@Override
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return null;
		}
	}
}
