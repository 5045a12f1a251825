/*
 * Reads, inserts, updates and deletes external transport settings through the
 * pkg_ge_external_transport stored procedures, using the DBConn passed to the constructor.
 * getAllForAccountOrg opens a cursor for one account org and maps each row into a
 * GeExternalTransportCon. It returns them in an OrderedTable keyed by transport id. insert and
 * update send the same editable fields back by parameter name, with the two flags encoded as 1 or
 * 0. delete passes only the id. The reading method closes its result set and the connection's
 * statements in a finally block.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class GeExternalTransport
{
    /**
     * Set once in the constructor and shared by every method, both for running procedures and for
     * statement cleanup, so it must be non-null before any call.
     */
    private DBConn dbConn = null;
	
    public GeExternalTransport( DBConn db )
    {
    	this.dbConn = db;
    }
    
    /**
     * Binds the account org id as the single positional in-parameter and registers a cursor under
     * the name AllGeExternalTransport. That same name is used to fetch the cursor back after
     * execution, so the two must match. An empty cursor yields an empty table.
     */
    public OrderedTable<Integer,GeExternalTransportCon> getAllForAccountOrg(Integer geOrgIdAccount) throws SQLException
    {
        GeExternalTransportCon geExternalTransportCon;
		// Declared outside the try so the finally block can reach it; it stays null if the
		// procedure call throws, which is why the finally block checks it before closing.
		ResultSet resset = null;
        
        try
        {
        	SPObj spObj = new SPObj("pkg_ge_external_transport.get_all_for_account");
        	spObj.setCur("AllGeExternalTransport");
        	spObj.setIn(geOrgIdAccount);
        	dbConn.execute_sp(spObj,false);
        	// The cursor comes back as an Object under its registered name and is cast to
        	// ResultSet.
        	resset = (ResultSet)spObj.getCur("AllGeExternalTransport");
        	
        	OrderedTable<Integer,GeExternalTransportCon> ordTab = new OrderedTable<Integer,GeExternalTransportCon>();
    		// Builds one GeExternalTransportCon per row and puts the rows into the table in the
    		// order the cursor returns them.
    		while(resset.next())
	    	{
    			geExternalTransportCon = new GeExternalTransportCon();
	
    			// getInt yields 0 for SQL NULL, and these two ids have no wasNull check, so a NULL
    			// here would arrive as 0 rather than null.
    			geExternalTransportCon.setGeExternalTransportId(resset.getInt("ge_external_transport_id"));
    			geExternalTransportCon.setGeOrgId(resset.getInt("ge_org_id"));
    			geExternalTransportCon.setGeOrgName(resset.getString("ge_org_name"));
    			geExternalTransportCon.setPartyFrom(resset.getString("party_from"));
    			geExternalTransportCon.setPartyFromType(resset.getString("party_from_type"));
    			geExternalTransportCon.setPartyFromDetail(resset.getString("party_from_detail"));
    			geExternalTransportCon.setPartyFromDetailType(resset.getString("party_from_detail_type"));
    			geExternalTransportCon.setPartyTo(resset.getString("party_to"));
    			geExternalTransportCon.setPartyToType(resset.getString("party_to_type"));
    			geExternalTransportCon.setPartyToDetail(resset.getString("party_to_detail"));
    			geExternalTransportCon.setPartyToDetailType(resset.getString("party_to_detail_type"));
    			geExternalTransportCon.setReceiverRef(resset.getString("receiver_ref"));
    			geExternalTransportCon.setReceiverRefDetail(resset.getString("receiver_ref_detail"));
    			geExternalTransportCon.setServiceOrganization(resset.getString("service_organization"));
    			geExternalTransportCon.setServiceProcess(resset.getString("service_process"));
    			geExternalTransportCon.setServiceDocName(resset.getString("service_doc_name"));
    			geExternalTransportCon.setUrl(resset.getString("url"));
    			geExternalTransportCon.setUrlExternal(resset.getString("url_external"));
    			// A flag is true only when the column is exactly 1; 0, NULL (read as 0) or any
    			// other number gives false. insert and update write the same 1/0 encoding back.
    			geExternalTransportCon.setSendEmail((resset.getInt("send_email")==1)?true:false);
    			geExternalTransportCon.setEmailAddr(resset.getString("email_addr"));
    			geExternalTransportCon.setApprovalRequired((resset.getInt("approval_required")==1)?true:false);
    			geExternalTransportCon.setFtpHost(resset.getString("ftp_host"));
    			geExternalTransportCon.setFtpUser(resset.getString("ftp_user"));
    			geExternalTransportCon.setFtpPassword(resset.getString("ftp_password"));
    			geExternalTransportCon.setFtpType(resset.getString("ftp_type"));
    			geExternalTransportCon.setFtpFolderImport(resset.getString("ftp_folder_import"));
    			geExternalTransportCon.setFtpFolderExport(resset.getString("ftp_folder_export"));
    			geExternalTransportCon.setFtpPort(resset.getInt("ftp_port"));
    			// wasNull reports on the last column read, so this check must directly follow the
    			// ftp_port read. It turns the 0 that getInt returns for NULL into a null port,
    			// keeping an unset port apart from port 0.
    			if( resset.wasNull() ) geExternalTransportCon.setFtpPort(null);
    			// Each timestamp and user id pair is passed to Validate.formatCreateModInfo, and
    			// only the resulting string is kept on the object, not the raw values.
    			geExternalTransportCon.setCreatedStr(
	        			Validate.formatCreateModInfo(resset.getTimestamp( "create_datetime" ), resset.getString( "sy_user_id_create" ) ));
	        geExternalTransportCon.setModifiedStr(
	        			Validate.formatCreateModInfo(resset.getTimestamp( "modify_datetime" ), resset.getString( "sy_user_id_modify" ) ));

    			// Keyed by the id just read, so a caller can look up a transport by
    			// ge_external_transport_id.
    			ordTab.put( geExternalTransportCon.getGeExternalTransportId(), geExternalTransportCon );
	    	}
    		
    		return ordTab;
        }
        finally
        {
          // Closing errors are swallowed so that the statement cleanup below still runs even when
          // closing the result set fails.
          if(resset!=null)
		  {
	        try
			{
	          resset.close();
			}
	        catch(SQLException ex)
			{
	        }
    	  }
          // Runs whether the table was built or an exception was raised.
          dbConn.closecStmt();
          dbConn.closeCallableStatement();
        }	
    }
    
    /**
     * Binds every editable field by parameter name and registers one integer out-parameter. It
     * returns the id the procedure writes there. geOrgName, createdStr and modifiedStr are not
     * sent, and the id field of con is ignored.
     */
    public Integer insert(GeExternalTransportCon con) 
		throws SQLException
	{
    	SPObj spObj = new SPObj("pkg_ge_external_transport.do_insert");

    	spObj.setIn("in_ge_org_id", con.getGeOrgId());
    	spObj.setIn("in_party_from", con.getPartyFrom());
    	spObj.setIn("in_party_from_type", con.getPartyFromType());
    	spObj.setIn("in_party_from_detail", con.getPartyFromDetail());
    	spObj.setIn("in_party_from_detail_type", con.getPartyFromDetailType());
    	spObj.setIn("in_party_to", con.getPartyTo());
    	spObj.setIn("in_party_to_type", con.getPartyToType());
    	spObj.setIn("in_party_to_detail", con.getPartyToDetail());
    	spObj.setIn("in_party_to_detail_type", con.getPartyToDetailType());
    	spObj.setIn("in_receiver_ref", con.getReceiverRef());
    	spObj.setIn("in_receiver_ref_detail", con.getReceiverRefDetail());
    	spObj.setIn("in_service_organization", con.getServiceOrganization());
    	spObj.setIn("in_service_process", con.getServiceProcess());
    	spObj.setIn("in_service_doc_name", con.getServiceDocName());
    	spObj.setIn("in_url", con.getUrl());
    	spObj.setIn("in_url_external", con.getUrlExternal());
    	// Encodes the flag as 1 or 0, the same encoding getAllForAccountOrg decodes.
    	spObj.setIn("in_send_email", con.isSendEmail()?1:0);
    	spObj.setIn("in_email_addr", con.getEmailAddr());
    	spObj.setIn("in_approval_required", con.isApprovalRequired()?1:0);
    	spObj.setIn("in_ftp_host", con.getFtpHost());
    	spObj.setIn("in_ftp_user", con.getFtpUser());
    	spObj.setIn("in_ftp_password", con.getFtpPassword());
    	spObj.setIn("in_ftp_type", con.getFtpType());
    	spObj.setIn("in_ftp_folder_import", con.getFtpFolderImport());
    	spObj.setIn("in_ftp_folder_export", con.getFtpFolderExport());
    	// May be null, since getAllForAccountOrg sets a null port when the column is NULL.
    	spObj.setIn("in_ftp_port", con.getFtpPort());
    	
    	spObj.setOutint("out_ge_external_transport_id");
    	
    	dbConn.exesp(spObj);
    	
    	// Read only after exesp, because the out value exists only once the procedure has run.
    	return spObj.getInt("out_ge_external_transport_id");
	}
    
    /**
     * Passes the id as the single positional in-parameter; nothing is read back.
     */
    public void delete(Integer geExternalTransportId) 
		throws SQLException
	{
    	SPObj spObj = new SPObj("pkg_ge_external_transport.do_delete");

    	spObj.setIn(geExternalTransportId);
       	
    	dbConn.exesp(spObj);
	}
    
    /**
     * Sends the same named fields as insert plus in_ge_external_transport_id, which selects the
     * row to change. con must therefore carry an id, such as one returned by insert or read by
     * getAllForAccountOrg.
     */
    public void update(GeExternalTransportCon con) 
		throws SQLException
	{
    	SPObj spObj = new SPObj("pkg_ge_external_transport.do_update");

    	spObj.setIn("in_ge_external_transport_id", con.getGeExternalTransportId());
    	
    	spObj.setIn("in_ge_org_id", con.getGeOrgId());
    	spObj.setIn("in_party_from", con.getPartyFrom());
    	spObj.setIn("in_party_from_type", con.getPartyFromType());
    	spObj.setIn("in_party_from_detail", con.getPartyFromDetail());
    	spObj.setIn("in_party_from_detail_type", con.getPartyFromDetailType());
    	spObj.setIn("in_party_to", con.getPartyTo());
    	spObj.setIn("in_party_to_type", con.getPartyToType());
    	spObj.setIn("in_party_to_detail", con.getPartyToDetail());
    	spObj.setIn("in_party_to_detail_type", con.getPartyToDetailType());
    	spObj.setIn("in_receiver_ref", con.getReceiverRef());
    	spObj.setIn("in_receiver_ref_detail", con.getReceiverRefDetail());
    	spObj.setIn("in_service_organization", con.getServiceOrganization());
    	spObj.setIn("in_service_process", con.getServiceProcess());
    	spObj.setIn("in_service_doc_name", con.getServiceDocName());
    	spObj.setIn("in_url", con.getUrl());
    	spObj.setIn("in_url_external", con.getUrlExternal());
    	spObj.setIn("in_send_email", con.isSendEmail()?1:0);
    	spObj.setIn("in_email_addr", con.getEmailAddr());
    	spObj.setIn("in_approval_required", con.isApprovalRequired()?1:0);
    	spObj.setIn("in_ftp_host", con.getFtpHost());
    	spObj.setIn("in_ftp_user", con.getFtpUser());
    	spObj.setIn("in_ftp_password", con.getFtpPassword());
    	spObj.setIn("in_ftp_type", con.getFtpType());
    	spObj.setIn("in_ftp_folder_import", con.getFtpFolderImport());
    	spObj.setIn("in_ftp_folder_export", con.getFtpFolderExport());
    	spObj.setIn("in_ftp_port", con.getFtpPort());
    	
    	dbConn.exesp(spObj);
	}
}
