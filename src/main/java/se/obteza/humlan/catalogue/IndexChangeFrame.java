/*
 * A Swing window that lists pending catalogue index changes from the database and lets the user
 * delete entries or clear their failed flag. High-priority changes are loaded first and
 * low-priority ones appended. Deletes and unmarks go to the database at once through CaIndexChange
 * on the frame's own DBConn, but stay uncommitted until Save, OK or the close prompt commits them.
 * An enabled save button is the frame's only sign of uncommitted work, and refresh stays disabled
 * while it is on. Table selection changes drive which action buttons are enabled, unless the user
 * is restricted.
 */
package se.obteza.humlan.catalogue;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.RefreshJButton;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaIndexChange;
import se.obteza.humlan.database.ca.CaIndexChangeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;

/**
 * Functionality to indexing changes 
 * 
 */
public class IndexChangeFrame extends BookitJFrame {
  
	private static final long serialVersionUID = 1L;

	/**
	 * Minimum size applied after pack, so a window packed smaller still opens at least this big.
	 */
	private static final int MIN_WIDTH    =  340;
    private static final int MIN_HEIGHT   =  60;

    /**
     * Column indices shared by the header array, getValueAt, the preferred width list and the
     * failed-column renderer. NO_OF_COL must equal their count (9) or the header array will not
     * fit.
     */
    private static final int COL_CATALOG_ID    = 0;
    private static final int COL_TITLE         = 1;
    private static final int COL_CHANGE_TYPE   = 2;
    private static final int COL_PREM_LOC      = 3;
    private static final int COL_SEARCH_CODE   = 4;
    private static final int COL_CREATED       = 5;
    private static final int COL_CHANGED       = 6;
    private static final int COL_PRIORITY      = 7;
    private static final int COL_INDEX_FAILED  = 8;
 
    private static final int NO_OF_COL = 9;  
    
    /**
     * Data access object for index change rows, built in initValues on the frame's connection.
     */
    private CaIndexChange caIndexChange;
    /**
     * Set from isRestricted("mod") in initBTJ. When true, selection changes never call
     * enableButtons, so delete and unmark stay disabled.
     */
    private boolean restricted;

    /**
     * Display texts for the priority column, chosen by the row's nightly indexing flag.
     */
    private String txtPriorityLow;
    private String txtPriorityHigh;
    
    /**
     * The save button's enabled state doubles as the "uncommitted changes" flag read by canClose
     * and the OK handler.
     */
    private DeleteJButton deleteButton  = new DeleteJButton();
    private RefreshJButton  refreshButton  = new RefreshJButton();
    private JButton unmarkFailedButton = new DefaultActionButton(); 
    private JButton okButton       = new DefaultActionButton();
    private JButton cancelButton   = new DefaultActionButton();
    private JButton saveButton     = new DefaultActionButton();
    
    private BookitJTable<Integer, CaIndexChangeCon> indexChangeTable;
    private ListTableModel<Integer, CaIndexChangeCon> indexChangeTableModel;
    private String[] indexChangeHeaders;
    
    /**
     * Creates the frame as initiated only.
     * The public setVisible(boolean visible) must be used to make it visible.
     *
     * @exception SQLException if database connection fails
     * @exception ConnectionException 
     * BTJCreateFrameException 
     */
    public IndexChangeFrame() throws SQLException, 
                                     ConnectionException, 
                                     BTJCreateFrameException {
       
    	// Runs first so the base frame knows the close, cancel, save and delete buttons and
    	// restricted is set before any listener can fire.
    	initBTJ();
    	
    	// creates the table part
		indexChangeTableModel = createIndexChangeTableModel(); 
        // The model is built from indexChangeHeaders, so those headers must already be filled by
        // initTexts at this point.
        indexChangeTable = createIndexChangeTable(indexChangeTableModel);
        
        // Lets the base frame route its delete handling to the table when it has focus.
        setComponentToHaveFocusForDelete(indexChangeTable);

        setLayout(new MigLayout("fill"));
        JScrollPane indexChangeScrollPane = new JScrollPane();
        indexChangeScrollPane.setPreferredSize(new Dimension(995, 300));
        indexChangeScrollPane.setViewportView(indexChangeTable);
        add(indexChangeScrollPane, "grow, push, wrap");
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(deleteButton);
        buttonPanel.add(refreshButton);
        // Empty label that takes the spare width, pushing the unmark, OK, cancel and save buttons
        // to the right edge.
        JLabel dummyLbl = new JLabel();
        buttonPanel.add(dummyLbl, "growx, pushx");
        buttonPanel.add(unmarkFailedButton); 
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(saveButton);
        add(buttonPanel, "growx, pushx");
        
        // Delete and unmark wait for a selection, and save waits for an uncommitted change.
        deleteButton.setEnabled(false);
        unmarkFailedButton.setEnabled(false);
        saveButton.setEnabled(false);
        
        // Needs the table model to exist, because loading fills it directly.
        initValues();
        initListeners();
        pack();
        // Minimums are set after pack, and ensureMinSize then enlarges the window if the packed
        // size is below them.
        setMinWidth(MIN_WIDTH);
        setMinHeight(MIN_HEIGHT);
        ensureMinSize();
    }
    

    public void initBTJ() throws SQLException, 
                                 ConnectionException, 
                                 BTJCreateFrameException {
		super.initBTJ();
		setCloseBtn(okButton);
        setCancelBtn(cancelButton);
        setSaveBtn(saveButton);
        setDeleteBtn(deleteButton);
        // Restriction check on "mod". It only gates button enabling, not the handlers themselves.
        restricted = isRestricted("mod");
     }
    
    @Override
    public void initTexts() {
    
        // Indexed by the column constants, so the header order always matches getValueAt.
        indexChangeHeaders = new String[NO_OF_COL];
        indexChangeHeaders[COL_CATALOG_ID]    = getString("head_catalogue_id");
        indexChangeHeaders[COL_TITLE]         = getString("head_title");
        indexChangeHeaders[COL_CHANGE_TYPE]   = getString("head_change_type");
        indexChangeHeaders[COL_PREM_LOC]      = getString("head_prem_loc");
        indexChangeHeaders[COL_SEARCH_CODE]   = getString("head_search_code2");
        indexChangeHeaders[COL_CREATED]       = getString("head_created");
        indexChangeHeaders[COL_CHANGED]       = getString("head_changed");
        indexChangeHeaders[COL_PRIORITY]      = getString("head_priority");
        indexChangeHeaders[COL_INDEX_FAILED]  = getString("head_failed");

        unmarkFailedButton.setText(getString("btn_unmark_failed"));
        okButton.setText(getString("btn_ok"));
        cancelButton.setText(getString("btn_cancel"));
        saveButton.setText(getString("btn_save"));

        // Read by getValueAt for every row of the priority column.
        txtPriorityLow = getString("txt_priority_low");
        txtPriorityHigh = getString("txt_priority_high");

    }
    
    

    private void initValues() 
            throws SQLException,
                   ConnectionException {
                
        // Each frame opens its own connection. All deletes and updates below run on it and are
        // committed or rolled back only in save and canClose.
        dbConn = new DBConn(this);
        caIndexChange = new CaIndexChange(dbConn);
        
        // Initial load. It throws if the database read fails, which aborts construction.
        fillIndexChanges();
    }

    
    private void fillIndexChanges() throws SQLException {
        // setData replaces all rows with the high-priority list, then addRows appends the
        // low-priority list, so high-priority rows always come first. Refresh reuses this and
        // discards the current table contents.
        indexChangeTableModel.setData(caIndexChange.getIndexChangeHigh());
        indexChangeTableModel.addRows(caIndexChange.getIndexChangeLow());
        
    }


    private void initListeners() {
        deleteButton.addActionListener(buttonListener);
        refreshButton.addActionListener(buttonListener);
        unmarkFailedButton.addActionListener(buttonListener);
        okButton.addActionListener(buttonListener);
        cancelButton.addActionListener(buttonListener);
        saveButton.addActionListener(buttonListener);
    }
  
       
    /**
     * Is called when the frame is about to close.
     * An opportunity to make a warning if something
     * has not been saved or cancel closing.
     *
     * @return true if ok to continue with close
     */
    public boolean canClose() {
        // An enabled save button means deletes or unmarks have been sent but not committed.
        return canClose(saveButton.isEnabled());
    }

    
    /**
     * Helper method for canClose.
     *
     * @param on true if there are unsaved data 
     *
     * @return true if ok to continue with close
     */
    public boolean canClose(boolean on) {
        // With unsaved work, YES commits and NO rolls back. Any other answer, such as cancel or
        // closing the dialog, stops the close. A failing commit or rollback shows the error and
        // also keeps the frame open.
        if (on) {
            switch (displayWarningDlg(getString("txt_unsaved_items"))) {
            case JOptionPane.YES_OPTION:
                try {
                    dbConn.commit();
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                    return false;
                }
                break;
            case JOptionPane.NO_OPTION:
                try {
                    dbConn.rollback();
                } catch (SQLException e) {
                    displayExceptionDlg(e);
                    return false;
                }
                break;
            default:
                return false;
            }
        }
        return true;
    }

   
    private ActionListener buttonListener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();
            // OK closes only if the save succeeded, which is detected by save having disabled the
            // save button. After a commit failure the frame stays open.
            if (source == okButton) {
                 save();
                 if (!saveButton.isEnabled()) {
                     close();
                 }
            } else if (source == cancelButton) {
                // Cancel goes through the same unsaved-work prompt as closing the window.
                if (canClose()) {
                    close();
                }
            } else if (source == saveButton) {
                         save();
            } else if (source == deleteButton) {
                // Rows are deleted from the last selected index back to the first, so earlier
                // indices stay valid. With rows 2 and 5 selected, removing 5 first leaves row 2
                // where it was.
                int[] selectedRows = indexChangeTable.getSelectedRows();
               try {
                	for (int i = selectedRows.length - 1; i >= 0; i--) {
                    	deleteRow(selectedRows[i]);
                    	// Set after each successful delete, so if the first delete throws, nothing
                    	// is marked pending. Refresh is kept off until the next commit.
                    	saveButton.setEnabled(true);
                        refreshButton.setEnabled(false);
                 	}
				} catch (SQLException en) {
					displayExceptionDlg(en);
				}  
            	
            } else if (source == refreshButton) {
               try {
                  // Reloads both priority lists from the database, replacing the table contents.
                  fillIndexChanges();
               } catch (SQLException en) {
					displayExceptionDlg(en);
				}
            } else if (source == unmarkFailedButton) { 	
                // Only selected rows whose failed flag is set are changed, and other rows are
                // skipped.
                int[] selectedRows = indexChangeTable.getSelectedRows();
                for (int row : selectedRows) {   
                	CaIndexChangeCon indexChange = indexChangeTable.getRowAt(row);
                    if (indexChange.getFailed()) {
                     	try {
	                       	// The row object is updated with the new flag, user and time, then
	                       	// redrawn in the table, then written to the database. An SQL error for
	                       	// one row is shown and the loop goes on to the next selected row.
	                       	indexChange.setFailed(false);
	                        indexChange.setUserIdModify(GlobalInfo.getUserId());
	                        indexChange.setModifyDateTime(GlobalInfo.getDateTime());
	                        indexChangeTable.updateRow(row, indexChange);
	                    	caIndexChange.update(indexChange);
	                        saveButton.setEnabled(true);
	                        refreshButton.setEnabled(false);
                    	} catch (SQLException en) {
    						displayExceptionDlg(en);
    				   }
                    }
                }
            }
        }
    };

    /**
     * The database delete runs before the table removal, so a failed delete throws before the row
     * leaves the table.
     */
    private void deleteRow(int row) throws SQLException {
    	CaIndexChangeCon indexChange = indexChangeTable.getRowAt(row);
    	caIndexChange.delete(indexChange);
    	indexChangeTable.deleteRow(row);
    }
    
    private void save()  {
       try {
			// Button states change only after a successful commit, so a failure leaves save
			// enabled and refresh disabled.
			dbConn.commit();
	        saveButton.setEnabled(false);
	        refreshButton.setEnabled(true);
		    } catch (SQLException e) {
				displayExceptionDlg(e);
			}	
	  }
   
    // enable buttons if any rows selected 
    private void enableButtons() {
       
    	boolean enableUnmarkNightly = false;
        boolean enableUnmarkFailed = false ;
      
        int[] selectedRows = indexChangeTable.getSelectedRows();
        // Delete is enabled when at least one row is selected.
        deleteButton.setEnabled(selectedRows.length > 0);
    
        // Enable "unmark failed" if any of the selected rows has failed indexing
        for (int row : selectedRows) {
        	CaIndexChangeCon indexChange = indexChangeTable.getRowAt(row);
           if (indexChange.getNightlyIndexing()) {
                enableUnmarkNightly = true;
        	}
            if (indexChange.getFailed()) {
                enableUnmarkFailed = true;
            }
       }
         // Unmark is enabled when at least one selected row has failed indexing. For example,
         // selecting two rows where only one has failed still enables it.
         unmarkFailedButton.setEnabled(enableUnmarkFailed);
        
    }
    
    
    
    private BookitJTable<Integer, CaIndexChangeCon> createIndexChangeTable(
            BookitJTableModel<Integer, CaIndexChangeCon> model) {
        BookitJTable<Integer, CaIndexChangeCon> table = new BookitJTable<Integer, CaIndexChangeCon>(model);
        // Listens for the table's own selection-changed property rather than a list selection
        // listener.
        table.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                    if (!restricted) {
                        enableButtons();
                    }
                }
            }
        });
        // Multiple interval selection lets delete and unmark act on several scattered rows at
        // once.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Nine widths, one per column in column-constant order.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] {75, 200 ,110, 55, 75, 125,
                                                                    125, 45, 40}));
        // Shows the failed column's boolean value as a tick.
        table.getColumnModel().getColumn(COL_INDEX_FAILED).setCellRenderer(
                                          new BooleanTickTableCellRenderer());
        return table;
    }

    
    private ListTableModel<Integer, CaIndexChangeCon> createIndexChangeTableModel() {
    	// The model starts empty and fillIndexChanges supplies the rows.
    	return new ListTableModel<Integer, CaIndexChangeCon>(new ArrayList<CaIndexChangeCon>(), 
                                              indexChangeHeaders) {
			private static final long serialVersionUID = 1L;

			@Override
            public Object getValueAt(int rowIndex, int columnIndex) {
        		// A null row yields null for every column, as does any column index outside the
        		// constants.
        		CaIndexChangeCon  indexChange = getAt(rowIndex); 
                if (indexChange != null) {
                    if (columnIndex == COL_CATALOG_ID ) {
                        return indexChange.getCatalogueId();
                    } else if (columnIndex == COL_TITLE) {
                        return indexChange.getTitle();
                    } else if (columnIndex == COL_CHANGE_TYPE ) {
                        return indexChange.getChangeTypeName();
                    } else if (columnIndex == COL_PREM_LOC) {
                        return indexChange.getWord();
                    } else if (columnIndex == COL_SEARCH_CODE) {
                        return indexChange.getIndexParamTypeName();
                    } else if (columnIndex == COL_CREATED) {
                        // Creation and modification columns combine date and user into one string
                        // via Validate.formatCreateModInfo.
                        Date created = indexChange.getCreateDateTime();
                        String createdBy = indexChange.getUserIdCreate();
                        return Validate.formatCreateModInfo(created,
                                                            createdBy);
                    } else if (columnIndex == COL_CHANGED) {
                        Date modified = indexChange.getModifyDateTime();
                        String modifiedBy = indexChange.getUserIdModify();
                        return Validate.formatCreateModInfo(modified,
                                                            modifiedBy);
                       
                    } else if (columnIndex == COL_PRIORITY) {
                        // Rows flagged for nightly indexing show the low-priority text, and all
                        // others show the high-priority text.
                        if (indexChange.getNightlyIndexing())  {
                        	return txtPriorityLow;                        	
                        }else { 
                             return txtPriorityHigh;
                        }
                    } else if (columnIndex == COL_INDEX_FAILED) {
                         return indexChange.getFailed();
                    }
                    return null;
                }
                return null;
            }
            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                // The failed column has no tooltip, while every other column uses the model's
                // default tooltip.
                if (colIndex == COL_INDEX_FAILED) {
                    return null;
                }
                return super.getTooltipText(rowIndex, colIndex);
            }
        };
    }

    
}
