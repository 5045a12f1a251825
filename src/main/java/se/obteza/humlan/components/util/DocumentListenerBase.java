package se.obteza.humlan.components.util;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * A DocumentListener with one method for every kind of change.
 */
public abstract class DocumentListenerBase implements DocumentListener {

	/** Called on an insert, a removal or a change of attributes. */
	protected abstract void changed(DocumentEvent e);

	@Override
	public void insertUpdate(DocumentEvent e) {
		changed(e);
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		changed(e);
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		changed(e);
	}
}
