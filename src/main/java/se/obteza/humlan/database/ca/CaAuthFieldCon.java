package se.obteza.humlan.database.ca;

/**
 * A bibliographic field that is controlled by authority records: the field, the index
 * (lexeme) it is searched with and the index of the authority field it links to.
 */
public class CaAuthFieldCon {
    public String fieldCode;
    public Integer caLexemaId;
    public String authFieldCode;
    public Integer authCaLexemaId;
}
