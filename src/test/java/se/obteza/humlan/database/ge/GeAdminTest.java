/*
 * Exercises the administration of units, debit settings and accounts, premises, addresses,
 * external transports and scheduled jobs on one connection that is rolled back after the class. It
 * also provides connect, the shared setup that the other administration tests call. Each test
 * writes through a data-access object, reads back through a listing query to check stored and
 * joined values, and checks refusals by their SQLException error code. The expected names and
 * codes rely on seeded data for account organisation 1 and its branch 2.
 */
package se.obteza.humlan.database.ge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.sql.SQLException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.DBDriver;
import se.obteza.humlan.mainframe.BTJLoginFrame;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * The administration of organisation units, their debit settings, premises, transports and addresses,
 * through the data-access classes of the administration screens against the database stand-in.
 */
public class GeAdminTest {

    /**
     * Shared by every test of the class; set in setUp and rolled back in tearDown.
     */
    static DBConn db;

    /** Connects to the stand-in as the program does, with the seed's account organisation 1 and branch 2. */
    public static DBConn connect(Object owner) throws Exception {
        // The private static initializeBookitProperties is only reachable by reflection; the null
        // invoke target works because the method is static.
        Method init = BTJLoginFrame.class.getDeclaredMethod("initializeBookitProperties", String.class);
        init.setAccessible(true);
        init.invoke(null, "stubs/config/bookit.properties");
        DBDriver.load();
        // The global ids are set before the connection is built, and the owner is handed on to
        // DBConn.
        GlobalInfo.setAcctOrgId(1);
        GlobalInfo.setBranchId(2);
        GlobalInfo.setUnitId(1);
        return new DBConn(owner);
    }

    @BeforeAll
    static void setUp() throws Exception {
        db = connect(new GeAdminTest());
    }

    /** Leaves no transaction (and its row locks) open for the other tests of the run. */
    @AfterAll
    static void tearDown() throws SQLException {
        db.rollback();
    }

    /**
     * Builds an unsaved unit with the given code, derived short and full names, parent
     * organisation 1, type 5 and port 25; type 5 is what getAllOrgOfType is later queried with.
     */
    static GeOrganisationCon branch(String code) {
        GeOrganisationCon con = new GeOrganisationCon();
        con.setCodeStr(code);
        con.setShortNameStr(code + " short");
        con.setNameStr(code + " library");
        con.setParentOrgIdInt(1);
        con.setOrgTypeIdInt(5);
        con.setSmtpPort(25);
        return con;
    }

    @Test
    void unitIsAddedChangedAndRemoved() throws SQLException {
        GeOrganisation geOrganisation = new GeOrganisation(db);
        GeOrganisationCon con = branch("NORTH");
        // Insert leaves the new id on con, and that id keys the later update, read-back and
        // delete.
        geOrganisation.insert(con);
        con.setNameStr("North branch");
        con.setShowMap(true);
        geOrganisation.update(con);
        GeOrganisationCon read = geOrganisation.getAll().get(con.getOrgIdInt());
        assertEquals("North branch", read.getNameStr());
        // The parent's short name is not set by the test; the read-back query fills it in from
        // parent organisation 1.
        assertEquals("Humlan", read.getParentShortNameStr());
        assertTrue(read.isShowMap());
        assertEquals(Integer.valueOf(25), read.getSmtpPort());
        assertTrue(new GeOrg(db).getAllOrgOfType(5).containsKey(con.getOrgIdInt()));
        geOrganisation.delete(con.getOrgIdInt());
        assertFalse(geOrganisation.getAll().containsKey(con.getOrgIdInt()));
    }

    @Test
    void duplicateCodeAndUnitWithBranchesAreRefused() {
        GeOrganisation geOrganisation = new GeOrganisation(db);
        // Code "HUMC" already exists, so the insert fails with 50522, and unit 1 still has
        // branches, so its delete fails with 50523.
        assertEquals(50522, assertThrows(SQLException.class, () -> geOrganisation.insert(branch("HUMC"))).getErrorCode());
        assertEquals(50523, assertThrows(SQLException.class, () -> geOrganisation.delete(1)).getErrorCode());
    }

    @Test
    void branchInheritsDebitSettingsUntilItHasItsOwn() throws SQLException {
        GeDebit geDebit = new GeDebit(db);
        // Branch 2 has no settings of its own at first, so getInfo returns the inherited ones,
        // marked as coming from "Humlan". Inserting them for 2 creates its own settings and
        // returns their id, which delete needs in order to go back to inheriting.
        DebitInfoCon inherited = geDebit.getInfo(2);
        assertTrue(inherited.isInheritedbool());
        assertEquals("Humlan", inherited.getInheritedFromStr());
        inherited.setPayeeStr("Central library");
        Integer own = geDebit.insert(2, inherited);
        assertFalse(geDebit.getInfo(2).isInheritedbool());
        assertEquals("Central library", geDebit.getInfo(2).getPayeeStr());
        // The account with key 2 for organisation 2 starts with no account number, and the update
        // is checked by a fresh read.
        GeDebitAccountCon account = new GeDebitAccount(db).getAll(2).get(2);
        assertNull(account.account);
        account.account = "3520";
        new GeDebitAccount(db).update(account);
        assertEquals("3520", new GeDebitAccount(db).getAll(2).get(2).account);
        geDebit.delete(own);
        assertTrue(geDebit.getInfo(2).isInheritedbool());
    }

    @Test
    void premisesAreAddedAndDuplicateCodeIsRefused() throws SQLException {
        GePrem gePrem = new GePrem(db);
        GePremCon prem = new GePremCon();
        prem.codeStr = "ANX";
        prem.nameStr = "Annex";
        prem.shortNameStr = "Annex";
        gePrem.addGePrem(2, prem);
        assertTrue(gePrem.getPremForCiUnit(2).getValues().hasNext());
        // The same premises code added to unit 2 a second time fails with 50611.
        assertEquals(50611, assertThrows(SQLException.class, () -> gePrem.addGePrem(2, prem)).getErrorCode());
    }

    @Test
    void addressIsAddedAndChanged() throws SQLException {
        GeAddrConn conn = new GeAddrConn(db);
        GeAddrCon addr = new GeAddrCon();
        addr.nameStr = "North branch";
        addr.addrNameStr = "Postal address";
        // Insert sets geAddrIdInt, which then finds the address in the listing for account
        // organisation 1; an update with an empty address name is refused with 50650.
        conn.insert(addr);
        addr.cityStr = "Humlan";
        conn.update(addr);
        assertEquals("Humlan", conn.getAllForAccountOrg(1).get(addr.geAddrIdInt).cityStr);
        addr.addrNameStr = "";
        assertEquals(50650, assertThrows(SQLException.class, () -> conn.update(addr)).getErrorCode());
    }

    @Test
    void transportIsAddedAndChanged() throws SQLException {
        GeExternalTransport transports = new GeExternalTransport(db);
        GeExternalTransportCon con = new GeExternalTransportCon();
        con.setGeOrgId(2);
        con.setPartyTo("Bailiff");
        con.setFtpPort(21);
        // Insert returns the new id instead of setting it, so the test stores it on the container
        // before update, the read-back and delete use it.
        con.setGeExternalTransportId(transports.insert(con));
        con.setApprovalRequired(true);
        transports.update(con);
        GeExternalTransportCon read = transports.getAllForAccountOrg(1).get(con.getGeExternalTransportId());
        // The organisation name comes from the organisation with id 2 when the list is read, not
        // from the container.
        assertEquals("Humlan central library", read.getGeOrgName());
        assertTrue(read.isApprovalRequired());
        transports.delete(con.getGeExternalTransportId());
        assertFalse(transports.getAllForAccountOrg(1).containsKey(con.getGeExternalTransportId()));
    }

    @Test
    void jobOfTheSameKindIsAddedWithACalendarAndRemoved() throws SQLException {
        GeJob geJob = new GeJob(db);
        // Cloning the first job of account organisation 1 gives a new job of the same kind; after
        // add, getGeJobId on the clone finds the stored row.
        GeJobCon job = (GeJobCon) geJob.getAll(1).getAt(0).clone();
        job.setJobRepeatInterval("FREQ=WEEKLY;BYDAY=MON");
        geJob.add(job, 1);
        assertEquals("FREQ=WEEKLY;BYDAY=MON", geJob.getAll(1).get(job.getGeJobId()).getJobRepeatInterval());
        job.setJobRepeatInterval("every monday");
        // A repeat interval that is not in the FREQ= form is refused on update with 50670.
        assertEquals(50670, assertThrows(SQLException.class, () -> geJob.update(job, 1)).getErrorCode());
        geJob.delete(job);
        assertFalse(geJob.getAll(1).containsKey(job.getGeJobId()));
    }
}
