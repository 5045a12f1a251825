/*
 * Closed set of salutation forms, each carrying a string equal to its constant name; fromValue
 * turns such a string back into its constant.
 */
package de.eg.epaybl.restclient.beans.enums;

public enum Anrede {
    AN("AN"), EHELEUTE("EHELEUTE"), FIRMA("FIRMA"), FRAU("FRAU"), FRAU_UND_HERR("FRAU_UND_HERR"), FRAUEN("FRAUEN"), FRAEULEIN("FRAEULEIN"),
    HERR("HERR"), HERREN("HERREN"), HERRN_UND_FRAU("HERRN_UND_FRAU");

    private final String value;

    Anrede(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }

    /**
     * Compares each constant's string with case-sensitive equals; a null or unknown input throws
     * IllegalArgumentException with that input as message.
     */
    public static Anrede fromValue(String value)
    {
        for(Anrede anrede: Anrede.values())
        {
            if(anrede.value.equals(value))
            {
                return anrede;
            }
        }

        throw new IllegalArgumentException(value);
    }
}
