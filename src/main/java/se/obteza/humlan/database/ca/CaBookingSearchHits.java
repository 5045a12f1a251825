package se.obteza.humlan.database.ca;

/**
 * The hits of a booking search: their number and the booking ids.
 */
public class CaBookingSearchHits {

	private Integer noOfHits;
	private Integer[] hitListArray;

	public void setNoOfHits(Integer noOfHits) {
		this.noOfHits = noOfHits;
	}

	public void setHitListArray(Integer[] hitListArray) {
		this.hitListArray = hitListArray;
	}
}
