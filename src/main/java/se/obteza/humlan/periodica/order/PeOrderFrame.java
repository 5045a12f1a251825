/*
 * Lets the user order subscriptions of the periodical title tied to a catalogue record, and embeds
 * PeOrderDeliveryPnl for that title's rules and arrivals. The constructor builds the layout,
 * creates the DBConn and then the panel that reads it. It then calls initBTJ, which creates the
 * PeOrder, AcFunding and AcRestricted objects and fills the premises and funding choices.
 * setPeriodicaItem must be called next to load a title; until then the order button rejects the
 * order and the panel ignores its buttons. The panel shares the frame's connection and reads the
 * chosen premises through getPremisesId.
 */
package se.obteza.humlan.periodica.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcFunding;
import se.obteza.humlan.database.ac.AcFundingCon;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.pe.PeOrder;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * A periodical order made from a catalogue record: the subscriptions of the title (a new one is
 * ordered for a premises and charged to a funding account) and, in PeOrderDeliveryPnl, its
 * frequency rules and arrivals.
 */
public class PeOrderFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(PeOrderFrame.class);

	private PeOrder peOrder;
	private AcFunding acFunding;
	private AcRestricted acRestricted;
	private Integer peTitleIdInt = null;
	/**
	 * Kept index-aligned with premisesChoice: item i of the combo shows entry i, and getPremisesId
	 * relies on this.
	 */
	private Vector<AcRestricted.OrgEntry> premVec = new Vector<AcRestricted.OrgEntry>();
	/**
	 * Kept index-aligned with fundingChoice; the key at the selected index is what an order is
	 * charged to.
	 */
	private OrderedTable<Integer, AcFundingCon> fundingOrdTab = new OrderedTable<Integer, AcFundingCon>();

	private JLabel titleLbl = new JLabel();
	/**
	 * Five read-only columns: year, premises, funding, copies and price.
	 */
	DefaultTableModel subTableModel = new DefaultTableModel(0, 5) {
		private static final long serialVersionUID = 1L;

		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};
	private JTable subTable = new JTable(subTableModel);
	private JLabel premisesLbl = new JLabel();
	JComboBox<String> premisesChoice = new JComboBox<String>();
	private JLabel fundingLbl = new JLabel();
	JComboBox<String> fundingChoice = new JComboBox<String>();
	private JLabel yearLbl = new JLabel();
	BookitJTextField yearTxtFld = new BookitJTextField();
	private JLabel copiesLbl = new JLabel();
	BookitJTextField copiesTxtFld = new BookitJTextField();
	private JLabel priceLbl = new JLabel();
	BookitJTextField priceTxtFld = new BookitJTextField();
	JButton orderBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();
	PeOrderDeliveryPnl deliveryPnl;

	public PeOrderFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		setLayout(new MigLayout("fill", "[][grow][][grow]"));
		// Created before the delivery panel, whose constructor builds its data objects on this
		// connection.
		dbConn = new DBConn(this);
		deliveryPnl = new PeOrderDeliveryPnl(this);
		add(titleLbl, "span 4, wrap");
		add(new JScrollPane(subTable), "span 4, w 600, h 120, grow, wrap");
		add(premisesLbl);
		add(premisesChoice, "growx");
		add(fundingLbl);
		add(fundingChoice, "growx, wrap");
		add(yearLbl);
		add(yearTxtFld, "w 60");
		add(copiesLbl);
		add(copiesTxtFld, "w 60, split 3");
		add(priceLbl);
		add(priceTxtFld, "w 80, wrap");
		add(orderBtn, "span 4, align right, wrap");
		add(deliveryPnl, "span 4, grow, push, wrap");
		add(closeBtn, "span 4, align right");

		SymAction lSymAction = new SymAction();
		orderBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		// Called only after dbConn exists, since the data objects it creates need the connection.
		initBTJ();
		pack();
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_pe_order"));
		subTableModel.setColumnIdentifiers(new String[] { getString("head_year"), getString("head_premises"),
				getString("head_funding"), getString("head_counter"), getString("head_price") });
		premisesLbl.setText(getString("lbl_premises"));
		fundingLbl.setText(getString("lbl_funding"));
		yearLbl.setText(getString("lbl_year"));
		copiesLbl.setText(getString("lbl_no_of_copies"));
		priceLbl.setText(getString("lbl_price"));
		orderBtn.setText(getString("btn_order"));
		closeBtn.setText(getString("btn_close"));
		deliveryPnl.setBorder(BookitBorderFactory.createTitledBorder(getString("head_delivery")));
		deliveryPnl.initTexts();
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		peOrder = new PeOrder(dbConn);
		acFunding = new AcFunding(dbConn);
		acRestricted = new AcRestricted(dbConn);
		// The form defaults are the current calendar year and one copy.
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		yearTxtFld.setText(year);
		copiesTxtFld.setText("1");
		premVec = acRestricted.getAllAllowedOrgs();
		// The combo is cleared before refilling so a repeated initBTJ does not list items twice.
		premisesChoice.removeAllItems();
		for (AcRestricted.OrgEntry entry : premVec) {
			premisesChoice.addItem(entry.code + " " + entry.name);
		}
		// The funding accounts come from GlobalInfo's account organisation, whichever premises is
		// chosen.
		fundingOrdTab = acFunding.getAllForOrg(Integer.valueOf(GlobalInfo.getAcctOrgId()));
		fundingChoice.removeAllItems();
		for (int i = 0; i < fundingOrdTab.size(); i++) {
			fundingChoice.addItem(fundingOrdTab.getAt(i).fundingStr);
		}
		setDefaultBtn(orderBtn);
	}

	/**
	 * Shows the periodical title of the catalogue record (made when it has none) and its subscriptions.
	 */
	public void setPeriodicaItem(Integer catRecId) {
		try {
			Vector<Object> titleVec = peOrder.getTitle(catRecId);
			// The commit comes right after getTitle, so anything it wrote is stored before the
			// subscriptions are read. Element 0 is the title id and element 1 is the label text.
			dbConn.commit();
			peTitleIdInt = (Integer) titleVec.elementAt(0);
			titleLbl.setText((String) titleVec.elementAt(1));
			fillSubscriptions();
			// The panel is loaded after the subscriptions. An SQLException from either one is
			// shown, and peTitleIdInt stays set.
			deliveryPnl.setTitleId(peTitleIdInt);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * @return the premises chosen for the order (arrivals are recorded there), null when none
	 */
	public Integer getPremisesId() {
		int index = premisesChoice.getSelectedIndex();
		// An index of -1 (no selection) gives null; any other index picks the entry in the same
		// position in premVec.
		return index < 0 ? null : premVec.elementAt(index).premOrgId;
	}

	private void fillSubscriptions() throws SQLException {
		// Rows are cleared before reloading, so each call shows only the current subscriptions.
		subTableModel.setRowCount(0);
		for (Object[] row : peOrder.getSubscriptions(peTitleIdInt)) {
			subTableModel.addRow(row);
		}
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == orderBtn) {
				orderBtn_ActionPerformed();
			} else if (object == closeBtn) {
				close();
			}
		}
	}

	//  Order a subscription and commit it
	private void orderBtn_ActionPerformed() {
		int copies;
		long price;
		// All three fields must parse as numbers. The year is parsed only as a check and is then
		// sent as trimmed text. A price of "120" gives 120, while "12.50" fails and shows the
		// wrong-input message.
		try {
			copies = Integer.parseInt(copiesTxtFld.getText().trim());
			price = Long.parseLong(priceTxtFld.getText().trim());
			Integer.parseInt(yearTxtFld.getText().trim());
		} catch (NumberFormatException e) {
			displayInfoDlg(getString("txt_wrong_inp"));
			return;
		}
		// A copy count of "0" parses but is rejected here. A loaded title, a premises and a
		// funding account are also required.
		if (peTitleIdInt == null || getPremisesId() == null || fundingChoice.getSelectedIndex() < 0 || copies < 1) {
			displayInfoDlg(getString("txt_wrong_inp"));
			return;
		}
		setWaitCursor();
		try {
			// The funding key is read from fundingOrdTab at the combo's selected index.
			peOrder.insertSubscription(peTitleIdInt, getPremisesId(),
					fundingOrdTab.getKeyAt(fundingChoice.getSelectedIndex()), yearTxtFld.getText().trim(), copies, price);
			// The order is committed before the table reloads, so the new subscription appears in
			// it. On failure the connection is rolled back, and a failed rollback is only logged.
			dbConn.commit();
			fillSubscriptions();
		} catch (SQLException e) {
			try {
				dbConn.rollback();
			} catch (SQLException ex) {
				logger.info(ex.getMessage());
			}
			displayExceptionDlg(e);
		}
		// Reached after both success and a handled SQL error, so the wait cursor is always
		// restored.
		setDefaultCursor();
	}
}
