package se.obteza.humlan.components;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import net.miginfocom.swing.MigLayout;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.ListTableModel;
import se.obteza.humlan.event.EndEvent;
import se.obteza.humlan.event.EndEventListener;
import se.obteza.humlan.event.PropertyRequestedEvent;
import se.obteza.humlan.event.PropertyRequestedListener;

/**
 * The table of the client over a BookitJTableModel: rows are read as their
 * values (getSelectedObject, getAt) with view rows mapped to model rows when
 * sorted. It tells its listeners through property changes:
 * "BOOKITJTABLE_ENTER_ACTION" (Enter or double click),
 * "BOOKITJTABLE_TABLE_SELECTION_CHANGED" and "BOOKITJTABLE_TABLE_DATA_MODIFIED".
 */
public class BookitJTable<K, V> extends JTable implements AdjustmentListener {

	private static final long serialVersionUID = 1L;

	public static final String ENTER_ACTION = "BOOKITJTABLE_ENTER_ACTION";
	public static final String TABLE_SELECTION_CHANGED = "BOOKITJTABLE_TABLE_SELECTION_CHANGED";
	public static final String TABLE_DATA_MODIFIED = "BOOKITJTABLE_TABLE_DATA_MODIFIED";

	private BookitJTableModel<K, V> bookitModel;
	private List<Integer> preferredWidths = null;
	private List<OrigColumnSizeCon> origColumnSizes = null;
	private JPopupMenu popupMenu = null;

	public BookitJTable(BookitJTableModel<K, V> model) {
		super(model);
		bookitModel = model;
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		getTableHeader().setReorderingAllowed(false);

		getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting()) {
				firePropertyChange(TABLE_SELECTION_CHANGED, null, Integer.valueOf(getSelectedRow()));
				int lead = getSelectionModel().getLeadSelectionIndex();
				if (lead >= 0 && lead == getRowCount() - 1) {
					fireEndReached();
				}
			}
		});
		model.addTableModelListener(e -> firePropertyChange(TABLE_DATA_MODIFIED, null, e));

		getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), ENTER_ACTION);
		getActionMap().put(ENTER_ACTION, new AbstractAction() {
			private static final long serialVersionUID = 1L;

			@Override
			public void actionPerformed(ActionEvent e) {
				firePropertyChange(ENTER_ACTION, null, Integer.valueOf(getSelectedRow()));
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && rowAtPoint(e.getPoint()) >= 0) {
					firePropertyChange(ENTER_ACTION, null, Integer.valueOf(getSelectedRow()));
				}
			}
		});
	}

	@Override
	protected JTableHeader createDefaultTableHeader() {
		return new JTableHeader(columnModel) {
			private static final long serialVersionUID = 1L;

			@Override
			public String getToolTipText(MouseEvent e) {
				int col = columnAtPoint(e.getPoint());
				if (col < 0 || bookitModel == null) {
					return null;
				}
				return bookitModel.getHeadToolTipText(convertColumnIndexToModel(col));
			}
		};
	}

	@Override
	public String getToolTipText(MouseEvent e) {
		int row = rowAtPoint(e.getPoint());
		int col = columnAtPoint(e.getPoint());
		if (row < 0 || col < 0) {
			return null;
		}
		return bookitModel.getTooltipText(convertRowIndexToModel(row), convertColumnIndexToModel(col));
	}

	//------------------------------------------------------
	//	R O W S
	//------------------------------------------------------

	/** @return the value of the view row, or null */
	public V getAt(int row) {
		if (row < 0 || row >= getRowCount()) {
			return null;
		}
		return bookitModel.getAt(convertRowIndexToModel(row));
	}

	public V getRowAt(int row) {
		return getAt(row);
	}

	/** @return the value of the selected row, or null */
	public V getSelectedObject() {
		return getAt(getSelectedRow());
	}

	public int getNumberOfRows() {
		return getRowCount();
	}

	/** @return the indexes of all view rows */
	public int[] getAllRows() {
		int[] rows = new int[getRowCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = i;
		}
		return rows;
	}

	public void clear() {
		clearSelection();
		bookitModel.clear();
	}

	public void addRow(K key, V value) {
		bookitModel.addRow(key, value);
	}

	public void addRow(V value) {
		if (bookitModel instanceof ListTableModel) {
			((ListTableModel<K, V>) bookitModel).addRow(value);
		} else {
			bookitModel.addRow(null, value);
		}
	}

	public void updateRow(K key, int row, V value) {
		bookitModel.updateRow(key, convertRowIndexToModel(row), value);
	}

	public void updateRow(int row, V value) {
		int modelRow = convertRowIndexToModel(row);
		bookitModel.updateRow(bookitModel.getKeyAt(modelRow), modelRow, value);
	}

	public void deleteRow(int row) {
		if (row >= 0 && row < getRowCount()) {
			bookitModel.deleteRow(convertRowIndexToModel(row));
		}
	}

	/**
	 * Selects the row of the key; when the key is not there, the row of the
	 * index (the last one when the index is past the end).
	 */
	public void selectRow(K key, int row) {
		int count = getRowCount();
		if (count == 0) {
			clearSelection();
			return;
		}
		int modelRow = bookitModel.indexOfKey(key);
		int viewRow = (modelRow >= 0) ? convertRowIndexToView(modelRow) : Math.max(0, Math.min(row, count - 1));
		changeSelection(viewRow, 0, false, false);
	}

	/** Sorting by a click on a column header on or off. */
	public void toggleSorting(boolean on) {
		setRowSorter(on ? new TableRowSorter<BookitJTableModel<K, V>>(bookitModel) : null);
	}

	//------------------------------------------------------
	//	C O L U M N S
	//------------------------------------------------------

	public void setPreferredColumnWidths(List<Integer> widths) {
		preferredWidths = widths;
		for (int i = 0; i < widths.size() && i < getColumnModel().getColumnCount(); i++) {
			getColumnModel().getColumn(i).setPreferredWidth(widths.get(i));
		}
	}

	/** Sets the widths; a width of 0 hides the column. */
	public void setColumnWidths(List<Integer> widths) {
		setPreferredColumnWidths(widths);
		for (int i = 0; i < widths.size() && i < getColumnModel().getColumnCount(); i++) {
			if (widths.get(i) == 0) {
				hideColumn(getColumnModel().getColumn(i));
			}
		}
	}

	/** New header texts (the columns are made again with the same widths). */
	public void changeHeaders(String[] headers) {
		bookitModel.setHeaders(headers);
		if (preferredWidths != null) {
			setPreferredColumnWidths(preferredWidths);
		}
		if (origColumnSizes != null) {
			setOrigColumnSizes(origColumnSizes);
		}
	}

	private static void hideColumn(TableColumn column) {
		column.setMinWidth(0);
		column.setMaxWidth(0);
		column.setPreferredWidth(0);
	}

	/**
	 * Lets the user hide and show columns (popup menu and showHideColumnDlg).
	 *
	 * @param tooltips the names of the columns in the dialog (null: the headers)
	 */
	public void initHideColumn(Frame owner, String tableKey, String[] tooltips) {
		origColumnSizes = new ArrayList<OrigColumnSizeCon>();
		for (int i = 0; i < getColumnModel().getColumnCount(); i++) {
			TableColumn column = getColumnModel().getColumn(i);
			OrigColumnSizeCon con = new OrigColumnSizeCon(tableKey + "." + column.getIdentifier(), true, null, i,
					column.getPreferredWidth());
			con.setMinWidth(column.getMinWidth());
			con.setMaxWidth(column.getMaxWidth());
			con.setName(getColumnName(i));
			con.setTooltipName((tooltips != null && i < tooltips.length && tooltips[i] != null) ? tooltips[i]
					: getColumnName(i));
			origColumnSizes.add(con);
		}
		JMenuItem item = new JMenuItem(BookitJFrame.getSuperString("txt_hide_show_columns"));
		item.addActionListener(e -> showHideColumnDlg());
		addToPopupMenu(item);
	}

	public List<OrigColumnSizeCon> getOrigColumnSizes() {
		return origColumnSizes;
	}

	/** Shows the columns marked to show with their sizes, hides the others. */
	public void setOrigColumnSizes(List<OrigColumnSizeCon> sizes) {
		origColumnSizes = sizes;
		for (int i = 0; i < sizes.size() && i < getColumnModel().getColumnCount(); i++) {
			TableColumn column = getColumnModel().getColumn(i);
			OrigColumnSizeCon con = sizes.get(i);
			if (con.isShowCol() && !con.isHidenCol()) {
				column.setMinWidth(con.getMinWidth());
				column.setMaxWidth(con.getMaxWidth());
				column.setPreferredWidth(con.getPreferredWidth());
			} else {
				hideColumn(column);
			}
		}
	}

	/** Selects the cell (row, column) alone and scrolls to it. */
	public void changeSelection(int row, int column) {
		changeSelection(row, column, false, false);
	}

	/** Asks which columns to show. @return true when the choice was made (OK) */
	public boolean showHideColumnDlg() {
		if (origColumnSizes == null) {
			return false;
		}
		JPanel panel = new JPanel(new MigLayout("wrap 1"));
		List<JCheckBox> boxes = new ArrayList<JCheckBox>();
		for (OrigColumnSizeCon con : origColumnSizes) {
			JCheckBox box = new JCheckBox(con.getTooltipName(), con.isShowCol());
			box.setEnabled(!con.isHidenCol());
			boxes.add(box);
			panel.add(box);
		}
		int answer = JOptionPane.showConfirmDialog(this, panel, BookitJFrame.getSuperString("txt_hide_show_columns"),
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		if (answer == JOptionPane.OK_OPTION) {
			for (int i = 0; i < boxes.size(); i++) {
				origColumnSizes.get(i).setShowCol(boxes.get(i).isSelected());
			}
			setOrigColumnSizes(origColumnSizes);
			return true;
		}
		return false;
	}

	/** @return true when the column (model index) is shown */
	public boolean getColNotHide(int modelIndex) {
		if (origColumnSizes != null && modelIndex >= 0 && modelIndex < origColumnSizes.size()) {
			OrigColumnSizeCon con = origColumnSizes.get(modelIndex);
			return con.isShowCol() && !con.isHidenCol();
		}
		int view = convertColumnIndexToView(modelIndex);
		return view < 0 || getColumnModel().getColumn(view).getMaxWidth() > 0;
	}

	/** @return the number of shown columns */
	public int getNoColNotHide() {
		int n = 0;
		for (int i = 0; i < getColumnCount(); i++) {
			if (getColNotHide(getColumnModel().getColumn(i).getModelIndex())) {
				n++;
			}
		}
		return n;
	}

	//------------------------------------------------------
	//	P O P U P ,   P R O P E R T I E S ,   E N D
	//------------------------------------------------------

	public void addToPopupMenu(JMenuItem item) {
		if (popupMenu == null) {
			popupMenu = new JPopupMenu();
			setComponentPopupMenu(popupMenu);
		}
		popupMenu.add(item);
	}

	public void initShowProperties() {
		initShowProperties(BookitJFrame.getSuperString("txt_properties"));
	}

	/** A popup menu item that asks the listeners to show the properties of the selected row. */
	public void initShowProperties(String menuText) {
		JMenuItem item = new JMenuItem(menuText);
		item.addActionListener(e -> {
			if (getSelectedRow() >= 0) {
				triggerPropertyEvent(getSelectedRow(), -1);
			}
		});
		addToPopupMenu(item);
	}

	public void addPropertyRequestedListener(PropertyRequestedListener l) {
		listenerList.add(PropertyRequestedListener.class, l);
	}

	/** Tells the listeners to show the properties of the row, beside the cell. */
	public void triggerPropertyEvent(int row, int col) {
		Rectangle cell = getCellRect(row, Math.max(col, 0), true);
		Point location = new Point(cell.x + cell.width / 2, cell.y + cell.height);
		if (isShowing()) {
			Point onScreen = getLocationOnScreen();
			location.translate(onScreen.x, onScreen.y);
		}
		PropertyRequestedEvent event = new PropertyRequestedEvent(this, location, row);
		for (PropertyRequestedListener l : listenerList.getListeners(PropertyRequestedListener.class)) {
			l.propertyRequested(event);
		}
	}

	/** Told when the last row is selected or scrolled to (more rows may be fetched). */
	public void addEndEventListener(EndEventListener l) {
		listenerList.add(EndEventListener.class, l);
	}

	/** A scroll bar moved to its end counts as the end of the table. */
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		javax.swing.JScrollBar bar = (javax.swing.JScrollBar) e.getAdjustable();
		if (!e.getValueIsAdjusting() && bar.getMaximum() > bar.getVisibleAmount()
				&& e.getValue() + bar.getVisibleAmount() >= bar.getMaximum()) {
			fireEndReached();
		}
	}

	private void fireEndReached() {
		EndEvent event = new EndEvent(this);
		for (EndEventListener l : listenerList.getListeners(EndEventListener.class)) {
			l.endReached(event);
		}
	}
}
