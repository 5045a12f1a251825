/*
 * Reads and writes system user accounts through database stored procedures, turning cursor rows
 * into SyUserCon objects or into id-to-name tables. Every call builds an SPObj that names a
 * procedure, registers output cursors with setCur and inputs with setIn, and then runs it on the
 * one DBConn given to the constructor. Read methods run with execute_sp and fetch each cursor back
 * by the name it was registered under. They copy the rows into OrderedTable instances, and in a
 * finally block close every result set and then the connection's statements. Write methods run
 * through exesp, and updatePwd is the only one that calls commit itself.
 */
package se.obteza.humlan.database.sy;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * The only state is the connection handed in. Every method runs its procedure on it, and read
 * methods release its statements when done.
 */
public class SyUser {

  /**
   * Connection used by every method. It is set once by the constructor and never replaced.
   */
  private DBConn dbConn = null;

  public SyUser(DBConn dbConn) {
    this.dbConn = dbConn;
  }

  /**
   * Get all users.
   * 
   * @throws SQLException
   * 
   */
  public OrderedTable<String, SyUserCon> getAllUsers() throws SQLException {
    // Declared outside the try so the finally block can close it if execute_sp or a row read
    // throws. It stays null when the failure comes before the cursor is fetched, and the null
    // check below then skips it.
    ResultSet resset = null;

    try {
      SPObj spObj = new SPObj("pkg_sy_user.get_all");
      // The cursor is registered under the name "users" before the procedure runs, and getCur
      // below must use exactly the same name to get the rows back.
      spObj.setCur("users"); // 0
      dbConn.execute_sp(spObj, false);
  
      resset = spObj.getCur("users");
      OrderedTable<String, SyUserCon> userOrdTab = new OrderedTable<String, SyUserCon>();
      SyUserCon uC;
      // Each row becomes a full SyUserCon through getUserInfo and is put into the table keyed by
      // its user id. An empty cursor simply returns an empty table.
      while (resset.next()) {
        uC = getUserInfo(resset);
        userOrdTab.put(uC.useridStr, uC);
      }
      return userOrdTab;
    } finally {
      // Errors on close are swallowed so they cannot replace an exception thrown in the try body
      // or stop the statement cleanup that follows.
      if (resset != null) { try { resset.close(); } catch (SQLException ignore) { /* Ignored */ } }
      // Statements are released after the cursor is closed, on success and on failure alike.
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }

  /**
   * Search for users.
   * 
   * @throws SQLException
   */
  public OrderedTable<String, SyUserCon> searchUsers(String useridStr,
     String firstnameStr, String surnameStr, String emailStr, 
     Date latestLoginFromDate, Date latestLoginToDate, 
     Integer roleIdint, Integer unitIdint) throws SQLException {
    // Same flow as getAllUsers, with eight filter inputs added after the cursor. These setIn calls
    // pass values by position, so the procedure receives them in call order, not in the order of
    // this method's parameters.
    ResultSet resset = null;
    
    try {
      SPObj spObj = new SPObj("pkg_sy_user.search");
      spObj.setCur("users"); // 0
      spObj.setIn(useridStr);
      spObj.setIn(firstnameStr);
      spObj.setIn(surnameStr);
      // The login date range is passed as java.util.Date objects, and either bound may be null,
      // exactly as the caller gave it.
      spObj.setIn(latestLoginFromDate);
      spObj.setIn(latestLoginToDate);
      spObj.setIn(roleIdint);
      spObj.setIn(unitIdint);
      // Email is the fourth parameter of this method but the last input sent. Moving this line
      // would shift it into a different procedure argument.
      spObj.setIn(emailStr); 
      dbConn.execute_sp(spObj, false);
  
      resset = spObj.getCur("users");
      OrderedTable<String, SyUserCon> userOrdTab = new OrderedTable<String, SyUserCon>();
      SyUserCon uC;
      // Rows are mapped with the same getUserInfo as getAllUsers, so search results carry every
      // field a full listing does.
      while (resset.next()) {
        uC = getUserInfo(resset);
        userOrdTab.put(uC.useridStr, uC);
      }
      return userOrdTab;
    } finally {
      if (resset != null) { try { resset.close(); } catch (SQLException ignore) { /* Ignored */ } }
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }

  /**
   * Get data for a user.
   * 
   * @throws SQLException
   */
  private SyUserCon getUserInfo(ResultSet resset) throws SQLException {
    // Reads the row the caller's ResultSet is positioned on, so the caller must already have
    // called next(). By JDBC rules getInt returns 0 and getBoolean false for SQL NULL, so a field
    // with no wasNull check holds 0 rather than null. wasNull always reports on the column read
    // last, so each check must come directly after its read.
    SyUserCon uC = new SyUserCon();
    uC.useridStr = resset.getString("sy_user_id");
    uC.roleIdint = resset.getInt("sy_role_id");
    uC.roleNameStr = resset.getString("role_name");
    uC.firstnameStr = resset.getString("first_name");
    uC.surnameStr = resset.getString("surname");
    // Only the raw password bytes are read. passwordStr, which addUser and updateUser send, is
    // never filled here.
    uC.passwordRaw = resset.getBytes("password");
    // A NULL form id becomes 0. The wasNull check below tests the form name column, so only the
    // name turns into "" when missing.
    uC.formatIdint = resset.getInt("ca_generic_form_id");
    uC.formatStr = resset.getString("ca_generic_form_name");
    if (resset.wasNull()) {
      uC.formatStr = ""; 
    }
    // The account org, unit and ci unit ids follow the same pattern. The id becomes 0 on NULL, and
    // the name read after it becomes "" on NULL.
    uC.accOrgIdint = resset.getInt("ge_org_id_account");
    uC.accOrgStr = resset.getString("ge_org_account_name");
    if (resset.wasNull()) {
      uC.accOrgStr = ""; 
    }
    // The one-time flag is read with getBoolean, while most flags further down compare getInt with
    // 1.
    uC.temporaryPasswordbool = resset.getBoolean("one_time_password");
    uC.branchIdint = resset.getInt("ge_org_id_unit");
    uC.branchStr = resset.getString("ge_org_unit_name");
    if (resset.wasNull()) {
      uC.branchStr = ""; 
    }
    uC.ciUnitIdint = resset.getInt("ci_unit_id");
    uC.ciUnitStr = resset.getString("ci_unit_name");
    if (resset.wasNull()) {
      uC.ciUnitStr = ""; 
    }
    uC.eMailStr = resset.getString("email_addr");
    if (resset.wasNull()) {
      uC.eMailStr = ""; 
    }
    uC.phoneStr = resset.getString("phone");
    uC.faxStr = resset.getString("fax");
    // A flag is true only when the column holds exactly 1. A value of 0, 2 or NULL (read as 0) all
    // give false.
    uC.ifUserbool = (resset.getInt("ac_user") == 1);
    uC.templateUserbool = (resset.getInt("template_user") == 1);
    // Boxed straight from getInt without a check, so a NULL column becomes 0, not null. The same
    // holds for loginInt, hitSortInt and opacDefPickupPlaceInt.
    uC.pwdExpireInt = Integer.valueOf(resset.getInt("no_of_days_pw_change"));
    uC.laLanguageStr = resset.getString("la_language_id");
    // Unlike the boxed fields around it, the media type id is set to null on SQL NULL. This lets a
    // caller tell "no media type" apart from id 0.
    uC.caMediaTypeIdInt = new Integer(resset.getInt("ca_media_type_id"));
    if (resset.wasNull()) {
      uC.caMediaTypeIdInt = null; 
    }
    // Category, publication code, lang and the three logo/URL strings all become "" on NULL.
    // phoneStr, faxStr, laLanguageStr and opac_map_url are read without a check and so can be
    // null.
    uC.categoryStr = resset.getString("category");
    if (resset.wasNull()) {
      uC.categoryStr = ""; 
    }
    uC.publicationCodeStr = resset.getString("publication_code");
    if (resset.wasNull()) {
      uC.publicationCodeStr = ""; 
    }
    uC.langStr = resset.getString("lang");
    if (resset.wasNull()) {
      uC.langStr = ""; 
    }
    uC.loginInt = Integer.valueOf(resset.getInt("login"));
    uC.hitSortInt = new Integer(resset.getInt("hit_sort"));
    uC.showQuerybool = (resset.getInt("show_query") == 1);
    uC.logoImageStr = resset.getString("logo_image");
    if (resset.wasNull()) {
      uC.logoImageStr = ""; 
    }
    uC.logoUrlStr = resset.getString("logo_url");
    if (resset.wasNull()) {
      uC.logoUrlStr = ""; 
    }
    uC.externalUrlStr = resset.getString("external_url");
    if (resset.wasNull()) {
      uC.externalUrlStr = ""; 
    }
    uC.opacDefPickupPlaceInt = new Integer(resset.getInt("opac_def_pickup_place"));
    uC.opacTitleFormId = resset.getInt("opac_title_generic_form_id");
    uC.opacShowMap = (resset.getInt("opac_show_map") == 1);
    uC.setOpacMapUrl(resset.getString("opac_map_url"));
    uC.setPermitSMSService(resset.getInt("permit_sms_service") == 1);
    uC.setPermitOverdueWarning(resset.getInt("permit_overdue_warning") == 1);
    uC.loginAttempts = Integer.valueOf(resset.getInt("login_attempts"));
    // Blocked status also comes through getBoolean rather than an == 1 comparison.
    uC.setUserBlocked(resset.getBoolean("user_blocked"));
    // The group id becomes null on SQL NULL. The check has to come before the group name read,
    // because that read would change what wasNull reports.
    uC.setGe_org_group_id(resset.getInt("ge_org_group_id"));
    if (resset.wasNull()) {
      uC.setGe_org_group_id(null);
    }
    uC.setGe_org_group_name(resset.getString("ge_org_group_name"));
    
    uC.useBorrPickup = resset.getInt("use_borr_pickup") == 1;
    uC.almaCrdShowOrg = resset.getInt("alma_crd_show_org") == 1;
    
    //faceted search
    uC.facetAgeGroupBool = (resset.getInt("get_facet_age_grp") == 1);
    uC.facetAuthorBool = (resset.getInt("get_facet_author") == 1);
    uC.facetLanguageBool = (resset.getInt("get_facet_language") == 1);
    uC.facetLocMarcBool = (resset.getInt("get_facet_loc_marc") == 1);
    uC.facetMediaTypeBool = (resset.getInt("get_facet_media_type") == 1);
    uC.facetPublTypeBool = (resset.getInt("get_facet_publ_type") == 1);
    uC.facetPublYearBool = (resset.getInt("get_facet_publ_year") == 1);
    
    uC.extSearchSuggestion = (resset.getInt("get_ext_search_suggestion") == 1);
    uC.intSearchSuggestion = (resset.getInt("get_int_search_suggestion") == 1);
    uC.settingsAtStartupBool = (resset.getInt("settings_at_startup") == 1);
    uC.facetsAtStartupBool = (resset.getInt("facets_at_startup") == 1);
    // Each timestamp is merged with the id of the user who made the change into one display string
    // by Validate.formatCreateModInfo. The raw create and modify times are not kept on the object.
    uC.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), 
                                           resset.getString("sy_user_id_create"));
    uC.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), 
        resset.getString("sy_user_id_modify"));
    uC.chooseUnit = (resset.getInt("choose_unit") == 1);
    // Kept as the raw Timestamp, which is null when the user has never had a login time stored,
    // because getTimestamp returns null for SQL NULL.
    uC.latestLogin = resset.getTimestamp("latest_login_datetime");
    // Font size, sort order and window height and width are plain getInt reads, so each is 0 when
    // its column is NULL.
    uC.fontSize = resset.getInt("font_size");
    uC.catalogFontName = resset.getString("font_for_catalog"); 
    uC.clientFontName = resset.getString("font_for_client");
    uC.fuzzyPatronSearch = (resset.getInt("use_fuzzy_patron_search") == 1);
    uC.showOnWayNewAsIn = (resset.getInt("show_on_way_new_as_in") == 1);
    uC.sortOrderHitList = resset.getInt("sort_id_ccl_hitlist");
    uC.startWindowHeight = resset.getInt("start_window_height");
    uC.startWindowWidth  = resset.getInt("start_window_width"); 
    uC.fuzzyZeroHitsBool = (resset.getInt("fuzzy_zero_hits_ccl") == 1);
    uC.use2FABool = (resset.getInt("use_2fa") == 1);  
    uC.almaShowLoanOtherOrg = (resset.getInt("alma_show_loan_other_orgs") == 1);
    uC.useOddRowColor = (resset.getInt("use_odd_row_color") == 1);
    // The three web settings are the last nullable ids. Each setter is called a second time with
    // null when the column just read was NULL.
    uC.setWebCiBorrCatId(resset.getInt("web_ci_borr_cat_id"));
    if (resset.wasNull()) {
      uC.setWebCiBorrCatId(null);
    }  
    uC.setWebAgeBorrReg(resset.getInt("web_age_borr_reg"));
    if (resset.wasNull()) {
      uC.setWebAgeBorrReg(null);
    }  
    uC.setWebNodAccount(resset.getInt("web_nod_account"));
    if (resset.wasNull()) {
      uC.setWebNodAccount(null);
    }  
    return uC;
  }

  /**
   * Add the user.
   * 
   * @exception SQLException
   */
  public void addUser(SyUserCon uC) throws SQLException {
    // Sends the writable fields of uC as named inputs to the insert procedure. Every boolean goes
    // out as 1 or 0, matching how getUserInfo reads flags back as true only for 1. The password
    // sent is passwordStr, which getUserInfo never fills, so whatever that field holds is what the
    // procedure receives.
    SPObj spObj = new SPObj("pkg_sy_user.do_insert");

    spObj.setIn("in_sy_user_id", uC.useridStr);
    spObj.setIn("in_sy_role_id", uC.roleIdint); // number
    spObj.setIn("in_first_name", uC.firstnameStr);
    spObj.setIn("in_surname", uC.surnameStr);
    spObj.setIn("in_password", uC.passwordStr);

    // Nullable Integer ids go through unchanged, so a null here reaches the procedure as a null
    // input rather than 0.
    spObj.setIn("in_ca_generic_form_id", uC.formatIdint); // null or number
    spObj.setIn("in_ge_org_id_account", uC.accOrgIdint); // null or number
    spObj.setIn("in_ge_org_id_unit", uC.branchIdint); // null or number
    spObj.setIn("in_ci_unit_id", uC.ciUnitIdint); // null or number
    spObj.setIn("in_email_addr", uC.eMailStr);
    spObj.setIn("in_phone", uC.phoneStr);
    spObj.setIn("in_fax", uC.faxStr);
    spObj.setIn("in_no_of_days_pw_change", uC.pwdExpireInt);
    spObj.setIn("in_la_language_id", uC.laLanguageStr);
    spObj.setIn("in_ca_media_type_id", uC.caMediaTypeIdInt);
    spObj.setIn("in_category", uC.categoryStr);
    spObj.setIn("in_publication_code", uC.publicationCodeStr);
    spObj.setIn("in_lang", uC.langStr);
    spObj.setIn("in_login", uC.loginInt);
    spObj.setIn("in_hit_sort", uC.hitSortInt);
    spObj.setIn("in_show_query", uC.showQuerybool ? 1 : 0);
    spObj.setIn("in_logo_image", uC.logoImageStr);
    spObj.setIn("in_logo_url", uC.logoUrlStr);
    spObj.setIn("in_external_url", uC.externalUrlStr);
    // The one-time flag is written as 1 or 0. getUserInfo reads it back with getBoolean.
    spObj.setIn("in_one_time_password", uC.temporaryPasswordbool ? 1 : 0);
    spObj.setIn("in_opac_def_pickup_place", uC.opacDefPickupPlaceInt);
    spObj.setIn("in_opac_show_map", uC.opacShowMap ? 1 : 0);
    spObj.setIn("in_opac_title_generic_form_id", uC.opacTitleFormId);
    spObj.setIn("in_permit_overdue_warning", uC.isPermitOverdueWarning() ? 1 : 0);
    spObj.setIn("in_permit_sms_service", uC.isPermitSMSService() ? 1 : 0);
    spObj.setIn("in_opac_map_url", uC.getOpacMapUrl());
    spObj.setIn("in_user_blocked", uC.isUserBlocked() ? 1 : 0);
    // The group id is sent as the getter returns it, so the null that getUserInfo stores for a
    // missing group goes back as null.
    spObj.setIn("in_ge_org_group_id", uC.getGe_org_group_id());
        
    spObj.setIn("in_use_borr_pickup", uC.useBorrPickup ? 1 : 0);
    spObj.setIn("in_alma_crd_show_org", uC.almaCrdShowOrg ? 1 : 0);    
    
    //the facet search
    spObj.setIn("in_get_facet_age_grp", uC.facetAgeGroupBool ? 1 : 0);
    spObj.setIn("in_get_facet_author", uC.facetAuthorBool ? 1 : 0);
    spObj.setIn("in_get_facet_language", uC.facetLanguageBool ? 1 : 0);
    spObj.setIn("in_get_facet_loc_marc", uC.facetLocMarcBool ? 1 : 0);
    spObj.setIn("in_get_facet_media_type", uC.facetMediaTypeBool ? 1 : 0);
    spObj.setIn("in_get_facet_publ_type", uC.facetPublTypeBool ? 1 : 0);
    spObj.setIn("in_get_facet_publ_year", uC.facetPublYearBool ? 1 : 0);

    spObj.setIn("in_get_ext_search_suggestion", uC.extSearchSuggestion ? 1 : 0);
    spObj.setIn("in_get_int_search_suggestion", uC.intSearchSuggestion ? 1 : 0);
    spObj.setIn("in_settings_at_startup", uC.settingsAtStartupBool ? 1 : 0);
    spObj.setIn("in_facets_at_startup", uC.facetsAtStartupBool ? 1 : 0);
    spObj.setIn("in_choose_unit", uC.chooseUnit ? 1 : 0);
    // Font size and window dimensions are sent as numbers. A SyUserCon loaded from a row with NULL
    // in these columns therefore writes 0 back.
    spObj.setIn("in_font_size", uC.fontSize);
    spObj.setIn("in_font_for_catalog", uC.catalogFontName); 
    spObj.setIn("in_font_for_client", uC.clientFontName);
    spObj.setIn("in_show_on_way_new_as_in", uC.showOnWayNewAsIn ? 1 : 0);
    spObj.setIn("in_use_fuzzy_patron_search", uC.fuzzyPatronSearch ? 1 : 0);
    spObj.setIn("in_sort_id_ccl_hitlist", uC.sortOrderHitList);
    spObj.setIn("in_start_window_width", uC.startWindowWidth);
    spObj.setIn("in_start_window_height", uC.startWindowHeight);
    spObj.setIn("in_fuzzy_zero_hits_ccl", uC.fuzzyZeroHitsBool ? 1 : 0);    
    spObj.setIn("in_use_2FA", uC.use2FABool ? 1 : 0);
    spObj.setIn("in_alma_show_loan_other_orgs", uC.almaShowLoanOtherOrg ? 1 : 0);
    spObj.setIn("in_use_odd_row_color", uC.useOddRowColor ? 1 : 0);
    spObj.setIn("in_web_ci_borr_cat_id", uC.getWebCiBorrCatId());
    spObj.setIn("in_web_age_borr_reg", uC.getWebAgeBorrReg());
    spObj.setIn("in_web_nod_account", uC.getWebNodAccount());
    
    // No commit is issued here, unlike updatePwd.
    dbConn.exesp(spObj);
  }

  /**
   * Change the user information.
   * 
   * @exception SQLException
   */
  public void updateUser(SyUserCon uC) throws SQLException {
    // Sends the same named inputs as addUser, field for field, to the update procedure. The two
    // lists must stay in step, or a field would be saved on insert but not on update, or the other
    // way round. The user id is passed like any other input.
    SPObj spObj = new SPObj("pkg_sy_user.do_update");

    spObj.setIn("in_sy_user_id", uC.useridStr);
    spObj.setIn("in_sy_role_id", uC.roleIdint); // number
    spObj.setIn("in_first_name", uC.firstnameStr);
    spObj.setIn("in_surname", uC.surnameStr);
    // The password from passwordStr is sent on every update, not just when it changes.
    spObj.setIn("in_password", uC.passwordStr);

    spObj.setIn("in_ca_generic_form_id", uC.formatIdint); // null or number
    spObj.setIn("in_ge_org_id_account", uC.accOrgIdint); // null or number
    spObj.setIn("in_ge_org_id_unit", uC.branchIdint); // null or number
    spObj.setIn("in_ci_unit_id", uC.ciUnitIdint); // null or number
    spObj.setIn("in_email_addr", uC.eMailStr);
    spObj.setIn("in_phone", uC.phoneStr);
    spObj.setIn("in_fax", uC.faxStr);
    spObj.setIn("in_no_of_days_pw_change", uC.pwdExpireInt);
    spObj.setIn("in_la_language_id", uC.laLanguageStr);
    spObj.setIn("in_ca_media_type_id", uC.caMediaTypeIdInt);
    spObj.setIn("in_category", uC.categoryStr);
    spObj.setIn("in_publication_code", uC.publicationCodeStr);
    spObj.setIn("in_lang", uC.langStr);
    spObj.setIn("in_login", uC.loginInt);
    spObj.setIn("in_hit_sort", uC.hitSortInt);
    spObj.setIn("in_show_query", uC.showQuerybool ? 1 : 0);
    spObj.setIn("in_logo_image", uC.logoImageStr);
    spObj.setIn("in_logo_url", uC.logoUrlStr);
    spObj.setIn("in_external_url", uC.externalUrlStr);
    spObj.setIn("in_one_time_password", uC.temporaryPasswordbool ? 1 : 0);
    spObj.setIn("in_opac_def_pickup_place", uC.opacDefPickupPlaceInt);
    spObj.setIn("in_opac_show_map", uC.opacShowMap ? 1 : 0);
    spObj.setIn("in_opac_title_generic_form_id", uC.opacTitleFormId);
    spObj.setIn("in_permit_overdue_warning", uC.isPermitOverdueWarning() ? 1 : 0);
    spObj.setIn("in_permit_sms_service", uC.isPermitSMSService() ? 1 : 0);
    spObj.setIn("in_opac_map_url", uC.getOpacMapUrl());
    spObj.setIn("in_user_blocked", uC.isUserBlocked() ? 1 : 0);
    spObj.setIn("in_ge_org_group_id", uC.getGe_org_group_id());
    
    spObj.setIn("in_use_borr_pickup", uC.useBorrPickup ? 1 : 0);
    spObj.setIn("in_alma_crd_show_org", uC.almaCrdShowOrg ? 1 : 0);
    
    //the facet search
    spObj.setIn("in_get_facet_age_grp", uC.facetAgeGroupBool ? 1 : 0);
    spObj.setIn("in_get_facet_author", uC.facetAuthorBool ? 1 : 0);
    spObj.setIn("in_get_facet_language", uC.facetLanguageBool ? 1 : 0);
    spObj.setIn("in_get_facet_loc_marc", uC.facetLocMarcBool ? 1 : 0);
    spObj.setIn("in_get_facet_media_type", uC.facetMediaTypeBool ? 1 : 0);
    spObj.setIn("in_get_facet_publ_type", uC.facetPublTypeBool ? 1 : 0);
    spObj.setIn("in_get_facet_publ_year", uC.facetPublYearBool ? 1 : 0);
    
    spObj.setIn("in_get_ext_search_suggestion", uC.extSearchSuggestion ? 1 : 0);
    spObj.setIn("in_get_int_search_suggestion", uC.intSearchSuggestion ? 1 : 0);
    spObj.setIn("in_settings_at_startup", uC.settingsAtStartupBool ? 1 : 0);
    spObj.setIn("in_facets_at_startup", uC.facetsAtStartupBool ? 1 : 0);
    spObj.setIn("in_choose_unit", uC.chooseUnit ? 1 : 0);
    spObj.setIn("in_font_size", uC.fontSize);
    spObj.setIn("in_font_for_catalog", uC.catalogFontName); 
    spObj.setIn("in_font_for_client", uC.clientFontName);
    spObj.setIn("in_show_on_way_new_as_in", uC.showOnWayNewAsIn ? 1 : 0);
    spObj.setIn("in_use_fuzzy_patron_search", uC.fuzzyPatronSearch ? 1 : 0);
    spObj.setIn("in_sort_id_ccl_hitlist", uC.sortOrderHitList);
    spObj.setIn("in_start_window_width", uC.startWindowWidth);
    spObj.setIn("in_start_window_height", uC.startWindowHeight);
    spObj.setIn("in_fuzzy_zero_hits_ccl", uC.fuzzyZeroHitsBool ? 1 : 0);    
    spObj.setIn("in_use_2FA", uC.use2FABool ? 1 : 0);
    spObj.setIn("in_alma_show_loan_other_orgs",  uC.almaShowLoanOtherOrg ? 1 : 0);
    spObj.setIn("in_use_odd_row_color", uC.useOddRowColor ? 1 : 0);
    spObj.setIn("in_web_ci_borr_cat_id", uC.getWebCiBorrCatId());
    spObj.setIn("in_web_age_borr_reg", uC.getWebAgeBorrReg());
    spObj.setIn("in_web_nod_account", uC.getWebNodAccount());
    
    // As in addUser, nothing is committed in this method.
    dbConn.exesp(spObj);
  }

  /**
   * Delete the user.
   * 
   * @exception SQLException
   */
  public void deleteUser(String userNameStr) throws SQLException {

    // Only the user id is passed, by position. As with the other writes, no commit happens here.
    SPObj spObj = new SPObj("pkg_sy_user.do_delete");
    spObj.setIn(userNameStr);

    dbConn.exesp(spObj);
  }

  /**
   * Get all opac account.
   * 
   * @exception SQLException
   */
  public OrderedTable<String, String> getAllOpacAccount(Integer orgIdInt) throws SQLException {
    // Collects user id to first name pairs for the given org id. The cursor is registered before
    // the org id input, and only two columns per row are read, not a full SyUserCon.
    ResultSet resset = null;
    
    try {
      SPObj spObj = new SPObj("pkg_sy_user.get_all_for_account");
      spObj.setCur("getAllOpacAccount"); // 0
      spObj.setIn(orgIdInt);
      dbConn.execute_sp(spObj, false);
  
      resset = spObj.getCur("getAllOpacAccount");
      OrderedTable<String, String> userOrdTab = new OrderedTable<String, String>();
      String syUserIdStr, firstNameStr;
      while (resset.next()) {
        syUserIdStr = resset.getString("sy_user_id");
        firstNameStr = resset.getString("first_name");
        // Keyed by user id with the first name as value, so a user whose first name column is NULL
        // gets a null value.
        userOrdTab.put(syUserIdStr, firstNameStr);
      }
      return userOrdTab;
    } finally {
      if (resset != null) { try { resset.close(); } catch (SQLException ignore) { /* Ignored */ } }
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }
  
  /**
   * Change the password for the current user 
   * 
   * @exception SQLException
   */
  public void updatePwd (String pwdStr) throws SQLException {
    // Changes the password of the logged-in user, whose id comes from GlobalInfo rather than a
    // parameter. It sends 0 for the one-time flag, so getUserInfo later reads that flag as false.
    SPObj spObj = new SPObj("pkg_sy_user.do_update_password");
    spObj.setIn("in_sy_user_id", GlobalInfo.getUserId());
    spObj.setIn("in_password", pwdStr);
    spObj.setIn("in_one_time_password", 0);
    dbConn.exesp(spObj);
    // The commit runs right after exesp. If exesp throws, it is never reached.
    dbConn.commit();
  }
  
  /**
   * Get user information.
   * 
   * @exception SQLException
   */
  public void getUserDetail(
    String user_id,
    int role_id,
    int org_account_id,
    int org_unit_id,
    OrderedTable<Integer, String> ge_org_unit, 
    OrderedTable<Integer, String> ci_unit,
    OrderedTable<Integer, SyUserHelpSettingsCon> user_help_settings,
    OrderedTable<Integer, String> allowed_org,  
    OrderedTable<Integer, String> allowed_org_def
  ) throws SQLException {     
      
    // Fills the caller's tables in place instead of returning a result. The tables are added to
    // and not cleared here, so tables that already hold entries end up mixing old and new rows.
    // Each cursor read gets its own variable, so the finally block can close any that were opened
    // before a failure.
    ResultSet resset1 = null;
    ResultSet resset2 = null;
    ResultSet resset4 = null;
    ResultSet resset5 = null;
    ResultSet resset6 = null;
    
    Integer id;
    String name;
    
    try {
         
      // All cursors are registered before the four inputs. Role, account org and unit ids are
      // plain ints, so none of them can be sent as null.
      SPObj spObj = new SPObj("pkg_sy_user.get_user_detail");
      spObj.setCur("geOrgUnit");
      spObj.setCur("ciUnit");
      spObj.setCur("userHelpSettings");
      spObj.setCur("allowedOrgs");
      spObj.setCur("allowedOrgDefs");
      spObj.setCur("userLanguage");    	  
      spObj.setIn(user_id);
      spObj.setIn(role_id);
      spObj.setIn(org_account_id);
      spObj.setIn(org_unit_id);
      dbConn.execute_sp(spObj, false);
    
      //ge org and ci unit for the user's account org
      resset1 = spObj.getCur("geOrgUnit");
      // Unit and ci unit tables map id to name, built in the same way.
      while (resset1.next()) {
        id = new Integer(resset1.getInt("ge_org_id"));
        name = resset1.getString("name");
        ge_org_unit.put(id, name);   
      }
   
      resset2 = spObj.getCur("ciUnit");
      while (resset2.next()) {
        id = new Integer(resset2.getInt("ci_unit_id"));
        name = resset2.getString("name");
        ci_unit.put(id,name);
      }    

      //help settings
      resset4 = spObj.getCur("userHelpSettings");
      SyUserHelpSettingsCon settings;
        
      // Keyed by the user help setting id, not the help setting id, which is stored on the object
      // instead.
      while (resset4.next()) {
        settings = new SyUserHelpSettingsCon();
        id = new Integer(resset4.getInt("sy_user_help_setting_id"));
        settings.setSyUserHelpSettingsId(id);
        settings.setSyHelpSettingId(new Integer(resset4.getInt("sy_help_setting_id")));
        settings.setSyHelpTypeId(new Integer(resset4.getInt("sy_help_type_id")));
        settings.setSyHelpTypeNameStr(resset4.getString("help_type_name"));
        settings.setSyHelpFormatId(new Integer(resset4.getInt("sy_help_format_id")));
        settings.setSyHelpFormatNameStr(resset4.getString("help_format_name"));
        settings.setSyHelpUrlStr(resset4.getString("url"));
        user_help_settings.put(id,settings);
      }     
    
      //organisational units that a user is allowed to view
      resset5 = spObj.getCur("allowedOrgs");
      // Unlike the unit tables, these map org id to its code column rather than to a name.
      while (resset5.next()) {
        id = new Integer(resset5.getInt("org_id"));
        String code = resset5.getString("code");
        allowed_org.put(id, code);
      } 
    
      //only the default values
      resset6 = spObj.getCur("allowedOrgDefs");
      // Same columns as the allowed orgs cursor, read from the separate default-orgs cursor into
      // its own table.
      while (resset6.next()) {
        id = new Integer(resset6.getInt("org_id"));
        String code = resset6.getString("code");
        allowed_org_def.put(id, code);
      }
      
    } finally {
      // Only the cursors that were fetched are non-null and get closed. Swallowed errors keep one
      // failed close from skipping the others.
      if (resset1 != null) { try { resset1.close(); } catch (SQLException ignore) { /* Ignored */ } }
      if (resset2 != null) { try { resset2.close(); } catch (SQLException ignore) { /* Ignored */ } }
      if (resset4 != null) { try { resset4.close(); } catch (SQLException ignore) { /* Ignored */ } }
      if (resset5 != null) { try { resset5.close(); } catch (SQLException ignore) { /* Ignored */ } }
      if (resset6 != null) { try { resset6.close(); } catch (SQLException ignore) { /* Ignored */ } }
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }
  }

  /**
   * Check the password.
   * 
   * @exception SQLException
   */
  public void checkPassword(
    String oldPwdStr, 
    String pwdStr,
    boolean validateOldPwd
  ) throws SQLException {
    // Hands both plain-text passwords to the crypt procedure, with validateOldPwd sent as 1 or 0.
    // Nothing is returned, so a rejected password reaches the caller only as an SQLException, if
    // the procedure raises one.
    SPObj spObj = new SPObj("pkg_sy_crypt.check_all_passwords");
    spObj.setIn("in_old_plain_text", oldPwdStr);
    spObj.setIn("in_new_plain_text", pwdStr);
    spObj.setIn("in_validate_old_pwd", validateOldPwd ? 1 : 0);
    dbConn.exesp(spObj);
  }

  /**
   * Initialize detail frame.
   * 
   * @exception SQLException
   */
  public void initializeDetailFrame(
    OrderedTable<Integer, String> roles,
    OrderedTable<Integer, CaFormCon> formats,
    OrderedTable<Integer, String> org_accounts,
    OrderedTable<String, String> languages,
    OrderedTable<Integer, String> media_types,
    OrderedTable<String, String> ca_lang,
    OrderedTable<Integer, SyHelpSettings> help_settings,
    OrderedTable<Integer, String> pickup_places,
    OrderedTable<Integer, String> org_hierarchy) throws SQLException {
    
    // Loads all lookup lists for the detail frame in one procedure call and fills the nine caller
    // tables in place, without clearing them first. The numbering of the result set variables is
    // only naming and has no effect.
    ResultSet resset1 = null;
    ResultSet resset2 = null;
    ResultSet resset3 = null;
    ResultSet resset4 = null;
    ResultSet resset5 = null;
    ResultSet resset6 = null;
    ResultSet resset7 = null;

    ResultSet resset12 = null;
    ResultSet resset13 = null;
    
    Integer id;
    String name;
    
    try {
      SPObj spObj = new SPObj("pkg_sy_user.init_detail_frame");
      // The nine cursors are registered in the order marked 0 to 8 before execute_sp. Each is
      // fetched again below by the same name.
      spObj.setCur("getRoles");  // 0
      spObj.setCur("getAllForms"); // 1
      spObj.setCur("getGeOrgAccounts"); // 2
      spObj.setCur("getLanguages"); // 3
      spObj.setCur("getMediaTypes"); // 4
      spObj.setCur("getCaLang"); // 5
      spObj.setCur("getHelpSettings"); // 6
      spObj.setCur("getPickupPlaces"); // 7
      spObj.setCur("getOrgHierarchies"); // 8
      dbConn.execute_sp(spObj, false);

      resset1 = spObj.getCur("getRoles");
      while (resset1.next()) {
        id = new Integer(resset1.getInt("sy_role_id"));
        name = resset1.getString("name");
        roles.put(id, name);
      }

      // Forms become CaFormCon objects with only the id and the description set. The description
      // comes from the name column, and each object is keyed by its id.
      CaFormCon caFormCon;
      resset2 = spObj.getCur("getAllForms");
      while (resset2.next()) {
        caFormCon = new CaFormCon();
        caFormCon.caGenericFormIdInt = new Integer(resset2.getInt(
            "ca_generic_form_id"));
        caFormCon.descrStr = resset2.getString("name");
        formats.put(caFormCon.caGenericFormIdInt, caFormCon);
      }
    
      resset3 = spObj.getCur("getGeOrgAccounts");
      while (resset3.next()) {
        id = new Integer(resset3.getInt("ge_org_id"));
        name = resset3.getString("name");
        org_accounts.put(id, name);
      }
    
      // Languages and catalog languages are the only tables here with string keys, taken from
      // la_language_id and lang.
      resset4 = spObj.getCur("getLanguages");
      while (resset4.next()) {
        String id_txt = resset4.getString("la_language_id");
        String descr = resset4.getString("language_descr");
        languages.put(id_txt, descr);
      }
    
      resset5 = spObj.getCur("getMediaTypes");
      while (resset5.next()) {
        id = new Integer(resset5.getInt("ca_media_type_id"));
        name = resset5.getString("name");
        media_types.put(id,name);
      }

      resset6 = spObj.getCur("getCaLang");
      while (resset6.next()) {
        String id_txt = resset6.getString("lang");
        String language = resset6.getString("language");
        ca_lang.put(id_txt, language);
      }
    
      resset7 = spObj.getCur("getHelpSettings");
      SyHelpSettings helpSettings;
        
      // Help settings are keyed by the same sy_help_setting_id column that getUserDetail stores on
      // each user help setting through setSyHelpSettingId.
      while (resset7.next()) {
        helpSettings = new SyHelpSettings();
        id = new Integer(resset7.getInt("sy_help_setting_id"));
        helpSettings.setSyHelpSettingsId(id);
        helpSettings.setSyHelpTypeId(new Integer(resset7.getInt("sy_help_type_id")));
        helpSettings.setSyHelpTypeNameStr(resset7.getString("sy_help_type_name"));
        helpSettings.setSyHelpFormatId(new Integer(resset7.getInt("sy_help_format_id")));
        helpSettings.setSyHelpFormatNameStr(resset7.getString("sy_help_format_name"));
        helpSettings.setSyDirectoryPathStr(resset7.getString("directory_path"));
        help_settings.put(id,helpSettings);
      }
    
    
      // Pickup places and org hierarchy both map ge_org_id to name, each from its own cursor.
      resset12 = spObj.getCur("getPickupPlaces");
      while (resset12.next()) {
        id = new Integer(resset12.getInt("ge_org_id"));
        name = resset12.getString("name");
        pickup_places.put(id, name);
      }
    
      resset13 = spObj.getCur("getOrgHierarchies");
      while (resset13.next()) {
        id = new Integer(resset13.getInt("ge_org_id"));
        name = resset13.getString("name");
        org_hierarchy.put(id, name);
      }
    
    } finally {
    	 
      // Each result set is closed only if it was fetched, and close errors are ignored so every
      // later close still runs.
      if (resset1 != null) { try { resset1.close(); } catch (SQLException ignore) {/* Ignored */ } }
      if (resset2 != null) { try { resset2.close(); } catch (SQLException ignore) {/* Ignored */ } }
      if (resset3 != null) { try { resset3.close(); } catch (SQLException ignore) {/* Ignored */ } }
      if (resset4 != null) { try { resset4.close(); } catch (SQLException ignore) {/* Ignored */ } }
      if (resset5 != null) { try { resset5.close(); } catch (SQLException ignore) {/* Ignored */ } }
      if (resset6 != null) { try { resset6.close(); } catch (SQLException ignore) {/* Ignored */ } }
      if (resset7 != null) { try { resset7.close(); } catch (SQLException ignore) {/* Ignored */ } }
      if (resset12 != null) { try { resset12.close(); } catch (SQLException ignore) {/* Ignored */ } }
      if (resset13 != null) { try { resset13.close(); } catch (SQLException ignore) {/* Ignored */ } }
      // Statements are released after all cursors are closed, as in the other read methods.
      dbConn.closecStmt();
      dbConn.closeCallableStatement();
    }  
  }
  
}
