/*
 * Builds a window where a role is chosen from a combo box, the menu structure for that role is
 * shown as a tree, and the selected menu point's session count and restrictions are edited. The
 * constructor creates the data objects through initBTJ, builds two restriction tables and the
 * layout, registers the listeners and then calls fillTree. Selecting a tree node stores its
 * MenuCon in currentSelected, which the checkbox, the session field and the add and remove buttons
 * then change and write through btjMenu on the shared dbConn. Those writes are committed only by
 * saveBtn, okBtn or the unsaved-changes prompt in canClose, and enableSave(true) marks that
 * pending state.
 */
package se.obteza.humlan.administration;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitBorderFactory;
import se.obteza.humlan.components.BookitJComboBox;
import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTable;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BookitJTextField;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.BTJMenu;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.MenuCon;
import se.obteza.humlan.database.sy.SyRole;
import se.obteza.humlan.database.sy.SyRoleCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.mainframe.MenuFrame;
import se.obteza.humlan.mainframe.MenuJTree;
import se.obteza.humlan.util.OrderedTable;

/**
 * This class controls the appearance of the Authority frame which enables users
 * to view the menu structure
 * 
 */

public class AuthorityFrame extends BookitJFrame {

	private static final long serialVersionUID = -3385386029111666682L;
	private static final Logger logger = Logger.getLogger(AuthorityFrame.class);

	// <editor-fold defaultstate="collapsed" desc="Private constants">
	private static final int CTRL_SHIFT_MODIFIER = 195;
	/**
	 * This and CTRL_SHIFT_MODIFIER above are compared for exact equality with
	 * KeyStroke.getModifiers in parseShortcut, so a stroke with any further modifier bit matches
	 * neither.
	 */
	private static final int CTRL_MODIFIER = 130;
	/**
	 * Column indexes read by both restriction table models' getValueAt: column 0 shows the
	 * restriction id and column 1 its name.
	 */
	private static final int COL_ID = 0;
	private static final int COL_NAME = 1;

	// </editor-fold>
	private Font boldFont = new Font("SansSerif", Font.BOLD, 12);
	/**
	 * IconCellRenderer uses boldFont for non-leaf rows and normalFont for leaf rows.
	 */
	private Font normalFont = new Font("SansSerif", Font.PLAIN, 12);
	/**
	 * Tree icons chosen by IconCellRenderer from a node's sessionsint: the forbidden variants when
	 * it is below 1, the ok variants otherwise. They are loaded once in the static block and are
	 * null if the image resource is absent, since createImageIcon returns null then.
	 */
	private static final ImageIcon FOLDER;
	private static final ImageIcon FOLDER_CLOSED;
	private static final ImageIcon NO_AUTH_FOLDER;
	private static final ImageIcon NO_AUTH_FOLDER_CLOSED;
	private static final ImageIcon NODE;
	private static final ImageIcon RED_NODE;
	static {
		FOLDER = createImageIcon("/images/folder_ok.png");
		FOLDER_CLOSED = createImageIcon("/images/folder_ok_closed.png");
		NO_AUTH_FOLDER = createImageIcon("/images/folder_forbidden.png");
		NO_AUTH_FOLDER_CLOSED = createImageIcon("/images/folder_forbidden_closed.png");
		NODE = createImageIcon("/images/check.png");
		RED_NODE = createImageIcon("/images/forbidden.png");
	}

	// <editor-fold defaultstate="collapsed" desc="Private variables">
	private BTJMenu btjMenu;

	/**
	 * Role data access created in initBTJ on dbConn; used here only to list all roles for the
	 * combo box, and cleared in close.
	 */
	private SyRole role;

	/**
	 * MenuCon of the tree node being edited; replaced by the tree selection listener and set to
	 * null when nothing is selected. Edits to its sessionsint and restMap change the same object
	 * the tree node holds, so repainting the tree shows the new icon.
	 */
	private MenuCon currentSelected = new MenuCon();

	/**
	 * MenuCon of the selected node's parent, used only to choose the default button; null when the
	 * parent carries no MenuCon, as the invisible root does.
	 */
	private MenuCon parentToCurrentSelected = new MenuCon();

	// Roles components.
	private JLabel roleLbl = new JLabel();

	/**
	 * Keys are role ids, plus a null-keyed entry for the no-choice text; fillTree loads no menus
	 * while the null key is selected.
	 */
	private BookitJComboBox roleChoice = new BookitJComboBox();

	private JButton okBtn = new DefaultActionButton();

	private JButton cancelBtn = new DefaultActionButton();

	/**
	 * Its enabled state also serves as the unsaved-changes flag read by canClose and the tree
	 * selection listener.
	 */
	private JButton saveBtn = new DefaultActionButton();

	// MenuPoints components.
	private JPanel menuPointsPnl = new JPanel();

	private JScrollPane menuScrollPnl = new JScrollPane();

	private JPanel treeButtonPnl = new JPanel();

	private JButton expandBtn = new JButton();

	private JButton collapseBtn = new JButton();

	/**
	 * Gets a new model from fillTree on every role change; its root is hidden so the top-level
	 * menus look like roots.
	 */
	private MenuJTree menuTree = new MenuJTree();

	// Menu point components.
	private JPanel authPnl = new JPanel();

	private JLabel menPointLbl = new JLabel();

	private BookitJTextField menPointTxtFld = new BookitJTextField();

	/**
	 * Shows the selected menu point's session count; SymKey accepts only one digit from 1 to 9
	 * here.
	 */
	private BookitJTextField nbrSessionsTxtFld = new BookitJTextField();

	private JLabel nbrSessionsLbl = new JLabel();

	/**
	 * Checked when the selected menu point has a positive session count; toggling it sets the
	 * count to 1 or -1 and writes it at once.
	 */
	private JCheckBox authChBox = new JCheckBox();

	private JButton addBtn = new JButton();

	private JButton delBtn = new JButton();

	private JPanel restBorderPnl = new JPanel();

	private JLabel currRestLbl = new JLabel();

	private JLabel avaRestLbl = new JLabel();

	private JLabel descLbl = new JLabel();

	private BookitJTextArea descTxtFld = new BookitJTextArea("", 0, 0);

	// </editor-fold>

	private OrderedTableModel<Integer, RestrictionItem> currRestrictionTableModel;
	/**
	 * Table of restrictions already linked to the selected menu point for the chosen role, filled
	 * by setRestrictions from currentSelected.restMap.
	 */
	private BookitJTable<Integer, RestrictionItem> currRestrictionTable;
	
	private OrderedTableModel<Integer, RestrictionItem> avaRestrictionTableModel;
	/**
	 * Table of restrictions the menu point offers that are not yet linked, filled by
	 * setRestrictions from getMenuPointRestrictions minus the linked ones.
	 */
	private BookitJTable<Integer, RestrictionItem> avaRestrictionTable;

	// <editor-fold defaultstate="collapsed" desc="Localized strings">
	private String lbl_menu_structure;

	private String noChoiceMadeStr;

	/**
	 * Two column headers shared by both restriction tables, set in initTexts and handed to the
	 * table models when they are created.
	 */
	private String[] restricationTableHeaders;
	// </editor-fold>

	public AuthorityFrame() throws SQLException, ConnectionException, BTJCreateFrameException {
		super();
		setLayout(new MigLayout("fill"));
		setSize(1024, 620);
		setMinWidth(1024);
		setMinHeight(620);
		changeMinWidthHeight();
		ensureMinSize();
		// initBTJOnce registers the OK, cancel and save buttons with the base frame and disables
		// save; initBTJ then opens the connection and fills the role combo box, so btjMenu exists
		// before fillTree runs at the end.
		initBTJOnce();
		initBTJ();

		// Each model is made before its table because the table takes the model in its
		// constructor.
		avaRestrictionTableModel = createAvaRestrictionTableModel();
		avaRestrictionTable = createAvaRestrictionTable(avaRestrictionTableModel);
		currRestrictionTableModel = createCurrRestrictionTableModel();
		currRestrictionTable = createCurrRestrictionTable(currRestrictionTableModel);

		add(roleLbl, "split 2");
		add(roleChoice, "gapbefore 10px, growx, pushx, wrap");

		menuPointsPnl.setMinimumSize(new Dimension(300, 200));
		menuPointsPnl.setBorder(BookitBorderFactory.createTitledBorder(lbl_menu_structure));
		menuPointsPnl.setLayout(new MigLayout("fill, insets 2 2 2 2"));
		treeButtonPnl.setLayout(new MigLayout("fill, insets 0 0 0 0"));

		expandBtn.setMaximumSize(new Dimension(20, 20));
		expandBtn.setMinimumSize(new Dimension(20, 20));
		expandBtn.setPreferredSize(new Dimension(20, 20));
		expandBtn.setHorizontalAlignment(SwingConstants.LEFT);
		expandBtn.setIcon(createImageIcon("/images/expand.png"));
		expandBtn.setMargin(new Insets(2, 2, 2, 2));
		expandBtn.setOpaque(false);
		expandBtn.setRolloverEnabled(true);
		expandBtn.setBorderPainted(false);
		// Not focusable, so clicking expand or collapse leaves keyboard focus in the tree.
		expandBtn.setFocusable(false);
		treeButtonPnl.add(expandBtn, "");
		collapseBtn.setIcon(createImageIcon("/images/collapse.png"));
		collapseBtn.setMaximumSize(new Dimension(20, 20));
		collapseBtn.setMinimumSize(new Dimension(20, 20));
		collapseBtn.setPreferredSize(new Dimension(20, 20));
		collapseBtn.setMargin(new Insets(2, 2, 2, 2));
		collapseBtn.setHorizontalAlignment(SwingConstants.RIGHT);
		collapseBtn.setRolloverEnabled(true);
		collapseBtn.setOpaque(false);
		collapseBtn.setFocusable(false);
		collapseBtn.setBorderPainted(false);
		treeButtonPnl.add(collapseBtn, "");
		menuPointsPnl.add(treeButtonPnl, "align right, wrap");

		menuScrollPnl.setAutoscrolls(true);
		menuTree.setShowsRootHandles(true);
		menuTree.setRowHeight(25);
		menuTree.setRootVisible(false);
		menuScrollPnl.setViewportView(menuTree);
		menuPointsPnl.add(menuScrollPnl, "grow, push, wrap");
		add(menuPointsPnl, "grow, push");

		authPnl.setLayout(new MigLayout("fill, insets 2 2 2 2"));
		authPnl.setBorder(BookitBorderFactory.createTitledBorder(getString("menupoint_auth")));
		authPnl.add(menPointLbl);
		menPointTxtFld.setEditable(false);
		authPnl.add(menPointTxtFld, "growx, pushx, wrap");
		authPnl.add(descLbl);
		// Description is shown only; the field is both disabled and not editable.
		descTxtFld.setEnabled(false);
		descTxtFld.setEditable(false);
		descTxtFld.setRows(3);
		descTxtFld.setWrapStyleWord(true);
		descTxtFld.setLineWrap(true);
		JScrollPane descScrPane = new JScrollPane(descTxtFld);
		descScrPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		authPnl.add(descScrPane, "growx, h 100:100:maximum, wrap");
		authPnl.add(authChBox, "skip 1, wrap");
		// Stays disabled until a tree node is selected, when the selection listener enables it.
		authChBox.setEnabled(false);
		authPnl.add(nbrSessionsLbl);
		nbrSessionsTxtFld.setColumns(3);
		authPnl.add(nbrSessionsTxtFld, "pushx, gapbottom 10px, wrap");

		restBorderPnl.setLayout(new MigLayout("fill, ins 0"));
		restBorderPnl.add(avaRestLbl, "span 2");
		restBorderPnl.add(currRestLbl, "wrap");
		restBorderPnl.add(new JScrollPane(avaRestrictionTable), "grow, pushy");
		JPanel addRemovePanel = new JPanel(new MigLayout("fill"));
		addRemovePanel.add(addBtn, "align center, wrap ");
		addRemovePanel.add(delBtn, "align center");
		// Both move buttons start disabled; the tables' selection-change handlers enable each only
		// while a row in its table is selected.
		addBtn.setEnabled(false);
		delBtn.setEnabled(false);
		restBorderPnl.add(addRemovePanel, "align center");
		restBorderPnl.add(new JScrollPane(currRestrictionTable), "grow, pushy");
		authPnl.add(restBorderPnl, "spanx, grow, pushy, wrap");

		add(authPnl, "grow, pushy, wrap");

		// Button panel (Ok, save and cancel buttons)
		JPanel buttonPanel = new JPanel(new MigLayout("fill, ins 0") );

		buttonPanel.add(okBtn, "cell 0 0");
		buttonPanel.add(cancelBtn, "cell 1 0");
		buttonPanel.add(saveBtn, "cell 2 0");
		add(buttonPanel, "span 2, align right");
		// Cancel is the default button at first; the tree selection listener switches it to OK
		// once unsaved changes exist.
		setDefaultBtn(cancelBtn);

		// A single SymAction dispatches every button by comparing the event source.
		SymAction lSymAction = new SymAction();
		cancelBtn.addActionListener(lSymAction);
		okBtn.addActionListener(lSymAction);
		saveBtn.addActionListener(lSymAction);
		collapseBtn.addActionListener(lSymAction);
		expandBtn.addActionListener(lSymAction);
		addBtn.addActionListener(lSymAction);
		delBtn.addActionListener(lSymAction);

		// Items.
		SymItem lSymItem = new SymItem();
		roleChoice.addItemListener(lSymItem);
		authChBox.addItemListener(lSymItem);

		// Selection listener.
		MyTreeSelectionListener selectionListener = new MyTreeSelectionListener();
		menuTree.addTreeSelectionListener(selectionListener);

		// Keys.
		SymKey aSymKey = new SymKey();
		// Filters and handles typing in the session count field, see SymKey.
		nbrSessionsTxtFld.addKeyListener(aSymKey);
		// With a null selected key in the combo box, fillTree installs an empty tree.
		fillTree();
	}

	/**
	 * Method initTexts.
	 * Initate the different texts in the form.
	 */
	public void initTexts() {
		roleLbl.setText(getString("lbl_role"));
		okBtn.setText(getString("btn_ok"));
		saveBtn.setText(getString("btn_save"));
		cancelBtn.setText(getString("btn_cancel"));
		lbl_menu_structure = getString("lbl_menu_structure");
		// The no-choice text comes from a global constant, not from getString.
		noChoiceMadeStr = GlobalParams.PARAM_NO_CHOICE_MADE;
		menPointLbl.setText(getString("lbl_menupoint"));
		nbrSessionsLbl.setText(getString("lbl_nof_sessions"));
		authChBox.setText(getString("lbl_choice_only_extra_eligibility_set"));
		currRestLbl.setText(getString("lbl_chosen"));
		avaRestLbl.setText(getString("lbl_available"));
		descLbl.setText(getString("lbl_desc"));
		// Must be set before the restriction table models are built, since they receive this array
		// as their headers.
		restricationTableHeaders = new String[2];
		restricationTableHeaders[0] = getString("head_attribute_id");
		restricationTableHeaders[1] = getString("head_name");
		addBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_right.png")));
		delBtn.setIcon(new ImageIcon(getClass().getResource("/images/navigate_left.png")));
	}

	/**
	 * Method initBTJOnce.
	 * Instantiate BTJ specific objects and home button.
	 */
	private void initBTJOnce() {
		// The base frame is told which buttons close, cancel and save; save starts disabled as
		// nothing has changed yet.
		setCloseBtn(okBtn);
		setCancelBtn(cancelBtn);
		setSaveBtn(saveBtn);
		enableSave(false);
	}

	/**
	 * Method initBTJ.
	 * 
	 * @throws SQLException
	 * @throws ConnectionException
	 * @throws BTJCreateFrameException
	 *             Init of the data layer objects
	 */
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException {
		// A new DBConn is made for this frame, and role and btjMenu are built on it; this same
		// dbConn is what saveBtn_Action and canClose commit.
		super.initBTJ();
		dbConn = new DBConn(this);
		role = new SyRole(dbConn);
		btjMenu = new BTJMenu(dbConn);
		updateRoles();
	}

	/**
	 * Method canClose.
	 * 
	 * @return boolean Checks if it is OK to close this frame, warn if unsaved
	 */
	public boolean canClose() {
		// Only prompts when saveBtn is enabled. Dialog result 0 commits (an SQLException is shown
		// and the frame still closes), 2 keeps the frame open, and any other result closes without
		// committing.
		int saveint;
		if (saveBtn.isEnabled()) {
			saveint = displayWarningDlg(getString("txt_unsaved_items"));
			switch (saveint) {
			case 0:
				try {
					dbConn.commit();
				} catch (SQLException sE) {
					displayExceptionDlg(sE);
				}
				break;
			case 2:
				return false;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * Method close.
	 */
	public void close() {
		// Drops the data objects before the base class closes the frame.
		btjMenu = null;
		role = null;
		super.close();
	}

	/**
	 * Method setRoleId.
	 * 
	 * @param rollId
	 *            Set user role
	 */
	public void setRoleId(Integer rollId) {
		// Selects the role by key in the combo box; any item event this raises goes to SymItem and
		// so to fillTree.
		roleChoice.setSelectedKey(rollId);
	}

	/**
	 * Method enableSave.
	 * 
	 * @param state
	 */
	private void enableSave(boolean state) {
		// Returns early when the button already has the requested state, so setEnabled is called
		// only on a real change.
		if (state && saveBtn.isEnabled() || !state && !saveBtn.isEnabled()) {
			return;
		}
		saveBtn.setEnabled(state);
	}

	/**
	 * Method updateRoles. Update Roles from db
	 */
	private void updateRoles() {
		// Hides the combo box while items are added, puts the no-choice entry with a null key
		// first, then adds each role id and name in the order getAllRoles returns them. The cursor
		// is restored on both the success and the error path.
		setWaitCursor();
		roleChoice.removeAllItems();
		try {
			OrderedTable<Integer, SyRoleCon> roleOrdTab = role.getAllRoles();
			Enumeration<SyRoleCon> e = roleOrdTab.elements();
			roleChoice.setVisible(false);
			roleChoice.addItem(null, noChoiceMadeStr);
			SyRoleCon syRoleCon;
			while (e.hasMoreElements()) {
				syRoleCon = (SyRoleCon) e.nextElement();
				roleChoice.addItem(syRoleCon.idint, syRoleCon.nameStr);
			}
			roleChoice.setVisible(true);
			setDefaultCursor();
		} catch (SQLException sE) {
			setDefaultCursor();
			displayExceptionDlg(sE);
		}
	}

	private class SymAction implements ActionListener {
		/**
		 * Routes each button to its handler; collapse and expand walk the whole tree through
		 * expandAll.
		 */
		public void actionPerformed(ActionEvent event) {
			Object object = event.getSource();
			if (object == okBtn) {
				okBtn_Action();
			} else if (object == cancelBtn) {
				cancelBtn_Action();
			} else if (object == saveBtn) {
				saveBtn_Action();
			} else if (object == collapseBtn) {
				expandAll(menuTree, false);
			} else if (object == expandBtn) {
				expandAll(menuTree, true);
			} else if (object == addBtn) {
				addBtn_Action();
			} else if (object == delBtn) {
				delBtn_Action();
			}
		}
	}

	private class SymItem implements ItemListener {
		/**
		 * A roleChoice change rebuilds the tree; a checkbox change passes the event on so its new
		 * state can be read.
		 */
		public void itemStateChanged(ItemEvent event) {
			Object object = event.getSource();
			if (object == roleChoice) {
				roleChoice_ItemStateChanged();
			} else if (object == authChBox) {
				authChBox_ItemStateChanged(event);
			}
		}
	}

	private class SymKey extends KeyAdapter {
		/**
		 * Consumes every typed character that is not a digit from 1 to 9, so zero, letters and
		 * signs never reach the field.
		 */
		public void keyTyped(KeyEvent event) {
			Object object = event.getSource();
			if (object == nbrSessionsTxtFld) {
				char c = event.getKeyChar();
				if (!Character.isDigit(c) || c == '0') {
					event.consume();
				}
			}
		}

		/**
		 * Acts only on release of a digit from 1 to 9. With exactly one character in the field,
		 * e.g. typing 3 into an emptied field, the count becomes 3, is written through
		 * updateSessions for the selected role, save is enabled and focus returns to the tree.
		 * With longer text, e.g. 3 typed after an existing 1 giving 13, an error is shown and the
		 * text is selected for retyping; nothing is written then.
		 */
		public void keyReleased(KeyEvent event) {
			Object object = event.getSource();
			if (object == nbrSessionsTxtFld) {
				char c = event.getKeyChar();
				if (Character.isDigit(c) && c != '0') {
					int txtLen = nbrSessionsTxtFld.getText().length();
					if (txtLen == 1) {
						currentSelected.sessionsint = new Integer(nbrSessionsTxtFld.getText()).intValue();
						try {

							btjMenu.updateSessions(roleChoice.getSelectedKey(), currentSelected);
							enableSave(true);

							// Deferred so the focus move happens after the current key event has
							// been handled.
							SwingUtilities.invokeLater(new Runnable() {

								public void run() {

									menuTree.requestFocusInWindow();
								}
							});

						} catch (SQLException e) {
							displayExceptionDlg(e);
						}
					} else if (txtLen > 1) {
						displayErrorDlg(getString("txt_wrong_inp"));
						SwingUtilities.invokeLater(new Runnable() {

							public void run() {
								nbrSessionsTxtFld.requestFocusInWindow();
								nbrSessionsTxtFld.selectAll();
							}
						});
					}
				}
			}
		}
	}

	/**
	 * Commits first, so canClose normally finds save disabled and closes without prompting; if the
	 * commit failed, save stays enabled and the prompt appears.
	 */
	private void okBtn_Action() {
		saveBtn_Action();
		if (canClose()) {
			close();
		}
	}

	/**
	 * Closes without committing unless the user chooses saving at the canClose prompt.
	 */
	private void cancelBtn_Action() {
		setWaitCursor();
		// Close window, make necessary checks.
		if (canClose()) {
			close();
		}
		setDefaultCursor();
	}

	/**
	 * Save is disabled only after commit succeeds, so a failed commit leaves the unsaved flag set.
	 */
	private void saveBtn_Action() {
		setWaitCursor();
		try {
			dbConn.commit();
			enableSave(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		setDefaultCursor();
	}

	private void roleChoice_ItemStateChanged() {
		fillTree();
	}

	/**
	 * Method fillTree(). Update the Menu tree from db
	 */
	private void fillTree() {
		// Builds the tree from the flat list getAllRoleMenus returns, read as a depth-first
		// listing: a subMenuToint of 0 starts a top-level menu, an entry with an actionStr is a
		// leaf and one without is a branch. currentRootNode is the branch new entries attach to
		// and currentRootNodeId its menu id.
		setWaitCursor();
		// top is the invisible root; a top-level menu is added to it only when the next top-level
		// entry starts or after the loop, by taking the root of the current branch.
		DefaultMutableTreeNode top = new DefaultMutableTreeNode();
		DefaultMutableTreeNode currentRootNode = new DefaultMutableTreeNode();
		// A new renderer is installed on every rebuild.
		menuTree.setCellRenderer(new IconCellRenderer());
		int currentRootNodeId = 0;
		try {
			if (roleChoice.getSelectedKey() != null) {
				Vector<MenuCon> menuVec = btjMenu.getAllRoleMenus(roleChoice.getSelectedKey());
				int size = menuVec.size();
				for (int i = 0; i < size; i++) {
					MenuCon menuCon = (MenuCon) menuVec.elementAt(i);

					// First top-level entry, or a new one while currentRootNode is itself a
					// top-level node with no parent (level 0).
					if (menuCon.subMenuToint == 0 && currentRootNode.getLevel() < 1) {
						// First Node
						if (i != 0) {
							// Skipped for the first entry, whose predecessor is only the empty
							// placeholder made above; later this adds the finished top-level node.
							top.add(currentRootNode);
						}
						currentRootNode = new DefaultMutableTreeNode(menuCon);
						currentRootNodeId = menuCon.menuIdint;
					} else if (menuCon.subMenuToint == 0 && currentRootNode.getLevel() >= 1) {
						// Next root element
						top.add((DefaultMutableTreeNode) currentRootNode.getRoot());
						// The current branch was nested, so its root, the top-level menu it
						// belongs to, was added to top just above before this new top-level node
						// starts.
						currentRootNode = new DefaultMutableTreeNode(menuCon);
						currentRootNodeId = menuCon.menuIdint;
					} else if (menuCon.subMenuToint == currentRootNodeId && menuCon.actionStr != null) {
						// Leaf
						currentRootNode.add(new DefaultMutableTreeNode(menuCon));
					} else if (menuCon.subMenuToint == currentRootNodeId) {
						// New Branch from current level
						DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(menuCon);
						// A branch without an action becomes the attach point, so the children
						// listed after it go under it.
						currentRootNode.add(tempNode);
						currentRootNode = tempNode;
						currentRootNodeId = menuCon.menuIdint;
					} else {
						// Go back up to the parent node of this item
						currentRootNode = checkBackLevel(currentRootNode, menuCon.subMenuToint);

						// checkBackLevel climbed from the current branch to the ancestor whose
						// menuIdint equals this entry's subMenuToint. Example: after branches A
						// (id 1) > B (id 2) and a leaf of B, an entry with subMenuToint 1 climbs
						// from B to A; without an action it becomes a new branch C under A, with
						// an action it is added to A as a leaf.
						if (menuCon.actionStr == null) {
							// New branch under the found parent.
							DefaultMutableTreeNode tempNode = new DefaultMutableTreeNode(menuCon);
							currentRootNode.add(tempNode);
							currentRootNode = tempNode;
							currentRootNodeId = menuCon.menuIdint;
						} else {
							// This is a leaf
							currentRootNodeId = menuCon.subMenuToint;
							currentRootNode.add(new DefaultMutableTreeNode(menuCon));
						}
					}
				}
				// Last elem in tree structure.
				top.add((DefaultMutableTreeNode) currentRootNode.getRoot());
			}
			// With no role selected this installs a model holding only top, clearing the previous
			// role's tree. Single selection keeps currentSelected to one menu point.
			DefaultTreeModel model = new DefaultTreeModel(top);
			menuTree.setModel(model);
			menuTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			menuTree.setRootVisible(false);
		} catch (SQLException e) {
			displayExceptionDlg(e);
		} finally {
			// The cursor is reset whether the load succeeded or failed.
			setDefaultCursor();
		}
	}

	/**
	 * Renders every node with this one reused label: folder icons and bold text for non-leaf
	 * nodes, closed or open by the expanded flag, and node icons with plain text for leaves, each
	 * picked by the MenuCon's sessionsint. A node without a MenuCon keeps the icon and text of the
	 * previous row painted.
	 */
	private class IconCellRenderer extends JLabel implements TreeCellRenderer {

		private static final long serialVersionUID = 1L;

		private Color textSelectionColor = UIManager.getColor("Tree.selectionForeground");

		private Color textNonSelectionColor = UIManager.getColor("Tree.textForeground");

		private Color bkSelectionColor = UIManager.getColor("Tree.selectionBackground");

		private Color bkNonSelectionColor = UIManager.getColor("Tree.textBakground");

		private Color borderSelectionColor = UIManager.getColor("Tree.selectionBorderColor");

		/**
		 * Kept from the last render call so paintComponent knows whether to draw the selection
		 * border.
		 */
		protected boolean selected;

		private IconCellRenderer() {
			super();
			// Not opaque, so the label does not paint its whole background; paintComponent fills
			// only the area behind the text.
			setOpaque(false);
		}

		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			MenuCon groupCon = (MenuCon) node.getUserObject();

			if (groupCon != null && !expanded && !leaf) {
				setIcon(getClosedFolder(groupCon.sessionsint));
				setFont(boldFont);
				setText(groupCon.txtStr);

			} else if (groupCon != null && expanded && !leaf) {
				setIcon(getFolder(groupCon.sessionsint));
				setFont(boldFont);
				setText(groupCon.txtStr);

			} else if (groupCon != null) {
				setIcon(getNode(groupCon.sessionsint));
				setText(groupCon.txtStr);
				setFont(normalFont);

			}

			setForeground(selected ? textSelectionColor : textNonSelectionColor);
			setBackground(selected ? bkSelectionColor : bkNonSelectionColor);
			this.selected = selected;

			return this;
		}

		@Override
		public void paintComponent(Graphics g) {
			// Fills behind the text only, starting after the icon width plus gap; e.g. a 16-pixel
			// icon with a 4-pixel gap starts the fill at x 20. When selected, a border is drawn
			// round that same area, and the label then paints icon and text on top.
			Color bgColor = getBackground();
			Icon icon = getIcon();

			g.setColor(bgColor);

			// Fill the background behind the text, to the right of the icon
			int offset = 0;

			if (icon != null && this.getText() != null) {
				offset = (icon.getIconWidth() + getIconTextGap());
			}

			g.fillRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
			if (this.selected) {
				g.setColor(borderSelectionColor);
				g.drawRect(offset, 0, getWidth() - 1 - offset, getHeight() - 1);
			}
			super.paintComponent(g);

		}

		/**
		 * Any count below 1, such as the -1 set by unchecking the box, gives the forbidden icon; 1
		 * or more gives the check icon.
		 */
		private ImageIcon getNode(int sessions) {
			if (sessions < 1) {
				return RED_NODE;
			} else {
				return NODE;
			}
		}

		private ImageIcon getFolder(int sessions) {
			if (sessions < 1) {
				return NO_AUTH_FOLDER;
			} else {
				return FOLDER;
			}
		}

		private ImageIcon getClosedFolder(int sessions) {
			if (sessions < 1) {
				return NO_AUTH_FOLDER_CLOSED;
			} else {
				return FOLDER_CLOSED;
			}
		}
	}

	/**
	 * Method createImageIcon. Returns an ImageIcon, or null if the path was
	 * invalid.
	 * 
	 * @param path
	 * @return ImageIcon
	 */
	protected static ImageIcon createImageIcon(String path) {
		// Resolves the path against MenuFrame's class, where a leading slash makes it an absolute
		// classpath resource. A missing resource prints the path to standard error and yields
		// null.
		URL imgURL = MenuFrame.class.getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} else {
			System.err.println("Couldn't find file: " + path);
			return null;
		}
	}

	/**
	 * For a keystroke with a positive key code, builds a text such as (Ctrl + S): the prefix is
	 * added only when the modifier mask equals one of the two constants exactly, otherwise just
	 * the key name is wrapped in parentheses. A key code of 0 or less gives an empty string, as
	 * does any result containing Unknown, which KeyEvent.getKeyText returns for codes it cannot
	 * name.
	 */
	private String parseShortcut(KeyStroke shortcut) {
		StringBuilder sb = new StringBuilder("");

		if (shortcut.getKeyCode() > 0) {
			if (shortcut.getModifiers() == CTRL_SHIFT_MODIFIER) {
				sb.append("(Ctrl + Shift + ");
			} else if (shortcut.getModifiers() == CTRL_MODIFIER) {
				sb.append("(Ctrl + ");
			}

			sb.append(KeyEvent.getKeyText(shortcut.getKeyCode()));
			sb.append(")");
		}
		if (sb.toString().matches(".*Unknown.*")) {
			sb = new StringBuilder("");
		}
		return sb.toString();
	}

	/**
	 * Walks up from lastParent one ancestor at a time, at most getLevel steps, and returns the
	 * first ancestor whose MenuCon menuIdint equals parentId; lastParent itself is not compared.
	 * Since branches join top only when finished, the highest ancestor reached is the top-level
	 * menu node, which carries a MenuCon. With no match it returns null.
	 */
	private DefaultMutableTreeNode checkBackLevel(DefaultMutableTreeNode lastParent, int parentId) {
		int level = lastParent.getLevel();
		DefaultMutableTreeNode returnNode = null;
		while (level > 0) {
			lastParent = (DefaultMutableTreeNode) lastParent.getParent();
			level--;
			if (((MenuCon) lastParent.getUserObject()).menuIdint == parentId) {
				returnNode = lastParent;
				break;
			}
		}
		return returnNode;
	}

	/**
	 * Method expandAll. Expands or collapse all levels
	 * 
	 * @param tree
	 * @param expand
	 */
	private void expandAll(JTree tree, boolean expand) {
		// Starts the recursion at the model root; the root path itself is never expanded or
		// collapsed, only its descendants.
		TreeNode root = (TreeNode) tree.getModel().getRoot();

		// Traverse children
		expandAll(tree, new TreePath(root), expand);
	}

	/**
	 * Recurses into the children before acting on the parent, so with expand false the deepest
	 * branches collapse first and then their ancestors; leaf paths are passed to expandPath or
	 * collapsePath as well.
	 */
	private void expandAll(JTree tree, TreePath parent, boolean expand) {
		TreeNode node = (TreeNode) parent.getLastPathComponent();
		if (node.getChildCount() >= 0) {
			for (Enumeration<? extends TreeNode> e = node.children(); e.hasMoreElements();) {
				TreeNode n = e.nextElement();
				TreePath path = parent.pathByAddingChild(n);
				expandAll(tree, path, expand);
			}
		}

		if (expand && !parent.equals(new TreePath(tree.getModel().getRoot()))) {
			tree.expandPath(parent);
		} else if (!parent.equals(new TreePath(tree.getModel().getRoot()))) {
			tree.collapsePath(parent);
		}
	}

	/**
	 * Links the selected available restriction to currentSelected for the chosen role through
	 * btjMenu and mirrors it in restMap, then rebuilds both tables so the item moves from
	 * available to chosen. setRestrictions and enableSave(true) run after either outcome of the
	 * database call.
	 */
	private void addBtn_Action() {
		RestrictionItem selected = avaRestrictionTable.getSelectedObject();
		if (selected != null) {
			setWaitCursor();
			try {
				btjMenu.connectRestriction(roleChoice.getSelectedKey(), currentSelected.menuIdint, selected.id);
				currentSelected.restMap.put(selected.id, selected.name);

				setDefaultCursor();
			} catch (SQLException sE) {
				setDefaultCursor();
				displayExceptionDlg(sE);
			}
			setRestrictions(currentSelected);
			enableSave(true);
		}
	}

	/**
	 * Unlinks the selected chosen restriction for the chosen role and drops it from restMap, then
	 * rebuilds both tables so it reappears under available. setRestrictions and enableSave(true)
	 * run after either outcome of the database call.
	 */
	private void delBtn_Action() {
		RestrictionItem selected = currRestrictionTable.getSelectedObject();
		if (selected != null) {
			setWaitCursor();
			try {
				btjMenu.disconnectRestriction(roleChoice.getSelectedKey(), currentSelected.menuIdint, selected.id);
				currentSelected.restMap.remove(selected.id);
				setDefaultCursor();
			} catch (SQLException sE) {
				setDefaultCursor();
				displayExceptionDlg(sE);
			}
			setRestrictions(currentSelected);
			enableSave(true);
		}
	}

	/**
	 * Returns when currentSelected is null, which the tree selection listener arranges while it
	 * sets the checkbox itself, so merely showing a node writes nothing. Checking sets the count
	 * to 1 and enables the field; unchecking sets -1 and disables it. The new count is written at
	 * once and the tree is repainted so the node's icon follows.
	 */
	private void authChBox_ItemStateChanged(ItemEvent event) {
		if (currentSelected == null) {
			return;
		}
		if (event.getStateChange() == ItemEvent.SELECTED) {
			nbrSessionsTxtFld.setText("1");
			currentSelected.sessionsint = 1;
			nbrSessionsTxtFld.setEnabled(true);
		} else {
			nbrSessionsTxtFld.setText("-1");
			currentSelected.sessionsint = -1;
			nbrSessionsTxtFld.setEnabled(false);
		}
		try {
			btjMenu.updateSessions(roleChoice.getSelectedKey(), currentSelected);
			menuTree.repaint();
			enableSave(true);

			SwingUtilities.invokeLater(new Runnable() {

				public void run() {

					menuTree.requestFocusInWindow();
				}
			});

		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
	}

	private class MyTreeSelectionListener implements TreeSelectionListener {

		/**
		 * Stores the selected node's MenuCon in currentSelected and its parent's in
		 * parentToCurrentSelected, then fills the detail fields from it, or clears them when
		 * nothing is selected.
		 */
		public void valueChanged(TreeSelectionEvent e) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) menuTree.getLastSelectedPathComponent();
			if (node != null) {
				currentSelected = (MenuCon) node.getUserObject();
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();

				if (parentNode != null) {
					parentToCurrentSelected = (MenuCon) parentNode.getUserObject();
				} else {
					parentToCurrentSelected = null;
				}
			} else {
				currentSelected = null;
			}

			if (currentSelected != null) {
				menPointTxtFld.setText(currentSelected.txtStr);
				nbrSessionsTxtFld.setText(currentSelected.sessionsint + "");
				MenuCon selectedCon = currentSelected;
				// currentSelected is nulled while the checkbox is set so the item event this fires
				// is ignored by authChBox_ItemStateChanged and no update is written; it is
				// restored right after.
				currentSelected = null;
				authChBox.setSelected(selectedCon.sessionsint > 0);
				currentSelected = selectedCon;
				nbrSessionsTxtFld.setEnabled(currentSelected.sessionsint > 0);
				setRestrictions(currentSelected);
				descTxtFld.setText(currentSelected.descStr);
				authChBox.setEnabled(true);
				// The default button changes here only when the parent's count is below 1: to OK
				// if there are unsaved changes, otherwise to Cancel.
				if (parentToCurrentSelected != null && parentToCurrentSelected.sessionsint < 1) {
					if (saveBtn.isEnabled()) {
						setDefaultBtn(okBtn);
					} else {
						setDefaultBtn(cancelBtn);
					}
				}

			} else {
				// No selection: every detail field is emptied, both restriction tables are cleared
				// and the checkbox is disabled.
				menPointTxtFld.setText("");
				authChBox.setSelected(false);
				nbrSessionsTxtFld.setText("");
				nbrSessionsTxtFld.setEnabled(false);
				avaRestrictionTable.clear();
				currRestrictionTable.clear();
				descTxtFld.setText("");
				authChBox.setEnabled(false);
				if (saveBtn.isEnabled()) {
					setDefaultBtn(okBtn);
				} else {
					setDefaultBtn(cancelBtn);
				}
			}
		}

	}

	// Restriction with id and name.
	private static class RestrictionItem {
		/**
		 * Restriction key as used in restMap and the btjMenu connect and disconnect calls, with
		 * its display name.
		 */
		final String id;
		final String name;

		public RestrictionItem(String id, String name) {
			this.id = id;
			this.name = name;
		}
	}

	/**
	 * Rows are keyed by the running index setRestrictions supplies, starting at 0; getValueAt
	 * gives the id for column 0, the name for column 1 and null for any other column or a missing
	 * row.
	 */
	private OrderedTableModel<Integer, RestrictionItem> createAvaRestrictionTableModel() {
		return new OrderedTableModel<Integer, AuthorityFrame.RestrictionItem>(
				new OrderedTable<Integer, RestrictionItem>(), restricationTableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				RestrictionItem item = getAt(rowIndex);
				if (item == null) {
					return null;
				}
				switch (columnIndex) {
				case COL_ID:
					return item.id;
				case COL_NAME:
					return item.name;
				default:
					return null;
				}
			}
		};
	}

	/**
	 * Same row layout and column mapping as the available model, used for the chosen restrictions.
	 */
	private OrderedTableModel<Integer, RestrictionItem> createCurrRestrictionTableModel() {
		return new OrderedTableModel<Integer, AuthorityFrame.RestrictionItem>(
				new OrderedTable<Integer, RestrictionItem>(), restricationTableHeaders) {

			private static final long serialVersionUID = 1L;

			@Override
			public Object getValueAt(int rowIndex, int columnIndex) {
				RestrictionItem item = getAt(rowIndex);
				if (item == null) {
					return null;
				}
				switch (columnIndex) {
				case COL_ID:
					return item.id;
				case COL_NAME:
					return item.name;
				default:
					return null;
				}
			}
		};
	}

	/**
	 * Enter in this table clicks addBtn when it is enabled, and a selection change runs
	 * currRestrictionTable_ItemStateChanged, which sets addBtn from this table's selected row.
	 */
	private BookitJTable<Integer, RestrictionItem> createAvaRestrictionTable(
			OrderedTableModel<Integer, RestrictionItem> model) {
		BookitJTable<Integer, RestrictionItem> table = new BookitJTable<Integer, AuthorityFrame.RestrictionItem>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();

				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					if (addBtn.isEnabled())
						addBtn.doClick();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					currRestrictionTable_ItemStateChanged();
				}
			}
		});
		// Single selection, so getSelectedObject yields at most one item for addBtn_Action;
		// sorting is switched off.
		table.setPreferredColumnWidths(Arrays.asList(90, 199));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(false);
		return table;
	}

	/**
	 * Enter in this table clicks delBtn when it is enabled, and a selection change runs
	 * avaRestrictionTable_ItemStateChanged, which sets delBtn from this table's selected row.
	 */
	private BookitJTable<Integer, RestrictionItem> createCurrRestrictionTable(
			OrderedTableModel<Integer, RestrictionItem> model) {
		BookitJTable<Integer, RestrictionItem> table = new BookitJTable<Integer, AuthorityFrame.RestrictionItem>(model);
		table.addPropertyChangeListener(new PropertyChangeListener() {

			public void propertyChange(PropertyChangeEvent evt) {
				String propertyName = evt.getPropertyName();
				if (propertyName.equals("BOOKITJTABLE_ENTER_ACTION")) {
					if (delBtn.isEnabled())
						delBtn.doClick();
				} else if (propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
					avaRestrictionTable_ItemStateChanged();
				}
			}
		});
		table.setPreferredColumnWidths(Arrays.asList(90, 199));
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.clearSelection();
		table.toggleSorting(false);
		return table;
	}

	/**
	 * Enables addBtn while a row of the available table is selected and disables it when none is,
	 * calling setEnabled only on a change.
	 */
	private void currRestrictionTable_ItemStateChanged() {
		int row = avaRestrictionTable.getSelectedRow();
		if (row >= 0) {
			if (!addBtn.isEnabled()) {
				addBtn.setEnabled(true);
			}
		} else {
			if (addBtn.isEnabled()) {
				addBtn.setEnabled(false);
			}
		}
	}

	/**
	 * Enables delBtn while a row of the chosen table is selected and disables it when none is,
	 * calling setEnabled only on a change.
	 */
	private void avaRestrictionTable_ItemStateChanged() {
		int row = currRestrictionTable.getSelectedRow();
		if (row >= 0) {
			if (!delBtn.isEnabled()) {
				delBtn.setEnabled(true);
			}
		} else {
			if (delBtn.isEnabled()) {
				delBtn.setEnabled(false);
			}
		}
	}

	/**
	 * Refills the chosen table from pMenuCon.restMap and the available table from the restrictions
	 * the menu point offers minus those already in restMap. Example: if the menu point offers ids
	 * A, B and C and restMap holds B, chosen shows B at row 0 and available shows A and C at rows
	 * 0 and 1, in map iteration order.
	 */
	private void setRestrictions(MenuCon pMenuCon) {
		Iterator<String> iter = pMenuCon.restMap.keySet().iterator();
		String keyStr;
		Map<String, String> availRestMap = new HashMap<String, String>();
		int k = 0;

		// Fill currRestrictionTable.
		currRestrictionTableModel.clear();
		while (iter.hasNext()) {
			keyStr = iter.next();
			RestrictionItem restrictionItem = new RestrictionItem(keyStr, pMenuCon.restMap.get(keyStr));
			currRestrictionTableModel.addRow(k, restrictionItem);
			k++;
		}

		// If the lookup fails, the error is shown and logged, and availRestMap stays the empty map
		// made above, so the available table ends up empty.
		try {
			availRestMap = btjMenu.getMenuPointRestrictions(pMenuCon.menuIdint);
		} catch (SQLException sE) {
			displayExceptionDlg(sE);
			logger.debug("SQLException: ", sE);
		}

		// Fill availRestrictionTable
		Iterator<String> availIter = availRestMap.keySet().iterator();
		k = 0;

		avaRestrictionTableModel.clear();
		while (availIter.hasNext()) {
			keyStr = availIter.next();
			if (!pMenuCon.restMap.containsKey(keyStr)) {
				RestrictionItem restrictionItem = new RestrictionItem(keyStr, availRestMap.get(keyStr));
				avaRestrictionTableModel.addRow(k, restrictionItem);
				k++;
			}
		}

	}

}
