package se.obteza.humlan.mainframe;

/**
 * The menu of the client. The menu points themselves are shown in the main
 * window's menu bar (BookitMainFrame) and, per role, in a MenuJTree; the menu
 * images (/images/folder_*.png, check.png, forbidden.png) are loaded with this
 * class.
 */
public final class MenuFrame {

   private MenuFrame() {
   }
}
