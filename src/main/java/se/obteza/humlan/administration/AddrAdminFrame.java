/*
 * Lists the current account organisation's addresses in a table and lets the user add, change and
 * delete them through an AddrAdminDlg. Writes go through geAddrConn on the frame's own DBConn but
 * are committed only when save runs. The enabled Save button is the flag that uncommitted changes
 * exist. Add and change open the dialog, which reports back through dlgCallback; the frame then
 * writes the row, reloads the table and reselects it. OK commits and then closes, and Cancel asks
 * about pending changes first.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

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
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.database.ge.GeAddrConn;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame listing the addresses of the account organisation; an address is added or changed in AddrAdminDlg.
 */
public class AddrAdminFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Column indices shared by the header array, the getValueAt switch and the width list;
     * NO_OF_COL must stay equal to the number of columns.
     */
    private static final int COL_DESC = 0;
    private static final int COL_NAME = 1;
    private static final int COL_ADDRESS = 2;
    private static final int COL_CITY = 3;
    private static final int COL_EMAIL = 4;
    private static final int NO_OF_COL = 5;

    private GeAddrConn geAddrConn;
    private AddrAdminDlg addrAdminDlg;

    private String[] addrTableHeaders;
    private OrderedTableModel<Integer, GeAddrCon> addrTableModel;
    private BookitJTable<Integer, GeAddrCon> addrTable;

    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    public AddrAdminFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // Must run first: it creates dbConn and geAddrConn, which fillAddrTable below reads.
        initBTJ();

        addrTableModel = createAddrTableModel();
        addrTable = createAddrTable(addrTableModel);
        setComponentToHaveFocusForDelete(addrTable);

        setLayout(new MigLayout("fill"));
        add(new JScrollPane(addrTable), "wmin 700, hmin 250, grow, push, wrap");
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

        // Loads the rows with nothing preselected; Save starts disabled because nothing is pending
        // yet.
        fillAddrTable(null);
        saveBtn.setEnabled(false);
        pack();
    }

    public void initTexts() {
        addrTableHeaders = new String[NO_OF_COL];
        addrTableHeaders[COL_DESC] = getString("head_desc");
        addrTableHeaders[COL_NAME] = getString("head_name");
        addrTableHeaders[COL_ADDRESS] = getString("head_address");
        addrTableHeaders[COL_CITY] = getString("head_city");
        addrTableHeaders[COL_EMAIL] = getString("head_email");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
    }

    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        dbConn = new DBConn(this);
        geAddrConn = new GeAddrConn(dbConn);
    }

    /**
     * Asks only while Save is enabled, that is, while something was written but not committed. Yes
     * commits and allows closing only if the commit succeeds, and Cancel keeps the frame open. Any
     * other answer allows closing without committing.
     */
    public boolean canClose() {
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
        // An open dialog is closed together with the frame.
        if (addrAdminDlg != null)
            addrAdminDlg.close();
        super.close();
    }

    /**
     * Reloads every address of the account organisation, then selects the row keyed by selectedId;
     * Change and Delete are enabled only when a row ended up selected.
     */
    private void fillAddrTable(Integer selectedId) throws SQLException {
        addrTableModel.setData(geAddrConn.getAllForAccountOrg(GlobalInfo.getAcctOrgId()));
        addrTable.selectRow(selectedId, 0);
        enableMod(addrTable.getSelectedRow() >= 0);
    }

    private void enableMod(boolean state) {
        modBtn.setEnabled(state);
        delBtn.setEnabled(state);
    }

    /**
     * type 0 adds and type 1 changes the selected address; a change with no selection does
     * nothing.
     */
    private void showDlg(int type) {
        GeAddrCon selected = addrTable.getSelectedObject();
        if (type == 1 && selected == null)
            return;
        try {
            // The dialog and its country list are built only when no dialog exists; closeDlg drops
            // it, so each new opening rebuilds it and reloads the countries.
            if (addrAdminDlg == null) {
                addrAdminDlg = new AddrAdminDlg(this, false);
                addrAdminDlg.fillCountryChoice(GlobalInfo.getAllCiCountries());
            }
            // An add gets a new empty address and a change gets selected.clone(), so the table's
            // row object itself is not what the dialog receives.
            addrAdminDlg.setDlgInfo(type == 0 ? new GeAddrCon() : selected.clone(), type);
            addrAdminDlg.setVisible(true);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * null data means the dialog was cancelled. Otherwise the address is inserted (type 0) or
     * updated, and Save is enabled because the change is uncommitted. The table is then reloaded
     * with that address selected before the dialog closes.
     */
    public void dlgCallback(Object data, int type) {
        if (data == null) {
            closeDlg();
            return;
        }
        GeAddrCon geAddrCon = (GeAddrCon) data;
        addrAdminDlg.setWaitCursor();
        try {
            if (type == 0)
                geAddrConn.insert(geAddrCon);
            else
                geAddrConn.update(geAddrCon);
            saveBtn.setEnabled(true);
            fillAddrTable(geAddrCon.geAddrIdInt);
            closeDlg();
        } catch (SQLException e) {
            addrAdminDlg.setDefaultCursor();
            addrAdminDlg.setErrorCode(e.getErrorCode());
            displayExceptionDlg(e);
            addrAdminDlg.handleError();
        }
    }

    /**
     * Also resets this frame's cursor and brings it to the front once the dialog is gone.
     */
    private void closeDlg() {
        if (addrAdminDlg != null) {
            addrAdminDlg.close();
            addrAdminDlg = null;
        }
        setDefaultCursor();
        toFront();
    }

    /**
     * Deletes the selected address at once but uncommitted, like insert and update; with no
     * selection nothing happens, and afterwards the table is reloaded with no row selected.
     */
    private void delete() {
        GeAddrCon selected = addrTable.getSelectedObject();
        if (selected == null)
            return;
        try {
            geAddrConn.delete(selected.geAddrIdInt);
            saveBtn.setEnabled(true);
            fillAddrTable(null);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * Commits everything written since the last commit; success clears the pending flag by
     * disabling Save, while failure shows the error and leaves Save enabled.
     */
    private boolean save() {
        try {
            dbConn.commit();
            saveBtn.setEnabled(false);
            return true;
        } catch (SQLException e) {
            displayExceptionDlg(e);
            return false;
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
                // OK closes only after a successful commit, so a failed commit keeps the frame
                // open with its changes pending.
                if (save())
                    close();
            } else if (object == cancelBtn) {
                if (canClose())
                    close();
            } else if (object == saveBtn)
                save();
        }
    }

    private BookitJTable<Integer, GeAddrCon> createAddrTable(OrderedTableModel<Integer, GeAddrCon> model) {
        BookitJTable<Integer, GeAddrCon> table = new BookitJTable<Integer, GeAddrCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // Enter in the table opens the change dialog only when Change is enabled, which
                // means a row is selected.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    if (modBtn.isEnabled())
                        showDlg(1);
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    enableMod(addrTable.getSelectedRow() >= 0);
                }
            }
        });
        // Widths in column order, one for each of the five columns.
        table.setPreferredColumnWidths(Arrays.asList(150, 150, 180, 100, 150));
        return table;
    }

    private OrderedTableModel<Integer, GeAddrCon> createAddrTableModel() {
        return new OrderedTableModel<Integer, GeAddrCon>(new OrderedTable<Integer, GeAddrCon>(), addrTableHeaders) {
            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex) {
                GeAddrCon item = getAt(rowIndex);
                // A row index with no item shows as an empty cell.
                if (item == null)
                    return null;
                switch (columnIndex) {
                    case COL_DESC:
                        return item.addrNameStr;
                    case COL_NAME:
                        return item.nameStr;
                    case COL_ADDRESS:
                        return item.addressStr;
                    case COL_CITY:
                        return item.cityStr;
                    case COL_EMAIL:
                        return item.emailStr;
                    default:
                        return null;
                }
            }
        };
    }
}
