/*
 * Checks that a sorting rule inserted through Tor can be renamed, read back with its
 * organisation's short name and deleted, and that an insert with no organisation id fails with
 * SQLException code 50630. Every change made on the connection is rolled back at the end.
 */
package se.obteza.humlan.database.tor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeAdminTest;

/** Sorting rules of the returns machine through Tor against the database stand-in. */
class TorTest {

    @Test
    void sortRuleIsAddedChangedAndRemovedAndNeedsABin() throws Exception {
        DBConn db = GeAdminTest.connect(new TorTest());
        Tor tor = new Tor(db);
        TorSortCon con = new TorSortCon();
        con.geOrgIdInt = 2;
        con.ciUnitIdInt = 1;
        con.boxint = 4;
        Integer id = tor.sortInsert(con, "Hc", null);
        tor.sortUpdate(id, "Lindgren", 5);
        // The map returned by getSortInfo is keyed by rule id, so get(id) finds the row that
        // sortInsert created.
        TorSortCon read = tor.getSortInfo(2, null, null, null, null, 5).get(id);
        assertEquals("Lindgren", read.titleInfoStr);
        assertEquals("Hc", read.signumStr);
        assertEquals("Central", read.geOrgShortNameStr);
        tor.sortDelete(id);
        assertFalse(tor.getSortInfo(2, null, null, null, null, null).containsKey(id));
        con.geOrgIdInt = null;
        assertEquals(50630, assertThrows(SQLException.class, () -> tor.sortInsert(con, null, null)).getErrorCode());
        db.rollback();
    }
}
