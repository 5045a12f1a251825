/*
 * Shows a dialog that edits a `GeAddrCon` address record for a parent frame. `setData` copies the
 * record into the fields. `getData` writes the fields back into the same object, and OK passes
 * that object to `parentFrame.dlgCallback` while Cancel passes null, both with the dialog type.
 * Type 0 means add and type 1 means modify, which selects the title. The country combo has a
 * placeholder at index 0, so combo index = country table position + 1. `fillCountryChoice` must
 * therefore populate it before `setData` can map a country id. OK starts disabled for each record
 * and is enabled once both the name and the description have text.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.database.ci.CiCountryCon;
import se.obteza.humlan.database.ge.GeAddrCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * 
 * GUI-class for the dialog to handle addresses
 * 
 * 
 */
public class AddrAdminDlg extends BookitJDialog {

    private static final long serialVersionUID = 7863284807255030435L;

    /**
     * Kept in the same order as the combo entries after the placeholder, so position i in the
     * table is combo index i + 1.
     */
    private OrderedTable<Integer, CiCountryCon> countryOrdTab;
    /**
     * Watches the two required fields, name and description.
     */
    private DefaultRequiredFieldsWatcher requiredFieldsWatcher;

    private String modifyTitleStr;
    private String addTitleStr;
    private String noneSelectedTxt;

    private JComboBox<String> countryComboBox = new JComboBox<>();
    private JLabel nameLbl = new JLabel();
    private JLabel createdLbl = new JLabel();
    private JLabel modifiedLbl = new JLabel();
    private JLabel addressLbl = new JLabel();
    private JLabel cityLbl = new JLabel();
    private JLabel zipLbl = new JLabel();
    private JLabel descLbl = new JLabel();
    private JLabel countryLbl = new JLabel();
    private JLabel telLbl = new JLabel();
    private JLabel faxLbl = new JLabel();
    private JLabel emailLbl = new JLabel();
    private JLabel infoLbl = new JLabel();

    private BookitJTextField descTxtFld = new BookitJTextField();
    private BookitJTextField nameTxtFld = new BookitJTextField();
    private BookitJTextField addressTxtFld = new BookitJTextField();
    private BookitJTextField zipTxtFld = new BookitJTextField();
    private BookitJTextField cityTxtFld = new BookitJTextField();
    private BookitJTextField telTxtFld = new BookitJTextField();
    private BookitJTextField faxTxtFld = new BookitJTextField();
    private BookitJTextField emailTxtFld = new BookitJTextField();
    private BookitJTextArea infoTxtArea = new BookitJTextArea("", 0, 0);

    private BookitJTextField createdTxtFld = new BookitJTextField();
    private BookitJTextField modifiedTxtFld = new BookitJTextField();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    public AddrAdminDlg(JFrame parent, boolean modal) {
        super(parent, modal);

        setLayout(new MigLayout("fill"));

        /*********************************************************
         * First line The description
         *********************************************************/
        descLbl.setFont(boldFontS);
        add(descLbl);
        descTxtFld.setColumns(40);
        add(descTxtFld, "span 3, growx, pushx, wrap");

        /*********************************************************
         * Second line is the name
         *********************************************************/
        nameLbl.setFont(boldFontS);
        add(nameLbl);
        add(nameTxtFld, "span 3, growx, pushx, wrap");

        /*********************************************************
         * Third line is the address
         *********************************************************/
        add(addressLbl);
        add(addressTxtFld, "span 3, growx, pushx, wrap");

        /*********************************************************
         * Next lines are ZIP code and city
         *********************************************************/
        add(zipLbl);
        // The `sg smallfield` size group gives the zip, city, country and phone fields the same
        // width.
        add(zipTxtFld, "sg smallfield, wrap");

        add(cityLbl);
        add(cityTxtFld, "sg smallfield, wrap");

        /*********************************************************
         * Next line is the country
         *********************************************************/
        add(countryLbl);
        add(countryComboBox, "sg smallfield, wrap");

        /*********************************************************
         * Next lines are tel number and eMail-address
         *********************************************************/
        add(telLbl);
        add(telTxtFld, "sg smallfield, wrap");

        add(emailLbl);
        add(emailTxtFld, "span 3, growx, pushx, wrap");

        /*********************************************************
         * Next line is freetext
         *********************************************************/
        add(infoLbl);
        infoTxtArea.setRows(5);
        JScrollPane infoScrPane = new JScrollPane(infoTxtArea);
        add(infoScrPane, "span 3, growx, pushx, wrap");

        /*********************************************************
         * Last lines are created and modified
         *********************************************************/
        add(createdLbl);
        createdTxtFld.setEditable(false);
        createdTxtFld.setColumns(10);
        // Size group `dates` keeps the created and modified fields the same width.
        add(createdTxtFld, "sg dates, wrap");

        add(modifiedLbl);
        modifiedTxtFld.setEditable(false);
        add(modifiedTxtFld, "sg dates, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 4, align right");

        // Registers the close and cancel buttons, and ensures an empty country table exists so
        // `setData` and `getData` work before `fillCountryChoice` is called.
        initBTJOnce();
        initBTJ();
        pack();

        SymAction lSymAction = new SymAction();

        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // Add text listeners
        SymText lSymText = new SymText();
        // Name and description are not listened to here; they are handled by the required-fields
        // watcher. Edits to these other fields still call `checkEnable`.
        addressTxtFld.getDocument().addDocumentListener(lSymText);
        cityTxtFld.getDocument().addDocumentListener(lSymText);
        zipTxtFld.getDocument().addDocumentListener(lSymText);
        telTxtFld.getDocument().addDocumentListener(lSymText);
        faxTxtFld.getDocument().addDocumentListener(lSymText);
        emailTxtFld.getDocument().addDocumentListener(lSymText);
        infoTxtArea.getDocument().addDocumentListener(lSymText);

        SymItem lSymItem = new SymItem();
        countryComboBox.addItemListener(lSymItem);

        // Warn if required field is missing
        requiredFieldsWatcher = new DefaultRequiredFieldsWatcher(okBtn, cancelBtn, this);
        requiredFieldsWatcher.add(nameTxtFld);
        requiredFieldsWatcher.add(descTxtFld);
    }

    public AddrAdminDlg(JFrame parent, String title, boolean modal) {
        this(parent, modal);
        this.setTitle(title);
    }

    public void initTexts() {
        modifyTitleStr = getString("title_mod_addr");
        addTitleStr = getString("title_add_addr");
        cancelBtn.setText(getString("btn_cancel"));
        okBtn.setText(getString("btn_ok"));
        modifiedLbl.setText(getString("lbl_changed"));
        cityLbl.setText(getString("lbl_city"));
        countryLbl.setText(getString("lbl_country"));
        createdLbl.setText(getString("lbl_created"));
        descLbl.setText(getString("lbl_desc"));
        emailLbl.setText(getString("lbl_email"));
        faxLbl.setText(getString("lbl_fax"));
        addressLbl.setText(getString("lbl_main_address"));
        nameLbl.setText(getString("lbl_name"));
        telLbl.setText(getString("lbl_phone"));
        zipLbl.setText(getString("lbl_zip"));
        noneSelectedTxt = getString("txt_no_choice_made");
        infoLbl.setText(getString("lbl_free_text"));
    }

    private void initBTJOnce() {
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    public void initBTJ() {
        super.initBTJ();

        if (countryOrdTab == null) {
            countryOrdTab = new OrderedTable<Integer, CiCountryCon>();
        }
    }

    public void reInitiate() {
        super.reInitiate();
        // 0 is the add type and 1 the modify type; any other value leaves the title unchanged.
        if (getDialogType() == 0) {
            setTitle(addTitleStr);
        } else if (getDialogType() == 1) {
            setTitle(modifyTitleStr);
        }
    }

    /**
     * Each new record resets the watcher, disables OK and makes Cancel the default until an edit
     * enables OK. The focus request is deferred so it runs after the dialog is updated.
     */
    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);

        if (type == 0) {
            setTitle(addTitleStr);
            requiredFieldsWatcher.reset();
        } else if (type == 1) {
            setTitle(modifyTitleStr);
            requiredFieldsWatcher.reset();
        }

        okBtn.setEnabled(false);
        setDefaultBtn(cancelBtn);

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                descTxtFld.requestFocusInWindow();
            }
        });
    }

    public void handleError() {
        descTxtFld.requestFocusInWindow();
    }

    /**
     * This only ever enables OK; when name or description is empty it leaves the button as it is.
     */
    void checkEnable() {
        if ((nameTxtFld.getText().length() > 0) && (descTxtFld.getText().length() > 0)) {
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
        }
    }

    /**
     * Expects a `GeAddrCon`; any other type fails on the cast.
     */
    public void setData(Object data) {
        super.setData(data);

        GeAddrCon geAddrCon = (GeAddrCon) data;

        nameTxtFld.setText(geAddrCon.nameStr);
        descTxtFld.setText(geAddrCon.addrNameStr);
        addressTxtFld.setText(geAddrCon.addressStr);
        cityTxtFld.setText(geAddrCon.cityStr);
        zipTxtFld.setText(geAddrCon.zipStr);

        telTxtFld.setText(geAddrCon.telStr);
        faxTxtFld.setText(geAddrCon.faxStr);
        emailTxtFld.setText(geAddrCon.emailStr);
        infoTxtArea.setText(geAddrCon.info);

        modifiedTxtFld.setText(geAddrCon.modifiedStr);
        createdTxtFld.setText(geAddrCon.createdStr);

        // A country id at table position 2 selects combo index 3. A negative index, or one past
        // the item count, falls back to the placeholder, as does a null id.
        if (geAddrCon.countryIdInt != null) {
            int index = countryOrdTab.indexOf(geAddrCon.countryIdInt);
            if ((index < countryComboBox.getItemCount()) && (index >= 0)) {
                countryComboBox.setSelectedIndex(index + 1);
            } else {
                countryComboBox.setSelectedIndex(0);
            }
        } else {
            countryComboBox.setSelectedIndex(0);
        }
    }

    /**
     * Writes into the object last given to `setData`, so that call must come first. Combo index 3
     * maps back to the table key at position 2. Index 0, the placeholder, becomes -1, which stores
     * a null country id.
     */
    public Object getData() {
        int selIndex;

        GeAddrCon geAddrCon = (GeAddrCon) data;
        geAddrCon.nameStr = nameTxtFld.getText();
        geAddrCon.addrNameStr = descTxtFld.getText();
        geAddrCon.addressStr = addressTxtFld.getText();
        geAddrCon.cityStr = cityTxtFld.getText();
        geAddrCon.zipStr = zipTxtFld.getText();
        geAddrCon.telStr = telTxtFld.getText();
        geAddrCon.faxStr = faxTxtFld.getText();
        geAddrCon.emailStr = emailTxtFld.getText();

        selIndex = countryComboBox.getSelectedIndex() - 1;
        if (selIndex >= 0) {
            geAddrCon.countryIdInt = countryOrdTab.getKeyAt(selIndex);
        } else {
            geAddrCon.countryIdInt = null;
        }

        geAddrCon.info = infoTxtArea.getText();

        return geAddrCon;
    } // getData

    /**
     * Replaces the table and appends the placeholder followed by one name per country, in table
     * order. Existing items are not removed, so each call adds another full set.
     */
    protected void fillCountryChoice(OrderedTable<Integer, CiCountryCon> countryTab) {
        CiCountryCon countryCon = null;
        countryOrdTab = countryTab;
        int size = countryOrdTab.size();

        countryComboBox.setVisible(false);

        countryComboBox.addItem(noneSelectedTxt);

        for (int i = 0; i < size; i++) {
            countryCon = countryOrdTab.getAt(i);
            countryComboBox.addItem(countryCon.nameStr);
        }
        countryComboBox.setVisible(true);
    }

    private class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {

            Object object = event.getSource();

            if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
        }
    }

    private class SymText implements DocumentListener {
        public void insertUpdate(DocumentEvent e) {
            checkEnable();
        }

        public void removeUpdate(DocumentEvent e) {
            checkEnable();
        }

        public void changedUpdate(DocumentEvent e) {
            checkEnable();
        }
    }

    /**
     * Fires on both selection and deselection, so `checkEnable` runs twice per country change.
     */
    private class SymItem implements ItemListener {
        public void itemStateChanged(ItemEvent event) {
            checkEnable();
        }
    }

    /**
     * Hands the updated record and the dialog type to the parent frame; Cancel below passes null
     * instead of a record.
     */
    private void okBtn_Action() {
        parentFrame.dlgCallback(getData(), getDialogType());
    }

    private void cancelBtn_Action() {
        parentFrame.dlgCallback(null, getDialogType());
    }

    /**
     * No-op; the handler panel is ignored.
     */
    public void setHandler(JPanel handler) {
    }

}// class
