/*
 * Builds a refresh button with an icon and a localized tooltip, showing the localized text as well
 * unless showText is false.
 */
package se.obteza.humlan.components;

import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A JButton with the refresh image and tooltip, with or without the text.
 */
public class RefreshJButton extends JButton {

    private static final long serialVersionUID = 1L;
    private static final Insets BUTTON_MARGIN = new Insets(2, 4, 2, 4);

    public RefreshJButton() {
        this(true);
    }

    public RefreshJButton(boolean showText) {
        super(showText ? BookitJFrame.getSuperString("btn_refresh") : "",
              new ImageIcon(RefreshJButton.class.getResource("/images/refresh.png")));
        // Small side margins keep the button close around its icon and text.
        setMargin(BUTTON_MARGIN);
        setToolTipText(BookitJFrame.getSuperString("btn_refresh"));
    }

}
