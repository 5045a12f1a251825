/*
 * Tests adding, changing, reading and removing catalogue administration rows through their
 * data-access classes. Each test also checks that an input breaking a rule is refused with its own
 * SQL error code. The connection comes from GeAdminTest.connect. None of the tests commits, so the
 * rollback after all tests discards everything they wrote.
 */
package se.obteza.humlan.database.ca;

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
 * The administration of record suppliers, list groups, OPAC icon rules, booking sequences, copy labels and
 * form rows through their data-access classes against the database stand-in.
 */
class CaAdminTest {

    static DBConn db;

    @BeforeAll
    static void setUp() throws Exception {
        db = GeAdminTest.connect(new CaAdminTest());
    }

    /** Leaves no transaction (and its row locks) open for the other tests of the run. */
    @AfterAll
    static void tearDown() throws SQLException {
        db.rollback();
    }

    @Test
    void supplierIsAddedChangedAndRemovedAndNeedsUniqueDescription() throws SQLException {
        CaSupplier caSupplier = new CaSupplier(db);
        CaSupplierCon con = new CaSupplierCon();
        con.suppDescrStr = "BTJ";
        con.marcIdInt = 1;
        con.catalogTypeId = 1;
        // insert fills in suppIdInt on the same object, and update, getAll and delete then use
        // that value as the key.
        caSupplier.insert(con);
        con.ftpHost = "ftp.btj.example";
        caSupplier.update(con);
        CaSupplierCon read = caSupplier.getAll().get(con.suppIdInt);
        assertEquals("ftp.btj.example", read.ftpHost);
        // The MARC name is not set by the test; it comes back with the row, by marcIdInt 1.
        assertEquals("MARC 21", read.marcName);
        // Inserting the same description a second time fails with 50541.
        assertEquals(50541, assertThrows(SQLException.class, () -> caSupplier.insert(con)).getErrorCode());
        caSupplier.delete(con.suppIdInt);
        assertFalse(caSupplier.getAllNames().containsKey(con.suppIdInt));
    }

    @Test
    void listGroupNameMustBeUniqueInTheOrganisation() throws SQLException {
        ListGroup listGroup = new ListGroup(db);
        ListGroupCon con = new ListGroupCon();
        con.setName("Summer reading");
        // Here insert returns the new id instead of setting it, so the test stores the id itself.
        con.setListTypeId(listGroup.insert(con));
        con.setDescription("For the holidays");
        listGroup.update(con);
        assertEquals("For the holidays", listGroup.getAllForAccountOrg().get(con.getListTypeId()).getDescription());
        ListGroupCon same = new ListGroupCon();
        // This name differs only in letter case and is still refused with 50561, so the uniqueness
        // check ignores case.
        same.setName("summer READING");
        assertEquals(50561, assertThrows(SQLException.class, () -> listGroup.insert(same)).getErrorCode());
        listGroup.delete(con.getListTypeId());
        assertFalse(listGroup.getAllForAccountOrg().containsKey(con.getListTypeId()));
    }

    @Test
    void iconRuleIsFoundByItsValues() throws SQLException {
        CaMediaIconRule rules = new CaMediaIconRule(db);
        CaMediaIconRuleCon rule = new CaMediaIconRuleCon();
        rule.setAccountOrgId(3);
        rule.setShelfSign("Hc");
        rule.setMediaClassId(2);
        rules.insert(rule);
        // getValues takes ten filters. All are null except account organisation 3 and shelf sign
        // "Hc", and the matching rule comes back with the name of its media class.
        assertEquals("E-book", rules.getValues(3, null, null, null, null, null, null, null, "Hc", null).get(rule.getId()).getMediaClassName());
        rule.setMediaClassId(null);
        // A rule whose media class is taken away is refused on update with 50550.
        assertEquals(50550, assertThrows(SQLException.class, () -> rules.update(rule)).getErrorCode());
    }

    @Test
    void branchGetsOneBookingSequenceAndTheAccountsOwnStays() throws SQLException {
        CaBookingSeqNo seqNo = new CaBookingSeqNo(db);
        CaBookingSeqNoCon con = new CaBookingSeqNoCon();
        con.setUnitId(2);
        con.setSeqnotype(0);
        // insert takes 1 before the record and returns the new id. A second sequence for unit 2 is
        // refused with 50531, and sequence 1 cannot be deleted (50532), while the new one can.
        con.setCaBookingSeqNoId(seqNo.insert(1, con));
        assertEquals(50531, assertThrows(SQLException.class, () -> seqNo.insert(1, con)).getErrorCode());
        assertEquals(50532, assertThrows(SQLException.class, () -> seqNo.delete(1)).getErrorCode());
        seqNo.delete(con.getCaBookingSeqNoId());
        assertFalse(seqNo.getAll(1).containsKey(con.getCaBookingSeqNoId()));
    }

    @Test
    void copyGetsAnotherLabelAndKeepsOne() throws SQLException {
        CaCopyLabel copyLabel = new CaCopyLabel(db);
        CaCopyLabelCon copy = copyLabel.getInfo("100005");
        // Adding a label gives the copy two labels; label 100001 is refused with 50701.
        copyLabel.add(copy.getCaCopyId(), "B100005");
        assertEquals(2, copyLabel.getInfo("B100005").getLabelVec().size());
        assertEquals(50701, assertThrows(SQLException.class, () -> copyLabel.add(copy.getCaCopyId(), "100001")).getErrorCode());
        copyLabel.delete("B100005");
        assertEquals(1, copyLabel.getInfo("100005").getLabelVec().size());
        // Once the copy is back to one label, deleting that last label is refused with 50702, so a
        // copy cannot lose its only label.
        assertEquals(50702, assertThrows(SQLException.class, () -> copyLabel.delete("100005")).getErrorCode());
    }

    @Test
    void formRowNeedsAMarcField() throws SQLException {
        GenFormRow rows = new GenFormRow(db);
        GenFormRowCon row = new GenFormRowCon();
        row.caGenericFormIdInt = 1;
        row.orderInt = 2;
        row.fieldCodeStr = "100";
        rows.insert(row);
        assertTrue(rows.getAllForForm(1).containsKey(row.genFormRowIdInt));
        // A one-character field code is refused on update with 50680, while "100" was accepted on
        // insert.
        row.fieldCodeStr = "1";
        assertEquals(50680, assertThrows(SQLException.class, () -> rows.update(row)).getErrorCode());
    }
}
