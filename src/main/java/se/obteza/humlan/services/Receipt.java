/*
 * Builds a borrower's loan or return receipt from database data and either prints it through the
 * Java printing API or sends it by e-mail as HTML. printReceipt is the entry point. It stores the
 * transaction vector and then calls printSpecial, receiptOnEmail, or both. printSpecial registers
 * this object as the Printable, so the print framework calls back into print. The form id selects
 * either the short or the long receipt format, and getReceiptTypeStr turns the form's area id into
 * the receipt type code that both data lookups use.
 */
package se.obteza.humlan.services;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.IOException;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.circulation.PrintTransCon;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrReceiptCon;
import se.obteza.humlan.database.ci.LongReceipt;
import se.obteza.humlan.database.ci.ReceiptCon;
import se.obteza.humlan.database.ci.ShortReceipt;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.database.ge.GeAddrEmailCon;
import se.obteza.humlan.database.ge.SendMail;
import se.obteza.humlan.database.sy.SyGeFormCon;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.database.sy.SyGeMsgFormLayout;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class Receipt implements Printable {
    /**
     * Shared by every instance; errors from data lookup, printing and mailing are logged here
     * before they are shown to the user.
     */
    private static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(Receipt.class);

	//****************************************************************************
    //
    //	INSTANCE VARIABLES
    //
	//****************************************************************************

	private DBConn dbConn;
	/**
	 * Borrower whose receipt is built; it is passed to every receipt, layout and mail call.
	 */
	private Integer borrId;
	/**
	 * Used to show information dialogs and beep on errors, and to reset the y position before each
	 * print call.
	 */
	private BookitJFrame parentFrame;
	private BorrReceiptCon borrReceiptCon;
	/**
	 * Its formIdInt chooses short or long format, areaIdInt gives the receipt type, and typeIdInt
	 * is passed to SendMail.
	 */
	private SyGeFormCon syGeFormCon;
	/**
	 * Filled by getInfoForLongReceipt and read by both the e-mail path and print; it stays null if
	 * the lookup returned nothing.
	 */
	private OrderedTable<Integer,Object> longReceiptTab;
	/**
	 * Overwritten with a fresh layout table each time a receipt is built, whether for paper or
	 * e-mail.
	 */
	private OrderedTable<Integer,SyGeFormLayoutCon> layoutOTable;

	/**
	 * Set by printReceipt before either output runs; print reads it later, during the print job's
	 * callbacks.
	 */
	private Vector<PrintTransCon> printVec = null;
	// vector to contain all components (PrintCons) to be printed
	private List<Object> componentToPrintList = new LinkedList<>();

	/**
	 * Lookup helpers that are created lazily and reused across calls, except longReceipt, which
	 * getInfoForLongReceipt recreates every time.
	 */
	private LongReceipt longReceipt = null;
	private ShortReceipt shortReceipt = null;
	private SyGeMsgFormLayout syGeMsgFormLayout = null;
	private GeAddrConn geAddrConn = null;

	/**
	 * Reset to the top margin when each print job is set up.
	 */
	private int printYPosition;
	private int pages = 0;
	/**
	 * Flips on every print call that is not already finished, so only every second call draws.
	 */
	private boolean test = true;
	/**
	 * Once a print routine returns true, every later print call answers NO_SUCH_PAGE, which ends
	 * the job.
	 */
	private boolean allPrinted = false;

	//****************************************************************************
    //
    //	CONSTRUCTORS
    //
	//****************************************************************************

    /**
     * Class' constructor.
     * <p>
     * Saves the parameters.
     */
    public Receipt(DBConn dbConn,
    		       Integer borrId,
    		       BookitJFrame parentFrame,
			       BorrReceiptCon borrReceiptCon,
			       SyGeFormCon syGeFormCon
    		      )
    {
    	// Save the parameters
    	this.dbConn        = dbConn;
    	this.borrId        = borrId;
    	this.parentFrame   = parentFrame;
    	this.borrReceiptCon = borrReceiptCon;
    	this.syGeFormCon      = syGeFormCon;
    }

	//****************************************************************************
    //
    //	PRINTING
    //
	//****************************************************************************
    /**
     * Prints the receipt on paper and/or sends it by e-mail.
     */
    public void printReceipt(Vector<PrintTransCon> inPrintVec,
    		                 boolean on_paper,
    		                 boolean on_email) {
		// The two flags are independent: with both true, paper printing runs first and the e-mail
		// is sent afterwards; with both false, nothing happens.
		if (on_paper) {
	    	printVec = inPrintVec;
			printSpecial();
		}
		if (on_email) {
	    	printVec = inPrintVec;
			receiptOnEmail();
		}
    }



	/**
     * Name.........: receiptOnEmail<br>
     * Description..: Builds the receipt and sends it to the borrower by e-mail.
     *
     */
	private void receiptOnEmail() {
		// Any failure while building the body is logged and shown, and the method returns before
		// any address lookup or mail sending.
		String emailBody = null;
		String subject = null;
		try {
			if (syGeMsgFormLayout == null) {
				syGeMsgFormLayout = new SyGeMsgFormLayout(dbConn);
			}

			// Form ids 23, 24, 25 and 68 use the long receipt format
			if (!syGeFormCon.formIdInt.equals(23)
					&&
					!syGeFormCon.formIdInt.equals(24)&&
					!syGeFormCon.formIdInt.equals(25)&&
					!syGeFormCon.formIdInt.equals(68)) {
				ReceiptForEmail receiptForEmail = new ReceiptForEmail();
				if (shortReceipt == null) {
					shortReceipt = new ShortReceipt(dbConn);
				}
				// The short receipt table holds the receipt texts at position 0 and the borrower's
				// address at position 1.
				OrderedTable<Integer,Object> shortReceiptTab = shortReceipt.getInfoForShortReceipt(GlobalInfo.getAcctOrgId(),
						GlobalInfo.getBranchId(),
						this.getReceiptTypeStr(),
						borrId);
				ReceiptCon txtForShortReceipt = (ReceiptCon)shortReceiptTab.getAt(0);
				subject = txtForShortReceipt.subject;
				GeAddrCon geAddrCon = (GeAddrCon)shortReceiptTab.getAt(1);
				layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), borrId,syGeFormCon.formIdInt);
				emailBody = receiptForEmail.shortReceipt(syGeFormCon,
							     printVec,
							     txtForShortReceipt,
                                                             borrReceiptCon,
							     geAddrCon,
							     layoutOTable );
			} else {
				// If the long receipt data is missing, getInfoForLongReceipt has already shown a
				// dialog, so the method just returns without sending.
				boolean longReceiptOK = this.getInfoForLongReceipt();
				if (longReceiptOK) {
					ReceiptForEmail receiptForEmail = new ReceiptForEmail();
					layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), borrId,syGeFormCon.formIdInt);
					emailBody = receiptForEmail.longReceipt( syGeFormCon,
							      longReceiptTab,
                                                              borrReceiptCon,
							      layoutOTable );
					// The subject comes from the same position-0 ReceiptCon, as in the short
					// format.
					subject = ((ReceiptCon)longReceiptTab.getAt(0)).subject;
				} else {
					return;
				}

			}
		} catch (Exception e2) {
       		logger.error("Exception: " + e2.getMessage());
			parentFrame.displayInfoDlg(e2.getMessage());
	   		return;
		}

     	GeAddrEmailCon emailAddresses = null;

     	try {

	   		if (geAddrConn == null) {
	   			geAddrConn = new GeAddrConn(dbConn);
	   		}


     	//obtains senderMail,replyMail,ccList
        emailAddresses = geAddrConn.getEmailAddresses(1,0,null);
     	} catch (SQLException e) {
       		logger.error("Exception: " + e.getMessage());
    	    parentFrame.displayInfoDlg(e.getMessage());
		    return;
     	}

     	SendMail sendMail = new SendMail(dbConn,
     			                         borrReceiptCon.getBorrEmail(),
					                     emailAddresses.getSender(),
					                     emailAddresses.getReplyTo(),
					                     subject,
					                     emailBody,
		            				      borrId,
		            				      syGeFormCon.typeIdInt );
		// The receipt bodies are sent as HTML in UTF-8.
		sendMail.setBodyContentMimeType("text/html; charset=utf-8");
     	try {
	     	sendMail.sendMail();
	        parentFrame.displayInfoDlg(BookitJFrame.getSuperString("txt_mail_success"));
	        // The commit runs only after sendMail returns normally, so a SQLException or
	        // IOException leaves it uncommitted and only shows the error text.
	        dbConn.commit();
     	} catch (SQLException | IOException e) {
       		logger.error("Exception: " + e.getMessage());
	        parentFrame.displayInfoDlg(e.getMessage());
     	}
	}


    /**
     * Name.........: getInfoForLongReceipt<br>
     * Description..: Fetches the data for the long receipt; used by receiptOnEmail() and print().
     *
     */
	private boolean getInfoForLongReceipt() {
		// A new LongReceipt is built on every call, so each print callback on the long path
		// queries the data again.
		longReceipt = new LongReceipt(dbConn);
		Integer acctOrgIdInt = GlobalInfo.getAcctOrgId();

		try {
			longReceiptTab = longReceipt.getInfoForLongReceipt( borrId,acctOrgIdInt,this.getReceiptTypeStr());

		} catch (SQLException e) {
			// A database error and an empty result show the same no-data message and both return
			// false.
			parentFrame.displayInfoDlg(BookitJFrame.getSuperString("txt_long_receipt_no_data"));
	   		return false;
		}
		// A message is shown if there is no data for the long receipt
		if (longReceiptTab == null) {
			parentFrame.displayInfoDlg(BookitJFrame.getSuperString("txt_long_receipt_no_data"));
	   		return false;
		}
		return true;
	}



    /**
     * Name.........: printSpecial<br>
     * Description..: Sets up the print job and prints the receipt on paper.
     *
     */
    private void printSpecial() {
	    // Create a new Print object
        List<Object> defaultList = null;

	    // The orientation is set statically on Print, so it applies to the whole job instead of
	    // being set per page.
	    Print tPrint = new Print(parentFrame);
	    Print.setOrientation(GlobalParams.PRINT_ORIENTATION);
	    printYPosition = Print.DEFAULT_MARGIN_TOP;
	    // A copy of any queued components is taken and put back just before printing.
	    if (componentToPrintList.size() > 0) {
	    	defaultList = new LinkedList<>(componentToPrintList);
	    }

	    // The same Printable is registered once per page slot; with getNrOfPages returning 10,
	    // tPrint holds 10 references to this object.
	    int numPages = getNrOfPages();
	    for (int i = 0; i < numPages; i++) {
	    	tPrint.addPrintable(this);
	    }

        try {
        	if (defaultList != null) {
        		componentToPrintList = defaultList;
        		defaultList = null;
        	}
    	    tPrint.print();
        }
        catch (BTJPrintException e) {
        		logger.error("PrintException: " + e);
        }
        finally {
        	// The component list is emptied whether printing succeeds or throws.
        	componentToPrintList.clear();
        }
    }

    /**
     * Name.........: getNrOfPages<br>
     * Description..: Returns the number of pages for the receipt.
     *
     */
    private int getNrOfPages(){
       // A fixed count that sets the upper bound of pages registered in printSpecial; it is also
       // stored in the pages field.
       pages = 10;
       return pages;
    }

    /**
     * Name.........: print<br>
     * Description..: This method is started from super and is made during the printing.
     *
     */
    @Override
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
       {
       	// The Printable contract ends the job when NO_SUCH_PAGE is returned, so a finished receipt
       	// stops all remaining page slots.
       	if (allPrinted) {
     		return NO_SUCH_PAGE;
       	}

       	// Initiate y-position for correct print of text
 		parentFrame.initYPosition();

 		// Every other call only reports the page as existing without printing
 		if (test) {
           	// Because of the toggle, for calls 1, 2, 3 and 4 only calls 2 and 4 draw, while calls
           	// 1 and 3 just report the page as present; the y position is still reset on every
           	// call.
           	test = false;
           	return PAGE_EXISTS;
          }
          else {
        	 test = true;
          }

          try
          {
                 graphics.setFont(Print.RECEIPT_PRINT_FONT);
                 if (syGeMsgFormLayout == null) {
                	 syGeMsgFormLayout = new SyGeMsgFormLayout(dbConn);
                 }
                 // Form ids 23, 24, 25 and 68 use the long receipt format
                 if (!syGeFormCon.formIdInt.equals(23)
                	&&
                	!syGeFormCon.formIdInt.equals(24)&&
                	!syGeFormCon.formIdInt.equals(25)&&
                	!syGeFormCon.formIdInt.equals(68)) {
                	 if (shortReceipt == null) {
                		 shortReceipt = new ShortReceipt(dbConn);
                	 }
					 // The short-receipt data and layout are fetched again on every drawing call
					 // rather than being cached between pages.
					 OrderedTable<Integer,Object> shortReceiptTab = shortReceipt.getInfoForShortReceipt(GlobalInfo.getAcctOrgId(),
									 GlobalInfo.getBranchId(),
									 this.getReceiptTypeStr(),
									 borrId);

				 ReceiptCon txtForShortReceipt = (ReceiptCon)shortReceiptTab.getAt(0);
                 GeAddrCon geAddrCon = (GeAddrCon)shortReceiptTab.getAt(1);
                 PrintReceipt printReceipt = new PrintReceipt();
			 	 layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), borrId,syGeFormCon.formIdInt);
 				 // printShortReceipt's return value decides whether later calls end the job
 				 // through allPrinted.
 				 allPrinted = printReceipt.printShortReceipt((Graphics2D) graphics,
 				    		                                         pageFormat,
						                                     pageIndex,
				    		                                         syGeFormCon,
						                                     printVec,
						                                     txtForShortReceipt,
                                                                              borrReceiptCon,
						                                     geAddrCon,
										     layoutOTable);

                  } else {
					  boolean longReceiptOK = this.getInfoForLongReceipt();
                      if(!longReceiptOK){
                          // When the long data is missing, the job ends at once after the dialog
                          // shown by getInfoForLongReceipt.
                          return NO_SUCH_PAGE;
                      }

 				 PrintReceipt printReceipt = new PrintReceipt();
				 layoutOTable = syGeMsgFormLayout.getAllForFormatOrgPrint(GlobalInfo.getBranchId(), borrId, syGeFormCon.formIdInt);
 				 allPrinted = printReceipt.printLongReceipt((Graphics2D) graphics,
 				    		                                        pageFormat,
						                                    pageIndex,
				    		                                        syGeFormCon,
						                                    longReceiptTab,
                                                                             borrReceiptCon,
							                            layoutOTable);
                 }
                 return PAGE_EXISTS;

          }
          catch ( EndOfPageException e )
          {
        	  	// An EndOfPageException from the print routines means the content continues, so
        	  	// allPrinted is cleared and this page is kept, letting the job ask for the next
        	  	// one.
        	  	allPrinted = false;
        	  	return PAGE_EXISTS;
          }
          catch (BTJPrintException e)
          {
             // Print errors and any other exception are handled alike: logged with the stack
             // trace, beeped, shown to the user, and the job is ended.
             logger.error("" + e, e);
             parentFrame.getToolkit().beep();
             parentFrame.displayInfoDlg(e.getMessage());
 	         return NO_SUCH_PAGE;
          }
          catch (Exception e2)
          {
             logger.error("" + e2, e2);
             parentFrame.getToolkit().beep();
             parentFrame.displayInfoDlg(e2.getMessage());
 	         return NO_SUCH_PAGE;
          }
      }

    /**
     * Name.........: getReceiptTypeStr<br>
     * Description..: Method helps to choose correct header info for loan/return.
     *
     */
      private String getReceiptTypeStr() {
    	  // Unmatched area ids fall through with a single space. For example, an areaIdInt of 5
    	  // yields "3", and an areaIdInt of 6 yields "6".
    	  String receiptTypeStr = " ";
    	  switch (syGeFormCon.areaIdInt.intValue()) {
    	  case 3:
    		  receiptTypeStr = "1";
    		  break;
    	  case 4:
    		  receiptTypeStr = "2";
    		  break;
    	  case 5:
    		  receiptTypeStr = "3";
    		  break;
    	  case 6:
    		  receiptTypeStr = "6";
    		  break;
    	  default:
    		  break;
    	  }
    	  return receiptTypeStr;
      }


}
