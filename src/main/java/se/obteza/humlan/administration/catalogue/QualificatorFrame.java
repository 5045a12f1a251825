/*
 * Shows an editable table of lexemes (qualificators and subject headings) filtered by the area and
 * type picked in two combo boxes, and keeps inserts, updates and deletes uncommitted on a
 * frame-owned connection until the user saves. Changing either combo box reloads the table through
 * SymItem. The add and edit buttons open a QualificatorDlg, which reports back through
 * dlgCallback, where the row is written to the database and to the table. The enabled state of
 * saveBtn is the single marker of unsaved work: dlgCallback and deleteBtn_Action turn it on, and a
 * successful commit or rollback turns it off. The close paths use that marker to decide whether to
 * ask the user.
 */
package se.obteza.humlan.administration.catalogue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.lexeme.CaLexeme;
import se.obteza.humlan.database.ca.lexeme.CaLexemeArea;
import se.obteza.humlan.database.ca.lexeme.CaLexemeAreaCon;
import se.obteza.humlan.database.ca.lexeme.CaLexemeCon;
import se.obteza.humlan.database.ca.lexeme.CaLexemeType;
import se.obteza.humlan.database.ca.lexeme.CaLexemeTypeCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 *
 * QualificatorFrame is the frame where qualificator and subjectheadings can be added, edited
 * and removed.
 * The shown qualificators are filtered by the area and type chosen in the combo boxes.
 */
public class QualificatorFrame extends BookitJFrame {

    private static final long serialVersionUID = 1L;

    //COL_* stands for table column

    private static final int COL_LEXEME_CODE = 0;
    private static final int COL_IS_AUTHORIZED = 1;
    private static final int COL_NAME = 2;
    private static final int COL_IS_SIGNATURE = 3;
    private static final int COL_FUZZY = 4;
    private static final int COL_NOTE = 5;
    private static final int COL_AREA_NAME = 6;
    private static final int COL_TYPE_NAME = 7;

    /**
     * Must equal the number of COL_* constants, because it sizes tableHeaders; the column width
     * list in createPhotoCopyTable also has one entry per column.
     */
    private static final int NO_OF_COL = 8;


    private CaLexeme caLexeme ;
    private CaLexemeArea area;
    private CaLexemeType type;
    private QualificatorDlg qualificatorDlg;
    /**
     * Loaded once in initValues; fills the type combo box and is handed to each new dialog, so
     * both show the same choices.
     */
    private OrderedTable<Integer, CaLexemeTypeCon > ordTabType;
    private OrderedTable<Integer, CaLexemeAreaCon > ordTabArea;

    //table that shows all qualificators
    private String[] tableHeaders;
    private OrderedTableModel<Integer, CaLexemeCon> lexemeTableModel;
    private BookitJTable<Integer, CaLexemeCon> lexemeTable;

    //componentes for the top of the frame
    private JLabel arealbl = new JLabel();
    private BookitJComboBox areaCmbBox = new BookitJComboBox();
    private JLabel typeLbl = new JLabel();
    private BookitJComboBox typeCmbBox = new BookitJComboBox();

    //componentes for the bottom of the frame
    private AddJButton addBtn = new AddJButton();
    private EditJButton updateBtn = new EditJButton();
    private DeleteJButton deleteBtn = new DeleteJButton();
    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    private JButton saveBtn = new DefaultActionButton();


    public QualificatorFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

        // Runs first so the superclass knows the add, delete, ok, cancel and save buttons before
        // any layout or listener work is done.
        initBTJ();

        setLayout(new MigLayout("fill"));

        // The model takes tableHeaders, which initTexts fills in, so the texts must already be set
        // when this runs.
        this.lexemeTableModel = createPhotoCopyTableModel();
        this.lexemeTable = createPhotoCopyTable(lexemeTableModel);
        // Funktionen - Ta bort rad - aktiveras genom att trycka på Delete-tangenten.
        setComponentToHaveFocusForDelete(lexemeTable);

        //Top
        final JPanel topPanel = new JPanel(new MigLayout("ins 0"));
        topPanel.add(arealbl);
        topPanel.add(areaCmbBox, "growx, pushx");
        topPanel.add(typeLbl);
        topPanel.add(typeCmbBox, "growx, pushx");
        this.add(topPanel, "growx, pushx, wrap");

        //Center
        this.add(new JScrollPane(lexemeTable),"span 2, w 900:pref:max, grow, push, wrap");


        //Bottom
        final JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(this.addBtn);
        buttonPanel.add(this.updateBtn);
        buttonPanel.add(this.deleteBtn, "wrap");
        buttonPanel.add(this.okBtn);
        buttonPanel.add(this.cancelBtn);
        buttonPanel.add(this.saveBtn);
        this.add(buttonPanel, "align right");



        // initValues must come before initListeners: the combo boxes get their items and
        // preselected keys while no SymItem is attached yet, so that setup does not reload the
        // table.
        initValues();
        initListeners();
        pack();



    }


    private void initValues() throws SQLException, ConnectionException{

        // Creates the connection that this frame's inserts, updates and deletes go through; save,
        // canClose and the commit or rollback there all act on it.
        this.dbConn=new DBConn(this);
        this.caLexeme = new CaLexeme(dbConn);
        //gets the qualificators for area 1 and type 1 and fills table
        lexemeTableModel.setData(caLexeme.getAll(1, 1));
        this.area = new CaLexemeArea(dbConn);
        this.type = new CaLexemeType(dbConn);

    	// Nothing is selected and nothing is unsaved yet, so edit, delete and save start disabled;
    	// enableMod and the change paths turn them on later.
    	updateBtn.setEnabled(false);
        this.saveBtn.setEnabled(false);
        this.deleteBtn.setEnabled(false);

        ordTabType =type.getAll();
        ordTabArea = area.getAll();

        // The first entry has a null key, so picking it passes null as the area to caLexeme.getAll
        // in SymItem.
        areaCmbBox.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        for(int i=0; i<ordTabArea.size();i++){
            areaCmbBox.addItem(ordTabArea.getKeyAt(i), ordTabArea.getAt(i).getLexemeAreaName());
        }//for
        typeCmbBox.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        for(int i=0; i<ordTabType.size();i++){
            typeCmbBox.addItem(ordTabType.getKeyAt(i), ordTabType.getAt(i).getLexemeTypeName());
        }//for
        // Preselects key 1 in both combo boxes
        areaCmbBox.setSelectedKey(1);
        // Both selections happen before SymItem is registered, so they trigger no reload; the
        // table was already filled with area 1 and type 1 above to match them.
        typeCmbBox.setSelectedKey(1);
    }


    private void initListeners(){

        this.updateBtn.addActionListener(this.buttonListener);
        this.okBtn.addActionListener(this.buttonListener);
        this.cancelBtn.addActionListener(this.buttonListener);
        this.saveBtn.addActionListener(this.buttonListener);
        this.addBtn.addActionListener(this.buttonListener);
        this.deleteBtn.addActionListener(this.buttonListener);
        // A single listener serves both boxes and always reads both selected keys, so a change in
        // either reloads with the current pair.
        SymItem lSymItem = new SymItem();
        this.areaCmbBox.addItemListener(lSymItem);
        this.typeCmbBox.addItemListener(lSymItem);

    }

    private ActionListener buttonListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            Object source = e.getSource();

            // save only disables saveBtn when the commit succeeds, so the frame closes only after
            // a good commit and stays open after a failed one.
            if (source == okBtn) {
                save();
                if (!saveBtn.isEnabled()) {
                    close();
                }
            } else if (source == cancelBtn) {
                // canClose returns false if the user cancels the prompt or if the commit or
                // rollback fails, and the frame then stays open.
                if (canClose()){
                    close();
                }
            } else if (source == saveBtn) {
                save();
            } else if (source == addBtn) {
                // 0 = insert
                showDlg(0);
            } else if (source == deleteBtn) {
                deleteBtn_Action();
            } else if (source == updateBtn) {
                // 1 = update
                showDlg(1);
            }

        }
    };
    
// -------------------------------------------------------------------------------------
    private class SymItem implements ItemListener {
        @Override
        public void itemStateChanged(ItemEvent event) {
            // A selection change fires DESELECTED for the old item and SELECTED for the new one;
            // reacting only to SELECTED reloads the table once per change.
            if (event.getStateChange() == ItemEvent.SELECTED) {
               try{
                   // Replaces all rows with the lexemes for the selected area and type keys; the
                   // Integer casts match the keys added in initValues.
                   lexemeTableModel.setData(caLexeme.getAll((Integer)areaCmbBox.getSelectedKey(), (Integer) typeCmbBox.getSelectedKey()));
               }catch (SQLException e){
                   displayExceptionDlg(e);
               }//catch
            }
        }        
    }
    // -------------------------------------------------------------------------------------
    void save(){
        try {
            // Commits all pending inserts, updates and deletes at once; saveBtn stays enabled if
            // the commit throws, so the changes still count as unsaved.
            dbConn.commit();
            this.saveBtn.setEnabled(false);
        } catch(SQLException e) {
            displayExceptionDlg(e);
        }

    }

    /**
     * initBTJ
     */
    @Override
    public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException{

        super.initBTJ();

        // Registers the buttons with the superclass; enableMod later removes and re-adds the
        // delete button as the selection changes.
        this.setInsertBtn(this.addBtn);
        this.setDeleteBtn(this.deleteBtn);
        this.setCloseBtn(this.okBtn);
        this.setCancelBtn(this.cancelBtn);
        this.setSaveBtn(this.saveBtn);

    }//initBTJ()


    /**
     * initTexts
     */
    @Override
    public void initTexts(){

        //tabel shown at the center part of the fram
        tableHeaders = new String[NO_OF_COL];
        // Each header is stored at its COL_* index, so the header order follows the same constants
        // that getValueAt uses.
        tableHeaders[COL_LEXEME_CODE] = getString("head_lexeme_code");
        tableHeaders[COL_IS_AUTHORIZED] = getString("head_lexeme_authorize");
        tableHeaders[COL_NAME] = getString("head_name_search_sugg");
        tableHeaders[COL_IS_SIGNATURE] = getString("head_lexeme_signature");
        tableHeaders[COL_FUZZY] = getString("lbl_fuzzy_search");
        tableHeaders[COL_NOTE] = getString("head_lexeme_note");
        tableHeaders[COL_AREA_NAME] = getString("head_lexeme_area");
        tableHeaders[COL_TYPE_NAME] = getString("head_lexeme_type");

        //texts written at different buttons
        this.cancelBtn.setText(getString("btn_cancel"));
        this.saveBtn.setText(getString("btn_save"));
        this.okBtn.setText(getString("btn_ok"));

        // labels written in the combo boxes
        this.arealbl.setText(getString("lbl_message_area"));
        this.typeLbl.setText(getString("lbl_message_type"));

    }//initTexts()




    /** canClose.
     * @return  true  if the window may be closed
     */
    @Override
    public boolean canClose(){

        // An enabled save button is taken to mean there are uncommitted changes.
        return canClose(this.saveBtn.isEnabled());

    }


    public boolean canClose(boolean changesExist){
        if(changesExist){
            // YES commits and NO rolls back, and either one clears the unsaved marker; any other
            // answer returns false, as does a failed commit or rollback.
            switch (displayWarningDlg(getString("txt_unsaved_items"))) {
                case JOptionPane.YES_OPTION:
                    try {
                        dbConn.commit();
                        saveBtn.setEnabled(false);
                        break;
                    }
                    catch(SQLException e) {
                        displayExceptionDlg(e);
                        return false;
                    }
                case JOptionPane.NO_OPTION:
                    try {
                        dbConn.rollback();
                        saveBtn.setEnabled(false);
                        break;
                    }
                    catch(SQLException e) {
                        displayExceptionDlg(e);
                        return false;
                    }
                // Reached for any answer other than YES or NO, such as closing the prompt, so the
                // frame stays open with its changes kept.
                default:
                    return false;
            }

        }
        return true;
    }

    /** close.
     */
    @Override
    public void close() {
        super.close();
    }


    @Override
    public void reInitiate() {
        super.reInitiate();
        // Only an open dialog is forwarded the call; closeDlg sets the field to null when the
        // dialog goes away.
        if (qualificatorDlg != null){
            qualificatorDlg.reInitiate();
        }
    }

    @Override
    public void dlgCallback(Object data, int type) {
        if(data != null){
            try {
                // The type codes match showDlg: 0 is an insert from the add button and 1 is an
                // update from the edit button.
                qualificatorDlg.setWaitCursor();

                switch(type){
                    case 0:{
                        CaLexemeCon lexemeCon = (CaLexemeCon) data;
                        // The key returned by the insert becomes the lexeme id, and the new row is
                        // added under that key; the creation and modification stamps are set
                        // locally from GlobalInfo.
                        Integer key = caLexeme.insert(lexemeCon);
                        lexemeCon.setLexemeId(key);
                        lexemeCon.setCreateDateTime(GlobalInfo.getDateTime());
                        lexemeCon.setModifyDateTime(GlobalInfo.getDateTime());
                        lexemeCon.setSyUserIdCreate(GlobalInfo.getUserId());
                        lexemeCon.setSyUserIdModify(GlobalInfo.getUserId());
                        lexemeTable.addRow(lexemeCon.getLexemeId(), lexemeCon);
                        break;
                    }
                    case 1:{
                        CaLexemeCon lexemeCon = (CaLexemeCon) data;
                        caLexeme.update(lexemeCon);
                        lexemeCon.setModifyDateTime(GlobalInfo.getDateTime());
                        lexemeCon.setSyUserIdModify(GlobalInfo.getUserId());
                        // Puts the edited lexeme back at the row that is currently selected, which
                        // is the row showDlg read it from.
                        this.lexemeTable.updateRow(lexemeCon.getLexemeId(),lexemeTable.getSelectedRow(), lexemeCon);
                        break;
                    }
                }

                // The database change is not committed yet; enabling save marks it as pending for
                // save or canClose.
                this.saveBtn.setEnabled(true);
                closeDlg();
            }
            catch(SQLException e) {

                // On failure the dialog stays open: it gets the SQL error code and handleError
                // runs, and the return skips closeDlg so the user can correct the input.
                qualificatorDlg.setDefaultCursor();
                qualificatorDlg.setErrorCode(e.getErrorCode());
                displayExceptionDlg(e);
                qualificatorDlg.handleError();
                return;
            }
        }
        else{
            // A null data value means the dialog was dismissed without a result, so it is just
            // closed.
            closeDlg();
        }
    }//dlgCallback()



    private void closeDlg() {
        // Hides the dialog and restores both cursors set by showDlg and dlgCallback, then closes
        // the dialog and drops the reference so the next showDlg builds a new one.
        qualificatorDlg.setVisible(false);
        qualificatorDlg.setDefaultCursor();
        setDefaultCursor();

        if(qualificatorDlg != null) {
            qualificatorDlg.close();
            qualificatorDlg = null;
        }
        // The focus request is queued behind pending events so the table gets focus after the
        // dialog has gone away.
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run(){
                lexemeTable.requestFocusInWindow();
            }
        });
        toFront();
   }

    /**
     * showDlg
     */
     private void showDlg(int type) {

         int row = lexemeTable.getSelectedRow();
         // An insert is always allowed; an update needs a selected row, so with no selection (row
         // is -1) the edit action does nothing.
         if ( type==0 || (type==1 && row>=0) ) {

             setWaitCursor();


             // A new dialog gets the area and type lists and preselects the frame's current combo
             // keys; if a dialog already exists, it keeps its earlier choices.
             if(qualificatorDlg == null){
                 qualificatorDlg = new QualificatorDlg(this, false);
                 qualificatorDlg.initChoise(this.ordTabArea, this.ordTabType);
                 qualificatorDlg.setChoise((Integer)this.areaCmbBox.getSelectedKey(), (Integer)this.typeCmbBox.getSelectedKey());
             }

             switch(type){
                 case 0: qualificatorDlg.setDlgInfo(new CaLexemeCon(), type);
                 break;
                 // The dialog is given clone() of the selected row rather than the row object
                 // itself, and the table row is replaced only in dlgCallback.
                 case 1: qualificatorDlg.setDlgInfo( ((CaLexemeCon)lexemeTable.getAt(row)).clone(), type);
                 break;
             }

             qualificatorDlg.show();
         }

     }//showDlg(int type)
     
     // Funktionen - Ta bort rad - aktiveras genom att trycka på Delete-tangenten.
     private void deleteBtn_Action() {
         CaLexemeCon lexemeCon = (CaLexemeCon)lexemeTable.getSelectedObject();
         
         // Only a row with a lexeme id is deleted from the database; the delete stays pending
         // until commit, so save is enabled.
         if (lexemeCon.getLexemeId() != null) {
             try {
                 caLexeme.delete(lexemeCon.getLexemeId());
                 lexemeTable.deleteRow(lexemeTable.getSelectedRow());
                 saveBtn.setEnabled(true);
             } catch (SQLException e) {
                 displayExceptionDlg(e);
             }
         }
     }//deleteBtn_Action()

    void valueMLst_itemStateChanged() {
        // A selected row index is 0 or more; -1 means no selection, which disables edit and
        // delete.
        enableMod((this.lexemeTable.getSelectedRow() >= 0));
    }

    private void enableMod(boolean state){
        // Skips the work when the buttons already match. For example, state true with update
        // enabled, or state false with delete disabled, returns at once without touching
        // setDeleteBtn or removeDeleteBtn.
        if(state && updateBtn.isEnabled() || !state && !deleteBtn.isEnabled()){
            return;
        }
        this.updateBtn.setEnabled(state);
        this.deleteBtn.setEnabled(state);
        
        // Funktionen - Ta bort rad - aktiveras genom att trycka på Delete-tangenten.
        if (state) {
            // Registering the delete button while a row is selected lets the Delete key trigger
            // it; removing it otherwise keeps the key from acting with no selection.
            setDeleteBtn(this.deleteBtn);            
        } else {
            removeDeleteBtn();            
        }
    }

    void valueMLst_actionPerformed() {
        // Enter in the table acts like the edit button, but only while a row is selected and edit
        // is enabled.
        if(updateBtn.isEnabled()){
            updateBtn.doClick();
        }
    }


     /**
     *
     *
     * @return   the lexeme table model
     */
    private OrderedTableModel<Integer,CaLexemeCon> createPhotoCopyTableModel(){
        // Starts from an empty OrderedTable and fills it in initValues and SymItem by setData,
        // keyed by lexeme id.
        OrderedTableModel<Integer,CaLexemeCon> model = new OrderedTableModel<Integer,CaLexemeCon>(new OrderedTable(), tableHeaders ){

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                CaLexemeCon item = getAt(rowIndex);
                // A missing row object yields null in every column instead of an exception.
                if(item == null)
                    return null;
                switch(columnIndex) {
                    case COL_LEXEME_CODE:
                        return item.getLexemeCode();
                    case COL_IS_AUTHORIZED:
                        return item.isAuthorize();
                    case COL_NAME:
                        return item.getNameSearchSugg();
                    case COL_IS_SIGNATURE:
                        return item.isSignature();
                    case COL_FUZZY:
                        return item.isFuzzy();
                    case COL_NOTE:
                        return item.getNote();
                    case COL_AREA_NAME:
                        return item.getLexemeAreaName();
                    case COL_TYPE_NAME:
                        return item.getLexemeTypeName();
                    default:
                        return null;
                }
            }


            @Override
            public String getTooltipText(int rowIndex, int colIndex) {

                // The three tick columns get no tooltip; every other column uses the default
                // tooltip from the base model.
                switch(colIndex) {

                    case COL_IS_AUTHORIZED:
                        return null;

                    case COL_IS_SIGNATURE:
                        return null;

                    case COL_FUZZY:
                        return null;

                    default:
                        return super.getTooltipText(rowIndex, colIndex);

                }

            }
        };


        return model;

    }
    private BookitJTable<Integer,CaLexemeCon> createPhotoCopyTable(OrderedTableModel<Integer, CaLexemeCon> model) {
        BookitJTable<Integer,CaLexemeCon> table = new BookitJTable<Integer,CaLexemeCon>(model);
        table.addPropertyChangeListener(new PropertyChangeListener(){
            @Override
            public void propertyChange(PropertyChangeEvent evt){
                String propertyName = evt.getPropertyName();
                // The table reports Enter and selection changes as named property changes; these
                // two names are routed to the edit action and to the button enabling.
                if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION")){
                    QualificatorFrame.this.valueMLst_actionPerformed();
                }
                else
                    if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")){
                        QualificatorFrame.this.valueMLst_itemStateChanged();
                    }
            }
        });
        // One width per column in COL_* order, so code is 70, authorized 35, name 150, signature
        // 35, fuzzy 35, note 200, area 60 and type 60.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[] { 70, 35, 150, 35, 35, 200, 60, 60 } ));

        // The authorized, signature and fuzzy columns hold the boolean values from getValueAt and
        // are drawn with the tick renderer.
        table.getColumnModel().getColumn(COL_IS_AUTHORIZED).setCellRenderer(new BooleanTickTableCellRenderer());
        table.getColumnModel().getColumn(COL_IS_SIGNATURE).setCellRenderer(new BooleanTickTableCellRenderer());
        table.getColumnModel().getColumn(COL_FUZZY).setCellRenderer(new BooleanTickTableCellRenderer());

        return table;
    }




}//class qualificatorFrame
