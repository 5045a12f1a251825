package de.eg.epaybl.restclient.beans.generic;

/**
 * Basisclass for all objects which must have the {@link Typetag}.
 *
 */
public abstract class ObjectWithType {
    private Typetag xxtypetagxx;

    /** Attribute name of the typetag field. */
    public static final String ATTNAME_FOR_TYPETAG = "xxtypetagxx";

    protected ObjectWithType(final Typetag typetag)
    {
        setXxtypetagxx(typetag);
    }

    public Typetag getXxtypetagxx()
    {
        return xxtypetagxx;
    }

    protected void setXxtypetagxx(final Typetag xxtypetagxx)
    {
        this.xxtypetagxx = xxtypetagxx;
    }

    @Override
    public String toString()
    {
        return "ObjectWithType [xxtypetagxx=" + xxtypetagxx + "]";
    }

}
