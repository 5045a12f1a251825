package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * The message formats (SY_GE_MSG_FORM): how a message type is sent (paper, e-mail, SMS).
 */
public class SyGeMsgForm {

	private DBConn dbConn = null;

	public SyGeMsgForm(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets the message formats of a message area for a branch.
	 * 
	 * @param geOrgId the branch
	 * @param areaId 3 = loan receipt, 4 = renewal receipt, 5 = return receipt, 6 = miscellaneous
	 * @return OrderedTable<Integer, SyGeFormCon> format id and format
	 * @throws SQLException
	 */
	public OrderedTable<Integer, SyGeFormCon> getAllForMsgArea(Integer geOrgId, int areaId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_sy_ge_msg_form.get_all_for_msg_area");
			spObj.setCur("msgForms");
			spObj.setIn(geOrgId);
			spObj.setIn(areaId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("msgForms");
			OrderedTable<Integer, SyGeFormCon> ordTab = new OrderedTable<Integer, SyGeFormCon>();
			while (resset.next()) {
				SyGeFormCon syGeFormCon = new SyGeFormCon();
				syGeFormCon.formIdInt = new Integer(resset.getInt("sy_ge_msg_form_id"));
				syGeFormCon.typeIdInt = new Integer(resset.getInt("sy_ge_msg_type_id"));
				syGeFormCon.areaIdInt = new Integer(resset.getInt("sy_ge_msg_area_id"));
				syGeFormCon.sendMethIdInt = new Integer(resset.getInt("sy_ge_send_meth_id"));
				syGeFormCon.textStr = resset.getString("text");
				ordTab.put(syGeFormCon.formIdInt, syGeFormCon);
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
