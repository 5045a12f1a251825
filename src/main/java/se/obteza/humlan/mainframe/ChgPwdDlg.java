/*
 * Collects a user name and an e-mail address and calls the stored procedure
 * pkg_sy_user.do_update_and_send_password with them, committing on success. The base constructor
 * builds the form, attaches a SymText listener to each field, sends both buttons to SymAction and
 * registers both fields with the required-fields watcher. Each text insert or removal ends in
 * checkEnable, which keeps OK enabled and default only while both fields are non-empty. OK closes
 * the dialog only after a successful commit; an SQLException keeps it open and shows the message
 * in errorLbl.
 */
package se.obteza.humlan.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJSeparator;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.util.DefaultRequiredFieldsWatcher;
import se.obteza.humlan.components.util.RequiredFieldsWatcher;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.SPObj;

public class ChgPwdDlg extends BookitJDialog {

   private static final long   serialVersionUID = 3989647841236035349L;

   private boolean             disableEventendbool;

   private JLabel              userLbl          = new JLabel();

   private JLabel              emailLbl         = new JLabel();

   private BookitJTextField    userTxtFld       = new BookitJTextField();

   private BookitJTextField    emailTxtFld      = new BookitJTextField();

   private JButton             okBtn            = new DefaultActionButton();

   private JButton             cancelBtn        = new DefaultActionButton();

   private JLabel              msgLbl           = new JLabel();

   private JLabel              errorLbl         = new JLabel();

   private RequiredFieldsWatcher requiredFieldsWatcher;

   // Database.
   private DBConn              db               = null;

   /**
    * Builds and packs the dialog while it is still hidden. The db given here is used directly by
    * okBtn_Action, so it must be non-null before OK can be pressed.
    */
   public ChgPwdDlg(
      DBConn db,
      JFrame parent,
      boolean modal
   )
   {
      super(parent, modal);

      setLayout( new MigLayout( "fill" ) );
      setVisible( false );
      this.db = db;

      // Building the GUI.
      add( msgLbl, "span 2, grow, height 30!, wrap" );
      add( new BookitJSeparator(), "span, grow, wrap" );
      
      add( userLbl );
      add( userTxtFld, "w 200, wrap" );
      
      add( emailLbl );
      add( emailTxtFld, "w 200, wrap" );

      add( errorLbl, "span 2, grow, height 30!, wrap" );
      
      
      JPanel buttonPanel = new JPanel( new MigLayout( "ins 0" ) );
      buttonPanel.add( okBtn );
      buttonPanel.add( cancelBtn );
      add( buttonPanel, "span 2, align right" );

      // ***************************************************************
      // REGISTER LISTENERS

      userTxtFld.getDocument().addDocumentListener( new SymText( userTxtFld ) );
      emailTxtFld.getDocument().addDocumentListener( new SymText( emailTxtFld ) );
      
      SymAction lSymAction = new SymAction();
      okBtn.addActionListener( lSymAction );
      cancelBtn.addActionListener( lSymAction );

      // ***************************************************************
      // Create required fields watcher.
      requiredFieldsWatcher = new DefaultRequiredFieldsWatcher( okBtn, cancelBtn, this );
      requiredFieldsWatcher.add( userTxtFld );
      requiredFieldsWatcher.add( emailTxtFld );      

      initBTJ();
      pack();
      // Runs last so that checkEnable sees two empty fields: OK starts disabled and Cancel starts
      // as the default button.
      clearFields();
   }

   public ChgPwdDlg(
      DBConn db,
      JFrame parent,
      String title,
      String user,
      boolean modal
   )
   {
      // Delegates to the title constructor and then fills the user field. With a non-empty user,
      // OK still stays disabled until an e-mail is typed.
      this( db,
            parent,
            title,
            modal );
      setUser(user);
   }

   public ChgPwdDlg(
      DBConn db,
      JFrame parent,
      String title,
      boolean modal
   )
   {
      this( db,
            parent,
            modal );
      setTitle( title );
   }

   @Override
   public void initTexts()
   {
      // -------------------------------------------------------------
      // Dialog related text.
      okBtn.setText( getString( "btn_ok" ) );
      cancelBtn.setText( getString( "btn_cancel" ) );
      
      userLbl.setText( getString( "lbl_user" ) );
      emailLbl.setText( getString( "lbl_email" ) );
      
      msgLbl.setText( getString( "lbl_chg_pwd_msg" ) );      
      // Starts with no error text, because okBtn_Action writes to this label only when the call
      // fails.
      errorLbl.setText("");
   }

   @Override
   public void initBTJ()
   {
      super.initBTJ();
      setCloseBtn( okBtn );
      setCancelBtn( cancelBtn );
   }

   @Override
   public void reInitiate()
   {
      super.reInitiate();
   }

   @Override
   public void setDlgInfo(
      Object data,
      int type
   )
   {
      super.setDlgInfo( data,
                        type );
      
      // Each time the dialog is prepared, the watcher is reset, focus moves to the user field and
      // the OK state is recomputed from the current text.
      requiredFieldsWatcher.reset();

      userTxtFld.requestFocusInWindow();
      checkEnable();
      // Assures the layout of the components
      pack();
   }

   @Override
   public synchronized void show()
   {
      super.show();
   }

   @Override
   public void close()
   {
      // Routes the window close to the cancel path, so closing the dialog never runs the stored
      // procedure.
      cancelBtn_Action();
   }

   public void setUser(
      String user
   )
   {
      userTxtFld.setText(user);
      checkEnable();
   }
   
   /**
    * Uses text length only, so a field holding just a space counts as entered. For example, user
    * "x" with an empty e-mail gives lengths 1 and 0, so OK is disabled and Cancel becomes the
    * default.
    */
   private void checkEnable()
   {
      // ok-button is enabled only when both user and e-mail are entered
         if (userTxtFld.getText().length() > 0 && emailTxtFld.getText().length() > 0)
         {
            okBtn.setEnabled( true );
            setDefaultBtn( okBtn );
         }
         else
         {
            okBtn.setEnabled( false );
            setDefaultBtn( cancelBtn );
         }
   }

   public void clearFields()
   {
      // setUser runs checkEnable while the e-mail may still hold text. The following setText fires
      // SymText again, so the final state is still OK disabled.
      setUser("");
      emailTxtFld.setText("");
      errorLbl.setText("");
   }

   @Override
   public void setData(
      Object data
   )
   {
      super.setData( data );
   }

   @Override
   public Object getData()
   {
      // Always returns an empty string, so the dialog hands no data back to its caller.
      return "";
   }

   @Override
   public void setHandler(
      JPanel handler
   )
   {
   }

   @Override
   public void handleError()
   {
   }
   
   // -------------------------------------------------------------
   // ACTION HANDLERS

   class SymAction implements ActionListener
   {

      @Override
      public void actionPerformed(
         ActionEvent event
      )
      {
         Object object = event.getSource();
         if ( object == okBtn )
         {
            okBtn_Action();
         }
         else if ( object == cancelBtn )
         {
            cancelBtn_Action();
         }

      }
   }

   void okBtn_Action()
   {
      try
      {
         // IN parameters are added in order, user name first and then e-mail.
         SPObj spObj = new SPObj( "pkg_sy_user.do_update_and_send_password" );
         spObj.setIn(userTxtFld.getText());
         spObj.setIn(emailTxtFld.getText());
         db.exesp( spObj );
         // Commits only if exesp returned normally. A thrown SQLException skips both the commit
         // and the close.
         db.commit();
         
         // Calls super.close directly, because this class's close() is overridden to take the
         // cancel path.
         super.close();
         
      }
      catch ( SQLException ce )
      {
         // Leaves both fields filled so the user can correct them and press OK again.
         errorLbl.setText( ce.getMessage() );
      }
   }

   void cancelBtn_Action()
   {
      super.close();
   }

   /**
    * Remembers which field's document it listens to, so one listener class can dispatch to the
    * matching handler.
    */
   private class SymText implements DocumentListener
   {

      private final Object parentComponent;

      public SymText(
         Object parentComponent
      )
      {
         this.parentComponent = parentComponent;
      }

      private void textValueChanged()
      {
         if ( parentComponent == userTxtFld )
         {
            userTxtFld_TextValueChanged();
         }
         else if ( parentComponent == emailTxtFld )
         {
            emailTxtFld_TextValueChanged();
         }
      }

      @Override
      public void insertUpdate(
         DocumentEvent e
      )
      {
         textValueChanged();
      }

      @Override
      public void removeUpdate(
         DocumentEvent e
      )
      {
         textValueChanged();
      }

      @Override
      public void changedUpdate(
         DocumentEvent e
      )
      {
      }
   }

   /**
    * Both field handlers only re-run checkEnable; the watcher registered in the constructor is
    * separate from this check.
    */
   void userTxtFld_TextValueChanged()
   {
      checkEnable();
   }

   void emailTxtFld_TextValueChanged()
   {
      checkEnable();
   }
}
