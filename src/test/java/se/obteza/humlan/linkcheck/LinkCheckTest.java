package se.obteza.humlan.linkcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.DBDriver;
import se.obteza.humlan.database.ca.CaSearch;
import se.obteza.humlan.database.ca.CaSearchResCon;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.mainframe.BTJLoginFrame;

/**
 * The link check of the links of the catalogue records found by "http*" (display format 5, as LinkFrame reads them)
 * against the web stand-in: a page that exists, one that has moved, one that is missing.
 */
class LinkCheckTest {

    @Test
    void workingMissingAndRedirectedPagesAreReportedAsSuch() throws Exception {
        // The properties are loaded through the login window's private initializer, because no
        // login window is opened here.
        Method init = BTJLoginFrame.class.getDeclaredMethod("initializeBookitProperties", String.class);
        init.setAccessible(true);
        init.invoke(null, "stubs/config/bookit.properties");
        DBDriver.load();
        DBConn db = new DBConn(new LinkCheckTest());
        CaSearch caSearch = new CaSearch(db);
        // Exactly two records match "http*". Together they hold the three links checked at the
        // end.
        assertEquals(2, caSearch.submitQuery("http*", null, null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null).intValue());
        List<String> links = new ArrayList<String>();
        for (CaSearchResCon hit : caSearch.getSearchResult(null, null, null)) {
            // Display format 5 gives one link per line.
            links.addAll(Arrays.asList(new SyFormatMarc(db).formatMarcStr(hit.catIdInt, 5, false, null).trim().split("\n")));
        }
        LinkCheck linkCheck = new LinkCheck(1);
        for (String link : links) {
            boolean ok = linkCheck.checkLink(new URL(link), false);
            // Only the page whose link contains "opening-hours" counts as working. The missing and
            // the moved page both report false while redirects are not hidden.
            assertEquals(link.contains("opening-hours"), ok, link);
            if (link.contains("/moved/")) {
                assertTrue(linkCheck.checkLink(new URL(link), true), "a moved page is accepted when redirects are hidden");
            }
        }
        // Checked after the loop, because an empty list would pass the loop without a single
        // assertion.
        assertEquals(3, links.size());
        db.rollback(); // the stand-in indexes records at their first search: leave no locks to later tests
    }
}
