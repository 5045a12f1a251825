/*
 * Panel inside PeOrderFrame that shows a periodical title's frequency rules and arrived releases,
 * and records new arrivals. Its PeRelease and Arrival use the parent frame's DBConn, so every
 * commit and rollback here acts on the same connection as the frame. setTitleId sets the current
 * title and reloads both lists. Until it has been called with a non-null id, both buttons do
 * nothing. The frequency rule dialog reports back through dlgCallback, which commits or rolls back
 * and then reloads.
 */
package se.obteza.humlan.periodica.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.pe.Arrival;
import se.obteza.humlan.database.pe.PeFreqRuleCon;
import se.obteza.humlan.database.pe.PeRelease;
import se.obteza.humlan.util.OrderedTable;

/**
 * The delivery part of a periodical order: the frequency rules of the title (set in
 * PeOrderFreqRuleDlg, which calls back here) and the releases that have arrived.
 */
public class PeOrderDeliveryPnl extends JPanel {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(PeOrderDeliveryPnl.class);

	private PeOrderFrame parentFrame;
	private PeRelease peRelease;
	private Arrival arrival;
	private Integer peTitleIdInt = null;
	/**
	 * Holds the open rule dialog. It is cleared again in dlgCallback.
	 */
	PeOrderFreqRuleDlg freqRuleDlg = null;

	private JLabel ruleLbl = new JLabel();
	DefaultListModel<String> ruleListModel = new DefaultListModel<String>();
	private JList<String> ruleList = new JList<String>(ruleListModel);
	JButton freqRuleBtn = new DefaultActionButton();
	private JLabel issueLbl = new JLabel();
	BookitJTextField issueTxtFld = new BookitJTextField();
	JButton arrivalBtn = new DefaultActionButton();
	/**
	 * Three read-only columns (release, premises, arrival date); initTexts sets the headers.
	 */
	DefaultTableModel arrivalTableModel = new DefaultTableModel(0, 3) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	public PeOrderDeliveryPnl(PeOrderFrame parent) {
		parentFrame = parent;
		// parent.dbConn must already exist, so PeOrderFrame creates it before building this panel.
		peRelease = new PeRelease(parent.dbConn);
		arrival = new Arrival(parent.dbConn);
		setLayout(new MigLayout("fill", "[][grow][]"));
		add(ruleLbl);
		add(new JScrollPane(ruleList), "h 60, growx");
		add(freqRuleBtn, "top, wrap");
		add(new JScrollPane(new JTable(arrivalTableModel)), "span 3, h 120, grow, push, wrap");
		add(issueLbl);
		add(issueTxtFld, "growx");
		add(arrivalBtn);

		SymAction lSymAction = new SymAction();
		freqRuleBtn.addActionListener(lSymAction);
		arrivalBtn.addActionListener(lSymAction);
	}

	/**
	 * Runs from the parent frame's initTexts, and takes its strings from the parent.
	 */
	public void initTexts() {
		ruleLbl.setText(parentFrame.getString("lbl_freq_rules"));
		freqRuleBtn.setText(parentFrame.getString("btn_freq_rule"));
		issueLbl.setText(parentFrame.getString("lbl_release"));
		arrivalBtn.setText(parentFrame.getString("btn_arrival"));
		arrivalTableModel.setColumnIdentifiers(new String[] { parentFrame.getString("head_release"),
				parentFrame.getString("head_premises"), parentFrame.getString("head_arrival_date") });
	}

	/**
	 * Shows the rules and arrivals of the title.
	 */
	@SuppressWarnings("unchecked")
	public void setTitleId(Integer peTitleId) throws SQLException {
		// The stored id is what both buttons and dlgCallback later use.
		peTitleIdInt = peTitleId;
		ruleListModel.clear();
		Vector<Object> releaseVec = peRelease.initRelease(peTitleId);
		// Element 1 of the vector from initRelease is taken as the rule table. A rule with type X
		// and text Y is listed as "X: Y".
		OrderedTable<Integer, PeFreqRuleCon> ruleOrdTab = (OrderedTable<Integer, PeFreqRuleCon>) releaseVec.elementAt(1);
		for (int i = 0; i < ruleOrdTab.size(); i++) {
			ruleListModel.addElement(ruleOrdTab.getAt(i).ruleType + ": " + ruleOrdTab.getAt(i).ruleStr);
		}
		// Clearing first keeps repeated calls from duplicating arrival rows.
		arrivalTableModel.setRowCount(0);
		for (Object[] row : arrival.getArrivals(peTitleId)) {
			arrivalTableModel.addRow(row);
		}
	}

	/**
	 * Called by the frequency rule dialog: data is null when it was cancelled, else the rules
	 * are stored and are committed here.
	 */
	public void dlgCallback(Object data, int type, Object caller) {
		((PeOrderFreqRuleDlg) caller).close();
		// Cleared before any database work so that a new dialog can be opened even if the commit
		// fails.
		freqRuleDlg = null;
		try {
			// Non-null data commits the dialog's rule changes and reloads the lists. Null rolls
			// back, which discards all uncommitted work on the shared frame connection, not only
			// the rules.
			if (data != null) {
				parentFrame.dbConn.commit();
				setTitleId(peTitleIdInt);
			} else {
				parentFrame.dbConn.rollback();
			}
		} catch (SQLException e) {
			parentFrame.displayExceptionDlg(e);
		}
		parentFrame.toFront();
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			// Without a loaded title, both buttons are ignored silently.
			if (peTitleIdInt == null) {
				return;
			}
			if (object == freqRuleBtn) {
				freqRuleBtn_ActionPerformed();
			} else if (object == arrivalBtn) {
				arrivalBtn_ActionPerformed();
			}
		}
	}

	//  Open the frequency rule dialog of the title
	private void freqRuleBtn_ActionPerformed() {
		// The rule object starts with the title id and the current year before being handed to the
		// dialog.
		PeFreqRuleCon peFreqRuleCon = new PeFreqRuleCon();
		peFreqRuleCon.peTitleId = peTitleIdInt;
		peFreqRuleCon.currYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		freqRuleDlg = new PeOrderFreqRuleDlg(parentFrame, false);
		// With this panel as handler, the dialog reports its result through dlgCallback.
		freqRuleDlg.setHandler(this);
		freqRuleDlg.setDlgInfo(peFreqRuleCon, 1);
		freqRuleDlg.setLocationRelativeTo(parentFrame);
		freqRuleDlg.setVisible(true);
	}

	//  Record the arrival of the release at the premises of the order
	private void arrivalBtn_ActionPerformed() {
		// The release text is required. Focus moves to the field so it can be entered.
		if (issueTxtFld.getText().trim().length() == 0) {
			issueTxtFld.requestFocusInWindow();
			parentFrame.displayInfoDlg(parentFrame.getString("txt_release_missing"));
			return;
		}
		try {
			// The premises come from the parent's premises choice. If nothing is selected, null is
			// passed on unchanged.
			arrival.insertArrival(peTitleIdInt, parentFrame.getPremisesId(), issueTxtFld.getText().trim());
			parentFrame.dbConn.commit();
			issueTxtFld.setText("");
			// Reloading after the commit makes the new arrival show in the table.
			setTitleId(peTitleIdInt);
		} catch (SQLException e) {
			// A failed rollback is only logged, so the original error is what the user sees.
			try {
				parentFrame.dbConn.rollback();
			} catch (SQLException ex) {
				logger.info(ex.getMessage());
			}
			parentFrame.displayExceptionDlg(e);
		}
	}
}
