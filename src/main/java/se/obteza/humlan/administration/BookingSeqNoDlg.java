/*
 * Dialog for adding or modifying a booking sequence number record (CaBookingSeqNoCon). The caller
 * fills the type combo with setOrdTabs and loads a record with setData; the user then edits the
 * unit, current value, sequence type, maximum and active flag. Item and document listeners re-run
 * checkEnable on each edit, so OK stays enabled only while a unit is chosen and the value fits the
 * maximum. OK passes the record, rewritten from the fields by getData, to the parent's
 * dlgCallback, and Cancel passes null; dialog type 0 means add and 1 means modify.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.CaBookingSeqNoCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

public class BookingSeqNoDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;

    private String modifyTitleStr;
    private String addTitleStr;

    private OrderedTable<Integer, String> unitTab = null;
    private String noChoiceMadeStr;

    private SymItem lSymItem;

    private JLabel unitNameLbl = new JLabel();
    private BookitJComboBox unitNameCmbBox = new BookitJComboBox();
    private JLabel valueLbl = new JLabel();
    private BookitJTextField valueTxtFld = new BookitJTextField();
    private JLabel seqNoTypeLbl = new JLabel();
    private BookitJComboBox seqNoTypeCmbBox = new BookitJComboBox();
    private JLabel maxValueLbl = new JLabel();
    private BookitJTextField maxValueTxtFld = new BookitJTextField();

    private JCheckBox activeChkBx = new JCheckBox();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    /**
     * These are compared with the type combo's selected index, which equals its key because
     * setOrdTabs adds keys 0, 1, 2 in order.
     */
    private static final int SEQ_NO_PER_DAY = 0;
    private static final int SEQ_NO_ONE_TO_MAX = 1;

    /**
     * Maximum value as loaded by setData, used to restore the field when the user leaves the
     * per-day type.
     */
    private String orgMaxValueTxtFld;

    public BookingSeqNoDlg(JFrame parent, boolean modal) {
        super(parent, modal);

        setLayout(new MigLayout("fill"));

        setVisible(false);

        // initBTJ runs before the components are added, so OK and Cancel are registered as the
        // dialog's close and cancel buttons from the start.
        initBTJ();

        add(unitNameLbl);
        add(unitNameCmbBox, "pushx, w 350, growx, wrap");

        add(valueLbl);
        add(valueTxtFld, "pushx, w 350, growx, wrap");

        add(seqNoTypeLbl);
        add(seqNoTypeCmbBox, "pushx, w 350, growx, wrap");

        add(maxValueLbl);
        add(maxValueTxtFld, "pushx, w 350, growx, wrap");

        add(activeChkBx, "skip1, pushx, w 350, growx, wrap");

        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 2, align right");

        // **************************************************************************************
        // Register the listeners.
        // **************************************************************************************

        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // SymItem is only created here; setData attaches it to the fields once their stored values
        // are set.
        lSymItem = new SymItem();

        pack();
    }

    public BookingSeqNoDlg(JFrame parent, String title, boolean modal) {
        this(parent, modal);
        setTitle(title);
    }

    @Override
    public void initTexts() {
        modifyTitleStr = getString("title_mod_booking_seqno");
        addTitleStr = getString("title_add_booking_seqno");

        okBtn.setText(getString("btn_ok"));

        cancelBtn.setText(getString("btn_cancel"));

        unitNameLbl.setText(getString("lbl_org"));
        valueLbl.setText(getString("lbl_value"));

        seqNoTypeLbl.setText(getString("head_seqno_sequence"));
        maxValueLbl.setText(getString("head_max_value"));

        activeChkBx.setText(getString("lbl_chkbx_active"));

        // The no-choice text comes from a global parameter, not the resource strings, and is the
        // first unit entry that setData adds.
        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
    }

    @Override
    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    @Override
    public void reInitiate() {
        super.reInitiate();

        // Any type other than 0 or 1 keeps the current title.
        if (getDialogType() == 0)
            setTitle(addTitleStr);
        else if (getDialogType() == 1)
            setTitle(modifyTitleStr);
    }

    @Override
    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);

        unitNameCmbBox.requestFocusInWindow();

        if (type == 0) {
            setTitle(addTitleStr);
        }
        else if (type == 1) {
            setTitle(modifyTitleStr);
        }

        pack();
    }

    /**
     * setData reads unitTab and selects a key in the type combo, so this needs to run first. The
     * type table is read by Integer keys from 0 up to size minus one, so its keys are expected to
     * be contiguous from zero.
     */
    public void setOrdTabs(OrderedTable<Integer, String> unitTab, OrderedTable<Integer, String> seqNoTypeTab) {
        this.unitTab = unitTab;

        seqNoTypeCmbBox.removeAllItems();
        for (int i = 0; i < seqNoTypeTab.size(); i++) {
            seqNoTypeCmbBox.addItem(Integer.valueOf(i), seqNoTypeTab.get(Integer.valueOf(i)));
        }
    }

    private void checkEnable() {
        if (checkOrgValue() && checkNumbersValue()) {
            okBtn.setEnabled(true);
            // Making OK the default button lets Enter submit; removing the default while invalid
            // keeps Enter from submitting.
            setDefaultBtn(okBtn);
        }
        else {
            okBtn.setEnabled(false);
            removeDefaultBtn();
        }
    }

    private boolean checkOrgValue() {
        boolean ret = false;

        // Test for unit name
        if (unitNameCmbBox.getSelectedIndex() > 0) {
            ret = true;
        }

        return ret;
    }

    private boolean checkNumbersValue() {
        boolean ret = false;
        Integer val;
        Integer max;

        try {
            val = Integer.parseInt(valueTxtFld.getText());
        }
        catch (Exception e) {
            // Unparsable text counts as -1, which fails the range test below.
            val = -1;
        }

        try {
            max = Integer.parseInt(maxValueTxtFld.getText());
        }
        catch (Exception e) {
            max = -1;
        }

        // A max of 0 accepts any value, even an unparsable one; otherwise the value must lie in
        // 0..max. Example: value 5 with max 10 passes, value 12 with max 10 fails, value 5 with
        // max 0 passes, and an empty max (-1) fails for every value.
        if ((val >= 0 && val <= max) || max == 0) {
            ret = true;
        }
        else {
            ret = false;
        }

        return ret;
    }

    @Override
    public void setData(Object data) {
        super.setData(data);
        CaBookingSeqNoCon caBookingSeqNoCon = (CaBookingSeqNoCon) data;

        // Add orgs combo box
        unitNameCmbBox.addItem(null, noChoiceMadeStr);
        // Three cases: a record with a unit selects it from unitTab; a modified record without a
        // unit shows only its account name under key -1, which getData then leaves alone; a new
        // record without a unit selects key 0.
        if (caBookingSeqNoCon.getUnitId() != null) {
            unitNameCmbBox.addData(unitTab);
            unitNameCmbBox.setSelectedKey(caBookingSeqNoCon.getUnitId());
        }
        else if (getDialogType() == 1) {
            unitNameCmbBox.addItem(Integer.valueOf(-1), caBookingSeqNoCon.getAccountName());
            unitNameCmbBox.setSelectedKey(-1);
        }
        else {
            unitNameCmbBox.addData(unitTab);
            unitNameCmbBox.setSelectedKey(0);
        }
        // Listeners are attached only after each stored value is set, so loading neither runs
        // checkEnable nor lets SymItem overwrite the stored maximum when the type is selected.
        unitNameCmbBox.addItemListener(lSymItem);

        valueTxtFld.setText(caBookingSeqNoCon.getValue().toString());
        valueTxtFld.getDocument().addDocumentListener(new SymText(valueTxtFld));

        seqNoTypeCmbBox.setSelectedKey(caBookingSeqNoCon.getSeqnotype());
        seqNoTypeCmbBox.addItemListener(lSymItem);

        maxValueTxtFld.setText(caBookingSeqNoCon.getMaxValue().toString());
        orgMaxValueTxtFld = caBookingSeqNoCon.getMaxValue().toString();
        maxValueTxtFld.getDocument().addDocumentListener(new SymText(maxValueTxtFld));

        // OK starts disabled, so a modified record cannot be saved until the user makes a valid
        // change.
        okBtn.setEnabled(false);
        removeDefaultBtn();

        // When creating, enable the OK button if the initial values are already valid
        if (typeint == 0) {
            checkEnable();
        }

        if (getDialogType() == 0) {
            unitNameCmbBox.setEnabled(true);
        }
        else if (getDialogType() == 1) {
            // The unit cannot be changed when modifying.
            unitNameCmbBox.setEnabled(false);
        }

        activeChkBx.setSelected(caBookingSeqNoCon.isActive());
        activeChkBx.addItemListener(lSymItem);
    }

    @Override
    public void setHandler(JPanel handler) {
    }

    @Override
    public Object getData() {
        CaBookingSeqNoCon caBookingSeqNoCon = (CaBookingSeqNoCon) data;

        // Key -1 marks the account-name entry; skipping it keeps the record's unit name and id
        // from being replaced by it.
        if ((getDialogType() == 0) || (unitNameCmbBox.getSelectedKey().intValue() != -1)) {
            caBookingSeqNoCon.setUnitName(unitNameCmbBox.getSelectedValue());
            caBookingSeqNoCon.setUnitId(unitNameCmbBox.getSelectedKey());
        }

        Integer val;

        try {
            val = Integer.parseInt(valueTxtFld.getText());
        }
        catch (Exception e) {
            // An unparsable value is stored as 0, while an unparsable maximum below is stored as
            // -1.
            val = 0;
        }
        caBookingSeqNoCon.setValue(val);

        caBookingSeqNoCon.setSeqnotype(seqNoTypeCmbBox.getSelectedKey());

        try {
            val = Integer.parseInt(maxValueTxtFld.getText());
        }
        catch (Exception e) {
            val = -1;
        }
        caBookingSeqNoCon.setMaxValue(val);

        caBookingSeqNoCon.setActive(activeChkBx.isSelected());

        return caBookingSeqNoCon;
    }

    @Override
    public void handleError() {
        // Focus returns to the unit combo, the first field, when an error is handled.
        unitNameCmbBox.requestFocusInWindow();
    }

    class SymAction implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                cancelBtn_Action();
        }
    }

    void okBtn_Action() {
        // The parent receives the rebuilt record together with the dialog type, so it can tell add
        // from modify.
        parentFrame.dlgCallback(getData(), getDialogType());
    }

    void cancelBtn_Action() {
        // Null data tells the parent the dialog was cancelled.
        parentFrame.dlgCallback(null, getDialogType());
    }

    private class SymText implements DocumentListener {
        private final Object parentObject;

        public SymText(Object parentObject) {
            this.parentObject = parentObject;
        }

        public void textValueChanged() {
            checkEnable();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
            textValueChanged();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            textValueChanged();
        }

        /**
         * changedUpdate reports attribute changes, not text edits, so nothing needs rechecking
         * here.
         */
        @Override
        public void changedUpdate(DocumentEvent e) {

        }
    }

    private class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();

            if (object == seqNoTypeCmbBox) {
                // Per-day sequences get max 0, which checkNumbersValue treats as no limit. Other
                // types restore the loaded maximum, or 9999 when it was 0: a record loaded with
                // max 0 and switched to one-to-max gets 9999, while one loaded with 500 gets 500
                // back. Each setText also fires SymText, which rechecks too.
                if (seqNoTypeCmbBox.getSelectedIndex() == SEQ_NO_PER_DAY) {
                    maxValueTxtFld.setText("0");
                }
                else {
                    if (orgMaxValueTxtFld.equals("0")) {
                        maxValueTxtFld.setText("9999");
                    }
                    else {
                        maxValueTxtFld.setText(orgMaxValueTxtFld);
                    }
                }
            }

            // This also runs for unit and active checkbox changes, where no field is rewritten.
            checkEnable();
        }
    }
}
