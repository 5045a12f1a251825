package se.obteza.humlan.administration.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.ListGroup;
import se.obteza.humlan.database.ca.ListGroupCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class ListGroupFrame extends BookitJFrame {

  /** serial version UID for this class */
  private static final long serialVersionUID = 1L;

  /**
   * These are indexes into tableHeaders and the columns of getValueAt; NO_OF_COL must stay larger
   * than the biggest of them.
   */
  private static final int COL_NAME = 0;
  private static final int COL_DESC = 1;
  private static final int NO_OF_COL = 2;

  private ListGroup listGroup;
  private ListGroupDlg listGroupDlg;

  private String[] tableHeaders;

  private OrderedTableModel<Integer, ListGroupCon> listGroupTableModel;
  private BookitJTable<Integer, ListGroupCon> listGroupTable;

  // Button
  JPanel buttonPanel = new JPanel();
  private AddJButton addButton = new AddJButton();
  private EditJButton updateButton = new EditJButton();
  private DeleteJButton removeButton = new DeleteJButton();
  JButton okButton = new DefaultActionButton();
  JButton cancelButton = new DefaultActionButton();
  JButton saveButton = new DefaultActionButton();

  /** Creates the list group frame */
  public ListGroupFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

    // The table model below is built from tableHeaders, which only initTexts fills, so the headers
    // must be set before the model is created.
    initBTJ(); // throws SQLException, ConnectionException, BTJCreateFrameException

    this.setLayout(new MigLayout("fill"));

    JScrollPane scrollPane = new JScrollPane();

    //create table

    this.listGroupTableModel = createListGroupTableModel();
    this.listGroupTable = createListGroupTable(listGroupTableModel);
    setComponentToHaveFocusForDelete(listGroupTable);

    scrollPane.setViewportView(listGroupTable);

    this.add(scrollPane, "wmin 500, grow, push, wrap");

    JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));

    buttonPanel.add(addButton);
    buttonPanel.add(updateButton);
    buttonPanel.add(removeButton, "wrap");
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    buttonPanel.add(saveButton);

    this.add(buttonPanel, "align right");

    initValues(); // throws SQLException, ConnectionException
    initListeners();

    this.pack();
  }

  /**
   * @see BookitJFrame#initBTJ()
   */
  @Override
  public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
    super.initBTJ(); // throws SQLExeption, ConnectionException,
                     // BTJCreateFrameException

    saveButton.setEnabled(false);
    // Edit and remove stay disabled until a row is selected; enableMod switches them on table
    // selection.
    updateButton.setEnabled(false);
    removeButton.setEnabled(false);

    setCloseBtn(okButton);
    setCancelBtn(cancelButton);
    setSaveBtn(saveButton);
    setInsertBtn(addButton);
    setDeleteBtn(removeButton);
  }

  /** Initiate all texts in the frame */
  @Override
  public void initTexts() {

    tableHeaders = new String[NO_OF_COL];
    tableHeaders[COL_NAME] = this.getString("head_name");
    tableHeaders[COL_DESC] = this.getString("head_description");

    okButton.setText(this.getString("btn_ok"));
    cancelButton.setText(this.getString("btn_cancel"));
    saveButton.setText(this.getString("btn_save"));
  }

  private void initValues() throws SQLException, ConnectionException {
    // Get the connection to the database
    dbConn = new DBConn(this);
    listGroup = new ListGroup(dbConn);
    // Rows are loaded before row 0 is selected, because an empty table has no first row.
    fillListGroup();

    // select the first row when the unit is opened.
    listGroupTable.changeSelection(0, 0);
  }

  /** Fills the list group table with all list groups fetched from the database */
  private void fillListGroup() throws SQLException {
    listGroupTableModel.setData(listGroup.getAllForAccountOrg());
  }

  /** Initiates all listeners */
  private void initListeners() {
    addButton.addActionListener(this.buttonListener);
    updateButton.addActionListener(this.buttonListener);
    removeButton.addActionListener(this.buttonListener);
    okButton.addActionListener(this.buttonListener);
    cancelButton.addActionListener(this.buttonListener);
    saveButton.addActionListener(this.buttonListener);
  }

  /** Gets whether changes exist */
  @Override
  public boolean canClose() {
    // The enabled state of the save button doubles as the flag for uncommitted changes: edits
    // enable it and a commit or rollback disables it.
    return canClose(saveButton.isEnabled());
  }

  /**
   * Gets whether it is allowed to close
   *
   * @param changesExist - whether changes exist
   */
  public boolean canClose(boolean changesExist) {
    if (changesExist) {
      // Yes commits, No rolls back, and any other answer, such as closing the warning, keeps the
      // frame open.
      int selectedOption = displayWarningDlg(getString("txt_unsaved_items"));
      switch (selectedOption) {
        case JOptionPane.YES_OPTION:
          // commit changes
          try {
            dbConn.commit();
            // remove change indicator
            saveButton.setEnabled(false);
          } catch (SQLException e) {
            displayExceptionDlg(e);
            // A failed commit or rollback returns false, so the frame stays open and the changes
            // stay pending.
            return false;
          }
          break;

        case JOptionPane.NO_OPTION:
          // roll back changes
          try {
            dbConn.rollback();
            // remove change indicator
            saveButton.setEnabled(false);
          } catch (SQLException exception) {
            displayExceptionDlg(exception);
            return false;
          }
          break;

        default:
          return false;
      }
    }
    return true;
  }

  /** Handles events */
  private ActionListener buttonListener =
      new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          Object source = e.getSource();
          if (source == okButton) {
            save();
            // Closes only if the commit succeeded; save leaves the save button enabled when the
            // commit throws.
            if (!saveButton.isEnabled()) {
              close();
            }
          } else if (source == cancelButton) {
            if (canClose()) {
              close();
            }
          } else if (source == saveButton) {
            save();
          } else if (source == addButton) {
            // Type 0 means insert and type 1 means update; showDlg and dlgCallback use the same
            // codes.
            showDlg(0);
          } else if (source == removeButton) {
            deleteBtn_Action();
          } else if (source == updateButton) {
            showDlg(1);
          }
        }
      };

  /** Re initiates the frame */
  @Override
  public void reInitiate() {
    // Call super as well
    super.reInitiate();
    if (listGroupDlg != null) {
      listGroupDlg.reInitiate();
    }
  }

  /**
   * Gets the dialog call back object
   *
   * @param data - data
   * @param type - specifies insert/update
   */
  @Override
  public void dlgCallback(Object data, int type) {
    // Null data means the dialog was dismissed without a result, so the dialog is closed and the
    // database is left alone.
    if (data != null) {
      try {
        listGroupDlg.setWaitCursor();
        switch (type) {
          case 0:
            ListGroupCon listGroupCon = (ListGroupCon) data;
            // The id returned by insert becomes the row key in the table. The audit fields are set
            // locally so the new row shows them without a reload.
            int caListTypeId = listGroup.insert(listGroupCon);
            listGroupCon.setListTypeId(caListTypeId);
            listGroupCon.setCreateDateTime(GlobalInfo.getDateTime());
            listGroupCon.setModifyDateTime(GlobalInfo.getDateTime());
            listGroupCon.setUserIdCreate(GlobalInfo.getUserId());
            listGroupCon.setUserIdModify(GlobalInfo.getUserId());
            listGroupTable.addRow(listGroupCon.getListTypeId(), listGroupCon);
            break;

          case 1:
            listGroupCon = (ListGroupCon) data;
            listGroup.update(listGroupCon);
            listGroupCon.setModifyDateTime(GlobalInfo.getDateTime());
            listGroupCon.setUserIdModify(GlobalInfo.getUserId());
            // The row is replaced at the current selection, the same row showDlg read the data
            // from.
            listGroupTable.updateRow(
                listGroupCon.getListTypeId(), listGroupTable.getSelectedRow(), listGroupCon);
            break;
        }
        // The write is not committed yet; enabling save marks it as pending for save, OK or
        // canClose.
        saveButton.setEnabled(true);
        closeDlg();
      } catch (SQLException e) {
        // keep the dialog open so the user can correct the input
        listGroupDlg.setDefaultCursor();
        // The error code goes to the dialog before handleError, and the dialog stays open with the
        // user's input.
        listGroupDlg.setErrorCode(e.getErrorCode());
        displayExceptionDlg(e);
        listGroupDlg.handleError();
        return;
      }
    } else {
      closeDlg();
    }
  }

  /** Closes the dialog */
  private void closeDlg() {
    listGroupDlg.setVisible(false);
    listGroupDlg.setDefaultCursor();
    this.setDefaultCursor();
    if (listGroupDlg != null) {
      listGroupDlg.close();
      listGroupDlg = null;
    }
    // The focus request is deferred until events already queued, such as those from hiding the
    // dialog, have been handled.
    SwingUtilities.invokeLater(
        new Runnable() {
          @Override
          public void run() {
            listGroupTable.requestFocusInWindow();
          }
        });
    this.toFront();
  }

  /** Saves checked changes to database */
  void save() {
    try {
      dbConn.commit();
      saveButton.setEnabled(false);
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /**
   * Shows dialog with data belonging to the selected list group.
   *
   * @param type - the dialog type
   */
  private void showDlg(int type) {
    int row = listGroupTable.getSelectedRow();
    // Insert is always allowed, but update needs a selected row; getSelectedRow gives -1 when no
    // row is selected.
    if ((type == 0)
        || (type == 1 && row >= 0)) {
      setWaitCursor();
      // The dialog is reused while it exists; closeDlg sets it to null so the next call builds a
      // new one.
      if (listGroupDlg == null) {
        listGroupDlg = new ListGroupDlg(this, false);
      }

      switch (type) {
        case 0:
          listGroupDlg.setDlgInfo(new ListGroupCon(), type);
          break;

        case 1:
          // The dialog gets a clone, not the table's own object, and the row is replaced only in
          // dlgCallback.
          listGroupDlg.setDlgInfo(listGroupTable.getAt(row).clone(), type);
          break;
      }
      listGroupDlg.show();
    }
  }

  /** Deletes the selected list group */
  private void deleteBtn_Action() {
    ListGroupCon photoTypeCon = (ListGroupCon) listGroupTable.getSelectedObject();

    try {
      // Like inserts and updates, the delete runs on dbConn and is committed only by save or
      // canClose.
      listGroup.delete(photoTypeCon.getListTypeId());
      listGroupTable.deleteRow(listGroupTable.getSelectedRow());
      saveButton.setEnabled(true);
    } catch (SQLException e) {
      displayExceptionDlg(e);
    }
  }

  /** Handles item state changed events */
  void valueMLst_itemStateChanged() {
    enableMod((listGroupTable.getSelectedRow() >= 0));
  }

  /** Enables modify button */
  private void enableMod(boolean state) {
    updateButton.setEnabled(state);
    removeButton.setEnabled(state);
  }
  /** Handles action performed events */
  void valueMLst_actionPerformed() {
    // Enter in the table acts as update only while a row is selected.
    if (updateButton.isEnabled()) {
      updateButton.doClick();
    }
  }
  /**
   * returns a customized OrderedTableModel for list groups
   *
   * @return OrderedTableModel - contains all list groups in the table.
   */
  private OrderedTableModel<Integer, ListGroupCon> createListGroupTableModel() {

    // Rows are keyed by list type id.
    return new OrderedTableModel<Integer, ListGroupCon>(new OrderedTable<>(), tableHeaders) {
      /** serial version UID for this class */
      private static final long serialVersionUID = 1L;

      /**
       * get the correct Value for a specifik column
       *
       * @param rowIndex - row number
       * @param columnIndex - column number
       * @return the selected value as a Object
       */
      @Override
      public Object getValueAt(int rowIndex, int columnIndex) {
        ListGroupCon listGroupCon = (ListGroupCon) getAt(rowIndex);
        // A missing row object yields null for every column.
        if (listGroupCon == null) {
          return null;
        }
        switch (columnIndex) {
          case COL_NAME:
            return listGroupCon.getName();
          case COL_DESC:
            return listGroupCon.getDescription();
          default:
            return null;
        }
      }

      /**
       * Method gets data from objects which are hidden from display when the column is to narrow
       *
       * @param rowIndex - rowIndex
       * @param colIndex - colIndex
       * @return String with replaced text
       */
      @Override
      public String getTooltipText(int rowIndex, int colIndex) {
        return super.getTooltipText(rowIndex, colIndex);
      }
    };
  }

  /**
   * Method creates a BookitJTable for the list groups
   *
   * @return The table for showing list groups
   */
  private BookitJTable<Integer, ListGroupCon> createListGroupTable(
      OrderedTableModel<Integer, ListGroupCon> model) {
    BookitJTable<Integer, ListGroupCon> table = new BookitJTable<>(model);
    table.addPropertyChangeListener(
        new PropertyChangeListener() {
          @Override
          public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) { // $NON-NLS-1$
              valueMLst_actionPerformed();
            } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) { // $NON-NLS-1$
              valueMLst_itemStateChanged();
            }
          }
        });

    // One width for each column, in the order COL_NAME, COL_DESC.
    table.setPreferredColumnWidths(Arrays.asList(250, 250));
    return table;
  }
}
