/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ge_external_transport (transports of messages to outside parties).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ge_external_transport (see {@link Call} for the convention). */
public class PkgGeExternalTransport {
    private static final String COLUMNS = "ge_org_id, party_from, party_from_type, party_from_detail, party_from_detail_type, party_to,"
            + " party_to_type, party_to_detail, party_to_detail_type, receiver_ref, receiver_ref_detail, service_organization,"
            + " service_process, service_doc_name, url, url_external, send_email, email_addr, approval_required, ftp_host, ftp_user,"
            + " ftp_password, ftp_type, ftp_folder_import, ftp_folder_export, ftp_port";

    /** 1 cursor of the transports of account organisation 2. */
    public void get_all_for_account(Call c) throws SQLException {
        c.cursor(1, "SELECT t.ge_external_transport_id, t." + COLUMNS.replace(", ", ", t.") + ", o.name AS ge_org_name,"
                + " t.create_datetime, t.sy_user_id_create, t.modify_datetime, t.sy_user_id_modify FROM ge_external_transport t"
                + " LEFT JOIN ge_org o ON o.ge_org_id = t.ge_org_id WHERE t.ge_org_id_account = ? ORDER BY o.name, t.party_to",
                c.in(2));
    }

    /** IN 1..26 the transport (ge_org_id first); OUT 27 the new id. */
    public void do_insert(Call c) throws SQLException {
        if (c.in(1) == null) {
            c.fail(50640, "The organisation unit of the transport is required");
        }
        Object account = c.value("SELECT COALESCE(CASE WHEN ge_org_type_id = 1 THEN ge_org_id END, ge_org_id_parent) FROM ge_org"
                + " WHERE ge_org_id = ?", c.in(1));
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        Object[] args = new Object[29];
        args[0] = id;
        args[1] = account;
        for (int i = 1; i <= 26; i++) {
            args[i + 1] = c.in(i);
        }
        args[28] = c.user();
        c.update("INSERT INTO ge_external_transport (ge_external_transport_id, ge_org_id_account, " + COLUMNS
                + ", create_datetime, sy_user_id_create) VALUES (?, ?" + ", ?".repeat(26) + ", CURRENT_TIMESTAMP, ?)", args);
        c.out(27, id);
    }

    /** IN 1 the transport, 2..27 its values. */
    public void do_update(Call c) throws SQLException {
        Object[] args = new Object[28];
        for (int i = 2; i <= 27; i++) {
            args[i - 2] = c.in(i);
        }
        args[26] = c.user();
        args[27] = c.in(1);
        c.update("UPDATE ge_external_transport SET " + COLUMNS.replace(",", " = ?,") + " = ?, modify_datetime = CURRENT_TIMESTAMP,"
                + " sy_user_id_modify = ? WHERE ge_external_transport_id = ?", args);
    }

    /** IN 1 the transport. */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM ge_external_transport WHERE ge_external_transport_id = ?", c.in(1));
    }
}
