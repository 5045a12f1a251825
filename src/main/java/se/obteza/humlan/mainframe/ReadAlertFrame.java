/*
 * Shows the user's system alerts in a sortable, single-selection table next to a read-only text
 * area, and tracks which alerts have been read. The constructor runs initBTJ first because it
 * creates the database connection, the SyAlert reader and the priority icons that loading and
 * rendering rely on. Only after that is the list filled. fillValueMLst loads the alerts into
 * valueOrdTab and marks old ones as read before handing them to the model. Selecting a row shows
 * its text, records the alert in GlobalInfo as read and, once no unread alert remains, tells the
 * main frame to stop alerting.
 */
package se.obteza.humlan.mainframe;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.SQLException;
import java.util.Arrays;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.log4j.Logger;

import se.obteza.humlan.components.BookitJFrame;
import se.obteza.humlan.components.BookitJTextArea;
import se.obteza.humlan.components.BooleanTickTableCellRenderer;
import se.obteza.humlan.components.DTOBaseJTable;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.sy.SyAlert;
import se.obteza.humlan.database.sy.SyAlertCon;
import se.obteza.humlan.exceptions.BTJCreateFrameException;
import se.obteza.humlan.exceptions.ConnectionException;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;

public class ReadAlertFrame extends BookitJFrame
{
	private static final long serialVersionUID = 2682557823611125938L;

	private static Logger logger = Logger.getLogger(ReadAlertFrame.class);
	
	/**
	 * Column indexes shared by getValueAt, the renderer setup and the header and tooltip arrays.
	 */
	private static final int COL_READ = 0;
	private static final int COL_PRIO = 1;
	private static final int COL_TIME = 2;
	private static final int COL_MSG = 3;
	private static final int NO_OF_COL = 4;

	/**
	 * Alerts loaded by getValues; isAllRead scans this table after each selection to decide
	 * whether the alert signal can stop.
	 */
	private OrderedTable<Integer, SyAlertCon> valueOrdTab;
	
	private ImageIcon levelOneImage;
	private ImageIcon levelTwoImage;
	private ImageIcon levelThreeImage;

	private SyAlert syAlert;

	private JButton closeBtn = new JButton();
	private BookitJTextArea msgTxtArea = new BookitJTextArea("", 0, 0);

	private String[] alertTableHeaders;
	private String[] alertTableHeadersTooltip;

	private OrderedTableModel<Integer, SyAlertCon> alertTableModel;

	private DTOBaseJTable<Integer, SyAlertCon> alertTable;

	/**
	 * Set while the handler reselects a row itself, so the selection event that this causes is
	 * ignored instead of re-running the handler.
	 */
	private boolean disabelListner = false;

	public ReadAlertFrame() throws SQLException, ConnectionException, BTJCreateFrameException {

        // Initialize globalization functionality
        initBTJ();
        
        setLayout(new MigLayout("fill"));
        setVisible(false);
        
        this.alertTableModel = createAlertTableModel();
        this.alertTable = createAlertTable(this.alertTableModel);

        add(new JScrollPane(this.alertTable), "grow, pushy, w 500, h 270");
        add(new JScrollPane(this.msgTxtArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER), "grow, pushy, w 450, h 270, wrap");

        // Build the form
        this.msgTxtArea.setEditable(false);

        add(this.closeBtn, "span 2, align right");

        // Register the listeners
        SymAction lSymAction = new SymAction();

        this.closeBtn.addActionListener(lSymAction);

        pack();
        
        // Empties the table and text area before the first load.
        clearAll();

		// Load failures are reported in a dialog rather than stopping the frame from being built.
		try{
			setWaitCursor();
			fillValueMLst();
			setDefaultCursor();
		} catch (SQLException e) {
			displayExceptionDlg(e);
		}
		
		// Deferred so that focus is requested after the current event work, letting keyboard
		// selection start in the table.
		SwingUtilities.invokeLater(new Runnable() { public void run() { alertTable.requestFocusInWindow();; } });
	}

    private OrderedTableModel<Integer, SyAlertCon> createAlertTableModel() {
    	
    	OrderedTableModel<Integer, SyAlertCon> alertTabMdl =
    			new OrderedTableModel<Integer, SyAlertCon>
    	(new OrderedTable<Integer, SyAlertCon>(), alertTableHeaders)
        {
    		private static final long serialVersionUID = 1L;
			
    		@Override
    		public Object getValueAt(int rowIndex, int columnIndex)
    		{
    			// Rows are looked up by index through the model; a missing row yields an empty
    			// cell.
    			SyAlertCon syAlertCon = getAt(rowIndex);
    			
    			if (syAlertCon == null) return null;
    			// col: 0 = read, 1 = priority, 2, start time, 3 = msg
    			switch (columnIndex)
    			{
    			case COL_READ:
    				return syAlertCon.readbool;
    			case COL_PRIO:
    				// Priorities map to icons out of name order: 1 shows the warning icon, 2 the
    				// stop icon and 3 the shutdown icon; any other value shows no icon.
    				switch (syAlertCon.priorityint) {
    				case 1 : 
    					return levelTwoImage;
    				case 2: 
    					return levelOneImage;
    				case 3: 
    					return levelThreeImage;
    				}
    				return null;
    			case COL_TIME:
    				return Validate.formatDateTime(syAlertCon.startDate);
    			case COL_MSG:
    				// Priority 3 messages are wrapped in a localized shutdown template, with line
    				// breaks flattened to spaces to fit one cell and GlobalParams.ALERT_READ
    				// halved by integer division, so an odd value such as 7 gives "3".
    				if (syAlertCon.priorityint == 3)
    					return getString("txt_system_shutdown_msg", 
    							syAlertCon.msgStr.replace('\n', ' '), 
    							Integer.toString(GlobalParams.ALERT_READ / 2));
    				else
    					return syAlertCon.msgStr;
    			}
    			return null;
    		}
    		
            @Override
            public String getTooltipText(int rowIndex, int colIndex) 
            {
            	// The read column shows only a tick, so it gets no cell tooltip.
            	if (colIndex == COL_READ) return null;
            	return super.getTooltipText(rowIndex, colIndex);
            }
    		
            @Override
            public String getHeadToolTipText(int colIndex) 
            {
            	// initTexts sets header tooltips only for the read and priority columns; the other
            	// entries stay null.
            	return alertTableHeadersTooltip[colIndex];
            }
        };
    	
    	return alertTabMdl;
    }
    
    private DTOBaseJTable<Integer, SyAlertCon> createAlertTable(OrderedTableModel<Integer, SyAlertCon> model)
    {
    	DTOBaseJTable<Integer, SyAlertCon> table = new DTOBaseJTable<Integer, SyAlertCon>(model);

    	// Widths in column order: read, priority, start time, message.
    	table.setPreferredColumnWidths(
    			Arrays.asList(new Integer[]{30, 30, 100, 316}));
    	
    	table.getColumnModel().getColumn(COL_READ).setCellRenderer(new BooleanTickTableCellRenderer());
    		
    	table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    	table.clearSelection();
    	
    	table.toggleSorting(true);
    	
    	table.addPropertyChangeListener(new PropertyChangeListener() {
    		public void propertyChange(PropertyChangeEvent evt) {
    			
    			String propertyName = evt.getPropertyName();
    			
    			// Only selection changes reported by the table reach the handler; Enter actions do
    			// not.
    			if (!propertyName.equals("BOOKITJTABLE_ENTER_ACTION") &&
    					propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")) {
    				valueMLst_itemStateChanged();
    			}
    		}
    	});
    	
    	return table;
    }
    
	@Override
	public void initTexts()
	{	
		// Both header arrays are indexed by the column constants, so their order follows the
		// model.
		alertTableHeaders = new String[4];
		alertTableHeaders[COL_READ] = getString("head_read_short");
		alertTableHeaders[COL_PRIO] = getString("head_priority_short");
		alertTableHeaders[COL_TIME] = getString("head_start_time");
		alertTableHeaders[COL_MSG] = getString("head_message");
		
		alertTableHeadersTooltip = new String[4];
		alertTableHeadersTooltip[COL_READ] = getString("head_read");
		alertTableHeadersTooltip[COL_PRIO] = getString("head_priority");

		closeBtn.setText(getString("btn_close"));
	}

	@Override
	public void initBTJ() throws SQLException, ConnectionException, BTJCreateFrameException
	{
		super.initBTJ();

		// An icon that fails to load is logged at debug level; any icon not yet assigned when the
		// failure happens stays null, and its priority cells are then empty.
		try {
			levelOneImage = Tools.getImageIcon("/images/stop_transp.png");
			levelOneImage.setDescription(getSuperString("head_stop"));
			levelTwoImage = Tools.getImageIcon("/images/warning_transp.png");
			levelTwoImage.setDescription(getSuperString("txt_warning"));
			levelThreeImage = Tools.getImageIcon("images/finish.gif");
			levelThreeImage.setDescription(getSuperString("txt_system_shutdown"));
		} catch (Exception e)
		{
			logger.debug(e, e);
		}
			
		// The close button also serves as cancel, so both ways of dismissing the frame go through
		// it.
		setCloseBtn(closeBtn);
		setCancelBtn(closeBtn);

		// Created here because fillValueMLst, run later from the constructor, reads the alerts
		// through syAlert.
		dbConn = new DBConn(this);
		
		syAlert = new SyAlert(dbConn);
	}

    @Override
	public boolean canClose()
	{
		return true;
	}

	private boolean isAllRead()
	{
		// Returns true for an empty list; a single unread alert is enough to return false.
		boolean notRead = false;
		
		int size = valueOrdTab.size();
		for (int i = 0; i < size; i++)
		{
			SyAlertCon syAlertCon = valueOrdTab.getAt(i);
			if (syAlertCon.readbool == false) {
				notRead = true;
			}
		}
		return !notRead;
	}

	private void getValues() throws SQLException
	{
		valueOrdTab = syAlert.getAllAlerts();
	}
	
	private void clearAll()
	{	
		alertTableModel.clear();
		msgTxtArea.setText("");
	}

	/*
		Get data from the database table and place each value in the list.
	 */

	private void fillValueMLst() throws SQLException
	{
		alertTableModel.clear();
		getValues();
		int size = valueOrdTab.size();
		for (int i = 0; i < size; i++)
		{
			SyAlertCon syAlertCon = valueOrdTab.getAt(i);
			// An alert counts as already read when GlobalInfo does not list it as new, or when it
			// ended before the user logged in. For example, an alert that ended yesterday shows
			// ticked for a user who logged in today.
			if (!GlobalInfo.isNewAlert(syAlertCon.getId()) || 
					(syAlertCon.endDate != null && syAlertCon.endDate.before(GlobalInfo.getLoginDate())))
				syAlertCon.readbool = true;
		}
		alertTableModel.setData(valueOrdTab);
	}
	
	void valueMLst_itemStateChanged()
	{
		if (disabelListner) return;
		
		// The selected object and row are read before the refresh below, which may change the
		// selection.
		SyAlertCon syAlertCon = alertTable.getSelectedObject();
		int row = alertTable.getSelectedRow();
		
		if (syAlertCon != null)
		{
			if (syAlertCon.priorityint == 3) 
				msgTxtArea.setText(getString("txt_system_shutdown_msg", 
						syAlertCon.msgStr.replace('\n', ' '), 
						Integer.toString(GlobalParams.ALERT_READ / 2)));
			else
				msgTxtArea.setText(syAlertCon.msgStr);
			// Recorded in GlobalInfo so that the alert stays read the next time the list is
			// filled.
			GlobalInfo.putAlert(syAlertCon.getId());
			syAlertCon.readbool = true;
			// Repaints the tick. The full data change can drop the selection, so the row is
			// selected again below with the listener muted.
			alertTableModel.fireTableDataChanged();
			// Stops the main frame's alert signal only when every loaded alert is read.
			if (isAllRead()) GlobalInfo.getMainFrame().stopAlert();
			disabelListner = true;
			alertTable.selectRow(row, row);
			disabelListner = false;
		}
	}

	// -------------------------------------------------
	// ActionListener
	// -------------------------------------------------

	class SymAction implements ActionListener
	{
		@Override
		public void actionPerformed(ActionEvent event)
		{
			Object object = event.getSource();
			
			if (object == closeBtn)
				closeBtn_Action();
		}
	}
	
	void closeBtn_Action()
	{
		setWaitCursor();
		close();
		setDefaultCursor();
	}
}
