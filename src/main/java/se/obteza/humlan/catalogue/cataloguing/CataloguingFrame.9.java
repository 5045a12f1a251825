package se.obteza.humlan.catalogue.cataloguing;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.ca.CaLitCatCon;
import se.obteza.humlan.database.ca.CatRecAgeCon;
import se.obteza.humlan.database.ca.Marc;
import se.obteza.humlan.database.ca.MarcCon;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.template.CaTemplateFieldCon;
import se.obteza.humlan.util.OrderedTable;
import se.obteza.humlan.util.TreeHandler;

public class CataloguingFrame extends BookitJFrame
{
    /**
     * The Marc object.
     */
    private Marc marc = null;

    /**
     * Table containing all "predefined" persistent fields and their values.
     */
    private OrderedTable<Integer, PFieldCon> pFieldOrdTable = null;

    /**
     * List containing all fields in a marc format with information from the
     * marc field code together with information from the standard add-ons.
     * (Used in the field dialog.)
     */
    private ArrayList<FieldCodeCon> fieldCodeNameList = new ArrayList<FieldCodeCon>();

    /**
     * The MarcCon ordered table.
     */
    private OrderedTable<Integer, MarcCon> marcOrdTab;

    /**
     * The ordered table containing data for 'Material designation' available
     * in the 'Foreign MARC' field.
     */
    private OrderedTable<String, String> objCodeOrdTab = null;

    /**
     * The country table.
     */
    private IdCodeNameTable<Integer, String, String> countryTable = null;

    /**
     * The language table.
     */
    private IdCodeNameTable<String, String, String> langTable = null;

    /**
     * The publ type table.
     */
    private IdCodeNameTable<Integer, String, String> publTypeTable = null;

    /**
     * The literary category ordered table.
     */
    private OrderedTable<Integer, CaLitCatCon> caLitCatOrdTab = null;

    /**
     * The age group ordered table.
     */
    protected OrderedTable<String, CatRecAgeCon> ageGroupOrdTab = null;

    /**
     * The ordered table that contains fields in the currently selected
     * template.
     */
    private OrderedTable<Integer, CaTemplateFieldCon> caTemplateFieldOrdTable
            = new OrderedTable<Integer, CaTemplateFieldCon>();

    /**
     * Template tree model for the MARC description tree.
     */
    private DefaultTreeModel treeTemplateModel;

    /**
     * The catalog field dialog.
     */
    private FieldsDlg fieldsDlg = null;

    /**
     * The 000 dialog.
     */
    private Field000Dlg field000Dlg = null;

    /**
     * The 006 dialog.
     */
    private Field006Dlg field006Dlg = null;

    /**
     * The 007 dialog.
     */
    private Field007Dlg field007Dlg = null;

    /**
     * The 008 dialog.
     */
    private Field008Dlg field008Dlg = null;

    /**
     * The id for the marc standard used by the item.
     */
    private int marcStdId;

    /**
     * The type of record.
     */
    private String typeOfRecord = " ";

    /**
     * The bibliographical level.
     */
    private String bibliographicLevel = " ";

    /**
     * The category of material.
     */
    private String categoryOfMaterial = " ";

    // GuI variables.
    private BookitJTextField objCodeTxtFld = new BookitJTextField();
    private BookitCodeJComboBox objCodeChoice = new BookitCodeJComboBox();

    private BookitJTextField fictRefTxtFld = new BookitJTextField();
    private JComboBox<String> fictRefChoice = new JComboBox<String>();

    private BookitJTextField mainLangTxtFld = new BookitJTextField();
    private JComboBox<String> mainLangChoice = new JComboBox<String>();

    private BookitJTextField publTypeTxtFld = new BookitJTextField();
    private JComboBox<String> publTypeChoice = new JComboBox<String>();

    private BookitJTextField ageGroupTxtFld = new BookitJTextField();
    private JComboBox<String> ageGroupChoice = new JComboBox<String>();

    private BookitJTextField countryOriginTxtFld = new BookitJTextField();
    private JComboBox<String> countryOriginChoice = new JComboBox<String>();

    private JTree templateTree = new JTree();

    /* Component List */
    /**
     * The table containing catalog fields defined for this document.
     */
    public BookitJTable<Integer, CatalogFieldCon> catalogTable;

    /**
     * The table model for the catalog table.
     */
    public ListTableModel<Integer, CatalogFieldCon> catalogTableModel;

    /**
     * Event handler that alerts the frame depending on what is entered into
     * the main language combo box.
     */
    void mainLangTxtFld_TextValueChanged()
    {
        String tempCodeStr = mainLangTxtFld.getText();

        // Try to identify the selected string.
        int index = langTable.indexOfCode(tempCodeStr.toLowerCase());
        if (index == -1)
        {
            index = langTable.indexOfCode(tempCodeStr.toUpperCase());
        }

        // If a valid item is found select it.
        if (index >= 0)
        {
            mainLangChoice.setSelectedIndex(index);
        }
        else
        {
            // Otherwise display an error message box.
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }
        mainLangTxtFld.setText(langTable.getCodeByName(
                (String) mainLangChoice.getSelectedItem()).toUpperCase());
    }

    /**
     * Event handler that alerts the frame depending on what is entered into
     * the simple lit. category combo box.
     */
    void fictRefTxtFld_TextValueChanged()
    {
        String tempCodeStr = fictRefTxtFld.getText();
        Integer tmpInt;

        // Try to identify the selected string.
        if (tempCodeStr.length() == 0 || tempCodeStr.compareTo(" ") == 0)
        {
            tmpInt = 2;
        }
        else
        {
            tmpInt = 1;
        }
        int index = caLitCatOrdTab.indexOf(tmpInt);

        // If a valid item is found select it.
        if (index >= 0)
        {
            fictRefChoice.setSelectedIndex(index);
        }
        else
        {
            // Otherwise display an error message box.
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }
        String tmpStr;
        if (caLitCatOrdTab.getKeyAt(fictRefChoice.getSelectedIndex()).intValue() == 2)
        {
            tmpStr = " ";
        }
        else
        {
            tmpStr = "1";
        }
        fictRefTxtFld.setText(tmpStr);
    }

    /**
     * Event handler that alerts the frame depending on what is entered into
     * the age group list.
     */
    void ageGroupTxtFld_TextValueChanged()
    {
        String tempCodeStr = ageGroupTxtFld.getText();

        if (tempCodeStr.length() == 0)
        {
            tempCodeStr = " ";
        }

        // Try to identify the selected string.
        int index = ageGroupOrdTab.indexOf(tempCodeStr.toLowerCase());

        if (index == -1)
        {
            index = ageGroupOrdTab.indexOf(tempCodeStr.toUpperCase());
        }

        // If a valid item is found select it.
        if (index >= 0)
        {
            ageGroupChoice.setSelectedIndex(index);
        }
        else
        {
            // Otherwise display an error message box.
            displayInfoDlg(getString("txt_code_missing", tempCodeStr));
        }
        ageGroupTxtFld.setText(ageGroupOrdTab.getKeyAt(
                ageGroupChoice.getSelectedIndex()));
    }

    /* Event handlers */
    /**
     * Event handler that listens to changes in the object type choice
     * combobox.
     */
    void objTypeChoice_ItemStateChanged()
    {
        // Set the object type textfield.
        String tmpStr = objCodeOrdTab.getKeyAt(
                objCodeChoice.getSelectedIndex());
        if (tmpStr.length() == 1)
        {
            tmpStr = tmpStr + " ";
        }
        objCodeTxtFld.setText(tmpStr.toUpperCase());
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
                "c_foreign_marc",
                "c_d_general_mat_designation",
                tmpStr.toUpperCase());
    }

    /**
     * Event handler that listens to changes in the publication type choice
     * combobox.
     */
    void publTypeChoice_ItemStateChanged()
    {
        // Set the publication type textfield.
        String tmpStr = publTypeTable.getCodeByName(
                (String) publTypeChoice.getSelectedItem());
        if (tmpStr.length() > 1)
        {
            tmpStr = " ";
        }
        publTypeTxtFld.setText(tmpStr.toUpperCase());
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
                "c_foreign_marc",
                "c_d_record_type",
                tmpStr.toUpperCase());
    }

    /**
     * Event handler that listens to changes in the age group choice
     * combobox.
     */
    void ageGroupChoice_ItemStateChanged()
    {
        // Set the age group textfield.
        String tmpStr = ageGroupOrdTab.getKeyAt(
                ageGroupChoice.getSelectedIndex());
        ageGroupTxtFld.setText(tmpStr.toLowerCase());
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
                "c_bibl_info_codes",
                "c_d_bibl_info_children_school",
                tmpStr.toLowerCase());
    }

    /**
     * Event handler that listens to changes in the main language choice
     * combobox.
     */
    void mainLangChoice_ItemStateChanged()
    {
        // Set the main language textfield.
        String tmpStr = langTable.getCodeAt(mainLangChoice.getSelectedIndex());
        mainLangTxtFld.setText(tmpStr.toUpperCase());
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
                "c_foreign_marc",
                "c_d_bibl_info_main_language",
                tmpStr.toUpperCase());
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
                "c_bibl_info_codes",
                "c_d_bibl_info_main_language",
                tmpStr.toLowerCase());
    }

    /**
     * Event handler that listens to changes in the country of origin choice
     * combobox.
     */
    void countryOriginChoice_ItemStateChanged()
    {
        // Set the country of origin textfield.
        String tmpStr = countryTable.getCodeAt(
                countryOriginChoice.getSelectedIndex());
        countryOriginTxtFld.setText(tmpStr.toUpperCase());
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
                "c_foreign_marc",
                "c_d_bibl_info_country",
                tmpStr.toUpperCase());
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
                "c_bibl_info_codes",
                "c_d_bibl_info_country",
                tmpStr.toLowerCase());
    }

    /**
     * Event handler that listens to changes in the simple literature category
     * combobox.
     */
    void fictRefChoice_ItemStateChanged()
    {
        // Set the simple literature category textfield.
        String tmpStr;
        if (caLitCatOrdTab.getKeyAt(
                fictRefChoice.getSelectedIndex()).intValue() == 2)
        {
            tmpStr = " ";
        }
        else
        {
            tmpStr = "1";
        }
        fictRefTxtFld.setText(tmpStr);
        uppdate_PFilds_by_concept(catalogTableModel.getData(),
                "c_bibl_info_codes",
                "c_d_bibl_info_lit_cat",
                tmpStr);
    }

    /**
     * Event handler that listens to when the expand all nodes in the tree is
     * pressed.
     */
    private void expandMarcDescTreeBtnActionPerformed()
    {
        TreeHandler.expandEntireTree((DefaultMutableTreeNode) treeTemplateModel.getRoot(),
                templateTree);
    }

    /**
     * Event handler that listens to when the collapse all nodes in the tree is
     * pressed.
     */
    private void collapseMarcDescTreeBtnActionPerformed()
    {

        TreeHandler.collapseEntireTree(
                templateTree);

    }

    /**
     * Gets field information and returns it if available.
     *
     * @param fieldCode The field code
     * @param indOne The first indicator
     * @param indTwo The second indicator
     */
    private CatalogFieldCon getInfoForField(String fieldCode,
            String indOne, String indTwo)
    {
        try
        {
            return marc.getInfoForField(marcStdId, fieldCode, indOne, indTwo);
        }
        catch (SQLException e)
        {
            displayExceptionDlg(e);
            return null;
        }
    }

    /**
     * Gets the default first indicator value from the template.
     *
     * @param fieldCode The field code
     */
    private String getDefaultIndicatorOneFromTemplate(String fieldCode)
    {
        CaTemplateFieldCon caTemplateFieldCon;
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();

        while (it.hasNext())
        {
            caTemplateFieldCon = it.next();
            if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode)
                    == 0)
            {
                return caTemplateFieldCon.getTemplateIndOneValue();
            }
        }

        return null;
    }

    /**
     * Gets the default second indicator value from the template.
     *
     * @param fieldCode The field code
     */
    private String getDefaultIndicatorTwoFromTemplate(String fieldCode)
    {
        CaTemplateFieldCon caTemplateFieldCon;
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();

        while (it.hasNext())
        {
            caTemplateFieldCon = it.next();
            if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode)
                    == 0)
            {
                return caTemplateFieldCon.getTemplateIndTwoValue();
            }
        }

        return null;
    }

    /**
     * Gets the <code>FieldCodeCon</code> fieldCodeNameList object associated
     * with the given field code.
     *
     * @param fieldCode The field code to find the matching entry in the
     * <code>FieldCodeCon</code> list
     */
    private FieldCodeCon getFieldInfo(String fieldCode)
    {
        FieldCodeCon fieldCodeCon;
        Iterator<FieldCodeCon> it = fieldCodeNameList.iterator();

        while (it.hasNext())
        {
            fieldCodeCon = it.next();
            if (fieldCodeCon.getFieldCode().compareTo(fieldCode) == 0)
            {
                return fieldCodeCon;
            }
        }

        return null;
    }

    /**
     * Gets the description for the given field code.
     *
     * @param fieldCode The field code
     */
    private String getDesciptionFromFieldCode(String fieldCode)
    {
        FieldCodeCon fieldCodeCon;
        Iterator<FieldCodeCon> it = fieldCodeNameList.iterator();

        while (it.hasNext())
        {
            fieldCodeCon = it.next();
            if (fieldCodeCon.getFieldCode().compareTo(fieldCode) == 0)
            {
                return fieldCodeCon.getMarcDesc();
            }
        }

        return null;
    }

    /**
     * Gets the field code from the given field concept id.
     *
     * @param marcFieldConceptId The field concept id
     */
    private String getFieldCodeFromMarcFieldConceptId(String marcFieldConceptId)
    {
        FieldCodeCon fieldCodeCon;
        Iterator<FieldCodeCon> it = fieldCodeNameList.iterator();

        while (it.hasNext())
        {
            fieldCodeCon = it.next();
            if (fieldCodeCon.getMarcFieldConceptId()
                    .compareTo(marcFieldConceptId) == 0)
            {
                return fieldCodeCon.getFieldCode();
            }
        }

        return null;
    }

    /**
     * Indicates if a field code exists.
     *
     * @param fieldCode The field code to find the matching entry in the entire
     * MARC list
     */
    private boolean fieldCodeInMarc(String fieldCode)
    {
        Enumeration<MarcCon> e = marcOrdTab.elements();
        MarcCon marcCon;
        while (e.hasMoreElements())
        {
            marcCon = e.nextElement();
            if (marcCon.fieldCodeStr.equals(fieldCode))
            {
                return true;
            }
        }
        return false;

    }

    /**
     * Gets the field code information for a given field type.
     *
     * @param catalogPFieldList The CatalogPFieldCon list to find the default
     * field and value
     */
    private String getPFieldInfo(List<CatalogPFieldCon> catalogPFieldList)
    {
        CatalogPFieldCon catalogPFieldCon;
        StringBuilder builder;
        String pFieldCode;
        int pFieldPos = 0;

        if (catalogPFieldList != null)
        {
            builder = new StringBuilder();

            Iterator<CatalogPFieldCon> it = catalogPFieldList.iterator();

            while (it.hasNext())
            {
                pFieldPos++;
                catalogPFieldCon = it.next();

                // Get the persistent default field.
                if (catalogPFieldCon.isDefaultPField())
                {
                    pFieldCode = catalogPFieldCon.getPFieldCode();

                    if (catalogPFieldCon.getPFieldType() != null)
                    {
                        if ((pFieldCode != null &&
                                (catalogPFieldCon.getPFieldType().intValue() == 0 ||
                                catalogPFieldCon.getPFieldType().intValue() == 3))
                                ||
                                (catalogPFieldCon.getPFieldType().intValue() == 4 &&
                                pFieldPos == 1))
                        {
                            builder.append("$");
                            builder.append(pFieldCode);
                        }
                        else if (catalogPFieldCon.getPFieldType().intValue() == -1 &&
                                pFieldCode != null)
                        {
                            builder.append("$");
                            builder.append(pFieldCode);
                        }
                    }

                    builder.append(catalogPFieldCon.getPFieldValue() == null ? "" :
                        catalogPFieldCon.getPFieldValue());
                }
            }

            return builder.toString();
        }

        return null;
    }

    /**
     * Indicates if the template indicators matches the field indicators
     *
     * @param firstIndicator The first indicator
     * @param secondIndicator The second indicator
     */
    private boolean matchingIndicators(String firstIndicator,
            String secondIndicator)
    {
        boolean matching = false;
        String tmpIndOne;
        String tmpIndTwo;

        if (firstIndicator == null)
        {
            matching = true;
        }
        else if (secondIndicator == null)
        {
            matching = true;
        }
        else
        {
            tmpIndOne = firstIndicator.replace('_', ' ');
            tmpIndTwo = secondIndicator.replace('_', ' ');
            if (tmpIndOne.compareTo(tmpIndTwo) == 0)
            {
                matching = true;
            }
            else
            {
                matching = false;
                return false;
            }
        }

        return matching;
    }

    /**
     * Event Handler that adds a field to the catalog table.
     */
    private void addRowMenuItemActionPerformed()
    {
        showFieldsDlg(0);
    }

    /**
     * Event Handler that deletes a field from the catalog table.
     */
    private void removeMenuItemActionPerformed()
    {
        removeRow();
    }

    /**
     * Event Handler when user request format help.
     */
    private void helpMenuItemActionPerformed()
    {
        String fieldCode;

        if (catalogTable.getSelectedRow() >= 0)
        {
            fieldCode = catalogTable.getSelectedObject().getFieldCode();
            displayFormatHelp(fieldCode);
        }
    }

    /**
     * Event Handler that adds a field to the catalog table.
     */
    private void addFieldBtnActionPerformed()
    {
        showFieldsDlg(0);
    }

    /**
     * Event Handler that modifies a catalog table field.
     */
    private void modFieldBtnActionPerformed()
    {
        CatalogFieldCon catalogFieldCon = catalogTable.getSelectedObject();

        if (marcStdId == 1)
        {
            showFieldsDlg(1);
        }
        else if (catalogFieldCon.getFieldCode().equals("000"))
        {
            showField000Dlg();
        }
        else if (catalogFieldCon.getFieldCode().equals("006"))
        {
            showField006Dlg(1);
        }
        else if (catalogFieldCon.getFieldCode().equals("007"))
        {
            showField007Dlg(1);
        }
        else if (catalogFieldCon.getFieldCode().equals("008"))
        {
            showField008Dlg();
        }
        else
        {
            showFieldsDlg(1);
        }
    }

    /**
     * Event Handler that deletes a field from the catalog table.
     */
    private void delFieldBtnActionPerformed()
    {
        removeRow();
    }

    /**
     * Shows the field dialog.
     *
     * @param type The type for showing the field dialog (0 new record, 1 modify record).
     */
    private void showFieldsDlg(int type)
    {
        CatalogFieldCon catalogFieldCon = catalogTable.getSelectedObject();

        if (type == 0 ||
                (type == 1 && catalogFieldCon != null))
        {

            setWaitCursor();

            if (fieldsDlg == null)
            {
                fieldsDlg = new FieldsDlg(this, false);
            }

            // New record or modify record?
            fieldsDlg.setDialogType(type);

            // Set the material designation Object to the fieldsDlg.
            if (marcStdId == 1)
            {
                fieldsDlg.setObjCodeOrdTab(objCodeOrdTab);

                // Set the countryTable, langTable and publTypeTable.
                fieldsDlg.setCountryTable(countryTable);
                fieldsDlg.setLangTable(langTable);
                fieldsDlg.setPublTypeTable(publTypeTable);
            }
            // Set the caTemplateFieldOrdTable to fieldsDlg.
            fieldsDlg.setCaTemplateFieldOrdTable(caTemplateFieldOrdTable);

            // Set the pFieldOrdTable to fields.
            fieldsDlg.setPFieldOrdTable(pFieldOrdTable);

            // Get the valid fields for the fields dlg.
            initializeValidFields();
            fieldsDlg.setFieldCodeNameList(fieldCodeNameList);

            switch (type)
            {
                case 0:
                    fieldsDlg.setDlgInfo(new CatalogFieldCon(), type);
                    break;
                case 1:
                    fieldsDlg.setDlgInfo(catalogFieldCon.clone(), type);
                    break;
                default:
                    break;
            }

            fieldsDlg.show();
        }
    }

    /**
     * Show the 000 dialog.
     */
    private void showField000Dlg()
    {
        CatalogFieldCon catalogFieldCon;

        catalogFieldCon = catalogTable.getSelectedObject();


        if (catalogFieldCon != null)
        {
            setWaitCursor();

            if (field000Dlg == null)
            {
                field000Dlg = new Field000Dlg(this, false);
            }

            field000Dlg.setDlgInfo(catalogFieldCon.clone(), 1);

            field000Dlg.show();
        }
    }

    /**
     * Show the 006 dialog.
     *
     * @param type The type for showing the field dialog (0 new record, 1 modify record).
     */
    private void showField006Dlg(int type)
    {
        CatalogFieldCon catalogFieldCon;
        CatalogFieldCon new006field;
        FieldCodeCon fieldCodeCon;

        catalogFieldCon = catalogTable.getSelectedObject();

        if (catalogFieldCon != null || type == 0)
        {
            setWaitCursor();
            
            // Get the type of record.
            switch (type)
            {
                case 0:
                    setTypeOfRecord(get_Fild_by_concept(catalogTableModel.getData(),
                            "c_foreign_marc"),"c_foreign_marc");                
                    break;
                case 1:
                    setTypeOfRecord(catalogFieldCon,"c_add_mat_code");
                    break;
                default:
                    break;
            }
         
            field006Dlg = new Field006Dlg(this, false, typeOfRecord);
            
            switch (type)
            {
                case 0:
                    fieldCodeCon = getFieldInfo("006");
                    new006field = new CatalogFieldCon();
                    new006field.setFieldCode(fieldCodeCon.getFieldCode());
                    new006field.setFieldName(fieldCodeCon.getMarcDesc());
                    new006field.setFieldConceptId(fieldCodeCon.getMarcFieldConceptId());
                    field006Dlg.setDlgInfo(new006field, type);
                    break;
                case 1:
                    if (((CatalogPFieldCon)catalogFieldCon.getCatalogPFieldCon().get(0)).getPFieldValue() == null)
                    {
                        fieldCodeCon = getFieldInfo("006");
                        new006field = new CatalogFieldCon();
                        new006field.setFieldCode(fieldCodeCon.getFieldCode());
                        new006field.setFieldName(fieldCodeCon.getMarcDesc());
                        new006field.setFieldConceptId(fieldCodeCon.getMarcFieldConceptId());
                        field006Dlg.setDlgInfo(new006field, type);
                    }
                    else
                    {
                        field006Dlg.setDlgInfo(catalogFieldCon.clone(), type);
                    }
                    break;
                default:
                    break;
            }
            
            field006Dlg.show();
        }
    }

    /**
     * Show the 007 dialog.
     *
     * @param type The type for showing the field dialog (0 new record, 1 modify record).
     */
    private void showField007Dlg(int type)
    {
        CatalogFieldCon catalogFieldCon;
        CatalogFieldCon new007field;
        FieldCodeCon fieldCodeCon;

        catalogFieldCon = catalogTable.getSelectedObject();

        if (catalogFieldCon != null || type == 0)
        {
            setWaitCursor();

            // Get the "Kategori för material" definition.
            switch (type)
            {
                case 0:
                    categoryOfMaterial = " ";
                    break;
                case 1:
                    setTypeOfRecord(catalogFieldCon,"c_carrier_code");
                    break;
                default:
                    break;
            }

            field007Dlg = new Field007Dlg(this, false, categoryOfMaterial);

            switch (type)
            {
                case 0:
                    fieldCodeCon = getFieldInfo("007");
                    new007field = new CatalogFieldCon();
                    new007field.setFieldCode(fieldCodeCon.getFieldCode());
                    new007field.setFieldName(fieldCodeCon.getMarcDesc());
                    new007field.setFieldConceptId(fieldCodeCon.getMarcFieldConceptId());
                    field007Dlg.setDlgInfo(new007field, type);
                    break;
                case 1:
                    field007Dlg.setDlgInfo(catalogFieldCon.clone(), type);
                    break;
                default:
                    break;
            }

            field007Dlg.show();
        }
    }

    /**
     * Show the 008 dialog.
     */
    private void showField008Dlg()
    {
        CatalogFieldCon catalogFieldCon;

        catalogFieldCon = catalogTable.getSelectedObject();

        if (catalogFieldCon != null)
        {
            setWaitCursor();

            // Get the type of record from the Foreign MARC field.
            setTypeOfRecord(get_Fild_by_concept(catalogTableModel.getData(),
                    "c_foreign_marc"),"c_foreign_marc");

            if (field008Dlg == null)
            {
                field008Dlg = new Field008Dlg(this, false, typeOfRecord,
                        bibliographicLevel);
            }

            field008Dlg.setDlgInfo(catalogFieldCon.clone(), 1);

            field008Dlg.show();
        }
    }

}
