/*
 * Drives the statistics frame on the Swing event thread: it selects the second organisation-group
 * entry, presses the perform button and reads the first table row. It then compares that row, off
 * the event thread, with counts queried directly from the database. Field3 must equal the copies
 * of organisation 2, Field6 its loans not yet returned, and Field10 the current year. Exactly one
 * stat_scb row for that organisation and year must exist afterwards.
 */
package se.obteza.humlan.statistic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.ResultSet;
import java.sql.Statement;
import java.time.LocalDate;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeAdminTest;
import se.obteza.humlan.database.stat.StatSCBCon;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * The SCB statistics of a unit group are computed from the stand-in's loans and stock and committed.
 */
class GetSCBStatisticFrameTest {

    /**
     * Runs a single-value query and returns its first column. The result of next is not checked,
     * so a query returning no row fails in getInt.
     */
    static int count(DBConn db, String sql) throws Exception {
        try (Statement stmt = db.getConnection().createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    @Test
    void statisticsOfAUnitGroupAreComputedFromLoansAndStockAndCommitted() throws Exception {
        DBConn db = GeAdminTest.connect(new GetSCBStatisticFrameTest());
        GlobalInfo.setUserId("admin");
        // A one-element array carries the row out of the lambda, because a local variable captured
        // by a lambda must be effectively final.
        StatSCBCon[] central = new StatSCBCon[1];
        // invokeAndWait blocks until the frame work is done. A checked exception inside is wrapped
        // because Runnable cannot throw it, and any throwable then reaches the test wrapped in an
        // InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                GetSCBStatisticFrame frame = new GetSCBStatisticFrame();
                frame.orgGrpChoice.setSelectedIndex(1);
                frame.performBtn.doClick();
                assertEquals(2, frame.scbTableModel.getRowCount()); // the central and the north library
                central[0] = frame.scbTableModel.getAt(0);
                frame.close();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        String year = String.valueOf(LocalDate.now().getYear());
        assertEquals("HUMC", central[0].getField1());
        assertEquals(String.valueOf(count(db, "SELECT COUNT(*) FROM ca_copy WHERE ge_org_id = 2")), central[0].getField3());
        assertEquals(String.valueOf(count(db, "SELECT COUNT(*) FROM ci_loan WHERE ge_org_id = 2 AND return_datetime IS NULL")),
                central[0].getField6());
        assertTrue(Integer.parseInt(central[0].getField5()) > 0);
        assertEquals(year, central[0].getField10());
        // Exactly one row for organisation 2 and the current year must exist after the perform
        // button has run.
        assertEquals(1, count(db, "SELECT COUNT(*) FROM stat_scb WHERE ge_org_id = 2 AND year = '" + year + "'"));
    }
}
