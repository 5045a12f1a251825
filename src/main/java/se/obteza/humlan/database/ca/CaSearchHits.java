package se.obteza.humlan.database.ca;

import java.util.List;

/**
 * The hits of a search for many copies: their number, their ids, and for a search by labels the
 * copies found and the labels not found.
 */
public class CaSearchHits {

	private Integer noOfHits = 0;
	private Integer noOfHitsCCL = 0;
	private Integer[] hitListArray = null;
	private String[] labelNotFound = null;
	private List<MCopySearchCon> lableHitlist = null;

	public Integer getNoOfHits() {
		return noOfHits;
	}

	public void setNoOfHits(Integer noOfHits) {
		this.noOfHits = noOfHits;
	}

	public Integer getNoOfHitsCCL() {
		return noOfHitsCCL;
	}

	public void setNoOfHitsCCL(Integer noOfHitsCCL) {
		this.noOfHitsCCL = noOfHitsCCL;
	}

	public Integer[] getHitListArray() {
		return hitListArray;
	}

	public void setHitListArray(Integer[] hitListArray) {
		this.hitListArray = hitListArray;
	}

	public String[] getLabelNotFound() {
		return labelNotFound;
	}

	public void setLabelNotFound(String[] labelNotFound) {
		this.labelNotFound = labelNotFound;
	}

	public List<MCopySearchCon> getLableHitlist() {
		return lableHitlist;
	}

	public void setLableHitlist(List<MCopySearchCon> lableHitlist) {
		this.lableHitlist = lableHitlist;
	}
}
