package se.obteza.humlan.components;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * The message box of the client.
 *
 * showDlg(type, text, buttons, defaultBtn) shows the text with the icon of
 * the type and the buttons of the button set, and returns the index of the
 * pressed button (0 = first). Closing the box counts as the last button.
 */
public class CustomDlg {

	/** Types (icon). */
	public static final int ERROR = 1;
	public static final int INFO = 2;
	public static final int WARNING = 3;
	public static final int QUESTION = 4;

	/** Button sets. */
	public static final int OK = 0;
	public static final int YES_NO_CANCEL = 13;
	public static final int YES_NO = 14;

	private Component parent;
	private String title = "";

	public CustomDlg(Component parent) {
		this.parent = parent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int showDlg(int type, String text, int buttons, int defaultBtn) {
		String[] options;
		switch (buttons) {
		case YES_NO_CANCEL:
			options = new String[] { UIManager.getString("OptionPane.yesButtonText"),
					UIManager.getString("OptionPane.noButtonText"),
					UIManager.getString("OptionPane.cancelButtonText") };
			break;
		case YES_NO:
			options = new String[] { UIManager.getString("OptionPane.yesButtonText"),
					UIManager.getString("OptionPane.noButtonText") };
			break;
		default:
			options = new String[] { UIManager.getString("OptionPane.okButtonText") };
		}
		int messageType;
		switch (type) {
		case ERROR:
			messageType = JOptionPane.ERROR_MESSAGE;
			break;
		case WARNING:
			messageType = JOptionPane.WARNING_MESSAGE;
			break;
		case QUESTION:
			messageType = JOptionPane.QUESTION_MESSAGE;
			break;
		default:
			messageType = JOptionPane.INFORMATION_MESSAGE;
		}
		int initial = (defaultBtn >= 0 && defaultBtn < options.length) ? defaultBtn : 0;
		int answer = JOptionPane.showOptionDialog(parent, text, title, JOptionPane.DEFAULT_OPTION, messageType, null,
				options, options[initial]);
		if (answer < 0) {
			return options.length - 1;
		}
		return answer;
	}
}
