/*
 * Asks how to settle a loan fee and reports the answer to the parent frame through dlgCallback
 * with a type code; the dialog acts on nothing itself. setData must come first: it fills the
 * message and amount and presets the two receipt boxes from the DeptLoanCon and from global
 * parameters. Pay adds the receipt boxes to the type, and Remove and Pay send the DeptLoanCon back
 * with it. The debt button and closing the window both send null with type 1.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.DeptLoanCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;

/**
 * Asks what to do with the loan fee of a loan just made (data: a DeptLoanCon).
 * Returns to the parent with type 0 = remove the debt, 1 = leave it as a debt,
 * 2 = pay it, 3 = pay with a receipt on paper, 4 = pay with a receipt by e-mail, 5 = both receipts.
 */
public class LoanDebtJDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	private JLabel messageLbl = new JLabel();
	private JLabel amountLbl = new JLabel();
	/**
	 * Shows the fee only; it is not editable.
	 */
	private BookitJTextField amountTxtFld = new BookitJTextField(10);
	private JCheckBox receiptChkBox = new JCheckBox();
	private JCheckBox receiptOnEmailChkBox = new JCheckBox();
	private JButton payBtn = new DefaultActionButton();
	private JButton debtBtn = new DefaultActionButton();
	private JButton removeBtn = new DefaultActionButton();

	public LoanDebtJDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		setLayout(new MigLayout("", "[][grow]"));
		add(messageLbl, "span 2, wrap");
		add(amountLbl);
		add(amountTxtFld, "wrap");
		add(receiptChkBox, "span 2, wrap");
		add(receiptOnEmailChkBox, "span 2, wrap");
		add(payBtn, "span 2, split 3, right, sg btn");
		add(debtBtn, "sg btn");
		add(removeBtn, "sg btn");
		amountTxtFld.setEditable(false);

		SymAction symAction = new SymAction();
		payBtn.addActionListener(symAction);
		debtBtn.addActionListener(symAction);
		removeBtn.addActionListener(symAction);
		initBTJ();
		pack();
	}

	public void initTexts() {
		setTitle(getString("title_loan_fee"));
		amountLbl.setText(getString("lbl_amount"));
		receiptChkBox.setText(getString("lbl_receipt"));
		receiptOnEmailChkBox.setText(getString("lbl_receipt_on_email"));
		payBtn.setText(getString("btn_pay"));
		debtBtn.setText(getString("btn_as_debt"));
		removeBtn.setText(getString("btn_remove_debt"));
	}

	public void initBTJ() {
		super.initBTJ();
		// The debt button is also the close and cancel button, which gives the same result as
		// closing the window.
		setCloseBtn(debtBtn);
		setCancelBtn(debtBtn);
	}

	public void setData(Object data) {
		super.setData(data);
		DeptLoanCon deptLoanCon = (DeptLoanCon) data;
		messageLbl.setText(deptLoanCon.getMessageStr());
		amountTxtFld.setText(Validate.formatCurrency(deptLoanCon.getLoanFeeDbl()));
		// False when the address is null or empty.
		boolean hasEmail = deptLoanCon.getBorrEmailStr() != null && deptLoanCon.getBorrEmailStr().length() > 0;
		// Paper is preselected only when payment receipts are used and either the borrower has no
		// e-mail address or paper is the default; for example, with receipts on, an address
		// present and paper not the default, the box starts clear.
		receiptChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT && (!hasEmail || GlobalParams.DEFAULT_RECEIPT_ON_PAPER));
		receiptOnEmailChkBox.setEnabled(GlobalParams.RECEIPT_ON_EMAIL && hasEmail);
		// The e-mail box is ticked only if it is enabled and e-mail is the default, so a borrower
		// with no address never starts with it ticked.
		receiptOnEmailChkBox.setSelected(receiptOnEmailChkBox.isEnabled() && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
		// The default button is set here rather than in the constructor, each time new data
		// arrives.
		setDefaultBtn(payBtn);
	}

	public void handleError() {
		// After an error, focus goes back to Pay.
		payBtn.requestFocusInWindow();
	}

	protected void btjDialog_WindowClosing() {
		parentFrame.dlgCallback(null, 1, this);
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == payBtn) {
				// The base value 2 means pay, paper adds 1 and e-mail adds 2: no boxes gives 2,
				// paper alone 3, e-mail alone 4 and both 5.
				int type = 2 + (receiptChkBox.isSelected() ? 1 : 0) + (receiptOnEmailChkBox.isSelected() ? 2 : 0);
				parentFrame.dlgCallback(getData(), type, LoanDebtJDlg.this);
			} else if (object == removeBtn) {
				parentFrame.dlgCallback(getData(), 0, LoanDebtJDlg.this);
			} else if (object == debtBtn) {
				parentFrame.dlgCallback(null, 1, LoanDebtJDlg.this);
			}
		}
	}
}
