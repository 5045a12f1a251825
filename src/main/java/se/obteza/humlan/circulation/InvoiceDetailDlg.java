/*
 * Shows a list of invoice detail rows in a table inside a non-modal dialog. setData copies the
 * list into an OrderedTable keyed by position and hands it to an anonymous table model, which maps
 * each column index to one field and formats the date and both amounts through Validate. The model
 * starts with an empty header array, and initTexts puts in the real headers. Close only hides the
 * dialog, so one instance can be reused with new data, and each showing recentres it on the parent
 * unless that has been switched off.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.CiRemMsgInvoiceDetailCon;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * The debts of an external invoice, shown under the invoice's row in InvoiceFrame.
 */
public class InvoiceDetailDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * These indices are used by getValueAt and must stay in the same order as the header strings
	 * in initTexts; NO_OF_COL sizes the header array.
	 */
	private static final int COL_MAIN_ENTRY = 0;
	private static final int COL_LABEL = 1;
	private static final int COL_DEBT_TYPE = 2;
	private static final int COL_CREATED = 3;
	private static final int COL_AMOUNT = 4;
	private static final int COL_REST_AMOUNT = 5;
	private static final int NO_OF_COL = 6;

	private boolean autoCenterOnParent = true;

	private OrderedTableModel<Integer, CiRemMsgInvoiceDetailCon> detailTableModel;
	private BookitJTable<Integer, CiRemMsgInvoiceDetailCon> detailTable;
	private JButton closeBtn = new DefaultActionButton();

	public InvoiceDetailDlg(InvoiceFrame parent) {
		// The second argument is false, so the dialog is not modal and its parent frame can still
		// be used while it is open.
		super(parent, false);
		detailTableModel = new OrderedTableModel<Integer, CiRemMsgInvoiceDetailCon>(
				new OrderedTable<Integer, CiRemMsgInvoiceDetailCon>(), new String[NO_OF_COL]) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				CiRemMsgInvoiceDetailCon detail = getAt(rowIndex);
				// A row index with no entry gives an empty cell instead of an exception.
				if (detail == null)
					return null;
				switch (columnIndex) {
				case COL_MAIN_ENTRY:
					return detail.getMainEntry();
				case COL_LABEL:
					return detail.getLabel();
				case COL_DEBT_TYPE:
					return detail.getDebtType();
				case COL_CREATED:
					return Validate.formatDate(detail.getCreateDate());
				case COL_AMOUNT:
					return Validate.formatCurrency(detail.getAmount());
				case COL_REST_AMOUNT:
					return Validate.formatCurrency(detail.getRestAmount());
				}
				// A column index outside 0 to 5 also gives an empty cell.
				return null;
			}
		};
		detailTable = new BookitJTable<Integer, CiRemMsgInvoiceDetailCon>(detailTableModel);

		setLayout(new MigLayout("fill", "[grow]", "[grow][]"));
		add(new JScrollPane(detailTable), "grow, h 120:160, wrap");
		add(closeBtn, "right");
		closeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog is only hidden, not disposed, so it keeps its data until setData is
				// called again.
				setVisible(false);
			}
		});
		initBTJ();
		pack();
	}

	public void initTexts() {
		setTitle(getString("title_invoice_details"));
		detailTable.changeHeaders(new String[] {getString("lbl_title"), getString("lbl_copy"), getString("lbl_debt_type"),
				getString("lbl_created"), getString("lbl_amount"), getString("lbl_rest")});
		closeBtn.setText(getString("btn_close"));
	}

	public void initBTJ() {
		super.initBTJ();
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
	}

	/** Whether the dialog is placed in the middle of its parent when it is shown. */
	public void setAutoCenterOnParent(boolean autoCenterOnParent) {
		this.autoCenterOnParent = autoCenterOnParent;
	}

	/** Shows the debts of an invoice. */
	public void setData(List<CiRemMsgInvoiceDetailCon> list) {
		OrderedTable<Integer, CiRemMsgInvoiceDetailCon> ordTab = new OrderedTable<Integer, CiRemMsgInvoiceDetailCon>();
		// Keys follow the list order, so a list of three gives keys 0, 1 and 2 and rows in the
		// same order; an empty list leaves an empty table, and each call replaces the earlier
		// rows.
		for (int i = 0; i < list.size(); i++)
			ordTab.put(i, list.get(i));
		detailTableModel.setData(ordTab);
	}

	public void setVisible(boolean visible) {
		// The dialog is centred only when it is being shown; hiding skips this.
		if (visible && autoCenterOnParent)
			setLocationRelativeTo(getParent());
		super.setVisible(visible);
	}
}
