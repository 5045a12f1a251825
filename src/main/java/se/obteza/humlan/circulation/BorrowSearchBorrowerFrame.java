package se.obteza.humlan.circulation;

import java.sql.SQLException;

import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

/**
 * The check-out menu point: DoSearchBorrowerFrame in run mode BORROW_SEARCH, which opens BorrowFrame
 * for the borrower found.
 */
public class BorrowSearchBorrowerFrame extends DoSearchBorrowerFrame {

	private static final long serialVersionUID = 1L;

	public BorrowSearchBorrowerFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		super(BORROW_SEARCH);
	}
}
