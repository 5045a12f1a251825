package se.obteza.humlan.database.ac;

/**
 * Deliveries of acquisition orders (ac_delivery): the ordered copies of a delivery that are to be
 * located, as LocateFrame shows them when opened from the delivery screen.
 */
public class AcDelivery {

	/** An order row of a delivery with the copies still to be located. */
	public static class OrderInfoForLocEntry {
		public Integer purchaseInfoId;
		public Integer acSupplierIdInt;
		public int orgId;
		public String orgCode;
		public String premCode;
		public String premName;
		public Integer locNameId;
		public String locName;
		public Integer locationTypeId;
		public Integer caNotAvailableCauseId;
		public String deviating_loc;
		public Integer cat_id;
		public int deviating_loantime;
		public Double purchasePrice;
		public String publish_no;
		public String externNote;
		public String note;
		public int totalToLoc;
		public boolean reserved;
	}
}
