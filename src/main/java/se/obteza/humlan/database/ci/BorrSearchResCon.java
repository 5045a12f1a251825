/*
 * Holds the outcome of a borrower or card search: a hit count, one borrower's id and name,
 * card-state flags, a table of hits created empty with each object, and an optional Borrower.
 */
package se.obteza.humlan.database.ci;

import se.obteza.humlan.util.OrderedTable;

/**
 * The result of a borrower search or a card search.
 */
public class BorrSearchResCon {

	public int nofHitsint = 0;
	public Integer borrIdInt = null;
	public String borrNameStr = null;
	public boolean acctExistsbool = false;
	public boolean cardDisabledbool = false;
	public boolean cardInvalidbool = false;
	public boolean cardExpiredbool = false;
	public OrderedTable<Integer, BorrSearchDetCon> searchResOrdTab = new OrderedTable<Integer, BorrSearchDetCon>();
	public Borrower borrower = null;
}
