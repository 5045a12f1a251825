/*
 * Windows tab-pane look that lets a caller set a font for single tabs; paintText draws a tab's
 * title with its stored font, or with the font passed in when none is set.
 */
package se.obteza.humlan.catalogue.locate;

import com.sun.java.swing.plaf.windows.WindowsTabbedPaneUI;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

public class MyWindowsTabbedUI extends WindowsTabbedPaneUI {
	/**
	 * Holds two slots, for tabs 0 and 1; setFontForIndex with a higher index throws, while
	 * paintText just falls back.
	 */
	private Font[] fonts = new Font[]{ null, null };
	
	protected void paintText(Graphics g, int tabPlacement, Font font, FontMetrics metrics,
			int tabIndex, String title, Rectangle textRect,	boolean isSelected) {

			Font tmpFont = font;
			if (tabIndex < fonts.length && fonts[tabIndex] != null) {
				tmpFont = fonts[tabIndex];
			}
			super.paintText(g, tabPlacement, tmpFont, metrics, tabIndex, title, textRect, isSelected);
	}
	
	public void setFontForIndex(int index, Font font) {
		fonts[index] = font;
	}
	
}
