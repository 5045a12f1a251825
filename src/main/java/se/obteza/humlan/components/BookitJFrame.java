package se.obteza.humlan.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.DatabaseResourceBundle;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.BookitMainFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.util.AddingOrderFocusTraversalPolicy;

/**
 * Base class of the screens of the client.
 *
 * A screen is created with createFrame(parent, "pkg.Class.class"), sets up its
 * database connection (dbConn) and data-access objects in initBTJ(), gets its
 * texts through getString from the texts of its package and class, and is
 * closed with canClose()/close(); the parent is told with killChild(child).
 */
public class BookitJFrame extends JFrame implements Printable {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(BookitJFrame.class);

	/** Size the minimum sizes are given for. */
	private static final int DEFAULT_FONT_SIZE = 12;

	public static Font plainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, GlobalParams.fontSize);
	public static Font boldFontS = new Font(GlobalParams.clientFontName, Font.BOLD, GlobalParams.fontSize);
	public static Font boldFontS_L = new Font(GlobalParams.clientFontName, Font.BOLD, GlobalParams.fontSize + 2);
	public static Font smalPlainFontS = new Font(GlobalParams.clientFontName, Font.PLAIN, GlobalParams.fontSize - 2);
	public static Font monoSpacedFontS = new Font(Font.MONOSPACED, Font.PLAIN, GlobalParams.fontSize);
	public static Font catalogFontS = new Font(GlobalParams.catalogFontName, Font.PLAIN, GlobalParams.fontSize);

	private static ResourceBundle superBundleS = null;

	/** The database connection of the screen, made in initBTJ(). */
	public DBConn dbConn = null;

	protected FontMetrics fontMetrics = null;

	/** The background of the panels that group search fields. */
	protected static java.awt.Color bgColor = javax.swing.UIManager.getColor("Panel.background");

	/** The print methods draw only on every other call: one pass measures, the next prints. */
	protected boolean test = true;

	/** The pages of the last print (see getNrOfPages). */
	protected int pages = 1;

	private ResourceBundle resourceBundle = null;
	private Frame parentFrame = null;
	private final List<Object> children = new ArrayList<Object>();
	private Map<String, String> restMap = null;

	private JButton defaultBtn = null;
	private AbstractButton closeBtn = null;
	private AbstractButton cancelBtn = null;
	private AbstractButton saveBtn = null;
	private AbstractButton deleteBtn = null;
	private AbstractButton insertBtn = null;
	private AbstractButton clearBtn = null;
	private AbstractButton printBtn = null;
	private AbstractButton borrowerBtn = null;
	private AbstractButton catalogBtn = null;
	private AbstractButton getAllHitsBtn = null;
	private AbstractButton lastBorrIdBtn = null;
	private Component componentForDelete = null;

	private int minWidth = 0;
	private int minHeight = 0;
	private int scaledMinWidth = 0;
	private int scaledMinHeight = 0;

	private AddingOrderFocusTraversalPolicy tabPolicy = null;
	private final PagePrinter pagePrinter = new PagePrinter();

	private Vector<String> propTxt1 = null;
	private Vector<String> propTxt2 = null;
	private String[] propHeaders = null;
	private Collection<PropertyJWindow.PropertyPair> propPairs = null;
	private String[] listPropHeadings = null;
	private String[] listPropSizes = null;
	private String[] listPropAlignments = null;
	private Collection<?> listPropRows = null;

	private final KeyListener defaultKeyListener = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			btjFrame_KeyPress(e);
		}
	};

	public BookitJFrame() {
		super();
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				setWaitCursor();
				if (canClose()) {
					close();
				}
				setDefaultCursor();
			}

			@Override
			public void windowDeactivated(WindowEvent e) {
				bTJFrame_WindowDeactivate();
			}
		});
	}

	//------------------------------------------------------
	//	L I F E   C Y C L E
	//------------------------------------------------------

	/**
	 * Reads the texts of the screen and sets them (initTexts). Subclasses call
	 * super.initBTJ() first, then create dbConn = new DBConn(this) and their
	 * data-access objects.
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		resourceBundle = loadBundle(getClass());
		initTexts();
	}

	/** Sets the texts of the screen. */
	public void initTexts() {
	}

	/** Re-reads the texts after a change of session data. */
	public void reInitiate() {
		resourceBundle = loadBundle(getClass());
		initTexts();
	}

	/** @return true if the screen and all its children may close. */
	public boolean canClose() {
		for (Object child : new ArrayList<Object>(children)) {
			if (child instanceof BookitJFrame && !((BookitJFrame) child).canClose()) {
				return false;
			}
		}
		return true;
	}

	/** Closes the children, tells the parent, closes the window and its connection. */
	public void close() {
		for (Object child : new ArrayList<Object>(children)) {
			if (child instanceof BookitJFrame) {
				((BookitJFrame) child).close();
			} else if (child instanceof java.awt.Window) {
				((java.awt.Window) child).dispose();
			}
		}
		children.clear();
		if (parentFrame instanceof BookitJFrame) {
			((BookitJFrame) parentFrame).killChild(this);
		}
		setVisible(false);
		dispose();
		if (dbConn != null) {
			try {
				dbConn.close();
			} catch (SQLException e) {
				logger.warn("close: " + e.getMessage());
			}
		}
	}

	/** Called by a child when it closes. */
	public void killChild(Object child) {
		children.remove(child);
		setEnabled(true);
	}

	/** Called when a modal dialog returns without data. */
	public void dlgCallback() {
		setDefaultCursor();
		toFront();
	}

	/** Called by a dialog with its data only. */
	public void dlgCallback(Object data) {
		dlgCallback();
	}

	/** Called by a dialog with its data and type (0 = add, 1 = modify, ...). */
	public void dlgCallback(Object data, int type) {
	}

	public void dlgCallback(Object data, int type, Object caller) {
		dlgCallback(data, type);
	}

	/** Shows the help for the format of a catalogue field (screens with such help override this). */
	public void displayFormatHelp(String code) {
	}

	/** Called when the window stops being the active window. */
	protected void bTJFrame_WindowDeactivate() {
	}

	/** The component to get the focus when the screen is shown. */
	public Component getDefaultFocusComponent() {
		return null;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		if (visible) {
			Component c = getDefaultFocusComponent();
			if (c != null) {
				c.requestFocusInWindow();
			}
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();
		addKeyListenerToAll(getContentPane());
	}

	//------------------------------------------------------
	//	S C R E E N S
	//------------------------------------------------------

	/**
	 * Creates the screen named by its class key ("pkg.Class.class") with its
	 * no-argument constructor. The new screen is a child of the parent and
	 * gets the parent's menu restrictions.
	 */
	public static BookitJFrame createFrame(Frame parent, String classKey) throws BTJCreateFrameException {
		String className = classKey.endsWith(".class") ? classKey.substring(0, classKey.length() - 6) : classKey;
		BookitJFrame frame;
		try {
			Object obj = Class.forName(className).getDeclaredConstructor().newInstance();
			if (!(obj instanceof BookitJFrame)) {
				throw new BTJCreateFrameException();
			}
			frame = (BookitJFrame) obj;
		} catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
			logger.error("createFrame " + classKey, e);
			Throwable cause = (e instanceof java.lang.reflect.InvocationTargetException) ? e.getCause() : e;
			if (cause instanceof BTJCreateFrameException) {
				throw (BTJCreateFrameException) cause;
			}
			throw new BTJCreateFrameException();
		}
		frame.parentFrame = parent;
		if (parent instanceof BookitJFrame) {
			((BookitJFrame) parent).children.add(frame);
			frame.restMap = ((BookitJFrame) parent).restMap;
		}
		return frame;
	}

	public Frame getParentFrame() {
		return parentFrame;
	}

	public void setParentFrame(Frame parent) {
		parentFrame = parent;
	}

	public BookitMainFrame getMainFrame() {
		return GlobalInfo.getMainFrame();
	}

	/** Sets the restrictions (id -> name) of the menu point the screen is opened from. */
	public void setRestrictions(Map<String, String> restMap) {
		this.restMap = restMap;
	}

	/** @return true if the menu point the screen was opened from has the restriction. */
	public boolean isRestricted(String key) {
		return restMap != null && restMap.containsKey(key);
	}

	//------------------------------------------------------
	//	T E X T S
	//------------------------------------------------------

	private static ResourceBundle loadBundle(Class<?> cls) {
		try {
			return new DatabaseResourceBundle(cls.getPackage().getName(), cls.getSimpleName());
		} catch (SQLException e) {
			logger.warn("Texts for " + cls.getName() + ": " + e.getMessage());
			return null;
		}
	}

	private static String lookUp(ResourceBundle bundle, String key) {
		if (bundle == null || key == null) {
			return null;
		}
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/** Puts the arguments in place of {0}, {1}, ... */
	private static String format(String txt, Object... args) {
		for (int i = 0; args != null && i < args.length; i++) {
			txt = txt.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return txt;
	}

	/** The common texts of all screens; a missing key gives "?key". */
	public static String getSuperString(String key, Object... args) {
		if (superBundleS == null) {
			superBundleS = loadBundle(BookitJFrame.class);
		}
		String txt = lookUp(superBundleS, key);
		return (txt == null) ? "?" + key : format(txt, args);
	}

	/** The text of the screen, else the common text; a missing key gives "?key". */
	public String getString(String key, Object... args) {
		String txt = lookUp(resourceBundle, key);
		if (txt == null) {
			return getSuperString(key, args);
		}
		return format(txt, args);
	}

	//------------------------------------------------------
	//	M E S S A G E S
	//------------------------------------------------------

	public void displayExceptionDlg(SQLException e) {
		logger.info("Exception: " + e.getMessage() + " (" + e.getErrorCode() + ")");
		getToolkit().beep();
		if (e.getErrorCode() >= 50000) {
			new CustomDlg(this).showDlg(CustomDlg.INFO, e.getMessage(), CustomDlg.OK, 0);
		} else {
			new CustomDlg(this).showDlg(CustomDlg.ERROR, e.getMessage(), CustomDlg.OK, 0);
		}
	}

	public void displayExceptionDlg(Exception e) {
		if (e instanceof SQLException) {
			displayExceptionDlg((SQLException) e);
		} else {
			logger.info("Exception: " + e.getMessage(), e);
			displayErrorDlg(e.getMessage());
		}
	}

	public void displayInfoDlg(String msg) {
		logger.info("InfoDlg: " + msg);
		new CustomDlg(this).showDlg(CustomDlg.INFO, msg, CustomDlg.OK, 0);
	}

	public void displayErrorDlg(String msg) {
		logger.info("ErrorDlg: " + msg);
		getToolkit().beep();
		new CustomDlg(this).showDlg(CustomDlg.ERROR, msg, CustomDlg.OK, 0);
	}

	/** @return 0 = yes, 1 = no, 2 = cancel */
	public int displayWarningDlg(String msg) {
		return displayWarningDlg(msg, CustomDlg.YES_NO_CANCEL, 0);
	}

	/** @return the index of the pressed button of the button set (CustomDlg) */
	public int displayWarningDlg(String msg, int buttons, int defaultBtn) {
		logger.info("WarningDlg: " + msg);
		getToolkit().beep();
		return new CustomDlg(this).showDlg(CustomDlg.WARNING, msg, buttons, defaultBtn);
	}

	/** @return 0 = yes, 1 = no, 2 = cancel */
	public int displayQuestionDlg(String msg, int defaultBtn) {
		logger.info("QuestionDlg: " + msg);
		getToolkit().beep();
		return new CustomDlg(this).showDlg(CustomDlg.QUESTION, msg, CustomDlg.YES_NO_CANCEL, defaultBtn);
	}

	//------------------------------------------------------
	//	C U R S O R   A N D   B U T T O N S
	//------------------------------------------------------

	public void setWaitCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setDefaultCursor() {
		setCursor(Cursor.getDefaultCursor());
	}

	/** @return true while the screen works (its wait cursor is shown) */
	public boolean isWorking() {
		return getCursor().getType() == Cursor.WAIT_CURSOR;
	}

	public void setDefaultBtn(JButton btn) {
		defaultBtn = btn;
		getRootPane().setDefaultButton(btn);
	}

	public void removeDefaultBtn() {
		defaultBtn = null;
		getRootPane().setDefaultButton(null);
	}

	public JButton getDefaultBtn() {
		return defaultBtn;
	}

	/** Escape when there is no cancel button. */
	public void setCloseBtn(AbstractButton btn) {
		closeBtn = btn;
	}

	/** Escape. */
	public void setCancelBtn(AbstractButton btn) {
		cancelBtn = btn;
	}

	/** Ctrl+S. */
	public void setSaveBtn(AbstractButton btn) {
		saveBtn = btn;
	}

	/** Delete, when the focus is in the component set for delete. */
	public void setDeleteBtn(AbstractButton btn) {
		deleteBtn = btn;
	}

	public void removeDeleteBtn() {
		deleteBtn = null;
	}

	public void setComponentToHaveFocusForDelete(Component c) {
		componentForDelete = c;
	}

	/** Insert. */
	public void setInsertBtn(AbstractButton btn) {
		insertBtn = btn;
	}

	public void removeInsertBtn() {
		insertBtn = null;
	}

	/** F5. */
	public void setClearBtn(AbstractButton btn) {
		clearBtn = btn;
	}

	/** Ctrl+P. */
	public void setPrintBtn(AbstractButton btn) {
		printBtn = btn;
	}

	/** F2. */
	public void setBorrowerBtn(AbstractButton btn) {
		borrowerBtn = btn;
	}

	/** F3. */
	public void setCatalogBtn(AbstractButton btn) {
		catalogBtn = btn;
	}

	/** F4. */
	public void setGetAllHitsBtn(AbstractButton btn) {
		getAllHitsBtn = btn;
	}

	/** F6. */
	public void setLastBorrIdBtn(AbstractButton btn) {
		lastBorrIdBtn = btn;
	}

	/** Presses the registered button of the key. */
	public void btjFrame_KeyPress(KeyEvent event) {
		AbstractButton btn = null;
		int code = event.getKeyCode();
		boolean ctrl = event.isControlDown() && !event.isAltDown() && !event.isShiftDown();
		boolean plain = !event.isControlDown() && !event.isAltDown() && !event.isShiftDown();
		if (plain && code == KeyEvent.VK_ESCAPE) {
			btn = (cancelBtn != null) ? cancelBtn : closeBtn;
		} else if (ctrl && code == KeyEvent.VK_S) {
			btn = saveBtn;
		} else if (ctrl && code == KeyEvent.VK_P) {
			btn = printBtn;
		} else if (plain && code == KeyEvent.VK_INSERT) {
			btn = insertBtn;
		} else if (plain && code == KeyEvent.VK_DELETE
				&& (componentForDelete == null || event.getComponent() == componentForDelete)) {
			btn = deleteBtn;
		} else if (plain && code == KeyEvent.VK_F5) {
			btn = clearBtn;
		} else if (plain && code == KeyEvent.VK_F2) {
			btn = borrowerBtn;
		} else if (plain && code == KeyEvent.VK_F3) {
			btn = catalogBtn;
		} else if (plain && code == KeyEvent.VK_F4) {
			btn = getAllHitsBtn;
		} else if (plain && code == KeyEvent.VK_F6) {
			btn = lastBorrIdBtn;
		}
		if (btn != null && btn.isEnabled() && btn.isShowing()) {
			event.consume();
			btn.doClick();
		}
	}

	/** Gives the component the focus once the events in the queue are handled. */
	public void requestFocusInWindow(final Component c) {
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				c.requestFocusInWindow();
			}
		});
	}

	public void addDefaultKeyListenerToComponent(Component c) {
		c.removeKeyListener(defaultKeyListener);
		c.addKeyListener(defaultKeyListener);
	}

	private void addKeyListenerToAll(Component c) {
		addDefaultKeyListenerToComponent(c);
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				addKeyListenerToAll(child);
			}
		}
	}

	/** All components inside the container, at every depth. */
	public List<Component> retrieveAllComponents(Container container) {
		List<Component> list = new ArrayList<Component>();
		for (Component c : container.getComponents()) {
			list.add(c);
			if (c instanceof Container) {
				list.addAll(retrieveAllComponents((Container) c));
			}
		}
		return list;
	}

	/** Tab moves through the components in the order they are added here. */
	public void addTabComponent(Component c) {
		if (tabPolicy == null) {
			tabPolicy = new AddingOrderFocusTraversalPolicy();
			setFocusTraversalPolicy(tabPolicy);
		}
		tabPolicy.addComponent(c);
	}

	//------------------------------------------------------
	//	S I Z E S
	//------------------------------------------------------

	public void setMinWidth(int width) {
		minWidth = width;
		scaledMinWidth = width;
	}

	public void setMinHeight(int height) {
		minHeight = height;
		scaledMinHeight = height;
	}

	/** The minimum height of the screen for a font size. */
	public int getMinHeight(int fontSize) {
		return minHeight * fontSize / DEFAULT_FONT_SIZE;
	}

	/** Scales the minimum sizes to the user's font size. */
	public void changeMinWidthHeight() {
		scaledMinWidth = minWidth * GlobalParams.fontSize / DEFAULT_FONT_SIZE;
		scaledMinHeight = getMinHeight(GlobalParams.fontSize);
	}

	/** Makes the screen at least its minimum size. */
	public void ensureMinSize() {
		Dimension min = new Dimension(scaledMinWidth, scaledMinHeight);
		setMinimumSize(min);
		Dimension size = getSize();
		if (size.width < min.width || size.height < min.height) {
			setSize(Math.max(size.width, min.width), Math.max(size.height, min.height));
		}
	}

	//------------------------------------------------------
	//	L O O K   A N D   F E E L
	//------------------------------------------------------

	/** Gives a component the background of its kind in the current look and feel. */
	public static void setLAF(Component comp) {
		if (comp instanceof JTextComponent) {
			comp.setBackground(((JTextComponent) comp).isEditable() ? UIManager.getColor("TextField.background")
					: UIManager.getColor("Panel.background"));
		} else if (comp instanceof JPanel || comp instanceof JLabel
				|| (comp instanceof AbstractButton && !(comp instanceof JButton))) {
			comp.setBackground(UIManager.getColor("Panel.background"));
		}
	}

	//------------------------------------------------------
	//	P R O P E R T I E S
	//------------------------------------------------------

	/** Two columns of texts with their headers. */
	public void setProperties(Vector<String> txt1, Vector<String> txt2, String[] headers) {
		propTxt1 = txt1;
		propTxt2 = txt2;
		propHeaders = headers;
		propPairs = null;
	}

	/** Names and values. */
	public void setProperties(Vector<String> names, Vector<String> values) {
		setProperties(names, values, null);
	}

	public void setProperties(Collection<PropertyJWindow.PropertyPair> pairs) {
		propPairs = pairs;
		propTxt1 = null;
		propTxt2 = null;
		propHeaders = null;
	}

	public void showProperties(PropertyRequestedEvent event) {
		showPropertyWindow(event.getLocation());
	}

	public void showProperties() {
		showPropertyWindow(null);
	}

	private void showPropertyWindow(Point location) {
		PropertyJWindow window = (propPairs != null) ? new PropertyJWindow(this, propPairs)
				: new PropertyJWindow(this, propTxt1, propTxt2, propHeaders);
		window.showAt(location);
	}

	/** Rows (Object[] or collections) shown in columns with headings, widths and alignments. */
	public void setListProperties(String[] headings, String[] sizes, String[] alignments, Collection<?> rows) {
		listPropHeadings = headings;
		listPropSizes = sizes;
		listPropAlignments = alignments;
		listPropRows = rows;
	}

	public void showListProperties(PropertyRequestedEvent event) {
		new PropertyListWindow(this, listPropHeadings, listPropSizes, listPropAlignments, listPropRows)
				.showAt(event.getLocation());
	}

	//------------------------------------------------------
	//	P R I N T I N G
	//------------------------------------------------------

	/** Prints the title and the lists (tables) of the screen; screens that print otherwise override this. */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws java.awt.print.PrinterException {
		initYPosition();
		try {
			printHeader(graphics, pageFormat, pageIndex, getTitle());
			for (JTable table : getTables()) {
				printTable(graphics, pageFormat, table);
			}
		} catch (BTJPrintException | EndOfPageException e) {
			logger.warn("printerproblem: " + e);
		}
		return PAGE_EXISTS;
	}

	/** Prints the screen (its print method) on the document printer. */
	public void printFrame() {
		printOn(Print.DOCUMENT_PRINTER_PROPERTY);
	}

	/** Prints the screen (its print method) on the receipt printer. */
	public void printSpecial() {
		printOn(Print.RECEIPT_PRINTER_PROPERTY);
	}

	/** The number of pages the print method is called for: as many as the longest list needs. */
	protected int getNrOfPages() {
		pages = 1;
		for (JTable table : getTables()) {
			pages = Math.max(pages, (int) Math.ceil((double) table.getRowCount() / getRowsPerPage()));
		}
		return pages;
	}

	private void printOn(String printerType) {
		Print.setSelectedPrinterType(printerType);
		try {
			Print print = new Print(this);
			int nrOfPages = getNrOfPages();
			for (int i = 0; i < nrOfPages; i++) {
				print.addPrintable(this);
			}
			print.print();
		} catch (BTJPrintException e) {
			displayErrorDlg(e.getMessage());
		} finally {
			Print.setSelectedPrinterType(Print.DOCUMENT_PRINTER_PROPERTY);
		}
	}

	/** The tables (lists) of the screen. */
	private List<JTable> getTables() {
		List<JTable> tables = new ArrayList<JTable>();
		for (Component c : retrieveAllComponents(getContentPane())) {
			if (c instanceof JTable) {
				tables.add((JTable) c);
			}
		}
		return tables;
	}

	/** Saves the tables of the screen to a file the user chooses. */
	public void saveFrame() {
		List<JTable> tables = getTables();
		if (tables.isEmpty()) {
			return;
		}
		try {
			new Print(this).printToFile(tables.toArray(new Component[0]), true);
		} catch (BTJPrintException e) {
			displayErrorDlg(e.getMessage());
		}
	}

	public void initYPosition() {
		pagePrinter.initYPosition();
	}

	public void newLine() {
		pagePrinter.newLine(fontMetrics);
	}

	public int printParagraph(Graphics graphics, PageFormat pageFormat, String paragraph, Font font, int alignment,
			boolean newRow) throws BTJPrintException, EndOfPageException {
		return pagePrinter.printParagraph(graphics, pageFormat, paragraph, font, alignment, newRow);
	}

	public int printParagraph(Graphics graphics, PageFormat pageFormat, int pageIndex, String paragraph, Font font,
			int alignment, boolean newRow) throws BTJPrintException, EndOfPageException {
		return pagePrinter.printParagraph(graphics, pageFormat, paragraph, font, alignment, newRow);
	}

	public void printHeader(Graphics graphics, PageFormat pageFormat, int pageIndex, String title)
			throws BTJPrintException, EndOfPageException {
		pagePrinter.printHeader(graphics, pageFormat, pageIndex, title);
	}

	public void printTable(Graphics graphics, PageFormat pageFormat, JTable table)
			throws BTJPrintException, EndOfPageException {
		pagePrinter.printTable(graphics, pageFormat, table, 0);
	}

	public int getRowsPerPage() {
		return PagePrinter.getRowsPerPage();
	}
}
