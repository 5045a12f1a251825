/*
 * Builds a Swing window where a user picks a MARC file and chooses a catalogue supplier, MARC
 * standard, exchange format and catalogue type from comboboxes filled from the database, then
 * hands the file to LoadMarcFile for transfer. The constructor lays out the panels and listeners,
 * then calls initBTJ, which opens the connection and fills every combobox. Pressing load runs
 * checkFileFormat, which sniffs the file's format and compares it with the chosen exchange format,
 * then validateXML for XML files, and finally SendFile, which asks the database for a target
 * directory and name, transfers the file and commits or rolls back. The fields file, fileFormatInt
 * and isXML carry results from the format check into validation and transfer, so the check must
 * run first.
 */
package se.obteza.humlan.catalogue;

import com.sollalio.bookit.shared.xml.SecureXml;

import java.awt.Checkbox;
import java.awt.FileDialog;
import java.awt.event.ItemEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcSupplier;
import se.obteza.humlan.database.ac.AcSupplierCon;
import se.obteza.humlan.database.ca.CaExchangeFormat;
import se.obteza.humlan.database.ca.CaExchangeFormatCon;
import se.obteza.humlan.database.ca.CaSupplier;
import se.obteza.humlan.database.ca.CaSupplierCon;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.ca.LoadMarcFile;
import se.obteza.humlan.database.ca.MarcStd;
import se.obteza.humlan.database.ca.MarcStdCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.CharsetDetector;
import se.obteza.humlan.util.OrderedTable;

public class LoadMarcFileFrame extends BookitJFrame {
	private static final long serialVersionUID = 1L;
	static Logger logger = Logger.getLogger(LoadMarcFileFrame.class);

	/**
	 * Format numbers returned by getFileFormat; checkFileFormat compares them directly with
	 * exchange-format keys from the database, and SendFile passes them on as the exchange id.
	 */
	private static final int ISO2709 = 1;
	private static final int XML = 2;
	private static final int ROWFORMAT = 3;
	/**
	 * Catalogue supplier ids that disableOrderSuggestionChkBx treats specially: DBC unticks and
	 * locks the order suggestion checkbox, DBC_KIF ticks and locks it.
	 */
	private final static Integer DBC = 13;
	private final static Integer DBC_KIF = 14;

	/**
	 * Set by checkFileFormat from the text field; validateXML parses this File, so the format
	 * check must run before validation.
	 */
	private File file = null;
	private LoadMarcFile loadMarcFile;
	private CaSupplier caSupplier;
	private AcSupplier acSupplier;
	private MarcStd marcStd;
	private CaExchangeFormat caExchangeFormat;
	private CatalogType caCatalogType;
	private CatalogTypeCon caCatalogTypeCon;
	/**
	 * Combobox indexes are turned back into database ids through getKeyAt or getAt on these
	 * tables, subtracting one where a blank first item was added.
	 */
	OrderedTable<Integer,CatalogTypeCon> caCatalogTypeTable;
	OrderedTable<Integer,CaSupplierCon> caSupplierTable;
	OrderedTable<Integer,AcSupplierCon> acSupplierTable;
	OrderedTable<Integer,MarcStdCon> caMarcFormatTable;
	OrderedTable<Integer,CaExchangeFormatCon> caExchangeFormatTable;
	/**
	 * Only the catalogue types with chooseBool set, in combobox order after the blank first item,
	 * so combobox index i maps to validChoices entry i - 1.
	 */
	ArrayList<CatalogTypeCon> validChoices = new ArrayList<CatalogTypeCon>();
	
	private FileDialog fileDialog;
    private String marcFileStr;
	
	Integer fileFormatInt = null;// IF NO EXCHANGE FORMAT IS CHOSEN, THIS WILL HOLD
						//  THE FILE FORMAT DETECTED FROM THE FILE:
						//   - ISO2709 (INT 1)
						//   - XML (INT 2)
						//   - ROW FORMAT (INT 3)
	private boolean isXML = false; //SET TO TRUE IF THE FILES'S STRUCTURE IS XML
	/**
	 * Localized message shown when XML validation fails; set in initTexts.
	 */
	private String errorDlgString;

	private JLabel fileLbl = new JLabel();

	private BookitJTextField fileTxtFld = new BookitJTextField();
	private JLabel caSupplierLbl = new JLabel();
	private JComboBox<String> caSupplierChoice = new JComboBox<String>();
	private JLabel caMarcFormatLbl = new JLabel();
	private JComboBox<String> caMarcFormatChoice = new JComboBox<String>();
	private JLabel caExchangeFormatLbl = new JLabel();
	private JComboBox<String> caExchangeFormatChoice = new JComboBox<String>();
	private JLabel caCatalogTypeLbl = new JLabel();
	private JComboBox<String> caCatalogTypeChoice = new JComboBox<String>();

	private JButton closeBtn = new DefaultActionButton();
	private JButton loadBtn = new DefaultActionButton();
	private JButton getFileBtn = new DefaultActionButton();
	private JLabel orderSuggestionLbl = new JLabel();
	private Checkbox orderSuggestionChkBox = new Checkbox();
	private JLabel acSupplierLbl = new JLabel();
	private JComboBox<String> acSupplierChoice = new JComboBox<String>();
	private BookitJTextArea statusTxtArea = new BookitJTextArea();
	private JLabel statusLbl = new JLabel();
	private JScrollPane ftpStatusScrollPane = new JScrollPane();

	/**
	 * Borders are kept as fields so initTexts can set their titles after the panels have been
	 * built.
	 */
	TitledBorder SelectPanelBorder = BookitBorderFactory.createTitledBorder();
	TitledBorder LoggPanelBorder = BookitBorderFactory.createTitledBorder();

	/**
	 * Lays out the selection, status and button panels and wires the listeners before initBTJ; any
	 * database failure in initBTJ propagates out of the constructor.
	 */
	public LoadMarcFileFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		setLayout(
				new MigLayout("insets 0 2 2 2, fill", "", "[]2[]"));
		setVisible(false);

		JPanel SelectPanel = new JPanel(new MigLayout(
				"insets 0 0 0 0, fill"));

		SelectPanel.setBorder(SelectPanelBorder);

		SelectPanel.add(fileLbl, "width 110!");
		SelectPanel.add(fileTxtFld, "span 3, growx, pushx");
		SelectPanel.add(getFileBtn, "wrap");

		SelectPanel.add(caSupplierLbl, "width 110!");
		SelectPanel.add(caSupplierChoice, "width 150!");
		SelectPanel.add(orderSuggestionLbl);
		SelectPanel.add(orderSuggestionChkBox, "wrap");

		SelectPanel.add(caMarcFormatLbl, "width 110!");
		SelectPanel.add(caMarcFormatChoice, "width 150!");
		SelectPanel.add(acSupplierLbl);
		SelectPanel.add(acSupplierChoice, "wrap");

		SelectPanel.add(caExchangeFormatLbl, "width 110!");
		SelectPanel.add(caExchangeFormatChoice, "width 150!, wrap");

		SelectPanel.add(caCatalogTypeLbl, "width 110!");
		SelectPanel.add(caCatalogTypeChoice, "width 150!, wrap");

		add(SelectPanel, "growx, wrap");

		/**
		 * STATUS PANEL
		 */
		JPanel LoggPanel = new JPanel(new MigLayout(
				"insets 0 0 0 0, fill"));

		LoggPanel.setBorder(LoggPanelBorder);

		add(LoggPanel, "grow, push, wrap");

		statusTxtArea.setColumns(60);
		statusTxtArea.setRows(10);
		statusTxtArea.setEditable(false);
		statusTxtArea.setFont(BookitJFrame.boldFontS);
		statusTxtArea.setBackground(javax.swing.UIManager.getDefaults().getColor("TextField.inactiveBackground"));

		ftpStatusScrollPane.setViewportView(statusTxtArea);

		LoggPanel.add(ftpStatusScrollPane, "grow, push, wrap");

		// ************************* Frame buttons
		JPanel buttonPanel = new JPanel(new MigLayout(
				"insets 0 0 1 2, fill"));
		buttonPanel.add(loadBtn, "cell 0 0");
		buttonPanel.add(closeBtn, "cell 1 0");
		add(buttonPanel, "split 2, align right");

		// Load stays disabled until the file field holds text, enabled either by the key listener
		// or by picking a file.
		loadBtn.setEnabled(false);

		SymAction lSymAction = new SymAction();
		loadBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		// One SymItem instance serves both the checkbox and the supplier combobox and dispatches
		// on the event source.
		SymItem lSymItem = new SymItem();
		orderSuggestionChkBox.addItemListener(lSymItem);
		caSupplierChoice.addItemListener(lSymItem);
		SymKey symKey = new SymKey();
		fileTxtFld.addKeyListener(symKey);
		getFileBtn.addActionListener(lSymAction);

		initBTJ();

		pack();
	}// end of constructor

	/**
	 * Sets labels, button texts, the XML error message and both border titles from localized
	 * strings.
	 */
	@Override
	public void initTexts() {

		fileLbl.setText(getString("lbl_file"));
		caSupplierLbl.setText(getString("lbl_ca_supplier"));
		acSupplierLbl.setText(getString("lbl_ac_supplier"));

		getFileBtn.setText(getString("btn_get_file"));
		loadBtn.setText(getString("btn_load"));
		closeBtn.setText(getString("btn_close"));

		orderSuggestionLbl.setText(getString("lbl_chbx_order_suggestion"));
		statusLbl.setText(getString("lbl_load_status"));

		caMarcFormatLbl.setText(getString("lbl_marc_format"));
		caExchangeFormatLbl.setText(getString("lbl_exchange_format"));
		caCatalogTypeLbl.setText(getString("lbl_record_type"));

		errorDlgString = getString("txt_not_valid_xml");
		SelectPanelBorder.setTitle(getString("txt_filval"));
		LoggPanelBorder.setTitle(getString("lbl_load_status"));

	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException,BTJCreateFrameException {
		super.initBTJ();
		// Every database helper below shares this one connection, so the commit or rollback in
		// SendFile covers work done through loadMarcFile.
		dbConn = new DBConn(this);
		loadMarcFile = new LoadMarcFile(dbConn);
		caSupplier = new CaSupplier(dbConn);
		acSupplier = new AcSupplier(dbConn);
		marcStd = new MarcStd(dbConn);
		caExchangeFormat = new CaExchangeFormat(dbConn);
		// Exchange formats are filled before suppliers, and the final
		// caSupplierChoice_ItemStateChanged call runs after every combobox is filled, so the first
		// supplier's MARC format and exchange format get selected.
		fillExchangeFormatChoice();
		fillCaSupplierChoice();
		fillAcSupplierChoice();
		fillMarcFormatChoice();
		fillCaCatalogTypeChoice();
		// Resets the form to its start state: empty path, order suggestion unticked and the
		// purchase supplier box disabled until the checkbox is ticked.
		fileTxtFld.setText("");
		setDefaultBtn(closeBtn);
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		orderSuggestionChkBox.setState(false);
		acSupplierChoice.setEnabled(false);
		statusTxtArea.setText("");
		orderSuggestionChkBox.setVisible(true);
		orderSuggestionLbl.setVisible(true);
		acSupplierLbl.setVisible(true);
		acSupplierChoice.setVisible(true);
		// Enable&Set order suggestion check box.
		caSupplierChoice_ItemStateChanged();
	}

	/**
	 * Always allows closing, so closeBtn_ActionPerformed closes without asking.
	 */
	@Override
	public boolean canClose() {
		return true;
	}

	/**********************************************
	 * fill catalogue supplier choice
	 **********************************************
	 */
	private void fillCaSupplierChoice() {
		// No blank entry is added, so a supplier combobox index equals the table position read by
		// getAt and getKeyAt; a database error is only logged, leaving the box empty.
		try {
			caSupplierTable = caSupplier.getAll();
			Enumeration<CaSupplierCon> enumeration = caSupplierTable.elements();
			CaSupplierCon con;
			while (enumeration.hasMoreElements()) {
				con = enumeration.nextElement();
				caSupplierChoice.addItem(con.suppDescrStr);
			}
		} catch (SQLException e) {
			logger.error(e,e);
		}

	}

	private void fillAcSupplierChoice() {
		try {
			// Only suppliers of supplier type 1 are listed; the box shows their oldIdStr values,
			// and SendFile maps the index back through acSupplierTable.getKeyAt.
			acSupplierTable = acSupplier.getAllSupplierForSupplierType(1);
			Enumeration<AcSupplierCon> enumeration = acSupplierTable.elements();
			AcSupplierCon con;
			while (enumeration.hasMoreElements()) {
				con = enumeration.nextElement();
				acSupplierChoice.addItem(con.oldIdStr);
			}
		} catch (SQLException e) {
			this.displayExceptionDlg(e);
		}

	}

	private void fillMarcFormatChoice() {
		try {
			// No blank entry here either, so the MARC combobox index equals the table position
			// SendFile reads.
			caMarcFormatTable = marcStd.getAll();
			Enumeration<MarcStdCon> enumeration = caMarcFormatTable.elements();
			while (enumeration.hasMoreElements()) {
				caMarcFormatChoice.addItem(enumeration.nextElement().descName);
			}

		} catch (SQLException e) {
			this.displayExceptionDlg(e);
		}

	}

	private void fillExchangeFormatChoice() {

		try {
			// The blank first item stands for no exchange format chosen; each later index is one
			// above its table position, hence the minus one in getExchangeFormat and SendFile.
			caExchangeFormatChoice.addItem("");
			caExchangeFormatTable = caExchangeFormat.getAllExchangeFormats();
			CaExchangeFormatCon exchangeFormat;
			Enumeration<CaExchangeFormatCon> enumeration;
			enumeration = caExchangeFormatTable.elements();
			while (enumeration.hasMoreElements()) {
				exchangeFormat = enumeration.nextElement();
				caExchangeFormatChoice.addItem(exchangeFormat.getCaExchangeNameStr());
			}

		} catch (SQLException e) {
			this.displayExceptionDlg(e);
		}
	}

	private void fillCaCatalogTypeChoice() {
		try {
			// Only types flagged chooseBool are offered, and validChoices records them in the same
			// order so SendFile can map a selection back to its type id; index 0 is the blank
			// entry for no catalogue type.
			caCatalogType = new CatalogType(dbConn);
			caCatalogTypeTable = caCatalogType.getAllInfo();
			caCatalogTypeChoice.addItem("");
			for (int i = 0; i < caCatalogTypeTable.size(); i++) {
				caCatalogTypeCon = caCatalogTypeTable.getAt(i);
				if (caCatalogTypeCon.chooseBool) {
					caCatalogTypeChoice.addItem(caCatalogTypeCon.nameStr);
					validChoices.add(caCatalogTypeCon);
				}

			}
			caCatalogTypeChoice.setSelectedIndex(0);
		} catch (SQLException e) {
			this.displayExceptionDlg(e);
		}
	}

	/**
	 * This method checks the file's format against the chosen format in the
	 * choice box (if a format has been chosen).
	 * 
	 * @return true if the file can be loaded with the chosen or detected format
	 */
	private boolean checkFileFormat() {
		// Read before the file is opened; the code below treats a null result as no format chosen.
		Integer exchangeFormat = getExchangeFormat();
		try {
			// The File is kept for validateXML, while the reader is consumed line by line in
			// getFileFormat.
			file = new File(fileTxtFld.getText());
			FileReader reader = new FileReader(file);
			BufferedReader buffRead = new BufferedReader(reader);
			Integer fileFormat = getFileFormat(buffRead);
			if (exchangeFormat != null) {// a format has already been chosen in
											// the choice box
				if (fileFormat.compareTo(exchangeFormat) != 0) {
					String message = getString("txt_wrong_format");
					String correctFormatStr = getString("txt_files_format");

					/*
					 * THE CHOSEN FORMAT DOES NOT MATCH THE FORMAT DETECTED BY
					 * INSPECTING THE FILE - NOTIFY THE USER OF THE FILE'S FORMAT.
					 */
					this.displayInfoDlg(message + " " + correctFormatStr + " " + getFileFormatName(fileFormat));
					caExchangeFormatChoice.setSelectedIndex(fileFormat);// display
																		// the
																		// format
																		// the
																		// user
																		// should
																		// have
																		// chosen
																		// in
																		// the
																		// choice
																		// box
					return false;

				} else {
					if (fileFormat != null && fileFormat == XML) {// FILE IS XML
						isXML = true;
						return true;
					} else {
						isXML = false;
						return true;
					}
				}
			} else {// NO FORMAT CHOSEN BY USER, SET THIS INTEGER TO WHAT
					// FORMAT WE DECIDED EARLIER
				fileFormatInt = new Integer(fileFormat);
				if (fileFormatInt==XML) {//THIS WILL BE IN XML FORMAT (2 INT)
					isXML = true;
				} else {
					isXML = false;
				}
				return true;
			}
		} catch (FileNotFoundException e) {
			// A missing file shows the error and returns false, so loadBtn_ActionPerformed does
			// nothing more; isXML is recomputed from any format left from an earlier check.
			this.displayExceptionDlg(e);
			if (fileFormatInt!=null && fileFormatInt==XML) {//THIS WILL BE IN XML FORMAT (2 INT)
				isXML = true;
			} else {
				isXML = false;
			}
			return false;
		}

	}

	/*
	 * Returns true if the line contains XML markup.
	 */
	private boolean isXML(String str){
		if (str.indexOf("<?xml")!=-1) {
			return true;
		}
		if (str.indexOf("</leader>")!=-1) {
			return true;
		}
		if (str.indexOf("</controlfield>")!=-1) {
			return true;
		}
		if (str.indexOf("</datafield>")!=-1) {
			return true;
		}
		return false;
	}
	
	private Integer getExchangeFormat() {
		// Subtracts one to skip the blank first item; with the blank entry selected the index
		// passed is -1.
		Integer format = caExchangeFormatTable.getKeyAt(caExchangeFormatChoice.getSelectedIndex() - 1);
		return format;
	}

	/**
	 * Reads lines until one decides the format: the first line with XML markers gives XML, a line
	 * over 36000 characters gives ISO2709. Otherwise more than one line means row format and zero
	 * or one line means ISO2709, e.g. a single 500-character line still reports ISO2709. After a
	 * read error the lines counted so far decide.
	 */
	private Integer getFileFormat(BufferedReader buffRead) {
		int rows = 0;
		boolean EOF = false;
		try {
			while (EOF == false) {
				String line = buffRead.readLine();
				if (line==null) {
					EOF=true;
					continue;
				}
				rows++;
				if (isXML(line)) {//XML can have multiple rows...check this first
					return new Integer(XML);
				} else if (line.length() > 36000) { //iso2709
					return new Integer(ISO2709);
				}
			}
		} catch (IOException e) {
			this.displayExceptionDlg(e);
		}
		if (rows > 1) {//row format
			return new Integer(ROWFORMAT);
		}
		
		return new Integer(ISO2709); //iso2709
	}

	/**
	 * Return the name of the Cataloguing exchange format
	 * 
	 * @param formatID
	 *            The exchange format's id, corresponds to the combobox choice
	 *            index
	 * @return the name of the exchange format to the given id.
	 */
	private String getFileFormatName(Integer formatID) {
		// The format number is used as a table key here, not as a combobox index.
		CaExchangeFormatCon formatCon = caExchangeFormatTable.get(formatID);
		return formatCon.getCaExchangeNameStr();
	}

	/**********************************************
	 * This class implements the ActionListener interface. The method
	 * actionPerformed() is invoked from the buttons in the frame.
	 **********************************************
	 */
	class SymAction implements java.awt.event.ActionListener {
		/**
		 * Routes each click by comparing the event source with the three buttons.
		 */
		@Override
		public void actionPerformed(java.awt.event.ActionEvent e) {
			Object object = e.getSource();
			if (object == loadBtn) {
				loadBtn_ActionPerformed();
			} else if (object == closeBtn) {
				closeBtn_ActionPerformed();
			} else if (object == getFileBtn) {
				getFileBtn_ActionPerformed();
			}
		}
	}

	/**********************************************
	 * This class implements the ItemListener interface. The method
	 * itemStateChanged() is invoked from the order suggestion checkbox and
	 * from the catalogue supplier combobox.
	 **********************************************
	 */

	class SymItem implements java.awt.event.ItemListener {
		@Override
		public void itemStateChanged(ItemEvent event) {
			setChoiceStates(event);
		}
	}

	/**********************************************
	 * This class implements the KeyListener interface. The method keyReleased()
	 * is invoked from the textfields
	 **********************************************
	 */
	private class SymKey extends java.awt.event.KeyAdapter {
		@Override
		public void keyReleased(java.awt.event.KeyEvent event) {
			Object object = event.getSource();

			if (object == fileTxtFld) {
				fileTxtFld_TextValueChanged();

			}
		}
	}

	private void setChoiceStates(ItemEvent event) {
		Object object = event.getSource();
		if (object == orderSuggestionChkBox) {
			setAcSupplierChoiceState();
		} else if (object == caSupplierChoice) {
			caSupplierChoice_ItemStateChanged();
		}
	}

	/** enable or disable ac supplier choice */
	private void setAcSupplierChoiceState() {
		// The purchase supplier box is usable only while order suggestion is ticked; SendFile
		// likewise sends an acSupplierID only then.
		if (orderSuggestionChkBox.getState()) {
			acSupplierChoice.setEnabled(true);
		} else {
			acSupplierChoice.setEnabled(false);
		}
	}

	void loadBtn_ActionPerformed() {
		// A false result means a missing file or a format mismatch, and nothing else happens.
		boolean ret = checkFileFormat();
		boolean isValid = true;
		if (ret) {/*
					 * This method returns true if any format has been chosen
					 * manually by the user or that a file format has been
					 * chosen from within the checkFileFormat method above.
					 */
			setWaitCursor();
			// Only XML files are validated; ISO2709 and row-format files go straight to transfer.
			if (isXML) {//IF FILE IS IN XML FORMAT - VERIFY IT.
				if (validateXML()==false) {
					isValid = false;
				}
			}
			if (isValid) {// CONTINUE WITH FILE TRANSFER
				Thread t = new Thread(new SendFile());
				// run() is called directly rather than start(), so the transfer completes on this
				// thread before the cursor is restored and the frame is brought to front.
				t.run();
			} else if (isXML){
				displayErrorDlg(errorDlgString);
			}
			setDefaultCursor();
			toFront();
		}
	}

	void closeBtn_ActionPerformed() {
		// Check if it should be allowed to close the window (no pending
		// changes...)
		if (canClose()) {
			close();
		}
	}

	void caSupplierChoice_ItemStateChanged() {
		// Applies the supplier's stored defaults: its MARC format and exchange format are selected
		// by name, and with no exchange format the blank entry is picked.
		CaSupplierCon supplierCon = caSupplierTable.getAt(caSupplierChoice.getSelectedIndex());

		caMarcFormatChoice.setSelectedItem(supplierCon.marcName);
		if (supplierCon.exchangeFormatNameStr != null) {
			caExchangeFormatChoice.setSelectedItem(supplierCon.exchangeFormatNameStr);
		} else {
			caExchangeFormatChoice.setSelectedIndex(0);
		}

		int marcId = GlobalInfo.getMarcStdId();

		// The order suggestion checkbox is adjusted only when the global MARC standard id is 2;
		// otherwise it keeps its state.
		if (2 == marcId) {
			disableOrderSuggestionChkBx(supplierCon.suppIdInt);
		}
	}

	private void enableOrderSuggestionChkBx() {
		orderSuggestionChkBox.setState(false);
		orderSuggestionChkBox.setEnabled(true);
	}

	/**
	 * Example: supplier id 14 ticks and locks the checkbox, and setAcSupplierChoiceState then
	 * enables the purchase supplier box; any id other than 13 or 14 unticks and unlocks it.
	 */
	private void disableOrderSuggestionChkBx(Integer suppId) {
		if (suppId.equals(DBC)) {
			orderSuggestionChkBox.setState(false);
			orderSuggestionChkBox.setEnabled(false);
		} else if (suppId.equals(DBC_KIF)) {
			orderSuggestionChkBox.setState(true);
			orderSuggestionChkBox.setEnabled(false);
		} else {
			enableOrderSuggestionChkBx();
		}
		setAcSupplierChoiceState();
	}

	void fileTxtFld_TextValueChanged() {
		// An empty path disables load and moves the default button back to close; any other text
		// enables load even if no such file exists, which checkFileFormat reports later.
		if (fileTxtFld.getText().equals("")) {
			if (loadBtn.isEnabled()) {
				loadBtn.setEnabled(false);
				setDefaultBtn(closeBtn);
			}
		} else {
			loadBtn.setEnabled(true);
			setDefaultBtn(loadBtn);
		}
	}
	
	/**********************************************
	 * Get file button clicked...opens up a file dialog..
	 **********************************************
	 */
	void getFileBtn_ActionPerformed() {

		fileTxtFld.setText("");
		fileDialog = new FileDialog(this, getString("txt_filval"), FileDialog.LOAD);
		fileDialog.setVisible(true);
		// The path is directory plus file name; if the dialog is cancelled getFile is null and the
		// field stays empty.
		marcFileStr = fileDialog.getDirectory() + fileDialog.getFile();
		if (fileDialog.getFile() != null) {

			try {

				fileTxtFld.setText(marcFileStr);
				// The focus request is queued so it runs after this handler has disposed the
				// dialog and brought the frame to front.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						loadBtn.requestFocusInWindow();
					}
				});
				fileDialog.dispose();
				toFront();
				if (loadBtn.isEnabled() == false) {
					loadBtn.setEnabled(true);
					setDefaultBtn(loadBtn);
				}
			} catch (Exception e) {
				logger.debug(e.getMessage());
			}
		}
	}

	/**
	 * Validate the XML file against an xsd schema (if its MarcXML)
	 * @return True if its valid, false otherwise.
	 */
	private boolean validateXML() {
		try {
			SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			SecureXml.restrictSchemaFactory(factory);
			// Created with no sources, this schema validates against whatever schemas the document
			// names in its own schemaLocation hints.
			Schema schema = factory.newSchema();
			DocumentBuilderFactory docFactory = SecureXml.newSecureDocumentBuilderFactory();

			// Validate against the schema
			// ...................................
			docFactory.setNamespaceAware(true);
			docFactory.setSchema(schema);

			DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
			org.w3c.dom.Document doc = docBuilder.parse(file);
			// After a successful validating parse, the root's xsi:schemaLocation must also be one
			// of the two accepted pairs; a mismatch throws and is caught below.
			matchSchemaLocation(doc.getDocumentElement().getAttribute("xsi:schemaLocation"));
			return true;
		} catch (Exception e) {
			// Any failure, whether a parse error, a validation error or a schema location
			// mismatch, returns false.
			return false;
		}
	}

	/**
	 * Accepts, ignoring case, only the MARC21 slim or the OAI-PMH namespace and schema pair;
	 * anything else throws a RuntimeException that validateXML turns into false.
	 */
	private void matchSchemaLocation(String schemaLocation) throws RuntimeException {
		// Collapse white space to single spaces, as only the exact namespace and
		// location pairs below are accepted.
		schemaLocation = schemaLocation.replaceAll("\\s+", " ");
		if (!schemaLocation.equalsIgnoreCase("http://www.loc.gov/MARC21/slim http://www.loc.gov/standards/marcxml/schema/MARC21slim.xsd")
				&& !schemaLocation.equalsIgnoreCase("http://www.openarchives.org/OAI/2.0/ http://www.openarchives.org/OAI/2.0/OAI-PMH.xsd")) {
			throw new RuntimeException();
		}
	}
	
	
	/**
	 * Gathers ids from the comboboxes, asks LoadMarcFile for a target directory and new file name,
	 * transfers the file there and commits or rolls back on the shared connection.
	 */
	public class SendFile implements Runnable {

		@Override
		public void run() {

			Integer caCatalogTypeId = null;
			
			// Only the text after the last dot is removed, e.g. a.b.mrc becomes a.b; a name with
			// no dot is kept whole.
			String filename = new File(fileTxtFld.getText()).getName();//get only filename w/o path
			if (filename.indexOf(".")!=-1) {
				//make sure we remove the file extention from the name since we will 
				//change the filename using an auto generated number
				filename = filename.substring(0,filename.lastIndexOf("."));
			}

			Integer caSupplierID = caSupplierTable.getKeyAt(caSupplierChoice.getSelectedIndex());
			Integer acSupplierID = null;
			if (orderSuggestionChkBox.getState()) {
				acSupplierID = acSupplierTable.getKeyAt(acSupplierChoice.getSelectedIndex());
			}

			if (caCatalogTypeChoice.getSelectedIndex()!=0)
			{
				// Index 0 is the blank entry and leaves the type id null; index i maps to
				// validChoices entry i - 1.
				caCatalogTypeId = validChoices.get(caCatalogTypeChoice.getSelectedIndex()-1).catalogTypeIdint;
			}

			Integer caMarcID = caMarcFormatTable.getKeyAt(caMarcFormatChoice.getSelectedIndex());
			Integer caExchangeID;
			// fileFormatInt is set only when no exchange format was chosen; otherwise the combobox
			// choice minus the blank item gives the id.
			if (fileFormatInt==null) {
				caExchangeID = caExchangeFormatTable.getKeyAt(caExchangeFormatChoice.getSelectedIndex() - 1);
			} else {
				caExchangeID = fileFormatInt;
			}


			try {
				// The first request passes true; an exchange id of 1, equal to the ISO2709
				// constant, sets the ISO2709 flag passed to sendFile.
				Hashtable<String,String> h = loadMarcFile.getTransferInfo(true,filename,caSupplierID,acSupplierID,caMarcID,caExchangeID, caCatalogTypeId);
				// Cleared once transfer info is obtained, so the next load reads the exchange
				// format afresh.
				fileFormatInt = null;//RESET THIS
				if (sendFile(h.get("DIR"),h.get("NEW_FILE_NAME"),(caExchangeID==1)? true: false)) {
					loadBtn.setEnabled(false);
					setDefaultBtn(closeBtn);
					dbConn.commit();
					// showMessage reads the path from the text field, so it must run before the
					// field is cleared.
					showMessage(true);
					fileTxtFld.setText("");

				} else {
					dbConn.rollback();
					showMessage(false);
				}
			} catch (SQLException e) {
				// For this error code the database message is shown as a question; answering yes
				// (result 0) repeats the request with false as the first argument and the same
				// ids.
				if (e.getErrorCode()==50794) {
					int res = displayQuestionDlg(e.getMessage(), 1);
					if (res ==0) {//YES
						try {
							Hashtable<String,String> h = loadMarcFile.getTransferInfo(false,filename,caSupplierID,acSupplierID,caMarcID,caExchangeID, caCatalogTypeId);
							if (sendFile(h.get("DIR"),h.get("NEW_FILE_NAME"),(caExchangeID==1)? true: false)) {
								loadBtn.setEnabled(false);
								setDefaultBtn(closeBtn);
								dbConn.commit();
								showMessage(true);
								fileTxtFld.setText("");

							} else {
								dbConn.rollback();
								showMessage(false);
							}
						} catch (SQLException exx) {
							displayExceptionDlg(exx);
						}
					}
				} else {
					displayExceptionDlg(e);
				}
			} catch (Exception e) {
				displayExceptionDlg(e);
			}
		}//run

		/**
		 * This method should accept the received filenameStr and return true/false if its uploaded or not
		 * 
		 * @return returns true if the file was uploaded to the appropriate directory
		 */
		public boolean sendFile(String dir, String newFileName, boolean isISO2709) {
			try {
				// Returns false without transferring when the path is not a regular file or its
				// name holds anything but letters, digits, underscore, hyphen and dot, e.g. my
				// file.mrc fails on the space.
				File f = new File(fileTxtFld.getText());
				if (!f.isFile()) {
					return false;
				} else {
					
					String fileNameStr = f.getName();
					//return false unless all chars in filenameStr match requirements (no whitespace or scandic characters allowed)
					if (!fileNameStr.matches("[_a-zA-Z0-9\\-\\.]+")) {
						displayInfoDlg(getString("txt_wrong_char_in_filename"));
						return false;
					}
				}
				// Only whether the detected charset equals UTF-8 is passed on to transferMarcFile.
				String charSet = CharsetDetector.detectEncodingInFile(fileTxtFld.getText(), "UTF-8");
				loadMarcFile.transferMarcFile(dir,newFileName, f, charSet.equals("UTF-8"), isISO2709);//transfer marc file
			} catch (Exception e) {
				// Any exception, including a failed transfer, is logged at debug level and
				// reported as false, which makes run roll back.
				logger.debug("Exception: " + e);
				return false;
			}
			return true;
		}

	}//SendFile

	/**
	 * Appends the file path and the outcome as one line to the status log, and also shows the
	 * outcome in a dialog.
	 */
	private void showMessage(boolean succeed) {
		String message;
		if (succeed) {
			message = getString("txt_file_transfer_done");
		} else {
			message = getString("txt_file_transfer_failed");
		}
		statusTxtArea.append(fileTxtFld.getText());
		statusTxtArea.append("  ");
		statusTxtArea.append(message);
		statusTxtArea.append("\n");
		displayInfoDlg(message);
	}

}// end of class LoadMarcFileFrame
