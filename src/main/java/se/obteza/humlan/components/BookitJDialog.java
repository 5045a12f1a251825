package se.obteza.humlan.components;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.sql.SQLException;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;

import org.apache.log4j.Logger;

import se.obteza.humlan.database.DatabaseResourceBundle;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.services.EndOfPageException;

/**
 * Base class of the dialogs of the client.
 *
 * The parent screen opens a dialog with setDlgInfo(data, type) (0 = add,
 * 1 = modify, ...); the dialog hands its data back with
 * parentFrame.dlgCallback(getData(), getDialogType()[, this]). When the
 * parent finds an error it calls setErrorCode(code) and handleError().
 */
public class BookitJDialog extends JDialog implements Printable {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(BookitJDialog.class);

	public static Font plainFontS = BookitJFrame.plainFontS;
	public static Font boldFontS = BookitJFrame.boldFontS;
	public static Font boldFontS_L = BookitJFrame.boldFontS_L;
	public static Font smalPlainFontS = BookitJFrame.smalPlainFontS;
	public static Font monoSpacedFontS = BookitJFrame.monoSpacedFontS;
	public static Font catalogFontS = BookitJFrame.catalogFontS;

	/** The screen that opened the dialog (null when it is no BookitJFrame). */
	protected BookitJFrame parentFrame = null;

	protected FontMetrics fontMetrics = null;

	/** The print methods draw only on every other call: one pass measures, the next prints. */
	protected boolean test = true;

	private ResourceBundle resourceBundle = null;
	protected Object data = null;
	/** The dialog type set by setDlgInfo (0 = add, 1 = modify, ...). */
	protected int typeint = 0;
	private int errorCode = 0;
	private JPanel handler = null;

	private JButton defaultBtn = null;
	private AbstractButton closeBtn = null;
	private AbstractButton cancelBtn = null;

	private final PagePrinter pagePrinter = new PagePrinter();

	private final KeyListener defaultKeyListener = new KeyAdapter() {
		@Override
		public void keyPressed(KeyEvent e) {
			btjDialog_KeyPress(e);
		}
	};

	public BookitJDialog(Frame parent, boolean modal) {
		this(parent, "", modal);
	}

	public BookitJDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		if (parent instanceof BookitJFrame) {
			parentFrame = (BookitJFrame) parent;
		}
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				btjDialog_WindowClosing();
			}
		});
	}

	//------------------------------------------------------
	//	L I F E   C Y C L E
	//------------------------------------------------------

	/** Reads the texts of the dialog and sets them (initTexts). */
	public void initBTJ() {
		resourceBundle = loadBundle();
		initTexts();
	}

	public void initTexts() {
	}

	public void reInitiate() {
		resourceBundle = loadBundle();
		initTexts();
	}

	/** Sets the type first, then the data (setData may read the type). */
	public void setDlgInfo(Object data, int type) {
		typeint = type;
		errorCode = 0;
		setData(data);
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}

	public int getDialogType() {
		return typeint;
	}

	public void setDialogType(int type) {
		typeint = type;
	}

	/** The panel that gets the callback instead of the parent screen. */
	public void setHandler(JPanel handler) {
		this.handler = handler;
	}

	public JPanel getHandler() {
		return handler;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/** Called by the parent after an error in its callback: the dialog stays for a correction. */
	public void handleError() {
		setDefaultCursor();
		toFront();
	}

	public void close() {
		setVisible(false);
		dispose();
	}

	/** The closing box of the window: the cancel (or close) button, else close. */
	protected void btjDialog_WindowClosing() {
		AbstractButton btn = (cancelBtn != null) ? cancelBtn : closeBtn;
		if (btn != null && btn.isEnabled()) {
			btn.doClick();
		} else {
			close();
		}
	}

	/** Escape presses the cancel (or close) button. */
	protected void btjDialog_KeyPress(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE && event.getModifiersEx() == 0) {
			AbstractButton btn = (cancelBtn != null) ? cancelBtn : closeBtn;
			if (btn != null && btn.isEnabled()) {
				event.consume();
				btn.doClick();
			}
		}
	}

	@Override
	public void addNotify() {
		super.addNotify();
		addKeyListenerToAll(getContentPane());
	}

	private void addKeyListenerToAll(Component c) {
		c.removeKeyListener(defaultKeyListener);
		c.addKeyListener(defaultKeyListener);
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				addKeyListenerToAll(child);
			}
		}
	}

	//------------------------------------------------------
	//	T E X T S   A N D   M E S S A G E S
	//------------------------------------------------------

	private ResourceBundle loadBundle() {
		try {
			return new DatabaseResourceBundle(getClass().getPackage().getName(), getClass().getSimpleName());
		} catch (SQLException e) {
			logger.warn("Texts for " + getClass().getName() + ": " + e.getMessage());
			return null;
		}
	}

	/** The text of the dialog, else the common text; a missing key gives "?key". */
	public String getString(String key, Object... args) {
		String txt = null;
		if (resourceBundle != null) {
			try {
				txt = resourceBundle.getString(key);
			} catch (MissingResourceException e) {
				txt = null;
			}
		}
		if (txt == null) {
			return BookitJFrame.getSuperString(key, args);
		}
		for (int i = 0; args != null && i < args.length; i++) {
			txt = txt.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return txt;
	}

	/** Business messages (SQL error codes from 50000) as information, other errors as errors. */
	public void displayExceptionDlg(Exception e) {
		boolean business = (e instanceof SQLException) && ((SQLException) e).getErrorCode() >= 50000;
		logger.info("Exception: " + e.getMessage());
		getToolkit().beep();
		new CustomDlg(this).showDlg(business ? CustomDlg.INFO : CustomDlg.ERROR, e.getMessage(), CustomDlg.OK, 0);
	}

	public void displayInfoDlg(String msg) {
		logger.info("InfoDlg: " + msg);
		new CustomDlg(this).showDlg(CustomDlg.INFO, msg, CustomDlg.OK, 0);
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

	/** Gives the component the focus once the events in the queue are handled. */
	public void requestFocusInWindow(final Component c) {
		javax.swing.SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				c.requestFocusInWindow();
			}
		});
	}

	public void setCloseBtn(AbstractButton btn) {
		closeBtn = btn;
	}

	public void setCancelBtn(AbstractButton btn) {
		cancelBtn = btn;
	}

	//------------------------------------------------------
	//	P R I N T I N G
	//------------------------------------------------------

	public void initYPosition() {
		pagePrinter.initYPosition();
	}

	public int getRowsPerPage() {
		return PagePrinter.getRowsPerPage();
	}

	public void newLine() {
		pagePrinter.newLine(fontMetrics);
	}

	public int printParagraph(Graphics graphics, PageFormat pageFormat, String paragraph, Font font, int alignment,
			boolean newRow) throws BTJPrintException, EndOfPageException {
		return pagePrinter.printParagraph(graphics, pageFormat, paragraph, font, alignment, newRow);
	}

	public int printMultiParagraph(Graphics graphics, PageFormat pageFormat, String text, Font font,
			int alignment, boolean newRow) throws BTJPrintException, EndOfPageException {
		return pagePrinter.printParagraph(graphics, pageFormat, text, font, alignment, newRow);
	}

	/** Prints the table from x on. */
	public void print(Graphics graphics, PageFormat pageFormat, int x, JTable table)
			throws BTJPrintException, EndOfPageException {
		pagePrinter.printTable(graphics, pageFormat, table, x);
	}

	/** Dialogs that print override this. */
	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws java.awt.print.PrinterException {
		return NO_SUCH_PAGE;
	}

	/** Prints the page header; dialogs call it outside their page handling, so a full page is not reported. */
	public void printHeader(Graphics graphics, PageFormat pageFormat, int pageIndex, String title) {
		try {
			pagePrinter.printHeader(graphics, pageFormat, pageIndex, title);
		} catch (EndOfPageException e) {
			// the header is the first thing on a page; nothing else is printed on a page that cannot hold it
		}
	}
}
