/*
 * Lets the user find the subscriptions of a year, pick one, record the arrival of a release for
 * it, and then open LocateFrame to locate that release's copies. The search button fills the table
 * from Arrival. The arrival button inserts the arrival row, commits it, and opens LocateFrame with
 * the selected entry and the new arrival id. Copies are then written through updateLocated on this
 * frame's DBConn and stay uncommitted until killChild commits them when that LocateFrame closes.
 * All handlers share the DBConn and Arrival that initBTJ creates.
 */
package se.obteza.humlan.periodica;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.locate.LocateFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.pe.Arrival;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

/**
 * Arrivals of serial issues: the arrival of a release is recorded for a subscription of a year, and
 * its copies are located in LocateFrame, opened from this screen, which records each copy here.
 */
public class ArrivalFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(ArrivalFrame.class);

	private Arrival arrival;
	private LocateFrame locateFrame = null;
	private String[] tableHeaders;

	private JLabel yearLbl = new JLabel();
	BookitJTextField yearTxtFld = new BookitJTextField();
	JButton searchBtn = new DefaultActionButton();
	ListTableModel<Integer, Arrival.SubInfoForLocEntry> subTableModel;
	BookitJTable<Integer, Arrival.SubInfoForLocEntry> subTable;
	private JLabel issueLbl = new JLabel();
	BookitJTextField issueTxtFld = new BookitJTextField();
	JButton arrivalBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();

	public ArrivalFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// Runs first because it creates dbConn and arrival, which every handler and updateLocated
		// use.
		initBTJ();
		setLayout(new MigLayout("fill", "[][grow][]"));
		add(yearLbl);
		add(yearTxtFld, "w 60");
		add(searchBtn, "wrap");
		// Each row is one SubInfoForLocEntry; the table reads it column by column through
		// getValueAt.
		subTableModel = new ListTableModel<Integer, Arrival.SubInfoForLocEntry>(
				new ArrayList<Arrival.SubInfoForLocEntry>(), tableHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				Arrival.SubInfoForLocEntry entry = getAt(rowIndex);
				switch (columnIndex) {
					case 0: return entry.titleStr;
					case 1: return entry.premName;
					case 2: return entry.yearStr;
					// Every column past the third falls here, which is the copy count, boxed for
					// the table.
					default: return Integer.valueOf(entry.noOfCopiesint);
				}
			}
		};
		subTable = new BookitJTable<Integer, Arrival.SubInfoForLocEntry>(subTableModel);
		// Single selection, so getSelectedObject yields exactly the entry the arrival is recorded
		// for.
		subTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		add(new JScrollPane(subTable), "span 3, w 560, h 220, grow, push, wrap");
		add(issueLbl);
		add(issueTxtFld, "w 100");
		add(arrivalBtn, "split 2, align right");
		add(closeBtn);
		// The year field starts at the current calendar year, so a plain search lists this year's
		// subscriptions.
		yearTxtFld.setText(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));

		SymAction lSymAction = new SymAction();
		searchBtn.addActionListener(lSymAction);
		arrivalBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		// The close button serves as both close and cancel. Search is the default button until a
		// search finds rows, after which the arrival button takes over.
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		setDefaultBtn(searchBtn);
		pack();
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_arrival"));
		tableHeaders = new String[] { getString("head_title"), getString("head_premises"), getString("head_year"),
				getString("head_counter") };
		yearLbl.setText(getString("lbl_year"));
		searchBtn.setText(getString("btn_search2"));
		issueLbl.setText(getString("lbl_release"));
		arrivalBtn.setText(getString("btn_arrival"));
		closeBtn.setText(getString("btn_close"));
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);
		arrival = new Arrival(dbConn);
	}

	/**
	 * Records the copy with the label as located for the subscription.
	 */
	public void updateLocated(Integer subId, Integer relId, String labelStr) throws SQLException {
		// Writes on the frame's connection without committing; the commit comes in killChild when
		// LocateFrame closes.
		arrival.updateLocated(subId, relId, labelStr);
	}

	//	Called when a child frame closes: the copies LocateFrame recorded are committed.
	@Override
	public void killChild(Object child) {
		super.killChild(child);
		// Only the tracked LocateFrame triggers a commit of its located copies. A failed commit is
		// shown to the user and is not rolled back here.
		if (child == locateFrame) {
			locateFrame = null;
			try {
				dbConn.commit();
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
		// Done for any child, so the cursor is restored and the frame regains focus whichever
		// child closed.
		setDefaultCursor();
		toFront();
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == searchBtn) {
				searchBtn_ActionPerformed();
			} else if (object == arrivalBtn) {
				arrivalBtn_ActionPerformed();
			} else if (object == closeBtn) {
				close();
			}
		}
	}

	//  Search the subscriptions of the year
	private void searchBtn_ActionPerformed() {
		setWaitCursor();
		try {
			// The year is passed on as trimmed text with no numeric check. The result replaces all
			// rows in the table.
			Vector<Arrival.SubInfoForLocEntry> vec = arrival.getSubInfoForLoc(yearTxtFld.getText().trim());
			subTableModel.setData(vec);
			// With no hits, the default button stays on search so the user can try another year.
			if (vec.isEmpty()) {
				displayInfoDlg(getString("txt_no_hits"));
			} else {
				setDefaultBtn(arrivalBtn);
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}

	//  Record the arrival of the release for the selected subscription and locate its copies
	private void arrivalBtn_ActionPerformed() {
		Arrival.SubInfoForLocEntry entry = subTable.getSelectedObject();
		// Nothing selected: only a message is shown and nothing is written.
		if (entry == null) {
			displayInfoDlg(getString("txt_no_row_selected"));
			return;
		}
		String issueStr = issueTxtFld.getText().trim();
		// The release text is required. Focus moves to the field so the user can type it straight
		// away.
		if (issueStr.length() == 0) {
			issueTxtFld.requestFocusInWindow();
			displayInfoDlg(getString("txt_release_missing"));
			return;
		}
		setWaitCursor();
		try {
			// The arrival is committed before LocateFrame opens, so the arrival id passed on
			// refers to a stored row even if opening the frame fails.
			Integer arrivalId = arrival.insertArrival(entry.peTitleId, entry.premisesId, issueStr);
			dbConn.commit();
			issueTxtFld.setText("");
			Vector<Arrival.SubInfoForLocEntry> locVec = new Vector<Arrival.SubInfoForLocEntry>();
			locVec.add(entry);
			// The frame is created from its class name string. The locateFrame field is what
			// killChild compares against to decide whether to commit.
			locateFrame = (LocateFrame) createFrame(this, "se.obteza.humlan.catalogue.locate.LocateFrame.class");
			locateFrame.setVisible(true);
			// LocateFrame gets a one-element vector holding the selected entry, plus the release,
			// the title, the year parsed from the entry, the title id and the new arrival id.
			locateFrame.setPeriodicaValues(locVec, issueStr, entry.titleStr, Integer.valueOf(entry.yearStr),
					entry.peTitleId, arrivalId);
		} catch (SQLException e) {
			// A failed rollback is only logged, so the dialog shows the original SQL error.
			try {
				dbConn.rollback();
			} catch (SQLException ex) {
				logger.info(ex.getMessage());
			}
			displayExceptionDlg(e);
		} catch (BTJCreateFrameException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}
}
