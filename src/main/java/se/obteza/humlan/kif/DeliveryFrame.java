package se.obteza.humlan.kif;

import java.sql.SQLException;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcPurchaseInfo;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

/**
 * Deliveries of acquisition orders. The located copies of an order row are counted here when
 * LocateFrame, opened from this screen, locates them.
 */
public class DeliveryFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private AcPurchaseInfo acPurchaseInfo;

	public DeliveryFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		initBTJ();
	}

	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);
		acPurchaseInfo = new AcPurchaseInfo(dbConn);
	}

	public AcPurchaseInfo getAcPurchaseInfo() {
		return acPurchaseInfo;
	}
}
