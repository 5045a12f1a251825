package se.obteza.humlan.components;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JComboBox;

import se.obteza.humlan.util.OrderedTable;

/**
 * A combo box of texts with an Integer key each; the selection is read and
 * set by key. Texts added without a key have the key null.
 */
public class BookitJComboBox extends JComboBox<String> {

    private static final long serialVersionUID = 1L;

    private final List<Integer> keys = new ArrayList<Integer>();

    public BookitJComboBox() {
        super();
    }

    public void addItem(Integer key, String value) {
        keys.add(key);
        super.addItem(value);
    }

    @Override
    public void addItem(String value) {
        addItem(null, value);
    }

    /** Adds the keys and texts (values) of the table in its order. */
    public void addData(OrderedTable<Integer, ?> data) {
        for (int i = 0; i < data.size(); i++) {
            addItem(data.getKeyAt(i), String.valueOf(data.getAt(i)));
        }
    }

    @Override
    public void insertItemAt(String value, int index) {
        keys.add(index, null);
        super.insertItemAt(value, index);
    }

    @Override
    public void removeItemAt(int index) {
        super.removeItemAt(index);
        keys.remove(index);
    }

    @Override
    public void removeItem(Object value) {
        for (int i = 0; i < getItemCount(); i++) {
            if (Objects.equals(getItemAt(i), value)) {
                removeItemAt(i);
                return;
            }
        }
    }

    @Override
    public void removeAllItems() {
        super.removeAllItems();
        keys.clear();
    }

    /** @return the key of the selected text, or null */
    public Integer getSelectedKey() {
        int index = getSelectedIndex();
        return (index >= 0 && index < keys.size()) ? keys.get(index) : null;
    }

    /** Selects the text with the key; no text is selected when the key is unknown. */
    public void setSelectedKey(Integer key) {
        setSelectedIndex(keys.indexOf(key));
    }

    public String getSelectedValue() {
        return (String) getSelectedItem();
    }

}
