package se.obteza.humlan.catalogue;

/**
 * An earlier catalogue search of the session (GlobalInfo.searchHistOTable).
 */
public class SearchHistoryCon {
}
