/*
 * Exercises the catalogue data-access classes against a database reached through one DBConn that
 * connect opens once for all tests. The search helper runs a CCL query through CaSearch, and hits
 * turns the returned id array back into result rows, so most tests check their changes by
 * searching again. recordFromTemplate builds a record from a template's default fields, which the
 * tests then insert, read, update and validate through CaCatRec. Tests that change data either
 * commit, which leaves the rows for every later test on the shared connection, or roll back at
 * their end.
 */
package se.obteza.humlan.database.ca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.WebTarget;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.soap.MessageFactory;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPMessage;

import org.glassfish.jersey.client.ClientConfig;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;

import com.sollalio.bookit.shared.auth.Keyword;
import com.sollalio.bookit.shared.xml.SecureXml;

import gov.loc.zing.srw.RecordType;
import gov.loc.zing.srw.SearchRetrieveResponseType;
import se.obteza.humlan.catalogue.SruSearchCon;
import se.obteza.humlan.catalogue.cataloguing.CataloguingRetCon;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.DBDriver;
import se.obteza.humlan.database.ca.catalog.CatalogFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogPFieldCon;
import se.obteza.humlan.database.ca.catalog.CatalogRecCon;
import se.obteza.humlan.database.ca.template.CaTemplateField;
import se.obteza.humlan.database.ca.template.CaTemplateFieldCon;
import se.obteza.humlan.database.ca.template.CaTemplatePFieldCon;
import se.obteza.humlan.database.ca.template.CaUserTemplate;
import se.obteza.humlan.database.sy.SyConvertMarc;
import se.obteza.humlan.mainframe.BTJLoginFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.util.OrderedTable;

/**
 * Catalogue search, cataloguing from a template, quick cataloguing, the external SRU/SRW
 * catalogues and the keyword check, through the data-access classes the catalogue screens
 * use, against the database stand-in and its catalogue and keyword servers.
 */
class CatalogueTest {

    /**
     * Supplier id passed to importCatRec and existInCatalog, and set on the external database that
     * the last test adds.
     */
    private static final int SUPPLIER = 2;

    /**
     * One connection shared by all tests, so a commit in one test changes what the others find.
     */
    private static DBConn db;

    @BeforeAll
    static void connect() throws Exception {
        // The properties loader is private, so reflection opens it; it is invoked with a null
        // target, which works because the method is static. Properties are loaded before the
        // driver and the connection are set up.
        Method init = BTJLoginFrame.class.getDeclaredMethod("initializeBookitProperties", String.class);
        init.setAccessible(true);
        init.invoke(null, "stubs/config/bookit.properties");
        DBDriver.load();
        db = new DBConn(new CatalogueTest());
        // Account organisation and MARC standard ids are global state, set once before any test
        // runs.
        GlobalInfo.setAcctOrgId(1);
        GlobalInfo.setMarcStdId(1);
    }

    /**
     * Runs a CCL query with every optional filter left null and returns the hit count, the array
     * of hit ids and the CCL query used.
     */
    private static CaSearchHitsAndCcl search(String query) throws SQLException {
        return new CaSearch(db).submitAndReturnQuery(1, 100, query, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, true, false, null, null, null);
    }

    /**
     * Turns a search result into rows. The hit ids in the SQL array are joined into one string
     * with a trailing comma, so ids 7 and 9 give "7,9,". That string and the hit count go to a
     * fresh CaSearch, and the ordered table it builds is copied into a list in table order.
     */
    private static List<CaSearchResCon> hits(CaSearchHitsAndCcl result) throws SQLException {
        CaSearch caSearch = new CaSearch(db);
        StringBuilder ids = new StringBuilder();
        for (Object id : (Object[]) result.getHitListArray().getArray()) {
            ids.append(id).append(',');
        }
        caSearch.setResultStr(ids.toString(), result.getNoOfHits());
        OrderedTable<Integer, CaSearchResCon> table = caSearch.getSearchResultOTable(null, null, null);
        List<CaSearchResCon> list = new ArrayList<CaSearchResCon>();
        for (int i = 0; i < table.size(); i++) {
            list.add(table.getAt(i));
        }
        return list;
    }

    /** A record as the cataloguing screen builds it from the default fields of a template. */
    private static CatalogRecCon recordFromTemplate(String title, String isbn) throws SQLException {
        // The default template of the admin user supplies the field rules that drive the record
        // built below.
        Integer templateId = new CaUserTemplate(db).getDefaultTemplate("admin");
        List<CatalogFieldCon> fields = new ArrayList<CatalogFieldCon>();
        for (Iterator<CaTemplateFieldCon> it = new CaTemplateField(db).getAllRulesHierarchyForTemplate(templateId)
                .getValues(); it.hasNext();) {
            CaTemplateFieldCon templateField = it.next();
            // Only fields marked as default go into the record; all other template fields are
            // skipped.
            if (!templateField.isTemplateFieldDefault()) {
                continue;
            }
            CatalogFieldCon field = new CatalogFieldCon();
            field.setFieldCode(templateField.getFieldCode());
            field.setIndicatorOne(templateField.getTemplateIndOneValue());
            field.setIndicatorTwo(templateField.getTemplateIndTwoValue());
            List<CatalogPFieldCon> pFields = new ArrayList<CatalogPFieldCon>();
            for (CaTemplatePFieldCon templatePField : templateField.getTemplatePFieldList()) {
                // Within a default field, only default subfields are copied, each with its code
                // and its MARC start and end positions.
                if (templatePField.isTemplatePFieldDefault()) {
                    CatalogPFieldCon pField = new CatalogPFieldCon();
                    pField.setPFieldCode(templatePField.getPFieldCode());
                    pField.setPFieldStartPos(templatePField.getMarcStartPos());
                    pField.setPFieldEndPos(templatePField.getMarcEndPos());
                    String fieldCode = templateField.getFieldCode();
                    // Field 245 gets the title, 350 gets the ISBN, and 100 and 260 get fixed
                    // author and place values; any other field keeps the template's preset value.
                    // Every default subfield of a field gets that same value, so a 245 with two
                    // default subfields would carry the title twice.
                    pField.setPFieldValue(fieldCode.equals("245") ? title : fieldCode.equals("100") ? "Lindgren, Astrid"
                            : fieldCode.equals("350") ? isbn : fieldCode.equals("260") ? "Stockholm"
                                    : templatePField.getTemplatePFieldValue());
                    pFields.add(pField);
                }
            }
            field.setCatalogPFieldCon(pFields);
            fields.add(field);
        }
        CatalogRecCon rec = new CatalogRecCon();
        rec.setCatalogFieldCon(fields);
        return rec;
    }

    /**
     * Only the first subfield of each field with the given code is set. get(0) throws
     * IndexOutOfBoundsException on a field that has no subfields.
     */
    private static void setValue(CatalogRecCon rec, String fieldCode, String value) {
        for (CatalogFieldCon field : rec.getCatalogFieldCon()) {
            if (field.getFieldCode().equals(fieldCode)) {
                field.getCatalogPFieldCon().get(0).setPFieldValue(value);
            }
        }
    }

    @Test
    void titleSearchFindsSeededRecordsByTitleAndAuthorAndNarrowsByFacet() throws SQLException {
        // Two seeded records match both the title word and the author. Only the first row is
        // checked, so the assertions rely on the order of the result table.
        CaSearchHitsAndCcl result = search("ti=Bröderna and au=Lindgren");
        assertEquals(2, result.getNoOfHits());
        List<CaSearchResCon> hits = hits(result);
        assertEquals("Bröderna Lejonhjärta", hits.get(0).titleStr);
        assertEquals("Lindgren, Astrid", hits.get(0).authorStr);

        // Facets are computed from the CCL query and the hit array of the first search.
        FacetsCon facets = new CaSearch(db).getFacets(result.getCclQuery(), null, 1, result.getHitListArray(), true, true,
                true, true, false, false, false);
        OrderedTable<Integer, GroupByCon> mediaTypes = facets.getMediaTypeFacets();
        assertEquals(2, mediaTypes.size());
        // The two media-type groups may come back in either order, so the audio book group is
        // picked by its name.
        GroupByCon audioBook = mediaTypes.getAt(0).getGroupByName().equals("Audio book") ? mediaTypes.getAt(0) : mediaTypes.getAt(1);
        assertEquals(1, audioBook.getNofHits());

        // Narrowing is a new search built from the old query, in the form (old query) <and-code>
        // (<media-type-code>="<search code>"). The connector and the index code come from the
        // facets and are not written as literals.
        CaSearchHitsAndCcl narrowed = search("(" + result.getCclQuery() + ") " + facets.getLexemeCodeAnd() + " ("
                + facets.getLexemeCodeMediaType() + "=\"" + audioBook.getSearchCode() + "\")");
        assertEquals(1, narrowed.getNoOfHits());
        assertEquals("Audio book", hits(narrowed).get(0).mediaTypeName);
    }

    @Test
    void freeWordsMatchAnyIndexAndEmptyQueryIsRefused() throws SQLException {
        // A word without an index prefix is looked up in any index, so an author's name is found
        // as a free word but not as a title. A blank query is refused with error code 50900
        // instead of returning no hits.
        assertEquals(1, search("Strindberg").getNoOfHits());
        assertEquals(0, search("ti=Strindberg").getNoOfHits());
        assertEquals(50900, assertThrows(SQLException.class, () -> search(" ")).getErrorCode());
    }

    @Test
    void recordFromTemplateIsSavedFoundAgainAndChanged() throws SQLException {
        CaCatRec caCatRec = new CaCatRec(db);
        CatalogRecCon rec = recordFromTemplate("Mio, min Mio", "9789129657814");
        // getTitleNo supplies the next title number. The ninth argument switches the ISBN check
        // on, as the next test shows by passing true and then false.
        CataloguingRetCon saved = caCatRec.insertCatalogRecord(rec, caCatRec.getTitleNo(), 1, null, null, null, false, false,
                true, false);
        assertTrue(saved.getCatErrorList().isEmpty());
        // Committed, so the new record stays in place for the searches below and for later tests.
        db.commit();
        assertEquals(1, search("ti=\"Mio, min Mio\"").getNoOfHits());

        // The record is read back by the id that the insert returned, and its MARC string must
        // hold the title as subfield a.
        CatalogRecCon found = caCatRec.getCatalogRecord(saved.getCaCatalogRecordId());
        assertTrue(found.toMarcStr().contains("$aMio, min Mio"), found.toMarcStr());
        // Only field 245 is changed before the update. The index must then follow it: the new
        // title is found and the old one no longer is.
        setValue(found, "245", "Mio, my son");
        assertTrue(caCatRec.updateCatalogRecord(found, saved.getCaCatalogRecordId(), 1, null, null, false, false, true)
                .getCatErrorList().isEmpty());
        db.commit();
        assertEquals(1, search("ti=\"Mio, my son\"").getNoOfHits());
        assertEquals(0, search("ti=\"Mio, min Mio\"").getNoOfHits());
    }

    @Test
    void recordWithoutTitleOrWithWrongIsbnIsRefused() throws SQLException {
        CaCatRec caCatRec = new CaCatRec(db);
        // With an empty title, validateRecord reports 51130 as its first error. The insert with
        // the ISBN check off then returns that error list instead of throwing, and it leaves the
        // record id null.
        CatalogRecCon noTitle = recordFromTemplate("", "9789129657814");
        assertEquals("51130", caCatRec.validateRecord(noTitle).get(0).getErrorCodeStr());
        CataloguingRetCon refused = caCatRec.insertCatalogRecord(noTitle, caCatRec.getTitleNo(), 1, null, null, null, false,
                false, false, false);
        assertFalse(refused.getCatErrorList().isEmpty());
        assertEquals(null, refused.getCaCatalogRecordId());

        // This ISBN differs from the earlier one only in its last digit. With the ISBN check on,
        // the insert throws 51134 instead of returning errors.
        CatalogRecCon wrongIsbn = recordFromTemplate("Ronja", "9789129657815");
        SQLException e = assertThrows(SQLException.class, () -> caCatRec.insertCatalogRecord(wrongIsbn,
                caCatRec.getTitleNo(), 1, null, null, null, false, false, true, false));
        assertEquals(51134, e.getErrorCode());
        // the cataloguer may save it all the same without the ISBN check
        assertTrue(caCatRec.insertCatalogRecord(wrongIsbn, caCatRec.getTitleNo(), 1, null, null, null, false, false, false,
                false).getCatErrorList().isEmpty());
        // The rollback removes every record inserted in this test, so none of them reach other
        // tests.
        db.rollback();
    }

    @Test
    void quickCataloguingSavesRecordAndReportsIsbnOfAnotherRecord() throws Exception {
        CaCatRec caCatRec = new CaCatRec(db);
        String sep = GlobalParams.FIELD_CODE_SEP;
        // Quick cataloguing takes MARC as one string. Each field starts with the field separator
        // and ends with a newline, and a separator closes the string, so the title line reads
        // separator + "24510$aSnabbkatalog".
        String marc = sep + "000     nam a22     1  4500\n" + sep + "24510$aSnabbkatalog\n" + sep + "35000$c9780261103252\n" + sep;
        // addCatRec returns the new record id, and getCatRec reads the same string format back.
        int id = caCatRec.addCatRec(caCatRec.getTitleNo(), 1, marc, true, false, null, null, null, null, 0);
        db.commit();
        String back = caCatRec.getCatRec(id);
        assertTrue(back.contains(sep + "24510$aSnabbkatalog"), back);
        // Checking the ISBN against the record that holds it passes. With a null record id, the
        // same ISBN counts as belonging to another record and throws 52229.
        caCatRec.checkIsbnExists(id, "9780261103252");
        assertEquals(52229, assertThrows(SQLException.class, () -> caCatRec.checkIsbnExists(null, "9780261103252"))
                .getErrorCode());
        // A string holding only the ISBN field, with no leader and no title, fails validateCatRec.
        assertThrows(SQLException.class, () -> caCatRec.validateCatRec(sep + "35000$c9780261103252\n" + sep));
        // Formatting the stored string for display puts the title on the first line, in bold.
        List<se.obteza.humlan.database.sy.FormatCon> lines = new se.obteza.humlan.database.sy.SyFormatMarc(db).formatMarc(back, 1,
                false, null);
        assertEquals("Snabbkatalog", lines.get(0).textStr);
        assertTrue(lines.get(0).boldbool);
    }

    @Test
    void diacriticsOfMarcDataBecomeLettersOfTheCharacterSet() throws SQLException {
        // With the LAT-1 character set, a letter followed by a combining diaeresis becomes the
        // single precomposed letter. With UTF-8, the text comes back unchanged.
        assertEquals("Br\u00f6derna Lejonhj\u00e4rta", new DiacriteTranslater(db, "LAT-1", 1).translDia("Bro\u0308derna Lejonhja\u0308rta"));
        assertEquals("Bro\u0308derna", new DiacriteTranslater(db, "UTF-8", 1).translDia("Bro\u0308derna"));
    }

    @Test
    void authorityIndexListsTheFormsBeginningWithTheText() throws SQLException {
        List<String> forms = new ArrayList<String>();
        // Only authority forms that begin with the typed text are listed, and the match ignores
        // case: lowercase "lind" finds the capitalised form.
        for (se.obteza.humlan.database.ca.index.CaIndexAuthCon con : new se.obteza.humlan.database.ca.index.CaIndexAuth(db)
                .search(1, "lind")) {
            forms.add(con.getAuthorizeValueOne());
        }
        assertEquals(List.of("Lindgren, Astrid"), forms);
    }

    /**
     * Returns the URL of the first configured external database whose SRW flag equals the
     * argument: false for SRU and true for SRW. Returns null when none matches.
     */
    private static String externalUrl(boolean srw) throws SQLException {
        for (Iterator<CaExternalDBCon> it = new CaExternalDB(db).getAll().getValues(); it.hasNext();) {
            CaExternalDBCon con = it.next();
            if (con.srwbool == srw) {
                return con.url;
            }
        }
        return null;
    }

    private static gov.loc.marc21.slim.RecordType marcRecord(Object data) throws Exception {
        // A String is parsed as MARCXML text through the SecureXml SAX source. Anything else is
        // cast to a DOM node, and the cast throws ClassCastException for any other type.
        Object o = data instanceof String
                ? JAXBContext.newInstance(gov.loc.marc21.slim.ObjectFactory.class).createUnmarshaller()
                        .unmarshal(SecureXml.newSecureSaxSource((String) data, true))
                : JAXBContext.newInstance(gov.loc.marc21.slim.ObjectFactory.class).createUnmarshaller().unmarshal((Node) data);
        // Unmarshalling a MARC slim record yields a JAXBElement wrapper whose value is the record
        // itself.
        @SuppressWarnings("unchecked")
        JAXBElement<gov.loc.marc21.slim.RecordType> record = (JAXBElement<gov.loc.marc21.slim.RecordType>) o;
        return record.getValue();
    }

    @Test
    void sruSearchListsMatchingRecordsAndOneIsImported() throws Exception {
        WebTarget service = ClientBuilder.newClient(new ClientConfig()).target(externalUrl(false));
        // The CQL query is written already percent-encoded. It asks for creator Tolkien and title
        // hobbit, as MARCXML, with at most 20 records starting at the first.
        String answer = service.queryParam("version", "1.1").queryParam("operation", "searchRetrieve")
                .queryParam("query", "dc.creator%20all%20%22Tolkien%22%20and%20dc.title%20all%20%22hobbit%22")
                .queryParam("startRecord", "1").queryParam("maximumRecords", "20").queryParam("recordSchema", "marcxml")
                .request("application/xml").get(String.class);
        // The answer is parsed into the SRW response type through SecureXml.
        // JAXBIntrospector.getValue unwraps a JAXBElement if the unmarshaller returns one.
        SearchRetrieveResponseType result = (SearchRetrieveResponseType) JAXBIntrospector.getValue(JAXBContext
                .newInstance(SearchRetrieveResponseType.class).createUnmarshaller()
                .unmarshal(SecureXml.newSecureSaxSource(new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8)), true)));
        assertEquals(1, result.getNumberOfRecords().intValue());
        RecordType record = result.getRecords().getRecord().get(0);
        SruSearchCon hit = new SruSearchCon();
        gov.loc.marc21.slim.RecordType marc = marcRecord(record.getRecordData().getContent().get(0));
        // The first control field gives the title number. That number keys the record at the
        // supplier for both the import and the existence check.
        hit.setTitleNrStr(marc.getControlfield().get(0).getValue());
        hit.setMarcRecord(marc);

        CaCatRec caCatRec = new CaCatRec(db);
        // The MARC record is converted to the internal format with the named conversion. The ISBN
        // must end up in subfield c of field 350 with indicators 00.
        String converted = new SyConvertMarc(db).convertMarc(hit.marcRecordToString(false), "BTJMARC", "Humlan union catalogue");
        assertTrue(converted.contains("350" + "00$c9780261102217"), converted);
        // The import is expected to return false here. After the commit, the title number is known
        // at the supplier and the record can be found by title and author.
        assertFalse(caCatRec.importCatRec("admin", converted, hit.getTitleNrStr(), SUPPLIER));
        db.commit();
        assertTrue(caCatRec.existInCatalog(SUPPLIER, hit.getTitleNrStr()));
        assertEquals(1, search("ti=hobbit and au=Tolkien").getNoOfHits());
    }

    @Test
    void srwSearchAnswersEscapedMarcRecordsAndPastTheEndIsDiagnosed() throws Exception {
        // The SRW searchRetrieveRequest body is built by hand under the SRW namespace prefix, sent
        // as SOAP to the SRW URL, and the first child of the answer body is read as the response.
        SOAPMessage request = MessageFactory.newInstance().createMessage();
        SOAPElement body = request.getSOAPPart().getEnvelope().getBody()
                .addChildElement("searchRetrieveRequest", "SRW", "http://www.loc.gov/zing/srw/");
        body.addChildElement("version", "SRW").addTextNode("1.1");
        // The subject search excludes one creator, which leaves one record.
        body.addChildElement("query", "SRW").addTextNode("dc.subject any \"emigration dragons\" not dc.creator = \"Moberg\"");
        body.addChildElement("startRecord", "SRW").addTextNode("1");
        body.addChildElement("maximumRecords", "SRW").addTextNode("20");
        request.saveChanges();
        SOAPElement answer = (SOAPElement) SecureXml.callSoap(request, externalUrl(true)).getSOAPPart().getEnvelope()
                .getBody().getChildElements().next();
        List<String> titles = new ArrayList<String>();
        for (Iterator<?> it = answer.getChildElements(); it.hasNext();) {
            SOAPElement element = (SOAPElement) it.next();
            if (element.getLocalName().equals("numberOfRecords")) {
                assertEquals("1", element.getValue());
            }
            if (element.getLocalName().equals("records")) {
                for (Iterator<?> records = element.getChildElements(); records.hasNext();) {
                    for (Iterator<?> parts = ((SOAPElement) records.next()).getChildElements(); parts.hasNext();) {
                        SOAPElement recordElm = (SOAPElement) parts.next();
                        if (recordElm.getLocalName().equals("recordData")) {
                            // Record data arrives as escaped MARCXML text, so the element's value
                            // is parsed as a String. The first subfield of the third data field
                            // holds the title.
                            titles.add(marcRecord(recordElm.getValue()).getDatafield().get(2).getSubfield().get(0).getValue());
                        }
                    }
                }
            }
        }
        assertEquals(List.of("The hobbit"), titles);

        // A start record of 9 lies beyond the hits of this query, so the SRU answer carries a
        // diagnostic instead of records.
        String pastEnd = ClientBuilder.newClient(new ClientConfig()).target(externalUrl(false)).queryParam("version", "1.1")
                .queryParam("operation", "searchRetrieve").queryParam("query", "%22Tolkien%22").queryParam("startRecord", "9")
                .queryParam("maximumRecords", "20").request("application/xml").get(String.class);
        assertTrue(pastEnd.contains("First record position out of range"), pastEnd);
    }

    @Test
    void keywordCheckMarksUnknownSubjectKeywordUnmatched() throws Exception {
        CaAuthSupplier caAuthSupplier = new CaAuthSupplier(db);
        // Only a field with a matching code, indicators and subfield has a keyword service: 650
        // with second indicator 4 and subfield a yields one, and 245 yields none.
        assertTrue(caAuthSupplier.haveActiveAuthSupplier(1));
        OrderedTable<Integer, CaAuthSupplierCon> services = caAuthSupplier.getInfoAuthSupplier(1, "650", " ", "4", "a");
        assertEquals(1, services.size());
        assertEquals(0, caAuthSupplier.getInfoAuthSupplier(1, "245", "1", "0", "a").size());
        // Keyword is built from the service URL and search path. verify accepts a known subject
        // regardless of case and fails an unknown word, while list offers near forms for the
        // unknown word.
        Keyword keyword = new Keyword(services.getAt(0).urlStr, services.getAt(0).searchPathStr);
        assertTrue(keyword.verify("dragons"));
        assertFalse(keyword.verify("Dragonflies"));
        assertTrue(keyword.list("Dragonflies").contains("Dragons"));

        CaCatRec caCatRec = new CaCatRec(db);
        // Two unmatched keywords are stored for record 2003. The search for records with unmatched
        // keywords, limited by author, then returns that record with both words in the order
        // given. Record id -1 is refused with 50036.
        caCatRec.doUpdateUnmatchedKeyword(2003, new ArrayList<String>(List.of("Dragonflies", "Moomins")));
        List<CaSearchResCon> unmatched = new CaSearch(db).getAllWithUnmatchedKeyword(null, null, null, "au=Jansson");
        assertEquals(1, unmatched.size());
        assertEquals(List.of("Dragonflies", "Moomins"), unmatched.get(0).linkList);
        assertEquals(50036, assertThrows(SQLException.class,
                () -> caCatRec.doUpdateUnmatchedKeyword(-1, new ArrayList<String>(List.of("Dragonflies")))).getErrorCode());
        db.rollback();
    }

    @Test
    void externalDatabaseIsAddedChangedAndNameMustBeUnique() throws SQLException {
        // insert writes the new id into the object passed in, and update writes the changed SRW
        // flag back.
        CaExternalDB caExternalDB = new CaExternalDB(db);
        CaExternalDBCon con = new CaExternalDBCon();
        con.name = "Test catalogue";
        con.url = "http://127.0.0.1:1/sru";
        con.caSupplierId = SUPPLIER;
        caExternalDB.insert(con);
        assertNotNull(con.id);
        con.srwbool = true;
        caExternalDB.update(con);
        assertTrue(caExternalDB.getAll().get(con.id).srwbool);
        CaExternalDBCon same = new CaExternalDBCon();
        same.name = "test CATALOGUE";
        same.url = "http://127.0.0.1:2/sru";
        // A name that differs only in letter case is refused with 50001, so names must be unique
        // regardless of case.
        assertEquals(50001, assertThrows(SQLException.class, () -> caExternalDB.insert(same)).getErrorCode());
        // The added database is deleted before the commit, so the commit leaves no new entry
        // behind.
        caExternalDB.delete(con);
        db.commit();
    }
}
