/*
 * Exercises two kinds of selection. BookitCodeJComboBox is filled from an OrderedTable of code to
 * display text and is selected by code. BookitJComboBox carries a key beside each item's text and
 * is selected by key.
 */
package se.obteza.humlan.components;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import se.obteza.humlan.util.OrderedTable;

class BookitCodeJComboBoxTest
{
    /**
     * The three entries are put in this order and get indexes 0, 1 and 2, so code "g" sits at
     * index 2.
     */
    private static BookitCodeJComboBox choice()
    {
        OrderedTable<String, String> data = new OrderedTable<String, String>();
        data.put("a", "a - Language material");
        data.put("c", "c - Notated music");
        data.put("g", "g - Projected medium");
        BookitCodeJComboBox choice = new BookitCodeJComboBox();
        choice.addData(data);
        return choice;
    }

    @Test
    void selectsAndReadsTheItemByItsCode()
    {
        BookitCodeJComboBox choice = choice();

        choice.setSelectedCode("g");

        assertEquals(2, choice.getSelectedIndex());
        assertEquals("g", choice.getSelectedCode());
        assertEquals("g - Projected medium", choice.getSelectedItem().toString());
    }

    @Test
    void anUnknownCodeKeepsTheSelection()
    {
        BookitCodeJComboBox choice = choice();
        choice.setSelectedCode("c");

        // A code without an entry leaves the earlier selection of "c" as it was instead of
        // clearing it.
        choice.setSelectedCode("z");

        assertEquals("c", choice.getSelectedCode());
    }

    @Test
    void nothingSelectedInAnEmptyBox()
    {
        BookitCodeJComboBox choice = new BookitCodeJComboBox();

        // With no items, selecting any code leaves nothing selected, so the code read back is
        // null.
        choice.setSelectedCode("a");

        assertNull(choice.getSelectedCode());
    }

    @Test
    void keyedComboBoxSelectsByKeyAndKeepsKeysWithTheirTexts()
    {
        BookitJComboBox choice = new BookitJComboBox();
        choice.addItem(null, "- no choice -");
        choice.addItem(7, "Branch 7");
        choice.addItem(9, "Branch 9");

        choice.setSelectedKey(9);
        assertEquals("Branch 9", choice.getSelectedValue());

        // Removing index 1 shifts "Branch 9" down one place; selecting key 9 must still find it
        // with its own text, so keys and texts move together.
        choice.removeItemAt(1);
        choice.setSelectedKey(9);
        assertEquals(Integer.valueOf(9), choice.getSelectedKey());
        assertEquals("Branch 9", choice.getSelectedValue());

        // A null key counts as a key here: it selects the "- no choice -" item that was added
        // first.
        choice.setSelectedKey(null);
        assertNull(choice.getSelectedKey());
        assertEquals("- no choice -", choice.getSelectedValue());
    }
}
