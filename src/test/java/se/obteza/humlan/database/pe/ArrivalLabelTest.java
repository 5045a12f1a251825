package se.obteza.humlan.database.pe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.CaCopyLabelCon;
import se.obteza.humlan.database.ge.GeAdminTest;

/**
 * The label check of LocateFrame when it locates the copies of an arrived periodical issue: a new label gets the
 * record of the periodical title, a used label and an unknown title are refused.
 */
class ArrivalLabelTest {

    @Test
    void labelOfAnArrivedIssueIsCheckedAgainstThePeriodicalTitle() throws Exception {
        DBConn db = GeAdminTest.connect(new ArrivalLabelTest());
        Arrival arrival = new Arrival(db);
        // The new label PE-0001 gets the record of periodical title 1, catalog 2214.
        CaCopyLabelCon con = arrival.checkLabel("PE-0001", null, 1);
        assertEquals(Integer.valueOf(2214), con.getCaCatalogId());
        assertEquals("Biblioteksbladet", con.getMainEntryStr());
        // Label 300001 is already used (50333), and title 99 is unknown (50880).
        assertEquals(50333, assertThrows(SQLException.class, () -> arrival.checkLabel("300001", null, 1)).getErrorCode());
        assertEquals(50880, assertThrows(SQLException.class, () -> arrival.checkLabel("PE-0001", null, 99)).getErrorCode());
        // Rolls back, since this connection is used only by this test.
        db.rollback();
    }
}
