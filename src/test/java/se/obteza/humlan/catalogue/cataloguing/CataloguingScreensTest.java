/*
 * Exercises the full and quick cataloguing screens, both opened from the main menu or from a
 * search hit, and checks each save in the H2 database through the shared helpers of the catalogue
 * search tests. A field is edited by selecting its row in the catalogue table, opening the field
 * dialog with the add or edit button, and replacing the subfield text. The save counts as done
 * when the save button turns disabled again. Tests that raise a question dialog queue the
 * triggering action with invokeLater and then answer the option pane from the test thread. Screens
 * are closed at the end, some with their save button disabled first.
 */
package se.obteza.humlan.catalogue.cataloguing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.obteza.humlan.catalogue.CatalogueScreensTest.*;
import static se.obteza.humlan.mainframe.ClientDriver.*;

import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.catalogue.AuthPostFrame;
import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.mainframe.GlobalParams;

/**
 * The cataloguing screens opened from the main window's menu (or from the search screen):
 * a record from a template is saved, found again, changed with a subject the keyword service
 * does not know; the authority control of a name field; quick cataloguing of a MARC text.
 */
class CataloguingScreensTest {

    /** Opens the field dialog for the field (a new one of the code when add), puts the subfields in it. */
    private static FieldsDlg editField(CataloguingFrame frame, String fieldCode, boolean add) throws Exception {
        // Selects the last table row carrying the field code; the add or edit button found in the
        // frame then acts on that selection.
        onEdt(() -> {
            for (int r = 0; r < frame.catalogTable.getRowCount(); r++) {
                if (frame.catalogTable.getAt(r).getFieldCode().equals(fieldCode)) {
                    frame.catalogTable.setRowSelectionInterval(r, r);
                }
            }
            (add ? find(AddJButton.class, frame) : find(EditJButton.class, frame)).doClick();
            return null;
        });
        // When adding, the dialog's code list is searched by the string form of its items. A code
        // that is not listed leaves the dialog's default code selected.
        FieldsDlg dlg = (FieldsDlg) waitForWindow(FieldsDlg.class.getName());
        if (add) {
            onEdt(() -> {
                BookitJComboBox codes = field(dlg, "fieldCodeComboBox");
                for (int i = 0; i < codes.getItemCount(); i++) {
                    if (fieldCode.equals(String.valueOf(codes.getItemAt(i)))) {
                        codes.setSelectedIndex(i);
                    }
                }
                return null;
            });
        }
        return dlg;
    }

    /**
     * Replaces the dialog's whole subfield text and presses OK, then waits until the dialog is no
     * longer showing, so the next step sees the updated table.
     */
    private static void setField(CataloguingFrame frame, String fieldCode, boolean add, String subfields) throws Exception {
        FieldsDlg dlg = editField(frame, fieldCode, add);
        onEdt(() -> {
            find(JTextArea.class, dlg).setText(subfields);
            return null;
        });
        pressButton(dlg, "OK");
        waitUntil(() -> !dlg.isShowing());
    }

    /**
     * Waits for the button to become enabled, which happens after an edit, and treats its return
     * to disabled as the end of the save. Without the first wait, a click on a still-disabled
     * button would do nothing and the second wait would pass at once.
     */
    private static void save(CataloguingFrame frame) throws Exception {
        AbstractButton saveBtn = field(frame, "saveBtn");
        waitUntil(() -> saveBtn.isEnabled());
        onEdt(() -> {
            saveBtn.doClick();
            return null;
        });
        waitUntil(() -> !saveBtn.isEnabled());
        waitForWorkers(); // the save's commit and the record shown again
    }

    @Test
    void recordFromTemplateIsSavedFoundAgainAndChangedWithUnknownKeywordMarked() throws Exception {
        CataloguingFrame frame = (CataloguingFrame) openFromMenu("Cataloguing", CataloguingFrame.class.getName());
        // Six rows plus the loaded field order table mean the template has been read; editing
        // earlier could be overwritten by the template load.
        waitUntil(() -> frame.catalogTable.getRowCount() == 6 && field(frame, "pFieldOrdTable") != null); // the default fields of the user's template, read
        setField(frame, "245", false, "$aMadicken");
        save(frame);
        // The new record is found by its 245 text. saved[0] is its catalogue id, which the later
        // queries use.
        Object[] saved = row("SELECT ca_catalog_id FROM ca_catalog_rows WHERE field_code = '245' AND data = '$aMadicken'");
        assertTrue(saved != null, "not saved");
        close(frame);

        AdvSearchFrame adv = (AdvSearchFrame) openFromMenu("Search", AdvSearchFrame.class.getName());
        BookitJTable<Integer, CaSearchResCon> hits = field(adv, "hitListTable");
        setText(adv, "titleTxtFld", "Madicken");
        pressField(adv, "searchBtn");
        waitUntil(() -> hits.getRowCount() == 1);
        pressField(adv, "cataloguingBtn");
        CataloguingFrame found = (CataloguingFrame) waitForWindow(CataloguingFrame.class.getName());
        waitUntil(() -> found.catalogTable.getRowCount() > 3 && field(found, "pFieldOrdTable") != null);
        setField(found, "245", false, "$aMadicken och Junibackens Pims");
        // A new 650 subject field is added whose term the keyword service does not know. It is
        // expected to be listed in the record's unmatched_keywords column.
        setField(found, "650", true, "$aDragonflies");
        save(found);
        assertEquals("$aMadicken och Junibackens Pims", row("SELECT data FROM ca_catalog_rows WHERE field_code = '245'"
                + " AND ca_catalog_id = " + saved[0])[0]);
        assertTrue(String.valueOf(row("SELECT unmatched_keywords FROM ca_catalog WHERE ca_catalog_id = " + saved[0])[0])
                .contains("Dragonflies"));
        close(found);
        close(adv);
    }

    @Test
    void closingWithAnUnsavedChangeAndAnsweringYesSavesIt() throws Exception {
        CataloguingFrame frame = (CataloguingFrame) openFromMenu("Cataloguing", CataloguingFrame.class.getName());
        waitUntil(() -> frame.catalogTable.getRowCount() == 6 && field(frame, "pFieldOrdTable") != null);
        setField(frame, "245", false, "$aSaved on closing");
        // The closing event is queued with invokeLater because the frame asks about the unsaved
        // change in a dialog, which the test thread then answers.
        SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        answer(waitForOptionPane(), 0); // yes, save
        waitUntil(() -> !frame.isShowing());
        // The frame has disappeared, and the record carrying the new title exists, so the answer
        // saved the change before closing.
        assertTrue(row("SELECT ca_catalog_id FROM ca_catalog_rows WHERE field_code = '245' AND data = '$aSaved on closing'") != null);
    }

    @Test
    void authorityControlOfNameFieldListsTheAuthorisedForms() throws Exception {
        CataloguingFrame frame = (CataloguingFrame) openFromMenu("Cataloguing", CataloguingFrame.class.getName());
        waitUntil(() -> frame.catalogTable.getRowCount() == 6 && field(frame, "pFieldOrdTable") != null);
        FieldsDlg dlg = editField(frame, "100", false);
        onEdt(() -> {
            JTextArea text = find(JTextArea.class, dlg);
            text.setText("$aLind");
            // The caret is placed after the typed name before authority control is pressed.
            text.setCaretPosition(text.getText().length());
            return null;
        });
        pressButton(dlg, "Authority control");
        Window authDlg = waitForWindow(AuthControlJDlg.class.getName());
        JList<?> forms = find(JList.class, authDlg);
        // The partial name "Lind" lists exactly one authorised form.
        waitUntil(() -> forms.getModel().getSize() == 1);
        assertEquals("Lindgren, Astrid", String.valueOf(forms.getModel().getElementAt(0)));
        pressButton(authDlg, "Cancel");
        pressButton(dlg, "Cancel");
        onEdt(() -> {
            ((AbstractButton) field(frame, "saveBtn")).setEnabled(false); // nothing to keep
            frame.close();
            return null;
        });
    }

    @Test
    void authorityPostScreenFindsAuthorityRecordByHeadingAndOpensIt() throws Exception {
        CataloguingFrame frame = (CataloguingFrame) openFromMenu("Cataloguing", CataloguingFrame.class.getName());
        waitUntil(() -> frame.catalogTable.getRowCount() == 6 && field(frame, "pFieldOrdTable") != null);
        pressField(frame, "searchBtn");
        AuthPostFrame auth = (AuthPostFrame) waitForWindow(AuthPostFrame.class.getName());
        BookitJTable<Integer, CaSearchResCon> hits = field(auth, "hitListTable");
        setText(auth, "searchTxtFld", "Gripe");
        pressField(auth, "searchBtn");
        waitUntil(() -> hits.getRowCount() == 1); // the authority record only
        assertEquals("A2501", onEdt(() -> hits.getValueAt(0, 0)));
        onEdt(() -> {
            hits.setRowSelectionInterval(0, 0);
            return null;
        });
        pressField(auth, "chooseBtn");
        // A one-element array holds the frame found inside the lambda, because a lambda may only
        // capture effectively final locals.
        CataloguingFrame[] opened = new CataloguingFrame[1];
        // Looks for a second showing cataloguing frame, then waits until its table holds a 100
        // field, which shows the authority record has loaded and not just the window.
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof CataloguingFrame && w != frame && w.isShowing()) {
                    opened[0] = (CataloguingFrame) w;
                }
            }
            for (int r = 0; opened[0] != null && r < opened[0].catalogTable.getRowCount(); r++) {
                if (opened[0].catalogTable.getAt(r).getFieldCode().equals("100")) {
                    return true;
                }
            }
            return false;
        });
        assertTrue(onEdt(() -> opened[0].getTitle()).contains("2501"));
        // Closes the opened record, the authority screen and the first frame in that order. Each
        // cataloguing frame has its save button disabled first.
        for (BookitJFrame screen : new BookitJFrame[] { opened[0], auth, frame }) {
            onEdt(() -> {
                if (screen instanceof CataloguingFrame) {
                    ((AbstractButton) field(screen, "saveBtn")).setEnabled(false); // nothing to keep
                }
                screen.close();
                return null;
            });
        }
    }

    /**
     * Builds a minimal MARC text of fields 000, 245 and 350, with the ISBN in subfield $c of 350.
     * Each field begins with GlobalParams.FIELD_CODE_SEP, and one more separator ends the text.
     */
    private static void quickSave(QuickCataloguingFrame frame, String isbn) throws Exception {
        String sep = GlobalParams.FIELD_CODE_SEP;
        saveMarc(frame, sep + "000     nam a22     1  4500\n" + sep + "24510$aSnabbt katalogiserad\n" + sep + "35000$c" + isbn + "\n" + sep);
    }

    /** Puts the MARC text into the screen as typed and presses Save. */
    private static void saveMarc(QuickCataloguingFrame frame, String text) throws Exception {
        JTextArea marc = field(frame, "marcFormatTxtArea");
        onEdt(() -> {
            frame.cataloguingTabPnl.setSelectedIndex(0); // the MARC text
            marc.setText(text);
            frame.enableSave(true); // as typing in the MARC text does
            return null;
        });
        AbstractButton saveBtn = field(frame, "saveBtn");
        // Save is queued with invokeLater because it may stop on a question dialog, as with the
        // wrong ISBN below.
        SwingUtilities.invokeLater(() -> saveBtn.doClick());
    }

    /** Opens quick cataloguing from the menu and presses New; @return the screen with its new record. */
    private static QuickCataloguingFrame newQuickRecord() throws Exception {
        QuickCataloguingFrame frame = (QuickCataloguingFrame) openFromMenu("Quick cataloguing", QuickCataloguingFrame.class.getName());
        pressField(frame, "newBtn");
        onEdt(() -> null);
        onEdt(() -> null); // the new record's later steps
        return frame;
    }

    @Test
    void quickCataloguingRefusesWrongIsbnChecksumAndSavesValidRecord() throws Exception {
        QuickCataloguingFrame frame = newQuickRecord();
        // Checksum example: the first twelve digits 978912999999, weighted alternately 1 and 3,
        // sum to 180. Since 180 mod 10 is 0 the check digit must be 0, so the trailing 1 here is
        // wrong and 9789129999990 below is valid.
        quickSave(frame, "9789129999991");
        JOptionPane question = waitForOptionPane();
        assertTrue(String.valueOf(question.getMessage()).contains("9789129999991"), String.valueOf(question.getMessage()));
        // Declining to continue leaves nothing saved, which the following query confirms by
        // returning null.
        answer(question, 1); // do not continue
        assertNull(row("SELECT ca_catalog_id FROM ca_catalog_rows WHERE data = '$aSnabbt katalogiserad'"));

        quickSave(frame, "9789129999990");
        AbstractButton saveBtn = field(frame, "saveBtn");
        // The button turning disabled signals that the valid record was saved without a question.
        waitUntil(() -> !saveBtn.isEnabled());
        Object[] saved = row("SELECT ca_catalog_id FROM ca_catalog_rows WHERE data = '$aSnabbt katalogiserad'");
        assertTrue(String.valueOf(row("SELECT data FROM ca_catalog_rows WHERE field_code = '350' AND ca_catalog_id = " + saved[0])[0])
                .contains("9789129999990"));
        close(frame);
    }

    /** Searches the title in the search screen; @return the screen with its one hit chosen. */
    private static AdvSearchFrame searchHit(String title) throws Exception {
        AdvSearchFrame adv = (AdvSearchFrame) openFromMenu("Search", AdvSearchFrame.class.getName());
        BookitJTable<Integer, CaSearchResCon> hits = field(adv, "hitListTable");
        setText(adv, "titleTxtFld", title);
        pressField(adv, "searchBtn");
        waitUntil(() -> hits.getRowCount() == 1);
        return adv;
    }

    @Test
    void recordOpenedInQuickCataloguingFromASearchHitIsSavedWithItsOwnTitleNumberAndFoundAgain() throws Exception {
        QuickCataloguingFrame frame = newQuickRecord();
        String sep = GlobalParams.FIELD_CODE_SEP;
        saveMarc(frame, sep + "000     nam a22     1  4500\n" + sep + "24510$aHumlan i kvickroten\n" + sep);
        waitUntil(() -> !((AbstractButton) field(frame, "saveBtn")).isEnabled());
        close(frame);
        // saved[0] is the new record's catalogue id and saved[1] is the data of its field 001.
        // Both are compared after the record is saved again under a new title.
        Object[] saved = row("SELECT r.ca_catalog_id, n.data FROM ca_catalog_rows r JOIN ca_catalog_rows n"
                + " ON n.ca_catalog_id = r.ca_catalog_id AND n.field_code = '001' WHERE r.data = '$aHumlan i kvickroten'");

        AdvSearchFrame adv = searchHit("kvickroten");
        pressField(adv, "quickCataloguingBtn");
        QuickCataloguingFrame opened = (QuickCataloguingFrame) waitForWindow(QuickCataloguingFrame.class.getName());
        JTextArea marc = field(opened, "marcFormatTxtArea");
        waitUntil(() -> marc.getText().contains("kvickroten"));
        // The loaded MARC text is saved with only the title word replaced.
        saveMarc(opened, onEdt(() -> marc.getText().replace("kvickroten", "solskenet")));
        waitUntil(() -> !((AbstractButton) field(opened, "saveBtn")).isEnabled());
        close(opened);
        close(adv);

        AdvSearchFrame again = searchHit("solskenet");
        // The renamed record is found under the same catalogue id and keeps its field 001 data, so
        // the quick screen updated the existing record rather than creating a new one.
        assertEquals(((Number) saved[0]).intValue(), (int) onEdt(() -> ((BookitJTable<Integer, CaSearchResCon>) field(again, "hitListTable")).getAt(0).catIdInt));
        assertEquals(saved[1], row("SELECT data FROM ca_catalog_rows WHERE field_code = '001' AND ca_catalog_id = " + saved[0])[0]);
        close(again);
    }

    /** Opens the search screen's hit in the cataloguing screen; @return its code panel's object code and language. */
    private static String openHit(AdvSearchFrame adv, String recordId) throws Exception {
        pressField(adv, "cataloguingBtn");
        CataloguingFrame frame = (CataloguingFrame) waitForWindow(CataloguingFrame.class.getName());
        // The record id in brackets in the title, together with a selected template node, means
        // the record and its template are both shown before the code combos are read. The result
        // joins the two selected items with a space, such as "Book Swedish".
        waitUntil(() -> frame.getTitle().contains("[" + recordId + "]") && ((JTree) field(frame, "templateTree")).getSelectionCount() > 0);
        return onEdt(() -> ((JComboBox<?>) field(frame, "objCodeChoice")).getSelectedItem() + " "
                + ((JComboBox<?>) field(frame, "mainLangChoice")).getSelectedItem());
    }

    @Test
    void codePanelShowsTheRecordsCodesAndSavesAnotherObjectCodeAndLanguage() throws Exception {
        AdvSearchFrame adv = searchHit("Trollkarlens");
        assertEquals("Book Swedish", openHit(adv, "2003"));
        CataloguingFrame frame = (CataloguingFrame) waitForWindow(CataloguingFrame.class.getName());
        onEdt(() -> {
            for (int r = 0; r < frame.catalogTable.getRowCount(); r++) {
                // Column 4 holds the field text; a leading "$null" would mean a control field was
                // shown without its code.
                assertFalse(String.valueOf(frame.catalogTable.getValueAt(r, 4)).startsWith("$null"), "a control field without its code");
            }
            JComboBox<?> objCode = field(frame, "objCodeChoice");
            for (int i = 0; i < objCode.getItemCount(); i++) {
                // The object code item is matched by its string form, while the language combo is
                // set directly by item.
                if (String.valueOf(objCode.getItemAt(i)).equals("Video")) {
                    objCode.setSelectedIndex(i);
                }
            }
            ((JComboBox<?>) field(frame, "mainLangChoice")).setSelectedItem("English");
            return null;
        });
        save(frame);
        String sql = "SELECT data FROM ca_catalog_rows WHERE ca_catalog_id = 2003 AND field_code = ";
        // In field 000 the text from position 24 holds the object code, country and language. In
        // field 008 the language occupies positions 35 to 37, as in MARC 21.
        assertEquals("V SW ENG", String.valueOf(row(sql + "'000'")[0]).substring(24)); // object code, country, language
        assertEquals("eng", String.valueOf(row(sql + "'008'")[0]).substring(35, 38));
        close(frame);
        // Reopening the record shows the new codes, so the choices were saved and are read back
        // from the stored record.
        assertEquals("Video English", openHit(adv, "2003"));
        close((CataloguingFrame) waitForWindow(CataloguingFrame.class.getName()));
        close(adv);
    }

    @Test
    void exportBoxKeepsItsStateAcrossASaveInBothCataloguingScreens() throws Exception {
        AdvSearchFrame adv = searchHit("Nationalencyklopedin");
        pressField(adv, "cataloguingBtn");
        CataloguingFrame frame = (CataloguingFrame) waitForWindow(CataloguingFrame.class.getName());
        waitUntil(() -> frame.getTitle().contains("[2004]") && ((JTree) field(frame, "templateTree")).getSelectionCount() > 0); // shown with its template
        AbstractButton noExport = field(frame, "noExportChkBox");
        onEdt(() -> {
            noExport.doClick(); // do not export
            return null;
        });
        save(frame);
        // The box must still be selected after the save has redisplayed the record, and the
        // database must hold export_allowed 0.
        assertTrue(onEdt(() -> noExport.isSelected()), "the box flipped");
        assertEquals(0, ((Number) row("SELECT export_allowed FROM ca_catalog WHERE ca_catalog_id = 2004")[0]).intValue());
        close(frame);

        pressField(adv, "quickCataloguingBtn");
        QuickCataloguingFrame quick = (QuickCataloguingFrame) waitForWindow(QuickCataloguingFrame.class.getName());
        JTextArea marc = field(quick, "marcFormatTxtArea");
        // The quick screen shows the same state inverted: its export box is unchecked for a record
        // that the full screen marks as not to be exported.
        waitUntil(() -> marc.getText().contains("Nationalencyklopedin") && !quick.expRecChkBx.isSelected());
        onEdt(() -> {
            quick.expRecChkBx.setSelected(true); // export
            return null;
        });
        // Only the export box changed; saving the unchanged MARC text sets export_allowed back to
        // 1.
        saveMarc(quick, onEdt(() -> marc.getText()));
        waitUntil(() -> !((AbstractButton) field(quick, "saveBtn")).isEnabled());
        assertEquals(1, ((Number) row("SELECT export_allowed FROM ca_catalog WHERE ca_catalog_id = 2004")[0]).intValue());
        close(quick);
        close(adv);
    }
}
