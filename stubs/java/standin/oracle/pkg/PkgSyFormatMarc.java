/*
 * Stand-in for the Oracle database server of the library system:
 * PL/SQL package pkg_sy_format_marc (display formats of catalogue records).
 */
package standin.oracle.pkg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import standin.catalogue.MarcText;
import standin.catalogue.MarcText.Field;
import standin.oracle.Call;

/**
 * Handlers of pkg_sy_format_marc (see {@link Call} for the convention). A record is shown
 * as labelled lines: the title line first (bold), then author, edition, publication, ISBN
 * and subjects, each from its MARC field.
 */
public class PkgSyFormatMarc {

    private static final String[][] LINES = { { "245", "" }, { "100", "Author: " }, { "700", "Added author: " },
            { "250", "Edition: " }, { "260", "Published: " }, { "350", "ISBN: " }, { "650", "Subject: " } };

    private static List<String> lines(List<Field> fields) {
        List<String> lines = new ArrayList<String>();
        for (String[] line : LINES) {
            for (Field f : fields) {
                if (f.tag.equals(line[0]) && !f.isControl()) {
                    StringBuilder sb = new StringBuilder();
                    for (String part : f.data.split("\\$")) {
                        if (part.length() > 1) {
                            sb.append(sb.length() == 0 ? "" : " ").append(part.substring(1).trim());
                        }
                    }
                    lines.add(line[1] + sb);
                }
            }
        }
        return lines;
    }

    /** 1 cursor (text, bold), 2 MARC text, 3 display format, 4 HTML, 5 language. */
    public void format_marc(Call c) throws SQLException {
        List<String> lines = lines(MarcText.parse(c.str(2)));
        StringBuilder sql = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (int i = 0; i < lines.size(); i++) {
            sql.append(i == 0 ? "" : " UNION ALL ").append("SELECT CAST(? AS VARCHAR(4000)) AS text, ? AS bold, ? AS n FROM DUAL");
            args.add(lines.get(i));
            args.add(i == 0 ? 1 : 0);
            args.add(i);
        }
        c.cursor(1, lines.isEmpty() ? "SELECT '' AS text, 0 AS bold FROM DUAL WHERE 1 = 0"
                : "SELECT text, bold FROM (" + sql + ") ORDER BY n", args.toArray());
    }

    /** 1 record id, 2 display format, 3 HTML, 4 language; OUT 5 the record's lines. */
    public void format_catalog(Call c) throws SQLException {
        c.out(5, String.join("\n", lines(PkgCaCatalog.fieldsOf(c, c.in(1)))));
    }
}
