/*
 * Edits the address a message is re-sent to. setData shows the old address fully selected, and OK
 * checks the trimmed text with Validate.isValidEmails before handing it to the parent's
 * dlgCallback. Cancel or closing the window hands over null. A refused address keeps the dialog
 * open with the text selected for retyping.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.services.Validate;

/**
 * Asks for the e-mail address a sent message is to be sent again to (data: the address, a String).
 */
public class ResendEmailDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	private JLabel emailLbl = new JLabel();
	private BookitJTextField emailTxtFld = new BookitJTextField(30);
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	public ResendEmailDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		setLayout(new MigLayout("", "[][grow]"));
		add(emailLbl);
		add(emailTxtFld, "growx, wrap");
		add(okBtn, "skip 1, split 2, right, sg btn");
		add(cancelBtn, "sg btn");

		SymAction symAction = new SymAction();
		okBtn.addActionListener(symAction);
		cancelBtn.addActionListener(symAction);
		initBTJ();
		pack();
	}

	public void initTexts() {
		setTitle(getString("title_resend_email"));
		emailLbl.setText(getString("lbl_email"));
		okBtn.setText(getString("btn_send"));
		cancelBtn.setText(getString("btn_cancel"));
	}

	public void initBTJ() {
		super.initBTJ();
		// Cancel also serves as the dialog's close and cancel button.
		setCloseBtn(cancelBtn);
		setCancelBtn(cancelBtn);
	}

	public void setData(Object data) {
		super.setData(data);
		// data must be a String; the whole text is selected so that typing replaces it.
		emailTxtFld.setText((String) data);
		emailTxtFld.selectAll();
	}

	public Object getData() {
		// Leading and trailing spaces are removed, matching the text that the OK check validates.
		return emailTxtFld.getText().trim();
	}

	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);
		// OK becomes the default button each time the dialog is set up, so Enter sends.
		setDefaultBtn(okBtn);
	}

	public void handleError() {
		emailTxtFld.selectAll();
		emailTxtFld.requestFocusInWindow();
	}

	protected void btjDialog_WindowClosing() {
		// Closing the window is treated like cancel.
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn) {
				if (!Validate.isValidEmails(emailTxtFld.getText().trim())) {
					displayInfoDlg(getString("txt_wrong_email"));
					handleError();
				} else {
					// The wait cursor is set before the parent starts sending.
					setWaitCursor();
					parentFrame.dlgCallback(getData(), getDialogType(), ResendEmailDlg.this);
				}
			} else if (object == cancelBtn) {
				parentFrame.dlgCallback(null, getDialogType(), ResendEmailDlg.this);
			}
		}
	}
}
