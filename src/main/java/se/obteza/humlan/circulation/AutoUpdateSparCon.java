package se.obteza.humlan.circulation;

/**
 * An auto update type (ge_auto_update_type): how a borrower is kept up to date from the population register.
 */
public class AutoUpdateSparCon {

	public int ge_auto_update_type_id = -1;
	public String code = "";
	public String descr = "";
}
