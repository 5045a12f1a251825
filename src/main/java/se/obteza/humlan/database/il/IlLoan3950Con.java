package se.obteza.humlan.database.il;

public class IlLoan3950Con implements Cloneable {

    /** ISSN */
    public String issn = "";

    /** Author */
    public String author = "";

    /** Call number */
    public String locationMarc = "";

    /** Title */
    public String title = "";

    /** Edition */
    public String edition = "";

    /** Place of publication */
    public String publicationPlace = "";

    /** Year of publication */
    public String publicationYear = "";

    /** Volume */
    public String volumeNumber = "";

    /** Language */
    public String mainLanguage = "";

    /** Object code */
    public String objectCode = "";

    /** Host object */
    public String hostObject = "";

    /** Requested pages */
    public String pages = "";

    /** Numbering of the requested material */
    public String numbering = "";

    /** Description of the requested material */
    public String description = "";

    /** Local note */
    public String localNote = "";



    /** Article indicator */
    public boolean article;

    /**
     * Clone this object
     * @return clone
     */
    @Override
    public Object clone () {
        try {
            return super.clone ();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException (e);
        }
    }
}
