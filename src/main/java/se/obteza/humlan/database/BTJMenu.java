package se.obteza.humlan.database;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * <b>The menus of the client and the rights of the roles to them.</b>
 * <p>
 * The menu rows come in menu order, each top menu (subMenuToint 0) followed
 * by its sub-menus and menu points. A menu point has an action: the class key
 * of the screen it opens ("se.obteza.humlan.pkg.Class.class"). sessionsint is
 * the number of windows of the menu point the role may have open (less than
 * 1 = not authorised), restMap the restrictions of the role in the screen
 * (restriction key to name).
 */
public class BTJMenu {

	private DBConn dbConn = null;

	public BTJMenu(DBConn db) {
		dbConn = db;
	}

	/**
	 * @return all menu rows, with the rights of the logged-in user's role
	 */
	public Vector<MenuCon> getAllMenus() throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_menu.get_all");
		spObj.setCur("menus");
		spObj.setCur("restrictions");
		spObj.setIn(GlobalInfo.getUserId());
		return getMenus(spObj);
	}

	/**
	 * @return all menu rows, with the rights of the role
	 */
	public Vector<MenuCon> getAllRoleMenus(Integer roleId) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_menu.get_all_for_role");
		spObj.setCur("menus");
		spObj.setCur("restrictions");
		spObj.setIn(roleId);
		return getMenus(spObj);
	}

	private Vector<MenuCon> getMenus(SPObj spObj) throws SQLException {
		ResultSet resset = null;
		ResultSet restResset = null;
		try {
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("menus");
			Vector<MenuCon> menuVec = new Vector<MenuCon>();
			Map<Integer, MenuCon> menuMap = new HashMap<Integer, MenuCon>();
			while (resset.next()) {
				MenuCon menuCon = new MenuCon();
				menuCon.menuIdint = resset.getInt("sy_menu_id");
				menuCon.menuOrderint = resset.getInt("menu_order");
				menuCon.subMenuToint = resset.getInt("sub_menu_to");
				menuCon.keyStr = resset.getString("key_id");
				menuCon.shortcutint = resset.getInt("shortcut");
				menuCon.shortcutShiftint = resset.getInt("shortcut_shift");
				menuCon.actionStr = resset.getString("action");
				menuCon.txtStr = resset.getString("txt");
				menuCon.helptxtStr = resset.getString("helptxt");
				menuCon.descStr = resset.getString("descr");
				menuCon.sessionsint = resset.getInt("sessions");
				menuCon.iconByte = resset.getBytes("icon");
				menuCon.restMap = new LinkedHashMap<String, String>();
				menuVec.addElement(menuCon);
				menuMap.put(Integer.valueOf(menuCon.menuIdint), menuCon);
			}
			restResset = spObj.getCur("restrictions");
			while (restResset.next()) {
				MenuCon menuCon = menuMap.get(Integer.valueOf(restResset.getInt("sy_menu_id")));
				if (menuCon != null) {
					menuCon.restMap.put(restResset.getString("rest_key"), restResset.getString("name"));
				}
			}
			return menuVec;
		} finally {
			close(resset);
			close(restResset);
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * @return the restrictions that can be set for a menu point, key to name
	 */
	public Map<String, String> getMenuPointRestrictions(int menuId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_sy_menu.get_restrictions");
			spObj.setCur("restrictions");
			spObj.setIn(menuId);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("restrictions");
			Map<String, String> restMap = new LinkedHashMap<String, String>();
			while (resset.next()) {
				restMap.put(resset.getString("rest_key"), resset.getString("name"));
			}
			return restMap;
		} finally {
			close(resset);
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Saves the number of windows of the menu point the role may have open
	 * (less than 1 = not authorised).
	 */
	public void updateSessions(Integer roleId, MenuCon menuCon) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_menu.do_update_sessions");
		spObj.setIn(roleId);
		spObj.setIn(menuCon.menuIdint);
		spObj.setIn(menuCon.sessionsint);
		dbConn.exesp(spObj);
	}

	/**
	 * Gives the role a restriction in the screen of the menu point.
	 */
	public void connectRestriction(Integer roleId, int menuId, String restKey) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_menu.do_insert_restriction");
		spObj.setIn(roleId);
		spObj.setIn(menuId);
		spObj.setIn(restKey);
		dbConn.exesp(spObj);
	}

	/**
	 * Takes a restriction in the screen of the menu point from the role.
	 */
	public void disconnectRestriction(Integer roleId, int menuId, String restKey) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_menu.do_delete_restriction");
		spObj.setIn(roleId);
		spObj.setIn(menuId);
		spObj.setIn(restKey);
		dbConn.exesp(spObj);
	}

	private void close(ResultSet resset) {
		if (resset != null) {
			try {
				resset.close();
			} catch (SQLException sqle) {
			}
		}
	}
}
