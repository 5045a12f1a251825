package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class CaForm {

    /**
     * Connection to stored-procedures in database.
     */
    private DBConn dbConn = null;

    /**
     * Constructor.
     * @param db connection to stored-procedures in database           
     */
    public CaForm(DBConn db) {
        dbConn = db;             
    }
    /**
     * Returns the default format
     * @return Integer value <code>caGenericFormIdInt</code> of the default format 
     * @throws SQLException
     */
    public Integer getDefaultFormat() throws SQLException
    {
        SPObj spObj;
        Integer formInt;
        
        
        spObj = new SPObj("pkg_ca_generic_form.get_user_form_default");
        
        spObj.setIn(GlobalInfo.getUserId());
        spObj.setOutint("defformat");
        
        dbConn.exesp(spObj);
        
        formInt = (Integer)spObj.getInt("defformat");
        
        return formInt;
    }
        
    /**
     * <p>
     * Reads all catalogue records for input titleno.
     * </p>
     *<p>
     * To get catalogue id:s for a specific title.
     * </p>
     * @return an Id/Code/Name-table
     * @param titleNoStr
     *        title no
     * @param supplierId
     * @throws SQLException catalogue database error.
     */
    public IdCodeNameTable<Integer, String, String> getAllCatalogForTitle(String titleNoStr, Integer supplierId)
	    throws SQLException {
	
		ResultSet resset = null;
	
		try {
		    SPObj spObj = new SPObj("pkg_ca_catalog.get_catalog_for_title");
	
		    spObj.setIn(titleNoStr);
		    spObj.setIn(supplierId);
		    spObj.setCur("catid");
		    
		    dbConn.execute_sp(spObj, false);
	
		    resset = (ResultSet) spObj.getCur("catid");
	
		    int j = 0;
		    
		    IdCodeNameTable<Integer, String, String> catalogIdTab = new IdCodeNameTable<Integer, String, String>();
	
		    while (resset.next()) {
				catalogIdTab.put(new Integer(j), resset.getString("ca_catalog_id"), null);
				j++;
		    }
	
		    return catalogIdTab;
	    
		} finally {
		    if (resset != null) {
				try {
				    resset.close();
				} catch (SQLException e) {
				}
		    }
		    dbConn.closecStmt();
		    dbConn.closeCallableStatement();
		}
    }

    /**
     * <p>
     * Reads all generic form records.
     * </p>
     * @return the forms keyed by generic form id
     * @param only_visibly
     * 	      true to read only visible forms
     * @throws SQLException Format database error.
     */
    public OrderedTable<Integer, CaFormCon> getAllForms(boolean only_visibly) throws SQLException {
	
		ResultSet resset = null;

		try {
		    SPObj spObj;
		    
		    if(only_visibly) {
		        spObj = new SPObj("pkg_ca_generic_form.get_all_visible");
	
		        spObj.setCur("getAllForms");
			} else {
			    spObj = new SPObj("pkg_ca_generic_form.get_all");
			    
				spObj.setCur("getAllForms");
				
				spObj.setIn(false);
			}
	
		    dbConn.execute_sp(spObj, false);
	
		    resset = (ResultSet) spObj.getCur("getAllForms");
	
		    OrderedTable<Integer, CaFormCon> formatOrdTab = new OrderedTable<Integer, CaFormCon>();
	
		    while (resset.next()) {
		    	CaFormCon caFormCon = new CaFormCon();
	
				caFormCon.caGenericFormIdInt = new Integer 
					(resset.getInt("ca_generic_form_id"));
		
				caFormCon.descrStr = resset.getString("name");									
				
				formatOrdTab.put(caFormCon.caGenericFormIdInt, caFormCon);
		    }
	
		    return formatOrdTab;
	    
		} finally {
		    if (resset != null) {
				try {
				    resset.close();
				} catch (SQLException e) {
				}
		    }
		    dbConn.closecStmt();
		    dbConn.closeCallableStatement();
		}
    }    
}
