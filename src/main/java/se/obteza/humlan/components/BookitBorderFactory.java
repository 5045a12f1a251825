package se.obteza.humlan.components;

import javax.swing.BorderFactory;
import javax.swing.border.TitledBorder;

/**
 * The titled border of the client's panels: an etched line with the title in
 * the bold font.
 */
public class BookitBorderFactory {

    private BookitBorderFactory() {
    }

    public static TitledBorder createTitledBorder() {
        return createTitledBorder("");
    }

    public static TitledBorder createTitledBorder(String title) {
        TitledBorder border = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title);
        border.setTitleFont(BookitJFrame.boldFontS);
        return border;
    }

}
