package se.obteza.humlan.database.ca;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class that hold a method for executing SQL-- questions for all CopyTypes.
 * All the details from the database. One object can be used for many different SQL questions. 
 * The execution of the stored procedure is made inside this class. 
 * Parameter for the procedure is sent and returned to/from the procedure.
 * 
 */

public class MCopyAllTypes {
    
    /**
     * <code>DBConn</code> Connection to the database.
     */
    private DBConn dbConn = null;

    
	/**
	 * Constructor. Which set the database connection for this object.
	 *
	 * @param   db  The DBConn that specifies which database shall be accessed.
	 */

    public MCopyAllTypes(DBConn db) {
        dbConn = db;
    }

	
	/**
	 * Get all rows from the table ca_copy_type
	 *
	 * @return <code>OrderedTable</code> A table with <code>MCopyAllTypesCon</code>
	 *  objects keyed by copy type id. The table is returned empty if no rows were found.
	 * @throws SQLException 
	 */   
    
    public OrderedTable<Integer, MCopyAllTypesCon> getAll() throws SQLException {
        
		ResultSet copyResSet = null;
		
		try {
			SPObj spObj = new SPObj("pkg_ca_copy_type.get_all");
	        spObj.setCur("allcopies");
	        		        
	        dbConn.execute_sp(spObj, false);
	        
	        copyResSet = spObj.getCur("allcopies");
	        
	        OrderedTable<Integer, MCopyAllTypesCon> typesOrdTab = new OrderedTable<Integer, MCopyAllTypesCon>();
	        
	        while(copyResSet.next()) {                            
	            MCopyAllTypesCon con = new MCopyAllTypesCon();
	                       
                con.caCopyTypeId = new Integer(copyResSet.getInt("ca_copy_type_id"));
	            con.code = copyResSet.getString("code");
                con.name = copyResSet.getString("name");
                
                typesOrdTab.put(con.caCopyTypeId, con);
	        }
	                
	        return typesOrdTab;
		} finally {
			if(copyResSet != null)
				try {
					copyResSet.close();
				} 
				catch (SQLException e) {}
			
            dbConn.closecStmt();
            dbConn.closeCallableStatement();
		}
    }
}
