/*
 * Lets the user pick one of a borrower's serial bookings and reports the choice to the parent
 * frame. The constructor copies the values of the given OrderedTable into a list and wraps it in
 * an anonymous ListTableModel, which maps each row to title, formatted booking date, pickup and
 * status. A BookitJTable shows that model. SymAction answers both buttons by calling
 * parentFrame.dlgCallback with type code 0. It sends the selected row's bookingIdInt for OK and
 * null for Cancel.
 */
package se.obteza.humlan.catalogue;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.ci.BorrBookingCon;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Lets the user pick the borrower's serial booking that a new booking is added to. Returns the
 * id of the serial booking (an Integer) to the parent, or null when cancelled.
 */
public class SerialsBookingDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	private static final int COL_TITLE = 0;
	private static final int COL_DATE = 1;
	private static final int COL_PICKUP = 2;
	private static final int COL_STATUS = 3;

	/**
	 * Decides whether the status column stays visible; it is read only in the constructor.
	 */
	private boolean seqNoBooking;
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private String[] serialHeaders;
	private BookitJTable<Integer, BorrBookingCon> serialTable;

	/**
	 * @param serials			the borrower's serial bookings
	 * @param seqNoBooking		true if bookings are numbered in sequence (module_seq_no_on_bookings):
	 *							the status of each serial booking shows its numbers
	 */
	public SerialsBookingDlg(JFrame parent, boolean modal, OrderedTable<Integer, BorrBookingCon> serials,
			boolean seqNoBooking) {
		super(parent, modal);
		this.seqNoBooking = seqNoBooking;
		initBTJ();
		// serialHeaders must already hold the texts set in initTexts when the model is built here,
		// because the headers are passed in at this point.
		ListTableModel<Integer, BorrBookingCon> serialTableModel = new ListTableModel<Integer, BorrBookingCon>(
				new ArrayList<BorrBookingCon>(Collections.list(serials.elements())), serialHeaders) {
			private static final long serialVersionUID = 1L;

			// Returns null for a row with no data and for any column outside 0 to 3, so such cells
			// render empty.
			public Object getValueAt(int rowIndex, int columnIndex) {
				BorrBookingCon rowData = getAt(rowIndex);
				if (rowData == null)
					return null;
				switch (columnIndex) {
				case COL_TITLE:
					return rowData.mainEntryStr;
				case COL_DATE:
					// The date is formatted here, so the cell holds a display string rather than
					// the raw date value.
					return Validate.formatDate(rowData.bookingDate);
				case COL_PICKUP:
					return rowData.pickupStr;
				case COL_STATUS:
					return rowData.statusStr;
				default:
					return null;
				}
			}
		};
		serialTable = new BookitJTable<Integer, BorrBookingCon>(serialTableModel);
		// Only the view column is removed; the model still answers for COL_STATUS. Index 3 matches
		// the view here because no column has been moved or removed before this.
		if (!this.seqNoBooking) {
			serialTable.removeColumn(serialTable.getColumnModel().getColumn(COL_STATUS));
		}
		// Selects the first row so OK works at once without a click; with no rows nothing is
		// selected, and OK then does nothing.
		if (serialTable.getRowCount() > 0) {
			serialTable.changeSelection(0, 0, false, false);
		}
		setLayout(new MigLayout("fill"));
		JScrollPane serialScrollPane = new JScrollPane(serialTable);
		// A preferred size of 500 by 150 pixels gives the table room; pack() below sizes the
		// dialog around it.
		serialScrollPane.setPreferredSize(new Dimension(500, 150));
		add(serialScrollPane, "grow, push, wrap");
		// Puts OK and Cancel in one right-aligned cell on the row under the table.
		add(okBtn, "split 2, right");
		add(cancelBtn);
		SymAction symAction = new SymAction();
		okBtn.addActionListener(symAction);
		cancelBtn.addActionListener(symAction);
		setCancelBtn(cancelBtn);
		setDefaultBtn(okBtn);
		pack();
	}

	public void initTexts() {
		setTitle(getString("title_serial_booking"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		serialHeaders = new String[] { getString("head_title"), getString("head_booking_date"),
				getString("head_pickup"), getString("head_status") };
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			// OK with no selected row falls through both branches, so the dialog stays open and no
			// callback is made.
			if (object == okBtn && serialTable.getSelectedRow() >= 0) {
				parentFrame.dlgCallback(serialTable.getAt(serialTable.getSelectedRow()).bookingIdInt, 0,
						SerialsBookingDlg.this);
			} else if (object == cancelBtn) {
				parentFrame.dlgCallback(null, 0, SerialsBookingDlg.this);
			}
		}
	}
}
