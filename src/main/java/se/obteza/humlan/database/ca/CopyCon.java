/*
 * Holds one copy with its catalogue record, location, circulation and loan data as public fields
 * and no logic of its own. Wrapper and reference fields stay null until set, so readers must check
 * for null. The boolean flags start false.
 */
package se.obteza.humlan.database.ca;

import java.util.Date;

import se.obteza.humlan.util.OrderedTable;

/**
 * A copy with its title, location, circulation and loan data (pkg_ca_copy).
 */
public class CopyCon implements Cloneable {

	/**
	 * super.clone copies the fields shallowly, so the Date fields and demandOrdTab stay shared
	 * with the original. Changing a Date or the table through the copy changes it in both objects,
	 * while assigning a new value to a field of the copy does not.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	public Integer caNotAvailableCauseId;
	public boolean accessPatron;
	public boolean accessPatronReservation;
	public Integer acSupplierIdInt;
	public String acSupplierName;
	public String authorStr;
	public Integer borridInt;
	public String borrNameStr;
	public Integer caLocationTypeId;
	public String caLocationTypeName;
	public Integer catalogueidint;
	public String catalogueName;
	public String caughtCiUnitNameStr;
	public Date caughtDate;
	public Integer circcatidInt;
	public String circcatidName;
	public String ciUnitNameStr;
	public boolean claimedReturned;
	public String classStr;
	/**
	 * copyidint and newLocint are primitive ints, so an unset copy reads as id 0 rather than null.
	 */
	public int copyidint;
	public String copylabelStr;
	/**
	 * This is the only table-valued field, and it starts as null rather than as an empty table.
	 */
	public OrderedTable<String, String> demandOrdTab;
	public Integer devCircCatInt;
	public Integer devloantimeInt;
	public String devlocmarcStr;
	public Date dueDate;
	public String externNote;
	public Date firstlocDate;
	public Date floatingLocValidTo;
	public Date floatingValidToDate;
	public Integer geOrgAccountIdInt;
	public Integer geOrgIdUnitInt;
	public Integer idint;
	public boolean isOpenLoan;
	public Date latelocDate;
	public String latestInventoryStr;
	public String lblcopyStr;
	public String lbltitleStr;
	public Date loanDate;
	public Integer locidInt;
	public String locmarcStr;
	public String locNameStr;
	public Date modifyDate;
	public int newLocint;
	public boolean newMedia;
	public String noteStr;
	public Integer origCatId;
	public Integer origDevLoantime;
	public String origDevLocMarc;
	public Integer origLocId;
	public String origLocName;
	public Integer origPremisesId;
	public String origPremisesName;
	public String physicalCondition;
	public Date pickLatestDate;
	public String pickPlaceNameStr;
	public Integer premidInt;
	public String premNameStr;
	public Double priceDouble;
	public Date pubDate;
	public String pubnbrStr;
	public Double purchasePrice;
	public boolean readyForShelfBool;
	public Integer renewalsInt;
	public Integer resBorrId;
	public String resNameStr;
	public String sortStr;
	public Integer statusCode;
	public Integer statusInt;
	public String statusMessage;
	public String statusStr;
	public Integer suppidint;
	public Date templocValidDate;
	public Date tempLocValidTo;
	public String titlenoStr;
	public String titleStr;
	public Integer totNbrOfLoansInt;
	public Integer yearNbrOfLoansInt;
}
