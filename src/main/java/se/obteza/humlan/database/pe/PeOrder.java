package se.obteza.humlan.database.pe;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * Periodical orders: the periodical title of a catalogue record (pe_title) and its
 * subscriptions (pe_subscription).<br>
 * Methods in DB (package pkg_pe_order): do_get_title, get_subscriptions, do_insert_subscription.
 */
public class PeOrder {

	private DBConn dbConn = null;

	public PeOrder(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns the periodical title of a catalogue record, made when the record has none.
	 *
	 * @param caCatalogId	the catalogue record
	 * @return element 0: the title id (Integer), element 1: the title (String)
	 * @throws SQLException
	 */
	public Vector<Object> getTitle(Integer caCatalogId) throws SQLException {
		SPObj spObj = new SPObj("pkg_pe_order.do_get_title");
		spObj.setIn(GlobalInfo.getAcctOrgId());
		spObj.setIn(caCatalogId);
		spObj.setOutint("out_pe_title_id");
		spObj.setOutStr("out_title");
		dbConn.exesp(spObj);
		Vector<Object> vec = new Vector<Object>();
		vec.add(spObj.getInt("out_pe_title_id"));
		vec.add(spObj.getStr("out_title"));
		return vec;
	}

	/**
	 * Returns the subscriptions of a title, each as year, premises, funding account, number of
	 * copies and price.
	 */
	public Vector<Object[]> getSubscriptions(Integer peTitleId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_pe_order.get_subscriptions");
			spObj.setCur("subscriptions");
			spObj.setIn(peTitleId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("subscriptions");
			Vector<Object[]> vec = new Vector<Object[]>();
			while (resset.next()) {
				vec.add(new Object[] { resset.getString("year"), resset.getString("premises"),
						resset.getString("funding"), Integer.valueOf(resset.getInt("no_of_copies")),
						Long.valueOf(resset.getLong("price")) });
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
	 * Orders a subscription of a title for a premises, charged to a funding account.
	 */
	public void insertSubscription(Integer peTitleId, Integer premisesId, Integer acFundingId, String yearStr,
			int noOfCopies, long price) throws SQLException {
		SPObj spObj = new SPObj("pkg_pe_order.do_insert_subscription");
		spObj.setIn(peTitleId);
		spObj.setIn(premisesId);
		spObj.setIn(acFundingId);
		spObj.setIn(yearStr);
		spObj.setIn(noOfCopies);
		spObj.setIn(price);
		spObj.setOutint("out_pe_subscription_id");
		dbConn.exesp(spObj);
	}
}
