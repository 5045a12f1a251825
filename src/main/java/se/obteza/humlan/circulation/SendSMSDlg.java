/*
 * Shows a dialog for writing a text message, with an optional read-only borrower name and phone
 * number and a live character counter. The caller passes a PhoneCon to setData, which fills the
 * phone field, then the base dialog setup disables Send and makes Cancel the default. Each insert
 * or removal in the message area calls componentsChanged, which toggles Send, the default button
 * and the counter. Send hands the PhoneCon, with the message stored in SMSMessage, to the parent
 * frame's dlgCallback, while Cancel and window closing pass null; setMessage instead turns the
 * dialog into a read-only display of a message.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;

public class SendSMSDlg extends BookitJDialog {
	
	private static final long serialVersionUID = 1L;
	private String titleStr;
	private BookitJTextField borrTxtFld = new BookitJTextField();
	private BookitJTextField phoneTxtFld = new BookitJTextField();
	private BookitJTextField numberOfCharTxtFld = new BookitJTextField();
	private JButton sendSMSBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JLabel borrLbl = new JLabel();
	private JLabel phoneLbl = new JLabel();
	private JLabel numberOfCharLbl = new JLabel();
	private BookitJTextArea messageText = new BookitJTextArea("", 0, 0);
	
	/**
	 * Creates new form SendSMSDlg
	 */
	public SendSMSDlg(JFrame parent, boolean modal, boolean showName) {
		
		super(parent, modal);
		
		this.setLayout(new MigLayout("fill"));
		
		// With showName false, the borrower and phone rows are never added, so setBorrName and
		// setData still fill fields that are not shown.
		if (showName){
			this.add(borrLbl);
			this.add(borrTxtFld, "pushx, growx, wrap");
			borrTxtFld.setEditable(false);
			borrTxtFld.setEnabled(false);
			this.add(phoneLbl);
			this.add(phoneTxtFld, "pushx, growx, wrap");
			phoneTxtFld.setEditable(false);
			phoneTxtFld.setEnabled(false);
		}
		this.add(numberOfCharLbl);
		this.add(numberOfCharTxtFld, "pushx, growx, wrap");
		// The counter is display-only; componentsChanged is its only writer apart from setData
		// clearing it.
		numberOfCharTxtFld.setEditable(false);
		numberOfCharTxtFld.setEnabled(false);

		JScrollPane messageScrPane = new JScrollPane(messageText);
		// A fixed-width font keeps each character the same width while typing the message.
		messageText.setFont(monoSpacedFontS);
		this.add(messageScrPane, "span 2, w min:380:max, h min:200:max, push, grow, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));

		buttonPanel.add(sendSMSBtn);
		buttonPanel.add(cancelBtn);

		this.add(buttonPanel, "span 2, align right");

		initBTJ();

		// Action listeners
		Action lAction = new Action();
		sendSMSBtn.addActionListener(lAction);
		cancelBtn.addActionListener(lAction);

		// Wires the message area to componentsChanged so Send and the counter follow every edit.
		messageText.getDocument().addDocumentListener(new SymText(messageText));

		pack();

	}

	public void initTexts() {

		titleStr = getString("title_send_SMS");

		sendSMSBtn.setText(getString("btn_send"));
		cancelBtn.setText(getString("btn_cancel"));
		borrLbl.setText(getString("lbl_borrower"));
		phoneLbl.setText(getString("lbl_phone"));
		numberOfCharLbl.setText(getString("lbl_nof_chars"));
	}

	public void reInitiate() {
		super.reInitiate();

		this.setTitle(titleStr);

	}

	public void initBTJ() {

		super.initBTJ();

		setCloseBtn(cancelBtn);
		setCancelBtn(cancelBtn);

	}

	@Override
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);

		// Make sure that the cursor is placed in the messageText field
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				messageText.requestFocusInWindow();
			}
		});

		// Dialog-specific data
		this.setTitle(titleStr);
		// Send stays disabled until the first edit leaves text in the message area.
		sendSMSBtn.setEnabled(false);

		// Start with the cancel button as default button
		setDefaultBtn(cancelBtn);

	}

	public void setData(Object data) {

		super.setData(data);

		// The data must be a PhoneCon; a missing borrPhoneCon leaves the phone field as it was.
		PhoneCon phoneCon = (PhoneCon) data;

		if (phoneCon.borrPhoneCon != null) {

			// Put data into fields
			phoneTxtFld.setText(phoneCon.borrPhoneCon.phoneNoStr);

		}
		
		numberOfCharTxtFld.setText("");
	}

	public void setBorrName(String borrName) {
		borrTxtFld.setText(borrName);
	}

	// Set given message in textarea, disable it and hide the send button
	public void setMessage(String message, String titleStr) {
		// Sets the window title from the parameter, which shadows the field, so titleStr keeps the
		// send title and reInitiate would put that back.
		this.setTitle(titleStr);
		messageText.setText(message);
		messageText.setEnabled(false);
		sendSMSBtn.setVisible(false);
		setDefaultBtn(cancelBtn);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
		
				cancelBtn.requestFocusInWindow();
			}
		});
	}
	
	public Object getData() {

		// Writes the typed message into the PhoneCon stored by setData and returns that same
		// object.
		PhoneCon phoneCon = (PhoneCon) data;

		phoneCon.SMSMessage = messageText.getText();

		return phoneCon;

	}

	public void setHandler(JPanel argHandler) {
	}

	private class Action implements ActionListener {
		public void actionPerformed(ActionEvent event) {

			// If the messageText has focus...
			if (messageText.hasFocus()) {
				// ... invoke request focus. Without this, the cursor sometimes disappear completely.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						messageText.requestFocusInWindow();
					}
				});

				return;

			}

			Object object = event.getSource();

			if (object == sendSMSBtn)
				sendSMSBtn_Clicked();
			else if (object == cancelBtn)
				cancelBtn_Clicked();

		}

	}

	/**
	 * Reacts only to text inserts and removals; changedUpdate reports attribute changes, which do
	 * not alter the text length.
	 */
	private class SymText implements DocumentListener {
		private final Object parentObject;

		public SymText(Object parent) {
			this.parentObject = parent;
		}

		public void textValueChanged() {
			componentsChanged();
		}

		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}

		public void changedUpdate(DocumentEvent e) {
			// Just needed to calm down the the compiler
		}
	}

	void cancelBtn_Clicked() {

		// Null data tells the parent frame that no message should be sent.
		parentFrame.dlgCallback(null, getDialogType(), this);

	}

	void sendSMSBtn_Clicked() {

		// Passes the PhoneCon with the current message text to the parent frame.
		parentFrame.dlgCallback(getData(), getDialogType(), this);

	}

	void componentsChanged() {

		// For example, typing "Hi" gives length 2, so Send is enabled, becomes the default button
		// and the counter shows 2; deleting both characters disables Send, makes Cancel the
		// default again and blanks the counter.
		if (messageText.getText().length() > 0) {

			// Checking the current state first means the default button is switched only on the
			// transition between empty and non-empty text, not on every keystroke.
			if (!sendSMSBtn.isEnabled()) {
				sendSMSBtn.setEnabled(true);
				setDefaultBtn(sendSMSBtn);
			}
			// Counts every character of the text, newlines and spaces included.
			Integer numberOfChar = messageText.getText().length();
			numberOfCharTxtFld.setText(numberOfChar.toString());
			
		} else {
			
			if (sendSMSBtn.isEnabled()) {
				sendSMSBtn.setEnabled(false);
				setDefaultBtn(cancelBtn);
			}
			numberOfCharTxtFld.setText("");

		}
	}

	protected void btjDialog_WindowClosing() {

		// Closing the window is treated exactly like pressing Cancel.
		cancelBtn_Clicked();

	}

	public void handleError() {

		messageText.selectAll();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				messageText.requestFocusInWindow();
			}
		});

	}

}
