/*
 * Drives catalogue work the way its screens do, over one connection. Setup reads the settings file
 * by reflection and sets the session's account organisation, branch and unit in GlobalInfo before
 * opening the connection. Helpers build the inputs the screens would. locate checks a label and
 * then locates its copy, book makes a title booking, and rejected loads the list of rejected
 * records. iso2709 writes a MARC record in the exchange format, and load asks for a transfer and
 * hands a file to LoadMarcFile. Tests whose result must show in a later read commit first; others
 * roll back or only check refusals by their error codes.
 */
package se.obteza.humlan.database.ca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.SQLException;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.DBDriver;
import se.obteza.humlan.database.ca.booking.CaBooking;
import se.obteza.humlan.database.ca.booking.CaBookingCon;
import se.obteza.humlan.database.ca.booking.CaBookingTypeCon;
import se.obteza.humlan.database.ca.storage.CaStorageOrder;
import se.obteza.humlan.database.ca.storage.CaStorageOrderCon;
import se.obteza.humlan.database.ca.storage.CaStorageStatus;
import se.obteza.humlan.database.ci.LocTime;
import se.obteza.humlan.mainframe.BTJLoginFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.util.OrderedTable;

/**
 * Catalogue operations through their data-access classes against the database stand-in: locating
 * copies, inventory, bookings of the request screen, the index queue, rejected records and MARC loads.
 * Each test uses its own rows of the seed.
 */
public class CatalogueOpsTest {

    /**
     * Values for CopyCon.newLocint: RELOCATE moves an existing copy, and NEW_ITEM makes the label
     * a new copy of its title.
     */
    private static final int RELOCATE = 2;
    private static final int NEW_ITEM = 1;

    private static DBConn db;

    @BeforeAll
    static void connect() throws Exception {
        Method init = BTJLoginFrame.class.getDeclaredMethod("initializeBookitProperties", String.class);
        init.setAccessible(true);
        init.invoke(null, "stubs/config/bookit.properties");
        DBDriver.load();
        // Account organisation 1, branch 2 and unit 1 agree with the ids the tests pass to the
        // data-access calls, such as 1 for checkLabel and 2 as the responsible organisation of a
        // booking.
        GlobalInfo.setAcctOrgId(1);
        GlobalInfo.setBranchId(2);
        GlobalInfo.setUnitId(1);
        db = new DBConn(new CatalogueOpsTest());
    }

    /** Locates the copy with the label as LocateFrame does: the label checked, then the copy located. */
    static CopyCon locate(int type, String label, Integer premisesId, Integer locId) throws SQLException {
        // The label is checked first because locateCopy takes that result together with the copy
        // data.
        CaCopyLabelCon labelCon = new CaCopyLabel(db).checkLabel(1, label, null, 2005, null);
        CopyCon cC = new CopyCon();
        cC.geOrgAccountIdInt = 1;
        cC.newLocint = type;
        cC.premidInt = premisesId;
        cC.locidInt = locId;
        // Every field the tests do not vary gets -1, or "-1" as text, so each call passes the same
        // fixed values; only the type, premises, location, shelf text and label change.
        cC.circcatidInt = -1;
        cC.pubnbrStr = "-1";
        cC.devlocmarcStr = "Stack A, shelf 4";
        cC.noteStr = "-1";
        cC.externNote = "-1";
        cC.physicalCondition = "-1";
        cC.caNotAvailableCauseId = -1;
        cC.lbltitleStr = label;
        // locateCopy writes into cC, which is handed back to the caller; the new-copy test reads
        // the premises from it.
        new Copy(db).locateCopy(labelCon, cC, 1, 1);
        return cC;
    }

    @Test
    void copyLocatedToAnotherPremisesAndLocationShowsThere() throws SQLException {
        locate(RELOCATE, "300001", 2, 3);
        // The commit makes the move visible to getCopyInfo and to any later test that reads this
        // copy.
        db.commit();
        CopyCon info = new Copy(db).getCopyInfo("300001", null);
        assertEquals("Stack building", info.premNameStr);
        assertEquals("Stack A", info.locNameStr);
        assertEquals("Stack A, shelf 4", info.devlocmarcStr);
    }

    @Test
    void localizationRulesRefuseWrongInput() {
        // Each refusal has its own code. No premises and no location give 50330, premises 2 with
        // location 1 gives 50334, NEW_ITEM on label 300002 gives 50333, and the unknown label
        // 399999 gives 50332.
        assertEquals(50330, assertThrows(SQLException.class, () -> locate(RELOCATE, "300002", null, null)).getErrorCode());
        assertEquals(50334, assertThrows(SQLException.class, () -> locate(RELOCATE, "300002", 2, 1)).getErrorCode());
        assertEquals(50333, assertThrows(SQLException.class, () -> locate(NEW_ITEM, "300002", 1, 1)).getErrorCode());
        assertEquals(50332, assertThrows(SQLException.class, () -> locate(RELOCATE, "399999", 1, 1)).getErrorCode());
    }

    @Test
    void newLabelBecomesANewCopyOfTheTitle() throws SQLException {
        CopyCon cC = locate(NEW_ITEM, "300009", 1, 2);
        assertEquals(Integer.valueOf(1), cC.premidInt);
        assertEquals("Lagerkvist, Pär: Barabbas", new Copy(db).getInventoryInfo("300009").getMainEntry());
        // The rollback keeps the new copy out of the data for the other tests.
        db.rollback();
    }

    @Test
    void inventoryMarksScannedCopiesAndListsTheMissingOnes() throws SQLException {
        // The start of today in the system zone is used as the inventory start date of the search
        // below.
        Date start = Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
        Copy copy = new Copy(db);
        // 300003 is marked and committed before the search, so the search sees it as scanned: it
        // is absent from the missing list, while 300004 is in it.
        copy.updateCopyInventory("300003");
        db.commit();
        assertTrue(copy.getInventoryInfo("300003").getCaCopyId() == 3303);
        MCopyQuestionCon question = new MCopyQuestionCon();
        question.setGeOrgIdAccount(1);
        question.setGePremisesID(1);
        question.setInventoryStartDate(start);
        MCopySearch search = new MCopySearch(db);
        CaSearchHits hits = search.submitQueryArray(question);
        List<String> missing = new ArrayList<String>();
        for (MCopySearchCon con : search.getSearchResult(hits.getHitListArray(), 0, false, 0)) {
            missing.add(con.titleLabelStr);
        }
        assertTrue(missing.contains("300004"));
        assertFalse(missing.contains("300003"));
        assertEquals(50332, assertThrows(SQLException.class, () -> copy.updateCopyInventory("399999")).getErrorCode());
    }

    static CaBookingCon book(CaBooking booking, int borrId, String titleId) throws SQLException {
        CaBookingCon bC = new CaBookingCon();
        bC.setCheck(true);
        bC.setBorrIdInt(borrId);
        bC.setRespOrgIdInt(2);
        bC.setDelOrgIdInt(2);
        bC.setTitleres(true);
        // The booking type gets one title id in the first list and none in the second.
        bC.setBookingTypeCon(booking.createInitialBookingType(Arrays.asList(titleId), new ArrayList<String>(), true));
        booking.createBooking(bC);
        return bC;
    }

    @Test
    void bookingIsMadeThenRemovedAndASecondBookingOfTheTitleIsRefused() throws SQLException {
        CaBooking booking = new CaBooking(db);
        CaBookingTypeCon made = book(booking, 1210, "2212").getBookingTypeCon().get(0);
        assertTrue(made.isBookingOk());
        // The first booking of title 2212 by borrower 1210 is accepted at queue position 1. The
        // same booking again does not throw: it comes back with isBookingOk false and an "already
        // booked" message.
        assertEquals(Integer.valueOf(1), made.getQueuePosInt());
        CaBookingTypeCon again = book(booking, 1210, "2212").getBookingTypeCon().get(0);
        assertFalse(again.isBookingOk());
        assertTrue(again.getMessageStr().contains("already booked"));
        // Deleting the booking through LocTime and committing lets the same title be booked again.
        new LocTime(db).delete(false, false, false, 0, made.getCaBookingId());
        db.commit();
        assertTrue(book(booking, 1210, "2212").getBookingTypeCon().get(0).isBookingOk());
        // Borrower 1001 already has an active serial booking in the data, and one serials entry is
        // listed for that borrower.
        assertTrue(booking.checkActiveSerialBooking(1001, 1));
        assertEquals(1, booking.getSerialsInfoForBorr(1001, 1).size());
    }

    @Test
    void indexChangesAreListedAndDeleted() throws SQLException {
        CaIndexChange caIndexChange = new CaIndexChange(db);
        List<CaIndexChangeCon> low = caIndexChange.getIndexChangeLow();
        // get() throws NoSuchElementException, and so fails the test, if no change for catalogue
        // 2002 is listed.
        CaIndexChangeCon failed = low.stream().filter(c -> c.getCatalogueId() == 2002).findFirst().get();
        assertTrue(failed.getFailed());
        assertEquals("Author", failed.getIndexParamTypeName());
        caIndexChange.delete(failed);
        db.commit();
        // After the commit the list is one entry shorter, and deleting the same change again is
        // refused with 50790.
        assertEquals(low.size() - 1, caIndexChange.getIndexChangeLow().size());
        assertEquals(50790, assertThrows(SQLException.class, () -> caIndexChange.delete(failed)).getErrorCode());
    }

    static Vector<RejectedPostsCon> rejected(RejectedRecords records) throws SQLException {
        Vector<RejectedPostsCon> rejected = new Vector<RejectedPostsCon>();
        // initRejectedData fills the last vector in place; the helper passes empty tables for the
        // other lookups and returns that vector.
        records.initRejectedData(new OrderedTable<Integer, CaImportTypeCon>(), new OrderedTable<Integer, CaImportRuleCon>(),
                new OrderedTable<String, CaLanguageCon>(), new OrderedTable<Integer, String>(), rejected);
        return rejected;
    }

    @Test
    void rejectedRecordIsOpenedAndRemoved() throws SQLException {
        RejectedRecords records = new RejectedRecords(db);
        RejectedPostsCon post = rejected(records).stream().filter(p -> p.getCatalogID() == 2002).findFirst().get();
        assertEquals("LIBRIS", post.getSupplier());
        Vector<RejectedRecordsCon> exist = new Vector<RejectedRecordsCon>();
        Vector<RejectedRecordsCon> imported = new Vector<RejectedRecordsCon>();
        // updateDetailLists fills the two vectors passed in: exist receives field 245 and imported
        // receives field 001.
        records.updateDetailLists(2002, post.getImportDate(), exist, imported);
        assertTrue(imported.stream().anyMatch(r -> "001".equals(r.fieldCodeStr)));
        assertTrue(exist.stream().anyMatch(r -> "245".equals(r.fieldCodeStr)));
        // keepRecord followed by the commit takes catalogue 2002 off the rejected list.
        records.keepRecord(2002, post.getImportDate());
        db.commit();
        assertFalse(rejected(records).stream().anyMatch(p -> p.getCatalogID() == 2002));
    }

    /** One ISO 2709 record of the fields (tag, then indicators and subfields with 0x1F, or the control value). */
    public static byte[] iso2709(String... fields) {
        StringBuilder dir = new StringBuilder();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // fields must hold tag and content in pairs; an odd count throws when fields[i + 1] is
        // read.
        for (int i = 0; i < fields.length; i += 2) {
            // Each field is its text plus the field terminator 0x1E, measured in UTF-8 bytes,
            // because lengths and offsets count bytes, not characters.
            byte[] b = (fields[i + 1] + "\u001e").getBytes(StandardCharsets.UTF_8);
            // A directory entry is the three-character tag, the length in four digits and the
            // start within the data in five; for "001" with "T2003" the entry is 001, 0006 and
            // 00000.
            dir.append(fields[i]).append(String.format("%04d%05d", b.length, body.size()));
            body.writeBytes(b);
        }
        // The data starts after the 24-character leader, the directory and its terminator: with
        // three fields the directory has 36 characters, so base is 61.
        int base = 24 + dir.length() + 1;
        // The record length in the first five characters is the base plus the data plus one for
        // the closing 0x1D record terminator.
        String head = String.format("%05dnam a22%05d   4500", base + body.size() + 1, base) + dir + "\u001e";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(head.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(body.toByteArray());
        out.write(0x1d);
        return out.toByteArray();
    }

    static void load(String name, int format, byte[] content) throws Exception {
        LoadMarcFile loadMarcFile = new LoadMarcFile(db);
        // The returned table holds the target directory and the new file name under the keys DIR
        // and NEW_FILE_NAME.
        Hashtable<String, String> h = loadMarcFile.getTransferInfo(true, name, 1, null, 1, format, null);
        // Format 1 is written as a .mrc file and read as ISO 2709, since the last transfer
        // argument is true only for format 1; any other format is written as .xml.
        File file = File.createTempFile(name, format == 1 ? ".mrc" : ".xml");
        Files.write(file.toPath(), content);
        loadMarcFile.transferMarcFile(h.get("DIR"), h.get("NEW_FILE_NAME"), file, true, format == 1);
        db.commit();
        file.delete();
    }

    @Test
    void marcFilesAreLoadedAsNewOrRejectedRecords() throws Exception {
        // Two records are joined in one file, and each ends with its own 0x1D record terminator.
        ByteArrayOutputStream two = new ByteArrayOutputStream();
        two.writeBytes(iso2709("001", "T2003", "100", "1 \u001faJansson, Tove", "245", "10\u001faTrollkarlens hatt"));
        two.writeBytes(iso2709("001", "H7001", "245", "10\u001faHumlor i Norden"));
        load("humlor", 1, two.toByteArray());
        load("humlor-xml", 2, ("<collection xmlns=\"http://www.loc.gov/MARC21/slim\"><record><leader>00000nam a2200000   4500</leader>"
                + "<controlfield tag=\"001\">H7002</controlfield><datafield tag=\"245\" ind1=\"1\" ind2=\"0\">"
                + "<subfield code=\"a\">Humlans år</subfield></datafield></record></collection>").getBytes(StandardCharsets.UTF_8));
        // After both loads, one rejected record has catalogue id 2003, and control numbers H7001
        // from the ISO file and H7002 from the XML file exist in catalogue 1.
        assertTrue(rejected(new RejectedRecords(db)).stream().anyMatch(p -> p.getCatalogID() == 2003));
        CaCatRec caCatRec = new CaCatRec(db);
        assertTrue(caCatRec.existInCatalog(1, "H7001"));
        assertTrue(caCatRec.existInCatalog(1, "H7002"));
        SQLException again = assertThrows(SQLException.class,
                () -> new LoadMarcFile(db).getTransferInfo(true, "humlor", 1, null, 1, 1, null));
        // Asking for a transfer again under the name "humlor", which is already loaded, is refused
        // with 50794.
        assertEquals(50794, again.getErrorCode());
    }

    @Test
    void storageOrderIsCreatedChangedAndDelivered() throws SQLException {
        CaStorageOrder orders = new CaStorageOrder(db);
        // insert returns the new order id; after the commit, the same pair is refused with 50941.
        Integer id = orders.insert(2210, 1210);
        db.commit();
        assertEquals(50941, assertThrows(SQLException.class, () -> orders.insert(2210, 1210)).getErrorCode());
        orders.updateComment("Fetch before noon", id);
        // updateCopy with label 300001 returns status 1, and the open order is then read with
        // label 300006.
        assertEquals(1, orders.updateCopy(id, "300001").getStatus().intValue());
        CaStorageOrderCon open = orders.getAllForGeOrg(null, null, 2).get(id);
        assertEquals("Fetch before noon", open.getNote());
        assertEquals("300006", open.getLabel());
        CaStorageStatus status = new CaStorageStatus();
        // Delivering label 300006 returns the order id and sets status 0 in the CaStorageStatus
        // passed in. After the commit the order is ready in the list read with 1 and is missing
        // from the list read with 2.
        assertEquals(id, orders.updateStatus("300006", false, status));
        assertEquals(0, status.getStatus().intValue());
        db.commit();
        assertTrue(orders.getAllForGeOrg(null, null, 1).get(id).isReady());
        assertFalse(orders.getAllForGeOrg(null, null, 2).containsKey(id));
    }
}
