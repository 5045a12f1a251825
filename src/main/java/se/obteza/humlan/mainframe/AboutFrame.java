/*
 * Shows an about window with client and server versions, the logged-in user, account, branch and
 * unit organisation data, the server connection, the log file, licence counts and JVM memory. The
 * constructor lays out the panels in MigLayout, collapses the detail panels, attaches one shared
 * listener to the four buttons, and then calls initBTJOnce and initBTJ. initBTJ opens a DBConn,
 * clears every value field and refills it through setValues. initTexts supplies the labels and the
 * two detail-button texts, which hideComponents reads each time it toggles. The send-log button
 * opens a SendMsgFrame that is held in a field, and canClose and killChild use that field to
 * manage its lifetime.
 */
package se.obteza.humlan.mainframe;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ConnectionParams;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.CiUnitCon;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.database.sy.Licence;
import se.obteza.humlan.database.sy.LicenceCon;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Validate;

public class AboutFrame extends BookitJFrame {

	private static final long serialVersionUID = 2265882262794049410L;
	/**
	 * Divisor for byte counts, in decimal megabytes: 268435456 bytes becomes 268, not 256.
	 */
	private static final int MEGABYTES = 1000000;

	/**
	 * Runs the licence count query on the frame's DBConn and fills licCon, which setValues then
	 * reads; initBTJ recreates both objects.
	 */
	private Licence licence;
	private LicenceCon licCon;

	JButton closeBtn = new DefaultActionButton();

	JPanel versionPanel = new JPanel();
	TitledBorder versionBorder = BookitBorderFactory.createTitledBorder();

	JLabel clientVerLbl = new JLabel("", SwingConstants.LEFT);
	JLabel clientVerTxtFld = getLabelField();

	JLabel serverVerLbl = new JLabel("", SwingConstants.LEFT);
	JLabel serverVerTxtFld = getLabelField();

	JPanel userPanel = new JPanel();
	TitledBorder userBorder = BookitBorderFactory.createTitledBorder();

	JLabel userNameTxtFld = getLabelField();
	JLabel userNameLbl = new JLabel("", SwingConstants.LEFT);
	JLabel userIdLbl = new JLabel("", SwingConstants.LEFT);
	JLabel userIdTxtFld = getLabelField();
	JLabel roleLbl = new JLabel("", SwingConstants.LEFT);
	JLabel roleTxtFld = getLabelField();
	JLabel loginLbl = new JLabel("", SwingConstants.LEFT);
	JLabel loginTxtFld = getLabelField();

	JPanel miscPanel = new JPanel();
	TitledBorder miscBorder = BookitBorderFactory.createTitledBorder();

	JLabel serverLbl = new JLabel("", SwingConstants.LEFT);
	/**
	 * Uses three wrapping rows of 50 columns because the server text can be a full HTTP URL or
	 * driver description.
	 */
	BookitJTextArea serverTxtFld = new BookitJTextArea(3, 50);

	JLabel maxMemoryAvailableLbl = new JLabel("", SwingConstants.LEFT);
	JLabel maxMemoryAvailableTxtFld = getLabelField();

	JLabel totalMemoryAvailableLbl = new JLabel("", SwingConstants.LEFT);
	JLabel totalMemoryAvailableTxtFld = getLabelField();

	JLabel freeMemoryLbl = new JLabel("", SwingConstants.LEFT);
	JLabel freeMemoryTxtFld = getLabelField();

	JLabel loggfileLbl = new JLabel("", SwingConstants.LEFT);
	JLabel loggfileTxtFld = getLabelField();

	JButton sendLogBtn = new DefaultActionButton();
	JButton propBtn = new DefaultActionButton();

	JPanel accountPanel = new JPanel();
	TitledBorder accountBorder = BookitBorderFactory.createTitledBorder();
	JLabel acctNameLbl = new JLabel("", SwingConstants.LEFT);
	JLabel acctShortNameLbl = new JLabel("", SwingConstants.LEFT);
	JLabel acctIdLbl = new JLabel("", SwingConstants.LEFT);
	JLabel acctNameTxtFld = getLabelField();
	JLabel acctShortNameTxtFld = getLabelField();
	JLabel acctIdTxtFld = getLabelField();
	JLabel acctCodeTxtFld = getLabelField();
	JLabel acctLicNoLbl = new JLabel("", SwingConstants.LEFT);
	JLabel acctLicNoTxtFld = getLabelField();
	JLabel z3970LicenceLbl = new JLabel("", SwingConstants.LEFT);
	JLabel z3970LicenceTxtFld = getLabelField();
	JLabel acctCodeLbl = new JLabel("", SwingConstants.LEFT);

	JPanel branchPanel = new JPanel();
	TitledBorder branchBorder = BookitBorderFactory.createTitledBorder();
	JLabel branchNameLbl = new JLabel("", SwingConstants.LEFT);
	JLabel branchShortNameLbl = new JLabel("", SwingConstants.LEFT);
	JLabel branchCodeLbl = new JLabel("", SwingConstants.LEFT);
	JLabel branchIdLbl = new JLabel("", SwingConstants.LEFT);
	JLabel branchNameTxtFld = getLabelField();
	JLabel branchShortNameTxtFld = getLabelField();
	JLabel branchCodeTxtFld = getLabelField();
	JLabel branchIdTxtFld = getLabelField();

	JPanel unitPanel = new JPanel();
	TitledBorder unitBorder = BookitBorderFactory.createTitledBorder();
	JLabel unitNameLbl = new JLabel("");
	JLabel unitDescLbl = new JLabel("", SwingConstants.LEFT);
	JLabel unitNameTxtFld = getLabelField();
	JLabel unitDescTxtFld = getLabelField();
	JLabel unitIdLbl = new JLabel("", SwingConstants.LEFT);
	JLabel unitIdTxtFld = getLabelField();

	JLabel iconLabel = new JLabel("", SwingConstants.LEFT);

	JButton hideButton = new DefaultActionButton();
	/**
	 * Stays empty until initTexts fills it, so hideComponents puts empty text on the button if it
	 * runs before initTexts.
	 */
	private String hideDetailButtonText = "";
	private String showDetailButtonText = "";

	/**
	 * The hide button's action command names what its next click will do: "hide" while the details
	 * are shown, "show" while they are collapsed.
	 */
	private static final String ACTION_COMMAND_DETAIL_BUTTON_HIDE = "hide";
	private static final String ACTION_COMMAND_DETAIL_BUTTON_SHOW = "show";

	/**
	 * Shared constraints for each label and value pair in the two-column panels: the label keeps
	 * an 8 pixel gap and the value takes the leftover width.
	 */
	private static final String LAYOUT_LABEL_SETTING = "gapafter 8";
	private static final String LAYOUT_FIELD_SETTING = "growx, pushx, align left";

  /**
	 * Builds the about frame and initializes the BookitJFrame.
	 * 
   * @throws BTJCreateFrameException 
	 */
	public AboutFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

		// Hidemode 2 gives invisible components zero size and zero gaps, so the detail panels take
		// no space when collapsed.
		setLayout(new MigLayout("hidemode 2, fill"));

		// The image is loaded from the classpath root, so it must ship with the application
		// resources.
		iconLabel.setIcon(new ImageIcon(this.getClass().getResource("/images/Startbild_small.png")));
		iconLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 20));
		add(iconLabel, "align left, wrap");

		// Version panel
		// ************************************************
		versionPanel.setLayout(new MigLayout("fill, wrap 2"));
		versionBorder.setTitleFont(boldFontS);
		versionPanel.setBorder(versionBorder);

		versionPanel.add(clientVerLbl, LAYOUT_LABEL_SETTING);
		clientVerTxtFld.setBorder(null);
		versionPanel.add(clientVerTxtFld, LAYOUT_FIELD_SETTING);

		versionPanel.add(serverVerLbl, LAYOUT_LABEL_SETTING);
		serverVerTxtFld.setBorder(null);
		versionPanel.add(serverVerTxtFld, LAYOUT_FIELD_SETTING);

		add(versionPanel, "grow, wrap");

		// User panel
		// ************************************************
		userPanel.setLayout(new MigLayout("fill, wrap 2"));
		userBorder.setTitleFont(boldFontS);
		userPanel.setBorder(userBorder);
		userPanel.add(userNameLbl, LAYOUT_LABEL_SETTING);
		userNameTxtFld.setBorder(null);
		userPanel.add(userNameTxtFld, LAYOUT_FIELD_SETTING);
		userPanel.add(userIdLbl, LAYOUT_LABEL_SETTING);
		userIdTxtFld.setBorder(null);
		userPanel.add(userIdTxtFld, LAYOUT_FIELD_SETTING);
		userPanel.add(roleLbl, LAYOUT_LABEL_SETTING);
		roleTxtFld.setBorder(null);
		userPanel.add(roleTxtFld, LAYOUT_FIELD_SETTING);
		userPanel.add(loginLbl, LAYOUT_LABEL_SETTING);
		loginTxtFld.setBorder(null);
		userPanel.add(loginTxtFld, LAYOUT_FIELD_SETTING);

		add(userPanel, "grow, wrap");
		// Sits between the user panel and the detail panels and toggles all four detail panels
		// (account, branch, unit, misc) together.
		add(hideButton, "align left, wrap");

		// Account panel
		// ************************************************
		accountPanel.setLayout(new MigLayout("wrap 2"));
		accountBorder.setTitleFont(boldFontS);
		accountPanel.setBorder(accountBorder);

		accountPanel.add(acctNameLbl, LAYOUT_LABEL_SETTING);
		acctNameTxtFld.setBorder(null);
		accountPanel.add(acctNameTxtFld, LAYOUT_FIELD_SETTING);

		accountPanel.add(acctShortNameLbl, LAYOUT_LABEL_SETTING);
		acctShortNameTxtFld.setBorder(null);
		accountPanel.add(acctShortNameTxtFld, LAYOUT_FIELD_SETTING);

		accountPanel.add(acctIdLbl, LAYOUT_LABEL_SETTING);
		acctIdTxtFld.setBorder(null);
		accountPanel.add(acctIdTxtFld, LAYOUT_FIELD_SETTING);

		accountPanel.add(acctCodeLbl, LAYOUT_LABEL_SETTING);
		acctCodeTxtFld.setBorder(null);
		accountPanel.add(acctCodeTxtFld, LAYOUT_FIELD_SETTING);

		accountPanel.add(acctLicNoLbl, LAYOUT_LABEL_SETTING);
		acctLicNoTxtFld.setBorder(null);
		accountPanel.add(acctLicNoTxtFld, LAYOUT_FIELD_SETTING);

		accountPanel.add(z3970LicenceLbl, LAYOUT_LABEL_SETTING);
		z3970LicenceTxtFld.setBorder(null);
		accountPanel.add(z3970LicenceTxtFld, LAYOUT_FIELD_SETTING);

		// Has no wrap, so the branch panel shares this row; the unit and misc panels below pair
		// the same way, giving a two-by-two grid.
		add(accountPanel, "grow");

		// Branch panel
		// ************************************************
		branchPanel.setLayout(new MigLayout("wrap 2"));
		branchBorder.setTitleFont(boldFontS);
		branchPanel.setBorder(branchBorder);

		branchPanel.add(branchNameLbl, LAYOUT_LABEL_SETTING);
		branchPanel.add(branchNameTxtFld, LAYOUT_FIELD_SETTING);

		branchPanel.add(branchShortNameLbl, LAYOUT_LABEL_SETTING);
		branchPanel.add(branchShortNameTxtFld, LAYOUT_FIELD_SETTING);

		branchPanel.add(branchCodeLbl, LAYOUT_LABEL_SETTING);
		branchPanel.add(branchCodeTxtFld, LAYOUT_FIELD_SETTING);

		branchPanel.add(branchIdLbl, LAYOUT_LABEL_SETTING);
		branchPanel.add(branchIdTxtFld, LAYOUT_FIELD_SETTING);

		add(branchPanel, "grow, wrap");
		// Unit panel
		// ************************************************
		unitPanel.setLayout(new MigLayout("wrap 2"));

		unitBorder.setTitleFont(boldFontS);
		unitPanel.setBorder(unitBorder);

		unitPanel.add(unitNameLbl, LAYOUT_LABEL_SETTING);
		unitPanel.add(unitNameTxtFld, LAYOUT_FIELD_SETTING);

		unitPanel.add(unitDescLbl, LAYOUT_LABEL_SETTING);
		unitPanel.add(unitDescTxtFld, LAYOUT_FIELD_SETTING);

		unitPanel.add(unitIdLbl, LAYOUT_LABEL_SETTING);
		unitPanel.add(unitIdTxtFld, LAYOUT_FIELD_SETTING);

		add(unitPanel, "grow");

		// Miscellaneous panel
		// ************************************************
		miscPanel.setLayout(new MigLayout("fill, wrap 2"));
		miscBorder.setTitleFont(boldFontS);
		miscPanel.setBorder(miscBorder);

		miscPanel.add(serverLbl, LAYOUT_LABEL_SETTING);
		miscPanel.add(serverTxtFld, LAYOUT_FIELD_SETTING);
		// Disabled and non-editable, so the server text can be read but not changed; line wrap
		// keeps a long URL inside the three rows.
		serverTxtFld.setEnabled(false);
		serverTxtFld.setEditable(false);
		serverTxtFld.setLineWrap(true);

		miscPanel.add(loggfileLbl, LAYOUT_LABEL_SETTING);
		miscPanel.add(loggfileTxtFld, LAYOUT_FIELD_SETTING);

		miscPanel.add(maxMemoryAvailableLbl, LAYOUT_LABEL_SETTING);
		miscPanel.add(maxMemoryAvailableTxtFld, LAYOUT_FIELD_SETTING);

		// Split into two cells of a single cell that spans both columns, so the send-log and
		// properties buttons sit side by side at the right.
		miscPanel.add(sendLogBtn, "span 2, split2, align right");
		miscPanel.add(propBtn, "align right");

		add(miscPanel, "grow, wrap");

		add(closeBtn, "span 2, align right");

		// The frame opens with details collapsed, and the button is set to offer "show".
		hideComponents(true);

		// A single listener serves all four buttons and picks the action by comparing the event
		// source.
		SymAction lSymAction = new SymAction();

		closeBtn.addActionListener(lSymAction);
		sendLogBtn.addActionListener(lSymAction);
		propBtn.addActionListener(lSymAction);
		hideButton.addActionListener(lSymAction);

		// initBTJOnce runs only here and registers the close button as close, cancel and default
		// button; initBTJ does the data loading and can be called again as an override.
		initBTJOnce();
		initBTJ();
	}

	/**
	 * Ignores the requested x and y. It packs first so getSize gives the real size, then centres
	 * the frame horizontally with its middle at one third of the screen height. On a 1920x1080
	 * screen a 600x400 frame lands at (660, 160).
	 */
	@Override
  public void setLocation(int x, int y) {

    pack();
		Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
    
    Dimension componentDimension = this.getSize();

    super.setLocation(screenDimension.width / 2 - (componentDimension.width / 2), screenDimension.height / 3 - (componentDimension.height / 2));
  }

  /**
   * Sets visibility on both the panels and their children, so showing restores the whole panel
   * contents. It then swaps the button's text and command so the next click reverses the change,
   * and packs so the frame shrinks or grows to fit.
   */
  private void hideComponents(boolean hide) {
    List<Component> hideComponents = new ArrayList<Component>();
    
    hideComponents.addAll(Arrays.asList(miscPanel.getComponents()));
    hideComponents.addAll(Arrays.asList(unitPanel.getComponents()));
    hideComponents.addAll(Arrays.asList(branchPanel.getComponents()));
    hideComponents.addAll(Arrays.asList(accountPanel.getComponents()));
    hideComponents.add(miscPanel);
    hideComponents.add(unitPanel);
    hideComponents.add(branchPanel);
    hideComponents.add(accountPanel);
    
    for (Component comp : hideComponents) {
      comp.setVisible(!hide);
    }
    
    if (hide) {
      hideButton.setText(showDetailButtonText);
      hideButton.setActionCommand(ACTION_COMMAND_DETAIL_BUTTON_SHOW);
    }
    else {
      hideButton.setText(hideDetailButtonText);
      hideButton.setActionCommand(ACTION_COMMAND_DETAIL_BUTTON_HIDE);
    }
    this.pack();
	}

  @Override
	public void initTexts() {
		closeBtn.setText(getString("btn_close"));

		versionBorder.setTitle(getString("head_version"));
		userBorder.setTitle(getString("head_user"));
		miscBorder.setTitle(getString("head_other"));
		accountBorder.setTitle(getString("head_acct_org"));
		branchBorder.setTitle(getString("head_ci_unit"));
		unitBorder.setTitle(getString("title_ci_unit"));

		clientVerLbl.setText(getString("lbl_client"));
		serverVerLbl.setText(getString("lbl_server"));
		userNameLbl.setText(getString("lbl_name"));
		userIdLbl.setText(getString("lbl_form_id"));
		roleLbl.setText(getString("lbl_role"));
		loginLbl.setText(getString("lbl_login_date"));

		serverLbl.setText(getString("lbl_server"));

		acctNameLbl.setText(getString("lbl_name"));
		acctShortNameLbl.setText(getString("lbl_org_short_name"));
		acctCodeLbl.setText(getString("lbl_code"));
		acctIdLbl.setText(getString("lbl_form_id"));
		branchNameLbl.setText(getString("lbl_name"));
		branchShortNameLbl.setText(getString("lbl_org_short_name"));
		branchCodeLbl.setText(getString("lbl_code"));
		branchIdLbl.setText(getString("lbl_form_id"));
		unitNameLbl.setText(getString("lbl_name"));
		unitDescLbl.setText(getString("lbl_desc"));
		unitIdLbl.setText(getString("lbl_form_id"));
		loggfileLbl.setText(getString("lbl_loggfile"));

		acctLicNoLbl.setText(getString("lbl_no_licences"));

		sendLogBtn.setText(getString("btn_send_log"));
		propBtn.setText(getString("btn_properties"));

		maxMemoryAvailableLbl.setText(getString("lbl_used_memory"));
		z3970LicenceLbl.setText(getString("lbl_z3970_licence"));

		hideDetailButtonText = getString("btn_hide_details");
		showDetailButtonText = getString("btn_show_details");
	}

  @Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);
		licence = new Licence(dbConn);
		licCon = new LicenceCon();
		hideComponents(true);
		clearAll();
		try {
			setValues();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		// Focus is requested later on the event thread, so it takes effect after the current setup
		// and layout finish.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
      public void run() {
				closeBtn.requestFocusInWindow();
			}
		});
	}

  @Override
	public boolean canClose() {
		if (sendMsgFrame != null && sendMsgFrame.isVisible()) {
			if (!sendMsgFrame.canClose())
				return false;
			sendMsgFrame.close();
		}
		return true;
	}

  @Override
	public void killChild(Object child) {
		super.killChild(child);
		if (child == this)
			return;
		if (child instanceof SendMsgFrame) {
			sendMsgFrame = null;
			toFront();
			setDefaultCursor();
		}
	}

	/**
	 * Blanks the organisation, user, version and server fields so that values from an earlier load
	 * never remain when a lookup returns null.
	 */
	private void clearAll() {
		clientVerTxtFld.setText("");
		serverVerTxtFld.setText("");
		acctNameTxtFld.setText("");
		acctShortNameTxtFld.setText("");
		acctCodeTxtFld.setText("");
		acctIdTxtFld.setText("");
		branchNameTxtFld.setText("");
		branchShortNameTxtFld.setText("");
		branchCodeTxtFld.setText("");
		branchIdTxtFld.setText("");
		unitNameTxtFld.setText("");
		unitDescTxtFld.setText("");
		userNameTxtFld.setText("");
		userIdTxtFld.setText("");
		roleTxtFld.setText("");
		loginTxtFld.setText("");
		serverTxtFld.setText("");
	}

  /**
   * Each organisation, unit and user group is filled only when its global info is non-null;
   * otherwise its fields stay blank from clearAll. The user name field first shows the user id and
   * is overwritten with the formatted first and last name when user info exists.
   */
  private void setValues() throws SQLException {
		clientVerTxtFld.setText(GlobalParams.CLIENT_VERSION_INTERNAL);
		serverVerTxtFld.setText(GlobalParams.S_VERSION);
		userNameTxtFld.setText(GlobalInfo.getUserId());

		// Organisation GUI_fields
		GeOrganisationCon geOrganisationCon = GlobalInfo.getAcctOrgInfo();
		if (geOrganisationCon != null) {
			acctNameTxtFld.setText(geOrganisationCon.getNameStr());
			acctShortNameTxtFld.setText(geOrganisationCon.getShortNameStr());
			acctCodeTxtFld.setText(geOrganisationCon.getCodeStr());
			acctIdTxtFld.setText(geOrganisationCon.getOrgIdInt().toString());
		}
		geOrganisationCon = GlobalInfo.getBranchOrgInfo();
		if (geOrganisationCon != null) {
			branchNameTxtFld.setText(geOrganisationCon.getNameStr());
			branchShortNameTxtFld.setText(geOrganisationCon.getShortNameStr());
			branchCodeTxtFld.setText(geOrganisationCon.getCodeStr());
			branchIdTxtFld.setText(geOrganisationCon.getOrgIdInt().toString());
		}

		// CINT_UNIT GUI_fields
		CiUnitCon ciUnitCon = GlobalInfo.getUnitInfo();
		if (ciUnitCon != null) {
			unitNameTxtFld.setText(ciUnitCon.nameStr);
			unitDescTxtFld.setText(ciUnitCon.descStr);
			unitIdTxtFld.setText(ciUnitCon.getId().toString());
		}

		// User GUI_fields
		SyUserCon syUserCon = GlobalInfo.getUserInfo();
		userIdTxtFld.setText(GlobalInfo.getUserId());
		loginTxtFld.setText(GlobalInfo.getLoginDateTimeString());
		if (syUserCon != null) {
			userNameTxtFld.setText(Validate.formatBorrName(syUserCon.firstnameStr, syUserCon.surnameStr));
			roleTxtFld.setText(syUserCon.roleNameStr);
		}

		// HTTP connections show the HTTP connection URL, and any other method shows the driver
		// information.
		if (ConnectionParams.getConnectionMethod().equals(ConnectionParams.ConnectionMethods.HTTP)) {
			serverTxtFld.setText(ConnectionParams.getHttpDbConnUrl());
		} else {
			serverTxtFld.setText(ConnectionParams.getDriverInfo());
		}
		loggfileTxtFld.setText(GlobalParams.CURRENT_LOG_FILE);

		// The licence query has its own catch, so a failure shows a dialog but the memory line
		// below is still filled. Licences display as in use over total, for example 3/10.
		try {
			licence.getCount(licCon);
			acctLicNoTxtFld.setText(licCon.noLicInUseint + "/" + licCon.noLicint);
			z3970LicenceTxtFld.setText(licCon.noZ3970Lic + "");
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		// Divides before the int cast. A total of 128000000 bytes and a maximum of 1024000000
		// bytes show as 128 and 1024, joined by the localized unit and "of" strings.
		int maxMemoryInMbytes = (int) (Runtime.getRuntime().maxMemory() / MEGABYTES);
		int totalMemoryInMbytes = (int) (Runtime.getRuntime().totalMemory() / MEGABYTES);
		maxMemoryAvailableTxtFld.setText(new String(totalMemoryInMbytes + getString("txt_mbytes") + " " + getString("txt_of") + " "
				+ maxMemoryInMbytes + getString("txt_mbytes")));
	}

	private void initBTJOnce() {
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		setDefaultBtn(closeBtn);
	}

	/**
	 * A hide-button click with command "hide" passes true and collapses the details; "show" passes
	 * false and expands them.
	 */
	class SymAction implements ActionListener {

    @Override
		public void actionPerformed(ActionEvent event) {

			Object object = event.getSource();
			if (object == closeBtn)
				closeBtn_Action();
			else if (object == sendLogBtn)
				sendLogBtn_ActionPerformed();
			else if (object == propBtn)
				propBtn_ActionPerformed();
			else if (object == hideButton)
			  hideComponents(hideButton.getActionCommand().equals(ACTION_COMMAND_DETAIL_BUTTON_HIDE));
		}
	}

	/**
	 * Sets the wait cursor before closing, because close may take a moment.
	 */
	void closeBtn_Action() {
		setWaitCursor();
		close();
	}

	/**
	 * Set when the send-log frame is created and cleared by killChild; canClose checks it to
	 * decide whether a child frame must be asked first.
	 */
	private SendMsgFrame sendMsgFrame;

	/**
	 * Creates the send-message frame by class name with this frame as parent. A null result shows
	 * nothing.
	 */
	void sendLogBtn_ActionPerformed() {
		setWaitCursor();

		try {
			sendMsgFrame = (SendMsgFrame) createFrame(this, "se.obteza.humlan.mainframe.SendMsgFrame.class");
			if (sendMsgFrame != null) {
				sendMsgFrame.setVisible(true);
			}
		} catch (BTJCreateFrameException bE) {
			// On failure, the recovery is queued on the event thread: raise and show this frame,
			// restore the cursor, then display the error.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
        public void run() {
					toFront();
					setVisible(true);
					setDefaultCursor();
					displayExceptionDlg(bE);
				}
			});

		}
	}

	/**
	 * Copies every system property name and its value into two parallel vectors, where index i of
	 * one matches index i of the other, and passes them on for display.
	 */
	void propBtn_ActionPerformed() {
		Enumeration<?> e = System.getProperties().propertyNames();
		Vector<String> propVec = new Vector<String>();
		Vector<String> valueVec = new Vector<String>();
		while (e.hasMoreElements()) {
			String propName = (String) e.nextElement();
			String propValue = System.getProperty(propName);
			propVec.addElement(propName);
			valueVec.addElement(propValue);
		}
		setProperties(propVec, valueVec);
		showProperties();
	}

	/**
	 * Returns a borderless JLabel used as a read-only value field; the constructor clears the
	 * border again when adding some of these fields.
	 */
	private JLabel getLabelField() {
		JLabel LabelField = new JLabel();
		LabelField.setBorder(null);
		return LabelField;
	}
}
