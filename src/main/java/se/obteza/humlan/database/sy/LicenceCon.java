package se.obteza.humlan.database.sy;

/**
 * Licence figures of an account organisation, or a module licence request.
 */
public class LicenceCon {

    public int noLicInUseint;
    public int noLicint;
    public int noZ3970Lic;

    public String hostStr;
    public String typeStr;
}
