package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The layouts of message formats (sy_ge_msg_form_layout): what a receipt prints, in which order.
 */
public class SyGeMsgFormLayout {

	private DBConn dbConn = null;

	public SyGeMsgFormLayout(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets the layout rows of a message format that a branch prints for a borrower.
	 *
	 * @param orgId		the branch
	 * @param borrId	the borrower (his message language), or null
	 * @param formId	the message format
	 * @return OrderedTable with the print order as key
	 * @throws SQLException
	 */
	public OrderedTable<Integer, SyGeFormLayoutCon> getAllForFormatOrgPrint(int orgId, Integer borrId, Integer formId)
			throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_sy_ge_msg_form_layout.get_all_for_format_org_print");
			spObj.setCur("getAllForFormatOrgPrint");
			spObj.setIn(orgId);								//2
			spObj.setIn(borrId);							//3
			spObj.setIn(formId);							//4
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAllForFormatOrgPrint");
			OrderedTable<Integer, SyGeFormLayoutCon> ordTab = new OrderedTable<Integer, SyGeFormLayoutCon>();
			while (resset.next()) {
				SyGeFormLayoutCon con = new SyGeFormLayoutCon();
				con.setParentStr(resset.getString("parent"));
				con.setChildStr(resset.getString("child"));
				con.setPositionInt(Integer.valueOf(resset.getInt("position")));
				con.setSpaceAfterInt(Integer.valueOf(resset.getInt("space_after")));
				con.setNewLineBool(resset.getInt("new_line") == 1);
				con.setFontStr(resset.getString("font"));
				con.setFontTypeInt(Integer.valueOf(resset.getInt("font_type")));
				con.setFontSizeInt(Integer.valueOf(resset.getInt("font_size")));
				ordTab.put(Integer.valueOf(resset.getInt("print_order")), con);
			}
			return ordTab;
		} finally {
			if (resset != null) try { resset.close(); } catch (SQLException ignore) { }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}
}
