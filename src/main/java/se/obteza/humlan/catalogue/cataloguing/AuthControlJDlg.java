package se.obteza.humlan.catalogue.cataloguing;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ca.index.CaIndexAuth;
import se.obteza.humlan.database.ca.index.CaIndexAuthCon;

/**
 * Authority control of a subfield: lists the authorised forms of the subfield's authority
 * index that begin with its text and hands the chosen form back to the parent screen
 * (dlgCallback with a CaIndexAuthCon, or null when cancelled).
 */
public class AuthControlJDlg extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	private int searchCode;

	private JLabel searchLbl = new JLabel();
	private BookitJTextField searchTxtFld = new BookitJTextField();
	private DefaultListModel<CaIndexAuthCon> listModel = new DefaultListModel<CaIndexAuthCon>();
	private JList<CaIndexAuthCon> authList = new JList<CaIndexAuthCon>(listModel);
	private JButton searchBtn = new DefaultActionButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	public AuthControlJDlg(Frame parent, boolean modal) {
		super(parent, modal);
		initBTJ();
		getContentPane().setLayout(new MigLayout("fill", "[][grow,fill][]", "[][grow,fill][]"));
		getContentPane().add(searchLbl);
		getContentPane().add(searchTxtFld);
		getContentPane().add(searchBtn, "sg btn, wrap");
		getContentPane().add(new JScrollPane(authList), "span 3, w 400, h 250, wrap");
		getContentPane().add(okBtn, "span 3, split 2, align right, sg btn");
		getContentPane().add(cancelBtn, "sg btn");
		SymAction lSymAction = new SymAction();
		searchBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		authList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2) {
					choose();
				}
			}
		});
		setDefaultBtn(okBtn);
		pack();
		setLocationRelativeTo(parent);
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_auth_control"));
		searchLbl.setText(getString("lbl_search"));
		searchBtn.setText(getString("btn_search"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
	}

	/**
	 * @param text the subfield's text (or the selected part of it)
	 * @param type the dialog type handed back in the callback
	 * @param searchCode the authority index of the subfield
	 * @param fieldCode the field
	 * @param indOne the first indicator
	 * @param indTwo the second indicator
	 * @param pFieldCode the subfield
	 */
	public void setDlgInfo(String text, int type, int searchCode, String fieldCode, String indOne, String indTwo,
			String pFieldCode) {
		setDlgInfo(null, type);
		this.searchCode = searchCode;
		setTitle(getString("title_auth_control") + " " + fieldCode + " $" + pFieldCode);
		searchTxtFld.setText(text == null ? "" : text.trim());
		search();
	}

	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == searchBtn) {
				search();
			} else if (object == okBtn) {
				choose();
			} else if (object == cancelBtn) {
				parentFrame.dlgCallback(null, getDialogType(), AuthControlJDlg.this);
			}
		}
	}

	private void search() {
		listModel.clear();
		try {
			for (CaIndexAuthCon con : new CaIndexAuth(parentFrame.dbConn).search(searchCode, searchTxtFld.getText())) {
				listModel.addElement(con);
			}
			if (!listModel.isEmpty()) {
				authList.setSelectedIndex(0);
			}
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	private void choose() {
		CaIndexAuthCon con = authList.getSelectedValue();
		if (con == null) {
			displayInfoDlg(getString("txt_no_row_selected"));
			return;
		}
		setData(con);
		parentFrame.dlgCallback(con, getDialogType(), this);
	}
}
