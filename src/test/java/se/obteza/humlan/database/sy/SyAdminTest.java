/*
 * Exercises staff users, address-label layouts and module licences on one connection opened
 * through GeAdminTest.connect and rolled back after all tests of the class. Each test writes
 * through the data-access object, reads back to check the stored and looked-up fields, and checks
 * refusals by their SQLException error code.
 */
package se.obteza.humlan.database.sy;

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
import se.obteza.humlan.util.OrderedTable;

/**
 * Staff users, address label layouts and module licences through their data-access classes
 * against the database stand-in.
 */
class SyAdminTest {

    /**
     * Shared by every test of the class; set in setUp and rolled back in tearDown.
     */
    static DBConn db;

    @BeforeAll
    static void setUp() throws Exception {
        db = GeAdminTest.connect(new SyAdminTest());
    }

    /** Leaves no transaction (and its row locks) open for the other tests of the run. */
    @AfterAll
    static void tearDown() throws SQLException {
        db.rollback();
    }

    @Test
    void userIsAddedChangedAndRemoved() throws SQLException {
        SyUser syUser = new SyUser(db);
        SyUserCon con = new SyUserCon();
        con.useridStr = "libby";
        con.roleIdint = 2;
        con.surnameStr = "Librarian";
        con.passwordStr = "libby123";
        con.accOrgIdint = 1;
        syUser.addUser(con);
        con.eMailStr = "libby@humlan.example";
        con.fontSize = 14;
        con.passwordStr = "";
        // The password is blanked before this update and is not checked afterwards; the read-back
        // checks e-mail, font size and the role name looked up for role 2.
        syUser.updateUser(con);
        SyUserCon read = syUser.getAllUsers().get("libby");
        assertEquals("libby@humlan.example", read.eMailStr);
        assertEquals(14, read.fontSize);
        assertEquals("Circulation staff", read.roleNameStr);
        // empty search fields (UserFrame sends "") match any user; a field matches the beginning
        assertTrue(syUser.searchUsers("", "", "", "", null, null, null, null).containsKey("libby"));
        // The prefix "lib" in the first field, with 2 as the seventh argument, leaves exactly one
        // match.
        assertEquals(1, syUser.searchUsers("lib", "", "", "", null, null, 2, null).size());
        // Adding the same user id again fails with 50710.
        assertEquals(50710, assertThrows(SQLException.class, () -> syUser.addUser(con)).getErrorCode());
        syUser.deleteUser("libby");
        assertFalse(syUser.getAllUsers().containsKey("libby"));
    }

    @Test
    void layoutIsCopiedWithItsRowsAndShowsAPreview() throws SQLException {
        SyAddressLabel labels = new SyAddressLabel(db);
        OrderedTable<Integer, SyAddressLabelCon> layouts = new OrderedTable<Integer, SyAddressLabelCon>();
        // Only the last of the four tables is read afterwards: it holds the layouts keyed by
        // layout id, and its first key is the source of the copy.
        labels.initAddressLabelFrame(new OrderedTable<Integer, String>(), new OrderedTable<Integer, String>(),
                new OrderedTable<Integer, String>(), layouts);
        SyAddressLabelCon copy = new SyAddressLabelCon();
        copy.setTypeId(2);
        // copyLayout sets the new id on copy and copies the rows too, so the row counts and the
        // rendered label text match the original's.
        labels.copyLayout(layouts.getKeyAt(0), copy);
        assertEquals(labels.getLayoutRows(layouts.getKeyAt(0)).size(), labels.getLayoutRows(copy.getId()).size());
        assertEquals(labels.getLabel(null, layouts.getKeyAt(0), null), labels.getLabel(null, copy.getId(), null));
        assertTrue(labels.getLabel(null, copy.getId(), null).startsWith("Anna Svensson\n"));
        // A layout that still has rows cannot be deleted (50691), so its rows must go first; an
        // empty new layout is refused on insert with 50690.
        assertEquals(50691, assertThrows(SQLException.class, () -> labels.deleteLayout(copy.getId())).getErrorCode());
        labels.deleteManyLayoutRows(copy.getId());
        labels.deleteLayout(copy.getId());
        assertEquals(50690, assertThrows(SQLException.class, () -> labels.insertLayout(new SyAddressLabelCon())).getErrorCode());
    }

    @Test
    void moduleLicenceIsRefused() {
        LicenceCon con = new LicenceCon();
        con.typeStr = "module_map";
        con.hostStr = "ws01";
        // Adding a module licence for host ws01 must fail with 50716.
        assertEquals(50716, assertThrows(SQLException.class, () -> new Licence(db).addModuleLicence(con)).getErrorCode());
    }
}
