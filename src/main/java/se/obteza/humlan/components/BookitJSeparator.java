package se.obteza.humlan.components;

import javax.swing.JSeparator;

/**
 * The horizontal separator line of the client's forms.
 */
public class BookitJSeparator extends JSeparator {

    private static final long serialVersionUID = 1L;

    public BookitJSeparator() {
        super(HORIZONTAL);
    }

}
