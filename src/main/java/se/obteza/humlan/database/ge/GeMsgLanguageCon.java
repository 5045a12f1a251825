/*
 * A bean for a message language: its id is held by DTOBase, with a name and a default flag.
 * GeMsgLanguage fills it from a cursor row.
 */
package se.obteza.humlan.database.ge;

import se.obteza.humlan.database.DTOBase;

/**
 * A language that messages to borrowers can be written in.
 */
public class GeMsgLanguageCon extends DTOBase<Integer> {

	/**
	 * Stays null until setName is called.
	 */
	private String name = null;
	private boolean defaultLanguage = false;

	public GeMsgLanguageCon(Integer id) {
		super(id);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isDefaultLanguage() {
		return defaultLanguage;
	}

	public void setDefaultLanguage(boolean defaultLanguage) {
		this.defaultLanguage = defaultLanguage;
	}
}
