package se.obteza.humlan.langindep;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.la.LangCon;
import se.obteza.humlan.database.la.OpLangCon;
import se.obteza.humlan.util.OrderedTable;

public class LangTable {

	private DBConn db;
	
	public LangTable (DBConn db) {
		this.db = db;
	}
	
	
	/** Returns a list of the language ids in the table
	 * @param sort if the search result shall be ordered
	 * @return List of all the keys in the table
	 * @throws SQLException
	 */
	
	public List<String> getAllRows(Integer sort) throws SQLException{
				
		ResultSet resset = null;
		
		try {
			List <String> result = new ArrayList<String>();
			
			SPObj spObj = new SPObj("pkg_la_language.get_all");
			spObj.setCur("languages");
			spObj.setIn(sort);
			db.execute_sp(spObj, false);
			resset = (ResultSet) spObj.getCur("languages");
			
			while (resset.next()) {
				result.add(resset.getString("la_language_id"));
			}
			return result;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException ignore) {}
			}
			db.closecStmt();
			db.closeCallableStatement();
		}
	}
	
	/** Returns an ordered table where the language id is the key and the language name the value for
	 * each table row
	 * @param sort
	 * @return an ordered table with the names for each language
	 * @throws SQLException
	 */
	public OrderedTable<String,String> getAll(Integer sort) throws SQLException {
		OrderedTable<String,String> ordTab = new OrderedTable<String,String>();
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_la_language.get_all");
			spObj.setCur("languages");
			spObj.setIn(sort);
			db.execute_sp(spObj, false);
			resset = (ResultSet) spObj.getCur("languages");
			
			while (resset.next()) {
				ordTab.put(resset.getString("la_language_id"), resset.getString("language_name"));
			}
			return ordTab;
		} finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException ignore) {}
			}
			db.closecStmt();
			db.closeCallableStatement();
		}
	}
	
	/**
	 * Returns an orderd table (map) with int indexes and LangCon objects
	 * for all languages
	 * @param sort
	 * @return
	 * @throws SQLException
	 */
	public OrderedTable<Integer, LangCon> getAllLanguages(Integer sort) throws SQLException {
		OrderedTable<Integer, LangCon> ordTab = new OrderedTable<Integer, LangCon>();
		ResultSet resset = null;
		
		try {
			SPObj spObj = new SPObj("pkg_la_language.get_all");
			spObj.setCur("languages");
			spObj.setIn(sort);
			db.execute_sp(spObj, false);
			resset = (ResultSet) spObj.getCur("languages");
			int counter = 0;
			
			while (resset.next()) {
				LangCon lang = new LangCon();
				lang.setLaLanguageId(resset.getString("la_language_id"));
				lang.setName(resset.getString("language_name"));
				lang.setDescription(resset.getString("language_descr"));
				lang.setSort(resset.getString("language_nls_sort"));
				ordTab.put(counter, lang);
				counter++;
			}
			return ordTab;
		} 
		finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException ignore) {}
			}
			db.closecStmt();
			db.closeCallableStatement();
		}
	}
	
	public OrderedTable<Integer, OpLangCon> getAllLanguagesForSyUser(String userId, Integer sort) throws SQLException {
		OrderedTable<Integer, OpLangCon> ordTab = new OrderedTable<Integer, OpLangCon>();
		ResultSet resset = null;
		
		try {
			SPObj spObj = new SPObj("pkg_op_user_language.get_all_for_sy_user");
			spObj.setCur("languages");
			spObj.setIn(userId);
			db.execute_sp(spObj, false);
			resset = (ResultSet) spObj.getCur("languages");
			int i = 0;
			
			while (resset.next()) {
				OpLangCon oPLangCon = new OpLangCon();
				oPLangCon.setLanguageId(resset.getString("la_language_id"));
				oPLangCon.setOpUserLangId(resset.getInt("op_user_language_id"));
				ordTab.put(i, oPLangCon);
				i++;
			}
			
			return ordTab;
		} 
		finally {
			if (resset != null) {
				try {
					resset.close();
				} catch (SQLException ignore) {}
			}
			db.closecStmt();
			db.closeCallableStatement();
		}
	}
	
	public void insertOpUserLang(String userId, String langKey) throws SQLException{
		
		SPObj spObj = new SPObj("pkg_tab_op_user_language.dml_insert");
		spObj.setIn(userId);
		spObj.setIn(langKey);
		spObj.setOutStr("opUserLangId");
		db.exesp(spObj);
	}
	
	/**
	 * Deletes the row with the selected id
	 * @param langKey
	 * @throws SQLException 
	 */
	public void deleteOpUserLangId(int langKey) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_op_user_language.dml_delete");
		spObj.setIn(langKey);
		db.exesp(spObj);
	}
}
