/*
 * Swing dialog for creating or editing one sort order entry (a TorSortCon) keyed on return place,
 * branch, premises, location, signum, title info, language, circulation category, optional media
 * type and pick-up place. The caller hands in the lookup lists through the set methods first.
 * setDlgInfo then fills every combo box and locks fields for modify mode, and setData copies an
 * entry into the controls, or blanks them for null. Item and document listeners keep the choices
 * consistent with each other, reload locations through a Tor object when the premises change, and
 * enable OK only when a return place and a numeric sort bin are given. OK passes the entry built
 * by getData to the parent frame's dlgCallback; Cancel passes null.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ge.OrgCircCon;
import se.obteza.humlan.database.tor.Tor;
import se.obteza.humlan.database.tor.TorSortCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/** TorSortDlg.java
 *
 * The dialog to add or edit a sort order.
 *
 */

public class TorSortDlg extends BookitJDialog {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Both titles are filled by initTexts and read by reInitiate and setDlgInfo, so initTexts must
	 * run before either, or the title is set to null.
	 */
	private String modifyTitleStr;					    // Title (modify)
	private String addTitleStr;						// Title (add)
	/**
	 * Label of the null-keyed no-choice entry at index 0 of the branch, premises and location
	 * combos; getData also uses it as the default name for a new entry.
	 */
	private static String NULL_STRING = "*";		// The null string in the choices
	
	private Tor tor;								// The tor object
	/**
	 * Entry i of this vector is item i+1 in orgChoice, because index 0 holds the no-choice item;
	 * getData relies on that offset.
	 */
	private Vector<OrgCircCon> orgCircVec;			// ALl org units for a branch
	/**
	 * Starts as an empty table, so setDlgInfo still works if it is never set; a null passed to
	 * setDepIdTable is also checked there.
	 */
	private IdCodeNameTable<Integer,String,String> depIdTable =
						new IdCodeNameTable<Integer,String,String> ();	// All dep for specified branch with code
	/**
	 * Replaced by getAllEditorLocForDep with the locations of the chosen premises.
	 */
	private IdCodeNameTable<Integer,String,String> locIdTable =
						new IdCodeNameTable<Integer,String,String> ();	// All loc for specified dep with code
	
	/**
	 * Feeds both the branch combo (key and short name) and the pick-up place combo (id and full
	 * name); setDlgInfo uses it without a null check, so it must be set first.
	 */
	private OrderedTable<Integer,IdCodeNameCon> branchOrdTab;		// All editor branches
	/**
	 * setDlgInfo iterates its codes without a null check, so it must be set before that call.
	 */
	private IdCodeNameTable<String,String,String> langTable;				// All languages with code
	private OrderedTable<Integer,String> circCatOrdTab;				// All editor circ_cat
	/**
	 * Only read when marcStdId is 3.
	 */
	private OrderedTable<Integer,String> medieTypeOrdTab;			// All media types
	
	// GUI components
    private JLabel orgLbl = new JLabel();
	private JLabel depLbl = new JLabel();
	private JLabel branchOrgLbl = new JLabel();
	private JLabel locLbl = new JLabel();
	private JLabel signLbl = new JLabel();
	private JLabel titleInfoLbl = new JLabel();
	private JLabel mediaTypesLbl = new JLabel();
	private JLabel cirkCatLbl = new JLabel();
	private JLabel languageLbl = new JLabel();
	private JLabel sortBinLbl = new JLabel();
	private JLabel diffPickUpPlaceLbl = new JLabel();
    private JComboBox<String>   orgChoice = new JComboBox<String>();
    private BookitJComboBox branchOrgChoice = new BookitJComboBox();
    private BookitJComboBox depChoice = new BookitJComboBox();
    private BookitJComboBox locChoice = new BookitJComboBox();
    private BookitJComboBox mediaTypesChoice = new BookitJComboBox();
    private BookitJComboBox cirkCatChoice = new BookitJComboBox();
    private BookitCodeJComboBox languageChoice = new BookitCodeJComboBox();
    private BookitJComboBox diffPickUpPlaceChoice = new BookitJComboBox();
    private BookitJTextField titleInfoTxtFld = new BookitJTextField ();
    private BookitJTextField signTxtFld = new BookitJTextField ();
    private BookitJTextField sortBinTxtFld = new BookitJTextField ();
    private JCheckBox illSortBinChBox = new JCheckBox();
    private JCheckBox resSortBinChBox = new JCheckBox();
    private JCheckBox diffPickUpSortBinChBox = new JCheckBox();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    
    /**
     * True while the dialog itself fills or selects combos, so SymItem ignores the item events
     * those calls fire; each method that sets it puts it back to false at its end.
     */
    private boolean disableSymItem = false;
    /**
     * Read once at construction; the media type row and its data are handled only when it is 3.
     */
    private Integer marcStdId = GlobalInfo.getMarcStdId();
    
    /** TorSortDlg(JFrame parent, boolean modal)
     * 
     * Constructor.
     * 
     * @param     parent          The parent frame
     * @param     modal           Modal or mod-less dialog
     * 
     */
    
	public TorSortDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		// Three columns: labels at preferred width, a narrow fixed column and a growing column of
		// at least 300 pixels; each combo and text field spans the last two.
		setLayout (new MigLayout("fill", "[pref!][pref!][300:pref:max]", "[pref!]"));

        add (orgLbl);
        orgLbl.setFont(boldFontS);
        add (orgChoice, "span 2, growx, pushx, wrap");
        add (branchOrgLbl);
	    add (branchOrgChoice, "span 2, growx, pushx, wrap");
        add (depLbl);
	    add (depChoice, "span 2, growx, pushx, wrap");
	    add (locLbl);
	    add (locChoice, "span 2, growx, pushx, wrap");
	    add (signLbl);
	    add (signTxtFld, "span 2, growx, pushx, wrap");
	    add (titleInfoLbl);
	    add (titleInfoTxtFld, "span 2, growx, pushx, wrap");
	    // The media type row is laid out only when marcStdId is 3; the combo still exists and gets
	    // a listener otherwise.
	    if (marcStdId.intValue() == 3) {	    	
		    add (mediaTypesLbl);
		    add (mediaTypesChoice, "span 2, growx, pushx, wrap");
	    }
	    add (cirkCatLbl);
	    add (cirkCatChoice, "span 2, growx, pushx, wrap");
	    add (languageLbl);
	    add (languageChoice, "span 2, growx, pushx, wrap");
	    add (diffPickUpPlaceLbl);
	    add (diffPickUpPlaceChoice, "span 2, growx, pushx, wrap");
	    add (sortBinLbl);
        sortBinLbl.setFont(boldFontS);		
        // The sort bin field takes the narrow column with the ill checkbox beside it; the next two
        // checkboxes skip two cells so all three line up in the last column.
        add (sortBinTxtFld, "w 40!");
	    add (illSortBinChBox, "wrap");
        add (resSortBinChBox, "skip 2, wrap");
        add (diffPickUpSortBinChBox, "skip 2, wrap");
        
	    JPanel buttonPanel = new JPanel();
	    buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
	    buttonPanel.add (okBtn);
	    buttonPanel.add (cancelBtn);
		add (buttonPanel, "span 3, align right");
		
		// Runs before the listeners are attached; it creates the Tor object that
		// getAllEditorLocForDep later queries.
		initBTJ ();
		
		// Action listeners
		
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		
		// Item listerners
		
		SymItem lSymItem = new SymItem();
		orgChoice.addItemListener(lSymItem);
		branchOrgChoice.addItemListener(lSymItem);
		depChoice.addItemListener(lSymItem);
		locChoice.addItemListener(lSymItem);
		illSortBinChBox.addItemListener(lSymItem);
		resSortBinChBox.addItemListener(lSymItem);
		diffPickUpSortBinChBox.addItemListener(lSymItem);
		diffPickUpPlaceChoice.addItemListener(lSymItem);		
		mediaTypesChoice.addItemListener(lSymItem);	
		cirkCatChoice.addItemListener(lSymItem);	
		languageChoice.addItemListener(lSymItem);	
		// Text listeners
		
		signTxtFld.getDocument().addDocumentListener(new SymText(signTxtFld));
		titleInfoTxtFld.getDocument().addDocumentListener(new SymText(titleInfoTxtFld));
		sortBinTxtFld.getDocument().addDocumentListener(new SymText(sortBinTxtFld));
		
		pack();
	} //TorSortDlg
	
	/** TorSortDlg(JFrame parent, String title, boolean modal)
	 * 
	 * Constructor.
	 * 
	 * @param     parent          The parent frame
	 * @param     title           Dialog title
	 * @param     modal           Modal or mod-less dialog
	 * 
	 */
	
	public TorSortDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	} //TorSortDlg
	
    /** initTexts()
     * 
     * Set texts in all GUI components.
     * 
     */
	
    public void initTexts() {
        //set titles
    	modifyTitleStr = getString ("title_mod_TorSort");
        addTitleStr = getString ("title_add_TorSort");

        //set button-texts
        okBtn.setText(getString ("btn_ok"));
        cancelBtn.setText(getString ("btn_cancel"));
        
        // set labels
        
        orgLbl.setText(getString ("lbl_return_place"));
        branchOrgLbl.setText(getString ("lbl_org"));
        depLbl.setText(getString ("lbl_premise"));
        locLbl.setText(getString ("lbl_loc"));
        signLbl.setText(getString ("lbl_sign"));
        titleInfoLbl.setText(getString ("lbl_main_entry"));
        sortBinLbl.setText(getString ("lbl_sort_bin"));
        illSortBinChBox.setText(getString ("head_ill2"));
        resSortBinChBox.setText(getString ("head_requested"));
        diffPickUpSortBinChBox.setText(getString ("txt_other_del_on"));
        diffPickUpPlaceLbl.setText(getString ("lbl_del_on"));
        languageLbl.setText(getString ("lbl_language"));
        cirkCatLbl.setText(getString ("lbl_circcat"));
        mediaTypesLbl.setText(getString ("lbl_media_type"));
       
    } //initTexts
    
    /** initBTJ()
     * 
     * Initiate GUI components and variables.
     * 
     */
   
    public void initBTJ() {
    	super.initBTJ ();
        
        // Casts the parent to BookitJFrame to reach its database connection, so this dialog needs
        // a BookitJFrame parent.
        tor = new Tor(((BookitJFrame)parentFrame).dbConn);
        
        setCloseBtn (okBtn);
        setCancelBtn (cancelBtn);
     } // end of initBTJ
    
    public void reInitiate () {
        super.reInitiate ();
  	    // Type 0 is add and 1 is modify, the same codes setDlgInfo and handleError test.
  	    if (getDialogType() == 0) {
  	    	setTitle (addTitleStr);
  	    }
  	    else if (getDialogType() == 1) {
  	    	setTitle (modifyTitleStr);
  	    }		  	   
  	} // end reInitiate
    
    /** setOrgCircVec(Vector<OrgCircCon> orgCircVec)
     * 
     * Set all org units for a branch to the dialog.
     * 
     * @param    orgCircVec         All org units for a branch
     * 
     */
    
    public void setOrgCircVec (Vector<OrgCircCon> orgCircVec) {
    	this.orgCircVec = orgCircVec;
    }
    
    /** setDepIdTable(IdCodeNameTable<Integer,String,String> depIdTable)
     * 
     * Set all departments to the dialog.
     * 
     * @param    depIdTable         All departments
     * 
     */
    
    public void setDepIdTable (IdCodeNameTable<Integer,String,String> depIdTable) {
    	// Null is allowed: setDlgInfo then shows only the no-choice entry and disables the
    	// premises combo.
    	this.depIdTable = depIdTable;
    }
    
    /** setBranchOrdTab(OrderedTable<Integer,IdCodeNameCon> branchOrdTab)
     * 
     * Set all branches.
     * 
     * @param    branchOrdTab       All branches
     * 
     */
    
    public void setBranchOrdTab (OrderedTable<Integer,IdCodeNameCon> branchOrdTab) {
    	this.branchOrdTab = branchOrdTab;
    }
    
    /** setLangTable(IdCodeNameTable<String,String,String> langTable)
     * 
     * Set all languages to the dialog.
     * 
     * @param    langTable         All languages
     * 
     */
    
    public void setLangTable (IdCodeNameTable<String,String,String> langTable) {
    	this.langTable = langTable;
    }
    
    /** setCircCatOrdTab (OrderedTable<Integer,String> circCatOrdTab)
     * 
     * Set circ cats to the dialog.
     * 
     * @param    circCatOrdTab     All circ cats
     * 
     */
    
    public void setCircCatOrdTab (OrderedTable<Integer,String> circCatOrdTab) {
    	this.circCatOrdTab = circCatOrdTab;
    }
    
    /** setMedieTypeOrdTab (OrderedTable<Integer,String> medieTypeOrdTab)
     * 
     * Set medie types to the dialog.
     * 
     * @param    medieTypeOrdTab     All medie types
     * 
     */
    
    public void setMedieTypeOrdTab (OrderedTable<Integer,String> medieTypeOrdTab) {
    	this.medieTypeOrdTab = medieTypeOrdTab;
    }
    
    /** setDlgInfo (Object data, int type)
     * 
     * Set component information.
     * 
     * @param    data            The main object
     * @param    type            Dialog type
     * 
     */
    
    public void setDlgInfo (Object data, int type) {
    	// Muted so the item events fired while the combos are rebuilt and selected here do not run
    	// the dependent-combo logic or validateOkBtn.
    	disableSymItem = true;
    	
		// All org and circ place in a branch
		
		orgChoice.removeAllItems();
		// Index 0 is the no-choice entry; validateOkBtn requires an index above 0, and getData
		// maps index i to orgCircVec element i-1.
		orgChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		Iterator<OrgCircCon> it = orgCircVec.iterator();
		while (it.hasNext()) {
		OrgCircCon tempCon = it.next();
			// The text comes from Validate.formatOrgCircUnit; setData rebuilds the same text to
			// select the entry by string equality, so both must format alike.
			if (tempCon.unitIdInt == null) {
				orgChoice.addItem(Validate.formatOrgCircUnit(tempCon.geOrgNameStr, null));
			}
			else {
				orgChoice.addItem(Validate.formatOrgCircUnit(tempCon.geOrgNameStr,
						tempCon.unitDescStr));
			}
		}

		// All branches (for org unit)
		
		branchOrgChoice.removeAllItems();
		// The null-keyed entry is index 0, so the combo is enabled only when at least one real
		// branch follows it, that is, when the count is above 1.
		branchOrgChoice.addItem (null, NULL_STRING);
		for (int i = 0; i < branchOrdTab.size(); i++) {
		    branchOrgChoice.addItem (branchOrdTab.getKeyAt(i), branchOrdTab.getAt(i).shortNameStr); 
		}
		if (branchOrgChoice.getItemCount() > 1) {
			branchOrgChoice.setEnabled(true);
		}
		else {
			branchOrgChoice.setEnabled(false);
		}
		
		// All deps (for editor)
		
		depChoice.removeAllItems();
		depChoice.addItem(null, NULL_STRING);
		// A null table leaves only the no-choice entry, so the count test below disables the
		// combo.
		if (depIdTable != null) {
			for (int i = 0; i < depIdTable.size(); i++) {
				depChoice.addItem (depIdTable.getIdAt(i), depIdTable.getNameAt(i));
			}
		}
		if (depChoice.getItemCount() > 1) {
			depChoice.setEnabled(true);
		}
		else {
			depChoice.setEnabled(false);
		}

		// All branches (for return/delivery)
		
		diffPickUpPlaceChoice.removeAllItems();
		// Keyed by the branch's idInt and shown by its full name, unlike branchOrgChoice, which
		// uses the table key and short name.
		diffPickUpPlaceChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		for (Enumeration<IdCodeNameCon> e = branchOrdTab.elements(); e.hasMoreElements();) {
		    IdCodeNameCon item = e.nextElement();
		    diffPickUpPlaceChoice.addItem(item.idInt, item.nameStr); 
	    }
			
		// Language
		
		languageChoice.removeAllItems();
		// Languages go through an ordered table so the null-coded no-choice entry stays first;
		// each code C is shown as C, a dash and the language name.
		OrderedTable<String,String> langOTab = new OrderedTable<String,String> ();
		langOTab.put(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		for (Enumeration<String> enu = langTable.codes(); enu.hasMoreElements();) {
		    String code = enu.nextElement();
		    langOTab.put(code, code + " - " + langTable.getNameByCode(code)); 
	    }
		languageChoice.addData(langOTab);

		// Circ Cat
		
		cirkCatChoice.removeAllItems();
		cirkCatChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
		cirkCatChoice.addData(circCatOrdTab);
		
	    // Media types
		
	    if (marcStdId.intValue() == 3) {
    		mediaTypesChoice.removeAllItems();
    		mediaTypesChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
    		mediaTypesChoice.addData(medieTypeOrdTab);
    	}
	    
		super.setDlgInfo(data, type);
		
		// Add mode enables the entry fields; branch and premises keep the state set above from
		// their item counts.
		if (type == 0) {
		    setTitle(addTitleStr);
			orgChoice.setEnabled(true);
			signTxtFld.setEnabled(true);
			titleInfoTxtFld.setEnabled(true);
			languageChoice.setEnabled(true);
			illSortBinChBox.setEnabled(true);
			resSortBinChBox.setEnabled(true);
			diffPickUpSortBinChBox.setEnabled(true);
			diffPickUpPlaceChoice.setEnabled(true);
			cirkCatChoice.setEnabled(true);
			mediaTypesChoice.setEnabled(true);
		}
		else if (type == 1) {
		    setTitle(modifyTitleStr);
			orgChoice.setEnabled(false);
			branchOrgChoice.setEnabled(false);
			depChoice.setEnabled(false);
			locChoice. setEnabled(false);
			signTxtFld.setEnabled(false);
			languageChoice.setEnabled(false);
			illSortBinChBox.setEnabled(false);
			resSortBinChBox.setEnabled(false);
			diffPickUpSortBinChBox.setEnabled(false);    
			diffPickUpPlaceChoice.setEnabled(false);    
			cirkCatChoice.setEnabled(false);
			mediaTypesChoice.setEnabled(false);
		} // end if
		
		// OK stays disabled until a listener calls validateOkBtn, so even in modify mode the user
		// must change a field first.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
		
		disableSymItem = false;
    } // end of setDlgInfo
    
    /** setData (Object data)
     * 
     * Set current data. The actual object is casted to a TorSortCon.
     * 
     * @param    data            The main object
     * 
     */

    public void setData (Object data) {
    	super.setData(data);
    	// Set after super.setData, so the selections below do not trigger the dependent-combo
    	// logic.
    	disableSymItem = true;
		String orgStr = null;
        TorSortCon torSortCon = (TorSortCon )data;
        
        if (torSortCon != null) {
        	// Built from the short org name and unit name, which getData fills from the same
        	// OrgCircCon fields that setDlgInfo used, so the text matches; a non-editable
        	// JComboBox ignores an item not in its list and keeps its current selection.
        	orgStr = Validate.formatOrgCircUnit(torSortCon.geOrgShortNameStr, torSortCon.ciUnitNameStr);
        	orgChoice.setSelectedItem(orgStr);
        	if (torSortCon.geOrgUnitId == null) {
        		branchOrgChoice.setSelectedIndex(0);
        	}
            else {
               	branchOrgChoice.setSelectedKey(torSortCon.geOrgUnitId);
            }
        	
            if (torSortCon.premisesIdInt == null) {
                depChoice.setSelectedIndex(0);
            }
            else {
                depChoice.setSelectedKey(torSortCon.premisesIdInt);
            }
            
            // If a dep is selected, get the corresponding locations 
            
            if (depChoice.getSelectedIndex() != 0) {
	    		setWaitCursor();
	    		try {
	    			getAllEditorLocForDep (depChoice.getSelectedKey());
	    			locChoice.setEnabled(true);
	    		} catch (SQLException e) {
	    			displayExceptionDlg(e);
	    		}
	    		setDefaultCursor();
            }
            else {
            	// With no premises, the location combo holds only the '*' entry and stays
            	// disabled.
            	locChoice.removeAllItems();
        		locChoice.addItem(null, NULL_STRING);
        		locChoice.setSelectedIndex(0);
        		locChoice.setEnabled(false);
            }
            if (torSortCon.caLocIdInt == null) {
                locChoice.setSelectedIndex(0);
            }
            else {
               	locChoice.setSelectedKey(torSortCon.caLocIdInt);
            }         
            
            titleInfoTxtFld.setText(torSortCon.titleInfoStr);
            signTxtFld.setText(torSortCon.signumStr);
            sortBinTxtFld.setText(torSortCon.boxint+"");
           	illSortBinChBox.setSelected(torSortCon.illbool);
            resSortBinChBox.setSelected(torSortCon.resbool);
            diffPickUpSortBinChBox.setSelected(torSortCon.bookingDiffPickUp);
            diffPickUpPlaceChoice.setSelectedKey(torSortCon.diffPickUpPlace);
            // Index 0 is the no-choice entry; a real pick-up place disables the title info field.
            if (diffPickUpPlaceChoice.getSelectedIndex() > 0) {
            	titleInfoTxtFld.setEnabled(false);
            }  
            languageChoice.setSelectedCode(torSortCon.lang);
            cirkCatChoice.setSelectedKey(torSortCon.ciCatId);
            if (marcStdId.intValue() == 3) {
                mediaTypesChoice.setSelectedKey(torSortCon.caMediaTypeId);
            }
        }
        else {
        	// Null data resets every control to its no-choice or empty state for a new entry.
        	orgChoice.setSelectedIndex(0);

            depChoice.setSelectedIndex(0);
            locChoice.removeAllItems();
    		locChoice.addItem(null, NULL_STRING);
    		locChoice.setSelectedIndex(0);
    		locChoice.setEnabled(false);
 
    		diffPickUpPlaceChoice.setSelectedIndex(0);
            if (marcStdId.intValue() == 3) {
                mediaTypesChoice.setSelectedIndex(0);
            }
    		cirkCatChoice.setSelectedIndex(0);
            languageChoice.setSelectedIndex(0);
            illSortBinChBox.setSelected(false);
            resSortBinChBox.setSelected(false);
            diffPickUpSortBinChBox.setSelected(false);
            branchOrgChoice.setSelectedIndex(0);
            signTxtFld.setText("");
            titleInfoTxtFld.setText("");
            sortBinTxtFld.setText("");
            
        }
        disableSymItem = false;
    } // end of setData
    
    /** getData ()
     * 
     * Create a TorSortCon-object and return it 
     * with all current data (from dialog-components).
     * 
     * @return                Object (TorSortCon)
     * 
     */

    public Object getData () {
    	TorSortCon torSortCon; 
    	// In modify mode, the object given to setData is updated in place and returned.
    	if (data != null) {
    		torSortCon = (TorSortCon )data;
    	}
        else {
    		// A new entry gets '*' for each name the user leaves unset, because the checks below
    		// overwrite a name only when a real choice or text exists.
    		torSortCon = new TorSortCon();
    		torSortCon.geOrgUnitName = NULL_STRING;
            torSortCon.premisesNameStr = NULL_STRING;
            torSortCon.caLocNameStr = NULL_STRING;
            torSortCon.signumStr = NULL_STRING;
            torSortCon.titleInfoStr = NULL_STRING;
        }
    	
    	//get orgId and orgcode
    	int indexOrg = orgChoice.getSelectedIndex();
    	// Combo index 3 reads vector element 2. OK is enabled only for an index above 0, so the OK
    	// path never reads element -1.
    	OrgCircCon orgCircCon = orgCircVec.elementAt(indexOrg - 1);
    	torSortCon.geOrgIdInt = orgCircCon.geOrgIdInt;
    	torSortCon.geOrgCodeStr = orgCircCon.geOrgCodeStr;
    	torSortCon.ciUnitIdInt = orgCircCon.unitIdInt;
        // Both branches store the org name in geOrgShortNameStr; only the unit name differs, null
        // when the org has no unit, matching the text setDlgInfo built.
        if (orgCircCon.unitIdInt == null) {
            torSortCon.geOrgShortNameStr = orgCircCon.geOrgNameStr;
            torSortCon.ciUnitNameStr = null;
        }
        else {
            torSortCon.geOrgShortNameStr = orgCircCon.geOrgNameStr;
            torSortCon.ciUnitNameStr = orgCircCon.unitDescStr;
        }
            
        
        // Index 0 is the '*' entry, so an unset branch, premises or location keeps the existing or
        // default value.
        if (branchOrgChoice.getSelectedIndex() != 0) {
	        torSortCon.geOrgUnitId = branchOrgChoice.getSelectedKey();
	        torSortCon.geOrgUnitName = branchOrgChoice.getSelectedValue();
        }
        
        if (depChoice.getSelectedIndex() != 0) {
	        torSortCon.premisesIdInt = depChoice.getSelectedKey();
	        torSortCon.premisesNameStr = depChoice.getSelectedValue();
        }
        
        if (locChoice.getSelectedIndex() != 0) {
	        torSortCon.caLocIdInt = locChoice.getSelectedKey();
	        torSortCon.caLocNameStr = locChoice.getSelectedValue();
        }
        
        // Empty text keeps the previous or '*' value instead of storing an empty string.
        if (signTxtFld.getText().length() > 0) {
        	torSortCon.signumStr = signTxtFld.getText();
        }
        if (titleInfoTxtFld.getText().length() > 0) {
        	torSortCon.titleInfoStr = titleInfoTxtFld.getText();
        }
        
        // validateOkBtn enables OK only for non-empty text made entirely of digits, so on the OK
        // path this parse receives only digit strings.
        torSortCon.boxint = new Integer (sortBinTxtFld.getText());
        torSortCon.illbool = illSortBinChBox.isSelected();
        torSortCon.resbool = resSortBinChBox.isSelected();
        torSortCon.bookingDiffPickUp = diffPickUpSortBinChBox.isSelected();
        // Gives the null key when the no-choice entry is selected.
        torSortCon.diffPickUpPlace = diffPickUpPlaceChoice.getSelectedKey();
        
        torSortCon.lang = languageChoice.getSelectedCode();
        torSortCon.ciCatId = cirkCatChoice.getSelectedKey();
        if (marcStdId.intValue() == 3) {
          	torSortCon.caMediaTypeId = mediaTypesChoice.getSelectedKey();
        }

        return torSortCon;
    } // end of getData
    
    /** handleError()
     * 
     * Handle error in selected component data.
     * 
     */
    
	public void handleError () {
		// Deferred with invokeLater so the focus request runs after the current event handling.
		// Add mode focuses the return place combo; modify mode focuses the ill checkbox, since the
		// org combo is disabled there.
		SwingUtilities.invokeLater(new Runnable() {
	            public void run() {
	                if (getDialogType() == 0) {
	                	orgChoice.requestFocusInWindow();
	                }
	                else {
	                	illSortBinChBox.requestFocusInWindow();
	                }
	            }
	        });
	} //handleError
	
	class SymAction implements ActionListener	{
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
		    if (object == okBtn) 
		        okBtn_Action();
		    else if (object == cancelBtn) 
		        cancelBtn_Action();
		    
		}
	} // end of SymAction
	
	void okBtn_Action()	{
		// Passes the built entry and the dialog type to the parent frame; Cancel sends null with
		// the same type.
		parentFrame.dlgCallback (getData (), getDialogType ());
	} // end of okBtn_Action
	
	void cancelBtn_Action() {
		parentFrame.dlgCallback (null, getDialogType ());
	} // end of cancelBtn_Action
	
	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			// Only SELECTED events are acted on, so the DESELECTED events fired when one checkbox
			// clears another are ignored; disableSymItem also mutes events caused by the dialog's
			// own changes.
			if ((event.getStateChange() == ItemEvent.SELECTED) && (!disableSymItem)) {
				if (object == depChoice) {
					depChoice_itemStateChanged();
					// The pick-up place is offered only when no premises is chosen; SymText
					// applies the same rule to signum and title info text.
					diffPickUpPlaceChoice.setEnabled(depChoice.getSelectedIndex() == 0);
				}
				else if (object == branchOrgChoice) {
					branchOrgChoice_itemStateChanged();
					// Same rule as for premises: a chosen branch disables the pick-up place
					// choice.
					diffPickUpPlaceChoice.setEnabled(branchOrgChoice.getSelectedIndex() == 0);
				}
				else if (object == illSortBinChBox) {
					resSortBinChBox.setSelected(false);
					diffPickUpSortBinChBox.setSelected(false);
				}
				else if (object == resSortBinChBox) {
					illSortBinChBox.setSelected(false);
					diffPickUpSortBinChBox.setSelected(false);
				}
				else if (object == diffPickUpSortBinChBox) {
					illSortBinChBox.setSelected(false);
					resSortBinChBox.setSelected(false);
				}
				else if (object == diffPickUpPlaceChoice) {
					diffPickUpSortBinChBox.setSelected(diffPickUpPlaceChoice.getSelectedIndex() > 0);
				    branchOrgChoice.setEnabled(diffPickUpPlaceChoice.getSelectedIndex() == 0);
					depChoice.setEnabled(diffPickUpPlaceChoice.getSelectedIndex() == 0);
					signTxtFld.setEnabled(diffPickUpPlaceChoice.getSelectedIndex() == 0);
					titleInfoTxtFld.setEnabled(diffPickUpPlaceChoice.getSelectedIndex() == 0);
					mediaTypesChoice.setEnabled(diffPickUpPlaceChoice.getSelectedIndex() == 0);
					cirkCatChoice.setEnabled(diffPickUpPlaceChoice.getSelectedIndex() == 0);
					languageChoice.setEnabled(diffPickUpPlaceChoice.getSelectedIndex() == 0);
					illSortBinChBox.setEnabled(diffPickUpPlaceChoice.getSelectedIndex() == 0);
					resSortBinChBox.setEnabled(diffPickUpPlaceChoice.getSelectedIndex() == 0);
					diffPickUpSortBinChBox.setEnabled(diffPickUpPlaceChoice.getSelectedIndex() == 0);
				}
				// Runs after every accepted item event, so the OK state follows the latest choice.
				validateOkBtn ();
			}
		}
	} // end of SymItem
	
 	private void validateOkBtn () {
 		// OK needs a return place (index above 0) and a sort bin made only of digits. For example,
 		// "12" enables OK and makes it the default button, while "" or "1a" disables it and makes
 		// Cancel the default.
 		String tmpstr = sortBinTxtFld.getText();
 		if ((orgChoice.getSelectedIndex() > 0) && 
 				(tmpstr.length() > 0 && isNumber (tmpstr))) {
 			okBtn.setEnabled(true);
 			setDefaultBtn(okBtn);
 		}
 		else {
 			setDefaultBtn(cancelBtn);
 			okBtn.setEnabled(false);
 		}
 	} // end of validateOkBtn
 	
 	/**
 	 * Empty text is rejected; otherwise every char must pass Character.isDigit, which also accepts
 	 * non-ASCII Unicode digits.
 	 */
 	private boolean isNumber (String tal) {
		boolean answer = true;
		char[] number = tal.toCharArray();
		if (tal.length() == 0 )
			return false;
		for(int i = 0; i < number.length; i++) {
			if (!Character.isDigit(number[i])) {
				answer = false;
				break;
			}
		}
		return answer;
	}
 	
	/**
	 * Branch and premises exclude each other: a branch other than '*' disables the premises combo,
	 * and depChoice_itemStateChanged does the reverse.
	 */
	private void branchOrgChoice_itemStateChanged() {
    	if (branchOrgChoice.getSelectedIndex() != 0) {
    		depChoice.setEnabled(false);
    	}
    	else {
    		depChoice.setEnabled(true);
    	}
    }
	private void depChoice_itemStateChanged() {
		// Muted because rebuilding the location combo fires item events; the reset at the end also
		// clears the flag that getAllEditorLocForDep leaves set when its query throws.
		disableSymItem = true;
    	if (depChoice.getSelectedIndex() != 0) {
    		setWaitCursor();
    		try {
    			getAllEditorLocForDep (depChoice.getSelectedKey());
    			locChoice.setEnabled(true);
    		} catch (SQLException e) {
    			displayExceptionDlg(e);
    		}
    		// Disabled even when the query failed, since a premises is still selected.
    		branchOrgChoice.setEnabled(false);
    		setDefaultCursor();
    	}
    	else {
    		locChoice.removeAllItems();
    		locChoice.addItem(null, NULL_STRING);
    		locChoice.setSelectedIndex(0);
    		locChoice.setEnabled(false);
    		branchOrgChoice.setEnabled(true);
    	}
    	disableSymItem = false;
    } //end of depChoice_itemStateChanged
	
	private void getAllEditorLocForDep (Integer depIdInt) throws SQLException {
		// If getLocForPrem throws, the flag stays true here; both callers reset it after their
		// catch.
		disableSymItem = true;
    	// Empties the old table before the field moves to the table the query returns.
    	locIdTable.removeAll();
    	locIdTable = tor.getLocForPrem(depIdInt);
    	//add first to indicate all loc
		locChoice.removeAllItems();
		// Index 0 is the null-keyed '*' entry, which getData treats as no location.
		locChoice.addItem(null, NULL_STRING);
		for (int i = 0; i < locIdTable.size(); i++) {
			locChoice.addItem(locIdTable.getIdAt(i), locIdTable.getNameAt(i));
		}
		disableSymItem = false;
    } // end of getAllEditorLocForDep
	
	/**
	 * One instance per text field; the stored field decides which rule textValueChanged applies.
	 */
	private class SymText implements DocumentListener {
		private final Object parentComponent;

        public SymText(Object parentComponent)  {
        	this.parentComponent = parentComponent;
        }

        public void textValueChanged() {
        	// Any signum or title info text disables the pick-up place choice; clearing the text
        	// enables it again.
        	if (parentComponent == signTxtFld) {
        		diffPickUpPlaceChoice.setEnabled(signTxtFld.getText().length() == 0);
        	}
        	else if (parentComponent == titleInfoTxtFld) {
        		diffPickUpPlaceChoice.setEnabled(titleInfoTxtFld.getText().length() == 0);
        	}
        	// Sort bin edits only reach this call, which re-checks the OK button.
        	validateOkBtn ();
        }

        public void insertUpdate(DocumentEvent e) {
        	textValueChanged();
        }

        public void removeUpdate(DocumentEvent e) {
        	textValueChanged();
        }

        /**
         * Attribute changes leave the text unchanged, so they are ignored.
         */
        public void changedUpdate(DocumentEvent e) {
        }
        
    }

	/**
	 * Overrides the superclass method with an empty body, so any handler panel passed in is
	 * ignored.
	 */
	@Override
	public void setHandler(JPanel handler) {
	}
	
} //end TorSortDlg
