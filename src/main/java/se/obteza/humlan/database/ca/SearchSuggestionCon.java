package se.obteza.humlan.database.ca;

/**
 * A search word suggested for a query.
 */
public class SearchSuggestionCon {
    public String word;
    public String wordSort;
    public String wordEdit;
    public String wordCtx;
    public String searchCode;
    public String searchType;
}
