package se.obteza.humlan.catalogue.cataloguing;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import se.obteza.humlan.database.ca.CaCatPostCon;
import se.obteza.humlan.database.ca.template.CaTemplateField;
import se.obteza.humlan.database.ca.template.CaTemplateFieldCon;
import se.obteza.humlan.database.ca.template.CaTemplatePFieldCon;
import se.obteza.humlan.database.ca.template.CaUserTemplate;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * The MARC record of the quick cataloguing screen: the fields of its MARC text area and of
 * its duplicate field area, decoded from and coded into the program's MARC text (each field
 * a line starting with the field separator, then the tag, the indicators and the data).
 */
public class MarcFormat {

	private QuickCataloguingFrame frame;

	private List<CaCatPostCon> fields = new ArrayList<CaCatPostCon>();
	private List<CaCatPostCon> dupFields = new ArrayList<CaCatPostCon>();

	/** The control fields of the user's default template, added to a record that lacks them. */
	private List<CaCatPostCon> defaultFields = new ArrayList<CaCatPostCon>();

	public MarcFormat(QuickCataloguingFrame frame) throws SQLException {
		this.frame = frame;
		Integer templateId = new CaUserTemplate(frame.dbConn).getDefaultTemplate(GlobalInfo.getUserId());
		if (templateId != null) {
			OrderedTable<Integer, CaTemplateFieldCon> templateFields = new CaTemplateField(frame.dbConn)
					.getAllRulesHierarchyForTemplate(templateId);
			for (Iterator<CaTemplateFieldCon> it = templateFields.getValues(); it.hasNext();) {
				CaTemplateFieldCon field = it.next();
				if (isControlField(field.getFieldCode()) && field.isTemplateFieldDefault()) {
					for (CaTemplatePFieldCon pField : field.getTemplatePFieldList()) {
						if (pField.getTemplatePFieldValue() != null) {
							defaultFields.add(newField(field.getFieldCode(), pField.getTemplatePFieldValue()));
						}
					}
				}
			}
		}
	}

	private static boolean isControlField(String fieldCode) {
		return fieldCode.startsWith("00");
	}

	private static CaCatPostCon newField(String fieldCode, String info) {
		CaCatPostCon con = new CaCatPostCon();
		con.fieldCodeStr = fieldCode;
		con.infoStr = info;
		return con;
	}

	private static CaCatPostCon findField(List<CaCatPostCon> list, String fieldCode) {
		for (CaCatPostCon con : list) {
			if (con.fieldCodeStr.equals(fieldCode)) {
				return con;
			}
		}
		return null;
	}

	private static List<CaCatPostCon> decode(String text) {
		List<CaCatPostCon> list = new ArrayList<CaCatPostCon>();
		if (text == null) {
			return list;
		}
		for (String part : text.split(GlobalParams.FIELD_CODE_SEP)) {
			String line = part.replace("\r", "").replace("\n", "");
			if (line.length() >= 3) {
				list.add(newField(line.substring(0, 3), line.substring(3)));
			}
		}
		return list;
	}

	private static String code(List<CaCatPostCon> list, boolean endSeparator) {
		StringBuilder sb = new StringBuilder();
		for (CaCatPostCon con : list) {
			sb.append(GlobalParams.FIELD_CODE_SEP).append(con.fieldCodeStr).append(con.infoStr).append('\n');
		}
		if (endSeparator && sb.length() > 0) {
			sb.append(GlobalParams.FIELD_CODE_SEP);
		}
		return sb.toString();
	}

	/**
	 * Reads the fields of the MARC text area and of the duplicate field area.
	 */
	public void decodeMarcFormatTest(String marcText, String dupText) {
		fields = decode(marcText);
		dupFields = decode(dupText);
	}

	/**
	 * @return the MARC text of the record's fields, in tag order
	 */
	public String createAndReturnMarcFormat() {
		fields.sort((a, b) -> a.fieldCodeStr.compareTo(b.fieldCodeStr));
		return code(fields, true);
	}

	/**
	 * @return the MARC text of the duplicate fields
	 */
	public String getDupMarcFormat() {
		return code(dupFields, true);
	}

	/**
	 * @return the whole record (fields and duplicate fields) as MARC text, for formatting
	 * @throws IOException when the record cannot be written as text (QuickCataloguingFrame catches it)
	 */
	public String createFormattedInfo() throws IOException {
		List<CaCatPostCon> all = new ArrayList<CaCatPostCon>(fields);
		all.addAll(dupFields);
		return code(all, false);
	}

	/**
	 * Adds a field to the record, or with type 1 replaces the record's field with the same tag.
	 *
	 * @return the MARC text of the record's fields
	 */
	public String createField(CaCatPostCon data, int type) {
		CaCatPostCon old = type == 1 ? findField(fields, data.fieldCodeStr) : null;
		if (old != null) {
			old.infoStr = data.infoStr;
		} else {
			fields.add(newField(data.fieldCodeStr, data.infoStr));
		}
		return createAndReturnMarcFormat();
	}

	/**
	 * Sets field 001 to the title number of the screen.
	 */
	public void create001BTJMarc() {
		CaCatPostCon field = findField(fields, "001");
		if (field == null) {
			field = newField("001", "");
			fields.add(field);
		}
		field.infoStr = frame.titleNoStr;
	}

	/**
	 * Sets the entry date (positions 0-5, yymmdd) of field 008 to the screen's date.
	 */
	public void update008BTJMarc() {
		String date = frame.newDateStr.replace("-", "");
		String yymmdd = date.length() >= 8 ? date.substring(2, 8) : date;
		CaCatPostCon field = findField(fields, "008");
		if (field == null) {
			field = newField("008", String.format("%-40s", ""));
			fields.add(field);
		}
		StringBuilder sb = new StringBuilder(field.infoStr);
		while (sb.length() < 6) {
			sb.append(' ');
		}
		sb.replace(0, 6, yymmdd);
		field.infoStr = sb.toString();
	}

	/**
	 * Adds the default control fields (leader, 008) of the user's template that the record lacks.
	 */
	public void setDefaultFields() {
		for (CaCatPostCon defaultField : defaultFields) {
			if (findField(fields, defaultField.fieldCodeStr) == null) {
				fields.add(newField(defaultField.fieldCodeStr, defaultField.infoStr));
			}
		}
	}

	/**
	 * Forgets the record.
	 */
	public void setMarcFormatNull() {
		fields.clear();
		dupFields.clear();
	}

	public void close() {
		setMarcFormatNull();
		defaultFields.clear();
	}
}
