/*
 * Lets a user pick a branch from a combobox, then view and edit that branch's premises and which
 * locations each premise uses. Picking a branch loads its premises into the left table. Selecting
 * a premise loads its linked locations into the middle table, and the right table shows every
 * cached location not linked to it. The arrow buttons link and unlink locations, and two dialogs
 * add or modify premises and locations, reporting back through dlgCallback. All database writes go
 * through one DBConn and become permanent when the save button calls commit; the save button's
 * enabled state records that uncommitted writes exist.
 */
package se.obteza.humlan.administration;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.Location;
import se.obteza.humlan.database.LocationCon;
import se.obteza.humlan.database.ac.AcFunding;
import se.obteza.humlan.database.ac.AcFundingCon;
import se.obteza.humlan.database.ca.CatRecAgeCon;
import se.obteza.humlan.database.ge.GePrem;
import se.obteza.humlan.database.ge.GePremCon;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.event.PropertyRequestedListener;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * This Frame is used to manage loan units, premises and locations.
 */
public class PremisesFrame extends BookitJFrame {
  private static final long serialVersionUID = 1L;

  // GePremCon data
  private static final int COL_PREM_CODE = 0;
  private static final int COL_PREM_NAME = 1;
  private static final int COL_PREM_SHORT_NAME = 2;
  private static final int COL_PREM_DESC = 3;
  private static final int COL_PREM_ACCT = 4;
  private static final int COL_PREM_SHOW_IN_OPAC = 5;
  /**
   * Column count for the premises table; it sizes the header and tooltip arrays, so it must stay
   * one more than the highest COL_PREM index.
   */
  private static final int PREM_NO_COL = 6;

  // LocationCon data
  private static final int COL_LOC_CODE = 0;
  private static final int COL_LOC_DESC = 1;
  private static final int COL_LOC_EXT = 2;
  /**
   * Column count for the all-locations table, used to size its header and tooltip arrays.
   */
  private static final int LOC_NO_COL = 3;

  // LocationCon data for premises
  private static final int COL_CON_LOC_CODE = 0;
  private static final int COL_CON_LOC_DESC = 1;
  private static final int COL_CON_LOC_STD = 2;
  private static final int COL_CON_LOC_EXT = 3;
  /**
   * Column count for the locations-of-premise table, which has an extra default column compared
   * with the all-locations table.
   */
  private static final int CON_LOC_NO_COL = 4;

  // Duplicate entry error
  private static final int DUPLICATE_NAME = 0;
  /**
   * Codes returned by checkDuplicate(GePremCon) and passed on to the premises dialog as its error
   * code; that method returns -1 when it finds no clash.
   */
  private static final int DUPLICATE_SHORT_NAME = 1;

  /**
   * The three database helpers are built in initBTJ on the same DBConn, so one commit in
   * saveBtn_Action covers writes made through any of them.
   */
  private GePrem dbPremise;
  private AcFunding dbFunding;
  private Location dbLocation;
  /**
   * Created lazily by showDlg and closed and set to null by closeDlg, so a non-null value means a
   * premises dialog cycle is in progress.
   */
  private PremisesDlg premDlg;
  private LocationDlg locationDlg;

  /**
   * Cache of every location, loaded once in initBTJ and updated by the add, modify and delete
   * paths; filterAllLocations builds the right-hand table from it instead of querying again.
   */
  private OrderedTable<Integer, LocationCon>  allLocations;

  private OrderedTableModel<Integer, LocationCon>  allLocationsTableModel;
  private BookitJTable<Integer, LocationCon>  allLocationsTable;
  private String[] allLocationsHeaders;
  private String[] allLocationsHeadersTooltip;
  /**
   * Holds the locations of the selected premise as ExtLocationCon rows, so each row can carry the
   * isStandard flag shown in the default column.
   */
  private OrderedTableModel<Integer, ExtLocationCon>  locationsForPremiseTableModel;
  private BookitJTable<Integer, ExtLocationCon>  locationsForPremiseTable;
  private String[] locationsForPremiseHeaders;
  private String[] locationsForPremiseHeadersTooltip;

  /**
   * Filled by updateOrgChoice and handed to the combobox as its selectable branches.
   */
  private OrderedTable<Integer, String>  allBranches;

  /**
   * Premises last loaded for the selected branch; findId(GePremCon) searches it, so it is reloaded
   * after each insert.
   */
  private OrderedTable<Integer, GePremCon>  premises;
  private OrderedTableModel<Integer, GePremCon>  premisesTableModel;
  private BookitJTable<Integer, GePremCon>  premisesTable;
  private String[] premisesHeaders;
  private String[] premisesHeadersTooltip;
  /**
   * Fundings keyed by account id; the premises model uses it to turn a premise's accountIdInt into
   * a funding name, and the premises dialog receives it.
   */
  private OrderedTable<Integer, AcFundingCon>  fundingsForOrganization;

  /**
   * Age groups handed to the premises dialog when it is created.
   */
  private OrderedTable<String, CatRecAgeCon>  ageGroups;

  /**
   * Display text for the combobox's first entry, whose key is null and means that no branch is
   * chosen.
   */
  private String noChoiceMadeStr;
  /**
   * Two column headings for the properties popup that lists the premises linked to a location.
   */
  private String [] propertyHeaders;

  private JLabel orgLbl = new JLabel();
  private BookitJComboBox orgChoice = new BookitJComboBox();

  // The buttons
  private AddJButton addBtn = new AddJButton();
  private EditJButton modBtn = new EditJButton();
  private DeleteJButton delBtn = new DeleteJButton();
  private AddJButton addLocBtn = new AddJButton();
  private EditJButton modLocBtn = new EditJButton();
  private DeleteJButton delLocBtn = new DeleteJButton();
  private JButton defaultLocBtn = new DefaultActionButton();
  /**
   * rightBtn unlinks the selected location from the premise and leftBtn links one; the names
   * follow the direction a location moves between the middle and right tables.
   */
  private JButton rightBtn = new JButton();
  private JButton leftBtn = new JButton();
  private JButton okBtn = new DefaultActionButton();
  private JButton cancelBtn = new DefaultActionButton();
  /**
   * Enabled only after a database write and disabled after a successful commit, so canClose and
   * okBtn read it as the unsaved-changes flag.
   */
  private JButton saveBtn = new DefaultActionButton();

  private String premisesTableTitle;
  private String locForPremTableTitle;
  private String allLocationsTableTitle;

  /**
   * Constructor.
   */
  public PremisesFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
    // initBTJ runs first because it builds the three table models that the table factories below
    // take as arguments.
    initBTJ();
    premisesTable = createPremisesTable(premisesTableModel);
    locationsForPremiseTable = createLocationForPremisesTable(locationsForPremiseTableModel);
    allLocationsTable = createAllLocationsTable(allLocationsTableModel);
    premisesTable.clear();

    locationsForPremiseTable.clear();
    allLocationsTable.clear();

    // Icons come from classpath resources; zero margins let the icons fit the fixed 28 pixel
    // button width set in initLayout.
    rightBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
    rightBtn.setMargin(new Insets(0,0,0,0));
    leftBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
    leftBtn.setMargin(new Insets(0,0,0,0));

    // A null filter keeps every cached location, so the right table lists all locations before any
    // branch or premise is chosen.
    allLocationsTableModel.setData(filterAllLocations(null));

    initLayout();

    saveBtn.setEnabled(false);

    // One listener serves all twelve buttons and dispatches on the event source.
    SymAction lSymAction = new SymAction();
    addBtn.addActionListener(lSymAction);
    modBtn.addActionListener(lSymAction);
    delBtn.addActionListener(lSymAction);
    addLocBtn.addActionListener(lSymAction);
    modLocBtn.addActionListener(lSymAction);
    delLocBtn.addActionListener(lSymAction);
    rightBtn.addActionListener(lSymAction);
    leftBtn.addActionListener(lSymAction);
    okBtn.addActionListener(lSymAction);
    cancelBtn.addActionListener(lSymAction);
    saveBtn.addActionListener(lSymAction);
    defaultLocBtn.addActionListener(lSymAction);

    orgChoice.addItemListener(new SymItem());

    // Only the premises and all-locations tables get focus handling, because only they have add
    // and delete buttons to register with the frame.
    SymFocus symFocus = new SymFocus();
    premisesTable.addFocusListener(symFocus);
    allLocationsTable.addFocusListener(symFocus);

    // Property requests on either location table open a popup listing the premises the location is
    // linked to.
    SymPropertyRequested lSymPropertyRequested = new SymPropertyRequested();
    locationsForPremiseTable.addPropertyRequestedListener(lSymPropertyRequested);
    allLocationsTable.addPropertyRequestedListener(lSymPropertyRequested);

    // The minimum size matches the start size, and ensureMinSize is applied after the minimums are
    // changed.
    setSize(1024,620);

    setMinWidth(1024);
    setMinHeight(620);
    changeMinWidthHeight();
    ensureMinSize();
  } // End of PremisesFrame

  /**
   * Initializes the Frame by creating all objects needed by the frame.
   */
  public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
    // The base class is initialised first; a new DBConn for this frame is created afterwards, so
    // the helpers below share a connection separate from other frames.
    super.initBTJ();
    this.dbConn = new DBConn(this);
    this.dbPremise = new GePrem(this.dbConn);
    this.dbLocation = new Location(this.dbConn);
    this.dbFunding = new AcFunding(this.dbConn);

    // A failure while loading the caches is shown in a dialog and construction carries on.
    try {
      allLocations = dbLocation.getAllLocAdmin();
      ageGroups = GlobalInfo.getAllAgeClassesCon();
      // Fundings are loaded for the account organisation id held in GlobalInfo, not for the branch
      // chosen later.
      fundingsForOrganization =
       dbFunding.getAllForOrg(GlobalInfo.getAcctOrgId());
    } catch (SQLException sE) {
      displayExceptionDlg(sE);
    }

    // The premises and all-locations models start empty; createLocsForPremise with two nulls also
    // gives an empty table, so the middle model starts empty as well.
    this.premisesTableModel = createPremisesTableModel(new OrderedTable<>());
    this.allLocationsTableModel = createAllLocationsTableModel(new OrderedTable<>());
    this.locationsForPremiseTableModel = createLocationsForPremiseTableModel(createLocsForPremise(null, null));

    // Fills the combobox and disables the premise buttons before the explicit disabling below.
    this.updateOrgChoice();

    // Every action button starts disabled; the selection and combobox handlers enable them once a
    // branch, premise or location is selected.
    this.addBtn.setEnabled(false);
    this.delBtn.setEnabled(false);
    this.modBtn.setEnabled(false);
    this.delLocBtn.setEnabled(false);
    this.modLocBtn.setEnabled(false);

    this.saveBtn.setEnabled(false);
    this.leftBtn.setEnabled(false);
    this.defaultLocBtn.setEnabled(false);
    this.rightBtn.setEnabled(false);

    // Registers the cancel, OK and save buttons with the base frame.
    this.setCancelBtn(this.cancelBtn);
    this.setCloseBtn(this.okBtn);
    this.setSaveBtn(this.saveBtn);
  }

  /**
   * Initiate texts in frame to valid language.
   */
  public void initTexts() {
    this.orgLbl.setText(getString("lbl_loan_unit"));
    this.premisesTableTitle = getString("head_premises");
    this.locForPremTableTitle = getString("head_loc_for_prem");
    this.allLocationsTableTitle = getString("head_locations");
    // Arrays are indexed by the COL_PREM constants, so a heading stays attached to its column if
    // the constants are renumbered together.
    this.premisesHeaders = new String[PREM_NO_COL];
    this.premisesHeaders[COL_PREM_CODE] = getString("head_code");
    this.premisesHeaders[COL_PREM_NAME] = getString("head_name");
    this.premisesHeaders[COL_PREM_SHORT_NAME] = getString("head_org_short_name");
    this.premisesHeaders[COL_PREM_DESC] = getString("head_desc");
    this.premisesHeaders[COL_PREM_ACCT] = getString("head_funding");
    this.premisesHeaders[COL_PREM_SHOW_IN_OPAC] =
     getString("head_visible_external");

    // Only some tooltip entries are set; the rest stay null, and getHeadToolTipText returns null
    // for those columns.
    this.premisesHeadersTooltip = new String[PREM_NO_COL];
    this.premisesHeadersTooltip[COL_PREM_DESC] = getString("head_desc");
    this.premisesHeadersTooltip[COL_PREM_ACCT] = getString("head_funding");
    this.premisesHeadersTooltip[COL_PREM_SHOW_IN_OPAC] =
     getString("lbl_visible_external");

    this.allLocationsHeaders = new String[LOC_NO_COL];
    this.allLocationsHeaders[COL_LOC_CODE] = getString("head_code");
    this.allLocationsHeaders[COL_LOC_DESC] = getString("head_name");
    this.allLocationsHeaders[COL_LOC_EXT] =
     getString("head_visible_external");

    this.allLocationsHeadersTooltip = new String[LOC_NO_COL];
    this.allLocationsHeadersTooltip[COL_LOC_EXT] =
     getString("lbl_visible_external");

    this.locationsForPremiseHeaders = new String[CON_LOC_NO_COL];
    this.locationsForPremiseHeaders[COL_CON_LOC_CODE] =
     getString("head_code");
    this.locationsForPremiseHeaders[COL_CON_LOC_DESC] =
     getString("head_name");
    this.locationsForPremiseHeaders[COL_CON_LOC_STD] =
     getString("head_default");
    this.locationsForPremiseHeaders[COL_CON_LOC_EXT] =
     getString("head_visible_external");

    this.locationsForPremiseHeadersTooltip = new String[CON_LOC_NO_COL];
    this.locationsForPremiseHeadersTooltip[COL_CON_LOC_STD] =
     getString("btn_set_default");
    this.locationsForPremiseHeadersTooltip[COL_CON_LOC_EXT] =
     getString("lbl_visible_external");

    // Used by both property popups: the first column shows a premise code and the second its name.
    this.propertyHeaders = new String [2];
    this.propertyHeaders[0] = getString("head_code");
    this.propertyHeaders[1] = getString("head_premises");
    this.okBtn.setText(getString("btn_ok"));
    this.cancelBtn.setText(getString("btn_cancel"));
    this.saveBtn.setText(getString("btn_save"));

    // Taken from GlobalParams rather than the resource strings, so it is not translated by
    // getString.
    this.noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;

    this.defaultLocBtn.setText(getString("btn_set_default"));
  }

  /**
   * Initiate layout for PremisesFrame.
   */
  private void initLayout() {
    // MigLayout grid: the first row holds the label and combobox, the second the three table
    // panels with the arrow column, and the third the OK, Cancel and Save buttons.
    setLayout(new MigLayout());

    // "split" puts label and combobox in one cell, and "wrap" on the combobox ends the first row.
    add(orgLbl, "split ");
    add(orgChoice, "wrap, gap 50");

    JPanel premisesPanel = new JPanel(new MigLayout("ins 0"));
    premisesPanel.setBorder(BookitBorderFactory.createTitledBorder(this.premisesTableTitle));
    JScrollPane premScrPane = new JScrollPane(premisesTable);
    premisesPanel.add(premScrPane, "grow, push, wrap");
    premisesPanel.add(addBtn, "split 3, right");
    premisesPanel.add(modBtn);
    premisesPanel.add(delBtn);

    // The premises panel gets a minimum width of 300 and a preferred width of 400 pixels, wider
    // than the two location panels.
    add(premisesPanel, "grow, push, w 300:400:max");

    JPanel locationsForPremisePanel = new JPanel(new MigLayout("ins 0"));
    locationsForPremisePanel.setBorder(BookitBorderFactory.createTitledBorder(this.locForPremTableTitle));
    JScrollPane locForPremScrPane = new JScrollPane(locationsForPremiseTable);
    locationsForPremisePanel.add(locForPremScrPane, "grow, push, wrap");
    locationsForPremisePanel.add(defaultLocBtn, "right, grow 0");

    add(locationsForPremisePanel, "grow, push, w 100:200:max");

    // "flowy, split 2" stacks the two arrow buttons vertically in one cell between the middle and
    // right panels, each fixed at 28 pixels wide.
    add(rightBtn, "flowy, split 2, center, width 28!");
    add(leftBtn, "center, width 28!");

    JPanel allLocationsPanel = new JPanel(new MigLayout("ins 0"));
    allLocationsPanel.setBorder(BookitBorderFactory.createTitledBorder(this.allLocationsTableTitle));
    JScrollPane allLocScrPane = new JScrollPane(allLocationsTable);
    allLocationsPanel.add(allLocScrPane, "grow, push, wrap");
    allLocationsPanel.add(addLocBtn, "split 3, right");
    allLocationsPanel.add(modLocBtn);
    allLocationsPanel.add(delLocBtn);

    add(allLocationsPanel, "grow, push, w 100:200:max, wrap");

    // "skip 3" leaves the first three cells empty so the buttons sit in the last column, under the
    // all-locations panel.
    add (okBtn, "skip 3, split, right");
    add (cancelBtn);
    add (saveBtn);
  }

  /**
   * Builds the premises table: Enter opens the modify dialog and a selection change reloads both
   * location tables through updateLocForPrem.
   */
  private BookitJTable<Integer, GePremCon> createPremisesTable(BookitJTableModel<Integer, GePremCon> model) {
    BookitJTable<Integer, GePremCon> table = new BookitJTable<>(model);
    table.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
          modBtn_Action();
        } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
          updateLocForPrem();
        }
      }
    });
    // Preferred widths are given in COL_PREM order, one value for each of the six columns.
    table.setPreferredColumnWidths(
     Arrays.asList(new Integer[] { 40, 100, 100, 60, 60, 40 })
    );

    // The visible-externally column is drawn as a tick by the boolean renderer.
    table.getColumnModel().getColumn(COL_PREM_SHOW_IN_OPAC)
     .setCellRenderer(new BooleanTickTableCellRenderer());

    return table;
  }

  /**
   * Creates and sets up the premises table model.
   */
  private OrderedTableModel<Integer, GePremCon> createPremisesTableModel(OrderedTable<Integer, GePremCon> model) {
    // Column classes in COL_PREM order; the last column is declared as ImageIcon while getValueAt
    // returns the boolean flag that the tick renderer draws.
    Class<?>[] headerClasses = {String.class, String.class, String.class, String.class, String.class, ImageIcon.class};
    return new OrderedTableModel<Integer, GePremCon>(model, premisesHeaders, headerClasses) {
      private static final long serialVersionUID = 1L;

      // Maps each COL_PREM constant to a GePremCon field; an empty row or an unknown column gives
      // null, which shows as an empty cell.
      public Object getValueAt(int rowIndex, int columnIndex) {
        GePremCon rowData = getAt(rowIndex);
        if (rowData == null) {
          return null;
        }
        if (columnIndex == COL_PREM_CODE)
          return rowData.codeStr;
        if (columnIndex == COL_PREM_NAME)
          return rowData.nameStr;
        if (columnIndex == COL_PREM_SHORT_NAME)
          return rowData.shortNameStr;
        if (columnIndex == COL_PREM_DESC)
          return rowData.descStr;
        // The funding cell is resolved through fundingsForOrganization: an accountIdInt of 7 shows
        // the fundingStr stored under key 7, and a null id or an id missing from the map shows
        // nothing.
        if (columnIndex == COL_PREM_ACCT) {
          if (rowData.accountIdInt != null) {
            AcFundingCon acFundingCon = fundingsForOrganization.get(rowData.accountIdInt);
            if (acFundingCon == null) {
              return null;
            } else {
              return acFundingCon.fundingStr;
            }
          } else {
            return null;
          }
        }
        if (columnIndex == COL_PREM_SHOW_IN_OPAC)
          return rowData.visibleExternal;

        return null;
      }

      // The visible-externally column has a tooltip only on rows where the flag is set; other
      // columns fall back to the base model.
      public String getTooltipText(int rowIndex, int colIndex) {
        if (colIndex == COL_PREM_SHOW_IN_OPAC) {
          if (getAt(rowIndex).visibleExternal) {
            return getString("lbl_visible_external");
          } else {
            return null;
          }
        } else {
          return super.getTooltipText(rowIndex, colIndex);
        }
      }

      // Header tooltips come from premisesHeadersTooltip, so columns whose entry was not set in
      // initTexts show none.
      public String getHeadToolTipText(int colIndex) {
        return premisesHeadersTooltip[colIndex];
      }
    };
  }

  /**
   * Builds the table of locations linked to the selected premise: Enter unlinks the selected
   * location and a selection change updates the unlink and default buttons.
   */
  private BookitJTable<Integer, ExtLocationCon> createLocationForPremisesTable(BookitJTableModel<Integer, ExtLocationCon> model) {
    BookitJTable<Integer, ExtLocationCon> table = new BookitJTable<>(model);
    table.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
          rightBtn_Action();
        } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
          locOfPremiseTable_itemStateChanged();
        }
      }
    });
    table.setPreferredColumnWidths(
     Arrays.asList(new Integer[] { 40, 160, 20, 20 })
    );

    // Enables property requests on this table, using the given text for the popup.
    table.initShowProperties(getString("txt_connected_to_department"));

    // The default and visible-externally columns are both booleans drawn as ticks.
    table.getColumnModel().getColumn(COL_CON_LOC_STD)
     .setCellRenderer(new BooleanTickTableCellRenderer());
    table.getColumnModel().getColumn(COL_CON_LOC_EXT)
     .setCellRenderer(new BooleanTickTableCellRenderer());

    return table;
  }

  /**
   * Creates and sets up the locations for premises table model.
   */
  private OrderedTableModel<Integer, ExtLocationCon> createLocationsForPremiseTableModel(OrderedTable<Integer, ExtLocationCon> model) {
    Class<?>[] headerClasses = {String.class, String.class, ImageIcon.class};
    return new OrderedTableModel<Integer, ExtLocationCon>(model, locationsForPremiseHeaders, headerClasses) {
      private static final long serialVersionUID = 1L;

      // Maps the COL_CON_LOC constants to row fields; the external column turns externalint into a
      // boolean, so 0 is unticked and any other value, such as 2, is ticked.
      public Object getValueAt(int rowIndex, int columnIndex) {
        ExtLocationCon rowData = getAt(rowIndex);
        if (rowData == null) {
          return null;
        }
          if (columnIndex == COL_CON_LOC_CODE)
            return rowData.codeStr;
          if (columnIndex == COL_CON_LOC_DESC)
            return rowData.nameStr;
          if (columnIndex == COL_CON_LOC_STD)
            return rowData.isStandard;
          if (columnIndex == COL_CON_LOC_EXT)
            return (rowData.externalint!=0);

          return null;
		}

      // The default and external columns show a tooltip only when their flag is set; other columns
      // fall back to the base model.
      public String getTooltipText(int rowIndex, int colIndex) {
        if (colIndex == COL_CON_LOC_STD) {
          if (getAt(rowIndex).isStandard) {
            return getString("btn_set_default");
          } else {
            return null;
          }
        } else if (colIndex == COL_CON_LOC_EXT) {
          if (getAt(rowIndex).externalint!=0) {
            return getString("lbl_visible_external");
          } else {
            return null;
          }
        } else {
          return super.getTooltipText(rowIndex, colIndex);
        }
      }

      // Header tooltips come from locationsForPremiseHeadersTooltip; only the default and external
      // columns have one.
      public String getHeadToolTipText(int colIndex) {
        return locationsForPremiseHeadersTooltip[colIndex];
      }
    };
  }

  /**
   * Builds the all-locations table; Enter either links the selected location or opens its modify
   * dialog, depending on what is selected.
   */
  private BookitJTable<Integer, LocationCon> createAllLocationsTable(BookitJTableModel<Integer, LocationCon> model) {
    BookitJTable<Integer, LocationCon> table = new BookitJTable<>(model);
    table.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
          // Same test that enables leftBtn in allLocationsTable_itemStateChanged: linking needs
          // both a chosen branch and a selected premise, otherwise Enter edits the location.
          if (orgChoice.getSelectedKey() != null && premisesTable.getSelectedRow() >= 0) {
            leftBtn_Action();
          } else {
            modLocBtn_Action();
          }
        } else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
          allLocationsTable_itemStateChanged();
        }
      }
    });
    table.setPreferredColumnWidths(
     Arrays.asList(new Integer[] { 40, 160, 20 })
    );

    // Enables property requests on this table, with the same popup text as the middle table.
    table.initShowProperties(getString("txt_connected_to_department"));

    table.getColumnModel().getColumn(COL_LOC_EXT)
     .setCellRenderer(new BooleanTickTableCellRenderer());

    return table;
  }

  /**
   * Creates and sets up the all locations table model.
   */
  private OrderedTableModel<Integer, LocationCon> createAllLocationsTableModel(OrderedTable<Integer, LocationCon> model) {
    Class<?>[] headerClasses = { String.class, String.class };
    return new OrderedTableModel<Integer, LocationCon>(model, allLocationsHeaders, headerClasses) {
      private static final long serialVersionUID = 1L;

      public Object getValueAt(int rowIndex, int columnIndex) {
        LocationCon rowData = getAt(rowIndex);
        if (rowData == null) {
          return null;
        }
        if (columnIndex == COL_LOC_CODE)
          return rowData.codeStr;
        if (columnIndex == COL_LOC_DESC)
          return rowData.nameStr;
        // externalint is shown as a tick when it is not 0.
        if (columnIndex == COL_LOC_EXT)
          return (rowData.externalint!=0);

        return null;
      }

      // Only the external column has a row tooltip, and only when the location is external.
      public String getTooltipText(int rowIndex, int colIndex) {
        if (colIndex == COL_LOC_EXT) {
          if (getAt(rowIndex).externalint!=0) {
            return getString("lbl_visible_external");
          } else {
            return null;
          }
        } else {
          return super.getTooltipText(rowIndex, colIndex);
        }
      }

      public String getHeadToolTipText(int colIndex) {
        return allLocationsHeadersTooltip[colIndex];
      }
    };
  }

  /**
   * Creates an OrderedTab which stores all locations for the current
   * premise.
   */
  private OrderedTable<Integer, ExtLocationCon> createLocsForPremise(OrderedTable<Integer, LocationCon> locsForPremise, GePremCon premise) {
    // Copies each location into an ExtLocationCon in input order, keyed by idint, and marks as
    // standard the one whose id equals premise.locIdInt.
    OrderedTable<Integer, ExtLocationCon> orderedTable = new OrderedTable<>();

    // A null list gives size 0, so createLocsForPremise(null, null) yields an empty table.
    int size = (locsForPremise==null?0:locsForPremise.size());
    // A null premise or a null locIdInt becomes -1, so no row is marked standard unless a location
    // has id -1. Example: locIdInt 12 with rows of id 5 and 12 marks only the row of id 12.
    int premiseLocId = (premise==null?-1:(premise.locIdInt==null?-1:premise.locIdInt));
    for (int i = 0; i < size; i++) {
      ExtLocationCon value = new ExtLocationCon();
      value.idint = locsForPremise.getAt(i).idint;
      value.codeStr = locsForPremise.getAt(i).codeStr;
      value.nameStr = locsForPremise.getAt(i).nameStr;
      value.externalint = locsForPremise.getAt(i).externalint;
      if (premiseLocId==value.idint) {
        value.isStandard = true;
      }
      orderedTable.put(value.idint, value);
    }
    return orderedTable;
  }

  /**
   * Filter all locations depending on the currentLocations and return
   * the remaining ones.
   */
  private OrderedTable<Integer, LocationCon> filterAllLocations(OrderedTable<Integer, LocationCon> currentLocations) {
    // Keeps cached locations, in cache order, whose key is not in currentLocations; a null
    // argument keeps them all. Example: cache ids {1, 2, 3} and current {2} give {1, 3}.
    OrderedTable<Integer, LocationCon> orderedTable = new OrderedTable<>();
    int size = allLocations.size();
    for (int i = 0; i < size; i++) {
      if (currentLocations == null || !currentLocations.containsKey(allLocations.getKeyAt(i))) {
        LocationCon value = allLocations.getAt(i);
        orderedTable.put(value.idint, value);
      }
    }
    return orderedTable;
  }

  /**
   * Reinitialises any open dialogs, reloads the branch combobox and empties all three tables, so
   * the user must choose a branch again.
   */
  public void reInitiate() {
    super.reInitiate();
    if (premDlg!=null)
      premDlg.reInitiate();
    if (locationDlg!=null)
      locationDlg.reInitiate();
    updateOrgChoice();
    premisesTable.clear();
    locationsForPremiseTable.clear();
    allLocationsTable.clear();
  }

  /**
   * With unsaved writes a warning dialog is shown: result 0 commits and closes, result 2 keeps the
   * frame open, and any other result returns true without committing.
   */
  public boolean canClose() {
    int res;
    if (this.saveBtn.isEnabled()) {
      res = displayWarningDlg(getString("txt_unsaved_items"));

      if (res==0) {
        this.saveBtn_Action();
      } else if (res==2) {
        return false;
      }
    }
    return true;
  }

  /**
   * Closes any open premises or location dialog before the base frame closes.
   */
  public void close() {
    if (premDlg!=null)
      premDlg.close();
    if (locationDlg!=null)
      locationDlg.close();
    super.close();
  }

  /**
   * The id of a newly inserted premise is found by matching its code case-insensitively against
   * the premises list reloaded just before; no match throws SQLException("No data."), which the
   * callback shows as an error.
   */
  private int findId(GePremCon loc) throws SQLException {
    Iterator<GePremCon> values = premises.getValues();
    while (values.hasNext()) {
      GePremCon gpc = values.next();
      if (gpc.codeStr.equalsIgnoreCase(loc.codeStr)) {
        return gpc.idint;
      }
    }
    throw new SQLException("No data.");
  }

  /**
   * Queries the whole location list from the database on each call, because a newly inserted
   * location's id exists only there and not in the cache.
   */
  private int findId(LocationCon loc) throws SQLException {
    OrderedTable<Integer, LocationCon> locationData = dbLocation.getAllLocAdmin();
    Iterator<LocationCon> values = locationData.getValues();
    while (values.hasNext()) {
      LocationCon locationCon = values.next();
      if (locationCon.codeStr.equalsIgnoreCase(loc.codeStr)) {
        return locationCon.idint;
      }
    }
    throw new SQLException("No data.");
  }

  /**
   * Callback from the premises and location dialogs.
   */
  public void dlgCallback(Object data, int type, Object caller) {
    // Routes a dialog result by the caller's class; type 0 means add and 1 means modify, as set in
    // showDlg and showLocDlg.
    if (caller instanceof PremisesDlg) {
      premisesDlgCallback(data, type);
    } else if (caller instanceof LocationDlg) {
      locationDlgCallback(data, type);
    }
  }

   /**
   * Called from PremisesDlg.
   */
  private void premisesDlgCallback(Object data, int type) {
    // Null data means the dialog was cancelled, and it is only closed.
    if (data!=null) {
      GePremCon premise = (GePremCon)data;
      try {
        premDlg.setWaitCursor();
        // The duplicate check runs before any database write; on a clash the dialog's error code
        // is set and the thrown Exception reaches the generic handler, which leaves the dialog
        // open.
        int duplicate = checkDuplicate(premise, type);

        if (duplicate==DUPLICATE_NAME) {
          premDlg.setErrorCode(duplicate);
          throw new Exception(getString("txt_name_already_exists"));
        } else if (duplicate==DUPLICATE_SHORT_NAME) {
          premDlg.setErrorCode(duplicate);
          throw new Exception(getString("txt_short_name_already_exists"));
        }
        switch (type) {
          case 0:
            // An add needs the selected branch key, which the new premise is stored under.
            int orgidint = this.orgChoice.getSelectedKey();

            dbPremise.addGePrem(orgidint,premise);

            // premises is reloaded so findId can see the new row and copy its generated id into
            // the premise before it is added to the table.
            premises = dbPremise.getPremForCiUnit(orgChoice.getSelectedKey());
            int findId = findId(premise);
            premise.idint = findId;

            premisesTable.addRow(premise.idint, premise);

            this.saveBtn.setEnabled(true);
            break;
          case 1:
            // A modify writes the premise and replaces the selected row in place, keyed by the
            // premise's existing id.
            dbPremise.updateGePrem(premise);

            premisesTable.updateRow(premise.idint, premisesTable.getSelectedRow(), premise);

            this.saveBtn.setEnabled(true);
            break;
          default:
            break;
        }
        // Reached only when no exception was thrown; failures keep the dialog open through
        // handleError.
        this.closeDlg();
      } catch (SQLException e) {
        // Database errors pass their vendor error code to the dialog before handleError is called.
        premDlg.setDefaultCursor();
        premDlg.setErrorCode(e.getErrorCode());
        displayExceptionDlg(e);
        premDlg.handleError();
      } catch (Exception e) {
        premDlg.setDefaultCursor();
        displayExceptionDlg(e);
        premDlg.handleError();
      }
    } else {
       this.closeDlg();
    }
  }

  /**
   * Compares the premise against every row in the premises model with Validate.stringCompare; the
   * name is checked before the short name, so a row clashing on both reports DUPLICATE_NAME, and
   * -1 means no clash.
   */
  private int checkDuplicate(GePremCon premise, int type) {
    int ret = -1;
    OrderedTable<Integer, GePremCon> oTab = premisesTableModel.getData();
    Iterator<GePremCon> it = oTab.getValues();
    while (it.hasNext()) {
      GePremCon pCon = it.next();
      // On a modify the premise's own row is skipped, so keeping its current name does not count
      // as a duplicate.
      if (type==1 && pCon.idint==premise.idint) {
        continue;
      }
      if (Validate.stringCompare(pCon.nameStr, premise.nameStr)) {
        ret = DUPLICATE_NAME;
        break;
      }
      if (Validate.stringCompare(pCon.shortNameStr, premise.shortNameStr)) {
        ret = DUPLICATE_SHORT_NAME;
        break;
      }
    }
    return ret;
  }

  /**
   * Hides the dialog, resets both cursors, closes the dialog and clears the field, so the next
   * showDlg builds a new dialog.
   */
  private void closeDlg() {
    premDlg.setVisible(false);
    premDlg.setDefaultCursor();
    this.setDefaultCursor();
    if (premDlg!=null) {
      premDlg.close();
      premDlg = null;
    }
    // The focus request is queued on the event thread so it runs after the dialog's hide and close
    // events have been handled.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        premisesTable.requestFocusInWindow();
      }
    });
    this.toFront();
  }

  /**
   * This method is called when user tries to perform an illegal action
   * on a disabled dialog. Depending on which dialog that is currently
   * enabled the appropriate handle error method is called.
   */
  public void dlgCallback() {
    // Whichever dialog is visible is brought to the front and given the error; the premises dialog
    // is checked first, and with neither visible the base class handles it.
    if (premDlg!=null&&premDlg.isVisible()) {
      premDlg.setDefaultCursor();
      premDlg.toFront();
      premDlg.handleError();
    } else if (locationDlg!=null&&locationDlg.isVisible()) {
      locationDlg.setDefaultCursor();
      locationDlg.toFront();
      locationDlg.handleError();
    } else {
      super.dlgCallback();
    }
  }

  /**
   * Displays the Add/Modify premises dialog (type 0 = add, 1 = modify).
   */
  private void showDlg(int type) {
    // Add works without a selected premise; modify needs one, otherwise nothing happens.
    int row = this.premisesTable.getSelectedRow();
    if (row>=0 || type==0) {
      this.setWaitCursor();
      // The funding and age tables are handed over only when the dialog is created.
      if (premDlg==null) {
        premDlg = new PremisesDlg(this,false);
        premDlg.setFundingOrdTab(fundingsForOrganization);
        premDlg.setAgeOrdTab(ageGroups);
      }
      switch (type) {
        case 0:
          GePremCon gpc = new GePremCon();
          // The dialog receives the combobox's display text of the branch in orgStr.
          gpc.orgStr = this.orgChoice.getSelectedValue();
          premDlg.setDlgInfo(gpc,type);
          break;
        case 1:
          gpc = premisesTable.getSelectedObject();
          gpc.orgStr = this.orgChoice.getSelectedValue();
          // orgStr is set on the table's own row object, but the dialog is given gpc.clone(); the
          // table row is replaced only through updateRow in premisesDlgCallback.
          premDlg.setDlgInfo(gpc.clone(),type);
          break;
      }
      premDlg.show();
    }
  }

  /**
   * Displays the Add/Modify location dialog (type 0 = add, 1 = modify).
   */
  private void showLocDlg(int type) {
      // Unlike showDlg there is no selection check; the modify case reads the selected location,
      // and modLocBtn is enabled only while the all-locations table has a selection.
      this.setWaitCursor();
      if (locationDlg==null) {
        locationDlg = new LocationDlg(this,false);
      }
      switch (type) {
        case 0:
          locationDlg.setDlgInfo(new LocationCon(),type);
          break;
        case 1:
          LocationCon loc = (LocationCon)allLocationsTable.getSelectedObject();
          // The dialog gets a clone of the row; the table and cache are updated only in
          // locationDlgCallback.
          locationDlg.setDlgInfo(loc.clone(),type);
          break;
      }
      locationDlg.show();
  }

  /**
   * Called from LocationDlg.
   */
  private void locationDlgCallback(Object data, int type) {
    // Null data means the dialog was cancelled, and it is only closed.
    if (data!=null) {
      LocationCon loc = (LocationCon)data;
      try {
        // The selected row is read before any database work, so updateRow below replaces the row
        // that was selected when the dialog result arrived.
        int selectedRow = allLocationsTable.getSelectedRow();
        setWaitCursor();
        locationDlg.setWaitCursor();
        // A duplicate name is raised as a plain Exception, handled below with error code 0.
        boolean duplicate = checkDuplicate(loc, type);
        if (duplicate==true) {
          throw new Exception(getString("txt_name_already_exists"));
        }
        switch (type) {
          case 0:
            // After the insert the new id is looked up by code in the database and set on the
            // location before it goes into the table and the cache.
            dbLocation.addLocation(loc);
            int findId = findId(loc);
            loc.idint = findId;

            allLocationsTable.addRow(findId, loc);
            // Adding to the cache keeps later filterAllLocations calls showing the new location.
            this.allLocations.put(findId, loc);

            this.saveBtn.setEnabled(true);
            break;
          case 1:
            dbLocation.updateLocation(loc);

            // The table row and the cache entry at its current position are both replaced, so a
            // later filter shows the edited values.
            allLocationsTable.updateRow(loc.idint, selectedRow, loc);
            this.allLocations.setAt(loc.idint, loc, this.allLocations.indexOf(loc.idint));
            this.saveBtn.setEnabled(true);
            break;
          default:
            break;
        }
        this.closeLocDlg();
      } catch (SQLException e) {
        locationDlg.setDefaultCursor();
        locationDlg.setErrorCode(e.getErrorCode());
        displayExceptionDlg(e);
        locationDlg.handleError();
      } catch (Exception e) {
        locationDlg.setDefaultCursor();
        displayExceptionDlg(e);
        // Non-database errors, including duplicates, set error code 0 on the dialog.
        locationDlg.setErrorCode(0);
        locationDlg.handleError();
      }
    } else {
       this.closeLocDlg();
    }
  }

  /**
   * Two passes: the cache is compared with Validate.stringCompare, skipping the location's own id
   * on a modify; then the rows of the selected premise are compared with String.equals, without
   * that skip.
   */
  private boolean checkDuplicate(LocationCon loc, int type) {
    boolean ret = false;
    Iterator<LocationCon> it = allLocations.getValues();
    while (it.hasNext()) {
      LocationCon lCon = it.next();
      if (type==1 && lCon.idint==loc.idint) {
        continue;
      }
      if (Validate.stringCompare(lCon.nameStr, loc.nameStr)) {
        ret = true;
        break;
      }
    }
    OrderedTable<Integer, ExtLocationCon> oTab2 = locationsForPremiseTableModel.getData();
    Iterator<ExtLocationCon> it2 = oTab2.getValues();
    while (it2.hasNext()) {
      ExtLocationCon lCon = it2.next();
      if (lCon.nameStr.equals(loc.nameStr)) {
        ret = true;
      }
    }
    return ret;
  }

  /**
   * Hides and closes the location dialog and clears the field, then queues focus back to the
   * all-locations table after the dialog events.
   */
  private void closeLocDlg() {
    locationDlg.setVisible(false);
    locationDlg.setDefaultCursor();
    this.setDefaultCursor();
    if (locationDlg!=null) {
      locationDlg.close();
      locationDlg = null;
    }
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        allLocationsTable.requestFocusInWindow();
      }
    });
    this.toFront();
  }

  /**
   * Update OrganisationChoice combobox in PremisesFrame.
   */
  private void updateOrgChoice() {
    // The first entry has a null key with the no-choice text; orgChoice_ItemStateChanged treats a
    // null key as no branch chosen.
    this.orgChoice.removeAllItems();
    this.orgChoice.addItem(null, noChoiceMadeStr);
    addBtn.setEnabled(false);
    delBtn.setEnabled(false);
    modBtn.setEnabled(false);

    try {
      // Branches come from GlobalInfo; if that fails only the no-choice entry remains.
      allBranches = GlobalInfo.getAllBranchForOrg();
      this.orgChoice.addData(allBranches);
    } catch (SQLException sE) {
      displayExceptionDlg(sE);
    }
  }

  /**
   * Update LocForPrem part of form.
   */
  private void updateLocForPrem() {
    // Runs on every premises selection change; the middle table is cleared first, and unlink and
    // default are disabled because no linked location is selected any more.
    setWaitCursor();
    locationsForPremiseTable.clear();
    rightBtn.setEnabled(false);
    defaultLocBtn.setEnabled(false);
    int row = premisesTable.getSelectedRow();
    // With no premise selected, edit, delete and link are disabled and the location tables are not
    // reloaded.
    if (row==-1) {
      delBtn.setEnabled(false);
      modBtn.setEnabled(false);
      leftBtn.setEnabled(false);
      setDefaultCursor();
      return;
    } else {
      delBtn.setEnabled(true);
      modBtn.setEnabled(true);
    }
    GePremCon gePremCon = (GePremCon)premisesTable.getSelectedObject();
    try {
      // One query feeds both tables: the premise's locations fill the middle table and are
      // filtered out of the right one, so a linked location is not offered for linking again.
      OrderedTable<Integer, LocationCon> locForPrem = dbLocation.getLocForPremOTab(gePremCon.idint);
      locationsForPremiseTableModel.setData(createLocsForPremise(locForPrem, gePremCon));
      allLocationsTableModel.setData(filterAllLocations(locForPrem));
      this.setDefaultCursor();
    } catch (SQLException sE) {
      setDefaultCursor();
      displayExceptionDlg(sE);
    }
  }

  /**
   * Update premises.
   */
  private void updatePremises() {
    // Edit and delete are disabled until a premise row is selected.
    delBtn.setEnabled(false);
    modBtn.setEnabled(false);
    if (this.orgChoice.getSelectedKey()!=null) {
      this.setWaitCursor();
      if (!addBtn.isEnabled())
        addBtn.setEnabled(true);
      premisesTable.clear();
      locationsForPremiseTable.clear();
      allLocationsTable.clear();
      try {
        // Reloads the premises for the chosen branch into both the premises field and the model,
        // replacing the cleared tables.
        premises = dbPremise.getPremForCiUnit(orgChoice.getSelectedKey());
        premisesTableModel.setData(premises);

        // Selecting the first row fires the table's selection event, which reloads the location
        // tables through updateLocForPrem.
        premisesTable.changeSelection(0,0);

        this.setDefaultCursor();
      } catch (SQLException sE) {
        setDefaultCursor();
        displayExceptionDlg(sE);
      }
    } else {
      addBtn.setEnabled(false);
    }
  }

  /**
   * Dispatches on the identity of the event source; a source that is none of the listed buttons is
   * ignored.
   */
  private class SymAction implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      Object object = event.getSource();
      if (object == addBtn)
        addBtn_Action();
      else if (object == modBtn)
        modBtn_Action();
      else if (object == delBtn)
        delBtn_Action();
      else if (object == addLocBtn)
        addLocBtn_Action();
      else if (object == modLocBtn)
        modLocBtn_Action();
      else if (object == delLocBtn)
        delLocBtn_Action();
      else if (object == rightBtn)
        rightBtn_Action();
      else if (object == leftBtn)
        leftBtn_Action();
      else if (object == okBtn)
        okBtn_Action();
      else if (object == cancelBtn)
        cancelBtn_Action();
      else if (object == saveBtn)
        saveBtn_Action();
      else if (object == defaultLocBtn)
        defaultLocBtn_ActionPerformed();
    }
  }

  /**
   * Opens the Add Premises dlg. Calls the method showDlg with the
   * add type.
   */
  private void addBtn_Action() {
    this.showDlg(0);
  }

  /**
   * Opens the Modify Premises dlg. Calls the method showDlg with the
   * modify type.
   */
  private void modBtn_Action() {
    this.showDlg(1);
  }

  /**
   * Removes the selected Premises from the database.
   */
  private void delBtn_Action() {
    // Focus returns to the premises table, then the selected premise is deleted by id and its row
    // removed; the delete stays uncommitted until save.
    premisesTable.requestFocusInWindow();
    int selrow = premisesTable.getSelectedRow();
    if (selrow!=-1) {
      setWaitCursor();
      try {
        GePremCon gpc = premisesTable.getSelectedObject();
        dbPremise.delGePrem(gpc.idint);

        premisesTable.deleteRow(selrow);

        this.setDefaultCursor();
        this.saveBtn.setEnabled(true);
      } catch (SQLException sE) {
          this.setDefaultCursor();
          displayExceptionDlg(sE);
      }
    }
  }

  /**
   * Opens the Add Locations dlg. Calls the method showLocDlg with the
   * add type.
   */
  private void addLocBtn_Action() {
    this.showLocDlg(0);
  }

  /**
   * Opens the Modify Locations dlg. Calls the method showLocDlg with the
   * modify type.
   */
  private void modLocBtn_Action() {
    this.showLocDlg(1);
  }

  /**
   * Removes the selected Location from the database.
   */
  private void delLocBtn_Action() {
    // Focus returns to the all-locations table, then the selected location is deleted by id and
    // removed from both the table and the cache, so filterAllLocations no longer shows it.
    allLocationsTable.requestFocusInWindow();
    int selrow = allLocationsTable.getSelectedRow();
    if (selrow!=-1) {
      setWaitCursor();
      try {
        LocationCon loc = (LocationCon)allLocationsTable.getSelectedObject();
        dbLocation.delLocation(loc.idint);
        allLocationsTable.deleteRow(selrow);
        this.allLocations.remove(loc.idint);

        saveBtn.setEnabled(true);
        this.setDefaultCursor();
      } catch (SQLException sE) {
          this.setDefaultCursor();
          displayExceptionDlg(sE);
      }
    }
  }

  /**
   * Unlinks the selected middle-table location from the selected premise, removes its row, then
   * queries the premise's remaining links again to rebuild the right table.
   */
  private void rightBtn_Action() {
    int selrow = locationsForPremiseTable.getSelectedRow();
    if (selrow!=-1) {
      try {
        GePremCon gpc = (GePremCon)premisesTable.getSelectedObject();
        ExtLocationCon locForPrem = (ExtLocationCon)locationsForPremiseTable.getSelectedObject();
        dbLocation.delLocForGePrem(gpc.idint,locForPrem.idint);
        locationsForPremiseTable.deleteRow(selrow);

        OrderedTable<Integer, LocationCon> lfp = dbLocation.getLocForPremOTab(gpc.idint);
        allLocationsTableModel.setData(filterAllLocations(lfp));

        // Selection moves to the row that took the removed row's place, or up one when the last
        // row was removed. Example: three rows, remove row 2, two remain, so row 1 is selected;
        // removing the only row gives -1 and no selection.
        final int selindex;
        if (selrow==locationsForPremiseTable.getNumberOfRows())
          selindex = selrow-1;
        else
          selindex = selrow;
        if (selindex>=0) {
          // The selection change is queued so it runs after the table has processed the row
          // deletion.
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              locationsForPremiseTable.changeSelection(selindex, selindex);
            }
          });
        }

        saveBtn.setEnabled(true);
      } catch (SQLException sE) {
        displayExceptionDlg(sE);
      }
    }
  }

  /**
   * Links the selected right-table location to the selected premise; the new middle row is a copy
   * with isStandard false, and both tables are updated directly without querying again.
   */
  private void leftBtn_Action() {
    int selrow = allLocationsTable.getSelectedRow();
    if (selrow!=-1) {
      try {
        this.setWaitCursor();
        GePremCon gpc = premisesTable.getSelectedObject();
        LocationCon location = allLocationsTable.getSelectedObject();

        // A new ExtLocationCon is filled field by field, because the middle table holds
        // ExtLocationCon rows, not LocationCon.
        ExtLocationCon extLocationCon = new ExtLocationCon();
        extLocationCon.idint = location.idint;
        extLocationCon.codeStr = location.codeStr;
        extLocationCon.nameStr = location.nameStr;
        extLocationCon.externalint = location.externalint;

        dbLocation.addLocForGePrem(gpc.idint,location.idint);

        locationsForPremiseTable.addRow(extLocationCon.idint, extLocationCon);
        allLocationsTable.deleteRow(selrow);

        // Clearing the middle selection is queued so it runs after the row insertion events.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            locationsForPremiseTable.getSelectionModel().clearSelection();
          }
        });

        this.saveBtn.setEnabled(true);
        this.setDefaultCursor();
      } catch (SQLException sE) {
        this.setDefaultCursor();
        displayExceptionDlg(sE);
      }
    }
  }

  /**
   * Pending writes are committed first, so canClose prompts only if that commit failed and left
   * the save button enabled.
   */
  private void okBtn_Action() {
    if (saveBtn.isEnabled())
     saveBtn_Action();
    if (canClose()) {
      close();
    }
  }

  /**
   * Closes without committing; canClose first asks when uncommitted writes exist.
   */
  private void cancelBtn_Action() {
    if (canClose()) {
      close();
    }
  }

  /**
   * Commits every write made through this frame's connection, then resets the location and
   * premises tables held in GlobalInfo; the save button is disabled only when the commit succeeds.
   */
  private void saveBtn_Action() {
    try {
      setWaitCursor();
      dbConn.commit();
      GlobalInfo.resetLocTab();
      GlobalInfo.resetGePremTab();
      this.saveBtn.setEnabled(false);
      setDefaultCursor();
    } catch (SQLException sE) {
      setDefaultCursor();
      displayExceptionDlg(sE);
    }
  }

  /**
   * Toggle the "Standard"-flag for a specific location. Only one location
   * in each premise can be set as the standard.
   */
  private void defaultLocBtn_ActionPerformed() {
    // The premise's single locIdInt is the only record of its default, so setting a new default
    // replaces the old one. Example: locIdInt 12, pressing on the row of id 12 clears it to null
    // and no row is marked.
    setWaitCursor();
    try {
      GePremCon gpc = (GePremCon)premisesTable.getSelectedObject();
      ExtLocationCon loc = (ExtLocationCon)locationsForPremiseTable.getSelectedObject();
      int selectedRow = locationsForPremiseTable.getSelectedRow();
      if (!loc.isStandard) {
        gpc.locIdInt = loc.idint;
        dbPremise.setDefaultLoc(gpc.idint,loc.idint);
      } else {
        gpc.locIdInt = null;
        dbPremise.delDefaultLoc(gpc.idint,loc.idint);
      }
      // The premises row is updated with the changed locIdInt, and updateLocForPrem then rebuilds
      // the middle table, recomputing every isStandard flag from it.
      premisesTable.updateRow(gpc.idint, premisesTable.getSelectedRow(), gpc);

      rightBtn.setEnabled(false);
      saveBtn.setEnabled(true);
      updateLocForPrem();

      // updateLocForPrem cleared the middle table, so the previously selected row index is
      // selected again and the table refocused.
      locationsForPremiseTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);
      locationsForPremiseTable.requestFocusInWindow();

      setDefaultCursor();
    } catch (SQLException e) {
      setDefaultCursor();
      displayExceptionDlg(e);
    }
  }

  /**
   * DESELECTED events are ignored, so a change of branch is handled once, on the SELECTED event.
   */
  class SymItem implements ItemListener {
    public void itemStateChanged(ItemEvent event) {
      Object object = event.getSource();
      if (event.getStateChange() == ItemEvent.DESELECTED)
        return;
      if (object == orgChoice)
        orgChoice_ItemStateChanged();
    }
  }

  /**
   * Selection changed in the "orgChoice" combobox.
   */
  private void orgChoice_ItemStateChanged() {
    // The no-choice entry clears the premise tables, shows every cached location in the right
    // table and disables all buttons that need a branch or premise.
    if (orgChoice.getSelectedKey()==null) {
      premisesTable.clear();
      allLocationsTable.clear();
      allLocationsTableModel.setData(filterAllLocations(null));
      locationsForPremiseTable.clear();
      this.addBtn.setEnabled(false);
      this.modBtn.setEnabled(false);
      this.delBtn.setEnabled(false);
      this.rightBtn.setEnabled(false);
      this.leftBtn.setEnabled(false);
      this.defaultLocBtn.setEnabled(false);
    } else {
      updatePremises();
    }
  }

  /**
   * A selection in the middle table clears the right table's selection, so only one of the two
   * location tables has a selected row at a time.
   */
  private void locOfPremiseTable_itemStateChanged() {
    int index = locationsForPremiseTable.getSelectedRow();
    if (index>=0) {
      ExtLocationCon row = (ExtLocationCon)locationsForPremiseTable.getSelectedObject();
      this.rightBtn.setEnabled(true);
      this.defaultLocBtn.setEnabled(true);
      this.allLocationsTable.getSelectionModel().clearSelection();
    } else {
      this.rightBtn.setEnabled(false);
      this.defaultLocBtn.setEnabled(false);
    }
  }

  /**
   * Edit and delete of a location need only a selected row, but linking also needs a chosen branch
   * and a selected premise; the middle table's selection is cleared.
   */
  private void allLocationsTable_itemStateChanged() {
    int index = allLocationsTable.getSelectedRow();
    if (index>=0) {
      this.locationsForPremiseTable.getSelectionModel().clearSelection();
      if (this.orgChoice.getSelectedKey()!=null
       && this.premisesTable.getSelectedRow()>=0) {
        this.leftBtn.setEnabled(true);
      } else {
        this.leftBtn.setEnabled(false);
      }
      this.delLocBtn.setEnabled(true);
      this.modLocBtn.setEnabled(true);
    } else {
      this.leftBtn.setEnabled(false);
      this.delLocBtn.setEnabled(false);
      this.modLocBtn.setEnabled(false);
    }
  }

  /**
   * Losing focus on either table unregisters the add and delete buttons; gaining focus registers
   * that table's own pair.
   */
  class SymFocus extends FocusAdapter {
    public void focusLost(FocusEvent event) {
      Object object = event.getSource();
      if (object == premisesTable)
        table_focusLost();
      else if (object == allLocationsTable)
        table_focusLost();
    }

    public void focusGained(FocusEvent event) {
      Object object = event.getSource();
      if (object == premisesTable)
        premisesTable_focusGained();
      else if (object == allLocationsTable)
        allLocationsTable_focusGained();
    }
  }

  /**
   * Routes property requests from the two location tables; both lead to the same popup of linked
   * premises.
   */
  private class SymPropertyRequested implements PropertyRequestedListener {
    public void propertyRequested(PropertyRequestedEvent event) {
      Object object = event.getSource();
      if (object == locationsForPremiseTable)
        locationsForPremiseTable_propertyRequested(event);
      else if (object == allLocationsTable)
        allLocationsTable_propertyRequested(event);
    }
  }

  /**
   * Registers the premise add and delete buttons with the frame and names the premises table as
   * the component to focus for delete.
   */
  private void premisesTable_focusGained() {
    setInsertBtn(this.addBtn);
    setDeleteBtn(this.delBtn);
    setComponentToHaveFocusForDelete(this.premisesTable);
  }

  /**
   * Registers the location add and delete buttons with the frame and names the all-locations table
   * as the component to focus for delete.
   */
  private void allLocationsTable_focusGained() {
    setInsertBtn(this.addLocBtn);
    setDeleteBtn(this.delLocBtn);
    setComponentToHaveFocusForDelete(this.allLocationsTable);
  }

  /**
   * Clears the add and delete buttons registered by the focus-gained handlers.
   */
  private void table_focusLost() {
    removeInsertBtn();
    removeDeleteBtn();
  }

  /**
   * Shows the premises linked to the selected middle-table location; with no selection it resets
   * the cursor, queues a focus request and returns.
   */
  private void locationsForPremiseTable_propertyRequested(PropertyRequestedEvent event) {
    setWaitCursor();
    try {
      // Check if currently selected row is not null.

      ExtLocationCon extLocationCon = locationsForPremiseTable.getSelectedObject();
      if (extLocationCon == null) {
        setDefaultCursor();
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            locationsForPremiseTable.requestFocusInWindow();
          }
        });
        return;
      }

      // Rows come back as LocationCon, but their code and name are those of premises and fill the
      // two columns headed by propertyHeaders.
      OrderedTable<Integer, LocationCon> premForLocOTab = dbLocation.getPremForLocOTab(extLocationCon.idint);
      Vector<String> txt1 = new Vector<>();
      Vector<String> txt2 = new Vector<>();
      int size = premForLocOTab.size();
      for (int i = 0; i < size; i++) {
        LocationCon locationCon = premForLocOTab.getAt(i);
        txt1.add(locationCon.codeStr);
        txt2.add(locationCon.nameStr);
      }
      // Sets the popup rows and headings, then shows them for this event.
      setProperties(txt1, txt2, propertyHeaders);
      showProperties(event);
    } catch (SQLException sE) {
      displayExceptionDlg(sE);
    }
    setDefaultCursor();
  }

  /**
   * Same as the middle-table handler, for the location selected in the all-locations table.
   */
  private void allLocationsTable_propertyRequested(PropertyRequestedEvent event) {
    setWaitCursor();
    try {
      // Check if currently selected row is not null.

      LocationCon locationCon = allLocationsTable.getSelectedObject();
      if (locationCon == null) {
        setDefaultCursor();
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            allLocationsTable.requestFocusInWindow();
          }
        });
        return;
      }

      // The linked premises are queried by location id and listed by code and name in the popup.
      OrderedTable<Integer, LocationCon> premForLocOTab = dbLocation.getPremForLocOTab(locationCon.idint);
      Vector<String> txt1 = new Vector<>();
      Vector<String> txt2 = new Vector<>();
      int size = premForLocOTab.size();
      for (int i = 0; i < size; i++) {
        LocationCon locCon = premForLocOTab.getAt(i);
        txt1.add(locCon.codeStr);
        txt2.add(locCon.nameStr);
      }
      setProperties(txt1, txt2, propertyHeaders);
      showProperties(event);
    } catch (SQLException sE) {
      displayExceptionDlg(sE);
    }
    setDefaultCursor();
  }

  /**
   * A LocationCon together with a parameter isStandard.
   */
  private class ExtLocationCon extends LocationCon {
    // Whether this is the premise's default location
    private boolean isStandard = false;
  }

}
