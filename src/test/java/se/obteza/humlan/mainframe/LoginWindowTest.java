package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.obteza.humlan.mainframe.ClientDriver.*;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import standin.oracle.StandinDb;

/**
 * The login window's other ways in, for the seeded superuser ada2fa who logs
 * in with a code by e-mail: a new password by e-mail (ChgPwdDlg), then the
 * own new password at login; the two-factor code read from the e-mail the
 * server sent, a wrong code refused, the right one opening the main window.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class LoginWindowTest {

   /**
    * lastMessage's query and the expected recipient address depend on this user.
    */
   private static final String USER = "ada2fa";

   /** ada2fa's password (changed by the first test). */
   private static String password = "ada2fa123";

   /**
    * Shared by both tests. The second test makes a login window of its own.
    */
   private static BTJLoginFrame loginFrame;

   @BeforeAll
   static void startClient() throws Exception {
      BTJLoginFrame.main(new String[] {"-i", "stubs/config/bookit.properties"});
      loginFrame = (BTJLoginFrame) waitForWindow(BTJLoginFrame.class.getName());
   }

   /**
    * Must run first, because it changes the password the second test logs in with.
    */
   @Test
   @Order(1)
   void newPasswordByEmailLeadsToOwnNewPasswordAtLogin() throws Exception {
      onEdt(() -> {
         loginFrame.uidTxtFld.setText(USER);
         return null;
      });
      SwingUtilities.invokeLater(() -> loginFrame.chgPwdBtn.doClick());
      Window dlg = waitForWindow(ChgPwdDlg.class.getName());
      onEdt(() -> {
         List<JTextComponent> fields = textFields(dlg);
         // The dialog's first text field is expected to carry the user id typed into the login
         // window.
         assertEquals(USER, fields.get(0).getText());
         fields.get(1).setText("ada2fa@humlan.example");
         return null;
      });
      pressButton(dlg, "OK");
      // Gives the dialog up to 5 s to close after OK before the mailed password is looked up.
      for (int i = 0; i < 50 && onEdt(() -> dlg.isShowing()); i++) {
         Thread.sleep(100);
      }
      String mailed = lastMessage("New password", "password for ada2fa is (\\w+)\\.");

      login(loginFrame, USER, mailed);
      answer(waitForOptionPane(), 0); // the one-time password has expired: choose a new one
      onEdt(() -> {
         loginFrame.newPwdTxtFld.setText("ada2fa456");
         loginFrame.confTxtFld.setText("ada2fa456");
         return null;
      });
      SwingUtilities.invokeLater(() -> loginFrame.okBtn.doClick());
      Window twoStep = waitForWindow(TwoStepAuthFrame.class.getName()); // the new password was taken
      // Changed only once the two-factor window shows. If the test fails earlier, the old password
      // stays for the next test.
      password = "ada2fa456";
      onEdt(() -> {
         // Closed without a code; the next test logs in afresh.
         twoStep.dispose();
         return null;
      });
   }

   @Test
   @Order(2)
   void codeFromEmailOpensMainWindowWrongCodeIsRefused() throws Exception {
      BookitMainFrame before = GlobalInfo.getMainFrame();
      BTJLoginFrame secondLogin = onEdt(() -> new BTJLoginFrame());
      login(secondLogin, USER, password);
      Window twoStep = waitForWindow(TwoStepAuthFrame.class.getName());

      pressButton(twoStep, "Send code by e-mail");
      String code = lastMessage("Verification code", "code is (\\d{6})\\.");
      // The mailed code plus one, wrapped to six digits: 123456 gives 123457 and 999999 gives
      // 000000. The result is always wrong but well-formed.
      typeCode(twoStep, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
      JOptionPane refused = waitForOptionPane();
      assertEquals("The verification code is wrong or has expired. Send a new code.", refused.getMessage());
      answer(refused, 0);

      pressButton(twoStep, "Send code by e-mail");
      String newCode = lastMessage("Verification code", "code is (\\d{6})\\.");
      typeCode(twoStep, newCode);
      waitForWindow(BookitMainFrame.class.getName());
      // Up to 10 s for GlobalInfo to point at the new main window.
      for (int i = 0; i < 100 && GlobalInfo.getMainFrame() == before; i++) {
         Thread.sleep(100);
      }
      BookitMainFrame mainFrame = GlobalInfo.getMainFrame();
      assertTrue(mainFrame != before && onEdt(() -> mainFrame.isShowing()));
      assertEquals(USER, GlobalInfo.getUserId());

      // leave no ada2fa main window for the screen tests (ClientDriver logs admin in again)
      Field alertTimer = BookitMainFrame.class.getDeclaredField("alertTimer");
      // The timer is stopped first so that a poll cannot open a ReadAlertFrame after the windows
      // are disposed.
      alertTimer.setAccessible(true);
      ((Timer) alertTimer.get(mainFrame)).stop();
      onEdt(() -> {
         for (Window window : Window.getWindows()) {
            if (window == mainFrame || window.getOwner() == mainFrame || window instanceof ReadAlertFrame) {
               window.dispose();
            }
         }
         mainFrame.dispose();
         return null;
      });
   }

   /** Types the code into the six code fields of the two-factor window and presses OK. */
   private static void typeCode(Window twoStep, String code) throws Exception {
      onEdt(() -> {
         // Text fields 2 to 7 in depth-first order are taken as the six one-digit code fields, so
         // this depends on the window's layout.
         List<JTextComponent> fields = textFields(twoStep).subList(2, 8);
         for (int i = 0; i < 6; i++) {
            fields.get(i).setText(code.substring(i, i + 1));
         }
         JTextComponent last = fields.get(5);
         // setText fires no key events, so a key release is sent to the last field. VK_0 plus the
         // digit gives VK_0 to VK_9, because those key codes are consecutive.
         last.dispatchEvent(new KeyEvent(last, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
               KeyEvent.VK_0 + code.charAt(5) - '0', code.charAt(5)));
         return null;
      });
      pressButton(twoStep, "OK");
   }

   /** @return the group of the pattern in the latest message of the subject the server sent to ada2fa */
   private static String lastMessage(String subject, String pattern) throws Exception {
      // An empty round trip on the EDT: every event posted before it, including the button click,
      // has run.
      onEdt(() -> null); // the button's action has run
      try (Connection db = StandinDb.newH2Connection();
            ResultSet rs = db.createStatement().executeQuery("SELECT recipient, message FROM ci_sent_message"
               + " WHERE sy_user_id = '" + USER + "' AND subject = '" + subject + "' ORDER BY ci_sent_message_id DESC")) {
         assertTrue(rs.next(), "no message " + subject);
         assertEquals("ada2fa@humlan.example", rs.getString(1));
         Matcher matcher = Pattern.compile(pattern).matcher(rs.getString(2));
         assertTrue(matcher.find(), rs.getString(2));
         assertNotNull(matcher.group(1));
         return matcher.group(1);
      }
   }
}
