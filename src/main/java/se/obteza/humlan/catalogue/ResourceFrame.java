/*
 * Shows the items of one catalogue record in a table: label, unit, premises, location, shelf,
 * condition and note. setCatId fetches them through CaCatRec.getAllItem and replaces the rows. The
 * frame opens its own DBConn in initBTJ, and its only action is closing.
 */
package se.obteza.humlan.catalogue;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JButton;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.ExportItemCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

/**
 * The resources (copies) of a catalogue record in the account organisation: unit, premises,
 * location, shelf, condition and notes of each (pkg_ca_copy.get_info_for_catalog_id).
 */
public class ResourceFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Column indices used by getValueAt. Their order matches the order of itemHeaders.
	 */
	private static final int COL_LABEL = 0;
	private static final int COL_UNIT = 1;
	private static final int COL_PREMISES = 2;
	private static final int COL_LOCATION = 3;
	private static final int COL_SHELF = 4;
	private static final int COL_CONDITION = 5;
	private static final int COL_NOTE = 6;

	private CaCatRec caCatRec;
	private JButton closeBtn = new DefaultActionButton();
	private String[] itemHeaders;
	private ListTableModel<Integer, ExportItemCon> itemTableModel;

	public ResourceFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		initBTJ();
		itemTableModel = new ListTableModel<Integer, ExportItemCon>(new ArrayList<ExportItemCon>(), itemHeaders) {
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex) {
				ExportItemCon rowData = getAt(rowIndex);
				if (rowData == null)
					return null;
				switch (columnIndex) {
				case COL_LABEL:
					return rowData.getLabel();
				case COL_UNIT:
					return rowData.getUnitName();
				case COL_PREMISES:
					return rowData.getPremisesName();
				case COL_LOCATION:
					return rowData.getLocName();
				case COL_SHELF:
					// The shelf shows the device-location MARC when present; when it is null, the
					// location MARC is shown.
					return rowData.getDevLocationMarc() != null ? rowData.getDevLocationMarc()
							: rowData.getLocationMarc();
				case COL_CONDITION:
					return rowData.getPhysicalCondition();
				case COL_NOTE:
					return rowData.getNote();
				default:
					return null;
				}
			}
		};
		setLayout(new MigLayout("fill"));
		JScrollPane itemScrollPane = new JScrollPane(new BookitJTable<Integer, ExportItemCon>(itemTableModel));
		// A wide preferred size fits the seven columns.
		itemScrollPane.setPreferredSize(new Dimension(800, 250));
		add(itemScrollPane, "grow, push, wrap");
		add(closeBtn, "right");
		closeBtn.addActionListener(new SymAction());
		pack();
	}

	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		setCloseBtn(closeBtn);
		dbConn = new DBConn(this);
		caCatRec = new CaCatRec(dbConn);
	}

	public void initTexts() {
		setTitle(getString("title_resources"));
		closeBtn.setText(getString("btn_close"));
		itemHeaders = new String[] { getString("head_label"), getString("head_unit"), getString("head_premises"),
				getString("head_location"), getString("head_shelf"), getString("head_condition"),
				getString("head_note") };
	}

	/**
	 * Shows the copies of the catalogue record.
	 */
	public void setCatId(Integer catId) {
		try {
			// The enumeration of items is copied into a list for the model. On an SQLException
			// this line does not finish, so the table keeps its earlier rows.
			itemTableModel.setData(new ArrayList<ExportItemCon>(Collections.list(caCatRec.getAllItem(catId).elements())));
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		// The cursor is reset whether or not the load failed.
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
