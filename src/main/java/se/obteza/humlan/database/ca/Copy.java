package se.obteza.humlan.database.ca;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.OracleConv;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class handles the database actions for catalogue copies.
 */
public class Copy {

	/**
	 * The logger is used only by the batch methods, which log before rethrowing.
	 */
	private static Logger logger = Logger.getLogger(Copy.class);

	// A DB connector to our database
	private DBConn dbConn = null;

	/**
	 * Creates an instance.
	 * 
	 * @param db
	 *            instance that is a connection to the database
	 * 
	 */
	public Copy(DBConn db) {
		// All calls share this connection. The cursor-reading methods close its statements when
		// they finish.
		dbConn = db;
	}

	/**
	 * Method with the responsibility to find and fill the class CopyCon with a copy-label data in the
	 * catalog.
	 * 
	 * @param copyidlabel
	 *            Label number
	 * @return CopyCon object
	 * @throws SQLException
	 */

	public CopyCon getCopy(String copyidlabel) throws SQLException {
		CopyCon cC = new CopyCon();
		// In parameters and out parameters are registered positionally. Their order must match the
		// procedure's parameter list, while the values are read back below by name.
		SPObj spObj = new SPObj("pkg_ca_copy.get_copy");
		spObj.setIn(copyidlabel);
		spObj.setOutint("copyid");
		spObj.setOutint("premid");
		spObj.setOutint("circcatid");
		spObj.setOutint("locid");
		spObj.setOutDate("latelocdate");
		spObj.setOutStr("pubno");
		spObj.setOutint("devloantime");
		spObj.setOutDate("firstlocdate");
		spObj.setOutbool("newMedia");
		spObj.setOutStr("devlocmarc");
		spObj.setOutStr("note");
		spObj.setOutint("id");
		spObj.setOutStr("titleno");
		spObj.setOutStr("title", true);
		spObj.setOutStr("author", true);
		spObj.setOutStr("sort");
		spObj.setOutStr("locmarc");
		spObj.setOutint("suppid");
		spObj.setOutStr("class");
		spObj.setOutDate("pubdate");
		spObj.setOutStr("titlelabel", true);
		spObj.setOutStr("copylabel");
		spObj.setOutDate("templocvalidto");
		spObj.setOutint("origpremisesid");
		spObj.setOutint("origlocid");
		spObj.setOutint("origcatid");
		spObj.setOutint("origdevloantime");
		spObj.setOutStr("origdevlocmarc");
		dbConn.exesp(spObj);

		// The label is taken from the argument, not from the procedure's output.
		cC.copylabelStr = copyidlabel;
		cC.copyidint = spObj.getint("copyid");
		cC.premidInt = spObj.getInt("premid");
		cC.circcatidInt = spObj.getInt("circcatid");
		cC.locidInt = spObj.getInt("locid");
		cC.latelocDate = spObj.getDate("latelocdate");
		cC.pubnbrStr = spObj.getStr("pubno");
		cC.devloantimeInt = spObj.getInt("devloantime");
		cC.firstlocDate = spObj.getDate("firstlocdate");
		cC.newMedia = spObj.getbool("newMedia");
		cC.devlocmarcStr = spObj.getStr("devlocmarc");
		cC.noteStr = spObj.getStr("note");
		cC.idint = spObj.getInt("id");
		cC.titlenoStr = spObj.getStr("titleno");
		cC.titleStr = spObj.getStr("title");
		cC.authorStr = spObj.getStr("author");
		cC.sortStr = spObj.getStr("sort");
		cC.locmarcStr = spObj.getStr("locmarc");
		cC.suppidint = spObj.getInt("suppid");
		cC.classStr = spObj.getStr("class");
		cC.pubDate = spObj.getDate("pubdate");
		cC.lbltitleStr = spObj.getStr("titlelabel");
		cC.lblcopyStr = spObj.getStr("copylabel");
		cC.tempLocValidTo = spObj.getDate("templocvalidto");
		cC.origPremisesId = spObj.getInt("origpremisesid");
		cC.origLocId = spObj.getInt("origlocid");
		cC.origCatId = spObj.getInt("origcatid");
		cC.origDevLoantime = spObj.getInt("origdevloantime");
		cC.origDevLocMarc = spObj.getStr("origdevlocmarc");

		return cC;
	}

	public String getCopyNote(String copyId) throws SQLException {
		ResultSet resset = null;
		String note = "";
		try {
			SPObj spObj = new SPObj("pkg_ca_copy.get_row");
			// The cursor is registered first, so it takes the first parameter position before
			// copyId.
			spObj.setCur("getCopyRow");
			spObj.setIn(copyId);
			dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("getCopyRow");
			// Only the note of the last row is kept. With no rows the method returns "".
			while (resset.next()) {
				note = resset.getString("note");
			}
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
		return note;
	}

	/**
	 * Method with the responsibility to find and fill the class CopyCon with a label code or a copy id
	 * code from the GUI in the catalog.
	 * 
	 * @param copyidlabel
	 *            Label number
	 * @param copyId
	 *            Copy id code
	 * @return CopyCon object
	 * @throws SQLException
	 */

	public CopyCon getCopyInfo(String copyidlabel, String copyId) throws SQLException {
		ResultSet resset = null;
		try {
			CopyCon cC = new CopyCon();
			SPObj spObj = new SPObj("pkg_ca_copy.get_info_on_copy");
			// The cursor must be registered before the in parameters so the positions line up with
			// the procedure.
			spObj.setCur("getCopyInfo");
			spObj.setIn(copyidlabel);
			spObj.setIn(copyId);
			spObj.setOutint("catalogueid");
			spObj.setOutint("copyid");
			spObj.setOutStr("titleno");
			spObj.setOutStr("sort", true);
			spObj.setOutStr("titlelabel");
			spObj.setOutStr("copylabel");
			spObj.setOutStr("note");
			spObj.setOutStr("premname");
			spObj.setOutStr("locname");
			spObj.setOutStr("pubno");
			spObj.setOutDate("firstlocdate");
			spObj.setOutbool("newMedia");
			spObj.setOutDate("latelocdate");
			spObj.setOutStr("devlocmarc");
			spObj.setOutint("devcirccat");
			spObj.setOutStr("devcircatname");
			spObj.setOutint("devloantime");
			spObj.setOutint("statusid");
			spObj.setOutStr("statusnamn");
			spObj.setOutDate("modify_date");
			spObj.setOutint("totloans");
			spObj.setOutint("yearloans");
			spObj.setOutint("borrid");
			spObj.setOutint("renewals");
			spObj.setOutStr("borrname");
			spObj.setOutStr("ciunit");
			spObj.setOutDate("loandate");
			spObj.setOutDate("duedate");
			spObj.setOutbool("openLoanTime");
			spObj.setOutStr("caughtunit");
			spObj.setOutTimestamp("caughtdate");
			spObj.setOutdouble("price");
			spObj.setOutStr("delunit");
			spObj.setOutStr("resname");
			spObj.setOutint("res_borr_id");
			spObj.setOutint("caLocationTypeId");
			spObj.setOutStr("caLocationTypeName");
			spObj.setOutDate("floatingLocValidTo");
			spObj.setOutDate("tempLocValidFrom");
			spObj.setOutDate("templocvalidto");
			spObj.setOutint("origpremisesid");
			spObj.setOutStr("origpremisesname");
			spObj.setOutint("origlocid");
			spObj.setOutStr("origlocname");
			spObj.setOutint("origcatid");
			spObj.setOutint("origdevloantime");
			spObj.setOutStr("origdevlocmarc");
			spObj.setOutStr("externinfo");
			spObj.setOutStr("mediaSupplier");
			spObj.setOutDate("pickLatestDate");
			spObj.setOutint("accessPatronLoan");
			spObj.setOutint("accessPatronRes");
			spObj.setOutint("claimed_returned");
			spObj.setOutStr("physical_condition");
			spObj.setOutTimestamp("latest_inventory_date");
			spObj.setOutStr("sy_user_latest_inventory");
			dbConn.execute_sp(spObj, false);

			cC.catalogueidint = spObj.getInt("catalogueid");
			cC.copyidint = spObj.getint("copyid");
			// When the procedure gives no copy id (0), the caller's copyId is parsed as base 10
			// instead. For example "123" gives 123, while "12a" or "" gives 0, so the field stays
			// 0 rather than failing.
			if ((cC.copyidint == 0) && (copyId != null)) {
				int value = 0;
				try {
					value = Integer.parseInt(copyId, 10);
				} catch (NumberFormatException nfe) {
					value = 0;
				}
				cC.copyidint = value;
			}
			cC.titlenoStr = spObj.getStr("titleno");
			cC.sortStr = spObj.getStr("sort");
			cC.lbltitleStr = spObj.getStr("titlelabel");
			cC.lblcopyStr = spObj.getStr("copylabel");
			cC.noteStr = spObj.getStr("note");
			cC.premNameStr = spObj.getStr("premname");
			cC.locNameStr = spObj.getStr("locname");
			cC.pubnbrStr = spObj.getStr("pubno");
			cC.firstlocDate = spObj.getDate("firstlocdate");
			cC.newMedia = spObj.getbool("newMedia");
			cC.latelocDate = spObj.getDate("latelocdate");
			cC.devlocmarcStr = spObj.getStr("devlocmarc");
			cC.devCircCatInt = spObj.getInt("devcirccat");
			// catalogueName is filled from the devcircatname out value, not from a catalogue
			// lookup.
			cC.catalogueName = spObj.getStr("devcircatname");
			cC.devloantimeInt = spObj.getInt("devloantime");
			cC.statusInt = spObj.getInt("statusid");
			cC.statusStr = spObj.getStr("statusnamn");
			cC.modifyDate = spObj.getDate("modify_date");
			cC.totNbrOfLoansInt = spObj.getInt("totloans");
			cC.yearNbrOfLoansInt = spObj.getInt("yearloans");
			cC.borridInt = spObj.getInt("borrid");
			cC.renewalsInt = spObj.getInt("renewals");
			cC.borrNameStr = spObj.getStr("borrname");
			cC.ciUnitNameStr = spObj.getStr("ciunit");
			cC.loanDate = spObj.getDate("loandate");
			cC.dueDate = spObj.getDate("duedate");
			cC.isOpenLoan = spObj.getbool("openLoanTime");
			cC.caughtCiUnitNameStr = spObj.getStr("caughtunit");
			cC.caughtDate = spObj.getTimestamp("caughtdate");
			cC.priceDouble = spObj.getDouble("price");
			cC.pickPlaceNameStr = spObj.getStr("delunit");
			cC.resNameStr = spObj.getStr("resname");
			cC.resBorrId = spObj.getInt("res_borr_id");

			cC.caLocationTypeId = spObj.getInt("caLocationTypeId");
			cC.caLocationTypeName = spObj.getStr("caLocationTypeName");

			cC.floatingLocValidTo = spObj.getDate("floatingLocValidTo");
			cC.tempLocValidTo = spObj.getDate("templocvalidto");
			cC.origPremisesId = spObj.getInt("origpremisesid");
			cC.origPremisesName = spObj.getStr("origpremisesname");
			cC.origLocId = spObj.getInt("origlocid");
			cC.origLocName = spObj.getStr("origlocname");
			cC.origCatId = spObj.getInt("origcatid");
			cC.origDevLoantime = spObj.getInt("origdevloantime");
			cC.origDevLocMarc = spObj.getStr("origdevlocmarc");
			// templocValidDate holds the temporary location's valid-from date. The valid-to date
			// is in tempLocValidTo.
			cC.templocValidDate = spObj.getDate("tempLocValidFrom");
			cC.externNote = spObj.getStr("externinfo");
			cC.acSupplierName = spObj.getStr("mediaSupplier");
			cC.pickLatestDate = spObj.getDate("pickLatestDate");
			// Patron access is true only for the exact value 1, while claimedReturned below is
			// true for any non-zero value.
			cC.accessPatron = (spObj.getInt("accessPatronLoan").intValue() == 1);
			cC.accessPatronReservation = (spObj.getInt("accessPatronRes").intValue() == 1);
			cC.claimedReturned = (spObj.getInt("claimed_returned").intValue() != 0);
			cC.physicalCondition = spObj.getStr("physical_condition");
			// The inventory timestamp and the user who made it are merged into one display string.
			cC.latestInventoryStr = Validate.formatCreateModInfo(spObj.getTimestamp("latest_inventory_date"),
					spObj.getStr("sy_user_latest_inventory"));

			OrderedTable<String, String> ordTab = new OrderedTable<String, String>();

			resset = spObj.getCur("getCopyInfo");
			while (resset.next()) {
				// Rows are keyed by reminder step text, and the value is the formatted reminder
				// date.
				ordTab.put(resset.getString("rem_step_text"), Validate.formatDate(resset
						.getDate("rem_datetime")));
			}
			// The reminder table is attached to cC even when the cursor returned no rows.
			cC.demandOrdTab = ordTab;

			return cC;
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
	}// End of getCopyInfo

	/**
	 * Method with the responsibility to return the class LabelCopyCon with the copy label data in the
	 * catalog.
	 * 
	 * @param label
	 *            label
	 * @return LabelCopyCon object with some label info
	 * @throws SQLException
	 */
	public LabelCopyCon getLabelCopyInfo(String label) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_copy.get_lable_info_on_copy");
		spObj.setIn(label);
		spObj.setOutStr("ge_premises_name");
		spObj.setOutStr("ca_loc_name");
		spObj.setOutStr("publish_no");
		spObj.setOutDate("latest_location_date");
		spObj.setOutStr("dev_location_marc");
		dbConn.exesp(spObj);
		LabelCopyCon copyCon = new LabelCopyCon();
		copyCon.setPremisesName(spObj.getStr("ge_premises_name"));
		copyCon.setLocationName(spObj.getStr("ca_loc_name"));
		copyCon.setPublishNo(spObj.getStr("publish_no"));
		copyCon.setLatestLocationDate(spObj.getDate("latest_location_date"));
		copyCon.setDevlocmarc(spObj.getStr("dev_location_marc"));
		return copyCon;
	}

	/**
	 * Method that performs the database actions for adding a temporary catalog post and copy label.
	 * 
	 * @param cC
	 *            CaTempCopyCon object containing information
	 * @param labelStr
	 *            copy label
	 * @return the catalog id
	 * @throws SQLException
	 */
	public Integer addTempCopy(CaTempCopyCon cC, String labelStr) throws SQLException {
		// Title and author are sent with the extra true argument, unlike the other inputs.
		SPObj spObj = new SPObj("pkg_ca_catalog.do_insert_temporary");
		spObj.setIn(cC.titleStr, true);
		spObj.setIn(labelStr);
		spObj.setIn(cC.authorStr, true);
		spObj.setIn(cC.objCodeStr);
		spObj.setIn(cC.medieCodeStr);
		spObj.setOutint("catalogueId");
		spObj.setOutint("copyId");
		dbConn.exesp(spObj);
		// Only the catalogue id is returned. The copy id created by the same call is registered as
		// an out value but not passed on.
		return spObj.getInt("catalogueId");
	}

	/**
	 * Method that performs the database actions for adding a temporary copy label to an existing
	 * catalog.
	 * 
	 * @param catalogueId
	 *            the catalog ID
	 * @param labelStr
	 *            copy label
	 * @return the copy id
	 * @throws SQLException
	 */
	public Integer addTempCopy(Integer catalogueId, String labelStr) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_copy.do_insert_temporary");
		spObj.setIn(labelStr);
		spObj.setIn(catalogueId);
		spObj.setOutint("copyId");

		dbConn.exesp(spObj);
		return spObj.getInt("copyId");
	}

	/**
	 * Method for deleting a temporary copy.
	 * 
	 * @param copyId
	 *            the copy ID
	 * @throws SQLException
	 */
	public void deleteTempCopy(Integer copyId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_copy.do_delete_temporary");
		spObj.setIn(copyId);
		dbConn.exesp(spObj);
	}

	/**
	 * Method that checks if the copy label is already used in the catalog.
	 * 
	 * @param labelStr
	 *            label number
	 * @return catalog id
	 * @throws SQLException
	 */

	public Integer checkCopy(String labelStr) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_catalog.check_catalog_exists");
		spObj.setIn(labelStr);
		spObj.setOutint("catalogueId");
		dbConn.exesp(spObj);
		// The id returned by check_catalog_exists tells whether the label is already in use.
		return spObj.getInt("catalogueId");
	}

	/**
	 * Method with the responsibility to locate a copy.
	 * 
	 * @param labelCon
	 *            the CaCopyLabelCon object
	 * @param cC
	 *            the CopyCon object
	 * @param manyCopies
	 *            1, if many copies
	 * @param localizationArea
	 *            the flag value from localisationorsortout
	 * @throws SQLException
	 */

	public void locateCopy(CaCopyLabelCon labelCon, CopyCon cC, int manyCopies, int localizationArea)
			throws SQLException {
		// The parameter order must match pkg_ca_copy.locate. Inserting or moving one setIn call
		// shifts every later argument.
		SPObj spObj = new SPObj("pkg_ca_copy.locate");
		spObj.setIn(cC.geOrgAccountIdInt);
		spObj.setIn(cC.newLocint);
		spObj.setIn(localizationArea);
		spObj.setIn(labelCon.getOrderint());
		spObj.setIn(labelCon.getCaCatalogId());
		spObj.setIn(labelCon.getCaCopyId());
		spObj.setIn(cC.caLocationTypeId);
		spObj.setIn(cC.geOrgIdUnitInt);
		spObj.setIn(cC.floatingValidToDate);
		spObj.setIn(cC.tempLocValidTo);

		spObj.setIn(cC.premidInt);
		spObj.setIn(cC.locidInt);
		spObj.setIn(cC.circcatidInt);
		spObj.setIn(cC.pubnbrStr);
		spObj.setIn(cC.devloantimeInt);
		spObj.setIn(cC.devlocmarcStr);
		spObj.setIn(cC.noteStr);
		spObj.setIn(cC.lbltitleStr);
		spObj.setIn(cC.lblcopyStr);
		spObj.setIn(manyCopies);
		spObj.setIn(cC.acSupplierIdInt);
		// Flag if media is new
		spObj.setIn(cC.newMedia);
		// Purchase price
		spObj.setIn(cC.purchasePrice);
		// CaNotAvail
		spObj.setIn(cC.caNotAvailableCauseId);
		// External note for staff
		spObj.setIn(cC.externNote);
		// Flag if ready for shelf
		spObj.setIn(cC.readyForShelfBool);
		// Flag if item is claimed to be returned
		spObj.setIn(cC.claimedReturned);
		// Location item's physical condition
		spObj.setIn(cC.physicalCondition);
		spObj.setOutint("premidInt");
		spObj.setOutint("locidInt");
		spObj.setOutStr("locmarc");
		spObj.setOutint("status_code");
		spObj.setOutStr("status_message");
		dbConn.exesp(spObj);

		// The procedure's results overwrite premises and location on cC. statusCode and
		// statusMessage are handed back on cC rather than raised, so the caller must check them.
		cC.premidInt = spObj.getInt("premidInt");
		cC.locidInt = spObj.getInt("locidInt");
		cC.locmarcStr = spObj.getStr("locmarc");
		cC.statusCode = spObj.getInt("status_code");
		cC.statusMessage = spObj.getStr("status_message");
	}

	/**
	 * Method used when several temporary copies connects to a catalog.
	 * 
	 * @param lbl
	 *            the copy label
	 * @param id
	 *            the catalog id
	 * @return the copy id
	 * @throws SQLException
	 */
	public Integer connectCopy(String lbl, Integer id) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_copy.do_insert_linked");
		spObj.setIn(lbl);
		spObj.setIn(id);
		spObj.setOutint("id");
		dbConn.exesp(spObj);
		// The id returned is the new copy's id in the catalogue given by id.
		Integer copyIdInt = spObj.getInt("id");
		return copyIdInt;
	}

	/**
	 * Method with the responsibility to do the sort out on a copy label or copy id.
	 * 
	 * @param lblStr
	 *            a copy label
	 * @param levelint
	 *            the sortout level
	 * @param checkFlag
	 *            1 for checking, otherwise 0
	 * @param doIndex
	 *            true, if indexing should be made
	 * @param multi
	 *            true if many copies
	 * @return a Vector data object containing the created main entry, an error message and the catalog
	 *         id, if done.
	 * @throws SQLException
	 */

	public Vector<Object> sortOut(String lblStr, int levelint, int checkFlag, boolean doIndex, boolean multi)
			throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_copy.sort_out");
		spObj.setIn(lblStr);
		spObj.setIn(levelint);
		spObj.setIn(checkFlag);
		// This fixed argument 1 is always sent in fourth position and cannot be set by callers.
		spObj.setIn(1);
		spObj.setIn(doIndex);
		spObj.setIn(multi);
		spObj.setOutint("id");
		spObj.setOutStr("mainEntry", true);
		spObj.setOutStr("message");
		dbConn.exesp(spObj);
		Vector<Object> v = new Vector<Object>();
		v.addElement(spObj.getStr("mainEntry"));
		v.addElement(spObj.getStr("message"));
		v.addElement(spObj.getInt("id"));
		return v;
	}

	/**
	 * Method for doing sort out on many copies at one time.
	 * 
	 * @param caCopyIDArray
	 *            list of copy IDs to sort out at one time
	 * @param levelint
	 *            the sortout level
	 * @param checkFlag
	 *            1 for checking, otherwise 0
	 * @param doIndex
	 *            true, if indexing should be made
	 * @param multi
	 *            true if many copies
	 * @return a Vector of SyErrorLogCon objects containing what operations went wrong.
	 */
	public Vector<SyErrorLogCon> sortOutMany(Integer[] caCopyIDArray, int levelint, int checkFlag,
			boolean doIndex, boolean multi) {
		SPObj spObj = new SPObj("pkg_ca_copy.sort_out_for_many");
		Array uppdateArray;
		try {
			// The copy ids are packed into one database array of the number table type, so the
			// whole batch goes in a single call. The error log is registered below as an out
			// array.
			uppdateArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(),
					caCopyIDArray);
			spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
			spObj.setInARRAY(uppdateArray);
			spObj.setIn(levelint);
			spObj.setIn(checkFlag);
			// This fixed argument 1 is sent in the same position as in sortOut and cannot be set
			// by callers.
			spObj.setIn(1);
			spObj.setIn(doIndex);
			spObj.setIn(multi);
			dbConn.exesp(spObj);
			Array errorLogArr = spObj.getArray("errorLog");
			// A missing error array returns null, not an empty Vector, so callers must check for
			// null before iterating.
			if (errorLogArr == null) {
				return null;
			}
			return OracleConv.getErrorVec(errorLogArr);
		} catch (SQLException e) {
			logger.error("could not sortOut copy", e);
			throw new IllegalStateException("could not sortOut copy", e);
		}
	}

	/**
	 * Method with the responsibility to insert a changed copy-label data to the catalog.
	 * 
	 * @param cC
	 *            the CopyCon object
	 * @throws SQLException
	 */

	public void updateCopy(CopyCon cC) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_copy.relocate");
		spObj.setIn(cC.copyidint);
		// The location values are sent as they stand on cC, so the caller must fill them all
		// before calling.
		spObj.setIn(cC.premidInt);
		spObj.setIn(cC.circcatidInt);
		spObj.setIn(cC.locidInt);
		spObj.setIn(cC.pubnbrStr);
		spObj.setIn(cC.devloantimeInt);
		spObj.setIn(cC.devlocmarcStr);
		spObj.setIn(cC.noteStr);
		dbConn.exesp(spObj);
	}

	/**
	 * Method for updating some diverse values concerning a copy of a catalog. It does not change the
	 * location area of a copy. For that <code>updateCopyRelocate()</code> exists.
	 * 
	 * @param cC
	 *            the CopyCon object
	 * @throws SQLException
	 */
	public void updateCopyInfo(CopyCon cC) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_copy.do_update_info");
		spObj.setIn(cC.copyidint);
		spObj.setIn(cC.circcatidInt);
		spObj.setIn(cC.devlocmarcStr);
		spObj.setIn(cC.devloantimeInt);
		spObj.setIn(cC.pubnbrStr);
		spObj.setIn(cC.statusInt);
		spObj.setIn(cC.newMedia);
		spObj.setIn(cC.priceDouble);
		spObj.setIn(cC.noteStr);
		spObj.setIn(cC.externNote);
		// The claimed-returned flag is sent here as the text "1" or "0", while locateCopy hands
		// the boolean itself to setIn.
		if (cC.claimedReturned) {
			spObj.setIn("1");
		} else {
			spObj.setIn("0");
		}
		spObj.setIn(cC.physicalCondition);
		dbConn.exesp(spObj);
	}

	/**
	 * Method for updating the location area of a copy of a catalog. It does not change diverse
	 * information like e.g. borrower information, statuses, etc.
	 * 
	 * @param copyidint
	 *            the copy id
	 * @param checkLoanExist
	 *            flag if a loan already exists and then warn
	 * @return true if a loan exists on the relocated copy
	 * @throws SQLException
	 */
	public boolean updateCopyRelocate(int copyidint, boolean checkLoanExist) throws SQLException {
		// This stays false unless the loan-exists error is caught below.
		boolean loanExist = false;
		SPObj spObj = new SPObj("pkg_ca_copy.do_update_relocate");
		spObj.setIn(copyidint);
		spObj.setIn(checkLoanExist);
		try {
			dbConn.exesp(spObj);
		} catch (SQLException e) {
			// Only error code 50864 is turned into a true return, and only when checkLoanExist is
			// set. Any other error, or that code with the flag off, is rethrown, so callers that
			// pass false never get true back.
			if (e.getErrorCode() != 50864 || !checkLoanExist) {
				throw e;
			}
			loanExist = true;
		}
		return loanExist;
	}

	/**
	 * Method for updating a copy with a new latest inventory date.
	 * 
	 * @param labelStr
	 *            the label code
	 * @throws SQLException
	 */
	public void updateCopyInventory(String labelStr) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_copy.do_update_latest_inventory_date");
		spObj.setIn(labelStr);
		dbConn.exesp(spObj);
	}

	/**
	 * Method for getting inventory information about a copy.
	 * 
	 * @param labelStr
	 *            the label code
	 * @return an InventoryCon object with the copy information
	 * @throws SQLException
	 */
	public InventoryCon getInventoryInfo(String labelStr) throws SQLException {
		// The in parameter is the label, not the copy id. The copy id comes back as an out value.
		SPObj spObj = new SPObj("pkg_ca_copy.get_inventory_info");
		spObj.setIn(labelStr);
		spObj.setOutint("ca_copy_id");
		spObj.setOutint("ca_catalog_id");
		spObj.setOutStr("label");
		spObj.setOutStr("location_marc");
		spObj.setOutStr("dev_location_marc");
		spObj.setOutStr("main_entry");
		spObj.setOutStr("ge_premises_name");
		spObj.setOutStr("ca_location_name");
		spObj.setOutStr("ci_cat_name");
		spObj.setOutDate("last_location_date");
		dbConn.exesp(spObj);
		InventoryCon inventoryCon = new InventoryCon();
		inventoryCon.setCaCopyId(spObj.getInt("ca_copy_id"));
		inventoryCon.setCaCatalogId(spObj.getInt("ca_catalog_id"));
		inventoryCon.setLabel(spObj.getStr("label"));
		inventoryCon.setLocationMarc(spObj.getStr("location_marc"));
		inventoryCon.setDevLocationMarc(spObj.getStr("dev_location_marc"));
		inventoryCon.setMainEntry(spObj.getStr("main_entry"));
		inventoryCon.setPremisesName(spObj.getStr("ge_premises_name"));
		inventoryCon.setLocName(spObj.getStr("ca_location_name"));
		inventoryCon.setCircName(spObj.getStr("ci_cat_name"));
		inventoryCon.setLastLocationDate(spObj.getDate("last_location_date"));
		return inventoryCon;
	}

	/**
	 * Method for deleting loan information on a eLoan-copy if it is actually connected to a eloan.
	 * 
	 * @param caCopyId
	 *            Copy id
	 * @throws SQLException
	 */
	public void deleteELoan(Integer caCopyId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ci_loan.do_delete_eloan_for_copy");
		spObj.setIn(caCopyId);
		dbConn.exesp(spObj);
	}

	/**
	 * Method for deleting loan information on many eLoan-copies at once if they are actually connected to
	 * a eloan.
	 * 
	 * @param caCopyIDArray
	 *            list of copy IDs
	 * @return a Vector of SyErrorLogCon objects containing what operations went wrong.
	 */
	public Vector<SyErrorLogCon> deleteManyELoan(Integer[] caCopyIDArray) {
		// Every copy id is sent in one call. Per-copy failures come back in the error log rather
		// than as an exception.
		SPObj spObj = new SPObj("pkg_ci_loan.do_delete_eloan_for_copy_many");
		Array uppdateArray;
		try {
			uppdateArray = spObj.createArray(dbConn.getConnection(), GlobalInfo.getNumberTableType(),
					caCopyIDArray);
			spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
			spObj.setInARRAY(uppdateArray);
			dbConn.exesp(spObj);
			Array errorLogArr = spObj.getArray("errorLog");
			// A missing error array returns null, not an empty Vector, so callers must check for
			// null.
			if (errorLogArr == null) {
				return null;
			}
			return OracleConv.getErrorVec(errorLogArr);
		} catch (SQLException e) {
			// The SQLException is logged and rethrown unchecked, which is why this method declares
			// no SQLException.
			logger.error("could not delete ELoan", e);
			throw new IllegalStateException("could not delete ELoan", e);
		}
	}

	/**
	 * Method for getting the history for a specified copy.
	 * 
	 * @param copyId
	 *            the copy id
	 * @param fromDate
	 *            the earliest date to get actions from. It may be null.
	 * @return a OrderedTable object having as content CaCopyHistoryCon objects for specified period
	 * @throws SQLException
	 */
	public OrderedTable<Integer, CaCopyHistoryCon> getCopyHistory(String copyId, Date fromDate)
			throws SQLException {
		ResultSet resset = null;
		try {
			SPObj spObj = new SPObj("pkg_ca_copy_history.get_all_for_copy");
			spObj.setCur("getAcctHistLoan");
			// fromDate is sent even when null. In that case the period has no lower bound, as the
			// method's contract allows.
			spObj.setIn(copyId);
			spObj.setIn(fromDate);
			dbConn.execute_sp(spObj, false);
			resset = spObj.getCur("getAcctHistLoan");

			OrderedTable<Integer, CaCopyHistoryCon> ordTab = new OrderedTable<Integer, CaCopyHistoryCon>();
			int i = 0;
			CaCopyHistoryCon caCopyHistoryCon = null;
			while (resset.next()) {
				caCopyHistoryCon = new CaCopyHistoryCon();
				caCopyHistoryCon.copyIdInt = resset.getInt("ca_copy_id");
				caCopyHistoryCon.labelStr = resset.getString("label");
				caCopyHistoryCon.actionTxt = resset.getString("action_text");
				caCopyHistoryCon.userId = resset.getString("sy_user_id");
				caCopyHistoryCon.userName = resset.getString("user_name");
				caCopyHistoryCon.geOrgIdUnit = resset.getInt("ge_org_id_unit");
				caCopyHistoryCon.geOrgNameUnit = resset.getString("ge_org_name_unit");
				caCopyHistoryCon.ci_unit_id = resset.getInt("ci_unit_id");
				caCopyHistoryCon.ci_unit_name = resset.getString("ci_unit_name");
				caCopyHistoryCon.eventDatetime = resset.getTimestamp("event_datetime");
				// The keys are 0, 1, 2 and so on, in cursor order. For example, the third row
				// fetched is stored under key 2.
				ordTab.put(new Integer(i), caCopyHistoryCon);
				++i;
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
	}// End of getCopyHistory

} // End of Copy
