package se.obteza.humlan.database.sy;

/**
 * A licensed module of the system (e.g. module_sms).
 */
public class ModuleCon {

    public String typeStr;
    public String nameStr;
}
