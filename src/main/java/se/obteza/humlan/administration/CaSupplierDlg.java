/*
 * Lets the user enter or change one supplier of catalogue records: its description, its MARC and
 * exchange formats, its record type, and its FTP and OAI access settings. The constructor lays out
 * one label and input per row and loads the format lists from the database. The caller gives the
 * record types through setCatalogTypeTable and the supplier through setDlgInfo. checkEnable keeps
 * OK enabled only while the required inputs are set. OK sends getData's filled object to the
 * parent frame's dlgCallback, and cancel sends null.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.CaExchangeFormat;
import se.obteza.humlan.database.ca.CaExchangeFormatCon;
import se.obteza.humlan.database.ca.CaSupplierCon;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.database.ca.MarcStd;
import se.obteza.humlan.database.ca.MarcStdCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog to add or change a supplier of catalogue records: formats, FTP and OAI settings.
 */
public class CaSupplierDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Window titles for adding and for changing, filled by initTexts and chosen by the dialog type
     * in setDlgInfo and reInitiate.
     */
    private String modifyTitleStr;
    private String addTitleStr;

    /**
     * The supplier being edited: setData stores the object passed in, and getData writes the input
     * values back into that same object and returns it.
     */
    private CaSupplierCon caSupplierCon;

    private JLabel descLbl = new JLabel();
    private JLabel marcLbl = new JLabel();
    private JLabel exchangeLbl = new JLabel();
    private JLabel catalogTypeLbl = new JLabel();
    private JLabel ftpHostLbl = new JLabel();
    private JLabel ftpUserLbl = new JLabel();
    private JLabel ftpPasswordLbl = new JLabel();
    private JLabel ftpDirLbl = new JLabel();
    private JLabel ftpModeLbl = new JLabel();
    private JLabel oaiBibUrlLbl = new JLabel();
    private JLabel oaiRecordUrlLbl = new JLabel();
    private JLabel oaiHoldUrlLbl = new JLabel();
    private JLabel oaiSetPrefixLbl = new JLabel();
    private JLabel oaiTitleNoPrefixLbl = new JLabel();
    private JLabel oaiUserLbl = new JLabel();
    private JLabel oaiPasswordLbl = new JLabel();

    private BookitJTextField descTxtFld = new BookitJTextField();
    private BookitJComboBox marcChoice = new BookitJComboBox();
    private BookitJComboBox exchangeChoice = new BookitJComboBox();
    private BookitJComboBox catalogTypeChoice = new BookitJComboBox();
    private BookitJTextField ftpHostTxtFld = new BookitJTextField();
    private BookitJTextField ftpUserTxtFld = new BookitJTextField();
    private BookitJTextField ftpPasswordTxtFld = new BookitJTextField();
    private BookitJTextField ftpDirTxtFld = new BookitJTextField();
    private BookitJComboBox ftpModeChoice = new BookitJComboBox();
    private BookitJTextField oaiBibUrlTxtFld = new BookitJTextField();
    private BookitJTextField oaiRecordUrlTxtFld = new BookitJTextField();
    private BookitJTextField oaiHoldUrlTxtFld = new BookitJTextField();
    private BookitJTextField oaiSetPrefixTxtFld = new BookitJTextField();
    private BookitJTextField oaiTitleNoPrefixTxtFld = new BookitJTextField();
    private BookitJTextField oaiUserTxtFld = new BookitJTextField();
    private BookitJTextField oaiPasswordTxtFld = new BookitJTextField();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    public CaSupplierDlg(JFrame parent, boolean modal) {
        super(parent, modal);

        // Two columns: labels at their preferred width, and inputs at least 350 wide that grow
        // with the dialog; each addRow call fills one row.
        setLayout(new MigLayout("fill", "[pref!][350:pref:max]"));
        // Bold labels mark the three inputs that checkEnable requires: description, MARC format
        // and record type.
        descLbl.setFont(boldFontS);
        addRow(descLbl, descTxtFld);
        marcLbl.setFont(boldFontS);
        addRow(marcLbl, marcChoice);
        addRow(exchangeLbl, exchangeChoice);
        catalogTypeLbl.setFont(boldFontS);
        addRow(catalogTypeLbl, catalogTypeChoice);
        addRow(ftpHostLbl, ftpHostTxtFld);
        addRow(ftpUserLbl, ftpUserTxtFld);
        addRow(ftpPasswordLbl, ftpPasswordTxtFld);
        addRow(ftpDirLbl, ftpDirTxtFld);
        addRow(ftpModeLbl, ftpModeChoice);
        addRow(oaiBibUrlLbl, oaiBibUrlTxtFld);
        addRow(oaiRecordUrlLbl, oaiRecordUrlTxtFld);
        addRow(oaiHoldUrlLbl, oaiHoldUrlTxtFld);
        addRow(oaiSetPrefixLbl, oaiSetPrefixTxtFld);
        addRow(oaiTitleNoPrefixLbl, oaiTitleNoPrefixTxtFld);
        addRow(oaiUserLbl, oaiUserTxtFld);
        addRow(oaiPasswordLbl, oaiPasswordTxtFld);
        // The two buttons share one cell that spans both columns, aligned right under the rows.
        add(okBtn, "span 2, split 2, align right");
        add(cancelBtn);

        // One listener serves the buttons and the two required choices; the exchange format and
        // FTP mode choices get none because checkEnable does not look at them.
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        marcChoice.addActionListener(lSymAction);
        catalogTypeChoice.addActionListener(lSymAction);
        // Every edit of the description re-runs checkEnable, so OK follows the text as it is
        // typed.
        descTxtFld.getDocument().addDocumentListener(new SymText());

        // The format lists are filled once here from the database; unlike the record types, they
        // are not reloaded for each supplier.
        initBTJ();
        fillFormatChoices();
        pack();
    }

    /**
     * Puts the label in the first column and the component in the second, stretched to fill it,
     * then ends the row.
     */
    private void addRow(JLabel lbl, java.awt.Component comp) {
        add(lbl);
        add(comp, "growx, pushx, wrap");
    }

    public void initTexts() {
        modifyTitleStr = getString("title_supp_mod");
        addTitleStr = getString("title_supp_add");
        descLbl.setText(getString("title_adm_supp_desc"));
        marcLbl.setText(getString("head_marc_format2"));
        exchangeLbl.setText(getString("head_exchange_format"));
        catalogTypeLbl.setText(getString("head_record_type"));
        ftpHostLbl.setText(getString("head_ftp_host"));
        ftpUserLbl.setText(getString("head_ftp_user"));
        ftpPasswordLbl.setText(getString("head_ftp_pwd"));
        ftpDirLbl.setText(getString("head_ftp_host_path"));
        ftpModeLbl.setText(getString("head_ftp_mode"));
        oaiBibUrlLbl.setText(getString("head_oai_bib_url"));
        oaiRecordUrlLbl.setText(getString("head_oai_record_url"));
        oaiHoldUrlLbl.setText(getString("head_oai_hold_url"));
        oaiSetPrefixLbl.setText(getString("head_oai_prefix_supp"));
        oaiTitleNoPrefixLbl.setText(getString("head_oai_prefix_titleno"));
        oaiUserLbl.setText(getString("head_oai_user"));
        oaiPasswordLbl.setText(getString("head_oai_pwd"));
        // Rebuilds the FTP mode items with the translated labels; clearing first keeps a second
        // call from adding them twice. The keys are null for no choice, 0 for passive and 1 for
        // active, and that key is what setData selects and getData stores in ftpMode.
        ftpModeChoice.removeAllItems();
        ftpModeChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        ftpModeChoice.addItem(Integer.valueOf(0), getString("lbl_ftp_mode_passive"));
        ftpModeChoice.addItem(Integer.valueOf(1), getString("lbl_ftp_mode_active"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
    }

    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    public void reInitiate() {
        super.reInitiate();
        // Dialog type 0 means adding; any other type gets the title for changing.
        setTitle(getDialogType() == 0 ? addTitleStr : modifyTitleStr);
    }

    /** Fills the MARC format and exchange format choices. */
    private void fillFormatChoices() {
        // Both lists start with the no-choice item under a null key, ahead of the items read from
        // the database.
        marcChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        exchangeChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        try {
            // Reads every MARC standard through the parent frame's connection; each item is keyed
            // by its id and shows its description name.
            Iterator<MarcStdCon> marcIt = new MarcStd(parentFrame.dbConn).getAll().getValues();
            while (marcIt.hasNext()) {
                MarcStdCon con = marcIt.next();
                marcChoice.addItem(con.marcStdIdInt, con.descName);
            }
            Iterator<CaExchangeFormatCon> exchIt = new CaExchangeFormat(parentFrame.dbConn).getAllExchangeFormats().getValues();
            while (exchIt.hasNext()) {
                CaExchangeFormatCon con = exchIt.next();
                exchangeChoice.addItem(con.getCaExchangeFormatId(), con.getCaExchangeNameStr());
            }
        } catch (SQLException e) {
            // On a database error the error dialog is shown, and the lists keep whatever was added
            // before the failure, at least the no-choice item.
            displayExceptionDlg(e);
        }
    }

    /** The record types a supplier can deliver. */
    public void setCatalogTypeTable(OrderedTable<Integer, CatalogTypeCon> catalogTypeTable) {
        // Clears and refills the list on each call, with the no-choice item first. setData selects
        // the supplier's record type by key, so this has to run before setData for that type to be
        // in the list.
        catalogTypeChoice.removeAllItems();
        catalogTypeChoice.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        Iterator<CatalogTypeCon> it = catalogTypeTable.getValues();
        while (it.hasNext()) {
            CatalogTypeCon con = it.next();
            catalogTypeChoice.addItem(Integer.valueOf(con.catalogTypeIdint), con.nameStr);
        }
    }

    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);
        setTitle(type == 0 ? addTitleStr : modifyTitleStr);
        // Runs after super.setDlgInfo, so OK reflects the field values the dialog opens with.
        checkEnable();
        requestFocusInWindow(descTxtFld);
    }

    public void setData(Object data) {
        super.setData(data);
        caSupplierCon = (CaSupplierCon) data;
        descTxtFld.setText(caSupplierCon.suppDescrStr);
        marcChoice.setSelectedKey(caSupplierCon.marcIdInt);
        exchangeChoice.setSelectedKey(caSupplierCon.exchangeFormatIdInt);
        catalogTypeChoice.setSelectedKey(caSupplierCon.catalogTypeId);
        ftpHostTxtFld.setText(caSupplierCon.ftpHost);
        ftpUserTxtFld.setText(caSupplierCon.ftpUser);
        ftpPasswordTxtFld.setText(caSupplierCon.ftpPassword);
        ftpDirTxtFld.setText(caSupplierCon.ftpDir);
        ftpModeChoice.setSelectedKey(caSupplierCon.ftpMode);
        oaiBibUrlTxtFld.setText(caSupplierCon.oaiBibUrl);
        oaiRecordUrlTxtFld.setText(caSupplierCon.oaiRecordUrl);
        oaiHoldUrlTxtFld.setText(caSupplierCon.oaiHoldUrl);
        oaiSetPrefixTxtFld.setText(caSupplierCon.oaiSetPrefix);
        oaiTitleNoPrefixTxtFld.setText(caSupplierCon.oaiTitleNoPrefix);
        oaiUserTxtFld.setText(caSupplierCon.oaiUser);
        oaiPasswordTxtFld.setText(caSupplierCon.oaiPassword);
    }

    public Object getData() {
        // Only the description is trimmed; the FTP and OAI texts are stored as typed, spaces
        // included.
        caSupplierCon.suppDescrStr = descTxtFld.getText().trim();
        caSupplierCon.marcIdInt = marcChoice.getSelectedKey();
        // For MARC both the key and the shown name are copied; for the exchange format the name is
        // set to null when no key is selected.
        caSupplierCon.marcName = marcChoice.getSelectedValue();
        caSupplierCon.exchangeFormatIdInt = exchangeChoice.getSelectedKey();
        caSupplierCon.exchangeFormatNameStr = (caSupplierCon.exchangeFormatIdInt == null) ? null : exchangeChoice.getSelectedValue();
        caSupplierCon.catalogTypeId = catalogTypeChoice.getSelectedKey();
        caSupplierCon.ftpHost = ftpHostTxtFld.getText();
        caSupplierCon.ftpUser = ftpUserTxtFld.getText();
        caSupplierCon.ftpPassword = ftpPasswordTxtFld.getText();
        caSupplierCon.ftpDir = ftpDirTxtFld.getText();
        caSupplierCon.ftpMode = ftpModeChoice.getSelectedKey();
        caSupplierCon.oaiBibUrl = oaiBibUrlTxtFld.getText();
        caSupplierCon.oaiRecordUrl = oaiRecordUrlTxtFld.getText();
        caSupplierCon.oaiHoldUrl = oaiHoldUrlTxtFld.getText();
        caSupplierCon.oaiSetPrefix = oaiSetPrefixTxtFld.getText();
        caSupplierCon.oaiTitleNoPrefix = oaiTitleNoPrefixTxtFld.getText();
        caSupplierCon.oaiUser = oaiUserTxtFld.getText();
        caSupplierCon.oaiPassword = oaiPasswordTxtFld.getText();
        return caSupplierCon;
    }

    public void handleError() {
        super.handleError();
        requestFocusInWindow(descTxtFld);
    }

    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            // OK hands the filled supplier to the parent frame, and cancel hands it null, both
            // with the dialog type, so the parent decides what to store. Any other source is one
            // of the two required choices changing.
            if (object == okBtn)
                parentFrame.dlgCallback(getData(), getDialogType());
            else if (object == cancelBtn)
                parentFrame.dlgCallback(null, getDialogType());
            else
                checkEnable();
        }
    }

    private class SymText implements DocumentListener {
        public void changedUpdate(DocumentEvent e) {
            checkEnable();
        }

        public void insertUpdate(DocumentEvent e) {
            checkEnable();
        }

        public void removeUpdate(DocumentEvent e) {
            checkEnable();
        }
    }

    /** Description, MARC format and record type are required. */
    private void checkEnable() {
        // Example: a description of two spaces trims to length 0, so OK stays disabled even with a
        // MARC format and a record type chosen.
        boolean enable = descTxtFld.getText().trim().length() > 0 && marcChoice.getSelectedKey() != null
                && catalogTypeChoice.getSelectedKey() != null;
        okBtn.setEnabled(enable);
        // The default button moves to cancel while OK is disabled, so the default never points at
        // a disabled button.
        setDefaultBtn(enable ? okBtn : cancelBtn);
    }
}
