/*
 * Edits one catalogue record in a window with two tabs: the MARC text, split into a main area and
 * a duplicate-field area, and a formatted view rendered in a chosen display format. A MarcFormat
 * object holds the parsed record. decode pushes both text areas into it, and
 * createAndReturnMarcFormat and getDupMarcFormat rebuild the text from it, so data moves between
 * text and model on key releases, tab switches, loads, copies and saves. Records arrive from the
 * database by id or as raw MARC text. Saving checks row lengths and ISBN/ISSN values, assigns a
 * title number with 001 and 008 when none exists, inserts or updates through CaCatRec, records
 * keywords the authority suppliers do not recognise, and commits. The save button's enabled state
 * acts as the unsaved-changes flag checked by new, copy, close, locate and fiction, while child
 * frames are opened on demand and forgotten through killChild.
 */
package se.obteza.humlan.catalogue.cataloguing;

import com.sollalio.bookit.shared.InvalidConfigurationException;
import com.sollalio.bookit.shared.auth.Keyword;

import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.catalogue.AuthControl;
import se.obteza.humlan.catalogue.AuthPostFrame;
import se.obteza.humlan.catalogue.CaFictCopyFrame;
import se.obteza.humlan.catalogue.RejectedFrame;
import se.obteza.humlan.catalogue.ResourceFrame;
import se.obteza.humlan.catalogue.locate.LocateFrame;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaAuthSupplier;
import se.obteza.humlan.database.ca.CaAuthSupplierCon;
import se.obteza.humlan.database.ca.CaCatPostCon;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.exceptions.UpdateCatalogException;
import se.obteza.humlan.ill.IllOrderFrame;
import se.obteza.humlan.kif.OrderFrame;
import se.obteza.humlan.kif.shoppingbasket.BasketRow;
import se.obteza.humlan.kif.shoppingbasket.BasketTransferable;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.periodica.order.PeOrderFrame;
import se.obteza.humlan.services.ISXNInvalidChecksumException;
import se.obteza.humlan.services.ISXNValidation;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class QuickCataloguingFrame extends BookitJFrame {

	   private static final long serialVersionUID = 1L;
	/** Reference to the Log4j-object */
	private static Logger logger = Logger.getLogger(QuickCataloguingFrame.class);

	/**
	 * Parsed model of the record being edited. close sets it to null and decode creates a new one
	 * when it is needed again.
	 */
	private MarcFormat marcFormat = null;
	private CaCatRec catRec = null;
	private SyFormatMarc syFormatMarc = null;
	AuthControl authContr = null;
	private CatalogType catalogType = null;
	private CaAuthSupplier caAuthSupplier = null;

	/**
	 * Display formats in combo order. formatChoice's selected index is used as a position in this
	 * table, so both must be filled in the same order, as initBTJ does.
	 */
	private OrderedTable<Integer, CaFormCon> formatOrdTab = null;
	/**
	 * All catalogue types. The combo shows only names, so saveBtn_Action maps the selected name
	 * back to its key here.
	 */
	private OrderedTable<Integer, CatalogTypeCon> catalogTypeOrdTab = null;

	/** ISBN/ISSN values collected from the MARC record */
	private static ArrayList<String> isxnList = new ArrayList<String>(); 
	
	/**
	 * Set to 1 by setCatRec(String) for raw MARC text, and to -1 after a load by id, a reset or
	 * init. saveBtn_Action uses it to pick its insert branch.
	 */
	private int sruSupplierState;

	/** Verifies keywords against the authority suppliers */
	private Keyword keyWord = null;

	/** The record's ID */
	protected int recIdint;

	/** The title number */
	String titleNoStr;

	/** Date used for a newly created record */
	String newDateStr;

	/** The cataloguing supplier/vendor */
	private Integer caSupplierId = GlobalParams.SUPPLIER_ID;

	/** Set to -1 to suppress decoding of the MARC text */
	private int doMarcUpdate;
	
	/**
	 * Cataloguing standard, read once at construction. fetchISXNFields picks the subfield letter
	 * from it, and setdefaultvalues clears recIDTxtFld only when it is 1.
	 */
	private int marcStdId;

	/** Set to 1 while a record is being copied */
	protected int copyint;
	
	 /** Internal id used to flag if a record is part of the local OAI-archive or not */
	private Integer localOAIid;

	/* Child frames. */
	private LocateFrame locateFrame = null;
	/**
	 * The location, fictive-copy, authority and resource frames are created only while their field
	 * is null and are set back to null in killChild, so one of each is open at a time; canClose
	 * closes them before this frame.
	 */
	private CaFictCopyFrame fictCopyFrame = null;
	private AuthPostFrame authPostFrame = null;
	private ResourceFrame resourceFrame = null;
	private OrderFrame orderFrame = null;
	private PeOrderFrame peOrderFrame = null;

	/**
	 * Combo position of the current catalogue type. catalogFormatChoice_ItemStateChanged compares
	 * against it, so only a real change of type enables save.
	 */
	private int catalogueTypeindex = 1;

	/**
	 * Longest allowed row in either MARC text area. checkMaxCharsPerRow enforces it before save
	 * and validate.
	 */
	private static final int MAX_CHARS = 2000;

	BookitJTextField recIDTxtFld = new BookitJTextField();

	JTabbedPane cataloguingTabPnl = new JTabbedPane();

	JPanel marcFormatPnl = new JPanel();
	JPanel recordFormatPnl = new JPanel();

	JLabel dupFieldLbl = new JLabel();
	JLabel formatLbl = new JLabel();

	JCheckBox expRecChkBx = new JCheckBox();
	JCheckBox oaiChkBx = new JCheckBox();

	JComboBox<String> formatChoice = new JComboBox<String>();
	JComboBox<String> catalogFormatChoice = new JComboBox<String>();
	JComboBox<String> sendToChoice = new JComboBox<String>();

	BookitJTextArea dupTxtArea = new BookitJTextArea("");
	BookitJTextArea marcFormatTxtArea = new BookitJTextArea("");

	private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();
	private JScrollPane catRecordScrollPane;

	JButton locateBtn = new DefaultActionButton();
	JButton resourceBtn = new DefaultActionButton();
	private JButton delBtn = new DefaultActionButton();
	JButton newBtn = new DefaultActionButton();
	JButton validateBtn = new DefaultActionButton();

	JButton okBtn = new DefaultActionButton();
	JButton cancelBtn = new DefaultActionButton();
	JButton saveBtn = new DefaultActionButton();

	JButton copyBtn = new DefaultActionButton();
	JButton fictionBtn = new DefaultActionButton();

	JButton authBtn = new DefaultActionButton();
	
	JButton sendToBtn = new DefaultActionButton();
	
	 /** Button that requests re-indexing of the record */
    JButton doIndexBtn = new DefaultActionButton();
    
    /**
     * Localized labels set by initTexts. They fill sendToChoice, and sendTo_ActionPerformed
     * compares the selection against them to pick the target frame.
     */
    private String kifChoice;
    private String illChoice;
    private String peChoice;
    
    
	   /** Constants used to find ISBN/ISSN fields. */
    private static final String ISBN_BTJ_STYLE = "35000$c";
    private static final String ISSN_BTJ_STYLE = "35010$c";
    private static final String ISBN_DANMARC2_STYLE = "02100$a";
    private static final String ISBN13_DANMARC2_STYLE = "02100$e";
    private static final String ISSN_DANMARC2_STYLE = "02200$a";
    private static final String ISBN_MARC21_STYLE = "020  $c";
    private static final String ISSN_MARC21_STYLE = "022  $c";
    /**
     * Searched in this order on each row. The first style found makes fetchISXNFields parse that
     * row and stop, so a row is read at most once.
     */
    private static final String[] ISXN_STYLES = { ISBN_BTJ_STYLE, ISSN_BTJ_STYLE, ISBN_DANMARC2_STYLE, 
    	ISBN13_DANMARC2_STYLE, ISSN_DANMARC2_STYLE, ISBN_MARC21_STYLE, ISSN_MARC21_STYLE };
	    
    
	/**
	 * Tab indices in the order the tabs are added in the constructor. With only two tabs,
	 * cataloguingTabPnl_currentTab takes the tab not selected as the previous one.
	 */
	private static final int TAB_MARC = 0;
	private static final int TAB_FORMAT = 1;

	/**
	 * The constructor of this frame.
	 */
	public QuickCataloguingFrame() throws java.sql.SQLException, ConnectionException,
			BTJCreateFrameException {
		// Read once here. fetchISXNFields and setdefaultvalues branch on it later.
		marcStdId = GlobalInfo.getMarcStdId();
		

		setLayout(new MigLayout("fill"));

		// Better initial size and min size
		setSize(1024, 620);
		setMinWidth(1024);
		setMinHeight(620);
		changeMinWidthHeight();
		ensureMinSize();

		// TabbedPane
		add(cataloguingTabPnl, "width 750, height 400, spanx, grow, push");
		marcFormatPnl.setLayout(new MigLayout("fill"));
		// The title is null here and set in initTexts. The MARC panel must be added first to match
		// TAB_MARC.
		cataloguingTabPnl.addTab(null, marcFormatPnl);

		marcFormatPnl.add(new JScrollPane(marcFormatTxtArea,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER),
				"growx, height 230, growy 50, push, wrap");
		marcFormatTxtArea.setFont(BookitJFrame.monoSpacedFontS);
		marcFormatPnl.add(dupFieldLbl, "align left, wrap");
		// Second area for duplicate fields. It is decoded together with the main area and joined
		// to it by getConText when saving or validating.
		marcFormatPnl.add(new JScrollPane(dupTxtArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER), "growx, height 120, growy 50, push, wrap");
		dupTxtArea.setFont(BookitJFrame.monoSpacedFontS);

		recordFormatPnl.setLayout(new MigLayout("fill"));
		cataloguingTabPnl.addTab(null, recordFormatPnl);
		recordFormatPnl.add(formatLbl, "spanx, split 2, align left");
		recordFormatPnl.add(formatChoice, "align left, wrap");

		// TextPane
		catRecordScrollPane = new JScrollPane(catRecordJEditPane);
		recordFormatPnl.add(catRecordScrollPane, "grow, push, wrap");

		// Buttons
		JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));

		buttonPanel.add(expRecChkBx, "cell 1 0");
		buttonPanel.add(newBtn, "cell 2 0");
		buttonPanel.add(locateBtn, "cell 3 0");
		buttonPanel.add(fictionBtn, "cell 4 0");
		buttonPanel.add(sendToBtn, "cell 5 0");
		buttonPanel.add(sendToChoice, "cell 6 0, growx, pushx");
		buttonPanel.add(delBtn, "cell 7 0");

		buttonPanel.add(doIndexBtn, "cell 0 1");
		buttonPanel.add(oaiChkBx, "cell 1 1");
		buttonPanel.add(copyBtn, "cell 2 1");
		buttonPanel.add(resourceBtn, "cell 3 1");
		buttonPanel.add(authBtn, "cell 4 1");
		buttonPanel.add(validateBtn, "cell 5 1");
		buttonPanel.add(catalogFormatChoice, "cell 6 1, growx, pushx");
		buttonPanel.add(okBtn, "cell 7 1");
		buttonPanel.add(cancelBtn, "cell 8 1");
		buttonPanel.add(saveBtn, "cell 8 0");
		add(buttonPanel, "growx, pushx");

		// Visual tuning
		cataloguingTabPnl.setSelectedIndex(1); // Record format
		initBTJOnce();
		// initBTJ runs before any listener is registered below, so the items and selections it
		// sets up fire no handler and leave save disabled.
		initBTJ();

		// Listeners
		SymAction lSymAction = new SymAction();
		doIndexBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		fictionBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		copyBtn.addActionListener(lSymAction);
		newBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		validateBtn.addActionListener(lSymAction);
		authBtn.addActionListener(lSymAction);
		delBtn.addActionListener(lSymAction);
		locateBtn.addActionListener(lSymAction);
		resourceBtn.addActionListener(lSymAction);
		sendToBtn.addActionListener(lSymAction);

		SymItem lSymItem = new SymItem();
		catalogFormatChoice.addItemListener(lSymItem);
		expRecChkBx.addItemListener(lSymItem);
		oaiChkBx.addItemListener(lSymItem);
		formatChoice.addItemListener(lSymItem);

		SymKey aSymKey = new SymKey();
		// Only the main MARC area gets the key listener. Typing in the duplicate area is therefore
		// not decoded on key release.
		marcFormatTxtArea.addKeyListener(aSymKey);

		// Change current tab arrangement
		SymCurrentTab lSymCurrentTab = new SymCurrentTab();
		cataloguingTabPnl.addChangeListener(lSymCurrentTab);

	}

	/**
	 * Initializes the texts of this frame according to the selected language.
	 */
	public void initTexts() {
		cataloguingTabPnl.setTitleAt(0, getString("head_marc_format"));
		cataloguingTabPnl.setTitleAt(1, getString("head_rec_format"));

		expRecChkBx.setText(getString("lbl_export_rec"));
		oaiChkBx.setText(getString("lbl_oai"));
		formatLbl.setText(getString("lbl_format"));
		dupFieldLbl.setText(getString("lbl_dup_fields"));

		doIndexBtn.setText(getString("btn_re_index"));
		newBtn.setText(getString("btn_new2"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));
		validateBtn.setText(getString("btn_validate"));
		locateBtn.setText(getString("btn_locate_open"));
		resourceBtn.setText(getString("btn_resource_open"));
		delBtn.setText(getString("btn_del"));
		copyBtn.setText(getString("btn_copy"));
		fictionBtn.setText(getString("btn_fictive"));
		authBtn.setText(getString("btn_auth"));
		sendToBtn.setText(getString("btn_send_to"));

		// These three strings are both the send-to combo items added in initBTJ and the values
		// sendTo_ActionPerformed compares the selection with.
		kifChoice = getString("txt_pur");
		illChoice = getString("txt_ill");		
		peChoice = getString("txt_pe");
	}

	/**
	 * Initializes the userdefined settings values and variables for this frame.
	 * Implemented to clear and activate all input fields and buttons.
	 */
	public void initBTJ() throws java.sql.SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();

		marcFormatTxtArea.setText("");
		dupTxtArea.setText("");

		// A new authority control for each init. marcFormatTxtArea_KeyPress stores in it the tag
		// of the row under the caret.
		authContr = new AuthControl();

		// Put default/start values into some input fields
		this.recIdint = -1;
		// -1 blocks decoding from key releases and tab changes while the models are rebuilt. It is
		// set back to 1 further down.
		doMarcUpdate = -1;
		sruSupplierState = -1;
		copyint = -1;
		cataloguingTabPnl.setSelectedIndex(0);

		try {
			// All database helpers below share this connection. Saves, deletes and index requests
			// commit on it.
			dbConn = new DBConn(this);
			marcFormat = new MarcFormat(this);
			catRec = new CaCatRec(dbConn);
			syFormatMarc = new SyFormatMarc(dbConn);
			caAuthSupplier = new CaAuthSupplier(dbConn);

			catalogType = new CatalogType(dbConn);
			catalogTypeOrdTab = catalogType.getAllInfo();
			// Selects position 0 unless the loop finds type id 1. In that case the position of the
			// last added item becomes both the selected and the remembered index.
			int index = 0;
			CatalogTypeCon catalogTypeCon = null;
			for (Iterator<CatalogTypeCon> it = catalogTypeOrdTab.getValues(); it.hasNext();) {
				catalogTypeCon = it.next();
				if (catalogTypeCon.chooseBool)
					catalogFormatChoice.addItem(catalogTypeCon.nameStr);
				if (catalogTypeCon.catalogTypeIdint == 1) {
					index = catalogFormatChoice.getItemCount() - 1;
					catalogueTypeindex = index;
				}
			}
			catalogFormatChoice.setSelectedIndex(index);

			formatOrdTab = GlobalInfo.getFormats();
			Integer defaultFormatId = GlobalInfo.getDefaultFormat();

			CaFormCon caFormCon = null;
			for (Iterator<CaFormCon> it = formatOrdTab.getValues(); it.hasNext();) {
				caFormCon = it.next();
				formatChoice.addItem(caFormCon.descrStr);
				// Integer.equals compares values. The last format whose id matches the default
				// stays selected; with no match the combo keeps the first item it selected when
				// filled.
				if (defaultFormatId.equals(caFormCon.caGenericFormIdInt)) {
					formatChoice.setSelectedItem(caFormCon.descrStr);
				}
			}
		} catch (SQLException sE) {
			// Error code 50273 is only logged at debug level. Any other SQL error is shown in a
			// dialog, and the rest of the setup continues either way.
			if (sE.getErrorCode() != 50273) {
				displayExceptionDlg(sE);
			} else {
				logger.debug(sE);
			}
		}

		boolean available = false;
		try {
			// A failed module lookup is logged and treated as unavailable, which unticks and hides
			// the OAI box.
			available = GlobalInfo.isAvailableModule("module_oai");
		} catch (SQLException e) {
			logger.error(e);
		}
		if (available) {
			oaiChkBx.setVisible(true);
		} else {
			oaiChkBx.setSelected(false);
			oaiChkBx.setVisible(false);
		}

		expRecChkBx.setSelected(false);
		delBtn.setEnabled(false);
		doIndexBtn.setEnabled(false);
		validateBtn.setEnabled(true);
		copyBtn.setEnabled(false);

		marcFormatTxtArea.setEditable(true);

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);

		// Users restricted for mod cannot use OK and do not see Delete. btjFrame_KeyPress also
		// keeps their typing from enabling save.
		if (isRestricted("mod")) {
			okBtn.setEnabled(false);
			this.delBtn.setVisible(false);
		} else {
			okBtn.setEnabled(true);
			this.delBtn.setVisible(true);
		}
		
		doMarcUpdate = 1;

		enableSave(false);

		sendToChoice.removeAllItems();
		sendToChoice.addItem(kifChoice);
		sendToChoice.addItem(illChoice);		
		sendToChoice.addItem(peChoice);
		
		// Sending needs a stored record. setCatRec(int) and a successful insert in saveBtn_Action
		// enable it again.
		if (recIdint == -1)
			sendToBtn.setEnabled(false);
		
		// Fills both text areas from the newly created model, so the MARC tab opens with the text
		// that model produces.
		createAndSetMarcFormat();
	}

	public void dlgCallback() {
		super.dlgCallback();
	}

	/**
	 * Adds a field built from data and type. On the formatted tab the text areas may be stale, so
	 * they are first rebuilt from the model. createField returns the whole main text with the new
	 * field, and decode then feeds it back so the formatted view stays in step.
	 */
	public void setPart(CaCatPostCon data, int type) {
		int currTab = cataloguingTabPnl.getSelectedIndex();

		if (currTab != TAB_MARC) {
			marcFormatTxtArea.setText(marcFormat.createAndReturnMarcFormat());
			dupTxtArea.setText(marcFormat.getDupMarcFormat());
		}

		marcFormatTxtArea.setText(marcFormat.createField(data, type));
		dupTxtArea.setText(marcFormat.getDupMarcFormat());

		if (currTab != TAB_MARC)
			decode();
		enableSave(true);
	}

	/**
	 * Re-indexing is turned off whenever unsaved changes exist. Only a load, an insert or an
	 * update turns it on again.
	 */
	void enableSave(boolean state) {
		saveBtn.setEnabled(state);
		if (saveBtn.isEnabled())
			doIndexBtn.setEnabled(false);
	}

	private void initBTJOnce() {
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	public void reInitiate() {
		super.reInitiate();
		if (locateFrame != null)
			locateFrame.reInitiate();
		if (resourceFrame != null)
			resourceFrame.reInitiate();
		if (fictCopyFrame != null)
			fictCopyFrame.reInitiate();
		if (authPostFrame != null)
			authPostFrame.reInitiate();
	}

	/**
	 * Child frames are asked first, in fixed order. The first that refuses stops the close, and
	 * those before it are already closed. Unsaved changes then get a prompt: answer 0 saves, 2
	 * cancels the close, any other answer discards.
	 */
	public boolean canClose() {
		if (locateFrame != null) {
			if (locateFrame.canClose()) {
				locateFrame.close();
			} else {
				return false;
			}
		}
		if (resourceFrame != null) {
			if (resourceFrame.canClose()) {
				resourceFrame.close();
			} else {
				return false;
			}
		}
		if (fictCopyFrame != null) {
			if (fictCopyFrame.canClose()) {
				fictCopyFrame.close();
			} else {
				return false;
			}
		}
		if (authPostFrame != null) {
			if (authPostFrame.canClose()) {
				authPostFrame.close();
			} else {
				return false;
			}
		}
		if (saveBtn.isEnabled()) {
			int answer = displayWarningDlg(getString("txt_unsaved_items"));
			if (answer == 0) {
				saveBtn_Action();
			} else if (answer == 2) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Drops the models and clears the unsaved flag, so a later canClose does not prompt. decode
	 * recreates MarcFormat if the frame is used again.
	 */
	public void close() {
		super.close();
		catRecordJEditPane.setText("");
		marcFormat.close();
		marcFormat = null;
		catRec = null;
		syFormatMarc = null;
		catalogType = null;
		authContr = null;
		enableSave(false);
	}

	public void killChild(Object child) {
		super.killChild(child);
		// The frame itself being killed needs no child reference cleared.
		if (child == this) {
			return;
		}

		if (child == locateFrame) {
			locateFrame = null;
		}
		if (child == resourceFrame) {
			resourceFrame = null;
		}
		if (child == fictCopyFrame) {
			fictCopyFrame = null;
		}
		if (child == authPostFrame) {
			authPostFrame = null;
		}
		if (child == locateFrame) {
			locateFrame = null;
		}
		if (child == orderFrame) {
			orderFrame = null;
		}
		if (child == peOrderFrame) {
			peOrderFrame = null;
		}
		setDefaultCursor();
		toFront();
	}

	/**
	 * Loads a stored record by id into both tabs. An SQL error with code 50036 is rethrown to the
	 * caller as UpdateCatalogException. Other SQL errors are shown in a dialog, after which the
	 * tab switch and button enabling below still run.
	 */
	public void setCatRec(int recid) throws UpdateCatalogException {
		if (marcFormat != null) {
			marcFormat.setMarcFormatNull();
		}

		setWaitCursor();
		sruSupplierState = -1;
		try {
			// Set before the fetch, so recIdint names the requested record even when loading
			// fails.
			recIdint = recid;
			if (catRec == null) {
				catRec = new CaCatRec(dbConn);
			}
			String catalogueStr = "";
			// See if the selected item does exist.
			try {
				catalogueStr = catRec.getCatRec(recIdint);
			} catch (SQLException sqle) {
				if (sqle.getErrorCode() == 50036) {
					throw new UpdateCatalogException(sqle.getMessage());
				} else {
					throw sqle;
				}
			}
			// The record keeps its own title number (001); one without gets a new one when saved
			int pos001 = catalogueStr.indexOf(GlobalParams.FIELD_CODE_SEP + "001");
			// Example: if the separator followed by 001 starts at position 10 and the separator is
			// two characters long, the title number is read from position 15 up to the next
			// newline. A record without 001 leaves it empty.
			titleNoStr = pos001 < 0 ? "" : catalogueStr.substring(pos001 + GlobalParams.FIELD_CODE_SEP.length() + 3,
					catalogueStr.indexOf('\n', pos001));
			StringBuffer tempStrBuf = new StringBuffer();
			tempStrBuf.append(catalogueStr);
			// A separator is appended after the fetched text. getConText recognises a text that
			// ends in it and does not append a second one.
			tempStrBuf.append(GlobalParams.FIELD_CODE_SEP);
			marcFormatTxtArea.setText(tempStrBuf.toString());
			dupTxtArea.setText("");
			// The duplicate area was just emptied, so decode reads only fields from the main area.
			decode();
			int catalogTypeId = catRec.getCatalogTypeId();
			// Rebuilds the type combo so the record's own type is listed even when it is not
			// normally choosable.
			initCatalogTypeChoice(catalogTypeId);
			marcFormat.setDefaultFields();
			expRecChkBx.setSelected(catRec.getExpRec());
			
			// OAI state and id come from the record only when the module exists. localOAIid is
			// passed back to the database on the next update.
			if (GlobalInfo.isAvailableModule("module_oai")) {
				oaiChkBx.setSelected(catRec.isOai());
				localOAIid = catRec.getOaiId();
			}
			else {
				oaiChkBx.setSelected(false);
				oaiChkBx.setVisible(false);
			}
		} catch (SQLException sE) {
			displayExceptionDlg(sE);
		}

		if (recIdint == -1)
			sendToBtn.setEnabled(false);
		else
			sendToBtn.setEnabled(true);
		// Switch tabs so the MARC view is rebuilt
		cataloguingTabPnl.setSelectedIndex(TAB_FORMAT);
		cataloguingTabPnl.setSelectedIndex(TAB_MARC);
		marcFormatTxtArea.setCaretPosition(0);
		dupTxtArea.setCaretPosition(0);
		// A fresh load counts as a clean state: save is off, and copy, delete and re-index become
		// available.
		enableSave(false);
		copyBtn.setEnabled(true);
		delBtn.setEnabled(true);
		doIndexBtn.setEnabled(true);
		setDefaultCursor();
	}

	public void setCaSupplierId(Integer caSupplierId) {
		this.caSupplierId = caSupplierId;
	}

	/** Sets the Index of the Catalog type choice */
	public void initCatalogTypeChoice(int catTypeId) {
		catalogFormatChoice.removeAllItems();
		int index = 0;
		CatalogTypeCon catalogTypeCon = null;
		for (Iterator<CatalogTypeCon> it = catalogTypeOrdTab.getValues(); it.hasNext();) {
			catalogTypeCon = it.next();
			int type = catalogTypeCon.catalogTypeIdint;
			if (catalogTypeCon.chooseBool) {
				catalogFormatChoice.addItem(catalogTypeCon.nameStr);
				if (type == catTypeId) {
					index = catalogFormatChoice.getItemCount() - 1;
					catalogueTypeindex = index;
				}
			} else if (catalogTypeCon.chooseBool == false && type == catTypeId) {
				catalogFormatChoice.addItem(catalogTypeCon.nameStr);
				index = catalogFormatChoice.getItemCount() - 1;
				catalogueTypeindex = index;
			}
		}
		// catalogueTypeindex already equals index here, so the item event from this selection does
		// not enable save.
		catalogFormatChoice.setSelectedIndex(index);
	}

	/**
	 * Loads raw MARC text that has no database row. recIdint -1 makes the next save insert,
	 * sruSupplierState 1 selects the branch for fetched data, and save starts enabled because
	 * nothing is stored yet. Any exception is only logged at debug level.
	 */
	public void setCatRec(String recStr) {
		setWaitCursor();
		sruSupplierState = 1;

		try {
			copyBtn.setEnabled(false);
			delBtn.setEnabled(false);
			doIndexBtn.setEnabled(false);
			recIdint = -1;

			if (catRec == null) {
				catRec = new CaCatRec(dbConn);
			}
			marcFormatTxtArea.setText(recStr);
			decode();
			marcFormat.setDefaultFields();
			expRecChkBx.setSelected(false);
			cataloguingTabPnl.setSelectedIndex(TAB_MARC);

			enableSave(true);
		} catch (Exception e) {
			logger.debug("Err:", e);
		}
		setDefaultCursor();
	}

	/**
	 * Creates a MarcFormat if close removed it; a failed creation is only logged. Setting
	 * doMarcUpdate to 1 re-enables decoding from key releases and tab changes after a reset that
	 * suppressed it.
	 */
	private void decode() {
		if (marcFormat == null) {
			try {
				marcFormat = new MarcFormat(this);
			} catch (SQLException se1) {
				logger.debug(se1);
			}
		}
		marcFormat.decodeMarcFormatTest(marcFormatTxtArea.getText(), dupTxtArea.getText());
		marcFormat.setDefaultFields();
		doMarcUpdate = 1;
	}

	/** Action handler */
	private class SymAction implements ActionListener {
		/**
		 * Dispatches on the event source; a source not listed is ignored.
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == validateBtn)
				validateBtn_ActionPerformed();
			else if (object == cancelBtn)
				cancelBtn_Action();
			else if (object == saveBtn)
				saveBtn_Action();
			else if (object == copyBtn)
				copyBtn_Action();
			else if (object == newBtn)
				newBtn_Action();
			else if (object == okBtn)
				okBtn_Action();
			else if (object == delBtn)
				delBtn_Action();
			else if (object == locateBtn)
				locateBtn_ActionPerformed();
			else if (object == resourceBtn)
				resourceBtn_ActionPerformed();
			else if (object == fictionBtn)
				fictionBtn_ActionPerformed();
			else if (object == authBtn)
				authBtn_ActionPerformed();
			else if (object == sendToBtn)
				sendTo_ActionPerformed();
			else if (object == doIndexBtn)
				doIndexBtn_ActionPerformed();
		}
	}

	/** Item handler */
	private class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == formatChoice)
				formatChoice_ItemStateChanged();
			else if (object == expRecChkBx)
				expRecChkBx_ItemStateChanged();
			else if (object == oaiChkBx)
				oaiChkBx_ItemStateChanged();
			else if (object == catalogFormatChoice)
				catalogFormatChoice_ItemStateChanged();
			
		}
	}

	private class SymKey extends KeyAdapter {

		/**
		 * Both keyTyped and keyPressed go to marcFormatTxtArea_KeyPress. Typed events report
		 * VK_UNDEFINED as their key code, so in field 001 every typed character is consumed, while
		 * pressed arrow keys still pass.
		 */
		public void keyTyped(KeyEvent event) {
			Object object = event.getSource();
			if (object == marcFormatTxtArea)
				marcFormatTxtArea_KeyPress(event);

		}

		public void keyPressed(KeyEvent event) {
			Object object = event.getSource();
			if (object == marcFormatTxtArea)
				marcFormatTxtArea_KeyPress(event);

		}

		/**
		 * Decoding on every key release keeps the model in step with the typed text, unless
		 * doMarcUpdate is -1.
		 */
		public void keyReleased(KeyEvent event) {
			Object object = event.getSource();
			if (object == marcFormatTxtArea)
				marcFormatTxtArea_KeyReleased();
		}
	}

	/** ChangeListener for change current tab. */
	private class SymCurrentTab implements ChangeListener {
		public void stateChanged(ChangeEvent event) {
			Object object = event.getSource();
			if (object == cataloguingTabPnl)
				cataloguingTabPnl_currentTab(event);
		}
	}

	/* Enables saving on edits in text fields and copies to the clipboard on Ctrl+C */
	public void btjFrame_KeyPress(KeyEvent event) {
		Object source = event.getSource();

		int keyCode = event.getKeyCode();
		// Codes 27, 16, 9 and 37 to 40 are KeyEvent's Escape, Shift, Tab and arrow keys. These and
		// Alt combinations do not enable save, and neither do keys outside BookitJ text fields and
		// areas.
		if (!isRestricted("mod") && !event.isAltDown() && keyCode != 27 && keyCode != 16 && keyCode != 9
				&& keyCode != 37 && keyCode != 38 && keyCode != 39 && keyCode != 40
				&& (source instanceof BookitJTextField || source instanceof BookitJTextArea)) {
			enableSave(true);
		}
		super.btjFrame_KeyPress(event);

		// Ctrl+C also puts a basket transferable on the system clipboard through copyIt, after the
		// superclass has handled the key.
		if (event.isControlDown() && !event.isAltDown() && keyCode == KeyEvent.VK_C) {
			copyIt();
		}
	}

	void cancelBtn_Action() {
		setWaitCursor();
		// canClose may save, ask or refuse. The frame closes only when it returns true.
		if (canClose())
			close();
		setDefaultCursor();

	}

	void authBtn_ActionPerformed() {
		setWaitCursor();
		// Opens at most one authority frame; a press while one is open does nothing.
		if (authPostFrame == null) {
			try {
				authPostFrame = (AuthPostFrame) createFrame(this,
						"se.obteza.humlan.catalogue.AuthPostFrame.class");
				authPostFrame.setParentFrame(this);
				authPostFrame.setVisible(true);
			} catch (BTJCreateFrameException bE) {
				// Creation errors are reported later on the event thread, after this frame is
				// brought to the front and the default cursor is restored.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						QuickCataloguingFrame.this.toFront();
						QuickCataloguingFrame.this.setVisible(true);
						QuickCataloguingFrame.this.setDefaultCursor();
						logger.info(bE.getMessage());
						displayExceptionDlg(bE);
					}
				});
			}
		}
	}

	void doIndexBtn_ActionPerformed() {
		// Only a stored record can be re-indexed. The request is committed at once, and the button
		// stays off until the next load or save.
		if (recIdint != -1) {
			try {
				catRec.doIndexNow(recIdint, GlobalParams.INDEX_HIGH_PRIORITY);

				dbConn.commit();
				doIndexBtn.setEnabled(false);
			} catch (SQLException sE) {
				displayExceptionDlg(sE);
			}
		}
	}

	/**
	 * Sends the record to purchase, interlibrary loan or periodicals ordering,
	 * depending on the selected choice.
	 */
	void sendTo_ActionPerformed() {
		setWaitCursor();
		String sendToStr = (String) sendToChoice.getSelectedItem();
		// The selected label is matched against the localized choice strings; a selection matching
		// none of them only restores the cursor.
		if (sendToStr.equals(kifChoice)) {
			try {
				orderFrame = (OrderFrame) createFrame(this, "se.obteza.humlan.kif.OrderFrame.class");
				orderFrame.setVisible(true);
				orderFrame.setPurchaseItem(recIdint);
			} catch (java.lang.NumberFormatException e) {
				logger.warn(e);
				setDefaultCursor();
				displayInfoDlg(getString("txt_invalid_cat_rec"));
			} catch (BTJCreateFrameException bE) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						QuickCataloguingFrame.this.toFront();
						QuickCataloguingFrame.this.setVisible(true);
						QuickCataloguingFrame.this.setDefaultCursor();
						logger.info(bE.getMessage());
						displayExceptionDlg(bE);
					}
				});
			}

		} else if (sendToStr.equals(peChoice)) {
			try {
				peOrderFrame = (PeOrderFrame) createFrame(this,
						"se.obteza.humlan.periodica.order.PeOrderFrame.class");
				peOrderFrame.setPeriodicaItem(recIdint);
				peOrderFrame.setVisible(true);
			} catch (java.lang.NumberFormatException e) {
				logger.warn(e);
				setDefaultCursor();
				displayInfoDlg(getString("txt_invalid_cat_rec"));
			} catch (BTJCreateFrameException bE) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						QuickCataloguingFrame.this.toFront();
						QuickCataloguingFrame.this.setVisible(true);
						QuickCataloguingFrame.this.setDefaultCursor();
						logger.info(bE.getMessage());
						displayExceptionDlg(bE);
					}
				});
			}
		} else if (sendToStr.equals(illChoice)) {
			try {					
				IllOrderFrame tIllOrderFrame = (IllOrderFrame) createFrame(this,
						"se.obteza.humlan.ill.IllOrderFrame.class");
				// The interlibrary-loan frame is held only in a local variable, so killChild has
				// no reference to clear for it.
				tIllOrderFrame.setIll(Integer.valueOf(recIdint));			
				tIllOrderFrame.setVisible(true);
			} catch (BTJCreateFrameException bE) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						QuickCataloguingFrame.this.toFront();
						QuickCataloguingFrame.this.setVisible(true);
						QuickCataloguingFrame.this.setDefaultCursor();
						logger.info(bE.getMessage());
						displayExceptionDlg(bE);
					}
				});
			}
		} else {
			setDefaultCursor();
		}
	}

	/**
	 * Creates a copy of the selected item.
	 */
	void copyBtn_Action() {
		// Unsaved changes are handled first: 0 saves, 2 cancels the copy, any other answer
		// discards them.
		if (saveBtn.isEnabled()) {
			int res = displayWarningDlg(getString("txt_unsaved_items"));
			if (res == 0) {
				saveBtn_Action();
			} else if (res == 2) {
				return;
			}
		}
		// Clearing id, title number and date makes the next save insert a new record and take a
		// new title number from the database. copyint is 1 only while the new 001 is generated and
		// the text rebuilt.
		recIdint = -1;
		titleNoStr = "";
		newDateStr = "";
		copyint = 1;
		// Generate a new 001 tag
		marcFormat.create001BTJMarc();
		marcFormatTxtArea.setText(marcFormat.createAndReturnMarcFormat());
		dupTxtArea.setText(marcFormat.getDupMarcFormat());
		decode();
		copyint = -1;
		copyBtn.setEnabled(false);
		enableSave(true);
		// A copy always starts with catalogue type id 1, whatever the original's type was.
		initCatalogTypeChoice(1);
	}
	
    /**
     * Fetches isxn fields from MARC record
     */
    private void fetchISXNFields(String text) {
        // Rows are split on newline, and each row is tested against the styles in order.
        Scanner s = new Scanner(text);
        s.useDelimiter("\n");
                
        int startIndex = -1;
        while (s.hasNext()) {
        	String row = s.next();
        	for (int isxnStyle = 0; isxnStyle < ISXN_STYLES.length; isxnStyle++) {
        	    startIndex = row.indexOf(ISXN_STYLES[isxnStyle]);
        	    if (startIndex >= 0) {
        	   		// The subfield letter depends on marcStdId, not on which style matched.
        	   		// Example with marcStdId 1: a row holding $c12345 inb gives 12345, cut at the
        	   		// first space.
        	   		if (marcStdId == 1) {
        	           	StringTokenizer token = new StringTokenizer(row, "$");
        	           	while (token.hasMoreTokens()) {
        	           		String value = token.nextToken();
        	           		if (value.charAt(0) == 'c') {
        	           			int idx = value.indexOf(" ");
        	           			if (idx != -1) {
        	           				// Values are appended to the static list, so the main area and
        	           				// then the duplicate area accumulate into one list.
        	           				isxnList.add(value.substring(1, idx));
        	           			}
        	           			else {
        	           				isxnList.add(value.substring(1, value.length()));	
        	           			}
        	           		}
        	           	}
        	           	break;
        	    	}
        	    	else if (marcStdId == 3) {
        	           	StringTokenizer token = new StringTokenizer(row, "$");
        	           	while (token.hasMoreTokens()) {
        	           		String value = token.nextToken();
        	           		if (value.charAt(0) == 'a') {
        	           			int idx = value.indexOf(" ");
        	           			if (idx != -1) {
        	           				isxnList.add(value.substring(1, idx));
        	           			}
        	           			else {
        	           				isxnList.add(value.substring(1, value.length()));	
        	           			}
        	           		}
        	           	}
        	    		break;        	    		
        	    	}
        	    	else {
        	           	// For any standard other than 1 and 3, subfields a and e are taken whole,
        	           	// spaces included.
        	           	StringTokenizer token = new StringTokenizer(row, "$");
        	           	while (token.hasMoreTokens()) {
        	           		String value = token.nextToken();
        	           		if ((value.charAt(0) == 'a') || (value.charAt(0) == 'e')) {	           			
        	           			isxnList.add(value.substring(1, value.length()));	           			
        	           		}
        	           	}
        	           	break;
        	    	}
        	    }        	        	        	        	
            }
        }
        s.close();
    }
    
    /*
     * Returns the collected ISBN/ISSN values.
     */
    private ArrayList<String> getISXNFields() {
        // Returns the static list itself, not a copy.
        return QuickCataloguingFrame.isxnList;
    }    
    
    /*
    * Empty ArrayList object to remove previously added values
    */
    private void emptyISXNFields() {
    	QuickCataloguingFrame.isxnList.clear();
    }
    
    /*
    *  Validate for ISXN re-usage and checksum value
    */
    private boolean validateISXN() throws SQLException {
    	// The static list is cleared first, so values from an earlier check do not carry over.
    	emptyISXNFields();
        fetchISXNFields(marcFormatTxtArea.getText());
        fetchISXNFields(dupTxtArea.getText());
                
       ArrayList<String> list = getISXNFields();
       ArrayList<String> invalidChecksumList = new ArrayList<String>();
       ArrayList<String> invalidISXNList = new ArrayList<String>();
       Set<String> duplicateSet = new TreeSet<String>();
       
       boolean invalidISXN = false;

       for (String isxn : list) {
           try {
        	   // Each value is checked against the database together with the current record id.
        	   // An SQL error with any other code is rethrown and ends the save in
        	   // saveBtn_Action's outer catch.
        	   catRec.checkIsbnExists(recIdint, isxn);
           } 
           catch (SQLException e) {
        	   if (e.getErrorCode() == 52229) { //pl/sql error code when isxn exists
        		   duplicateSet.add(isxn);
        	   }
        	   else {
        		   throw e;
        	   }
           }

           try {
           // Empty values skip the checksum test. Bad checksums and non-numeric values are
           // collected in separate lists for the message.
           if (isxn.length() > 0) ISXNValidation.isISXNValid(isxn);
           }
           catch (ISXNInvalidChecksumException e) {
        	   invalidChecksumList.add(isxn);
        	   invalidISXN = true;
           }
           catch (NumberFormatException nbr) {
        	   invalidISXNList.add(isxn);
        	   invalidISXN = true;
           }
       }
       
       // The duplicate prompt comes first, and declining it returns false before the checksum
       // prompt is shown. With nothing found the result is true.
       if (duplicateSet.size() > 0) {
    	   if (!showDuplicateErrorMessage(duplicateSet)) {
    		   return false;
    	   }
       }
      
       if (invalidISXN) {
    	   return showErrorMessage(invalidChecksumList, invalidISXNList);
       }

       return true;
    }
          
    /**
     * Show duplicate error message 
     * 
     * @param duplicateSet
     * @return false if the user chose not to continue
     */
    private boolean showDuplicateErrorMessage(Set<String> duplicateSet) {
    	StringBuilder duplicateBuilder = new StringBuilder();
    	StringBuilder errorMessage = new StringBuilder();
    	
    	// The TreeSet gives the numbers sorted and each only once. The last comma becomes a
    	// period, so 111 and 222 give 111,222.
    	for (String isxn : duplicateSet) {
    		  duplicateBuilder.append(isxn);
    		  duplicateBuilder.append(",");
    		}
    	duplicateBuilder.replace(duplicateBuilder.length() - 1, duplicateBuilder.length(), ".");

    	
    	errorMessage.append(getString("txt_isbn_issn_numbers_exists"));
    	errorMessage.append(" ");
    	errorMessage.append(duplicateBuilder.toString());
    	errorMessage.append(getString("txt_continue"));

    	// Answer 1 stops and returns false; every other answer continues the save.
    	int answer = displayQuestionDlg(errorMessage.toString(), 1);
    	if (answer == 1) {
    		return false;
    	}
    	else {
    		return true;    			
    	}
    }
    
    /**
     * Show invalid checksum error message to user
     * 
     * @param invalidChecksumList
     * @param invalidISXNList
     * @return false if the user chose not to continue
     */
    private boolean showErrorMessage(ArrayList<String> invalidChecksumList, ArrayList<String> invalidISXNList) {
    	// Each list that is not empty becomes a comma-separated run ending in a period, checksum
    	// errors before invalid numbers, followed by the continue question. Answer 1 returns
    	// false.
    	StringBuilder invalidChecksumBuilder = null;
        
    	if (invalidChecksumList.size() > 0) {
    		invalidChecksumBuilder = new StringBuilder();
    		for (String isxn : invalidChecksumList) {
    		  invalidChecksumBuilder.append(isxn);
    		  invalidChecksumBuilder.append(",");
    		}
    		invalidChecksumBuilder.replace(invalidChecksumBuilder.length() - 1, invalidChecksumBuilder.length(), ".");
    	}
          
    	StringBuilder invalidISXNBuilder = null;
    	if (invalidISXNList.size() > 0) {
    	    invalidISXNBuilder = new StringBuilder();
    	    for (String isxn : invalidISXNList) {
    		  invalidISXNBuilder.append(isxn);
    		  invalidISXNBuilder.append(",");
    	    }
    	    invalidISXNBuilder.replace(invalidISXNBuilder.length() - 1, invalidISXNBuilder.length(), ".");
    	}
    	
    	StringBuilder errorMessage = new StringBuilder();
    	
    	if (invalidChecksumBuilder != null) {
    		errorMessage.append(getString("txt_invalid_isbn_issn_checksum_2"));
    		errorMessage.append(" ");
    		errorMessage.append(invalidChecksumBuilder.toString());
    		errorMessage.append(" ");
    	}
    	
    	if (invalidISXNBuilder != null){
    		errorMessage.append(getString("txt_invalid_isbn_issn_2"));
    		errorMessage.append(" ");
    		errorMessage.append(invalidISXNBuilder.toString());
    		errorMessage.append(" ");    		
    	}
    
    	errorMessage.append(getString("txt_continue"));
    	
    	int answer = displayQuestionDlg(errorMessage.toString(), 1);
    	if (answer == 1) {
    		return false;
    	}
    	else {
    		return true;    			
    	}
    }	

	/**
	 * Stores the new/changed information to the database.
	 * 
	 * @return true if record or changes are saved otherwise false.
	 */
	boolean saveBtn_Action() {
		// On the formatted tab the text areas may be stale, so they are regenerated from the model
		// before row lengths and ISBN/ISSN values are checked.
		if (cataloguingTabPnl.getSelectedIndex() != TAB_MARC) {
			createAndSetMarcFormat();
		}
		// An over-long row in either area stops the save with false, after that row has been
		// selected for the user.
		if (checkMaxCharsPerRow(marcFormatTxtArea))
			return false;

		if (checkMaxCharsPerRow(dupTxtArea))
			return false;
		try {
			if (validateISXN()) {
				try {
					int currTab = cataloguingTabPnl.getSelectedIndex();
					String sel = (String) catalogFormatChoice.getSelectedItem();
					Integer ct = null;
					// The table key of the entry whose name is the selected name becomes the
					// catalogue type, and a key of -1 is replaced by type 1.
					for (Enumeration<CatalogTypeCon> enumeration = catalogTypeOrdTab.elements(); enumeration
							.hasMoreElements();) {
						CatalogTypeCon entry = enumeration.nextElement();
						if (entry.nameStr == sel)
							ct = catalogTypeOrdTab.getKey(entry);
					}
					int catType = ct.intValue();
					if (catType == -1)
						catType = 1;
					// Three paths share the same steps: a new record built here, a new record from
					// fetched MARC text (sruSupplierState 1), and an update of a stored record.
					// Each decodes when on the MARC tab, assigns title number, date, 001 and 008
					// when the title number is empty, regenerates both areas and joins them with
					// getConText.
					if (recIdint == -1) {
						if (sruSupplierState != 1) {
							if (catRec == null) {
								catRec = new CaCatRec(dbConn);
							}
							if (currTab == TAB_MARC) {
								decode();
							}
							if (titleNoStr.equals("")) {
								titleNoStr = catRec.getTitleNo();
								newDateStr = Validate.inputFormatDate(GlobalInfo.getDate());
								marcFormat.create001BTJMarc();
								marcFormat.update008BTJMarc();
							}
							marcFormatTxtArea.setText(marcFormat.createAndReturnMarcFormat());
							dupTxtArea.setText(marcFormat.getDupMarcFormat());
							String conText = getConText();
							
							// addCatRec returns the new id. Storing it switches later saves to the
							// update path and makes the record actions available.
							recIdint = catRec.addCatRec(titleNoStr, catType, conText, expRecChkBx
									.isSelected(), oaiChkBx.isSelected(), caSupplierId, null, null, localOAIid, 0);
							localOAIid = catRec.getOaiId();
							updateUnmatchedKeywords(conText, recIdint);
							delBtn.setEnabled(true);
							copyBtn.setEnabled(true);
							sendToBtn.setEnabled(true);
							doIndexBtn.setEnabled(true);
						} else {
							// Data have been fetched from MARC tagged data.
							if (currTab == TAB_MARC) {
								decode();
							}
							if (titleNoStr.equals("")) {
								titleNoStr = catRec.getTitleNo();
								newDateStr = Validate.inputFormatDate(GlobalInfo.getDate());
								marcFormat.create001BTJMarc();
								marcFormat.update008BTJMarc();
							}
							marcFormatTxtArea.setText(marcFormat.createAndReturnMarcFormat());
							dupTxtArea.setText(marcFormat.getDupMarcFormat());
							String conText = getConText();
							recIdint = catRec.addCatRec(titleNoStr, catType, conText, expRecChkBx
									.isSelected(), oaiChkBx.isSelected(), caSupplierId, null, null, localOAIid, 0);
							localOAIid = catRec.getOaiId();
							updateUnmatchedKeywords(conText, recIdint);
							delBtn.setEnabled(true);
							sendToBtn.setEnabled(true);
							copyBtn.setEnabled(true);
							doIndexBtn.setEnabled(true);
						}
					} else {
						if (catRec == null) {
							catRec = new CaCatRec(dbConn);
						}
						if (currTab == TAB_MARC) {
							decode();
						}
						if (titleNoStr.equals("")) {
							titleNoStr = catRec.getTitleNo();
							newDateStr = Validate.inputFormatDate(GlobalInfo.getDate());
							marcFormat.create001BTJMarc();
							marcFormat.update008BTJMarc();
						}
						marcFormatTxtArea.setText(marcFormat.createAndReturnMarcFormat());
						dupTxtArea.setText(marcFormat.getDupMarcFormat());
						String conText = getConText();
						// On update, the export flag is passed as 0 when ticked and 1 when not,
						// and OAI as 1 when ticked. A returned OAI id of 0 is stored as null.
						localOAIid = new Integer(catRec.updateCatRec(recIdint, conText, catType,
								expRecChkBx.isSelected() ? 0 : 1, oaiChkBx.isSelected() ? 1 : 0, localOAIid, null, null));						
						if (localOAIid.intValue() == 0) {
							localOAIid = null;
						}
						updateUnmatchedKeywords(conText, recIdint);
						delBtn.setEnabled(true);
						doIndexBtn.setEnabled(true);
					}
					// One commit covers the record write and the unmatched-keyword update. An SQL
					// error before it returns false with save still enabled.
					dbConn.commit();
					enableSave(false);
				} catch (SQLException sE) {
					displayExceptionDlg(sE);
					return false;
				} catch (IOException e) {
					displayExceptionDlg(e);
				} catch (InvalidConfigurationException e) {
					displayExceptionDlg(e);
				}
			}		
		} catch (SQLException e) {
			displayExceptionDlg(e);
			return false;
		}

		// A successful save tells a RejectedFrame parent to set its keep button, either directly
		// or through an AdvSearchFrame in between.
		Frame parent = getParentFrame();
		if (parent instanceof RejectedFrame) {
			((RejectedFrame) parent).setKeepBtn();
		}
		if (parent instanceof AdvSearchFrame) {
			Frame parentParent = ((AdvSearchFrame) parent).getParentFrame();
			if (parentParent instanceof RejectedFrame) {
				((RejectedFrame) parentParent).setKeepBtn();
			}
		}
		return true;
	}

	/**
	 * When new keyword is inserted or modified, it will be verified against
	 * the active authority suppliers and the unmatched keywords are stored.
	 * 
	 * @param marcStr
	 *            The marc formatted string of fields and their values.
	 * @param catRecId
	 *            Catalogue record id.
	 * 
	 */
	private void updateUnmatchedKeywords(String marcStr, Integer catRecId) throws SQLException,
			InvalidConfigurationException {

		List<String> unmatchedList = null;

		StringTokenizer tokenizer = new StringTokenizer(marcStr, "\n");
		String tag = null;
		// Keywords are checked only when the account organisation has an active authority
		// supplier. Otherwise the update at the end runs with a null list.
		if (caAuthSupplier.haveActiveAuthSupplier(GlobalInfo.getAcctOrgId())) {
			while (tokenizer.hasMoreTokens()) {
				String line = tokenizer.nextToken();

				// A row shorter than six characters ends the scan of all remaining rows, not just
				// this one.
				if (line.length() < 6) {
					break;
				}

				// Rows are read as two leading characters, a three-character tag at positions 2 to
				// 4, two indicator characters, then $-subfields. Tags beginning with 00, 000
				// included, are skipped.
				tag = line.substring(2, 5);
				if (tag.equals("000")) {
					continue;
				}

				if (tag.charAt(0) == '0' && tag.charAt(1) == '0') {
					continue;
				}

				String ind1 = line.substring(5, 6);
				String ind2 = line.substring(6, 7);
				int spos = line.indexOf('$');
				int epos = 0;
				// Example: a row with tag 245, indicators 1 and 0 and $aHamlet$cShakespeare yields
				// code a with Hamlet, then code c with Shakespeare. The loop ends when no further
				// $ is found and spos becomes -1.
				while (spos > 0) {
					try {
						String subfieldCode = line.substring(spos + 1, spos + 2);
						epos = line.indexOf('$', spos + 1);
						String subField;
						if (epos > 0) {
							subField = line.substring(spos + 2, epos);
						} else {
							subField = line.substring(spos + 2);
						}

						// Get list for checking
						OrderedTable<Integer, CaAuthSupplierCon> authSuppOrdTab = caAuthSupplier
								.getInfoAuthSupplier(GlobalInfo.getAcctOrgId(), tag, ind1, ind2, subfieldCode);
						if (authSuppOrdTab != null && authSuppOrdTab.size() > 0) {

							// Add URL's for checking
							boolean first = true;
							CaAuthSupplierCon caAuthSupplierCon;
							// The first supplier creates the Keyword and the rest are added as
							// further configurations, so one verify call checks every supplier
							// listed for this tag, indicator pair and subfield code.
							for (Iterator<CaAuthSupplierCon> it = authSuppOrdTab.getValues(); it.hasNext();) {
								caAuthSupplierCon = it.next();
								if (first) {
									keyWord = new Keyword(caAuthSupplierCon.urlStr,
											caAuthSupplierCon.searchPathStr);
									first = false;
								} else {
									keyWord
											.addConfiguration(caAuthSupplierCon.urlStr,
													caAuthSupplierCon.searchPathStr);
								}
							}

							// Check keyword
							if (!keyWord.verify(subField)) {
								if (unmatchedList == null) {
									unmatchedList = new ArrayList<String>();
								}
								// Unmatched values are collected across all rows. The list stays
								// null when every value matched.
								unmatchedList.add(subField);
							}
						}
						spos = epos;
					} catch (IndexOutOfBoundsException e) {
						break;
					}
				} // End while
			} // End while line
		}

		// Add/administrate unmatched keywords.
		catRec.doUpdateUnmatchedKeyword(catRecId, (ArrayList<String>) unmatchedList);
	}

	private String getConText() {
		String marcStr = marcFormatTxtArea.getText();
		String dupStr = dupTxtArea.getText();
		// With no duplicate text, the main text is returned and the separator is appended only if
		// the text does not already end with it.
		if (dupStr.equals("")) {
			if (marcStr.substring(marcStr.length() - 2).equals(GlobalParams.FIELD_CODE_SEP)) {
				return marcStr;
			}
			StringBuffer tStrBuf = new StringBuffer();
			tStrBuf.append(marcStr);
			tStrBuf.append(GlobalParams.FIELD_CODE_SEP);
			return tStrBuf.toString();
		}
		StringBuffer tStrBuf = new StringBuffer();

		// A main text ending in the separator loses its last three characters, the separator and
		// the one before it, so the duplicate text follows directly after a newline. The result
		// ends with the duplicate's own separator, or with a newline and a new separator.
		if (marcStr.substring(marcStr.length() - 2).equals(GlobalParams.FIELD_CODE_SEP)) {
			tStrBuf.append(marcStr.substring(0, marcStr.length() - 3));
		} else {
			tStrBuf.append(marcStr);
		}
		tStrBuf.append("\n");
		tStrBuf.append(dupStr);
		if (!dupStr.substring(dupStr.length() - 2).equals(GlobalParams.FIELD_CODE_SEP)) {
			tStrBuf.append("\n");
			tStrBuf.append(GlobalParams.FIELD_CODE_SEP);
		}
		return tStrBuf.toString();
	}

	void newBtn_Action() {
		// Same unsaved-changes prompt as copy: 0 saves, 2 cancels, any other answer discards.
		if (saveBtn.isEnabled()) {
			int res = displayWarningDlg(getString("txt_unsaved_items"));
			if (res == 0) {
				saveBtn_Action();
			} else if (res == 2) {
				return;
			}
		}
		setdefaultvalues();
		// setdefaultvalues has already regenerated the text. On the MARC tab it is filled once
		// more from the reset model.
		if (cataloguingTabPnl.getSelectedIndex() == TAB_MARC) {
			marcFormatTxtArea.setText(marcFormat.createAndReturnMarcFormat());
			dupTxtArea.setText(marcFormat.getDupMarcFormat());
		}
	}

	/**
	 * Resets to an empty new record. The last catalogue type is selected, the model is decoded
	 * from empty text and turned back into text, and decoding is suppressed while the areas and
	 * tab are reset.
	 */
	private void setdefaultvalues() {
		sruSupplierState = -1;
		recIdint = -1;
		titleNoStr = "";
		newDateStr = "";
		caSupplierId = GlobalParams.SUPPLIER_ID;
		int index = catalogFormatChoice.getItemCount();
		// Selects the last item. With an empty combo the index is -1, which clears the selection.
		catalogFormatChoice.setSelectedIndex(index - 1);
		marcFormatTxtArea.setText("");
		dupTxtArea.setText("");
		marcFormat.decodeMarcFormatTest(marcFormatTxtArea.getText(), dupTxtArea.getText());
		formatChoice.setSelectedIndex(0);
		catRecordJEditPane.setText("");
		if (marcStdId == 1) {
			recIDTxtFld.setText("");
		}
		doMarcUpdate = -1;
		marcFormatTxtArea.setText(marcFormat.createAndReturnMarcFormat());
		dupTxtArea.setText(marcFormat.getDupMarcFormat());
		if (cataloguingTabPnl.getSelectedIndex() != TAB_MARC)
			cataloguingTabPnl.setSelectedIndex(TAB_MARC);
		doMarcUpdate = 1;
		copyBtn.setEnabled(false);
		// Runs after the current event has been handled, so save ends disabled even when the
		// resets above fired listeners that enabled it.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				enableSave(false);
			}
		});
	}

	/**
	 * Returns true when a row is too long, after selecting its first MAX_CHARS characters and
	 * showing a message. lastCount adds one per row for the newline. Example: rows of 10 and 2500
	 * characters select positions 11 to 2011.
	 */
	private boolean checkMaxCharsPerRow(BookitJTextArea textArea) {
		String text = textArea.getText();
		StringTokenizer st = new StringTokenizer(text, "\n");
		int lastCount = 0;
		logger.debug("Starting check of each row");
		while (st.hasMoreTokens()) {
			String testStr = st.nextToken();
			logger.debug("Checking string : " + testStr);
			logger.debug("Size of string : " + testStr.length());
			if (testStr.length() > MAX_CHARS) {
				logger.debug("Size of string too large, exceeds " + MAX_CHARS + " characters");
				textArea.select(lastCount, lastCount + MAX_CHARS);
				textArea.requestFocusInWindow();
				displayInfoDlg(getString("txt_too_many_characters_for_cataloguing"));
				return true;
			}
			lastCount += testStr.length() + 1;
		}
		return false;
	}

	void okBtn_Action() {
		// Only a save that returns false keeps the frame open. canClose then still handles the
		// child frames and any remaining prompt.
		boolean success = true;
		if (saveBtn.isEnabled()) {
			success = saveBtn_Action();
		}
		if (success) {
			if (canClose()) {
				close();
			}
		}
	}

	void delBtn_Action() {
		setWaitCursor();
		try {
			int res = displayWarningDlg(getString("txt_del_record"));
			// The first delete passes true as its last argument. On answer 0 the record is
			// deleted, committed and the frame reset to a new record.
			if (res == 0) {
				catRec.delCatRec(recIdint, 0, true);
				dbConn.commit();
				enableSave(false);
				delBtn.setEnabled(false);
				doIndexBtn.setEnabled(false);
				setdefaultvalues();
			}
		} catch (SQLException sE) {
			// For either of these two codes, a question matching that code is shown, and on answer
			// 0 the delete is repeated with false as last argument. Any other SQL error is only
			// shown.
			if (sE.getErrorCode() == 51122 || sE.getErrorCode() == 51090) {
				int res = 1;
				try {
					if (sE.getErrorCode() == 51122) {
						res = displayWarningDlg(getString("txt_question_delete_pe_year_info"));
					} else {
						res = displayWarningDlg(getString("txt_question_delete_reservations"));
					}
					if (res == 0) {
						catRec.delCatRec(recIdint, 0, false);
						dbConn.commit();
						enableSave(false);
						delBtn.setEnabled(false);
						doIndexBtn.setEnabled(false);
						setDefaultCursor();
						setdefaultvalues();
					}
				} catch (SQLException sq) {
					displayExceptionDlg(sq);
				}
			} else {
				displayExceptionDlg(sE);
			}
		}
		setDefaultCursor();
	}

	void locateBtn_ActionPerformed() {
		// Refused while there are unsaved changes. Otherwise the location frame opens once and
		// receives the record id with the title text fetched for it.
		if (saveBtn.isEnabled()) {
			displayInfoDlg(getString("txt_save_first"));
		} else {
			setWaitCursor();
			if (locateFrame == null) {
				try {
					locateFrame = (LocateFrame) createFrame(this,
							"se.obteza.humlan.catalogue.locate.LocateFrame.class");
					locateFrame.setVisible(true);
					String locMarcStr = null;
					try {
						locMarcStr = catRec.getTitleInfo(new Integer(recIdint), 2, 4);
					} catch (SQLException e) {
						logger.warn(e, e);
						return;
					}
					locateFrame.setLabelCon(recIdint, locMarcStr);
				} catch (BTJCreateFrameException bE) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							QuickCataloguingFrame.this.toFront();
							QuickCataloguingFrame.this.setVisible(true);
							QuickCataloguingFrame.this.setDefaultCursor();
							logger.info(bE.getMessage());
							displayExceptionDlg(bE);
						}
					});
				}
			}
		}
	}

	void resourceBtn_ActionPerformed() {
		// Resources need a stored record, and recIdint -1 means none exists yet.
		if (recIdint == -1) {
			displayInfoDlg(getString("txt_save_first_resource"));
		} else {
			setWaitCursor();
			if (resourceFrame == null) {
				try {
					resourceFrame = (ResourceFrame) createFrame(this,
							"se.obteza.humlan.catalogue.ResourceFrame.class");
					resourceFrame.setCatId(new Integer(recIdint));
					resourceFrame.setVisible(true);
				} catch (BTJCreateFrameException bE) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							QuickCataloguingFrame.this.toFront();
							QuickCataloguingFrame.this.setVisible(true);
							QuickCataloguingFrame.this.setDefaultCursor();
							logger.info(bE.getMessage());
							displayExceptionDlg(bE);
						}
					});
				}
			}
		}
	}

	/**
	 * Runs the same preparation as saving (row check, decode, title number with 001 and 008 when
	 * missing, regenerated text) but only passes the joined text to validateCatRec without storing
	 * it. Errors other than SQL ones are only logged.
	 */
	void validateBtn_ActionPerformed() {
		if (checkMaxCharsPerRow(marcFormatTxtArea))
			return;
		if (checkMaxCharsPerRow(dupTxtArea))
			return;
		setWaitCursor();
		try {
			if (catRec == null) {
				catRec = new CaCatRec(dbConn);
			}
			if (cataloguingTabPnl.getSelectedIndex() == 0) {
				decode();
			}
			if (titleNoStr.equals("")) {
				titleNoStr = catRec.getTitleNo();
				newDateStr = Validate.inputFormatDate(GlobalInfo.getDate());
				marcFormat.create001BTJMarc();
				marcFormat.update008BTJMarc();
			}
			marcFormatTxtArea.setText(marcFormat.createAndReturnMarcFormat());
			dupTxtArea.setText(marcFormat.getDupMarcFormat());
			String conText = getConText();
			catRec.validateCatRec(conText);
			displayInfoDlg(getString("txt_validate_ok"));
		} catch (SQLException sE) {
			displayExceptionDlg(sE);
		} catch (Exception e) {
			logger.info(e);
		}
		setDefaultCursor();
		toFront();
	}

	void fictionBtn_ActionPerformed() {
		// Like locate, refused while there are unsaved changes, so the fictive-copy frame gets the
		// id of the record as stored.
		if (saveBtn.isEnabled()) {
			displayInfoDlg(getString("txt_save_first"));
		} else {
			setWaitCursor();
			if (fictCopyFrame == null) {
				try {
					fictCopyFrame = (CaFictCopyFrame) createFrame(this,
							"se.obteza.humlan.catalogue.CaFictCopyFrame.class");
					fictCopyFrame.setCatRecId(new Integer(recIdint));
					fictCopyFrame.setVisible(true);
				} catch (BTJCreateFrameException bE) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							QuickCataloguingFrame.this.toFront();
							QuickCataloguingFrame.this.setVisible(true);
							QuickCataloguingFrame.this.setDefaultCursor();
							logger.info(bE.getMessage());
							displayExceptionDlg(bE);
						}
					});
				}
			}
		}
	}

	void catalogFormatChoice_ItemStateChanged() {
		int index = catalogFormatChoice.getSelectedIndex();
		if (catalogueTypeindex != index) {
			enableSave(true);
		}
		catalogueTypeindex = index;
	}

	void formatChoice_ItemStateChanged() {
		setWaitCursor();
		try {
			// The selected position is used as the key position in formatOrdTab, and the view is
			// rendered from the model's formatted info in that format.
			Integer caGenericFormId = formatOrdTab.getKeyAt(formatChoice.getSelectedIndex());
			catRecordJEditPane.convertAndSetText(syFormatMarc.formatMarc(marcFormat.createFormattedInfo(),
					caGenericFormId, false, null));
			// Scrolling back to the top is deferred until after the current event, when the new
			// text has been set.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					catRecordScrollPane.getVerticalScrollBar().setValue(0);
				}
			});
		} catch (SQLException | IOException sE) {
			displayExceptionDlg(sE);
		}
		setDefaultCursor();
	}

	void expRecChkBx_ItemStateChanged() {
		enableSave(true);
	}

	void oaiChkBx_ItemStateChanged() {
		enableSave(true);
	}

	/**
	 * Finds the MARC tag of the row at the caret and passes it to the
	 * authority control. In field 001 all keys except the arrow keys are
	 * consumed, so that field cannot be edited.
	 */
	void marcFormatTxtArea_KeyPress(KeyEvent event) {
		String marcText = marcFormatTxtArea.getText();
		// A text of five characters or fewer holds no full tag and is ignored.
		if (marcText.length() > 5) {
			int caretposition = marcFormatTxtArea.getCaretPosition();
			int indexOfReturnCaret = marcText.indexOf("\n", 0);
			// Caret on the first row: the tag is at positions 2 to 4, and the authority control's
			// text and object are reset.
			if (indexOfReturnCaret >= caretposition) {
				authContr.setCode(marcText.substring(2, 5));
				authContr.setText("");
				authContr.setObject(null);
			} else if (indexOfReturnCaret > 0) {
				// Walks row by row. startindex is the newline position plus three, skipping the
				// newline and two leading characters to the tag. Example: with newlines at 7 and
				// 20 and the caret at 10, startindex becomes 10 and the tag is the text from 10 to
				// 13.
				int startindex = indexOfReturnCaret + 3;
				while (indexOfReturnCaret < caretposition) {
					startindex = indexOfReturnCaret + 3;
					indexOfReturnCaret = marcText.indexOf("\n", indexOfReturnCaret + 1);
					if (indexOfReturnCaret == -1) {
						break;
					}
				}
				// The code is updated only when more than three characters follow startindex;
				// otherwise the previous code stays.
				if (startindex < marcText.length() - 3) {
					authContr.setCode(marcText.substring(startindex, startindex + 3));
				}
			} else {
				authContr.setCode(marcText.substring(2, 5));
				authContr.setText("");
				authContr.setObject(null);
			}
			if (authContr.getCode().equals("001")) {
				int ch = event.getKeyCode();
				if (!(ch == KeyEvent.VK_LEFT)) {
					if (!(ch == KeyEvent.VK_UP)) {
						if (!(ch == KeyEvent.VK_RIGHT)) {
							if (!(ch == KeyEvent.VK_DOWN)) {
								event.consume();
							}
						}
					}
				}
			}
		}
	}

	private void marcFormatTxtArea_KeyReleased() {
		if (doMarcUpdate != -1) {
			decode();
		}
	}

	/** Initiates the information about the new current tab. */
	void cataloguingTabPnl_currentTab(ChangeEvent event) {
		int newTab = cataloguingTabPnl.getSelectedIndex();
		int oldTab = newTab == TAB_MARC ? TAB_FORMAT : TAB_MARC;

		switch (newTab) {
		case TAB_MARC:
			// Entering the MARC tab regenerates both areas from the model, which may have changed
			// while the formatted tab was showing.
			createAndSetMarcFormat();
			marcFormatTxtArea.requestFocusInWindow();
			break;

		case TAB_FORMAT:
			try {
				setWaitCursor();
				Integer caGenericFormId = formatOrdTab.getKeyAt(formatChoice.getSelectedIndex());
				// Leaving the MARC tab decodes the text first, so the formatted view shows the
				// latest edits.
				if (oldTab == TAB_MARC)
					decode();
				catRecordJEditPane.convertAndSetText(syFormatMarc.formatMarc(marcFormat
						.createFormattedInfo(), caGenericFormId, false, null));
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						catRecordScrollPane.getVerticalScrollBar().setValue(0);
					}
				});
			} catch (SQLException | IOException sE) {
				displayExceptionDlg(sE);
			}
			setDefaultCursor();
			formatChoice.requestFocusInWindow();
			break;
		}
		// Decode the MARC text when leaving the MARC tab
		if (oldTab == TAB_MARC && doMarcUpdate != -1) {
			decode();
		}
	}

	private void createAndSetMarcFormat() {
		marcFormatTxtArea.setText(marcFormat.createAndReturnMarcFormat());
		dupTxtArea.setText(marcFormat.getDupMarcFormat());
	}

	private void copyIt() {
		int currTabPanel = cataloguingTabPnl.getSelectedIndex();
		Vector<BasketRow> vec = new Vector<BasketRow>();

		// On the MARC tab one new BasketRow goes into the transferable; on the formatted tab it
		// carries an empty list.
		if (currTabPanel == TAB_MARC) {
			BasketRow basket = new BasketRow();
			vec.add(basket);
		}
		BasketTransferable transferable = new BasketTransferable(vec);
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(transferable, null);
	}

}
