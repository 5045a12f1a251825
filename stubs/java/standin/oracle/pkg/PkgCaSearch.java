/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_ca_search (catalogue search).
 */
package standin.oracle.pkg;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.oracle.Call;

/**
 * Handlers of pkg_ca_search (see {@link Call} for the convention). Queries are CCL over the
 * search index ca_search_index: free words (any index), <code>ti=</code> title,
 * <code>au=</code> author, <code>su=</code> subject, <code>nb=</code> ISBN,
 * <code>mt=</code> media type, <code>py=</code> publishing year, <code>la=</code> language,
 * joined with <code>and</code>/<code>or</code> and parentheses; values may be quoted.
 */
public class PkgCaSearch {

    /** The session state holding the record ids ("id,id,") of the session's last search. */
    static final String LAST_HITS = "pkg_ca_search.last_hits";

    private static final String FACET_TYPE = "FACET_TYPE";
    private static final String FACET_TABLE_TYPE = "FACET_TABLE_TYPE";

    /** One row of the search index. */
    private static final class Hit {
        int id;
        Map<String, String> values = new LinkedHashMap<String, String>();
    }

    /** @param catalogType catalogue types separated by commas ("1,8,"), null for all */
    private static List<Hit> hits(Call c, String catalogType) throws SQLException {
        PkgCaCatalog.indexMissing(c);
        List<Hit> hits = new ArrayList<Hit>();
        try (ResultSet rs = c.query("SELECT i.ca_catalog_id, i.title, i.author, i.subjects, i.isbn_issn, i.media_type_name,"
                + " i.publish_date, i.language, (SELECT LISTAGG(r.data, ' ') FROM ca_catalog_rows r WHERE r.ca_catalog_id"
                + " = i.ca_catalog_id AND r.field_code = '856') FROM ca_search_index i JOIN ca_catalog c ON c.ca_catalog_id = i.ca_catalog_id"
                + " WHERE (? IS NULL OR ',' || ? || ',' LIKE '%,' || c.ca_catalog_type_id || ',%') ORDER BY i.title",
                catalogType, catalogType)) {
            while (rs.next()) {
                Hit hit = new Hit();
                hit.id = rs.getInt(1);
                String[] names = { "ti", "au", "su", "nb", "mt", "py", "la", "ur" }; // ur: links (856), link check
                for (int i = 0; i < names.length; i++) {
                    hit.values.put(names[i], rs.getString(i + 2) == null ? "" : rs.getString(i + 2));
                }
                hits.add(hit);
            }
        }
        return hits;
    }

    // ------------------------------------------------------------ a small CCL evaluator

    private static final class Query {
        private final String text;
        private int pos = 0;

        Query(String text) {
            this.text = text;
        }

        /** expr := term (("and" | "or") term)* , evaluated left to right */
        boolean expr(Hit hit) {
            boolean result = term(hit);
            while (true) {
                skip();
                if (word("and")) {
                    boolean right = term(hit);
                    result = result && right;
                } else if (word("or")) {
                    boolean right = term(hit);
                    result = result || right;
                } else {
                    return result;
                }
            }
        }

        private boolean term(Hit hit) {
            skip();
            if (pos < text.length() && text.charAt(pos) == '(') {
                pos++;
                boolean result = expr(hit);
                skip();
                if (pos < text.length() && text.charAt(pos) == ')') {
                    pos++;
                }
                return result;
            }
            int start = pos;
            while (pos < text.length() && Character.isLetter(text.charAt(pos))) {
                pos++;
            }
            String index = null;
            if (pos < text.length() && text.charAt(pos) == '=' && pos > start) {
                index = text.substring(start, pos).toLowerCase(Locale.ROOT);
                pos++;
            } else {
                pos = start;
            }
            skip();
            boolean exact = pos < text.length() && text.charAt(pos) == '"';
            String value = value();
            for (String v : hit.values.keySet()) {
                if ((index == null || index.equals(v)) && matches(hit.values.get(v), value, exact)) {
                    return true;
                }
            }
            return false;
        }

        /** exact: the whole value (quoted in the query), else each word somewhere in the field */
        private static boolean matches(String field, String value, boolean exact) {
            if (exact) {
                return field.equalsIgnoreCase(value);
            }
            String f = field.toLowerCase(Locale.ROOT);
            for (String w : value.toLowerCase(Locale.ROOT).split("\\s+")) {
                w = w.endsWith("*") ? w.substring(0, w.length() - 1) : w; // truncation
                if (w.length() > 0 && !f.contains(w)) {
                    return false;
                }
            }
            return true;
        }

        private String value() {
            skip();
            if (pos < text.length() && text.charAt(pos) == '"') {
                int end = text.indexOf('"', pos + 1);
                end = end < 0 ? text.length() : end;
                String v = text.substring(pos + 1, end);
                pos = Math.min(end + 1, text.length());
                return v;
            }
            StringBuilder sb = new StringBuilder();
            while (pos < text.length() && text.charAt(pos) != ')' && text.charAt(pos) != '(') {
                int save = pos;
                skip();
                if (pos > save && (peekWord("and") || peekWord("or"))) {
                    pos = save;
                    break;
                }
                pos = save;
                sb.append(text.charAt(pos++));
            }
            return sb.toString().trim();
        }

        private void skip() {
            while (pos < text.length() && text.charAt(pos) == ' ') {
                pos++;
            }
        }

        private boolean peekWord(String w) {
            int end = pos + w.length();
            return text.regionMatches(true, pos, w, 0, w.length()) && (end == text.length() || text.charAt(end) == ' '
                    || text.charAt(end) == '(');
        }

        private boolean word(String w) {
            if (peekWord(w)) {
                pos += w.length();
                return true;
            }
            return false;
        }
    }

    private static List<Hit> search(Call c, String query, String catalogType) throws SQLException {
        List<Hit> found = new ArrayList<Hit>();
        for (Hit hit : hits(c, catalogType)) {
            if (new Query(query).expr(hit)) {
                found.add(hit);
            }
        }
        return found;
    }

    /**
     * 1 first hit, 2 max hits, 3 CCL query, 4 catalogue types, 5..27 limits (not used here);
     * OUT 28 number of hits, 29 number of fuzzy hits, 30 the hit list (record ids), 31 the CCL query.
     */
    public void submit_query(Call c) throws SQLException {
        String query = c.str(3) == null ? "" : c.str(3).trim();
        if (query.length() == 0) {
            throw c.fail(50900, "Enter something to search for");
        }
        List<Hit> found = search(c, query, c.str(4));
        int max = c.num(2) == null ? found.size() : Math.min(found.size(), c.num(2));
        Object[] ids = new Object[max];
        for (int i = 0; i < max; i++) {
            ids[i] = BigDecimal.valueOf(found.get(i).id);
        }
        StringBuilder hitList = new StringBuilder();
        for (Hit hit : found) {
            hitList.append(hit.id).append(',');
        }
        c.session().put(LAST_HITS, hitList.toString()); // the session's hit list, read by get_search_hit without ids
        c.out(28, found.size());
        c.out(29, 0);
        c.out(30, c.array("HIT_LIST_TAB_TYPE", ids));
        c.out(31, query);
    }

    /**
     * 1 cursor (the records with keywords the keyword services did not know, each with the nested
     * cursor unmatched_keywords of unmatched_keyword), IN 2 catalogue types, 3 from date, 4 to date
     * (of the latest change), 5 CCL query (null: all); OUT 6 the number of records.
     */
    public void get_all_with_unmatched_keyword(Call c) throws SQLException {
        String query = c.str(5) == null ? "" : c.str(5).trim();
        List<Object> ids = new ArrayList<Object>();
        for (Hit hit : query.length() == 0 ? hits(c, c.str(2)) : search(c, query, c.str(2))) {
            ids.add(hit.id);
        }
        String where = " FROM ca_catalog c JOIN ca_search_index i ON i.ca_catalog_id = c.ca_catalog_id"
                + " WHERE c.unmatched_keywords IS NOT NULL AND ARRAY_CONTAINS(?, c.ca_catalog_id)"
                + " AND (CAST(? AS TIMESTAMP) IS NULL OR COALESCE(c.modify_datetime, c.create_datetime) >= CAST(? AS TIMESTAMP))"
                + " AND (CAST(? AS TIMESTAMP) IS NULL OR COALESCE(c.modify_datetime, c.create_datetime) < DATEADD('DAY', 1, CAST(? AS TIMESTAMP)))";
        Object[] args = { ids.toArray(new Integer[0]), c.in(3), c.in(3), c.in(4), c.in(4) };
        c.out(6, ((Number) c.value("SELECT COUNT(*)" + where, args)).intValue());
        ResultSet records = c.query("SELECT c.ca_catalog_id, c.title_no, CAST(NULL AS VARCHAR2(50)) AS location_marc, i.author,"
                + " i.title, i.edition, i.publish_date, 0 AS is_ill, c.ca_catalog_oai_id, c.export_allowed,"
                + " CAST(NULL AS NUMBER(10)) AS ca_catalog_external_id, c.unmatched_keywords" + where + " ORDER BY i.title", args);
        // a nested cursor per row, as Oracle's CURSOR(...) column: the record's unmatched keywords
        c.out(1, java.lang.reflect.Proxy.newProxyInstance(ResultSet.class.getClassLoader(), new Class<?>[] { ResultSet.class },
                (proxy, method, methodArgs) -> {
                    if (method.getName().equals("getObject") && "unmatched_keywords".equals(methodArgs[0])) {
                        return c.query("SELECT CAST(C1 AS VARCHAR2(200)) AS unmatched_keyword FROM UNNEST(?)",
                                (Object) records.getString("unmatched_keywords").split("\\|"));
                    }
                    try {
                        return method.invoke(records, methodArgs);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        throw e.getCause();
                    }
                }));
    }

    /**
     * 1 hit list, 2 CCL query, 3 filter, 4 sort, 5 author, 6 language, 7 location, 8 media type,
     * 9 year, 10 age group, 11 publication type facets wanted; OUT 12..18 the facets (media type, year,
     * language, author, location, age group, publication type), 19..26 the lexeme codes (and, author,
     * language, location, media type, year, age group, publication type).
     */
    public void get_facets(Call c) throws SQLException {
        Object[] hitIds = c.elements(1);
        List<Hit> hits = new ArrayList<Hit>();
        for (Hit hit : hits(c, null)) {
            for (Object id : hitIds == null ? new Object[0] : hitIds) {
                if (((Number) id).intValue() == hit.id) {
                    hits.add(hit);
                }
            }
        }
        c.out(12, facet(c, hits, "mt", c.num(8)));
        c.out(13, facet(c, hits, "py", c.num(9)));
        c.out(14, facet(c, hits, "la", c.num(6)));
        c.out(15, facet(c, hits, "au", c.num(5)));
        String[] codes = { "and", "au", "la", "lm", "mt", "py", "ag", "pt" };
        for (int i = 0; i < codes.length; i++) {
            c.out(19 + i, codes[i]);
        }
    }

    private static Object facet(Call c, List<Hit> hits, String index, Integer wanted) throws SQLException {
        if (wanted == null || wanted != 1) {
            return null;
        }
        Map<String, Integer> groups = new LinkedHashMap<String, Integer>();
        for (Hit hit : hits) {
            String value = hit.values.get(index);
            if (value.length() > 0) {
                groups.merge(value, 1, Integer::sum);
            }
        }
        List<Object> rows = new ArrayList<Object>();
        for (Map.Entry<String, Integer> g : groups.entrySet()) {
            rows.add(c.struct(FACET_TYPE, g.getKey(), g.getKey(), BigDecimal.valueOf(g.getValue())));
        }
        return c.array(FACET_TABLE_TYPE, rows.toArray());
    }
}
