/*
 * Collects one photocopy registration. setDlgInfo fills the type, object code and language choices
 * and resets the count to 1, and the OK button turns the choices into a RegisterPhotoCopyCon for
 * the parent. The code and language combos show names only, so objCodes and languages keep the
 * matching codes at the same index, while the type combo carries the type id as its key. Cancel
 * sends null through the same dlgCallback.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ci.CiUnitCon;
import se.obteza.humlan.database.ge.GePhotoCopyTypeCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Registers photocopies handed out to the borrower (for the loan statistics). The parent's
 * dlgCallback gets a RegisterPhotoCopyCon, or null.
 */
public class RegisterPhotoCopyDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	private JLabel typeLbl = new JLabel();
	private BookitJComboBox typeChoice = new BookitJComboBox();
	private JLabel objCodeLbl = new JLabel();
	private BookitJComboBox objCodeChoice = new BookitJComboBox();
	private JLabel languageLbl = new JLabel();
	private BookitJComboBox languageChoice = new BookitJComboBox();
	private JLabel nofCopiesLbl = new JLabel();
	private BookitJTextField nofCopiesTxtFld = new BookitJTextField(5);
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	/**
	 * Index i holds the code of item i in objCodeChoice; both are refilled together in setDlgInfo.
	 */
	private List<String> objCodes = new ArrayList<String>();
	/**
	 * Same index pairing as objCodes, for languageChoice.
	 */
	private List<String> languages = new ArrayList<String>();

	public RegisterPhotoCopyDlg(JFrame parent, boolean modal, String title) {
		super(parent, title, modal);
		setLayout(new MigLayout(""));
		add(typeLbl);
		add(typeChoice, "wrap");
		add(objCodeLbl);
		add(objCodeChoice, "wrap");
		add(languageLbl);
		add(languageChoice, "wrap");
		add(nofCopiesLbl);
		add(nofCopiesTxtFld, "wrap");
		add(okBtn, "skip, split 2, align right");
		add(cancelBtn);
		initBTJ();
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		setCloseBtn(cancelBtn);
		setCancelBtn(cancelBtn);
		setDefaultBtn(okBtn);
		pack();
	}

	@Override
	public void initTexts() {
		typeLbl.setText(getString("lbl_photo_copy_type"));
		objCodeLbl.setText(getString("lbl_obj_code"));
		languageLbl.setText(getString("lbl_language"));
		nofCopiesLbl.setText(getString("lbl_nof_copies"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
	}

	/**
	 * @param objCodeTab	object codes (code -> name)
	 * @param languageTab	languages (id, code, name)
	 * @param typeTab		the photocopy types of the account organisation
	 * @param unit			the circulation unit
	 */
	public void setDlgInfo(OrderedTable<String, String> objCodeTab, IdCodeNameTable<String, String, String> languageTab,
			OrderedTable<Integer, GePhotoCopyTypeCon> typeTab, CiUnitCon unit) {
		// Each choice is cleared before it is refilled, so calling setDlgInfo again replaces the
		// earlier items instead of adding to them.
		typeChoice.removeAllItems();
		Iterator<GePhotoCopyTypeCon> it = typeTab.getValues();
		while (it.hasNext()) {
			GePhotoCopyTypeCon con = it.next();
			typeChoice.addItem(con.idInt, con.nameStr);
		}
		objCodeChoice.removeAllItems();
		objCodes.clear();
		Iterator<String> codeIt = objCodeTab.getKeys();
		while (codeIt.hasNext()) {
			String code = codeIt.next();
			objCodes.add(code);
			objCodeChoice.addItem(objCodeTab.get(code));
		}
		languageChoice.removeAllItems();
		languages.clear();
		for (int i = 0; i < languageTab.size(); i++) {
			languages.add(languageTab.getCodeAt(i));
			languageChoice.addItem(languageTab.getNameAt(i));
		}
		// The count starts at 1 on every call.
		nofCopiesTxtFld.setText("1");
	}

	private void okBtn_Clicked() {
		int nofCopies;
		try {
			// Text that is not a whole number counts as 0 and is refused below, along with zero
			// and negative values. For example, "3" passes, while "0", "-2" and "abc" do not.
			nofCopies = Integer.parseInt(nofCopiesTxtFld.getText().trim());
		} catch (NumberFormatException e) {
			nofCopies = 0;
		}
		// A type must be chosen. Object code and language may be left without a selection and are
		// then sent as null.
		if (nofCopies <= 0 || typeChoice.getSelectedKey() == null) {
			displayInfoDlg(getString("txt_wrong_value"));
			nofCopiesTxtFld.requestFocusInWindow();
			return;
		}
		RegisterPhotoCopyCon con = new RegisterPhotoCopyCon();
		con.photoCopyTypeIdInt = typeChoice.getSelectedKey();
		// The selected index is mapped back through the parallel list, so a combo that shows a
		// name yields its code.
		con.objCodeStr = objCodeChoice.getSelectedIndex() >= 0 ? objCodes.get(objCodeChoice.getSelectedIndex()) : null;
		con.languageStr = languageChoice.getSelectedIndex() >= 0 ? languages.get(languageChoice.getSelectedIndex()) : null;
		con.nofCopiesint = nofCopies;
		parentFrame.dlgCallback(con, getDialogType(), this);
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			if (event.getSource() == okBtn) {
				okBtn_Clicked();
			} else if (event.getSource() == cancelBtn) {
				// Cancel sends null, telling the parent that nothing was registered.
				parentFrame.dlgCallback(null, getDialogType(), RegisterPhotoCopyDlg.this);
			}
		}
	}
}
