/*
 * Exercises the administration of borrower categories, their group links and school classes on one
 * connection opened once by GeAdminTest.connect and rolled back after all tests of the class. Each
 * test writes through a data-access object, reads the change back through a separate listing
 * query, and checks refusals by the error code of the thrown SQLException. The expected values
 * rely on seeded rows: category "ADULT" with id 1 in use, group 2 named "Visitors" and unit 2.
 */
package se.obteza.humlan.database.ci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeAdminTest;

/**
 * The administration of borrower categories, their groups and school classes through their
 * data-access classes against the database stand-in.
 */
class CiAdminTest {

    /**
     * Shared by every test of the class; set in setUp and rolled back in tearDown.
     */
    static DBConn db;

    @BeforeAll
    static void setUp() throws Exception {
        // A fresh instance is passed as the connection's owner; connect also sets the global
        // account organisation, branch and unit before the connection is built.
        db = GeAdminTest.connect(new CiAdminTest());
    }

    /** Leaves no transaction (and its row locks) open for the other tests of the run. */
    @AfterAll
    static void tearDown() throws SQLException {
        db.rollback();
    }

    @Test
    void categoryIsAddedWithAGroupChangedAndRemoved() throws SQLException {
        BorrCat borrCat = new BorrCat(db);
        BorrCatCon con = new BorrCatCon(null);
        con.nameStr = "Senior";
        con.monthsint = 6;
        // Insert is given account organisation 1 and leaves the new id on con, which every later
        // call reads through getId.
        borrCat.insert(con, 1);
        // The link to group 2 is then read back as a table keyed by group id, whose value for 2 is
        // the group's name.
        new BorrCatBorrGrp(db).addBorrCatBorrGrp(con.getId(), 2);
        assertEquals("Visitors", new BorrCatBorrGrp(db).getGrpIdOrdTab(con.getId()).get(2));
        con.excludeRemovalInactivePatrons = true;
        borrCat.update(con);
        assertTrue(borrCat.getAllBorrCatInfo(1).get(con.getId()).excludeRemovalInactivePatrons);
        // After delete, the category must be absent from the listing for organisation 1, and no
        // group links may remain for its id.
        borrCat.delete(con.getId());
        assertFalse(borrCat.getAllCat(1).containsKey(con.getId()));
        assertTrue(new BorrCatBorrGrp(db).getGrpIdTab(con.getId()).isEmpty());
    }

    @Test
    void categoryNameIsUniqueAndCategoryInUseStays() {
        BorrCatCon con = new BorrCatCon(null);
        con.nameStr = "ADULT";
        // assertThrows returns the thrown SQLException, so its vendor code can be compared: a
        // second "ADULT" must fail with 50581, and deleting category 1, which is in use, with
        // 50582.
        assertEquals(50581, assertThrows(SQLException.class, () -> new BorrCat(db).insert(con, 1)).getErrorCode());
        assertEquals(50582, assertThrows(SQLException.class, () -> new BorrCat(db).delete(1)).getErrorCode());
    }

    @Test
    void classIsConnectedToUnitAndCannotBeRemovedWhileUsed() throws SQLException {
        BorrClass borrClass = new BorrClass(db);
        BorrClassCon con = new BorrClassCon(null);
        con.nameStr = "6C";
        borrClass.insert(con, 1);
        CiClassOrg classOrg = new CiClassOrg(db);
        classOrg.addCiClassOrg(2, con.getId());
        assertTrue(classOrg.getAllClassForOrg(2).containsKey(con.getId()));
        // The order matters: delete is tried while the class is still linked to unit 2 and must
        // fail with 50592, and it succeeds only after delCiClassOrg removes the link.
        assertEquals(50592, assertThrows(SQLException.class, () -> borrClass.delete(con.getId())).getErrorCode());
        classOrg.delCiClassOrg(2, con.getId());
        borrClass.delete(con.getId());
        assertFalse(borrClass.getAllInfo().containsKey(con.getId()));
    }
}
