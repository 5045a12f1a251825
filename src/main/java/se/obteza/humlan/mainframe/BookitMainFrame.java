package se.obteza.humlan.mainframe;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.UIResource;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJSeparator;
import se.obteza.humlan.database.BTJMenu;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.MenuCon;
import se.obteza.humlan.database.connection.DBConnCacheBean;
import se.obteza.humlan.database.sy.Licence;
import se.obteza.humlan.database.sy.SyAlertCon;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * The main window of the client: its menu bar is built from the menu points
 * of the logged-in user's role (BTJMenu), a menu point opens its screen with
 * createFrame, the open screens are listed in the windows menu, and new alerts
 * are polled and shown with ReadAlertFrame.
 */
public class BookitMainFrame extends BookitJFrame {

   private static final long serialVersionUID = 1L;
   private static Logger logger = Logger.getLogger(BookitMainFrame.class);
   private static final String DEFAULT_LOOK_AND_FEEL = "com.formdev.flatlaf.FlatLightLaf";
   private static final String OTHER_WINDOWS_MENU_KEY = "otherWindowsMenuKey";
   private static final String READ_ALERT_FRAME = "se.obteza.humlan.mainframe.ReadAlertFrame.class";
   private static final String SETTINGS_FRAME = "se.obteza.humlan.administration.SettingsFrame.class";

   private boolean superUserbool;
   private Vector<MenuCon> menuVec = new Vector<MenuCon>();
   private Map<BookitJFrame, MenuCon> openFrameMap = new LinkedHashMap<BookitJFrame, MenuCon>();
   private Map<Object, MenuCon> menuItemMap = new HashMap<Object, MenuCon>();
   private Set<Integer> announcedAlertSet = new HashSet<Integer>();
   private BookitJFrame activeFrame = null;
   private BookitJFrame readAlertFrame = null;
   private JMenu windowsMenu = null;
   private int windowsMenuFixedCount = 0;
   private int appliedFontSize = BookitJFrame.plainFontS.getSize();
   private Timer alertTimer;
   private Timer flashTimer;
   private String titleStr;

   private JMenuBar menuBar = new JMenuBar();
   private JLabel imageLbl = new JLabel();
   private JLabel userLbl = new JLabel();
   private JButton alertBtn = new JButton();
   private ImageIcon alertIcon = new ImageIcon(getClass().getResource("/images/warning_transp.png"));
   private SymAction lSymAction = new SymAction();
   private SymWindow aSymWindow = new SymWindow();

   /**
    * Creates the main window; it takes over the database connection of the login.
    * @param db  The logged-in connection
    * @param superUser  True if the user is a superuser (may open every screen)
    */
   public BookitMainFrame(DBConn db, boolean superUser) throws SQLException, ConnectionException, BTJCreateFrameException {
      dbConn = db;
      superUserbool = superUser;
      // The window is registered in GlobalInfo before the layout, menus and alert polling are set
      // up.
      GlobalInfo.setMainFrame(this);
      Validate.initiate(); // date and number formats from the parameters read at login

      setLayout(new MigLayout("fill", "[grow]", "[grow][pref!][pref!]"));
      setJMenuBar(menuBar);
      imageLbl.setIcon(new ImageIcon(getClass().getResource("/images/Startbild_small.png")));
      add(imageLbl, "align center, wrap");
      add(new BookitJSeparator(), "growx, wrap");
      JPanel statusPanel = new JPanel(new MigLayout("ins 0, fill"));
      statusPanel.add(userLbl, "growx, pushx");
      alertBtn.setIcon(alertIcon);
      alertBtn.setVisible(false);
      statusPanel.add(alertBtn, "align right");
      add(statusPanel, "growx");

      initBTJ();

      alertBtn.addActionListener(lSymAction);
      // Both timers share lSymAction, which tells them apart by the event source.
      alertTimer = new Timer(GlobalParams.ALERT_READ, lSymAction);
      flashTimer = new Timer(GlobalParams.FLASH_TIME, lSymAction);
      // With no initial delay, the first alert check runs as soon as the timer fires on the event
      // thread.
      alertTimer.setInitialDelay(0);
      alertTimer.start();

      SyUserCon userCon = null;
      // If the settings cannot be read, the failure is logged and the window opens with the
      // default fonts and size.
      try {
         userCon = GlobalInfo.getUserInfo();
      } catch (SQLException e) {
         logger.warn("User settings: " + e.getMessage());
      }
      if (userCon != null) {
         setUserSettings(userCon);
      }
      // The size is set after the user settings, because the font size changes the preferred size.
      // For example, on a screen 1920 wide a window 1200 wide is placed at x = 360.
      updatewindowSize();
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);

      if (userCon != null && userCon.settingsAtStartupBool) {
         // invokeLater opens the settings screen only after the constructor has finished.
         SwingUtilities.invokeLater(new Runnable() {
            public void run() {
               openFrame(SETTINGS_FRAME, null);
            }
         });
      }
   }

   //------------------------------------------------------
   //	L O O K   A N D   F E E L
   //------------------------------------------------------

   /**
    * Sets the look and feel named by the system property LookAndFeel (FlatLaf by default).
    */
   public static void setLookAndFeel() {
      // The look and feel can be chosen with the system property LookAndFeel; if it fails to load,
      // the current one stays and a warning is logged.
      String lafStr = System.getProperty("LookAndFeel", DEFAULT_LOOK_AND_FEEL);
      try {
         UIManager.setLookAndFeel(lafStr);
      } catch (Exception e) {
         logger.warn("Look and feel " + lafStr + " not available: " + e);
      }
   }

   /**
    * Gives the Swing components the client font (BookitJFrame.plainFontS).
    */
   public static void setUIDefaults() {
      // The keys are copied first, because UIManager.put inside the loop would change the defaults
      // being enumerated.
      List<Object> keyList = new ArrayList<Object>();
      for (Enumeration<Object> keys = UIManager.getDefaults().keys(); keys.hasMoreElements();) {
         keyList.add(keys.nextElement());
      }
      for (Object key : keyList) {
         Object value = UIManager.get(key);
         // Only FontUIResource values are replaced. A monospaced family is kept; every other font
         // takes the client font name. All take the client size and keep their style. The new
         // value is again a FontUIResource, so updateFont skips it.
         if (value instanceof FontUIResource) {
            Font font = (Font) value;
            String nameStr = Font.MONOSPACED.equals(font.getFamily()) ? font.getFamily() : BookitJFrame.plainFontS.getName();
            UIManager.put(key, new FontUIResource(nameStr, font.getStyle(), BookitJFrame.plainFontS.getSize()));
         }
      }
   }

   //------------------------------------------------------
   //	L I F E   C Y C L E
   //------------------------------------------------------

   @Override
   public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
      super.initBTJ();
      // setTitle uses titleStr, which only initTexts sets; it is null until initTexts has run.
      setTitle(titleStr);
      setIconImage(Tools.getImage("images/bookit32x32.png"));
      createMenus();
   }

   @Override
   public void initTexts() {
      titleStr = getString("title_bookit");
      userLbl.setText(getString("lbl_user") + " " + GlobalInfo.getUserId() + "   " + GlobalInfo.getLoginDateTimeString());
      alertBtn.setText(getString("btn_alert"));
      alertBtn.setToolTipText(getString("txt_new_alerts"));
   }

   public DBConn getDb() {
      return dbConn;
   }

   public boolean isSuperUser() {
      return superUserbool;
   }

   /**
    * Asks the open screens; the client ends when the main window closes.
    */
   @Override
   public boolean canClose() {
      // The question is asked only when super.canClose allows closing; answer 0 ends the client.
      return super.canClose() && displayQuestionDlg(getString("txt_exit_bookit"), 0) == 0;
   }

   /**
    * Closes the open screens, gives back the licence, closes the connection
    * pool and ends the client.
    */
   @Override
   public void close() {
      // The timers are stopped first, so no alert check or flash runs while the window closes.
      alertTimer.stop();
      flashTimer.stop();
      // The licence is given back and committed only on an open connection. A failure is logged
      // and closing goes on.
      if (GlobalParams.USER_LIC_ID != null && dbConn != null && !dbConn.isClosed()) {
         try {
            new Licence(dbConn).delete(GlobalParams.USER_LIC_ID);
            dbConn.commit();
         } catch (SQLException e) {
            logger.warn("Unable to remove user licence ID " + GlobalParams.USER_LIC_ID + ": " + e.getMessage());
         }
      }
      super.close();
      if (DBConnCacheBean.isInitialized()) {
         try {
            DBConnCacheBean.getInstance().closeConnCache();
         } catch (SQLException | ConnectionException e) {
            logger.warn(e.getMessage());
         }
      }
      // System.exit ends the whole process, whatever other threads still run.
      System.exit(0);
   }

   //------------------------------------------------------
   //	M E N U S
   //------------------------------------------------------

   /**
    * Builds the menu bar from the menu rows: a row with subMenuToint 0 is a top
    * menu (shortcutint -1 = invisible), a row with an action is a menu point
    * (shown if the role may open it), any other row is a sub-menu.
    */
   private void createMenus() throws SQLException {
      // Rows are handled in their given order. A parent must come before its children, or a child
      // is skipped at the parentMenu == null test. A top menu with shortcutint -1 is never put in
      // menuMap, so its whole subtree is dropped.
      menuVec = new BTJMenu(dbConn).getAllMenus();
      menuBar.removeAll();
      menuItemMap.clear();
      windowsMenu = null;
      Map<Integer, JMenu> menuMap = new HashMap<Integer, JMenu>();

      for (MenuCon menuCon : menuVec) {
         JMenu parentMenu = menuMap.get(menuCon.subMenuToint);
         if (menuCon.subMenuToint == 0) {
            if (menuCon.shortcutint == -1) {
               continue;
            }
            JMenu menu = new JMenu(menuCon.txtStr);
            menuBar.add(menu);
            menuMap.put(menuCon.menuIdint, menu);
            if (OTHER_WINDOWS_MENU_KEY.equals(menuCon.keyStr)) {
               windowsMenu = menu;
            }
         } else if (parentMenu == null) {
            continue;
         } else if (menuCon.actionStr == null) {
            JMenu menu = new JMenu(menuCon.txtStr);
            parentMenu.add(menu);
            menuMap.put(menuCon.menuIdint, menu);
         } else if (superUserbool || menuCon.sessionsint > 0) {
            JMenuItem menuItem = new JMenuItem(menuCon.txtStr);
            menuItem.setToolTipText(menuCon.helptxtStr);
            if (menuCon.iconByte != null) {
               menuItem.setIcon(new ImageIcon(menuCon.iconByte));
            }
            // shortcutint is used as the key code with Ctrl, and Shift is added when
            // shortcutShiftint is 1.
            if (menuCon.shortcutint > 0) {
               int modifiers = InputEvent.CTRL_DOWN_MASK;
               if (menuCon.shortcutShiftint == 1) {
                  modifiers |= InputEvent.SHIFT_DOWN_MASK;
               }
               menuItem.setAccelerator(KeyStroke.getKeyStroke(menuCon.shortcutint, modifiers));
            }
            menuItem.addActionListener(lSymAction);
            // SymAction acts only on items in menuItemMap, so every clickable item must be put
            // here.
            menuItemMap.put(menuItem, menuCon);
            parentMenu.add(menuItem);
         }
      }
      // Empty sub-menus are removed only after all rows are read, because a point can be added to
      // a menu after that menu was created.
      removeEmptyMenus(menuBar);
      // The count is taken after the empty menus are removed. Everything after it in the windows
      // menu is rebuilt by updateWindowsMenu.
      windowsMenuFixedCount = (windowsMenu == null) ? 0 : windowsMenu.getMenuComponentCount();
      menuBar.revalidate();
   }

   /** Removes the sub-menus without menu points (the windows menu stays). */
   private void removeEmptyMenus(Container container) {
      // A JMenu keeps its items in its popup, so getMenuComponents is needed; getComponents of a
      // JMenu does not return them.
      Component[] components = (container instanceof JMenu) ? ((JMenu) container).getMenuComponents()
         : container.getComponents();
      for (Component component : components) {
         if (component instanceof JMenu) {
            JMenu menu = (JMenu) component;
            // Recursing first means a menu whose sub-menus were all removed becomes empty and is
            // removed too. The array is taken before any removal, so removing inside the loop is
            // possible.
            removeEmptyMenus(menu);
            if (menu.getMenuComponentCount() == 0 && menu != windowsMenu) {
               if (container instanceof JMenu) {
                  ((JMenu) container).remove(menu);
               } else {
                  container.remove(menu);
               }
            }
         }
      }
   }

   /**
    * Shows the open screens last in the windows menu; the active one is marked.
    */
   private void updateWindowsMenu() {
      if (windowsMenu == null) {
         return;
      }
      // The old window entries and their separator are removed, and also taken out of menuItemMap
      // so the map does not grow with every rebuild.
      while (windowsMenu.getMenuComponentCount() > windowsMenuFixedCount) {
         menuItemMap.remove(windowsMenu.getMenuComponent(windowsMenuFixedCount));
         windowsMenu.remove(windowsMenuFixedCount);
      }
      // The separator is added only when there are fixed items above and at least one window is
      // open.
      if (!openFrameMap.isEmpty() && windowsMenuFixedCount > 0) {
         windowsMenu.addSeparator();
      }
      for (BookitJFrame frame : openFrameMap.keySet()) {
         // openFrameMap is a LinkedHashMap, so the windows are listed in the order they were
         // opened.
         JRadioButtonMenuItem menuItem = new JRadioButtonMenuItem(frame.getTitle(), frame == activeFrame);
         menuItem.addActionListener(lSymAction);
         // A null value still lets SymAction pass the click on; menuItem_Action finds the frame in
         // the client property instead.
         menuItemMap.put(menuItem, null);
         menuItem.putClientProperty(BookitJFrame.class, frame);
         windowsMenu.add(menuItem);
      }
   }

   /**
    * @param classKey  The key of a screen, "se.obteza.humlan.pkg.Class.class"
    * @return  True if the logged-in role may open the screen (a superuser may open all)
    */
   public boolean isFrameAllowed(String classKey) {
      if (superUserbool) {
         return true;
      }
      for (MenuCon menuCon : menuVec) {
         // The screen is allowed if any menu row with this action gives at least one session.
         if (classKey.equals(menuCon.actionStr) && menuCon.sessionsint > 0) {
            return true;
         }
      }
      return false;
   }

   /**
    * Opens the screen of a menu point, unless the role's number of windows for it is open.
    * @param classKey  The screen's key
    * @param menuCon  The menu point, or null
    * @return  The opened screen, or null
    */
   private BookitJFrame openFrame(String classKey, MenuCon menuCon) {
      // The limit counts open windows by the identity of their menu row. Screens opened without a
      // row, such as alerts and settings, and all screens of a superuser are not limited.
      if (menuCon != null && !superUserbool) {
         int openint = 0;
         for (MenuCon openCon : openFrameMap.values()) {
            if (openCon == menuCon) {
               openint++;
            }
         }
         // For example, with sessionsint 2 and two windows already open, a third is refused.
         if (openint >= menuCon.sessionsint) {
            displayInfoDlg(getString("txt_max_no_of_windows", menuCon.txtStr, Integer.toString(menuCon.sessionsint)));
            return null;
         }
      }
      setWaitCursor();
      try {
         BookitJFrame frame = createFrame(this, classKey);
         if (menuCon != null) {
            frame.setRestrictions(menuCon.restMap);
            // The menu text becomes the title only when the screen sets none.
            if (frame.getTitle().isEmpty()) {
               frame.setTitle(menuCon.txtStr);
            }
         }
         openFrameMap.put(frame, menuCon);
         frame.addWindowListener(aSymWindow);
         activeFrame = frame;
         updateWindowsMenu();
         // A screen still at 0,0 is taken as not placed and is centred over the main window.
         if (frame.getX() == 0 && frame.getY() == 0) {
            frame.setLocationRelativeTo(this);
         }
         frame.setVisible(true);
         frame.toFront();
         return frame;
      } catch (BTJCreateFrameException e) {
         logger.warn("Unable to open " + classKey, e);
         displayErrorDlg(e.getMessage());
         return null;
      } finally {
         // The cursor is restored on every path, including a failed create.
         setDefaultCursor();
      }
   }

   /**
    * A screen opened from here has closed.
    */
   @Override
   public void killChild(Object child) {
      super.killChild(child);
      openFrameMap.remove(child);
      if (child == activeFrame) {
         activeFrame = null;
      }
      // Clearing readAlertFrame lets the alert button or the next new alert open it again.
      if (child == readAlertFrame) {
         readAlertFrame = null;
      }
      updateWindowsMenu();
   }

   /**
    * Makes the screen the active one (marked in the windows menu).
    */
   public void setActiveFrame(BookitJFrame frame) {
      activeFrame = frame;
      updateWindowsMenu();
   }

   //------------------------------------------------------
   //	S E T T I N G S
   //------------------------------------------------------

   /** Takes the user's saved font, window size and facet settings into use. */
   private void setUserSettings(SyUserCon userCon) {
      // A font size of 0 or less, or a null font name, keeps the current value.
      if (userCon.fontSize > 0) {
         GlobalParams.fontSize = userCon.fontSize;
      }
      if (userCon.clientFontName != null) {
         GlobalParams.clientFontName = userCon.clientFontName;
      }
      if (userCon.catalogFontName != null) {
         GlobalParams.catalogFontName = userCon.catalogFontName;
      }
      GlobalParams.USE_ODD_ROW_COLOR = userCon.useOddRowColor;
      int size = GlobalParams.fontSize;
      // The small and large fonts follow the chosen size; for example, size 12 gives 11, 12, 12
      // bold and 16 bold.
      BookitJFrame.smalPlainFontS = BookitJDialog.smalPlainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, size - 1);
      BookitJFrame.plainFontS = BookitJDialog.plainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, size);
      BookitJFrame.boldFontS = BookitJDialog.boldFontS = new Font(GlobalParams.clientFontName, Font.BOLD, size);
      BookitJFrame.boldFontS_L = BookitJDialog.boldFontS_L = new Font(GlobalParams.clientFontName, Font.BOLD, size + 4);
      BookitJFrame.catalogFontS = new Font(GlobalParams.catalogFontName, Font.PLAIN, size);
      updateFacetSetting(userCon);
      updateFontInClient();
   }

   /**
    * Sets the size of the main window from the user's setting (at least its preferred size).
    */
   public void updatewindowSize() {
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension pref = getPreferredSize();
      // Each side is at least the saved setting and the preferred size, but no larger than the
      // screen. For example, setting 800, preferred 1000 and screen 1920 give 1000.
      setSize(Math.min(Math.max(GlobalParams.startWindowWidth, pref.width), screen.width),
         Math.min(Math.max(GlobalParams.startWindowHeight, pref.height), screen.height));
      validate();
   }

   /**
    * Takes the user's search settings (SettingsFrame) into use.
    */
   public void updateFacetSetting(SyUserCon userCon) {
      GlobalParams.sortOrderHitlist = userCon.sortOrderHitList;
   }

   /**
    * Gives every open window the current client fonts.
    */
   public void updateFontInClient() {
      // The UIManager fonts must be renewed before updateComponentTreeUI reinstalls them in every
      // window.
      setUIDefaults();
      for (Window window : Window.getWindows()) {
         SwingUtilities.updateComponentTreeUI(window);
         // The change is measured from the size last applied, so each own font grows or shrinks by
         // the same amount. For example, 12 to 14 adds 2. appliedFontSize is updated only after
         // the loop, so every window gets the same difference.
         updateFont(window, BookitJFrame.plainFontS.getSize() - appliedFontSize);
         window.validate();
         window.repaint();
      }
      appliedFontSize = BookitJFrame.plainFontS.getSize();
   }

   /**
    * Components with a font of their own get the client (or catalog) font of
    * their style, their size changed as much as the client font's.
    */
   private void updateFont(Component component, int sizeChange) {
      Font font = component.getFont();
      // UIResource fonts are skipped, because updateComponentTreeUI has already renewed them from
      // UIManager.
      if (font != null && !(font instanceof UIResource)) {
         // Monospaced or catalog-family fonts take the catalog font and all others the client
         // font; the style and the relative size are kept.
         Font newFont = Font.MONOSPACED.equals(font.getFamily()) || font.getFamily().equals(GlobalParams.catalogFontName)
            ? BookitJFrame.catalogFontS : BookitJFrame.plainFontS;
         component.setFont(newFont.deriveFont(font.getStyle(), (float) (font.getSize() + sizeChange)));
      }
      if (component instanceof Container) {
         for (Component child : ((Container) component).getComponents()) {
            updateFont(child, sizeChange);
         }
      }
   }

   //------------------------------------------------------
   //	A L E R T S
   //------------------------------------------------------

   /**
    * Reads the alerts: while some are unread the alert button flashes; an alert
    * not seen before opens ReadAlertFrame.
    */
   private void checkAlerts() {
      try {
         OrderedTable<Integer, SyAlertCon> alertOrdTab = GlobalInfo.getAlerts();
         boolean unreadbool = false;
         boolean announcebool = false;
         // A null table counts as no alerts.
         for (int i = 0; alertOrdTab != null && i < alertOrdTab.size(); i++) {
            Integer alertId = alertOrdTab.getAt(i).getId();
            if (GlobalInfo.isNewAlert(alertId)) {
               unreadbool = true;
               // Set.add is true only the first time an id is seen, so ReadAlertFrame opens once
               // per new alert, not at every poll.
               announcebool |= announcedAlertSet.add(alertId);
            }
         }
         // The button is only turned on here; stopAlert turns it off.
         if (unreadbool) {
            alertBtn.setVisible(true);
            flashTimer.start();
         }
         // No second alert screen is opened while one is open.
         if (announcebool && readAlertFrame == null) {
            readAlertFrame = openFrame(READ_ALERT_FRAME, null);
         }
      } catch (SQLException | ConnectionException e) {
         // A failed read is only logged; the timer keeps polling.
         logger.warn("Reading alerts: " + e.getMessage());
      }
   }

   /**
    * All alerts are read: the alert button stops flashing.
    */
   public void stopAlert() {
      flashTimer.stop();
      alertBtn.setVisible(false);
   }

   //------------------------------------------------------
   //	L I S T E N E R S
   //------------------------------------------------------

   private class SymAction implements ActionListener {
      public void actionPerformed(ActionEvent event) {
         Object object = event.getSource();
         if (object == alertTimer) {
            checkAlerts();
         } else if (object == flashTimer) {
            // Each tick swaps the icon between the alert image and none, which makes the button
            // flash.
            alertBtn.setIcon(alertBtn.getIcon() == null ? alertIcon : null);
         } else if (object == alertBtn) {
            alertBtn_Action();
         } else if (object instanceof JMenuItem && menuItemMap.containsKey(object)) {
            menuItem_Action((JMenuItem) object);
         }
      }
   }

   private class SymWindow extends WindowAdapter {
      public void windowActivated(WindowEvent event) {
         // Only screens opened here are tracked, and a screen that is already active does not
         // rebuild the menu.
         if (openFrameMap.containsKey(event.getSource()) && event.getSource() != activeFrame) {
            setActiveFrame((BookitJFrame) event.getSource());
         }
      }
   }

   void alertBtn_Action() {
      if (readAlertFrame != null) {
         readAlertFrame.toFront();
      } else {
         readAlertFrame = openFrame(READ_ALERT_FRAME, null);
      }
   }

   void menuItem_Action(JMenuItem menuItem) {
      // Window entries carry their frame and are brought to the front. Menu points carry none and
      // open their screen.
      BookitJFrame frame = (BookitJFrame) menuItem.getClientProperty(BookitJFrame.class);
      if (frame != null) {
         frame.setVisible(true);
         frame.toFront();
         setActiveFrame(frame);
      } else {
         MenuCon menuCon = menuItemMap.get(menuItem);
         openFrame(menuCon.actionStr, menuCon);
      }
   }
}
