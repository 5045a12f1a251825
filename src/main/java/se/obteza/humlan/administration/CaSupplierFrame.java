/*
 * Maintains the list of catalogue suppliers in a table backed by the database, with add, modify
 * and delete actions and a transaction that is committed only through save or OK. The constructor
 * sets up the data access objects, builds the table and model, and loads catalog types before
 * suppliers because the record-type column is resolved through the catalog type lookup. Add and
 * modify open a CaSupplierDlg that reports back through dlgCallback(Object, int), which checks the
 * name for duplicates, writes the row to the database and mirrors it into the table. Every
 * database change enables the save button, and canClose treats that enabled state as the sign of
 * uncommitted work.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaSupplier;
import se.obteza.humlan.database.ca.CaSupplierCon;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

/**
 *
 * Frame to maintain suppliers
 */

public class CaSupplierFrame extends BookitJFrame {

   private static final long serialVersionUID = 1L;

   /* OrderedTable column reference */
   private static final int COL_DESC = 0;
   private static final int COL_MARC_NAME = 1;
   private static final int COL_MARC_EXCHANGE_NAME = 2;
   private static final int COL_FTP_HOST = 3;
   private static final int COL_FTP_USER = 4;
   private static final int COL_FTP_PASSWORD = 5;
   private static final int COL_FTP_DIR = 6;
   private static final int COL_FTP_MODE = 7;
   private static final int COL_OAI_BIB_URL = 8;
   private static final int COL_OAI_RECORD_URL = 9;
   private static final int COL_OAI_HOLD_URL = 10;
   private static final int COL_OAI_SET_PREFIX = 11;
   private static final int COL_OAI_TITLE_NO_PREFIX = 12;
   private static final int COL_OAI_USER = 13;
   private static final int COL_OAI_PASSWORD = 14;
   private static final int COL_POST_TYPE = 15;
   private static final int NO_OF_COL = 16;

    // arrays for ordered table
    private OrderedTable<Integer, CaSupplierCon> valueOrdTab;
    /**
     * Catalog types keyed by id, used by the record-type column and passed to each newly created
     * dialog.
     */
    private OrderedTable<Integer, CatalogTypeCon> caCatalogTypeTable;

    // class objects
    private CaSupplier caSupplier;
    private CatalogType caCatalogType;

    // Dialogs
    private CaSupplierDlg caSupplierDlg;

    private AddJButton addBtn = new AddJButton();
    private EditJButton modBtn = new EditJButton();
    private DeleteJButton remBtn = new DeleteJButton();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    // Language strings
    private String passiveModeLbl;
    private String activeModeLbl;

    // Tables
    BookitJTable<Integer,CaSupplierCon> suppTable;
    OrderedTableModel<Integer, CaSupplierCon> suppTableModel;

    // headers
    private String[] suppTableHeaders;

   /**
    * The order matters: initBTJ must create dbConn and the data access objects before anything
    * loads, and createTables reads suppTableHeaders, so the headers must already be filled when it
    * runs.
    */
   public CaSupplierFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
      initBTJOnce();
      initBTJ();

      createTables();

      setLayout(new MigLayout("fill"));

      JScrollPane suppScrollPane = new JScrollPane(suppTable);
      // AUTO_RESIZE_OFF plus preferred widths summing to 1860 pixels exceeds this 995 minimum, so
      // the scroll pane scrolls horizontally instead of squeezing columns.
      add(suppScrollPane, "wmin 995, grow, push, wrap");

      JPanel buttonPanel = new JPanel();
      buttonPanel
            .setLayout(new MigLayout("fill",
                                     "0[]0",
                                     "0[]0"));

      buttonPanel.add(addBtn);
      buttonPanel.add(modBtn);
      buttonPanel.add(remBtn, "wrap");
      buttonPanel.add(okBtn);
      buttonPanel.add(cancelBtn);
      buttonPanel.add(saveBtn);
      add(buttonPanel, "align right");

        SymAction lSymAction = new SymAction();
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        remBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);

        this.pack();

        // Starts with an empty table and modify, delete and save disabled; fillValueMLst
        // re-enables modify and delete only if rows arrive.
        this.clearAll();
        try
        {
            // Catalog types load first because rendering the record-type column looks each
            // supplier's catalogTypeId up in that table.
            this.getCatalogType();
            this.fillValueMLst();
        }
        catch (SQLException sE)
        {
            // A load failure is shown to the user rather than thrown, so the frame still opens,
            // possibly with an empty table.
            displayExceptionDlg(sE);
        }

        this.setInsertBtn(addBtn);
        this.setCloseBtn(okBtn);
        this.setCancelBtn(cancelBtn);
        this.setSaveBtn(saveBtn);

        // Deferred so the focus request runs after the current event has finished and the frame's
        // components are set up.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                CaSupplierFrame.this.suppTable.requestFocusInWindow();
            }
        });
    }

    /**
     * This method gets all the language sensitive texts before they are needed. <br>
     * Also sets header on columns
     */
    public void initTexts() {
        suppTableHeaders = new String[NO_OF_COL];
        suppTableHeaders[COL_DESC] = getString("title_adm_supp_desc");
        suppTableHeaders[COL_MARC_NAME] = getString("head_marc_format2");
        suppTableHeaders[COL_MARC_EXCHANGE_NAME] = getString("head_exchange_format");
        suppTableHeaders[COL_FTP_HOST] = getString("head_ftp_host");
        suppTableHeaders[COL_FTP_USER] = getString("head_ftp_user");
        suppTableHeaders[COL_FTP_PASSWORD] = getString("head_ftp_pwd");
        suppTableHeaders[COL_FTP_DIR] = getString("head_ftp_host_path");
        suppTableHeaders[COL_FTP_MODE] = getString("head_ftp_mode");
        suppTableHeaders[COL_OAI_BIB_URL] = getString("head_oai_bib_url");
        suppTableHeaders[COL_OAI_RECORD_URL] = getString("head_oai_record_url");
        suppTableHeaders[COL_OAI_HOLD_URL] = getString("head_oai_hold_url");
        suppTableHeaders[COL_OAI_SET_PREFIX] = getString("head_oai_prefix_supp");
        suppTableHeaders[COL_OAI_TITLE_NO_PREFIX] = getString("head_oai_prefix_titleno");
        suppTableHeaders[COL_OAI_USER] = getString("head_oai_user");
        suppTableHeaders[COL_OAI_PASSWORD] = getString("head_oai_pwd");
        suppTableHeaders[COL_POST_TYPE] = getString("head_record_type");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));

        passiveModeLbl = getString("lbl_ftp_mode_passive");
        activeModeLbl = getString("lbl_ftp_mode_active");
    }

    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
      super.initBTJ();

        this.dbConn = new DBConn(this);

        this.caSupplier = new CaSupplier(this.dbConn);
        this.caCatalogType = new CatalogType(this.dbConn);
    }

  /**
   * This method is called if it is possible to close the frame. It should always be called before the frame
   * is closed, i.e. before <code>close()</code> is called. <br>
   * If there are unsaved changes the user is asked whether they should be committed.
   * @return boolean - true if frame can be closed otherwise false
   */
    public boolean canClose() {
        // make sure the data is saved
        if (saveBtn.isEnabled()) {
            // Answer 0 commits the pending changes, 2 keeps the frame open, and any other answer
            // lets it close without committing.
            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            if (answer == 0) {
               try {
                  dbConn.commit();
               } catch (SQLException e) {
                  displayExceptionDlg(e);
                  // A failed commit keeps the frame open so the changes are not left behind
                  // silently.
                  return false;
               }
            } else if (answer == 2) {
                return false;
            }
        }
       return true;
    }

   /**
   * This method is called after it has been verfied that the frame can be closed and all
   * <code>close</code> on all ojects that needs to close before the frame can be safely closed.
   *
   */
    public void close() {
      // Closes an open supplier dialog before the frame itself goes away.
      if (caSupplierDlg != null)
         caSupplierDlg.close();

      super.close();
   }

   public void reInitiate() {
      super.reInitiate();

      if (caSupplierDlg != null) {
         caSupplierDlg.reInitiate();
      }
   }

   public void dlgCallback() {
        // When the dialog is still showing, the error concerns its input, so focus goes back to
        // the dialog's faulty field instead of to the frame.
        if (caSupplierDlg != null && caSupplierDlg.isVisible()) {
            caSupplierDlg.setDefaultCursor();
            caSupplierDlg.toFront();
            // method to keep the focus on the faulty object
            caSupplierDlg.handleError();
        } else {
            super.dlgCallback();
        }
    }

    /**
     *  This method manages the update of values
     */
    public void dlgCallback(Object data, int type) {
        // A null data object means the dialog was cancelled; the type argument is only read when
        // data is present, 0 for insert and 1 for modify.
        if (data != null) {
            try {
                caSupplierDlg.setWaitCursor();
               CaSupplierCon caSupplierCon = (CaSupplierCon)data;
               // check if supplier name exists
               if (!nameExists(caSupplierCon)) {

                 switch (type) {
                      case 0: // insert
                        caSupplier.insert(caSupplierCon);
                        enableSave(true);
                        // The new row is keyed by the supplier's suppIdInt as it stands after
                        // insert has run.
                        suppTable.addRow(caSupplierCon.suppIdInt, caSupplierCon);
                          break;
                      case 1: // modify
                        caSupplier.update(caSupplierCon);
                        enableSave(true);
                        // Replaces the row at the current selection, which is the row whose clone
                        // showDlg handed to the dialog.
                        suppTable.updateRow(caSupplierCon.suppIdInt, suppTable.getSelectedRow(), caSupplierCon);
                          break;
                  }
                 closeDlg();
               } else {
                   caSupplierDlg.setDefaultCursor();
               // Error code 1 marks the duplicate-name case for the dialog; SQL failures below
               // pass the database's own error code instead.
               caSupplierDlg.setErrorCode(1);
                 displayInfoDlg(getString("txt_supp_name_exist",caSupplierCon.suppDescrStr));
               caSupplierDlg.handleError();
               }
            } catch (SQLException e) {
                caSupplierDlg.setDefaultCursor();
                caSupplierDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                caSupplierDlg.handleError();
            }
        } else // If cancel i.e. no data to save just show the main frame
         closeDlg();
    }

  /**
   * Checks if the ca_supplier name already exists.
    */
    private boolean nameExists(CaSupplierCon sCon) {
      // Scans every row currently held by the table model, not the database, so names added in
      // this uncommitted session are also checked.
      OrderedTable<Integer, CaSupplierCon> suppOTab = suppTableModel.getData();
      Enumeration<CaSupplierCon> e = suppOTab.elements();

      while(e.hasMoreElements()) {
            CaSupplierCon caSupplierCon = e.nextElement();

        // A null id means a new supplier, so any row with the same description is a clash; for an
        // existing supplier only a row with a different id counts. Example: editing id 5 named "A"
        // passes when only id 5 is named "A", but fails if id 7 is also named "A". Matching uses
        // String.equals, so case matters.
        if (sCon.suppIdInt == null) {
            if (sCon.suppDescrStr.equals(caSupplierCon.suppDescrStr)) {
                return true;
            }
        } else {
            if (sCon.suppDescrStr.equals(caSupplierCon.suppDescrStr)) {
                if (!sCon.suppIdInt.equals(caSupplierCon.suppIdInt)) {
                    return true;
                }
            }
        }
      }
      return false;
    }

    /**
     * Called to hide the dialog and update the main frame <br>
     * after the user has clicked cancel or ok in the dialog.
     */
    private void closeDlg() {
      // Hides, then closes and drops the dialog, so the next showDlg builds a fresh one and sets
      // the catalog type table on it again.
      caSupplierDlg.setVisible(false);
      caSupplierDlg.setDefaultCursor();

        setDefaultCursor();
        if (caSupplierDlg != null) {
            caSupplierDlg.close();
            caSupplierDlg = null;
        }

        // Flyttar markeringen tillbaka till tabellen
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                CaSupplierFrame.this.suppTable.requestFocusInWindow();
            }
        });
        // Brings the frame forward once the dialog has gone.
        toFront();
    }

    /**
     *   Delete the selected supplier in the database.
     */
    private void deleteValue(CaSupplierCon data) throws SQLException {
        // Only the database row is removed here; the caller deletes the table row afterwards, and
        // the change stays uncommitted until save or OK.
        caSupplier.delete(data.suppIdInt);
        enableSave(true);
    }

    /**
     * Get all records from the database table
     */
    private void getValues() throws SQLException {
        valueOrdTab = caSupplier.getAll();
    }

    /**
     * Shows the dialog. For insert a new entry is loaded, for modify the
     * selected list entry is loaded. Modify does nothing if nothing is selected.
     */
    private void showDlg(int type) {
      int row = suppTable.getSelectedRow();
      // 0 = insert, 1 = modify
      if (type == 0 || (type == 1 && row >= 0)) {
         setWaitCursor();
          if (caSupplierDlg == null) {
              caSupplierDlg = new CaSupplierDlg(this, false);
              caSupplierDlg.setCatalogTypeTable(caCatalogTypeTable);
          }

          switch (type) {
              case 0:
            caSupplierDlg.setDlgInfo(new CaSupplierCon(), type);
                  break;
              case 1:
               // The dialog edits a clone of the selected row rather than the row object itself;
               // the table row is replaced only when dlgCallback accepts the result.
               caSupplierDlg.setDlgInfo(suppTable.getAt(row).clone(), type);
                  break;
          }
          caSupplierDlg.show();
      }
    }

    /**
     *  Clear all fields, lists, etc.
     */
    private void clearAll() {
        suppTable.clear();
        enableMod(false);
        enableSave(false);
    }

    /**
     * Get catalog_type.
     */
    private void getCatalogType() throws SQLException {
        caCatalogTypeTable = caCatalogType.getAllInfo();
    }

    /**
     * Fill the supplier table.
     */
    private void fillValueMLst() throws SQLException {
        // Clears, refetches all suppliers and installs them as the model's data, then selects the
        // first row when there is one so modify and delete have a target.
        suppTable.clear();
        getValues();
        suppTableModel.setData(valueOrdTab);
      int size = suppTable.getNumberOfRows();
        if (size == 0) {
            enableMod(false);
        } else {
            suppTable.changeSelection(0, 0);
            enableMod(true);
        }
    }

    /**
     *  enable/disable save button
     */
    private void enableSave(boolean state) {
        // The save button doubles as the dirty flag: enabled means there are changes not yet
        // committed, which canClose checks.
        saveBtn.setEnabled(state);
    }

    /**
     *  enable/disable modify button
     */
    private void enableMod(boolean state) {
        // Modify and delete are toggled together because both need a selected row.
        modBtn.setEnabled(state);
        remBtn.setEnabled(state);
    }

   /**
    * Method to perform busines logic that only shall be done once.<br>
    * Exemple: set buttons that shall do a save, close, etc.
    */
   private void initBTJOnce() {
      // Registers the close, cancel and delete buttons with the base frame.
      setCloseBtn(okBtn);
      setCancelBtn(cancelBtn);
      setDeleteBtn(remBtn);
   }

    void valueMLst_itemStateChanged() {
      int row = suppTable.getSelectedRow();
        // Keeps modify and delete enabled exactly while a row is selected.
        enableMod(row >= 0);
    }

    class SymAction implements ActionListener {
        /**
         * Dispatches on the identity of the event source; all six buttons share this one listener.
         */
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == addBtn)
                addBtn_Action();
            else if (object == modBtn)
                modBtn_Action();
            else if (object == remBtn)
                remBtn_Action();
            else if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
            else if (object == saveBtn)
                saveBtn_Action();
        }
    }

    /**
     * Action issued when the user presses the enter key in the value's list.
     */
    void valueMLst_actionPerformed() {
        // Enter in the table acts as a modify click, and does nothing when modify is disabled
        // because no row is selected.
        if (modBtn.isEnabled())
            modBtn.doClick();
    }

    /**
     * Action issued when the user presses the add button.
     */
    void addBtn_Action() {
        showDlg(0);
    }

    /**
     * Action issued when the user presses the modify button.
     */
    void modBtn_Action() {
        showDlg(1);
    }

    /**
     * Delete the selected object.
     */
    void remBtn_Action() {
      // Deletes in the database first; if that throws, the table row stays and the error is shown,
      // so table and database stay in step.
      int row = suppTable.getSelectedRow();
        if (row >= 0) {
            setWaitCursor();

            try {
               deleteValue(suppTable.getAt(row));
               suppTable.deleteRow(row);
                setDefaultCursor();
            suppTable.requestFocusInWindow();
            } catch (SQLException e) {
                setDefaultCursor();
                displayExceptionDlg(e);
            }
        }
    }

    /**
     * Commit all changes and close the frame.
     */
    void okBtn_Action() {
        setWaitCursor();
        try {
            // Commits before closing; if the commit fails the frame stays open and the error is
            // shown.
            dbConn.commit();
            close();
            setDefaultCursor();
        } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }

    /**
     * Calls the canClose() and close() functions.
     */
    void cancelBtn_Action() {
        setWaitCursor();
        // canClose may ask the user about uncommitted changes and can refuse, in which case the
        // frame stays open.
        if (canClose())
            close();
        setDefaultCursor();
    }

    /**
     * Perform final update of databse.
     */
    void saveBtn_Action() {
        setWaitCursor();
        try {
            // Save is disabled only after a successful commit, so a failure leaves the changes
            // marked as pending.
            dbConn.commit();
            setDefaultCursor();
            enableSave(false);
        } catch (SQLException e) {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }

    /**
     * The model is built first because the table wraps it; the table is also registered as the
     * component that must have focus for delete.
     */
    private void createTables() {
    OrderedTableModel<Integer, CaSupplierCon> suppModel = createSuppTableModel();
    this.suppTableModel = suppModel;

    BookitJTable<Integer, CaSupplierCon> suppTable = createSuppTable(suppModel);
    this.suppTable = suppTable;

    this.setComponentToHaveFocusForDelete(suppTable);
    }

    private BookitJTable<Integer, CaSupplierCon> createSuppTable(BookitJTableModel<Integer, CaSupplierCon> model) {
    BookitJTable<Integer, CaSupplierCon> table = new BookitJTable<Integer, CaSupplierCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();

                // Enter in the table routes to the modify action and selection changes route to
                // the enable logic for modify and delete.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    valueMLst_actionPerformed();
                }else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    valueMLst_itemStateChanged();
                } else if (propertyName.equals("BOOKITJTABLE_TABLE_DATA_MODIFIED")) {
                }
            }
        });
      // Sixteen widths, one per column index from COL_DESC to COL_POST_TYPE in order.
      table.setPreferredColumnWidths(Arrays.asList(200, 105, 115, 100, 100, 100, 130, 70, 140, 140, 140, 120, 100, 100, 100, 100));

        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        return table;
    }

    private OrderedTableModel<Integer, CaSupplierCon> createSuppTableModel() {
        // The model starts with an empty OrderedTable and the headers from initTexts;
        // fillValueMLst replaces its data once rows are loaded.
        OrderedTableModel<Integer, CaSupplierCon> valueModel = new OrderedTableModel<Integer, CaSupplierCon>(new OrderedTable<Integer, CaSupplierCon>(), suppTableHeaders) {
            private static final long serialVersionUID = 1L;

            public Object getValueAt(int rowIndex, int columnIndex) {
            CaSupplierCon caSupplierCon = getAt(rowIndex);
                // A row index with no supplier yields an empty cell.
                if (caSupplierCon == null) {
                    return null;
                }
                Object obj = null;
                switch (columnIndex) {
                case COL_DESC:
                  obj = caSupplierCon.suppDescrStr;
                        break;
                case COL_MARC_NAME:
                  obj = caSupplierCon.marcName;
                        break;
                case COL_MARC_EXCHANGE_NAME:
                  obj = caSupplierCon.exchangeFormatNameStr;
                        break;
                case COL_FTP_HOST:
                  obj = caSupplierCon.ftpHost;
                        break;
                case COL_FTP_USER:
                  obj = caSupplierCon.ftpUser;
                        break;
                case COL_FTP_PASSWORD:
                  obj = caSupplierCon.ftpPassword;
                        break;
                case COL_FTP_DIR:
                  obj = caSupplierCon.ftpDir;
                        break;
                case COL_FTP_MODE:
                  // A null mode leaves the cell empty; 0 shows the passive label and any other
                  // value, for example 1, shows the active label.
                  if (caSupplierCon.ftpMode != null) {
                     // 0 = passive mode
                     if (caSupplierCon.ftpMode.intValue() == 0) {
                           obj = passiveModeLbl;
                       } else {
                           obj = activeModeLbl;
                       }
                   }
                        break;
                case COL_OAI_BIB_URL:
                  obj = caSupplierCon.oaiBibUrl;
                        break;
                case COL_OAI_RECORD_URL:
                  obj = caSupplierCon.oaiRecordUrl;
                        break;
                case COL_OAI_HOLD_URL:
                  obj = caSupplierCon.oaiHoldUrl;
                        break;
                case COL_OAI_SET_PREFIX:
                  obj = caSupplierCon.oaiSetPrefix;
                        break;
                case COL_OAI_TITLE_NO_PREFIX:
                  obj = caSupplierCon.oaiTitleNoPrefix;
                        break;
                case COL_OAI_USER:
                  obj = caSupplierCon.oaiUser;
                        break;
                case COL_OAI_PASSWORD:
                  obj = caSupplierCon.oaiPassword;
                        break;
                case COL_POST_TYPE:
                  // Resolves the catalog type name from the lookup loaded in getCatalogType, keyed
                  // by the supplier's catalogTypeId.
                  obj = caCatalogTypeTable.get(caSupplierCon.catalogTypeId).nameStr;
                        break;
                }

                return obj;
            }

            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
        return valueModel;
    }
}
