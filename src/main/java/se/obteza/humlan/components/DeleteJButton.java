/*
 * Builds an icon-only delete button of fixed size with a localized tooltip. It is set up in the
 * init hook that every JButton constructor goes through.
 */
package se.obteza.humlan.components;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A JButton with the delete image and tooltip.
 */
public class DeleteJButton extends JButton {

    private static final long serialVersionUID = 1L;
    private static final Insets BUTTON_MARGIN = new Insets(2, 4, 2, 4);
    private static final int BUTTON_SIZE_WIDTH = 80;
    private static final int BUTTON_SIZE_HEIGHT = 22;

    @Override
    protected void init(String text, Icon icon) {
        // Whatever text and icon a constructor passes are discarded, so the button never shows
        // text.
        super.init("", new ImageIcon(getClass().getResource("/images/row_delete.png")));
        setMargin(BUTTON_MARGIN);
        setPreferredSize(new Dimension(BUTTON_SIZE_WIDTH, BUTTON_SIZE_HEIGHT));
        setToolTipText(BookitJFrame.getSuperString("btn_remove"));
    }

}
