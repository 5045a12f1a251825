/*
 * Sequence types of a SEPA mandate with FRST as default, split into two classes: the one-off type
 * OOFF alone, and the recurring types FRST, RCUR and FNAL.
 */
package de.eg.epaybl.restclient.beans.enums;

/**
 *
 * Enum repräsentiert die möglichen Sequence Types eines SEPA-Mandats.
 *
 */
public enum SepaMandatSequenceType {

    FRST,

    RCUR,

    OOFF,

    FNAL;

    public static SepaMandatSequenceType getDefault()
    {
        return SepaMandatSequenceType.FRST;
    }

    public boolean isEinmal()
    {
        return this == OOFF;
    }

    /**
     * Builds a new array on each call, so callers may change it; for example RCUR yields FRST,
     * RCUR, FNAL.
     */
    public SepaMandatSequenceType[] valuesForSequenceTypeClass()
    {
        if(isEinmal())
        {
            return new SepaMandatSequenceType[] { OOFF };
        }
        else
        {
            return new SepaMandatSequenceType[] { FRST, RCUR, FNAL };
        }
    }

    /**
     * A null argument means no class is chosen and yields all four constants in declaration order.
     */
    public static SepaMandatSequenceType[] valuesForSequenceTypeClass(final SepaMandatSequenceType einmal)
    {
        if(null == einmal)
        {
            return SepaMandatSequenceType.values();
        }
        else
        {
            return einmal.valuesForSequenceTypeClass();
        }
    }

}
