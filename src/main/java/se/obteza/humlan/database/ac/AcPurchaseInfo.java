package se.obteza.humlan.database.ac;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Purchase information of order rows (ac_purchase_info).<br>
 * Methods in DB (package pkg_ac_purchase_info): do_update_no_of_copies_loc, do_update_year, do_insert, do_deliver.
 */
public class AcPurchaseInfo {

	private DBConn dbConn = null;

	public AcPurchaseInfo(DBConn db) {
		dbConn = db;
	}

	/**
	 * Counts copies of an order row as located.
	 * 
	 * @param purchaseInfoId	the order row
	 * @param labelStr			the label of the located copy ("" when none)
	 * @param noOfCopies		how many copies were located
	 * @throws SQLException
	 */
	public void addNoOfCopiesLoc(Integer purchaseInfoId, String labelStr, int noOfCopies) throws SQLException {
		SPObj spObj = new SPObj("pkg_ac_purchase_info.do_update_no_of_copies_loc");
		spObj.setIn(purchaseInfoId);
		spObj.setIn(labelStr);
		spObj.setIn(noOfCopies);
		dbConn.exesp(spObj);
	}

	/**
	 * Moves the budget year of the order rows from one year to another.
	 *
	 * @param fromYear		the budget year of the order rows
	 * @param toYear		the new budget year
	 * @param transfer		true: transfer the rows, false: copy them
	 * @param selection		which rows (as chosen in UpdateYearFrame)
	 * @throws SQLException
	 */
	public void updateYear(String fromYear, String toYear, boolean transfer, int selection) throws SQLException {
		SPObj spObj = new SPObj("pkg_ac_purchase_info.do_update_year");
		spObj.setIn(fromYear);
		spObj.setIn(toYear);
		spObj.setIn(transfer);
		spObj.setIn(selection);
		dbConn.exesp(spObj);
	}

	/**
	 * Orders copies of a catalogue record, charged to a funding account.
	 *
	 * @param caCatalogId	the catalogue record
	 * @param acFundingId	the funding account (and so the budget year)
	 * @param acSupplierId	the supplier
	 * @param noOfCopies	the number of copies
	 * @param price			the price of a copy
	 * @return the id of the new order row
	 * @throws SQLException
	 */
	public Integer insert(Integer caCatalogId, Integer acFundingId, Integer acSupplierId, int noOfCopies, double price)
			throws SQLException {
		SPObj spObj = new SPObj("pkg_ac_purchase_info.do_insert");
		spObj.setIn(caCatalogId);
		spObj.setIn(acFundingId);
		spObj.setIn(acSupplierId);
		spObj.setIn(noOfCopies);
		spObj.setIn(price);
		spObj.setOutint("out_ac_purchase_info_id");
		dbConn.exesp(spObj);
		return spObj.getInt("out_ac_purchase_info_id");
	}

	/**
	 * Receives delivered copies of an order row.
	 *
	 * @param purchaseInfoId	the order row
	 * @param noOfCopies		the number of copies delivered
	 * @throws SQLException
	 */
	public void deliver(Integer purchaseInfoId, int noOfCopies) throws SQLException {
		SPObj spObj = new SPObj("pkg_ac_purchase_info.do_deliver");
		spObj.setIn(purchaseInfoId);
		spObj.setIn(noOfCopies);
		dbConn.exesp(spObj);
	}
}
