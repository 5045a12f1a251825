package se.obteza.humlan.database.pe;

import java.sql.SQLException;
import java.util.Date;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * The annual transfer of periodical subscriptions to a new year.<br>
 * Methods in DB (package pkg_pe_annual_transfer): do_create_year, do_update_catalog_many.
 */
public class AnnualTransfer {

	private DBConn dbConn = null;

	public AnnualTransfer(DBConn db) {
		dbConn = db;
	}

	/**
	 * Copies the subscriptions of one year to a new year.
	 *
	 * @param createYear		the new year
	 * @param copyFromYear		the year the subscriptions are copied from
	 * @param copyCatId			true: the new subscriptions keep the catalogue records of the previous year
	 * @param paidInvoice		true: only subscriptions with a paid invoice
	 * @param accountingYear	the budget year the new subscriptions are charged to
	 * @param type				the release plan: 0 none, 1 by the frequency rules, 2 as the previous year
	 * @param fromDate			type 1: the first day of the subscription period
	 * @param toDate			type 1: the last day of the subscription period
	 * @param adjustDays		type 2: days added to the release dates of the previous year
	 * @throws SQLException
	 */
	public void createYear(String createYear, String copyFromYear, boolean copyCatId, boolean paidInvoice,
			String accountingYear, int type, Date fromDate, Date toDate, Integer adjustDays) throws SQLException {
		SPObj spObj = new SPObj("pkg_pe_annual_transfer.do_create_year");
		spObj.setIn(createYear);
		spObj.setIn(copyFromYear);
		spObj.setIn(copyCatId);
		spObj.setIn(paidInvoice);
		spObj.setIn(accountingYear);
		spObj.setIn(type);
		spObj.setIn(fromDate);
		spObj.setIn(toDate);
		spObj.setIn(adjustDays);
		dbConn.exesp(spObj);
	}

	/**
	 * Gives the subscriptions of the year that have none a catalogue record of their own.
	 *
	 * @param year	the year of the subscriptions
	 * @throws SQLException
	 */
	public void updateCatalogMany(String year) throws SQLException {
		SPObj spObj = new SPObj("pkg_pe_annual_transfer.do_update_catalog_many");
		spObj.setIn(year);
		dbConn.exesp(spObj);
	}

	public void commit() throws SQLException {
		dbConn.commit();
	}

	public void rollback() throws SQLException {
		dbConn.rollback();
	}
}
