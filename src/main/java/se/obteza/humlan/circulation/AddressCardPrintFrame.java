/*
 * Shows a borrower's address card in a text area and prints it. The constructor lays out the
 * screen and then calls initBTJ, which opens this frame's own DBConn and Borrower. After that,
 * setBorrId fills the text area from the database. The print button hands this frame to Print as a
 * Printable. print() then renders the text area's current contents line by line, not a fresh
 * database read.
 */
package se.obteza.humlan.circulation;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ci.BorrAddrCon;
import se.obteza.humlan.database.ci.Borrower;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.BTJPrintException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.EndOfPageException;
import se.obteza.humlan.services.Print;

/**
 * An address card of a borrower: name and active address, shown and printed on the
 * address card printer (Print asks which printer to use for this screen).
 */
public class AddressCardPrintFrame extends BookitJFrame {

	private static final long serialVersionUID = 1L;

	private Borrower borrower;

	private BookitJTextArea cardTxtArea = new BookitJTextArea("", 6, 30);
	private JButton printBtn = new DefaultActionButton();
	private JButton closeBtn = new DefaultActionButton();

	public AddressCardPrintFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		setLayout(new MigLayout("fill", "[grow][][]", "[grow][]"));
		add(new JScrollPane(cardTxtArea), "span 3, grow, wrap");
		add(printBtn, "skip 1, sg btn");
		add(closeBtn, "sg btn");
		cardTxtArea.setFont(Print.ADDRESS_LABEL_FONT);

		SymAction symAction = new SymAction();
		printBtn.addActionListener(symAction);
		closeBtn.addActionListener(symAction);
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);
		setPrintBtn(printBtn);

		setMinWidth(400);
		setMinHeight(250);
		// borrower is null until this runs, so setBorrId can only be used after construction.
		initBTJ();
		pack();
		ensureMinSize();
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_address_card"));
		printBtn.setText(getString("btn_print"));
		closeBtn.setText(getString("btn_close"));
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		super.initBTJ();
		dbConn = new DBConn(this);
		borrower = new Borrower(dbConn);
	}

	/**
	 * Makes the address card of a borrower: the name and the active address, one line each.
	 */
	public void setBorrId(Integer borrId) throws SQLException {
		BorrAddrCon addr = borrower.getActiveAddr(borrId);
		// The combined name is always the first line; the address lines follow, each on its own
		// line.
		StringBuilder card = new StringBuilder(borrower.getCombiendName(borrId));
		// Post code and city share one line, joined by two spaces, with a null part replaced by an
		// empty string. If both are null, the line is just two spaces, which trims to empty and is
		// skipped.
		for (String line : new String[] {addr.careOfStr, addr.streetAddrStr,
				(addr.postCodeStr == null ? "" : addr.postCodeStr) + "  " + (addr.cityStr == null ? "" : addr.cityStr)}) {
			// Null and blank lines are left out, so a missing care-of line leaves no gap.
			if (line != null && line.trim().length() > 0)
				card.append('\n').append(line.trim());
		}
		cardTxtArea.setText(card.toString());
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		// The card is a single page; every index after 0 ends the job.
		if (pageIndex > 0)
			return NO_SUCH_PAGE;
		graphics.setFont(Print.ADDRESS_LABEL_FONT);
		// Font metrics and the Y position are reset on each call because the printing system may
		// call print more than once for the same page.
		fontMetrics = graphics.getFontMetrics();
		initYPosition();
		try {
			// Each line of the text area becomes one printed paragraph, in the same order.
			for (String line : cardTxtArea.getText().split("\n"))
				printParagraph(graphics, pageFormat, line, Print.ADDRESS_LABEL_FONT, -2, true);
		} catch (BTJPrintException | EndOfPageException e) {
			return NO_SUCH_PAGE;
		}
		return PAGE_EXISTS;
	}

	private class SymAction implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == printBtn) {
				try {
					Print print = new Print(AddressCardPrintFrame.this);
					print.addPrintable(AddressCardPrintFrame.this);
					print.print();
				} catch (BTJPrintException e) {
					displayErrorDlg(e.getMessage());
				}
			} else if (object == closeBtn) {
				// close() runs only when canClose allows it.
				if (canClose())
					close();
			}
		}
	}
}
