/*
 * Shows a small start-up window where the user picks an organisation group, a branch and a
 * circulation unit, then stores the chosen ids in GlobalInfo and opens BookitMainFrame. The
 * constructor lays out the components and registers listeners. The first addNotify adjusts for
 * insets and calls initBTJ, which adds a key listener to every component and loads the resource
 * texts. initDb must then run to fill the combos from the database, presetting them when
 * ConnectionParams.getValueDefCircUnit is true. Selections cascade: a group change refills
 * branches, a branch change refills circulation units, and SymItem enables OK only when branch and
 * unit are both past the placeholder at index 0.
 */
package se.obteza.humlan.mainframe;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.CustomDlg;
import se.obteza.humlan.database.ConnectionParams;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.CiUnit;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.database.ge.GeOrgGroup;
import se.obteza.humlan.database.ge.GeOrgGroupCon;
import se.obteza.humlan.database.sy.Licence;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.util.OrderedTable;

/**
 * Frame to choose user circulation unit
 */

public class ChooseCiUnitFrame
   extends JFrame
{
   private static final long serialVersionUID = 1L;

   private static Logger   logger               = Logger.getLogger( ChooseCiUnitFrame.class );
   /**
    * Inserted between package and class name to build the bundle base name, e.g.
    * se.obteza.humlan.mainframe.resources.ChooseCiUnitFrame.
    */
   private static final String    RESOURCES  = ".resources.";
   /**
    * Static, so it is shared by all instances; null means not yet loaded, which initBTJ checks
    * before deciding to load or only reapply texts.
    */
   private static ResourceBundle  resourceBundleS = null;
   /**
    * Placeholder kept at index 0 of the combos, so index 0 always means nothing chosen and table
    * positions sit one below combo indexes.
    */
   private String            noChoiceMadeStr    = GlobalParams.PARAM_NO_CHOICE_MADE;

   /**
    * Set by the first addNotify so that the inset shift and initBTJ run only once, even if the
    * frame's peer is recreated.
    */
   boolean                   fComponentsAdjusted = false;
   private KeyAd             keyAd;
   /**
    * Filled by initBTJ with the frame and all nested components, each of which gets keyAd.
    */
   private java.util.Vector<Component> componentVec;
   /**
    * The OK button's font doubles as its enabled flag: bold means usable, and frame_KeyPress reads
    * it for the Enter key.
    */
   private Font              boldFont           = BookitJDialog.boldFontS;
   private Font              plainFont          = BookitJDialog.plainFontS;

   private CustomDlg         infoDlg;
   private CustomDlg         errorDlg;
   private DBConn            db;
   private CiUnit            ciUnit;
   private GeOrgGroup        geOrgGroup;
   private GeOrg             geOrg;
   private Licence           mLicence;
   /**
    * Ordered tables map ids to names in display order; combo index i holds the entry at table
    * position i-1, and names are mapped back to ids by getKey.
    */
   private OrderedTable<Integer, GeOrgGroupCon>     geOrgGroupTab;
   private OrderedTable<Integer, String>     branchOrdTab;
   private OrderedTable<Integer, String>     ciUnitOrdTab;
   private String            titleStr;

   private JLabel            geOrgGroupLbl      = new JLabel();
   private JComboBox<String>        geOrgGroupChoice   = new JComboBox<String>();
   private JLabel            branchLbl          = new JLabel();
   private JLabel            ciUnitLbl          = new JLabel();
   private JButton           okBtn              = new JButton();
   private JComboBox<String>        branchChoice       = new JComboBox<String>();
   private JComboBox<String>        ciUnitChoice       = new JComboBox<String>();
   /**
    * Held as a field so fillGeOrgGroupChoiceChoice can attach it to the group combo only after
    * that combo is filled.
    */
   private SymItem           lSymItem;

   public ChooseCiUnitFrame()
   {
      // Set the frame identity.
      setLayout( new MigLayout("fill") );
      // Provisional size; initDb ends with pack, which resizes to the preferred layout.
      setSize( 350, 98 );
      setBackground( SystemColor.control );
      setForeground( SystemColor.controlText );

      // Add components.
      add( geOrgGroupLbl);
      // MigLayout constraints let each combo stretch horizontally and end the row, so every label
      // and combo pair forms one row.
      add( geOrgGroupChoice, "growx, pushx, wrap" );
      add( branchLbl );
      add( branchChoice, "growx, pushx, wrap" );
      add( ciUnitLbl );
      add( ciUnitChoice, "growx, pushx, wrap" );
      add( okBtn );
      
      // Adding okBtn to this panel moves it out of the frame, since a Swing component has only one
      // parent; the panel centres it across both columns.
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout( new MigLayout("fill", "0[]0", "0[]0"));
      buttonPanel.add(okBtn);
      add(buttonPanel, "span 2, align center");
      
      // With a configured default unit, initDb preselects branch and unit, so OK starts enabled;
      // otherwise it waits for SymItem.
      if ( ConnectionParams.getValueDefCircUnit() == true )
      {
         okBtn.setEnabled( true );
         okBtn.setFont( boldFont );
      }
      else
      {
         okBtn.setEnabled( false );
         okBtn.setFont( plainFont );
      }

      // Register listeners.
      SymWindow aSymWindow = new SymWindow();
      this.addWindowListener( aSymWindow );
      SymAction lSymAction = new SymAction();
      okBtn.addActionListener( lSymAction );
      // Branch and unit listeners are attached here, before initDb fills the combos, so those
      // fills already trigger the cascade.
      lSymItem = new SymItem();
      branchChoice.addItemListener( lSymItem );
      ciUnitChoice.addItemListener( lSymItem );
   }

   /**
    * Initlaise all texts used on GUI components.
    */
   public void initTexts()
   {
      // Stored rather than applied; initBTJ passes it to setTitle.
      titleStr = getString( "title_ci_unit" );
      geOrgGroupLbl.setText( getString( "lbl_unitgroup" ) );
      branchLbl.setText( getString( "lbl_loan_unit" ) );
      ciUnitLbl.setText( getString( "lbl_circ_unit" ) );
      okBtn.setText( getString( "btn_ok" ) );
   }

   /**
    * Load resource bundle and initialize global used variables.
    */
   public void initiate(
   )
   {
      // Get resource bundle for actual language.
      String path = "";
      try {
         // Example: for se.obteza.humlan.mainframe.ChooseCiUnitFrame the last dot splits package
         // se.obteza.humlan.mainframe from class ChooseCiUnitFrame.
         String fullPath = getClass().getName();
         int index = fullPath.lastIndexOf('.');
         String className = fullPath.substring(index + 1);
         String packageName = fullPath.substring(0, index);

         path = packageName + RESOURCES + className;

         // If loading fails the field keeps its previous value, null on the first call, and
         // getString then returns marker strings.
         resourceBundleS = ResourceBundle.getBundle(path);
      }
      catch( Exception e ) {
         logger.debug(e, e);
         logger.debug("Sökväg: "+path);
      }
      
      // Texts are reapplied after every load so a reInitiate switches visible labels to the new
      // language.
      initTexts();
   }

   /**
    * Unloads the reerence to the present resource bundle and reloads it
    * to set language.
    */
   public void reInitiate(
   )
   {
      // Clearing first forces initiate to load the bundle fresh instead of reusing the static one.
      resourceBundleS = null;
      initiate();
   }


   /**
    * Returns a string from resource bundle, used by GUI components.
    * @param key Name of key.
    */
   public String getString(
      String key
   )
   {
      try
      {
         // A null bundle raises NullPointerException and an unknown key MissingResourceException;
         // both fall to the catch.
         return resourceBundleS.getString( key );
      }
      catch ( Exception e )
      {
         logger.debug( e, e );
         // Example: missing key btn_ok shows as ?btn_ok, making absent entries visible on screen.
         return "?" + key;
      }
   }

   /**
    * Retrieves all components in the dialog and store reference in componentVec.
    * @param cont Container where to find components, usually this dialog.
    */
   public void getAllComponents(
      Container cont
   )
   {
      // The sized array is replaced at once by the array getComponents returns.
      Component[] tempComp = new Component[cont.getComponentCount()];
      tempComp = cont.getComponents();
      for (int i = 0; i < tempComp.length; i++)
      {
         try
         {
            // Recurses depth-first; the cast fails only for a component that is not a Container,
            // and that failure is ignored so the component is still added below.
            getAllComponents( (Container) tempComp[i] );
         }
         catch (Exception e)
         {
         }

         // Each child is appended after its own descendants, so deeper components come first.
         componentVec.addElement( tempComp[i] );
      }
   }

   /**
    * Add a keylistener on components in Comp.
    */
   private void addKeyLsnr()
   {
      int size = componentVec.size();
      Component c;

      for (int i = 0; i < size; i++)
      {
         c = componentVec.elementAt( i );
         c.addKeyListener( keyAd );
      }
   }
   
   private void displayWarning( SQLException e )
   {
      // Codes of 50000 and above go to the info dialog with type 2, e.g. 50001; lower codes go to
      // the error dialog with type 1.
      if ( e.getErrorCode() >= 50000 )
      {
         if ( infoDlg == null )
         {
            // Each dialog is created on first use and reused afterwards.
            infoDlg = new CustomDlg( this );
         }
         infoDlg.showDlg( 2, e.getMessage(), 0, 0 );
      }
      else
      {
         if ( errorDlg == null )
         {
            errorDlg = new CustomDlg( this );
         }
         errorDlg.showDlg( 1, e.getMessage(), 0, 0 );
      }
   }

   private void displayInfoDlg( String msg )
   {
      if ( infoDlg == null )
      {
         infoDlg = new CustomDlg( this );
      }
      infoDlg.showDlg( 2, msg, 0, 0 );  
   }
   
   /**
    * Initiate Bookit standard components.
    */
   public void initBTJ()
   {
    	try
    	{  
    		// A missing icon is only logged; start-up continues.
    		setIconImage(Tools.getImage("images/bookit32x32.png"));
    	}
    	catch (Exception e)
   	{
    		logger.debug( e, e );
    	}
    	
      componentVec = new java.util.Vector<Component>();
      // The frame itself is included so key presses with focus on it also reach keyAd.
      componentVec.addElement( this );
      getAllComponents( this );
      keyAd = new KeyAd();
      // Only components present now get the listener; anything added later would not react to F2
      // or Enter.
      addKeyLsnr();
      // Another instance may already have loaded the static bundle, in which case only the texts
      // are applied.
      if ( resourceBundleS == null )
      {
         initiate();
      }
      else
      {
         initTexts();
      }
      setTitle( titleStr );
      Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
      // Offsets the top-left corner from screen centre by fixed amounts; on a 1920x1080 screen it
      // lands at (845, 483).
      this.setLocation( d.width / 2 - 115, d.height / 2 - 57 );
   }

   /**
    * Initiate all instance variables that are reliant on a db connection.
    */
   public void initDb(
      DBConn dbConn
   )
   {
      try
      {
         // Adding "noChoiceMadeStr" will lead to empty selection of choices if exiting database doesn't have "noChoiceMadeStr".
         branchChoice.addItem( noChoiceMadeStr );
         ciUnitChoice.addItem( noChoiceMadeStr );
         db = dbConn;
         // These helpers share the connection and are used later by the event handlers, so initDb
         // must run before the user can change a selection.
         ciUnit = new CiUnit( db );
         geOrg = new GeOrg( db );

         // fill choice with the branches
         branchOrdTab = geOrg.getAllBranchForOrg();
         Enumeration<String> e = branchOrdTab.elements();
         while ( e.hasMoreElements() )
            branchChoice.addItem( e.nextElement() );

         // Preset path: load units for the branch held in GlobalInfo and select both names found
         // by their ids.
         if ( ConnectionParams.getValueDefCircUnit() == true )
         {
            ciUnitOrdTab = ciUnit.getAllForOrg( GlobalInfo.getBranchId() );

            // fill choice with the circulation units
            e = ciUnitOrdTab.elements();
            while (e.hasMoreElements())
               ciUnitChoice.addItem( e.nextElement() );

            // set the branch and circ unit retrieved from the db
            branchChoice.setSelectedItem( branchOrdTab.get( new Integer( GlobalInfo.getBranchId() ) ) );
            // Must come after the branch selection, otherwise the branch handler would wipe this
            // unit choice.
            ciUnitChoice.setSelectedItem( ciUnitOrdTab.get( new Integer( GlobalInfo.getUnitId() ) ) );
         }
         else
         {
            branchChoice.setSelectedIndex( 0 );
            ciUnitChoice.setSelectedIndex( 0 );
            // Without a preset, units stay disabled until a branch is chosen.
            ciUnitChoice.setEnabled( false );
         }
         // Runs last so the group combo's listener is attached only after everything else is
         // filled.
         fillGeOrgGroupChoiceChoice();
      }
      catch ( java.sql.SQLException sE )
      {
         displayWarning( sE );
      }
      // Packs even after an SQL error, sizing the frame to whatever was loaded.
      pack();
   }

   /**
    * Fills the unit group choice with the groups of the account organisation.
    */
   private void fillGeOrgGroupChoiceChoice()
   {
      // Placeholder at index 0; the group at table position i appears at combo index i+1.
      geOrgGroupChoice.addItem( GlobalParams.PARAM_NO_CHOICE_MADE );
      
      try
      {
         geOrgGroup = new GeOrgGroup( db );
         geOrgGroupTab = geOrgGroup.getGeOrgGroupAccount( GlobalInfo.getAcctOrgId() );
         Enumeration<GeOrgGroupCon> e = geOrgGroupTab.elements();
         GeOrgGroupCon geOrgGroupCon;
         while ( e.hasMoreElements() )
         {
            geOrgGroupCon = e.nextElement();
            geOrgGroupChoice.addItem( geOrgGroupCon.getGrpName() );
         }         
         
         // Only preset org group if GlobalInfo.getOrgGrpId is not null and is one of the account's groups.
         if (GlobalInfo.getOrgGrpId() == null || geOrgGroupTab.get( GlobalInfo.getOrgGrpId() ) == null)
         {
            geOrgGroupChoice.setSelectedIndex( 0 );
         }
         else
         {
            // This preset happens before the listener is attached below, so it does not trigger a
            // branch refill.
            geOrgGroupChoice.setSelectedItem( geOrgGroupTab.get( GlobalInfo.getOrgGrpId() ).getGrpName() );
         }
               
         // disable org group choice if there are no organisation groups defined or if user does not have privileges "ACCESS_OTHER_UNITS"
         if( geOrgGroupTab.isEmpty() || !GlobalParams.ACCESS_OTHER_UNITS ) 
         {
            geOrgGroupChoice.setEnabled( false );
            geOrgGroupLbl.setEnabled( false );
         }
       
         // Attached only after filling and presetting, so those steps do not run
         // geOrgGroupChoice_ItemStateChanged.
         geOrgGroupChoice.addItemListener( lSymItem );
      }
      catch ( SQLException e )
      {
         displayWarning( e );
      }
      
      // disable branch choice if user does not have privileges "ACCESS_OTHER_UNITS"
      if( !GlobalParams.ACCESS_OTHER_UNITS )
      {
         // Applied even when the group query failed, since it sits outside the try.
         branchChoice.setEnabled( false );
         branchLbl.setEnabled( false );
      }
   }

   /**
    * Control frame layout.
    */
   @Override
   public void addNotify()
   {
      // Size is read before super.addNotify because insets are known only once the peer exists;
      // e.g. 350x98 with insets 8, 8, 31, 8 becomes 366x137.
      Dimension d = getSize();
      super.addNotify();

      if ( fComponentsAdjusted )
         return;
      setSize( getInsets().left + getInsets().right + d.width, getInsets().top + getInsets().bottom + d.height );
      Component[] components = getComponents();
      int i = 0;
      while ( i < components.length )
      {
         Point p = components[i].getLocation();
         // Moves each component down and right by the insets so it is not hidden under the border
         // or title bar.
         p.translate( getInsets().left, getInsets().top );
         components[i].setLocation( p );
         i = i + 1;
      }
      fComponentsAdjusted = true;
      // So key listeners, texts, title and position are set up when the frame first becomes
      // displayable.
      initBTJ();
   }

   // **********************************************************
   // EVENT HANDLERS

   /**
    * KeyListener.
    */
   class KeyAd
      extends KeyAdapter
   {
      @Override
      public void keyPressed(
         KeyEvent event
      )
      {
         frame_KeyPress( event );
      }
   }

   void frame_KeyPress(
      KeyEvent event
   )
   {
      // F2 sends an action event straight to okBtn, which SymAction routes to okBtn_Action.
      if ( event.getKeyCode() == KeyEvent.VK_F2 )
      {
         okBtn.requestFocusInWindow();
         okBtn.dispatchEvent( new ActionEvent( okBtn,
                                               ActionEvent.ACTION_PERFORMED,
                                               null ) );
      }
      else if (event.getKeyCode() == KeyEvent.VK_ENTER)
      {
         // Enter acts only when the font is bold, which is set together with enabling, so a
         // disabled OK is not triggered by Enter.
         if ( !okBtn.getFont().isPlain() )
         {
            okBtn.requestFocusInWindow();
            okBtn.dispatchEvent( new ActionEvent( okBtn,
                                                  ActionEvent.ACTION_PERFORMED,
                                                  null ) );
         }
      }
   }

   /**
    * WindowListener.
    */
   class SymWindow
      extends WindowAdapter
   {
      @Override
      public void windowClosing(
         WindowEvent event
      )
      {
         Object object = event.getSource();
         // Reacts only to this frame's own closing event.
         if ( object == ChooseCiUnitFrame.this )
            loginFrame_WindowClosing();
      }
   }

   void loginFrame_WindowClosing()
   {
      // Closing removes this user's licence row and commits before the connection is closed and
      // the JVM exits.
      setVisible( false );
      try
      {
         if ( db != null && !db.isClosed() )
         {
             try 
             {
            	 mLicence = new Licence( db );            
            	 mLicence.delete( GlobalParams.USER_LIC_ID );
            	 db.commit();
             }
             catch (SQLException e)
             {
            	 logger.warn( e, e );
            	 logger.debug( "Unable to remove user licence ID " + GlobalParams.USER_LIC_ID );
             }            
         }
         // Any exception from here, including a null db, is swallowed so that System.exit is still
         // reached.
         db.close();
      }
      catch ( Exception e )
      {}
      System.exit( 0 );
   }

   /**
    * ActionListener.
    */
   class SymAction
      implements ActionListener
   {
      @Override
      public void actionPerformed(
         ActionEvent event
      )
      {
         Object object = event.getSource();
         if ( object == okBtn )
            okBtn_Action();
      }
   }

   /**
    * Activate action from ok-button. Starting BookIt.
    */
   void okBtn_Action()
   {
      try
      {
         // geOrgGroup.
         if ( geOrgGroupChoice.getSelectedIndex() == 0 )
         {
            GlobalInfo.setOrgGrpId(null);
         }
         else
         {
            // Combo index minus one gives the table position; e.g. index 3 yields getKeyAt(2), the
            // third group's id.
            GlobalInfo.setOrgGrpId(geOrgGroupTab.getKeyAt(geOrgGroupChoice.getSelectedIndex() -1));
         }
                  
         // lend and circ units.
         GlobalInfo.setBranchId( branchOrdTab.getKey( (String)branchChoice.getSelectedItem()).intValue() );
         GlobalInfo.setUnitId( ciUnitOrdTab.getKey( (String)ciUnitChoice.getSelectedItem()).intValue() );
         
         // Called for effect; its result is unused before the connection method is read.
         ConnectionParams.getConnectionParamInstance();
         if ( ConnectionParams.getConnectionMethod() == ConnectionParams.ConnectionMethods.HTTP)
         {
        	 // HTTP connections receive the full session context from GlobalInfo; other methods
        	 // get only the caller name.
        	 db.setInfoHttp("ChooseCiUnitFrame", GlobalInfo.getUserId(), 
        			 GlobalInfo.getAcctOrgId(), GlobalInfo.getBranchId(), 
        			 GlobalInfo.getUnitId(), GlobalInfo.getOrgGrpId(),
        			 GlobalInfo.getSequenceId());
         }
         else 
         {
           db.setInfo( "ChooseCiUnitFrame" );
         }
         
         // Close the present dialog and bring forward bookit main
         // dialog.
         
         BookitMainFrame mainFrame = new BookitMainFrame(db,false);
         mainFrame.setVisible( true );
         setVisible( false );
         dispose();
      }
      catch ( SQLException e )
      {
         // Any failure from here on shows a message, closes the connection and exits the JVM.
         displayWarning( e );
         try
         {
            db.close();
         }
         catch ( SQLException e1 )
         {
            logger.error( "Error closing db connection" );
         }
         setVisible( false );
         System.exit( 0 );
      }
      catch ( ConnectionException ce ) 
      {
    	  displayInfoDlg( ce.getMessage() );
    	  try
          {
              db.close();
          }
          catch ( SQLException e1 )
          {
             logger.error( "Error closing db connection" );
          }
          setVisible( false );
          System.exit( 0 );
      }
      catch (BTJCreateFrameException btjcfe) {
    	  displayInfoDlg( btjcfe.getMessage() );
    	  try
          {
              db.close();
          }
          catch ( SQLException e )
          {
             logger.error( "Error closing db connection" );
          }
          setVisible( false );
          System.exit( 0 );
      }
         
   }

   /**
    * Class for enableing ok-button when org, branch and circulation unit are set.
    */
   class SymItem
      implements ItemListener
   {
      @Override
      public void itemStateChanged(
         ItemEvent event
      )
      {
         // Combos fire DESELECTED and SELECTED per change; only SELECTED is handled, so each
         // change is processed once.
         if ( event.getStateChange() == ItemEvent.SELECTED )
         {
            Object object = event.getSource();
            if ( object == geOrgGroupChoice )
            {
               geOrgGroupChoice_ItemStateChanged();
            }
            else if ( object == branchChoice )
            {
               branchChoice_ItemStateChanged();
            }            
            
            // activate ok-button only if branch and circulation unit are set
            if ( branchChoice.getSelectedIndex() == 0 || ciUnitChoice.getSelectedIndex() == 0 )
            {
               okBtn.setEnabled( false );
               okBtn.setFont( plainFont );
            }
            else
            {
               okBtn.setEnabled( true );
               okBtn.setFont( boldFont );
            }
         }
      }
   }
   
   private void geOrgGroupChoice_ItemStateChanged()
   {
      // Refilling from empty makes the placeholder the selection, which fires the branch handler
      // and resets the unit list.
      branchChoice.removeAllItems();
      
      try
      {
         // fill branchChoice according to geOrgGroupChoice selection
         if( geOrgGroupChoice.getSelectedIndex() > 0 )
         {
            // Index minus one gives the group's table position; a null group below fetches
            // branches for the account organisation without group filter.
            branchOrdTab = geOrg.getAllBranchForOrg( GlobalInfo.getAcctOrgId(), geOrgGroupTab.getKeyAt( geOrgGroupChoice.getSelectedIndex()- 1 ) );
         }
         else
         {
            branchOrdTab = geOrg.getAllBranchForOrg( GlobalInfo.getAcctOrgId(), null );
         }         
      }
      catch ( SQLException sE )
      {
         displayWarning( sE );
      }
      
      // If the query failed, the earlier table is reused to refill the combo.
      Enumeration<String> e = branchOrdTab.elements();
      branchChoice.addItem( noChoiceMadeStr );           
      while (e.hasMoreElements())
      {
         branchChoice.addItem( e.nextElement() );
      }
      if ( ConnectionParams.getValueDefCircUnit() == true )
      {
         // Tries to keep the branch from GlobalInfo selected when it exists in the new list.
         branchChoice.setSelectedItem( branchOrdTab.get( new Integer( GlobalInfo.getBranchId() ) ) );
         if ( branchChoice.getSelectedIndex() < 0 )   // branchId not found in branchChoice, set the branchChoice an empty choice
         {
            branchChoice.setSelectedIndex( 0 );
         }           
      }
      else
      {
        branchChoice.setSelectedIndex( 0 );
      }
   }
   
   private void branchChoice_ItemStateChanged()
   {
      try
      {
         // Fill the default circulation unit pull down.
         ciUnitChoice.removeAllItems();
         // Placeholder first, so index 0 keeps meaning no unit after every refill.
         ciUnitChoice.addItem( noChoiceMadeStr );
         if ( branchChoice.getSelectedIndex() != 0 )
         {
            ciUnitChoice.setEnabled( true );
            // The displayed branch name is mapped back to its id, and that branch's units are
            // loaded.
            ciUnitOrdTab = ciUnit.getAllForOrg( branchOrdTab.getKey( (String)branchChoice.getSelectedItem() ).intValue() );  
            Enumeration<String> e = ciUnitOrdTab.elements();
            while (e.hasMoreElements())
            {
               ciUnitChoice.addItem( e.nextElement() );
            }
         }
         else
         {
            ciUnitChoice.setEnabled( false );
         }
         // Always resets to the placeholder, so OK stays disabled until a unit is chosen
         // explicitly.
         ciUnitChoice.setSelectedIndex( 0 );
      }
      catch ( SQLException sE )
      {
         displayWarning( sE );
      }
   }
}
