/*
 * Shows a searchable table of funding accounts per year, with ordered, delivered, adjusted, total,
 * budget and planned amounts, a percent-of-budget column and a warning icon. Typing in the funding
 * field enables search, and the search fills the table through an AcFunding instance that is
 * created lazily. Selecting a row enables buttons that open an adjustment frame or a subscription
 * frame, or show purchase info through the table's property-request event. Those child frames call
 * back into killChild, which clears their references, shows this frame again and refreshes the
 * table when an adjustment was made.
 */
package se.obteza.humlan.kif;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Calendar;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitCurrencyTableCellRenderer;
import se.obteza.humlan.components.BookitDefaultTableCellRenderer;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.components.util.DocumentListenerBase;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcFunding;
import se.obteza.humlan.database.ac.AcFundingCon;
import se.obteza.humlan.database.ac.AcFundingPrenCon;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.event.PropertyRequestedListener;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class FundingFrame
		extends BookitJFrame {

    private static final long serialVersionUID = 2165887982323778978L;

    /**
     * Shared by all instances; only used to log icon loading failures and frame creation errors.
     */
    private static Logger logger = Logger.getLogger(FundingFrame.class);

	//	Definition of constants for columns
	private static final int COL_FUND = 0;
	private static final int COL_YEAR = 1;
	private static final int COL_ORDERED = 2;
	private static final int COL_DELIVERED = 3;
	private static final int COL_ADJUSTED = 4;
	private static final int COL_TOTAL = 5;
	private static final int COL_BUDGET = 6;
	private static final int COL_PERCENT = 7;
	private static final int COL_WARNING = 8;
	private static final int COL_PLANNED = 9;
	/**
	 * Size of tableHeaders, so it must be one more than the highest column index above
	 * (COL_PLANNED is 9).
	 */
	private static final int NO_OF_COL = 10;

	/**
	 * Set through setDb; when present it takes precedence over this frame's own dbConn the first
	 * time acFunding is created.
	 */
	private DBConn parentDbConn = null;
	/**
	 * Result of the latest search, keyed by Integer; the table model is given this same table in
	 * fillValueMLst.
	 */
	private OrderedTable<Integer, AcFundingCon> valueOrdTab;
	/**
	 * Created lazily by initAcFundingDbConn and cleared in close, so a reopened frame builds it
	 * again from the current connection.
	 */
	private AcFunding acFunding = null;
	private ImageIcon warningImageIcon;
	private ImageIcon emptyIcon = null;

	/**
	 * Non-null only while a child frame is open; killChild sets each reference back to null when
	 * that child closes.
	 */
	private FundingAdjFrame fundingAdjFrame;
	private PrenumerationFrame prenumerationFrame = null;

	/**
	 * These three arrays describe the five-column purchase info list built in
	 * valueMLst_propertyRequested and are read by index, so all three must keep the same length.
	 */
	private String[] headings = new String[5];
	private String[] headingSizes = new String[5];
	private String[] headingAlignments = new String[5];

	private JLabel fundingLbl = new JLabel();
	private BookitJTextField fundingTxtFld = new BookitJTextField();
	private JLabel yearLbl = new JLabel();
	private BookitJTextField yearTxtFld = new BookitJTextField();

	private JButton searchBtn = new DefaultActionButton();


	private String[] tableHeaders;
	private OrderedTableModel<Integer, AcFundingCon> tableModel;
	private DTOBaseJTable<Integer, AcFundingCon> valueTable;

	private JButton adjBtn = new DefaultActionButton();
	private JButton planBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();
	private JButton pePrenBtn = new DefaultActionButton();
	private JButton calculateBtn = new DefaultActionButton();

	/**
	 * Builds the frame in a fixed order: the init calls run first because createTableModel reads
	 * tableHeaders, which is assigned only in initTexts, and the listeners are attached before
	 * clearAll so that clearing the fields already updates the search button.
	 */
	public FundingFrame()
			throws SQLException, ConnectionException, BTJCreateFrameException {

		setLayout(new MigLayout("fill"));

	    initBTJOnce();
	    initBTJ();
		
		add(fundingLbl);
		add(fundingTxtFld, "w 100, gapafter 10");
		add(yearLbl);
        add(yearTxtFld, "w 80, gapafter 10");
		add(searchBtn, "wrap");

		tableModel = createTableModel();
		valueTable = createTable(tableModel);
		add(new JScrollPane(valueTable), "w 860, h 400, span 5, grow, pushy, wrap");

		JPanel tableButtonPanel = new JPanel(new MigLayout("ins 0"));
		tableButtonPanel.add(calculateBtn);
		tableButtonPanel.add(pePrenBtn);
		tableButtonPanel.add(adjBtn);
		tableButtonPanel.add(planBtn);
		tableButtonPanel.add(closeBtn);
		add(tableButtonPanel, "span 5, align right, wrap");		
		
		SymAction lSymAction = new SymAction();
		closeBtn.addActionListener(lSymAction);
		adjBtn.addActionListener(lSymAction);
		planBtn.addActionListener(lSymAction);
		searchBtn.addActionListener(lSymAction);
		pePrenBtn.addActionListener(lSymAction);
		calculateBtn.addActionListener(lSymAction);

        // Every edit of either field re-runs the rule that enables or disables the search button.
        fundingTxtFld.getDocument().addDocumentListener(
        		new DocumentListenerBase() {						
		               @Override
					protected void changed(DocumentEvent e) {		            	   
		            	   fundingTxtFld_TextValueChanged();
		               }
				});
        
        yearTxtFld.getDocument().addDocumentListener(
        		new DocumentListenerBase() {						
		               @Override
					protected void changed(DocumentEvent e) {		            	   
		            	   yearTxtFld_TextValueChanged();
		               }
				});
        
		SymFocus symFocus = new SymFocus();
		yearTxtFld.addFocusListener(symFocus);
		fundingTxtFld.addFocusListener(symFocus);

		SymPropertyRequested lSymPropertyRequested = new SymPropertyRequested();
		valueTable.addPropertyRequestedListener(lSymPropertyRequested);

		//    Activate
		clearAll();
		pack();
	}
	
	/**
	 * Wraps the search result so each row object is turned into display values per column, with
	 * amounts formatted as currency text.
	 */
	private OrderedTableModel<Integer, AcFundingCon> createTableModel() {
		return new OrderedTableModel<Integer, AcFundingCon>(new OrderedTable<Integer, AcFundingCon>(), tableHeaders) {
        	
        	private static final long serialVersionUID = 1L;

			// Reporting ImageIcon for the warning column lets the table draw the icon instead of
			// its text.
			@Override
			public Class<?> getColumnClass(int columnIndex) {				
        		if (columnIndex == COL_WARNING) {
        			return ImageIcon.class;
        		}
        		return super.getColumnClass(columnIndex);
        	}
			
            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {

            	AcFundingCon acFundingCon = getAt(rowIndex);
            	
            	// Rows without an object render as empty cells rather than failing.
            	if (acFundingCon == null) {
            		return null;
            	}
            	
        		switch (columnIndex) {
	        		case COL_FUND:          return acFundingCon.fundingStr;
	        		case COL_YEAR:          return acFundingCon.yearStr;
	        		case COL_ORDERED:       return Validate.formatCurrencyJTable(acFundingCon.orderedlong);
	        		case COL_DELIVERED:     return Validate.formatCurrencyJTable(acFundingCon.deliveredlong);
	        		case COL_ADJUSTED:      return Validate.formatCurrencyJTable(acFundingCon.adjustedlong);
	        		case COL_TOTAL:         return Validate.formatCurrencyJTable(acFundingCon.totallong);
	        		case COL_BUDGET:        return Validate.formatCurrencyJTable(acFundingCon.budgetlong);
	        		case COL_PERCENT:       String percentRepresentation;
	        		
	        								// Percent is total divided by budget times 100, with
	        								// at most one fraction digit in the default locale,
	        								// e.g. total 1234 and budget 5000 give 24.68, shown as
	        								// 24.7% in an English locale; a zero on either side
	        								// gives "-" and avoids dividing by zero.
	        								if (acFundingCon.totallong != 0 && acFundingCon.budgetlong != 0) {
	        								    float total = Integer.parseInt(String.valueOf(acFundingCon.totallong));
	        								    float budget = Integer.parseInt(String.valueOf(acFundingCon.budgetlong));
	        								    Float result = (total / budget * 100);
	        								    NumberFormat nf = NumberFormat.getNumberInstance();
	        								    nf.setMaximumFractionDigits(1);
	        								    String percent = nf.format(result);
	        								    percentRepresentation = percent + "%";
	        								} else {
	        								    percentRepresentation = "-";
	        								}
	        								return percentRepresentation;
	        		// Rows without a warning get an empty icon instead of the warning image.
	        		case COL_WARNING:       return acFundingCon.warnbool ? warningImageIcon : emptyIcon;
	        		case COL_PLANNED:       return Validate.formatCurrencyJTable(acFundingCon.plannedlong);
	        		default:                return null;
        		}
            }
            
            // The warning column shows an icon only, so it gets no tooltip.
            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
            	if (colIndex == COL_WARNING) {
            		return null;
            	} else {
            		return super.getTooltipText(rowIndex, colIndex);
            	}
            }
            
    	};			
	}
	
	private DTOBaseJTable<Integer, AcFundingCon> createTable(OrderedTableModel<Integer, AcFundingCon> model) {
		DTOBaseJTable<Integer, AcFundingCon> table = new DTOBaseJTable<Integer, AcFundingCon>(model);
		// One preferred width per column, ten entries in column order.
		table.setPreferredColumnWidths(Arrays.asList(78, 50, 85, 85,
				85, 85, 85, 100, 60, 85));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);
		// Only a selection change does anything here; it enables the row buttons through
		// valueMLst_itemStateChanged.
		table.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {				
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					// Enter is not handled here
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					valueMLst_itemStateChanged();
				}
			}
		});
		TableColumnModel columnModel = table.getColumnModel();
		// Register amount columns to be aligned to the right
		columnModel.getColumn(COL_ORDERED).setCellRenderer(new BookitCurrencyTableCellRenderer());
		columnModel.getColumn(COL_DELIVERED).setCellRenderer(new BookitCurrencyTableCellRenderer());
		columnModel.getColumn(COL_ADJUSTED).setCellRenderer(new BookitCurrencyTableCellRenderer());
		columnModel.getColumn(COL_TOTAL).setCellRenderer(new BookitCurrencyTableCellRenderer());
		columnModel.getColumn(COL_BUDGET).setCellRenderer(new BookitCurrencyTableCellRenderer());
		// Register amounts with decimals columns to be aligned to the right
		columnModel.getColumn(COL_PLANNED).setCellRenderer(new BookitCurrencyTableCellRenderer());
		// Register show procent
		columnModel.getColumn(COL_PERCENT).setCellRenderer(new ShowPercentTableCellRenderer());
		// Called after all renderers are registered, as the last setup step before the table is
		// returned.
		table.initShowProperties();
		return table;	
	}

	/**
	 * Fills the column titles used by createTableModel, the button and label texts, and the five
	 * purchase-list headings, which reuse the first five column constants only as array indexes 0
	 * to 4.
	 */
	@Override
	public void initTexts() {
		tableHeaders = new String[NO_OF_COL];
		tableHeaders[COL_FUND] = getString("head_funding");
		tableHeaders[COL_YEAR] = getString("head_year");
		tableHeaders[COL_ORDERED] = getString("head_ordered_amt");
		tableHeaders[COL_DELIVERED] = getString("head_delivered_amt");
		tableHeaders[COL_ADJUSTED] = getString("head_adjusted_amt");
		tableHeaders[COL_TOTAL] = getString("head_total_amt");
		tableHeaders[COL_BUDGET] = getString("head_budget_amt");
		tableHeaders[COL_PERCENT] = getString("head_percent_budget");
		tableHeaders[COL_WARNING] = getString("head_amount_warning");
		tableHeaders[COL_PLANNED] = getString("head_planned");		
		closeBtn.setText(getString("btn_close"));
		adjBtn.setText(getString("btn_adjusted_open"));
		searchBtn.setText(getString("btn_search2"));
		fundingLbl.setText(getString("lbl_funding"));
		yearLbl.setText(getString("lbl_year"));
		planBtn.setText(getString("btn_planned_open"));
		headings[COL_FUND] = getString("head_article_nr");
		headings[COL_YEAR] = getString("head_author");
		headings[COL_ORDERED] = getString("head_title");
		headings[COL_DELIVERED] = getString("head_counter");
		headings[COL_ADJUSTED] = getString("head_total_amt");
		pePrenBtn.setText(getString("btn_pren_open"));
		calculateBtn.setText(getString("btn_calculate"));
	}

	//  Set the close and cancel buttons
	//  Set sizes and alignments of the purchase info list
	private void initBTJOnce() {
	    // Close serves as both the close and the cancel button.
	    setCloseBtn( closeBtn );
	    setCancelBtn( closeBtn );
	    headingSizes[0] = "100";
		headingSizes[1] = "150";
		headingSizes[2] = "150";
		headingSizes[3] = "40";
		headingSizes[4] = "60";
		headingAlignments[0] = "left";
		headingAlignments[1] = "left";
		headingAlignments[2] = "left";
		headingAlignments[3] = "right";
		headingAlignments[4] = "right";
		
	}

	//  Load the icons and set up the database connection
	@Override
	public void initBTJ()
			throws SQLException, ConnectionException, BTJCreateFrameException {
	    // If loading the icon fails, the exception is only logged and the icon fields keep their
	    // previous values, null at first.
	    super.initBTJ();
	    try {
	        warningImageIcon = Tools.getImageIcon("/images/warning_transp.png");
	        warningImageIcon.setDescription(getSuperString("txt_warning"));	        
	        emptyIcon = new ImageIcon();

	    } catch (Exception e) {
	        logger.warn(e);
	    }

		// Handle database access, use common interface
	    dbConn = new DBConn(this);

	    // Close is the default button until the funding field gets text and search takes over.
	    setDefaultBtn( closeBtn );
	}

	//  The frame can't be closed if one of the secondary frames can't
	//  be closed
	@Override
	public boolean canClose() {
		// Each visible child is asked in turn; if the adjustment frame agrees it is closed at
		// once, even if the subscription frame then refuses and this method returns false.
		if (fundingAdjFrame != null && fundingAdjFrame.isVisible()) {
		    if( ! fundingAdjFrame.canClose() ) {
		        return false;
		    } else {
		        fundingAdjFrame.close();
		    }
		}
		if (prenumerationFrame != null && prenumerationFrame.isVisible()) {
		    if( ! prenumerationFrame.canClose() ) {
		        return false;
		    } else {
		        prenumerationFrame.close();
		    }
		}

	    return true;
	}

	//  Close this frame
	@Override
	public void close() {
		// Dropping acFunding makes the next search create it again in initAcFundingDbConn.
		acFunding = null;

		super.close();
	}

	//  All frames are reinitiated
	@Override
	public void reInitiate() {
	    // Child frames that are still open are reinitiated along with this one.
	    super.reInitiate();

		if (fundingAdjFrame != null)
			fundingAdjFrame.reInitiate();
		if (prenumerationFrame != null)
			prenumerationFrame.reInitiate();

	}

	//	Called when a child frame closes.
	//	If the adjustment frame changed anything, the table is refreshed.
	@Override
	public void killChild(Object child) {
		super.killChild(child);
		// A notice about this frame itself needs nothing beyond the superclass handling.
		if (child == this) {
			return;
		} else if (child instanceof PrenumerationFrame) {
			prenumerationFrame = null;
			// The subscription frame is opened with this frame hidden, so it is shown again when
			// that child closes.
			setVisible(true);
		}
		if (child instanceof FundingAdjFrame) {
			// After a modifying adjustment the search is rerun and passes the id of the currently
			// selected row to selectRow.
			if (fundingAdjFrame.getModified()) {
				AcFundingCon acFundingCon = valueTable.getSelectedObject();
				try {
					fillValueMLst(acFundingCon.getId(), 0);
				} catch (SQLException ex) {
					displayExceptionDlg(ex);
				}
			}
			fundingAdjFrame = null;
		}
		setDefaultCursor();
		toFront();
	}

	public void setDb(DBConn db) {
	    parentDbConn = db;
	}

	/**
	 * Init AcFunding, connect to the database
	 * and create AcFunding as acFunding.
	 *
	 * Called each time we need to run a searh.
	 */
	private void initAcFundingDbConn() {
		// Created once and reused until close; a connection set later through setDb is not picked
		// up while acFunding exists.
		if (acFunding == null) {
		    if (parentDbConn != null) {
		        acFunding = new AcFunding(parentDbConn);
		    } else {
		        acFunding = new AcFunding(dbConn);
		    }
		}
	}

	/**
	 * Searches all fundings for the given year by putting the "*" wildcard in the funding field
	 * and running the normal search.
	 */
	public void setYear(String year) {

          fundingTxtFld.setText("*");
		  yearTxtFld.setText(year);

   		  searchBtn_ActionPerformed();
	}

	/**
	 * Each "*" typed by the user is replaced by "%" before the texts go to the search; an
	 * SQLException reaches the caller.
	 */
	private void getValues() throws SQLException {
		initAcFundingDbConn();

		valueOrdTab = acFunding.search(fundingTxtFld.getText().replace('*', '%'),
				yearTxtFld.getText());
	}

	//  Clear the table
	//  enable / disable commands
	//  Clear text components
	private void clearAll() {
		// Setting the field texts fires the document listeners, so the search button state follows
		// these texts.
		tableModel.clear();
		searchBtn.setEnabled(false);
		adjBtn.setEnabled(false);
		planBtn.setEnabled(false);
		pePrenBtn.setEnabled(false);
		calculateBtn.setEnabled(false);
		fundingTxtFld.setText("");
		Calendar currCal = Calendar.getInstance();
	    yearTxtFld.setText(Integer.toString(currCal.get(Calendar.YEAR)));
	    fundingTxtFld.requestFocusInWindow();
	}

	//  Search and fill the table, then select a row
	private void fillValueMLst(Integer selectedId, int selectedRow) throws SQLException {
		// Clears the table, queries, loads the result and selects a row; searchBtn_ActionPerformed
		// passes null and 0, killChild passes the previously selected id.
		tableModel.clear();
		
		getValues();
		int size = valueOrdTab.size();
		tableModel.setData(valueOrdTab);
		valueTable.selectRow(selectedId, selectedRow);
		
		// The row buttons depend only on whether the search found anything, e.g. zero hits disable
		// all four.
		if (size == 0) {
			adjBtn.setEnabled(false);
			planBtn.setEnabled(false);
			pePrenBtn.setEnabled(false);
			calculateBtn.setEnabled(false);
		} else {
			adjBtn.setEnabled(true);
			planBtn.setEnabled(true);
			pePrenBtn.setEnabled(true);
			calculateBtn.setEnabled(true);
		}
	}

	/**
	 * A selection change turns on the adjustment and plan buttons if adjustment was off, and
	 * always turns on the subscription button.
	 */
	private void valueMLst_itemStateChanged() {
		if (! adjBtn.isEnabled()) {
			adjBtn.setEnabled(true);
			planBtn.setEnabled(true);
		}
		pePrenBtn.setEnabled(true);
	}

	/**
	 * One listener for all buttons, dispatching on the event source; the calculate button calls
	 * saveFrame.
	 */
	private class SymAction
			implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == closeBtn)
				closeBtn_Action();
			else if (object == adjBtn)
				adjBtn_ActionPerformed();
			else if (object == planBtn)
				planBtn_ActionPerformed();
			else if (object == searchBtn)
				searchBtn_ActionPerformed();
			else if (object == pePrenBtn)
				pePrenBtn_ActionPerformed();
			else if (object == calculateBtn)
				saveFrame();
		}
	}

	private void closeBtn_Action() {
		setWaitCursor();
		close();
		setDefaultCursor();
	}

	//  Open a form to handle amounts adjustments
	private void adjBtn_ActionPerformed() {
		// A negative row means nothing is selected, and the button then does nothing.
		int row = valueTable.getSelectedRow();
		if (row >= 0) {
			setWaitCursor();
			AcFundingCon acFundingCon = valueTable.getSelectedObject();
			try {
				fundingAdjFrame = (FundingAdjFrame) createFrame(this, "se.obteza.humlan.kif.FundingAdjFrame.class");
				if (fundingAdjFrame != null) {
					fundingAdjFrame.setFunding(acFundingCon);
					Rectangle bounds = getBounds();
					Rectangle abounds = fundingAdjFrame.getBounds();
					// Centers the child over this frame, e.g. a 900 wide frame at x 100 and a 500
					// wide child give x 300; a child 1200 wide would give -50, clamped to 0, and
					// the child's top is kept no higher than this frame's top.
					int xCoord= bounds.x + (bounds.width - abounds.width) / 2;
					int yCoord= bounds.y + (bounds.height - abounds.height) / 2;
					if (xCoord < 0) {
						xCoord= 0;
					}
					if (yCoord < bounds.y) {
						yCoord= bounds.y;
					}
					if (yCoord < 0) {
						yCoord= 0;
					}
					fundingAdjFrame.setLocation(xCoord, yCoord);
					fundingAdjFrame.setVisible(true);
				}
			} catch(final BTJCreateFrameException bE) {
				// The recovery is queued on the event thread: this frame is raised and shown, the
				// cursor restored and the error logged and displayed.
				SwingUtilities.invokeLater(new Runnable() {
			        @Override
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

	//  Show the purchase info for the selected row
	private void planBtn_ActionPerformed() {
		// Uses column -1 to ask the table for its property event on the selected row; the
		// SymPropertyRequested listener registered in the constructor handles property requests
		// from valueTable.
		int row = valueTable.getSelectedRow();
		if (row >= 0) {
			valueTable.triggerPropertyEvent(row, -1);
		}
	}

	//  Search records
	private void searchBtn_ActionPerformed() {
		// An SQLException is reported as wrong input with focus on the year field; otherwise focus
		// returns to the funding field, with a notice when there were no hits.
		setWaitCursor();
		try {
			fillValueMLst(null, 0);
			if (valueOrdTab.size() == 0)
			{
				fundingTxtFld.requestFocusInWindow();
				displayInfoDlg(getString("txt_no_hits"));
			} else {
			   fundingTxtFld.requestFocusInWindow();
			}
		} catch (SQLException e) {
			yearTxtFld.requestFocusInWindow();
			displayInfoDlg(getString("txt_wrong_inp"));
		}
		setDefaultCursor();
		toFront();
	}

	//  Open a form to handle prenumerations
	private void pePrenBtn_ActionPerformed() {
		// Loads the subscriptions for the selected funding's id and year; with no hits only a
		// notice is shown, otherwise the subscription frame opens at this frame's position and
		// this frame is hidden until killChild shows it again.
		int row = valueTable.getSelectedRow();
		if (row >= 0) {
			setWaitCursor();
			try {
				AcFundingCon acFundingCon = valueTable.getSelectedObject();
				initAcFundingDbConn();
				OrderedTable<Integer, AcFundingPrenCon> prenOrdTab = acFunding.getPren(acFundingCon.getId(), acFundingCon.yearStr);
				if (prenOrdTab.size() == 0) {
					displayInfoDlg(getString("txt_no_hits"));
				} else {
					prenumerationFrame = (PrenumerationFrame) createFrame(this,"se.obteza.humlan.kif.PrenumerationFrame.class");
					prenumerationFrame.setSearchRes(prenOrdTab);
					prenumerationFrame.setLocation(getBounds().x, getBounds().y);
					prenumerationFrame.setVisible(true);
					setVisible(false);
				}
			} catch(final BTJCreateFrameException bE) {
				// Handles a failed frame creation the same way as in adjBtn_ActionPerformed, on
				// the event thread.
				SwingUtilities.invokeLater(new Runnable() {
			        @Override
			        public void run() {
						toFront();
						setVisible(true);
						setDefaultCursor();
				        logger.info(bE.getMessage());
				    	displayExceptionDlg(bE);
			        }
				});
	       } catch (SQLException sqle) {
		        displayExceptionDlg(sqle);
			}
			setDefaultCursor();
		}
	}

	
	/**
	 * Search is enabled and made the default button only while the funding field has text; an
	 * empty field hands the default back to close.
	 */
	private void fundingTxtFld_TextValueChanged() {
		if (fundingTxtFld.getText().length() > 0) {
			if (! searchBtn.isEnabled()) {
				searchBtn.setEnabled(true);
				setDefaultBtn( searchBtn );
			}
		} else {
			searchBtn.setEnabled(false);
			setDefaultBtn( closeBtn );
		}
	}
	
	/**
	 * Applies the same rule as the funding field, so editing the year does not enable search while
	 * the funding field is empty.
	 */
	private void yearTxtFld_TextValueChanged() {
		if (fundingTxtFld.getText().length() > 0) {
			if (! searchBtn.isEnabled()) {
				searchBtn.setEnabled(true);
				setDefaultBtn( searchBtn );
			}
		} else {
			searchBtn.setEnabled(false);	
			setDefaultBtn( closeBtn );
		}
	}

	//  Select or deselect the text when the text fields gain or lose focus
	private class SymFocus extends FocusAdapter {

        @Override
        public void focusLost(FocusEvent event) {
            Object object = event.getSource();
            if (object == fundingTxtFld && (!event.isTemporary())) {
             	fundingTxtFld_FocusLost();
            } else if (object == yearTxtFld && (!event.isTemporary())) {
                yearTxtFld_FocusLost();
            }
        }

	    @Override
	    public void focusGained(FocusEvent event) {
            Object object = event.getSource();
            if (object == yearTxtFld) {
                yearTxtFld_FocusGained();
            } else if (object == fundingTxtFld) {
                fundingTxtFld_FocusGained();
            }
	    }
		
	}

	//  Select info in year text component
	private void yearTxtFld_FocusGained() {
		if (yearTxtFld.getText().length() > 0) {
			yearTxtFld.selectAll();
		}
	}

	//  Select info in funding text component
	private void fundingTxtFld_FocusGained() {
		if (fundingTxtFld.getText().length() > 0) {
			fundingTxtFld.selectAll();
		}
	}
	
	private void fundingTxtFld_FocusLost() {
		// Selecting the empty range from 0 to 0 removes the highlight.
		fundingTxtFld.select(0, 0);
	}
	
	private void yearTxtFld_FocusLost() {
		yearTxtFld.select(0, 0);
	}

	//	Process property requests from the table
	private class SymPropertyRequested
			implements PropertyRequestedListener {
		@Override
		public void propertyRequested(PropertyRequestedEvent event) {
			Object object = event.getSource();
			if (object == valueTable)
				valueMLst_propertyRequested(event);
		}
	}

	/**
	 * Fetches the purchase info for the selected funding and year and shows it as a list using the
	 * five headings, widths and alignments set up in initTexts and initBTJOnce.
	 */
	private void valueMLst_propertyRequested(PropertyRequestedEvent event) {
		setWaitCursor();
		AcFundingCon acFundId = valueTable.getSelectedObject();
		try {
			initAcFundingDbConn();
			setListProperties(headings, headingSizes, headingAlignments, acFunding.getPurchaseInfo(
					acFundId.getId(), acFundId.yearStr));
			showListProperties(event);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}
	
	/**
	 * Right-aligns the percent text so it lines up with the amount columns.
	 */
	private class ShowPercentTableCellRenderer extends BookitDefaultTableCellRenderer {
	    
        private static final long serialVersionUID = 1L;
		
	    private ShowPercentTableCellRenderer() {
	        setHorizontalAlignment(SwingConstants.RIGHT);
	    }
	}
}
