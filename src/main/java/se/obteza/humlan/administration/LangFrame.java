/*
 * Shows all languages in a table and lets the user add, change and delete them on the frame's own
 * database connection, keeping changes until a commit. Add and change open one shared LangDlg,
 * which returns its result through dlgCallback. dlgCallback inserts or updates, reloads the table
 * and enables save to mark the change as pending. Delete works directly on the selected row. Save
 * and OK commit, and cancel asks before closing while save is enabled.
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
import se.obteza.humlan.database.la.LaLanguage;
import se.obteza.humlan.database.la.LangCon;
import se.obteza.humlan.langindep.LangTable;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame listing the languages; a language is added or changed in LangDlg.
 */
public class LangFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Column indexes used for the headers and in getValueAt; NO_OF_COL sizes the header array, and
     * the widths in createLangTable follow the same order.
     */
    private static final int COL_CODE = 0;
    private static final int COL_NAME = 1;
    private static final int COL_DESC = 2;
    private static final int COL_SORT = 3;
    private static final int NO_OF_COL = 4;

    /**
     * Both are built on the connection created in initBTJ: langTableDb reads the list and
     * laLanguage writes the changes.
     */
    private LangTable langTableDb;
    private LaLanguage laLanguage;
    /**
     * The one open edit dialog, created when needed and set back to null by closeDlg.
     */
    private LangDlg langDlg;

    private String[] langTableHeaders;
    private OrderedTableModel<String, LangCon> langTableModel;
    private BookitJTable<String, LangCon> langTable;

    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    public LangFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // initBTJ has to come first because the table is filled through the connection and helpers
        // it creates.
        initBTJ();

        // The model takes langTableHeaders, so initTexts has to have filled them before this line.
        langTableModel = createLangTableModel();
        langTable = createLangTable(langTableModel);
        setComponentToHaveFocusForDelete(langTable);

        setLayout(new MigLayout("fill"));
        add(new JScrollPane(langTable), "wmin 700, hmin 250, grow, push, wrap");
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

        fillLangTable(null);
        // Loading the list is not a change, so save starts disabled.
        saveBtn.setEnabled(false);
        pack();
    }

    public void initTexts() {
        langTableHeaders = new String[NO_OF_COL];
        langTableHeaders[COL_CODE] = getString("head_code");
        langTableHeaders[COL_NAME] = getString("head_name");
        langTableHeaders[COL_DESC] = getString("head_desc");
        langTableHeaders[COL_SORT] = getString("head_hit_sort");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
    }

    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        dbConn = new DBConn(this);
        langTableDb = new LangTable(dbConn);
        laLanguage = new LaLanguage(dbConn);
    }

    public boolean canClose() {
        // Asks only when save is enabled. Yes saves and allows closing only if the commit worked,
        // cancel keeps the frame open, and any other answer closes without committing.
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
        // An open edit dialog is closed along with the frame.
        if (langDlg != null)
            langDlg.close();
        super.close();
    }

    private void fillLangTable(String selectedId) throws SQLException {
        // The rows are keyed again by the language id string so that selectRow can find one by id;
        // the order of the loaded list is kept.
        OrderedTable<Integer, LangCon> all = langTableDb.getAllLanguages(Integer.valueOf(1));
        OrderedTable<String, LangCon> ordTab = new OrderedTable<String, LangCon>();
        for (int i = 0; i < all.size(); i++)
            ordTab.put(all.getAt(i).getLaLanguageId(), all.getAt(i));
        langTableModel.setData(ordTab);
        // Selects the row with the given id; after a delete null is passed. Change and delete are
        // then enabled only if a row ended up selected.
        langTable.selectRow(selectedId, 0);
        enableMod(langTable.getSelectedRow() >= 0);
    }

    private void enableMod(boolean state) {
        modBtn.setEnabled(state);
        delBtn.setEnabled(state);
    }

    private void showDlg(int type) {
        LangCon selected = langTable.getSelectedObject();
        // Change needs a selected row; without one nothing opens.
        if (type == 1 && selected == null)
            return;
        // The dialog is non-modal and reused while it stays open.
        if (langDlg == null)
            langDlg = new LangDlg(this, false);
        // Type 0 edits a new empty LangCon; type 1 edits a clone, so edits reach the table only
        // through dlgCallback.
        langDlg.setDlgInfo(type == 0 ? new LangCon() : selected.clone(), type);
        langDlg.setVisible(true);
    }

    public void dlgCallback(Object data, int type) {
        // Null data means the dialog was cancelled: it is closed without touching the database.
        if (data == null) {
            closeDlg();
            return;
        }
        LangCon langCon = (LangCon) data;
        langDlg.setWaitCursor();
        try {
            if (type == 0)
                laLanguage.insert(langCon);
            else
                laLanguage.update(langCon);
            // The insert or update is not committed here; enabling save marks it as pending until
            // save runs.
            saveBtn.setEnabled(true);
            // Reloads the table and reselects the language just written, by its id.
            fillLangTable(langCon.getLaLanguageId());
            closeDlg();
        } catch (SQLException e) {
            // On failure the dialog stays open with the entered data, gets the database error
            // code, and takes focus back through handleError so the user can correct and retry.
            langDlg.setDefaultCursor();
            langDlg.setErrorCode(e.getErrorCode());
            displayExceptionDlg(e);
            langDlg.handleError();
        }
    }

    private void closeDlg() {
        if (langDlg != null) {
            langDlg.close();
            langDlg = null;
        }
        // Resets the frame's cursor and brings the frame forward again.
        setDefaultCursor();
        toFront();
    }

    private void delete() {
        LangCon selected = langTable.getSelectedObject();
        if (selected == null)
            return;
        try {
            // Deletes by id without asking, then reloads with no row to reselect; the deletion
            // also waits for save.
            laLanguage.delete(selected.getLaLanguageId());
            saveBtn.setEnabled(true);
            fillLangTable(null);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * Commits the changes made through this connection; on failure save stays enabled, and false
     * tells the caller not to close.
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
                // OK closes only when the commit succeeded.
                if (save())
                    close();
            } else if (object == cancelBtn) {
                if (canClose())
                    close();
            } else if (object == saveBtn)
                save();
        }
    }

    private BookitJTable<String, LangCon> createLangTable(OrderedTableModel<String, LangCon> model) {
        BookitJTable<String, LangCon> table = new BookitJTable<String, LangCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // Enter in the table opens the change dialog, but only while modBtn is enabled,
                // which follows whether a row is selected.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    if (modBtn.isEnabled())
                        showDlg(1);
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    enableMod(langTable.getSelectedRow() >= 0);
                }
            }
        });
        // Widths for code, name, description and sort, in column order.
        table.setPreferredColumnWidths(Arrays.asList(80, 150, 200, 100));
        return table;
    }

    private OrderedTableModel<String, LangCon> createLangTableModel() {
        return new OrderedTableModel<String, LangCon>(new OrderedTable<String, LangCon>(), langTableHeaders) {
            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex) {
                LangCon item = getAt(rowIndex);
                // Rows without an object show empty cells.
                if (item == null)
                    return null;
                switch (columnIndex) {
                    case COL_CODE:
                        return item.getLaLanguageId();
                    case COL_NAME:
                        return item.getName();
                    case COL_DESC:
                        return item.getDescription();
                    case COL_SORT:
                        return item.getSort();
                    default:
                        return null;
                }
            }
        };
    }
}
