/*
 * Holds one unit's booking, order and copy counts for a title, set through setters and stored
 * without computing or checking anything.
 */
package se.obteza.humlan.database.ca;

/**
 * The bookings, orders and copies of a title at one unit (pkg_ca_booking.search_title_detail).
 */
public class SearchTitleDetailRecordCon {

	private int catalogId;
	private int ge_org_id_unit;
	private String titleInfo;
	/**
	 * Counts are primitive ints defaulting to 0; nothing here checks that the total agrees with
	 * the stock bookings or the orders.
	 */
	private int totalNoOfBookings;
	private int noOfStockBookings;
	private int noOfOrders;
	private int noOfStandardCopies;

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public void setGe_org_id_unit(int ge_org_id_unit) {
		this.ge_org_id_unit = ge_org_id_unit;
	}

	public void setTitleInfo(String titleInfo) {
		this.titleInfo = titleInfo;
	}

	public void setTotalNoOfBookings(int totalNoOfBookings) {
		this.totalNoOfBookings = totalNoOfBookings;
	}

	public void setNoOfStockBookings(int noOfStockBookings) {
		this.noOfStockBookings = noOfStockBookings;
	}

	public void setNoOfOrders(int noOfOrders) {
		this.noOfOrders = noOfOrders;
	}

	public void setNoOfStandardCopies(int noOfStandardCopies) {
		this.noOfStandardCopies = noOfStandardCopies;
	}
}
