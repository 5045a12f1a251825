/*
 * Lets the user pick an organisation branch and one of the last ten years, choose where to save a
 * CSV file, and then runs a stored procedure on a background SwingWorker that streams its CLOB
 * result into that file. The constructor picks book or music mode and builds the layout, then
 * initBTJ opens a database connection, records its session id and fills both combo boxes.
 * generateBtn_ActionPerformed calls setOutputFile first, and runProc and saveFile then run off the
 * event thread, sharing outputFile, mode and dbConn. When the worker is cancelled, done opens a
 * fresh connection and kills the session recorded earlier.
 */
package se.obteza.humlan.administration;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;
import se.obteza.humlan.database.ge.GeOrganisationCon;
import se.obteza.humlan.database.util.SessionUtilsDb;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.util.OrderedTable;

// Component code start: Variable declarations

public class AuthorFundFinFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    // Component code end
	private static Logger logger = Logger.getLogger(AuthorFundFinFrame.class);
	
    /**
     * Maps branch id to branch name; getOrg loads it, orgChoice shows it, and close clears it.
     */
    private OrderedTable<Integer, String> orgOrdTab;
    /**
     * BOOK and MUSIC are also sent as the first procedure argument, so mode holds 0 only until the
     * constructor sets it.
     */
    private static final int BOOK = 1;
    private static final int MUSIC = 2;
    private int mode = 0;
    /**
     * Prefix of the suggested file name; it depends on the mode.
     */
    private String filePreString = "";
    private SessionUtilsDb sessionUtilsDb;
    /**
     * Session id of dbConn, captured so that a cancelled run can kill that session; it is replaced
     * after the kill.
     */
    private int sessionId;

    private JLabel orgLbl  = new JLabel();
    private JLabel yearLbl = new JLabel();
    private BookitJComboBox orgChoice = new BookitJComboBox();
    private JComboBox<Integer> yearChoice = new JComboBox<>();
    private JButton closeBtn = new DefaultActionButton();
    private JButton generateBtn = new DefaultActionButton();

    private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();

    private String pleaseWaitStr;

    /**
     * Chosen target file, or null when the save dialog was not approved; saveFile reads it on the
     * worker thread.
     */
    private File outputFile;


    // Component code start: Construction of GUI

    public AuthorFundFinFrame(int runMode)
            throws SQLException, ConnectionException, BTJCreateFrameException {

        // Any runMode other than BOOK, including 0, gives music mode.
        if (runMode == BOOK) {
            mode = BOOK;
            filePreString = "ff_book_";
        }
        else {
            mode = MUSIC;
            filePreString = "ff_music_";
        }

    	setLayout(new MigLayout("fill"));

        add(orgLbl);
        // MigLayout row: the label, then a combo box at least 350 wide that grows horizontally;
        // wrap ends the row.
        add(orgChoice, "wmin 350, pushx, growx, wrap");
        
        add(yearLbl);
        add(yearChoice, "wmin 350, pushx, growx, wrap");
        
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(busyPnl);
        buttonPanel.add(generateBtn);
        buttonPanel.add(closeBtn);
        // span 2 lets the button row cover both columns, aligned to the right.
        add(buttonPanel, "span 2, align right");
        
        // Component code end

        initBTJOnce();

        // Fills the combo boxes before any listeners exist, so the item events that JComboBox
        // fires when the first item is added do not reach the handlers.
        initBTJ();

        // Component code start: Add action listeners to components

        SymItem		lSymItem   = new SymItem();
        SymAction	lSymAction = new SymAction();

        orgChoice.addItemListener(lSymItem);
        yearChoice.addItemListener(lSymItem);

        generateBtn.addActionListener(lSymAction);
        closeBtn.addActionListener(lSymAction);


        // Component code end
        pack();

    }

    
    /**
     * Loads the localised label and button texts; pleaseWaitStr is kept for the busy panel during
     * generation.
     */
    public void initTexts() {

        orgLbl.setText(getString("lbl_organisation"));
        yearLbl.setText(getString("lbl_year"));
        generateBtn.setText(getString("btn_generate"));
        closeBtn.setText(getString("btn_close"));

        pleaseWaitStr = getString("txt_stat_wait");
    }


    public void addNotify() {
        super.addNotify();
    }


    private void initBTJOnce() {

        // Set the cancel and close buttons for the frame.
        setCloseBtn(closeBtn);
        // The same button serves as both the close and the cancel button of the frame.
        setCancelBtn(closeBtn);
    }


    /**
     * The connection must exist before SessionUtilsDb is built, because the session id is read on
     * that same connection.
     */
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {

        super.initBTJ();

        initDBConn();

        sessionUtilsDb = new SessionUtilsDb(dbConn);
        sessionId = sessionUtilsDb.getSessionId();

        fillYear();
        
        // If loading the organisations fails, an error dialog is shown but the frame still opens
        // with its year list.
        try {
            fillOrgChoice();
            doDefaultCursor();

        } catch (SQLException e) {
            displayExceptionDlg(e);
        }

        // Focus is requested later on the event queue, once the frame can accept it.
        SwingUtilities.invokeLater(
            new Runnable() {
                public void run() {
                    orgChoice.requestFocusInWindow();
                }
            }
        );

        // Set default button
        setDefaultBtn(generateBtn);
        doDefaultCursor();
    }


    private void initDBConn() throws SQLException, ConnectionException {
        dbConn = new DBConn(this);
    }


    public boolean canClose() {

        return true;
    }


    public void close() {
        super.close();
        orgOrdTab = null;
    }


    /**
     * The first entry has a null key and the all-choices label; runProc turns a null key into the
     * account's own organisation. The box is hidden while it is filled.
     */
    private void fillOrgChoice() throws SQLException {

        getOrg();
        orgChoice.setVisible(false);
        orgChoice.addItem(null, GlobalParams.PARAM_ALL_CHOICES);
        orgChoice.addData(orgOrdTab);
        orgChoice.setVisible(true);
    }


    private void getOrg()
            throws SQLException {

        orgOrdTab = GlobalInfo.getAllBranchForOrg();
    }


    /**
     * Lists the current year first, then the nine before it: in year Y the entries are Y, Y-1,
     * down to Y-9.
     */
    private void fillYear() {

    	GregorianCalendar cal = new GregorianCalendar(Locale.getDefault());

    	yearChoice.setVisible(false);
        for (int i=0 ; i < 10 ; i++) {
            Integer year = cal.get(GregorianCalendar.YEAR) - i;
            yearChoice.addItem(year);
        }
        yearChoice.setVisible(true);

    }


    /**
     * Every path re-enables generate, which is how a cancelled run, which leaves it disabled,
     * becomes usable again once a selection changes.
     */
    void checkFields() {

        generateBtn.setEnabled(true);

        setDefaultBtn(generateBtn);
    }


    private void doWaitCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }


    private void doDefaultCursor() {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }


    class SymItem implements java.awt.event.ItemListener {

        public void itemStateChanged(java.awt.event.ItemEvent event) {

            Object object = event.getSource();

            if (object == orgChoice) {
                orgChoice_ItemStateChanged();
            }
            else if (object == yearChoice) {
                yearChoice_ItemStateChanged();
            }
        }
    }


    class SymAction implements java.awt.event.ActionListener {

        public void actionPerformed(java.awt.event.ActionEvent event) {

            Object object = event.getSource();

            if (object == generateBtn) {
                generateBtn_ActionPerformed();
            }
            else if (object == closeBtn) {
                closeBtn_ActionPerformed();
            }
        }
    }


    void orgChoice_ItemStateChanged() {

        // The no-choice-made entry is ignored, so selecting it does not re-enable generate.
        if (!orgChoice.getSelectedItem().equals(GlobalParams.PARAM_NO_CHOICE_MADE)) {
            doWaitCursor();
            checkFields();
            doDefaultCursor();
            setDefaultBtn(generateBtn);
        }
    }


    void yearChoice_ItemStateChanged() {

        checkFields();
        doDefaultCursor();
        setDefaultBtn(generateBtn);
    }


    /**
     * Returns before anything is locked if the save dialog was dismissed.
     */
    void generateBtn_ActionPerformed() {

    	setOutputFile();
    	
    	if (outputFile == null) {
    		return;
    	}
    	
        doWaitCursor();

        busyPnl.setText(pleaseWaitStr);
        busyPnl.start(true);

        // Selections are locked so that runProc, reading orgChoice and yearChoice on the worker
        // thread, sees stable values.
        closeBtn.setEnabled(false);
        removeDefaultBtn();
        generateBtn.setEnabled(false);
        orgChoice.setEnabled(false);
        yearChoice.setEnabled(false);

        // The Boolean result is runProc's error flag, where true means failure.
        SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
            protected Boolean doInBackground() {

                return runProc();
            }

            protected void done() {

                // The original connection is still busy with the procedure, so a new DBConn is
                // opened to kill the old session, and its session id is kept for the next run. Any
                // failure here is only logged.
                if (this.isCancelled()) {
                    try {
                        initDBConn();
                        sessionUtilsDb = new SessionUtilsDb(dbConn);

                        sessionUtilsDb.killSession(sessionId);

                        sessionId = sessionUtilsDb.getSessionId();

                    } catch (Exception ex) {
                        logger.error(ex);
                    }

                    busyPnl.stop();
                    doDefaultCursor();
                    displayInfoDlg(getString("txt_generate_terminated"));
                    closeBtn.setEnabled(true);
                    // Generate stays disabled after a cancel until checkFields runs on a later
                    // selection change.
                    generateBtn.setEnabled(false);
                    orgChoice.setEnabled(true);
                    yearChoice.setEnabled(true);
                    setDefaultBtn(closeBtn);

                } else {
                    boolean error = false;
                    busyPnl.stop();
                    doDefaultCursor();

                    try {
                        // get returns runProc's flag; an exception thrown by the worker is shown
                        // and counted as an error.
                        error = get();
                    } catch (InterruptedException | ExecutionException e) {
                        logger.debug(e.toString());
                        displayExceptionDlg(e);
                        error = true;
                    }

                    if (!error) {
                        // The finished message appears only when no error occurred.
                        displayInfoDlg(getString("lbl_finsished"));
                    }

                    closeBtn.setEnabled(true);
                    generateBtn.setEnabled(true);
                    orgChoice.setEnabled(true);
                    yearChoice.setEnabled(true);
                    setDefaultBtn(closeBtn);
                }
            }
        };

        busyPnl.setworker(worker);
        worker.execute();
    }


    /**
     * Runs on the worker thread and returns true on any failure. A null org key (all choices)
     * becomes the account organisation id; if that lookup throws, orgId stays null and is passed
     * as null.
     */
    private boolean runProc() {

        boolean error = false;
        Integer orgId = null;

        orgId = (Integer) orgChoice.getSelectedKey();

        if (orgId == null) {
            try {
				GeOrganisationCon orgCon = GlobalInfo.getAcctOrgInfo();
				orgId = orgCon.getOrgIdInt();
			} catch (SQLException e) {
				logger.error(e);
			}
        }

        // Arguments are passed in this order: mode, organisation id, year, then the CLOB OUT
        // parameter holding the file text.
        SPObj spObj = new SPObj("pkg_st_statistics.create_fi_author_stat_file");

        spObj.setIn(mode);
        spObj.setIn(orgId);
        spObj.setIn((Integer) yearChoice.getSelectedItem());
        spObj.setOutClob("out_file_contents", true); // Set OUT parameter

        try {
            // Execute stored procedure
            dbConn.enableClobAsStream(true); // Use streaming

            dbConn.exesp(spObj, false);

            saveFile(spObj.getClobStream("out_file_contents"));

        } catch(SQLException ex) {
            // Codes 28 and 31 are logged as the session being killed or marked for kill by a
            // cancel; they return true without a dialog, and done reports the termination.
            if (ex.getErrorCode() == 28) {
                logger.info("Session killed successfully");
                error = true;
                return error;
            } else if (ex.getErrorCode() == 31) {
                logger.info("Session marked for kill");
                error = true;
                return error;
            } else {
                logger.error(ex.toString());
                displayExceptionDlg(ex);
                error = true;
                return error;
            }
        } catch (ClassCastException ec) {
        	displayInfoDlg(getString("txt_no_information"));
            error = true;
            return error;
        } catch (UncheckedIOException eio) {
            displayExceptionDlg(eio);
            error = true;
            return error;
        } finally {
            // The statement is released on every path, including the early returns in the catch
            // blocks.
            dbConn.closecStmt(); // Release resources
        }

        return error;
    }


	/**
	 * Writes a three-byte UTF-8 byte order mark, then each line as UTF-8 followed by a newline. An
	 * IOException is logged and rethrown unchecked, and the finally block closes both streams on
	 * every path.
	 */
	private void saveFile(Reader content) {

        OutputStream out = null;
        BufferedReader in = null;

        try {
            in = new BufferedReader(content);

            out = new FileOutputStream(outputFile);

            String nextLine = "";
            // UTF-8 byte order mark
        	byte[] ba = new byte[3];
            ba[0] = (byte)0xEF;
            ba[1] = (byte)0xBB;
            ba[2] = (byte)0xBF;
            out.write(ba);

            // readLine strips \n, \r or \r\n, so the file always uses \n endings and its last line
            // also ends with one.
            while ((nextLine = in.readLine()) != null) {
                out.write(nextLine.getBytes("UTF-8"));
                out.write('\n');
            }

            out.flush();
            out.close();

        } catch (IOException e) {
            logger.error("Failed to store author file '" + outputFile.getName() + "'", e);
            throw new UncheckedIOException(e);

        } finally {

            if (out != null) {

                try {
                    out.close();
                } catch (IOException e) {
                    logger.error("Failed to close stream to author file '" + outputFile.getName() + "'", e);
                }
            }
            if (in != null) {

                try {
                    in.close();
                } catch (IOException e) {
                    logger.error("Failed to close stream from Clob/NClob", e);
                }
            }
        }
    }


	/**
	 * Suggests a name of the form prefix + year + "_" + yyyyMMddHHmm + ".csv" in the document
	 * directory. The csv filter only limits the listing, so a name typed without .csv is used as
	 * typed.
	 */
	private void setOutputFile() {
		String fileName = "" + yearChoice.getSelectedItem();

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmm");

        fileName = filePreString + fileName + "_" + dateFormatter.format(new Date())+ ".csv";

    	JFileChooser fileChooser = new JFileChooser(Tools.getDocumentDir());
    	fileChooser.setFileFilter(new FileNameExtensionFilter("csv", "csv"));
    	fileChooser.setSelectedFile(new File(fileName));
    	int result = fileChooser.showSaveDialog(this);

    	if (result == JFileChooser.APPROVE_OPTION) {
    		outputFile = fileChooser.getSelectedFile();
    	}
    	else {
    		outputFile = null;
    	}
	}
	
	
    /**
     * canClose always returns true here, so the frame always closes.
     */
    void closeBtn_ActionPerformed() {

        if (canClose()) {
            close();
        }
    }


}
