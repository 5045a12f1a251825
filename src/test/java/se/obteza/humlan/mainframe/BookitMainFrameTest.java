/*
 * Starts the client once and drives its login, main and offline windows through seven tests that
 * run in @Order sequence, each relying on what the one before left. The login frame comes from
 * startClient. Test 2 logs in as admin, tests 3 and 4 use its menu, test 5 opens a new login frame
 * whose refused licence leads to offline mode, and tests 6 and 7 reuse the offline windows and the
 * offline file. user.home points to a JUnit temp directory before main runs. Results are checked
 * through option panes, Swing components and rows read over an H2 connection from StandinDb.
 */
package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.obteza.humlan.mainframe.ClientDriver.*;

import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import com.sollalio.bookit.shared.security.WorkstationFileCrypto;

import se.obteza.humlan.services.Offline;
import se.obteza.humlan.services.Validate;
import standin.oracle.StandinDb;

/**
 * The start of the client against the database stand-in: the login window's
 * own OK action leads to the main window, whose menu opens a screen; a wrong
 * password and a refused licence (then offline mode) are answered as the
 * login window answers them.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class BookitMainFrameTest {

   private static final String ABOUT_FRAME = "se.obteza.humlan.mainframe.AboutFrame";

   /**
    * Static so that it exists before startClient, which needs it; all tests of the class share it.
    */
   @TempDir
   static Path home;

   /**
    * Replaced in test 5 by a new login frame for the second user.
    */
   private static BTJLoginFrame loginFrame;

   @BeforeAll
   static void startClient() throws Exception {
      // Set before main so the client takes the temp directory as the home for anything it writes
      // there.
      System.setProperty("user.home", home.toString());
      // main is started with an option and the path of a properties file under stubs; the login
      // window is then awaited by class name.
      BTJLoginFrame.main(new String[] {"-i", "stubs/config/bookit.properties"});
      loginFrame = (BTJLoginFrame) waitForWindow(BTJLoginFrame.class.getName());
   }

   @Test
   @Order(1)
   void wrongPasswordShowsStandinMessageAndKeepsLoginOpen() throws Exception {
      BookitMainFrame before = GlobalInfo.getMainFrame(); // another test class may have logged in
      login(loginFrame, "admin", "not-the-password");
      JOptionPane pane = waitForOptionPane();
      String message = String.valueOf(pane.getMessage());
      // The message must be non-empty and must not start with '?'.
      assertTrue(message.length() > 0 && !message.startsWith("?"), message);
      answer(pane, 0);
      assertTrue(onEdt(() -> loginFrame.isVisible()));
      // The same main frame as before shows that the failed login created none.
      assertSame(before, GlobalInfo.getMainFrame());
   }

   @Test
   @Order(2)
   void adminReachesMainFrameAndMenuOpensScreen() throws Exception {
      login(loginFrame, "admin", "admin123");
      waitForWindow(BookitMainFrame.class.getName());
      onEdt(() -> null);
      BookitMainFrame mainFrame = GlobalInfo.getMainFrame();
      assertFalse(onEdt(() -> loginFrame.isVisible()));
      assertTrue(mainFrame.isSuperUser());
      // The frame name passed to isFrameAllowed ends in ".class".
      assertTrue(mainFrame.isFrameAllowed("se.obteza.humlan.mainframe.LabelPrinterSetupFrame.class"));
      // the formats of the login's parameters are in use (renewal dates go to the server as yyyyMMddHHmm)
      assertNotNull(Validate.parseFixDate(Validate.formatFixedDateTime(new java.util.Date())));

      // menuItems flattens the menu bar into its items; since the loop has no break, the last item
      // whose text contains "About" is clicked.
      List<JMenuItem> items = onEdt(() -> menuItems(mainFrame.getJMenuBar().getComponents()));
      assertTrue(items.size() > 5, "menu points: " + items.size());
      JMenuItem aboutItem = null;
      for (JMenuItem item : items) {
         if (item.getText() != null && item.getText().contains("About")) {
            aboutItem = item;
         }
      }
      assertNotNull(aboutItem, "no menu point for AboutFrame");
      JMenuItem clickItem = aboutItem;
      // Queued with invokeLater so the test thread does not wait on the click's handler.
      SwingUtilities.invokeLater(() -> clickItem.doClick());
      Window about = waitForWindow(ABOUT_FRAME);
      assertTrue(onEdt(() -> about.isShowing()));
   }

   @Test
   @Order(3)
   void emailFromSendEmailScreenIsRecordedByServer() throws Exception {
      SendEmailJFrame sendFrame = (SendEmailJFrame) openFromMenu("Send e-mail", SendEmailJFrame.class.getName());
      onEdt(() -> {
         sendFrame.setReceiver("reader@example.org");
         sendFrame.setMessage("We open at nine.");
         return null;
      });
      // Sending without a subject asks a question; answer 2 cancels it, and an equal dialog count
      // shows nothing more opened.
      long before = shownDialogs();
      pressButton(sendFrame, "Send");
      answer(waitForOptionPane(), 2); // no subject: cancel
      assertEquals(before, shownDialogs(), "not sent");
      onEdt(() -> {
         sendFrame.setSubject("Opening hours");
         return null;
      });
      AbstractButton send = field(sendFrame, "sendBtn");
      // An address without '@' disables Send, and typing a valid one enables it again.
      type(sendFrame, "sendToTxtFld", "readerexample.org"); // the '@' deleted
      assertFalse(onEdt(() -> send.isEnabled()), "Send without an address");
      type(sendFrame, "sendToTxtFld", "reader@example.org");
      assertTrue(onEdt(() -> send.isEnabled()), "Send with the address");
      pressButton(sendFrame, "Send");
      answer(waitForOptionPane(), 0);
      onEdt(() -> null); // the screen commits after the message
      // The newest matching row comes first; column 3, the subject, is already fixed by the WHERE
      // clause.
      try (Connection db = StandinDb.newH2Connection();
            ResultSet rs = db.createStatement().executeQuery("SELECT format, recipient, subject, sy_user_id"
               + " FROM ci_sent_message WHERE subject = 'Opening hours' ORDER BY ci_sent_message_id DESC")) {
         assertTrue(rs.next(), "the e-mail was not recorded");
         assertEquals("MAIL", rs.getString(1));
         assertEquals("reader@example.org", rs.getString(2));
         assertEquals("admin", rs.getString(4));
      }
   }

   @Test
   @Order(4)
   void emailToBorrowerGroupListsBorrowersWithoutAddress() throws Exception {
      Window groupFrame = openFromMenu("E-mail to a borrower group", "se.obteza.humlan.circulation.MBorrowerArrayJFrame");
      pressButton(groupFrame, "Search");
      onEdt(() -> null);
      pressButton(groupFrame, "E-mail to all");
      Window sendFrame = waitForWindow(SendManyEmailJFrame.class.getName());
      onEdt(() -> {
         // The first text field takes the subject and the last one the message body.
         List<JTextComponent> fields = textFields(sendFrame);
         fields.get(0).setText("Summer reading");
         fields.get(fields.size() - 1).setText("Welcome to the summer reading club.");
         return null;
      });
      pressButton(sendFrame, "Send");
      answer(waitForOptionPane(), 0); // send to all: yes
      onEdt(() -> null);
      // Recorded e-mails are compared with all borrowers of organisation 1; for example, 10
      // borrowers with 7 recorded e-mails must leave 3 rows in the failure table.
      int withAddress;
      int all;
      try (Connection db = StandinDb.newH2Connection()) {
         ResultSet rs = db.createStatement().executeQuery("SELECT COUNT(*) FROM ci_sent_message WHERE subject = 'Summer reading'");
         rs.next();
         withAddress = rs.getInt(1);
         rs = db.createStatement().executeQuery("SELECT COUNT(*) FROM ci_borr_account WHERE ge_org_id = 1");
         rs.next();
         all = rs.getInt(1);
      }
      assertTrue(withAddress > 0, "no e-mail recorded");
      // The failure list is the second JTable in the group frame.
      JTable failures = onEdt(() -> all(JTable.class, groupFrame).get(1));
      assertEquals(all - withAddress, (int) onEdt(() -> failures.getRowCount()));
   }

   @Test
   @Order(5)
   void ordinaryUserIsRefusedLicenceAndSavesLoanOffline() throws Exception {
      // A new login frame is made on the event dispatch thread, since the first one was hidden
      // after the admin login.
      loginFrame = onEdt(() -> new BTJLoginFrame());
      login(loginFrame, "clerk", "clerk123");
      // The refusal message comes first, then the question about starting offline.
      JOptionPane refused = waitForOptionPane();
      assertTrue(String.valueOf(refused.getMessage()).length() > 0);
      answer(refused, 0);
      answer(waitForOptionPane(), 0); // start offline: yes
      Window offlineFrame = waitForWindow(BookitOfflineMainFrame.class.getName());
      assertTrue(onEdt(() -> offlineFrame.isShowing()));

      pressButton(offlineFrame, "Loan");
      Window searchFrame = waitForWindow("se.obteza.humlan.circulation.OfflineBorrowSearchBorrowerFrame");
      onEdt(() -> {
         textFields(searchFrame).get(0).setText("CARD-4711");
         return null;
      });
      pressButton(searchFrame, "OK");
      Window borrowFrame = waitForWindow("se.obteza.humlan.circulation.OfflineBorrowFrame");
      // The copy label goes into the first editable, empty field of the loan screen.
      onEdt(() -> {
         for (JTextComponent field : textFields(borrowFrame)) {
            if (field.isEditable() && field.getText().isEmpty()) {
               field.setText("LBL-0001");
               break;
            }
         }
         return null;
      });
      pressButton(borrowFrame, "Loan");
      onEdt(() -> null); // the loan is saved

      // Exactly one offline file with the new-file extension must exist after the first loan.
      File[] files = Offline.getDir().listFiles((dir, name) -> name.endsWith(Offline.NEW_FILE_EXT));
      assertNotNull(files);
      assertEquals(1, files.length);
      // The first line marks the file as encrypted and is handed to readOfflineLines, which
      // returns the decoded lines that follow.
      try (BufferedReader reader = new BufferedReader(new FileReader(files[0]))) {
         String firstLine = reader.readLine();
         assertTrue(WorkstationFileCrypto.isEncryptedOfflineFile(firstLine));
         List<String> lines = WorkstationFileCrypto.readOfflineLines(reader, firstLine);
         assertEquals(1, lines.size());
         String loan = lines.get(0);
         assertTrue(loan.startsWith(Offline.LOAN), loan);
         assertTrue(loan.contains("*****************LBL-00011"), loan);
         assertTrue(loan.endsWith("****************CARD-4711*28"), loan);
      }
      // Read again as stored: the second line must not hold the label in clear text.
      try (BufferedReader reader = new BufferedReader(new FileReader(files[0]))) {
         reader.readLine();
         assertFalse(reader.readLine().contains("LBL-0001"), "the loan is not saved encrypted");
      }
   }

   @Test
   @Order(6)
   void offlineReturnIsSavedWithTheLoans() throws Exception {
      // Reuses the offline main frame left open by test 5.
      Window offlineFrame = waitForWindow(BookitOfflineMainFrame.class.getName());
      pressButton(offlineFrame, "Return");
      Window returnFrame = waitForWindow("se.obteza.humlan.circulation.OfflineReturnCopyFrame");
      onEdt(() -> {
         textFields(returnFrame).get(0).setText("LBL-0002");
         return null;
      });
      pressButton(returnFrame, "Return");
      onEdt(() -> null); // the return is saved

      File[] files = Offline.getDir().listFiles((dir, name) -> name.endsWith(Offline.NEW_FILE_EXT));
      // The return is added to the same file as its second line, after the loan.
      assertEquals(1, files.length);
      try (BufferedReader reader = new BufferedReader(new FileReader(files[0]))) {
         List<String> lines = WorkstationFileCrypto.readOfflineLines(reader, reader.readLine());
         assertEquals(2, lines.size());
         assertTrue(lines.get(1).startsWith(Offline.RETURN) && lines.get(1).contains("LBL-0002"), lines.get(1));
      }
      // The return screen's list shows the one returned copy.
      assertEquals(1, (int) onEdt(() -> find(javax.swing.JList.class, returnFrame).getModel().getSize()));
   }

   @Test
   @Order(7)
   void offlineLoanWithAWordForItsLoanTimeIsSavedWithTheDefaultTime() throws Exception {
      // The loan screen from test 5 is still open and keeps the borrower CARD-4711.
      Window borrowFrame = waitForWindow("se.obteza.humlan.circulation.OfflineBorrowFrame");
      // A loan time given in words still produces a line with the same ending as the first loan,
      // CARD-4711*28.
      onEdt(() -> {
         ((JTextComponent) field(borrowFrame, "borrTimeTxtFld")).setText("four weeks");
         ((JTextComponent) field(borrowFrame, "copyLblTxtFld")).setText("LBL-0003");
         return null;
      });
      pressButton(borrowFrame, "Loan");
      onEdt(() -> null); // the loan is saved

      File[] files = Offline.getDir().listFiles((dir, name) -> name.endsWith(Offline.NEW_FILE_EXT));
      try (BufferedReader reader = new BufferedReader(new FileReader(files[0]))) {
         List<String> lines = WorkstationFileCrypto.readOfflineLines(reader, reader.readLine());
         assertEquals(3, lines.size());
         assertTrue(lines.get(2).contains("LBL-0003") && lines.get(2).endsWith("CARD-4711*28"), lines.get(2));
      }
   }
}
