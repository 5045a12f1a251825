package se.obteza.humlan.components;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * {@link JButton} with the standard stop look used thru out BookIt.<br>
 * 
 * It is 35x25 pixels.
 * 
 */
public class StopJButton extends JButton {

	private static final long serialVersionUID = 1L;

	/** The btn margin. */
	private final static Insets BUTTON_MARGIN = new Insets(2, 4, 2, 4);
	
	/** The button width. */
	private final static int BUTTON_SIZE_WIDTH = 35;

	/** The button height. */
	private final static int BUTTON_SIZE_HEIGHT = 25;

	@Override
	protected void init(String text, Icon icon) {

		// Set standard look
		super.init("", new ImageIcon(this.getClass().getResource("/images/stop_transp.png")));

		// Set standard properties for this button
		setMargin(BUTTON_MARGIN);

		// Set size
		setPreferredSize(new Dimension(BUTTON_SIZE_WIDTH, BUTTON_SIZE_HEIGHT));
		setMaximumSize(new Dimension(BUTTON_SIZE_WIDTH, BUTTON_SIZE_HEIGHT));

		// Set text
		setToolTipText(BookitJFrame.getSuperString("btn_stop"));

	}

}
