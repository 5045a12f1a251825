package se.obteza.humlan.catalogue;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.obteza.humlan.mainframe.ClientDriver.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.FacetJWindow;
import se.obteza.humlan.database.ca.CaSearchResCon;
import standin.oracle.StandinDb;

/**
 * The catalogue search screen opened from the main window's menu: a title and author search,
 * a facet, the search history, the record and stock of a hit, the seeded journal, and the external
 * SRU and SRW catalogues of its SRU/SRW tab with a hit's original view and an import.
 */
public class CatalogueScreensTest {

    /**
     * Evaluates the condition through onEdt up to 100 times, sleeping 100 ms after each false
     * result, so it gives up after about ten seconds. A final evaluation decides the assertion, so
     * a condition that turns true just after the last poll still passes.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !onEdt(condition); i++) {
            Thread.sleep(100);
        }
        assertTrue(onEdt(condition), "condition not reached");
    }

    /** Presses the button held in the field of the screen. */
    public static void pressField(Object screen, String name) throws Exception {
        AbstractButton button = field(screen, name);
        // The click is queued with invokeLater instead of run through onEdt, so the test thread
        // returns at once and can then wait for any window or dialog the click opens.
        SwingUtilities.invokeLater(() -> button.doClick());
    }

    public static void setText(Object screen, String fieldName, String text) throws Exception {
        JTextComponent textField = field(screen, fieldName);
        onEdt(() -> {
            textField.setText(text);
            return null;
        });
    }

    public static void close(BookitJFrame screen) throws Exception {
        waitForWorkers(); // the screen ends its work before it is closed, as a user waits for it
        onEdt(() -> {
            screen.close();
            return null;
        });
    }

    /**
     * Opens a new H2 connection for each query and closes it with the result set. Only the first
     * row is read: its first column, and its second column when the query has one. A one-column
     * query such as SELECT COUNT(*) yields { n, null }, and a query with no rows yields null.
     */
    public static Object[] row(String sql) throws Exception {
        try (Connection db = StandinDb.newH2Connection(); ResultSet rs = db.createStatement().executeQuery(sql)) {
            return rs.next() ? new Object[] { rs.getObject(1), rs.getMetaData().getColumnCount() > 1 ? rs.getObject(2) : null } : null;
        }
    }

    @Test
    void titleSearchNarrowsByFacetGoesBackInHistoryAndShowsStock() throws Exception {
        AdvSearchFrame adv = (AdvSearchFrame) openFromMenu("Search", AdvSearchFrame.class.getName());
        BookitJTable<Integer, CaSearchResCon> hits = field(adv, "hitListTable");
        setText(adv, "titleTxtFld", "Bröderna");
        setText(adv, "authorTxtFld", "Lindgren");
        pressField(adv, "searchBtn");
        // The title and author together match two records.
        waitUntil(() -> hits.getRowCount() == 2);

        pressField(adv, "mediaTypeFacetBtn");
        FacetJWindow facet = (FacetJWindow) waitForWindow(FacetJWindow.class.getName());
        onEdt(() -> {
            JTable table = facet.getFacetTable();
            for (int r = 0; r < table.getRowCount(); r++) {
                // Each match replaces the table's selection, so if several rows read "Audio book"
                // the last one ends up chosen.
                if ("Audio book".equals(table.getValueAt(r, 0))) {
                    table.setRowSelectionInterval(r, r);
                }
            }
            return null;
        });
        pressButton(facet, "?btn_choose");
        // The facet choice narrows the two hits to the one audio book.
        waitUntil(() -> hits.getRowCount() == 1);
        assertEquals("Audio book", hits.getAt(0).mediaTypeName);

        JComboBox<?> history = field(adv, "historyComboBox");
        // The history now holds two searches, the plain one and the facet-narrowed one.
        assertEquals(2, (int) onEdt(() -> history.getItemCount()));
        onEdt(() -> {
            history.setSelectedIndex(1); // the first search again
            return null;
        });
        waitUntil(() -> hits.getRowCount() == 2);

        JTable stock = field(adv, "stockTable");
        // The hit with catalogue id 2001 is selected before switching to tab 1, so the record pane
        // shows that hit when it is read below.
        onEdt(() -> {
            for (int r = 0; r < hits.getRowCount(); r++) {
                if (hits.getAt(r).catIdInt == 2001) {
                    hits.setRowSelectionInterval(r, r);
                }
            }
            ((JTabbedPane) field(adv, "tabbedPane")).setSelectedIndex(1);
            return null;
        });
        assertEquals("Bröderna Lejonhjärta\nLindgren, Astrid\nStockholm Rabén & Sjögren 1973\n9789129688313\nBröder",
                onEdt(() -> ((JTextComponent) field(adv, "catRecordJEditPane")).getText())); // the Record tab
        onEdt(() -> {
            ((JTabbedPane) field(adv, "tabbedPane")).setSelectedIndex(2);
            return null;
        });
        // The expected stock count is read from the database rather than written as a fixed
        // number. It counts copies of catalogue 2001 held by organisation 1 or by any organisation
        // whose parent is 1.
        Object[] copies = row("SELECT COUNT(*) FROM ca_copy cp JOIN ge_org o ON o.ge_org_id = cp.ge_org_id"
                + " WHERE cp.ca_catalog_id = 2001 AND (o.ge_org_id = 1 OR o.ge_org_id_parent = 1)");
        assertEquals(((Number) copies[0]).intValue(), (int) onEdt(() -> stock.getRowCount())); // the copies of the account
        close(adv);
    }

    @Test
    void seededJournalIsFoundByItsTitle() throws Exception {
        AdvSearchFrame adv = (AdvSearchFrame) openFromMenu("Search", AdvSearchFrame.class.getName());
        BookitJTable<Integer, CaSearchResCon> hits = field(adv, "hitListTable");
        setText(adv, "titleTxtFld", "Biblioteksbladet");
        pressField(adv, "searchBtn");
        waitUntil(() -> hits.getRowCount() == 1);
        // The seeded journal's catalogue id.
        assertEquals(2214, (int) onEdt(() -> hits.getAt(0).catIdInt));
        close(adv);
    }

    /**
     * Runs in a single onEdt call: shows the SRU/SRW tab, picks the database by its display name
     * and clears the previous search. Clearing first leaves only the given field filled before the
     * search is pressed.
     */
    private static void sruSearch(AdvSearchFrame adv, String database, String fieldName, String text) throws Exception {
        SruSearchPnl sru = field(adv, "sruSearchPnl");
        JComboBox<String> databases = field(sru, "databasChoice");
        onEdt(() -> {
            ((JTabbedPane) field(adv, "tabbedPane")).setSelectedComponent(sru);
            databases.setSelectedItem(database);
            ((AbstractButton) field(sru, "clearBtn")).doClick();
            ((JTextComponent) field(sru, fieldName)).setText(text);
            ((AbstractButton) field(sru, "searchBtn")).doClick();
            return null;
        });
    }

    @Test
    void sruAndSrwSearchesListMatchingRecordsAndOneIsImported() throws Exception {
        AdvSearchFrame adv = (AdvSearchFrame) openFromMenu("Search", AdvSearchFrame.class.getName());
        SruSearchPnl sru = field(adv, "sruSearchPnl");
        BookitJTable<String, SruSearchCon> hits = field(sru, "hitListTable");
        // The SRW catalogue is searched by creator, and the SRU catalogue is then searched by
        // title.
        sruSearch(adv, "Humlan union catalogue (SRW)", "creatorTxtFld", "Moberg");
        waitUntil(() -> hits.getRowCount() == 1);
        assertEquals("UC-1004", onEdt(() -> hits.getAt(0).getTitleNrStr()));

        sruSearch(adv, "Humlan union catalogue (SRU)", "titleTxtFld", "Pippi");
        waitUntil(() -> hits.getRowCount() == 1);
        onEdt(() -> {
            hits.setRowSelectionInterval(0, 0);
            return null;
        });
        // The import button becomes enabled once the selected hit has been taken up, so waiting
        // for it ensures the record view below belongs to this hit.
        waitUntil(() -> ((AbstractButton) field(sru, "importBtn")).isEnabled());
        JTextComponent view = field(sru, "catRecordJEditPane");
        String original = onEdt(() -> view.getDocument().getText(0, view.getDocument().getLength()));
        assertTrue(original.contains("Pippi Långstrump") && original.contains("Lindgren, Astrid"), original); // the hit's "Original" view
        AbstractButton importBtn = field(sru, "importBtn");
        // The import is queued with invokeLater because it raises a question dialog. Answering 0
        // picks its first option.
        SwingUtilities.invokeLater(() -> importBtn.doClick());
        answer(waitForOptionPane(), 0);
        // The imported record is looked up by the hit's title number UC-1003, and the data of its
        // field 245 is the second column returned.
        Object[] imported = row("SELECT c.ca_catalog_id, r.data FROM ca_catalog c JOIN ca_catalog_rows r ON r.ca_catalog_id = c.ca_catalog_id"
                + " WHERE c.title_no = 'UC-1003' AND r.field_code = '245'");
        assertTrue(String.valueOf(imported[1]).contains("Pippi"), String.valueOf(imported[1]));
        close(adv);
    }
}
