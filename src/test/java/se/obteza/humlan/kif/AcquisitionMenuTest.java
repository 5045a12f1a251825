/*
 * Opens the acquisition, periodical, interlibrary-loan and statistics screens through ClientDriver
 * as a user would, sets their fields and presses their buttons by field name, then checks the
 * results by querying the H2 database with count. All Swing access goes through onEdt or
 * invokeLater. Clicks are posted with invokeLater so that an action opening a modal message box
 * does not block the test thread, and waitUntil polls on the event thread until background work
 * has finished. Screens lead to each other: cataloguing sends a record to an order screen, and a
 * delivery or an arrival opens LocateFrame, which locateLabel handles.
 */
package se.obteza.humlan.kif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;
import static se.obteza.humlan.kif.FundingFrameTest.adultBooks;
import static se.obteza.humlan.mainframe.ClientDriver.field;
import static se.obteza.humlan.mainframe.ClientDriver.answer;
import static se.obteza.humlan.mainframe.ClientDriver.find;
import static se.obteza.humlan.mainframe.ClientDriver.onEdt;
import static se.obteza.humlan.mainframe.ClientDriver.openFromMenu;
import static se.obteza.humlan.mainframe.ClientDriver.waitForOptionPane;
import static se.obteza.humlan.mainframe.ClientDriver.waitForWindow;
import static se.obteza.humlan.mainframe.ClientDriver.waitForWorkers;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.Callable;

import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import se.obteza.humlan.catalogue.cataloguing.CataloguingFrame;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.database.ac.AcFundingCon;
import se.obteza.humlan.util.OrderedTable;
import standin.oracle.StandinDb;

/**
 * The acquisition, periodical, interlibrary-loan and statistics screens opened the way a user opens
 * them: from the main window's menu, or from the cataloguing screen that sends a record to them.
 */
class AcquisitionMenuTest {

    /**
     * Runs one query on a new H2 connection and returns the first column of the first row. The SQL
     * must yield a row, as COUNT(*) always does. The connection and the result set are closed by
     * try-with-resources.
     */
    static int count(String sql) throws Exception {
        try (Connection db = StandinDb.newH2Connection(); ResultSet rs = db.createStatement().executeQuery(sql)) {
            rs.next();
            return rs.getInt(1);
        }
    }

    /**
     * Sets the text of the field with this name on the event thread. The field must be a
     * JTextField, or the cast fails.
     */
    static void set(Object screen, String name, String text) throws Exception {
        onEdt(() -> {
            ((JTextField) field(screen, name)).setText(text);
            return null;
        });
    }

    /** Clicks the button field later on the event thread (its action may show a message box). */
    static void click(Object screen, String name) throws Exception {
        // The button is looked up on the event thread and its click is posted afterwards. The
        // empty onEdt that follows returns once the click has been dispatched, because Swing keeps
        // dispatching queued events while a modal box is open.
        AbstractButton button = onEdt(() -> field(screen, name));
        SwingUtilities.invokeLater(() -> button.doClick());
        onEdt(() -> null);
    }

    /**
     * Polls the condition on the event thread up to 200 times, 100 ms apart, which is about 20
     * seconds. It then asserts the condition once more, so a condition that is still false fails
     * the test instead of passing silently.
     */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !onEdt(condition); i++) {
            Thread.sleep(100);
        }
        assertTrue(onEdt(condition));
    }

    /**
     * Closes the screen through BookitJFrame.close on the event thread. Any Window passed here
     * must be a BookitJFrame.
     */
    static void close(Window screen) throws Exception {
        onEdt(() -> {
            ((BookitJFrame) screen).close();
            return null;
        });
    }

    /** Opens the cataloguing screen with the record and sends it to the choice (0 order, 1 ILL, 2 periodical). */
    static Window sendFromCataloguing(int recordId, int choice, String className) throws Exception {
        CataloguingFrame cataloguing = (CataloguingFrame) openFromMenu("Cataloguing", CataloguingFrame.class.getName());
        waitForWorkers(); // the template worker has ended (it shares the screen's connection)
        onEdt(() -> {
            // The record id and the send target are set in one event-thread task before the send
            // button is clicked. choice is an index into sendToComboBx, so 0, 1 and 2 depend on
            // the combo's item order.
            cataloguing.setCatalogRecId(recordId);
            ((JComboBox<?>) field(cataloguing, "sendToComboBx")).setSelectedIndex(choice);
            return null;
        });
        click(cataloguing, "sendToBtn");
        Window screen = waitForWindow(className);
        waitForWorkers(); // the send hands the record to the screen on the cataloguing screen's worker
        close(cataloguing);
        return screen;
    }

    @Test
    void budgetIsAdjustedAndItsSubscriptionsShownFromTheMenu() throws Exception {
        // Selects the 2025 "Books for adults" row and remembers its adjusted amount. In
        // FundingAdjFrame an empty amount brings up a message box, which is dismissed, and then
        // 700 is added. The funding screen must end up showing the old amount plus 700, for
        // example 1200 becoming 1900.
        FundingFrame funding = (FundingFrame) openFromMenu("Budgets", FundingFrame.class.getName());
        onEdt(() -> {
            funding.setYear("2025");
            JTable table = field(funding, "valueTable");
            OrderedTable<Integer, AcFundingCon> funds = field(funding, "valueOrdTab");
            // The row is found by the fund's id through indexOf, so the selection does not depend
            // on the table's row order.
            int row = funds.indexOf(adultBooks(funds).getId());
            table.setRowSelectionInterval(row, row);
            return null;
        });
        // Read before adjusting, so the later check compares with the value this run started from
        // rather than a fixed amount.
        long adjusted = onEdt(() -> adultBooks(field(funding, "valueOrdTab")).adjustedlong);
        click(funding, "adjBtn");
        FundingAdjFrame adj = (FundingAdjFrame) waitForWindow(FundingAdjFrame.class.getName());
        set(adj, "amountTxtFld", "");
        click(adj, "addBtn");
        answer(waitForOptionPane(), 0); // not a number
        set(adj, "amountTxtFld", "700");
        click(adj, "addBtn");
        close(adj);
        // Polled because the new amount may reach the funding screen only after the adjustment
        // screen has closed.
        waitUntil(() -> adultBooks(field(funding, "valueOrdTab")).adjustedlong == adjusted + 700);

        // The subscriptions button on the funding screen must open PrenumerationFrame with at
        // least one row.
        click(funding, "pePrenBtn");
        PrenumerationFrame pren = (PrenumerationFrame) waitForWindow(PrenumerationFrame.class.getName());
        assertTrue(onEdt(() -> ((JTable) field(pren, "prenTable")).getRowCount()) > 0);
        close(pren);
        close(funding);
    }

    @Test
    void budgetYearIsSavedFromTheMenu() throws Exception {
        // Copies the funds from 2025 to 2024 with fundingRBtn selected. It waits for saveBtn to
        // become enabled, which marks the end of the run, then saves and expects exactly two fund
        // rows for 2024.
        UpdateYearFrame update = (UpdateYearFrame) openFromMenu("Budget year", UpdateYearFrame.class.getName());
        onEdt(() -> {
            ((JComboBox<?>) field(update, "fromChoice")).setSelectedItem(2025);
            ((JComboBox<?>) field(update, "toChoice")).setSelectedItem(2024); // an earlier year: the orders keep the latest year's accounts
            ((AbstractButton) field(update, "fundingRBtn")).setSelected(true);
            return null;
        });
        click(update, "runBtn");
        waitUntil(() -> ((AbstractButton) field(update, "saveBtn")).isEnabled());
        click(update, "saveBtn");
        close(update);
        assertEquals(2, count("SELECT COUNT(*) FROM ac_funding WHERE budget_year = '2024'"));
    }

    /** Types the label into LocateFrame (opened by a delivery or an arrival), locates it and closes the screen. */
    static void locateLabel(String label) throws Exception {
        // Waits until a location is preselected, types the label, then performs the locate.
        Window locate = waitForWindow("se.obteza.humlan.catalogue.locate.LocateFrame");
        waitUntil(() -> ((JComboBox<?>) field(locate, "locationComboBx")).getSelectedIndex() > 0); // from the order's premises
        onEdt(() -> {
            JTextField labelTxtFld = field(locate, "labelTxtFld");
            labelTxtFld.setText(label);
            // The KEY_RELEASED event is dispatched by hand because setText fires no key events, so
            // listeners that react to typing would otherwise not run.
            labelTxtFld.dispatchEvent(new KeyEvent(labelTxtFld, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_1, '1'));
            return null;
        });
        click(locate, "performBtn");
        // messages: no RFID tag on the reader stand-in to write the label to; no printer for the label (tests)
        for (int i = 0; i < 200 && (i < 20 || onEdt(() -> ((JTable) field(locate, "localizedCopiesTable")).getRowCount()) == 0); i++) {
            for (Window window : Window.getWindows()) {
                JOptionPane pane = window instanceof JDialog && window.isShowing() ? find(JOptionPane.class, window) : null;
                if (pane != null) {
                    answer(pane, 0);
                }
            }
            Thread.sleep(100);
        }
        // Exactly one located copy is expected for the single label typed.
        assertEquals(1, (int) onEdt(() -> ((JTable) field(locate, "localizedCopiesTable")).getRowCount()));
        close(locate);
    }

    @Test
    void orderFromCataloguingIsReceivedAndLocatedInTheDeliveryScreen() throws Exception {
        // Orders two copies of record 2001 at 199.00 on fund 1. It then receives the newest order
        // row in DeliveryFrame, locates one copy as label 300021 and checks the order's counters
        // and the new copy.
        OrderFrame order = (OrderFrame) sendFromCataloguing(2001, 0, OrderFrame.class.getName());
        waitUntil(() -> order.orderBtn.isEnabled()); // the record is set after the screen shows
        onEdt(() -> { // the adult books of 2025, whose premises the copies are located to
            order.fundingChoice.setSelectedIndex(((OrderedTable<?, ?>) field(order, "fundingOrdTab")).indexOf(1));
            return null;
        });
        set(order, "copiesTxtFld", "2");
        set(order, "priceTxtFld", "199.00");
        click(order, "orderBtn");
        close(order);
        DeliveryFrame delivery = (DeliveryFrame) openFromMenu("Deliveries", DeliveryFrame.class.getName());
        click(delivery, "searchBtn");
        int id = onEdt(() -> {
            // The last row is taken as the order just made, and its catalogue id is asserted to be
            // 2001 to confirm that.
            int row = delivery.orderTable.getRowCount() - 1;
            delivery.orderTable.setRowSelectionInterval(row, row);
            assertEquals(2001, delivery.orderTable.getAt(row).catalogIdint);
            return delivery.orderTable.getAt(row).purchaseInfoIdint;
        });
        click(delivery, "receiveBtn");
        locateLabel("300021");
        // Both counters are packed into one number as delivered * 10 + located, so 21 means 2
        // delivered and 1 located. This holds while the located count stays below 10.
        waitUntil(() -> count("SELECT no_of_copies_del * 10 + no_of_copies_loc FROM ac_purchase_info WHERE ac_purchase_info_id = "
                + id) == 21);
        assertEquals(1, count("SELECT COUNT(*) FROM ca_copy WHERE label = '300021' AND ca_catalog_id = 2001 AND price = 199")); // not 19900
        close(delivery);
    }

    @Test
    void typedLabelIsLocatedWithBothLabelsPrintedAndTheScreenIsReadyForTheNext() throws Exception {
        // Runs only where no print service is installed, since the test expects both label prints
        // to fail with a message box that names the print service.
        assumeTrue(PrintServiceLookup.lookupPrintServices(null, null).length == 0, "tests do not print");
        OrderFrame order = (OrderFrame) sendFromCataloguing(2105, 0, OrderFrame.class.getName()); // a record with a title number
        waitUntil(() -> order.orderBtn.isEnabled());
        set(order, "priceTxtFld", "99.00");
        click(order, "orderBtn");
        close(order);
        DeliveryFrame delivery = (DeliveryFrame) openFromMenu("Deliveries", DeliveryFrame.class.getName());
        click(delivery, "searchBtn");
        assertTrue(onEdt(() -> {
            int row = delivery.orderTable.getRowCount() - 1;
            delivery.orderTable.setRowSelectionInterval(row, row);
            return delivery.orderTable.getAt(row).catalogIdint == 2105;
        }));
        click(delivery, "receiveBtn");
        BookitJFrame locate = (BookitJFrame) waitForWindow("se.obteza.humlan.catalogue.locate.LocateFrame");
        waitUntil(() -> ((JComboBox<?>) field(locate, "locationComboBx")).getSelectedIndex() > 0
                && ((AbstractButton) field(locate, "lblCheckBx")).isSelected()
                && ((AbstractButton) field(locate, "backLabelCheckBx")).isSelected()); // both labels, the user's settings
        JTextField label = field(locate, "labelTxtFld");
        // The label text and its action event are posted together with invokeLater, leaving the
        // test thread free to answer the two message boxes that follow.
        SwingUtilities.invokeLater(() -> {
            label.setText("490001");
            label.postActionEvent();
        });
        for (int i = 0; i < 2; i++) { // the bibliographic label, then the spine label
            JOptionPane pane = waitForOptionPane();
            assertTrue(String.valueOf(pane.getMessage()).contains("print service"), String.valueOf(pane.getMessage()));
            answer(pane, 0);
        }
        waitUntil(() -> label.getText().isEmpty()); // ready for the next label
        close(locate);
        close(delivery);
    }

    @Test
    void arrivalOfAReleaseIsRecordedAndItsCopyLocated() throws Exception {
        // Searches the 2025 subscriptions and records issue 2025:7 on the first row. It then
        // locates the copy as label 300022 and checks that the arrival counts one located copy and
        // that the copy belongs to record 2214.
        Window arrival = openFromMenu("Arrivals", "se.obteza.humlan.periodica.ArrivalFrame");
        set(arrival, "yearTxtFld", "2025");
        click(arrival, "searchBtn");
        onEdt(() -> {
            ((JTable) field(arrival, "subTable")).setRowSelectionInterval(0, 0);
            return null;
        });
        set(arrival, "issueTxtFld", "2025:7");
        click(arrival, "arrivalBtn");
        locateLabel("300022");
        waitUntil(() -> count("SELECT no_of_located FROM pe_arrival WHERE issue_txt = '2025:7'") == 1);
        assertEquals(1, count("SELECT COUNT(*) FROM ca_copy WHERE label = '300022' AND ca_catalog_id = 2214"));
        close(arrival);
    }

    @Test
    void periodicalOrderFromCataloguingGetsARuleAndAnArrival() throws Exception {
        // Sends record 2214 to the periodical order screen and orders it for 2031 at 300. It then
        // sets an allotment of 4 as the frequency rule and records arrival 2031:1, waiting for
        // each step's row in the database.
        Window window = sendFromCataloguing(2214, 2, "se.obteza.humlan.periodica.order.PeOrderFrame");
        // The rule and arrival buttons and the issue field are looked up on deliveryPnl, a panel
        // inside the order window, not on the window itself.
        Object pnl = field(window, "deliveryPnl");
        set(window, "yearTxtFld", "2031");
        set(window, "priceTxtFld", "300");
        click(window, "orderBtn");
        waitUntil(() -> count("SELECT COUNT(*) FROM pe_subscription WHERE year = '2031'") == 1);
        click(pnl, "freqRuleBtn");
        Window dlg = waitForWindow("se.obteza.humlan.periodica.order.PeOrderFreqRuleDlg");
        onEdt(() -> {
            ((AbstractButton) field(dlg, "allotmentRBtn")).setSelected(true);
            ((JTextField) field(dlg, "allotmentTxtFld")).setText("4");
            ((Runnable) field(dlg, "doInfoChange")).run();
            return null;
        });
        click(dlg, "okBtn");
        waitUntil(() -> count("SELECT COUNT(*) FROM pe_freq_rule WHERE rule_type = 'NUMBER_PER_YEAR_3' AND rule = '4,'") == 1);
        set(pnl, "issueTxtFld", "2031:1");
        click(pnl, "arrivalBtn");
        waitUntil(() -> count("SELECT COUNT(*) FROM pe_arrival WHERE issue_txt = '2031:1'") == 1);
        close(window);
    }

    @Test
    void interlibraryLoanOrderFromCataloguingIsStored() throws Exception {
        // The first save, with no borrower, must bring up a message box. After borrower 1002 and a
        // lending library are set, the second save must store one il_loan row for record 2003 and
        // that borrower.
        Window window = sendFromCataloguing(2003, 1, "se.obteza.humlan.ill.IllOrderFrame");
        click(window, "saveBtn");
        answer(waitForOptionPane(), 0); // no borrower chosen
        onEdt(() -> {
            ((se.obteza.humlan.ill.IllOrderFrame) window).setBorr(1002, "Bertil Berg", true);
            ((JTextField) field(window, "libraryTxtFld")).setText("Uppsala city library");
            return null;
        });
        click(window, "saveBtn");
        waitUntil(() -> count("SELECT COUNT(*) FROM il_loan WHERE ca_catalog_id = 2003 AND ci_borr_id = 1002") == 1);
    }

    @Test
    void annualTransferAndScbStatisticsRunFromTheMenu() throws Exception {
        // Creates 2027 from 2025 with release creation switched off, and answers the confirmation
        // box and then the completion box. It expects as many 2027 subscriptions as there are for
        // 2025.
        Window transfer = openFromMenu("Annual transfer", "se.obteza.humlan.periodica.AnnualTransferFrame");
        set(transfer, "createYearTxtFld", "2027");
        set(transfer, "copyFromYearTxtFld", "2025");
        set(transfer, "accountingYearTxtFld", "2027");
        onEdt(() -> {
            ((AbstractButton) field(transfer, "createReleaseChkBx")).setSelected(false);
            return null;
        });
        click(transfer, "startBtn");
        answer(waitForOptionPane(), 0); // really go on
        answer(waitForOptionPane(), 0); // done
        assertEquals(count("SELECT COUNT(*) FROM pe_subscription WHERE year = '2025'"),
                count("SELECT COUNT(*) FROM pe_subscription WHERE year = '2027'"));
        close(transfer);

        // Chooses the second organisation group and waits for at least one stat_scb row for
        // organisation 2.
        Window scb = openFromMenu("SCB statistics", "se.obteza.humlan.statistic.GetSCBStatisticFrame");
        onEdt(() -> {
            ((JComboBox<?>) field(scb, "orgGrpChoice")).setSelectedIndex(1);
            return null;
        });
        click(scb, "performBtn");
        waitUntil(() -> count("SELECT COUNT(*) FROM stat_scb WHERE ge_org_id = 2") > 0);
        close(scb);
    }
}
