/*
 * Small start window for offline mode. It registers itself with GlobalInfo, shows an image, a
 * notice and three buttons, and centres itself on the screen. The borrow and return buttons open
 * further frames by class key through createFrame, each placed 20 pixels right of and below this
 * window. Closing runs the inherited close and then ends the Java process with System.exit, so
 * nothing runs after it.
 */
package se.obteza.humlan.mainframe;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitOfflineJFrame;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.services.Tools;

/**
 * The main window when the client runs without the database: loans and
 * returns are saved on the local disk (Offline) for later upload.
 */
public class BookitOfflineMainFrame extends BookitOfflineJFrame {

   private static final long serialVersionUID = 1L;
   private static Logger logger = Logger.getLogger(BookitOfflineMainFrame.class);
   /**
    * Class keys that openFrame hands to createFrame.
    */
   private static final String BORROW_FRAME = "se.obteza.humlan.circulation.OfflineBorrowSearchBorrowerFrame.class";
   private static final String RETURN_FRAME = "se.obteza.humlan.circulation.OfflineReturnCopyFrame.class";

   private String titleStr;
   private JLabel imageLbl = new JLabel();
   private JLabel infoLbl = new JLabel();
   private JButton borrowBtn = new DefaultActionButton();
   private JButton returnBtn = new DefaultActionButton();
   private JButton closeBtn = new DefaultActionButton();

   public BookitOfflineMainFrame() {
      // Registered first, before any layout or initBTJ work.
      GlobalInfo.setOfflineMainFrame(this);
      setLayout(new MigLayout("fill, wrap 1", "[grow, fill]"));
      imageLbl.setIcon(new ImageIcon(getClass().getResource("/images/Startbild_small.png")));
      add(imageLbl, "align center");
      add(infoLbl);
      add(borrowBtn);
      add(returnBtn);
      add(closeBtn);

      // Called after the components are added and before the listeners are attached.
      initBTJ();

      SymAction lSymAction = new SymAction();
      borrowBtn.addActionListener(lSymAction);
      returnBtn.addActionListener(lSymAction);
      closeBtn.addActionListener(lSymAction);
      setCloseBtn(closeBtn);
      setDefaultBtn(borrowBtn);

      pack();
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
      // Centres the window: on a 1920 by 1080 screen, a 400 by 300 frame goes to (760, 390).
      // Integer division drops any half pixel.
      setLocation((screen.width - getWidth()) / 2, (screen.height - getHeight()) / 2);
   }

   public void initTexts() {
      titleStr = getString("title_bookit_offline");
      infoLbl.setText(getString("txt_offline_mode"));
      borrowBtn.setText(getString("menupoint_borrow"));
      returnBtn.setText(getString("menupoint_return"));
      closeBtn.setText(getString("btn_exit"));
   }

   public void initBTJ() {
      super.initBTJ();
      // Uses titleStr from initTexts. If initTexts has not run by this point, the field is still
      // null.
      setTitle(titleStr);
      setIconImage(Tools.getImage("images/bookit32x32.png"));
   }

   /**
    * Closes the offline screens and ends the client.
    */
   public void close() {
      super.close();
      // Ends the JVM with exit status 0 once the inherited close has finished.
      System.exit(0);
   }

   private class SymAction implements ActionListener {
      public void actionPerformed(ActionEvent event) {
         Object object = event.getSource();
         if (object == borrowBtn) {
            openFrame(BORROW_FRAME);
         } else if (object == returnBtn) {
            openFrame(RETURN_FRAME);
         } else if (object == closeBtn) {
            closeBtn_Action();
         }
      }
   }

   void openFrame(String classKey) {
      setWaitCursor();
      try {
         BookitJFrame frame = createFrame(this, classKey);
         // Offset 20 pixels right and down from this window so that the new frame does not sit
         // exactly on top of it.
         frame.setLocation(getX() + 20, getY() + 20);
         frame.setVisible(true);
      } catch (BTJCreateFrameException e) {
         // A creation failure is logged with its class key and its message is shown. This window
         // stays open.
         logger.warn("Unable to open " + classKey, e);
         displayInfoDlg(e.getMessage());
      } finally {
         // Placed in finally so that the cursor is restored on both the success and the failure
         // path.
         setDefaultCursor();
      }
   }

   void closeBtn_Action() {
      // Closes only when canClose allows it.
      if (canClose()) {
         close();
      }
   }
}
