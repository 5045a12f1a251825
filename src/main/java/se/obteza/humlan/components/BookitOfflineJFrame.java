package se.obteza.humlan.components;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Base class of the screens that work without the database (offline mode).
 * Their texts come from the resource bundle
 * "&lt;package&gt;.resources.&lt;Class&gt;" (a missing key shows as "?key");
 * buttons, messages, screens and printing work as in BookitJFrame.
 */
public class BookitOfflineJFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(BookitOfflineJFrame.class);

	private ResourceBundle resourceBundle = null;

	public BookitOfflineJFrame() {
		super();
	}

	/** Reads the texts of the screen from its resource bundle and sets them. */
	@Override
	public void initBTJ() {
		String path = getClass().getPackage().getName() + ".resources." + getClass().getSimpleName();
		try {
			resourceBundle = ResourceBundle.getBundle(path, Locale.getDefault());
		} catch (MissingResourceException e) {
			logger.debug("No texts: " + path);
			resourceBundle = null;
		}
		initTexts();
	}

	@Override
	public void reInitiate() {
		initTexts();
	}

	@Override
	public String getString(String key, Object... args) {
		String txt;
		try {
			txt = (resourceBundle == null) ? null : resourceBundle.getString(key);
		} catch (MissingResourceException e) {
			txt = null;
		}
		if (txt == null) {
			return "?" + key;
		}
		for (int i = 0; args != null && i < args.length; i++) {
			txt = txt.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return txt;
	}
}
