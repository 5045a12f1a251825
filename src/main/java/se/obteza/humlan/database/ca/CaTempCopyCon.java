package se.obteza.humlan.database.ca;

/**
 * A temporary copy made at the loan desk for a label that is not catalogued.
 */
public class CaTempCopyCon {

	public String titleStr;
	public String authorStr;
	public String objCodeStr;
	public String medieCodeStr;
}
