package se.obteza.humlan.catalogue.lists;

/**
 * Holds a search query and the number of search hits
 */
public class SearchQueryCon {
	private String	query;
	private int		noHits;
	
	public String getQuery() {
		return query;
	}
	public void setQuery(String cclQuery) {
		this.query = cclQuery;
	}
	public int getNoHits() {
		return noHits;
	}
	public void setNoHits(int noHits) {
		this.noHits = noHits;
	}
	
	
}
