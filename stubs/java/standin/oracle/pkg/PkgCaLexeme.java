/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_lexeme (lexemes (qualifiers)).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_ca_lexeme (see {@link Call} for the convention). */
public class PkgCaLexeme {
    /** 1 cursor of the lexemes of area 2 and type 3 (null = all). */
    public void get_all(Call c) throws SQLException {
        c.cursor(1, "SELECT l.ca_lexeme_id, l.lexeme_code, l.note, l.name_search_sugg, l.ca_lexeme_area_id, a.name AS lexeme_area_name,"
                + " l.ca_lexeme_type_id, t.name AS lexeme_type_name, l.authorize, l.signature, l.fuzzy, l.create_datetime,"
                + " l.sy_user_id_create, l.modify_datetime, l.sy_user_id_modify FROM ca_lexeme l"
                + " LEFT JOIN ca_lexeme_area a ON a.ca_lexeme_area_id = l.ca_lexeme_area_id"
                + " LEFT JOIN ca_lexeme_type t ON t.ca_lexeme_type_id = l.ca_lexeme_type_id"
                + " WHERE (? IS NULL OR l.ca_lexeme_area_id = ?) AND (? IS NULL OR l.ca_lexeme_type_id = ?) ORDER BY l.lexeme_code",
                c.in(2), c.in(2), c.in(3), c.in(3));
    }

    /** IN 1 code, 2 note, 3 name search suggestion, 4 area, 5 type, 6 authorize, 7 signature, 8 fuzzy; OUT 9 the new id. */
    public void do_insert(Call c) throws SQLException {
        check(c, null, 1);
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        c.update("INSERT INTO ca_lexeme (ca_lexeme_id, lexeme_code, note, name_search_sugg, ca_lexeme_area_id, ca_lexeme_type_id,"
                + " authorize, signature, fuzzy, create_datetime, sy_user_id_create, modify_datetime, sy_user_id_modify)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, CURRENT_TIMESTAMP, ?, CURRENT_TIMESTAMP, ?)", id, c.in(1), c.in(2), c.in(3),
                c.in(4), c.in(5), c.in(6), c.in(7), c.in(8), c.user(), c.user());
        c.out(9, id);
    }

    /** IN 1 the lexeme, 2..9 its values. */
    public void do_update(Call c) throws SQLException {
        check(c, c.in(1), 2);
        c.update("UPDATE ca_lexeme SET lexeme_code = ?, note = ?, name_search_sugg = ?, ca_lexeme_area_id = ?, ca_lexeme_type_id = ?,"
                + " authorize = ?, signature = ?, fuzzy = ?, modify_datetime = CURRENT_TIMESTAMP, sy_user_id_modify = ?"
                + " WHERE ca_lexeme_id = ?", c.in(2), c.in(3), c.in(4), c.in(5), c.in(6), c.in(7), c.in(8), c.in(9), c.user(), c.in(1));
    }

    private void check(Call c, Object id, int first) throws SQLException {
        String code = c.str(first);
        if (code == null || code.trim().isEmpty()) {
            c.fail(50570, "The code of the qualifier is required");
        }
        if (c.value("SELECT ca_lexeme_id FROM ca_lexeme WHERE lexeme_code = ? AND ca_lexeme_area_id = ? AND ca_lexeme_type_id = ?"
                + " AND (? IS NULL OR ca_lexeme_id <> ?)", code, c.in(first + 3), c.in(first + 4), id, id) != null) {
            c.fail(50571, "The qualifier already exists");
        }
    }

    /** IN 1 the lexeme. */
    public void do_delete(Call c) throws SQLException {
        c.update("DELETE FROM ca_lexeme WHERE ca_lexeme_id = ?", c.in(1));
    }
}
