/*
 * Creates and searches messages through the client's screens and checks the PDF reports they write
 * by reading their text back. newPdf finds a report by name prefix and write time and waits until
 * it can be read, and answerNoViewer dismisses the box that follows when nothing can show it. The
 * tests run in their Order and build on each other: the second searches the reminder the first
 * created, and the fifth sends the later reminder and the bill for the same loans.
 */
package se.obteza.humlan.circulation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.obteza.humlan.mainframe.ClientDriver.*;
import static se.obteza.humlan.report.ReportLauncherTest.assertHolds;
import static se.obteza.humlan.report.ReportLauncherTest.pdfText;

import java.awt.Window;
import java.io.File;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import se.obteza.humlan.components.BookitJComboBox;

/**
 * The message screens from the main window's menu against the database stand-in: reminders for the overdue
 * loans of Sixten Söder (1310) at the central library (the user's branch) are created and printed, then found in the message
 * search, marked and printed again. The PDF is written to the temporary folder and handed to the desktop's
 * viewer; where there is none, the screens say that it could not be shown.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MessageScreensTest {

   /**
    * Set when the class loads, one second early so a report whose file system rounds its
    * modification time down still counts.
    */
   private static final long START = System.currentTimeMillis() - 1000;

   /** The text of the newest PDF report written since the test began whose name starts so. */
   static String newPdf(String prefix) throws Exception {
      // Up to 300 tries 100 ms apart, about 30 seconds, before the test fails.
      for (int i = 0; i < 300; i++) {
         File newest = null;
         for (File file : new File(System.getProperty("java.io.tmpdir")).listFiles()) {
            // Among files named prefix…pdf modified since START the latest wins; a file with the
            // same time as the current newest does not replace it.
            if (file.getName().startsWith(prefix) && file.getName().endsWith(".pdf") && file.lastModified() >= START
                  && (newest == null || file.lastModified() > newest.lastModified())) {
               newest = file;
            }
         }
         // An empty file is skipped, and one that cannot be parsed yet is tried again after the
         // pause.
         if (newest != null && newest.length() > 0) {
            try {
               return pdfText(newest);
            } catch (Exception e) {
               // still being written
            }
         }
         Thread.sleep(100);
      }
      throw new AssertionError("no report " + prefix + "*.pdf written");
   }

   /** Answers the message box that says the PDF could not be shown, when there is no viewer. */
   static void answerNoViewer() throws Exception {
      // About three seconds; if no message box appears it returns without failing, so a desktop
      // with a viewer passes too.
      for (int i = 0; i < 30; i++) {
         for (Window window : Window.getWindows()) {
            // Only showing windows are searched, and the first message box found is answered.
            JOptionPane pane = window.isShowing() ? find(JOptionPane.class, window) : null;
            if (pane != null) {
               answer(pane, 0);
               return;
            }
         }
         Thread.sleep(100);
      }
   }

   static String statusAfterCreate(Window frame, JTextArea status) throws Exception {
      onEdt(() -> {
         // Cleared first, so the ----- line of an earlier run cannot end the wait.
         status.setText("");
         return null;
      });
      pressButton(frame, "Create");
      // The status is polled for up to 30 seconds for the ----- line; its text is returned even if
      // the line never comes.
      for (int i = 0; i < 300 && !onEdt(() -> status.getText()).contains("-----"); i++) {
         Thread.sleep(100);
      }
      return onEdt(() -> status.getText());
   }

   @Test
   @Order(1)
   void remindersCreatedForUsersBranchArePrintedOnceWithBorrowerAndTitles() throws Exception {
      Window frame = openFromMenu("Print messages", CreateMsgFrame.class.getName());
      List<BookitJComboBox> choices = onEdt(() -> all(BookitJComboBox.class, frame));
      onEdt(() -> {
         choices.get(0).setSelectedKey(1); // Reminder 1; the user's branch comes chosen
         for (JRadioButton format : all(JRadioButton.class, frame)) {
            // Only the visible A4 choice is clicked.
            if (format.isVisible() && "A4".equals(format.getText())) {
               format.doClick();
            }
         }
         return null;
      });
      JTextArea status = find(JTextArea.class, frame);

      String text = statusAfterCreate(frame, status);
      // One run must report the user's branch and a count of messages to print with no e-mails.
      assertTrue(text.contains("Creating Reminder 1 for Humlan central library") && text.contains("to print, 0 e-mails"), text);
      assertHolds(newPdf("reminderA4_"), "Reminder", "Sixten Söder", "Södergatan 3", "Ekelöf, Gunnar: Färjesång",
            "Sjöwall, Maj: Roseanna");

      // the loans have had their first reminder now
      text = statusAfterCreate(frame, status);
      assertTrue(text.contains("Reminder 1: 0 messages"), text);
      pressButton(frame, "Close");
   }

   @Test
   @Order(2)
   void createdReminderIsListedMarkedAndPrintedAgain() throws Exception {
      Window frame = openFromMenu("Sent messages", SearchMessagesFrame.class.getName());
      onEdt(() -> {
         // The first text field takes borrower number 1310.
         textFields(frame).get(0).setText("1310");
         return null;
      });
      pressButton(frame, "Search");
      JTable table = find(JTable.class, frame);
      // Waits up to 30 seconds for the search to fill the table.
      for (int i = 0; i < 300 && onEdt(() -> table.getRowCount()) == 0; i++) {
         Thread.sleep(100);
      }
      assertEquals(1, onEdt(() -> table.getRowCount()));
      // Column 2 holds the message type.
      assertEquals("Reminder 1", onEdt(() -> table.getValueAt(0, 2)));
      onEdt(() -> {
         // Marking row 0 makes the editor pane show that message.
         table.changeSelection(0, 0, false, false);
         return null;
      });
      String shown = onEdt(() -> find(JEditorPane.class, frame).getText());
      assertTrue(shown.contains("Ekelöf, Gunnar: Färjesång"), shown); // the marked message
      pressButton(frame, "Print again");
      assertHolds(newPdf("reprint_e_mess_reprint_"), "Copy of message sent", "Sixten Söder", "Ekelöf, Gunnar: Färjesång",
            "Sjöwall, Maj: Roseanna");
      answerNoViewer();
      pressButton(frame, "Close");
   }

   @Test
   @Order(3)
   void externalCollectionIsNotPrintedHere() throws Exception {
      Window frame = openFromMenu("Print messages", CreateMsgFrame.class.getName());
      onEdt(() -> {
         List<BookitJComboBox> choices = all(BookitJComboBox.class, frame);
         choices.get(0).setSelectedKey(24); // external collection
         return null;
      });
      pressButton(frame, "Create");
      JOptionPane pane = waitForOptionPane();
      // Key 24 is refused before anything is created, so the status stays empty.
      assertEquals("Messages of this type are not printed here.", pane.getMessage());
      answer(pane, 0);
      assertEquals("", onEdt(() -> find(JTextArea.class, frame).getText()));
      pressButton(frame, "Close");
   }

   @Test
   @Order(4)
   void searchWithoutMessagesSaysNoneFound() throws Exception {
      Window frame = openFromMenu("Sent messages", SearchMessagesFrame.class.getName());
      onEdt(() -> {
         // A search that finds nothing answers with a message box instead of an empty table.
         textFields(frame).get(0).setText("1003"); // Cecilia Carlsson, no messages
         return null;
      });
      pressButton(frame, "Search");
      JOptionPane pane = waitForOptionPane();
      assertEquals("No messages found.", pane.getMessage());
      answer(pane, 0);
      pressButton(frame, "Close");
   }

   @Test
   @Order(5)
   void invoiceAfterTheLastReminderIsPrintedWithBorrowerAndTitles() throws Exception {
      Window frame = openFromMenu("Print messages", CreateMsgFrame.class.getName());
      JTextArea status = find(JTextArea.class, frame);
      for (int type = 2; type <= 3; type++) { // Reminder 2, then Bill
         // Copied into an effectively final local so the lambda can use it.
         int key = type;
         onEdt(() -> {
            all(BookitJComboBox.class, frame).get(0).setSelectedKey(key);
            return null;
         });
         String text = statusAfterCreate(frame, status);
         assertTrue(text.contains("to print"), text);
      }
      // Only the bill's PDF is read; the Reminder 2 run is checked by its status alone.
      assertHolds(newPdf("bill_"), "Sixten Söder", "Ekelöf, Gunnar: Färjesång", "Sjöwall, Maj: Roseanna");
      pressButton(frame, "Close");
   }
}
