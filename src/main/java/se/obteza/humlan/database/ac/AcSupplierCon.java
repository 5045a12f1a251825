package se.obteza.humlan.database.ac;

/**
 * An acquisition supplier (ac_supplier).
 */
public class AcSupplierCon {

	public Integer idint;
	public String oldIdStr;
}
