/*
 * Shows every cataloguing template in a list, preselects the ones already linked to one staff
 * user, and on OK writes the chosen template ids back through CaUserTemplate. The constructor
 * builds the layout and then calls fillTemplates, which loads the templates into templateOrdTab in
 * the same order as the list rows. okBtn_Action depends on that order to turn list indices back
 * into template ids. Both buttons report to the parent through dlgCallback: OK sends Boolean.TRUE
 * after a successful save and Cancel sends null.
 */
package se.obteza.humlan.administration;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import se.obteza.humlan.components.BookitJDialog;
import se.obteza.humlan.components.DefaultActionButton;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ca.template.CaUserTemplate;
import se.obteza.humlan.database.ca.template.CaUserTemplateCon;
import se.obteza.humlan.util.OrderedTable;

/**
 * Dialog to choose the cataloguing templates a staff user may use.
 * Saves the choice itself and answers the parent with Boolean.TRUE (null on cancel).
 */
public class TemplateDlg extends BookitJDialog {

    private static final long serialVersionUID = 1L;

    private CaUserTemplate caUserTemplate;
    private String userIdStr;
    /**
     * Maps template id to name in list order, so row i of templateList shows the value at position
     * i here; fillTemplates replaces it.
     */
    private OrderedTable<Integer, String> templateOrdTab = new OrderedTable<Integer, String>();

    private JLabel userLbl = new JLabel();
    private JLabel templateLbl = new JLabel();
    private JList<String> templateList = new JList<String>();

    private JButton okBtn = new DefaultActionButton();
    private JButton cancelBtn = new DefaultActionButton();

    public TemplateDlg(JFrame parent, boolean modal, DBConn dbConn, String userIdStr) {
        super(parent, modal);
        // fillTemplates, called at the end of the constructor, reads through this helper, so it
        // must exist first.
        this.caUserTemplate = new CaUserTemplate(dbConn);
        this.userIdStr = userIdStr;

        setLayout(new MigLayout("fill"));
        userLbl.setFont(boldFontS);
        add(userLbl, "wrap");
        add(templateLbl, "wrap");
        add(new JScrollPane(templateList), "w 300, h 250, grow, push, wrap");
        add(okBtn, "split 2, align right");
        add(cancelBtn);

        SymAction lSymAction = new SymAction();
        okBtn.addActionListener(lSymAction);
        cancelBtn.addActionListener(lSymAction);

        initBTJ();
        fillTemplates();
        pack();
    }

    public void initTexts() {
        setTitle(getString("title_user_templates"));
        templateLbl.setText(getString("lbl_templates"));
        okBtn.setText(getString("btn_ok"));
        cancelBtn.setText(getString("btn_cancel"));
    }

    public void initBTJ() {
        super.initBTJ();
        setCloseBtn(okBtn);
        setCancelBtn(cancelBtn);
    }

    /** Lists all templates and selects the ones the user may use. */
    private void fillTemplates() {
        userLbl.setText(userIdStr);
        try {
            templateOrdTab = caUserTemplate.getAllTemplates();
            // Names are copied by position, so list row i and table position i name the same
            // template.
            String[] names = new String[templateOrdTab.size()];
            for (int i = 0; i < names.length; i++)
                names[i] = templateOrdTab.getAt(i);
            templateList.setListData(names);

            List<Integer> indices = new ArrayList<Integer>();
            Iterator<CaUserTemplateCon> it = caUserTemplate.getAllForUser(userIdStr, null, null).getValues();
            while (it.hasNext()) {
                // Each template linked to the user is mapped from its id to its list row. An id
                // missing from templateOrdTab gives -1 and is skipped: links to ids 5 and 9, with
                // only 5 listed, select one row.
                int index = templateOrdTab.indexOf(it.next().getCaTemplateId());
                if (index >= 0)
                    indices.add(index);
            }
            templateList.setSelectedIndices(indices.stream().mapToInt(Integer::intValue).toArray());
        } catch (SQLException e) {
            // If getAllTemplates fails, templateOrdTab stays empty and so does the list. If only
            // getAllForUser fails, the names show with none selected.
            displayExceptionDlg(e);
        }
        // This runs after the try, so OK is the default button even when loading failed.
        setDefaultBtn(okBtn);
    }

    /** Saves the chosen templates for the user. */
    private void okBtn_Action() {
        StringBuilder sb = new StringBuilder();
        // Joins the ids of the selected rows with commas, so rows 0 and 2 holding ids 5 and 9 give
        // "5,9". With no row selected, an empty string is saved.
        for (int index : templateList.getSelectedIndices()) {
            if (sb.length() > 0)
                sb.append(',');
            sb.append(templateOrdTab.getKeyAt(index));
        }
        try {
            caUserTemplate.setTemplatesForUser(userIdStr, sb.toString());
            // The parent is told only after the save returns; on SQLException the dialog stays
            // open with the error shown.
            parentFrame.dlgCallback(Boolean.TRUE, getDialogType(), this);
        } catch (SQLException e) {
            displayExceptionDlg(e);
        }
    }

    /**
     * Sends OK to okBtn_Action and Cancel straight to the parent with null, so cancelling saves
     * nothing.
     */
    class SymAction implements ActionListener {
        public void actionPerformed(ActionEvent event) {
            Object object = event.getSource();
            if (object == okBtn)
                okBtn_Action();
            else if (object == cancelBtn)
                parentFrame.dlgCallback(null, getDialogType(), TemplateDlg.this);
        }
    }
}
