package se.obteza.humlan.catalogue.cataloguing;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import javax.swing.JButton;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.ca.template.CaTemplateFieldCon;
import se.obteza.humlan.database.ca.template.CaTemplatePFieldCon;
import se.obteza.humlan.util.OrderedTable;

public class CataloguingFrame extends BookitJFrame {

    /**
     * SRU search service list.
     */
    private List<CatalogFieldCon> sruList = null;
    /**
     * List of all existing subfield codes in user template.
     */
    private OrderedTable<Integer, PFieldCon> pFieldOrdTable = null;

    /**
     * List of all existing field codes from user template.
     */
    private ArrayList<FieldCodeCon> fieldCodeNameList = new ArrayList<FieldCodeCon>();
    /**
     * User template.
     */
    private OrderedTable<Integer, CaTemplateFieldCon> caTemplateFieldOrdTable = new OrderedTable<Integer, CaTemplateFieldCon>();
    /**
     * Reference to the reading order dialog.
     */
    private ReadOrderDlg readOrderDlg = null;
    private JButton saveBtn = new DefaultActionButton();
    /**
     * Table model holding all the contents of the catalog record. Each element is a CatalogFieldCon object.
     */
    public ListTableModel<Integer, CatalogFieldCon> catalogTableModel;

    /**
     * Display user template record
     */
    private void displayTemplateRecord() {
        List<CatalogFieldCon> catalogFieldList = new ArrayList<CatalogFieldCon>();
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
        while (it.hasNext()) {
            CaTemplateFieldCon caTemplateFieldCon = it.next();
            if (caTemplateFieldCon.isTemplateFieldDefault() ||
                    caTemplateFieldCon.isMarcFieldMandatory()) {
                CatalogFieldCon catalogFieldCon = new CatalogFieldCon();
                catalogFieldCon.setFieldName(caTemplateFieldCon.getCaMarcName());
                catalogFieldCon.setFieldCode(caTemplateFieldCon.getFieldCode());
                catalogFieldCon.setIndicatorOne(caTemplateFieldCon.getTemplateIndOneValue());
                catalogFieldCon.setIndicatorTwo(caTemplateFieldCon.getTemplateIndTwoValue());
                catalogFieldCon.setValidIndicatorOneValues(caTemplateFieldCon.getMarcValidIndicatorOne());
                catalogFieldCon.setValidIndicatorTwoValues(caTemplateFieldCon.getMarcValidIndicatorTwo());
                catalogFieldCon.setDefaultField(caTemplateFieldCon.isTemplateFieldDefault());
                catalogFieldCon.setFieldConceptId(caTemplateFieldCon.getMarcFieldConceptId());
                List<CaTemplatePFieldCon> pFieldList = caTemplateFieldCon.getTemplatePFieldList();
                List<CatalogPFieldCon> catalogPFieldList = new ArrayList<CatalogPFieldCon>();
                catalogFieldCon.setInTemplate(true);
                Iterator<CaTemplatePFieldCon> pIter = pFieldList.iterator();
                while (pIter.hasNext()) {
                    CaTemplatePFieldCon caTemplatePFieldCon = pIter.next();
                    if (caTemplatePFieldCon.isTemplatePFieldDefault() ||
                            (caTemplatePFieldCon.isMarcPFieldMandatory() &&
                            matchingIndicators(caTemplatePFieldCon.getMarcIndOne(), catalogFieldCon.getIndicatorOne()) &&
                            matchingIndicators(caTemplatePFieldCon.getMarcIndTwo(), catalogFieldCon.getIndicatorTwo()))) {
                        CatalogPFieldCon pFieldCon = new CatalogPFieldCon();
                        pFieldCon.setPFieldType(caTemplatePFieldCon.getMarcPFieldType());
                        pFieldCon.setPFieldCode(caTemplatePFieldCon.getPFieldCode());
                        pFieldCon.setPFieldName(caTemplatePFieldCon.getCaMarcDetailName());
                        pFieldCon.setPFieldValue(caTemplatePFieldCon.getTemplatePFieldValue());
                        pFieldCon.setDefaultPField(caTemplatePFieldCon.isTemplatePFieldDefault());
                        pFieldCon.setIndOne(caTemplatePFieldCon.getMarcIndOne());
                        pFieldCon.setIndTwo(caTemplatePFieldCon.getMarcIndTwo());
                        pFieldCon.setSearchCode(caTemplatePFieldCon.getSearchCode());
                        pFieldCon.setPFieldStartPos(caTemplatePFieldCon.getMarcStartPos());
                        pFieldCon.setPFieldEndPos(caTemplatePFieldCon.getMarcEndPos());
                        pFieldCon.setPFieldConceptId(caTemplatePFieldCon.getMarcPFieldConceptDetailId());
                        catalogPFieldList.add(pFieldCon);
                    }
                }
                catalogFieldCon.setCatalogPFieldCon(catalogPFieldList);
                catalogFieldList.add(catalogFieldCon);
            }
        }

        if (catalogFieldList.size() > 0) {
            catalogTableModel.clear();
            preProcessCatalogRecord(catalogFieldList);
            catalogTableModel.setData(catalogFieldList);
            uppdateMardDependentOptions("c_foreign_marc", true);
        }
    }

    /** Add missing default and mandatory fields from user template to catalog record
     * and sort the record.
     * @param catalogFieldList
     */
    private void addFildsFromTemplate(List<CatalogFieldCon> catalogFieldList) {
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
        while (it.hasNext()) {
            boolean inCatalogRecord = false;
            CaTemplateFieldCon caTemplateFieldCon = it.next();

            if (caTemplateFieldCon.isTemplateFieldDefault() ||
                    caTemplateFieldCon.isMarcFieldMandatory()) {
                Iterator<CatalogFieldCon> itF = catalogFieldList.iterator();
                while (itF.hasNext()) {
                    CatalogFieldCon catalogFieldCon = itF.next();
                    if (isEqual(catalogFieldCon, caTemplateFieldCon)) {
                        inCatalogRecord = true;
                    }
                }

                if (!inCatalogRecord) {
                    CatalogFieldCon catalogFieldCon = new CatalogFieldCon();
                    catalogFieldCon.setFieldName(caTemplateFieldCon.getCaMarcName());
                    catalogFieldCon.setFieldCode(caTemplateFieldCon.getFieldCode());
                    catalogFieldCon.setIndicatorOne(caTemplateFieldCon.getTemplateIndOneValue());
                    catalogFieldCon.setIndicatorTwo(caTemplateFieldCon.getTemplateIndTwoValue());
                    catalogFieldCon.setValidIndicatorOneValues(caTemplateFieldCon.getMarcValidIndicatorOne());
                    catalogFieldCon.setValidIndicatorTwoValues(caTemplateFieldCon.getMarcValidIndicatorTwo());
                    catalogFieldCon.setDefaultField(caTemplateFieldCon.isTemplateFieldDefault());
                    catalogFieldCon.setFieldConceptId(caTemplateFieldCon.getMarcFieldConceptId());
                    List<CaTemplatePFieldCon> pFieldList = caTemplateFieldCon.getTemplatePFieldList();
                    List<CatalogPFieldCon> catalogPFieldList = new ArrayList<CatalogPFieldCon>();
                    catalogFieldCon.setInTemplate(true);
                    Iterator<CaTemplatePFieldCon> pIter = pFieldList.iterator();
                    while (pIter.hasNext()) {
                        CaTemplatePFieldCon caTemplatePFieldCon = pIter.next();
                        if (caTemplatePFieldCon.isTemplatePFieldDefault() ||
                                (caTemplatePFieldCon.isMarcPFieldMandatory() &&
                                matchingIndicators(caTemplatePFieldCon.getMarcIndOne(), catalogFieldCon.getIndicatorOne()) &&
                                matchingIndicators(caTemplatePFieldCon.getMarcIndTwo(), catalogFieldCon.getIndicatorTwo()))) {
                            CatalogPFieldCon pFieldCon = new CatalogPFieldCon();
                            pFieldCon.setPFieldType(caTemplatePFieldCon.getMarcPFieldType());
                            pFieldCon.setPFieldCode(caTemplatePFieldCon.getPFieldCode());
                            pFieldCon.setPFieldName(caTemplatePFieldCon.getCaMarcDetailName());
                            pFieldCon.setPFieldValue(caTemplatePFieldCon.getTemplatePFieldValue());
                            pFieldCon.setDefaultPField(caTemplatePFieldCon.isTemplatePFieldDefault());
                            pFieldCon.setIndOne(caTemplatePFieldCon.getMarcIndOne());
                            pFieldCon.setIndTwo(caTemplatePFieldCon.getMarcIndTwo());
                            pFieldCon.setSearchCode(caTemplatePFieldCon.getSearchCode());
                            pFieldCon.setPFieldStartPos(caTemplatePFieldCon.getMarcStartPos());
                            pFieldCon.setPFieldEndPos(caTemplatePFieldCon.getMarcEndPos());
                            pFieldCon.setPFieldConceptId(caTemplatePFieldCon.getMarcPFieldConceptDetailId());
                            catalogPFieldList.add(pFieldCon);
                        }
                    }
                    catalogFieldCon.setCatalogPFieldCon(catalogPFieldList);
                    catalogFieldList.add(catalogFieldCon);
                }
            }
        }
        Collections.sort(catalogFieldList, new Comparator<CatalogFieldCon>() {

            @Override
            public int compare(CatalogFieldCon p1, CatalogFieldCon p2) {
                if (p1.getFieldCode().compareTo(p2.getFieldCode()) == 0) {
                    if (p1.getIndicatorOne() == null || p2.getIndicatorOne() == null) { //non-marc
                        return ((CatalogPFieldCon) p1.getCatalogPFieldCon().get(0)).getPFieldValue()
                                .compareTo(((CatalogPFieldCon) p2.getCatalogPFieldCon().get(0)).getPFieldValue());
                    } else {                                       //marc
                        if (p1.getIndicatorOne().compareTo(p2.getIndicatorOne()) == 0) {
                            return p1.getIndicatorTwo().compareTo(p2.getIndicatorTwo());
                        } else {
                            return p1.getIndicatorOne().compareTo(p2.getIndicatorOne());
                        }
                    }
                } else {
                    return p1.getFieldCode().compareTo(p2.getFieldCode());
                }
            }
        });
    }

    /**
     * Compares if two field contents are equal.
     * @param catCon
     * @param tempCon
     * @return true if equal
     */
    private boolean isEqual(CatalogFieldCon catCon, CaTemplateFieldCon tempCon) {
        boolean equal = false;
        if (catCon.getFieldCode().equals(tempCon.getFieldCode())) {
            if (catCon.getIndicatorOne() != null && catCon.getIndicatorTwo() != null && tempCon.getTemplateIndOneValue() != null && tempCon.getTemplateIndTwoValue() != null) {
                if (catCon.getIndicatorOne().equals(tempCon.getTemplateIndOneValue()) && catCon.getIndicatorTwo().equals(tempCon.getTemplateIndTwoValue())) {
                    equal = true;
                }
            } else {
                equal = true;
            }
        }
        return equal;
    }

    private void preProcessCatalogRecord(List<CatalogFieldCon> catalogFieldList) {
        Iterator<CatalogFieldCon> it = catalogFieldList.iterator();
        while (it.hasNext()) {
            CatalogFieldCon catalogFieldCon = it.next();
            if (fieldCodeExitsInUserTemplate(catalogFieldCon.getFieldCode())) {
                catalogFieldCon.setInTemplate(true);
            } else {
                catalogFieldCon.setInTemplate(false);
            }

            if (catalogFieldCon.getFieldConceptId().equals("-1")) {
                catalogFieldCon.setInMarcFormat(false);
                catalogFieldCon.setInTemplate(true);
                catalogFieldCon.setAllPfInMarcFormat(true);
            } else {
                catalogFieldCon.setInMarcFormat(true);
                catalogFieldCon.setAllPfInMarcFormat(allPfInMarcFormat(catalogFieldCon.getCatalogPFieldCon()));
            }

            //Enrich valid indicators
            String[] validIndicators = fetchValidIndicatorsFromTemplate(catalogFieldCon.getFieldCode());
            catalogFieldCon.setValidIndicatorOneValues(validIndicators[0]);
            catalogFieldCon.setValidIndicatorTwoValues(validIndicators[1]);
        }
    }

    private boolean allPfInMarcFormat(List<CatalogPFieldCon> catalogPFieldList) {
        boolean ret = true;
        if (catalogPFieldList != null) {
            for (CatalogPFieldCon catalogPFieldCon : catalogPFieldList) {
                if (catalogPFieldCon.getPFieldType().intValue() == -1) {
                    ret = false;
                }
            }
        }
        return ret;
    }

    private void enebleSaveUpdateBtn(boolean state) {
        saveBtn.setEnabled(state);
        if (state) { // Modification occured.
            sruList = null;
        }
    }

    private boolean anyMandatoryPfCodeMissing(CatalogFieldCon catFieldCon) {
        Iterator<PFieldCon> it = pFieldOrdTable.getValues();
        while (it.hasNext()) {
            PFieldCon pFieldCon = it.next();
            if (pFieldCon.getFieldCode().compareToIgnoreCase(catFieldCon.getFieldCode()) == 0) {

                if (pFieldCon.isMandatory()) {
                    boolean ret = true;
                    Iterator<CatalogPFieldCon> pfIt = catFieldCon.getCatalogPFieldCon().iterator();
                    while (pfIt.hasNext()) {
                        CatalogPFieldCon catalogPFieldCon = pfIt.next();
                        if (catalogPFieldCon.getPFieldCode().equals(pFieldCon.getPFieldCode())) {
                            ret = false;
                        }
                    }
                    if (ret) {
                        displayInfoDlg(getString("txt_pfield_is_mandatory_in_template", pFieldCon.getPFieldCode()));

                    }
                    return ret;
                }
            }
        }
        return false;
    }

    private boolean anyMandatoryFieldCodeMissing(CatalogRecCon catalogRecCon) {
        boolean returnValue = false;
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
        while (it.hasNext()) {
            CaTemplateFieldCon caTemplateFieldCon = it.next();
            if (caTemplateFieldCon.isTemplateFieldMandatory()) {
                boolean ret = true;
                Iterator<CatalogFieldCon> itF = catalogRecCon.getCatalogFieldCon().iterator();
                while (itF.hasNext()) {
                    CatalogFieldCon catalogFieldCon = itF.next();
                    if (catalogFieldCon.getFieldCode().equals(caTemplateFieldCon.getFieldCode())) {
                        Iterator<CatalogPFieldCon> itPf = catalogFieldCon.getCatalogPFieldCon().iterator();
                        while (itPf.hasNext()) {
                            CatalogPFieldCon catalogPFieldCon = itPf.next();
                            if (catalogPFieldCon.getPFieldValue() != null) {
                                ret = false;
                            }

                        }
                    }
                }
                if (ret) {
                    displayInfoDlg(getString("txt_field_is_mandatory_in_template", caTemplateFieldCon.getFieldCode()));
                    returnValue = true;

                }
            }
        }
        return returnValue;
    }

    /**
     * Checks if the field code exits in user template.
     * @param fieldCode
     * @return true it exits false otherwise.
     */
    private boolean fieldCodeExitsInUserTemplate(String fieldCode) {
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
        while (it.hasNext()) {
            CaTemplateFieldCon caTemplateFieldCon = it.next();
            if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if so far record has the field.
     * @param fieldCode
     * @return true if it exists else false
     */
    private boolean fieldCodeExistsInCatalog(String fieldCode) {
        List<CatalogFieldCon> catalogFieldList = catalogTableModel.getData();
        Iterator<CatalogFieldCon> it = catalogFieldList.iterator();
        while (it.hasNext()) {
            CatalogFieldCon catalogFieldCon = it.next();
            if (catalogFieldCon.getFieldCode().compareTo(fieldCode) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Return the status of field code.
     * @param fieldCode
     * @return 0 if repeatable, 1 if not repeatable, 2 if not in the user template.
     */
    private Integer getFieldCodeStatusFromTemplate(String fieldCode) {
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
        while (it.hasNext()) {
            CaTemplateFieldCon caTemplateFieldCon = it.next();
            if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
                if (caTemplateFieldCon.isMarcFieldRepeatable()) {
                    return 0;
                } else {
                    return 1;
                }
            }
        }
        return 2; // Not in the user template.
    }

    /**
     * Fetches valid indicators from user template. Elements are null if the field code
     * is not in the template.
     * @param fieldCode
     * @return an array of indicators values, first element is indicator 1 and second element is indicator 2.
     */
    private String[] fetchValidIndicatorsFromTemplate(String fieldCode) {
        String[] validIndicators = new String[2];
        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
        while (it.hasNext()) {
            CaTemplateFieldCon caTemplateFieldCon = it.next();
            if (caTemplateFieldCon.getFieldCode().compareToIgnoreCase(fieldCode) == 0) {
                validIndicators[0] = caTemplateFieldCon.getMarcValidIndicatorOne();
                validIndicators[1] = caTemplateFieldCon.getMarcValidIndicatorTwo();
            }
        }
        return validIndicators;
    }

    /** Extract field information from user template.
     * @return all field information in ordered table.
     **/
    private OrderedTable<Integer, PFieldCon> extractFieldInfoFromUserTemplate() {
        OrderedTable<Integer, PFieldCon> pFieldOrderedTable = new OrderedTable<Integer, PFieldCon>();
        fieldCodeNameList.clear();

        Iterator<CaTemplateFieldCon> it = caTemplateFieldOrdTable.getValues();
        while (it.hasNext()) {
            CaTemplateFieldCon caTemplateFieldCon = it.next();
            if (validFieldCode(caTemplateFieldCon)) {
                insertFieldCodeAndDescription(caTemplateFieldCon.getCaTemplateFieldId(), caTemplateFieldCon.getFieldCode(), caTemplateFieldCon.getCaMarcName(), caTemplateFieldCon.getMarcFieldConceptId(), caTemplateFieldCon.isMarcFieldRepeatable());
            }

            Iterator<CaTemplatePFieldCon> pIt = caTemplateFieldCon.getTemplatePFieldList().iterator();
            while (pIt.hasNext()) {
                CaTemplatePFieldCon caTemplatePFieldCon = pIt.next();
                PFieldCon pFieldCon = new PFieldCon();
                pFieldCon.setFieldCode(caTemplateFieldCon.getFieldCode());
                pFieldCon.setPFieldCode(caTemplatePFieldCon.getPFieldCode());
                pFieldCon.setMarcIndOne(caTemplatePFieldCon.getMarcIndOne());
                pFieldCon.setMarcIndTwo(caTemplatePFieldCon.getMarcIndTwo());
                pFieldCon.setStartPos(caTemplatePFieldCon.getMarcStartPos());
                pFieldCon.setEndPos(caTemplatePFieldCon.getMarcEndPos());
                pFieldCon.setDefaultPField(!caTemplatePFieldCon.isTemplatePFieldDefault() ? caTemplatePFieldCon.isTemplatePFieldDefault() : caTemplatePFieldCon.isTemplatePFieldDefault());
                pFieldCon.setPFieldDescription(caTemplatePFieldCon.getCaMarcDetailName());
                pFieldCon.setRepeatable(caTemplatePFieldCon.isMarcPFieldRepeatable());
                pFieldCon.setEditable(caTemplatePFieldCon.isTemplatePFieldEditable());
                pFieldCon.setMandatory(caTemplatePFieldCon.isTemplatePFieldMandatory());
                pFieldOrderedTable.put(caTemplatePFieldCon.getCaTemplatePFieldId(), pFieldCon);
            }
        }
        return pFieldOrderedTable;
    }

    private ArrayList<String> extractIndicators(String marcValidIndicators) {
        ArrayList<String> indicators = new ArrayList<String>();
        if (marcValidIndicators == null || marcValidIndicators.length() < 1) {
            return indicators;
        }
        String newStr = marcValidIndicators.substring(1, marcValidIndicators.length() - 1);
        if (newStr.compareToIgnoreCase(" ") == 0) {
            indicators.add("_");
            return indicators;
        }
        StringTokenizer tokenizer = new StringTokenizer(newStr, ",");
        while (tokenizer.hasMoreTokens()) {
            String token = tokenizer.nextToken();
            if (token.compareToIgnoreCase(" ") == 0) {
                indicators.add("_");
            } else {
                indicators.add(token);
            }
        }
        return indicators;
    }

    /**
     * Checks whether the field code is valid; every field code is accepted.
     * @param caTemplateFieldCon
     * @return always true
     */
    private boolean validFieldCode(CaTemplateFieldCon caTemplateFieldCon) {
        if (caTemplateFieldCon.isMarcFieldRepeatable()) {
            return true;
        }
        return true;
    }

    private void insertFieldCodeAndDescription(Integer caTemplateFieldId, String fieldCode, String caMarcName, String marcFieldConceptId, boolean repeatable) {
        FieldCodeCon fieldCodeCon = new FieldCodeCon();
        fieldCodeCon.setCaTemplateFieldId(caTemplateFieldId);
        fieldCodeCon.setFieldCode(fieldCode);
        fieldCodeCon.setMarcDesc(caMarcName);
        fieldCodeCon.setMarcFieldConceptId(marcFieldConceptId);
        fieldCodeCon.setMarcFieldRepeatable(repeatable);
        fieldCodeNameList.add(fieldCodeCon);
    }

    /**
     * Creates the reading order dialog. If reading order data
     * is available this is inserted in the reading order
     * dialog.
     */
    private void displayReadOrderDlg() {
        int dlgType = 0;
        if (readOrderDlg == null) {
            readOrderDlg = new ReadOrderDlg(this, false);
        }
        String[] readOrderData = new String[2];

        // Check dialog type - type 1 if either local reading order or reading order
        // has been defined, otherwise type 0.
        readOrderData[0] = get_PFilds_by_concept(this.catalogTableModel.getData(), "c_local_reading_order", "c_d_linkfield_title_no");
        readOrderData[1] = get_PFilds_by_concept(this.catalogTableModel.getData(), "c_local_reading_order", "c_d_reading_order");
        if (readOrderData[0] != null || readOrderData[1] != null) {
            dlgType = 1;
        }
        readOrderDlg.setDlgInfo(readOrderData, dlgType);
        readOrderDlg.show();

    }

    /**
     * Returns a reference to the reading order dialog if it has been instantiated earlier.
     * @return reference to the reading order dialog.
     */
    public ReadOrderDlg getreadOrderDlg() {
        return readOrderDlg;
    }
}
