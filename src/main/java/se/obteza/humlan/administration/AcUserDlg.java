/*
 * Dialog that picks, for one AcUserCon, which organisation units and accounts it may use, from two
 * multi-select lists. Call order matters: the caller passes the full tables through setOrgOrdTab
 * and setAcctOrdTab, then the user through setData, which selects the rows whose keys the user
 * already holds. On OK, getData writes the selected keys back into that same AcUserCon as
 * comma-separated strings and hands it to the parent frame's dlgCallback; Cancel hands back null.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.ac.AcUserCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog to choose the organisation units and funding accounts an acquisition user may use.
 * Nothing chosen in a list means no restriction.
 */
public class AcUserDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;

    /**
     * Set by setData and changed in place by getData, so the caller's own object receives the new
     * id strings.
     */
    private AcUserCon acUserCon;
    /**
     * The full choosable tables; their row order is the list row order, which is how selected rows
     * map back to keys. They start empty, so select picks nothing until they are set.
     */
    private OrderedTable<Integer, String> orgOrdTab = new OrderedTable<Integer, String>();
    private OrderedTable<Integer, String> acctOrdTab = new OrderedTable<Integer, String>();

    private JLabel userLbl = new JLabel();
    private JLabel orgLbl = new JLabel();
    private JLabel acctLbl = new JLabel();
    private JList<String> orgList = new JList<String>();
    private JList<String> acctList = new JList<String>();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    public AcUserDlg(JFrame parent, boolean modal) {
        super(parent, modal);

        // Two-column grid: the user name across both columns, then the two labels, then the two
        // scrolling lists side by side, then the buttons right-aligned in the last row.
        setLayout(new MigLayout("fill"));
        userLbl.setFont(boldFontS);
        add(userLbl, "span 2, wrap");
        add(orgLbl);
        add(acctLbl, "wrap");
        add(new JScrollPane(orgList), "w 250, h 250, grow, push");
        add(new JScrollPane(acctList), "w 250, h 250, grow, push, wrap");
        add(okBtn, "span 2, split 2, align right");
        add(cancelBtn);

        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        initBTJ();
        pack();
    }

    public void initTexts() {
        setTitle(getString("title_ac_user"));
        orgLbl.setText(getString("lbl_allowed_units"));
        acctLbl.setText(getString("lbl_allowed_accounts"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
    }

    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /** All organisation units that can be chosen. */
    public void setOrgOrdTab(OrderedTable<Integer, String> orgOrdTab) {
        this.orgOrdTab = orgOrdTab;
        // Row i of the list shows the value at position i of the table, the same position select
        // and joinSelected use.
        orgList.setListData(toArray(orgOrdTab));
    }

    /** All funding accounts that can be chosen. */
    public void setAcctOrdTab(OrderedTable<Integer, String> acctOrdTab) {
        this.acctOrdTab = acctOrdTab;
        acctList.setListData(toArray(acctOrdTab));
    }

    private String[] toArray(OrderedTable<Integer, String> ordTab) {
        String[] arr = new String[ordTab.size()];
        for (int i = 0; i < arr.length; i++)
            arr[i] = ordTab.getAt(i);
        return arr;
    }

    public void setDlgInfo(Object data, int type) {
        super.setDlgInfo(data, type);
        setDefaultBtn(okBtn);
    }

    /** Selects the units and accounts the user may use now. */
    public void setData(Object data) {
        super.setData(data);
        acUserCon = (AcUserCon) data;
        userLbl.setText(acUserCon.userIdStr);
        // Needs the full tables set first. Example: unit keys 3, 5, 9 in table order and a user
        // holding 5 and 9 selects rows 1 and 2.
        select(orgList, orgOrdTab, acUserCon.orgOrdTab);
        select(acctList, acctOrdTab, acUserCon.acctOrdTab);
    }

    private void select(JList<String> list, OrderedTable<Integer, String> all, OrderedTable<Integer, String> chosen) {
        List<Integer> indices = new ArrayList<Integer>();
        for (int i = 0; i < all.size(); i++) {
            // A null table of chosen keys leaves the list with nothing selected.
            if (chosen != null && chosen.containsKey(all.getKeyAt(i)))
                indices.add(i);
        }
        // Replaces any earlier selection, so a second setData does not add to the first.
        list.setSelectedIndices(indices.stream().mapToInt(Integer::intValue).toArray());
    }

    public Object getData() {
        // Requires setData to have run, since it writes into that AcUserCon; the current
        // selections become the new id strings.
        acUserCon.orgIdStr = joinSelected(orgList, orgOrdTab);
        acUserCon.acctIdStr = joinSelected(acctList, acctOrdTab);
        return acUserCon;
    }

    /** The ids of the selected rows, separated by commas. */
    private String joinSelected(JList<String> list, OrderedTable<Integer, String> all) {
        StringBuilder sb = new StringBuilder();
        // Selected indices come in ascending order, so rows 0 and 2 with keys 7 and 12 give
        // "7,12"; with nothing selected the result is an empty string.
        for (int index : list.getSelectedIndices()) {
            if (sb.length() > 0)
                sb.append(',');
            sb.append(all.getKeyAt(index));
        }
        return sb.toString();
    }

    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            // OK reads the selections through getData before calling back, and Cancel passes null
            // so the caller can tell the two apart; events from any other source are ignored.
            if (object == okBtn)
                parentFrame.dlgCallback(getData(), getDialogType(), AcUserDlg.this);
            else if (object == cancelBtn)
                parentFrame.dlgCallback(null, getDialogType(), AcUserDlg.this);
        }
    }
}
