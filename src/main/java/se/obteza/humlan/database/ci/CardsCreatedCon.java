/*
 * Holds two Integer results about the cards made for an account, behind getters and setters; each
 * starts null until set.
 */
package se.obteza.humlan.database.ci;

/**
 * The cards that were made when an account was created.
 */
public class CardsCreatedCon {

	/**
	 * Integer rather than int, so null stays distinct from 0.
	 */
	private Integer soSecCardCreated = null;
	private Integer ciBorrIdCardCreated = null;

	public Integer getSoSecCardCreated() {
		return soSecCardCreated;
	}

	public void setSoSecCardCreated(Integer soSecCardCreated) {
		this.soSecCardCreated = soSecCardCreated;
	}

	public Integer getCiBorrIdCardCreated() {
		return ciBorrIdCardCreated;
	}

	public void setCiBorrIdCardCreated(Integer ciBorrIdCardCreated) {
		this.ciBorrIdCardCreated = ciBorrIdCardCreated;
	}
}
