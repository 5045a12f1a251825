/*
 * Edits the phone number and country an SMS is re-sent to. setData fills the country choice from
 * the PhoneCon's country table and the number field from its borrPhoneCon. getData writes the
 * edited number and the chosen country back into that PhoneCon. OK refuses an empty or invalid
 * number and otherwise passes the PhoneCon to the parent's dlgCallback; cancel or closing the
 * window passes null.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.services.Validate;

/**
 * Asks for the phone number (and its country) a sent SMS is to be sent again to (data: a PhoneCon).
 */
public class ResendSmsDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	private JLabel countryLbl = new JLabel();
	private BookitJComboBox countryChoice = new BookitJComboBox();
	private JLabel phoneLbl = new JLabel();
	private BookitJTextField phoneTxtFld = new BookitJTextField(20);
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	public ResendSmsDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		setLayout(new MigLayout("", "[][grow]"));
		add(countryLbl);
		add(countryChoice, "growx, wrap");
		add(phoneLbl);
		add(phoneTxtFld, "growx, wrap");
		add(okBtn, "skip 1, split 2, right, sg btn");
		add(cancelBtn, "sg btn");

		SymAction symAction = new SymAction();
		okBtn.addActionListener(symAction);
		cancelBtn.addActionListener(symAction);
		initBTJ();
		pack();
	}

	public void initTexts() {
		setTitle(getString("title_resend_sms"));
		countryLbl.setText(getString("lbl_country"));
		phoneLbl.setText(getString("lbl_tel_no"));
		okBtn.setText(getString("btn_send"));
		cancelBtn.setText(getString("btn_cancel"));
	}

	public void initBTJ() {
		super.initBTJ();
		setCloseBtn(cancelBtn);
		setCancelBtn(cancelBtn);
	}

	public void setData(Object data) {
		super.setData(data);
		// data must be a PhoneCon whose borrPhoneCon is set.
		PhoneCon phoneCon = (PhoneCon) data;
		countryChoice.removeAllItems();
		// With no country table the choice stays empty, and getData then leaves the country fields
		// as they were.
		if (phoneCon.countryOrdTab != null) {
			for (int i = 0; i < phoneCon.countryOrdTab.size(); i++) {
				CiCountryCon country = phoneCon.countryOrdTab.getAt(i);
				// Items are added in table order, so combo index i and countryOrdTab.getAt(i) name
				// the same country; getData relies on this.
				countryChoice.addItem(country.getId(), country.nameStr);
				// The borrower's country is preselected by name. If no name matches, the selection
				// is left as the combo sets it.
				if (country.nameStr.equals(phoneCon.borrPhoneCon.countryNameStr))
					countryChoice.setSelectedIndex(i);
			}
		}
		phoneTxtFld.setText(phoneCon.borrPhoneCon.phoneNoStr);
		phoneTxtFld.selectAll();
	}

	public Object getData() {
		// Updates the PhoneCon held in the inherited data field rather than a new object, and
		// changes the country only when one is selected.
		PhoneCon phoneCon = (PhoneCon) data;
		phoneCon.borrPhoneCon.phoneNoStr = phoneTxtFld.getText().trim();
		if (countryChoice.getSelectedIndex() >= 0) {
			CiCountryCon country = phoneCon.countryOrdTab.getAt(countryChoice.getSelectedIndex());
			phoneCon.borrPhoneCon.countryIdint = country.getId();
			phoneCon.borrPhoneCon.countryNameStr = country.nameStr;
		}
		return phoneCon;
	}

	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);
		setDefaultBtn(okBtn);
	}

	public void handleError() {
		phoneTxtFld.selectAll();
		phoneTxtFld.requestFocusInWindow();
	}

	protected void btjDialog_WindowClosing() {
		// Closing the window is treated like cancel.
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn) {
				String phone = phoneTxtFld.getText().trim();
				// The empty check comes first, so an empty field gets the same message as an
				// invalid number.
				if (phone.length() == 0 || !Validate.isValidPhoneNo(phone)) {
					displayInfoDlg(getString("txt_wrong_phone_no"));
					handleError();
				} else {
					// The wait cursor is set before the parent starts sending.
					setWaitCursor();
					parentFrame.dlgCallback(getData(), getDialogType(), ResendSmsDlg.this);
				}
			} else if (object == cancelBtn) {
				parentFrame.dlgCallback(null, getDialogType(), ResendSmsDlg.this);
			}
		}
	}
}
