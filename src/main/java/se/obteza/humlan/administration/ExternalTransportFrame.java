/*
 * Maintains external transport settings for one account organization at a time. Picking an
 * organization in the combo box loads its records into the table. Add and edit open
 * ExternalTransportDlg, and its callback inserts or updates through GeExternalTransport and
 * refreshes the row; remove deletes straight away. All of these run on the dbConn created in
 * initBTJ and are committed only by OK, Save or a confirmed close, and an enabled save button
 * marks edits not yet committed. The constructor runs initBTJOnce and initBTJ before building the
 * UI, and the header arrays must already be filled by initTexts when the table model is created.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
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
import se.obteza.humlan.database.ge.GeExternalTransport;
import se.obteza.humlan.database.ge.GeExternalTransportCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class ExternalTransportFrame extends BookitJFrame
{
	private static final long serialVersionUID = 1L;

	// Label
	private JLabel orgLbl = new JLabel();
	/**
	 * Holds the placeholder first and then the names from orgOrdTab in the same order, so a
	 * selected index matches an orgOrdTab position only after the placeholder is removed; e.g.
	 * with organizations A and B, B sits at index 2, then at index 1 once the placeholder goes.
	 */
	private JComboBox<String> orgChoice = new JComboBox<String>();

	private String []externalTransportTableHeaders;
	private String []externalTransportTableHeadersTooltip;
	private OrderedTableModel<Integer, GeExternalTransportCon> externalTransportTableModel;
	private BookitJTable<Integer, GeExternalTransportCon> externalTransportTable;

	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton remBtn = new DeleteJButton();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();

	/**
	 * Column indices shared by the header arrays, getValueAt, the renderers and the twelve
	 * preferred widths, so all of them must change together.
	 */
	private static final int COL_NAME = 0;
	private static final int COL_URL = 1;
	private static final int COL_SEND_EMAIL = 2;
	private static final int COL_EMAIL = 3;
	private static final int COL_APPROVAL_REQ = 4;
	private static final int COL_FTP_HOST = 5;
	private static final int COL_FTP_USER = 6;
	private static final int COL_FTP_PASSWORD = 7;
	private static final int COL_FTP_TYPE = 8;
	private static final int COL_FTP_FOLDER_IMPORT = 9;
	private static final int COL_FTP_FOLDER_EXPORT = 10;
	private static final int COL_FTP_PORT = 11;
	private static final int NO_OF_COL = 12;
	
	/**
	 * Set in initTexts and compared by equality in orgChoice_ItemStateChanged to tell the
	 * placeholder from a real organization.
	 */
	private String noChoiceMadeStr;

	/**
	 * Keys are organization ids, passed to getAllForAccountOrg and to the dialog; values are the
	 * names shown in orgChoice.
	 */
	private OrderedTable<Integer,String> orgOrdTab;
	private OrderedTable<Integer,GeExternalTransportCon> valueOrdTab;

	private GeExternalTransport externalTransport;
	/**
	 * Created lazily in showDlg and set back to null by closeDlg, so a fresh dialog is built for
	 * the organization selected at that moment.
	 */
	private ExternalTransportDlg externalTransportDlg;

	public ExternalTransportFrame() throws SQLException, ConnectionException, BTJCreateFrameException
	{
		setLayout(new MigLayout("fill"));
		setVisible(false);

		initBTJOnce();
		initBTJ();

		/* Account organization */
		JPanel topPanel = new JPanel(new MigLayout("ins 0"));
		
		topPanel.add(orgLbl);
		
		// The placeholder is added before the item listener is attached further down, so adding it
		// fires no load.
		orgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		orgChoice.setSelectedIndex(0);
		topPanel.add(orgChoice, "growx");
		
		add(topPanel,"growx, wrap");
		
		/* External transport table */
		externalTransportTableModel = createCircCatTableModel();
		externalTransportTable = createCircCatTable(externalTransportTableModel);
		add(new JScrollPane(externalTransportTable),"span 2, h 250:pref:max, w 980:pref:max, push, grow, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		/* Add, Modify, Remove */
		buttonPanel.add(addBtn);
		buttonPanel.add(modBtn);
		buttonPanel.add(remBtn, "wrap");

		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "span 2, align right");

		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);

		SymItem lSymItem = new SymItem();
		orgChoice.addItemListener(lSymItem);

		// Runs after the listeners are attached; removeAllItems leaves the selection null and the
		// re-added placeholder equals noChoiceMadeStr, and both cases are ignored by
		// orgChoice_ItemStateChanged.
		clearAll();
		// Fetch data
		try{ fillOrgChoice(); }
		catch (SQLException e) { displayExceptionDlg(e); }

		pack();
	}

	private OrderedTableModel<Integer, GeExternalTransportCon> createCircCatTableModel()
	{
		// Rows are keyed by external transport id, the same key used by addRow and updateRow in
		// dlgCallback.
		return new OrderedTableModel<Integer, GeExternalTransportCon>(new OrderedTable<Integer, GeExternalTransportCon>(), externalTransportTableHeaders)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				GeExternalTransportCon item = getAt(rowIndex);
				if (item == null) return null;

				switch (columnIndex) {
					case COL_NAME:		return item.getGeOrgName(); 	// Organization
					case COL_URL:			return item.getUrl(); 				// Url
					// The two boolean columns return Boolean values, which the tick renderers set
					// in createCircCatTable display.
					case COL_SEND_EMAIL:	return item.isSendEmail(); 			// Send email
					case COL_EMAIL:			return item.getEmailAddr(); 		// Email
					case COL_APPROVAL_REQ: 	return item.isApprovalRequired(); 	// Approval required
					case COL_FTP_HOST:		return item.getFtpHost(); 		// FTP host
					case COL_FTP_USER:		return item.getFtpUser(); 			// FTP user
					// A null password gives a null cell instead of an empty mask.
					case COL_FTP_PASSWORD:  {
											// FTP password, masked with one '*' per character
																				if (item.getFtpPassword() == null) return null;
																				
											int len = item.getFtpPassword().length();
											java.lang.StringBuilder sb = new java.lang.StringBuilder();
											
											for (int i=0; i<len; i++) {
												sb.append("*");
											}
											
											return sb.toString();
					}
	
					case COL_FTP_TYPE:		return item.getFtpType(); 			// FTP type
					case COL_FTP_FOLDER_IMPORT:	return item.getFtpFolderImport(); 		// FTP Folder Import
					case COL_FTP_FOLDER_EXPORT:	return item.getFtpFolderExport(); 		// FTP folder Export
					case COL_FTP_PORT:		return item.getFtpPort(); 			// FTP port

					// Any index outside the twelve columns yields an empty cell.
					default:				return null;
				}
			}

			/**
			 * Return a text string for the cell at col or
			 * null if no tooltip should be shown.
			 */
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				// Only the approval column suppresses cell tooltips; every other column, the
				// send-email tick included, uses the inherited text.
				if (COL_APPROVAL_REQ == colIndex)
					return null;
				else
					return super.getTooltipText(rowIndex, colIndex);

			}

			@Override
			public String getHeadToolTipText(int colIndex) {
				// Only seven of the twelve tooltip slots are filled in initTexts, so host, user,
				// password, type and port headers get null here.
				return externalTransportTableHeadersTooltip[colIndex];
			}
		};
	}

	private BookitJTable<Integer, GeExternalTransportCon> createCircCatTable(OrderedTableModel<Integer, GeExternalTransportCon> model)
	{
		BookitJTable<Integer, GeExternalTransportCon> table = new BookitJTable<Integer, GeExternalTransportCon>(model);
		// Twelve widths in column order; the two 20-pixel entries are the boolean tick columns.
		table.setPreferredColumnWidths(Arrays.asList(new Integer[] {85, 85, 20, 85, 20, 85, 85, 85, 85, 85, 85, 85}));

		table.getColumnModel().getColumn(COL_APPROVAL_REQ).setCellRenderer(new BooleanTickTableCellRenderer());
		table.getColumnModel().getColumn(COL_SEND_EMAIL).setCellRenderer(new BooleanTickTableCellRenderer());
		
		// The table reports Enter and selection changes as property changes; Enter becomes an edit
		// and a selection change re-enables edit and remove.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propertyName = evt.getPropertyName();
				if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					valueMLst_actionPerformed();
				} else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					valueMLst_itemStateChanged();
				}
			}
		});

		return table;
	}
	
	@Override
	public void initTexts()
	{
		orgLbl.setText(getString("lbl_acct_org"));
		/* ExternalTransport headers */
		externalTransportTableHeaders = new String[NO_OF_COL];
			externalTransportTableHeaders[COL_NAME] = getString("head_org_code_short");
			externalTransportTableHeaders[COL_URL] = getString("head_url_internal");
			externalTransportTableHeaders[COL_SEND_EMAIL] = getString("head_send_email_short");
			externalTransportTableHeaders[COL_EMAIL] = getString("lbl_chkbx_email");
			externalTransportTableHeaders[COL_APPROVAL_REQ] = getString("head_approval_required_short");
			externalTransportTableHeaders[COL_FTP_HOST] = getString("head_ftp_host");
			externalTransportTableHeaders[COL_FTP_USER] = getString("head_ftp_user");
			externalTransportTableHeaders[COL_FTP_PASSWORD] = getString("head_ftp_pwd");
			externalTransportTableHeaders[COL_FTP_TYPE] = getString("head_ftp_mode");
			externalTransportTableHeaders[COL_FTP_FOLDER_IMPORT] = getString("head_ftp_folder_imp_short");
			externalTransportTableHeaders[COL_FTP_FOLDER_EXPORT] = getString("head_ftp_folder_exp_short");
			externalTransportTableHeaders[COL_FTP_PORT] = getString("head_ftp_port");
	
			// Tooltip
		externalTransportTableHeadersTooltip = new String[NO_OF_COL];
			externalTransportTableHeadersTooltip[COL_NAME] = getString("head_org");
			externalTransportTableHeadersTooltip[COL_URL] = getString("head_url_internal_2");
			externalTransportTableHeadersTooltip[COL_SEND_EMAIL] = getString("head_send_email");
			externalTransportTableHeadersTooltip[COL_EMAIL] = getString("head_email");
			externalTransportTableHeadersTooltip[COL_APPROVAL_REQ] = getString("head_approval_required");
			externalTransportTableHeadersTooltip[COL_FTP_FOLDER_IMPORT] = getString("head_ftp_folder_imp");
			externalTransportTableHeadersTooltip[COL_FTP_FOLDER_EXPORT] = getString("head_ftp_folder_exp");
			
		/* Buttons */
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		
		// Must equal the placeholder text added in the constructor so clearAll and the combo
		// listener recognise it.
		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException 
	{
		super.initBTJ();
		
		// Every insert, update, delete and commit in this frame goes through this one connection,
		// so uncommitted work is shared until commit.
		dbConn = new DBConn(this);
		externalTransport = new GeExternalTransport(dbConn);
		
		// Close and cancel were already registered by initBTJOnce; the save button is registered
		// only here.
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);

		// Deferred so focus is requested after the current event work, once the frame can accept
		// it.
		SwingUtilities.invokeLater( new Runnable()
		{
			public void run ()
			{
				orgChoice.requestFocusInWindow();
			}
		});
	}

	/**
	 * @return true if the frame may be closed
	 */
	@Override
	public boolean canClose()
	{
		// An enabled save button means uncommitted edits: YES commits and closes, CANCEL keeps the
		// frame open, any other answer closes without committing, and a failed commit keeps it
		// open.
		int answer; 

		if(saveBtn.isEnabled() == true)
		{
			answer = displayWarningDlg(getString("txt_unsaved_items"));

			if(answer == JOptionPane.YES_OPTION)
			{
				// Commit and close
				try {
					dbConn.commit();
				}
				catch (SQLException e) {
					// Display the message
					displayExceptionDlg(e);
					return false;
				}
			}
			else if(answer == JOptionPane.CANCEL_OPTION)
			{
				return false;
			}
		}

		return true;
	}

	@Override
	public void close()
	{
		// Closes any open edit dialog together with the frame.
		if(externalTransportDlg != null)
			externalTransportDlg.close();

		super.close();
	}

	@Override
	public void dlgCallback(Object data, int type) 
	{
		// Null data means the dialog was cancelled; otherwise type follows showDlg, 0 for insert
		// and 1 for update.
		if (data != null) {	// Click on ok btn: update or insert external transport
			try { 
				externalTransportDlg.setWaitCursor();	// Set wait cursor	

					GeExternalTransportCon externalTransportCon = (GeExternalTransportCon)data;
					
					switch( type ) {
						case 0:
							// The new id returned by insert is stored in the record and used as
							// its table key, so later updates and deletes find it.
							Integer geExternalTransportId = externalTransport.insert(externalTransportCon);
									
							externalTransportCon.setGeExternalTransportId(geExternalTransportId);
							externalTransportTable.addRow(geExternalTransportId, externalTransportCon);
																		
							break;
							
						case 1:
							externalTransport.update(externalTransportCon);
							// Replaces the currently selected row, so the selection must still be
							// the row that was opened for editing.
							externalTransportTable.updateRow(externalTransportCon.getGeExternalTransportId(), externalTransportTable.getSelectedRow(), externalTransportCon);
							break;
					}

				enableSave(true);

				closeDlg();
			} catch(SQLException e) {
				// On failure the dialog stays open with its error code so it can show the error,
				// and save is not enabled.
				externalTransportDlg.setDefaultCursor();

				externalTransportDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				externalTransportDlg.handleError();
			}
		} else
			closeDlg();
	}

	/**
	 * Hides and disposes the dialog, then drops the reference so the next showDlg builds a new
	 * one; focus returns to the table afterwards.
	 */
	private void closeDlg() 
	{
		externalTransportDlg.setVisible(false);
		externalTransportDlg.setDefaultCursor();

		setDefaultCursor();

		if(externalTransportDlg != null)
		{
			externalTransportDlg.close();
			externalTransportDlg = null;
		}

		SwingUtilities.invokeLater( new Runnable()
		{
			public void run ()
			{
				externalTransportTable.requestFocusInWindow();
			}
		});

		toFront();
	}

	@Override
	public void dlgCallback() 
	{
		// A visible dialog here means its window close button was used, so it is kept open and
		// brought forward instead of closing the frame.
		if ((externalTransportDlg != null) && externalTransportDlg.isVisible()) {	// Click on x-btn
			externalTransportDlg.setDefaultCursor();
			externalTransportDlg.toFront();
			externalTransportDlg.handleError();
		} else
			super.dlgCallback();	// Call the super class
	}

	private void getOrg() throws SQLException
	{
		orgOrdTab = GlobalInfo.getAllAcctOrg();
	}

	private void showDlg(int type)
	{
		// Type 0 always opens; type 1 opens only when a row is selected.
		int row = externalTransportTable.getSelectedRow();
		
		// 0 = insert, 1 = update of the selected row
		if (type == 0 || (type == 1 && row >= 0)) 
		{
			setWaitCursor(); // Display wait cursor

			if (externalTransportDlg == null) {
				try {
					// Built with the id and name at the combo's index, which line up with
					// orgOrdTab only because add and edit are reachable after the placeholder is
					// removed.
					externalTransportDlg = new ExternalTransportDlg(this, "", false, 
																	orgOrdTab.getKeyAt(orgChoice.getSelectedIndex()),
																	orgOrdTab.getAt(orgChoice.getSelectedIndex()));
				} catch (SQLException e) {
					setDefaultCursor();
					displayExceptionDlg(e);
					return;
				}
			}
			
			switch( type ) {
				case 0:
					externalTransportDlg.setDlgInfo(new GeExternalTransportCon(), type);
					
					break;
					
				case 1:
					GeExternalTransportCon selectedObject = externalTransportTable.getSelectedObject();
					// The dialog edits a clone, so the table row changes only when dlgCallback
					// applies a successful update.
					externalTransportDlg.setDlgInfo(selectedObject.clone(), type);
					
					break;
			}
			
			externalTransportDlg.show();
		}
	}

	private void clearAll()		// Clear whole frame
	{
		// Resets to the placeholder with add, edit, remove and save disabled.
		externalTransportTableModel.clear();
		
		orgChoice.removeAllItems();
		orgChoice.addItem(noChoiceMadeStr);

		// Buttons
		addBtn.setEnabled(false);
		removeInsertBtn();

		enableMod(false);
		enableSave(false);
	}
	
	/**
	 * Adds all account organizations to the organization choice
	 * @throws SQLException 
	 */
	private void fillOrgChoice() throws SQLException
	{
		getOrg();
		
		// Names are appended after the placeholder in orgOrdTab order.
		for( int i = 0, size = orgOrdTab.size(); i < size; i++ ) {
			orgChoice.addItem(orgOrdTab.getAt(i));
		}
	}

	private void fillValueMLst() throws SQLException
	{
		externalTransportTableModel.clear();
		
		// Uses the selected combo index as an orgOrdTab position, valid once the placeholder has
		// been removed.
		valueOrdTab = externalTransport.getAllForAccountOrg(orgOrdTab.getKeyAt(orgChoice.getSelectedIndex()));

		int size = valueOrdTab.size();// object size
		externalTransportTableModel.setData(valueOrdTab);
		// Selects the first row; edit and remove are enabled only when rows exist, e.g. an
		// organization with zero records leaves both disabled.
		externalTransportTable.changeSelection(0, 0);
		
		if(size == 0) {
			enableMod(false);
		} else {
			enableMod(true);
		}
	}

	private void enableSave(boolean state)
	{
		// Does nothing when the button is already in the requested state.
		if ((state && saveBtn.isEnabled()) || (!state && !saveBtn.isEnabled())) return;

		saveBtn.setEnabled(state);
	}

	private void enableMod(boolean state)
	{
		// The edit button's state stands for edit and remove together; enabling also registers
		// remBtn as the frame's delete button.
		if ((state && modBtn.isEnabled()) || (!state && !modBtn.isEnabled())) return;

		modBtn.setEnabled(state);
		remBtn.setEnabled(state);	

		if ( state ) {
			setDeleteBtn(remBtn);
		} else {
			removeDeleteBtn();
		}
	}

	/**
	 * Registers close and cancel buttons before initBTJ, which registers them again along with
	 * save.
	 */
	private void initBTJOnce()	// Only once!
	{
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/**
	 * ItemListener
	 */

	class SymItem implements ItemListener
	{
		@Override
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();

			if (object == orgChoice) {
				orgChoice_ItemStateChanged();
			}
		}
	}

	void orgChoice_ItemStateChanged() 
	{
		Object selectedItem = orgChoice.getSelectedItem();
		
		// Ignores a cleared selection and the placeholder, so only a real organization triggers a
		// load.
		if (selectedItem != null && !noChoiceMadeStr.equals(selectedItem)) {
			setWaitCursor();
			
			try { 
				// Removing the placeholder makes combo indices match orgOrdTab positions; any
				// exception here is ignored and loading still runs.
				orgChoice.removeItem(noChoiceMadeStr);
				addBtn.setEnabled(true);
				setInsertBtn(addBtn);
			} catch ( Exception e ) {
			}

			setDefaultCursor();

			try {
				fillValueMLst(); }
			catch (SQLException e) { displayExceptionDlg(e); }
		}
	}
	
	void valueMLst_itemStateChanged() 
	{
		// A row selection re-enables edit and remove if they were off.
		if( !modBtn.isEnabled() )
			enableMod(true);
	}

	/**
	 * ActionListener
	 */

	class SymAction implements ActionListener 
	{
		@Override
		public void actionPerformed(ActionEvent event) 
		{
			Object object = event.getSource();

			if (object == addBtn)
				addBtn_Action();
			else if (object == modBtn)
				modBtn_Action();
			else if (object == remBtn)
				remBtn_Action();
			else if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
			else if (object == saveBtn)
				saveBtn_Action();
		}
	}

	void valueMLst_actionPerformed()
	{
		// Enter in the table is handled as a click on the edit button, ending in showDlg(1).
		modBtn.doClick();
	}

	void addBtn_Action() 
	{
		showDlg(0);
	}

	void modBtn_Action() 
	{
		showDlg(1);
	}
	
	void remBtn_Action() 
	{
		int row = externalTransportTable.getSelectedRow();
		
		if(row >= 0) 
		{
			setWaitCursor();

			try {
				GeExternalTransportCon selectedObject = externalTransportTable.getSelectedObject();
				
				// Deletes in the database at once through dbConn, then drops the row and enables
				// save, so the deletion still needs a commit.
				externalTransport.delete(selectedObject.getGeExternalTransportId());
				externalTransportTable.deleteRow(row);
				
				enableSave(true);

				setDefaultCursor();

				externalTransportTable.requestFocusInWindow();
			}
			catch (SQLException e)
			{
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
	}
	
	void okBtn_Action()
	{
		setWaitCursor();

		try {
			// Commits pending edits, then closes; if the commit fails the frame stays open and
			// shows the error.
			dbConn.commit();

			close();

			setDefaultCursor();
		} catch (SQLException e) {
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	void cancelBtn_Action()
	{
		setWaitCursor();

		// Goes through canClose so unsaved edits prompt before the frame closes.
		if(canClose() == true) {
			close();
		}

		setDefaultCursor();
	}

	void saveBtn_Action()
	{
		setWaitCursor();

		try {
			// After a successful commit save is disabled, so canClose no longer asks about unsaved
			// items.
			dbConn.commit();

			setDefaultCursor();

			enableSave(false);
		}
		catch (SQLException e) {
			setDefaultCursor();

			displayExceptionDlg(e);
		}
	}
}
