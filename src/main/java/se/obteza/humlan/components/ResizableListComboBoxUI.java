/*
 * Windows-style combo box UI whose drop-down list can be a different width from the box itself.
 * The popup reads the stored width each time its preferred size is requested, so a call to
 * setPopupSize takes effect at the next layout without rebuilding the popup.
 */
package se.obteza.humlan.components;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

public class ResizableListComboBoxUI extends WindowsComboBoxUI {

	int width;

	public ResizableListComboBoxUI(int width) {
		this.width = width;
	}

	public void setPopupSize(int width) {
		this.width = width;
	}

	@Override
	protected ComboPopup createPopup() {
		BasicComboPopup tPopup = new BasicComboPopup(comboBox) {

			private static final long serialVersionUID = 1L;

			@Override
			public Dimension getPreferredSize() {
				Dimension size = super.getPreferredSize();
				// Only the width is replaced; the height stays as the list computed it.
				size.width = ResizableListComboBoxUI.this.width;
				return size;
			}

		};
		// A 1x1 grid stretches the popup's single scroll pane to fill the resized popup.
		tPopup.setLayout(new GridLayout(1, 1));
		return tPopup;
	}
}
