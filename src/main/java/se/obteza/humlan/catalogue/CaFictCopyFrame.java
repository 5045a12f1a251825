/*
 * Lists the fictitious copies of one catalogue record. The user can add one for a chosen premises,
 * optionally marked as new media, or delete the selected rows. Each add or delete is sent at once
 * through CaFict on the frame's own connection and the table is reloaded. Only save commits that
 * connection, and an enabled save button marks work not yet committed. canClose asks about such
 * work before closing. setCatRecId must run before any add, because inserts take catRecId. The
 * premises combo box is filled in premOrdTab order, so a selected index maps back to the same
 * premises entry.
 */
package se.obteza.humlan.catalogue;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaFict;
import se.obteza.humlan.database.ca.CaFictCon;
import se.obteza.humlan.database.ge.GePrem;
import se.obteza.humlan.database.ge.GePremCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * The fictitious copies of a catalogue record (copies without a label that show the title at a
 * premises before real copies are there): lists, adds and deletes them.
 */
public class CaFictCopyFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Column indices used by getValueAt. Their order matches the order of fictHeaders.
	 */
	private static final int COL_PREMISES = 0;
	private static final int COL_NEW_MEDIA = 1;
	private static final int COL_CREATED = 2;
	private static final int COL_MODIFIED = 3;

	private CaFict caFict;
	private Integer catRecId;
	/**
	 * Loaded in initBTJ. The add action depends on its iteration order matching the combo box
	 * entries.
	 */
	private OrderedTable<Integer, GePremCon> premOrdTab;

	private JLabel premisesLbl = new JLabel();
	private JComboBox<String> premisesComboBx = new JComboBox<String>();
	private JCheckBox newMediaChkBox = new JCheckBox();
	private JButton addBtn = new DefaultActionButton();
	private JButton deleteBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();
	/**
	 * Filled by initTexts, in the order of the COL_ constants.
	 */
	private String[] fictHeaders;
	private ListTableModel<Integer, CaFictCon> fictTableModel;
	private BookitJTable<Integer, CaFictCon> fictTable;

	public CaFictCopyFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		initBTJ();
		fictTableModel = new ListTableModel<Integer, CaFictCon>(new ArrayList<CaFictCon>(), fictHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				CaFictCon rowData = getAt(rowIndex);
				if (rowData == null)
					return null;
				switch (columnIndex) {
				case COL_PREMISES:
					return rowData.getGeOrgPremisesName();
				case COL_NEW_MEDIA:
					// A new-media copy shows the yes text; any other copy shows a blank cell.
					return rowData.isNewMedia() ? getString("txt_yes") : "";
				case COL_CREATED:
					return rowData.getCreatedStr();
				case COL_MODIFIED:
					return rowData.getModifiedStr();
				default:
					return null;
				}
			}
		};
		fictTable = new BookitJTable<Integer, CaFictCon>(fictTableModel);

		setLayout(new MigLayout("fill"));
		JScrollPane fictScrollPane = new JScrollPane(fictTable);
		fictScrollPane.setPreferredSize(new Dimension(600, 200));
		add(fictScrollPane, "grow, push, wrap");
		add(premisesLbl, "split 4");
		add(premisesComboBx);
		add(newMediaChkBox);
		add(addBtn, "wrap");
		add(deleteBtn, "split 3");
		add(saveBtn, "right, gapleft push");
		add(closeBtn);

		// The entries are added in premOrdTab order, so combo index i names premOrdTab.getAt(i).
		Iterator<GePremCon> it = premOrdTab.getValues();
		while (it.hasNext()) {
			premisesComboBx.addItem(it.next().nameStr);
		}
		SymAction symAction = new SymAction();
		addBtn.addActionListener(symAction);
		deleteBtn.addActionListener(symAction);
		saveBtn.addActionListener(symAction);
		closeBtn.addActionListener(symAction);
		// Save starts disabled. Add and delete enable it, and a successful commit disables it
		// again.
		saveBtn.setEnabled(false);
		pack();
	}

	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		setCloseBtn(closeBtn);
		setSaveBtn(saveBtn);
		setDeleteBtn(deleteBtn);
		dbConn = new DBConn(this);
		caFict = new CaFict(dbConn);
		// Only the premises of the account organisation from GlobalInfo are loaded.
		premOrdTab = new GePrem(dbConn).getAllForAcctOrgFull(GlobalInfo.getAcctOrgId());
	}

	public void initTexts() {
		setTitle(getString("title_fict_copies"));
		premisesLbl.setText(getString("lbl_premises"));
		newMediaChkBox.setText(getString("lbl_new_media"));
		addBtn.setText(getString("btn_add"));
		deleteBtn.setText(getString("btn_delete"));
		saveBtn.setText(getString("btn_save"));
		closeBtn.setText(getString("btn_close"));
		fictHeaders = new String[] { getString("head_premises"), getString("head_new_media"),
				getString("head_created"), getString("head_modified") };
	}

	public boolean canClose() {
		if (saveBtn.isEnabled()) {
			// Answer 0 saves and then goes on to close, and answer 2 stops the close. Any other
			// answer goes on to super.canClose without saving.
			int answer = displayQuestionDlg(getString("txt_save_changes"), 0);
			if (answer == 0) {
				save();
			} else if (answer == 2) {
				return false;
			}
		}
		return super.canClose();
	}

	/**
	 * Shows the fictitious copies of the catalogue record.
	 */
	public void setCatRecId(Integer catRecId) {
		this.catRecId = catRecId;
		fillTable();
	}

	private void fillTable() {
		try {
			// The enumeration of fictitious copies is copied into a list for the model. On an
			// SQLException the table keeps its earlier rows.
			fictTableModel.setData(new ArrayList<CaFictCon>(Collections.list(caFict.getCaCopyFict(catRecId).elements())));
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		// Runs whether or not the load failed.
		setDefaultCursor();
	}

	private void addBtnActionPerformed() {
		int index = premisesComboBx.getSelectedIndex();
		// -1 means the combo box has no selection, e.g. when it is empty; then nothing is added.
		if (index < 0) {
			return;
		}
		GePremCon premCon = premOrdTab.getAt(index);
		CaFictCon con = new CaFictCon();
		con.setCaCatalogIdInt(catRecId);
		con.setGeOrgIdInt(premCon.geOrgId);
		con.setGePremisesIdInt(Integer.valueOf(premCon.idint));
		con.setNewMedia(newMediaChkBox.isSelected());
		try {
			// Save is enabled and the table reloaded only if the insert succeeds. A failing insert
			// leaves both as they were.
			caFict.insert(con);
			saveBtn.setEnabled(true);
			fillTable();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	private void deleteBtnActionPerformed() {
		int[] rows = fictTable.getSelectedRows();
		try {
			for (int row : rows) {
				// Deletes one row at a time. If a later delete fails, the earlier ones stay in the
				// uncommitted work and the table is not reloaded.
				caFict.delete(fictTable.getAt(row).getCaCopyFictIdInt());
			}
			// An empty selection changes nothing and keeps save as it was.
			if (rows.length > 0) {
				saveBtn.setEnabled(true);
				fillTable();
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	private void save() {
		try {
			// Save is disabled only after a successful commit, so after a failed commit canClose
			// still asks.
			dbConn.commit();
			saveBtn.setEnabled(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == addBtn) {
				addBtnActionPerformed();
			} else if (object == deleteBtn) {
				deleteBtnActionPerformed();
			} else if (object == saveBtn) {
				save();
			} else if (object == closeBtn) {
				// Closing goes through canClose so uncommitted changes are asked about first.
				if (canClose()) {
					close();
				}
			}
		}
	}
}
