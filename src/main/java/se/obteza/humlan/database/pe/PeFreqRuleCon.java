package se.obteza.humlan.database.pe;

/**
 * A frequency rule of a periodical title (pe_freq_rule): when its releases arrive.
 * The dialog data carries the title and the current year.
 */
public class PeFreqRuleCon {

	/** the periodical title */
	public Integer peTitleId;
	/** the current year (yyyy), the year the rule's dates are checked against */
	public String currYear;
	/** the kind of rule, e.g. DAY_OF_WEEK_0, MONTH_OF_YEAR_1, NUMBER_PER_YEAR_3 */
	public String ruleType;
	/** the values of the rule, separated by commas */
	public String ruleStr;
}
