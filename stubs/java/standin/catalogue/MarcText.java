/*
 * Stand-in for the Oracle database server of the library system and for the
 * external catalogue servers: reading and writing MARC records as text.
 */
package standin.catalogue;

import java.util.ArrayList;
import java.util.List;

/**
 * MARC fields as the stand-ins keep them: tag, indicators (null for control fields) and
 * data ("$a...$b..." for data fields, the value for control fields). Read from and written
 * to the program's MARC text (each field a line beginning with the field separator) and
 * the readable form "tag i1i2 $a..." of external records.
 */
public final class MarcText {

    /** The field separator that starts each field of the program's MARC text. */
    public static final String SEP = "\u001f\u001e";

    /** One MARC field. */
    public static final class Field {
        public final String tag;
        public final String ind1;
        public final String ind2;
        public final String data;

        public Field(String tag, String ind1, String ind2, String data) {
            this.tag = tag;
            this.ind1 = ind1;
            this.ind2 = ind2;
            this.data = data;
        }

        public boolean isControl() {
            return tag.startsWith("00");
        }

        /** @return the first value of the subfield, or null */
        public String subfield(char code) {
            List<String> values = subfields(code);
            return values.isEmpty() ? null : values.get(0);
        }

        /** @return all values of the subfield */
        public List<String> subfields(char code) {
            List<String> values = new ArrayList<String>();
            if (data != null && !isControl()) {
                for (String part : data.split("\\$")) {
                    if (part.length() > 1 && part.charAt(0) == code) {
                        values.add(part.substring(1).trim());
                    }
                }
            }
            return values;
        }
    }

    private MarcText() {
    }

    /** @return the fields of the program's MARC text */
    public static List<Field> parse(String text) {
        List<Field> fields = new ArrayList<Field>();
        if (text == null) {
            return fields;
        }
        for (String part : text.split(SEP)) {
            String line = part.replace("\r", "").replace("\n", "");
            if (line.length() < 3) {
                continue;
            }
            String tag = line.substring(0, 3);
            String rest = line.substring(3);
            if (tag.startsWith("00")) {
                fields.add(new Field(tag, null, null, rest));
            } else if (rest.length() >= 2) {
                fields.add(new Field(tag, rest.substring(0, 1), rest.substring(1, 2), rest.substring(2)));
            }
        }
        return fields;
    }

    /** @return the fields of a record in the readable form "tag i1i2 $a..." (control: "tag value") */
    public static List<Field> parseReadable(String text) {
        List<Field> fields = new ArrayList<Field>();
        for (String line : text.split("\n")) {
            line = line.replace("\r", "");
            if (line.length() < 4) {
                continue;
            }
            String tag = line.substring(0, 3);
            if (tag.startsWith("00")) {
                fields.add(new Field(tag, null, null, line.substring(4)));
            } else if (line.length() >= 7) {
                fields.add(new Field(tag, line.substring(4, 5), line.substring(5, 6), line.substring(7)));
            }
        }
        return fields;
    }

    /** @return the program's MARC text of the fields */
    public static String compose(List<Field> fields) {
        StringBuilder sb = new StringBuilder();
        for (Field f : fields) {
            sb.append(SEP).append(f.tag);
            if (!f.isControl()) {
                sb.append(f.ind1 == null ? " " : f.ind1).append(f.ind2 == null ? " " : f.ind2);
            }
            sb.append(f.data == null ? "" : f.data).append('\n');
        }
        return sb.toString();
    }

    /** @return the first field with the tag, or null */
    public static Field field(List<Field> fields, String tag) {
        for (Field f : fields) {
            if (f.tag.equals(tag)) {
                return f;
            }
        }
        return null;
    }

    /** @return true when the ISBN (10 or 13 digits, hyphens allowed) has a right check digit */
    public static boolean isValidIsbn(String isbn) {
        String s = isbn.replace("-", "").replace(" ", "").toUpperCase();
        if (s.length() == 10 && s.substring(0, 9).matches("[0-9]+") && s.substring(9).matches("[0-9X]")) {
            int sum = 0;
            for (int i = 0; i < 10; i++) {
                int d = s.charAt(i) == 'X' ? 10 : s.charAt(i) - '0';
                sum += d * (10 - i);
            }
            return sum % 11 == 0;
        } else if (s.length() == 13 && s.matches("[0-9]+")) {
            int sum = 0;
            for (int i = 0; i < 13; i++) {
                sum += (s.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
            }
            return sum % 10 == 0;
        }
        return false;
    }
}
