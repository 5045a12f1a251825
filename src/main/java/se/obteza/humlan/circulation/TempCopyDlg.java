/*
 * Builds a temporary copy from a title, an optional author and a chosen code. The setDlgInfo
 * overload that last filled the choice decides what the code means: object codes go to objCodeStr
 * and media type codes to medieCodeStr. codes holds the code of each combo item by index. OK
 * requires a title and passes a CaTempCopyCon to the parent's dlgCallback; cancel passes null.
 */
package se.obteza.humlan.circulation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.IdCodeNameTable;
import se.obteza.humlan.database.ca.CaTempCopyCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * A temporary copy for a label that is not in the catalogue: title, author and object code
 * (or media type, MARC standard 3). The parent's dlgCallback gets a CaTempCopyCon, or null.
 */
public class TempCopyDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	private JLabel titleLbl = new JLabel();
	private BookitJTextField titleTxtFld = new BookitJTextField(30);
	private JLabel authorLbl = new JLabel();
	private BookitJTextField authorTxtFld = new BookitJTextField(30);
	private JLabel objCodeLbl = new JLabel();
	private BookitJComboBox objCodeChoice = new BookitJComboBox();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	/**
	 * Index i holds the code of item i in objCodeChoice; both overloads refill the two together.
	 */
	private List<String> codes = new ArrayList<String>();
	/**
	 * Set by whichever setDlgInfo overload was called last and read by okBtn_Clicked to choose the
	 * target field.
	 */
	private boolean mediaTypebool = false;

	public TempCopyDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		setLayout(new MigLayout(""));
		add(titleLbl);
		add(titleTxtFld, "wrap");
		add(authorLbl);
		add(authorTxtFld, "wrap");
		add(objCodeLbl);
		add(objCodeChoice, "wrap");
		add(okBtn, "skip, split 2, align right");
		add(cancelBtn);
		initBTJ();
		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		setCloseBtn(cancelBtn);
		setCancelBtn(cancelBtn);
		setDefaultBtn(okBtn);
		pack();
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_temp_copy"));
		titleLbl.setText(getString("lbl_title"));
		authorLbl.setText(getString("lbl_author"));
		objCodeLbl.setText(getString("lbl_obj_code"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
	}

	/** The object codes (code -> name) to choose from. */
	public void setDlgInfo(OrderedTable<String, String> objCodes) {
		objCodeChoice.removeAllItems();
		codes.clear();
		Iterator<String> it = objCodes.getKeys();
		while (it.hasNext()) {
			String code = it.next();
			codes.add(code);
			objCodeChoice.addItem(objCodes.get(code));
		}
		// Clearing the flag matters when the same dialog was earlier filled with media types.
		mediaTypebool = false;
	}

	/** The media types (id, code, name) to choose from (MARC standard 3). */
	public void setDlgInfo(IdCodeNameTable<Integer, String, String> mediaTypes) {
		objCodeChoice.removeAllItems();
		codes.clear();
		for (int i = 0; i < mediaTypes.size(); i++) {
			codes.add(mediaTypes.getCodeAt(i));
			objCodeChoice.addItem(mediaTypes.getNameAt(i));
		}
		mediaTypebool = true;
	}

	@Override
	public void handleError() {
		super.handleError();
		// After the inherited error handling, the title field gets focus.
		titleTxtFld.requestFocusInWindow();
	}

	private void okBtn_Clicked() {
		// Only the title is required, and a title of spaces counts as empty. The author may be
		// empty and is then sent as an empty string.
		if (titleTxtFld.getText().trim().length() == 0) {
			displayInfoDlg(getString("txt_title_required"));
			titleTxtFld.requestFocusInWindow();
			return;
		}
		CaTempCopyCon con = new CaTempCopyCon();
		con.titleStr = titleTxtFld.getText().trim();
		con.authorStr = authorTxtFld.getText().trim();
		int index = objCodeChoice.getSelectedIndex();
		// With nothing selected, the code is null.
		String code = index >= 0 ? codes.get(index) : null;
		// For example, after the media-type overload, choosing item 2 stores codes.get(2) in
		// medieCodeStr and leaves objCodeStr unset.
		if (mediaTypebool) {
			con.medieCodeStr = code;
		} else {
			con.objCodeStr = code;
		}
		parentFrame.dlgCallback(con, getDialogType(), this);
	}

	private class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			if (event.getSource() == okBtn) {
				okBtn_Clicked();
			} else if (event.getSource() == cancelBtn) {
				// Cancel sends null, telling the parent that no copy was made.
				parentFrame.dlgCallback(null, getDialogType(), TempCopyDlg.this);
			}
		}
	}
}
