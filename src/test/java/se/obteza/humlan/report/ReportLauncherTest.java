/*
 * Checks that report PDFs built from report URLs contain the expected text. Each test gets a URL
 * in one of three ways: from GeReport.printAllFormat for a message type, from
 * BorrowerMessage.getReportUrl for a sent message, or built by hand for each template. It passes
 * the URL with the shared connection to ReportLauncher.createPdf and tests the PDF's extracted
 * text for substrings. connect runs once before any test: it loads the properties, loads the
 * driver, opens the connection and sets the global user and organisation ids. The error paths are
 * an unknown template, a message type without a report and an unknown message id.
 */
package se.obteza.humlan.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.sql.SQLException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.DBDriver;
import se.obteza.humlan.database.ci.BorrowerMessage;
import se.obteza.humlan.database.ci.BorrowerMessageCon;
import se.obteza.humlan.database.ge.GeOrgMsgCon;
import se.obteza.humlan.database.ge.GeReport;
import se.obteza.humlan.exceptions.BTJBrowserException;
import se.obteza.humlan.mainframe.BTJLoginFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.report.exceptions.ReportTemplateNotFoundException;

/**
 * The printed reports: messages made by GeReport (as CreateMsgFrame makes them) and reprinted from the
 * message search (as SearchMessagesFrame does), each template's procedure and report, against the database
 * stand-in. Rut Rapport's loans at the north branch (12) are the seed of these tests.
 */
public class ReportLauncherTest {

    /**
     * Organisation id set as geOrgIdInt of every printed message. The hand-built URLs spell the
     * same 12 literally in P_LOAN_GE_ORG_ID, P_PRINT_ALL_OR_ORG_ID and P_GE_ORG_ID, so changing it
     * here alone does not move them.
     */
    private static final int NORTH = 12;
    /**
     * Patron id used to search the sent messages; the gdpr_print row repeats it literally as
     * P_CI_BORR_ID=1210.
     */
    private static final int RUT = 1210;

    /**
     * One connection shared by every test in the class and opened once in connect; no test closes
     * it.
     */
    private static DBConn db;

    @BeforeAll
    static void connect() throws Exception {
        // Reflection with setAccessible reaches the method even if it is not public, and the null
        // target to invoke works only because the method is static.
        Method init = BTJLoginFrame.class.getDeclaredMethod("initializeBookitProperties", String.class);
        init.setAccessible(true);
        init.invoke(null, "stubs/config/bookit.properties");
        DBDriver.load();
        db = new DBConn(new ReportLauncherTest());
        // These globals match the fixed URL parameters below: P_SY_USER_ID=admin,
        // P_CI_ACCOUNT_GE_ORG_ID=1 and P_CI_UNIT_ID=1.
        GlobalInfo.setUserId("admin");
        GlobalInfo.setAcctOrgId(1);
        GlobalInfo.setBranchId(2);
        GlobalInfo.setUnitId(1);
        db.setInfo("ReportLauncherTest");
    }

    /**
     * Joins the text of every page with a newline after each, so assertHolds cannot find a phrase
     * split across a page break.
     */
    public static String pdfText(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        // iText numbers pages from 1, so the loop runs from 1 to getNumberOfPages inclusive.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        return text.toString();
    }

    /** Prints the message type for the north branch on A4 (format 2), as CreateMsgFrame.doPrintAndLaunch does. */
    static String print(int msgType) throws Exception {
        GeOrgMsgCon msg = new GeOrgMsgCon();
        msg.geOrgIdInt = NORTH;
        msg.syGeMsgTypeIdInt = msgType;
        msg.syGeFormatIdInt = 2;
        GeReport geReport = new GeReport(db);
        String status = geReport.printAllFormat(msg);
        // The count must be exactly one, so the data must hold one message of this type for the
        // branch. The status string is the failure message, so a wrong count shows what
        // printAllFormat reported.
        assertTrue(status.contains("1 to print"), status);
        // The URL is read back from the same GeReport that printed, so the order is print first,
        // then getUrl.
        return pdfText(ReportLauncher.createPdf(geReport.getUrl(), db, false));
    }

    /**
     * Checks each part on its own as a substring, so the order of parts on the page is not
     * checked. Any part missing fails with the whole text shown, and with no parts the method
     * passes.
     */
    public static void assertHolds(String text, String... parts) {
        for (String part : parts) {
            assertTrue(text.contains(part), part + " not in:\n" + text);
        }
    }

    @Test
    void reminderPrintHoldsBorrowerAndOverdueTitles() throws Exception {
        assertHolds(print(1), "Reminder", "Rut Rapport", "Norrgatan 12", "Boye, Karin: Kallocain", "Tunström, Göran: Juloratoriet");
    }

    @Test
    void invoicePrintBillsLoansRemindedTwiceAtTheCopysPrice() throws Exception {
        // Message type 3 must list the loan reminded twice and the amount 159.00, which the test
        // name gives as the copy's price.
        assertHolds(print(3), "Invoice", "Rut Rapport", "Fröding, Gustaf: Dikter", "159.00");
    }

    @Test
    void reprintOfSentMessageHoldsBorrowerAndTitles() throws Exception {
        print(8); // missing items: the billed copy not returned
        BorrowerMessageCon search = new BorrowerMessageCon();
        search.setPatronId(RUT);
        BorrowerMessage borrowerMessage = new BorrowerMessage(db);
        // Takes the first message the search returns for the patron as the one print(8) just
        // recorded. Another message coming first would fail the missing-items assertions below.
        Long messageId = borrowerMessage.searchCommunication(search).getAt(0).getMessageId();
        String url = borrowerMessage.getReportUrl(messageId);
        // The reprint must carry a copy heading on top of the original message content.
        assertHolds(pdfText(ReportLauncher.createPdf(url, db, true)), "Copy of message sent", "Rut Rapport",
                "Missing items", "Martinson, Harry: Aniara");
    }

    /** Each template over the seeded prints and rows. */
    @ParameterizedTest
    @CsvSource(delimiter = '|', value = {
        "reminderA5|P_SEQUENCE_ID=1701|Fröding, Gustaf: Dikter",
        "bill_fee|P_SEQUENCE_ID=1704|Martinson, Harry: Aniara",
        "bkg_msg|P_SEQUENCE_ID=1704|Martinson, Harry: Aniara",
        "bkg_note|P_SEQUENCE_ID=1704|Martinson, Harry: Aniara",
        "debt_recovery|P_SEQUENCE_ID=1704|Martinson, Harry: Aniara",
        "external_bill|P_SEQUENCE_ID=1704|Martinson, Harry: Aniara",
        "missing_item_list|P_SEQUENCE_ID=1704|Martinson, Harry: Aniara",
        "present_loan|P_GE_ORG_ID_UNIT=12|Tunström, Göran: Juloratoriet",
        "gdpr_print|P_CI_BORR_ID=1210&P_LOAN_HISTORY=1|Norrgatan 12",
        "arrived_serials_list|P_SORT_ORDER=arr_date|Biblioteksbladet",
        "order|P_ORDER_ID=1|Humlan book supply",
        "reprint_e_mess|P_BORR_MESS_ID=0|" })
    void eachTemplateFillsItsReportFromItsProcedure(String report, String param, String expected) throws Exception {
        // Every template gets the same fixed parameter set, many of them empty, with the row's
        // parameter appended after the trailing ampersand. Names such as P_SORT_ORDER and
        // P_GE_ORG_ID_UNIT then occur twice, and which value a template sees depends on how
        // createPdf reads the query.
        String url = "reports?report=" + report + "&P_LANGUAGE_ID=sv_SE&P_CI_ACCOUNT_GE_ORG_ID=1&P_LOAN_GE_ORG_ID=12"
                + "&P_PRINT_ALL_OR_ORG_ID=12&P_GE_ORG_ID=12&P_CI_UNIT_ID=1&P_SY_USER_ID=admin&P_MSG_FORM_ID=0"
                + "&P_SEND_OCCATION_ID=&P_FROM_ID=&P_TO_ID=&P_SORT_ORDER=borr_name&P_PREVIEW=0&P_IS_APPROVED=1"
                + "&P_GE_ORG_ID_ACCOUNT=1&P_GE_ORG_GROUP_ID=&P_BORR_CAT=&P_BORR_GRP=&P_UNIT_SCHOOL=&P_CLASS="
                + "&P_FF_DATE_FROM=&P_FF_DATE_TO=&P_GE_PREMISES_ID=&P_GE_ORG_ID_UNIT=&P_ARR_DATE_FROM=&P_ARR_DATE_TO=&" + param;
        // CsvSource turns an empty unquoted column into null. So only the reprint_e_mess row,
        // which ends with nothing after the last bar, gets a null expected and goes down the error
        // branch with message id 0.
        if (expected == null) {
            // an unknown message: the procedure's error reaches the screen as its message
            BTJBrowserException e = assertThrows(BTJBrowserException.class, () -> ReportLauncher.createPdf(url, db, true));
            assertTrue(e.getMessage().contains("The message does not exist."), e.getMessage());
        } else {
            assertHolds(pdfText(ReportLauncher.createPdf(url, db, false)), expected);
        }
    }

    @Test
    void unknownTemplateIsNotFound() {
        ReportTemplateNotFoundException e = assertThrows(ReportTemplateNotFoundException.class,
                () -> ReportLauncher.createPdf("reports?report=no_such_report&P_LANGUAGE_ID=sv_SE", db, false));
        // The message must name the template exactly as given in the report parameter.
        assertEquals("No template matched: no_such_report", e.getMessage());
    }

    @Test
    void messageTypeWithoutReportIsRefused() {
        GeOrgMsgCon msg = new GeOrgMsgCon();
        msg.geOrgIdInt = NORTH;
        msg.syGeMsgTypeIdInt = 24; // external collection
        // The refusal comes from printAllFormat itself, before any URL or PDF exists, as an
        // SQLException whose vendor error code is pinned to 50940.
        SQLException e = assertThrows(SQLException.class, () -> new GeReport(db).printAllFormat(msg));
        assertEquals(50940, e.getErrorCode());
    }
}
