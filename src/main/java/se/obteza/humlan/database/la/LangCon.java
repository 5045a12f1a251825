/*
 * Holds one language as a bean whose four String fields start empty rather than null, so the
 * getters return "" until set.
 */
package se.obteza.humlan.database.la;

/**
 * A language (LA_LANGUAGE) the user interface texts can be written in.
 */
public class LangCon implements Cloneable {

	private String laLanguageId = "";
	private String name = "";
	private String description = "";
	private String sort = "";

	/**
	 * Object.clone gives a shallow copy, which is enough because all fields are immutable Strings;
	 * the catch cannot be reached since the class implements Cloneable.
	 */
	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	public String getLaLanguageId() {
		return laLanguageId;
	}

	public void setLaLanguageId(String laLanguageId) {
		this.laLanguageId = laLanguageId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}
}
