package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;

public class ChooseFormatLongReceiptDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	private String titleStr;
	private JLabel dummy1 = new JLabel();
	private JLabel dummy2 = new JLabel();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JCheckBox printChkBox = new JCheckBox();
	private JCheckBox emailChkBox = new JCheckBox();
	private JPanel buttonPnl = new JPanel();

	/**
	 * 
	 * @param parent
	 *            Parent JFrame
	 * @param modal
	 *            If dialog will be modal or not
	 */
	public ChooseFormatLongReceiptDlg(JFrame parent, boolean modal) {
		super(parent, "", modal);

		// Set layout manager
		setLayout(new MigLayout("fill"));

		// The blank labels pad both ends of the first row, giving four cells that the button panel
		// spans.
		add(dummy1);
		add(printChkBox);
		add(emailChkBox);
		add(dummy2, "wrap");

		buttonPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
		buttonPnl.add(okBtn, "align right");
		buttonPnl.add(cancelBtn, "align right");
		add(buttonPnl, "span 4, align right, wrap");

		initBTJOnce();
		initBTJ();

		final SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		final SymItem lSymItem = new SymItem();
		emailChkBox.addItemListener(lSymItem);
		printChkBox.addItemListener(lSymItem);

		// Packing waits until construction finishes, including a title set by the three-argument
		// constructor.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				pack();
			}
		});

	}

	/**
	 * 
	 * @param parent
	 *            Parent JFrame
	 * @param title
	 *            of Dialog
	 * @param modal
	 *            if dialog is modal
	 */
	public ChooseFormatLongReceiptDlg(JFrame parent, String title, boolean modal) {
		this(parent, modal);

		// If title is provided, override old one
		setTitle(title);
	}

	/**
	 * Get the GUI texts
	 */
	public void initTexts() {
		dummy1.setText("     ");
		dummy2.setText("         ");
		titleStr = getString("title_choose_long_receipt_format");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		emailChkBox.setText(getString("lbl_chkbx_email"));
		printChkBox.setText(getString("lbl_chkbx_print"));
	}

	/**
	 * Init features for this dialog that are only done at creation time.
	 */
	private void initBTJOnce() {
		// OK Button
		setCloseBtn(okBtn);

		setCancelBtn(cancelBtn);
	}

	/**
	 * Reinitiates the dialog and sets its title.
	 */
	public void reInitiate() {
		super.reInitiate();
		setTitle(titleStr);
	}

	/**
	 * Show dialog and set initial focus.
	 */
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);
		// Focus is requested later because the dialog may not be showing yet.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				printChkBox.requestFocusInWindow();
			}
		});

		// This replaces any title given to the constructor.
		setTitle(titleStr);
	}

	/**
	 * Sets focus on the print checkbox
	 */
	public void handleError() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				printChkBox.requestFocusInWindow();
			}
		});
	}

	/**
	 * Load GUI fields with data
	 */
	public void setData(Object data) {
		// data must be a ChooseFormatLongReceiptCon, or the cast throws ClassCastException. The
		// same object is later changed and returned by getData.
		super.setData(data);
		ChooseFormatLongReceiptCon chooseFormatLongReceiptCon = (ChooseFormatLongReceiptCon) data;
		// Print is set first so the no-email branch below can force it on afterwards.
		printChkBox.setSelected(chooseFormatLongReceiptCon.onPaper);
		// A null or empty address counts as no email.
		if (chooseFormatLongReceiptCon.borrReceiptCon.getBorrEmail() != null
				&& chooseFormatLongReceiptCon.borrReceiptCon.getBorrEmail().length() > 0) {
			emailChkBox.setEnabled(true);
			emailChkBox.setSelected(chooseFormatLongReceiptCon.onEmail);
		} else {
			emailChkBox.setSelected(false);
			emailChkBox.setEnabled(false);
			// Set print
			printChkBox.setSelected(true);
			// If no email available, then print receipt. Otherwise user has no
			// chance
			// of editing the fields in this dialog.
		}
	}

	/**
	 * Get data set on this dialog
	 */
	public Object getData() {
		// This writes the checkbox states into the object given to setData rather than a copy.
		ChooseFormatLongReceiptCon chooseFormatLongReceiptCon = (ChooseFormatLongReceiptCon) data;
		chooseFormatLongReceiptCon.onEmail = emailChkBox.isSelected();
		chooseFormatLongReceiptCon.onPaper = printChkBox.isSelected();
		return chooseFormatLongReceiptCon;
	}

	// ---------------------------------------
	// Inner classes handling all events

	class SymAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {

			final Object object = event.getSource();

			if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
		}
	}

	/**
	 * Item listeners also fire on setSelected calls in setData, so the OK state follows loaded
	 * data as well as clicks.
	 */
	class SymItem implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			enableOkBtn();
		}
	}

	void okBtn_Action() {
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	void cancelBtn_Action() {
		// Null tells the parent frame that the dialog was cancelled.
		parentFrame.dlgCallback(null, getDialogType(), this);
	}

	/**
	 * OK is enabled only when at least one format is chosen. When neither is, Enter is moved to
	 * Cancel so the default button is never a disabled one.
	 */
	void enableOkBtn() {
		if (!printChkBox.isSelected() && !emailChkBox.isSelected()) {
			okBtn.setEnabled(false);
			setDefaultBtn(cancelBtn);
		} else {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		}
	}

	/**
	 * Not used.
	 */
	public void setHandler(JPanel handler) {
	}

}
