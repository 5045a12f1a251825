package se.obteza.humlan.database.ca;

import se.obteza.humlan.util.OrderedTable;

/**
 * The result of a booking search: the number of hits and the bookings.
 */
public class SearchBookingResultsCon {

	private int noHits;
	private OrderedTable<Integer, SearchBookingRecordCon> searchBookingRecord;

	public void setNoHits(int noHits) {
		this.noHits = noHits;
	}

	public void setSearchBookingRecord(OrderedTable<Integer, SearchBookingRecordCon> searchBookingRecord) {
		this.searchBookingRecord = searchBookingRecord;
	}
}
