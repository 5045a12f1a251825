/*
 * Shows the fee message of a booking and two receipt options. The button pressed is reported to
 * the parent frame through dlgCallback. setData must be given a CaBookingCon before the dialog is
 * used. setBorrEmailStr decides whether the e-mail receipt can be chosen. The pay type is 2 plus 1
 * for a paper receipt plus 2 for an e-mail receipt.
 */
package se.obteza.humlan.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.booking.CaBookingCon;
import se.obteza.humlan.mainframe.GlobalParams;

/**
 * Asks what to do with a booking fee (data: a CaBookingCon with the fee's debt and message).
 * Returns to the parent with type 0 = remove the debt, 1 = leave it as a debt on the account,
 * 2 = pay it, 3 = pay with a receipt on paper, 4 = pay with a receipt by e-mail, 5 = both receipts;
 * data null = cancel.
 */
public class RequestDebtJDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	private JLabel messageLbl = new JLabel();
	private JCheckBox receiptChkBox = new JCheckBox();
	private JCheckBox receiptOnEmailChkBox = new JCheckBox();
	private JButton payBtn = new DefaultActionButton();
	private JButton debtBtn = new DefaultActionButton();
	private JButton removeBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	/**
	 * Stored, but only whether it is null or empty affects the dialog.
	 */
	private String borrEmailStr = null;

	public RequestDebtJDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		setLayout(new MigLayout(""));
		add(messageLbl, "wrap");
		add(receiptChkBox, "wrap");
		add(receiptOnEmailChkBox, "wrap");
		add(payBtn, "split 4, right, sg btn");
		add(debtBtn, "sg btn");
		add(removeBtn, "sg btn");
		add(cancelBtn, "sg btn");
		SymAction symAction = new SymAction();
		payBtn.addActionListener(symAction);
		debtBtn.addActionListener(symAction);
		removeBtn.addActionListener(symAction);
		cancelBtn.addActionListener(symAction);
		// The close and cancel roles are set after initBTJ, both on the cancel button.
		initBTJ();
		setCloseBtn(cancelBtn);
		setCancelBtn(cancelBtn);
		pack();
	}

	public void initTexts() {
		setTitle(getString("title_booking_fee"));
		receiptChkBox.setText(getString("lbl_receipt"));
		receiptOnEmailChkBox.setText(getString("lbl_receipt_on_email"));
		payBtn.setText(getString("btn_pay"));
		debtBtn.setText(getString("btn_as_debt"));
		removeBtn.setText(getString("btn_remove_debt"));
		cancelBtn.setText(getString("btn_cancel"));
	}

	public void setBorrEmailStr(String borrEmailStr) {
		this.borrEmailStr = borrEmailStr;
		// A null or empty address counts as having no e-mail.
		boolean hasEmail = borrEmailStr != null && borrEmailStr.length() > 0;
		// The box is usable only when the global setting allows e-mail receipts and an address
		// exists. If either is missing, it is disabled and, by the next line, left unchecked.
		receiptOnEmailChkBox.setEnabled(GlobalParams.RECEIPT_ON_EMAIL && hasEmail);
		// It is preselected only if enabled and the default setting asks for it.
		receiptOnEmailChkBox.setSelected(receiptOnEmailChkBox.isEnabled() && GlobalParams.DEFAULT_RECEIPT_ON_EMAIL);
	}

	public void setData(Object data) {
		super.setData(data);
		// The data must be a CaBookingCon, or the cast throws.
		messageLbl.setText(((CaBookingCon) data).getMessageStr());
		// The paper receipt is preselected only when both payment-receipt settings are on.
		receiptChkBox.setSelected(GlobalParams.DEPT_PAYMENT_USE_RECEIPT && GlobalParams.DEFAULT_RECEIPT_ON_PAPER);
		setDefaultBtn(payBtn);
		pack();
	}

	public void handleError() {
		super.handleError();
		// After an error, focus returns to the pay button.
		payBtn.requestFocusInWindow();
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == payBtn) {
				// For example, both boxes checked give 2 + 1 + 2 = 5, and neither checked gives 2.
				int type = 2 + (receiptChkBox.isSelected() ? 1 : 0) + (receiptOnEmailChkBox.isSelected() ? 2 : 0);
				parentFrame.dlgCallback(getData(), type, RequestDebtJDlg.this);
			} else if (object == removeBtn) {
				parentFrame.dlgCallback(getData(), 0, RequestDebtJDlg.this);
			} else if (object == debtBtn) {
				parentFrame.dlgCallback(getData(), 1, RequestDebtJDlg.this);
			} else if (object == cancelBtn) {
				// Cancel reports null data with type 1; null data is what marks the cancel.
				parentFrame.dlgCallback(null, 1, RequestDebtJDlg.this);
			}
		}
	}
}
