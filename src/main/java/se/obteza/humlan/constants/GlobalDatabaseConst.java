package se.obteza.humlan.constants;

import java.sql.Date;

/**
 * Values the database procedures take as agreed markers.
 */
public class GlobalDatabaseConst {

	/** A date that means "leave the stored date as it is" (the procedures compare with NVL). */
	public static final Date NVL_DATE = Date.valueOf("1900-01-01");

	/** The first hit a catalogue search returns. */
	public static final int START_HIT_NO = 1;

	/** The largest number of hits a catalogue search returns. */
	public static final int MAX_NOF_HIT_NO = 10000;
}
