/*
 * Plain holder for a text, its help text, description and key, each starting empty.
 */
package se.obteza.humlan.langindep;

public class LaTxtCon {

	public String txt = "";
	public String helptxt = "";
	public String descr = "";
	public String key = "";
}
