/*
 * Drives the catalogue screens end to end. Each test opens a frame from the main window's menu or
 * from another screen, then fills its components by their private field names, presses buttons and
 * answers any option pane. It then checks the committed rows with SQL over a new H2 connection
 * from StandinDb. The helpers text, select and enter change components on the event dispatch
 * thread and return after the change. By contrast, click only queues doClick, so after clicking, a
 * test must wait for a table, window or option pane before asserting. Screens of the same class
 * left open by an earlier test are closed by open before a new one is opened.
 */
package se.obteza.humlan.catalogue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;
import static se.obteza.humlan.mainframe.ClientDriver.*;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import javax.print.PrintServiceLookup;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.CaIndexChangeCon;
import se.obteza.humlan.database.ca.CatalogueOpsTest;
import se.obteza.humlan.database.ca.RejectedPostsCon;
import se.obteza.humlan.database.ca.booking.CaBookingCon;
import se.obteza.humlan.database.ca.booking.CaBookingTypeCon;
import se.obteza.humlan.database.ca.storage.CaStorageOrderCon;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import standin.oracle.StandinDb;

/**
 * The catalogue-operation screens opened from the main window's menu as a user opens them, each doing its job
 * against the database stand-in.
 */
class CatalogueOpsScreensTest {

    /**
     * Because onEdt returns the lambda's result, it runs the change on the event dispatch thread
     * and returns after the text is set; no action event fires, unlike enter.
     */
    static void text(Object owner, String name, String value) throws Exception {
        JTextComponent component = field(owner, name);
        onEdt(() -> {
            component.setText(value);
            return null;
        });
    }

    /**
     * Queues doClick with invokeLater and returns at once, so the test thread is not held while
     * the button's handler runs, including while a modal pane it shows stays open; callers wait
     * afterwards with waitFor, waitForWindow or waitForOptionPane.
     */
    static void click(Object owner, String name) throws Exception {
        AbstractButton button = field(owner, name);
        SwingUtilities.invokeLater(() -> button.doClick());
    }

    /**
     * JComboBox.setSelectedItem selects only an item equal to one in the model; a name that
     * matches nothing leaves the previous choice, so a misspelt premises or location keeps the old
     * selection.
     */
    static void select(Object owner, String name, String item) throws Exception {
        JComboBox<?> comboBox = field(owner, name);
        onEdt(() -> {
            comboBox.setSelectedItem(item);
            return null;
        });
    }

    /** The first value of the stand-in's row, read after the screen committed. */
    static Object value(String sql) throws Exception {
        // A new connection per query reads what the screen committed; only column 1 of the first
        // row is returned, and null when no row matches, which tests use to show a row is gone
        // (SELECT 1 ... gives null).
        try (Connection h2 = StandinDb.newH2Connection(); ResultSet rs = h2.createStatement().executeQuery(sql)) {
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    /**
     * Runs the condition on the event dispatch thread, since it reads Swing models, up to 100
     * times with 100 ms sleeps, about ten seconds in all; a timeout returns silently, so the
     * assertion after the call is what fails.
     */
    static void waitFor(Callable condition) throws Exception {
        for (int i = 0; i < 100 && !onEdt(() -> condition.call()); i++) {
            Thread.sleep(100);
        }
    }

    /**
     * Fixes the result type to Boolean so the lambdas given to waitFor can go to onEdt and come
     * back as a boolean; inside this class the name hides java.util.concurrent.Callable.
     */
    interface Callable extends java.util.concurrent.Callable<Boolean> {
    }

    /** Opens the screen from the menu; a screen of the class that an earlier test left open is closed first. */
    static Window open(String menuText, String className) throws Exception {
        // The close runs on the event dispatch thread before openFromMenu, so the test drives a
        // freshly opened screen; only showing windows whose class name is exactly className are
        // closed, and each is cast to BookitJFrame.
        onEdt(() -> {
            for (Window window : Window.getWindows()) {
                if (window.getClass().getName().equals(className) && window.isShowing()) {
                    ((BookitJFrame) window).close();
                }
            }
            return null;
        });
        return openFromMenu(menuText, className);
    }

    static void close(Window window) throws Exception {
        waitForWorkers(); // the screen ends its work before it is closed, as a user waits for it
        onEdt(() -> {
            ((BookitJFrame) window).close();
            return null;
        });
    }

    /** The localize screen from the menu, set to relocate copies to location Stack A of the stack building. */
    static Window relocateToStackA() throws Exception {
        // The type combo is a BookitJComboBox and is set by its key 1, whereas select matches the
        // shown text of the premises and location combos.
        Window frame = open("Localize copies", "se.obteza.humlan.catalogue.locate.LocateFrame");
        BookitJComboBox type = field(frame, "localizationTypeComboBx");
        onEdt(() -> {
            type.setSelectedKey(1);
            return null;
        });
        select(frame, "premisesComboBx", "Stack building");
        select(frame, "locationComboBx", "Stack A");
        return frame;
    }

    @Test
    void copyIsLocatedToAnotherPremisesAndLocationByItsLabel() throws Exception {
        Window frame = relocateToStackA();
        type(frame, "labelTxtFld", "300011");
        click(frame, "performBtn");
        ListTableModel<?, ?> located = field(frame, "localizedTableModel");
        // The wait ends at the first listed row; exactly one row is then required, because a
        // single label locates a single copy.
        waitFor(() -> located.getRowCount() > 0);
        assertEquals(1, located.getRowCount());
        // After the move, the copy's location id must be 3 and its premises id 2.
        assertEquals(3, ((Number) value("SELECT ca_loc_id FROM ca_copy WHERE label = '300011'")).intValue());
        assertEquals(2, ((Number) value("SELECT ge_premises_id FROM ca_copy WHERE label = '300011'")).intValue());
        // This branch runs only when no print service is found; the pane about the label must then
        // be answered before close, and with a printer no pane is awaited.
        if (PrintServiceLookup.lookupPrintServices(null, null).length == 0) {
            answer(waitForOptionPane(), 0); // the copy's label: no print service
        }
        close(frame);
    }

    /** Types the value into the field and presses Enter in it. */
    static void enter(Object owner, String name, String value) throws Exception {
        // postActionEvent fires the field's ActionListeners as Enter does; both steps run in one
        // event-thread call, so the listener sees the new text.
        JTextField component = field(owner, name);
        onEdt(() -> {
            component.setText(value);
            component.postActionEvent();
            return null;
        });
    }

    @Test
    void inventoryMarksScannedCopiesAndTheManyCopiesScreenListsTheMissingOnes() throws Exception {
        Window inventory = open("Inventory", "se.obteza.humlan.catalogue.InventoryFrame");
        enter(inventory, "copyTxtFld", "300012");
        OrderedTableModel<?, ?> scanned = field(inventory, "transTableModel");
        // Read without waiting, since the listener ran inside enter's event-thread call.
        assertEquals(1, (int) onEdt(() -> scanned.getRowCount()));
        // The scan records the logged-in user, admin, on the copy.
        assertEquals("admin", value("SELECT sy_user_latest_inventory FROM ca_copy WHERE label = '300012'"));
        BookitJTable<?, ?> table = field(inventory, "transTable");
        // The scanned row must be selected before copyBtn, which opens the copy info for it; the
        // opened CopyInfoFrame is not closed here.
        onEdt(() -> {
            table.setRowSelectionInterval(0, 0);
            return null;
        });
        click(inventory, "copyBtn");
        Window copyInfo = waitForWindow("se.obteza.humlan.catalogue.CopyInfoFrame");
        ListTableModel<?, ?> copies = field(copyInfo, "copyTableModel");
        assertEquals("300012", onEdt(() -> copies.getValueAt(0, 0)));
        close(inventory);

        Window many = open("Many copies", "se.obteza.humlan.catalogue.MCopyArrayFrame");
        select(many, "premisesComboBx", "Main building");
        // Today's date, formatted by Validate as the screen reads it, makes the search list copies
        // not inventoried since today: 300013 is expected and 300012, scanned above, is not.
        text(many, "inventorySinceTxtFld", Validate.formatDate(new Date()));
        click(many, "missingBtn");
        ListTableModel<?, ?> missing = field(many, "copyTableModel");
        waitFor(() -> missing.getRowCount() > 0);
        // The labels of column 0 are copied on the event dispatch thread so the model is not read
        // from the test thread.
        List<Object> labels = onEdt(() -> {
            List<Object> list = new ArrayList<Object>();
            for (int row = 0; row < missing.getRowCount(); row++) {
                list.add(missing.getValueAt(row, 0));
            }
            return list;
        });
        assertTrue(labels.contains("300013"), labels.toString());
        assertFalse(labels.contains("300012"), labels.toString());
        close(many);
    }

    @Test
    void labelOfACopyGoesToThePrinterOfTheUsersSettings() throws Exception {
        // Runs only where no print service exists, so pressing print shows a message instead of
        // printing.
        assumeTrue(PrintServiceLookup.lookupPrintServices(null, null).length == 0, "tests do not print");
        Window frame = open("Print labels", "se.obteza.humlan.catalogue.LabelPrinterFrame");
        // The spine-label box comes ticked from the user's settings when the screen opens.
        assertTrue(onEdt(() -> ((AbstractButton) field(frame, "backLblChkBox")).isSelected()), "the user's spine label setting");
        type(frame, "titleTxtFld", "300002");
        click(frame, "printBtn");
        JOptionPane pane = waitForOptionPane();
        assertTrue(String.valueOf(pane.getMessage()).contains("print service"), String.valueOf(pane.getMessage()));
        answer(pane, 0);
        // The label text is cleared only after a print, so here it must remain.
        assertEquals("300002", onEdt(() -> ((JTextComponent) field(frame, "titleTxtFld")).getText()), "not printed: the label stays");
        close(frame);
    }

    @Test
    void labelPrinterSetupOpensWithTheUsersSettingsWhereNoPrinterIsSetUp() throws Exception {
        // Skipped where a default printer exists; the setup screen then shows the user's saved
        // settings, whose bibliographic row width is expected to be 40.
        assumeTrue(PrintServiceLookup.lookupDefaultPrintService() == null, "a default printer is set up");
        Window frame = open("Label printer setup", "se.obteza.humlan.mainframe.LabelPrinterSetupFrame");
        assertEquals("40", onEdt(() -> ((JTextComponent) field(frame, "biblNoOfCharRowTxtFld")).getText()));
        close(frame);
    }

    @Test
    void bibliographicLabelCarriesTheAuthorAndTitleOfItsDisplayFormat() throws Exception {
        // a label printer with an escape sequence gets the label as a text file for its spooler (absent here)
        try (Connection h2 = StandinDb.newH2Connection()) {
            // The admin user's row with param_type 2 gets an escape sequence so the label is
            // written to a file; the finally block sets it back to NULL so later tests see the
            // setting they expect.
            h2.createStatement().executeUpdate("UPDATE sy_printer_param SET escseq = '27' WHERE param_type = 2 AND sy_user_id = 'admin'");
        }
        try {
            Window frame = open("Print labels", "se.obteza.humlan.catalogue.LabelPrinterFrame");
            onEdt(() -> {
                ((AbstractButton) field(frame, "backLblChkBox")).setSelected(false);
                ((AbstractButton) field(frame, "biblLblChkBox")).setSelected(true);
                return null;
            });
            // Cut to whole seconds because file modification times may keep only seconds; 12345678
            // ms becomes 12345000, so a file written in the same second still passes the
            // lastModified check.
            long start = System.currentTimeMillis() / 1000 * 1000;
            type(frame, "titleTxtFld", "100002");
            click(frame, "printBtn");
            // The title field is emptied once the label has been handled.
            waitFor(() -> ((JTextComponent) field(frame, "titleTxtFld")).getText().isEmpty());
            // Together with the lastModified filter, the prefix of sequence id and user id keeps
            // an older file in the temp directory from being picked; orElseThrow fails the test
            // when none is found.
            String prefix = GlobalInfo.getSequenceId() + GlobalInfo.getUserId();
            Path label = null;
            try (Stream<Path> files = Files.list(Path.of(System.getProperty("java.io.tmpdir")))) {
                label = files.filter(f -> f.getFileName().toString().startsWith(prefix) && f.toFile().lastModified() >= start)
                        .findFirst().orElseThrow();
            }
            String text = new String(Files.readAllBytes(label)); // the author's and the title's rows of Röda rummet
            assertTrue(text.contains("Strindberg, August") && text.contains("rummet"), text);
            close(frame);
        } finally {
            try (Connection h2 = StandinDb.newH2Connection()) {
                h2.createStatement().executeUpdate("UPDATE sy_printer_param SET escseq = NULL WHERE param_type = 2 AND sy_user_id = 'admin'");
            }
        }
    }

    /** Finds the titles in the search screen, chooses its hits and presses the action's button; @return the search screen. */
    static Window searchAndPress(String query, int hits, String button) throws Exception {
        // The wait needs exactly hits rows, then rows 0 to hits - 1, which is every hit, are
        // selected; hits must be at least 1, since setRowSelectionInterval(0, -1) throws.
        Window search = open("Search", "se.obteza.humlan.catalogue.AdvSearchFrame");
        text(search, "freeTextTxtFld", query);
        click(search, "searchBtn");
        BookitJTable<?, ?> table = field(search, "hitListTable");
        waitFor(() -> table.getRowCount() == hits);
        onEdt(() -> {
            table.setRowSelectionInterval(0, hits - 1);
            return null;
        });
        click(search, button);
        return search;
    }

    /** Types the borrower's number into the borrower search that an action opened and presses its find button. */
    static void findBorrower(String borrId) throws Exception {
        Window borrowers = waitForWindow("se.obteza.humlan.circulation.SearchBorrowerFrame");
        // An empty round trip on the event dispatch thread lets the events already queued, such as
        // the new window's setup, run before its fields are filled.
        onEdt(() -> null);
        text(borrowers, "borrIdTxtFld", borrId);
        click(borrowers, "findBtn");
    }

    @Test
    void storageOrderIsCreatedFromTheSearchChangedAndDelivered() throws Exception {
        searchAndPress("Aniara", 1, "storageOrderBtn");
        findBorrower("1210");
        // Confirms the created order; the query then picks the new undelivered order (ready = 0)
        // of title 2213 for borrower 1210.
        answer(waitForOptionPane(), 0);
        Object id = value("SELECT ca_storage_order_id FROM ca_storage_order WHERE ca_catalog_id = 2213 AND ci_borr_id = 1210 AND ready = 0");
        assertTrue(id != null, "order created");

        Window frame = open("Storage orders", "se.obteza.humlan.catalogue.storage.StorageOrderFrame");
        BookitJTable<?, ?> orders = field(frame, "stOrderTable");
        waitFor(() -> orders.getRowCount() > 0);
        // Selects the row with the new order's id and unticks printing so this part shows no print
        // message.
        onEdt(() -> {
            for (int row = 0; row < orders.getRowCount(); row++) {
                if (((CaStorageOrderCon) orders.getAt(row)).getStorageOrderId().intValue() == ((Number) id).intValue()) {
                    orders.setRowSelectionInterval(row, row);
                }
            }
            ((AbstractButton) field(frame, "printChkBox")).setSelected(false);
            return null;
        });
        click(frame, "updateBtn");
        Window dlg = waitForWindow("se.obteza.humlan.catalogue.storage.StorageOrderDlg");
        text(dlg, "labelTxtFld", "300005"); // a copy of another title
        click(dlg, "okBtn");
        answer(waitForOptionPane(), 0);
        // The wrong label is refused: the dialog stays open and Save stays disabled.
        assertTrue(onEdt(() -> dlg.isShowing()), "the label is asked for again");
        assertFalse(onEdt(() -> ((AbstractButton) field(frame, "saveBtn")).isEnabled()), "nothing changed");
        // A copy of the ordered title is accepted, closing the dialog.
        text(dlg, "labelTxtFld", "300014");
        click(dlg, "okBtn");
        type(frame, "commentTxtArea", "Fetch before noon");
        click(frame, "addCommentBtn");
        // With no row selected, addCommentBtn must turn disabled.
        onEdt(() -> {
            orders.clearSelection();
            return null;
        });
        assertFalse(onEdt(() -> ((AbstractButton) field(frame, "addCommentBtn")).isEnabled()), "no order to comment");
        click(frame, "saveBtn");
        // Save turning disabled marks that the changes were committed.
        waitFor(() -> !((AbstractButton) field(frame, "saveBtn")).isEnabled());
        assertEquals("Fetch before noon", value("SELECT note FROM ca_storage_order WHERE ca_storage_order_id = " + id));
        // The order now holds 3314, the copy id the test expects for label 300014.
        assertEquals(3314, ((Number) value("SELECT ca_copy_id FROM ca_storage_order WHERE ca_storage_order_id = " + id)).intValue());

        // Registering the copy's label marks its order ready; the emptied field shows the
        // registration ran.
        text(frame, "copyLblTxtFld", "300014");
        click(frame, "registerBtn");
        waitFor(() -> ((JTextComponent) field(frame, "copyLblTxtFld")).getText().isEmpty());
        onEdt(() -> null);
        assertEquals(1, ((Number) value("SELECT ready FROM ca_storage_order WHERE ca_storage_order_id = " + id)).intValue());

        // The rest runs only without print services, where printing the receipt ends in a message.
        assumeTrue(PrintServiceLookup.lookupPrintServices(null, null).length == 0, "tests do not print");
        onEdt(() -> {
            ((AbstractButton) field(frame, "printChkBox")).setSelected(true);
            return null;
        });
        // The count of shown dialogs must be equal again once both panes are answered, so a second
        // receipt message would fail the check.
        long before = shownDialogs();
        text(frame, "copyLblTxtFld", "100002"); // not the stack copy that order 1 of Anna Andersson waits for
        click(frame, "registerBtn");
        answer(waitForOptionPane(), 0); // deliver it instead: yes
        answer(waitForOptionPane(), 0); // the receipt: no print service
        assertEquals(before, shownDialogs(), "the receipt is printed once");
        // Delivering 100002 instead marks order 1 as ready.
        assertEquals(1, ((Number) value("SELECT ready FROM ca_storage_order WHERE ca_storage_order_id = 1")).intValue());
        close(frame);
    }

    /** Books the titles found for borrower 1001 with the search screen's booking action; @return the request screen it opens. */
    static Window request(String query, int hits) throws Exception {
        searchAndPress(query, hits, "requestBtn");
        findBorrower("1001");
        Window frame = waitForWindow("se.obteza.humlan.catalogue.RequestFrame");
        onEdt(() -> null);
        return frame;
    }

    /**
     * Counts borrower 1001's bookings of one title; titleId is placed into the SQL as text.
     */
    static Number bookings(String titleId) throws Exception {
        return (Number) value("SELECT COUNT(*) FROM ca_booking WHERE ci_borr_id = 1001 AND ca_catalog_id = " + titleId);
    }

    @Test
    void bookingJoinsTheSerialBookingAndAMixedRequestIsShownAndRemoved() throws Exception {
        Window frame = request("Nationalencyklopedin", 1);
        // The borrower's existing serial booking enables adding to it.
        assertTrue(onEdt(() -> ((AbstractButton) field(frame, "addToSerialBtn")).isEnabled()), "the borrower has a serial booking");
        click(frame, "addToSerialBtn");
        Window serials = waitForWindow("se.obteza.humlan.catalogue.SerialsBookingDlg");
        click(serials, "okBtn");
        waitFor(() -> !serials.isShowing());
        click(frame, "okBtn");
        waitFor(() -> !frame.isShowing());
        // The booking of title 2004 must now point to serial booking 1.
        assertEquals(1, ((Number) value("SELECT ca_serial_booking_id FROM ca_booking WHERE ci_borr_id = 1001 AND ca_catalog_id = 2004")).intValue());

        // Both titles are found: Aniara can be booked, while the other is already booked from the
        // first part, so the result holds one accepted and one refused entry, in that order.
        Window again = request("Aniara or Nationalencyklopedin", 2);
        click(again, "okBtn");
        Window result = waitForWindow("se.obteza.humlan.catalogue.RequestResultDlg");
        List<CaBookingTypeCon> made = onEdt(() -> ((CaBookingCon) ((BookitJDialog) result).getData()).getBookingTypeCon());
        assertTrue(made.get(0).isBookingOk());
        assertFalse(made.get(1).isBookingOk());
        assertTrue(made.get(1).getMessageStr().contains("already booked"), made.get(1).getMessageStr());
        assertEquals(1, bookings("2213").intValue());
        // Removing takes back only the booking just made: title 2213 drops to 0 bookings while the
        // earlier booking of 2004 stays.
        click(result, "removeBtn");
        waitFor(() -> !again.isShowing());
        assertEquals(0, bookings("2213").intValue());
        assertEquals(1, bookings("2004").intValue());
    }

    @Test
    void copyChosenInTheManyCopiesScreenIsBookedForABorrower() throws Exception {
        Window many = open("Many copies", "se.obteza.humlan.catalogue.MCopyArrayFrame");
        text(many, "labelsTxtArea", "300001");
        click(many, "searchBtn");
        BookitJTable<?, ?> copies = field(many, "copyTable");
        waitFor(() -> copies.getRowCount() == 1);
        onEdt(() -> {
            copies.setRowSelectionInterval(0, 0);
            return null;
        });
        click(many, "requestBtn");
        findBorrower("1001");
        Window frame = waitForWindow("se.obteza.humlan.catalogue.RequestFrame");
        // The copy option books the chosen copy itself, stored in ca_copy_id_booked as 3301.
        click(frame, "copyRadioBtn");
        click(frame, "okBtn");
        waitFor(() -> !frame.isShowing());
        assertEquals(3301, ((Number) value("SELECT ca_copy_id_booked FROM ca_booking WHERE ci_borr_id = 1001 AND ca_catalog_id = 2005")).intValue());
        close(many);
    }

    @Test
    void indexChangesAreListedUnmarkedAndDeleted() throws Exception {
        Window frame = open("Index changes", "se.obteza.humlan.catalogue.IndexChangeFrame");
        BookitJTable<Integer, CaIndexChangeCon> changes = field(frame, "indexChangeTable");
        // Selects the row of catalogue 2005 and returns its index, or -1 when the change is not
        // listed.
        int row = onEdt(() -> {
            for (int i = 0; i < changes.getRowCount(); i++) {
                if (changes.getRowAt(i).getCatalogueId() == 2005) {
                    changes.setRowSelectionInterval(i, i);
                    return i;
                }
            }
            return -1;
        });
        assertTrue(row >= 0, "the queued change is listed");
        // Clearing the failed mark and saving sets index_failed to 0 before the row is deleted.
        click(frame, "unmarkFailedButton");
        click(frame, "saveButton");
        onEdt(() -> null);
        assertEquals(0, ((Number) value("SELECT index_failed FROM ca_index_change WHERE ca_catalog_id = 2005")).intValue());
        // Delete only marks the row; OK commits it and closes the screen, after which no index
        // change for 2005 remains.
        click(frame, "deleteButton");
        click(frame, "okButton");
        waitFor(() -> !frame.isShowing());
        assertEquals(null, value("SELECT 1 FROM ca_index_change WHERE ca_catalog_id = 2005"));
    }

    @Test
    void marcFileIsLoadedAndItsRejectedRecordIsOpenedAndRemoved(@TempDir Path dir) throws Exception {
        Path file = dir.resolve("screens-marc.mrc");
        ByteArrayOutputStream records = new ByteArrayOutputStream();
        records.writeBytes(CatalogueOpsTest.iso2709("001", "T2105", "245", "10\u001faBröderna Lejonhjärta"));
        records.writeBytes(CatalogueOpsTest.iso2709("001", "H7101", "245", "10\u001faHumlan flyger"));
        Files.write(file, records.toByteArray());
        Window load = open("Load MARC file", "se.obteza.humlan.catalogue.LoadMarcFileFrame");
        select(load, "caExchangeFormatChoice", "ISO 2709");
        type(load, "fileTxtFld", file.toString());
        click(load, "loadBtn");
        // The first record is expected to be rejected and listed under catalogue id 2105, and the
        // second to be catalogued as H7101.
        answer(waitForOptionPane(), 0);
        assertTrue(value("SELECT 1 FROM ca_catalog WHERE title_no = 'H7101'") != null, "the new record is catalogued");
        close(load);

        Window frame = open("Rejected records", "se.obteza.humlan.catalogue.RejectedFrame");
        BookitJTable<Integer, RejectedPostsCon> records2 = field(frame, "recordTable");
        waitFor(() -> records2.getRowCount() > 0);
        int row = onEdt(() -> {
            for (int i = 0; i < records2.getRowCount(); i++) {
                if (records2.getAt(i).getCatalogID() == 2105) {
                    records2.setRowSelectionInterval(i, i);
                    return i;
                }
            }
            return -1;
        });
        assertTrue(row >= 0, "the rejected record is listed");
        JTabbedPane tabs = field(frame, "tabPanel");
        onEdt(() -> {
            // The second tab shows the imported fields of the selected rejected record.
            tabs.setSelectedIndex(1);
            return null;
        });
        OrderedTableModel<?, ?> imported = field(frame, "importTableModel");
        assertTrue(onEdt(() -> imported.getRowCount()) > 0, "the imported fields are shown");
        // Keep, then save, removes the record from ca_rejected_catalog.
        click(frame, "keepBtn");
        click(frame, "saveBtn");
        onEdt(() -> null);
        assertEquals(null, value("SELECT 1 FROM ca_rejected_catalog WHERE ca_catalog_id = 2105"));
        close(frame);
    }

    /** Presses the check of all records' links and waits for it to end; @return the counts of working and failed links. */
    static String checkAll(Window frame) throws Exception {
        // The click is only queued, so the button may still look enabled before the check starts;
        // the wait therefore also needs linksDone, read from the frame's field, to reach 3.
        click(frame, "checkAllBtn");
        AbstractButton checkAll = field(frame, "checkAllBtn");
        waitFor(() -> checkAll.isEnabled() && (Integer) field(frame, "linksDone") == 3); // the seeded links
        onEdt(() -> null);
        // Joins the working and failed counts, for example "2/1".
        return onEdt(() -> ((JTextComponent) field(frame, "okTxF")).getText() + "/" + ((JTextComponent) field(frame, "failTxF")).getText());
    }

    @Test
    void linkCheckReportsTheWorkingMissingAndMovedPages() throws Exception {
        Window frame = open("Link check", "se.obteza.humlan.linkcheck.LinkFrame");
        assertEquals("2/1", checkAll(frame), "a moved page counts as working while redirects are hidden");
        onEdt(() -> {
            ((AbstractButton) field(frame, "hideRedictChkBox")).setSelected(false);
            return null;
        });
        // With redirects shown, the moved page counts as failed, so 2/1 becomes 1/2, and both
        // failed links are listed.
        assertEquals("1/2", checkAll(frame));
        assertEquals(2, (int) onEdt(() -> ((javax.swing.JTable) field(frame, "resultTable")).getRowCount()), "the failed links are listed");
        close(frame);
    }

    @Test
    void quickCataloguingOpensTheFictitiousCopiesAndTheResourcesOfItsRecord() throws Exception {
        Window search = searchAndPress("Aniara", 1, "quickCataloguingBtn");
        Window quick = waitForWindow("se.obteza.humlan.catalogue.cataloguing.QuickCataloguingFrame");
        onEdt(() -> null);
        click(quick, "fictionBtn");
        Window fict = waitForWindow("se.obteza.humlan.catalogue.CaFictCopyFrame");
        // Adds a fictitious copy at Main building, which is counted with ge_premises_id 1, then
        // saves.
        select(fict, "premisesComboBx", "Main building");
        click(fict, "addBtn");
        click(fict, "saveBtn");
        onEdt(() -> null);
        assertEquals(1, ((Number) value("SELECT COUNT(*) FROM ca_copy_fict WHERE ca_catalog_id = 2213 AND ge_premises_id = 1")).intValue());
        BookitJTable<?, ?> fictTable = field(fict, "fictTable");
        onEdt(() -> {
            fictTable.setRowSelectionInterval(0, 0);
            return null;
        });
        // Deleting the selected copy and saving leaves no fictitious copy of title 2213.
        click(fict, "deleteBtn");
        click(fict, "saveBtn");
        onEdt(() -> null);
        assertEquals(0, ((Number) value("SELECT COUNT(*) FROM ca_copy_fict WHERE ca_catalog_id = 2213")).intValue());
        close(fict);

        // The resource screen opens for the same record, and copy 300003 is expected among its
        // items.
        click(quick, "resourceBtn");
        Window resources = waitForWindow("se.obteza.humlan.catalogue.ResourceFrame");
        ListTableModel<?, ?> items = field(resources, "itemTableModel");
        List<Object> labels = onEdt(() -> {
            List<Object> list = new ArrayList<Object>();
            for (int row = 0; row < items.getRowCount(); row++) {
                list.add(items.getValueAt(row, 0));
            }
            return list;
        });
        assertTrue(labels.contains("300003"), labels.toString());
        close(resources);
        close(quick);
        close(search);
    }

    /**
     * Reads the next pane's message and answers index 1 when the pane has more than one custom
     * option, otherwise index 0.
     */
    static String message() throws Exception {
        JOptionPane pane = waitForOptionPane();
        String message = String.valueOf(pane.getMessage());
        answer(pane, pane.getOptions() != null && pane.getOptions().length > 1 ? 1 : 0);
        return message;
    }

    @Test
    void wrongLabelsAndAFileLoadedTwiceGetTheScreensMessages(@TempDir Path dir) throws Exception {
        Window locate = relocateToStackA();
        // Label 399999 matches no copy, so the screen reports a wrong label and lists nothing
        // located.
        type(locate, "labelTxtFld", "399999");
        click(locate, "performBtn");
        assertTrue(message().contains("txt_wrong_label_no"), "relocating needs a located copy");
        assertEquals(0, (int) onEdt(() -> ((ListTableModel<?, ?>) field(locate, "localizedTableModel")).getRowCount()));
        close(locate);

        Window inventory = open("Inventory", "se.obteza.humlan.catalogue.InventoryFrame");
        JTextField label = field(inventory, "copyTxtFld");
        // invokeLater is used rather than enter, because the action shows a modal message; a
        // blocking event-thread call would not return until it was answered.
        SwingUtilities.invokeLater(() -> {
            label.setText("399999");
            label.postActionEvent();
        });
        assertTrue(message().contains("399999"));
        close(inventory);

        Path file = dir.resolve("screens-twice.mrc");
        Files.write(file, CatalogueOpsTest.iso2709("001", "H7102", "245", "10\u001faHumlan landar"));
        Window load = open("Load MARC file", "se.obteza.humlan.catalogue.LoadMarcFileFrame");
        select(load, "caExchangeFormatChoice", "ISO 2709");
        // Each pass answers one pane: the first the done message, the second the question about
        // loading the file again.
        for (int i = 0; i < 2; i++) {
            type(load, "fileTxtFld", file.toString());
            click(load, "loadBtn");
            message(); // done, then the question whether to load the file again: No
        }
        // A single H7102 row shows the second load was declined.
        assertEquals(1, ((Number) value("SELECT COUNT(*) FROM ca_catalog WHERE title_no = 'H7102'")).intValue());
        close(load);
    }
}
