/*
 * Sends queued Printable objects to a printer chosen for each kind of job, and exports table
 * contents to PDF, ODS, spreadsheet XML or delimited text files. For printing, callers add
 * printables and then call print(). It picks receipt, document or address-card handling from the
 * first printable and the static selectedPrinterType. getPrinter() then either applies a printer
 * name saved per host in a properties file, or shows the print dialog and offers to save the
 * choice. For export, printToFile() lets the chosen save-dialog filter decide the format, gathers
 * table rows into objectList and boldList, and passes them to one of the static writers. Margins,
 * orientation and selected printer type are static, so every instance shares them.
 */
package se.obteza.humlan.services;

import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.standard.PrinterName;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;
import org.jopendocument.dom.XMLFormatVersion;
import org.jopendocument.dom.spreadsheet.SpreadSheet;

import se.obteza.humlan.catalogue.storage.StorageOrderFrame;
import se.obteza.humlan.circulation.AddressCardPrintFrame;
import se.obteza.humlan.circulation.OfflineBorrowFrame;
import se.obteza.humlan.circulation.OfflineReturnCopyFrame;
import se.obteza.humlan.circulation.ReturnCopyFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.CustomDlg;
import se.obteza.humlan.components.PropertyListWindow;
import se.obteza.humlan.constants.PrintConst;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;

/**
 * Prints the added printables on a document, receipt or address card printer
 * and exports tables to PDF, ODS, XML or CSV files.
 */
public class Print {

    private static Logger logger = Logger.getLogger(Print.class);
    /**
     * Printer type values passed to getPrinter; each is appended to the host name to form a key in
     * the printer properties file, so host 'pc12' with the receipt type uses the key
     * 'pc12.receipt.printer'.
     */
    public static final String RECEIPT_PRINTER_PROPERTY = "receipt.printer";
    public static final String DOCUMENT_PRINTER_PROPERTY = "document.printer";
    /**
     * Stored instead of a printer name when the user answers no to saving a default; getPrinter
     * then shows the print dialog every time but never asks about saving again for that host and
     * type.
     */
    public static final String NO_DEFAULT_PRINTER= "NO_DEFAULT_PRINTER";
    /**
     * Folder below the user document root, or the home folder, that holds the printer properties
     * file; getPrinterPropertiesFileName creates it when it does not exist.
     */
    public static final String PRINTER_CONFIG_LOCATION = "printerConfig/";
    public static final String PRINTER_CONFIG_FILE = "printers.properties";

    /** The default font used for output. */
    public static final Font DEFAULT_FONT = new Font("serif", Font.PLAIN, 10);
    /**
     * Shared AWT fonts for callers that draw their own pages; no method in this class draws with
     * them.
     */
    public static final Font DEFAULT_BOLD_FONT = new Font("serif", Font.BOLD, 10);
    public static final Font RECEIPT_PRINT_FONT = new Font("Arial Black", Font.PLAIN, 8);
    public static final Font RECEIPT_PRINT_FONT_BOLD =
            new Font("Arial Black", Font.BOLD, 8);
    public static final Font RECEIPT_PRINT_FONT_BOLD_LARGE =
            new Font("Arial Black", Font.BOLD, 9);
    public static final Font RECEIPT_PRINT_FONT_BOLD_LARGE_RESERVATION =
            new Font("Arial Black", Font.BOLD, 14);
    public static final Font MONO_SPACED_PRINT_FONT = new Font("Monospaced", Font.PLAIN, 8);
    public static final Font IL_LOAN_FONT = new Font("serif", Font.PLAIN, 10);
    public static final Font IL_LOAN_FONT_HEAD = new Font("serif", Font.BOLD, 12);
    public static final Font IL_LOAN_FONT_ITALIC = new Font("serif", Font.ITALIC, 10);
    public static final Font CI_MBORR_FONT = new Font("serif", Font.PLAIN, 12);
    public static final Font CI_MBORR_FONT_HEAD = new Font("serif", Font.BOLD, 12);
    public static final Font CI_MBORR_FONT_ITALIC = new Font("serif", Font.ITALIC, 10);
    public static final Font PE_ORDER_PRINT_FONT = new Font("serif", Font.PLAIN, 12);
    public static final Font PE_ORDER_PRINT_FONT_BOLD = new Font("serif", Font.BOLD, 12);
    public static final Font PE_ORDER_PRINT_FONT_ITALIC = new Font("serif", Font.ITALIC, 10);
    public static final Font LABEL_FONT = new Font("sansserif", Font.PLAIN, 14);
    public static final Font LABEL_FONT_BOLD = new Font("sansserif", Font.BOLD, 14);
    public static final Font ADDRESS_LABEL_FONT = new Font("sansserif", Font.PLAIN, 14);
    public static final Font ADDRESS_LABEL_FONT_BOLD=new Font("sansserif", Font.BOLD, 12);
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * When true, the table readers take every row instead of only the selected ones; printToFile
     * sets it from the accessory radio buttons, and setSaveAllFlg sets it for calls made without
     * the dialog.
     */
    private boolean saveAllFlg = false;
    /**
     * Rows gathered by printToFile, each an array of cell values, with one header row at the start
     * of each table read; recreated on every printToFile call.
     */
    private List<Object[]> objectList;
    /**
     * One entry per row of objectList at the same index, true for header rows; the XML and PDF
     * writers use it to make those rows bold.
     */
    private List<Boolean> boldList;

    /**
     * Page margins in points (1/72 inch); MARGIN_LEFT is the current left and right margin for
     * document and address-card pages, while receipt pages use RECEIPT_MARGIN_LEFT instead. Being
     * static, a change made through setLeftMargin affects every later print until
     * setDefaultLeftMargin restores it.
     */
    public static int DEFAULT_MARGIN_TOP = 54;
    public static int DEFAULT_MARGIN_LEFT = 54;
    public static int RECEIPT_MARGIN_LEFT = 18;
    public static int MARGIN_LEFT = 54;

    public static final double PAPER_A4_WIDTH = 594;
    public static final double PAPER_A4_HEIGHT = 846;

    /**
     * Fixed paper size in points used for address-card jobs, that is when print() ends up with no
     * printer type.
     */
    public static final double PAPER_ADDRESS_WIDTH = 345.59999999999997;
    public static final double PAPER_ADDRESS_HEIGHT= 277.92;


    /**
     * We supply a certain amount of rows to print (lines of text) for each page to print.
     * The number of rows  will depend on the  orientation used.
     */
    public static final int ROWS_PER_PAGE_LANSDCAPE = 27;
    public static final int ROWS_PER_PAGE_PORTRAIT = 45;

    public static final int ALIGNMENT_RIGHT = -1;
	public static final int ALIGNMENT_RIGHT_DATE = -4;
    public static final int ALIGNMENT_LEFT = -2;
    public static final int ALIGNMENT_CENTER = -3;

    /**
     * Obtained once per instance; getPrinter sets its print service or runs its dialog, and
     * print() then attaches the pages, so getPrinter must run before the pages are printed.
     */
    protected PrinterJob printerJob;

    /** The printables to print */
    protected List<Printable> printables;

    protected PageFormat labelPageFormat;

    /**
     * Set to PageFormat.PORTRAIT or PageFormat.LANDSCAPE.
     * For normal output, portrait is used.
     */
    public static int ORIENTATION = PageFormat.PORTRAIT;

    /**
     * The printer type to use; when set to the receipt printer type the
     * receipt printer is used.
     */
    private static String selectedPrinterType = DOCUMENT_PRINTER_PROPERTY;

    /**
     *  Flag to indicate that the default printer (defined for user) should
     *  not be used.
     */
    private boolean disableDefaultPrinter = false;

    /** The toolkit to do some Swing operations. */
    private Toolkit toolkit = Toolkit.getDefaultToolkit();

    /** A custom dialog box used to ask the user questions. */
    private CustomDlg customDlg = null;

    /**
     * Owner of the save-as-default question dialog that getPrinter creates.
     */
    private Component parent;


    /**
     * Creates a printer.
     *
     *  @param printingComponent component used as parent for message boxes.
     */
    public Print(Component printingComponent)  {
        // Starts from the global orientation setting; because ORIENTATION is static, constructing
        // any Print overwrites a value set earlier through setOrientation.
        setOrientation(GlobalParams.PRINT_ORIENTATION);
        parent = printingComponent;

        this.printerJob = PrinterJob.getPrinterJob();

        // List of printables
        this.printables = new ArrayList<Printable>();
    }

    /**
     * Sets the left margin in points (1/72 of an inch).
     */
    public static void setLeftMargin(int margin) {
        // Static, so the new margin applies to every instance until setDefaultLeftMargin is
        // called; receipt jobs ignore it.
        MARGIN_LEFT = margin;
    }

    /**
     * Default margin is used for reverting back to the default (standard) margin.
     * Some special printing needs other values.
     */
    public static void setDefaultLeftMargin() {
        MARGIN_LEFT = DEFAULT_MARGIN_LEFT;
    }

    /**
     * Sets the orientation, either PORTRAIT or LANDSCAPE.
     */
    public static void setOrientation(int orientation) {
        // Applied to the page format inside print(); the value is not checked.
        ORIENTATION = orientation;
    }

    /**
     * Sets the selected printer type used when printing.
     */
    public static void setSelectedPrinterType(String printerType) {
        // Setting the receipt type makes print() send every job to the receipt printer, address
        // cards included, because that check comes first; any other value leaves the choice to the
        // type of the first printable. It stays in force until set again.
        selectedPrinterType = printerType;
    }

    /**
     * Adds one printable.
     */
    public void addPrintable(final Printable printable) {
        // Printables are printed in the order added, one page each, and only the first one decides
        // the printer type and paper in print().
        this.printables.add(printable);
    }

    public void disableDefaultPrinter(boolean disable) {
        // When true, getPrinter ignores any saved printer and never asks about saving, it only
        // shows the print dialog.
        disableDefaultPrinter = disable;
    }

    /**
     * Remove the saved (default) printer for the specified printer type.
     *
     * @param printerType one of the <code>DOCUMENT_PRINTER_PROPERTY</code> or <code>RECEIPT_PRINTER_PROPERTY</code> constants.
     */
    public static synchronized void removeDefaultPrinter(String printerType) {
        // Reads the whole file, removes only this host's key for the given type and writes the
        // file back, so entries of other hosts and types remain; the whole read-remove-write runs
        // under the class lock.
        Properties printerProperties = getPrintProperties();

        if (printerProperties != null) {
            String propertyName = getPropertyName(printerType);
            printerProperties.remove(propertyName);
            savePrintProperties(printerProperties);
        }
    }

    /**
     *  Get the name for the default printer for the specified printer type.
     *
     *  @param printerType type of printer, "document.printer" or "receipt.printer".
     *  @return default printer name or null if not exist or not valid.
     */
    public static String getDefaultPrinterName(String printerType) {
        // The result can be the NO_DEFAULT_PRINTER marker rather than a real printer name when the
        // user declined to save one; it is null when the file cannot be read or nothing is stored
        // for this host and type.
        Properties printerProperties = getPrintProperties();
        if (printerProperties == null) {
            return null;
        }

        String propertyName = getPropertyName(printerType);
        return printerProperties.getProperty(propertyName);
    }

    private static String getPrinterPropertiesFileName() {
        // Builds root + printerConfig/ + printers.properties, where root is the
        // bookit.userDoc.root property or else user.home; a root of '/data' gives
        // '/data/printerConfig/printers.properties'.
        String propertiesFileName = System.getProperty("bookit.userDoc.root");

        if (propertiesFileName == null) {
            logger.debug("System property 'bookit.userDoc.root' not set");
            propertiesFileName = System.getProperty("user.home");
        }
        if (propertiesFileName == null) {
            logger.debug("System property 'user.home' not set, no saved printer setting will be used.");
            return null;
        }
        // A separator is added only when it is missing, so a root given with a trailing separator
        // does not end up with a doubled one.
        if (!propertiesFileName.endsWith(File.separator)) {
            propertiesFileName += File.separator;
        }

        propertiesFileName += PRINTER_CONFIG_LOCATION;
        File propertiesFilePath = new File(propertiesFileName);
        // Creates the folder on demand; if that fails, null makes callers work without any saved
        // printer setting.
        if (!propertiesFilePath.exists()) {
            if (!propertiesFilePath.mkdirs()) {
                logger.debug("Can't create folder '" + propertiesFileName + "', no saved printer setting will be used.");
                return null;
            }
        }

        propertiesFileName += PRINTER_CONFIG_FILE;

        return propertiesFileName;
    }

    /**
     * Overwrites the whole file with the given properties and an empty header comment; it returns
     * false when there is no path or the write fails, and both callers here ignore that result.
     */
    private static synchronized boolean savePrintProperties(Properties properties) {
        // Get properties file if present.
        String propertiesFileName = getPrinterPropertiesFileName();
        if (propertiesFileName == null) {
            return false;
        }

        // Change/add property
        try {
            properties.store(new FileWriter(propertiesFileName), "");
        } catch (IOException e) {
            logger.debug("Failed to store printer properties file '" + propertiesFileName + "'", e);
            return false;
        }

        return true;
    }

    /**
     * Loads the file fresh on every call, so entries written by other Print instances are seen. A
     * missing file is created empty and empty properties are returned; any other read failure
     * yields null.
     */
    private static Properties getPrintProperties() {
        // Get properties file if present.
        String propertiesFileName = getPrinterPropertiesFileName();
        if (propertiesFileName == null) {
            return null;
        }

        Properties printerProperties = new Properties();

        // Get properties.
        try {
            printerProperties.load(new FileReader(propertiesFileName));
        } catch (FileNotFoundException e) {
            logger.debug("No printer properties config file available for user, will create empty properties file '" +
                         propertiesFileName + "'", e);
            try {
                // Writing an empty file lets later loads find it; if even that fails, null tells
                // callers that no settings can be kept.
                printerProperties.store(new FileWriter(propertiesFileName), "");
            } catch (IOException e2) {
                logger.debug("Failed to create empty printer properties file", e2);
                return null;
            }
        } catch (IOException e) {
            logger.warn("Failed to load user's printer properties.", e);
            return null;
        }

        return printerProperties;
    }

    /**
     * Returns a property name for saving printer setting to config file.
     *   printerType - is the name of the printer to store the printer setting for.
     *
     * @return property name for printer.
     */
    private static String getPropertyName(String printerType) {
        // Get user's 'workstation' name (don't mix appl config with user's workstation name).
        String propertyName;
        try {
            // Keys are per workstation: the canonical host name, a dot, then the type, so 'pc12'
            // and 'document.printer' give 'pc12.document.printer', and one file can hold a
            // different printer for each machine. Returns null when the local host cannot be
            // resolved.
            propertyName = InetAddress.getLocalHost().getCanonicalHostName();
            propertyName += "." + printerType;
        } catch (UnknownHostException e) {
            logger.warn("Failed to get host address name", e);
            return null;
        }

        return propertyName;
    }

    /**
     * Selects the printer to be used by the PrinterJob.
     *
     * @param printerType the printer type whose printer configuration is retrieved/saved.
     * @return true if user not cancel his printing job
     */
    private boolean getPrinter(final String printerType) {

        // Default printer disabled or no printer type, just let the user choose.
        if (disableDefaultPrinter || printerType == null) {
            // Returns the dialog's result, false when the user cancels; print() passes a null type
            // only for address cards, so those always get the dialog and never a saved printer.
            return printerJob.printDialog();
        }

        // A file that can be neither read nor created means no default can be kept, so the user
        // simply chooses.
        Properties printerProperties = getPrintProperties();
        if (printerProperties == null) {
            return printerJob.printDialog();
        }

        // Get default (saved) printer for user's local computer.
        String printerServiceName = null;
        String propertyName = null;
            propertyName = getPropertyName(printerType);
        if (propertyName == null) {
            return printerJob.printDialog();
        }
        // The value is a printer name, the NO_DEFAULT_PRINTER marker, or null when nothing has
        // been saved for this host and type.
        printerServiceName = printerProperties.getProperty(propertyName, null);

        try {
            if (printerServiceName != null && !printerServiceName.equals(NO_DEFAULT_PRINTER)) {
                // Set printer and dialog to the service (printer) with the specified name.
                HashPrintServiceAttributeSet attributeSet = new HashPrintServiceAttributeSet();
                // Looks up the saved name among installed print services and uses it only when
                // exactly one service matches; otherwise the name is cleared, so the user picks
                // again and is asked again whether to save.
                attributeSet.add(new PrinterName(printerServiceName, Locale.getDefault()));
                PrintService[] printServices = PrintServiceLookup.lookupPrintServices(null, attributeSet);
                if (printServices != null && printServices.length == 1) {
                    printerJob.setPrintService(printServices[0]);
                } else {
                    // Something is wrong with printer setup, can't set printer dialog. Just continue as if no printer dialog.
                    printerServiceName = null;
                }
            }
        } catch (PrinterException e) {
            // When the job refuses the service, the name is cleared so that the dialog and the
            // save question follow.
            logger.error("Failed to set print service (" + printerServiceName + ") to printer job.", e);
            printerServiceName = null; // Force adding printer dialog.
        }

        // Three cases reach this point: no saved entry, a saved name that did not resolve, or the
        // marker. All of them show the dialog, but only the first two ask about saving, so a user
        // who once said no is not asked again. A saved printer that resolved skips the dialog and
        // prints directly.
        if (printerServiceName == null || printerServiceName.equals(NO_DEFAULT_PRINTER)) {
            // No saved printer config for this user (for selected printer type), ask ...
            boolean printerSelected =  printerJob.printDialog();

            if (!printerSelected) {
                return false;
            }

            if (printerServiceName == null) {
                // Ask if selected printer should be saved as default.
                String save_printer_text_key;
                // The question method reads the dialog from the customDlg field, so it is created
                // here with the print owner.
                customDlg = new CustomDlg(parent);
                // Any type other than the document type gets the receipt wording.
                if (printerType.equals(DOCUMENT_PRINTER_PROPERTY)) {
                    save_printer_text_key = "save_as_default_document_printer";
                } else {
                    save_printer_text_key = "save_as_default_receipt_printer";
                }
                // 0 is the yes answer, 1 the no answer.
                int result = displayQuestionInformationDlg(BookitJFrame.getSuperString(save_printer_text_key), 0);
                // A yes stores the name of the service picked in the dialog and a no stores the
                // marker; any other result stores nothing, though the file is still rewritten.
                if (result == 0) {
                    printerProperties.setProperty(propertyName, printerJob.getPrintService().getName());

                } else if (result == 1){
            	    printerProperties.setProperty(propertyName, Print.NO_DEFAULT_PRINTER);
                }

                // Save properties.
                savePrintProperties(printerProperties);
            }
        }

        // True means printerJob now has a printer and printing can go ahead.
        return true;
    }

    /**
     * Prints the added printables.
     */
    public void print() throws BTJPrintException {
    	boolean storageOrderToPrint = false;
        boolean printReservation = false;
        String printerType = null; // default

        logger.info("Printing ...");

        // When nothing is queued, the method returns without showing any dialog.
        if (printables.size() < 1) {
            logger.info("Finns inget att skriva ut.");
            return;
        }

        try {
            // Only the first printable decides the printer type and paper for the whole job; the
            // later printables share them.
            Printable printable = printables.get(0);
            // check to see which type of print should be used.
            if (printable instanceof StorageOrderFrame) {
                storageOrderToPrint = ((StorageOrderFrame) printable).getStorageOrderToPrint();
            }
            if (printable instanceof ReturnCopyFrame) {
            	printReservation = ((ReturnCopyFrame) printable).getPrintReservation();
            }

            // The receipt printer is used for receipts and offline frames, for a flagged storage
            // order or reservation slip, or when the static selected type is receipt. Address
            // cards get a null type, which forces the dialog in getPrinter and selects the address
            // paper below.
            if (printable instanceof Receipt ||
                printable instanceof OfflineBorrowFrame ||
                printable instanceof OfflineReturnCopyFrame ||
                storageOrderToPrint ||
                printReservation || 
                selectedPrinterType.equals(RECEIPT_PRINTER_PROPERTY)) {

                printerType = RECEIPT_PRINTER_PROPERTY;
            } else if (printable instanceof AddressCardPrintFrame) {
            	printerType = null;
            } else {
                // otherwise always use the document printer
                printerType = DOCUMENT_PRINTER_PROPERTY;
            }

            if (getPrinter(printerType)) {

                //Creating new Book Object
                PageFormat pageFormat = printerJob.defaultPage();
                // The book pairs each printable with a page format; this first pass uses the job's
                // default format and is replaced by setPage below once the custom paper is built.
                Book book = new Book();
                for (Printable p : printables) {
                    book.append(p, pageFormat);
                }

                printerJob.setPageable(book);

                // A fresh default page, so the orientation and paper changes below are made on
                // their own format object.
                PageFormat pf = printerJob.defaultPage();
                pf.setOrientation(ORIENTATION);
                Paper paper = pf.getPaper();

                // Receipt paper keeps the printer's own size and only gets margins of 18 points
                // left and right and 54 points top and bottom; a paper 226 wide and 600 high gets
                // an imageable area at (18, 54) of 190 by 492.
                if (RECEIPT_PRINTER_PROPERTY.equals(printerType)) {
                    paper.setSize(paper.getWidth(), paper.getHeight());
                    paper.setImageableArea(RECEIPT_MARGIN_LEFT,
                            DEFAULT_MARGIN_TOP,
                            paper.getWidth() - (RECEIPT_MARGIN_LEFT * 2),
                            paper.getHeight() - (DEFAULT_MARGIN_TOP * 2));
                } else if (printerType == null) {
                    // Address cards use the fixed address paper with MARGIN_LEFT on both sides and
                    // 10 points top and bottom; with the default 54 the area is 345.6 - 108 =
                    // 237.6 wide and 277.92 - 20 = 257.92 high.
                    paper.setSize(PAPER_ADDRESS_WIDTH, PAPER_ADDRESS_HEIGHT);
                    paper.setImageableArea(MARGIN_LEFT, 10, PAPER_ADDRESS_WIDTH - (MARGIN_LEFT * 2), PAPER_ADDRESS_HEIGHT - 20);
                } else if (DOCUMENT_PRINTER_PROPERTY.equals(printerType))  {
                    double width;
                    double height;
                    printerType = DOCUMENT_PRINTER_PROPERTY;
                    // Document paper is set to this fixed size in points whatever the printer's
                    // default is; with default margins the printable area is 595.2744 - 108 =
                    // 487.2744 wide and 841.88808 - 108 = 733.88808 high.
                    width = 595.2744;
                    height = 841.8880800000001;
                    paper.setSize(width, height);
                    paper.setImageableArea(
                            MARGIN_LEFT,
                            DEFAULT_MARGIN_TOP,
                            paper.getWidth() - (MARGIN_LEFT * 2),
                            paper.getHeight() - (DEFAULT_MARGIN_TOP * 2)
                            );
                }
                // getPaper hands out a copy, so the size and margin changes take effect only once
                // the paper is set back into pf.
                pf.setPaper(paper);

                // Replaces each page with the adjusted format; the indexes match the order of
                // appending, one page per printable.
                int i = 0;
                for (Printable p : printables) {
                    book.setPage(i++, p, pf);
                }

                printerJob.print();
            } else {
                logger.info("Print cancel ...");
            }
        } catch (PrinterException e) {
            logger.info("PrinterException: ", e);
            // Printer failures reach the caller as BTJPrintException with the same message; any
            // other exception is only logged, and the method then returns normally.
            throw new BTJPrintException(e.getMessage());
        } catch (Exception e) {
            logger.error("FATAL ERROR: " + e, e);
        }
        logger.info("End printing ...");
    }

    /**
     * Collects rows from the given components and either writes them to a file chosen in a save
     * dialog (save true) or returns them as tab-separated text (save false). With save, it returns
     * null on cancel and after an XML or ODS export, and the literal 'Not Null' after a PDF or CSV
     * export, which is then opened. Without save, the rows follow saveAllFlg as last set.
     */
    public String printToFile(Component[] component, boolean save) throws BTJPrintException {
    	BTJFileChooser fileChooser = new BTJFileChooser(Tools.getDocumentDir());
    	boolean xmlFile = false;
    	boolean odsFile = false;
    	boolean pdfFile = false;
    	boolean landScape = false;
    	char columnEnd = '\t';

    	// Fresh lists for each call, so rows from an earlier export are never carried over.
    	objectList = new ArrayList<Object[]>();
    	boldList = new ArrayList<Boolean>();

      	if (save) {

            File file = new File(Tools.getDocumentDir());
            if (!file.isDirectory())
                file.mkdirs();
            // customDlg is set before the dialog opens because BTJFileChooser asks its overwrite
            // question through it.
            customDlg = new CustomDlg(component[0].getParent());

            //Prepare FileChooser.
            fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            fileChooser.setSelectedFile(new File("tabell"));

           	// Each filter is made the current one in turn, so the last filter set is the current
           	// one when the dialog opens.
           	FileFilter filterPfd = new ExtensionFileFilter(BookitJFrame.getSuperString("txt_arcobat_reader_pdf"), "pdf");
        	fileChooser.setFileFilter(filterPfd);
        	FileFilter filterPfdLandscape = new ExtensionFileFilter(BookitJFrame.getSuperString("txt_arcobat_reader_pdf_landscape"), "pdf");
        	fileChooser.setFileFilter(filterPfdLandscape);
        	FileFilter filterOds = new ExtensionFileFilter(BookitJFrame.getSuperString("txt_open_document_ods"), "ods");
        	fileChooser.setFileFilter(filterOds);
            FileFilter filterXml = new ExtensionFileFilter(BookitJFrame.getSuperString("txt_office_xp_excel_xml"), "xml");
            fileChooser.setFileFilter(filterXml);
            FileFilter filterO2003 = new ExtensionFileFilter(BookitJFrame.getSuperString("txt_office_2003_and_older"), "csv");
            fileChooser.setFileFilter(filterO2003);
            FileFilter filterO2007 = new ExtensionFileFilter(BookitJFrame.getSuperString("txt_office_2007_and_newer"), "csv");
            fileChooser.setFileFilter(filterO2007);

            // Accessory radio buttons choose between all rows and the selected rows; 'all' starts
            // selected.
            JComponent buttonPanel = initRadioButtonPanel();
            fileChooser.setAccessory(buttonPanel);

            //Show the save dialog.
            fileChooser.setVisible(true);
            int status = fileChooser.showSaveDialog(component[0].getParent());

            if (status == JFileChooser.APPROVE_OPTION) {
                String fileName = fileChooser.getSelectedFile().toString();
                // The chosen filter, not the typed name, decides the format. The name gets the
                // filter's extension unless it already ends in a dot plus that extension, so
                // 'list' becomes 'list.pdf' while 'list.pdf' stays the same; the new name is
                // stored back in the chooser, where it is read again later.
                if (fileChooser.getFileFilter().equals(filterPfd) || fileChooser.getFileFilter().equals(filterPfdLandscape)) {
                    xmlFile = false;
             		odsFile = false;
                 	pdfFile = true;
                    if (!fileName.endsWith("pdf")
                    || fileName.charAt(fileName.length()-4) != '.') {
                        String newFileName = fileName + ".pdf";
                        fileChooser.setSelectedFile(new File(newFileName));
                    }
                    if (fileChooser.getFileFilter().equals(filterPfdLandscape))
                    	landScape = true;
                } else if (fileChooser.getFileFilter().equals(filterOds)) {
                    xmlFile = false;
             		odsFile = true;
                 	pdfFile = false;
                    if (!fileName.endsWith("ods")
                    || fileName.charAt(fileName.length()-4) != '.') {
                        String newFileName = fileName + ".ods";
                        fileChooser.setSelectedFile(new File(newFileName));
                    }
                } else if (fileChooser.getFileFilter().equals(filterO2007)) {
                    // The newer CSV option takes its delimiter from Validate.getColumnDelimiter,
                    // while the older one always uses a tab.
                    columnEnd = Validate.getColumnDelimiter();
                    xmlFile = false;
             		odsFile = false;
                 	pdfFile = false;
                    if (!fileName.endsWith("csv")
                    || fileName.charAt(fileName.length()-4) != '.') {
                        String newFileName = fileName + ".csv";
                        fileChooser.setSelectedFile(new File(newFileName));
                    }
                } else if (fileChooser.getFileFilter().equals(filterO2003)) {
                    columnEnd = '\t';
                    xmlFile = false;
             		odsFile = false;
                 	pdfFile = false;
                    if (!fileName.endsWith("csv")
                    || fileName.charAt(fileName.length()-4) != '.') {
                        String newFileName = fileName + ".csv";
                        fileChooser.setSelectedFile(new File(newFileName));
                    }
                } else {
                    // The XML filter and any other filter, such as the chooser's accept-all
                    // filter, lead to the XML format.
                    xmlFile = true;
             		odsFile = false;
                 	pdfFile = false;
                    if (!fileName.endsWith("xml")
                    || fileName.charAt(fileName.length()-4) != '.') {
                        String newFileName = fileName + ".xml";
                        fileChooser.setSelectedFile(new File(newFileName));
                      }
                }
                // Finds the 'all' button by its label text and copies its state into saveAllFlg,
                // which the table readers below consult.
                Component[] cc = buttonPanel.getComponents();
                for (int i = 0; i < cc.length; i++) {
                    JRadioButton rb = (JRadioButton)cc[i];
                    if (rb.getText().equals(BookitJFrame.getSuperString("lbl_all"))) {
                    	if (rb.isSelected()) {
                    		saveAllFlg = true;
                    	}
                    	else {
                    		saveAllFlg = false;
                    	}
                    }
                }
            } else if (status == JFileChooser.CANCEL_OPTION) {
                // Cancel returns null before any rows are read.
                return null; // Cancel pressed
            }
        }

        // Rows of every component go into the same lists one after another, each table starting
        // with its own header row; components of other kinds add nothing.
        for (int i = 0; i < component.length; i++) {
        	getComponentAsObjectList(component[i]);
        }

        if (save) {
	        // The name is read back from the chooser so that any extension added above is
	        // included.
	        String fileStr = fileChooser.getSelectedFile().toString();
	        if (fileStr != null) {
	            try {
                		if (pdfFile) {
                		  // PDF and ODS need a rectangular table, so the widest row sets the
                		  // column count.
                		  int noOfcolumns = getMaxNoOfColumns(objectList);
                		  createPdfFile(objectList, noOfcolumns, boldList, fileStr, landScape);
                		} else if (odsFile) {
                    	    int noOfcolumns = getMaxNoOfColumns(objectList);
                            // The column names given to the model are single spaces; the tables'
                            // own header rows are already part of the data.
                            String[] columns = new String[noOfcolumns];
                            for (int i =0; i < noOfcolumns; i++)
                            	columns[i] = " ";
                            TableModel model = new DefaultTableModel(toObjectArray(objectList, noOfcolumns), columns);
                            File odsFilef = new File(fileStr);
                            try {
    			                // export to an .ods file
								SpreadSheet.export(model, odsFilef, XMLFormatVersion.getDefault());
    						} catch (IOException e) {
                    			// ODS write failures are only logged, and the method still returns
                    			// as it does after a successful ODS export.
                    			logger.error(e.getMessage());
							}
                		} else if (xmlFile) {
                		  StringBuilder sb = getAsXmlStringBuilder(objectList, boldList);
                        	  try {
                                  // Written as UTF-8, matching the encoding declared in the XML
                                  // header.
                                  Writer outputStreamWriter = new BufferedWriter( new OutputStreamWriter( new FileOutputStream( fileStr ), "UTF-8" ) );
                                  outputStreamWriter.write(sb.toString());
                                  outputStreamWriter.close();
                              }
                              catch ( UnsupportedEncodingException e ) {
                    	          logger.error(e.getMessage());
                              }
                              catch ( FileNotFoundException e ) {
                    	          logger.error(e.getMessage());
                    	          // A path that cannot be opened is rethrown and turned into
                    	          // BTJPrintException by the outer catch; other IO errors here are
                    	          // only logged.
                    	          throw e;
                              }
                              catch ( IOException e ) {
                    	          logger.error(e.getMessage());
                              }
                		} else {
                        	try {
                        		// Bytes are written directly so that these three bytes come before
                        		// the text, which is then encoded as UTF-8.
                        		OutputStream out= new FileOutputStream(fileStr);
                        		// UTF-8 byte order mark
                        		byte[] ba = {(byte)0xef,(byte)0xbb,(byte)0xbf};

                        		out.write(ba);
            		        	StringBuilder sb = getAsTabSeparatedStringBuilder(objectList, columnEnd);
    			                out.write(sb.toString().getBytes("UTF-8"));
    			                out.close();
					        } catch (FileNotFoundException e) {
	                	        logger.error(e.getMessage());
	                	        throw e;
					        }
               		}

                        if (!xmlFile && !odsFile) {
                            try {
                            // Opens the written PDF or CSV file, passing 3 for PDF and 2 for CSV;
                            // XML and ODS files are not opened.
                            GlobalInfo.displayURL(fileChooser.getSelectedFile().toString(), pdfFile ? 3 : 2);
                            } catch (InterruptedException e) {
                              	logger.error(e.getMessage());
                            } catch (IOException e) {
                              	logger.error(e.getMessage());
                          	}
                        }
                } catch (Exception e) {
                    // Any exception from the writers, including IO errors not caught above,
                    // reaches the caller as BTJPrintException.
                    throw new BTJPrintException(e.getMessage());
                }
	        }

        if (!xmlFile && !odsFile)
        	return "Not Null"; //File is saved OK!
            else
            	return null;
        }
        else
        	return getAsTabSeparatedStringBuilder(objectList, columnEnd).toString();
    }

	/**
	 * A BookitJTable is read with its hidden columns left out, a PropertyListWindow contributes
	 * its property table, and anything else is ignored.
	 */
	private void getComponentAsObjectList(Component c) {
		if (c instanceof BookitJTable) {
			getBookitJTableAsObjectList((BookitJTable)c);
    	} else if (c instanceof JTable) {
            getJTableAsObjectList((JTable)c);
        } else if (c instanceof PropertyListWindow) {
        	getJTableAsObjectList(((PropertyListWindow)c).getPropertyMLst());
		}
	}

	private void getBookitJTableAsObjectList(BookitJTable table) {
        int cols = table.getColumnCount();
        // Row arrays are sized to the count of visible columns, while the loops walk every view
        // column and keep only those whose model column is not hidden.
        int colsNotHide = table.getNoColNotHide();

        // Defaults to the current selection; with saveAllFlg every row index from 0 to
        // getRowCount() - 1 is used instead. An empty selection still yields the header row.
        int[] selectedRows = table.getSelectedRows();
        if (saveAllFlg) {
        	selectedRows = new int[table.getRowCount()];
        	for (int i = 0; i < selectedRows.length; i++) {
        		selectedRows[i] = i;
        	}
        }

        int rows = selectedRows.length;
        TableModel model = table.getModel();
        Object[] row = new Object[colsNotHide];
        int col = 0;
        int modellIndex = 0;
        //Get column name
        for (int j = 0; j < cols; j++) {
            // View column j is mapped to its model index because hiding is recorded per model
            // column, and the header text is taken from the model too.
            modellIndex = table.getColumnModel().getColumn(j).getModelIndex();
            if (table.getColNotHide(modellIndex)) {
                row[col++] = model.getColumnName(modellIndex);
            }
        }
        objectList.add(row);
        boldList.add(true);
        //Get row value
        for (int i = 0; i < rows; i++) {
            row = new Object[colsNotHide];
            col = 0;
            for (int j = 0; j < cols; j++) {
				modellIndex = table.getColumnModel().getColumn(j).getModelIndex();
                if (table.getColNotHide(modellIndex)) {
                    try {
                    	Object value = table.getValueAt(selectedRows[i], j);
                    	// Null cells become empty strings, so the writers get a value for every
                    	// cell read here.
                    	row[col++] = value == null ? "" : value;
                        } catch (ClassCastException e) {
                    	logger.error(e,e);
                    }
                }
            }
            objectList.add(row);
            boldList.add(false);
        }
	}

	private void getJTableAsObjectList(JTable table) {
        // Unlike the BookitJTable reader, every view column is exported, and the headers come from
        // the table's own column names.
        int cols = table.getColumnCount();

        int[] selectedRows = table.getSelectedRows();
        if (saveAllFlg) {
        	selectedRows = new int[table.getRowCount()];
        	for (int i = 0; i < selectedRows.length; i++) {
        		selectedRows[i] = i;
        	}
        }

        int rows = selectedRows.length;
        TableModel model = table.getModel();
        Object[] row = new Object[cols];

        //Get column name
        for (int j = 0; j < cols; j++) {
            row[j] = table.getColumnName(j);
        }
        objectList.add(row);
        boldList.add(true);
        //Get row value
        for (int i = 0; i < rows; i++) {
            row = new Object[cols];
            for (int j = 0; j < cols; j++) {
                try {
                	// JTable.getValueAt takes view indexes, so rows follow the table's current
                	// sort and columns its current order; a cell that throws ClassCastException is
                	// logged and left null, which each writer treats as empty.
                	Object value = table.getValueAt(selectedRows[i], j);
                	row[j] = value == null ? "" : value;
                } catch (ClassCastException e) {
                	logger.error(e,e);
                }
            }
            objectList.add(row);
            boldList.add(false);
        }
	}

	/**
	 * Width of the widest row, and 0 for an empty list; a 3-column table followed by a 5-column
	 * table gives 5.
	 */
	private int getMaxNoOfColumns(List<Object[]> info) {
		  int size = 0;
                for (int i = 0; i < info.size(); i++) {
                  Object[] rowInfo = info.get(i);
                  if (size < rowInfo.length)
                      size = rowInfo.length;
                }
                return size;
	}

	  /**
	   * Copies the rows into a rectangular array noOfCol wide, where shorter rows keep null in
	   * their trailing cells, so a 3-value row in a 5-wide array ends with two nulls; callers pass
	   * the widest width so no row is longer than the array.
	   */
	  public static Object[][] toObjectArray(List<Object[]> info, int noOfCol) {
		  Object[][] objArr = new Object[info.size()][noOfCol ];

                for (int i = 0; i < info.size(); i++) {
                    Object[] rowInfo = info.get(i);
                	for (int j = 0; j < rowInfo.length; j++) {
                		objArr[i][j] = rowInfo[j];
                    }
                }
                return objArr;
    }

	/**
	 * Every cell is followed by columnEnd, the last one included, and every row by the line
	 * separator, so the row ('a', 5) with a tab gives 'a', tab, '5', tab. Booleans and icons
	 * become localized words, other objects use toString, and null becomes a single space.
	 */
	public static StringBuilder getAsTabSeparatedStringBuilder(List<Object[]> info, char columnEnd) {
		 StringBuilder sb = new StringBuilder();
    	 int rows = info.size();

         //Get row value
         for (int i = 0; i < rows; i++) {
        	 Object[] rowInfo = info.get(i);
        	 for (int j = 0; j < rowInfo.length; j++) {
        		 // Only String cells are cleaned of delimiters and line breaks; the toString text
        		 // of other objects is written unchanged.
        		 if (rowInfo[j] instanceof String)
        			 sb.append(removeSeparators(rowInfo[j], columnEnd));
        		 else if (rowInfo[j] instanceof Boolean) {
                     if ((Boolean) rowInfo[j] == true) {
                         sb.append(BookitJFrame.getSuperString("txt_true"));
                     } else if ((Boolean) rowInfo[j] == false) {
                         sb.append(BookitJFrame.getSuperString("txt_false"));
                     } else {
                         sb.append(" ");
                     }
        		 }
        		 else if (rowInfo[j] instanceof ImageIcon) {
                     sb.append(getImageIconDescription(rowInfo[j]));
        		 }
			 else if (rowInfo[j] != null) {
	        		 sb.append(rowInfo[j] );
	        	 }
			 else
	        		 sb.append(" ");

			 sb.append(columnEnd);
             }
        	 sb.append(PrintConst.LINE_SEPARATOR);
             }
         return sb;
	}

	/**
	 * Builds a spreadsheet XML workbook with one sheet and a 'bold' style applied to the rows that
	 * boldList flags; boldList, unless null, needs an entry for every row of info.
	 */
	public static StringBuilder getAsXmlStringBuilder(List<Object[]> info, List<Boolean> boldList) {
		 StringBuilder sb = new StringBuilder();
        	 sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        	 sb.append(PrintConst.LINE_SEPARATOR);
        	 sb.append("<ss:Workbook xmlns:ss=\"urn:schemas-microsoft-com:office:spreadsheet\">");
        	 sb.append(PrintConst.LINE_SEPARATOR);
             sb.append("<ss:Styles>");
             sb.append(PrintConst.LINE_SEPARATOR);
             sb.append("<ss:Style ss:ID=\"bold\">");
             sb.append(PrintConst.LINE_SEPARATOR);
             sb.append("<ss:Font ss:Bold=\"1\"/>");
             sb.append(PrintConst.LINE_SEPARATOR);
             sb.append("</ss:Style>");
             sb.append(PrintConst.LINE_SEPARATOR);
             sb.append("</ss:Styles>");
             sb.append(PrintConst.LINE_SEPARATOR);
             sb.append("<ss:Worksheet ss:Name=\"Blad1\">");
             sb.append(PrintConst.LINE_SEPARATOR);
             sb.append("<ss:Table>");

    	 int rows = info.size();

         //Get row value
         for (int i = 0; i < rows; i++) {
        	 Object[] rowInfo = info.get(i);
        	 if (boldList != null && boldList.get(i))
                sb.append("<ss:Row ss:StyleID=\"bold\">");
        	 else
                sb.append("<ss:Row>");

        	 sb.append(PrintConst.LINE_SEPARATOR);
        	 for (int j = 0; j < rowInfo.length; j++) {
        		 // A null cell produces no Cell element at all.
        		 if (rowInfo[j] != null) {
                     sb.append("<ss:Cell>");
                     sb.append(PrintConst.LINE_SEPARATOR);
                     sb.append("<ss:Data ss:Type=");

                	 // Only Integer values are typed Number; every other value, other numeric
                	 // types included, is written as a String, with &, < and > escaped.
                	 if (rowInfo[j] instanceof String)
                		 sb.append("\"String\">" + escapeXml((String) rowInfo[j]));
                	 else if (rowInfo[j] instanceof Boolean) {
               		     sb.append("\"String\">");
                	     if ((Boolean)rowInfo[j])
                           sb.append(BookitJFrame.getSuperString("txt_true"));
        			     else if ((Boolean)rowInfo[j] == false)
        			        sb.append(BookitJFrame.getSuperString("txt_false"));
        			     else
        			        sb.append(" ");
                	 } else if (rowInfo[j] instanceof ImageIcon)
                		 sb.append("\"String\">" + escapeXml(getImageIconDescription(rowInfo[j])));
                	 else if (rowInfo[j] instanceof Integer)
                		 sb.append("\"Number\">" + rowInfo[j]);
                	 else
                		 sb.append("\"String\">" + escapeXml(rowInfo[j].toString()));

                     sb.append("</ss:Data>");
                     sb.append(PrintConst.LINE_SEPARATOR);
                     sb.append("</ss:Cell>");
                     sb.append(PrintConst.LINE_SEPARATOR);
        		 }
             }
				sb.append("</ss:Row>");
			sb.append(PrintConst.LINE_SEPARATOR);
             }
                sb.append("</ss:Table>");
            	sb.append(PrintConst.LINE_SEPARATOR);
             sb.append("</ss:Worksheet>");
            	sb.append(PrintConst.LINE_SEPARATOR);
             sb.append("</ss:Workbook>");
            	sb.append(PrintConst.LINE_SEPARATOR);

         return sb;
	}

	/**
	 * Writes every row into one borderless iText table noOfcolumns wide, on A4 pages (rotated for
	 * landscape) with 5-point side margins and 50-point top and bottom margins. Each row uses an
	 * 8-point font, bold when boldList flags it, and completeRow fills out rows shorter than the
	 * column count.
	 */
	public static void createPdfFile(List<Object[]> info, int noOfcolumns, List<Boolean> boldList, String fileName, boolean landScape) throws FileNotFoundException, DocumentException {
        //Create PDF file with iText.
		Document document;
		if (landScape)
			document = new Document(PageSize.A4.rotate(), 5f, 5f, 50f, 50f);
		else
			document = new Document(PageSize.A4, 5f, 5f, 50f, 50f);

		PdfWriter.getInstance(document, new FileOutputStream(fileName));
		document.open();

        PdfPTable table = new PdfPTable(noOfcolumns);
        table.setTotalWidth(document.getPageSize().getWidth());

        int rows = info.size();

    	//Get row value
    	for (int i = 0; i < rows; i++) {
    		Object[] rowInfo = info.get(i);
			// Each row gets its own font, so the bold setting of one row does not carry into the
			// next.
			com.itextpdf.text.Font font = new com.itextpdf.text.Font();
			font.setFamily("sansserif");
		   	font.setSize(8);

			if (boldList != null && boldList.get(i))
				font.setStyle(com.itextpdf.text.Font.BOLD);
			else
				font.setStyle(com.itextpdf.text.Font.NORMAL);

    		for (int j = 0; j < rowInfo.length; j++) {
    			PdfPCell cell = new PdfPCell();
			   	cell.setPadding(0);
			   	cell.setBorder(PdfPCell.NO_BORDER);
    			Chunk chunk;
    			if (rowInfo[j] != null)
    				chunk = new Chunk(rowInfo[j].toString(), font);
    			else
    				chunk = new Chunk("", font);

    			cell.addElement(chunk);
				table.addCell(cell);
    		}
            table.completeRow();
    	}
        document.add(table);
        document.close();
	}

    private static String removeSeparators(Object inStr, char columnEnd) {
        String retStr = (String)inStr;
        // Replaces the delimiter with a space, removes line separators, then turns any remaining
        // newline into a space; with a tab delimiter and a CRLF separator, 'a', tab, 'b', CRLF,
        // 'c' becomes 'a bc'. The argument is cast, so only Strings may be passed.
        retStr = retStr.replace(columnEnd, ' ');
        retStr = retStr.replace(PrintConst.LINE_SEPARATOR, "");
        retStr = retStr.replace('\n', ' ');
        return retStr;

    }

    /*
     * Escapes the characters that are not allowed as text in XML.
     */
    private static String escapeXml(String text) {
        if (text == null) {
            return null;
        }
        // The ampersand is replaced first so the ampersands added by the later entities are not
        // escaped again; 'a<b&c' gives 'a&lt;b&amp;c'.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /*
     * Returns a text describing the icon.
     */
    private static String getImageIconDescription(Object oIcon) {

        // Maps an icon to a word by its description, which may be either an image path or an
        // already localized word. A null icon counts as false, a missing description gives a
        // single space, and an unrecognised description gives null.
        ImageIcon icon = (ImageIcon)oIcon;
        String retStr = null;
        if (icon == null) {
            retStr = BookitJFrame.getSuperString("txt_false");
        } else if (icon.getDescription() == null) {
            retStr = " ";
        } else if (icon.getDescription().equals("/images/no_check.gif")) {
            retStr = BookitJFrame.getSuperString("txt_false");
        } else if (icon.getDescription().equals(BookitJFrame.getSuperString("txt_false"))) {
            retStr = BookitJFrame.getSuperString("txt_false");
        } else if (icon.getDescription().equals("/images/tick_green.gif")) {
            retStr = BookitJFrame.getSuperString("txt_true");
        } else if (icon.getDescription().equals(BookitJFrame.getSuperString("txt_true"))) {
            retStr = BookitJFrame.getSuperString("txt_true");
        } else if (icon.getDescription().equals("/images/stop_transp.png")) {
            retStr = BookitJFrame.getSuperString("head_stop");
        } else if (icon.getDescription().equals(BookitJFrame.getSuperString("head_stop"))) {
            retStr = BookitJFrame.getSuperString("head_stop");
        } else if (icon.getDescription().equals("/images/warning_transp.png")) {
            retStr = BookitJFrame.getSuperString("txt_warning");
        } else if (icon.getDescription().equals(BookitJFrame.getSuperString("txt_warning"))) {
            retStr = BookitJFrame.getSuperString("txt_warning");
        }
        return retStr;
    }

	/**
	 * Accepts directories so the user can move through folders, and files whose lower-cased path
	 * ends in a dot plus the extension; 'REPORT.PDF' matches 'pdf' but 'reportpdf' does not.
	 */
	private class ExtensionFileFilter extends FileFilter {

        String description;
        String extensions;

        public ExtensionFileFilter(String description, String extension) {
            this.description = description;
            this.extensions = extension;
        }

        public String getDescription() {
            return description;
        }

        public boolean accept(File file) {
            if (file.isDirectory()) {
                return true;
            }
            String path = file.getAbsolutePath().toLowerCase();
            if (path.endsWith(extensions) && path.charAt(path.length() - extensions.length() - 1) == '.') {
                return true;
            }
            return false;
        }
    }

    /**
     * Approval completes only when the chosen file does not exist or the user confirms replacing
     * it; otherwise the dialog stays open. It asks through the outer instance's customDlg, which
     * printToFile sets before showing the dialog.
     */
    public class BTJFileChooser extends JFileChooser {
		private static final long serialVersionUID = 1L;

		public BTJFileChooser(String baseDir) {
            super( baseDir );
        }

        public void approveSelection() {
            if( !validateFile( getSelectedFile() ) ) {
                return;
            }
            super.approveSelection();
        }

        private boolean validateFile( File file ) {
            if( file.exists() ) {
                    // Ask whether to replace the file; 1 (no) is the default button, 0 is the yes answer.
                    int answer =
                        displayQuestionDlg(
                        		BookitJFrame.getSuperString("txt_file_exist_replace", file.getName()),
                        				1);
                    if( answer == 0 ) {
                        return true;
                    } else {
                        return false;
                    }
            } else {
                return true;
            }
        }
    }
	
	
	/**
	 * Displays a dialog to ask the user a question.
	 *
	 * @param questStr the message to display.
	 * @param pDefaultBtn default button selected if the user press return.
	 * @return the answer the user gave in the dialog.
	 */
	public int displayQuestionDlg(String questStr, int pDefaultBtn) {
		// Logs the question and beeps before showing it; customDlg must already be set, as
		// getPrinter and printToFile do, and callers here treat a returned 0 as yes.
		logger.info("QuestionDlg: " + questStr);
		toolkit.beep();
		return customDlg.showDlg(4, questStr, 13, pDefaultBtn);
	}

	/**
	 * Same as displayQuestionDlg but with different arguments to showDlg; getPrinter uses it for
	 * the save-as-default question.
	 */
	public int displayQuestionInformationDlg(String questStr, int pDefaultBtn) {
		logger.info("QuestionDlg: " + questStr);
		toolkit.beep();
		return customDlg.showDlg(2, questStr, 14, pDefaultBtn);
	}

    /**
     * Two buttons share one ButtonGroup and are stacked in a single GridBag column, with 'all' on
     * top, a 2-point gap below it, and 'all' preselected; printToFile later finds that button by
     * its label, so the two labels must stay distinct.
     */
    public JComponent initRadioButtonPanel() {
    	JPanel radioButtonPanel = new javax.swing.JPanel();
    	JRadioButton all = new javax.swing.JRadioButton();
        JRadioButton selected = new javax.swing.JRadioButton();
        ButtonGroup bg = new ButtonGroup();

        radioButtonPanel.setLayout(new GridBagLayout());

        all.setText(BookitJFrame.getSuperString("lbl_all"));
        radioButtonPanel.add(all, new GridBagConstraints(
            0, 0, 1, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 2, 0), 0, 0));
        selected.setText(BookitJFrame.getSuperString("lbl_selected"));
        radioButtonPanel.add(selected, new GridBagConstraints(
            0, 1, 1, 1, 0, 0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH,
            new Insets(0, 0, 0, 0), 0, 0));
        bg.add(all);
        bg.add(selected);

        all.setSelected(true);

        return radioButtonPanel;
    }
	/**
	 * Lets callers choose all rows or only the selected rows when printToFile is called without
	 * the dialog; when the dialog is shown, its radio buttons override this value.
	 */
	public void setSaveAllFlg(boolean saveAllFlg) {
		this.saveAllFlg = saveAllFlg;
	}

}
