/*
 * Lets a user enter a copy identifier in the title field and print a back label, a bibliographic
 * label, or both, for that copy. The instance initializer builds the layout and sends every button
 * and checkbox event through one NewActionListener. initBTJ creates the database helpers and then
 * calls initFrameData, which loads the user's two printer setups into printerSetupOrdTbl under key
 * 1 (back label) and key 2 (bibliographic label). Printing formats catalogue data through
 * SyFormatMarc and hands the text to PrintLabel together with the matching setup. When the user
 * has no setup, ticking a checkbox offers to open the setup window; a property change from that
 * window, or its closing, runs initFrameData again.
 */
package se.obteza.humlan.catalogue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.Location;
import se.obteza.humlan.database.ca.CaCopyLabel;
import se.obteza.humlan.database.ca.Copy;
import se.obteza.humlan.database.ca.DiacriteTranslater;
import se.obteza.humlan.database.ca.LabelCopyCon;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.database.sy.printer.PrinterParam;
import se.obteza.humlan.database.sy.printer.PrinterParamCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.mainframe.LabelPrinterSetupFrame;
import se.obteza.humlan.services.PrintLabel;
import se.obteza.humlan.util.OrderedTable;

/**
 * Window for direct printing of small actual labels.
 */

public class LabelPrinterFrame
        extends BookitJFrame {
    private static final long serialVersionUID = -4559462502162349394L;

    //------------------- Instance variables  ---------------------------
    private JCheckBox backLblChkBox = new JCheckBox();
    private JCheckBox biblLblChkBox = new JCheckBox();
    private JButton closeBtn = new DefaultActionButton();
    private JLabel copiesLbl = new JLabel();
    private BookitJTextField copiesTxtFld = new BookitJTextField();
    private JButton printBtn = new DefaultActionButton();
    private JButton settingsBtn = new DefaultActionButton();
    private JLabel titleLbl = new JLabel();
    private BookitJTextField titleTxtFld = new BookitJTextField();
    /**
     * Static, so every instance shares it: it is created on the first bibliographic label whose
     * setup is not Unicode, and reused after that together with the DBConn it was built with.
     */
    private static DiacriteTranslater translater = null;

    //Child window:
    private LabelPrinterSetupFrame labelPrinterSetupFrame;

    // DB connection fields:
    private CaCopyLabel copyLabel = null;
    private SyFormatMarc syFormatMarc = null;
    private PrinterParam printerParam = null;
    private Copy copyInfoLabel = null;
    private Location location = null;

    private PrintLabel printLabel = null;
    /**
     * Key 1 holds the back-label setup and key 2 the bibliographic one; both print methods read
     * these entries, so they depend on initFrameData having filled them.
     */
    private OrderedTable<Integer, PrinterParamCon> printerSetupOrdTbl = new OrderedTable<Integer, PrinterParamCon>();
    /**
     * True only after the database reported that the user has no printer settings; a checkbox
     * click then asks to open the setup window instead of updating the print button.
     */
    private boolean noSettings = false;

    //------------------- Instance initializer --------------------------

    {
		setLayout(new MigLayout("fill"));
        add(titleLbl, "aligny top");
        // fill in the labels
        add(titleTxtFld, "span 2, w 400, aligny top, pushx, growx, wrap");
        add(backLblChkBox);
        add(biblLblChkBox, "wrap");
        add(copiesLbl);
        add(copiesTxtFld, "w 30, wrap");
        // Nested panel with zero insets, so the three buttons fill a single cell that spans three
        // columns and is aligned right.
        JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0"));
        buttonPanel.add(settingsBtn);
        buttonPanel.add(printBtn);
        buttonPanel.add(closeBtn);
        add(buttonPanel, "span 3, align right");

        // One shared listener; its actionPerformed picks the handler by comparing the event source
        // with each component.
        NewActionListener actionListener = new NewActionListener();
        closeBtn.addActionListener(actionListener);
        settingsBtn.addActionListener(actionListener);
        printBtn.addActionListener(actionListener);
        backLblChkBox.addActionListener(actionListener);
        biblLblChkBox.addActionListener(actionListener);

    }

    //------------------- Public constructors ---------------------------

    public LabelPrinterFrame()
            throws SQLException, ConnectionException, BTJCreateFrameException {
        super();
        initBTJ();
        // Registers the title field with the shared RFID manager and starts it before pack sizes
        // the window.
        RFIDManager.getInstance().addTextField(titleTxtFld).start();
        pack();
    }

    //------------------- Public methods --------------------------------

    /**
     * Sets up the database connection and the frame data for this LabelPrinterFrame.
     */
    public void initBTJ()
            throws SQLException, ConnectionException, BTJCreateFrameException {
        super.initBTJ();
        // Each frame gets its own connection, which every database helper below shares.
        dbConn = new DBConn(this);

        copyLabel = new CaCopyLabel(dbConn);
        syFormatMarc = new SyFormatMarc(dbConn);
        printerParam = new PrinterParam(dbConn);
        copyInfoLabel = new Copy(dbConn);
        location = new Location(dbConn);

        printLabel = new PrintLabel();

        setDefaultBtn(printBtn);
        setCloseBtn(closeBtn);
        setCancelBtn(closeBtn);
        // The settings button is enabled only if the main frame allows LabelPrinterSetupFrame.
        settingsBtn.setEnabled(GlobalInfo.getMainFrame().isFrameAllowed("se.obteza.humlan.mainframe.LabelPrinterSetupFrame.class"));
        // Runs last because it uses printerParam, which is created above.
        initFrameData();
    }

    /**
     * Sets the texts for this LabelPrinterFrame.
     * Abstract method inherited from superclass.
     */
    public void initTexts() {
        titleLbl.setText(getString("lbl_titlelbl"));
        backLblChkBox.setText(getString("lbl_back_lbl"));
        biblLblChkBox.setText(getString("lbl_bibl_lbl"));
        settingsBtn.setText(getString("btn_settings_open"));
        printBtn.setText(getString("btn_print"));
        closeBtn.setText(getString("btn_close"));
        copiesLbl.setText(getString("lbl_counter"));
        // The copy count starts at 1 whenever the texts are set.
        copiesTxtFld.setText("1");
    }

    /**
     * Checks if this LabelPrinterFrame can be closed. Can always be closed.
     *
     * @return boolean = true.
     */
    public boolean canClose() {
        // OK to close this LabelPrinterFrame.
        return true;
    }

    // PRIVATE INSTANCE METHODS

    private void initFrameData() {
        PrinterParamCon printerParamCon = null;
        try {
            //My settings
            printerParamCon = printerParam.getPrinterParam(1, GlobalInfo.getUserId());
            backLblChkBox.setSelected(printerParamCon.isEnableDefault());
            printerSetupOrdTbl.put(1, printerParamCon);

            printerParamCon = printerParam.getPrinterParam(2, GlobalInfo.getUserId());
            biblLblChkBox.setSelected(printerParamCon.isEnableDefault());
            printerSetupOrdTbl.put(2, printerParamCon);
            // Cleared on success, so a reload after the user saves a setup ends the
            // missing-settings mode.
            noSettings = false;

        } catch (SQLException e) {
            // 51219: no printer settings exist for the user
            if (e.getErrorCode() == 51219) {
                biblLblChkBox.setSelected(false);
                backLblChkBox.setSelected(false);
                noSettings = true;

            } else {
                // Any other database error shows a dialog and returns without focusing the title
                // field or updating the print button.
                displayExceptionDlg(e);
                return;
            }
        }
        titleTxtFld.requestFocusInWindow();
        enablePrintBtn();
    }

    private void printerSettingsMissing(String message) {
        // Yes opens the setup window; any other answer closes this whole frame.
        int answer = displayQuestionDlg(message, JOptionPane.YES_NO_OPTION);
        if (answer == JOptionPane.YES_OPTION) {
            openPrinterSettings();
        } else {
            close();
        }
    }

    private void printLabels() {
        String label = titleTxtFld.getText();
        try {
            // The number is only validated here; both print methods parse the text again when they
            // print.
            Integer.parseInt(copiesTxtFld.getText());
        } catch (NumberFormatException e) {
            displayErrorDlg(getString("txt_general_number_format_error"));
            copiesTxtFld.selectAll();
            copiesTxtFld.requestFocusInWindow();
            return;
        }
        // The label text is read once above because each successful print clears the title field;
        // the bibliographic label below still uses the same value. If the back label fails, the
        // method stops and the bibliographic label is not printed.
        if (backLblChkBox.isSelected()) {
            if (!printBackLabel(label))
                return;
        }

        if (biblLblChkBox.isVisible() && biblLblChkBox.isSelected()) {
            if (!printBiblLabel(label))
                return;
        }

    }

    private boolean printBackLabel(String label) {
        Integer catalogID = null;
        String format = null;
        try {
            catalogID = copyLabel.getCatalogID(label);
            LabelCopyCon copyCon = copyInfoLabel.getLabelCopyInfo(label);

            // The label text is the catalogue record formatted with the generic form from setup 1.
            format = syFormatMarc.formatMarcStr(catalogID, (printerSetupOrdTbl.get(new Integer(1))).getGenericFormId(), false, null);

            //get devlocmarc and replace substring up to first space or newline with value from devlocmarc

            if (copyCon.getDevlocmarc() != null && copyCon.getDevlocmarc().length() > 0) {
                // Replaces the first word of the formatted text, for example format "F 839.7
                // Smith" with devlocmarc "Ref" becomes "Ref 839.7 Smith".
                format = replaceLocMarc(format, copyCon.getDevlocmarc());
            }

            // Only for US installations whose back-label setup has orientation 1 is the text
            // passed through formatCallNo.
            if (GlobalParams.INSTALLATION_COUNTRY.equals("US")) {
                if ((printerSetupOrdTbl.get(new Integer(1))).getOrientation() == 1) {
                    format = printLabel.formatCallNo(format);
                }
            }
        } catch (SQLException e) {
            displayExceptionDlg(e);
            titleTxtFld.selectAll();
            titleTxtFld.requestFocusInWindow();
            return false;
        }

        try {
            printLabel.printLabel(printerSetupOrdTbl.get(1), format, new Integer(copiesTxtFld.getText()));
        } catch (PrinterException e) {
            displayExceptionDlg(e);
            return false;
        }
        // Cleared only after a successful print, so a failed attempt keeps the identifier for a
        // retry.
        titleTxtFld.setText("");
        return true;
    }

    /**
     * Keeps everything from the first space or newline onward and puts devlocmarc in front of it.
     * For "AB 12\nX" the cut index is 2, giving devlocmarc + " 12\nX". A null or empty input, or
     * one with neither separator, returns devlocmarc alone.
     */
    private String replaceLocMarc(String inStr, String devlocmarc) {
        String outStr;
        if (inStr == null || inStr.length() == 0) {
            outStr = devlocmarc;
        } else {
            int spaceIdx = inStr.indexOf(' ');
            int newlineIdx = inStr.indexOf(0xA);
            if (spaceIdx < 0 && newlineIdx < 0) {
                outStr = devlocmarc;
            } else {
                int cutIdx;
                if (spaceIdx == -1) {
                    cutIdx = newlineIdx;
                } else if (newlineIdx == -1) {
                    cutIdx = spaceIdx;
                } else {
                    cutIdx = Math.min(newlineIdx, spaceIdx);
                }
                //Cut off from first blank or newline
                outStr = devlocmarc + inStr.substring(cutIdx);
            }
        }
        return outStr;
    }

    private boolean printBiblLabel(String label) {
        // Get catalogueID
        //get copy info
        String format;
        String labelStrToPrint = null;
        PrinterParamCon paramCon;
        try {
            Integer catalogID = copyLabel.getCatalogID(label);
            LabelCopyCon copyCon = copyInfoLabel.getLabelCopyInfo(label);
            //Get default format for bibliographical label!
            paramCon = printerSetupOrdTbl.get(new Integer(2));
            format = syFormatMarc.formatMarcStr(catalogID, paramCon.getGenericFormId(), false, null);
            // For setups that are not Unicode, diacritics are translated with the Latin-1
            // translater before the label is built.
            if (!paramCon.isUnicode()) {
                if (translater == null) {
                    translater = new DiacriteTranslater(dbConn, "LAT-1", GlobalInfo.getMarcStdId());
                }
                format = translater.translDia(format);
            }
            // Combines the formatted record with the copy's premises, location, latest location
            // date, publish number and devlocmarc, and passes the setup's characters-per-row
            // value.
            labelStrToPrint = printLabel.getBibliographicLabel(label, copyCon.getPremisesName(), copyCon.getLocationName(), copyCon.getLatestLocationDate(), copyCon.getPublishNo(), copyCon.getDevlocmarc(), format, paramCon.getNoOfCharRow());

        } catch (SQLException e) {
            displayExceptionDlg(e);
            titleTxtFld.selectAll();
            titleTxtFld.requestFocusInWindow();
            return false;
        }

        //And print!
        try {
            // paramCon is always assigned here, because the catch block above returns.
            printLabel.printBiblLabel(paramCon, labelStrToPrint, new Integer(copiesTxtFld.getText()));
        } catch (PrinterException e) {
            displayExceptionDlg(e);
            titleTxtFld.selectAll();
            titleTxtFld.requestFocusInWindow();
            return false;
        }
        titleTxtFld.setText("");
        return true;
    }

    private void openPrinterSettings() {
        //send this reference to child!
        try {
            // The child frame is created by class name with this frame as parent; its property
            // changes reload the printer setups.
            labelPrinterSetupFrame = (LabelPrinterSetupFrame) createFrame(this, "se.obteza.humlan.mainframe.LabelPrinterSetupFrame.class");
            labelPrinterSetupFrame.addPropertyChangeListener(new UpdatePrinterChangeListener());
            labelPrinterSetupFrame.setVisible(true);
        } catch (final BTJCreateFrameException bE) {
            // When creation fails, the frame is brought to the front, the cursor is reset and the
            // error is shown in a later event-dispatch task.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    toFront();
                    setVisible(true);
                    setDefaultCursor();
                    displayExceptionDlg(bE);
                }
            });
        }
    }

    //------------------- Private event handling methods ----------------

    private void closeBtn_ActionPerformed() {
        close();
    }

    private void printBtn_ActionPerformed() {
        printLabels();
    }

    private void enablePrintBtn() {
        //Only if at least one of the labels is selected!
        if (biblLblChkBox.isSelected() || backLblChkBox.isSelected()) {
            printBtn.setEnabled(true);
        } else {
            printBtn.setEnabled(false);
        }
    }

    private void settingsBtn_ActionPerformed() {
        openPrinterSettings();
    }

    //------------------- Private inner classes -------------------------

    // Action listener for this LabelPrinterFrame.

    public class NewActionListener
            implements ActionListener {
        // Performs the corresponding method when different components are activated.

        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == closeBtn) {
                closeBtn_ActionPerformed();
            } else if (e.getSource() == printBtn) {
                printBtn_ActionPerformed();
            } else if (e.getSource() == settingsBtn) {
                settingsBtn_ActionPerformed();
            } else if (e.getSource() == biblLblChkBox || e.getSource() == backLblChkBox) {
                // While no settings exist, a checkbox click asks the user to open the setup window
                // instead of enabling printing.
                if (noSettings) {
                	printerSettingsMissing(getString ("txt_printer_setup_missing"));
                } else {
                    enablePrintBtn();
                }
            }
        }
    }


    /**
     * A PropertyChangeListener for checking if a new
     * PrinterParamCon has been created or if an existing
     * one has been updated.
     */
    public class UpdatePrinterChangeListener implements
            PropertyChangeListener {
        public void propertyChange(PropertyChangeEvent evt) {
            // Reacts to every property change from the setup window by reloading both setups and
            // the checkbox states.
            initFrameData();
        }
    }


    public void killChild(Object child) {
        super.killChild(child);
        // When the child is this frame, it returns without reloading data or calling toFront.
        if (child == this)
            return;
        // When the setup window closes, the settings are reloaded so the checkboxes, the
        // missing-settings mode and the print button match what was saved.
        if (child instanceof LabelPrinterSetupFrame) {
            initFrameData(); //To update state of checkbox and print button!
        }
        toFront();
    }

    public Component getDefaultFocusComponent() {
        // Focus goes to the title field, where the identifier is entered.
        return titleTxtFld;
    }

}
