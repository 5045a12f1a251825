/*
 * Builds a Swing frame where the user picks a source and a target year, chooses between
 * transferring orders and creating budget years, and picks how budgets carry over: moved at 100,
 * zeroed, or scaled by a typed percentage. The run button validates these inputs, then calls
 * AcPurchaseInfo.updateYear on a SwingWorker so the window stays responsive while the buttons are
 * locked. All database work goes through one DBConn: every run first rolls it back, and OK, Save
 * or the close prompt commit it. After a run, the result button opens a FundingFrame for the
 * target year that is given the same connection. killChild drops that reference when the child
 * frame closes.
 */
package se.obteza.humlan.kif;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingJPanel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcPurchaseInfo;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;

/**
 Frame to transfer budgets from one year to a new one.

 */

public class UpdateYearFrame extends BookitJFrame {
    private static final long         serialVersionUID = 1L;
    private AcPurchaseInfo            acPurchaseInfo; // db layer access
    /**
     * Set when the result button opens a frame, cleared in killChild and re-initiated along with
     * this frame in reInitiate.
     */
    private FundingFrame              fundingFrame;   // result frame

    /**
     * These border titles are read by the constructor when it builds the panels, so they are null
     * there unless initTexts has already run.
     */
    private String head_year;
    private String head_budget;
    private String head_execute;


    private String workInProgressText; // used by working panel

    private JRadioButton transferRBtn = new JRadioButton();
    private JRadioButton fundingRBtn  = new JRadioButton();

    private JComboBox<Integer> fromChoice = new JComboBox<Integer>();
    private JComboBox<Integer> toChoice   = new JComboBox<Integer>();
    private JLabel fromLbl                = new JLabel();
    private JLabel toLbl                  = new JLabel();

    private JRadioButton moveRBtn         = new JRadioButton();
    private JRadioButton zeroRBtn         = new JRadioButton();
    private JRadioButton percentRBtn      = new JRadioButton();
    /**
     * Holds the percentage for the percent option; it is editable only while percentRBtn is
     * selected, and its text is cleared when either other option is picked.
     */
    private BookitJTextField percentTxtFld       = new BookitJTextField();
    private JLabel percentLbl             = new JLabel();

    private JButton runBtn = new DefaultActionButton();
    private JButton resultBtn = new DefaultActionButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    /**
     * Its enabled state doubles as the unsaved-changes flag read by canClose: a finished run
     * enables it, and clearAll or a successful commit disables it.
     */
    private JButton saveBtn = new DefaultActionButton();

    private WorkingJPanel workInProgressPanel = new WorkingJPanel();

    public UpdateYearFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

        // initBTJOnce registers the OK and Cancel buttons with the base frame; initBTJ then opens
        // the connection and resets every control to its defaults.
        initBTJOnce();
        initBTJ();

        setLayout(new MigLayout("fill"));

        // Transfer or create
        JPanel typeBPnl = new JPanel(new MigLayout("fill"));
        typeBPnl.setBorder(BookitBorderFactory.createTitledBorder(head_execute));

        typeBPnl.add(transferRBtn, "wrap");
        typeBPnl.add(fundingRBtn);
        ButtonGroup typeGroup = new ButtonGroup();
        typeGroup.add(transferRBtn);
        typeGroup.add(fundingRBtn);

        // Years
        JPanel yearBPnl = new JPanel(new MigLayout("fill"));
        yearBPnl.setBorder(BookitBorderFactory.createTitledBorder(head_year));

        yearBPnl.add(fromLbl);
        yearBPnl.add(fromChoice, "wrap");
        yearBPnl.add(toLbl);
        yearBPnl.add(toChoice, "wrap");

        // How treat budget
        JPanel budgetBPnl = new JPanel(new MigLayout("fill"));
        budgetBPnl.setBorder(BookitBorderFactory.createTitledBorder(head_budget));

        budgetBPnl.add(moveRBtn, "wrap");

        budgetBPnl.add(zeroRBtn, "wrap");

        budgetBPnl.add(percentRBtn);
        // The "w 50!" constraint fixes the field width at 50 so it cannot grow or shrink.
        budgetBPnl.add(percentTxtFld, "w 50!");
        budgetBPnl.add(percentLbl);

        ButtonGroup budgetGroup = new ButtonGroup();
        budgetGroup.add(moveRBtn);
        budgetGroup.add(zeroRBtn);
        budgetGroup.add(percentRBtn);

        // Buttons
        JPanel buttonPnl = new JPanel();
        // Zero insets on both axes let the button row sit flush with the frame edges.
        buttonPnl.setLayout(new MigLayout("fill", "0[]0", "0[]0"));

        buttonPnl.add(workInProgressPanel, "align left");
        JLabel dummyLbl = new JLabel();
        // The empty label grows to take the spare width, which pushes the action buttons to the
        // right edge.
        buttonPnl.add(dummyLbl, "growx, pushx");

        buttonPnl.add(runBtn, "align right");
        buttonPnl.add(resultBtn, "align right");
        buttonPnl.add(okBtn, "align right");
        buttonPnl.add(cancelBtn, "align right");
        buttonPnl.add(saveBtn, "align right");


        // Type and year panels share the first row, the budget panel fills the second, and the
        // button row spans both columns.
        add(typeBPnl, "grow, push");
        add(yearBPnl, "grow, push, wrap");
        add(budgetBPnl, "grow, push, wrap");
        add(buttonPnl, "span 2, growx, pushx");

        // Create actions listeners
        SymAction lSymAction = new SymAction();
        runBtn.addActionListener(lSymAction);
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
        saveBtn.addActionListener(lSymAction);
        resultBtn.addActionListener(lSymAction);

        SymItem lSymItem = new SymItem();
        percentRBtn.addItemListener(lSymItem);
        zeroRBtn.addItemListener(lSymItem);
        moveRBtn.addItemListener(lSymItem);
        // Changing the from year refreshes the percentage label, which shows the source year.
        fromChoice.addItemListener(lSymItem);

        pack();
    }

    @Override
    public void initTexts() {
        fromLbl.setText(getString("lbl_from_year"));
        toLbl.setText(getString("lbl_to_year"));

        transferRBtn.setText(getString("txt_transfer_orders"));
        fundingRBtn.setText(getString("txt_create_budget_years"));
        moveRBtn.setText(getString("txt_move_budget"));
        zeroRBtn.setText(getString("txt_zero_budget"));
        percentRBtn.setText(getString("txt_percent_budget"));

        runBtn.setText(getString("btn_run"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText(getString("btn_save"));
        resultBtn.setText(getString("btn_result_open"));

        head_year = getString("head_year");
        head_budget   = getString("head_budget");
        head_execute   = getString("head_execute");

        workInProgressText = getString("txt_working");
    }

    @Override
    public void reInitiate() {

        // Besides the base class reset, any open result frame is re-initiated too, so it shows the
        // same state.
        super.reInitiate();

        // Reinit any result frame
        if(fundingFrame != null) {
            fundingFrame.reInitiate();
        }
    }

    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {

        super.initBTJ();

        // Each call makes a new connection and a new data layer on it, replacing any earlier pair.
        dbConn = new DBConn(this);
        acPurchaseInfo = new AcPurchaseInfo(dbConn);

        clearAll();

        // Deferring the focus request lets it run after the frame has been shown and laid out.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                transferRBtn.requestFocusInWindow();
            }
        });
    }

    @Override
    public void killChild(Object child) {
        super.killChild(child);

        // When this frame itself is the one closing, the result-frame bookkeeping and cursor reset
        // are skipped.
        if(child == this) {
            return;
        }

        if(child instanceof FundingFrame) {
            fundingFrame = null;
        }
        setDefaultCursor();
        toFront();
    }

    @Override
    public boolean canClose() {
        // Answer 0 commits and closes, 2 keeps the frame open, and any other answer closes without
        // committing; a failed commit also keeps it open.
        if(saveBtn.isEnabled()) {  // detect if updated items unsaved
            int answer = displayWarningDlg(getString("txt_unsaved_items"));
            if( answer == 0) { // Yes save
                try {
                    dbConn.commit();
                }
                catch (SQLException e) {
                    displayExceptionDlg(e);
                    return false;
                }
            }
            else if( answer == 2 ) { // cancel
                return false;
            }
        }
        return true;
    }

    /**
     * Resets the dialog to its defaults: twenty years in each list, from ten years before the
     * current year to nine after it, with from set to the current year and to set to the next.
     */
    private void clearAll() {

        Calendar currCal = Calendar.getInstance();
        int year = currCal.get(Calendar.YEAR);

        fromChoice.removeAllItems();
        toChoice.removeAllItems();

        for(int i = year - 10; i < year + 10; i++) {
            fromChoice.addItem(i);
            toChoice.addItem(i);
        }
        // The items are boxed Integers, so setSelectedItem matches by Integer equality on the int
        // value.
        fromChoice.setSelectedItem(year);
        toChoice.setSelectedItem(year + 1);

        transferRBtn.setSelected(true);
        enableBudgetBPnl(true);

        // reset budget radiobuttons
        moveRBtn.setSelected(true);
        percentTxtFld.setText("");
        percentTxtFld.setEditable(false);

        runBtn.setEnabled(true);

        percentLbl.setText(getString("txt_percentage_of_budget", fromChoice.getSelectedItem().toString()));

        // A fresh reset has nothing uncommitted, so canClose will not prompt.
        saveBtn.setEnabled(false);
    }

    /**
     * Only the enabled state is changed here; the text field's editability is managed separately
     * by the radio button handlers.
     */
    private void enableBudgetBPnl(boolean state) {
        moveRBtn.setEnabled(state);
        zeroRBtn.setEnabled(state);
        percentRBtn.setEnabled(state);
        percentTxtFld.setEnabled(state);
    }

    private void initBTJOnce() {
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /* ========================================================================== */
    /*                             Actions listeners                              */
    /* ========================================================================== */

    private class SymAction implements ActionListener {

        /**
         * Dispatch is by source identity, so only the five registered buttons trigger any handler.
         */
        @Override
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == runBtn) {
                runBtn_ActionPerformed();
            }
            else if (object == okBtn) {
                okBtn_ActionPerformed();
            }
            else if (object == cancelBtn) {
                cancelBtn_ActionPerformed();
            }
            else if (object == saveBtn) {
                saveBtn_ActionPerformed();
            }
            else if (object == resultBtn) {
                resultBtn_ActionPerformed();
            }
        }
    }

    /**
     * Works out the percentage passed to updateYear: the parsed value for the percent option, 100
     * for move, and 0 for zero, which keeps the initial value. For example, "150" parses and is
     * positive but lies outside 80 to 120, so the user is asked to confirm before 150 is used.
     */
    private void runBtn_ActionPerformed() {
        // A final copy is needed because the anonymous SwingWorker below captures it.
        final int tempint;

        setWaitCursor();
        int tempint1 = 0;

        if( percentRBtn.isSelected() ){ // validate the percentage
            try {
                tempint1 = Integer.parseInt(percentTxtFld.getText());
                // Zero and negative values are rejected, and so is non-numeric text, which makes
                // parseInt throw and is caught below.
                if(tempint1 <= 0){
                    percentTxtFld.requestFocusInWindow();
                    percentTxtFld.selectAll();
                    setDefaultCursor();
                    displayInfoDlg(getString("txt_wrong_percentage"));
                    return;
                }
            }
            catch (Exception e ) {
                percentTxtFld.requestFocusInWindow();
                percentTxtFld.selectAll();
                setDefaultCursor();
                displayInfoDlg(getString("txt_wrong_percentage"));
                return;
            }

            if(tempint1 < 80 || tempint1 > 120){
                int answer = displayQuestionDlg(getString("txt_percentage_diff"), 1);
                // Any answer other than 0 aborts the run and restores the cursor.
                if(answer != 0 ){ // user say no
                    setDefaultCursor();
                    return;
                }
            }
        }
        else if(moveRBtn.isSelected()){
            tempint1 = 100;
        }

        tempint = tempint1;

        // The items are Integers, so equals compares the year values; equal years are refused
        // before any database work starts.
        if( fromChoice.getSelectedItem().equals(toChoice.getSelectedItem()) ) {
            fromChoice.requestFocusInWindow();
            setDefaultCursor();
            displayInfoDlg(getString("txt_same_from_to_year"));
            return;
        }

        setWaitCursor();
        // All buttons stay disabled until done runs, so no second run, commit or close can start
        // while updateYear is working.
        runBtn.setEnabled(false);
        resultBtn.setEnabled(false);
        okBtn.setEnabled(false);
        cancelBtn.setEnabled(false);
        saveBtn.setEnabled(false);

        workInProgressPanel.setText(workInProgressText);
        workInProgressPanel.start();

        SwingWorker<Object,Object> worker = new SwingWorker<Object,Object>() {

            @Override
            protected Object doInBackground() {
                try {
                    // Rolling back first discards the uncommitted result of any earlier run, so
                    // repeated runs do not stack their changes.
                    dbConn.rollback();
                    // Passes the from and to years as strings, true when transferring orders and
                    // false when creating budget years, and the percentage worked out above.
                    acPurchaseInfo.updateYear(fromChoice.getSelectedItem().toString(),
                                              toChoice.getSelectedItem().toString(), 
                                              transferRBtn.isSelected(),
                                              tempint);

                }
                catch (SQLException e) {
                    displayExceptionDlg(e);
                }
                return null;
            }

            @Override
            protected void done() {
                // done runs whether updateYear succeeded or threw, so all buttons, Save included,
                // are re-enabled in both cases.
                setDefaultCursor();
                workInProgressPanel.stop();

                runBtn.setEnabled(true);
                resultBtn.setEnabled(true);
                okBtn.setEnabled(true);
                cancelBtn.setEnabled(true);
                saveBtn.setEnabled(true);
                resultBtn.requestFocusInWindow();
                // Making the result button the default lets Enter open the result frame;
                // resultBtn_ActionPerformed removes it as default again.
                setDefaultBtn(resultBtn);
            }
        };
        worker.execute();
    }


    /**
     * Commits and then closes; if the commit throws, the frame stays open and shows the error.
     */
    private void okBtn_ActionPerformed() {
        setWaitCursor();

        try {
            dbConn.commit();
            close();
        }
        catch (SQLException e) {
            displayExceptionDlg(e);
        }

        setDefaultCursor();
    }

    /**
     * canClose may ask the user to commit pending work before closing.
     */
    private void cancelBtn_ActionPerformed() {
        setWaitCursor();

        if(canClose()) {
            close();
        }
        setDefaultCursor();
    }

    /**
     * Save disables itself only after a successful commit, so a failed commit leaves the changes
     * flagged as unsaved.
     */
    private void saveBtn_ActionPerformed() {
        setWaitCursor();
        try {
            dbConn.commit();
            saveBtn.setEnabled(false);
        }
        catch (SQLException e) {
            displayExceptionDlg(e);
        }
        setDefaultCursor();
    }

    /**
     * Opens the result frame, hands it this frame's connection and the target year, and keeps a
     * reference for reInitiate and killChild.
     */
    private void resultBtn_ActionPerformed() {

        setWaitCursor();
        removeDefaultBtn();
        try {
            fundingFrame = (FundingFrame) createFrame(
                    this,
                    "se.obteza.humlan.kif.FundingFrame.class");

            if(fundingFrame != null) {
                fundingFrame.setDb(dbConn);
                fundingFrame.setYear(toChoice.getSelectedItem().toString());
                fundingFrame.setVisible(true);
            }
        }
        catch (final BTJCreateFrameException bE) {
            // The error handling is queued on the event thread, which brings this frame to front,
            // resets the cursor and then shows the exception.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run() {
                    toFront();
                    setVisible(true);
                    setDefaultCursor();
                    displayExceptionDlg(bE);
                }
            });
        }
    }

    /* ========================================================================== */
    /*                             Items listeners                                */
    /* ========================================================================== */

    private class SymItem implements ItemListener {

        /**
         * Combo boxes fire item events for both deselection and selection, so the from year
         * handler may run twice for one change.
         */
        @Override
        public void itemStateChanged(ItemEvent event) {
            Object object = event.getSource();
            if (object == percentRBtn) {
                percentRBtn_ItemStateChanged();
            }
            else if (object == zeroRBtn) {
                zeroRBtn_ItemStateChanged();
            }

            else if (object == moveRBtn) {
                moveRBtn_ItemStateChanged();
            }
            else if (object == fromChoice) {
                fromChoice_ItemStateChanged();
            }
        }
    }

    /**
     * Only reacts to being selected; when another option is chosen, that option's handler makes
     * the field read-only and clears it.
     */
    private void percentRBtn_ItemStateChanged() {
        if( percentRBtn.isSelected() ){
            percentTxtFld.setEditable(true);
        }
    }

    private void zeroRBtn_ItemStateChanged() {
        if( zeroRBtn.isSelected() ){
            percentTxtFld.setEditable(false);
            percentTxtFld.setText("");
        }
    }

    private void moveRBtn_ItemStateChanged() {
        if( moveRBtn.isSelected() ){
            percentTxtFld.setEditable(false);
            percentTxtFld.setText("");
        }
    }

    /**
     * Keeps the percentage label text in step with the chosen source year.
     */
    private void fromChoice_ItemStateChanged() {
        percentLbl.setText(getString("txt_percentage_of_budget", fromChoice.getSelectedItem().toString()));
    }

}
