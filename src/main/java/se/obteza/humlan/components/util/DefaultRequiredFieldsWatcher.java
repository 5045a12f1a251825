package se.obteza.humlan.components.util;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.event.DocumentEvent;
import javax.swing.text.JTextComponent;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.mainframe.GlobalParams;

/**
 * Enables the OK button of a dialog (and makes it the default button) when a
 * watched field has changed and all required fields hold text; else the OK
 * button is disabled and Cancel is the default button. Empty required fields
 * get the warning background once something has changed.
 */
public class DefaultRequiredFieldsWatcher implements RequiredFieldsWatcher {

	private final JButton okBtn;
	private final JButton cancelBtn;
	private final BookitJDialog dialog;
	private final List<JTextComponent> required = new ArrayList<JTextComponent>();
	private final List<Color> backgrounds = new ArrayList<Color>();
	private boolean changed = false;

	public DefaultRequiredFieldsWatcher(JButton okBtn, JButton cancelBtn, BookitJDialog dialog) {
		this.okBtn = okBtn;
		this.cancelBtn = cancelBtn;
		this.dialog = dialog;
	}

	@Override
	public void add(JTextComponent field) {
		required.add(field);
		backgrounds.add(field.getBackground());
		addOptional(field);
	}

	@Override
	public void addOptional(JTextComponent field) {
		field.getDocument().addDocumentListener(new DocumentListenerBase() {
			@Override
			protected void changed(DocumentEvent e) {
				changed = true;
				check();
			}
		});
	}

	@Override
	public void reset() {
		changed = false;
		for (int i = 0; i < required.size(); i++) {
			required.get(i).setBackground(backgrounds.get(i));
		}
		check();
	}

	/** @return true when every required field holds text */
	public boolean isComplete() {
		for (JTextComponent field : required) {
			if (field.getText().trim().length() == 0) {
				return false;
			}
		}
		return true;
	}

	private void check() {
		boolean ok = changed && isComplete();
		okBtn.setEnabled(ok);
		dialog.setDefaultBtn(ok ? okBtn : cancelBtn);
		if (changed) {
			for (int i = 0; i < required.size(); i++) {
				JTextComponent field = required.get(i);
				field.setBackground(field.getText().trim().length() == 0 ? new Color(GlobalParams.FUZZY_FIELD)
						: backgrounds.get(i));
			}
		}
	}
}
