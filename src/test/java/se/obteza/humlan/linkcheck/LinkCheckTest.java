package se.obteza.humlan.linkcheck;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Method;
import java.net.URL;

import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.DBDriver;
import se.obteza.humlan.database.sy.SyFormatMarc;
import se.obteza.humlan.mainframe.BTJLoginFrame;

/**
 * The link check of the links of catalogue records (display format 5, as LinkFrame reads them)
 * against the web stand-in: a page that exists, one that has moved, one that is missing.
 */
class LinkCheckTest {

    @Test
    void workingMissingAndRedirectedPagesAreReportedAsSuch() throws Exception {
        Method init = BTJLoginFrame.class.getDeclaredMethod("initializeBookitProperties", String.class);
        init.setAccessible(true);
        init.invoke(null, "stubs/config/bookit.properties");
        DBDriver.load();
        SyFormatMarc syFormatMarc = new SyFormatMarc(new DBConn(new LinkCheckTest()));
        String[] links = syFormatMarc.formatMarcStr(2301, 5, false, null).trim().split("\n");
        assertEquals(2, links.length);
        String missing = syFormatMarc.formatMarcStr(2302, 5, false, null).trim();

        LinkCheck linkCheck = new LinkCheck(1);
        assertTrue(linkCheck.checkLink(new URL(links[0]), false));
        assertFalse(linkCheck.checkLink(new URL(missing), true));
        assertFalse(linkCheck.checkLink(new URL(links[1]), false));
        assertTrue(linkCheck.checkLink(new URL(links[1]), true));
    }
}
