/*
 * Read-only list of subscriptions. The caller builds the OrderedTable and passes it to
 * setSearchRes, which rewrites the four-column table, and the only action is closing. No query is
 * made in this class; all rows come from the table handed in.
 */
package se.obteza.humlan.kif;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ac.AcFundingPrenCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * The periodical subscriptions charged to a funding account, opened from FundingFrame.
 */
public class PrenumerationFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private DefaultTableModel prenTableModel = new DefaultTableModel(0, 4) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			// Cells are for display only and cannot be edited.
			return false;
		}
	};
	private JTable prenTable = new JTable(prenTableModel);
	private JButton closeBtn = new DefaultActionButton();

	public PrenumerationFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		setLayout(new MigLayout("fill"));
		add(new JScrollPane(prenTable), "w 600, h 300, grow, push, wrap");
		add(closeBtn, "align right");
		closeBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				close();
			}
		});
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		initBTJ();
		// closeBtn is at once the close, cancel and default button, since it is the only button in
		// the frame.
		setDefaultBtn(closeBtn);
		pack();
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_prenumeration"));
		prenTableModel.setColumnIdentifiers(new String[] { getString("head_title"), getString("head_premises"),
				getString("head_counter"), getString("head_total_amt") });
		closeBtn.setText(getString("btn_close"));
	}

	/**
	 * Shows the subscriptions.
	 */
	public void setSearchRes(OrderedTable<Integer, AcFundingPrenCon> prenOrdTab) {
		// Clears the previous rows so that each call replaces the list.
		prenTableModel.setRowCount(0);
		// One row per entry, in the table's own order. Copies are boxed as Integer and the long
		// amount goes through Validate.formatCurrencyJTable.
		for (int i = 0; i < prenOrdTab.size(); i++) {
			AcFundingPrenCon con = prenOrdTab.getAt(i);
			prenTableModel.addRow(new Object[] { con.titleStr, con.premisesStr, Integer.valueOf(con.noOfCopiesint),
					Validate.formatCurrencyJTable(con.amountlong) });
		}
	}
}
