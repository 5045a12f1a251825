/*
 * Calls the pkg_ca_storage_order procedures through the DBConn given to the constructor.
 * getAllForGeOrg reads a cursor into CaStorageOrderCon objects keyed by order id. The other
 * methods bind inputs, register outputs, run exesp and read the outputs back by name, packing
 * status results into CaStorageStatus and receipt text into CaStorageOrderReceiptCon. Parameters
 * are bound in call order, matching the positions in the trailing comments, so reordering the
 * setIn or setOut calls changes which value reaches which parameter. getAllForGeOrg and
 * updateStatus also send the branch from GlobalInfo, so their results depend on that shared
 * setting.
 */
package se.obteza.humlan.database.ca.storage;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Storage orders (ca_storage_order): copies to fetch from the closed stacks.<br>
 * Methods in DB (package pkg_ca_storage_order): get_all_for_ge_org, do_update_copy, do_update_status,
 * do_update_comment, do_delete, get_order_receipt.
 */
public class CaStorageOrder {

	private DBConn dbConn = null;

	public CaStorageOrder(DBConn db) {
		dbConn = db;
	}

	/**
	 * @param premisesId	the premises, or null
	 * @param locationId	the location, or null
	 * @param filter		which orders: 0 all, 1 not ready, 2 ready
	 * @return the orders with their id as key
	 * @throws SQLException
	 */
	public OrderedTable<Integer, CaStorageOrderCon> getAllForGeOrg(Integer premisesId, Integer locationId, int filter)
			throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_storage_order.get_all_for_ge_org");
			spObj.setCur("getAllForGeOrg");
			// Position 1 is the cursor registered above, so the branch is the first input.
			spObj.setIn(GlobalInfo.getBranchId());			//2
			spObj.setIn(premisesId);						//3
			spObj.setIn(locationId);						//4
			spObj.setIn(filter);							//5
			dbConn.execute_sp(spObj, false);
			// Fetched by the same name it was registered under before execute_sp ran.
			resset = spObj.getCur("getAllForGeOrg");
			OrderedTable<Integer, CaStorageOrderCon> ordTab = new OrderedTable<Integer, CaStorageOrderCon>();
			while (resset.next()) {
				CaStorageOrderCon con = new CaStorageOrderCon();
				con.setStorageOrderId(Integer.valueOf(resset.getInt("ca_storage_order_id")));
				con.setLabel(resset.getString("label"));
				con.setTitleInfo(resset.getString("title_info"));
				con.setCaLocName(resset.getString("ca_loc_name"));
				con.setCaMediaTypeName(resset.getString("ca_media_type_name"));
				con.setGePremisesShortName(resset.getString("ge_premises_short_name"));
				con.setLocationMarc(resset.getString("location_marc"));
				con.setNote(resset.getString("note"));
				con.setBorrName(resset.getString("borr_name"));
				con.setReadyAtName(resset.getString("ready_at_name"));
				// Only 1 counts as true for ready and booking_exists; 0 or NULL both give false.
				con.setReady(resset.getInt("ready") == 1);
				con.setBookingExists(resset.getInt("booking_exists") == 1);
				con.setReadyDateTime(resset.getTimestamp("ready_datetime"));
				con.setReadyExpireDate(resset.getDate("ready_expire_date"));
				con.setLatestCaughtDateTime(resset.getTimestamp("latest_caught_datetime"));
				con.setCreateDatetime(resset.getTimestamp("create_datetime"));
				con.setUserIDCreate(resset.getString("sy_user_id_create"));
				con.setModifyDatetime(resset.getTimestamp("modify_datetime"));
				con.setUserIdModify(resset.getString("sy_user_id_modify"));
				ordTab.put(con.getStorageOrderId(), con);
			}
			return ordTab;
		} finally {
			// Close errors are ignored so they cannot replace an exception thrown while reading.
			if (resset != null) try { resset.close(); } catch (SQLException ignore) { }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/** Sets the copy (label) that is fetched for an order. */
	public CaStorageStatus updateCopy(Integer storageOrderId, String label) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_storage_order.do_update_copy");
		spObj.setIn(storageOrderId);						//1
		spObj.setIn(label);									//2
		// Outputs are registered before exesp and read after it. The status is read with getint
		// and boxed, while the message stays a String.
		spObj.setOutint("status");							//3
		spObj.setOutStr("status_message");					//4
		dbConn.exesp(spObj);
		CaStorageStatus status = new CaStorageStatus();
		status.setStatus(Integer.valueOf(spObj.getint("status")));
		status.setStatusMessage(spObj.getStr("status_message"));
		return status;
	}

	/**
	 * Marks the order of the fetched copy (label) ready.
	 *
	 * @return the order, or null; the status gets the answer
	 */
	public Integer updateStatus(String label, boolean printReceipt, CaStorageStatus status) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_storage_order.do_update_status");
		spObj.setIn(label);									//1
		spObj.setIn(printReceipt);							//2
		// Position 3 follows the label and the print flag, and the branch again comes from
		// GlobalInfo.
		spObj.setIn(GlobalInfo.getBranchId());				//3
		spObj.setOutint("storage_order_id");				//4
		spObj.setOutint("status");							//5
		spObj.setOutStr("status_message");					//6
		dbConn.exesp(spObj);
		// The status is written into the caller's object before the id is read. A null status
		// throws NullPointerException here, after the procedure has already run.
		status.setStatus(Integer.valueOf(spObj.getint("status")));
		status.setStatusMessage(spObj.getStr("status_message"));
		return spObj.getInt("storage_order_id");
	}

	public void updateComment(String comment, Integer storageOrderId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_storage_order.do_update_comment");
		// The method takes the comment first, but the procedure gets the order id at position 1
		// and the comment at position 2.
		spObj.setIn(storageOrderId);						//1
		spObj.setIn(comment);								//2
		dbConn.exesp(spObj);
	}

	/** Orders a title from storage for a borrower (catalogue search); returns the new order's id. */
	public Integer insert(Integer catalogId, Integer borrId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_storage_order.do_insert");
		spObj.setIn(catalogId);								//1
		spObj.setIn(borrId);								//2
		// The new order's id comes back through this third position and is read once exesp has
		// run.
		spObj.setOutint("storage_order_id");				//3
		dbConn.exesp(spObj);
		return spObj.getInt("storage_order_id");
	}

	public void delete(Integer storageOrderId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_storage_order.do_delete");
		spObj.setIn(storageOrderId);						//1
		dbConn.exesp(spObj);
	}

	/** What the receipt of an order prints. */
	public CaStorageOrderReceiptCon getOrderReceipt(Integer storageOrderId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_storage_order.get_order_receipt");
		spObj.setIn(storageOrderId);						//1
		// Fourteen text outputs fill positions 2 to 15. Each is read back below by the name it was
		// registered with, so the two lists must keep their names in step.
		spObj.setOutStr("receipt_header");					//2
		spObj.setOutStr("get_at");							//3
		spObj.setOutStr("ci_borr_name");					//4
		spObj.setOutStr("ci_borr_id");						//5
		spObj.setOutStr("ci_borr_address");					//6
		spObj.setOutStr("ci_borr_phone");					//7
		spObj.setOutStr("so_sec_no");						//8
		spObj.setOutStr("ci_borr_email_address");			//9
		spObj.setOutStr("ci_borr_cat_name");				//10
		spObj.setOutStr("ci_borr_grp_name");				//11
		spObj.setOutStr("title_info");						//12
		spObj.setOutStr("label");							//13
		spObj.setOutStr("note");							//14
		spObj.setOutStr("caught");							//15
		dbConn.exesp(spObj);
		// Every receipt field is copied as the procedure's String, with no formatting or null
		// checks here.
		CaStorageOrderReceiptCon con = new CaStorageOrderReceiptCon();
		con.setReceiptHeader(spObj.getStr("receipt_header"));
		con.setGetAt(spObj.getStr("get_at"));
		con.setCiBorrName(spObj.getStr("ci_borr_name"));
		con.setCiBorrId(spObj.getStr("ci_borr_id"));
		con.setCiBorrAddress(spObj.getStr("ci_borr_address"));
		con.setCiBorrPhone(spObj.getStr("ci_borr_phone"));
		con.setSoSecNo(spObj.getStr("so_sec_no"));
		con.setCiBorrEmailAddress(spObj.getStr("ci_borr_email_address"));
		con.setCiBorrCatName(spObj.getStr("ci_borr_cat_name"));
		con.setCiBorrGrpName(spObj.getStr("ci_borr_grp_name"));
		con.setTitleInfo(spObj.getStr("title_info"));
		con.setLabel(spObj.getStr("label"));
		con.setNote(spObj.getStr("note"));
		con.setCaught(spObj.getStr("caught"));
		return con;
	}
}
