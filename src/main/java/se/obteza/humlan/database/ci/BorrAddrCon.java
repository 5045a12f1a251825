/*
 * Holds one borrower address as public fields; each text field starts as an empty string rather
 * than null, and the ids start as null.
 */
package se.obteza.humlan.database.ci;

/**
 * A borrower's address.
 */
public class BorrAddrCon {

	public Integer addrIdInt = null;
	public Integer placeIdInt = null;
	public String placeDescrStr = "";
	public String placeNameStr = "";
	public Integer countryIdInt = null;
	public String countryNameStr = "";
	public String careOfStr = "";
	public String streetAddrStr = "";
	public String postCodeStr = "";
	public String cityStr = "";
	public String noteStr = "";
	public boolean activebool = false;
}
