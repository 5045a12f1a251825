/*
 * Shows and edits two things for one periodical title: its numbering notation and its arrival
 * frequency rule. The notation has up to four levels, each with a count per level, a start number
 * and a reset flag. setData loads the title's stored notation and rules, copies the notation into
 * levelsOrdTab, fills the fields from it and replays the stored rules into the radio buttons and
 * check boxes. Listeners keep levelsOrdTab in step with typing, redraw the example list and queue
 * checkEnable, which enables OK only for a complete rule with at least one level. OK validates,
 * encodes through setNotation and setRule, saves through PeRelease and calls back the handler
 * panel; initTexts must run before setData, since the day-of-month combo boxes get their items
 * there.
 */
package se.obteza.humlan.periodica.order;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.database.pe.NotationCon;
import se.obteza.humlan.database.pe.PeFreqRuleCon;
import se.obteza.humlan.database.pe.PeRelease;
import se.obteza.humlan.util.OrderedTable;

/**
 * Handles the notation and frequency rule dialog
 *
 */
public class PeOrderFreqRuleDlg extends BookitJDialog {
    
	private static final long serialVersionUID = 1L;
	
	/*
	 * Beräkningsregel
	 */
	private static final String DAY_OF_WEEK_0 		= "DAY_OF_WEEK_0"; 		// 0
	/**
	 * These strings are the rule type names that setRule writes and getRule matches when reading
	 * rules back, so both sides must keep the same spelling or stored rules no longer map onto the
	 * controls.
	 */
	private static final String DAY_OF_WEEK_2 		= "DAY_OF_WEEK_2"; 		// 2
	private static final String DAY_OF_MONTH_1 		= "DAY_OF_MONTH_1"; 	// 1
	private static final String MONTH_OF_YEAR_1 	= "MONTH_OF_YEAR_1"; 	// 1
	private static final String MONTH_OF_YEAR_2 	= "MONTH_OF_YEAR_2"; 	// 2
	private static final String WEEK_FREQ_0			= "WEEK_FREQ_0"; 		// 0 
	private static final String WEEK_OF_MONTH_2 	= "WEEK_OF_MONTH_2"; 	// 2
	private static final String NUMBER_PER_YEAR_3	= "NUMBER_PER_YEAR_3";	// 3
	
	/**
	 * NOTATION_DELIMETER joins a parent number to a child number in the example list, so "2" and
	 * "3" become "2:3"; FREQ_DELIMETER ends each comma-terminated value list inside the rule
	 * string built by setRule.
	 */
	private static final String NOTATION_DELIMETER = ":";
	private static final String FREQ_DELIMETER     = ";";

	/**
	 * Size of each FillPanel spacer placed on the even rows and columns of the arrival panel grid.
	 */
	static final Dimension FILL_SIZE = new Dimension(4, 4);
	/**
	 * Top-left-bottom-right gaps for GridBagConstraints; the RIGHT variants add a right gap for
	 * cells in the last column of a panel.
	 */
	private static final Insets STD_INSETS = new Insets(0, 4, 4, 0);
	private static final Insets RIGHT_INSETS = new Insets(0, 4, 4, 4);
	private static final Insets TOP_INSETS = new Insets(4, 4, 4, 0);
	private static final Insets TOP_RIGHT_INSETS = new Insets(4, 4, 4, 4);

	/**
	 * Log4j obj
	 */
	static Logger logger = Logger.getLogger(PeOrderFreqRuleDlg.class);

	/**
	 * Receives the OK and cancel callbacks; both listeners cast it to PeOrderDeliveryPnl, so
	 * setHandler must be given such a panel before either button is pressed.
	 */
	JPanel handler;

	/**
	 * Button group containing the "Mottagningsinformation" components
	 */
	ButtonGroup buttongroup = new ButtonGroup();

	/**
	 * Panel containing the "Notation" components
	 */
	JPanel              notationPnl = new JPanel();
	/**
	 * exampleList shows the numbers the current notation would produce, rebuilt from levelsOrdTab
	 * by updateExample on every level change.
	 */
	JLabel              exampleLbl = new JLabel();
	JList<String>       exampleList = new JList<>();
	JScrollPane         exampleListScrollPane = new JScrollPane(exampleList);
	JLabel              levelsLbl = new JLabel();
	JLabel              noPerLevelLbl = new JLabel();
	JLabel              startNoLbl = new JLabel();
	JLabel              resetLbl = new JLabel();
	/**
	 * There is one reset box for each of levels 2 to 4: box i sits on the row of level i+2 in the
	 * grid and ties level i+1 to level i through prevLevelNo.
	 */
	JCheckBox[]         resetChkbxs = {new JCheckBox(),
	                                   new JCheckBox(),
	                                   new JCheckBox()};
	/**
	 * Index i of both text field arrays is notation level i+1; only row 0 is enabled at first, and
	 * checkEnableNotationComponents opens the later rows as levels are added.
	 */
	BookitJTextField[]  noPerLevelTxtFlds = {new BookitJTextField(3),
	                                         new BookitJTextField(3),
	                                         new BookitJTextField(3),
	                                         new BookitJTextField(3)};
	BookitJTextField[]  startLevelTxtFlds = {new BookitJTextField(4),
	                                         new BookitJTextField(4),
	                                         new BookitJTextField(4),
	                                         new BookitJTextField(4)};

	/**
	 * Panel containing the "Tidskrift anländer" components
	 */
	JPanel         arrivalPnl = new JPanel();

	/**
	 * The five radio buttons belong to one ButtonGroup, so exactly one frequency kind is active;
	 * each one's item listener enables its own inputs and clears the inputs of the others.
	 */
	JRadioButton eachWeekRBtn = new JRadioButton();
    JRadioButton eachMultipleWeekRBtn = new JRadioButton();
    JRadioButton dateOfMonthRBtn = new JRadioButton();
    JRadioButton dayOfMonthRBtn = new JRadioButton();
    JRadioButton allotmentRBtn = new JRadioButton();

    /**
     * These three fields accept only digits, delete and backspace because infoKeyListener consumes
     * every other typed character.
     */
    BookitJTextField allotmentTxtFld = new BookitJTextField(2);
    BookitJTextField eachWeekTxtFld = new BookitJTextField(1);
    BookitJTextField dateOfMonthTxtFld = new BookitJTextField(2);

    /**
     * dayOfMonth1Choice holds the ordinal (first to fourth, then last) and dayOfMonth2Choice the
     * weekday; setRule stores each selected index plus one, and getRule selects the stored number
     * minus one.
     */
    JComboBox<String> dayOfMonth1Choice = new JComboBox<>();
    JComboBox<String> dayOfMonth2Choice = new JComboBox<>();

    JLabel allotmentLbl = new JLabel();
    JLabel dateOfMonthLbl = new JLabel();
    JLabel dayOfMonthLbl = new JLabel();
    JLabel eachWeekLbl = new JLabel();

    /**
     * Index 0 is Monday through index 6 Sunday, matching the texts set in initTexts; setRule
     * stores a selected box as index+1 without padding.
     */
    JCheckBox[] weekDayChkBxs = {new JCheckBox(),
                                 new JCheckBox(),
                                 new JCheckBox(),
                                 new JCheckBox(),
                                 new JCheckBox(),
                                 new JCheckBox(),
                                 new JCheckBox()};
    JCheckBox allDayChkbx = new JCheckBox();
    /**
     * Index 0 is January through index 11 December; setRule stores a selected box as index+1,
     * zero-padded to two digits.
     */
    JCheckBox[] monthChkBxs = {new JCheckBox(),
                               new JCheckBox(),
                               new JCheckBox(),
                               new JCheckBox(),
                               new JCheckBox(),
                               new JCheckBox(),
                               new JCheckBox(),
                               new JCheckBox(),
                               new JCheckBox(),
                               new JCheckBox(),
                               new JCheckBox(),
                               new JCheckBox()};
    JCheckBox allMonthChkbx = new JCheckBox();

    /**
     * Panel containing the buttons
     */
    JPanel buttonPnl = new JPanel();
    JButton  okBtn = new JButton();
    JButton  cancelBtn = new JButton();

    /**
     * Table with the rule for a release
     */
    private OrderedTable<Integer, PeFreqRuleCon> ruleOrdTab;
    
    /**
     * Table with the notation for a release
     */
    private OrderedTable<Integer, NotationCon> dbNotOrdTab;
    
    /**
     * Working copy of the notation levels that the user edits, keyed by level number and
     * positioned at levNo-1; updateNotationData, the reset listener, updateExample, checkEnable
     * and setNotation all read or change it.
     */
    OrderedTable<Integer, NotationCon> levelsOrdTab;
    
    /**
     * PeRelease instance used
     */
    PeRelease peRelease;
    
    /**
     * Error msg 
     */
    private String mWrongDayInMonthStr;

    /**
     * Constructor
     *
     * @param parent
     * @param modal
     */
    public PeOrderFreqRuleDlg(JFrame parent, boolean modal) {
        // The parent frame is later cast to BookitJFrame in initBTJ to reach its database
        // connection.
        super(parent, modal);
        try {
            // A failure while building the layout is only logged at debug level, and construction
            // continues with whatever was added.
            jbInit();
        } catch (Exception e) {
            logger.debug(e,e);
        }
        // Listeners are attached only after jbInit and initBTJ, so building the layout and
        // grouping the radio buttons fire no handlers.
        initBTJ();
        initListeners();
    }

    /**
     * Handles the dialog's components
     *
     * @exception Exception
     */
    private void jbInit() throws Exception {
        // The content pane has three cells: notation at (0,0), arrival at (1,0) with equal 0.5
        // horizontal weight, and the button panel spanning both columns on row 1.
        getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(notationPnl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 0.5;
        gridBagConstraints.weighty = 1.0;
        getContentPane().add(arrivalPnl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        getContentPane().add(buttonPnl, gridBagConstraints);

        /**
         * Handles the notation panel
         */
        notationPnl.setLayout(new GridBagLayout());

        // Notation panel rows: 0 example label, 1 example list, 2 column headers, 3 to 6 one row
        // per level with its number label in column 0.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.insets = RIGHT_INSETS;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        notationPnl.add(exampleLbl, gridBagConstraints);

        // Single selection and six visible rows; the list is only a preview and is never read
        // back.
        exampleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        exampleList.setVisibleRowCount(6);

        //Create a scroll pane and add the list to it.
        exampleListScrollPane.setPreferredSize(new Dimension(200, 100));
        
        // The example list stretches in both directions (weightx and weighty 1.0), taking the
        // panel's spare height.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = RIGHT_INSETS;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        notationPnl.add(exampleListScrollPane, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = STD_INSETS;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        notationPnl.add(levelsLbl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = STD_INSETS;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.4;
        notationPnl.add(noPerLevelLbl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = STD_INSETS;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.4;
        notationPnl.add(startNoLbl, gridBagConstraints);
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = RIGHT_INSETS;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        notationPnl.add(resetLbl, gridBagConstraints);

        // The level number labels "1" to "4" fill column 0 of rows 3 to 6.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = STD_INSETS;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        notationPnl.add(new JLabel("1"), gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = STD_INSETS;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        notationPnl.add(new JLabel("2"), gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = STD_INSETS;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        notationPnl.add(new JLabel("3"), gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = STD_INSETS;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.1;
        notationPnl.add(new JLabel("4"), gridBagConstraints);

        // Leaving gridx at its RELATIVE default places this field in the first free column of row
        // 3, after the "1" label, and the start field that follows in the next column.
        noPerLevelTxtFlds[0].setColumns(3);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = STD_INSETS;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.4;
        notationPnl.add(noPerLevelTxtFlds[0], gridBagConstraints);

        // The start field for level 1 likewise lands right after its neighbour on row 3; that row
        // has no reset box, since level 1 has no parent level.
        startLevelTxtFlds[0].setColumns(4);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = STD_INSETS;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.4;
        notationPnl.add(startLevelTxtFlds[0], gridBagConstraints);

        // Levels 2 to 4 start disabled and read-only; checkEnableNotationComponents opens a row
        // once the level above it exists.
        noPerLevelTxtFlds[1].setColumns(3);
        noPerLevelTxtFlds[1].setEnabled(false);
        noPerLevelTxtFlds[1].setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = STD_INSETS;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.4;
        notationPnl.add(noPerLevelTxtFlds[1], gridBagConstraints);

        startLevelTxtFlds[1].setColumns(4);
        startLevelTxtFlds[1].setEnabled(false);
        startLevelTxtFlds[1].setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = STD_INSETS;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.4;
        notationPnl.add(startLevelTxtFlds[1], gridBagConstraints);

        noPerLevelTxtFlds[2].setColumns(3);
        noPerLevelTxtFlds[2].setEnabled(false);
        noPerLevelTxtFlds[2].setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = STD_INSETS;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.4;
        notationPnl.add(noPerLevelTxtFlds[2], gridBagConstraints);

        startLevelTxtFlds[2].setColumns(4);
        startLevelTxtFlds[2].setEnabled(false);
        startLevelTxtFlds[2].setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = STD_INSETS;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.4;
        notationPnl.add(startLevelTxtFlds[2], gridBagConstraints);

        noPerLevelTxtFlds[3].setColumns(3);
        noPerLevelTxtFlds[3].setEnabled(false);
        noPerLevelTxtFlds[3].setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = STD_INSETS;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.4;
        notationPnl.add(noPerLevelTxtFlds[3], gridBagConstraints);

        startLevelTxtFlds[3].setColumns(4);
        startLevelTxtFlds[3].setEnabled(false);
        startLevelTxtFlds[3].setEditable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = STD_INSETS;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.4;
        notationPnl.add(startLevelTxtFlds[3], gridBagConstraints);
        
        // Reset boxes sit in column 3 of rows 4 to 6 beside levels 2 to 4 and start disabled like
        // their rows.
        resetChkbxs[0].setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = RIGHT_INSETS;
        gridBagConstraints.weightx = .1;
        notationPnl.add(resetChkbxs[0], gridBagConstraints);
        
        resetChkbxs[1].setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = RIGHT_INSETS;
        gridBagConstraints.weightx = .1;
        notationPnl.add(resetChkbxs[1], gridBagConstraints);
        
        resetChkbxs[2].setEnabled(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.insets = RIGHT_INSETS;
        gridBagConstraints.weightx = .1;
        notationPnl.add(resetChkbxs[2], gridBagConstraints);
        
        /**
         * Handles the arrivalPnl panel
         */
        arrivalPnl.setLayout(new GridBagLayout());
             
        // Each weekday and month box gets a fixed 80 by 22 preferred size, so the three-column
        // grids line up.
        for (int i = 0; i < weekDayChkBxs.length; i++) {
            weekDayChkBxs[i].setPreferredSize(new Dimension(80, 22));
        }
        allDayChkbx.setPreferredSize(new Dimension(80, 22));

        for (int i = 0; i < monthChkBxs.length; i++) {
            monthChkBxs[i].setPreferredSize(new Dimension(80, 22));
        }
        allMonthChkbx.setPreferredSize(new Dimension(80, 22));

        // Fixed label sizes keep the text beside the short input fields from resizing the grid
        // columns.
        dateOfMonthLbl.setMinimumSize(new Dimension(70, 18));
        dateOfMonthLbl.setPreferredSize(new Dimension(70, 18));
        dayOfMonthLbl.setPreferredSize(new Dimension(25, 18));
        dayOfMonthLbl.setMinimumSize(new Dimension(25, 18));
        eachWeekLbl.setMinimumSize(new Dimension(70, 18));
        eachWeekLbl.setPreferredSize(new Dimension(70, 18));
        allotmentLbl.setMinimumSize(new Dimension(20, 18));
        allotmentLbl.setPreferredSize(new Dimension(200, 18));

        // Empty 4 by 4 spacer with no layout manager and no double buffering, used only to reserve
        // gap rows and columns.
        class FillPanel extends JPanel {
        	private static final long serialVersionUID = 1L;
            FillPanel() {
                super(null, false);
                setMaximumSize(FILL_SIZE);
                setMinimumSize(FILL_SIZE);
                setPreferredSize(FILL_SIZE);
            }
        };  // Class FillPanel

        // Spacers sit on even cells along a diagonal, so every even row and column gets a 4-pixel
        // height or width and the real controls on odd cells are spaced apart.
        arrivalPnl.add(new FillPanel(),  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(new FillPanel(), new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(new FillPanel(), new GridBagConstraints(4, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(new FillPanel(), new GridBagConstraints(6, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(new FillPanel(), new GridBagConstraints(8, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(new FillPanel(), new GridBagConstraints(10, 10, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(new FillPanel(), new GridBagConstraints(12, 12, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(new FillPanel(), new GridBagConstraints(12, 14, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(new FillPanel(), new GridBagConstraints(12, 16, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(new FillPanel(), new GridBagConstraints(14, 18, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Radio buttons occupy column 1 on odd rows 1, 3, 7, 9 and 11, and their input fields and
        // labels sit in columns 3 and 5 of the same rows.
        arrivalPnl.add(eachWeekRBtn,         new GridBagConstraints(1,  1,  6, 1, 0.4, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(eachMultipleWeekRBtn, new GridBagConstraints(1,  3,  1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(allotmentRBtn,        new GridBagConstraints(1,  7,  1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(dateOfMonthRBtn,      new GridBagConstraints(1,  9,  1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(dayOfMonthRBtn,       new GridBagConstraints(1, 11,  1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(eachWeekTxtFld,       new GridBagConstraints(3,  3,  1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,       new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(allotmentTxtFld,      new GridBagConstraints(3,  7,  1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,       new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(dateOfMonthTxtFld,    new GridBagConstraints(3,  9,  1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE,       new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(dayOfMonth1Choice,    new GridBagConstraints(3, 11,  3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(dayOfMonth2Choice,    new GridBagConstraints(3, 13,  3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(eachWeekLbl,          new GridBagConstraints(5,  3,  1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(allotmentLbl,         new GridBagConstraints(5,  7,  9, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(dateOfMonthLbl,       new GridBagConstraints(5,  9,  1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(dayOfMonthLbl,        new GridBagConstraints(7, 11,  1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Weekday boxes fill columns 9, 11 and 13 three per row: Monday, Tuesday, Wednesday on row
        // 1; Thursday, Friday, Saturday on row 3; Sunday and the select-all box on row 5.
        arrivalPnl.add(weekDayChkBxs[0],     new GridBagConstraints(9,  1,  1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(weekDayChkBxs[3],     new GridBagConstraints(9,  3,  1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(weekDayChkBxs[6],     new GridBagConstraints(9,  5,  1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Month boxes fill the same three columns in rows 9, 11, 13 and 15, three months per row,
        // with the select-all box under the middle column on row 17.
        arrivalPnl.add(monthChkBxs[0],       new GridBagConstraints(9,  9,  1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(monthChkBxs[3],       new GridBagConstraints(9, 11,  1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(monthChkBxs[6],       new GridBagConstraints(9, 13,  1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(monthChkBxs[9],       new GridBagConstraints(9, 15,  1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        arrivalPnl.add(weekDayChkBxs[1],     new GridBagConstraints(11, 1,  1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(weekDayChkBxs[4],     new GridBagConstraints(11, 3,  1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        arrivalPnl.add(monthChkBxs[1],       new GridBagConstraints(11, 9,  1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(monthChkBxs[4],       new GridBagConstraints(11, 11, 1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(monthChkBxs[7],       new GridBagConstraints(11, 13, 1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(monthChkBxs[10],      new GridBagConstraints(11, 15, 1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(allMonthChkbx,        new GridBagConstraints(11, 17, 1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        arrivalPnl.add(weekDayChkBxs[2],     new GridBagConstraints(13, 1,  1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(weekDayChkBxs[5],     new GridBagConstraints(13, 3,  1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(allDayChkbx,          new GridBagConstraints(13, 5,  1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        arrivalPnl.add(monthChkBxs[2],       new GridBagConstraints(13,  9, 1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(monthChkBxs[5],       new GridBagConstraints(13, 11, 1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(monthChkBxs[8],       new GridBagConstraints(13, 13, 1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        arrivalPnl.add(monthChkBxs[11],      new GridBagConstraints(13, 15, 1, 1, 0.2, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
 
        // Grouping makes selecting one radio button deselect the previous one; the listeners act
        // only on SELECTED events, so only the new choice's listener does any work.
        buttongroup.add(eachWeekRBtn);
        buttongroup.add(eachMultipleWeekRBtn);
        buttongroup.add(dateOfMonthRBtn);
        buttongroup.add(dayOfMonthRBtn);
        buttongroup.add(allotmentRBtn);
              
        /**
         * Handles the buttonPnl panel
         */
        buttonPnl.setLayout(new GridBagLayout());
        // Minimum, preferred and maximum sizes are all pinned to 80 by 22, so both buttons stay
        // the same size.
        okBtn.setMaximumSize(new Dimension(80, 22));
        okBtn.setMinimumSize(new Dimension(80, 22));
        okBtn.setPreferredSize(new Dimension(80, 22));
        cancelBtn.setMaximumSize(new Dimension(80, 22));
        cancelBtn.setMinimumSize(new Dimension(80, 22));
        cancelBtn.setPreferredSize(new Dimension(80, 22));
        // OK carries weightx 1.0 and anchors EAST, which pushes both buttons to the right edge
        // with cancel after it.
        buttonPnl.add(okBtn,     new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.EAST,      GridBagConstraints.NONE,       TOP_INSETS, 0, 0));
        buttonPnl.add(cancelBtn, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER,    GridBagConstraints.NONE,       TOP_RIGHT_INSETS, 0, 0));
    }

    /**
     * Set dialog handler
     *
     * @param   handler
     */
    public void setHandler(JPanel handler) {
        this.handler = handler;
    }

    /**
     * Inits all texts
     *
     */
    public void initTexts() {
        // MOttagningsinformation
        arrivalPnl.setBorder(BookitBorderFactory.createTitledBorder(getString("head_periodical_arrives")));
        // Every visible text comes from getString keys, so the dialog shows nothing until
        // initTexts has been called.
        eachWeekRBtn.setText(getString("lbl_every_single_week"));
        eachMultipleWeekRBtn.setText(getString("lbl_every_multiple_week1"));
        eachWeekLbl.setText(getString("lbl_every_multiple_week2"));
        weekDayChkBxs[0].setText(getString("txt_monday"));
        weekDayChkBxs[1].setText(getString("txt_tuesday"));
        weekDayChkBxs[2].setText(getString("txt_wednesday"));
        weekDayChkBxs[3].setText(getString("txt_thursday"));
        weekDayChkBxs[4].setText(getString("txt_friday"));
        weekDayChkBxs[5].setText(getString("txt_saturday"));
        weekDayChkBxs[6].setText(getString("txt_sunday"));
        allDayChkbx.setText(getString("lbl_select_all"));
        dateOfMonthRBtn.setText(getString("lbl_day_number_of_month1"));
        dateOfMonthLbl.setText(getString("lbl_day_number_of_month2"));
        dayOfMonthRBtn.setText(getString("lbl_ordinal_day_of_month1"));
        allotmentRBtn.setText(getString("lbl_allotment_first"));
        allotmentLbl.setText(getString("lbl_allotment_last"));
        dayOfMonthLbl.setText(getString("lbl_ordinal_day_of_month2"));
        monthChkBxs[0].setText(getString("lbl_january"));
        monthChkBxs[1].setText(getString("lbl_february"));
        monthChkBxs[2].setText(getString("lbl_march"));
        monthChkBxs[3].setText(getString("lbl_april"));
        monthChkBxs[4].setText(getString("lbl_may"));
        monthChkBxs[5].setText(getString("lbl_june"));
        monthChkBxs[6].setText(getString("lbl_july"));
        monthChkBxs[7].setText(getString("lbl_august"));
        monthChkBxs[8].setText(getString("lbl_september"));
        monthChkBxs[9].setText(getString("lbl_october"));
        monthChkBxs[10].setText(getString("lbl_november"));
        monthChkBxs[11].setText(getString("lbl_december"));
        allMonthChkbx.setText(getString("lbl_select_all"));
        // The combo boxes are filled here and nowhere else; calling initTexts twice would add
        // every item a second time, and getRule's setSelectedIndex needs these items to exist.
        dayOfMonth1Choice.addItem(getString("txt_first"));
        dayOfMonth1Choice.addItem(getString("txt_second"));
        dayOfMonth1Choice.addItem(getString("txt_third"));
        dayOfMonth1Choice.addItem(getString("txt_fourth"));
        dayOfMonth1Choice.addItem(getString("txt_last"));
        
        // Weekday order matches weekDayChkBxs, so a stored weekday number n selects index n-1 in
        // both.
        dayOfMonth2Choice.addItem(getString("txt_monday"));
        dayOfMonth2Choice.addItem(getString("txt_tuesday"));
        dayOfMonth2Choice.addItem(getString("txt_wednesday"));
        dayOfMonth2Choice.addItem(getString("txt_thursday"));
        dayOfMonth2Choice.addItem(getString("txt_friday"));
        dayOfMonth2Choice.addItem(getString("txt_saturday"));
        dayOfMonth2Choice.addItem(getString("txt_sunday"));
        
        // Notation
        exampleLbl.setText(getString("lbl_example"));
        noPerLevelLbl.setText(getString("lbl_no_per_level"));
        levelsLbl.setText(getString("lbl_available_levels"));
        startNoLbl.setText(getString("lbl_start_level_with"));
        resetLbl.setText(getString("lbl_reset_on_new"));
        notationPnl.setBorder(BookitBorderFactory.createTitledBorder(getString("head_notation")));
        
        // Buttons
        cancelBtn.setText(getString("btn_cancel"));
        okBtn.setText(getString("btn_ok"));
        
        //  Other message texts
        mWrongDayInMonthStr = getString("txt_inval_days_in_month");
    }

    /**
     * Inits the BTJ specific parts of this dialog
     */
    public void initBTJ() {
        // The parent frame must be a BookitJFrame, since its dbConn is taken to build the
        // PeRelease used for loading and saving.
        super.initBTJ();
        peRelease = new PeRelease(((BookitJFrame)parentFrame).dbConn);
        setCancelBtn(cancelBtn);
        // Cancel starts as the default button; checkEnable moves the default to OK only while OK
        // is enabled.
        setDefaultBtn(cancelBtn);
        pack();
    } // initBTJ

    
   /**
    * Init listeners
    */
    private void initListeners() {
    	// Ok and cancel buttons
    	okBtn.addActionListener(okBtnListener);
        cancelBtn.addActionListener(cancelBtnListener);
        
        allMonthChkbx.addItemListener(allMonthItemListener);
        allDayChkbx.addItemListener(allWeekDayItemListener);
        eachMultipleWeekRBtn.addItemListener(multipleWeekItemListener);
        eachWeekRBtn.addItemListener(eachWeekItemListener);
        dateOfMonthRBtn.addItemListener(dateMonthItemListener);
        dayOfMonthRBtn.addItemListener(dayMonthItemListener);
        allotmentRBtn.addItemListener(allotmentItemListener);
        // The three rule fields share the digit filter that only re-evaluates the OK button, while
        // the notation fields below use ruleInfoKeyListener, which also updates levelsOrdTab.
        allotmentTxtFld.addKeyListener(infoKeyListener);
        eachWeekTxtFld.addKeyListener(infoKeyListener);
        dateOfMonthTxtFld.addKeyListener(infoKeyListener);
        for (int i = 0; i < noPerLevelTxtFlds.length; i++) {
                noPerLevelTxtFlds[i].addKeyListener(ruleInfoKeyListener);
                startLevelTxtFlds[i].addKeyListener(ruleInfoKeyListener);
        }
        for (int i = 0; i < resetChkbxs.length; i++) {
            resetChkbxs[i].addItemListener(resetCheckBoxListener);
        }
        for (int i = 0; i < weekDayChkBxs.length; i++) {
            weekDayChkBxs[i].addItemListener(weekItemListener);
        }
        for (int i = 0; i < monthChkBxs.length; i++) {
            monthChkBxs[i].addItemListener(monthItemListener);
        }
    }

    /**
     * Ställ in fönster beroende på kommando
     * 
     * @param Object - data
     * @param int - cmd
     */
    public void setDlgInfo(Object data, int cmd) {
        // OK is disabled until the first checkEnable run decides the input is complete.
        super.setDlgInfo(data, cmd);
        okBtn.setEnabled(false);
    } // setDlgInfo
    
    /**
	 * Get data.
	 *
	 * @return  the frequency rule data.
	 */
    public Object getData() {
        // Casts the data set through setData, so a value that is not a PeFreqRuleCon throws
        // ClassCastException here.
        PeFreqRuleCon freqRuleCon = (PeFreqRuleCon)data;
        return (Object)freqRuleCon;
    }

    /**
	 * Set data and load the notation and rules of the title.
	 *
	 * @param  data  the frequency rule data.
	 */
    public void setData(Object data) {
        super.setData(data);
		// The title id on this object selects which stored notation and rules are loaded.
		PeFreqRuleCon peFreqRuleCon = (PeFreqRuleCon)data;
		
		// A fresh working table is made for each setData call, so edits from an earlier showing
		// are not carried over.
		levelsOrdTab = new OrderedTable<>();
		
		try {
			// initRelease returns a Vector whose element 0 is the notation table and element 1 the
			// rule table; the casts rely on that order.
			Vector<Object> peReleaseVec = peRelease.initRelease(peFreqRuleCon.peTitleId);
			dbNotOrdTab  = (OrderedTable<Integer, NotationCon>) peReleaseVec.elementAt(0);
			ruleOrdTab = (OrderedTable<Integer, PeFreqRuleCon>) peReleaseVec.elementAt(1);
		} catch (SQLException e) {
			logger.debug(e, e);
			displayExceptionDlg(e);
		}

		// Each stored level is placed at position levNo-1, so level 1 comes first whatever order
		// the stored table iterates in.
		Iterator<NotationCon> it =  dbNotOrdTab.getValues();
		while (it.hasNext()) {
			NotationCon notationCon = (NotationCon)it.next();
			levelsOrdTab.putAt(notationCon.levNo, notationCon, (notationCon.levNo.intValue() - 1));
		}
		// Order matters: the fields are filled before enabling rows and drawing the example, and
		// the rules are replayed last because their radio buttons fire listeners that clear other
		// fields.
		getLevelInformation();
		checkEnableNotationComponents();
		updateExample();
		getRule();
    } // setData
    
    /**
     * getLevelInformation for a title
     */
    private void getLevelInformation() {
    	NotationCon notationCon = null;
    	// Row i receives level i+1's count and start value; for i > 0 the reset box of that row is
    	// ticked when prevLevelNo differs from the level's own number.
    	for (int i = 0; i < levelsOrdTab.size(); i++) {
    	   notationCon = levelsOrdTab.getAt(i);
    	   noPerLevelTxtFlds[i].setText(notationCon.noPerPrevLev.toString());
    	   startLevelTxtFlds[i].setText(notationCon.startsFrom.toString());
    	   if (i > 0) {
    	        // Calling setSelected fires resetCheckBoxListener, which writes the same
    	        // prevLevelNo back and queues doLevelInfoChanged.
    	        resetChkbxs[i-1].setSelected(!notationCon.prevLevelNo.equals(notationCon.levNo));
    	   }
    	}
    } // getLevelInformation
    
    /**
     * checkEnableNotationComponents
     */
    void checkEnableNotationComponents() {
        // Row 0 is never touched, so level 1 stays editable; row i opens when i <= number of
        // levels, so with two levels rows 1 and 2 open and row 3 stays closed.
        for (int i = 1; i < noPerLevelTxtFlds.length; i++) {
                if (i > levelsOrdTab.size()) {
                    noPerLevelTxtFlds[i].setEnabled(false);
                    noPerLevelTxtFlds[i].setEditable(false);
                 
                    startLevelTxtFlds[i].setEnabled(false);
                    startLevelTxtFlds[i].setEditable(false);
                    
                    resetChkbxs[i-1].setEnabled(false);
                }
                else {
                    noPerLevelTxtFlds[i].setEnabled(true);
                    noPerLevelTxtFlds[i].setEditable(true);

                    startLevelTxtFlds[i].setEnabled(true);
                    startLevelTxtFlds[i].setEditable(true);

                    resetChkbxs[i-1].setEnabled(true);
                    
                }
        }
    } // checkEnableNotationComponents
    
    /**
     * Create a example of the notation and update it in the example list.
     */
    void updateExample() {
		DefaultListModel<String> model = new DefaultListModel<>();

		// With no levels, the list shows a single message instead of numbers.
		if (levelsOrdTab.size() ==  0) {
		    model.addElement(getString("txt_unable_to_show_example"));
		}
		else {
		    // Levels are applied in table order, each call expanding the previous list, so with
		    // counts 3 and 2 the list grows from 3 entries to 6.
		    Collection<String> example = new LinkedList<>();
			Iterator<NotationCon> it =  levelsOrdTab.getValues();
		    while (it.hasNext()) {
		       NotationCon notationCon = (NotationCon)it.next();
			      example = getNotation(example, notationCon);
		    }
			Iterator<String> it1 = example.iterator();
		    while (it1.hasNext()) 
			      model.addElement((String)it1.next());
		}
		exampleList.setModel(model);
    } // updateExample()
    
    /**
     * Set the rules for this release
     */
    private void getRule() {
    	StringTokenizer token;
    	String number;
    	boolean allSelected;
    	int day;
    	int index;

    	// Each stored rule sets one group of controls; a date rule and its month rule are separate
    	// entries, so the month boxes and the day field are filled by different iterations.
    	Iterator<PeFreqRuleCon> it = ruleOrdTab.getValues();
    	while (it.hasNext()) {
    		PeFreqRuleCon ruleCon =  (PeFreqRuleCon) it.next();		
    		if (ruleCon.ruleType.equals(DAY_OF_WEEK_0)) {
    			// Tar reda på t.ex. lördag och söndag
    			boolean[] week = new boolean[7];
    			// The rule string is a comma list such as "1,3,"; StringTokenizer skips the
    			// trailing comma, and each number n sets week[n-1].
    			token = new StringTokenizer(ruleCon.ruleStr, ",");
    			allSelected = true;
    			while (token.hasMoreElements()) {
    				number = token.nextToken();
    			    try {
    			    	day = Integer.parseInt(number);
    			    	week[day - 1] = true;
    			    } catch (NumberFormatException e) {
    			    	// A token that is not a number is logged as a warning and skipped, leaving
    			    	// that day unselected.
    			    	logger.warn("Regel felaktig: " + e);
    			    }
    			}
    			for (int i = 0; i < week.length; i++) {
    				if (week[i] == false) {
    					allSelected = false;
    					break;
    				}
    			}
    			// When all seven days are set, only the select-all box is ticked; its listener
    			// then ticks every weekday box through selectAllWeeks.
    			allDayChkbx.setSelected(allSelected);
    			if (!allSelected) {
        			for (int i = 0; i < weekDayChkBxs.length; i++) {
        				weekDayChkBxs[i].setSelected(week[i]);
    				}
    			}
    		}
    		else if (ruleCon.ruleType.equals(MONTH_OF_YEAR_1) || ruleCon.ruleType.equals(MONTH_OF_YEAR_2)) {
    			// Tar reda på t.ex. i januari och december
    			boolean[] year = new boolean[12];
    			// Months are stored zero-padded, such as "01,11,"; parseInt reads "01" as 1, so
    			// January maps to year[0].
    			token = new StringTokenizer(ruleCon.ruleStr, ",");
    			allSelected = true;
    			while (token.hasMoreElements()) {
    				number = token.nextToken();
    			    try {
    			    	day = Integer.parseInt(number);
    			    	year[day - 1] = true;
    			    } catch (NumberFormatException e) {
    			    	logger.warn("Regel felaktig: " + e);
    			    }
    			}
    			for (int i = 0; i < year.length; i++) {
    				if (year[i] == false) {
    					allSelected = false;
    					break;
    				}
    			}
    			allMonthChkbx.setSelected(allSelected);
    			if (!allSelected) {
        			for (int i = 0; i < monthChkBxs.length; i++) {
        				monthChkBxs[i].setSelected(year[i]);
    				}
    			}
    		}
    		else if (ruleCon.ruleType.equals(WEEK_FREQ_0)) {
    			// Tar reda på t.ex. varje vecka och varannan vecka
    			String ruleStr;
    			// Only the text before the first comma is used, so "2," becomes "2".
    			index = ruleCon.ruleStr.indexOf(",");
    			if (index != -1) {
    				ruleStr = ruleCon.ruleStr.substring(0, index);
    			}
    			else {
    				ruleStr =  ruleCon.ruleStr;
    			}
    			// "1" means every week; any other value selects the multiple-week button and is
    			// shown as the week count.
    			if (ruleStr.equals("1")) {
        		    eachWeekRBtn.setSelected(true);
                    eachWeekTxtFld.setEditable(false);
    			}
    			else {
        		    // The radio button is selected before the count is written, so the text set
        		    // next is the one that remains in the field.
        		    eachMultipleWeekRBtn.setSelected(true);
        		    eachWeekTxtFld.setText(ruleStr);
    			}
    		}  
    		else if (ruleCon.ruleType.equals(DAY_OF_MONTH_1)) {
    			// Tar reda på t.ex. specifikt datum
    			String ruleStr;
    			// Only the first number before the comma is used as the day of the month.
    			index = ruleCon.ruleStr.indexOf(",");
    			if (index != -1) {
    				ruleStr = ruleCon.ruleStr.substring(0, index);
    			}
    			else {
    				ruleStr =  ruleCon.ruleStr;
    			}
    			// Selecting the button first runs its listener, which clears the other kinds'
    			// fields; the day text is set afterwards so it remains.
    			dateOfMonthRBtn.setSelected(true);
    		    dateOfMonthTxtFld.setText(ruleStr);
    		}
    		else if (ruleCon.ruleType.equals(WEEK_OF_MONTH_2)) {
    			// Tar reda på första, andra...
    			String ruleStr;
    			index = ruleCon.ruleStr.indexOf(",");
    			if (index != -1) {
    				ruleStr = ruleCon.ruleStr.substring(0, index);
    			}
    			else {
    				ruleStr =  ruleCon.ruleStr;
    			}
    		    dayOfMonthRBtn.setSelected(true);
    		    // A stored "3" selects index 2, the third entry; an empty or unparsable value
    		    // falls back to index 0, the first entry.
    		    int monthIndex = 0;
    			if (ruleStr.length() > 0) {
    			    try {
    				    monthIndex = Integer.parseInt(ruleStr, 10) - 1;
    			    }
    			    catch (NumberFormatException e) {
    			    }
    			}
    			dayOfMonth1Choice.setSelectedIndex(monthIndex);		
    		}
    		else if (ruleCon.ruleType.equals(DAY_OF_WEEK_2)) {
    			// Tar reda på dag i veckan
    			String ruleStr;
    			index = ruleCon.ruleStr.indexOf(",");
    			if (index != -1) {
    				ruleStr = ruleCon.ruleStr.substring(0, index);
    			}
    			else {
    				ruleStr =  ruleCon.ruleStr;
    			}
    		    dayOfMonthRBtn.setSelected(true);
    		    // The stored weekday number minus one selects the entry, so "5" picks index 4,
    		    // Friday; empty or unparsable input picks Monday.
    		    int dayIndex = 0;
    			if (ruleStr.length() > 0) {
    			    try {
    				    dayIndex = Integer.parseInt(ruleStr, 10) - 1;
    			    }
    			    catch (NumberFormatException e) {
    			    }
    			}
    			dayOfMonth2Choice.setSelectedIndex(dayIndex);		
    		}
  		
    		else if (ruleCon.ruleType.equals(NUMBER_PER_YEAR_3)) {
    			String ruleStr;
    			index = ruleCon.ruleStr.indexOf(",");
    			if (index != -1) {
    				ruleStr = ruleCon.ruleStr.substring(0, index);
    			}
    			else {
    				ruleStr =  ruleCon.ruleStr;
    			}
    			// Here the text is written before the button is selected; the allotment listener
    			// clears other fields but not this one, so the value survives.
    			allotmentTxtFld.setText(ruleStr);
    			allotmentRBtn.setSelected(true);
    		}
    	}
    } // getRule
     
    /**
     * changeStateWeeks
     * 
     * @param boolean - state
     */
    void changeStateWeeks(boolean state) {
    	// Turns the weekday boxes and their select-all box on or off together; it does not change
    	// which boxes are ticked.
    	for (int i = 0; i < weekDayChkBxs.length; i++) {
    		weekDayChkBxs[i].setEnabled(state);
    	}
    	allDayChkbx.setEnabled(state);
    } // changeStateWeeks
    
    /**
     * changeStateMonths
     * 
     * @param boolean - state
     */
    void changeStateMonths(boolean state) {
    	// Turns the month boxes and their select-all box on or off together, leaving their ticks
    	// as they are.
    	for (int i = 0; i < monthChkBxs.length; i++) {
    		monthChkBxs[i].setEnabled(state);
    	}
    	allMonthChkbx.setEnabled(state);
    } // changeStateMonths
    
    /**
     * selectAllWeeks
     * 
     * @param boolean - state
     */
    void selectAllWeeks(boolean state) {
    	// Ticks or clears every weekday box and then the select-all box; each change fires
    	// weekItemListener, which queues a checkEnable run.
    	for (int i = 0; i < weekDayChkBxs.length; i++) {
    		weekDayChkBxs[i].setSelected(state);
    	}
    	allDayChkbx.setSelected(state);
    } // selectAllWeeks
    
    /**
     * selectAllMonths
     * 
     * @param boolean - state
     */
    void selectAllMonths(boolean state) {
    	// Ticks or clears every month box and then the select-all box; clearing is also how
    	// switching to a week or allotment rule drops previously chosen months.
    	for (int i = 0; i < monthChkBxs.length; i++) {
    		monthChkBxs[i].setSelected(state);
    	}
    	allMonthChkbx.setSelected(state);
    } // selectAllMonths
    
    /**
	 * Creates Vector with rules.
	 * 
	 * @return Vector with freq rules
	 */
    Vector<String> setRule() {
    	// Result element 0 lists the rule types, each followed by a comma; element 1 holds the
    	// matching value lists, each ended by FREQ_DELIMETER, in the same order.
    	Vector<String>             ruleVec = new Vector<>();
    	StringBuilder rule = new StringBuilder();
    	StringBuilder  freqRuleStrBuf = new StringBuilder();
    	StringBuilder  freqTypeStrBuf = new StringBuilder();
    	
    	// Månatliga eller dagliga regler
    	if (eachMultipleWeekRBtn.isSelected() || eachWeekRBtn.isSelected()) {
    		// Veckans dagar
    		boolean[] week = new boolean[7];
    		for (int i = 0; i < weekDayChkBxs.length; i++) {
    			week[i] = weekDayChkBxs[i].isSelected();
    		}
    		// Weekday numbers are 1 to 7 with no padding.
    		for (int i = 0; i < 7; i++) {
    			if (week[i]) {
    				rule.append(i + 1);
    				rule.append(",");
    			}
    		}
			freqTypeStrBuf.append(DAY_OF_WEEK_0);
			freqTypeStrBuf.append(",");
    		freqRuleStrBuf.append(rule.toString());
    		freqRuleStrBuf.append(FREQ_DELIMETER);

    		// Varje vecka eller varannan vecka
    		String weekFreq;
            if (eachWeekRBtn.isSelected()) {
            	weekFreq =  "1,";
            }
            else {
            	// The week count is taken as typed; isValidRelesase has already limited it to 1 to
            	// 5.
            	weekFreq =  eachWeekTxtFld.getText() + ",";
            }
			freqTypeStrBuf.append(WEEK_FREQ_0);
			freqTypeStrBuf.append(",");
    		freqRuleStrBuf.append(weekFreq);
    		freqRuleStrBuf.append(FREQ_DELIMETER);

    	}
    	// Årliga regler
    	else {
    		// January and November on the 15th give types "MONTH_OF_YEAR_1,DAY_OF_MONTH_1," and
    		// values "01,11,;15,;".
    		if (dateOfMonthRBtn.isSelected() || dayOfMonthRBtn.isSelected()) {
        		// Månader
        		boolean[] calendar = new boolean[12];
        		for (int i = 0; i < monthChkBxs.length; i++) {
        			calendar[i] = monthChkBxs[i].isSelected();
        		}
        		String addition = "";
        		for (int i = 0; i < 12; i++) {
        			if (calendar[i]) {
        				// Indexes 0 to 8 (January to September) get a leading zero, so every month
        				// number has two digits.
        				if (i < 9) {
        					addition = "0";
        				}
        				else {
        					addition = "";
        				}
        				rule.append(addition);
        				rule.append(i + 1);
        				rule.append(",");
        			}
        		}
        		if (dateOfMonthRBtn.isSelected()) {
					freqTypeStrBuf.append(MONTH_OF_YEAR_1);
					freqTypeStrBuf.append(",");
        			freqRuleStrBuf.append(rule.toString());
        			freqRuleStrBuf.append(FREQ_DELIMETER);
    				freqTypeStrBuf.append(DAY_OF_MONTH_1);
    				freqTypeStrBuf.append(",");
        			freqRuleStrBuf.append(dateOfMonthTxtFld.getText() + ",");
        			freqRuleStrBuf.append(FREQ_DELIMETER);

            	}
        		else if (dayOfMonthRBtn.isSelected()) {
					freqTypeStrBuf.append(MONTH_OF_YEAR_2);
					freqTypeStrBuf.append(",");
        			freqRuleStrBuf.append(rule.toString());
        			freqRuleStrBuf.append(FREQ_DELIMETER);
    				// Third Friday in March gives types
    				// "MONTH_OF_YEAR_2,WEEK_OF_MONTH_2,DAY_OF_WEEK_2," and values "03,;3,;5,;".
    				String weekOfMonth =  Integer.toString(dayOfMonth1Choice.getSelectedIndex() + 1) + ",";
					freqTypeStrBuf.append(WEEK_OF_MONTH_2);
					freqTypeStrBuf.append(",");
        			freqRuleStrBuf.append(weekOfMonth);
        			freqRuleStrBuf.append(FREQ_DELIMETER);
    				String dayOfWeek =  Integer.toString(dayOfMonth2Choice.getSelectedIndex() + 1) + ",";
					freqTypeStrBuf.append(DAY_OF_WEEK_2);
					freqTypeStrBuf.append(",");
        			freqRuleStrBuf.append(dayOfWeek);
        			freqRuleStrBuf.append(FREQ_DELIMETER);
        		}
    		}
    		// Tilldelning, antal per år
    		else if (allotmentRBtn.isSelected()) {
    			// An allotment of 12 gives type "NUMBER_PER_YEAR_3," and value "12,;".
    			freqTypeStrBuf.append(NUMBER_PER_YEAR_3);
    			freqTypeStrBuf.append(",");
    			String allotment = allotmentTxtFld.getText() + ",";
    			freqRuleStrBuf.append(allotment);
    			freqRuleStrBuf.append(FREQ_DELIMETER);
    		}
    	}
        // If no radio button is selected, both elements are empty strings.
        ruleVec.addElement(freqTypeStrBuf.toString());
        ruleVec.addElement(freqRuleStrBuf.toString());
    	return ruleVec;
    } // setRule

    /**
     * Checking information
     * 
     * @return boolean
     */
    boolean isValidRelesase() {
    	// Checks run per frequency kind and end at the first failure, which shows a message,
    	// queues a focus change and returns false.
    	boolean[] calendar = new boolean[12];
    	boolean[] week = new boolean[7];
   		boolean found;

    	// Tilldelning, antal per år
    	if (allotmentRBtn.isSelected()) {
    		int tempInt;
    		try {
    			// Allotment must parse to an integer of at least 1; anything smaller is routed
    			// into the same catch as text that is not a number.
    			tempInt = Integer.parseInt(allotmentTxtFld.getText());
    	    		if(tempInt < 1) {
    	    			throw new NumberFormatException();
    	    		}
    		}
    		catch (NumberFormatException e) {
	 			// Focus, selection and the message are deferred to the event queue, so they run
	 			// after the current click has been handled.
	 			SwingUtilities.invokeLater(new Runnable() {
	 	    		public void run() {
	 	    			allotmentTxtFld.requestFocusInWindow();
	 	    			allotmentTxtFld.selectAll();
	 	        		displayInfoDlg(getString("txt_invalid_number"));
	 	    		} // run
	 			});
	 			return false;
    		}
    	}
    	else {
    		// Årliga regler
        	if (dateOfMonthRBtn.isSelected() || dayOfMonthRBtn.isSelected()) {
        		// Månader
        		for (int i = 0; i < monthChkBxs.length; i++) {
        			calendar[i] = monthChkBxs[i].isSelected();
        		}
        		found = false;
        		for (int i = 0; i < 12; i++) {
        			if (calendar[i]) {
        				found = true;
        			}
        		}
        		// At least one month must be ticked; focus returns to whichever month-based radio
        		// button is active.
        		if (found == false)  {
        			if (dateOfMonthRBtn.isSelected()) {
      	 			   SwingUtilities.invokeLater(new Runnable() {
          	    		public void run() {
          	    			dateOfMonthRBtn.requestFocusInWindow();
          	    		} // run
          			    });
        			} else {
         	 			SwingUtilities.invokeLater(new Runnable() {
          	    		public void run() {
          	    			dayOfMonthRBtn.requestFocusInWindow();
          	    		} // run
          			    });
        			}
        			displayInfoDlg(getString("txt_must_select_month"));
        			return false;
        		}
             	if (dateOfMonthRBtn.isSelected()) {
             		String day = dateOfMonthTxtFld.getText();
        			// A one-digit day is padded, so "5" becomes "05" and fits the two-digit day
        			// slot of the yyyyMMdd date built below.
        			if (day.length() == 1) {
        				StringBuilder strBuffDay = new StringBuilder(day);
        				strBuffDay.insert(0, "0");
        				day = strBuffDay.toString();
        			}
              		try {
    	        		Integer.parseInt(day);
    		    	} catch (NumberFormatException e) {
       	 			   SwingUtilities.invokeLater(new Runnable() {
    	    		     public void run() {
    	    			    dateOfMonthTxtFld.selectAll();
    	    			    dateOfMonthTxtFld.requestFocusInWindow();
    	    			    
    	    		     } // run
    			       });
    	        		displayInfoDlg(getString("txt_invalid_number"));
   			        	return false;   
    		    	}
         			for (int i = 0; i < 12; i++) {
         			    PeFreqRuleCon peFreqRuleCon = (PeFreqRuleCon)data;
         				if (calendar[i] == true) {
         					String month;
         					if ((i + 1) < 10) {
         						month = "0" + String.valueOf((i + 1));
         					}
         					else {
             					month = String.valueOf((i + 1));
         					}
         					// Strict parsing rejects days that do not exist in a month, so day 31
         					// with April gives month "04" and fails; with February, day 29 passes
         					// only if the rule's year has that date.
         					SimpleDateFormat dateForm = new SimpleDateFormat("yyyyMMdd");
         					dateForm.setLenient(false);
         					try {
         					    // The year from the rule data is joined with the two-digit month
         					    // and day, such as "04" and "31", to form the date string.
         					    String inDate = peFreqRuleCon.currYear + month + day;
         					    dateForm.parse(inDate);
         					}
         					catch (ParseException e) {
                   			    dateOfMonthTxtFld.selectAll();
  	      			            SwingUtilities.invokeLater(new Runnable() {
           	    		            public void run() {
           	    			            dateOfMonthTxtFld.requestFocusInWindow();
           	    			    
           	    		            } // run
        			            });

         						displayInfoDlg(mWrongDayInMonthStr);
              					return false;
         					}
         				}
         			}
           	}
        	}
    		// Veckans dagar
    		else if (eachMultipleWeekRBtn.isSelected() || eachWeekRBtn.isSelected()) {
    			// At least one weekday must be ticked for either weekly choice.
    			for (int i = 0; i < weekDayChkBxs.length; i++) {
    				week[i] = weekDayChkBxs[i].isSelected();
    			}
    			found = false;
    			for (int i = 0; i < 7; i++) {
    				if (week[i]) {
    					found = true;
    				}
    			}
    			if (found == false)  {
    				if (eachMultipleWeekRBtn.isSelected()) {
       	    		    SwingUtilities.invokeLater(new Runnable() {
    	    			   public void run() {
    	    			        eachMultipleWeekRBtn.requestFocusInWindow();
    	    		       } // run
    		            });

    				} else {
        	    		SwingUtilities.invokeLater(new Runnable() {
    	    			  public void run() {
    	    				eachWeekRBtn.requestFocusInWindow();
    	    		      } // run
    			        });
    				}
    				displayInfoDlg(getString("txt_must_select_week"));
    				return false;
    			}
    			if (eachMultipleWeekRBtn.isSelected()) {
    	    		int tempInt;
    	    		try {
    	    			// The week count must be an integer from 1 to 5; values outside that range
    	    			// go into the same catch as non-numbers.
    	    			tempInt = Integer.parseInt(eachWeekTxtFld.getText());
    	    	    		if(tempInt < 1 || tempInt > 5) {
    	    	    			throw new NumberFormatException();
    	    	    		}
    	    		}
    	    		catch (NumberFormatException e) {
    	    				SwingUtilities.invokeLater(new Runnable() {
    	    	    		public void run() {
    	    	    			eachWeekTxtFld.selectAll();
    	    	    			eachWeekTxtFld.requestFocusInWindow();
    	    	    			}
    	    				});
    	            		displayInfoDlg(getString("txt_number_between", "1", "5"));
    	            		return false;
    	    		}
    			}
    		}
    	}
    	// Runs for every frequency kind and assumes at least one level exists, which checkEnable
    	// requires before it enables OK; a first level numbered 0 is rejected.
    	if ((levelsOrdTab.getAt(0)).levNo.intValue() == 0) {
    		SwingUtilities.invokeLater(new Runnable() {
	    				public void run() {
	    					noPerLevelTxtFlds[0].requestFocusInWindow();
	    				}
    		});
    		displayInfoDlg(getString("txt_invalid_notation"));
    		return false;
    	}
    	return true;
    } // isValidRelesase
 

    /**
	 * Creates vector with notation.
	 * 
	 * @return Vector with notation
	 */
    Vector<String> setNotation() {
    	// The three comma-terminated strings are level numbers, the level each one links to, and
    	// the count per level, all in table order.
    	Vector<String>             notationVec = new Vector<>();
    	StringBuilder levNameIdStrBuf = new StringBuilder();
    	StringBuilder levReNameIdStrBuf = new StringBuilder();
    	StringBuilder noPerPrevLevStrBuf = new StringBuilder();
    	
		Iterator<NotationCon> it  = levelsOrdTab.getValues();
		while (it.hasNext()) {
			NotationCon notationCon = (NotationCon)it.next();
			// Levels 1 and 2, with level 2 linked to level 1 and counts 3 and 2, give "1,2,",
			// "1,1," and "3,2,"; a prevLevelNo of 0 is written as the level's own number.
			levNameIdStrBuf.append(notationCon.levNo + ",");
			if (notationCon.prevLevelNo.intValue() == 0) {
				levReNameIdStrBuf.append(notationCon.levNo + ",");
			}
			else {
				levReNameIdStrBuf.append(notationCon.prevLevelNo + ",");
			}
			noPerPrevLevStrBuf.append(notationCon.noPerPrevLev + ",");
		}
		notationVec.addElement(levNameIdStrBuf.toString());
		notationVec.addElement(levReNameIdStrBuf.toString());
		notationVec.addElement(noPerPrevLevStrBuf.toString());
		return notationVec;
	}

	/**
	 * Creates Collection with notation
	 * 
	 * @return Collection with notations
	 */
     private Collection<String> getNotation(Collection<String> example, NotationCon notationCon) {
        // Expands the example list by one level; the returned list replaces the input and the
        // input is not modified.
        Integer start = notationCon.startsFrom;
        Integer numbers = notationCon.noPerPrevLev;
        Collection<String>tmp = new LinkedList<>();
        if (start != null && numbers != null) {
         // First level: count 3 from start 1 gives "1", "2", "3".
         if (example.size() == 0) {
                // Nivå 1
                for (int i = 0; i < numbers.intValue(); i++) {
                    tmp.add("" + (start.intValue() + i));
                }
            } else {
        	// Linked level restarts under each parent: start 1, count 2 on "1","2","3" gives
        	// "1:1","1:2","2:1","2:2","3:1","3:2".
        	if (notationCon.prevLevelNo.compareTo(notationCon.levNo) != 0) {
	                // Nivå n på n(n-1)
                Iterator<String> it = example.iterator();
                while (it.hasNext()) {
                       String num = (String) it.next();
                       for (int i = 0; i < numbers.intValue(); i++) {
                    	      tmp.add(num + NOTATION_DELIMETER + (start.intValue() + i));
                       }
                }
            } else {
	                // Nivå n går från n - 1
                int startNumber = start.intValue();
                Iterator<String> it = example.iterator();
                while (it.hasNext()) {
                    String num = (String) it.next();
                    for (int i = 0; i < numbers.intValue(); i++) {
                    	tmp.add(num + NOTATION_DELIMETER + startNumber);
                    	startNumber++;
                    }
                }

            }
        }
      } else if (start != null) {
         // With a start but no count, a single value is produced, or the start is appended to each
         // entry with no delimiter, so "1" and start 5 give "15".
         if (example.size() == 0) {
             tmp.add("" + start.intValue());
         } else {
             Iterator<String> it = example.iterator();
             while (it.hasNext()) {
                 String num = (String) it.next();
                 tmp.add(num + start.intValue());
             }
         }
     }
     // When start is null the result is empty, so every later level also adds nothing to the
     // example.
     return tmp;
    } // getNotation
    

    
    /**
        Action listeners
     */

    private ActionListener okBtnListener = new ActionListener() {
        public void actionPerformed(ActionEvent event) {
        	// A failed check has already shown its message, so the dialog simply stays open.
        	if (!isValidRelesase()) {
        		return;
        	}
        	PeFreqRuleCon  peFreqRuleCon = (PeFreqRuleCon) data;
        	// Notation is encoded from the edited levelsOrdTab and the rule from the current
        	// controls; both are sent with the title id in a single call.
        	Vector<String>   notationVec = setNotation();
        	Vector<String>   ruleVec = setRule();
        	try {
        		// The handler is told only after a successful save, with a non-null object; on
        		// SQLException the error is shown and the dialog stays open.
        		peRelease.createReleaseRules(peFreqRuleCon.peTitleId, notationVec, ruleVec);
        		((PeOrderDeliveryPnl) handler).dlgCallback(new Object(), 0, PeOrderFreqRuleDlg.this);
        	} catch (SQLException e) {
        		logger.debug(e, e);
        		displayExceptionDlg(e);
        	}
        } // actionPerformed
    }; // okBtnListener

    /**
     * Listener for cancelBtn
     */
    private ActionListener cancelBtnListener = new ActionListener() {
        // Cancel passes null to the handler, which the OK path never does, and nothing is saved.
        public void actionPerformed(ActionEvent event) {
                ((PeOrderDeliveryPnl) handler).dlgCallback(null, 0, PeOrderFreqRuleDlg.this);
        } // actionPerformed
    }; // cancelBtnListener

    /**
     * Listner for allMonthChkbx
     */
    private ItemListener allMonthItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent event) {
        	// Ticking or clearing the select-all box applies the same state to all twelve months.
        	if (event.getStateChange() == ItemEvent.SELECTED) {
        		selectAllMonths(true);
        	}
        	else {
        		selectAllMonths(false);
        	}
		// checkEnable is queued rather than called, so it runs after every box change from this
		// event has been applied.
		SwingUtilities.invokeLater(doInfoChange);
        } // itemStateChanged
    }; // allMonthItemListener

    /**
     * Listner for allWeekDayChkbx
     */
    private ItemListener allWeekDayItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent event) {
        	// Ticking or clearing the select-all box applies the same state to all seven weekdays.
        	if (event.getStateChange() == ItemEvent.SELECTED) {
        		selectAllWeeks(true);
        	}
        	else {
        		selectAllWeeks(false);
        	}
		SwingUtilities.invokeLater(doInfoChange);
        } // itemStateChanged
    }; // allWeekDayItemListener

    /**
     * Listner for multipleWeekRBtn
     */
    private ItemListener multipleWeekItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent event) {
        	// Multiple-week mode enables the weekdays and the week count, clears and disables the
        	// months, and empties the date and allotment fields.
        	if (event.getStateChange() == ItemEvent.SELECTED) {
        		changeStateWeeks(true);
        		selectAllMonths(false);
        		changeStateMonths(false);
                eachWeekTxtFld.setEditable(true);
          	    eachWeekTxtFld.requestFocusInWindow();

        		dayOfMonth1Choice.setEnabled(false);
        		dayOfMonth2Choice.setEnabled(false);
            	dateOfMonthTxtFld.setEditable(false);
                dateOfMonthTxtFld.setText("");
                allotmentTxtFld.setEditable(false);
                allotmentTxtFld.setText("");
        		SwingUtilities.invokeLater(doInfoChange);
        	}
		} // itemStateChanged
    }; // multipleWeekItemListener

    /**
     * Listner for eachWeekRBtn
     */
    private ItemListener eachWeekItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent event) {
        	// Every-week mode is the same as multiple weeks, except that the count field is
        	// emptied and locked, since the count is fixed at 1.
        	if (event.getStateChange() == ItemEvent.SELECTED) {
        		changeStateWeeks(true);
        		selectAllMonths(false);
        		changeStateMonths(false);
            	eachWeekTxtFld.setEditable(false);
            	eachWeekTxtFld.setText("");
                dateOfMonthTxtFld.setEditable(false);
                dateOfMonthTxtFld.setText("");
        		dayOfMonth1Choice.setEnabled(false);
        		dayOfMonth2Choice.setEnabled(false);
                allotmentTxtFld.setEditable(false);
                allotmentTxtFld.setText("");
        		SwingUtilities.invokeLater(doInfoChange);
        	}
        } // itemStateChanged
    }; // eachWeekItemListener

    /**
     * Listner for dateMonthRBtn
     */
    private ItemListener dateMonthItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent event) {
        	// Date-of-month mode clears and disables weekdays, enables months and the day field,
        	// and empties the week count and allotment.
        	if (event.getStateChange() == ItemEvent.SELECTED) {
        		selectAllWeeks(false);
        		changeStateWeeks(false);
        		changeStateMonths(true);
            	dateOfMonthTxtFld.setEditable(true);
	            dateOfMonthTxtFld.requestFocusInWindow();
        		eachWeekTxtFld.setEditable(false);
        		eachWeekTxtFld.setText("");
        		dayOfMonth1Choice.setEnabled(false);
        		dayOfMonth2Choice.setEnabled(false);
                allotmentTxtFld.setEditable(false);
                allotmentTxtFld.setText("");
		SwingUtilities.invokeLater(doInfoChange);
        	}
        } // itemStateChanged
    }; // dateMonthItemListener

    /**
     * Listner for dayMonthRBtn
     */
    private ItemListener dayMonthItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent event) {
        	// Ordinal-day mode enables months and both combo boxes, clears weekdays, and empties
        	// the week, date and allotment fields.
        	if (event.getStateChange() == ItemEvent.SELECTED) {
        		selectAllWeeks(false);
        		changeStateWeeks(false);
        		changeStateMonths(true);
        		dayOfMonth1Choice.setEnabled(true);
        		dayOfMonth2Choice.setEnabled(true);
        		dayOfMonth1Choice.requestFocusInWindow();
        		eachWeekTxtFld.setEditable(false);
            	dateOfMonthTxtFld.setEditable(false);
                eachWeekTxtFld.setText("");
                dateOfMonthTxtFld.setText("");
                allotmentTxtFld.setText("");
                allotmentTxtFld.setEditable(false);
		SwingUtilities.invokeLater(doInfoChange);
        	}
        } // itemStateChanged
    }; // dayMonthItemListener

    /**
     * Listner for allotmentRBtn
     */
    private ItemListener allotmentItemListener = new ItemListener() {
        public void itemStateChanged(ItemEvent event) {
        	// Allotment mode clears and disables both weekdays and months, opens only the
        	// allotment field and empties the week and date fields.
        	if (event.getStateChange() == ItemEvent.SELECTED) {
        		selectAllWeeks(false);
        		changeStateWeeks(false);
        		selectAllMonths(false);
        		changeStateMonths(false);
        		allotmentTxtFld.setEditable(true);
        		eachWeekTxtFld.setEditable(false);
                dayOfMonth1Choice.setEnabled(false);
                dayOfMonth2Choice.setEnabled(false);
        		dateOfMonthTxtFld.setEditable(false);
        		eachWeekTxtFld.setEditable(false);
            	dateOfMonthTxtFld.setEditable(false);
       		    dateOfMonthTxtFld.setEditable(false);
       		    eachWeekTxtFld.setText("");
       		    dateOfMonthTxtFld.setText("");
       			SwingUtilities.invokeLater(doInfoChange);
       	}
        } // itemStateChanged
    }; // allotmentItemListener
    
    /** 
     * Listner for weekDaysChkbx
     */
    private ItemListener weekItemListener = new ItemListener() {
        // Any single weekday change only needs the OK button re-evaluated.
        public void itemStateChanged(ItemEvent event) {
    		SwingUtilities.invokeLater(doInfoChange);
        } // itemStateChanged
    }; // weekItemListener

    /** 
     * Listner for monthChkbx
     */
    private ItemListener monthItemListener = new ItemListener() {
        // Any single month change only needs the OK button re-evaluated.
        public void itemStateChanged(ItemEvent event) {
    		SwingUtilities.invokeLater(doInfoChange);
        } // itemStateChanged
    }; // monthItemListener

    /**
     * Listener for rule checkbox
     */
    private ItemListener resetCheckBoxListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            // Find selected checkbox
            NotationCon notationCon;
            // Box i links level i+1 to level i when ticked and makes it count on its own when
            // cleared; with fewer than i+2 levels nothing changes.
            for (int i = 0; i < resetChkbxs.length; i++) {
                if (e.getSource() == resetChkbxs[i] ) {
                    if (levelsOrdTab.size() > (i + 1)) {
                        notationCon = levelsOrdTab.getAt(i + 1);
                        if (e.getStateChange() == ItemEvent.SELECTED) {
                            notationCon.prevLevelNo = (levelsOrdTab.getAt(i)).levNo;
                        }
                        else {
                            notationCon.prevLevelNo = notationCon.levNo;
                        }
                    }					
                    break; // Hittade
                }
            }  // for (int...)
    		// Queued after the link change so the example and the row states reflect the new
    		// prevLevelNo.
    		SwingUtilities.invokeLater(doLevelInfoChanged);

        } // itemStateChanged
    }; // resetCheckBoxListener

    /**
     * keyListener for all the JTexFlds except the notation fields
     */
    private KeyListener infoKeyListener = new KeyAdapter() {
        public void keyTyped(KeyEvent e) {
            // Digits, delete and backspace pass through; any other typed character is consumed and
            // never reaches the field.
            char ch = e.getKeyChar();
            if (Character.isDigit(ch)
                    ||  ch == KeyEvent.VK_DELETE
                    || ch == KeyEvent.VK_BACK_SPACE) {
            		// Queued so checkEnable sees the text after the typed character has been
            		// inserted.
            		SwingUtilities.invokeLater(doInfoChange);
            }
            else {
                    e.consume();
            }
        } // keyTyped
    }; // infoKeyListener

    
    /**
     * keyListener for the notation JTexFlds
     */
   private KeyListener ruleInfoKeyListener = new KeyAdapter() {
        // The event is final so the queued runnable can read its source field.
        public void keyTyped(final KeyEvent e) {
            char ch = e.getKeyChar();
            if (Character.isDigit(ch)
                    ||  ch == KeyEvent.VK_DELETE
                    || ch == KeyEvent.VK_BACK_SPACE) {
        	     // Two runnables are queued in order: first the typed value is copied into
        	     // levelsOrdTab, then doLevelInfoChanged redraws from the updated table.
        	     SwingUtilities.invokeLater(new Runnable() {
        			public void run() {
        				BookitJTextField textField = (BookitJTextField)e.getSource();
        				updateNotationData(textField);
        			}
        	      });
        	      SwingUtilities.invokeLater(doLevelInfoChanged);
            }
            else {
                e.consume();
            }
        } // keyTyped
    }; // ruleInfoKeyListener
    
    /**
     * Update level data
     */
    void updateNotationData(BookitJTextField changedTextField) {
        // Finds the row of the edited field; the loop stops at the first match.
        for (int i = 0; i<noPerLevelTxtFlds.length; i++) {
        	if (changedTextField == noPerLevelTxtFlds[i] || changedTextField == startLevelTxtFlds[i]) {
        			// For an existing level, non-empty text replaces the count or start value;
        			// Integer.valueOf reads the whole field, such as "12".
        			if (levelsOrdTab.size() > i) {
        				if (changedTextField.getText().length() > 0) {
        					NotationCon notationCon = (NotationCon)levelsOrdTab.getAt(i);
        					if (changedTextField == noPerLevelTxtFlds[i]) {
        						notationCon.noPerPrevLev = Integer.valueOf(changedTextField.getText());
        					}
        					else {
        						notationCon.startsFrom = Integer.valueOf(changedTextField.getText());

        					}		
        				}
        				else {
        				    // Emptying either field of an existing level removes that level and
        				    // all levels after it, so clearing row 2 of four levels leaves one.
        				    while (levelsOrdTab.size() > i) {
        						levelsOrdTab.removeAt(i);
        					} 
        				}	
        			}
        			else {
        				// A row past the last level can only be the next one, since later rows
        				// stay disabled; complete rows from there on are added as new levels,
        				// stopping at the first incomplete row.
        				for (int k = i; k<noPerLevelTxtFlds.length; k++) {
        					if (startLevelTxtFlds[k].getText().length() > 0 && noPerLevelTxtFlds[k].getText().length() > 0) {
        						NotationCon notationCon = new NotationCon();
        					    notationCon.levNo = new Integer(k+1);
        					    notationCon.noPerPrevLev = Integer.valueOf(noPerLevelTxtFlds[k].getText());
        					    notationCon.startsFrom = Integer.valueOf(startLevelTxtFlds[k].getText());
        					    // A new level takes its link from the reset box already ticked on
        					    // its row, otherwise it links to itself.
        					    if (k>0 && resetChkbxs[k-1].isSelected()) {
        					        NotationCon prevNotationCon =  levelsOrdTab.getAt(k -1);
        					        notationCon.prevLevelNo = prevNotationCon.levNo;
        					    } else {
        					    	notationCon.prevLevelNo = notationCon.levNo;
        					    }
        					    levelsOrdTab.putAt(notationCon.levNo, notationCon, k);
        					}
        					else {
        						break;
        					}
        				}	
        			}
        		break; // Hittade
        	} 
        } // for (int i...)
     }

     /**
      * Row states are updated first, then the example list, then the OK button, which depends on
      * the level count.
      */
     final Runnable doLevelInfoChanged = new Runnable() {
         public void run() {
        	 checkEnableNotationComponents();
        	 updateExample();
        	 checkEnable();
         }
     };

     /**
      * Used after changes that affect only the frequency rule, not the notation.
      */
     final Runnable doInfoChange = new Runnable() {
         public void run() {
    		checkEnable();
         }
     };

     /**
      * Enable or disable the ok button
      */
     void checkEnable() {
         boolean enable = false;
    	 // OK needs at least one level and a complete rule for the chosen mode: weekdays plus a
    	 // count for weekly modes, months for ordinal day, day text plus months for date, and a
    	 // number for allotment.
    	 if (levelsOrdTab.size() > 0) { // At least on notation level
     	     // Månatliga eller dagliga regler
           	 if (eachMultipleWeekRBtn.isSelected() || eachWeekRBtn.isSelected()) {
           		if (isWeekSelected()) {
           			if (eachMultipleWeekRBtn.isSelected()) {
           			   if (eachWeekTxtFld.getText().length() > 0) {
           				   enable = true;
           			   }
           			}
           			else if (eachWeekRBtn.isSelected()) {
           				  enable = true;
           			}
           		}
           	}
           	else if (dayOfMonthRBtn.isSelected()) {
           		if (isMonthSelected()) {
   					enable = true;
           		}
           	}
           	else if (dateOfMonthRBtn.isSelected()) {
           		if (dateOfMonthTxtFld.getText().length() > 0) {
           			if (isMonthSelected()) {
           				enable = true;
           			}
           		}
          	}
           	else if (allotmentRBtn.isSelected()) {
               if (allotmentTxtFld.getText().length() > 0) {
           	       enable = true;
               }
        	}
        }
    
        // check that there are no empty fields above the current blank field
	    if (enable) {	
 	    	// A partly typed row just past the last level also blocks OK: with two levels, text in
 	    	// either field of row 3 disables it until both fields are filled.
 	    	int size = levelsOrdTab.size();
	    	if (size < noPerLevelTxtFlds.length) {
	    	    if (noPerLevelTxtFlds[size].getText().length() > 0 ||
	    	    		startLevelTxtFlds[size].getText().length() > 0) {
	    	    	enable = false;
	    	    }
	    	}
        }
	    if (enable) {
            okBtn.setEnabled(true);
            // The default button follows the enabled state, so Enter triggers OK only while it is
            // usable.
            setDefaultBtn(okBtn);
         }
         else {
            okBtn.setEnabled(false);
            setDefaultBtn(cancelBtn);
         }
     } // checkEnable
     
     /**
      * Check in a day of the week has been selected
      * 
      * @return boolean
      */
     private boolean isWeekSelected() {
    	 // Returns true at the first ticked weekday box; the select-all box is not consulted.
    	 for (int i = 0; i < weekDayChkBxs.length; i++) {
    		 if (weekDayChkBxs[i].isSelected()) {
    			 return true;
    		 }
    	 }
    	 return false;
     }
     
     /**
      * Check in a month / months has been selected
      * 
      * @return boolean
      */
     private boolean isMonthSelected() {
    	 // Returns true at the first ticked month box; the select-all box is not consulted.
    	 for (int i = 0; i < monthChkBxs.length; i++) {
    		 if (monthChkBxs[i].isSelected()) {
    			 return true;
    		 }
    	 }
    	 return false;
     }
}
