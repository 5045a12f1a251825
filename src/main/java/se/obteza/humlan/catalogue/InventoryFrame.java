/*
 * Records copy inventory as staff scan or type copy labels. Each entered label goes through
 * copyTxtFld_EnterHit, which calls updateCopyInventory and getInventoryInfo on a shared Copy
 * object, puts the result at the top of a table and commits on the frame's connection. Selecting
 * rows enables buttons that open a catalogue search, copy info or relocation child frame for those
 * rows. When a child reports closing through killChild, the selected rows are reloaded from the
 * database. RFID scans take the same path as pressing Enter in the label field.
 */
package se.obteza.humlan.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.locate.LocateFrame;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.CatalogJButton;
import se.obteza.humlan.components.CopyInfoJButton;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.Copy;
import se.obteza.humlan.database.ca.InventoryCon;
import se.obteza.humlan.database.ca.MCopySearchCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 * The DBConn and Copy created in initBTJ are used by both the entry handler and the row refresh.
 * Each child frame field is set when its button opens the frame and set back to null in killChild.
 */
public class InventoryFrame extends BookitJFrame {

	private static final long	serialVersionUID	= 1L;
	private static Logger		logger				= Logger.getLogger(InventoryFrame.class);

	// Constants
	private static final int	COL_LABEL			= 0;
	/**
	 * Column indices, used for the header array, the model's getValueAt switch, the column
	 * identifiers and the five-entry width list. All of these must change together.
	 */
	private static final int	COL_SHELF			= 1;
	private static final int	COL_MAIN_ENTRY		= 2;
	private static final int	COL_PREMISES		= 3;
	private static final int	COL_LOCATION		= 4;
	/**
	 * Size of the header array, one slot per column constant above.
	 */
	private static final int	NO_OF_COL			=  5;


	// Miscellaneous variables
	private Copy					copy;
	/**
	 * A non-null value means the child frame was opened from this window and has not yet been
	 * reported closed.
	 */
	private AdvSearchFrame			advSearchFrame;
	private CopyInfoFrame			copyInfoFrame;
	private LocateFrame				locateFrame;

	// Variables declaration
	private Border							transactionBorder	= BookitBorderFactory.createTitledBorder();

	private BookitJTable<Integer, InventoryCon>	transTable;
	private OrderedTableModel<Integer, InventoryCon> transTableModel;
	/**
	 * Filled by initTexts and read when the table model is built. reInitiate passes it to
	 * changeHeaders again.
	 */
	private String[]						transTableHeaders;

	private JLabel							copyLbl				= new JLabel();
	private BookitJTextField				copyTxtFld			= new BookitJTextField(13);
	private JButton							closeBtn			= new DefaultActionButton();
	private CatalogJButton					catRecBtn			= new CatalogJButton();
	private CopyInfoJButton					copyBtn				= new CopyInfoJButton();
	private JButton							locateBtn			= new DefaultActionButton();

	// RFID
	private RfidInvoke	rfidInvoke;

	public InventoryFrame() throws SQLException, ConnectionException,
										BTJCreateFrameException {

		// initBTJ creates dbConn and copy before any listener or the RFID reader is registered, so
		// the first entry always has a connection.
		initBTJOnce();
		initBTJ();

		// The model is built first because createTransTable wraps it.
		transTableModel = createTransTableModel();
		transTable = createTransTable(transTableModel);

		setLayout(new MigLayout("fill"));

		// Sets the starting size, then uses the same 1024 by 620 as the minimum.
		setSize(1024, 620);
		setMinWidth(1024);
		setMinHeight(620);
		changeMinWidthHeight();

		ensureMinSize();

		JPanel transactionPanel = new JPanel(new MigLayout("fill"));
		transactionPanel.setBorder(transactionBorder);
		// "span, grow, push, wrap" gives the transaction panel all spare space and puts the close
		// button panel on the next row.
		add(transactionPanel, "span, grow, push, wrap");

		JPanel copyPanel = new JPanel(new MigLayout("ins 0"));
		copyPanel.add(copyLbl);
		copyLbl.setLabelFor(copyTxtFld);
		// "w 150!" fixes the field at 150 pixels wide whatever its column count says.
		copyPanel.add(copyTxtFld, "w 150!");
		transactionPanel.add(copyPanel, "wrap");

		transactionPanel.add(new JScrollPane(transTable), "span, grow, push, wrap");

		JPanel transactionButtonPanel = new JPanel(new MigLayout("ins 0"));
		transactionButtonPanel.add(catRecBtn);
		transactionButtonPanel.add(copyBtn);
		transactionButtonPanel.add(locateBtn);
		transactionPanel.add(transactionButtonPanel, "align right");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(closeBtn);
		add(buttonPanel, "align right");

		// One listener instance serves all five sources and tells them apart by which object fired
		// the event.
		SymAction lSymAction = new SymAction();
		closeBtn.addActionListener(lSymAction);
		copyTxtFld.addActionListener(lSymAction);
		catRecBtn.addActionListener(lSymAction);
		copyBtn.addActionListener(lSymAction);
		locateBtn.addActionListener(lSymAction);
		SymFocus symFocus = new SymFocus();
		copyTxtFld.addFocusListener(symFocus);

		// A scanned RFID tag is handled like pressing enter in the copy field
		rfidInvoke = new RfidInvoke() {
			@Override
			public void invoke() {
				copyTxtFld_EnterHit();
			}
		};
		// Registers the field with the RFIDManager singleton, then calls start on the value
		// addTextField returns.
		RFIDManager.getInstance().addTextField(copyTxtFld, rfidInvoke).start();
  }

	/**
	 *
	 * Method for initiating texts. Also use for reinit
	 */
	@Override
	public void initTexts() {
		copyLbl.setText(getString("lbl_label_no"));

		closeBtn.setText(getString("btn_close"));
		locateBtn.setText(getString("btn_relocate_open"));

		// Initiate headers of tables
		transTableHeaders = new String[NO_OF_COL];
		// Headers are indexed by the column constants, so each title matches the value getValueAt
		// returns for that column.
		transTableHeaders[COL_LABEL] = getString("head_lbl_no");
		transTableHeaders[COL_SHELF] = getString("head_shelf");
		transTableHeaders[COL_MAIN_ENTRY] = getString("head_main_entry");
		transTableHeaders[COL_PREMISES] = getString("head_premises");
		transTableHeaders[COL_LOCATION] = getString("head_location");
	}

	/**
	 * Creates the transaction table.
	 */
	private BookitJTable<Integer, InventoryCon> createTransTable(OrderedTableModel<Integer, InventoryCon> model) {
		BookitJTable<Integer, InventoryCon> table = new BookitJTable<>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// Enter and data-modified events are ignored. A selection change recomputes the
				// button states. F9 opens the show/hide column dialog and commits only when that
				// dialog returns true.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {

				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					hitListEnableButtons();

				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {

				} else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
					if (table.showHideColumnDlg()) {
						try {
							// dbConn is the connection that initBTJ assigns. A failed commit is
							// shown in a dialog.
							dbConn.commit();
						} catch (SQLException e) {
							displayExceptionDlg(e);
						}
					}
				}
			}
		});
		// One width per column, in column-constant order.
		table.setPreferredColumnWidths(Arrays.asList(80, 80, 400, 100, 100));
		// Multiple selection lets the copy info and relocate buttons act on several rows at once.
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Identifiers name the columns apart from their translated headers, so they stay fixed
		// when the language or the column order changes.
		table.getColumnModel().getColumn(COL_LABEL).setIdentifier("COL_LABEL");
		table.getColumnModel().getColumn(COL_SHELF).setIdentifier("COL_SHELF");
		table.getColumnModel().getColumn(COL_MAIN_ENTRY).setIdentifier("COL_MAIN_ENTRY");
		table.getColumnModel().getColumn(COL_PREMISES).setIdentifier("COL_PREMISES");
		table.getColumnModel().getColumn(COL_LOCATION).setIdentifier("COL_LOCATION");
		table.initHideColumn(InventoryFrame.this, "INVENTORY_LIST_TABLE", null);
		table.getTableHeader().setReorderingAllowed(true);
		return table;
	}

	/**
	 * Set statebuttons corresponding to number of selected rows in the hitlist.
	 */
	private void hitListEnableButtons() {
		// Zero selected rows disables all three buttons and exactly one enables all three. For
		// example, three rows leave only the catalogue button off, because it opens a single
		// record.
		int iNoOfSelectedRows = transTable.getSelectedRows().length;
		if (iNoOfSelectedRows == 0) {
			catRecBtn.setEnabled(false);
			copyBtn.setEnabled(false);
			locateBtn.setEnabled(false);
		} else if (iNoOfSelectedRows == 1) {
			catRecBtn.setEnabled(true);
			copyBtn.setEnabled(true);
			locateBtn.setEnabled(true);
		} else {
			catRecBtn.setEnabled(false);
			copyBtn.setEnabled(true);
			locateBtn.setEnabled(true);
		}
	}


	private OrderedTableModel<Integer, InventoryCon> createTransTableModel() {
		// Rows are keyed by copy id, as addRowFirst and updateRow both pass getCaCopyId.
		return new OrderedTableModel<Integer, InventoryCon>(new OrderedTable(), transTableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				InventoryCon invCon = getAt(rowIndex);
				// A row index with no object shows as empty cells.
				if (invCon == null) {
					return null;
				}
				switch (columnIndex) {
					case COL_LABEL:
						return invCon.getLabel();
					case COL_SHELF:
						// Visa sektion om satt annars vanlig plac
						if (invCon.getDevLocationMarc() != null && invCon.getDevLocationMarc().length() > 0) {
							return invCon.getDevLocationMarc();
						} else {
							// An empty development location counts as unset. For example,
							// devLocationMarc "" with locationMarc "X" shows "X".
							return invCon.getLocationMarc();
						}
					case COL_MAIN_ENTRY:
						return invCon.getMainEntry();
					case COL_PREMISES:
						return invCon.getPremisesName();
					case COL_LOCATION:
						return invCon.getLocName();
					default:
						return null;
				}
			}
		};
	}

	/**
	 * For initiation that only needs to be done once.
	 */
	private void initBTJOnce() {
		// The close button also acts as the cancel button. The row buttons stay disabled until a
		// selection exists.
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		catRecBtn.setEnabled(false);
		copyBtn.setEnabled(false);
		locateBtn.setEnabled(false);
	}

	/**
	 * Set parameters for an open or reopen
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException,
									BTJCreateFrameException {
		// Runs on every open or reopen, so a new DBConn is made each time. Copy is rebuilt on that
		// connection so it never keeps an older one.
		super.initBTJ();

		// Create database connection
		dbConn = new DBConn(this);

		// Create copy object
		copy = new Copy(dbConn);

		// The focus request is queued on the event thread so it runs after the current work
		// finishes rather than immediately.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() { copyTxtFld.requestFocusInWindow(); }
		});
	}

	/**
	 * Determine if underlying windows can be closed and close them.
	 */
	@Override
	public boolean canClose() {
		// Children are asked in the order copy info, relocate, advanced search. The first refusal
		// returns false, and any child already closed by then stays closed.
		if (copyInfoFrame != null) {
			if (copyInfoFrame.canClose()) {
				copyInfoFrame.close();
			} else {
				return false;
			}
		}
		if (locateFrame != null) {
			if (locateFrame.canClose()) {
				locateFrame.close();
			} else {
				return false;
			}
		}
		if (advSearchFrame != null) {
			if (advSearchFrame.canClose()) {
				advSearchFrame.close();
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * Close inventoryframe.
	 */
	@Override
	public void close() {
		super.close();
	}

	/**
	 * Called when a child frame is closed.
	 */
	@Override
	public void killChild(Object child) {
		// The copy info frame is matched by identity and the other two by type. Any other child
		// returns early without resetting the cursor or raising this window. All three matched
		// cases reload the selected rows.
		super.killChild(child);
		if (child == copyInfoFrame) {
			copyInfoFrame = null;
			updateTransTable();
		} else if (child instanceof AdvSearchFrame) {
			advSearchFrame = null;
			updateTransTable();
		} else if (child instanceof LocateFrame) {
			locateFrame = null;
			updateTransTable();
		} else {
			return;
		}
		setDefaultCursor();
		toFront();
	}

	/**
	 * Update rows in the table
	 */
	private void updateTransTable() {
		// Each selected row is looked up again by its label and replaced under its copy id. A
		// failed lookup shows an exception dialog for that row.
		int[] rows = transTable.getSelectedRows();
		InventoryCon inventoryCon = null;
		for(int row : rows) {
			try {
				inventoryCon = copy.getInventoryInfo(transTable.getAt(row).getLabel());
			} catch (SQLException sE) {
				displayExceptionDlg(sE);
			}
			if (inventoryCon != null) {
				transTable.updateRow(inventoryCon.getCaCopyId(), row, inventoryCon);
			}
		}
	}

	/**
	 * Reset inputfields, texts and other things
	 */
	@Override
	public void reInitiate() {
		// After the superclass runs, the new header texts are applied and each open child frame is
		// re-initiated as well.
		super.reInitiate();
		transTable.changeHeaders(transTableHeaders);
		if (copyInfoFrame != null) {
			copyInfoFrame.reInitiate();
		}
		if (advSearchFrame != null) {
			advSearchFrame.reInitiate();
		}
		if (locateFrame != null) {
			locateFrame.reInitiate();
		}
	}

	/**
	 * Listener on different windowevents
	 */
	private WindowListener windowListener = new WindowListener() {
		@Override
		public void windowOpened(WindowEvent e) {}

		@Override
		public void windowClosing(WindowEvent e) {}

		@Override
		public void windowClosed(WindowEvent e) {
			setDefaultCursor();
			requestFocus();
			removeWindowListener(windowListener);
		}

		@Override
		public void windowIconified(WindowEvent e) {}
		@Override
		public void windowDeiconified(WindowEvent e) {}
		@Override
		public void windowActivated(WindowEvent e) {}
		@Override
		public void windowDeactivated(WindowEvent e) {}
	};

	/**
	 * This class is just used for action events
	 */
	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			// Sources are compared by identity against the fields. A source matching none of them
			// does nothing.
			Object object = event.getSource();
			if (object == copyTxtFld) {
				copyTxtFld_EnterHit();
			} else if (object == closeBtn) {
				closeBtn_ActionPerformed();
			} else if (object == catRecBtn) {
				catRecBtn_ActionPerformed();
			} else if (object == copyBtn) {
				copyBtn_ActionPerformed();
			} else if (object == locateBtn) {
				locateBtn_ActionPerformed();
			}
		}
	}

	/**
	 * Closebutton event.
	 */
	private void closeBtn_ActionPerformed() {
		// Closes only when every open child frame agreed to close.
		if (canClose()) {
			close();
		}
	}

	/**
	 * Catrecords button event.
	 */
	private void catRecBtn_ActionPerformed() {
		InventoryCon inventoryCon = transTable.getSelectedObject();
		if (inventoryCon == null) {
			return;
		}

		setWaitCursor();

		//Create advsearchframe
		try {
			// The frame is created from its class-name string and cast. The catalogue id is passed
			// with a trailing comma, so id 42 is sent as "42,".
			advSearchFrame = (AdvSearchFrame)createFrame(InventoryFrame.this, "se.obteza.humlan.catalogue.AdvSearchFrame.class");
			advSearchFrame.addWindowListener(windowListener);
			advSearchFrame.setCatRecord(inventoryCon.getCaCatalogId() + ",", 1);
			advSearchFrame.setVisible(true);
			advSearchFrame.setCatRecordTab();

		} catch (final BTJCreateFrameException bE) {
			// Error handling is queued on the event thread. It raises and shows this window,
			// resets the cursor, logs the message and shows the dialog.
			SwingUtilities.invokeLater(
				new Runnable() {
					@Override
					public void run() {
						toFront();
						setVisible(true);
						setDefaultCursor();
						logger.info(bE.getMessage());
						displayExceptionDlg(bE);
					}
				}
			);
		}
	}

	/**
	 * Copybutton event.
	 */
	private void copyBtn_ActionPerformed() {
		String catIds[][];
		int rows[] = transTable.getSelectedRows();

		// With one row the frame gets a null record and that row's copy id. With several rows, for
		// example rows {2,5}, it gets a 2-by-2 array holding [null, copyId] for each row.
		if ( rows.length == 1 ) {
			setWaitCursor();
			try {
				copyInfoFrame = (CopyInfoFrame)createFrame(InventoryFrame.this, "se.obteza.humlan.catalogue.CopyInfoFrame.class");

				// If createFrame returns null, no frame is shown and the wait cursor is reset.
				if (copyInfoFrame != null) {
					InventoryCon inventoryCon = transTable.getSelectedObject();
					copyInfoFrame.setCatRecord((String)null, inventoryCon.getCaCopyId().toString());
					copyInfoFrame.setVisible(true);
				} else {
					setDefaultCursor();
				}

			} catch (final BTJCreateFrameException bE) {
				SwingUtilities.invokeLater(
					new Runnable() {
						@Override
						public void run() {
							toFront();
							setVisible(true);
							setDefaultCursor();
							logger.info(bE.getMessage());
							displayExceptionDlg(bE);
						}
					}
				);
			}

		} else if (rows.length > 1 ) {
			setWaitCursor();

			try {
				copyInfoFrame = (CopyInfoFrame)createFrame(InventoryFrame.this, "se.obteza.humlan.catalogue.CopyInfoFrame.class");
				if (copyInfoFrame != null) {
					// j always equals i here, so the array is filled in selection order.
					catIds = new String[rows.length][2];
					int j = 0;
					for (int i = 0; i < rows.length; i++) {
						InventoryCon inventoryCon = transTable.getAt(rows[i]);
						catIds[j][0] = null;
						catIds[j][1] = inventoryCon.getCaCopyId().toString();
						j++;
					}

					copyInfoFrame.setCatRecords(catIds);
					copyInfoFrame.setVisible(true);
				} else {
					setDefaultCursor();
				}

			} catch (final BTJCreateFrameException bE) {
				SwingUtilities.invokeLater(
					new Runnable() {
						@Override
						public void run() {
							toFront();
							setVisible(true);
							setDefaultCursor();
							logger.info(bE.getMessage());
							displayExceptionDlg(bE);
						}
					}
				);
			}
		}
	}

	/**
	 * Relocatebutton event.
	 */
	private void locateBtn_ActionPerformed() {
		// Unlike the other handlers, this one sets no wait cursor before opening its frame.
		List<MCopySearchCon> tmpList = new ArrayList<>();
		int rows[] = transTable.getSelectedRows();
		if (rows.length == 0) {
			return;
		}

		for (int i = 0; i < rows.length; i++) {
			InventoryCon inventoryCon = transTable.getAt(rows[i]);
			MCopySearchCon mCopySearchCon = new MCopySearchCon();

			// rowNoInt is the position within the selection, not the table row. For example,
			// selected rows {4,7} get 0 and 1.
			mCopySearchCon.rowNoInt = i;
			mCopySearchCon.caCopyIDInt = inventoryCon.getCaCopyId();
			mCopySearchCon.caCatalogIDInt = inventoryCon.getCaCatalogId();
			mCopySearchCon.titleLabelStr = inventoryCon.getLabel();
			mCopySearchCon.locationMarcStr = inventoryCon.getLocationMarc();
			mCopySearchCon.mainEntryStr = inventoryCon.getMainEntry();
			mCopySearchCon.gePremisesNameStr = inventoryCon.getPremisesName();
			mCopySearchCon.caLocNameStr = inventoryCon.getLocName();
			mCopySearchCon.ciCatNameStr = inventoryCon.getCircName();
			mCopySearchCon.latestLocationDate = inventoryCon.getLastLocationDate();

			tmpList.add(mCopySearchCon);
		}

		try {
			locateFrame = (LocateFrame)createFrame(InventoryFrame.this, "se.obteza.humlan.catalogue.locate.LocateFrame.class");
			// The special-location flag is set before the rows are passed to the frame.
			locateFrame.setAdvSearchSpecialLoc(true);
			locateFrame.setMCopySearchTable(tmpList);
			locateFrame.setVisible(true);

		} catch (final BTJCreateFrameException bE) {
			SwingUtilities.invokeLater(
				new Runnable() {
					@Override
					public void run() {
						toFront();
						setVisible(true);
						setDefaultCursor();
						logger.info(bE.getMessage());
						displayExceptionDlg(bE);
					}
				}
			);
		}
	}

	/**
	 *	Execute queries with text entered in the textfield.
	 */
	private void copyTxtFld_EnterHit() {
		// Empty text is ignored. Text made only of spaces passes this check but is sent trimmed to
		// "".
		if (copyTxtFld.getText().length() > 0) {
			setWaitCursor();
			try {
				copy.updateCopyInventory(copyTxtFld.getText().trim());
				InventoryCon inventoryCon = copy.getInventoryInfo(copyTxtFld.getText().trim());
				// The newest scan goes on top, keyed by its copy id.
				transTableModel.addRowFirst(inventoryCon.getCaCopyId(), inventoryCon);
        // Commits only after both calls succeed. On SQLException nothing is committed and the text
        // stays in the field for another try.
        dbConn.commit();
				getToolkit().beep();
				setDefaultCursor();
				copyTxtFld.setText("");
        // The focus request is queued so it runs after the beep and the cleared text.
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() { copyTxtFld.requestFocusInWindow(); }
        });
			} catch (SQLException sE) {
				setDefaultCursor();
				displayExceptionDlg(sE);
			}
		}
	}

	/**
	 * This class is just used for focus events
	 */
	private class SymFocus extends FocusAdapter {
		@Override
		public void focusLost(FocusEvent event) {
			Object object = event.getSource();
			if (object == copyTxtFld) {
				// Only a temporary focus loss clears the text selection. A permanent loss leaves
				// it as it is.
				if(event.isTemporary() == true) {
					copyTxtFld_FocusLost();
				}
			}
		}

		@Override
		public void focusGained(FocusEvent event) {

			Object object = event.getSource();
			if (object == copyTxtFld) {
				copyTxtFld_FocusGained();
			}
		}
	}

	/**
	 * Copytextfield focuslisner event.
	 */
	private void copyTxtFld_FocusGained() {
		// Selecting all means the next typed or scanned label replaces the old text.
		copyTxtFld.selectAll();
	}

	/**
	 * Copytextfield focuslisner event.
	 */
	private void copyTxtFld_FocusLost() {
		// select(0, 0) collapses the selection to the start of the text.
		copyTxtFld.select(0, 0);
	}
}
