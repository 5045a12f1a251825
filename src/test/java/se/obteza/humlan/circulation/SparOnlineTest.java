/*
 * Checks the lookup of a personal identity number through SparOnline.doCallSparOnline. Before any
 * test runs, the SPAR_ONLINE rows of sy_parameter are copied into the static GlobalParams fields
 * of the same names. Each number is then widened to twelve digits and looked up. The lookup reads
 * its settings from GlobalParams, so a test that changes one of those fields calls parameters()
 * again afterwards to restore them all.
 */
package se.obteza.humlan.circulation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.ci.BorrSparCon;
import se.obteza.humlan.mainframe.GlobalParams;
import se.obteza.humlan.variant.PersonalID;
import se.obteza.humlan.variant.PersonalIDFactory;

/**
 * The SPAR lookup of a new borrower (CreateBorrowerAcctFrame.doSparOnline) against the SPAR stand-in,
 * with the SPAR_ONLINE_* parameters the database stand-in gives the program.
 */
class SparOnlineTest {

	@BeforeAll
	static void parameters() throws Exception {
		try (Connection db = standin.oracle.StandinDb.newH2Connection();
				ResultSet rs = db.createStatement().executeQuery("SELECT key_id, text FROM sy_parameter WHERE key_id LIKE 'SPAR_ONLINE%'")) {
			while (rs.next()) {
				// Each key_id must equal the name of a public field of GlobalParams, or getField
				// throws and the whole class fails in setup; null works as the target because the
				// fields are static.
				java.lang.reflect.Field field = GlobalParams.class.getField(rs.getString(1));
				if (field.getType() == boolean.class) {
					// A boolean flag is on only when its text is exactly "1"; any other text, null
					// included, turns it off.
					field.setBoolean(null, "1".equals(rs.getString(2)));
				} else {
					field.set(null, rs.getString(2));
				}
			}
		}
	}

	private static String pnr12(String socSecNo) {
		PersonalID personalID = PersonalIDFactory.getInstance().getPersonalId();
		// Formats the ten-digit number and puts the century from its birth date in front, so
		// "470302-5561" becomes "194703025561", as the next test checks.
		return new SparOnline().addFirstNumbersInBirthDate(personalID.format(socSecNo), personalID.toDateString(socSecNo));
	}

	@Test
	void aKnownNumberGivesNameAndAddress() throws Exception {
		assertEquals(true, GlobalParams.SPAR_ONLINE);
		assertEquals("194703025561", pnr12("470302-5561"));
		BorrSparCon bsc = new SparOnline().doCallSparOnline(pnr12("470302-5561"));
		assertEquals("Karin Maria", bsc.nameStr);
		assertEquals("Karin", bsc.firstNameStr);
		assertEquals("Lindqvist", bsc.surNameStr);
		assertEquals("Storgatan 12", bsc.streetAdrStr);
		assertEquals("41118", bsc.postCodeStr);
		assertEquals("4703025561", bsc.soSecNrStr);
	}

	@Test
	void protectedAndUnknownPersons() throws Exception {
		BorrSparCon bsc = new SparOnline().doCallSparOnline(pnr12("120101-2380"));
		assertEquals("Personuppgift skyddad", bsc.surNameStr);
		// A number without a match throws instead of returning an empty result.
		assertThrows(Exception.class, () -> new SparOnline().doCallSparOnline(pnr12("800101-1231")));
		// A wrong password must make the lookup fail; the finally block reloads the stored
		// parameters so later tests see the right password.
		GlobalParams.SPAR_ONLINE_PASSWD = "wrong";
		try {
			assertThrows(Exception.class, () -> new SparOnline().doCallSparOnline(pnr12("470302-5561")));
		} finally {
			parameters();
		}
	}
}
