package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.CustomDlg;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcFunding;
import se.obteza.humlan.database.ac.AcRestricted;
import se.obteza.humlan.database.ac.AcUserCon;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrgGroup;
import se.obteza.humlan.database.la.OpLangCon;
import se.obteza.humlan.database.opac.OpacUser;
import se.obteza.humlan.database.sy.SyRole;
import se.obteza.humlan.database.sy.SyRoleCon;
import se.obteza.humlan.database.sy.SyUser;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.database.sy.SyUserHelpSetting;
import se.obteza.humlan.database.sy.SyUserHelpSettingsCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.langindep.LangTable;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This is the main class for the User data maintenance window. It is used to
 * handle information about staffs who use the library system.
 *
 * This class supports the following functionalities:
 * <ul>
 *  <li>  Insert a new user
 *  <li>  Edit information about a user
 *  <li>  Delete information about a user
 *  <li>  Search users
 *  <li>  Handle authorities for a user 
 *</ul>
 *<p>
 * To add a new record one clicks the <b>Add</b> button and fills in the
 * dialog that is displayed.
 *<p>
 * To edit information about a user, the user must first be searched for in the
 * search panel by entering the search criteria and pressing the
 * <b>Search</b> button. After the list of users matching the search criteria
 * is displayed, the desired user is selected and edited by pressing the
 * <b>Edit</b> button.<BR>
 * The <b>Ok</b> button commits the changes and closes the form. The
 * <b>Cancel</b> button closes the form, asking whether unsaved changes should
 * be saved. The <b>Save</b> button commits the changes.
 */
public class UserFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    private static final int MIN_WIDTH = 1024;

    private static final int MIN_HEIGHT = 620;

    /**
     * Column Numbers for the Users Table
     */
    private static final int COL_USER_NAME = 0;

    private static final int COL_FIRST_NAME = 1;

    private static final int COL_SURNAME = 2;

    private static final int COL_ROLE = 3;

    private static final int COL_FORMAT = 4;

    private static final int COL_UNIT_GROUP = 5;

    private static final int COL_BRANCH = 6;

    private static final int COL_CI_UNIT = 7;

    private static final int COL_LATEST_LOGIN = 8;

    private static final int COL_IF = 9;

    private static final int COL_TEMPLATE = 10;

    private static final int COL_2FA = 11;

    private static final int NO_OF_COL = 12;

    /** Used to get users (search) */
    private SyUser syUser = null;

    /** Used to get list of languages */
    private LangTable langTable = null;

    /** Used to get the help settings */
    private SyUserHelpSetting syUserHelpSetting = null;

    private GeOrg geOrg = null;

    private AcFunding acFunding = null;

    private AcRestricted acRestricted = null;

    private OpacUser opUser = null;

    private SyRole role;

    private UserDlg userDlg = null;

    private AcUserDlg acUserDlg = null;

    private TemplateDlg templateDlg = null;

    private OrderedTable<String, SyUserCon> syUserOrderedTable = null;

    private OrderedTableModel<String, SyUserCon> syUserTableModel;

    private BookitJTable<String, SyUserCon> syUserTable;

    private OrderedTable<Integer, SyRoleCon> roleOrdTab;

    private OrderedTable<Integer, String> orgOrdTab;

    private String userIdStr;

    private Boolean haveOrgGroup;

    /** Search user table label */
    private String lbl_search_user;

    private JLabel usernameLbl = new JLabel();

    private JLabel firstnameLbl = new JLabel();

    private JLabel surnameLbl = new JLabel();

    private JLabel emailLbl = new JLabel();

    private JLabel roleLbl = new JLabel();

    private JLabel branchLbl = new JLabel();

    private JLabel latestLoginFromLbl = new JLabel();

    private JLabel latestLoginToLbl = new JLabel();

    private BookitJTextField usernameTxtFld = new BookitJTextField();

    private BookitJTextField firstnameTxtFld = new BookitJTextField();

    private BookitJTextField surnameTxtFld = new BookitJTextField();

    private BookitJTextField emailTxtFld = new BookitJTextField();

    private BookitJComboBox roleChoice = new BookitJComboBox();

    private BookitJComboBox branchChoice = new BookitJComboBox();

    private DateJTextField latestLoginFromTxtFld = new DateJTextField(this);

    private DateJTextField latestLoginToTxtFld = new DateJTextField(this);

    // buttons
    private AddJButton addBtn = new AddJButton();

    private EditJButton modBtn = new EditJButton();

    private DeleteJButton delBtn = new DeleteJButton();

    private JButton ifBtn = new DefaultActionButton();

    private JButton okBtn = new DefaultActionButton();

    private JButton cancelBtn = new DefaultActionButton();

    private JButton saveBtn = new DefaultActionButton();

    private JButton templateBtn = new DefaultActionButton();

    private JButton searchBtn = new DefaultActionButton();

    private JButton resetSearchBtn = new DefaultActionButton();

    private List<String> columnNames;

    private String[] columnTooltip;

    private boolean isModRestricted;

    private boolean isDelRestricted;

    private boolean checkEmail = false;

    /**
     * Creates a new User main panel.
     *
     * @throws SQLException
     * an error has occurred in the communication with the database
     * @throws BTJCreateFrameException
     * an error has occurred during the creation of the frame
     */
    public UserFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // call superconstructor
        super();

        // set defult layout
        setLayout(new MigLayout("fill"));
        // Make frame non-visible 
        setVisible(false);
        // set initial size
        setSize(MIN_WIDTH, MIN_HEIGHT);
        setMinWidth(MIN_WIDTH);
        setMinHeight(MIN_HEIGHT);

        // adds a component that knowen how to resize if resolution is lower/higher than min
        changeMinWidthHeight();
        // changes minWidth/minHeigh depending on resolution
        ensureMinSize();

        // Order matters. initBTJ creates the database objects and sets haveOrgGroup and
        // columnNames, and the table model and table built next depend on all of them.
        initBTJOnce();
        initBTJ();
        // Model for table
        syUserTableModel = createTableModel();

        // Users Table, read only
        syUserTable = createSyUserTable(syUserTableModel);
        setComponentToHaveFocusForDelete(syUserTable);

        // Search Panel
        JPanel seachePanel = new JPanel(new MigLayout(""));
        // The title comes from whatever lbl_search_user holds at this point; initTexts is the
        // method that sets it.
        seachePanel.setBorder(BookitBorderFactory.createTitledBorder(lbl_search_user));

        // Usersname
        seachePanel.add(usernameLbl, "cell 0 0");
        seachePanel.add(usernameTxtFld, "cell 1 0, w 230!");
        // The user name search is limited to 20 characters.
        usernameTxtFld.setMaxNumbersOfChar(this, 20);

        // Firstname
        seachePanel.add(firstnameLbl, "cell 0 1");
        seachePanel.add(firstnameTxtFld, "cell 1 1, w 230!");

        // Surname
        seachePanel.add(surnameLbl, "cell 0 2");
        seachePanel.add(surnameTxtFld, "cell 1 2, w 230!");

        // Email
        seachePanel.add(emailLbl, "cell 0 3");
        seachePanel.add(emailTxtFld, "cell 1 3, w 230!");

        // branch/org unit
        seachePanel.add(branchLbl, "cell 2 0");
        seachePanel.add(branchChoice, "cell 3 0, w 230!");

        // Role
        seachePanel.add(roleLbl, "cell 2 1");
        seachePanel.add(roleChoice, "cell 3 1, w 230!");

        // latest Login from
        seachePanel.add(latestLoginFromLbl, "cell 4 0");
        seachePanel.add(latestLoginFromTxtFld, "cell 5 0, w 230!");

        // latest Login to
        seachePanel.add(latestLoginToLbl, "cell 4 1");
        seachePanel.add(latestLoginToTxtFld, "cell 5 1, w 230!");

        // Buttons search and reset
        seachePanel.add(searchBtn, "cell 5 3, align right, split 2");
        seachePanel.add(resetSearchBtn, "cell 5 3, align right");
        add(seachePanel, "growx, pushx, wrap");
        JScrollPane scrollPane = new JScrollPane(syUserTable);
        add(scrollPane, "grow, push, wrap");

        // Buttons Panel
        JPanel buttonPanel = new JPanel(new MigLayout(""));
        buttonPanel.add(ifBtn, "cell 0 0");
        buttonPanel.add(addBtn, "cell 1 0");
        buttonPanel.add(modBtn, "cell 2 0");
        buttonPanel.add(delBtn, "cell 3 0");
        buttonPanel.add(templateBtn, "cell 0 1");
        buttonPanel.add(okBtn, "cell 1 1");
        buttonPanel.add(cancelBtn, "cell 2 1");
        buttonPanel.add(saveBtn, "cell 3 1");
        add(buttonPanel, "align right");

        // initiate choices
        initChoises();

        // Add action listener to all buttons
        UserFrameActionListener userFrameActionListener = new UserFrameActionListener();
        addBtn.addActionListener(userFrameActionListener);
        modBtn.addActionListener(userFrameActionListener);
        delBtn.addActionListener(userFrameActionListener);
        okBtn.addActionListener(userFrameActionListener);
        cancelBtn.addActionListener(userFrameActionListener);
        saveBtn.addActionListener(userFrameActionListener);
        ifBtn.addActionListener(userFrameActionListener);
        templateBtn.addActionListener(userFrameActionListener);
        searchBtn.addActionListener(userFrameActionListener);
        resetSearchBtn.addActionListener(userFrameActionListener);

        // add listeners for searchBtn
        roleChoice.addItemListener(itemListener);
        branchChoice.addItemListener(itemListener);
        usernameTxtFld.getDocument().addDocumentListener(new UserFrameDocumentListener(usernameTxtFld));
        firstnameTxtFld.getDocument().addDocumentListener(new UserFrameDocumentListener(firstnameTxtFld));
        surnameTxtFld.getDocument().addDocumentListener(new UserFrameDocumentListener(surnameTxtFld));
        emailTxtFld.getDocument().addDocumentListener(new UserFrameDocumentListener(emailTxtFld));
        latestLoginFromTxtFld.getDocument().addDocumentListener(new UserFrameDocumentListener(latestLoginFromTxtFld));
        latestLoginToTxtFld.getDocument().addDocumentListener(new UserFrameDocumentListener(latestLoginToTxtFld));

        // set default button
        setDefaultBtn(searchBtn);
    }

    private void initChoises() {

        try {
            roleOrdTab = role.getAllRoles();
            orgOrdTab = GlobalInfo.getAllBranches(); // Get All Branches
        } catch (SQLException e1) {
            displayExceptionDlg(e1);
        }

        // Create roleChoice
        Enumeration<SyRoleCon> e = roleOrdTab.elements();
        // The null key marks "no choice made". getSelectedKey then returns null, and the search
        // treats that as no role filter. Index 0 is this entry, which the reset action relies on.
        roleChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        while (e.hasMoreElements()) {
            SyRoleCon syRoleCon = (SyRoleCon)e.nextElement();
            roleChoice.addItem(Integer.valueOf(syRoleCon.idint), syRoleCon.nameStr);
        }
        
        // Get ORG UNITS 
        branchChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        branchChoice.addData(orgOrdTab);
    }

    private void initColumnNames() {
        // Table Headers
        columnNames = new ArrayList<String>();
        columnNames.add(getString("head_username"));
        columnNames.add(getString("head_firstname"));
        columnNames.add(getString("head_surname"));
        columnNames.add(getString("head_role"));
        columnNames.add(getString("head_format"));

        // The org group column is added only when the account has org groups. That gives 12
        // headers with it and 11 without, and the index shifts in the table model depend on this
        // count.
        if (haveOrgGroup) {
            columnNames.add(getString("head_ge_org_group"));
        }
        columnNames.add(getString("head_branch_short"));
        columnNames.add(getString("head_ci_unit_short"));
        columnNames.add(getString("head_latest_login"));
        columnNames.add(getString("head_if"));
        columnNames.add(getString("head_template_authorization"));
        columnNames.add(getString("head_two_factor_authentication_short"));
    }

    public void initTexts() {   
        ifBtn.setText(getString("btn_ac_authority"));
        cancelBtn.setText(getString("btn_cancel"));
        okBtn.setText(getString("btn_ok"));
        saveBtn.setText(getString("btn_save"));
        templateBtn.setText(getString("btn_user_templates"));

        usernameLbl.setText(getString("lbl_username"));
        firstnameLbl.setText(getString("lbl_firstname"));
        surnameLbl.setText(getString("lbl_surname"));
        emailLbl.setText(getString("lbl_email"));
        roleLbl.setText(getString("lbl_role"));
        branchLbl.setText(getString("lbl_org"));

        latestLoginFromLbl.setText(getString("lbl_latest_login_fom"));
        latestLoginToLbl.setText(getString("lbl_latest_login_to"));

        // Buttons
        searchBtn.setText(getString("btn_search2"));
        resetSearchBtn.setText(getString("btn_clear"));
        
        // Labels Search Panel
        lbl_search_user = getString("lbl_search_user");
        
        // Sized by NO_OF_COL and indexed by the model's column constants, not by view columns;
        // getHeadToolTipText translates between the two.
        columnTooltip = new String[NO_OF_COL];
        columnTooltip[COL_IF] = getString("btn_ac_authority");
        columnTooltip[COL_TEMPLATE] = getString("lbl_users_templates");
        columnTooltip[COL_2FA] = getString("head_two_factor_authentication");
    }

    private void initBTJOnce() {
        // set the frame buttons
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setDeleteBtn(delBtn);
        setInsertBtn(addBtn);
        setSaveBtn(saveBtn);
        setClearBtn(resetSearchBtn);
        // The two date fields are linked so each knows its partner in the range.
        latestLoginFromTxtFld.setToDateField(latestLoginToTxtFld);
        latestLoginToTxtFld.setFromDateField(latestLoginFromTxtFld);
    }

    /**
     * Initiates the button states and the database access objects
     *
     * @throws SQLException 
     * @throws ConnectionException 
     * @throws BTJCreateFrameException 
     * if an error has occurred during the initialization
     */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        // The add button follows the "add" restriction. The other row buttons start disabled until
        // a row is selected.
        super.initBTJ();

        // enable or disable the buttons
        if (isRestricted("add")) {
            addBtn.setEnabled(false);
        } else {
            addBtn.setEnabled(true);
        }
        ifBtn.setEnabled(false);
        templateBtn.setEnabled(false);
        enableMod(false);
        enableSave(false);

        dbConn = new DBConn(this);
        syUser = new SyUser(dbConn);
        langTable = new LangTable(dbConn);
        syUserHelpSetting = new SyUserHelpSetting(dbConn);
        geOrg = new GeOrg(dbConn);
        acFunding = new AcFunding(dbConn);
        acRestricted = new AcRestricted(dbConn);
        opUser = new OpacUser(dbConn);
        GeOrgGroup geOrgGroup = new GeOrgGroup(dbConn);
        role = new SyRole(dbConn);

        // Decides for the life of the frame whether the org group column exists. The table model,
        // tooltips and renderers all read this flag, so it must be set before createTableModel and
        // createSyUserTable run.
        haveOrgGroup = geOrgGroup.getGeOrgGroupAccount(GlobalInfo.getAcctOrgId()).size() > 0;
        initColumnNames();
    }

    /**
     * Reinitializes the system to reflect changes in the system parameters.
     */
    public void reInitiate() {
        super.reInitiate();
        // Open dialogs are re-initiated too, so they reflect changed system parameters.
        if (acUserDlg != null) {
            acUserDlg.reInitiate();
        }
        if (userDlg != null) {
            userDlg.reInitiate();
        }
        if (templateDlg != null) {
            templateDlg.reInitiate();
        }
    }

    /**
     * Returns true if this BookitJFrame can be closed. This metod is used by the
     * MainFrame component in the closing procedure. <p>
     *
     * A object of this class is closable unless the save button is enabled.
     * If there still is some unsaved data, we want to warn the user before closing.
     *
     * @return true if the object can be closed or false if not
     */
    public boolean canClose() {
        // An enabled save button is the only sign of uncommitted work. Dialog answer 0 commits
        // before closing, 2 keeps the frame open, and any other answer closes without committing.
        // A failed commit also keeps the frame open.
        if (saveBtn.isEnabled()) {
            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            if (answer == 0) { // yes
                try {
                    dbConn.commit();
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                    return false;
                }
            } else if (answer == 2) // abort
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Close the object and all its dependent sub-objects.
     */
    public void close() {
        // Dependent dialogs are closed before the frame itself.
        if (userDlg != null) {
            userDlg.close();
        }
        if (acUserDlg != null) {
            acUserDlg.close();
        }
        if (templateDlg != null) {
            templateDlg.close();
        }

        super.close();
    }

    /**
     * Enable or disable the save button
     *
     * @param state true to enable the button or false to disable it
     */
    private void enableSave(boolean state) {
        // Returns at once if the button is already in the requested state.
        if (state == saveBtn.isEnabled()) {
            return;
        }

        // set the save button
        saveBtn.setEnabled(state);
    }

    /**
     * Enable or disable the modify and delete buttons
     * Checks authorization for this user, check GlobalInfo
     *
     * @param state true to enable and false to disable, the buttons
     */
    private void enableMod(boolean state) {
        // The early return compares only against modBtn, so a call with the same state does not
        // re-check the restrictions. When modifying is restricted, deleting is restricted too;
        // otherwise deleting is checked on its own.
        if (state == modBtn.isEnabled()) {
            return;
        }

        if (isRestricted("mod")) {
            modBtn.setEnabled(false);
            delBtn.setEnabled(false);
            isModRestricted = true;
            isDelRestricted = true;
        } else // enable/disable buttons depending on boolean value "state"
        {
            modBtn.setEnabled(state);
            isModRestricted = false;

            if (isRestricted("rem")) {
                delBtn.setEnabled(false);
                isDelRestricted = true;
            } else {
                delBtn.setEnabled(state);
                isDelRestricted = false;
            }
        }
    }

    /**
     * Insert a record into the database
     *
     * @param data
     * @throws SQLException
     * an error occurred in the communication with the database
     */
    private void insertValue(Object data) throws SQLException {
        SyUserCon syUserCon = (SyUserCon)data;

        syUser.addUser(syUserCon);
        // The cached user info is reset after each change to users, so the cache does not hold an
        // old view.
        GlobalInfo.resetAllUserInfo(); // Reset all user info in globalinfo
        // Help settings and languages need the user id, so they are written after the user row.
        insertUserHelpSettings(data);
        saveLanguageSettings(syUserCon);
        
        // Each allowed unit key is inserted for the new user. Default units are inserted
        // separately, and a null or empty table is skipped.
        if (syUserCon.addUnitOrdTab != null && syUserCon.addUnitOrdTab.size() > 0) {
            
            Iterator<Integer> it = syUserCon.addUnitOrdTab.getKeys();
            while (it.hasNext()) {
                opUser.insert(((Integer)it.next()).intValue(), syUserCon.useridStr);
            }
        }
        if (syUserCon.addStandardUnitOrdTab != null && syUserCon.addStandardUnitOrdTab.size() > 0) {
            
            Iterator<Integer> it = syUserCon.addStandardUnitOrdTab.getKeys();
            while (it.hasNext()) {
                opUser.insertDefault(((Integer)it.next()).intValue(), syUserCon.useridStr);
            }
        }

        // enable save button since there is data to be commited
        enableSave(true);
    }

    /**
     * Save added or removed languages into database
     *
     * @param userCon
     * @throws SQLException
     * an error occurred in the communication with the database
     */
    @SuppressWarnings("unchecked")
    private void saveLanguageSettings(SyUserCon userCon) throws SQLException {
        if (userCon.languagesToAdd.size() > 0) {
            for (int i=0; i<userCon.languagesToAdd.size(); i++) {
                langTable.insertOpUserLang(userCon.useridStr, (String)userCon.languagesToAdd.getKeyAt(i));
            }
        }
        if (userCon.languagesToDelete.size() > 0) {
            // The user's current language rows are read once, so that each language to delete can
            // be matched to its row id. Matching ignores case, and every matching row is deleted.
            OrderedTable<Integer, OpLangCon> tempCon = langTable.getAllLanguagesForSyUser(userCon.useridStr, 1);
            for (int i=0; i<userCon.languagesToDelete.size(); i++) {
                for (int j=0; j<tempCon.size(); j++) {
                    if (((OpLangCon)tempCon.getAt(j)).getLanguageId().equalsIgnoreCase((String)userCon.languagesToDelete.getKeyAt(i))) {
                        langTable.deleteOpUserLangId(((OpLangCon)tempCon.getAt(j)).getOpUserLangId());
                    }
                }
            }
        }

    }

    /**
     * Update a record in the database
     *
     * @param data
     * @throws SQLException
     * an error occurred in
     * the communication with the database
     */
    private String updateValue(Object data) throws SQLException {
        SyUserCon syUserCon = (SyUserCon)data;

        syUser.updateUser(syUserCon);
        GlobalInfo.resetAllUserInfo(); // Reset all user info in globalinfo
        saveLanguageSettings(syUserCon);
        
        // Locations
        if (syUserCon.addUnitOrdTab != null && syUserCon.addUnitOrdTab.size() > 0) {
            
            Iterator<Integer> it = syUserCon.addUnitOrdTab.getKeys();
            while (it.hasNext()) {
                opUser.insert(((Integer)it.next()).intValue(), syUserCon.useridStr);
            }
        }
        // Units are both added and removed on update. Each set is processed only when it is
        // non-null and non-empty.
        if (syUserCon.remUnitOrdTab != null && syUserCon.remUnitOrdTab.size() > 0) {
            
            Iterator<Integer> it = syUserCon.remUnitOrdTab.getKeys();
            while (it.hasNext()) {
                opUser.delete(((Integer)it.next()).intValue(), syUserCon.useridStr);
            }

        }
        
        if (syUserCon.addStandardUnitOrdTab != null && syUserCon.addStandardUnitOrdTab.size() > 0) {
            
            Iterator<Integer> it = syUserCon.addStandardUnitOrdTab.getKeys();
            while (it.hasNext()) {
                opUser.insertDefault(((Integer)it.next()).intValue(), syUserCon.useridStr);
            }
        }
        if (syUserCon.remStandardUnitOrdTab != null && syUserCon.remStandardUnitOrdTab.size() > 0) {
            
            Iterator<Integer> it = syUserCon.remStandardUnitOrdTab.getKeys();
            while (it.hasNext()) {
                opUser.deleteDefault(((Integer)it.next()).intValue(), syUserCon.useridStr);
            }
        }

        // update help settings for the user
        updateUserHelpSettings(data);

        // enable save button
        enableSave(true);
        // Returns the user id of the updated record.
        return syUserCon.useridStr;
    }

    /**
     * Update the user help settings for a syUser
     *
     * @param data an <code>Object</code> value
     * @throws SQLException 
     * an error occurred in the communication with the database
     */
    private void updateUserHelpSettings(Object data) throws SQLException {
        SyUserCon syUserCon = (SyUserCon)data;

        for (Iterator<SyUserHelpSettingsCon> it=syUserCon.syUserHelpSettingsVec.iterator(); it.hasNext();) {
            SyUserHelpSettingsCon tempCon = (SyUserHelpSettingsCon)it.next();

            // A help setting that already has a row id is updated; one without an id is inserted
            // for this user.
            if (tempCon.getSyUserHelpSettingsId() != null) // update already existing row
            {
                syUserHelpSetting.updateUserHelpSetting(tempCon.getSyUserHelpSettingsId(),
                                                        tempCon.getSyHelpSettingId(), // cannot be changed
                                                        tempCon.getSyHelpUrlStr());
            } else // create new row
            {
                syUserHelpSetting.insertUserHelpSetting(syUserCon.useridStr,
                                                        tempCon.getSyHelpSettingId(), // cannot be changed
                                                        tempCon.getSyHelpUrlStr());
            }

        }
    }

    /**
     * Insert the user help settings for a syUser.
     *
     * @param data an <code>Object</code> value
     * @throws SQLException 
     * an error occurred in the communication with the database
     */
    private void insertUserHelpSettings(Object data) throws SQLException {
        SyUserCon syUserCon = (SyUserCon)data;

        // On insert every help setting gets a new row, whatever id it holds.
        for (Iterator<SyUserHelpSettingsCon> it=syUserCon.syUserHelpSettingsVec.iterator(); it.hasNext();) {
            SyUserHelpSettingsCon tempCon = (SyUserHelpSettingsCon)it.next();

            syUserHelpSetting.insertUserHelpSetting(syUserCon.useridStr,
                                                    tempCon.getSyHelpSettingId(),
                                                    tempCon.getSyHelpUrlStr());
        }
    }

    /**
     * Returns the selected row from the table
     *
     * @param row the selected row
     * @return the object containing the data from the row
     */
    private Object getOneRow(int row) {
        SyUserCon userCon = (SyUserCon)syUserTable.getSelectedObject();
        return userCon;
    }

    /**
     * display insert/update dialog
     * row depends on row in usertable, to make sure that one row is selected, (not during insert)
     * @param type int value which type of dialog that will be displayed, 0 = insert / 1 = update
     */
    private void showDlg(int type) {
        int row = syUserTable.getSelectedRow();
        // Type 0 is insert and needs no selection. Type 1 is update and only opens when a row is
        // selected. Any other type does nothing.
        if ((type == 0)
             || (type == 1 && row >= 0)) {
            try {
                setWaitCursor();

                // A new dialog is created each time and replaces any earlier reference.
                userDlg = new UserDlg(this, false, type);

                switch(type) {
                case 0:
                    userDlg.setDlgInfo(new SyUserCon(), type, null, null, null, null);
                    break;
                case 1:
                    // Temporary storing in order to reject SQL-error changing
                    // intUserId (PK)
                    SyUserCon userCon = (SyUserCon)syUserTable.getSelectedObject();
                    // The original id, role, unit and account go to the dialog separately from the
                    // editable copy. That lets it compare them against the edited values,
                    // including a change of the user id, which is the primary key.
                    String userId = userCon.useridStr;
                    // Store roleid for check on role changes
                    Integer roleID = userCon.roleIdint;
                    // Store current unit id for check on changes
                    Integer unitID = userCon.ciUnitIdint;
                    // Store Account to check if moved to another account (member org)
                    Integer acctOrgId = userCon.accOrgIdint;
                    // The dialog works on a clone, so edits do not touch the object shown in the
                    // table until the callback puts a new clone in.
                    SyUserCon tmpcon = (SyUserCon)((SyUserCon)getOneRow(row)).clone();

                    OrderedTable<Integer, String> orgOrdTab = opUser.getAllAllowedOrgs(tmpcon.useridStr);
                    OrderedTable<Integer, String> orgDefaultOrdTab = opUser.getAllAllowedDefaultOrgs(tmpcon.useridStr);
                    
                    // The allowed-org tables are copied into new OrderedTables. A null result is
                    // passed on as null rather than as an empty table.
                    if (orgOrdTab != null) {
                        tmpcon.choosenUnitOrdTab = new OrderedTable<Integer, String>(orgOrdTab);
                    }
                    else {
                        tmpcon.choosenUnitOrdTab = null;
                    }
                    
                    if (orgDefaultOrdTab != null) {
                        tmpcon.choosenStandardUnitOrdTab = new OrderedTable<Integer, String>(orgDefaultOrdTab);
                    }
                    else {
                        tmpcon.choosenStandardUnitOrdTab = null;
                    }

                    userDlg.setDlgInfo(tmpcon,
                                       type,
                                       userId,
                                       roleID,acctOrgId,unitID);
                    break;
                }

                userDlg.show();

            } catch (SQLException sE) {
                setDefaultCursor();
                displayExceptionDlg(sE);
            }
        }
    }

    /**
     * shows the AcUser dialog,
     * (the accounts that User can use) 
     */
    private void showAcUserDlg() {
        int row = syUserTable.getSelectedRow();

        if (row >= 0) {
            try {
                setWaitCursor();
                if (acUserDlg == null) {
                    acUserDlg = new AcUserDlg(this, false);
                }

                SyUserCon syUserCon = (SyUserCon)getOneRow(row);

                OrderedTable<Integer, String> orgOrdTab = geOrg.getOrgHierarchy(0);
                OrderedTable<Integer, String> acctOrdTab = acFunding.getAllNamesForOrgYear(syUserCon.accOrgIdint);

                AcUserCon acUserCon = new AcUserCon(); // object to be updated and added
                String userId = syUserTable.getSelectedObject().useridStr;

                acUserCon.userIdStr = userId;
                acUserCon.orgOrdTab = acRestricted.getAllAllowedOTOrgs(userId);
                acUserCon.acctOrdTab = acRestricted.getAllAllowedOTAccounts(userId);

                acUserDlg.setOrgOrdTab(orgOrdTab);
                acUserDlg.setAcctOrdTab(acctOrdTab);

                acUserDlg.setDlgInfo(acUserCon, 0);
                acUserDlg.show();
            } catch (SQLException sE) {
                setDefaultCursor();
                displayExceptionDlg(sE);
            }
        }
    }

    /**
     * display template dialog
     * (the templates that User can use) 
     */
    private void showTemplateDlg() {
        int row = syUserTable.getSelectedRow();

        if (row >= 0) {
            setWaitCursor();
            // The template dialog is bound to one user id at construction, so any open one is
            // closed and a new one is built for the selected user.
            if (templateDlg != null) {
                templateDlg.close();
                templateDlg = null;
            }
            if (templateDlg == null) {
                templateDlg = new TemplateDlg(this, false,
                                              dbConn,
                                              ((SyUserCon)getOneRow(row)).useridStr);
            }
            templateDlg.show();
        }
    }

    /**
     * Implementation from BookitJFrame, (dlgCallback)
     * data is from all Dlg's, and caller determines which Dlg
     *
     * @param data an <code>Object</code> value, contains data from Dlg
     * @param type an <code>int</code> value, only for userCallback
     * @param caller an <code>Object</code> value, determines which Dlg that called
     */
    public void dlgCallback(Object data, int type, Object caller) {      
        // Calls from UserDlg, insert and update
        if (caller instanceof UserDlg) {            
            userCallback(data, type);
        }
        // Calls from AcUserDlg, accounts that User can use
        if (caller instanceof AcUserDlg) {            
            acUserCallback(data);
        }
        // Calls from TemplateDlg, templates that User can use
        if (caller instanceof TemplateDlg) {            
            templateCallback(data);
        }
    }

    /**
     * Implementation from BookitJFrame/CustomDialog, (ExceptionCallback and MessageBox)
     * sets focus on last visible/opened Dlg (from UserFrame)
     */
    public void dlgCallback() {
        // After a message or exception dialog, focus returns to whichever dialog is still visible,
        // checking the user dialog first. Only when neither is visible does the frame come
        // forward.
        if (userDlg != null && userDlg.isVisible()) {
            userDlg.setDefaultCursor();
            userDlg.toFront();
            userDlg.setDefaultCursor();
        } else if (acUserDlg != null && acUserDlg.isVisible()) {
            acUserDlg.setDefaultCursor();
            acUserDlg.toFront();
            acUserDlg.handleError();

        } else // we want to have the BKIT window above all
        {
            super.dlgCallback();
        }
    }

    /**
     * Callback for UserDlg
     *
     * @param data an <code>Object</code> value, contains the data to save or update
     * @param type an <code>int</code> value, insert or update
     */
    private void userCallback(Object data, int type) {
        if (data != null) {
            SyUserCon syUserCon = (SyUserCon)data;

            // A null password keeps the dialog open with error code 2. A database failure below
            // uses error code 1.
            if (syUserCon.passwordStr == null) {
                userDlg.setDefaultCursor();
                userDlg.setErrorCode(2);
                userDlg.handleError();
            } else {
                try {
                    userDlg.setWaitCursor();

                    // current user
                    SyUserCon newData = (SyUserCon)data;

                    switch(type) {
                    case 0:
                        insertValue(newData);
                        // add data to the table
                        syUserTable.addRow(newData.useridStr, newData);
                        break;
                    case 1:  
                        
                        updateValue(newData);

                        // The table gets its own clone, so the row does not share state with the
                        // object the dialog handed back.
                        SyUserCon rowData = (SyUserCon)newData.clone();
                        // The row to replace is taken from the current selection, which the dialog
                        // opened for.
                        int rowIndex = syUserTable.getSelectedRow();
                        
                        // set the row with the new data
                        syUserTable.updateRow(rowData.useridStr, rowIndex, rowData);
                        break;
                    }

                    // close the dialog and paint the table
                    closeUserDlg();
                } catch (SQLException e) {
                    userDlg.setDefaultCursor();
                    userDlg.setErrorCode(1);
                    displayExceptionDlg(e);
                    userDlg.handleError();
                }
            }
        } else { // Cancel button was hit
            closeUserDlg();
        }
    }

    /**
     * User Dlg 
     * Cancel Dlg
     */
    private void closeUserDlg() {
        // hide the dialog
        userDlg.setVisible(false);
        userDlg.setDefaultCursor();
        setDefaultCursor();


        // The dialog is hidden and the cursors are reset before it is closed and dropped, so the
        // next showDlg builds a fresh one.
        if (userDlg != null) {
            userDlg.close();
            userDlg = null;
        }
        
        // Focus is requested later on the event thread, so it lands after the dialog's hide and
        // close events have been processed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                syUserTable.requestFocusInWindow();
            }
        });

        toFront();

    }

    /**
     * Callback for AcUserDlg, (accounts that User can use (and org))
     *
     * @param data an <code>Object</code> value, contains the data to insert or update
     */
    private void acUserCallback(Object data) {
        if (data != null) {
            try {
                acUserDlg.setWaitCursor();
                
                AcUserCon acUserCon = (AcUserCon)data;
                // Both inserts run in the frame's open transaction; they only become permanent on
                // save or ok.
                acRestricted.insertOrg(acUserCon.orgIdStr, acUserCon.userIdStr);
                acRestricted.insertAcct(acUserCon.acctIdStr, acUserCon.userIdStr);
                enableSave(true);

                // close the dialog and paint the table
                closeAcUserDlg();
            } catch (SQLException e) {
                acUserDlg.setDefaultCursor();
                // The dialog gets the SQL error code itself, unlike the user dialog, which gets
                // fixed codes.
                acUserDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                acUserDlg.handleError();
            }
        } else // Cancel button was hit
        {
            closeAcUserDlg();
        }
    }

    /**
     * Callback for TemplateDlg, (templates that User can use)
     *
     * @param data an <code>Object</code> value, contains the data to insert or update
     */
    private void templateCallback(Object data) {
        if (data != null) {
            // The template dialog reports a Boolean. False leaves the dialog open and does not
            // mark anything for saving.
            boolean isInserted = ((Boolean)data).booleanValue();
            if (isInserted) {
                enableSave(true);
                closetemplateDlg();
            }
        } else // Cancel button was hit
        {
            closetemplateDlg();
        }
    }

    private void closeAcUserDlg() {

        // hide the dialog
        acUserDlg.setVisible(false);
        acUserDlg.setDefaultCursor();
        setDefaultCursor();
                
        if (acUserDlg != null) {
            acUserDlg.close();
            acUserDlg = null;
        }
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                syUserTable.requestFocusInWindow();
            }
        });

        toFront();
    }

    private void closetemplateDlg() {

        // hide the dialog
        templateDlg.setVisible(false);
        templateDlg.setDefaultCursor();
        setDefaultCursor();
        
        if (templateDlg != null) {
            templateDlg.close();
            templateDlg = null;
        }
        
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                syUserTable.requestFocusInWindow();
            }
        });

        toFront();
    }

    /**
     * Gets the selected user ID.
     *
     * @return the selected user ID, or null if no user is selected
     */
    public String getUserId() {
        return userIdStr;
    }

    /**
     * Selects the user with the given ID in the table.
     *
     * @param userId the user ID to select
     */
    public void setUserId(String userId) {
        // if no user is selected, do not try to find user in table
        if (userId != null) {
            // The row is looked up in the ordered table of the last search, keyed by user id, and
            // must match the table's row order.
            int row = syUserOrderedTable.indexOf(userId);
            syUserTable.changeSelection(row, 0, false, false);
        }

        // The focus and toFront calls are queued so they run after the selection change has been
        // handled.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                syUserTable.requestFocusInWindow();
                toFront();
            }
        });
    }

    public void setCheckEmail(boolean checkEmail) {
        this.checkEmail = checkEmail;
    }

    // *** Action Listener ***
    /**
     * Handle all actions from the buttons.
     *
     */
    private class UserFrameActionListener implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();

            // Add New
            if (object == addBtn) {
                addBtn_Action();
            } 
            // modify
            else if (object == modBtn) {
                modBtn_Action();
            } 
            // delete
            else if (object == delBtn) {
                remBtn_Action();
            } 
            // Ok, main panel
            else if (object == okBtn) {
                okBtn_Action();
            } 
            // cancel, main panel
            else if (object == cancelBtn) {
                cancelBtn_Action();
            } 
            else if (object == saveBtn) {
                saveBtn_Action();
            } 
            else if (object == ifBtn) {
                ifBtn_ActionPerformed();
            } 
            else if (object == templateBtn) {
                templateBtn_ActionPerformed();
            } 
            else if (object == searchBtn) {
                searchBtn_ActionPerformed();
            } 
            else if (object == resetSearchBtn) {
                resetSearchBtn_ActionPerformed();
            }
        }
    }
    private ItemListener itemListener = new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Changing a role or branch choice makes search the default button.
                setDefaultBtn(searchBtn);
            }
        };

    /**
     * UserFrameDocumentListener is a DocumentListener for the
     * TextField components. It enables or disables the search button depending
     * on whether the date value can be parsed or not.
     *
     */
    private class UserFrameDocumentListener implements DocumentListener {
        private Object parentComponent;

        private UserFrameDocumentListener(Object parentComponent) {
            this.parentComponent = parentComponent;
        }

        public void insertUpdate(DocumentEvent e) {
            handleEvent();
        }

        public void removeUpdate(DocumentEvent e) {
            handleEvent();
        }

        public void changedUpdate(DocumentEvent e) {
            handleEvent();
        }

        private void handleEvent() {
            // Date fields
            if (parentComponent == latestLoginFromTxtFld || 
                parentComponent == latestLoginToTxtFld) {
                // The search is only possible while both date fields hold a valid date, and their
                // isValidDate decides that for an empty field as well. Any other edit just makes
                // search the default button again.
                if (latestLoginFromTxtFld.isValidDate() && latestLoginToTxtFld.isValidDate()) {
                    searchBtn.setEnabled(true);
                    setDefaultBtn(searchBtn);
                } else {
                    removeDefaultBtn();
                    searchBtn.setEnabled(false);
                }
            } else {
                // make search default, since user changed e.g. userid
                setDefaultBtn(searchBtn);
            }
        }
    }

    /**
     * Add a new user.
     */
    private void addBtn_Action() {
        showDlg(0);
    }

    /**
     * modify an existing user.
     */
    private void modBtn_Action() {
        showDlg(1);
    }

    /**
     * remove the selected user from the table and mark the table for saving.
     * The removal is committed when the changes are saved.
     */
    private void remBtn_Action() {
        syUserTable.requestFocusInWindow();
        // get the selected row
        int row = syUserTable.getSelectedRow();
        if (row >= 0) {
            setWaitCursor();

            // pop up question dialog
            CustomDlg custDlg = new CustomDlg(this);
            // Only a return value of 0 goes on to delete.
            if (0 == custDlg.showDlg(3,
                                     getString("txt_question_delete_user"),
                                     13, 1)) {
                try {
                    SyUserCon selectedObject = (SyUserCon)syUserTable.getSelectedObject();

                    // The delete runs in the open transaction, and the row leaves the table at
                    // once. The save button is enabled so the removal can be committed with save
                    // or ok.
                    syUser.deleteUser(selectedObject.useridStr);
                    GlobalInfo.resetAllUserInfo(); // Reset all user info in globalinfo
                    syUserTable.deleteRow(row);
                    setDefaultCursor();
                    enableSave(true);
                    requestFocusInWindow(saveBtn);
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                }
            }

            setDefaultCursor();
        }
    }

    /**
     * Commit all changes.
     *
     *  check if there are any information about email, - activate email
     */
    private void okBtn_Action() {
        setWaitCursor();

        try {
            // The commit happens first, so a missing email only keeps the frame open; the changes
            // are already committed by then.
            dbConn.commit();
            if (syUserTable.getSelectedRow() >= 0) {
                SyUserCon userCon = (SyUserCon)syUserTable.getSelectedObject();
                // Remembered for getUserId after the frame closes; it is null when no row is
                // selected.
                userIdStr = userCon.useridStr;
                
                // Checks if user doesn't have a email
                if (checkEmail && (userCon.eMailStr == null || userCon.eMailStr.length() < 1)) {
                    displayInfoDlg(getString("txt_email_for_user_missing", userIdStr));
                    setDefaultCursor();
                    return;
                }
            } 
            else {
                userIdStr = null;
            }
            
            close();
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        
        setDefaultCursor();
    }

    /**
     * Cancel changes and close this form.
     */
    private void cancelBtn_Action() {
        setWaitCursor();

        // Cleared so a caller reading getUserId after a cancel sees no selection.
        userIdStr = null;

        if (canClose()) {
            close();
        }

        setDefaultCursor();
    }

    /**
     * Commit all changes made since the latest save.
     */
    private void saveBtn_Action() {
        setWaitCursor();
        try {
            // update systempara    
            GlobalInfo.resetAllUserInfo();
            
            dbConn.commit();
            // The transaction is now clean, so the frame can be closed without a warning.
            enableSave(false);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
        setDefaultCursor();
    }

    /**
     * Opens the form for changing <b>organisation/account</b>
     * authorization setting.
     */
    private void ifBtn_ActionPerformed() {
        showAcUserDlg();
    }

    /**
     * Opens the form for changing <b>template</b>
     * authorization setting.
     */
    private void templateBtn_ActionPerformed() {
        showTemplateDlg();
    }

    /**
     * Search users in the database according to the searchcriteria
     * set in the search panel.
     * The search is not performed when the entered email address is invalid.
     */
    public void searchBtn_ActionPerformed() {
        String useridStr = usernameTxtFld.getText();
        String firstnameStr = firstnameTxtFld.getText();
        String surnameStr = surnameTxtFld.getText();
        String emailStr = emailTxtFld.getText();
        Integer roleIdint = roleChoice.getSelectedKey();
        Integer unitIdint = branchChoice.getSelectedKey();

        // The field values are read before validation, but nothing is searched when the email text
        // is not empty and not a valid address.
        if ( !validateInput()) {
            return; // stop
        }
        
        try {
            OrderedTable<String, SyUserCon> tmp = syUser.searchUsers(useridStr,
                                                                     firstnameStr,
                                                                     surnameStr, 
                                                                     emailStr, 
                                                                     latestLoginFromTxtFld.getDate(),
                                                                     latestLoginToTxtFld.getDate(),
                                                                     roleIdint,
                                                                     unitIdint);
            syUserOrderedTable = tmp;

            // The search result replaces the whole table content; nothing from earlier searches is
            // kept.
            syUserTableModel.setData(syUserOrderedTable);			

        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        // After a hit the first row is selected, which fires the selection listener that enables
        // the row buttons. With no hits the modify and delete buttons are turned off explicitly.
        if (syUserTable.getNumberOfRows() > 0) {
            syUserTable.changeSelection(0, 0);
            requestFocusInWindow(syUserTable); // in BookitJFrame
        } else {
            enableMod(false);
            displayInfoDlg(getString("txt_no_hits"));
        }

        // After a search, Enter no longer repeats it.
        removeDefaultBtn();
    }
    
    private boolean validateInput() {
        
        // An empty email field is accepted; only non-empty text is checked.
        if (emailTxtFld.getText().length() > 0 && 
            !Validate.isValidEmail(emailTxtFld.getText())) { 
            displayInfoDlg(getString("txt_wrong_email"));
            emailTxtFld.selectAll();
                
            // Focus is requested later so it is applied after the information dialog has closed.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    emailTxtFld.requestFocusInWindow();
                }
            });
            return false;
        }
        return true;

    }
       
    /**
     * Clears the search panel and the result table. The focus is set
     * to the textfield for the name field.
     */
    private void resetSearchBtn_ActionPerformed() {
        // clear table
        syUserTable.clear();
        usernameTxtFld.setText("");
        firstnameTxtFld.setText("");
        surnameTxtFld.setText("");
        emailTxtFld.setText("");
        // Index 0 in both combo boxes is the "no choice made" entry added in initChoises.
        branchChoice.setSelectedIndex(0);
        roleChoice.setSelectedIndex(0);
        latestLoginFromTxtFld.setText("");
        latestLoginToTxtFld.setText("");
        requestFocusInWindow(usernameTxtFld);
    }

    private OrderedTableModel<String, SyUserCon> createTableModel() {

        // Users Table Model
        return new OrderedTableModel<String, SyUserCon>(new OrderedTable<String, SyUserCon>(), columnNames) {
            private static final long serialVersionUID = 1;

            public Object getValueAt(int rowIndex, int columnIndex) {
                SyUserCon userCon = (SyUserCon)getAt(rowIndex);
                Object ret = null;

                // go to next index column, since haveOrgGroup is false
                if (columnIndex >= COL_UNIT_GROUP && !haveOrgGroup) {
                    columnIndex++;
                }
                if (userCon == null) {
                    ret = null;
                } else if (columnIndex == COL_USER_NAME) {
                    ret = userCon.useridStr;
                } else if (columnIndex == COL_FIRST_NAME) {
                    ret = userCon.firstnameStr;
                } else if (columnIndex == COL_SURNAME) {
                    ret = userCon.surnameStr;
                } else if (columnIndex == COL_ROLE) {
                    ret = userCon.roleNameStr;
                } else if (columnIndex == COL_FORMAT) {
                    ret = userCon.formatStr;
                } else if (columnIndex == COL_UNIT_GROUP) {
                    ret = userCon.getGe_org_group_name();
                } else if (columnIndex == COL_BRANCH) {
                    ret = userCon.branchStr;
                } else if (columnIndex == COL_CI_UNIT) {
                    ret = userCon.ciUnitStr;
                } else if (columnIndex == COL_LATEST_LOGIN) {
                    ret = Validate.formatDateTime(userCon.latestLogin);
                } else if (columnIndex == COL_IF) {
                    ret = userCon.ifUserbool;
                } else if (columnIndex == COL_TEMPLATE) {
                    ret = userCon.templateUserbool;
                } else if (columnIndex == COL_2FA) {
                    ret = userCon.use2FABool;
                }

                return ret;
            }

            /**
             * No cell tooltip is shown for the trailing columns.
             *
             * @param rowIndex an <code>int</code> value
             * @param colIndex an <code>int</code> value
             * @return a <code>String</code> value
             */
            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // The cutoff is given as a view index, so it depends on whether the org group
                // column exists. With it, columns from 9 on get no cell tooltip; without it,
                // columns from 7 on get none.
                if (haveOrgGroup == true) {
                    if (colIndex >= COL_IF) {
                        return null;
                    }
                }
                else {
                    if (colIndex >= COL_CI_UNIT) {
                        return null;
                    }

                }
                return super.getTooltipText(rowIndex, colIndex);
            }

            public String getHeadToolTipText(int colIndex) {
                // The header tooltip array is indexed by the full column constants, so without an
                // org group the view index is moved up by one. For example, view column 8 maps to
                // COL_IF (9). Only the COL_IF, COL_TEMPLATE and COL_2FA slots are filled; every
                // other slot holds null.
                colIndex = haveOrgGroup == true ? colIndex : colIndex + 1;
                return columnTooltip[colIndex];

            }
        };
    }

    private BookitJTable<String, SyUserCon> createSyUserTable(BookitJTableModel<String, SyUserCon> model) {

        BookitJTable<String, SyUserCon> table = new BookitJTable<String, SyUserCon>(model);

        // Add listener to Table
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();

                // Enter in the table opens the edit dialog unless modifying is restricted.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    // The restriction flags are set in enableMod. The selection listener reads
                    // them so that restricted buttons are never re-enabled by a selection change.
                    if (isModRestricted == false) {
                        modBtn_Action();
                    }
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    // Buttons follow whether any row is selected, so clearing the selection
                    // disables them again.
                    boolean isRowSelected = !syUserTable.getSelectionModel().isSelectionEmpty();
                    if (isModRestricted == false) {
                        modBtn.setEnabled(isRowSelected);
                        // The authority and template buttons follow the modify restriction, not
                        // the delete restriction.
                        ifBtn.setEnabled(isRowSelected);
                        templateBtn.setEnabled(isRowSelected);
                    }
                    if (isDelRestricted == false) {
                        delBtn.setEnabled(isRowSelected);
                    }

                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
					// nothing
				}


            }
        });


        // add booleanticks to table 
        table.getColumnModel().getColumn(haveOrgGroup.booleanValue() ? COL_IF : COL_IF - 1).setCellRenderer(new BooleanTickTableCellRenderer());
        table.getColumnModel().getColumn(haveOrgGroup.booleanValue() ? COL_TEMPLATE : COL_TEMPLATE - 1).setCellRenderer(new BooleanTickTableCellRenderer());
        table.getColumnModel().getColumn(haveOrgGroup.booleanValue() ? COL_2FA : COL_2FA - 1).setCellRenderer(new BooleanTickTableCellRenderer());

        return table;
    }
}
