package se.obteza.humlan.circulation;

/**
 * Photocopies handed out to a borrower, as registered for the statistics.
 */
public class RegisterPhotoCopyCon {

	public Integer photoCopyTypeIdInt;
	public String objCodeStr;
	public String languageStr;
	public int nofCopiesint;
}
