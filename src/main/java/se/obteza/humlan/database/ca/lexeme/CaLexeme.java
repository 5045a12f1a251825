/*
 * Wraps the pkg_ca_lexeme procedures. getAll opens a named cursor and turns each row into a
 * CaLexemeCon keyed by its id; insert, update and delete pass a CaLexemeCon's fields or an id as
 * inputs. setParams binds the eight shared inputs, so insert and update send them in the same
 * order, and update puts the id in front of them. All calls go through the DBConn given to the
 * constructor.
 */
package se.obteza.humlan.database.ca.lexeme;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for lexemes (CA_LEXEME): qualifiers used in catalogue records.
 */
public class CaLexeme {
	private DBConn dbConn = null;

	public CaLexeme(DBConn db) {
		dbConn = db;
	}

	/**
	 * Returns the lexemes of a lexeme area and a lexeme type (null = all).
	 */
	public OrderedTable<Integer, CaLexemeCon> getAll(Integer lexemeAreaId, Integer lexemeTypeId) throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_lexeme.get_all");
			spObj.setCur("lexemes");
			spObj.setIn(lexemeAreaId);
			spObj.setIn(lexemeTypeId);
			dbConn.execute_sp(spObj, false);
			// Fetched by the same name it was registered under before execute_sp ran.
			resset = spObj.getCur("lexemes");
			OrderedTable<Integer, CaLexemeCon> ordTab = new OrderedTable<Integer, CaLexemeCon>();
			while (resset.next()) {
				CaLexemeCon con = new CaLexemeCon();
				con.setLexemeId(new Integer(resset.getInt("ca_lexeme_id")));
				con.setLexemeCode(resset.getString("lexeme_code"));
				con.setNote(resset.getString("note"));
				con.setNameSearchSugg(resset.getString("name_search_sugg"));
				// getInt yields 0 for a NULL column, so a row with no area or type gets 0 here
				// rather than null.
				con.setLexemeAreaId(new Integer(resset.getInt("ca_lexeme_area_id")));
				con.setLexemeAreaName(resset.getString("lexeme_area_name"));
				con.setLexemeTypeId(new Integer(resset.getInt("ca_lexeme_type_id")));
				con.setLexemeTypeName(resset.getString("lexeme_type_name"));
				// Flags are stored as numbers, and only 1 counts as true: 0, 2 or NULL all give
				// false.
				con.setAuthorize(resset.getInt("authorize") == 1);
				con.setSignature(resset.getInt("signature") == 1);
				con.setFuzzy(resset.getInt("fuzzy") == 1);
				con.setCreateDateTime(resset.getTimestamp("create_datetime"));
				con.setModifyDateTime(resset.getTimestamp("modify_datetime"));
				con.setSyUserIdCreate(resset.getString("sy_user_id_create"));
				con.setSyUserIdModify(resset.getString("sy_user_id_modify"));
				ordTab.put(con.getLexemeId(), con);
			}
			return ordTab;
		} finally {
			// Close errors are swallowed so they cannot replace an exception already thrown from
			// the try block.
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

	public Integer insert(CaLexemeCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_lexeme.do_insert");
		setParams(spObj, con);
		// The new id comes back through this output, which is registered after the eight inputs
		// and read once exesp has run.
		spObj.setOutint("out_ca_lexeme_id");
		dbConn.exesp(spObj);
		return spObj.getInt("out_ca_lexeme_id");
	}

	public void update(CaLexemeCon con) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_lexeme.do_update");
		// Bound before setParams, so the id is the first input and the eight shared fields follow
		// it.
		spObj.setIn(con.getLexemeId());
		setParams(spObj, con);
		dbConn.exesp(spObj);
	}

	public void delete(Integer lexemeId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_lexeme.do_delete");
		spObj.setIn(lexemeId);
		dbConn.exesp(spObj);
	}

	private void setParams(SPObj spObj, CaLexemeCon con) {
		spObj.setIn(con.getLexemeCode());
		spObj.setIn(con.getNote());
		spObj.setIn(con.getNameSearchSugg());
		spObj.setIn(con.getLexemeAreaId());
		spObj.setIn(con.getLexemeTypeId());
		spObj.setIn(con.isAuthorize());
		spObj.setIn(con.isSignature());
		spObj.setIn(con.isFuzzy());
	}
}
