/*
 * Shows a list of formatted record lines as read-only HTML, one line per row, bold where the
 * line's flag says so, in the client's plain font.
 */
package se.obteza.humlan.components;

import java.util.List;

import javax.swing.JEditorPane;

import se.obteza.humlan.database.sy.FormatCon;

/**
 * A read-only HTML pane showing a formatted catalogue record.
 */
public class BookitJEditorPane extends JEditorPane {

	private static final long serialVersionUID = 1L;

	public BookitJEditorPane() {
		super();
		setContentType("text/html");
		setEditable(false);
		// Makes the HTML text use the component's font set below instead of the HTML default font.
		putClientProperty(HONOR_DISPLAY_PROPERTIES, Boolean.TRUE);
		setFont(BookitJFrame.plainFontS);
	}

	/** Shows the lines of a formatted record, heading lines in bold. */
	public void convertAndSetText(List<FormatCon> lines) {
		StringBuilder sb = new StringBuilder("<html><body>");
		if (lines != null) {
			for (FormatCon line : lines) {
				String text = escape(line.textStr);
				sb.append(line.boldbool ? "<b>" + text + "</b>" : text).append("<br>");
			}
		}
		sb.append("</body></html>");
		setText(sb.toString());
		setCaretPosition(0);
	}

	private static String escape(String text) {
		if (text == null) {
			return "";
		}
		// The ampersand is replaced first so the entities added for < and > are not escaped again,
		// e.g. "a<b" becomes "a&lt;b".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\n", "<br>");
	}
}
