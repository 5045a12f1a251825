/*
 * Builds a three-tab Swing window where the current user sets up label printing for back labels,
 * bibl labels and address labels, stored as one row per printer type (1, 2 and 3) through
 * PrinterParam. The constructor lays out every widget and attaches the listeners, then calls
 * initBTJ. initBTJ fills the printer, font and format lists, reads each tab's saved row or falls
 * back to defaults, and finally disables Save. From then on the Save button's enabled state is the
 * frame's only dirty flag: every listener sets it, and OK, Cancel and canClose read it to decide
 * whether saveData must run before commit on the shared dbConn. The newEntry flags tell saveData,
 * per tab, whether to insert a new row or update the existing one.
 */
package se.obteza.humlan.mainframe;

import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.print.PrinterJob;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.sy.printer.PrinterParam;
import se.obteza.humlan.database.sy.printer.PrinterParamCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.util.OrderedTable;

public class LabelPrinterSetupFrame extends BookitJFrame  {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Tab indexes in the order the constructor adds the three tabs; initTexts sets titles and
	 * setTabType selects tabs by these same positions.
	 */
	private static final int BACK_LBL_TAB = 0;
    private static final int BIBL_LBL_TAB = 1;
    private static final int ADDR_LBL_TAB = 2;
	/**
	 * Generic form ids preselected in the print-format combo boxes while initBTJ fills them,
	 * before any saved row is applied. The address tab has no format combo, so saveData always
	 * writes defaultAddrGenericFormId for it.
	 */
	private static final Integer defaultBackGenericFormId = 20;
    private static final Integer defaultBiblGenericFormId = 6;
    private static final Integer defaultAddrGenericFormId = 1;
    
    /**
     * Data access object for the printer-parameter rows. It is created in initBTJ on the frame's
     * dbConn, so it is null until initBTJ has run.
     */
    private PrinterParam printerParamDb = null;
    /**
     * Names of all print services found in initBTJ, added in the same order as the items of the
     * three printer combo boxes; printerExists searches this list, not the combos.
     */
    private Vector<String> availablePrinters = new Vector<String>();
    /**
     * Ordered table from generic form id to form record. Both format combos are filled from
     * getValues in iteration order, and saveData passes the combo's selected index straight to
     * getKeyAt. That mapping holds only while the combos keep exactly that order with no extra or
     * missing entries.
     */
    private OrderedTable<Integer, CaFormCon> formatOrdTab = null;
    /**
     * Set in initBTJ when reading that printer type's row throws, so the next saveData inserts
     * instead of updating. saveData clears it after the insert, so later saves in the same session
     * update the row just created.
     */
    private boolean newEntryBacklLblBool = false;
    private boolean newEntryBiblLblBool = false;
    private boolean newEntryAddrLblBool = false;
    
    private JRadioButton addrBoldStyleRadioBtn = new JRadioButton();
    private JComboBox<String> addrFontCmbBox = new JComboBox<String>();
    private JLabel addrFontLbl = new JLabel();
    private JSpinner addrFontSizeSpinner = new JSpinner();
    private ButtonGroup addrFontStyleBtnGroup = new ButtonGroup();
    private JRadioButton addrItalicStyleRadioBtn = new JRadioButton();
    private JPanel addrLabelPanel = new JPanel();
    private JRadioButton addrNormalStyleRadioBtn = new JRadioButton();
    private JComboBox<String> addrStandardPrinterCmbBox = new JComboBox<String>();
    private JLabel addrStandardPrinterLbl = new JLabel();
    private JPanel addrTextFormatPnl = new JPanel();
    private JLabel addrXPosLbl = new JLabel();
    private JLabel addrXPosMetricLbl = new JLabel();
    private BookitJTextField addrXPosTxtFld = new BookitJTextField();
    private JLabel addrYPosLbl = new JLabel();
    private JLabel addrYPosMetricLbl = new JLabel();
    private BookitJTextField addrYPosTxtFld = new BookitJTextField();
    private JRadioButton backBoldStyleRadioBtn = new JRadioButton();
    private JCheckBox backDefEnabledChkBox = new JCheckBox();
    private JComboBox<String> backFontCmbBox = new JComboBox<String>();
    private JLabel backFontLbl = new JLabel();
    private JSpinner backFontSizeSpinner = new JSpinner();
    private ButtonGroup backFontStyleBtnGroup = new ButtonGroup();
    private JRadioButton backItalicStyleRadioBtn = new JRadioButton();
    private JPanel backLabelPanel = new JPanel();
    private JRadioButton backNormalStyleRadioBtn = new JRadioButton();
    private JComboBox<String> backStandardPrinterCmbBox = new JComboBox<String>();
    private JLabel backStandardPrinterLbl = new JLabel();
    private JPanel backTextFormatPnl = new JPanel();
    private JLabel backXPosLbl = new JLabel();
    private JLabel backXPosMetricLbl = new JLabel();
    private BookitJTextField backXPosTxtFld = new BookitJTextField();
    private JLabel backYPosLbl = new JLabel();
    private JLabel backYPosMetricLbl = new JLabel();
    private BookitJTextField backYPosTxtFld = new BookitJTextField();
    private JPanel backOrientationPnl = new JPanel();
	private ButtonGroup backOrientationBtnGroup = new ButtonGroup();
    private JRadioButton backLandscapeRadioBtn = new JRadioButton();
    private JRadioButton backPortraitRadioBtn = new JRadioButton();
    private JPanel backSizePnl = new JPanel();
    private JLabel backXSizeLbl = new JLabel();
    private JLabel backXSizeMetricLbl = new JLabel();
    private BookitJTextField backXSizeTxtFld = new BookitJTextField();
    private JLabel backYSizeLbl = new JLabel();
    private JLabel backYSizeMetricLbl = new JLabel();
    private BookitJTextField backYSizeTxtFld = new BookitJTextField();
    private JComboBox<String> backGenericFormIdCmbBox = new JComboBox<String>();
    private JLabel backGenericFormIdLbl = new JLabel();
    private JRadioButton biblBoldStyleRadioBtn = new JRadioButton();
    private JLabel biblCommandLbl = new JLabel();
    private BookitJTextField biblCommandoTxtFld = new BookitJTextField();
    private JCheckBox biblDefEnabledChkBox = new JCheckBox();
    private JComboBox<String> biblFontCmbBox = new JComboBox<String>();
    private JLabel biblFontLbl = new JLabel();
    private JSpinner biblFontSizeSpinner = new JSpinner();
    private ButtonGroup biblFontStyleBtnGroup = new ButtonGroup();
    private JPanel biblFormatPnl = new JPanel();
    private JRadioButton biblItalicStyleRadioBtn = new JRadioButton();
    private JRadioButton biblNormalStyleRadioBtn = new JRadioButton();
    private JPanel biblPanel = new JPanel();
    private JComboBox<String> biblStandardPrinterCmbBox = new JComboBox<String>();
    private JCheckBox biblUnicodeChkBox = new JCheckBox();
    private JLabel biblNoOfCharRowLbl = new JLabel();  
    private BookitJTextField biblNoOfCharRowTxtFld = new BookitJTextField();
    
    private JLabel biblStandardPrinterLbl = new JLabel();
    private JPanel biblTextFormatPnl = new JPanel();
    private JLabel biblXPosLbl = new JLabel();
    private JLabel biblXPosMetricLbl = new JLabel();
    private BookitJTextField biblXPosTxtFld = new BookitJTextField();
    private JLabel biblYPosLbl = new JLabel();
    private JLabel biblYPosMetricLbl = new JLabel();
    private BookitJTextField biblYPosTxtFld = new BookitJTextField();
    private JComboBox<String> biblGenericFormIdCmbBox = new JComboBox<String>();
    private JLabel biblGenericFormIdLbl = new JLabel();
    private JButton cancelBtn = new JButton();
    private JButton okBtn = new JButton();
    private JTabbedPane printerLabelTabbedPane = new JTabbedPane();
    private JButton saveBtn = new JButton();

    
    	/** Creates new form  */
	public LabelPrinterSetupFrame() throws SQLException,
										   ConnectionException,
										   BTJCreateFrameException {
		
        // The whole widget tree is built first and initBTJ is called only at the end, so every
        // listener registered below is already live while initBTJ fills combos and sets values.
        // Those programmatic changes enable Save, which is why initBTJ disables it again as its
        // last step.
        getContentPane().setLayout(new GridBagLayout());
         
        /* - - - - - - - - - Back Label Tab - - - - - - - - - - */
        
        backLabelPanel.setLayout(new GridBagLayout());
        backStandardPrinterLbl.setLabelFor(backStandardPrinterLbl);
        // Each widget gets a new GridBagConstraints so that settings from the previous add, such
        // as fill, weights or gridwidth, do not carry over. GridBagLayout copies the constraints
        // when a component is added.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        backLabelPanel.add(backStandardPrinterLbl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // weightx 0.8 gives the printer combo most of the extra width when the window is widened;
        // the label column has no weight and stays at its preferred width.
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        backLabelPanel.add(backStandardPrinterCmbBox, gridBagConstraints);

        backTextFormatPnl.setLayout(new GridBagLayout());
        backTextFormatPnl.setBorder(BookitBorderFactory.createTitledBorder());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        backTextFormatPnl.add(backFontLbl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // The font combo spans columns 1 and 2, so the size spinner, added next with relative
        // placement, lands to its right in the same row.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        backTextFormatPnl.add(backFontCmbBox, gridBagConstraints);

        // Minimum and preferred size are both pinned to 50 by 22 so the layout cannot shrink the
        // spinner below a usable width.
        backFontSizeSpinner.setMinimumSize(new Dimension(50, 22));
        backFontSizeSpinner.setPreferredSize(new Dimension(50, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        backTextFormatPnl.add(backFontSizeSpinner, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        backTextFormatPnl.add(backXPosLbl, gridBagConstraints);

        // The coordinate fields are pinned to 30 by 20 pixels; TextListener limits what can be
        // typed into them to digits.
        backXPosTxtFld.setMinimumSize(new Dimension(30, 20));
        backXPosTxtFld.setPreferredSize(new Dimension(30, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        backTextFormatPnl.add(backXPosTxtFld, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        backTextFormatPnl.add(backYPosLbl, gridBagConstraints);

        backYPosTxtFld.setMinimumSize(new Dimension(30, 20));
        backYPosTxtFld.setPreferredSize(new Dimension(30, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        backTextFormatPnl.add(backYPosTxtFld, gridBagConstraints);

        backXPosMetricLbl.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        // weightx 1.0 on the unit labels in column 2 takes up the leftover width, which keeps the
        // 30-pixel fields from stretching.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        backTextFormatPnl.add(backXPosMetricLbl, gridBagConstraints);

        backYPosMetricLbl.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        backTextFormatPnl.add(backYPosMetricLbl, gridBagConstraints);

        // The three style buttons share one ButtonGroup, so only one can be selected; saveData
        // maps normal, bold and italic to font styles 0, 1 and 2.
        backFontStyleBtnGroup.add(backNormalStyleRadioBtn);
        // With relative gridx and gridy, this button's cell follows the component added just
        // before it, the Y unit label, rather than a fixed column.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        backTextFormatPnl.add(backNormalStyleRadioBtn, gridBagConstraints);

        backFontStyleBtnGroup.add(backBoldStyleRadioBtn);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        backTextFormatPnl.add(backBoldStyleRadioBtn, gridBagConstraints);

        backFontStyleBtnGroup.add(backItalicStyleRadioBtn);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        backTextFormatPnl.add(backItalicStyleRadioBtn, gridBagConstraints);

        // gridx 0 with a relative gridy places the text-format panel on the row below the printer
        // selector and lets it span both columns.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        backLabelPanel.add(backTextFormatPnl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // weighty 1.0 on the preselect checkbox row takes any spare height of the tab and, with
        // the NORTHWEST anchor, keeps the box at the top left of that space.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        backLabelPanel.add(backDefEnabledChkBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        backLabelPanel.add(backGenericFormIdLbl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        backLabelPanel.add(backGenericFormIdCmbBox, gridBagConstraints);

        // Landscape sits at column 1 and portrait at column 3 of row 1, in one ButtonGroup. The
        // selection sets the saved orientation (portrait 1, landscape 0) and, through
        // NewActionListener, shows or hides the size panel.
        backOrientationPnl.setLayout(new GridBagLayout());
        backOrientationPnl.setBorder(BookitBorderFactory.createTitledBorder());
        backOrientationBtnGroup.add(backLandscapeRadioBtn);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        backOrientationPnl.add(backLandscapeRadioBtn, gridBagConstraints);

        backOrientationBtnGroup.add(backPortraitRadioBtn);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        backOrientationPnl.add(backPortraitRadioBtn, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        backLabelPanel.add(backOrientationPnl, gridBagConstraints);

        // The size panel holds the label width and length in millimetres. backSizePnl_setEnabled
        // hides or shows it depending on orientation, so it is visible only in landscape.
        backSizePnl.setLayout(new GridBagLayout());
        backSizePnl.setBorder(BookitBorderFactory.createTitledBorder());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        backSizePnl.add(backXSizeLbl, gridBagConstraints);

        backXSizeTxtFld.setMinimumSize(new Dimension(30, 20));
        backXSizeTxtFld.setPreferredSize(new Dimension(30, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        backSizePnl.add(backXSizeTxtFld, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        backSizePnl.add(backYSizeLbl, gridBagConstraints);

        backYSizeTxtFld.setMinimumSize(new Dimension(30, 20));
        backYSizeTxtFld.setPreferredSize(new Dimension(30, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        backSizePnl.add(backYSizeTxtFld, gridBagConstraints);

        backXSizeMetricLbl.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        backSizePnl.add(backXSizeMetricLbl, gridBagConstraints);

        backYSizeMetricLbl.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        backSizePnl.add(backYSizeMetricLbl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        backLabelPanel.add(backSizePnl, gridBagConstraints);

        // Tab titles start empty and are filled in by index in initTexts, so the order of these
        // addTab calls fixes the indexes 0, 1 and 2.
        printerLabelTabbedPane.addTab("", backLabelPanel);


        /* - - - - - - - - - - Bibl Label Tab - - - - - - - - - - */
        
        
        biblPanel.setLayout(new GridBagLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        biblPanel.add(biblStandardPrinterLbl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        biblPanel.add(biblStandardPrinterCmbBox, gridBagConstraints);

        biblTextFormatPnl.setLayout(new GridBagLayout());
        biblTextFormatPnl.setBorder(BookitBorderFactory.createTitledBorder());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        biblTextFormatPnl.add(biblFontLbl, gridBagConstraints);
        biblFontLbl.getAccessibleContext().setAccessibleName("");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        // The bibl font combo follows its label by relative placement, spans two cells and has
        // weightx 1.0. The spinner comes after it in the same row.
        biblTextFormatPnl.add(biblFontCmbBox, gridBagConstraints);

        biblFontSizeSpinner.setMinimumSize(new Dimension(50, 22));
        biblFontSizeSpinner.setPreferredSize(new Dimension(50, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        biblTextFormatPnl.add(biblFontSizeSpinner, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        biblTextFormatPnl.add(biblXPosLbl, gridBagConstraints);

        biblXPosTxtFld.setMinimumSize(new Dimension(30, 20));
        biblXPosTxtFld.setPreferredSize(new Dimension(30, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        biblTextFormatPnl.add(biblXPosTxtFld, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        biblTextFormatPnl.add(biblYPosLbl, gridBagConstraints);

        biblYPosTxtFld.setMinimumSize(new Dimension(30, 20));
        biblYPosTxtFld.setPreferredSize(new Dimension(30, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        biblTextFormatPnl.add(biblYPosTxtFld, gridBagConstraints);

        // These two unit labels are added without insets, unlike the matching labels on the back
        // and address tabs.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        biblTextFormatPnl.add(biblXPosMetricLbl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        biblTextFormatPnl.add(biblYPosMetricLbl, gridBagConstraints);

        // Unlike the back and address tabs, all three bibl style buttons get explicit cells,
        // stacking normal, bold and italic in column 4 at rows 0, 1 and 2.
        biblFontStyleBtnGroup.add(biblItalicStyleRadioBtn);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        biblTextFormatPnl.add(biblItalicStyleRadioBtn, gridBagConstraints);

        biblFontStyleBtnGroup.add(biblBoldStyleRadioBtn);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        biblTextFormatPnl.add(biblBoldStyleRadioBtn, gridBagConstraints);

        biblFontStyleBtnGroup.add(biblNormalStyleRadioBtn);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        biblTextFormatPnl.add(biblNormalStyleRadioBtn, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        biblPanel.add(biblTextFormatPnl, gridBagConstraints);

        biblFormatPnl.setLayout(new GridBagLayout());
        biblFormatPnl.setBorder(BookitBorderFactory.createTitledBorder());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        biblFormatPnl.add(biblCommandLbl, gridBagConstraints);

        // The printer command field follows its label in row 0 by relative placement and takes
        // most of the width. Any text in it disables the font and position controls; see
        // enableBiblPrintLayout and TextListener.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        biblFormatPnl.add(biblCommandoTxtFld, gridBagConstraints);

        // The command panel sits at row 5, below the characters-per-row line. With weighty 1.0 and
        // the NORTH anchor it takes the spare height and keeps its content at the top.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        biblPanel.add(biblFormatPnl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        biblPanel.add(biblDefEnabledChkBox, gridBagConstraints);

        // The unicode checkbox shares row 2 with the preselect checkbox and is anchored to the
        // right edge of column 1.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        biblPanel.add(biblUnicodeChkBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        biblPanel.add(biblGenericFormIdLbl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        biblPanel.add(biblGenericFormIdCmbBox, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        biblPanel.add(biblNoOfCharRowLbl, gridBagConstraints);

        // The characters-per-row field is numeric, pinned to 30 by 20, and defaults to "33"
        // whenever no value is stored.
        biblNoOfCharRowTxtFld.setMinimumSize(new Dimension(30, 20));
        biblNoOfCharRowTxtFld.setPreferredSize(new Dimension(30, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        biblPanel.add(biblNoOfCharRowTxtFld, gridBagConstraints);

        printerLabelTabbedPane.addTab("", biblPanel);


        /* - - - - - - - - - Addr Label Tab - - - - - - - - - - */
        
        addrLabelPanel.setLayout(new GridBagLayout());
        addrStandardPrinterLbl.setLabelFor(addrStandardPrinterLbl);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        addrLabelPanel.add(addrStandardPrinterLbl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        addrLabelPanel.add(addrStandardPrinterCmbBox, gridBagConstraints);

        addrTextFormatPnl.setLayout(new GridBagLayout());
        addrTextFormatPnl.setBorder(BookitBorderFactory.createTitledBorder());
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        addrTextFormatPnl.add(addrFontLbl, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 0.8;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        addrTextFormatPnl.add(addrFontCmbBox, gridBagConstraints);

        addrFontSizeSpinner.setMinimumSize(new Dimension(50, 22));
        addrFontSizeSpinner.setPreferredSize(new Dimension(50, 22));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        addrTextFormatPnl.add(addrFontSizeSpinner, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        addrTextFormatPnl.add(addrXPosLbl, gridBagConstraints);

        addrXPosTxtFld.setMinimumSize(new Dimension(30, 20));
        addrXPosTxtFld.setPreferredSize(new Dimension(30, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        addrTextFormatPnl.add(addrXPosTxtFld, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 4, 4, 4);
        addrTextFormatPnl.add(addrYPosLbl, gridBagConstraints);

        addrYPosTxtFld.setMinimumSize(new Dimension(30, 20));
        addrYPosTxtFld.setPreferredSize(new Dimension(30, 20));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        addrTextFormatPnl.add(addrYPosTxtFld, gridBagConstraints);

        addrXPosMetricLbl.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        addrTextFormatPnl.add(addrXPosMetricLbl, gridBagConstraints);

        addrYPosMetricLbl.setFocusable(false);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 0, 0, 4);
        addrTextFormatPnl.add(addrYPosMetricLbl, gridBagConstraints);

        addrFontStyleBtnGroup.add(addrNormalStyleRadioBtn);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(4, 0, 4, 4);
        addrTextFormatPnl.add(addrNormalStyleRadioBtn, gridBagConstraints);

        addrFontStyleBtnGroup.add(addrBoldStyleRadioBtn);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        addrTextFormatPnl.add(addrBoldStyleRadioBtn, gridBagConstraints);

        addrFontStyleBtnGroup.add(addrItalicStyleRadioBtn);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 4, 4);
        addrTextFormatPnl.add(addrItalicStyleRadioBtn, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        gridBagConstraints.weighty = 1.0;
        // The address tab has only a printer selector and a text-format panel; it has no
        // orientation, size, format or command settings.
        addrLabelPanel.add(addrTextFormatPnl, gridBagConstraints);

        printerLabelTabbedPane.addTab("", addrLabelPanel);

        // The tab pane spans all three button columns in row 0 and fills in both directions, so it
        // is the only part that grows with the window.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(4, 4, 0, 4);
        getContentPane().add(printerLabelTabbedPane, gridBagConstraints);

        // The three buttons are pinned at 80 by 23 so they keep the same size whatever their
        // captions are.
        okBtn.setMaximumSize(new Dimension(80, 23));
        okBtn.setMinimumSize(new Dimension(80, 23));
        okBtn.setPreferredSize(new Dimension(80, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // weightx 1.0 on the OK column takes the spare width, and with the EAST anchors this keeps
        // OK, Cancel and Save grouped at the right edge.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(4, 4, 4, 0);
        getContentPane().add(okBtn, gridBagConstraints);

        cancelBtn.setMaximumSize(new Dimension(80, 23));
        cancelBtn.setMinimumSize(new Dimension(80, 23));
        cancelBtn.setPreferredSize(new Dimension(80, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 0);
        getContentPane().add(cancelBtn, gridBagConstraints);

        saveBtn.setMaximumSize(new Dimension(80, 23));
        saveBtn.setMinimumSize(new Dimension(80, 23));
        saveBtn.setPreferredSize(new Dimension(80, 23));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(4, 4, 4, 4);
        getContentPane().add(saveBtn, gridBagConstraints);

		// One listener serves all three buttons and every combo, radio button and checkbox below.
		// It tells them apart by event source, and anything other than OK, Cancel and Save just
		// enables Save, apart from the orientation buttons, which also toggle the size panel.
		NewActionListener actionListener = new NewActionListener();
	    okBtn.addActionListener(actionListener);
	    cancelBtn.addActionListener(actionListener);
	    saveBtn.addActionListener(actionListener);
        
	    /* Bibl label */
	    biblStandardPrinterCmbBox.addActionListener(actionListener);
	    // A combo fires an action event whenever its selection changes, including through addItem
	    // on an empty list and setSelectedItem in initBTJ.
	    biblFontCmbBox.addActionListener(actionListener);
        biblBoldStyleRadioBtn.addActionListener(actionListener);
        biblNormalStyleRadioBtn.addActionListener(actionListener);
        biblDefEnabledChkBox.addActionListener(actionListener);
        biblFontCmbBox.addActionListener(actionListener);
        biblItalicStyleRadioBtn.addActionListener(actionListener);
        biblGenericFormIdCmbBox.addActionListener(actionListener);
        
	    /* Back label */
        backBoldStyleRadioBtn.addActionListener(actionListener);
        backNormalStyleRadioBtn.addActionListener(actionListener);
        backItalicStyleRadioBtn.addActionListener(actionListener);
        backDefEnabledChkBox.addActionListener(actionListener);
        biblUnicodeChkBox.addActionListener(actionListener);
        backStandardPrinterCmbBox.addActionListener(actionListener);
        backFontCmbBox.addActionListener(actionListener);
        backLandscapeRadioBtn.addActionListener(actionListener);
        backPortraitRadioBtn.addActionListener(actionListener);
        backGenericFormIdCmbBox.addActionListener(actionListener);
        
	    /* Addr label */
        addrBoldStyleRadioBtn.addActionListener(actionListener);
        addrNormalStyleRadioBtn.addActionListener(actionListener);
        addrItalicStyleRadioBtn.addActionListener(actionListener);
        addrStandardPrinterCmbBox.addActionListener(actionListener);
        addrFontCmbBox.addActionListener(actionListener);
        

        /* Textfield listener */
        biblCommandoTxtFld.addKeyListener( new TextListener() );
	    // Each numeric field gets its own TextListener, which drops non-digit keys. The command
	    // field also has one, but it is exempt from the digit filter and instead switches the bibl
	    // layout controls on or off.
	    biblXPosTxtFld.addKeyListener( new TextListener() );
	    biblYPosTxtFld.addKeyListener( new TextListener() );
        backXPosTxtFld.addKeyListener( new TextListener() );
        backYPosTxtFld.addKeyListener( new TextListener() );
	    backXSizeTxtFld.addKeyListener( new TextListener() );
        backYSizeTxtFld.addKeyListener( new TextListener() );
        biblNoOfCharRowTxtFld.addKeyListener( new TextListener() );
	    addrXPosTxtFld.addKeyListener( new TextListener() );
        addrYPosTxtFld.addKeyListener( new TextListener() );
        
        //JSpinner lister
        biblFontSizeSpinner.addChangeListener( new NewChangeListener() );
        // Spinner value changes enable Save through NewChangeListener, because JSpinner reports
        // edits as change events rather than action events.
        backFontSizeSpinner.addChangeListener( new NewChangeListener() );
        addrFontSizeSpinner.addChangeListener( new NewChangeListener() );

		// initBTJ must run after all listeners are attached and before pack, so the combos are
		// filled and sized when the window takes its preferred size.
		initBTJ();
		pack();

	}

	/**
	Initializes the frame
	*/
	public void initBTJ() throws SQLException,
								 ConnectionException,
								 BTJCreateFrameException {
		
		// The base class initialisation runs first; the database connection and lists below are
		// built only after it.
		super.initBTJ();
		
		// The system default print service may be null; each initialize method checks for that
		// before using it as a fallback printer.
		PrintService ps = PrintServiceLookup.lookupDefaultPrintService();
		final PrintService[] pservs = PrinterJob.lookupPrintServices();

		// The same names go into all three printer combos and into availablePrinters in the same
		// order. When a combo is empty, the first addItem selects that item and fires an action
		// event.
		for (int i = 0; i < pservs.length; i++) {

		    String name = pservs[i].getName();

		    backStandardPrinterCmbBox.addItem( name );
		    biblStandardPrinterCmbBox.addItem( name );
		    addrStandardPrinterCmbBox.addItem( name );
		    
		    availablePrinters.add( name );

		}
		
		//Add available fonts
		final String[] fntAvlAry = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();

		// All installed font family names are offered for each tab. A saved font that is no longer
		// installed is not in the list, so selecting it leaves the combo's current choice in
		// place.
		for (int i = 0; i < fntAvlAry.length; i++) {

			backFontCmbBox.addItem( fntAvlAry[i] );
			biblFontCmbBox.addItem( fntAvlAry[i] );
			addrFontCmbBox.addItem( fntAvlAry[i] );
		    
		}
		
		//Create dbConn
		dbConn = new DBConn(this);
		// printerParamDb shares the frame's dbConn, so its inserts and updates stay pending until
		// commit or rollback is called on dbConn.
		printerParamDb = new PrinterParam(dbConn);
		
		//Edit spinnerbox
		backFontSizeSpinner.setModel( new SpinnerNumberModel(8, 0, 72, 2) );
		// Each spinner starts at 8 and ranges from 0 to 72 in steps of 2. For example, from 8 the
		// up arrow gives 10, and at 72 it stops. A stored size replaces the 8 in the initialize
		// methods.
		biblFontSizeSpinner.setModel( new SpinnerNumberModel(8, 0, 72, 2) );
		addrFontSizeSpinner.setModel( new SpinnerNumberModel(8, 0, 72, 2) );        
		
		//Get all available formats
        formatOrdTab = GlobalInfo.getAllFormats();
        // The first pass fills the back-tab format combo and preselects the description whose id
        // equals defaultBackGenericFormId (20). If no form has that id, the combo keeps the first
        // item it received.
        Iterator<CaFormCon> it = formatOrdTab.getValues(); 
         
        
        //Populate CmboBox
        while ( it.hasNext() ){
       
                CaFormCon frm = (CaFormCon) it.next();
                
				backGenericFormIdCmbBox.addItem( frm.descrStr );
				
				if ( defaultBackGenericFormId.equals( frm.caGenericFormIdInt ) ) {

					backGenericFormIdCmbBox.setSelectedItem( frm.descrStr );

				}                
            }                
            
        //Populate CmboBox
        it = formatOrdTab.getValues();
        
        // The second pass repeats this for the bibl combo with defaultBiblGenericFormId (6). A new
        // iterator is needed because the first one is used up.
        while ( it.hasNext() ){
       
                CaFormCon frm = (CaFormCon) it.next();
                
				biblGenericFormIdCmbBox.addItem( frm.descrStr );

				if ( defaultBiblGenericFormId.equals(frm.caGenericFormIdInt) ) {

					biblGenericFormIdCmbBox.setSelectedItem( frm.descrStr );

				}
				
        }               
        
        // Initialize back label
        PrinterParamCon printerParamCon = null;
        
        // Any SQLException from reading a printer type's row for this user is treated as a missing
        // row: that tab gets defaults and its newEntry flag makes the next save insert.
        try {
                            
            printerParamCon = printerParamDb.getPrinterParam( 1, GlobalInfo.getUserId() );
            initializeBackLabel( printerParamCon, ps);
            
        }catch(SQLException sqlExp ) {
            
            //New entry
            newEntryBacklLblBool = true;
            initializeBackLabel( null , ps);
            
        }
        
        // Initialize bibl label
        try {

            // Printer type 2 is the bibl label. Its row also carries the escape sequence, unicode
            // flag and characters per row.
            printerParamCon = printerParamDb.getPrinterParam( 2, GlobalInfo.getUserId() );
            initializeBiblLabel( printerParamCon, ps);
            
        }catch(SQLException sqlExp ) {

            //New entry
            newEntryBiblLblBool = true;
            initializeBiblLabel( null , ps);
            
        }
        
        // Initialize addr label
        try {

            // Printer type 3 is the address label. Its saved generic form id is not shown
            // anywhere, since the tab has no format combo.
            printerParamCon = printerParamDb.getPrinterParam( 3, GlobalInfo.getUserId() );
            initializeAddrLabel( printerParamCon, ps);
            
        }catch(SQLException sqlExp ) {

            //New entry
            newEntryAddrLblBool = true;
            initializeAddrLabel( null , ps);
            
        }
        
        // Disabling Save last undoes every enabling caused by filling and setting the widgets
        // above, so the frame starts in a clean state.
        saveBtn.setEnabled(false);		
        setCloseBtn( okBtn );
		setCancelBtn( cancelBtn );
		setSaveBtn( saveBtn );        
	}
	
	/**
	 * Sets every visible caption from getString. The titled-border casts require
	 * BookitBorderFactory.createTitledBorder to return a TitledBorder, and the tab titles added
	 * empty in the constructor are filled here by index.
	 */
	public void initTexts() {
		
        ((TitledBorder) backTextFormatPnl.getBorder()).setTitle( getString("lbl_text_format") );
        
        // Back tab //
		printerLabelTabbedPane.setTitleAt( 0, getString("lbl_back_printer") );
        backStandardPrinterLbl.setText( getString("lbl_standard_printer") );
        backFontLbl.setText( getString("lbl_font") );
        backXPosLbl.setText( getString("lbl_x_position") );
        backYPosLbl.setText( getString("lbl_y_position") );
        backXPosMetricLbl.setText( getString("lbl_metric_mm") );
        backYPosMetricLbl.setText( getString("lbl_metric_mm") );
        backNormalStyleRadioBtn.setText( getString("lbl_font_normal") );
        backBoldStyleRadioBtn.setText( getString("lbl_font_bold") );
        backItalicStyleRadioBtn.setText( getString("lbl_font_italic") );
        backDefEnabledChkBox.setText( getString("lbl_pre_selected") );
        // The bibl unicode checkbox gets its caption here in the back-tab block, although it is
        // laid out on the bibl tab.
        biblUnicodeChkBox.setText( getString("txt_unicode") );
        ((TitledBorder) backOrientationPnl.getBorder()).setTitle( getString("lbl_orientation") );
        backLandscapeRadioBtn.setText( getString("lbl_landscape_mode") );
        backPortraitRadioBtn.setText( getString("lbl_portrait_mode") );
        ((TitledBorder) backSizePnl.getBorder()).setTitle( getString("lbl_label_size") );
        // The size fields are captioned as width and length, both in millimetres like the position
        // fields.
        backXSizeLbl.setText( getString("lbl_x_size") );
        backXSizeMetricLbl.setText( getString("lbl_metric_mm") );
        backYSizeLbl.setText( getString("lbl_len") );
        backYSizeMetricLbl.setText( getString("lbl_metric_mm") );
        backGenericFormIdLbl.setText( getString("lbl_print_format") );
        biblNoOfCharRowLbl.setText( getString("lbl_no_of_char_row") );
        
        ((TitledBorder) biblTextFormatPnl.getBorder()).setTitle( getString("lbl_text_format") );
        
        // Bibl tab //
		printerLabelTabbedPane.setTitleAt( 1, getString("lbl_bibl_printer") );
        biblStandardPrinterLbl.setText( getString("lbl_standard_printer") );
        biblFontLbl.setText( getString("lbl_font") );
        biblXPosLbl.setText( getString("lbl_x_position") );
        biblYPosLbl.setText( getString("lbl_y_position") );
        biblXPosMetricLbl.setText( getString("lbl_metric_mm") );
        biblYPosMetricLbl.setText( getString("lbl_metric_mm") );
        biblItalicStyleRadioBtn.setText( getString("lbl_font_italic") );
        biblNormalStyleRadioBtn.setText( getString("lbl_font_normal") );
        biblBoldStyleRadioBtn.setText( getString("lbl_font_bold") );
        ((TitledBorder)biblFormatPnl.getBorder()).setTitle( getString("lbl_printer_commando_title") );
        biblCommandLbl.setText( getString("lbl_printer_command") );
        biblDefEnabledChkBox.setText( getString("lbl_pre_selected") );
        biblGenericFormIdLbl.setText( getString("lbl_print_format") );
        
        ((TitledBorder) addrTextFormatPnl.getBorder()).setTitle( getString("lbl_text_format") );
        
        // Addr tab //
		printerLabelTabbedPane.setTitleAt( 2, getString("lbl_addr_printer") );
        addrStandardPrinterLbl.setText( getString("lbl_standard_printer") );
        addrFontLbl.setText( getString("lbl_font") );
        addrXPosLbl.setText( getString("lbl_x_position") );
        addrYPosLbl.setText( getString("lbl_y_position") );
        addrXPosMetricLbl.setText( getString("lbl_metric_mm") );
        addrYPosMetricLbl.setText( getString("lbl_metric_mm") );
        addrNormalStyleRadioBtn.setText( getString("lbl_font_normal") );
        addrBoldStyleRadioBtn.setText( getString("lbl_font_bold") );
        addrItalicStyleRadioBtn.setText( getString("lbl_font_italic") );
        
        // Common for all tabs //
		okBtn.setText( getString("btn_ok") );
		cancelBtn.setText( getString("btn_cancel") );
		saveBtn.setText( getString("btn_save") );
		
	}
	
	/**
	 * Initializes back label
	 * 
	 * @param backPrinterParamCon
	 * @param ps
	 */
	private void initializeBackLabel( PrinterParamCon backPrinterParamCon, PrintService ps) {
		
        // With a stored row, each widget takes the stored value where one is present; fields whose
        // stored value is null keep the selection made in initBTJ or show "0".
        if( backPrinterParamCon != null ){
            
            //Standard printer
            if (printerExists(backPrinterParamCon.getPrinterName())) {
                
                // The stored printer is selected only if printerExists finds it among the current
                // services, comparing without regard to case. Otherwise the system default is used
                // when there is one, and failing that the combo keeps its first item.
                backStandardPrinterCmbBox.setSelectedItem( backPrinterParamCon.getPrinterName() );
                
            }else{
                
                if ( ps != null ) {
                    backStandardPrinterCmbBox.setSelectedItem( ps.getName() );
                }
                
            }
            
            //Font
            if ( backPrinterParamCon.getFont()!=null && backPrinterParamCon.getFont().compareTo("")!= 0 ) {
                
                // An empty or null stored font leaves the font combo on whatever item it already
                // shows.
                backFontCmbBox.setSelectedItem( backPrinterParamCon.getFont() );
                
            }
            
            //Font size
            if ( backPrinterParamCon.getFontSize() != null ) {
                
                backFontSizeSpinner.setValue( backPrinterParamCon.getFontSize() );
                
            }
            
            // A null stored coordinate is shown as "0"; saveData reads these fields back through
            // saveStringToInt.
            backXPosTxtFld.setText( backPrinterParamCon.getXpos() == null ? "0" : backPrinterParamCon.getXpos().toString() );
            backYPosTxtFld.setText( backPrinterParamCon.getYpos() == null ? "0" : backPrinterParamCon.getYpos().toString() );
            
            backDefEnabledChkBox.setSelected( backPrinterParamCon.isEnableDefault() );
        
            // Font style 0, 1 and 2 select normal, bold and italic. Any other stored value selects
            // no button, and saveData would then save 2, because its last branch covers every case
            // that is neither normal nor bold.
            switch ( backPrinterParamCon.getFontStyle() ) {
            
                case 0:
                    backNormalStyleRadioBtn.setSelected(true);
                    break;
                    
                case 1:
                    backBoldStyleRadioBtn.setSelected(true);
                    break;
            
                case 2:
                    backItalicStyleRadioBtn.setSelected(true);
                    break;
            }
            
            // Scans every form and selects the description whose id equals the stored generic form
            // id. If none matches, the default chosen in initBTJ stays selected.
            Iterator<CaFormCon> it = formatOrdTab.getValues();
            
            while ( it.hasNext() ){
                
                CaFormCon frm = (CaFormCon) it.next();
                
                if ( backPrinterParamCon.getGenericFormId().equals( frm.caGenericFormIdInt ) ) {
                    
                    backGenericFormIdCmbBox.setSelectedItem( frm.descrStr );
                    
                }                
            }
        
            // Orientation 0 selects landscape and shows the size panel; 1 selects portrait and
            // hides it. For example, a stored 1 hides the panel and repacks the frame. Other
            // values leave both buttons unselected and the panel as it was.
            switch ( backPrinterParamCon.getOrientation() ) {
            
                case 0:
                    backLandscapeRadioBtn.setSelected(true);
                    backSizePnl_setEnabled(true);
                    break;
                    
                case 1:
                    backPortraitRadioBtn.setSelected(true);
                    backSizePnl_setEnabled(false);
                    break;
            
            }                    
            
            // Sizes are filled even when the panel is hidden, so switching to landscape later
            // shows the stored values.
            backXSizeTxtFld.setText( backPrinterParamCon.getXSize() == null ? "0" : backPrinterParamCon.getXSize().toString() );
            backYSizeTxtFld.setText( backPrinterParamCon.getYSize() == null ? "0" : backPrinterParamCon.getYSize().toString() );
            
        }else{
            
            //ADD DEFAULT VALUES
            if ( ps != null ) {
                // Without a stored row, the default print service is selected when the system
                // reports one.
                backStandardPrinterCmbBox.setSelectedItem( ps.getName() );
            }
            backXPosTxtFld.setText("0");
            backYPosTxtFld.setText("0");
            
            // The defaults are normal style and portrait, with the size panel hidden and both
            // sizes "0".
            backNormalStyleRadioBtn.setSelected(true);
            backPortraitRadioBtn.setSelected(true);        
            backSizePnl_setEnabled(false);
            backXSizeTxtFld.setText("0");
            backYSizeTxtFld.setText("0");
            
            // This default branch also sets the bibl tab's unicode box and characters per row;
            // initializeBiblLabel sets the same two values again when it runs next.
            biblUnicodeChkBox.setSelected(false);
            biblNoOfCharRowTxtFld.setText("33");
            
        }
	}
	
	/**
	 * Initializes bibl label
	 * 
	 * @param biblPrinterParamCon
	 * @param ps
	 */
	private void initializeBiblLabel( PrinterParamCon biblPrinterParamCon, PrintService ps) {
		
        // Same pattern as the back tab, plus the printer command, unicode flag and characters per
        // row, which exist only for bibl labels.
        if( biblPrinterParamCon != null ){

            //Standard printer
            if (printerExists( biblPrinterParamCon.getPrinterName() )) {
                
                biblStandardPrinterCmbBox.setSelectedItem( biblPrinterParamCon.getPrinterName() );
                
            }else{
                
                if ( ps != null ) {
                    biblStandardPrinterCmbBox.setSelectedItem( ps.getName() );
                }
                
            }

            //Font
            if ( biblPrinterParamCon.getFont()!=null && biblPrinterParamCon.getFont().compareTo("")!= 0 ) {
                
                biblFontCmbBox.setSelectedItem( biblPrinterParamCon.getFont() );
                
            }
            
            //Font size
            if ( biblPrinterParamCon.getFontSize() != null ) {
                
                biblFontSizeSpinner.setValue( biblPrinterParamCon.getFontSize() );
                
            }
            
            biblXPosTxtFld.setText( biblPrinterParamCon.getXpos() == null ? "0" : biblPrinterParamCon.getXpos().toString() );
            biblYPosTxtFld.setText( biblPrinterParamCon.getYpos() == null ? "0" : biblPrinterParamCon.getYpos().toString() );
            // getEscSeq is used directly as text and then its length is read, so the stored escape
            // sequence has to be non-null here.
            biblCommandoTxtFld.setText( biblPrinterParamCon.getEscSeq() );
            
            // A non-empty command disables the font, size, style and position controls, since text
            // layout does not apply when a raw printer command is given. TextListener switches
            // them back on when the field is emptied.
            if ( biblPrinterParamCon.getEscSeq().length() > 0 ) {
                
                enableBiblPrintLayout( false );
                
            }
            
            biblDefEnabledChkBox.setSelected( biblPrinterParamCon.isEnableDefault() );
            biblUnicodeChkBox.setSelected( biblPrinterParamCon.isUnicode() );
            // A null stored count shows "33", the same value used for a new entry.
            biblNoOfCharRowTxtFld.setText( biblPrinterParamCon.getNoOfCharRow() == null ? "33" : biblPrinterParamCon.getNoOfCharRow().toString() );
            
            switch ( biblPrinterParamCon.getFontStyle() ) {
            
	            case 0:
	                biblNormalStyleRadioBtn.setSelected(true);
	                break;
	                
	            case 1:
	                biblBoldStyleRadioBtn.setSelected(true);
	                break;
	        
	            case 2:
	                biblItalicStyleRadioBtn.setSelected(true);
	                break;
            }
            
            Iterator<CaFormCon> it = formatOrdTab.getValues();
            
            while ( it.hasNext() ){
                
                CaFormCon frm = (CaFormCon) it.next();
                
                // getGenericFormId is called with equals, so the stored id has to be non-null for
                // this loop.
                if ( biblPrinterParamCon.getGenericFormId().equals( frm.caGenericFormIdInt ) ) {
                    
                    biblGenericFormIdCmbBox.setSelectedItem( frm.descrStr );
                    
                }                
            }
            
        }else{
            
            //ADD DEFAULT VALUES
            if ( ps != null ) {
                biblStandardPrinterCmbBox.setSelectedItem( ps.getName() );
            }
            biblXPosTxtFld.setText("0");
            biblYPosTxtFld.setText("0");
            biblUnicodeChkBox.setSelected(false);
            biblNoOfCharRowTxtFld.setText("33");
            
            biblNormalStyleRadioBtn.setSelected(true);
                        
        }
	}
	 
	/**
	 * Initializes addr label
	 * 
	 * @param addrPrinterParamCon
	 * @param ps
	 */
	private void initializeAddrLabel( PrinterParamCon addrPrinterParamCon, PrintService ps) {
		
        // Same pattern as the other tabs, limited to printer, font, size, position and style.
        if( addrPrinterParamCon != null ){
            
            //Standard printer
            if (printerExists( addrPrinterParamCon.getPrinterName() )) {
                
                addrStandardPrinterCmbBox.setSelectedItem( addrPrinterParamCon.getPrinterName() );
                
            }else{
                
                if ( ps != null ) {
                    addrStandardPrinterCmbBox.setSelectedItem( ps.getName() );
                }
                
            }
            
            //Font
            if ( addrPrinterParamCon.getFont()!=null && addrPrinterParamCon.getFont().compareTo("")!= 0 ) {
                
                addrFontCmbBox.setSelectedItem( addrPrinterParamCon.getFont() );
                
            }
            
            //Font size
            if ( addrPrinterParamCon.getFontSize() != null ) {
                
                addrFontSizeSpinner.setValue( addrPrinterParamCon.getFontSize() );
                
            }
            
            addrXPosTxtFld.setText( addrPrinterParamCon.getXpos() == null ? "0" : addrPrinterParamCon.getXpos().toString() );
            addrYPosTxtFld.setText( addrPrinterParamCon.getYpos() == null ? "0" : addrPrinterParamCon.getYpos().toString() );
            
            switch ( addrPrinterParamCon.getFontStyle() ) {
            
                case 0:
                    addrNormalStyleRadioBtn.setSelected(true);
                    break;
                    
                case 1:
                    addrBoldStyleRadioBtn.setSelected(true);
                    break;
            
                case 2:
                    addrItalicStyleRadioBtn.setSelected(true);
                    break;
            }
           
        }else{
            
            //ADD DEFAULT VALUES
            if ( ps != null ) {
                addrStandardPrinterCmbBox.setSelectedItem( ps.getName() );
            }
            addrXPosTxtFld.setText("0");
            addrYPosTxtFld.setText("0");
            
            addrNormalStyleRadioBtn.setSelected(true);    
            
        }
	}	
	                
	/**
	 * Enables bibl printer layout
	 * 
	 * @param enable
	 */
	private void enableBiblPrintLayout( boolean enable ) {
		
        // Turns the bibl text-layout controls on or off together. The command field, checkboxes
        // and format combo stay enabled in both cases.
        biblFontCmbBox.setEnabled( enable );
        biblFontSizeSpinner.setEnabled( enable );
        biblNormalStyleRadioBtn.setEnabled( enable );
        biblBoldStyleRadioBtn.setEnabled( enable );
        biblItalicStyleRadioBtn.setEnabled( enable );
        biblXPosTxtFld.setEnabled( enable );
        biblYPosTxtFld.setEnabled( enable );
        
	}
	
	/**
	 * Checks if the specified printer exists on the system
	 * 
	 * @param name
	 * @return
	 */
	private boolean printerExists( String name ) {
		
	    // Linear search over the names found in initBTJ, ignoring case, so "Labels" matches
	    // "LABELS". name must not be null, because String.compareToIgnoreCase would throw on null.
	    // An empty list always gives false.
	    for (int i = 0; i < availablePrinters.size(); i++) {
	        
	        String printerName = (String) availablePrinters.elementAt(i);
	        
	        if ( printerName.compareToIgnoreCase(name) == 0 ) {
	            
	            return true;
	        
	        }
	    }
	    
	    return false;
	}
	
	/**
	 * Builds one PrinterParamCon per tab from the widgets and writes it inside that tab's own try
	 * block, so an SQLException on one tab shows a dialog and the remaining tabs are still
	 * written. Nothing is committed here; the callers commit or roll back dbConn afterwards.
	 */
	private void saveData() {

		PrinterParamCon printerParam = new PrinterParamCon();
		
		/* - - - - - - - - - - - - Back tab - - - - - - - - - - - - */
		
		printerParam.setPrinterTypeID( 1 );
		// The row key is the printer type plus the current user id, the same pair initBTJ used to
		// read the row.
		printerParam.setUserID( GlobalInfo.getUserId() );
		printerParam.setPrinterName( (String)backStandardPrinterCmbBox.getSelectedItem() );
		printerParam.setFont( (String)backFontCmbBox.getSelectedItem() );
		// The cast holds because the spinner's model is a SpinnerNumberModel built from int
		// values, whose values are Integer.
		printerParam.setFontSize( (Integer)backFontSizeSpinner.getValue() );
		
		// Non-numeric or empty position text is saved as 0, and the field is reset to "0" as a
		// side effect; see saveStringToInt.
		printerParam.setXpos( saveStringToInt( backXPosTxtFld ) );
		printerParam.setYpos( saveStringToInt( backYPosTxtFld ) );
		
		printerParam.setEnableDefault( backDefEnabledChkBox.isSelected() );
		
		// When neither normal nor bold is selected, including the case where no style button is
		// selected at all, italic (2) is saved.
		if ( backNormalStyleRadioBtn.isSelected() ) {

		    printerParam.setFontStyle( 0 );
		    
		}else if( backBoldStyleRadioBtn.isSelected() ) {

		    printerParam.setFontStyle( 1 );
		    
		}else{

		    printerParam.setFontStyle( 2 );
		    
		}
		
		// The selected index is turned into a form id by position in formatOrdTab. For example, if
		// the table yields ids 6 then 20 and the second description is chosen, index 1 is passed
		// to getKeyAt.
		printerParam.setGenericFormId( formatOrdTab.getKeyAt( backGenericFormIdCmbBox.getSelectedIndex() ) );
		
		// Only portrait saves 1; landscape, or no orientation button selected, saves 0.
		if ( backPortraitRadioBtn.isSelected() ) {

			printerParam.setOrientation(1);
		    
		}else{

			printerParam.setOrientation(0);
		    
		}
		
		// Sizes are saved even in portrait mode, where the size panel is hidden.
		printerParam.setXSize( saveStringToInt( backXSizeTxtFld ) );
		printerParam.setYSize( saveStringToInt( backYSizeTxtFld ) );
		
		try {
		    
		    // The newEntry flag set in initBTJ decides between update and insert. After an insert
		    // the flag is cleared, so a second Save in the same session updates that row instead
		    // of inserting it twice.
		    if ( ! newEntryBacklLblBool ) {
		        
		        printerParamDb.updatePrinterParam( printerParam );
		        
		    }else{
		        
		        printerParamDb.insertPrinterParam( printerParam );
		        
		        //As long as no save action is performed ( nor cancel ) body content 
		        //will update user defined print settings instead of adding a row to db				
		        newEntryBacklLblBool = false;
		        
		    }
		}catch(SQLException sqlExp ) {
		    
		    displayExceptionDlg( sqlExp );
		    
		}
		
		/* - - - - - - - - - - - - Bibl tab - - - - - - - - - - - - */
		
		final PrinterParamCon biblPrinterParam = new PrinterParamCon();
		
        biblPrinterParam.setPrinterTypeID( 2 );
        biblPrinterParam.setUserID( GlobalInfo.getUserId() );
        biblPrinterParam.setPrinterName( (String)biblStandardPrinterCmbBox.getSelectedItem() );
        biblPrinterParam.setFont( (String)biblFontCmbBox.getSelectedItem() );
        biblPrinterParam.setFontSize( (Integer)biblFontSizeSpinner.getValue() );
        
        biblPrinterParam.setXpos( saveStringToInt( biblXPosTxtFld ) );
        biblPrinterParam.setYpos( saveStringToInt( biblYPosTxtFld ) );
        
        // The command text is saved exactly as typed; an empty string means no command, and
        // initializeBiblLabel then leaves the layout controls enabled.
        biblPrinterParam.setEscSeq( biblCommandoTxtFld.getText() );
        
        biblPrinterParam.setEnableDefault( biblDefEnabledChkBox.isSelected() );        
        biblPrinterParam.setUnicode( biblUnicodeChkBox.isSelected() );        
        // A cleared or non-numeric characters-per-row field is saved as 0 and reset to "0" on
        // screen.
        biblPrinterParam.setNoOfCharRow( saveStringToInt( biblNoOfCharRowTxtFld ) );  
        
        if ( biblNormalStyleRadioBtn.isSelected() ) {

            biblPrinterParam.setFontStyle(0);
            
        }else if ( biblBoldStyleRadioBtn.isSelected() ) {

            biblPrinterParam.setFontStyle(1);
            
        }else {

            biblPrinterParam.setFontStyle(2);
            
        }
        
        // Same position-to-id mapping as the back tab, using the bibl format combo.
        biblPrinterParam.setGenericFormId( formatOrdTab.getKeyAt( biblGenericFormIdCmbBox.getSelectedIndex() ) );
        
        try {
            
            if ( !newEntryBiblLblBool ) {
                
                printerParamDb.updatePrinterParam( biblPrinterParam );
                
            }else{
                
                printerParamDb.insertPrinterParam( biblPrinterParam );

				//As long as no save action is performed ( nor cancel ) body content       				
				//will update user defined print settings instead of adding a row to db				
                newEntryBiblLblBool = false;
                
            }
        }catch(SQLException sqlExp ) {
            
            displayExceptionDlg( sqlExp );
            
        }
		
		/* - - - - - - - - - - - - Addr tab - - - - - - - - - - - - */
		
        printerParam = new PrinterParamCon();
        printerParam.setPrinterTypeID( 3 );
        printerParam.setUserID( GlobalInfo.getUserId() );
        printerParam.setPrinterName( (String)addrStandardPrinterCmbBox.getSelectedItem() );
        printerParam.setFont( (String)addrFontCmbBox.getSelectedItem() );
        printerParam.setFontSize( (Integer)addrFontSizeSpinner.getValue() );
        
        printerParam.setXpos( saveStringToInt( addrXPosTxtFld ) );
        printerParam.setYpos( saveStringToInt( addrYPosTxtFld ) );
        
        if ( addrNormalStyleRadioBtn.isSelected() ){
        
            printerParam.setFontStyle(0);
            
        }else if ( addrBoldStyleRadioBtn.isSelected() ) {

            printerParam.setFontStyle(1);
            
        }else{
            
            printerParam.setFontStyle(2);
            
        }
        // The address row always gets the fixed default form id (1), because the tab offers no
        // format choice.
        printerParam.setGenericFormId( defaultAddrGenericFormId );        
        
        try {
            
            if ( !newEntryAddrLblBool ) {
                
                printerParamDb.updatePrinterParam( printerParam );
                
            }else{
                
                printerParamDb.insertPrinterParam( printerParam );

				//As long as no save action is performed ( nor cancel ) body content       				
				//will update user defined print settings instead of adding a row to db
                newEntryAddrLblBool = false;
                
            }
        }catch(SQLException sqlExp ) {
            
            displayExceptionDlg( sqlExp );
            
        }
        
	}
	
	/**
	 * Returns an Integer object representing the specified String object 
	 * or 0 if input is not numerical. 
	 * 
	 * @param textField
	 * @return
	 */
    private Integer saveStringToInt( BookitJTextField textField ) {

    	// The text must parse as a whole int. Examples: "12" gives 12; "", "1a" or "99999999999"
    	// (beyond the int range) throw NumberFormatException, give 0, and rewrite the field to
    	// "0". The digit filter in TextListener keeps signs and letters out of typed input, but
    	// not empty text.
    	Integer outInt;
    	
        try {
            
            outInt = new Integer( textField.getText() );
            
        } catch (NumberFormatException exp) {
            
            outInt = new Integer(0);
            textField.setText("0");
            
        }
        return outInt;
    }
	
    /**
	 * Composition of prompts for saving data
	 * 
	 * @return
	 */
	public boolean canClose() {
		
	    // Save being enabled means there are unsaved edits. YES saves and commits, and reports
	    // true only if the commit succeeds; CANCEL keeps the frame open; any other answer, such as
	    // NO, lets it close without saving.
	    int answer;
	    
		if ( saveBtn.isEnabled() ) {

	    	answer = displayWarningDlg( getString("txt_unsaved_items") );
			
			// When the commit throws, the frame stays open and the changes from saveData remain
			// pending on dbConn.
			if ( answer == JOptionPane.YES_OPTION ) {
				
				saveData();
				
				try {

					dbConn.commit();
					return true;
					
				}catch(SQLException sqlExp ) {

				    displayExceptionDlg( sqlExp );
				    return false;
					
				}
			}else 
				if ( answer == JOptionPane.CANCEL_OPTION ) {
				    
					return false;
				}
		}
		// With no pending edits, or when the user declines to save, closing is allowed without any
		// prompt.
		return true;
	}
	
	/**
	 * Sets which pane that should be open (selected index is between 0-2)
	 * 
	 * @param tabID
	 */
	public void setTabType( int tabID ) {
			
		// tabID is a tab index as in the constants above: 0 back, 1 bibl, 2 address. JTabbedPane
		// throws for any other index.
		printerLabelTabbedPane.setSelectedIndex( tabID );
	}
	
	private void okBtn_ActionPerformed() {
		
		// OK saves and commits only when there are pending edits. close runs after the commit
		// attempt in every case, including after an error dialog, so a failed commit does not keep
		// the frame open.
		if ( saveBtn.isEnabled() ) {
			
			saveData();

			try {

				dbConn.commit();
				
			}catch( SQLException sqlEXP ) {
				
				displayExceptionDlg( sqlEXP );
				
			}
		}			
		
		super.close();
	}

	/**
	 * Performd rollback and closes the frame
	 */
	private void cancelBtn_ActionPerformed() {

		// canClose may already have saved and committed when the user answered YES. The rollback
		// then only discards what is still pending; a NO answer rolls back nothing, since saveData
		// has not run.
		if ( canClose() ) {

			try {

				dbConn.rollback();
				
			}catch( SQLException sqlEXP ) {
				
				displayExceptionDlg( sqlEXP );
				
			}
			// close is reached only when canClose returns true; a CANCEL answer leaves the frame
			// and connection as they were.
			close();
		}
	}
	
	private void saveBtn_ActionPerformed() {

		// Save is disabled only after a successful commit. If the commit fails, Save stays enabled
		// so the edits still count as unsaved for OK and canClose.
		saveData();

		try {

			dbConn.commit();
			saveBtn.setEnabled(false);
			
		}catch( SQLException sqlEXP ) {
			
			displayExceptionDlg( sqlEXP );
			
		}
		
	}
	
	/**
	 * Enables or disables back label size panel
	 * 
	 * @param enable
	 */
	private void backSizePnl_setEnabled( boolean enable ) {

	
	    // Hides and shows the size widgets rather than disabling them, and pack then resizes the
	    // frame to fit, so the window grows and shrinks as orientation changes.
	    backSizePnl.setVisible( enable );
	
	    backXSizeLbl.setVisible( enable );
	    backXSizeMetricLbl.setVisible( enable );        
	
	    backXSizeTxtFld.setVisible( enable );
	
	    backYSizeLbl.setVisible( enable );
	    backYSizeMetricLbl.setVisible( enable );        
	    backYSizeTxtFld.setVisible( enable );
	    
	    pack();
	}
	

	/* - - - - - - - - START - - - - - - - Inner class event controller - - - - - - - - */
	
	public class NewActionListener implements ActionListener {
		
		/**
		 * Compares event sources by identity against the frame's own widgets, so this listener is
		 * meaningful only for the components it was registered on in the constructor.
		 */
		public void actionPerformed(ActionEvent e) {
			
			Object source = e.getSource();
			
			//Common btns //
		
			if ( source == okBtn ) {
				
				okBtn_ActionPerformed();
			
			}else if ( source == cancelBtn ) {

				cancelBtn_ActionPerformed();
				
			}else if ( source == saveBtn ) {

				saveBtn_ActionPerformed();
				
			}
			
			// Back tab //
			
			else if ( source == backLandscapeRadioBtn ) {
				
				// Landscape reveals the size fields and portrait hides them; both count as edits
				// and enable Save.
				backSizePnl_setEnabled( true );
				saveBtn.setEnabled(true);
			
			}else if ( source == backPortraitRadioBtn ) {
				
				backSizePnl_setEnabled( false );
				saveBtn.setEnabled(true);
			
			}else {
				
				// Every other registered widget, such as combos, style buttons and checkboxes,
				// only marks the frame as changed.
				saveBtn.setEnabled(true);
				
			}				
			
		}
	}
	
	/**
	 * Any change to a font size spinner, by typing or by the arrows, enables Save.
	 */
	public class NewChangeListener implements ChangeListener {
		
		public void stateChanged( ChangeEvent evt ) {
			
			saveBtn.setEnabled( true );			
		}	
	}
	
	/**
	 * Shared key handler for the text fields: keyReleased handles the command field, and keyTyped
	 * filters the numeric fields.
	 */
	public class TextListener extends KeyAdapter {
		
		/**
		 * Uses keyReleased so the field's text already includes the key just pressed, or is
		 * missing the character just deleted, when its length is checked.
		 */
		public void keyReleased(KeyEvent e) {
			
			if ( e.getSource() == biblCommandoTxtFld ) {
				
				int length = biblCommandoTxtFld.getText().length();
				// An empty command field re-enables the bibl font, size, style and position
				// controls; any text disables them, matching what initializeBiblLabel does on
				// load.
				if ( length <= 0) {

					enableBiblPrintLayout( true );
				}else{

					enableBiblPrintLayout( false );
				}
				saveBtn.setEnabled(true);
			}

		}
		
		/**
		 * Runs for every field except the command field: consuming a non-digit key character stops
		 * it from being inserted, and only digit keys enable Save from here.
		 */
		public void keyTyped(KeyEvent evt) {

			// Only digits are accepted in the numeric fields
			if ( evt.getSource() != biblCommandoTxtFld ) {
				
	            // getKeyChar is the typed character, so for example '7' passes through while '-',
	            // '.' and letters are dropped.
	            char key = evt.getKeyChar();
	            if ( !Character.isDigit(key) ) {
	            	
	                evt.consume();
	            }else{
	                
	                saveBtn.setEnabled( true );
	            }				
			}
		
		}

	}
	
	/* - - - - - - - - - - - END - - - - - - - - - - - - - - - - - - - - - */


}
