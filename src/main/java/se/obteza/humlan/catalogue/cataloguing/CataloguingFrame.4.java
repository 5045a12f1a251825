package se.obteza.humlan.catalogue.cataloguing;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.ca.template.CaTemplateField;
import se.obteza.humlan.database.ca.template.CaTemplateFieldCon;
import se.obteza.humlan.database.ca.template.CaTemplateGroupCon;
import se.obteza.humlan.database.ca.template.CaTemplatePFieldCon;
import se.obteza.humlan.database.ca.template.CaUserTemplate;
import se.obteza.humlan.database.ca.template.CaUserTemplateCon;
import se.obteza.humlan.exceptions.UpdateCatalogException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;
import se.obteza.humlan.util.TreeHandler;

/**
 * Handles catalog records. 
 */
public class CataloguingFrame extends BookitJFrame {
    
    private static final Integer UPDATE_RECORD_ONLY = 3; 
    
    private CaCatRec caCatRec = null;
    private CaUserTemplate caUserTemplate = null;
    private CaTemplateField caTemplateField = null;
    private CatalogRecCon catalogRecCon = null;
    private List<CatalogFieldCon> sruList = null;
    private OrderedTable<Integer, CaTemplateGroupCon> templateGroups = null;
    private OrderedTable<Integer, CaUserTemplateCon> allUserTemplatesOrdTab = new OrderedTable<>();
    private OrderedTable<Integer, String> caSupplierOTab = null;
    private OrderedTable<Integer, CaTemplateFieldCon> caTemplateFieldOrdTable = new OrderedTable<>();
    
    private DefaultTreeModel treeTemplateModel;
    
    private ReadOrderDlg readOrderDlg = null;
    private FieldsDlg fieldsDlg = null;

    private Integer catRecId = null;  
    private String  titleNoStr = null;
    private Integer caSupplerId   = GlobalParams.SUPPLIER_ID;  
    boolean dataHasChanged = false;     
    boolean newCatalogPost = true;
    boolean firstTime = true;
        
    private boolean isAuthpost = false; 
    private String workInProgressText;
    
    private JTree templateTree = new JTree();
    private WorkingJPanel workInProgressPanel = new WorkingJPanel();
    private JCheckBox noExportChkBox = new JCheckBox();
    private JCheckBox oaiChkBox = new JCheckBox();
    private JButton readOrderBtn = new DefaultActionButton();
    private JButton doIndexBtn = new DefaultActionButton();
    private BookitJTextField createdTxtFld = new BookitJTextField();
    private BookitJTextField modifiedTxtFld = new BookitJTextField();
    private BookitJTextField caSupplierTxtFld = new BookitJTextField();
    private JCheckBox localChangedChkBox = new JCheckBox();
 
    public BookitJTable<Integer, CatalogFieldCon> catalogTable;  
  
    public ListTableModel<Integer, CatalogFieldCon> catalogTableModel;
    
    TreeSelectionListener templateTreeSelectionListener = new TreeSelectionListener() {
        @Override
        public void valueChanged(TreeSelectionEvent e) {
            if(templateTree.getLastSelectedPathComponent() instanceof TemplateDetailTreeNode) {
                CataloguingFrame.this.templateTree_valueChanged();     
            }       
        }
    };         
     
    
   // Adds a field to the catalog table, or replaces the selected row, if the template allows it.
    public void setPart(CatalogFieldCon data, int type) throws UpdateCatalogException {
        int retType = getFieldCodeStatusFromTemplate(data.getFieldCode());
        
        
        if (retType == 2) {
            throw new UpdateCatalogException(getString("txt_field_not_exist_in_template"));
        }
        else if (type == 2) {
            int selectedRow = catalogTable.getSelectedRow();
            if (selectedRow < 0) {
                throw new UpdateCatalogException(getString("txt_no_row_selected"));
            }
            data.setInTemplate(true);
            catalogTable.updateRow(selectedRow, data);
            dataHasChanged = true;
            enebleSaveUpdateBtn(dataHasChanged);
        }
        else { 
            if (retType == 0) {
                catalogTable.addRow(data);
                dataHasChanged = true;
                enebleSaveUpdateBtn(dataHasChanged);
            }
            else if (retType == 1) {
                if (fieldCodeExistsInCatalog(data.getFieldCode()))
                    throw new UpdateCatalogException(getString("txt_field_not_repeatable"));
                else {
                    catalogTable.addRow(data);
                    dataHasChanged = true;
                    enebleSaveUpdateBtn(dataHasChanged);
                }
            } 
        }
    }    
   
    public void setAuthConcept(int noOfPf, Integer authCatalogId, String caIndexAuthStr) {
        fieldsDlg.setAuthConcept(noOfPf, authCatalogId, caIndexAuthStr);
    }   
  
    public void closeSearchAuthFrame() {
   
        fieldsDlg.closeSearchAuthFrame();
    }   

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);

        if (visible && firstTime) {
            try {
                insertUserTemplates();
                setTemplateToUse(null);
            } catch (SQLException se) {
                displayExceptionDlg(se);
            }
            
            displayTemplateRecord();
                        
            firstTime = false;
        }
    }
    
    // Builds the template tree from the template groups and the templates of the current user.
    private void insertUserTemplates() throws SQLException {

        TemplateGroupTreeNode top = new TemplateGroupTreeNode(new CaTemplateGroupCon());
        treeTemplateModel = new DefaultTreeModel(top);
        templateTree.setModel(treeTemplateModel);
        templateTree.setCellRenderer(new TreeIconCellRenderer());

        for (Iterator<CaTemplateGroupCon> it = templateGroups.getValues(); it.hasNext();) {
            CaTemplateGroupCon groupTemplate = it.next();
            TemplateGroupTreeNode templateGroupTreeNode = new TemplateGroupTreeNode(groupTemplate);
            top.add(templateGroupTreeNode);

            OrderedTable<Integer, CaUserTemplateCon> templatesForUser = caUserTemplate.getAllForUser(GlobalInfo.getUserId(), null, groupTemplate.getCaTemplateGroupId());

            for (Iterator<CaUserTemplateCon> userIt = templatesForUser.getValues(); userIt.hasNext();) {
                CaUserTemplateCon userTemplateCon = userIt.next();
                allUserTemplatesOrdTab.put(userTemplateCon.getCaUserTemplateId(), userTemplateCon);

                if (catRecId == null && userTemplateCon.getSyCaTemplateTypeId() != UPDATE_RECORD_ONLY) {
                    // Without a catalog record all templates EXCEPT update-only templates are added to the tree.
                    TemplateDetailTreeNode templateDetailTreeNode = new TemplateDetailTreeNode(userTemplateCon);
                    templateGroupTreeNode.add(templateDetailTreeNode);
                    
                } else if (catRecId != null) {
                    // With a catalog record all templates INCLUDING update-only templates are added to the tree.
                    TemplateDetailTreeNode templateDetailTreeNode = new TemplateDetailTreeNode(userTemplateCon);
                    templateGroupTreeNode.add(templateDetailTreeNode);
                }
            }           
        }
        
        TreeHandler.expandEntireTree((DefaultMutableTreeNode) treeTemplateModel.getRoot(), templateTree);
    }    
    
    // Set the active template and update caTemplateFieldOrdTable to use the selected template. Updates both the table and tree.
    private void setTemplateToUse(final CaUserTemplateCon caUserTemplateCon) throws SQLException {
                    
        SwingWorker<Object, Object> worker = new SwingWorker<Object, Object>() {                    
            @Override
            protected Object doInBackground() {
                
                setWaitCursor();
                workInProgressPanel.setText(workInProgressText);
                workInProgressPanel.start();
                
                Integer tmpTemplateId = caUserTemplateCon == null ? null : caUserTemplateCon.getCaTemplateId();
                try {
                
                    if(tmpTemplateId == null) {
                        tmpTemplateId = caUserTemplate.getDefaultTemplate(GlobalInfo.getUserId());                                    
                    }
                    
                    if(tmpTemplateId == null) {
                        return  null;
                    }
                    
                    if(allUserTemplatesOrdTab.get(tmpTemplateId) != null) {
                        if(catRecId == null && allUserTemplatesOrdTab.get(tmpTemplateId).getSyCaTemplateTypeId() == UPDATE_RECORD_ONLY) {
                            return null;    
                        }
                    
                        caTemplateFieldOrdTable = caTemplateField.getAllRulesHierarchyForTemplate(tmpTemplateId);  
                        enableReadOrderBtn();                          
                    } else {
                        caTemplateFieldOrdTable = caTemplateField.getAllRulesHierarchyForTemplate(tmpTemplateId);                       
                        enableReadOrderBtn();   
                    }
                       
                    if (!newCatalogPost && catRecId != null) {
                        catalogRecCon = caCatRec.getCatalogRecord(catRecId); //Metod att hämta katrec con.                       
                    }

                    if (sruList != null && !dataHasChanged) {
                        List<CatalogFieldCon> tmp = new ArrayList<CatalogFieldCon>();

                        for (int i = 0; i < sruList.size(); i++) {
                            tmp.add((CatalogFieldCon) sruList.get(i).clone());
                        }
                        catalogRecCon.setCatalogFieldCon(tmp);
                    }                    
                } catch(SQLException se) {
                    displayExceptionDlg(se);
                }                         
                return tmpTemplateId;               
            }
            
            @Override
            protected void done() {
                
                try {
                    setDefaultCursor();
                    workInProgressPanel.setText("");
                    workInProgressPanel.stop();
                    
                    if (get()  != null) {
                        
                        markUserTemplateInTree((Integer)get());
                        if (catalogRecCon != null) {
                            displayCatalogRecord(); // Updates display with the content of catalogRecCon.                                                
                        } else {
                            displayTemplateRecord();
                        }
                    
                        initializeValidFields();
                    } else {
                        
                        Integer userTemplateID = selectFirstTemplateInUsersList();
                        markUserTemplateInTree(userTemplateID);
                    }
                } catch(InterruptedException | ExecutionException e) {      
                } catch(SQLException se) {
                    displayExceptionDlg(se);
                }
            }            
        };
        worker.execute();          
    }
    
    // Sets status of the "Read order" button based on fild 999 (c_local_reading_order) and its subfield "a" (c_d_linkfield_title_no) and "b" (c_d_reading_order).
    private void enableReadOrderBtn() {
        
        boolean fild999InTemplate = false;
        boolean pfild999aInTemplate = false;
        boolean pfild999bInTemplate = false;
       
        for (Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues(); it.hasNext();) {
            CaTemplateFieldCon caTemplateFieldCon = it.next();
            if (caTemplateFieldCon.getMarcFieldConceptId().compareTo("c_local_reading_order") == 0 && caTemplateFieldCon.isTemplateFieldDefault()) {
                fild999InTemplate = true;
                List<CaTemplatePFieldCon> pFieldList = caTemplateFieldCon.getTemplatePFieldList();
                for(Iterator<CaTemplatePFieldCon> pIter = pFieldList.iterator(); pIter.hasNext(); ) {
                    CaTemplatePFieldCon caTemplatePFieldCon = pIter.next();
                    if (caTemplatePFieldCon.getMarcPFieldConceptDetailId().compareTo("c_d_linkfield_title_no") == 0 && caTemplatePFieldCon.isTemplatePFieldDefault()) {
                        pfild999aInTemplate = true;
                    }
                    if (caTemplatePFieldCon.getMarcPFieldConceptDetailId().compareTo("c_d_reading_order") == 0 && caTemplatePFieldCon.isTemplatePFieldDefault()) {
                        pfild999bInTemplate = true;
                    }
                }
            }
        }
        
        readOrderBtn.setEnabled(fild999InTemplate && pfild999aInTemplate && pfild999bInTemplate); //button is selectable if the field and both subfields are present.
       
        if (readOrderDlg != null && (!fild999InTemplate || !pfild999aInTemplate || !pfild999bInTemplate)) {
            displayInfoDlg(getString("txt_read_order_missing_in_template"));
            closeReadOrderDlg();
        }
    }
    
    private void markUserTemplateInTree(Integer userTemplateID) {
        searchTree((DefaultMutableTreeNode) treeTemplateModel.getRoot(), userTemplateID);
    }
    
    public void searchTree(DefaultMutableTreeNode node, Integer id) {
        Enumeration<DefaultMutableTreeNode> num = node.children();
        while (num.hasMoreElements()) {
            DefaultMutableTreeNode temp = num.nextElement();
            if (temp instanceof TemplateDetailTreeNode) {
                TemplateDetailTreeNode detailTreeNode = (TemplateDetailTreeNode) temp;
                if (detailTreeNode != null) {
                    if (detailTreeNode.getCaUserTemplateCon().getCaTemplateId().compareTo(id) == 0) {
                        //Mark the tree.
                        TreePath tp = new TreePath(detailTreeNode.getPath());
                        templateTree.removeTreeSelectionListener(templateTreeSelectionListener);            
                        templateTree.setSelectionPath(tp);
                        enableNewCopyButton(detailTreeNode.getCaUserTemplateCon());
                        templateTree.addTreeSelectionListener(templateTreeSelectionListener);
                    }
                    else {
                        this.searchTree(temp, id);
                    }
                }
            }
            else {
                this.searchTree(temp, id);
            }
        }
    }    
    
    // Selects the first usable template of the user and applies it.
    private Integer selectFirstTemplateInUsersList() throws SQLException {
        
        if(templateGroups != null) {
            CaUserTemplateCon caUserTemplateCon = null;
            for (Iterator<CaTemplateGroupCon> groupIter = templateGroups.getValues(); groupIter.hasNext();) {
                CaTemplateGroupCon caTemplateGroupCon = groupIter.next();
                
                // Get all templates for this template group
                OrderedTable<Integer, CaUserTemplateCon> templatesForUser = caUserTemplate.getAllForUser(GlobalInfo.getUserId(), null, caTemplateGroupCon.getCaTemplateGroupId());
                
                if (templatesForUser != null) {
                    for (int i = 0;i < templatesForUser.size();i++) {
                        caUserTemplateCon = templatesForUser.getAt(i);
                       
                        if (catalogRecCon != null) {
                            setTemplateToUse(caUserTemplateCon);
                            return caUserTemplateCon.getCaUserTemplateId();
                        } 
                        else {
                            if (caUserTemplateCon.getSyCaTemplateTypeId() != UPDATE_RECORD_ONLY) {
                                setTemplateToUse(caUserTemplateCon);
                                return caUserTemplateCon.getCaUserTemplateId();
                            }
                        }
                    }
                }
            }            
        }
        
        return null;        
    }

    //Loads and displays the catalog record with the given id, returns true if it was successful
    public boolean setCatalogRecId(int recid) {
        catRecId = recid;
        newCatalogPost = false;
      
        try {
            catalogRecCon = caCatRec.getCatalogRecord(catRecId);
        } catch (SQLException e) {
            displayExceptionDlg(e);
            return false;
        }
        displayCatalogRecord();

        uppdateMardDependentOptions("c_foreign_marc", false);
        enebleSaveUpdateBtn(dataHasChanged);
        return true;

    }
    
    // Sets the catalogrecID, uppdates specifik fields if needed.
    private boolean setCatalogRecId(int recid, boolean refresh, String titleNo) {
        catRecId = recid;
            
        if (refresh) { 
            // Retrieve and display the updated catalog record.
            try {

                catalogRecCon = caCatRec.getCatalogRecord(catRecId);
            } catch (SQLException e) {
                displayExceptionDlg(e);
                return false;
            }
            
            displayCatalogRecord();  
            uppdateMardDependentOptions("c_foreign_marc", false);     
            newCatalogPost = false;
            
        } else {
            // Only the control number subfield is updated.
            
            if (titleNo != null) {
                uppdate_PFilds_by_concept(catalogTableModel.getData(), "c_control_no", "c_d_control_no", titleNo);
            }
        }
        return true;
    }     

    public void setCatalogRecCon(CatalogRecCon catalogRecCon) {
    
        this.catalogRecCon = catalogRecCon;
        sruList = new ArrayList<CatalogFieldCon>();
        List<CatalogFieldCon> tmp = catalogRecCon.getCatalogFieldCon();
        for (int i = 0;i < tmp.size();i++) {
            sruList.add((CatalogFieldCon)tmp.get(i).clone());
        }           
        enableButtons(false);
    } 
 
    public void setTitleNoStr(String titleNoStr) {
    
       this.titleNoStr = titleNoStr;
    }    
    
    public void setCaSupplierId(Integer caSupplierId) {
        caSupplerId = caSupplierId;
    }  

    public void triggerChange() { 
      
        dataHasChanged = false;
        enebleSaveUpdateBtn(dataHasChanged);

        doIndexBtn.setEnabled(false);  

        catalogTableModel.setData(catalogRecCon.getCatalogFieldCon());    
        uppdateMardDependentOptions("c_foreign_marc", false);
    } 
    
    public void displayCatalogRecord() { 
      
        catalogTable.clear();
                   
        if (catalogRecCon.getCatalogTypeID() != null) {
            initCatalogTypeChoice(catalogRecCon.getCatalogTypeID());
        }
       
        addFildsFromTemplate(catalogRecCon.getCatalogFieldCon());
                
        preProcessCatalogRecord(catalogRecCon.getCatalogFieldCon());
        catalogTableModel.setData(catalogRecCon.getCatalogFieldCon());

        noExportChkBox.removeItemListener(itemListener);
        oaiChkBox.removeItemListener(itemListener);        
          
        noExportChkBox.setSelected(!catalogRecCon.getExportAllowed());
        oaiChkBox.setSelected(catalogRecCon.getCatalogOAIID() != null);
        
        createdTxtFld.setText(Validate.formatCreateModInfo(catalogRecCon.getCreateDateTime(), catalogRecCon.getSyUserIdCreate()));
        modifiedTxtFld.setText(Validate.formatCreateModInfo(catalogRecCon.getModifyDateTime(), catalogRecCon.getSyUserIdModify()));
        createdTxtFld.setToolTipText(Validate.formatCreateModInfo(catalogRecCon.getCreateDateTime(), catalogRecCon.getSyUserIdCreate()));
        modifiedTxtFld.setToolTipText(Validate.formatCreateModInfo(catalogRecCon.getModifyDateTime(), catalogRecCon.getSyUserIdModify()));
                
        caSupplierTxtFld.setText(caSupplierOTab.get(catalogRecCon.getSupplierID()));
        localChangedChkBox.setSelected(catalogRecCon.getLocalChanged());

        noExportChkBox.addItemListener(itemListener);
        oaiChkBox.addItemListener(itemListener);        
       
        setFrameTitle(catRecId);
        enableButtons(true);
    }   
    
    public void hideAuthColumn() {

        TableColumnModel cataloguingTableColumnModel = catalogTable.getColumnModel();
        cataloguingTableColumnModel.getColumn(5).setPreferredWidth(0);
        cataloguingTableColumnModel.getColumn(5).setMinWidth(0);
        cataloguingTableColumnModel.getColumn(5).setMaxWidth(0);

        isAuthpost = true;
    }
}
