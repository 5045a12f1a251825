package se.obteza.humlan.database.ac;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for funding accounts (AC_FUNDING).
 */
public class AcFunding {
	private DBConn dbConn = null;

	public AcFunding(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns the funding accounts of an account organisation for the current budget year.
	 */
	public OrderedTable<Integer, AcFundingCon> getAllForOrg(Integer acctOrgId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ac_funding.get_all_for_org");
			spObj.setCur("fundings");
			spObj.setIn(acctOrgId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("fundings");
			OrderedTable<Integer, AcFundingCon> ordTab = new OrderedTable<Integer, AcFundingCon>();
			while (resset.next()) {
				AcFundingCon con = new AcFundingCon();
				con.setId(new Integer(resset.getInt("ac_funding_id")));
				con.fundingStr = resset.getString("funding");
				con.yearStr = resset.getString("year");
				con.budgetlong = resset.getLong("budget");
				ordTab.put(con.getId(), con);
			}
			return ordTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException sqle) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Returns funding account id mapped to name for an account organisation and the current budget year.
	 */
	public OrderedTable<Integer, String> getAllNamesForOrgYear(Integer acctOrgId) throws SQLException {
		OrderedTable<Integer, AcFundingCon> all = getAllForOrg(acctOrgId);
		OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
		for (int i = 0; i < all.size(); i++) {
			ordTab.put(all.getKeyAt(i), all.getAt(i).fundingStr);
		}
		return ordTab;
	}

	/**
	 * Finds the funding accounts of the account organisation for a budget year, with the amounts
	 * ordered, delivered, adjusted and planned.
	 *
	 * @param fundingStr	the name of the account, % as wildcard
	 * @param yearStr		the budget year
	 * @throws SQLException
	 */
	public OrderedTable<Integer, AcFundingCon> search(String fundingStr, String yearStr) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ac_funding.search");
			spObj.setCur("fundings");
			spObj.setIn(GlobalInfo.getAcctOrgId());
			spObj.setIn(fundingStr);
			spObj.setIn(yearStr);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("fundings");
			OrderedTable<Integer, AcFundingCon> ordTab = new OrderedTable<Integer, AcFundingCon>();
			while (resset.next()) {
				AcFundingCon con = new AcFundingCon();
				con.setId(Integer.valueOf(resset.getInt("ac_funding_id")));
				con.fundingStr = resset.getString("funding");
				con.yearStr = resset.getString("year");
				con.budgetlong = resset.getLong("budget");
				con.orderedlong = resset.getLong("ordered");
				con.deliveredlong = resset.getLong("delivered");
				con.adjustedlong = resset.getLong("adjusted");
				con.plannedlong = resset.getLong("planned");
				con.totallong = con.orderedlong + con.deliveredlong + con.adjustedlong;
				con.warnbool = con.totallong > con.budgetlong;
				ordTab.put(con.getId(), con);
			}
			return ordTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException sqle) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Returns the periodical subscriptions charged to a funding account in a budget year.
	 */
	public OrderedTable<Integer, AcFundingPrenCon> getPren(Integer acFundingId, String yearStr) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ac_funding.get_pren");
			spObj.setCur("pren");
			spObj.setIn(acFundingId);
			spObj.setIn(yearStr);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("pren");
			OrderedTable<Integer, AcFundingPrenCon> ordTab = new OrderedTable<Integer, AcFundingPrenCon>();
			while (resset.next()) {
				AcFundingPrenCon con = new AcFundingPrenCon();
				con.setId(Integer.valueOf(resset.getInt("pe_subscription_id")));
				con.titleStr = resset.getString("title");
				con.premisesStr = resset.getString("premises");
				con.noOfCopiesint = resset.getInt("no_of_copies");
				con.amountlong = resset.getLong("amount");
				ordTab.put(con.getId(), con);
			}
			return ordTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException sqle) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Returns the order rows charged to a funding account in a budget year, each as
	 * article number, author, title, number of copies and total amount.
	 */
	public Vector<Object[]> getPurchaseInfo(Integer acFundingId, String yearStr) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ac_funding.get_purchase_info");
			spObj.setCur("purchaseInfo");
			spObj.setIn(acFundingId);
			spObj.setIn(yearStr);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("purchaseInfo");
			Vector<Object[]> vec = new Vector<Object[]>();
			while (resset.next()) {
				vec.add(new Object[] { resset.getString("article_no"), resset.getString("main_entry"),
						resset.getString("title"), Integer.valueOf(resset.getInt("no_of_copies")),
						Validate.formatCurrencyJTable(resset.getLong("amount")) });
			}
			return vec;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException sqle) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Returns the adjustments of a funding account, each as date, amount, note and user.
	 */
	public Vector<Object[]> getAdjustments(Integer acFundingId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ac_funding.get_adjustments");
			spObj.setCur("adjustments");
			spObj.setIn(acFundingId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("adjustments");
			Vector<Object[]> vec = new Vector<Object[]>();
			while (resset.next()) {
				vec.add(new Object[] { Validate.formatDate(resset.getDate("adj_date")),
						Validate.formatCurrencyJTable(resset.getLong("amount")), resset.getString("note"),
						resset.getString("sy_user_id_create") });
			}
			return vec;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException sqle) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Adjusts the amount used of a funding account (a negative amount gives money back).
	 */
	public void insertAdjustment(Integer acFundingId, long amount, String noteStr) throws SQLException {
		SPObj spObj = new SPObj("pkg_ac_funding.do_insert_adjustment");
		spObj.setIn(acFundingId);
		spObj.setIn(amount);
		spObj.setIn(noteStr);
		dbConn.exesp(spObj);
	}
}
