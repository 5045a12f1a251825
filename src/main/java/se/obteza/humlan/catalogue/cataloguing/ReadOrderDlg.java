/*
 * Dialog that collects a title number and a read order between 1 and 999 and hands both back to
 * the parent frame through dlgCallback. setDlgInfo picks add mode (type 0) or modify mode (type
 * 1). In modify mode setData fills the fields from a two-element String array, and getData later
 * writes the edited values back into that array. Each edit to either field re-runs readOrderValid,
 * which colours the read-order text and decides whether OK is enabled and default. The search
 * button opens one AuthPostFrame; setTitleNoStr and setFocusToDlg drop that reference so a later
 * search can open another.
 */
package se.obteza.humlan.catalogue.cataloguing;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.catalogue.AuthPostFrame;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.exceptions.BTJCreateFrameException;

/**
 * Dialog for entering a title number and its read order.
 */
public class ReadOrderDlg extends BookitJDialog {
	private static final long serialVersionUID = 1L;
	private String titleStr;
	/**
	 * Frame opened by the search button; while non-null, further search clicks do nothing, until
	 * setTitleNoStr or setFocusToDlg sets it back to null.
	 */
	private AuthPostFrame authPostFrame;

	private JLabel titleNoLbl = new JLabel();
	private JLabel	readOrderLbl	= new JLabel();
	private BookitJTextField titleNoTxtFld = new BookitJTextField();
	private BookitJTextField readOrderTxtFld = new BookitJTextField();
	private JButton searchBtn = new DefaultActionButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();


	public ReadOrderDlg(JFrame parent, boolean modal) {
		super(parent, modal);
		setLayout(new MigLayout("fill"));

		add(titleNoLbl);
		add(titleNoTxtFld, "wmin 300, growx");
		add(searchBtn, "wrap");
		add(readOrderLbl);
		add(readOrderTxtFld, "pushx, growx, wrap");

		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		add(buttonPanel, "span 3, align right");

		initBTJOnce();
		initBTJ();

		// add action
		SymAction lSymAction = new ReadOrderDlg.SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		searchBtn.addActionListener(lSymAction);

		// Document events also fire on programmatic setText, as in setData and setTitleNoStr, so
		// filling the fields from code re-runs validation and the OK state too.
		titleNoTxtFld.getDocument().addDocumentListener(new DSymText(titleNoTxtFld));
		readOrderTxtFld.getDocument().addDocumentListener(new DSymText(readOrderTxtFld));

		pack();
	}


	/**
	 * set strings from language file
	 */
	@Override
	public void initTexts() {
		// Stored rather than applied here; setDlgInfo and reInitiate pass it to setTitle.
		titleStr = getString("head_read_order");
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		searchBtn.setText(getString("btn_search"));
		titleNoLbl.setText(getString("lbl_titleno"));
		readOrderLbl.setText(getString("lbl_read_order"));
	}


	private void initBTJOnce() {
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}


	/**
	 * set current language
	 */
	@Override
	public void reInitiate() {
		super.reInitiate();
		// Applied after the inherited step, using titleStr as last loaded by initTexts.
		setTitle(titleStr);
	}


	@Override
	public void close() {
		super.close();
	}


	/**
	 * set dialog information
	 *
	 * @param data data from database
	 * @param type dialog type
	 */
	@Override
	public void setDlgInfo(Object data, int type) {
		super.setDlgInfo(data, type);
		setTitle(titleStr);
		// In add mode OK starts disabled even though an empty read order counts as valid; it only
		// turns on once a text change runs checkEnable. Other type values leave the button state
		// as it was.
		if (type == 0) {
			// add mode
			okBtn.setEnabled(false);
			setDefaultBtn(cancelBtn);
		} else if (type == 1) {
			// modify mode
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		}
	}

	/**
	 * enable/disable ok button and set default button
	 */
	private void checkEnable() {
		// Only the read order decides; the title number field is not checked, so an empty title
		// with a valid or empty read order enables OK.
		if (readOrderValid()) {
			okBtn.setEnabled(true);
			setDefaultBtn(okBtn);
		} else {
			okBtn.setEnabled(false);
			setDefaultBtn(cancelBtn);
		}
	}


	/**
	 * set data
	 */
	@Override
	public void setData(Object data) {
		super.setData(data);
		// Only modify mode copies values in; data must then be a String[] with the title number at
		// index 0 and the read order at index 1.
		if (getDialogType() == 1) {
			String[] readOrderData = (String[]) data;
			titleNoTxtFld.setText(readOrderData[0]);
			readOrderTxtFld.setText(readOrderData[1]);
		}
	}
	
	public void setTitleNoStr(String titlenr){
		titleNoTxtFld.setText(titlenr);
		authPostFrame = null;
		// Deferred to the event queue so raising the dialog and moving focus to the read-order
		// field happen after pending events are handled.
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				toFront();
				readOrderTxtFld.requestFocusInWindow();
			}
		});
	}


	public void setFocusToDlg(){
		authPostFrame = null;
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				toFront();
				titleNoTxtFld.requestFocusInWindow();
			}
		});
	}
	

	/**
	 * get data
	 */
	@Override
	public Object getData() {
		// Overwrites the inherited data array in place and returns that same array, so even in add
		// mode data must already be a String[] of at least two elements.
		String[] readOrderData = (String[]) data;
		readOrderData[0] = titleNoTxtFld.getText();
		readOrderData[1] = readOrderTxtFld.getText();
		return readOrderData;
	}

	/**
	 * error handling
	 */
	@Override
	public void handleError() {
		readOrderTxtFld.requestFocusInWindow();
	}

	/**
	 * handle action events
	 */
	private class SymAction implements ActionListener {

		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn) {
				okBtn_Action();
			} else if (object == cancelBtn) {
				cancelBtn_Action();
			} else if (object == searchBtn) {
				searchBtn_Action();
			}
		}
	}

	/**
	 * ok button action
	 */
	private void okBtn_Action() {
		// OK sends the current field values with the dialog type; cancel below sends null, which
		// is how the callback can tell the two apart.
		parentFrame.dlgCallback(getData(), getDialogType(), this);
	}

	/**
	 * cancel button action
	 */
	private void cancelBtn_Action() {
		parentFrame.dlgCallback(null, getDialogType(), this);
	}
	
	/**
	 * Search button action: Show Post list
	 */
	private void searchBtn_Action() {
		// A failed creation leaves the reference null, so the next click tries again.
		if (authPostFrame == null) {
			try {
				authPostFrame = (AuthPostFrame) parentFrame.createFrame( 
					parentFrame, 
					"se.obteza.humlan.catalogue.AuthPostFrame.class"
				);
				authPostFrame.setParentFrame(parentFrame);
				authPostFrame.setGetTitleNo(true);
				authPostFrame.setVisible(true);
				// Queued so the new frame is raised after the events from showing it have been
				// handled.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						authPostFrame.toFront();
					}
				});
			} catch (final BTJCreateFrameException bE) {
				// On failure the dialog itself is brought back to the front and shows the
				// exception.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						toFront();
						setVisible(true);
						setDefaultCursor();
						displayExceptionDlg(bE);
					}
				});
			}
		}
	}

	/**
	 * listen for document events
	 */
	private class DSymText implements DocumentListener {
		/**
		 * The field this listener watches; textValueChanged routes by identity to that field's
		 * handler.
		 */
		private final Object parentComponent;
	
		public DSymText(Object parentComponent) {
			this.parentComponent = parentComponent;
		}
	
		public void textValueChanged() {
			if (parentComponent == titleNoTxtFld) {
				titleNoTxtFld_TextValueChanged();
			} else if (parentComponent == readOrderTxtFld) {
				readOrderTxtFld_TextValueChanged();
			}
		}
	
		public void insertUpdate(DocumentEvent e) {
			textValueChanged();
		}
	
		public void removeUpdate(DocumentEvent e) {
			textValueChanged();
		}
	
		public void changedUpdate(DocumentEvent e) {
			textValueChanged();
		}
	}

	/************************* text value changed events *************************/
	/**
	 * handle new text in component
	 */
	private void titleNoTxtFld_TextValueChanged() {
		checkEnable();
	}

	private void readOrderTxtFld_TextValueChanged() {
		// Check read order
		if (!readOrderValid()) {
			displayInfoDlg(getString("txt_number_between", "1", "999"));
			readOrderTxtFld.requestFocus();
		}
		checkEnable();
	}
	
	/**
	 * Empty or null text counts as valid and is shown black; otherwise the text must parse as an
	 * int within 1 to 999. For example 0 gives false and red, 999 gives true and black, and 12a
	 * throws NumberFormatException, which gives false and red.
	 */
	private boolean readOrderValid(){
		boolean ret = true;
		String input = readOrderTxtFld.getText();
		if (input != null && input.length()>0){
			try {
				Integer value = Integer.parseInt(input);
				if (value < 1 || value > 999) {
					ret = false;
					readOrderTxtFld.setForeground(Color.RED);
				} else {
					readOrderTxtFld.setForeground(Color.BLACK);
				}
			} catch (NumberFormatException nfe) {
				ret = false;
				readOrderTxtFld.setForeground(Color.RED);
			}
		} else {
			readOrderTxtFld.setForeground(Color.BLACK);
		}
		return ret;
		
	}


	@Override
	public void setHandler(JPanel handler) {
	}


}
