/*
 * Mutable, cloneable value holder with nullable Integer id fields, a premises display name, a
 * new-media flag, created and modified text, and an index priority. The strings start empty rather
 * than null, newMedia starts false, and indexPrio starts at GlobalParams.INDEX_HIGH_PRIORITY.
 */
package se.obteza.humlan.database.ca;

import se.obteza.humlan.mainframe.GlobalParams;

public class CaFictCon implements Cloneable {

	private Integer caCopyFictIdInt;

	private Integer caCatalogIdInt;

	private Integer geAccountIdInt;

	private Integer geOrgIdInt;

	private Integer gePremisesIdInt;

	@Override
	public Object clone() {
		try {
			return super.clone();
		}

		catch (CloneNotSupportedException e) {
			throw new RuntimeException(e); // should not happen
		}
	}

	/**
	 * Starts as an empty string, so a reader gets null only if null is set explicitly.
	 */
	private String geOrgPremisesName = "";

	private boolean newMedia = false;

	private String createdStr = "";

	private String modifiedStr = "";

	private int indexPrio = GlobalParams.INDEX_HIGH_PRIORITY;

	public Integer getCaCopyFictIdInt() {
		return caCopyFictIdInt;
	}

	public void setCaCopyFictIdInt(Integer caCopyFictIdInt) {
		this.caCopyFictIdInt = caCopyFictIdInt;
	}

	public Integer getCaCatalogIdInt() {
		return caCatalogIdInt;
	}

	public void setCaCatalogIdInt(Integer caCatalogIdInt) {
		this.caCatalogIdInt = caCatalogIdInt;
	}

	public Integer getGeOrgIdInt() {
		return geOrgIdInt;
	}

	public void setGeOrgIdInt(Integer geOrgIdInt) {
		this.geOrgIdInt = geOrgIdInt;
	}

	public Integer getGePremisesIdInt() {
		return gePremisesIdInt;
	}

	public void setGePremisesIdInt(Integer gePremisesIdInt) {
		this.gePremisesIdInt = gePremisesIdInt;
	}

	public String getGeOrgPremisesName() {
		return geOrgPremisesName;
	}

	public void setGeOrgPremisesName(String geOrgPremisesName) {
		this.geOrgPremisesName = geOrgPremisesName;
	}

	public String getCreatedStr() {
		return createdStr;
	}

	public void setCreatedStr(String createdStr) {
		this.createdStr = createdStr;
	}

	public String getModifiedStr() {
		return modifiedStr;
	}

	public void setModifiedStr(String modifiedStr) {
		this.modifiedStr = modifiedStr;
	}

	public Integer getGeAccountIdInt() {
		return geAccountIdInt;
	}

	public void setGeAccountIdInt(Integer geAccountIdInt) {
		this.geAccountIdInt = geAccountIdInt;
	}

	public boolean isNewMedia() {
		return newMedia;
	}

	public void setNewMedia(boolean newMedia) {
		this.newMedia = newMedia;
	}

	public int getIndexPrio() {
		return indexPrio;
	}

	public void setIndexPrio(int indexPrio) {
		this.indexPrio = indexPrio;
	}

}
