/*
 * Swing frame for maintaining classes and connecting them to the organisation units of a chosen
 * account organisation. Choosing an organisation in the combo box loads its units into the unit
 * table. Selecting a unit fills the middle table with the classes connected to it and the right
 * table with all other classes. The arrow buttons add or remove those connections, and the add,
 * edit and delete buttons change the classes themselves through a dialog that reports back via
 * dlgCallback. All database work goes through one DBConn, whose commit runs only from the save, OK
 * or close prompt; every change in between just enables the save button.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.AddJButton;
import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.DeleteJButton;
import se.obteza.humlan.components.EditJButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.IdCodeNameCon;
import se.obteza.humlan.database.ci.BorrClass;
import se.obteza.humlan.database.ci.BorrClassCon;
import se.obteza.humlan.database.ci.CiClassOrg;
import se.obteza.humlan.database.ge.GeOrg;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.event.PropertyRequestedListener;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class UnitClassFrame extends BookitJFrame
{

	private static final long serialVersionUID = 1L;
	/**
	 * Column indices for the unit table; the two class tables use the separate name and
	 * description indices below, both 0 and 1.
	 */
	private static final int COL_CODE = 0;
	private static final int COL_SHORT_NAME = 1;
	private static final int COL_NAME = 2;
	private static final int COL_CLASS_NAME = 0;
	private static final int COL_CLASS_DESC = 1;
	private static final int COL_CLASS_UNIT_NAME = 0;
	private static final int COL_CLASS_UNIT_DESC = 1;
	// Vars
	private String noChoiceMadeStr;
	private GeOrg geOrg;
	private BorrClass borrClass;
	private CiClassOrg ciClassOrg;
	private BorrClassDlg borrClassDlg;
	/**
	 * Account organisations loaded into the combo box by updateOrgChoice.
	 */
	private OrderedTable<Integer, String> acctOrgOrdTab;
	private OrderedTable<Integer, IdCodeNameCon> geOrgUnitTab;
	/**
	 * Cache of all classes from borrClass.getAllInfo; it is used for the duplicate-name check and
	 * is updated in step with inserts, edits and deletes.
	 */
	private OrderedTable<Integer, BorrClassCon> classTab;
	/**
	 * Classes connected to the selected unit; updateClassMultiList uses their ids to hide those
	 * classes from the class table.
	 */
	private OrderedTable<Integer, BorrClassCon> unitClassTab;
	/**
	 * Column headers for the popup that lists the units a class is connected to.
	 */
	private String[] propertyHeaders;
	// Buttons
	private JLabel orgLbl = new JLabel();
	private BookitJComboBox acctOrgChoice = new BookitJComboBox();
	private AddJButton addBtn = new AddJButton();
	private EditJButton modBtn = new EditJButton();
	private DeleteJButton remBtn = new DeleteJButton();
	private JButton okBtn = new DefaultActionButton();
	private JButton cancelBtn = new DefaultActionButton();
	private JButton saveBtn = new DefaultActionButton();
	private JButton rightBtn = new DefaultActionButton();
	private JButton leftBtn = new DefaultActionButton();
	// OrgUnit
	private TitledBorder geOrgUnitTitledBorder = BookitBorderFactory.createTitledBorder();
	private JPanel geOrgUnitBorderPanel = new JPanel();
	private String[] geOrgUnitTableHeaders;
	private OrderedTableModel<Integer, IdCodeNameCon> geOrgUnitTableModel;
	private BookitJTable<Integer, IdCodeNameCon> geOrgUnitTable;
	// Class unit
	private TitledBorder classUnitTitledBorder = BookitBorderFactory.createTitledBorder();
	private JPanel classUnitPanel = new JPanel();
	private String[] classUnitTableHeaders;
	private OrderedTableModel<Integer, BorrClassCon> classUnitTableModel;
	private DTOBaseJTable<Integer, BorrClassCon> classUnitTable;
	// Class
	private TitledBorder classTitledBorder = BookitBorderFactory.createTitledBorder();
	private JPanel classPanel = new JPanel();
	private String[] classTableHeaders;
	private OrderedTableModel<Integer, BorrClassCon> classTableModel;
	private DTOBaseJTable<Integer, BorrClassCon> classTable;
	
	/**
	 * Database objects are created in initBTJ, so it must run before updateOrgChoice and
	 * borrClass.getAllInfo below. At start the class table shows every class, because no unit is
	 * selected yet.
	 */
	public UnitClassFrame() throws SQLException, ConnectionException, BTJCreateFrameException
	{

		// Initiera.
		initBTJOnce();
		initBTJ();

		// Grund layout
		setLayout(new MigLayout("fill"));

		// För att inte få fönstret att blinka på skärmen
		setVisible(false);

		// Konto organisation. 
		JPanel topPanel = new JPanel(new MigLayout());
		topPanel.add(orgLbl);
		topPanel.add(acctOrgChoice, "pushx");
		add(topPanel, "aligny top, span 4, wrap");

		// Organisation
		geOrgUnitBorderPanel.setBorder(geOrgUnitTitledBorder);
		geOrgUnitBorderPanel.setLayout(new MigLayout("fill"));
		add(geOrgUnitBorderPanel, "aligny top, grow");
		// Create geOrgUnit table
		geOrgUnitTableModel = createGeOrgUnitTableModel();
		geOrgUnitTable = createGeOrgUnitTable(geOrgUnitTableModel);
		geOrgUnitBorderPanel.add(new JScrollPane(geOrgUnitTable), "span 3, pushy, grow, w 350, h 270, wrap");

		// Class unit
		classUnitPanel.setBorder(classUnitTitledBorder);
		classUnitPanel.setLayout(new MigLayout("fill"));
		add(classUnitPanel, "aligny top, grow");
		// Create class unit table
		classUnitTableModel = createClassUnitTableModel();
		classUnitTable = createClassUnitTable(classUnitTableModel);
		classUnitPanel.add(new JScrollPane(classUnitTable), "pushy, w 250,  h 270, grow");

		// Right and left buttons
		JPanel addRemovePanel = new JPanel(new MigLayout("flowy"));
		rightBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
		addRemovePanel.add(rightBtn, "width 28!");
		leftBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
		addRemovePanel.add(leftBtn, "width 28!");
		add(addRemovePanel);
		rightBtn.setEnabled(false);
		leftBtn.setEnabled(false);

		// Classes
		classPanel.setBorder(classTitledBorder);
		classPanel.setLayout(new MigLayout("fill"));
		add(classPanel, "aligny top, grow, wrap");

		// Create class table
		classTableModel = createClassTableModel();
		classTable = createClassTable(classTableModel);
		setComponentToHaveFocusForDelete(classTable);
		classPanel.add(new JScrollPane(classTable), "span 3, pushy, w 250,  h 270, grow, wrap");
		classPanel.add(addBtn);
		classPanel.add(modBtn);
		classPanel.add(remBtn);
		modBtn.setEnabled(false);
		remBtn.setEnabled(false);

		// Buttons
		JPanel buttonPanel = new JPanel(new MigLayout("ins 0"));
		buttonPanel.add(okBtn);
		buttonPanel.add(cancelBtn);
		saveBtn.setEnabled(false);
		buttonPanel.add(saveBtn);
		add(buttonPanel, "span 4, align right");
		
		// Are now every components created.

		// Add actionlisteners
		SymAction lSymAction = new SymAction();
		addBtn.addActionListener(lSymAction);
		modBtn.addActionListener(lSymAction);
		remBtn.addActionListener(lSymAction);
		rightBtn.addActionListener(lSymAction);
		leftBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		cancelBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		
		// Add itemlisteners
		SymItem lSymItem = new SymItem();
		acctOrgChoice.addItemListener(lSymItem);

		// Add property listeners.
		SymPropertyRequested lSymPropertyRequested = new SymPropertyRequested();
		classUnitTable.addPropertyRequestedListener(lSymPropertyRequested);
		classTable.addPropertyRequestedListener(lSymPropertyRequested);

		// Fill org.
		updateOrgChoice();

		classTab = borrClass.getAllInfo();
		// This sets the classTab entries themselves as rows; later refreshes through
		// updateClassMultiList use copies instead.
		classTableModel.setData(classTab);

		pack();
	}

	// Create org unit table model
	private OrderedTableModel<Integer, IdCodeNameCon> createGeOrgUnitTableModel()
	{
		// The model gets the reference that geOrgUnitTableHeaders holds at the moment of this
		// call. getValueAt maps column 0, 1 and 2 to code, short name and name, and returns null
		// for unknown rows or columns.
		return new OrderedTableModel<Integer, IdCodeNameCon>(new OrderedTable<Integer, IdCodeNameCon>(), geOrgUnitTableHeaders)
		{
			private static final long serialVersionUID = 1L;
			
			public Object getValueAt(int rowIndex, int columnIndex)
			{
				IdCodeNameCon item = this.getAt(rowIndex);
				if (item == null) return null;
				
				switch (columnIndex)
				{
				case COL_CODE:
					return item.codeStr;
				case COL_SHORT_NAME:
					return item.shortNameStr;
				case COL_NAME:
					return item.nameStr;
				default:
					return null;
				}
			}
		};
	}

	private BookitJTable<Integer, IdCodeNameCon> createGeOrgUnitTable(OrderedTableModel<Integer, IdCodeNameCon> model)
	{
		// A change of selection in this table re-runs updateCatGrp, which reloads both class
		// tables for the newly selected unit.
		BookitJTable<Integer, IdCodeNameCon> table = new BookitJTable<>(model);
		table.setPreferredColumnWidths( Arrays.asList(70, 100, 180));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);
		table.addPropertyChangeListener(new PropertyChangeListener()
		{
		
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
				{
					catMultiList_itemStateChanged();
				}
			}
		});
		return table;
	}

	// Create class as unit table model
	private OrderedTableModel<Integer, BorrClassCon> createClassUnitTableModel()
	{
		// Rows are the classes connected to the selected unit, shown as name and description.
		return new OrderedTableModel<Integer, BorrClassCon>(new OrderedTable<Integer, BorrClassCon>(), classUnitTableHeaders)
		{
			private static final long serialVersionUID = 1L;
			
			public Object getValueAt(int rowIndex, int columnIndex)
			{
				BorrClassCon item = this.getAt(rowIndex);
				if (item == null) return null;

				switch (columnIndex)
				{
				case COL_CLASS_UNIT_NAME:
					return item.nameStr;
				case COL_CLASS_UNIT_DESC:
					return item.descStr;
					default:
						return null;
				}
			}
			
		};
	}

	private DTOBaseJTable<Integer, BorrClassCon> createClassUnitTable(OrderedTableModel<Integer, BorrClassCon> model)
	{
		// Pressing Enter in this table removes the connection, the same as the right arrow. A
		// selection change only toggles the right arrow's enabled state.
		DTOBaseJTable<Integer, BorrClassCon> table = new DTOBaseJTable<>(model);
		table.setPreferredColumnWidths(Arrays.asList(50, 115));
		table.initShowProperties(getString("txt_connected_to_unit_or_school"));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);

		table.addPropertyChangeListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
				{
					catGrpMultiList_actionPerformed();
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
				{
					catGrpMultiList_itemStateChanged();
				}
			}
		});
		
		return table;
	}

	// Create class table model
	private OrderedTableModel<Integer, BorrClassCon> createClassTableModel()
	{
		// Rows are the classes not connected to the selected unit, or all classes when no unit is
		// selected.
		return new OrderedTableModel<Integer, BorrClassCon>(new OrderedTable<Integer, BorrClassCon>(), classTableHeaders)
		{
			private static final long serialVersionUID = 1L;

			public Object getValueAt(int rowIndex, int columnIndex)
			{
				BorrClassCon item = this.getAt(rowIndex);
				if (item == null) return null;
				
				switch (columnIndex)
				{
				case COL_CLASS_NAME:
					return item.nameStr;
				case COL_CLASS_DESC:
					return item.descStr;
					default:
						return null;
				}
			}
			
		};
	}

	private DTOBaseJTable<Integer, BorrClassCon> createClassTable(OrderedTableModel<Integer, BorrClassCon> model)
	{
		// Pressing Enter here connects the selected class to the selected unit, the same as the
		// left arrow. A selection change updates the left arrow and the edit and delete buttons.
		DTOBaseJTable<Integer, BorrClassCon> table = new DTOBaseJTable<>(model);
		table.setPreferredColumnWidths(Arrays.asList(50, 115));
		table.initShowProperties(getString("txt_connected_to_unit_or_school"));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(true);

		table.addPropertyChangeListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION"))
				{
					grpMultiList_actionPerformed();
				}
				else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED"))
				{
					grpMultiList_itemStateChanged();
				}
			}
		});
		
		return table;
	}
	
	/**
	 * Loads the display texts and header arrays from resources. The header arrays must be filled
	 * before the table models are created, because each model keeps the array reference it was
	 * given.
	 */
	public void initTexts()
	{
		orgLbl.setText(getString("lbl_acct_org"));
		geOrgUnitTitledBorder.setTitle(getString("head_organisation"));
		classUnitTitledBorder.setTitle(getString("head_ci_class_org"));
		classTitledBorder.setTitle(getString("head_ci_classes"));

		geOrgUnitTableHeaders = new String[3];
		geOrgUnitTableHeaders[0] = getString("head_org_code");
		geOrgUnitTableHeaders[1] = getString("head_org_short_name");
		geOrgUnitTableHeaders[2] = getString("head_org_name");

		classUnitTableHeaders = new String[2];
		classUnitTableHeaders[0] = getString("head_name");
		classUnitTableHeaders[1] = getString("head_desc");

		classTableHeaders = new String[2];
		classTableHeaders[0] = getString("head_name");
		classTableHeaders[1] = getString("head_desc");
		
		propertyHeaders = new String[2];
		propertyHeaders[0] = getString("head_code");
		propertyHeaders[1] = getString("head_unit_or_school");

		okBtn.setText(getString("btn_ok"));
		cancelBtn.setText(getString("btn_cancel"));
		saveBtn.setText(getString("btn_save"));

		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
	}

	/**
	 * Registers the frame's buttons with the base frame in their close, cancel, save, insert and
	 * delete roles, with saving off at first.
	 */
	private void initBTJOnce()
	{
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		setInsertBtn(addBtn);
		setDeleteBtn(remBtn);
		enableSave(false);
	}

	/**
	 * All three data objects share the same DBConn, so class edits and connection changes are
	 * committed together. The focus request is queued with invokeLater so that it runs after the
	 * events already pending.
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException
	{
		super.initBTJ();
		
		dbConn = new DBConn(this);
		geOrg = new GeOrg(dbConn);
		ciClassOrg = new CiClassOrg(dbConn);
		borrClass = new BorrClass(dbConn);
		
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				acctOrgChoice.requestFocusInWindow();
			}
		});
	}

	/**
	 * Refreshes an open class dialog and refills the combo box, which also empties all three
	 * tables.
	 */
	public void reInitiate()
	{
		super.reInitiate();
		if (borrClassDlg != null)
		{
			borrClassDlg.reInitiate();
		}
		updateOrgChoice();
	}

	/**
	 * Asks only when the save button is enabled, meaning changes are not yet committed. YES
	 * commits, and a failed commit keeps the frame open. CANCEL keeps it open. Any other answer
	 * lets it close without committing here.
	 */
	public boolean canClose()
	{
		if (saveBtn.isEnabled())
		{
			int answer = displayWarningDlg(getString("txt_unsaved_items"));

			if (answer == JOptionPane.YES_OPTION)
			{
				try
				{
					dbConn.commit();
				}
				catch (SQLException e)
				{
					displayExceptionDlg(e);
					return false;
				}
			}
			else if (answer == JOptionPane.CANCEL_OPTION)
			{
				return false;
			}
		}

		return true;
	}

	/**
	 * The class dialog is closed before the frame itself.
	 */
	public void close()
	{
		if (borrClassDlg != null)
		{
			borrClassDlg.close();
		}
		super.close();
		removeInsertBtn();
	}

	/**
	 * When the class dialog is showing, the callback is handled as an error for that dialog: it
	 * gets the normal cursor, comes to the front and runs handleError. Otherwise the base frame
	 * handles it.
	 */
	public void dlgCallback()
	{
		// om callback är från klassdialogrutan
		if (borrClassDlg != null && borrClassDlg.isVisible())
		{
			borrClassDlg.setDefaultCursor();
			borrClassDlg.toFront();
			borrClassDlg.handleError();
		}
		else
		{
			super.dlgCallback();
		}
	}

	/**
	 * Receives the dialog's result. A null data value means cancel. Type 0 inserts and type 1
	 * updates. A duplicate name is raised as a plain Exception, so the second catch shows it with
	 * error code 0 and the dialog stays open. An SQLException passes its own error code to the
	 * dialog. Only on success are the table and classTab updated and the dialog closed.
	 */
	public void dlgCallback(Object data, int type)
	{
		if (data != null)
		{ // om ok eller update
			BorrClassCon classCon = (BorrClassCon) data;
			try
			{
				borrClassDlg.setWaitCursor();

				if (checkDuplicate(classCon, type))
				{
					throw new Exception(getString("txt_name_already_exists"));
				}
				else
				{
					switch (type)
					{
					case 0:
						insertValue(classCon);
						// Update table.
						classTable.addRow(classCon.getId(), classCon);
						classTab.put(classCon.getId(), classCon);
						break;
					case 1:
						updateValue(classCon);
						// Update table.
						classTable.updateRow(classCon.getId(), classTable.getSelectedRow(), classCon);
						// Replaces the entry at the same position in classTab, keeping its order
						// in the cache.
						classTab.setAt(classCon.getId(), classCon, classTab.indexOf(classCon.getId()));
						break;
					}
					closeDlg();
				}
			}
			catch (SQLException e)
			{
				borrClassDlg.setDefaultCursor();
				borrClassDlg.setErrorCode(e.getErrorCode());
				displayExceptionDlg(e);
				borrClassDlg.handleError();
			}
			catch (Exception e)
			{
				borrClassDlg.setDefaultCursor();
				displayExceptionDlg(e);
				borrClassDlg.setErrorCode(0);
				borrClassDlg.handleError();
			}
		}
		else
		{ // om cancel
			closeDlg();
		}
	}

	/**
	 * Scans classTab for another class with the same name, compared with
	 * Validate.stringCompare_noCase. For example, with class 3 named "Math" in the cache,
	 * inserting a new class named "Math" returns true, but editing class 3 itself skips id 3 and
	 * returns false.
	 */
	private boolean checkDuplicate(BorrClassCon classCon, int type)
	{
		boolean ret = false;

		Iterator<BorrClassCon> it = classTab.getValues();
		while (it.hasNext())
		{
			BorrClassCon cCon = it.next();
			// When modifying, skip the class being edited
			if (type != 1 || !cCon.getId().equals(classCon.getId()) )
			{
				if (Validate.stringCompare_noCase(cCon.nameStr, classCon.nameStr))
				{
					ret = true;
					break;
				}
			}
		}
		return ret;
	}

	private void insertValue(BorrClassCon borrClassCon)
			throws SQLException
	{
		// The new class is stored under the organisation key currently chosen in the combo box.
		borrClass.insert(borrClassCon, acctOrgChoice.getSelectedKey());
		enableSave(true);
	}

	private void updateValue(BorrClassCon borrClassCon)
			throws SQLException
	{
		borrClass.update(borrClassCon);
		enableSave(true);
	}

	/**
	 * Hides and closes the dialog and drops the reference, so the next showDlg builds a fresh one.
	 * Focus then returns to the class table.
	 */
	private void closeDlg()
	{
		borrClassDlg.setVisible(false);
		borrClassDlg.setDefaultCursor();
		setDefaultCursor();
		if (borrClassDlg != null)
		{
			borrClassDlg.close();
			borrClassDlg = null;
		}
		requestFocusInWindow(classTable);
		toFront();
	}

	/**
	 * Does nothing when the button is already in the requested state. For example,
	 * enableSave(true) while save is enabled returns at once.
	 */
	private void enableSave(boolean state)
	{
		if ((state && saveBtn.isEnabled()) || (!state && !saveBtn.isEnabled())) return;
		saveBtn.setEnabled(state);
	}

	private void getValues() throws SQLException
	{
		// Loads the units of the chosen account organisation; the second argument is passed as
		// null.
		geOrgUnitTab = geOrg.getBranchNameCodeForOrg(acctOrgChoice.getSelectedKey(), null);
	}

	private void fillcatMultiList() throws SQLException
	{
		getValues();
		geOrgUnitTableModel.clear();
		geOrgUnitTableModel.setData(geOrgUnitTab);
	}

	// Property requested
	private class SymPropertyRequested implements PropertyRequestedListener
	{

		public void propertyRequested(PropertyRequestedEvent event)
		{
			Object object = event.getSource();
			if (object == classUnitTable)
			{
				classUnitTable_propertyRequested(event);
			}
			else if (object == classTable)
			{
				classTable_propertyRequested(event);
			}
		}
	}

	// Item state changed
	private class SymItem implements ItemListener
	{
		public void itemStateChanged(ItemEvent event)
		{
			Object object = event.getSource();
			if (object == acctOrgChoice)
				acctOrgChoice_ItemStateChanged();
		}
	}
	
	// Action performed
	private class SymAction implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			if (object == addBtn)
				addBtn_Action();
			else if (object == modBtn)
				modBtn_Action();
			else if (object == remBtn)
				remBtn_Action();
			else if (object == okBtn)
				okBtn_Action();
			else if (object == cancelBtn)
				cancelBtn_Action();
			else if (object == saveBtn)
				saveBtn_Action();
			else if (object == rightBtn)
				rightBtn_Action();
			else if (object == leftBtn)
				leftBtn_Action();
		}
	}
	
	/**
	 * A null key, which is the no-choice entry, empties the unit table and disables both arrows
	 * instead of querying the database.
	 */
	void acctOrgChoice_ItemStateChanged()
	{
		if (acctOrgChoice.getSelectedKey() != null)
		{
			setWaitCursor();
			try
			{
				fillcatMultiList();
				setDefaultCursor();
			}
			catch (SQLException e)
			{
				setDefaultCursor();
				displayExceptionDlg(e);
			}
		}
		else
		{
			geOrgUnitTableModel.clear();
			leftBtn.setEnabled(false);
			rightBtn.setEnabled(false);
		}
	}

	void catMultiList_itemStateChanged()
	{
		updateCatGrp();
	}

	void addBtn_Action()
	{
		showDlg(0);
	}

	void modBtn_Action()
	{
		showDlg(1);
	}
	
	/**
	 * Deletes the selected class in the database, then removes it from the table and from
	 * classTab. Without a selection nothing happens, and the cursor is reset either way.
	 */
	void remBtn_Action()
	{
		int row = classTable.getSelectedRow();
		if ( row >= 0)
		{
			setWaitCursor();

			try
			{
				deleteValue(classTable.getSelectedObject());
				Integer id = classTable.getSelectedObject().getId();
				// Remove from table.
				classTable.deleteRow(row);
				classTab.remove(id);
				requestFocusInWindow(classTable);
			}
			catch (SQLException e)
			{
				displayExceptionDlg(e);
			}
		}
		setDefaultCursor();
	}
	
	private void deleteValue(Object data)
			throws SQLException
	{
		BorrClassCon borrClassCon = (BorrClassCon) data;

		borrClass.delete(borrClassCon.getId());
		enableSave(true);
	}
	
	/**
	 * Commits and closes. If the commit fails, the frame stays open with its changes still
	 * pending.
	 */
	void okBtn_Action()
	{
		setWaitCursor();
		try
		{
			dbConn.commit();
			close();
			setDefaultCursor();
		}
		catch (SQLException e)
		{
			setDefaultCursor();
			displayExceptionDlg(e);
		}
	}
	
	/**
	 * Closes only if canClose allows it, which may first ask to commit pending changes.
	 */
	void cancelBtn_Action()
	{
		setWaitCursor();
		if (canClose())
		{
			close();
		}
		setDefaultCursor();
	}
	
	/**
	 * After a successful commit the save button is disabled again. If the commit fails, it stays
	 * enabled so the user can retry.
	 */
	void saveBtn_Action()
	{
		setWaitCursor();
		try
		{
			dbConn.commit();
			enableSave(false);
		}
		catch (SQLException e)
		{
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}

	/**
	 * Because && binds tighter than ||, the condition reads type 0, or type 1 with a selected row.
	 * The dialog is created once and reused while it is open. An edit works on a clone, so
	 * cancelling leaves the table row unchanged.
	 */
	private void showDlg(int type)
	{
		int row = classTable.getSelectedRow();
		// Insert always; modify only when a row is selected
		if ( type == 0 || type == 1 && row >= 0 )
		{
			setWaitCursor();

			if (borrClassDlg == null)
			{
				borrClassDlg = new BorrClassDlg(this, false);
			}

			switch (type)
			{
			case 0:
				borrClassDlg.setDlgInfo(new BorrClassCon(null), type);
				break;
			case 1:
				borrClassDlg.setDlgInfo(classTable.getSelectedObject().clone(), type);
				break;
			}

			borrClassDlg.show();
		}
	}

	/**
	 * Reloads all classes into classTab and shows those not connected to the selected unit. Each
	 * row is a copy of id, name, description, created and modified, kept apart from the cache. For
	 * example, with classes 1, 2 and 3 and class 2 connected, rows 1 and 3 appear. The left arrow
	 * is disabled because the rebuilt table has no selection.
	 */
	private void updateClassMultiList() throws SQLException
	{
		classTableModel.clear();
		leftBtn.setEnabled(false);
		classTab = borrClass.getAllInfo();
		Enumeration<BorrClassCon> e = classTab.elements();
		BorrClassCon tmpBorrClassCon;
		BorrClassCon borrClassCon;
		OrderedTable<Integer, BorrClassCon> orderedTable = new OrderedTable<>();
		while ( e.hasMoreElements() )
		{
			borrClassCon = e.nextElement();
			// All classes are shown when there is no connection list yet or no unit is selected.
			// This covers a stale unitClassTab left over from an earlier unit.
			if ( unitClassTab == null || geOrgUnitTable.getSelectedObject() == null || !unitClassTab.containsKey(borrClassCon.getId()) )
			{
				tmpBorrClassCon = new BorrClassCon(borrClassCon.getId());
				tmpBorrClassCon.nameStr = borrClassCon.nameStr;
				tmpBorrClassCon.descStr = borrClassCon.descStr;
				tmpBorrClassCon.createdStr = borrClassCon.createdStr;
				tmpBorrClassCon.modifiedStr = borrClassCon.modifiedStr;
				orderedTable.put(tmpBorrClassCon.getId(), tmpBorrClassCon);
			}
		}
		classTableModel.setData(orderedTable);
	}
	
	//Fills the organisation choice.
	private void updateOrgChoice()
	{
		// The no-choice entry with a null key always goes first. If loading the organisations
		// fails, it is the only entry left.
		acctOrgChoice.removeAllItems();
		geOrgUnitTableModel.clear();
		classUnitTableModel.clear();
		classTableModel.clear();
		acctOrgChoice.addItem(null, noChoiceMadeStr);
		try
		{
			acctOrgOrdTab = GlobalInfo.getAllAcctOrg(); 
			acctOrgChoice.addData(acctOrgOrdTab);
		}
		catch (SQLException sE)
		{
			displayExceptionDlg(sE);
		}
	}

	/**
	 * Runs when the unit selection changes. With no unit selected, only the class list is rebuilt.
	 * Otherwise the unit's connected classes are loaded, the class list is rebuilt without them,
	 * and the first row of the class table is selected, or of the connected table if the class
	 * table is empty.
	 */
	private void updateCatGrp()
	{
		setWaitCursor();
		classUnitTableModel.clear();
		rightBtn.setEnabled(false);
		IdCodeNameCon selectedObject = geOrgUnitTable.getSelectedObject();
		if (selectedObject == null)
		{
			setDefaultCursor();
			// No unit selected, just refresh the class list.
			try
			{
				updateClassMultiList();
			}
			catch (SQLException e)
			{
				displayExceptionDlg(e);
			}
			return;
		}
		else
		{
			try
			{
				unitClassTab = ciClassOrg.getAllClassForOrg(geOrgUnitTable.getSelectedObject().idInt);
				classUnitTableModel.setData(unitClassTab);
				setDefaultCursor();
				updateClassMultiList();
				if (classTable.getNumberOfRows() > 0)
				{
					// Select first element
					classTable.changeSelection(0, 0);
				}
				else if (classUnitTable.getNumberOfRows() > 0)
				{
					// Select first element
					classUnitTable.changeSelection(0, 0);
				}
			}
			catch (SQLException sE)
			{
				setDefaultCursor();
				displayExceptionDlg(sE);
			}
		}
	}

	void catGrpMultiList_itemStateChanged()
	{
		// The right arrow needs a selected row in the connected-class table.
		rightBtn.setEnabled( (classUnitTable.getSelectedRow() != -1) );
	}

	void grpMultiList_itemStateChanged()
	{
		// Connecting needs both a class and a unit. Editing and deleting need only a class.
		leftBtn.setEnabled( (classTable.getSelectedRow() != -1 && geOrgUnitTable.getSelectedRow() != -1) );
		modBtn.setEnabled( (classTable.getSelectedRow() != -1) );
		remBtn.setEnabled( (classTable.getSelectedRow() != -1) );
	}

	void catGrpMultiList_actionPerformed()
	{
		rightBtn_Action();
	}

	void grpMultiList_actionPerformed()
	{
		leftBtn_Action();
	}
	
	/**
	 * Removes the connection between the selected unit and the selected connected class. It also
	 * drops the class from unitClassTab, so the rebuilt class list shows it again. That rebuild
	 * reads from the same connection, before any commit.
	 */
	void rightBtn_Action()
	{
		int selrow = classUnitTable.getSelectedRow();
		if (selrow != -1)
		{
			try
			{
				Integer classUnitId = classUnitTable.getSelectedObject().getId();
				ciClassOrg.delCiClassOrg(geOrgUnitTable.getSelectedObject().idInt, classUnitId);
				// Put the deleted item back in group list.
				classUnitTable.deleteRow(selrow);
				rightBtn.setEnabled(false);
				if (!saveBtn.isEnabled())
				{
					saveBtn.setEnabled(true);
				}
				unitClassTab.remove(classUnitId);
				updateClassMultiList();
			}
			catch (SQLException sE)
			{
				displayExceptionDlg(sE);
			}
		}
	}

	void leftBtn_Action()
	{
		int grprow = classTable.getSelectedRow();
		// Both a class row and a unit row must be selected, since the connection is stored under
		// both ids.
		if (grprow != -1 && geOrgUnitTable.getSelectedRow() != -1)
		{
			try
			{
				setWaitCursor();
				Integer geOrgId = geOrgUnitTable.getSelectedObject().idInt;
				ciClassOrg.addCiClassOrg(geOrgId, classTable.getSelectedObject().getId());
				if (!saveBtn.isEnabled())
				{
					saveBtn.setEnabled(true);
				}
				// A clone is added to the connected table and to unitClassTab, and the row is
				// removed from the class table, so the two tables do not share one object.
				BorrClassCon newClassCon = (BorrClassCon)classTable.getSelectedObject().clone();
				classUnitTableModel.addRow(newClassCon.getId(), newClassCon);
				classTable.deleteRow(grprow);
				leftBtn.setEnabled(false);
				unitClassTab.put(newClassCon.getId(), newClassCon);
				setDefaultCursor();
			}
			catch (SQLException sE)
			{
				setDefaultCursor();
				displayExceptionDlg(sE);
			}
		}
	}
	
	// Class unit connected to properties
	private void classUnitTable_propertyRequested(PropertyRequestedEvent event)
	{
		// Shows, for the selected connected class, a popup listing each unit it is connected to by
		// code and name. With no selection, focus is queued back to the table and nothing is
		// shown. The local geOrgUnitTab hides the field of the same name, so the unit table's data
		// is not touched.
		setWaitCursor();
		try
		{
			BorrClassCon borrClassCon = classUnitTable.getSelectedObject();
			if (borrClassCon == null)
			{
				setDefaultCursor();
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						classUnitTable.requestFocusInWindow();
					}
				});

				return;
			}
			OrderedTable<Integer, IdCodeNameCon> geOrgUnitTab = ciClassOrg.getAllOrgForClass(borrClassCon.getId());
			Vector<String> txt1 = new Vector<>();
			Vector<String> txt2 = new Vector<>();
			int size = geOrgUnitTab.size();
			IdCodeNameCon unitCon;
			for (int i = 0; i < size; i++)
			{
				unitCon = geOrgUnitTab.getAt(i);
				txt1.add(unitCon.codeStr);
				txt2.add(unitCon.nameStr);
			}
			setProperties(txt1, txt2, propertyHeaders);
			showProperties(event);
		}
		catch (SQLException sE)
		{
			displayExceptionDlg(sE);
		}
		setDefaultCursor();
	}

	// Class connected to properties
	private void classTable_propertyRequested(PropertyRequestedEvent event)
	{
		// Same popup as for the connected-class table, but for the class selected in the class
		// table, listing every unit it is connected to by code and name.
		setWaitCursor();
		try
		{
			BorrClassCon borrClassCon = classTable.getSelectedObject();
			if (borrClassCon == null)
			{
				setDefaultCursor();
				SwingUtilities.invokeLater(new Runnable()
				{
					public void run()
					{
						classTable.requestFocusInWindow();
					}
				});

				return;
			}
			OrderedTable<Integer, IdCodeNameCon> geOrgUnitTab = ciClassOrg.getAllOrgForClass(borrClassCon.getId());
			Vector<String> txt1 = new Vector<>();
			Vector<String> txt2 = new Vector<>();
			int size = geOrgUnitTab.size();
			IdCodeNameCon unitCon;
			for (int i = 0; i < size; i++)
			{
				unitCon = geOrgUnitTab.getAt(i);
				txt1.add(unitCon.codeStr);
				txt2.add(unitCon.nameStr);
			}
			setProperties(txt1, txt2, propertyHeaders);
			showProperties(event);
		}
		catch (SQLException sE)
		{
			displayExceptionDlg(sE);
		}
		setDefaultCursor();
	}
}
