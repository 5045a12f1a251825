package se.obteza.humlan.catalogue.cataloguing;

import com.sollalio.bookit.shared.InvalidConfigurationException;
import java.awt.EventQueue;
import java.awt.Frame;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.catalogue.AuthPostFrame;
import se.obteza.humlan.catalogue.CaFictCopyFrame;
import se.obteza.humlan.catalogue.RejectedFrame;
import se.obteza.humlan.catalogue.ResourceFrame;
import se.obteza.humlan.catalogue.locate.LocateFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.ca.CaCatRec;
import se.obteza.humlan.database.ca.CaCatRecAuthContr;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.ill.IllOrderFrame;
import se.obteza.humlan.kif.OrderFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.periodica.order.PeOrderFrame;

public class CataloguingFrame extends BookitJFrame {

    private static Logger logger = Logger.getLogger(CataloguingFrame.class);

    // Database layer for the CATALOGUE package.
    private CaCatRec caCatRec = null;

    // Variabels:
    private CaCatRecAuthContr catRec = null;             // Catalogue database layer for link authority frame
    private CatalogRecCon catalogRecCon = null;         // Catalogue Post
    private OrderFrame orderFrame = null;                          // Order in KIF
    private PeOrderFrame peOrderFrame = null;                          // Order in (Periodica)
    private LocateFrame locateFrame = null;                          // Locate titel
    private AuthPostFrame authPostFrame = null;                          // Authority Post
    private ResourceFrame resourceFrame = null;                          // Resources Frame
    private CaFictCopyFrame fictCopyFrame = null;                          // Fictious copy Frame

    private Integer catRecId = null;                          // Catalogue record id
    private String titleNoStr = null;                         // Catalogue title number
    private Integer caSupplerId = GlobalParams.SUPPLIER_ID;   // Catalogue supplier id

    boolean dataHasChanged = false;
    boolean newCatalogPost = true;
    private String kifChoiceStr;
    private String illChoiceStr;
    private String peChoiceStr;

    // Create components:
    private JTabbedPane tabbedPane = new JTabbedPane();

    // Define Components and variables.
    private JCheckBox noExportChkBox = new JCheckBox();
    private JCheckBox oaiChkBox = new JCheckBox();

    private JButton localizeBtn = new DefaultActionButton();
    private JButton fictiousBtn = new DefaultActionButton();
    private JButton sendToBtn = new DefaultActionButton();

    private JComboBox<String> sendToComboBx = new JComboBox<>();

    private JButton resourcesBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    private JButton doIndexBtn = new DefaultActionButton();
    private JButton removeBtn = new DefaultActionButton();

    // table
    public BookitJTable<Integer, CatalogFieldCon> catalogTable;
    public ListTableModel<Integer, CatalogFieldCon> catalogTableModel;

    // Updates the data of catalogFields with data for the passed FieldConceptID with the passed FieldPConceptID
    private void uppdate_PFilds_by_concept(List<CatalogFieldCon> catalogFields, String FieldConceptId, String PFieldConceptId, String data) {
        int index = 0;
        CatalogFieldCon catalogFieldCon;
        List<CatalogPFieldCon> catalogPFieldConList;
        CatalogPFieldCon catalogPFieldCon;
        boolean found = false;

        Iterator<CatalogFieldCon> it = catalogFields.iterator();
        while (it.hasNext()) {
            catalogFieldCon = it.next();
            if (catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {
                found = true;
                break;
            }
            index++;
        }
        if (found) {
            catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
            Iterator<CatalogPFieldCon> it1 = catalogPFieldConList.iterator();
            while (it1.hasNext()) {
                catalogPFieldCon = it1.next();
                if (catalogPFieldCon.getPFieldConceptId().compareTo(PFieldConceptId) == 0) {
                    if ((catalogPFieldCon.getPFieldType() == 2) || (catalogPFieldCon.getPFieldType() == 4)) {
                        while (data.length() <= (catalogPFieldCon.getPFieldEndPos() - catalogPFieldCon.getPFieldStartPos())) {
                            data = data + " ";
                        }
                    }
                    catalogPFieldCon.setPFieldValue(data);
                    catalogTableModel.fireTableCellUpdated(index, 4);
                }
            }
        }
    }

    // Returns the value of the passed PFieldConceptId within the field with the passed FieldConceptId
    private String get_PFilds_by_concept(List<CatalogFieldCon> catalogFields, String FieldConceptId, String PFieldConceptId) {
        int index = 0;
        CatalogFieldCon catalogFieldCon;
        List<CatalogPFieldCon> catalogPFieldConList;
        CatalogPFieldCon catalogPFieldCon;
        boolean found = false;
        String data = null;

        Iterator<CatalogFieldCon> it = catalogFields.iterator();
        while (it.hasNext()) {
            catalogFieldCon = it.next();
            if (catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {
                found = true;
                break;
            }
            index++;
        }
        if (found) {
            catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
            Iterator<CatalogPFieldCon> it1 = catalogPFieldConList.iterator();
            while (it1.hasNext()) {
                catalogPFieldCon = it1.next();
                if (catalogPFieldCon.getPFieldConceptId().compareTo(PFieldConceptId) == 0) {
                    data = catalogPFieldCon.getPFieldValue();
                }
            }
        }
        return data;
    }

    // Find Field by concept id
    private CatalogFieldCon get_Fild_by_concept(List<CatalogFieldCon> catalogFields, String FieldConceptId) {
        CatalogFieldCon catalogFieldCon;
        Iterator<CatalogFieldCon> it = catalogFields.iterator();

        while (it.hasNext()) {
            catalogFieldCon = it.next();
            if (catalogFieldCon.getFieldConceptId().compareTo(FieldConceptId) == 0) {
                return catalogFieldCon;
            }
        }

        return null;
    }

    // Removes title/catalogue number and dates from the record
    private void removeTitleNumberFromRecord(List<CatalogFieldCon> catalogFields) {
        int index = 0;
        CatalogFieldCon catalogFieldCon;
        List<CatalogPFieldCon> catalogPFieldConList;
        CatalogPFieldCon catalogPFieldCon;
        boolean found = false;
        Iterator<CatalogFieldCon> it = catalogFields.iterator();

        while (it.hasNext()) {
            catalogFieldCon = it.next();
            if (catalogFieldCon.getFieldConceptId().compareTo("c_control_no") == 0
                    || catalogFieldCon.getFieldConceptId().compareTo("c_bibl_info_codes") == 0
                    || catalogFieldCon.getFieldConceptId().compareTo("c_change_time") == 0) {
                found = true;
            }

            if (found) {
                catalogPFieldConList = catalogFields.get(index).getCatalogPFieldCon();
                Iterator<CatalogPFieldCon> itPf = catalogPFieldConList.iterator();
                while (itPf.hasNext()) {
                    catalogPFieldCon = itPf.next();
                    if (catalogPFieldCon.getPFieldConceptId().equals("c_d_control_no")
                            || catalogPFieldCon.getPFieldConceptId().equals("c_d_revised")
                            || catalogPFieldCon.getPFieldConceptId().equals("c_d_created")) {
                        StringBuilder newPFieldValue = new StringBuilder();
                        for (int i = catalogPFieldCon.getPFieldStartPos(); i <= catalogPFieldCon.getPFieldEndPos(); i++) {
                            newPFieldValue.append(" ");
                        }
                        catalogPFieldCon.setPFieldValue(newPFieldValue.toString());
                        catalogTable.updateRow(index, catalogFieldCon);
                    }
                }
            }
            index++;
        }
    }

    // Create the index list for a catalogue record.
    private void doIndex() {
        if (catRecId != null) {
            try {
                catRec.doIndexNow(catRecId, GlobalParams.INDEX_HIGH_PRIORITY);
                dbConn.commit();
                doIndexBtn.setEnabled(false);
            } catch (SQLException sE) {
                displayExceptionDlg(sE);
            }
        }
    }

    // Remove titel
    private void removeCatalogRecord() {
        int res = displayWarningDlg(getString("txt_del_record"));
        if (res == 0) {
            if (removeRecord(catRecId)) {
                catRecId = null;
                catalogRecCon = null;
                displayTemplateRecord();
            }
        }
    }

    // Remove record(catRecId).
    private boolean removeRecord(Integer catRecId) {
        try {
            catRec.delCatRec(catRecId, 0, true);
            dbConn.commit();

            dataHasChanged = false;
            enebleSaveUpdateBtn(dataHasChanged);
            return true;
        } catch (SQLException sE) {
            int res;
            if (sE.getErrorCode() == 51122 || sE.getErrorCode() == 51090) {
                res = 1;
                try {
                    if (sE.getErrorCode() == 51122) {
                        res = displayWarningDlg(getString("txt_question_delete_pe_year_info"));
                    } else {
                        res = displayWarningDlg(getString("txt_question_delete_reservations"));
                    }
                    if (res == 0) {
                        catRec.delCatRec(catRecId, 0, false);
                        dbConn.commit();

                        dataHasChanged = false;
                        enebleSaveUpdateBtn(dataHasChanged);
                        return true;
                    }
                } catch (SQLException sq) {
                    displayExceptionDlg(sq);
                    toFront();
                    return false;
                }
            } else {
                displayExceptionDlg(sE);
            }

            toFront();
            return false;
        }
    }

    // Open fictious frame
    private void displayFictiousFrame() {
        if (dataHasChanged == true) {
            displayInfoDlg(getString("txt_save_first"));
        } else if (fictCopyFrame == null) {
            setWaitCursor();
            try {
                fictCopyFrame = (CaFictCopyFrame) createFrame(this, "se.obteza.humlan.catalogue.CaFictCopyFrame.class");
                fictCopyFrame.setCatRecId(new Integer(catRecId));
                fictCopyFrame.setVisible(true);
            } catch (BTJCreateFrameException bE) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        toFront();
                        setVisible(true);
                        setDefaultCursor();
                        logger.info(bE.getMessage());
                        displayExceptionDlg(bE);
                    }
                });
            }
        }
    }

    // Display Resources frame
    private void displayResourceFrame() {
        if (resourceFrame == null) {
            setWaitCursor();
            try {
                resourceFrame = (ResourceFrame) createFrame(this, "se.obteza.humlan.catalogue.ResourceFrame.class");
                resourceFrame.setCatId(new Integer(catRecId));
                resourceFrame.setVisible(true);
            } catch (BTJCreateFrameException bE) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        toFront();
                        setVisible(true);
                        setDefaultCursor();
                        logger.info(bE.getMessage());
                        displayExceptionDlg(bE);
                    }
                });
            }
        }
    }

    // Search in the Authority Register
    private void searchAuthRegistry() {
        if (authPostFrame == null) {
            EventQueue.invokeLater(new Runnable() {

                public void run() {
                    try {
                        authPostFrame = (AuthPostFrame) createFrame(CataloguingFrame.this, "se.obteza.humlan.catalogue.AuthPostFrame.class");
                        authPostFrame.setParentFrame(CataloguingFrame.this);
                        authPostFrame.setVisible(true);
                    } catch (BTJCreateFrameException bE) {
                        EventQueue.invokeLater(new Runnable() {

                            public void run() {
                                toFront();
                                setVisible(true);
                                setDefaultCursor();
                                logger.info(bE.getMessage());
                                displayExceptionDlg(bE);
                            }
                        });
                    }
                }
            });
        }
    }

    // Create new record.
    private void createNewCatalogRecord() {
        if (saveBtn.isEnabled()) {
            int answer = displayQuestionDlg(getString("txt_unsaved_items"),
                    JOptionPane.YES_NO_OPTION);

            if (answer == JOptionPane.YES_OPTION) {
                saveRecord(true, true);
            } else {
                dataHasChanged = false;
                enebleSaveUpdateBtn(dataHasChanged);
            }
        }

        // Change frame title -> New record:
        toFront();
        catRecId = null;
        titleNoStr = null;
        caSupplerId = GlobalParams.SUPPLIER_ID;
        setFrameTitle(catRecId);
        newCatalogPost = true;
        catalogRecCon = null;
        enableButtons(false);
        displayTemplateRecord();
    }

    // Enables/disables buttons.
    private void enableButtons(boolean enable) {
        removeBtn.setEnabled(enable);
        sendToBtn.setEnabled(enable);
        sendToComboBx.setEnabled(enable);
        localizeBtn.setEnabled(enable);
        fictiousBtn.setEnabled(enable);
        resourcesBtn.setEnabled(enable);
        doIndexBtn.setEnabled(enable);
    }

    // Localize record
    private void localizeRecord() {
        if (dataHasChanged == true) {
            displayInfoDlg(getString("txt_save_first"));
        } else if (locateFrame == null) {
            setWaitCursor();
            try {
                locateFrame = (LocateFrame) createFrame(this, "se.obteza.humlan.catalogue.locate.LocateFrame.class");

                locateFrame.setVisible(true);
                String locMarcStr = null;
                try {
                    locMarcStr = catRec.getTitleInfo(new Integer(catRecId), 2, 4);
                } catch (SQLException e) {
                    return;
                }

                locateFrame.setLabelCon(catRecId, locMarcStr);
            } catch (BTJCreateFrameException bE) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        toFront();
                        setVisible(true);
                        setDefaultCursor();
                        logger.info(bE.getMessage());
                        displayExceptionDlg(bE);
                    }
                });
            }
        }
    }

    // Send and ILL, KIF or PE order to frames
    private void sendCatalogRecord() {
        setWaitCursor();
        String sendToStr = (String) sendToComboBx.getSelectedItem();
        // Order in KIF
        if (sendToStr.equals(kifChoiceStr)) {
            try {
                orderFrame = (OrderFrame) createFrame(this, "se.obteza.humlan.kif.OrderFrame.class");
                orderFrame.setVisible(true);
                orderFrame.setPurchaseItem(catRecId);
            } catch (NumberFormatException e) {
                setDefaultCursor();
                displayInfoDlg(getString("txt_invalid_cat_rec"));
            } catch (BTJCreateFrameException bE) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        toFront();
                        setVisible(true);
                        setDefaultCursor();
                        logger.info(bE.getMessage());
                        displayExceptionDlg(bE);
                    }
                });
            }
        } else if (sendToStr.equals(peChoiceStr)) {
            try {
                peOrderFrame = (PeOrderFrame) createFrame(this, "se.obteza.humlan.periodica.order.PeOrderFrame.class");
                peOrderFrame.setPeriodicaItem(catRecId);
                peOrderFrame.setVisible(true);
            } catch (NumberFormatException e) {
                setDefaultCursor();
                displayInfoDlg(getString("txt_invalid_cat_rec"));
            } catch (BTJCreateFrameException bE) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        toFront();
                        setVisible(true);
                        setDefaultCursor();
                        logger.info(bE.getMessage());
                        displayExceptionDlg(bE);
                    }
                });
            }
        } else if (sendToStr.equals(illChoiceStr)) {
            try {
                IllOrderFrame tIllOrderFrame = (IllOrderFrame) createFrame(this, "se.obteza.humlan.ill.IllOrderFrame.class");
                tIllOrderFrame.setIll(catRecId);
                tIllOrderFrame.setVisible(true);
            } catch (BTJCreateFrameException bE) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        toFront();
                        setVisible(true);
                        setDefaultCursor();
                        logger.info(bE.getMessage());
                        displayExceptionDlg(bE);
                    }
                });
            }
        }
    }

    // Validate a record
    private void validateRecord() {
        if (catRecId == null) {
            catalogRecCon = new CatalogRecCon();

            catalogRecCon.setCatalogFieldCon(catalogTableModel.getData());
        }

        try {
            if (anyMandatoryFieldCodeMissing(catalogRecCon)) {
                return;
            }

            List<SyErrorLogCon> errorList = caCatRec.validateRecord(catalogRecCon);
            setDataInErrorTable(errorList);

            if (errorList.size() > 0) {
                tabbedPane.setSelectedIndex(2);
            } else {
                displayInfoDlg(getString("txt_validate_ok"));
            }
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    // Save record (insert/update)
    private boolean saveRecord(boolean checkISBN, boolean refresh) {
        List<SyErrorLogCon> errorList = null;
        try {
            if (catRecId == null) {
                boolean localChanged = false;
                if (titleNoStr == null) {
                    titleNoStr = caCatRec.getTitleNo();
                    uppdate_PFilds_by_concept(catalogTableModel.getData(), "c_control_no", "c_d_control_no", titleNoStr);
                }
                catalogRecCon = new CatalogRecCon();
                catalogRecCon.setCatalogFieldCon(catalogTableModel.getData());

                if (anyMandatoryFieldCodeMissing(catalogRecCon)) {
                    return false;
                }
                //Set date to c_d_created
                DateFormat dateFormat = new SimpleDateFormat("yyMMdd");
                uppdate_PFilds_by_concept(catalogTableModel.getData(), "c_bibl_info_codes", "c_d_created", dateFormat.format(GlobalInfo.getDate()));

                CataloguingRetCon retCon = caCatRec.insertCatalogRecord(catalogRecCon, titleNoStr, getCatalogTypeId(), caSupplerId,
                        null, null, noExportChkBox.isSelected(), oaiChkBox.isSelected(), checkISBN, localChanged);
                catRecId = retCon.getCaCatalogRecordId();
                if (catRecId != null) {
                    updateUnmatchedKeywords(catalogRecCon, catRecId);
                }
                errorList = retCon.getCatErrorList();
                setDataInErrorTable(errorList);

                setFrameTitle(catRecId);
            } else {
                if (saveBtn.isEnabled()) {
                    if (anyMandatoryFieldCodeMissing(catalogRecCon)) {
                        return false;
                    }

                    CataloguingRetCon retCon = caCatRec.updateCatalogRecord(catalogRecCon, catRecId, getCatalogTypeId(), null, null,
                            noExportChkBox.isSelected(), oaiChkBox.isSelected(), checkISBN);
                    updateUnmatchedKeywords(catalogRecCon, catRecId);
                    errorList = retCon.getCatErrorList();
                    setDataInErrorTable(errorList);
                }
            }
            //No error when updating the record
            if (errorList == null || errorList.size() == 0) {
                dataHasChanged = false;
                enebleSaveUpdateBtn(false);
                enableButtons(true);

                dbConn.commit();

                setCatalogRecId(catRecId, refresh, titleNoStr);

                // - Rejected branch keep button.
                Frame parent = getParentFrame();

                if (parent instanceof RejectedFrame) {
                    ((RejectedFrame) parent).setKeepBtn();

                }
                if (parent instanceof AdvSearchFrame) {
                    Frame parentParent = ((AdvSearchFrame) parent).getParentFrame();
                    if (parentParent instanceof RejectedFrame) {
                        ((RejectedFrame) parentParent).setKeepBtn();
                        return true;
                    }
                }
                return true;
            } else {
                tabbedPane.setSelectedIndex(2);
                return false;
            }
        } catch (SQLException | InvalidConfigurationException e) {
            if (e instanceof SQLException && ((SQLException) e).getErrorCode() == 51134) {
                int answer = displayQuestionDlg(e.getMessage() + "\n"
                        + getString("txt_still_save_question"), JOptionPane.YES_NO_OPTION);

                if (answer == JOptionPane.YES_OPTION) {
                    if (titleNoStr != null) {
                        uppdate_PFilds_by_concept(catalogTableModel.getData(), "c_control_no", "c_d_control_no", titleNoStr);
                    }
                    saveRecord(false, false);
                }
            } else {
                displayExceptionDlg(e);
            }
            return false;
        }
    }
}
