/*
 * Checks that the sessions value saved for a menu point through BTJMenu.updateSessions changes
 * what BookitMainFrame.isFrameAllowed answers for the check-out screen. Each check builds a new
 * main frame on the event thread, reads the answer, then stops and disposes it. The test swaps
 * GlobalInfo's user, saves and later restores its main frame, and rolls back its updates at the
 * end.
 */
package se.obteza.humlan.administration;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.BTJMenu;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.MenuCon;
import se.obteza.humlan.database.ge.GeAdminTest;
import se.obteza.humlan.mainframe.BookitMainFrame;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * The role rights saved as AuthorityFrame saves them (BTJMenu.updateSessions) decide which screens
 * the main window lets a user of the role open.
 */
class AuthorityFrameTest {

    static final String BORROW_FRAME = "se.obteza.humlan.circulation.BorrowSearchBorrowerFrame.class"; // the check-out menu point

    static boolean allowedForClerk(DBConn db) throws Exception {
        // A one-element array carries the answer out of the lambda, because a local captured by a
        // lambda must be effectively final.
        boolean[] allowed = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                BookitMainFrame mainFrame = new BookitMainFrame(db, false);
                allowed[0] = mainFrame.isFrameAllowed(BORROW_FRAME);
                mainFrame.stopAlert();
                // The timer field is private, so it is reached by reflection.
                java.lang.reflect.Field alertTimer = BookitMainFrame.class.getDeclaredField("alertTimer");
                alertTimer.setAccessible(true);
                ((javax.swing.Timer) alertTimer.get(mainFrame)).stop(); // no more polls (and alert windows) of this frame
                mainFrame.dispose();
            } catch (Exception e) {
                // invokeAndWait rethrows this as an InvocationTargetException, so any failure
                // inside the frame fails the test.
                throw new IllegalStateException(e);
            }
        });
        // Clears whatever main frame GlobalInfo holds after the check.
        GlobalInfo.setMainFrame(null);
        return allowed[0];
    }

    @Test
    void sessionsOfAMenuPointDecideWhetherTheRoleMayOpenItsScreen() throws Exception {
        DBConn db = GeAdminTest.connect(new AuthorityFrameTest());
        String user = GlobalInfo.getUserId();
        BookitMainFrame main = GlobalInfo.getMainFrame();
        GlobalInfo.setUserId("clerk");
        BTJMenu btjMenu = new BTJMenu(db);
        MenuCon borrow = null;
        // The loop keeps the last matching menu point; if none matches, borrow stays null and the
        // first assignment below throws.
        for (MenuCon menuCon : btjMenu.getAllRoleMenus(2)) {
            if (BORROW_FRAME.equals(menuCon.actionStr)) {
                borrow = menuCon;
            }
        }
        assertTrue(allowedForClerk(db));
        // A sessions value of 0 is expected to deny the screen, and 2 to allow it again.
        borrow.sessionsint = 0;
        btjMenu.updateSessions(2, borrow);
        assertFalse(allowedForClerk(db));
        borrow.sessionsint = 2;
        btjMenu.updateSessions(2, borrow);
        assertTrue(allowedForClerk(db));
        // Rolling back keeps the two saved session changes from outlasting the test.
        db.rollback();
        GlobalInfo.setUserId(user);
        GlobalInfo.setMainFrame(main);
    }
}
