package se.obteza.humlan.database.ci;

/**
 * The hits of a search for many borrowers: their number and their ids.
 */
public class CiSearchHits {

	private Integer noOfHits = 0;
	private Integer[] hitListArray = null;

	public Integer getNoOfHits() {
		return noOfHits;
	}

	public void setNoOfHits(Integer noOfHits) {
		this.noOfHits = noOfHits;
	}

	public Integer[] getHitListArray() {
		return hitListArray;
	}

	public void setHitListArray(Integer[] hitListArray) {
		this.hitListArray = hitListArray;
	}
}
