/*
 * Provides a dialog for adding or modifying an external transport connection record tied either to
 * an account organisation or to one of its branches. The full constructor loads the branches and
 * fills the unit combo, setDlgInfo prepares title and buttons for add or modify mode, and setData
 * copies a record into the fields. Every edit, selection or checkbox change goes through
 * enebleOkBtn, which allows OK only when a unit is chosen and the URL is filled. OK writes the
 * fields back into the same record through getData and hands it to the parent frame's dlgCallback;
 * Cancel hands back null.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJPasswordField;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ge.GeExternalTransportCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class ExternalTransportDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Title for modify mode (dialog type 1), loaded in initTexts and applied by reInitiate and
	 * setDlgInfo.
	 */
	private String modifyTitleStr;

	/**
	 * Title for add mode (dialog type 0), loaded in initTexts.
	 */
	private String addTitleStr;

	/**
	 * Branch ids mapped to names; position i in this table is shown at combo index i + 2, after
	 * the no-choice entry and the account organisation.
	 */
	private OrderedTable<Integer, String> unitTab;

	/**
	 * Id of the account organisation, shown at combo index 1 and stored into the record when that
	 * entry is chosen.
	 */
	private Integer acctOrgId;

	private String acctOrgName;

	private JLabel orgLbl = new JLabel();

	private JLabel partyFromLbl = new JLabel();

	private JLabel partyFromTypeLbl = new JLabel();

	private JLabel partyFromDetailLbl = new JLabel();

	private JLabel partyFromDetailTypeLbl = new JLabel();

	private JLabel partyToLbl = new JLabel();

	private JLabel partyToTypeLbl = new JLabel();

	private JLabel partyToDetailLbl = new JLabel();

	private JLabel partyToDetailTypeLbl = new JLabel();

	private JLabel receiverRefLbl = new JLabel();

	private JLabel receiverRefDetailLbl = new JLabel();

	private JLabel serviceOrganizationLbl = new JLabel();

	private JLabel serviceProcessLbl = new JLabel();

	private JLabel serviceDocNameLbl = new JLabel();

	private JLabel urlLbl = new JLabel();

	private JLabel emailLbl = new JLabel();

	private JLabel urlExternalLbl = new JLabel();

	private JLabel ftpHostLbl = new JLabel();

	private JLabel ftpUserLbl = new JLabel();

	private JLabel ftpPasswordLbl = new JLabel();

	private JLabel ftpTypeLbl = new JLabel();

	private JLabel ftpFolderImportLbl = new JLabel();

	private JLabel ftpFolderExportLbl = new JLabel();

	private JLabel ftpPortLbl = new JLabel();

	private JLabel createdLbl = new JLabel();

	private JLabel modifiedLbl = new JLabel();

	private JComboBox<String> unitChoice = new JComboBox<>();

	private BookitJTextField partyFromTxtFld = new BookitJTextField();

	private BookitJTextField partyFromTypeTxtFld = new BookitJTextField();

	private BookitJTextField partyFromDetailTxtFld = new BookitJTextField();

	private BookitJTextField partyFromDetailTypeTxtFld = new BookitJTextField();

	private BookitJTextField partyToTxtFld = new BookitJTextField();

	private BookitJTextField partyToTypeTxtFld = new BookitJTextField();

	private BookitJTextField partyToDetailTxtFld = new BookitJTextField();

	private BookitJTextField partyToDetailTypeTxtFld = new BookitJTextField();

	private BookitJTextField receiverRefTxtFld = new BookitJTextField();

	private BookitJTextField receiverRefDetailTxtFld = new BookitJTextField();

	private BookitJTextField serviceOrganizationTxtFld = new BookitJTextField();

	private BookitJTextField serviceProcessTxtFld = new BookitJTextField();

	private BookitJTextField serviceDocNameTxtFld = new BookitJTextField();

	private BookitJTextField urlTxtFld = new BookitJTextField();

	private BookitJTextField emailTxtFld = new BookitJTextField();

	private BookitJTextField urlExternalTxtFld = new BookitJTextField();

	private BookitJTextField ftpHostTxtFld = new BookitJTextField();

	private BookitJTextField ftpUserTxtFld = new BookitJTextField();

	private BookitJPasswordField ftpPasswordTxtFld = new BookitJPasswordField();

	private JComboBox<String> ftpTypeChoice = new JComboBox<>();

	private BookitJTextField ftpFolderImportTxtFld = new BookitJTextField();

	private BookitJTextField ftpFolderExportTxtFld = new BookitJTextField();

	private BookitJTextField ftpPortTxtFld = new BookitJTextField();

	private JCheckBox ChkBoxSendEmailChkBox = new JCheckBox();

	private JCheckBox approvalRequiredChkBox = new JCheckBox();

	/**
	 * Read-only; getData never copies created or modified back into the record.
	 */
	private BookitJTextField createdTxtFld = new BookitJTextField();

	private BookitJTextField modifiedTxtFld = new BookitJTextField();

	private JButton okBtn = new DefaultActionButton();

	private JButton cancelBtn = new DefaultActionButton();

	/**
	 * Builds the layout in two MigLayout columns, each label followed by its field with "wrap"
	 * ending the row, then wires all listeners and fills the FTP mode choice through initBTJ. The
	 * unit combo is left empty here; only the five-argument constructor fills it.
	 */
	public ExternalTransportDlg(JFrame parent, boolean modal) {

		super(parent, modal);

		setLayout(new MigLayout("fill"));
		setVisible(false);

		orgLbl.setFont(boldFontS);
		add(orgLbl);
		add(unitChoice, "w 400, pushx, growx, wrap");

		urlLbl.setFont(boldFontS);
		add(urlLbl);
		add(urlTxtFld, "w 400, pushx, growx, wrap");
		add(emailLbl);
		add(emailTxtFld, "w 400, pushx, growx, wrap");

		add(ftpHostLbl);
		add(ftpHostTxtFld, "w 400, pushx, growx, wrap");
		add(ftpUserLbl);
		add(ftpUserTxtFld, "w 400, pushx, growx, wrap");
		add(ftpPasswordLbl);
		add(ftpPasswordTxtFld, "w 400, pushx, growx, wrap");
		add(ftpTypeLbl);
		add(ftpTypeChoice, "w 400, pushx, growx, wrap");
		add(ftpFolderImportLbl);
		add(ftpFolderImportTxtFld, "w 400, pushx, growx, wrap");
		add(ftpFolderExportLbl);
		add(ftpFolderExportTxtFld, "w 400, pushx, growx, wrap");
		add(ftpPortLbl);
		add(ftpPortTxtFld, "w 400, pushx, growx, wrap");
		// "skip 1" leaves the label column empty so both checkboxes line up under the fields.
		add(ChkBoxSendEmailChkBox, "skip 1, wrap");
		add(approvalRequiredChkBox, "skip 1, wrap");

		add(createdLbl);
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "w 180, wrap");
		add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		add(modifiedTxtFld, "w 180, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);

		// Spans both columns so the buttons sit right-aligned under the whole form.
		add(buttonPanel, "span 2, align right");

		// add listener
		SymAction symAction = new SymAction();
		okBtn.addActionListener(symAction);
		cancelBtn.addActionListener(symAction);
		// One shared item listener, so any combo or checkbox change re-runs the OK check.
		SymItem symItem = new SymItem();
		unitChoice.addItemListener(symItem);
		ftpTypeChoice.addItemListener(symItem);
		approvalRequiredChkBox.addItemListener(symItem);
		ChkBoxSendEmailChkBox.addItemListener(symItem);

		// Text listener shared by every text field, including the password field, so each insert
		// or removal re-runs the OK check.
		SymText symText = new SymText();

		partyFromTxtFld.getDocument().addDocumentListener(symText);
		partyFromTypeTxtFld.getDocument().addDocumentListener(symText);
		partyFromDetailTxtFld.getDocument().addDocumentListener(symText);
		partyFromDetailTypeTxtFld.getDocument().addDocumentListener(symText);

		partyToTxtFld.getDocument().addDocumentListener(symText);
		partyToTypeTxtFld.getDocument().addDocumentListener(symText);
		partyToDetailTxtFld.getDocument().addDocumentListener(symText);
		partyToDetailTypeTxtFld.getDocument().addDocumentListener(symText);

		receiverRefTxtFld.getDocument().addDocumentListener(symText);
		receiverRefDetailTxtFld.getDocument().addDocumentListener(symText);

		serviceOrganizationTxtFld.getDocument().addDocumentListener(symText);
		serviceProcessTxtFld.getDocument().addDocumentListener(symText);
		serviceDocNameTxtFld.getDocument().addDocumentListener(symText);

		urlTxtFld.getDocument().addDocumentListener(symText);
		emailTxtFld.getDocument().addDocumentListener(symText);
		urlExternalTxtFld.getDocument().addDocumentListener(symText);

		ftpHostTxtFld.getDocument().addDocumentListener(symText);
		ftpUserTxtFld.getDocument().addDocumentListener(symText);
		ftpPasswordTxtFld.getDocument().addDocumentListener(symText);
		ftpFolderImportTxtFld.getDocument().addDocumentListener(symText);
		ftpFolderExportTxtFld.getDocument().addDocumentListener(symText);
		ftpPortTxtFld.getDocument().addDocumentListener(symText);

		SymKey symKey = new SymKey();
		// Only the port field gets the key filter, which drops non-digit keystrokes.
		ftpPortTxtFld.addKeyListener(symKey);

		initBTJ();

		// Sized after initBTJ so the preferred size takes the combo items into account.
		pack();

	}

	/**
	 * Runs the layout constructor first, then queries the account organisation's branches through
	 * the parent frame's database connection; an SQLException from that lookup propagates to the
	 * caller, and a null acctOrgId fails on intValue.
	 */
	public ExternalTransportDlg(JFrame parent, String title, boolean modal, Integer acctOrgId, String acctOrgName)
			throws SQLException {

		this(parent, modal);

		this.setTitle(title);

		this.acctOrgId = acctOrgId;
		this.acctOrgName = acctOrgName;

		// Create the org choice List
		GeOrg geOrg = new GeOrg(((BookitJFrame) parentFrame).dbConn);

		unitTab = geOrg.getAllBranchForOrg(acctOrgId.intValue());

		// Order fixes the index scheme that setData, getData and enebleOkBtn depend on: 0 means no
		// choice, 1 the account organisation, 2 and up the branches in table order.
		unitChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		unitChoice.addItem(acctOrgName);
		for (int i = 0; i < unitTab.size(); i++) {
			unitChoice.addItem(unitTab.getAt(i));
		}

	}

	/**
	 * Loads every visible text from the resource strings, including the two titles that reInitiate
	 * and setDlgInfo switch between.
	 */
	public void initTexts() {

		modifyTitleStr = getString("title_mod_external_transport");
		addTitleStr = getString("title_add_external_transport");

		orgLbl.setText(getString("lbl_organisation"));
		partyFromLbl.setText(getString("lbl_party_from"));
		partyFromTypeLbl.setText(getString("lbl_party_from_type"));
		partyFromDetailLbl.setText(getString("lbl_party_from_detail"));
		partyFromDetailTypeLbl.setText(getString("lbl_party_from_detail_type"));

		partyToLbl.setText(getString("lbl_party_to"));
		partyToTypeLbl.setText(getString("lbl_party_to_type"));
		partyToDetailLbl.setText(getString("lbl_party_to_detail"));
		partyToDetailTypeLbl.setText(getString("lbl_party_to_detail_type"));

		receiverRefLbl.setText(getString("lbl_receiver_ref"));
		receiverRefDetailLbl.setText(getString("lbl_receiver_ref_detail"));

		serviceOrganizationLbl.setText(getString("lbl_service_organization"));
		serviceProcessLbl.setText(getString("lbl_service_process"));
		serviceDocNameLbl.setText(getString("lbl_service_doc_name"));

		urlLbl.setText(getString("lbl_url_internal"));
		emailLbl.setText(getString("lbl_email"));
		urlExternalLbl.setText(getString("lbl_url_external"));
		ftpHostLbl.setText(getString("lbl_ftp_host"));
		ftpUserLbl.setText(getString("lbl_ftp_user"));
		ftpPasswordLbl.setText(getString("lbl_ftp_pwd"));
		ftpTypeLbl.setText(getString("lbl_ftp_mode"));
		ftpFolderImportLbl.setText(getString("lbl_ftp_folder_imp"));
		ftpFolderExportLbl.setText(getString("lbl_ftp_folder_exp"));
		ftpPortLbl.setText(getString("lbl_ftp_port"));

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));

		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));

		approvalRequiredChkBox.setText(getString("head_approval_required"));
		ChkBoxSendEmailChkBox.setText(getString("head_send_email"));
	}

	/**
	 * Clears the FTP mode choice before adding its two entries so a repeated call does not
	 * duplicate them, then registers OK as the close button and Cancel as the cancel button with
	 * the base dialog.
	 */
	public void initBTJ() {

		super.initBTJ();

		// add the items to the ftpChoice
		ftpTypeChoice.removeAllItems();
		// The first item added becomes the selected one, so a new record starts with "FTP" unless
		// setData picks another.
		ftpTypeChoice.addItem("FTP");
		ftpTypeChoice.addItem("SFTP");

		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/**
	 * Picks the title from the dialog type; any type other than 0 or 1 keeps the current title.
	 */
	public void reInitiate() {

		super.reInitiate();

		// 0 = add, 1 = modify
		if (getDialogType() == 0) {
			this.setTitle(addTitleStr);
		} else if (getDialogType() == 1) {
			this.setTitle(modifyTitleStr);
		}
	}

	/**
	 * Sets up the dialog for one record: title by type, unit combo locked in modify mode so the
	 * owning unit cannot change, and OK disabled with Cancel as default.
	 */
	public void setDlgInfo(Object data, int type) {

		super.setDlgInfo(data, type);

		unitChoice.requestFocusInWindow();

		// 0 = add, 1 = modify
		if (type == 0) {
			this.setTitle(addTitleStr);
		} else if (type == 1) {
			this.setTitle(modifyTitleStr);
			// Only disabled in modify mode; nothing shown here re-enables it.
			unitChoice.setEnabled(false);
		}

		// Placed after the super call, so OK starts disabled even for a complete record and only
		// turns on when a later edit or selection calls enebleOkBtn.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);

		pack();

	}

	/**
	 * Copies every record value into its field. Each setText fires the text listener, so
	 * enebleOkBtn runs repeatedly while the form fills.
	 */
	public void setData(Object data) {

		super.setData(data);

		GeExternalTransportCon externalTransportCon = (GeExternalTransportCon) data;

		// A record with no org id shows the no-choice entry, which keeps OK disabled.
		if (externalTransportCon.getGeOrgId() == null) {
			unitChoice.setSelectedIndex(0);
		} else if (externalTransportCon.getGeOrgId().equals(acctOrgId)) {
			unitChoice.setSelectedIndex(1);
		} else {
			// Branch position is shifted by the two leading entries; for example a branch at table
			// position 3 is selected at combo index 5.
			unitChoice.setSelectedIndex(unitTab.indexOf(externalTransportCon.getGeOrgId()) + 2);
		}

		partyFromTxtFld.setText(externalTransportCon.getPartyFrom());
		partyFromTypeTxtFld.setText(externalTransportCon.getPartyFromType());
		partyFromDetailTxtFld.setText(externalTransportCon.getPartyFromDetail());
		partyFromDetailTypeTxtFld.setText(externalTransportCon.getPartyFromDetailType());

		partyToTxtFld.setText(externalTransportCon.getPartyTo());
		partyToTypeTxtFld.setText(externalTransportCon.getPartyToType());
		partyToDetailTxtFld.setText(externalTransportCon.getPartyToDetail());
		partyToDetailTypeTxtFld.setText(externalTransportCon.getPartyToDetailType());

		receiverRefTxtFld.setText(externalTransportCon.getReceiverRef());
		receiverRefDetailTxtFld.setText(externalTransportCon.getReceiverRefDetail());

		serviceOrganizationTxtFld.setText(externalTransportCon.getServiceOrganization());
		serviceProcessTxtFld.setText(externalTransportCon.getServiceProcess());
		serviceDocNameTxtFld.setText(externalTransportCon.getServiceDocName());

		urlTxtFld.setText(externalTransportCon.getUrl());
		emailTxtFld.setText(externalTransportCon.getEmailAddr());
		urlExternalTxtFld.setText(externalTransportCon.getUrlExternal());

		ftpHostTxtFld.setText(externalTransportCon.getFtpHost());
		ftpUserTxtFld.setText(externalTransportCon.getFtpUser());
		ftpPasswordTxtFld.setText(externalTransportCon.getFtpPassword());

		// A null type leaves the combo on whatever it already shows, "FTP" after initBTJ.
		if (externalTransportCon.getFtpType() != null) {
			ftpTypeChoice.setSelectedItem(externalTransportCon.getFtpType());
		}

		ftpFolderImportTxtFld.setText(externalTransportCon.getFtpFolderImport());
		ftpFolderExportTxtFld.setText(externalTransportCon.getFtpFolderExport());

		// A null port leaves the field's current text untouched rather than clearing it.
		if (externalTransportCon.getFtpPort() != null) {
			ftpPortTxtFld.setText(externalTransportCon.getFtpPort().toString());
		}

		approvalRequiredChkBox.setSelected(externalTransportCon.isApprovalRequired());
		ChkBoxSendEmailChkBox.setSelected(externalTransportCon.isSendEmail());

		modifiedTxtFld.setText(externalTransportCon.getModifiedStr());
		createdTxtFld.setText(externalTransportCon.getCreatedStr());

	}

	/**
	 * Writes the field values back into the same record object held in data and returns it, so the
	 * caller receives the edited instance, not a copy. Precondition: the unit combo index must be
	 * 1 or more, since index 0 would give table position -2; OK is only enabled in that state.
	 */
	public Object getData() {

		GeExternalTransportCon externalTransportCon = (GeExternalTransportCon) data;

		if (unitChoice.getSelectedIndex() == 1) {
			externalTransportCon.setGeOrgId(acctOrgId);
			externalTransportCon.setGeOrgName(acctOrgName);
		} else {
			// Undoes the +2 offset from the combo; for example combo index 5 reads table position
			// 3 for both id and name.
			externalTransportCon.setGeOrgId(unitTab.getKeyAt(unitChoice.getSelectedIndex() - 2));
			externalTransportCon.setGeOrgName(unitTab.getAt(unitChoice.getSelectedIndex() - 2));
		}

		externalTransportCon.setPartyFrom(partyFromTxtFld.getText());
		externalTransportCon.setPartyFromType(partyFromTypeTxtFld.getText());
		externalTransportCon.setPartyFromDetail(partyFromDetailTxtFld.getText());
		externalTransportCon.setPartyFromDetailType(partyFromDetailTypeTxtFld.getText());

		externalTransportCon.setPartyTo(partyToTxtFld.getText());
		externalTransportCon.setPartyToType(partyToTypeTxtFld.getText());
		externalTransportCon.setPartyToDetail(partyToDetailTxtFld.getText());
		externalTransportCon.setPartyToDetailType(partyToDetailTypeTxtFld.getText());

		externalTransportCon.setReceiverRef(receiverRefTxtFld.getText());
		externalTransportCon.setReceiverRefDetail(receiverRefDetailTxtFld.getText());

		externalTransportCon.setServiceOrganization(serviceOrganizationTxtFld.getText());
		externalTransportCon.setServiceProcess(serviceProcessTxtFld.getText());
		externalTransportCon.setServiceDocName(serviceDocNameTxtFld.getText());

		externalTransportCon.setUrl(urlTxtFld.getText());
		externalTransportCon.setEmailAddr(emailTxtFld.getText());
		externalTransportCon.setUrlExternal(urlExternalTxtFld.getText());

		externalTransportCon.setFtpHost(ftpHostTxtFld.getText());
		externalTransportCon.setFtpUser(ftpUserTxtFld.getText());

		// The password comes from the char array as a string, trimmed of leading and trailing
		// whitespace.
		externalTransportCon.setFtpPassword(new String(ftpPasswordTxtFld.getPassword()).trim());

		externalTransportCon.setFtpType((String) ftpTypeChoice.getSelectedItem());

		externalTransportCon.setFtpFolderImport(ftpFolderImportTxtFld.getText());
		externalTransportCon.setFtpFolderExport(ftpFolderExportTxtFld.getText());

		// An empty port field is stored as null; otherwise the text is parsed, so "22" becomes 22.
		if (ftpPortTxtFld.getText().length() <= 0) {
			externalTransportCon.setFtpPort(null);
		} else {
			externalTransportCon.setFtpPort(new Integer(ftpPortTxtFld.getText()));

		}

		externalTransportCon.setApprovalRequired(approvalRequiredChkBox.isSelected());
		externalTransportCon.setSendEmail(ChkBoxSendEmailChkBox.isSelected());

		return externalTransportCon;

	}

	/**
	 * Accepts a handler panel without using it.
	 */
	public void setHandler(JPanel handler) {
		// Empty
	}

	/**
	 * Moves focus back to the unit combo, the first field of the form.
	 */
	public void handleError() {
		unitChoice.requestFocusInWindow();
	}

	/**
	 * Routes button clicks by comparing the event source with the two button fields.
	 */
	private class SymAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {

			Object object = event.getSource();

			if (object == okBtn) {
				okBtn_Action();
			} else if (object == cancelBtn) {
				cancelBtn_Action();
			}
		}
	}

	/**
	 * Any combo selection or checkbox change, whatever its state, re-runs the OK check.
	 */
	class SymItem implements ItemListener {

		public void itemStateChanged(ItemEvent event) {
			enebleOkBtn();
		}
	}

	/**
	 * Maps document inserts and removals to the OK check.
	 */
	private class SymText implements DocumentListener {

		public void textValueChanged() {
			enebleOkBtn();
		}

		@Override
		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}

		/**
		 * Only attribute changes arrive here, not text edits, so nothing needs to happen.
		 */
		@Override
		public void changedUpdate(DocumentEvent e) {
			// Empty
		}
	}

	/**
	 * Key listener that forwards typed keys from the port field to its digit filter.
	 */
	private class SymKey extends KeyAdapter {

		public void keyTyped(KeyEvent event) {

			Object object = event.getSource();

			if (object == ftpPortTxtFld) {
				ftpPortTxtFld_keyTyped(event);
			}
		}
	}

	/**
	 * Consuming a non-digit keystroke stops it from reaching the field; for example typing "2",
	 * "x", "1" leaves "21". Control keys such as backspace arrive here too, as non-digit
	 * characters.
	 */
	private void ftpPortTxtFld_keyTyped(KeyEvent event) {

		char c = event.getKeyChar();

		if (!(Character.isDigit(c))) {

			event.consume();

		}
	}

	// ***************************************************************** okBtn_Action
	private void okBtn_Action() {

		// Returns the edited record together with the dialog type, so the parent can tell an add
		// from a modify.
		parentFrame.dlgCallback(getData(), getDialogType());

	} // okBtn_Action

	// ************************************************************** cancelBtn_Action
	private void cancelBtn_Action() {

		// Null data tells the parent the dialog was cancelled; the type is still passed along.
		parentFrame.dlgCallback(null, getDialogType());

	} // cancelBtn_Action

	// ***************************************************************** enebleOkBtn
	private void enebleOkBtn() {

		// OK needs both a real unit choice (index 1 or more) and a non-empty URL; for example
		// selecting the account organisation with URL "x" enables it, while clearing the URL
		// disables it again.
		if (unitChoice.getSelectedIndex() > 0 && urlTxtFld.getText().length() > 0) {

			// Only acts on a change of state, so the default button is switched once rather than
			// on every keystroke.
			if (!okBtn.isEnabled()) {

				okBtn.setEnabled(true);

				setDefaultBtn(okBtn);

			}
		} else if (okBtn.isEnabled()) {

			okBtn.setEnabled(false);

			// Cancel becomes the default again, so Enter cannot confirm an incomplete form.
			setDefaultBtn(cancelBtn);

		}
	} // enebleOkBtn

} // ExternalTransportDlg
