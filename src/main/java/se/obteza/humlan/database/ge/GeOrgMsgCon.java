package se.obteza.humlan.database.ge;

/**
 * <b>Class for a message that an organisation sends (GE_ORG_MSG)</b><br>
 * a message form: its message type and format.
 */
public class GeOrgMsgCon implements Cloneable {

    public Integer geOrgIdInt;
    public Integer syGeMsgFormIdInt;
    public Integer syGeMsgTypeIdInt;
    public Integer syGeFormatIdInt;
    public Integer GeOrgGroupIdInt;
    public String descrStr;
    public String shortName;
    public int selectedint;

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException cnse) {
            return this;
        }
    }
}
