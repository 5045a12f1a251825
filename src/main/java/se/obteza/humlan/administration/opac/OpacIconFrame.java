/*
 * Swing frame for viewing and maintaining the OPAC media icon rules of one account organization,
 * chosen in a combo box, with every database change made through a single connection that is only
 * committed on Save or OK or when confirmed on close. Choosing an organization reloads its rules
 * into the table model. Add and Edit record an action code and open OpacIconDlg with a new or
 * cloned rule, and the dialog reports back through dlgCallback, which writes the rule to the
 * database and the table. The dataChanged flag tracks uncommitted work so that canClose can ask
 * whether to commit or roll back.
 */
package se.obteza.humlan.administration.opac;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ar.ArMediaClass;
import se.obteza.humlan.database.ca.CaMediaIconRule;
import se.obteza.humlan.database.ca.CaMediaIconRuleCon;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame for maintaining the OPAC media icon rules of an account organization.
 *
 */
public class OpacIconFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;
	/**
	 * Filtered copy of the global organization list that keeps only ids greater than 2; it feeds
	 * the combo box and supplies organization names for new rules.
	 */
	private OrderedTable<Integer, String> acctOrgs = new OrderedTable<Integer, String>();
	/**
	 * These lookup tables are loaded once in initValues and handed to the dialog when it is
	 * created; objTypes and publTypes are also read by the table model to turn ids into names.
	 */
	private OrderedTable<Integer, CatalogTypeCon> catRecTypes;
	private OrderedTable<String, String> objTypes;
	private OrderedTable<Integer, String> mediaTypes;
	private OrderedTable<Integer, String> mediaClasses;
	private IdCodeNameTable<Integer, String, String> publTypes;
	private BookitJTable<Integer, CaMediaIconRuleCon> iconRulesTable;
	private BookitJComboBox organizationComboBox = new BookitJComboBox();
	private JLabel organizationLabel = new JLabel();
	private JScrollPane iconRulesScrollPane = new JScrollPane();
	/* Add Button */
	private AddJButton addBtn = new AddJButton();
	/* Update Button */
	private EditJButton updateBtn = new EditJButton();

	/* Delete Button */
	private DeleteJButton deleteBtn = new DeleteJButton();
	/** OK Button */
	private JButton okBtn = new DefaultActionButton();
	/** Cancel Button */
	private JButton cancelBtn = new DefaultActionButton();
	/** Save Button */
	private JButton saveBtn = new DefaultActionButton();
	private OrderedTableModel<Integer, CaMediaIconRuleCon> iconRulesTableModel;
	private CaMediaIconRule caMediaIconRule;

	/** action (add/edit) */
	private Integer action;

	/** selectedRow, if action is to edit */
	private Integer selectedRow;

	// columns in the icon rules table
	private static final int COLUMN_CATALOG_RECORD_TYPE = 0;
	private static final int COLUMN_OBJECT_CODE = 1;
	private static final int COLUMN_MEDIA_TYPE = 2;
	private static final int COLUMN_DIGITAL_DESIGNATION = 3;
	private static final int COLUMN_DIGITAL_FORMAT = 4;
	private static final int COLUMN_DIGITAL_CARRIER = 5;
	private static final int COLUMN_PUBLICATION_TYPE = 6;
	private static final int COLUMN_SHELF = 7;
	private static final int COLUMN_MEDIA_CLASS = 8;
	/**
	 * Size of columnNames; it must stay one more than the highest column index above.
	 */
	private static final int COLUMN_COUNT = 9;
	private String[] columnNames;
	private OpacIconDlg opacIconDlg;
	private int marcStdId;
	/**
	 * Set to true by each successful insert, update or delete, and cleared by save or by a
	 * rollback in canClose.
	 */
	private boolean dataChanged = false;

	/**
	 * Constructs the OPAC icon frame.
	 */
	public OpacIconFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		super();
		// -1 marks that neither add (0) nor edit (1) is in progress, so dlgCallback neither
		// inserts nor updates.
		action = -1;
		selectedRow = -1;
		// Read before initBTJ and createTables because both initTexts and createIconRulesTable
		// choose headers and column widths from it.
		marcStdId = GlobalInfo.getMarcStdId();

		// Order matters: initBTJ loads the lookup tables that the model later reads, and
		// createTables must run before initLayout, which installs iconRulesTable in the scroll
		// pane.
		initBTJ();
		createTables();
		initLayout();
	}

	/**
	 * Initializes the frame's layout.
	 */
	private void initLayout() {
		setLayout(new MigLayout("fill"));
		// SETTING FRAMES PROPERTIES
		setSize(1024, 620);
		setMinWidth(1024);
		setMinHeight(620);
		changeMinWidthHeight();
		ensureMinSize();
		
		// Title and organization
		add(organizationLabel, "split 2, left");
		organizationLabel.setLabelFor(organizationComboBox);
		add(organizationComboBox, "wrap");

		// table	
		iconRulesTable.setModel(iconRulesTableModel);
		// Single selection keeps getSelectedRow and getSelectedObject referring to exactly one
		// rule for edit and delete.
		iconRulesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		iconRulesScrollPane.setViewportView(iconRulesTable);
		getContentPane().add(iconRulesScrollPane, "grow, push, span, wrap");

		// Buttons
		JPanel panelBtns = new JPanel(new MigLayout("insets 0 0 0 0")); //$NON-NLS-1$
		panelBtns.add(addBtn);
		panelBtns.add(updateBtn);
		panelBtns.add(deleteBtn, "wrap");
		panelBtns.add(okBtn);
		panelBtns.add(cancelBtn);
		panelBtns.add(saveBtn);

		add(panelBtns, "align right");
	} // End Layout

	/**
	 * Init the tables of the frame.
	 */
	private void createTables() {
		iconRulesTableModel = createIconRulesTableModel(new OrderedTable<Integer, CaMediaIconRuleCon>());
		iconRulesTable = createIconRulesTable(iconRulesTableModel);
		// Registers the table as the component that must have focus for the frame's delete
		// handling.
		setComponentToHaveFocusForDelete(iconRulesTable);
	}

	/**
	 * Creates and returns a table with connected actionlistener.
	 * 
	 * @return table
	 */
	private BookitJTable<Integer, CaMediaIconRuleCon>  createIconRulesTable(OrderedTableModel<Integer, CaMediaIconRuleCon> model) {
		final BookitJTable<Integer, CaMediaIconRuleCon> table = new BookitJTable<Integer, CaMediaIconRuleCon>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				// Enter on a row behaves like the Edit button.
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) { // enter pressed on selectedrow
					updateBtnAction();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					// A selected row of -1 means nothing is selected, so Edit and Delete are
					// disabled.
					boolean selectionEmpty = table.getSelectedRow() == -1;
					updateBtn.setEnabled(!selectionEmpty);
					deleteBtn.setEnabled(!selectionEmpty);
				}
			}
		});

		// Nine widths, one per column in COLUMN_ index order.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 150, 100, 200, 150, 150, 150, 100, 100, 200 }));
		// Sets the minimum size of the frame, not of the table.
		this.setMinimumSize(new Dimension(600, 40));

		table.toggleSorting(false);
		table.getTableHeader().setReorderingAllowed(true);
		// With standard 3 the object code column is kept in the model but squeezed to zero width
		// so it is not seen.
		if (marcStdId == 3) {
			// hide object code column
			TableColumnModel cataloguingTableColumnModel = table.getColumnModel();
			cataloguingTableColumnModel.getColumn(COLUMN_OBJECT_CODE).setPreferredWidth(0);
			cataloguingTableColumnModel.getColumn(COLUMN_OBJECT_CODE).setMinWidth(0);
			cataloguingTableColumnModel.getColumn(COLUMN_OBJECT_CODE).setMaxWidth(0);
		}
		return table;
	}

	/**
	 * Creates and returns the icon rules table model.
	 * 
	 * @return Table model
	 */
	private OrderedTableModel<Integer, CaMediaIconRuleCon> createIconRulesTableModel(OrderedTable<Integer, CaMediaIconRuleCon> model) {
		return new OrderedTableModel<Integer, CaMediaIconRuleCon>(model, columnNames) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				CaMediaIconRuleCon tableData = getAt(rowIndex);
				// A row index with no rule yields an empty cell.
				if (tableData == null) {
					return null;
				}
				switch (columnIndex) {
				case COLUMN_CATALOG_RECORD_TYPE:
					// Each criterion that is null is shown as an asterisk; for example a rule with
					// only a media type set shows "*" in every column except media type and media
					// class.
					return tableData.getCatalogTypeId() != null ? tableData.getCatalogTypeName() : "*";
				case COLUMN_OBJECT_CODE:
					// The stored object code is shown through its entry in objTypes rather than
					// directly.
					return tableData.getObjectCodeId() != null ? objTypes.get(tableData.getObjectCodeId()) : "*";
				case COLUMN_MEDIA_TYPE:
					return tableData.getMediaTypeId() != null ? tableData.getmediaTypeName() : "*";
				case COLUMN_DIGITAL_DESIGNATION:
					return tableData.getDigitalDesignation() != null ? tableData.getDigitalDesignation() : "*";
				case COLUMN_DIGITAL_FORMAT:
					return tableData.getDigitalFormat() != null ? tableData.getDigitalFormat() : "*";
				case COLUMN_DIGITAL_CARRIER:
					return tableData.getDigitalCarrier() != null ? tableData.getDigitalCarrier() : "*";
				case COLUMN_PUBLICATION_TYPE:
					return tableData.getPublicationTypeId() != null ? publTypes.getNameById(tableData.getPublicationTypeId()) : "*";
				case COLUMN_SHELF:
					return tableData.getShelfSign() != null ? tableData.getShelfSign() : "*";
				case COLUMN_MEDIA_CLASS:
					// Media class has no asterisk fallback, so a null name is shown as an empty
					// cell.
					return tableData.getMediaClassName();
				default:
					return null;
				}
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see se.obteza.humlan.components.BookitJFrame#initBTJ()
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		initValues();
		initListeners();
		// INITATED OWN BUTTONS
		setCloseBtn(okBtn);
		setSaveBtn(saveBtn);
		setDeleteBtn(deleteBtn);

		// SETTING Minimum frame size
		pack();
		Dimension minSize = getSize();
		setMinWidth(minSize.width + 20);
		setMinHeight(minSize.height - 160);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see se.obteza.humlan.components.BookitJFrame#initTexts()
	 */
	@Override
	public void initTexts() {
		organizationLabel.setText(getString("lbl_acct_org"));
		// BUTTONS
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save")); //$NON-NLS-1$

		// TABEL
		columnNames = new String[COLUMN_COUNT];
		columnNames[COLUMN_CATALOG_RECORD_TYPE] = getString("head_record_type");
		columnNames[COLUMN_OBJECT_CODE] = getString("head_obj_type");
		columnNames[COLUMN_MEDIA_TYPE] = getString("head_media_type");
		columnNames[COLUMN_DIGITAL_DESIGNATION] = getString("head_digital_designation");
		// Under standard 3 the digital format column gets a different header text.
		if (marcStdId == 3) {
			columnNames[COLUMN_DIGITAL_FORMAT] = getString("head_digital_media");
		} else {
			columnNames[COLUMN_DIGITAL_FORMAT] = getString("head_digital_format");
		}
		columnNames[COLUMN_DIGITAL_CARRIER] = getString("head_digital_carrier");
		columnNames[COLUMN_PUBLICATION_TYPE] = getString("head_publ_type");
		columnNames[COLUMN_SHELF] = getString("head_shelf_sign");
		columnNames[COLUMN_MEDIA_CLASS] = getString("head_media_class");		
	}

	/*
	 * Load the needed values.
	 */
	private void initValues() throws SQLException, ConnectionException {
		// One connection per frame; inserts, updates and deletes stay uncommitted on it until save
		// or the close prompt commits or rolls them back.
		dbConn = new DBConn(this);
		CatalogType catalogType = new CatalogType(dbConn);
		caMediaIconRule = new CaMediaIconRule(dbConn);
		ArMediaClass arMediaClass = new ArMediaClass(dbConn);
		
		OrderedTable<Integer, String> tAcctOrgs = GlobalInfo.getAllAcctOrg();
		for (int i=0; i<tAcctOrgs.size();i++) {
			// Only organizations whose id is above 2 are offered; for ids 1, 2, 3 and 5 the combo
			// box lists 3 and 5.
			if (tAcctOrgs.getKeyAt(i)>2) {
				acctOrgs.put(tAcctOrgs.getKeyAt(i), tAcctOrgs.getAt(i));
			}
		}		
		
		// Index 0 holds a null key for "no choice", which is why addBtn is enabled only for an
		// index above 0.
		organizationComboBox.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		for (int i = 0; i < acctOrgs.size(); i++) {
			organizationComboBox.addItem(acctOrgs.getKeyAt(i), acctOrgs.getAt(i));
		}

		catRecTypes = catalogType.getAllInfo();
		objTypes = GlobalInfo.getAllCaObjCodes(2);
		mediaTypes = GlobalInfo.getAllMediaTypes();
		publTypes = GlobalInfo.getAllCaPublTypes(2);
		mediaClasses = arMediaClass.getAll();
		// Buttons start disabled: Add waits for an organization, Edit and Delete for a row
		// selection, Save for a change.
		addBtn.setEnabled(false);
		updateBtn.setEnabled(false);
		deleteBtn.setEnabled(false);
		saveBtn.setEnabled(false);

	}

	/*
	 * Inits all listeners.
	 */
	private void initListeners() {
		addBtn.addActionListener(buttonListener);
		updateBtn.addActionListener(buttonListener);
		deleteBtn.addActionListener(buttonListener);
		okBtn.addActionListener(buttonListener);
		cancelBtn.addActionListener(buttonListener);
		saveBtn.addActionListener(buttonListener); //$NON-NLS-1$
		organizationComboBox.addItemListener(itemListener);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see se.obteza.humlan.components.BookitJFrame#canClose()
	 */	
	@Override
	public boolean canClose() {
		// Any open dialog is closed before the unsaved-changes check so it cannot outlive the
		// frame.
		if (opacIconDlg != null) {
			opacIconDlg.close();
		}
		return canClose(dataChanged);
	}

	/**
	 * Returns true when there are no changes. Otherwise it shows a warning: the first button (0)
	 * commits and the second (1) rolls back and clears dataChanged; either leads to true if the
	 * database call succeeds. A failed commit or rollback, or any other answer such as closing the
	 * warning, returns false and keeps the frame open.
	 */
	public boolean canClose(boolean changesExist) {
		if (changesExist) {
			switch (displayWarningDlg(getString("txt_unsaved_items"))) {
			case 0: // Yes button
				try {
					dbConn.commit();
					break;
				} catch (SQLException e) {
					displayExceptionDlg(e);
				}
				return false;
			case 1: // No button
				try {
					dbConn.rollback();
					dataChanged = false;
					break;
				} catch (SQLException e) {
					displayExceptionDlg(e);
				}
				return false;
			default:
				return false;
			}
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see se.obteza.humlan.components.BookitJFrame#close()
	 */
	@Override
	public void close() {
		// The table is removed from the shared tooltip manager before the frame closes.
		ToolTipManager.sharedInstance().unregisterComponent(iconRulesTable);
		super.close();
	}

	private ActionListener buttonListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == okBtn) {
				// Saving first clears dataChanged when the commit succeeds, so canClose normally
				// returns true without a prompt; if the commit fails the flag stays set and the
				// user is asked.
				save();
				if (canClose()) {
					close();
				}
			} else if (source == cancelBtn) {
				if (canClose()) {
					close();
				}
			} else if (source == saveBtn) {
				save();
			} else if (source == addBtn) {
				addBtnAction();
			} else if (source == updateBtn) {
				updateBtnAction();
			} else if (source == deleteBtn) {
				deleteBtnAction();
			}
		}
	};

	/**
	 * Item change listener (for combo boxes)
	 */
	private ItemListener itemListener = new ItemListener() {
		@Override
		public void itemStateChanged(ItemEvent e) {
			// Only SELECTED events are handled, so the rules are reloaded once per change instead
			// of again for the matching DESELECTED event.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				if (e.getSource() == organizationComboBox) { 
					int index = organizationComboBox.getSelectedIndex();
					addBtn.setEnabled(index>0);
					
				}				
				// Also runs when "no choice" is picked, passing a null organization key to
				// updateRules.
				updateRules();
			}
		}
	};

	/**
	 * Save.
	 */
	private void save() {
		try {
			dbConn.commit();
			dataChanged = false;
			saveBtn.setEnabled(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/*
	 * Update button action
	 */
	private void updateBtnAction() {
		selectedRow = iconRulesTable.getSelectedRow();
		if (selectedRow >= 0) {
			action = 1;
			// The dialog works on a clone, so the table row is only replaced in dlgCallback after
			// the database update succeeds; selectedRow is kept for that replacement.
			CaMediaIconRuleCon rule = (CaMediaIconRuleCon) iconRulesTable.getRowAt(selectedRow).clone();
			showDlg(1, rule);
		}
	}

	/*
	 * Add button action
	 */
	private void addBtnAction() {
		action = 0;
		// Add is enabled only for a combo index above 0, so the key here belongs to a real
		// organization.
		Integer orgId = organizationComboBox.getSelectedKey();
		String orgName = acctOrgs.get(orgId);
		CaMediaIconRuleCon rule = new CaMediaIconRuleCon();
		// The new rule is prefilled with the selected organization so the dialog only collects the
		// matching criteria.
		rule.setAccountOrgId(orgId); // Set given Id					
		rule.setAccountOrgName(orgName);
		showDlg(0, rule);
	}

	/**
	 * Updates the icon rules table with the rules of the selected organization.
	 */
	private void updateRules() {
		Integer orgId = organizationComboBox.getSelectedKey();

		try { 		
			// Only the organization is given as a filter; the other nine arguments are null.
			OrderedTable<Integer, CaMediaIconRuleCon> rules = caMediaIconRule.getValues(
					orgId, null, null, null, null, null, null,
					null, null, null);
			iconRulesTableModel.setData(rules);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/*
	 * Delete row from database and from the table
	 */
	private void deleteBtnAction() {
		try {
			CaMediaIconRuleCon toDelete = iconRulesTable.getSelectedObject();
			// A rule without an id is left untouched; otherwise it is deleted on the uncommitted
			// connection and then removed from the table, and Save becomes available.
			if (toDelete.getId() != null) {
				caMediaIconRule.delete(toDelete.getId());
				iconRulesTable.deleteRow(iconRulesTable.getSelectedRow());
				dataChanged = true;
				saveBtn.setEnabled(true);
			}
		} catch (SQLException sqle) {
			displayExceptionDlg(sqle);
		}
	}

	/**
	 * Open add/edit dialog
	 * 
	 * @param type
	 */
	private void showDlg(int type, CaMediaIconRuleCon CaMediaIconRuleCon) {
		// Only type 0 (add) and type 1 (edit) open the dialog; any other value does nothing.
		if (type == 0 || type == 1) {
			setWaitCursor();
			// The dialog is built lazily and receives the lookup tables only when created;
			// closeDlg drops it, so a fresh one is built after each close.
			if (opacIconDlg == null) {
				opacIconDlg = new OpacIconDlg(this, false, marcStdId);
				opacIconDlg.setOrdTabs(catRecTypes, objTypes, mediaTypes, mediaClasses, publTypes);
			}
			opacIconDlg.setDlgInfo(CaMediaIconRuleCon, type);
			opacIconDlg.show();
		}
	}

	/**
	 * Calls backs for add/edit dialog
	 * 
	 * @param caMediaIconRuleConClone
	 * @param cmd
	 */
	@Override
	public void dlgCallback(Object caMediaIconRuleConClone, int cmd) {
		// A null argument means the dialog ended without a rule to store, so it is simply closed.
		if (caMediaIconRuleConClone != null) {
			try {
				opacIconDlg.setWaitCursor();
				// add/edit
				CaMediaIconRuleCon caMediaIconRuleCon = (CaMediaIconRuleCon) caMediaIconRuleConClone;
				// The action recorded by addBtnAction or updateBtnAction decides between update
				// and insert; with -1 neither runs.
				if (action == 1) {
					caMediaIconRule.update(caMediaIconRuleCon);
					dataChanged = true;
					saveBtn.setEnabled(true);
					// The edited rule replaces the row remembered when editing began.
					iconRulesTable.updateRow(caMediaIconRuleCon.getId(), selectedRow, caMediaIconRuleCon);
				} else if (action == 0) {
					caMediaIconRule.insert(caMediaIconRuleCon);
					dataChanged = true;
					saveBtn.setEnabled(true);
					iconRulesTable.addRow(caMediaIconRuleCon.getId(), caMediaIconRuleCon);
				}
				closeDlg();
			} catch (Exception e) {
				opacIconDlg.setDefaultCursor();
				displayExceptionDlg(e);
				opacIconDlg.handleError();
			}
		} else {
			closeDlg();
		}
	}

	/**
	 * Close the add/edit dialog and reset the layout
	 */
	private void closeDlg() {
		// Hides the dialog and resets both cursors before closing it and dropping the reference,
		// so the next showDlg builds a new one.
		opacIconDlg.setVisible(false);
		opacIconDlg.setDefaultCursor();
		setDefaultCursor();
		if (opacIconDlg != null) {
			opacIconDlg.close();
			opacIconDlg = null;
		}
		// The focus request is queued with invokeLater so it runs after events already waiting on
		// the event thread.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				okBtn.requestFocusInWindow();
			}
		});
		toFront();
	}

	/**
	 * Generic callback from error in the add/edit dialog
	 */
	@Override
	public void dlgCallback() {
		// Errors go to the dialog while it is visible; otherwise the frame's own handling in the
		// superclass is used.
		if (opacIconDlg != null && opacIconDlg.isVisible()) {
			opacIconDlg.setDefaultCursor();
			opacIconDlg.toFront();
			opacIconDlg.handleError();
		} else {
			super.dlgCallback();
		}
	}

}
