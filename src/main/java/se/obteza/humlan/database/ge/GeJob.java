/*
 * Creates, updates, deletes and lists job records through the pkg_ge_job stored procedures on the
 * DBConn given to the constructor. Parameters are bound positionally, so each setIn sequence must
 * match its procedure's argument order, and that order differs between add and update. add writes
 * the generated job and parameter ids back into the passed GeJobCon. getAll rebuilds GeJobCon
 * objects from a cursor, keyed by ge_job_id, and closes the result set and statements afterwards.
 */
package se.obteza.humlan.database.ge;

import java.sql.ResultSet;
import java.sql.SQLException;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.util.OrderedTable;

public class GeJob
{
    private DBConn dbConn = null;
	
    public GeJob( DBConn db )
    {
    	this.dbConn = db;
    }
    
    /**
     * Returns the same jobCon instance it was given, now carrying the two ids from the
     * out-parameters. enabled, inScheduler, jobName and name are not sent.
     */
    public GeJobCon add( GeJobCon jobCon, Integer accorgId ) 
		throws SQLException
	{
    	SPObj spObj = new SPObj("pkg_ge_job.do_insert");
		spObj.setIn(jobCon.getSyJobId());
		spObj.setIn(jobCon.getJobRepeatInterval());
		spObj.setIn(accorgId);
		spObj.setIn(jobCon.getGeOrgIdUnit());
	    // The three delete flags are read from the public fields directly, since GeJobCon has no
	    // accessors for them.
	    spObj.setIn(jobCon.deletePatronLevel);
	    spObj.setIn(jobCon.deleteReminders);
	    spObj.setIn(jobCon.deleteBlockedCards);
	    spObj.setIn(jobCon.getSyJobParamValueId());
	    spObj.setIn(jobCon.getSyUserId());
		spObj.setOutint("job_id");
		spObj.setOutint("job_param_id");
		
		dbConn.exesp(spObj);
		
		// Both out-values are read only after exesp has run.
		jobCon.setGeJobId(spObj.getInt("job_id"));
		jobCon.setGeJobParamId(spObj.getInt("job_param_id"));
		
		return jobCon;
	}
    
    /**
     * Sends a fixed true in the sixth position and places the delete flags after the user id,
     * unlike add; keep this sequence in step with do_update.
     */
    public void update( GeJobCon jobCon, Integer accOrgId ) 
    		throws SQLException
    {
    	SPObj spObj = new SPObj("pkg_ge_job.do_update");

        spObj.setIn(jobCon.getGeJobId());
		spObj.setIn(jobCon.getSyJobId());
		spObj.setIn(jobCon.getJobRepeatInterval());
		spObj.setIn(accOrgId);
		spObj.setIn(jobCon.getSyJobParamValueId());
	    spObj.setIn(Boolean.valueOf(true));
	    spObj.setIn(jobCon.getSyUserId());
	    spObj.setIn(jobCon.deletePatronLevel);
	    spObj.setIn(jobCon.deleteReminders);
	    spObj.setIn(jobCon.deleteBlockedCards);
	    dbConn.exesp( spObj );
    }
    
    /**
     * Identifies the job by id, parameter id and jobName, all three of which getAll fills, so an
     * object read by getAll can be passed here directly.
     */
    public void delete( GeJobCon jobCon ) 
    		throws SQLException
    {
    	SPObj spObj = new SPObj("pkg_ge_job.do_delete");

        spObj.setIn(jobCon.getGeJobId());
		spObj.setIn(jobCon.getGeJobParamId());
		spObj.setIn(jobCon.getJobName());
		
		dbConn.exesp( spObj );
    }
    
    /**
     * Binds accOrg before registering the cursor, the reverse of the order in GeExternalTransport;
     * an empty cursor yields an empty table.
     */
    public OrderedTable<Integer,GeJobCon> getAll(Integer accOrg) throws SQLException
    {
		 GeJobCon geJobCon;
		 ResultSet resset = null;
		 
		 try
		 {
			 SPObj spObj = new SPObj("pkg_ge_job.get_all_for_account_org");
			 spObj.setIn(accOrg);
			 spObj.setCur("getAll");
			 dbConn.execute_sp(spObj,false);
			 
			 resset = (ResultSet)spObj.getCur("getAll");
             OrderedTable<Integer,GeJobCon> ordTab = new OrderedTable<Integer,GeJobCon>();
		
			 while(resset.next())
	    	 {
				 geJobCon = new GeJobCon();
		
				 geJobCon.setGeJobId(resset.getInt( "ge_job_id" ));
				 geJobCon.setSyJobId(resset.getInt( "sy_job_id" ));
				 geJobCon.setJobName(resset.getString( "job_name" ));
				 geJobCon.setName(resset.getString( "name" ));
				 geJobCon.setGeJobParamId(resset.getInt( "ge_job_param_id" ));
				 // Each wasNull must come right after the getInt it checks; it turns the 0 that
				 // getInt returns for NULL into null for the nullable ids and the unit.
				 if( resset.wasNull() ) geJobCon.setGeJobParamId( null );
				 geJobCon.setSyJobParamValueId(resset.getInt( "sy_job_param_value_id" ));
				 if( resset.wasNull() ) geJobCon.setSyJobParamValueId( null );
				 geJobCon.setJobRepeatInterval(resset.getString( "repeat_interval" ));
				 // A flag is true only when the column is exactly 1; NULL reads as 0 and gives
				 // false.
				 geJobCon.setEnabled(resset.getInt( "enabled" ) == 1 ? true : false);
				 geJobCon.setInScheduler(resset.getInt("in_scheduler") == 1 ? true : false);
				 geJobCon.setGeOrgIdUnit(resset.getInt("ge_org_id_unit"));
				 if(resset.wasNull()) geJobCon.setGeOrgIdUnit(null);
				 geJobCon.setSyUserId(resset.getString("sy_user_id"));
				 geJobCon.deletePatronLevel = (resset.getInt( "delete_patron_level" ) == 1) ? true : false;
				 geJobCon.deleteReminders = (resset.getInt( "delete_reminders" ) == 1) ? true : false;
				 geJobCon.deleteBlockedCards = (resset.getInt( "delete_blocked_cards" ) == 1) ? true : false;
				 ordTab.put( geJobCon.getGeJobId(), geJobCon );
	    	}
		
			return ordTab;
	    }
        finally
    	{
            // resset is still null if the call failed before the cursor was fetched. Close errors
            // are ignored so that closecStmt and closeCallableStatement still run.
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

            dbConn.closecStmt();
            dbConn.closeCallableStatement();
        }
    }
}
