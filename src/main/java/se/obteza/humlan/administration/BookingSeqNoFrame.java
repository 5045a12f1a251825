package se.obteza.humlan.administration;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaBookingSeqNo;
import se.obteza.humlan.database.ca.CaBookingSeqNoCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for administrating booking sequence numbers.
 */
public class BookingSeqNoFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;
	private int editingRow = -1;

	private CaBookingSeqNoCon bookingSeqNoBeforeEditing;

	private CaBookingSeqNo caBookingSeqNo;

	private GeOrg geOrg;

	private Integer selectedRow = -1;

	OrderedTable<Integer, String> unitTab;
	OrderedTable<Integer, String> seqNoTypeTab;
	
	
	/* texts from customized local */
	String createdText;
	String modifiedText;
	String seqNoPerDay;
	String seqNoOneToMax;
			
	/* status variables */
	private boolean dataChanged = false;
	
	List<Component> editors = new ArrayList<Component>();

	private static final int UNIT_NAME              = 0;
	private static final int VALUE                  = 1;
	private static final int SEQNOTYPE      		= 2;
	private static final int MAX_VALUE      		= 3;
	private static final int VALUE_DATETIME      	= 4;
	private static final int ACTIVE                 = 5;
	private static final int COLUMNS                = 6;
	
	private static final int SEQ_NO_PER_DAY         = 0;
	private static final int SEQ_NO_ONE_TO_MAX      = 1;
	
    private BookitJTable<Integer, CaBookingSeqNoCon> bookingSeqNoTable;
	private OrderedTableModel<Integer, CaBookingSeqNoCon> bookingSeqNoTableModel;

	/**
	 * Column names, one for every column.
	 */
	private String[] columnNames;
	
	/**
	 * Column header tooltips, indexed by column.
	 */
	private String[] columnNamesTooltip;

	/* Child dialogs */
	private BookingSeqNoDlg bookingSeqNoDlg;

    /* Swing components */
	private JScrollPane scrollPane;
	private JPanel panelBtns;
	
	/* common buttons */
	private AddJButton addBtn = new AddJButton();
	private EditJButton updateBtn = new EditJButton();
	private DeleteJButton deleteBtn = new DeleteJButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

    /**
     * Creates the frame and loads the booking sequence numbers.
     * 
     * @throws ConnectionException
     *             if a database connection cannot be established
     * @throws BTJCreateFrameException
     *             if this child frame could not be created
     * @throws SQLException
     *             if a database problem occurs
     */
    public BookingSeqNoFrame() throws SQLException, ConnectionException,
    		BTJCreateFrameException {
    	
    	super();
    	
    	// Button roles are registered before initBTJ() so the base frame knows the close, cancel,
    	// save and delete buttons.
    	initBTJOnce();
    	
        // Must run before the table model is built, because initTexts() fills columnNames and the
        // sequence type labels that are used further down.
        initBTJ();

        bookingSeqNoTableModel = createBookingSeqNoTableModel(new OrderedTable<Integer, CaBookingSeqNoCon>());
        bookingSeqNoTable = createBookingSeqNoTable(bookingSeqNoTableModel);
        setComponentToHaveFocusForDelete(bookingSeqNoTable);
               
		/* Set layout manager */
		setLayout(new MigLayout());

		/* Create table scroll pane and add the table */
		JScrollPane scrollPane = new JScrollPane(bookingSeqNoTable);
       
		/* Add scroll pane */
		add(scrollPane, "grow, push, wrap");

		/* Create panel for buttons */
		JPanel panelBtns = new JPanel(new MigLayout(""));
		
		/* Add buttons to panel */
		panelBtns.add(addBtn);
		panelBtns.add(updateBtn);
		panelBtns.add(deleteBtn, "wrap");
		panelBtns.add(okBtn);
		panelBtns.add(cancelBtn);
		panelBtns.add(saveBtn);
		
		// Add panel
		add(panelBtns, "span 2, align right");

		SymAction lSymAction = new SymAction();
		updateBtn.addActionListener(lSymAction);
		addBtn.addActionListener(lSymAction);
		deleteBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		
		saveBtn.setEnabled(false);
        
        caBookingSeqNo = new CaBookingSeqNo(dbConn);
        // Only the sequence numbers of the current account organisation are loaded.
        bookingSeqNoTableModel.setData(caBookingSeqNo.getAll(GlobalInfo.getAcctOrgId()));
        
        geOrg = new GeOrg(dbConn);
        unitTab = geOrg.getAllBranchForOrg(GlobalInfo.getAcctOrgId());
    	
    	seqNoTypeTab = new OrderedTable<Integer, String>();
    	
    	// The keys are the seqnotype values 0 and 1, the same values that getValueAt compares
    	// against to choose a label.
    	seqNoTypeTab.insertAt(SEQ_NO_PER_DAY, seqNoPerDay, 0);
    	seqNoTypeTab.insertAt(SEQ_NO_ONE_TO_MAX, seqNoOneToMax, 1);
    	
        pack();
        setLocationRelativeTo(getOwner());
    }

    /**
     * Translates all labels, columns, buttons etc to the current GUI language.
     */
    @Override
	public void initTexts() {
    	
		saveBtn.setText(getString("btn_save"));
		cancelBtn.setText(getString("btn_cancel"));
		okBtn.setText(getString("btn_ok"));
		
		/* Initialize texts, column names and tool tips */
		createdText = getString("lbl_created");
		modifiedText = getString("lbl_changed");
		
		seqNoPerDay = getString("restart_sequence_every_day");
		seqNoOneToMax = getString("restart_sequence_when_max");
		
		//COLUMNS
		columnNames = new String[COLUMNS];
		// 0 UNIT_NAME
		columnNames[0] = getString("head_organisation");
		columnNames[1] = getString("head_value");
		columnNames[2] = getString("head_seqno_sequence");
		columnNames[3] = getString("head_max_value");
		columnNames[4] = getString("head_latest_update");
		columnNames[5] = getString("head_active_short");
		
		columnNamesTooltip = new String[COLUMNS];
		columnNamesTooltip[5] = getString("head_active");

	}
    
    @Override
	public boolean canClose() {
		
		return canClose(dataChanged);
	}

	public boolean canClose(boolean changesExist) {
		// YES commits and NO rolls back the pending database work; any other answer keeps the
		// frame open, as does a failed commit or rollback.
		if (changesExist) {
			switch (displayWarningDlg(getString("txt_unsaved_items"))) {
			case JOptionPane.YES_OPTION:
				try {
					dbConn.commit();
				} catch (SQLException s) {
					displayExceptionDlg(s);
					return false;
				}
				break;
			case JOptionPane.NO_OPTION:
				try {
					dbConn.rollback();
					dataChanged = false;
					
				} catch (SQLException s) {
					displayExceptionDlg(s);
					return false;
				}
				break;
			default:
				return false;
			}
		}
		return true;
	}

	/**
	 * Initializes the connection to the database and the GUI texts.
	 * 
	 * @throws SQLException
	 *             if a database problem occurs
	 * @throws ConnectionException
	 *             if a connection cannot be established
	 */
    @Override
	public void initBTJ() throws SQLException, ConnectionException,
			BTJCreateFrameException {

    	super.initBTJ();

		/* Create a database connection */
		dbConn = new DBConn(this);
	
		/* Initialize GUI texts etc */
		initTexts();
	}
    
    private void initBTJOnce() {
		
		setCloseBtn(okBtn);    		
		setCancelBtn(cancelBtn);		
		setSaveBtn(saveBtn);		
		setDeleteBtn(deleteBtn);		
					
    }

    /**
     * Builds the table.
     */
    private BookitJTable<Integer, CaBookingSeqNoCon> createBookingSeqNoTable(
    		OrderedTableModel<Integer, CaBookingSeqNoCon> model) {

    	
    	// Create table
    	BookitJTable<Integer, CaBookingSeqNoCon> table = new BookitJTable<Integer, CaBookingSeqNoCon>(model);

    	table.addPropertyChangeListener(new PropertyChangeListener() {
    		
    		@Override
			public void propertyChange(PropertyChangeEvent evt) {
    			    			    			            
    			CaBookingSeqNoCon caBookingSeqNoCon;
    			
    			String propertyName = evt.getPropertyName();
				
    			if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
    				
    				updateBtnAction();
    				
    			} else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
    		   		   			
    			    caBookingSeqNoCon = (CaBookingSeqNoCon) table.getSelectedObject();
    				
    				updateBtn.setEnabled(caBookingSeqNoCon != null);
    				// Delete is only enabled for a selected row that has a unit id.
    				deleteBtn.setEnabled(caBookingSeqNoCon != null && (caBookingSeqNoCon.getUnitId() != null));
				}
    		    			    		    			    		    			    			
			}
		});	
    	       		
    	// One width per column, in the same order as the column index constants.
    	table.setPreferredColumnWidths(Arrays.asList(200, 60, 200, 100, 170, 20));
    	setMinimumSize(new Dimension(600, 40));
    	
    	// Use rendering checkbox to indicate boolean columns
    	table.getColumnModel().getColumn(5).setCellRenderer(
    			new BooleanTickTableCellRenderer());

    	// With sorting off, the selected view rows equal the model rows, which updateBtnAction and
    	// deleteRow pass straight to the model.
    	table.toggleSorting(false);
    	table.getTableHeader().setReorderingAllowed(true);
    	   
    	return table;
    }

    /**
     * Creates a Model for the BookingSeqNoTable.
     */
    private OrderedTableModel<Integer, CaBookingSeqNoCon> createBookingSeqNoTableModel(
			OrderedTable<Integer, CaBookingSeqNoCon> model) {

    	return new OrderedTableModel<Integer, CaBookingSeqNoCon>(model, columnNames) {

			/*= The version ID for this class. */
			private static final long serialVersionUID = 1L;

			@Override
            public Object getValueAt(int row, int col) {

				/* Fetch the current row */
				CaBookingSeqNoCon tableData = getAt(row);

				/* In case no current row exists, return null */
				if (tableData == null)
					return null;

				/* Return one column of data, depending upon value of col */
				switch (col) {
					case UNIT_NAME:
						// A row with a null or empty unit name shows the account name instead.
						if(tableData.getUnitName() != null && tableData.getUnitName().length() > 0) {
							return tableData.getUnitName();
						}
						
						return tableData.getAccountName();
					case VALUE:
						return tableData.getValue(); 
					case SEQNOTYPE:
						// Every seqnotype other than SEQ_NO_PER_DAY is shown as the restart-at-max
						// type.
						if(tableData.getSeqnotype() == SEQ_NO_PER_DAY) {
							return seqNoPerDay;
						}
						
						return seqNoOneToMax;
					case MAX_VALUE:
						return tableData.getMaxValue();    		            
					case VALUE_DATETIME:
						// VALUE_DATETIME
						return Validate.formatDateTime(tableData.getModifyDateTime());
					case ACTIVE:
						// ACTIVE
						return tableData.isActive();
					default: 														// We have an unknown column
						return null; // Returns a null value
				} // switch (col)
            }

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {

				// A null return suppresses the cell tooltip for the ACTIVE column.
				if (colIndex == ACTIVE) {
					// Ensure that parent table does not paint a tool tip for
					// column 'active'.
					return null;
				}
				return super.getTooltipText(rowIndex, colIndex);
			}

			@Override
            public String getHeadToolTipText(int columnIndex) {
          		// Only the ACTIVE column has a header tooltip; the other entries are null.
          		return columnNamesTooltip[columnIndex];
            }
		};
    }

    /**
     * Checking if the unitName exist...
     * 
     * @param oTab
     *            containing all CaBookingSeqNoCon
     * @param unit
     *            the unitName to compare with
     * @param editingRow
     *            the row that are about to be modified...
     */
    public boolean unitExist(OrderedTable<Integer, CaBookingSeqNoCon> oTab, String unit, int editingRow) {

		CaBookingSeqNoCon inCon;

		// Units are matched by name. Rows with a null name never match, and the row at editingRow
		// is skipped so a row being edited does not clash with itself. Pass -1 to check every row.
		for (int i = 0; i < oTab.size(); i++) {

			inCon = oTab.getAt(i);

			if ((inCon.getUnitName() != null) && inCon.getUnitName().equals(unit)) {
				if (i != editingRow) {
					return true; // return when first occurrence is found
				}
			}
		}
		return false;
	}

    /**
     * Deletes one ore more rows from the table. If a row has already been
     * saved, it is also deleted from the database.
     */
    private void deleteRow() {

		int rows[] = bookingSeqNoTable.getSelectedRows();
		int deleteCount = 0;
		boolean wasDeleted;
		boolean error = false;

		try {
			// Selected rows come in ascending order, and each deletion moves the later rows up by
			// one. Subtracting deleteCount corrects for this, e.g. a selection of 2, 5 and 7
			// deletes model rows 2, 4 and 5.
			for (int i : rows) {

				wasDeleted = deleteRow(i - deleteCount);

				if (wasDeleted)
					deleteCount++;
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
			error = true;
		}

		/* Mark the next row in the table */
		if (!error && rows.length > 0 && (bookingSeqNoTable.getRowCount() > rows[0]))
			bookingSeqNoTable.changeSelection(rows[0],
					bookingSeqNoTable.convertColumnIndexToView(0), false, false);

		if (dataChanged){
		}
		saveBtn.setEnabled(dataChanged);
	}

    /**
     * Deletes a row from the table. If the row has already been saved, it is
     * also deleted from the database.
     * 
     * @param row
     *            the number of the row to delete (counting from 0)
     * @return true if a row was deleted
     * @throws SQLException
     *             if a database problem occurs
     */
    boolean deleteRow(int row) throws SQLException {
		/* Fetch the row */
		CaBookingSeqNoCon toDelete = bookingSeqNoTable.getRowAt(row);

		/* Delete the row from the database */
		if (toDelete.getCaBookingSeqNoId() != null) {
			// The delete stays pending until save() commits it or canClose() rolls it back.
			caBookingSeqNo.delete(toDelete.getCaBookingSeqNoId());
			dataChanged = true;
		}

		/* Delete the row */
		bookingSeqNoTableModel.deleteRow(row);

		// Always true, so deleteRow() counts every processed row as removed.
		return true;
	}
    
    private void updateRow(int row, CaBookingSeqNoCon currCon) {
    	
		try {
			if (!unitExist(bookingSeqNoTableModel.getData(), currCon.getUnitName(), row)) {
			
				// bookingSeqNoBeforeEditing is the clone taken before the dialog opened. If the
				// values are unchanged, nothing is written and dataChanged keeps its value.
				if (!currCon.equals(bookingSeqNoBeforeEditing)) {
					
					if (currCon.getCaBookingSeqNoId() == null) {
						Integer key = caBookingSeqNo.insert(GlobalInfo.getAcctOrgId(), currCon);
						currCon.setCaBookingSeqNoId(key);
					} else {
						caBookingSeqNo.update(currCon);
					}
					
					// The row is stored under its database id, which for a new row is the key that
					// insert just returned.
					bookingSeqNoTableModel.updateRow(currCon.getCaBookingSeqNoId(), row, currCon);
					dataChanged = true;
				}
			} else {
				displayInfoDlg(getString("50313"));
			}
			saveBtn.setEnabled(dataChanged);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		// The snapshot is cleared on every path, including after a duplicate unit or an
		// SQLException.
		bookingSeqNoBeforeEditing = null;
	}

	private void addRow(CaBookingSeqNoCon currCon) {

		try {
			// -1 matches no row index, so a new row is checked against every existing row.
			if (!unitExist(bookingSeqNoTableModel.getData(), currCon.getUnitName(), -1)) {
				
				if (currCon.getCaBookingSeqNoId() == null) {
					Integer key = caBookingSeqNo.insert(GlobalInfo.getAcctOrgId(), currCon);
					currCon.setCaBookingSeqNoId(key);
				} else {
					caBookingSeqNo.insert(GlobalInfo.getAcctOrgId(), currCon);
				}
				
				bookingSeqNoTableModel.addRow(currCon.getCaBookingSeqNoId(), currCon);
				dataChanged = true;
			} else {
				displayInfoDlg(getString("50313"));
			}
			saveBtn.setEnabled(dataChanged);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		bookingSeqNoBeforeEditing = null;
	}

	/**
	 * Shows the dialog; type 0 adds a row, type 1 updates a row.
	 */
	private void showDlg(int type, CaBookingSeqNoCon caBookingSeqNoCon) {
		
		// Any other type is ignored.
		if (type == 0 || type == 1) {
			// set the cursor to waiting
			setWaitCursor();

			// closeDlg() sets the dialog to null, so a new dialog is created after each close.
			if (bookingSeqNoDlg == null) {
				bookingSeqNoDlg = new BookingSeqNoDlg(this, false);
			}

			// The unit and sequence type lists are handed over on every call.
			bookingSeqNoDlg.setOrdTabs(unitTab, seqNoTypeTab);
			bookingSeqNoDlg.setDlgInfo(caBookingSeqNoCon, type);

			bookingSeqNoDlg.show();
		}
	}

	/**
	 * Closes the frame and a possible child dialog.
	 */
	@Override
	public void close() {
		if (bookingSeqNoDlg != null) {
			bookingSeqNoDlg.close();
		}
		super.close();
	}

	/**
	 * This callback method is called from a dialog when the user has entered or
	 * changed a row in the table, or when the dialog has been closed.
	 * 
	 * @param data
	 *            an object with the information that the user has entered
	 * @param dlgType
	 *            0 for add, 1 for update
	 */
	@Override
	public void dlgCallback(Object data, int dlgType) {

		// Null data means the dialog was cancelled.
		if (data != null) { // OK, not Cancelled

			try {

				bookingSeqNoDlg.setWaitCursor();			
				
				CaBookingSeqNoCon caBookingSeqNoCon = (CaBookingSeqNoCon)data;			

				switch (dlgType) {
							
				case 0:
					addRow(caBookingSeqNoCon);
					break;
				case 1:
					// editingRow was set by updateBtnAction when the dialog was opened.
					updateRow(editingRow, caBookingSeqNoCon);
					break;
				}
							
				closeDlg();

			} catch (Exception e) {
				
				bookingSeqNoDlg.setDefaultCursor();
				displayExceptionDlg(e);
				bookingSeqNoDlg.handleError();
			}
		} else {
			closeDlg();
		}
	}

	/**
	 * This method serves to close the dialog.
	 * 
	 */
	private void closeDlg() {

		bookingSeqNoDlg.setVisible(false);
		bookingSeqNoDlg.setDefaultCursor();
		setDefaultCursor();

		if (bookingSeqNoDlg != null) {
			bookingSeqNoDlg.close();
			bookingSeqNoDlg = null;
		}

		// Request focus once pending events have been processed
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				okBtn.requestFocusInWindow();
			}
		});

		toFront();
	}

	/**
	 * This callback is called when the wait/error dlg intercepts the abort
	 * button. <br>
	 * Brings a visible dialog to front and stops its wait cursor.
	 */
	@Override
	public void dlgCallback() {

		if (bookingSeqNoDlg != null && bookingSeqNoDlg.isVisible()) {
			bookingSeqNoDlg.setDefaultCursor();
			bookingSeqNoDlg.toFront();
			bookingSeqNoDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}
	
	/**
	 * Handles the actions of the frame's buttons.
	 */
	class SymAction implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == cancelBtn) {
				// Unsaved changes trigger the commit or discard prompt before the frame closes.
				if (canClose())
					close();
			} else if (object == okBtn) {

				// apply the changes to the database
				save();

				// close the window
				if (!dataChanged)
					close();

			} else if (object == saveBtn) {

				// apply the changes to the database
				save();
			} else if (object == updateBtn) {

				updateBtnAction();

			} else if (object == addBtn) {

				addBtnAction();
			} else if (object == deleteBtn) {

				deleteRow();
			}
		}
	}

	void updateBtnAction() {

		selectedRow = bookingSeqNoTable.getSelectedRow();
		
		if (selectedRow >= 0) {
			editingRow = selectedRow;
			// The clone keeps the original values, because seqNoCon itself is handed to the dialog
			// for editing. updateRow compares against this clone.
			bookingSeqNoBeforeEditing = (CaBookingSeqNoCon) bookingSeqNoTableModel.getAt(selectedRow).clone();
			
			CaBookingSeqNoCon seqNoCon = bookingSeqNoTableModel.getAt(selectedRow);
			showDlg(1, seqNoCon);
		}
	}
	
	private void addBtnAction() {
		
		CaBookingSeqNoCon caBookingSeqNoCon = new CaBookingSeqNoCon();
		caBookingSeqNoCon.setUnitName("");
		caBookingSeqNoCon.setUnitId(null);
		caBookingSeqNoCon.setValue(caBookingSeqNoCon.getValue());
		// New rows default to the restart-at-max sequence type.
		caBookingSeqNoCon.setSeqnotype(SEQ_NO_ONE_TO_MAX);
		caBookingSeqNoCon.setMaxValue(caBookingSeqNoCon.getMaxValue());
		caBookingSeqNoCon.setLatestValueDatetime(null);
		showDlg(0, caBookingSeqNoCon);
	}
	
	/**
	 * Commits any changes to the database.
	 */
	void save() {

		try {
			dbConn.commit();
			// Cleared only after a successful commit. On failure the flag stays true and the save
			// button stays enabled.
			dataChanged = false;
		} catch (SQLException e) {
			 displayExceptionDlg(e);
		}
		
		saveBtn.setEnabled(dataChanged);
	}
}
