/*
 * Holds two public strings, langStr and languageStr, with no behaviour.
 */
package se.obteza.humlan.database.ca;

public class CaLanguageCon {

	public String langStr;
	public String languageStr;
}
