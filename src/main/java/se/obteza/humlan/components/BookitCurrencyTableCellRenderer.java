/*
 * Right-aligns cell text, keeping the alternating row colours of the default renderer it extends.
 */
package se.obteza.humlan.components;

import javax.swing.SwingConstants;

/**
 * Shows an amount right-aligned.
 */
public class BookitCurrencyTableCellRenderer extends BookitDefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	public BookitCurrencyTableCellRenderer() {
		setHorizontalAlignment(SwingConstants.RIGHT);
	}
}
