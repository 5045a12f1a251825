package se.obteza.humlan.database.ca;

import java.awt.Color;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Vector;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class RejectedRecords
{
/** Contains a reference to the database connection object. */
private DBConn dbConn = null;

private static final String MARK = "*****";
/**
 * Creates the object.
 * @param db    A reference to the database connection object.
 */
public RejectedRecords( DBConn db )
  {
  dbConn = db;
  }

/**
 * Gets all tuples in the OVERVIEW type.
 * @param importTypeID    The selected import type in order to update the OVERVIEW table.
 * @param importRuleID    The selected import rule in order to update the OVERVIEW table.
 * @param languageID      The selected language in order to update the OVERVIEW table.
 * @param mediaTypeID     The selected media type in order to update the OVERVIEW table.
 * @return                'OverView' information about the rejected records (table).
 * @exception             SQLException if a database error occurs.
 */
public Vector<RejectedPostsCon> updateOverviewListWithFilter ( Integer importTypeID, Integer importRuleID,
                                                     String languageID, Integer mediaTypeID ) throws SQLException
  {
  ResultSet resset=null;
  Vector<RejectedPostsCon> retVec = new Vector<RejectedPostsCon>(10,10);

  try
    {
    SPObj spObj = new SPObj("pkg_ca_rejected_catalog.get_selection");
    spObj.setCur("updateOverviewList");

    spObj.setIn(importTypeID);
    spObj.setIn(importRuleID);
    spObj.setIn(languageID);
    spObj.setIn(mediaTypeID);

    // Use stored procedure in the database to update the 'OverView' list.
    dbConn.execute_sp(spObj, false);
    resset = spObj.getCur( "updateOverviewList" );

    // Case: Get 'OverView' information from the result set.
    while( resset.next() )
      {
      RejectedPostsCon rejectPostsCon = new RejectedPostsCon();

      // Set the catalogID.
      rejectPostsCon.setCatalogID(resset.getInt("ca_catalog_id"));
      // Set the importDate.
      rejectPostsCon.setImportDate(resset.getTimestamp("import_date"));
      // Set the supplier.
      rejectPostsCon.setSupplier(resset.getString("ca_supplier_name"));
      // Set the titleNo.
      rejectPostsCon.setTitleNo(resset.getString("title_no"));
      // Set the mainEntry.
      rejectPostsCon.setMainEntry(resset.getString("main_entry"));
      // Set the importType.
      rejectPostsCon.setImportType(resset.getString("import_type"));
      // Set the importRule.
      rejectPostsCon.setImportRule(resset.getString("import_rule"));
      // Set the language.
      rejectPostsCon.setLang(resset.getString("lang"));
      // Set the mediaTypeID.
      rejectPostsCon.setMediaType(resset.getInt("ca_media_type_id"));
      // Add 'rejectPostsCon' to the resultset.
      retVec.add(rejectPostsCon);
      }
    }
  finally
    {
    if( resset != null )
	    try { resset.close(); } catch( SQLException e ) {}
    dbConn.closecStmt();
    dbConn.closeCallableStatement();
    }
  return retVec;
  }

/**
 * Gets all necessary information to initialize the rejected records dialog.
 *
 * @param importTypes        Information about existing import types, which was received.
 *                           from database will be returned in this variable.
 * @param importRules        Information about existing import rules, which was received
 *                           from database will be returned in this variable.
 * @param langOrdTab         Holds information about existing languages, which was received.
 *                           from database will be returned in this variable.
 * @param mediaTypeOrdTab    Information about existing media types, which was received.
 *                           from database will be returned in this variable.
 * @param rejected           Information about existing rejected records, which was received.
 *                           from database will be returned in this variable.
 * @exception                SQLException if a database error occurs.
 */
public void initRejectedData( OrderedTable<Integer, CaImportTypeCon> importTypes,
                                 OrderedTable<Integer, CaImportRuleCon> importRules,
                                 OrderedTable<String, CaLanguageCon> langOrdTab,
                                 OrderedTable<Integer, String> mediaTypeOrdTab,
                                 Vector<RejectedPostsCon> rejected
                                ) throws SQLException
  {
  ResultSet overviewSet  = null;
  ResultSet importTypesSet = null;
  ResultSet importRulesSet = null;
  ResultSet languageSet    = null;
  ResultSet mediaTypeSet   = null;

  try
    {
    SPObj spObj = new SPObj("pkg_ca_rejected_catalog.init_rejected_frame");
    spObj.setCur( "import_types" );
    spObj.setCur( "import_rules" );
    spObj.setCur( "language" );
    spObj.setCur( "media_type" );
    spObj.setCur( "updateOverviewList" );

    // Initialize the import types, import rules, language, media types and rejected records.
    dbConn.execute_sp(spObj, false);
    importTypesSet = spObj.getCur( "import_types" );
    importRulesSet = spObj.getCur( "import_rules" );
    languageSet    = spObj.getCur( "language" );
    mediaTypeSet   = spObj.getCur( "media_type" );
    overviewSet    = spObj.getCur( "updateOverviewList" );

    while( importTypesSet.next() )
      {
      CaImportTypeCon importTypesCon = new CaImportTypeCon();
      importTypesCon.typeName    = importTypesSet.getString("name");
      importTypesCon.importTypeID = importTypesSet.getInt("ca_import_type_id");
      // Set 'importTypesCon' to 'importTypes'.
      importTypes.put(new Integer(importTypesCon.importTypeID), importTypesCon);
      }
    while( importRulesSet.next() )
      {
      CaImportRuleCon importRulesCon = new CaImportRuleCon();
      importRulesCon.ruleName    = importRulesSet.getString("rule_name");
      importRulesCon.importRuleID = importRulesSet.getInt("ca_import_rule_id");
      // Set 'importRulesCon' to 'importRules'.
      importRules.put(new Integer(importRulesCon.importRuleID), importRulesCon);
      }
    while( languageSet.next() )
      {
      CaLanguageCon caLanguageCon = new CaLanguageCon();
      if(languageSet.getInt("show_internal") == 1)
        {
        caLanguageCon.langStr         = languageSet.getString("lang");
        caLanguageCon.languageStr     = languageSet.getString("language");

        // Set the language to the language table.
        langOrdTab.put(caLanguageCon.langStr, caLanguageCon);
        }
      }
    while( mediaTypeSet.next() )
      {
      // Set the mediaTypes to the mediatype table.
      mediaTypeOrdTab.put(mediaTypeSet.getInt("ca_media_type_id"), mediaTypeSet.getString("name"));
      }
    while( overviewSet.next() )
      {
      RejectedPostsCon rejectPostsCon = new RejectedPostsCon();

      // Set the catalogID.
      rejectPostsCon.setCatalogID(overviewSet.getInt("ca_catalog_id"));
      // Set the importDate.
      rejectPostsCon.setImportDate(overviewSet.getTimestamp("import_date"));
      // Set the supplier.
      rejectPostsCon.setSupplier(overviewSet.getString("ca_supplier_name"));
      // Set the titleNo.
      rejectPostsCon.setTitleNo(overviewSet.getString("title_no"));
      // Set the mainEntry.
      rejectPostsCon.setMainEntry(overviewSet.getString("main_entry"));
      // Set the importType.
      rejectPostsCon.setImportType(overviewSet.getString("import_type"));
      // Set the importRule.
      rejectPostsCon.setImportRule(overviewSet.getString("import_rule"));
      // Set the language.
      rejectPostsCon.setLang(overviewSet.getString("lang"));
      // Set the mediaTypeID.
      rejectPostsCon.setMediaType(overviewSet.getInt("ca_media_type_id"));
      // Add 'rejectPostsCon' to the 'rejected'.
      rejected.addElement(rejectPostsCon);
      }
    }
  finally
    {
    if( importRulesSet != null )
	    try { importRulesSet.close(); } catch( SQLException e ) {}
  	if( importTypesSet != null )
	    try { importTypesSet.close(); } catch( SQLException e ) {}
  	if( overviewSet != null )
	    try { overviewSet.close(); } catch( SQLException e ) {}
    dbConn.closecStmt();
    dbConn.closeCallableStatement();
    }
  }

/**
 * Keeps the existing record by deleting the rejected one.
 *
 * @param catalogueId    Represents the catalogue id of the exisiting catalogue.
 * @param impDateStr     The import date of the new rejected record (they have the
 *                       same date as they were imported at the same time).
 * @exception            SQLException if a database error occurs.
 */
public void keepRecord( int catalogueId, Date impDateStr ) throws SQLException
  {
  SPObj spObj = new SPObj("pkg_ca_rejected_catalog.do_delete");

  spObj.setIn(catalogueId);
  spObj.setIn(new Timestamp(impDateStr.getTime()));
  // Delete the record specified by the parameters.
  dbConn.exesp(spObj);
  }

/**
 * Replaces the existing record with the rejected one.
 *
 * @param catalogueId    Represents the catalogue id of the exisiting catalogue.
 * @param impDateStr     The import date of the new rejected record (they have the
 *                       same date as they were imported at the same time).
 * @exception            SQLException if a database error occurs.
 */
public void replaceRecord( int catalogueId, Date impDateStr ) throws SQLException
  {
  SPObj spObj = new SPObj("pkg_ca_catalog.do_replace");

  spObj.setIn( catalogueId );
  spObj.setIn(new Timestamp(impDateStr.getTime()));
  // Replace the old record with the new one in the database.
  dbConn.exesp(spObj);
  }

/**
 * Method used to update the rejected records from the database and to highlight
 * some differences between the new and the old ones.
 *
 * @param id                      Represents the catalogue id of the existing catalogue.
 * @param impDateStr              The import date of the new rejected record (they have the
 *                                same date as they were imported at the same time).
 * @param existVector             Receives the existing catalogue records from the database.
 * @param importVector            Receives the rejected catalogue records from the database.
 * @exception                     SQLException if a database error occurs.
 */
public void updateDetailLists( int id,  Date impDateStr, Vector<RejectedRecordsCon> existVector,
                       Vector<RejectedRecordsCon> importVector ) throws SQLException
  {
  int currEint           = 0;
  int currIint           = 0;
  Vector<RejectedRecordsCon> impVec = new Vector<RejectedRecordsCon>();
  Vector<RejectedRecordsCon> existVec = new Vector<RejectedRecordsCon>();

  Color diffColor        = new Color(GlobalParams.HIGHLIGHT_COLOR);
  Color missing1Color   = new Color(GlobalParams.CYAN);
  Color missing2Color   = new Color(GlobalParams.TAN);

  ResultSet resSet = null, resSetRej = null;
  int eSizeint, iSizeint;

  try
    {
    // Select all rows from the loaded record.
    SPObj spObj = new SPObj("pkg_ca_catalog_rows.get_all_for_catalog_id");
    spObj.setCur("katalog");
    spObj.setIn(id);

    dbConn.execute_sp(spObj, false);
    resSet = spObj.getCur("katalog");

    while ( resSet.next() )
      {
      RejectedRecordsCon eRRC = new RejectedRecordsCon();
      // Set the rowId.
      eRRC.rowIdInt = new Integer(resSet.getInt( "row_id" ));
      // Set the fieldCode.
      eRRC.fieldCodeStr = resSet.getString( "field_code" );
      // Set Indicator1.
      eRRC.ind1Str = resSet.getString( "ind_1" );
      // Set Indicator2.
      eRRC.ind2Str = resSet.getString( "ind_2" );
      // Set the main data.
      eRRC.dataStrOrg = resSet.getString( "data" );
      // Add the fields in eRRC to existVec.
      existVec.addElement( eRRC );
      }
    eSizeint = existVec.size();

    // Select all rows fromt the rejected record from the loaded record.
    SPObj spObj2 = new SPObj("pkg_ca_rejected_row.get_all_for_catalog_id");
    spObj2.setCur("rejected");
    spObj2.setIn(id);
    spObj2.setIn(new Timestamp(impDateStr.getTime()));

    dbConn.execute_sp(spObj2, false);
    resSetRej = spObj2.getCur("rejected");

    while ( resSetRej.next() )
      {
      RejectedRecordsCon iRRC = new RejectedRecordsCon();
      // Set the rowId.
      iRRC.rowIdInt = new Integer(resSetRej.getInt("row_id"));
      // Set the fieldCode.
      iRRC.fieldCodeStr = resSetRej.getString("field_code");
      // Set Indicator1.
      iRRC.ind1Str = resSetRej.getString("ind_1");
      // Set Indicator2.
      iRRC.ind2Str = resSetRej.getString("ind_2");
      // Set the main data.
      iRRC.dataStrOrg = resSetRej.getString("data_2");
      // Add the fields in iRRC to impVec.
      impVec.addElement( iRRC );
      }
    iSizeint = impVec.size();
    }
  finally
    {
    if( resSet != null )
	    try { resSet.close(); } catch( SQLException e ) {}
    if( resSetRej != null )
	    try { resSetRej.close(); } catch( SQLException e ) {}
    dbConn.closecStmt();
    dbConn.closeCallableStatement();
    }

  // Start with the two lists and match them again each other.
  // (Note: "dataStrOrg" is always the one in the database and "dataStrShow"
  //        is always the one who MIGHT contain "ALL !!!" HighLightning).
  while ( currEint < eSizeint && currIint < iSizeint )
    {
    RejectedRecordsCon eRRC = existVec.elementAt( currEint );
    RejectedRecordsCon iRRC = impVec.elementAt( currIint );

    boolean eRrcBool = compareFieldCodes( eRRC.fieldCodeStr, iRRC.fieldCodeStr );
    if ( eRrcBool )
      {
      RejectedRecordsCon tempCon = new RejectedRecordsCon( iRRC.fieldCodeStr,
                                                  "", "", "", "", null, missing1Color);
      // Add an empty placeholder to existVector.
      existVector.addElement( tempCon );
      currIint++;

      // Add the imported record to importVector.
      RejectedRecordsCon impTempCon = new RejectedRecordsCon( iRRC.fieldCodeStr, iRRC.ind1Str,
                             iRRC.ind2Str, iRRC.dataStrOrg, iRRC.dataStrOrg, iRRC.rowIdInt, missing1Color);

      importVector.addElement( impTempCon );
      }
    else
      {
      boolean iRrcBool = compareFieldCodes( iRRC.fieldCodeStr, eRRC.fieldCodeStr );
      if ( iRrcBool )
        {
        RejectedRecordsCon tempCon = new RejectedRecordsCon( eRRC.fieldCodeStr,
                                                    "", "", "", "", null, missing2Color);
        // Add an empty placeholder to importVector.
        importVector.add( tempCon );
        currEint++;

        // Add the existing record to existVector.
        RejectedRecordsCon exiTempCon = new RejectedRecordsCon( eRRC.fieldCodeStr, eRRC.ind1Str, eRRC.ind2Str,
                                              eRRC.dataStrOrg, eRRC.dataStrOrg, eRRC.rowIdInt, missing2Color);
        existVector.addElement( exiTempCon );
        }
      else
        {
        int pos = -1;
        String markData = null;
        Color exicolor = null;
        Color impcolor = null;
        int len = (iRRC.dataStrOrg.length() < eRRC.dataStrOrg.length()) ?
                   iRRC.dataStrOrg.length() : eRRC.dataStrOrg.length();
        for ( int i=0; i<len; i++ )
          {
          if( iRRC.dataStrOrg.charAt(i) != eRRC.dataStrOrg.charAt(i) )
            {
            pos = i;
            break;
            }
          }
        if( pos == -1 && iRRC.dataStrOrg.length() > eRRC.dataStrOrg.length() )
          pos = eRRC.dataStrOrg.length();

        if( pos != -1 )
          {
          markData = iRRC.dataStrOrg.substring( 0, pos ) + MARK +
                        iRRC.dataStrOrg.substring( pos ) + MARK;
          exicolor = diffColor;
          impcolor = diffColor;
          }
        else
          {
          if( iRRC.dataStrOrg.length() < eRRC.dataStrOrg.length() )
            {
            markData = iRRC.dataStrOrg + MARK;
            exicolor = diffColor;
            impcolor = diffColor;
            }
          else
            {
            markData = iRRC.dataStrOrg;
            }
          }

        // Add the fields in eRRC and iRRC to existVector and importVector respectively.
        RejectedRecordsCon exiTempCon = new RejectedRecordsCon( eRRC.fieldCodeStr, eRRC.ind1Str, eRRC.ind2Str,
                                                    eRRC.dataStrOrg, eRRC.dataStrOrg, eRRC.rowIdInt, exicolor);
        existVector.addElement( exiTempCon );
        RejectedRecordsCon impTempCon = new RejectedRecordsCon( iRRC.fieldCodeStr, iRRC.ind1Str,
                                                   iRRC.ind2Str, iRRC.dataStrOrg, markData, iRRC.rowIdInt, impcolor);
        importVector.addElement( impTempCon );
        currEint++;
        currIint++;
        }
      }
    }

  if ( currEint >= eSizeint )
    {
    for ( ; currIint < iSizeint; currIint++ )
      {
      RejectedRecordsCon iRRC = impVec.elementAt( currIint );

      RejectedRecordsCon tempCon = new RejectedRecordsCon( iRRC.fieldCodeStr, "", "", "", "", null, missing1Color);

      existVector.addElement( tempCon );

      RejectedRecordsCon exiTempCon = new RejectedRecordsCon( iRRC.fieldCodeStr, iRRC.ind1Str, iRRC.ind2Str,
                                          iRRC.dataStrOrg, iRRC.dataStrOrg,  iRRC.rowIdInt, missing1Color);
      importVector.addElement( exiTempCon );
      }
    }

  if ( currIint >= iSizeint )
    {
    for ( ; currEint < eSizeint; currEint++ )
      {
      RejectedRecordsCon eRRC = existVec.elementAt( currEint );
      RejectedRecordsCon impTempCon = new RejectedRecordsCon( eRRC.fieldCodeStr, "", "", "", "", null, missing2Color);
      importVector.addElement( impTempCon );

      RejectedRecordsCon exiTempCon = new RejectedRecordsCon( eRRC.fieldCodeStr, eRRC.ind1Str,
                                                      eRRC.ind2Str, eRRC.dataStrOrg, eRRC.dataStrOrg,
                                                      eRRC.rowIdInt, missing2Color);
      existVector.addElement( exiTempCon );
      }
    }

  for ( int existInt = 0; existInt < existVector.size(); existInt++ )
    {
    for ( int importInt = 0; importInt < importVector.size(); importInt++ )
      {
      RejectedRecordsCon eRec = existVector.elementAt( existInt );
      RejectedRecordsCon iRec = importVector.elementAt( importInt );

      if ( extraCheckForEqualRec( eRec, iRec ) )
        {
        // Set the color to 'null'.
        eRec.color        = null;
        eRec.dataStrShow = eRec.dataStrOrg;

        // Replace eRec with the changed one in existVector.
        existVector.set( existInt, eRec );

        // Set the color to 'null'.
        iRec.color        = null;
        iRec.dataStrShow = iRec.dataStrOrg;

        // Replace iRec with the changed one in importVector.
        importVector.set( importInt, iRec );
        }
      }
    }
  }

/**
 * Checks if eRec and iRec are equal.
 *
 * @param eRec    A record of the type "RejectedRecordsCon".
 * @param iRec    A record of the type "RejectedRecordsCon".
 * @return        'true' if eRec and iRec are equal and at least one of them
 *                still has a color, 'false' otherwise.
 */
private boolean extraCheckForEqualRec( RejectedRecordsCon eRec, RejectedRecordsCon iRec )
  {
  // Check if the fieldCode is equal in the imported records (iRec) and in the
  // records existing in the database (eRec).
  if ( !eRec.fieldCodeStr.equals( iRec.fieldCodeStr ) )
    return false;

  // Check if the ind1 is equal in the imported records (iRec) and in the
  // records existing in the database (eRec).
  if ( eRec.ind1Str != null && iRec.ind1Str != null &&
                               !eRec.ind1Str.equals( iRec.ind1Str ) )
    return false;

  // Check if the ind2 is equal in the imported records (iRec) and in the
  // records existing in the database (eRec).
  if ( eRec.ind2Str != null && iRec.ind2Str != null &&
                               !eRec.ind2Str.equals( iRec.ind2Str ) )
    return false;

  // Check if the data is equal in the imported records (iRec) and in the
  // records existing in the database (eRec).
  if ( !eRec.dataStrOrg.equals( iRec.dataStrOrg ) )
    return false;

  // Check if the color is 'null' in both cases. Note that a 'null' color signals
  // that equality has been checked before.
  if ( eRec.color == null && iRec.color == null )
    return false;

  return true;
  }

/**
 * Compares two field codes. Numeric field codes sort before non-numeric ones.
 *
 * @param errc    A received field code.
 * @param irrc    A received field code.
 * @return        'true' if errc sorts after irrc, 'false' otherwise.
 */
public boolean compareFieldCodes( String errc, String irrc )
{
  boolean errcbool=true;
  boolean irrcbool=true;

  // First check if fieldCode is an number or a string
  int errcint = errc.length();
  for ( int i = 0; i < errcint; i++ )
  {
    if( !Character.isDigit(errc.charAt(i)) )
      errcbool=false;
  }
  int irrcint = irrc.length();
  for ( int i = 0; i < irrcint; i++ )
  {
    if( !Character.isDigit(irrc.charAt(i)) )
      irrcbool=false;
  }
  if( errcbool && irrcbool )
  {
    if( Integer.parseInt(errc) > Integer.parseInt(irrc) )
      return true;
    else
      return false;
  }
  else if( errcbool  )
    return true;
  else if( irrcbool )
    return false;

  // So, both tags are stings find out which is greatest
  int c = errc.compareTo(irrc);

  if( c > 0 )
    return true;
  else
    return false;
}

/**
 * Updates the CATALOG ROWS TABLE in the database.
 *
 * @param catalogueId      Represents the catalogue id of the exisiting catalogue.
 * @param importDate       The import date of the new rejected record (they have the
 *                         same date as they were imported at the same time).
 * @param fieldCodeOld    Represents the old field code.
 * @param oldRowInt       Represents the old row id.
 * @param fieldCode       Represents the new field code.
 * @param rowInt          Represents the new row id.
 * @exception             SQLException if a database error occurs.
 */
public void replaceRecordRow( int catalogueId, Date importDate, String fieldCodeOld,
                              Integer oldRowInt, String fieldCode, Integer rowInt )
                              throws SQLException
  {
  SPObj spObj = new SPObj( "pkg_ca_catalog_rows.do_replace" );

  spObj.setIn(catalogueId);
  spObj.setIn(oldRowInt);
  spObj.setIn(fieldCodeOld);
  spObj.setIn(rowInt);
  spObj.setIn(fieldCode);
  spObj.setIn(new Timestamp(importDate.getTime()));
  // Update the CATALOG ROW TABLE in the database.
  dbConn.exesp(spObj);
  }

/**
 * Modifies a rejected row in the database.
 *
 * @param catalogueId  The actual catalogue id that you want to change.
 * @param importDate   The import date.
 * @param rowId        The row id of the field which must be replaced.
 * @param ind1         Indicator 1.
 * @param ind2         Indicator 2.
 * @param dataStr      The actual field data.
 * @exception          SQLException if a database error occurs.
 */
public void replaceImportRow( int catalogueId, Date importDate, Integer rowId, String ind1,
                                               String ind2, String dataStr )
                                               throws SQLException
  {
  SPObj spObj = new SPObj("pkg_tab_ca_rejected_row.dml_update");

  spObj.setIn(catalogueId);
  spObj.setIn(new Timestamp(importDate.getTime()));
  spObj.setIn(rowId);
  spObj.setIn(ind1);
  spObj.setIn(ind2);
  spObj.setIn(dataStr);
  // Update the REJECTED ROWS TABLE in the database.
  dbConn.exesp(spObj);
  }

/**
 * Inserts a new row in the CATALOG ROWS TABLE into the database.
 *
 * @param catalogueId The actual catalogue id that you want to change.
 * @param fieldCode   The actual field code.
 * @param sortNmb     A sorting number when diplaying the record.
 * @param data        The actual data.
 * @param ind1        Indicator 1.
 * @param ind2        Indicator 2.
 * @exception         SQLException if a database error occurs.
 */
public void addOneRecordRow( int catalogueId, String fieldCode, Integer sortNmb,
                             String data, String ind1, String ind2 )
                             throws SQLException
  {
    SPObj spObj = new SPObj("pkg_tab_ca_catalog_rows.dml_insert");
    spObj.setIn( catalogueId );
    spObj.setIn( fieldCode );
    spObj.setIn( sortNmb );
    spObj.setIn( data, true );
    spObj.setIn( ind1 );
  spObj.setIn( ind2 );
  spObj.setIn( (Integer)null );
  spObj.setIn( (Integer)null );
  // Add the new ROWS TABLE in the database.
  dbConn.exesp(spObj);
  }

/**
 * Adds a new row in the REJECTED ROWS TABLE in the database.
 *
 * @param catalogueId The actual catalogue id that you want to change.
 * @param importDate  The import date.
 * @param fieldCode   The field code of the new row.
 * @param sortNmb     A sorting number when diplaying the record.
 * @param data        The actual field data.
 * @param ind1        Indicator 1.
 * @param ind2        Indicator 2.
 * @exception         SQLException if a database error occurs.
 */
public void addOneImportRow( int catalogueId, Date importDate, String fieldCode,
                                         Integer sortNmb, String data, String ind1, String ind2 )
                                         throws SQLException
  {
  SPObj spObj = new SPObj("pkg_tab_ca_rejected_row.dml_insert");
  spObj.setIn(catalogueId);
  spObj.setIn(new Timestamp(importDate.getTime()));
  spObj.setIn(fieldCode);
  spObj.setIn(data, true);
  spObj.setIn(ind1);
  spObj.setIn(ind2);
  spObj.setIn(sortNmb);
  spObj.setIn(sortNmb);
  // Add the new row in the REJECTED ROWS TABLE.
  dbConn.exesp(spObj);
  }

/**
 * Validates the record.
 *
 * @param catalogueId         The id of the catalogue record which
 *                            will be validated.
 * @exception                 SQLException if a database error occurs.
 */
public void validateCatRec( int catalogueId )
  throws SQLException
  {
  SPObj spObj = new SPObj( "pkg_ca_rejected_catalog.validate_marc" );

  spObj.setIn(catalogueId);
  // Make the validation.
  dbConn.exesp(spObj);
  }

/**
 * Inserts the rejected record in the CATALOG TABLE in the database.
 *
 * @param catalogueId        Represents the catalogue id of the exisiting catalogue.
 * @param impDateStr         The import date of the new rejected record (they have the
 *                           same date as they were imported at the same time).
 * @exception                SQLException if a database error occurs.
 */
public void insertRecInCat( int catalogueId, Date impDateStr ) throws SQLException
  {
  SPObj spObj = new SPObj("pkg_ca_catalog.do_insert_rejected");
  spObj.setIn(catalogueId);
  spObj.setIn(new Timestamp(impDateStr.getTime()));
  spObj.setOutint("catalogue_id");
  // Insert the rejected record in the CATALOG TABLE.
  dbConn.exesp(spObj);
  }
}
