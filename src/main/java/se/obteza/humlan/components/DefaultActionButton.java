/*
 * Makes a button fire on Enter while it has the focus, by binding the Enter key in its focused
 * input map to an action that clicks the button, next to the space key that JButton already
 * handles.
 */
package se.obteza.humlan.components;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.KeyStroke;

/**
 * A JButton that is pressed with Enter as well as with space while it has
 * the focus.
 */
public class DefaultActionButton extends JButton {

    private static final long serialVersionUID = 1L;

    public DefaultActionButton() {
        this("");
    }

    public DefaultActionButton(String text) {
        super(text);
        getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "defaultAction");
        getActionMap().put("defaultAction", new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // A disabled button ignores Enter, as it would a click; doClick shows the press
                // and fires the action listeners.
                if (isEnabled()) {
                    doClick();
                }
            }
        });
    }

}
