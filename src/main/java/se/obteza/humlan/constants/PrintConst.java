package se.obteza.humlan.constants;

/**
 * Values used when tables are printed or exported.
 */
public class PrintConst {

	/** The line separator of exported text files. */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
}
