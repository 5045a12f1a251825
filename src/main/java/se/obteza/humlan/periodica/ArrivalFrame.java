package se.obteza.humlan.periodica;

import java.sql.SQLException;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.pe.Arrival;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

/**
 * Arrivals of serial issues. The copies of an issue are recorded here when LocateFrame, opened
 * from this screen, locates them.
 */
public class ArrivalFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private Arrival arrival;

	public ArrivalFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		initBTJ();
	}

	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);
		arrival = new Arrival(dbConn);
	}

	/**
	 * Records the copy with the label as located for the subscription.
	 */
	public void updateLocated(Integer subId, Integer relId, String labelStr) throws SQLException {
		arrival.updateLocated(subId, relId, labelStr);
	}
}
