/*
 * Lends two copies by label to one borrower and turns each loan's title and formatted due date
 * into a print line. The lines go to Receipt together with the borrower's print info and the
 * receipt format. The test then searches the borrower's e-mail messages and checks the stored
 * receipt's address, subject, titles and a copy label. connect runs first, setting the global
 * organisation ids and calling Validate.initiate ahead of the test's formatDueDate calls.
 */
package se.obteza.humlan.services;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.circulation.PrintTransCon;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.DBDriver;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.database.ci.BorrowerMessage;
import se.obteza.humlan.database.ci.BorrowerMessageCon;
import se.obteza.humlan.database.ci.BorrowerMessageResCon;
import se.obteza.humlan.database.ci.CiLoan;
import se.obteza.humlan.database.ci.CreateLoanCon;
import se.obteza.humlan.database.ci.CreateLoanInCon;
import se.obteza.humlan.database.sy.SyGeFormCon;
import se.obteza.humlan.database.sy.SyGeMsgForm;
import se.obteza.humlan.mainframe.BTJLoginFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * A borrower borrows two copies by label and gets the loan receipt by e-mail, as BorrowFrame.print
 * makes it; the receipt is then found in the message search (SearchMessagesFrame's BorrowerMessage).
 */
class ReceiptTest {

    /**
     * Borrower id used for both loans, the receipt's print info and the message search.
     */
    private static final int ANNA = 1001;

    private static DBConn db;

    /** The loan screen as the receipt sees it: what it would show the librarian. */
    static class LoanScreen extends BookitJFrame {
        private static final long serialVersionUID = 1L;
        final List<String> shown = new ArrayList<String>();

        @Override
        public void displayInfoDlg(String msg) {
            shown.add(msg);
        }
    }

    @BeforeAll
    static void connect() throws Exception {
        Method init = BTJLoginFrame.class.getDeclaredMethod("initializeBookitProperties", String.class);
        init.setAccessible(true);
        init.invoke(null, "stubs/config/bookit.properties");
        DBDriver.load();
        db = new DBConn(new ReceiptTest());
        GlobalInfo.setAcctOrgId(1);
        GlobalInfo.setBranchId(2);
        GlobalInfo.setUnitId(1);
        Validate.initiate();
    }

    @Test
    void twoLoansGiveEmailReceiptFoundInMessageSearch() throws Exception {
        Vector<PrintTransCon> printVec = new Vector<PrintTransCon>();
        for (String label : new String[] {"100001", "100002"}) {
            CreateLoanInCon in = new CreateLoanInCon();
            in.acctOrgIdInt = 1;
            in.copyLblStr = label;
            in.borrIdInt = ANNA;
            CreateLoanCon loan = new CiLoan(db).createLoan(in);
            // Any non-zero loan status fails the test before a receipt line is built for that
            // copy.
            assertEquals(0, loan.statusint);
            PrintTransCon printTransCon = new PrintTransCon();
            printTransCon.mainEntryStr = loan.mainEntryStr;
            printTransCon.dueDateStr = Validate.formatDueDate(loan.dueDate);
            printTransCon.copyLabelStr = label;
            printTransCon.borrIdInt = ANNA;
            printVec.add(printTransCon);
        }
        OrderedTable<Integer, SyGeFormCon> formats = new SyGeMsgForm(db).getAllForMsgArea(2, 3);
        SyGeFormCon shortLoanReceipt = formats.get(8);

        LoanScreen screen = new LoanScreen();
        // printReceipt gets both print lines and the flags false and true. The test then expects
        // exactly one dialog text and a stored e-mail message.
        new Receipt(db, ANNA, screen, new Borrower(db).getPrintInfoForBorr(ANNA, 1), shortLoanReceipt)
                .printReceipt(printVec, false, true);
        // The frame is disposed before the assertions, so a failing assertion does not leave it
        // open.
        screen.dispose();
        // The collected texts are the failure message, so an extra or missing dialog shows what
        // Receipt said.
        assertEquals(1, screen.shown.size(), screen.shown.toString());

        BorrowerMessageCon search = new BorrowerMessageCon();
        search.setPatronId(ANNA);
        // Only e-mail messages are searched, so the first result is taken to be the receipt.
        search.setFindEmailActive(true);
        OrderedTable<Long, BorrowerMessageResCon> found = new BorrowerMessage(db).searchCommunication(search);
        // On an empty result the dialog texts are printed, since they may explain why nothing was
        // recorded.
        assertTrue(found.size() > 0, "receipt not recorded: " + screen.shown);
        BorrowerMessageResCon receipt = found.getAt(0);
        assertEquals("anna.andersson@example.se", receipt.getEmail());
        assertEquals("Your loans", receipt.getSubject());
        assertTrue(receipt.getMessage().contains("Bröderna Lejonhjärta"), receipt.getMessage());
        assertTrue(receipt.getMessage().contains("Röda rummet"), receipt.getMessage());
        // The copy label 100002 must appear in the message as well as the titles.
        assertTrue(receipt.getMessage().contains("100002"), receipt.getMessage());
    }
}
