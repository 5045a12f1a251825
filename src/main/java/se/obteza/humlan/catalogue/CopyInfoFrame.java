/*
 * Shows a table with details of one or more copies, one row per copy: label, title, premises,
 * location, shelf, status, borrower, due date and latest inventory. Each row is fetched by
 * Copy.getCopyInfo from a label and id pair. setCatRecords loads the rows, and setCatRecord passes
 * a single pair to it. The frame has its own connection from initBTJ and only a close button.
 */
package se.obteza.humlan.catalogue;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.Copy;
import se.obteza.humlan.database.ca.CopyCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Validate;

/**
 * Information on one or more copies (pkg_ca_copy.get_info_on_copy): where they are, their status,
 * loan and latest inventory.
 */
public class CopyInfoFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Column indices used by getValueAt. Their order matches the order of copyHeaders.
	 */
	private static final int COL_LABEL = 0;
	private static final int COL_TITLE = 1;
	private static final int COL_PREMISES = 2;
	private static final int COL_LOCATION = 3;
	private static final int COL_SHELF = 4;
	private static final int COL_STATUS = 5;
	private static final int COL_BORROWER = 6;
	private static final int COL_DUE_DATE = 7;
	private static final int COL_INVENTORY = 8;

	private Copy copy;
	private JButton closeBtn = new DefaultActionButton();
	private String[] copyHeaders;
	private ListTableModel<Integer, CopyCon> copyTableModel;
	private BookitJTable<Integer, CopyCon> copyTable;

	public CopyInfoFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		initBTJ();
		copyTableModel = new ListTableModel<Integer, CopyCon>(new ArrayList<CopyCon>(), copyHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				CopyCon rowData = getAt(rowIndex);
				if (rowData == null)
					return null;
				switch (columnIndex) {
				case COL_LABEL:
					return rowData.lblcopyStr;
				case COL_TITLE:
					return rowData.lbltitleStr;
				case COL_PREMISES:
					return rowData.premNameStr;
				case COL_LOCATION:
					return rowData.locNameStr;
				case COL_SHELF:
					return rowData.devlocmarcStr;
				case COL_STATUS:
					return rowData.statusStr;
				case COL_BORROWER:
					return rowData.borrNameStr;
				case COL_DUE_DATE:
					// The due date is the only value that is formatted before display, through
					// Validate.formatDate.
					return Validate.formatDate(rowData.dueDate);
				case COL_INVENTORY:
					return rowData.latestInventoryStr;
				default:
					return null;
				}
			}
		};
		copyTable = new BookitJTable<Integer, CopyCon>(copyTableModel);
		setLayout(new MigLayout("fill"));
		JScrollPane copyScrollPane = new JScrollPane(copyTable);
		// A wide preferred size fits the nine columns.
		copyScrollPane.setPreferredSize(new Dimension(900, 200));
		add(copyScrollPane, "grow, push, wrap");
		add(closeBtn, "right");
		closeBtn.addActionListener(new SymAction());
		pack();
	}

	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		setCloseBtn(closeBtn);
		dbConn = new DBConn(this);
		copy = new Copy(dbConn);
	}

	public void initTexts() {
		setTitle(getString("title_copy_info"));
		closeBtn.setText(getString("btn_close"));
		copyHeaders = new String[] { getString("head_label"), getString("head_title"), getString("head_premises"),
				getString("head_location"), getString("head_shelf"), getString("head_status"),
				getString("head_borrower"), getString("head_due_date"), getString("head_latest_inventory") };
	}

	/**
	 * Shows one copy.
	 * 
	 * @param copyLabel	the label of the copy, or null
	 * @param copyId	the id of the copy, or null
	 */
	public void setCatRecord(String copyLabel, String copyId) {
		// Wraps the single pair as a one-row array, so both entry points share one loading path.
		setCatRecords(new String[][] { { copyLabel, copyId } });
	}

	/**
	 * Shows copies.
	 * 
	 * @param copies	per copy its label (or null) and its id (or null)
	 */
	public void setCatRecords(String[][] copies) {
		ArrayList<CopyCon> list = new ArrayList<CopyCon>();
		try {
			// Each inner array is read as label at index 0 and id at index 1, so it needs at least
			// two entries.
			for (String[] labelAndId : copies) {
				list.add(copy.getCopyInfo(labelAndId[0], labelAndId[1]));
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		copyTableModel.setData(list);
		// The cursor is reset whether or not a lookup failed.
		setDefaultCursor();
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// Closes only when canClose allows it.
			if (event.getSource() == closeBtn && canClose()) {
				close();
			}
		}
	}
}
