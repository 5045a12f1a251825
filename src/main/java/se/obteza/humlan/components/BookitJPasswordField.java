package se.obteza.humlan.components;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPasswordField;

/**
 * A password field that selects its content when it gets the focus.
 */
public class BookitJPasswordField extends JPasswordField {

    private static final long serialVersionUID = 1L;

    public BookitJPasswordField() {
        this(0);
    }

    public BookitJPasswordField(int columns) {
        super(columns);
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                selectAll();
            }
        });
    }

}
