/*
 * Tests OrderedTableModel as a view over an OrderedTable, which keeps its keys in insertion order.
 * The rows follow that order. The model works on the table it is given, so edits made through the
 * model and puts made straight into the table are seen on both sides. The tests also check how
 * OrderedTable.setAt replaces a key, and that a bubble sort over the table keeps every value.
 */
package se.obteza.humlan.components.tablemodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import se.obteza.humlan.services.Sort;
import se.obteza.humlan.util.OrderedTable;

class OrderedTableModelTest
{
    /**
     * The anonymous subclass supplies only getValueAt and returns the row's value for any column,
     * which is all a one-column model needs here.
     */
    private static OrderedTableModel<Integer, String> model(OrderedTable<Integer, String> table)
    {
        return new OrderedTableModel<Integer, String>(table, new String[] {"name"}) {
            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex)
            {
                return getAt(rowIndex);
            }
        };
    }

    private static OrderedTable<Integer, String> table()
    {
        OrderedTable<Integer, String> table = new OrderedTable<Integer, String>();
        // The keys are put out of numeric order, 30, 10, 20, so the tests can tell insertion order
        // from sorted order.
        table.put(30, "c");
        table.put(10, "a");
        table.put(20, "b");
        return table;
    }

    @Test
    void rowsFollowTheKeyOrderOfTheTable()
    {
        OrderedTableModel<Integer, String> model = model(table());

        assertEquals(3, model.getRowCount());
        // Row 0 holds key 30, the first key put, not the smallest one.
        assertEquals(Integer.valueOf(30), model.getKeyAt(0));
        assertEquals("c", model.getValueAt(0, 0));
        assertEquals("a", model.getAt(1));
        assertEquals(2, model.indexOfKey(20));
        // A row past the end gives null instead of throwing.
        assertNull(model.getAt(3));
    }

    @Test
    void editsThroughTheModelChangeItsTable()
    {
        OrderedTable<Integer, String> table = table();
        OrderedTableModel<Integer, String> model = model(table);

        // Traced step by step: [30, 10, 20] becomes [30, 10, 20, 40], updateRow sets the value of
        // key 10 to "A", deleting row 0 drops 30, and addRowFirst puts 50 in front, which gives
        // [50, 10, 20, 40].
        model.addRow(40, "d");
        model.updateRow(10, 1, "A");
        model.deleteRow(0);
        model.addRowFirst(50, "e");

        assertEquals("[50, 10, 20, 40]", keys(table));
        assertEquals("A", table.get(10));
        assertFalse(table.containsKey(30));
        assertEquals(table.size(), model.getRowCount());
    }

    @Test
    void setAtWithAnotherKeyDropsTheOldOneAndSortingKeepsEveryValue()
    {
        OrderedTable<Integer, String> table = table();

        // Key 40 at index 1 takes the place of key 10 and its value "a", which gives [30, 40, 20];
        // neither the old key nor its value is kept anywhere.
        table.setAt(40, "d", 1);
        assertFalse(table.contains("a"));
        Sort.bubbleSort(table); // a sort swaps rows through setAt

        // After the sort the keys are 20, 30 and 40, with none lost or doubled.
        assertEquals("[20, 30, 40]", keys(table));
    }

    @Test
    void addRowWithAKeyThereIsReplacesItsValueInPlace()
    {
        OrderedTable<Integer, String> table = table();
        OrderedTableModel<Integer, String> model = model(table);

        // An existing key keeps its position and only its value changes, so 10 stays second.
        model.addRow(10, "x");

        assertEquals("[30, 10, 20]", keys(table));
        assertEquals("x", model.getAt(1));
    }

    @Test
    void clearEmptiesTheHandedInTableWhichTheScreenGoesOnFilling()
    {
        OrderedTable<Integer, String> table = table();
        OrderedTableModel<Integer, String> model = model(table);

        // clear empties the table object that was handed in, so a later put into that same table
        // shows up as a row of the model.
        model.clear();
        assertEquals(0, model.getRowCount());
        table.put(9, "nine"); // LinkFrame: clear, then put into its own table
        assertEquals(1, model.getRowCount());
    }

    private static String keys(OrderedTable<Integer, String> table)
    {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < table.size(); i++) {
            sb.append(i > 0 ? ", " : "").append(table.getKeyAt(i));
        }
        return sb.append("]").toString();
    }
}
