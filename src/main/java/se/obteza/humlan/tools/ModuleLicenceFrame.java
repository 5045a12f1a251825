/*
 * Lists every module and whether it is available, and registers module licences entered in a
 * ModuleLicenceDialog. fillModuleTable loads the modules and asks Module about each key to build
 * availableOrdTab, which the table model reads for the second column. When the dialog returns a
 * licence, dlgCallback adds it through Licence, commits right away and reloads the table, so the
 * availability shown follows the new licence. There is no save step: each licence is committed
 * when it is added.
 */
package se.obteza.humlan.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.sy.Licence;
import se.obteza.humlan.database.sy.LicenceCon;
import se.obteza.humlan.database.sy.Module;
import se.obteza.humlan.database.sy.ModuleCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame listing the modules and whether they are licensed; a module licence is
 * applied for in ModuleLicenceDialog and registered by the database.
 */
public class ModuleLicenceFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    private static final int COL_NAME = 0;
    private static final int COL_AVAILABLE = 1;
    private static final int NO_OF_COL = 2;

    private Module module;
    private Licence licence;
    private ModuleLicenceDialog moduleLicenceDialog;
    /**
     * Keyed the same way as the modules loaded in fillModuleTable; it is rebuilt on every fill, so
     * it never keeps entries for modules that are gone.
     */
    private OrderedTable<String, Boolean> availableOrdTab = new OrderedTable<String, Boolean>();

    private String[] moduleTableHeaders;
    private OrderedTableModel<String, ModuleCon> moduleTableModel;
    private BookitJTable<String, ModuleCon> moduleTable;

    private AddJButton addBtn = new AddJButton();
    private JButton closeBtn = new DefaultActionButton();

    public ModuleLicenceFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
        // Must come first, since dbConn, module and licence are used by fillModuleTable below.
        initBTJ();

        // The model is built with moduleTableHeaders, so the headers must be set by this point.
        moduleTableModel = createModuleTableModel();
        moduleTable = new BookitJTable<String, ModuleCon>(moduleTableModel);
        moduleTable.setPreferredColumnWidths(Arrays.asList(300, 100));

        setLayout(new MigLayout("fill"));
        add(new JScrollPane(moduleTable), "wmin 400, hmin 250, grow, push, wrap");
        add(addBtn, "split 2, align right");
        add(closeBtn);

        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        closeBtn.addActionListener(lSymAction);
        setInsertBtn(addBtn);
        setCloseBtn(closeBtn);

        fillModuleTable();
        pack();
    }

    public void initTexts() {
        moduleTableHeaders = new String[NO_OF_COL];
        moduleTableHeaders[COL_NAME] = getString("head_module");
        moduleTableHeaders[COL_AVAILABLE] = getString("head_available");
        closeBtn.setText(getString("btn_close"));
    }

    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        dbConn = new DBConn(this);
        module = new Module(dbConn);
        licence = new Licence(dbConn);
    }

    public void close() {
        // Closes any open licence dialog first, so it does not outlive the frame.
        closeDlg();
        super.close();
    }

    private void fillModuleTable() throws SQLException {
        OrderedTable<String, ModuleCon> modules = module.getAllModules();
        // A new table is made before the loop, so availability never mixes results from two loads.
        availableOrdTab = new OrderedTable<String, Boolean>();
        for (int i = 0; i < modules.size(); i++) {
            // Checks each module with its own isAvailable query, so there is one query per module
            // in the list.
            availableOrdTab.put(modules.getKeyAt(i), Boolean.valueOf(module.isAvailable(modules.getKeyAt(i))));
        }
        moduleTableModel.setData(modules);
    }

    /**
     * Called by ModuleLicenceDialog with the host and module type of the licence to register.
     */
    public void dlgCallback(Object data, int type) {
        if (data == null) {
            closeDlg();
            return;
        }
        try {
            moduleLicenceDialog.setWaitCursor();
            // Adds the licence and commits it at once; the reload then shows the module's new
            // availability.
            licence.addModuleLicence((LicenceCon) data);
            dbConn.commit();
            fillModuleTable();
            closeDlg();
        } catch (SQLException e) {
            // On failure the dialog stays open, its cursor is restored and it gets the error code,
            // so the user can correct the entry.
            moduleLicenceDialog.setDefaultCursor();
            moduleLicenceDialog.setErrorCode(e.getErrorCode());
            displayExceptionDlg(e);
            moduleLicenceDialog.handleError();
        }
    }

    private void closeDlg() {
        ModuleLicenceDialog dlg = moduleLicenceDialog;
        // The field is cleared before close, so any call that reaches closeDlg while the dialog is
        // closing finds null and does nothing.
        moduleLicenceDialog = null;
        if (dlg != null)
            dlg.close();
        setDefaultCursor();
    }

    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == addBtn) {
                // Reuses an open dialog but resets it with an empty LicenceCon each time, so
                // earlier input is cleared.
                if (moduleLicenceDialog == null)
                    moduleLicenceDialog = new ModuleLicenceDialog(ModuleLicenceFrame.this, false);
                moduleLicenceDialog.setDlgInfo(new LicenceCon(), 0);
                moduleLicenceDialog.setVisible(true);
            } else if (object == closeBtn) {
                close();
            }
        }
    }

    private OrderedTableModel<String, ModuleCon> createModuleTableModel() {
        return new OrderedTableModel<String, ModuleCon>(new OrderedTable<String, ModuleCon>(), moduleTableHeaders) {
            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex) {
                ModuleCon item = getAt(rowIndex);
                if (item == null)
                    return null;
                if (columnIndex == COL_NAME)
                    return item.nameStr;
                // Availability is looked up by the module's typeStr; if that does not match the
                // keys used in fillModuleTable, the cell is empty.
                return availableOrdTab.get(item.typeStr);
            }
        };
    }
}
