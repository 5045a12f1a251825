package se.obteza.humlan.components;

import java.util.Objects;

import javax.swing.JComboBox;

import se.obteza.humlan.util.OrderedTable;

/**
 * A combo box of texts with a code each; the selection is read and set by code.
 */
public class BookitCodeJComboBox extends JComboBox<CodeValue> {

    private static final long serialVersionUID = 1L;

    public BookitCodeJComboBox() {
        super();
    }

    public void addItem(String code, String value) {
        addItem(new CodeValue(code, value));
    }

    /** Adds the codes (keys) and texts (values) of the table in its order. */
    public void addData(OrderedTable<String, String> data) {
        for (int i = 0; i < data.size(); i++) {
            addItem(data.getKeyAt(i), data.getAt(i));
        }
    }

    /** @return the code of the selected item, or null when nothing is selected */
    public String getSelectedCode() {
        Object item = getSelectedItem();
        return (item instanceof CodeValue) ? ((CodeValue) item).getCode() : null;
    }

    /**
     * Selects the item with the code. An unknown code leaves the selection as
     * it is (the first item when nothing was selected).
     */
    public void setSelectedCode(String code) {
        for (int i = 0; i < getItemCount(); i++) {
            if (Objects.equals(getItemAt(i).getCode(), code)) {
                setSelectedIndex(i);
                return;
            }
        }
        if (getSelectedIndex() < 0 && getItemCount() > 0) {
            setSelectedIndex(0);
        }
    }

}
