package se.obteza.humlan.database.pe;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Releases of periodical titles: their notation and frequency rules (pe_notation, pe_freq_rule).<br>
 * Methods in DB (package pkg_pe_release): init_release, do_create_release_rules.
 */
public class PeRelease {

	private DBConn dbConn = null;

	public PeRelease(DBConn db) {
		dbConn = db;
	}

	/**
	 * Reads the notation levels and the frequency rules of a title.
	 *
	 * @param peTitleId	the periodical title
	 * @return element 0: the notation levels (OrderedTable of NotationCon, key = level),
	 *         element 1: the rules (OrderedTable of PeFreqRuleCon)
	 * @throws SQLException
	 */
	public Vector<Object> initRelease(Integer peTitleId) throws SQLException {
		ResultSet notRes = null;
		ResultSet ruleRes = null;
		try {
			SPObj spObj = new SPObj("pkg_pe_release.init_release");
			spObj.setCur("notation");
			spObj.setCur("rules");
			spObj.setIn(peTitleId);
			dbConn.execute_sp(spObj, false);
			notRes = spObj.getCur("notation");
			OrderedTable<Integer, NotationCon> notOrdTab = new OrderedTable<Integer, NotationCon>();
			while (notRes.next()) {
				NotationCon con = new NotationCon();
				con.levNo = Integer.valueOf(notRes.getInt("lev_no"));
				con.prevLevelNo = Integer.valueOf(notRes.getInt("prev_lev_no"));
				con.noPerPrevLev = Integer.valueOf(notRes.getInt("no_per_prev_lev"));
				con.startsFrom = Integer.valueOf(notRes.getInt("starts_from"));
				notOrdTab.put(con.levNo, con);
			}
			ruleRes = spObj.getCur("rules");
			OrderedTable<Integer, PeFreqRuleCon> ruleOrdTab = new OrderedTable<Integer, PeFreqRuleCon>();
			while (ruleRes.next()) {
				PeFreqRuleCon con = new PeFreqRuleCon();
				con.peTitleId = peTitleId;
				con.ruleType = ruleRes.getString("rule_type");
				con.ruleStr = ruleRes.getString("rule");
				ruleOrdTab.put(Integer.valueOf(ruleRes.getInt("pe_freq_rule_id")), con);
			}
			Vector<Object> vec = new Vector<Object>();
			vec.add(notOrdTab);
			vec.add(ruleOrdTab);
			return vec;
		} finally {
			if (notRes != null) {
				try {
					notRes.close();
				} catch (SQLException sqle) {
				}
			}
			if (ruleRes != null) {
				try {
					ruleRes.close();
				} catch (SQLException sqle) {
				}
			}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Replaces the notation and the frequency rules of a title.
	 *
	 * @param peTitleId		the periodical title
	 * @param notationVec	the levels, the levels they reset on and the number per level above
	 * 						(three texts, values separated by commas)
	 * @param ruleVec		the rule types (separated by commas) and the rules (separated by ';')
	 * @throws SQLException
	 */
	public void createReleaseRules(Integer peTitleId, Vector<String> notationVec, Vector<String> ruleVec)
			throws SQLException {
		SPObj spObj = new SPObj("pkg_pe_release.do_create_release_rules");
		spObj.setIn(peTitleId);
		spObj.setIn(notationVec.elementAt(0));
		spObj.setIn(notationVec.elementAt(1));
		spObj.setIn(notationVec.elementAt(2));
		spObj.setIn(ruleVec.elementAt(0));
		spObj.setIn(ruleVec.elementAt(1));
		dbConn.exesp(spObj);
	}
}
