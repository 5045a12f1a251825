/*
 * Dialog for adding or editing one media icon rule, which matches catalog record type, object
 * code, media type, digital designation, format and carrier, publication type and shelf sign to a
 * media class. setOrdTabs fills the combo boxes, each with a leading placeholder entry that has a
 * null key, so it must run before setData can select stored keys. setData copies a
 * CaMediaIconRuleCon into the fields, showing missing text as "*", and only then attaches change
 * listeners. getData writes the fields back into that same object, turning "*" or blank text into
 * null. OK stays disabled until an edit happens while a real media class is chosen; OK and Cancel
 * both answer through parentFrame.dlgCallback.
 */
package se.obteza.humlan.administration.opac;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitCodeJComboBox;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ca.CaMediaIconRuleCon;
import se.obteza.humlan.database.ca.CatalogTypeCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Class OpacIconDlg 
 */

public class OpacIconDlg extends BookitJDialog 
{
	private static final long serialVersionUID = 1L;
	
    //variables     
    private String      modifyTitleStr;
    /**
     * Both titles are filled by initTexts and used by reInitiate and setDlgInfo; until initTexts
     * runs they stay null.
     */
    private String      addTitleStr;

    private JLabel      catalogRecordTypeLbl    = new JLabel();
    private BookitJComboBox catalogRecordTypeCmbBox = new BookitJComboBox();

    private JLabel      objectCodeLbl   		= new JLabel();
    /**
     * Keyed by a String code rather than an Integer, so it is read and selected with
     * getSelectedCode and setSelectedCode. It is only placed in the layout when marcStdId is 1,
     * but setOrdTabs, setData and getData use it in every case.
     */
    private BookitCodeJComboBox objectCodeCmbBox= new BookitCodeJComboBox();

    private JLabel      mediaTypeLbl    		= new JLabel();
    private BookitJComboBox mediaTypeCmbBox 	= new BookitJComboBox();
    
    private JLabel      digitalDesignationLbl       = new JLabel();
    private BookitJTextField    digitalDesignationTxtFld   = new BookitJTextField();

    private JLabel      digitalFormatLbl      = new JLabel();
    private BookitJTextField    digitalFormatTxtFld     = new BookitJTextField();

    private JLabel      digitalCarrierLbl     = new JLabel();
    private BookitJTextField    digitalCarrierTxtFld    = new BookitJTextField();

    private JLabel      publicationTypeLbl      = new JLabel();
    private BookitJComboBox publicationTypeCmbBox 	= new BookitJComboBox();

    private JLabel      shelfSignLbl            = new JLabel();
    private BookitJTextField    shelfSignTxtFld    = new BookitJTextField();
    
    private JLabel      mediaClassLbl    		= new JLabel();
    private BookitJComboBox mediaClassCmbBox 	= new BookitJComboBox();
    
    private JButton     okBtn               = new DefaultActionButton();
    private JButton     cancelBtn           = new DefaultActionButton();
    
    /**
     * Fixed by the constructor: the value 1 adds the object code row to the layout, and the value
     * 3 switches the label key of the digital format row.
     */
    private int marcStdId = 0;

    /**
     *  Constructor
     */
    public OpacIconDlg(JFrame parent, boolean modal, int marcStdId) {
        super(parent, modal);
        this.marcStdId = marcStdId;
        
        // "fill" lets the label and field columns stretch with the dialog. initBTJ runs before any
        // component is added and registers okBtn and cancelBtn as the close and cancel buttons.
        setLayout(new MigLayout("fill"));
        setVisible(false);
        initBTJ();
               

        // catalogRecordTypeLbl
        add(catalogRecordTypeLbl);
        // catalogRecordTypeCmbBox
        add(catalogRecordTypeCmbBox, "pushx, w 350, growx, wrap");
        
        if(marcStdId == 1){
	        // objectCodeLbl
	        add(objectCodeLbl);
	        // objectCodeCmbBox
	        add(objectCodeCmbBox, "pushx, w 350, growx, wrap");
        }

        // mediaTypeLbl
        add(mediaTypeLbl);
        // mediaTypeCmbBox
        add(mediaTypeCmbBox, "pushx, w 350, growx, wrap");
        
        // digitalDesignationLbl
        add(digitalDesignationLbl);
        // digitalDesignationTxtFld
        add(digitalDesignationTxtFld, "pushx, w 350, growx, wrap");

        // digitalFormatLbl
        add(digitalFormatLbl);
        // digitalFormatTxtFld
        add(digitalFormatTxtFld, "pushx, w 350, growx, wrap");

        // digitalCarrierLbl
        add(digitalCarrierLbl);
        // digitalCarrierTxtFld
        add(digitalCarrierTxtFld, "pushx, w 350, growx, wrap");

        // publicationTypeLbl
        add(publicationTypeLbl);
        // publicationTypeCmbBox
        add(publicationTypeCmbBox, "pushx, w 350, growx, wrap");

        // shelfSignLbl
        add(shelfSignLbl);
        // shelfSignTxtFld
        add(shelfSignTxtFld, "pushx, w 350, growx, wrap");
        
        // mediaClassLbl
        mediaClassLbl.setFont(boldFontS);
        // The media class label is bold because it is the only field checkEnable requires before
        // OK is enabled.
        add(mediaClassLbl);
        // mediaClassCmbBox
        add(mediaClassCmbBox, "pushx, w 350, growx, wrap");

        // okBtn, cancelBtn
        JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
        buttonPanel.add(okBtn);
        buttonPanel.add(cancelBtn);
        // The button panel spans both grid columns and sits at the right edge.
        add(buttonPanel, "span 2, align right");

        // register button listeners
        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        // pack sizes the dialog to its preferred size; setDlgInfo packs again once the title has
        // been set.
        pack();
    }
    
    
    /**
     * initTexts
     *
     */
    public void initTexts() {
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));

        modifyTitleStr = getString("title_mod_icon_rules");
        addTitleStr = getString("title_add_icon_rules");

        catalogRecordTypeLbl.setText(getString("head_record_type"));
        objectCodeLbl.setText(getString("head_obj_type"));
        mediaTypeLbl.setText(getString("head_media_type"));
        digitalDesignationLbl.setText(getString("head_digital_designation"));
        
        // With marcStdId 3 the same text field is labelled with the digital media key instead of
        // the digital format key.
        if(this.marcStdId==3){
        	digitalFormatLbl.setText(getString("head_digital_media"));        	
        } else {
        	digitalFormatLbl.setText(getString("head_digital_format"));
        }
        
        digitalCarrierLbl.setText(getString("head_digital_carrier"));
        publicationTypeLbl.setText(getString("head_publ_type"));
        shelfSignLbl.setText(getString("head_shelf_sign"));
        mediaClassLbl.setText(getString("head_media_class"));

    } //  End:initTexts


    /**
     *  initBTJ
     */
    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);

    } //  End:initBTJ


    /**
     *  reInitiate
     */
    public void reInitiate() {
        super.reInitiate();
        // Dialog type 0 means add and 1 means modify; any other type leaves the title unchanged.
        if(getDialogType()== 0){
            setTitle(addTitleStr);
        }
        else if(getDialogType() == 1){
            setTitle(modifyTitleStr);
        }
    } // End:reInitiate


    /**
     *  setDlgInfo
     */
    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);
        // Focus goes to the first field so the user starts at the top of the form.
        catalogRecordTypeCmbBox.requestFocusInWindow();
        if(type==0){
            this.setTitle(addTitleStr);
        }else if(type==1){
            this.setTitle(modifyTitleStr);
        }
        pack();
    } // End:setDlgInfo
    

    /**
     *  setOrdTabs
     * 
     * @param catRecTypes
     * @param objTypes
     * @param mediaTypes
     * @param mediaClasses
     * @param publTypes
     */
    public void setOrdTabs(OrderedTable<Integer, CatalogTypeCon> catRecTypes,
			OrderedTable<String, String> objTypes,
			OrderedTable<Integer, String> mediaTypes,
			OrderedTable<Integer, String> mediaClasses,
			IdCodeNameTable<Integer, String, String> publTypes) {

    	CatalogTypeCon catalogTypeCon;
    	Integer code;
    	String name;

    	// Every combo box is cleared first, so repeated calls do not pile up entries. Its first
    	// entry has a null key shown as "*", which getData later writes back as a null id.
    	catalogRecordTypeCmbBox.removeAllItems();
        catalogRecordTypeCmbBox.addItem(null, "*");
        // Catalog types are read through the values iterator and keyed by catalogTypeIdint; the
        // other tables are walked by index with getKeyAt and getAt, which keeps their table order.
        Iterator<CatalogTypeCon> iter = catRecTypes.getValues();
        while (iter.hasNext()) {
            catalogTypeCon = iter.next();
            catalogRecordTypeCmbBox.addItem(catalogTypeCon.catalogTypeIdint, catalogTypeCon.nameStr);
        }
        
        objectCodeCmbBox.removeAllItems();
        objectCodeCmbBox.addItem(null, "*");
        int size = objTypes.size();
        for(int i=0; i<size; i++){
        	String code1 = objTypes.getKeyAt(i);
            String name1 = objTypes.getAt(i);
            objectCodeCmbBox.addItem(code1, name1);
        }
        
        mediaTypeCmbBox.removeAllItems();
        mediaTypeCmbBox.addItem(null, "*");
        size = mediaTypes.size();
        for(int i=0; i<size; i++){
        	code = mediaTypes.getKeyAt(i);
            name = mediaTypes.getAt(i);
            mediaTypeCmbBox.addItem(code, name);
        }
        
        mediaClassCmbBox.removeAllItems();
        // The media class placeholder shows GlobalParams.PARAM_NO_CHOICE_MADE instead of "*". It
        // sits at index 0, which checkEnable treats as having no choice.
        mediaClassCmbBox.addItem(null, GlobalParams.PARAM_NO_CHOICE_MADE);
        size = mediaClasses.size();
        for(int i=0; i<size; i++){
        	code = mediaClasses.getKeyAt(i);
            name = mediaClasses.getAt(i);
            mediaClassCmbBox.addItem(code, name);
        }

        publicationTypeCmbBox.removeAllItems();
        publicationTypeCmbBox.addItem(null, "*");
        size = publTypes.size();
        for(int i=0; i<size; i++){
        	// Publication types are keyed by id and shown by name; the code column of the
        	// IdCodeNameTable is not used here.
        	code = publTypes.getIdAt(i);
            name = publTypes.getNameAt(i);
            publicationTypeCmbBox.addItem(code, name);
        }

    } //  End:setOrdTabs
    
    
    /**
     * checkEnable
     * 
     */
    private void checkEnable(){
        // Index 0 is the placeholder and -1 is an empty selection. Choosing the first real media
        // class gives index 1, which enables OK and makes it the default button. Index 0 or -1
        // disables OK and makes Cancel the default, so Enter cancels instead.
        if(mediaClassCmbBox.getSelectedIndex() > 0){
            okBtn.setEnabled(true);
            setDefaultBtn(okBtn);
        }else{
            okBtn.setEnabled(false);
            setDefaultBtn(cancelBtn);
        }        
    } //  End:checkEnable


    /**
     *  setData
     */
    public void setData(Object data) {
        super.setData(data);
        CaMediaIconRuleCon caMediaIconRuleCon = (CaMediaIconRuleCon)data;
        // The data must be a CaMediaIconRuleCon, or the cast throws ClassCastException. Ids only
        // select an entry if setOrdTabs has already loaded a matching key.
        catalogRecordTypeCmbBox.setSelectedKey(caMediaIconRuleCon.getCatalogTypeId());
        objectCodeCmbBox.setSelectedCode(caMediaIconRuleCon.getObjectCodeId());
        mediaTypeCmbBox.setSelectedKey(caMediaIconRuleCon.getMediaTypeId());
        // Null or empty text is shown as "*", matching the placeholder of the combo boxes.
        digitalDesignationTxtFld.setText(setEmtyStr(caMediaIconRuleCon.getDigitalDesignation()));
        digitalFormatTxtFld.setText(setEmtyStr(caMediaIconRuleCon.getDigitalFormat()));
        digitalCarrierTxtFld.setText(setEmtyStr(caMediaIconRuleCon.getDigitalCarrier()));
        publicationTypeCmbBox.setSelectedKey(caMediaIconRuleCon.getPublicationTypeId());
        shelfSignTxtFld.setText(setEmtyStr(caMediaIconRuleCon.getShelfSign()));
        mediaClassCmbBox.setSelectedKey(caMediaIconRuleCon.getMediaClassId());
    
        // Listeners are attached only after all fields are filled, so the selections and setText
        // calls above do not run checkEnable.
        catalogRecordTypeCmbBox.addItemListener(itemListener);
        objectCodeCmbBox.addItemListener(itemListener);
        mediaTypeCmbBox.addItemListener(itemListener);
        digitalDesignationTxtFld.getDocument().addDocumentListener(documentListener);
        digitalFormatTxtFld.getDocument().addDocumentListener(documentListener);
        digitalCarrierTxtFld.getDocument().addDocumentListener(documentListener);
        publicationTypeCmbBox.addItemListener(itemListener);
        shelfSignTxtFld.getDocument().addDocumentListener(documentListener);
        mediaClassCmbBox.addItemListener(itemListener);
    
        // OK starts disabled with no default button, and a later edit re-enables it through
        // checkEnable.
        okBtn.setEnabled(false);
        removeDefaultBtn();
    }  //  End: setData

    
    /**
     *  getData
     */
    public Object getData() {		
		 // Updates the object held in data in place and returns it, so the caller receives the
		 // same instance it passed to setData. For catalog type, media type and media class the
		 // display name is stored together with the id.
		 CaMediaIconRuleCon caMediaIconRuleCon = (CaMediaIconRuleCon)data;
		 caMediaIconRuleCon.setCatalogTypeId(catalogRecordTypeCmbBox.getSelectedKey());
		 caMediaIconRuleCon.setCatalogTypeName(catalogRecordTypeCmbBox.getSelectedValue());
		 caMediaIconRuleCon.setObjectCodeId(objectCodeCmbBox.getSelectedCode());
		 caMediaIconRuleCon.setMediaTypeId(mediaTypeCmbBox.getSelectedKey());
		 caMediaIconRuleCon.setMediaTypeName(mediaTypeCmbBox.getSelectedValue());
		 // Text is trimmed and "*" or blank becomes null; for example " PDF " is stored as "PDF"
		 // and "*" is stored as null.
		 caMediaIconRuleCon.setDigitalDesignation(getEmtyStr(digitalDesignationTxtFld.getText()));
		 caMediaIconRuleCon.setDigitalFormat(getEmtyStr(digitalFormatTxtFld.getText()));
		 caMediaIconRuleCon.setDigitalCarrier(getEmtyStr(digitalCarrierTxtFld.getText()));
		 caMediaIconRuleCon.setPublicationTypeId(publicationTypeCmbBox.getSelectedKey());
		 caMediaIconRuleCon.setShelfSign(getEmtyStr(shelfSignTxtFld.getText()));
		 caMediaIconRuleCon.setMediaClassId(mediaClassCmbBox.getSelectedKey());
		 caMediaIconRuleCon.setMediaClassName(mediaClassCmbBox.getSelectedValue());
	     return caMediaIconRuleCon; 
	} //  End:getData


    /**
     * setEmtyStr
     * 
     * @param inStr
     * @return inStr, or "*" if it is null or empty
     */
    private String setEmtyStr(String inStr){
        // Examples: null becomes "*", "" becomes "*", and "EPUB" stays "EPUB". getEmtyStr reverses
        // this when data is read back.
        if(inStr != null && inStr.length() > 0){
            return inStr;
        }
        return  ("*");
    } //  End:setEmtyStr

    
    /**
     * getEmtyStr
     * 
     * @param inStr
     * @return the trimmed inStr, or null if it is empty or "*"
     */
    private String getEmtyStr(String inStr){
        // Trimming comes before the comparison, so "  *  " becomes "*" and then null, while " CD "
        // becomes "CD".
        String tmpStr = inStr.trim(); 
        if(tmpStr != null && tmpStr.length() > 0 && !tmpStr.equals("*")){
            return tmpStr;
        }
        return null;
    } //  End:getEmtyStr


    /**
     *  handleError
     */
    public void handleError() {
        // After an error, focus goes back to the first field of the form.
        catalogRecordTypeCmbBox.requestFocusInWindow();
    }  //  End: handleError


    /**
     * itemListener
     */
    ItemListener itemListener = new ItemListener(){
		public void itemStateChanged(ItemEvent e){
			// A selection change fires DESELECTED for the old item and SELECTED for the new one,
			// so filtering on SELECTED runs checkEnable once per change.
			if(e.getStateChange() == ItemEvent.SELECTED){
				checkEnable();
			}
		}
	};  //  End:itemListener
    
    
    /**
     * 	documentListener
     */
    private DocumentListener documentListener = new DocumentListener(){
		// changedUpdate reports attribute changes, which plain text fields do not make; insert and
		// remove cover typing, pasting and deleting.
		public void changedUpdate(DocumentEvent e){} 
		public void insertUpdate(DocumentEvent e){checkEnable();}
		public void removeUpdate(DocumentEvent e){checkEnable();}
    };//  End:documentListener


    /**
     *  setHandler
     */
    @Override
    public void setHandler(JPanel handler) {
        
    }   //  End:setHandler
    
    
    /**
     *  The class SymAction capture events
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            // The event source is compared by identity against the two buttons sharing this
            // listener.
            if (object == okBtn) {
                okBtn_Action();
            }
            else if (object == cancelBtn) {
                cancelBtn_Action();
            }
        }
    }
    private void okBtn_Action() {
        // OK sends the updated rule with the dialog type, while Cancel sends null, so the parent
        // frame tells the two apart by the data argument.
        parentFrame.dlgCallback(getData(), getDialogType());
    } //  End:okBtn_Action

    private void cancelBtn_Action() {
        parentFrame.dlgCallback(null, getDialogType());
    } //  End:cancelBtn_Action

    
    /**
     *  The class SymItem capture item events
     */
    private class SymItem implements ItemListener {
        /**
         * Unlike itemListener, this runs checkEnable on every item event, both selection and
         * deselection.
         */
        public void itemStateChanged(ItemEvent event) {
            event.getSource();
            checkEnable(); 
        }
    }    //  class SymItem

}

// --- End Of File OpacIconDlg ---
