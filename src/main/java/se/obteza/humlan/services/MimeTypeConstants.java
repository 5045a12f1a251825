package se.obteza.humlan.services;

import java.util.HashMap;
import java.util.Map;

/**
 * The MIME types of the files that can be attached to e-mails.
 */
public class MimeTypeConstants {

	private static final Map<String, String> MIME_TYPES = new HashMap<String, String>();

	static {
		MIME_TYPES.put("txt", "text/plain");
		MIME_TYPES.put("htm", "text/html");
		MIME_TYPES.put("html", "text/html");
		MIME_TYPES.put("csv", "text/csv");
		MIME_TYPES.put("pdf", "application/pdf");
		MIME_TYPES.put("doc", "application/msword");
		MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		MIME_TYPES.put("xls", "application/vnd.ms-excel");
		MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		MIME_TYPES.put("odt", "application/vnd.oasis.opendocument.text");
		MIME_TYPES.put("ods", "application/vnd.oasis.opendocument.spreadsheet");
		MIME_TYPES.put("rtf", "application/rtf");
		MIME_TYPES.put("jpg", "image/jpeg");
		MIME_TYPES.put("jpeg", "image/jpeg");
		MIME_TYPES.put("gif", "image/gif");
		MIME_TYPES.put("png", "image/png");
	}

	/**
	 * @param fileType  The file name extension, e.g. "pdf"
	 * @return  The MIME type, or null if the type of file is not known
	 */
	public static String getMimeType(String fileType) {
		return (fileType == null) ? null : MIME_TYPES.get(fileType.toLowerCase());
	}
}
