/*
 * Runs the offline borrow screen: it shows one borrower's card id or social security number, takes
 * copy labels typed or delivered by RFID, saves each loan through Offline.saveLoan and lists it in
 * a two-column label/days table. The loan button, or the RFID callback, runs loanBtn_Clicked,
 * which saves the loan, adds the row and asks RFIDManager to secure the copy, opening a security
 * error dialog on failure. The close button runs print() before close(). When a receipt is wanted,
 * print() fills printTransCons, which the page callback print(Graphics, PageFormat, int) then
 * reads.
 */
package se.obteza.humlan.circulation;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BookitOfflineJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.ActionTypeEnum;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.rfid.SelectionModeEnum;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ci.CreateLoanCon;
import se.obteza.humlan.exceptions.BTJOfflineException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Offline;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 *
 * loan information frame for offline
 */
public class OfflineBorrowFrame extends BookitOfflineJFrame
{
    private static final long serialVersionUID = 1L;

    private static Logger logger = Logger.getLogger(OfflineBorrowFrame.class);

    /**
     * Loan length used whenever the entered days are empty, not a number or over 1000.
     */
    private final static String BORR_TIME_DEFAULT = "28";

    /**
     * Created fresh in initBTJ, emptied by clearAll and set to null by close, so clearAll must
     * only run between those two calls.
     */
    private Vector<String> labelVec = null;

    /**
     * Column indexes read by the model's getValueAt; they must match the order of transHeaders.
     */
    private static final int COL_LABEL_ID = 0;

    private static final int COL_DAYS = 1;

    private String titleStr;

    /**
     * Message shown when the copy label contains the currency sign character, which
     * loanBtn_Clicked rejects.
     */
    private String sunIllegalCharacterStr;

    /**
     * for displaying dialog
     */
    private RFIDSecurityErrorDlg rfidSecurityErrorDlg = null;

    /**
     * When true, clearing the label field keeps the current default button; the flag is reset to
     * false on that clear.
     */
    private boolean progUpdatebool = false; // true then field updated by program

    private String borrowerShortPanelTitleStr;

    private String transactionPanelTitleStr;

    private javax.swing.JPanel borrowerShortPanel = new javax.swing.JPanel();

    private javax.swing.JLabel socSecNoLbl = new javax.swing.JLabel();

    private javax.swing.JLabel borrTimeLbl = new javax.swing.JLabel();

    private BookitJTextField cardIdTxtFld = new BookitJTextField();

    private BookitJTextField socSecNoTxtFld = new BookitJTextField();

    private BookitJTextField borrTimeTxtFld = new BookitJTextField();

    private javax.swing.JLabel cardIdLbl = new javax.swing.JLabel();

    private javax.swing.JPanel transactionPanel = new javax.swing.JPanel();

    private BookitJTextField copyLblTxtFld = new BookitJTextField();

    private javax.swing.JButton loanBtn = new DefaultActionButton();

    private javax.swing.JLabel labelLbl = new javax.swing.JLabel();

    private javax.swing.JCheckBox recChkBox = new javax.swing.JCheckBox();

    private javax.swing.JButton closeBtn = new DefaultActionButton();

    private BookitJTable<String, String> transTable;

    /**
     * Keyed by copy label with the days string as value, so a label can appear in only one row.
     */
    private OrderedTableModel<String, String> transTableModel;

    private String[] transHeaders;
    
    /**
     * Registered with RFIDManager in the constructor; its invoke runs the same loan path as the
     * loan button.
     */
    RfidInvoke rfidInvoke;

    /**
     * constructor
     */
    public OfflineBorrowFrame()
    {
        // createTables and the titled borders below read transHeaders and the panel title strings
        // set in initTexts, so those must be filled before this point.
        this.setLayout(new net.miginfocom.swing.MigLayout("fill"));
        this.setSize(400, 500);
        // initBTJ also creates labelVec, which clearAll at the end of the constructor empties.
        initBTJ();
        createTables();
        borrowerShortPanel = new JPanel(new net.miginfocom.swing.MigLayout("fill"));
        borrowerShortPanel.setBorder(BookitBorderFactory.createTitledBorder(borrowerShortPanelTitleStr));

        borrowerShortPanel.add(cardIdLbl);
        cardIdTxtFld.setEditable(false);
        borrowerShortPanel.add(cardIdTxtFld, "pushx, growx, wrap");
        borrowerShortPanel.add(socSecNoLbl);
        socSecNoTxtFld.setEditable(false);
        borrowerShortPanel.add(socSecNoTxtFld, "pushx, growx, wrap");
        add(borrowerShortPanel, "span 2, pushx, growx, wrap");

        transactionPanel = new JPanel(new net.miginfocom.swing.MigLayout("fill"));

        transactionPanel.setBorder(BookitBorderFactory.createTitledBorder(transactionPanelTitleStr));
        transactionPanel.add(new JScrollPane(transTable), "span 3, push, grow, wrap");

        transactionPanel.add(labelLbl);
        borrTimeTxtFld.setText(BORR_TIME_DEFAULT);
        transactionPanel.add(copyLblTxtFld, "span 2, pushx, growx, wrap");
        transactionPanel.add(borrTimeLbl);
        transactionPanel.add(borrTimeTxtFld, "pushx, growx");
        transactionPanel.add(loanBtn, "w 80!, align right, wrap");

        add(transactionPanel, "span 2, push, grow, wrap");
        add(recChkBox);
        add(closeBtn, "w 80!, align right");

        initBTJOnce();
        SymAction lSymAction = new SymAction();
        closeBtn.addActionListener(lSymAction);
        loanBtn.addActionListener(lSymAction);
        // The listener keeps the loan button's enabled state in step with whether a copy label has
        // been entered.
        copyLblTxtFld.getDocument().addDocumentListener(new SymText(copyLblTxtFld));
        // Starts with an empty table and label field and a disabled loan button.
        clearAll();
        
        rfidInvoke = new RfidInvoke() {
			
			@Override
			public void invoke() {
				loanBtn_Clicked();
			}
		};
        // The label field and rfidInvoke are registered for check-out in single-selection mode.
        RFIDManager
            .getInstance()
            .setActionType(ActionTypeEnum.CHECK_OUT)
            .setSelectionMode(SelectionModeEnum.SINGLE_MODE)
            .addTextField(copyLblTxtFld, rfidInvoke).start();

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * se.obteza.humlan.components.BookitJFrame#initTexts()
     */
    public void initTexts()
    {
        cardIdLbl.setText(getString("lbl_borr_card_id"));
        labelLbl.setText(getString("lbl_label_no"));
        socSecNoLbl.setText(getString("lbl_soc_sec_no"));
        borrTimeLbl.setText(getString("lbl_days"));
        loanBtn.setText(getString("btn_loan"));
        closeBtn.setText(getString("btn_exit"));
        recChkBox.setText(getString("txt_receipt"));
        // Header order must match COL_LABEL_ID and COL_DAYS.
        transHeaders = new String[2];
        transHeaders[0] = getString("head_lbl_no");
        transHeaders[1] = getString("head_days");
        borrowerShortPanelTitleStr = getString("lbl_borrower_info");
        transactionPanelTitleStr = getString("lbl_transaction");
        titleStr = getString("menupoint_borrow");
        sunIllegalCharacterStr = getString("txt_invalid_character");
    }

    /**
     * Initiate BookIT components (only once)
     */
    private void initBTJOnce()
    {
        setCloseBtn(closeBtn);
    }

    /**
     * Initiate BookIT components
     */
    public void initBTJ()
    {
        super.initBTJ();
        this.setTitle(titleStr);
        // The checkbox is enabled first, so the check below always passes and the receipt choice
        // is reset from the global loan setting.
        recChkBox.setEnabled(true);
        if (recChkBox.isEnabled())
        {
            recChkBox.setSelected(GlobalParams.LOAN_USE_RECEIPT);
        }

        labelVec = new Vector<String>();

        // The focus request is deferred with invokeLater so that it runs after the events already
        // queued.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                copyLblTxtFld.requestFocusInWindow();
            }
        });
    }

    /**
     * Always true, so closing depends only on print() succeeding.
     */
    public boolean canClose()
    {
        return true;
    }

    public void close()
    {
        labelVec = null;

        super.close();
    }

    /**
     * Returns false only when printSpecial throws, which keeps the frame open. It returns true
     * without printing when the receipt box is off or the table is empty.
     */
    private boolean print()
    {

    	//If print then do this
    	if (recChkBox.isSelected())
    	{
    		Vector<OfflinePrintTransCon> tempVec = new Vector<OfflinePrintTransCon>();
    		OfflinePrintTransCon offlinePrintTransCon;
    		int multiRows = transTable.getNumberOfRows();

    		if(multiRows > 0) {

    			for(int i =0;i < multiRows; i++) {


    				offlinePrintTransCon = new OfflinePrintTransCon();

    				// The card id is preferred over the social security number; if both are empty,
    				// the id fields of the row stay unset.
    				if (cardIdTxtFld.getText().length() > 0)
    				{
    					offlinePrintTransCon.idStr = cardIdTxtFld.getText();
    					offlinePrintTransCon.idLblStr = cardIdLbl.getText();
    				}
    				else if (socSecNoTxtFld.getText().length() > 0)
    				{
    					offlinePrintTransCon.idStr = socSecNoTxtFld.getText();
    					offlinePrintTransCon.idLblStr = socSecNoLbl.getText();
    				}
    				offlinePrintTransCon.copyLabelLblStr = getString("head_lbl_no");
    				offlinePrintTransCon.typeStr = getString("head_borrowed");

    				// The view row is converted to a model row so the key comes from the right
    				// entry when the view is reordered.
    				offlinePrintTransCon.copyLabelStr = transTableModel.getKeyAt(transTable.convertRowIndexToModel(i));

    				offlinePrintTransCon.daysLabelStr = getString("head_days");

    				String daysStr = transTable.getAt(i);
    		        // Same fallback as in loanBtn_Clicked, for example "1500" prints as "28".
    		        if (daysStr.equals("") || Integer.parseInt(daysStr) > 1000)
    		        {
    		            daysStr = BORR_TIME_DEFAULT;
    		        }
    				offlinePrintTransCon.daysStr = daysStr;
    				tempVec.addElement(offlinePrintTransCon);

    			}
    			// Shared with the page callback, which reads it when printing starts.
    			printTransCons = tempVec;
    			try
    			{
    				printSpecial();
    			}
    			catch (Exception e)
    			{
    				displayInfoDlg(e.getMessage());
    				return false;
    			}
			}
		}

		return true;
    }

    // -----------

    boolean test = true;
    /**
     * Set once the receipt is drawn, so later pages report NO_SUCH_PAGE until page 0 is asked for
     * again.
     */
    boolean allPrinted = false;
    Vector<OfflinePrintTransCon> printTransCons;

    /**
     * Trace for a receipt: page 0 first returns PAGE_EXISTS without drawing (test goes false). A
     * second call for page 0 draws the receipt, sets allPrinted and returns PAGE_EXISTS. Page 1
     * then returns NO_SUCH_PAGE. A fresh request for page 0 clears allPrinted and starts again.
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
    {
		if (allPrinted)
		{
			// printing has been done, return
			if (pageIndex > 0)
			{
				return NO_SUCH_PAGE;
			} else
			{
				allPrinted = false;
			}
		}

		try
		{
			// An empty list gives no page. A null list throws, which is caught below and also
			// gives no page after showing the message.
			if (printTransCons.size() < 1)
			{
					return NO_SUCH_PAGE;
			}

			// Every other call only reports the page as existing without printing
			if (test)
			{
				test = false;
				return PAGE_EXISTS;
			}

			test = true;
			allPrinted = this.printReceipt(graphics, pageFormat, pageIndex,printTransCons);

		} catch (BTJPrintException btjpe)
		{
			logger.warn("printerproblem: " + btjpe);
			displayInfoDlg(btjpe.getMessage());
			return NO_SUCH_PAGE;
		} catch (Exception e)
		{
			logger.warn("printerproblem: " + e);
			displayInfoDlg(e.getMessage());
			return NO_SUCH_PAGE;
		}

		return PAGE_EXISTS;
	}


	/**
	 * This method prints a borrow receipt
	 *
	 * @param graphics the graphics context
	 * @param pageFormat the page format
	 * @param pageIndex the page to print
	 * @param data a vector containing data to print
	 * @return true when the receipt has been printed
	 */
	private boolean printReceipt(Graphics graphics, PageFormat pageFormat,
			int pageIndex, Vector<OfflinePrintTransCon> data)
			throws BTJPrintException, EndOfPageException
			{

		graphics.setFont(Print.RECEIPT_PRINT_FONT);

		// fontMetrics is an inherited field and is taken from the receipt font before any
		// paragraph is laid out.
		fontMetrics = graphics.getFontMetrics();

		OfflinePrintTransCon offlinePrintTransCon;

		initYPosition();

		// Guarded by the empty check in the page callback, because the header below reads element
		// 0.
		if (data == null)
		{
			throw new BTJPrintException(
					BookitJFrame
					.getSuperString("txt_no_print_format_defined"));
		}

		newLine();

		// The header fields come from element 0 only; print() fills every element with the same
		// type, id and heading texts. The first line is the transaction type followed by the
		// current date and time.
		printParagraph(graphics, pageFormat, pageIndex, data.elementAt(0).typeStr
				+ " " + Validate.formatOfflineDateTime(new Date()),
				Print.RECEIPT_PRINT_FONT, -2, true);

		printParagraph(graphics, pageFormat, pageIndex, data.elementAt(0).idLblStr + data.elementAt(0).idStr,
				Print.RECEIPT_PRINT_FONT, -2, true);

		printParagraph(graphics, pageFormat, pageIndex, data.elementAt(0).copyLabelLblStr,
				Print.RECEIPT_PRINT_FONT, -2, false);
		// Leading spaces shift the days heading and values to the right of the label column.
		printParagraph(graphics, pageFormat, pageIndex,"                                   " + data.elementAt(0).daysLabelStr,
				Print.RECEIPT_PRINT_FONT, -2, true);


		int size = data.size();
		for (int i = 0; i < size; i++)
		{
			offlinePrintTransCon = data.elementAt(i);
			printParagraph(graphics, pageFormat, pageIndex, offlinePrintTransCon.copyLabelStr,
					Print.RECEIPT_PRINT_FONT, -2, false);
			printParagraph(graphics, pageFormat, pageIndex, "                                       " + offlinePrintTransCon.daysStr,
					Print.RECEIPT_PRINT_FONT, -2, true);
		}
		// The font and metrics are set again before the trailing blank paragraph.
		graphics.setFont(Print.RECEIPT_PRINT_FONT);

		fontMetrics = graphics.getFontMetrics();
		printParagraph(graphics, pageFormat, pageIndex, "  ",
				Print.RECEIPT_PRINT_FONT, -2, true);


		// Always true on a normal return, and failures arrive as exceptions.
		return true;
	}

	/**
     * Calculates the number of pages of the report
     *
     * @return always 1
     */
    protected int getNrOfPages()
    {

        // The receipt is always reported as a single page.
        return 1;
    }

    // -----------

    /**
     * initiate with a new borrower
     *
     * @param cardId
     *            String
     * @param socSecNo
     *            String
     */
    public void setInfo(String cardId, String socSecNo)
    {
        // Clears the previous borrower's rows and label before the new ids are shown.
        clearAll();
        cardIdTxtFld.setText(cardId);
        socSecNoTxtFld.setText(socSecNo);
        setTitle(titleStr);
    }

    // -----------
    private void clearAll()
    {

        // labelVec must be non-null here, so clearAll must not run after close.
        transTable.clear();
        copyLblTxtFld.setText("");
        labelVec.removeAllElements();
        if (recChkBox.isEnabled())
        {
            recChkBox.setSelected(GlobalParams.LOAN_USE_RECEIPT);
        }
        loanBtn.setEnabled(false);
    }

    /**
     * Forwards inserts and removals to the label handler. changedUpdate is left empty because
     * attribute changes do not alter the text.
     */
    private class SymText implements javax.swing.event.DocumentListener
    {

        private final Object parentComponent;

        public SymText(Object p)
        {
            parentComponent = p;
        }

        public void textValueChanged()
        {

            if (parentComponent == copyLblTxtFld)
            {
                copyLblTxtFld_TextValueChanged();
            }
        }

        public void insertUpdate(javax.swing.event.DocumentEvent e)
        {

            textValueChanged();
        }

        public void removeUpdate(javax.swing.event.DocumentEvent e)
        {

            textValueChanged();
        }

        public void changedUpdate(javax.swing.event.DocumentEvent e)
        {

        }

    }

    /**
     * Sends button events to the matching handler by comparing the event source.
     */
    private class SymAction implements java.awt.event.ActionListener
    {

        public void actionPerformed(java.awt.event.ActionEvent event)
        {

            Object object = event.getSource();

            if (object == closeBtn)
            {
                closeBtn_Clicked();
            }
            else if (object == loanBtn)
            {
                loanBtn_Clicked();
            }
        }
    }

    /**
     * Update LoanBtn value and set default button.
     *
     */
    void copyLblTxtFld_TextValueChanged()
    {
        // setDefaultBtn runs only on the change from disabled to enabled, not on every keystroke.
        if (copyLblTxtFld.getText().length() != 0)
        {
            if (!loanBtn.isEnabled())
            {
                loanBtn.setEnabled(true);
                setDefaultBtn(loanBtn);
            }

        }
        else
        {
            loanBtn.setEnabled(false);

            // Unless the clear was flagged as made by the program, the close button becomes the
            // default again.
            if (!progUpdatebool)
            {
                setDefaultBtn(closeBtn);
            }
            else
            {
                progUpdatebool = false;
            }
        }
    }

    /**
     * If pressed, loans a copy.
     *
     */
  
    void loanBtn_Clicked()
    {
    	// Set only when a new row is added, and passed to RFIDManager.performAction to say whether
    	// this loan needs an RFID action.
    	boolean callRfid = false;
        // Labels containing the currency sign are rejected before any cursor change or save.
        if (copyLblTxtFld.getText().indexOf('\u00a4') != -1)
        {
            displayInfoDlg(sunIllegalCharacterStr);
            return;
        }
        setWaitCursor();
        String labelStr = copyLblTxtFld.getText();
        String daysStr = borrTimeTxtFld.getText();
        boolean RFIDSecureStatus;
        try
        {
            int days;
            try
            {
                // A number that cannot be parsed becomes MAX_VALUE so that the over-1000 test
                // catches it. Both "abc" and "" become "28" in the field and the saved loan.
                days = Integer.parseInt(daysStr);
            }
            catch (NumberFormatException nfe)
            {
                days = Integer.MAX_VALUE;
            }
            if (daysStr.equals("") || days > 1000)
            {
                daysStr = BORR_TIME_DEFAULT;
                borrTimeTxtFld.setText(BORR_TIME_DEFAULT);
            }

            // The loan is saved on every call, but the table gets a row only for a label not
            // already listed.
            Offline.saveLoan(new Date(), cardIdTxtFld.getText(), socSecNoTxtFld.getText(), labelStr, daysStr);
            OrderedTable<String, String> tmpOrdTab = transTableModel.getData();
            if (!tmpOrdTab.containsKey(labelStr))
            {
                transTable.addRow(labelStr, daysStr);
                callRfid = true; 
            }
            // Clearing the field fires the document listener, which disables the loan button
            // again.
            copyLblTxtFld.setText("");
        }
        catch (BTJOfflineException e)
        {
            setDefaultCursor();
            displayInfoDlg(e.getMessage());
        }      
        // A false result opens or extends the security error dialog for this label.
        RFIDSecureStatus = RFIDManager.getInstance().performAction(this, callRfid);
        if(!RFIDSecureStatus)
        {
        	// The first failure creates the dialog with a CreateLoanCon holding the label, and
        	// later failures append the label to the open dialog.
        	if (rfidSecurityErrorDlg == null) {
				rfidSecurityErrorDlg = new RFIDSecurityErrorDlg(this,
						false, false, true);
				rfidSecurityErrorDlg.setCopyLabelStr(labelStr);
				CreateLoanCon createLoanCon = new CreateLoanCon();
				createLoanCon.mainEntryStr = labelStr;
				rfidSecurityErrorDlg.setDlgInfo(createLoanCon, 0);
			} else {
				rfidSecurityErrorDlg.addDlgInfo(labelStr, labelStr);
			}

			// If rfidSecurityDlg already exists, we need to set its
			// visibility along with the properties
        }
        // An existing dialog, whether from this call or an earlier one, is shown and raised later
        // on the event thread; otherwise the frame itself is raised.
        if(rfidSecurityErrorDlg == null) {
			toFront();
		} else {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					rfidSecurityErrorDlg.show();
					rfidSecurityErrorDlg.toFront();

				}
			});

		}
        setDefaultCursor();
        copyLblTxtFld.requestFocusInWindow();
    }

    /**
     * If pressed, closes current borrower
     *
     */
    void closeBtn_Clicked()
    {
        setWaitCursor();

       // print() runs only if canClose allows it, and a failed print keeps the frame open.
       if (canClose()&& print())
       {
    	   close();

       }
        setDefaultCursor();
    }

    // ---

    private void createTables()
    {

        // The model is built first because the table is constructed around it.
        transTableModel = createTransTableModel();
        transTable = createTransTable(transTableModel);
    }

    private BookitJTable<String, String> createTransTable(BookitJTableModel<String, String> model)
    {
        BookitJTable<String, String> table = new BookitJTable<String, String>(model);

        table.addPropertyChangeListener(new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent evt)
            {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")
                        || propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
                {
                    // nothing is done on enter or selection change
                }
            }
        });

		// Preferred widths: 200 for the label column and 64 for the days column.
		List<Integer> colWidthList = Arrays
				.asList(new Integer[] { 200, 64 });
		table.setPreferredColumnWidths(colWidthList);
        return table;
    }

    private OrderedTableModel<String, String> createTransTableModel()
    {
        // Backed by an OrderedTable keyed by copy label, which the duplicate check in
        // loanBtn_Clicked reads.
        return new OrderedTableModel<String, String>(new OrderedTable<String, String>(), transHeaders)
        {
            private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex)
            {
                String daysStr = getAt(rowIndex);
                String labelStr = getKeyAt(rowIndex);
                	
                // A row without a label returns null for every column.
                if (labelStr == null)
                {
                return null;
                }
                       
                if (columnIndex == COL_LABEL_ID)
                {
                    return labelStr;
                }
                else if (columnIndex == COL_DAYS)
                {
                    return daysStr;
                }
                return null;
            }
            
            @Override
			public String getTooltipText(int rowIndex, int colIndex) {
            	
				return super.getTooltipText(rowIndex, colIndex);
			}
        	
        };
    }

    /**
     * Called back by the security error dialog: it closes and discards that dialog so that the
     * next failure creates a new one. data must be a non-null Boolean, and true shows the
     * not-disarmed message.
     */
    @Override 
    public void dlgCallback(Object data, int type, Object caller)
    {
    	setDefaultCursor();
    	if (rfidSecurityErrorDlg != null) {
			// When close is clicked then the Dialog will closed
			rfidSecurityErrorDlg.setVisible(false);
			rfidSecurityErrorDlg.setDefaultCursor();
			rfidSecurityErrorDlg.close();
			rfidSecurityErrorDlg = null;
		}
    	toFront();
        Boolean showMessage = (Boolean)data;
        if (showMessage)
        {
        	displayInfoDlg(getString("txt_not_disarmed_done"));
        }
        // The label field is refocused and cleared later on the event thread, after the dialog and
        // message have been handled.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
            	copyLblTxtFld.requestFocusInWindow();
            	copyLblTxtFld.setText("");
            }
        });
    }

    public Component getDefaultFocusComponent()
    {
        // The copy label field gets the focus first because loans are entered through it.
        return copyLblTxtFld;
    }
}
