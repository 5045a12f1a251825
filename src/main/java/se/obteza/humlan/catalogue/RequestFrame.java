/*
 * Lets staff place a booking on catalogue titles or copies for one borrower and submit it through
 * CaBooking. The constructor calls initBTJ, which opens the database objects and fills both branch
 * combo boxes from branchOrdTab; it then lays out the panels and wires the listeners. setInfo must
 * be called next to load the borrower, the alert level and the title and copy id lists before OK
 * is pressed. A traffic-light label shows the borrower's alert level, and at level 2 a timer swaps
 * signal values for a few ticks. Pressing OK either closes the frame or opens RequestResultDlg,
 * whose callback closes it; SerialsBookingDlg can hand back a serial booking id that is attached
 * to the booking on OK. Debt receipts are printed page by page through print or sent to the
 * borrower by email.
 */
package se.obteza.humlan.catalogue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.circulation.BorrowerFrame;
import se.obteza.humlan.circulation.SearchBorrowerFrame;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.ClosedListCellRender;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ca.booking.CaBooking;
import se.obteza.humlan.database.ca.booking.CaBookingCon;
import se.obteza.humlan.database.ca.booking.CaBookingTypeCon;
import se.obteza.humlan.database.ci.BorrBookingCon;
import se.obteza.humlan.database.ci.BorrFrameCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.CiAlert;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrgMsgTxt;
import se.obteza.humlan.database.ge.GeOrgMsgTxtCon;
import se.obteza.humlan.database.ge.SendMail;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.database.sy.SyGeMsgFormLayout;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.PrintReceipt;
import se.obteza.humlan.services.ReceiptForEmail;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.util.OrderedTable;

/**
 *
 * This class is used for creating a new frame which makes it
 * possible for the user to request catalog items.
 */
public class RequestFrame extends BookitJFrame 
{
  private static final long serialVersionUID = 1L;

  private static Logger logger = Logger.getLogger(RequestFrame.class);
    
    /** This constant is used when a timer event occure for setting the alarm signal.*/
    private static final int TIMER_COUNT = 6;
    
  /**
   * setInfo compares this with alertIdint[CiAlert.RED_ALERT]; when they are equal, a stop message
   * is shown, but the booking can still be made.
   */
  private static final int RED_ALERT_STOP=1;
  
  /**
   * Compared with GlobalParams.PICKUP_PREF in setInfo; the borrower's default pickup branch is
   * preselected only when that setting equals this string.
   */
  private static final String USE_PREF_PICKUP = "1";

    /** A reference to objects of "BorrowerFram" class */
    private BorrowerFrame borrowerFrame;
    
    /**
     * Created in okBtn_ActionPerformed when the booking answer is not fully valid, and released by
     * closeRequestResultDlg or close.
     */
    private RequestResultDlg resultDlg;
    
    /**
     * Created by addToSerialBtn_ActionPerformed; the dialog reports back through dlgCallback, and
     * closeserialsBookingDlg then sets this field back to null.
     */
    private SerialsBookingDlg serialsBookingDlg;
    
    /** Access to the borrower data base table */
    private Borrower borr;
    
    /** Access to the booking data base table */
    private CaBooking booking;
    
    /** Access to the alert object */
    private CiAlert ciAlert;
    
    /** Access to the geOrg object */
    private GeOrg geOrg;

    /**
     * Supplies the receipt layout rows that print and receiptOnEmail load into layoutOTable for
     * the current branch and borrower.
     */
    private SyGeMsgFormLayout syGeMsgFormLayout;

    /**
     * Supplies the message texts for receipts; receiptOnEmail also takes the email subject from
     * the table it returns.
     */
    private GeOrgMsgTxt geOrgMsgTxt;

    /**
     * Used only by receiptOnEmail, to get the sender and reply-to addresses.
     */
    private GeAddrConn geAddrConn;
    
    /** On ordered table for branches related to the organization, 
     * key is id. */
    private OrderedTable<Integer, IdCodeNameCon> branchOrdTab;  

    /**
     * Reloaded on every print page call and every email, so it reflects the borrower and branch in
     * use at that moment.
     */
    private OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable;

    /**
     * Set by printRequestDebtReceipt; while it is null, print returns NO_SUCH_PAGE and
     * receiptOnEmail builds no body.
     */
    private OrderedTable<Integer, Object> debtReceiptTab;
    
    /** Stores the list of copy ids */
    private List<String> copyIdList;
    
    /** Stores the list of title Ids */
    private List<String> titleIdList;
    
    /** State of the flashing alarm signal */
    private int newSignalint,
                oldSignalint,
                timerCountint;
    
    /** Holds the alert information */
    private int[] alertIdint;
    
    /** true = multivolume */
    private boolean multibool;
    
    /** Holds the id of the borrower */
    private Integer borrIdInt;

    /** Holds the email addresses of the borrowe */
    private String borrEmailStr;
    
    /** action instance for the timer */        
    private SymAction symAction;
    
    /** A timer is used for setting the alarm signal. */
    Timer  flashTimer;
    
    /**
     * Id of an existing serial booking chosen in SerialsBookingDlg; null means the new booking
     * stands alone. okBtn_ActionPerformed passes it into CaBookingCon unchanged.
     */
    private Integer caSerialBookingId = null;
    
    /**
     * Becomes true only through the cancel button, so isCancelPressed lets a caller tell a cancel
     * apart from a close that follows a booking.
     */
    private boolean cancelPressed = false;

// Headings informations in the frame
/** 
 * Holds the text that will be used as headings
 * in frame
 */
private String head_borrower;
/**
 * Like head_borrower, these are filled by initTexts and read by the constructor as border titles;
 * a border shows a title only if initTexts has set the string before the constructor reaches it.
 */
private String head_request_info;
private String head_request_note;
  
  // The main panels
  private JPanel borrowerBPnl      = new JPanel();
  private JPanel requestInfoBPnl   = new JPanel();
  private JPanel noteBPnl          = new JPanel();
  
  /**
   * One icon shared with signalImageLabel; setSignal and setFlashingSignal replace its image and
   * repaint the label instead of building a new label.
   */
  private ImageIcon signalImageViewer = new ImageIcon();
  private JLabel signalImageLabel;
  
  // The variable parts
  private BookitJTextField borrTxtFld        = new  BookitJTextField();
  /**
   * The two date fields are linked to each other in initBTJ, and enableOKBtn checks both on every
   * key release.
   */
  private DateJTextField fromDateTxtFld     = new DateJTextField(this,2);
  private DateJTextField toDateTxtFld       = new DateJTextField(this,2);
  private BookitJTextField noteTxtFld        = new  BookitJTextField();
  
  // The labels
  private JLabel respLbl      = new JLabel();
  private JLabel delLbl       = new JLabel();
  private JLabel fromDateLbl  = new JLabel();
  private JLabel toDateLbl    = new JLabel();
  private JLabel catchLbl     = new JLabel();
  /**
   * Hidden until SerialsBookingDlg returns an id; it then takes the place of addToSerialBtn and
   * shows that id.
   */
  private JLabel addToSerialLbl = new JLabel();
  
  // The radiobuttons
  private ButtonGroup Group1 = new ButtonGroup();
  /**
   * Catch modes held in Group1, so only one can be selected; okBtn_ActionPerformed copies them
   * into catchFirst, catchAll and catchRes.
   */
  private JRadioButton
                      groupRadioBtn   = new JRadioButton(),
                      allRadioBtn     = new JRadioButton(),
                      serRadioBtn     = new JRadioButton();
  
  // The radiobuttons
  private ButtonGroup group2 = new ButtonGroup();
  /**
   * Title or copy reservation, held in group2; titleRadioBtn's state is also passed to
   * createInitialBookingType and setTitleres.
   */
  private JRadioButton
                      titleRadioBtn   = new JRadioButton(),
                      copyRadioBtn    = new JRadioButton();
  
  /**
   * Copied into CaBookingCon.setGlobal on OK; setInfo unchecks it for each new borrower.
   */
  private JCheckBox globalChkBx = new JCheckBox();
  
  // The combo box's
  private JComboBox<String> respChoice = new JComboBox<String> ();
  /**
   * Both combos list the branches in branchOrdTab's order, so a selected index maps back to a
   * branch id through getKeyAt or getAt.
   */
  private JComboBox<String> delChoice  = new JComboBox<String> ();
  
  // The Buttons.
  private JButton okBtn                = new DefaultActionButton();
  private JButton cancelBtn            = new DefaultActionButton();
  /**
   * Opens or reuses the BorrowerFrame for the current borrower; setFlashingSignal makes it the
   * default button on a yellow or red signal.
   */
  private BorrowerJButton infoBtn      = new BorrowerJButton();
  private JButton addToSerialBtn       = new DefaultActionButton();

    /** Constructor */
    public RequestFrame() throws SQLException, ConnectionException, BTJCreateFrameException
    {
        // The frame uses a two-column MigLayout: the borrower and note panels span both columns,
        // and the signal image sits next to the request panel.
        setLayout(new MigLayout("fill"));
    
        initBTJ();
        
        // *** borrowerBPnl ************
        borrowerBPnl.setLayout(new MigLayout("fill"));        
        borrowerBPnl.setBorder(BookitBorderFactory.createTitledBorder(head_borrower));
        borrTxtFld.setEditable(false);
        borrTxtFld.setFont(boldFontS_L);
        borrowerBPnl.add(borrTxtFld,"growx, pushx");
        borrowerBPnl.add(infoBtn);
        add(borrowerBPnl,"span 2, growx, pushx, wrap");
        // The light stays off until setInfo reads the borrower's alerts.
        signalImageViewer.setImage(Tools.getImage("images/trafficlight_off_big.gif"));
        signalImageLabel = new JLabel("",signalImageViewer,SwingConstants.CENTER);
        add(signalImageLabel);

        requestInfoBPnl.setLayout(new MigLayout("fill"));
        requestInfoBPnl.setBorder(BookitBorderFactory.createTitledBorder(head_request_info));
        requestInfoBPnl.add(respLbl,"span 4, wrap");
        requestInfoBPnl.add(respChoice,"span 4, growx, pushx, wrap");
        requestInfoBPnl.add(delLbl,"span 4, wrap");
        requestInfoBPnl.add(delChoice,"span 4, growx, pushx, wrap");
        requestInfoBPnl.add(fromDateLbl,"span 2");
        requestInfoBPnl.add(toDateLbl,"span 2, wrap");
        requestInfoBPnl.add(fromDateTxtFld,"growx, pushx, span 2");
        requestInfoBPnl.add(toDateTxtFld,"growx, pushx, span 2, wrap");
        requestInfoBPnl.add(titleRadioBtn,"span 2");
        requestInfoBPnl.add(copyRadioBtn,"span 2, wrap");
        group2.add(titleRadioBtn);
        group2.add(copyRadioBtn);
        // Title reservation is the default until setInfo picks one from the id lists.
        titleRadioBtn.setSelected(true);
        requestInfoBPnl.add(catchLbl);
        requestInfoBPnl.add(groupRadioBtn);
		
        requestInfoBPnl.add(allRadioBtn);
        
        requestInfoBPnl.add(serRadioBtn,"wrap");
        // Group1 makes the three catch buttons exclusive, while group2 does the same for the title
        // and copy buttons.
        Group1.add(groupRadioBtn);
        Group1.add(allRadioBtn);
        Group1.add(serRadioBtn);
        requestInfoBPnl.add(globalChkBx);
        requestInfoBPnl.add(addToSerialBtn, "span 3, right, wrap");
        // Kept in the layout but hidden, so serialsBookingDlgCallback only needs to toggle
        // visibility and re-pack.
        addToSerialLbl.setVisible(false);
        requestInfoBPnl.add(addToSerialLbl, "span 4");
        add(requestInfoBPnl,"grow, push, wrap");
        
        noteBPnl.setLayout(new MigLayout("fill"));
        noteBPnl.setBorder(BookitBorderFactory.createTitledBorder(head_request_note));
        noteBPnl.add(noteTxtFld, "growx, pushx");
        add(noteBPnl, "span2, growx, pushx, wrap");
        
        JPanel buttonPanel = new JPanel(new MigLayout("fill"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel,"right, span 2");
        
        // *** Add action listeners ***************************************************
        SymAction lSymAction = new SymAction();
        // One SymAction serves all four buttons and, through the symAction field, flashTimer; it
        // routes each event by its source.
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        infoBtn.addActionListener(lSymAction);
        addToSerialBtn.addActionListener(lSymAction);
        SymItem lSymItem = new SymItem();
        // Item events drive the enabling rules between the title/copy buttons and the catch
        // buttons, and colour delChoice when a closed branch is picked.
        titleRadioBtn.addItemListener(lSymItem);
        copyRadioBtn.addItemListener(lSymItem);
        delChoice.addItemListener(lSymItem);

        // Kept so close can detach this listener from flashTimer.
        symAction = lSymAction;
        MyKeyListener textKeyListener = new MyKeyListener();
        // Key releases in either date field re-check both dates and switch the OK button on or
        // off.
        fromDateTxtFld.addKeyListener(textKeyListener);
        toDateTxtFld.addKeyListener(textKeyListener);
        
        
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);

        // Selects the logged-in branch by name in both combos, making it the default responsible
        // and delivery branch.
        respChoice.setSelectedItem(branchOrdTab.get(new Integer(GlobalInfo.getBranchId())).nameStr);
        delChoice.setSelectedItem(branchOrdTab.get(new Integer(GlobalInfo.getBranchId())).nameStr);
        
        pack();
    } // END CONSTRUCTOR
    
    /**
     * Sets the localized texts; the catch label and the wording of the "all" button depend on
     * titleIdList and multibool, and setInfo sets both again once the real lists are known.
     */
    public void initTexts()
    {
        head_borrower     = getString("head_borrower");
        head_request_info = getString("head_request_info");
        head_request_note = getString("head_request_note");
        
        respLbl.setText(getString("lbl_resp_org"));
        delLbl.setText(getString("lbl_del_org"));
		
		// titleIdList is null until setInfo runs, so the copy wording is used at first.
		if(titleIdList == null){
			catchLbl.setText(getString("lbl_catch_copy"));
		}else{
			catchLbl.setText(getString("lbl_catch"));
		}
		if(multibool){
			allRadioBtn.setText(getString("btn_all"));
		}else{
			allRadioBtn.setText(getString("btn_all_copies"));
		}

                fromDateLbl.setText(getString("lbl_from_date"));
                toDateLbl.setText(getString("lbl_to_date"));

                groupRadioBtn.setText(getString("btn_first2"));
                serRadioBtn.setText(getString("btn_series"));
                globalChkBx.setText(getString("btn_global"));
                okBtn.setText(getString("btn_ok"));
                cancelBtn.setText(getString("btn_cancel"));
                titleRadioBtn.setText(getString("btn_title_res_short"));
                copyRadioBtn.setText(getString("btn_copy_res_short"));
                addToSerialBtn.setText(getString("btn_add_to_serial"));
    } // END METHOD initTexts    

    /**
     * Connects to the database and creates the read objects;
     * borrower and organisation
     */
    public void initBTJ() 
       throws SQLException, ConnectionException, BTJCreateFrameException
    {
    	// The superclass runs its own setup first; this method then replaces dbConn with one
    	// created for this frame.
    	super.initBTJ();

    	// Fires every GlobalParams.FLASH_TIME milliseconds once started; only setFlashingSignal
    	// starts it, for a red signal.
    	flashTimer = new Timer(GlobalParams.FLASH_TIME,symAction);

        // *** Connect to database and create objects needed for read operations
        dbConn = new DBConn(this);
        // All read objects share the one DBConn that was just created.
        borr = new Borrower(dbConn);
        booking = new CaBooking(dbConn);
        ciAlert = new CiAlert(dbConn);
        geOrg = new GeOrg(dbConn);
        syGeMsgFormLayout = new SyGeMsgFormLayout(dbConn);
        geOrgMsgTxt = new GeOrgMsgTxt(dbConn);
        geAddrConn = new GeAddrConn(dbConn);
        
        // The renderer marks closed branches by row index and shows the txt_closed tooltip for
        // them.
        delChoice.setRenderer(new ClosedListCellRender());
        ((ClosedListCellRender)delChoice.getRenderer()).setToolTipTextStr(getString("txt_closed"));
                
        try
        {
            // Fill the combo box
            IdCodeNameCon item;
            Enumeration<IdCodeNameCon> e;
            // Counts the rows so the renderer can flag closed ones by index; this works because
            // both combos are filled in the enumeration order of branchOrdTab.
            int i = 0;
            
            // Cleared first so that a repeated initBTJ does not add the branch list twice.
            respChoice.removeAllItems();
            delChoice.removeAllItems();
            // Loads the branches for the account organisation and organisation group, keyed by
            // branch id.
            branchOrdTab = geOrg.getBranchNameCodeForOrg(GlobalInfo.getAcctOrgId(), GlobalInfo.getOrgGrpId());
            
            e = branchOrdTab.elements();
            while(e.hasMoreElements())
            {
                item = (IdCodeNameCon) e.nextElement();
                // Fill both combo boxes!
                respChoice.addItem(item.nameStr);
                delChoice.addItem(item.nameStr);
                // A branch with a substitute id counts as closed; it stays selectable but is drawn
                // by the renderer as closed.
                if (item.idIntSubstitute!=null)
                {
                  ((ClosedListCellRender)delChoice.getRenderer()).addItemClosed(i);
                }
                i++;
            }
        }
        catch (SQLException sE)
        {
            // An SQL error is shown and construction continues, possibly with partly filled
            // combos.
            displayExceptionDlg(sE);
        }
        
        // Each date field gets a reference to the other, so the pair can check the range together.
        fromDateTxtFld.setToDateField(toDateTxtFld);
        toDateTxtFld.setFromDateField(fromDateTxtFld);
        
    } // END METHOD initBTJ    
    
    
    /**
     * Passes the re-initiation on to the borrower frame if one is open.
     */
    public void reInitiate()
    {
        super.reInitiate();
        if (borrowerFrame!=null)
        {
            borrowerFrame.reInitiate();
        }
    } // END METHOD reInitiate
    
    /** 
     * Is called by both {@link RequestResultDlg} and 
     * {@link SerialsBookingDlg}.
     */
    public void dlgCallback(Object data, int type, Object caller)
    {
        // The caller's type decides which dialog the callback belongs to; callbacks from any other
        // caller are ignored.
        if (caller instanceof RequestResultDlg)
        {
            requestResultDlgCallback();
        }
        else if (caller instanceof SerialsBookingDlg)
        {
            serialsBookingDlgCallback(data);
        }
    } // END METHOD dlgCallback
    
    /**
     * Once the result dialog is answered, the booking is finished, so the dialog and then this
     * frame are closed.
     */
    private void requestResultDlgCallback()
    {
        closeRequestResultDlg();
        
        close();
    } // END METHOD requestResultDlgCallback
    
    /**
     * Hides the dialog, restores the cursor, then closes it and clears the field so the next OK
     * builds a new dialog.
     */
    private void closeRequestResultDlg()
    {
        resultDlg.setVisible(false);
        setDefaultCursor();
        if (resultDlg!=null)
        {
            resultDlg.close();
            resultDlg = null;
        }
    } // END METHOD closeRequestResultDlg
    
    /**
     * data is the chosen serial booking id as an Integer; null means nothing was chosen and clears
     * any earlier choice.
     */
    private void serialsBookingDlgCallback(Object data)
    {
        if (data!=null)
        {
            caSerialBookingId = (Integer) data;
            
            // After a choice the button is hidden and the label shows the id, so only one serial
            // booking is attached per submit.
            addToSerialLbl.setText(getString("txt_adding_booking_to_serial",caSerialBookingId.toString()));
            addToSerialLbl.setFont(BookitJDialog.boldFontS);
            addToSerialBtn.setVisible(false);
            addToSerialLbl.setVisible(true);
            
            // Re-packs because the label now takes space in the request panel.
            pack();
            
            // Focus is requested later through invokeLater so it lands on OK after the dialog has
            // been closed below; if the dates are invalid, OK is disabled and focus is left alone.
            if (okBtn.isEnabled())
            {
                setDefaultBtn(okBtn);
                SwingUtilities.invokeLater(new Runnable() { public void run()
                                                            {
                                                                okBtn.requestFocusInWindow();
                                                            }
                                                          });           
            }
        }
        else
        {
            caSerialBookingId = null;
        }

        // Runs for both branches, so the dialog is released whether or not a booking was chosen.
        closeserialsBookingDlg();
    } // END METHOD serialsBookingDlgCallback
    
    private void closeserialsBookingDlg()
    {
        serialsBookingDlg.setVisible(false);
        setDefaultCursor();
        if (serialsBookingDlg!=null)
        {
            serialsBookingDlg.close();
            serialsBookingDlg = null;
        }
    } // END METHOD closeserialsBookingDlg    
        
    /**
     * Is called if the frame should be closed. If borrower frame is open it closes it.
     */
    public boolean canClose()
    {
    	// Only a visible borrower frame can veto closing; if it agrees, it is closed here before
    	// this frame reports true.
    	if (borrowerFrame != null && borrowerFrame.isVisible()) 
        {
  		if (!borrowerFrame.canClose())
            {
                return false;
            }
            borrowerFrame.close();
    	} 

        return true;
    } // END METHOD canClose
    
    /**
     * Is called if the frame should be closed. If the result dialog is used it closes it.
     */
    public void close()
    {
        // Closes a still open result dialog without clearing the field.
        if (resultDlg!=null)
        {
            resultDlg.close();
        }
        
    	// The timer is stopped and detached before the superclass close runs, so no tick reaches
    	// this frame afterwards.
    	flashTimer.stop();
        flashTimer.removeActionListener(symAction);
        
        super.close();
        
        // Clean up references.
        flashTimer = null;
        ciAlert = null;
        symAction = null;
        booking = null;
        borrIdInt = null;
        // Passing false clears borrEmailStr instead of loading it.
        setBorrEmail(false);
    } // END METHOD close
    
    
    /**
     * Is called if a window (or dialog) is closed. Updates the alarm signal
     * and re-enables this frame by setting the default cursor and bringing it to front.
     */
    public void killChild(Object child) 
    {
        // The superclass handles the child first; for any child other than this frame, the alert
        // signal is then read again, because the child may have changed the borrower's alerts.
        super.killChild(child);

        if (child == this)
        {
            return;
        }
            // Update the alarm signal since another frame is closed
        try
        {
            alertIdint = ciAlert.getBorrAlerts(borrIdInt);
            // Uses setSignal, not setFlashingSignal, so closing a child neither restarts the
            // flashing nor moves the default button.
            setSignal(alertIdint[CiAlert.ALERT_TYPE]);
        }
        catch (SQLException e)
        {
        }
        
        if (child instanceof BorrowerFrame)
        {
            // Cleared so the next press of infoBtn creates a new BorrowerFrame.
            borrowerFrame = null;
        }
        
        setDefaultCursor();
        toFront();

    } // END METHOD killChild

    /**
    * Sets the signal based on the alert information; a red alert starts flashing.
    *
    */
	private void setFlashingSignal(int signalId){
		// Maps alert type to a light: 0 green with OK as default button, 1 yellow with infoBtn as
		// default, 2 red with infoBtn as default plus the timer; any other value changes no image.
		try{
			switch (signalId){
				case 0:
        	signalImageViewer.setImage(Tools.getImage("/images/trafficlight_green_big.png"));

           	setDefaultBtn(okBtn);
        	// Focus is requested later through invokeLater so the request runs after the current
        	// event has finished.
        	SwingUtilities.invokeLater(new Runnable() { public void run()
    	                                            {
													    okBtn.requestFocusInWindow();
    	                                            }
    	                                          });			break;
				case 1:
        	signalImageViewer.setImage(Tools.getImage("/images/trafficlight_yellow_big.png"));
        	
           	setDefaultBtn(infoBtn);
        	SwingUtilities.invokeLater(new Runnable() { public void run()
    	                                            {
													    infoBtn.requestFocusInWindow();
    	                                            }
    	                                          });			break;
				case 2:

        	signalImageViewer.setImage(Tools.getImage("/images/trafficlight_red_big.png"));
	    	// Resets the tick counter and seeds the pair of swapped values; with 3 and 2, the
	    	// ticks pass 3, 2, 3, 2, 3, 2 to setSignal, and the sixth tick reaches TIMER_COUNT and
	    	// stops the timer.
	    	timerCountint = 0;
	    	newSignalint = 3;
	    	oldSignalint = 2;
	    	flashTimer.start();
           
           	setDefaultBtn(infoBtn);
        	SwingUtilities.invokeLater(new Runnable() { public void run()
    	                                            {
													    infoBtn.requestFocusInWindow();
    	                                            }
    	                                          });			break;
			}
			signalImageLabel.repaint();
		}catch(Exception e){ 
		logger.debug(e.getMessage());
		};
	}
    
	/**
	 * Uses the same mapping as setFlashingSignal but changes no focus and starts no timer; values
	 * outside 0 to 2 change no image and only repaint.
	 */
	private void setSignal(int signalId){
		try{
			switch (signalId){
				case 0:
        signalImageViewer.setImage(Tools.getImage("/images/trafficlight_green_big.png"));
				break;
				case 1:
        signalImageViewer.setImage(Tools.getImage("/images/trafficlight_yellow_big.png"));
				break;
				case 2:
        signalImageViewer.setImage(Tools.getImage("/images/trafficlight_red_big.png"));
				break;
			}
			signalImageLabel.repaint();
		}catch(Exception e){ 
		logger.debug(e.getMessage());
		};
	}
    
	/**
	 * Displays the infotext into the dialog (request frame).
	 * First, the object initates the variable that holds
	 * the alert information of the borrower and the format of
	 * the requests.
	 * Then the texts is set (display).
	 * @param tIdList A List holding the title Ids
	 * @param cIdList A List holding the copy Ids
   * @param bIdInt  An Integer which holds the borrower id
   * @param nameStr A String which holds the borrower information (name, pnr)
   * @param mbool   A boolean for showing whether there are multivolume
	 */
	public void setInfo(List<String> tIdList, 	
                        List<String> cIdList,	
                        Integer bIdInt,	
                        String nameStr,
                        boolean mbool){
      try{ 
      	// Reads the borrower's alerts once; infoBtn and killChild read the same array later.
      	alertIdint = ciAlert.getBorrAlerts(bIdInt);
        setFlashingSignal(alertIdint[0]);
        
      	borrTxtFld.setText(nameStr);
		
		// The lists are stored by reference; the item listeners and okBtn_ActionPerformed read
		// them later.
		copyIdList = cIdList;
      	titleIdList = tIdList;
      	

        borrIdInt = bIdInt;
        // Must follow the assignment of borrIdInt, because setBorrEmail looks up that borrower's
        // active email addresses.
        setBorrEmail(true);

      	multibool = mbool;
      
        // Any copy ids switch the catch label to the copy wording; otherwise the title wording is
        // used.
        if (copyIdList.size()!=0)
        {
            catchLbl.setText(getString("lbl_catch_copy"));
        }
        else
        {
            catchLbl.setText(getString("lbl_catch"));
        }
        
		if(multibool)
		{
			allRadioBtn.setText(getString("btn_all"));
		}
		else
		{
			allRadioBtn.setText(getString("btn_all_copies"));
		}
		
        // With titles but no copies, only title reservation is possible, so copy is disabled. For
        // example, 2 titles and 0 copies take this branch.
        if( (titleIdList.size() != 0) && (copyIdList.size() == 0) )
        {
			titleRadioBtn.setSelected(true);
          	titleRadioBtn.setEnabled(true);
        	copyRadioBtn.setEnabled(false);
            globalChkBx.setEnabled(true);
            globalChkBx.setSelected(false);
		}
        else if ( (titleIdList.size() == 1) && (copyIdList.size() == 1) )
        {
			titleRadioBtn.setSelected(true);
          	titleRadioBtn.setEnabled(true);
        	copyRadioBtn.setEnabled(true);
            globalChkBx.setEnabled(true);
            globalChkBx.setSelected(false);
		}
        else
        {
            // Every other mix, such as 0 titles and 3 copies, preselects copy reservation with
            // both choices enabled.
            copyRadioBtn.setSelected(true);
            titleRadioBtn.setEnabled(true);
            copyRadioBtn.setEnabled(true);
            globalChkBx.setEnabled(true);
            globalChkBx.setSelected(false);
            groupRadioBtn.setEnabled(true);
        }
        
		// Only multivolume items allow catching all volumes or a series; otherwise only the group
		// button stays enabled.
		if(multibool)
		{
			groupRadioBtn.setEnabled(true);
			allRadioBtn.setEnabled(true);
			serRadioBtn.setEnabled(true);
		}
		else
		{
			groupRadioBtn.setEnabled(true);
			allRadioBtn.setEnabled(false);
			serRadioBtn.setEnabled(false);
		}
		
		// The default catch mode is "all" when there are only titles and the item is multivolume,
		// and group in every other case. For example, 0 copies with multibool true selects
		// allRadioBtn.
		if((copyIdList.size() == 0) && multibool)
		{
			allRadioBtn.setSelected(true);
		}
		else
		{
			groupRadioBtn.setSelected(true);
		}
		
        // The from date starts at today's date from GlobalInfo, and the to date and note start
        // empty.
        fromDateTxtFld.setText(GlobalInfo.getDateString());
        toDateTxtFld.setText("");
        noteTxtFld.setText("");
        
        respChoice.requestFocusInWindow();
        
        // The stop alert is only reported; the fields stay usable.
        if (alertIdint[CiAlert.RED_ALERT] == RED_ALERT_STOP)
        {
            displayInfoDlg(getString("txt_red_alert_stop"));
        }
        
        BorrFrameCon borrFrameCon = borr.getBorrFrameInfo(bIdInt,GlobalInfo.getAcctOrgId(), true); 
        // An account whose valid-to date lies before today gets a warning but can still book.
        if ((borrFrameCon.validToDate != null)&&(borrFrameCon.validToDate.before(GlobalInfo.getDate())))
        {
            displayInfoDlg(getString("txt_account_invalid"));
        }
        // A null or zero default pickup id means none is set; otherwise that branch is selected
        // when the pickup preference is on.
        if (borrFrameCon.defPickupId!=null && borrFrameCon.defPickupId!=0 
            && GlobalParams.PICKUP_PREF.equals(USE_PREF_PICKUP))
        {
          IdCodeNameCon defPickup = branchOrdTab.get(borrFrameCon.defPickupId);
          if (defPickup!=null)
          {
            delChoice.setSelectedItem(defPickup.nameStr);
          }
          else
          {
            // The default pickup branch is not in this organisation's list, so the user is told it
            // could not be set.
            displayInfoDlg(getString("txt_can_not_set_pick_up_place"));
          }
        }
        // The serial button is usable only if the borrower has an active serial booking in this
        // organisation.
        addToSerialBtn.setEnabled(booking.checkActiveSerialBooking(bIdInt,GlobalInfo.getAcctOrgId()));
        
        pack();
        
      } catch (SQLException e){logger.debug(e.getMessage());displayExceptionDlg(e);};
   } // END METHOD setInfo

   /**
    * Called if some event occur.
    */
   class SymAction implements ActionListener {
      /**
       * Routes by event source; timer ticks arrive here too, because flashTimer shares this
       * listener.
       */
      public void actionPerformed(ActionEvent event) {
         // Get the source of the event
         Object object = event.getSource();

   if (object == okBtn) 
            okBtn_ActionPerformed();
         else if (object == cancelBtn)
            cancelBtn_ActionPerformed();
         else if (object == flashTimer)
            flashTimer_TimerEvent();
         else if (object == infoBtn)
         	infoBtn_ActionPerformed();
         else if (object == addToSerialBtn)
            addToSerialBtn_ActionPerformed();

      }
   } // END CLASS SymAction

    
    /**
     * Handles all the dependecies between the radiobuttons for the first info area
     */
    class SymItem implements ItemListener{
      /**
       * Reacts to the title/copy buttons and to delivery branch changes; for delChoice, only
       * SELECTED events count, because a change of selection also fires a DESELECTED event.
       */
      public void itemStateChanged(ItemEvent e) {
        Object object = e.getSource();
        if (object == titleRadioBtn)
  			   titleRadioBtn_ItemEvent();
        else if (object == copyRadioBtn)
           copyRadioBtn_ItemEvent();
        else if (object == delChoice)
        {
          if (e.getStateChange() == ItemEvent.SELECTED)
          {
            int index = delChoice.getSelectedIndex();
            // getAt with the combo index works because delChoice was filled in branchOrdTab's
            // order.
            IdCodeNameCon item = branchOrdTab.getAt(index);
            if (item.idIntSubstitute!=null)
            {
              // A red text colour warns that the chosen delivery branch is closed.
              delChoice.setForeground(Color.red);
            }
            else
            {
              delChoice.setForeground(Color.black);
            }
          }
        }
      } // END METHOD itemStateChanged
      
      /**
       * Enables all three catch modes only when there are copies and the item is multivolume;
       * otherwise it leaves the buttons unchanged.
       */
      private void copyRadioBtn_ItemEvent(){
        if( (copyIdList.size() > 0) && multibool)
          {
            groupRadioBtn.setEnabled(true);
            allRadioBtn.setEnabled(true);
            serRadioBtn.setEnabled(true);
          }
      } // END METHOD copyRadioBtn_ItemEvent
      
      /**
       * Runs only when there are copies; without multivolume, nothing changes.
       */
      private void titleRadioBtn_ItemEvent()
      {
        if( copyIdList.size() > 0 )
        {
            // With several multivolume copies, all catch modes are enabled; group is selected
            // first and then all, and because the ButtonGroup keeps one selection, all ends up
            // selected.
            if ( multibool && copyIdList.size() > 1)
            {
                groupRadioBtn.setEnabled(true);
                groupRadioBtn.setSelected(true);
                allRadioBtn.setEnabled(true);
                serRadioBtn.setEnabled(true);
                allRadioBtn.setSelected(true);
            }
            else if (multibool)
            {
                // A single multivolume copy only allows the group mode.
                groupRadioBtn.setEnabled(true);
                groupRadioBtn.setSelected(true);
                allRadioBtn.setEnabled(false);
                serRadioBtn.setEnabled(false);
            }
        }
      } // END METHOD titleRadioBtn_ItemEvent
    } // END CLASS SymItem

	private class MyKeyListener implements KeyListener
	{
		public void keyTyped(KeyEvent e){}
		
		public void keyPressed(KeyEvent e){}
		
		/**
		 * keyReleased is used because the field text already includes the typed key by then.
		 */
		public void keyReleased(KeyEvent e)
		{
                    enableOKBtn();
		}
    } // END CLASS MyKeyListener
    
    
    /**
     * OK is enabled only when both date fields report a valid date; what counts as valid, an empty
     * to-date for instance, is decided by DateJTextField.
     */
    private void enableOKBtn()
    {
        if (fromDateTxtFld.isValidDate() && toDateTxtFld.isValidDate())
        {
            okBtn.setEnabled(true);
        }
        else
        {
            okBtn.setEnabled(false);
        }
    } // END METHOD enableOKBtn
    
	void okBtn_ActionPerformed() 
	{			
            // The wait cursor stays on until a branch below restores it or closes the frame.
            setWaitCursor();
            
            CaBookingCon bC = new CaBookingCon();
            bC.setCheck(true);
            bC.setBorrIdInt(borrIdInt);
            // Combo indexes are turned into branch ids through the matching row order of
            // branchOrdTab.
            bC.setRespOrgIdInt(branchOrdTab.getKeyAt(respChoice.getSelectedIndex()));
            bC.setDelOrgIdInt(branchOrdTab.getKeyAt(delChoice.getSelectedIndex()));
            bC.setRemarkStr(noteTxtFld.getText());

            // Builds one booking type per requested item from the id lists; createBooking later
            // fills in each type's result.
            bC.setBookingTypeCon(booking.createInitialBookingType(titleIdList,copyIdList,titleRadioBtn.isSelected()));
            bC.setFromDate(fromDateTxtFld.getDate());
            bC.setToDate(toDateTxtFld.getDate());		
            bC.setTitleres(titleRadioBtn.isSelected());
            bC.setCatchFirst(groupRadioBtn.isSelected());
            bC.setCatchAll(allRadioBtn.isSelected());
            bC.setCatchRes(serRadioBtn.isSelected());
            bC.setGlobal(globalChkBx.isSelected());
            bC.setSkipCheckBorrCat(false); //it will be checked
            // null leaves the booking outside any serial; a value from SerialsBookingDlg attaches
            // it to that serial booking.
            bC.setCaSerialBookingId(caSerialBookingId);
            try
            {
                booking.createBooking(bC);
                // Nothing further happens when createBooking leaves the type list empty.
                if (bC.getBookingTypeCon().size()>0)
                {
                    // Any debt or any refused item opens the result dialog for the user; a fully
                    // accepted booking closes the frame directly.
                    if (!validBookingAnswer(bC.getDebtIdInt(),bC.getBookingTypeCon()))
                    {
                        resultDlg = new RequestResultDlg(this,true, borrTxtFld.getText());
                        resultDlg.setData(bC);
                        resultDlg.setBorrEmailStr(borrEmailStr);
                        resultDlg.setVisible(true);
                    }
                    else
                    {
                        setDefaultCursor();
                        close();
                    }
                }
            } catch (SQLException sE)
            {
                setDefaultCursor();
                displayExceptionDlg(sE);
                // After an SQL error, the frame is closed once the error has been shown.
                close();
            } // END TRY-CATCH
	} // END METHOD okBtn_ActionPerformed
    
    /**
     * Returns true only when the booking as a whole has no debt and every type is both accepted
     * and free of debt; an empty list with no debt gives true.
     */
    private boolean validBookingAnswer(Integer debtID, List<CaBookingTypeCon> caBookingTypeCons)
    {
        if (debtID!=null)
        {
            return false;
        }
        for(CaBookingTypeCon con : caBookingTypeCons)
        {
            if (!con.isBookingOk())
            {
                return false;
            }
            if (con.getDebtId()!=null)
            {
                return false;
            }
        }
        
        return true;
    } // END METHOD validBookingAnswer
	
	/**
	 * Marks the cancel before closing so that isCancelPressed reports it.
	 */
	void cancelBtn_ActionPerformed(){
        cancelPressed = true;
        close();
	}
        
	/**
	 * Ticks while the frame is hidden are skipped without being counted, so the sequence carries
	 * on once the frame is visible again.
	 */
	void flashTimer_TimerEvent(){
        if (!isVisible())
        {
            return;
        }
	timerCountint++;
	setSignal(newSignalint);
	// Swaps the two values so the next tick shows the other one.
	int tempint = newSignalint;
	newSignalint = oldSignalint; 
	oldSignalint = tempint;
	if (timerCountint == TIMER_COUNT) flashTimer.stop();
	};
    
	/**
	 * Opens the borrower frame for the current borrower, reusing an open one.
	 */
	void infoBtn_ActionPerformed(){
			setWaitCursor();		
			try
			{
				// When opened from a borrower search, this frame is made the main frame's active
				// frame first.
				if (getParentFrame() instanceof SearchBorrowerFrame)
				{
					getMainFrame().setActiveFrame(this);
				}
                
                if (borrowerFrame == null)
                {
                    // Create the requested info frame
                    // The dependencies is set up in the method createFrame.
                borrowerFrame = (BorrowerFrame) createFrame(this,"se.obteza.humlan.circulation.BorrowerFrame.class");
                }
                // Display the borrower info
                int panel;
                // The borrower frame opens on a different panel depending on whether the borrower
                // has any alert.
                if (alertIdint[CiAlert.ALERT_TYPE] > 0)
                {
                  panel = 2;
                }
                else
                {
                  panel = 4;
                }
                // The frame is positioned and shown only if it accepts the borrower id.
                if (borrowerFrame.setBorrId(borrIdInt))
                {
                  borrowerFrame.setActivePnl(panel);
                  borrowerFrame.setLocation(getBounds().x, getBounds().y);
                  borrowerFrame.setVisible(true);
                }
            
            } catch (final BTJCreateFrameException bE){  
            	// Make sure the dialog and the frame is opened in the correct order
            	//when an exception occur
            	SwingUtilities.invokeLater(new Runnable() { public void run() 
                {  
            		// Wrapped in invokeLater so this frame comes to the front before the error
            		// dialog opens.
            		toFront();
            		setVisible(true);
            		setDefaultCursor();		
            		logger.info(bE.getMessage());
            		displayExceptionDlg(bE);
            	}});
            }catch (ConnectionException ce)
            {
              setDefaultCursor();
              displayExceptionDlg(ce);  
            }catch (SQLException sqle)
            {
              setDefaultCursor();
              displayExceptionDlg(sqle);  
            }

	}
    
    /**
     * Loads the borrower's serial bookings and shows them in SerialsBookingDlg, which answers
     * through dlgCallback.
     */
    private void addToSerialBtn_ActionPerformed()
    {
        try
        {
            OrderedTable<Integer, BorrBookingCon> serialOTable = booking.getSerialsInfoForBorr(borrIdInt,GlobalInfo.getAcctOrgId());
            // Tells the dialog whether the module for sequence numbers on bookings is available.
            boolean isModuleSeqNoBookingAvailable = GlobalInfo.isAvailableModule("module_seq_no_on_bookings");
            serialsBookingDlg = new SerialsBookingDlg(this,true,serialOTable,isModuleSeqNoBookingAvailable);
            serialsBookingDlg.setVisible(true);
        }
        catch (SQLException sqle)
        {
            displayExceptionDlg(sqle);
        }
    } // END METHOD addToSerialBtn_ActionPerformed
    
    /**
     * This method alows email addresses to be inserted into standard SendMail format.
     * if set to false removes email addresses
     */
    private void setBorrEmail(boolean set)
    {
        // Loads all active addresses of the borrower in one string joined by " ; ", the form
        // passed to SendMail as recipients.
        if (set)
        {
            try
            {
                borrEmailStr = borr.getBorrActiveEmail(borrIdInt,GlobalInfo.getAcctOrgId()," ; ");
            }
            catch (SQLException e)
            {
                // On an SQL error, borrEmailStr keeps its previous value.
                displayExceptionDlg(e);
            } // END TRY-CATCH
        }
        else
        {
            borrEmailStr = null;
        }
    } // END METHOD setBorrEmail

    
    // print section
    //
    public void printRequestDebtReceipt(OrderedTable<Integer, Object> debtReceiptTab, int receipt)
    {
      // receipt 0 prints on the receipt printer and then switches the printer type back to the
      // document printer; receipt 1 sends an email; any other value only stores the table.
      this.debtReceiptTab = debtReceiptTab;
      if(receipt == 0)
      {
          Print.setSelectedPrinterType("receipt.printer");
          printSpecial();
          Print.setSelectedPrinterType("document.printer");
      }
      if(receipt == 1)
      {
          receiptOnEmail();
      }
        
    } // END METHOD printRequestDebtReceipt
    
    
    /**      
     * the print job per page
     * @param g Graphics
     * @param pageFormat PageFormat
     * @param pageIndex int
     */     
    private boolean allPrinted = false;
    /**
     * allPrinted is set once PrintReceipt reports that the whole receipt is done; after that, any
     * page index above 0 gets NO_SUCH_PAGE, and a new job starting at page 0 clears the flag.
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex) throws PrinterException
    {
        if (allPrinted)
        {
            if (pageIndex > 0)
            {
                return Printable.NO_SUCH_PAGE;
            }
            else
            {
                allPrinted = false;
            }
        }
        
        if (debtReceiptTab != null)
        {
            try
            {
		PrintReceipt printReceipt = new PrintReceipt();
		// The message texts and layout are fetched again on every page call, for the borrower's
		// message language and the current branch.
		OrderedTable<Integer, GeOrgMsgTxtCon> geOrgMsgTxtTab = geOrgMsgTxt.getAllForFormatAndOrg(borr.getMsgLanguageId(borrIdInt), GlobalInfo.getBranchId(),55);

      layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(),borrIdInt, 55);

		allPrinted = printReceipt.printDebtReceipt((Graphics2D)g, pageFormat, pageIndex, debtReceiptTab, layoutOTable, geOrgMsgTxtTab);
            }
            catch (EndOfPageException e)
            {
                // An EndOfPageException means the receipt goes on, so this page exists and the
                // next index will be requested.
                allPrinted = false;
            }
            catch (BTJPrintException e)
            {
                logger.warn("printerproblem: " + e);
                e.printStackTrace(); 
                displayInfoDlg(e.getMessage());
                // A print exception shows its message and ends the job.
                return Printable.NO_SUCH_PAGE;
            }
            catch (Exception e)
            {
                logger.warn("printerproblem: "+ e);
                // Other failures end the job; the dialog is shown only on the first page, so
                // repeated calls do not stack messages.
                if (pageIndex <= 0)
                {
                    e.printStackTrace();
                    displayInfoDlg(getString("txt_printer_problem"));
                }
                return Printable.NO_SUCH_PAGE;
            }            
            return Printable.PAGE_EXISTS;            
        }
        else
        {
            return Printable.NO_SUCH_PAGE;
        }
    } // END METHOD print    
    
    /**
     * Creates the debt receipt and sends it to the borrower by email.
     */  
    private void receiptOnEmail()
    {
      // Body and subject stay null if the receipt cannot be built.
      String emailBody = null;
      String subject = null;
      if (debtReceiptTab != null)
      {
        try
        {
          ReceiptForEmail receiptForEmail = new ReceiptForEmail();
          OrderedTable<Integer, GeOrgMsgTxtCon> geOrgMsgTxtTab = geOrgMsgTxt.getAllForFormatAndOrg(borr.getMsgLanguageId(borrIdInt), GlobalInfo.getBranchId(),55);

          layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(),borrIdInt, 55);
          emailBody = receiptForEmail.debtReceipt(debtReceiptTab, layoutOTable, geOrgMsgTxtTab);
            // The subject is the text stored under key 4 in the message table.
            subject =geOrgMsgTxtTab.get(4).text;
        }
        catch (Exception e2)
        {
            displayInfoDlg(e2.getMessage());
        }
      }

      GeAddrEmailCon emailAddresses = null;
      try
      {
        // Supplies the sender and reply-to addresses; if the lookup fails, the message is shown
        // and no mail is sent.
        emailAddresses = geAddrConn.getEmailAddresses(1,0, null);
      }
      catch (SQLException e)
      {
            displayInfoDlg(e.getMessage());
            return;
      }
    
      // Sends to every address gathered in borrEmailStr, tied to the current borrower id.
      SendMail sendMail = new SendMail(dbConn,borrEmailStr,emailAddresses.getSender(),emailAddresses.getReplyTo(), subject, emailBody, 
                                       borrIdInt, Integer.valueOf(30));
      // The receipt body is sent as UTF-8 HTML.
      sendMail.setBodyContentMimeType("text/html; charset=utf-8");
      try
      {
        sendMail.sendMail();
      }
      catch (SQLException | IOException e)
      {
        displayInfoDlg(e.getMessage());
      }
    } // END METHOD receiptOnEmail

    
    /**
     * True only after the cancel button closed the frame.
     */
    public boolean isCancelPressed()
    {
        return cancelPressed;
    } // END METHOD isCancelPressed
}
