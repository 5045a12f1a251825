/*
 * Builds a Swing window for writing and sending one email, with a recipient, a subject, an
 * optional read-only attachment name and a message body laid out with MigLayout. Callers fill it
 * through the setters before showing it. Key releases in the recipient and subject fields, and
 * focus changes on the message area, keep the send button's enabled state and the window's default
 * button in step with whether the recipient has an '@' after its first character. Sending passes
 * the fields to GlobalInfo.sendMail and then commits and closes. When no sender was set, the
 * sender and reply-to come from the stored address settings.
 */
package se.obteza.humlan.mainframe;

import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Tools;

public class SendEmailJFrame extends BookitJFrame
{
	private static final long serialVersionUID = -258282646639159603L;

	private GeAddrConn geAddrConn;
	
	private String sender;
	private String replyTo;
	/**
	 * A null value means there is no attachment. A non-null value skips the empty-message prompt
	 * and is appended to the document directory to form the attachment path.
	 */
	private String attachmentName = null;
	private String attachmentMimeType = "text/plain";

	private Integer borrId;	

	/**
	 * Loaded on the first send that has no explicit sender, then reused for any later send from
	 * this window.
	 */
	private GeAddrEmailCon emailAddresses;

	private JLabel sendToLbl = new JLabel();
	private JLabel subjectLbl = new JLabel();
	private JLabel attachmentLbl = new JLabel();
	private JLabel msgLbl = new JLabel();

	private BookitJTextField sendToTxtFld = new BookitJTextField();
	private BookitJTextField subjectTxtFld = new BookitJTextField();
	private BookitJTextField attachmentTxtFld = new BookitJTextField();
	private BookitJTextArea msgTxtArea = new BookitJTextArea();
	private JScrollPane msgTxtAreaScrollPane = new JScrollPane();	

	private JButton sendBtn = new JButton();
	private JButton closeBtn = new JButton();
	
	public SendEmailJFrame() throws SQLException, ConnectionException, BTJCreateFrameException
	{
		// manual layout in MigLayout
		setLayout(new MigLayout("fill"));
		add(sendToLbl);
		add(sendToTxtFld, "growx, pushx, wrap");		
		add(subjectLbl);
		add(subjectTxtFld, "growx, pushx, wrap");
		// hidemode 3 makes the hidden attachment row take no space, so the row appears only after
		// setAttachmentName makes both components visible.
		add(attachmentLbl, "hidemode 3");
		add(attachmentTxtFld, "growx, pushx, wrap, hidemode 3");
		attachmentLbl.setVisible(false);
		attachmentTxtFld.setVisible(false);
		// The field only displays the name; the path that is sent is built from attachmentName,
		// not from this field's text.
		attachmentTxtFld.setEnabled(false);		
		add(msgLbl, "wrap");	
		msgTxtAreaScrollPane.setViewportView(msgTxtArea);
		msgTxtArea.setFont(BookitJFrame.monoSpacedFontS);
		add(msgTxtAreaScrollPane, "span 2, w 500:570:max, h 200:220:max, pushy, grow, wrap");
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(sendBtn);
		buttonPanel.add(closeBtn);
		add(buttonPanel, "span 2, align right");
		
		// Register the listeners
		SymAction lSymAction = new SymAction();
		closeBtn.addActionListener(lSymAction);
		sendBtn.addActionListener(lSymAction);
		sendToTxtFld.addKeyListener(textListener);
		subjectTxtFld.addKeyListener(textListener);
		SymFocus symFocus = new SymFocus();
		msgTxtArea.addFocusListener(symFocus);
		// Initialize globalization functionality
		initBTJOnce();		
		// initBTJ opens the database connection and clears the fields, which leaves send disabled
		// until a valid recipient is set; pack then sizes the window to the finished components.
		initBTJ();
		pack();
	}
	
	@Override
	public void initTexts()
	{	
		closeBtn.setText(getString("btn_close"));
		sendBtn.setText(getString("btn_send"));
		
		sendToLbl.setText(getString("lbl_receiver"));
		subjectLbl.setText(getString("lbl_subject"));
		msgLbl.setText(getString("lbl_msg"));
		attachmentLbl.setText(getString("lbl_attachment"));
	}
	
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException
	{
		super.initBTJ();

		// A new DBConn is created on each call; geAddrConn reads through it, and a successful send
		// commits on it.
		dbConn = new DBConn(this);
		geAddrConn = new GeAddrConn(dbConn);
		clearAll();
	}	
	
	@Override
	public boolean canClose()
	{
		boolean ret = true;
		return ret;
	}	
	
	private boolean checkValidInput()
	{
		String tempStr = sendToTxtFld.getText();		
		if (tempStr != null)
			return (tempStr.length() > 0 && tempStr.indexOf('@') > 0);
		return false;
	}

	// Set's the value message and caret position
	public void setMessage(String msg)
	{
		msgTxtArea.setText(msg);
		// Scroll to the top of the text
		msgTxtArea.setCaretPosition(0);
	}
	
	// Sets the attachment name, which in turn makes the text field and label visible.
	public void setAttachmentName(String attachmentName) {
		this.attachmentName = attachmentName;
		attachmentLbl.setVisible(true);
		attachmentTxtFld.setVisible(true);
		attachmentTxtFld.setText(attachmentName);
	}
	
	// Sets the attachment mime type, default = "text/plain"
	public void setAttachmentMimeType(String attachmentMimeType) {
		this.attachmentMimeType = attachmentMimeType;	
	}
	
	// Gets the borr_id
	public Integer getBorrId()
	{
		return borrId;
	}
	// Sets the borr id
	public void setBorrId(Integer borrId)
	{
		this.borrId = borrId;
	}
	
	/**
	 * Setting the text in code fires no key event, so this repeats the listener's enable logic;
	 * setDefaultBtn is called only when the enabled state actually changes.
	 */
	public void setReceiver(String receiver)
	{
		sendToTxtFld.setText(receiver);
		if (checkValidInput())
		{
			if (!sendBtn.isEnabled())
			{
				sendBtn.setEnabled(true);
				setDefaultBtn(sendBtn);
			}	
		}
		else if (sendBtn.isEnabled())
		{
			sendBtn.setEnabled(false);
			setDefaultBtn(closeBtn);
		}
	}
	
	public void setSender(String sender)
	{
		this.sender = sender; 
	}

	public void setReplyTo(String replyTo)
	{
	    this.replyTo = replyTo;
	}
	    
	public void setSubject(String subject)
	{
		subjectTxtFld.setText(subject); 
	}
	
	/**
	 * Turns the window into a viewer where only closing is possible. The focus request is queued
	 * after the one clearAll queued for the recipient field, so the close button ends up focused.
	 */
	public void setShowOnly()
	{
		msgTxtArea.setEnabled(false);
		sendToTxtFld.setEnabled(false);
		subjectTxtFld.setEnabled(false);
		sendBtn.setVisible(false);
		setDefaultBtn(closeBtn);
        SwingUtilities.invokeLater(new Runnable() {
        	public void run() {
            	closeBtn.requestFocusInWindow();
            }
        });
	}
	
	public FontMetrics getFontMetrics()
	{
		return msgTxtArea.getFontMetrics(msgTxtArea.getFont());
	}
	
	/**
	 * When this runs from the constructor the window is not yet shown, so the focus request is
	 * deferred with invokeLater.
	 */
	private void clearAll()
	{
		sendToTxtFld.setText("");
		subjectTxtFld.setText("");
		msgTxtArea.setText("");

        SwingUtilities.invokeLater(new Runnable() {
        	public void run() {
            	sendToTxtFld.requestFocusInWindow();
            }
        });
        
        setDefaultBtn(closeBtn);
		sendBtn.setEnabled(false);	
	}
	
	// Called once from the constructor
	private void initBTJOnce()
	{
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
	}
	
	// -------------------------------------------------
	// ActionListener
	// -------------------------------------------------

	class SymAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			
			if (object == closeBtn)
				closeBtn_Action();
			else if (object == sendBtn)
				sendBtn_ActionPerformed();
		}
	}
	
	private void closeBtn_Action()
	{
		setWaitCursor();
		close();
	}	

	
	private void sendBtn_ActionPerformed()
	{
		// An empty subject only asks for confirmation; any answer other than Yes aborts the send.
		if((subjectTxtFld.getText() == null || subjectTxtFld.getText().length() < 1))
		{
			int answer = displayQuestionDlg(getString("txt_subject_missing"), JOptionPane.NO_OPTION);
			if(answer != JOptionPane.YES_OPTION)
				return;
		}

		// With an attachment set, an empty body goes through without a prompt.
		if ((attachmentName == null) && (msgTxtArea.getText() == null || msgTxtArea.getText().length() < 1)) 
		{
			int answer = displayQuestionDlg(getString("txt_message_missing"), JOptionPane.NO_OPTION);
			if(answer != JOptionPane.YES_OPTION)
				return;
		}		
	
		setWaitCursor();
				
		try
		{
			// With an explicit sender, the stored replyTo is passed as it is, even if null.
			// Without one, both sender and reply-to come from getEmailAddresses(1, 0).
			if (sender != null) {
				if (attachmentName != null) {
					// The attachment is read from Tools.getDocumentDir() followed directly by
					// attachmentName, the same path attachmentToFile writes to.
					GlobalInfo.sendMail(dbConn, sendToTxtFld.getText(), sender, replyTo, subjectTxtFld.getText(),  
							msgTxtArea.getText(), borrId, Integer.valueOf(38), Tools.getDocumentDir() + attachmentName, attachmentName, attachmentMimeType);
				} else {
					GlobalInfo.sendMail(dbConn, sendToTxtFld.getText(), sender, replyTo, subjectTxtFld.getText(),  
							msgTxtArea.getText(), borrId, Integer.valueOf(38));
				}
			} else {
				if (emailAddresses == null) emailAddresses = geAddrConn.getEmailAddresses(1, 0);
				if (attachmentName != null) {
					GlobalInfo.sendMail(dbConn, sendToTxtFld.getText(), emailAddresses.getSender(), emailAddresses.getReplyTo(), subjectTxtFld.getText(),  
						msgTxtArea.getText(), borrId, Integer.valueOf(38), Tools.getDocumentDir() + attachmentName, attachmentName, attachmentMimeType);
				} else {			
					GlobalInfo.sendMail(dbConn, sendToTxtFld.getText(), emailAddresses.getSender(), emailAddresses.getReplyTo(), subjectTxtFld.getText(),  
							msgTxtArea.getText(), borrId, Integer.valueOf(38));
				}
			}

			// The commit runs only after sendMail returns normally. Any exception restores the
			// cursor and shows the error, leaving the window open for another try with no commit
			// made here.
			displayInfoDlg(getString("txt_mail_success"));
			setDefaultCursor();
			dbConn.commit();
			close();
		}
		catch (Exception e)	
		{
			setDefaultCursor();
			displayExceptionDlg(e);
		}		
	}		
	
	/**
	 * Writes the attachment text under attachmentName in the document directory, creating the
	 * directory if it is missing and replacing any existing file. Returns true only after every
	 * byte is written; on failure it shows the error and returns false.
	 */
	private boolean attachmentToFile(String attachment, String attachmentName) {
		boolean ret = false;
		File file = new File(Tools.getDocumentDir());
		if (!file.isDirectory()) {
			file.mkdirs();
		}
		String fileName = Tools.getDocumentDir() + attachmentName;
		try {
		    OutputStream out = new FileOutputStream(fileName);
		    // UTF-8 byte order mark
		    byte[] ba = new byte[] {(byte)0xef,(byte)0xbb,(byte)0xbf};
		    out.write(ba);		    
		    // The text is encoded as UTF-8 whatever the platform default is, matching the marker
		    // written before it.
		    out.write(attachment.getBytes("UTF-8"));
		    out.close();
			ret = true;
		}catch (FileNotFoundException e) {
			displayExceptionDlg(e);
		}catch (IOException e) {
			displayExceptionDlg(e);
		}		
		return ret;
	}
	
	// --------------- TextListener(action) -----------------------

	private KeyListener textListener = new KeyListener() 
	{
		@Override
		public void keyTyped(KeyEvent e)
		{
		}

		@Override
		public void keyPressed(KeyEvent e)
		{
		}

		@Override
		public void keyReleased(KeyEvent e)
		{
			// Key releases are used because by then the field text already includes the typed
			// change.
			if (e.getSource() == sendToTxtFld)
				sendToTxtFld_TextValueChanged();
			else if (e.getSource() == subjectTxtFld)
				subjectTxtFld_TextValueChanged();
		}
	};

	private void sendToTxtFld_TextValueChanged()
	{
		if (checkValidInput())
		{
			if (!sendBtn.isEnabled())
			{
				sendBtn.setEnabled(true);
				setDefaultBtn(sendBtn);
			}	
		}
		else if (sendBtn.isEnabled())
		{
			sendBtn.setEnabled(false);
			setDefaultBtn(closeBtn);
		}
	}

	/**
	 * Re-runs only the recipient check, so editing the subject can change send's state only by
	 * reflecting the current recipient.
	 */
	private void subjectTxtFld_TextValueChanged()
	{
		if (checkValidInput())
		{
			if (!sendBtn.isEnabled())
			{
				sendBtn.setEnabled(true);
				setDefaultBtn(sendBtn);
			}	
		}
		else if (sendBtn.isEnabled())
		{
			sendBtn.setEnabled(false);
			setDefaultBtn(closeBtn);
		}
	}
	
	// -------------------------------------------------
	// Focus listener
	// -------------------------------------------------

	class SymFocus extends FocusAdapter
	{
		@Override
		public void focusLost(FocusEvent event)
		{
			Object object = event.getSource();
			
			if (object == msgTxtArea)
				msgTxtArea_FocusLost();
		}

		@Override
		public void focusGained(FocusEvent event)
		{
			Object object = event.getSource();
			
			if (object == msgTxtArea)
				msgTxtArea_FocusGained();
		}
	}
	
	/**
	 * No default button is active while the message area has focus; focusLost sets one again.
	 */
	private void msgTxtArea_FocusGained()
	{
		removeDefaultBtn();
	}
	
	/**
	 * Send becomes the default only when the recipient is valid and send is enabled; every other
	 * case falls back to close.
	 */
	private void msgTxtArea_FocusLost()
	{
		if (checkValidInput())
		{
			if (sendBtn.isEnabled())
			{
				setDefaultBtn(sendBtn);
			}
			else
			{
				setDefaultBtn(closeBtn);
			}
		}
		else
		{
			setDefaultBtn(closeBtn);
		}			
	}
	
}
