/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_tab_ca_catalog (table API of ca_catalog).
 */
package standin.oracle.pkg;

import java.sql.SQLException;

import standin.oracle.Call;

/** Handlers of pkg_tab_ca_catalog (see {@link Call} for the convention). */
public class PkgTabCaCatalog {
    /** 1 record id, 2 the keywords the keyword services did not know (NVC2_TAB), or NULL for none. */
    public void dml_update_unmatched_keywords(Call c) throws SQLException {
        Object[] words = c.elements(2);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; words != null && i < words.length; i++) {
            sb.append(sb.length() == 0 ? "" : "|").append(words[i]);
        }
        if (c.update("UPDATE ca_catalog SET unmatched_keywords = ? WHERE ca_catalog_id = ?",
                sb.length() == 0 ? null : sb.toString(), c.in(1)) == 0) {
            throw c.fail(50036, "The catalogue record does not exist");
        }
    }
}
