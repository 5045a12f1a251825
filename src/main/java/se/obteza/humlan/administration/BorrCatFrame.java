/*
 * Maintains borrower categories per organization and the links between each category and the
 * organization's borrower groups, in a four-column Swing frame. Choosing an organization loads its
 * categories and groups. Selecting a category loads its linked groups into the middle table, and
 * the right-hand table lists the organization's remaining groups. The arrow buttons move a group
 * between the two tables and write the link at once. Inserts, updates and deletes from the
 * category dialog also write at once, on the single DBConn that the three data-access objects
 * share. Those writes become permanent only when the save or OK button commits that connection,
 * and the save button's enabled state is what marks uncommitted work.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.IdCodeNameTable.IdCodeNameItem;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrCat;
import se.obteza.humlan.database.ci.BorrCatBorrGrp;
import se.obteza.humlan.database.ci.BorrCatCon;
import se.obteza.humlan.database.ci.BorrGrp;
import se.obteza.humlan.database.ci.BorrGrpCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame whose state flows in one order: organization choice, then category selection, then group
 * links. Each handler assumes the earlier steps have filled the tables and fields it reads.
 */
public class BorrCatFrame extends BookitJFrame
{

    private static final long serialVersionUID = 4455490700246908065L;

    // table columndefinitions
    private static final int   COL_NAME                      = 0;
    private static final int   COL_DESC                      = 1;
    private static final int   COL_MONTHS                    = 2;
    private static final int   COL_EXCLUDE_REMOVAL           = 3;
    /**
     * Sizes both category header arrays in initTexts, so it must stay one more than the highest
     * category column index, which is 3 here.
     */
    private static final int   NO_OF_COL                     = 4;

    // borr_grp table informations
    private static final int   COL_GRP_CODE                  = 0;
    /**
     * Columns of the available-group table, read by that table's model in getValueAt.
     */
    private static final int   COL_GRP_DESC                  = 1;

    /**
     * Columns of the linked-group table. initTexts fills this table's headers through COL_GRP_CODE
     * and COL_GRP_DESC, which gives the right slots only because both pairs share the values 0 and
     * 1.
     */
    private static final int   COL_CON_GRP_CODE              = 0;
    private static final int   COL_CON_GRP_DESC              = 1;

    /**
     * Placeholder text for the first combo entry, set in initTexts. orgChoice_ItemStateChanged
     * compares the selected item against it to decide whether an organization is chosen.
     */
    private String             noChoiceMadeStr;

    // Classes to be used
    private BorrCat            borrCat;
    /**
     * borrCat, borrGrp and borrCatBorrGrp are all built on the dbConn created in initBTJ, so one
     * dbConn.commit() covers every pending category and link change.
     */
    private BorrGrp            borrGrp;
    private BorrCatBorrGrp     borrCatBorrGrp;

    /**
     * Created on first use in showDlg, reused while it exists, and set to null again in closeDlg
     * after it is closed.
     */
    private BorrCatDlg         borrCatDlg;

    /**
     * Organization ids mapped to display names, filled by updateOrgChoice. Combo index i, after
     * the placeholder at index 0, is read back as key position i - 1.
     */
    private OrderedTable<Integer, String> orgOrdTab;
    /**
     * Categories of the selected organization, reloaded from the database by getValues on every
     * fillcatMultiList call.
     */
    private OrderedTable<Integer, BorrCatCon>           borrCatTab;
    /**
     * All groups of the selected organization, loaded when an organization is chosen.
     * updateGrpMultiList filters it against catGrpICNTab to list the unlinked groups.
     */
    private OrderedTable<Integer, BorrGrpCon>           grpTab;
    /**
     * Groups linked to the selected category. It is loaded in updateCatGrp and then edited in
     * place by the arrow actions, so that the next updateGrpMultiList leaves out exactly the
     * linked groups.
     */
    private IdCodeNameTable<Integer, String, String> catGrpICNTab;

    private JLabel             orgLbl      = new JLabel();
    private JComboBox <String>        orgChoice   = new JComboBox <String>();
    private AddJButton         addBtn      = new AddJButton();
    private EditJButton        modBtn      = new EditJButton();
    private DeleteJButton      delBtn      = new DeleteJButton();
    private JButton            okBtn       = new DefaultActionButton();
    private JButton            cancelBtn   = new DefaultActionButton();
    private JButton            saveBtn     = new DefaultActionButton();

    /**
     * Arrow buttons between the two group tables. The right arrow unlinks the group selected in
     * the middle table, and the left arrow links the group selected in the right table.
     */
    private JButton            rightBtn    = new JButton();
    private JButton            leftBtn     = new JButton();

    private TitledBorder       catTitledBorder  = BookitBorderFactory.createTitledBorder();
    private JPanel             catBorderPanel   = new JPanel();
    /**
     * The header arrays must exist before the constructor builds the table models, because each
     * model receives the array the field holds at that moment.
     */
    private String[]           catTableHeaders;
    private String[]           catTableHeadersTooltip;
    /**
     * Model wrapping a fresh OrderedTable. fillcatMultiList replaces its contents with each
     * reload, and checkDuplicate reads its data to find name clashes.
     */
    private OrderedTableModel <Integer, BorrCatCon>     catTableModel;
    private DTOBaseJTable <Integer, BorrCatCon>         catTable;

    private TitledBorder       catGroupTitledBorder  = BookitBorderFactory.createTitledBorder();
    private JPanel             catGroupPanel         = new JPanel();
    private String[]           catGroupTableHeaders;
    private OrderedTableModel <Integer, IdCodeNameItem <Integer, String, String>> catGroupTableModel;
    private BookitJTable <Integer, IdCodeNameItem <Integer, String, String>>      catGroupTable;

    private TitledBorder       groupTitledBorder   = BookitBorderFactory.createTitledBorder();
    private JPanel             groupPanel          = new JPanel();
    private String[]           groupTableHeaders;
    private OrderedTableModel <Integer, IdCodeNameItem <Integer, String, String>> groupTableModel;
    private BookitJTable <Integer, IdCodeNameItem <Integer, String, String>>     groupTable;

    //------------------------------------------------------
    //	C O N S T R U C T O R S
    //------------------------------------------------------

    // Constructor
    public BorrCatFrame() throws SQLException,
                                 ConnectionException,
                                 BTJCreateFrameException
    {
        // Registers the close, cancel, save and delete buttons with the base frame and disables
        // modify, delete and save. This happens before initBTJ opens the connection.
        initBTJOnce();
        initBTJ();

        // Form Definition Code

        setLayout(new MigLayout("fill"));
        // The layout is built while the frame is hidden. The outer MigLayout has four columns: the
        // category panel, the linked-group panel, the arrow panel and the group panel.
        setVisible(false);

        // org choice panel
        JPanel topPanel = new JPanel(new MigLayout());
        topPanel.add(orgLbl);
        topPanel.add(orgChoice, "pushx");
        // Spans all four columns and wraps, so the three panels and the arrow column below share
        // the next row.
        add(topPanel, "aligny top, span 4, wrap");

        // organizations category panel
        catBorderPanel.setBorder(catTitledBorder);
        catBorderPanel.setLayout(new MigLayout("fill"));
        add(catBorderPanel, "aligny top, grow");

        // organizations category table panel
        catTableModel = createCatTableModel();
        catTable      = createCatTable(catTableModel);

        // Registers the category table as the component that must hold focus for delete handling
        // in the base frame.
        setComponentToHaveFocusForDelete(catTable);
        // The table spans all three columns so that the add, modify and delete buttons line up
        // beneath it in one row.
        catBorderPanel.add(new JScrollPane(catTable), "span 3, pushy, grow, w 400, h 270, wrap");
        catBorderPanel.add(addBtn);
        catBorderPanel.add(modBtn);
        catBorderPanel.add(delBtn);

        // organizations category group map panel
        catGroupPanel.setBorder(catGroupTitledBorder);
        catGroupPanel.setLayout(new MigLayout("fill"));
        add(catGroupPanel, "aligny top, grow");

        // organizations category group mapped list panel
        catGroupTableModel = createCatGroupTableModel();
        catGroupTable      = createCatGroupTable(catGroupTableModel);
        catGroupPanel.add(new JScrollPane(catGroupTable), "pushy, w 230,  h 270, grow");

        JPanel addRemovePanel = new JPanel(new MigLayout("flowy"));

        // Icons are loaded as classpath resources from /images. Both arrows start disabled and are
        // enabled only by a selection in the table each one reads from.
        rightBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
        addRemovePanel.add(rightBtn, "w 28!");
        rightBtn.setEnabled(false);

        leftBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
        addRemovePanel.add(leftBtn, "w 28!");
        leftBtn.setEnabled(false);

        // The arrow column sits between the linked-group and group panels, matching the direction
        // each arrow moves a group.
        add(addRemovePanel);

        // organizations category group list panel
        groupPanel.setBorder(groupTitledBorder);
        groupPanel.setLayout(new MigLayout("fill"));
        add(groupPanel, "aligny top, grow, wrap");

        // organizations category group list table panel
        groupTableModel   = createGroupTableModel();
        groupTable        = createGroupTable(groupTableModel);
        groupPanel.add(new JScrollPane(groupTable), "pushy, w 230,  h 270, grow");

        // button panel for save, ok and cancel buttons
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        // Save stays disabled until a database write happens, since canClose treats an enabled
        // save button as unsaved work.
        saveBtn.setEnabled(false);
        buttonPanel.add(saveBtn);
        add(buttonPanel, "span 4, align right");

        //---------------------------
        // action listeners
        //---------------------------
        SymAction lSymAction = new SymAction();

        // One SymAction instance serves every button and dispatches on the event source.
        addBtn.addActionListener(lSymAction);
        modBtn.addActionListener(lSymAction);
        delBtn.addActionListener(lSymAction);
        rightBtn.addActionListener(lSymAction);
        leftBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);

        SymItem lSymItem = new SymItem();
        // updateOrgChoice fills the combo after this listener is attached, and it clears all three
        // table models. Those models must therefore be created before it runs.
        orgChoice.addItemListener(lSymItem);

        //---------------------------
        // org choice
        //---------------------------
        updateOrgChoice();

        pack();
    }

    //------------------------------------------------------
    //	O T H E R   M E T H O D S
    //------------------------------------------------------

    //--------------------------------------------------
    // createCatTableModel
    //--------------------------------------------------
    private OrderedTableModel <Integer, BorrCatCon> createCatTableModel()
    {
        // Anonymous model that maps each BorrCatCon to four columns. A row index with no item
        // yields null for every column.
        return new OrderedTableModel <Integer, BorrCatCon>(new OrderedTable <Integer, BorrCatCon>(), catTableHeaders)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex)
            {
                BorrCatCon item = getAt(rowIndex);

                if (item == null) {
                    return null;
                }

                switch (columnIndex)
                {
                    case COL_NAME:
                        return item.nameStr;
                    case COL_DESC:
                        return item.descStr;
                    case COL_MONTHS:
                        return item.monthsint;
                    case COL_EXCLUDE_REMOVAL:
                        return item.excludeRemovalInactivePatrons;
                    default:
                        return null;
                }
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // The exclude column shows a tick renderer rather than text, so it gets no cell
                // tooltip. The other columns fall back to the base model's tooltip.
                if (colIndex == COL_EXCLUDE_REMOVAL) {
                    return null;
                }
                else {
                    return super.getTooltipText(rowIndex, colIndex);
                }
            }

            @Override
            public String getHeadToolTipText(int colIndex)
            {
                // initTexts fills only the exclude-removal slot of the tooltip array, so every
                // other column returns null here.
                return catTableHeadersTooltip[colIndex];
            }
        };
    }

    //--------------------------------------------------
    // createCatTable
    //--------------------------------------------------
    private DTOBaseJTable <Integer, BorrCatCon> createCatTable(OrderedTableModel <Integer, BorrCatCon> model)
    {
        DTOBaseJTable <Integer, BorrCatCon> table = new DTOBaseJTable <Integer, BorrCatCon>(model);
        // Preferred widths follow the column order name, description, months and exclude flag.
        table.setPreferredColumnWidths(Arrays.asList(
                new Integer[] {100, 180, 100, 40}));

        // The exclude-removal flag is drawn with BooleanTickTableCellRenderer instead of as raw
        // Boolean text.
        table.getColumnModel().getColumn(COL_EXCLUDE_REMOVAL).setCellRenderer(new BooleanTickTableCellRenderer());

        // Single selection ensures that getSelectedRow and getSelectedObject refer to exactly one
        // category for modify, delete and link actions.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();

        table.toggleSorting(true);

        table.addPropertyChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                String propertyName = evt.getPropertyName();

                // The table reports Enter and selection changes as property-change events with
                // these names. Enter opens the edit dialog, and a selection change reloads the
                // category's links.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    catMultiList_actionPerformed();
                }
                else
                if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    catMultiList_itemStateChanged();
                }
            }
        });

        return table;
    }

    //--------------------------------------------------
    // createCatGroupTableModel
    //--------------------------------------------------
    private OrderedTableModel <Integer, IdCodeNameItem <Integer, String, String>> createCatGroupTableModel()
    {
        // Model of the linked-group table. IdCodeNameItem.code fills the first column and name
        // fills the second.
        return new OrderedTableModel <Integer, IdCodeNameItem <Integer, String, String>>(
                new OrderedTable <Integer, IdCodeNameItem <Integer, String, String>>(), catGroupTableHeaders)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex)
            {
                IdCodeNameItem <Integer, String, String> item = getAt(rowIndex);

                if (item == null) {
                    return null;
                }

                switch (columnIndex)
                {
                    case COL_CON_GRP_CODE:
                        return item.code;
                    case COL_CON_GRP_DESC:
                        return item.name;
                    default:
                        return null;
                }
            }
        };
    }

    //--------------------------------------------------
    // createCatGroupTable
    //--------------------------------------------------
    private BookitJTable <Integer, IdCodeNameItem <Integer, String, String>> createCatGroupTable(
            OrderedTableModel <Integer, IdCodeNameItem <Integer, String, String>> model)
    {
        BookitJTable <Integer, IdCodeNameItem <Integer, String, String>> table =
            new BookitJTable <Integer, IdCodeNameItem <Integer, String, String>>(model);
        // The same widths are used as in the available-group table, so the two side-by-side lists
        // align.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {50, 115}));

        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();

        table.toggleSorting(true);

        table.addPropertyChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                String propertyName = evt.getPropertyName();

                // Enter in the linked-group table acts like the right arrow and unlinks the
                // selected group.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    catGrpMultiList_actionPerformed();
                }
                else
                    if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    catGrpMultiList_itemStateChanged();
                }
            }
        });

        return table;
    }

    //--------------------------------------------------
    // createGroupTableModel
    //--------------------------------------------------
    private OrderedTableModel <Integer, IdCodeNameItem <Integer, String, String>> createGroupTableModel()
    {
        // Model of the available-group table. Its rows are built by updateGrpMultiList from grpTab
        // entries, with nameStr as the code and descStr as the name.
        return new OrderedTableModel <Integer, IdCodeNameItem <Integer, String, String>>(
                new OrderedTable <Integer, IdCodeNameItem <Integer, String, String>>(), groupTableHeaders)
        {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex)
            {
                IdCodeNameItem <Integer, String, String> item = getAt(rowIndex);

                if (item == null)
                    return null;

                switch (columnIndex)
                {
                    case COL_GRP_CODE:
                        return item.code;
                    case COL_GRP_DESC:
                        return item.name;
                    default:
                        return null;
                }
            }
        };
    }

    //--------------------------------------------------
    // createGroupTable
    //--------------------------------------------------
    private BookitJTable <Integer, IdCodeNameItem <Integer, String, String>> createGroupTable(
            OrderedTableModel <Integer, IdCodeNameItem <Integer, String, String>> model)
    {
        BookitJTable <Integer, IdCodeNameItem <Integer, String, String>> table =
            new BookitJTable <Integer, IdCodeNameItem <Integer, String, String>>(model);

        // Single selection lets leftBtn_Action link exactly the one selected group.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {50, 115}));
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.clearSelection();

        table.toggleSorting(true);

        table.addPropertyChangeListener(new PropertyChangeListener()
        {
            @Override
            public void propertyChange(PropertyChangeEvent evt)
            {
                String propertyName = evt.getPropertyName();

                // Enter in the available-group table acts like the left arrow and links the
                // selected group to the selected category.
                if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
                    grpMultiList_actionPerformed();
                }
                else
                    if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    grpMultiList_itemStateChanged();
                }
            }
        });

        return table;
    }

    /**
     * Sets the labels etc. on the form to specified language.
     */
    @Override
    public void initTexts()
    {
        // All texts are looked up by resource key through getString. The header arrays are rebuilt
        // on each call rather than edited in place.
        orgLbl.setText(getString("lbl_acct_org"));

        catTitledBorder.setTitle(getString("head_cat_cat"));
        catGroupTitledBorder.setTitle(getString("head_cat_grpcat"));
        groupTitledBorder.setTitle(getString("head_cat_grp"));

        // The arrays are indexed by the column constants, so a new category column needs both a
        // constant and a slot here.
        catTableHeaders    = new String [NO_OF_COL];
        catTableHeaders[COL_NAME]     = getString("head_name");
        catTableHeaders[COL_DESC]     = getString("head_desc");
        catTableHeaders[COL_MONTHS]   = getString("head_hist_months");
        catTableHeaders[COL_EXCLUDE_REMOVAL]  = getString("head_exclude_rem_inactive_patrons_short");

        catTableHeadersTooltip = new String [NO_OF_COL];
        // Only the exclude-removal header gets a long tooltip text, because its visible header
        // uses the short key.
        catTableHeadersTooltip[COL_EXCLUDE_REMOVAL]  = getString("head_exclude_rem_inactive_patrons");

        catGroupTableHeaders    = new String [2];
        catGroupTableHeaders[COL_GRP_CODE]  = getString("head_name");
        catGroupTableHeaders[COL_GRP_DESC]  = getString("head_desc");

        groupTableHeaders    = new String [2];
        groupTableHeaders[COL_GRP_CODE]  = getString("head_name");
        groupTableHeaders[COL_GRP_DESC]  = getString("head_desc");

        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));

        // The placeholder comes from GlobalParams rather than getString, so the combo's first
        // entry is the same text on each call.
        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
    }

    /**
     * Overrides the addNotify method found in the super class. Is used to register
     * the insert button, which stays disabled until an organization is chosen.
     */
    @Override
    public void addNotify()
    {
        super.addNotify();

        // Registers the add button as the frame's insert button only when the user is not
        // restricted from modifying. Either way the button starts disabled until fillcatMultiList
        // runs for a chosen organization.
        if(!isRestricted("mod")) {
            setInsertBtn(addBtn);
        }
        addBtn.setEnabled(false);
    }

    // Use this method in the constructor.
    // The method is used once for creating the GUI
    private void initBTJOnce()
    {
        // Wires the frame's own buttons into the base frame's close, cancel, save and delete
        // handling.
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
        setSaveBtn(saveBtn);
        setDeleteBtn(delBtn);

        // Starts with modify, delete and save off, because nothing is selected or written yet.
        enableMod(false);
        enableSave(false);
    }

    /**
     * Overrides the initBTJ method in the super class.
     * Is used by the constructor. This method creates the
     * database connection and the classes used for database access.
     */
    @Override
    public void initBTJ()
        throws SQLException,
               ConnectionException,
               BTJCreateFrameException
    {
        super.initBTJ();

        // create connections and classes
        dbConn         = new DBConn(this);
        // All three data-access objects receive the same dbConn, so their writes sit in one
        // uncommitted unit until commit.
        borrCat        = new BorrCat(dbConn);
        borrCatBorrGrp = new BorrCatBorrGrp(dbConn);
        borrGrp        = new BorrGrp(dbConn);

        // The focus request is queued with invokeLater so that it runs after the current event
        // work, when the combo can take focus.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                orgChoice.requestFocusInWindow();
            }
        });
    }

    /**
     * Updates the current instance depending on information
     * kept in connected classes.
     */
    @Override
    public void reInitiate()
    {
        // An open category dialog is refreshed before the organization combo is rebuilt.
        super.reInitiate();

        if (borrCatDlg != null)
            borrCatDlg.reInitiate();

        // re-init choice box
        updateOrgChoice();
    }

    /**
     * Will be called when cancel button is pushed.
     * This method checks the actions done by user and
     * if any nessesary, asks for confirmation to cancel.
     *
     * There are three choices of answer. If Yes is pressed
     * the information will be comitted to database, and the
     * form will be closed.
     * If No is pressed the information will be disregarded
     * and the form will be closed.
     * If Cancel is pressed we will return to the form and
     * don't do anything.
     *
     * @return boolean, returns true if action is allowed, false otherwise.
     */
    @Override
    public boolean canClose()
    {
        // An enabled save button is the only sign of uncommitted writes checked here. If it is
        // disabled, the frame may close without asking.
        if (saveBtn.isEnabled())
        {
            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            // YES commits before closing, CANCEL keeps the frame open, and any other answer falls
            // through to return true without a commit.
            if (answer == JOptionPane.YES_OPTION)
            {
                // try to commit
                try
                {
                    dbConn.commit();
                    
                    // After a successful commit, GlobalInfo's category table is reset so that the
                    // change is picked up there.
                    GlobalInfo.resetBorrCatTab();
                }
                catch (SQLException e)
                {
                    displayExceptionDlg(e);
                    // A failed commit shows the error and keeps the frame open, so the user can
                    // retry or cancel.
                    return false;
                }
            }
            else if (answer == JOptionPane.CANCEL_OPTION)
                return false;
        }
        return true;
    }

    /**
     * Overrides close method in super class.
     */
    @Override
    public void close()
    {
        // The dialog is closed before the frame. borrCat is then set to null and the insert button
        // is unregistered.
        if (borrCatDlg != null)
        borrCatDlg.close();

        super.close();
        borrCat = null;

        // Remove insert button
        removeInsertBtn();
    }

    /**
     * Used when we return from Dlg (Modal).
     *
     */
    @Override
    public void dlgCallback()
    {
        // Return from a modal dialog opened over the category dialog. The category dialog gets its
        // cursor back, comes to the front and handles the error. Otherwise the base frame handles
        // the callback.
        if (borrCatDlg != null && borrCatDlg.isVisible())
        {
            borrCatDlg.setDefaultCursor();
            borrCatDlg.toFront();
            borrCatDlg.handleError();
        }
        else
            super.dlgCallback();
    }

    /**
     * Overrides the dlgCallback in super class.
     * Called when we return from BorrCatDlg.
     * Duplicate names and database errors are reported
     * and handed back to the dialog.
     *
     * @param   data    The data to perform the callback for
     * @param   type    The type of callback
     */
    @Override
    public void dlgCallback(Object data, int type)
    {
        // Null data means the dialog was cancelled. Otherwise the data is the edited BorrCatCon,
        // and type is 0 for insert and 1 for update.
        if (data != null)
        {
            // The wait cursor is set on the dialog, and each failure path below restores it before
            // calling handleError.
            borrCatDlg.setWaitCursor();
            try
            {
                //---------------------------------------------------
                // BorrCatDlg type and no duplicate BorrCatDlg code
                //---------------------------------------------------
                if (checkDuplicate(data, type)) {
                    // A name clash is raised as a plain Exception, so it goes to the second catch
                    // with error code 0 rather than a database code.
                    throw new Exception(getString("txt_name_already_exists"));
                }

                // 0 = insert, 1 = update
                switch (type)
                {
                    // After a write, the category list is reloaded and the row with the returned
                    // id is selected, with row 0 passed as the fallback.
                    case 0:
                        fillcatMultiList(insertValue(data), 0);
                        break;
                    case 1:
                        fillcatMultiList(updateValue(data), 0);
                        break;
                }
                // The dialog is closed only after a successful write. On failure it stays open for
                // correction.
                closeDlg();
            }
            catch (SQLException e)
            {
                // A database failure passes the SQL error code to the dialog before handleError,
                // so the dialog can react to that specific code.
                borrCatDlg.setDefaultCursor();
                borrCatDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                borrCatDlg.handleError();
            }
            catch (Exception e)
            {
                borrCatDlg.setDefaultCursor();
                displayExceptionDlg(e);
                borrCatDlg.setErrorCode(0);
                borrCatDlg.handleError();
            }
        }
        else // user pressed cancel
            closeDlg();
    }

    /**
     * This function is called to check for an already existing
     * name of a borrower category.
     */
    private boolean checkDuplicate(Object data , int type)
    {
        // Scans the rows of the category table currently shown, not the database. For an update,
        // the row with the same id is skipped so that saving an unchanged name does not clash with
        // itself.
        boolean       ret       = false;
        BorrCatCon bCon;

        BorrCatCon borrCatCon = (BorrCatCon) data;

        // Example: categories A(id 1) and B(id 2). Renaming B to A, type 1, skips id 2, matches id
        // 1 and returns true. Inserting A, type 0, matches id 1 as well.
        OrderedTable <Integer, BorrCatCon> oTab = catTableModel.getData();
        Iterator<BorrCatCon> it = oTab.getValues();
        while(it.hasNext())
        {
            bCon = it.next();
            // In update mode the edited category itself is ignored.
            if ((type != 1) ||
                (!bCon.getId().equals(borrCatCon.getId())))
            {
                // Name equality is decided by Validate.stringCompare, and the first match ends the
                // scan.
                if (Validate.stringCompare(bCon.nameStr, borrCatCon.nameStr))
                {
                    ret = true;
                    break;
                }
            }
        }
        return ret;
    }

    private void closeDlg()
    {
        // Hides the dialog and restores both cursors, then closes and discards the dialog so that
        // the next showDlg creates a new one.
        borrCatDlg.setVisible(false);
        borrCatDlg.setDefaultCursor();

        setDefaultCursor();

        if (borrCatDlg != null)
        {
            borrCatDlg.close();
            borrCatDlg = null;
        }

        // Focus goes back to the category table after the frame is brought to the front.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                catTable.requestFocusInWindow();
            }
        });

        toFront();
    }

    // method to enable/disable saveBtn
    private void enableSave(boolean state)
    {
        // Returns early when the save button is already in the requested state. Otherwise it sets
        // that state.
        if ((state && saveBtn.isEnabled()) ||
            (!state && !saveBtn.isEnabled())) {
            return;
        }

        saveBtn.setEnabled(state);
    }

    // method to enable/disable modBtn and delBtn
    private void enableMod(boolean state)
    {
        // When the user is restricted from modifying, modify and delete stay disabled whatever
        // state is requested.
        if(isRestricted("mod"))
        {
            modBtn.setEnabled(false);
            delBtn.setEnabled(false);
        }
        else
        {
            modBtn.setEnabled(state);
            delBtn.setEnabled(state);
        }
    }

    //--------------------------------------------------
    // insertValue
    //--------------------------------------------------
    private Integer insertValue(Object data) throws SQLException
    {
        BorrCatCon borrCatCon = (BorrCatCon) data;

        // The combo index minus one skips the placeholder entry. Example: the third combo entry,
        // index 2, uses key position 1.
        borrCat.insert(borrCatCon, orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1));

        enableSave(true);

        // Returns the object's id after the insert, and dlgCallback passes it to fillcatMultiList
        // to select the new row.
        return borrCatCon.getId();
    } // insertValue()

    //--------------------------------------------------
    // updateValue
    //--------------------------------------------------
    private Integer updateValue(Object data) throws SQLException
    {
        BorrCatCon borrCatCon = (BorrCatCon) data;

        // Writes to the shared connection only. Enabling save marks the change as uncommitted.
        borrCat.update(borrCatCon);

        enableSave(true);

        return borrCatCon.getId();
    } // updateValue()

    //--------------------------------------------------
    // deleteValue
    //--------------------------------------------------
    private void deleteValue(Object data) throws SQLException
    {
        BorrCatCon borrCatCon = (BorrCatCon) data;

        // Deletes by id alone. remBtn_Action removes the category's group links before calling
        // this.
        borrCat.delete(borrCatCon.getId());

        enableSave(true);
    } // deleteValue()

    /**
     * Shows Dlg after checking that procedure shall
     * be continued.
     * Type 0 inserts a new category, type 1 updates the selected one.
     */
    private void showDlg(int type)
    {
        // Insert (0) always opens the dialog, while update (1) needs a selected row. Any other
        // type, or an update with no selection, does nothing.
        int row = catTable.getSelectedRow();

        if (type == 0 ||
           (type == 1 && row >= 0))
        {
            setWaitCursor();
            // The dialog is built once as non-modal and reused until closeDlg discards it.
            if (borrCatDlg == null) {
                borrCatDlg = new BorrCatDlg(this, false);
            }
            // set correct info in dialog
            switch (type)
            {
                case 0:
                    // An insert starts from a BorrCatCon with a null id, which matters to
                    // checkDuplicate since it compares ids only for updates.
                    borrCatDlg.setDlgInfo(new BorrCatCon(null), type);
                    break;
                case 1:
                    // An update hands the dialog a clone of the selected row's object rather than
                    // the row object itself.
                    borrCatDlg.setDlgInfo(catTable.getSelectedObject().clone(), type);
                    break;
            }
            // The result returns through dlgCallback(Object, int), which writes, reloads and
            // closes.
            borrCatDlg.show();
        }
    }

    private void getValues() throws SQLException
    {
        // Maps the combo selection, minus the placeholder, to the organization id and loads that
        // organization's categories.
        Integer key = orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1);

        borrCatTab   = borrCat.getAllBorrCatInfo(key);
    }

    /**
     * Method used to fill the category table.
     * called from:
     * - orgChoice_ItemStateChanged
     * - dlgCallback
     * - remBtn_Action
     */
    private void fillcatMultiList(Integer selectedId, int selectedRow) throws SQLException
    {
        // Always reloads from the database on the shared connection, so uncommitted writes from
        // this frame appear in the list.
        getValues();

        int       size = borrCatTab.size();

        catTableModel.clear();
        catTableModel.setData(borrCatTab);
        // Passes both the id to select and the fallback row to catTable.selectRow. Callers pass
        // null with row 0 after a change of organization, and null with the deleted row's index
        // after a delete.
        catTable.selectRow(selectedId, selectedRow);

        // Add becomes usable once an organization's categories are shown, unless the user is
        // restricted from modifying.
        if(!isRestricted("mod")) {
            addBtn.setEnabled(true);
        }

        // Modify and delete are enabled only when the organization has at least one category,
        // still subject to enableMod's restriction check.
        if (size == 0)
            enableMod(false);
        else
            enableMod(true);
    }

    //------------------------------------------------------
    //	C L A S S E S
    //------------------------------------------------------

    class SymItem implements ItemListener
    {
        public void itemStateChanged(ItemEvent event)
        {
            // Only the organization combo is registered, so the source check keeps any other
            // source from triggering a reload.
            Object object = event.getSource();
            if (object == orgChoice)
                orgChoice_ItemStateChanged();
        }
    }

    /**
     * Class handling actions.
     *
     */
    class SymAction implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            // Compares the event source by identity against each button field and calls the
            // matching handler. An unknown source is ignored.
            Object object = event.getSource();

            if (object == addBtn)
                addBtn_Action();
            else
            if (object == modBtn)
                modBtn_Action();
            else
            if (object == delBtn)
                remBtn_Action();
            else
            if (object == okBtn)
                okBtn_Action();
            else
            if (object == cancelBtn)
                cancelBtn_Action();
            else
            if (object == saveBtn)
                saveBtn_Action();
            else
            if (object == rightBtn)
                rightBtn_Action();
            else
            if (object == leftBtn)
                leftBtn_Action();
        }
    } // SymAction

    //------------------------------------------------------
    //	C O M P O N E N T   L I S T E N E R   M E T H O D S
    //------------------------------------------------------
    void orgChoice_ItemStateChanged()
    {
        // Any entry other than the placeholder is an organization. Its groups are loaded first,
        // because the category selection that follows builds the available-group list from grpTab.
        if (!noChoiceMadeStr.equals(orgChoice.getSelectedItem()))
        {
            setWaitCursor();
            try
            {
                // fetch borr_grp for the chosen organization
                grpTab = borrGrp.getAllInfo(orgOrdTab.getKeyAt(orgChoice.getSelectedIndex() - 1));

                // An organization with no groups gets both group tables disabled, since
                // enableCenterRight(true) turns them off.
                enableCenterRight((grpTab.size() == 0));
                // Reloads categories with no id to select, passing row 0 to selectRow.
                fillcatMultiList(null, 0);
                setDefaultCursor();
            }
            catch (SQLException e)
            {
                setDefaultCursor();
                displayExceptionDlg(e);
            }
        }
        else
        {
            // With the placeholder chosen, every table is emptied and all action buttons are
            // disabled, leaving the frame inert until an organization is picked.
            addBtn.setEnabled(false);
            enableMod(false);

            catTableModel.clear();
            catGroupTableModel.clear();
            groupTableModel.clear();

            rightBtn.setEnabled(false);
            leftBtn.setEnabled(false);
        }
    }

    void catMultiList_itemStateChanged()
    {
        // Modify and delete are switched on for the selection first. updateCatGrp turns them off
        // again if nothing ends up selected.
        if (!modBtn.isEnabled())
            enableMod(true);

        updateCatGrp();
    }

    void catMultiList_actionPerformed()
    {
        // Enter on a category opens the edit dialog through the modify button, unless the user is
        // restricted from modifying.
        if (!isRestricted("mod")) {
            modBtn.doClick();
        }
    }

    void addBtn_Action()
    {
        showDlg(0);
    }

    void modBtn_Action()
    {
        showDlg(1);
    }

    /**
     * Action to remove borr_cat.
     * This will also remove the
     * connection in borr_cat_borr_grp.
     */
    void remBtn_Action()
    {
        // Without a selected row, only the cursor is reset.
        int row = catTable.getSelectedRow();
        if (row >= 0)
        {
            setWaitCursor();
            try
            {
                // borr_cat_borr_grp
                int  numberGrpRow = catGroupTableModel.getRowCount();
                // Every group link of the category is deleted first, one delete per row of the
                // linked-group table, and then the category itself.
                BorrCatCon selectedObject = catTable.getSelectedObject();

                if (numberGrpRow > 0)
                {
                    Integer       catId     = selectedObject.getId();
                    for (int i = 0; i < numberGrpRow; i++)
                    {
                        // The group id is converted to a String and back to an Integer for the
                        // delete call.
                        String grpidStr = catGroupTableModel.getAt(i).id.toString();
                        borrCatBorrGrp.delBorrCatBorrGrp(catId, new Integer(grpidStr));
                    }
                    catGroupTableModel.clear();
                }
                deleteValue(selectedObject);
                // Reloads and passes the deleted row's index as the fallback selection.
                fillcatMultiList(null, row);

                catTable.requestFocusInWindow();
            }
            catch (SQLException e)
            {
                displayExceptionDlg(e);
            }
        }
        setDefaultCursor();
    }

    void okBtn_Action()
    {
        setWaitCursor();
        try
        {
            // Commits everything pending on the shared connection, resets GlobalInfo's category
            // table and closes. On failure the frame stays open with the error shown.
            dbConn.commit();
            GlobalInfo.resetBorrCatTab();
            close();
            setDefaultCursor();
        }
        catch (SQLException e)
        {
            setDefaultCursor();
            displayExceptionDlg(e);
        }
    }

    void cancelBtn_Action()
    {
        setWaitCursor();
        // Closes only if canClose allows, which may commit or keep the frame open depending on the
        // user's answer.
        if (canClose())
            close();
        setDefaultCursor();
    }

    void saveBtn_Action()
    {
        setWaitCursor();
        try
        {
            // Commits without closing. Clearing the save button then tells canClose that nothing
            // is pending.
            dbConn.commit();
            GlobalInfo.resetBorrCatTab();
            enableSave(false);
        }
        catch (SQLException e)
        {
            displayExceptionDlg(e);
        }
        setDefaultCursor();
    }

    /**
     * Fills the group table with the groups that are not
     * connected to the selected category.
     */
    private void updateGrpMultiList()
    {
        // The list is rebuilt from scratch, and the left arrow is disabled because no row in the
        // new list is selected.
        groupTableModel.clear();
        leftBtn.setEnabled(false);

        // Needs grpTab from the organization choice and catGrpICNTab from the category selection.
        // It keeps each group of grpTab whose id is not in catGrpICNTab.
        Enumeration<BorrGrpCon> e = grpTab.elements();
        OrderedTable <Integer, IdCodeNameItem <Integer, String, String>> orderedTable =
            new OrderedTable <Integer, IdCodeNameItem <Integer, String, String>>();

        while (e.hasMoreElements())
        {
    	    BorrGrpCon borrGrpCon = e.nextElement();
    	    // Example: the organization has groups 1, 2 and 3, and the category links 2. This
    	    // table then lists 1 and 3.
    	    if (!catGrpICNTab.containsId(borrGrpCon.getId()))
    	    {
                IdCodeNameItem <Integer, String, String> idCodeNameItem =
                    new IdCodeNameItem <Integer, String, String>(
                            borrGrpCon.getId(), borrGrpCon.nameStr, borrGrpCon.descStr);
                orderedTable.put(idCodeNameItem.id, idCodeNameItem);
    	    }
        }

        // Available groups use the group's nameStr as the code and descStr as the name, matching
        // the linked-group table's columns.
        groupTableModel.setData(orderedTable);
    }

    /**
     * Method to fill orgChoice with all orgs and
     * clear the dependent borr_cat and borr_grp tables.
     * called from:
     * - constructor
     * - reInitiate
     */
    private void updateOrgChoice()
    {
        // Removing the items and clearing the tables happens first, so no stale categories or
        // groups remain for the new list of organizations.
        orgChoice.removeAllItems();

        catTableModel.clear();
        catGroupTableModel.clear();
        groupTableModel.clear();

        // The placeholder always sits at index 0, which every getKeyAt(index - 1) lookup relies
        // on.
        orgChoice.addItem(noChoiceMadeStr);
        addBtn.setEnabled(false);
        delBtn.setEnabled(false);
        modBtn.setEnabled(false);

        try
        {
            // The organizations are added in the order orgOrdTab.elements() yields them, the order
            // the index-minus-one key lookups assume.
            orgOrdTab = GlobalInfo.getAllAcctOrg();
            Enumeration<String> e = orgOrdTab.elements();
            while (e.hasMoreElements()) {
                orgChoice.addItem(e.nextElement());
            }
        }
        catch (SQLException sE)
        {
            // If loading fails, the error is shown and the combo holds only the placeholder.
            displayExceptionDlg(sE);
        }
    }

    /**
     * Updates borr_cat_borr_grp when borr_cat
     * is selected in the table.
     * called from:
     * - catMultiList_itemStateChanged
     */
    private void updateCatGrp()
    {
        // Clears the linked-group table and disables the right arrow before loading, so a failed
        // or empty selection leaves nothing to unlink.
        setWaitCursor();

        catGroupTableModel.clear();
        rightBtn.setEnabled(false);

        BorrCatCon selectedObject = catTable.getSelectedObject();

        // With no selected category, delete and modify are disabled and nothing is loaded.
        if (selectedObject == null)
        {
            delBtn.setEnabled(false);
            modBtn.setEnabled(false);
            setDefaultCursor();
            return;
        }
        // Modify and delete are switched on together, using delete's state to tell whether they
        // are off.
        if (!delBtn.isEnabled())
        {
            delBtn.setEnabled(true);
            modBtn.setEnabled(true);
        }

        // Get catid from the selected category
        int catidint = selectedObject.getId().intValue();

        try
        {
            // fill group table model
            catGrpICNTab = borrCatBorrGrp.getGrpIdTab(catidint);
            // The category's links are held in catGrpICNTab for later filtering, and the same data
            // is converted to an ordered table for display.
            OrderedTable <Integer, IdCodeNameItem <Integer, String, String>> orderedTable =
                catGrpICNTab.toOrderedTable();
            catGroupTableModel.setData(orderedTable);

            setDefaultCursor();

            // The available-group list is rebuilt only after catGrpICNTab holds this category's
            // links, since it filters against them.
            updateGrpMultiList();
        }
        catch (SQLException sE)
        {
            setDefaultCursor();
            displayExceptionDlg(sE);
        }
    }

    void catGrpMultiList_itemStateChanged()
    {
        // The right arrow follows whether a linked group is selected, changing only when its state
        // differs.
        if (catGroupTable.getSelectedRow() != -1)
        {
            if (!rightBtn.isEnabled()) {
                rightBtn.setEnabled(true);
            }
        }
        else if (rightBtn.isEnabled()) {
            rightBtn.setEnabled(false);
        }
    }

    void grpMultiList_itemStateChanged()
    {
        // The left arrow follows whether an available group is selected.
        if (groupTable.getSelectedRow() != -1)
        {
            if (!leftBtn.isEnabled()) {
                leftBtn.setEnabled(true);
            }
        }
        else if (leftBtn.isEnabled()) {
            leftBtn.setEnabled(false);
        }
    }

    /**
     * Enter in a group table runs the same action as that table's arrow.
     */
    void catGrpMultiList_actionPerformed()
    {
        rightBtn_Action();
    }

    void grpMultiList_actionPerformed()
    {
        leftBtn_Action();
    }

    /**
     * Action to remove borr_cat_borr_grp
     *
     */
    void rightBtn_Action()
    {
        int selrow = catGroupTable.getSelectedRow();
        // The link to delete is built from the selected category and the selected linked group.
        BorrCatCon selectedCat = catTable.getSelectedObject();
        if (selrow != -1)
        {
            try
            {
                Integer catId = selectedCat.getId();
                Integer catGroupId = catGroupTable.getSelectedObject().id;

                // The link is deleted in the database before the row is removed from the table, so
                // a database failure leaves the table unchanged.
                borrCatBorrGrp.delBorrCatBorrGrp(catId, catGroupId);
                // After the row goes, nothing in the linked-group table is selected, so the right
                // arrow is disabled.
                catGroupTable.deleteRow(selrow);
                rightBtn.setEnabled(false);

                if (!saveBtn.isEnabled()){
                    saveBtn.setEnabled(true);
                }

                // remove from catGrpICNTab map/table
                catGrpICNTab.remove(catGroupId);

                // The group is removed from catGrpICNTab first, so the rebuilt available list
                // shows it again.
                updateGrpMultiList();
            }
            catch (SQLException sE)
            {
                displayExceptionDlg(sE);
            }
        }
    }

    /**
     * Action to add borr_grp.
     * This will also add a connection in
     * borr_cat_borr_grp.
     *
     */
    void leftBtn_Action()
    {
        // Linking requires a selected available group. The category comes from the category table,
        // since the available list is only built after a category is selected.
        int grprow = groupTable.getSelectedRow();
        if (grprow != -1)
        {
            try
            {
                setWaitCursor();

                Integer  catId = catTable.getSelectedObject().getId();
                IdCodeNameItem <Integer, String, String> selectedGroup = groupTable.getSelectedObject();
                // The link is added to the database before either table changes, so a database
                // failure leaves both tables as they were.
                borrCatBorrGrp.addBorrCatBorrGrp(catId, selectedGroup.id);

                if (!saveBtn.isEnabled()) {
                    saveBtn.setEnabled(true);
                }

                // A new item with the same id, code and name is added to the linked-group table,
                // and the row is deleted from the available table. The move happens without a
                // reload.
                catGroupTableModel.addRow(
                        selectedGroup.id,
                        new IdCodeNameItem(
                                selectedGroup.id, selectedGroup.code, selectedGroup.name));
                groupTable.deleteRow(grprow);
                leftBtn.setEnabled(false);

                // add borr_grp to catGrpICNTab map/table
                catGrpICNTab.put(selectedGroup.id, selectedGroup.code, selectedGroup.name);

                // catGrpICNTab now includes the group, so any later rebuild of the available list
                // leaves it out.
                setDefaultCursor();
            }
            catch (SQLException sE)
            {
                setDefaultCursor();
                displayExceptionDlg(sE);
            }
        }
    }

    /**
     * Disables the group tables when the argument is true,
     * enables them otherwise.
     */
    private void enableCenterRight(boolean enable)
    {
        // Passing true disables both group tables and false enables them. The organization handler
        // passes true when grpTab is empty.
        catGroupTable.setEnabled(!enable);
        groupTable.setEnabled(!enable);
    }

}
