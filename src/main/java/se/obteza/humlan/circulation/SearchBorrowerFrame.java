package se.obteza.humlan.circulation;

import java.sql.SQLException;

import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

/**
 * The borrower search (menu point and search dialog of other screens): DoSearchBorrowerFrame in run mode SEARCH.
 */
public class SearchBorrowerFrame extends DoSearchBorrowerFrame {

	private static final long serialVersionUID = 1L;

	public SearchBorrowerFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		super(SEARCH);
	}
}
