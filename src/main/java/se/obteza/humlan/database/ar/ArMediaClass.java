/*
 * Reads all media classes through one stored-procedure cursor and returns them as an id-to-name
 * table. The cursor and the connection's statements are closed in the finally block whether the
 * read succeeds or throws.
 */
package se.obteza.humlan.database.ar;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for media classes (AR_MEDIA_CLASS), the icons shown in the OPAC.
 */
public class ArMediaClass {
	private DBConn dbConn = null;

	public ArMediaClass(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns media class id mapped to its name.
	 */
	public OrderedTable<Integer, String> getAll() throws SQLException {
		// Declared outside the try so that the finally block can close it once the cursor has been
		// opened.
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ar_media_class.get_all");
			spObj.setCur("mediaClasses");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("mediaClasses");
			OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();
			while (resset.next()) {
				ordTab.put(new Integer(resset.getInt("ar_media_class_id")), resset.getString("name"));
			}
			return ordTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException sqle) {
				}
			}
			// Both statement closes run on every exit, including when the procedure or a row read
			// throws.
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
