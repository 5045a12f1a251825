/*
 * Lets a user look up a copy by the text in the title field, see its main-entry text and its
 * attached labels, and edit that label list. Enter in the title field, or an RFID read that calls
 * the same handler, loads a CaCopyLabelCon into cLC. The new and replace fields then add labels
 * and the delete button removes selected ones, and each change goes through copyLabel and the
 * table at once. Changes are committed only when save calls dbConn.commit(), and the enabled state
 * of the save button marks pending work for canClose and ok. Table selection events decide which
 * fields and buttons are enabled.
 */
package se.obteza.humlan.administration;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJSeparator;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.rfid.RFIDManager;
import se.obteza.humlan.components.rfid.RfidInvoke;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaCopyLabel;
import se.obteza.humlan.database.ca.CaCopyLabelCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;

public class LabelFrame extends BookitJFrame {
    
    private static final long serialVersionUID = 2200876037029289046L;
    private CaCopyLabel copyLabel;
    /**
     * Result of the last title lookup, replaced by each lookup and null until the first one
     * succeeds; its copy id is used for every label added.
     */
    private CaCopyLabelCon cLC;
    /**
     * Index of the label text column and the column count of the single-column label table.
     */
    private static final int COL_NAME = 0;
    private static final int TABLE_LEN = 1;
    BookitJTable< Integer, String > labelTable;
    ListTableModel< Integer, String > labelTableModel;
    private String labelHeaders[];
    private JSeparator horizontalLine1 = new BookitJSeparator();
    private JLabel titleLbl = new JLabel();
    private String connectetTxt;
    private JLabel newLabelLbl = new JLabel();
    private JLabel replaceLabelLbl = new JLabel();
    private JLabel titleInfoLbl = new JLabel();
    private BookitJTextField titleLblTxtFld = new BookitJTextField();
    private BookitJTextField titleInfoTxtFld = new BookitJTextField();
    private BookitJTextField newLblTxtFld = new BookitJTextField();
    private BookitJTextField replaceLblTxtFld = new BookitJTextField();
    private DeleteJButton delBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();
    /**
     * Set and cleared by SymFocus so that getDefaultFocusComponent can return focus to whichever
     * of the new or replace fields last held it.
     */
    private boolean newLblTxtFldHaveFocus = false;
    private boolean replaceLblTxtFldHaveFocus = false;
    
    public LabelFrame() throws SQLException, ConnectionException,
            BTJCreateFrameException {
        
        initBTJOnce();
        initBTJ();
        
        // createLabelTableModel passes labelHeaders, which only initTexts assigns, so initTexts
        // has to have run before this line for the model to get a header array.
        labelTableModel = createLabelTableModel();
        labelTable = createLabelTable( labelTableModel );
        labelTable.setTableHeader(null);
        setComponentToHaveFocusForDelete( labelTable );
        
        setLayout(new MigLayout("fill"));
        setVisible(false);
        
        JPanel topPanel = new JPanel( new MigLayout("fill, ins 0"));
        
        topPanel.add( titleLbl );
        titleLblTxtFld.setColumns(15);
        topPanel.add(titleLblTxtFld, "sg grp1");
        topPanel.add( new JLabel(), "sg grp1, wrap" );
        topPanel.add( titleInfoLbl );
        titleInfoTxtFld.setEditable(false);
        titleInfoTxtFld.setBackground(new Color(GlobalParams.RECORD_COLOR));
        topPanel.add( titleInfoTxtFld, "w 600!, span 2, growx, pushx, wrap" );
        
        add( topPanel, "aligny top, growx, span 2, wrap" );
        add( horizontalLine1, "span 2, growx, wrap" );
        
        JScrollPane labelScrPane = new JScrollPane( labelTable );
        add( labelScrPane, "aligny top, w 150, h 200, grow, pushy" );
        // connectetTxt is likewise assigned only in initTexts, so the border title depends on that
        // having run first.
        labelScrPane.setBorder( BookitBorderFactory.createTitledBorder( connectetTxt ) );
        
        JPanel newReplacePanel = new JPanel( new MigLayout("fill, ins 0"));
        newReplacePanel.add( newLabelLbl );
        newLblTxtFld.setColumns(15);
        newReplacePanel.add( newLblTxtFld, "wrap" );
        newReplacePanel.add( replaceLabelLbl );
        replaceLblTxtFld.setColumns(15);
        newReplacePanel.add( replaceLblTxtFld, "wrap" );
        
        add( newReplacePanel, "aligny top, wrap" );
        
        JPanel buttonPanel = new JPanel( new MigLayout("fill, ins 0"));
        buttonPanel.add( delBtn, "span 3, align right, wrap" );
        buttonPanel.add( okBtn );
        buttonPanel.add( cancelBtn );
        buttonPanel.add( saveBtn );
        
        add( buttonPanel, "span 2, align right" );
        
        SymAction lSymAction = new SymAction();
        titleLblTxtFld.addActionListener( lSymAction );
        newLblTxtFld.addActionListener( lSymAction );
        replaceLblTxtFld.addActionListener( lSymAction );
        delBtn.addActionListener( lSymAction );
        cancelBtn.addActionListener( lSymAction );
        saveBtn.addActionListener( lSymAction );
        okBtn.addActionListener( lSymAction );
        
        SymFocus symFocus = new SymFocus();
        titleLblTxtFld.addFocusListener( symFocus );
        newLblTxtFld.addFocusListener( symFocus );
        replaceLblTxtFld.addFocusListener( symFocus );
        
        // Each RFID callback runs the same handler as pressing Enter in its field, so a tag read
        // is handled like typed input followed by Enter.
        RfidInvoke invokeTitleLbl = new RfidInvoke() { public void invoke() { titleLblTxtFld_EnterHit(); }};
        RfidInvoke invokeNewLbl = new RfidInvoke() { public void invoke() { newLblTxtFld_EnterHit(); }};
        RfidInvoke invokeReplaceLbl = new RfidInvoke() { public void invoke() { replaceLblTxtFld_EnterHit(); }};
        RFIDManager.getInstance().addTextField( titleLblTxtFld, invokeTitleLbl )
                                 .addTextField( newLblTxtFld, invokeNewLbl )
                                 .addTextField( replaceLblTxtFld, invokeReplaceLbl )
                                 .start();
        
        pack();
    }
    
    public void initTexts() {
        titleLbl.setText( getString( "lbl_search_for_label" ) );
        connectetTxt = getString("lbl_connected_labels" );
        newLabelLbl.setText(getString("lbl_new_label" ));
        replaceLabelLbl.setText(getString("lbl_replace_label"));
        okBtn.setText(getString("btn_ok" ));
        cancelBtn.setText(getString("btn_cancel"));
        saveBtn.setText( getString("btn_save" ));
        titleInfoLbl.setText(getString("lbl_title_inf"));
        labelHeaders = new String[ TABLE_LEN ];
        labelHeaders[COL_NAME] = " ";
    }
    
    private void initBTJOnce() {
        setCloseBtn( okBtn );
        setCancelBtn( cancelBtn );
        setSaveBtn( saveBtn );
        setDeleteBtn( delBtn );
    }
    
    /**
     * Creates a new DBConn and CaCopyLabel on each call and resets the controls. Nothing can be
     * saved or deleted, and the new and replace fields stay disabled until a lookup fills the
     * table and labelTable_itemStateChanged enables them.
     */
    public void initBTJ() throws SQLException, ConnectionException,
        BTJCreateFrameException {        
        super.initBTJ();
        dbConn = new DBConn(this);
        copyLabel = new CaCopyLabel(dbConn);
        saveBtn.setEnabled( false );
        delBtn.setEnabled( false );
        newLblTxtFld.setEnabled( false );
        replaceLblTxtFld.setEnabled( false );
        titleLblTxtFld.requestFocusInWindow();
    }
    
    /**
     * Returns true when there is no pending work. With pending work, a yes answer saves, and the
     * frame stays open if the save left the save button enabled after a failure; cancel keeps it
     * open; any other answer allows closing without saving.
     */
    public boolean canClose() {
        if (saveBtn.isEnabled()) {
            int res = displayWarningDlg(getString("txt_unsaved_items"));
            
            if (res == JOptionPane.YES_OPTION) {
                setWaitCursor();
                saveBtn_ActionPerformed();
                setDefaultCursor();
                if (saveBtn.isEnabled()) {
                    return false;
                }
            } else if (res == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Drops the label service and the loaded copy info after the base close, so a later lookup
     * needs a fresh initBTJ to rebuild copyLabel.
     */
    public void close() {
        super.close();
        copyLabel = null;
        cLC = null;
        
    }
    
    /**
     * Checks the replace text first against GlobalParams.LABEL_LENGTH and then with
     * Validate.isValidLabel. On failure it shows a message and queues focus back to the field with
     * invokeLater, so the request runs after the current event handling. The caller separately
     * requires non-empty text.
     */
    private boolean checkValidLengthReplaceLbl() {
        if ( replaceLblTxtFld.getText().length() > GlobalParams.LABEL_LENGTH ) {
            SwingUtilities.invokeLater( new Runnable() { public void run() { replaceLblTxtFld.requestFocusInWindow(); }});
            displayInfoDlg(getString( "txt_long_lbl" ));
            return false;
        }
        if ( !Validate.isValidLabel( replaceLblTxtFld.getText() ) ) {
            SwingUtilities.invokeLater( new Runnable() { public void run() { replaceLblTxtFld.requestFocusInWindow(); }});
            displayInfoDlg(getString( "txt_inval_label" ));
            return false;
        }
        return true;
    }
    
    /**
     * Same two checks as checkValidLengthReplaceLbl, applied to the new-label field.
     */
    private boolean checkValidLengthNewLbl() {
        if ( newLblTxtFld.getText().length() > GlobalParams.LABEL_LENGTH ) {
            SwingUtilities.invokeLater( new Runnable() { public void run() { newLblTxtFld.requestFocusInWindow(); }});
            displayInfoDlg(getString( "txt_long_lbl" ));
            return false;
        }
        if ( !Validate.isValidLabel( newLblTxtFld.getText() ) ) {
            SwingUtilities.invokeLater( new Runnable() { public void run() { newLblTxtFld.requestFocusInWindow(); }});
            displayInfoDlg(getString( "txt_inval_label" ));
            return false;
        }
        return true;
    }
    
    /**
     * Routes each source to its handler; the three text fields fire on Enter.
     */
    private class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            
            if ( object == titleLblTxtFld ) {
                titleLblTxtFld_EnterHit();
            } else if ( object == newLblTxtFld ) {
                newLblTxtFld_EnterHit();
            } else if ( object == replaceLblTxtFld ) {
                replaceLblTxtFld_EnterHit();
            } else if ( object == delBtn ) {
                delBtn_ActionPerformed();
            } else if ( object == cancelBtn ) {
                cancelBtn_ActionPerformed();
            } else if ( object == saveBtn ) {
                saveBtn_ActionPerformed();
            } else if ( object == okBtn ) {
                okBtn_ActionPerformed();
            }
        }
    }
    
    private class SymFocus extends FocusAdapter {
        public void focusLost(FocusEvent event) {
            Object object = event.getSource();
            // Only a temporary focus loss clears the title field's selection; the new and replace
            // fields just drop their focus flag.
            if ( object == titleLblTxtFld && event.isTemporary() ) {
                titleLblTxtFld_FocusLost(); 
            } else if ( object == newLblTxtFld ) {
                newLblTxtFldHaveFocus = false; 
            } else if ( object == replaceLblTxtFld ) {
                replaceLblTxtFldHaveFocus = false;
            }
        }
        
        public void focusGained(FocusEvent event) {
            Object object = event.getSource();
            if ( object == titleLblTxtFld ) {
                titleLblTxtFld_FocusGained();
            } else if ( object == newLblTxtFld ) {
                newLblTxtFldHaveFocus = true;
            } else if ( object == replaceLblTxtFld ) {
                replaceLblTxtFldHaveFocus = true;
            }
        }
    }
    
    /**
     * Clears the previous result, then fetches the copy and its labels for the typed title text.
     * On an SQLException the cleared fields stay empty and cLC keeps its previous value.
     */
    private void titleLblTxtFld_EnterHit() {
        setWaitCursor();
        titleInfoTxtFld.setText("");
        newLblTxtFld.setText("");
        labelTable.clear();
        try {
            cLC = copyLabel.getInfo( titleLblTxtFld.getText() );
            titleInfoTxtFld.setText( cLC.getMainEntryStr() );
            labelTableModel.setData( cLC.getLabelVec() );
            setDefaultCursor();
            // Selects the first label and moves focus to the new-label field, ready for the next
            // entry.
            labelTable.changeSelection(0, 0);
            newLblTxtFld.requestFocusInWindow();
        } catch ( SQLException sE ) {
            setDefaultCursor();
            displayExceptionDlg(sE);
        }
    }
    
    /**
     * Adds the typed label to the loaded copy and appends it to the table, but only when the text
     * passes checkValidLengthNewLbl and is non-empty. The field is enabled only when the table has
     * rows, which come from a lookup, so cLC is set whenever this runs.
     */
    private void newLblTxtFld_EnterHit() { 
        if ( checkValidLengthNewLbl() && newLblTxtFld.getText().length() > 0 ) {
            setWaitCursor();
            try {
                copyLabel.add( cLC.getCaCopyId(), newLblTxtFld.getText() );
                labelTable.addRow( newLblTxtFld.getText() );
                newLblTxtFld.setText("");
                // Marks unsaved work, which canClose and okBtn_ActionPerformed check.
                saveBtn.setEnabled( true );
                setDefaultCursor();
            } catch ( SQLException sE ) {
                setDefaultCursor();
                displayExceptionDlg(sE);
            }
        }   
    }
    
    /**
     * Adds the replacement label, then removes every selected label from copyLabel and the table.
     * If the add throws, no label is removed.
     */
    private void replaceLblTxtFld_EnterHit() { 
        if ( checkValidLengthReplaceLbl() && replaceLblTxtFld.getText().length() > 0 ) {
            setWaitCursor();
            try {
                // The selected indices are read before the new row is appended; the append goes
                // after the last row, so those indices still point at the old labels.
                int[] indArr = labelTable.getSelectedRows();
                copyLabel.add( cLC.getCaCopyId(), replaceLblTxtFld.getText() );
                labelTable.addRow( replaceLblTxtFld.getText() );
                // Deletes from the highest index down so that earlier indices stay valid. Example:
                // rows [A,B,C] with {0,2} selected plus the appended D; deleting 2 then 0 leaves
                // [B,D]. Ascending order would remove A, shift C to index 1 and then delete D at
                // index 2.
                for( int i = indArr.length - 1; i >= 0; i-- ) {
                    copyLabel.delete( labelTable.getAt( indArr[ i ] ) );
                    labelTable.deleteRow( indArr[ i ] );
                }
                replaceLblTxtFld.setText("");
                saveBtn.setEnabled( true );
                setDefaultCursor();
            } catch ( SQLException sE ) {
                setDefaultCursor();
                displayExceptionDlg(sE);
            }
        }
    }
    
    /**
     * Removes the selected labels in descending index order for the same reason as in the replace
     * handler. The button is enabled only when at least one row would remain.
     */
    private void delBtn_ActionPerformed() {
        setWaitCursor();
        try {
            int[] indArr = labelTable.getSelectedRows();
            for( int i = indArr.length - 1; i >= 0; i-- ) {
                copyLabel.delete( labelTable.getAt( indArr[ i ] ) );
                labelTable.deleteRow( indArr[ i ] );
            }
            saveBtn.setEnabled( true );
            setDefaultCursor();
        } catch ( SQLException sE ) {
            setDefaultCursor();
            displayExceptionDlg(sE);
        }
               
    }
    
    private void cancelBtn_ActionPerformed() {
        if (canClose()) {
            close();
        }
    }
    
    /**
     * On failure the save button stays enabled, and canClose and okBtn_ActionPerformed treat that
     * as work still unsaved.
     */
    private void saveBtn_ActionPerformed() {
        setWaitCursor();
        try {
            dbConn.commit();
            saveBtn.setEnabled(false);
            setDefaultCursor();
            titleLblTxtFld.requestFocusInWindow();
        } catch (SQLException sE) {
            setDefaultCursor();
            displayExceptionDlg(sE);
        }
    }
    
    /**
     * Saves first if there is pending work, and stays open if the save failed.
     */
    private void okBtn_ActionPerformed() {
        if (saveBtn.isEnabled()) {
            saveBtn_ActionPerformed();
            if (saveBtn.isEnabled()) {
                return;
            }
        }
        
        close();
    }
    
    private void titleLblTxtFld_FocusGained() {
        titleLblTxtFld.selectAll();
    }
    
    private void titleLblTxtFld_FocusLost() {
        titleLblTxtFld.select(0, 0);
    }
    
    /**
     * Returns the new or replace field if it held focus last, otherwise the title field.
     */
    public Component getDefaultFocusComponent() {
        if ( newLblTxtFldHaveFocus ) {
            return newLblTxtFld;
        } else if ( replaceLblTxtFldHaveFocus ) {
            return replaceLblTxtFld;
        }
        return titleLblTxtFld;
    }
    
    /**
     * The new field is enabled whenever the table has rows. The replace field is enabled whenever
     * a row is selected. Delete needs a selection smaller than the row count; for example, with 3
     * rows, selecting 2 enables it and selecting all 3 disables it, so delete never empties the
     * list.
     */
    private void labelTable_itemStateChanged() {
        if ( labelTable.getNumberOfRows() > 0 ) {
            newLblTxtFld.setEnabled( true );
        } else {
            newLblTxtFld.setEnabled( false );
        }
        if ( labelTable.getSelectedRows().length > 0 ) {
            if ( labelTable.getSelectedRows().length < labelTable.getNumberOfRows() ) {
                delBtn.setEnabled( true );
            } else {
                delBtn.setEnabled( false );
            }
            replaceLblTxtFld.setEnabled( true );
        } else {
            delBtn.setEnabled( false );
            replaceLblTxtFld.setEnabled( false );
        }
    }
    
    private BookitJTable< Integer, String > createLabelTable( ListTableModel< Integer, String > model ) {
        BookitJTable< Integer, String > table = new BookitJTable< Integer, String >( model );
        
        // The table reports selection changes as a named property change, which drives the enable
        // rules in labelTable_itemStateChanged.
        table.addPropertyChangeListener( new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
              String propertyName = evt.getPropertyName();
              if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
                labelTable_itemStateChanged();
              }
            }
          });
        table.setPreferredColumnWidths( Arrays.asList( new Integer[] { 600 } ) );
        table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        return table;
    }

    /**
     * The model stores plain label strings. getValueAt returns the label for COL_NAME and null for
     * any other column or for a missing row.
     */
    private ListTableModel< Integer, String > createLabelTableModel() {
        
        return new ListTableModel< Integer, String >(new ArrayList< String >(), labelHeaders) {            
            
            private static final long serialVersionUID = 1L;
            
            public Object getValueAt(int rowIndex, int columnIndex) {
                String label = getAt(rowIndex);
                if (label == null) {
                    return null;
                }
                
                Object ret = null;
                if (columnIndex == COL_NAME) {
                    ret = label;
                }
                
                return ret;
            }
            
            public String getTooltipText( int rowIndex, int colIndex ){
                return super.getTooltipText(rowIndex, colIndex);                
            }
            
        };
    }
}
