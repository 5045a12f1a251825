/*
 * Maintains the external databases in one frame: a table lists them and a form below edits the
 * single record held in current. Selecting a row shows that row's clone in the form, and New shows
 * an empty record. save and delete write through caExternalDB and commit right away, then reload
 * the table and reselect the saved row. Because each insert, update and delete is committed at
 * once, closing has no pending changes to ask about.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaExternalDB;
import se.obteza.humlan.database.ca.CaExternalDBCon;
import se.obteza.humlan.database.ca.CaSupplier;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 * External databases.
 * <p>
 * The external catalogues the SRU/SRW search reaches: name, address, SRU or SRW (SOAP),
 * supplier, API key and which one is chosen first. Add, change and delete.
 * <p>
 * Bookit modules : Administration
 */
public class CaExternalDBFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private CaExternalDB caExternalDB = null;
	/**
	 * Supplier names by id, loaded in initBTJ and copied into the supplier choice by the
	 * constructor.
	 */
	private OrderedTable<Integer, String> supplierOrdTab = null;
	/**
	 * The record the form edits; a null id means it has not been stored yet.
	 */
	private CaExternalDBCon current = null;

	private JLabel nameLbl = new JLabel();
	private JLabel urlLbl = new JLabel();
	private JLabel supplierLbl = new JLabel();
	private JLabel apiKeyLbl = new JLabel();
	private BookitJTextField nameTxtFld = new BookitJTextField();
	private BookitJTextField urlTxtFld = new BookitJTextField();
	private BookitJTextField apiKeyTxtFld = new BookitJTextField();
	private BookitJComboBox supplierComboBox = new BookitJComboBox();
	private JCheckBox srwChkBox = new JCheckBox();
	private JCheckBox defaultChkBox = new JCheckBox();
	private JButton newBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	private JButton deleteBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();
	/**
	 * Filled by initTexts; the table model below is given this same array.
	 */
	private String[] headers = new String[3];
	private OrderedTableModel<Integer, CaExternalDBCon> dbTableModel;
	private BookitJTable<Integer, CaExternalDBCon> dbTable;

	public CaExternalDBFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// Must come before the loop over supplierOrdTab below, which initBTJ loads.
		initBTJ();
		dbTableModel = new OrderedTableModel<Integer, CaExternalDBCon>(new OrderedTable<Integer, CaExternalDBCon>(),
				headers) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				CaExternalDBCon con = getAt(rowIndex);
				// Column 0 is the name and 1 the address; any other column gives the protocol,
				// "SRW" when srwbool is set and "SRU" otherwise.
				return columnIndex == 0 ? con.name : columnIndex == 1 ? con.url : (con.srwbool ? "SRW" : "SRU");
			}
		};
		dbTable = new BookitJTable<Integer, CaExternalDBCon>(dbTableModel);

		// The first row, which holds the table, takes the extra height, and the second column
		// stretches the fields.
		getContentPane().setLayout(new MigLayout("fill", "[][grow,fill]", "[grow,fill][][][][][][][]"));
		getContentPane().add(new JScrollPane(dbTable), "span 2, wrap");
		getContentPane().add(nameLbl);
		getContentPane().add(nameTxtFld, "wrap");
		getContentPane().add(urlLbl);
		getContentPane().add(urlTxtFld, "wrap");
		getContentPane().add(supplierLbl);
		getContentPane().add(supplierComboBox, "wrap");
		getContentPane().add(apiKeyLbl);
		getContentPane().add(apiKeyTxtFld, "wrap");
		getContentPane().add(srwChkBox, "skip, wrap");
		getContentPane().add(defaultChkBox, "skip, wrap");
		getContentPane().add(newBtn, "span 2, split 4, sg btn");
		getContentPane().add(saveBtn, "sg btn");
		getContentPane().add(deleteBtn, "sg btn, pushx");
		getContentPane().add(closeBtn, "sg btn");

		SymAction lSymAction = new SymAction();
		newBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		deleteBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		dbTable.getSelectionModel().addListSelectionListener(new SymListSelection());
		setCloseBtn(closeBtn);
		setSaveBtn(saveBtn);
		setDeleteBtn(deleteBtn);
		setInsertBtn(newBtn);

		// Suppliers are added in table order, each key paired with its name.
		for (int i = 0; i < supplierOrdTab.size(); i++) {
			supplierComboBox.addItem(supplierOrdTab.getKeyAt(i), supplierOrdTab.getAt(i));
		}
		// Starts with no selection, which shows a blank new record.
		reload(null);
		setMinWidth(600);
		setMinHeight(450);
		ensureMinSize();
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);
		caExternalDB = new CaExternalDB(dbConn);
		supplierOrdTab = new CaSupplier(dbConn).getAllNames();
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_external_db"));
		nameLbl.setText(getString("lbl_name"));
		urlLbl.setText(getString("lbl_url"));
		supplierLbl.setText(getString("lbl_supplier"));
		apiKeyLbl.setText(getString("lbl_api_key"));
		srwChkBox.setText(getString("lbl_srw"));
		defaultChkBox.setText(getString("lbl_default_database"));
		newBtn.setText(getString("btn_new"));
		saveBtn.setText(getString("btn_save"));
		deleteBtn.setText(getString("btn_delete"));
		closeBtn.setText(getString("btn_close"));
		headers[0] = getString("head_name");
		headers[1] = getString("head_url");
		headers[2] = getString("head_protocol");
	}

	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == newBtn) {
				// Clearing the selection fires the listener with no row, which it ignores, so the
				// blank record shown next is what remains.
				dbTable.clearSelection();
				show(new CaExternalDBCon());
			} else if (object == saveBtn) {
				save();
			} else if (object == deleteBtn) {
				delete();
			} else if (object == closeBtn) {
				close();
			}
		}
	}

	class SymListSelection implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			int row = dbTable.getSelectedRow();
			// Skips events still adjusting and those with no selection, such as the ones
			// clearSelection causes.
			if (!e.getValueIsAdjusting() && row >= 0) {
				show((CaExternalDBCon) dbTable.getAt(row).clone());
			}
		}
	}

	private void reload(Integer selectId) throws SQLException {
		dbTableModel.setData(caExternalDB.getAll());
		// For example, after saving record 7 the row keyed 7 is selected, which makes the listener
		// show it; with a null key or a key not found (-1), the form shows a blank record instead.
		int row = selectId == null ? -1 : dbTableModel.indexOfKey(selectId);
		if (row >= 0) {
			dbTable.setRowSelectionInterval(row, row);
		} else {
			show(new CaExternalDBCon());
		}
	}

	private void show(CaExternalDBCon con) {
		current = con;
		nameTxtFld.setText(con.name);
		urlTxtFld.setText(con.url);
		apiKeyTxtFld.setText(con.WSkey);
		supplierComboBox.setSelectedKey(con.caSupplierId);
		srwChkBox.setSelected(con.srwbool);
		defaultChkBox.setSelected(con.defaultDBbool);
		// Only records that are already stored can be deleted.
		deleteBtn.setEnabled(con.id != null);
	}

	private void save() {
		// Name, address and supplier are required; the check uses trimmed text, so a name of only
		// spaces counts as missing.
		if (nameTxtFld.getText().trim().length() == 0 || urlTxtFld.getText().trim().length() == 0
				|| supplierComboBox.getSelectedKey() == null) {
			displayInfoDlg(getString("txt_mandatory_fields_missing"));
			return;
		}
		current.name = nameTxtFld.getText().trim();
		current.url = urlTxtFld.getText().trim();
		// A blank API key is stored as null rather than as text.
		current.WSkey = apiKeyTxtFld.getText().trim().length() == 0 ? null : apiKeyTxtFld.getText().trim();
		current.caSupplierId = supplierComboBox.getSelectedKey();
		current.srwbool = srwChkBox.isSelected();
		current.defaultDBbool = defaultChkBox.isSelected();
		try {
			// A null id means the record is new and is inserted; otherwise the stored row is
			// updated.
			if (current.id == null) {
				caExternalDB.insert(current);
			} else {
				caExternalDB.update(current);
			}
			dbConn.commit();
			// Reselects the record by its id; if no row has that key, the form falls back to a
			// blank record.
			reload(current.id);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	private void delete() {
		// Does nothing for an unsaved record or when the answer to the question is anything but 0.
		if (current.id == null || displayQuestionDlg(getString("txt_delete_question"), 1) != 0) {
			return;
		}
		try {
			caExternalDB.delete(current);
			dbConn.commit();
			// After a delete no row is selected, and the form shows a blank record.
			reload(null);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	@Override
	public boolean canClose() {
		// Returns true without asking: saves and deletes are already committed, and form edits
		// that were not saved are dropped.
		return true;
	}
}
