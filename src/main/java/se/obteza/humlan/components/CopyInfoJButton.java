/*
 * Small fixed-size toolbar button that always shows the item2.png icon from the classpath and a
 * localized tooltip, whatever text or icon a constructor is given. JButton's constructors route
 * through init, so this override applies on every construction path.
 */
package se.obteza.humlan.components;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class CopyInfoJButton extends JButton {

	private static final long serialVersionUID = 1L;
	
	private static final Insets BUTTON_MARGIN = new Insets(0,4,0,4);
	private static final int BUTTON_SIZE_WIDTH = 35;
	private static final int BUTTON_SIZE_HEIGHT = 25;
	

	protected void init(String text, Icon icon) {

		super.init("", new ImageIcon(getClass().getResource("/images/toolbar/item2.png")));
		setMargin(BUTTON_MARGIN);
		setPreferredSize(new Dimension(BUTTON_SIZE_WIDTH,BUTTON_SIZE_HEIGHT)); 
    	setMaximumSize(new Dimension(BUTTON_SIZE_WIDTH,BUTTON_SIZE_HEIGHT)); 
    	setToolTipText(BookitJFrame.getSuperString("txt_show_item"));
	}

}
