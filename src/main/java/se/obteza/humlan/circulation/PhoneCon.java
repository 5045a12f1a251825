package se.obteza.humlan.circulation;

import se.obteza.humlan.database.ci.BorrPhoneCon;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * A phone number to send an SMS to, with the message.
 */
public class PhoneCon {

	public BorrPhoneCon borrPhoneCon = new BorrPhoneCon();
	public OrderedTable<Integer, CiCountryCon> countryOrdTab = null;
	public String SMSMessage = null;
}
