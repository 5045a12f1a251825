/*
 * Drives the administration screens of the running client through ClientDriver: a screen is opened
 * from the main window's menu, its components are reached by index or by the field names of the
 * screen class, and the screen is saved with OK. Swing state is read and changed only inside
 * onEdt, while button clicks that may open a modal dialog are posted with invokeLater so the test
 * thread stays free to find that dialog; fixed sleeps give the screens time to load their lists.
 * Most tests go through addChangeDelete, which adds a row, reopens the screen to edit it, reopens
 * again to delete it and reopens once more to see it gone, so every step proves that the data was
 * stored. Tests that change shared seed data set it back before they end, and closeScreens
 * disposes whatever a failed test left open.
 */
package se.obteza.humlan.administration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static se.obteza.humlan.mainframe.ClientDriver.*;

import java.awt.Window;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;

/**
 * The administration screens opened from the main window's menu as admin: each lists the stand-in's
 * rows, and a row added, changed and deleted through the screen's own dialog is there (or gone) when
 * the screen is opened again; refused input gets the message the code shows.
 */
class AdminScreensTest {

   /**
    * Package prefix of most screen and dialog class names that waitForWindow and open look for.
    */
   private static final String PKG = "se.obteza.humlan.administration.";

   /** What a try does in a dialog. */
   interface Fill {
      /**
       * Declared to throw Exception so the lambdas can call onEdt and component, which both throw
       * checked exceptions.
       */
      void fill(Window dialog) throws Exception;
   }

   /** Opens the screen and waits until its lists are filled. */
   static Window open(String menu, String frame, Fill prepare) throws Exception {
      // Waits a fixed 500 ms so the screen can fill its lists before anything is read.
      Window window = openFromMenu(menu, frame);
      Thread.sleep(500);
      // The prepare step runs on the event thread, and the second wait lets the lists it causes to
      // reload, such as after choosing an organisation, fill in as well.
      if (prepare != null) {
         onEdt(() -> {
            prepare.fill(window);
            return null;
         });
         Thread.sleep(500);
      }
      return window;
   }

   static void type(Window window, int field, String text) throws Exception {
      onEdt(() -> {
         // The index counts the window's text fields in the order textFields returns them, so
         // adding a field to a dialog can shift which one is typed into.
         textFields(window).get(field).setText(text);
         return null;
      });
   }

   static <T extends AbstractButton> void click(Class<T> type, Window window, int index) throws Exception {
      // Looked up and checked on the event thread; a disabled button fails the test with its class
      // name rather than doing nothing.
      T button = onEdt(() -> all(type, window).get(index));
      assertTrue(onEdt(() -> button.isEnabled()), type.getSimpleName() + " disabled");
      // Posted rather than clicked through onEdt, because the click may open a modal dialog that
      // would keep the event thread, and so the test thread, waiting.
      SwingUtilities.invokeLater(() -> button.doClick());
   }

   /** @return the row of the table that shows the text, or -1 */
   static int rowWith(Window window, int table, String text) throws Exception {
      // Compares every cell's String.valueOf, row by row from the left, and returns the first
      // matching row; an empty cell reads as "null", and a match in any column counts.
      return onEdt(() -> {
         JTable t = all(JTable.class, window).get(table);
         for (int r = 0; r < t.getRowCount(); r++) {
            for (int c = 0; c < t.getColumnCount(); c++) {
               if (text.equals(String.valueOf(t.getValueAt(r, c)))) {
                  return r;
               }
            }
         }
         return -1;
      });
   }

   static void select(Window window, int table, String text) throws Exception {
      int row = rowWith(window, table, text);
      // Fails at once if no row shows the text, instead of selecting -1.
      assertTrue(row >= 0, "no row " + text);
      onEdt(() -> {
         all(JTable.class, window).get(table).setRowSelectionInterval(row, row);
         return null;
      });
   }

   /** Presses OK in the dialog and waits until it has closed; fails with any message shown. */
   static void ok(Window window) throws Exception {
      // OK is found by its text and must be enabled; the failure message lists every text field's
      // content in quotes, which shows which field was left empty.
      assertTrue(onEdt(() -> all(AbstractButton.class, window).stream().anyMatch(b -> "?btn_ok".equals(b.getText()) && b.isEnabled())),
            () -> "OK disabled: " + textFields(window).stream().map(t -> "'" + t.getText() + "'").toList());
      pressButton(window, "?btn_ok");
      // Polls for at most about 10 s (100 × 100 ms) while the window is still showing; any message
      // pane appearing meanwhile means the save was refused.
      for (int i = 0; i < 100 && onEdt(() -> window.isShowing()); i++) {
         Thread.sleep(100);
         JOptionPane pane = shownPane();
         if (pane != null) {
            String message = String.valueOf(pane.getMessage());
            // The pane is answered before failing so it does not stay open and block later tests.
            answer(pane, 0);
            fail("message shown: " + message);
         }
      }
      // Still open after the wait, with no message shown, also fails.
      assertFalse(onEdt(() -> window.isShowing()), "still open: " + window.getClass().getName());
   }

   static JOptionPane shownPane() {
      for (Window w : Window.getWindows()) {
         // Returns the first pane found in any showing window, in the order Window.getWindows
         // gives them; null when none is showing.
         JOptionPane pane = w.isShowing() ? find(JOptionPane.class, w) : null;
         if (pane != null) {
            return pane;
         }
      }
      return null;
   }

   /** @return the message the dialog's OK answered with (the pane is answered, the dialog closed) */
   static String refused(Window dialog) throws Exception {
      // Used where OK is expected to be refused: the message is read, its pane answered with the
      // first button, and the dialog, which a refusal leaves open, is disposed on the event
      // thread.
      pressButton(dialog, "?btn_ok");
      String message = String.valueOf(waitForOptionPane().getMessage());
      answer(waitForOptionPane(), 0);
      onEdt(() -> {
         dialog.dispose();
         return null;
      });
      return message;
   }

   /**
    * Adds a row through the add button's dialog, changes it through the edit button's dialog and
    * deletes it, each saved with the screen's OK and seen (or missed) when the screen is reopened.
    */
   static void addChangeDelete(String menu, String frame, Fill prepare, int table, String dialog,
         Fill add, String added, Fill change, String changed) throws Exception {
      // Uses the first set of add, edit and delete buttons, index 0.
      addChangeDelete(menu, frame, prepare, table, 0, dialog, add, added, change, changed);
   }

   /** As above, with the screen's add, edit and delete buttons of the index (a screen with several lists). */
   static void addChangeDelete(String menu, String frame, Fill prepare, int table, int button, String dialog,
         Fill add, String added, Fill change, String changed) throws Exception {
      Window window = open(menu, frame, prepare);
      // The screen must list seed rows before the add, so an empty or unloaded list fails here and
      // not in a later step.
      assertTrue(onEdt(() -> all(JTable.class, window).get(table).getRowCount()) > 0, "no rows listed");
      click(AddJButton.class, window, button);
      Window dlg = waitForWindow(dialog);
      add.fill(dlg);
      // The dialog's OK first puts the row into the screen, and the screen's OK then stores it;
      // skipping the second would lose the row when the screen is reopened.
      ok(dlg);
      ok(window);

      // A fresh screen shows only what was stored, so finding the added text here proves the save.
      Window second = open(menu, frame, prepare);
      select(second, table, added);
      click(EditJButton.class, second, button);
      dlg = waitForWindow(dialog);
      change.fill(dlg);
      ok(dlg);
      ok(second);

      Window third = open(menu, frame, prepare);
      select(third, table, changed);
      click(DeleteJButton.class, third, button);
      // The delete may ask for confirmation; after the wait, a pane that is showing is answered
      // with its first button, and when none has appeared the test goes on.
      Thread.sleep(500);
      JOptionPane question = shownPane();
      if (question != null) {
         answer(question, 0);
      }
      ok(third);

      Window fourth = open(menu, frame, prepare);
      // After the delete is saved, the changed text is no longer in the table.
      assertEquals(-1, rowWith(fourth, table, changed));
      ok(fourth);
   }

   /**
    * Sets the dialog's fields by their names in the dialog's class: a text for a text field, an item
    * index for a combo box.
    */
   static Fill fields(Object... nameValues) {
      // The values come in name and value pairs: fields("nameTxtFld", "6C") sets that text field
      // to "6C"; an Integer selects that index of a combo box, a String given for a combo box
      // chooses the first item starting with it.
      return dialog -> {
         for (int i = 0; i < nameValues.length; i += 2) {
            // The component is looked up by reflection before the event thread is entered, and
            // only the change itself runs there.
            Object component = component(dialog, (String) nameValues[i]);
            Object value = nameValues[i + 1];
            onEdt(() -> {
               if (value instanceof Integer) {
                  ((JComboBox<?>) component).setSelectedIndex((Integer) value);
               } else if (component instanceof JComboBox) {
                  choose((JComboBox<?>) component, (String) value);
               } else {
                  ((javax.swing.text.JTextComponent) component).setText((String) value);
               }
               return null;
            });
         }
      };
   }

   /** @return the screen's component held in the field of the name */
   static Object component(Window window, String name) throws Exception {
      // getDeclaredField finds only fields declared in the window's own class, so a field
      // inherited from a superclass is not found and throws NoSuchFieldException.
      java.lang.reflect.Field field = window.getClass().getDeclaredField(name);
      // Needed because the screens' components are reached here through their private fields.
      field.setAccessible(true);
      return field.get(window);
   }

   /** Answers the message shown with its first button and returns its text. */
   static String message() throws Exception {
      // Waits for a message, answers it with its first button so it closes, and returns its text
      // for the assertion.
      JOptionPane pane = waitForOptionPane();
      String text = String.valueOf(pane.getMessage());
      answer(pane, 0);
      return text;
   }

   /** Chooses the item whose text starts with the text. */
   static void choose(JComboBox<?> combo, String text) {
      for (int i = 0; i < combo.getItemCount(); i++) {
         // Matches by prefix on each item's String.valueOf, taking the first hit in list order, so
         // a short text picks the first item that starts with it, such as the first of two names
         // that share a beginning.
         if (String.valueOf(combo.getItemAt(i)).startsWith(text)) {
            combo.setSelectedIndex(i);
            return;
         }
      }
      // No matching item fails the test, so a missing seed value is reported and not ignored.
      fail("no item " + text);
   }

   /** Chooses the organisation (or form) in the screen's first combo box. */
   static Fill org(String name) {
      // Always the screen's first combo box, which is where these screens keep the organisation or
      // form choice.
      return window -> choose(all(JComboBox.class, window).get(0), name);
   }

   /** Closes what a failed try left open. */
   @AfterEach
   void closeScreens() throws Exception {
      onEdt(() -> {
         for (Window window : Window.getWindows()) {
            // Disposes showing windows of the administration or tools packages and plain JDialogs,
            // which hold the message panes, so what a failed test leaves open cannot be taken by
            // the next test's waitForWindow or shownPane; the main frame stays open.
            if (window.isShowing() && window.getClass().getName().matches(".*\\.(administration|tools)\\..*|javax.swing.JDialog")) {
               window.dispose();
            }
         }
         return null;
      });
   }

   @Test
   void listGroups() throws Exception {
      addChangeDelete("List groups", PKG + "catalogue.ListGroupFrame", null, 0, PKG + "catalogue.ListGroupDlg",
            fields("nameTxtFld", "Summer reading", "descTxtFld", "For the holidays"), "Summer reading", fields("nameTxtFld", "Autumn reading"), "Autumn reading");
   }

   @Test
   void languages() throws Exception {
      addChangeDelete("Languages", PKG + "LangFrame", null, 0, PKG + "LangDlg",
            fields("langTxtFld", "fi", "nameTxtFld", "Suomi", "descTxtFld", "Finnish", "sortTxtFld", "FINNISH"), "Suomi", fields("nameTxtFld", "Suomeksi"), "Suomeksi");
   }

   @Test
   void classes() throws Exception {
      // Table 2 is the third table of the screen, which lists the classes once an organisation is
      // chosen.
      addChangeDelete("Classes", PKG + "UnitClassFrame", org("Humlan"), 2, PKG + "BorrClassDlg",
            fields("nameTxtFld", "6C", "descTxtFld", "Class 6C"), "6C", fields("nameTxtFld", "6D"), "6D");
   }

   @Test
   void addresses() throws Exception {
      addChangeDelete("Addresses", PKG + "AddrAdminFrame", null, 0, PKG + "AddrAdminDlg",
            fields("descTxtFld", "Postal address", "nameTxtFld", "Humlan library office", "addressTxtFld", "Box 12"), "Humlan library office",
            fields("nameTxtFld", "Humlan library desk"), "Humlan library desk");
   }

   @Test
   void borrowerCategories() throws Exception {
      addChangeDelete("Borrower categories", PKG + "BorrCatFrame", org("Humlan"), 0, PKG + "BorrCatDlg",
            fields("nameTxtFld", "Senior", "descTxtFld", "Borrowers over 65", "monthsTxtFld", "6"), "Senior",
            fields("nameTxtFld", "Pensioner"), "Pensioner");
   }

   @Test
   void premises() throws Exception {
      addChangeDelete("Premises", PKG + "PremisesFrame", org("Humlan"), 0, PKG + "PremisesDlg",
            fields("codeTxtFld", "FIL", "nameTxtFld", "Branch office", "shortNameTxtFld", "Office"), "Branch office",
            fields("nameTxtFld", "Book bus"), "Book bus");
   }

   @Test
   void recordSuppliers() throws Exception {
      // The Integer values choose the second item, index 1, of each combo box, whatever its text.
      addChangeDelete("Record suppliers", PKG + "CaSupplierFrame", null, 0, PKG + "CaSupplierDlg",
            fields("descTxtFld", "BTJ", "marcChoice", 1, "exchangeChoice", 1, "catalogTypeChoice", 1), "BTJ",
            fields("descTxtFld", "BTJ records"), "BTJ records");
   }

   @Test
   void qualifiers() throws Exception {
      addChangeDelete("Qualifiers", PKG + "catalogue.QualificatorFrame", null, 0, PKG + "catalogue.QualificatorDlg",
            fields("codeTxtFld", "ill", "nameSearchSuggTxtFld", "illustrator"), "ill",
            fields("codeTxtFld", "ilu"), "ilu");
   }

   @Test
   void externalTransports() throws Exception {
      addChangeDelete("External transports", PKG + "ExternalTransportFrame", org("Humlan"), 0, PKG + "ExternalTransportDlg",
            fields("unitChoice", 1, "partyToTxtFld", "Archive", "urlTxtFld", "https://archive.example/in"),
            "https://archive.example/in", fields("urlTxtFld", "https://archive.example/new"), "https://archive.example/new");
   }

   @Test
   void bookingSequences() throws Exception {
      // The added row is found by its maximum value 500 and the changed one by 600.
      addChangeDelete("Booking sequences", PKG + "BookingSeqNoFrame", null, 0, PKG + "BookingSeqNoDlg",
            fields("unitNameCmbBox", 2, "valueTxtFld", "0", "maxValueTxtFld", "500"), "500",
            fields("maxValueTxtFld", "600"), "600");
   }

   @Test
   void opacIcons() throws Exception {
      // Here the combo box is given a text, so the item is chosen by prefix.
      addChangeDelete("OPAC icons", PKG + "opac.OpacIconFrame", org("Bumlan"), 0, PKG + "opac.OpacIconDlg",
            fields("mediaClassCmbBox", "E-book"), "E-book", fields("mediaClassCmbBox", "Audio book"), "Audio book");
   }

   @Test
   void torSortRules() throws Exception {
      addChangeDelete("TOR sort rules", PKG + "TorSortFrame", org("Humlan central"), 0, PKG + "TorSortDlg",
            fields("orgChoice", 1, "sortBinTxtFld", "7"), "7", fields("sortBinTxtFld", "8"), "8");
   }

   @Test
   void scheduledJobs() throws Exception {
      // Selects the first row of the first list each time the screen opens, before the add button
      // is used.
      Fill selectFirst = window -> all(JTable.class, window).get(0).setRowSelectionInterval(0, 0);
      // Types into the dialog's second text field, index 1, both on adding and on changing.
      addChangeDelete("Scheduled jobs", "se.obteza.humlan.tools.JobFrame", selectFirst, 0, "se.obteza.humlan.tools.JobDlg",
            dialog -> type(dialog, 1, "FREQ=WEEKLY"), "FREQ=WEEKLY", dialog -> type(dialog, 1, "FREQ=MONTHLY"), "FREQ=MONTHLY");
   }

   @Test
   void cataloguingForms() throws Exception {
      addChangeDelete("Cataloguing forms", PKG + "GenFormFrame", org("Book"), 0, PKG + "GenFormRowDlg",
            fields("orderTxtFld", "2", "fieldCodeTxtFld", "500", "ind1TxtFld", "1", "ind2TxtFld", "0", "groupTxtFld", "1",
                  "editMethodTxtFld", "1", "pfCodeInfoTxtFld", "a"), "500", fields("fieldCodeTxtFld", "520"), "520");
   }

   @Test
   void organisationUnits() throws Exception {
      addChangeDelete("Organisation", PKG + "OrgFrame", null, 0, PKG + "OrgDlg",
            fields("orgTypeChoice", "Department", "parentOrgChoice", "Central", "codeTxtFld", "HUMD",
                  "shortNameTxtFld", "Depot", "nameTxtFld", "Humlan depot"), "HUMD",
            fields("shortNameTxtFld", "Store"), "Store");
   }

   @Test
   void debitSettingsOpenFromTheOrganisationUnit() throws Exception {
      // Changes the payee in the debit settings opened from unit HUM's dialog, checks the change
      // after reopening, and then sets the original payee back, so the seed data end as they
      // began.
      Window orgFrame = open("Organisation", PKG + "OrgFrame", null);
      select(orgFrame, 0, "HUM");
      click(EditJButton.class, orgFrame, 0);
      Window orgDlg = waitForWindow(PKG + "OrgDlg");
      pressButton(orgDlg, "?btn_debit_info");
      Window debit = waitForWindow(PKG + "DebtInfoFrame");
      Thread.sleep(500);
      javax.swing.text.JTextComponent payee = (javax.swing.text.JTextComponent) component(debit, "payeeTxtFld");
      assertEquals("Humlan municipality", onEdt(() -> payee.getText()));
      fields("payeeTxtFld", "Humlan kommun").fill(debit);
      ok(debit);
      // The organisation dialog is cancelled, yet the reopened settings show the new payee, so the
      // settings are stored by their own OK.
      pressButton(orgDlg, "?btn_cancel");
      ok(orgFrame);

      orgFrame = open("Organisation", PKG + "OrgFrame", null);
      select(orgFrame, 0, "HUM");
      click(EditJButton.class, orgFrame, 0);
      orgDlg = waitForWindow(PKG + "OrgDlg");
      pressButton(orgDlg, "?btn_debit_info");
      debit = waitForWindow(PKG + "DebtInfoFrame");
      Thread.sleep(500);
      javax.swing.text.JTextComponent changed = (javax.swing.text.JTextComponent) component(debit, "payeeTxtFld");
      assertEquals("Humlan kommun", onEdt(() -> changed.getText()));
      fields("payeeTxtFld", "Humlan municipality").fill(debit);
      ok(debit);
      pressButton(orgDlg, "?btn_cancel");
      ok(orgFrame);
   }

   @Test
   void copyLabels() throws Exception {
      Window window = open("Copy labels", PKG + "LabelFrame", null);
      // Entering the title label lists it in the table.
      JTextFieldAction title = enter(window, "titleLblTxtFld");
      title.enter("121001");
      assertTrue(rowWith(window, 0, "121001") >= 0);
      enter(window, "newLblTxtFld").enter("121002");
      // A new label that is already used is refused with a message; the following entry of an
      // unused label is taken.
      assertTrue(message().contains("already in use"));
      enter(window, "newLblTxtFld").enter("X121001");
      ok(window);

      window = open("Copy labels", PKG + "LabelFrame", null);
      enter(window, "titleLblTxtFld").enter("121001");
      select(window, 0, "X121001");
      click(DeleteJButton.class, window, 0);
      Thread.sleep(500);
      // No confirmation is awaited here: the delete is saved with the screen's OK straight after
      // the wait.
      ok(window);

      window = open("Copy labels", PKG + "LabelFrame", null);
      enter(window, "titleLblTxtFld").enter("121001");
      // Only the added label is gone; the title's own label is still entered to list the labels.
      assertEquals(-1, rowWith(window, 0, "X121001"));
      ok(window);
   }

   interface JTextFieldAction {
      void enter(String text) throws Exception;
   }

   /** Types the text into the screen's field and presses Enter there. */
   static JTextFieldAction enter(Window window, String name) throws Exception {
      // The field is looked up once, so the returned action keeps typing into the same screen
      // instance.
      javax.swing.JTextField field = (javax.swing.JTextField) component(window, name);
      return text -> {
         onEdt(() -> {
            field.setText(text);
            return null;
         });
         // postActionEvent fires the field's action listeners as the Enter key does; it is posted
         // so that a message it shows cannot block the test thread.
         SwingUtilities.invokeLater(() -> field.postActionEvent());
         Thread.sleep(500);
      };
   }

   @Test
   void addressLabelLayouts() throws Exception {
      Window window = open("Address labels", PKG + "AddressLabelFrame", null);
      click(AddJButton.class, window, 0);
      Window dlg = waitForWindow(PKG + "AddressLabelLayoutsDialog");
      // OK with the dialog's first choice is refused with a message containing "already", since
      // that type already has a layout; choosing another type is then accepted.
      pressButton(dlg, "?btn_ok");
      assertTrue(message().contains("already"));
      fields("typeChoice", "Reminder").fill(dlg);
      ok(dlg);
      ok(window);

      window = open("Address labels", PKG + "AddressLabelFrame", null);
      select(window, 0, "Reminder");
      click(DeleteJButton.class, window, 0);
      Thread.sleep(500);
      // A confirmation is answered if one is showing after the wait.
      JOptionPane question = shownPane();
      if (question != null) {
         answer(question, 0);
      }
      ok(window);

      window = open("Address labels", PKG + "AddressLabelFrame", null);
      // After the save the added layout type is no longer listed.
      assertEquals(-1, rowWith(window, 0, "Reminder"));
      ok(window);
   }

   @Test
   void borrowerCardMessage() throws Exception {
      Window window = open("Borrower card message", PKG + "AddBorrCardFrame", null);
      fields("orgChoice", "Humlan").fill(window);
      onEdt(() -> {
         // Clicks the first radio button of the screen on the event thread.
         all(javax.swing.JRadioButton.class, window).get(0).doClick();
         return null;
      });
      pressButton(window, "?btn_ok");
      // The first pane after OK is answered with its first button; the message that follows must
      // report the card message as added.
      answer(waitForOptionPane(), 0);
      assertTrue(message().startsWith("?txt_add_card_done"));
      pressButton(window, "?btn_cancel");
   }

   @Test
   void externalDatabaseWithoutSupplierIsRefused() throws Exception {
      Window window = open("External databases", PKG + "CaExternalDBFrame", null);
      // This screen's buttons are found by their plain texts, not by "?btn_" texts.
      pressButton(window, "New");
      fields("nameTxtFld", "Library of Congress", "urlTxtFld", "https://lx2.loc.gov/sru").fill(window);
      pressButton(window, "Save");
      // Saving without a supplier shows this exact text, and no row is added.
      assertEquals("Fill in the mandatory fields.", message());
      assertEquals(-1, rowWith(window, 0, "Library of Congress"));
      pressButton(window, "Close");
   }

   @Test
   void moduleLicenceIsRefused() throws Exception {
      Window window = open("Module licences", "se.obteza.humlan.tools.ModuleLicenceFrame", null);
      click(AddJButton.class, window, 0);
      Window dlg = waitForWindow("se.obteza.humlan.tools.ModuleLicenceDialog");
      fields("mModuleChoice", 1, "mHostTxtFld", "humlan-ws1").fill(dlg);
      pressButton(dlg, "?btn_ok");
      JOptionPane pane = waitForOptionPane();
      String text = String.valueOf(pane.getMessage());
      answer(pane, 0);
      // Accepts either the shown code or the word licence in the refusal text, and prints the text
      // when neither matches.
      assertTrue(text.contains("50716") || text.toLowerCase().contains("licence"), text);
      // The refused dialog stays open, so it is disposed before the screen is closed.
      onEdt(() -> {
         dlg.dispose();
         return null;
      });
      pressButton(window, "?btn_close");
   }

   /** Generates the authors' fund file of the menu point with the choices made into the folder; @return its text. */
   static String authorsFund(String menu, java.nio.file.Path dir, Fill choose) throws Exception {
      // A menu text ending in "books" opens the book screen and every other text the music screen;
      // the file is named after the frame, so both can be written into the same folder.
      String frame = menu.endsWith("books") ? "AuthorFundFinBookFrame" : "AuthorFundFinMusicFrame";
      Window window = open(menu, PKG + frame, choose);
      pressButton(window, "?btn_generate");
      javax.swing.JFileChooser chooser = null;
      // Waits at most about 10 s for a file chooser to show in any window, taking the last one
      // found in a pass.
      for (int i = 0; i < 100 && chooser == null; i++) {
         Thread.sleep(100);
         for (Window w : Window.getWindows()) {
            if (w.isShowing() && find(javax.swing.JFileChooser.class, w) != null) {
               chooser = find(javax.swing.JFileChooser.class, w);
            }
         }
      }
      assertNotNull(chooser);
      java.io.File file = dir.resolve(frame + ".csv").toFile();
      // Copied into an effectively final variable, since the lambda below cannot use the
      // reassigned chooser.
      javax.swing.JFileChooser fileChooser = chooser;
      onEdt(() -> {
         fileChooser.setSelectedFile(file);
         // approveSelection closes the chooser as if the user had confirmed the file, which starts
         // the writing.
         fileChooser.approveSelection();
         return null;
      });
      // The finished message comes after the file is written, so the file is read only after it
      // has been answered.
      assertEquals("?lbl_finsished", message());
      pressButton(window, "?btn_close");
      return java.nio.file.Files.readString(file.toPath());
   }

   @Test
   void authorsFundFilesForBooksAndMusic(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception {
      for (String menu : new String[] {"Authors' fund, books", "Authors' fund, music"}) {
         // books and music: the seed's loans of this year (more than the byte order mark)
         assertTrue(authorsFund(menu, dir, null).length() > 1, menu);
      }
   }

   @Test
   void authorsFundFileOfOneLibraryListsTheLoansItLent(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception {
      // The year of the date 40 days back; in the first weeks of January this is the previous
      // year.
      int year = java.time.LocalDate.now().minusDays(40).getYear(); // the seed's loans of Jansson (central) and Tunström (north)
      String text = authorsFund("Authors' fund, books", dir, window -> {
         org("Humlan central library").fill(window);
         // The second combo box holds the years; the int is boxed to an Integer for
         // setSelectedItem.
         all(JComboBox.class, window).get(1).setSelectedItem(year);
      });
      // The file of the central library must list its title with 2 loans and leave out the north
      // library's author; the text is printed if it fails.
      assertTrue(text.contains("Jansson, Tove: Trollkarlens hatt;2") && !text.contains("Tunström"), text);
   }

   @Test
   void users() throws Exception {
      // The list is filled only after the search button is clicked, so the prepare step clicks it
      // each time the screen opens.
      Fill search = window -> ((AbstractButton) component(window, "searchBtn")).doClick();
      addChangeDelete("Users", PKG + "UserFrame", search, 0, PKG + "UserDlg",
            fields("userNameTxtFld", "kalle", "firstNameTxtFld", "Kalle", "surNameTxtFld", "Anka", "pwdTxtFld", "Secret123!",
                  "confPwdTxtFld", "Secret123!", "pwdExpireTxtFld", "90", "roleChoice", 1, "accOrgChoice", "Humlan", "branchChoice", 1, "ciUnitChoice", 1,
                  "formatChoice", 1), "kalle",
            fields("surNameTxtFld", "Duck"), "Duck");
   }

   @Test
   void roleRightsDecideWhatTheRoleMayOpen() throws Exception {
      Window window = open("Role rights", PKG + "AuthorityFrame", null);
      fields("roleChoice", "Circulation staff").fill(window);
      Thread.sleep(500);
      // The tree and checkbox are read off the event thread by reflection and used only inside the
      // onEdt block below.
      javax.swing.JTree tree = (javax.swing.JTree) component(window, "menuTree");
      javax.swing.JCheckBox auth = (javax.swing.JCheckBox) component(window, "authChBox");
      onEdt(() -> {
         javax.swing.tree.DefaultMutableTreeNode root = (javax.swing.tree.DefaultMutableTreeNode) tree.getModel().getRoot();
         // Selects the node whose user object reads "Check out", searching the whole tree breadth
         // first; a later match would replace an earlier one.
         for (Object node : java.util.Collections.list(root.breadthFirstEnumeration())) {
            if ("Check out".equals(String.valueOf(((javax.swing.tree.DefaultMutableTreeNode) node).getUserObject()))) {
               tree.setSelectionPath(new javax.swing.tree.TreePath(((javax.swing.tree.DefaultMutableTreeNode) node).getPath()));
            }
         }
         assertTrue(auth.isSelected());
         assertEquals("2", ((javax.swing.text.JTextComponent) component(window, "nbrSessionsTxtFld")).getText()); // as stored
         // Only selecting a menu point must not enable saving; otherwise unsaved changes would
         // already be pending before the checkbox is clicked.
         assertFalse(((AbstractButton) component(window, "saveBtn")).isEnabled(), "selecting a menu point changed it");
         auth.doClick(); // the role loses the right to the check-out screen
         return null;
      });
      ok(window);

      // The main frame and user are kept so the finally block can set them back after the checks
      // run as another user.
      se.obteza.humlan.mainframe.BookitMainFrame mainFrame = mainFrame();
      String user = se.obteza.humlan.mainframe.GlobalInfo.getUserId();
      se.obteza.humlan.database.DBConn db = se.obteza.humlan.database.ge.GeAdminTest.connect(this);
      try {
         se.obteza.humlan.mainframe.GlobalInfo.setUserId("clerk");
         // With the saved rights, the role of "clerk" may no longer open the check-out screen.
         assertFalse(AuthorityFrameTest.allowedForClerk(db));
      } finally {
         se.obteza.humlan.mainframe.GlobalInfo.setUserId(user);
         se.obteza.humlan.mainframe.GlobalInfo.setMainFrame(mainFrame);
         se.obteza.humlan.database.BTJMenu btjMenu = new se.obteza.humlan.database.BTJMenu(db);
         // Sets the check-out screen's sessions of role 2 back to 2 and commits, so later tests
         // find the seed value the assertion above expected.
         for (se.obteza.humlan.database.MenuCon menuCon : btjMenu.getAllRoleMenus(2)) {
            if (AuthorityFrameTest.BORROW_FRAME.equals(menuCon.actionStr)) {
               menuCon.sessionsint = 2;
               btjMenu.updateSessions(2, menuCon);
            }
         }
         db.commit();
      }
   }

   @Test
   void locations() throws Exception {
      // Table 2 and button set 1 are the locations list of the premises screen with its own add,
      // edit and delete buttons.
      addChangeDelete("Premises", PKG + "PremisesFrame", org("Humlan"), 2, 1, PKG + "LocationDlg",
            fields("codeTxtFld", "MAGB", "nameTxtFld", "Stack B"), "Stack B", fields("nameTxtFld", "Stack C"), "Stack C");
   }

   @Test
   void locationNameInUseIsRefused() throws Exception {
      Window window = open("Premises", PKG + "PremisesFrame", org("Humlan"));
      click(AddJButton.class, window, 1);
      Window dlg = waitForWindow(PKG + "LocationDlg");
      fields("codeTxtFld", "MAGX", "nameTxtFld", "Stack A").fill(dlg);
      // The seed already has a location with this name, so OK is refused with a message naming the
      // key txt_name_already_exists.
      assertTrue(refused(dlg).contains("txt_name_already_exists"));
      pressButton(window, "?btn_cancel");
   }

   /** Opens the screen, selects the first row of its first list and returns the screen. */
   static Window openAtFirst(String menu, String frame, Fill prepare) throws Exception {
      // Selecting the first row of the first list fills the lists that depend on it; the wait
      // gives them time to load.
      Window window = open(menu, frame, prepare);
      onEdt(() -> {
         all(JTable.class, window).get(0).setRowSelectionInterval(0, 0);
         return null;
      });
      Thread.sleep(500);
      return window;
   }

   /**
    * Reads the first column of the row, on the event thread.
    */
   static Object cell(Window window, int table, int row) throws Exception {
      return onEdt(() -> all(JTable.class, window).get(table).getValueAt(row, 0));
   }

   @Test
   void borrowerGroupsOfACategory() throws Exception {
      Window window = openAtFirst("Borrower categories", PKG + "BorrCatFrame", org("Humlan"));
      // Takes whichever group comes first in table 2, so the test does not depend on its name.
      String group = String.valueOf(cell(window, 2, 0));
      select(window, 2, group);
      onEdt(() -> {
         ((AbstractButton) component(window, "leftBtn")).doClick();
         return null;
      });
      ok(window);

      Window second = openAtFirst("Borrower categories", PKG + "BorrCatFrame", org("Humlan"));
      select(second, 1, group);
      onEdt(() -> {
         ((AbstractButton) component(second, "rightBtn")).doClick();
         return null;
      });
      ok(second);

      Window third = openAtFirst("Borrower categories", PKG + "BorrCatFrame", org("Humlan"));
      assertEquals(-1, rowWith(third, 1, group));
      ok(third);
   }

   /** Opens the organisation unit HUM's dialog, then the LIBRIS dialog from it. */
   static Window[] librisOfHum() throws Exception {
      // Returns the frame, the organisation dialog and the dialog opened from its button, in that
      // order, so callers can close them from the innermost out.
      Window orgFrame = open("Organisation", PKG + "OrgFrame", null);
      select(orgFrame, 0, "HUM");
      click(EditJButton.class, orgFrame, 0);
      Window orgDlg = waitForWindow(PKG + "OrgDlg");
      pressButton(orgDlg, "?btn_libris_info");
      return new Window[] {orgFrame, orgDlg, waitForWindow(PKG + "LibrisInfoDlg")};
   }

   @Test
   void librisSettingsOfTheOrganisationUnit() throws Exception {
      Window[] windows = librisOfHum();
      fields("biblNumberTxtFld", "Hml", "librisUserTxtFld", "humlan").fill(windows[2]);
      // Saving goes from the innermost dialog outward, and each level must close before the next
      // OK.
      ok(windows[2]);
      ok(windows[1]);
      ok(windows[0]);

      windows = librisOfHum();
      Object user = component(windows[2], "librisUserTxtFld");
      assertEquals("humlan", onEdt(() -> ((javax.swing.text.JTextComponent) user).getText()));
      // After the check, both dialogs are cancelled so nothing more is saved.
      pressButton(windows[2], "?btn_cancel");
      pressButton(windows[1], "?btn_cancel");
      ok(windows[0]);
   }

   /** Opens the users' screen, selects clerk and presses the button; returns the screen and the dialog. */
   static Window[] userDialog(String button, String dialog) throws Exception {
      Window window = open("Users", PKG + "UserFrame", w -> ((AbstractButton) component(w, "searchBtn")).doClick());
      // Selects the seed user "clerk" before pressing the button that opens the user's dialog.
      select(window, 0, "clerk");
      pressButton(window, button);
      return new Window[] {window, waitForWindow(PKG + dialog)};
   }

   /** Chooses another row of the dialog's list, saves, sees it chosen when reopened, and chooses the rows of before again. */
   static void chooseAnother(String button, String dialog, String list) throws Exception {
      Window[] windows = userDialog(button, dialog);
      javax.swing.JList<?> first = (javax.swing.JList<?>) component(windows[1], list);
      int[] before = onEdt(() -> first.getSelectedIndices());
      int size = onEdt(() -> first.getModel().getSize());
      // Picks the last index unless it is already the only selection, then index 0: with 4 items,
      // a selection of {3} gives {0} and {1} gives {3}.
      int[] chosen = {java.util.Arrays.equals(before, new int[] {size - 1}) ? 0 : size - 1};
      // The first pass saves the new choice and the second saves the former selection, so the
      // user's data end as they began; each pass reopens and compares the selection.
      for (int[] indices : new int[][] {chosen, before}) {
         // Looked up again on every pass, since each reopening gives a new dialog instance.
         javax.swing.JList<?> shown = (javax.swing.JList<?>) component(windows[1], list);
         onEdt(() -> {
            shown.setSelectedIndices(indices);
            return null;
         });
         ok(windows[1]);
         ok(windows[0]);

         windows = userDialog(button, dialog);
         javax.swing.JList<?> again = (javax.swing.JList<?>) component(windows[1], list);
         assertEquals(java.util.Arrays.toString(indices), java.util.Arrays.toString(onEdt(() -> again.getSelectedIndices())));
      }
      // The dialog left open by the last check is cancelled so nothing more is saved.
      pressButton(windows[1], "?btn_cancel");
      ok(windows[0]);
   }

   @Test
   void templatesOfAUser() throws Exception {
      chooseAnother("?btn_user_templates", "TemplateDlg", "templateList");
   }

   @Test
   void accountsOfAUser() throws Exception {
      chooseAnother("?btn_ac_authority", "AcUserDlg", "orgList");
   }

   @Test
   void addressLabelRows() throws Exception {
      Window window = openAtFirst("Address labels", PKG + "AddressLabelFrame", null);
      // Button set 1 adds a detail row to the layout selected in the first list.
      click(AddJButton.class, window, 1);
      Window dlg = waitForWindow(PKG + "AddressLabelLayoutDetailsDialog");
      fields("rowTxtFld", "19", "sequenceTxtFld", "1", "fieldChoice", 1).fill(dlg);
      ok(dlg);
      ok(window);

      window = openAtFirst("Address labels", PKG + "AddressLabelFrame", null);
      // Row 19 is found in the second table after reopening; the row is not deleted afterwards.
      assertTrue(rowWith(window, 1, "19") >= 0);
      ok(window);
   }
}
