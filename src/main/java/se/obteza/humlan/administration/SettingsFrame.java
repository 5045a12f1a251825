/*
 * Builds a Swing settings window where the user edits per-user display and search preferences:
 * font size, client and catalog font families, start window height, facet and search default
 * checkboxes, hit list order and odd-row colouring. The constructor calls initBTJ to fetch the
 * shared user settings object and fill the font lists, lays out the panels, copies current values
 * into the controls with setData, and only then attaches listeners. Most edits take effect at
 * once: they replace the static fonts on BookitJFrame and BookitJDialog or change GlobalParams and
 * the user object, ask the main frame to refresh, and enable Save. Save copies every control into
 * the user object and writes it through SyUser and a commit. The ignoreChangeListner flag keeps
 * programmatic slider moves from re-entering the slider handler.
 */
package se.obteza.humlan.administration;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Hashtable;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJSeparator;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.ResetFontButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.sy.SyUser;
import se.obteza.humlan.database.sy.SyUserCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.ImageHelper;

/**
 * 
 * Allows the user to customize a number of window and font properties.
 * 
 */
public class SettingsFrame extends BookitJFrame {

    private static final long serialVersionUID = -3568140387366099051L;

    private static Logger logger = Logger.getLogger(SettingsFrame.class);

    /**
     * Refreshed from the size of BookitJFrame.plainFontS at the start of every font change, so
     * this initial value is never read.
     */
    private int currentFontSize = 12;
    /**
     * Usable screen width less 10 pixels, computed in initBTJ.
     */
    private int maxWidth;
    /**
     * Usable screen height less 110 pixels, computed in initBTJ; it caps the slider and decides
     * which slider label reads "max".
     */
    private int maxHeight;

    /**
     * Label table for the window size slider, keyed by slider value; setWinSizeSliderTxt
     * overwrites the same 15 keys on every call, so no stale labels remain.
     */
    private Hashtable position = new Hashtable();

    /**
     * Performs the database update of the user settings when Save is pressed.
     */
    private SyUser syUser;
    /**
     * Shared user settings object taken from GlobalInfo in initBTJ; the handlers change it in
     * place before any save.
     */
    private SyUserCon userCon = null;

    private ImageIcon upButtonIcon;
    private ImageIcon downButtonIcon;

    /**
     * Set to true around every setValue done by code on the slider, so SymChange ignores that
     * change instead of running the clamp logic again.
     */
    private boolean ignoreChangeListner = false;

    private JComboBox<String> clientFontCmbBox = new JComboBox();
    private JComboBox<String> catalogFontCmbBox = new JComboBox();

    private JCheckBox facetAgeGroupChkbox = new JCheckBox();
    private JCheckBox facetAuthorChkbox = new JCheckBox();
    private JCheckBox facetLanguageChkbox = new JCheckBox();
    private JCheckBox facetLocMarcChkbox = new JCheckBox();
    private JCheckBox facetMediaTypeChkbox = new JCheckBox();
    private JCheckBox facetPublTypeChkbox = new JCheckBox();
    private JCheckBox facetPublYearChkbox = new JCheckBox();

    private JCheckBox extSearchSuggestionChkbox = new JCheckBox();
    private JCheckBox intSearchSuggestionChkbox = new JCheckBox();
    private JCheckBox useFuzzyPatronSearchChkbox = new JCheckBox();
    private JCheckBox showOnWayNewAsInChkbox = new JCheckBox();
    private JCheckBox fuzzyZeroHitsChkbox = new JCheckBox();
    private JCheckBox useOddRowColorChkbox = new JCheckBox();

    private JCheckBox facetsOnStartChkbox = new JCheckBox();
    private JCheckBox settingsOnStartChkbox = new JCheckBox();

    private JLabel orderHitlistLbl = new JLabel();

    /**
     * Holds keys 0, 1 and 2 added in initBTJ; the selected key is what gets stored as the hit list
     * sort order.
     */
    private BookitJComboBox orderHitlistCmbBox = new BookitJComboBox();

    private JPanel facetPanel = new JPanel();
    private JPanel clientFontPanel = new JPanel();
    private JPanel windowSizePanel = new JPanel();
    private JPanel catalogFontPanel = new JPanel();
    private JPanel advSearchFramePanel = new JPanel();
    private JPanel searchBorrowerFramePanel = new JPanel();
    /**
     * Created in initFontSizePanel, so it is null until the constructor has called that method.
     */
    private JPanel fontSizePanel;
    private JPanel tablePanel = new JPanel();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();

    private BookitJTextField textSizeTextField;

    private JButton fontUpButton;
    private JButton fontDownButton;

    private JButton resetFontButton = new ResetFontButton();

    /**
     * Range 620 to 1054 is 434, which is 14 steps of 31, so the major ticks set in initBTJ fall on
     * the 15 label keys used in setWinSizeSliderTxt.
     */
    private JSlider winSizeSlider = new JSlider(JSlider.HORIZONTAL, 620, 1054, 620);

    private String facetPanelTitle;
    private String fontPanelTitle;
    private String clientFontPanelTitle;
    private String catalogFontPanelTitle;
    private String advSearchFramePanelTitle;
    private String searchBorrowerFramePanelTitle;
    private String headTableSettingTxt;

    /**
     * Font size bounds; changeFontSize applies only sizes inside 7..17 and disables the matching
     * button at each end.
     */
    private static final int MAX_FONT_SIZE = 17;
    private static final int MIN_FONT_SIZE = 7;
    private static final int INCREASE_FONT_SIZE = 1;
    private static final int DECREASE_FONT_SIZE = -1;

    /**
     * Creates the settings frame
     * 
     * @throws ConnectionException
     * @throws SQLException
     * @throws BTJCreateFrameException
     */
    public SettingsFrame() throws java.sql.SQLException, ConnectionException, BTJCreateFrameException {

	// The frame uses three columns: font size, client font and catalog font share the first row,
	// and later sections span all three.
	setLayout(new MigLayout("fill"));

	setVisible(false);

	// Must run before setData, because it fetches userCon and fills the font combo boxes that
	// setData selects from.
	initBTJ();

	// Icons are loaded before the buttons and before initFontSizePanel, which reads their width
	// and height for size limits.
	upButtonIcon = ImageHelper.createImageIcon(getClass(), "/images/navigate_up.png");
	downButtonIcon = ImageHelper.createImageIcon(getClass(), "/images/navigate_down.png");

	fontUpButton = new JButton(upButtonIcon);
	fontDownButton = new JButton(downButtonIcon);

	// ------------------------------------------------------------------------------------
	// font size
	initFontSizePanel();
	// The title fields are read here, so they must already hold their texts; later changes to them
	// do not retitle the borders.
	fontSizePanel.setBorder(BookitBorderFactory.createTitledBorder(fontPanelTitle));

	add(fontSizePanel, "grow");
	// ------------------------------------------------------------------------------------
	// client font
	clientFontPanel.setLayout(new MigLayout("fill"));
	clientFontPanel.setBorder(BookitBorderFactory.createTitledBorder(clientFontPanelTitle));
	clientFontPanel.add(clientFontCmbBox);

	add(clientFontPanel, "growx");

	// ------------------------------------------------------------------------------------
	// catalog font
	catalogFontPanel.setLayout(new MigLayout("fill"));
	catalogFontPanel.setBorder(BookitBorderFactory.createTitledBorder(catalogFontPanelTitle));
	catalogFontPanel.add(catalogFontCmbBox);

	// The wrap after the third panel ends the first row, so following components start a new row.
	add(catalogFontPanel, "growx, wrap");

	// ------------------------------------------------------------------------------------
	// reset button
	add(resetFontButton, "span 3, growx, wrap");

	// ------------------------------------------------------------------------------------
	add(new BookitJSeparator(), "span 3, growx, wrap");

	// ------------------------------------------------------------------------------------
	// window size
	windowSizePanel.setLayout(new MigLayout("fill"));
	// The window size section has its own title lookup instead of a title field.
	windowSizePanel.setBorder(BookitBorderFactory.createTitledBorder(getString("head_window_size")));
	windowSizePanel.add(winSizeSlider, "growx, pushx");
	add(windowSizePanel, "span 3, growx, wrap");

	add(new BookitJSeparator(), "span 3, growx, wrap");

	// ------------------------------------------------------------------------------------
	// advanced search default values
	advSearchFramePanel.setLayout(new MigLayout("fill, ins 0"));
	advSearchFramePanel.setBorder(BookitBorderFactory.createTitledBorder(advSearchFramePanelTitle));

	// ----------------------------------------------
	// facets
	facetPanel.setLayout(new MigLayout("fill, ins 0"));
	facetPanel.setBorder(BookitBorderFactory.createTitledBorder(facetPanelTitle));

	facetPanel.add(facetAgeGroupChkbox);
	facetPanel.add(facetAuthorChkbox);
	facetPanel.add(facetLanguageChkbox);
	facetPanel.add(facetLocMarcChkbox);
	facetPanel.add(facetMediaTypeChkbox);
	facetPanel.add(facetPublTypeChkbox);
	facetPanel.add(facetPublYearChkbox);

	// The facet panel spans the whole row; the checkboxes below each take their own row.
	advSearchFramePanel.add(facetPanel, "span x, growx, pushx, wrap");

	advSearchFramePanel.add(facetsOnStartChkbox, "wrap");
	advSearchFramePanel.add(settingsOnStartChkbox, "wrap");
	advSearchFramePanel.add(intSearchSuggestionChkbox, "wrap");
	advSearchFramePanel.add(extSearchSuggestionChkbox, "wrap");
	advSearchFramePanel.add(useFuzzyPatronSearchChkbox, "wrap");
	advSearchFramePanel.add(showOnWayNewAsInChkbox, "wrap");
	advSearchFramePanel.add(fuzzyZeroHitsChkbox, "wrap");

	JPanel hitListPanel = new JPanel(new MigLayout("ins 0"));
	hitListPanel.add(orderHitlistLbl);
	hitListPanel.add(orderHitlistCmbBox);

	advSearchFramePanel.add(hitListPanel, "span 2, wrap");

	add(advSearchFramePanel, "span 3, growx, wrap");

	// ------------------------------------------------------------------------------------
	// Search Borrower DefaultValues
	searchBorrowerFramePanel.setLayout(new MigLayout("fill, ins 0"));
	searchBorrowerFramePanel.setBorder(BookitBorderFactory.createTitledBorder(searchBorrowerFramePanelTitle));

	// Fuzzy patron search
	searchBorrowerFramePanel.add(useFuzzyPatronSearchChkbox, "wrap");

	add(searchBorrowerFramePanel, "growx");

	// ----------------------------------------------------
	// hitlist and shelf
	tablePanel.setLayout(new MigLayout("fill, ins 0"));
	tablePanel.setBorder(BookitBorderFactory.createTitledBorder(headTableSettingTxt));

	tablePanel.add(useOddRowColorChkbox, "wrap");

	add(tablePanel, "growx, wrap");

	// ----------------------------------------------------
	JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
	buttonPanel.add(okBtn);
	buttonPanel.add(cancelBtn);
	buttonPanel.add(saveBtn);

	add(buttonPanel, "span x, align right");

	// Filled before any listener is attached, so the programmatic selections here fire no
	// handlers, leave Save disabled and push nothing to the main frame.
	setData();

	// ------------------------------------------------------------------------------------
	// listeners
	SymChange lSymChange = new SymChange();
	winSizeSlider.addChangeListener(lSymChange);

	SymAction symAction = new SymAction();
	saveBtn.addActionListener(symAction);
	cancelBtn.addActionListener(symAction);
	okBtn.addActionListener(symAction);

	fontUpButton.addActionListener(symAction);
	fontDownButton.addActionListener(symAction);

	resetFontButton.addActionListener(symAction);

	// A JComboBox fires an action event on each selection change, so picking a font applies it at
	// once.
	clientFontCmbBox.addActionListener(symAction);
	catalogFontCmbBox.addActionListener(symAction);

	SymItem lSymItem = new SymItem();
	facetAgeGroupChkbox.addItemListener(lSymItem);
	facetAuthorChkbox.addItemListener(lSymItem);
	facetLanguageChkbox.addItemListener(lSymItem);
	facetLocMarcChkbox.addItemListener(lSymItem);
	facetMediaTypeChkbox.addItemListener(lSymItem);
	facetPublTypeChkbox.addItemListener(lSymItem);
	facetPublYearChkbox.addItemListener(lSymItem);

	facetsOnStartChkbox.addItemListener(lSymItem);
	settingsOnStartChkbox.addItemListener(lSymItem);
	extSearchSuggestionChkbox.addItemListener(lSymItem);
	intSearchSuggestionChkbox.addItemListener(lSymItem);
	useFuzzyPatronSearchChkbox.addItemListener(lSymItem);
	showOnWayNewAsInChkbox.addItemListener(lSymItem);
	fuzzyZeroHitsChkbox.addItemListener(lSymItem);
	// Item events from a combo box arrive for both the deselected and the selected entry, so one
	// hit list change calls updateFacetSetting twice.
	orderHitlistCmbBox.addItemListener(lSymItem);
	useOddRowColorChkbox.addItemListener(lSymItem);

	// ---------------------------------------------------------------------------

	pack();

    }

    /**
     * Builds the panel with the font size up/down buttons and the size field.
     */
    private void initFontSizePanel() {

	// The field is disabled and not editable; only the up, down and reset buttons change its text,
	// which Save parses as the font size.
	textSizeTextField = new BookitJTextField(2);
	textSizeTextField.setEnabled(false);
	textSizeTextField.setEditable(false);
	textSizeTextField.setHorizontalAlignment(JTextField.CENTER);

	fontSizePanel = new JPanel(new MigLayout("ins 0 0 0 0, fill"));

	JPanel fontPanel = new JPanel(new MigLayout("ins 0 0 0 0, fill"));
	// Buttons are capped at icon size plus padding; for example a 16 by 16 icon gives "wmax 32,
	// hmax 24".
	fontPanel.add(fontUpButton, "wmax " + (upButtonIcon.getIconWidth() + 16) + ", hmax "
		+ (upButtonIcon.getIconHeight() + 8));
	fontPanel.add(textSizeTextField, "");
	fontPanel.add(fontDownButton, "wmax " + (downButtonIcon.getIconWidth() + 16) + ", hmax "
		+ (downButtonIcon.getIconHeight() + 8));

	fontSizePanel.add(fontPanel);

    }

    /**
     * Copies the current settings into the controls. The size field shows the live plain font
     * size, while the button states and slider labels use GlobalParams.fontSize.
     */
    private void setData() {
	textSizeTextField.setText(BookitJFrame.plainFontS.getSize() + "");

	catalogFontCmbBox.setSelectedItem(GlobalParams.catalogFontName);
	clientFontCmbBox.setSelectedItem(GlobalParams.clientFontName);

	facetAgeGroupChkbox.setSelected(userCon.facetAgeGroupBool);
	facetAuthorChkbox.setSelected(userCon.facetAuthorBool);
	facetLanguageChkbox.setSelected(userCon.facetLanguageBool);
	facetLocMarcChkbox.setSelected(userCon.facetLocMarcBool);
	facetMediaTypeChkbox.setSelected(userCon.facetMediaTypeBool);
	facetPublTypeChkbox.setSelected(userCon.facetPublTypeBool);
	facetPublYearChkbox.setSelected(userCon.facetPublYearBool);
	facetsOnStartChkbox.setSelected(userCon.facetsAtStartupBool);
	settingsOnStartChkbox.setSelected(userCon.settingsAtStartupBool);
	extSearchSuggestionChkbox.setSelected(userCon.extSearchSuggestion);
	intSearchSuggestionChkbox.setSelected(userCon.intSearchSuggestion);
	useFuzzyPatronSearchChkbox.setSelected(userCon.fuzzyPatronSearch);
	useOddRowColorChkbox.setSelected(userCon.useOddRowColor);
	showOnWayNewAsInChkbox.setSelected(userCon.showOnWayNewAsIn);
	fuzzyZeroHitsChkbox.setSelected(userCon.fuzzyZeroHitsBool);

	fontUpButton.setEnabled(GlobalParams.fontSize != MAX_FONT_SIZE);
	fontDownButton.setEnabled(GlobalParams.fontSize != MIN_FONT_SIZE);

	// No change listener is attached yet, so this value is not clamped against the minimum or
	// maxHeight here.
	winSizeSlider.setValue(GlobalParams.startWindowHeight);
	setWinSizeSliderTxt(GlobalParams.fontSize);

	// Selects the entry whose key equals the stored sort order, one of the keys 0 to 2 added in
	// initBTJ.
	orderHitlistCmbBox.setSelectedKey(userCon.sortOrderHitList);
    }

    /**
     * Initiates database objects
     * 
     * @throws ConnectionException
     * @throws SQLException
     * @throws BTJCreateFrameException
     * 
     */
    public void initBTJ() throws java.sql.SQLException, ConnectionException, BTJCreateFrameException {
	// Runs the base frame setup first; dbConn, used next, is a field of the base frame.
	super.initBTJ();

	dbConn = new DBConn(this);
	syUser = new SyUser(dbConn);

	// Save stays disabled until a handler calls enableSaveBtn, and canClose uses that state to
	// decide whether there are unsaved edits.
	saveBtn.setEnabled(false);
	userCon = GlobalInfo.getUserInfo();

	// Get available fonts
	String[] fntAvlAry = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
	// Both combo boxes get every installed font family in the same order, so a saved name can be
	// selected in either.
	for (int i = 0; i < fntAvlAry.length; i++) {
	    clientFontCmbBox.addItem(fntAvlAry[i]);
	    catalogFontCmbBox.addItem(fntAvlAry[i]);
	}

	// Keys 0, 1 and 2 are the values stored in userCon.sortOrderHitList.
	orderHitlistCmbBox.addItem(0, getString("lbl_main_fold"));
	orderHitlistCmbBox.addItem(1, getString("head_title_author"));
	orderHitlistCmbBox.addItem(2, getString("head_year_main_fold"));

	// Cancel is the default button until the first edit, when handlers make OK the default.
	setDefaultBtn(cancelBtn);
	setCloseBtn(okBtn);
	setCancelBtn(cancelBtn);
	setSaveBtn(saveBtn);

	// Get available windows height and width
	Rectangle winSize = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
	// For example, bounds of 1920 by 1040 give maxWidth 1910 and maxHeight 930.
	maxWidth = winSize.width - 10;
	maxHeight = winSize.height - 110;

	// A spacing of 31 matches the distance between the label keys in setWinSizeSliderTxt.
	winSizeSlider.setMajorTickSpacing(31);
	winSizeSlider.setPaintTicks(true);
	winSizeSlider.setPaintLabels(true);

    }

    /**
     * Initiates all texts
     * 
     */
    public void initTexts() {

	// Texts come from getString; the panel title fields set below are used only when the
	// constructor builds the borders.
	okBtn.setText(getString("btn_ok"));
	cancelBtn.setText(getString("btn_cancel"));
	saveBtn.setText(getString("btn_save"));

	facetAgeGroupChkbox.setText(getString("head_target_audience"));
	facetAuthorChkbox.setText(getString("head_author"));
	facetLanguageChkbox.setText(getString("head_language"));
	facetLocMarcChkbox.setText(getString("head_sign"));
	facetMediaTypeChkbox.setText(getString("head_media_type"));
	facetPublTypeChkbox.setText(getString("head_publ_type"));
	facetPublYearChkbox.setText(getString("head_year"));
	settingsOnStartChkbox.setText(getString("txt_settings_at_startup"));
	facetsOnStartChkbox.setText(getString("txt_facets_at_startup"));
	extSearchSuggestionChkbox.setText(getString("ext_search_suggestion_lbl"));
	intSearchSuggestionChkbox.setText(getString("int_search_suggestion_lbl"));
	useFuzzyPatronSearchChkbox.setText(getString("use_fuzzy_patron_search_lbl"));
	useOddRowColorChkbox.setText(getString("txt_use_odd_row_color"));
	showOnWayNewAsInChkbox.setText(getString("lbl_show_on_way_new_as_in"));
	fuzzyZeroHitsChkbox.setText(getString("lbl_fuzzy_zero_hits"));

	facetPanelTitle = getString("btn_show_facets");
	fontPanelTitle = getString("txt_font_size");
	catalogFontPanelTitle = getString("txt_font_catalog");
	clientFontPanelTitle = getString("head_font");
	resetFontButton.setText(getString("btn_reset_font"));

	advSearchFramePanelTitle = getString("menupoint_advsearch");
	searchBorrowerFramePanelTitle = getString("txt_search_borrower");

	orderHitlistLbl.setText(getString("lbl_sort_hitlist"));
	headTableSettingTxt = getString("head_table_setting");
    }

    /**
     * Reinitiates everything when changing languages
     * 
     */
    public void reInitiate() {
	super.reInitiate();

    }

    /**
     * Returns true when nothing is pending. With pending edits it asks the user: answer 0 saves
     * and closes, answer 2 keeps the frame open, and any other answer closes without saving.
     * Changes already applied live to fonts and global parameters stay in effect either way.
     */
    public boolean canClose() {
	if (saveBtn.isEnabled()) {
	    int res = displayWarningDlg(getString("txt_save"));
	    if (res == 0) {
		saveBtn_Action();
	    } else if (res == 2) { // cancel
		return false;
	    }
	}
	return true;
    }

    public void close() {
	super.close();

    }

    // /////////////////////////////////////////////////////////////////////

    class SymAction implements ActionListener {

	/**
	 * Dispatches on the identity of the event source; each source maps to exactly one handler, and
	 * unknown sources are ignored.
	 */
	public void actionPerformed(ActionEvent event) {
	    Object object = event.getSource();

	    if (fontUpButton == object) {
		changeFontSize(INCREASE_FONT_SIZE);
	    } else if (fontDownButton == object) {
		changeFontSize(DECREASE_FONT_SIZE);

	    } else if (object == saveBtn) {
		saveBtn_Action();
	    } else if (object == cancelBtn) {
		cancelBtn_Action();
	    } else if (object == okBtn) {
		okBtn_Action();
	    } else if (object == resetFontButton) {
		resetFontButton_Action();
	    } else if (object == catalogFontCmbBox) {
		catalogFontCmbBox_Action();
	    } else if (object == clientFontCmbBox) {
		clientFontCmbBox_Action();
	    }
	}
    }

    private class SymItem implements java.awt.event.ItemListener {
	public void itemStateChanged(java.awt.event.ItemEvent event) {
	    // Odd-row colouring is applied globally at once without a main frame refresh; fuzzy patron
	    // search only enables Save, and every other source, including the hit list combo, pushes
	    // the whole facet and search setting set to the main frame.
	    if (event.getSource() == useOddRowColorChkbox) {
		GlobalParams.USE_ODD_ROW_COLOR = useOddRowColorChkbox.isSelected();
	    } else if (event.getSource() == useFuzzyPatronSearchChkbox) {
		// only enables saving below
	    } else {
		updateFacetSetting();
	    }
	    // Every item change makes OK the default button and enables Save.
	    setDefaultBtn(okBtn);
	    enableSaveBtn();
	}
    }

    /**
     * Handles window size changes.
     * 
     */
    private class SymChange implements ChangeListener {
	public void stateChanged(ChangeEvent e) {

	    // Skips changes made by code while the flag is set, so the handler does not recurse when
	    // it corrects the slider itself.
	    if (ignoreChangeListner) {
		return;
	    }
	    Object object = e.getSource();

	    if (object == winSizeSlider) {
		winSizeSlider_changed();
	    }
	}

    }

    /***
     * Handles all changes in window size slider
     */
    private void winSizeSlider_changed() {

	// Clamps the height to the range from getMinHeight for the current font size up to maxHeight.
	// The minimum check runs second, so if the minimum is above maxHeight the minimum wins.
	int height = winSizeSlider.getValue();

	if (height > maxHeight) {
	    ignoreChangeListner = true;
	    // The slider is corrected with the listener suppressed, and the local height is updated to
	    // match.
	    winSizeSlider.setValue(maxHeight);
	    ignoreChangeListner = false;
	    height = maxHeight;
	}

	if (height < getMinHeight(userCon.fontSize)) {
	    ignoreChangeListner = true;
	    winSizeSlider.setValue(getMinHeight(userCon.fontSize));
	    ignoreChangeListner = false;
	    height = getMinHeight(userCon.fontSize);
	}

	// Width keeps a fixed ratio to height; for example 620 gives 1023.99998, rounded to 1024, and
	// 930 gives 1536.
	int width = (int) Math.round(height * 1.6516129);

	// Start window screen size
	GlobalParams.startWindowHeight = height;
	userCon.startWindowHeight = height;

	GlobalParams.startWindowWidth = width;
	userCon.startWindowWidth = width;

	// The main frame resizes itself from the new global size.
	getMainFrame().updatewindowSize();

	setDefaultBtn(okBtn);
	enableSaveBtn();
    }

    private void enableSaveBtn() {
	saveBtn.setEnabled(true);
    }

    /**
     * Passes the current settings to the main frame.
     */
    private void updateFacetSetting() {

	// Copies the facet and search controls into the user object, but not odd-row colouring or font
	// size, and hands the object to the main frame so the change shows without saving.
	userCon.facetAgeGroupBool = facetAgeGroupChkbox.isSelected();
	userCon.facetAuthorBool = facetAuthorChkbox.isSelected();
	userCon.facetLanguageBool = facetLanguageChkbox.isSelected();
	userCon.facetLocMarcBool = facetLocMarcChkbox.isSelected();
	userCon.facetMediaTypeBool = facetMediaTypeChkbox.isSelected();
	userCon.facetPublTypeBool = facetPublTypeChkbox.isSelected();
	userCon.facetPublYearBool = facetPublYearChkbox.isSelected();

	userCon.facetsAtStartupBool = facetsOnStartChkbox.isSelected();
	userCon.settingsAtStartupBool = settingsOnStartChkbox.isSelected();
	userCon.extSearchSuggestion = extSearchSuggestionChkbox.isSelected();
	userCon.intSearchSuggestion = intSearchSuggestionChkbox.isSelected();
	userCon.fuzzyPatronSearch = useFuzzyPatronSearchChkbox.isSelected();
	userCon.showOnWayNewAsIn = showOnWayNewAsInChkbox.isSelected();
	userCon.sortOrderHitList = orderHitlistCmbBox.getSelectedKey();
	userCon.fuzzyZeroHitsBool = fuzzyZeroHitsChkbox.isSelected();

	getMainFrame().updateFacetSetting(userCon);
    }

    /***
     * Saves settings in database
     */
    private void saveBtn_Action() {

	// Copies every control into the user object and mirrors fonts and odd-row colouring into
	// GlobalParams before writing.
	try {

	    userCon.facetAgeGroupBool = facetAgeGroupChkbox.isSelected();
	    userCon.facetAuthorBool = facetAuthorChkbox.isSelected();
	    userCon.facetLanguageBool = facetLanguageChkbox.isSelected();
	    userCon.facetLocMarcBool = facetLocMarcChkbox.isSelected();
	    userCon.facetMediaTypeBool = facetMediaTypeChkbox.isSelected();
	    userCon.facetPublTypeBool = facetPublTypeChkbox.isSelected();
	    userCon.facetPublYearBool = facetPublYearChkbox.isSelected();

	    userCon.facetsAtStartupBool = facetsOnStartChkbox.isSelected();
	    userCon.settingsAtStartupBool = settingsOnStartChkbox.isSelected();
	    userCon.extSearchSuggestion = extSearchSuggestionChkbox.isSelected();
	    userCon.intSearchSuggestion = intSearchSuggestionChkbox.isSelected();
	    userCon.fuzzyPatronSearch = useFuzzyPatronSearchChkbox.isSelected();
	    userCon.showOnWayNewAsIn = showOnWayNewAsInChkbox.isSelected();
	    userCon.fuzzyZeroHitsBool = fuzzyZeroHitsChkbox.isSelected();

	    userCon.useOddRowColor = useOddRowColorChkbox.isSelected();

	    userCon.passwordStr = "-1";
	    // The size field always holds digits set by code, so parsing it gives the size shown to
	    // the user.
	    userCon.fontSize = Integer.parseInt(textSizeTextField.getText());
	    GlobalParams.fontSize = userCon.fontSize;

	    userCon.catalogFontName = (String) catalogFontCmbBox.getSelectedItem();
	    GlobalParams.catalogFontName = userCon.catalogFontName;

	    userCon.clientFontName = (String) clientFontCmbBox.getSelectedItem();
	    GlobalParams.clientFontName = userCon.clientFontName;

	    GlobalParams.USE_ODD_ROW_COLOR = useOddRowColorChkbox.isSelected();

	    userCon.sortOrderHitList = orderHitlistCmbBox.getSelectedKey();

	    // The update and the commit run in this order; an SQLException from either skips the rest
	    // of the try block.
	    syUser.updateUser(userCon);

	    dbConn.commit();

	    GlobalInfo.resetAllUserInfo();
	    // Save is disabled only after a successful commit; on failure it stays enabled, so
	    // canClose will ask again.
	    saveBtn.setEnabled(false);

	} catch (SQLException sE) {
	    this.displayExceptionDlg(sE);
	}

	// Runs whether or not the save succeeded, so the main frame always reflects the controls.
	getMainFrame().updateFacetSetting(userCon);

    }

    /**
     * Closes only when canClose allows it, which may itself trigger a save.
     */
    void cancelBtn_Action() {
	if (canClose()) {
	    close();
	}
    }

    /**
     * Saves pending edits first; after a successful save Save is disabled, so canClose closes
     * without asking, but after a failed save the user is asked again.
     */
    void okBtn_Action() {
	if (saveBtn.isEnabled()) {
	    saveBtn_Action();
	}
	cancelBtn_Action();
    }

    /**
     * Selecting the font names fires the combo box handlers, so the family change is applied
     * before the size. A name missing from the lists leaves the current selection unchanged.
     */
    private void resetFontButton_Action() {

	catalogFontCmbBox.setSelectedItem("SansSerif");
	clientFontCmbBox.setSelectedItem("SansSerif");

	textSizeTextField.setText("12");
	// The change is the difference to 12; for example a current size of 15 gives -3, and a current
	// size of 12 gives 0, which still rebuilds the fonts and enables Save.
	changeFontSize(12 - BookitJFrame.plainFontS.getSize());

    }

    /**
     * Changes the font size of the client and catalog fonts.
     * 
     * @param change
     *            the number of points to add to the current size
     */
    private void changeFontSize(int change) {

	// The base size is read from the live plain font, not from the size field, so repeated clicks
	// add up from the last applied size.
	currentFontSize = BookitJFrame.plainFontS.getSize();
	int newFontSize = currentFontSize + change;

	// check min/max
	if (newFontSize >= MIN_FONT_SIZE && newFontSize <= MAX_FONT_SIZE) {
	    textSizeTextField.setText(newFontSize + "");

	    // client fonts
	    BookitJFrame.smalPlainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, newFontSize - 1);
	    BookitJFrame.plainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, newFontSize);
	    BookitJFrame.boldFontS = new Font(GlobalParams.clientFontName, Font.BOLD, newFontSize);
	    BookitJFrame.boldFontS_L = new Font(GlobalParams.clientFontName, Font.BOLD, newFontSize + 4);
	    BookitJFrame.monoSpacedFontS = new Font("Monospaced", Font.PLAIN, newFontSize);

	    // catalog fonts
	    BookitJFrame.catalogFontS = new Font(GlobalParams.catalogFontName, Font.PLAIN, newFontSize);
	    // dialog fonts
	    BookitJDialog.smalPlainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, newFontSize - 1);
	    BookitJDialog.plainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, newFontSize);
	    BookitJDialog.boldFontS = new Font(GlobalParams.clientFontName, Font.BOLD, newFontSize);
	    BookitJDialog.boldFontS_L = new Font(GlobalParams.clientFontName, Font.BOLD, newFontSize + 4);
	    BookitJDialog.monoSpacedFontS = new Font("Monospaced", Font.PLAIN, newFontSize);

	    // Fonts are static and shared, so the main frame must be told to refresh its components.
	    getMainFrame().updateFontInClient();

	    // If the new minimum height is above the slider, the slider is raised silently and the
	    // size is recomputed directly.
	    if (getMinHeight(newFontSize) > winSizeSlider.getValue()) {
		ignoreChangeListner = true;
		winSizeSlider.setValue(getMinHeight(newFontSize));
		ignoreChangeListner = false;
		winSizeSlider_changed();
	    }

	    // A slider already above the minimum is still re-run through the clamp; a slider exactly
	    // at the new minimum triggers neither branch.
	    if (getMinHeight(newFontSize) < winSizeSlider.getValue()) {
		winSizeSlider_changed();
	    }

	    setWinSizeSliderTxt(newFontSize);
	    // Stored on the user object so later slider clamps use the new minimum height.
	    userCon.fontSize = newFontSize;

	    setDefaultBtn(okBtn);
	    enableSaveBtn();

	}
	fontUpButton.setEnabled(newFontSize != MAX_FONT_SIZE);
	fontDownButton.setEnabled(newFontSize != MIN_FONT_SIZE);

    }

    private void catalogFontCmbBox_Action() {

	// The size comes from the live plain font, so the new family keeps the size currently shown.
	currentFontSize = BookitJFrame.plainFontS.getSize();
	GlobalParams.catalogFontName = (String) catalogFontCmbBox.getSelectedItem();
	BookitJFrame.catalogFontS = new Font(GlobalParams.catalogFontName, Font.PLAIN, currentFontSize);
	BookitJDialog.monoSpacedFontS = new Font(GlobalParams.catalogFontName, Font.PLAIN, currentFontSize);

	getMainFrame().updateFontInClient();

	setDefaultBtn(okBtn);
	enableSaveBtn();

    }

    private void clientFontCmbBox_Action() {

	// Rebuilds the client family fonts for frames and dialogs at the live size, with small one
	// point smaller and large bold four points larger.
	currentFontSize = BookitJFrame.plainFontS.getSize();
	GlobalParams.clientFontName = (String) clientFontCmbBox.getSelectedItem();
	BookitJFrame.smalPlainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, currentFontSize - 1);
	BookitJFrame.plainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, currentFontSize);
	BookitJFrame.boldFontS = new Font(GlobalParams.clientFontName, Font.BOLD, currentFontSize);
	BookitJFrame.boldFontS_L = new Font(GlobalParams.clientFontName, Font.BOLD, currentFontSize + 4);
	BookitJDialog.smalPlainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, currentFontSize - 1);
	BookitJDialog.plainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, currentFontSize);
	BookitJDialog.boldFontS = new Font(GlobalParams.clientFontName, Font.BOLD, currentFontSize);
	BookitJDialog.boldFontS_L = new Font(GlobalParams.clientFontName, Font.BOLD, currentFontSize + 4);

	getMainFrame().updateFontInClient();

	setDefaultBtn(okBtn);
	enableSaveBtn();
    }

    /**
     * Add slider lables for percentage and minimum/maximum
     * 
     * @param fontSize
     *            the current font size
     */
    private void setWinSizeSliderTxt(int fontSize) {
	// sizes
	boolean maxLabelUsed = false;

	// Puts 15 labels at 620 plus multiples of 31, up to 1054. A key reads "min" when it is the
	// minimum height for the font size (12 or less gives 620, 13 gives 651, up to 17 giving 775),
	// otherwise "max" for the first key whose next step exceeds maxHeight, otherwise a percentage
	// in steps of 5. For example size 14 and maxHeight 930 give "min" at 682 and "max" at 930.
	if (fontSize <= 12) { // min: 620
	    position.put(620, new JLabel("min"));
	} else {
	    // With a font size over 12 the first key can also be the maximum, when maxHeight is below
	    // the next step.
	    if (maxHeight < 651) {
		position.put(620, new JLabel("max"));
		maxLabelUsed = true;
	    } else {
		position.put(620, new JLabel("0%"));
	    }
	}

	if (fontSize == 13) { // min: 651
	    position.put(651, new JLabel("min"));
	} else {
	    // Once a key has taken "max", later keys fall back to their percentage, so at most one
	    // "max" is placed.
	    if (!maxLabelUsed && maxHeight < 682) {
		position.put(651, new JLabel("max"));
		maxLabelUsed = true;
	    } else {
		position.put(651, new JLabel("5%"));
	    }
	}

	if (fontSize == 14) { // min: 682
	    position.put(682, new JLabel("min"));
	} else {
	    if (!maxLabelUsed && maxHeight < 713) {
		position.put(682, new JLabel("max"));
		maxLabelUsed = true;
	    } else {
		position.put(682, new JLabel("10%"));
	    }
	}

	if (fontSize == 15) { // min: 713
	    position.put(713, new JLabel("min"));
	} else {
	    if (!maxLabelUsed && maxHeight < 744) {
		position.put(713, new JLabel("max"));
		maxLabelUsed = true;
	    } else {
		position.put(713, new JLabel("15%"));
	    }
	}

	if (fontSize == 16) { // min: 744
	    position.put(744, new JLabel("min"));
	} else {
	    if (!maxLabelUsed && maxHeight < 775) {
		position.put(744, new JLabel("max"));
		maxLabelUsed = true;
	    } else {
		position.put(744, new JLabel("20%"));
	    }
	}

	if (fontSize == 17) { // min: 775
	    position.put(775, new JLabel("min"));
	} else {
	    if (!maxLabelUsed && maxHeight < 806) {
		position.put(775, new JLabel("max"));
		maxLabelUsed = true;
	    } else {
		position.put(775, new JLabel("25%"));
	    }
	}

	// Font sizes stop at 17, so keys from 806 on can only be "max" or a percentage.
	if (!maxLabelUsed && maxHeight < 837) {
	    position.put(806, new JLabel("max"));
	    maxLabelUsed = true;
	} else {
	    position.put(806, new JLabel("30%"));
	}

	if (!maxLabelUsed && maxHeight < 868) {
	    position.put(837, new JLabel("max"));
	    maxLabelUsed = true;
	} else {
	    position.put(837, new JLabel("35%"));
	}

	if (!maxLabelUsed && maxHeight < 899) {
	    position.put(868, new JLabel("max"));
	    maxLabelUsed = true;
	} else {
	    position.put(868, new JLabel("40%"));
	}

	if (!maxLabelUsed && maxHeight < 930) {
	    position.put(899, new JLabel("max"));
	    maxLabelUsed = true;
	} else {
	    position.put(899, new JLabel("45%"));
	}

	if (!maxLabelUsed && maxHeight < 961) {
	    position.put(930, new JLabel("max"));
	    maxLabelUsed = true;
	} else {
	    position.put(930, new JLabel("50%"));
	}

	if (!maxLabelUsed && maxHeight < 992) {
	    position.put(961, new JLabel("max"));
	    maxLabelUsed = true;
	} else {
	    position.put(961, new JLabel("55%"));
	}

	if (!maxLabelUsed && maxHeight < 1023) {
	    position.put(992, new JLabel("max"));
	    maxLabelUsed = true;
	} else {
	    position.put(992, new JLabel("60%"));
	}

	if (!maxLabelUsed && maxHeight < 1054) {
	    position.put(1023, new JLabel("max"));
	    maxLabelUsed = true;
	} else {
	    position.put(1023, new JLabel("65%"));

	}

	// If no earlier key took "max", the top of the slider range gets it.
	if (!maxLabelUsed) {
	    position.put(1054, new JLabel("max"));
	    maxLabelUsed = true;
	} else {
	    position.put(1054, new JLabel("70%"));

	}

	// The same table object is passed each time, with all 15 keys replaced in it.
	winSizeSlider.setLabelTable(position);
    }

}
