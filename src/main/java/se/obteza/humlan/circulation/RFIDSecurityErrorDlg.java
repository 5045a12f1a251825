package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ci.CreateLoanCon;
import se.obteza.humlan.database.ci.ReturnLoanCon;

/**
 * Lists the copies whose RFID security bit could not be reset (loan) or set (return), so that the
 * librarian does it by hand. The parent's dlgCallback gets Boolean.TRUE when the librarian has
 * done so, Boolean.FALSE when the dialog is only closed.
 */
public class RFIDSecurityErrorDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	private boolean returnbool;
	private boolean offlinebool;
	private String copyLabelStr = "";

	private JLabel infoLbl = new JLabel();
	private BookitJTextArea copiesTxtArea = new BookitJTextArea("", 8, 50);
	private JButton doneBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();

	/**
	 * @param parent	the loan or return screen
	 * @param modal		modal dialog
	 * @param isReturn	true for returns (the bit could not be set), false for loans
	 * @param isOffline	true for the offline loan screen (the copies have no titles)
	 */
	public RFIDSecurityErrorDlg(JFrame parent, boolean modal, boolean isReturn, boolean isOffline) {
		super(parent, modal);
		returnbool = isReturn;
		offlinebool = isOffline;
		setLayout(new MigLayout("fill"));
		add(infoLbl, "wrap");
		copiesTxtArea.setEditable(false);
		add(new JScrollPane(copiesTxtArea), "grow, push, wrap");
		add(doneBtn, "split 2, align right");
		add(closeBtn);
		initBTJ();
		SymAction lSymAction = new SymAction();
		doneBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		setDefaultBtn(doneBtn);
		pack();
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_rfid_security_error"));
		infoLbl.setText(getString(returnbool ? "txt_rfid_not_armed" : "txt_rfid_not_disarmed"));
		doneBtn.setText(getString("btn_done"));
		closeBtn.setText(getString("btn_close"));
	}

	public void setCopyLabelStr(String copyLabelStr) {
		this.copyLabelStr = copyLabelStr;
	}

	/**
	 * The first copy: a loan (CreateLoanCon) or a return (ReturnLoanCon) of the copy set with
	 * setCopyLabelStr.
	 */
	@Override
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);
		copiesTxtArea.setText("");
		String mainEntryStr = null;
		if (data instanceof CreateLoanCon) {
			mainEntryStr = ((CreateLoanCon) data).mainEntryStr;
		} else if (data instanceof ReturnLoanCon) {
			mainEntryStr = ((ReturnLoanCon) data).mainEntryStr;
		}
		addDlgInfo(copyLabelStr, offlinebool ? null : mainEntryStr);
	}

	/** One more copy. */
	public void addDlgInfo(String labelStr, String mainEntryStr) {
		copiesTxtArea.append(labelStr + (mainEntryStr != null && !mainEntryStr.equals(labelStr) ? "  " + mainEntryStr : "") + "\n");
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			if (event.getSource() == doneBtn) {
				parentFrame.dlgCallback(Boolean.TRUE, getDialogType(), RFIDSecurityErrorDlg.this);
			} else if (event.getSource() == closeBtn) {
				parentFrame.dlgCallback(Boolean.FALSE, getDialogType(), RFIDSecurityErrorDlg.this);
			}
		}
	}
}
