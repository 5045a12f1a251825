/*
 * Runs an authority search in the background, lists the hits in a table that loads further pages
 * on demand, shows the catalog record behind the chosen hit, and hands that record's authority
 * data to the parent cataloguing frame. The query text and the lexeme code picked through
 * authFieldCon go to search.submitQuery, which returns the total hit count kept in nbrOfHits. The
 * first page comes from getSearchResultOTable, and later pages come from getNextSearchResultOTable
 * whenever the table reaches its last loaded row or the get-all button is used. Selecting a single
 * hit sets currRow, which the record tab loads through fillCatRecordMList and the apply button
 * passes on. setAuthFieldCon must be called before any search, because the query and the field
 * selection both read authFieldCon.
 */
package se.obteza.humlan.catalogue;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.cataloguing.CataloguingFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BookitRowNrTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaAuthFieldCon;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.ca.lexeme.CaLexeme;
import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;
import se.obteza.humlan.event.EndEvent;
import se.obteza.humlan.event.EndEventListener;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 * Searches authority records and applies the chosen authority concept to the cataloguing frame.
 */
public class SearchAuthFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;
	
	private static Logger logger = Logger.getLogger(SearchAuthFrame.class);

	/**
	 * Tab indexes; they must match the order in which initLayout adds the tabs, because
	 * setEnabledAt and setSelectedIndex address tabs by these numbers, and NO_OF_TAB sizes
	 * tabHeaders.
	 */
	private static final int TAB_SEARCH_HITLIST = 0;
	private static final int TAB_RECORDLIST = 1;
	private static final int NO_OF_TAB = 2;
	
	/**
	 * Hit list column indexes, used both to fill hitListHeaders and in the hit model's getValueAt
	 * switch, so the two stay aligned.
	 */
	private static final int COL_ROW_NO = 0;
	private static final int COL_AUTH_CONCEPT = 1;
	private static final int NO_OF_HITLIST_COL = 2;
	
	/**
	 * Record table column indexes, shared by catRecordHeaders and the record model's getValueAt
	 * switch.
	 */
	private static final int COL_CAT_FIELD_NAME = 0;
	private static final int COL_CAT_FIELD_CODE = 1;
	private static final int COL_CAT_IND_ONE = 2;
	private static final int COL_CAT_IND_TWO = 3;
	private static final int COL_CAT_FIELD_INFO = 4;
	private static final int NO_OF_CAT_REC_COL = 5;
	
	
	/**
	 * Read by the query (authCaLexemaId selects the lexeme code) and by field matching
	 * (authFieldCode), so it must be set before a search, a record load or an apply.
	 */
	private CaAuthFieldCon authFieldCon;

	/**
	 * An object that is used to get search hits.
	 */
	private CaSearch search = null;
	/**
	 * An object that is used to get data from the catalog record. 
	 */
	private CaCatRec catRec = null;
	/**
	 * An object that is used to get data from the Lexeme code. 
	 */
	private CaLexeme caLexeme = null;

	/**
	 * Lexeme table.
	 */
	private OrderedTable<Integer, CaLexemeCon> lexemeTab;

	/**
	 * Fields of the record last loaded by fillCatRecordMList; applyBtn_actionPerformed and the
	 * record tab handler scan it for the authority field code.
	 */
	private List<CatalogFieldCon> catalogFieldList;

	/**
	 * Busy text shown while a search runs, set in initTexts.
	 */
	private String searchStr;

	/**
	 * Total hits reported by the last query; it starts at 0. Comparing it with the loaded row
	 * count tells whether more pages remain.
	 */
	private Integer nbrOfHits = 0;
	/**
	 * Index of the hit shown in the record tab; set by a single selection and moved by the prev
	 * and next buttons.
	 */
	private int currRow;

	private JTabbedPane searchTabPnl = new JTabbedPane();
	private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
	private BookitJTextField queryTxtFld = new BookitJTextField();
	private JButton searchBtn = new DefaultActionButton();
	private JLabel queryLbl = new JLabel();
	private JLabel noHitsLbl = new JLabel();
	private BookitJTextField noHitsTxtFld = new BookitJTextField();
	private JButton applyBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();
	private JButton prevBtn = new DefaultActionButton();
	private JButton nextBtn = new DefaultActionButton();
	private JButton getAllHitsBtn = new DefaultActionButton();
	private BookitJTable<Integer, CaSearchResCon> hitListTable;
	private BookitJTable<Integer, CatalogFieldCon> catRecordTable;
	private JScrollPane hitListScrollPane;


	private OrderedTableModel<Integer, CaSearchResCon> hitListTableModel;
	private ListTableModel<Integer, CatalogFieldCon> catRecordTableModel;

	private String[] hitListHeaders;
	private String[] catRecordHeaders;
	private String[] tabHeaders;



	/**
	 * Creates a new SearchAuthFrame.
	 */
	public SearchAuthFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// initBTJOnce disables the search button until the query field has text.
		initBTJOnce();
		initBTJ();
		// The tables must exist before initLayout, which wraps them in scroll panes.
		createTables();
		initLayout();
		
		// A single listener serves all six buttons and dispatches on the event source.
		SymAction lSymAction = new SymAction();
		closeBtn.addActionListener(lSymAction);
		searchBtn.addActionListener(lSymAction);
		prevBtn.addActionListener(lSymAction);
		nextBtn.addActionListener(lSymAction);
		applyBtn.addActionListener(lSymAction);
		getAllHitsBtn.addActionListener(lSymAction);

		SymCurrentTab lSymCurrentTab = new SymCurrentTab();
		searchTabPnl.addChangeListener(lSymCurrentTab);
		
		// Every insert or removal in the query field re-evaluates whether searching is possible.
		queryTxtFld.getDocument().addDocumentListener(
				new SymText(queryTxtFld));

		SymFocus symFocus = new SymFocus();
		queryTxtFld.addFocusListener(symFocus);

		EndListener eL = new EndListener();
		// The hit table gets the scroll bar's adjustment events, and the end events it fires are
		// routed to hitMList_EndEvent to load the next page; hitListScrollPane only exists after
		// initLayout.
		hitListScrollPane.getVerticalScrollBar()
			.addAdjustmentListener(hitListTable);
		hitListTable.addEndEventListener(eL);

		// The record tab stays disabled until a search returns at least one hit.
		searchTabPnl.setSelectedIndex(TAB_SEARCH_HITLIST);
		searchTabPnl.setEnabledAt(TAB_SEARCH_HITLIST, true);
		searchTabPnl.setEnabledAt(TAB_RECORDLIST, false);
		
		
		
		// Showing, raising and packing are deferred to the event thread, so they run after the
		// constructor has finished wiring listeners.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				SearchAuthFrame.this.setVisible(true);
				SearchAuthFrame.this.toFront();
				SearchAuthFrame.this.pack();
			}
		});		
		
	}

	private void initLayout() throws SQLException {
		setLayout(new MigLayout("fill, insets 10"));
		
		add(searchTabPnl, "grow");
		
        // The tab order here fixes the meaning of TAB_SEARCH_HITLIST and TAB_RECORDLIST.
        searchTabPnl.addTab(tabHeaders[TAB_SEARCH_HITLIST], createHitListTab());
        searchTabPnl.addTab(tabHeaders[TAB_RECORDLIST], createRecordTab());
        
        add(createButtonsPanel(), "dock south");
	}


	private Component createHitListTab() {
        
        JPanel hitListPanel = new JPanel(new MigLayout("fill"));
        
        hitListPanel.add(queryLbl);
        hitListPanel.add(queryTxtFld, "growx, pushx");
        hitListPanel.add(searchBtn, "wrap");

		// Kept in a field so the constructor can attach the scroll-bar listener after layout.
		hitListScrollPane = new JScrollPane(hitListTable);
        hitListPanel.add(hitListScrollPane, "w min:900:max, wrap, grow, push, span 3");
        
        return hitListPanel;
	}


	private Component createRecordTab() {
        JPanel recordPanel = new JPanel(new MigLayout("fill")); 
        JPanel buttonPanel = new JPanel();

        // The record table scrolls inside the tab, with the prev and next buttons right-aligned
        // below it.
        JScrollPane catRecordScrollPane = new JScrollPane(catRecordTable); 
        recordPanel.add(catRecordScrollPane, "grow, push, wrap"); 

        buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
        buttonPanel.add(prevBtn);
        buttonPanel.add(nextBtn);
        prevBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
        nextBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
        recordPanel.add(buttonPanel, "align right");
        return recordPanel;
	}


	private Component createButtonsPanel() {
        
        JPanel buttonPanel = new JPanel(new MigLayout("nogrid, fillx"));
        
        buttonPanel.add(noHitsLbl);
        buttonPanel.add(noHitsTxtFld, "w 40!");
        buttonPanel.add(getAllHitsBtn);
        // The count field is display only; the get-all and apply buttons start disabled and are
        // enabled by search completion and by a single-row selection.
        noHitsTxtFld.setEditable(false);
		getAllHitsBtn.setEnabled(false);
		buttonPanel.add(busyPnl);
		buttonPanel.add(applyBtn, "gap push");
		applyBtn.setEnabled(false);
		buttonPanel.add(closeBtn);
		return buttonPanel;
	}

	/**
	 * Fills the tab, column and label texts; the header arrays built here are passed to the table
	 * models in createTables.
	 */
	@Override
	public void initTexts() {
		
        tabHeaders = new String[NO_OF_TAB];
		tabHeaders[TAB_SEARCH_HITLIST] = getString("head_search");       
		tabHeaders[TAB_RECORDLIST] = getString("head_recordlist");       

		hitListHeaders = new String[NO_OF_HITLIST_COL];
		hitListHeaders[COL_ROW_NO] = getString("head_row_number"); 
		hitListHeaders[COL_AUTH_CONCEPT] = getString("head_auth_concept"); 

		catRecordHeaders = new String[NO_OF_CAT_REC_COL];
		catRecordHeaders[COL_CAT_FIELD_NAME] = getString("head_desc");
		catRecordHeaders[COL_CAT_FIELD_CODE] = getString("head_field");
		catRecordHeaders[COL_CAT_IND_ONE] = getString("head_I1");
		catRecordHeaders[COL_CAT_IND_TWO] = getString("head_I2");
		catRecordHeaders[COL_CAT_FIELD_INFO] = getString("head_info");

		queryLbl.setText(getString("lbl_search_query"));
		searchBtn.setText(getString("btn_search2"));
		closeBtn.setText(getString("btn_close"));
		searchStr = getString("txt_searching");
		applyBtn.setText(getString("btn_apply"));
		noHitsLbl.setText(getString("txt_nbr_of_rows"));
	}

	/**
	 * One-time setup of the frame's close and get-all buttons, separate from initBTJ.
	 */
	private void initBTJOnce() {
		setCloseBtn(closeBtn);
		setGetAllHitsBtn(getAllHitsBtn);
		searchBtn.setEnabled(false);
	}

	/**
	 * The database objects and the lexeme table are created later on the event queue, so they are
	 * null until that runnable runs. A failure there is shown in a dialog and leaves the remaining
	 * objects null.
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					dbConn = new DBConn(SearchAuthFrame.this);
					catRec = new CaCatRec(dbConn);
					search = new CaSearch(dbConn);
					caLexeme = new CaLexeme(dbConn);
					lexemeTab = caLexeme.getAll(1, null);
					
				} catch (SQLException sE) {
					displayExceptionDlg(sE);
				} catch (ConnectionException e) {
					displayExceptionDlg(e);
				}
				requestFocusInWindow(queryTxtFld);
			}
		});
	}

	/**
	 * @see BookitJFrame#canClose
	 * @return Always true
	 */
	@Override
	public boolean canClose() {
		return true;
	}

	/**
	 * When fewer rows are loaded than nbrOfHits, the pending result statement is closed first; any
	 * error there is only logged. After super.close the database helpers are dropped and a parent
	 * CataloguingFrame is told the search frame is gone.
	 */
	@Override
	public void close() {

		if (hitListTable.getNumberOfRows() != nbrOfHits) {
			try {
				dbConn.closecStmt();
			} catch (Exception e) {
				logger.debug("Err:" + e);
			}
		}
		super.close();
		catRec = null;
		search = null;
		caLexeme = null;
		Frame frame = getParentFrame();
		if (frame instanceof CataloguingFrame) {
			((CataloguingFrame)frame).closeSearchAuthFrame();
		}
	}


	public void setAuthFieldCon(CaAuthFieldCon authFieldCon) {
		this.authFieldCon = authFieldCon;
	}


	/**
	 * Setting the text fires the document listener, so a non-empty string also enables the search
	 * button.
	 */
	public void setSearchString(String searchString) {
		queryTxtFld.setText(searchString);
	}


	/**
	 * Runs exactly the path of a search button click.
	 */
	public void doSearch() {
		searchBtn_Action();
	}


	/**
	 * Sorting is switched off while pages are still arriving; fillHitList switches it back on once
	 * every hit is loaded.
	 */
	private void clearLists() {
		hitListTable.clear();
		catRecordTable.clear();
		
		hitListTable.toggleSorting(false);
	}


	/**
	 * A baseRow of 0 replaces the model data, and any other value appends a page. For example,
	 * with 120 hits arriving as 50, 50 and 20 rows, sorting returns and get-all is disabled only
	 * after the third page brings the count to 120.
	 */
	private void fillHitList(OrderedTable<Integer, CaSearchResCon> resAList, int baseRow) {
		if (baseRow == 0) {
			hitListTableModel.setData(resAList);
		} else {
			hitListTableModel.addRows(resAList);
		}
		
		if (hitListTable.getNumberOfRows() == nbrOfHits) {
			hitListTable.toggleSorting(true);
			getAllHitsBtn.setEnabled(false);
		}
	}


	/**
	 * Loads the record whose id is catIdInt of the hit at row and selects the rows whose field
	 * code equals the authority field code. A null record leaves the table empty and
	 * catalogFieldList unchanged.
	 */
	private void fillCatRecordMList(int row) throws SQLException {
		setWaitCursor();
		CaSearchResCon caSearchResCon = hitListTable.getAt(row);

		Integer recIdInt = caSearchResCon.catIdInt;
		catRecordTable.clear();

		CatalogRecCon catRecCon = catRec.getCatalogRecord(recIdInt);

		if (catRecCon != null) {
			catalogFieldList = catRecCon.getCatalogFieldCon();
			
			catRecordTableModel.setData(catalogFieldList);
			
			int index = 0;
			for (CatalogFieldCon catalogFieldCon : catalogFieldList) {
				if (catalogFieldCon.getFieldCode().equals(authFieldCon.authFieldCode)) {
					catRecordTable.changeSelection(index, index);
				}
				index++;
			}
		}
		setDefaultCursor();
	}

	/**
	 * Joins the subfields into one string: each one adds "$" plus its code, unless the code is
	 * null or the type is 4, followed by its value or "" when the value is null. For example, (a,
	 * "Alpha") and (b, "Beta") give "$aAlpha$bBeta". A null list gives null and an empty list
	 * gives "".
	 */
	private String getPFieldInfo(List<CatalogPFieldCon> catalogPFieldList ) {
		
		if (catalogPFieldList != null) {
			StringBuilder builder = new StringBuilder();
			
			Iterator<CatalogPFieldCon> it = catalogPFieldList.iterator();
			while (it.hasNext()) {
				CatalogPFieldCon catalogPFieldCon = it.next();
				
				String pFieldCode = catalogPFieldCon.getPFieldCode();
				if (pFieldCode != null
						&& catalogPFieldCon.getPFieldType().intValue() != 4) {
					builder.append("$"); 
					builder.append(pFieldCode);
				}
				
				builder.append(catalogPFieldCon.getPFieldValue() == null ? "" : catalogPFieldCon.getPFieldValue());
			}
			
			return builder.toString();
		}
		
		return null;
	}

	
	/**
	 * Sets the navigation buttons from currRow and nbrOfHits. With 3 hits, row 0 allows only next,
	 * row 2 only prev and row 1 both, while a single hit disables both. It then syncs the hit
	 * selection and reloads the record; an SQL error disables apply and is shown.
	 */
	private void setNextPrevBtn() {
		if (currRow == 0) {
			prevBtn.setEnabled(false);
			nextBtn.setEnabled(nbrOfHits > 1);
		} else if (currRow == (nbrOfHits - 1)) {
			prevBtn.setEnabled(true);
			nextBtn.setEnabled(false);
		} else {
			prevBtn.setEnabled(true);
			nextBtn.setEnabled(true);
		}
		if (hitListTable.getSelectedRow() != currRow) {
			hitListTable.changeSelection(currRow, currRow);
		}
		try {
			fillCatRecordMList(currRow);
		} catch (SQLException sE) {
			applyBtn.setEnabled(false);
			logger.debug("Err:"+sE);
			displayExceptionDlg(sE);
		}
		setDefaultCursor();
	}


	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == closeBtn) {
				closeBtn_Action();
			} else if (object == searchBtn) {
				searchBtn_Action();
			} else if (object == prevBtn) {
				prevBtn_actionPerformed();
			} else if (object == nextBtn) {
				nextBtn_actionPerformed();
			} else if (object == applyBtn) {
				applyBtn_actionPerformed();
			} else if (object == getAllHitsBtn) {
				getAllHitsBtn_ActionPerformed();
			}
		}
	}

	class SymCurrentTab implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent event) {
			Object object = event.getSource();
			if (object == searchTabPnl) {
				searchTabPnl_currentTab();
			}
		}
	}

	/**
	 * Reacts only to text inserts and removals; changedUpdate reports attribute changes, which
	 * leave the text the same.
	 */
	private class SymText implements DocumentListener {
		private final Object parentComponent;
		public SymText(Object parentComponent) {
			super();
			this.parentComponent = parentComponent;
		}

		public void textValueChanged() {
			if (parentComponent == queryTxtFld) {
				queryTxtFld_TextValueChanged();
			}
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
		}
	}
	
	/**
	 * Selects the whole query when the field gains focus and clears the selection when it loses
	 * focus, so retyping replaces the old query.
	 */
	class SymFocus extends FocusAdapter {
		@Override
		public void focusLost(FocusEvent event) {
			Object object = event.getSource();
			if (object == queryTxtFld) {
				queryTxtFld_LostFocus();
			}
		}
		@Override
		public void focusGained(FocusEvent event) {
			Object object = event.getSource();
			if (object == queryTxtFld) {
				queryTxtFld_GotFocus();
			}
		}
	}

	/**
	 * Forwards the hit table's end events to page loading.
	 */
	class EndListener implements EndEventListener {
		@Override
		public void endReached(EndEvent event) {
			Object object = event.getSource();
			if (object == hitListTable) {
				hitMList_EndEvent();
			}
		}
	}


	private void closeBtn_Action() {
		setWaitCursor();
		if (canClose()) {
			close();
		}
		setDefaultCursor();
	}


	/**
	 * Clears both tables and runs the query on a worker thread, while done() runs on the event
	 * thread. With hits, it shows the count, loads the first page, selects row 0 and enables the
	 * record tab. Otherwise it clears the count, reports no hits and returns focus to the query.
	 * Get-all stays enabled only while fewer rows are loaded than nbrOfHits.
	 */
	private void searchBtn_Action() {

		busyPnl.setText(this.searchStr);
		busyPnl.start(false);
		clearLists();

		SwingWorker<Integer, Object> worker = new SwingWorker<Integer, Object>() {
			@Override
			protected Integer doInBackground() throws Exception {
				return doSearchBackground();
			}

			@Override
			protected void done() {
				try {
					nbrOfHits = get();
				} catch (Exception ex) {
					displayExceptionDlg(ex);
					searchTabPnl.setEnabledAt(TAB_RECORDLIST, false);
					requestFocusInWindow(queryTxtFld);
					queryTxtFld.selectAll();
				}
				if (nbrOfHits > 0) {
					try {
						noHitsTxtFld.setText(nbrOfHits.toString());
						noHitsTxtFld.setToolTipText(nbrOfHits.toString());
						fillHitList(search.getSearchResultOTable(null, null, null), 0);
						hitListTable.changeSelection(0, 0);
						searchTabPnl.setEnabledAt(TAB_RECORDLIST, true);
						requestFocusInWindow(hitListTable);
					} catch (SQLException sE) {
						displayExceptionDlg(sE);
					}
				} else {
					noHitsTxtFld.setText("");
					noHitsTxtFld.setToolTipText("");
					displayInfoDlg(getString("txt_no_hits"));
					searchTabPnl.setEnabledAt(TAB_RECORDLIST, false);
					requestFocusInWindow(queryTxtFld);
					queryTxtFld.selectAll();
				}
				if (hitListTable.getNumberOfRows() == nbrOfHits) {
					getAllHitsBtn.setEnabled(false); // Don't get any more hits
				} else {
					getAllHitsBtn.setEnabled(true); // More to get
				}
				
				busyPnl.stop();
				busyPnl.setText("");
			}
		};
		worker.execute();
		
	}


	/**
	 * Builds the query as the quoted text with a trailing "*" followed by "/" and the lexeme code.
	 * For example, text moon with code XY gives "moon*"/XY. An SQLException is only logged and the
	 * method returns 0, which done() reports as no hits.
	 */
	private int doSearchBackground() throws Exception {
		int hits = 0;
		StringBuilder sb = new StringBuilder();
        sb.append("\"");
        sb.append(queryTxtFld.getText());
        sb.append("*\"/");
        sb.append(lexemeTab.get(authFieldCon.authCaLexemaId).getLexemeCode());
        
		try {
			hits = search.submitQuery(sb.toString(), "8,", null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null);

			setDefaultCursor();
		} catch (SQLException sE) {
			logger.info(sE);
		}
		return hits;
	}


	/**
	 * Enter in the hit table switches to the record tab; the change listener then runs
	 * searchTabPnl_currentTab.
	 */
	private void hitMultiList_actionPerformed() {
		try {
			searchTabPnl.setSelectedIndex(TAB_RECORDLIST);
		} catch (Exception e) {
			logger.debug("Err: "+ e);
			displayExceptionDlg(e);
		}
	}


	/**
	 * Relies on setNextPrevBtn having disabled prev at row 0.
	 */
	private void prevBtn_actionPerformed() {
		currRow--;
		setNextPrevBtn();
	}


	/**
	 * Relies on setNextPrevBtn having disabled next at the last hit.
	 */
	private void nextBtn_actionPerformed() {
		currRow++;
		setNextPrevBtn();
	}


	/**
	 * Reloads the current record and, for the first field whose code matches authFieldCode, passes
	 * its subfield count, the selected hit's catalog id and the field's authority string to the
	 * parent cast to CataloguingFrame, then closes through the close button. With no match the
	 * frame stays open. Any exception is shown and the frame closes.
	 */
	private void applyBtn_actionPerformed() {

		Frame frame = getParentFrame();
		try {

			fillCatRecordMList(currRow);
			for (CatalogFieldCon catalogFieldCon: catalogFieldList) {
				if (catalogFieldCon.getFieldCode().equals(authFieldCon.authFieldCode)) {
					int noOfPf = catalogFieldCon.getCatalogPFieldCon().size();
					Integer authCatalogId = hitListTable.getSelectedObject().catIdInt;
					String caIndexAuthStr = catalogFieldCon.getAuthStr();
					((CataloguingFrame)frame).setAuthConcept(noOfPf, authCatalogId, caIndexAuthStr);
					closeBtn.doClick();
					break;
				}
			}
		} catch (Exception e) {
			displayExceptionDlg(e);
			closeBtn.doClick();
		}
	}


	/**
	 * Each loop round loads one page on the event thread through invokeAndWait. The loop stops
	 * when a round adds no rows or every hit is loaded, so a page that comes back empty cannot
	 * make it spin. done() reselects the first row.
	 */
	private void getAllHitsBtn_ActionPerformed() {
		if (hitListTable.getNumberOfRows() <= nbrOfHits) {
			
			busyPnl.setText(getString("lbl_status_filling_list"));
			busyPnl.start(false);
			setWaitCursor();
			SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {
				@Override
				protected Object doInBackground() throws Exception {
					
					final boolean[] more = {true};
					while (more[0]) {
						SwingUtilities.invokeAndWait(new Runnable() {
							@Override
							public void run() {
								int rows = hitListTable.getNumberOfRows();
								hitMList_EndEvent();
								more[0] = hitListTable.getNumberOfRows() > rows
										&& nbrOfHits > hitListTable.getNumberOfRows();
							}
						});
					}
					return null;
				};
				
				protected void done() {
					hitListTable.changeSelection(0, 0);
					
					busyPnl.stop();
					setDefaultCursor();
				};
			};
			worker.execute();
		}
		requestFocusInWindow(hitListTable);
	}




	/**
	 * On the search tab it updates the default button and focuses the query. On the record tab
	 * setNextPrevBtn loads the record for currRow, then focus moves to the first matching field;
	 * the early return there restores the cursor itself. An empty record focuses the close button
	 * instead.
	 */
	private void searchTabPnl_currentTab() {
		setWaitCursor();
		int currTabint = searchTabPnl.getSelectedIndex();
		switch(currTabint) {
		case TAB_SEARCH_HITLIST:
			if (searchBtn.isEnabled() && getDefaultBtn() != searchBtn) {
				setDefaultBtn(searchBtn);
			} else {
				removeDefaultBtn();
			}
			requestFocusInWindow(queryTxtFld);
			break;
		case TAB_RECORDLIST:
			removeDefaultBtn();

			setNextPrevBtn();
			
			if (catRecordTable.getNumberOfRows() > 0) {
				requestFocusInWindow(catRecordTable);
				int index = 0;
				for (CatalogFieldCon catalogFieldCon : catalogFieldList) {
					if (catalogFieldCon.getFieldCode().equals(authFieldCon.authFieldCode)) {
						catRecordTable.changeSelection(index, index);
						setDefaultCursor();
						return;
					}
					index++;
				}
			} else {
				requestFocusInWindow(closeBtn);
			}
			break;
		}
		setDefaultCursor();
	}


	/**
	 * Selecting the last loaded row fetches the next page, so with 50 loaded rows, selecting index
	 * 49 loads more. Apply is enabled only for exactly one selected row, which becomes currRow.
	 */
	private void hitMultiList_itemStateChanged() {
		if (hitListTable.getSelectedRow() == (hitListTable.getNumberOfRows() -1)) {
			hitMList_EndEvent();
		}
		
		int[] rows = hitListTable.getSelectedRows();
		if (rows.length == 1) {
			applyBtn.setEnabled(true);
			currRow = rows[0];
		} else {
			applyBtn.setEnabled(false);
		}
		
	}


	private void catRecordMList_itemStateChanged() {
		
	}


	/**
	 * Non-empty text enables the search button and makes it the default, so Enter searches; empty
	 * text disables it and removes the default.
	 */
	private void queryTxtFld_TextValueChanged() {
		if (queryTxtFld.getText().length() > 0) {
			if (!searchBtn.isEnabled()) {
				searchBtn.setEnabled(true);
			}
			if (getDefaultBtn() != searchBtn) {
				setDefaultBtn(searchBtn);
			}
		} else {
			searchBtn.setEnabled(false);
			removeDefaultBtn();
		}
	}


	private void queryTxtFld_GotFocus() {
		queryTxtFld.selectAll();
	}


	private void queryTxtFld_LostFocus() {
		queryTxtFld.select(0, 0);
	}


	/**
	 * Fetches only while fewer rows are loaded than nbrOfHits. The current row count becomes
	 * baseRow, so after the first page it is non-zero and the page is appended. SQL errors are
	 * shown in an exception dialog, while other errors are logged and shown by message.
	 */
	private void hitMList_EndEvent() {
		if (nbrOfHits > hitListTable.getNumberOfRows()) {
			setWaitCursor();
			try {
				int rows = hitListTable.getNumberOfRows();
				fillHitList(search.getNextSearchResultOTable(), rows);
				setDefaultCursor();
			} catch (SQLException sE) {
				setDefaultCursor();
				displayExceptionDlg(sE);
			} catch (Exception e) {
				logger.warn(e);
				setDefaultCursor();
				displayErrorDlg(e.getMessage());
			}
		}
	}

	/**
	 * Models are built first because each table is constructed on its model.
	 */
	private void createTables() {
		hitListTableModel = createHitListTableModel();
		hitListTable = createHitListTable(hitListTableModel);
		
		catRecordTableModel =  createCatRecordTableModel();
		catRecordTable = createCatRecordTable(catRecordTableModel);
	}
	
	/**
	 * Table property events route Enter to the record tab and selection changes to
	 * hitMultiList_itemStateChanged. The widths follow column order: row number, then concept.
	 */
	private BookitJTable<Integer, CaSearchResCon> createHitListTable(BookitJTableModel<Integer, CaSearchResCon> model) {
		BookitJTable<Integer, CaSearchResCon> table = new BookitJTable<Integer, CaSearchResCon>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				
				String propertyName = evt.getPropertyName();
				
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					hitMultiList_actionPerformed();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					hitMultiList_itemStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
				}
				
			}
		});
	
		
		table.setPreferredColumnWidths(Arrays.asList(20, 680));
		table.getColumnModel().getColumn(COL_ROW_NO).setCellRenderer(new BookitRowNrTableCellRenderer());
	
		table.setAutoCreateRowSorter(true);
		
		
		return table;
	}
	
	/**
	 * Row number and title come from the hit object, and a missing hit gives a null cell.
	 */
	private OrderedTableModel<Integer, CaSearchResCon> createHitListTableModel() {
		return new OrderedTableModel<Integer, CaSearchResCon>(new OrderedTable<Integer, CaSearchResCon>(), hitListHeaders) {

			private static final long serialVersionUID = 1L;

			@Override 
			public Object getValueAt(int rowIndex, int columnIndex) {
				CaSearchResCon caSearchResCon = getAt(rowIndex);
				if (caSearchResCon == null)
					return null;
				
				Object obj = null;
				switch (columnIndex) {
				case COL_ROW_NO:	obj = caSearchResCon.rowNoInt;		break;
				case COL_AUTH_CONCEPT:		obj = caSearchResCon.titleStr;		break;
				default:	break;
				}
				return obj;
			}
			
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

			
			
		};
	}
	
	/**
	 * The info column is rebuilt by getPFieldInfo on each read of the cell.
	 */
	private ListTableModel<Integer, CatalogFieldCon> createCatRecordTableModel() {
		return new ListTableModel<Integer, CatalogFieldCon>(new ArrayList<CatalogFieldCon>(), catRecordHeaders) {

			private static final long serialVersionUID = 1L;

			@Override 
			public Object getValueAt(int rowIndex, int columnIndex) {
				CatalogFieldCon catalogFieldCon = getAt(rowIndex);
				if (catalogFieldCon == null)
					return null;
				
				Object obj = null;
				switch (columnIndex) {
				case COL_CAT_FIELD_NAME:	obj = catalogFieldCon.getFieldName();		break;
				case COL_CAT_FIELD_CODE:	obj = catalogFieldCon.getFieldCode();		break;
				case COL_CAT_IND_ONE:		obj = catalogFieldCon.getIndicatorOne();	break;
				case COL_CAT_IND_TWO:		obj = catalogFieldCon.getIndicatorTwo();	break;
				case COL_CAT_FIELD_INFO:	obj = getPFieldInfo(catalogFieldCon.getCatalogPFieldCon());		break;
				default:	break;
				}
				return obj;
			}
			
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

		};
	}
	
	/**
	 * Only selection changes are handled; the five widths follow the COL_CAT_ column order.
	 */
	private BookitJTable<Integer, CatalogFieldCon> createCatRecordTable(
			BookitJTableModel<Integer, CatalogFieldCon> model) {
		
		BookitJTable<Integer, CatalogFieldCon> table = new BookitJTable<Integer, CatalogFieldCon>(model);

		table.addPropertyChangeListener(new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					catRecordMList_itemStateChanged();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
				}
				
			}
		});
		
		table.setPreferredColumnWidths(Arrays.asList(200, 50, 30, 30, 600));
		
		table.setAutoCreateRowSorter(true);
		
		return table;
	}

}
