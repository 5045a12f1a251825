package se.obteza.humlan.catalogue.cataloguing;

import com.sollalio.bookit.shared.InvalidConfigurationException;
import com.sollalio.bookit.shared.auth.Keyword;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoManager;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.RefreshJButton;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.database.ca.CaAuthSupplier;
import se.obteza.humlan.database.ca.CaAuthSupplierCon;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.ca.template.CaUserTemplateCon;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class CataloguingFrame extends BookitJFrame { 

    private static final Integer UPDATE_RECORD_ONLY = 3;

    private ErrorTableModel errorTableModel = new ErrorTableModel();
    private UndoManager undoManager = new UndoManager(); 
    private Keyword keyWord = null;
    private CaCatRec caCatRec = null; // Catalog record
    // Info in supplier con
    private CaAuthSupplier caAuthSupplier = null;
    // table for object codes
    private OrderedTable<String, String> objCodeOrdTab = null;
    // table for countries (id, code, name)
    private IdCodeNameTable<Integer, String, String> countryTable = null; 
    // table for publisher types (id, code, name)
    private IdCodeNameTable<Integer, String, String> publTypeTable = null;
    // id for the catalog record
    private Integer catRecId = null;
    // true if data changed, otherwise false
    boolean dataHasChanged = false; 
    // true if data item changed should be unvalid otherwise false default
    boolean disableDataHasChanged = false;
    // true on first catalog post value is true
    boolean newCatalogPost = true;
    // disable combo box listner
    boolean disableComboBoxListener = false;
    
    // Text field to enter object code
    private BookitJTextField objCodeTxtFld = new BookitJTextField();
    // Drop down list to select Object code
    private BookitCodeJComboBox objCodeChoice = new BookitCodeJComboBox();
    // Text field to enter Fiction reference
    private BookitJTextField fictRefTxtFld = new BookitJTextField();
    // Drop down list to select Fiction ref
    private JComboBox<String> fictRefChoice = new JComboBox<String>();
    // Text field to enter main language
    private BookitJTextField mainLangTxtFld = new BookitJTextField();
    // Drop down list to select main language
    private JComboBox<String> mainLangChoice = new JComboBox<String>();
    // Text field to enter publisher type
    private BookitJTextField publTypeTxtFld = new BookitJTextField(); 
    // Drop down list to select publisher type
    private JComboBox<String> publTypeChoice = new JComboBox<String>();
    // Text field to enter age group
    private BookitJTextField ageGroupTxtFld = new BookitJTextField();
    // Drop down list to select Age group
    private JComboBox<String> ageGroupChoice = new JComboBox<String>();
    // Text field to enter country of origin
    private BookitJTextField countryOriginTxtFld = new BookitJTextField();
    // Drop down list to select country of origin
    private JComboBox<String> countryOriginChoice = new JComboBox<String>();
    // Button to Reload marc template for selected node in MarcDesc tree
    private RefreshJButton reLoadTemplateBtn = new RefreshJButton(false);
    // Button to expand all node in MarcDesc Tree
    private JButton expandMarcDescTreeBtn = new JButton();
    // Button to collapse all node in MarcDesc Tree
    private JButton collapseMarcDescTreeBtn = new JButton();
    // Tree to creat Marc template
    private JTree templateTree = new JTree();
    
    private WorkingJPanel workInProgressPanel = new WorkingJPanel();

    private JCheckBox noExportChkBox = new JCheckBox();
    private JCheckBox oaiChkBox = new JCheckBox();
    
    // new
    private JButton newBtn = new DefaultActionButton();
    
    // localize
    private JButton localizeBtn = new DefaultActionButton();
    
    // fictious
    private JButton fictiousBtn = new DefaultActionButton();
    
    // Send to
	private JButton sendToBtn = new DefaultActionButton();
    
    // SearchAuth
    private JButton searchBtn = new DefaultActionButton();
    
    // Order
    private JButton readOrderBtn = new DefaultActionButton();
    
    // Copy
    private JButton copyBtn = new DefaultActionButton();
    
    // Resources
    private JButton resourcesBtn = new DefaultActionButton();
    
    // Validate
    private JButton validateBtn = new DefaultActionButton();

    // drop down list for catalog format 
    // format from each catalog record
    private BookitJComboBox catFormatComboBx = new BookitJComboBox();

    // Ok
    private JButton okBtn = new DefaultActionButton();
    
    // Cancel
    private JButton cancelBtn = new DefaultActionButton();
    
    // Save
    private JButton saveBtn = new DefaultActionButton();
    
    // Do index
    private JButton doIndexBtn = new DefaultActionButton();
    
    // Button to add field row
    private AddJButton addFieldBtn = new AddJButton();
    
    // Button to modify selected field row
    private EditJButton modFieldBtn = new EditJButton();
    
    // Button to remove selected field row
    private DeleteJButton delFieldBtn = new DeleteJButton();
    
    // Button to remove catalog post from database
    private JButton removeBtn = new DefaultActionButton();
    
    // Menu add field row (auth row)
    private JMenuItem addRowMenuItem = new JMenuItem();
    
    // Menu remove field row (auth row)
    private JMenuItem removeRowMenuItem = new JMenuItem();
    
    // Menu help item
    private JMenuItem helpMenuItem = new JMenuItem();

    private DocumentListener textDocumentListener = new textDocumentListener();

    // Table holding the catalogFieldCon data
    public BookitJTable<Integer, CatalogFieldCon> catalogTable;
         
    /**
     * Verifies the keywords of a Catalog record against the authority suppliers
     * and stores the unmatched ones.
     *
     * @param catalogRecCon
     *            Catalog Record Configuration instance.
     * @param catRecId
     *            identity for catalog record.
     * @throws SQLException
     * @throws InvalidConfigurationException
     */
    private void updateUnmatchedKeywords(CatalogRecCon catalogRecCon, Integer catRecId)
            throws SQLException, InvalidConfigurationException {
        
        List<String> unmatchedList = null;
        
        // check if we have an active authority supplier
        if (caAuthSupplier.haveActiveAuthSupplier(GlobalInfo.getAcctOrgId())) { 
        
            Iterator<CatalogFieldCon> itF = catalogRecCon.getCatalogFieldCon().iterator();

            while (itF.hasNext()) {

                CatalogFieldCon catalogFieldCon = itF.next();
                
                Iterator<CatalogPFieldCon> itPf = catalogFieldCon.getCatalogPFieldCon().iterator();
                while (itPf.hasNext()) {
                    
                    CatalogPFieldCon catalogPFieldCon = itPf.next();
                    
                    if (catalogPFieldCon.getPFieldValue() != null) {

                        // create keyWord object from AuthSupplier table
                        OrderedTable<Integer, CaAuthSupplierCon> AuthSuppOrdTab = caAuthSupplier.getInfoAuthSupplier(GlobalInfo.getAcctOrgId(), 
                                catalogFieldCon.getFieldCode(),
                                catalogFieldCon.getIndicatorOne(),
                                catalogFieldCon.getIndicatorTwo(),
                                catalogPFieldCon.getPFieldCode());
               
                        // if no supplier configurations exist for this Supplier
                        if (AuthSuppOrdTab == null || AuthSuppOrdTab.size() <= 0) {
                            continue;
                        }
                        
                        // Create the key object with all configuration for the Supplier
                        boolean first = true;
                        Iterator<CaAuthSupplierCon> it = AuthSuppOrdTab.getValues();
                        while (it.hasNext()) {
                            CaAuthSupplierCon caAuthSupplierCon = it.next();
                            if (first) {
                                keyWord = new Keyword(caAuthSupplierCon.urlStr, caAuthSupplierCon.searchPathStr);         
                                first = false;
                            } else {
                                keyWord.addConfiguration(caAuthSupplierCon.urlStr, caAuthSupplierCon.searchPathStr);
                            }
                        }
                        
                        // verify the keyword
                        if (!keyWord.verify(catalogPFieldCon.getPFieldValue())) {

                            // unmatched keyword
                            // add to list
                            if (unmatchedList == null) {
                                unmatchedList = new ArrayList<String>();
                            }

                            unmatchedList.add(catalogPFieldCon.getPFieldValue());
                        }
                    }   
                }      
            }
        }
        
        // store the unmatched keywords
        caCatRec.doUpdateUnmatchedKeyword(catRecId, (ArrayList) unmatchedList);
    }
    /**
     * Sets the data in the error table, calls the method that sets the data in the error table model.  
     * @param errorList
     */
    private void setDataInErrorTable(List<SyErrorLogCon> errorList) {
        errorTableModel.emptyTable();

        if (errorList != null) {
            errorTableModel.setData(errorList);
        }
    }
    /**
     * Get the chosen Catalog Format  
     * @return  The selected Key of the catFormatComboBx
     */
    private Integer getCatalogTypeId() {
        return catFormatComboBx.getSelectedKey();
        
    }

    TreeSelectionListener templateTreeSelectionListener = new TreeSelectionListener() {
        public void valueChanged(TreeSelectionEvent e) {
            if (templateTree.getLastSelectedPathComponent() instanceof TemplateDetailTreeNode) {
                templateTree_valueChanged();
            }
        }  
    }; // END TreeSelectionListener    
    
    /**
     * Event handler for the templateTree
     */
    private void templateTree_valueChanged() {
        
        TemplateDetailTreeNode node = (TemplateDetailTreeNode) templateTree.getLastSelectedPathComponent();
        
        if (node != null) {
            
            try {
                
                CaUserTemplateCon caUserTemplateCon = node.getCaUserTemplateCon();

                // Enable or disable the new and copy buttons for the selected template
                enableNewCopyButton(caUserTemplateCon);

                int answer = 0;
                
                if (dataHasChanged) {
                    // Data in record has changed but not save
                    answer = displayWarningDlg(getString("txt_unsaved_items"), 14, 0);
                    
                    if (answer == 0) {
                        // YES, save data changes
                        saveRecord(true, true);
                    } else if (answer == 1) {
                        // NO, don't save changes
                        dataHasChanged = false;
                        
                        enebleSaveUpdateBtn(dataHasChanged);
                    }
                }
                
                // answer == 2 - CANCEL, then do nothing
                if (answer != 2) {

                    // set the new template to use
                    setTemplateToUse(node.getCaUserTemplateCon());
                }
            } catch (SQLException sqle) {
                displayExceptionDlg(sqle);
            }
        }
    }
    /**
     * Disables the new and copy buttons when a record is loaded and the
     * template only updates records, otherwise enables them
     */
    private void enableNewCopyButton(CaUserTemplateCon caUserTemplateCon){
        
        if (catRecId != null && caUserTemplateCon.getSyCaTemplateTypeId() == UPDATE_RECORD_ONLY) {
            
            newBtn.setEnabled(false);
            copyBtn.setEnabled(false);

        } else {
            newBtn.setEnabled(true);
            copyBtn.setEnabled(true);
        }
    }
    /**
     * Class UndoableListener
     */
    final class UndoableListener implements UndoableEditListener {
        
        public void undoableEditHappened(UndoableEditEvent e) {
            undoManager.addEdit(e.getEdit());
        }
    } // END CLASS UndoableListener

    /**
     * Document listener
     * Listen for changes in the table values
     */
    class textDocumentListener implements DocumentListener {
       
        public void insertUpdate(DocumentEvent e) {
            
            dataHasChanged = true;
            
            enebleSaveUpdateBtn(dataHasChanged);
            
            doIndexBtn.setEnabled(false);
            
        }
        public void removeUpdate(DocumentEvent e) {
            
            dataHasChanged = true;
            
            enebleSaveUpdateBtn(dataHasChanged);
            
            doIndexBtn.setEnabled(false);
            
        }
        public void changedUpdate(DocumentEvent e) {
            
            dataHasChanged = true;
            
            enebleSaveUpdateBtn(dataHasChanged);
            
            doIndexBtn.setEnabled(false);
        }
       
    } // END CLASS TextDocumentListener
 
    /**
     * ItemListener when change in drop down lists
     */
    private ItemListener itemListener = new ItemListener() {
        
        public void itemStateChanged(ItemEvent e) {
            
            Object source = e.getSource();
        
            // Call the event handlers for action in drop down list
            if (e.getStateChange() == ItemEvent.SELECTED) {
                
                // Object code
                if (source == objCodeChoice) {
                    
                    objTypeChoice_ItemStateChanged();
                
                    // Publisher type
                } else if (source == publTypeChoice) {
                
                    publTypeChoice_ItemStateChanged();
                
                    // Age group
                } else if (source == ageGroupChoice) {
                
                    ageGroupChoice_ItemStateChanged();
                
                    // Main language
                } else if (source == mainLangChoice) { 
                
                    mainLangChoice_ItemStateChanged();
                
                    // Country of origin
                } else if (source == countryOriginChoice) { 
                
                    countryOriginChoice_ItemStateChanged();
                
                    // Fiction ref
                } else if (source == fictRefChoice) { 
                
                    fictRefChoice_ItemStateChanged();
                
                }
           
            }    
            
            // No export or OAI checkbox changed
            if (source == noExportChkBox || source == oaiChkBox) {
                
                // Data have changed 
                dataHasChanged = true;
            
                enebleSaveUpdateBtn(dataHasChanged);

                doIndexBtn.setEnabled(false);  
            
            }

            // All drop down items have same code
            // If new item has been selected and control is not disable 
            // that the data has been changed
            if (!(source == objCodeChoice || source == publTypeChoice || source == ageGroupChoice
                || source == mainLangChoice || source == countryOriginChoice || source == fictRefChoice)
                || disableDataHasChanged) {
                
                return;
            }
            
            // Data have changed 
            dataHasChanged = true;
            
            enebleSaveUpdateBtn(dataHasChanged);
            
            doIndexBtn.setEnabled(false);  
 
        }// End itemStateChanged
  
    }; // END ItemListener - itemListener
    
    /**     
     * Item Listener when catalogue format changes,
     * redisplays the record in the selected format
     **/
    private ItemListener formatListener = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
            
            // Call the event handlers for action in drop down list
            if (e.getStateChange() == ItemEvent.SELECTED) {
                
                // Catalogue format
                displayFormatedRecord();
            }
        }
    }; // END ItemListener - formatListener
    
    /**
     * Item listener for change in drop down list
     */
    private ItemListener comboBoxListener = new ItemListener() {

        public void itemStateChanged(ItemEvent e) {

            if (disableComboBoxListener) {
                return;
            }
            
            if (e.getStateChange() == ItemEvent.SELECTED) {

                // Data have changed
                dataHasChanged = true;
                
                enebleSaveUpdateBtn(dataHasChanged);

                doIndexBtn.setEnabled(false);

                // Catalog format
                if (e.getSource() == catFormatComboBx) {
                    
                    if (GlobalParams.AUTH_RECORDS) {
                        // hide column 5 for catalog format 8, otherwise show it
                        if (catFormatComboBx.getSelectedKey().intValue() == 8) {
                            catalogTable.getColumnModel().getColumn(5).setPreferredWidth(0);
                            catalogTable.getColumnModel().getColumn(5).setMinWidth(0);
                            catalogTable.getColumnModel().getColumn(5).setMaxWidth(0);
                        } else { 
                            catalogTable.getColumnModel().getColumn(5).setPreferredWidth(35);
                            catalogTable.getColumnModel().getColumn(5).setMinWidth(25);
                            catalogTable.getColumnModel().getColumn(5).setMaxWidth(50);
                        }
                    }
                }
            }
        }
    }; // End itemListener

    /**
     *  Action listener for components in the Panel
     */ 
    private class SymAction implements ActionListener {

        public void actionPerformed(ActionEvent event) {
            
            Object source = event.getSource();
            
            if (source == reLoadTemplateBtn) { 
                
                // Reload the marc template for selected node in templateTree
                templateTree_valueChanged();
            
            } else if (source == expandMarcDescTreeBtn) { 
            
                // Expand all nodes in MarcDesc tree
                expandMarcDescTreeBtnActionPerformed();
            
            } else if (source == collapseMarcDescTreeBtn) { 
            
                // Collapse all nodes in MarcDesc tree
                collapseMarcDescTreeBtnActionPerformed();
            
            } else if (source == addRowMenuItem) { 
            
                // Menu add row
                addRowMenuItemActionPerformed();
            
            } else if (source == removeRowMenuItem) { 
            
                // Menu remove row
                removeMenuItemActionPerformed();
            
            } else if (source == helpMenuItem) {
            
                // Menu help
                helpMenuItemActionPerformed();
            
            } else if (source == addFieldBtn) {
            
                // Add field row
                addFieldBtnActionPerformed();
            
            } else if (source == modFieldBtn) {
                
                // Modify field row
                modFieldBtnActionPerformed();
            
            } else if (source == delFieldBtn) {
            
                // Remove field row
                delFieldBtnActionPerformed();
            }
            
        }  
        
    } // END Action listener
    
    /**
     *  Action listener for components in the Panel
     */  
    private class SymActionDoInBackground implements ActionListener {

        public void actionPerformed(ActionEvent event) {

            final Object source = event.getSource();

            if (source == okBtn) {
                if (saveBtn.isEnabled()) {
                    if (saveRecord(true, true)) {
                        close();
                    }
                } else {
                    close();
                }
            } else if (source == cancelBtn) {
                if (canClose()) {
                    close();
                }
            } else {
            
                SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {

                    @Override
                    protected Object doInBackground() throws Exception {

                        setWaitCursor();
                        // update working panel
                        workInProgressPanel.setText(getString("txt_working"));
                        workInProgressPanel.start();

                        if (source == newBtn) {

                            // New button
                            createNewCatalogRecord();

                        } else if (source == localizeBtn) {

                            // localize post
                            localizeRecord();

                        } else if (source == fictiousBtn) {

                            // fictious
                            displayFictiousFrame();

                        } else if (source == sendToBtn) {

                            // send record
                            sendCatalogRecord();

                        } else if (source == searchBtn) {

                            // search record in auth registry
                            searchAuthRegistry();

                        } else if (source == readOrderBtn) {

                            // to read-order
                            displayReadOrderDlg();

                        } else if (source == removeBtn) {

                            // remove record from database
                            removeCatalogRecord();

                        } else if (source == doIndexBtn) {

                            // doIndex (indexing database)
                            doIndex();

                        } else if (source == copyBtn) {

                            // copy record
                            copyCatalogRecord();

                        } else if (source == resourcesBtn) {

                            // resource frame
                            displayResourceFrame();

                        } else if (source == validateBtn) {

                            // validate record
                            validateRecord();

                        } else if (source == saveBtn) {

                            saveRecord(true, !newCatalogPost);
                        }

                        return null;
                    }

                    @Override
                    protected void done() {
                        super.done();

                        setDefaultCursor();

                        //update working panel
                        workInProgressPanel.setText("");
                        workInProgressPanel.stop();
                    }
                };

                synchronized (worker) {
                }

                worker.execute();

            }
        }
 
    } // END Action listener

    /**
     * Listens on the text field components
     */ 
    private class SymText implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == objCodeTxtFld) {
                objCodeTxtFld_TextValueChanged();
            } else if (object == publTypeTxtFld) { 
                publTypeTxtFld_TextValueChanged();
            } else if (object == countryOriginTxtFld) { 
                countryOriginTxtFld_TextValueChanged();
            } else if (object == mainLangTxtFld) { 
                mainLangTxtFld_TextValueChanged();
            } else if (object == fictRefTxtFld) { 
                fictRefTxtFld_TextValueChanged();
            } else if (object == ageGroupTxtFld) { 
                ageGroupTxtFld_TextValueChanged();
            }
        }
    } // END Action listener

    /** 
    * Event handler for objCodeTxtFld
    */  
    void objCodeTxtFld_TextValueChanged() {
    
        String tempCodeStr = objCodeTxtFld.getText();

        int index = objCodeOrdTab.indexOf(tempCodeStr.toLowerCase()); 

        // if not found
        if (index == -1) {
            index = objCodeOrdTab.indexOf(tempCodeStr.toUpperCase());
        }

        if (index >= 0) {
            objCodeChoice.setSelectedIndex(index);
        } else {
            // Object code not found
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }

        objCodeTxtFld.setText(objCodeOrdTab.getKeyAt(objCodeChoice.getSelectedIndex()));
    
    }// END objCodeTxtFld_TextValueChanged
  
    /** 
     * Event handler for publTypeTxtFld
     */
    void publTypeTxtFld_TextValueChanged() {
    
        String tempCodeStr = publTypeTxtFld.getText();

        int index = publTypeTable.indexOfCode(tempCodeStr.toLowerCase());

        // if not found
        if (index == -1) {
            index = publTypeTable.indexOfCode(tempCodeStr.toUpperCase());
        }

        if (index >= 0) {
            publTypeChoice.setSelectedIndex(index);
        } else {
            // Publisher type not found
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }
                
        publTypeTxtFld.setText(publTypeTable.getCodeByName((String) publTypeChoice.getSelectedItem()));

    } // End publTypeTxtFld_TextValueChanged

    /** 
     * Event handler for countryOriginTxtFld
     */
    void countryOriginTxtFld_TextValueChanged() {
    
        String tempCodeStr = countryOriginTxtFld.getText();

        int index = countryTable.indexOfCode(tempCodeStr.toLowerCase()); 

        // if not found
        if (index == -1) {
            index = countryTable.indexOfCode(tempCodeStr.toUpperCase());
        }

        if (index >= 0) {
            countryOriginChoice.setSelectedIndex(index);
        } else {
            // Country of origin not found
            displayInfoDlg(getString("txt_code_missing", tempCodeStr)); 
        }

        countryOriginTxtFld.setText(countryTable.getCodeByName((String) countryOriginChoice.getSelectedItem()).toUpperCase());

    } // End countryOriginTxtFld_TextValueChanged

}
