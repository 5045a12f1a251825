/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_copy_label (labels (barcodes) of copies: the copy's own label and further ones).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_copy_label (see {@link Call} for the convention). */
public class PkgCaCopyLabel {
    private static final String COPY_OF_LABEL = "SELECT p.ca_copy_id, p.ca_catalog_id, k.main_entry FROM ca_copy p"
            + " LEFT JOIN ca_catalog k ON k.ca_catalog_id = p.ca_catalog_id WHERE p.label = ?"
            + " OR p.ca_copy_id = (SELECT ca_copy_id FROM ca_copy_label WHERE label = ?)";

    /** 1 cursor (label) of all labels of the copy with label 2; OUT 3 copy, 4 catalogue record, 5 main entry. */
    public void get_info(Call c) throws SQLException {
        Object[] copy = c.row(COPY_OF_LABEL, c.str(2), c.str(2));
        if (copy == null) {
            throw c.fail(50332, "No copy has the label " + c.str(2));
        }
        c.cursor(1, "SELECT label FROM ca_copy WHERE ca_copy_id = ? UNION ALL SELECT label FROM ca_copy_label WHERE ca_copy_id = ?",
                copy[0], copy[0]);
        c.out(3, copy[0]);
        c.out(4, copy[1]);
        c.out(5, copy[2]);
    }

    /** IN 1 copy, 2 new label. */
    public void do_insert(Call c) throws SQLException {
        if (c.str(2) == null || c.str(2).trim().isEmpty()) {
            throw c.fail(50700, "The label is required");
        }
        if (c.row(COPY_OF_LABEL, c.str(2), c.str(2)) != null) {
            throw c.fail(50701, "The label " + c.str(2) + " is already in use");
        }
        c.update("INSERT INTO ca_copy_label (ca_copy_label_id, ca_copy_id, label) VALUES (NEXT VALUE FOR adm_seq, ?, ?)", c.in(1), c.str(2));
    }

    /** IN 1 label; when it is the copy's own label, another of its labels takes its place. */
    public void do_delete(Call c) throws SQLException {
        if (c.update("DELETE FROM ca_copy_label WHERE label = ?", c.str(1)) > 0) {
            return;
        }
        Object[] other = c.row("SELECT l.ca_copy_label_id, l.label FROM ca_copy p JOIN ca_copy_label l ON l.ca_copy_id = p.ca_copy_id"
                + " WHERE p.label = ? FETCH FIRST 1 ROWS ONLY", c.str(1));
        if (other == null) {
            throw c.fail(50702, "A copy must keep one label");
        }
        c.update("DELETE FROM ca_copy_label WHERE ca_copy_label_id = ?", other[0]);
        c.update("UPDATE ca_copy SET label = ? WHERE label = ?", other[1], c.str(1));
    }

    /** IN 1 label; OUT 2 the catalogue record of its copy. */
    public void get_catalog_id(Call c) throws SQLException {
        Object[] copy = c.row(COPY_OF_LABEL, c.str(1), c.str(1));
        if (copy == null) {
            throw c.fail(50332, "No copy has the label " + c.str(1));
        }
        c.out(2, copy[1]);
    }

    /** IN 1 account organisation; OUT 2 the next free generated label (A-number). */
    public void get_next_a_label(Call c) throws SQLException {
        int no = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        while (c.row(COPY_OF_LABEL, "A" + no, "A" + no) != null) {
            no = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        }
        c.out(2, "A" + no);
    }

    /**
     * IN 1 account organisation, 2 area, 3 label, 4 title no, 5 catalogue record, 6 supplier; OUT 7 copy (null when the label
     * is new), 8 catalogue record, 9 main entry, 10 flag, 11 label type, 12 order.
     */
    public void check_label(Call c) throws SQLException {
        if (c.str(3) == null || c.str(3).trim().isEmpty()) {
            throw c.fail(50332, "The label is required");
        }
        Object[] copy = c.row(COPY_OF_LABEL, c.str(3), c.str(3));
        if (copy != null) {
            c.out(7, copy[0]);
            c.out(8, copy[1]);
            c.out(9, copy[2]);
        } else if (c.num(2) != null && c.num(2) == 2) { // acquisition: the record of the order's title number
            Object[] rec = c.row("SELECT ca_catalog_id, main_entry FROM ca_catalog WHERE title_no = ?", c.str(4));
            if (rec == null) {
                throw c.fail(50587, "The order's record has no title number");
            }
            c.out(8, rec[0]);
            c.out(9, rec[1]);
        } else {
            c.out(8, c.in(5));
            c.out(9, c.value("SELECT main_entry FROM ca_catalog WHERE ca_catalog_id = ?", c.in(5)));
        }
        c.out(10, 1);
        c.out(11, 1);
        c.out(12, 0);
    }
}
