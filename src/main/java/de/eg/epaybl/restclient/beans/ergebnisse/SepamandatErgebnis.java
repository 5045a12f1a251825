/*
 * Result of a SEPA mandate query, combining the base result passed to ErgebnisErgebnis with the
 * returned mandate data.
 */
package de.eg.epaybl.restclient.beans.ergebnisse;

import de.eg.epaybl.restclient.beans.Ergebnis;
import de.eg.epaybl.restclient.beans.sepa.SepamandatErgebnisdaten;

/**
 * Ergebnis einer Abfrage der Sepa-Mandate
 *
 */
public class SepamandatErgebnis extends ErgebnisErgebnis {
	private SepamandatErgebnisdaten sepamandatErgebnisdaten;

	/**
	 * Hands the base result to super first, then stores the mandate data; no null check is made
	 * here on either argument.
	 */
	public SepamandatErgebnis(final SepamandatErgebnisdaten sepamandatErgebnisdaten, final Ergebnis ergebnis)
	{
		super(ergebnis);
		this.sepamandatErgebnisdaten = sepamandatErgebnisdaten;
	}

	/**
	 * Leaves the mandate data null; it can be supplied later through setSepamandatErgebnisdaten.
	 */
	public SepamandatErgebnis()
	{
	}

	public SepamandatErgebnisdaten getSepamandatErgebnisdaten()
	{
		return sepamandatErgebnisdaten;
	}

	public void setSepamandatErgebnisdaten(final SepamandatErgebnisdaten sepamandatErgebnisdaten)
	{
		this.sepamandatErgebnisdaten = sepamandatErgebnisdaten;
	}

	@Override
	public String toString()
	{
		return "SepamandatErgebnis [sepamandatErgebnisdaten=" + sepamandatErgebnisdaten + ", toString()="
				+ super.toString() + "]";
	}
}
