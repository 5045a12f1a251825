/*
 * Holds what is read from a patron ticket: the ticket number, two address lines and a municipality
 * number, all as strings behind plain getters and setters. Each value is null until set, so
 * callers check for null before use; the setters store values as given, without checks.
 */
package se.obteza.humlan.database.ci;

/**
 * What a card reader reads from a patron ticket: card number, address lines and municipality code.
 */
public class BorrCardInfoCon {

	private String patronTickNoStr = null;
	private String patronAddr1Str = null;
	private String patronAddr2Str = null;
	private String patronMunicipalNo = null;

	public String getPatronTickNoStr() {
		return patronTickNoStr;
	}

	public void setPatronTickNoStr(String patronTickNoStr) {
		this.patronTickNoStr = patronTickNoStr;
	}

	public String getPatronAddr1Str() {
		return patronAddr1Str;
	}

	public void setPatronAddr1Str(String patronAddr1Str) {
		this.patronAddr1Str = patronAddr1Str;
	}

	public String getPatronAddr2Str() {
		return patronAddr2Str;
	}

	public void setPatronAddr2Str(String patronAddr2Str) {
		this.patronAddr2Str = patronAddr2Str;
	}

	public String getPatronMunicipalNo() {
		return patronMunicipalNo;
	}

	public void setPatronMunicipalNo(String patronMunicipalNo) {
		this.patronMunicipalNo = patronMunicipalNo;
	}
}
