/*
 * Administers sort-bin rules: the user filters rules by return place, branch, premises, location
 * and bin number, sees the matches in a table, and adds, edits or removes rules. Choosing a return
 * place fills the branch and premises boxes, and choosing premises fills the location box; each
 * filter change reloads the table through getSortInfo. Add and edit open a TorSortDlg, which
 * reports back through dlgCallback, where the row is written through Tor and mirrored in the
 * table. Save and OK commit the shared connection, and closing while the save button is enabled
 * asks whether to commit or roll back.
 */
package se.obteza.humlan.administration;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.OrgCircCon;
import se.obteza.humlan.database.tor.Tor;
import se.obteza.humlan.database.tor.TorSortCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class TorSortFrame extends BookitJFrame {

	private static final long		serialVersionUID 			= 1L;
	private static Logger 			logger 						= Logger.getLogger (TorSortFrame.class);
	

	/* Database classes */
	private Tor 					tor;
	/**
	 * Reads organisation units for the return-place box and the units the dialog may choose from;
	 * it shares the frame's connection with tor.
	 */
	private GeOrg					geOrg;				
	private TorSortDlg				torSortDlg;

	/** Local frame data */	
	private IdCodeNameTable<Integer, String, String>
									depIdTable									= new IdCodeNameTable<Integer, String, String>();
	
	/**
	 * Locations of the selected premises; getAllFilterLocForDep replaces it each time premises are
	 * chosen.
	 */
	private IdCodeNameTable<Integer, String, String>
									locIdTable 									= new IdCodeNameTable<Integer, String, String>();
	
	/**
	 * Branches of the account's organisation, read once in initBTJ; it feeds the branch filter,
	 * the dialog and the lookup of the different pick-up place shown in the table.
	 */
	private OrderedTable<Integer, IdCodeNameCon>					
									branchOrdTab;
	
	private IdCodeNameTable<String, String, String>	
									langTable				= null;
	
	private OrderedTable<Integer, String> 
									circCatOrdTab;

	

	private OrderedTable<Integer, String> 
									medieTypeOrdTab;
	
	/**
	 * Units in the same order as the return-place box after its leading placeholder, so box index
	 * i maps to element i - 1.
	 */
	private Vector<OrgCircCon>		orgCircVec;
	/**
	 * Units handed to the dialog when it is created; null when no return place is chosen or the
	 * read fails.
	 */
	private Vector<OrgCircCon>		dialogOrgCircVec;

	// Table constants
	private static final int			COL_ORG_CIRK_NAME			= 0;
	private static final int			COL_ORG					 	= 1;
	private static final int			COL_PREM			       	= 2;
	private static final int			COL_LOC_NAME 			    = 3;
	private static final int			COL_SIGN 					= 4;
	private static final int			COL_TITLE_INFO 				= 5;
	private static final int			COL_DIFF_PICKUP				= 6;
	private static final int			COL_MEDIA_TYPE				= 7;
	private static final int			COL_CIRC_CAT				= 8;
	private static final int			COL_LANGUAGE				= 9;
	private static final int			COL_SORT_BIN				= 10;
	private static final int			COL_SORT_ILL				= 11;
	private static final int			COL_SORT_RES				= 12;
	private static final int			COL_SORT_DIFF_PICKUP		= 13;
	private static final int			NO_OF_COL					= 14;
		
	// Other constants
	private static final Integer NO_VALUE = -1;
	/**
	 * Shown for a rule field that has no value, and used as the second fixed entry in each filter
	 * box; on insert, a title or signum equal to it is stored as null.
	 */
	private static final String NULL_STRING = "*";

	
	
	/**
	 * Localised text that means no filter; it is the first entry of each filter box and the bin
	 * field's resting text, and getSortInfo treats it as no bin filter.
	 */
	private String		allValuesStr;
	
	private String		head_filter;
	
	/**
	 * Selects the column layout: 3 adds the media-type column, and any other value drops it and
	 * shifts the later columns one place left.
	 */
	private Integer		marcStdId = GlobalInfo.getMarcStdId();
	
	/**
	 * 0 when the media-type column is shown, otherwise 1; subtract it from any column constant
	 * above COL_MEDIA_TYPE to get the real column index.
	 */
	private int			colOffset;
	
	/**
	 * Index last handled by orgChoice_itemStateChanged; starting at -1 makes the first real
	 * selection always count.
	 */
	private int			lastSelectedint								= -1;
	
	/**
	 * Set while a combo box is refilled in code, so the item events that refilling fires do not
	 * start reloads.
	 */
	private boolean		disableSymItem								= false;
	
	/**
	 * Set while the bin field is reset in code, so the document listener does not treat the reset
	 * as user input.
	 */
	private boolean		ignoreTextChangebool						= false;	


	private JPanel		sortIllAndResBpnl							= new JPanel();


	private JLabel		orgLbl										= new JLabel();

	private JLabel 		depLbl										= new JLabel();

	private JLabel 		branchOrgLbl								= new JLabel();

	private JLabel 		locLbl			 							= new JLabel();

	private JLabel 		sortBinLbl									= new JLabel();

	private BookitJTextField
						filterSortBinTxtFld							= new BookitJTextField();
	
	// Combo boxes
	private JComboBox<String> 		orgChoice										= new JComboBox<String>(); 

	private BookitJComboBox 
						branchOrgChoice								= new BookitJComboBox();

	private BookitJComboBox 
						depChoice									= new BookitJComboBox();
	
	private BookitJComboBox 
						locChoice									= new BookitJComboBox();
	
	// Buttons
	private AddJButton	addBtn										= new AddJButton();
	private EditJButton 
						updateBtn									= new EditJButton();
	private DeleteJButton 
						removeBtn									= new DeleteJButton();
	private JButton 	okBtn 										= new DefaultActionButton();
	private JButton 	cancelBtn 									= new DefaultActionButton();
	private JButton 	saveBtn 									= new DefaultActionButton();
	// Modified/Created labels

	private JLabel		createdLbl									= new JLabel();

	private JLabel		changedLbl									= new JLabel();

	// Modified/Created textfields
	private BookitJTextField
						createdTxtFld								= new BookitJTextField();
	
	private BookitJTextField
						changedTxtFld								= new BookitJTextField();
	
	// Table
	private BookitJTable<Integer, TorSortCon> sortTable;
	
	private OrderedTableModel<Integer, TorSortCon> 
								sortTableModel;
	
	private String[] 			sortHeaders, sortHeadersTooltip;
	
	
	/**
	 * colOffset is fixed first because the header arrays and the column renderers in createTables
	 * are sized and placed by it. Add, edit and remove start disabled and are enabled only once a
	 * return place or a row is selected. Listeners are attached after initValues, so setting the
	 * bin field's starting text fires no reload.
	 */
	public TorSortFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		/* The media type column is only shown when marcStdId is 3 */
		if (marcStdId == 3)
			colOffset = 0;
		else
			colOffset = 1;
		
		// Opens the connection and reads the lookup tables; it must run before createTables and
		// fillOrgFilterChoice, which use them.
		initBTJ();
		createTables();
		
		setLayout (new MigLayout("fill"));
        
        setSize (1024, 620);
        setMinWidth(1024);
        setMinHeight(620);
        changeMinWidthHeight();
        ensureMinSize();
		
		// Filter panel
		sortIllAndResBpnl.setLayout(new MigLayout("fill"));
		sortIllAndResBpnl.setBorder (BookitBorderFactory.createTitledBorder(head_filter));
		
		sortIllAndResBpnl.add(orgLbl);
		orgLbl.setFont (BookitJDialog.boldFontS);
		sortIllAndResBpnl.add(orgChoice, "w 149!" );		
		
		sortIllAndResBpnl.add(sortBinLbl, "skip 4, align right");				
		sortIllAndResBpnl.add(filterSortBinTxtFld, "w 149!, align right, wrap");
		
		sortIllAndResBpnl.add(branchOrgLbl);
		sortIllAndResBpnl.add(branchOrgChoice, "w 149!" );
		
		sortIllAndResBpnl.add(depLbl);
		sortIllAndResBpnl.add(depChoice, "w 149!" );
		
		sortIllAndResBpnl.add(locLbl);
		sortIllAndResBpnl.add(locChoice, "w 149!" );
		
		add(sortIllAndResBpnl,"span 2, growx, pushx, wrap");
		
        JScrollPane sortScrollPane = new JScrollPane(sortTable);
        
		add(sortScrollPane, "span 2, grow, push, wrap");	
		
		JPanel buttonLeftPanel = new JPanel (new MigLayout("ins 0"));
        buttonLeftPanel.add (createdLbl);
        buttonLeftPanel.add (createdTxtFld,"w 200!, wrap");
        buttonLeftPanel.add (changedLbl);
        buttonLeftPanel.add (changedTxtFld,"w 200!, wrap" );
        createdTxtFld.setEditable (false);
        changedTxtFld.setEditable (false);
		add(buttonLeftPanel, "align left");		
		
		JPanel buttonPanel = new JPanel (new MigLayout("ins 0"));
		buttonPanel.add (addBtn);
		buttonPanel.add (updateBtn);
		buttonPanel.add (removeBtn, "wrap");
		buttonPanel.add (okBtn);
		buttonPanel.add(cancelBtn);
		buttonPanel.add (saveBtn);
		add (buttonPanel, "align right");
		
		// This frames buttons
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		setInsertBtn(addBtn);
		setDeleteBtn(removeBtn);
		setComponentToHaveFocusForDelete (sortTable);
		
		// Starts with nothing unsaved, so canClose lets the frame close without asking.
		enableSave(false);
		
		addBtn.setEnabled (false);
		updateBtn.setEnabled (false);
		removeBtn.setEnabled (false);

		// A failed read of the units is only logged; the box then holds just the placeholder, so
		// no filter can be chosen.
		try {
			fillOrgFilterChoice(); 
		} catch (SQLException sqle) {
			logger.debug("Exception: ", sqle);
		}

		initValues();
		

		// Add listeners
		SymItem lSymItem = new SymItem();
		orgChoice.addItemListener(lSymItem);
		branchOrgChoice.addItemListener(lSymItem);
		depChoice.addItemListener(lSymItem);		
		locChoice.addItemListener(lSymItem);
		
		// A document listener rather than an action listener, so each keystroke in the bin field
		// can reload the table.
		filterSortBinTxtFld.getDocument ().addDocumentListener(new SymText(filterSortBinTxtFld));
		
		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);


		okBtn.addActionListener(lSymAction);				
		removeBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		updateBtn.addActionListener(lSymAction);

			
		TorSortFrame.SymFocus symFocus = new TorSortFrame.SymFocus();
		filterSortBinTxtFld.addFocusListener(symFocus);
		
		// Focus is requested after the frame is shown, when the request can take effect.
		SwingUtilities.invokeLater (new Runnable(){
	    	public void run(){
	    		orgChoice.requestFocusInWindow(); 
	    	}
		});	    
         	
	}

	
	/**
	 * Loads all localised texts. The header arrays have 14 entries with the media-type column and
	 * 13 without; columns up to COL_DIFF_PICKUP keep their index, and later ones are written at
	 * constant minus colOffset, e.g. COL_SORT_BIN 10 lands at 9 when colOffset is 1.
	 */
	public void initTexts() {
				
		head_filter 				= getString("head_filter");
		
		sortHeaders								= new String[NO_OF_COL - colOffset];
		sortHeaders[COL_ORG_CIRK_NAME]			= getString ("head_return_place");		
		sortHeaders[COL_ORG]					= getString ("head_branch_short");		
		sortHeaders[COL_PREM]					= getString ("head_department");
		sortHeaders[COL_LOC_NAME]				= getString ("head_location");
		sortHeaders[COL_SIGN]					= getString ("head_signum");
		sortHeaders[COL_TITLE_INFO]				= getString ("head_main_entry");
		sortHeaders[COL_DIFF_PICKUP]			= getString ("head_del_on");
		if (marcStdId == 3)
			sortHeaders[COL_MEDIA_TYPE]			= getString ("head_media_type");
		// When marcStdId is 3 nothing shifts; otherwise circ category takes index 7, the slot
		// media type leaves free.
		sortHeaders[COL_CIRC_CAT - colOffset]	= getString ("head_circ_cat");
		sortHeaders[COL_LANGUAGE - colOffset]	= getString ("head_lang");
		sortHeaders[COL_SORT_BIN - colOffset]	= getString ("head_sort_bin");
		sortHeaders[COL_SORT_ILL - colOffset]	= getString ("head_ill");
		sortHeaders[COL_SORT_RES - colOffset]	= getString ("head_reserv_mark");
		sortHeaders[COL_SORT_DIFF_PICKUP - colOffset]	=
			getString ("head_diff_pickup");
		
		// Only four columns get header tooltips; the other entries stay null and show no tooltip.
		sortHeadersTooltip						= new String[NO_OF_COL - colOffset];
		sortHeadersTooltip[COL_TITLE_INFO]		= getString ("head_main_entry");
		sortHeadersTooltip[COL_SORT_ILL - colOffset]	= getString ("head_ill2");
		sortHeadersTooltip[COL_SORT_RES - colOffset]	= getString ("head_requested");
		sortHeadersTooltip[COL_SORT_DIFF_PICKUP - colOffset]	=
			getString ("txt_other_del_on");
		
		orgLbl.setText (getString ("lbl_return_place"));
		branchOrgLbl.setText(getString ("lbl_org"));
		depLbl.setText(getString ("lbl_premise"));
		locLbl.setText(getString ("lbl_loc"));
		sortBinLbl.setText (getString ("lbl_sort_bin"));
		
		saveBtn.setText (getString ("btn_save"));
		cancelBtn.setText (getString ("btn_cancel"));
		okBtn.setText (getString ("btn_ok"));
		
		changedLbl.setText (getString("lbl_changed"));
		createdLbl.setText (getString("lbl_created"));
		
		allValuesStr = getString("txt_all_values");
				
	}
	
	
	/**
	 * After the base setup, creates the connection shared by tor and geOrg and reads the branch,
	 * language, circulation category and media type tables used by the filters, the table model
	 * and the dialog.
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException  {
		super.initBTJ();
		
		dbConn = new DBConn (this);		
		tor = new Tor (dbConn);
		geOrg = new GeOrg (dbConn);
				
		// Branches are read once for the account organisation and group, so each return place
		// offers the same branch list.
		branchOrdTab = 
			geOrg.getBranchNameCodeForOrg (
				GlobalInfo.getAcctOrgId(), GlobalInfo.getOrgGrpId());
		
		langTable = GlobalInfo.getAllCaLanguagesLang ();
		circCatOrdTab = GlobalInfo.getAllCircCat ();

		medieTypeOrdTab = GlobalInfo.getAllSubordinateMediaTypes();
		
	}

	/**
	 * Passes the re-initiation on to the dialog when one is open.
	 */
	public void reInitiate () {
		super.reInitiate();
		if (torSortDlg != null)
			torSortDlg.reInitiate ();
	}

	
	/**
	 * Returns true when the frame may close. With no unsaved work (save button disabled) it closes
	 * at once; otherwise YES commits and NO rolls back, and any other answer, or a failing commit
	 * or rollback, keeps the frame open.
	 */
	public boolean canClose () {
		if (saveBtn.isEnabled()) {
			int answer = displayWarningDlg (getString ("txt_unsaved_items"));

			if (answer == JOptionPane.YES_OPTION) {
				try {
					dbConn.commit();
				} catch (SQLException e) {
					displayExceptionDlg (e);
					return false;
				}
				return true;
			} else {
				if (answer == JOptionPane.NO_OPTION) {
					try {
						dbConn.rollback();
					} catch (SQLException e) {
						displayExceptionDlg (e);
						return false;
					}
					return true;
				}
			}
			// Reached when the warning is dismissed with neither YES nor NO.
			return false;
		}
		else
			return true;
	}		

	
	/**
	 * Enables or disables the save button and does nothing when the button is already in that
	 * state, so repeated calls do no extra work.
	 */
	private void enableSave (boolean state) {
		if ((state && saveBtn.isEnabled()) || (!state && !saveBtn.isEnabled()))
			return;
		saveBtn.setEnabled (state);
		
		// Focus moves to the save button only after the current event has finished.
		if (!state) {
			SwingUtilities.invokeLater (new Runnable(){
		    	public void run(){
		    		saveBtn.requestFocusInWindow(); 
		    	}
			});	    		
		}
			
	}


	/**
	 * Returns true only for non-empty text in which every character is a digit: "12" is true, and
	 * "", "-3" and "1a" are false.
	 */
	private boolean isNumber (String tal) {
	    boolean answer = true;
		char[] number = tal.toCharArray();
		
		if (tal.length () == 0)
			return false;
		for (int i = 0; i < number.length; ++i) {
		    if (!Character.isDigit( number[i])) {
		        answer = false;
		        break;
		    }
		}
		return answer;
	}
	

	
	/**
	 * Start state before any return place is chosen: dependent boxes and the bin field are
	 * disabled and the bin field shows the no-filter text.
	 */
	private void initValues () {
				
		branchOrgChoice.setEnabled (false);
		depChoice.setEnabled (false);
		locChoice.setEnabled (false);
		
		filterSortBinTxtFld.setText (allValuesStr);
		filterSortBinTxtFld.setEnabled (false);
		

	}

	
	/** 
	 * Fills up the choice box for the return place
	 * also gets a vector with all CiUnits
	 */
	private void fillOrgFilterChoice () throws SQLException {

		// Blocks the item listener while the box is emptied and refilled, so no reload runs for
		// half-built content.
		disableSymItem = true;
		orgChoice.removeAllItems ();
		
		orgCircVec = geOrg.getAllOrgUnit();
		// The placeholder at index 0 means no return place; getSortInfo and
		// orgChoice_itemStateChanged return or reset on it.
		orgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		Iterator<OrgCircCon> it = orgCircVec.iterator();
		while (it.hasNext()) {
			OrgCircCon tempCon = it.next();
			// A plain organisation (no unit id) is shown by name only; otherwise the unit
			// description is added.
			if (tempCon.unitIdInt == null)
				orgChoice.addItem(Validate.formatOrgCircUnit(tempCon.geOrgNameStr, null));
			else
				orgChoice.addItem(Validate.formatOrgCircUnit(tempCon.geOrgNameStr, tempCon.unitDescStr));
		}
		disableSymItem = false;
	}

	
	/** 
	 * Fills up dialogOrgCircVec with the organisation units for the dialog
	 * @param geOrgIdInt Organisations id
	 * @param unitIdInt  CiUnits id
	 */
	private void uppdateOrgCircVecForDialog (Integer geOrgIdInt, Integer unitIdInt) {
		// With no organisation, or when the read fails, the dialog gets null instead of a unit
		// list.
		if (geOrgIdInt != null)
			try {
				dialogOrgCircVec = geOrg.getAllOverOrgUnit(geOrgIdInt, unitIdInt);
			} catch (SQLException sqle) {
				dialogOrgCircVec = null; 
			}
		else
			dialogOrgCircVec = null;
	}
	
		
	
	/** 
	 * Fills up the choice boxes for branches and departments for this place
	 * also gets a table with all departments for this place
	 */
	private void fillDepFilterChoice (Integer geOrgAccountId) {
		
		// Rebuilds the branch and premises boxes for a return place and resets locations. Each box
		// starts with the no-filter entry (key null) and the "*" entry (key NO_VALUE, -1);
		// getSortInfo passes the selected key as the filter.
		disableSymItem = true;
		
		// Locations depend on the premises, which are about to change, so they go back to the two
		// fixed entries and stay disabled.
		locChoice.removeAllItems ();
		locChoice.addItem (null, allValuesStr);
		locChoice.addItem(NO_VALUE, NULL_STRING);
		locChoice.setEnabled(false);
		
		// A null account id or a failed read leaves depIdTable null, so the premises box gets only
		// its two fixed entries.
		if (geOrgAccountId != null)
			try {
				depIdTable = tor.getPremValues (geOrgAccountId);
			} catch (SQLException sqle) {
				depIdTable = null;  
			}
		else 
			depIdTable = null;
		
		branchOrgChoice.removeAllItems ();
		
		branchOrgChoice.addItem (null, allValuesStr);
		branchOrgChoice.addItem(NO_VALUE, NULL_STRING);
		// Branch keys come from branchOrdTab, so a chosen branch passes its table key to the
		// query.
		for (int i = 0; i < branchOrdTab.size(); i++)
			branchOrgChoice.addItem (branchOrdTab.getKeyAt (i), branchOrdTab.getAt (i).shortNameStr);
		
		// More than two items means at least one real branch beyond the fixed entries; otherwise
		// the box stays disabled.
		if (branchOrgChoice.getItemCount() > 2) 
			branchOrgChoice.setEnabled(true);
		else 
			branchOrgChoice.setEnabled(false);

		depChoice.removeAllItems ();
		
		depChoice.addItem (null, allValuesStr);			
		depChoice.addItem(NO_VALUE, NULL_STRING);			
		
		// Also reached when depIdTable is null; then only the two fixed entries remain and the
		// count check below disables the box.
		if (depIdTable != null)
			for (int i = 0; i < depIdTable.size(); i++)
				depChoice.addItem (depIdTable.getIdAt (i), depIdTable.getNameAt (i));				
		
		if (depChoice.getItemCount() > 2) 
			depChoice.setEnabled(true);
		else 
			depChoice.setEnabled(false);

		
		// Re-enables the item listener; the caller decides whether to reload the table.
		disableSymItem = false;
	}

		
	/** 
	 * Fills up the choice box for all Locations for this departments
	 * @param depIdInt the department which locations should be retrieved for
	 */
	private void getAllFilterLocForDep (Integer depIdInt) throws SQLException {
		
		// Rebuilds the location box for the given premises with the same two fixed entries first,
		// guarded from item events; a failed read leaves the box as it was and propagates to
		// depChoice_itemStateChanged.
		disableSymItem = true;
		
		locIdTable.removeAll ();
		locIdTable = tor.getLocForPrem (depIdInt);
		
		locChoice.removeAllItems ();
		
		locChoice.addItem (null, allValuesStr);
		locChoice.addItem(NO_VALUE, NULL_STRING);
		
		for (int i = 0; i < locIdTable.size(); i++)
			locChoice.addItem (locIdTable.getIdAt (i), locIdTable.getNameAt (i));
		
		disableSymItem = false;
		
	}
		
		
	/** 
	 * Loads the sort info matching the selected filters into the table
	 */	
	private void getSortInfo () {
		
		// Gathers every filter and replaces the table content with the matching rules. Any null
		// filter means no limit on that field, and NO_VALUE (-1) comes from the "*" entries.
		Integer geOrgIdInt = null;
		Integer ciUnitIdInt = null;		
		Integer geOrgIdUnit = null;
		Integer premIdInt = null;
		Integer caLocIdInt = null;
		Integer binInt = null;		
		
		// The old rows and row-dependent buttons are cleared first, so they are gone even when no
		// return place is chosen or the query fails.
		sortTable.clear ();		
		removeDefaultBtn();
		
		updateBtn.setEnabled (false);
		removeBtn.setEnabled (false);

		// Get organisation and circ unit
		int index = orgChoice.getSelectedIndex();
		// Index 0 is the placeholder, so the table stays empty.
		if (index == 0)
			return;
		else {
			// The box has the placeholder first, so the unit is at index - 1; e.g. box index 3
			// reads orgCircVec element 2.
			OrgCircCon orgCircCon  = orgCircVec.elementAt (index-1);
			geOrgIdInt = orgCircCon.geOrgIdInt;
			ciUnitIdInt = orgCircCon.unitIdInt;			
		}

		// Get branch		
		if (branchOrgChoice.getItemCount() > 0)
			geOrgIdUnit = (Integer) branchOrgChoice.getSelectedKey ();
				
		// Get department
		if (depChoice.getItemCount() > 0)
			premIdInt = (Integer) depChoice.getSelectedKey ();

		// Get location
		if (locChoice.getItemCount() > 0)
			caLocIdInt = (Integer) locChoice.getSelectedKey ();
		
		// Get bin
		String binStr = filterSortBinTxtFld.getText();
		// No-filter text, an empty field or any non-digit text gives no bin filter; "7" gives bin
		// 7.
		if (binStr.equals(allValuesStr) || (!isNumber (binStr)))
			binInt = null;
		else
			binInt = Integer.valueOf (binStr, 10);
		
		
		try {
			
			// The filters are passed in the order Tor expects: organisation, circ unit, branch,
			// premises, location, bin.
			OrderedTable<Integer, TorSortCon> sortOrdTab = 
				tor.getSortInfo(geOrgIdInt, ciUnitIdInt, geOrgIdUnit, premIdInt, caLocIdInt, binInt);
			sortTableModel.setData (sortOrdTab);

		} catch (SQLException ex) {
			displayExceptionDlg (ex);			
		}
	}
		
	
	
	/*********************** Table *************************/
	
	
	private void createTables () {		

        // The model is built first because the table is constructed around it.
        sortTableModel = createSortTableModel();
        sortTable = createSortTable (sortTableModel);

	}
	
	
	/**
	 * Builds the model over an empty ordered table keyed by rule id, with value lookup per column.
	 * Columns 0-6 are the same in both layouts; from 7 on, the meaning depends on marcStdId, e.g.
	 * column 9 is language when it is 3 and bin otherwise.
	 */
	private OrderedTableModel<Integer, TorSortCon> createSortTableModel () {
		return new OrderedTableModel<Integer, TorSortCon>(new OrderedTable<Integer, TorSortCon>(), sortHeaders) {
			private static final long serialVersionUID = 1L;
			// Returns null for rows the model has no record for, so the cell shows empty.
			public Object getValueAt (int rowIndex, int columnIndex) { 
                TorSortCon torSortCon = (TorSortCon) getAt (rowIndex);
                if (torSortCon == null)
                    return null;
                
                switch (columnIndex) {
                    case 0:  
                    	// Return place is the organisation short name, with " - " and the unit
                    	// name added when the rule has a unit.
                    	if (torSortCon.ciUnitNameStr != null)
                    		return torSortCon.geOrgShortNameStr + " - " + torSortCon.ciUnitNameStr;
                    	else
                			return torSortCon.geOrgShortNameStr;		                			
                    case 1:
                    	return torSortCon.geOrgUnitName;                			
                    case 2:
                        return torSortCon.premisesNameStr;
                    case 3:
                        return torSortCon.caLocNameStr;
                    case 4: 
                        return torSortCon.signumStr;
                    case 5: 
                        return torSortCon.titleInfoStr;
                    case 6:
                    	// The pick-up branch id is turned into its name through branchOrdTab.
                    	String diffPickUpPlace = null;
                        if (torSortCon.diffPickUpPlace != null) {
                            diffPickUpPlace = (branchOrdTab.get (torSortCon.diffPickUpPlace)).nameStr;
                        }
                        return diffPickUpPlace;
                    case 7:
        				// Column 7 is media type when marcStdId is 3 and circulation category
        				// otherwise; a missing id shows "*".
        				if (marcStdId == 3) {
        					if (torSortCon.caMediaTypeId == null) {
        						return NULL_STRING;
        					} else {
        						return medieTypeOrdTab.get (torSortCon.caMediaTypeId);            							
        					}
        				}
        				else {
        					if (torSortCon.ciCatId == null) {
        						return NULL_STRING;
        					} else {
        						return circCatOrdTab.get (torSortCon.ciCatId);            							
        					}
        				}	
                    // Column 8 is circulation category when marcStdId is 3 and language otherwise;
                    // a language shows as code, " - " and its name.
                    case 8:
        				if (marcStdId == 3) {
        					if (torSortCon.ciCatId == null) {
        						return NULL_STRING;
        					} else {
        						return circCatOrdTab.get (torSortCon.ciCatId);            							
        					}
        				}
        				else {
        					if (torSortCon.lang == null) {
        						// All languages
        						return NULL_STRING;
        					} else { 
        						return torSortCon.lang + " - " + 
        						(String) langTable.getNameByCode (torSortCon.lang);
        					}
        				}
        				
                    // Columns 9 to 13 repeat the same shift: each shows, without the media-type
                    // column, what column + 1 shows with it.
                    case 9: 
        				if (marcStdId == 3) {
        					if (torSortCon.lang == null) {
        						// All languages
        						return NULL_STRING;
        					} else { 
        						return torSortCon.lang + " - " + 
        						(String) langTable.getNameByCode (torSortCon.lang);
        					}
        				}
        				else {
        					return torSortCon.boxint;
        				}
                    case 10: 
        				if (marcStdId == 3) {
        					return torSortCon.boxint;
        				}
        				else {
        					return torSortCon.illbool;
        				}

                    case 11: 
        				if (marcStdId == 3) {
        					return torSortCon.illbool;
        				}
        				else {
        					return torSortCon.resbool;
        				}
                    case 12: 
        				if (marcStdId == 3) {
        					return torSortCon.resbool;
        				}
        				else {
        					return torSortCon.bookingDiffPickUp;
        				}
                    // Only reached in the media-type layout, since the other layout has 13 columns
                    // (0-12).
                    case 13:
        					return torSortCon.bookingDiffPickUp;
                        
                    default:
                        return null; 
                }                                                         
            }
			// The three tick columns get no cell tooltip; other columns use the base model's
			// tooltip.
			public String getTooltipText (int rowIndex, int colIndex) {
				
				// The constants are shifted by colOffset to match the real column index in the
				// current layout.
				if (colIndex == COL_SORT_ILL - colOffset || colIndex == COL_SORT_RES - colOffset || 
						colIndex == COL_SORT_DIFF_PICKUP - colOffset) {
					
					return null;
									
				} else
					return super.getTooltipText (rowIndex, colIndex);				
			}
			
			
			// This method is used to set the tool tip of the column header for the given column (colIndex).
		    public String getHeadToolTipText(int colIndex) {
		    	// Returns null for columns without a tooltip entry.
		    	return sortHeadersTooltip[colIndex]; 
			}
		    
        };  		
	}
	
	
	/**
	 * Wraps the model in a table whose custom property events carry Enter and selection changes
	 * back into the frame's handlers.
	 */
	private BookitJTable<Integer, TorSortCon> createSortTable (
		OrderedTableModel<Integer, TorSortCon> model) {
		BookitJTable<Integer, TorSortCon> table = new BookitJTable<Integer, TorSortCon>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
	        public void propertyChange(PropertyChangeEvent evt) { 
	        	String propertyName = evt.getPropertyName(); 
                // Enter in the table acts as the edit button; a change of selection refreshes the
                // info fields and buttons.
                if (propertyName.equals ("BOOKITJTABLE_ENTER_ACTION")) {	 
                	 sortTable_actionPerformed();
                } else if (propertyName.equals ("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                	 sortTable_itemStateChanged();
                } 
   	         } 
	     });
		// Auto-resize is off so the preferred widths below are kept and the wide table scrolls
		// sideways.
		table.setAutoResizeMode(BookitJTable.AUTO_RESIZE_OFF);				
		
		// One more column when the media type column is shown
		if (marcStdId == 3) {
			// Fourteen widths for the media-type layout; the other branch lists thirteen, one per
			// column.
			table.setPreferredColumnWidths (Arrays.asList(Integer.valueOf(157), Integer
					.valueOf(157), Integer.valueOf(157), Integer.valueOf(157),
					Integer.valueOf(88), Integer.valueOf(149), Integer.valueOf(150), Integer
					.valueOf(150), Integer.valueOf(150), Integer.valueOf(150),
					Integer.valueOf(67), Integer.valueOf(17),
					Integer.valueOf(36), Integer.valueOf(29))
					);
		} else {
			table.setPreferredColumnWidths (Arrays.asList(Integer.valueOf(157), Integer
					.valueOf(157), Integer.valueOf(157), Integer.valueOf(157),
					Integer.valueOf(88), Integer.valueOf(149), Integer.valueOf(150), Integer
					.valueOf(150), Integer.valueOf(150), Integer.valueOf(67),
					Integer.valueOf(17), Integer.valueOf(36), Integer.valueOf(29))
					);
		}
		// Several rows can be selected, but remove and edit act only on the row getSelectedRow
		// returns.
		table.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Tick renderers for the three boolean columns, placed by the same offset-adjusted
		// indices.
		table.getColumnModel().getColumn(COL_SORT_ILL - colOffset).setCellRenderer(new BooleanTickTableCellRenderer());
		table.getColumnModel().getColumn(COL_SORT_RES - colOffset).setCellRenderer(new BooleanTickTableCellRenderer());
		table.getColumnModel().getColumn(COL_SORT_DIFF_PICKUP - colOffset).setCellRenderer(new BooleanTickTableCellRenderer());
		return table;		
	}
	
	
	/*********************** Action *************************/
	

	
	private class SymItem implements ItemListener {
		/**
		 * Reacts only to the SELECTED half of a selection change and only when no refill is in
		 * progress, so each user choice starts one reload.
		 */
		public void itemStateChanged(ItemEvent event) {
			if (event.getStateChange() == ItemEvent.SELECTED && !disableSymItem) {
				Object object = event.getSource();
				if (object == orgChoice)
					orgChoice_itemStateChanged ();			
				else if (object == branchOrgChoice)
					branchOrgChoice_itemStateChanged();
				else if (object == depChoice)
					depChoice_itemStateChanged();
   				else if (object == locChoice)
					locChoice_itemStateChanged ();
			}
		}
	}

	
	
	
	
	/**
	 * Sends each button press to its handler by comparing the event source.
	 */
	private class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == addBtn)
				addBtn_ActionPerformed();
			else if (object == updateBtn)
				updateBtn_ActionPerformed (); 
			else if (object == removeBtn)
				removeBtn_ActionPerformed();
			else if (object == okBtn)
				okBtn_ActionPerformed();
			else if (object == cancelBtn)
				cancelBtn_ActionPerformed();
			else if (object == saveBtn)
				saveBtn_ActionPerformed();
		}
	}
	

	/**
	 * Type 0 opens the dialog for a new rule.
	 */
	private void addBtn_ActionPerformed () {
		showDlg (0);
	}


	/**
	 * Type 1 edits the selected row; showDlg ignores it when no row is selected.
	 */
	private void updateBtn_ActionPerformed () {
		showDlg (1);		
	}


	private void removeBtn_ActionPerformed () {
		// Only the first selected row is removed, even with several rows selected.
		int row = sortTable.getSelectedRow();

		if (row >= 0) {
			setWaitCursor ();
			try {
				// Deletes by the rule id stored in the row; the row leaves the table only if the
				// delete succeeds.
				tor.sortDelete ((sortTable.getAt (row)).torSortBinIdInt);
				sortTable.deleteRow(row);
				
				sortTable.requestFocusInWindow();
				
				// The deletion is not committed here; the save button marks it as unsaved work.
				enableSave(true);
				
			} catch (SQLException e) {
				displayExceptionDlg (e);
			}
			setDefaultCursor ();
		}

		
	}


	/**
	 * Commits and closes; a failing commit shows the error and leaves the frame open with its
	 * work.
	 */
	private void okBtn_ActionPerformed () {
		try {
			dbConn.commit();
		} catch (SQLException e) {
			displayExceptionDlg (e);
			return;
		}
		close();
		
	}


	/**
	 * Cancel closes only after canClose has resolved any unsaved work.
	 */
	private void cancelBtn_ActionPerformed () {
		if (canClose ()) {
			close ();
		}
	}

    /**
     * Closes an open dialog before the frame so it is not left behind.
     */
    public void close() {
    	if (torSortDlg != null) {
    		torSortDlg.close();
    	}
    	super.close();
    }
    
    
    
	/**
	 * Commits, marks the frame as saved and reloads the table; on a failing commit the save button
	 * stays enabled.
	 */
	private void saveBtn_ActionPerformed () {
		try {
			dbConn.commit();
			enableSave(false);		
		} catch (SQLException e) {
			displayExceptionDlg (e);
			return;		
		}
		
		// The reload brings the table in line with the committed data.
		getSortInfo ();
		
	}
	
	
	/**
	 * Only the bin field is listened to; focus gain selects its text and focus loss restores the
	 * no-filter text when the field is empty.
	 */
	private class SymFocus extends java.awt.event.FocusAdapter {
		public void focusLost(java.awt.event.FocusEvent event) {
			Object object = event.getSource();
			if (object == filterSortBinTxtFld)
				filterSortBinTxtFld_FocusLost();
		}
		public void focusGained(java.awt.event.FocusEvent event) {
			Object object = event.getSource();
			if (object == filterSortBinTxtFld)
				filterSortBinTxtFld_FocusGained();
		}
	}
	
	
	
	/**
	 * Runs on each keystroke. The table reloads when the field is empty, holds the no-filter text
	 * or is all digits; other text, e.g. "1a", leaves the table as it is.
	 */
	private void filterSortBinTxtFld_textValueChanged () {
		
		String tempStr = filterSortBinTxtFld.getText();
		// An empty field reloads with no bin filter, since getSortInfo turns non-numeric text into
		// null.
		if (tempStr.equals(allValuesStr) || tempStr.length() == 0) {
			filterSortBinTxtFld.selectAll();
			// The reload is queued to run after the current document event has finished.
			SwingUtilities.invokeLater (new Runnable(){
		    	public void run(){
		    		getSortInfo();
		    	}
			});    									
		} else 
			if (isNumber (tempStr)) {
				// Same reload as the empty case, now with the typed bin number as filter.
				filterSortBinTxtFld.selectAll();
				SwingUtilities.invokeLater (new Runnable(){
			    	public void run(){
			    		getSortInfo();
			    	}
				});    									
			}

	}
	
	/**
	 * Document listener that forwards inserts and removals in its field to the bin-filter handler
	 * unless a reset in code is in progress.
	 */
	private class SymText implements DocumentListener {
		private final Object parentComponent;

		public SymText(Object parent) {
			parentComponent = parent;
		}

		/**
		 * Checks the field it was built for, so one listener class could serve other fields
		 * without starting the bin reload.
		 */
		public void textValueChanged () {
			if (parentComponent == filterSortBinTxtFld) {
				if (!ignoreTextChangebool)		
					filterSortBinTxtFld_textValueChanged();
			}
		}

		public void insertUpdate(DocumentEvent e) {
			textValueChanged();			
		}

		public void removeUpdate(DocumentEvent e) {
			textValueChanged();			
		}

		/**
		 * Attribute changes do not change the text, so they start no reload.
		 */
		public void changedUpdate(DocumentEvent e) {
		}
	}
	
	
	/**
	 * Handles a new return place. The check against lastSelectedint skips the work when the same
	 * index is reported again.
	 */
	private void orgChoice_itemStateChanged () {
	
		int index = orgChoice.getSelectedIndex();

		if (index != lastSelectedint) {
			// Back to the placeholder: filters, dialog data, buttons and table return to their
			// start state.
			if (index == 0) {
				lastSelectedint = index;
				filterSortBinTxtFld.setEnabled(false);
				filterSortBinTxtFld.setText(allValuesStr);
				fillDepFilterChoice(null); 
				uppdateOrgCircVecForDialog(null, null);
				removeDefaultBtn();
				addBtn.setEnabled(false);
				updateBtn.setEnabled(false);
				removeBtn.setEnabled(false);
				sortTable.clear();
			} else {
				// A real return place: the dependent boxes and dialog units are rebuilt for it,
				// the bin field and add button are enabled and the table reloads.
				lastSelectedint = index;
				OrgCircCon orgCircCon = (OrgCircCon)orgCircVec.elementAt (index - 1);
				fillDepFilterChoice(orgCircCon.geOrgIdInt); 
				uppdateOrgCircVecForDialog (orgCircCon.geOrgIdInt, orgCircCon.unitIdInt);
				filterSortBinTxtFld.setEnabled(true);
				addBtn.setEnabled(true);
				getSortInfo();
			}
		}
		
	}

	
	/**
	 * A branch change only needs a reload, since no other box depends on it.
	 */
	private void branchOrgChoice_itemStateChanged () {
	
		getSortInfo ();
	
	}

	
	/**
	 * Refreshes the location box for the chosen premises, then reloads the table; a failed
	 * location read shows the error and skips the reload.
	 */
	private void depChoice_itemStateChanged () {
	
		setWaitCursor ();
		try {
			int index = depChoice.getSelectedIndex ();
			// Indices 0 and 1 are the no-filter and "*" entries, which name no premises, so
			// locations are reset to the fixed entries and disabled.
			if (index < 2) {
				// Guarded so that selecting index 0 in the refilled box does not start a reload
				// through locChoice.
				disableSymItem = true;
				locChoice.removeAllItems ();
				locChoice.addItem (null, allValuesStr);
				locChoice.addItem(NO_VALUE, NULL_STRING);
				locChoice.setSelectedIndex(0);
				locChoice.setEnabled(false);
				disableSymItem = false;

			} else {
				// The selected key is a premises id here, since only real entries pass the index
				// check.
				getAllFilterLocForDep ((Integer) depChoice.getSelectedKey ());
				locChoice.setEnabled(true);
			}
			getSortInfo ();
		} catch (SQLException e) {
			displayExceptionDlg (e);
		}
		setDefaultCursor ();
	
	}


	/**
	 * A location change only needs a reload; the wait cursor covers the query.
	 */
	private void locChoice_itemStateChanged () {
		
		setWaitCursor ();
		getSortInfo ();
		setDefaultCursor ();
		
	}


	/**
	 * Shows the created and modified info of the selected row and enables edit and remove; with no
	 * selection both buttons are disabled again.
	 */
	private void sortTable_itemStateChanged () {
		if (sortTable.getSelectedRow() >= 0) {
			setWaitCursor ();
			int row = sortTable.getSelectedRow();
			TorSortCon torSortCon = (TorSortCon) sortTable.getAt (row);
			changedTxtFld.setText (torSortCon.modifiedStr);
			createdTxtFld.setText (torSortCon.createdStr);
			removeBtn.setEnabled(true);
			updateBtn.setEnabled(true);
			setDefaultCursor ();
		} else {
			removeDefaultBtn();
			removeBtn.setEnabled (false);
			updateBtn.setEnabled (false);
		}
	}
    

	/**
	 * Enter edits only when the edit button is enabled, i.e. a row is selected.
	 */
	private void sortTable_actionPerformed() {
		if (updateBtn.isEnabled())
			updateBtn.doClick();
	}
	
   
    

	/**
	 * Selecting all text lets typing replace the current bin or no-filter text.
	 */
	private void filterSortBinTxtFld_FocusGained () {
		filterSortBinTxtFld.selectAll();		
	}
	
	
	/**
	 * An empty field gets the no-filter text back, with the listener blocked so the reset starts
	 * no reload; the table already reloaded when the field became empty.
	 */
	private void filterSortBinTxtFld_FocusLost () {
		String tempStr;
		
		tempStr = filterSortBinTxtFld.getText();
		
		if (tempStr.length() == 0) { 
			ignoreTextChangebool = true;
			filterSortBinTxtFld.setText(allValuesStr);
			ignoreTextChangebool = false;
		} 		
		// Clears the selection made on focus gain.
		filterSortBinTxtFld.setSelectionEnd(0);
		
	}
	
	
	/*********************** Dialog *************************/
	

	private void showDlg (int type) {
		
		// type 0 add
		// type 1 update  
		int row = sortTable.getSelectedRow();
		// Add always opens; edit opens only with a selected row.
		if (type == 0 || (type == 1 && row >= 0)) {
			setWaitCursor ();
			
			// The dialog is created once per opening and gets the lookup tables and units current
			// at that time; closeDlg discards it, so the next opening sees the latest return
			// place.
			if (torSortDlg == null) {
				torSortDlg = new TorSortDlg (this, false);
				torSortDlg.setOrgCircVec (dialogOrgCircVec);
				torSortDlg.setDepIdTable (depIdTable);
				torSortDlg.setBranchOrdTab(branchOrdTab);
				torSortDlg.setLangTable (langTable);
				torSortDlg.setCircCatOrdTab (circCatOrdTab);
				torSortDlg.setMedieTypeOrdTab(medieTypeOrdTab);
			}
			
			switch (type) {
				case 0:
					torSortDlg.setDlgInfo (null, type);
					break;
				case 1:
					// A clone goes to the dialog, so edits there do not touch the row until
					// dlgCallback writes them back.
					torSortDlg.setDlgInfo ((sortTable.getAt (row)).clone(), type);
					break;
			}
		
			torSortDlg.show ();
		}
	
	}

	
	/**
	 * Called by the dialog when it finishes: null data means cancel and just closes it. Type 0
	 * inserts a new rule and type 1 updates the selected one; after a successful write the row is
	 * shown in the table, the save button is enabled and the dialog closes.
	 */
	public void dlgCallback(Object data, int type) {
		if (data != null) 
			try {
				torSortDlg.setWaitCursor ();
				TorSortCon con = (TorSortCon) data;
				switch (type) {
					case 0:
						String titleInfoString = con.titleInfoStr;
				    	// A title or signum equal to "*" is stored as null, so "*" is never saved
				    	// as a value.
				    	titleInfoString = (NULL_STRING.equals(titleInfoString) ? null : titleInfoString);
				    	String signumStr = con.signumStr;
				    	signumStr = (NULL_STRING.equals(signumStr) ? null : signumStr);
						Integer torSortIdInt = 
							tor.sortInsert (con, signumStr, titleInfoString);
						// The id from the insert becomes the rule id and the table key, so remove
						// and update can find the rule later.
						con.torSortBinIdInt = torSortIdInt;
						// Created and modified info is built locally from the current date and
						// user, as the insert returns only the id.
						con.createdStr = 
							Validate.formatCreateModInfo (
								GlobalInfo.getDateTime(), GlobalInfo.getUserId());
						con.modifiedStr = 
							Validate.formatCreateModInfo (
								GlobalInfo.getDateTime(), GlobalInfo.getUserId());
						sortTable.addRow (torSortIdInt, con);
						
						
						enableSave (true);
						break;
					case 1:
						// An update writes only the title and the bin number; other fields of the
						// clone are not written by this call.
						titleInfoString = con.titleInfoStr;
				    	titleInfoString = (NULL_STRING.equals(titleInfoString) ? null : titleInfoString);
						tor.sortUpdate (con.torSortBinIdInt, titleInfoString, con.boxint);
						con.modifiedStr = Validate.formatCreateModInfo (GlobalInfo.getDateTime(), GlobalInfo.getUserId());
						

						// The row is replaced at the selected position under its unchanged rule
						// id, then the info fields are refreshed from it.
						sortTable.updateRow (con.torSortBinIdInt, sortTable.getSelectedRow(), con);
						sortTable_itemStateChanged ();
						enableSave(true);
						break;
				}
				closeDlg();
			} catch (SQLException e) {
				// On a database error the dialog stays open with the error code, so the user can
				// correct the input and try again.
				torSortDlg.setDefaultCursor ();
				torSortDlg.setErrorCode (e.getErrorCode());
				displayExceptionDlg (e);
				torSortDlg.handleError ();
			}
		else {
			closeDlg();
		}
	}
	
	/**
	 * Hides and disposes of the dialog, clears the reference so showDlg builds a new one, and
	 * returns focus to the frame.
	 */
	private void closeDlg () {
		torSortDlg.setVisible(false);
		torSortDlg.setDefaultCursor (); 
		setDefaultCursor ();

		if (torSortDlg != null) {
			torSortDlg.close();
			torSortDlg = null;
		}
		// Make sure the table has focus afterwards
	    SwingUtilities.invokeLater (new Runnable(){
	    	// Focus goes to the table after the dialog has gone, so keyboard work continues on the
	    	// rows.
	    	public void run(){
	    		sortTable.requestFocusInWindow(); 
	    	}
	    });
	    // Brings the frame above other windows once the dialog has closed.
	    toFront();
	}


	/**
	 * While the dialog is visible, the callback goes to the dialog, which is brought to front to
	 * handle the error; otherwise the frame's own handling applies.
	 */
	public void dlgCallback () {

		if (torSortDlg != null && torSortDlg.isVisible()) {
			torSortDlg.setDefaultCursor ();
			torSortDlg.toFront();
			torSortDlg.handleError ();
		} else  {
			super.dlgCallback ();
		}
	}


}
