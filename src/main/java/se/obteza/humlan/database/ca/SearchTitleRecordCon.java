/*
 * Holds one title of a title search for bookings. It is filled only through setters and has no
 * getters. It stores each value as given and computes or checks nothing.
 */
package se.obteza.humlan.database.ca;

/**
 * A title with its bookings, as a title search for bookings (pkg_ca_booking.search_title) lists it.
 */
public class SearchTitleRecordCon {

	/**
	 * Defaults to 0 like every int field here, so an unset value cannot be told apart from a real
	 * zero.
	 */
	private int index;
	private int catalogId;
	/**
	 * Title and titleInfo are kept as separate values; neither is derived from the other.
	 */
	private String title;
	private String titleInfo;
	private String titleNo;
	private String author;
	/**
	 * The counts of each kind and totalNoOfBookings are separate fields. Nothing here adds them
	 * up, so the total stays exactly as set even when it differs from the sum of the parts.
	 */
	private int noOfActiveBookings;
	private int noOfInactiveBookings;
	private int noOfExpiredBookings;
	private int noOfTitleBookings;
	private int noOfCopyBookings;
	private int noOfStockBookings;
	private int totalNoOfBookings;
	private int noOfOrders;
	private int noOfStandardCopies;

	public void setIndex(int index) {
		this.index = index;
	}

	public void setCatalogId(int catalogId) {
		this.catalogId = catalogId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleInfo(String titleInfo) {
		this.titleInfo = titleInfo;
	}

	public void setTitleNo(String titleNo) {
		this.titleNo = titleNo;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setNoOfActiveBookings(int noOfActiveBookings) {
		this.noOfActiveBookings = noOfActiveBookings;
	}

	public void setNoOfInactiveBookings(int noOfInactiveBookings) {
		this.noOfInactiveBookings = noOfInactiveBookings;
	}

	public void setNoOfExpiredBookings(int noOfExpiredBookings) {
		this.noOfExpiredBookings = noOfExpiredBookings;
	}

	public void setNoOfTitleBookings(int noOfTitleBookings) {
		this.noOfTitleBookings = noOfTitleBookings;
	}

	public void setNoOfCopyBookings(int noOfCopyBookings) {
		this.noOfCopyBookings = noOfCopyBookings;
	}

	public void setNoOfStockBookings(int noOfStockBookings) {
		this.noOfStockBookings = noOfStockBookings;
	}

	public void setTotalNoOfBookings(int totalNoOfBookings) {
		this.totalNoOfBookings = totalNoOfBookings;
	}

	public void setNoOfOrders(int noOfOrders) {
		this.noOfOrders = noOfOrders;
	}

	public void setNoOfStandardCopies(int noOfStandardCopies) {
		this.noOfStandardCopies = noOfStandardCopies;
	}
}
