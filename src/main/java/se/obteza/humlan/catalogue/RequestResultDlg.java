/*
 * Shows how each booking of a request went, with its title, booked or not, queue place and
 * message. setData gives it the CaBookingCon of the request. OK reports type 0 and keeps the
 * bookings. Remove deletes each successful booking on the parent's connection and commits once,
 * then reports type 1. If that fails, it rolls back, shows the error and leaves the dialog open.
 * The borrower name comes with the constructor, and setBorrEmailStr sets the e-mail line.
 */
package se.obteza.humlan.catalogue;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.ca.booking.CaBookingCon;
import se.obteza.humlan.database.ca.booking.CaBookingTypeCon;
import se.obteza.humlan.database.ci.LocTime;

/**
 * Shows how the bookings of a request went (data: the CaBookingCon of the request): per title or
 * copy whether it was booked, its place in the queue and the message. The bookings made can be
 * kept or removed again. Returns to the parent with type 0 = kept, 1 = removed.
 */
public class RequestResultDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Column indices used by getValueAt. Their order matches the order of resultHeaders.
	 */
	private static final int COL_TITLE = 0;
	private static final int COL_BOOKED = 1;
	private static final int COL_QUEUE = 2;
	private static final int COL_MESSAGE = 3;

	private String borrNameStr;
	/**
	 * Kept as given; only the label built from it is shown.
	 */
	private String borrEmailStr;
	private JLabel borrLbl = new JLabel();
	private JLabel emailLbl = new JLabel();
	private JButton okBtn = new DefaultActionButton();
	private JButton removeBtn = new DefaultActionButton();
	private String[] resultHeaders;
	private ListTableModel<Integer, CaBookingTypeCon> resultTableModel;

	public RequestResultDlg(JFrame parent, boolean modal, String borrNameStr) {
		super(parent, modal);
		this.borrNameStr = borrNameStr;
		initBTJ();
		resultTableModel = new ListTableModel<Integer, CaBookingTypeCon>(new ArrayList<CaBookingTypeCon>(),
				resultHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				CaBookingTypeCon rowData = getAt(rowIndex);
				if (rowData == null)
					return null;
				switch (columnIndex) {
				case COL_TITLE:
					return rowData.getMainEntryStr();
				case COL_BOOKED:
					return rowData.isBookingOk() ? getString("txt_yes") : getString("txt_no");
				case COL_QUEUE:
					return rowData.getQueuePosInt();
				case COL_MESSAGE:
					return rowData.getMessageStr();
				default:
					return null;
				}
			}
		};
		BookitJTable<Integer, CaBookingTypeCon> resultTable = new BookitJTable<Integer, CaBookingTypeCon>(
				resultTableModel);
		setLayout(new MigLayout("fill"));
		add(borrLbl, "wrap");
		JScrollPane resultScrollPane = new JScrollPane(resultTable);
		resultScrollPane.setPreferredSize(new Dimension(600, 150));
		add(resultScrollPane, "grow, push, wrap");
		add(emailLbl, "wrap");
		add(removeBtn, "split 2, right");
		add(okBtn);
		SymAction symAction = new SymAction();
		okBtn.addActionListener(symAction);
		removeBtn.addActionListener(symAction);
		// OK serves as both the close button and the default button.
		setCloseBtn(okBtn);
		setDefaultBtn(okBtn);
		pack();
	}

	public void initTexts() {
		setTitle(getString("title_request_result"));
		borrLbl.setText(borrNameStr);
		okBtn.setText(getString("btn_ok"));
		removeBtn.setText(getString("btn_remove_bookings"));
		resultHeaders = new String[] { getString("head_title"), getString("head_booked"), getString("head_queue"),
				getString("head_message") };
	}

	public void setBorrEmailStr(String borrEmailStr) {
		this.borrEmailStr = borrEmailStr;
		// A null address leaves the line empty. Otherwise the line shows the e-mail label text, a
		// space, then the address.
		emailLbl.setText(borrEmailStr == null ? "" : getString("lbl_email") + " " + borrEmailStr);
	}

	public void setData(Object data) {
		super.setData(data);
		// The data must be a CaBookingCon, or the cast throws.
		resultTableModel.setData(((CaBookingCon) data).getBookingTypeCon());
		pack();
	}

	private void removeBtnActionPerformed() {
		// Uses the parent's connection, so the deletes and the commit below are in the parent's
		// transaction.
		LocTime locTime = new LocTime(parentFrame.dbConn);
		try {
			for (CaBookingTypeCon con : ((CaBookingCon) getData()).getBookingTypeCon()) {
				// Only rows that were booked and have a booking id are deleted.
				if (con.isBookingOk() && con.getCaBookingId() != null) {
					locTime.delete(false, false, false, 0, con.getCaBookingId());
				}
			}
			// One commit after every delete, so all deletes are kept or, on failure, rolled back
			// together.
			parentFrame.dbConn.commit();
		} catch (SQLException e) {
			try {
				// A failed rollback is ignored, so the first error is the one shown. No callback
				// is made and the dialog stays open.
				parentFrame.dbConn.rollback();
			} catch (SQLException e1) {
			}
			displayExceptionDlg(e);
			return;
		}
		parentFrame.dlgCallback(getData(), 1, RequestResultDlg.this);
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn) {
				// OK reports type 0 and leaves the bookings in place.
				parentFrame.dlgCallback(getData(), 0, RequestResultDlg.this);
			} else if (object == removeBtn) {
				removeBtnActionPerformed();
			}
		}
	}
}
