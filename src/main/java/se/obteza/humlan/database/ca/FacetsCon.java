/*
 * Bundles the facet data of one search result: seven tables of GroupByCon groups and eight lexeme
 * code strings. The tables cover media type, publication year, language, author, location marc,
 * age group and publication type. Each value is stored and returned as is through a getter and
 * setter, with no defaults, so any table or code left unset reads as null and callers must check
 * before iterating.
 */
package se.obteza.humlan.database.ca;

import se.obteza.humlan.util.OrderedTable;

/**
 * The facets of a search result: per facet the groups and the lexeme code used to narrow the search by a group.
 */
public class FacetsCon {
    /**
     * There are eight codes but seven tables: lexemeCodeAnd is the one code with no facet table of
     * its own.
     */
    private String lexemeCodeAnd;
    private String lexemeCodeAuthor;
    private String lexemeCodeLang;
    private String lexemeCodeLocMarc;
    private String lexemeCodeMediaType;
    /**
     * The pair names are spelled differently: lexemeCodePubYear goes with publYearFacets and
     * lexemeCodeLang with languageFacets, so a search for one spelling misses its partner.
     */
    private String lexemeCodePubYear;
    private String lexemeCodeAgeGroup;
    private String lexemeCodePublType;
    /**
     * Each table maps an Integer key to a GroupByCon that holds a group's name, search code and
     * hit count.
     */
    private OrderedTable<Integer, GroupByCon> mediaTypeFacets;
    private OrderedTable<Integer, GroupByCon> publYearFacets;
    private OrderedTable<Integer, GroupByCon> languageFacets;
    private OrderedTable<Integer, GroupByCon> authorFacets;
    private OrderedTable<Integer, GroupByCon> locMarcFacets;
    private OrderedTable<Integer, GroupByCon> ageGroupFacets;
    private OrderedTable<Integer, GroupByCon> publTypeFacets;

    /**
     * Returns null unless setLexemeCodeAnd was called; no other method of this class reads or
     * derives this code.
     */
    public String getLexemeCodeAnd() {
        return lexemeCodeAnd;
    }

    public void setLexemeCodeAnd(String lexemeCodeAnd) {
        this.lexemeCodeAnd = lexemeCodeAnd;
    }

    public String getLexemeCodeAuthor() {
        return lexemeCodeAuthor;
    }

    public void setLexemeCodeAuthor(String lexemeCodeAuthor) {
        this.lexemeCodeAuthor = lexemeCodeAuthor;
    }

    public String getLexemeCodeLang() {
        return lexemeCodeLang;
    }

    public void setLexemeCodeLang(String lexemeCodeLang) {
        this.lexemeCodeLang = lexemeCodeLang;
    }

    public String getLexemeCodeLocMarc() {
        return lexemeCodeLocMarc;
    }

    public void setLexemeCodeLocMarc(String lexemeCodeLocMarc) {
        this.lexemeCodeLocMarc = lexemeCodeLocMarc;
    }

    public String getLexemeCodeMediaType() {
        return lexemeCodeMediaType;
    }

    public void setLexemeCodeMediaType(String lexemeCodeMediaType) {
        this.lexemeCodeMediaType = lexemeCodeMediaType;
    }

    public String getLexemeCodePubYear() {
        return lexemeCodePubYear;
    }

    public void setLexemeCodePubYear(String lexemeCodePubYear) {
        this.lexemeCodePubYear = lexemeCodePubYear;
    }

    public String getLexemeCodeAgeGroup() {
        return lexemeCodeAgeGroup;
    }

    public void setLexemeCodeAgeGroup(String lexemeCodeAgeGroup) {
        this.lexemeCodeAgeGroup = lexemeCodeAgeGroup;
    }

    public String getLexemeCodePublType() {
        return lexemeCodePublType;
    }

    public void setLexemeCodePublType(String lexemeCodePublType) {
        this.lexemeCodePublType = lexemeCodePublType;
    }

    /**
     * Returns the stored table itself, not a copy, so changes a caller makes through it are seen
     * by every other holder of this FacetsCon.
     */
    public OrderedTable<Integer, GroupByCon> getMediaTypeFacets() {
        return mediaTypeFacets;
    }

    /**
     * Stores the reference it is given, so later changes to the passed table show here too;
     * passing null clears the facet.
     */
    public void setMediaTypeFacets(OrderedTable<Integer, GroupByCon> mediaTypeFacets) {
        this.mediaTypeFacets = mediaTypeFacets;
    }

    public OrderedTable<Integer, GroupByCon> getPublYearFacets() {
        return publYearFacets;
    }

    public void setPublYearFacets(OrderedTable<Integer, GroupByCon> publYearFacets) {
        this.publYearFacets = publYearFacets;
    }

    public OrderedTable<Integer, GroupByCon> getLanguageFacets() {
        return languageFacets;
    }

    public void setLanguageFacets(OrderedTable<Integer, GroupByCon> languageFacets) {
        this.languageFacets = languageFacets;
    }

    public OrderedTable<Integer, GroupByCon> getAuthorFacets() {
        return authorFacets;
    }

    public void setAuthorFacets(OrderedTable<Integer, GroupByCon> authorFacets) {
        this.authorFacets = authorFacets;
    }

    public OrderedTable<Integer, GroupByCon> getLocMarcFacets() {
        return locMarcFacets;
    }

    public void setLocMarcFacets(OrderedTable<Integer, GroupByCon> locMarcFacets) {
        this.locMarcFacets = locMarcFacets;
    }

    public OrderedTable<Integer, GroupByCon> getAgeGroupFacets() {
        return ageGroupFacets;
    }

    public void setAgeGroupFacets(OrderedTable<Integer, GroupByCon> ageGroupFacets) {
        this.ageGroupFacets = ageGroupFacets;
    }

    /**
     * The same rule holds for every facet getter: the returned table is the shared, stored
     * instance, or null when it was never set.
     */
    public OrderedTable<Integer, GroupByCon> getPublTypeFacets() {
        return publTypeFacets;
    }

    public void setPublTypeFacets(OrderedTable<Integer, GroupByCon> publTypeFacets) {
        this.publTypeFacets = publTypeFacets;
    }
}
