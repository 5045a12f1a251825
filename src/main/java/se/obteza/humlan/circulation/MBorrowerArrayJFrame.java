/*
 * Searches for borrowers by category, group, institution, post code and city, lists the hits, and
 * hands their ids to a SendManyEmailJFrame. Two fields carry state between calls: borrIdTab holds
 * the ids from the last search, which the mail frame receives, and hitOrdTab holds the borrower
 * records used to fill the hit table and to turn the ids in addAndShowFailureTable into names.
 * initBTJ opens the connection, fills the three lists, each with a no-choice entry first, and
 * clears the results. Each search clears the previous results and the failure panel, and sending
 * stays disabled until a search returns ids.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrRecCon;
import se.obteza.humlan.database.ci.CiBorr;
import se.obteza.humlan.database.ci.CiSearchHits;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.mainframe.SendManyEmailJFrame;
import se.obteza.humlan.util.OrderedTable;

/**
 * A group of borrowers selected by category, group, institution, post code or
 * city, for mass e-mail; the borrowers the mail could not reach are listed.
 */
public class MBorrowerArrayJFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(MBorrowerArrayJFrame.class);

	/**
	 * The class name that createFrame is given to build the mail frame.
	 */
	private static final String SEND_MANY_EMAIL_FRAME = "se.obteza.humlan.mainframe.SendManyEmailJFrame.class";

	private CiBorr ciBorr;
	/**
	 * Starts as an empty array rather than null, so the length checks work before any search.
	 */
	private Integer[] borrIdTab = new Integer[0];
	private OrderedTable<Integer, BorrRecCon> hitOrdTab = null;

	private JLabel borrCatLbl = new JLabel();
	private JLabel borrGrpLbl = new JLabel();
	private JLabel institutionLbl = new JLabel();
	private JLabel postCodeLbl = new JLabel();
	private JLabel cityLbl = new JLabel();
	private JLabel noOfHitsLbl = new JLabel();
	private BookitJComboBox borrCatChoice = new BookitJComboBox();
	private BookitJComboBox borrGrpChoice = new BookitJComboBox();
	private BookitJComboBox institutionChoice = new BookitJComboBox();
	private BookitJTextField postCodeTxtFld = new BookitJTextField();
	private BookitJTextField cityTxtFld = new BookitJTextField();
	/**
	 * Four columns, in the order filled by searchBtn_Action and named in initTexts: name, social
	 * security number, address and e-mail.
	 */
	private DefaultTableModel hitTableModel = new DefaultTableModel(0, 4);
	private JTable hitTable = new JTable(hitTableModel);
	private DefaultTableModel failureTableModel = new DefaultTableModel(0, 2);
	private JTable failureTable = new JTable(failureTableModel);
	private JPanel failurePanel = new JPanel(new MigLayout("fill"));
	private JButton searchBtn = new DefaultActionButton();
	private JButton emailBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();

	public MBorrowerArrayJFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		setLayout(new MigLayout("fill", "[pref!][grow][pref!][grow]"));

		add(borrCatLbl);
		add(borrCatChoice, "growx");
		add(borrGrpLbl);
		add(borrGrpChoice, "growx, wrap");
		add(institutionLbl);
		add(institutionChoice, "growx");
		add(postCodeLbl);
		add(postCodeTxtFld, "growx, wrap");
		add(cityLbl);
		add(cityTxtFld, "growx");
		add(searchBtn, "span 2, align right, wrap");

		// Cells of type Object get no editor, so the hits can't be edited in place; the failure
		// table is set up the same way.
		hitTable.setDefaultEditor(Object.class, null);
		add(new JScrollPane(hitTable), "span 4, w 600, h 250, push, grow, wrap");
		add(noOfHitsLbl, "span 4, wrap");

		failureTable.setDefaultEditor(Object.class, null);
		failurePanel.add(new JScrollPane(failureTable), "w 600, h 120, grow, push");
		failurePanel.setVisible(false);
		// With hidemode 3 the hidden panel takes no space, so the frame stays compact until
		// failures are shown.
		add(failurePanel, "span 4, grow, wrap, hidemode 3");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(emailBtn);
		buttonPanel.add(closeBtn);
		add(buttonPanel, "span 4, align right");

		initBTJ();

		SymAction lSymAction = new SymAction();
		searchBtn.addActionListener(lSymAction);
		emailBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		pack();
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_borrower_array"));
		borrCatLbl.setText(getString("lbl_borr_cat"));
		borrGrpLbl.setText(getString("lbl_borr_grp"));
		institutionLbl.setText(getString("lbl_institution"));
		postCodeLbl.setText(getString("lbl_post_code"));
		cityLbl.setText(getString("lbl_city"));
		searchBtn.setText(getString("btn_search"));
		emailBtn.setText(getString("btn_send_email"));
		closeBtn.setText(getString("btn_close"));
		hitTableModel.setColumnIdentifiers(new Object[] {getString("head_name"), getString("head_soc_sec_no"),
			getString("head_address"), getString("head_email")});
		failureTableModel.setColumnIdentifiers(new Object[] {getString("head_name"), getString("head_message")});
		failurePanel.setBorder(BookitBorderFactory.createTitledBorder(getString("head_not_sent")));
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		setCloseBtn(closeBtn);
		setDefaultBtn(searchBtn);

		dbConn = new DBConn(this);
		ciBorr = new CiBorr(dbConn);

		// The array is indexed by the CiBorr constants, one ordered table of choices for each
		// list.
		OrderedTable<Integer, Object>[] initValues = ciBorr.getInitValues();
		fillChoice(borrCatChoice, initValues[CiBorr.BORR_CAT]);
		fillChoice(borrGrpChoice, initValues[CiBorr.BORR_GRP]);
		fillChoice(institutionChoice, initValues[CiBorr.INSTITUTIONS]);
		clearAll();
	}

	private void fillChoice(BookitJComboBox choice, OrderedTable<Integer, Object> values) {
		choice.removeAllItems();
		// The no-choice entry is added before the database values, so it is the first item in each
		// list.
		choice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		choice.addData(values);
	}

	@Override
	public boolean canClose() {
		// Always true, so the Close button always closes the frame.
		return true;
	}

	private void clearAll() {
		// The failure table and hitOrdTab are not touched here.
		borrIdTab = new Integer[0];
		hitTableModel.setRowCount(0);
		noOfHitsLbl.setText("");
		emailBtn.setEnabled(false);
	}

	/**
	 * Shows the borrowers an e-mail could not be sent to, with the reason.
	 * 
	 * @param errVec the errors, one per borrower (error id = borrower id)
	 */
	public void addAndShowFailureTable(Vector<SyErrorLogCon> errVec) {
		// Earlier failure rows are replaced, not added to.
		failureTableModel.setRowCount(0);
		for (SyErrorLogCon errorLogCon : errVec) {
			String nameStr = errorLogCon.getErrorIDStr();
			try {
				// The error id is read as a borrower id; if it matches a record from the last
				// search, the name is shown as surname, separator and first name. An id that is
				// not among the hits, for example "123", is shown as it is, and a non-numeric id
				// is logged at debug level and also shown as it is.
				BorrRecCon borrRecCon = (hitOrdTab == null) ? null : hitOrdTab.get(Integer.valueOf(nameStr));
				if (borrRecCon != null) {
					nameStr = borrRecCon.surname + GlobalParams.PARAM_BORR_NAME_SEPARATOR + borrRecCon.firstName;
				}
			} catch (NumberFormatException e) {
				logger.debug(e);
			}
			failureTableModel.addRow(new Object[] {nameStr, errorLogCon.getErrorMessageStr()});
		}
		// Reveals the panel, resizes the frame to fit it, and makes the frame visible and brings
		// it to the front.
		failurePanel.setVisible(true);
		pack();
		setVisible(true);
		toFront();
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == searchBtn) {
				searchBtn_Action();
			} else if (object == emailBtn) {
				emailBtn_Action();
			} else if (object == closeBtn) {
				closeBtn_Action();
			}
		}
	}

	void searchBtn_Action() {
		setWaitCursor();
		clearAll();
		// Failures from an earlier send are hidden when a new search starts.
		failurePanel.setVisible(false);
		try {
			// An empty field becomes null, meaning no criterion; the text is not trimmed, so a
			// single space still counts as a value.
			String postCodeStr = postCodeTxtFld.getText().length() > 0 ? postCodeTxtFld.getText() : null;
			String cityStr = cityTxtFld.getText().length() > 0 ? cityTxtFld.getText() : null;
			// Only the institution, category, group, post code and city criteria are given; every
			// other search argument is null or false.
			CiSearchHits ciSearchHits = ciBorr.searchManyArray(institutionChoice.getSelectedKey(),
				borrCatChoice.getSelectedKey(), borrGrpChoice.getSelectedKey(), null, null, null, null, postCodeStr,
				null, null, cityStr, null, null, null, null, null, null, null, null, null, null, null, null, null,
				null, null, null, null, null, null, null, false, null, false, false, false, null, null, null, false,
				null, null);
			// borrIdTab and hitOrdTab are replaced only when the search returns a hit list.
			if (ciSearchHits.getHitListArray() != null) {
				borrIdTab = ciSearchHits.getHitListArray();
				// Reads the records for all the ids, starting at position 0, to fill the hit
				// table.
				hitOrdTab = ciBorr.getSearchHits(borrIdTab, 0, false, false, false, false, null, null);
			}
			for (int i = 0; hitOrdTab != null && i < hitOrdTab.size(); i++) {
				BorrRecCon borrRecCon = hitOrdTab.getAt(i);
				hitTableModel.addRow(new Object[] {
					borrRecCon.surname + GlobalParams.PARAM_BORR_NAME_SEPARATOR + borrRecCon.firstName,
					borrRecCon.soSecNr, borrRecCon.address, borrRecCon.email});
			}
			noOfHitsLbl.setText(getString("txt_no_of_hits", Integer.toString(ciSearchHits.getNoOfHits())));
			// With hits, the e-mail button is enabled and becomes the default, so Enter goes on to
			// sending; otherwise Search stays the default.
			emailBtn.setEnabled(borrIdTab.length > 0);
			setDefaultBtn(borrIdTab.length > 0 ? emailBtn : searchBtn);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		} finally {
			setDefaultCursor();
		}
	}

	void emailBtn_Action() {
		setWaitCursor();
		try {
			// The mail frame is created with this frame as its parent and receives the ids from
			// the last search.
			SendManyEmailJFrame sendManyEmailJFrame = (SendManyEmailJFrame) createFrame(this, SEND_MANY_EMAIL_FRAME);
			sendManyEmailJFrame.setBorrIdTab(borrIdTab);
			sendManyEmailJFrame.setVisible(true);
		} catch (BTJCreateFrameException e) {
			// If the frame can't be created, its message is shown in an information dialog instead
			// of an error dialog.
			displayInfoDlg(e.getMessage());
		} finally {
			setDefaultCursor();
		}
	}

	void closeBtn_Action() {
		if (canClose()) {
			close();
		}
	}
}
