/*
 * Finds acquisition order rows by title text, lists the rows whose copies are not all located, and
 * lets the user receive and then locate the copies of one selected row. Receiving records the
 * undelivered remainder through AcPurchaseInfo and commits it. It then opens a LocateFrame filled
 * with order data from AcDelivery. When that frame closes, killChild commits this frame's
 * connection and runs the search again, so the counts refresh and rows that are now fully located
 * drop out of the list.
 */
package se.obteza.humlan.kif;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.locate.LocateFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcDelivery;
import se.obteza.humlan.database.ac.AcPurchaseInfo;
import se.obteza.humlan.database.ac.AcSearch;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

/**
 * Deliveries of acquisition orders: the copies of a selected order row are received as delivered
 * and located in LocateFrame, opened from this screen, which counts each located copy here.
 */
public class DeliveryFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(DeliveryFrame.class);

	private AcPurchaseInfo acPurchaseInfo;
	private AcDelivery acDelivery;
	private AcSearch acSearch;
	/**
	 * This is non-null only while a locate window opened by the receive action is open; killChild
	 * clears it.
	 */
	private LocateFrame locateFrame = null;
	private String[] tableHeaders;

	private JLabel searchLbl = new JLabel();
	BookitJTextField searchTxtFld = new BookitJTextField();
	JButton searchBtn = new DefaultActionButton();
	ListTableModel<Integer, AcSearch.Entry> orderTableModel;
	BookitJTable<Integer, AcSearch.Entry> orderTable;
	JButton receiveBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();

	public DeliveryFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// initBTJ runs before the layout is built, so the connection and the three database
		// objects exist before any button can act.
		initBTJ();
		setLayout(new MigLayout("fill", "[][grow][]"));
		add(searchLbl);
		add(searchTxtFld, "growx");
		add(searchBtn, "wrap");
		orderTableModel = new ListTableModel<Integer, AcSearch.Entry>(new ArrayList<AcSearch.Entry>(), tableHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				AcSearch.Entry entry = getAt(rowIndex);
				// The columns follow tableHeaders: 0 is the name, 1 the supplier, 2 the year, 3
				// the copies ordered and 4 the copies delivered. Every other index, in practice 5,
				// gives the located count.
				switch (columnIndex) {
					case 0: return entry.sortNameStr;
					case 1: return entry.supplierStr;
					case 2: return entry.yearStr;
					case 3: return Integer.valueOf(entry.noOfCopiesint);
					case 4: return Integer.valueOf(entry.noOfCopiesDelint);
					default: return Integer.valueOf(entry.noOfCopiesLocint);
				}
			}
		};
		orderTable = new BookitJTable<Integer, AcSearch.Entry>(orderTableModel);
		orderTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(new JScrollPane(orderTable), "span 3, w 640, h 250, grow, push, wrap");
		add(receiveBtn, "span 3, split 2, align right");
		add(closeBtn);

		SymAction lSymAction = new SymAction();
		searchBtn.addActionListener(lSymAction);
		receiveBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		setDefaultBtn(searchBtn);
		pack();
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_delivery"));
		tableHeaders = new String[] { getString("head_author"), getString("head_supplier"), getString("head_year"),
				getString("head_counter"), getString("head_delivered"), getString("head_located") };
		searchLbl.setText(getString("lbl_title"));
		searchBtn.setText(getString("btn_search2"));
		receiveBtn.setText(getString("btn_receive"));
		closeBtn.setText(getString("btn_close"));
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);
		acPurchaseInfo = new AcPurchaseInfo(dbConn);
		acDelivery = new AcDelivery(dbConn);
		acSearch = new AcSearch(dbConn);
	}

	/**
	 * Any work done through this object uses this frame's dbConn, so it is committed or rolled
	 * back together with this frame's transaction.
	 */
	public AcPurchaseInfo getAcPurchaseInfo() {
		return acPurchaseInfo;
	}

	//	Called when a child frame closes: the copies LocateFrame counted are committed.
	@Override
	public void killChild(Object child) {
		super.killChild(child);
		if (child == locateFrame) {
			locateFrame = null;
			try {
				// The located copies are committed on this frame's connection. A commit error is
				// shown in a dialog, but the search still runs again.
				dbConn.commit();
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
			searchBtn_ActionPerformed();
		}
		setDefaultCursor();
		toFront();
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == searchBtn) {
				searchBtn_ActionPerformed();
			} else if (object == receiveBtn) {
				receiveBtn_ActionPerformed();
			} else if (object == closeBtn) {
				close();
			}
		}
	}

	//  Search the order rows that are not yet located
	private void searchBtn_ActionPerformed() {
		setWaitCursor();
		try {
			// A '*' typed by the user becomes the SQL wildcard '%', so Lind* is searched as Lind%;
			// the second argument is always an empty string.
			Vector<AcSearch.Entry> vec = acSearch.search(searchTxtFld.getText().replace('*', '%'), "");
			// Rows whose located count has reached the ordered count are removed. For example, 5
			// ordered with 5 located is dropped, while 5 ordered with 3 located stays.
			vec.removeIf(entry -> entry.noOfCopiesLocint >= entry.noOfCopiesint);
			orderTableModel.setData(vec);
			// The model is set before this check, so an empty search also clears the table before
			// the no-hits message shows.
			if (vec.isEmpty()) {
				displayInfoDlg(getString("txt_no_hits"));
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}

	//  Receive the copies of the selected order row not yet delivered and locate the delivered ones
	private void receiveBtn_ActionPerformed() {
		AcSearch.Entry entry = orderTable.getSelectedObject();
		if (entry == null) {
			displayInfoDlg(getString("txt_no_row_selected"));
			return;
		}
		setWaitCursor();
		try {
			// Only the remainder is delivered. With 5 ordered and 2 delivered, 3 copies are
			// delivered; with all 5 already delivered, nothing is written and the row goes
			// straight to locating.
			if (entry.noOfCopiesDelint < entry.noOfCopiesint) {
				acPurchaseInfo.deliver(entry.purchaseInfoIdint, entry.noOfCopiesint - entry.noOfCopiesDelint);
				// This commit happens before the locate window opens, so the delivery stays
				// recorded even if later steps fail or the window is closed.
				dbConn.commit();
			}
			Vector<AcDelivery.OrderInfoForLocEntry> locVec = acDelivery.getOrderInfoForLoc(entry.purchaseInfoIdint);
			locateFrame = (LocateFrame) createFrame(this, "se.obteza.humlan.catalogue.locate.LocateFrame.class");
			locateFrame.setVisible(true);
			locateFrame.setKifValues(entry.sortNameStr, entry.titleNoStr, null, locVec);
		} catch (SQLException e) {
			try {
				// The rollback undoes only uncommitted work; a delivery already committed above
				// remains recorded.
				dbConn.rollback();
			} catch (SQLException ex) {
				logger.info(ex.getMessage());
			}
			displayExceptionDlg(e);
		} catch (BTJCreateFrameException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}
}
