/*
 * Swing dialog that edits one GeJobCon job record: its name (shown read-only), repeat interval,
 * optional parameter value, optional organisation unit, user and three deletion flags. setOrdTabs
 * and setParams must come before setData, because setData reads the lookup tables and the two
 * flags to fill and enable the widgets. After that, each text or item change runs checkEnable to
 * turn the OK button on or off. OK writes the widget values back into the same GeJobCon through
 * getData and hands it to parentFrame.dlgCallback. Cancel hands over null instead, and OK stops
 * with a message when the job type needs a user and none is picked.
 */
package se.obteza.humlan.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ge.GeJobCon;
import se.obteza.humlan.database.sy.SyJobParamValueCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Ett dialogfönster för att lägga till och ändra jobb.
 * <br>
 *
 */


public class JobDlg extends BookitJDialog{

    private static final long serialVersionUID = 1;

    // used jobs
    private static final int CREATE_OVERDUE_WARNING             = 1 ;     
    /**
     * Job ids compared with syJobId; DELETE_BORR_INACTIVE decides whether the deletion checkboxes
     * are active, the others feed syUserMandatory.
     */
    private static final int DELETE_EXPIRED_BOOKINGS            = 6 ;     
    private static final int CREATE_HIT_LIST                    = 9 ;     
    private static final int AGE_BLOCK_BORROWER                 = 18 ;    
    private static final int CREATE_HIT_LIST_RES                = 19 ;   


    private static final int PAY_EXTERNAL_INVOICE               = 21 ;    
    private static final int IMPORT_ILL                         = 22 ;
    private static final int CREATE_NEWS_LIST                   = 26 ;    
    private static final int GENERATE_EXT_RETURN                = 28 ;    
    private static final int DELETE_BORR_INACTIVE               = 29 ;    
    private static final int EXPORT_BORR                         = 30 ;



    private String modifyTitleStr;
    private String addTitleStr;
 
    /**
     * Parameter choices read by fillParamValue only when paramValueShowSize is above 1; each
     * entry's id becomes its combo key.
     */
    private OrderedTable<Integer, SyJobParamValueCon> syJobParamValueTab; 
    /**
     * Only the keys are used: each becomes a user combo entry, and the selected key is written
     * back as the job's user id.
     */
    private OrderedTable<String, String> syUserOrdTab = null;
    /**
     * Organisation units loaded into geOrgCmbBox only when paramPerUnit is true.
     */
    private OrderedTable<Integer, String> geOrgOrdTab = null;

    /**
     * Above 1, the parameter combo is filled and a selection past index 0 is required for OK; 0 or
     * 1 disables the combo and lets checkParamValue pass.
     */
    private int paramValueShowSize = 0;
    /**
     * When true, the organisation combo is filled and its selected key is written back in getData.
     */
    private boolean paramPerUnit = false;
    
    private String noChoiceMadeStr;
    
    /**
     * One shared listener instance, attached in setData and fillParamValue to every combo and
     * checkbox whose change should recheck OK.
     */
    private SymItem lSymItem;
    
    /**
     * Job type id copied from the record in setData; syUserMandatory compares it with the
     * constants above.
     */
    private Integer syJobId;

    private JLabel nameLbl = new JLabel();
    private BookitJTextField nameTxtFld = new BookitJTextField();
    private JLabel jobRepeatIntervalLbl = new JLabel();
    private BookitJTextField jobRepeatIntervalTxtFld = new BookitJTextField();
    private JLabel paramValueLbl = new JLabel();
    private BookitJComboBox paramValueCmbBox = new BookitJComboBox();
    
    private JCheckBox deletePatronLevelChBox = new JCheckBox();
    private JCheckBox deleteRemindersChBox = new JCheckBox();
    private JCheckBox deleteBlockedCardsChBox = new JCheckBox();
    
    private JLabel geOrgLbl = new JLabel();
    private BookitJComboBox geOrgCmbBox = new BookitJComboBox();
    
    
    private JLabel userLbl = new JLabel();
    private JComboBox<String> userCmbBox = new JComboBox<>();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();
    
    public JobDlg(JFrame parent, boolean modal){
        super(parent, modal);
        setLayout(new MigLayout("fill"));
        setVisible(false);
        initBTJ();

        add(nameLbl);
        add(nameTxtFld, "pushx, w 350, growx, wrap");
        add(jobRepeatIntervalLbl);
        add(jobRepeatIntervalTxtFld, "pushx, w 350, growx, wrap");
        add(paramValueLbl);
        add(paramValueCmbBox, "pushx, w 350, growx, wrap");
        // "skip 1" leaves the label column empty so each checkbox lines up under the input fields.
        add(deletePatronLevelChBox, "skip 1, wrap");
        add(deleteRemindersChBox, "skip 1, wrap");
        add(deleteBlockedCardsChBox, "skip 1, wrap");
        add(geOrgLbl);
        add(geOrgCmbBox, "pushx, w 350, growx, wrap");
        add(userLbl);
        add(userCmbBox, "pushx, w 350, growx, wrap");
        JPanel buttonPanel =  new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        add(buttonPanel, "span 2, align right");

        SymAction lSymAction  = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);
       
        // Created here but attached to widgets only in setData and fillParamValue.
        lSymItem  = new SymItem();
        
        pack();
    }
    
    
    
    public JobDlg(JFrame parent, String title, boolean modal){
        this(parent, modal);      
        setTitle(title);
    }

    
    @Override
    public void initTexts(){
        // Both titles are cached because reInitiate and setDlgInfo choose between them later by
        // dialog type.
        modifyTitleStr = getString("title_mod_job");
        addTitleStr = getString("title_add_job");
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
        nameLbl.setText(getString("lbl_name"));
        jobRepeatIntervalLbl.setText(getString("lbl_interval"));
        paramValueLbl.setText(getString("lbl_value"));
        deletePatronLevelChBox.setText(getString("txt_remove_borrower_totally"));
        deleteRemindersChBox.setText(getString("lbl_delete_reminders"));
        deleteBlockedCardsChBox.setText(getString("lbl_delete_blocked_cards"));
        geOrgLbl.setText(getString("lbl_org"));
        userLbl.setText(getString("lbl_user"));
        
        // Placeholder used as index 0 of the user combo and as the null-keyed first entry of the
        // organisation combo.
        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;  
    }

    
    @Override
    public void initBTJ(){
        super.initBTJ();  
        setCloseBtn(okBtn);  
        setCancelBtn(cancelBtn);  
    }
   
    
    @Override
    public void reInitiate(){
        super.reInitiate();  
        // Type 0 gets the add title, type 1 the modify title; any other type leaves the title
        // unchanged.
        if(getDialogType() == 0){
            setTitle(addTitleStr);
        } else if(getDialogType() == 1) {
            setTitle(modifyTitleStr);
        }
    }
    
    
    @Override
    public void setDlgInfo(Object data, int type){
        super.setDlgInfo(data, type);
        nameTxtFld.requestFocusInWindow();
        if(type == 0){
            setTitle(addTitleStr);
        } else if(type == 1) {
            setTitle(modifyTitleStr);
        }
        pack();
    }
    
    
    /**
     * Must be called before setData, which reads all three tables; syUserOrdTab must be non-null
     * by then.
     */
    public void setOrdTabs(OrderedTable<Integer, SyJobParamValueCon> syJobParamValueTab, OrderedTable<String, String> syUserOrdTab, OrderedTable<Integer, String> geOrgOrdTab){
        this.syJobParamValueTab = syJobParamValueTab;
        this.syUserOrdTab = syUserOrdTab;
        this.geOrgOrdTab = geOrgOrdTab;
    }
    
    
    /**
     * Must be called before setData, which decides from these values which widgets are filled and
     * enabled.
     */
    public void setParams(int paramValueShowSize, boolean paramPerUnit){
        this.paramValueShowSize = paramValueShowSize;
        this.paramPerUnit = paramPerUnit;
    }


    /**
     * User choice and checkboxes do not gate OK here; the user is checked only when OK is pressed.
     * Example: name "A", interval "1", paramValueShowSize 3 and combo at index 0 disables OK;
     * moving to index 1 enables it and makes it the default button.
     */
    private void checkEnable(){
       if(nameTxtFld.getText().length() > 0  && jobRepeatIntervalTxtFld.getText().length() > 0 && checkParamValue()){
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);  
        } else {
            okBtn.setEnabled(false);
            removeDefaultBtn();  
        }
    }
    
    
    /**
     * Index 0 is the noChoiceMadeStr placeholder, so only a real user entry counts.
     */
    private boolean checkUser(){
        boolean ret = false;
        if(userCmbBox.getSelectedIndex() > 0){
            ret = true;
        }
        return ret;
    }   
    
    
    
    /**
     * With a visible list, index 0 counts as no choice; with paramValueShowSize 0 or 1, the value
     * is not needed and the check always passes.
     */
    private boolean checkParamValue(){
        boolean ret = false;
        if(paramValueShowSize > 1){
            if(paramValueCmbBox.getSelectedIndex() > 0){
                ret = true;
            }
        } else {
            ret = true;
        }
        return ret;
    }    

    
    @Override
    public void setData(Object data){
        super.setData(data);
        GeJobCon geJobCon = (GeJobCon)data;
        syJobId = geJobCon.getSyJobId();
        nameTxtFld.setText(geJobCon.getName());
        jobRepeatIntervalTxtFld.setText(geJobCon.getJobRepeatInterval());
        // Listeners are added after the initial setText, so loading the record does not run
        // checkEnable.
        nameTxtFld.getDocument().addDocumentListener(new SymText(nameTxtFld));
        jobRepeatIntervalTxtFld.getDocument().addDocumentListener(new SymText(jobRepeatIntervalTxtFld));
        fillParamValue(geJobCon);
        if(paramPerUnit){
            // The null-keyed placeholder goes first, ahead of the units from geOrgOrdTab.
            geOrgCmbBox.addItem(null, noChoiceMadeStr);
            geOrgCmbBox.addData(geOrgOrdTab);  
            geOrgCmbBox.setSelectedKey(geJobCon.geOrgIdUnit);
            // The unit can be changed only when typeint is 0; otherwise it stays visible but
            // locked.
            if(typeint == 0){
                geOrgCmbBox.addItemListener(lSymItem); 
            } else {
                geOrgCmbBox.setEnabled(false);
            }
        } else {
            geOrgLbl.setEnabled(false);
            geOrgCmbBox.setEnabled(false);
        }
        
        // The placeholder sits at index 0, which checkUser and okBtn_Action treat as no user
        // chosen.
        userCmbBox.addItem(noChoiceMadeStr);
        for(int i = 0; i < syUserOrdTab.size(); i++){
            userCmbBox.addItem(syUserOrdTab.getKeyAt(i));
        }
        if(geJobCon.syUserId != null){
            // Selection works by matching the stored user id against the combo's key strings.
            userCmbBox.setSelectedItem(geJobCon.syUserId);
        }
        // The deletion options apply only to DELETE_BORR_INACTIVE; for any other job they are
        // cleared and disabled, so getData writes false for all three.
        if(geJobCon.syJobId == DELETE_BORR_INACTIVE){
            deletePatronLevelChBox.setSelected(geJobCon.deletePatronLevel);
            deleteRemindersChBox.setSelected(geJobCon.deleteReminders);
            deleteBlockedCardsChBox.setSelected(geJobCon.deleteBlockedCards);
            deletePatronLevelChBox.addItemListener(lSymItem); 
            deleteRemindersChBox.addItemListener(lSymItem); 
            deleteBlockedCardsChBox.addItemListener(lSymItem); 
        } else {  
            deletePatronLevelChBox.setSelected(false);
            deleteRemindersChBox.setSelected(false);
            deleteBlockedCardsChBox.setSelected(false);
            deletePatronLevelChBox.setEnabled(false);
            deleteRemindersChBox.setEnabled(false);
            deleteBlockedCardsChBox.setEnabled(false);
        }
        
            
        userCmbBox.addItemListener(lSymItem);  
       
        // OK starts off; only when typeint is 0 is it rechecked at once, otherwise it stays off
        // until an edit fires checkEnable.
        okBtn.setEnabled(false);
        removeDefaultBtn();   
        if(typeint == 0){
            checkEnable();
        }
        // Name is shown read-only, so getData writes back the text that was loaded.
        nameTxtFld.setEnabled(false);
    }
    
    
   /**
    * Fills the combo in table order and presets the record's value; the listener is attached after
    * the preset so it does not fire checkEnable. A hidden list is disabled instead, and getData
    * then leaves the stored parameter id untouched.
    */
   private void fillParamValue(GeJobCon geJobCon){
        if(paramValueShowSize > 1){
            for(int i = 0; i < syJobParamValueTab.size(); i++){         
                SyJobParamValueCon ValueCon = syJobParamValueTab.getAt(i);
                paramValueCmbBox.addItem(ValueCon.getSyJobParamValueId(), ValueCon.getJobParamValueTxt());
           }
            if(geJobCon.getSyJobParamValueId() != null){
                paramValueCmbBox.setSelectedKey(geJobCon.getSyJobParamValueId());   
            }     
            paramValueCmbBox.addItemListener(lSymItem);  
        } else {
            paramValueLbl.setEnabled(false);
            paramValueCmbBox.setEnabled(false);
        }  
    }    

    

    @Override
    public Object getData(){
        // Updates and returns the same GeJobCon passed to setData rather than a new object.
        GeJobCon geJobCon = (GeJobCon)data;
        geJobCon.setJobName(nameTxtFld.getText());
        geJobCon.setJobRepeatInterval(jobRepeatIntervalTxtFld.getText());
        // A disabled combo means the parameter was never offered, so the record keeps its own
        // value.
        if(paramValueCmbBox.isEnabled()){
            geJobCon.setSyJobParamValueId(paramValueCmbBox.getSelectedKey());
            geJobCon.setParamValueText(paramValueCmbBox.getSelectedValue());
        }
        if(paramPerUnit){
            geJobCon.setGeOrgIdUnit(geOrgCmbBox.getSelectedKey());
        }
        if(checkUser()){
            geJobCon.setSyUserId((String)userCmbBox.getSelectedItem());
        } else {
            // No user is stored as an empty string, not null.
            geJobCon.setSyUserId("");
        }
        geJobCon.deletePatronLevel = deletePatronLevelChBox.isSelected();
        geJobCon.deleteReminders = deleteRemindersChBox.isSelected();
        geJobCon.deleteBlockedCards = deleteBlockedCardsChBox.isSelected();
        return geJobCon;        
    }
    
    
    @Override
    public void handleError(){
        nameTxtFld.requestFocusInWindow();
    }

        
    private class SymAction implements ActionListener {
        
        
        @Override
        public void actionPerformed(ActionEvent event){
            Object object = event.getSource();
            // Dispatches by event source, since one listener serves both buttons.
            if(object == okBtn){
                okBtn_Action();
            } else if(object == cancelBtn){
                cancelBtn_Action();
            }
        }

    }
    
    
    private void okBtn_Action(){
        // For the job types listed in syUserMandatory, leaving the placeholder selected blocks the
        // callback. Focus is queued with invokeLater so it runs after the current event handling.
        if(syUserMandatory() && userCmbBox.getSelectedIndex() == 0 ){ 
            displayInfoDlg(getString("txt_user_mandatory"));
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run(){
                    userCmbBox.requestFocusInWindow();
                }
            });
            return;
        }
        parentFrame.dlgCallback(getData(), getDialogType());     
    }
    
    private void cancelBtn_Action(){
        // A null data argument tells the parent frame that the dialog was cancelled.
        parentFrame.dlgCallback(null, getDialogType());     
    }
    
    
     /**
      * True for ten job ids; for example, syJobId 29 (DELETE_BORR_INACTIVE) is not listed and
      * returns false.
      */
     private boolean syUserMandatory(){
        if(syJobId == AGE_BLOCK_BORROWER 
                || syJobId == CREATE_OVERDUE_WARNING  
                || syJobId == GENERATE_EXT_RETURN 
                || syJobId == PAY_EXTERNAL_INVOICE 
                || syJobId == DELETE_EXPIRED_BOOKINGS 
                || syJobId == CREATE_HIT_LIST 
                || syJobId == CREATE_HIT_LIST_RES 
                || syJobId == EXPORT_BORR 
                || syJobId == IMPORT_ILL 
                || syJobId == CREATE_NEWS_LIST){
            return true;
        } else {
            return false;
        }
    }
    
    

       
    
    private class SymText implements DocumentListener {

        private final Object parentObject;

        public SymText(Object parentObject){
            this.parentObject = parentObject;
        }
    
        /**
         * Runs the OK check on every insert or removal, for whichever field this listener is
         * attached to.
         */
        public void textValueChanged(){
            checkEnable();
        }
    
        @Override
        public void insertUpdate(DocumentEvent e){
            textValueChanged();
        }
    
        @Override
        public void removeUpdate(DocumentEvent e){
            textValueChanged();
        }
    
        @Override
        public void changedUpdate(DocumentEvent e){
        }

    }  
    
    
    private class SymItem implements ItemListener {

        
        @Override
        public void itemStateChanged(ItemEvent event){
            // Rechecks for any source, since only the widgets whose state affects OK get this
            // listener.
            checkEnable();
        }
    }


    /**
     * Nothing to do: this dialog uses no handler panel.
     */
    @Override
    public void setHandler(JPanel handler){
    }                   
         
}
