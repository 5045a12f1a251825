/*
 * Wraps stored-procedure calls for catalogue records: most methods fill an SPObj with positional
 * inputs and named outputs, run it through the shared DBConn, and map the outputs or a returned
 * cursor into strings, container objects or ordered tables. Methods that read a cursor read the
 * whole ResultSet first, then close it and both statements in a finally block. getCatRec is the
 * only method that loads catalogTypeId, expRec, oaiFlag and supplierIdLink, and oaiId is set by
 * both getCatRec and addCatRec, so the getters report whatever the last of those calls left
 * behind. Whole records go to the database as nested struct arrays built by
 * createCatalogRecordObject and come back through fetchCatalogRecCon, and the two rely on the same
 * attribute order.
 */
package se.obteza.humlan.database.ca;

import gov.loc.marc21.slim.ControlFieldType;
import gov.loc.marc21.slim.DataFieldType;
import gov.loc.marc21.slim.LeaderFieldType;
import gov.loc.marc21.slim.RecordType;
import gov.loc.marc21.slim.SubfieldatafieldType;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Struct;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.cataloguing.CataloguingRetCon;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.il.IlLoan3950Con;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;


/**
 * Holds per-instance state from the last record read or inserted, so one instance carries that
 * state across calls on the same DBConn.
 */
public class CaCatRec {
	private static Logger logger = Logger.getLogger(CaCatRec.class);    
    
    /**
     * Every procedure call goes through this wrapper, and the cursor-reading methods close its
     * current statements when they finish.
     */
    protected DBConn dbConn = null; 

    /**
     * Filled from the catalogTypeId output of getCatRec and stays 0 until that method has run.
     */
    private int catalogTypeId;
    
    /**
     * Read from GlobalInfo once, in the constructor, so a later change there is not seen by this
     * instance; it selects how getCatRec and getCatRecList trim info values and is passed to the
     * tooltip formatting call.
     */
    private Integer marcStdId;
    
    /**
     * True when the last getCatRec read an expint output of 0, and false for any other value.
     */
    private boolean expRec;
    
    /**
     * Set by getCatRec to true exactly when the returned oai id is non-zero, so it matches oaiId
     * being non-null after that call.
     */
    private boolean oaiFlag;
    
    /**
     * Holds null instead of 0 when a procedure reports no oai id, both after addCatRec and after
     * getCatRec.
     */
    private Integer oaiId;
    
    /**
     * Boxed link_supplier_id from getCatRec; unlike oaiId, a zero from the procedure is kept as 0
     * rather than turned into null.
     */
    private Integer supplierIdLink;

    /**
     * Created on the first getMarc call and then reused by later calls on this instance.
     */
    private DiacriteTranslater translater;
    
    /**
     * Keeps the given connection wrapper and takes a snapshot of the current MARC standard id.
     */
    public CaCatRec(DBConn db) {
        dbConn = db;
        
        marcStdId = GlobalInfo.getMarcStdId();
    }

    /**
     * Inserts a record from a MARC string and returns the new record id from the recid output.
     * Besides returning that id, it stores the oai id in the oaiId field so getOaiId can report
     * it. pOaiId is not bound to the call.
     */
    public int addCatRec(String titleNo, int caCatalogTypeId, String marcStr,
            boolean exportAllowed, boolean oai, Integer supplierId, String titleNoLink,
            Integer pSupplierIdLink, Integer pOaiId, int localChanged) throws SQLException, IOException {
        SPObj spObj;

        spObj = new SPObj("pkg_ca_catalog.do_insert");

        // Inputs are bound by position, so this order must match the parameter list of do_insert
        // in this form.
        spObj.setIn(titleNo);
        spObj.setIn(caCatalogTypeId);
        // The MARC text is sent as a CLOB created on the current connection rather than as a plain
        // string, so length is not limited to a string parameter.
        spObj.setIn(spObj.createCLOB(dbConn.getConnection(), marcStr, true), true);
        spObj.setIn(supplierId);
        spObj.setIn(titleNoLink);
        spObj.setIn(pSupplierIdLink);
        // The procedure receives the negation of exportAllowed, so a caller that allows export
        // sends true here as false.
        spObj.setIn(!exportAllowed);        
        spObj.setIn(oai);
        spObj.setIn(localChanged);          
        
        spObj.setOutint("recid");
        spObj.setOutint("oaiid");
        
        dbConn.exesp(spObj);
        
        // A returned 0 means no oai id, so it is stored as null; for example an output of 0 leaves
        // getOaiId returning null, while 17 leaves Integer 17.
        oaiId = new Integer(spObj.getint("oaiid"));
        if (oaiId.intValue() == 0)
            oaiId = null;
        
        return spObj.getint("recid");
    }

    
    /**
     * Fetches a formatted title text for a catalog id; the fourth input is always 0 from this
     * method, and the output is read as the titleInfo string.
     */
    public String getTitleInfo(Integer catid, int type, int flag) throws SQLException {
        SPObj spObj;
        
        spObj = new SPObj("pkg_ca_catalog.get_title_info");
        
        spObj.setIn(catid);
        spObj.setIn(type);
        spObj.setIn(flag);
        spObj.setIn(0);
        spObj.setOutStr("titleInfo", true);

        dbConn.exesp(spObj);

        return spObj.getStr("titleInfo");
    }

    
    /**
     * Returns the media type code the procedure reports for the catalog id, as a single string
     * output.
     */
    public String getMediaTypeCode(Integer catid) throws SQLException {
        SPObj spObj;
        
        spObj = new SPObj("pkg_ca_catalog.get_media_type_code");

        spObj.setIn(catid);

        spObj.setOutStr("mediaTypeCode");

        dbConn.exesp(spObj);

        return spObj.getStr("mediaTypeCode");
    }

    /**
     * Returns the object code string the procedure reports for the catalog id.
     */
    public String getObjectCode(Integer catid) throws SQLException {
        SPObj spObj;
        
        spObj = new SPObj("pkg_ca_catalog.get_ca_object_code");

        spObj.setIn(catid);

        spObj.setOutStr("objectCode");

        dbConn.exesp(spObj);

        return spObj.getStr("objectCode");
    }
    
    
    /**
     * Returns the text that follows key in a formatted view of the hit, or null when no line
     * matches or the database call fails.
     */
    public String getHitListTooltip(CaSearchResCon caSearchResCon, String key) {
        String ret = null;

        // With authority records enabled and a catalog type id of 8, only the {AUTHOR} and {TITLE}
        // keys are answered, straight from the search result and without a database call; any
        // other key returns null.
        if(GlobalParams.AUTH_RECORDS && caSearchResCon.catTypeIdInt.intValue() == 8) {            
            if(key.equals("{AUTHOR}")) {
                ret = caSearchResCon.authorStr; 
            } else if(key.equals("{TITLE}")) {
                ret = caSearchResCon.titleStr; 
            }
        } else {
            SPObj spObj;
            String formatedPost;
            
            try {
                spObj = new SPObj("pkg_sy_java.format_gpost_str");
                
                // Same inputs as the Integer overload below: the catalog id, the fixed value 30,
                // the MARC standard id, 0 and a null string.
                spObj.setIn(caSearchResCon.catIdInt);
                spObj.setIn(30);
                spObj.setIn(marcStdId);
                spObj.setIn(0);
                spObj.setIn((String)null);
                
                spObj.setOutStr("out_marc", true);

                dbConn.exesp(spObj);
                
                formatedPost = spObj.getStr("out_marc");

                // Only a result with at least one newline is searched, so a single-line result
                // gives null even if it starts with key.
                if(formatedPost.contains("\n")) {
                    String[] arrOfStr = formatedPost.split("\n", 0); 
                    for(String line:arrOfStr) {
                        // A line counts only when it is longer than key and starts with it; with
                        // key {TITLE} (7 characters) the line "{TITLE} Moby Dick" yields "Moby
                        // Dick", because the character after the key is skipped too.
                        if(line.length() > key.length() &&
                                line.substring(0, key.length()).equals(key)) {            
                            ret = line.substring(key.length()+1);
                            break;
                        }
                    }
                }
            } catch(SQLException e) {
            	// A failed call is only logged at debug level, and the method falls through to
            	// return null.
            	logger.debug(e, e);
            } 
        }

        return ret;
    }
    
    /**
     * Same lookup as the search-result overload's database branch, but for a bare catalog id, with
     * no authority-record shortcut.
     */
    public String getHitListTooltip(Integer caCatalogId, String key) {
        String ret = null;

        SPObj spObj;
        String formatedPost;
        
        try {
            spObj = new SPObj("pkg_sy_java.format_gpost_str");
            
            spObj.setIn(caCatalogId);
            spObj.setIn(30);
            spObj.setIn(marcStdId);
            spObj.setIn(0);
            spObj.setIn((String)null);

            spObj.setOutStr("out_marc", true);

            dbConn.exesp(spObj);

            formatedPost = spObj.getStr("out_marc");

            if(formatedPost.contains("\n")) {
                String[] arrOfStr = formatedPost.split("\n", 0); 
                for(String line:arrOfStr) {
                    if(line.length() > key.length() && 
                       line.substring(0, key.length()).equals(key)) {
                        ret = line.substring(key.length()+1);
                        break;
                    }
                }
            }
        } catch(SQLException e) {
        	logger.debug(e, e);
        }

        return ret;
    }


    /**
     * Asks the database for a title number; the method takes no input and returns the titleno
     * output as given.
     */
    public String getTitleNo() throws SQLException {
        SPObj spObj;
        
        spObj = new SPObj("pkg_ca_catalog.get_title_no");

        spObj.setOutStr("titleno");

        dbConn.exesp(spObj);
        
        return spObj.getStr("titleno");
    }


    /**
     * Deletes a record; nightlyIndex is passed through unchanged and warnPeExist is sent as 1 for
     * true and 0 for false.
     */
    public void delCatRec(int recID, int nightlyIndex, boolean warnPeExist ) throws SQLException {
        SPObj spObj;
        
        spObj = new SPObj("pkg_ca_catalog.do_delete");

        spObj.setIn(recID);
        spObj.setIn(nightlyIndex); 
        spObj.setIn(warnPeExist ? 1 : 0);

        dbConn.exesp(spObj);
    }


	/**
	 * Builds the whole record as text, one line per cursor row: FIELD_CODE_SEP, the field code,
	 * the info value and a newline. It also refreshes catalogTypeId, supplierIdLink, expRec,
	 * oaiFlag and oaiId from the outputs, which is why the getters depend on it.
	 */
	public String getCatRec(int catRecId) throws SQLException {
		StringBuilder sB;
		String tStr;
		ResultSet resset = null;
		SPObj spObj;
		
		try {
			spObj = new SPObj("pkg_ca_catalog.get_string_for_catalog_id");
			spObj.setCur("marc");

			spObj.setIn(catRecId);

			spObj.setOutint("catalogTypeId");
			spObj.setOutint("ca_catalog_oai_id");
			spObj.setOutStr("link_title_no");
			spObj.setOutint("link_supplier_id");
			spObj.setOutint("ca_catalog_link_type_id");
			spObj.setOutint("expint");
		
			// The outputs and the cursor are read before the finally block closes the statements.
			dbConn.execute_sp(spObj, false);

			catalogTypeId = spObj.getint("catalogTypeId");
			supplierIdLink = new Integer(spObj.getint("link_supplier_id"));
			// An expint of 0 makes expRec true; for example 1 gives false.
			expRec = spObj.getint("expint") == 0;
			oaiId = new Integer(spObj.getint("ca_catalog_oai_id"));
			if (oaiId.intValue() == 0) {
			    oaiFlag = false;
			    oaiId = null;
			}
			else oaiFlag = true;
			
			resset = spObj.getCur("marc");

			sB = new StringBuilder();

			// An empty cursor gives an empty string, not null, though the instance fields are
			// still updated.
			while (resset.next()) {
			    sB.append(GlobalParams.FIELD_CODE_SEP);
			    
			    tStr = resset.getString("field_code");
			    sB.append(tStr);
				// For MARC standard id 1, fields 001 and 008 drop the first two characters of
				// info; for standard id 3 the same is done for 000, 001, 003 and 005 to 008; every
				// other field, and every other standard id, keeps info as stored. For example info
				// "ab123" for 001 under standard 1 becomes "123".
				if(marcStdId.intValue() == 1) {
				    if(tStr.equals("001") || tStr.equals("008"))
						sB.append(resset.getString("info").substring(2));
				    else
						sB.append(resset.getString("info"));
				} else if(marcStdId.intValue() == 3) {
				    if(tStr.equals("000") || tStr.equals("001") || tStr.equals("003") || tStr.equals("005") || tStr.equals("006") || tStr.equals("007") || tStr.equals("008"))
						sB.append(resset.getString("info").substring(2));
				    else
						sB.append(resset.getString("info"));
				} else
				    sB.append(resset.getString("info"));
				    
							
				sB.append("\n");
			}
			
			return sB.toString();
		}
		finally {
			// A close failure is swallowed so it cannot hide the method's own result or exception,
			// and both statements are closed even when the cursor was never opened.
			if (resset != null)
				try {
					resset.close();
				}
				catch (SQLException e) {
				}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}


	/**
	 * Reads the same cursor as getCatRec but returns one CaCatPostCon per row instead of one
	 * string, and it leaves the instance fields untouched although the same outputs are
	 * registered.
	 */
	public OrderedTable<Integer,CaCatPostCon> getCatRecList(Integer catRecIdInt) throws SQLException {
		CaCatPostCon caCatPostCon;
		OrderedTable<Integer,CaCatPostCon> ordTab;
		ResultSet resset = null;
		SPObj spObj;
		int row;
		
		try {
			spObj = new SPObj("pkg_ca_catalog.get_string_for_catalog_id");
			spObj.setCur("marc");

			spObj.setIn(catRecIdInt);

			spObj.setOutint("catalogTypeId");
			spObj.setOutStr("link_title_no");
			spObj.setOutint("link_supplier_id");
			spObj.setOutint("ca_catalog_link_type_id");
			spObj.setOutint("ca_catalog_oai_id");
			spObj.setOutint("expint");
			
			dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("marc");

			ordTab = new OrderedTable<Integer,CaCatPostCon>();

			// Keys are row positions starting at 0, so the table keeps cursor order: the third row
			// is stored under 2.
			row = 0;

			while (resset.next()) {
				caCatPostCon = new CaCatPostCon();
				caCatPostCon.catRecIdInt = catRecIdInt;

				caCatPostCon.fieldCodeStr = resset.getString("field_code");
				// Applies the same two-character trimming rules as getCatRec, keyed on the field
				// code of the row.
				if(marcStdId.intValue() == 1) {
				    if(caCatPostCon.fieldCodeStr.equals("001") || caCatPostCon.fieldCodeStr.equals("008"))
				        caCatPostCon.infoStr = resset.getString("info").substring(2);
				    else
				        caCatPostCon.infoStr = resset.getString("info");
				} else if(marcStdId.intValue() == 3) {
					if(caCatPostCon.fieldCodeStr.equals("000") || caCatPostCon.fieldCodeStr.equals("001") || caCatPostCon.fieldCodeStr.equals("003") || caCatPostCon.fieldCodeStr.equals("005") || caCatPostCon.fieldCodeStr.equals("006") || caCatPostCon.fieldCodeStr.equals("007") || caCatPostCon.fieldCodeStr.equals("008"))
						caCatPostCon.infoStr = resset.getString("info").substring(2);
					else
						caCatPostCon.infoStr = resset.getString("info");
				} else
					caCatPostCon.infoStr = resset.getString("info");
				

				ordTab.put(new Integer(row++), caCatPostCon);
			}

			return ordTab;
		}
		finally {
			if (resset != null)
				try {
					resset.close();
				}
				catch (SQLException e) {
				}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

	/**
	 * Builds a MARCXML RecordType from the stored rows of one catalog id. Field code 000 becomes
	 * the leader, codes starting with 00 become control fields, and all other codes become data
	 * fields whose data string is split into $-prefixed subfields. translateDia chooses whether
	 * subfield values pass through the diacritic translater, and setLeader adds a blank leader
	 * when the rows contain none.
	 */
	public RecordType getMarc(Integer caCatalogId, boolean setLeader, boolean translateDia) throws SQLException, IOException {
		ResultSet resset = null;
		SPObj spObj;	
		RecordType recordCon;
		DataFieldType dataField;
		SubfieldatafieldType subfieldatafieldType;

		LeaderFieldType leaderFieldType;
		ControlFieldType controlFieldType;

		String delf;
		int spos, epos;
		String data, fieldCode;

		// The translater is built with the standard id current in GlobalInfo at the first call,
		// not the snapshot held in marcStdId.
		if(translater == null) translater = new DiacriteTranslater(dbConn, "ISO8859", GlobalInfo.getMarcStdId());
		
		try {
			spObj = new SPObj("pkg_ca_catalog_rows.get_all_for_catalog_id");
			
			spObj.setCur("marc");			
			spObj.setIn(caCatalogId);

			dbConn.execute_sp(spObj, false);

			resset = spObj.getCur("marc");
			recordCon = new RecordType();
			
			while (resset.next()) {
				fieldCode = resset.getString("field_code");
				data = resset.getString("data");
		
				// A second 000 row would replace the leader set by the first, since setLeader
				// keeps only one value.
				if(fieldCode.equals("000")) {
					leaderFieldType = new LeaderFieldType();
					leaderFieldType.setValue(data);
					recordCon.setLeader(leaderFieldType);
				} else if(fieldCode.charAt(0) == '0' && fieldCode.charAt(1) == '0') {					
					controlFieldType = new ControlFieldType();
					controlFieldType.setTag(fieldCode);
					controlFieldType.setValue(data);
					
					recordCon.getControlfield().add(controlFieldType);
				} else {
					// Missing indicators become a single space, so ind1 and ind2 are never null in
					// the output.
					dataField = new DataFieldType();

					dataField.setTag(fieldCode);
					dataField.setInd1(resset.getString("ind_1"));
					
					if(dataField.getInd1() == null) dataField.setInd1(" ");
					
					dataField.setInd2(resset.getString("ind_2"));
					
					if(dataField.getInd2() == null) dataField.setInd2(" ");
		

					String subField;
					// Walks the data from one $ to the next: for "$aMoby$bDick", spos 0 gives code
					// a and value "Moby" up to epos 5, then spos 5 gives code b and, with no
					// further $, value "Dick" up to the end, and epos -1 ends the loop.
					spos = data.indexOf('$');
					while(spos >= 0 ) {
						// A $ that is the last character leaves no room for a code, so epos is set
						// to -1 and parsing stops.
						if(data.length() >= spos + 2) {
							delf = data.substring(spos+1, spos+2);

							epos = data.indexOf('$', spos+1);

							if(epos > 0 && epos > spos + 2) {
								subField = data.substring(spos+2, epos);							
							} else {
								subField = data.substring(spos+2);		
							}

							// Subfields with an empty value, such as a trailing "$a", and a
							// doubled "$$" are not added.
							if(subField.length() > 0 && !delf.equals("$")) {
								subfieldatafieldType = new SubfieldatafieldType();
								subfieldatafieldType.setCode(delf);
								subfieldatafieldType.setValue(translateDia ? translater.translDia(subField) : subField);
								dataField.getSubfield().add(subfieldatafieldType);
							}
						} else {
							epos = -1;
						}
							
						spos = epos;
					}
					
					// A data field that produced no subfields is left out of the record entirely.
					if(dataField.getSubfield().size() > 0)
						recordCon.getDatafield().add(dataField);
				}
			}
			
			// The blank leader is added only when the caller asks for it and the cursor had no 000
			// row.
			if(recordCon.getLeader() == null && setLeader) {
				leaderFieldType = new LeaderFieldType();
				leaderFieldType.setValue("                        ");
				recordCon.setLeader(leaderFieldType);
			}
			


			
			return recordCon;
		}

		finally {
			if (resset != null)
				try {
					resset.close();
				}
				catch (SQLException e) {
				}
			
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
		}
	}

    /**
     * Reads summary values for one catalog id into a new CaCatalogCon; author and title are
     * registered with the extra true flag, as in other methods that read text outputs.
     */
    public CaCatalogCon getTitle(Integer catalogId) throws SQLException {
        SPObj spObj;
        
        spObj = new SPObj("pkg_ca_catalog.get_info");
        
        spObj.setIn(catalogId);
        
        spObj.setOutStr("titleno");
        spObj.setOutStr("author", true);
        spObj.setOutStr("title", true);
        spObj.setOutStr("locmarc");
        spObj.setOutStr("isbn");
        spObj.setOutint("ca_supplier_id");
        
        dbConn.exesp(spObj);

        CaCatalogCon cC = new CaCatalogCon();
        cC.titleNoStr = spObj.getStr("titleno");
        cC.titleStr = spObj.getStr("title");
        cC.authorStr= spObj.getStr("author");
        cC.isbnStr = spObj.getStr("isbn");
        cC.locMarcStr = spObj.getStr("locmarc");
        cC.caSupplierId = spObj.getInt("ca_supplier_id");

        return cC;
    }

    /**
     * The getters below only return what getCatRec, or addCatRec for the oai id, stored last; they
     * do no database work.
     */
    public int getCatalogTypeId() {
    	return catalogTypeId;
    }

    public boolean getExpRec() {return expRec;}

    public boolean isOai() { return oaiFlag; }

    public Integer getOaiId() { return oaiId; }

    public Integer getSupplierLink() { return supplierIdLink; }


    /**
     * Updates a stored record from a MARC string and returns the oai id the procedure reports.
     * Unlike addCatRec, the export flag is passed as given and the returned 0 is not changed into
     * null.
     */
    public int updateCatRec(int recID, String marcStr, int caCatalogTypeId, int exportAllowed,
                             int oai, Integer pOaiId, String titleNoLink, Integer pSupplierIdLink) throws SQLException, IOException {

    	SPObj spObj;

        spObj = new SPObj("pkg_ca_catalog.do_update");
        
        spObj.setIn(recID);
        spObj.setIn(spObj.createCLOB(dbConn.getConnection(), marcStr, true), true);
        spObj.setIn(caCatalogTypeId);
        spObj.setIn(titleNoLink);
        spObj.setIn(pSupplierIdLink);
        spObj.setIn(exportAllowed);
        spObj.setIn(oai);
        spObj.setIn(pOaiId);

        spObj.setOutint("ca_catalog_oai_id");

        dbConn.exesp(spObj);
        
        return spObj.getint("ca_catalog_oai_id");
    }


    
    /**
     * Inserts or updates a record received from an OAI source under the given user id and returns
     * true only when the rejected output equals 1; the ca_catalog_id output is registered but not
     * read.
     */
    public boolean importCatRec(String userId, String marcStr, String titleNo, Integer supplierId) throws SQLException, IOException {
        SPObj spObj;
        

        spObj = new SPObj("pkg_ca_catalog.do_ins_upd_from_oai");
        
        spObj.setIn(userId);
        spObj.setIn(spObj.createCLOB(dbConn.getConnection(), marcStr, true), true);
        spObj.setIn(titleNo);
        spObj.setIn(supplierId);
        spObj.setInARRAY(GlobalInfo.getNvc2TableType());
        spObj.setIn(6);
        
        spObj.setOutint("ca_catalog_id");        
        spObj.setOutint("rejected");        

        dbConn.exesp(spObj);
        
        return spObj.getint("rejected") == 1;
    }


    /**
     * Sends the MARC text to the validation procedure; it returns nothing, so a failed check can
     * only surface as an exception from exesp.
     */
    public void validateCatRec(String marcStr) throws SQLException, IOException {
        SPObj spObj;
        
        spObj = new SPObj("pkg_ca_catalog.validate_marc");

        spObj.setIn(spObj.createCLOB(dbConn.getConnection(), marcStr, true), true);
        
        dbConn.exesp(spObj);
    }



    /**
     * Passes the ISBN and the catalogue id to the check procedure; like validateCatRec it returns
     * nothing, so the outcome shows only as whether exesp throws.
     */
    public void checkIsbnExists(Integer catalogueId, String isbnStr) throws SQLException {
    	SPObj spObj;
    	
        spObj = new SPObj("pkg_ca_catalog.check_isbn_exists");

        spObj.setIn(isbnStr, true);
        spObj.setIn(catalogueId);
        
        dbConn.exesp(spObj);
    }

   /**
    * Lists the MARC field definitions of one MARC standard id, keyed by ca_marc_id, so a repeated
    * id would keep only the last row.
    */
   public OrderedTable<Integer,CatRecCon> getAllMarcFormats(Integer caMarcStdId) throws SQLException {
      CatRecCon catRecCon;
      ResultSet resset = null;
      SPObj spObj;
      OrderedTable<Integer,CatRecCon> ordTab;

      try {
         spObj = new SPObj("pkg_ca_marc.get_all_for_marc_std");

         spObj.setCur("getAllMarcFormats");

		spObj.setIn(caMarcStdId);   
        
		dbConn.execute_sp(spObj, false);
          
         resset = spObj.getCur("getAllMarcFormats");
               
         ordTab = new OrderedTable<Integer,CatRecCon>();

         while (resset.next()) {
            catRecCon = new CatRecCon();

            catRecCon.marcStdIdInt = caMarcStdId;
            catRecCon.marcIdInt = new Integer(resset.getInt("ca_marc_id"));
            catRecCon.conceptIdStr = resset.getString("ca_concept_id");
            catRecCon.fieldcodeStr = resset.getString("field_code");
            catRecCon.nameStr = resset.getString("name");
            // Only an import column of exactly 1 sets importBool; 0, any other value, and SQL
            // NULL, which getInt reads as 0, give false.
            catRecCon.importBool = resset.getInt("import") == 1;
            
            ordTab.put(catRecCon.marcIdInt, catRecCon);
         }
            
         return ordTab;
      }
      finally {
         if (resset != null)
            try {
               resset.close();
            }
            catch (SQLException e) {
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
      }
   }


   
   /**
    * Lists value positions and indicators for a concept id under a MARC standard id, turning each
    * cursor row into a CatRecDetailCon.
    */
   public OrderedTable<String,CatRecDetailCon> getAllValuePos(Integer in_ca_marc_std_id, String in_ca_concept_id) throws SQLException {
      CatRecDetailCon catRecDetailCon;
      StringBuilder tStrBuf;
      OrderedTable<String,CatRecDetailCon> ordTab;
      ResultSet resset = null;
      SPObj spObj;

      try {
         spObj = new SPObj("pkg_ca_marc.get_value_pos");

         spObj.setCur("getAllValuePos");
            
         spObj.setIn(in_ca_marc_std_id);
         spObj.setIn(in_ca_concept_id);               
         
         dbConn.execute_sp(spObj, false);
         
         resset = spObj.getCur("getAllValuePos");
               
         tStrBuf = new StringBuilder();
            
         ordTab = new OrderedTable<String,CatRecDetailCon>();

         while (resset.next()) {
            catRecDetailCon = new CatRecDetailCon();
            catRecDetailCon.conceptIdStr = in_ca_concept_id;
            catRecDetailCon.fieldCodeStr = resset.getString("field_code");
            
            if (resset.getString("pf_code") != null) {
               tStrBuf.append("$");
               tStrBuf.append(resset.getString("pf_code"));
            }
            
            catRecDetailCon.pfCodeStr = tStrBuf.toString();
            catRecDetailCon.ind1Str = resset.getString("ind_1");
            catRecDetailCon.ind2Str = resset.getString("ind_2");
            catRecDetailCon.startPosInt = new Integer(resset.getInt("start_pos"));
            catRecDetailCon.endPosInt = new Integer(resset.getInt("end_pos"));

            ordTab.put(catRecDetailCon.conceptIdStr, catRecDetailCon);
         }
            
         return ordTab;
      }
      finally {
         if (resset != null)
            try {
               resset.close();
            }
            catch (SQLException e) {
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
      }
   }

   

   /**
    * Lists pf codes and start and end positions for a concept detail id within one MARC id; note
    * that the detail id is bound before the MARC id.
    */
   public OrderedTable<Integer,CatRecDetailCon> getAllValueDetailPos(Integer in_ca_marc_id, String in_ca_concept_detail_id) throws SQLException {
      CatRecDetailCon catRecDetailCon;
      OrderedTable<Integer,CatRecDetailCon> ordTab;
      ResultSet resset = null;
      SPObj spObj;

      try {
         spObj = new SPObj("pkg_ca_marc_detail.get_value_pos");

         spObj.setCur("getAllValueDetailPos");
            
         spObj.setIn(in_ca_concept_detail_id);
         spObj.setIn(in_ca_marc_id);               
        
		dbConn.execute_sp(spObj, false);
		
         resset = spObj.getCur("getAllValueDetailPos");
               
         ordTab = new OrderedTable<Integer,CatRecDetailCon>();

         while (resset.next()) {
            catRecDetailCon = new CatRecDetailCon();

            catRecDetailCon.marcIdInt = in_ca_marc_id;
            catRecDetailCon.pfCodeStr = resset.getString("pf_code");
            catRecDetailCon.startPosInt = new Integer(resset.getInt("start_pos"));
            catRecDetailCon.endPosInt = new Integer(resset.getInt("end_pos"));

            ordTab.put(catRecDetailCon.marcIdInt, catRecDetailCon);
         }
            
         return ordTab;
      }
      finally {
         if (resset != null)
            try {
               resset.close();
            }
            catch (SQLException e) {
            }
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
      }
   }

   

   /**
    * Returns all age groups keyed by their string id, each with its name.
    */
   public OrderedTable<String, CatRecAgeCon> getAllAgeClasses() throws SQLException {
      CatRecAgeCon catRecAgeCon;
      OrderedTable<String, CatRecAgeCon> ordTab;
      ResultSet resset = null;
      SPObj spObj;

      try {
         spObj = new SPObj("pkg_sy_ca_age_grp.get_all");

         spObj.setCur("getAllAgeClasses");
        
         dbConn.execute_sp(spObj, false);
         
         resset = spObj.getCur("getAllAgeClasses");
        
         ordTab = new OrderedTable<String,CatRecAgeCon>();

         while(resset.next()) {
            catRecAgeCon = new CatRecAgeCon();

            catRecAgeCon.syCaAgeGrpIdStr = resset.getString("sy_ca_age_grp_id");
            catRecAgeCon.nameStr = resset.getString("name");
            
            ordTab.put(catRecAgeCon.syCaAgeGrpIdStr, catRecAgeCon);
         }
         
         return ordTab;
      }
      finally {
         if (resset != null)
            try {resset.close();}
            catch (SQLException e) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
      }
   }

   

   /**
    * Returns true when the title check completes without error and false only for SQL error code
    * 50743; any other error is rethrown.
    */
   public boolean existInCatalog(Integer supplierInt, String titlenoStr)  throws SQLException {
      SPObj spObj;
      
      try {         
         spObj = new SPObj("pkg_ca_catalog.check_title_exists");

         spObj.setIn(supplierInt);
         spObj.setIn(titlenoStr);
        
         dbConn.exesp(spObj);
         
         return true;
      }
      catch (SQLException e) {
         if (e.getErrorCode() == 50743)
            return false;
         else
        	throw new SQLException (e);  
      }
   }


   /**
    * Returns the default detail rows for one MARC id, keyed by ca_concept_detail_id with pf code
    * and indicators.
    */
   public OrderedTable<String,CatRecDetailCon> getDefaultDetails(Integer in_ca_marc_id) throws SQLException {
      CatRecDetailCon catRecDetailCon;
      OrderedTable<String,CatRecDetailCon> ordTab;
      ResultSet resset = null;
      SPObj spObj;

      try {
         spObj = new SPObj("pkg_ca_marc_detail.get_default_details");

         spObj.setCur("getDefaultDetails");
                
         spObj.setIn(in_ca_marc_id);

         dbConn.execute_sp(spObj, false);
                
         resset = spObj.getCur("getDefaultDetails");
               
          ordTab = new OrderedTable<String,CatRecDetailCon>();

         while (resset.next()) {
            catRecDetailCon = new CatRecDetailCon();

            catRecDetailCon.marcIdInt = in_ca_marc_id;
            catRecDetailCon.conceptIdStr = resset.getString("ca_concept_detail_id");
            catRecDetailCon.pfCodeStr = resset.getString("pf_code");
            catRecDetailCon.ind1Str = resset.getString("ind_1");
            catRecDetailCon.ind2Str = resset.getString("ind_2");

            ordTab.put(catRecDetailCon.conceptIdStr,catRecDetailCon);
         }
            
         return ordTab;
      }
      finally {
         if (resset != null)
            try {resset.close();}
            catch (SQLException e) {}
			dbConn.closecStmt();
			dbConn.closeCallableStatement();
      }
   }

   /**
    * Loads a full record structure through fetchCatalogRecCon and then sets type, oai id,
    * supplier, flags, and create and modify user and time from the scalar outputs.
    */
   public CatalogRecCon getCatalogRecord(Integer catalogID) throws SQLException {
       CatalogRecCon catRecCon;
       SPObj spObj;

       spObj = new SPObj("pkg_ca_catalog.get_catalog_record");

       spObj.setIn(catalogID);
       
       spObj.setArray("fieldData", GlobalInfo.getCatalogRecordTableType());
       spObj.setOutint("caCatalogTypeId");
       spObj.setOutint("caCatalogOAIId");
       spObj.setOutint("SupplierId");
       spObj.setOutint("localChanged");
       spObj.setOutint("exportAllowed");
       spObj.setOutStr("sy_user_id_create");
       spObj.setOutTimestamp("create_datetime");
       spObj.setOutStr("sy_user_id_modify");
       spObj.setOutTimestamp("modify_datetime");
       
       dbConn.exesp(spObj);

       Array fieldDataArr = spObj.getArray("fieldData");
       catRecCon = this.fetchCatalogRecCon(fieldDataArr);

       catRecCon.setCatalogTypeID(spObj.getInt("caCatalogTypeId"));
       catRecCon.setCatalogOAIID(spObj.getInt("caCatalogOAIId"));
       catRecCon.setSupplierID(spObj.getInt("SupplierId"));
       
       // A NULL localChanged output is treated as false, and otherwise only the value 1 counts as
       // true.
       Integer lc = spObj.getInt("localChanged"); 
       if (lc == null){
    	   catRecCon.setLocalChanged(false);
       } else {
    	   catRecCon.setLocalChanged(lc == 1);
       } 
       
       // exportAllowed is true only for an output of 1.
       catRecCon.setExportAllowed(spObj.getInt("exportAllowed")==1);
       
       catRecCon.setSyUserIdCreate(spObj.getStr("sy_user_id_create"));
       catRecCon.setCreateDateTime(spObj.getTimestamp("create_datetime"));
       catRecCon.setSyUserIdModify(spObj.getStr("sy_user_id_modify"));
       catRecCon.setModifyDateTime(spObj.getTimestamp("modify_datetime"));
  
       return catRecCon;
       
   }
    
    /**
     * Inserts a record sent as a nested struct array and returns its new record id and oai id
     * together with any error-log rows. It calls the same procedure name as addCatRec with a
     * different parameter list, so the two bindings must not be mixed.
     */
    public CataloguingRetCon insertCatalogRecord (CatalogRecCon catRec, String titleNo,
    		Integer catTypeId, Integer supplierId, String linkedTitleNo, Integer linkedSupplierId, boolean exportAllowed,
    		boolean createOAI, boolean checkISBN, boolean localChanged) throws SQLException {
    	
    	SPObj spObj;
    	Array errorLogArr;
    	CataloguingRetCon cataloguingRetCon;
    	
        spObj = new SPObj("pkg_ca_catalog.do_insert");

    	// The error log output is registered before the inputs are bound, and is read back after
    	// the call.
    	spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
        spObj.setInARRAY(createCatalogRecordObject(catRec));
        
        spObj.setIn(checkISBN);
        spObj.setIn(titleNo);
        spObj.setIn(catTypeId);
        spObj.setIn(supplierId);
        spObj.setIn(linkedTitleNo);
        spObj.setIn(linkedSupplierId);
        // As in addCatRec, the procedure receives the negated export flag.
        spObj.setIn(!exportAllowed);
        
        spObj.setIn(createOAI);
        spObj.setIn(localChanged);
        // The last input is always 0 here; the error_code_extended output is registered but not
        // read.
        spObj.setIn(new Integer(0));
        
        spObj.setOutint("ca_catalog_record_id");
        spObj.setOutint("ca_catalog_oai_id");
        spObj.setOutint("error_code_extended");

        dbConn.exesp(spObj);

        errorLogArr = spObj.getArray("errorLog");
        
        cataloguingRetCon = new CataloguingRetCon();
        // The error list is never null: a missing array gives an empty list.
        cataloguingRetCon.setCatErrorList(this.getErrorListFromArray(errorLogArr));
        cataloguingRetCon.setCaCatalogRecordId(spObj.getInt("ca_catalog_record_id"));
        cataloguingRetCon.setCatalogOaiId(spObj.getInt("ca_catalog_oai_id"));
        
        return cataloguingRetCon;
    }

     /**
      * Updates a record from its structure, passing the oai id already held by catRec, and returns
      * the error log and the resulting oai id; the record id is not returned, because the caller
      * supplies catalogId.
      */
     public CataloguingRetCon updateCatalogRecord (CatalogRecCon catRec, Integer catalogId,
    		 Integer catTypeID, String linkedTitleNo, Integer linkedSupplierId,
    		 boolean exportAllowed, boolean createOAI, boolean checkISBN) throws SQLException {
    	 
    	SPObj spObj;
     	Array errorLogArr;
     	CataloguingRetCon cataloguingRetCon;

        spObj = new SPObj("pkg_ca_catalog.do_update");

         spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
         spObj.setInARRAY(createCatalogRecordObject(catRec));
         
         spObj.setIn(checkISBN);
         spObj.setIn(catalogId);
         spObj.setIn(catTypeID);
         spObj.setIn(linkedTitleNo);
         spObj.setIn(linkedSupplierId);
         spObj.setIn(!exportAllowed);
         spObj.setIn(createOAI);
         spObj.setIn(catRec.getCatalogOAIID());
 
         spObj.setOutint("ca_catalog_oai_id");

         dbConn.exesp(spObj);

         errorLogArr = spObj.getArray("errorLog");   	 
    	 
         cataloguingRetCon = new CataloguingRetCon();
         cataloguingRetCon.setCatErrorList(this.getErrorListFromArray(errorLogArr));
         cataloguingRetCon.setCatalogOaiId(spObj.getInt("ca_catalog_oai_id"));
      
         return cataloguingRetCon;  	 
     }

      /**
       * Passes the catalog id and index priority to the procedure that indexes the record right
       * away.
       */
      public void doIndexNow (Integer catalogId, Integer indexPrio) throws SQLException {
         SPObj spObj;

         spObj = new SPObj("pkg_ca_catalog.do_index_now");

         spObj.setIn(catalogId);
         spObj.setIn(indexPrio);

         dbConn.exesp(spObj);
      }
     
     /**
      * Sends a record structure to validation and returns the error log rows it produces, or an
      * empty list when none come back.
      */
     public List<SyErrorLogCon> validateRecord(CatalogRecCon catRec) throws SQLException {
    	 
     	 SPObj spObj;
         Array errorLogArr;	 
    	 
         spObj = new SPObj("pkg_ca_catalog.validate_record");

         spObj.setArray("errorLog", GlobalInfo.getSyErrorTableType());
         spObj.setInARRAY(this.createCatalogRecordObject(catRec));
         
         dbConn.exesp(spObj);

         errorLogArr = spObj.getArray("errorLog");
         
         return this.getErrorListFromArray(errorLogArr);
    
     }
     
     /**
      * Turns a database array of error structs into SyErrorLogCon objects, reading the first four
      * attributes as id, code, message and procedure name in that order. A null array gives an
      * empty list and null elements are skipped, so a three-element array with one null gives two
      * entries.
      */
     public List<SyErrorLogCon> getErrorListFromArray(Array errorLogArr) throws SQLException{
    	 
         List<SyErrorLogCon> errorList = new ArrayList<SyErrorLogCon>();

         Object[] arrObj;
         int length;
         Object[] structObj;
         SyErrorLogCon errorLog;
         
         if (errorLogArr != null) {
             arrObj = (Object[]) errorLogArr.getArray();
             length = arrObj.length;
             
             for (int i = 0; i < length; i++) {
            	 if (arrObj[i] != null) {
	                 structObj = ((Struct) arrObj[i]).getAttributes();
	                 
	                 errorLog = new SyErrorLogCon();
	                 errorLog.setErrorIDStr((String)structObj[0]);
	                 errorLog.setErrorCodeStr((String)structObj[1]);
	                 errorLog.setErrorMessageStr((String)structObj[2]);
	                 errorLog.setProcedureNameStr((String)structObj[3]);
	                 
	                 errorList.add(errorLog);
            	 }
             }
         }
         
         return errorList;
     }    

     /**
      * Formats a record structure with the given generic form id and line length and returns the
      * record CLOB output as a string.
      */
     public String formatRecord(CatalogRecCon catRec, Integer caGenericFormId, Integer lineLength) throws SQLException{
    	 
    	SPObj spObj;

    	
        spObj = new SPObj("pkg_ca_search.format_record");
        
        spObj.setInARRAY(this.createCatalogRecordObject(catRec));
        spObj.setIn(caGenericFormId);
        spObj.setIn(lineLength);

        spObj.setOutClob("record", true);

        dbConn.exesp(spObj);

        return spObj.getStr("record");
    }

     /**
      * Sends a record structure to the loan formatter and copies its sixteen outputs into an
      * IlLoan3950Con; the output names must match those read back below.
      */
     public IlLoan3950Con formatRecord(CatalogRecCon catRec) throws SQLException{
     	 SPObj spObj;
     	 IlLoan3950Con con;
     	 
     	 spObj = new SPObj("pkg_il_loan.format_marc_record");

     	 spObj.setInARRAY(this.createCatalogRecordObject(catRec));

     	 spObj.setOutStr("out_issn");
     	 spObj.setOutStr("out_author", true);
     	 spObj.setOutStr("out_location_marc");
     	 spObj.setOutStr("out_title", true);
     	 
     	 spObj.setOutStr("out_edition");
     	 spObj.setOutStr("out_publication_place");
     	 spObj.setOutStr("out_publication_year");
     	 spObj.setOutStr("out_volume_number");
     	 spObj.setOutStr("out_main_language");
     	 spObj.setOutStr("out_object_code");
     	 spObj.setOutStr("out_host_object");
     	 spObj.setOutStr("out_pages");
     	 spObj.setOutStr("out_numbering");
     	 spObj.setOutStr("out_description");
     	 spObj.setOutStr("out_local_note");
     	 spObj.setOutbool("out_article");
     	 
     	 dbConn.exesp(spObj);

     	 con = new IlLoan3950Con();
     	 
         con.issn = spObj.getStr("out_issn");
     	 con.author = spObj.getStr("out_author");
     	 con.locationMarc = spObj.getStr("out_location_marc");
     	 con.title = spObj.getStr("out_title");
     	 con.edition = spObj.getStr("out_edition");
     	 con.publicationPlace = spObj.getStr("out_publication_place");
     	 con.publicationYear = spObj.getStr("out_publication_year");
     	 con.volumeNumber = spObj.getStr("out_volume_number");
     	 con.mainLanguage = spObj.getStr("out_main_language");
     	 con.objectCode = spObj.getStr("out_object_code");
     	 con.hostObject = spObj.getStr("out_host_object");
     	 con.pages = spObj.getStr("out_pages");
     	 con.numbering = spObj.getStr("out_numbering");
     	 con.description = spObj.getStr("out_description");
     	 con.localNote = spObj.getStr("out_local_note");
     	 con.article = spObj.getbool("out_article");
     	 
     	 return con;
     	 
     }

     /**
      * Same formatter as the structure overload, but the input is raw record text sent as a CLOB;
      * the outputs and their mapping are the same.
      */
     public IlLoan3950Con formatRecord(String inRec) throws SQLException, IOException {
    	 SPObj spObj;
    	 IlLoan3950Con con;
    	 
    	 spObj = new SPObj("pkg_il_loan.format_marc_record");
    	 
    	 spObj.setIn(spObj.createCLOB(dbConn.getConnection(), inRec, true), true);

    	 spObj.setOutStr("out_issn");
    	 spObj.setOutStr("out_author", true);
    	 spObj.setOutStr("out_location_marc");
    	 spObj.setOutStr("out_title", true);
    	 
    	 spObj.setOutStr("out_edition");
    	 spObj.setOutStr("out_publication_place");
    	 spObj.setOutStr("out_publication_year");
    	 spObj.setOutStr("out_volume_number");
    	 spObj.setOutStr("out_main_language");
    	 spObj.setOutStr("out_object_code");
    	 spObj.setOutStr("out_host_object");
    	 spObj.setOutStr("out_pages");
    	 spObj.setOutStr("out_numbering");
    	 spObj.setOutStr("out_description");
    	 spObj.setOutStr("out_local_note");
    	 spObj.setOutbool("out_article");
    	 
    	 dbConn.exesp(spObj);
    	 
    	 con = new IlLoan3950Con();
    	 
    	 con.issn = spObj.getStr("out_issn");
    	 con.author = spObj.getStr("out_author");
    	 con.locationMarc = spObj.getStr("out_location_marc");
    	 con.title = spObj.getStr("out_title");
    	 con.edition = spObj.getStr("out_edition");
    	 con.publicationPlace = spObj.getStr("out_publication_place");
    	 con.publicationYear = spObj.getStr("out_publication_year");
    	 con.volumeNumber = spObj.getStr("out_volume_number");
    	 con.mainLanguage = spObj.getStr("out_main_language");
    	 con.objectCode = spObj.getStr("out_object_code");
    	 con.hostObject = spObj.getStr("out_host_object");
    	 con.pages = spObj.getStr("out_pages");
    	 con.numbering = spObj.getStr("out_numbering");
    	 con.description = spObj.getStr("out_description");
    	 con.localNote = spObj.getStr("out_local_note");
    	 con.article = spObj.getbool("out_article");
    	 
    	 return con;
     }
     
     /**
      * Converts raw record text for a given MARC id into a record structure, using the same
      * fieldData array output and parsing as getCatalogRecord.
      */
     public CatalogRecCon convertRecord(int marcId, String record) throws SQLException, IOException {
    	 
    	 SPObj spObj;
    	 
    	 spObj = new SPObj("pkg_ca_marc_std.convert_marc_record");
 
         spObj.setArray("fieldData", GlobalInfo.getCatalogRecordTableType());
         spObj.setIn(marcId);
         spObj.setIn(spObj.createCLOB(dbConn.getConnection(), record, true), true);
         
         dbConn.exesp(spObj);
 
         Array fieldDataArr = spObj.getArray("fieldData");
         return fetchCatalogRecCon(fieldDataArr);
     }
     

     
     /**
      * Maps a database array of field structs into a CatalogRecCon. Each field struct holds, in
      * order, concept id, name, code, two indicators, auth catalog id, auth pf count and a nested
      * array of pfield structs. Numeric attributes arrive as BigDecimal, as JDBC returns for
      * NUMBER columns.
      */
     private CatalogRecCon fetchCatalogRecCon(Array fieldDataArr) throws SQLException {
         CatalogRecCon catRecCon = new CatalogRecCon();
         CatalogFieldCon catalogFieldCon;
         CatalogPFieldCon catalogPFieldCon;
         
         Object[] arrObj;
         int length;
         Object[] structObj;
         List<CatalogFieldCon> catalogFieldArr;
         List<CatalogPFieldCon> catalogPFieldArr;
         
         // A null array gives a CatalogRecCon whose field list was never set, not one with an
         // empty list.
         if (fieldDataArr != null) {
             arrObj = (Object[]) fieldDataArr.getArray();
             length = arrObj.length;
             catalogFieldArr = new ArrayList<CatalogFieldCon>();
             
             for (int i = 0; i < length; i++) {
                 catalogFieldCon = new CatalogFieldCon();
                 
                 structObj = ((Struct) arrObj[i]).getAttributes();
                 
                 catalogFieldCon.setFieldConceptId((String)structObj[0]);
                 catalogFieldCon.setFieldName((String)structObj[1]);
                 catalogFieldCon.setFieldCode((String)structObj[2]);
                 String indOne = (String)structObj[3];
                 catalogFieldCon.setIndicatorOne(indOne);
                 String indTwo = (String)structObj[4];
                 catalogFieldCon.setIndicatorTwo(indTwo);
                 catalogFieldCon.setAuthCatalogId((BigDecimal) structObj[5]);
                 catalogFieldCon.setAuthNoOfPf((BigDecimal)structObj[6]);
                 
                 // Each pfield struct holds, in order, type, concept id, name, code, value, search
                 // code, start and end position, the same order createCatalogRecordObject writes.
                 Array pFieldDataArr = (Array)structObj[7];
                 Object[] pArrObj = (Object[]) pFieldDataArr.getArray();
                 
                 int pLength = pArrObj.length;
                 catalogPFieldArr = new ArrayList<CatalogPFieldCon>();
                 
                 for (int j = 0; j < pLength; j++) {
                     catalogPFieldCon = new CatalogPFieldCon();
                     Object[] pStructObj = ((Struct) pArrObj[j]).getAttributes();
                     catalogPFieldCon.setPFieldType((BigDecimal)pStructObj[0]);
                     catalogPFieldCon.setPFieldConceptId((String)pStructObj[1]);
                     catalogPFieldCon.setPFieldName((String)pStructObj[2]);
                     catalogPFieldCon.setPFieldCode((String)pStructObj[3]);
                     catalogPFieldCon.setPFieldValue((String)pStructObj[4]);
                     catalogPFieldCon.setSearchCode((BigDecimal)pStructObj[5]);
                     catalogPFieldCon.setPFieldStartPos((BigDecimal)pStructObj[6]);
                     catalogPFieldCon.setPFieldEndPos((BigDecimal)pStructObj[7]);
                     // The indicators of the enclosing field are copied onto each of its pfields.
                     catalogPFieldCon.setIndOne(indOne);
                     catalogPFieldCon.setIndTwo(indTwo);
                     // Every pfield loaded from the database is marked as a default pfield.
                     catalogPFieldCon.setDefaultPField(true);

                     catalogPFieldArr.add(catalogPFieldCon);
                 }
                 
                 catalogFieldCon.setCatalogPFieldCon(catalogPFieldArr);    
                 catalogFieldArr.add(catalogFieldCon);
             }
        
             catRecCon.setCatalogFieldCon(catalogFieldArr);    
         }
      
         return catRecCon;    
     }

     /**
      * Builds the nested struct array that the insert, update, validate and format procedures
      * expect, field by field and pfield by pfield, in the attribute order fetchCatalogRecCon
      * reads. Only the fields returned by getSaveableFieldCon are sent.
      */
     private Array createCatalogRecordObject(CatalogRecCon catRec) throws SQLException {     	 
           Connection con = dbConn.getConnection();
  
           SPObj spObj = new SPObj();

           Object[] pFieldObjArray;
           Object[] fieldObjArray;
           Object[][] pFieldRecObj;
           Object[] obj;
       
           CatalogFieldCon fieldCon;
           CatalogPFieldCon pFieldCon;
           
           Array pFieldArray;

           List<CatalogFieldCon> tmpCatFieldCon = catRec.getSaveableFieldCon();
           fieldObjArray = new Object[tmpCatFieldCon.size()];
           int i = 0;
           for(Iterator<CatalogFieldCon> fieldIter = tmpCatFieldCon.iterator(); fieldIter.hasNext();) {
               fieldCon = (CatalogFieldCon) fieldIter.next();

               // The pfield arrays always have at least one slot, so a field without pfields still
               // gets a nested array of length 1.
               pFieldObjArray = new Object[fieldCon.getCatalogPFieldCon().size() == 0 ? 1 :fieldCon.getCatalogPFieldCon().size()];
               pFieldRecObj = new Object[fieldCon.getCatalogPFieldCon().size() == 0 ? 1 :fieldCon.getCatalogPFieldCon().size()][8];
               
               int j = 0;
               if(fieldCon.getCatalogPFieldCon().size() > 0) {
                   for(Iterator<CatalogPFieldCon> fieldDetailIter = fieldCon.getCatalogPFieldCon().iterator(); fieldDetailIter.hasNext();) {
                     pFieldCon = (CatalogPFieldCon) fieldDetailIter.next();   
                     
                     pFieldRecObj[j][0] = pFieldCon.getPFieldType();
                     pFieldRecObj[j][1] = pFieldCon.getPFieldConceptId();
                     pFieldRecObj[j][2] = pFieldCon.getPFieldName();
                     pFieldRecObj[j][3] = pFieldCon.getPFieldCode();
                     pFieldRecObj[j][4] = pFieldCon.getPFieldValue();
                     pFieldRecObj[j][5] = pFieldCon.getSearchCode();
                     pFieldRecObj[j][6] = pFieldCon.getPFieldStartPos();
                     pFieldRecObj[j][7] = pFieldCon.getPFieldEndPos();
             
                     pFieldObjArray[j] = spObj.createStruct(con, GlobalInfo.getCatalogPFieldType(), pFieldRecObj[j]);
                     j++;
                   }
               } else {
                   pFieldRecObj[0][0] = null;
                   pFieldRecObj[0][1] = null;
                   pFieldRecObj[0][2] = null;
                   pFieldRecObj[0][3] = null;
                   pFieldRecObj[0][4] = null;
                   pFieldRecObj[0][5] = null;
                   pFieldRecObj[0][6] = null;
                   pFieldRecObj[0][7] = null;
                   
                   pFieldObjArray[0] = spObj.createStruct(con, GlobalInfo.getCatalogPFieldType(), pFieldRecObj[0]);
               }
               
               // Pfield indicators are not part of the struct; only the field-level indicators
               // below reach the database.
               pFieldArray = spObj.createArray(con, GlobalInfo.getCatalogPFieldTableType(), pFieldObjArray); 
               
               obj = new Object[] 
                   {
                           fieldCon.getFieldConceptId(),
                           fieldCon.getFieldName(),
                           fieldCon.getFieldCode(),
                           fieldCon.getIndicatorOne(),
                           fieldCon.getIndicatorTwo(),
                           fieldCon.getAuthCatalogId(),
                           fieldCon.getAuthNoOfPf(),
                           pFieldArray 
                   };
         
               fieldObjArray[i] = spObj.createStruct(con, GlobalInfo.getCatalogFieldType(), obj);
               i++;
           }
         
       // The outer array has one field struct per saveable field, in list order; an empty list
       // gives an empty array.
       return spObj.createArray(con, GlobalInfo.getCatalogRecordTableType(), fieldObjArray);
     }

     /**
      * Stores the unmatched keyword list for a catalog id; a non-null list is copied into a String
      * array and sent as an array of the nvc2 table type.
      */
     public void doUpdateUnmatchedKeyword (Integer catalogId, ArrayList<String> unmatchedList) throws SQLException {
         SPObj spObj;
         Connection con = dbConn.getConnection();
         
         spObj = new SPObj("pkg_tab_ca_catalog.dml_update_unmatched_keywords");

         spObj.setIn(catalogId);

         if(unmatchedList == null) {
             spObj.setInARRAY(GlobalInfo.getNvc2TableType());
         } else {
             String[] unmatched = null;
        
             if (unmatchedList != null) {
                 unmatched = unmatchedList.toArray(new String[0]);
             }
         
             Array unmatchedMedia = spObj.createArray(con, GlobalInfo.getNvc2TableType(), unmatched);
         
             spObj.setInARRAY(unmatchedMedia);
         }
        
         dbConn.exesp(spObj);
      }     

	/**
	 * Returns the copies of one catalog id for the account organisation held in GlobalInfo, keyed
	 * by copy id.
	 */
	public OrderedTable<Integer,ExportItemCon> getAllItem(Integer in_ca_catalog_id) throws SQLException {
        ExportItemCon exportItemCon;
        OrderedTable<Integer,ExportItemCon> ordTab;
        ResultSet resset = null;
        SPObj spObj;

        try {
            spObj = new SPObj("pkg_ca_copy.get_info_for_catalog_id");
 
            spObj.setCur("getAllItemCur");
	               
            spObj.setIn(GlobalInfo.getAcctOrgId());
            spObj.setIn(in_ca_catalog_id);                              
 
			dbConn.execute_sp(spObj, false);
	      
            resset = spObj.getCur("getAllItemCur");
	        
            ordTab = new OrderedTable<Integer,ExportItemCon>();
 
            while (resset.next()) {
                exportItemCon = new ExportItemCon();
 
                exportItemCon.setCaCopyId(resset.getInt("ca_copy_id"));
                exportItemCon.setLabel(resset.getString("label"));
                exportItemCon.setUnitName(resset.getString("ge_org_id_unit_name"));
                exportItemCon.setPremisesName(resset.getString("ge_premises_name"));
                exportItemCon.setLocName(resset.getString("ca_loc_name"));
                exportItemCon.setLocationMarc(resset.getString("location_marc")); 
                exportItemCon.setPhysicalCondition(resset.getString("physical_condition"));
                exportItemCon.setNote(resset.getString("note"));
                exportItemCon.setExternNote(resset.getString("ext_note"));
                exportItemCon.setPub_nr(resset.getString("pub_nr"));
                // getDouble returns 0 for a SQL NULL price, so a copy without a price gets 0.0,
                // not null; ci_cat_id likewise reads as 0 when NULL.
                exportItemCon.setPriceDbl(new Double(resset.getDouble("price")));
                exportItemCon.setCiCatId(resset.getInt("ci_cat_id"));
                exportItemCon.setDevLocationMarc(resset.getString("deviating_location_marc"));
                
                // A repeated copy id would replace the earlier entry, so the table holds one entry
                // per copy id.
                ordTab.put(exportItemCon.getCaCopyId(), exportItemCon);
            }
            
            return ordTab;
        }
        finally {
            if (resset != null)
                try {
                    resset.close();
                }
                catch (SQLException e) {
                }
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
		
	}
}
