package se.obteza.humlan.database.ca;

import se.obteza.humlan.util.OrderedTable;

/**
 * The result of a title search for bookings: the number of hits and the titles.
 */
public class SearchTitleResultsCon {

	private int noHits;
	private OrderedTable<Integer, SearchTitleRecordCon> searchTitleRecordCon;

	public void setNoHits(int noHits) {
		this.noHits = noHits;
	}

	public void setSearchTitleRecordCon(OrderedTable<Integer, SearchTitleRecordCon> searchTitleRecordCon) {
		this.searchTitleRecordCon = searchTitleRecordCon;
	}
}
