package se.obteza.humlan.circulation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.obteza.humlan.mainframe.ClientDriver.*;
import static se.obteza.humlan.report.ReportLauncherTest.assertHolds;

import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.services.Validate;
import standin.oracle.StandinDb;

/**
 * The circulation screens opened from the main window's menu, as the librarian uses them: check-out
 * (through the borrower search), renewal, check-in and the expired caught bookings.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class CirculationScreensTest {

   /** A private field of the screen (the screens keep their components private). */
   static void type(Object screen, String fieldName, String text) throws Exception {
      // field looks the component up by its private name; only the setText itself is passed to
      // onEdt.
      JTextComponent txtFld = field(screen, fieldName);
      onEdt(() -> {
         txtFld.setText(text);
         return null;
      });
   }

   static void click(Object screen, String buttonName) throws Exception {
      AbstractButton button = field(screen, buttonName);
      // invokeLater returns at once, so a click whose handler shows a modal dialog leaves the test
      // free to find and answer it. The click may not have run yet when this returns, which is why
      // callers follow it with onEdt, settle or a wait.
      SwingUtilities.invokeLater(() -> button.doClick());
   }

   static Object sql(String query) throws Exception {
      // Each query opens its own H2 connection; try-with-resources closes both the result set and
      // the connection.
      try (Connection db = StandinDb.newH2Connection(); ResultSet rs = db.createStatement().executeQuery(query)) {
         // Only the first column of the first row is read, and a query with no rows yields null,
         // which the assertNull checks rely on.
         return rs.next() ? rs.getObject(1) : null;
      }
   }

   /** Lets the screen finish what it put on the event queue after a message. */
   static void settle() throws Exception {
      // Three rounds rather than one, since a handler run in one round can post more events that
      // only a later round lets through.
      for (int i = 0; i < 3; i++) {
         onEdt(() -> null);
      }
   }

   /** Opens the borrower search of the menu point and finds the borrower of the card; @return the search. */
   static Window findCard(String menu, String className, String card) throws Exception {
      Window search = openFromMenu(menu, className);
      type(search, "borrCardIdTxtFld", card);
      click(search, "findBtn");
      return search;
   }

   /** Closes the screen and the borrower search that opened it. */
   static void close(Window frame, Window search) throws Exception {
      // The screen is closed by its own button before the search that opened it is disposed.
      click(frame, "closeBtn");
      settle();
      onEdt(() -> {
         search.dispose();
         return null;
      });
   }

   static int rowOf(BookitJTable<?, ?> table, int column, String text) throws Exception {
      return onEdt(() -> {
         for (int i = 0; i < table.getRowCount(); i++) {
            // Cells are compared as strings, so a null cell reads as "null" and a numeric cell
            // still matches its text.
            if (text.equals(String.valueOf(table.getValueAt(i, column)))) {
               return i;
            }
         }
         // -1 when no row holds the text, which the polling loop and the removal check both rely
         // on.
         return -1;
      });
   }

   /** Days from today to the due date of the copy's current loan. */
   static long daysToDue(int copyId) throws Exception {
      // Only the open loan, with no return time, counts; if the copy has none, due is null and the
      // next line throws NullPointerException.
      Timestamp due = (Timestamp) sql("SELECT due_datetime FROM ci_loan WHERE ca_copy_id = " + copyId + " AND return_datetime IS NULL");
      // Whole calendar days between the two dates, ignoring the time of day: a loan due at any
      // hour 28 days from today gives 28.
      return ChronoUnit.DAYS.between(LocalDate.now(), due.toLocalDateTime().toLocalDate());
   }

   @Test
   @Order(1)
   void checkOutTwoCopiesRefuseOneOnLoanAndMailReceipt() throws Exception {
      // The card opens the loan screen for the borrower that later queries find as ci_borr_id
      // 1020.
      Window search = findCard("Check out", BorrowSearchBorrowerFrame.class.getName(), "10200001");
      BorrowFrame borrowFrame = (BorrowFrame) waitForWindow(BorrowFrame.class.getName());
      for (String label : new String[] {"400001", "400002"}) {
         type(borrowFrame, "copyLblTxtFld", label);
         click(borrowFrame, "loanBtn");
         // Lets the loan of one label finish before the next label is typed into the same field.
         onEdt(() -> null);
      }
      BookitJTable<?, ?> table = field(borrowFrame, "transTable");
      assertEquals(2, (int) onEdt(() -> table.getNumberOfRows()));
      // A new loan is due 28 days from today; the renewal test builds on this value.
      assertEquals(28, daysToDue(3401));
      type(borrowFrame, "copyLblTxtFld", "400003");
      click(borrowFrame, "loanBtn");
      JOptionPane pane = waitForOptionPane();
      // Label 400003 is already lent to someone else, so the screen refuses it with a message.
      assertTrue(String.valueOf(pane.getMessage()).contains("on loan to another borrower"), String.valueOf(pane.getMessage()));
      answer(pane, 0);
      // The refused copy 3403 stays on its open loan to borrower 1002.
      assertEquals(1002, ((Number) sql("SELECT ci_borr_id FROM ci_loan WHERE ca_copy_id = 3403 AND return_datetime IS NULL")).intValue());

      JCheckBox paper = field(borrowFrame, "receiptChkBox");
      JCheckBox email = field(borrowFrame, "receiptOnEmailChkBox");
      // Only the e-mail receipt is asked for, so closing the screen sends a message instead of
      // printing.
      onEdt(() -> {
         paper.setSelected(false);
         email.setSelected(true);
         return null;
      });
      click(borrowFrame, "closeBtn");
      answer(waitForOptionPane(), 0);
      // The message is cast to text so getObject returns a String; the receipt must name the title
      // and the label 400001.
      String mail = (String) sql("SELECT CAST(message AS VARCHAR(10000)) FROM ci_sent_message WHERE recipient = 'greta.gran@example.se'");
      assertTrue(mail != null && mail.contains("Utvandrarna") && mail.contains("400001"), mail);
      assertFalse(onEdt(() -> borrowFrame.isShowing()));
      onEdt(() -> {
         search.dispose();
         return null;
      });
   }

   @Test
   @Order(2)
   void renewalMovesDueDateByLoanTimeAndBookedTitleIsNotRenewed() throws Exception {
      // Renewals are opened straight from the menu, without a borrower search.
      Window reLoanFrame = openFromMenu("Renewals", ReLoanFrame.class.getName());
      type(reLoanFrame, "copyTxtFld", "400001");
      click(reLoanFrame, "reLoanBtn");
      onEdt(() -> null);
      // One renewal adds one loan time of 28 days to the due date, so 28 becomes 56.
      assertEquals(56, daysToDue(3401));

      // Both copies are collected for the renewal screen, which opens on reLoanDecBtn.
      for (String label : new String[] {"400001", "400002"}) {
         type(reLoanFrame, "copyTxtFld", label);
         click(reLoanFrame, "addCopyBtn");
         onEdt(() -> null);
      }
      click(reLoanFrame, "reLoanDecBtn");
      Window decFrame = waitForWindow(ReLoanDecFrame.class.getName());
      click(decFrame, "renewBtn");
      JOptionPane pane = waitForOptionPane();
      // The refusal names copy 400002, whose title is booked.
      assertTrue(String.valueOf(pane.getMessage()).startsWith("400002"), String.valueOf(pane.getMessage()));
      answer(pane, 0);
      onEdt(() -> null);
      // The renewal screen closes and the first screen takes input again.
      assertFalse(onEdt(() -> decFrame.isShowing()));
      assertTrue(onEdt(() -> reLoanFrame.isEnabled()));
      // Copy 3401 is renewed a second time, 56 + 28 = 84, while 3402 keeps its 28 days.
      assertEquals(84, daysToDue(3401));
      assertEquals(28, daysToDue(3402));
      click(reLoanFrame, "closeBtn");
   }

   @Test
   @Order(3)
   void checkInCatchesBookingChargesOverdueLoanAndReportsUnsecuredTag() throws Exception {
      Window returnFrame = openFromMenu("Check in", ReturnCopyFrame.class.getName());
      type(returnFrame, "copyTxtFld", "400002");
      click(returnFrame, "returnBtn");
      JOptionPane pane = waitForOptionPane();
      // The returned 400002 is caught for a booking, and the message names Bertil Berg.
      assertTrue(String.valueOf(pane.getMessage()).contains("Bertil Berg"), String.valueOf(pane.getMessage()));
      answer(pane, 0);
      settle();
      // The booking 5401 now holds the returned copy 3402.
      assertEquals(3402, ((Number) sql("SELECT ca_copy_id FROM ca_booking WHERE ca_booking_id = 5401")).intValue());

      // The debt is read before and after, so only this return's charge counts; COALESCE makes a
      // borrower with no debt rows read as 0.
      double debtBefore = ((Number) sql("SELECT COALESCE(SUM(amount), 0) FROM ci_debt WHERE ci_borr_id = 1002")).doubleValue();
      type(returnFrame, "copyTxtFld", "400003");
      click(returnFrame, "returnBtn");
      pane = waitForOptionPane();
      assertTrue(String.valueOf(pane.getMessage()).contains("5 days late"), String.valueOf(pane.getMessage()));
      answer(pane, 0);
      settle();
      double debt = ((Number) sql("SELECT COALESCE(SUM(amount), 0) FROM ci_debt WHERE ci_borr_id = 1002")).doubleValue();
      // Five days late adds 10.00 in all to borrower 1002's debt.
      assertEquals(debtBefore + 10.00, debt, 0.001);
      // The late copy 3403 is checked in: its loan has a return time now.
      assertNull(sql("SELECT ci_loan_id FROM ci_loan WHERE ca_copy_id = 3403 AND return_datetime IS NULL"));

      // the tag of 400001 is read into the field with the focus, then taken off the reader before its security bit is set
      JTextComponent copyTxtFld = field(returnFrame, "copyTxtFld");
      // Up to 50 tries 100 ms apart, about five seconds, for the copy field to take the focus.
      for (int i = 0; i < 50 && !onEdt(() -> copyTxtFld.isFocusOwner()); i++) {
         onEdt(() -> {
            returnFrame.toFront();
            return copyTxtFld.requestFocusInWindow();
         });
         Thread.sleep(100);
      }
      // The reader is reached at the host:port given in the bookit.rfid.reader system property;
      // without it getProperty returns null and split throws.
      String[] reader = System.getProperty("bookit.rfid.reader").split(":");
      try (Socket socket = new Socket(reader[0], Integer.parseInt(reader[1]));
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()))) {
         // Both commands are sent and the replies read until OK, all within this one onEdt call.
         onEdt(() -> {
            out.println("PLACE ITEM 400001");
            out.println("LIFT 400001");
            while (!"OK".equals(in.readLine())) {
               // the reader's TAG line to every client
            }
            return null;
         });
      }
      // The lifted tag, whose bit was never set, opens the security error dialog.
      Window errorDlg = waitForWindow(RFIDSecurityErrorDlg.class.getName());
      JTextComponent copies = field(errorDlg, "copiesTxtArea");
      assertTrue(onEdt(() -> copies.getText()).contains("400001"));
      // 400001 is already checked in: copy 3401 has no open loan even though its tag is reported.
      assertNull(sql("SELECT ci_loan_id FROM ci_loan WHERE ca_copy_id = 3401 AND return_datetime IS NULL"));
      click(errorDlg, "doneBtn"); // the librarian has set the bit by hand
      // Done asks a question, answered with the first option, before the dialog closes.
      answer(waitForOptionPane(), 0);
      assertFalse(onEdt(() -> errorDlg.isShowing()));
      JCheckBox paper = field(returnFrame, "receiptChkBox");
      onEdt(() -> {
         paper.setSelected(false); // no printing in tests
         return null;
      });
      // Exit with the paper receipt unticked leaves the screen without printing.
      click(returnFrame, "exitBtn");
      settle();
   }

   @Test
   @Order(4)
   void expiredCaughtBookingIsListedPrintedAndRemoved() throws Exception {
      Window locTimeFrame = openFromMenu("Expired caught bookings", LocTimeFrame.class.getName());
      BookitJComboBox orgChoice = field(locTimeFrame, "orgChoice");
      onEdt(() -> {
         orgChoice.setSelectedKey(2); // the branch
         return null;
      });
      BookitJTable<?, ?> table = field(locTimeFrame, "valueTable");
      int row = -1;
      // The list fills after the branch is chosen, so it is polled for up to 50 × 100 ms until
      // label 400004 shows in column 1.
      for (int i = 0; i < 50 && row < 0; i++) {
         Thread.sleep(100);
         row = rowOf(table, 1, "400004");
      }
      assertTrue(row >= 0, "the expired caught booking is not listed");
      // what Print sends to the printer: page 0 drawn on a PDF page (tests have no printer)
      ByteArrayOutputStream pdf = new ByteArrayOutputStream();
      Document document = new Document();
      PdfWriter writer = PdfWriter.getInstance(document, pdf);
      document.open();
      // 595 × 842 points is A4, the same size as the iText Document's default page.
      Graphics2D page = writer.getDirectContent().createGraphics(595, 842);
      // Page index 0 must exist; the frame draws it on the PDF graphics as it would on a
      // printer's.
      assertEquals(Printable.PAGE_EXISTS, (int) onEdt(() -> ((Printable) locTimeFrame).print(page, new PageFormat(), 0)));
      page.dispose();
      document.close();
      // PdfReader numbers pages from 1, so page 1 is the page just drawn.
      assertTrue(PdfTextExtractor.getTextFromPage(new PdfReader(pdf.toByteArray()), 1).contains("400004"), "not printed");
      // Copied into an effectively final local so the lambda can use it.
      int selected = row;
      onEdt(() -> {
         table.setRowSelectionInterval(selected, selected);
         return null;
      });
      click(locTimeFrame, "remBtn");
      onEdt(() -> null);
      // Removing the marked row deletes booking 5402 and drops its row from the table.
      assertNull(sql("SELECT ca_booking_id FROM ca_booking WHERE ca_booking_id = 5402"));
      assertEquals(-1, rowOf(table, 1, "400004"));
      click(locTimeFrame, "closeBtn");
   }

   @Test
   @Order(5)
   void checkOutOfUncataloguedLabelMakesTemporaryCopyCaughtCopyRemovesBookingAndPhotocopiesCount() throws Exception {
      Window search = findCard("Check out", BorrowSearchBorrowerFrame.class.getName(), "10200001");
      BorrowFrame borrowFrame = (BorrowFrame) waitForWindow(BorrowFrame.class.getName());
      type(borrowFrame, "copyLblTxtFld", "400099");
      click(borrowFrame, "loanBtn");
      JOptionPane pane = waitForOptionPane();
      // Label 400099 has no copy in the catalogue, so the screen offers to make a temporary one.
      assertTrue(String.valueOf(pane.getMessage()).contains("not in the catalogue"), String.valueOf(pane.getMessage()));
      answer(pane, 0);
      Window tempCopyDlg = waitForWindow(TempCopyDlg.class.getName());
      type(tempCopyDlg, "titleTxtFld", "Pamphlet on bees");
      click(tempCopyDlg, "okBtn");
      settle();
      // The temporary copy is made and lent at once to borrower 1020.
      assertEquals(1020, ((Number) sql("SELECT l.ci_borr_id FROM ci_loan l JOIN ca_copy cp ON cp.ca_copy_id = l.ca_copy_id"
            + " WHERE cp.label = '400099' AND cp.temporary = 1 AND l.return_datetime IS NULL")).intValue());

      // lent again to its borrower: the loan screen offers the renewal
      type(borrowFrame, "copyLblTxtFld", "400099");
      click(borrowFrame, "loanBtn");
      answer(waitForOptionPane(), 0); // lent in this visit already: go on
      Window decFrame = waitForWindow(ReLoanDecFrame.class.getName());
      click(decFrame, "renewBtn");
      settle();
      // The renewal gives the temporary copy's loan 56 days, one loan time of 28 past the first.
      assertEquals(56, daysToDue(((Number) sql("SELECT ca_copy_id FROM ca_copy WHERE label = '400099'")).intValue()));

      type(borrowFrame, "copyLblTxtFld", "400005");
      click(borrowFrame, "loanBtn");
      pane = waitForOptionPane();
      // Copy 400005 waits on the shelf for someone else's booking, and the message names Erik Ek.
      assertTrue(String.valueOf(pane.getMessage()).contains("caught for a booking by Erik Ek"), String.valueOf(pane.getMessage()));
      answer(pane, 0);
      answer(waitForOptionPane(), 0); // remove the booking
      settle();
      // Booking 5403 is gone and copy 3405 is lent to 1020 instead.
      assertNull(sql("SELECT ca_booking_id FROM ca_booking WHERE ca_booking_id = 5403"));
      assertEquals(1020, ((Number) sql("SELECT ci_borr_id FROM ci_loan WHERE ca_copy_id = 3405 AND return_datetime IS NULL")).intValue());
      BookitJTable<?, ?> table = field(borrowFrame, "transTable");
      assertEquals(2, (int) onEdt(() -> table.getNumberOfRows())); // the renewed copy's row shows its new due date

      // the unit hands out photocopies: the borrower takes three
      click(borrowFrame, "registerPhotoCopyBtn");
      Window photoCopyDlg = waitForWindow(RegisterPhotoCopyDlg.class.getName());
      type(photoCopyDlg, "nofCopiesTxtFld", "3");
      click(photoCopyDlg, "okBtn");
      settle();
      // The first statistics row of borrower 1020 records the 3 photocopies.
      assertEquals(3, ((Number) sql("SELECT nof_copies FROM stat_loan_history WHERE ci_borr_id = 1020")).intValue());
      JCheckBox paper = field(borrowFrame, "receiptChkBox");
      onEdt(() -> {
         paper.setSelected(false); // no printing in tests
         return null;
      });
      close(borrowFrame, search);
   }

   @Test
   @Order(6)
   void loanScreenKeepsTheDebtAfterTheBorrowerScreenCloses() throws Exception {
      // Card 10010001 belongs to borrower 1001, whose debt the loan screen shows.
      Window search = findCard("Check out", BorrowSearchBorrowerFrame.class.getName(), "10010001");
      BorrowFrame borrowFrame = (BorrowFrame) waitForWindow(BorrowFrame.class.getName());
      click(borrowFrame, "moreInfoBtn");
      BorrowerFrame borrowerFrame = (BorrowerFrame) waitForWindow(BorrowerFrame.class.getName());
      onEdt(() -> {
         // The borrower screen is closed through its own close method while the loan screen stays
         // open.
         borrowerFrame.close();
         return null;
      });
      settle();
      // The open debt is what is left unpaid of each charge; SUM is null when the borrower has no
      // rows, and doubleValue then throws.
      Number debt = (Number) sql("SELECT SUM(amount - amount_payed) FROM ci_debt WHERE ci_borr_id = 1001");
      // The loan screen must still show that debt in the text Validate.formatCurrency gives for
      // it.
      assertEquals(Validate.formatCurrency(debt.doubleValue()), onEdt(() -> ((JTextComponent) field(borrowFrame, "debtTxtFld")).getText()));
      close(borrowFrame, search);
   }

   @Test
   @Order(7)
   void gdprExtractOfShownBorrowerIsPrintedFromConsentPanelWithStorageOrder() throws Exception {
      Window search = findCard("Search borrower", SearchBorrowerFrame.class.getName(), "10010001");
      // A borrower search whose card matches opens the borrower screen directly.
      Window borrowerFrame = waitForWindow(BorrowerFrame.class.getName());
      JTabbedPane tabPane = field(borrowerFrame, "tabPane");
      onEdt(() -> {
         tabPane.setSelectedIndex(6); // consent
         return null;
      });
      click(borrowerFrame, "gdprPrintBtn");
      // The PDF must name the borrower, the storage-order heading and the stored title.
      assertHolds(MessageScreensTest.newPdf("gdpr_print_"), "Anna Andersson", "Storage orders", "Strindberg, August: Röda rummet");
      // Closes the could-not-show box if the desktop has no viewer.
      MessageScreensTest.answerNoViewer();
      close(borrowerFrame, search);
   }
}
