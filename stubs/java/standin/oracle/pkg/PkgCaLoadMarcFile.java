/*
 * Stand-in for the Oracle database server of the library system: the
 * procedures of the PL/SQL package pkg_ca_load_marc_file (loading files of
 * MARC records) and the server job that reads such a file once it is written.
 */
package standin.oracle.pkg;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import standin.catalogue.MarcText;
import standin.catalogue.MarcText.Field;
import standin.oracle.Call;

/**
 * Handlers of pkg_ca_load_marc_file (see {@link Call} for the convention). A load is announced
 * (ca_marc_load) with get_transfer_info; when the program then writes the file into the folder
 * (pkg_sy_file.do_write_file), {@link #load} reads its records (ISO 2709 or MARCXML): a record
 * whose title number (001) a catalogue record already has becomes a rejected record of that
 * record, any other a new catalogue record.
 */
public class PkgCaLoadMarcFile {

    static final String DIR = "marc_in";
    private static final int ISO2709 = 1;

    /**
     * IN 1 check that the file was not loaded before (1/0), 2 file name (no extension), 3 supplier, 4 acquisition
     * supplier, 5 MARC format, 6 exchange format (1 ISO 2709, 2 MARCXML), 7 catalogue type; OUT 8 the server folder,
     * 9 the name to write the file with. A file loaded before is refused with 50794 while checking.
     */
    public void get_transfer_info(Call c) throws SQLException {
        if (c.str(2) == null || c.str(2).trim().isEmpty()) {
            throw c.fail(50793, "Choose the file to load.");
        }
        Object loaded = c.value("SELECT MAX(create_datetime) FROM ca_marc_load WHERE file_name = ?", c.str(2));
        if (loaded != null && c.num(1) != null && c.num(1) == 1) {
            throw c.fail(50794, "The file " + c.str(2) + " was loaded " + loaded.toString().substring(0, 16)
                    + ". Load it again?");
        }
        int id = ((Number) c.value("SELECT NEXT VALUE FOR adm_seq")).intValue();
        String newName = c.str(2) + "_" + id + (c.num(6) != null && c.num(6) == ISO2709 ? ".mrc" : ".xml");
        c.update("INSERT INTO ca_marc_load (ca_marc_load_id, file_name, dir, new_file_name, ca_supplier_id, ac_supplier_id,"
                + " ca_marc_std_id, ca_exchange_format_id, ca_catalog_type_id, sy_user_id_create) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                id, c.str(2), DIR, newName, c.in(3), c.in(4), c.in(5), c.in(6), c.in(7), c.user());
        c.out(8, DIR);
        c.out(9, newName);
    }

    /**
     * The server job: reads the records of a file just written to the folder if a load announced it.
     *
     * @param utf8 the encoding of the file (else ISO 8859-1)
     */
    static void load(Call c, String dir, String name, boolean utf8) throws SQLException {
        byte[] content;
        try (java.sql.ResultSet rs = c.query("SELECT content FROM sy_server_file WHERE dir = ? AND name = ?", dir, name)) {
            if (!rs.next()) {
                return;
            }
            content = rs.getBytes(1);
        }
        Object[] load = c.row("SELECT ca_marc_load_id, ca_supplier_id, ca_exchange_format_id, ca_catalog_type_id FROM ca_marc_load"
                + " WHERE dir = ? AND new_file_name = ? AND load_datetime IS NULL", dir, name);
        if (load == null) {
            return;
        }
        Charset charset = utf8 ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
        List<List<Field>> records = load[2] != null && ((Number) load[2]).intValue() == ISO2709 ? iso2709(content, charset)
                : marcXml(c, content);
        int rejected = 0;
        long now = System.currentTimeMillis();
        for (List<Field> fields : records) {
            Field f001 = MarcText.field(fields, "001");
            String titleNo = f001 == null ? null : f001.data.trim();
            Object existing = titleNo == null ? null : c.value("SELECT MIN(ca_catalog_id) FROM ca_catalog WHERE title_no = ?", titleNo);
            if (existing == null) {
                PkgCaCatalog.insertRecord(c, titleNo != null ? titleNo : "T" + c.value("SELECT NEXT VALUE FOR ca_title_no_seq"),
                        load[3], load[1], fields);
                continue;
            }
            Timestamp importDate = new Timestamp(now + 1000L * rejected++);
            Field f008 = MarcText.field(fields, "008");
            Field f245 = MarcText.field(fields, "245");
            Field f100 = MarcText.field(fields, "100");
            c.update("INSERT INTO ca_rejected_catalog (ca_catalog_id, import_date, ca_supplier_id, title_no, main_entry,"
                    + " ca_import_type_id, ca_import_rule_id, lang, ca_media_type_id) VALUES (?, ?, ?, ?, ?, 1, 1, ?, 1)",
                    existing, importDate, load[1], titleNo,
                    (f100 == null ? "" : f100.subfield('a') + ": ") + (f245 == null ? "" : f245.subfield('a')),
                    f008 != null && f008.data.length() >= 38 ? f008.data.substring(35, 38) : null);
            int rowId = 1;
            for (Field f : fields) {
                c.update("INSERT INTO ca_rejected_row (ca_catalog_id, import_date, row_id, field_code, ind_1, ind_2, data)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?)", existing, importDate, rowId++, f.tag, f.ind1, f.ind2, f.data);
            }
        }
        c.update("UPDATE ca_marc_load SET nof_new = ?, nof_rejected = ?, load_datetime = CURRENT_TIMESTAMP WHERE ca_marc_load_id = ?",
                records.size() - rejected, rejected, load[0]);
    }

    /** The records of an ISO 2709 file: leader, directory (tag, length, start), fields; lengths in bytes. */
    static List<List<Field>> iso2709(byte[] data, Charset charset) {
        List<List<Field>> records = new ArrayList<List<Field>>();
        int pos = 0;
        while (pos + 24 <= data.length) {
            int length = Integer.parseInt(new String(data, pos, 5, StandardCharsets.US_ASCII).trim());
            int base = pos + Integer.parseInt(new String(data, pos + 12, 5, StandardCharsets.US_ASCII).trim());
            List<Field> fields = new ArrayList<Field>();
            fields.add(new Field("000", null, null, new String(data, pos, 24, StandardCharsets.US_ASCII)));
            for (int dir = pos + 24; data[dir] != 0x1E; dir += 12) {
                String tag = new String(data, dir, 3, StandardCharsets.US_ASCII);
                int len = Integer.parseInt(new String(data, dir + 3, 4, StandardCharsets.US_ASCII));
                int start = Integer.parseInt(new String(data, dir + 7, 5, StandardCharsets.US_ASCII));
                String value = new String(data, base + start, Math.max(0, len - 1), charset);
                if (tag.startsWith("00")) {
                    fields.add(new Field(tag, null, null, value));
                } else {
                    fields.add(new Field(tag, value.substring(0, 1), value.substring(1, 2),
                            value.substring(2).replace('\u001f', '$')));
                }
            }
            records.add(fields);
            pos += length;
            while (pos < data.length && (data[pos] == '\n' || data[pos] == '\r')) {
                pos++;
            }
        }
        return records;
    }

    /** The records of a MARCXML file (namespace or not). */
    static List<List<Field>> marcXml(Call c, byte[] data) throws SQLException {
        List<List<Field>> records = new ArrayList<List<Field>>();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            NodeList list = factory.newDocumentBuilder().parse(new ByteArrayInputStream(data)).getElementsByTagNameNS("*", "record");
            for (int i = 0; i < list.getLength(); i++) {
                List<Field> fields = new ArrayList<Field>();
                for (Node n = list.item(i).getFirstChild(); n != null; n = n.getNextSibling()) {
                    if (!(n instanceof Element)) {
                        continue;
                    }
                    Element e = (Element) n;
                    if (e.getLocalName().equals("leader")) {
                        fields.add(0, new Field("000", null, null, e.getTextContent()));
                    } else if (e.getLocalName().equals("controlfield")) {
                        fields.add(new Field(e.getAttribute("tag"), null, null, e.getTextContent()));
                    } else if (e.getLocalName().equals("datafield")) {
                        StringBuilder sb = new StringBuilder();
                        NodeList subs = e.getElementsByTagNameNS("*", "subfield");
                        for (int j = 0; j < subs.getLength(); j++) {
                            Element sf = (Element) subs.item(j);
                            sb.append('$').append(sf.getAttribute("code")).append(sf.getTextContent());
                        }
                        fields.add(new Field(e.getAttribute("tag"), ind(e.getAttribute("ind1")), ind(e.getAttribute("ind2")),
                                sb.toString()));
                    }
                }
                records.add(fields);
            }
        } catch (Exception e) {
            throw c.fail(50795, "The file is not MARCXML: " + e.getMessage());
        }
        return records;
    }

    private static String ind(String value) {
        return value == null || value.isEmpty() ? " " : value.substring(0, 1);
    }
}
