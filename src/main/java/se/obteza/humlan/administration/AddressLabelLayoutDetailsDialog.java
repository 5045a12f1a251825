/*
 * Edits one part of an address label layout held in a SyAddressLabelRowCon. setData copies the
 * row's values into the fields, getData writes the fields back into the same object, and OK or
 * Cancel report to the parent frame through dlgCallback. checkEnable runs on each edit of the row
 * and position fields. It allows OK only when both hold a one- or two-digit number, which is what
 * lets getData parse them without further checks.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.sy.SyAddressLabelRowCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog to add or change one part of an address label layout: its row and position,
 * the borrower field it shows (or a text) and the separators after it.
 */
public class AddressLabelLayoutDetailsDialog extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	private String modifyTitleStr;
	private String addTitleStr;

	private SyAddressLabelRowCon rowCon;

	private JLabel rowLbl = new JLabel();
	private JLabel sequenceLbl = new JLabel();
	private JLabel fieldLbl = new JLabel();
	private JLabel textLbl = new JLabel();
	private JLabel separatorsLbl = new JLabel();
	private BookitJTextField rowTxtFld = new BookitJTextField();
	private BookitJTextField sequenceTxtFld = new BookitJTextField();
	private BookitJComboBox fieldChoice = new BookitJComboBox();
	private BookitJTextField textTxtFld = new BookitJTextField();
	private BookitJTextField separatorsTxtFld = new BookitJTextField();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	public AddressLabelLayoutDetailsDialog(JFrame parent, boolean modal) {
		super(parent, modal);

		setLayout(new MigLayout("fill", "[pref!][250:pref:max]"));
		rowLbl.setFont(boldFontS);
		add(rowLbl);
		add(rowTxtFld, "w 50!, wrap");
		sequenceLbl.setFont(boldFontS);
		add(sequenceLbl);
		add(sequenceTxtFld, "w 50!, wrap");
		add(fieldLbl);
		add(fieldChoice, "growx, pushx, wrap");
		add(textLbl);
		add(textTxtFld, "growx, pushx, wrap");
		add(separatorsLbl);
		add(separatorsTxtFld, "w 50!, wrap");
		add(okBtn, "span 2, split 2, align right");
		add(cancelBtn);

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		SymText lSymText = new SymText();
		rowTxtFld.getDocument().addDocumentListener(lSymText);
		sequenceTxtFld.getDocument().addDocumentListener(lSymText);

		initBTJ();
		pack();
	}

	@Override
	public void initTexts() {
		modifyTitleStr = getString("title_address_label_row_mod");
		addTitleStr = getString("title_address_label_row_add");
		rowLbl.setText(getString("lbl_row"));
		sequenceLbl.setText(getString("lbl_sequence"));
		fieldLbl.setText(getString("lbl_field"));
		textLbl.setText(getString("lbl_text_or_parameter"));
		separatorsLbl.setText(getString("lbl_separators"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
	}

	@Override
	public void initBTJ() {
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/**
	 * Shows the dialog for a layout row with the fields to choose from.
	 */
	public void setDlgInfo(SyAddressLabelRowCon row, int type, OrderedTable<Integer, String> labelFields) {
		// The field list is replaced on every call, so choices from an earlier use of the dialog
		// do not linger.
		fieldChoice.removeAllItems();
		fieldChoice.addData(labelFields);
		setDlgInfo(row, type);
		// type 0 is an add, any other value a change.
		setTitle(type == 0 ? addTitleStr : modifyTitleStr);
		// Sets OK for the values just shown; a new part with empty row and position starts with OK
		// disabled.
		checkEnable();
		requestFocusInWindow(rowTxtFld);
	}

	@Override
	public void setData(Object data) {
		super.setData(data);
		rowCon = (SyAddressLabelRowCon) data;
		// A null row or position shows as an empty field, which keeps OK disabled until the user
		// fills it in.
		rowTxtFld.setText(rowCon.getRow() == null ? "" : rowCon.getRow().toString());
		sequenceTxtFld.setText(rowCon.getSequence() == null ? "" : rowCon.getSequence().toString());
		fieldChoice.setSelectedKey(rowCon.getFieldId());
		textTxtFld.setText(rowCon.getTextOrParameter());
		separatorsTxtFld.setText(rowCon.getSeparators());
	}

	@Override
	public Object getData() {
		// Integer.valueOf cannot fail when reached through OK, since OK is enabled only after both
		// fields matched one or two digits; "7" and "07" both give 7.
		rowCon.setRow(Integer.valueOf(rowTxtFld.getText().trim()));
		rowCon.setSequence(Integer.valueOf(sequenceTxtFld.getText().trim()));
		rowCon.setFieldId(fieldChoice.getSelectedKey());
		// Text and separators are kept as typed, spaces included, unlike row and position, which
		// are trimmed.
		rowCon.setTextOrParameter(textTxtFld.getText());
		rowCon.setSeparators(separatorsTxtFld.getText());
		return rowCon;
	}

	@Override
	public void handleError() {
		super.handleError();
		// After a failed save, focus returns to the row field for correction.
		requestFocusInWindow(rowTxtFld);
	}

	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn)
				parentFrame.dlgCallback(getData(), getDialogType(), AddressLabelLayoutDetailsDialog.this);
			else if (object == cancelBtn)
				parentFrame.dlgCallback(null, getDialogType(), AddressLabelLayoutDetailsDialog.this);
		}
	}

	private class SymText implements DocumentListener {
		@Override
		public void changedUpdate(DocumentEvent e) {
			checkEnable();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			checkEnable();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			checkEnable();
		}
	}

	/** Row and position are required numbers. */
	private void checkEnable() {
		// Surrounding spaces are ignored: " 3 " and "12" pass, while "", "100" and "1a" fail.
		boolean enable = rowTxtFld.getText().trim().matches("[0-9]{1,2}") && sequenceTxtFld.getText().trim().matches("[0-9]{1,2}");
		okBtn.setEnabled(enable);
		// While input is invalid, Cancel becomes the default button, so Enter cancels instead of
		// pressing a disabled OK.
		setDefaultBtn(enable ? okBtn : cancelBtn);
	}
}
