/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_sy_format_marc (display formats of catalogue records).
 */
package standin.oracle.pkg;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import standin.catalogue.MarcText;
import standin.catalogue.MarcText.Field;
import standin.oracle.Call;

/**
 * Handlers of pkg_sy_format_marc (see {@link Call} for the convention). A record is shown
 * as the lines its display format (ca_generic_form_row) lists; a format without rows shows
 * labelled lines: the title line first (bold), then author, edition, publication, ISBN and
 * subjects, each from its MARC field.
 */
public class PkgSyFormatMarc {

    private static final String[][] LINES = { { "245", "" }, { "100", "Author: " }, { "700", "Added author: " },
            { "250", "Edition: " }, { "260", "Published: " }, { "350", "ISBN: " }, { "650", "Subject: " } };

    /**
     * @return the lines of the record in the display format: the format's rows (text before the field,
     *         field, subfields to show) in their order, or the standard lines when the format has no rows
     */
    private static List<String> lines(Call c, Object formId, List<Field> fields) throws SQLException {
        List<String[]> rows = new ArrayList<String[]>();
        try (ResultSet rs = c.query("SELECT field_code, before_pf_code, pf_code_info FROM ca_generic_form_row WHERE ca_generic_form_id = ?"
                + " ORDER BY row_order", formId)) {
            while (rs.next()) {
                rows.add(new String[] { rs.getString(1), rs.getString(2) == null ? "" : rs.getString(2) + " ", rs.getString(3) });
            }
        }
        if (rows.isEmpty()) {
            for (String[] line : LINES) {
                rows.add(new String[] { line[0], line[1], null });
            }
        }
        List<String> lines = new ArrayList<String>();
        for (String[] row : rows) {
            for (Field f : fields) {
                if (f.tag.equals(row[0]) && !f.isControl()) {
                    StringBuilder sb = new StringBuilder();
                    for (String part : f.data.split("\\$")) {
                        if (part.length() > 1 && (row[2] == null || row[2].indexOf(part.charAt(0)) >= 0)) {
                            sb.append(sb.length() == 0 ? "" : " ").append(part.substring(1).trim());
                        }
                    }
                    lines.add(row[1] + sb);
                }
            }
        }
        return lines;
    }

    /** 1 cursor (text, bold), 2 MARC text (the program's, or readable as the SRU/SRW hits send it), 3 display format, 4 HTML, 5 language. */
    public void format_marc(Call c) throws SQLException {
        String marc = c.str(2);
        List<String> lines = lines(c, c.in(3), marc == null || marc.contains(MarcText.SEP) ? MarcText.parse(marc) : MarcText.parseReadable(marc));
        StringBuilder sql = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (int i = 0; i < lines.size(); i++) {
            sql.append(i == 0 ? "" : " UNION ALL ").append("SELECT CAST(? AS VARCHAR(4000)) AS text, CAST(? AS INT) AS bold, CAST(? AS INT) AS n FROM DUAL");
            args.add(lines.get(i));
            args.add(i == 0 ? 1 : 0);
            args.add(i);
        }
        c.cursor(1, lines.isEmpty() ? "SELECT '' AS text, 0 AS bold FROM DUAL WHERE 1 = 0"
                : "SELECT text, bold FROM (" + sql + ") ORDER BY n", args.toArray());
    }

    /** 1 record id, 2 display format, 3 HTML, 4 language; OUT 5 the record's lines. */
    public void format_catalog(Call c) throws SQLException {
        c.out(5, String.join("\n", lines(c, c.in(2), PkgCaCatalog.fieldsOf(c, c.in(1)))));
    }
}
