package se.obteza.humlan.database.ca;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.SQLException;
import java.util.Hashtable;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

/**
 * Sends files (MARC records, borrower imports) to a folder on the database server, where the
 * server's jobs read them.
 */
public class LoadMarcFile {

	private DBConn dbConn = null;

	public LoadMarcFile(DBConn db) {
		dbConn = db;
	}

	/**
	 * Writes a local file into a folder of the server.
	 *
	 * @param dir			the server folder
	 * @param fileName		the name the file gets there
	 * @param file			the local file
	 * @param utf8			true if the file is UTF-8 encoded
	 * @param iso2709		true if the file holds ISO 2709 (binary MARC) records
	 * @throws SQLException
	 * @throws IOException	if the local file cannot be read
	 */
	public void transferMarcFile(String dir, String fileName, File file, boolean utf8, boolean iso2709)
			throws SQLException, IOException {
		SPObj spObj = new SPObj("pkg_sy_file.do_write_file");
		spObj.setIn(dir);									//1
		spObj.setIn(fileName);								//2
		spObj.setInBlob(Files.readAllBytes(file.toPath()));	//3
		spObj.setIn(utf8);									//4
		spObj.setIn(iso2709);								//5
		dbConn.exesp(spObj);
	}

	/**
	 * Registers the load of a MARC file and returns where on the server it is to be written.
	 *
	 * @param check				true: refuse (error 50794, a question) if a file of that name was loaded before
	 * @param fileName			the name of the local file without extension
	 * @param caSupplierId		the supplier of the records
	 * @param acSupplierId		the acquisition supplier when the records are order suggestions, else null
	 * @param caMarcId			the MARC format of the records
	 * @param caExchangeId		the exchange format (1 = ISO 2709)
	 * @param caCatalogTypeId	the catalogue type the records get, or null
	 * @return DIR: the server folder, NEW_FILE_NAME: the name the file is written with
	 * @throws SQLException
	 */
	public Hashtable<String, String> getTransferInfo(boolean check, String fileName, Integer caSupplierId,
			Integer acSupplierId, Integer caMarcId, Integer caExchangeId, Integer caCatalogTypeId) throws SQLException {
		SPObj spObj = new SPObj("pkg_ca_load_marc_file.get_transfer_info");
		spObj.setIn(check);				//1
		spObj.setIn(fileName);			//2
		spObj.setIn(caSupplierId);		//3
		spObj.setIn(acSupplierId);		//4
		spObj.setIn(caMarcId);			//5
		spObj.setIn(caExchangeId);		//6
		spObj.setIn(caCatalogTypeId);	//7
		spObj.setOutStr("dir");
		spObj.setOutStr("new_file_name");
		dbConn.exesp(spObj);
		Hashtable<String, String> h = new Hashtable<String, String>();
		h.put("DIR", spObj.getStr("dir"));
		h.put("NEW_FILE_NAME", spObj.getStr("new_file_name"));
		return h;
	}
}
