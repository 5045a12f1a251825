/*
 * Maps external database search entries between CaExternalDBCon objects and stored procedures
 * reached through a shared DBConn. Insert, update and delete each bind the object's fields as
 * inputs and run one procedure. getAll runs a cursor procedure and turns every row back into a
 * CaExternalDBCon keyed by its id. The injected connection is reused by every call, and getAll
 * closes its statements on it when done.
 */
package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class CaExternalDB {
	
	/**
	 * Connection to stored-procedures in database.
	 */
	private DBConn dbConn = null;	
	
    /**
     * Constructor.
     * @param db connection to stored-procedures in database 
     */
    public CaExternalDB(DBConn db) {
    	dbConn = db;
    }		

	/**
     * Inserts a new external db search. 
     */
    public void insert(CaExternalDBCon caExternalDBCon) throws SQLException {		
    	// Inputs carry no names, so the order of the setIn calls below must match the procedure's
    	// parameter order.
    	SPObj spObj = new SPObj("pkg_tab_ca_external_db.dml_insert");
    	
    	spObj.setIn(caExternalDBCon.name);
    	spObj.setIn(caExternalDBCon.url);
    	spObj.setIn(caExternalDBCon.srwbool);
    	spObj.setIn(caExternalDBCon.defaultDBbool);
    	spObj.setIn(caExternalDBCon.caSupplierId);
    	spObj.setIn(caExternalDBCon.WSkey);
    	// The database assigns the new id and returns it through this output parameter. It is
    	// copied into the passed object after execution, so the same object can later be used for
    	// update or delete.
    	spObj.setOutint("ca_external_db_id"); 
    	
    	dbConn.exesp(spObj);	        
    	
    	caExternalDBCon.id = spObj.getInt("ca_external_db_id");
    }
    
    /**
     * Updates an external db search.
     */
    public void update(CaExternalDBCon caExternalDBCon) throws SQLException {			
		SPObj spObj = new SPObj("pkg_tab_ca_external_db.dml_update");

		// The id comes first and selects the row to change; the other fields follow in the same
		// order as in insert.
		spObj.setIn(caExternalDBCon.id);		
    	spObj.setIn(caExternalDBCon.name);
    	spObj.setIn(caExternalDBCon.url);
    	spObj.setIn(caExternalDBCon.srwbool);
    	spObj.setIn(caExternalDBCon.defaultDBbool);        
    	spObj.setIn(caExternalDBCon.caSupplierId);
    	spObj.setIn(caExternalDBCon.WSkey);    	

		dbConn.exesp(spObj);
    }
    
    /**
     * Deletes an external db search.
     */
    public void delete(CaExternalDBCon caExternalDBCon) throws SQLException {
		SPObj spObj = new SPObj("pkg_tab_ca_external_db.dml_delete");

		spObj.setIn(caExternalDBCon.id);

		dbConn.exesp(spObj);		
    }
    
	public OrderedTable<Integer, CaExternalDBCon> getAll() throws SQLException {

		ResultSet resset = null;
			
        try {						        	
        	SPObj spObj = new SPObj("pkg_ca_external_db.get_all_databases");		
        
            spObj.setCur("getAllExternalDB");            
                        	
			dbConn.execute_sp(spObj, false);
            resset = (ResultSet) spObj.getCur("getAllExternalDB");                
								
			OrderedTable<Integer, CaExternalDBCon> langOrdTab = new OrderedTable<Integer, CaExternalDBCon>();

			while (resset.next()) {						
				CaExternalDBCon caExternalDBCon = new CaExternalDBCon();

				caExternalDBCon.id = resset.getInt("ca_external_db_id");		
				caExternalDBCon.name = resset.getString("database_name");			
				caExternalDBCon.url = resset.getString("database_url");				
				caExternalDBCon.caSupplierId = resset.getInt("ca_supplier_id");			
				
				// The flags arrive as integers: only 1 maps to true. Any other value maps to
				// false, including a SQL NULL, which getInt returns as 0.
				int srwint = resset.getInt("sru_srw");

				if(srwint == 1){
					caExternalDBCon.srwbool = true;
				}
				else{
					caExternalDBCon.srwbool = false;
				}
				
				int defint = resset.getInt("default_database");
				
				if(defint == 1){
					caExternalDBCon.defaultDBbool  =true;
				}
				else{
					caExternalDBCon.defaultDBbool  =false;
				}
				caExternalDBCon.WSkey = resset.getString("api_key");
				
		        caExternalDBCon.createdStr = Validate.formatCreateModInfo(resset.getTimestamp("create_datetime"), resset.getString("sy_user_id_create")); 
		        caExternalDBCon.modifiedStr = Validate.formatCreateModInfo(resset.getTimestamp("modify_datetime"), resset.getString("sy_user_id_modify")); 
													
				langOrdTab.put(caExternalDBCon.id, caExternalDBCon);
			}

			return langOrdTab;

		} finally {
			// Runs on success and on failure. A failed close of the result set is ignored, so the
			// statement cleanup on dbConn still happens.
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
