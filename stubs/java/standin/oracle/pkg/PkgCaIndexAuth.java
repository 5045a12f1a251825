/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_index_auth (authority indexes).
 */
package standin.oracle.pkg;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import standin.oracle.Call;

/**
 * Handlers of pkg_ca_index_auth (see {@link Call} for the convention). The authorised
 * forms are the names (index 1) and subjects (index 2) of the catalogue's records as the
 * search index holds them.
 */
public class PkgCaIndexAuth {

    /** 1 cursor (ca_catalog_id, authorize_value_1, authorize_value_2), 2 authority index, 3 beginning of the form. */
    public void search(Call c) throws SQLException {
        PkgCaCatalog.indexMissing(c);
        String start = c.str(3) == null ? "" : c.str(3).trim().toLowerCase(Locale.ROOT);
        Map<String, Integer> forms = new TreeMap<String, Integer>();
        try (ResultSet rs = c.query("SELECT ca_catalog_id, " + (c.num(2) != null && c.num(2) == 2 ? "subjects" : "author")
                + " FROM ca_search_index ORDER BY ca_catalog_id")) {
            while (rs.next()) {
                for (String form : (rs.getString(2) == null ? "" : rs.getString(2)).split("\\|")) {
                    if (form.trim().length() > 0 && form.trim().toLowerCase(Locale.ROOT).startsWith(start)) {
                        forms.putIfAbsent(form.trim(), rs.getInt(1));
                    }
                }
            }
        }
        StringBuilder sql = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Map.Entry<String, Integer> form : forms.entrySet()) {
            sql.append(sql.length() == 0 ? "" : " UNION ALL ").append("SELECT CAST(? AS INT) AS ca_catalog_id, CAST(? AS VARCHAR(500))"
                    + " AS authorize_value_1, CAST(NULL AS VARCHAR(500)) AS authorize_value_2 FROM DUAL");
            args.add(form.getValue());
            args.add(form.getKey());
        }
        c.cursor(1, forms.isEmpty() ? "SELECT 0 AS ca_catalog_id, '' AS authorize_value_1, '' AS authorize_value_2 FROM DUAL"
                + " WHERE 1 = 0" : "SELECT * FROM (" + sql + ") ORDER BY authorize_value_1", args.toArray());
    }
}
