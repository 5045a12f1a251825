package se.obteza.humlan.database.pe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeAdminTest;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * The annual transfer of periodical subscriptions (AnnualTransferFrame's job) against the database stand-in.
 * Each test rolls its changes back.
 */
class AnnualTransferTest {

    static DBConn db;

    @BeforeAll
    static void setUp() throws Exception {
        db = GeAdminTest.connect(new AnnualTransferTest());
        GlobalInfo.setUserId("admin");
    }

    @AfterEach
    void rollback() throws SQLException {
        // Each test's changes are rolled back, so the years it creates do not exist for the next
        // test.
        db.rollback();
    }

    static int count(String sql) throws SQLException {
        try (Statement stmt = db.getConnection().createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /**
     * Turns a yyyy-mm-dd string into a java.sql.Date, which is a java.util.Date.
     */
    static java.util.Date date(String iso) {
        return java.sql.Date.valueOf(iso);
    }

    @Test
    void annualTransferCopiesTheSubscriptionsAndPlansTheReleasesByTheRules() throws SQLException {
        // The title id is the first element of what getTitle returns for 2005.
        Integer title = (Integer) new PeOrder(db).getTitle(2005).elementAt(0);
        new PeOrder(db).insertSubscription(title, 1, 1, "2025", 1, 300);
        new PeRelease(db).createReleaseRules(title, new Vector<String>(Arrays.asList("1,", "1,", "52,")),
                new Vector<String>(Arrays.asList("DAY_OF_WEEK_0,WEEK_FREQ_0,", "1,;2,;")));
        AnnualTransfer at = new AnnualTransfer(db);
        // Creates 2029 from 2025 with releases planned for 1 to 31 January 2029.
        at.createYear("2029", "2025", false, false, "2025", 1, date("2029-01-01"), date("2029-01-31"), null);
        assertEquals(2, count("SELECT COUNT(*) FROM pe_subscription WHERE year = '2029'"));
        // Mondays of every other week from 1 January 2029 (a Monday): 1, 15 and 29 January
        assertEquals(3, count("SELECT COUNT(*) FROM pe_release WHERE year = '2029' AND pe_title_id = " + title));
        // After this, every 2029 subscription must have a catalog record.
        at.updateCatalogMany("2029");
        assertEquals(0, count("SELECT COUNT(*) FROM pe_subscription WHERE year = '2029' AND ca_catalog_id IS NULL"));
        // A year that already exists cannot be created again (50887).
        assertEquals(50887, assertThrows(SQLException.class,
                () -> at.createYear("2029", "2025", false, false, "2025", 0, null, null, null)).getErrorCode());
    }

    @Test
    void transferWithoutSubscriptionsOrWithoutAPeriodIsRefused() {
        AnnualTransfer at = new AnnualTransfer(db);
        // 1999 has no subscriptions to copy (50888). With 1 instead of 0, the period dates are
        // required, and nulls give 50882.
        assertEquals(50888, assertThrows(SQLException.class,
                () -> at.createYear("2000", "1999", false, false, "1999", 0, null, null, null)).getErrorCode());
        assertEquals(50882, assertThrows(SQLException.class,
                () -> at.createYear("2031", "2025", false, false, "2025", 1, null, null, null)).getErrorCode());
    }
}
