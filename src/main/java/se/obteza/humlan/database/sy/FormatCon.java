package se.obteza.humlan.database.sy;

/**
 * One line of a catalogue record formatted for display: its text and whether it is a
 * heading line (shown in bold).
 */
public class FormatCon {
    public String textStr;
    public boolean boldbool;
}
