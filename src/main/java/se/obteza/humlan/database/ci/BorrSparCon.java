/*
 * Holds one person's register data as public fields. The five given names are kept separately
 * beside a full name. Text fields start empty rather than null, while both dates start null.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * A person as the population register (SPAR) describes it.
 */
public class BorrSparCon {

	public String nameStr = "";
	public String firstNameStr = "";
	public String secondNameStr = "";
	public String thirdNameStr = "";
	public String fourthNameStr = "";
	public String fifthNameStr = "";
	public String surNameStr = "";
	public String soSecNrStr = "";
	public Date dateOfBirth = null;
	public String careOfStr = "";
	public String streetAdrStr = "";
	public String postCodeStr = "";
	public String cityStr = "";
	public Date effDate = null;
	public String postTypeStr = "";
}
