package se.obteza.humlan.components;

import javax.swing.JEditorPane;

/**
 * A read-only HTML pane showing a formatted record.
 */
public class BookitJEditorPane extends JEditorPane {

	private static final long serialVersionUID = 1L;

	public BookitJEditorPane() {
		super();
		setContentType("text/html");
		setEditable(false);
	}

}
