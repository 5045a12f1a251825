/*
 * Picks the label type and country for a new address label layout. setDlgInfo fills both lists,
 * setData selects the layout's current keys, and getData copies the chosen keys and their display
 * names back into the same SyAddressLabelCon. OK then hands that object to the parent's
 * dlgCallback, and Cancel hands over null. Nothing here checks the input, so OK stays usable and
 * is the default button.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.sy.SyAddressLabelCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog to add an address label layout: the label type and the country it is for
 * (no choice = all).
 */
public class AddressLabelLayoutsDialog extends BookitJDialog {

	private static final long serialVersionUID = 1L;

	private SyAddressLabelCon syAddressLabelCon;

	private JLabel typeLbl = new JLabel();
	private JLabel countryLbl = new JLabel();
	private BookitJComboBox typeChoice = new BookitJComboBox();
	private BookitJComboBox countryChoice = new BookitJComboBox();

	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();

	public AddressLabelLayoutsDialog(JFrame parent, boolean modal) {
		super(parent, modal);

		setLayout(new MigLayout("fill", "[pref!][250:pref:max]"));
		add(typeLbl);
		add(typeChoice, "growx, pushx, wrap");
		add(countryLbl);
		add(countryChoice, "growx, pushx, wrap");
		add(okBtn, "span 2, split 2, align right");
		add(cancelBtn);

		SymAction lSymAction = new SymAction();
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);

		initBTJ();
		pack();
	}

	@Override
	public void initTexts() {
		setTitle(getString("title_address_label_layout_add"));
		typeLbl.setText(getString("lbl_address_label_type"));
		countryLbl.setText(getString("lbl_country"));
		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
	}

	@Override
	public void initBTJ() {
		super.initBTJ();
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
	}

	/**
	 * Shows the dialog for a new layout with the label types and countries to choose from.
	 */
	public void setDlgInfo(SyAddressLabelCon layout, int type, OrderedTable<Integer, String> labelTypes,
			OrderedTable<Integer, String> countries) {
		fill(typeChoice, labelTypes);
		fill(countryChoice, countries);
		setDlgInfo(layout, type);
		// OK is made default on every show, since no choice here can make the input invalid.
		setDefaultBtn(okBtn);
	}

	/**
	 * Each list starts with a null-keyed all-choices entry ahead of the given values, so a null
	 * type or country id stands for all.
	 */
	private void fill(BookitJComboBox choice, OrderedTable<Integer, String> values) {
		choice.removeAllItems();
		choice.addItem(null, GlobalParams.PARAM_ALL_CHOICES);
		choice.addData(values);
	}

	@Override
	public void setData(Object data) {
		super.setData(data);
		syAddressLabelCon = (SyAddressLabelCon) data;
		typeChoice.setSelectedKey(syAddressLabelCon.getTypeId());
		countryChoice.setSelectedKey(syAddressLabelCon.getCiCountryId());
	}

	@Override
	public Object getData() {
		// Key and display name are copied as a pair for each list; picking the leading entry
		// yields a null key.
		syAddressLabelCon.setTypeId(typeChoice.getSelectedKey());
		syAddressLabelCon.setTypeName(typeChoice.getSelectedValue());
		syAddressLabelCon.setCiCountryId(countryChoice.getSelectedKey());
		syAddressLabelCon.setCiCountryName(countryChoice.getSelectedValue());
		return syAddressLabelCon;
	}

	class SymAction implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn)
				parentFrame.dlgCallback(getData(), getDialogType(), AddressLabelLayoutsDialog.this);
			else if (object == cancelBtn)
				parentFrame.dlgCallback(null, getDialogType(), AddressLabelLayoutsDialog.this);
		}
	}
}
