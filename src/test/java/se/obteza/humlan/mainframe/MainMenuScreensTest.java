/*
 * Drives three screens of the admin main window, which ClientDriver.mainFrame() finds or logs in
 * anew, and checks each result by querying the H2 database directly. The alert test polls once by
 * hand to clear alerts already pending, inserts alert 901 and forces a new poll, then selects the
 * alert in ReadAlertFrame and checks it no longer counts as new. The fault report test fills
 * SendMsgFrame's text area, sends and confirms, then finds the mail by its text. The settings test
 * saves a checkbox twice, so the user's setting ends as it started.
 */
package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.obteza.humlan.mainframe.ClientDriver.*;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import standin.oracle.StandinDb;

/**
 * Screens of the main window's menu doing their jobs against the stand-in:
 * an alert polled by the main window is read in ReadAlertFrame, a fault
 * report is sent from SendMsgFrame, SettingsFrame saves the user's settings.
 */
class MainMenuScreensTest {

   @Test
   void newAlertIsShownByMainWindowAndRead() throws Exception {
      BookitMainFrame mainFrame = mainFrame();
      // alertTimer is private and read by reflection; its action listeners are the main window's
      // alert poll.
      Field alertTimer = BookitMainFrame.class.getDeclaredField("alertTimer");
      alertTimer.setAccessible(true);
      Timer timer = (Timer) alertTimer.get(mainFrame);
      onEdt(() -> {
         // Calling the listeners on the event thread runs the poll at once, so alerts that were
         // already unread open their ReadAlertFrame now and can be closed before the new alert is
         // added.
         for (ActionListener poll : timer.getActionListeners()) { // a poll now: the alerts there were are shown
            poll.actionPerformed(new ActionEvent(timer, ActionEvent.ACTION_PERFORMED, null));
         }
         return null;
      });
      for (Window window : Window.getWindows()) {
         if (window instanceof ReadAlertFrame && window.isShowing()) {
            pressButton(window, "Close");
         }
      }
      // pressButton only queues its click, so this empty event-thread call waits until the Close
      // clicks have run.
      onEdt(() -> null);
      String msg = "The library closes at 16 today.";
      try (Connection db = StandinDb.newH2Connection()) {
         // The start date lies a minute in the past, so the alert is already due at the next poll.
         db.createStatement().executeUpdate("INSERT INTO sy_alert (sy_alert_id, msg, priority, start_date, sy_user_id)"
               + " VALUES (901, '" + msg + "', 2, DATEADD('MINUTE', -1, CURRENT_TIMESTAMP), NULL)"); // to all users
      }
      onEdt(() -> {
         timer.restart(); // the next poll now instead of in a minute
         return null;
      });
      // Older ReadAlertFrames were closed above, so the first showing one found here is the frame
      // for alert 901.
      Window alertFrame = waitForWindow(ReadAlertFrame.class.getName());
      JTable table = find(JTable.class, alertFrame);
      onEdt(() -> {
         for (int row = 0; row < table.getRowCount(); row++) {
            for (int col = 0; col < table.getColumnCount(); col++) {
               // String.valueOf lets the message be matched in any column, whatever the cell's
               // value type.
               if (msg.equals(String.valueOf(table.getValueAt(row, col)))) {
                  table.setRowSelectionInterval(row, row);
               }
            }
         }
         return null;
      });
      // Lets any work that the row selection queued on the event thread run before the read state
      // is checked.
      onEdt(() -> null);
      // isNewAlert(901) returning false means that selecting the row marked the alert as read.
      assertFalse(GlobalInfo.isNewAlert(901), "the alert is not read");
      assertTrue(onEdt(() -> all(JTextComponent.class, alertFrame).stream().anyMatch(t -> msg.equals(t.getText()))));
      pressButton(alertFrame, "Close");
   }

   @Test
   void faultReportIsMailedBySendMsgFrame() throws Exception {
      Window sendFrame = openFromMenu("Fault report", SendMsgFrame.class.getName());
      String desc = "The receipt printer prints blank pages.";
      onEdt(() -> {
         List<JTextComponent> fields = textFields(sendFrame);
         for (JTextComponent field : fields) {
            // Only fields whose class is named BookitJTextArea get the description, so the
            // screen's other text fields keep their values.
            if (field.getClass().getSimpleName().equals("BookitJTextArea")) {
               field.setText(desc);
            }
         }
         return null;
      });
      pressButton(sendFrame, "Send");
      answer(waitForOptionPane(), 0); // the fault report has been sent
      try (Connection db = StandinDb.newH2Connection();
            ResultSet rs = db.createStatement().executeQuery("SELECT recipient, sender, sy_user_id FROM ci_sent_message"
               + " WHERE message LIKE '%" + desc + "%'")) {
         assertTrue(rs.next(), "the fault report was not mailed");
         assertTrue(rs.getString(1).contains("@"), rs.getString(1));
         assertEquals("admin", rs.getString(3));
      }
      pressButton(sendFrame, "Close");
   }

   @Test
   void settingsFrameSavesUserSettings() throws Exception {
      // SettingsFrame is named by a string because it lives in another package.
      Window settings = openFromMenu("Settings", "se.obteza.humlan.administration.SettingsFrame");
      JCheckBox oddRows = onEdt(() -> {
         for (JCheckBox box : all(JCheckBox.class, settings)) {
            if (box.getText().equals("Colour every other table row")) {
               return box;
            }
         }
         return null;
      });
      boolean before = onEdt(() -> oddRows.isSelected());
      // For example, when before is false, the first round selects the box and expects 1 stored,
      // and the second round clears it and expects 0.
      for (boolean value : new boolean[] {!before, before}) { // save the change, then save the old value back
         onEdt(() -> {
            oddRows.doClick();
            return null;
         });
         pressButton(settings, "Save");
         // Waits for the queued Save click to run before the database is read.
         onEdt(() -> null);
         try (Connection db = StandinDb.newH2Connection();
               ResultSet rs = db.createStatement().executeQuery("SELECT use_odd_row_color, password = HASH('SHA-256', 'adminadmin123')"
                  + " FROM sy_user WHERE sy_user_id = 'admin'")) {
            rs.next();
            // use_odd_row_color is stored as an int, where 1 means the box is selected.
            assertEquals(value, rs.getInt(1) == 1);
            assertTrue(rs.getBoolean(2), "saving the settings changed the password");
         }
      }
      pressButton(settings, "OK");
   }
}
