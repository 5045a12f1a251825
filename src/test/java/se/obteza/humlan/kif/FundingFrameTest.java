/*
 * Runs the acquisition screens FundingFrame, FundingAdjFrame, UpdateYearFrame and OrderFrame
 * inside invokeAndWait. It also calls AcFunding, AcPurchaseInfo and CaCopyLabel on a shared
 * connection to check the error codes their SQLException carries. adultBooks, which
 * AcquisitionMenuTest also uses, picks the "Books for adults" fund out of a screen's ordered
 * table. Checked exceptions inside the event-thread blocks are rethrown as IllegalStateException
 * so that failures reach JUnit.
 */
package se.obteza.humlan.kif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.obteza.humlan.mainframe.ClientDriver.field;

import java.sql.SQLException;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ac.AcFunding;
import se.obteza.humlan.database.ac.AcFundingCon;
import se.obteza.humlan.database.ac.AcPurchaseInfo;
import se.obteza.humlan.database.ac.AcSearch;
import se.obteza.humlan.database.ca.CaCopyLabel;
import se.obteza.humlan.database.ge.GeAdminTest;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * The acquisition jobs against the database stand-in: the budgets of a year and their adjustment
 * (FundingFrame, FundingAdjFrame), the year update (UpdateYearFrame), an order made from a catalogue
 * record and its delivery (OrderFrame).
 */
class FundingFrameTest {

    static DBConn db;

    @BeforeAll
    static void setUp() throws Exception {
        db = GeAdminTest.connect(new FundingFrameTest());
        GlobalInfo.setUserId("admin");
    }

    /**
     * Returns the first fund, scanning by position, whose name equals "Books for adults", or null
     * if there is none. A caller that reads a field from the result then fails with a
     * NullPointerException.
     */
    static AcFundingCon adultBooks(OrderedTable<Integer, AcFundingCon> funds) {
        for (int i = 0; i < funds.size(); i++) {
            if (funds.getAt(i).fundingStr.equals("Books for adults")) {
                return funds.getAt(i);
            }
        }
        return null;
    }

    @Test
    void fundingScreenListsTheYearsFundsAndAnAdjustmentChangesThem() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                FundingFrame fundingFrame = new FundingFrame();
                fundingFrame.setYear("2025");
                AcFundingCon books = adultBooks(field(fundingFrame, "valueOrdTab"));
                assertEquals(100000, books.budgetlong);
                long adjusted = books.adjustedlong;
                // The total must equal ordered + delivered + adjusted; for example 2000 + 3000 +
                // 500 gives 5500.
                assertEquals(books.orderedlong + books.deliveredlong + adjusted, books.totallong);

                FundingAdjFrame adjFrame = new FundingAdjFrame();
                adjFrame.setFunding(books);
                ((JTextField) field(adjFrame, "amountTxtFld")).setText("2500");
                ((AbstractButton) field(adjFrame, "addBtn")).doClick();
                assertTrue(adjFrame.getModified());
                adjFrame.close();

                // setYear is called again for the same year so that the table is read anew before
                // the check.
                fundingFrame.setYear("2025");
                assertEquals(adjusted + 2500, adultBooks(field(fundingFrame, "valueOrdTab")).adjustedlong);
                fundingFrame.close();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    void adjustmentOfZeroAndFundsOfAWrongYearAreRefused() {
        AcFunding acFunding = new AcFunding(db);
        // An adjustment of 0 and a year containing a letter are each refused with their own error
        // code.
        assertEquals(50862, assertThrows(SQLException.class, () -> acFunding.insertAdjustment(1, 0, "")).getErrorCode());
        assertEquals(50861, assertThrows(SQLException.class, () -> acFunding.search("%", "20x5")).getErrorCode());
    }

    @Test
    void yearUpdateCopiesTheFundsToTheNewYearWithAPercentageOfTheBudget() throws Exception {
        // The one-element array lets the lambda on the event thread hand the frame back to the
        // test thread.
        UpdateYearFrame[] frame = new UpdateYearFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            // Copies the 2025 funds to 2027 with the budget at 110 percent, so a budget of 100000
            // becomes 110000.
            try {
                frame[0] = new UpdateYearFrame();
                ((JComboBox<?>) field(frame[0], "fromChoice")).setSelectedItem(2025);
                ((JComboBox<?>) field(frame[0], "toChoice")).setSelectedItem(2027);
                ((AbstractButton) field(frame[0], "fundingRBtn")).setSelected(true);
                ((AbstractButton) field(frame[0], "percentRBtn")).setSelected(true);
                ((JTextField) field(frame[0], "percentTxtFld")).setText("110");
                ((AbstractButton) field(frame[0], "runBtn")).doClick();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        AbstractButton resultBtn = field(frame[0], "resultBtn");
        AbstractButton saveBtn = field(frame[0], "saveBtn");
        // Waits up to 100 times 100 ms, about ten seconds, for saveBtn to become enabled, which
        // marks the end of the run. A timeout does not fail the test here; the assertions below
        // do.
        for (int i = 0; i < 100 && !saveBtn.isEnabled(); i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> {
            try {
                resultBtn.doClick();
                FundingFrame result = field(frame[0], "fundingFrame");
                OrderedTable<Integer, AcFundingCon> funds = field(result, "valueOrdTab");
                assertEquals(2, funds.size());
                assertEquals(110000, adultBooks(funds).budgetlong);
                // Rolls back the frame's own connection before closing, so nothing of the copy is
                // kept.
                frame[0].dbConn.rollback();
                frame[0].close();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    void yearUpdateNeedsFundsInTheFromYearAndTwoYears() {
        AcPurchaseInfo acPurchaseInfo = new AcPurchaseInfo(db);
        // A from-year without funds and a from-year equal to the to-year are refused with separate
        // codes.
        assertEquals(50865, assertThrows(SQLException.class, () -> acPurchaseInfo.updateYear("1999", "2000", true, 100))
                .getErrorCode());
        assertEquals(50864, assertThrows(SQLException.class, () -> acPurchaseInfo.updateYear("2025", "2025", false, 100))
                .getErrorCode());
    }

    @Test
    void orderMadeFromARecordIsFoundInTheOrderScreenAndDelivered() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            try {
                OrderFrame orderFrame = new OrderFrame();
                // Orders three copies of record 2003 at 150, finds its row by catalogue id (the
                // last match wins) and checks that nothing has been delivered yet, then delivers
                // it. A new OrderFrame searching for "Jansson" must then show the same purchase
                // with all three copies delivered.
                orderFrame.setPurchaseItem(2003);
                orderFrame.copiesTxtFld.setText("3");
                orderFrame.priceTxtFld.setText("150");
                orderFrame.orderBtn.doClick();
                int row = -1;
                for (int i = 0; i < orderFrame.orderTable.getRowCount(); i++) {
                    if (orderFrame.orderTable.getAt(i).catalogIdint == 2003) {
                        row = i;
                    }
                }
                AcSearch.Entry entry = orderFrame.orderTable.getAt(row);
                assertEquals(3, entry.noOfCopiesint);
                assertEquals(0, entry.noOfCopiesDelint);
                orderFrame.orderTable.setRowSelectionInterval(row, row);
                orderFrame.deliverBtn.doClick();
                orderFrame.close();

                OrderFrame reopened = new OrderFrame();
                reopened.searchTxtFld.setText("Jansson");
                reopened.searchBtn.doClick();
                Vector<AcSearch.Entry> found = new Vector<AcSearch.Entry>(reopened.orderTableModel.getData());
                assertNotNull(found.stream().filter(e -> e.purchaseInfoIdint.equals(entry.purchaseInfoIdint)
                        && e.noOfCopiesDelint == 3).findFirst().orElse(null));
                reopened.close();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    void deliveryBeyondTheOrderAndOrdersWithoutCopiesAreRefused() throws SQLException {
        AcPurchaseInfo acPurchaseInfo = new AcPurchaseInfo(db);
        // An insert with 0 copies is refused. With 1 copy it succeeds; delivering 2 then exceeds
        // the order and is refused, delivering 1 succeeds, and delivering 0 is refused. Everything
        // is rolled back at the end.
        assertEquals(50871, assertThrows(SQLException.class, () -> acPurchaseInfo.insert(2001, 1, 1, 0, 10)).getErrorCode());
        Integer id = acPurchaseInfo.insert(2001, 1, 1, 1, 10);
        assertEquals(50874, assertThrows(SQLException.class, () -> acPurchaseInfo.deliver(id, 2)).getErrorCode());
        acPurchaseInfo.deliver(id, 1);
        assertEquals(50873, assertThrows(SQLException.class, () -> acPurchaseInfo.deliver(id, 0)).getErrorCode());
        // LocateFrame opened by DeliveryFrame: the copies of a record without a title number cannot take labels
        assertEquals(50587, assertThrows(SQLException.class, () -> new CaCopyLabel(db).checkLabel(2, "399998", null, null, null))
                .getErrorCode());
        db.rollback();
    }
}
