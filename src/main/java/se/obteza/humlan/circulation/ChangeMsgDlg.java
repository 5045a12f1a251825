/*
 * Shows one borrower message (a BorrMsgCon) in a dialog: its level, text, note, origin and
 * creator. The user can edit the note, can edit the message text only if they created it, and can
 * toggle the external flag on warnings. setData fills the fields from the object. Document and
 * checkbox listeners call componentsChanged, which enables OK only while the message text is
 * non-empty. OK writes the fields back through getData and passes the object to
 * parentFrame.dlgCallback; Cancel and closing the window pass null instead. initTexts must run
 * before setData, because setData reads the level strings it loads.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.TextEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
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
import se.obteza.humlan.database.ci.BorrMsgCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;

public class ChangeMsgDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	// Texts
	private String warningStr;
	/**
	 * Filled by initTexts and read by setData; if initTexts has not run, the level text set in
	 * setData is null.
	 */
	private String stopStr;
	private String stopExtraEligibilityStr;

	// Label Components
	private JLabel levelLabel = new JLabel();
	private JLabel levelLbl = new JLabel();
	private JLabel txtLbl = new JLabel();
	private BookitJTextArea msgTxtArea = new BookitJTextArea("", 0, 0);
	private JLabel orgLbl = new JLabel();
	private JLabel createdLbl = new JLabel();
	private BookitJTextField orgTxtFld = new BookitJTextField();
	private BookitJTextField createdTxtFld = new BookitJTextField();
	private JLabel noteLbl = new JLabel();
	private BookitJTextArea noteTxtArea = new BookitJTextArea("", 0, 0);
	// Buttons
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JLabel actLevelLbl = new JLabel();
	private JLabel stopExtraEligibilityLbl = new JLabel();
	private JCheckBox externalChkBx = new JCheckBox();

	/**
	 * 
	 * @param parent owner JFrame
	 * @param modal is dialog modal or not
	 */
	public ChangeMsgDlg(JFrame parent, boolean modal) {

		super(parent, modal);

		// Set layout manager
		setLayout(new MigLayout("fill"));

		// Row 1

		add(levelLbl);

		JPanel levelPanel = new JPanel(new MigLayout("ins 0"));
		levelPanel.add(levelLabel);
		levelPanel.add(actLevelLbl);
		add(levelPanel);

		
		add(externalChkBx, "wrap");
		// "skip 1" places this label in the column under the level panel, and hidemode 3 lets the
		// hidden label take no space, so setModuleExtraEligibilityAvailable(false) collapses the
		// row.
		add(stopExtraEligibilityLbl, "skip 1, wrap, hidemode 3");

		// Row 2

		txtLbl.setFont(boldFontS);
		add(txtLbl);

		// The message starts read-only; setData makes it editable only for the user who created
		// it.
		msgTxtArea.setEditable(false);
		msgTxtArea.setRows(3);
		final JScrollPane msgScrPane = new JScrollPane(msgTxtArea);
		add(msgScrPane, "span 2, w min:500:max, push, grow, wrap");

		// Row 3

		add(noteLbl);

		noteTxtArea.setRows(3);
		final JScrollPane noteScrPane = new JScrollPane(noteTxtArea);
		add(noteScrPane, "span 2, push, grow, wrap");

		// Row 4

		add(orgLbl);
		orgTxtFld.setEditable(false);
		add(orgTxtFld, "pushx, growx, wrap");

		// Row 5

		add(createdLbl);
		createdTxtFld.setEditable(false);
		add(createdTxtFld, "pushx, growx, wrap");

		// Row 6

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 3, align right");

		// Init BookitJDialog
		initBTJ();

		// One listener serves both buttons and tells them apart by event source.
		final SymAction lSymAction = new SymAction();
		cancelBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);

		// Both text areas report changes, but componentsChanged only checks the message area's
		// length, so note edits just re-evaluate the same condition.
		final SymText aSymText = new SymText(msgTxtArea);
		msgTxtArea.getDocument().addDocumentListener(aSymText);

		final SymText bSymText = new SymText(noteTxtArea);
		noteTxtArea.getDocument().addDocumentListener(bSymText);
		
		externalChkBx.addItemListener(new ExternalItemListener());

		pack();
	}

	/**
	 * 
	 * @param parent owner JFrame
	 * @param title of dialog
	 * @param modal is dialog modal or not
	 */
	public ChangeMsgDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);
		setTitle(title);
	}

	/**
	 * Reads all text from GUI ResourceBundle
	 */
	public void initTexts() {

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));

		warningStr = getString("txt_warning");
		stopStr = getString("head_stop");
		stopExtraEligibilityStr = getString("txt_blocked_for_extra_eligibility");

		levelLbl.setText(getString("lbl_level"));
		txtLbl.setText(getString("lbl_txt"));
		orgLbl.setText(getString("lbl_created_at"));
		createdLbl.setText(getString("lbl_created"));
		noteLbl.setText(getString("lbl_comment"));
		externalChkBx.setText(getString("head_show_external"));

	}

	/**
	 * Sets texts and dialog's title
	 */
	public void reInitiate() {
		super.reInitiate();

		setTitle(getString("title_show_message"));
	}

	/**
	 * Everything from BookitJDialog + set title and button listeners
	 */
	public void initBTJ() {

		super.initBTJ();

		setTitle(getString("title_show_message"));

		// OK Button et al.
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	public void setModuleExtraEligibilityAvailable(boolean isModuleExtraEligibilityAvailable) {
		stopExtraEligibilityLbl.setVisible(isModuleExtraEligibilityAvailable);
	}
	/**
	 * Disables the OK button and makes cancel the default button
	 */
	public void setDlgInfo(Object data, int type) {

		super.setDlgInfo(data, type);

		// OK starts disabled and Cancel is the default, so Enter cancels until componentsChanged
		// sees message text.
		okBtn.setEnabled(false);

		setDefaultBtn(cancelBtn);
	}

	/**
	 * Set internal data as well as GUI fields
	 * 
	 * @param data
	 *            to dialog
	 */
	public void setData(Object data) {

		super.setData(data);

		final BorrMsgCon borrMsgCon = (BorrMsgCon) data;

		// Set level icon and text (1 = warning, 2 = stop)
		switch (borrMsgCon.alertTypeint) {

		case 1:
			levelLabel.setIcon(Tools.getImageIcon("/images/warning_transp.png"));
			levelLabel.repaint();
			actLevelLbl.setText(warningStr);
			externalChkBx.setVisible(true);
			break;
		case 2:
			levelLabel.setIcon(Tools.getImageIcon("/images/stop_transp.png"));
			levelLabel.repaint();
			actLevelLbl.setText(stopStr);
			externalChkBx.setVisible(false);
			break;
		}
		// A messageType of 2 fills the extra-eligibility label; whether that label shows at all is
		// set separately by setModuleExtraEligibilityAvailable.
		if (borrMsgCon.messageType == 2) {
			stopExtraEligibilityLbl.setText(stopExtraEligibilityStr);
		} else {
			stopExtraEligibilityLbl.setText("");
		}
		
		// Set message (editable if user created this message, otherwise read-only)
		msgTxtArea.setText(borrMsgCon.msgStr);
		// userCreateStr must be non-null here, since equals is called on it.
		if (borrMsgCon.userCreateStr.equals(GlobalInfo.getUserId())) {
			msgTxtArea.setEditable(true);
			// The focus request is queued so it runs after the current event work, once the dialog
			// can take focus.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					msgTxtArea.requestFocusInWindow();
				}
			});
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					noteTxtArea.requestFocusInWindow();
				}
			});
			msgTxtArea.setEditable(false);
		}
		// Setting either text fires the document listeners synchronously, so componentsChanged may
		// already have enabled OK by the end of setData.
		noteTxtArea.setText(borrMsgCon.noteStr);
		
		// Set show external users checkbox
		externalChkBx.setSelected(borrMsgCon.externalbool);

		// set organisation, date of creation and user_created
		orgTxtFld.setText(borrMsgCon.orgNameStr);
		createdTxtFld.setText(Validate.formatCreateModInfo(borrMsgCon.createDate, borrMsgCon.userCreateStr));

		// Queued after the listener calls above, this undoes their effect. For example, msgStr
		// "Late return" enables OK through insertUpdate, and this runnable disables it again, so
		// only a later user change re-enables OK.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (okBtn.isEnabled()) {
					okBtn.setEnabled(false);
					setDefaultBtn(cancelBtn);
				}
			}
		});

	}

	/**
	 * Get internal data
	 */
	public Object getData() {

		// Writes the edits into the same object given to setData, so the caller's instance is
		// changed in place rather than copied.
		final BorrMsgCon borrMsgCon = (BorrMsgCon) data;

		borrMsgCon.msgStr = msgTxtArea.getText();
		borrMsgCon.noteStr = noteTxtArea.getText();
		borrMsgCon.externalbool = (externalChkBx.isSelected());
		return borrMsgCon;
	}

	/**
	 * Sets focus in the message area.
	 */
	public void handleError() {
		msgTxtArea.requestFocusInWindow();
	}

	// -----------------------------------------------------------------------------
	// ---------------------------------------------- Handle listeners and events
	// for Components

	private class SymAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			// If either text area holds focus when an action fires, neither button handler runs;
			// focus is only requested back for that area.
			if (msgTxtArea.hasFocus()){
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						msgTxtArea.requestFocusInWindow();
					}
				});
				
				return;
			}
			
			if (noteTxtArea.hasFocus()){
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						noteTxtArea.requestFocusInWindow();
					}
				});
				
				return;
			} 
			
			final Object object = event.getSource();
			if (object == cancelBtn)
				cancelBtn_Action();
			else if (object == okBtn)
				okBtn_Action();
		}
	}

	// -----------------------------------------------------------------
	// Line event handling

	private class SymText implements DocumentListener {
		private final Object parentComponent;

		public SymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}

		public void textValueChanged(TextEvent event) {
			componentsChanged();
		}

		public void insertUpdate(DocumentEvent e) {
			componentsChanged();
		}

		public void removeUpdate(DocumentEvent e) {
			componentsChanged();
		}

		/**
		 * Attribute-only changes do not affect text length, so they are ignored.
		 */
		public void changedUpdate(DocumentEvent e) {
		}
	}

	/**
	 * Enabled state tracks only whether the message is non-empty. For example, clearing it to ""
	 * disables OK and makes Cancel the default; typing one character reverses that. The isEnabled
	 * guards skip repeated setDefaultBtn calls when the state is unchanged.
	 */
	public void componentsChanged() {

		if (msgTxtArea.getText().length() > 0) {
			if (!okBtn.isEnabled()) {
				okBtn.setEnabled(true);
				setDefaultBtn(okBtn);
			}
		} else {
			if (okBtn.isEnabled()) {
				okBtn.setEnabled(false);
				setDefaultBtn(cancelBtn);
			}
		}
	}

	//
	// Specific button actions
	// ------------------------------------------------------

	void cancelBtn_Action() {
		// Null data tells the parent frame the dialog was cancelled.
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	void okBtn_Action() {
		// getData returns the updated object that was passed to setData.
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}


	private class ExternalItemListener implements ItemListener {

		public void itemStateChanged(ItemEvent event) {
			// Toggling the checkbox re-runs the same check, so with an empty message it cannot
			// enable OK.
			componentsChanged();
		}
		
	}
	
	/**
	 * Not used.
	 */
	public void setHandler(JPanel handler) {
	}

	/**
	 *  From BookitJDialog
	 */
	protected void btjDialog_WindowClosing() {
		// Closing the window reports the same as Cancel, so the parent frame receives null data.
		cancelBtn_Action();
	}
}
