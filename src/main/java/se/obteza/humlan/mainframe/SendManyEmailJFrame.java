package se.obteza.humlan.mainframe;

import java.awt.FileDialog;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.circulation.MBorrowerArrayJFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.ge.SendMail;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.MimeTypeConstants;

public class SendManyEmailJFrame extends BookitJFrame {

	private static final long serialVersionUID = -1L;

	private SendMail sendMail;
    private Integer[] borrIdTab;
    private GeAddrEmailCon emailAddresses;
    private String attachmentName;

    private JLabel subjectLbl = new JLabel ();
    private JLabel fileLbl = new JLabel();
    private JLabel msgLbl = new JLabel ();

    private BookitJTextField subjectTxtFld = new BookitJTextField ();
    private BookitJTextField fileTxtFld = new BookitJTextField();
    
    private BookitJTextArea msgTxtArea = new BookitJTextArea ();
    private JScrollPane msgTxtAreaScrollPane = new JScrollPane ();

    private JButton getFileBtn = new DefaultActionButton ();
    private JButton sendBtn = new JButton ();
    private JButton closeBtn = new JButton();

    public SendManyEmailJFrame () throws SQLException, ConnectionException, BTJCreateFrameException {
        setLayout(new MigLayout("fill"));
        
        add(subjectLbl);
        add(subjectTxtFld, "span 2, growx, pushx, wrap");
        add(fileLbl);
        add(fileTxtFld, "growx, pushx");
        fileTxtFld.setEnabled(false);
        add(getFileBtn, "wrap");
        add(msgLbl, "wrap");
        
    // Register the msgTxtArea and add it to the panel
        msgTxtAreaScrollPane.setViewportView(msgTxtArea);
        msgTxtArea.setFont(BookitJFrame.monoSpacedFontS);
        add (msgTxtAreaScrollPane, "span 3, w 500:570:max, h 200:220:max, pushy, grow, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(sendBtn);
        buttonPanel.add(closeBtn);
        add(buttonPanel , "span 3, align right");

        SymAction lSymAction = new SymAction ();
        getFileBtn.addActionListener(lSymAction);
        closeBtn.addActionListener(lSymAction);
        sendBtn.addActionListener(lSymAction);
        
        subjectTxtFld.getDocument().addDocumentListener(new SymText(subjectTxtFld));
        msgTxtArea.getDocument().addDocumentListener(new SymText(msgTxtArea));

        initBTJOnce ();
        initBTJ ();
        pack();
    }
    
    /**
     * handle most keyEvents
     * @param event
     */
    public void btjFrame_KeyPress(KeyEvent event) {
    	if (event.getKeyCode() == KeyEvent.VK_ENTER) {
    		/*
    		 * If componet is something else than the message area(multyline) component
    		 */
    		if (event.getSource() != msgTxtArea) {
    			super.btjFrame_KeyPress (event);
    		}//if
    	}
    	else {
    		super.btjFrame_KeyPress (event);
    	}
    }//btjFrame_KeyPress
    
    /* (non-Javadoc)
	 * @see se.obteza.humlan.components.BookitJFrame#initTexts()
	 */
	public void initTexts () {
        closeBtn.setText(getString("btn_close"));
        sendBtn.setText(getString("btn_send"));
        getFileBtn.setText(getString("btn_get_file"));
        subjectLbl.setText(getString("lbl_subject"));
        fileLbl.setText(getString("lbl_attachment"));
        msgLbl.setText(getString("lbl_msg"));
	}//initTexts

    /**
     * Create the database connection and clear the fields
     */
    public void initBTJ () throws SQLException, ConnectionException, BTJCreateFrameException {
    	super.initBTJ();

    	//Create the database connections
        dbConn = new DBConn(this);

        sendMail = new SendMail (dbConn);
        
        clearAll ();
    }

    /* (non-Javadoc)
     * @see se.obteza.humlan.components.BookitJFrame#canClose()
     */
    public boolean canClose () {
        return true;
    }//canClose

    /**
     * Returns true if there is valid indata
     */
    private boolean checkValidInput () {
        boolean anOk = false;

        if ( subjectTxtFld.getText().length() > 0 && msgTxtArea.getText().length() > 0)
            anOk = true;

        return anOk;
    }//checkValidInput


    /**
     * Display the message in the message area
     * @param msg java.lang.String
     */
    public void setMessage (String msg) {

        msgTxtArea.setText(msg);
        msgTxtArea.setCaretPosition(0);
    }//setMessage

    public FontMetrics getFontMetrics () {
        return msgTxtArea.getFontMetrics(msgTxtArea.getFont ());
    }//getFontMetrics
  
    /**
     * Set the borrower id Tab 
     * @param borrIdTab borrower id Tab
     */
    public void setBorrIdTab(Integer[] borrIdTab) {
        this.borrIdTab = borrIdTab;
    }//setBorrIdTab
    
    
    /**
     * Clear the fields
     * <br>Precondition: none
     * <br>Postcondition: none
     */
    private void clearAll () {

        // Clear the input fields
        subjectTxtFld.setText("");
        msgTxtArea.setText("");

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                subjectTxtFld.requestFocusInWindow();
            }
        });

        // Set the default button
        setDefaultBtn(closeBtn);
        sendBtn.setEnabled (false);

    }//clearAll

    
    /**
     * Init the BTJFrame once
     */
    private void initBTJOnce () {

        // Set buttons that are used to remove the frame
        setCloseBtn(closeBtn);
        setCancelBtn(closeBtn);

    }//initBTJOnce

    
    // ------------------------ Innerklasser ------------------------
    /**
     * Action listener
     */
    private class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed (ActionEvent event) {
            Object object = event.getSource();
            if ( object == closeBtn )
                closeBtn_Action ();
            else if ( object == sendBtn )
                sendBtn_ActionPerformed ();
            else if ( object == getFileBtn )
                getFileBtn_ActionPerformed ();
        }
    }

    /**
     * Close the frame and free up resources
     */
    private void closeBtn_Action () {
        setWaitCursor ();
        close();
    }//closeBtn_Action

    private void sendBtn_ActionPerformed () {

        String changeMultipleCopies = getString("txt_multiple_email_borrower", Integer.toString(borrIdTab.length));

        // Send unless the answer is no (1)
        if (displayQuestionDlg (changeMultipleCopies, 1) != 1) {
            setWaitCursor();
                             
            try {
            	sendMail.setAsyncron(true);
            	
            	sendMail.setBorrIdTab(borrIdTab);
            	sendMail.setSubject(subjectTxtFld.getText());
            	sendMail.setBodyContent(msgTxtArea.getText());
            	sendMail.setAttachment(fileTxtFld.getText());
            	
            	//The return collection is null when all mails could be sent
            	Vector<SyErrorLogCon> errVec = null;
            	//If ther the file name is not empty
                if (fileTxtFld.getText() !=null && fileTxtFld.getText().length() != 0) {             	
                	//Get the file extension of the attachment
                    int pos = attachmentName.lastIndexOf('.');
                    String fileType = attachmentName.substring(pos+1);
                    //Get the attachments mime type 
                    String attachmentMimeType = MimeTypeConstants.getMimeType(fileType);
                    //If it is a not a rcognised file type
                    if (attachmentMimeType == null){                        
                        displayInfoDlg (getString("txt_wrong_type_of_file"));
                        setDefaultCursor ();   
                        close();                         
                    //If it is a plain txt file
                    }else 
                        if (attachmentMimeType.equals("text/plain")) {
                        	sendMail.setAttachmentName(attachmentName);
                            errVec = sendMail.sendMailMany();     
                    //Anny other regognised file type
                    } else {
                    	sendMail.setAttachmentName(attachmentName);
                    	sendMail.setAttachmentMimeType(attachmentMimeType);
                    	errVec = sendMail.sendMailMany();
                    } 
                //If there is no attachment    
                } else { 
                	errVec = sendMail.sendMailMany();
                }                                 
                dbConn.commit ();
                
                if (errVec == null) {
                	displayInfoDlg(getString("txt_mail_success"));
                } else if (getParentFrame() instanceof MBorrowerArrayJFrame) {
                	((MBorrowerArrayJFrame)getParentFrame()).addAndShowFailureTable(errVec);
                }
                
                setDefaultCursor();        
                
                close ();                
            }catch (Exception e) {
                setDefaultCursor ();            
                displayExceptionDlg (e);   
                close ();
            }   
        }
    }//sendBtn_ActionPerformed
    
    /**
     * This function shows the dialog where 
     * the user can choose a file to attach
     */
    private void getFileBtn_ActionPerformed() {
        fileTxtFld.setText("");
        FileDialog fileDialog = new FileDialog(this, getTitle() + " " + getString("head_attachment"), FileDialog.LOAD);
        fileDialog.setVisible(true);
        attachmentName = fileDialog.getFile();
        String marcFileStr = fileDialog.getDirectory() + fileDialog.getFile();
        //Check that it is a known MimeType
        if (fileDialog.getFile() != null){        
            int pos = attachmentName.lastIndexOf('.');
            String fileType = attachmentName.substring(pos+1);
            String attachmentMimeType = MimeTypeConstants.getMimeType(fileType);
            if (attachmentMimeType != null) {
                fileTxtFld.setText(marcFileStr);
            } else {
                displayInfoDlg (getString("txt_wrong_type_of_file"));
            }
            fileDialog.dispose();
            toFront();
        }
    }

    // ------------------------ Innerklasser ------------------------

    /**
     * DocumentListener class
     */
    private class SymText implements DocumentListener {
    	private final Object parentComponent;
    	
        public SymText(Object parentComponent) {
        	this.parentComponent = parentComponent;
        }
        
        public void textValueChanged() {
            enabelBtn();        	
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            textValueChanged();

        }

        @Override
        public void changedUpdate(DocumentEvent e) {
          
        }
        
    }//SymText

    /**
     * Enables the send button when the input is valid, otherwise disables it
     */
    private void enabelBtn() {
        if (checkValidInput()) {
            sendBtn.setEnabled (true);
            setDefaultBtn(sendBtn);
        } else {
            sendBtn.setEnabled (false);
            setDefaultBtn(closeBtn);
        }
    }
}//SendManyEmailJFrame
