/*
 * Dialog that collects a host name and a module type and fills a LicenceCon with them. initBTJ
 * builds a Module reader from the parent frame's database connection, and setData uses it to load
 * every module into the combo after a placeholder entry. checkEnable keeps OK enabled only while a
 * host is typed and a real module is selected. OK passes the filled LicenceCon and the dialog type
 * to parentFrame.dlgCallback. Cancel and any other close report null through close.
 */
package se.obteza.humlan.tools;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.sy.LicenceCon;
import se.obteza.humlan.database.sy.Module;
import se.obteza.humlan.database.sy.ModuleCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog for creating a module licence key. Two fields are
 * specified: The host name and the module type for which the licence is
 * generated.
 * <br>
 */


public class ModuleLicenceDialog extends BookitJDialog{

    private static final long serialVersionUID = 8521653916206868978L;

    
    /**
     * Used both as the title set in reInitiate and as the title set in setDlgInfo.
     */
    private String mCreateLicKeyStr;

    /**
     * Created in initBTJ and used by setData to read all modules.
     */
    private Module mModule;
    /**
     * Combo index i+1 corresponds to table index i, because of the placeholder at index 0; getData
     * relies on this offset.
     */
    private OrderedTable<String, ModuleCon> mModuleOrdTab;
    private String noChoiceMadeStr;

    // *********** GUI COMPONENTS ***********

    private BookitJTextField mHostTxtFld = new BookitJTextField();
    private JComboBox<String> mModuleChoice = new JComboBox<>();
    private JLabel mModuleLbl = new JLabel();
    private JLabel mHostLbl = new JLabel();
    
    // buttons
    private JButton mOkBtn = new DefaultActionButton();
    private JButton mCancelBtn = new DefaultActionButton();
    
    public ModuleLicenceDialog(JFrame parent, boolean modal){
        super(parent, modal);
        setLayout(new MigLayout("fill"));
        mHostLbl.setFont(boldFontS);
        add(mHostLbl);
        add(mHostTxtFld, "growx, pushx, wrap");
        mModuleLbl.setFont(boldFontS);
        add(mModuleLbl);
        add(mModuleChoice, "growx, pushx, wrap");
        JPanel buttonPanel =  new JPanel(new MigLayout("ins 0"));
        // OK starts disabled until checkEnable finds both fields filled.
        mOkBtn.setEnabled(false);
        buttonPanel.add(mOkBtn);
        buttonPanel.add(mCancelBtn);
        add(buttonPanel, "span 2, align right");

        // initBTJ casts parentFrame to BookitJFrame to reach its dbConn, so the parent must be
        // one.
        initBTJ();
        
        SymAction lSymAction = new SymAction();
        mOkBtn.addActionListener(lSymAction);
        mCancelBtn.addActionListener(lSymAction);
        
        SymText lSymText = new SymText();
        mHostTxtFld.getDocument().addDocumentListener(lSymText);
        
        SymItem lSymItem = new SymItem();
        mModuleChoice.addItemListener(lSymItem);
        
        // Packing is queued to a later event rather than done inside the constructor.
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run(){
                pack();
            }
        });  
    }
    
    
    @Override
    public void initTexts(){
        noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;

        mModuleLbl.setText(getString("lbl_module_type"));
        mHostLbl.setText(getString("lbl_host_name"));
        mOkBtn.setText(getString("btn_ok"));
        mCancelBtn.setText(getString("btn_cancel"));
        mCreateLicKeyStr = getString("txt_create_modulelic_key");
    }

    
    @Override
    public void initBTJ(){
        super.initBTJ();
        mModule = new Module(((BookitJFrame)parentFrame).dbConn);
        mHostTxtFld.setText("");
        // Emptied here; setData fills it again.
        mModuleChoice.removeAllItems();
        // fields initiated
        setCloseBtn(mOkBtn);
        setCancelBtn(mCancelBtn);
    }
   

    @Override
    public void reInitiate(){
        super.reInitiate();
        setTitle(mCreateLicKeyStr);
    }
    
    
    @Override
    public void setDlgInfo(Object data, int type){
        super.setDlgInfo(data, type);
        // Each time the dialog is shown, OK goes back to disabled and Cancel becomes the default
        // button until checkEnable changes them.
        mOkBtn.setEnabled(false);
        setDefaultBtn(mCancelBtn);
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run(){
                // Focus is requested in a later event, after the dialog has been set up.
                mModuleChoice.requestFocusInWindow();
            }
        });
        setTitle(mCreateLicKeyStr);
    }

    @Override
    public void close(){
        super.close();
        parentFrame.dlgCallback(null, getDialogType());
    }
    
    
    @Override
    public void setData(Object data){
        super.setData(data); 
        // *** Set the ModuleChoice comp ***
        try{            
            // Clearing first means repeated setData calls do not duplicate entries.
            mModuleChoice.removeAllItems();
            mModuleOrdTab = mModule.getAllModules();
            mModuleChoice.addItem(noChoiceMadeStr);
            for(int i = 0; i < mModuleOrdTab.size(); i++){
                ModuleCon moduleCon = (ModuleCon)mModuleOrdTab.getAt(i);
                mModuleChoice.addItem(moduleCon.nameStr);
            }
        } catch(SQLException re){
            // On a database error the message is shown, and the combo keeps whatever entries were
            // added before the failure.
            displayExceptionDlg(re);
        }
    }

    
    @Override
    public void setHandler(JPanel handler){
    	//abstract method not used in this dialog
    }
    
    
    @Override
    public Object getData(){
        LicenceCon licenceCon = (LicenceCon)data;
        licenceCon.hostStr = mHostTxtFld.getText();
        int xint = mModuleChoice.getSelectedIndex();
        licenceCon.typeStr = (String)mModuleOrdTab.getKeyAt(xint - 1);
        return licenceCon;
    }

    
    private class SymAction implements ActionListener {
        
        
        @Override
        public void actionPerformed(ActionEvent event){
            Object object = event.getSource();
            if(object == mOkBtn){
                mOkBtn_ActionPerformed();
            } else if(object == mCancelBtn){
                mCancelBtn_ActionPerformed();
            }
        }

    }


    private class SymItem implements ItemListener {
        
        @Override
        public void itemStateChanged(ItemEvent event){
            Object object = event.getSource();
            // Reacts only to the module combo, the one widget it is attached to.
            if(object == mModuleChoice){
                checkEnable();
            }
        }

    }
    
    
    private class SymText implements DocumentListener {


        @Override
        public void insertUpdate(DocumentEvent e){
            checkEnable();
        }


        @Override
        public void removeUpdate(DocumentEvent e){
            checkEnable();
        }

        
        @Override
        public void changedUpdate(DocumentEvent e){
            checkEnable();
        }
    }

    
    private void mOkBtn_ActionPerformed(){
        parentFrame.dlgCallback(getData(), getDialogType());
    }

    
    private void mCancelBtn_ActionPerformed(){
        close();
    }

    
    private void checkEnable(){
        // Example: host "pc1" with combo index 0 gives false, so an enabled OK is switched off and
        // Cancel becomes the default. The enabled state is changed only when it differs from the
        // computed value, so repeated events do not reset the default button.
        boolean enableOK = true;
        if(mHostTxtFld.getText().length() == 0){
            enableOK = false;
        }
        if(mModuleChoice.getSelectedIndex() == 0){
            enableOK = false;
        }
        if(enableOK){
            if(!mOkBtn.isEnabled()){
                mOkBtn.setEnabled(true);
                setDefaultBtn(mOkBtn);
            }
        } else{
            if(mOkBtn.isEnabled()){
                mOkBtn.setEnabled(false);
                setDefaultBtn(mCancelBtn);
            }
        }
    }

}
