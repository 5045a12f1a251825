package se.obteza.humlan.components.util;

import javax.swing.text.JTextComponent;

/**
 * Watches the fields of a form: the form can be accepted when something has
 * changed and no required field is empty.
 */
public interface RequiredFieldsWatcher {

	/** A field that must not be empty. */
	void add(JTextComponent field);

	/** A field whose change counts, but which may be empty. */
	void addOptional(JTextComponent field);

	/** Starts watching again: nothing has changed. */
	void reset();
}
