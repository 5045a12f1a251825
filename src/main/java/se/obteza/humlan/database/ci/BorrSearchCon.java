/*
 * Holds the criteria of one borrower search. Every field starts null or false, so a caller fills
 * in only the criteria it searches on.
 */
package se.obteza.humlan.database.ci;

import java.util.Date;

/**
 * Search criteria for a borrower search (pkg_ci_borr_search.search).
 */
public class BorrSearchCon {

	public Integer acctOrgIdInt = null;
	public Integer borrIdInt = null;
	public String borrCardStr = null;
	public String socSecNoStr = null;
	public Date birthDate = null;
	public String firstNameStr = null;
	public String surNameStr = null;
	public String orgNameStr = null;
	public Integer invoiceNumInt = null;
	public String freeTxtStr = null;
	public String emailAddress = null;
	public Integer ciBorrCatId = null;
	public Integer ciBorrGrpId = null;
	public String phoneStr = null;
	public Integer ciBorrExtra1Id = null;
	public Integer ciBorrExtra2Id = null;
	public Integer geOrgIdUnit = null;
	public Integer ciClassId = null;
	/**
	 * The only primitive criterion, so it defaults to false and cannot be left unset like the
	 * others.
	 */
	public boolean fuzzyPatronSearch = false;
	public String commentStr = null;
	public String externalBorrIdStr = null;
}
