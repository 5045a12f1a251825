/*
 * Shows name–value rows in a small window owned by a frame and closes it on the first click, key
 * press or loss of focus. Each public constructor fills a two-column table model, from pairs or
 * from two parallel lists, and passes it to init, which lays out the table and installs the
 * closing listeners. Subclasses use the bare constructor and call init themselves with their own
 * model. showAt places the window, shows it and gives the table the focus.
 */
package se.obteza.humlan.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Collection;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JWindow;
import javax.swing.table.DefaultTableModel;

/**
 * A small window with the properties of a row: names and values in two
 * columns. It closes on a click, a key or when it loses the focus.
 */
public class PropertyJWindow extends JWindow {

	private static final long serialVersionUID = 1L;

	/** One name and its value. */
	public static class PropertyPair {
		public String nameStr;
		public String valueStr;

		public PropertyPair(String name, String value) {
			nameStr = name;
			valueStr = value;
		}
	}

	protected JTable propertyMLst = new JTable();

	public PropertyJWindow(Frame owner, Collection<PropertyPair> pairs) {
		super(owner);
		DefaultTableModel model = new DefaultTableModel(0, 2);
		for (PropertyPair pair : pairs) {
			model.addRow(new Object[] { pair.nameStr, pair.valueStr });
		}
		init(model, false);
	}

	public PropertyJWindow(Frame owner, Vector<String> txt1, Vector<String> txt2, String[] headers) {
		super(owner);
		DefaultTableModel model = new DefaultTableModel(0, 2);
		if (headers != null) {
			model.setColumnIdentifiers(headers);
		}
		for (int i = 0; txt1 != null && i < txt1.size(); i++) {
			// A second list shorter than the first gives empty values; entries beyond the end of
			// the first list are dropped.
			model.addRow(new Object[] { txt1.get(i), (txt2 != null && i < txt2.size()) ? txt2.get(i) : "" });
		}
		init(model, headers != null);
	}

	protected PropertyJWindow(Frame owner) {
		super(owner);
	}

	protected void init(DefaultTableModel model, boolean showHeader) {
		propertyMLst.setModel(model);
		// With no default editor the cells can't be edited, so a click never starts editing.
		propertyMLst.setDefaultEditor(Object.class, null);
		if (!showHeader) {
			propertyMLst.setTableHeader(null);
		}
		JScrollPane scroll = new JScrollPane(propertyMLst);
		// The height fits the rows plus two more, capped at 400 pixels; for example 3 rows of 16
		// pixels give (3+2)*16+4 = 84.
		int height = Math.min(400, (model.getRowCount() + 2) * propertyMLst.getRowHeight() + 4);
		scroll.setPreferredSize(new Dimension(400, height));
		getContentPane().add(scroll, BorderLayout.CENTER);
		propertyMLst.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				dispose();
			}
		});
		propertyMLst.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				dispose();
			}
		});
		addWindowFocusListener(new WindowAdapter() {
			@Override
			public void windowLostFocus(WindowEvent e) {
				dispose();
			}
		});
		pack();
	}

	public JTable getPropertyMLst() {
		return propertyMLst;
	}

	/** Shows the window at the point on the screen, or centred on its owner. */
	public void showAt(Point location) {
		if (location != null) {
			setLocation(location);
		} else {
			setLocationRelativeTo(getOwner());
		}
		setVisible(true);
		// Putting the focus in the table lets its key listener receive the next key press.
		propertyMLst.requestFocusInWindow();
	}
}
