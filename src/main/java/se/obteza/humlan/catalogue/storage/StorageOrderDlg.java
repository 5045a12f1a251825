/*
 * Dialog that shows one storage order read-only and lets the user change only its label. setData
 * copies a CaStorageOrderCon into the fields. A document listener on the label field enables OK
 * only while the label is non-empty. OK hands the same container back, with the new label, through
 * parentFrame.dlgCallback. Cancel hands back null.
 */
package se.obteza.humlan.catalogue.storage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.storage.CaStorageOrderCon;
import se.obteza.humlan.services.Validate;

/**
 * Dialog used to modify a storage order.
 */
public class StorageOrderDlg extends BookitJDialog {
	private static final long serialVersionUID = 1L;
	private String modifyTitleStr;
	private JLabel shelfLbl = new JLabel();
	private JLabel titleLbl = new JLabel();
	private JLabel premisesLbl = new JLabel();
	private JLabel locLbl = new JLabel();
	private JLabel labelLbl = new JLabel();
	private JLabel mediaTypeLbl = new JLabel();
	private JLabel latestCaughtDateLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private BookitJTextField shelfTxtFld = new BookitJTextField();
	private BookitJTextField titleTxtFld = new BookitJTextField();
	private BookitJTextField premisesTxtFld = new BookitJTextField();
	private BookitJTextField locTxtFld = new BookitJTextField();
	private BookitJTextField labelTxtFld = new BookitJTextField();
	private BookitJTextField mediaTypeTxtFld = new BookitJTextField();
	private BookitJTextField reservMarkTxtFld = new BookitJTextField();
	private BookitJTextField latestCaughtDateTxtFld = new BookitJTextField();
	private BookitJTextField createdTxtFld = new BookitJTextField();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	/**
	 * Both reservation texts are loaded in initTexts; setData picks one according to
	 * isBookingExists, so they need to be loaded before setData runs.
	 */
	private String reservationExistsTxt;
	private String reservationNotExistTxt;

	public StorageOrderDlg(JFrame parent, boolean modal) {
		super(parent, modal);

		setLayout(new MigLayout("fill"));

		setVisible(false);

		add(shelfLbl);
		shelfTxtFld.setEditable(false);
		add(shelfTxtFld, "growx, pushx, wrap");

		add(titleLbl);
		titleTxtFld.setEditable(false);
		add(titleTxtFld, "growx, pushx, wrap");

		add(premisesLbl);
		premisesTxtFld.setEditable(false);
		add(premisesTxtFld, "growx, pushx, wrap");

		add(locLbl);
		locTxtFld.setEditable(false);
		add(locTxtFld, "growx, pushx, wrap");

		// The label field is the only one left editable, so its caption is shown in bold.
		labelLbl.setFont(boldFontS);
		add(labelLbl);
		add(labelTxtFld, "growx, pushx, wrap");

		add(mediaTypeLbl);
		mediaTypeTxtFld.setEditable(false);
		add(mediaTypeTxtFld, "growx, pushx, wrap");

		reservMarkTxtFld.setEditable(false);
		// "skip1" leaves the caption column empty, so the reservation mark sits under the other
		// values without a label of its own.
		add(reservMarkTxtFld, "skip1, growx, pushx, wrap");
		add(latestCaughtDateLbl);
		latestCaughtDateTxtFld.setEditable(false);
		add(latestCaughtDateTxtFld, "growx, pushx, wrap");

		add(createdLbl);
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "growx, pushx, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		
		add(buttonPanel, "span 2, align right");
		
		// Registers OK as the close button and Cancel as the cancel button with the base dialog.
		initBTJOnce();
		initBTJ();
		
		SymAction lSymAction = new StorageOrderDlg.SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		// Every insert or removal in the label field goes through SymText to checkEnable.
		labelTxtFld.getDocument().addDocumentListener(new SymText(labelTxtFld));

		pack();
	}
	
	public StorageOrderDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	@Override
	public void initTexts() {
		modifyTitleStr = getString("title_mod_label");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		shelfLbl.setText(getString("lbl_sign"));
		titleLbl.setText(getString("lbl_title"));
		premisesLbl.setText(getString("lbl_premise"));
		locLbl.setText(getString("lbl_loc"));
		labelLbl.setText(getString("lbl_label_no"));
		mediaTypeLbl.setText(getString("lbl_media_type"));
		latestCaughtDateLbl.setText(getString("lbl_caught"));
		createdLbl.setText(getString("lbl_created"));
		reservationExistsTxt = getString("txt_reservation_exists");
		reservationNotExistTxt = getString("txt_no_reservation_exists");
	}
	
	private void initBTJOnce() {
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	@Override
	public void reInitiate() {
		super.reInitiate();
		setTitle(modifyTitleStr);
	}


	@Override
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);
		setTitle(modifyTitleStr);
		// OK starts disabled even though setData has already filled in a label. It becomes enabled
		// only once the label text is edited, so an unchanged order cannot be confirmed.
		okBtn.setEnabled(false);
		setDefaultBtn(cancelBtn);
		// Focus and selection are queued on the event thread so they run after this method,
		// including pack, has finished. The user can then overwrite the whole label at once.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				labelTxtFld.requestFocusInWindow();
				labelTxtFld.selectAll();
			}
		});
		pack();
	}

	@Override
	public void handleError() {
		// Whatever the error code, focus goes back to the label field with its text selected,
		// ready for a new value.
		if (getErrorCode() == 1) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					labelTxtFld.requestFocusInWindow();
					labelTxtFld.selectAll();
				}
			});
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					labelTxtFld.requestFocusInWindow();
					labelTxtFld.selectAll();
				}
			});
		}
	}

	@Override
	public void setData(Object data) {
		super.setData(data);
		CaStorageOrderCon storageOrderCon = (CaStorageOrderCon) data;

		shelfTxtFld.setText(storageOrderCon.getLocationMarc());
		titleTxtFld.setText(storageOrderCon.getTitleInfo());
		premisesTxtFld.setText(storageOrderCon.getGePremisesShortName());
		locTxtFld.setText(storageOrderCon.getCaLocName());
		labelTxtFld.setText(storageOrderCon.getLabel());
		mediaTypeTxtFld.setText(storageOrderCon.getCaMediaTypeName());
		if(storageOrderCon.isBookingExists()) {
			reservMarkTxtFld.setText(reservationExistsTxt);
		}
		else {
			reservMarkTxtFld.setText(reservationNotExistTxt);
		}

		latestCaughtDateTxtFld.setText(Validate.formatDateTime(storageOrderCon.getLatestCaughtDateTime()));
		createdTxtFld.setText(Validate.formatDateTime(storageOrderCon.getCreateDatetime()));
	}

	@Override
	public Object getData() {
		// Takes the inherited data object as a CaStorageOrderCon and overwrites its label with the
		// field text. The object is changed in place and then returned, not copied.
		CaStorageOrderCon storageOrderCon = (CaStorageOrderCon) data;
		storageOrderCon.setLabel(labelTxtFld.getText());

		return storageOrderCon;
	}

	class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn) {
				okBtn_Action();
			} else if (object == cancelBtn) {
				cancelBtn_Action();
			}
		}
	}

	private void okBtn_Action() {
		// OK sends the edited container together with the dialog type; Cancel sends null, which is
		// how the callback tells the two apart.
		parentFrame.dlgCallback(getData(), getDialogType());
	}

	private void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType());
	}

	private class SymText implements DocumentListener {
		private final Object parentComponent;

		private SymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}

		public void textValueChanged() {
			checkEnable();
		}

		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}

		/**
		 * Attribute changes are ignored; only text inserts and removals affect the OK button.
		 */
		public void changedUpdate(DocumentEvent e) {
		}
	}

	/**
	 * enable/disable ok button
	 */
	private void checkEnable() {
		// For example, after deleting all text the length is 0, so OK is disabled and Cancel
		// becomes the default. Typing "A" gives length 1, which enables OK and makes it the
		// default.
		if (labelTxtFld.getText().length() > 0) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		} else {
			okBtn.setEnabled(false);
			setDefaultBtn(cancelBtn);
		}
	}

	/**
	 * No handler panel is used by this dialog, so the call does nothing.
	 */
	@Override
	public void setHandler(JPanel handler) {
	}
}
