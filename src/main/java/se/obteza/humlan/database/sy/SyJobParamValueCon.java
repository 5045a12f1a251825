/*
 * Holds one value a job parameter can take: its row id and its text. Both start as null, and there
 * are only getters and setters, with no checks.
 */
package se.obteza.humlan.database.sy;

/**
 * A value a scheduled job's parameter can take (SY_JOB_PARAM_VALUE).
 */
public class SyJobParamValueCon {

	private Integer syJobParamValueId;
	private String jobParamValueTxt;

	public Integer getSyJobParamValueId() {
		return syJobParamValueId;
	}

	public void setSyJobParamValueId(Integer syJobParamValueId) {
		this.syJobParamValueId = syJobParamValueId;
	}

	public String getJobParamValueTxt() {
		return jobParamValueTxt;
	}

	public void setJobParamValueTxt(String jobParamValueTxt) {
		this.jobParamValueTxt = jobParamValueTxt;
	}
}
