/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ci_update_from_ext (borrower import
 * files in the spool/spar folder of the server).
 */
package standin.oracle.pkg;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Blob;
import java.sql.Date;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import com.opencsv.CSVParserBuilder;
import com.opencsv.CSVReader;
import com.opencsv.CSVReaderBuilder;

import standin.oracle.Call;

/** Handlers of pkg_ci_update_from_ext (see {@link Call} for the convention). */
public class PkgCiUpdateFromExt {

    /** Transaction type of a row that removes the borrower's account. */
    private static final int REMOVE = 3;

    /**
     * IN 1 "/" + name of a file in the spool/spar folder, 2 account organisation, 3 user. Each row of
     * the file (ISO-8859-1, separated by ';' or ',', 22 columns: transaction type, so sec no, birth date,
     * first name, surname, street, care of, post code, city, home phone, mobile, e-mail, category code,
     * group code, extra 1 code, extra 2 code, pin code, card, unit, class, new so sec no, consented)
     * creates or changes the borrower with the number and the account (in the file's unit, else the importing
     * user's); type 3 removes the account.
     */
    public void start_update(Call c) throws SQLException {
        String name = c.str(1) == null ? "" : c.str(1).replaceFirst("^/", "");
        Object content = c.value("SELECT content FROM sy_server_file WHERE dir LIKE '%spool/spar' AND name = ?", name);
        if (content == null) {
            throw c.fail(50117, "The import file " + name + " is not in the spool folder.");
        }
        byte[] bytes = content instanceof Blob ? ((Blob) content).getBytes(1, (int) ((Blob) content).length()) : (byte[]) content;
        String text = new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
        String first = text.split("\n", 2)[0];
        char sep = first.chars().filter(ch -> ch == ';').count() >= first.chars().filter(ch -> ch == ',').count() ? ';' : ',';
        Integer org = c.num(2);
        int rowNo = 0;
        try (CSVReader reader = new CSVReaderBuilder(new InputStreamReader(new ByteArrayInputStream(bytes),
                java.nio.charset.StandardCharsets.ISO_8859_1)).withCSVParser(new CSVParserBuilder().withSeparator(sep).build()).build()) {
            String[] row;
            while ((row = reader.readNext()) != null) {
                rowNo++;
                if (row.length < 22) {
                    throw c.fail(50118, "Row " + rowNo + " of " + name + " has " + row.length + " columns, not 22.");
                }
                importRow(c, org, rowNo, row);
            }
        } catch (IOException e) {
            throw c.fail(50119, "The import file " + name + " cannot be read: " + e.getMessage());
        }
    }

    private void importRow(Call c, Integer org, int rowNo, String[] row) throws SQLException {
        String soSecNo = value(row[1]);
        String digits = PkgCiBorr.digits(soSecNo);
        if (digits == null || digits.length() != 10) {
            throw c.fail(50120, "Row " + rowNo + ": the social security number is missing or wrong.");
        }
        Object borrId = c.value("SELECT ci_borr_id FROM ci_borr WHERE REPLACE(REPLACE(so_sec_no, '-', ''), '+', '') = ?", digits);
        Integer type = value(row[0]) == null ? null : Integer.valueOf(value(row[0]));
        if (type != null && type == REMOVE) {
            if (borrId != null) {
                c.update("DELETE FROM ci_borr_account WHERE ci_borr_id = ? AND ge_org_id = ?", borrId, org);
            }
            return;
        }
        Integer cat = code(c, org, "cat", row[12], rowNo);
        if (cat == null) {
            throw c.fail(50121, "Row " + rowNo + ": the borrower category is missing.");
        }
        String formatted = digits.substring(0, 6) + "-" + digits.substring(6);
        Date birth = birthDate(value(row[2]), digits);
        if (borrId == null) {
            borrId = PkgCiBorr.nextId(c);
            c.update("INSERT INTO ci_borr (ci_borr_id, first_name, surname, so_sec_no, date_of_birth, pin_code, borr_import,"
                    + " has_consented, sy_user_id_create) VALUES (?, ?, ?, ?, ?, ?, 1, ?, ?)", borrId, value(row[3]),
                    value(row[4]), formatted, birth, value(row[16]), value(row[21]) == null ? 0 : Integer.valueOf(value(row[21])),
                    c.user());
        } else {
            c.update("UPDATE ci_borr SET first_name = COALESCE(?, first_name), surname = COALESCE(?, surname),"
                    + " date_of_birth = COALESCE(?, date_of_birth), pin_code = COALESCE(?, pin_code),"
                    + " modify_datetime = CURRENT_TIMESTAMP, sy_user_id_modify = ? WHERE ci_borr_id = ?",
                    value(row[3]), value(row[4]), birth, value(row[16]), c.user(), borrId);
        }
        if (value(row[20]) != null) {
            String newDigits = PkgCiBorr.digits(value(row[20]));
            c.update("UPDATE ci_borr SET so_sec_no = ? WHERE ci_borr_id = ?",
                    newDigits.substring(0, 6) + "-" + newDigits.substring(6), borrId);
        }
        Object unit = value(row[18]) == null ? c.value("SELECT ge_org_id_unit FROM sy_user WHERE sy_user_id = ?", c.str(3))
                : c.value("SELECT ge_org_id FROM ge_org WHERE UPPER(name) = UPPER(?) AND ge_org_type_id = 5", value(row[18]));
        if (c.value("SELECT 1 FROM ci_borr_account WHERE ci_borr_id = ? AND ge_org_id = ?", borrId, org) == null) {
            c.update("INSERT INTO ci_borr_account (ci_borr_id, ge_org_id, valid_to_date) VALUES (?, ?, DATEADD('YEAR', 3, CURRENT_DATE))",
                    borrId, org);
        }
        c.update("UPDATE ci_borr_account SET ci_borr_cat_id = ?, ci_borr_grp_id = ?, ci_borr_extra_1_id = ?,"
                + " ci_borr_extra_2_id = ?, ge_org_id_unit = COALESCE(?, ge_org_id_unit) WHERE ci_borr_id = ? AND ge_org_id = ?",
                cat, code(c, org, "grp", row[13], rowNo), code(c, org, "extra_1", row[14], rowNo),
                code(c, org, "extra_2", row[15], rowNo), unit, borrId, org);
        if (value(row[5]) != null && c.value("SELECT 1 FROM ci_borr_addr WHERE ci_borr_id = ? AND active = 1 AND street_addr = ?"
                + " AND COALESCE(post_code, ' ') = COALESCE(?, ' ')", borrId, value(row[5]), value(row[7])) == null) {
            int addrId = PkgCiBorr.nextId(c);
            c.update("UPDATE ci_borr_addr SET active = 0 WHERE ci_borr_id = ?", borrId);
            c.update("INSERT INTO ci_borr_addr (ci_borr_addr_id, ci_borr_id, ci_country_id, care_of, street_addr, post_code, city)"
                    + " VALUES (?, ?, (SELECT MIN(ci_country_id) FROM ci_country), ?, ?, ?, ?)", addrId, borrId, value(row[6]),
                    value(row[5]), value(row[7]), value(row[8]));
            c.update("UPDATE ci_borr_account SET ci_borr_addr_id = ? WHERE ci_borr_id = ?", addrId, borrId);
        }
        for (int col = 9; col <= 10; col++) {
            if (value(row[col]) != null && c.value("SELECT 1 FROM ci_borr_phone WHERE ci_borr_id = ? AND active = 1"
                    + " AND local_code = ?", borrId, value(row[col])) == null) {
                c.update("INSERT INTO ci_borr_phone (ci_borr_phone_id, ci_borr_id, ci_country_id, local_code, sms)"
                        + " VALUES (?, ?, (SELECT MIN(ci_country_id) FROM ci_country), ?, ?)", PkgCiBorr.nextId(c), borrId,
                        value(row[col]), col == 10 ? 1 : 0);
            }
        }
        if (value(row[11]) != null && c.value("SELECT 1 FROM ci_borr_email WHERE ci_borr_id = ? AND active = 1"
                + " AND UPPER(email_addr) = UPPER(?)", borrId, value(row[11])) == null) {
            c.update("INSERT INTO ci_borr_email (ci_borr_email_id, ci_borr_id, ge_org_id, email_addr) VALUES (?, ?, ?, ?)",
                    PkgCiBorr.nextId(c), borrId, org, value(row[11]));
        }
        if (value(row[17]) != null && c.value("SELECT 1 FROM ci_borr_card WHERE ci_borr_card_id = ? AND ci_borr_id = ?",
                value(row[17]), borrId) == null) {
            PkgCiBorrCard.insert(c, value(row[17]), ((Number) borrId).intValue(), null, null);
        }
    }

    /** The id an import code stands for, null for an empty column; an unknown code fails. */
    private static Integer code(Call c, Integer org, String kind, String column, int rowNo) throws SQLException {
        if (value(column) == null) {
            return null;
        }
        Object id = c.value("SELECT target_id FROM ci_borr_ext_code WHERE kind = ? AND ge_org_id = ? AND name = ?",
                kind, org, value(column));
        if (id == null) {
            throw c.fail(50122, "Row " + rowNo + ": the " + kind + " code " + value(column) + " is not defined.");
        }
        return ((Number) id).intValue();
    }

    /** The birth date of the column (yyyy-MM-dd or yyyyMMdd), else from the number (YYMMDD, the last 100 years). */
    private static Date birthDate(String column, String digits) {
        try {
            if (column != null) {
                return new Date(new SimpleDateFormat(column.contains("-") ? "yyyy-MM-dd" : "yyyyMMdd").parse(column).getTime());
            }
            SimpleDateFormat yyMMdd = new SimpleDateFormat("yyMMdd");
            yyMMdd.setLenient(false);
            return new Date(yyMMdd.parse(digits.substring(0, 6)).getTime());
        } catch (ParseException e) {
            return null;
        }
    }

    private static String value(String column) {
        return column == null || column.trim().length() == 0 ? null : column.trim();
    }
}
