package se.obteza.humlan.catalogue.cataloguing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import se.obteza.humlan.catalogue.AuthPostFrame;
import se.obteza.humlan.catalogue.CaFictCopyFrame;
import se.obteza.humlan.catalogue.ResourceFrame;
import se.obteza.humlan.catalogue.SearchAuthFrame;
import se.obteza.humlan.catalogue.locate.LocateFrame;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.CodeValue;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.ca.CaAuthField;
import se.obteza.humlan.database.ca.CaAuthFieldCon;
import se.obteza.humlan.database.ca.CaCataloguingM21Choice;
import se.obteza.humlan.database.ca.CaFormCon;
import se.obteza.humlan.database.ca.CaLitCat;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CaObjCode;
import se.obteza.humlan.database.ca.CaSupplier;
import se.obteza.humlan.database.ca.CatRecAgeCon;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.template.CaTemplateGroup;
import se.obteza.humlan.database.ca.template.CaTemplateGroupCon;
import se.obteza.humlan.kif.OrderFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.periodica.order.PeOrderFrame;
import se.obteza.humlan.util.OrderedTable;

public class CataloguingFrame extends BookitJFrame {

	//==============================================================
	// Private Members
	//==============================================================	
	
	/**
	 * Data access object for the template groups.
	 */
	private CaTemplateGroup templateGroup = null;
	private CatalogType catalogType = null;
	private CaCataloguingM21Choice caCataloguingM21Choice = null;
	private CaSupplier caSupplier = null;

	private CaAuthField caAuthField = null;

	//====================================================================

	/**
	 * Templates that have been fetched from the Database in this object.
	 */
	private OrderedTable<Integer, CaTemplateGroupCon> templateGroups = null;
	private OrderedTable<Integer, CaFormCon> formatOrdTab = null;
	private OrderedTable<Integer, CatalogTypeCon> catalogTypeOrdTab = null;
	private OrderedTable<String, String> objCodeOrdTab = null;
	private OrderedTable<Integer, String> caSupplierOTab = null;
	private IdCodeNameTable<Integer, String, String> countryTable = null;
	private IdCodeNameTable<String, String, String> langTable = null;
	private IdCodeNameTable<Integer, String, String> publTypeTable = null;
	private OrderedTable<Integer, CaLitCatCon> caLitCatOrdTab = null;
	private OrderedTable<String, CaAuthFieldCon> authFieldOTab = null;
	protected OrderedTable<String, CatRecAgeCon> ageGroupOrdTab = null;


	private  OrderFrame orderFrame = null;
	private PeOrderFrame peOrderFrame = null;
	private  LocateFrame locateFrame = null;
	private  AuthPostFrame authPostFrame = null;
	private  ResourceFrame resourceFrame = null;
	private  CaFictCopyFrame fictCopyFrame = null;

	private  SearchAuthFrame searchAuthFrame = null;

    private int marcStdId;
	boolean dataHasChanged = false;
	boolean disableComboBoxListener = false;
	private boolean isAuthpost = false;
	// Strings that should only be declared once ( -> LYDA FASTA <- ):
	private String kifChoiceStr;
	private String illChoiceStr;
	private String peChoiceStr;
	
	//==============================================================
	// Components
	//==============================================================	

	//---------------------------------
	// Boxes
	//---------------------------------	
	
	private BookitCodeJComboBox objCodeChoice = new BookitCodeJComboBox();
	private JComboBox<String> fictRefChoice = new JComboBox<String>();
	private JComboBox<String> mainLangChoice = new JComboBox<String>();
	private JComboBox<String> publTypeChoice = new JComboBox<String>();
	private JComboBox<String> ageGroupChoice = new JComboBox<String>();
	private JComboBox<String> countryOriginChoice = new JComboBox<String>();
	private JComboBox<String> formatComboBox = new JComboBox<String>();
	private JCheckBox oaiChkBox = new JCheckBox();
	private JComboBox<String> sendToComboBx = new JComboBox<String>();
	private BookitJComboBox catFormatComboBx = new BookitJComboBox();

	//---------------------------------
	// Buttons
	//---------------------------------	

	private EditJButton modFieldBtn = new EditJButton();
	private DeleteJButton delFieldBtn = new DeleteJButton();
	
	private JMenuItem addRowMenuItem = new JMenuItem();
	private JMenuItem removeRowMenuItem = new JMenuItem();
	private JMenuItem helpMenuItem = new JMenuItem();
	
	//---------------------------------
	// Textareas
	//---------------------------------

	private BookitJTextArea dummyTextArea = new BookitJTextArea();

	//---------------------------------
	// Tables
	//---------------------------------
	
	public BookitJTable<Integer, CatalogFieldCon> catalogTable;
	
	//==============================================================	
	// Table Models
	//==============================================================		
	
	public ListTableModel<Integer, CatalogFieldCon> catalogTableModel;
	
	//==============================================================	
	// Table Headers
	//==============================================================
	
	private String[] catalogTableHeaders;
	private String[] catalogTableHeadersTooltip;

	//==============================================================	
	// Initialization Methods
	//==============================================================	
	
	private void initValues() {
		fillMarcFormatOptions();
		fillSendToOptions();
		fillCatFormatOptions();
		fillMardDependentOptions();
		fetchTemplateGroups();
		fetchCaSupplier();
		fetchAuthField();
		
		caAuthField = new CaAuthField(dbConn);

		// Configure the dummy text area
		dummyTextArea.setLineWrap(true);
		dummyTextArea.setWrapStyleWord(true);
		dummyTextArea.setSize(new Dimension(400, 300));
		dummyTextArea.setMinimumSize(new Dimension(400, 300));
		dummyTextArea.setPreferredSize(new Dimension(400, 300));

		try {
			oaiChkBox.setVisible(GlobalInfo.isAvailableModule("module_oai"));
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}

		enableButtons(false);
		
		// Disable buttons
		modFieldBtn.setEnabled(false);
		delFieldBtn.setEnabled(false);
		
	}
	
	private void fillMardDependentOptions() {
		if (marcStdId == 1) {
			fillObjCodeOptions();
			fillpublTypeOptions();
			fillCountryOriginOptions();
			fillMainLangOptions();
			fillAgeGroupOptions();
			fillfictRefOptions();
		} else if (marcStdId == 3){
			caCataloguingM21Choice = new CaCataloguingM21Choice(dbConn);
			try {
				caCataloguingM21Choice.getAllChoices();
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
	}
	
	private void createTables() {
		catalogTableModel = createCatalogTableModel();
		catalogTable = createCatalogTable(catalogTableModel);
	}
	
	private BookitJTable<Integer, CatalogFieldCon> createCatalogTable(
			ListTableModel<Integer, CatalogFieldCon> model) {
		
		BookitJTable<Integer, CatalogFieldCon> table = new BookitJTable<Integer, CatalogFieldCon>(model);
		
		table.addPropertyChangeListener(new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					
					catalogTable_actionPerformed();
					
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					
					catalogTable_ItemStateChanged();
					
				}
				
			}
		});
		
		if (GlobalParams.AUTH_RECORDS) {
			table.setPreferredColumnWidths(Arrays.asList(
					new Integer[] { 200, 37, 37, 37, 750, 35, 0, 0, 0, 0 }));
		} else {
			table.setPreferredColumnWidths(Arrays.asList(
					new Integer[] { 200, 37, 37, 37, 750, 0, 0, 0, 0, 0 }));
		}
		table.getColumnModel().getColumn(0).setMaxWidth(300);
		table.getColumnModel().getColumn(1).setMinWidth(37);
		table.getColumnModel().getColumn(2).setMinWidth(37);
		table.getColumnModel().getColumn(3).setMinWidth(37);

		table.getColumnModel().getColumn(1).setMaxWidth(37);
		table.getColumnModel().getColumn(2).setMaxWidth(37);
		table.getColumnModel().getColumn(3).setMaxWidth(37);
		if (GlobalParams.AUTH_RECORDS) {
			table.getColumnModel().getColumn(5).setPreferredWidth(35);
			table.getColumnModel().getColumn(5).setMinWidth(25);
			table.getColumnModel().getColumn(5).setMaxWidth(50);
		} else {
			table.getColumnModel().getColumn(5).setPreferredWidth(0);
			table.getColumnModel().getColumn(5).setMinWidth(0);
			table.getColumnModel().getColumn(5).setMaxWidth(0);
		}
		
		addRowMenuItem.setIcon(new ImageIcon(getClass().getResource("/images/row_add.png")));
		addRowMenuItem.setHorizontalAlignment(SwingConstants.LEFT);
		addRowMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0));
		table.addToPopupMenu(addRowMenuItem);

		removeRowMenuItem.setIcon(new ImageIcon(getClass().getResource("/images/row_delete.png")));
		removeRowMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		table.addToPopupMenu(removeRowMenuItem);

		helpMenuItem.setIcon(new ImageIcon(getClass().getResource("/images/help.png")));
		helpMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
		table.addToPopupMenu(helpMenuItem);
		
		// Remove hidden cols
		table.getColumnModel().removeColumn(
					table.getColumnModel().getColumn(9));
		table.getColumnModel().removeColumn(
					table.getColumnModel().getColumn(8));
		table.getColumnModel().removeColumn(
					table.getColumnModel().getColumn(7));
		table.getColumnModel().removeColumn(
					table.getColumnModel().getColumn(6));
		
		// Color the visible cols
		table.getColumnModel().getColumn(0).setCellRenderer(new CatalogueCellRenderer(Color.PINK, 6));
		table.getColumnModel().getColumn(1).setCellRenderer(new CatalogueCellRenderer(Color.PINK, 6));
		table.getColumnModel().getColumn(2).setCellRenderer(new CatalogueCellRenderer(Color.PINK, 6));
		table.getColumnModel().getColumn(3).setCellRenderer(new CatalogueCellRenderer(Color.PINK, 6));
		table.getColumnModel().getColumn(4).setCellRenderer(new CatalogueCellRenderer(Color.PINK, 6));
		table.getColumnModel().getColumn(5).setCellRenderer(new CatalogueCellRenderer(Color.PINK, 6));

		
		// Disable sorting
		table.toggleSorting(false);
		
		return table;
	}
	
	private void catalogTable_ItemStateChanged() {
		int row = catalogTable.getSelectedRow();

		if (row == -1) {
			
			delFieldBtn.setEnabled(false);
			modFieldBtn.setEnabled(false);

		} else {
			
			delFieldBtn.setEnabled(true);
			
			if (isAuthpost && catalogTable.getSelectedObject().getFieldCode().equals("008")) {
				modFieldBtn.setEnabled(false);
			} else if (catalogTable.getSelectedObject().getFieldCode().equals("001")) {
				modFieldBtn.setEnabled(false);
			} else if (!catalogTable.getSelectedObject().isInTemplate()) {
				modFieldBtn.setEnabled(false);
			} else if (!catalogTable.getSelectedObject().isInMarcFormat()) {
				modFieldBtn.setEnabled(false);
			} else {
				modFieldBtn.setEnabled(true);
			}
		} 
		
	}


	
	private void catalogTable_actionPerformed() {
	// Fires if type Enter is pressed above table
		if (modFieldBtn.isEnabled()) {
			modFieldBtn.doClick();
		}
	}
	
	private ListTableModel<Integer, CatalogFieldCon> createCatalogTableModel() {

		return new ListTableModel<Integer, CatalogFieldCon>(
				new ArrayList<CatalogFieldCon>(), catalogTableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {

				CatalogFieldCon rowData = getAt(rowIndex);

				if (rowData == null) {
					return null;
				}

				
				
				switch (columnIndex) {
					case 0:
						return rowData.getFieldName();
					case 1:
						return rowData.getFieldCode();
					case 2:
						if (rowData.getIndicatorOne() != null && rowData.getIndicatorOne().compareToIgnoreCase(" ") == 0)
							return ("_");
						else
							return rowData.getIndicatorOne();
					case 3:
						if (rowData.getIndicatorTwo() != null && rowData.getIndicatorTwo().compareToIgnoreCase(" ") == 0)
							return ("_");
						else
							return rowData.getIndicatorTwo();
					case 4:
						return getPFieldInfo(rowData.getCatalogPFieldCon());
					case 5:
						Integer authNoOfPf = rowData.getAuthNoOfPf();
						if (authNoOfPf != null) {
							return authNoOfPf;
						} else {
							if (GlobalParams.AUTH_RECORDS) {
								if (authFieldOTab.get(rowData.getFieldCode()) == null)
									return null;
								else
									return 0;
							} else {
								return null;
							}
						}
					case 6:
						return rowData.isInTemplate();
					case 7:
						return rowData.isInMarcFormat();
					case 8:
						return rowData.isAllPfInMarcFormat();
					case 9:
						// is new field in catalog
						return rowData.isNewField();
	
					default:
						return null;
				}

			}
			
			@Override
			public String getTooltipText(int rowIndex, int colIndex) {
				return super.getTooltipText(rowIndex, colIndex);
			}

			@Override
			public String getHeadToolTipText(int colIndex) {
				return catalogTableHeadersTooltip[colIndex];
			}
			
		};
	}

	/**
	 * Fetches the MARC Formats from the Database into the CataloguingFrame's formatOrdTab and 
	 * fills the CataloguingFrame's formatComboBox.
	 */
	private void fillMarcFormatOptions() {
		CaFormCon caFormCon;
		Integer defaultValueInt;
		try {
			formatOrdTab = GlobalInfo.getFormats();
			defaultValueInt = GlobalInfo.getDefaultFormat();
			Iterator<CaFormCon> it = formatOrdTab.getValues();
			while(it.hasNext()) {
				caFormCon = it.next();
				formatComboBox.addItem(caFormCon.descrStr);		  
				if(defaultValueInt.equals(caFormCon.caGenericFormIdInt)) {
					formatComboBox.setSelectedItem(caFormCon.descrStr);
				}
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Fetches the Catalogue types from the Database into the CataloguingFrame catalogTypeOrdTab and
	 * fills the CataloguingFrame's catFormatComboBx. Selects the Catalogue type with id 1.
	 */
	private void fillCatFormatOptions() {
		CatalogTypeCon catalogTypeCon;
		try {
			catalogTypeOrdTab = catalogType.getAllInfo();
			Iterator<CatalogTypeCon> it = catalogTypeOrdTab.getValues();
			while(it.hasNext()) {
				catalogTypeCon = it.next();
				if (catalogTypeCon.chooseBool) {
					catFormatComboBx.addItem(catalogTypeCon.catalogTypeIdint, catalogTypeCon.nameStr);
				}
			}
			
			catFormatComboBx.setSelectedKey(1);

		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Fetches the Object codes from the Database into the CataloguingFrame's objCodeOrdTab
	 * and fills the CataloguingFrame's objCodeChoice.
	 */
	private void fillObjCodeOptions() {
		try {
			CaObjCode caObjCode = new CaObjCode(dbConn);
			objCodeOrdTab = caObjCode.getAllCaObjCodes(2);
			for (int i = 0; i < objCodeOrdTab.size(); i++) {
				CodeValue codeValue = new CodeValue(objCodeOrdTab.getKeyAt(i), objCodeOrdTab.getAt(i));
				objCodeChoice.addItem(codeValue);
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Fetches the Publication types from the Database into the CataloguingFrame's publTypeTable
	 * and fills the CataloguingFrame's publTypeChoice.
	 */
	private void fillpublTypeOptions() {
		try {
			publTypeTable = GlobalInfo.getAllCaPublTypes(3);
			Enumeration<String> enu = publTypeTable.names();
			while(enu.hasMoreElements()) {
				publTypeChoice.addItem(enu.nextElement());
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Fetches the Countries of Origin from the Database into the CataloguingFrame's countryTable
	 * and fills the CataloguingFrame's countryOriginChoice.
	 */
	private void fillCountryOriginOptions() {
		try {
			countryTable = GlobalInfo.getAllCaCountries(3);
			Enumeration<String> enu = countryTable.names();
			while(enu.hasMoreElements()) {
				countryOriginChoice.addItem(enu.nextElement());
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Fetches the Main Languages from the Database into the CataloguingFrame's langTable
	 * and fills the CataloguingFrame's mainLangChoice.
	 */
	private void fillMainLangOptions() {
		try {
			langTable = GlobalInfo.getAllCaLanguagesLang();
			Enumeration<String> enu = langTable.names();
			while(enu.hasMoreElements()) {
				mainLangChoice.addItem(enu.nextElement());
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Fetches the Age Group info from the Database into the CataloguingFrame's ageGroupOrdTab
	 * and fills the CataloguingFrame's ageGroupChoice.
	 */
	private void fillAgeGroupOptions() {
		CatRecAgeCon catRecAgeCon;
		try {
			ageGroupOrdTab = GlobalInfo.getAllAgeClassesCon();
			Iterator<CatRecAgeCon> it = ageGroupOrdTab.getValues();
			while(it.hasNext()) {
				catRecAgeCon = it.next();
				ageGroupChoice.addItem(catRecAgeCon.nameStr);
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Fetches the Fiction Reference info from the Database into the CataloguingFrame's caLitCatOrdTab
	 * and fills the CataloguingFrame's fictRefChoice.
	 */
	private void fillfictRefOptions() {
		CaLitCat caLitCat = null;
		CaLitCatCon caLitCatCon;
		try {
			caLitCat = new CaLitCat(dbConn);
			caLitCatOrdTab = caLitCat.getAllLitCategories();
			Iterator<CaLitCatCon> it = caLitCatOrdTab.getValues();
			while(it.hasNext()) {
				caLitCatCon = it.next();
				fictRefChoice.addItem(caLitCatCon.nameStr);
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
		
	/**
	 * Sets which Catalogue types that will be displayed when the user 
	 * changes between reading and creating. Choosebool is used.
	 * Selects the Catalogue type catTypeId if it is listed, else the one with id 1.
	 * 
	 * @param catTypeId the catalogue type to select
	 */
	private void initCatalogTypeChoice(int catTypeId) {
		CatalogTypeCon tmpCatalogTypeCon;
		int tmpInt;
		disableComboBoxListener = true;
		tmpInt = 1;
		catFormatComboBx.removeAllItems();
		
		Iterator<CatalogTypeCon> it = catalogTypeOrdTab.getValues();
		while(it.hasNext()) {
			tmpCatalogTypeCon = it.next();
			if (tmpCatalogTypeCon.chooseBool == false) {
				if (tmpCatalogTypeCon.catalogTypeIdint == catTypeId) {
					catFormatComboBx.addItem(tmpCatalogTypeCon.catalogTypeIdint, tmpCatalogTypeCon.nameStr);
					tmpInt = tmpCatalogTypeCon.catalogTypeIdint;
				}

			}else if (tmpCatalogTypeCon.chooseBool == true) {
				catFormatComboBx.addItem(tmpCatalogTypeCon.catalogTypeIdint, tmpCatalogTypeCon.nameStr);
				if (tmpCatalogTypeCon.catalogTypeIdint == catTypeId) {
					tmpInt = tmpCatalogTypeCon.catalogTypeIdint;
				}
			}
		}
		catFormatComboBx.setSelectedKey(tmpInt);
		
		disableComboBoxListener = false;	
		
	}
	
	
	/**
	 * Fills the CataloguingFrame's sendToComboBx. 
	 */
	private void fillSendToOptions() {
		sendToComboBx.addItem(kifChoiceStr);
		sendToComboBx.addItem(illChoiceStr);
		sendToComboBx.addItem(peChoiceStr);
	}

	//==============================================================
	// Interface Methods
	//==============================================================							
	
	@Override
	public boolean canClose() {
		return canClose(dataHasChanged);
	}
	
	public boolean canClose(boolean changesExist) {

		if (changesExist) {
			
			switch (displayWarningDlg(getString("txt_unsaved_items"))) {

					case 0:
						try {
							dbConn.commit();
						} catch (SQLException e) {
							displayExceptionDlg(e);
							return false;
						}
						break;
					case 1:
						try {
							dbConn.rollback();
							dataHasChanged = false;
						} catch (SQLException e) {
							displayExceptionDlg(e);
							return false;
						}
						break;
					default:
						return false;
				}
		}

		return true;
	}
	
	/**
	 * Handles killing a child frame.
	 *
	 * @param child the child frame
	 */
	@Override
	public void killChild(Object child) {
		super.killChild(child);
		
		if (child == this) {
			return;
		} 

		if (child == locateFrame) {
			locateFrame = null;
		} 
		if (child == authPostFrame) {
			authPostFrame = null;	
		}
		if (child == searchAuthFrame) {
			searchAuthFrame = null;
		}
		if (child == locateFrame) {
			locateFrame = null;
		}

		if (child == orderFrame) {
			orderFrame = null;
		} 
		if (child == peOrderFrame) {
			peOrderFrame = null;
		}
		
		if (child == resourceFrame) {
			resourceFrame = null;
		}
		if (child == fictCopyFrame) {
			fictCopyFrame = null;
		}
		
		setDefaultCursor();
		this.toFront();
	}
	
//	==============================================	
//	BEGIN Methods to fetch "information" for lists	
//	==============================================
	
	/**
	 * Fetches the template groups from the db into templateGroups.
	 */
	private void fetchTemplateGroups() {
		try {
			templateGroups = templateGroup.getAll();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Fetches the "supplier info" into caSupplierOTab, from the db ( using CaSupplier ).
	 */
	private void fetchCaSupplier() {
		try {
			caSupplierOTab = caSupplier.getAllNames();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	/**
	 * Fetches the "authority field info" into authFieldOTab, from the db ( using CaAuthField ).
	 */
	private void fetchAuthField() {
		if (GlobalParams.AUTH_RECORDS) {
			caAuthField = new CaAuthField(dbConn);
			try {
				authFieldOTab = caAuthField.getAllAuthFieldIndexParam();
			} catch (SQLException e) {
				displayExceptionDlg(e);
			}
		}
	}
		
}
