package se.obteza.humlan.util;

/**
 * A screen that asks a borrower search for one borrower and receives the choice.
 */
public interface BorrReceiver {

	/**
	 * Receives the chosen borrower.
	 *
	 * @param id			the borrower id
	 * @param name			the borrower's name
	 * @param hasAccount	whether the borrower has an account
	 */
	public void setBorr(Integer id, String name, boolean hasAccount);
}
