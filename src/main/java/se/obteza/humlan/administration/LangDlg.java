/*
 * Dialog for adding or editing one language record. setDlgInfo picks add or modify mode and resets
 * the required-field watcher, and setData copies a LangCon into the four text fields. OK writes
 * the field texts back into that same object and hands it to the parent frame through dlgCallback.
 * Cancel passes null to dlgCallback instead, so the parent can tell the two outcomes apart.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.la.LangCon;

public class LangDlg extends BookitJDialog {

	private static final long serialVersionUID = 4742993037626147043L;

	private String modifyTitleStr;

	private String addTitleStr;

	private JLabel langLbl = new JLabel();

	private JLabel nameLbl = new JLabel();

	private JLabel descLbl = new JLabel();

	private JLabel sortLbl = new JLabel();

	private BookitJTextField langTxtFld = new BookitJTextField();

	private BookitJTextField nameTxtFld = new BookitJTextField();

	private BookitJTextField descTxtFld = new BookitJTextField();

	private BookitJTextField sortTxtFld = new BookitJTextField();

	private JButton okBtn = new DefaultActionButton();

	private JButton cancelBtn = new DefaultActionButton();

	/**
	 * Watches the code, name and sort fields as required and the description as optional; it is
	 * given the OK and cancel buttons and is reset by each setDlgInfo call.
	 */
	private RequiredFieldsWatcher requiredFieldsWatcher;

	public LangDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		setLayout(new MigLayout("fill"));
		setVisible(false);

		langLbl.setFont(boldFontS);
		this.add(langLbl);

		String textFieldLayout = "pushx, growx, w 300, wrap";
		
		this.add(langTxtFld, textFieldLayout);

		nameLbl.setFont(boldFontS);
		this.add(nameLbl);

		this.add(nameTxtFld, textFieldLayout);

		this.add(descLbl);
		this.add(descTxtFld, textFieldLayout);

		sortLbl.setFont(boldFontS);
		this.add(sortLbl);
		this.add(sortTxtFld, textFieldLayout);

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		
		add(buttonPanel, "span 2, align right");

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		setCloseBtn(okBtn);

		setCancelBtn(cancelBtn);

		initBTJ();

		requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);

		requiredFieldsWatcher.add(langTxtFld);
		requiredFieldsWatcher.add(nameTxtFld);
		requiredFieldsWatcher.addOptional(descTxtFld);
		requiredFieldsWatcher.add(sortTxtFld);

		pack();

	}

	class SymAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	public void initTexts() {
		addTitleStr = getString("title_add_ca_language");
		modifyTitleStr = getString("title_mod_ca_language");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		langLbl.setText(getString("lbl_lang_code"));
		nameLbl.setText(getString("lbl_name"));
		descLbl.setText(getString("lbl_desc"));
		sortLbl.setText(getString("lbl_hit_sort"));
	}

	public void setData(Object data) {

		super.setData(data);
		LangCon langCon = (LangCon) data;
		langTxtFld.setText(langCon.getLaLanguageId());
		nameTxtFld.setText(langCon.getName());
		descTxtFld.setText(langCon.getDescription());
		sortTxtFld.setText(langCon.getSort());
	}

	/**
	 * Casts the stored data object and overwrites it with the current field texts, so setData must
	 * have supplied a LangCon beforehand or the cast fails.
	 */
	public Object getData() {

		LangCon langCon = (LangCon) data;
		langCon.setLaLanguageId(langTxtFld.getText());
		langCon.setName(nameTxtFld.getText());
		langCon.setDescription(descTxtFld.getText());
		langCon.setSort(sortTxtFld.getText());
		return langCon;
	}

	void okBtn_Action() {
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType());
	}

	public void setHandler(JPanel handler) {
	}

	/**
	 * Type 0 opens the dialog for a new language with an editable code field focused; any other
	 * type edits an existing one, with the code read-only and the name field focused.
	 */
	public void setDlgInfo(Object data, int type) {

		super.setDlgInfo(data, type);

		BookitJTextField focus;
		requiredFieldsWatcher.reset();
		// type 0 means adding a new language
		if (type == 0) {
			this.setTitle(addTitleStr);
			focus = langTxtFld;
			langTxtFld.setEditable(true);
		} else {
			focus = nameTxtFld;
			this.setTitle(modifyTitleStr);
			langTxtFld.setEditable(false);
		}

		// Queued with invokeLater so the focus request runs after the current event handling has
		// finished.
		SwingUtilities.invokeLater(new Runnable() {

			public void run() {
				focus.requestFocusInWindow();
			}

		});

		// Each use of the dialog starts with OK disabled and cancel as the default button.
		okBtn.setEnabled(false);

		setDefaultBtn(cancelBtn);

		pack();
	}
}
