/*
 * Shows an undecorated pop-up list of facets, each a GroupByCon with a name and a hit count, and
 * passes the rows the user picks back to its parent frame. Rows come in through setData into an
 * ordered table model with two columns. Choosing, by the button or the table's enter action, hands
 * the selected row indices to the parent's setFacetData and then asks the parent to hide this
 * window. Closing or losing focus only asks the parent to hide it. The parent must be an
 * AdvSearchFrame, because the close, choose and deactivate paths all cast to it.
 */
package se.obteza.humlan.components;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.catalogue.AdvSearchFrame;
import se.obteza.humlan.components.tablemodel.BookitJTableModel;
import se.obteza.humlan.components.tablemodel.OrderedTableModel;
import se.obteza.humlan.database.ca.GroupByCon;
import se.obteza.humlan.services.Tools;
import se.obteza.humlan.util.OrderedTable;

/**
 * A window for selecting facets.
 * The parent frame must be an AdvSearchFrame, which receives the selected rows
 * and hides this window.
 */
public class FacetJWindow extends BookitJFrame{

    private static final long serialVersionUID = -1;


    private BookitJTable<Integer, GroupByCon> facetTable;
    private OrderedTableModel<Integer, GroupByCon> facetTableModel;
    private JScrollPane facetScrollPane;

    /**
     * Column headers for the model; index 1 is blanked in the constructor, so the array needs at
     * least two entries.
     */
    private String[] facetHeaders;

    private JButton closeBtn = new DefaultActionButton();
    private JButton chooseBtn = new DefaultActionButton();

    /**
     * While true, losing focus does not hide the window; set only around saveFrame in
     * btjFrame_KeyPress.
     */
    private boolean delayWindowDeactivate = false;

    public FacetJWindow(JFrame parent, String[] facetHeaders){
        super();

        this.setParentFrame(parent);

        this.setSize(200, 550);
        this.setLayout(new MigLayout("fill"));

        // Writes into the caller's array, not a copy, so the caller sees the blank header too;
        // arrays shorter than two throw ArrayIndexOutOfBoundsException.
        facetHeaders[1] = " ";

        // Must be set before createFacetTableModel runs, since the model is built from this field.
        this.facetHeaders = facetHeaders;

        closeBtn.setText(getSuperString("btn_close"));
        chooseBtn.setText(getSuperString("btn_choose"));

        facetTableModel = createFacetTableModel();
        facetTable = createFacetTable(facetTableModel);
        facetScrollPane = new JScrollPane(facetTable);

        // The scroll pane spans both cells and wraps, so the two buttons share the next row.
        this.add(facetScrollPane, "span 2, wrap");
        this.add(closeBtn);
        this.add(chooseBtn);

        // Stays disabled until the table reports a selection with at least one row.
        chooseBtn.setEnabled(false);

        this.setUndecorated(true);

        this.setCloseBtn(closeBtn);
        this.setCancelBtn(closeBtn);
        this.setIconImage(Tools.getImage("images/bookit32x32.png"));

        closeBtn.addActionListener(new CloseActionListener());
        chooseBtn.addActionListener(new ChooseActionListener());

    }

    @Override
    public boolean canClose(){
        return true;
    }

    @Override
    public void initTexts(){
    }

    public void setData(OrderedTable<Integer, GroupByCon> facetList){
        facetTableModel.setData(facetList);
    }

    public BookitJTable<Integer, GroupByCon> getFacetTable(){
        return facetTable;
    }

    /**
     * Listener class for closeBtn click action
     */
    private class CloseActionListener implements ActionListener{

        @Override
        public void actionPerformed(ActionEvent e) {
            // CLOSE BUTTON ON CLICK LISTENER

            Frame frame = getParentFrame();
            ((AdvSearchFrame)frame).hideFacet(getThis());
        }

    }

    /**
     * Listener class for chooseBtn click action
     */
    private class ChooseActionListener implements ActionListener{

        @Override
        public void actionPerformed(ActionEvent e) {
            // CHOOSE BUTTON ON CLICK LISTENER

            Frame frame = getParentFrame();
            ((AdvSearchFrame)frame).setFacetData(facetTable.getSelectedRows(), getThis());
            ((AdvSearchFrame)frame).hideFacet(getThis());
        }

    }

    /**
     * Gives the inner listener classes the window itself, since inside them this is the listener.
     */
    private FacetJWindow getThis(){
        return this;
    }

    /**
     * Called when the window loses focus, so clicking elsewhere closes the pop-up unless a save is
     * in progress.
     */
    protected void bTJFrame_WindowDeactivate(){
        if(delayWindowDeactivate)
            return;

        Frame frame = getParentFrame();
        ((AdvSearchFrame)frame).hideFacet(this);
    }

    @Override
    public void printFrame(){
        // Printing goes to the parent, which must be a BookitJFrame.
        Frame frame = getParentFrame();
        ((BookitJFrame)frame).printFrame();
    }

    private BookitJTable<Integer, GroupByCon> createFacetTable(BookitJTableModel<Integer, GroupByCon> model){
        BookitJTable<Integer, GroupByCon> table = new BookitJTable<Integer, GroupByCon>(model);

        table.addPropertyChangeListener(new PropertyChangeListener() {

            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();

                // Enter in the table acts like the choose button; a disabled button's model
                // ignores the press, so nothing fires when no row is selected.
                if(propertyName.equals("BOOKITJTABLE_ENTER_ACTION")){
                    chooseBtn.doClick();
                } else if(propertyName.equals("BOOKITJTABLE_TABLE_SELECTION_CHANGED")){
                    chooseBtn.setEnabled(facetTable.getSelectedRows().length > 0);
                } 
            }
        });

        // Widths for the facet name column and the narrow hit count column.
        table.setPreferredColumnWidths(Arrays.asList(new Integer[]{100, 20}));

        // Lets the user pick several facets at once with Ctrl or Shift.
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.toggleSorting(false);
        return table;
    }

    private OrderedTableModel<Integer, GroupByCon> createFacetTableModel(){
        return new OrderedTableModel<Integer, GroupByCon>(new OrderedTable<Integer, GroupByCon>(), facetHeaders){

            private static final long serialVersionUID = 1L;

            @Override
            public Object getValueAt(int rowIndex, int columnIndex) {
                // Returns null for the whole cell when the model has no entry at that row.
                GroupByCon facetCon = getAt(rowIndex);

                if (facetCon == null)
                    return null;

                Object obj = null;
                // Column 0 gives the group-by name and column 1 the hit count; any other column
                // gives null.
                switch(columnIndex){
                    case 0:
                        obj = facetCon.getGroupByName();
                    break;
                    case 1:
                        obj = facetCon.getNofHits();
                    break;
                    default:

                }

                return obj;
            }

            @Override
            public String getTooltipText(int rowIndex, int colIndex) {
                return super.getTooltipText(rowIndex, colIndex);
            }

        };
    }

    @Override
    public void btjFrame_KeyPress(KeyEvent evt){
        // Ctrl+Shift+S without Alt saves the frame. The flag keeps a focus loss during the save
        // from hiding the window. After the flag is cleared, the deactivate handler is called
        // directly, so the window still hides once the save is done.
        if(evt.getKeyCode() == KeyEvent.VK_S && evt.isControlDown() && evt.isShiftDown() && !evt.isAltDown()){
            delayWindowDeactivate = true;
            facetTable.requestFocusInWindow();
            saveFrame();
            delayWindowDeactivate = false;
            bTJFrame_WindowDeactivate();
        } else { 
            super.btjFrame_KeyPress(evt);
        }
    }
}
