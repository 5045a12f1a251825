/*
 * Runs a two-step login in a Swing frame. It shows the user's email and phone masked and lets the
 * user request a code by email or SMS through Sy2FA.start2FA. It then collects the code one digit
 * per field in six fields and checks it with verify2FA. Callers must call the setters before
 * initDb, because initDb reads the stored email and phone to decide which send buttons work. A
 * bold button font marks the button that Enter clicks. On success the frame opens either the main
 * frame or the unit chooser and hands over the connection; other failures close the connection and
 * exit.
 */
package se.obteza.humlan.mainframe;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.CustomDlg;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.sy.Licence;
import se.obteza.humlan.database.sy.Sy2FA;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;

public class TwoStepAuthFrame extends JFrame {

	private static final long serialVersionUID = 1L;

    /** Logger */
    private static Logger logger = Logger.getLogger(TwoStepAuthFrame.class);

    /**
     * Static, so it is shared by every instance; while null, getString answers "?" plus the key.
     */
    private static ResourceBundle resourceBundleS = null;
	/**
	 * Inserted between package and class name to form the bundle path built in initiate.
	 */
	private static final String RESOURCES = ".resources.";
	/**
	 * Set by the first addNotify so inset adjustment and initBTJ are not repeated.
	 */
	boolean fComponentsAdjusted = false;
	private KeyAd keyAd;
	/**
	 * Null until initBTJ creates it; getAllComponents fails before then.
	 */
	private Vector<Component> componentVec;
	/**
	 * Besides styling, these fonts act as state: frame_KeyPress and doSend test a button's font to
	 * find the default button.
	 */
	private Font boldFont = BookitJDialog.boldFontS;
	private Font plainFont = BookitJDialog.plainFontS;
	private CustomDlg infoDlg;
	private CustomDlg errorDlg;
	private DBConn db;
	private Sy2FA sy2FA = null;
	private Licence mLicence;

	private boolean showChooseCiUnit;
	private boolean superUserbool;
	/**
	 * Raw, unmasked values; null means no such contact, and smsTxt stays null unless the SMS
	 * module is available.
	 */
	private String emailTxt = null;
	private String smsTxt = null;
	private String verificationTxt;
	private String titleStr;
	private JLabel mailLbl = new JLabel();
	private JLabel SMSLbl = new JLabel();
	private BookitJTextField mailTxtFld = new BookitJTextField();
	private BookitJTextField SMSTxtFld = new BookitJTextField();
	/**
	 * Each of the six fields is meant to hold exactly one digit of the code.
	 */
	private BookitJTextField pos1TxtFld = new BookitJTextField();
	private BookitJTextField pos2TxtFld = new BookitJTextField();
	private BookitJTextField pos3TxtFld = new BookitJTextField();
	private BookitJTextField pos4TxtFld = new BookitJTextField();
	private BookitJTextField pos5TxtFld = new BookitJTextField();
	private BookitJTextField pos6TxtFld = new BookitJTextField();
	private JPanel verificationPanel;
	private JButton okBtn = new JButton();
	private JButton sendSMSBtn = new JButton();
	private JButton sendEmailBtn = new JButton();

	/**
	 * constructor
	 */
	public TwoStepAuthFrame() {
		setLayout(new MigLayout("fill"));
		setBackground(java.awt.SystemColor.control);
		setForeground(java.awt.SystemColor.controlText);
		add(mailLbl);
		add(mailTxtFld, "w 200!");
		add(sendEmailBtn, "wrap");

		add(SMSLbl);
		add(SMSTxtFld, "w 200!");
		add(sendSMSBtn, "wrap");

        // Column gaps of 10, 7 and 10 pixels with 10-pixel row insets around the digit fields.
        verificationPanel = new JPanel(new MigLayout("fill", "10[]7[]10", "10[]10"));
        verificationPanel.setBorder(BookitBorderFactory.createTitledBorder());
        verificationPanel.add(pos1TxtFld, "w 30!");
        verificationPanel.add(pos2TxtFld, "w 30!");
        verificationPanel.add(pos3TxtFld, "w 30!");
        verificationPanel.add(pos4TxtFld, "w 30!");
        verificationPanel.add(pos5TxtFld, "w 30!");
        verificationPanel.add(pos6TxtFld, "w 30!, wrap");
        pos1TxtFld.setHorizontalAlignment(JTextField.CENTER);
        pos2TxtFld.setHorizontalAlignment(JTextField.CENTER);
        pos3TxtFld.setHorizontalAlignment(JTextField.CENTER);
        pos4TxtFld.setHorizontalAlignment(JTextField.CENTER);
        pos5TxtFld.setHorizontalAlignment(JTextField.CENTER);
        pos6TxtFld.setHorizontalAlignment(JTextField.CENTER);
        // Spanning the six digit columns places OK centred beneath them.
        verificationPanel.add(okBtn, "span 6, align center");
        add(verificationPanel, "span 3, align center");

        // The digit fields stay disabled until a code has been sent.
        showVerificationPanel(false);
		SymWindow aSymWindow = new SymWindow();
		this.addWindowListener(aSymWindow);
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		sendEmailBtn.addActionListener(lSymAction);
		sendSMSBtn.addActionListener(lSymAction);
		// One shared listener filters typed characters and moves focus between the digit fields.
		SymKey lSymKey = new SymKey();
		pos1TxtFld.addKeyListener(lSymKey);
		pos2TxtFld.addKeyListener(lSymKey);
		pos3TxtFld.addKeyListener(lSymKey);
		pos4TxtFld.addKeyListener(lSymKey);
		pos5TxtFld.addKeyListener(lSymKey);
		pos6TxtFld.addKeyListener(lSymKey);

		// Window.pack makes the frame displayable, which calls addNotify and so runs initBTJ from
		// within the constructor.
		pack();
	}

	/**
	 * OK is reset to disabled and plain whether showing or hiding; only SymKey.keyReleased enables
	 * it once all six fields are filled.
	 */
	private void showVerificationPanel(boolean show) {
		verificationPanel.setEnabled(show);
		pos1TxtFld.setEnabled(show);
		pos2TxtFld.setEnabled(show);
		pos3TxtFld.setEnabled(show);
		pos4TxtFld.setEnabled(show);
		pos5TxtFld.setEnabled(show);
		pos6TxtFld.setEnabled(show);

		pos1TxtFld.setEditable(show);
		pos2TxtFld.setEditable(show);
		pos3TxtFld.setEditable(show);
		pos4TxtFld.setEditable(show);
		pos5TxtFld.setEditable(show);
		pos6TxtFld.setEditable(show);

		okBtn.setEnabled(false);
		okBtn.setFont(plainFont);
	}

	/**
	 * The title is only stored here; initBTJ applies it with setTitle. The cast requires the
	 * border from BookitBorderFactory to be a TitledBorder.
	 */
	public void initTexts() {
		titleStr = getString("head_two_factor_authentication");
		mailLbl.setText(getString("lbl_email"));
		SMSLbl.setText(getString("lbl_sms"));
		sendSMSBtn.setText(getString("btn_code_by_SMS"));
		sendEmailBtn.setText(getString("btn_code_by_mail"));
		okBtn.setText(getString("btn_ok"));
		((TitledBorder) verificationPanel.getBorder()).setTitle(getString("head_verification"));
	}

	/**
	 * Loads the resource bundle and sets the texts.
	 * 
	 */
	public void initiate() {
		String path = "";
		try {
			// Uses the runtime class name, so a subclass looks up its own bundle. Example:
			// se.obteza.humlan.mainframe.TwoStepAuthFrame gives
			// se.obteza.humlan.mainframe.resources.TwoStepAuthFrame.
			String fullPath = getClass().getName();
			int index = fullPath.lastIndexOf('.');
			String className = fullPath.substring(index + 1);
			String packageName = fullPath.substring(0, index);
			path = packageName + RESOURCES + className;
			resourceBundleS = ResourceBundle.getBundle(path);
		} catch (Exception e) {
			logger.debug(e, e);
			logger.debug("Sökväg: " + path);
		}

		initTexts();
	}

	/**
	 * Clearing the static bundle forces getBundle to run again, for example after the default
	 * locale has changed.
	 */
	public void reInitiate() {
		resourceBundleS = null;
		initiate();
	}

	/**
	 * Returns string with specified key from resource bundle.
	 * 
	 * @param key
	 *            string key
	 * @return text connected to key
	 */
	public String getString(String key) {
		// Both a missing bundle and a missing key are caught, so a label shows, e.g., "?btn_ok"
		// instead of failing.
		try {
			return resourceBundleS.getString(key);
		} catch (Exception e) {
			logger.debug(e, e);
			return "?" + key;
		}
	}

	/**
	 * Adds all components in the container incl all subcontainers to componentVec
	 * 
	 * @param cont
	 *            Container
	 */
	public void getAllComponents(Container cont) {
		Component[] tempComp = new Component[cont.getComponentCount()];
		tempComp = cont.getComponents();

		// Depth first: each component's descendants are added before the component itself. A child
		// that is not a Container throws ClassCastException, which is swallowed.
		for (int i = 0; i < tempComp.length; i++) {
			try {
				getAllComponents((Container) tempComp[i]);
			} catch (Exception e) {
				// do nothing
			}

			componentVec.addElement(tempComp[i]);
		}
	}

	/**
	 * Adds the KeyAd key listener to all objects
	 * 
	 */
	private void addKeyLsnr() {
		// Every collected component gets the same KeyAd, so Enter pressed anywhere in the frame
		// reaches frame_KeyPress.
		Component c;
		int size = componentVec.size();
		for (int i = 0; i < size; i++) {
			c = componentVec.elementAt(i);
			c.addKeyListener(keyAd);
		}
	}

	/**
	 * Shows a warning dialog for (database) exceptions.
	 * 
	 */
	private void displayWarning(SQLException e) {
		// Both dialogs are created lazily and reused; infoDlg is shared with displayInfoDlg.
		if (e.getErrorCode() >= 50000) { // BTJ error message; info icon
			if (infoDlg == null) {
				infoDlg = new CustomDlg(this);
			}
			infoDlg.showDlg(2, e.getMessage(), 0, 0);
		} else { // Error icon
			if (errorDlg == null) {
				errorDlg = new CustomDlg(this);
			}
			errorDlg.showDlg(1, e.getMessage(), 0, 0);
		}
	}

	/**
	 * Shows an info dialog for 2 step auth messages.
	 * 
	 */
	private void displayInfoDlg(String msg) {
		if (infoDlg == null) {
			infoDlg = new CustomDlg(this);
		}
		infoDlg.showDlg(2, msg, 0, 0);
	}

	/**
	 * Sets up GUI components.
	 * 
	 */
	public void initBTJ() {

		try {
			// A missing icon is only logged and setup continues.
			setIconImage(Tools.getImage("images/bookit32x32.png"));
		} catch (Exception e) {
			logger.debug(e, e);
		}

		// The frame itself goes in first, followed by all its descendants.
		componentVec = new Vector<Component>();
		componentVec.addElement(this);

		getAllComponents(this);

		keyAd = new KeyAd();
		addKeyLsnr();

		// Because the bundle is static, a later instance reuses the loaded bundle and only
		// refreshes its texts.
		if (resourceBundleS == null) {
			initiate();
		} else {
			initTexts();
		}
		setTitle(titleStr);
		/*
		 * Center on screen
		 */
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		// Fixed offsets are subtracted rather than half the frame size; on a 1920x1080 screen the
		// corner lands at (845, 483).
		this.setLocation(d.width / 2 - 115, d.height / 2 - 57);
	}

	/**
	 * Sets the database connection and enables the send buttons for the valid
	 * contact details; exits if there are none.
	 * 
	 */
	public void initDb(DBConn dbConn) {

		// Must follow setEmail and setPhone, since the button logic below reads emailTxt and
		// smsTxt.
		db = dbConn;
		sy2FA = new Sy2FA(db);

        mailTxtFld.setText(Tools.maskEmailAddress(emailTxt));
        SMSTxtFld.setText(Tools.maskPoneNumber(smsTxt));
		mailTxtFld.setEditable(false);
		SMSTxtFld.setEditable(false);

		// Three outcomes: both valid enables both buttons with SMS bold as the Enter default;
		// email only makes email bold; phone only makes SMS bold. Neither valid shows a message,
		// closes the connection and exits.
		if ((emailTxt != null && Validate.isValidEmail(emailTxt)) || (smsTxt != null && Validate.isValidPhoneNo(smsTxt))) {
			if (emailTxt != null && Validate.isValidEmail(emailTxt)) {
				if (smsTxt != null && Validate.isValidPhoneNo(smsTxt)) {
					sendSMSBtn.setEnabled(true);
					sendSMSBtn.setFont(boldFont);
					sendEmailBtn.setEnabled(true);
				} else {
					sendEmailBtn.setEnabled(true);
					sendEmailBtn.setFont(boldFont);
					sendSMSBtn.setEnabled(false);
				}
			} else {
				sendSMSBtn.setEnabled(true);
				sendSMSBtn.setFont(boldFont);
				sendEmailBtn.setEnabled(false);
			}
		} else {
			// Error
			displayInfoDlg(getString("txt_no_email_sms"));
			// A failed close is only logged; the process exits either way.
			try {
				db.close();
			} catch (SQLException e) {
				logger.error("Error closing db connection");
			}
			setVisible(false);
			System.exit(0);
		}
		// Repacks because the masked texts and button states change the preferred size.
		pack();
	}

	public void setShowChooseCiUnit(boolean showChooseCiUnit) {
		this.showChooseCiUnit = showChooseCiUnit;
	}

	public void setEmail(String emailTxt) {
		this.emailTxt = emailTxt;
	}

	/**
	 * The number is kept only when module_sms is available; otherwise, and on a lookup error,
	 * smsTxt keeps its previous value.
	 */
	public void setPhone(String smsTxt) {
		try {
			if (GlobalInfo.isAvailableModule("module_sms")) {
				this.smsTxt = smsTxt;
			}
		} catch (SQLException e) {
			logger.debug("Unable to get value for MODULE_SMS");
		}
	}

	public void setSuperUserbool(boolean superUserbool) {
		this.superUserbool = superUserbool;
	}

	public void addNotify() {
		// Record the size of the window prior to calling parents addNotify.
		Dimension d = getSize();

		// Insets are only reliable once the native peer exists, so the size is recorded before the
		// super call and adjusted after it.
		super.addNotify();

		if (fComponentsAdjusted) {
			return;
		}

		// Adjust components according to the insets
		setSize(getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height);
		// Shifts each direct child by the left and top insets.
		Component[] components = getComponents();
		for (int i = 0; i < components.length; i++) {
			Point p = components[i].getLocation();
			p.translate(getInsets().left, getInsets().top);
			components[i].setLocation(p);
		}
		fComponentsAdjusted = true;

		initBTJ();
	}

	/** Adapter clicks the first bold button when enter is pressed */
	class KeyAd extends KeyAdapter {
		public void keyPressed(KeyEvent event) {
			frame_KeyPress(event);
		}
	}

	/**
	 * Clicks the ok, SMS or e-mail button, the first one shown in bold, when
	 * enter is pressed.
	 * 
	 * @param event
	 *            Key event
	 */
	void frame_KeyPress(java.awt.event.KeyEvent event) {
		// Priority is OK, then SMS, then email, picking the first whose font is not plain. Focus
		// moves to the button before doClick.
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			if (!okBtn.getFont().isPlain()) {
				okBtn.requestFocusInWindow();
				okBtn.doClick();
			} else if (!sendSMSBtn.getFont().isPlain()) {
				sendSMSBtn.requestFocusInWindow();
				sendSMSBtn.doClick();
			} else if (!sendEmailBtn.getFont().isPlain()) {
				sendEmailBtn.requestFocusInWindow();
				sendEmailBtn.doClick();
			}
		}
	}

	class SymWindow extends java.awt.event.WindowAdapter {
		public void windowClosing(java.awt.event.WindowEvent event) {
			Object object = event.getSource();
			// Ignores closing events from other windows that may share this listener.
			if (object == TwoStepAuthFrame.this)
				loginFrame_WindowClosing();
		}
	}

	/**
	 * Terminates application if window is closed.
	 * 
	 */
	void loginFrame_WindowClosing() {
		this.setVisible(false);
		try {
			// The licence row for GlobalParams.USER_LIC_ID is deleted and committed only when a
			// connection is open; a failure there is logged.
			if (db != null && !db.isClosed()) {
				// Remove user license id
				try {
					mLicence = new Licence(db);
					mLicence.delete(GlobalParams.USER_LIC_ID);
					db.commit();
				} catch (SQLException e) {
					logger.warn(e, e);
					logger.debug("Unable to remove user licence ID " + GlobalParams.USER_LIC_ID);
				}
			}
			// Any exception from the check or the close is ignored by the outer catch, so the
			// process still reaches System.exit.
			db.close();
		} catch (Exception e) {
			;
		}
		System.exit(0);
	}

	/**
	 * listener class for key events
	 */
	class SymKey implements java.awt.event.KeyListener {

		/**
		 * Accepts only digits and backspace and moves the focus between the
		 * code fields.
		 * 
		 * @param e
		 *            The relevant KeyEvent.
		 */
		public void keyTyped(KeyEvent e) {
			char ch = e.getKeyChar();
			// Only digits and backspace (char 8) get through; every other typed character is
			// consumed.
			if ((ch >= '0' && ch <= '9') || ch == 8 /* Backspace */) {
				Object object = e.getSource();
				if (object == pos1TxtFld) {
					// Backspace in the first field is consumed and focus stays, since there is no
					// earlier field.
					if (ch == 8) {
						e.consume();
					} else {
						// keyTyped fires before insertion, so an empty field accepts this digit; a
						// field that already holds a digit consumes the new one. Focus then
						// advances. Example: typing 4 into an empty first field stores 4 and moves
						// to the second field.
						int len = pos1TxtFld.getText().length();
						if (len != 0) {
							e.consume();
						}
						pos2TxtFld.requestFocusInWindow();
					}
				} else if (object == pos2TxtFld) {
					if (ch == 8) {
						// Backspace in a later field is not consumed and moves focus back one
						// field.
						pos1TxtFld.requestFocusInWindow();
					} else {
						int len = pos2TxtFld.getText().length();
						if (len != 0) {
							e.consume();
						}
						pos3TxtFld.requestFocusInWindow();
					}
				} else if (object == pos3TxtFld) {
					if (ch == 8) {
						pos2TxtFld.requestFocusInWindow();
					} else {
						int len = pos3TxtFld.getText().length();
						if (len != 0) {
							e.consume();
						}
						pos4TxtFld.requestFocusInWindow();
					}
				} else if (object == pos4TxtFld) {
					if (ch == 8) {
						pos3TxtFld.requestFocusInWindow();
					} else {
						int len = pos4TxtFld.getText().length();
						if (len != 0) {
							e.consume();
						}
						pos5TxtFld.requestFocusInWindow();
					}
				} else if (object == pos5TxtFld) {
					if (ch == 8) {
						pos4TxtFld.requestFocusInWindow();
					} else {
						int len = pos5TxtFld.getText().length();
						if (len != 0) {
							e.consume();
						}
						pos6TxtFld.requestFocusInWindow();
					}
				} else if (object == pos6TxtFld) {
					if (ch == 8) {
						pos5TxtFld.requestFocusInWindow();
					} else {
						// The last field has no next field, so focus stays here.
						int len = pos6TxtFld.getText().length();
						if (len != 0) {
							e.consume();
						}
					}
				}
			} else {
				e.consume(); // Ignore the key
			}
		}

		/**
		 * Not used.
		 * 
		 * @param e
		 *            The relevant KeyEvent.
		 */
		public void keyPressed(KeyEvent e) {
		}

		/**
		 * Enables the ok button when all code fields hold one character.
		 * 
		 * @param e
		 *            The relevant KeyEvent.
		 */
		public void keyReleased(KeyEvent e) {
			// Runs after the typed character has been inserted, so the lengths reflect the current
			// contents.
			int len1 = pos1TxtFld.getText().length();
			int len2 = pos2TxtFld.getText().length();
			int len3 = pos3TxtFld.getText().length();
			int len4 = pos4TxtFld.getText().length();
			int len5 = pos5TxtFld.getText().length();
			int len6 = pos6TxtFld.getText().length();

			// Exactly one character in each of the six fields enables OK and makes it bold, so
			// Enter now clicks it.
			if (len1 == 1 && len2 == 1 && len3 == 1 && len4 == 1 && len5 == 1 && len6 == 1) {
				okBtn.setEnabled(true);
				okBtn.setFont(boldFont);
			} else {
				okBtn.setEnabled(false);
				okBtn.setFont(plainFont);
			}
		}
	}

	/**
	 * listener class for Action events
	 */
	private class SymAction implements java.awt.event.ActionListener {

		/**
		 * Calls the relevant action method.
		 * 
		 * @param event
		 *            the relevant ActionEvent
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn) {
				okBtn_Action();
			} else if (object == sendEmailBtn) {
				sendEmailBtn_Action();
			} else if (object == sendSMSBtn) {
				sendSMSBtn_Action();
			}
		}
	}

	void okBtn_Action() {
		boolean verifyOK = false;
		// Joins the fields in order; digits 1 to 6 give "123456".
		StringBuilder sb = new StringBuilder();
		sb.append(pos1TxtFld.getText());
		sb.append(pos2TxtFld.getText());
		sb.append(pos3TxtFld.getText());
		sb.append(pos4TxtFld.getText());
		sb.append(pos5TxtFld.getText());
		sb.append(pos6TxtFld.getText());
		String verCode = sb.toString();

		try {
			// The MAC address from Tools is sent along with the code. An SQLException resets the
			// form instead of proceeding.
			verifyOK = sy2FA.verify2FA(verCode, Tools.getMacAddr(), null);
		} catch (SQLException e) {
			// Show info box
			displayInfoDlg(e.getMessage());
			// Clears the digits, disables the panel and restores the send buttons, branching as in
			// initDb except that no exit case exists.
			pos1TxtFld.setText("");
			pos2TxtFld.setText("");
			pos3TxtFld.setText("");
			pos4TxtFld.setText("");
			pos5TxtFld.setText("");
			pos6TxtFld.setText("");
			showVerificationPanel(false);
			if (emailTxt != null && Validate.isValidEmail(emailTxt)) {
				if (smsTxt != null && Validate.isValidPhoneNo(smsTxt)) {
					sendSMSBtn.setEnabled(true);
					sendSMSBtn.setFont(boldFont);
					sendEmailBtn.setEnabled(true);
				} else {
					sendEmailBtn.setEnabled(true);
					sendEmailBtn.setFont(boldFont);
					sendSMSBtn.setEnabled(false);
				}
			} else {
				sendSMSBtn.setEnabled(true);
				sendSMSBtn.setFont(boldFont);
				sendEmailBtn.setEnabled(false);
			}
		}
		// A false result without an exception leaves the form unchanged so the user can correct
		// the digits.
		if (verifyOK) {
			try {
				// The open connection passes to the next frame and is not closed here.
				if (!showChooseCiUnit) {
					// mainframe
					BookitMainFrame mainFrame = new BookitMainFrame(db, superUserbool);
					mainFrame.setVisible(true);
					this.setVisible(false);
					this.dispose();
				} else {
					// chooseciunit
					ChooseCiUnitFrame unitFrame = new ChooseCiUnitFrame();
					unitFrame.initDb(db);
					unitFrame.setVisible(true);
					this.setVisible(false);
					this.dispose();
				}
			} catch (SQLException e) {
				// Error or info dialog with info from back end system.
				displayWarning(e);
				// Each failure case shows its message, closes the connection and ends the process.
				try {
					db.close();
				} catch (SQLException e1) {
					logger.error("Error closing db connection");
				}
				this.setVisible(false);
				System.exit(0);
			} catch (ConnectionException ce) {
				// Error in connection
				displayInfoDlg(ce.getMessage());
				try {
					db.close();
				} catch (SQLException e) {
					logger.error("Error closing db connection");
				}
				this.setVisible(false);
				System.exit(0);
			} catch (BTJCreateFrameException btjcfe) {
				// Error creating the frame
				displayInfoDlg(btjcfe.getMessage());
				try {
					db.close();
				} catch (SQLException e) {
					logger.error("Error closing db connection");
				}
				this.setVisible(false);
				System.exit(0);
			}
		}
	}

	private void sendEmailBtn_Action() {
		doSend(false);
	}

	private void sendSMSBtn_Action() {
		doSend(true);
	}

	/**
	 * Only the chosen contact is passed and the other is null. The user id comes from GlobalInfo.
	 */
	private void doSend(boolean SMSFlg) {
		try {
			if (SMSFlg) {
				sy2FA.start2FA(GlobalInfo.getUserId(), null, smsTxt, Tools.getMacAddr(), null);
			} else {
				sy2FA.start2FA(GlobalInfo.getUserId(), emailTxt, null, Tools.getMacAddr(), null);
			}

			// Making both send buttons plain leaves Enter with no target until OK turns bold.
			if (sendEmailBtn.getFont().equals(boldFont)) {
				sendEmailBtn.setFont(plainFont);
			}
			if (sendSMSBtn.getFont().equals(boldFont)) {
				sendSMSBtn.setFont(plainFont);
			}
			showVerificationPanel(true);

			// The focus request is queued so it runs after the enable changes are processed.
			javax.swing.SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					pos1TxtFld.requestFocusInWindow();
				}
			});

		} catch (SQLException e) {
			// Error or info dialog with info from back end system.
			displayInfoDlg(e.getMessage());
		}
	}

}
