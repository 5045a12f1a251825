/*
 * Shows one row record (a GenFormRowCon) in an editable form and returns it to the parent frame.
 * setData copies the record's values into text fields, and getData writes the edited values back
 * into the same object held in data. Each edit triggers a document listener that recolours the
 * length-checked fields and re-runs the mandatory check, which turns OK on or off and moves the
 * default button. Key listeners filter what can be typed into five fields. OK checks the interval
 * text when the edit method is "8" and then passes the record to parentFrame.dlgCallback, while
 * Cancel passes null.
 */
package se.obteza.humlan.administration;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.GenFormRowCon;


public class GenFormRowDlg
    extends BookitJDialog {

  private static final long serialVersionUID = 1L;

  /**
   * Title for dialog type 1, read from resources by initTexts; it stays null until initTexts has
   * run.
   */
  String modifyTitleStr;

  /**
   * Title for dialog type 0, also set only by initTexts.
   */
  String addTitleStr;

  private BookitJTextField orderTxtFld = new BookitJTextField();

  private BookitJTextField beforePfCodeTxtFld = new BookitJTextField();

  private BookitJTextField fieldCodeTxtFld = new BookitJTextField();

  private BookitJTextField ind1TxtFld = new BookitJTextField();

  private BookitJTextField ind2TxtFld = new BookitJTextField();

  private BookitJTextField altFieldCodeTxtFld = new BookitJTextField();

  private BookitJTextField groupTxtFld = new BookitJTextField();

  private BookitJTextField newRowTxtFld = new BookitJTextField();

  private BookitJTextField editMethodTxtFld = new BookitJTextField();

  private BookitJTextField pfCodeInfoTxtFld = new BookitJTextField();

  private BookitJTextField createdTxtFld = new BookitJTextField();

  private BookitJTextField modifiedTxtFld = new BookitJTextField();

  private JButton okBtn = new DefaultActionButton();

  private JButton cancelBtn = new DefaultActionButton();

  private JLabel orderLbl = new JLabel();

  private JLabel createdLbl = new JLabel();

  private JLabel modifiedLbl = new JLabel();

  private JLabel beforePFCodeLbl = new JLabel();

  private JLabel ind1Lbl = new JLabel();

  private JLabel fieldCodeLbl = new JLabel();

  private JLabel ind2Lbl = new JLabel();

  private JLabel altFieldCodeLbl = new JLabel();

  private JLabel groupLbl = new JLabel();

  private JLabel newRowLbl = new JLabel();

  private JLabel editMethod = new JLabel();

  private JLabel pfCodeInfoLbl = new JLabel();

  /**
   * The labels set in bold are exactly the fields that checkMandatory requires, so the bold font
   * marks the mandatory inputs.
   */
  public GenFormRowDlg(JFrame parent, boolean modal) {

    super(parent, modal);

    // Two columns: labels keep their preferred width ("pref!"), and fields are at least 350 pixels
    // wide and may grow to the maximum.
    setLayout(new MigLayout("fill", "[pref!][350:pref:max]", "[pref!]"));

   orderLbl.setFont(BookitJDialog.boldFontS);
   add(orderLbl);
   add(orderTxtFld, "w 40!, wrap");
   add(beforePFCodeLbl);
   add(beforePfCodeTxtFld, "growx, pushx, wrap");

   fieldCodeLbl.setFont(BookitJDialog.boldFontS);
   add(fieldCodeLbl);
   add(fieldCodeTxtFld, "w 40!, wrap");
   ind1Lbl.setFont(BookitJDialog.boldFontS);
   add(ind1Lbl);
   add(ind1TxtFld, "w 40!, wrap");
   ind2Lbl.setFont(BookitJDialog.boldFontS);
   add(ind2Lbl);
   add(ind2TxtFld, "w 40!, wrap");
   add(altFieldCodeLbl);
   add(altFieldCodeTxtFld, "w 40!, wrap");
   groupLbl.setFont(BookitJDialog.boldFontS);
   add(groupLbl);
   add(groupTxtFld, "w 40!, wrap");
   add(newRowLbl);
   add(newRowTxtFld, "w 40!, wrap");

   editMethod.setFont(BookitJDialog.boldFontS);
   add(editMethod);
   add(editMethodTxtFld, "w 40!, wrap");
   pfCodeInfoLbl.setFont(BookitJDialog.boldFontS);
   add(pfCodeInfoLbl);
   add(pfCodeInfoTxtFld, "growx, pushx, wrap");
   add(createdLbl);
   // Created and modified are display-only: setData fills them, but getData never copies them back
   // into the record.
   createdTxtFld.setEditable(false);
   add(createdTxtFld, "growx, pushx, wrap");
   add(modifiedLbl);
   modifiedTxtFld.setEditable(false);
   add(modifiedTxtFld, "growx, pushx, wrap");

   JPanel buttonPanel = new JPanel();
   buttonPanel.setLayout(new MigLayout("fill", "0[]0", "0[]0"));
   buttonPanel.add(okBtn);
   buttonPanel.add(cancelBtn);
   add(buttonPanel, "span 2, align right");

   SymAction symAction = new SymAction();
   okBtn.addActionListener(symAction);
   cancelBtn.addActionListener(symAction);

   // Every editable field gets its own SymText so that OK enablement follows each edit; the two
   // read-only fields are left out.
   orderTxtFld.getDocument().addDocumentListener(new SymText(orderTxtFld));
   beforePfCodeTxtFld.getDocument().addDocumentListener(new SymText(
       beforePfCodeTxtFld));
   fieldCodeTxtFld.getDocument().addDocumentListener(new SymText(
       fieldCodeTxtFld));
   ind1TxtFld.getDocument().addDocumentListener(new SymText(ind1TxtFld));
   ind2TxtFld.getDocument().addDocumentListener(new SymText(ind2TxtFld));
   altFieldCodeTxtFld.getDocument().addDocumentListener(new SymText(
       altFieldCodeTxtFld));
   groupTxtFld.getDocument().addDocumentListener(new SymText(groupTxtFld));
   newRowTxtFld.getDocument().addDocumentListener(new SymText(newRowTxtFld));
   editMethodTxtFld.getDocument().addDocumentListener(new SymText(
       editMethodTxtFld));
   pfCodeInfoTxtFld.getDocument().addDocumentListener(new SymText(
      pfCodeInfoTxtFld));


    // Only these five fields filter their typed characters; SymKey decides per source field which
    // characters get through.
    SymKey symKey = new SymKey();
    orderTxtFld.addKeyListener(symKey);
    groupTxtFld.addKeyListener(symKey);
    altFieldCodeTxtFld.addKeyListener(symKey);
    newRowTxtFld.addKeyListener(symKey);
    editMethodTxtFld.addKeyListener(symKey);

    // Registers OK as the close button and Cancel as the cancel button with the base dialog before
    // the first pack.
    initBTJ();

    pack();

  }

 /**
  * The title given here can later be replaced by reInitiate or setDlgInfo when the dialog type is
  * 0 or 1.
  */
 public GenFormRowDlg(JFrame parent, String title, boolean modal) {

   this(parent, modal);
   setTitle(title);

 }


  public void initTexts() {

      modifyTitleStr = getString("title_mod_gen_form_row");

      addTitleStr = getString("title_add_gen_form_row");

      okBtn.setText(getString("btn_ok"));
      cancelBtn.setText(getString("btn_cancel"));

    orderLbl.setText(getString("lbl_row_no"));
    beforePFCodeLbl.setText(getString("lbl_before_pf_code"));
    fieldCodeLbl.setText(getString("lbl_fieldcode"));
    ind1Lbl.setText(getString("lbl_ind1"));
    ind2Lbl.setText(getString("lbl_ind2"));
    altFieldCodeLbl.setText(getString("lbl_alt_rec"));
    groupLbl.setText(getString("lbl_group"));
    newRowLbl.setText(getString("lbl_new_row"));
        editMethod.setText(getString("lbl_edit_method"));
    pfCodeInfoLbl.setText(getString("lbl_pf_code_info"));

      createdLbl.setText(getString("lbl_created"));
      modifiedLbl.setText(getString("lbl_changed"));
  }

  public void initBTJ() {
    super.initBTJ();
    setCloseBtn(okBtn);
    setCancelBtn(cancelBtn);
  }

  /**
   * Dialog type 0 means add and type 1 means modify; any other type leaves the current title as it
   * is.
   */
  public void reInitiate() {

    super.reInitiate();

    if (getDialogType() == 0) {
        setTitle(addTitleStr);
    } else if (getDialogType() == 1) {
        setTitle(modifyTitleStr);
    }
  }



 /**
  * The focus request runs through invokeLater, so it takes effect after the events already queued,
  * such as the dialog becoming visible.
  */
 public void setDlgInfo(Object data, int dialogType) {

   super.setDlgInfo(data, dialogType);
   SwingUtilities.invokeLater(new Runnable() {
     public void run() {
       orderTxtFld.requestFocusInWindow();
     }
   });

   if (dialogType == 0) {
     setTitle(addTitleStr);
   } else if (dialogType == 1) {
     setTitle(modifyTitleStr);
   }
   // Even a complete record starts with OK disabled and Cancel as default, so Enter cancels; OK
   // comes on only when a later document event makes checkMandatory pass.
   okBtn.setEnabled(false);
   setDefaultBtn(cancelBtn);

 }


  /**
   * Integer fields are shown as decimal text and null shows as an empty field, so that getData can
   * map an empty field back to null.
   */
  public void setData(Object data) {

      super.setData(data);

      GenFormRowCon genFormRowCon = (GenFormRowCon) data;

      if(genFormRowCon.orderInt != null)
         orderTxtFld.setText(""+genFormRowCon.orderInt);
      else
          orderTxtFld.setText("");

      beforePfCodeTxtFld.setText(genFormRowCon.beforePfCodeStr);
      fieldCodeTxtFld.setText(genFormRowCon.fieldCodeStr);
      ind1TxtFld.setText(genFormRowCon.ind1Str);
      ind2TxtFld.setText(genFormRowCon.ind2Str);
      altFieldCodeTxtFld.setText(genFormRowCon.altFieldCodeStr);

      if (genFormRowCon.groupInt != null) 
         groupTxtFld.setText(""+genFormRowCon.groupInt);
      else
         groupTxtFld.setText("");
      
      newRowTxtFld.setText(genFormRowCon.newRowStr);

      if (genFormRowCon.editMethodInt != null)
        editMethodTxtFld.setText(""+genFormRowCon.editMethodInt);
      else
          editMethodTxtFld.setText("");

      pfCodeInfoTxtFld.setText(genFormRowCon.pfCodeInfoStr);
      modifiedTxtFld.setText(genFormRowCon.modifiedStr);
      createdTxtFld.setText(genFormRowCon.createdStr);
  }


  /**
   * Changes and returns the same record object that the dialog holds, rather than a new one; an
   * empty numeric field becomes null and any other text is parsed as a decimal Integer.
   */
  public Object getData() {

    GenFormRowCon genFormRowCon = (GenFormRowCon) data;

    if (orderTxtFld.getText().length() == 0) {
      genFormRowCon.orderInt = null;
    } else {
      genFormRowCon.orderInt = new Integer(orderTxtFld.getText());
    }
    genFormRowCon.beforePfCodeStr = beforePfCodeTxtFld.getText();
    genFormRowCon.fieldCodeStr = fieldCodeTxtFld.getText();
    genFormRowCon.ind1Str = ind1TxtFld.getText();
    genFormRowCon.ind2Str = ind2TxtFld.getText();
    genFormRowCon.altFieldCodeStr = altFieldCodeTxtFld.getText();
    if (groupTxtFld.getText().length() == 0) {
      genFormRowCon.groupInt = null;
    } else {
      genFormRowCon.groupInt = new Integer(groupTxtFld.getText());
    }
    genFormRowCon.newRowStr = newRowTxtFld.getText();
    if (editMethodTxtFld.getText().length() == 0) {
      genFormRowCon.editMethodInt = null;
    } else {
      genFormRowCon.editMethodInt = new Integer(editMethodTxtFld.getText());
    }
    genFormRowCon.pfCodeInfoStr = pfCodeInfoTxtFld.getText();

    return genFormRowCon;

  }

  /**
   * Puts the focus back on the order field after pending events have been handled.
   */
  public void handleError() {

    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        orderTxtFld.requestFocusInWindow();
      }

    });
  }

  /**
   * Holds the field it was attached to, so that one class can apply the rule for that field.
   */
  private class SymText
      implements DocumentListener {

    private final Object parentComponent;

    public SymText(Object component) {
      parentComponent = component;
    }

      /**
       * Field code must be exactly 3 characters and each indicator exactly 1, shown as black text,
       * otherwise red; e.g. "24" in the field code shows red. Every field then re-runs
       * checkEnable.
       */
      public void textValueChanged() {

          if  (parentComponent == fieldCodeTxtFld) {
              if (fieldCodeTxtFld.getText().length() == 3)
                  fieldCodeTxtFld.setForeground(Color.black);
              else
                  fieldCodeTxtFld.setForeground(Color.red);
          } else if  (parentComponent == ind1TxtFld) {
              if (ind1TxtFld.getText().length() == 1)
                  ind1TxtFld.setForeground(Color.black);
              else
                  ind1TxtFld.setForeground(Color.red);
          } else if  (parentComponent == ind2TxtFld) {
              if (ind2TxtFld.getText().length() == 1)
                  ind2TxtFld.setForeground(Color.black);
              else
                  ind2TxtFld.setForeground(Color.red);
          }

          checkEnable();

      }

    public void insertUpdate(DocumentEvent e) {
      textValueChanged();
    }
    public void removeUpdate(DocumentEvent e) {
      textValueChanged();
    }
    /**
     * Plain-text documents fire this only for attribute changes, which cannot affect the checks.
     */
    public void changedUpdate(DocumentEvent e) {
    }
  }

    /**
     * Changes the button state only on a transition, so the default button is not reassigned on
     * every keystroke.
     */
    private void checkEnable() {

        boolean enableOK;


        enableOK = checkMandatory();

        if (enableOK) {
            if (!okBtn.isEnabled()) {
               okBtn.setEnabled(true);
               setDefaultBtn(okBtn);
            }
        } else {
           if (okBtn.isEnabled()) {
              okBtn.setEnabled(false);
              setDefaultBtn(cancelBtn);
           }
        }

    }


   /**
    * Before-PF code, alternative field code and new row are optional; every other editable field
    * needs content, with exact lengths for field code (3), the indicators (1) and the edit method
    * (1).
    */
   private boolean checkMandatory() {

       if (orderTxtFld.getText().length() == 0)
          return false;

       if (fieldCodeTxtFld.getText().length() != 3)
          return false;

       if (ind1TxtFld.getText().length() != 1)
          return false;

       if (ind2TxtFld.getText().length() != 1)
          return false;

       if (groupTxtFld.getText().length() == 0)
          return false;

       if (editMethodTxtFld.getText().length() != 1)
          return false;

       if (pfCodeInfoTxtFld.getText().length() == 0)
           return false;

       return true;

    }


 /**
  * Sends each click to the handler that matches its source button.
  */
 class SymAction
     implements ActionListener {

   public void actionPerformed(ActionEvent event) {
     Object object = event.getSource();
     if (object == okBtn)
       okBtn_Action();
     else if (object == cancelBtn)
       cancelBtn_Action();
   }
 }


 /**
  * With edit method "8", the PF code info must be a valid interval; a failed check shows a
  * message, moves the focus there and does not call back. A valid interval never gives a negative
  * start, because the start text cannot hold '-'.
  */
 void okBtn_Action() {
     if (editMethodTxtFld.getText().equals("8")) {
         if (checkValidIntervall(pfCodeInfoTxtFld.getText())<0) {
             displayInfoDlg(getString("txt_incorrect_interval"));
             SwingUtilities.invokeLater(new Runnable() {
                     public void run() {
                         pfCodeInfoTxtFld.requestFocusInWindow();
                     }    
             });      
             return;
         }
     }
     
     // The record from getData is handed to the parent together with the current dialog type.
     parentFrame.dlgCallback(getData(), getDialogType(), this);
 }

 // Returns the start of a "from-to" interval (optionally prefixed by '$' and
 // one more char, terminated by '%'), or -1 if the text is not a valid interval.
 private int checkValidIntervall(String pfCodeInfoTxt) {
        // Set only when a '-' separator is found; without one the text is rejected.
        boolean haveMinusChar=false; 
        StringBuffer data=new StringBuffer (pfCodeInfoTxt);
        StringBuffer from_str=new StringBuffer(10);
        StringBuffer tom_str=new StringBuffer(10);
        int ix=0;
        char tmpch;
        
        tmpch=getCh(data,ix);
        
        // Example: "$A5-9" skips '$' and 'A', reads from "5" and to "9", and returns 5.
        if (tmpch=='$') {
            ix++; ix++;
            tmpch=getCh(data,ix);
        }
        
        // The start ends at the end of the text, at '-' or at '%'; e.g. "10-20%" gives from "10".
        while (tmpch!='\0' && tmpch!='-' && tmpch!='%') {
            from_str.append(tmpch);
            ix++;
            tmpch=getCh(data,ix);
        }
        
        if (tmpch=='-') {
            haveMinusChar=true;
            ix++;
            
            tmpch=getCh(data,ix);
            
            // The end value runs up to '%' or the end of the text, and anything after '%' is
            // ignored; "10-" leaves it empty, so parsing fails and -1 is returned.
            while (tmpch!='\0' && tmpch!='%') {
                tom_str.append(tmpch);
                ix++;
                tmpch=getCh(data,ix);
            }
            
        } else {
            tom_str.append(from_str.toString());
        }
        // A single number such as "15" is rejected here, even though from and to were both filled.
        if (!haveMinusChar) return -1;
        
        int from=0;
        int tom=0;
        
        // Non-numeric or out-of-int-range parts return -1 rather than throwing.
        try {
            from=Integer.parseInt(from_str.toString());
            tom=Integer.parseInt(tom_str.toString());
        } catch (NumberFormatException nfe) {
            return -1;
        }
        
        // A descending range such as "20-10" is rejected; an equal range such as "7-7" returns 7.
        if (tom<from) {
            return -1;
        }
        
        return from;
 }
    
 /**
  * '\0' marks the end of the text for the parsing loops, so a NUL character inside the text also
  * ends the scan.
  */
 private char getCh(StringBuffer data, int ix) {
        if (ix>=data.length()) return '\0' ;
        
        return data.charAt(ix);
 }
 
 /**
  * Null in place of a record tells the parent that the dialog was cancelled.
  */
 void cancelBtn_Action() {
   parentFrame.dlgCallback(null, getDialogType(), this);
 }

 private class SymKey extends KeyAdapter {

   /**
    * A consumed keyTyped event does not insert its character. Order and group take digits only,
    * the alternative field code and new row take only '*', and the edit method takes 0, 1, 3, 4,
    * 5, 8 or 9.
    */
   public void keyTyped(KeyEvent event) {

      Object object = event.getSource();
      char ch = event.getKeyChar();

      if (object == orderTxtFld || object == groupTxtFld) {
         if (!(Character.isDigit(ch))) {
         event.consume();
         }
      } else if (object == altFieldCodeTxtFld || object == newRowTxtFld) {
        if (!(ch=='*')) {
          event.consume();
        }
      } else if (object == editMethodTxtFld) {
          if (!(ch=='0' || ch=='1' || ch=='3' || ch=='4' || ch=='5' || ch=='8' || ch=='9'))  {
          event.consume();
          }
      }

   }
 }

 /**
  * Does nothing; the given panel is ignored.
  */
 public void setHandler(javax.swing.JPanel handler) {
 }

}
