/*
 * Searches the register by the text typed in the search field and lists up to 200 hits as rows of
 * title number, heading and author. Choosing a row either sends its title number to the reading
 * order dialog of the parent cataloguing screen, or opens the record in a new cataloguing frame.
 * The getTitleNo flag picks between these two paths. It also decides whether the search is limited
 * to authority records or matches records of any type. Each frame opens its own DBConn in initBTJ,
 * and the CaSearch built on it serves every search the frame makes.
 */
package se.obteza.humlan.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Array;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.catalogue.cataloguing.CataloguingFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchHitsAndCcl;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 * Search in the authority register.
 * <p>
 * Finds authority records (catalogue type 8) by their heading and opens the chosen one in
 * the cataloguing screen. Opened to fetch a title number (series reading order), it finds
 * any record and hands the chosen record's title number to the reading order dialog.
 * <p>
 * Bookit modules : Cataloguing
 */
public class AuthPostFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Passed as the catalogue-type argument of the query, but only while getTitleNo is false.
	 */
	private static final String AUTH_CATALOG_TYPE = "8";
	/**
	 * Used as the last hit number of the query, whose range starts at 1, so at most 200 hits are
	 * fetched.
	 */
	private static final int MAX_HITS = 200;

	private CaSearch caSearch = null;
	/**
	 * Set through setGetTitleNo. It is read both when searching, to choose the filter, and when
	 * choosing, to choose what happens to the row.
	 */
	private boolean getTitleNo = false;

	private JLabel searchLbl = new JLabel();
	private BookitJTextField searchTxtFld = new BookitJTextField();
	private JButton searchBtn = new DefaultActionButton();
	private JButton chooseBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();
	/**
	 * One header per table column, in column order. initTexts fills the three entries.
	 */
	private String[] headers = new String[3];
	private OrderedTableModel<Integer, CaSearchResCon> hitListTableModel;
	private BookitJTable<Integer, CaSearchResCon> hitListTable;

	public AuthPostFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		initBTJ();
		hitListTableModel = new OrderedTableModel<Integer, CaSearchResCon>(new OrderedTable<Integer, CaSearchResCon>(),
				headers) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				// Column 0 is the title number and column 1 the heading. Every other index, 2
				// included, gives the author.
				CaSearchResCon con = getAt(rowIndex);
				return columnIndex == 0 ? con.titleNoStr : columnIndex == 1 ? con.titleStr : con.authorStr;
			}
		};
		hitListTable = new BookitJTable<Integer, CaSearchResCon>(hitListTableModel);

		// Three layout columns with the middle one growing and filling. The middle row holds the
		// hit table and grows.
		getContentPane().setLayout(new MigLayout("fill", "[][grow,fill][]", "[][grow,fill][]"));
		getContentPane().add(searchLbl);
		getContentPane().add(searchTxtFld);
		getContentPane().add(searchBtn, "sg btn, wrap");
		getContentPane().add(new JScrollPane(hitListTable), "span 3, wrap");
		getContentPane().add(chooseBtn, "span 2, sg btn, align right");
		getContentPane().add(closeBtn, "sg btn");

		SymAction lSymAction = new SymAction();
		searchBtn.addActionListener(lSymAction);
		chooseBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		// Search is the default button, so Enter in the field starts a search.
		setDefaultBtn(searchBtn);
		setCloseBtn(closeBtn);
		setMinWidth(600);
		setMinHeight(400);
		ensureMinSize();
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		// The connection is made after the base initialisation; the CaSearch created next uses it
		// for every query.
		dbConn = new DBConn(this);
		caSearch = new CaSearch(dbConn);
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_auth_post"));
		searchLbl.setText(getString("lbl_heading"));
		searchBtn.setText(getString("btn_search"));
		chooseBtn.setText(getString("btn_choose"));
		closeBtn.setText(getString("btn_close"));
		headers[0] = getString("head_title_no");
		headers[1] = getString("head_heading");
		headers[2] = getString("head_author");
	}

	/**
	 * @param getTitleNo true: the chosen record's title number goes to the reading order
	 *        dialog of the parent cataloguing screen
	 */
	public void setGetTitleNo(boolean getTitleNo) {
		this.getTitleNo = getTitleNo;
	}

	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == searchBtn) {
				search();
			} else if (object == chooseBtn) {
				choose();
			} else if (object == closeBtn) {
				close();
			}
		}
	}

	private void search() {
		// A blank or whitespace-only text shows a message and sends no query.
		String text = searchTxtFld.getText().trim();
		if (text.length() == 0) {
			displayInfoDlg(getString("txt_enter_search_criteria"));
			return;
		}
		setWaitCursor();
		try {
			// With getTitleNo set, the catalogue type is null, so hits are not limited to
			// authority records.
			CaSearchHitsAndCcl result = caSearch.submitAndReturnQuery(1, MAX_HITS, text,
					getTitleNo ? null : AUTH_CATALOG_TYPE, null, null, null, null, null, null, null, null, null, null,
					null, null, null, null, null, null, null, null, true, false, null, null, null);
			// Builds a comma list of the hit ids with a trailing comma, e.g. ids 5 and 9 give
			// "5,9,". It is passed with the hit count to setResultStr, which getSearchResultOTable
			// needs.
			StringBuilder ids = new StringBuilder();
			Array hitList = result.getHitListArray();
			if (hitList != null) {
				for (Object id : (Object[]) hitList.getArray()) {
					ids.append(id).append(',');
				}
			}
			caSearch.setResultStr(ids.toString(), result.getNoOfHits());
			// With zero hits an empty table replaces the old rows and no result rows are fetched.
			hitListTableModel.setData(result.getNoOfHits() == 0 ? new OrderedTable<Integer, CaSearchResCon>()
					: caSearch.getSearchResultOTable(null, null, null));
			if (result.getNoOfHits() == 0) {
				displayInfoDlg(getString("txt_no_hits"));
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		} finally {
			// The cursor is reset even when the query throws.
			setDefaultCursor();
		}
	}

	private void choose() {
		// getSelectedRow gives -1 when no row is selected.
		int row = hitListTable.getSelectedRow();
		if (row < 0) {
			displayInfoDlg(getString("txt_no_row_selected"));
			return;
		}
		CaSearchResCon con = hitListTable.getAt(row);
		// The title number is handed over only if all three hold: the flag is set, the parent is a
		// CataloguingFrame, and it has a reading order dialog. Otherwise the record is opened as
		// below.
		if (getTitleNo && getParentFrame() instanceof CataloguingFrame
				&& ((CataloguingFrame) getParentFrame()).getreadOrderDlg() != null) {
			((CataloguingFrame) getParentFrame()).getreadOrderDlg().setTitleNoStr(con.titleNoStr);
			close();
			return;
		}
		try {
			// Opens a new cataloguing frame, created by class name with this frame as parent, and
			// shows the chosen record by its catalogue id.
			CataloguingFrame frame = (CataloguingFrame) createFrame(this,
					"se.obteza.humlan.catalogue.cataloguing.CataloguingFrame.class");
			frame.setCatalogRecId(con.catIdInt);
			frame.setVisible(true);
		} catch (BTJCreateFrameException e) {
			displayExceptionDlg(e);
		}
	}

	@Override
	public boolean canClose() {
		// The frame holds no unsaved state, so closing is always allowed.
		return true;
	}
}
