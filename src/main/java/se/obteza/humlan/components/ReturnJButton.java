package se.obteza.humlan.components;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * {@link JButton} with the standard return look used thru out BookIt.<br>
 * 
 * It is 34x25 pixels.
 * 
 */
public class ReturnJButton extends JButton {

	private static final long serialVersionUID = 1L;

	/** The btn margin. */
	private final static Insets BUTTON_MARGIN = new Insets(0, 4, 0, 4);
	
	/** The button width. */
	private final static int BUTTON_SIZE_WIDTH = 34;

	/** The button height. */
	private final static int BUTTON_SIZE_HEIGHT = 25;

	@Override
	protected void init(String text, Icon icon) {

		// Set standard look
		super.init("", new ImageIcon(this.getClass().getResource("/images/toolbar/return2.png")));

		// Set standard properties for this button
		setMargin(BUTTON_MARGIN);

		// Set size
		setPreferredSize(new Dimension(BUTTON_SIZE_WIDTH, BUTTON_SIZE_HEIGHT));
		setMaximumSize(new Dimension(BUTTON_SIZE_WIDTH, BUTTON_SIZE_HEIGHT));

		// Set text
		setToolTipText(BookitJFrame.getSuperString("toolbar_return"));

	}

}
