/*
 * Administers address label layouts in a frame: an upper table lists layouts by receiver type and
 * country, a middle table lists the rows of the selected layout, and a text area previews the
 * label built from those rows. Selecting a layout reloads its rows and the preview. Adding,
 * copying and editing go through dialogs that report back via dlgCallback, which writes through
 * SyAddressLabel and then updates the table models. All writes share the one DBConn opened in
 * initValues until save commits them or the close prompt commits or rolls them back, and
 * dataChanged records whether such pending work exists.
 */
package se.obteza.humlan.administration;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.sy.SyAddressLabel;
import se.obteza.humlan.database.sy.SyAddressLabelCon;
import se.obteza.humlan.database.sy.SyAddressLabelRowCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class AddressLabelFrame extends BookitJFrame {

	private static final long serialVersionUID = -5871554632083065173L;

	/**
	 * Applied in initBTJ through setMinWidth, setMinHeight and ensureMinSize after the first pack.
	 */
	private static final int MIN_WIDTH = 450;
	private static final int MIN_HEIGHT = 450;

	// dialogs
	private AddressLabelLayoutsDialog addressLabelLayoutsDialog;
	/**
	 * Both dialogs are created on first use, reused while open, and set back to null by
	 * nullSafeCloseDialogs so the next show builds a fresh one.
	 */
	private AddressLabelLayoutDetailsDialog addressLabelLayoutDetailsDialog;

	// the table we work with, database administration
	private SyAddressLabel syAddressLabel;

	// convenience data
	private OrderedTable<Integer, String> countries;
	/**
	 * labelTypes and countries are handed to the layouts dialog; labelFields maps a field id to
	 * the text shown in column 2 of the detail table and is handed to the details dialog.
	 */
	private OrderedTable<Integer, String> labelTypes;
	private OrderedTable<Integer, String> labelFields;

	/**
	 * Set to true by every database write and cleared by a successful commit in save or a rollback
	 * in canClose; it drives the save button, whether OK closes the frame, and the unsaved-changes
	 * prompt.
	 */
	private boolean dataChanged = false;

	/**
	 * Filled by initTexts and read once when the matching table model is created.
	 */
	private String[] layoutsHeaders;
	private OrderedTableModel<Integer, SyAddressLabelCon> layoutsTableModel;
	private BookitJTable<Integer, SyAddressLabelCon> layoutsTable;
	private JButton copyLayoutButton = new DefaultActionButton();
	private AddJButton addLayoutButton = new AddJButton();
	private DeleteJButton deleteLayoutButton = new DeleteJButton();

	private JPanel layoutDetailPanel = new JPanel();
	private JScrollPane layoutDetailScrollPane = new JScrollPane();
	private String[] layoutDetailHeaders;
	private OrderedTableModel<Integer, SyAddressLabelRowCon> layoutDetailTableModel;
	private BookitJTable<Integer, SyAddressLabelRowCon> layoutDetailTable;
	private AddJButton addButton = new AddJButton();
	private EditJButton updateButton = new EditJButton();
	private DeleteJButton deleteButton = new DeleteJButton();

	private JPanel previewPanel = new JPanel();
	private JScrollPane previewScrollPane = new JScrollPane();
	private JTextArea previewTextArea = new BookitJTextArea();

	private JButton okButton = new DefaultActionButton();
	private JButton cancelButton = new DefaultActionButton();
	private JButton saveButton = new DefaultActionButton();

	/**
	 * Layout picked by the copy button; while non-null, the next new layout is created as a copy
	 * of it. It is cleared in insertLayout after a copy and at the end of every dlgCallback.
	 */
	private SyAddressLabelCon copyFrom;

	/**
	 * Constructor for AddressLabelFrame.
	 * @throws BTJCreateFrameException
	 */
	public AddressLabelFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		super();
		setLayout(new MigLayout("fill"));

		JScrollPane layoutsScrollPane = new JScrollPane();
		layoutsScrollPane.setPreferredSize(new Dimension(500, 120));

		initBTJ();

		// The models read layoutsHeaders and layoutDetailHeaders when they are constructed, so
		// initTexts must have filled those arrays before this point.
		layoutsTableModel = createLayoutsTableModel();
		layoutsTable = createLayoutsTable(layoutsTableModel);
		layoutsScrollPane.setViewportView(layoutsTable);
		add(layoutsScrollPane, "growx, wrap");

		JPanel layoutButtonPanel = new JPanel(new FlowLayout());
		// Copy and delete stay disabled until the layouts selection listener sees a selected
		// layout.
		copyLayoutButton.setEnabled(false);
		layoutButtonPanel.add(copyLayoutButton);
		layoutButtonPanel.add(addLayoutButton);
		deleteLayoutButton.setEnabled(false);
		layoutButtonPanel.add(deleteLayoutButton);
		add(layoutButtonPanel, "align right, wrap");

		layoutDetailPanel.setLayout(new MigLayout("fill"));
		layoutDetailScrollPane.setPreferredSize(new Dimension(650, 180));
		layoutDetailTableModel = createLayoutDetailTableModel();
		layoutDetailTable = createLayoutDetailTable(layoutDetailTableModel);
		layoutDetailScrollPane.setViewportView(layoutDetailTable);
		layoutDetailPanel.add(layoutDetailScrollPane, "growx, wrap");

		JPanel layoutDetailButtonPanel = new JPanel(new FlowLayout());
		// updateLayoutDetails enables add once a layout is selected; the detail selection listener
		// enables update and delete.
		addButton.setEnabled(false);
		layoutDetailButtonPanel.add(addButton);
		updateButton.setEnabled(false);
		layoutDetailButtonPanel.add(updateButton);
		deleteButton.setEnabled(false);
		layoutDetailButtonPanel.add(deleteButton);
		layoutDetailPanel.add(layoutDetailButtonPanel, "align right");
		add(layoutDetailPanel, "growx, wrap");

		previewPanel.setLayout(new MigLayout("fill"));
		previewScrollPane.setPreferredSize(new Dimension(400, 120));
		// The preview is output only and is rewritten solely by updatePreview.
		previewTextArea.setEditable(false);
		previewTextArea.setFocusable(false);
		previewScrollPane.setViewportView(previewTextArea);
		previewPanel.add(previewScrollPane, "growx, wrap");
		add(previewPanel, "grow, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		saveButton.setEnabled(false);
		buttonPanel.add(saveButton);
		add(buttonPanel, "align right");

		// Opens the connection and loads the lookup tables and layouts; selecting a row below
		// needs both the data and syAddressLabel in place.
		initValues();
		
		// Selecting the first layout lets the selection listener from createLayoutsTable load its
		// rows and preview; with no layouts the detail table stays empty.
		if (layoutsTable.getRowCount() > 0) {
			layoutsTable.changeSelection(0, 0, false, false);
		}

		// Button and focus listeners are attached only after the data is loaded and the first row
		// selected.
		initListeners();

		pack();
	}

	@SuppressWarnings("serial")
	private OrderedTableModel<Integer, SyAddressLabelCon> createLayoutsTableModel() {
		// Rows are keyed by layout id; column 0 shows the receiver type and column 1 the country,
		// and a null type or country id is shown as GlobalParams.PARAM_ALL_CHOICES instead of a
		// name.
		return new OrderedTableModel<Integer, SyAddressLabelCon>(new OrderedTable<Integer, SyAddressLabelCon>(), layoutsHeaders) {
			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				SyAddressLabelCon item = getAt(rowIndex);
				// A row with no item yields an empty cell in every column.
				if (item == null) {
					return null;
				}
				switch (columnIndex) {
					case 0:
						if (item.getTypeId() == null) {
							return GlobalParams.PARAM_ALL_CHOICES;
						} else {
							return item.getTypeName();
						}
					case 1:
						if (item.getCiCountryId() == null) {
							return GlobalParams.PARAM_ALL_CHOICES;
						} else {
							return item.getCiCountryName();
						}
					default:
						return null;
				}
			}
		};
	}

	private BookitJTable<Integer, SyAddressLabelCon> createLayoutsTable(OrderedTableModel<Integer, SyAddressLabelCon> model) {
		BookitJTable<Integer, SyAddressLabelCon> table = new BookitJTable<>(model);
		// One width per column in header order, receiver type then country.
		table.setPreferredColumnWidths(Arrays.asList(265, 240));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				final String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					// the enter key has no action in the layouts table
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					// Copy and delete follow whether a layout is selected, and the detail table
					// and preview are reloaded for the new selection.
					boolean hasSelectedObject = layoutsTable.getSelectedObject() != null;
					deleteLayoutButton.setEnabled(hasSelectedObject);
					copyLayoutButton.setEnabled(hasSelectedObject);
					updateLayoutDetails();
				}
			}
		});
		return table;
	}

	@SuppressWarnings("serial")
	private OrderedTableModel<Integer, SyAddressLabelRowCon> createLayoutDetailTableModel() {
		// Rows are keyed by row id; columns are row, sequence, field name, text or parameter, and
		// separators.
		return new OrderedTableModel<Integer, SyAddressLabelRowCon>(new OrderedTable<Integer, SyAddressLabelRowCon>(), layoutDetailHeaders) {
			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				SyAddressLabelRowCon item = getAt(rowIndex);
				if (item == null) {
					return null;
				}
				switch (columnIndex) {
					case 0:
						return item.getRow();
					case 1:
						return item.getSequence();
					case 2:
						// Translates the stored field id into its display text through
						// labelFields.
						return labelFields.get(item.getFieldId());
					case 3:
						return item.getTextOrParameter();
					case 4:
						return item.getSeparators();
					default:
						return null;
				}
			}
		};
	}

	private BookitJTable<Integer, SyAddressLabelRowCon> createLayoutDetailTable(OrderedTableModel<Integer, SyAddressLabelRowCon> model) {
		BookitJTable<Integer, SyAddressLabelRowCon> table = new BookitJTable<>(model);
		table.setPreferredColumnWidths(Arrays.asList(75, 75, 100, 200, 100));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				final String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					// Enter opens the selected layout row for editing by clicking the update
					// button.
					updateButton.doClick();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					// Update and delete are enabled exactly while a layout row is selected.
					boolean hasSelectedObject = layoutDetailTable.getSelectedObject() != null;
					deleteButton.setEnabled(hasSelectedObject);
					updateButton.setEnabled(hasSelectedObject);
				}
			}
		});
		return table;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see se.obteza.humlan.components.BookitJFrame#initBTJ()
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		// Registers the OK, cancel and save buttons with the base frame.
		setCloseBtn(okButton);
		setCancelBtn(cancelButton);
		setSaveBtn(saveButton);
		// Packs before applying the minimum size so ensureMinSize can enlarge a packed size that
		// falls below 450 by 450.
		pack();
		setMinWidth(MIN_WIDTH);
		setMinHeight(MIN_HEIGHT);
		ensureMinSize();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see se.obteza.humlan.components.BookitJFrame#initTexts()
	 */
	@Override
	public void initTexts() {
		layoutsHeaders = new String[] {getString("head_receiver_type"), getString("head_country")};
		copyLayoutButton.setText(getString("btn_copy"));
		layoutDetailPanel.setBorder(BookitBorderFactory.createTitledBorder(getString("head_layout")));
		layoutDetailHeaders = new String[] {getString("head_row"), getString("head_sequence"), getString("head_field"), getString("head_text_or_parameter"), getString("head_separators")};
		previewPanel.setBorder(BookitBorderFactory.createTitledBorder(getString("head_preview")));
		okButton.setText(getString("btn_ok"));
		cancelButton.setText(getString("btn_cancel"));
		saveButton.setText(getString("btn_save"));
	}

	/*
	 * (non-Javadoc)
	 * @see se.obteza.humlan.components.BookitJFrame#close()
	 */
	@Override
	public void close() {
		// Open dialogs are closed before the frame itself closes.
		nullSafeCloseDialogs();
		super.close();
	}

	private void nullSafeCloseDialogs() {
		// closeDialog ignores a null dialog, so either dialog may never have been opened.
		closeDialog(addressLabelLayoutsDialog);
		addressLabelLayoutsDialog = null;
		closeDialog(addressLabelLayoutDetailsDialog);
		addressLabelLayoutDetailsDialog = null;
		// Restores the cursor that setWaitCursor set when a dialog was shown, and brings the frame
		// back to the front.
		setDefaultCursor();
		toFront();
	}

	private void closeDialog(BookitJDialog dialog) {
		if (dialog != null) {
			dialog.setVisible(false);
			dialog.setDefaultCursor();
			dialog.close();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see se.obteza.humlan.components.BookitJFrame#dlgCallback(java.lang.Object,
	 * int, java.lang.Object)
	 */
	@Override
	public void dlgCallback(Object data, int type, Object caller) {
		// A null data only closes the dialogs without writing anything.
		if (data != null) {
			BookitJDialog callerDialog = (BookitJDialog) caller;
			// The caller's class picks the branch: the details dialog sends type 0 for a new row
			// or 1 for an edit, while the layouts dialog only supports type 0.
			boolean isDetailsDialog = callerDialog instanceof AddressLabelLayoutDetailsDialog;

			try {
				if (isDetailsDialog) {
					addressLabelLayoutDetailsDialog.setWaitCursor();
					SyAddressLabelRowCon syAddressLabelRowCon = (SyAddressLabelRowCon) data;

					switch (type) {
						case 0: // new
							// insert data in database
							upsertLayoutDetailRow(syAddressLabelRowCon);
							// retrieve id created
							Integer id = syAddressLabelRowCon.getId();
							// insert data into table
							layoutDetailTableModel.addRow(id, syAddressLabelRowCon);
							break;
						case 1: // update
							// update data in database
							upsertLayoutDetailRow(syAddressLabelRowCon);
							// The dialog edited a clone, so the selected view row is converted to
							// its model index and replaced there; for example, if sorting shows
							// model row 5 at view row 2, model row 5 gets the edited object.
							int selectedRow = layoutDetailTable.getSelectedRow();
							int modelIndex = layoutDetailTable.convertRowIndexToModel(selectedRow);
							layoutDetailTableModel.updateRow(syAddressLabelRowCon.getId(), modelIndex, syAddressLabelRowCon);
							break;
						default:
							throw new IllegalStateException("Unexpected type of layout details dialog: " + type);
					}
					// Dialogs are closed only after a successful write; an SQLException skips this
					// and leaves the dialog open.
					nullSafeCloseDialogs();
				} else {
					addressLabelLayoutsDialog.setWaitCursor();
					switch (type) {
						case 0: // new
							SyAddressLabelCon syAddressLabelCon = (SyAddressLabelCon) data;
							// insert data in database and set id to value from
							// sequence in DBMS
							insertLayout(syAddressLabelCon);
							// retrieve the id created to be able to connect the
							// related items correctly
							Integer id = syAddressLabelCon.getId();
							// insert data into table
							layoutsTableModel.addRow(id, syAddressLabelCon);
							break;
						default:
							throw new IllegalStateException("Unexpected type of layout dialog: " + type);
					}
					nullSafeCloseDialogs();
				}
			} catch (SQLException e) {
				// The caller dialog stays open, receives the database error code, and its
				// handleError is called after the exception dialog.
				callerDialog.setDefaultCursor();
				callerDialog.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				callerDialog.handleError();
			}
		} else {
			nullSafeCloseDialogs();
		}
		// Clearing copyFrom after every callback, cancel included, keeps a later plain add from
		// being treated as a copy.
		copyFrom = null;
	}

	/**
	 * Only type 0 opens the dialog; any other type does nothing. A fresh empty layout is passed
	 * each time, and whether it becomes a copy is decided later by copyFrom in insertLayout.
	 */
	private void showLayoutsDialog(int type) {
		if (type == 0) {
			setWaitCursor();
			if (addressLabelLayoutsDialog == null) {
				addressLabelLayoutsDialog = new AddressLabelLayoutsDialog(this, false);
			}
			addressLabelLayoutsDialog.setDlgInfo(new SyAddressLabelCon(), type, labelTypes, countries);
			addressLabelLayoutsDialog.show();
		}
	}

	private void showLayoutDetailsDialog(SyAddressLabelRowCon layoutDetailRow, int type) {
		// An edit (type 1) needs a row to show; type 0 always opens the dialog.
		if (type == 0 || (type == 1 && layoutDetailRow != null)) {
			// The wait cursor stays until nullSafeCloseDialogs restores the default.
			setWaitCursor();
			if (addressLabelLayoutDetailsDialog == null) {
				addressLabelLayoutDetailsDialog = new AddressLabelLayoutDetailsDialog(this, false);
			}
			addressLabelLayoutDetailsDialog.setDlgInfo(layoutDetailRow, type, labelFields);
			addressLabelLayoutDetailsDialog.show();
		}
	}

	private void initValues() throws SQLException, ConnectionException {
		// one connection is kept for the frame so that all changes are
		// committed or rolled back together
		dbConn = new DBConn(this);
		// dbConn is a field of the base frame; syAddressLabel performs every read and write
		// through this same connection.
		syAddressLabel = new SyAddressLabel(dbConn);

		countries = new OrderedTable<>();
		labelTypes = new OrderedTable<>();
		labelFields = new OrderedTable<>();
		OrderedTable<Integer, SyAddressLabelCon> layouts = new OrderedTable<>();
		// One call fills the three lookup tables and the layout list.
		syAddressLabel.initAddressLabelFrame(countries, labelTypes, labelFields, layouts);
		// Only layouts go into a model here; detail rows are loaded per selected layout in
		// updateLayoutDetails.
		layoutsTableModel.setData(layouts);
	}

	private void initListeners() {
		// One shared listener serves every button and dispatches on the event source.
		copyLayoutButton.addActionListener(buttonListener);
		addLayoutButton.addActionListener(buttonListener);
		deleteLayoutButton.addActionListener(buttonListener);

		addButton.addActionListener(buttonListener);
		updateButton.addActionListener(buttonListener);
		deleteButton.addActionListener(buttonListener);

		okButton.addActionListener(buttonListener);
		cancelButton.addActionListener(buttonListener);
		saveButton.addActionListener(buttonListener);

		// The focus listener decides which table the insert and delete keys act on.
		SymFocus symFocus = new SymFocus();
		layoutsTable.addFocusListener(symFocus);
		layoutDetailTable.addFocusListener(symFocus);
	}

	/*
	 * (non-Javadoc)
	 * @see se.obteza.humlan.components.BookitJFrame#canClose()
	 */
	@Override
	public boolean canClose() {
		return canClose(dataChanged);
	}

	/**
	 * Method canClose.
	 * @return boolean
	 */
	public boolean canClose(boolean changesExist) {
		// With pending changes the user is asked: yes commits, no rolls back and clears
		// dataChanged, and any other answer keeps the frame open. A failed commit or rollback also
		// returns false.
		if (changesExist) {
			switch (displayWarningDlg(getString("txt_unsaved_items"))) {
				case JOptionPane.YES_OPTION:
					try {
						dbConn.commit();
					} catch (SQLException e) {
						displayExceptionDlg(e);
						return false;
					}
					break;
				case JOptionPane.NO_OPTION:
					try {
						dbConn.rollback();
						dataChanged = false;
					} catch (SQLException e) {
						displayExceptionDlg(e);
						return false;
					}
					break;
				default:
					return false;
			}
		}
		return true;
	}

	private ActionListener buttonListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			Object source = e.getSource();
			if (source == okButton) {
				// save clears dataChanged only when the commit succeeds, so a failed commit leaves
				// the frame open.
				save();
				if (!dataChanged) {
					close();
				}
			} else if (source == cancelButton) {
				if (canClose()) {
					close();
				}
			} else if (source == saveButton) {
				save();
			} else if (source == copyLayoutButton) {
				// Remembers the selected layout and opens the same new-layout dialog used by add.
				copyFrom = layoutsTable.getSelectedObject();
				showLayoutsDialog(0);
			} else if (source == addLayoutButton) {
				showLayoutsDialog(0);
			} else if (source == deleteLayoutButton) {
				// After deletion the following row moves up into the same index, so reselecting
				// that index keeps a selection: deleting row 2 of 5 selects the former row 3.
				// Deleting the last row leaves the count equal to the index, and nothing is
				// reselected.
				int selectedRow = layoutsTable.getSelectedRow();
				try {
					deleteRow(selectedRow);

					if (layoutsTable.getRowCount() > selectedRow) {
						layoutsTable.changeSelection(selectedRow, layoutsTable.convertColumnIndexToView(0), false, false);
					}
				} catch (SQLException ex) {
					displayExceptionDlg(ex);
				}
				layoutDetailTable.setEnabled(true);
				addLayoutButton.setEnabled(true);
				// Save follows dataChanged, which deleteRow sets only when a stored layout was
				// removed.
				saveButton.setEnabled(dataChanged);
				okButton.setEnabled(true);
			} else if (source == addButton) {
				SyAddressLabelRowCon layoutDetailRow = new SyAddressLabelRowCon();
				// Relies on a selected layout, whose id ties the new row to it.
				Integer id = layoutsTable.getSelectedObject().getId();
				layoutDetailRow.setAddressLabelId(id);
				layoutDetailRow.setFieldId(1); // use surname as default
				showLayoutDetailsDialog(layoutDetailRow, 0);
			} else if (source == updateButton) {
				SyAddressLabelRowCon syAddressLabelRowCon = layoutDetailTable.getSelectedObject();
				// the dialog edits a copy of the selected row
				syAddressLabelRowCon = (SyAddressLabelRowCon) syAddressLabelRowCon.clone();
				showLayoutDetailsDialog(syAddressLabelRowCon, 1);
			} else if (source == deleteButton) {
				int selectedRow = layoutDetailTable.getSelectedRow();
				try {
					deleteDetailRow(selectedRow);

					// Reselects the row that moves into the deleted index, in the same way as the
					// layout delete above.
					if (layoutDetailTable.getRowCount() > selectedRow) {
						layoutDetailTable.changeSelection(selectedRow, layoutDetailTable.convertColumnIndexToView(0), false, false);
					}
				} catch (SQLException ex) {
					displayExceptionDlg(ex);
				}

				layoutsTable.setEnabled(true);
				addLayoutButton.setEnabled(true);
				deleteLayoutButton.setEnabled(true);
				addButton.setEnabled(true);
				saveButton.setEnabled(dataChanged);
				okButton.setEnabled(true);
			}
		}
	};

	/**
	 * Routes focus changes of the two tables to the handlers that register or remove key targets.
	 */
	class SymFocus extends FocusAdapter
	{
		@Override
		public void focusLost(FocusEvent event)
		{
			Object object = event.getSource();

			if (object == layoutsTable)
			{
				layoutsTable_focusLost();
			}
			else if (object == layoutDetailTable)
			{
				layoutDetailTable_focusLost();
			}
		}

		@Override
		public void focusGained(FocusEvent event)
		{
			Object object = event.getSource();

			if (object == layoutsTable)
			{
				layoutsTable_focusGained();
			}
			else if (object == layoutDetailTable)
			{
				layoutDetailTable_focusGained();
			}
		}
	}
	/*
	 * Supports row insertion and deletion using keys while a table has focus
	 */
	private void layoutsTable_focusGained()
	{
		setInsertBtn(addLayoutButton);
		setDeleteBtn(deleteLayoutButton);
		setComponentToHaveFocusForDelete(layoutsTable);
	}
	private void layoutDetailTable_focusGained()
	{
		setInsertBtn(addButton);
		setDeleteBtn(deleteButton);
		setComponentToHaveFocusForDelete(layoutDetailTable);
	}
	private void layoutsTable_focusLost()
	{		
		// Unregistering on focus loss stops the insert and delete keys from acting on a table that
		// no longer has focus.
		removeInsertBtn();
		removeDeleteBtn();
	}
	private void layoutDetailTable_focusLost()
	{
		removeInsertBtn();
		removeDeleteBtn();
	}

	/**
	 * @param layout
	 * @throws SQLException
	 */
	void insertLayout(SyAddressLabelCon layout) throws SQLException {
		// copyLayout takes the source layout id and the new layout; either branch leaves the new
		// id on layout, which dlgCallback then reads to key the new table row.
		boolean makeCopy = copyFrom != null;
		if (makeCopy) {
			syAddressLabel.copyLayout(copyFrom.getId(), layout);
		} else {
			syAddressLabel.insertLayout(layout);
		}
		dataChanged = true;
		addLayoutButton.setEnabled(true);
		// Copy and the detail add button depend on a layout still being selected; detail delete
		// depends on a selected detail row.
		copyLayoutButton.setEnabled(layoutsTable.getSelectedRowCount() > 0);
		layoutDetailTable.setEnabled(true);
		addButton.setEnabled(layoutsTable.getSelectedRowCount() > 0);
		deleteButton.setEnabled(layoutDetailTable.getSelectedRowCount() > 0);
		okButton.setEnabled(true);
		saveButton.setEnabled(true);
		// After a copy, the detail table and preview are reloaded for the currently selected
		// layout.
		if (makeCopy) {
			copyFrom = null;
			updateLayoutDetails();
		}
	}

	/**
	 * @param layoutDetailRow
	 * @throws SQLException
	 */
	void upsertLayoutDetailRow(SyAddressLabelRowCon layoutDetailRow) throws SQLException {
		// A null id means the row is not yet stored and is inserted; otherwise the stored row is
		// updated. Either path marks dataChanged.
		if (layoutDetailRow.getId() == null) {
			syAddressLabel.insertLayoutRow(layoutDetailRow);
			dataChanged = true;
		} else { // modify values in database according to user input
			syAddressLabel.updateLayoutRow(layoutDetailRow);
			dataChanged = true;
		}
		layoutsTable.setEnabled(true);
		addLayoutButton.setEnabled(true);
		deleteLayoutButton.setEnabled(true);
		addButton.setEnabled(true);
		updateButton.setEnabled(layoutDetailTable.getSelectedObject() != null);
		okButton.setEnabled(true);
		saveButton.setEnabled(dataChanged);
		// The preview is rebuilt from the database so it reflects the row just written.
		updatePreview();
	}

	void deleteRow(int row) throws SQLException {
		// row is a view index of the layouts table, taken from its selection by the delete
		// handler.
		SyAddressLabelCon layout = layoutsTable.getAt(row);
		// A layout without an id exists only in the table and is simply removed from it.
		if (layout.getId() != null) {
			// only delete in database if the object does exist there
			if (layoutDetailTable.getRowCount() > 0) {
				syAddressLabel.deleteManyLayoutRows(layout.getId());
			}
			syAddressLabel.deleteLayout(layout.getId());
			dataChanged = true;
			saveButton.setEnabled(true);
		}
		layoutsTable.deleteRow(row);
	}
	
	/**
	 * Method deleteDetailRow.
	 * @param row
	 * @throws SQLException
	 */
	void deleteDetailRow(int row) throws SQLException {
		// Deletes the selected object; row only locates its model entry, and both come from the
		// same selection in the delete handler.
		SyAddressLabelRowCon layoutRow = layoutDetailTable.getSelectedObject();
		if (layoutRow.getId() != null) {
			syAddressLabel.deleteLayoutRow(layoutRow.getId());
			dataChanged = true;
			saveButton.setEnabled(true);
		}
		// Converts the view index to a model index, because sorting can order the two differently.
		layoutDetailTableModel.deleteRow(layoutDetailTable.convertRowIndexToModel(row));
		// With the selected row gone, update is disabled until a new selection enables it.
		updateButton.setEnabled(false);
		updatePreview();
	}

	/**
	 * Method save.
	 */
	void save() {
		try {
			// Commits every write made through the shared connection since the last commit or
			// rollback.
			dbConn.commit();
			dataChanged = false;
			saveButton.setEnabled(false);
		} catch (SQLException e) {
			// On failure dataChanged stays true and save stays enabled, so the work can be saved
			// again or handled by the close prompt.
			displayExceptionDlg(e);
		}
	}

	void updateLayoutDetails() {
		int row = layoutsTable.getSelectedRow();
		// -1 means no layout is selected, so the detail table is emptied.
		if (row == -1) {
			layoutDetailTableModel.clear();
		} else {
			SyAddressLabelCon layoutRow = layoutsTable.getSelectedObject();
			try {
				// Replaces the detail model with the stored rows of the selected layout.
				layoutDetailTableModel.setData(syAddressLabel.getLayoutRows(layoutRow.getId()));
				if (layoutDetailTable.getRowCount() > 0) {
					// Selecting the first row lets the detail selection listener enable update and
					// delete.
					layoutDetailTable.changeSelection(0, layoutDetailTable.convertColumnIndexToView(0), false, false);
				}
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
		updatePreview();
		// Adding a row needs a selected layout to attach it to.
		addButton.setEnabled(row != -1);
	}

	/**
	 * Method updatePreview.
	 */
	private void updatePreview() {
		String text = "";
		int row = layoutsTable.getSelectedRow();
		// The preview stays empty unless a layout is selected and has at least one row, and also
		// when building the label fails.
		if (row != -1 && layoutDetailTable.getRowCount() > 0) {
			SyAddressLabelCon layoutRow = layoutsTable.getSelectedObject();
			try {
				// getLabel receives the layout id, with null for its first and last arguments.
				text = syAddressLabel.getLabel(null, layoutRow.getId(), null);
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
		previewTextArea.setText(text);
	}
}
