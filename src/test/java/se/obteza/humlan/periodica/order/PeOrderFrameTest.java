/*
 * Tests periodical ordering in two ways. The first test drives PeOrderFrame and its frequency-rule
 * dialog on the event thread: it orders item 2214 for 2030, adds a rule and an arrival, and then
 * checks all three in a newly opened frame. The second test calls the database classes directly
 * and expects each call to be refused with its own SQL error code.
 */
package se.obteza.humlan.periodica.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeAdminTest;
import se.obteza.humlan.database.pe.Arrival;
import se.obteza.humlan.database.pe.PeOrder;
import se.obteza.humlan.database.pe.PeRelease;
import se.obteza.humlan.mainframe.GlobalInfo;

/**
 * A periodical order made from a catalogue record gets a subscription, a frequency rule (set in
 * PeOrderFreqRuleDlg) and an arrival, against the database stand-in.
 */
class PeOrderFrameTest {

    /**
     * Opened once in setUp and used only by the second test.
     */
    static DBConn db;

    @BeforeAll
    static void setUp() throws Exception {
        db = GeAdminTest.connect(new PeOrderFrameTest());
        // The user id is set directly, because no login window is opened here.
        GlobalInfo.setUserId("admin");
    }

    @Test
    void periodicalOrderGetsASubscriptionAFrequencyRuleAndAnArrival() throws Exception {
        // Running everything inside invokeAndWait keeps the Swing work on the event thread, and
        // each doClick handler runs before the next line. Exceptions are wrapped, and
        // invokeAndWait throws them again as InvocationTargetException, which fails the test.
        SwingUtilities.invokeAndWait(() -> {
            try {
                PeOrderFrame frame = new PeOrderFrame();
                frame.setPeriodicaItem(2214);
                frame.yearTxtFld.setText("2030");
                frame.copiesTxtFld.setText("2");
                frame.priceTxtFld.setText("450");
                frame.orderBtn.doClick();

                frame.deliveryPnl.freqRuleBtn.doClick();
                // The dialog is read from the field after the button click, so the click must have
                // created it.
                PeOrderFreqRuleDlg dlg = frame.deliveryPnl.freqRuleDlg;
                dlg.allotmentRBtn.setSelected(true);
                dlg.allotmentTxtFld.setText("6");
                // doInfoChange is run by hand after the radio button and text are set in code,
                // before OK is pressed.
                dlg.doInfoChange.run();
                dlg.okBtn.doClick();

                frame.deliveryPnl.issueTxtFld.setText("2030:1");
                frame.deliveryPnl.arrivalBtn.doClick();
                frame.close();

                // A fresh frame loads item 2214 again, so the assertions check what was stored and
                // not the first frame's state.
                PeOrderFrame reopened = new PeOrderFrame();
                reopened.setPeriodicaItem(2214);
                Vector<?> subscriptions = reopened.subTableModel.getDataVector();
                assertTrue(subscriptions.stream().anyMatch(row -> ((Vector<?>) row).get(0).equals("2030")));
                // The rule list entry is compared as exact text, including its trailing comma.
                assertTrue(reopened.deliveryPnl.ruleListModel.contains("NUMBER_PER_YEAR_3: 6,"));
                Vector<?> arrivals = reopened.deliveryPnl.arrivalTableModel.getDataVector();
                assertTrue(arrivals.stream().anyMatch(row -> ((Vector<?>) row).get(0).equals("2030:1")));
                reopened.close();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    void aSecondSubscriptionOfAPremisesAndAReleaseArrivedTwiceAreRefused() throws SQLException {
        PeOrder peOrder = new PeOrder(db);
        // assertThrows returns the exception, so the database's error code for each refused call
        // can be compared.
        assertEquals(50885, assertThrows(SQLException.class, () -> peOrder.insertSubscription(1, 1, 1, "2025", 1, 100))
                .getErrorCode());
        assertEquals(50881, assertThrows(SQLException.class, () -> new Arrival(db).insertArrival(1, 1, "2026:1"))
                .getErrorCode());
        assertEquals(50889, assertThrows(SQLException.class, () -> new Arrival(db).updateLocated(1, 999999, "300099"))
                .getErrorCode());
        assertEquals(50884, assertThrows(SQLException.class, () -> new PeRelease(db).createReleaseRules(1,
                new Vector<String>(java.util.Arrays.asList("1,", "1,", "12,")), new Vector<String>(java.util.Arrays.asList("", ""))))
                .getErrorCode());
    }
}
