/*
 * Searches the local catalogue with a CCL query built from three text fields and lists the hits in
 * a table. On a tab switch it shows the chosen hit's formatted record or its stock. Each search
 * with a result stores its query in cclQuery, and a new search also goes to the head of
 * searchHistory and historyComboBox. A search with hits also fetches facets into facetsCon, and a
 * facet choice narrows cclQuery and searches again. The hit list selection enables buttons that
 * open cataloguing frames or a borrower search, and checkBorrower and createOrder act on the
 * chosen hit for a storage order.
 */
package se.obteza.humlan.catalogue;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.sql.Array;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.cataloguing.CataloguingFrame;
import se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame;
import se.obteza.humlan.exceptions.UpdateCatalogException;
import se.obteza.humlan.catalogue.lists.SearchQueryCon;
import se.obteza.humlan.circulation.SearchBorrowerFrame;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.FacetJWindow;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaForm;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchHitsAndCcl;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.ca.CaStockCurCon;
import se.obteza.humlan.database.ca.FacetsCon;
import se.obteza.humlan.database.ca.GroupByCon;
import se.obteza.humlan.database.ca.storage.CaStorageOrder;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.ill.IllOrderFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.util.OrderedTable;

/**
 * Catalogue search.
 * <p>
 * Searches the catalogue with free words, title and author, shows the hits, the
 * chosen record formatted and its stock, narrows the search by facets and keeps a
 * history of the searches. The SRU/SRW tab searches external catalogues.
 * <p>
 * Bookit modules : Catalogue
 */
public class AdvSearchFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(AdvSearchFrame.class);

	/**
	 * Upper bound passed to the search together with the start value 1.
	 */
	private static final int MAX_HITS = 500;

	/**
	 * These tab indexes follow the order in which initLayout adds the tabs; the SRU tab, added in
	 * the constructor, comes fourth at index 3.
	 */
	private static final int TAB_HITLIST = 0;
	private static final int TAB_RECORD = 1;
	private static final int TAB_STOCK = 2;

	/**
	 * Column indexes into hitListHeaders and into the hit list model's getValueAt.
	 */
	private static final int COL_ROW_NO = 0;
	private static final int COL_TITLE = 1;
	private static final int COL_AUTHOR = 2;
	private static final int COL_PUBLISH_DATE = 3;
	private static final int COL_MEDIA_TYPE = 4;

	private CaSearch caSearch = null;
	private CaCatRec caCatRec = null;
	private SyFormatMarc syFormatMarc = null;

	/**
	 * The record formats; showRecord uses the first one.
	 */
	private OrderedTable<Integer, CaFormCon> formatOrdTab = null;
	/**
	 * Facets of the last search with hits. It is set to null by clear and by a search without
	 * hits, and the facet buttons are disabled in those same places.
	 */
	private FacetsCon facetsCon = null;
	private CaSearchHitsAndCcl searchResult = null;
	/**
	 * The query of the last search as the server returned it, or as typed when the server returned
	 * none. Facets narrow it, and the history combo compares against it.
	 */
	private String cclQuery = null;

	private CataloguingFrame cataloguingFrame = null;
	private QuickCataloguingFrame quickCataloguingFrame = null;
	private IllOrderFrame illOrderFrame = null;

	private FacetJWindow authorFacetWindow = null;
	private FacetJWindow mediaTypeFacetWindow = null;
	private FacetJWindow publYearFacetWindow = null;
	private FacetJWindow languageFacetWindow = null;

	private JLabel freeTextLbl = new JLabel();
	private JLabel titleLbl = new JLabel();
	private JLabel authorLbl = new JLabel();
	private JLabel historyLbl = new JLabel();
	private JLabel noOfHitsLbl = new JLabel();
	private BookitJTextField freeTextTxtFld = new BookitJTextField();
	private BookitJTextField titleTxtFld = new BookitJTextField();
	private BookitJTextField authorTxtFld = new BookitJTextField();
	private JComboBox<String> historyComboBox = new JComboBox<String>();
	/**
	 * Runs parallel to historyComboBox: both get each new entry at index 0, so combo index i is
	 * searchHistory entry i.
	 */
	private List<SearchQueryCon> searchHistory = new ArrayList<SearchQueryCon>();

	private JButton searchBtn = new DefaultActionButton();
	private JButton clearBtn = new DefaultActionButton();
	private JButton authorFacetBtn = new DefaultActionButton();
	private JButton mediaTypeFacetBtn = new DefaultActionButton();
	private JButton publYearFacetBtn = new DefaultActionButton();
	private JButton languageFacetBtn = new DefaultActionButton();
	private JButton cataloguingBtn = new DefaultActionButton();
	private JButton quickCataloguingBtn = new DefaultActionButton();
	private JButton requestBtn = new DefaultActionButton();
	private JButton storageOrderBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();

	private JTabbedPane tabbedPane = new JTabbedPane();
	private BookitJTable<Integer, CaSearchResCon> hitListTable;
	private OrderedTableModel<Integer, CaSearchResCon> hitListTableModel;
	private String[] hitListHeaders = new String[5];
	private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();
	private BookitJTable<Integer, CaStockCurCon> stockTable;
	private OrderedTableModel<Integer, CaStockCurCon> stockTableModel;
	private String[] stockHeaders = new String[4];
	private SruSearchPnl sruSearchPnl = null;

	public AdvSearchFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		initBTJ();
		createTables();
		initLayout();
		initListeners();
		sruSearchPnl = new SruSearchPnl(this);
		// Added after initLayout's three tabs, so TAB_HITLIST, TAB_RECORD and TAB_STOCK keep their
		// indexes.
		tabbedPane.addTab(getString("head_sru_srw"), sruSearchPnl);
		pack();
		setMinWidth(900);
		setMinHeight(600);
		ensureMinSize();
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		// This frame opens its own connection, and the helpers below, as well as storage orders,
		// use it.
		dbConn = new se.obteza.humlan.database.DBConn(this);
		caSearch = new CaSearch(dbConn);
		caCatRec = new CaCatRec(dbConn);
		syFormatMarc = new SyFormatMarc(dbConn);
		// Read once here; showRecord takes its first entry.
		formatOrdTab = new CaForm(dbConn).getAllForms(true);
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_adv_search"));
		freeTextLbl.setText(getString("lbl_free_text"));
		titleLbl.setText(getString("lbl_title"));
		authorLbl.setText(getString("lbl_author"));
		historyLbl.setText(getString("lbl_search_history"));
		searchBtn.setText(getString("btn_search"));
		clearBtn.setText(getString("btn_clear"));
		authorFacetBtn.setText(getString("btn_facet_author"));
		mediaTypeFacetBtn.setText(getString("btn_facet_media_type"));
		publYearFacetBtn.setText(getString("btn_facet_publ_year"));
		languageFacetBtn.setText(getString("btn_facet_language"));
		cataloguingBtn.setText(getString("btn_cataloguing_open"));
		quickCataloguingBtn.setText(getString("btn_quick_cataloguing"));
		requestBtn.setText(getString("btn_request"));
		storageOrderBtn.setText(getString("btn_storage_order"));
		closeBtn.setText(getString("btn_close"));
		hitListHeaders[COL_ROW_NO] = getString("head_row_no");
		hitListHeaders[COL_TITLE] = getString("head_title");
		hitListHeaders[COL_AUTHOR] = getString("head_author");
		hitListHeaders[COL_PUBLISH_DATE] = getString("head_publish_year");
		hitListHeaders[COL_MEDIA_TYPE] = getString("head_media_type");
		stockHeaders[0] = getString("head_premises");
		stockHeaders[1] = getString("head_location");
		stockHeaders[2] = getString("head_label");
		stockHeaders[3] = getString("head_status");
	}

	private void createTables() {
		hitListTableModel = new OrderedTableModel<Integer, CaSearchResCon>(new OrderedTable<Integer, CaSearchResCon>(),
				hitListHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				CaSearchResCon con = getAt(rowIndex);
				switch (columnIndex) {
				case COL_ROW_NO:
					return con.rowNoInt;
				case COL_TITLE:
					return con.titleStr;
				case COL_AUTHOR:
					return con.authorStr;
				case COL_PUBLISH_DATE:
					return con.publishDateStr;
				default:
					// The default branch serves COL_MEDIA_TYPE and any higher index.
					return con.mediaTypeName;
				}
			}
		};
		hitListTable = new BookitJTable<Integer, CaSearchResCon>(hitListTableModel);
		stockTableModel = new OrderedTableModel<Integer, CaStockCurCon>(new OrderedTable<Integer, CaStockCurCon>(),
				stockHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				CaStockCurCon con = getAt(rowIndex);
				switch (columnIndex) {
				case 0:
					return con.gePremisesNameStr;
				case 1:
					return con.caLocNameStr;
				case 2:
					return con.caCopyLabelStr;
				default:
					// Columns 0 to 3 follow stockHeaders: premises, location, label and status.
					return con.statusStr;
				}
			}
		};
		stockTable = new BookitJTable<Integer, CaStockCurCon>(stockTableModel);
	}

	private void initLayout() {
		JPanel searchPanel = new JPanel(new MigLayout("", "[][grow,fill][]"));
		searchPanel.add(freeTextLbl);
		searchPanel.add(freeTextTxtFld);
		searchPanel.add(searchBtn, "sg btn, wrap");
		searchPanel.add(titleLbl);
		searchPanel.add(titleTxtFld);
		searchPanel.add(clearBtn, "sg btn, wrap");
		searchPanel.add(authorLbl);
		searchPanel.add(authorTxtFld, "wrap");
		searchPanel.add(historyLbl);
		searchPanel.add(historyComboBox, "wrap");

		JPanel facetPanel = new JPanel(new MigLayout("insets 0"));
		facetPanel.add(noOfHitsLbl, "pushx");
		facetPanel.add(authorFacetBtn);
		facetPanel.add(mediaTypeFacetBtn);
		facetPanel.add(publYearFacetBtn);
		facetPanel.add(languageFacetBtn);

		tabbedPane.addTab(getString("head_hit_list"), new JScrollPane(hitListTable));
		tabbedPane.addTab(getString("head_catalog_record"), new JScrollPane(catRecordJEditPane));
		tabbedPane.addTab(getString("head_stock"), new JScrollPane(stockTable));

		getContentPane().setLayout(new MigLayout("fill", "[grow,fill]", "[][][grow,fill][]"));
		getContentPane().add(searchPanel, "wrap");
		getContentPane().add(facetPanel, "wrap");
		getContentPane().add(tabbedPane, "wrap");
		JPanel buttonPanel = new JPanel(new MigLayout("insets 0"));
		buttonPanel.add(cataloguingBtn, "sg btn");
		buttonPanel.add(quickCataloguingBtn, "sg btn");
		buttonPanel.add(requestBtn, "sg btn");
		buttonPanel.add(storageOrderBtn, "sg btn, pushx");
		buttonPanel.add(closeBtn, "sg btn");
		getContentPane().add(buttonPanel);

		// The search button is the default until SymChange hands that role to the SRU panel.
		setDefaultBtn(searchBtn);
		setCloseBtn(closeBtn);
		setClearBtn(clearBtn);
		// The facet and hit action buttons stay off until a search gives hits and a row is chosen.
		enableFacetButtons(false);
		cataloguingBtn.setEnabled(false);
		quickCataloguingBtn.setEnabled(false);
		requestBtn.setEnabled(false);
		storageOrderBtn.setEnabled(false);
	}

	private void initListeners() {
		SymAction lSymAction = new SymAction();
		searchBtn.addActionListener(lSymAction);
		clearBtn.addActionListener(lSymAction);
		authorFacetBtn.addActionListener(lSymAction);
		mediaTypeFacetBtn.addActionListener(lSymAction);
		publYearFacetBtn.addActionListener(lSymAction);
		languageFacetBtn.addActionListener(lSymAction);
		cataloguingBtn.addActionListener(lSymAction);
		quickCataloguingBtn.addActionListener(lSymAction);
		requestBtn.addActionListener(lSymAction);
		storageOrderBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		historyComboBox.addActionListener(lSymAction);
		hitListTable.getSelectionModel().addListSelectionListener(new SymListSelection());
		tabbedPane.addChangeListener(new SymChange());
	}

	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == searchBtn) {
				search(buildQuery(), true);
			} else if (object == clearBtn) {
				clear();
			} else if (object == authorFacetBtn) {
				// The facet buttons are enabled only after facetsCon has been assigned by a search
				// with hits.
				authorFacetWindow = showFacet(authorFacetWindow, facetsCon.getAuthorFacets(), authorFacetBtn.getText());
			} else if (object == mediaTypeFacetBtn) {
				mediaTypeFacetWindow = showFacet(mediaTypeFacetWindow, facetsCon.getMediaTypeFacets(),
						mediaTypeFacetBtn.getText());
			} else if (object == publYearFacetBtn) {
				publYearFacetWindow = showFacet(publYearFacetWindow, facetsCon.getPublYearFacets(),
						publYearFacetBtn.getText());
			} else if (object == languageFacetBtn) {
				languageFacetWindow = showFacet(languageFacetWindow, facetsCon.getLanguageFacets(),
						languageFacetBtn.getText());
			} else if (object == cataloguingBtn) {
				openCataloguing(false);
			} else if (object == quickCataloguingBtn) {
				openCataloguing(true);
			} else if (object == requestBtn) {
				openBorrowerSearch(false);
			} else if (object == storageOrderBtn) {
				openBorrowerSearch(true);
			} else if (object == closeBtn) {
				close();
			} else if (object == historyComboBox) {
				// Skips a selection of -1 and an entry equal to the current query, so choosing the
				// latest search again does nothing. A search started from the history is not added
				// to it again.
				int index = historyComboBox.getSelectedIndex();
				if (index >= 0 && index < searchHistory.size()
						&& !searchHistory.get(index).getQuery().equals(cclQuery)) {
					search(searchHistory.get(index).getQuery(), false);
				}
			}
		}
	}

	class SymListSelection implements ListSelectionListener {
		@Override
		public void valueChanged(ListSelectionEvent e) {
			// Acts once per finished selection change and ignores the intermediate events of a
			// drag.
			if (!e.getValueIsAdjusting()) {
				boolean selected = hitListTable.getSelectedRow() >= 0;
				// The cataloguing buttons also need the main frame to allow those frames.
				cataloguingBtn.setEnabled(selected && isCatalogingAllowed());
				quickCataloguingBtn.setEnabled(selected && isQuickCatalogingAllowed());
				requestBtn.setEnabled(selected);
				storageOrderBtn.setEnabled(selected);
			}
		}
	}

	class SymChange implements ChangeListener {
		@Override
		public void stateChanged(ChangeEvent e) {
			// Makes the SRU panel's search button the default while its tab is shown.
			setDefaultBtn(tabbedPane.getSelectedComponent() == sruSearchPnl ? sruSearchPnl.searchBtn : searchBtn);
			CaSearchResCon con = getSelectedHit();
			// Record and stock load only on a tab change, from the hit chosen at that moment; the
			// hit list and SRU tabs load nothing.
			if (con == null) {
				return;
			}
			if (tabbedPane.getSelectedIndex() == TAB_RECORD) {
				showRecord(con.catIdInt);
			} else if (tabbedPane.getSelectedIndex() == TAB_STOCK) {
				showStock(con.catIdInt);
			}
		}
	}

	/**
	 * Builds a CCL query of the free words, the title (ti=) and the author (au=).
	 */
	private String buildQuery() {
		// Joins the non-blank fields with " and ": free text "sun", title "moon" and an empty
		// author give sun and ti=moon. All blank gives an empty string, which search rejects.
		List<String> parts = new ArrayList<String>();
		if (freeTextTxtFld.getText().trim().length() > 0) {
			parts.add(freeTextTxtFld.getText().trim());
		}
		if (titleTxtFld.getText().trim().length() > 0) {
			parts.add("ti=" + titleTxtFld.getText().trim());
		}
		if (authorTxtFld.getText().trim().length() > 0) {
			parts.add("au=" + authorTxtFld.getText().trim());
		}
		return String.join(" and ", parts);
	}

	/**
	 * Runs a search, shows its hits and reads its facets.
	 *
	 * @param query the CCL query
	 * @param addToHistory true to keep the query in the search history
	 */
	void search(String query, boolean addToHistory) {
		if (query.length() == 0) {
			displayInfoDlg(getString("txt_enter_search_criteria"));
			return;
		}
		setWaitCursor();
		try {
			// The result supplies the hit count, the hit id array and the server's CCL form of the
			// query.
			searchResult = caSearch.submitAndReturnQuery(1, MAX_HITS, query, null, null, null, null, null, null,
					null, null, null, null, null, null, null, null, null, null, null, null, null, true, false, null,
					null, null);
			cclQuery = searchResult.getCclQuery() == null ? query : searchResult.getCclQuery();
			int noOfHits = searchResult.getNoOfHits();
			noOfHitsLbl.setText(getString("lbl_no_of_hits") + " " + noOfHits);
			// New entries go to the front of both the list and the combo, which keeps their
			// indexes equal.
			if (addToHistory) {
				SearchQueryCon searchQueryCon = new SearchQueryCon();
				searchQueryCon.setQuery(cclQuery);
				searchQueryCon.setNoHits(noOfHits);
				searchHistory.add(0, searchQueryCon);
				historyComboBox.insertItemAt(cclQuery + " (" + noOfHits + ")", 0);
			}
			// No hits clears the list and the facets; this return still passes through finally, so
			// the cursor is reset.
			if (noOfHits == 0) {
				hitListTableModel.clear();
				facetsCon = null;
				enableFacetButtons(false);
				displayInfoDlg(getString("txt_no_hits"));
				return;
			}
			// The hit list is loaded before the facets are read, so a failure reading facets
			// leaves the new hits shown with the previous facets.
			setHits(hitIds(searchResult.getHitListArray()), noOfHits);
			facetsCon = caSearch.getFacets(cclQuery, null, GlobalParams.sortOrderHitlist,
					searchResult.getHitListArray(), true, true, true, true, false, false, false);
			enableFacetButtons(true);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		} finally {
			setDefaultCursor();
		}
	}

	/** @return the catalogue ids of the hit list, each followed by a comma */
	private String hitIds(Array hitListArray) throws SQLException {
		// An array of 12 and 40 gives "12,40,"; a null array gives "".
		StringBuilder sb = new StringBuilder();
		if (hitListArray != null) {
			for (Object id : (Object[]) hitListArray.getArray()) {
				sb.append(id).append(',');
			}
		}
		return sb.toString();
	}

	private void setHits(String catIds, int noOfHits) throws SQLException {
		// The id string is handed to caSearch first, and getSearchResultOTable then reads the rows
		// for it.
		caSearch.setResultStr(catIds, noOfHits);
		hitListTableModel.setData(caSearch.getSearchResultOTable(null, null, null));
		if (hitListTableModel.getRowCount() > 0) {
			// Selecting row 0 fires SymListSelection, which enables the action buttons for that
			// hit.
			hitListTable.setRowSelectionInterval(0, 0);
		}
		// Always returns to the hit list, so a following tab switch, as in setCatRecordStock,
		// fires SymChange.
		tabbedPane.setSelectedIndex(TAB_HITLIST);
	}

	private void enableFacetButtons(boolean enable) {
		authorFacetBtn.setEnabled(enable);
		mediaTypeFacetBtn.setEnabled(enable);
		publYearFacetBtn.setEnabled(enable);
		languageFacetBtn.setEnabled(enable);
	}

	private FacetJWindow showFacet(FacetJWindow window, OrderedTable<Integer, GroupByCon> facets, String header) {
		// Each facet gets one window, made on first use and reused afterwards; the caller stores
		// the returned window in its field.
		if (window == null) {
			window = new FacetJWindow(this, new String[] { header, " " });
		}
		window.setData(facets);
		window.setLocationRelativeTo(this);
		window.setVisible(true);
		return window;
	}

	/**
	 * Narrows the last search to the chosen groups of a facet.
	 *
	 * @param rows the chosen rows of the facet window
	 * @param facetWindow the facet window
	 */
	public void setFacetData(int[] rows, FacetJWindow facetWindow) {
		String lexemeCode;
		// The window identifies the facet; any window other than the first three is treated as the
		// language facet.
		if (facetWindow == authorFacetWindow) {
			lexemeCode = facetsCon.getLexemeCodeAuthor();
		} else if (facetWindow == mediaTypeFacetWindow) {
			lexemeCode = facetsCon.getLexemeCodeMediaType();
		} else if (facetWindow == publYearFacetWindow) {
			lexemeCode = facetsCon.getLexemeCodePubYear();
		} else {
			lexemeCode = facetsCon.getLexemeCodeLang();
		}
		List<String> groups = new ArrayList<String>();
		for (int row : rows) {
			GroupByCon groupByCon = facetWindow.getFacetTable().getAt(row);
			// For groups x and y with lexeme code L this adds L="x" and L="y"; with and-word W the
			// new query becomes (q) W (L="x" or L="y"), where q is cclQuery.
			groups.add(lexemeCode + "=\"" + groupByCon.getSearchCode() + "\"");
		}
		// With no rows chosen there is no search; a narrowed search goes into the history.
		if (!groups.isEmpty()) {
			search("(" + cclQuery + ") " + facetsCon.getLexemeCodeAnd() + " (" + String.join(" or ", groups) + ")",
					true);
		}
	}

	public void hideFacet(FacetJWindow facetWindow) {
		// The window is only hidden, so showFacet can reuse it.
		facetWindow.setVisible(false);
	}

	private void clear() {
		freeTextTxtFld.setText("");
		titleTxtFld.setText("");
		authorTxtFld.setText("");
		noOfHitsLbl.setText("");
		// The search history and its combo keep their entries.
		hitListTableModel.clear();
		stockTableModel.clear();
		catRecordJEditPane.setText("");
		facetsCon = null;
		enableFacetButtons(false);
		freeTextTxtFld.requestFocusInWindow();
	}

	private CaSearchResCon getSelectedHit() {
		int row = hitListTable.getSelectedRow();
		// getSelectedRow gives the first selected row, so with several rows selected only that one
		// is used.
		return row < 0 ? null : hitListTable.getAt(row);
	}

	private void showRecord(Integer catId) {
		try {
			// Falls back to form id 1 when no forms were loaded.
			Integer formId = formatOrdTab.size() > 0 ? formatOrdTab.getKeyAt(0) : Integer.valueOf(1);
			String text = syFormatMarc.formatMarcStr(catId, formId, false, null);
			catRecordJEditPane.setContentType("text/plain");
			catRecordJEditPane.setText(text);
			// Putting the caret at 0 shows the start of the record.
			catRecordJEditPane.setCaretPosition(0);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	private void showStock(Integer catId) {
		try {
			OrderedTable<Integer, CaStockCurCon> stock = new OrderedTable<Integer, CaStockCurCon>();
			int i = 0;
			// Fetches the stock for the catalogue id within the account's organisation. The rows
			// are keyed 0, 1, 2 in the order returned, so the table keeps that order.
			for (CaStockCurCon con : caSearch.getStock(catId, String.valueOf(GlobalInfo.getAcctOrgId()), null, null, null)) {
				stock.put(i++, con);
			}
			stockTableModel.setData(stock);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * Shows the given catalogue records as the hit list.
	 *
	 * @param catIds catalogue ids, each followed by a comma
	 * @param noOfHits the number of records
	 */
	public void setCatRecord(String catIds, int noOfHits) {
		try {
			setHits(catIds, noOfHits);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * Shows a catalogue record and its stock.
	 */
	public void setCatRecordStock(String catId, int noOfHits) {
		// Adds the trailing comma that hitIds also writes, so "7" becomes "7,".
		setCatRecord(catId + ",", noOfHits);
		// setHits has just selected the hit list tab, so this switch always fires SymChange, which
		// loads the stock of row 0.
		setStockTab();
	}

	public void setCatRecordTab() {
		tabbedPane.setSelectedIndex(TAB_RECORD);
	}

	public void setStockTab() {
		tabbedPane.setSelectedIndex(TAB_STOCK);
	}

	private void openCataloguing(boolean quick) {
		CaSearchResCon con = getSelectedHit();
		if (con == null) {
			return;
		}
		try {
			if (quick) {
				// The frame class is named by a string, and the created frame is kept so its
				// getter can return it.
				quickCataloguingFrame = (QuickCataloguingFrame) createFrame(this,
						"se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame.class");
				quickCataloguingFrame.setCatRec(con.catIdInt.intValue());
				quickCataloguingFrame.setVisible(true);
			} else {
				cataloguingFrame = (CataloguingFrame) createFrame(this,
						"se.obteza.humlan.catalogue.cataloguing.CataloguingFrame.class");
				cataloguingFrame.setCatalogRecId(con.catIdInt);
				cataloguingFrame.setVisible(true);
			}
		} catch (BTJCreateFrameException | UpdateCatalogException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * Opens the borrower search for a booking of the chosen hits or, with storageOrder, for a storage
	 * order of the chosen hit: the borrower found gets the booking screen or the order.
	 */
	private void openBorrowerSearch(boolean storageOrder) {
		List<String> titleIds = new ArrayList<String>();
		// Collects every selected row, whereas cataloguing uses only one.
		for (int row : hitListTable.getSelectedRows()) {
			titleIds.add(String.valueOf(hitListTable.getAt(row).catIdInt));
		}
		try {
			SearchBorrowerFrame searchBorrowerFrame = (SearchBorrowerFrame) createFrame(this,
					"se.obteza.humlan.circulation.SearchBorrowerFrame.class");
			// The third argument is true when more than one title was chosen.
			searchBorrowerFrame.setInfo(titleIds, new ArrayList<String>(), titleIds.size() > 1);
			searchBorrowerFrame.setStorageOrder(storageOrder);
			searchBorrowerFrame.setLocation(getLocation());
			searchBorrowerFrame.setVisible(true);
		} catch (BTJCreateFrameException e) {
			displayExceptionDlg(e);
		}
	}

	public boolean isCatalogingAllowed() {
		// Without a main frame, these checks return true.
		return getMainFrame() == null
				|| getMainFrame().isFrameAllowed("se.obteza.humlan.catalogue.cataloguing.CataloguingFrame.class");
	}

	public boolean isQuickCatalogingAllowed() {
		return getMainFrame() == null
				|| getMainFrame().isFrameAllowed("se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame.class");
	}

	public boolean isIllOrderAllowed() {
		return getMainFrame() == null || getMainFrame().isFrameAllowed("se.obteza.humlan.ill.IllOrderFrame.class");
	}

	public CaCatRec getCatRec() {
		return caCatRec;
	}

	public CataloguingFrame getCataloguingFrame() {
		return cataloguingFrame;
	}

	public QuickCataloguingFrame getQuickCataloguingFrame() {
		return quickCataloguingFrame;
	}

	public IllOrderFrame getIllOrderFrame() {
		return illOrderFrame;
	}

	public OrderedTable<Integer, CaFormCon> getFormatOrdTab() {
		return formatOrdTab;
	}

	/**
	 * @return true when a hit is chosen that the borrower can order from storage
	 */
	public boolean checkBorrower(Integer borrId) throws SQLException {
		// With no hit chosen it explains and returns false; otherwise the result depends only on
		// whether a borrower id was given.
		if (getSelectedHit() == null) {
			displayInfoDlg(getString("txt_no_row_selected"));
			return false;
		}
		return borrId != null;
	}

	/**
	 * Orders the chosen title from storage for the borrower.
	 */
	public void createOrder(Integer borrId) {
		try {
			// Uses the hit chosen now, so checkBorrower should have returned true first. The
			// insert is committed at once, before the confirmation message.
			new CaStorageOrder(dbConn).insert(getSelectedHit().catIdInt, borrId);
			dbConn.commit();
			displayInfoDlg(getString("txt_storage_order_created"));
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * Prints the text of a record pane, page by page.
	 */
	public void printJEditorPane(Graphics g, PageFormat pf, int pageIndex, BookitJEditorPane pane)
			throws PrinterException, EndOfPageException {
		try {
			initYPosition();
			printHeader(g, pf, pageIndex, getTitle());
			// Strips markup with a tag regex and prints the text one line per paragraph;
			// EndOfPageException passes to the caller.
			for (String line : pane.getText().replaceAll("<[^>]*>", "").split("\n")) {
				printParagraph(g, pf, pageIndex, line, plainFontS, 0, true);
			}
		} catch (BTJPrintException e) {
			// Print errors from the base class are rethrown as the PrinterException the printing
			// API expects.
			throw new PrinterException(e.getMessage());
		}
	}

	@Override
	public boolean canClose() {
		return true;
	}

	@Override
	public void close() {
		// The facet windows are separate windows, so each one that was created is disposed before
		// the frame closes.
		for (FacetJWindow window : new FacetJWindow[] { authorFacetWindow, mediaTypeFacetWindow,
				publYearFacetWindow, languageFacetWindow }) {
			if (window != null) {
				window.dispose();
			}
		}
		super.close();
	}
}
