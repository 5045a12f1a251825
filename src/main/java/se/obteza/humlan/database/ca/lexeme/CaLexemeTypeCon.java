/*
 * Holds one lexeme type row as CaLexemeType.getAll fills it: the id, which is also its table key,
 * and the name column.
 */
package se.obteza.humlan.database.ca.lexeme;

/**
 * A lexeme type (CA_LEXEME_TYPE).
 */
public class CaLexemeTypeCon {

	private Integer lexemeTypeId;
	private String lexemeTypeName;

	public Integer getLexemeTypeId() {
		return lexemeTypeId;
	}

	public void setLexemeTypeId(Integer lexemeTypeId) {
		this.lexemeTypeId = lexemeTypeId;
	}

	public String getLexemeTypeName() {
		return lexemeTypeName;
	}

	public void setLexemeTypeName(String lexemeTypeName) {
		this.lexemeTypeName = lexemeTypeName;
	}
}
