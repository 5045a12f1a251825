/*
 * A Swing window that lets the user pick one of the current account's organisation groups and
 * loads a ten-column statistics table for it. The constructor runs initBTJ, which opens a DBConn,
 * creates the GeOrgGroup and StatSCB data objects on that one connection and fills the group combo
 * box, then builds the table model and table and lays them out. The commit button passes the
 * chosen group's id to publishScbStat and pushes the result into the table model. The calculate
 * button then calls saveFrame. When the account has no groups, the statistics are loaded straight
 * away from the constructor.
 */
package se.obteza.humlan.statistic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeOrgGroup;
import se.obteza.humlan.database.ge.GeOrgGroupCon;
import se.obteza.humlan.database.stat.StatSCB;
import se.obteza.humlan.database.stat.StatSCBCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class GetSCBStatisticFrame extends BookitJFrame {
	private static final long serialVersionUID = 1L;

	static private Logger logger = Logger.getLogger(GetSCBStatisticFrame.class);

	/**
	 * Zero-based column indices: each FIELDn_COL equals n minus 1 and lines up with the header
	 * letter at the same position, so FIELD1_COL is column A.
	 */
	private static final int FIELD1_COL = 0;
	private static final int FIELD2_COL = 1;
	private static final int FIELD3_COL = 2;
	private static final int FIELD4_COL = 3;
	private static final int FIELD5_COL = 4;
	private static final int FIELD6_COL = 5;
	private static final int FIELD7_COL = 6;
	private static final int FIELD8_COL = 7;
	private static final int FIELD9_COL = 8;
	private static final int FIELD10_COL = 9;

	private GeOrgGroup geOrgGroup = null;
	private StatSCB statSCB = null;

	private String noChoiceMadeStr;

	private OrderedTable<Integer, GeOrgGroupCon> geOrgGroupTab;

	JPanel grpPanel = new JPanel();
	JPanel buttonPanel = new JPanel();
	JLabel orgGrpLbl = new JLabel();
	JComboBox<String> orgGrpChoice = new JComboBox<String>();
	JButton calculateBtn = new DefaultActionButton();
	JButton performBtn = new DefaultActionButton();
	JButton closeBtn = new DefaultActionButton();

	BookitJTable<Integer, StatSCBCon> scbTable;
	OrderedTableModel<Integer, StatSCBCon> scbTableModel;

	private String[] columnNames;

	/**
	 * initBTJ must run before geOrgGroupTab is read below, because fillOrgChoice is what assigns
	 * it.
	 */
	public GetSCBStatisticFrame()
			throws java.sql.SQLException, ConnectionException, BTJCreateFrameException {
		initBTJOnce();
		initBTJ();

		scbTableModel = createTableModel();
		scbTable = createTable(scbTableModel);

		setLayout(new MigLayout("fill"));
		setSize(1024, 620);

		setMinWidth(1024);
		setMinHeight(620);

		changeMinWidthHeight();
		ensureMinSize();

		grpPanel.add(orgGrpLbl);
		grpPanel.add(orgGrpChoice);
		add(grpPanel, "left, wrap");

		JScrollPane possShowScrPane = new JScrollPane(scbTable);
		add(possShowScrPane, "grow, push, wrap");

		buttonPanel.add(calculateBtn);
		buttonPanel.add(performBtn);
		buttonPanel.add(closeBtn);
		add(buttonPanel, "right");

		SymAction lSymAction = new SymAction();
		closeBtn.addActionListener(lSymAction);
		performBtn.addActionListener(lSymAction);

		calculateBtn.addActionListener(lSymAction);

		setDefaultBtn(performBtn);

		// With no groups the combo box has been disabled, so the table is filled at once instead
		// of waiting for a button press.
		if (geOrgGroupTab.isEmpty()) {
			performBtn_actionPerformed();
		}
	}

	@Override
	public void initTexts() {
		performBtn.setText(getString("btn_commit"));
		closeBtn.setText(getString("btn_close"));
		calculateBtn.setText(getString("btn_calculate"));

		orgGrpLbl.setText(getString("lbl_unitgroup"));

		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;

		// Columns are named A, B, C, ... J
		columnNames = new String[10];
		// 65 is the code point of 'A', so adding i from 0 to 9 gives consecutive letters, A for i
		// = 0 up to J for i = 9. Appending "" turns each char into a String.
		int A = 65;
		for (int i = 0; i < 10; i++) {
			char ch = (char) (A + i);
			columnNames[i] = ch + "";
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();
	}

	/**
	 * The one close button is registered for both the close role and the cancel role of the base
	 * frame.
	 */
	private void initBTJOnce() {
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
	}

	@Override
	public void initBTJ() throws java.sql.SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		// dbConn is inherited; both data objects created next share this single connection.
		dbConn = new DBConn(this);

		geOrgGroup = new GeOrgGroup(dbConn);
		statSCB = new StatSCB(dbConn);

		fillOrgChoice();

	}

	/**
	 * Closing never needs confirmation here, so the close button always closes the frame.
	 */
	@Override
	public boolean canClose() {
		return true;
	}

	/**
	 * One shared instance serves all three buttons and tells them apart by comparing the event
	 * source's identity.
	 */
	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			if (object == closeBtn)
				closeBtn_actionPerformed();

			else if (object == performBtn)
				performBtn_actionPerformed();

			else if (object == calculateBtn)
				calculateBtn_actionPerformed();
		}
	}

	void closeBtn_actionPerformed() {
		if (canClose()) {
			close();
		}
	}

	void performBtn_actionPerformed() {
		OrderedTable<Integer, StatSCBCon> statSCBOrdTab = null;
		// Index 0 of the combo box is the "no choice made" entry
		Integer geOrgGroupId = geOrgGroupTab.getKeyAt(orgGrpChoice.getSelectedIndex() - 1);

		try {
			statSCBOrdTab = statSCB.publishScbStat(geOrgGroupId);
		} catch (SQLException sE) {
			displayExceptionDlg(sE);
		}

		scbTableModel.setData(statSCBOrdTab);
		// After a load, Enter moves to the calculate button, so the next Enter saves instead of
		// reloading.
		setDefaultBtn(calculateBtn);

	}

	void calculateBtn_actionPerformed() {
		saveFrame();
	}

	private void fillOrgChoice() {
		// The placeholder is added first so that group names start at combo index 1, which is the
		// offset performBtn_actionPerformed subtracts.
		orgGrpChoice.removeAllItems();
		orgGrpChoice.addItem(noChoiceMadeStr);

		try {
			geOrgGroupTab = geOrgGroup.getGeOrgGroupAccount(GlobalInfo.getAcctOrgId());
			Enumeration<GeOrgGroupCon> e = geOrgGroupTab.elements();
			GeOrgGroupCon geOrgGroupCon;

			while (e.hasMoreElements()) {
				geOrgGroupCon = e.nextElement();
				orgGrpChoice.addItem(geOrgGroupCon.getGrpName());
			}
		} catch (SQLException sE) {
			displayExceptionDlg(sE);
		}

		if (geOrgGroupTab.isEmpty()) {
			// The label and combo box are disabled because there is nothing to choose; the
			// constructor then loads the statistics directly.
			orgGrpLbl.setEnabled(false);
			orgGrpChoice.setEnabled(false);
		}
	}

	/**
	 * Rows can be selected in several separate ranges. Each of the ten columns gets a preferred
	 * width of 100, one entry per column A to J.
	 */
	private BookitJTable<Integer, StatSCBCon> createTable(BookitJTableModel<Integer, StatSCBCon> model) {
		BookitJTable<Integer, StatSCBCon> table = new BookitJTable<Integer, StatSCBCon>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {

				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {

				} else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {

				}
			}
		});
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.setPreferredColumnWidths(Arrays.asList(100, 100, 100,
				100, 100, 100,
				100, 100, 100,
				100));
		return table;
	}

	private OrderedTableModel<Integer, StatSCBCon> createTableModel() {
		// The model starts with an empty OrderedTable and uses the letter headers built in
		// initTexts.
		return new OrderedTableModel<Integer, StatSCBCon>(new OrderedTable<Integer, StatSCBCon>(), columnNames) {
			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				StatSCBCon statCon = getAt(rowIndex);
				if (statCon == null) {
					return null;
				}

				Object ret = null;
				if (columnIndex == FIELD1_COL) {
					ret = statCon.getField1();
				} else if (columnIndex == FIELD2_COL) {
					ret = statCon.getField2();

				} else if (columnIndex == FIELD3_COL) {
					ret = statCon.getField3();

				} else if (columnIndex == FIELD4_COL) {
					ret = statCon.getField4();

				} else if (columnIndex == FIELD5_COL) {
					ret = statCon.getField5();

				} else if (columnIndex == FIELD6_COL) {
					ret = statCon.getField6();

				} else if (columnIndex == FIELD7_COL) {
					ret = statCon.getField7();

				} else if (columnIndex == FIELD8_COL) {
					ret = statCon.getField8();

				} else if (columnIndex == FIELD9_COL) {
					ret = statCon.getField9();

				} else if (columnIndex == FIELD10_COL) {
					ret = statCon.getField10();

				}
				return ret;
			}

			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}
		};
	}

}
