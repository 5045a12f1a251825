package se.obteza.humlan.database.sy;

/**
 * A role of staff users; the role decides the menu points a user may open.
 */
public class SyRoleCon {

    public int idint;
    public String nameStr;
}
