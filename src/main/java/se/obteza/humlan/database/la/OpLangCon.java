/*
 * Pairs a language id with the id of a user-language link as a plain bean; opUserLangId is 0 and
 * languageId is null until set.
 */
package se.obteza.humlan.database.la;

/**
 * A language connected to a staff user (OP_USER_LANGUAGE).
 */
public class OpLangCon {

	private String languageId;
	private int opUserLangId;

	public String getLanguageId() {
		return languageId;
	}

	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}

	public int getOpUserLangId() {
		return opUserLangId;
	}

	public void setOpUserLangId(int opUserLangId) {
		this.opUserLangId = opUserLangId;
	}
}
