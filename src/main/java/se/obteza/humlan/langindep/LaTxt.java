package se.obteza.humlan.langindep;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class LaTxt {

	private DBConn db;
	

	public LaTxt (DBConn db) {
		this.db = db;
	}
	
	/** Returns a list of LaTxtCon objects (key and text) for all keys matching a given text
	 * @param langStr - language string en sv etc.
	 * @param txtStr - the text to search for
	 * @return - LaTxtCon a list of values as a LaTxtCon object list
	 * @throws SQLException
	 */
	public List<LaTxtCon> getAllKeyTxt(String langStr, String txtStr) throws SQLException {
		ResultSet resset = null;
		try {
			List <LaTxtCon> result = new ArrayList<LaTxtCon>();

			SPObj spObj = new SPObj("pkg_la_txt.get_all_keys_from_text");
			spObj.setCur("keytext");
			spObj.setIn(langStr);
			spObj.setIn(txtStr);
			db.execute_sp(spObj, false);
			resset = (ResultSet) spObj.getCur("keytext");
			
			while (resset.next()) {
				LaTxtCon con = new LaTxtCon();
				con.key = resset.getString("la_key_id");
				con.txt = resset.getString("txt");
				result.add(con);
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
	
	
	/** get all keys for a given text
	 * @param langStr
	 * @param txtStr
	 * @return
	 * @throws SQLException
	 */
	public List<String> getKeysFromTxt(String langStr, String txtStr) throws SQLException{
		ResultSet resset = null;
		try {
			List<String> result = new ArrayList<String>();
			
			SPObj spObj = new SPObj("pkg_la_txt.get_all_keys_from_text");
			spObj.setCur("keyfromtext");
			spObj.setIn(langStr);
			spObj.setIn(txtStr);
			db.execute_sp(spObj, false);
			resset = (ResultSet) spObj.getCur("keyfromtext");
			
			while (resset.next()) {
				result.add(resset.getString("la_key_id"));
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
	
	
	/**
	 * Runs pkg_la_txt.get_key_text and returns a list with labels and other 
	 * things for a "key" returns all keys if no key is sent.
	 * @param   keyStr - the key to search for
	 * 			langStr - language string en sv etc.
	 * @return a list with keyValue as LaTxtCon objects
	 * @throws SQLException
	 */
	public List<LaTxtCon> getKeyTxt(String keyStr, String langStr) throws SQLException {
		ResultSet resset = null;
		try {
			List<LaTxtCon> result = new ArrayList<LaTxtCon>();
			
			SPObj spObj = new SPObj("pkg_la_txt.get_key_text");
			spObj.setCur("keytext");
			spObj.setIn("");
			spObj.setIn("");
			spObj.setIn(keyStr);
			spObj.setIn(langStr);
			db.execute_sp(spObj, false);
			resset = (ResultSet) spObj.getCur("keytext");
			
			while (resset.next()){
				LaTxtCon con = new LaTxtCon();
				con.key = resset.getString("la_key_id");
				con.txt = resset.getString("txt");
				con.helptxt = resset.getString("help_txt");
				con.descr = resset.getString("descr");
				result.add(con);
			}
			return result;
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
	
	/** Runs pkg_la_txt.get_key_text which returns only keys searched for all keys are returned without
	 * sending any key. returns only the key attribute of the result.
	 * @param keyStr - the key to search for
	 * @param langStr - language string en sv etc
	 * @return list of "keys" as String objects
	 * @throws SQLException
	 */
	public List<String> getKeys(String keyStr, String langStr) throws SQLException {
		ResultSet resset = null;
		try {
			List<String> result = new ArrayList<String>();
			
			SPObj spObj = new SPObj("pkg_la_txt.get_key_text");
			spObj.setCur("keys");
			spObj.setIn("");
			spObj.setIn("");
			spObj.setIn(keyStr);
			spObj.setIn(langStr);
			db.execute_sp(spObj, false);
			resset = (ResultSet) spObj.getCur("keys");
			
			while (resset.next()) {
				result.add(resset.getString("la_key_id"));
			}
			
		    return result;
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
	
	/** Updates the label text in the la_txt table
	 * @param key - the label key
	 * @param lang - the language string i.e. en sv
	 * @param txt - the new value for the text
	 * @param htxt - the new help text
	 * @param desc - the new description
	 * @throws SQLException
	 */
	public void updateTxt(String key, String lang, String txt, String htxt, String desc) throws SQLException {
		
		SPObj spObj = new SPObj("pkg_tab_la_txt.dml_update");
		spObj.setIn(key);
		spObj.setIn(lang);
		spObj.setIn(txt);
		spObj.setIn(htxt);
		spObj.setIn(desc);
		db.exesp(spObj);
		
	}
	
	/** Adds a new label to the la_txt master table
	 * @param key - the key used to identify the label
	 * @param lang - the language string string for the label en sv etc
	 * @param txt - the label text - the value seen in the system for the label
	 * @param htxt - the help text for the label
	 * @param desc - the description for the label
	 * @throws SQLException
	 */
	public void addTxt(String key, String lang, String txt, String htxt, String desc) throws SQLException{
		
		SPObj spObj = new SPObj("pkg_tab_la_txt.dml_insert");
		spObj.setIn(key);
		spObj.setIn(lang);
		spObj.setIn(txt);
		spObj.setIn(htxt);
		spObj.setIn(desc);
		db.exesp(spObj);
	}
	
	/** delete a label row in the la_txt master table
	 * @param key
	 * @param lang
	 * @throws SQLException
	 */
	public void deleteTxt(String key, String lang) throws SQLException {
		
		SPObj spObj = new SPObj("pkg_tab_la_txt.dml_delete");
		spObj.setIn(key);
		spObj.setIn(lang);
		db.exesp(spObj);
	}
	
}
