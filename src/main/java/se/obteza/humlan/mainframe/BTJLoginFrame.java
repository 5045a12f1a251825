/*
 * Shows the login window of a desktop client and turns a successful login into the next window:
 * the main frame, a unit chooser, a two-step verification frame, or an offline frame. The static
 * main reads command-line options, sets up Log4j, and loads a properties file into
 * ConnectionParams, GlobalInfo and system properties before it builds the frame. The constructor
 * builds the form, loads localized texts and tries a first database connection. okBtn_Action then
 * changes an expired password if needed and logs in through a stored procedure, either the plain
 * one or the directory-account one. It maps server error codes to dialogs and focus changes, and
 * hands the open DBConn to the next frame. Once a connection exists, setLoggFile starts a
 * background thread that creates a per-user rolling log file and purges old logs.
 */
package se.obteza.humlan.mainframe;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FocusTraversalPolicy;
import java.awt.Font;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.LogManager;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.ws.rs.InternalServerErrorException;
import javax.ws.rs.ProcessingException;

import net.miginfocom.swing.MigLayout;

import oracle.ucp.UniversalConnectionPoolException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.bridge.AppenderWrapper;
import org.apache.logging.log4j.core.Appender;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.ConsoleAppender;
import org.apache.logging.log4j.core.appender.RollingFileAppender;
import org.apache.logging.log4j.core.appender.rolling.DefaultRolloverStrategy;
import org.apache.logging.log4j.core.appender.rolling.SizeBasedTriggeringPolicy;
import org.apache.logging.log4j.core.config.Configuration;
import org.apache.logging.log4j.core.config.LoggerConfig;
import org.apache.logging.log4j.core.layout.PatternLayout;
import org.slf4j.bridge.SLF4JBridgeHandler;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJPasswordField;
import se.obteza.humlan.components.BookitJSeparator;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.CustomDlg;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ConnectionParams;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.DBDriver;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.connection.DBConnCacheBean;
import se.obteza.humlan.database.sy.Licence;
import se.obteza.humlan.database.sy.Sy2FA;
import se.obteza.humlan.database.sy.Sy2FACon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.security.windowsauth.ValidationException;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.util.LoggingOutputStream;

/**
 * Login window; a single instance is normally created by main, and its db field passes to
 * whichever frame follows a successful login.
 */
public class BTJLoginFrame extends JFrame {

   private static final long serialVersionUID = 1L;
   /**
    * Log4j 1.x style logger; initializeLog4J configures the Log4j 2 core underneath it, and the
    * rolling appender added later is attached to the same root.
    */
   private static Logger logger = Logger.getLogger(BTJLoginFrame.class);
   /**
    * Replaced by a fresh connection on every login attempt; set to null after it is handed to
    * another frame so this frame's close paths leave it alone.
    */
   private DBConn db = null;
   /**
    * Set only for the two-step lookup in okBtn_Action and cleared straight after.
    */
   private Sy2FA sy2FA = null;
   /**
    * Infix for the resource bundle base name: package + ".resources." + class name gives
    * se.obteza.humlan.mainframe.resources.BTJLoginFrame.
    */
   private static final String RESOURCES = ".resources.";
   private static final String BOOKIT_DOC_DIR = "BOOK-IT";
   /**
    * Server error codes compared with SQLException.getErrorCode() in okBtn_Action's catch; each
    * decides whether the user retries, gets the new-password rows, or the application exits.
    */
   private static final int WRONG_USER_PWD 		= 51325;
   private static final int PWDEXPIRED 			= 50667;
   private static final int USER_BLOCKED 		   = 51242;
   private static final int NO_LICENSE_AVAILABLE 	  = 50716;
   private static final int MAX_LICENSE_FOR_USER_REACH = 50763;
   private static final int INVALID_LOGIN				 = 50496;
   private static final int API_KEY_PROBLEM				 = 51318;
   /**
    * Shared by every instance: initBTJ loads it only while it is null and otherwise just re-reads
    * the texts from it.
    */
   private static ResourceBundle resourceBundleS = null;
   /**
    * Used only by main to report an unsupported connection method before any frame exists.
    */
   private static CustomDlg customDlg = null; 
   /**
    * The three dialogs below are created lazily on first use and reused for later messages.
    */
   private CustomDlg infoDlg = null;
   private CustomDlg errorDlg = null;
   private CustomDlg questDlg = null;
   /**
    * Set only when okBtn_Action opens the main frame directly; okBtn_Action returns at once while
    * it is non-null, so a second OK cannot start a second login.
    */
   private BookitMainFrame mainFrame = null;
   private ChgPwdDlg chgPwdDlg;
   /**
    * The frame itself plus every descendant found by getAllComponents; addKeyLsnr attaches the
    * shared key listener to each entry.
    */
   private Vector<Component> componentVec = null;
   /**
    * Makes addNotify shift the children by the insets only once, however often the frame becomes
    * displayable again.
    */
   private boolean fComponentsAdjusted = false;
   /**
    * True while the expired-password rows are showing; it makes okBtn_Action check and store the
    * new password before it logs in.
    */
   private boolean newPwdbool = false;
   private ADLogin adLogin = new ADLogin();
   /**
    * Set by the SetLog thread once a log directory works; setLoggFile checks it so a later login
    * does not start another log setup.
    */
   private boolean logFileActive = false;
   /**
    * Passed to createRollingFileAppender as the rollover maximum.
    */
   private static int LOG_FILE_NBR = 10; // Number of rolled-over log files to keep.
   private static String LOG_FILE_DIR = "log";
   private KeyAd keyAd = null;
   private String adLoginFailed;
   private String titleStr;
   private String checkingStr;
   private String connectingStr;
   private String openingStr;
   private String enterUserPwdStr;
   private String enterWindowsCredStr;
   private String notValidPasswordStr;
   private String pwdAndConfPwdNotEqual;
   private String enterNewPwdStr;
   /**
    * A bold OK button marks it as the Enter target; frame_KeyPress clicks OK on Enter only while
    * its font is bold.
    */
   private Font boldFont   = new Font("SansSerif", Font.BOLD, 12);
   private Font plainFont  = new Font("SansSerif", Font.PLAIN, 12);
   JLabel uidLbl = new JLabel();
   JLabel pwdLbl = new JLabel();
   JLabel chgPwdLbl = new JLabel();
   BookitJTextField uidTxtFld = new BookitJTextField(15);
   BookitJPasswordField pwdTxtFld = new BookitJPasswordField(15);
   JCheckBox ciUnitChkBx = new JCheckBox();
   JCheckBox offlineChkBx = new JCheckBox();
   JButton okBtn = new DefaultActionButton();
   JButton cancelBtn = new DefaultActionButton();
   JButton chgPwdBtn = new DefaultActionButton();
   BookitJPasswordField newPwdTxtFld = new BookitJPasswordField(15);
   BookitJPasswordField confTxtFld = new BookitJPasswordField(15);
   JLabel newPwdLbl = new JLabel();
   JLabel confPwdLbl = new JLabel();
   JLabel statusLbl = new JLabel();
   JLabel iconLabel = new JLabel();
   JCheckBox adChkBx = new JCheckBox();

   /**
    * Builds the form top to bottom, tries a first database connection, wires the listeners,
    * centers and shows the window; initBTJ must run after the components exist because it collects
    * them for the key listener and loads the texts used by setStatusText.
    */
   public BTJLoginFrame() {
      // flowy stacks the frame's direct children vertically: icon, main panel, separator, status
      // line.
      setLayout(new MigLayout("fill, flowy"));

      JPanel mainPanel = new JPanel(new MigLayout("wrap 1"));

      // Login image panel
      this.iconLabel.setVerticalAlignment(SwingConstants.TOP);
      iconLabel.setIcon(new ImageIcon(getClass().getResource("/images/Startbild_small.png")));
      iconLabel.setBorder(BorderFactory.createEmptyBorder(20, 5, 10, 5));
      add(iconLabel, "align center");

      // main panel
      add(mainPanel, "align center");

      // Upper panel - login flds
      JPanel fieldPanel = new JPanel(new MigLayout("fill, hidemode 2, wrap 2"));

      // Row 1: User id
      fieldPanel.add(uidLbl);
      uidLbl.setLabelFor(uidTxtFld);
      fieldPanel.add(uidTxtFld, "grow");
      // Row 2: Password
      fieldPanel.add(pwdLbl);
      pwdLbl.setLabelFor(pwdTxtFld);
      pwdTxtFld.setEchoChar('*');
      fieldPanel.add(pwdTxtFld, "grow");
      // Row 3 New Password
      newPwdLbl.setVisible(false);
      fieldPanel.add(newPwdLbl);
      newPwdLbl.setLabelFor(newPwdTxtFld);
      newPwdTxtFld.setVisible(false);
      newPwdTxtFld.setEchoChar('*');
      fieldPanel.add(newPwdTxtFld, "grow");
      // Row 4: Confirm password
      fieldPanel.add(confPwdLbl);
      confPwdLbl.setVisible(false);
      confTxtFld.setEchoChar('*');
      confTxtFld.setVisible(false);
      fieldPanel.add(confTxtFld, "grow");

      mainPanel.add(fieldPanel, "wrap"); 		
      // Whether the default-unit box starts checked and whether it is shown both come from the
      // properties file; when checked, and the server does not demand a choice, login goes
      // straight to the main frame.
      ciUnitChkBx.setSelected(ConnectionParams.getValueDefCircUnit()); 		
      ciUnitChkBx.setEnabled(ConnectionParams.getShowDefCircUnit());
      ciUnitChkBx.setVisible(ConnectionParams.getShowDefCircUnit());
      
      JPanel buttonPanel = new JPanel(new MigLayout("wrap 2"));
      // A failure here is only logged, so the form still opens; okBtn_Action loads the driver and
      // opens its own connection anyway.
      try {
         db = new DBConn(this);
         // Runs only if the connection succeeded; it registers this frame in GlobalInfo and may
         // start the log-file thread.
         setLoggFile();
      } catch (SQLException|ConnectionException ce) {
         logger.error(ce.getMessage());
      }

      // Must run before the isActive checks below; the directory-login box is added to the panel
      // only when the feature is active.
      adLogin.reloadActive();
      // Enabled later by setOkBtn once both user id and password contain text.
      okBtn.setEnabled(false);

      buttonPanel.add(ciUnitChkBx, "span 2");
      buttonPanel.add(offlineChkBx, "span 2");
      if (adLogin.isActive()) {
         buttonPanel.add(adChkBx, "span 2");
      }
      // split puts OK and Cancel in one right-aligned cell; the change-password button spans the
      // full row below.
      buttonPanel.add(okBtn, "split,right");
      buttonPanel.add(cancelBtn, "wrap");
      buttonPanel.add(chgPwdBtn, "spanx 2, growx, wrap");

      mainPanel.add(buttonPanel,"align center");

      // Separator
      add(new BookitJSeparator(), "grow");
      // Status label
      add(statusLbl, "grow, height 30!");

      // Collects all components for key handling and loads the texts; components added after this
      // call would not get the Escape, F2, Enter and Tab handling.
      initBTJ();

      SymWindow aSymWindow = new SymWindow();
      this.addWindowListener(aSymWindow);

      SymAction lSymAction = new SymAction();
      okBtn.addActionListener(lSymAction);
      cancelBtn.addActionListener(lSymAction);
      chgPwdBtn.addActionListener(lSymAction);
      adChkBx.addActionListener(lSymAction);

      SymFocus aSymFocus = new SymFocus();		
      cancelBtn.addFocusListener(aSymFocus);	
      uidTxtFld.addFocusListener(aSymFocus);	
      pwdTxtFld.addFocusListener(aSymFocus);	
      adChkBx.addFocusListener(aSymFocus);

      // Each listener is told its own field, so the shared SymText class can route changes to the
      // right handler.
      uidTxtFld.getDocument().addDocumentListener(new SymText(uidTxtFld));
      pwdTxtFld.getDocument().addDocumentListener(new SymText(pwdTxtFld));
      newPwdTxtFld.getDocument().addDocumentListener(new SymText(newPwdTxtFld));
      confTxtFld.getDocument().addDocumentListener(new SymText(confTxtFld));

      // pack first so getSize returns the real window size used for centering.
      pack();

      // Center
      Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
      Dimension windowDimension = this.getSize();
      this.setLocation(((screenDimension.width / 2) - (windowDimension.width / 2)), ((screenDimension.height / 2)
         - (windowDimension.height / 2)));

      setStatusText(this.enterUserPwdStr);
      this.toFront();
      // Walks the whole component tree, so it must come after every component has been added.
      setBackgroundForAllComponenets(this);

      // With directory login available, the box starts checked and the user id is prefilled with
      // the account name that adLogin reports.
      if (adLogin.isActive()) {
         adChkBx.setSelected(true);
         uidTxtFld.setText(adLogin.getADUser());
         uidTxtFld.setToolTipText(adLogin.getADUser());
         setOkBtn();
         okBtn.requestFocusInWindow();
      }
      // Runs for both checkbox states so fields, status text and the change-password button match
      // the box; with a prefilled user id it then requests focus on the password field.
      adChkBx_Action();
      
      // show
      setVisible(true);
      // Packs again after showing, since the window now has a native peer and real insets.
      pack();
   }

   /**
    * Applies the look-and-feel settings through BookitJFrame.setLAF to the component and then,
    * depth first, to each child.
    */
   private void setBackgroundForAllComponenets(Component comp) {
      BookitJFrame.setLAF(comp);
      if (comp instanceof Container) {
         for (Component childComp : ((Container) comp).getComponents()) {
            setBackgroundForAllComponenets(childComp);
         }
      }
   }

   /**
    * Reads every label, button and status text from resourceBundleS; a missing key shows up as
    * "?key" through getString instead of failing.
    */
   public void initTexts() {
      this.titleStr = getString("title_login");
      this.checkingStr = getString("txt_checking_user_id");
      this.connectingStr = getString("txt_connecting");
      this.openingStr = getString("txt_starting_app");
      this.pwdAndConfPwdNotEqual = getString("txt_notvallidpassword");
      this.notValidPasswordStr = getString("txt_password_do_not_match_rule");
      this.enterUserPwdStr = getString("txt_enter_username_password");
      this.enterNewPwdStr = getString("txt_enter_new_password");
      this.enterWindowsCredStr  = getString("txt_enter_windows_credentials");

      this.uidLbl.setText(getString("lbl_username"));
      this.pwdLbl.setText(getString("lbl_password"));
      ciUnitChkBx.setText(getString("head_default_ci_unit"));
      offlineChkBx.setText(getString("txt_start_bookit_offline"));
      this.adLoginFailed = getString("txt_ad_login_failed");

      if (adLogin.isActive()) {
         this.adChkBx.setText(getString("lbl_ad_login"));
         // When only directory login is allowed, the box stays checked and disabled, so the user
         // cannot switch to a database password.
         if (ConnectionParams.isAllowAdLoginOnly()) {
            this.adChkBx.setEnabled(false);  //disable Ad login
         } 
      }
      
      this.okBtn.setText(getString("btn_ok"));
      this.cancelBtn.setText(getString("btn_cancel"));
      this.newPwdLbl.setText(getString("newpwdlbl"));
      this.confPwdLbl.setText(getString("conflbl"));
      this.chgPwdBtn.setText(getString("txt_get_new_pwd"));
   }

   /**
    * Records the size before the native peer exists, then grows the window by its insets and moves
    * each direct child by the top-left inset once; with insets left 8, right 8, top 31, bottom 8,
    * a 400x500 size becomes 416x539 and each child moves by (8, 31).
    */
   @Override
   public void addNotify() {
      // Record the size of the window prior to calling parents addNotify.
      Dimension d = getSize();
      super.addNotify();
      if (fComponentsAdjusted) {
         return;
      }
      // Adjust components according to the insets
      setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
      Component[] components = getComponents();
      for (int i = 0; i < components.length; i++) {
         Point p = components[i].getLocation();
         p.translate(getInsets().left, getInsets().top);
         components[i].setLocation(p);
      }
      fComponentsAdjusted = true;
   }

   /**
    * Sets the window icon, collects all components, attaches the key listener, normalizes the
    * locale and loads or reuses the texts before setting the title.
    */
   public void initBTJ() {
      try {
         setIconImage(Tools.getImage("images/bookit32x32.png"));
      } catch (Exception ignore) {
         logger.debug("ICON: ", ignore);
      }
      this.componentVec = new Vector<>();
      this.componentVec.addElement(this);			
      getAllComponents(this);
      keyAd = new KeyAd();
      addKeyLsnr();
      TimeZone.setDefault(java.util.TimeZone.getDefault());
      // Must run before the bundle is loaded so the lookup uses one of the supported locales.
      verifyLocale();
      if (resourceBundleS == null) {			
         initiate();
      } else {
         this.initTexts();
      }
      setTitle(this.titleStr);			
   }
   
   /**
    * Locale.equals compares language, country and variant, so only exact en_GB, da_DK or sv_SE
    * pass; sv_FI or plain "sv" make the JVM-wide default en_GB.
    */
   private void verifyLocale() {        
      List <Locale> validList = Arrays.asList(
              new Locale("en", "GB"), 
              new Locale("da", "DK"), 
              new Locale("sv", "SE"));

      Locale locale = Locale.getDefault();

      if (!validList.contains(locale)) {
         Locale.setDefault(new Locale("en", "GB"));
      }
   }
   
   /**
    * Clears the shared bundle so initiate loads it again for the current default locale.
    */
   public void reInitiate() {
      resourceBundleS = null;
      initiate();
   }

   /**
    * Builds the bundle name from the runtime class's package plus RESOURCES and a fixed class
    * name, then fills the texts.
    */
   public void initiate() {
      String path = "";
      try {
         String fullPath = this.getClass().getName();
         int index = fullPath.lastIndexOf('.');
         String className = "BTJLoginFrame";
         String packageName = fullPath.substring(0, index);
         path = packageName + RESOURCES + className;
         resourceBundleS = ResourceBundle.getBundle(path);
      } catch (MissingResourceException mRE) {
         logger.debug("Search path: " + path);
         logger.debug("Resource: " + mRE.getMessage());
         logger.debug("Using British English (_en_GB) instead");
         Locale locale = new Locale("en", "GB");
         resourceBundleS = ResourceBundle.getBundle(path, locale);
      } catch (Exception e) {
         logger.debug("Search path: " + path);
         logger.debug("Resource: " + e.getMessage());
         logger.debug("printStackTrace: ", e);
      }
      initTexts();
   }	

   /**
    * Catches Throwable, which covers both a missing key and a still-null bundle, and returns the
    * key marked with "?", for example "?btn_ok".
    */
   public String getString(String key) {
      try {
         return resourceBundleS.getString(key);
      } catch (Throwable e) {
         logger.debug("Exception: ", e);
         return "?" + key;
      }
   }	

   /**
    * Depth first: each child's descendants are added before the child itself; a child that is not
    * a Container makes the cast throw, which is swallowed, so the recursion stops there.
    */
   public void getAllComponents(Container cont) {
      Component[] tempComp = new Component[cont.getComponentCount()];
      tempComp = cont.getComponents();
      for (int i=0; i < tempComp.length; i++) {
         try {
            getAllComponents((Container) tempComp[i]);
         } catch (Exception e)	{
         }
         componentVec.addElement(tempComp[i]);
      }
   }
   
   /**
    * Every collected component gets the same KeyAd, so the shortcut keys work wherever focus is
    * inside the frame.
    */
   private void addKeyLsnr() {
      int size = componentVec.size();
      for (int i=0; i < size; i++) {			
         Component c = componentVec.elementAt(i);
         c.addKeyListener(keyAd);
      }			
   }
    	
   /**
    * Shows the message, reloads the texts and asks whether to start offline; an answer of 0 closes
    * the connection and opens the offline frame, any other answer exits through
    * loginFrame_WindowClosing.
    */
   public void displayInfoAndExit(String message) { 
      displayInfoDlg(message);
      initiate();
      int answerint = displayQuestionDlg(getString("txt_start_offline"), 0);
      setVisible(false);
      if (db != null && !db.isClosed()) {
         try {
            db.close();
         } catch (SQLException e1) {
            logger.error("Error closing db connection");
         }
      }
      db = null;
      if (answerint == 0) {
         BookitOfflineMainFrame offlineFrame = new BookitOfflineMainFrame();
         offlineFrame.setVisible(true);
      } else {
         loginFrame_WindowClosing();
      }      
   }
   
   /**
    * Chooses the dialog by cause and error code: a connection-pool cause shows the generic network
    * text; codes of 50000 or more show the server message in the info dialog (51325 goes there),
    * lower codes in the error dialog.
    */
   private void displayExceptionDlg(SQLException e) {
      Throwable cause = e.getCause();
      if(cause instanceof UniversalConnectionPoolException) {
         if (infoDlg == null) {
            infoDlg = new CustomDlg(this);
         }
         infoDlg.showDlg(2, getString("txt_general_network_error"), 0, 0);							
      } else {
         if (e.getErrorCode() >= 50000) {
            if (infoDlg == null) {
               infoDlg = new CustomDlg(this);
            }
            infoDlg.showDlg(2, e.getMessage(), 0, 0);								
         } else {
            if (errorDlg == null) {
               errorDlg = new CustomDlg(this);
            }
            errorDlg.showDlg(1, e.getMessage(), 0, 0);
         }									
      }      
   }
  
   private void displayInfoDlg(String msg) {
      if (infoDlg == null) {
         infoDlg = new CustomDlg(this);
      }
      infoDlg.showDlg(2, msg, 0, 0);			
   }
   
   /**
    * Returns whatever the dialog returns; every caller in this class treats 0 as choosing offline
    * start.
    */
   public int displayQuestionDlg(String questStr, int defaultBtn) {
      if(questDlg == null) {
         questDlg = new CustomDlg(this);
      }
      return questDlg.showDlg(2, questStr, 13, defaultBtn);  
   }
   
   /**
    * Reveals the new-password and confirm rows; pack is needed because hidemode gave them no space
    * until now.
    */
   private void showNewLoginFrame() {
      newPwdTxtFld.setVisible(true);
      newPwdLbl.setVisible(true);
      confTxtFld.setVisible(true);
      confPwdLbl.setVisible(true);
      pack();
   }	
   
   private class KeyAd extends KeyAdapter {
      public void keyPressed(KeyEvent event) {
         frame_KeyPress(event);
      }
   }

   /**
    * Closing the window takes the same shutdown path as the window-closing handler: close the
    * connection and pool, then exit.
    */
   private class SymWindow extends WindowAdapter {
      public void windowClosing(WindowEvent event) {
         Object object = event.getSource();
         if (object == BTJLoginFrame.this) {
            loginFrame_WindowClosing();
         }
      }
   }

   /**
    * One listener serves all four sources and dispatches on the event source.
    */
   private class SymAction implements ActionListener {
      public void actionPerformed(ActionEvent event) {
         Object object = event.getSource();
         if (object == okBtn) {
            okBtn_Action();
         } else if(object == cancelBtn) {
            cancelBtn_Action();
         } else if(object == adChkBx) {
            adChkBx_Action();
         } else if(object == chgPwdBtn) {
            chgPwdBtn_Action();
         }
      }
   }

   /**
    * Focus changes select or clear the field text and swap the bold default marker between OK and
    * Cancel.
    */
   private class SymFocus extends FocusAdapter {
      public void focusLost(FocusEvent event) {
         Object object = event.getSource();
         if (object == cancelBtn) {
            cancelBtn_LostFocus();
         } else if (object == uidTxtFld) {
            uidTxtFld_FocusLost();
         } else if (object == pwdTxtFld) {
            pwdTxtFld_FocusLost();
         }
      }
      public void focusGained(FocusEvent event) {
         Object object = event.getSource();
         if (object == cancelBtn) {
            cancelBtn_GotFocus();
         } else if (object == uidTxtFld) {
            uidTxtFld_FocusGained();
         } else if (object == pwdTxtFld) {
            pwdTxtFld_FocusGained();
         }
      }
   }

   /**
    * All three document events go to the same handler, so any insert, removal or attribute change
    * re-runs the field's check.
    */
   private class SymText implements DocumentListener {
      private JComponent parent;
      
      public SymText(JComponent parent) {
         this.parent = parent;
      }

      @Override
      public void removeUpdate(DocumentEvent e) {
         if (parent == uidTxtFld) {
            uidTxtFld_TextValueChanged();
         } else if (parent == pwdTxtFld) {
            pwdTxtFld_TextValueChanged();
         } else if (parent == newPwdTxtFld) {
            newPwdTxtFld_TextValueChanged();
         } else if (parent == confTxtFld) {
            confTxtFld_TextValueChanged();
         }
      }

      @Override
      public void insertUpdate(DocumentEvent e) {
         removeUpdate(e);
      }

      @Override
      public void changedUpdate(DocumentEvent e) {
         removeUpdate(e);
      }
   }

   /**
    * Escape and F2 send an action event to the Cancel and OK buttons; Enter clicks OK only while
    * its font is bold, meaning OK is enabled and Cancel does not hold focus; Tab moves focus by
    * hand, backwards with Shift.
    */
   void frame_KeyPress(KeyEvent event) {
      if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
         cancelBtn.dispatchEvent(new ActionEvent(cancelBtn, ActionEvent.ACTION_PERFORMED, null));
      } else if (event.getKeyCode() == KeyEvent.VK_F2) {
         okBtn.dispatchEvent(new ActionEvent(okBtn, ActionEvent.ACTION_PERFORMED, null));
      } else if (event.getKeyCode() == KeyEvent.VK_ENTER) {
         if (okBtn.getFont().isBold()) {
            okBtn.doClick();
         }
      } else if (event.getKeyCode() == KeyEvent.VK_TAB) {
         Component comp = (Component) event.getSource();
         if (event.isShiftDown()) {
            comp.transferFocusBackward();
         } else {
            comp.transferFocus();
         }
      }
   }
    
   /**
    * Hides the window, closes the connection ignoring errors, closes the pool cache if it was
    * created, and ends the JVM with status 0.
    */
   void loginFrame_WindowClosing() {
      setVisible(false);
      if (db != null) {
			try {
				db.close();
			} catch (Exception e) {
			}
		}
      if (DBConnCacheBean.isInitialized()) {
         try {
            DBConnCacheBean.getInstance().closeConnCache();
         } catch (SQLException | ConnectionException e) {
         }
      }
      System.exit(0);
   }

   /**
    * Runs on the event thread and blocks it while the database calls run; setStatusText repaints
    * right away so progress text still shows.
    */
   void okBtn_Action() {
      try {
         // Already handed off to the main frame; ignore further clicks.
         if(mainFrame != null) {
            return;
         }
         // The offline box short-circuits to the ConnectionException handler, which opens the
         // offline frame without asking.
         if(offlineChkBx.isSelected()) {
            throw new ConnectionException("");
         }
         // Expired-password mode: the new and confirm values must match and pass the password
         // pattern before the server checks and stores them.
         if(newPwdbool) {
            if(!(new String(newPwdTxtFld.getPassword())).equals(new String(confTxtFld.getPassword()))) {
               displayInfoDlg(pwdAndConfPwdNotEqual);
               // invokeLater queues the focus request so it takes effect after the dialog has
               // closed; newPwdbool stays true so the next OK tries again.
               SwingUtilities.invokeLater(new Runnable() {
                  @Override
                  public void run() {
                     newPwdTxtFld.requestFocusInWindow();
                  }
               });
               newPwdbool = true;
               return;
            } else {
               // String.matches needs the whole new password to match
               // GlobalParams.VALID_PASSWORD_CHAR, the same pattern that colours the fields.
               if (!(new String(newPwdTxtFld.getPassword())).matches(GlobalParams.VALID_PASSWORD_CHAR)) {
                  displayInfoDlg(notValidPasswordStr);
                  SwingUtilities.invokeLater(new Runnable() {
                     @Override
                     public void run() {
                        newPwdTxtFld.requestFocusInWindow();
                     }
                  });
                  newPwdbool = true;
                  return;
               }
               // Sends the old and new passwords to the server check; a refusal raises
               // SQLException, which the catch handles while newPwdbool is still true.
               SPObj spObj = new SPObj("pkg_sy_crypt.check_all_passwords");
               spObj.setIn(new String(pwdTxtFld.getPassword()));
               spObj.setIn(new String(newPwdTxtFld.getPassword()));
               spObj.setIn(true);
               db.exesp(spObj);
               
               SPObj spObj2 = new SPObj("pkg_sy_user.do_update_password");
               spObj2.setIn(uidTxtFld.getText());
               spObj2.setIn(new String(newPwdTxtFld.getPassword()));
               spObj2.setIn(0);
               db.exesp(spObj2);
               // The new password replaces the old one in the password field, so the login below
               // uses it; this connection is committed and closed because a fresh one is opened
               // below.
               pwdTxtFld.setText(new String(newPwdTxtFld.getPassword()));
               db.commit();
               db.close();
               newPwdTxtFld.setText("");
               confTxtFld.setText("");
            }
         }
         // Cleared before the login itself, so SQL errors from here on go to the normal error-code
         // handling instead of the new-password branch.
         newPwdbool = false;
         
         boolean adLoginOk = false;
         // If the directory check returns false without throwing, adLoginOk stays false,
         // normalLogin stays true, and the same id and password are tried as a database login.
         if(adLogin.isActive() && adChkBx.isSelected()) {
            try {
               adLoginOk = adLogin.doADLogin(uidTxtFld.getText(), new String(pwdTxtFld.getPassword()));
            } catch (ValidationException ve) {
               throw new ValidationException(ve.getMessage(), ve.getCause());      
            }
         }
         // Connect to the database
         setStatusText(connectingStr);
         // Opens a new connection for this attempt and sets up the per-user log file if that has
         // not happened yet.
         DBDriver.load();
         db = new DBConn(this);
         setLoggFile();
         setStatusText(checkingStr);
         boolean mustSelectCircCat = false;
         boolean superUserbool = false;
         boolean access_other_units = false;
         int orgId = 0;
         boolean normalLogin = true;

         // After a successful directory check, login_ad needs only the user id; its output
         // parameters match the password login's and are stored the same way.
         if(adLogin.isActive() && adChkBx.isSelected()) {
            if (adLoginOk) {
               normalLogin = false;
               SPObj spObjAD = new SPObj("pkg_sy_user.login_ad");
               spObjAD.setIn("in_sy_user_id", uidTxtFld.getText());
               spObjAD.setOutint("out_ci_account_ge_org_id");
               spObjAD.setOutint("out_loan_ge_org_id");
               spObjAD.setOutint("out_ci_unit_id");
               spObjAD.setOutint("out_ge_org_group_id");
               spObjAD.setOutint("out_sequence_id");
               spObjAD.setOutTimestamp("out_sysdate");
               spObjAD.setOutint("out_choose_unit");
               spObjAD.setOutint("out_superuser");
               spObjAD.setOutint("out_access_other_units");
               db.exesp(spObjAD, false);
						
               orgId = spObjAD.getint("out_ci_account_ge_org_id");
               GlobalInfo.setBranchId(spObjAD.getint("out_loan_ge_org_id"));
               GlobalInfo.setUnitId(spObjAD.getint("out_ci_unit_id"));
               GlobalInfo.setOrgGrpId(spObjAD.getInt("out_ge_org_group_id"));
               GlobalInfo.setSequenceId(spObjAD.getint("out_sequence_id"));
               GlobalInfo.setLoginDate(spObjAD.getTimestamp("out_sysdate"));
               GlobalInfo.setUserId(uidTxtFld.getText());
               GlobalInfo.setUserPwd(new String(pwdTxtFld.getPassword()));
               GlobalInfo.setAcctOrgId(orgId);
						
               // A positive choose_unit forces the unit chooser even when the default-unit box is
               // checked; superuser and access flags count as true only when they equal 1.
               mustSelectCircCat = spObjAD.getint("out_choose_unit") > 0;
               superUserbool = spObjAD.getint("out_superuser") == 1;
               access_other_units = spObjAD.getint("out_access_other_units") == 1;
            }
         } 
         // Password login; bad credentials, an expired password and the other listed cases arrive
         // as SQLException with the server's error code.
         if (normalLogin) {
            SPObj spObj = new SPObj("pkg_sy_user.login");
            spObj.setIn("in_sy_user_id", uidTxtFld.getText());
            spObj.setIn("in_password", new String(pwdTxtFld.getPassword()));
            spObj.setOutint("out_ci_account_ge_org_id");
            spObj.setOutint("out_loan_ge_org_id");
            spObj.setOutint("out_ci_unit_id");
            spObj.setOutint("out_ge_org_group_id");
            spObj.setOutint("out_sequence_id");
            spObj.setOutTimestamp("out_sysdate");
            spObj.setOutint("out_choose_unit");
            spObj.setOutint("out_superuser");
            spObj.setOutint("out_access_other_units");
            db.exesp(spObj, false);

            orgId = spObj.getint("out_ci_account_ge_org_id");
            GlobalInfo.setBranchId(spObj.getint("out_loan_ge_org_id"));
            GlobalInfo.setUnitId(spObj.getint("out_ci_unit_id"));
            GlobalInfo.setOrgGrpId(spObj.getInt("out_ge_org_group_id"));
            GlobalInfo.setSequenceId(spObj.getint("out_sequence_id"));
            GlobalInfo.setLoginDate(spObj.getTimestamp("out_sysdate"));
            GlobalInfo.setUserId(uidTxtFld.getText());
            GlobalInfo.setUserPwd(new String(pwdTxtFld.getPassword()));
            GlobalInfo.setAcctOrgId(orgId);

            mustSelectCircCat = spObj.getint("out_choose_unit") > 0;
            superUserbool = spObj.getint("out_superuser") == 1;
            access_other_units = spObj.getint("out_access_other_units") == 1;
         }
         // Non-superusers take a licence and its id is kept in GlobalParams.USER_LIC_ID;
         // superusers skip this step.
         if(!superUserbool) {
            Licence licence = new Licence(db);
            GlobalParams.USER_LIC_ID = licence.add(orgId, uidTxtFld.getText());
         }
         ResultSet resset = null;
         GlobalParams.ACCESS_OTHER_UNITS = access_other_units;
         // Records the login time on the server and commits before the session details are read.
         SPObj spObjUpdateLogin = new SPObj("pkg_tab_sy_user.dml_update_latest_login_date");
         spObjUpdateLogin.setIn(uidTxtFld.getText());
         db.exesp(spObjUpdateLogin);
         db.commit();
         // Only the first row of the client-info cursor is read; with no row, DEF_UNIT_SELECTED
         // and USE_2FA keep their previous values. The finally closes the cursor and statements
         // even if a call fails.
         try {
            SPObj spObjInfo = new SPObj("pkg_sy_session.get_info_for_client");
            spObjInfo.setCur("clientInfo");
            spObjInfo.setIn(uidTxtFld.getText());
            db.execute_sp(spObjInfo, false);
            resset = spObjInfo.getCur("clientInfo");
            if (resset.next()) {
               boolean def_unit_selected = resset.getInt("def_unit_selected") == 1;
               boolean use_2FA = resset.getInt("use_2fa") == 1;
               GlobalParams.DEF_UNIT_SELECTED = def_unit_selected;
               GlobalParams.USE_2FA = use_2FA;
            }
            // Reads the default MARC standard id with a null input and stores it in GlobalInfo.
            SPObj spObj = new SPObj("pkg_sy_session.get_marc_std");
            spObj.setIn((String) null);
            spObj.setOutint("defMarcFormat");
            db.exesp(spObj);
            GlobalInfo.setMarcStdId(spObj.getInt("defMarcFormat"));
         } finally {
            if(resset != null) {
               try {
                  resset.close();
               } catch (SQLException e) {
                  /* Ignored */
               }
            }
            db.closecStmt();
            db.closeCallableStatement();
         }
			// If the server says this user and this machine's MAC address need a second step, the
			// connection goes to TwoStepAuthFrame and this frame is disposed; otherwise the flow
			// goes on as if two-step were off.
			if (GlobalParams.USE_2FA) {
				sy2FA = new Sy2FA(db);
				Sy2FACon sy2FACon = sy2FA.getInfoFor2FA(GlobalInfo.getUserId(), Tools.getMacAddr(), null);
				sy2FA = null;
				if (sy2FACon.isNeed2FA()) {
					TwoStepAuthFrame twoStepAuthFrame = new TwoStepAuthFrame();

               twoStepAuthFrame.setShowChooseCiUnit(!ciUnitChkBx.isSelected() || mustSelectCircCat); //show unit selection unless the default unit is checked and no choice is required
					twoStepAuthFrame.setSuperUserbool(superUserbool);

					twoStepAuthFrame.setEmail(sy2FACon.getEmail());
					twoStepAuthFrame.setPhone(sy2FACon.getPhone());

					twoStepAuthFrame.initDb(db);
					// Ownership of the connection has passed to the two-step frame; nulling it
					// keeps this frame from closing it.
					db = null;
					twoStepAuthFrame.setVisible(true);

					setVisible(false);
					dispose();
					return;
				}
			}

			// Checked box and no forced choice open the main frame; every other case, for example
			// a checked box with out_choose_unit of 1, opens the unit chooser, which also receives
			// the connection.
			if (ciUnitChkBx.isSelected() && !mustSelectCircCat) {
				setStatusText(openingStr);

            mainFrame = new BookitMainFrame(db, superUserbool);
            db = null;
            mainFrame.setVisible(true);

            setVisible(false);
            dispose();
         } else {		
            ChooseCiUnitFrame unitFrame = new ChooseCiUnitFrame();
            unitFrame.initDb(db);
            db = null;
            unitFrame.setVisible(true);
            setVisible(false);
            dispose();
         }
      } catch (SQLException e1) {
         if (newPwdbool) {
            logger.info(uidLbl.getText() + " " + uidTxtFld.getText() + " " + e1.getMessage());
            displayExceptionDlg(e1);
            SwingUtilities.invokeLater(new Runnable() {
               @Override
               public void run() {
                  newPwdTxtFld.requestFocusInWindow();
               }
            });
            return;
         } else if (e1.getErrorCode() == WRONG_USER_PWD || e1.getErrorCode() == PWDEXPIRED
            || e1.getErrorCode() == USER_BLOCKED || e1.getErrorCode() == MAX_LICENSE_FOR_USER_REACH 
            || e1.getErrorCode()==INVALID_LOGIN || e1.getErrorCode()==API_KEY_PROBLEM ) {
            logger.info(uidLbl.getText() + " " + uidTxtFld.getText() + " " + e1.getMessage());
            displayExceptionDlg(e1);
            if (adChkBx.isSelected()) {
               setStatusText(enterWindowsCredStr);
            } else {
               setStatusText(enterUserPwdStr);
            }

			   if (e1.getErrorCode() == WRONG_USER_PWD || e1.getErrorCode()==INVALID_LOGIN ) {
               // Wrong or invalid login: clear the password and select the user id so it can be
               // corrected.
               SwingUtilities.invokeLater(new Runnable() {
                  @Override
                  public void run() {
                     pwdTxtFld.setText("");
                     uidTxtFld.selectAll();
                     uidTxtFld.requestFocusInWindow();
                  }
               });
            } else if(e1.getErrorCode() == PWDEXPIRED) {
               // Expired password: show the extra rows and enter new-password mode, so the next OK
               // runs the change first.
               setStatusText(enterNewPwdStr);
               showNewLoginFrame();

               SwingUtilities.invokeLater(new Runnable() {
                  @Override
                  public void run() {
                     newPwdTxtFld.requestFocusInWindow();
                  }
               });
               newPwdbool = true;
            } else if (e1.getErrorCode() == USER_BLOCKED || e1.getErrorCode() == MAX_LICENSE_FOR_USER_REACH
               || e1.getErrorCode()==API_KEY_PROBLEM ) {
               // Blocked user, licence limit reached or API key problem: after the dialog, close
               // the pool and exit from a queued task on the event thread.
               SwingUtilities.invokeLater(new Runnable() {
                  @Override
                  public void run() {
                     if (DBConnCacheBean.isInitialized()) {
                        try {
                           DBConnCacheBean.getInstance().closeConnCache();
                        } catch (SQLException | ConnectionException e) {
                        }
                     }
                     System.exit(0);
                  }
               });
            }
            return;
         } else {
            // Any other SQL error: no free licence first gets its own message, then the user is
            // asked about offline start; 0 opens the offline frame, anything else exits.
            if ( e1.getErrorCode() == NO_LICENSE_AVAILABLE) {
               displayInfoDlg(e1.getMessage()); 
            }
            int answerint = displayQuestionDlg(getString("txt_start_offline"), 0);
            setVisible(false);

            if( db != null && !db.isClosed() ) {
               try {
                  db.close();
               } catch (SQLException e11) {
                  logger.error("Error closing db connection");
               }
            }

            db = null;

            if (answerint == 0) {
               BookitOfflineMainFrame offlineFrame = new BookitOfflineMainFrame();
               offlineFrame.setVisible(true);
            } else {
               if (DBConnCacheBean.isInitialized()) {
                  try {
                     DBConnCacheBean.getInstance().closeConnCache();
                  } catch (SQLException | ConnectionException e2) {
                  }
               }
               System.exit(0);
            }
         }
      } catch (ConnectionException ce) {
         int answerint;

         if(offlineChkBx.isSelected()) {
            answerint = 0;
         } else {
            answerint = displayQuestionDlg(getString("txt_start_offline"), 0);
         }

         setVisible(false);

         if( db != null && !db.isClosed() ) {
            try {
               db.close();
            } catch (SQLException e1) {
               logger.error("Error closing db connection");
               displayExceptionDlg(e1);
            }       
         }

         db = null;

         if (answerint == 0) {
            BookitOfflineMainFrame offlineFrame = new BookitOfflineMainFrame();
            offlineFrame.setVisible(true);
         } else {
            if (DBConnCacheBean.isInitialized()) {
               try {
                  DBConnCacheBean.getInstance().closeConnCache();
               } catch (SQLException | ConnectionException e1) {
               }
            }
            System.exit(0);
         }
     } catch (BTJCreateFrameException | InternalServerErrorException | ProcessingException bcfe) {
         displayInfoDlg(bcfe.getMessage()); 
         int answerint = displayQuestionDlg(getString("txt_start_offline"), 0);
         setVisible(false);

         if( db != null && !db.isClosed() ) {
            try {
               db.close();
            } catch (SQLException | InternalServerErrorException | ProcessingException e1) {
               logger.error("Error closing db connection");
            }
         }

         db = null;

         if (answerint == 0) {
            BookitOfflineMainFrame offlineFrame = new BookitOfflineMainFrame();
            offlineFrame.setVisible(true);
         } else {
            if (DBConnCacheBean.isInitialized()) {
               try {
                  DBConnCacheBean.getInstance().closeConnCache();
               } catch (SQLException | ConnectionException e1) {
               }
            }
            System.exit(0);
         }        
      } catch (ValidationException ve) {
         logger.info(uidLbl.getText() + " " + uidTxtFld.getText() + " " + adLoginFailed + " " + ve.getMessage());
         displayInfoDlg(adLoginFailed);
         setStatusText(enterWindowsCredStr);
         SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
               pwdTxtFld.setText("");
               uidTxtFld.selectAll();
               uidTxtFld.requestFocusInWindow();
            }
         });
      } catch (Exception ee) {
         logger.warn("Exit application: ", ee);
         displayInfoDlg(ee.toString()); 
         if (DBConnCacheBean.isInitialized()) {
            try {
               DBConnCacheBean.getInstance().closeConnCache();
            } catch (SQLException | ConnectionException e1) {
            }
         }
         System.exit(0);
      }
   }

   /**
    * Creates the dialog once, with the connection and user id present at that moment, and only
    * clears its fields on later clicks.
    */
   void chgPwdBtn_Action() {
      try {
         if(chgPwdDlg == null) {
            chgPwdDlg = new ChgPwdDlg(db, this, getString("title_chg_pwd"), uidTxtFld.getText(), true);
         } else {
            chgPwdDlg.clearFields();
         }
         chgPwdDlg.show();
      } catch (InternalServerErrorException | ProcessingException e) {
         logger.error("Error changing pwd");
      }
   }
   
   /**
    * Cancel hides the window, closes connection and pool, then exits with status 0.
    */
   void cancelBtn_Action() {
      setVisible(false);

      if( db != null ) {
         try {
            db.close();
         } catch (SQLException|InternalServerErrorException|ProcessingException e2) {
            logger.error("Error closing db connection");
         }	
      }

      if (DBConnCacheBean.isInitialized()) {
         try {
            DBConnCacheBean.getInstance().closeConnCache();
         } catch (SQLException | ConnectionException e1) {
         }
      }
      System.exit(0);
   }

   void cancelBtn_GotFocus() {
      okBtn.setFont(this.plainFont);
      cancelBtn.setFont(this.boldFont);
   }

   /**
    * OK gets the bold default marker back only if it is enabled, so Enter stays inert while fields
    * are empty.
    */
   void cancelBtn_LostFocus() {
      if(okBtn.isEnabled()) {
         okBtn.setFont(this.boldFont);
      }
      
      cancelBtn.setFont(this.plainFont);
   }

   /**
    * The tooltip mirrors the user id so a value longer than the field is still readable.
    */
   void uidTxtFld_TextValueChanged() {
      uidTxtFld.setToolTipText(uidTxtFld.getText());
      setOkBtn();
   }

   void pwdTxtFld_TextValueChanged() {
      setOkBtn();
   }

   /**
    * Live feedback: empty shows the normal text colour, a value matching VALID_PASSWORD_CHAR turns
    * green, anything else red; confTxtFld_TextValueChanged below applies the same rule.
    */
   private void newPwdTxtFld_TextValueChanged() {
      if(newPwdTxtFld.getPassword().length > 0)
         if((new String(newPwdTxtFld.getPassword())).matches(GlobalParams.VALID_PASSWORD_CHAR))
            newPwdTxtFld.setBackground(Color.green);
         else
            newPwdTxtFld.setBackground(Color.red);
      else
         newPwdTxtFld.setBackground(SystemColor.text);
   }

   private void confTxtFld_TextValueChanged() {
      if(confTxtFld.getPassword().length > 0)
         if((new String(confTxtFld.getPassword())).matches(GlobalParams.VALID_PASSWORD_CHAR))
            confTxtFld.setBackground(Color.green);
         else
            confTxtFld.setBackground(Color.red);
      else
         confTxtFld.setBackground(SystemColor.text);
   }

   /**
    * OK is enabled only when both user id and password are non-empty; bold is applied only on the
    * change from disabled, so typing while Cancel has focus does not move the marker. With user id
    * "abc" and an empty password, OK is disabled and plain.
    */
   private void setOkBtn() {
      boolean tempbool = (uidTxtFld.getText().length() != 0 &&
         pwdTxtFld.getPassword().length != 0) ? true : false;

      if (tempbool == true) {
         if (!okBtn.isEnabled()) {
            okBtn.setEnabled(true);
            okBtn.setFont(this.boldFont);
         }
      } else {
         okBtn.setEnabled(false);
         okBtn.setFont(this.plainFont);
      }
   }

   void uidTxtFld_FocusGained() {
      uidTxtFld.selectAll();
   }

   void pwdTxtFld_FocusGained() {
      pwdTxtFld.selectAll();
   }

   void uidTxtFld_FocusLost() {
      uidTxtFld.select(0,0);
   }

   void pwdTxtFld_FocusLost() {
      pwdTxtFld.select(0,0);
   }

   /**
    * Checked: prefill the directory account name and disable password change. Unchecked: clear the
    * user id and allow password change. Either way the password is cleared and focus goes to the
    * user id if it is empty, else to the password.
    */
   void adChkBx_Action() {
      if(adChkBx.isSelected()) {
         uidTxtFld.setText(adLogin.getADUser());
         uidTxtFld.setToolTipText(adLogin.getADUser());
         uidTxtFld.setEditable(true);
         pwdTxtFld.setEnabled(true);
         setStatusText(enterWindowsCredStr);
         chgPwdBtn.setVisible(true);
         chgPwdBtn.setEnabled(false);
         chgPwdLbl.setVisible(true);
      } else {
         uidTxtFld.setText("");
         uidTxtFld.setToolTipText("");
         uidTxtFld.setEditable(true);
         pwdTxtFld.setEnabled(true);
         setStatusText(this.enterUserPwdStr);
         chgPwdBtn.setVisible(true);
         chgPwdBtn.setEnabled(true);
         chgPwdLbl.setVisible(true);
      }					
      pwdTxtFld.setText("");
      if(uidTxtFld.getText().equals("")) {			
         uidTxtFld.requestFocusInWindow();
      } else {
         pwdTxtFld.requestFocusInWindow();
      }
   }

   /**
    * paintImmediately draws the text at once, because the login calls that follow block the event
    * thread and a normal repaint would not appear until they finish.
    */
   private void setStatusText(String text) {
      statusLbl.setText(text);
      statusLbl.paintImmediately(statusLbl.getVisibleRect());
   }

   private static void showUsage() {
      System.out.println("Usage: java se.obteza.humlan.BTJLoginFrame [-?]");
      System.out.println(" [-i propertyfile]");
      System.out.println("Options:");
      System.out.println("  -? print this message");
      System.out.println("  -version Client version");
      System.out.println("  -i Url to propertiesfile if not set then the default is used");
   }

   /**
    * Options: -? prints usage, -version prints versions, -i names the properties file; both
    * informational options exit at once. Logging is set up before the properties are read so a
    * load failure can be logged before exit status 1.
    */
   public static void main(String[] args) {
      String propertiesFile = null;
      for (int i = 0; i < args.length; i++) {
         if (args[i].equalsIgnoreCase("-?")) {
            showUsage();
            System.exit(0);
         } else if (args[i].equalsIgnoreCase("-version")) {
            System.out.println("--------------------------------------------------");
            System.out.println("    Version: " + GlobalParams.CLIENT_VERSION);
            System.out.println("    Build version: " + GlobalParams.CLIENT_VERSION_INTERNAL);
            System.out.println("--------------------------------------------------");
            System.exit(0);
         } else if (args[i].equalsIgnoreCase("-i")) {
            ++i;
            propertiesFile = args[i];
         }
      }
      
      String installRoot = Tools.getInstallRoot();
      initializeLog4J(installRoot);
      // Without -i the file is <install root>/config/client/bookit.properties.
      if (propertiesFile == null)
         propertiesFile = pathToProperties(installRoot) + "bookit.properties";
      try {
         initializeBookitProperties(propertiesFile);
      } catch (IOException e) {
         logger.error(e.getMessage());
         System.exit(1);
      }
      System.out.println("--------------------------------------------------");
      System.out.println("    Version: " + GlobalParams.CLIENT_VERSION);
      System.out.println("    Build version: " + GlobalParams.CLIENT_VERSION_INTERNAL);
      System.out.println("--------------------------------------------------");
      // The HTTP connection method is refused: the bundle is loaded directly because no frame
      // exists yet, a message is shown and the JVM exits with status 1.
      if (ConnectionParams.getConnectionMethod().equals(ConnectionParams.ConnectionMethods.HTTP)) {
         String fullPath = "se.obteza.humlan.mainframe.BTJLoginFrame";
         int index = fullPath.lastIndexOf('.');
         String className = "BTJLoginFrame";
         String packageName = fullPath.substring(0, index);
         String path = packageName + RESOURCES + className; 
         resourceBundleS = ResourceBundle.getBundle(path);
         String infoStr = BookitJFrame.getSuperString("txt_HTTP_not_suported");
         logger.info("InfoDlg: " + infoStr);
         customDlg = new CustomDlg(null);
      
         customDlg.setTitle(BookitJFrame.getSuperString("title_HTTP_not_suported"));
		   customDlg.showDlg(2 ,infoStr,0,0);
         System.exit(1);                 
      }

      // The look and feel must be set before the first Swing component is built.
      BookitMainFrame.setLookAndFeel(); 
      BookitMainFrame.setUIDefaults();
      new BTJLoginFrame();
   }
   
   /**
    * Returns the client config directory with a trailing separator, for example "/opt/app" becomes
    * "/opt/app/config/client/".
    */
   private static String pathToProperties(String installRoot) { 
      StringBuilder propfile = new StringBuilder(installRoot);
      propfile.append(File.separator);
      propfile.append("config");
      propfile.append(File.separator);
      propfile.append("client");
      propfile.append(File.separator);

      return propfile.toString();
   }

   /**
    * Uses <install root>/config/client/log4j2.properties when it exists, otherwise a console
    * appender; then routes java.util.logging through SLF4J and sends System.err into the root
    * logger at ERROR with auto-flush.
    */
   private static void initializeLog4J (String installRoot) {      
       StringBuffer logfile = new StringBuffer (installRoot);
       Logger.getRootLogger();
       
       logfile.append(File.separator);
       logfile.append("config");
       logfile.append(File.separator);
       logfile.append("client");
       logfile.append(File.separator);
       logfile.append("log4j2.properties");
       
       File file = new File(logfile.toString());
       if (file.exists()) {
         loadLog4j2Config(file);
       } else {
         addFallbackConsoleAppender();
       }

       // Resetting java.util.logging removes its default handlers, so records reach only the SLF4J
       // bridge and are not printed twice.
       LogManager.getLogManager().reset();
       //route java.util.logging through SLF4J
       SLF4JBridgeHandler.install();
       System.setErr(new PrintStream(new LoggingOutputStream(Logger.getRootLogger(), Level.ERROR), true));
   }

   /**
    * Pointing the context at the file makes Log4j 2 reconfigure from it.
    */
   private static void loadLog4j2Config(File configFile) {
      LoggerContext context = (LoggerContext) org.apache.logging.log4j.LogManager.getContext(false);
      context.setConfigLocation(configFile.toURI());
   }

   /**
    * Console appender named STDOUT with date, level, thread, class, file and line in each entry.
    */
   private static void addFallbackConsoleAppender() {
      LoggerContext ctx = (LoggerContext) org.apache.logging.log4j.LogManager.getContext(false);
      Configuration config = ctx.getConfiguration();
      ConsoleAppender console = ConsoleAppender.newBuilder()
        .setName("STDOUT")
        .setLayout(PatternLayout.newBuilder()
            .withPattern("%d %-5p [%t] %C{2} (%F:%L) - %m%n")
            .withConfiguration(config)
            .build())
        .setConfiguration(config)
        .build();
      attachCoreAppenderToRoot(console);
   }

   /**
    * Starts the appender, registers it with the configuration, adds it to the root logger config,
    * and calls updateLoggers so existing loggers pick it up.
    */
   private static void attachCoreAppenderToRoot(Appender coreAppender) {
      LoggerContext ctx = (LoggerContext) org.apache.logging.log4j.LogManager.getContext(false);
      Configuration config = ctx.getConfiguration();
      coreAppender.start();
      config.addAppender(coreAppender);
      LoggerConfig rootConfig = config.getRootLogger();
      rootConfig.addAppender(coreAppender, null, null);
      ctx.updateLoggers();
   }

   /**
    * Changes only the root logger config level; updateLoggers applies it to existing loggers.
    */
   private static void setRootLevel(org.apache.logging.log4j.Level level) {
      LoggerContext ctx = (LoggerContext) org.apache.logging.log4j.LogManager.getContext(false);
      Configuration config = ctx.getConfiguration();
      config.getRootLogger().setLevel(level);
      ctx.updateLoggers();
   }

   /**
    * Rolls when the file reaches 10 MB and keeps backups named filename.1 up to filename.N, where
    * N is maxBackupIndex; with 10, at most ten backups sit beside the live file. The appender is
    * wrapped so callers get a Log4j 1.x Appender.
    */
   private static org.apache.log4j.Appender createRollingFileAppender(String filename, String pattern, int maxBackupIndex) throws IOException {
      LoggerContext ctx = (LoggerContext) org.apache.logging.log4j.LogManager.getContext(false);
      Configuration config = ctx.getConfiguration();
      PatternLayout coreLayout = PatternLayout.newBuilder()
        .withPattern(pattern)
        .withConfiguration(config)
        .build();
      RollingFileAppender coreAppender = RollingFileAppender.newBuilder()
        .setName("ROLLINGFILE")
        .withFileName(filename)
        .withFilePattern(filename + ".%i")
        .withPolicy(SizeBasedTriggeringPolicy.createPolicy("10MB"))
        .withStrategy(DefaultRolloverStrategy.newBuilder()
           .withMax(String.valueOf(maxBackupIndex))
           .build())
        .setLayout(coreLayout)
         .setConfiguration(config)
        .build();

      // The builder can return null instead of throwing, so that case is turned into an
      // IOException.
      if (coreAppender == null) {
         throw new IOException("Unable to create rolling file appender for " + filename);
      }
      attachCoreAppenderToRoot(coreAppender);

      return new AppenderWrapper(coreAppender);
   }

   /**
    * Registers this frame in GlobalInfo on every call; the log setup runs on a minimum-priority
    * thread so file and directory work does not hold up the login.
    */
   private void setLoggFile() {
      GlobalInfo.setLoginFrame(this);
      GlobalInfo.reInitiate(true);
      if (GlobalParams.LOG_USE && !logFileActive) {
         Thread t = new Thread(new SetLog());
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
   }

   /**
    * Every key is optional; a missing key leaves the current ConnectionParams or GlobalInfo value,
    * except the explicit defaults below (look and feel, default-unit box shown and checked, JDBC,
    * database login allowed). Boolean switches react only to the exact lowercase text, so "False"
    * leaves the default unchanged.
    */
   private static void initializeBookitProperties(String propertyFilePath) throws IOException {

      Properties props=loadProperties(propertyFilePath);

      ConnectionParams connectionParams = ConnectionParams.getConnectionParamInstance();
      
      String inactivityTimeoutStr = props.getProperty("InactivityTimeout");
      if(inactivityTimeoutStr != null) {
         connectionParams.setInactivityTimeout(inactivityTimeoutStr);
      }
      
      String propertyCheckIntervalStr = props.getProperty("PropertyCheckInterval");
      if(propertyCheckIntervalStr != null) {
         connectionParams.setPropertyCheckInterval(propertyCheckIntervalStr);
      }
     
      String validateConnectionStr = props.getProperty("ValidateConnection");
      if(validateConnectionStr != null) {
         connectionParams.setValidateConnection(validateConnectionStr);
      }

      String userNameStr = "c" + props.getProperty("user_name");
      if(userNameStr != null) {
         connectionParams.setUserName(userNameStr);
      }
      String keyID = props.getProperty("key_id");
      if (keyID != null) {
         connectionParams.setKeyID(keyID);
      }

      String passordStr = props.getProperty("password");
      if(passordStr != null) {
         connectionParams.setPassword(passordStr);
      }

      String schemaNameStr = props.getProperty("schema_name");
      if(schemaNameStr != null) {
         GlobalInfo.setSchema_name(schemaNameStr);
      }

      String urlStr = props.getProperty("url");
      if(urlStr != null) {
         connectionParams.setUrl(urlStr);
      }

      String driverStr = props.getProperty("driver");
      if(driverStr != null) {
         connectionParams.setDriver(driverStr);
      }

      String cacheMinLimitStr = props.getProperty("cache_min_limit");
      if(cacheMinLimitStr != null) {
         connectionParams.setCacheMinLimit(cacheMinLimitStr);
      }

      String cacheMaxLimitStr = props.getProperty("cache_max_limit");
      if(cacheMaxLimitStr != null) {
         connectionParams.setCacheMaxLimit(cacheMaxLimitStr);
      }

      String offline = props.getProperty("offline_root");
      if (offline != null) {
         System.setProperty("bookit.offline.root", offline);
      }

      // Per-user document folder under the home directory; the separator check avoids a doubled
      // separator.
      String userStr = System.getProperty("user.home");
      String userDocRoot;
      if(userStr.endsWith(File.separator)) {
         userDocRoot = userStr + BOOKIT_DOC_DIR;
      } else {
         userDocRoot = userStr + File.separator + BOOKIT_DOC_DIR;
      }

      if (userDocRoot != null) {
         System.setProperty("bookit.userDoc.root", userDocRoot);
      }		

      String install_root = props.getProperty("install_root");
      if (install_root != null) {
         System.setProperty("bookit.install.root", install_root);
      }

      String securityPolicy = props.getProperty("security_policy");
      if (securityPolicy != null) {
         System.setProperty("java.security.policy", securityPolicy);
      }	

      String lookAndFeelClass = props.getProperty("LookAndFeel");
      if (lookAndFeelClass != null) {
         System.setProperty("LookAndFeel", lookAndFeelClass);
      } else {
         System.setProperty("LookAndFeel", "com.formdev.flatlaf.FlatLightLaf");
      }
      
      String cPsrCardtrack = props.getProperty("CPsr_cardtrack");
      if (cPsrCardtrack != null) {
         GlobalInfo.setCPsr_cardtrack(cPsrCardtrack);
      }

      String cPsrCardpreamp = props.getProperty("CPsr_cardpreamp");
      if (cPsrCardpreamp != null) {
         GlobalInfo.setCPsr_cardpreamp(cPsrCardpreamp);
      }

      String cPsrCardnamesep = props.getProperty("CPcr_cardnamesep");
      if (cPsrCardnamesep != null) {
         GlobalInfo.setCPcr_cardnamesep(cPsrCardnamesep);
      }

      // Arm/disarm is switched off only by the exact value "false"; any other value keeps
      // GlobalInfo's current setting.
      String rfidDoArmDisarm = props.getProperty("rfid_do_arm_disarm");
		if (rfidDoArmDisarm != null) {
			if (rfidDoArmDisarm.equals("false")) {
				GlobalInfo.setRfidDoArmDisarm(false);
			}
		}


      String rfidDoArmDisarmCheck = props.getProperty("rfid_do_arm_disarm_check");
		if (rfidDoArmDisarmCheck != null) {
			if (rfidDoArmDisarmCheck.equals("false")) {
				GlobalInfo.setRfidDoArmDisarmCheck(false);
			}
		}
      
      //set the option to if client should use the default CI_Unit. Default show the checkbox for default CI_unit 
      connectionParams.setShowDefCircUnit(true);
      String cShowDefCircUnit = props.getProperty("show_default_circ_unit");
      if (cShowDefCircUnit != null) {
			if (cShowDefCircUnit.equals("false")) {
				connectionParams.setShowDefCircUnit(false);
			}
		}
      
      //set default value for checkBx for CI_Unit context. Default is checked
      connectionParams.setValueDefCircUnit(true);
      String cValueDefCircUnit = props.getProperty("value_default_circ_unit");
      if (cValueDefCircUnit != null) {
			if (cValueDefCircUnit.equals("false")) {
				connectionParams.setValueDefCircUnit(false);
			}
		}
      
      
      // A given method string is passed through unchanged; without the key the method is JDBC.
      String connectionMethod = props.getProperty("ConnectionMethod");
		if (connectionMethod != null) {
			connectionParams.setConnectionMethod(connectionMethod);
		} else {
         connectionParams.setConnectionMethod(ConnectionParams.ConnectionMethods.JDBC);
      }
      
      String httpDbConnUrl = props.getProperty("HttpDbConnUrl");
		if (httpDbConnUrl != null) {
			ConnectionParams.setHttpDbConnUrl(httpDbConnUrl);
		}
      
      String httpApiKey = props.getProperty("ApiKey");
		if (httpApiKey != null) {
			ConnectionParams.setApiKey(httpApiKey);
		}
      
      //set email domain name, if given and not empty
      String domainName = props.getProperty("domainName");
		if (domainName != null && !(domainName.equals(""))) {
			ConnectionParams.setDomainName(domainName);
		}
      
      //allow AD login only; default is false, so SQL name and password are allowed
      ConnectionParams.setAllowAdLoginOnly(false);
      String cAllowAdLoginOnly = props.getProperty("allowAdLoginOnly");
      if (cAllowAdLoginOnly != null) {
			if (cAllowAdLoginOnly.equals("true")) {
				ConnectionParams.setAllowAdLoginOnly(true);
			}
		}
      
   }   

   /**
    * Returns the current connection; it is null once it has been handed to another frame.
    */
   protected DBConn getDb() {
      return db;
	}

   /**
    * A missing or unreadable file raises IOException, which main logs before exiting with status
    * 1.
    */
   private static Properties loadProperties(String propertiesFile) throws IOException {
      Properties props=new Properties();
      props.load(new FileInputStream(new File(propertiesFile)));
      return props;
   }

   /**
    * Cyclic focus order over the components added with addComponent, skipping invisible ones: with
    * [a, b, c] and b hidden, the one after a is c and the one after c wraps to a. A component not
    * in the list gives null; if every other entry is hidden the same component is returned.
    */
   public class LoginFrameTraversalPolicy extends FocusTraversalPolicy {
      List<Component> componentList = new ArrayList<>();
      
      public void addComponent(Component component) {
         componentList.add(component);
      }
      
      @Override
      public Component getComponentAfter(Container aContainer, Component aComponent) {
         int index = componentList.indexOf(aComponent);
         
         if (componentList.size() != 0 && index >= 0) {
           
            if (componentList.size() == 1) {
               return aComponent;
            } else {
               // Starting one past the current index, wraps to 0 at the end and stops after a full
               // circle back to the current index.
               for (int newIndex = index + 1; newIndex != index; newIndex++) {
                  if (componentList.size() == newIndex) {
                     newIndex = 0;
                  }
                  
                  Component nextComponent = componentList.get(newIndex);
                  
                  if (nextComponent.isVisible()) {
                     return nextComponent;
                  }
               }
               
               return aComponent;
            }
         }
         
         return null;
      }

      @Override
      public Component getComponentBefore(Container aContainer, Component aComponent) {
         int index = componentList.indexOf(aComponent);

         if (componentList.size() != 0 && index >= 0) {
            if (componentList.size() == 1) {
               return aComponent;
            } else {
               // Mirror of getComponentAfter: steps backwards and wraps from index -1 to the last
               // entry.
               for (int newIndex = index - 1; newIndex != index; newIndex--) {
                  if (newIndex < 0) {
                     newIndex = componentList.size() - 1;
                  }
                  Component nextComponent = componentList.get(newIndex);
                  if (nextComponent.isVisible()) {
                     return nextComponent;
                  }
               }
               return aComponent;
            }
         }

         return null;
      }

      @Override
      public Component getFirstComponent(Container aContainer) {
         if (componentList.size() == 0) {
            return null;
         }
         return componentList.get(0);
      }

      @Override
      public Component getLastComponent(Container aContainer) {
         if (componentList.size() == 0) {
            return null;
         }
         return componentList.get(componentList.size() - 1);
      }

      @Override
      public Component getDefaultComponent(Container aContainer) {
         return getFirstComponent(aContainer);
      }

      /**
       * The window argument is ignored; the first registered component is always returned.
       */
      @Override
      public Component getInitialComponent(Window window) {
         return getFirstComponent(null);
      }
   }

   private class SetLog implements Runnable {
      @Override
      public void run() {
         setLog();
      }
   }

   /**
    * Empty and "." paths are rejected by throwing, so setLog moves to its next candidate. The
    * directory is created if needed, and the file name is the directory, a 12-digit minute
    * timestamp (yyyyMMddHHmm), the user id and LOG_EXT.
    */
   private void setLogPath(String logDir) throws IOException {		
      if(logDir.length() == 0) {
         throw new IOException();
      }

      if(logDir.equals(".")) {
         throw new IOException();
      }
      
      if(!logDir.endsWith(File.separator)) {
         logDir = logDir + File.separator;
      }
      
      File file = new File(logDir);
      if (!file.isDirectory() && !file.mkdirs()) {
         throw new IOException("Failed to create directory: " + logDir);
      }
      if (file.isDirectory()) {
         logger.debug("Using log directory: " + logDir);
      }
      
      // Modify filename
      SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmm");
      String dateStr = dateFormatter.format(new Date());
      String filename = logDir + dateStr + uidTxtFld.getText() + GlobalParams.LOG_EXT;
      
      String pattern;
      // At INFO the entries leave out file and line; every other level adds them.
      if (GlobalParams.LOG_LEVEL.equals("INFO")) {
         pattern = "%d{ISO8601} %p\t - %m%n";
      } else {
         pattern = "%d{ISO8601} %p\t (%F:%L) - %m%n";
      }
      
      createRollingFileAppender(filename, pattern, LOG_FILE_NBR);      

      Level level = null;
      // Any LOG_LEVEL other than DEBUG, WARN, ERROR or OFF falls back to INFO; the Log4j 1.x level
      // is converted to the Log4j 2 level by name.
      if (GlobalParams.LOG_LEVEL.equals("DEBUG")) {
         level = Level.DEBUG;
      } else if (GlobalParams.LOG_LEVEL.equals("WARN")) {
         level = Level.WARN;
      } else if (GlobalParams.LOG_LEVEL.equals("ERROR")) {
         level = Level.ERROR;
      } else if (GlobalParams.LOG_LEVEL.equals("OFF")) {
         level = Level.OFF;
      } else {
         level = Level.INFO;
      }
      setRootLevel(org.apache.logging.log4j.Level.toLevel(level.toString()));

      // Stored so purgeLog and other code can find the directory and the live file.
      GlobalParams.CURRENT_LOG_PATH = logDir;
      GlobalParams.CURRENT_LOG_FILE = filename;
      
      logger.info("Client version : " + GlobalParams.CLIENT_VERSION);
      logger.info("Build version : " + GlobalParams.CLIENT_VERSION_INTERNAL);
      logger.info("Server version : " + GlobalParams.S_VERSION);
      
      purgeLog();		
   }

   /**
    * Tries LOG_PATH, then LOG_PATH1 to LOG_PATH3, then a "log" folder under the user document
    * root, or under user.home if that property is unset; the first that works sets logFileActive,
    * and if all fail only a warning is logged.
    */
   public void setLog() {
      try {
         setLogPath(GlobalParams.LOG_PATH);
         logFileActive = true;
      } catch(Exception e) {
         try {
            setLogPath(GlobalParams.LOG_PATH1);
            logFileActive = true;
         } catch(Exception e2) {
            try {
               setLogPath(GlobalParams.LOG_PATH2);
               logFileActive = true;
            } catch(Exception e3) {
               try {
                  setLogPath(GlobalParams.LOG_PATH3);
                  logFileActive = true;
               } catch(Exception e4) {
                  String logFileDir;

                  if(System.getProperty("bookit.userDoc.root") != null) {
                     String userDocRootStr = System.getProperty("bookit.userDoc.root");
                     if(userDocRootStr.endsWith(File.separator)) {
                        logFileDir = userDocRootStr + LOG_FILE_DIR + File.separator;
                     } else {
                        logFileDir = userDocRootStr + File.separator + LOG_FILE_DIR + File.separator;
                     }
                  } else {
                     String userStr = System.getProperty("user.home");
                     if(userStr.endsWith(File.separator)) {
                        logFileDir = userStr + LOG_FILE_DIR + File.separator;
                     } else {
                        logFileDir = userStr + File.separator + LOG_FILE_DIR + File.separator;
                     }
                  }

                  try {
                     setLogPath(logFileDir);
                     logFileActive = true;
                  } catch(Exception klart) {
                     logger.warn("Failed to create log file");
                  }
               }
            }
         }
      }
   }
   /**
    * Deletes files in the log directory that pass LogFilenameFilter and whose last-modified time
    * is more than LOG_S_DAYS days older than the live log file; any failure, including an
    * unlistable directory, is only logged at debug level.
    */
   private void purgeLog() {
      logger.debug("Purging log files...");
      int count=0;
      try {
         File f = new File(GlobalParams.CURRENT_LOG_PATH);
         String[] files = f.list(new LogFilenameFilter());

         File ct = new File(GlobalParams.CURRENT_LOG_FILE);
         for (int i=0; i < files.length; i++) {
            f = new File(GlobalParams.CURRENT_LOG_PATH + files[i]);
            // The 1000L makes the product a long, so 30 days becomes 2,592,000,000 ms without int
            // overflow.
            if (ct.lastModified() - f.lastModified() > (GlobalParams.LOG_S_DAYS * 1000L * 60 * 60 * 24)) {
               f.delete();						
               count++;
            }
         }
         if (count==0) {
            logger.debug("No files deleted");
         } else {
            logger.debug(new Integer(count).toString() + " files deleted");
         }
      } catch(Exception e) {
         logger.debug(e);
      }
   }
}
