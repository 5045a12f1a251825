/*
 * Runs stored procedures through SPObj and DBConn. In setup, BTJLoginFrame's private
 * initializeBookitProperties is called by reflection to read the settings file, the driver is
 * loaded, and one connection is opened; all tests share it and it is closed at the end. Each SPObj
 * names a procedure and gets its in, out and cursor parameters declared in order. It is then
 * executed through the connection, and its outputs are read back by name. Refusals surface as
 * SQLException with the procedure's error code. Because the connection is shared, tests commit,
 * roll back or use a savepoint to control what later tests see.
 */
package se.obteza.humlan.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.ge.SendMail;
import se.obteza.humlan.database.sy.Licence;
import se.obteza.humlan.database.sy.SyErrorLogCon;
import se.obteza.humlan.mainframe.BTJLoginFrame;

/**
 * Stored-procedure calls through SPObj and OracleDBConn against the database
 * stand-in, set up with the stand-in's settings file as BTJLoginFrame reads it.
 */
class OracleDBConnTest {

    private static DBConn db;

    @BeforeAll
    static void connect() throws Exception {
        // The settings reader is private, so it is made accessible and invoked statically with the
        // settings path before any connection is opened.
        Method init = BTJLoginFrame.class.getDeclaredMethod("initializeBookitProperties", String.class);
        init.setAccessible(true);
        init.invoke(null, "stubs/config/bookit.properties");
        DBDriver.load();
        db = new DBConn(new OracleDBConnTest());
    }

    @AfterAll
    static void close() throws SQLException {
        db.close();
    }

    /** pkg_sy_user.login as BTJLoginFrame.okBtn_Action calls it. */
    private static SPObj login(String user, String password) throws SQLException {
        SPObj spObj = new SPObj("pkg_sy_user.login");
        spObj.setIn("in_sy_user_id", user);
        spObj.setIn("in_password", password);
        spObj.setOutint("out_ci_account_ge_org_id");
        spObj.setOutint("out_loan_ge_org_id");
        spObj.setOutint("out_ci_unit_id");
        spObj.setOutint("out_ge_org_group_id");
        spObj.setOutint("out_sequence_id");
        spObj.setOutTimestamp("out_sysdate");
        spObj.setOutint("out_choose_unit");
        spObj.setOutint("out_superuser");
        spObj.setOutint("out_access_other_units");
        // After exesp the out values are read from this same SPObj by the names declared above,
        // which is why the object itself is returned.
        db.exesp(spObj, false);
        return spObj;
    }

    @Test
    void loginSequenceGivesOrganisationUnitAndSuperuser() throws SQLException {
        SPObj spObj = login("admin", "admin123");
        assertEquals(1, spObj.getint("out_ci_account_ge_org_id"));
        assertEquals(2, spObj.getint("out_loan_ge_org_id"));
        assertEquals(1, spObj.getint("out_ci_unit_id"));
        assertEquals(1, spObj.getint("out_superuser"));
        assertNotNull(spObj.getTimestamp("out_sysdate"));

        SPObj spObjUpdateLogin = new SPObj("pkg_tab_sy_user.dml_update_latest_login_date");
        // The setIn without a name passes the user id by position.
        spObjUpdateLogin.setIn("admin");
        db.exesp(spObjUpdateLogin);
        db.commit();

        SPObj spObjInfo = new SPObj("pkg_sy_session.get_info_for_client");
        spObjInfo.setCur("clientInfo");
        spObjInfo.setIn("admin");
        // A cursor result goes through execute_sp. The ResultSet is read from the SPObj under the
        // cursor name, and the finally block closes it together with both statements so the shared
        // connection is not left holding them.
        db.execute_sp(spObjInfo, false);
        ResultSet resset = spObjInfo.getCur("clientInfo");
        try {
            assertTrue(resset.next());
            assertEquals(1, resset.getInt("def_unit_selected"));
            assertEquals(0, resset.getInt("use_2fa"));
        } finally {
            resset.close();
            db.closecStmt();
            db.closeCallableStatement();
        }

        SPObj spObjMarc = new SPObj("pkg_sy_session.get_marc_std");
        // The cast selects the String overload of setIn for a null input.
        spObjMarc.setIn((String) null);
        spObjMarc.setOutint("defMarcFormat");
        db.exesp(spObjMarc);
        // getInt returns an Integer object, unlike getint, so the expected value is boxed.
        assertEquals(Integer.valueOf(1), spObjMarc.getInt("defMarcFormat"));
    }

    @Test
    void wrongPasswordAndBlockedUserAreRefusedWithTheirCodes() {
        SQLException wrong = assertThrows(SQLException.class, () -> login("admin", "wrong"));
        // A wrong password gives error code 51325 with the procedure name as SQL state, and a
        // blocked user gives 51242.
        assertEquals(51325, wrong.getErrorCode());
        assertEquals("pkg_sy_user.login", wrong.getSQLState());
        assertEquals(51242, assertThrows(SQLException.class, () -> login("blocked", "blocked123")).getErrorCode());
    }

    @Test
    void ordinaryUsersLicenceIsRefused() throws SQLException {
        // Logging in as clerk comes first; adding a licence in that session must then fail with
        // 50716.
        login("clerk", "clerk123");
        SQLException e = assertThrows(SQLException.class, () -> new Licence(db).add(1, "clerk"));
        assertEquals(50716, e.getErrorCode());
    }

    @Test
    void arrayGoesInAndErrorLogComesOut() throws Exception {
        SendMail sendMail = new SendMail(db);
        sendMail.setSubject("Opening hours");
        sendMail.setBodyContent("We open at nine.");
        // Two borrower ids go in as one array. Only 1002 comes back in the error log, with the
        // procedure that reported it, and the rollback undoes whatever the call wrote.
        sendMail.setBorrIdTab(new Integer[] {1001, 1002});
        Vector<SyErrorLogCon> errors = sendMail.sendMailMany();
        assertEquals(1, errors.size());
        assertEquals("1002", errors.get(0).getErrorIDStr());
        assertEquals("pkg_ci_mime.ci_send_mail_for_many", errors.get(0).getProcedureNameStr());
        db.rollback();
    }

    @Test
    void roleMenusComeInMenuOrderWithRightsAndRollBackToSavepoint() throws SQLException {
        BTJMenu btjMenu = new BTJMenu(db);
        Vector<MenuCon> menuVec = btjMenu.getAllRoleMenus(2);
        MenuCon top = menuVec.get(0);
        MenuCon checkOut = menuVec.get(1);
        // Rows come in menu order: the top menu has parent 0 and no action, and the next row
        // points to it through subMenuToint.
        assertEquals(0, top.subMenuToint);
        assertEquals(null, top.actionStr);
        assertEquals(top.menuIdint, checkOut.subMenuToint);
        assertEquals("se.obteza.humlan.circulation.BorrowSearchBorrowerFrame.class", checkOut.actionStr);
        assertEquals(2, checkOut.sessionsint);
        assertEquals("Merge borrowers", menuVec.get(4).restMap.get("merge_borrower"));

        // The savepoint lets the change of sessions be undone on its own: after rolling back to
        // it, the stored count reads 2 again.
        db.savepoint("menu_rights");
        checkOut.sessionsint = -1;
        btjMenu.updateSessions(2, checkOut);
        assertEquals(-1, btjMenu.getAllRoleMenus(2).get(1).sessionsint);
        db.rollback("menu_rights");
        assertEquals(2, btjMenu.getAllRoleMenus(2).get(1).sessionsint);
    }
}
