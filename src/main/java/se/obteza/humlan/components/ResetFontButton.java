/*
 * Button that first runs the parent's init and then sets the global default font, overriding any
 * font the parent applied.
 */
package se.obteza.humlan.components;

import javax.swing.Icon;

import se.obteza.humlan.mainframe.GlobalParams;

public class ResetFontButton extends DefaultActionButton {
    private static final long serialVersionUID = 1L;
    
    @Override
    protected void init(String text, Icon icon) {
    	super.init(text, icon);

        // Set or reset to default font
    	setFont(GlobalParams.BOOKIT_DEFAULT_FONT);
    }

}
