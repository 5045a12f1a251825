package se.obteza.humlan.database.ge;

import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * The interlibrary loan settings of the branches.
 */
public class GeLibrary {

	private DBConn dbConn = null;

	public GeLibrary(DBConn db) {
		dbConn = db;
	}

	/**
	 * Gets the interlibrary loan library of a branch.
	 * 
	 * @param geOrgId the branch
	 * @return the library, its code and name
	 * @throws SQLException
	 */
	public GeLibraryCon getIlLibForId(Integer geOrgId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ge_library.get_il_lib_for_id");
		spObj.setIn(geOrgId);				//1
		spObj.setOutint("out_il_library_id");	//2
		spObj.setOutStr("out_code");		//3
		spObj.setOutStr("out_name");		//4
		dbConn.exesp(spObj);
		GeLibraryCon geLibraryCon = new GeLibraryCon();
		geLibraryCon.setId(spObj.getInt("out_il_library_id"));
		geLibraryCon.codeStr = spObj.getStr("out_code");
		geLibraryCon.nameStr = spObj.getStr("out_name");
		return geLibraryCon;
	}
}
