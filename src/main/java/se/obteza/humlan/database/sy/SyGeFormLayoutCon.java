/*
 * Holds one layout entry of a message format as plain properties. It gives the group and field
 * names that identify what is printed, its position and spacing, whether a new line starts, and
 * the font name, type and size.
 */
package se.obteza.humlan.database.sy;

/**
 * One row of the layout of a message format (receipt): which field (child) of which group
 * (parent) is printed, where and in which font.
 */
public class SyGeFormLayoutCon {

	private String parentStr;
	private String childStr;
	/**
	 * Position, spacing and the font figures are Integer objects, so each may be null when unset;
	 * newLineBool is a primitive and defaults to false.
	 */
	private Integer positionInt;
	private Integer spaceAfterInt;
	private boolean newLineBool;
	private String fontStr;
	private Integer fontTypeInt;
	private Integer fontSizeInt;

	public String getParentStr() {
		return parentStr;
	}

	public void setParentStr(String parentStr) {
		this.parentStr = parentStr;
	}

	public String getChildStr() {
		return childStr;
	}

	public void setChildStr(String childStr) {
		this.childStr = childStr;
	}

	public Integer getPositionInt() {
		return positionInt;
	}

	public void setPositionInt(Integer positionInt) {
		this.positionInt = positionInt;
	}

	public Integer getSpaceAfterInt() {
		return spaceAfterInt;
	}

	public void setSpaceAfterInt(Integer spaceAfterInt) {
		this.spaceAfterInt = spaceAfterInt;
	}

	/**
	 * Uses the is prefix because the value is a primitive boolean.
	 */
	public boolean isNewLineBool() {
		return newLineBool;
	}

	public void setNewLineBool(boolean newLineBool) {
		this.newLineBool = newLineBool;
	}

	public String getFontStr() {
		return fontStr;
	}

	public void setFontStr(String fontStr) {
		this.fontStr = fontStr;
	}

	public Integer getFontTypeInt() {
		return fontTypeInt;
	}

	public void setFontTypeInt(Integer fontTypeInt) {
		this.fontTypeInt = fontTypeInt;
	}

	public Integer getFontSizeInt() {
		return fontSizeInt;
	}

	public void setFontSizeInt(Integer fontSizeInt) {
		this.fontSizeInt = fontSizeInt;
	}
}
