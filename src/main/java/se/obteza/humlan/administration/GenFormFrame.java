/*
 * Swing frame for editing the rows of one generic cataloguing form at a time: the form is picked
 * in a combo box, its rows are loaded into an ordered table, and adding or changing a row goes
 * through a GenFormRowDlg whose result comes back through dlgCallback. Inserts, updates and
 * deletes run on the frame's own DBConn and stay uncommitted until save commits it. An enabled
 * save button is the only marker of pending changes, and canClose, the ok button and the cancel
 * button all test it or clear it.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaForm;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.GenFormRow;
import se.obteza.humlan.database.ca.GenFormRowCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame listing the rows of a generic cataloguing form; a row is added or changed in GenFormRowDlg.
 */
public class GenFormFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    /**
     * Column indexes shared by the header array, the model's getValueAt and the width list;
     * NO_OF_COL must stay equal to their count.
     */
    private static final int COL_ORDER = 0;
    private static final int COL_FIELD = 1;
    private static final int COL_IND1 = 2;
    private static final int COL_IND2 = 3;
    private static final int COL_GROUP = 4;
    private static final int COL_EDIT_METHOD = 5;
    private static final int NO_OF_COL = 6;

    private GenFormRow genFormRow;
    private CaForm caForm;

    private JLabel formLbl = new JLabel();
    private BookitJComboBox formChoice = new BookitJComboBox();
    /**
     * Created lazily by showDlg and reused while it is open; closeDlg drops it, so the next
     * showDlg builds a new one.
     */
    private GenFormRowDlg genFormRowDlg;

    private String[] rowTableHeaders;
    private OrderedTableModel<Integer, GenFormRowCon> rowTableModel;
    private BookitJTable<Integer, GenFormRowCon> rowTable;

    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton delBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    public GenFormFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        initBTJ();

        // The model is given rowTableHeaders as the array stands here, so initTexts must already
        // have filled it by this point.
        rowTableModel = createAddrTableModel();
        rowTable = createAddrTable(rowTableModel);
        setComponentToHaveFocusForDelete(rowTable);

        setLayout(new MigLayout("fill"));
        add(formLbl, "split 2");
        add(formChoice, "wmin 250, wrap");
        add(new JScrollPane(rowTable), "wmin 700, hmin 250, grow, push, wrap");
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

        formChoice.addItemListener(new SymItem());
        fillFormChoice();
        // Loading the forms is not an edit, so the frame starts with nothing to save.
        saveBtn.setEnabled(false);
        pack();
    }

    public void initTexts() {
        rowTableHeaders = new String[NO_OF_COL];
        rowTableHeaders[COL_ORDER] = getString("head_row_no");
        rowTableHeaders[COL_FIELD] = getString("head_fieldcode");
        rowTableHeaders[COL_IND1] = getString("head_ind1");
        rowTableHeaders[COL_IND2] = getString("head_ind2");
        rowTableHeaders[COL_GROUP] = getString("head_group");
        rowTableHeaders[COL_EDIT_METHOD] = getString("head_edit_method");
        formLbl.setText(getString("lbl_form"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
    }

    /**
     * Each frame gets its own DBConn, and the GenFormRow and CaForm helpers share it, so all their
     * changes wait for the one commit in save.
     */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        dbConn = new DBConn(this);
        genFormRow = new GenFormRow(dbConn);
        caForm = new CaForm(dbConn);
    }

    public boolean canClose() {
        // An enabled save button means inserts, updates or deletes have not been committed yet.
        if (saveBtn.isEnabled()) {
            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            if (answer == JOptionPane.YES_OPTION) {
                // Yes closes only when the commit succeeds, cancel keeps the frame open, and any
                // other answer closes without committing.
                return save();
            } else if (answer == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }
        return true;
    }

    public void close() {
        // Closes an open row dialog first so that it does not stay on screen after the frame is
        // gone.
        if (genFormRowDlg != null)
            genFormRowDlg.close();
        super.close();
    }

    private void fillFormChoice() throws SQLException {
        // The leading null key with empty text means no form is chosen, which fillRowTable turns
        // into an empty table and a disabled add button.
        formChoice.addItem(null, "");
        Iterator<CaFormCon> it = caForm.getAllForms(false).getValues();
        while (it.hasNext()) {
            CaFormCon con = it.next();
            formChoice.addItem(con.caGenericFormIdInt, con.descrStr);
        }
        fillRowTable(null);
    }

    private void fillRowTable(Integer selectedId) throws SQLException {
        // Reloads the rows of the chosen form from the database and then reselects the row keyed
        // by selectedId; callers pass null after a form change or a delete, and the written row's
        // id after a dialog result.
        Integer formId = formChoice.getSelectedKey();
        if (formId == null)
            rowTableModel.clear();
        else
            rowTableModel.setData(genFormRow.getAllForForm(formId));
        rowTable.selectRow(selectedId, 0);
        // Rows can be added only to a chosen form, and edited or deleted only while one is
        // selected.
        addBtn.setEnabled(formId != null);
        enableMod(rowTable.getSelectedRow() >= 0);
    }

    private void enableMod(boolean state) {
        modBtn.setEnabled(state);
        delBtn.setEnabled(state);
    }

    /**
     * Type 0 opens an empty row bound to the chosen form and type 1 a copy of the selected row;
     * the same codes choose insert or update in dlgCallback.
     */
    private void showDlg(int type) {
        GenFormRowCon selected = rowTable.getSelectedObject();
        if (type == 1 && selected == null)
            return;
        if (type == 0) {
            selected = new GenFormRowCon();
            selected.caGenericFormIdInt = formChoice.getSelectedKey();
        } else {
            // Editing a clone keeps the table's object unchanged if the dialog is cancelled or the
            // update fails.
            selected = (GenFormRowCon) selected.clone();
        }
        if (genFormRowDlg == null)
            genFormRowDlg = new GenFormRowDlg(this, false);
        genFormRowDlg.setDlgInfo(selected, type);
        genFormRowDlg.setVisible(true);
    }

    class SymItem implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            // Only SELECTED events reload, so the DESELECTED event for the previous item does not
            // load the table a second time.
            if (event.getStateChange() == ItemEvent.SELECTED) {
                try {
                    fillRowTable(null);
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                }
            }
        }
    }

    public void dlgCallback(Object data, int type) {
        // Null data means the dialog ended without a result, so it is only closed.
        if (data == null) {
            closeDlg();
            return;
        }
        GenFormRowCon genFormRowCon = (GenFormRowCon) data;
        genFormRowDlg.setWaitCursor();
        try {
            if (type == 0)
                genFormRow.insert(genFormRowCon);
            else
                genFormRow.update(genFormRowCon);
            saveBtn.setEnabled(true);
            // Reselects the written row by its id, so after an insert that id has to be set on the
            // object for the selection to land on it.
            fillRowTable(genFormRowCon.genFormRowIdInt);
            closeDlg();
        } catch (SQLException e) {
            // On failure the dialog stays open with its cursor restored and the database error
            // code, so the row can be corrected and sent again; nothing is marked unsaved.
            genFormRowDlg.setDefaultCursor();
            genFormRowDlg.setErrorCode(e.getErrorCode());
            displayExceptionDlg(e);
            genFormRowDlg.handleError();
        }
    }

    private void closeDlg() {
        if (genFormRowDlg != null) {
            genFormRowDlg.close();
            genFormRowDlg = null;
        }
        setDefaultCursor();
        toFront();
    }

    private void delete() {
        GenFormRowCon selected = rowTable.getSelectedObject();
        if (selected == null)
            return;
        try {
            // Deletes at once without asking; like inserts and updates, the change stays
            // uncommitted on dbConn until save.
            genFormRow.delete(selected.genFormRowIdInt);
            saveBtn.setEnabled(true);
            fillRowTable(null);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * Commits every pending change on dbConn and clears the unsaved marker; on failure it shows
     * the error and returns false so callers keep the frame open.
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
                // Ok commits even when nothing is pending and closes only if the commit worked.
                if (save())
                    close();
            } else if (object == cancelBtn) {
                // Cancel closes through canClose, which asks about uncommitted changes first.
                if (canClose())
                    close();
            } else if (object == saveBtn)
                save();
        }
    }

    private BookitJTable<Integer, GenFormRowCon> createAddrTable(OrderedTableModel<Integer, GenFormRowCon> model) {
        BookitJTable<Integer, GenFormRowCon> table = new BookitJTable<Integer, GenFormRowCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // Enter on the table acts as the edit button, but only while a row is selected.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    if (modBtn.isEnabled())
                        showDlg(1);
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    enableMod(rowTable.getSelectedRow() >= 0);
                }
            }
        });
        // Six widths in column order, one for each COL_ index.
        table.setPreferredColumnWidths(Arrays.asList(60, 80, 50, 50, 60, 80));
        return table;
    }

    private OrderedTableModel<Integer, GenFormRowCon> createAddrTableModel() {
        return new OrderedTableModel<Integer, GenFormRowCon>(new OrderedTable<Integer, GenFormRowCon>(), rowTableHeaders) {
            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex) {
                GenFormRowCon item = getAt(rowIndex);
                // A missing row yields an empty cell instead of an exception.
                if (item == null)
                    return null;
                switch (columnIndex) {
                    case COL_ORDER:
                        return item.orderInt;
                    case COL_FIELD:
                        return item.fieldCodeStr;
                    case COL_IND1:
                        return item.ind1Str;
                    case COL_IND2:
                        return item.ind2Str;
                    case COL_GROUP:
                        return item.groupInt;
                    case COL_EDIT_METHOD:
                        return item.editMethodInt;
                    default:
                        return null;
                }
            }
        };
    }
}
