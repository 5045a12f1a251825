/*
 * Swing window that collects a target year, an optional year to copy from, an optional accounting
 * year for paid invoices and release-plan settings, then passes them to AnnualTransfer.createYear
 * on a background worker and commits or rolls back. Document and item listeners re-run
 * isValidInput on each change; it decides whether the start button is enabled and, as a side
 * effect, enables the catalogue button based on the target year alone. A second action passes only
 * the target year to AnnualTransfer.updateCatalogMany. Both actions disable the buttons while
 * working and restore them from isValidInput afterwards. The calendar field is set during year
 * validation and is then reused to prefill the release plan's date range.
 */
package se.obteza.humlan.periodica;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DateJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.WorkingCancelJPanel;
import se.obteza.humlan.components.util.DocumentListenerBase;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.pe.AnnualTransfer;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;

public class AnnualTransferFrame extends BookitJFrame {

	private static final long serialVersionUID = 765111955463961827L;
	
	// Release plan types passed to createYear.
	private static final int DO_NOT_CREATE_RELEASE = 0;
	private static final int CREATE_RELEASE_BY_RULE = 1;
	private static final int CREATE_RELEASE_PREV_YEAR = 2;
	
	private static Logger logger = Logger.getLogger(AnnualTransferFrame.class);
	/**
	 * Confirmation and busy texts, filled by initTexts and shown by the two action handlers.
	 */
	private String reallyGoOnStr = "";
	private String reallyGoOnUpdateCatalogueStr = "";
	private String creatingYearStr = "";
	/**
	 * Assigned by isValidYear on each call and read by setEnableRelease(true) to build the default
	 * date range.
	 */
	private Calendar calendar = null;

	private JLabel createYearLbl = new JLabel();
	private JLabel copyFromYearLbl = new JLabel();
	private JLabel accountingYearLbl = new JLabel();

	private BookitJTextField createYearTxtFld = new BookitJTextField();
	private BookitJTextField copyFromYearTxtFld = new BookitJTextField();

	private JCheckBox paidInvoiceChkBx = new JCheckBox();
	private BookitJTextField accountingYearTxtFld = new BookitJTextField();

	private JCheckBox createReleaseChkBx = new JCheckBox();
	private JPanel createReleasePnl = new JPanel();
	private JPanel createCatalogIdPnl = new JPanel();
	private ButtonGroup buttongroup = new ButtonGroup();
	private JLabel subscriptionStartsLbl = new JLabel();
	private JLabel subscriptionEndsLbl = new JLabel();
	private JLabel adjustLbl = new JLabel();
	private DateJTextField subscriptionStartsTxtFld = new DateJTextField(this);
	private DateJTextField subscriptionEndsTxtFld = new DateJTextField(this);
	private BookitJTextField adjustTxtFld = new BookitJTextField();
	private JRadioButton ruleRBtn = new JRadioButton();
	private JRadioButton previousRBtn = new JRadioButton();
	private JCheckBox copyCatidPrevYearChkBx = new JCheckBox();

	private JButton startBtn = new DefaultActionButton();
	private JButton updateCatalogueManyBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();

	/**
	 * Shows the busy text while a worker runs; started in doInBackground and stopped in done.
	 */
	private WorkingCancelJPanel busyPnl = new WorkingCancelJPanel();
	
	public AnnualTransferFrame() throws SQLException, ConnectionException,
			BTJCreateFrameException {
		super();
		
		// Use MigLayout as layout manager
		setLayout(new MigLayout("fill"));
		// Shared constraint for the year text fields; "wrap" ends the row after each label and
		// field pair.
		String fieldLayout = "w 200, pushx, growx, gapright 3, wrap";

		add(copyFromYearLbl);
		add(copyFromYearTxtFld, fieldLayout);
		add(createYearLbl);
		add(createYearTxtFld, fieldLayout);
		add(paidInvoiceChkBx, "pushx, growx, gapright 3, wrap");
		add(accountingYearLbl);
		add(accountingYearTxtFld, fieldLayout);

		createReleasePnl.setLayout(new MigLayout("insets 0 3 0 3, fill"));
		createReleasePnl.add(createReleaseChkBx, "wrap");
		createReleasePnl.add(ruleRBtn, "spanx, wrap");
		createReleasePnl.add(previousRBtn, "spanx, wrap");
		buttongroup.add(ruleRBtn);
		buttongroup.add(previousRBtn);
		// The rule option is selected by default, so the start and end date rows show and the
		// adjust-days row starts hidden.
		ruleRBtn.setSelected(true);
		createReleasePnl.add(subscriptionStartsLbl, "hidemode 3");
		createReleasePnl.add(subscriptionStartsTxtFld, "hidemode 3, w 120, pushx, growx, wrap");
		createReleasePnl.add(adjustLbl, "hidemode 3");
		createReleasePnl.add(adjustTxtFld, "hidemode 3, pushx, growx, wrap");
		// With "hidemode 3" a hidden component takes no space in the MigLayout, so only one set of
		// release inputs uses room at a time.
		adjustLbl.setVisible(false);
		adjustTxtFld.setVisible(false);
		createReleasePnl.add(subscriptionEndsLbl);
		createReleasePnl
				.add(subscriptionEndsTxtFld, "w 120, pushx, growx, wrap");
		// The release inputs start disabled and empty; calendar is still null here, but the false
		// branch of setEnableRelease does not read it.
		setEnableRelease(false);
		add(createReleasePnl, "spanx, pushx, growx, wrap");

		// The copy-catalogue-ID box is only laid out for this installation country; elsewhere it
		// stays unselected, so createYear receives false.
		if (GlobalParams.INSTALLATION_COUNTRY.equals("US")) {
			add(copyCatidPrevYearChkBx, "span, wrap");
		}

		add(startBtn, "skip, align right, gapright 3, wrap");
		
		//
		// Panel for user to create catalog ID
		//
		createCatalogIdPnl.setLayout(new MigLayout("insets 0 0 0 3, fill"));
		createCatalogIdPnl.add(updateCatalogueManyBtn, "right, wrap");
		add(createCatalogIdPnl, "spanx, pushx, growx, wrap");

		//
		// Bottom panel for canceling & closing
		//
		JPanel buttonPnl = new JPanel(new MigLayout("fill, ins 0"));
		
		buttonPnl.add(busyPnl);
		buttonPnl.add(closeBtn, "align right, gapright 3");
		add(buttonPnl, "spanx, pushx, growx");
		
		// Creates the database connection and disables the dependent controls before any listener
		// is attached, so no listener fires during setup.
		initBTJ(); // Initialize

		//
		// Add listeners
		//
		SymAction lSymAction = new SymAction();
		startBtn.addActionListener(lSymAction);
		closeBtn.addActionListener(lSymAction);
		updateCatalogueManyBtn.addActionListener(lSymAction);

		// The copy-catalogue-ID box is registered here, but SymItem only reacts to the
		// paid-invoice and create-release boxes.
		SymItem lSymItem = new SymItem();
		RadioButtonItemListener radioButtonItemListener = new RadioButtonItemListener();
		paidInvoiceChkBx.addItemListener(lSymItem);
		createReleaseChkBx.addItemListener(lSymItem);
		copyCatidPrevYearChkBx.addItemListener(lSymItem);
		previousRBtn.addItemListener(radioButtonItemListener);
		ruleRBtn.addItemListener(radioButtonItemListener);
		
		//
		// Add a catcher for input in the year fields
		//
		YearKeyAdapter yearKeyAdapter = new YearKeyAdapter();
		// One adapter serves all three year fields; its key-released handler casts the event
		// source to BookitJTextField, so it must only be attached to such fields.
		createYearTxtFld.addKeyListener(yearKeyAdapter);
		copyFromYearTxtFld.addKeyListener(yearKeyAdapter);
		accountingYearTxtFld.addKeyListener(yearKeyAdapter);

		// Changes to the target year have their own handler because they also enable or disable
		// other controls and can clear the copy-from year.
		createYearTxtFld.getDocument().addDocumentListener(
				new DocumentListenerBase() {
					@Override
					protected void changed(DocumentEvent e) {
						createYearTxtFld_textValueChanged();
					}
				});

		copyFromYearTxtFld.getDocument().addDocumentListener(
				new DocumentListenerBase() {
					@Override
					protected void changed(DocumentEvent e) {
						copyFromYearTxtFld_textValueChanged();
					}
				});

		// The remaining fields only affect whether the start button is enabled, so they re-run
		// checkValidInput.
		accountingYearTxtFld.getDocument().addDocumentListener(
				new DocumentListenerBase() {
					@Override
					protected void changed(DocumentEvent e) {
						checkValidInput();
					}
				});

		subscriptionStartsTxtFld.getDocument().addDocumentListener(
				new DocumentListenerBase() {
					@Override
					protected void changed(DocumentEvent e) {
						checkValidInput();
					}
				});

		subscriptionEndsTxtFld.getDocument().addDocumentListener(
				new DocumentListenerBase() {
					@Override
					protected void changed(DocumentEvent e) {
						checkValidInput();
					}
				});
		
		adjustTxtFld.getDocument().addDocumentListener(
				new DocumentListenerBase() {
					@Override
					protected void changed(DocumentEvent e) {
						checkValidInput();
					}
				});	
		
		pack();
	}
		
	/**
	 * Reads each label, button and border title by resource key, plus the confirmation and busy
	 * texts used later by the action handlers.
	 */
	public void initTexts() {		
		createYearLbl.setText(getString("lbl_create_year"));
		copyFromYearLbl.setText(getString("lbl_copy_from_year"));
		paidInvoiceChkBx.setText(getString("lbl_paid_invoice"));
		accountingYearLbl.setText(getString("lbl_accounting_year"));
		startBtn.setText(getString("btn_start"));
		closeBtn.setText(getString("btn_close"));	
		updateCatalogueManyBtn.setText(getString("btn_pe_update_catalog_many"));
		reallyGoOnStr = getString("txt_really_go_on");
		reallyGoOnUpdateCatalogueStr = getString("txt_really_go_on_update_catalog");
		creatingYearStr = getString("txt_creating_year");
		ruleRBtn.setText(getString("lbl_chkbx_assume_rule"));
		previousRBtn.setText(getString("lbl_chkbx_assume_previous"));
		subscriptionStartsLbl.setText(getString("lbl_subscription_starts"));
		subscriptionEndsLbl.setText(getString("lbl_subscription_ends"));	
		adjustLbl.setText(getString("lbl_adjust_by_days"));
		createReleaseChkBx.setText(getString("lbl_create_release_plan"));
		copyCatidPrevYearChkBx.setText(getString("lbl_copy_catid_prev_year"));
		createReleasePnl.setBorder(BookitBorderFactory.createTitledBorder(getString("head_release_plan")));
		createCatalogIdPnl.setBorder(BookitBorderFactory.createTitledBorder(getString("head_create_id")));
	}

	/**
	 * Both the close and cancel roles go to the same button. Until a valid target year is typed,
	 * the paid-invoice box, release box, accounting year field and both action buttons stay
	 * unusable.
	 */
	public void initBTJ() throws SQLException, ConnectionException,
			BTJCreateFrameException {
		super.initBTJ();
		
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		
		// The connection created here is handed to every AnnualTransfer that the workers create.
		dbConn = new DBConn(this);

		paidInvoiceChkBx.setEnabled(false);
		createReleaseChkBx.setEnabled(false);

		accountingYearTxtFld.setEditable(false);
		startBtn.setEnabled(false);
		updateCatalogueManyBtn.setEnabled(false);
	}

	public boolean canClose() {
		return true;
	}

	/**
	 * After a child window is removed, this frame is brought back to the front and the normal
	 * cursor is restored.
	 */
	public void killChild(Object child) {
		super.killChild(child);
		toFront();
		setDefaultCursor();
	}

	/**
	 * Routes the three buttons' actions by comparing the event source with each button field.
	 */
	private class SymAction implements java.awt.event.ActionListener {
		public void actionPerformed(java.awt.event.ActionEvent event) {
			Object object = event.getSource();
			if (object == closeBtn)
				closeBtn_acrionPerformed();
			else if (object == startBtn)
				startBtn_actionPerformed();
			else if (object == updateCatalogueManyBtn) 
				updateCatalogueManyBtn_actionPerformed();
		}
	} // end of SymAction

	/**
	 * Handles the paid-invoice and create-release boxes; events from any other source are ignored.
	 */
	private class SymItem implements java.awt.event.ItemListener {
		public void itemStateChanged(java.awt.event.ItemEvent event) {
			Object object = event.getSource();
			if (object == paidInvoiceChkBx) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					accountingYearTxtFld.setEditable(true);
					// Checking paid invoice makes the accounting year required while it is still
					// empty, so start stays off until typing into that field makes checkValidInput
					// pass.
					startBtn.setEnabled(false);
				} else if (event.getStateChange() == ItemEvent.DESELECTED) {
					accountingYearTxtFld.setText("");
					accountingYearTxtFld.setEditable(false);
					// Unchecking clears the accounting year first; the start button is then
					// recomputed without that requirement.
					startBtn.setEnabled(isValidInput());
				}
			} else if (object == createReleaseChkBx) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					setEnableRelease(true);
				} else if (event.getStateChange() == ItemEvent.DESELECTED) {
					setEnableRelease(false);
				}
			}
		}
	} // end of SymItem

	/**
	 * Only SELECTED events act; the matching DESELECTED event from the other button in the group
	 * is ignored.
	 */
	private class RadioButtonItemListener implements java.awt.event.ItemListener {

		public void itemStateChanged(java.awt.event.ItemEvent event) {
			
			if (event.getStateChange() == ItemEvent.SELECTED) {
				if(ruleRBtn.isSelected()) {
					// Swaps the visible inputs later on the event thread: the rule option shows
					// the start and end dates, while the previous-year option shows the
					// adjust-days field.
					SwingUtilities.invokeLater( new Runnable() {
						public void run() {
							subscriptionStartsLbl.setVisible(true);
							subscriptionEndsLbl.setVisible(true);
							adjustLbl.setVisible(false);
							subscriptionStartsTxtFld.setVisible(true);
							subscriptionEndsTxtFld.setVisible(true);
							adjustTxtFld.setVisible(false);
							subscriptionStartsTxtFld.requestFocusInWindow();
						}
					});
				}
				else {
					SwingUtilities.invokeLater( new Runnable() {
						public void run() {
							subscriptionStartsLbl.setVisible(false);
							subscriptionEndsLbl.setVisible(false);
							adjustLbl.setVisible(true);
							subscriptionStartsTxtFld.setVisible(false);
							subscriptionEndsTxtFld.setVisible(false);
							adjustTxtFld.setVisible(true);
							adjustTxtFld.requestFocusInWindow();
						}
					});
				}
				
			}
		}
	} // end of RadioButtonItemListener
	
	/**
	 * Filters typed characters and recolours the field after each key release.
	 */
	private class YearKeyAdapter extends KeyAdapter {
		public void keyTyped(KeyEvent event) {
			yearTxtFld_keyTyped(event);
		}
		public void keyReleased(KeyEvent event) {
			yearTxtFld_keyReleased(event);
		}
	} // end of YearKeyAdapter

	/**
	 * A catcher for input in the year fields, accepts only digits and backspace.
	 */
	void yearTxtFld_keyTyped(KeyEvent event) {
		// Only digits and backspace pass; any other character is consumed here and never reaches
		// the field.
		char ch;
		ch = event.getKeyChar();

		if ((ch >= '0' && ch <= '9') || ch == KeyEvent.VK_BACK_SPACE)
			return;

		event.consume();
	}

	/**
	 * A catcher for input in the year fields, marks the text red unless it is
	 * empty or a four digit year.
	 */
	void yearTxtFld_keyReleased(KeyEvent event) {

		BookitJTextField source = (BookitJTextField) event.getSource();

		// Example: "2024" or an empty field turns black, while "202" or "20245" turns red; the
		// colour is only a hint and does not change enablement.
		if (!source.getText().equalsIgnoreCase("")
				&& !source.getText().matches("^(\\d{4})$"))
			source.setForeground(Color.RED);
		else
			source.setForeground(Color.BLACK);
	}

	void closeBtn_acrionPerformed() {
		this.close();
	}

	void startBtn_actionPerformed() {
		// Work starts only when the confirmation dialog returns 0.
		int goon = displayWarningDlg(reallyGoOnStr);

		if (goon == 0) {
			SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
				// Disables all three buttons so a second run or a close cannot start while runProc
				// is working.
				protected  Boolean doInBackground() {
					busyPnl.setText(creatingYearStr);
					busyPnl.start(false);
					closeBtn.setEnabled(false);
					startBtn.setEnabled(false);
					updateCatalogueManyBtn.setEnabled(false);
					return runProc();
				}
							
				protected void done() {
					// get() returns runProc's error flag; an interrupted or failed worker is shown
					// in a dialog and also counts as an error.
					boolean error = false;
					busyPnl.stop();
		            try {
		            	error = get();
		            } catch (InterruptedException | ExecutionException e) {
		            	logger.debug(e.toString());
		                displayExceptionDlg(e);
		                error = true;
		            }
		            if (error)
						displayInfoDlg(getString("txt_annual_periodica_failed"));
					else
						displayInfoDlg(getString("txt_annual_periodica_done"));
					
		            // Calling isValidInput also re-enables the catalogue button when the target
		            // year is still valid.
		            closeBtn.setEnabled(true);
					if(isValidInput())
						startBtn.setEnabled(true);
					else
						startBtn.setEnabled(false);
				}
			};

			worker.execute();
		}
	}

	/**
	 * Run the main procedure
	 * 
	 * @return -- indicating any errors
	 */
	private boolean runProc() {

		// Returns true on failure; both callers treat the result as an error flag.
		boolean error = false;
		AnnualTransfer at = new AnnualTransfer(dbConn);

		try {
			Date fromDate = null;
			Date toDate = null;
			Integer adjustDays = null;
			int type;
			// Maps the release settings to a type: unchecked gives DO_NOT_CREATE_RELEASE with no
			// dates; the rule option passes both dates; the previous-year option passes an
			// optional day shift.
			if(createReleaseChkBx.isSelected()) {
				if (ruleRBtn.isSelected()) {
					type = CREATE_RELEASE_BY_RULE;
					fromDate = subscriptionStartsTxtFld.getDate();
					toDate = subscriptionEndsTxtFld.getDate();
				} else {
					type = CREATE_RELEASE_PREV_YEAR;
					// An empty adjust field leaves adjustDays null; text that is not an integer
					// throws NumberFormatException, which the RuntimeException catch below turns
					// into a rollback.
					if(adjustTxtFld.getText().length() > 0) {
						adjustDays = new Integer(adjustTxtFld.getText());
					}
				}
			} else {
				type = DO_NOT_CREATE_RELEASE;
			}
			// The copy-from and accounting year texts go in unchanged and may be empty.
			at
			.createYear(createYearTxtFld.getText(), copyFromYearTxtFld
					.getText(), copyCatidPrevYearChkBx.isSelected(),
					paidInvoiceChkBx.isSelected(), accountingYearTxtFld.getText(),
					type, fromDate, toDate, adjustDays);
			// Commits only after createYear has returned without an exception, so a failure
			// part-way through is rolled back as a whole.
			at.commit();
		} catch (SQLException | RuntimeException e) {
			error = true;
			logger.error("" + e, e);
			// Rollback the intended updates
			try {
				// If the rollback also fails, it is only logged and the method still reports an
				// error.
				at.rollback();
			} catch (SQLException ex) {
				logger.error("" + ex, ex);
			}
		}
		// False only when both createYear and the commit succeeded.
		return error;
	}

void updateCatalogueManyBtn_actionPerformed() {
		
		int goon = displayWarningDlg(reallyGoOnUpdateCatalogueStr);
		
		if (goon == 0) {
			SwingWorker<Boolean, Object> worker = new SwingWorker<Boolean, Object>() {
				protected  Boolean doInBackground() {
					busyPnl.setText(creatingYearStr);
					busyPnl.start(false);
					closeBtn.setEnabled(false);
					startBtn.setEnabled(false);
					updateCatalogueManyBtn.setEnabled(false);
					return runProcCatalog();
				}
							
				protected void done() {
					boolean error = false;
					busyPnl.stop();
		            try {
		            	error = get();
		            } catch (InterruptedException | ExecutionException e) {
		            	logger.debug(e.toString());
		                displayExceptionDlg(e);
		                error = true;
		            }
		            // Only success shows a message; a failure inside runProcCatalog is logged
		            // there and shows no dialog here.
		            if (!error)
						displayInfoDlg(getString("txt_annual_periodica_update_catalog_done"));
					
		            closeBtn.setEnabled(true);
					if(isValidInput())
						startBtn.setEnabled(true);
					else
						startBtn.setEnabled(false);
				}
			};

			worker.execute();
		}
	}

	private boolean runProcCatalog() {

		boolean error = false;
		AnnualTransfer at = new AnnualTransfer(dbConn);

		try {			
			// Uses only the target year; the copy-from, invoice and release settings play no part
			// in this action.
			at.updateCatalogMany(createYearTxtFld.getText());
			at.commit();
		} catch (SQLException | RuntimeException e) {
			error = true;
			logger.error("" + e, e);
			// Rollback the intended updates
			try {
				at.rollback();
			} catch (SQLException ex) {
				logger.error("" + ex, ex);
			}
		}
		return error;
	}
	
	/**
	 * Returns true if year is within current year +/- 5
	 * 
	 * @param year The year to verify
	 * @return true or false
	 */
 	private boolean isValidYear(int year) {
 		boolean answer = false;
 		// Takes a fresh calendar instance on each call and stores it in the field, which
 		// setEnableRelease later reads.
 		calendar = Calendar.getInstance();
 		int acctyear = calendar.get(Calendar.YEAR);
 		
 		// Both bounds are strict: with current year N, years N-4 to N+4 pass and N-5 and N+5 fail.
 		if (acctyear - 5 < year && acctyear + 5 > year) {
 			answer = true;
 		}
 		return answer;
	}
 	
 	boolean isValidInput() {
 		boolean answer = true;
 		
 		// The target year is required. Its validity alone decides whether the catalogue button is
 		// enabled, before any other field is checked.
 		if (createYearTxtFld.getText().length() > 0){ 			
			try {
				int year = Integer.valueOf(createYearTxtFld.getText(), 10);
				if(!isValidYear(year)){
					updateCatalogueManyBtn.setEnabled(false);
					answer = false;
				}
				else {
					updateCatalogueManyBtn.setEnabled(true);
				}
			}
			catch (NumberFormatException e) {
				updateCatalogueManyBtn.setEnabled(false);
				answer = false;
			}
		}
		else {
			answer = false;
			updateCatalogueManyBtn.setEnabled(false);
		}
		
		// The copy-from year is optional and is checked only when the target year passed; an empty
		// field leaves the answer unchanged.
		if(answer) {
			if (copyFromYearTxtFld.getText().length() > 0) {
				try {
					int year = Integer.valueOf(copyFromYearTxtFld.getText(), 10);
					if(!isValidYear(year))
						answer = false;
				}
				catch (NumberFormatException e) {
					answer = false;
				}
			} 
		}

		// A non-empty accounting year must be a year in range; an empty one is an error only while
		// paid invoice is checked.
		if (accountingYearTxtFld.getText().length() > 0 ) {
			try {
				int year = Integer.valueOf(accountingYearTxtFld.getText(), 10);
				if(!isValidYear(year))
					answer = false;
			}
			catch (NumberFormatException e) {
				answer = false;
			}
		} else if (paidInvoiceChkBx.isSelected()) {
			answer = false;
		}
		
		// Release fields are validated only when a release plan is requested, following whichever
		// option is selected.
		if(createReleaseChkBx.isSelected()) {
			if(ruleRBtn.isSelected()) {
				if (!subscriptionStartsTxtFld.isValidDate()
					|| !subscriptionEndsTxtFld.isValidDate()) {
					answer = false;
				}
			}
			else {
				// The adjust-days field may be empty; if it is not, it must parse as an integer,
				// and it turns red when it does not.
				if(adjustTxtFld.getText().length() > 0) {
					try {
						Integer.valueOf(adjustTxtFld.getText(), 10).intValue();
						adjustTxtFld.setForeground(Color.BLACK);
					}
					catch (NumberFormatException e) {
						answer = false;
						adjustTxtFld.setForeground(Color.RED);
					}
				}				
			} 
		}
		return answer;
	}

 	/**
 	 * Validate input for target year.
 	 */
 	void createYearTxtFld_textValueChanged() {		
 		// Each edit of the target year re-runs full validation, so this field also gates the
 		// release box.
 		if (createYearTxtFld.getText().length() > 0) {
 			if(isValidInput()){
				// Paid invoice becomes available only when a copy-from year is also present.
				if(copyFromYearTxtFld.getText().length() > 0)
					paidInvoiceChkBx.setEnabled(true);
				createReleaseChkBx.setEnabled(true);
				startBtn.setEnabled(true);
 			}
			else {
				createReleaseChkBx.setEnabled(false);
				startBtn.setEnabled(false);
			}
		}
 		else {   			
 			createReleaseChkBx.setEnabled(false);
 			startBtn.setEnabled(false);
 			// Emptying the target year also clears the copy-from year, which fires that field's
 			// handler and resets paid invoice and the accounting year.
 			copyFromYearTxtFld.setText("");
 		}	
	}

 	/**
 	 * Validate the input from the source year to be copied
 	 */
 	void copyFromYearTxtFld_textValueChanged() {		
 		// Start is enabled only when the whole form validates, not just the copy-from year.
 		if (copyFromYearTxtFld.getText().length() > 0) {
 			if(isValidInput()) {
 				paidInvoiceChkBx.setEnabled(true);
 	 			startBtn.setEnabled(true);
 			}
 			else 
 				startBtn.setEnabled(false);
 		}
 		else {
 			paidInvoiceChkBx.setEnabled(false);
 			// Unselecting fires SymItem's DESELECTED branch, which clears the accounting year and
 			// recomputes the start button.
 			paidInvoiceChkBx.setSelected(false);
			accountingYearTxtFld.setText("");
			accountingYearTxtFld.setEditable(false);
 		}
	}

 	/**
 	 * Check if all input is valid, enable the start button if true.
 	 */
 	void checkValidInput() {		
 		if(isValidInput())
 			startBtn.setEnabled(true);
 		else 
 			startBtn.setEnabled(false);		
 	}
 	
 	/**
 	 * Enable or disable all components connected to this check box
 	 * 
 	 * @param status -- Status to set (enabled or disabled)
 	 */
 	private void setEnableRelease(boolean status) {
 		
		// Switches every release control together, including the copy-catalogue-ID box.
		createReleasePnl.setEnabled(status);
		subscriptionStartsLbl.setEnabled(status);
		subscriptionEndsLbl.setEnabled(status);
		adjustLbl.setEnabled(status);
		subscriptionStartsTxtFld.setEnabled(status);
		subscriptionEndsTxtFld.setEnabled(status);
		adjustTxtFld.setEnabled(status);
		ruleRBtn.setEnabled(status);
		previousRBtn.setEnabled(status);
		copyCatidPrevYearChkBx.setEnabled(status);
		
		// Enabling requires a numeric target year; the release box is enabled only after
		// isValidInput has passed, and that call also set calendar through isValidYear.
		if(status) {
			calendar.set(Calendar.YEAR, new Integer(createYearTxtFld.getText()).intValue());
			// Calendar months start at zero, so 0 is January and 11 is December; for target year Y
			// the range becomes 1 January to 31 December of Y.
			calendar.set(Calendar.MONTH, 0);
			calendar.set(Calendar.DAY_OF_MONTH, 1);
			Date fromDate = calendar.getTime();
			calendar.set(Calendar.MONTH, 11);
			calendar.set(Calendar.DAY_OF_MONTH, 31);
			Date toDate = calendar.getTime();
			// Prefilling the text fires the date fields' document listeners, which re-run
			// checkValidInput.
			subscriptionStartsTxtFld.setText(Validate.formatDate(fromDate));
			subscriptionEndsTxtFld.setText(Validate.formatDate(toDate));
			adjustTxtFld.setText("");
		}
		else {
			subscriptionStartsTxtFld.setText("");
			subscriptionEndsTxtFld.setText("");
			adjustTxtFld.setText("");
		}
	}
	
}
