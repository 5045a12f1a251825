package de.eg.epaybl.restclient.beans.generic;

import de.eg.epaybl.restclient.beans.sepa.SepaMandatInternAnlegedaten;
import de.eg.epaybl.restclient.beans.sepa.SepamandatErgebnisdaten;
import de.eg.epaybl.restclient.beans.sepa.SepamandatExtern;
import de.eg.epaybl.restclient.beans.sepa.SepamandatInternReferenz;
import de.eg.epaybl.restclient.beans.sepa.SepamandatInternVervollstaendigungsdaten;

/**
 * Type holding all possible sepamandat types.
 *
 */
public enum Typetag {

	/** Used in {@link SepamandatErgebnisdaten}. */
	SepamandatErgebnisdaten(SepamandatErgebnisdaten.class),

	/** Used in {@link SepamandatExtern}. */
	SepamandatExtern(SepamandatExtern.class),

	/** Used in {@link SepaMandatInternAnlegedaten}. */
	SepaMandatInternAnlegedaten(SepaMandatInternAnlegedaten.class),

	/** Used in {@link SepamandatInternReferenz}. */
	SepamandatInternReferenz(SepamandatInternReferenz.class),

	/** Used in {@link SepamandatInternVervollstaendigungsdaten}. */
	SepamandatInternVervollstaendigungsdaten(SepamandatInternVervollstaendigungsdaten.class);

	private Class<?> javaClass;

	private Typetag(final Class<?> javaClass)
	{
		this.javaClass = javaClass;
	}

	/**
	 * @return die class, die mit diesem {@link Typetag} assoziiert ist.
	 */
	public Class<?> getJavaClass()
	{
		return javaClass;
	}

}
