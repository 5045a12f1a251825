package se.obteza.humlan.mainframe;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: drives the client the way a user does, from the login window through the main
 * window's menu to a screen, and answers its message boxes.
 */
public final class ClientDriver {

   private ClientDriver() {
   }

   /** The main window of a superuser; starts the client and logs in as admin when none is open. */
   public static BookitMainFrame mainFrame() throws Exception {
      BookitMainFrame mainFrame = GlobalInfo.getMainFrame();
      if (mainFrame == null || !onEdt(() -> mainFrame.isShowing()) || !mainFrame.isSuperUser()
            || !"admin".equals(GlobalInfo.getUserId())) { // another test logged in as another user (e.g. offline)
         BTJLoginFrame.main(new String[] {"-i", "stubs/config/bookit.properties"});
         BTJLoginFrame loginFrame = (BTJLoginFrame) waitForWindow(BTJLoginFrame.class.getName());
         login(loginFrame, "admin", "admin123");
         for (int i = 0; i < 300 && (GlobalInfo.getMainFrame() == mainFrame || GlobalInfo.getMainFrame() == null
               || !onEdt(() -> GlobalInfo.getMainFrame().isShowing())); i++) { // the new main window is built and shown
            Thread.sleep(100);
         }
      }
      return GlobalInfo.getMainFrame();
   }

   /** The value of the screen's field of the name, declared in its class or a superclass. */
   @SuppressWarnings("unchecked")
   public static <T> T field(Object screen, String name) throws Exception {
      for (Class<?> cls = screen.getClass(); cls != null; cls = cls.getSuperclass()) {
         try {
            java.lang.reflect.Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(screen);
         } catch (NoSuchFieldException e) {
            // look in the superclass
         }
      }
      throw new NoSuchFieldException(name);
   }

   /** Clicks the main window's menu point with the text and waits for the screen of the class. */
   public static Window openFromMenu(String text, String className) throws Exception {
      BookitMainFrame mainFrame = mainFrame();
      JMenuItem found = null;
      for (JMenuItem item : onEdt(() -> menuItems(mainFrame.getJMenuBar().getComponents()))) {
         if (text.equals(item.getText())) {
            found = item;
         }
      }
      assertNotNull(found, "no menu point " + text);
      JMenuItem item = found;
      SwingUtilities.invokeLater(() -> item.doClick());
      return waitForWindow(className);
   }


   /** Types the value into the screen's field as a user does: the text, then the key release of its last key. */
   public static void type(Object owner, String name, String value) throws Exception {
      JTextComponent component = field(owner, name);
      onEdt(() -> {
         component.setText(value);
         char last = value.charAt(value.length() - 1);
         component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0,
               KeyEvent.getExtendedKeyCodeForChar(last), last));
         return null;
      });
   }

   /** Types user and password into the login window and presses its OK button. */
   public static void login(BTJLoginFrame loginFrame, String user, String pwd) throws Exception {
      onEdt(() -> {
         loginFrame.uidTxtFld.setText(user);
         loginFrame.pwdTxtFld.setText(pwd);
         loginFrame.ciUnitChkBx.setSelected(true);
         return null;
      });
      SwingUtilities.invokeLater(() -> loginFrame.okBtn.doClick());
   }

   /**
    * Waits until the screens' background workers (SwingWorker threads) are idle and their done() has run,
    * as a user waits for a screen to finish before going on, or until a worker asks the user (a dialog).
    */
   public static void waitForWorkers() throws Exception {
      for (int i = 0, idle = 0; i < 300; i++) {
         if (onEdt(() -> Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof JDialog && w.isVisible()))) {
            return;
         }
         idle = busyWorker() == null ? idle + 1 : 0; // after their done() (onEdt above), which may start another
         if (idle == 2) {
            return;
         }
         Thread.sleep(100);
      }
      throw new AssertionError("a screen's worker did not end: " + busyWorker());
   }

   /** @return the stack of a SwingWorker thread that is not waiting for a task, or null */
   private static String busyWorker() {
      for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
         if (thread.getKey().getName().startsWith("SwingWorker-") && Arrays.stream(thread.getValue())
               .noneMatch(frame -> frame.getMethodName().equals("getTask"))) {
            return thread.getKey().getName() + Arrays.toString(thread.getValue());
         }
      }
      return null;
   }

   public static <T> T onEdt(Callable<T> callable) throws Exception {
      AtomicReference<T> result = new AtomicReference<T>();
      AtomicReference<Exception> error = new AtomicReference<Exception>();
      SwingUtilities.invokeAndWait(() -> {
         try {
            result.set(callable.call());
         } catch (Exception e) {
            error.set(e);
         }
      });
      if (error.get() != null) {
         throw error.get();
      }
      return result.get();
   }

   public static Window waitForWindow(String className) throws Exception {
      for (int i = 0; i < 300; i++) {
         for (Window window : Window.getWindows()) {
            if (window.getClass().getName().equals(className) && window.isShowing()) {
               return window;
            }
         }
         Thread.sleep(100);
      }
      throw new AssertionError("window not shown: " + className);
   }

   /** @return how many dialogs are showing, messages that earlier tests left unanswered included */
   public static long shownDialogs() throws Exception {
      return onEdt(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()).count());
   }

   public static JOptionPane waitForOptionPane() throws Exception {
      for (int i = 0; i < 300; i++) {
         for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing()) {
               JOptionPane pane = find(JOptionPane.class, window);
               if (pane != null) {
                  return pane;
               }
            }
         }
         Thread.sleep(100);
      }
      throw new AssertionError("no message shown");
   }

   /** Presses the button of the message box with the index. */
   public static void answer(JOptionPane pane, int index) throws Exception {
      // a dialog shown by a worker is answered once it waits for the answer (an earlier answer is lost)
      for (int i = 0; i < 100 && Thread.getAllStackTraces().values().stream().anyMatch(ClientDriver::enteringDialog); i++) {
         Thread.sleep(20);
      }
      onEdt(() -> {
         pane.setValue(pane.getOptions() == null ? Integer.valueOf(index) : pane.getOptions()[index]); // a plain message has no options
         return null;
      });
      for (int i = 0; i < 50 && pane.isShowing(); i++) {
         Thread.sleep(100);
      }
   }

   /** @return whether the stack shows a modal dialog that has not yet entered its wait for the answer */
   private static boolean enteringDialog(StackTraceElement[] stack) {
      return Arrays.stream(stack).anyMatch(frame -> frame.getClassName().equals("java.awt.Dialog") && frame.getMethodName().equals("show"))
            && Arrays.stream(stack).noneMatch(frame -> frame.getClassName().equals("java.awt.WaitDispatchSupport"));
   }

   public static void pressButton(Window window, String text) throws Exception {
      AbstractButton button = onEdt(() -> {
         for (AbstractButton b : all(AbstractButton.class, window)) {
            if (text.equals(b.getText())) {
               return b;
            }
         }
         return null;
      });
      assertNotNull(button, "no button " + text);
      SwingUtilities.invokeLater(() -> button.doClick());
   }

   public static List<JTextComponent> textFields(Window window) {
      return all(JTextComponent.class, window);
   }

   public static <T> T find(Class<T> type, Component component) {
      List<T> list = all(type, component);
      return list.isEmpty() ? null : list.get(0);
   }

   public static <T> List<T> all(Class<T> type, Component component) {
      List<T> list = new ArrayList<T>();
      if (type.isInstance(component)) {
         list.add(type.cast(component));
      }
      if (component instanceof Container) {
         for (Component child : ((Container) component).getComponents()) {
            list.addAll(all(type, child));
         }
      }
      return list;
   }

   public static List<JMenuItem> menuItems(Component[] components) {
      List<JMenuItem> items = new ArrayList<JMenuItem>();
      for (Component component : components) {
         if (component instanceof JMenu) {
            items.addAll(menuItems(((JMenu) component).getMenuComponents()));
         } else if (component instanceof JMenuItem) {
            items.add((JMenuItem) component);
         }
      }
      return items;
   }
}
