/*
 * Saves an interlibrary-loan order for record 2004 and borrower 1001 through IllOrderFrame on the
 * event thread, and checks through IlLoan that the record's loan status goes from 0 to 1. A second
 * test calls insertOrder directly and expects code 50893 for a blank lending library and 50892 for
 * the unknown borrower 999999. Both tests share one connection opened in setUp.
 */
package se.obteza.humlan.ill;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.SQLException;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeAdminTest;
import se.obteza.humlan.database.il.IlLoan;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * An interlibrary-loan order made in IllOrderFrame is stored in the database stand-in.
 */
class IllOrderFrameTest {

    static DBConn db;

    @BeforeAll
    static void setUp() throws Exception {
        db = GeAdminTest.connect(new IllOrderFrameTest());
        // The user id in GlobalInfo is set once for the whole class, before the first frame is
        // created.
        GlobalInfo.setUserId("admin");
    }

    @Test
    void interlibraryLoanOrderIsStored() throws Exception {
        IlLoan ilLoan = new IlLoan(db);
        assertEquals(0, ilLoan.getIlLoanStatus(2004));
        // The frame is built and clicked inside invokeAndWait, so the save has run before the
        // status is read again. A checked exception is rethrown unchecked because the Runnable
        // cannot throw it.
        SwingUtilities.invokeAndWait(() -> {
            try {
                IllOrderFrame frame = new IllOrderFrame();
                frame.setIll(Integer.valueOf(2004));
                frame.setBorr(1001, "Borrower", true);
                frame.libraryTxtFld.setText("Stockholm public library");
                frame.saveBtn.doClick();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals(1, ilLoan.getIlLoanStatus(2004));
    }

    @Test
    void orderWithoutLendingLibraryOrForAnUnknownBorrowerIsRefused() {
        IlLoan ilLoan = new IlLoan(db);
        assertEquals(50893, assertThrows(SQLException.class, () -> ilLoan.insertOrder(2004, null, 1001, " ", null))
                .getErrorCode());
        assertEquals(50892, assertThrows(SQLException.class, () -> ilLoan.insertOrder(null, "245 00 $aX", 999999, "L", null))
                .getErrorCode());
    }
}
