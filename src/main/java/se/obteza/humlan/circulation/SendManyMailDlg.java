/*
 * Shows a dialog whose text area holds a string of copyable text and whose only button, Cancel,
 * closes it. The caller passes the text through setData, which loads it into the area and selects
 * all of it, while setDlgInfo sets the title, makes Cancel the default button and queues focus
 * onto the area. Cancel and window closing both report back through the parent frame's dlgCallback
 * with null data.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.DefaultActionButton;

public class SendManyMailDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;
	private String titleStr;
	private JButton cancelBtn = new DefaultActionButton();
	/**
	 * Public, so other classes can read or change the displayed text directly.
	 */
	public BookitJTextArea messageText = new BookitJTextArea("", 0, 0);

	/**
	 * Creates new form SendManyMailDlg
	 */
	public SendManyMailDlg(JFrame parent, boolean modal) {
		
		super(parent, modal);
		
		this.setLayout(new MigLayout("fill"));
		
		JScrollPane messageScrPane = new JScrollPane(messageText);
		// The scroll pane starts at 600 by 250 pixels and grows with the dialog; "wrap" puts the
		// button panel on the next row.
		this.add(messageScrPane, "w min:600:max, h min:250:max, push, grow, wrap");
		
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		
		buttonPanel.add(cancelBtn);
		
		this.add(buttonPanel, "align right");
		
		// Runs before pack so the base dialog has Cancel registered as both its close and cancel
		// button.
		initBTJ();
		
		// Action listeners
		Action lAction = new Action();
		cancelBtn.addActionListener(lAction);
		
		pack();
		
	}

	public void initTexts() {
		
		// The title is only cached here; reInitiate and setDlgInfo apply it to the window.
		titleStr = getString("title_copy_e-mail_addresses");

		cancelBtn.setText(getString("btn_cancel"));
		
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
		
		// Start with the cancel button as default button
		setDefaultBtn(cancelBtn);
		
	}
	
	/**
	 * The data must be a String, since the cast throws ClassCastException otherwise; the caret
	 * goes to the start before all text is selected, ready for copying.
	 */
	public void setData(Object data) {
		
		super.setData(data);
		
		messageText.setText((String) data);
		messageText.setCaretPosition(0);
		messageText.selectAll();
		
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

			if (object == cancelBtn)
				cancelBtn_Clicked();
	
		}
	
	}

	void cancelBtn_Clicked() {	
	
		// Null data tells the parent frame that nothing was chosen.
		parentFrame.dlgCallback(null, getDialogType(), this);
			
	}
		
	protected void btjDialog_WindowClosing() {	
	
		// Closing the window is handled exactly like pressing Cancel.
		cancelBtn_Clicked();
		
	}
	
	public void handleError() {
		
		// Reselects the whole text and refocuses the area after the current event is done.
		messageText.selectAll();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				messageText.requestFocusInWindow();
			}
		});
		
	}
	
	}
