/*
 * Bean subtype with no fields of its own, set apart from its parent only by the type tag it passes
 * up and its toString label.
 */
package de.eg.epaybl.restclient.beans.sepa;

import de.eg.epaybl.restclient.beans.generic.Typetag;

/**
 * Mandat aus Sicht des Mandatsgebers betrachtet. {@link Typetag#SepamandatExtern}
 */
public class SepamandatExtern extends SepaMandatNoFileNoState  {
    public SepamandatExtern() {
        // Gives the superclass this class's own type tag.
        super(Typetag.SepamandatExtern);
    }
   

    @Override
    public String toString() {
        return "SepamandatExtern [SepaMandatNoFileNoState="+super.toString()+"]";
    }

}
