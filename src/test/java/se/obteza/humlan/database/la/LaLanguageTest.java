/*
 * Adds, renames and removes the language "de" on a connection of its own, checking each step
 * through the language list LangTable reads, and rolls back when the test ends. name walks that
 * list looking for a code and returns null when it is absent, which is how the removal is checked.
 */
package se.obteza.humlan.database.la;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.sql.SQLException;
import java.util.Iterator;

import org.junit.jupiter.api.Test;

import se.obteza.humlan.database.DBConn;
import se.obteza.humlan.database.ge.GeAdminTest;
import se.obteza.humlan.langindep.LangTable;

/** Languages through LaLanguage and LangTable against the database stand-in. */
class LaLanguageTest {

    static String name(DBConn db, String id) throws SQLException {
        for (Iterator<LangCon> it = new LangTable(db).getAllLanguages(1).getValues(); it.hasNext();) {
            LangCon con = it.next();
            if (con.getLaLanguageId().equals(id)) {
                return con.getName();
            }
        }
        return null;
    }

    @Test
    void languageIsAddedChangedAndRemovedWhileItHasNoTexts() throws Exception {
        DBConn db = GeAdminTest.connect(new LaLanguageTest());
        LaLanguage laLanguage = new LaLanguage(db);
        LangCon con = new LangCon();
        con.setLaLanguageId("de");
        con.setName("Deutsch");
        laLanguage.insert(con);
        con.setName("German");
        laLanguage.update(con);
        assertEquals("German", name(db, "de"));
        // A second insert of "de" fails with 50660, and deleting "en", which has texts, fails with
        // 50663.
        assertEquals(50660, assertThrows(SQLException.class, () -> laLanguage.insert(con)).getErrorCode());
        assertEquals(50663, assertThrows(SQLException.class, () -> laLanguage.delete("en")).getErrorCode());
        laLanguage.delete("de");
        assertEquals(null, name(db, "de"));
        db.rollback();
    }
}
