/*
 * Drives lending, renewal, return and expired-booking handling through CiLoan, CiRenewal and
 * LocTime on one connection opened in connect; the class has no tearDown and commits once. lend
 * builds the loan request for account organisation 1 and hands it to createLoan, and day reduces a
 * returned Date to a local date so due dates compare by day. Expected loan times (28 and 7 days),
 * the 24.00 delay fee and the booking ids come from the seeded loan rules, copies and bookings.
 */
package se.obteza.humlan.database.ci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.DBDriver;
import se.obteza.humlan.mainframe.BTJLoginFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

/**
 * Loans through the data-access classes of the loan screens (CiLoan, CiRenewal, LocTime, CiDebt)
 * against the database stand-in's loan rules. Each test uses its own copies of the seed.
 */
class CiLoanTest {

    /**
     * Borrower ids in the seeded data; the return test shows that copy 100004 is on loan to 1002.
     */
    private static final int ANNA = 1001;
    private static final int BERTIL = 1002;

    private static DBConn db;

    @BeforeAll
    static void connect() throws Exception {
        // The private static initializeBookitProperties is reached by reflection:
        // setAccessible(true) must come before invoke, and the null target works only because the
        // method is static.
        Method init = BTJLoginFrame.class.getDeclaredMethod("initializeBookitProperties", String.class);
        init.setAccessible(true);
        init.invoke(null, "stubs/config/bookit.properties");
        // Unlike GeAdminTest.connect, this setup opens the connection before the global ids are
        // set, and it ends by calling Validate.initiate.
        DBDriver.load();
        db = new DBConn(new CiLoanTest());
        GlobalInfo.setAcctOrgId(1);
        GlobalInfo.setBranchId(2);
        GlobalInfo.setUnitId(1);
        Validate.initiate();
    }

    /**
     * A null dueDate leaves the due date to the loan rules, while a non-null one is sent as the
     * deviating return date; createLoan reports refusals as SQLException.
     */
    static CreateLoanCon lend(String label, int borrId, Date dueDate) throws SQLException {
        CreateLoanInCon in = new CreateLoanInCon();
        in.acctOrgIdInt = 1;
        in.copyLblStr = label;
        in.borrIdInt = borrId;
        in.deviatingReturnDate = dueDate;
        return new CiLoan(db).createLoan(in);
    }

    /**
     * Drops the time of day in the JVM's default zone, so an end-of-day due date and a midnight
     * date on the same day compare equal.
     */
    static LocalDate day(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    @Test
    void borrowGivesDueDateOfCirculationCategoryAndCountsTheLoan() throws SQLException {
        // The loan count is read first so that the check is relative: a count of 3 must become 4,
        // whatever other tests have lent to this borrower before.
        int before = new CiLoan(db).getInfoForLoan(ANNA, 1).currLoansint;
        CreateLoanCon loan = lend("200001", ANNA, null);
        // A copy that is free to lend gets status 0 and no renewal offer, and it is due today plus
        // 28 days.
        assertEquals(0, loan.statusint);
        assertFalse(loan.renewalbool);
        assertEquals("Lindgren, Astrid: Bröderna Lejonhjärta", loan.mainEntryStr);
        assertEquals(LocalDate.now().plusDays(28), day(loan.dueDate));
        assertEquals(before + 1, new CiLoan(db).getInfoForLoan(ANNA, 1).currLoansint);
    }

    @Test
    void lendingCopyOnLoanToAnotherBorrowerIsRefused() {
        // Copy 200006 is on loan to BERTIL, as the renewal test finds among his loans, so lending
        // it to ANNA fails with 50211 and a message about another borrower.
        SQLException e = assertThrows(SQLException.class, () -> lend("200006", ANNA, null));
        assertEquals(50211, e.getErrorCode());
        assertTrue(e.getMessage().contains("on loan to another borrower"), e.getMessage());
    }

    @Test
    void refusedAndQuestionStatuses() throws SQLException {
        // Not every problem throws: 100005 is refused with 50212, while 999999 and 200003 return a
        // loan result carrying status 1 and status 7.
        SQLException e = assertThrows(SQLException.class, () -> lend("100005", ANNA, null));
        assertEquals(50212, e.getErrorCode());
        assertEquals(1, lend("999999", ANNA, null).statusint);
        // the copy caught for Erik Ek's booking: the librarian is asked first
        assertEquals(7, lend("200003", ANNA, null).statusint);
    }

    @Test
    void lendingCopyAgainToItsBorrowerOffersRenewal() throws SQLException {
        // The copy is due in three days at end of day, then lent again to the same borrower; the
        // result offers renewal, keeping that due date and proposing 7 days later, so a copy due
        // on the 10th gets a proposal on the 17th.
        Date due = Validate.setEndOfDay(Validate.addDaysToDate(new Date(), 3));
        lend("200004", BERTIL, due);
        CreateLoanCon again = lend("200004", BERTIL, null);
        assertTrue(again.renewalbool);
        assertEquals(day(due), day(again.ciRenewalCon.dueDate));
        assertEquals(day(due).plusDays(7), day(again.ciRenewalCon.proposedDate));
    }

    @Test
    void renewalMovesDueDateByLoanTimeOfCategory() throws SQLException {
        Date due = Validate.setEndOfDay(Validate.addDaysToDate(new Date(), 2));
        lend("200005", ANNA, due);
        CiRenewal ciRenewal = new CiRenewal(db);
        // The loan is looked up by the fixed id 3105 in the data, and the test expects it to be
        // renewable (renewalint 1).
        List<CiRenewalCon> loans = ciRenewal.getMarkedRenewalInfo(1, new ArrayList<Integer>(Arrays.asList(3105)));
        assertEquals(1, loans.size());
        CiRenewalCon con = loans.get(0);
        assertEquals(1, con.renewalint);
        // createLoanRenewal takes parallel lists with one entry per loan (loan id, new due date as
        // formatted text, and two integers) and returns the ids of the loans it did not renew, so
        // an empty array means every loan was renewed.
        Integer[] notRenewed = ciRenewal.createLoanRenewal(new ArrayList<Integer>(Arrays.asList(con.loanIdInt)),
                new ArrayList<String>(Arrays.asList(Validate.formatFixedDateTime(con.proposedDate))),
                new ArrayList<Integer>(Arrays.asList(1)), new ArrayList<Integer>(Arrays.asList(0)));
        assertEquals(0, notRenewed.length);
        CiRenewalCon renewed = ciRenewal.getAllRenewalInfo(1, ANNA, new ArrayList<Integer>(Arrays.asList(con.loanIdInt))).get(0);
        // The new due date counts from the old one, not from today: due in 2 days plus 28 days
        // gives today plus 30.
        assertEquals(day(due).plusDays(28), day(renewed.dueDate));
        assertEquals(1, renewed.nofRenewalsint);
    }

    @Test
    void shortLoanIsRenewedOnceOnly() throws SQLException {
        // Copy 400006 has a 7-day loan time; one renewal moves it to today plus 14, after which
        // renewalint is 0 and the message refuses further renewal.
        CreateLoanCon loan = lend("400006", ANNA, null);
        assertEquals(LocalDate.now().plusDays(7), day(loan.dueDate));
        CiRenewal ciRenewal = new CiRenewal(db);
        CiRenewalCon con = ciRenewal.getMarkedRenewalInfo(1, new ArrayList<Integer>(Arrays.asList(3406))).get(0);
        assertEquals(0, ciRenewal.createLoanRenewal(new ArrayList<Integer>(Arrays.asList(con.loanIdInt)),
                new ArrayList<String>(Arrays.asList(Validate.formatFixedDateTime(con.proposedDate))),
                new ArrayList<Integer>(Arrays.asList(1)), new ArrayList<Integer>(Arrays.asList(0))).length);
        CiRenewalCon renewed = ciRenewal.getMarkedRenewalInfo(1, new ArrayList<Integer>(Arrays.asList(3406))).get(0);
        assertEquals(LocalDate.now().plusDays(14), day(renewed.dueDate));
        assertEquals(0, renewed.renewalint);
        assertTrue(renewed.messageStr.contains("most times"), renewed.messageStr);
    }

    @Test
    void renewalOfBookedTitleIsRefused() throws SQLException {
        // A null id list asks for all of BERTIL's loans; renewing the one of copy 200006 anyway
        // returns exactly its id as not renewed.
        List<CiRenewalCon> loans = new CiRenewal(db).getAllRenewalInfo(1, BERTIL, null);
        CiRenewalCon booked = loans.stream().filter(l -> "200006".equals(l.copyLabelStr)).findFirst().get();
        assertEquals(0, booked.renewalint);
        Integer[] notRenewed = new CiRenewal(db).createLoanRenewal(new ArrayList<Integer>(Arrays.asList(booked.loanIdInt)),
                new ArrayList<String>(Arrays.asList(Validate.formatFixedDateTime(booked.proposedDate))),
                new ArrayList<Integer>(Arrays.asList(1)), new ArrayList<Integer>(Arrays.asList(0)));
        assertEquals(Arrays.asList(booked.loanIdInt), Arrays.asList(notRenewed));
    }

    @Test
    void overdueReturnCreatesDebtAndCatchesWaitingBooking() throws SQLException {
        // Debt is read before the return so the fee check is relative: the overdue copy 100004
        // comes back from BERTIL with a 24.00 fee added to his debt, and it catches booking 5001.
        double debtBefore = new CiLoan(db).getInfoForLoan(BERTIL, 1).debtDbl;
        ReturnLoanCon ret = new CiLoan(db).returnLoan("100004", null, null, 1, 1, null, null);
        assertFalse(ret.notBorrowedbool);
        assertEquals(Integer.valueOf(BERTIL), ret.borrIdInt);
        assertEquals(24.00, ret.delayFeeDbl, 0.001);
        assertEquals(debtBefore + 24.00, ret.debtDbl, 0.001);
        assertEquals(Integer.valueOf(5001), ret.bookingIdInt);
        assertTrue(ret.statusStr.contains("Anna Andersson"), ret.statusStr);
        // the copy is free again, and caught for Anna: a second return finds no loan
        ReturnLoanCon again = new CiLoan(db).returnLoan("100004", null, null, 1, 1, null, null);
        assertTrue(again.notBorrowedbool);
        assertNull(again.bookingIdInt);
    }

    @Test
    void returnInTimeCreatesNoDebt() throws SQLException {
        // A copy returned right after a default-length loan is not late, so it gets a zero fee and
        // an empty status; an unknown label throws 50210 instead of returning a not-borrowed
        // result.
        lend("200002", ANNA, null);
        ReturnLoanCon ret = new CiLoan(db).returnLoan("200002", null, null, 1, 1, null, null);
        assertEquals(0.0, ret.delayFeeDbl, 0.001);
        assertEquals("", ret.statusStr);
        SQLException e = assertThrows(SQLException.class, () -> new CiLoan(db).returnLoan("nosuch", null, null, 1, 1, null, null));
        assertEquals(50210, e.getErrorCode());
    }

    @Test
    void expiredCaughtBookingsAreListedAndRemoved() throws SQLException {
        LocTime locTime = new LocTime(db);
        // Expired caught bookings for id 2 come keyed by booking id, and 5002 belongs to copy
        // 100006.
        OrderedTable<Integer, LocTimeCon> expired = locTime.getAllInfo(2);
        assertNotNull(expired.get(5002));
        assertEquals("100006", expired.get(5002).copyNoStr);
        // The commit makes the removal of booking 5002 outlast this connection's transaction,
        // unlike the rollbacks of the other test classes.
        locTime.delete(true, true, true, 0, 5002);
        db.commit();
        assertNull(locTime.getAllInfo(2).get(5002));
    }
}
