/*
 * Combines an order search table with a form for a new order, all working on one DBConn opened in
 * initBTJ. initBTJ runs first in the constructor and fills the funding and supplier combo boxes
 * from ordered tables, so item i of each box matches entry i of fundingOrdTab or supplierOrdTab.
 * An order uses getKeyAt with the selected index to find the ids. setPurchaseItem enables ordering
 * for one catalogue record; placing the order inserts, commits, disables the button and re-runs
 * the search. Delivering takes the selected search row, receives its outstanding copies, then
 * searches again to refresh the counts.
 */
package se.obteza.humlan.kif;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcFunding;
import se.obteza.humlan.database.ac.AcFundingCon;
import se.obteza.humlan.database.ac.AcPurchaseInfo;
import se.obteza.humlan.database.ac.AcSearch;
import se.obteza.humlan.database.ac.AcSupplier;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.CompareKifConName;
import se.obteza.humlan.services.Sort;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Acquisition orders: a catalogue record sent from cataloguing is ordered (funding account,
 * supplier, copies, price); the orders are searched by title and year, and the copies of a
 * selected order row are received as delivered.
 */
public class OrderFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(OrderFrame.class);

	private AcSearch acSearch;
	private AcPurchaseInfo acPurchaseInfo;
	private AcFunding acFunding;
	private AcSupplier acSupplier;
	/**
	 * The catalogue record to order. It is null until setPurchaseItem is called, and orderBtn
	 * stays disabled while it is null.
	 */
	private Integer catRecIdInt = null;
	/**
	 * Replaced in initBTJ. Its entry order must stay the same as the order of fundingChoice's
	 * items, because the selected index is used to look up the key.
	 */
	private OrderedTable<Integer, AcFundingCon> fundingOrdTab = new OrderedTable<Integer, AcFundingCon>();
	/**
	 * Paired by index with supplierChoice in the same way fundingOrdTab is paired with
	 * fundingChoice.
	 */
	private OrderedTable<Integer, AcSupplierCon> supplierOrdTab = new OrderedTable<Integer, AcSupplierCon>();
	/**
	 * Column headers filled by initTexts. The table model takes whatever value this field holds
	 * when the constructor builds the model.
	 */
	private String[] tableHeaders;

	private JLabel searchLbl = new JLabel();
	BookitJTextField searchTxtFld = new BookitJTextField();
	private JLabel yearLbl = new JLabel();
	BookitJTextField yearTxtFld = new BookitJTextField();
	JButton searchBtn = new DefaultActionButton();
	ListTableModel<Integer, AcSearch.Entry> orderTableModel;
	BookitJTable<Integer, AcSearch.Entry> orderTable;
	JButton deliverBtn = new DefaultActionButton();

	private JLabel recordLbl = new JLabel();
	private JLabel recordTxtLbl = new JLabel();
	private JLabel fundingLbl = new JLabel();
	JComboBox<String> fundingChoice = new JComboBox<String>();
	private JLabel supplierLbl = new JLabel();
	JComboBox<String> supplierChoice = new JComboBox<String>();
	private JLabel copiesLbl = new JLabel();
	BookitJTextField copiesTxtFld = new BookitJTextField();
	private JLabel priceLbl = new JLabel();
	BookitJTextField priceTxtFld = new BookitJTextField();
	JButton orderBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();

	public OrderFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// Opens the DBConn and data objects, and fills the combo boxes and the year and copies
		// fields, before any of the layout below is built.
		initBTJ();
		setLayout(new MigLayout("fill", "[][grow][][grow][]"));
		add(searchLbl);
		add(searchTxtFld, "growx");
		add(yearLbl);
		add(yearTxtFld, "w 60");
		add(searchBtn, "wrap");
		// getValueAt maps each AcSearch.Entry onto eight columns in the same order as
		// tableHeaders.
		orderTableModel = new ListTableModel<Integer, AcSearch.Entry>(new ArrayList<AcSearch.Entry>(), tableHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				AcSearch.Entry entry = getAt(rowIndex);
				switch (columnIndex) {
					case 0: return entry.sortNameStr;
					case 1: return entry.titleStr;
					case 2: return entry.fundingStr;
					case 3: return entry.supplierStr;
					case 4: return entry.yearStr;
					// Columns 5 and 6 hold the ordered and delivered copy counts. Their difference
					// is what the deliver button receives.
					case 5: return Integer.valueOf(entry.noOfCopiesint);
					case 6: return Integer.valueOf(entry.noOfCopiesDelint);
					// Column 7, and any higher index, shows the price formatted by
					// Validate.formatCurrencyJTable.
					default: return Validate.formatCurrencyJTable(Double.valueOf(entry.pricedouble));
				}
			}
		};
		orderTable = new BookitJTable<Integer, AcSearch.Entry>(orderTableModel);
		// Single selection, because deliver acts on exactly the one row returned by
		// getSelectedObject.
		orderTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(new JScrollPane(orderTable), "span 5, w 760, h 250, grow, push, wrap");
		add(deliverBtn, "span 5, align right, wrap");

		javax.swing.JPanel newPnl = new javax.swing.JPanel(new MigLayout("fill", "[][grow][][grow]"));
		newPnl.setBorder(BookitBorderFactory.createTitledBorder(getString("head_new_order")));
		newPnl.add(recordLbl);
		newPnl.add(recordTxtLbl, "span 3, wrap");
		newPnl.add(fundingLbl);
		newPnl.add(fundingChoice, "growx");
		newPnl.add(supplierLbl);
		newPnl.add(supplierChoice, "growx, wrap");
		newPnl.add(copiesLbl);
		newPnl.add(copiesTxtFld, "w 60");
		newPnl.add(priceLbl);
		newPnl.add(priceTxtFld, "w 80, split 2");
		newPnl.add(orderBtn, "align right");
		add(newPnl, "span 5, growx, wrap");
		add(closeBtn, "span 5, align right");

		SymAction lSymAction = new SymAction();
		searchBtn.addActionListener(lSymAction);
		deliverBtn.addActionListener(lSymAction);
		orderBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		// Stays disabled until setPurchaseItem supplies a non-null record.
		orderBtn.setEnabled(false);
		pack();
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_order"));
		tableHeaders = new String[] { getString("head_author"), getString("head_title"), getString("head_funding"),
				getString("head_supplier"), getString("head_year"), getString("head_counter"),
				getString("head_delivered"), getString("head_price") };
		searchLbl.setText(getString("lbl_title"));
		yearLbl.setText(getString("lbl_year"));
		searchBtn.setText(getString("btn_search2"));
		deliverBtn.setText(getString("btn_deliver"));
		recordLbl.setText(getString("lbl_record"));
		fundingLbl.setText(getString("lbl_funding"));
		supplierLbl.setText(getString("lbl_supplier"));
		copiesLbl.setText(getString("lbl_no_of_copies"));
		priceLbl.setText(getString("lbl_price"));
		orderBtn.setText(getString("btn_order"));
		closeBtn.setText(getString("btn_close"));
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);
		acSearch = new AcSearch(dbConn);
		acPurchaseInfo = new AcPurchaseInfo(dbConn);
		acFunding = new AcFunding(dbConn);
		acSupplier = new AcSupplier(dbConn);
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		yearTxtFld.setText(year);
		copiesTxtFld.setText("1");
		// Funding accounts for the accounting organisation id held by GlobalInfo, keyed by
		// Integer.
		fundingOrdTab = acFunding.getAllForOrg(Integer.valueOf(GlobalInfo.getAcctOrgId()));
		fundingChoice.removeAllItems();
		// Items are added in table order, and the year field is overwritten on each pass. With
		// accounts for years A then B it ends at B; it keeps the current year only when the table
		// is empty.
		for (int i = 0; i < fundingOrdTab.size(); i++) {
			fundingChoice.addItem(fundingOrdTab.getAt(i).fundingStr);
			yearTxtFld.setText(fundingOrdTab.getAt(i).yearStr);
		}
		// Suppliers of type 1, each listed in the box by its oldIdStr.
		supplierOrdTab = acSupplier.getAllSupplierForSupplierType(1);
		supplierChoice.removeAllItems();
		for (int i = 0; i < supplierOrdTab.size(); i++) {
			supplierChoice.addItem(supplierOrdTab.getAt(i).oldIdStr);
		}
		setDefaultBtn(searchBtn);
	}

	/**
	 * Makes the catalogue record the record of a new order.
	 */
	public void setPurchaseItem(Integer catRecId) {
		catRecIdInt = catRecId;
		recordTxtLbl.setText(String.valueOf(catRecId));
		// A null record leaves ordering disabled. String.valueOf gives the label the text "null"
		// in that case.
		orderBtn.setEnabled(catRecId != null);
		// orderBtn takes over as the default button from searchBtn.
		setDefaultBtn(orderBtn);
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == searchBtn) {
				searchBtn_ActionPerformed();
			} else if (object == deliverBtn) {
				deliverBtn_ActionPerformed();
			} else if (object == orderBtn) {
				orderBtn_ActionPerformed();
			} else if (object == closeBtn) {
				close();
			}
		}
	}

	//  Search the orders, sorted by main entry
	private void searchBtn_ActionPerformed() {
		setWaitCursor();
		try {
			// Each '*' in the title becomes '%'. The year is trimmed, but the title is passed on
			// as typed.
			Vector<AcSearch.Entry> vec = acSearch.search(searchTxtFld.getText().replace('*', '%'),
					yearTxtFld.getText().trim());
			// Sorted in place before being handed to the model, so the table shows rows in the
			// comparator's order.
			Sort.bubbleSort(vec, new CompareKifConName());
			orderTableModel.setData(vec);
			if (vec.isEmpty()) {
				// An empty result still replaces the table, leaving it blank, before the message
				// is shown.
				displayInfoDlg(getString("txt_no_hits"));
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}

	//  Order the record and show the orders of the year
	private void orderBtn_ActionPerformed() {
		int copies;
		double price;
		try {
			// Copies must be a whole number. The price accepts a comma as the decimal mark, so
			// "49,90" parses as 49.9.
			copies = Integer.parseInt(copiesTxtFld.getText().trim());
			price = Double.parseDouble(priceTxtFld.getText().trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			displayInfoDlg(getString("txt_wrong_inp"));
			return;
		}
		// Zero or negative copies are refused, as is an empty combo box, where getSelectedIndex
		// returns -1.
		if (copies < 1 || fundingChoice.getSelectedIndex() < 0 || supplierChoice.getSelectedIndex() < 0) {
			displayInfoDlg(getString("txt_wrong_inp"));
			return;
		}
		setWaitCursor();
		try {
			// The selected indexes become ids through the ordered tables. catRecIdInt is non-null
			// here, because orderBtn is enabled only for a non-null record.
			acPurchaseInfo.insert(catRecIdInt, fundingOrdTab.getKeyAt(fundingChoice.getSelectedIndex()),
					supplierOrdTab.getKeyAt(supplierChoice.getSelectedIndex()), copies, price);
			dbConn.commit();
			// After a committed order the button stays off until setPurchaseItem is called again,
			// so one click places one order.
			orderBtn.setEnabled(false);
			// Searching with '%' as the title matches every title for the year currently in
			// yearTxtFld.
			searchTxtFld.setText("%");
			// Runs the search inline. The search sets and restores the cursor itself, and this
			// method restores it again afterwards.
			searchBtn_ActionPerformed();
		} catch (SQLException e) {
			rollback();
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}

	//  Receive the copies of the selected order row that are not yet delivered
	private void deliverBtn_ActionPerformed() {
		// getSelectedObject returns null when no row is selected.
		AcSearch.Entry entry = orderTable.getSelectedObject();
		if (entry == null) {
			displayInfoDlg(getString("txt_no_row_selected"));
			return;
		}
		setWaitCursor();
		try {
			// Receives the outstanding copies: 5 ordered with 2 delivered passes 3, and a fully
			// delivered row passes 0.
			acPurchaseInfo.deliver(entry.purchaseInfoIdint, entry.noOfCopiesint - entry.noOfCopiesDelint);
			dbConn.commit();
			// Re-running the current search text and year refreshes the delivered counts.
			searchBtn_ActionPerformed();
		} catch (SQLException e) {
			rollback();
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}

	/**
	 * Rolls back the open transaction. A failing rollback is only logged, so the caller can still
	 * show the original error.
	 */
	private void rollback() {
		try {
			dbConn.rollback();
		} catch (SQLException e) {
			logger.info(e.getMessage());
		}
	}
}
