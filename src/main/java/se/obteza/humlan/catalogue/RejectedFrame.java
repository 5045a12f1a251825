/*
 * Swing window for reviewing imported catalogue records that were rejected, where the user
 * replaces, adds or keeps each one, or moves single fields between the existing and the imported
 * version. The overview tab lists rejected records from RejectedRecords, filtered by four combo
 * boxes, and the detail tab shows the existing and imported fields of one record side by side.
 * Both tabs read the record list through currentSelectionint and currentRecint, and each action
 * writes through the shared dbConn and then enables saveBtn. Those writes stay pending until
 * saveBtn_Action or okBtn_Action commits them or rollback_Action undoes them. The class also
 * prints whichever tab is selected, spreading the rows over pages.
 */
package se.obteza.humlan.catalogue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.cataloguing.CataloguingFrame;
import se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.CatalogJButton;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.ShowDiffCellRenderer;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaImportRuleCon;
import se.obteza.humlan.database.ca.CaImportTypeCon;
import se.obteza.humlan.database.ca.CaLanguageCon;
import se.obteza.humlan.database.ca.Marc;
import se.obteza.humlan.database.ca.MarcCon;
import se.obteza.humlan.database.ca.RejectedPostsCon;
import se.obteza.humlan.database.ca.RejectedRecords;
import se.obteza.humlan.database.ca.RejectedRecordsCon;
import se.obteza.humlan.database.il.IlLoan;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.exceptions.UpdateCatalogException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class RejectedFrame extends BookitJFrame{

	private static final long	serialVersionUID	= -3505124391877733422L;
	private static Logger logger 	= Logger.getLogger (RejectedFrame.class);

	    // columns in recordList:
	private static final int DATE_COL = 0;
	private static final int SUPPLIER_COL = 1;
	private static final int TITLENO_COL = 2;
	private static final int MAIN_ENTRY_COL = 3;
	private static final int LANGUAGE_COL = 4;
	private static final int MEDIA_TYPE_COL = 5;
	private static final int IMPORT_TYPE_COL = 6;
	private static final int IMPORT_RULE_COL = 7;
	/**
	 * Count of the eight record columns above, used to size recordTableHeaders; no displayed
	 * column has this index, so getValueAt would fall to its default branch for it.
	 */
	private static final int NO_OF_RECORD_COL = 8;

	/**
	 * Detail table columns. COL_COLOR holds each row's colour for ShowDiffCellRenderer and is
	 * hidden at zero width; initTexts leaves its header entry null.
	 */
	private static final int COL_FIELDCODE = 0, COL_IND1 = 1, COL_IND2 = 2, COL_DATA = 3, COL_COLOR = 4, NO_OF_COL = 5;

	/**
	 * Tab indexes, matching the order of the two addTab calls in the constructor;
	 * updateCurrentPanel, print, getNrOfPages and the replace, add and keep actions switch on
	 * them.
	 */
	private static final int OVERVIEW_PANEL = 0, DETAIL_PANEL = 1;

	/**
	 * The three permission flags are read in initBTJ and decide, in recordList_itemStateChanged,
	 * whether the buttons that open the other frames can be enabled.
	 */
	private boolean isQuickCatalogingAllowed = false;
	private boolean isCatalogingAllowed = false;
	private boolean isAdvSearchAllowed	= false;

	private static final String MARK = "*****";

	/**
	 * View row indexes of the recordTable selection, copied in recordList_itemStateChanged;
	 * currentRecint points into this array, and each detail action reads the record at
	 * currentSelectionint[currentRecint].
	 */
	private int[]			currentSelectionint;
	/**
	 * Position within currentSelectionint of the record shown in the detail tab; with one selected
	 * row it stays 0 and prev/next move the table selection instead.
	 */
	private int				currentRecint = 0;
	/**
	 * Catalogue id of the record loaded into the detail tab, set on every updateDetailPanel call.
	 */
	private int				currCatId = 0;
	// beeing set to true when the frame is opend for the first time
	private boolean 		first = true;

	/**
	 * Set by setKeepBtn and consumed once in killChild, which then makes keepBtn the default
	 * button.
	 */
	private boolean			setKeepBtnBool = false;
	/**
	 * Data objects created in initBTJ, all on the same dbConn.
	 */
	private RejectedRecords rejectedRecords = null;
	private CaCatRec		caCatRec = null;
	private Marc			marc = null;
	private IlLoan			ilLoan = null;

	/**
	 * Child frames opened from the button row; killChild sets the matching field back to null when
	 * the child closes.
	 */
	private CataloguingFrame catRecFrame = null;
	private QuickCataloguingFrame qCatRecordFrame = null;
	private AdvSearchFrame	advSearchFrame = null;

	/**
	 * Prompt for the unsaved-changes dialog in canClose, loaded in initTexts.
	 */
	private String			saveTxtStr;

	/**
	 * Stays false until the first updateOverviewPanel has loaded the lookup tables and filled the
	 * combo boxes. SymItem ignores combo events until then, so adding the items does not start a
	 * filtered reload.
	 */
	private boolean			initDone = false;
	/**
	 * Lookup tables filled once by initRejectedData. Each combo box lists its table's values in
	 * iteration order after a leading no-choice item, so combo index i maps to key i-1 in the
	 * fetch methods.
	 */
	private OrderedTable<Integer,CaImportTypeCon> importTypesTable = new OrderedTable<Integer,CaImportTypeCon> ();
	private OrderedTable<Integer,CaImportRuleCon> importRulesTable = new OrderedTable<Integer,CaImportRuleCon> ();
	/**
	 * Keyed by language code; getValueAt looks codes up in lower case.
	 */
	private OrderedTable<String,CaLanguageCon> languageTable = new OrderedTable<String,CaLanguageCon> ();
	private OrderedTable<Integer,String> mediaTypeTable = new OrderedTable<Integer,String> ();
	/**
	 * Field definitions for the current standard id, loaded in the constructor; isDublicateAllowed
	 * reads its repeatable flag.
	 */
	private OrderedTable<Integer,MarcCon>		marcOrdTab;

	/**
	 * Number of pages taken by the existing-record part of a detail printout, computed in
	 * getNrOfPages and read by print to decide which table goes on which page.
	 */
	private int existingPages = 0;

	/**
	 * Raised while checkForDublicateFild and checkForDublicateExistFild move a table selection
	 * from code, so the two list listeners return at once instead of recalculating the buttons on
	 * every step.
	 */
	private boolean ignoreItemStateChanged = false;

	/**
	 * The user's answer to the completed-loan question, set before the replace worker starts, read
	 * by doReplace and reset in the worker's done method.
	 */
	private boolean doReplaceCompleteIll = false;

	/**
	 * Sort positions for rows added to the existing or imported record. They are set to the row
	 * count when a record is loaded fresh and incremented before each add; example: 12 existing
	 * rows, the first added row gets 13 and the next 14.
	 */
	private Integer existsortInt = null;
	private Integer importSortInt = null;

    /**
     * Row colour that marks a field differing between the two records; the switch buttons are
     * enabled only when the selected row carries this colour.
     */
    private Color diffColor 	= new Color(GlobalParams.HIGHLIGHT_COLOR);
    private Color missing1Color = new Color(GlobalParams.CYAN);
    private Color missing2Color = new Color(GlobalParams.TAN);

    private JTabbedPane tabPanel = new JTabbedPane();
    /**
     * Busy indicator shown while the replace worker runs.
     */
    private WorkingJPanel busyPnl = new WorkingJPanel();

    /*****************************************************************************************************************/
    /*********    OverviewPanel                                                                  *********************/
    /*****************************************************************************************************************/
    private JPanel	overviewPanel = new JPanel();

        private String[] recordTableHeaders;
        /**
         * Model for the overview list; its rows are keyed by list position, see fillRejectedList.
         */
        private OrderedTableModel<Integer, RejectedPostsCon> recordTableModel;
        private BookitJTable<Integer, RejectedPostsCon> recordTable;

        /**
         * Selects every row in the overview list; enabled only while the list has rows.
         */
        private JButton	markAllBtn 	= new DefaultActionButton();

        private JLabel	catLabel	= new JLabel();
        /**
         * Read-only count of the rows now in the overview list, written by setRowState and printed
         * on the first overview page.
         */
        private BookitJTextField catCountField = new BookitJTextField();

    /*****************************************************************************************************************/
    /*********    DetailPanel                                                                    *********************/
    /*****************************************************************************************************************/
    private JPanel	detailPanel = new JPanel();

        private JButton			prevBtn = new DefaultActionButton();
        private JButton			nextBtn	= new DefaultActionButton();
        /**
         * Replaces the selected existing field with the selected imported field, via
         * changeRowBtn_Action.
         */
        private JButton 		changeRowBtn 	= new DefaultActionButton();

        /**
         * Opens the advanced search frame for the selected record.
         */
        private CatalogJButton	catRecBtn = new CatalogJButton();
    	private JButton				catBtn = new DefaultActionButton();
    	private JButton				qcatBtn = new DefaultActionButton();

        private TitledBorder	existTitledBorder = BookitBorderFactory.createTitledBorder();
        private JPanel	existPanel = new JPanel();

            private String[] detailTableHeaders;
        	private OrderedTableModel<Integer,RejectedRecordsCon> existTableModel;
            private BookitJTable<Integer, RejectedRecordsCon> existTable;

        private TitledBorder	importTitledBorder = BookitBorderFactory.createTitledBorder();
        private JPanel	importPanel	= new JPanel();

        private TitledBorder 	existButtonTitledBorder = BookitBorderFactory.createTitledBorder();
        private TitledBorder 	importButtonTitledBorder = BookitBorderFactory.createTitledBorder();

        	private OrderedTableModel<Integer, RejectedRecordsCon> importTableModel;
            private BookitJTable<Integer, RejectedRecordsCon> importTable;

        /*****************************************************************************************************************/
        /*********    Buttons                                                                        *********************/
        /*****************************************************************************************************************/
        private JButton replaceBtn 	= new DefaultActionButton();
        /**
         * The four record actions: add the import as a separate record, replace, keep, and close
         * after committing.
         */
        private AddJButton addBtn 	= new AddJButton();
        private JButton keepBtn 	= new DefaultActionButton();
        private JButton okBtn 		= new DefaultActionButton();
        private JButton abortBtn 	= new DefaultActionButton();

        /**
         * Its enabled state is the unsaved-changes flag: setSavedState(false) turns it on, and
         * canClose and okBtn_Action test it before deciding to commit or ask.
         */
        private JButton saveBtn	 	= new DefaultActionButton();

        /**
         * Copies the selected imported field into the existing record; existAddrowBtn copies an
         * existing field into the import, and existChangeRowBtn overwrites the selected imported
         * row with the existing row's indicators and data.
         */
        private AddJButton addrowBtn 		= new AddJButton();
        private AddJButton existAddrowBtn 	= new AddJButton();
        private JButton	existChangeRowBtn 	= new DefaultActionButton();

    /*****************************************************************************************************************/
    /*********    Filter choices and import info                                                 *********************/
    /*****************************************************************************************************************/
        private JLabel importRulesLbl 			= new JLabel();
        /**
         * Each filter combo starts with GlobalParams.PARAM_NO_CHOICE_MADE, meaning no filter on
         * that attribute.
         */
        private JComboBox<String> importRulesChoice 	= new JComboBox<String>();

        private JLabel importTypesLbl 			= new JLabel();
        private JComboBox<String> importTypesChoice 	= new JComboBox<String>();

        private JLabel languageLbl				= new JLabel();
        private JComboBox<String> languageChoice 		= new JComboBox<String>();

        private JLabel mediaTypeLbl				= new JLabel();
        private JComboBox<String> mediaTypeChoice 		= new JComboBox<String>();

        private JLabel importTypeDispLbl 		= new JLabel();
        /**
         * Read-only display of the import type and rule of the record in the detail tab.
         */
        private BookitJTextField importTypeDispTxt 	= new BookitJTextField();

        private JLabel importRuleDispLbl 		= new JLabel();
        private BookitJTextField importRuleDispTxt 	= new BookitJTextField();

    /*****************************************************************************************************************/
    /*********    Panel below Detail Panel                                                       *********************/
    /*****************************************************************************************************************/
        private JLabel			fieldLbl 		= new JLabel();

        private JLabel			existFieldLbl 	= new JLabel();

    /*****************************************************************************************************************/
    /*********    Panel at Left Bottom                                                           *********************/
    /*****************************************************************************************************************/
        private JLabel			postLbl		= new JLabel();

    /*****************************************************************************************************************/
    /*********    Tab titles                                                                     *********************/
    /*****************************************************************************************************************/
        private String 			overviewTabTitle;
        private String 			detailTabTitle;

    /*****************************************************************************************************************/
    /*********    Construct Panel                                                                *********************/
    /*****************************************************************************************************************/
        public RejectedFrame() throws SQLException, ConnectionException, BTJCreateFrameException
        {
            // The layout and size come first, then initBTJ, which must run before the marc lookup
            // further down because it creates marc and the other data objects.
            setLayout(new MigLayout("fill"));
    	    setSize(1024, 620);
    	    setMinWidth(1024);
    	    setMinHeight(620);
    	    changeMinWidthHeight();

    	    ensureMinSize();

    	    initBTJ();

/**************************************************************************************************/
/***** Create Panels                                                                          *****/
/**************************************************************************************************/
    	    /**********************************************************************************************/
    	    /***** Tab Panel                                                                         *****/
    	    /**********************************************************************************************/
    	    add(tabPanel, "span 2, grow, push, wrap");

        	    /**********************************************************************************************/
        	    /***** Overview Panel                                                                   *****/
        	    /**********************************************************************************************/
        	    overviewPanel.setLayout(new MigLayout("fill"));
        	    // The tab titles, like the table headers, come from initTexts and must already be
        	    // set when this runs.
        	    tabPanel.addTab(overviewTabTitle, overviewPanel);

        	    JPanel countPanel = new JPanel(new MigLayout("fill, ins 0"));
        	    countPanel.add(catLabel);
        		catCountField.setEditable(false);
        		countPanel.add(catCountField,"w 50!");
                overviewPanel.add(countPanel, "wrap");

        		JPanel choicePanel = new JPanel(new MigLayout("fill, ins 0"));
        		choicePanel.add(importTypesLbl);
        		choicePanel.add(importTypesChoice);
        		choicePanel.add(importRulesLbl);
        		choicePanel.add(importRulesChoice);
        		choicePanel.add(languageLbl);
        		choicePanel.add(languageChoice);
        		choicePanel.add(mediaTypeLbl);
        		choicePanel.add(mediaTypeChoice);
        		overviewPanel.add(choicePanel, "align right, wrap");

        		// createRecordTableModel reads recordTableHeaders at this point, so initTexts has
        		// to have filled it beforehand.
        		recordTableModel = createRecordTableModel();
                recordTable = createRecordTable(recordTableModel);
                overviewPanel.add(new JScrollPane(recordTable), "grow, push, wrap");

                overviewPanel.add(markAllBtn, "align right");

        	    /**********************************************************************************************/
        	    /***** Detail Panel                                                                     *****/
        	    /**********************************************************************************************/
                detailPanel.setLayout(new MigLayout("fill"));
                tabPanel.addTab(detailTabTitle, detailPanel);

                JPanel topPanel = new JPanel(new MigLayout("fill, ins 0"));
        		topPanel.add(importTypeDispLbl);
        		topPanel.add(importTypeDispTxt);
        		topPanel.add(importRuleDispLbl);
        		topPanel.add(importRuleDispTxt);
                detailPanel.add(topPanel, "span 2, wrap");

                existPanel.setBorder(existTitledBorder);
                existPanel.setLayout(new MigLayout("fill"));
                // Both detail tables use the same model factory but get separate model instances,
                // so clearing one leaves the other untouched.
                existTableModel = createDetailTableModel();
                existTable = createExistTable(existTableModel);
                existPanel.add(new JScrollPane(existTable), "grow, push");
                detailPanel.add(existPanel, "grow, push");

                importPanel.setBorder(importTitledBorder);
                importPanel.setLayout(new MigLayout("fill"));
                importTableModel = createDetailTableModel();
                importTable = createImportTable(importTableModel);
                importPanel.add(new JScrollPane(importTable), "grow, push");
                detailPanel.add(importPanel, "grow, push, wrap");

                JPanel existButtonPanel = new JPanel(new MigLayout("fill, ins 5"));
        		existButtonPanel.setBorder(existButtonTitledBorder);
        		existButtonPanel.add(existFieldLbl);
        		existButtonPanel.add(existAddrowBtn);
        		existButtonPanel.add(existChangeRowBtn);
        		detailPanel.add(existButtonPanel, "align center");

                JPanel importButtonPanel = new JPanel(new MigLayout("fill, ins 5"));
                importButtonPanel.setBorder(importButtonTitledBorder);
                importButtonPanel.add(fieldLbl);
                importButtonPanel.add(addrowBtn);
                importButtonPanel.add(changeRowBtn);
                detailPanel.add(importButtonPanel, "align center");

/**************************************************************************************************/
/***** Create Panel at the bottom of the frame                                                *****/
/**************************************************************************************************/
    	    /**********************************************************************************************/
    	    /**** Panel to the left at the bottom of the frame                               *****/
    	    /**********************************************************************************************/
    	    JPanel navigationPanel = new JPanel(new MigLayout("fill, ins 0"));
        		// hidemode 3 makes the hidden prev/next buttons and record label take no space,
        		// since they stay invisible until the detail tab shows them.
        		navigationPanel.add(postLbl, "hidemode 3");

        		navigationPanel.add(prevBtn, "hidemode 3");
        		navigationPanel.add(nextBtn, "hidemode 3");
        		navigationPanel.add(busyPnl, "align left");

        		prevBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
        		nextBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));

                add(navigationPanel, "align left");

    	    /**********************************************************************************************/
    	    /***** Panel to the right at the bottom of the frame                             *****/
    	    /**********************************************************************************************/
    	    JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
    	        buttonPanel.add(catRecBtn);
    	        buttonPanel.add(catBtn);
    	        buttonPanel.add(qcatBtn);
    		    buttonPanel.add(addBtn);
    		    buttonPanel.add(replaceBtn);
    		    buttonPanel.add(keepBtn);
    		    buttonPanel.add(okBtn);
    		    buttonPanel.add(abortBtn);
    		    buttonPanel.add(saveBtn);

    		    add(buttonPanel, "align right");

        	    // The field definitions are loaded once per frame for the standard id in
        	    // GlobalInfo; isDublicateAllowed relies on them when deciding whether a field may
        	    // be added twice.
        	    marcOrdTab = marc.getMarcForMarcStd( GlobalInfo.getMarcStdId ());

/**************************************************************************************************/
/***** Add Listners                                                                           *****/
/**************************************************************************************************/
            /**********************************************************************************************/
            /**************                BUTTONS AND TAB PANEL				******************************/
            /**********************************************************************************************/
        	SymAction lSymAction = new SymAction();
        	    markAllBtn.addActionListener(lSymAction);
        		replaceBtn.addActionListener(lSymAction);
        		addBtn.addActionListener(lSymAction);
        		addrowBtn.addActionListener(lSymAction);
        		keepBtn.addActionListener(lSymAction);
        		okBtn.addActionListener(lSymAction);
        		prevBtn.addActionListener(lSymAction);
        		nextBtn.addActionListener(lSymAction);
        		changeRowBtn.addActionListener(lSymAction);
        		saveBtn.addActionListener(lSymAction);
        		okBtn.addActionListener(lSymAction);
        		abortBtn.addActionListener(lSymAction);
        		existAddrowBtn.addActionListener(lSymAction);
        		existChangeRowBtn.addActionListener(lSymAction);

        		catRecBtn.addActionListener(lSymAction);
        		catBtn.addActionListener(lSymAction);
        		qcatBtn.addActionListener(lSymAction);

        	SymPropertyChange lSymPropertyChange = new SymPropertyChange();
        		// Tab switches reload the newly selected tab through tabPanel_propertyChange.
        		tabPanel.addChangeListener(lSymPropertyChange);

    		/**********************************************************************************************/
    		/**************                CHOICE								******************************/
    		/**********************************************************************************************/
    		SymItem lSymItem = new SymItem();
    			importTypesChoice.addItemListener(lSymItem);
    			importRulesChoice.addItemListener(lSymItem);
    			languageChoice.addItemListener(lSymItem);
    			mediaTypeChoice.addItemListener(lSymItem);

        	/**********************************************************************************************/
            /**************                Overview Panel                                        ******************************/
            /**********************************************************************************************/
    		SymComponent aSymComponent = new SymComponent();
                overviewPanel.addComponentListener(aSymComponent);

                // The first load happens here while first is still true, so updateOverviewPanel
                // selects row 0.
                tabPanel.setSelectedIndex(0);
                updateOverviewPanel();

                // The bulk actions are only usable when the list has rows;
                // recordList_itemStateChanged enables them again once a single row is selected.
                if (recordTable.getNumberOfRows() > 0) {
					markAllBtn.setEnabled(true);
					addBtn.setEnabled(true);
					replaceBtn.setEnabled(true);
					keepBtn.setEnabled(true);
                }
                else {
    				markAllBtn.setEnabled(false);
    				addBtn.setEnabled(false);
    				replaceBtn.setEnabled(false);
    				keepBtn.setEnabled(false);
                }
        }

        /**
         * Anonymous model that maps each RejectedPostsCon to the eight overview columns. The date
         * is formatted by Validate, and the language and media type ids are turned into display
         * text through the lookup tables.
         */
        private OrderedTableModel<Integer, RejectedPostsCon> createRecordTableModel() {
            return new OrderedTableModel<Integer, RejectedPostsCon>(new OrderedTable<Integer, RejectedPostsCon>(), recordTableHeaders) {

                private static final long serialVersionUID = 1L;

                @Override
                public Object getValueAt(int rowIndex, int columnIndex) {
                    RejectedPostsCon item = getAt(rowIndex);
                    if(item == null) {
                        return null;
                    }
                    switch (columnIndex) {
                    case DATE_COL:
                        return Validate.formatDateTime(item.getImportDate());
                    case SUPPLIER_COL:
                        return item.getSupplier();
                    case TITLENO_COL:
                        return item.getTitleNo();
                    case MAIN_ENTRY_COL:
                        return item.getMainEntry();
                    case LANGUAGE_COL: {
                            String langCode = item.getLang();
                            // Missing codes and codes shorter than three characters show as blank.
                            // Other codes are lower-cased before lookup, so a code "ABC" is found
                            // under "abc", and an unknown code also shows blank.
                            if (langCode == null || langCode.length() < 3) {
                                return null;
                            }
                            if(languageTable.containsKey(langCode.toLowerCase())) {
                                return languageTable.get(langCode.toLowerCase()).languageStr;
                            } else {
                                return null;
                            }
                        }
                    case MEDIA_TYPE_COL: {
                            Integer mediaTypeId = item.getMediaType();
                            if(mediaTypeId == null) {
                                return null;
                            } else {
                                return mediaTypeTable.get(mediaTypeId);
                            }
                        }
                    case IMPORT_TYPE_COL:
                        return item.getImportType();
                    case IMPORT_RULE_COL:
                        return item.getImportRule();
                    default:
                        return null;
                    }
                }
            };
        }

        /**
         * Multiple-interval selection lets the replace, add and keep actions work on many rows at
         * once. The eight widths line up with the eight columns.
         */
        private BookitJTable<Integer, RejectedPostsCon> createRecordTable(OrderedTableModel<Integer, RejectedPostsCon> model) {
            BookitJTable<Integer, RejectedPostsCon> table = new BookitJTable<Integer, RejectedPostsCon>(model);
            table.setPreferredColumnWidths(Arrays.asList(76, 76, 68, 271, 70, 72, 93, 104));
            table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            // Clear the selection
            table.clearSelection();
            table.toggleSorting(true);
            table.addPropertyChangeListener(new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    // The table reports events as named property changes. Enter opens the detail
                    // tab, and a selection change refreshes currentSelectionint and the buttons.
                    String propertyName = evt.getPropertyName();
                    if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                        recordList_actionPerformed();
                    } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                        recordList_itemStateChanged();
                    }
                }
            });
            return table;
        }

        /**
         * Null indicators are shown as a single space so the indicator cells never render empty;
         * the COL_COLOR value is still returned for the renderer to read.
         */
        private OrderedTableModel<Integer, RejectedRecordsCon> createDetailTableModel() {
            return new OrderedTableModel<Integer, RejectedRecordsCon>(new OrderedTable<Integer, RejectedRecordsCon>(), detailTableHeaders) {

                private static final long serialVersionUID = 1L;

                @Override
                public Object getValueAt(int rowIndex, int columnIndex) {
                    RejectedRecordsCon catalogFieldCon = getAt(rowIndex);
                    if(catalogFieldCon == null) {
                        return null;
                    }
                    Object obj = null;
                    switch(columnIndex) {
                    case COL_FIELDCODE:  obj = catalogFieldCon.fieldCodeStr;
                    break;
                    case COL_IND1: if (catalogFieldCon.ind1Str == null)  {
                                     obj = " ";
                                        break;
                               }
                               obj = catalogFieldCon.ind1Str;
                    break;
                    case COL_IND2:  if (catalogFieldCon.ind2Str == null)  {
                                     obj = " ";
                                        break;
                               }
                               obj = catalogFieldCon.ind2Str;
                    break;
                    case COL_DATA:  obj = catalogFieldCon.dataStrShow;
                    break;
                    case COL_COLOR: obj = catalogFieldCon.color;
                    break;
                    }
                    return obj;
                }
            };
        }

        /**
         * Only selection changes reach existList_itemStateChanged; Enter on a detail table does
         * nothing.
         */
        private BookitJTable<Integer, RejectedRecordsCon> createExistTable(OrderedTableModel<Integer, RejectedRecordsCon> model) {
            return createDetailTable(model, new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    String propertyName = evt.getPropertyName();
                    if(!propertyName.equals("BOOKITJTABLE_ENTER_ACTION")
                            && propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                        existList_itemStateChanged();
                    }
                }
            });
        }

        private BookitJTable<Integer, RejectedRecordsCon> createImportTable(OrderedTableModel<Integer, RejectedRecordsCon> model) {
            return createDetailTable(model, new PropertyChangeListener() {
                @Override
                public void propertyChange(PropertyChangeEvent evt) {
                    String propertyName = evt.getPropertyName();
                    if(!propertyName.equals("BOOKITJTABLE_ENTER_ACTION")
                            && propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                        importList_itemStateChanged();
                    }
                }
            });
        }

        /**
         * Shared setup for both detail tables: single selection, because each field action works
         * on exactly one row per side, and a renderer that reads COL_COLOR to tint the row.
         */
        private BookitJTable<Integer,RejectedRecordsCon> createDetailTable(OrderedTableModel<Integer,RejectedRecordsCon> model, PropertyChangeListener propertyChangeListener) {
            BookitJTable<Integer,RejectedRecordsCon> table = new BookitJTable<Integer,RejectedRecordsCon>(model);
            table.setPreferredColumnWidths(Arrays.asList(60, 30, 30, 1000, 0));
            table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Clear the selection
            table.clearSelection();
            table.toggleSorting(true);
            table.addPropertyChangeListener(propertyChangeListener);
            table.setDefaultRenderer(String.class, new ShowDiffCellRenderer(COL_COLOR));
            // last column is data for colored rows, do not show that column
            table.getColumnModel().getColumn(COL_COLOR).setWidth(0);
            table.getColumnModel().getColumn(COL_COLOR).setMinWidth(0);
            table.getColumnModel().getColumn(COL_COLOR).setMaxWidth(0);
            return table;
        }

    /**
     * Loads every visible text through getString and builds the header arrays. It must run before
     * the constructor creates the table models and tabs, which read recordTableHeaders,
     * detailTableHeaders and the tab titles.
     */
    public void initTexts() {
        abortBtn.setText(getString("btn_cancel"));
        keepBtn.setText(getString("btn_keep"));
        markAllBtn.setText(getString("btn_mark_all"));
        okBtn.setText(getString("btn_ok"));
        replaceBtn.setText(getString("btn_replace"));
        fieldLbl.setText(getString("lbl_field"));
        existFieldLbl.setText(getString("lbl_field"));
        postLbl.setText(getString("lbl_post"));
        saveBtn.setText(getString("btn_save"));
        changeRowBtn.setText(getString("btn_switch"));
        existChangeRowBtn.setText(getString("btn_switch"));
        catLabel.setText(getString("lbl_num_rejected_records"));
        saveTxtStr = getString("txt_save");
        importTypesLbl.setText(getString("lbl_import_types"));
        importRulesLbl.setText(getString("lbl_import_rules"));
        importTypeDispLbl.setText(getString("lbl_import_types"));
        languageLbl.setText(getString("lbl_language"));
        mediaTypeLbl.setText(getString("lbl_media_type"));
        importRuleDispLbl.setText(getString("lbl_import_rules"));

        importTitledBorder.setTitle(getString("head_imported_record"));
        existTitledBorder.setTitle(getString("head_existing_record"));
        existButtonTitledBorder.setTitle(getString("txt_to_imported"));
        importButtonTitledBorder.setTitle(getString("txt_to_existing"));

        recordTableHeaders = new String[NO_OF_RECORD_COL];
        recordTableHeaders[DATE_COL] = getString("head_date");
        recordTableHeaders[SUPPLIER_COL] = getString("head_supplier");
        recordTableHeaders[TITLENO_COL] = getString("head_titleno");
        recordTableHeaders[MAIN_ENTRY_COL] = getString("head_title");
        recordTableHeaders[LANGUAGE_COL] = getString("head_lang");
        recordTableHeaders[MEDIA_TYPE_COL] = getString("head_media_type");
        recordTableHeaders[IMPORT_TYPE_COL] =  getString("head_import_types");
        recordTableHeaders[IMPORT_RULE_COL] =  getString("head_import_rules");

        // Only four of the five headers are set; COL_COLOR keeps a null header because its column
        // is hidden.
        detailTableHeaders = new String[NO_OF_COL];
        detailTableHeaders[COL_FIELDCODE] = getString("head_field");
        detailTableHeaders[COL_IND1] = getString("head_I1");
        detailTableHeaders[COL_IND2] = getString("head_I2");
        detailTableHeaders[COL_DATA] = getString("head_sub_field");

        overviewTabTitle = getString("head_overview");
        detailTabTitle = getString("head_detail");

        catBtn.setText(getString("btn_cataloguing_open"));
        qcatBtn.setText(getString("btn_cataloguing_quick_open"));

    }

    /**
     * Resets the frame state and opens a new DBConn for this frame. All four data objects get this
     * same connection, and the save, ok and rollback actions commit or roll back on it.
     */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException
    {
		super.initBTJ();
    	first = true;

		dbConn = new DBConn(this);
    	rejectedRecords = new RejectedRecords(dbConn);
		caCatRec = new CaCatRec(dbConn);
		marc = new Marc(dbConn);
		ilLoan = new IlLoan(dbConn);

		okBtn.setEnabled(false);
		okBtn.setEnabled(true);
		// okBtn, saveBtn and abortBtn are registered with the base frame as its close, save and
		// cancel buttons.
		setCloseBtn(okBtn);
		saveBtn.setEnabled(false);
		setSaveBtn(saveBtn);
		abortBtn.setEnabled(true);
		setCancelBtn(abortBtn);
		changeRowBtn.setEnabled(false);
		addrowBtn.setEnabled(false);
		existChangeRowBtn.setEnabled(false);
		existAddrowBtn.setEnabled(false);
		// Record navigation stays hidden until updateDetailPanel shows it.
		prevBtn.setVisible(false);
		nextBtn.setVisible(false);
		postLbl.setVisible(false);

		catRecBtn.setEnabled(false);
		catBtn.setEnabled(false);
		qcatBtn.setEnabled(false);

		// An empty selection makes updateDetailPanel and prev/next return early until the overview
		// list reports a selection.
		currentSelectionint = new int[0];
		currentRecint = 0;

		// Permissions are checked by frame class name, the same names createFrame is given later.
		isQuickCatalogingAllowed = GlobalInfo.getMainFrame().isFrameAllowed("se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame.class");
		isCatalogingAllowed = GlobalInfo.getMainFrame().isFrameAllowed("se.obteza.humlan.catalogue.cataloguing.CataloguingFrame.class");
		isAdvSearchAllowed = GlobalInfo.getMainFrame().isFrameAllowed("se.obteza.humlan.catalogue.AdvSearchFrame.class");
	}

    /**
     * Asks only when saveBtn shows unsaved changes. Answer 0 saves, 1 rolls back and 2 keeps the
     * window open; any other answer, and the no-changes case, let it close.
     */
    public boolean canClose() {
    	// if changes have been done, open dialog whether
		// you want to save or lose changes or abort
		if (saveBtn.isEnabled())
		{
			switch (displayWarningDlg(saveTxtStr))
			{
				case 0: saveBtn_Action();
						break;
				case 1: rollback_Action();
						break;
				case 2: return false;
			}
		}
		return true;
    }

    /**
     * The detail models are cleared after the base close.
     */
    public void close() {
		super.close();
		importTableModel.clear();
		existTableModel.clear();
    }

	/**
	 * Called when a child frame closes. The matching child field is set to null, and the visible
	 * tab is reloaded from the database.
	 */
	public void killChild(Object child)
	{
		super.killChild(child);
		if(child instanceof CataloguingFrame) {
			catRecFrame = null;
		}
		if(child instanceof QuickCataloguingFrame) {
			qCatRecordFrame = null;
		}
		if(child instanceof AdvSearchFrame) {
			advSearchFrame = null;
		}
		setDefaultCursor();
		toFront();
    	updateCurrentPanel();

    	// Set default button
    	if (setKeepBtnBool) {
			setKeepBtnBool = false;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
			        setDefaultBtn(keepBtn);
	                keepBtn.requestFocusInWindow();
				}
			});
		}
	}

	/**
	 * Takes effect only at the next killChild call, which makes keepBtn the default button and
	 * gives it focus.
	 */
	public void setKeepBtn()
	{
		setKeepBtnBool = true;
	}

	/**
	 * Reloads the overview list and tries to keep the user's selection. Rows are remembered as
	 * "catalogueId|importDate" keys because row indexes change after a reload. On the first call
	 * initRejectedData fills the lookup tables, the combo boxes and the list together; after that
	 * only the filtered list is fetched again.
	 */
	private void updateOverviewPanel() {
		setWaitCursor();

		prevBtn.setVisible(false);
		nextBtn.setVisible(false);
		postLbl.setVisible(false);

		try {
		    int[] rows = recordTable.getSelectedRows();
		    Set<String> selectedRows = new HashSet<String>();
		    for (int i = 0; i < rows.length; i++) {
		        RejectedPostsCon rejectedPostsCon = recordTable.getAt(rows[i]);
		        int catalogueId = rejectedPostsCon.getCatalogID();
		        Date importDate = rejectedPostsCon.getImportDate();
		        selectedRows.add(catalogueId + "|" + importDate);
		    }

			Vector<RejectedPostsCon> listVector = new Vector<RejectedPostsCon>();

			// First load: each combo gets the no-choice item first and then the table values in
			// iteration order, the order the fetch methods rely on.
			if (!initDone) {
				rejectedRecords.initRejectedData(importTypesTable, importRulesTable, languageTable,
						mediaTypeTable, listVector);

				importTypesChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
				Iterator<CaImportTypeCon> iter = importTypesTable.getValues();
				while (iter.hasNext()) {
					CaImportTypeCon con = iter.next();
					importTypesChoice.addItem(con.typeName);
				}

				importRulesChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
				Iterator<CaImportRuleCon> iter1 = importRulesTable.getValues();
				while (iter1.hasNext()) {
					CaImportRuleCon con = iter1.next();
					importRulesChoice.addItem(con.ruleName);
				}

				languageChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
				Iterator<CaLanguageCon> iter2 = languageTable.getValues();
				while (iter2.hasNext()) {
					CaLanguageCon con = iter2.next();
					languageChoice.addItem(con.languageStr);
				}

				mediaTypeChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
				Iterator<String> iter3 = mediaTypeTable.getValues();
				while (iter3.hasNext()) {
					mediaTypeChoice.addItem(iter3.next());
				}

				initDone = true;

			} else {
				// The fetch methods return null for the no-choice item, which passes an unset
				// filter for that attribute.
				listVector = rejectedRecords.updateOverviewListWithFilter(fetchImportType(), fetchImportRule(),
						fetchLanguage(), fetchMediaType());
			}

			fillRejectedList(listVector);

			setRowState();

			// On the first load row 0 is selected; after that, every reloaded row whose key was
			// selected before is selected again. Example: rows with keys "7|d1" and "9|d2" stay
			// selected even if the new filter moves them to other indexes.
			if (first) {
				recordTable.changeSelection(0, 0);
				first = false;
			} else {
	            for(int i = recordTableModel.getRowCount() - 1; i >= 0; i--) {
	                RejectedPostsCon rejectedPostsCon = recordTableModel.getAt(i);
	                int catalogueId = rejectedPostsCon.getCatalogID();
	                Date importDate = rejectedPostsCon.getImportDate();
	                if(selectedRows.contains(catalogueId + "|" + importDate)) {
	                    recordTable.changeSelection(i, i);
	                }
	            }
			}

            requestFocusInWindow(recordTable);

            // The detail tab is only reachable while something is selected.
            if (recordTable.getSelectedRows().length > 0) {
            	tabPanel.setEnabledAt(1, true);
            } else {
            	tabPanel.setEnabledAt(1, false);
            }
		} catch (SQLException e) {
			displayExceptionDlg(e);
		} catch (Exception e) {
			logger.error(e,e);
			displayErrorDlg(e.getMessage());
		}
		setDefaultCursor();
	}

	/**
	 * Replaces the list data, keying each row by its list position 0..n-1; the catalogue id alone
	 * is not used as the key, because rows are told apart by id and import date together.
	 */
	private void fillRejectedList(Vector<RejectedPostsCon> listVector) {
        OrderedTable<Integer,RejectedPostsCon> orderedTable = new OrderedTable<Integer,RejectedPostsCon>();
	    recordTableModel.clear();
        for(int i = 0; i < listVector.size(); i++) {
            RejectedPostsCon rejectedRec = listVector.get(i);
            Integer fakeId = i;
            orderedTable.putAt(fakeId, rejectedRec, i);
        }
        recordTableModel.setData(orderedTable);
	}

	/**
	 * Loads the record at currentSelectionint[currentRecint] into both detail tables. showPrevNext
	 * shows or hides the navigation. uppdateCurrent false means a fresh load and resets the add
	 * sort positions to the new row counts; true keeps them, so repeated adds on the same record
	 * keep counting upward.
	 */
	private void updateDetailPanel(boolean showPrevNext, boolean uppdateCurrent) {
		changeRowBtn.setEnabled(false);
		addrowBtn.setEnabled(false);

		prevBtn.setVisible(showPrevNext);
		nextBtn.setVisible(showPrevNext);
		postLbl.setVisible(showPrevNext);

        // With nothing selected the tables keep their contents and the record actions are switched
        // off.
        if(currentSelectionint.length == 0) {
            changeRowBtn.setEnabled(false);
            setReplaceActive(false);
            return;
        }
        setWaitCursor();

		try {

		    RejectedPostsCon rejectedPostsCon = recordTable.getAt(currentSelectionint[currentRecint]);
		    currCatId = rejectedPostsCon.getCatalogID();
		    Date impDateStr = rejectedPostsCon.getImportDate();
		    
			// With one selected row, prev/next follow the table bounds; example: row 0 of 5
			// disables prev and enables next. With several selected, they follow the position in
			// the selection; example: position 2 of 3 enables prev and disables next.
			if (currentSelectionint.length == 1) {
				if (currentSelectionint[currentRecint] > 0) {
					prevBtn.setEnabled(true);
				} else {
					prevBtn.setEnabled(false);
				}
				if ( currentSelectionint[currentRecint] < recordTable.getNumberOfRows() - 1) {
					nextBtn.setEnabled(true);
				} else {
					nextBtn.setEnabled(false);
				}
			} else {
				if (currentRecint > 0) {
					prevBtn.setEnabled(true);
				} else {
					prevBtn.setEnabled(false);
				}
				if (currentRecint < currentSelectionint.length - 1) {
					nextBtn.setEnabled(true);
				} else {
					nextBtn.setEnabled(false);
				}
			}

		    String importType = rejectedPostsCon.getImportType();
		    String importRule = rejectedPostsCon.getImportRule();
			importTypeDispTxt.setText(importType);
			importRuleDispTxt.setText(importRule);

			Vector<RejectedRecordsCon> existVector = new Vector<RejectedRecordsCon>(10, 10);
			Vector<RejectedRecordsCon> importVector = new Vector<RejectedRecordsCon>(10, 10);
			// updateDetailLists fills both vectors for this catalogue id and import date.
			rejectedRecords.updateDetailLists(currCatId, impDateStr, existVector, importVector);

            existTableModel.clear();
            OrderedTable<Integer,RejectedRecordsCon> existData = new OrderedTable<Integer,RejectedRecordsCon>();
			for (int i = 0; i < existVector.size(); i++) {
				RejectedRecordsCon rejectedRecordsCon = existVector.elementAt(i);
				existData.put(i, rejectedRecordsCon);
			}
			existTableModel.setData(existData);
			// Only a fresh load sets the sort base, from the rows now shown.
			if (!uppdateCurrent) {
				existsortInt = existTable.getNumberOfRows();
			}

			importTableModel.clear();
            OrderedTable<Integer,RejectedRecordsCon> importData = new OrderedTable<Integer,RejectedRecordsCon>();
			for (int i = 0; i < importVector.size(); i++) {
				RejectedRecordsCon rejectedRecordsCon = importVector.elementAt(i);
				importData.put(i, rejectedRecordsCon);
			}
			importTableModel.setData(importData);
			if (!uppdateCurrent) {
				importSortInt = importTable.getNumberOfRows();
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		} catch (Exception e) {
		    logger.warn(e);
			displayErrorDlg(e.getMessage());
		}
		setDefaultCursor();
	}

    /**
     * A null row id gives an empty string; a non-null id is turned back into text for the Integer
     * built by changeRowBtn_Action.
     */
    private String makeIdString(RejectedRecordsCon rejectedRecordsCon) {
        return rejectedRecordsCon.rowIdInt == null ? "" : rejectedRecordsCon.rowIdInt.toString();
    }

    /**
     * Reloads whichever tab is visible; a detail reload counts as a fresh load and resets the sort
     * positions.
     */
    private void updateCurrentPanel()
    {
    	switch (tabPanel.getSelectedIndex()) {
    		case OVERVIEW_PANEL:	updateOverviewPanel();
    								break;
    		case DETAIL_PANEL:		updateDetailPanel(true, false);
    								break;
    	}
    }

	/**
	 * true reloads the visible tab and then clears the unsaved flag; false marks unsaved changes
	 * by enabling saveBtn.
	 */
	private void setSavedState(boolean saved)
	{
		if (saved)
		{
			updateCurrentPanel();
			saveBtn.setEnabled(false);
		}
		else
		{
			saveBtn.setEnabled(true);
		}
	}

	/**
	 * Enables or disables the three record actions together.
	 */
	private void setReplaceActive(boolean active)
	{
		addBtn.setEnabled(active);
		replaceBtn.setEnabled(active);
		keepBtn.setEnabled(active);
	}

	/**
	 * Writes the row count into the count field and its tooltip, and enables mark-all only when
	 * there are rows.
	 */
	private void setRowState() {
	    catCountField.setText("" + recordTable.getNumberOfRows());
        catCountField.setToolTipText("" + recordTable.getNumberOfRows());

	    if(recordTable.getNumberOfRows() == 0) {
	        markAllBtn.setEnabled(false);
	    } else {
	        markAllBtn.setEnabled(true);
	    }
	}

	/****************************************************************************
	This method gives the number of pages to print depending on the panel selected
	*****************************************************************************/
	protected int getNrOfPages()
	{
		// charsPerRow stays 80 for the overview; only the detail branch changes it.
		int rows = 0;
		int charsPerRow = 80;

		switch (tabPanel.getSelectedIndex())
		{
			// selected rows, or all rows if none is selected
			case OVERVIEW_PANEL:
				// The overview prints the selected rows, or all rows when none is selected, plus 4
				// rows for the top box. Example: 50 rows and 40 rows per page give 54 rows, which
				// rounds up to 2 pages.
				if (recordTable.getSelectedRows().length >= 1)
				{
					rows = recordTable.getSelectedRows().length;
				}
				else
				{
					rows = recordTable.getNumberOfRows();
				}
				rows += 4; // 4 rows for the topbox
				break;

			// At least one page for detail panel
			case DETAIL_PANEL:
				// Detail rows: each field takes length/charsPerRow + 1 printed lines, where
				// charsPerRow is 135 for orientation 0 and 80 otherwise. Example: a 200-character
				// field in portrait takes 200/80 + 1 = 3 lines.
				rows = 3; // 2 rows for headline + first newLine

				// calculate all rows in the existing list
				if (GlobalParams.PRINT_ORIENTATION == 0)
				{
					// landscape
					charsPerRow = 135;
				}
				else
				{
					// portrait
					charsPerRow = 80;
				}

				int existListRows = existTableModel.getRowCount();
				for (int i = 0; i < existListRows; i++)
				{
					rows += existTableModel.getAt(i).dataStrOrg.length() / charsPerRow + 1;
				}

				// The existing table's share is turned into pages before the import table's rows
				// are added; print uses this page count to decide where each table starts.
				existingPages = (int)Math.ceil((double)rows / getRowsPerPage());
				rows += 2; // a headline for imported rows

				int importListRows = importTableModel.getRowCount();
				for (int i = 0; i < importListRows; i++)
				{
					rows += importTableModel.getAt(i).dataStrOrg.length() / charsPerRow + 1;
				}
				break;
		}
		return (int)Math.ceil((double)rows / getRowsPerPage());
	}

	/**
	 * When set, a print run answers NO_SUCH_PAGE for every page after 0 and clears the flag when
	 * page 0 is requested.
	 */
	private boolean allPrinted = false;
	/****************************************************************************
	 This method prints the page depending on the panel that
	 is selected in tabPanel.
	 *****************************************************************************/
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException
	{
		if (allPrinted)
		{
			if (pageIndex > 0) {
				return Printable.NO_SUCH_PAGE;
			} else {
				allPrinted = false;
			}
		}

		// test comes from the base frame and flips on each call. Every other call returns
		// PAGE_EXISTS at once without drawing, and only the call after it draws the page.
		initYPosition();
		if (test)
		{
			test = false;
			return Printable.PAGE_EXISTS;
		}
		test = true;

		int panelSelected = tabPanel.getSelectedIndex();

		// Fixed run of spaces that indents each value printed under its label.
		String start = "                                ";

		try
		{
			graphics.setFont(Print.PE_ORDER_PRINT_FONT);
			fontMetrics = graphics.getFontMetrics();

			printHeader(graphics, pageFormat, pageIndex, getTitle());

			/*************************************************************************
			This 'switch' depends upon which panel that is selected.
			*************************************************************************/
			switch (panelSelected)
			{

				// OVERVIEW_PANEL
				case OVERVIEW_PANEL:
					// Print the first page only
					if (pageIndex < 1)
					{
						printParagraph(graphics, pageFormat, pageIndex, catLabel.getText(), Print.PE_ORDER_PRINT_FONT,
								-2, false);
						printParagraph(graphics, pageFormat, pageIndex, start + catCountField.getText(),
								Print.PE_ORDER_PRINT_FONT, -2, true);

						printParagraph(graphics, pageFormat, pageIndex, importRulesLbl.getText(),
								Print.PE_ORDER_PRINT_FONT, -2, false);
						printParagraph(graphics, pageFormat, pageIndex, start + importRulesChoice.getSelectedItem(),
								  Print.PE_ORDER_PRINT_FONT, -2, true);

						printParagraph(graphics, pageFormat, pageIndex, importTypesLbl.getText(),
								Print.PE_ORDER_PRINT_FONT, -2, false);
						printParagraph(graphics, pageFormat, pageIndex, start + importTypesChoice.getSelectedItem(),
								  Print.PE_ORDER_PRINT_FONT, -2, true);
						newLine();
					}
					printTable(graphics, pageFormat, recordTable);
					break;

				// DETAIL_PANEL
				case DETAIL_PANEL:
					// Print the first page only
					if (pageIndex < 1)
					{
						printParagraph(graphics, pageFormat, pageIndex, importRuleDispLbl.getText(),
								Print.PE_ORDER_PRINT_FONT, -2, false);
						printParagraph(graphics, pageFormat, pageIndex, start + importRuleDispTxt.getText(),
								Print.PE_ORDER_PRINT_FONT, -2, true);

						printParagraph(graphics, pageFormat, pageIndex, importTypeDispLbl.getText(),
								Print.PE_ORDER_PRINT_FONT, -2, false);
						printParagraph(graphics, pageFormat, pageIndex, start + importTypeDispTxt.getText(),
								Print.PE_ORDER_PRINT_FONT, -2, true);

						newLine();
					}

					// Existing rows go on pages 0..existingPages-1 and imported rows on pages
					// existingPages-1 onward, so the page where the existing table ends holds
					// both. Example: existingPages 2 gives page 0 existing only, page 1 both, page
					// 2 import only.
					if (pageIndex <= existingPages - 1)
					{
						printParagraph(graphics, pageFormat, pageIndex, existTitledBorder.getTitle(),
								Print.PE_ORDER_PRINT_FONT, -2, true);
						printTable(graphics, pageFormat, existTable);
						newLine();
					}
					if(pageIndex >= existingPages - 1 )
					{
						printParagraph(graphics, pageFormat, pageIndex, importTitledBorder.getTitle(),
								Print.PE_ORDER_PRINT_FONT, -2, true);
						printTable(graphics, pageFormat, importTable);
					}
					break;
			}

			return Printable.PAGE_EXISTS;

		} catch (EndOfPageException e) {
			return Printable.PAGE_EXISTS;
		} catch (BTJPrintException e) {
			logger.warn("printerproblem: " + e, e);
			return Printable.NO_SUCH_PAGE;
		} catch (Exception e) {
			logger.warn("printerproblem2: " + e, e);
			return Printable.NO_SUCH_PAGE;
		}
	}

	// SymAction: Used by actionPerformed
	private class SymAction implements ActionListener
	{
		/**
		 * Sends each button to its action method by comparing the event source with each field.
		 */
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == markAllBtn) markAllBtn_Action();
			else if (object == replaceBtn) replaceBtn_Action();
			else if (object == addBtn) addBtn_Action();
			else if (object == addrowBtn) addrowBtn_Action();
			else if (object == keepBtn) keepBtn_Action();
			else if (object == okBtn) okBtn_Action();
			else if (object == prevBtn) prevBtn_Action();
			else if (object == nextBtn) nextBtn_Action();
			else if (object == changeRowBtn) changeRowBtn_Action();
			else if (object == saveBtn) saveBtn_Action();
			else if (object == abortBtn) abortBtn_Action();
			else if (object == existAddrowBtn) existAddrowBtn_Action();
			else if (object == existChangeRowBtn) existChangeRowBtn_Action();
			else if (object == catRecBtn) catRecBtn_Action();
			else if (object == catBtn) catBtn_Action();
			else if (object == qcatBtn) qcatBtn_Action();
		}
	}

    // message window listenar
    private WindowListener windowListener = new WindowListener() {
        public void windowOpened(WindowEvent e) {}
        public void windowClosing(WindowEvent e) {}
        public void windowClosed(WindowEvent e) {
            setDefaultCursor();
            requestFocus();
            removeWindowListener(windowListener);
        }
        public void windowIconified(WindowEvent e) {}
        public void windowDeiconified(WindowEvent e) {}
        public void windowActivated(WindowEvent e) {}
        public void windowDeactivated(WindowEvent e) {}
    };

	/**
	* Selects all rows in the records list
	*/
	private void markAllBtn_Action()
	{
	    // Selecting every row fires the table's selection event, so recordList_itemStateChanged
	    // runs with more than one row.
	    recordTable.selectAll();
	}

	/**
	 * Asks about completed loans only when checkCompleteIll finds one among the affected records,
	 * and answer 0 allows replacing them. The work then runs through a SwingWorker so the busy
	 * panel and wait cursor show before it starts.
	 */
	private void replaceBtn_Action()
	{
		if (checkCompleteIll()) {
			if (displayQuestionDlg(getString("txt_remove_compete_ill"), 1) == 0) {
				doReplaceCompleteIll = true;
			}
		}
		busyPnl.setText(getString("txt_working"));
		busyPnl.start();
		setWaitCursor();
		SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
			@Override
			protected Boolean doInBackground() throws Exception {
				final boolean[] result = new boolean[1];
				// doReplace changes Swing tables, so it runs on the event thread through
				// invokeAndWait while the worker thread only waits for the result.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						result[0] = doReplace();
					}
				});
				return result[0];
			}

			@Override
			protected void done() {
				// done runs on the event thread. get returns true when at least one record was
				// skipped for an ongoing loan, and the completed-loan answer is reset so the next
				// replace asks again.
				boolean isOngoingIlLoan = false;
				busyPnl.stop();
				try {
					isOngoingIlLoan = get();
				} catch (InterruptedException | ExecutionException e) {
					logger.debug(e.toString());
					displayExceptionDlg(e);
				}
				if (isOngoingIlLoan) {
					displayInfoDlg(getString("txt_can_not_replace_ongoing_ill"));
				}
				doReplaceCompleteIll = false;
				setDefaultCursor();
				toFront();
			}
		};
		worker.execute();
	}
	
	/**
	 * Loan status 2 counts as completed. The overview checks every selected row and the detail tab
	 * checks only the shown record. A database error is only logged and reported as no completed
	 * loan, so doReplace then leaves status-2 records untouched.
	 */
	private boolean checkCompleteIll() {
		boolean isCompleteIlLoan = false;
		try {
			int[] rows = recordTable.getSelectedRows();
			switch (tabPanel.getSelectedIndex()) {
			case OVERVIEW_PANEL:
				for (int i = rows.length - 1; i >= 0; i--) {
					RejectedPostsCon rejectedPostsCon = recordTable.getAt(rows[i]);
					int id = rejectedPostsCon.getCatalogID();
					int ilLoanStatus = ilLoan.getIlLoanStatus(id);
					// 2 = completed interlibrary loan
					if (ilLoanStatus == 2) {
						isCompleteIlLoan = true;
					}
				}
				break;
			case DETAIL_PANEL:
				RejectedPostsCon rejectedPostsCon = recordTable.getAt(currentSelectionint[currentRecint]);
				int id = rejectedPostsCon.getCatalogID();
				int ilLoanStatus = ilLoan.getIlLoanStatus(id);
				if (ilLoanStatus == 2) {
					isCompleteIlLoan = true;
				}
				break;
			}
		} catch (SQLException e) {
			logger.warn(e.getMessage());
		}
		return isCompleteIlLoan;
	}
	
	/**
	 * Returns true if any affected record has an ongoing loan (status 1); those are left alone.
	 * Status 0 is replaced, and status 2 only when the user agreed; other statuses are skipped
	 * without notice.
	 */
	private boolean doReplace() {
		boolean isOngoingIlLoan = false;
		try {
			int[] rows = recordTable.getSelectedRows();
			switch (tabPanel.getSelectedIndex()) {
			case OVERVIEW_PANEL:
				// Deleting from the highest selected index down keeps the lower indexes valid.
				// Example: selection [1, 4] removes row 4, then row 1.
				for (int i = rows.length - 1; i >= 0; i--) {
					RejectedPostsCon rejectedPostsCon = recordTable.getAt(rows[i]);
					int id = rejectedPostsCon.getCatalogID();
					int ilLoanStatus = ilLoan.getIlLoanStatus(id);
					// 0 = no interlibrary loan, 1 = ongoing, 2 = completed
					if (ilLoanStatus == 1) {
						isOngoingIlLoan = true;
					} else if (ilLoanStatus == 0
							|| (ilLoanStatus == 2 && doReplaceCompleteIll)) {
						Date impDateStr = rejectedPostsCon.getImportDate();
						rejectedRecords.replaceRecord(id, impDateStr);
						recordTable.deleteRow(rows[i]);
					}
				}
				
				setReplaceActive(false);
				setRowState();
				
				// Selects the row that now sits at the first selected index, or the last row if
				// that index is past the end. Example: 10 rows with [8, 9] replaced leaves 8 rows,
				// and rows[0]=8 is not below 8, so row 7 is selected.
				int numberOfRows = recordTable.getNumberOfRows();
				if (numberOfRows != 0) {
					if (rows[0] < numberOfRows) {
						recordTable.changeSelection(rows[0], rows[0]);
					} else {
						recordTable.changeSelection(numberOfRows - 1, numberOfRows - 1);
					}
					updateDetailPanel(false, false);
				}
				break;
	
			case DETAIL_PANEL:
				RejectedPostsCon rejectedPostsCon = recordTable.getAt(currentSelectionint[currentRecint]);
				int id = rejectedPostsCon.getCatalogID();
				int ilLoanStatus = ilLoan.getIlLoanStatus(id);
				if (ilLoanStatus == 1) {
					isOngoingIlLoan = true;
				} else if (ilLoanStatus == 0
						|| (ilLoanStatus == 2 && doReplaceCompleteIll)) {
					Date impDateStr = rejectedPostsCon.getImportDate();
					rejectedRecords.replaceRecord(id, impDateStr);
					recordTable.deleteRow(currentSelectionint[currentRecint]);
				}
				
				int nbrRows = recordTable.getNumberOfRows();
				if(nbrRows != 0)
				{
					if (rows[0] < nbrRows)
					{
						recordTable.changeSelection(rows[0], rows[0]);
						updateDetailPanel(true, false);
					} else {
						recordTable.changeSelection(nbrRows - 1, nbrRows - 1);
						updateDetailPanel(true, false);
					}
				} else {
					tabPanel.setSelectedIndex(OVERVIEW_PANEL);
					importTableModel.clear();
					existTableModel.clear();
				}
				break;
			}
			// Marks unsaved changes even when every record was skipped.
			setSavedState(false);
		} catch (SQLException e) {
			logger.warn(e.getMessage());
			displayExceptionDlg(e);
		} catch (Exception e) {
			logger.warn(e.getMessage());
			displayExceptionDlg(e);
		}
		return isOngoingIlLoan;
	}

	/**
	* Adds The Real Catalog Record as Separate Catalog Record
	*/
	private void addBtn_Action()
	{
		setWaitCursor();

		// Same flow as doReplace but through insertRecInCat and with no loan check; rows are taken
		// highest first so deletions do not shift the rest.
		int[] rows = recordTable.getSelectedRows();

		try
		{
			switch (tabPanel.getSelectedIndex())
			{
				case OVERVIEW_PANEL:
					for (int i = rows.length - 1; i >= 0; i--)
					{

					    RejectedPostsCon rejectedPostsCon = recordTable.getAt(rows[i]);
					    int id = rejectedPostsCon.getCatalogID();
					    Date impDateStr = rejectedPostsCon.getImportDate();

					    rejectedRecords.insertRecInCat(id, impDateStr);
					    recordTable.deleteRow(rows[i]);
					}
					setReplaceActive(false);

					setRowState();

					int numberOfRows = recordTable.getNumberOfRows();
					if(numberOfRows != 0)
					{

						if (rows[0] < numberOfRows)
						{
							recordTable.changeSelection(rows[0], rows[0]);
						} else {
							recordTable.changeSelection(numberOfRows - 1, numberOfRows - 1);
						}

						updateDetailPanel(false, false);
					}
					break;

				case DETAIL_PANEL:
				    RejectedPostsCon rejectedPostsCon = recordTable.getAt(currentSelectionint[currentRecint]);
				    int id = rejectedPostsCon.getCatalogID();
					Date impDateStr = rejectedPostsCon.getImportDate();
					rejectedRecords.insertRecInCat(id, impDateStr);
					recordTable.deleteRow(currentSelectionint[currentRecint]);
					int nbrRows = recordTable.getNumberOfRows();
					if(nbrRows != 0)
					{
						if (rows[0] < nbrRows)
						{
							recordTable.changeSelection(rows[0], rows[0]);
							updateDetailPanel(true, false);
						} else {
							recordTable.changeSelection(nbrRows - 1, nbrRows - 1);
							updateDetailPanel(true, false);
						}
					} else {
						// No rows left: back to the overview and clear both detail tables.
						tabPanel.setSelectedIndex(OVERVIEW_PANEL);
						importTableModel.clear();
						existTableModel.clear();
					}
					break;
			}
			setSavedState(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		} catch (Exception e) {
			logger.warn(e);
			displayErrorDlg(e.getMessage());
		}
		setDefaultCursor();
	}

	/**
	 * Keeps each selected record through keepRecord and drops it from the list, highest index
	 * first. The selection and detail refresh then follow the same rules as addBtn_Action.
	 */
	private void keepBtn_Action()
	{
		setWaitCursor();

		try
		{
			int[] rows = recordTable.getSelectedRows();

			switch (tabPanel.getSelectedIndex())
			{
				case OVERVIEW_PANEL:
					for (int i = rows.length - 1; i >= 0; i--)
					{
					    RejectedPostsCon rejectedPostsCon = recordTable.getAt(rows[i]);
					    int id = rejectedPostsCon.getCatalogID();
					    Date impDateStr = rejectedPostsCon.getImportDate();

					    rejectedRecords.keepRecord(id, impDateStr);
					    recordTable.deleteRow(rows[i]);
					}
					setReplaceActive(false);
					setRowState();

					int numberOfRows = recordTable.getNumberOfRows();
					if (numberOfRows != 0)
					{
						if (rows[0] < numberOfRows)
						{
							recordTable.changeSelection(rows[0], rows[0]);
						} else {
							recordTable.changeSelection(numberOfRows - 1, numberOfRows - 1);
						}

						updateDetailPanel(false, false);
					}
					break;

				case DETAIL_PANEL:
                    RejectedPostsCon rejectedPostsCon = recordTable.getAt(currentSelectionint[currentRecint]);
                    int id = rejectedPostsCon.getCatalogID();
					Date impDateStr = rejectedPostsCon.getImportDate();
					rejectedRecords.keepRecord(id, impDateStr);
					recordTable.deleteRow(currentSelectionint[currentRecint]);

					int nbrRows = recordTable.getNumberOfRows();
					if (nbrRows != 0)
					{
						if(rows[0] < nbrRows)
						{
							recordTable.changeSelection(rows[0], rows[0]);
							updateDetailPanel(true, false);
						}
						else
						{
							recordTable.changeSelection(nbrRows - 1, nbrRows - 1);
							updateDetailPanel(true, false);
						}
					} else {
						tabPanel.setSelectedIndex(OVERVIEW_PANEL);
						importTableModel.clear();
						existTableModel.clear();
					}
					break;
			}
			setSavedState(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		} catch (Exception e) {
			logger.warn(e);
			displayErrorDlg(e.getMessage());
		}
		setDefaultCursor();
	}

	// Save changes and stay in the window
	private void saveBtn_Action()
	{
		// Commits all pending changes on dbConn and then reloads the visible tab through
		// setSavedState(true); if the commit fails, the dialog shows and saveBtn stays enabled.
		setWaitCursor();
		try
		{
			dbConn.commit();
			setSavedState(true);
		} catch (SQLException ex) {
			displayExceptionDlg(ex);
		}
		setDefaultCursor();
	}

	// undo changes from database
	private void rollback_Action()
	{
		// Undoes every uncommitted change on dbConn, then reloads the visible tab so it shows the
		// database state again.
		setWaitCursor();
		try
		{
			dbConn.rollback();
			setSavedState(true);
		} catch (SQLException ex) {
			displayExceptionDlg(ex);
		}
		setDefaultCursor();
	}

	// Ask about unsaved changes and close the window
	private void abortBtn_Action()
	{
		// canClose may save, roll back or cancel, and the window closes only if it returns true.
		if (canClose()) {
			close();
		}
	}

	// Save changes with db and close the window
	private void okBtn_Action()
	{
		// Commits only when there are unsaved changes; the window then closes whether or not the
		// commit succeeded.
		if (saveBtn.isEnabled()) {
			try {
				setWaitCursor();
				dbConn.commit();
			} catch (SQLException ex) {
				displayExceptionDlg(ex);
			}
			setDefaultCursor();
		}
		close();
	}

	/** Shows the previous record in Detailed Panel and Overview Panel */
	private void prevBtn_Action()
	{
		// With one selected row the table selection moves up and currentSelectionint is read
		// again. With several, only currentRecint moves within the unchanged selection. Focus
		// stays on prev unless it became disabled at the first record.
		if (currentSelectionint.length < 1)
		{
			return;
		}

		if (currentSelectionint.length == 1)
		{
			if (currentSelectionint[0] == 0)
			{
				return;
			}
			recordTable.changeSelection(currentSelectionint[0] - 1, currentSelectionint[0] - 1);
			currentSelectionint = recordTable.getSelectedRows();
		} else {
			currentRecint --;
		}

		updateDetailPanel(true, false);
		if (prevBtn.isEnabled())
		{
			prevBtn.requestFocusInWindow();
		} else {
			nextBtn.requestFocusInWindow();
		}
	}

	/** Shows the next record in Detailed Panel and Overview Panel */
	private void nextBtn_Action()
	{
		// Mirror of prevBtn_Action: one selected row moves the table selection down unless it is
		// on the last row, and several selected rows advance currentRecint.
		if (currentSelectionint.length < 1)
		{
			return;
		}

		if (currentSelectionint.length == 1)
		{
			if (currentSelectionint[0] == recordTable.getNumberOfRows() - 1)
			{
				return;
			}
			recordTable.changeSelection(currentSelectionint[0] + 1, currentSelectionint[0] + 1);
		} else {
			currentRecint++;
		}

		updateDetailPanel(true, false);
		if (nextBtn.isEnabled())
		{
			nextBtn.requestFocusInWindow();
		} else {
			prevBtn.requestFocusInWindow();
		}
	}

	/** Replace an existing record field with a field from an imported record */
	private void changeRowBtn_Action()
	{
		// Needs a selected row in both detail tables. The existing row's field code and row id are
		// replaced with the imported ones, and the detail tables then reload as the current record
		// so the sort positions are kept.
		setWaitCursor();
		try {
		    RejectedPostsCon rejectedPostsCon = recordTable.getAt(currentSelectionint[currentRecint]);
		    Date dateTimeStr = rejectedPostsCon.getImportDate();
		    int catalogueId = rejectedPostsCon.getCatalogID();

            RejectedRecordsCon importSelectedObject = importTable.getSelectedObject();
			String fnewStr = importSelectedObject.fieldCodeStr;
            RejectedRecordsCon existSelectedObject = existTable.getSelectedObject();
			String foldStr = existSelectedObject.fieldCodeStr;

			// Both row ids come back as Integers from makeIdString's text form.
			Integer rnewInt = new Integer(makeIdString(importSelectedObject));
			Integer roldInt = new Integer(makeIdString(existSelectedObject));

			rejectedRecords.replaceRecordRow(catalogueId, dateTimeStr, foldStr, roldInt, fnewStr, rnewInt);

			updateDetailPanel(true, true);
			changeRowBtn.setEnabled(false);
			existAddrowBtn.setEnabled(false);
			setSavedState(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		} catch (Exception e) {
			logger.warn(e);
			displayErrorDlg(e.getMessage());
		}
		setDefaultCursor();
	}

	/** Replace an imported record field with a field from an existing record */
	private void existChangeRowBtn_Action()
	{
		// Writes the existing row's indicators and original data onto the selected imported row,
		// identified by its row id.
		setWaitCursor();
		try {
		    RejectedPostsCon rejectedPostsCon = recordTable.getAt(currentSelectionint[currentRecint]);
		    Date dateTimeStr = rejectedPostsCon.getImportDate();
		    int catalogueId = rejectedPostsCon.getCatalogID();

            RejectedRecordsCon existSelectedObject = existTable.getSelectedObject();
			String ind1 = existSelectedObject.ind1Str;
			String ind2 = existSelectedObject.ind2Str;
			String dataStr = existSelectedObject.dataStrOrg;
			RejectedRecordsCon importSelectedObject = importTable.getSelectedObject();
            Integer rowId = importSelectedObject.rowIdInt;
			rejectedRecords.replaceImportRow(catalogueId, dateTimeStr, rowId, ind1, ind2, dataStr);

			updateDetailPanel(true, true);
			changeRowBtn.setEnabled(false);
			existAddrowBtn.setEnabled(false);
			setSavedState(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		} catch (Exception e) {
			logger.warn(e);
			displayErrorDlg(e.getMessage());
		}
		setDefaultCursor();
	}

	/**
	* Inset The selected field from imported table to the existing table
	*/
	private void addrowBtn_Action()
	{
		// The sort position is raised before the insert, so the added row comes after those
		// already counted. The catalogue id is then queued for indexing at high priority.
		setWaitCursor();

		try
		{
		    RejectedPostsCon rejectedPostsCon = recordTable.getAt(currentSelectionint[currentRecint]);
		    int catalogueId = rejectedPostsCon.getCatalogID();

			// existsortInt was set by the last fresh updateDetailPanel; each add here raises it by
			// one.
			existsortInt = new Integer(this.existsortInt.intValue() + 1);
            RejectedRecordsCon selectedImportObject = importTable.getSelectedObject();
			rejectedRecords.addOneRecordRow(catalogueId, selectedImportObject.fieldCodeStr, this.existsortInt, selectedImportObject.dataStrOrg,
					selectedImportObject.ind1Str, selectedImportObject.ind2Str);

            caCatRec.doIndexNow(catalogueId, GlobalParams.INDEX_HIGH_PRIORITY);

			updateDetailPanel(true, true);
			addrowBtn.setEnabled(false);
			setSavedState(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		} catch (Exception e) {
			logger.warn(e);
			displayErrorDlg(e.getMessage());
		}
		setDefaultCursor();
	}

	/**
	* Inset The selected field from existing table to the imported table
	*/
	private void existAddrowBtn_Action()
	{
		// Copies the selected existing field into the imported record for this import date, at the
		// next import sort position.
		setWaitCursor();

		try
		{
		    RejectedPostsCon rejectedPostsCon = recordTable.getAt(currentSelectionint[currentRecint]);
		    int catalogueId = rejectedPostsCon.getCatalogID();

			Date dateTimeStr = rejectedPostsCon.getImportDate();

			importSortInt = new Integer(this.importSortInt.intValue() + 1);
            RejectedRecordsCon selectedExistObject = existTable.getSelectedObject();
			rejectedRecords.addOneImportRow(catalogueId, dateTimeStr, selectedExistObject.fieldCodeStr, this.importSortInt,
					selectedExistObject.dataStrOrg, selectedExistObject.ind1Str, selectedExistObject.ind2Str);

			updateDetailPanel(true, true);
			existAddrowBtn.setEnabled(false);
			setSavedState(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		} catch (Exception e) {
			logger.warn(e);
			displayErrorDlg(e.getMessage());
		}
		setDefaultCursor();
	}

	/**
	* Opens an instance 'advSearchFrame' of 'AdvSearchFrame'
	* for the selected record
	*/
	void catRecBtn_Action()
	{
	    // Returns quietly when nothing is selected. The advanced search frame is given the
	    // catalogue id followed by a comma.
	    RejectedPostsCon rejectedPostsCon = recordTable.getSelectedObject();
		if(rejectedPostsCon == null) {
		    return;
		}
		setWaitCursor();
		try
		{
			advSearchFrame = (AdvSearchFrame) createFrame(this, "se.obteza.humlan.catalogue.AdvSearchFrame.class");
			advSearchFrame.addWindowListener(windowListener);
			advSearchFrame.setCatRecord((rejectedPostsCon.getCatalogID()) + ",", 1);
			advSearchFrame.setVisible(true);
			advSearchFrame.setStockTab();
		} catch (final BTJCreateFrameException bE) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {	
					toFront();
                    setVisible(true);
                    setDefaultCursor();
                    logger.info(bE.getMessage());
                    displayExceptionDlg(bE);
                }
			});
		}
	}

	/**
	* Opens an instance 'catRecFrame' of 'CataloguingFrame'
	* for the selected record in Records List
	*/
	void catBtn_Action()
	{
		// Opens the full cataloguing frame on the selected record; catBtn is enabled only when
		// exactly one row is selected.
		setWaitCursor();
		try
		{
			catRecFrame = (CataloguingFrame) createFrame(this, "se.obteza.humlan.catalogue.cataloguing.CataloguingFrame.class");
			catRecFrame.setCatalogRecId(recordTable.getSelectedObject().getCatalogID());
			catRecFrame.setVisible(true);
		} catch (final BTJCreateFrameException bE) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
		            toFront();
		            setVisible(true);
		            setDefaultCursor();
		            logger.info(bE.getMessage());
		            displayExceptionDlg(bE);
			    }
		    });
		}

	}
    /**
     * Opens an instance 'qCatRecordFrame' of 'QuickCataloguingFrame'
     */
	void qcatBtn_Action()
	{
		// Like catBtn_Action, but also reports an UpdateCatalogException from setCatRec.
		setWaitCursor();
		try
		{
			qCatRecordFrame = (QuickCataloguingFrame) createFrame(this, "se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame.class");
			qCatRecordFrame.setCatRec(recordTable.getSelectedObject().getCatalogID());
			qCatRecordFrame.setVisible(true);
		} catch (final BTJCreateFrameException bE) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
	                toFront();
	                setVisible(true);
	                setDefaultCursor();
	                logger.info(bE.getMessage());
	                displayExceptionDlg(bE);
				}
			});
		} catch (UpdateCatalogException uE) {
			logger.warn(uE);
			displayExceptionDlg(uE);
		}

	}

	/**
	 * Enter in the overview list switches tabs, and the tab listener then loads the detail.
	 */
	private void recordList_actionPerformed() {
	    tabPanel.setSelectedIndex(DETAIL_PANEL);
	}

	/**
	 * Ctrl+Left and Ctrl+Right without Alt step records when the matching button is enabled. The
	 * consumed event is still passed to the base handler.
	 */
	public void btjFrame_KeyPress(KeyEvent event) {
	    if(event.isControlDown() && !event.isAltDown()) {
	        if(event.getKeyCode() == KeyEvent.VK_LEFT && prevBtn.isEnabled()) {
	            prevBtn_Action();
				event.consume();
	        } else if (event.getKeyCode() == KeyEvent.VK_RIGHT && nextBtn.isEnabled()) {
	            nextBtn_Action();
				event.consume();
	        }
	    }
		super.btjFrame_KeyPress(event);
	}

	/**
	 * A ChangeListener on the tab pane, despite its name; it forwards only events from tabPanel.
	 */
	private class SymPropertyChange implements ChangeListener
	{
		public void stateChanged(ChangeEvent event)
		{
			Object object = event.getSource();
			if (object == tabPanel)
				tabPanel_propertyChange(event);
		}
	}

	/**
	 * Each tab switch reloads the selected tab. The detail tab is loaded fresh, which resets the
	 * sort positions, and focus goes to the import table.
	 */
	private void tabPanel_propertyChange(ChangeEvent event)
	{
		JTabbedPane source = (JTabbedPane)event.getSource();
		int selectedJTabbedPaneIndex = source.getSelectedIndex();

		switch (selectedJTabbedPaneIndex) {
			case OVERVIEW_PANEL: updateOverviewPanel(); break;
			case DETAIL_PANEL: updateDetailPanel(true, false);
				importTable.requestFocusInWindow();
				break;
		}
	}

    /**
     * A combo change fires a DESELECTED event for the old item and a SELECTED event for the new
     * one. Only SELECTED is handled, and only after initDone, so each filter change reloads once.
     */
    private class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			if (event.getStateChange() == ItemEvent.SELECTED && initDone) {
				Object object = event.getSource();
				if (object == importTypesChoice) {
					choice_ItemStateChanged();
				} else if (object == importRulesChoice) {
					choice_ItemStateChanged();
				} else if (object == languageChoice) {
					choice_ItemStateChanged();
				} else if (object == mediaTypeChoice) {
					choice_ItemStateChanged();
				}
			}
		}
	}

	/**
	 * Exactly one selected row enables the detail tab, resets currentRecint and enables the record
	 * actions and the permitted frame buttons. None or several rows disable the detail tab and the
	 * three frame buttons.
	 */
	private void recordList_itemStateChanged() {
	    currentSelectionint = recordTable.getSelectedRows();
		if(currentSelectionint.length == 1) {
			tabPanel.setEnabledAt(1, true);
			currentRecint = 0;
			setReplaceActive(true);
			catRecBtn.setEnabled(isAdvSearchAllowed);
			catBtn.setEnabled(isCatalogingAllowed);
			qcatBtn.setEnabled(isQuickCatalogingAllowed);
		}
		else
		{
			tabPanel.setEnabledAt(1, false);
			catRecBtn.setEnabled(false);
			catBtn.setEnabled(false);
			qcatBtn.setEnabled(false);
		}
	}

	/**
	 * Recomputes the field buttons from both detail selections; it does nothing while
	 * ignoreItemStateChanged is raised.
	 */
	private void importList_itemStateChanged()
	{
		if (ignoreItemStateChanged) {
			return; // if it a programmed change is made, ignore the call
		}

		// With a row selected on each side, switching is allowed only for an imported row with a
		// row id, the same field code on both sides and the diff colour on the imported row. The
		// copy buttons are turned off in this case.
		if (importTable.getSelectedRows().length > 0 && existTable.getSelectedRows().length > 0)
		{
			RejectedRecordsCon existCon = existTable.getSelectedObject();
			RejectedRecordsCon importCon = importTable.getSelectedObject();
			if(importCon.rowIdInt != null && importCon.fieldCodeStr.equals(existCon.fieldCodeStr)
					&& importCon.color != null && importCon.color.equals(diffColor)) {
			    changeRowBtn.setEnabled(true);
				existChangeRowBtn.setEnabled(true);
			}
			else
			{
				changeRowBtn.setEnabled(false);
				existChangeRowBtn.setEnabled(false);
			}
			existAddrowBtn.setEnabled(false);
			addrowBtn.setEnabled(false);

		} else if (importTable.getSelectedRows().length > 0) {

			// enableAddRowBtn runs checkForDublicateFild, which clears the existing table's
			// selection.
			addrowBtn.setEnabled(enableAddRowBtn(importTable.getSelectedObject()));
			changeRowBtn.setEnabled(false);
			existChangeRowBtn.setEnabled(false);

		} else if (existTable.getSelectedRows().length > 0) {
			existAddrowBtn.setEnabled(enableExistAddRowBtn(existTable.getSelectedObject()));
			changeRowBtn.setEnabled(false);
			existChangeRowBtn.setEnabled(false);
		} else {
			addrowBtn.setEnabled(false);
			changeRowBtn.setEnabled(false);
			existChangeRowBtn.setEnabled(false);
		}
	}

	/**
	 * Counterpart of importList_itemStateChanged, except that the diff colour is tested on the
	 * existing row.
	 */
	private void existList_itemStateChanged()
	{
		if (ignoreItemStateChanged) {
			return; // if it a programmed change is made, ignore the call
		}

		if (existTable.getSelectedRows().length > 0 && importTable.getSelectedRows().length > 0)
		{
			RejectedRecordsCon existCon = existTable.getSelectedObject();
			RejectedRecordsCon importCon = importTable.getSelectedObject();
			if(importCon.rowIdInt != null && importCon.fieldCodeStr.equals(existCon.fieldCodeStr)
					&& existCon.color != null && existCon.color.equals(diffColor)) {
			    existChangeRowBtn.setEnabled(true);
			    changeRowBtn.setEnabled(true);
			}
			else
			{
			    existChangeRowBtn.setEnabled(false);
			    changeRowBtn.setEnabled(false);
			}
			existAddrowBtn.setEnabled(false);
			addrowBtn.setEnabled(false);
		} else if (importTable.getSelectedRows().length > 0) {
			addrowBtn.setEnabled(enableAddRowBtn(importTable.getSelectedObject()));
			existChangeRowBtn.setEnabled(false);
			changeRowBtn.setEnabled(false);
		} else if (existTable.getSelectedRows().length > 0) {
			existAddrowBtn.setEnabled(enableExistAddRowBtn(existTable.getSelectedObject()));
			changeRowBtn.setEnabled(false);
			existChangeRowBtn.setEnabled(false);
		} else {
			addrowBtn.setEnabled(false);
			existChangeRowBtn.setEnabled(false);
			changeRowBtn.setEnabled(false);
		}
	}

	/**
	 * The add button needs a row id and a colour on the imported field. It is enabled when the
	 * existing record has no row with that code. When the code is present, it is enabled only for
	 * a repeatable field whose exact copy (code, both indicators, data) is missing. Example: a
	 * repeatable code with one existing row of different data is enabled.
	 */
	private boolean enableAddRowBtn(RejectedRecordsCon importCon) {
		if(importCon.rowIdInt == null) {
		    return false; // to prevent adding new fields
		}
		if(importCon.color == null) {
		    return false; //to stop adding extra fields
		}
		if(!checkForDublicateFild(importCon.fieldCodeStr)) {
		    return true; // enable if field does not exist
		}
	    if(isDublicateAllowed(importCon.fieldCodeStr)) { // repeatable field: enable only if the same data is not already there
	    	return ! checkForDublicateData(importCon);
	    }
		return false;
	}

    /**
     * Same rules as enableAddRowBtn, checked against the imported table instead.
     */
    private boolean enableExistAddRowBtn(RejectedRecordsCon existCon) {
        if(existCon.rowIdInt == null) {
            return false; // to prevent adding new fields
        }
        if(existCon.color == null) {
            return false; // stops adding extra fields
        }
        if(!checkForDublicateExistFild(existCon.fieldCodeStr)) {
            return true; // enable if field does not exist
        }
        if(isDublicateAllowed(existCon.fieldCodeStr)) { // repeatable field: enable only if the same data is not already there
        	return ! checkForDublicateExistData(existCon);
        }
        return false;
    }

    /**
     * Steps the existing table's selection through every row with listener events muted. The table
     * is left with no selection, which is why choosing an imported row clears the existing side.
     * Only rows that have a row id count as a match.
     */
    private boolean checkForDublicateFild(String fieldCodeStr) {
		ignoreItemStateChanged = true;

		boolean ret = false;
		int size = existTable.getNumberOfRows();
		for (int i = 0; i < size; i++)
		{
		    existTable.changeSelection(i, i);
		    RejectedRecordsCon existRecordsCon = existTable.getAt(i);
		    if(existRecordsCon.fieldCodeStr.equals(fieldCodeStr) && existRecordsCon.rowIdInt != null) {
		        existTable.clearSelection();
			    ignoreItemStateChanged = false;
			    return true;
		    }
		}
		existTable.clearSelection();
		ignoreItemStateChanged = false;
		return ret;
	}

    /**
     * Same as checkForDublicateFild, stepping the imported table and leaving it unselected.
     */
    private boolean checkForDublicateExistFild(String fieldCodeStr) {
        ignoreItemStateChanged = true;

        boolean ret = false;
        int size = importTable.getNumberOfRows();
        for (int i = 0; i < size; i++)
        {
            importTable.changeSelection(i, i);
            RejectedRecordsCon importRecordsCon = importTable.getAt(i);
            if(importRecordsCon.fieldCodeStr.equals(fieldCodeStr) && importRecordsCon.rowIdInt != null) {
                importTable.clearSelection();
                ignoreItemStateChanged = false;
                return true;
            }
        }
        importTable.clearSelection();
        ignoreItemStateChanged = false;
        return ret;
    }

    /**
     * Matches on field code, both indicators and original data; indicators are compared with
     * Objects.equals so two nulls count as equal. Rows without a row id are included here.
     */
    private boolean checkForDublicateData(RejectedRecordsCon importCon) {
	    boolean ret = false;
	    OrderedTable<Integer,RejectedRecordsCon> existOTab = existTableModel.getData();
	    Iterator<RejectedRecordsCon> iter = existOTab.getValues();
	    while(iter.hasNext()) {
	        RejectedRecordsCon existCon = iter.next();
	        if(existCon.fieldCodeStr.equals(importCon.fieldCodeStr)
	                && Objects.equals(existCon.ind1Str, importCon.ind1Str)
	                && Objects.equals(existCon.ind2Str, importCon.ind2Str)
	                && existCon.dataStrOrg.equals(importCon.dataStrOrg)) {
	            return true;
	        }
	    }
	    return ret;
	}

	/**
	 * Mirror of checkForDublicateData, searching the imported rows.
	 */
	private boolean checkForDublicateExistData(RejectedRecordsCon existCon) {
	    boolean ret = false;
	    OrderedTable<Integer,RejectedRecordsCon> importOTab = importTableModel.getData();
	    Iterator<RejectedRecordsCon> iter = importOTab.getValues();
	    while(iter.hasNext()) {
	        RejectedRecordsCon importCon = iter.next();
	        if(importCon.fieldCodeStr.equals(existCon.fieldCodeStr)
	                && Objects.equals(importCon.ind1Str, existCon.ind1Str)
	                && Objects.equals(importCon.ind2Str, existCon.ind2Str)
	                && importCon.dataStrOrg.equals(existCon.dataStrOrg)) {
	            return true;
	        }
	    }
	    return ret;
	}
	/**
	 * The first definition with the field code decides. A code missing from marcOrdTab counts as
	 * not repeatable.
	 */
	private boolean isDublicateAllowed(String fieldCodeStr) {
        boolean ret = false;
        for(int i = 0; i < marcOrdTab.size(); i++) {
            MarcCon marcCon = marcOrdTab.getAt(i);
            if(marcCon.fieldCodeStr.equals(fieldCodeStr)){
                return marcCon.repeatablebool;
            }
        }

		return ret;
	}

    /**
     * Moves focus to the overview list whenever that panel is shown.
     */
    private class SymComponent extends ComponentAdapter {
        public void componentShown(ComponentEvent event) {
	        Object object = event.getSource();
	        if (object == overviewPanel)
                overviewPanel_ComponentShown();
        }
    }

	private void overviewPanel_ComponentShown()
	{
	    requestFocusInWindow(recordTable);
	}

    /**
     * Index 0 is the no-choice item and gives null; index i maps to key i-1 of the table the combo
     * was filled from. Example: index 3 gives importTypesTable.getKeyAt(2). The other three fetch
     * methods follow the same rule.
     */
    private Integer fetchImportType() {
		int typeIndex = importTypesChoice.getSelectedIndex();
		if (typeIndex == 0) {
			return null;
		}
		return importTypesTable.getKeyAt(typeIndex - 1);
	}

    private Integer fetchImportRule() {
		int ruleIndex = importRulesChoice.getSelectedIndex();
		if (ruleIndex == 0) {
			return null;
		}
		return importRulesTable.getKeyAt(ruleIndex - 1);
    }

    private String fetchLanguage() {
		int langIndex = languageChoice.getSelectedIndex();
		if (langIndex == 0) {
			return null;
		}
		return languageTable.getKeyAt(langIndex - 1);
    }

    private Integer fetchMediaType() {
		int mediaIndex = mediaTypeChoice.getSelectedIndex();
		if (mediaIndex == 0) {
			return null;
		}
		return mediaTypeTable.getKeyAt(mediaIndex - 1);
    }

	/**
	 * The selection is cleared first, so updateOverviewPanel remembers nothing and the filtered
	 * list comes back with no rows selected.
	 */
	private void choice_ItemStateChanged() {
		recordTable.clearSelection();
		updateOverviewPanel();
	}
}
