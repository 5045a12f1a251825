/*
 * Runs stored procedures for rejection rules, sorting rules and the premises and location lists,
 * all on the DBConn given to the constructor. Query methods register a named cursor, pass filter
 * inputs, execute, walk the cursor into an OrderedTable or IdCodeNameTable keyed by id, and in a
 * finally block close the result set and then call closecStmt. Write methods pass positional
 * inputs and, for inserts, read the new id back from an output parameter. SQL NULL ids become Java
 * null, while several nullable text columns get the "*" marker instead.
 */
package se.obteza.humlan.database.tor;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Database access for TOR rules:
 *   rejected rules, sorting rules, premises and locations.
 */
public class Tor {
   /**
    * Stored in place of SQL NULL in several text fields; for example, a rule without premises gets
    * premisesNameStr "*" while its premisesIdInt is null.
    */
   private static String NULL_STRING = "*"; 
   /**
    * Every method runs its procedure on this connection, and each query ends by calling closecStmt
    * on it.
    */
   private DBConn dbConn = null;
   
   public Tor(DBConn dbConn) {
      this.dbConn = dbConn;
   }
   
   /**
    * The six arguments are passed as the procedure's inputs in this order; what a null argument
    * means is decided by the procedure.
    */
   public OrderedTable<Integer,TorRejectedCon> getAllRejectedInfo(Integer geOrgIdInt,
		                                                          Integer ciUnitIdInt,
		                                                          String objectCodeStr,                                                          
		                                                          Integer medieCodeId,
		                                                          Integer premIdInt, 
		                                                          Integer caLocIdInt)  throws SQLException{
	   ResultSet resset = null;
	   TorRejectedCon torRejectedCon;
	   
	   try{
		   SPObj spObj = new SPObj("pkg_tor_rejected.get_rules");
		   // The cursor is registered under a name before execution and fetched by that same name
		   // afterwards, so the two strings must match.
		   spObj.setCur("getAllRejectedInfo");
		   spObj.setIn(geOrgIdInt);
		   spObj.setIn(ciUnitIdInt);
		   spObj.setIn(objectCodeStr);
		   spObj.setIn(medieCodeId);
		   spObj.setIn(premIdInt);
		   spObj.setIn(caLocIdInt);
		   dbConn.execute_sp(spObj, false);
	      
		   // Retrieve the result-set.
		   resset = spObj.getCur("getAllRejectedInfo");
	      
		   OrderedTable<Integer,TorRejectedCon> ordTab = new OrderedTable<Integer,TorRejectedCon>();
	      
		   while (resset.next()) {
			   torRejectedCon = new TorRejectedCon();			   
			   // ResultSet.getInt returns 0 for SQL NULL, so each nullable numeric column is
			   // followed by wasNull to turn that 0 back into null; a rule with no org gets
			   // geOrgIdInt null rather than 0.
			   torRejectedCon.torRejectedIdInt = new Integer(resset.getInt("tor_rejected_id"));
			   torRejectedCon.geOrgIdInt       = new Integer(resset.getInt("ge_org_id"));
			   if (resset.wasNull()) {
				   torRejectedCon.geOrgIdInt = null;
			   }
			   torRejectedCon.geOrgCodeStr = resset.getString("ge_org_code");
			   torRejectedCon.geOrgShortNameStr = resset.getString("ge_org_shortname");			   
			   // A missing object code becomes "*", not null, like the other text placeholders.
			   torRejectedCon.objCodeIdStr = resset.getString("ca_object_code_id");
			   if (resset.wasNull()) {
				   torRejectedCon.objCodeIdStr = NULL_STRING;
			   }
			   //ca_media_type_id
	           torRejectedCon.mediaTypeId = new Integer(resset.getInt("ca_media_type_id"));
	           // Media type code and name are read only when an id exists; otherwise both stay
	           // null rather than "*".
	           if (resset.wasNull()) {
	        	   torRejectedCon.mediaTypeId = null;
	           }else{
	        	   torRejectedCon.mediaTypeCodeStr = resset.getString("media_type_code");
	        	   torRejectedCon.mediaTypeNameStr = resset.getString("media_type_name");
	           }
			   torRejectedCon.ciUnitIdInt = new Integer(resset.getInt("ci_unit_id"));
			   if (resset.wasNull()) {
				   torRejectedCon.ciUnitIdInt = null;
			   }
			   torRejectedCon.ciUnitNameStr = resset.getString("ci_unit_name");			   
			   torRejectedCon.premisesIdInt = new Integer(resset.getInt("ge_premises_id"));
			   if (resset.wasNull()) {
				   torRejectedCon.premisesIdInt = null;
			   }
			   torRejectedCon.premisesNameStr = resset.getString("ge_premises_name");
			   if (resset.wasNull()) {
				   torRejectedCon.premisesNameStr = NULL_STRING;
			   }			   
			   torRejectedCon.caLocIdInt = new Integer(resset.getInt("ca_loc_id"));
			   if (resset.wasNull()) {
				   torRejectedCon.caLocIdInt = null;
			   }
			   torRejectedCon.caLocNameStr = resset.getString("ca_loc_name");
			   if (resset.wasNull()) {
				   torRejectedCon.caLocNameStr = NULL_STRING;
			   }
			   // Flag columns map 1 to true and anything else, including SQL NULL, which getInt
			   // reports as 0, to false.
			   torRejectedCon.magMediabool = (resset.getInt("demagnetise")==1);
			   torRejectedCon.torInbool = (resset.getInt("tor_in")==1);
			   torRejectedCon.torOutbool = (resset.getInt("tor_out")==1);
		       
			   // Create and modify info are each built by Validate.formatCreateModInfo from a
			   // timestamp and a user id into one string.
			   torRejectedCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),resset.getString("sy_user_id_create"));
			   torRejectedCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),resset.getString("sy_user_id_modify"));
			   
			   // Rows are keyed by rule id, the same id rejectedUpdate and rejectedDelete take to
			   // address a rule.
			   ordTab.put(torRejectedCon.torRejectedIdInt, torRejectedCon);
		    }
	      return ordTab;
	   }finally{
	      //Close ResultSet.
	      if (resset != null) {
	         // A failure while closing is swallowed, so it cannot replace an exception from the
	         // query or stop closecStmt from running.
	         try { resset.close(); } catch (SQLException SQLe) { }
	      }
	      dbConn.closecStmt();
	   }   
   }
   
   /**
    * Insert new rule.
    * 
    * @param torRejectedCon
    * @return Integer
    * @throws SQLException
    */
   public Integer rejectedInsert(TorRejectedCon torRejectedCon) throws SQLException{
	   // Inputs follow the procedure's order, which differs from the field order in
	   // TorRejectedCon: premises and location come before object code and media type.
	   SPObj spObj = new SPObj("pkg_tab_tor_rejected.dml_insert");
	   spObj.setIn(torRejectedCon.geOrgIdInt);
	   spObj.setIn(torRejectedCon.ciUnitIdInt); 
	   spObj.setIn(torRejectedCon.premisesIdInt); 
	   spObj.setIn(torRejectedCon.caLocIdInt); 
	   spObj.setIn(torRejectedCon.objCodeIdStr); 
	   spObj.setIn(torRejectedCon.mediaTypeId);
	   spObj.setIn(torRejectedCon.magMediabool);
	   spObj.setIn(torRejectedCon.torInbool);
	   spObj.setIn(torRejectedCon.torOutbool);
	   // The new rule's id comes back through this output and is returned; torRejectedIdInt on the
	   // argument is not set by this method.
	   spObj.setOutint("idInt"); 
	   dbConn.exesp(spObj);
	   return spObj.getInt("idInt");
   }
   
   /**
    * Update rules.
    * 
    * @param idInt
    * @param magMediabool
    * @param torInbool
    * @param torOutbool
    * @throws SQLException
    */
   public void rejectedUpdate(Integer idInt, boolean magMediabool, boolean torInbool, boolean torOutbool) throws SQLException{
	   // Only the three flags change; the org, unit, premises, location, object code and media
	   // type of an existing rule are not sent.
	   SPObj spObj = new SPObj("pkg_tab_tor_rejected.dml_update");
	   spObj.setIn(idInt);
	   spObj.setIn(magMediabool);
	   spObj.setIn(torInbool);
	   spObj.setIn(torOutbool);
	   dbConn.exesp(spObj);
   }

   /**
    * Removes a rule.
    * 
    * @param idInt
    * @throws SQLException
    */
   public void rejectedDelete(Integer idInt) throws SQLException{
	   // Removes by id alone, with no check here that the id exists.
	   SPObj spObj = new SPObj("pkg_tab_tor_rejected.dml_delete");
	   spObj.setIn(idInt);
	   dbConn.exesp(spObj);
   }
   
   /**
    * Return object codes.
    * 
    * @return object code id mapped to its description
    * @throws SQLException
    */
   public OrderedTable<String, String> getAllCaObjCodes() throws SQLException {
	   ResultSet resset = null;
	   
	   OrderedTable<String, String> objCodeTab = new OrderedTable<String, String>();
	   
	   try{
		   SPObj spObj;
		   spObj = new SPObj("pkg_ca_object_code.get_all");
		   spObj.setCur("obj");
		   spObj.setIn(1);
		   dbConn.execute_sp(spObj, false);
		   
		   resset = spObj.getCur("obj");
		   
		   while(resset.next()){
			   // Each row adds one object code id with its description text.
			   objCodeTab.put(resset.getString("ca_object_code_id"), resset.getString("descr"));
		   }
		   
		   return objCodeTab;
	   } finally {
         if (resset != null) {
            try { resset.close(); } catch (SQLException SQLe) { }
         }
         dbConn.closecStmt();
      }
   }
   
   /**
    * Sorting / TORINSORT
    */
   
   /**
    * Get sorting rules for given ge_org_id id.
    * 
    * @param geOrgIdInt
    * @param ciUnitIdInt
    * @return sorting rules keyed by sort bin id
    * @throws SQLException
    */
   public OrderedTable<Integer,TorSortCon> getSortInfo(Integer geOrgIdInt, Integer ciUnitIdInt, Integer geOrgIdUnit, Integer premIdInt, Integer caLocIdInt, Integer binInt) throws SQLException{
	   ResultSet resset = null;	   
	   
	   try{
		   // Takes the same kinds of filters as getAllRejectedInfo, plus geOrgIdUnit and a sort
		   // bin id, passed in this order.
		   SPObj spObj = new SPObj("pkg_tor_in_sort.get_sort_rules");
		   spObj.setCur("getAllSortInfo");
		   spObj.setIn(geOrgIdInt);
		   spObj.setIn(ciUnitIdInt);
		   spObj.setIn(geOrgIdUnit);
		   spObj.setIn(premIdInt);
		   spObj.setIn(caLocIdInt);		   
		   spObj.setIn(binInt);
		   dbConn.execute_sp(spObj, false);
	      
		   // Retrieve the result-set.
		   resset = spObj.getCur("getAllSortInfo");
		
		   OrderedTable<Integer,TorSortCon> ordTab = new OrderedTable<Integer,TorSortCon>();
		   TorSortCon torSortCon;
		   
		   while (resset.next()) {
			   torSortCon = new TorSortCon();
			   // Nullable ids use the same getInt-then-wasNull step as the rejected rules, so SQL
			   // NULL ends up as null, not 0.
			   torSortCon.torSortBinIdInt   = resset.getInt("tor_sort_bin_id");
			   torSortCon.geOrgIdInt        = resset.getInt("ge_org_id");
			   if (resset.wasNull()) {
				   torSortCon.geOrgIdInt = null;
			   }
			   torSortCon.geOrgCodeStr      = resset.getString("ge_org_code");
			   torSortCon.geOrgShortNameStr = resset.getString("ge_org_shortname");
			   torSortCon.ciUnitIdInt       = resset.getInt("ci_unit_id");
			   if (resset.wasNull()) {
				   torSortCon.ciUnitIdInt = null;
			   }
			   torSortCon.ciUnitNameStr     = resset.getString("ci_unit_name");

			   torSortCon.geOrgUnitId       = resset.getInt("ge_org_id_unit");
			   if (resset.wasNull()) {
				   torSortCon.geOrgUnitId = null;
			   }
			   
			   // Unit name, premises, location, signum and title text fall back to "*" when NULL;
			   // org code, org short name, unit name and lang are copied as they come and may be
			   // null.
			   torSortCon.geOrgUnitName       = resset.getString("ge_org_unit_shortname");
			   if (resset.wasNull()) {
				   torSortCon.geOrgUnitName = NULL_STRING;
			   }
			   
			   torSortCon.premisesIdInt        = resset.getInt("ge_premises_id");
			   if (resset.wasNull()) {
				   torSortCon.premisesIdInt = null;
			   }
			   torSortCon.premisesNameStr        = resset.getString("ge_premises_name");
			   if (resset.wasNull()) {
				   torSortCon.premisesNameStr = NULL_STRING;
			   }
			   
			   torSortCon.caLocIdInt       = resset.getInt("ca_loc_id");
			   if (resset.wasNull()) {
				   torSortCon.caLocIdInt = null;
			   }
			   torSortCon.caLocNameStr       = resset.getString("ca_loc_name");
			   if (resset.wasNull()) {
				   torSortCon.caLocNameStr = NULL_STRING;
			   }
			   
			   torSortCon.signumStr        = resset.getString("signum");
			   if (resset.wasNull()) {
				   torSortCon.signumStr = NULL_STRING;
			   }
			   torSortCon.titleInfoStr        = resset.getString("title_info_sort");
			   if (resset.wasNull()) {
				   torSortCon.titleInfoStr = NULL_STRING;
			   }
			   // box has no wasNull check, so a NULL box reads as 0.
			   torSortCon.boxint        = resset.getInt("box");
			   // ill, booking and booking_diff_pick_up are flags where only 1 means true.
			   torSortCon.illbool        = (resset.getInt("ill")==1);
			   torSortCon.resbool        = (resset.getInt("booking")==1);
			   torSortCon.bookingDiffPickUp        = (resset.getInt("booking_diff_pick_up")==1);
			   // diff_pick_up_place
			   torSortCon.diffPickUpPlace        = resset.getInt("diff_pick_up_place");
			   if (resset.wasNull()) {
				   torSortCon.diffPickUpPlace = null;
			   }
			   
			   // ca_media_type_id
			   torSortCon.caMediaTypeId        = resset.getInt("ca_media_type_id");
			   if (resset.wasNull()) {
				   torSortCon.caMediaTypeId = null;
			   }
			   
			   // ci_cat_id
			   torSortCon.ciCatId        = resset.getInt("ci_cat_id");
			   if (resset.wasNull()) {
				   torSortCon.ciCatId = null;
			   }
			   
			   torSortCon.lang        = resset.getString("lang");
			   
			   torSortCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"),resset.getString("sy_user_id_create"));
			   torSortCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"),resset.getString("sy_user_id_modify"));	   
			   
			   // Keyed by tor_sort_bin_id, the id that sortUpdate and sortDelete take.
			   ordTab.put(torSortCon.torSortBinIdInt, torSortCon);
		   }
		   
	       return ordTab;
	   }finally{
	      //Close ResultSet.
	      if (resset != null) {
	         try { resset.close(); } catch (SQLException SQLe) { }
	      }
	      dbConn.closecStmt();
	   }   
   }
   
   /**
    * Insert new rule for sorting.
    * 
    * @param con
    * @param signStr
    * @param titleInfoStr
    * @return id of the new sort bin
    * @throws SQLException
    */
   public Integer sortInsert(TorSortCon con, String signStr, String titleInfoStr) throws SQLException{
	   // Signum and title come from the arguments, not from con.signumStr or con.titleInfoStr, so
	   // a caller must pass them explicitly.
	   SPObj spObj = new SPObj("pkg_tab_tor_in_sort.dml_insert");
	   spObj.setIn(con.geOrgIdInt);
	   spObj.setIn(con.ciUnitIdInt);
	   spObj.setIn(con.boxint);
	   spObj.setIn(con.illbool);
	   spObj.setIn(con.resbool);
	   // booking_diff_pick_up
	   spObj.setIn(con.bookingDiffPickUp);
	   // ge_org_id_unit
	   spObj.setIn(con.geOrgUnitId);	   
	   spObj.setIn(con.premisesIdInt);
	   spObj.setIn(con.caLocIdInt);
	   spObj.setIn(signStr);
	   spObj.setIn(titleInfoStr);
	   // diff_pickup_place
	   spObj.setIn(con.diffPickUpPlace);
	   // ca_media_type_id
	   spObj.setIn(con.caMediaTypeId);
	   // ci_cat_id
	   spObj.setIn(con.ciCatId);
	   // Lang
	   spObj.setIn(con.lang);
	   // The new sort bin id is returned from this output; con is not updated with it.
	   spObj.setOutint("tor_sort_bin_id");
	   dbConn.exesp(spObj);
	   return spObj.getInt("tor_sort_bin_id");	   
   }
   
   public void sortUpdate(Integer idInt, String titleInfoStr, Integer boxInt) throws SQLException{
	   // Only title info and box change for an existing bin.
	   SPObj spObj = new SPObj("pkg_tab_tor_in_sort.dml_update");
	   spObj.setIn(idInt);
	   spObj.setIn(titleInfoStr);
	   spObj.setIn(boxInt);
	   dbConn.exesp(spObj);
   }

   public void sortDelete(Integer idInt) throws SQLException{
	   SPObj spObj = new SPObj("pkg_tab_tor_in_sort.dml_delete");
	   spObj.setIn(idInt);
	   dbConn.exesp(spObj);
   }
   
   /**
    * Return premises for the given account organisation.
    * 
    * @param geOrgAccountID
    * @return premises id, code and name
    * @throws SQLException
    */
   public IdCodeNameTable<Integer,String,String> getPremValues(Integer geOrgAccountID) throws SQLException{
	   
		IdCodeNameTable<Integer,String,String> locTab;
		SPObj spObj;
	      ResultSet resset = null;      
	   
	   try{
		   // pkg_ge_premises.get_all_for_rel_acc_org
		   spObj = new SPObj("pkg_ge_premises.get_all_for_rel_acc_org");
		   spObj.setIn(geOrgAccountID);
		   // The second input comes from GlobalInfo, so the result also depends on the org group
		   // held there, not only on the argument.
		   spObj.setIn(GlobalInfo.getOrgGrpId());
		   
		   spObj.setCur("getAllForAcctOrg");
		   dbConn.execute_sp(spObj, false);
		   resset = spObj.getCur("getAllForAcctOrg");
		   
		   locTab = new IdCodeNameTable<Integer,String,String>();
		   
		   while (resset.next()) {
			   // Each row adds a premises id with its code and its ge_org_prem_name text.
			   locTab.put(new Integer(resset.getInt("ge_premises_id")), resset.getString("code"), resset.getString("ge_org_prem_name"));
		   }
		   
		   return locTab;
	   }finally{
		   if (resset != null) {
			   try { resset.close(); } catch (SQLException SQLe) { }
		   }
		   dbConn.closecStmt();
	   }   
   }
   
   /**
    * Return locations for the given premises.
    * 
    * @param premidint
    * @return location id, code and name
    * @throws SQLException
    */
   public IdCodeNameTable<Integer,String,String> getLocForPrem(int premidint) throws SQLException{	   	   
	   
	   // ca_premises_loc
	   ResultSet resset = null;      
	   SPObj spObj;
	   
	   try{
		   // premidint is a primitive int, so this query always receives a premises id and has no
		   // null case.
		   spObj = new SPObj("pkg_ca_premises_loc.get_all_for_premises");
		   spObj.setCur("loc");
		   spObj.setIn(premidint);
		   dbConn.execute_sp(spObj, false);
		   
		   resset = spObj.getCur("loc");
		   IdCodeNameTable<Integer,String,String> locTab = new IdCodeNameTable<Integer,String,String>();
		   
		   while (resset.next()) {
			   locTab.put(new Integer(resset.getInt("ca_loc_id")), resset.getString("code"), resset.getString("name"));
		   }
		   
		   return locTab;
	   } finally {
         if (resset != null) {
            try { resset.close(); } catch (SQLException SQLe) { }
         }
         dbConn.closecStmt();
      }      
   }
}
