/*
 * Lists all organisation units in a table and lets the user add, modify and delete them through
 * the frame's own DBConn. Add and modify open one reused OrgDlg, whose result comes back through
 * dlgCallback. There it is checked against valueOrdTab for a duplicate code, name or short name,
 * written with insert or update, and the table is reloaded from the database. Delete writes at
 * once in the same way. After each write the save button is enabled; save() commits dbConn and
 * disables it again. canClose asks about pending writes while the button is enabled.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeOrganisation;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.database.sy.SyOrgType;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame to maintain the organisation units: account organisations, branches, departments ...
 * A unit is added or changed in OrgDlg.
 */
public class OrgFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    /**
     * The column indexes are shared by orgTableHeaders and getValueAt, so they must stay in step.
     */
    private static final int COL_CODE = 0;
    private static final int COL_SHORT_NAME = 1;
    private static final int COL_NAME = 2;
    private static final int COL_TYPE = 3;
    private static final int COL_PARENT = 4;
    private static final int NO_OF_COL = 5;

    // error codes handed to OrgDlg (see OrgDlg.handleError)
    private static final int ERROR_NAME = 5;
    private static final int ERROR_SHORT_NAME = 6;
    private static final int ERROR_CODE = 7;

    /** All organisation units, read by OrgDlg. */
    OrderedTable<Integer, GeOrganisationCon> valueOrdTab = new OrderedTable<Integer, GeOrganisationCon>();
    /**
     * Maps org type id to display name. It is loaded once in initBTJ and feeds the type column.
     */
    private OrderedTable<Integer, String> orgTypeOrdTab = new OrderedTable<Integer, String>();

    private GeOrganisation geOrganisation;
    /**
     * Null while no dialog is open. closeDlg resets it, so the next showDlg builds a new dialog.
     */
    private OrgDlg orgDlg;

    private String[] orgTableHeaders;
    private OrderedTableModel<Integer, GeOrganisationCon> orgTableModel;
    private BookitJTable<Integer, GeOrganisationCon> orgTable;

    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    public OrgFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // initBTJ has to run first, because it creates dbConn and geOrganisation, which
        // fillOrgTable below reads from.
        initBTJ();

        orgTableModel = createOrgTableModel();
        orgTable = createOrgTable(orgTableModel);
        setComponentToHaveFocusForDelete(orgTable);

        setLayout(new MigLayout("fill"));
        add(new JScrollPane(orgTable), "wmin 700, hmin 300, grow, push, wrap");
        add(addBtn, "split 3, align right");
        add(modBtn);
        add(delBtn, "wrap");
        add(okBtn, "split 3, align right");
        add(cancelBtn);
        add(saveBtn);

        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        delBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);

        setInsertBtn(addBtn);
        setDeleteBtn(delBtn);
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);

        // Loads the units with no preselected id. enableSave(false) then marks this state as
        // having nothing to commit.
        fillOrgTable(null);
        enableSave(false);
        pack();
    }

    public void initTexts() {
        orgTableHeaders = new String[NO_OF_COL];
        orgTableHeaders[COL_CODE] = getString("head_code");
        orgTableHeaders[COL_SHORT_NAME] = getString("head_org_short_name");
        orgTableHeaders[COL_NAME] = getString("head_name");
        orgTableHeaders[COL_TYPE] = getString("head_org_type");
        orgTableHeaders[COL_PARENT] = getString("head_parent_org");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
    }

    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        dbConn = new DBConn(this);
        geOrganisation = new GeOrganisation(dbConn);
        orgTypeOrdTab = new SyOrgType(dbConn).getAll();
    }

    public void reInitiate() {
        super.reInitiate();
        if (orgDlg != null)
            orgDlg.reInitiate();
    }

    public boolean canClose() {
        // An enabled save button means writes since the last commit. Yes closes only if the commit
        // succeeds, Cancel keeps the frame open, and any other answer closes without committing.
        if (saveBtn.isEnabled()) {
            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            if (answer == JOptionPane.YES_OPTION) {
                return save();
            } else if (answer == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }
        return true;
    }

    public void close() {
        // The open dialog is closed too, so it does not outlive its frame.
        if (orgDlg != null)
            orgDlg.close();
        super.close();
    }

    /**
     * Returns the organisation unit with the given id.
     */
    public GeOrganisationCon getOrganisationCon(Integer orgId) {
        return valueOrdTab.get(orgId);
    }

    /**
     * The debit settings of the unit in the dialog have changed: its OK button can be used.
     */
    public void eneableDlgOkBtn() {
        if (orgDlg != null)
            orgDlg.enableOkBtn();
    }

    public void dlgCallback() {
        // While the dialog is showing, this callback goes to the dialog's own error handling
        // instead of the base frame's. The cursor is reset, the dialog comes to the front and its
        // handleError runs.
        if (orgDlg != null && orgDlg.isVisible()) {
            orgDlg.setDefaultCursor();
            orgDlg.toFront();
            orgDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }

    /**
     * Called from OrgDlg with the unit to insert (type 0) or update (type 1), or null on cancel.
     */
    public void dlgCallback(Object data, int type) {
        if (data == null) {
            closeDlg();
            return;
        }
        GeOrganisationCon orgCon = (GeOrganisationCon) data;
        // The wait cursor is cleared on each error path and by closeDlg on success.
        orgDlg.setWaitCursor();
        try {
            // No duplicate returns -1, which falls through to the write.
            int error = checkDuplicate(orgCon);
            if (error == ERROR_CODE) {
                showDlgError(error, getString("txt_code_already_exists"));
            } else if (error == ERROR_NAME) {
                showDlgError(error, getString("txt_name_already_exists"));
            } else if (error == ERROR_SHORT_NAME) {
                showDlgError(error, getString("txt_short_name_already_exists"));
            } else {
                // Type 0 inserts; any other type updates.
                if (type == 0)
                    geOrganisation.insert(orgCon);
                else
                    geOrganisation.update(orgCon);
                enableSave(true);
                // The GlobalInfo organisation tables are reset after every insert, update, delete
                // and commit.
                GlobalInfo.resetOrgOrdTabs();
                // Reloads the table and reselects the unit just written by its id.
                fillOrgTable(orgCon.getOrgIdInt());
                closeDlg();
            }
        } catch (SQLException e) {
            orgDlg.setDefaultCursor();
            // Passes the database's own error code to the dialog before its handleError runs.
            orgDlg.setErrorCode(e.getErrorCode());
            displayExceptionDlg(e);
            orgDlg.handleError();
        }
    }

    private void showDlgError(int errorCode, String message) {
        orgDlg.setDefaultCursor();
        // Error code first, then the message, then handleError. The dialog reads the code when
        // reacting to the error.
        orgDlg.setErrorCode(errorCode);
        displayInfoDlg(message);
        orgDlg.handleError();
    }

    /**
     * Checks code, name and short name against the other units.
     * @return ERROR_CODE, ERROR_NAME, ERROR_SHORT_NAME, or -1 when there is no duplicate
     */
    private int checkDuplicate(GeOrganisationCon orgCon) {
        // Scans every loaded unit. The unit with the same id is the one being edited and is
        // skipped. For each other unit, code is checked before name and name before short name,
        // and the first unit that clashes decides. Example: if unit A shares the code and unit B
        // the name, the result is ERROR_CODE when A comes first in iteration and ERROR_NAME when B
        // does.
        Iterator<GeOrganisationCon> it = valueOrdTab.getValues();
        while (it.hasNext()) {
            GeOrganisationCon other = it.next();
            if (other.getOrgIdInt().equals(orgCon.getOrgIdInt()))
                continue;
            if (Validate.stringCompare(other.getCodeStr(), orgCon.getCodeStr()))
                return ERROR_CODE;
            if (Validate.stringCompare(other.getNameStr(), orgCon.getNameStr()))
                return ERROR_NAME;
            if (Validate.stringCompare(other.getShortNameStr(), orgCon.getShortNameStr()))
                return ERROR_SHORT_NAME;
        }
        return -1;
    }

    private void closeDlg() {
        if (orgDlg != null) {
            // Hidden and closed, then dropped, so a later showDlg builds a fresh dialog.
            orgDlg.setVisible(false);
            orgDlg.close();
            orgDlg = null;
        }
        setDefaultCursor();
        // Focus goes back to the table so keyboard work can continue.
        requestFocusInWindow(orgTable);
        toFront();
    }

    private void showDlg(int type) {
        int row = orgTable.getSelectedRow();
        // Add always opens the dialog. Modify needs a selected row and otherwise does nothing.
        if (type == 0 || row >= 0) {
            setWaitCursor();
            if (orgDlg == null)
                orgDlg = new OrgDlg(this, false);
            if (type == 0)
                orgDlg.setDlgInfo(new GeOrganisationCon(), type);
            else
                orgDlg.setDlgInfo(orgTable.getSelectedObject().clone(), type);
            orgDlg.show();
            setDefaultCursor();
        }
    }

    private void fillOrgTable(Integer selectedId) throws SQLException {
        // Replaces valueOrdTab with a fresh read, so duplicate checks and getOrganisationCon see
        // the database state after each write.
        valueOrdTab = geOrganisation.getAll();
        // The model gets its own OrderedTable built from valueOrdTab.
        orgTableModel.setData(new OrderedTable<Integer, GeOrganisationCon>(valueOrdTab));
        // A row is selected only when there are units. The modify state then follows whether a row
        // ended up selected.
        if (valueOrdTab.size() > 0)
            orgTable.selectRow(selectedId, 0);
        enableMod(orgTable.getSelectedRow() >= 0);
    }

    private void enableMod(boolean state) {
        modBtn.setEnabled(state);
        // Modify needs only a selection. Delete also needs the mod_unit restriction to be off, and
        // add depends on that restriction alone.
        delBtn.setEnabled(state && !isRestricted("mod_unit"));
        addBtn.setEnabled(!isRestricted("mod_unit"));
    }

    private void enableSave(boolean state) {
        saveBtn.setEnabled(state);
    }

    private boolean save() {
        try {
            // Commits all inserts, updates and deletes made on dbConn. On failure the save button
            // stays enabled and false is returned, so OK and canClose keep the frame open.
            dbConn.commit();
            GlobalInfo.resetOrgOrdTabs();
            enableSave(false);
            return true;
        } catch (SQLException e) {
            displayExceptionDlg(e);
            return false;
        }
    }

    private void delete() {
        int row = orgTable.getSelectedRow();
        if (row < 0)
            return;
        try {
            // Deletes the selected unit by id at once, then reloads with no preselected id.
            geOrganisation.delete(orgTable.getSelectedObject().getOrgIdInt());
            enableSave(true);
            GlobalInfo.resetOrgOrdTabs();
            fillOrgTable(null);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == addBtn)
                showDlg(0);
            else if (object == modBtn)
                showDlg(1);
            else if (object == delBtn)
                delete();
            else if (object == okBtn) {
                // OK closes the frame only after a successful commit.
                if (save())
                    close();
            } else if (object == cancelBtn) {
                if (canClose())
                    close();
            } else if (object == saveBtn)
                save();
        }
    }

    private BookitJTable<Integer, GeOrganisationCon> createOrgTable(OrderedTableModel<Integer, GeOrganisationCon> model) {
        BookitJTable<Integer, GeOrganisationCon> table = new BookitJTable<Integer, GeOrganisationCon>(model);
        // Enter in the table acts as the modify button, but only while that button is enabled. A
        // selection change refreshes the button states.
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    if (modBtn.isEnabled())
                        showDlg(1);
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    enableMod(orgTable.getSelectedRow() >= 0);
                }
            }
        });
        // The widths follow the COL_ order: 80 code, 120 short name, 250 name, 120 type and 120
        // parent.
        table.setPreferredColumnWidths(Arrays.asList(80, 120, 250, 120, 120));
        return table;
    }

    private OrderedTableModel<Integer, GeOrganisationCon> createOrgTableModel() {
        // The model starts empty and fillOrgTable supplies the rows. The headers come from
        // orgTableHeaders.
        return new OrderedTableModel<Integer, GeOrganisationCon>(new OrderedTable<Integer, GeOrganisationCon>(), orgTableHeaders) {
            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex) {
                GeOrganisationCon item = getAt(rowIndex);
                // A missing row item gives an empty cell.
                if (item == null)
                    return null;
                switch (columnIndex) {
                    case COL_CODE:
                        return item.getCodeStr();
                    case COL_SHORT_NAME:
                        return item.getShortNameStr();
                    case COL_NAME:
                        return item.getNameStr();
                    case COL_TYPE:
                        // The type id is shown through the name map loaded in initBTJ.
                        return orgTypeOrdTab.get(item.getOrgTypeIdInt());
                    case COL_PARENT:
                        return item.getParentShortNameStr();
                    default:
                        return null;
                }
            }
        };
    }
}
