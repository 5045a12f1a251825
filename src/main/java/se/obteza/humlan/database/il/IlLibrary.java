package se.obteza.humlan.database.il;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class used to call stored procedure for all db
 * operations on the il_library table
 */
public class IlLibrary {

    /** The database connection */
    private DBConn dbConn = null;

    /**
     * Constructor with db connection as parameter
     */
    public IlLibrary(DBConn db) {
        dbConn = db;
    }

    public void setDbConn(DBConn dbConn) {
        this.dbConn = dbConn;
    }

    /**
     * Calls stored procedure to insert new row in il_library table
     *
     * @param ilLibId		interlibrary library id
     * @param orgId 		organisation id
     * @throws SQLException
     */
    public void add (Integer ilLibId, Integer orgId)
        throws SQLException
    {
    	SPObj spObj = new SPObj("pkg_il_library.do_insert");
        spObj.setIn(ilLibId);
        spObj.setIn(orgId);
        spObj.setOutint ("out_il_library_id");
        dbConn.exesp (spObj);
    } // end of add

    /**
     * deletes an entry from il_library table
     *
     * @param ilLibId		interlibrary library id
     * @param orgId 		organisation id
     * @throws SQLException
     */
    public void delete (Integer ilLibId, Integer orgId)
        throws SQLException
    {
        SPObj spObj = new SPObj("pkg_il_library.do_delete");
        spObj.setIn(ilLibId);
        spObj.setIn(orgId);
        dbConn.exesp (spObj);
    } // end of delete

    /**
     * Gets all rows in il_library table by calling stored procedure
     *
     * @return	ordered table 	il librarys
     * @throws SQLException
     */
    public OrderedTable<Integer, String> getAll (Integer orgId)
        throws SQLException
    {
        ResultSet resset = null;

        try
        {
	    SPObj spObj = new SPObj("pkg_il_library.get_all_for_ge_org_id");
	    spObj.setCur ("getAll");
	    spObj.setIn(orgId);
	    dbConn.execute_sp (spObj, false);
	    resset = spObj.getCur ("getAll");

	    OrderedTable<Integer, String> ordTab = new OrderedTable<Integer, String>();

	    while (resset.next ())
	    {
	        ordTab.put (new Integer (resset.getInt ("il_library_id")), resset.getString ("name"));
	    }

	    return ordTab;
        }
        finally
        {
	    if (resset != null)
	    {
	        try
		{
		     resset.close ();
		}
		catch (SQLException exc) { }
	    }
	    dbConn.closecStmt ();
	    dbConn.closeCallableStatement ();
        }
    } // end of getall

} // end of IlLibrary
