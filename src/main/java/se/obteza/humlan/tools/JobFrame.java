/*
 * Shows the scheduled jobs of the account organisation in a table and lets the user add, change
 * and delete them through a JobDlg, one dialog at a time. initBTJ opens the frame's own DBConn and
 * loads the unit and user lookup tables, which the table model and the dialog then read. Each add,
 * update or delete runs on that connection but stays uncommitted until save commits it. The save
 * button being enabled is the only record of uncommitted changes, and canClose relies on it.
 */
package se.obteza.humlan.tools;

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
import se.obteza.humlan.database.ge.GeJob;
import se.obteza.humlan.database.ge.GeJobCon;
import se.obteza.humlan.database.sy.SyJobParamValueCon;
import se.obteza.humlan.database.sy.SyUser;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame listing the scheduled jobs of the account organisation. A job is changed in JobDlg;
 * a new job is added as another job of the same kind as the selected one.
 */
public class JobFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    private static final int COL_NAME = 0;
    private static final int COL_INTERVAL = 1;
    private static final int COL_UNIT = 2;
    private static final int COL_USER = 3;
    private static final int NO_OF_COL = 4;

    /**
     * Runs every job query on dbConn, so its changes share that connection's transaction and are
     * committed only by save.
     */
    private GeJob geJob;
    private JobDlg jobDlg;
    /**
     * Maps each user key to itself; initBTJ fills it, and the dialog gets it as its user list.
     */
    private OrderedTable<String, String> userOrdTab = new OrderedTable<String, String>();
    /**
     * The initial empty table is replaced in initBTJ by the branches of the organisation, keyed by
     * unit id.
     */
    private OrderedTable<Integer, String> unitOrdTab = new OrderedTable<Integer, String>();

    private String[] jobTableHeaders;
    private OrderedTableModel<Integer, GeJobCon> jobTableModel;
    private BookitJTable<Integer, GeJobCon> jobTable;

    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    public JobFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // Must run first, because the model, the table and fillJobTable below use dbConn, geJob
        // and the lookup tables it sets up.
        initBTJ();

        // The model takes jobTableHeaders when it is built, so the headers must already be set at
        // this point.
        jobTableModel = createJobTableModel();
        jobTable = createJobTable(jobTableModel);
        setComponentToHaveFocusForDelete(jobTable);

        setLayout(new MigLayout("fill"));
        add(new JScrollPane(jobTable), "wmin 600, hmin 250, grow, push, wrap");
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

        // With a null id, no row is chosen, so enableMod turns off add, change and delete until
        // the user picks a row.
        fillJobTable(null);
        saveBtn.setEnabled(false);
        pack();
    }

    public void initTexts() {
        jobTableHeaders = new String[NO_OF_COL];
        jobTableHeaders[COL_NAME] = getString("head_name");
        jobTableHeaders[COL_INTERVAL] = getString("head_repeat_interval");
        jobTableHeaders[COL_UNIT] = getString("head_unit");
        jobTableHeaders[COL_USER] = getString("head_user");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
    }

    /**
     * Sets dbConn before anything queries the database; both the job and user queries run through
     * this connection.
     */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        dbConn = new DBConn(this);
        geJob = new GeJob(dbConn);
        unitOrdTab = GlobalInfo.getAllBranchForOrg();
        OrderedTable<String, ?> users = new SyUser(dbConn).getAllUsers();
        for (int i = 0; i < users.size(); i++) {
            // Only the keys of the user table are kept and stored as both key and value; the
            // values of getAllUsers are not used.
            userOrdTab.put(users.getKeyAt(i), users.getKeyAt(i));
        }
    }

    public boolean canClose() {
        if (saveBtn.isEnabled()) {
            // YES saves and closes only if the commit succeeds, CANCEL keeps the frame open, and
            // any other answer closes without committing.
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
        if (jobDlg != null)
            jobDlg.close();
        super.close();
    }

    /**
     * Reloads every job of the account organisation, reselects the row for selectedId and sets the
     * buttons from the selection.
     */
    private void fillJobTable(Integer selectedId) throws SQLException {
        jobTableModel.setData(geJob.getAll(GlobalInfo.getAcctOrgId()));
        jobTable.selectRow(selectedId, 0);
        enableMod(jobTable.getSelectedRow() >= 0);
    }

    private void enableMod(boolean state) {
        // Add is also tied to a selection, because a new job is made as a copy of the selected
        // one.
        addBtn.setEnabled(state);
        modBtn.setEnabled(state);
        delBtn.setEnabled(state);
    }

    /**
     * Opens the dialog: type 0 for a new job of the same kind as the selected one, 1 for the selected job.
     */
    private void showDlg(int type) {
        GeJobCon selected = jobTable.getSelectedObject();
        if (selected == null)
            return;
        // Works on a clone, so changes made in the dialog do not touch the row in the table unless
        // they are saved.
        GeJobCon jobCon = (GeJobCon) selected.clone();
        if (type == 0) {
            // Clearing both ids makes the copy a new job, so dlgCallback adds it instead of
            // updating the source job.
            jobCon.setGeJobId(null);
            jobCon.setGeJobParamId(null);
        }
        // Only one dialog is kept open; an older one is closed before the new one takes its place.
        if (jobDlg != null)
            jobDlg.close();
        jobDlg = new JobDlg(this, false);
        jobDlg.setParams(0, true);
        jobDlg.setOrdTabs(new OrderedTable<Integer, SyJobParamValueCon>(), userOrdTab, unitOrdTab);
        jobDlg.setDlgInfo(jobCon, type);
        jobDlg.show();
    }

    public void dlgCallback(Object data, int type) {
        // A null result means the dialog was closed without a job, so it is only closed.
        if (data == null) {
            closeDlg();
            return;
        }
        GeJobCon jobCon = (GeJobCon) data;
        jobDlg.setWaitCursor();
        try {
            if (type == 0)
                geJob.add(jobCon, GlobalInfo.getAcctOrgId());
            else
                geJob.update(jobCon, GlobalInfo.getAcctOrgId());
            // The change is written but not committed, so enabling save marks unsaved work for
            // canClose.
            saveBtn.setEnabled(true);
            // Reselects the saved job by its id so it stays highlighted after the reload.
            fillJobTable(jobCon.getGeJobId());
            closeDlg();
        } catch (SQLException e) {
            // On failure the dialog stays open with the error code, so the user can correct the
            // job and try again.
            jobDlg.setDefaultCursor();
            jobDlg.setErrorCode(e.getErrorCode());
            displayExceptionDlg(e);
            jobDlg.handleError();
        }
    }

    private void closeDlg() {
        if (jobDlg != null) {
            jobDlg.close();
            jobDlg = null;
        }
        setDefaultCursor();
        toFront();
    }

    private void delete() {
        GeJobCon selected = jobTable.getSelectedObject();
        if (selected == null)
            return;
        try {
            // The job is deleted at once without asking the user; it can still be undone by not
            // saving before closing.
            geJob.delete(selected);
            saveBtn.setEnabled(true);
            fillJobTable(null);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    private boolean save() {
        try {
            // Commits every add, update and delete made since the last save; on failure, save
            // stays enabled and false is returned so the frame stays open.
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
                // OK closes only after a successful commit; a failed commit leaves the frame open
                // with the error shown.
                if (save())
                    close();
            } else if (object == cancelBtn) {
                if (canClose())
                    close();
            } else if (object == saveBtn)
                save();
        }
    }

    private BookitJTable<Integer, GeJobCon> createJobTable(OrderedTableModel<Integer, GeJobCon> model) {
        BookitJTable<Integer, GeJobCon> table = new BookitJTable<Integer, GeJobCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    // Enter edits the selected job only when change is enabled, which means a row
                    // is selected.
                    if (modBtn.isEnabled())
                        showDlg(1);
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    enableMod(jobTable.getSelectedRow() >= 0);
                }
            }
        });
        table.setPreferredColumnWidths(Arrays.asList(220, 220, 120, 100));
        return table;
    }

    private OrderedTableModel<Integer, GeJobCon> createJobTableModel() {
        return new OrderedTableModel<Integer, GeJobCon>(new OrderedTable<Integer, GeJobCon>(), jobTableHeaders) {
            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex) {
                GeJobCon item = getAt(rowIndex);
                if (item == null)
                    return null;
                switch (columnIndex) {
                    case COL_NAME:
                        return item.getName();
                    case COL_INTERVAL:
                        return item.getJobRepeatInterval();
                    case COL_UNIT:
                        // Shows the branch name for the job's unit id; a job with no unit gets an
                        // empty cell.
                        return item.getGeOrgIdUnit() == null ? null : unitOrdTab.get(item.getGeOrgIdUnit());
                    case COL_USER:
                        // The user column shows the user id as stored on the job.
                        return item.getSyUserId();
                    default:
                        return null;
                }
            }
        };
    }
}
