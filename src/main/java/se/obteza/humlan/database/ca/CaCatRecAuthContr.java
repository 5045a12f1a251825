package se.obteza.humlan.database.ca;

import se.obteza.humlan.database.DBConn;

/**
 * The catalogue record calls the cataloguing screen makes for authority controlled
 * records (indexing, deleting, title information); the same procedures as {@link CaCatRec}.
 */
public class CaCatRecAuthContr extends CaCatRec {

    public CaCatRecAuthContr(DBConn db) {
        super(db);
    }
}
