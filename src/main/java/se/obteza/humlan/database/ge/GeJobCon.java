/*
 * Carries one job's fields between GeJob and its callers. Every field is public and most also have
 * a getter and setter, but the three delete flags have no accessors and are used directly. clone
 * returns a field-by-field copy and wraps CloneNotSupportedException in a RuntimeException.
 */
package se.obteza.humlan.database.ge;

public class GeJobCon implements Cloneable
{
    public Integer geJobId;
    public Integer syJobId;
    public String jobName;
    public String name;
    /**
     * Null when ge_job_param_id is NULL; add sets it from the procedure's out-value.
     */
    public Integer geJobParamId;
    public Integer syJobParamValueId;
    /**
     * Neither filled by GeJob.getAll nor sent by add or update.
     */
    public String paramValueText;
    public String jobRepeatInterval;
    public boolean enabled;
    public boolean inScheduler;
    /**
     * Start at false on a new instance; GeJob reads and writes these three flags as 1 or 0 values.
     */
    public boolean deletePatronLevel;
    public boolean deleteReminders;
    public boolean deleteBlockedCards;
    public Integer geOrgIdUnit;
    public String syUserId;
    
    /**
     * Object.clone copies each field value. Every field is a String, a boxed number or a
     * primitive, so the copy and the original share nothing that can be changed in place.
     */
    public Object clone()
    {
        try
        {
          return super.clone();	
        }
        
        catch( CloneNotSupportedException e )
      	{
          throw new RuntimeException( e );  
      	}
    }
	
	public Integer getGeJobId()
	{
		return geJobId;
	}

	public void setGeJobId( Integer geJobId )
	{
		this.geJobId = geJobId;
	}
	
	public Integer getSyJobId()
	{
		return syJobId;
	}
	
	public void setSyJobId( Integer syJobId )
	{
		this.syJobId = syJobId;
	}
	
	public String getJobName()
	{
		return jobName;
	}
	
	public void setJobName( String jobName )
	{
		this.jobName = jobName;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName( String name )
	{
		this.name = name;
	}
	
	public Integer getGeJobParamId()
	{
		return geJobParamId;
	}
	
	public void setGeJobParamId( Integer geJobParamId )
	{
		this.geJobParamId = geJobParamId;
	}
	
	public String getParamValueText()
	{
		return paramValueText;
	}
	
	public void setParamValueText(String paramValueText)
	{
		this.paramValueText = paramValueText;
	}
	
	public String getJobRepeatInterval()
	{
		return jobRepeatInterval;
	}
	
	public void setJobRepeatInterval(String jobRepeatInterval)
	{
		this.jobRepeatInterval = jobRepeatInterval;
	}
	
	public boolean isEnabled() 
	{
		return enabled;
	}
	
	public void setEnabled(boolean enabled) 
	{
		this.enabled = enabled;
	}
	
	public boolean isInScheduler() 
	{
		return inScheduler;
	}
	
	public void setInScheduler(boolean inScheduler) 
	{
		this.inScheduler = inScheduler;
	}

	public Integer getSyJobParamValueId()
	{
		return syJobParamValueId;
	}

	public void setSyJobParamValueId(Integer syJobParamValueId)
	{
		this.syJobParamValueId = syJobParamValueId;
	}

	public Integer getGeOrgIdUnit()
	{
		return geOrgIdUnit;
	}

	public void setGeOrgIdUnit(Integer geOrgIdUnit)
	{
		this.geOrgIdUnit = geOrgIdUnit;
	}

	public String getSyUserId()
	{
		return syUserId;
	}

	public void setSyUserId(String syUserId)
	{
		this.syUserId = syUserId;
	}
}
