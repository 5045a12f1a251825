/*
 * Runs borrower jobs through the data-access classes on one connection, which connect opens after
 * loading the properties. Account organisation, branch and unit are set as global state before any
 * test runs. search follows the borrower search screen: it closes a delayed cursor, fetches the
 * hits and returns their details, and a search with no match ends in a SQLException. newBorrower
 * creates a borrower with a first account, which the create and contact tests build on. The last
 * test drives the import screen through ClientDriver's window helpers and then reads the file's
 * folder straight from the H2 database.
 */
package se.obteza.humlan.database.ci;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static se.obteza.humlan.mainframe.ClientDriver.*;

import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.circulation.ImportBorrFrame;
import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.DBDriver;
import se.obteza.humlan.database.ca.LoadMarcFile;
import se.obteza.humlan.database.sy.SyMisc;
import se.obteza.humlan.mainframe.BTJLoginFrame;
import se.obteza.humlan.mainframe.GlobalInfo;
import se.obteza.humlan.services.Validate;
import se.obteza.humlan.util.OrderedTable;
import se.obteza.humlan.variant.PersonalIDFactory;
import standin.oracle.StandinDb;

/**
 * The borrower jobs through the data-access classes of the borrower screens (Borrower, CiAccount,
 * BorrCard, CiRemMsg, CiDebt, CiUpdateFromExt) against the database stand-in.
 */
class BorrowerTest {

	/**
	 * Id of a seeded borrower. The search test finds this borrower by name, card and personal
	 * number, and the payment test pays one of this borrower's debts.
	 */
	private static final int ANNA = 1001;

	private static DBConn db;
	private static Borrower borrower;

	@BeforeAll
	static void connect() throws Exception {
		// The properties loader is private, so reflection opens it; it is invoked with a null
		// target, which works because the method is static.
		Method init = BTJLoginFrame.class.getDeclaredMethod("initializeBookitProperties", String.class);
		init.setAccessible(true);
		init.invoke(null, "stubs/config/bookit.properties");
		DBDriver.load();
		db = new DBConn(new BorrowerTest());
		borrower = new Borrower(db);
		GlobalInfo.setAcctOrgId(1);
		GlobalInfo.setBranchId(2);
		GlobalInfo.setUnitId(1);
	}

	/** The search as DoSearchBorrowerFrame runs it: the hits, or the stand-in's error. */
	private static BorrSearchResCon search(BorrSearchCon con) throws SQLException {
		con.acctOrgIdInt = 1;
		// Any delayed cursor left by an earlier search is closed before the new hits are fetched.
		borrower.checkAndCloseDelayedCur();
		borrower.getSearchHits(con, true);
		return borrower.getSearchDetails(true);
	}

	private static Integer newBorrower(String first, String surname, String pnr) throws SQLException {
		BorrCreateCon create = new BorrCreateCon();
		create.firstNameStr = first;
		create.surnameStr = surname;
		// The personal number is stored in the form that the configured personal-id format gives
		// it.
		create.socSecNoStr = PersonalIDFactory.getInstance().getPersonalId().format(pnr);
		Integer borrId = borrower.createBorr(create);
		BorrAcctCon acct = new BorrAcctCon();
		acct.borrCatIdInt = 1;
		acct.addrStr = "Storgatan 12";
		acct.zipStr = "41118";
		acct.cityStr = "Göteborg";
		// An account with borrower category 1 and an address is added under account organisation
		// 1. The tests later read this address back as the active one.
		new CiAccount(db).insert(borrId, 1, acct);
		return borrId;
	}

	@Test
	void findsABorrowerByNameByCardAndByPersonalNumber() throws SQLException {
		BorrSearchCon byName = new BorrSearchCon();
		byName.surNameStr = "anders";
		BorrSearchResCon res = search(byName);
		assertEquals(1, res.nofHitsint);
		assertEquals("Anna", res.searchResOrdTab.get(ANNA).firstNameStr);
		assertEquals("Ringvägen 5", res.searchResOrdTab.get(ANNA).addressStr);

		// A direct card lookup, a card search and a personal-number search all lead to the same
		// borrower id in borrIdInt.
		assertEquals(ANNA, borrower.searchBorrCard("10010001").borrIdInt.intValue());
		BorrSearchCon byCard = new BorrSearchCon();
		byCard.borrCardStr = "10010001";
		assertEquals(ANNA, search(byCard).borrIdInt.intValue());

		BorrSearchCon byPnr = new BorrSearchCon();
		byPnr.socSecNoStr = "800101-1231";
		res = search(byPnr);
		assertEquals(ANNA, res.borrIdInt.intValue());
		assertTrue(res.acctExistsbool);

		BorrSearchCon nobody = new BorrSearchCon();
		nobody.surNameStr = "Nobody";
		// A search with no match is the error 50091, not an empty result.
		assertEquals(50091, assertThrows(SQLException.class, () -> search(nobody)).getErrorCode());
	}

	@Test
	void createsABorrowerWithAnAccountAndRefusesTheSameNumberTwice() throws SQLException {
		Integer borrId = newBorrower("Karl", "Karlsson", "850310-1118");
		BorrFrameCon con = borrower.getBorrFrameInfo(borrId, 1, true);
		assertEquals("Karlsson", con.surnameStr);
		assertEquals(1, con.borrCatIdint);
		// A new account gets a card whose number is the borrower id.
		assertEquals(String.valueOf(borrId), con.borrCardOrdTab.getKeyAt(0), "a card with the borrower id");
		assertEquals("Storgatan 12", borrower.getActiveAddr(borrId).streetAddrStr);

		BorrCreateCon twice = new BorrCreateCon();
		twice.surnameStr = "Other";
		// The same personal number, here given unformatted, is refused with 50093 for a second
		// borrower.
		twice.socSecNoStr = "850310-1118";
		assertEquals(50093, assertThrows(SQLException.class, () -> borrower.createBorr(twice)).getErrorCode());
	}

	@Test
	void changesAddressGivesCardAndSavesMessageSmsAndEmail() throws SQLException {
		Integer borrId = newBorrower("Lisa", "Lund", "900101-0009");

		// The first address row is changed in place and written back with updateBorrAddr.
		BorrAddrCon addr = borrower.getBorrAddr(borrId, 1).getAt(0);
		addr.streetAddrStr = "Nygatan 7";
		borrower.updateBorrAddr(borrId, addr);
		BorrCardCon card = new BorrCardCon();
		card.borrCardIdStr = "L-2024";
		new BorrCard(db).insert(borrId, card);
		BorrMsgCon msg = new BorrMsgCon();
		msg.alertTypeint = 2;
		msg.msgStr = "Card reported stolen";
		borrower.insertBorrMsg(borrId, msg);
		BorrEmailCon email = new BorrEmailCon();
		email.emailStr = "lisa@example.se";
		email.activebool = true;
		borrower.insertBorrEmail(borrId, email);
		BorrPhoneCon phone = new BorrPhoneCon();
		phone.phoneNoStr = "070-5556677";
		phone.countryIdint = 1;
		borrower.insertBorrPhone(borrId, phone);
		// The SMS goes to the phone just inserted, and its id is read from the phone object after
		// the insert.
		borrower.sendSMS(borrId, phone.borrPhoneIdint, "Your book has arrived", phone.phoneNoStr, null);
		db.commit();

		assertEquals("Nygatan 7", borrower.getActiveAddr(borrId).streetAddrStr);
		OrderedTable<String, BorrCardCon> cards = borrower.getBorrCard(borrId);
		// Adding a card makes it the active card and leaves the account's first card inactive.
		assertTrue(cards.get("L-2024").activebool);
		assertFalse(cards.get(String.valueOf(borrId)).activebool, "the old card is no longer the account's");
		assertEquals("Card reported stolen", borrower.getBorrMsg(borrId).getAt(0).msgStr);
		assertEquals("lisa@example.se", borrower.getBorrActiveEmail(borrId, 1, ";"));
		// The same card inserted twice fails with 50106, an email without an at sign fails with
		// 50101, and a blank SMS fails with 50096.
		assertEquals(50106, assertThrows(SQLException.class, () -> new BorrCard(db).insert(borrId, card)).getErrorCode());
		BorrEmailCon wrong = new BorrEmailCon();
		wrong.emailStr = "lisa.example.se";
		assertEquals(50101, assertThrows(SQLException.class, () -> borrower.insertBorrEmail(borrId, wrong)).getErrorCode());
		assertEquals(50096, assertThrows(SQLException.class,
				() -> borrower.sendSMS(borrId, phone.borrPhoneIdint, " ", null, null)).getErrorCode());
	}

	@Test
	void mergesTwoBorrowers() throws SQLException {
		// The account is checked before borrower 1005 is merged into 1004. Afterwards one borrower
		// with that surname remains, holding both cards. A second merge fails with 50091, the same
		// code a search with no match gives.
		borrower.isValidAccount(1004);
		borrower.merge(1004, 1005, true);
		db.commit();
		BorrSearchCon byName = new BorrSearchCon();
		byName.surNameStr = "Ek";
		BorrSearchResCon res = search(byName);
		assertEquals(1, res.nofHitsint);
		assertEquals(2, borrower.getBorrCard(1004).size(), "the cards of both");
		assertEquals(50091, assertThrows(SQLException.class, () -> borrower.merge(1004, 1005, true)).getErrorCode());
	}

	@Test
	void listsAnExternalInvoiceWithItsDebtsAndPaysADebt() throws SQLException {
		CiRemMsg ciRemMsg = new CiRemMsg(db);
		// Invoices are looked up by the second and third arguments, 23 and 4711. One invoice is
		// found, with a remaining amount of 290.0 and two detail rows, while 24 finds none.
		OrderedTable<Integer, CiRemMsgInvoiceCon> invoices = ciRemMsg.searchRemMsgInvoices(null, 23, 4711, null, null, null, null);
		assertEquals(1, invoices.size());
		assertEquals(290.0, invoices.getAt(0).getRestAmount(), 0.001);
		List<CiRemMsgInvoiceDetailCon> details = ciRemMsg.getRemMsgInvoiceDetails(invoices.getAt(0).getCiRemMsgId());
		assertEquals(2, details.size());
		assertEquals("Moberg, Vilhelm: Utvandrarna", details.get(0).getMainEntry());
		assertEquals(0, ciRemMsg.searchRemMsgInvoices(null, 24, null, null, null, null, null).size());

		CiDebt ciDebt = new CiDebt(db);
		Integer debtId = ciDebt.getAllForBorr(ANNA).getKeyAt(0);
		assertEquals(1, ciDebt.getInfoForDelayFee(debtId).delayFeeDetOrdTab.size());
		// Paying more than the debt fails with 50111. Paying 10.0 leaves 20.0, so the remaining
		// amount was 30.0 before the payment.
		assertEquals(50111, assertThrows(SQLException.class, () -> ciDebt.pay(debtId, 1000.0)).getErrorCode());
		ciDebt.pay(debtId, 10.0);
		assertEquals(20.0, ciDebt.getInfoForDelayFee(debtId).amountRestDbl, 0.001);
		db.rollback();
	}

	@Test
	void importsACsvFileOfBorrowers() throws Exception {
		File csv = File.createTempFile("Padmin-", ".csv");
		// Two semicolon-separated rows, encoded in ISO-8859-1. Only the first row carries a card
		// number, which the card search below uses.
		Files.write(csv.toPath(), ("1;620707-2478;;Gustav;Gran;Granvägen 4;;41319;Göteborg;;0709998877;gustav@example.se;VUX;;0180;;;GG-1;;;;1\n"
				+ "1;030201-2224;;Olle;Olsson;Skolvägen 2;;22221;Lund;;;;BARN;;;;;;;;;\n").getBytes(StandardCharsets.ISO_8859_1));
		// The file is first copied into the server spool folder, and the update then reads it by
		// name.
		new LoadMarcFile(db).transferMarcFile("./spool/spar", csv.getName(), csv, false, false);
		new CiUpdateFromExt(db).startUpdate("/" + csv.getName());
		db.commit(); // ImportBorrFrame moves the file after its commit
		// The move is a shell command run through SyMisc.host.
		new SyMisc(db).host("/bin/mv ./spool/spar/" + csv.getName() + " ./spool/spar/old/" + csv.getName());

		BorrSearchCon byCard = new BorrSearchCon();
		byCard.borrCardStr = "GG-1";
		BorrSearchResCon res = search(byCard);
		assertEquals("Gran", res.searchResOrdTab.get(res.borrIdInt).surNameStr);
		BorrSearchCon byPnr = new BorrSearchCon();
		byPnr.socSecNoStr = "030201-2224";
		assertNotNull(search(byPnr).borrIdInt);

		// A row with an unknown borrower category is refused with 50122, and the rollback undoes
		// whatever the update did.
		Files.write(csv.toPath(), "1;850310-1118;;A;B;;;;;;;;NOSUCH;;;;;;;;;\n".getBytes(StandardCharsets.ISO_8859_1));
		new LoadMarcFile(db).transferMarcFile("./spool/spar", csv.getName(), csv, false, false);
		assertEquals(50122, assertThrows(SQLException.class,
				() -> new CiUpdateFromExt(db).startUpdate("/" + csv.getName())).getErrorCode());
		db.rollback();
		csv.delete();
	}

	@Test
	void importScreenRollsBackAFileWithACardInUseAndMovesItToErrEachTime() throws Exception {
		File csv = File.createTempFile("Padmin-", ".csv");
		// Commas are replaced by the configured column delimiter, so the rows match whatever
		// Validate returns. The second row reuses an existing borrower's card, which makes the
		// whole file fail.
		Files.write(csv.toPath(), ("1,7505051230,,Vera,Vik,Vikvägen 1,,41319,Göteborg,,,,VUX,,,,,VV-1,,,,\n"
				+ "1,1206124560,,Ola,Ort,Ortvägen 2,,22221,Lund,,,,BARN,,,,,10010001,,,,\n") // Anna's card
				.replace(',', Validate.getColumnDelimiter()).getBytes(StandardCharsets.ISO_8859_1));
		Window frame = openFromMenu("Import borrowers", ImportBorrFrame.class.getName());
		AbstractButton getFileBtn = field(frame, "getFileBtn");
		// The clicks go through invokeLater because they open modal dialogs; the test waits for
		// each dialog instead of blocking on the click.
		SwingUtilities.invokeLater(() -> getFileBtn.doClick());
		FileDialog fileDialog = (FileDialog) waitForWindow(FileDialog.class.getName());
		onEdt(() -> {
			fileDialog.setVisible(false); // the file chosen (set after the hiding, which sets the dialog's folder)
			fileDialog.setDirectory(csv.getParent() + File.separator);
			fileDialog.setFile(csv.getName());
			return null;
		});
		answer(waitForOptionPane(), 0); // the rows read
		AbstractButton importBtn = field(frame, "importBtn");
		for (int i = 0; i < 2; i++) { // imported again: the file of the same name in err is replaced
			SwingUtilities.invokeLater(() -> importBtn.doClick());
			JOptionPane pane = waitForOptionPane();
			// Each import attempt is refused with the message key for a failed transfer.
			assertEquals("?txt_file_transfer_failed", pane.getMessage());
			answer(pane, 0);
			onEdt(() -> null); // the file is moved
		}

		BorrSearchCon byPnr = new BorrSearchCon();
		byPnr.socSecNoStr = "750505-1230";
		// The first row was not kept either, so the whole file was rolled back.
		assertEquals(50091, assertThrows(SQLException.class, () -> search(byPnr)).getErrorCode());
		// The file's folder is read straight from the server file table. Exactly one row, in the
		// err folder, shows that the second move replaced the first.
		try (Connection h2 = StandinDb.newH2Connection();
				PreparedStatement stmt = h2.prepareStatement("SELECT dir FROM sy_server_file WHERE name = ?")) {
			stmt.setString(1, csv.getName());
			ResultSet rs = stmt.executeQuery();
			assertTrue(rs.next());
			assertEquals("./spool/spar/err", rs.getString(1));
			assertFalse(rs.next(), "the file is also left in another folder");
		}
		AbstractButton closeBtn = field(frame, "closeBtn");
		// Closing the frame goes through invokeLater, like the other clicks.
		SwingUtilities.invokeLater(() -> closeBtn.doClick());
		csv.delete();
	}
}
