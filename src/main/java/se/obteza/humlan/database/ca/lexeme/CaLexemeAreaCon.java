/*
 * Holds one lexeme area row as CaLexemeArea.getAll fills it: the id, which is also its table key,
 * and the name column.
 */
package se.obteza.humlan.database.ca.lexeme;

/**
 * A lexeme area (CA_LEXEME_AREA).
 */
public class CaLexemeAreaCon {

	private Integer lexemeAreaId;
	private String lexemeAreaName;

	public Integer getLexemeAreaId() {
		return lexemeAreaId;
	}

	public void setLexemeAreaId(Integer lexemeAreaId) {
		this.lexemeAreaId = lexemeAreaId;
	}

	public String getLexemeAreaName() {
		return lexemeAreaName;
	}

	public void setLexemeAreaName(String lexemeAreaName) {
		this.lexemeAreaName = lexemeAreaName;
	}
}
