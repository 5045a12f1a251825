package se.obteza.humlan.components;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.print.PageFormat;
import java.text.AttributedString;

import javax.swing.JTable;

import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;
import se.obteza.humlan.services.Validate;

/**
 * The line position of a page being printed by a screen (BookitJFrame,
 * BookitJDialog, BookitOfflineJFrame) and the drawing of its paragraphs,
 * header and tables.
 */
class PagePrinter {

	private double printYPosition = Print.DEFAULT_MARGIN_TOP;
	private FontMetrics lastMetrics = null;
	private int pageIndex = 0;

	void initYPosition() {
		printYPosition = Print.DEFAULT_MARGIN_TOP;
		pageIndex = 0;
	}

	void newLine(FontMetrics fontMetrics) {
		FontMetrics fm = (fontMetrics != null) ? fontMetrics : lastMetrics;
		printYPosition += (fm != null) ? fm.getHeight() : Print.DEFAULT_FONT.getSize() + 2;
	}

	/**
	 * Draws a paragraph at the current line, broken into lines that fit the page.
	 *
	 * @param alignment Print.ALIGNMENT_LEFT/RIGHT/CENTER or a positive x offset
	 * @param newRow    moves to the next line after the paragraph
	 * @return the number of lines drawn
	 */
	int printParagraph(Graphics graphics, PageFormat pageFormat, String paragraph, Font font,
			int alignment, boolean newRow) throws EndOfPageException {
		if (paragraph == null || paragraph.length() == 0) {
			return 1;
		}
		double topMargin = (pageFormat.getHeight() - pageFormat.getImageableHeight()) / 2;
		if (printYPosition > pageFormat.getImageableHeight() + topMargin) {
			throw new EndOfPageException("page ended");
		}
		Graphics2D g2 = (Graphics2D) graphics;
		g2.setFont(font);
		lastMetrics = g2.getFontMetrics(font);
		int nrOfRows = 0;
		String[] parts = paragraph.split("\n", -1);
		for (int p = 0; p < parts.length; p++) {
			if (p > 0) {
				newLine(lastMetrics);
			}
			if (parts[p].length() == 0) {
				continue;
			}
			AttributedString text = new AttributedString(parts[p]);
			text.addAttribute(TextAttribute.FONT, font);
			FontRenderContext frc = g2.getFontRenderContext();
			LineBreakMeasurer measurer = new LineBreakMeasurer(text.getIterator(), frc);
			float width = (float) pageFormat.getImageableWidth() - Math.max(alignment, 0);
			double left = pageFormat.getImageableX();
			TextLayout layout;
			boolean first = true;
			while ((layout = measurer.nextLayout(width)) != null) {
				if (!first) {
					newLine(lastMetrics);
				}
				first = false;
				double x;
				double lineWidth = layout.getAdvance();
				if (alignment == Print.ALIGNMENT_RIGHT || alignment == Print.ALIGNMENT_RIGHT_DATE) {
					x = left + pageFormat.getImageableWidth() - lineWidth;
				} else if (alignment == Print.ALIGNMENT_CENTER) {
					x = left + (pageFormat.getImageableWidth() - lineWidth) / 2;
				} else if (alignment >= 0) {
					x = left + alignment;
				} else {
					x = left;
				}
				layout.draw(g2, (float) x, (float) printYPosition);
				nrOfRows++;
			}
		}
		if (newRow) {
			newLine(lastMetrics);
		}
		return nrOfRows;
	}

	/** Draws the title and the print date, then an empty line; the tables drawn after it show the rows of its page. */
	void printHeader(Graphics graphics, PageFormat pageFormat, int pageIndex, String title)
			throws EndOfPageException {
		this.pageIndex = pageIndex;
		printParagraph(graphics, pageFormat, title, Print.DEFAULT_BOLD_FONT, Print.ALIGNMENT_LEFT, false);
		printParagraph(graphics, pageFormat, Validate.formatDate(new java.util.Date()) + "  " + (pageIndex + 1),
				Print.DEFAULT_FONT, Print.ALIGNMENT_RIGHT, true);
		newLine(lastMetrics);
	}

	/**
	 * Draws the columns of a table, from x on, as wide in proportion as on the screen: header row first, then the
	 * rows of the page (getRowsPerPage rows a page).
	 */
	void printTable(Graphics graphics, PageFormat pageFormat, JTable table, int x) throws EndOfPageException {
		int cols = table.getColumnCount();
		if (cols == 0) {
			return;
		}
		int[] colX = new int[cols + 1];
		int totalWidth = table.getColumnModel().getTotalColumnWidth();
		for (int c = 0, screenX = 0; c < cols; c++) {
			colX[c] = x + (int) (((long) pageFormat.getImageableWidth() - x) * screenX / Math.max(totalWidth, 1));
			screenX += table.getColumnModel().getColumn(c).getWidth();
		}
		colX[cols] = (int) pageFormat.getImageableWidth();
		for (int c = 0; c < cols; c++) {
			printCell(graphics, pageFormat, table.getColumnName(c), Print.DEFAULT_BOLD_FONT, colX[c], colX[c + 1] - colX[c]);
		}
		newLine(lastMetrics);
		int lastRow = Math.min(table.getRowCount(), (pageIndex + 1) * getRowsPerPage());
		for (int r = pageIndex * getRowsPerPage(); r < lastRow; r++) {
			for (int c = 0; c < cols; c++) {
				Object value = table.getValueAt(r, c);
				printCell(graphics, pageFormat, value == null ? "" : value.toString(), Print.DEFAULT_FONT,
						colX[c], colX[c + 1] - colX[c]);
			}
			newLine(lastMetrics);
		}
	}

	private void printCell(Graphics graphics, PageFormat pageFormat, String text, Font font, int x, int width)
			throws EndOfPageException {
		double topMargin = (pageFormat.getHeight() - pageFormat.getImageableHeight()) / 2;
		if (printYPosition > pageFormat.getImageableHeight() + topMargin) {
			throw new EndOfPageException("page ended");
		}
		graphics.setFont(font);
		lastMetrics = graphics.getFontMetrics(font);
		String cell = text;
		while (cell.length() > 0 && lastMetrics.stringWidth(cell) > width - 4) {
			cell = cell.substring(0, cell.length() - 1);
		}
		graphics.drawString(cell, (int) pageFormat.getImageableX() + x, (int) printYPosition);
	}

	/** Table rows that fit on one page in the current orientation. */
	static int getRowsPerPage() {
		return (Print.ORIENTATION == PageFormat.LANDSCAPE) ? Print.ROWS_PER_PAGE_LANSDCAPE
				: Print.ROWS_PER_PAGE_PORTRAIT;
	}
}
