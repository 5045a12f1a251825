package se.obteza.humlan.database.ac;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Acquisition suppliers (ac_supplier).<br>
 * Methods in DB (package pkg_ac_supplier): get_all_for_supplier_type.
 */
public class AcSupplier {

	private DBConn dbConn = null;

	public AcSupplier(DBConn db) {
		dbConn = db;
	}

	/**
	 * @param supplierType	the kind of supplier (1 = delivers catalogue records with order suggestions)
	 * @return the suppliers of the type with their id as key
	 * @throws SQLException
	 */
	public OrderedTable<Integer, AcSupplierCon> getAllSupplierForSupplierType(int supplierType) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ac_supplier.get_all_for_supplier_type");
			spObj.setCur("getAllSupplierForSupplierType");
			spObj.setIn(supplierType);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllSupplierForSupplierType");
			OrderedTable<Integer, AcSupplierCon> ordTab = new OrderedTable<Integer, AcSupplierCon>();
			while (resset.next()) {
				AcSupplierCon con = new AcSupplierCon();
				con.idint = Integer.valueOf(resset.getInt("ac_supplier_id"));
				con.oldIdStr = resset.getString("old_id");
				ordTab.put(con.idint, con);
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
}
