/*
 * Renders receipts onto a Graphics2D page by walking an ordered table of form layout rows and
 * printing one text field per row, using the font, alignment, line break and trailing blank lines
 * that row specifies. Each public print method resets the vertical position before printing. The
 * short, long and debt methods print each group-loop block once for every loan, booking or paid
 * debt in their data, while other rows draw receipt-wide fields. All text goes through
 * printMultiParagraph and printParagraph, which wrap lines to the imageable width and advance a
 * shared Y position. The layout index and item indices are static, so after an EndOfPageException
 * they keep their values and the next call resumes from the interrupted row; a call that completes
 * sets place back to zero.
 */
package se.obteza.humlan.services;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.print.PageFormat;
import java.sql.SQLException;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;
import java.util.Iterator;
import java.util.Vector;

import org.apache.log4j.Logger;

import se.obteza.humlan.circulation.PrintTransCon;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BookingCon;
import se.obteza.humlan.database.ci.BorrReceiptCon;
import se.obteza.humlan.database.ci.DebtReciptCon;
import se.obteza.humlan.database.ci.ReceiptCon;
import se.obteza.humlan.database.ci.ReservationCon;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.database.ge.GeOrgMsgTxtCon;
import se.obteza.humlan.database.sy.SyGeFormCon;
import se.obteza.humlan.database.sy.SyGeFormLayoutCon;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Prints short, long, reservation and debt receipts according to a form layout.
 */
public class PrintReceipt
{
    private final static Logger logger = Logger.getLogger(PrintReceipt.class);
    /**
     * Metrics of the font last set on the graphics; newLine uses its height as the line step, so
     * each print run assigns it before its first newLine.
     */
    private FontMetrics       fontMetrics;
    /**
     * Baseline Y of the next line in page coordinates; static, so every instance shares it, and it
     * is reset only by initYPosition.
     */
    private static int        printYPosition;
    /**
     * Index into the layout table of the next row to print; it keeps its value when an
     * EndOfPageException escapes, so the following call continues from that row, and it is zeroed
     * when a receipt finishes.
     */
    private static int        place        = 0;
    /**
     * Positions inside the loan, booking and paid-debt loops, kept for resumption in the same way
     * and zeroed after each loop completes.
     */
    private static int        loanPlace    = 0;
    private static int        bookingPlace = 0;
    private static int        paidPlace    = 0;

    /**
     * Skriver ut densamma.
     * @param graphics 
     * @param pageFormat 
     * @param pageIndex 
     * @param syGeFormCon 
     * @param data 
     * @param txtForShortReceipt 
     * @param borrReceiptCon 
     * @param geAddrCon 
     * @param layoutOTable 
     * @return boolean
     * @exception BTJPrintException 
     * @throws EndOfPageException 
     */
    public boolean printShortReceipt( Graphics2D graphics, PageFormat pageFormat, int pageIndex, SyGeFormCon syGeFormCon, Vector<PrintTransCon> data, ReceiptCon txtForShortReceipt, BorrReceiptCon borrReceiptCon, GeAddrCon geAddrCon, OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable ) throws BTJPrintException, EndOfPageException
	{
    	// Only the first loan-group row in the layout prints the loan block and later loan-group
    	// rows are passed over; being local, the flag starts true again on a resumed call.
    	boolean firstLoanGroup = true;
		initYPosition();
		graphics.setFont( Print.RECEIPT_PRINT_FONT );
		fontMetrics = graphics.getFontMetrics();
		newLine();
		if ( syGeFormCon == null )
		{
			throw new BTJPrintException( BookitJFrame.getSuperString( "txt_no_print_format_defined" ) );
		}
		else
		{
			// A second line step, so the short receipt's first row starts two line heights below
			// the top margin.
			newLine();

			// With send method 4 nothing is printed beyond the top spacing, yet the method still
			// returns true and resets place.
			if ( !syGeFormCon.sendMethIdInt.equals( 4 ) )
			{
				// Type 12 orders the loans with the main-entry comparator and every other type
				// uses the due-date comparator, before any row is printed.
				if (syGeFormCon.typeIdInt.equals( 12 )) {
					Sort.bubbleSort( data, new ComparePrintTransConMainEntry() );
				} else {
					Sort.bubbleSort( data, new ComparePrintTransConDueDateEntry() );
				} 
				
				// Only types 10, 11 and 12 combined with forms 8, 9 and 10 are printed; any other
				// combination throws BTJPrintException with a localized message.
				if ( syGeFormCon.typeIdInt.equals( 10 ) || syGeFormCon.typeIdInt.equals( 11 ) || syGeFormCon.typeIdInt.equals( 12 ))
				{
					if ( syGeFormCon.formIdInt.equals( 8 ) || syGeFormCon.formIdInt.equals( 9 ) || syGeFormCon.formIdInt.equals( 10 ))
					{
						// Loan-group rows are copied in table order into a separate table keyed 0,
						// 1, 2…, so the whole group can be replayed for each loan.
						OrderedTable<Integer, SyGeFormLayoutCon> layoutLoanOTable = new OrderedTable<Integer, SyGeFormLayoutCon>();
						Iterator<SyGeFormLayoutCon> piter = layoutOTable.getValues();
						int key = 0;
						while ( piter.hasNext() )
						{
							SyGeFormLayoutCon syGeFormLayoutCon = (SyGeFormLayoutCon) piter.next();
							if ( MiscForReceipt.isLoanGroupLoop( syGeFormLayoutCon ) )
							{
								layoutLoanOTable.put(key++, syGeFormLayoutCon );
							}
						}

						for ( int layoutIndex = place; layoutIndex < layoutOTable.size(); layoutIndex++ )
						{
							SyGeFormLayoutCon syGeFormLayoutCon = layoutOTable.getAt(layoutIndex);
							if ( MiscForReceipt.isLoanGroupLoop( syGeFormLayoutCon ) )
							{
								if ( firstLoanGroup )
								{
									// Print loans
									for(int i=loanPlace; i < data.size(); i++)
									{
										// Each loan is printed with every loan-group row in turn,
										// so two loans and three group rows give six fields;
										// loanPlace advances only after a loan completes, so an
										// EndOfPageException mid-loan leaves it on that loan.
										PrintTransCon printTransCon = (PrintTransCon) data.elementAt(i);
										Iterator<SyGeFormLayoutCon> liter = layoutLoanOTable.getValues();
										while ( liter.hasNext() )
										{
											SyGeFormLayoutCon layoutLoanCon = (SyGeFormLayoutCon) liter.next();
											String textToPrint = MiscForReceipt.getLoanTextToPrint( layoutLoanCon.getChildStr(), printTransCon );
											Font textFont = getFontToPrint( layoutLoanCon );
											int alignment = getAlignmentForPrint( layoutLoanCon.getPositionInt() );
											boolean newLine = layoutLoanCon.isNewLineBool();

											printMultiParagraph( graphics, pageFormat, pageIndex, textToPrint, textFont, alignment, newLine );
											
											// The row's space-after count adds that many line
											// steps, each the height of the font printed last.
											int k = layoutLoanCon.getSpaceAfterInt();
											while(k > 0)
											{
												k--;
												newLine();
											}
										}
										loanPlace++;
									}
									// A blank line closes the loan block, and loanPlace is zeroed
									// so the next receipt starts at the first loan.
									newLine();
									loanPlace = 0;
									firstLoanGroup = false;
								}
							}
							else
							{
								// Print non loans
								String textToPrint = MiscForReceipt.getTextToPrint( syGeFormLayoutCon.getChildStr(), txtForShortReceipt, data, borrReceiptCon, geAddrCon );
								Font textFont = getFontToPrint( syGeFormLayoutCon );
								int alignment = getAlignmentForPrint( syGeFormLayoutCon.getPositionInt() );
								boolean newLine = syGeFormLayoutCon.isNewLineBool();

								// printMultiParagraph returns at once for null or empty text, so a
								// row whose field resolves to nothing takes no height apart from
								// its space-after lines.
								printMultiParagraph( graphics, pageFormat, pageIndex, textToPrint, textFont, alignment, newLine );
								int i = syGeFormLayoutCon.getSpaceAfterInt();
								while(i > 0)
								{
									i--;
									newLine();
								}
							}
							// place advances only after a row is fully printed, which lets a
							// resumed call skip rows already drawn.
							place++;
						}
					}
					else
					{
						throw new BTJPrintException( BookitJFrame.getSuperString( "txt_msg_form_not_supported" ) );
					}
				}
				else
				{
					throw new BTJPrintException( BookitJFrame.getSuperString( "txt_msg_type_not_supported" ) );
				}
			}
		}
		place = 0;
		return true;
	}

    /**
     * Style and size are unboxed, so a layout row with either value null throws
     * NullPointerException here.
     */
    private Font getFontToPrint( SyGeFormLayoutCon syGeFormLayoutCon )
    {
	return new Font( syGeFormLayoutCon.getFontStr(), syGeFormLayoutCon.getFontTypeInt().intValue(), syGeFormLayoutCon.getFontSizeInt().intValue() );
    }

    /**
     * Maps stored positions 0 left, 1 right and 2 centre to printParagraph's codes -2, -1 and -3;
     * any other value, negative ones included, prints left-aligned, so a layout row never yields a
     * positive indent.
     */
    private int getAlignmentForPrint( int dBAligin )
    {
	int printAligin;
	switch ( dBAligin )
	{
	    case 0: // left aligin
		printAligin = -2;
		break;
	    case 1: // right aligin
		printAligin = -1;
		break;
	    case 2: // center aligin
		printAligin = -3;
		break;
	    default: // left aligin
		printAligin = -2;
		break;
	}
	return printAligin;
    }

    /**
     * Skriver ut densamma.
     * @param graphics 
     * @param pageFormat 
     * @param pageIndex 
     * @param syGeFormCon 
     * @param longReceiptTab 
     * @param borrReceiptCon 
     * @param layoutOTable 
     * @return boolean
     * @exception BTJPrintException 
     * @throws EndOfPageException 
     */
    public boolean printLongReceipt( Graphics2D graphics, PageFormat pageFormat, int pageIndex, SyGeFormCon syGeFormCon,
		    		     OrderedTable<Integer, Object> longReceiptTab, BorrReceiptCon borrReceiptCon, OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable ) throws BTJPrintException, EndOfPageException
	{
    	boolean firstLoanGroup = true;
    	boolean firstBookingGroup = true;
    	// Looked up once per receipt and passed to every booking row.
    	boolean isSeqNoModuleOn = false;
		if (syGeFormCon == null)
		{
			throw new BTJPrintException( BookitJFrame.getSuperString( "txt_no_print_format_defined" ) );			
		}
		else
		{
			try
			{
				isSeqNoModuleOn = GlobalInfo.isAvailableModule("module_seq_no_on_bookings"); 
			}
			catch ( SQLException e ) 
			{
				// A database failure during the module lookup is reported as BTJPrintException
				// before anything is drawn.
				throw new BTJPrintException( BookitJFrame.getSuperString( "txt_no_db_contact" ) );
			}
			
			initYPosition();
			graphics.setFont( Print.RECEIPT_PRINT_FONT );
			fontMetrics = graphics.getFontMetrics();
			newLine();

			// Unlike the short receipt, send method 4 is rejected here with an exception.
			if ( syGeFormCon.sendMethIdInt.equals( 4 ) )
			{
				throw new BTJPrintException(BookitJFrame.getSuperString("txt_send_method_not_supported"));
			}
			else
			{
			    // Position 0 must hold the ReceiptCon and position 1 the GeAddrCon, otherwise the
			    // casts throw ClassCastException; later positions mix loans and bookings.
			    int tabSize = longReceiptTab.size();
			    ReceiptCon longReceiptCon = (ReceiptCon) longReceiptTab.getAt(0);
			    GeAddrCon geAddrCon = (GeAddrCon) longReceiptTab.getAt(1);
				OrderedTable<Integer, SyGeFormLayoutCon> layoutLoanOTable = new OrderedTable<Integer, SyGeFormLayoutCon>();
				OrderedTable<Integer, SyGeFormLayoutCon> layoutBookingOTable = new OrderedTable<Integer, SyGeFormLayoutCon>();
				int bookingKey = 0;
				// Layout rows are split into a loan list and a booking list, each keyed from 0, so
				// each group can be replayed per item.
				Iterator<SyGeFormLayoutCon> piter = layoutOTable.getValues();
				int key = 0;
				while ( piter.hasNext() )
				{
					SyGeFormLayoutCon syGeFormLayoutCon = (SyGeFormLayoutCon) piter.next();
					if ( MiscForReceipt.isLoanGroupLoop( syGeFormLayoutCon ) )
					{
						layoutLoanOTable.put(key++, syGeFormLayoutCon );
					}
					else if ( MiscForReceipt.isBookingGroupLoop( syGeFormLayoutCon ) )
					{
						layoutBookingOTable.put(bookingKey++, syGeFormLayoutCon );
					}
				}
				
				for ( int layoutIndex = place; layoutIndex < layoutOTable.size(); layoutIndex++ )
				{
					SyGeFormLayoutCon syGeFormLayoutCon = layoutOTable.getAt(layoutIndex);
					if ( MiscForReceipt.isLoanGroupLoop( syGeFormLayoutCon ) )
					{
						if ( firstLoanGroup )
						{
							// Print loan
							for(int j=loanPlace; j < tabSize; j++)
							{
								// The scan covers the whole table from loanPlace, positions 0 and
								// 1 included, and prints only PrintTransCon entries, so loanPlace
								// counts table positions rather than loans.
								if ( longReceiptTab.getAt(j) instanceof PrintTransCon )
								{
									PrintTransCon printTransCon = (PrintTransCon) longReceiptTab.getAt(j);
									Iterator<SyGeFormLayoutCon> liter = layoutLoanOTable.getValues();
									while ( liter.hasNext() )
									{
										SyGeFormLayoutCon layoutLoanCon = (SyGeFormLayoutCon) liter.next();
										String textToPrint = MiscForReceipt.getLoanTextToPrint( layoutLoanCon.getChildStr(), printTransCon );
										Font textFont = getFontToPrint( layoutLoanCon );
										int alignment = getAlignmentForPrint( layoutLoanCon.getPositionInt() );
										boolean newLine = layoutLoanCon.isNewLineBool();

										printMultiParagraph( graphics, pageFormat, pageIndex, textToPrint, textFont, alignment, newLine );
										
										int k = layoutLoanCon.getSpaceAfterInt();
										while(k > 0)
										{
											k--;
											newLine();
										}
									}
								}
								loanPlace++;
							}
							loanPlace = 0;
							newLine();
							firstLoanGroup = false;
						}
					}
					else if ( MiscForReceipt.isBookingGroupLoop( syGeFormLayoutCon ) )
					{
						if ( firstBookingGroup )
						{
							// Print booking
							for(int j=bookingPlace; j < tabSize; j++)
							{
								// Bookings are found the same way by instanceof; their text comes
								// from getBookingTextToPrint together with the sequence-number
								// flag.
								if ( longReceiptTab.getAt(j) instanceof BookingCon )
								{
									BookingCon bookingCon = (BookingCon) longReceiptTab.getAt(j);
									Iterator<SyGeFormLayoutCon> liter = layoutBookingOTable.getValues();
									while ( liter.hasNext() )
									{
										SyGeFormLayoutCon layoutLoanCon = (SyGeFormLayoutCon) liter.next();
										String textToPrint = MiscForReceipt.getBookingTextToPrint( layoutLoanCon.getChildStr(), bookingCon, isSeqNoModuleOn );
										Font textFont = getFontToPrint( layoutLoanCon );
										int alignment = getAlignmentForPrint( layoutLoanCon.getPositionInt() );
										boolean newLine = layoutLoanCon.isNewLineBool();

										printMultiParagraph( graphics, pageFormat, pageIndex, textToPrint, textFont, alignment, newLine );
										
										int k = layoutLoanCon.getSpaceAfterInt();
										while(k > 0)
										{
											k--;
											newLine();
										}
									}
								}
								bookingPlace++;
							}
							bookingPlace = 0;
							newLine();
							firstBookingGroup = false;
						}
					}
					else
					{
						// Print non loans
						String textToPrint = MiscForReceipt.getTextToPrint( syGeFormLayoutCon.getChildStr(), longReceiptCon, null, borrReceiptCon, geAddrCon );
						Font textFont = getFontToPrint( syGeFormLayoutCon );
						int alignment = getAlignmentForPrint( syGeFormLayoutCon.getPositionInt() );
						boolean newLine = syGeFormLayoutCon.isNewLineBool();

						// Non-loop rows pass null for the item list, where the short receipt
						// passes its loan vector.
						printMultiParagraph( graphics, pageFormat, pageIndex, textToPrint, textFont, alignment, newLine );
						int i = syGeFormLayoutCon.getSpaceAfterInt();
						while(i > 0)
						{
							i--;
							newLine();
						}
					}
					place++;
				}
			}
		}
		place = 0;
		return true;
	}

    /**
     * Skriver ut densamma.
     * @param graphics 
     * @param pageFormat 
     * @param pageIndex 
     * @param reservationCon  
     * @param geAddrCon 
     * @param dbConn 
     * @param layoutOTable 
     * @return boolean
     * @exception BTJPrintException 
     * @throws EndOfPageException 
     */
    public boolean printReservationReceipt( Graphics2D graphics, PageFormat pageFormat, int pageIndex, ReservationCon reservationCon, GeAddrCon geAddrCon, DBConn dbConn, OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable ) throws BTJPrintException, EndOfPageException
	{
		// A null reservation is reported with the same message used when no print format is
		// defined.
		if (reservationCon == null)
		{
			throw new BTJPrintException( BookitJFrame.getSuperString( "txt_no_print_format_defined" ) );
		}
		else
		{	
			initYPosition();
			graphics.setFont( Print.RECEIPT_PRINT_FONT );
			fontMetrics = graphics.getFontMetrics();
			newLine();

			// Every row is filled from reservation and address data; this receipt has no group
			// loops.
			for ( int layoutIndex = place; layoutIndex < layoutOTable.size(); layoutIndex++ )
			{
				SyGeFormLayoutCon syGeFormLayoutCon = layoutOTable.getAt(layoutIndex);
				String textToPrint = MiscForReceipt.getReservationTextToPrint( syGeFormLayoutCon.getChildStr(), reservationCon, geAddrCon );
				Font textFont = getFontToPrint( syGeFormLayoutCon );
				int alignment = getAlignmentForPrint( syGeFormLayoutCon.getPositionInt() );
				boolean newLine = syGeFormLayoutCon.isNewLineBool();

				printMultiParagraph( graphics, pageFormat, pageIndex, textToPrint, textFont, alignment, newLine );
				int i = syGeFormLayoutCon.getSpaceAfterInt();
				while(i > 0)
				{
				    i--;
				    newLine();
				}
				place++;
			}

			// A single "." closes the receipt, drawn left-aligned (-2) in the default font and
			// followed by a line step; called directly, an EndOfPageException here carries "page
			// ended" rather than a row count.
			this.printParagraph( graphics, pageFormat, pageIndex, ".", Print.RECEIPT_PRINT_FONT, -2, true );
		}
		place = 0;
		return true;
	}

    /**
     * Skriver ut densamma.
     * @param graphics 
     * @param pageFormat 
     * @param pageIndex 
     * @param debtReceiptTab 
     * @param layoutOTable 
     * @param geOrgMsgTxtTab 
     * @return boolean
     * @exception BTJPrintException 
     * @throws EndOfPageException 
     */
    public boolean printDebtReceipt( Graphics2D graphics, PageFormat pageFormat, int pageIndex, OrderedTable<Integer, Object> debtReceiptTab, OrderedTable<Integer, SyGeFormLayoutCon> layoutOTable, OrderedTable<Integer, GeOrgMsgTxtCon> geOrgMsgTxtTab ) throws BTJPrintException, EndOfPageException
	{
    	boolean firstPaidGroup = true;	
    	int tabSize = debtReceiptTab.size();
	    // Position 0 must be the GeAddrCon; other positions are scanned for DebtReciptCon entries.
	    GeAddrCon geAddrCon = (GeAddrCon) debtReceiptTab.getAt(0);
	    OrderedTable<Integer, SyGeFormLayoutCon> layoutPaidOTable = new OrderedTable<Integer, SyGeFormLayoutCon>();
	    layoutPaidOTable.removeAll();
	    // Paid-group rows are collected in table order so the block can be repeated for each paid
	    // debt.
	    Iterator<SyGeFormLayoutCon> piter = layoutOTable.getValues();
	    int key = 0;
	    while ( piter.hasNext() )
	    {
	    	SyGeFormLayoutCon syGeFormLayoutCon = (SyGeFormLayoutCon) piter.next();
	    	if ( MiscForReceipt.isPaidGroupLoop( syGeFormLayoutCon ) )
	    	{	
	    		layoutPaidOTable.put( key++, syGeFormLayoutCon );
	    	}
	    }
	    
		initYPosition();
		graphics.setFont( Print.RECEIPT_PRINT_FONT );
		fontMetrics = graphics.getFontMetrics();
		newLine();		

		for ( int layoutIndex = place; layoutIndex < layoutOTable.size(); layoutIndex++ )
		{
			SyGeFormLayoutCon syGeFormLayoutCon = layoutOTable.getAt(layoutIndex);
			if ( MiscForReceipt.isPaidGroupLoop( syGeFormLayoutCon ) )
			{
				if ( firstPaidGroup )
				{
					// Print paid debt
					for(int j=paidPlace; j < tabSize; j++)
					{
						// Only DebtReciptCon entries are printed, while paidPlace counts every
						// table position scanned.
						if ( debtReceiptTab.getAt(j) instanceof DebtReciptCon )
						{
							DebtReciptCon debtReciptCon = (DebtReciptCon) debtReceiptTab.getAt(j);
							int loopSize = layoutPaidOTable.size();
							for ( int l = 0; l < loopSize ; l++ )
							{				
								SyGeFormLayoutCon layoutPaidCon = (SyGeFormLayoutCon) layoutPaidOTable.getAt(l);
								String textToPrint = MiscForReceipt.getDebtTextToPrint( layoutPaidCon.getChildStr(), debtReciptCon, geAddrCon, geOrgMsgTxtTab );
								Font textFont = getFontToPrint( layoutPaidCon );
								int alignment = getAlignmentForPrint( layoutPaidCon.getPositionInt() );
								boolean newLine = layoutPaidCon.isNewLineBool();
								// A null field skips both its text and its space-after lines, so
								// absent parts of a paid entry leave no gap.
								if ( textToPrint != null )			
								{
									printMultiParagraph( graphics, pageFormat, pageIndex, textToPrint, textFont, alignment, newLine );

									int k = layoutPaidCon.getSpaceAfterInt();
									while(k > 0)
									{
										k--;
										newLine();
									}
								}		
							}	
						}
						paidPlace++;
					}
					// Unlike the loan and booking blocks, no blank line follows the paid block.
					paidPlace = 0;
					firstPaidGroup = false;
					layoutPaidOTable.removeAll();
				}
			}
			else
			{
				// Every non-paid row reads the table's last entry, which must be a DebtReciptCon;
				// a table holding only the address entry makes this cast throw ClassCastException.
				DebtReciptCon  debtReciptCon = (DebtReciptCon) debtReceiptTab.getAt(debtReceiptTab.size() - 1);
				String textToPrint = MiscForReceipt.getDebtTextToPrint( syGeFormLayoutCon.getChildStr(), debtReciptCon, geAddrCon, geOrgMsgTxtTab );
				Font textFont = getFontToPrint( syGeFormLayoutCon );
				int alignment = getAlignmentForPrint( syGeFormLayoutCon.getPositionInt() );
				boolean newLine = syGeFormLayoutCon.isNewLineBool();

				printMultiParagraph( graphics, pageFormat, pageIndex, textToPrint, textFont, alignment, newLine );
			    int i = syGeFormLayoutCon.getSpaceAfterInt();
			    while(i > 0)
			    {
			    i--;
			    newLine();
			    }
			}
			place++;
		}
	    place = 0;
	    return true;
	}

    /**
     * G&aring;r igenom en textstr&auml;ng och skriver ut dess rader.
     * 
     * @param graphics 
     * @param pageFormat 
     * @param pageIndex 
     * @param text Sj&auml;lva texten
     * @param fetch Fonten att skriva ut med
     * @param alignment Placering: -2 v&auml;nster, -1/-4 h&ouml;ger, -3 centrerad, annars indrag
     * @param newRow Om en ny rad skall p&aring;b&ouml;rjas efter str&auml;ngen
     * @exception BTJPrintException 
     * @throws EndOfPageException 
     */
    public void printMultiParagraph( Graphics2D graphics, PageFormat pageFormat, int pageIndex, String text, Font fetch, int alignment, boolean newRow ) throws BTJPrintException, EndOfPageException
	{
	// Counts rows only from pieces that completed, so the piece that hit the page end adds
	// nothing.
	int nrOfRows = 0; // number of rows printed
	String subParagraph;
	int newLineIndex;
	int lastNewLineIndex;

	try
	{
	    // Null or empty text returns without drawing or moving Y.
	    if ( text == null || text.equals( "" ) )
	    {
		return;
	    }
	    else
	    {

		lastNewLineIndex = 0;
		newLineIndex = text.indexOf( "\n" );
		// Splits on each "\n"; for "Name\nStreet\n" the pieces are "Name", "Street" and "", and
		// printParagraph counts the empty last piece as one row without drawing it.
		while ( newLineIndex > -1 )
		{
		    subParagraph = text.substring( lastNewLineIndex, newLineIndex );
		    nrOfRows += printParagraph( graphics, pageFormat, pageIndex, subParagraph, fetch, alignment, newRow );
		    lastNewLineIndex = newLineIndex + 1;
		    newLineIndex = text.indexOf( "\n", lastNewLineIndex );
		}
		subParagraph = text.substring( lastNewLineIndex );
		nrOfRows += printParagraph( graphics, pageFormat, pageIndex, subParagraph, fetch, alignment, newRow );
	    }
	}
	catch ( EndOfPageException e )
	{
	    // The new exception's message is the row count printed before the page ended; two
	    // completed single-row pieces followed by a failing third give "2".
	    throw new EndOfPageException( Integer.toString( nrOfRows ) );
	}
    }

    /**
     * Skickar en str&auml;ng till Printern med angivna fonten.
     * @param graphics 
     * @param pageFormat 
     * @param pageIndex 
     * @param paragraph 
     * @param fetch 
     * @param alignment 
     * @param newRow 
     * @return int
     * @exception BTJPrintException 
     * @throws EndOfPageException 
     */
    private int printParagraph( Graphics2D graphics, PageFormat pageFormat, int pageIndex, String paragraph, Font fetch, int alignment, boolean newRow ) throws BTJPrintException, EndOfPageException
	{
	AttributedString text;
	float pageWidth;
	AttributedCharacterIterator charIterator;
	FontRenderContext frc;
	LineBreakMeasurer measurer;
	TextLayout layout;
	double topMargin, rightMargin;
	int nrOfRows = 0;
	double printXPosition = 0;
	float paragraphWidth;

	// An empty paragraph counts as one row but draws nothing and does not step Y, so blank lines
	// inside text add no vertical space.
	if ( paragraph == null || paragraph.equals( "" ) )
	{
	    return 1;
	}
	// Takes half the unused page height as the top margin; with height 842 and imageable height
	// 742 it is 50, and the page ends once Y exceeds 792.
	topMargin = ( pageFormat.getHeight() - pageFormat.getImageableHeight() ) / 2;

	// The check runs once before any line of this paragraph is drawn.
	if ( printYPosition > ( pageFormat.getImageableHeight() + topMargin ) )
	{
	    throw new EndOfPageException( "page ended" );
	}

	// Text before the last newline is printed recursively first, then the rest; a trailing newline
	// returns 1 after the prefix, and a newline at index 0 is not split off.
	int index = paragraph.lastIndexOf( "\n" );
	if ( index > 0 ) // handle return chars && avoid index out of bounds
	{
	    String nextStr = paragraph.substring( 0, index );
	    printParagraph( graphics, pageFormat, pageIndex, nextStr, fetch, alignment, newRow );

	    if ( index + 1 >= paragraph.length() )
	    {
		return 1;
	    }
	    else
	    {
		paragraph = paragraph.substring( index + 1 );
	    }
	}

	// The font attribute spans the whole string so LineBreakMeasurer measures every character with
	// the row's font.
	text = new AttributedString( paragraph );
	pageWidth = (float) pageFormat.getImageableWidth();
	text.addAttribute( TextAttribute.FONT, fetch );

	charIterator = text.getIterator();
	frc = graphics.getFontRenderContext();
	measurer = new LineBreakMeasurer( charIterator, frc );
	graphics.setFont( fetch );
	// Replacing fontMetrics makes later newLine steps use this font's height.
	fontMetrics = graphics.getFontMetrics( fetch );
	paragraphWidth = pageWidth;
	// Half the unused width, used as the left edge for left-aligned and indented text.
	rightMargin = ( pageFormat.getWidth() - pageFormat.getImageableWidth() ) / 2;

	// A positive alignment is an indent in points: with imageable width 500 and indent 20, lines
	// wrap at 480 and start at rightMargin + 20.
	if ( alignment > 0 )
	{
	    paragraphWidth -= alignment;
	}

	// nextLayout yields successive lines no wider than paragraphWidth until the text is used up,
	// then null.
	while ( ( layout = measurer.nextLayout( paragraphWidth ) ) != null )
	{
	    try
	    {
		switch ( alignment )
		{
		    case -2:
			printXPosition = rightMargin; // aligin left
			break;
		    case -1:
			// Right and centre positions use the width of the whole paragraph, so every wrapped
			// line gets the same x; with page width 600, imageable 500 and text 100 wide, x = 600
			// - 100 - 100 = 400.
			printXPosition = pageFormat.getWidth() - fontMetrics.stringWidth( paragraph ) - ( rightMargin * 2 ); // aligin rigth
			break;
		    case -4:
			printXPosition = pageFormat.getWidth() - fontMetrics.stringWidth( paragraph ) - ( rightMargin * 2 ); // aligin rigth
			break;
		    case -3:
			// Centring uses the imageable width without adding a margin: 500 / 2 - 100 / 2 = 200.
			printXPosition = ( pageWidth / 2 ) - ( fontMetrics.stringWidth( paragraph ) / 2 ); // aligin center
			break;
		    default:
			printXPosition = rightMargin + alignment;
		}

		// TextLayout.draw places the line's baseline at printYPosition.
		layout.draw( graphics, (float) printXPosition, (float) printYPosition );
		nrOfRows++;
	    }
	    catch ( Exception e )
	    {
		// A failed draw is logged and the loop continues with the next line, which is not counted.
		logger.error("failed drawing in printGraphics object:",e);
	    }
	    // Without newRow every wrapped line of the paragraph is drawn at the same Y.
	    if ( newRow )
	    {
		newLine();
	    }
	}
	return nrOfRows;
    }
    
    //  ========================================================================
    /**
     * Nollst&auml;ller alla variabler motsvarande radpositionen.
     *
     */
    private void initYPosition()
    {
	// Only the Y position is reset; the static layout and item indices keep their values.
	printYPosition = Print.DEFAULT_MARGIN_TOP;
    }

    //  ========================================================================
    /**
     * Uppdaterar alla variabler och s&auml;tter nya v&auml;rden inf&ouml;r n&auml;sta rad.
     *
     * @return void
     */
    private void newLine()
    {
	// Uses the full font height including leading, taken from whichever font was set last.
	printYPosition += fontMetrics.getHeight();
    }
}
