/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ge_addr (addresses, e-mail senders and contacts of organisation units).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ge_addr (see {@link Call} for the convention). */
public class PkgGeAddr {
    private static final String ADDR = "SELECT a.ge_addr_id, a.name, a.descr, a.address, a.city, a.post_code, a.ci_country_id, a.phone,"
            + " a.fax, a.email_address, a.info, a.create_datetime, a.sy_user_id_create, a.modify_datetime, a.sy_user_id_modify FROM ge_addr a ";

    /** 1 cursor of the addresses of account organisation 2 and its units. */
    public void get_all_for_account_org(Call c) throws SQLException {
        c.cursor(1, ADDR + "JOIN ge_org o ON o.ge_org_id = a.ge_org_id WHERE o.ge_org_id = ? OR o.ge_org_id_parent = ? ORDER BY a.descr",
                c.in(2), c.in(2));
    }

    /** IN 1 account organisation, 2 name, 3 description, 4 address, 5 city, 6 post code, 7 country, 8 phone, 9 fax, 10 e-mail, 11 info; OUT 12 id. */
    public void do_insert(Call c) throws SQLException {
        check(c, 2);
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO ge_addr (ge_addr_id, ge_org_id, name, descr, address, city, post_code, ci_country_id, phone, fax,"
                + " email_address, info, create_datetime, sy_user_id_create) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?)",
                id, c.in(1), c.in(2), c.in(3), c.in(4), c.in(5), c.in(6), c.in(7), c.in(8), c.in(9), c.in(10), c.in(11), c.user());
        c.out(12, id);
    }

    /** IN 1 the address, 2..11 as do_insert. */
    public void do_update(Call c) throws SQLException {
        check(c, 2);
        c.update("UPDATE ge_addr SET name = ?, descr = ?, address = ?, city = ?, post_code = ?, ci_country_id = ?, phone = ?, fax = ?,"
                + " email_address = ?, info = ?, modify_datetime = CURRENT_TIMESTAMP, sy_user_id_modify = ? WHERE ge_addr_id = ?",
                c.in(2), c.in(3), c.in(4), c.in(5), c.in(6), c.in(7), c.in(8), c.in(9), c.in(10), c.in(11), c.user(), c.in(1));
    }

    private void check(Call c, int first) throws SQLException {
        if (c.str(first) == null || c.str(first).trim().isEmpty() || c.str(first + 1) == null || c.str(first + 1).trim().isEmpty()) {
            c.fail(50650, "Name and description of the address are required");
        }
    }

    /** IN 1 the address. */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM ge_addr WHERE ge_addr_id = ?", c.in(1));
    }

    /** 1 cursor of the address of type 5 of circulation unit 4, else of branch 3, else of account organisation 2. */
    public void get_addr_for_addr_type(Call c) throws SQLException {
        Object unitOrg = c.value("SELECT ge_org_id FROM ci_unit WHERE ci_unit_id = ?", c.in(4));
        c.cursor(1, ADDR + "WHERE a.ge_addr_type_id = ? AND a.ge_org_id IN (?, ?, ?) ORDER BY CASE a.ge_org_id WHEN ? THEN 1 WHEN ? THEN 2"
                + " ELSE 3 END FETCH FIRST 1 ROWS ONLY", c.in(5), unitOrg, c.in(3), c.in(2), unitOrg, c.in(3));
    }

    /** IN 1 account organisation, 2 branch, 3 circulation unit, 4 contact type; OUT 5 first name, 6 surname, 7 e-mail, 8 phone. */
    public void get_contact_for_contact_type(Call c) throws SQLException {
        Object[] row = c.row("SELECT u.first_name, u.surname, u.email_addr, u.phone FROM ge_contact k JOIN sy_user u ON u.sy_user_id = k.sy_user_id"
                + " WHERE k.contact_type_id = ? AND k.ge_org_id IN (?, ?) ORDER BY CASE k.ge_org_id WHEN ? THEN 1 ELSE 2 END"
                + " FETCH FIRST 1 ROWS ONLY", c.in(4), c.in(2), c.in(1), c.in(2));
        for (int i = 0; row != null && i < row.length; i++) {
            c.out(i + 5, row[i]);
        }
    }

    /** IN 1 account organisation, 2 branch, 3 circulation unit, 4 e-mail type, 5 to borrowers; OUT 6 sender, 7 reply-to, 8 recipients. */
    public void get_email_addresses(Call c) throws SQLException {
        Object[] row = c.row("SELECT sender, reply_to, recipients FROM ge_email_addr WHERE email_type_id = ? AND ge_org_id IN (?, ?)"
                + " ORDER BY CASE ge_org_id WHEN ? THEN 1 ELSE 2 END FETCH FIRST 1 ROWS ONLY", c.in(4), c.in(2), c.in(1), c.in(2));
        if (row == null) {
            c.fail(50651, "No e-mail address is set up for this kind of e-mail");
        }
        c.out(6, row[0]);
        c.out(7, row[1]);
        c.out(8, row[2]);
    }
}
