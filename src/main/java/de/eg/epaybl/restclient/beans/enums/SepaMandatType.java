package de.eg.epaybl.restclient.beans.enums;

/**
 * Enum für alle Mandatstypen.
 *
 *
 */
public enum SepaMandatType {
	B,

	F,

	V;

	public static SepaMandatType getDefault()
	{
		return SepaMandatType.B;
	}

}
