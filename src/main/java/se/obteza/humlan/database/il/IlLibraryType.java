package se.obteza.humlan.database.il;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class used to call stored procedure for all db
 * operations on the il_library_type table
 */
public class IlLibraryType {

    /** The database connection */
    private DBConn dbConn = null;

    /**
     * Constructor with db connection as parameter
     */
    public IlLibraryType(DBConn db) {
        dbConn = db;
    }

    /**
     * Gets all rows in il_library_type table by calling stored procedure
     *
     * @return	ordered table 	il libraries types
     * @throws SQLException
     */
    public OrderedTable<Integer, IlLibraryTypeCon> getAll ()
        throws SQLException
    {
        ResultSet resset = null;

        try
        {
	    SPObj spObj = new SPObj("pkg_il_library_type.get_all");
	    spObj.setCur ("LibraryTypeCur");
	    dbConn.execute_sp (spObj, false);
	    resset = spObj.getCur ("LibraryTypeCur");

	    OrderedTable<Integer, IlLibraryTypeCon> libraryTypeOrdTab = new OrderedTable<Integer, IlLibraryTypeCon>();

	    while (resset.next ())
	    {
	    	IlLibraryTypeCon libraryCon = new IlLibraryTypeCon();

	    	libraryCon.setLibraryTypeId(resset.getInt("il_library_type_id"));
	    	libraryCon.setName(resset.getString("name"));
	    	libraryCon.setDescr(resset.getString("descr"));
	    	libraryCon.setCreateDate(resset.getTimestamp("create_datetime"));
	    	libraryCon.setModifyDate(resset.getTimestamp("modify_datetime"));
	    	libraryCon.setUserIdCreate(resset.getString("sy_user_id_create"));
	    	libraryCon.setUserIdModify(resset.getString("sy_user_id_modify"));
	    	libraryTypeOrdTab.put(libraryCon.getLibraryTypeId(), libraryCon);
	    }

	    return libraryTypeOrdTab;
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

    /**
     * Calls stored procedure to insert new row in il_library_type table
     *
     * @param 	ilLibraryTypeCon    information to be inserted
     * @throws SQLException
     */
    public void insert (IlLibraryTypeCon ilLibraryTypeCon)
        throws SQLException
    {
    	SPObj spObj = new SPObj("pkg_il_library_type.do_insert");
        spObj.setIn(ilLibraryTypeCon.getName());
        spObj.setIn(ilLibraryTypeCon.getDescr());
        spObj.setOutint ("il_library_type_id");
        dbConn.exesp (spObj);
        ilLibraryTypeCon.setLibraryTypeId(spObj.getint ("il_library_type_id"));
    } // end of insert

    /**
     * Calls stored procedure to update row in il_library_type table
     *
     * @param 	ilLibraryTypeCon    information to be updated
     * @throws SQLException
     */
    public void update (IlLibraryTypeCon ilLibraryTypeCon)
        throws SQLException
    {
    	SPObj spObj = new SPObj("pkg_il_library_type.do_update");
        spObj.setIn(ilLibraryTypeCon.getLibraryTypeId());
        spObj.setIn(ilLibraryTypeCon.getName());
        spObj.setIn(ilLibraryTypeCon.getDescr());
        dbConn.exesp (spObj);
    } // end of update

    /**
     * deletes a row in il_library_type table
     *
     * @param 	ilLibraryTypeId     ilLibraryType id for the IlLibraryTypeCon object
     * @throws SQLException
     */
    public void delete (Integer ilLibraryTypeId)
        throws SQLException
    {
    	SPObj spObj = new SPObj("pkg_il_library_type.do_delete");
        spObj.setIn(ilLibraryTypeId);
        dbConn.exesp (spObj);
    } // end of delete

}
