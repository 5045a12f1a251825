/*
 * Collects the details of a new account for an existing borrower and writes them through
 * CiAccount.insert on the frame's own DBConn, committing only after the insert succeeds. The
 * constructor lays out the fields and calls initBTJ, which opens the connection and fills the
 * category list. The caller must then call setBorrId, because that supplies the name and address
 * shown and the id that the insert receives. OK checks the category, copies the fields into a
 * BorrAcctCon, inserts and commits, then closes. Cancel sets the flag the caller reads through
 * isCancelPressed.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrAcctCon;
import se.obteza.humlan.database.ci.BorrAddrCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CardsCreatedCon;
import se.obteza.humlan.database.ci.CiAccount;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;

/**
 * Creates an account in the logged-in account organisation for a borrower who has none
 * (found in the borrower search or met when a new borrower's number already exists).
 */
public class CreateAcctForBorrFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private Borrower borrower;
	private CiAccount ciAccount;
	/**
	 * Null until setBorrId is called; okBtn_Action passes it to the insert unchanged.
	 */
	private Integer borrIdInt = null;
	/**
	 * Becomes true only when Cancel is pressed, and is set back to false after a successful OK, so
	 * the caller can tell the two apart once the frame closes.
	 */
	private boolean cancelPressed = false;

	private JLabel nameLbl = new JLabel();
	private BookitJTextField nameTxtFld = new BookitJTextField(30);
	private JLabel borrCatLbl = new JLabel();
	private BookitJComboBox borrCatChoice = new BookitJComboBox();
	private JLabel acctValidToLbl = new JLabel();
	private DateJTextField acctValidToTxtFld = new DateJTextField(this, DateJTextField.NOT_BEFORE_TODAY);
	private JLabel cardLbl = new JLabel();
	private BookitJTextField cardTxtFld = new BookitJTextField(15);
	private JLabel cardValidToLbl = new JLabel();
	private DateJTextField cardValidToTxtFld = new DateJTextField(this, DateJTextField.NOT_BEFORE_TODAY);
	private JLabel addressLbl = new JLabel();
	private BookitJTextField addressTxtFld = new BookitJTextField(30);
	private BookitJTextField zipTxtFld = new BookitJTextField(6);
	private BookitJTextField cityTxtFld = new BookitJTextField(20);
	private JLabel emailLbl = new JLabel();
	private BookitJTextField emailTxtFld = new BookitJTextField(30);
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	public CreateAcctForBorrFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		// Labels go in the first column and inputs in two growing columns; card number and card
		// date share a row, as do zip code and city.
		setLayout(new MigLayout("", "[][grow][grow]"));
		add(nameLbl);
		add(nameTxtFld, "span 2, growx, wrap");
		add(borrCatLbl);
		add(borrCatChoice, "span 2, growx, wrap");
		add(acctValidToLbl);
		add(acctValidToTxtFld, "growx, wrap");
		add(cardLbl);
		add(cardTxtFld, "growx");
		add(cardValidToTxtFld, "growx, wrap");
		// Skipping two cells puts this label in the third column on the row below the card date it
		// describes.
		add(cardValidToLbl, "skip 2, wrap");
		add(addressLbl);
		add(addressTxtFld, "span 2, growx, wrap");
		add(zipTxtFld, "skip 1, growx");
		add(cityTxtFld, "growx, wrap");
		add(emailLbl);
		add(emailTxtFld, "span 2, growx, wrap");
		add(okBtn, "skip 1, span 2, split 2, right, sg btn");
		add(cancelBtn, "sg btn");
		// The name can't be typed in; setBorrId fills it from the database.
		nameTxtFld.setEditable(false);

		SymAction symAction = new SymAction();
		okBtn.addActionListener(symAction);
		cancelBtn.addActionListener(symAction);
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setDefaultBtn(okBtn);

		setMinWidth(500);
		setMinHeight(330);
		initBTJ();
		pack();
		ensureMinSize();
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_create_acct"));
		nameLbl.setText(getString("lbl_name"));
		borrCatLbl.setText(getString("lbl_borr_cat"));
		acctValidToLbl.setText(getString("lbl_acc_valid_to"));
		cardLbl.setText(getString("lbl_borr_card_id"));
		cardValidToLbl.setText(getString("lbl_card_valid_to"));
		addressLbl.setText(getString("lbl_address"));
		emailLbl.setText(getString("lbl_email"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		// Borrower and CiAccount share this one connection, so the commit in okBtn_Action covers
		// the account insert.
		dbConn = new DBConn(this);
		borrower = new Borrower(dbConn);
		ciAccount = new CiAccount(dbConn);
		borrCatChoice.removeAllItems();
		borrCatChoice.addData(GlobalInfo.getAllBorrCat());
		// Preselects the global default category; if that key is not in the list, the first item
		// is chosen instead, and an empty list leaves nothing selected so that OK refuses.
		borrCatChoice.setSelectedKey(GlobalParams.BORR_CAT);
		if (borrCatChoice.getSelectedKey() == null && borrCatChoice.getItemCount() > 0)
			borrCatChoice.setSelectedIndex(0);
	}

	/**
	 * The borrower to create an account for; the address fields start with the borrower's active address.
	 */
	public void setBorrId(Integer borrId) {
		// Stored before the lookups, so the id is kept even when reading the name or address fails
		// and only an error dialog appears.
		borrIdInt = borrId;
		try {
			nameTxtFld.setText(borrower.getCombiendName(borrId));
			// The address fields start from the active address but stay editable, and okBtn_Action
			// sends whatever they then hold.
			BorrAddrCon addr = borrower.getActiveAddr(borrId);
			addressTxtFld.setText(addr.streetAddrStr);
			zipTxtFld.setText(addr.postCodeStr);
			cityTxtFld.setText(addr.cityStr);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	public boolean isCancelPressed() {
		return cancelPressed;
	}

	private void okBtn_Action() {
		// The category is the only field checked here before the insert.
		if (borrCatChoice.getSelectedKey() == null) {
			displayInfoDlg(getString("txt_borr_cat_missing"));
			return;
		}
		BorrAcctCon borrAcctCon = new BorrAcctCon();
		borrAcctCon.borrCatIdInt = borrCatChoice.getSelectedKey();
		borrAcctCon.validToDate = acctValidToTxtFld.getDate();
		// A blank card number becomes null and any other value is trimmed: "   " gives null, " 123
		// " gives "123".
		borrAcctCon.borrCardIdStr = cardTxtFld.getText().trim().length() > 0 ? cardTxtFld.getText().trim() : null;
		borrAcctCon.cardValidToDate = cardValidToTxtFld.getDate();
		borrAcctCon.addrStr = addressTxtFld.getText();
		borrAcctCon.zipStr = zipTxtFld.getText();
		borrAcctCon.cityStr = cityTxtFld.getText();
		borrAcctCon.borrEmailStr = emailTxtFld.getText().replaceAll(" ", "");
		setWaitCursor();
		try {
			CardsCreatedCon cardsCreatedCon = ciAccount.insert(borrIdInt, new Integer(GlobalInfo.getAcctOrgId()), borrAcctCon);
			// A value of zero means the borrower ID card was not created; the user is told, but
			// the account is still committed.
			if (cardsCreatedCon.getCiBorrIdCardCreated() != null && cardsCreatedCon.getCiBorrIdCardCreated().intValue() == 0)
				displayInfoDlg(getString("txt_borr_id_borr_card_not_created"));
			// If the insert throws, this commit is never reached and the frame stays open for
			// another try.
			dbConn.commit();
			cancelPressed = false;
			close();
		} catch (SQLException e) {
			// The cursor is reset only here, because success closes the frame.
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn) {
				okBtn_Action();
			} else if (object == cancelBtn) {
				cancelPressed = true;
				close();
			}
		}
	}
}
