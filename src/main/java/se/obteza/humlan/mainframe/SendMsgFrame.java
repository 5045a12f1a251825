/*
 * Builds and runs a window for reporting a fault by e-mail. The constructor lays out the panels
 * and registers listeners. `initBTJ` opens a database connection, resets the fields and fills the
 * choices from the menu table, the logged-in user and the stored e-mail addresses. Choosing an
 * area rebuilds the routine list from two maps that `setValues` fills. Sending builds a subject
 * and header, checks the addresses and mails the description, with the chosen log file attached if
 * one was picked; closing with unsent text asks the user first.
 */
package se.obteza.humlan.mainframe;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.BTJMenu;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.MenuCon;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Validate;

/**
 * Frame for reporting a fault by e-mail, optionally with a log file attached.
 */
public class SendMsgFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(SendMsgFrame.class);

	private BTJMenu btjMenu;

	private GeAddrConn geAddrConn;

	/**
	 * Main-menu id to the display strings of its routines, built by `setValues` and read when an
	 * area is chosen.
	 */
	private Map<Integer, Vector<String>> areaMap;

	/**
	 * Area display text to main-menu id, so a selected area string can be turned into an `areaMap`
	 * key.
	 */
	private Map<String, Integer> menuMap;

	private SyUserCon userCon;

	/**
	 * Phone number as loaded from the user record, compared against the field when sending.
	 */
	private String origPhoneStr;

	private String lowStr;

	private String highStr;

	private String medStr;

	/**
	 * True only after a successful send; `closeBtn_Action` uses it to decide whether to warn about
	 * unsent content.
	 */
	private boolean sentbool;
	
	/**
	 * Sender, recipients and reply-to addresses loaded in `setValues`; also the defaults when the
	 * matching fields are left empty.
	 */
	private GeAddrEmailCon emailAddresses;

	private JPanel faultBPnl = new JPanel();

	private JPanel userBPnl = new JPanel();

	private JPanel reciverBPnl = new JPanel();

	private JPanel descBPnl = new JPanel();

	private JPanel logFilePnl = new JPanel();

	private JPanel buttonPanel = new JPanel();

	private JLabel priorityLbl = new JLabel();

	private JLabel areaLbl = new JLabel();

	private JLabel nameLbl = new JLabel();

	private JLabel emailLbl = new JLabel();

	private JLabel phoneLbl = new JLabel();

	private JLabel routineLbl = new JLabel();
	
	private JLabel reciverLbl = new JLabel();

	private JComboBox<String> priorityChoice = new JComboBox<String>();

	private JComboBox<String> areaChoice = new JComboBox<String>();

	private JComboBox<String> routineChoice = new JComboBox<String>();

	private BookitJTextField nameTxtFld = new BookitJTextField();

	private BookitJTextField emailTxtFld = new BookitJTextField();

	private BookitJTextField phoneTxtFld = new BookitJTextField();
	
	private BookitJTextField reciverTxtFld = new BookitJTextField();

	private BookitJTextArea descTxtArea = new BookitJTextArea("", 18, 50);

	private JLabel fileLbl = new JLabel();

	private BookitJTextField fileTxtFld = new BookitJTextField();

	private JButton getFileBtn = new DefaultActionButton();

	private JButton sendBtn = new DefaultActionButton();

	private JButton closeBtn = new DefaultActionButton();

	/**
	 * Directory and file name of the chosen log file, or null when none is chosen; joined as
	 * directory + name to form the attachment path.
	 */
	private String loggFileDir = null;

	private String loggFile = null;

	public SendMsgFrame() throws SQLException, ConnectionException,
			BTJCreateFrameException {

		setLayout(new MigLayout("fill"));

		faultBPnl.setLayout(new MigLayout());

		add(faultBPnl);
		faultBPnl.add(priorityLbl, "width 110!");
		faultBPnl.add(priorityChoice, "width 160!, wrap");
		faultBPnl.add(areaLbl, "width 110!");
		faultBPnl.add(areaChoice, "width 160!,wrap");
		faultBPnl.add(routineLbl, "width 110!");
		faultBPnl.add(routineChoice, "width 160!,wrap");

		userBPnl.setLayout(new MigLayout());

		add(userBPnl, "align right, wrap");
		userBPnl.add(nameLbl, "width 110!");
		userBPnl.add(nameTxtFld, "width 160!,wrap");
		userBPnl.add(emailLbl, "width 110!");
		userBPnl.add(emailTxtFld, "width 160!,wrap");
		// The name comes from the user record, so it is display-only.
		nameTxtFld.setEditable(false);
		
		userBPnl.add(phoneLbl, "width 110!");
		userBPnl.add(phoneTxtFld, "width 160!,wrap");

		reciverBPnl.setLayout(new MigLayout());
		reciverBPnl.add(reciverLbl);
		reciverBPnl.add(reciverTxtFld, "growx, pushx, wrap");
		
		add(reciverBPnl, "span 2, growx, pushx, wrap");

		descBPnl.setLayout(new MigLayout());

		add(descBPnl, "span 2, growx, pushx, wrap");
		JScrollPane descScrPane = new JScrollPane(descTxtArea);
		descBPnl.add(descScrPane, " growx, pushx");

		logFilePnl.setLayout(new MigLayout());

		add(logFilePnl, "span 2, growx, pushx, wrap");

		logFilePnl.add(fileLbl);
		// The file field only shows the chosen file name or the "no file" text; the user picks a
		// file with the button.
		fileTxtFld.setEnabled(false);
		logFilePnl.add(fileTxtFld, "growx, pushx");
		logFilePnl.add(getFileBtn);

		buttonPanel.setLayout(new MigLayout(""));

		add(buttonPanel, "span 2, align right");
		buttonPanel.add(sendBtn, "cell 0 0");
		buttonPanel.add(closeBtn, "cell 1 0");

		// One listener serves all three buttons and tells them apart by event source.
		SymAction symAction = new SymAction();
		closeBtn.addActionListener(symAction);
		sendBtn.addActionListener(symAction);
		getFileBtn.addActionListener(symAction);

		SymItem symItem = new SymItem();
		areaChoice.addItemListener(symItem);

		// `initBTJOnce` binds the close button before `initBTJ` loads data; an SQLException from
		// loading propagates out of the constructor.
		initBTJOnce();
		initBTJ();

		pack();
	}

	/**
	 * Besides labels and borders, this sets the three priority strings that `clearAll` puts into
	 * the priority choice.
	 */
	@Override
	public void initTexts() {

		closeBtn.setText(getString("btn_close"));
		sendBtn.setText(getString("btn_send"));

		faultBPnl.setBorder(BookitBorderFactory
				.createTitledBorder(getString("head_fault_info")));

		userBPnl.setBorder(BookitBorderFactory
				.createTitledBorder(getString("head_reporting_user")));

		reciverBPnl.setBorder(BookitBorderFactory.createTitledBorder());

		descBPnl.setBorder(BookitBorderFactory
				.createTitledBorder(getString("head_fault_desc")));

		logFilePnl.setBorder(BookitBorderFactory
				.createTitledBorder(getString("txt_include_log")));

		priorityLbl.setText(getString("lbl_priority"));
		areaLbl.setText(getString("lbl_message_area"));
		routineLbl.setText(getString("lbl_routine"));
		nameLbl.setText(getString("lbl_name"));
		emailLbl.setText(getString("lbl_email"));
		phoneLbl.setText(getString("lbl_phone"));
		lowStr = getString("txt_priority_low");
		medStr = getString("txt_priority_medium");
		highStr = getString("txt_priority_high");
		fileLbl.setText(getString("lbl_loggfile"));
		getFileBtn.setText(getString("btn_get_file"));
		reciverLbl.setText(getString("lbl_receiver"));
		fileTxtFld.setText(getString("txt_no_log_file_selected"));

	}

	/**
	 * Overridden since the DBConn and User need to be created.
	 * 
	 * @throws ConnectionException
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException,
			BTJCreateFrameException {
		// A new `DBConn` is created on each call, and the menu and address helpers are rebuilt on
		// top of it.
		super.initBTJ();
		dbConn = new DBConn(this);
		btjMenu = new BTJMenu(dbConn);
		geAddrConn = new GeAddrConn(dbConn);
		// Fields are cleared before loading, so repeated calls do not add the area and priority
		// items twice.
		clearAll();

		// The error dialog is shown here and the exception is then rethrown, so the caller still
		// sees the failure.
		try {
			setValues();
		} catch (SQLException e) {
			displayExceptionDlg(e);
			throw e;
		}

		// Give the priority choice focus once pending events are handled
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				priorityChoice.requestFocusInWindow();
			}
		});

	}

	/**
	 * Always allows closing; the unsent-message check happens in `closeBtn_Action` instead.
	 */
	@Override
	public boolean canClose() {
		return true;
	}

	/** Clear all. */
	private void clearAll() {
		priorityChoice.requestFocusInWindow();
		nameTxtFld.setEditable(false);
		nameTxtFld.setText("");
		emailTxtFld.setText("");
		phoneTxtFld.setText("");
		descTxtArea.setText("");
		// Priority items are added in low, medium, high order, so index 0 is low.
		priorityChoice.removeAllItems();
		priorityChoice.addItem(lowStr);
		priorityChoice.addItem(medStr);
		priorityChoice.addItem(highStr);
		priorityChoice.setSelectedIndex(0);
		// The area and routine choices are left empty here and filled again by `setValues`.
		areaChoice.removeAllItems();
		routineChoice.removeAllItems();
		sentbool = false;
	}

	/** Clear. */
	private void clear() {
		priorityChoice.requestFocusInWindow();
		descTxtArea.setText("");
		fileTxtFld.setText(getString("txt_no_log_file_selected"));
		loggFileDir = null;
		loggFile = null;
		// Index 0 is low priority, and for area and routine it is the no-choice entry added first
		// in `setValues`. Resetting the area fires the item listener, which cuts the routine list
		// back to its no-choice entry.
		priorityChoice.setSelectedIndex(0);
		areaChoice.setSelectedIndex(0);
		routineChoice.setSelectedIndex(0);
	}

	/** Populate the comboboxes. */
	private void setValues() throws SQLException {
		String tempMenuStr = null;
		Vector<MenuCon> menuVec = btjMenu.getAllMenus(); // select all menus

		areaMap = new HashMap<Integer, Vector<String>>();
		menuMap = new HashMap<String, Integer>();
		// ---analyze
		boolean invisibleMenu = false; // To sort out invisible menus enlisted on level "1"
		int menuId = 0;
		MenuCon menuCon;
		int subMenuTo = -1;
		int size = menuVec.size();
		areaChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);

		// The walk relies on list order: each submenu and item must come after its main menu,
		// since `menuId` and `tempMenuStr` hold the latest main menu and submenu seen.
		for (int i = 0; i < size; i++) {
			menuCon = menuVec.elementAt(i);
			subMenuTo = menuCon.subMenuToint;
			if (subMenuTo == 0) { // no submenu -> main menu
				// A main menu with shortcut -1 is treated as hidden.
				if (menuCon.shortcutint == -1) {
					invisibleMenu = true;
				} else {
					invisibleMenu = false;
					tempMenuStr = null;
					menuCon.actionStr = "";
					// The menu with key "otherWindowsMenuKey" still gets a `menuMap` entry and
					// becomes the current `menuId`, but it is not offered as an area and gets no
					// routine list.
					if (!menuCon.keyStr.equals("otherWindowsMenuKey")) {
						areaChoice.addItem(menuCon.txtStr);
						areaMap.put(new Integer(menuCon.menuIdint),
								new Vector<String>());
					}
					menuMap.put(menuCon.txtStr, new Integer(menuCon.menuIdint));
					menuId = menuCon.menuIdint;
				}
			} else {
				// An entry with no action is a submenu heading rather than a routine.
				if (menuCon.actionStr == null) { // -> submenu
					if (!invisibleMenu) {
						menuCon.actionStr = "";
						// A heading with shortcut 0 becomes a prefix for the routines after it.
						// For example, heading "Reports" and then item "Daily" under main menu id
						// 5 add "Reports - Daily" to `areaMap` entry 5. A heading with any other
						// shortcut clears the prefix, so its items are listed plainly.
						if (menuCon.shortcutint == 0) { // no shortcut ==> not
							// window.
							tempMenuStr = menuCon.txtStr;
						} else {
							tempMenuStr = null;
						}

					}
				} else {
					// Items with an action are routines; they go into the list of the last visible
					// main menu.
					if (!invisibleMenu) {
						Vector<String> tempVec = (Vector<String>) areaMap
								.get(new Integer(menuId));
						if (tempMenuStr != null) {
							tempVec.addElement(tempMenuStr + " - "
									+ menuCon.txtStr);
						} else {
							tempVec.addElement(menuCon.txtStr);
						}
					}
				}
			}
		}
		// ---
		// insert in frame
		routineChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		// With no user info, the name and phone stay empty and `origPhoneStr` stays null.
		userCon = GlobalInfo.getUserInfo();
		
		
		if (userCon != null) {
			nameTxtFld.setText(Validate.formatBorrName(userCon.firstnameStr,
					userCon.surnameStr));
			phoneTxtFld.setText(userCon.phoneStr);
			origPhoneStr = userCon.phoneStr;

		}
		
		// The sender and recipient fields start with the stored addresses; the user may overwrite
		// them before sending.
		emailAddresses = geAddrConn.getEmailAddresses(2, 0);

		emailTxtFld.setText(emailAddresses.getSender());
		reciverTxtFld.setText(emailAddresses.getRecipients());
	}

	
	/**
	 * Only binds the close button as both the close and the cancel button, so it is called from
	 * the constructor rather than from `initBTJ`.
	 */
	private void initBTJOnce() {
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();

			if (object == closeBtn) {
				closeBtn_Action();
			} else if (object == sendBtn) {
				sendBtn_ActionPerformed();
			} else if (object == getFileBtn) {
				getFileBtn_ActionPerformed();
			}
		}
	}

	/** When this button is pressed, the frame is closed. */
	private void closeBtn_Action() {

		setWaitCursor();
		// A warning is needed only when nothing has been sent since the last reset and there is a
		// description or a chosen log file.
		if (!sentbool
				&& (descTxtArea.getText().length() > 0 || (loggFile != null))) {
			int answer = displayQuestionDlg(
					getString("txt_msg_not_sent"), 0);
			// Answer 0 tries to send, and the window stays open if the send fails. Answer 2 keeps
			// the window open. Any other answer closes without sending.
			if (answer == 0) {
				sendBtn_ActionPerformed();
				if (!sentbool) {
					return;
				}
			} else if (answer == 2) {
				setDefaultCursor();
				return;
			}
		}

		close();

	}

	/** Validates the input and sends the fault report by e-mail. */
	private void sendBtn_ActionPerformed() {

		setWaitCursor();
		// An empty description stops the send. Focus is requested later, after the dialog is shown
		// and closed.
		if (descTxtArea.getText().length() == 0) {

			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					descTxtArea.requestFocusInWindow();
				}
			});

			setDefaultCursor();
			displayInfoDlg(getString("txt_msg_txt_too_short"));
			return;
		}

		// The flag is reset before the subject is built; it becomes true only when the `sendMail`
		// call in the branch below returns.
		sentbool = false;
		// create subject
		String subjectStr = GlobalInfo.makeEmailSubject(
				(String) priorityChoice.getSelectedItem(),
				(String) areaChoice.getSelectedItem(),
				(String) routineChoice.getSelectedItem(), descTxtArea.getText());

		String senderPhone = phoneTxtFld.getText();
		String senderEmail = emailAddresses.getSender();
		String reciverEmail = emailAddresses.getRecipients();
		if (!phoneTxtFld.getText().equals(origPhoneStr)) {
			senderPhone = phoneTxtFld.getText();
		}
		// Field values replace the stored addresses only when they are non-empty and differ; an
		// emptied field falls back to the stored sender or recipients.
		if (!emailTxtFld.getText().equals(senderEmail)
				&& emailTxtFld.getText().length() > 0) {
			senderEmail = emailTxtFld.getText();
		}
		if (!reciverTxtFld.getText().equals(reciverEmail)
				&& reciverTxtFld.getText().length() > 0) {
			reciverEmail = reciverTxtFld.getText();
		}
		// An empty phone becomes null so the header gets null rather than an empty string.
		if (senderPhone != null && senderPhone.length() == 0) {
			senderPhone = null;
		}

		

		
		// The sender must be a single valid address; the recipient check uses `isValidEmails`,
		// which takes the recipient string that may list several addresses.
		if (!Validate.isValidEmail(senderEmail)) {
			setDefaultCursor();
			displayErrorDlg(getString("txt_wrong_email"));
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					emailTxtFld.requestFocusInWindow();
				}
			});
			return;
		}
		if(!Validate.isValidEmails(reciverEmail)){
			setDefaultCursor();
			displayErrorDlg(getString("txt_wrong_email"));
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					reciverTxtFld.requestFocusInWindow();
				}
			});
			return;
		}

		// create header
		String headerStr = GlobalInfo.makeEmailHeader(
				(String) priorityChoice.getSelectedItem(),
				(String) areaChoice.getSelectedItem(),
				(String) routineChoice.getSelectedItem(), senderPhone,
				senderEmail);

		// The two branches differ only in the attachment: with a log file, `loggFileDir +
		// loggFile` is passed along with the file name and a UTF-8 plain-text type.
		if (loggFile != null) {
			try {
				GlobalInfo.sendMail(dbConn, reciverEmail, senderEmail, emailAddresses.getReplyTo(),
						subjectStr, headerStr + descTxtArea.getText(), null,
						null, loggFileDir + loggFile, loggFile,
						"text/plain; charset=utf-8");
				sentbool = true;
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						priorityChoice.requestFocusInWindow();
					}
				});
				setDefaultCursor();
				displayInfoDlg(getString("txt_mail_success"));
				clear();
			} catch (Exception e) {
				// A failure only shows a dialog and logs at debug level. `sentbool` stays false
				// and the input is kept, so the user can retry.
				setDefaultCursor();

				displayInfoDlg(getString("txt_mail_failed"));
				logger.debug("Error while sending email: " + e);
			}
		} else {
			try {
				GlobalInfo.sendMail(dbConn, reciverEmail, senderEmail, emailAddresses.getReplyTo(),
						subjectStr, headerStr + descTxtArea.getText(), null,
						null);
				sentbool = true;
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						priorityChoice.requestFocusInWindow();
					}
				});
				setDefaultCursor();
				displayInfoDlg(getString("txt_mail_success"));
				clear();
			} catch (Exception e) {
				setDefaultCursor();

				displayInfoDlg(getString("txt_mail_failed"));
				logger.debug("Error while sending email: " + e);
			}

		}

	}

	/** Lets the user pick a log file to attach. */
	private void getFileBtn_ActionPerformed() {
		// The previous selection is dropped before the dialog opens, so cancelling the dialog
		// leaves no file chosen.
		loggFileDir = null;
		loggFile = null;
		FileDialog fileDialog = new FileDialog(this, getString("txt_loggfile_dialog"),
				FileDialog.LOAD);
		fileDialog.setDirectory(GlobalParams.CURRENT_LOG_PATH);
		fileDialog.setFile(GlobalParams.CURRENT_LOG_FILE);
		fileDialog.setVisible(true);
		// `FileDialog` is modal, so this runs after the user closes it; `getFile` returns null
		// when the dialog was cancelled.
		if (fileDialog.getFile() != null) {
			try {
				loggFileDir = fileDialog.getDirectory();
				loggFile = fileDialog.getFile();
				fileTxtFld.setText(loggFile);
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						sendBtn.requestFocusInWindow();
					}
				});
				fileDialog.dispose();
				toFront();
			} catch (Exception e) {
				logger.debug(e.getMessage());
			}
		}
	}

	/**
	 * Handles item events from the area choice only, sending them to
	 * `areaChoice_ItemStateChanged`.
	 */
	private class SymItem implements ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == areaChoice) {
				areaChoice_ItemStateChanged();
			}
		}
	}

	/** Populate the routine combobox for the selected area. */
	private void areaChoice_ItemStateChanged() {
		// Runs on every item event, including the deselect of the old area, and each time rebuilds
		// the list from scratch with the no-choice entry first.
		routineChoice.removeAllItems();
		routineChoice.addItem(GlobalParams.PARAM_NO_CHOICE_MADE);
		String tempStr = (String) areaChoice.getSelectedItem();
		if (tempStr.equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
			return;
		}
		// The selected area text is turned into its menu id through `menuMap`, and that id picks
		// the routine list from `areaMap`. For example, "Loans" maps to id 5, whose list fills the
		// routine choice after the no-choice entry.
		Vector<String> tempVec = (Vector<String>) areaMap.get(menuMap
				.get(tempStr));

		int size = tempVec.size();
		for (int i = 0; i < size; i++) {
			routineChoice.addItem(tempVec.elementAt(i));
		}

	}

}
