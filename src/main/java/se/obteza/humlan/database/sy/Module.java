/*
 * Asks the database whether a module is licensed, through an integer out parameter, and lists all
 * modules keyed by module type. Each call builds its own stored procedure object on the shared
 * connection. The listing releases its result set and both statement handles in a finally block,
 * even when reading fails.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Licensed modules (features) of the system, e.g. module_sms.
 */
public class Module {

	private DBConn dbConn = null;

	public Module(DBConn db) {
		dbConn = db;
	}

	/**
	 * @return true when the module is licensed for the installation
	 */
	public boolean isAvailable(String moduleStr) throws SQLException {
		SPObj spObj = new SPObj("pkg_sy_module.is_available");
		spObj.setIn(moduleStr);
		spObj.setOutint("out_available");
		dbConn.exesp(spObj);
		// Only the value 1 counts as available; 0 or any other value gives false.
		return spObj.getint("out_available") == 1;
	}

	/**
	 * @return all modules, key = module type
	 */
	public OrderedTable<String, ModuleCon> getAllModules() throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_sy_module.get_all");
			spObj.setCur("modules");
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("modules");
			OrderedTable<String, ModuleCon> ordTab = new OrderedTable<String, ModuleCon>();
			while (resset.next()) {
				ModuleCon moduleCon = new ModuleCon();
				moduleCon.typeStr = resset.getString("module_type");
				moduleCon.nameStr = resset.getString("name");
				// The module type is both a field of the entry and its key in the table.
				ordTab.put(moduleCon.typeStr, moduleCon);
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
