/*
 * Checks ISXNValidation.isISXNValid on hyphenated ISBN-10, ISBN-13 and ISSN strings. A valid one
 * returns true, a wrong check digit throws ISXNInvalidChecksumException, and a wrong length or a
 * letter in a digit position throws NumberFormatException instead of returning false.
 */
package se.obteza.humlan.services;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ISXNValidationTest
{
    @Test
    void acceptsValidIsbn10Isbn13AndIssn() throws Exception
    {
        // The ISBN-10 ends in X, the check value 10, which must still be accepted.
        assertTrue(ISXNValidation.isISXNValid("0-8044-2957-X"));
        assertTrue(ISXNValidation.isISXNValid("978-91-29-65913-9"));
        assertTrue(ISXNValidation.isISXNValid("0317-8471"));
    }

    @Test
    void rejectsWrongChecksum()
    {
        assertThrows(ISXNInvalidChecksumException.class, () -> ISXNValidation.isISXNValid("91-29-65913-1"));
        assertThrows(ISXNInvalidChecksumException.class, () -> ISXNValidation.isISXNValid("978-91-29-65913-5"));
        assertThrows(ISXNInvalidChecksumException.class, () -> ISXNValidation.isISXNValid("0317-8472"));
    }

    @Test
    void rejectsWrongLengthAndLetters()
    {
        assertThrows(NumberFormatException.class, () -> ISXNValidation.isISXNValid("12345"));
        // The letter A sits in the third position; a trailing X alone is allowed, as the valid
        // ISBN-10 above shows.
        assertThrows(NumberFormatException.class, () -> ISXNValidation.isISXNValid("91A965913X"));
    }
}
