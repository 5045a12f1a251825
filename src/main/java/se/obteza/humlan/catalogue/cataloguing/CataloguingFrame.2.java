package se.obteza.humlan.catalogue.cataloguing;
import java.awt.Component;
import java.awt.Container;
import java.sql.SQLException;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJEditorPane;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.RefreshJButton;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaAuthSupplier;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaCatRecAuthContr;
import se.obteza.humlan.database.ca.CaSupplier;
import se.obteza.humlan.database.ca.CatalogType;
import se.obteza.humlan.database.ca.Marc;
import se.obteza.humlan.database.ca.MarcCon;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.template.CaTemplateField;
import se.obteza.humlan.database.ca.template.CaTemplateGroup;
import se.obteza.humlan.database.ca.template.CaUserTemplate;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

public class CataloguingFrame extends BookitJFrame {
	private CaCatRec caCatRec = null;
	private CaUserTemplate caUserTemplate = null;
	private CaTemplateGroup templateGroup = null;
	private CaTemplateField caTemplateField = null;
	private CatalogType catalogType = null;
	private CaCatRecAuthContr catRec = null;
	private Marc marc = null;
	private SyFormatMarc syFormatMarc = null;
	private CaAuthSupplier caAuthSupplier = null;
	private CaSupplier caSupplier = null;

	private OrderedTable<Integer, MarcCon> marcOrdTab;

	private int marcStdId;

	private JTabbedPane tabbedPane = new JTabbedPane();
	private JPanel mainPanel = new JPanel();
	private JPanel Choicepanel = new JPanel();
	private JLabel objCodeLbl = new JLabel();
	private BookitJTextField objCodeTxtFld = new BookitJTextField();
	private BookitCodeJComboBox objCodeChoice = new BookitCodeJComboBox();
	private JLabel fictRefLbl = new JLabel();
	private BookitJTextField fictRefTxtFld = new BookitJTextField();
	private JComboBox<String> fictRefChoice = new JComboBox<String>();
	private JLabel mainLangLbl = new JLabel();
	private BookitJTextField mainLangTxtFld = new BookitJTextField();
	private JComboBox<String> mainLangChoice = new JComboBox<String>();
	private JLabel publTypeLbl = new JLabel();
	private BookitJTextField publTypeTxtFld = new BookitJTextField();
	private JComboBox<String> publTypeChoice = new JComboBox<String>();
	private JLabel ageGroupLbl = new JLabel();
	private BookitJTextField ageGroupTxtFld = new BookitJTextField();
	private JComboBox<String> ageGroupChoice = new JComboBox<String>();
	private JLabel countryOriginLbl = new JLabel();
	private BookitJTextField countryOriginTxtFld = new BookitJTextField();
	private JComboBox<String> countryOriginChoice = new JComboBox<String>();
	private JSplitPane mainSplitPane = new JSplitPane();
	private JPanel templatePanel = new JPanel();
	private JToolBar marcTreeToolBar = new JToolBar();
	private RefreshJButton reLoadTemplateBtn = new RefreshJButton(false);
	private JButton expandMarcDescTreeBtn = new JButton();
	private JButton collapseMarcDescTreeBtn = new JButton();
	private JScrollPane templateTreeScrollPane = new JScrollPane();
	private JTree templateTree = new JTree();
	private JScrollPane cataloguingScrollPane = new JScrollPane();
	private JPanel formatedFormatPanel = new JPanel();
	private JPanel topPanel = new JPanel();
	private JLabel formatLbl = new JLabel();
	private JComboBox<String> formatComboBox = new JComboBox<String>();
	private JScrollPane formatedRecordScrollPane = new JScrollPane();
	private JPanel errorPanel = new JPanel();
	private JScrollPane errorScrollPane = new JScrollPane();
	private WorkingJPanel workInProgressPanel = new WorkingJPanel();

	private JPanel buttonBar = new JPanel();
	private JCheckBox noExportChkBox = new JCheckBox();
	private JCheckBox oaiChkBox = new JCheckBox();
	private JButton newBtn = new DefaultActionButton();

	private JButton localizeBtn = new DefaultActionButton();
	private JButton fictiousBtn = new DefaultActionButton();
	private JButton sendToBtn = new DefaultActionButton();
	private JComboBox<String> sendToComboBx = new JComboBox<String>();
	private JButton searchBtn = new DefaultActionButton();
	private JButton readOrderBtn = new DefaultActionButton();
	private JButton copyBtn = new DefaultActionButton();
	private JButton resourcesBtn = new DefaultActionButton();
	private JButton validateBtn = new DefaultActionButton();
	private BookitJComboBox catFormatComboBx = new BookitJComboBox();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	private JButton doIndexBtn = new DefaultActionButton();

	private AddJButton addFieldBtn = new AddJButton();
	private EditJButton modFieldBtn = new EditJButton();
	private DeleteJButton delFieldBtn = new DeleteJButton();
	private BookitJEditorPane catRecordJEditPane = new BookitJEditorPane();
	private JTable errorTable;
	private JButton removeBtn = new DefaultActionButton();

	private JLabel createdLbl = new JLabel();
	private JLabel modifiedLbl = new JLabel();
	private JLabel caSupplierLbl = new JLabel();
	private BookitJTextField createdTxtFld = new BookitJTextField();
	private BookitJTextField modifiedTxtFld = new BookitJTextField();
	private BookitJTextField caSupplierTxtFld = new BookitJTextField();
	private JCheckBox localChangedChkBox = new JCheckBox();

	public BookitJTable<Integer, CatalogFieldCon> catalogTable;

	private String head_cataloguing;
	private String head_rec_format;
	private String head_validating_errors;

	private void initLayout() {
		Container contentPane = getContentPane();
		contentPane.setLayout(new MigLayout("fill"));

		mainPanel.setLayout(new MigLayout("fill"));
		if (marcStdId == 1) {
			Choicepanel.setLayout(new MigLayout("ins 0"));
			Choicepanel.add(objCodeLbl);
			Choicepanel.add(objCodeTxtFld, "w 25:25:30");
			Choicepanel.add(objCodeChoice, "w 100:250:500");
			Choicepanel.add(fictRefLbl);
			Choicepanel.add(fictRefTxtFld, "w 17:17:20");
			Choicepanel.add(fictRefChoice, "growx, pushx");
			Choicepanel.add(mainLangLbl);
			Choicepanel.add(mainLangTxtFld, "w 35:35:40");
			Choicepanel.add(mainLangChoice, "growx, pushx, wrap");
			Choicepanel.add(publTypeLbl);
			Choicepanel.add(publTypeTxtFld, "w 25:25:30");
			Choicepanel.add(publTypeChoice, "w 100:250:500");
			Choicepanel.add(ageGroupLbl);
			Choicepanel.add(ageGroupTxtFld, "w 17:17:20");
			Choicepanel.add(ageGroupChoice, "growx, pushx");
			Choicepanel.add(countryOriginLbl);
			Choicepanel.add(countryOriginTxtFld, "w 35:35:40");
			Choicepanel.add(countryOriginChoice, "growx, pushx");
			mainPanel.add(Choicepanel, "growx, pushx, wrap");
		}

		mainSplitPane.setDividerSize(10);
		mainSplitPane.setDividerLocation(200);
		mainSplitPane.setOneTouchExpandable(true);

		templatePanel.setLayout(new MigLayout());

		marcTreeToolBar.setRollover(true);
		marcTreeToolBar.setBorder(null);
		marcTreeToolBar.setFloatable(false);
		marcTreeToolBar.setFocusable(false);
		reLoadTemplateBtn.setFocusable(false);
		marcTreeToolBar.add(reLoadTemplateBtn);

		expandMarcDescTreeBtn.setIcon(new ImageIcon(getClass().getResource("/images/expand.png")));
		expandMarcDescTreeBtn.setFocusable(false);
		marcTreeToolBar.add(expandMarcDescTreeBtn);

		collapseMarcDescTreeBtn.setIcon(new ImageIcon(getClass().getResource("/images/collapse.png")));
		collapseMarcDescTreeBtn.setFocusable(false);
		marcTreeToolBar.add(collapseMarcDescTreeBtn);

		templatePanel.add(marcTreeToolBar, "align right, wrap");

		// Hide the root node and show handles on the top-level nodes
		templateTree.setRootVisible(false);
		templateTree.setShowsRootHandles(true);
		templateTreeScrollPane.setViewportView(templateTree);
		templatePanel.add(templateTreeScrollPane, "grow, push, wrap");

		JPanel createModifiedPanel = new JPanel();
		createModifiedPanel.setLayout(new MigLayout("ins 0"));
		createModifiedPanel.add(caSupplierLbl, "span 2, wrap");
		caSupplierTxtFld.setEditable(false);
		createModifiedPanel.add(caSupplierTxtFld, "span 2, growx, pushx, wrap");
		localChangedChkBox.setEnabled(false);
		createModifiedPanel.add(localChangedChkBox, "skip 1,  wrap");
		createModifiedPanel.add(createdLbl);
		createdTxtFld.setEditable(false);					
		createModifiedPanel.add(createdTxtFld, "w 170, wrap");
		createModifiedPanel.add(modifiedLbl);
		modifiedTxtFld.setEditable(false);
		createModifiedPanel.add(modifiedTxtFld, "w 170, wrap");
		templatePanel.add(createModifiedPanel);

		mainSplitPane.setLeftComponent(templatePanel);

		// right panel
		JPanel cataloguingPanel = new JPanel(new MigLayout("fill, ins 0"));
		cataloguingScrollPane.setBorder(null);
		cataloguingScrollPane.setViewportView(catalogTable);
		cataloguingPanel.add(cataloguingScrollPane, "grow, push, wrap");

		JPanel cataloguingButtonPanel = new JPanel(new MigLayout("fill, ins 0"));
		cataloguingButtonPanel.setBorder(BookitBorderFactory.createTitledBorder(getString("head_field")));
		cataloguingButtonPanel.add(addFieldBtn);
		cataloguingButtonPanel.add(modFieldBtn);
		cataloguingButtonPanel.add(delFieldBtn);
		cataloguingPanel.add(cataloguingButtonPanel, "align right");
		mainSplitPane.setRightComponent(cataloguingPanel);			

		mainPanel.add(mainSplitPane, "grow, push");
		tabbedPane.addTab(head_cataloguing, mainPanel);

		// Record format
		formatedFormatPanel.setLayout(new MigLayout("fill"));
		topPanel.setLayout(new MigLayout("ins 0"));
		topPanel.add(formatLbl, "align left");
		topPanel.add(formatComboBox, "align left");
		formatedFormatPanel.add(topPanel, "align left, wrap");
		formatedRecordScrollPane.setViewportView(catRecordJEditPane);
		formatedFormatPanel.add(formatedRecordScrollPane, "grow, push");
		tabbedPane.addTab(head_rec_format, formatedFormatPanel);


		// Validating errors
		errorPanel.setLayout(new MigLayout("fill"));
		errorScrollPane.setViewportView(errorTable);
		errorPanel.add(errorScrollPane, "grow, push");
		tabbedPane.addTab(head_validating_errors, errorPanel);

		contentPane.add(tabbedPane, "grow, push, wrap");

		buttonBar.setLayout(new MigLayout());
		buttonBar.add(workInProgressPanel, "cell 0 0");
		buttonBar.add(noExportChkBox, "cell 1 0");
		buttonBar.add(newBtn, "cell 2 0");
		buttonBar.add(localizeBtn, "cell 3 0");
		buttonBar.add(fictiousBtn, "cell 4 0");		
		buttonBar.add(sendToBtn, "cell 5 0");
		buttonBar.add(sendToComboBx, "cell 6 0, growx, pushx");
		buttonBar.add(searchBtn, "cell 7 0");
		buttonBar.add(readOrderBtn, "cell 8 0");
		buttonBar.add(removeBtn, "cell 9 0");

		buttonBar.add(doIndexBtn, "cell 0 1");
		buttonBar.add(oaiChkBox, "cell 1 1");
		buttonBar.add(copyBtn, "cell 2 1");
		buttonBar.add(resourcesBtn, "cell 3 1");
		buttonBar.add(validateBtn, "cell 5 1");
		buttonBar.add(catFormatComboBx, "cell 6 1, growx, pushx");
		buttonBar.add(okBtn, "cell 7 1");
		buttonBar.add(cancelBtn, "cell 8 1");
		buttonBar.add(saveBtn, "cell 9 1");

		contentPane.add(buttonBar, "growx, pushx, hidemode 3");

		this.setLocationRelativeTo(getOwner());

	}
	
	/*
	 *  (non-Javadoc)
	 * @see se.obteza.humlan.components.BookitJFrame#initBTJ()
	 */
	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();

		setMinWidth(1024);
		setMinHeight(620);
		setSize(1024, 620);
		changeMinWidthHeight();
		ensureMinSize();

		dbConn = new DBConn(this);

		caCatRec = new CaCatRec(dbConn);
		marc = new Marc(dbConn);
		caUserTemplate = new CaUserTemplate(dbConn);
		templateGroup = new CaTemplateGroup(dbConn);
		caTemplateField = new CaTemplateField(dbConn);
		catalogType = new CatalogType(dbConn);
		catRec = new CaCatRecAuthContr(dbConn);
		syFormatMarc = new SyFormatMarc(dbConn);
		caAuthSupplier = new CaAuthSupplier(dbConn);
		caSupplier = new CaSupplier(dbConn);

		marcStdId = GlobalInfo.getMarcStdId();

		marcOrdTab = marc.getMarcForMarcStd(marcStdId);

	}

	/**
	 * Set the texts for the components in the frame.
	 */
	@Override
	public void initTexts() {
		catalogTableHeaders = new String[10];
		catalogTableHeaders[0] = getString("head_desc");
		catalogTableHeaders[1] = getString("head_field");
		catalogTableHeaders[2] = getString("head_Ind1");
		catalogTableHeaders[3] = getString("head_Ind2");
		catalogTableHeaders[4] = getString("head_sub_field");
		catalogTableHeaders[5] = getString("head_no_of_auth_pf_short");
		catalogTableHeaders[6] = "";
		catalogTableHeaders[7] = "";
		catalogTableHeaders[8] = "";
		catalogTableHeaders[9] = "";

		catalogTableHeadersTooltip = new String[10];
		catalogTableHeadersTooltip[2] = getString("head_indicator_1");
		catalogTableHeadersTooltip[3] = getString("head_indicator_2");
		catalogTableHeadersTooltip[5] = getString("head_no_of_auth_pf");

		String[] headers = new String[1];
		headers[0] = getString("head_message");
		errorTableModel.setHeaders(headers);

		workInProgressText = getString("txt_working");

		kifChoiceStr = getString("txt_pur");
		illChoiceStr = getString("txt_ill");
		peChoiceStr = getString("txt_pe");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		newBtn.setText(getString("btn_new2"));
		localizeBtn.setText(getString("btn_locate_open"));
		fictiousBtn.setText(getString("btn_fictive"));
		sendToBtn.setText(getString("btn_send_to"));
		searchBtn.setText(getString("btn_auth"));
		readOrderBtn.setText(getString("btn_read_order"));
		copyBtn.setText(getString("btn_copy"));
		removeBtn.setText(getString("btn_del"));
		saveBtn.setText(getString("btn_save"));
		resourcesBtn.setText(getString("btn_resource_open"));
		validateBtn.setText(getString("btn_validate"));
		doIndexBtn.setText(getString("btn_re_index"));
		noExportChkBox.setText(getString("lbl_export_rec"));
		oaiChkBox.setText(getString("lbl_oai"));
		formatLbl.setText(getString("lbl_sent_format"));
		objCodeLbl.setText(getString("lbl_adm_obj_objcode"));
		publTypeLbl.setText(getString("lbl_publication_code"));
		ageGroupLbl.setText(getString("lbl_target_audience"));
		mainLangLbl.setText(getString("lbl_main_lang"));
		countryOriginLbl.setText(getString("lbl_country_origin"));
		fictRefLbl.setText(getString("lbl_lit_cat"));

		head_cataloguing = getString("head_cataloguing");
		head_rec_format = getString("head_rec_format");
		head_validating_errors = getString("head_validating_errors");

		createdLbl.setText(getString("lbl_created"));
		modifiedLbl.setText(getString("lbl_changed"));
		caSupplierLbl.setText(getString("lbl_ca_supplier"));
		localChangedChkBox.setText(getString("txt_local_changed"));

		expandMarcDescTreeBtn.setToolTipText(getString("txt_expand_all"));
		collapseMarcDescTreeBtn.setToolTipText(getString("txt_collapse_all"));
		addRowMenuItem.setText(getString("txt_add_row"));
		removeRowMenuItem.setText(getString("txt_remove_row"));
		helpMenuItem.setText(getString("txt_field_help"));
	}

	// initiates all the listeners on the components
	private void initListeners() {
		templateTree.addTreeSelectionListener(templateTreeSelectionListener);
		formatComboBox.addItemListener(formatListener);
		catFormatComboBx.addItemListener(comboBoxListener);

		noExportChkBox.addItemListener(itemListener);

		oaiChkBox.addItemListener(itemListener);

		SymActionDoInBackground symActionDoInBackground = new SymActionDoInBackground();
		newBtn.addActionListener(symActionDoInBackground);
		localizeBtn.addActionListener(symActionDoInBackground);
		fictiousBtn.addActionListener(symActionDoInBackground);

		sendToBtn.addActionListener(symActionDoInBackground);
		searchBtn.addActionListener(symActionDoInBackground);
		readOrderBtn.addActionListener(symActionDoInBackground);
		removeBtn.addActionListener(symActionDoInBackground);
		copyBtn.addActionListener(symActionDoInBackground);
		resourcesBtn.addActionListener(symActionDoInBackground);
		validateBtn.addActionListener(symActionDoInBackground);
		okBtn.addActionListener(symActionDoInBackground);
		cancelBtn.addActionListener(symActionDoInBackground);
		saveBtn.addActionListener(symActionDoInBackground);
		doIndexBtn.addActionListener(symActionDoInBackground);

		SymAction symAction = new SymAction();
		reLoadTemplateBtn.addActionListener(symAction);
		expandMarcDescTreeBtn.addActionListener(symAction);
		collapseMarcDescTreeBtn.addActionListener(symAction);
		addRowMenuItem.addActionListener(symAction);
		removeRowMenuItem.addActionListener(symAction);
		helpMenuItem.addActionListener(symAction);

		addFieldBtn.addActionListener(symAction);
		modFieldBtn.addActionListener(symAction);
		delFieldBtn.addActionListener(symAction);

		tabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {

				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						tabbedPaneStateChanged();
					}
				});
			}
		});


		if (marcStdId == 1) {
			objCodeChoice.addItemListener(itemListener);
			publTypeChoice.addItemListener(itemListener);
			ageGroupChoice.addItemListener(itemListener);
			mainLangChoice.addItemListener(itemListener);
			countryOriginChoice.addItemListener(itemListener);
			fictRefChoice.addItemListener(itemListener);
			SymText lSymText = new SymText();
			objCodeTxtFld.addActionListener(lSymText);
			publTypeTxtFld.addActionListener(lSymText);
			mainLangTxtFld.addActionListener(lSymText);
			countryOriginTxtFld.addActionListener(lSymText);
			fictRefTxtFld.addActionListener(lSymText);
			ageGroupTxtFld.addActionListener(lSymText);
		}

		for (Component component : retrieveAllComponents(this)) {
			if (component instanceof BookitCodeJComboBox) continue;
			component.addKeyListener(keyListener);
		}

        // Let all tooltips show for 4 seconds
        toolTipManager.setDismissDelay(4000);
        toolTipManager.setEnabled(true);
        toolTipManager.setInitialDelay(500);
        toolTipManager.setReshowDelay(500);

	}


}
