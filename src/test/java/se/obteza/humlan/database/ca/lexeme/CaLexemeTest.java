/*
 * Adds a qualifier for one area and type, changes its note, and reads it back together with its
 * area name. Inserting the same qualifier again must fail with 50571. The qualifier is then
 * deleted, and a rollback undoes the whole test.
 */
package se.obteza.humlan.database.ca.lexeme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeAdminTest;

/** Qualifiers (lexemes) through CaLexeme against the database stand-in. */
class CaLexemeTest {

    @Test
    void qualifierIsAddedChangedAndUniqueInAreaAndType() throws Exception {
        DBConn db = GeAdminTest.connect(new CaLexemeTest());
        CaLexeme caLexeme = new CaLexeme(db);
        CaLexemeCon con = new CaLexemeCon();
        con.setLexemeCode("ill");
        con.setLexemeAreaId(1);
        con.setLexemeTypeId(1);
        con.setLexemeId(caLexeme.insert(con));
        con.setNote("Illustrator");
        caLexeme.update(con);
        CaLexemeCon read = caLexeme.getAll(1, 1).get(con.getLexemeId());
        assertEquals("Illustrator", read.getNote());
        assertEquals("Bibliographic", read.getLexemeAreaName());
        assertEquals(50571, assertThrows(SQLException.class, () -> caLexeme.insert(con)).getErrorCode());
        caLexeme.delete(con.getLexemeId());
        // With area and type both null, getAll lists qualifiers of any area and type, so a null
        // entry shows that the delete took effect.
        assertEquals(null, caLexeme.getAll(null, null).get(con.getLexemeId()));
        db.rollback();
    }
}
