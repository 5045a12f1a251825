/*
 * Checks the PersonalID returned by PersonalIDFactory. It covers which Swedish personal identity
 * numbers are accepted, how they are normalised to the ten-digit form with a separator, which
 * birth dates are derived, and how gender and organisation numbers are read. All four written
 * forms of one number must give the same validity, format and date.
 */
package se.obteza.humlan.variant;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The rules of Swedish personal identity numbers as the borrower screens use them.
 */
class PersonalIDTest {

	private final PersonalID personalID = PersonalIDFactory.getInstance().getPersonalId();

	@Test
	void acceptsTheNumberInAllItsFormsWhenTheCheckDigitIsRight() {
		for (String pnr : new String[] {"800101-1231", "8001011231", "19800101-1231", "198001011231"}) {
			assertTrue(personalID.isValid(pnr), pnr);
			assertEquals("800101-1231", personalID.format(pnr));
			assertEquals("1980-01-01", personalID.toDateString(pnr));
		}
	}

	@Test
	void refusesAMalformedNumber() {
		assertFalse(personalID.isValid("800101-1232"), "wrong check digit");
		assertFalse(personalID.isValid("801301-1236"), "month 13");
		assertFalse(personalID.isValid("800230-1234"), "30 February");
		assertFalse(personalID.isValid("80010-11231"), "separator in the wrong place");
		assertFalse(personalID.isValid("80O101-1231"), "a letter");
		assertFalse(personalID.isValid("800101-123"), "too short");
		assertNull(personalID.toDateString("800101-12x1"));
		// format returns input it cannot read unchanged, and toDateString gives null for such
		// input.
		assertEquals("abc", personalID.format("abc"));
	}

	@Test
	void centuryComesFromThePlusSignAndToday() {
		// A plus separator marks a person a hundred years or more old, so 121212+1212 dates to
		// 1912. Formatting the twelve-digit 19121212-1212 brings the plus back.
		assertEquals("1912-12-12", personalID.toDateString("121212+1212"));
		assertEquals("121212+1212", personalID.format("19121212-1212"));
		// Without a plus, 03 is read as 2003, so the century is chosen relative to the current
		// date.
		assertEquals("2003-02-01", personalID.toDateString("030201-2224"));
	}

	@Test
	void genderAndCoordinationNumbers() {
		// The ninth digit decides gender. 620707-2461 differs from the valid 620707-2460 only in
		// its check digit, and for it getGender gives -1.
		assertEquals(0, personalID.getGender("620707-2478"), "odd ninth digit: man");
		assertEquals(1, personalID.getGender("620707-2460"), "even ninth digit: woman");
		assertEquals(-1, personalID.getGender("620707-2461"));
		// A day of 63 is 3 plus 60, a coordination number, so the number is valid and dates to
		// 1970-10-03.
		assertTrue(personalID.isValid("701063-2391"), "samordningsnummer, day + 60");
		assertEquals("1970-10-03", personalID.toDateString("701063-2391"));
	}

	@Test
	void organisationNumbers() {
		assertTrue(personalID.isOrgNumber("556036-0793"));
		assertTrue(personalID.isValidateOrgNumber("556036-0793"));
		assertFalse(personalID.isValidateOrgNumber("556036-0794"));
		assertFalse(personalID.isOrgNumber("800101-1231"));
		// A number that passes the organisation-number check is still refused by isValid as a
		// personal number.
		assertFalse(personalID.isValid("556036-0793"));
	}
}
