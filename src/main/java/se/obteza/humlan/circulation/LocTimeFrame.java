package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BorrowerJButton;
import se.obteza.humlan.components.CatalogJButton;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.LocTime;
import se.obteza.humlan.database.ci.LocTimeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 *
 * Lists the rows for a selected loan unit. Selected rows can be deleted,
 * all rows can be deleted or printed, and the catalogue record or the
 * borrower of a selected row can be opened.
 *
 */
public class LocTimeFrame extends BookitJFrame {
    private static final long serialVersionUID = 1L;

    /**
     * Column index for title information.
     */
    private static final int COL_TITLE_INFO = 0;

    /**
     * Column index for copy number.
     */
    private static final int COL_EX = 1;

    /**
     * Column index for borrower.
     */
    private static final int COL_BORROWER = 2;

    /**
     * Column index for borrower id.
     */
    private static final int COL_BORROWER_ID = 3;

    /**
     * Column index for borrower category.
     */
    private static final int COL_CI_BORR_CAT_NAME = 4;

    /**
     * Column index for circulation category.
     */
    private static final int COL_CI_CAT_NAME = 5;

    /**
     * Column index for latest pickup.
     */
    private static final int COL_LATEST_PICKUP = 6;

    /**
     * Column index for sequence number.
     */
    private static final int COL_SEQ_NO = 7;

    /**
     * The number of columns in the table when sequence number is
     * enabled.
     */
    private static final int NO_OF_COL = 8;

    /**
     * Flag saying if sequence number is enabled (true) or not
     * (false).
     */
    private boolean moduleSeqNoEnabled = false;

    /**
     * A reference to the AdvSearchFrame object
     */
    private AdvSearchFrame advSearchFrame;

    /**
     * A reference to the BorrowerFrame object
     */
    private BorrowerFrame borrowerFrame;


    /**
     * A common variable that will reference all queries for
     * the <code>LocTime</code> database object class.
     */
    private LocTime locTime;

    /**
     * A common variable that will contain all values
     * for the combobox.
     */
    private OrderedTable<Integer,String> orgOrdTab;

    /**
     * A common variable that will contain the translatable text
     * for <code>no choice made</code>.
     */
    private String noChoiceMadeStr;

    /**
     * The JComboBox that will contain all available values.
     */
    private BookitJComboBox orgChoice = new BookitJComboBox();

    /**
     * The label for the organisation unit choice.
     */
    private JLabel orgLbl = new JLabel();

    /**
     * The button for deleting a value.
     */
    private DeleteJButton remBtn = new DeleteJButton();

    /**
     * The button for quiting this frame.
     */
    private JButton closeBtn = new DefaultActionButton();

    /**
     * The button for deleting all values.
     */
    private JButton remAllBtn = new DefaultActionButton();

    /**
     * The button for printing all values.
     */
    private JButton printBtn = new DefaultActionButton();

    /**
     * The button to open the catalog screen with the selected catalog in the advance search.
     */
    private CatalogJButton advSearchBtn = new CatalogJButton();

    /**
     * The button to open borrower screen with selected record in list.
     */
    private BorrowerJButton borroweBtn = new BorrowerJButton();


    /**
    *
    * BookitJTable object for listing the rows of the selected loan unit.
    *
    */
    BookitJTable<Integer,LocTimeCon> valueTable;

    /**
    *
    * OrderedTableModel object for listing the rows of the selected loan unit.
    *
    */
    OrderedTableModel<Integer,LocTimeCon> valueTableModel;

    /**
    *
    * String array for the headings of the value table.
    *
    */
    String[] valueTableHeaders;

//----------------------------------------------------------------------------
//
//  LocTimeFrame
//
//----------------------------------------------------------------------------

    /**
     * Initialze a new instances of the <code>LocTimeFrame</code> object.
     *
     * @exception BTJCreateFrameException If there are server/client configuration error that prevents the screen
     * from being created.
     *
     */
    public LocTimeFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

        // set flag if sequence number is enable
        // for booking
        moduleSeqNoEnabled =
            GlobalInfo.isAvailableModule("module_seq_no_on_bookings");

        // Prepare display components
        //
        initBTJOnce();

        // Populate combobox
        //
        initBTJ();

        // Set up table model to be used for the value list
        //
        valueTableModel = createValueTableModel();

        // Initiates table for the value list
        //
        valueTable = createValueTable(valueTableModel);

        setComponentToHaveFocusForDelete(valueTable);

        setLayout(new MigLayout("fill"));
        setSize(1024,620);

        setMinWidth(1024);
        setMinHeight(620);
        changeMinWidthHeight();
        ensureMinSize();

        add(orgLbl, "spanx, split 2, align left, gapright 15");
        add(orgChoice, "align left, pushx, wrap");

        add(new JScrollPane(valueTable),"spanx, push, grow, wrap");

        JPanel buttonLeftPanel = new JPanel(new MigLayout("fill, ins 0"));
        buttonLeftPanel.add(advSearchBtn);
        buttonLeftPanel.add(borroweBtn);
        add(buttonLeftPanel, "align left");
        // The row-dependent buttons start disabled and are enabled only by loading rows or
        // selecting them.
        advSearchBtn.setEnabled(false);
        borroweBtn.setEnabled(false);

        add(remBtn, "spanx, split 3, gapleft, pushx, align right");
        add(remAllBtn, "align right");
        add(printBtn, "align right, wrap");
        remBtn.setEnabled(false);
        remAllBtn.setEnabled(false);
        printBtn.setEnabled(false);

        add(closeBtn, "spanx, gapleft, pushx, align right");

        // pack sizes the frame to the preferred size of the laid-out components, replacing the
        // size set earlier.
        pack();

        // Connect listeners
        //
        SymAction lSymAction = new SymAction();
        remBtn.addActionListener(lSymAction);
        remAllBtn.addActionListener(lSymAction);
        printBtn.addActionListener(lSymAction);
        closeBtn.addActionListener(lSymAction);
        advSearchBtn.addActionListener(lSymAction);
        borroweBtn.addActionListener(lSymAction);


        // The item listener is attached only after the combobox was filled in initBTJ, so filling
        // it does not trigger a table load.
        SymItem lSymItem = new SymItem();
        orgChoice.addItemListener(lSymItem);

    }


    //----------------------------------------------------------------------------
    //
    //  initTexts
    //
    //----------------------------------------------------------------------------

    /**
     * Initializes all translatable texts in this frame.
     */
    public void initTexts() {
        // Labels
        //
        orgLbl.setText(getString("lbl_loan_unit"));

        // Headings
        //
        valueTableHeaders =
            new String[moduleSeqNoEnabled ? NO_OF_COL : NO_OF_COL-1];
        // The array has 7 slots when sequence numbers are off. COL_SEQ_NO must stay the highest
        // index, so dropping the last slot removes only that column.
        valueTableHeaders[COL_TITLE_INFO]   =
                                            getString("head_title_info_2");
        valueTableHeaders[COL_EX]           =
                                            getString("head_lbl_no");
        valueTableHeaders[COL_BORROWER]     =
                                            getString("head_borrower");
        valueTableHeaders[COL_BORROWER_ID]  =
                                            getString("head_borrower_id");
        valueTableHeaders[COL_CI_BORR_CAT_NAME] =
                                            getString("head_borr_cat");
        valueTableHeaders[COL_CI_CAT_NAME]  =
                                            getString("head_circ_cat");
        valueTableHeaders[COL_LATEST_PICKUP] =
                                            getString("head_latest");
        if(moduleSeqNoEnabled) {
            // only if enabled add extra
            // sequence no
            valueTableHeaders[COL_SEQ_NO] =
                getString("head_seq_no");
        }

        // Buttons
        //
        closeBtn.setText(getString("btn_close"));
        printBtn.setText(getString("btn_print"));
        remAllBtn.setText(getString("btn_del_all"));

        // This text comes from GlobalParams, not from getString. It fills index 0 of the combobox,
        // so it must be set before fillOrgChoice runs.
        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
    }


    //----------------------------------------------------------------------------
    //
    //  createValueTable
    //
    //----------------------------------------------------------------------------

    /**
     * Creates the BookitJTable object for listing the rows of the selected loan unit.
     */
    private BookitJTable<Integer, LocTimeCon> createValueTable(
            OrderedTableModel<Integer,LocTimeCon> m){

        final BookitJTable<Integer, LocTimeCon> valueTable = new BookitJTable<Integer, LocTimeCon>(m);
        valueTable.addPropertyChangeListener(new PropertyChangeListener()
        {

            public void propertyChange(PropertyChangeEvent evt)
            {
                String propertyName = evt.getPropertyName();
                // A selection change updates both the catalogue/borrower buttons and the delete
                // button.
                if ( propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
                {
                    setAdvSearchAvailability();
                    valueMLst_itemStateChanged();
                } else if (propertyName.equals("PROPERTY_TABLE_F9_KEY_PRESSED")) {
                    // The commit runs only when the show/hide dialog returns true.
                    if (valueTable.showHideColumnDlg()) {
                        commit();
                    }
                }
            }
        });
        if(moduleSeqNoEnabled) {
             // There is one width per column: 8 values with sequence numbers and 7 without. The
             // title column grows from 270 to 330 to absorb the missing 60-wide column, so both
             // sets add up to 864.
             valueTable.setPreferredColumnWidths(Arrays.asList(
                     new Integer[] {270, 90, 144, 70, 80, 60, 90, 60 }));
        } else {
            valueTable.setPreferredColumnWidths(Arrays.asList(
                    new Integer[] {330, 90, 144, 70, 80, 60, 90}));
       }
        valueTable.setSelectionMode((ListSelectionModel.MULTIPLE_INTERVAL_SELECTION));
        valueTable.clearSelection();
        // The identifiers are set by index right after the table is built, while view columns
        // still follow model order. They are set before initHideColumn.
        valueTable.getColumnModel().getColumn(COL_TITLE_INFO).setIdentifier("COL_TITLE_INFO");
        valueTable.getColumnModel().getColumn(COL_EX).setIdentifier("COL_EX");
        valueTable.getColumnModel().getColumn(COL_BORROWER).setIdentifier("COL_BORROWER");
        valueTable.getColumnModel().getColumn(COL_BORROWER_ID).setIdentifier("COL_BORROWER_ID");
        valueTable.getColumnModel().getColumn(COL_CI_BORR_CAT_NAME).setIdentifier("COL_CI_BORR_CAT_NAME");
        valueTable.getColumnModel().getColumn(COL_CI_CAT_NAME).setIdentifier("COL_CI_CAT_NAME");
        valueTable.getColumnModel().getColumn(COL_LATEST_PICKUP).setIdentifier("COL_LATEST_PICKUP");

        if (moduleSeqNoEnabled) {
            // The sequence column exists only when the module is enabled. Asking the column model
            // for index 7 otherwise would fail.
            valueTable.getColumnModel().getColumn(COL_SEQ_NO).setIdentifier("COL_SEQ_NO");
        }
        valueTable.initHideColumn(this, "VALUE_LIST", null);
        valueTable.getTableHeader().setReorderingAllowed(true);
        return valueTable;

    }

    /**
     * Creates the ordered table model that maps the LocTimeCon rows
     * to the columns of the value table.
     */
    private OrderedTableModel<Integer, LocTimeCon> createValueTableModel(){

        // The headings are read from valueTableHeaders at this call, so initTexts must have filled
        // them before the model is created.
        return new OrderedTableModel<Integer, LocTimeCon>(new OrderedTable<Integer, LocTimeCon>(), valueTableHeaders){

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                LocTimeCon valueData = getAt(rowIndex);
                // If the model has no object for this row, every column shows null.
                if(valueData == null){
                    return null;
                }
                switch(columnIndex){

                case COL_TITLE_INFO:
                    return valueData.titleInfo;
                case COL_EX:
                    return valueData.copyNoStr;
                case COL_BORROWER:
                    return valueData.borrowerStr;
                case COL_BORROWER_ID:
                    return valueData.borrowerIdInt;
                case COL_CI_BORR_CAT_NAME:
                    return valueData.ciBorrCatNameStr;
                case COL_CI_CAT_NAME:
                    return valueData.ciCatNameStr;
                case COL_LATEST_PICKUP:
                    return valueData.latestCaught;
                // When enabled, a missing sequence number gives an empty cell (null). When
                // disabled, an empty string is returned.
                case COL_SEQ_NO:
                    if(moduleSeqNoEnabled &&
                            valueData.seqNbrInt != null) {
                        return valueData.seqNbrInt;
                    }
                    else if(moduleSeqNoEnabled &&
                            valueData.seqNbrInt == null) {
                        return null;
                    }
                    return "";
                default:
                    return null;
                }
            }
        };
    }

    void commit() {
        // A commit failure is shown to the user, not rethrown.
        try{
            dbConn.commit();

        } catch(SQLException e){
            displayExceptionDlg(e);
        }
    }

    //----------------------------------------------------------------------------
    //
    //  showCatalogPost
    //
    //----------------------------------------------------------------------------
    private void showCatalogPost() {
        try {
            // On success the wait cursor stays until the catalogue frame closes, where
            // windowListener resets it.
            setWaitCursor();
            advSearchFrame = (AdvSearchFrame) createFrame(this,
                    "se.obteza.humlan.catalogue.AdvSearchFrame.class");
            advSearchFrame.addWindowListener(windowListener);
            System.out.println(valueTable.getAt(valueTable.getSelectedRow()).caCatalogId);
            advSearchFrame.setCatRecordStock(valueTable.getAt(valueTable.getSelectedRow()).caCatalogId.toString(), 1);
            advSearchFrame.setVisible(true);

        } catch (final BTJCreateFrameException bE) {
            // The error dialog is deferred. The frame is brought to front and made visible first
            // so the dialog can show over it.
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    LocTimeFrame.this.toFront();
                    LocTimeFrame.this.setVisible(true); // make frame
                    // visible for the
                    // errordialog to
                    // show
                    setDefaultCursor();
                    displayExceptionDlg(bE);
                }
            });
        }
    }


    //----------------------------------------------------------------------------
    //
    //      borroweBtn_Action
    //
    //----------------------------------------------------------------------------
    private void borroweBtn_Action() {
        if(valueTable.getSelectedRow() >= 0) {
            setWaitCursor();
            try {
                borrowerFrame = (BorrowerFrame) createFrame(this,
                        "se.obteza.humlan.circulation.BorrowerFrame.class");

                if (borrowerFrame != null) {
                    // This uses the borrower id of the selected data object. The button is enabled
                    // only when exactly one row is selected.
                    borrowerFrame.setNewBorrId(valueTable.getSelectedObject().borrowerIdInt);
                    borrowerFrame.setActivePnl(4);
                    borrowerFrame.setLocation(this.getLocation());
                    borrowerFrame.setVisible(true);
                }
            } catch (final BTJCreateFrameException bE) {
                 SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    LocTimeFrame.this.toFront();
                    LocTimeFrame.this.setVisible(true);     // make frame visible for the errordialog to show
                    setDefaultCursor();
                    displayExceptionDlg(bE);
                }
            });
            } catch (Exception e) {
                displayErrorDlg(e.getMessage());
                setDefaultCursor();
            }
            // This runs after every path through the try block, so the cursor is reset even after
            // an error.
            setDefaultCursor();
        }
    }

    //----------------------------------------------------------------------------
//
//  killChild
//
//----------------------------------------------------------------------------

/**
 * Called if a child window is dismissed by forcing it to close or by
 * pressing Cancel or OK or similar.
 * <P>
 * This method is overridden in order to restore the focus and the
 * selection in the table after a child has been dismissed.
 *
 * @param child The child that wants to kill this window.
 *
 */
public void killChild(final Object child) {
    // Dismiss myself
    //
    super.killChild(child);

    // Does child want to completely close me and is so let super dismiss
    // me and return.
    //
    if (child == this) {
        return;
    }
    // This is deferred so it runs after the child has been dismissed. It puts focus back on the
    // table and reselects the row that is still selected.
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
            int row = valueTable.getSelectedRow();
            valueTable.requestFocusInWindow();
            valueTable.changeSelection(row,row);
        }
    });
}

//--------------------------------------------------------------------------
//
//windowListener
//
//--------------------------------------------------------------------------

/**
* Restores the cursor and the table selection when the catalogue frame is closed.
*/
public WindowListener windowListener = new WindowListener() {

  public void windowOpened(WindowEvent e) {
  }

  public void windowClosing(WindowEvent e) {
  }

  public void windowClosed(WindowEvent e) {

      // This resets the wait cursor set when the catalogue frame was opened.
      LocTimeFrame.this.setDefaultCursor();
      int row = valueTable.getSelectedRow();
      valueTable.requestFocusInWindow();
      valueTable.changeSelection(row,row);

      removeWindowListener(windowListener);
  }

  public void windowIconified(WindowEvent e) {
  }

  public void windowDeiconified(WindowEvent e) {
  }

  public void windowActivated(WindowEvent e) {
  }

  public void windowDeactivated(WindowEvent e) {
  }
};

    /**
     * Registers the special buttons of this frame.
     */
    private void initBTJOnce() {
        // The close button is registered as both the close and the cancel button.
        setCloseBtn(closeBtn);
        setCancelBtn(closeBtn);
        setPrintBtn(printBtn);
        setCatalogBtn(advSearchBtn);
        setBorrowerBtn(borroweBtn);
        setDeleteBtn(remBtn);
    }

    /**
     * Initializes all BTJ specific things in this frame.
     */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
        // The database connection is created here, and locTime needs it, so it must come before
        // fillOrgChoice and any query.
        super.initBTJ();

        //
        // Create a new database connection
        //
        dbConn = new DBConn(this);

        //
        // Create a database component for sql queries
        //
        locTime = new LocTime(dbConn);

        //
        // Fill the organisation unit combobox
        //
        try{
            // A failure is only shown. The frame is still built, and the combobox may then lack
            // branch entries.
            fillOrgChoice();
        } catch(SQLException e){
            displayExceptionDlg(e);
        }

        // The focus request is deferred until the frame can take focus.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                orgChoice.requestFocusInWindow();
            }
        });
    }


    //----------------------------------------------------------------------------
    //
    //  canClose
    //
    //----------------------------------------------------------------------------

    /**
     * Commits pending database changes and tells if this frame
     * allows itself to be closed.
     *
     * @return  'true' if the commit succeeded and this frame may be closed,
     * 'false' otherwise.
     *
     */
    public boolean canClose() {
        // If the commit fails, the frame refuses to close, so pending changes are not dropped
        // without notice.
        try{
            // Commit database changes.
            //
            dbConn.commit();
            return true;
        } catch(SQLException e){
            displayExceptionDlg(e);
            return false;
        }

    }


    //----------------------------------------------------------------------------
    //
    //  close
    //
    //----------------------------------------------------------------------------

    /**
     * This will close this frame from its parent and release the
     * database objects of this frame.
     */
    public void close() {
        // The parent is closed first, then the query object and the branch table are released.
        super.close();

        // Cleanup
        //
        locTime      = null;
        orgOrdTab    = null;

    }


    //----------------------------------------------------------------------------
    //
    //  enableMod
    //
    //----------------------------------------------------------------------------

    /**
     * Set modify/delete buttons enabled/disabled.
     *
     * @param state  'true' for enabled buttons, 'false' otherwise.
     */
    private void enableMod(boolean state){
        // The "mod" restriction always overrides the requested state, so a restricted user never
        // gets the delete button.
        if(isRestricted("mod")){
            remBtn.setEnabled(false);
        } else{
            remBtn.setEnabled(state);
        }

    }

    //----------------------------------------------------------------------------
    //
    //  clearValueMLst
    //
    //----------------------------------------------------------------------------

    /**
    * Clears all items from the value list, disables the delete button and
    * moves the focus to the organisation unit choice.
    *
    */
    private void clearValueMLst(){
        // The focus request is deferred so it runs after the current event has been handled.
        enableMod(false);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                orgChoice.requestFocusInWindow();
            }
        });
        valueTable.clear();
    }



    //----------------------------------------------------------------------------
    //
    //  deleteValue
    //
    //----------------------------------------------------------------------------

    /**
     * Deletes the row described by the given data object.
     *
     * @param data a data object for this specific delete (a <code>LocTimeCon</code>)
     *
     * @throws SQLException If a database access error occur when deleting the
     * data in the database table.
     *
     */
    private void deleteValue(Object data) throws SQLException{
        // type cast data
        LocTimeCon locTimeCon = (LocTimeCon) data;
        // delete data
        locTime.delete(true,true,true,0,locTimeCon.idInt);

    }

    //----------------------------------------------------------------------------
    //
    //  getValues
    //
    //----------------------------------------------------------------------------

    /**
     * Call the LocTime class to get all rows for the selected
     * organisation unit and put them in the table model.
     *
     * @throws SQLException If a database access error occur when getting the
     * data from the database table.
     *
     */
    private void getValues() throws SQLException{
        // getSelectedKey is the key of the chosen branch. The caller never reaches this with the
        // no-choice entry at index 0.
        valueTableModel.setData(locTime.getAllInfo(orgChoice.getSelectedKey()));

    }



    //----------------------------------------------------------------------------
    //
    //  getOrg
    //
    //----------------------------------------------------------------------------

     /**
      * Gets all branches of the organisation.
      *
      * @throws SQLException If a database access error occur when getting the
      * data about all organisation units from the database table.
      *
      */
     private void getOrg() throws SQLException{
         orgOrdTab = GlobalInfo.getAllBranchForOrg();
     }



    //----------------------------------------------------------------------------
    //
    //  getOneRow
    //
    //----------------------------------------------------------------------------

    /**
     * Returns the model object for the given table row.
     *
     * @param row the row index in the table view
     *
     */
    private Object getOneRow(int row){
        // Deletion must map the view index to the model index so that the data object matches the
        // row the user sees, even if the view order differs from the model order.
        return valueTableModel.getAt(valueTable.convertRowIndexToModel(row));
    }



    //----------------------------------------------------------------------------
    //
    //  fillOrgChoice
    //
    //----------------------------------------------------------------------------

    /**
     * Get all organisation units. This is for the organization unit
     * combobox. See <code>getOrg()</code>.
     *
     * @throws SQLException If a database access error occur when getting the
     * data in the <code>getOrg()</code> method.
     *
     */
          private void fillOrgChoice() throws SQLException {
              // Get all organisation units.
              //
              getOrg();
              // The combobox is hidden while it is filled and shown again once all entries are in.
              orgChoice.setVisible(false);
              // The no-choice entry has a null key and always sits at index 0. The item listener
              // treats index 0 as "nothing selected" and never queries with the null key.
              orgChoice.addItem(null, noChoiceMadeStr);
              orgChoice.addData(orgOrdTab);
              orgChoice.setVisible(true);

          }


    //----------------------------------------------------------------------------
    //
    //  fillValueMLst
    //
    //----------------------------------------------------------------------------

    /**
     * Fills the table with all rows for the selected organization unit
     * and updates the buttons.
     *
     * @throws SQLException If a database access error occur when getting the
     * data in the <code>getValues()</code> method.
     *
     */
    private void fillValueMLst() throws SQLException{
        // The table is cleared first. If getValues throws, the table is left empty and the caller
        // shows the empty hit list message.
        valueTable.clear();
        getValues();
        int size = valueTableModel.getRowCount();

        if (size == 0) {
            enableMod(false);
            remAllBtn.setEnabled(false);
            printBtn.setEnabled(false);

        } else {
            // Deleting all rows also respects the "mod" restriction. Printing only needs at least
            // one row.
            if (isRestricted("mod")) {
                remAllBtn.setEnabled(false);
            } else {
                remAllBtn.setEnabled(true);
            }
            printBtn.setEnabled(true);
        }
    }


    //----------------------------------------------------------------------------
    //
    //  SymItem
    //
    //----------------------------------------------------------------------------

    /**
     * Internal ItemListener class for the organisation unit combobox.
     */
    private class SymItem implements ItemListener{

        public void itemStateChanged(ItemEvent event){
            // A change of choice also fires DESELECTED for the old item. Reacting only to SELECTED
            // loads the table once per change.
            if(event.getStateChange() == ItemEvent.SELECTED){
                Object object = event.getSource();
                if(object == orgChoice)
                    orgChoice_ItemStateChanged();
            }
        }
    }

    //----------------------------------------------------------------------------
    //
    //  SymAction
    //
    //----------------------------------------------------------------------------

    /**
     * Internal ActionEvent listener.
     */
    private class SymAction implements ActionListener{

        public void actionPerformed(ActionEvent event){

            Object object = event.getSource();

            if(object == remBtn){
                remBtn_Action();
            } else if(object == remAllBtn){
                remAllBtn_Action();
            } else if(object == closeBtn){
                okBtn_Action();
            } else if(object == printBtn){
                printBtn_ActionPerformed();
            }else if (object == advSearchBtn) {
                showCatalogPost();
            }else if(object == borroweBtn) {
                borroweBtn_Action();
            }

        }

    }


    /**
     * Enable/Disable the advanced search and borrower buttons depending on the selection state in the table.
     */
    private void setAdvSearchAvailability() {

        // Opening the catalogue or the borrower needs exactly one selected row. That is why the
        // handlers can read getSelectedRow alone.
        if(valueTable.getSelectedRows().length == 1){
            advSearchBtn.setEnabled(true);
            borroweBtn.setEnabled(true);
        } else {
            advSearchBtn.setEnabled(false);
            borroweBtn.setEnabled(false);
       }
    }


    //----------------------------------------------------------------------------
    //
    //  orgChoice_ItemStateChanged
    //
    //----------------------------------------------------------------------------

    /**
     * The user has changed values in the organisation unit choice and this will
     * call the database method to get all values for the chosen combobox value.
     * If getting the values fails an empty hit list message is shown.
     *
     */
    void orgChoice_ItemStateChanged(){
        // check if combobox has value data.
        if(orgChoice.getSelectedIndex() != 0) {
            setWaitCursor();
            try {
                fillValueMLst();
                setDefaultCursor();
            } catch( SQLException e ) {
                setDefaultCursor();
                // The message is deferred so the cursor is reset and the current event finishes
                // before the dialog appears.
                SwingUtilities.invokeLater( new Runnable() {
                    public void run() {
                        displayInfoDlg( getString( "txt_empty_hit_list" ) );
                    }
                } );
            }
        } else {
            // Choosing the no-choice entry empties the table and disables deleting instead of
            // querying.
            valueTable.clear();
            enableMod(false);
        }
    }



    //----------------------------------------------------------------------------
    //
    //  valueMLst_itemStateChanged
    //
    //----------------------------------------------------------------------------

    /**
     * The user has selected values in the table and it will
     * update the control buttons for the table.
     *
     */
    void valueMLst_itemStateChanged(){
        int row = valueTable.getSelectedRow();
        // getSelectedRow is -1 when nothing is selected, so deleting is enabled for any selection
        // of at least one row.
        enableMod(row >= 0);

    }



    //----------------------------------------------------------------------------
    //
    //  remBtn_Action
    //
    //----------------------------------------------------------------------------

    /**
     * The user has choosen to delete one or several selected rows.
     * Each row is deleted and committed separately.
     *
     */
    void remBtn_Action(){
        int row;
        // This is the row count before any deletion. It is decremented once per successful delete
        // and used both to find the last row and to decide on focus afterwards.
        int size = valueTable.getNumberOfRows();

        // this is a list of possible selected list items within
        // the table
         int[] rows = valueTable.getSelectedRows();
        setWaitCursor();
        // go backwards to keep the shifting of the rows in the JTable
        // when a row have been deleted
        for (int i = rows.length-1; i >= 0; i--){
            // JTable returns the selected rows in ascending order, so the loop walks from the
            // highest index down. Removing a high row first keeps the lower indices that are still
            // to be deleted pointing at the same rows.
            row = rows[i];
            // Check that row is not negative, nothing was selected for delete
            //
            if (row >= 0){
                // Delete data
                //
                try{
                    deleteValue(getOneRow(row));
                    dbConn.commit();
                } catch(SQLException e){
                    setDefaultCursor();
                    displayExceptionDlg(e);
                    // A row that fails to delete stays in the table, and size is not decremented
                    // for it. The remaining selected rows are still attempted, and rows already
                    // committed stay deleted.
                    continue;
                }
                //
                if(size == 1){
                    clearValueMLst();
                    setDefaultCursor();
                    size--;
                    break;
                }
                // else
                if(size - row == 1){
                    valueTable.deleteRow(row);
                    // The selection is set only after the lowest selected row (i == 0) is deleted,
                    // so it lands next to where the deleted block began.
                    if (i==0) {
                        valueTable.setRowSelectionInterval(size -2, size -2);
                    }
                } else{
                    // After deleteRow the following row shifts up into this index. Selecting the
                    // same index therefore selects the row after the deleted one.
                    valueTable.deleteRow(row);
                    if (i ==0 ) {
                        valueTable.setRowSelectionInterval(row,row);
                    }
                }
                size--;

            }
        }

        setDefaultCursor();
        // Focus returns to the table only if rows remain. When the table was emptied,
        // clearValueMLst has already moved focus to the combobox.
        if (size>0) {
            valueTable.requestFocusInWindow();
        }
    }


    //----------------------------------------------------------------------------
    //
    //  remAllBtn_Action
    //
    //----------------------------------------------------------------------------

    /**
     * The user has choosen to delete all rows in the table. After
     * confirmation, and optionally printing, the rows are deleted and
     * committed one by one.
     *
     */
    void remAllBtn_Action(){
        int row;
        // get the number of rows in the Jtable
        int size;

        String questionYesNo = getString("txt_question_delete_all");
        String questionStr = getString("txt_print_before_delete");
        int yes_no = displayQuestionDlg(questionYesNo, 0);
        // Answer 1 cancels the whole operation. In the second question, answer 0 prints first and
        // any other answer deletes without printing.
        if(yes_no == 1){
            return;
        } else{
            // display question , if 0 print else not print
            yes_no = displayQuestionDlg(questionStr, 0);
            if(yes_no == 0){
                // post Action to print button
                printBtn.requestFocusInWindow();
                // Printing runs before any deletion, so the printout still contains every row.
                printBtn_ActionPerformed();
            }
            // The row count is read after printing and before deleting. The loop goes backwards,
            // so each deleteRow leaves the lower indices unchanged.
            size = valueTable.getNumberOfRows();
            // go backwards to keep the shifting of the rows in the JTable
            // when rows have been deleted
            for (int i = size-1; i >= 0; i--){
                row = i;
                // Check that row is not negative, nothing was selected for delete
                //
                if (row >= 0){
                    // Delete data
                    //
                    setWaitCursor();
                    try{
                        deleteValue(getOneRow(row));
                        dbConn.commit();
                        // The row leaves the table only after its delete has been committed. A
                        // failed row stays visible and the loop goes on with the next one.
                        valueTable.deleteRow(row);

                    } catch(SQLException e){
                        displayExceptionDlg(e);
                    }
                }
            }

            setDefaultCursor();

        }
    }



    //----------------------------------------------------------------------------
    //
    //  okBtn_Action
    //
    //----------------------------------------------------------------------------

    /**
     * Ok clicked in the <code>LocTimeFrame</code>.
     *
     */
    void okBtn_Action(){
        setWaitCursor();
        try{
            // The frame closes only if the commit succeeds. On failure it stays open with the
            // error shown.
            dbConn.commit();

            close();
            setDefaultCursor();
        } catch(SQLException e){
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }


    //----------------------------------------------------------------------------
    //
    //  printBtn_ActionPerformed
    //
    //----------------------------------------------------------------------------

    /**
     * Print clicked in the <code>LocTimeFrame</code>.
     *
     */
    void printBtn_ActionPerformed() {
        // start print of all items
        // show wait icon
        setWaitCursor();
        // send special print request
        printSpecial();
        // revert wait cursor to default
        setDefaultCursor();
    }
}
